/*
 * Turns loaded topics into picker rows, keeping only those whose name contains the search key. The
 * key is set separately and read on each transform.
 */
package com.pt.leo.ui.loader;

import android.text.TextUtils;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicPickerListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.TopicPickerItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicSearchLoader extends ItemModelLoader<Topic> {

    private String mSearchKey;

    public TopicSearchLoader(TopicPickerListRepository repository) {
        super(repository);
    }

    public void setSearchKey(String key) {
        // Takes effect on the next transform; rows already built are not filtered again.
        mSearchKey = key;
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Topic> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<BaseItemModel> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Topic t = list.get(i);
            // A null or empty key keeps every topic. Otherwise String.contains matches a
            // case-sensitive substring: key "ab" keeps "cab" but drops "Ab".
            if (TextUtils.isEmpty(mSearchKey) || t.topicName.contains(mSearchKey)) {
                TopicPickerItemModel topicPickerItemModel = new TopicPickerItemModel(t);
                resultList.add(topicPickerItemModel);
            }
        }
        return resultList;
    }
}
