/*
 * Holds a picker loader and a search loader for a fragment, each built lazily on first request and
 * backed by the shared TopicPickerListRepository singleton. Later calls return the same instance,
 * and onCleared stops whichever loaders were built.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.repository.TopicPickerListRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.TopicPickerListLoader;
import com.pt.leo.ui.loader.TopicSearchLoader;

public class TopicPickerViewModel extends ViewModel {

    private TopicPickerListLoader mTopicPickerLoader;

    private TopicSearchLoader mTopicSearchLoader;

    public ItemModelLoader getPickerLoader() {
        // Lazy creation means a fragment that never asks for this loader never builds it.
        if (mTopicPickerLoader == null) {
            mTopicPickerLoader = new TopicPickerListLoader(TopicPickerListRepository.getInstance());
        }
        return mTopicPickerLoader;
    }

    public TopicSearchLoader getSearchLoader() {
        if (mTopicSearchLoader == null) {
            mTopicSearchLoader= new TopicSearchLoader(TopicPickerListRepository.getInstance());
        }
        return mTopicSearchLoader;
    }
    @Override
    protected void onCleared() {
        // The null checks skip loaders that were never requested.
        if (mTopicPickerLoader != null) {
            mTopicPickerLoader.stop();
        }
        if (mTopicSearchLoader != null) {
            mTopicSearchLoader.stop();
        }
        super.onCleared();
    }
}
