/*
 * A text button that mirrors a user's follow-state LiveData. On click, after a login check, it
 * asks the view model to toggle following.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ui.fragment.UserInfoViewModel;

/**
 * 关注某个用户的按钮，显示他的关注状态（1 已关注，2 未关注，3 互相关注）
 */
public class FollowBtn extends AppCompatTextView {
    private MutableLiveData<Integer> mFollowState;
    /**
     * State 3 shows the mutual label, 1 the following label, and anything else the follow label;
     * every state except 2 marks the button selected.
     */
    private final Observer<Integer> mStateObserver = state -> {
        setText(state == 3 ? R.string.follow_both : state == 1 ? R.string.already_follow : R.string.follow);
        setSelected(state != 2);
    };

    public FollowBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowStatus(MutableLiveData<Integer> followState, LifecycleOwner owner, String userId,
                                UserInfoViewModel userInfoViewModel) {
        // a recycled button stops following the user it showed before
        if (mFollowState != null) {
            mFollowState.removeObserver(mStateObserver);
        }
        mFollowState = followState;
        // LiveData hands the latest value to a new observer once the owner is active, so the label
        // refreshes without waiting for a change.
        followState.observe(owner, mStateObserver);
        setOnClickListener(v -> {
            if (NavigationHelper.checkLogin(getContext())) {
                // Not following (2) sends 1 to follow; any other state sends 2 to unfollow.
                userInfoViewModel.pushFollowStatus(userId, followState.getValue() == 2 ? 1 : 2);
            }
        });
    }
}
