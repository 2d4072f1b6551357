/*
 * Maps topics to row models and, unless the repository marks the list as favourites, drops topics
 * already followed.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.TopicItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TopicListLoader extends ItemModelLoader<Topic> {

    boolean mIsFavList;

    public TopicListLoader(TopicListRepository repository) {
        super(repository);

        // Read once here, so the filter mode is fixed for this loader's lifetime.
        mIsFavList = repository.isFavTopicList();

    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Topic> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<BaseItemModel> resultList = new ArrayList<>(list.size());
        Iterator<Topic> iterator = list.iterator();
        while (iterator.hasNext()) {
            Topic t = iterator.next();
            // In a non-favourite list of three topics with one followed, two rows result; a
            // favourite list keeps all three.
            if (!mIsFavList && t.followed) {
                continue;
            }
            resultList.add(new TopicItemModel(t));
        }
        return resultList;
    }
}
