/*
 * Renders one user row in search results: avatar, nickname, nick id and a follow button. Tapping
 * the row opens that user's profile. bind must run before any click or observer callback, because
 * both read mProfileInfo. Each bind swaps in that user's follow-state LiveData and registers a
 * fresh observer on the signed-in user. The observer either hides the follow button on the user's
 * own row or hands the button the follow state.
 */
package com.pt.leo.search.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.User;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.FollowBtn;

public class UserSearchListItemViewHolder extends LifecycleViewHolder implements View.OnClickListener {

    private static final String TAG = "UserSearchViewHolder";

    @BindView(R.id.user_icon)
    SimpleDraweeView mIconView;

    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.nick_id)
    TextView mNickId;

    @BindView(R.id.follow_btn)
    FollowBtn mFollowBtn;

    /**
     * Later cast to AppCompatActivity, so the item view must be inflated with an AppCompatActivity
     * context or a ClassCastException follows.
     */
    private Context mContext;
    private UserInfoViewModel mUserInfoViewModel;
    private ProfileInfo mProfileInfo;
    /**
     * Per-user follow state taken from the shared repository, keyed by the bound user's id.
     */
    private MutableLiveData<Integer> mFollowState;
    /**
     * Runs on each change of the signed-in user and reads whichever profile was bound most
     * recently, so a recycled holder follows its new row.
     */
    private final Observer<User> mUserObserver = user -> {
        if (UserSelfRepository.getInstance().isUserSelf(mProfileInfo.userId)) {
            mFollowBtn.setVisibility(View.GONE);
        } else {
            mFollowBtn.setFollowStatus(mFollowState, (AppCompatActivity) mContext, mProfileInfo.userId, mUserInfoViewModel);
        }
    };

    public UserSearchListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the row itself is registered with this listener; the check keeps other views from
        // triggering navigation.
        if (view == itemView) {
            NavigationHelper.startUserInfoActivity(itemView.getContext(), mProfileInfo.userId);
            return;
        }
    }

    public void bind(ProfileInfo profileInfo, UserInfoViewModel userInfoViewModel) {
        mUserInfoViewModel = userInfoViewModel;
        // Looked up before mProfileInfo is assigned; a null profileInfo throws here, before any
        // state changes.
        mFollowState = UserInfoViewModel.getUserInfoFollowStateRepository().getUserFollowStates(profileInfo.userId);
        mProfileInfo = profileInfo;
        bindViews(profileInfo);
    }

    private void bindViews(ProfileInfo profileInfo) {
        mIconView.setImageURI(profileInfo.headUrl);
        mUserName.setText(profileInfo.getNickname());

        String str = profileInfo.nickId;
        // TextUtils.isEmpty treats null as empty, so a missing nick id shows as blank text.
        mNickId.setText(TextUtils.isEmpty(str) ? "" : str);

        // hide the follow button on the signed-in user's own entry
        UserSelfRepository.getInstance().getUser().removeObserver(mUserObserver);
        // Removing first makes this a new registration. LiveData then redelivers the current user
        // while the activity is started, so the callback runs for the profile just bound. The
        // observer is tied to the activity rather than the row.
        UserSelfRepository.getInstance().getUser().observe((AppCompatActivity) mContext, mUserObserver);
    }

}
