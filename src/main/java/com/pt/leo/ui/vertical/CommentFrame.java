/*
 * Shows a vertical list of comments that the user cannot drag and that advances itself instead. A
 * Timer fires every two seconds and posts to the UI thread, where onScrollNext smooth-scrolls by
 * one item height or, once the final row is visible, asks the OnLoadMoreCallback for more. The
 * rows come from mDataSet, which setData and reset replace and which CommentAdapter reads for
 * counts, view types and binding. The timer keeps running until stopAutoScroll cancels it, so each
 * startAutoScroll needs a matching stop.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.leo.imageviewer.utils.ImageUtil;

public class CommentFrame extends RecyclerView {

    private static final String TAG = "CommentFrame";
    /**
     * Both are non-null only between startAutoScroll and stopAutoScroll; a new pair is made for
     * each start because a cancelled Timer cannot schedule again.
     */
    private RefreshTask mRefreshTask;
    private Timer mRefreshTimer;
    private LinearLayoutManager mLayoutManager;
    private CommentAdapter mAdapter;
    /**
     * Shared by the adapter and onScrollNext; every change must be followed by a notify call so
     * the adapter's positions match it.
     */
    private List<DataItem> mDataSet = new ArrayList<>();
    private OnLoadMoreCallback mOnLoadMoreCallback;

    public CommentFrame(@NonNull Context context) {
        this(context, null);
    }

    public CommentFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sets up a top-to-bottom linear layout and the single adapter once per instance;
     * mLayoutManager is kept for the visible-position lookups in onScrollNext.
     */
    private void initView(Context context) {
        mLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        setLayoutManager(mLayoutManager);
        mAdapter = new CommentAdapter(getContext());
        setAdapter(mAdapter);
    }

    public void setOnLoadMoreCallback(OnLoadMoreCallback mOnLoadMoreCallback) {
        this.mOnLoadMoreCallback = mOnLoadMoreCallback;
    }

    public void reset() {
        mDataSet.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the comments into mDataSet and redraws every row, so later changes to the caller's
     * list do not show; a null list throws from addAll after mDataSet has already been cleared.
     */
    public void setData(String topicName, List<Comment> comments) {

        mDataSet.clear();
        mDataSet.addAll(comments);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns each DataItem into one of three row kinds: a comment, a topic name, or an empty
     * placeholder for anything else.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

        private static final int VIEW_TYPE_STUB = 1;
        private static final int VIEW_TYPE_COMMENT = 2;
        private static final int VIEW_TYPE_TOPIC_NAME = 3;
        private LayoutInflater inflater;

        private CommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder:" + viewType);
            // Each view type gets its own layout; any type other than stub or topic name falls
            // through to the comment row.
            if (viewType == VIEW_TYPE_STUB) {
                View view = inflater.inflate(R.layout.comment_frame_empty_layout, parent, false);
                return new StubCommentViewHolder(view);
            }
            if (viewType == VIEW_TYPE_TOPIC_NAME) {
                View view = inflater.inflate(R.layout.vertical_topic_name_layout, parent, false);
                return new TopicNameViewHolder(view);
            }
            View view = inflater.inflate(R.layout.comment_frame_item_layout, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            DataItem dataItem = mDataSet.get(position);
            if (dataItem instanceof Comment) {
                return VIEW_TYPE_COMMENT;
            }
            if (dataItem instanceof TopicName) {
                return VIEW_TYPE_TOPIC_NAME;
            }
            // Any other DataItem subclass, such as StubComment, gets the empty placeholder row.
            return VIEW_TYPE_STUB;
        }

        @Override
        public void onBindViewHolder(
                @NonNull CommentViewHolder holder, int position) {

            Log.d(TAG, "onBindViewHolder:" + holder.getClass().getSimpleName() + ",pos:" + position);
            // The subclass checks must come before the Comment branch, because stub and topic-name
            // holders are also CommentViewHolders and their data is not a Comment.
            if (holder instanceof StubCommentViewHolder) {
                return;
            }
            if (holder instanceof TopicNameViewHolder) {
                TopicName topicName = (TopicName) mDataSet.get(position);
                ((TopicNameViewHolder) holder).nameTv.setText(topicName.name);
                return;
            }
            Comment comment = (Comment) mDataSet.get(position);
            // 20 dp is converted to pixels for the screen density, e.g. 60 px at density 3, and
            // used for both width and height of the avatar request.
            int avatarSize = DensityUtil.dp2px(20);
            ImageUtil.setImageURICompatGif(holder.avatar, avatarSize, avatarSize, comment.author.authorAvatarUrl);
            // A missing text block or empty content shows as an empty string, which also replaces
            // text left over from a recycled row.
            String text = comment.textCommentInfo != null
                    && !TextUtils.isEmpty(comment.textCommentInfo.content) ?
                    comment.textCommentInfo.content : "";
            holder.content.setText(text);
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        @Nullable
        TextView content;

        @BindView(R.id.author_avatar_img)
        @Nullable
        SimpleDraweeView avatar;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds no views of its own, and onBindViewHolder returns before touching its row.
     */
    class StubCommentViewHolder extends CommentViewHolder {

        public StubCommentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class TopicNameViewHolder extends CommentViewHolder {

        @BindView(R.id.topic_name_tv)
        TextView nameTv;

        public TopicNameViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder data item that carries only the parent DataItem state through a Parcel.
     */
    private static class StubComment extends DataItem implements Parcelable {
        private StubComment() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }

        protected StubComment(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<StubComment> CREATOR = new Parcelable.Creator<StubComment>() {
            @Override
            public StubComment createFromParcel(Parcel source) {
                return new StubComment(source);
            }

            @Override
            public StubComment[] newArray(int size) {
                return new StubComment[size];
            }
        };
    }

    /**
     * Data item for a topic-name row; the name is written after the parent state and read back in
     * that same order, as a Parcel requires.
     */
    private static class TopicName extends DataItem implements Parcelable {

        public static final Parcelable.Creator<TopicName> CREATOR = new Parcelable.Creator<TopicName>() {
            @Override
            public TopicName createFromParcel(Parcel source) {
                return new TopicName(source);
            }

            @Override
            public TopicName[] newArray(int size) {
                return new TopicName[size];
            }
        };
        public String name;

        public TopicName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.name);
        }

        protected TopicName(Parcel in) {
            super(in);
            this.name = in.readString();
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts onScrollNext to the view's UI thread
     * rather than touching the list directly.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    onScrollNext();
                }
            });
        }
    }

    public void onScrollNext() {
        // While the view is shifted down (positive translationY), only updateHeight runs and
        // nothing scrolls.
        if (getTranslationY() > 0) {
            updateHeight();
            return;
        }
        // Both lookups return -1 (RecyclerView.NO_POSITION) when no row is laid out.
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

        // Reaching the final row stops scrolling and asks for more data. With an empty list, size
        // - 1 is -1, which matches the -1 from an empty layout, so load-more is requested then
        // too. Example: with 5 items and row 4 visible the callback fires; with row 2 visible the
        // list scrolls on.
        if (lastVisiblePosition == mDataSet.size() - 1) {
            if (mOnLoadMoreCallback != null) {
                mOnLoadMoreCallback.onLoadMore();
            }
            return;
        }
        if (firstVisiblePosition == -1) {
            return;
        }
        // Scrolls by one item's fixed height over 1500 ms, so each two-second tick moves the list
        // up one row; the null interpolator leaves RecyclerView's default easing.
        int itemHeight = getResources()
                .getDimensionPixelOffset(R.dimen.comment_frame_item_height);
        if (firstVisiblePosition + 1 < mDataSet.size()) {
            smoothScrollBy(0, itemHeight, null, 1500);
        }
    }

    public void startAutoScroll() {
        // Stopping first keeps at most one timer running when start is called repeatedly; a view
        // that is not VISIBLE gets no timer at all.
        stopAutoScroll();
        if (getVisibility() != VISIBLE) {
            return;
        }
        mRefreshTask = new RefreshTask();
        mRefreshTimer = new Timer();
        // The first tick comes after the same 2000 ms as the gap between later ticks.
        long period = TimeUnit.SECONDS.toMillis(2);
        mRefreshTimer.scheduleAtFixedRate(mRefreshTask, period, period);
    }

    public void stopAutoScroll() {
        // The null checks let this run when nothing is scheduled; cancelling the Timer also ends
        // its background thread.
        if (mRefreshTask != null) {
            mRefreshTask.cancel();
            mRefreshTask = null;
        }
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    /**
     * Called from onScrollNext on the UI thread on each tick while the last row is visible, so it
     * can fire repeatedly until new data arrives.
     */
    interface OnLoadMoreCallback {
        void onLoadMore();
    }

    /**
     * Returning false from both touch methods means the list neither intercepts nor consumes
     * touches, so events go back to the parent and the user cannot drag it; only onScrollNext
     * moves it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    private void updateHeight() {
    }
}
