/*
 * Shows one recommended user: avatar, nickname, account id and a follow button. Bind stores the
 * profile and then fills the views. Tapping the row opens that user's profile page. Tapping the
 * button either pushes a follow through the holder's own UserInfoViewModel or, when not logged in,
 * queues the follow as a pending task. After a follow is pushed, the feed list view model, if one
 * was given, is marked as changed.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.fragment.FollowFeedListViewModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.util.PendingEventManager;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import me.leo.imageviewer.utils.ImageUtil;

public class FollowRecommendUserVIewHolder extends LifecycleViewHolder implements View.OnClickListener {
    private final boolean useDark;

    private static final String TAG = "UserSearchViewHolder";
    @BindView(R.id.user_icon)
    SimpleDraweeView mIconView;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.nick_id)
    TextView mNickId;
    @BindView(R.id.follow_btn)
    LoadingButton mFollowBtn;
    private UserInfoViewModel mUserInfoViewModel;
    private Context mContext;
    private ProfileInfo mProfileInfo;
    /**
     * Converted from 60dp to pixels once per holder and used as both the requested width and
     * height when loading the avatar.
     */
    private final int avatarSize = DensityUtil.dp2px(60);
    FollowFeedListViewModel mFollowFeedListViewModel;

    public FollowRecommendUserVIewHolder(@NonNull View itemView, boolean useDark) {
        super(itemView);
        this.useDark=useDark;
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // The whole row is clickable; the follow button has its own listener set in bindViews.
        itemView.setOnClickListener(this);
        mUserInfoViewModel = new UserInfoViewModel();
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            // Reads the profile stored by the last bind, so a click before any bind would
            // dereference null.
            NavigationHelper.startUserInfoActivity(itemView.getContext(), mProfileInfo.userId);
        }
    }

    public void bind(ProfileInfo profile, FollowFeedListViewModel followFeedListViewModel) {
        // Stored before binding so the follow click handler can see it; when it is null, the
        // handler skips the change flag.
        mFollowFeedListViewModel=followFeedListViewModel;
        bind(profile);

    }

    public void bind(ProfileInfo profile) {
        // Kept for the row click, which runs after bind returns.
        mProfileInfo = profile;
        bindViews(profile);
    }

    private void bindViews(ProfileInfo profile) {
        ImageUtil.setImageURICompatGif(mIconView, avatarSize, avatarSize, profile.headUrl);


        // Reapplied on each bind because a reused holder keeps its previous color.
        if(useDark){
            mUserName.setTextColor(App.getContext().getResources().getColor(R.color.white));
        }else{
            mUserName.setTextColor(App.getContext().getResources().getColor(R.color.black));
        }

        mUserName.setText(profile.getNickname());



        String accountId = profile.nickId;
        // A null or empty account id is shown as blank rather than passing null to setText.
        if (TextUtils.isEmpty(accountId)) {
            accountId = "";
        }
        mNickId.setText(accountId);
        // Replaced on every bind, so the lambda captures the profile of the row currently shown
        // and not that of an earlier one.
        mFollowBtn.setOnClickListener(v -> {
            boolean hasLogin = NavigationHelper.checkLogin(itemView.getContext());
            if (hasLogin) {
                mUserInfoViewModel.pushFollowStatus(profile.userId, 1);
                if (mFollowFeedListViewModel != null) {
                    mFollowFeedListViewModel.setFollowStateChanged(true);
                }
            } else {
                // Without a login the follow is not sent now; the profile and view model are
                // handed to PendingEventManager.
                PendingEventManager.setUserFollowedTask(profile, mUserInfoViewModel);
            }
        });

        // The button is refreshed after the listener is in place.
        updateFollowBtn();
    }

    private void updateFollowBtn() {
        // Guards against views that failed to bind.
        if (mFollowBtn == null) {
            return;
        }
        // Clears any spinner left from a previous row. The button always gets the same follow
        // text, text style and background, whatever the profile's state.
        mFollowBtn.stopLoading();
            String text = mContext.getResources().getString(R.string.topic_follow);

            Drawable bg = mContext.getResources().getDrawable(R.drawable.bg_button);
            mFollowBtn.setButton(text, R.style.TextAppearance_T5_2, bg);

    }
}
