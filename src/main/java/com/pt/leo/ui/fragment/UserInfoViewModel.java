/*
 * Loads one user's profile into a LiveData and sends follow changes, tracking both kinds of
 * request so that clearing the view model disposes them. The follow-state repository is static and
 * is therefore shared by every instance.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.UserInfoFollowStateRepository;
import com.pt.leo.repository.UserInfoRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 某个用户的资料，以及关注/取消关注他
 */
public class UserInfoViewModel extends ViewModel {
    /**
     * One instance for the whole process, shared by all UserInfoViewModels.
     */
    private static final UserInfoFollowStateRepository sUserInfoFollowStateRepository = new UserInfoFollowStateRepository();

    private final MutableLiveData<ProfileInfo> mUserLiveData = new MutableLiveData<>();
    /**
     * Field initializers run in order, so mUserLiveData already exists when it is handed to the
     * repository, which writes results into it.
     */
    private final UserInfoRepository mUserInfoRepository = new UserInfoRepository(mUserLiveData);
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static UserInfoFollowStateRepository getUserInfoFollowStateRepository() {
        return sUserInfoFollowStateRepository;
    }

    public MutableLiveData<ProfileInfo> getUserLiveData() {
        return mUserLiveData;
    }

    public void loadUserData(String userId) {
        mCompositeDisposable.add(mUserInfoRepository.getUserInfoUserProfile(userId));
    }

    /**
     * @param status 1 关注，2 取消关注
     */
    public void pushFollowStatus(String userId, int status) {
        // Each call adds a new request to the container; earlier ones are not cancelled.
        mCompositeDisposable.add(mUserInfoRepository.updateStatus(userId, status));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes pending requests so that no results are written after the owner is gone.
        mCompositeDisposable.clear();
    }
}
