/*
 * Fetches the list of topic groups and renders them as tabs in a LinearLayout. onViewCreated
 * builds the tab binder and starts the fetch on the computation scheduler, with results handled on
 * the main thread. On success the items and the shared activity-scoped TopicGroupViewModel go to
 * TopicGroupTabViewBind. A failed response or an error sets mNeedRefetch, so the fetch runs again
 * the next time onSupportVisible reports the fragment visible. onDestroy clears the pending
 * requests.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.api.model.DataList;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.itemview.TopicGroupTabViewBind;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TopicGroupTabFragment extends BaseFragment {

    private static final String TAG = "TopicGroupTabFragment";

    TopicGroupTabViewBind mTopicGroupTabViewBind;

    TopicGroupViewModel mTopicGroupViewModel;

    @BindView(R.id.item_container)
    LinearLayout mItemContainer;

    /**
     * Holds the fetch subscriptions so onDestroy can cancel any still running.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * True after a failed fetch, false after a successful one; onSupportVisible reads it to decide
     * whether to retry.
     */
    private boolean mNeedRefetch;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicGroupViewModel = ViewModelProviders.of(getActivity()).get(TopicGroupViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binder must exist before fetchData, because the success callback calls bind on it.
        mTopicGroupTabViewBind = new TopicGroupTabViewBind(mItemContainer);
        fetchData();
    }

    private void fetchData() {
        Disposable disposable = mTopicGroupViewModel
                .getRepository()
                .requestTopicGroup()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // A response that fails this check is handled like a network error, so
                            // it too leads to a retry on the next visible event.
                            if (ResponseHelper.checkSuccessAuto(response)) {
                                DataList data = (DataList) response.data;
                                mTopicGroupTabViewBind.bind(data.items, mTopicGroupViewModel);
                                mNeedRefetch = false;
                            } else {
                                mNeedRefetch = true;
                                Log.e(TAG, "request topic group error , response code is " + response.code);
                            }
                        }, throwable -> {
                            mNeedRefetch = true;
                            Log.e(TAG, "request topic group error");
                        }
                );
        mDisposable.add(disposable);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mNeedRefetch) {
            fetchData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.clear();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_group_tab_layout;
    }

}
