/*
 * Loads a feed list for a single topic, building a display model from the topic at construction
 * and handing data clearing to the repository passed to the parent loader.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.TopicItemModel;

public class TopicDetailListLoader extends FeedListLoader {

    private Topic mTopic;
    private TopicItemModel mTopicItemModel;

    public TopicDetailListLoader(@NonNull Topic topic, @NonNull FeedListRepository repository) {
        super(repository);
        mTopic = topic;
        mTopicItemModel = new TopicItemModel(topic);
    }

    /**
     * Clears through the inherited repository field.
     */
    public void cleanAllData() {
        mFeedListRepository.clearAllData();
    }
}
