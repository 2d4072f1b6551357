/*
 * Measures how long a list item stays on screen and reports it. Attaching records a time and
 * registers the holder with the lifecycle owner found from its context. ON_RESUME starts an
 * exposure timer. A pause, hiding the fragment or detaching ends it through exposure, which logs
 * an exposure event. For non-history items seen over 1.5 seconds, it also saves and queues a feed
 * history record on a pool thread. Detaching also logs a view event timed from attach. Subclasses
 * supply the item, its stat info and the history flag.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;

import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.FeedHistoryRequest;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ViewUtil;

import me.leo.recyclerviewadaper.ViewHolder;

public class LifecycleViewHolder extends ViewHolder implements LifecycleObserver {
    private static final String TAG = "LifecycleViewHolder";
    /**
     * This may be null when no owner is found, and then no lifecycle events arrive and no exposure
     * timer is ever started.
     */
    protected LifecycleOwner mLifecycleOwner;
    private long mAttachTime = 0;
    /**
     * This is the start time of the running exposure, and 0 means none is running.
     */
    private long mCurTime = 0;
    private boolean mIsFragmentVisible = false;
    private boolean mHasStartedTrack = false;

    public LifecycleViewHolder(View itemView) {
        super(itemView);
        mLifecycleOwner = ViewUtil.findLifecycleOwner(itemView.getContext());
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                itemViewAttachedToWindow(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                itemViewDetachedFromWindow(v);
            }
        });

        ButterKnife.bind(this, itemView);
        // The static request is created by the first holder built and shared by every later one.
        if (mFeedHistoryRequest == null) {
            mFeedHistoryRequest = new FeedHistoryRequest();
        }
    }

    protected void itemViewAttachedToWindow(View v) {
        mAttachTime = System.currentTimeMillis();

        if (mLifecycleOwner != null) {
            // Adding an observer to a lifecycle that is already resumed replays events up to its
            // current state, so onResume runs and starts timing.
            mLifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    protected void itemViewDetachedFromWindow(View v) {
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(this);
        }
        // Detach always reports, as a full exposure plus a view event, even when no timer ran.
        exposure(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startTrack();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Both flags are needed: a hidden fragment or an exposure already reported must not report
        // again.
        if (mIsFragmentVisible && mHasStartedTrack) {
            exposure(true);
        }
    }

    private void startTrack() {
        mHasStartedTrack = true;
        mCurTime = System.currentTimeMillis();
    }

    private static FeedHistoryRequest mFeedHistoryRequest;

    private void exposure(boolean isPause) {
        mHasStartedTrack = false;
        Context context = itemView.getContext().getApplicationContext();
        // For a timer started at 10000 and ended at 12000, duration is 2000, so the history record
        // is written. Ending at 11200 gives 1200, and no record is written.
        long durationMillis = mCurTime > 0 ? System.currentTimeMillis() - mCurTime : 0;
        if (!isHistory() && durationMillis > 1500 && getFeedItem() != null && !TextUtils.isEmpty(getFeedItem().id)) {
            AndroidUtils.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    AppDatabase db = AppDatabase.getDatabase(context);
                    long time = System.currentTimeMillis();
                    String userid = UserSelfRepository.getInstance().getUserId();
                    // 写本地数据库
                    db.feedHistoryDao()
                            .insert(new FeedHistory(getFeedItem().id, time, userid, getFeedItem().getType()));
                    // 上报后台
                    mFeedHistoryRequest.pendingReportFeedHistory(getFeedItem().id, time, userid, getFeedItem().getType());
                }
            });
        }
        MyLog.d(TAG + " exposure " + getAdapterPosition() + " , duration: " + durationMillis);
        // The timer is reset, so a second report before the next resume measures 0.
        mCurTime = 0;
        // The exposure event is sent even for short, history or item-less cases.
        O2OAgent.addExposureEvent(context, getStatInfo(), durationMillis);
        if (!isPause) {
            // The view time counts from attach, not from resume, so it includes time spent paused.
            long durationMillisView = System.currentTimeMillis() - mAttachTime;
            mAttachTime = 0;
            O2OAgent.addViewEvent(context, getStatInfo(), durationMillisView);
        }
    }

    public void setFragmentVisible(boolean visible) {
        mIsFragmentVisible = visible;
        // Becoming visible again does not restart the timer; only the next ON_RESUME does.
        if (!mIsFragmentVisible && mHasStartedTrack) {
            exposure(true);
        }
    }

    /**
     * The base returns null, so without an override no history record is ever written.
     */
    public FeedItem getFeedItem() {
        return null;
    }

    public DataItem.StatInfo getStatInfo() {
        return null;
    }

    /**
     * Subclasses return true to keep an item out of feed history.
     */
    public boolean isHistory() {
        return false;
    }
}
