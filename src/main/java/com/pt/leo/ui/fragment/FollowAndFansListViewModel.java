/*
 * Holds a list URL and a user id, and builds the profile-list loader from them lazily on the first
 * getLoader call. Later calls return that same instance. When the ViewModel is cleared, a loader
 * that was built is stopped, and one that was never requested is left alone.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.FollowAndFansListRepository;
import com.pt.leo.ui.loader.FollowAndFansListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;

public class FollowAndFansListViewModel extends ViewModel {
    private FollowAndFansListLoader mFollowAndFansListLoader;

    private String mUrl;
    private String mUserId;

    public FollowAndFansListViewModel(String url, String userId) {
        mUrl = url;
        mUserId = userId;
    }

    @Override
    protected void onCleared() {
        if (mFollowAndFansListLoader != null) {
            mFollowAndFansListLoader.stop();
        }
        super.onCleared();
    }

    public ItemModelLoader<ProfileInfo> getLoader() {
        createCommentListLoader();
        return mFollowAndFansListLoader;
    }

    /**
     * The null check keeps one repository and loader per ViewModel, so repeated getLoader calls
     * share the same loader state.
     */
    private void createCommentListLoader() {
        if (mFollowAndFansListLoader == null) {
            FollowAndFansListRepository repository = new FollowAndFansListRepository(mUrl, mUserId);
            mFollowAndFansListLoader = new FollowAndFansListLoader(repository);
        }
    }
}
