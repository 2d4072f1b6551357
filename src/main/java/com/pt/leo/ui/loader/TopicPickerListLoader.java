/*
 * Builds the topic picker list: recently used topics from the shared TopicRepository first, then
 * the loaded topics. Each group's first row carries a section header title.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicPickerListRepository;
import com.pt.leo.repository.TopicRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.TopicPickerItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicPickerListLoader extends ItemModelLoader<Topic> {
    public TopicPickerListLoader(TopicPickerListRepository repository) {
        super(repository);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Topic> list) {
        if (list == null || list.isEmpty()) {
            // With no loaded topics the result is empty, so the recent topics are not shown
            // either.
            return Collections.emptyList();
        }
        List<BaseItemModel> resultList = new ArrayList<>();
        // The recent list is read at transform time, so later changes appear only on the next
        // transform.
        List<Topic> recentUsedList = TopicRepository.getInstance().mRecentTopics.getValue();
        for (Topic t: recentUsedList) {
            TopicPickerItemModel topicPickerItemModel = new TopicPickerItemModel(t);
            if (recentUsedList.indexOf(t) == 0) {
                // indexOf(t) == 0 marks the first recent topic as the start of the recent section.
                topicPickerItemModel.setHeaderTitle(App.getContext().getResources().getString(R.string.topic_picker_recent));
            }
            resultList.add(topicPickerItemModel);
        }

        for (int i = 0; i < list.size(); i++) {
            Topic t = list.get(i);
            TopicPickerItemModel topicPickerItemModel = new TopicPickerItemModel(t);
            // Index 0 of the loaded list opens the hot section, after all recent rows.
            if (i == 0) {
                topicPickerItemModel.setHeaderTitle(App.getContext().getResources().getString(R.string.topic_picker_hot_header));
            }
            resultList.add(topicPickerItemModel);
        }
        return resultList;
    }
}
