/*
 * Shows the user's viewing history as a FeedListFragment with refreshing turned off, rendering
 * articles, pictures and videos under a fixed entrance type. The loader comes from a
 * FeedHistoryViewModel obtained through a custom factory, so it outlives configuration changes.
 * Back closes the activity. Delete asks for confirmation, clears the database table and the
 * repository off the main thread, and closes the screen when that succeeds.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.OnClick;

import com.pt.leo.R;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;
import com.pt.leo.ui.widget.ConfirmationLayout;
import com.pt.leo.util.MyLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class FeedHistoryListFragment extends FeedListFragment {
    private static final String TAG = "FeedHistoryListFragment";
    protected FeedHistoryViewModel mFeedHistoryListViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the floating refresh button; onInitLoaderLayout turns off pull-to-refresh as
        // well.
        mEnableFabRefresh = false;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        // Expects the base class to supply a RecyclerListLoaderLayout; any other layout type fails
        // this cast with a ClassCastException.
        RecyclerListLoaderLayout layout = (RecyclerListLoaderLayout) loaderLayout;
        layout.setEnableRefresh(false);
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        // The adapter knows only these three renderers, and each one receives this screen's
        // entrance type.
        adapter.registerRenderer(FeedItemMainBinder.createArticleViewBinder(context, null, null,
                getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createPictureViewBinder(context, null, null,
                getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createVideoViewBinder(context, null, null,
                getEntranceType()));
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        if (mFeedHistoryListViewModel == null) {
            // Scoped to this fragment, so a recreated fragment gets the same model and loader
            // back; the factory runs only when no model exists yet.
            mFeedHistoryListViewModel = ViewModelProviders.of(this,
                    new ViewModelProvider.Factory() {
                        @NonNull
                        @Override
                        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                            return (T) new FeedHistoryViewModel();
                        }
                    }).get(FeedHistoryViewModel.class);
        }
        return mFeedHistoryListViewModel.getLoader();
    }

    @OnClick(R.id.back)
    public void finish() {
        Objects.requireNonNull(getActivity()).finish();
    }

    @OnClick(R.id.delete)
    public void deleteHistory() {
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        new ConfirmationLayout(getContext()).show(new ConfirmationLayout.ConfirmListener() {

            @Override
            public void onConfirm() {
                // The clear runs on the computation scheduler and the result is handled on the
                // main thread, where the toast and finish must run.
                Observable.create(emitter -> {
                    boolean b = clearHistory();
                    emitter.onNext(b);
                    emitter.onComplete();

                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(res -> {
                            // clearHistory returns true whenever it finishes, so a failure arrives
                            // only as an exception and goes to the error handler, which logs it.
                            if ((boolean) res) {
                                ToastHelper.show(getContext(), getContext().getResources().getString(R.string.history_delete_success), Toast.LENGTH_SHORT);
                                finish();
                            }
                        }, t -> MyLog.e(t, "FeedHistoryListFragment check apk update fail"));
            }
        }, getContext().getResources().getString(R.string.confirm), getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.history_deleted_confirm));
    }

    /**
     * Empties the history table and the repository's history; the repository is set only once
     * createLoader has called getLoader, so this must not run before loading starts.
     */
    public boolean clearHistory(){
        AppDatabase appDatabase = AppDatabase.getDatabase(getContext());
        appDatabase.feedHistoryDao().deleteAll();
        mFeedHistoryListViewModel.getRepository().clearHistory();
        return true;
    }

    @Override
    protected void onLoadStateChanged(int oldState, int newState) {
        super.onLoadStateChanged(oldState, newState);
        Log.e(TAG, "callback onLoadStateChanged, old " + oldState + " new " + newState);
        // 2: 刷新完成
        if(newState == 2 && oldState != newState) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected int getEntranceType() {
        return 14;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_feed_history_list;
    }
}
