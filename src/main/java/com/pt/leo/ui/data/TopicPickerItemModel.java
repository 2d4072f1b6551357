/*
 * Wraps a Topic for the topic picker list, with an optional header title, and delegates both
 * comparisons to Topic.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

public class TopicPickerItemModel implements BaseItemModel {

    public Topic mTopic;

    /**
     * Header text for this row, if any. It is left out of both comparisons, so a change to the
     * header alone counts as no change.
     */
    private String mHeaderTitle;

    public TopicPickerItemModel(Topic topic) {
        mTopic = topic;
    }

    public void setHeaderTitle(String headerTitle) {
        mHeaderTitle = headerTitle;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof TopicPickerItemModel) {
            // Identity follows Topic.equals.
            return mTopic.equals(((TopicPickerItemModel) newItem).mTopic);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof TopicPickerItemModel) {
            // Content equality is decided by Topic's own areContentsTheSame.
            return mTopic.areContentsTheSame(((TopicPickerItemModel) newItem).mTopic);
        }
        return false;
    }
}
