/*
 * Renders one user row in follower and following lists: avatar, nickname, nick id and a follow
 * button, and a tap on the row opens that user's profile. The renderer gets a UserInfoViewModel
 * from the fragment once. Each holder's bind stores the profile and fills the views. For any user
 * other than the signed-in one, it also seeds the shared follow-state repository from the profile
 * and then wires the follow button to it.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.data.UserInfoItemModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.ui.widget.FollowBtn;

import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 粉丝/关注列表里的一个用户：头像、昵称、id、关注按钮，点击进入他的主页
 */
public class FollowAndFansItemViewBinder extends ViewRenderer<UserInfoItemModel, FollowAndFansItemViewBinder.FollowAndFansViewHolder> {
    private final Fragment mFragment;
    private final int mLayoutId;
    private final UserInfoViewModel mUserInfoViewModel;

    public FollowAndFansItemViewBinder(Context context, Class<UserInfoItemModel> type, Fragment fragment, @LayoutRes int layoutId) {
        super(type, context);
        mFragment = fragment;
        mLayoutId = layoutId;
        // Scoped to the fragment, so all rows from this renderer share one view model instance.
        mUserInfoViewModel = ViewModelProviders.of(fragment).get(UserInfoViewModel.class);
    }

    @NonNull
    @Override
    public FollowAndFansViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent, as RecyclerView requires for item views.
        return new FollowAndFansViewHolder(inflate(mLayoutId, parent, false));
    }

    @Override
    public void bindView(@NonNull UserInfoItemModel model, @NonNull FollowAndFansViewHolder holder) {
        holder.bind(model.mProfileInfo);
    }

    class FollowAndFansViewHolder extends LifecycleViewHolder {
        private final SimpleDraweeView mIconView;
        private final TextView mUserName;
        private final TextView mNickId;
        private final FollowBtn mFollowBtn;
        private ProfileInfo mProfileInfo;

        FollowAndFansViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.user_icon);
            mUserName = itemView.findViewById(R.id.user_name);
            mNickId = itemView.findViewById(R.id.nick_id);
            mFollowBtn = itemView.findViewById(R.id.follow_btn);
            // The listener reads mProfileInfo when tapped, so it opens whichever user the row was
            // last bound to. bind must have run before the first tap.
            itemView.setOnClickListener(v -> NavigationHelper.startUserInfoActivity(v.getContext(), mProfileInfo.userId));
        }

        void bind(ProfileInfo profileInfo) {
            mProfileInfo = profileInfo;
            mIconView.setImageURI(profileInfo.headUrl);
            mUserName.setText(profileInfo.getNickname());
            // A null or empty nick id shows as blank text.
            mNickId.setText(TextUtils.isEmpty(profileInfo.nickId) ? "" : profileInfo.nickId);
            if (UserSelfRepository.getInstance().isUserSelf(profileInfo.userId)) {
                mFollowBtn.setVisibility(View.GONE);
            } else {
                mFollowBtn.setVisibility(View.VISIBLE);
                // The profile's status is written into the shared repository before being read
                // back, so the button starts from the status this profile carries.
                UserInfoViewModel.getUserInfoFollowStateRepository().setUserFollowStates(profileInfo.userId, profileInfo.followStatus);
                mFollowBtn.setFollowStatus(UserInfoViewModel.getUserInfoFollowStateRepository().getUserFollowStates(profileInfo.userId),
                        mFragment, profileInfo.userId, mUserInfoViewModel);
            }
        }
    }
}
