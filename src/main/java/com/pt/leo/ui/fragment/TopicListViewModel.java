/*
 * Holds a topic list loader for one URL. getTopicLoader builds the repository and loader together
 * on first use and returns the same loader afterwards; onCleared stops it.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicListRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.TopicListLoader;

public final class TopicListViewModel extends ViewModel {

    private String mUrl;

    TopicListLoader mTopicListLoader;

    TopicListRepository mTopicListRepository;

    /**
     * The URL stays fixed for this instance's lifetime; it is passed to the repository when the
     * loader is first built.
     */
    public TopicListViewModel(String url) {
        mUrl = url;
    }

    @Override
    protected void onCleared() {
        mTopicListLoader.stop();
        super.onCleared();
    }

    public ItemModelLoader<Topic> getTopicLoader() {
        if (mTopicListLoader == null) {
            mTopicListRepository = new TopicListRepository(mUrl);
            mTopicListLoader = new TopicListLoader(mTopicListRepository);
        }
        return mTopicListLoader;
    }

}
