/*
 * Pages through the viewing history. Content ids stored in the local database are read in
 * offset-based batches, then the matching feed items are fetched from the server and handed to the
 * base loader. Each load reads local rows at mSelectPosition on the computation scheduler,
 * switches to the main thread, then sends the batch to the server on the io scheduler. A
 * successful page moves the offset forward by ten and a refresh resets it to zero, while an empty
 * local batch ends paging with code 200 and an empty cursor. clearHistory asks the server to
 * delete the history and only logs the outcome.
 */
package com.pt.leo.repository;

import android.util.Log;

import com.pt.leo.App;
import com.pt.leo.api.FeedHistoryRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * A repository which manages feed history data.
 */
public class FeedHistoryListRepository extends LoaderRepository<FeedItem> {

    private static final String TAG = "FeedHistoryRepository";
    protected FeedHistoryRequest mFeedRequest;
    /**
     * Offset into the local history rows for the next read; it goes 0, 10, 20 and so on as
     * successful pages come back.
     */
    private int mSelectPosition;

    public FeedHistoryListRepository() {
        super();
        mFeedRequest = new FeedHistoryRequest();
    }

    public void clearHistory() {
        // The result is only logged; the local rows and the loaded list are left as they are.
        mFeedRequest.requestdeleteFeedHistory().subscribe(new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult baseResult) throws Exception {
                if (ResponseHelper.checkSuccessAuto(baseResult)) {
                    Log.i(TAG, "delete history success");

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "delete history error");
            }

        });
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable,
                                   final boolean init, final String after, final int limit) {
        MyLog.i("FeedHistoryRepository onStartLoadMore ," + after + " ,refresh:" + init);
        if (init) {
            // A refresh starts reading from the first local row again.
            mSelectPosition = 0;
        }

        final FeedHistoryListRepository self = this;
        //获得本地历史纪录
        Observable.create((ObservableOnSubscribe<List<FeedHistory>>) e -> {
            List<FeedHistory> feedHistories = getLocalHistory(self.mSelectPosition);
            e.onNext(feedHistories);
            e.onComplete();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedHistories -> {
                    List<FeedHistory> list = (List<FeedHistory>) feedHistories;
                    if (list != null && list.size() > 0) {
                        Disposable disposable = mFeedRequest.requestHistoryFeesListByContentIds(list)
                                .subscribeOn(Schedulers.io())
                                .subscribe(feedItemDataResult -> {
                                    int errorCode = feedItemDataResult.code;
                                    if (ResponseHelper.checkSuccessAuto(feedItemDataResult)) {
                                        // The offset advances by a fixed 10 whatever the batch
                                        // size; for example, after two good pages the next read
                                        // starts at 20.
                                        self.mSelectPosition += 10;
                                        self.onLoadFinished(errorCode, feedItemDataResult.desc, feedItemDataResult.data.items, feedItemDataResult.data.after);
                                    } else {
                                        // On a server failure the offset is kept and the loader's
                                        // current cursor mAfter is handed back, so the same local
                                        // batch is read on the next attempt.
                                        self.onLoadFinished(errorCode, feedItemDataResult.desc, Collections.emptyList(), mAfter);
                                    }
                                }, throwable -> {
                                    MyLog.e(throwable, "FeedHistoryRepository onStartLoadMore error FeedHistoryListRepository");
                                    self.onLoadFinished(404, "", Collections.emptyList(), mAfter);
                                });
                        compositeDisposable.add(disposable);
                    } else {
                        // With no more local rows, success is reported with no items and an empty
                        // cursor.
                        self.onLoadFinished(200, "", Collections.emptyList(), "");
                    }


                }, throwable -> {
                    // A failure to read the local database is also reported as 200 with no items,
                    // so the list simply ends instead of showing an error.
                    self.onLoadFinished(200, "", Collections.emptyList(), "");
                    MyLog.e(throwable, "FeedHistoryRepository check apk update fail");
                });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Runs on the computation scheduler; the offset selects which batch of rows the dao returns.
     */
    private List<FeedHistory> getLocalHistory(int selectPosition) {
        AppDatabase appDatabase = AppDatabase.getDatabase(App.getContext());
        return appDatabase.feedHistoryDao().loadHistory(selectPosition);
    }
}
