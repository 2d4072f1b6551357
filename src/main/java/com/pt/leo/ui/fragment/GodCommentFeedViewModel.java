/*
 * Forwards tab list requests to GodCommentRepository. check returns a list right away, and fetch
 * hands over this view model's disposable container.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.repository.GodCommentRepository;
import com.pt.leo.ui.data.GodCommentFeedInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class GodCommentFeedViewModel extends ViewModel {
    private static final String TAG = "GodCommentFeedViewModel";

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public List<GodCommentFeedInfo> checkGodCommentFeedList() {
        return GodCommentRepository.checkGodCommentFeedList();
    }

    public void fetchGodCommentFeedList() {
        GodCommentRepository.fetchGodCommentFeedList(mCompositeDisposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing on clear cancels whatever subscriptions the repository added to the container
        // once the owner is gone for good.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
