/*
 * Turns a mixed result list into row models: a non-empty list element becomes one grouped
 * official-item row, and a Topic becomes one topic row. Elements of any other type, including
 * empty lists, produce no row.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.OfficialItem;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.LoaderRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.TopicGroupOfficialItemModel;
import com.pt.leo.ui.data.TopicItemModel;

import java.util.ArrayList;
import java.util.List;

public class TopicGroupLoader extends ItemModelLoader<Object> {


    public TopicGroupLoader(LoaderRepository repository) {
        super(repository);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Object> list) {

        List<BaseItemModel> resultList = new ArrayList<>();
        for (Object item: list){

            if (item instanceof ArrayList) {
                // The cast is unchecked; element types are only checked where the row model reads
                // them.
                ArrayList<OfficialItem> topics = (ArrayList<OfficialItem>) item;
                if (topics.size() > 0) {
                    resultList.add(new TopicGroupOfficialItemModel(topics));
                    // Continue skips the Topic check; an empty list falls through to it, fails,
                    // and adds nothing.
                    continue;
                }
            }

            if (item instanceof Topic) {
                Topic topic = (Topic) item;
                resultList.add(new TopicItemModel(topic));
            }
        }

        return resultList;
    }
}
