/*
 * Wraps a Topic as a list row, delegating identity and content checks to Topic.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

public class TopicItemModel implements BaseItemModel {

    public Topic topic;

    public TopicItemModel(Topic topic) {
        this.topic = topic;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof TopicItemModel) {
            // Identity follows Topic.equals.
            return topic.equals(((TopicItemModel) newItem).topic);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof TopicItemModel) {
            // Content equality is decided by Topic's own areContentsTheSame.
            return topic.areContentsTheSame(((TopicItemModel) newItem).topic);
        }
        return false;
    }
}
