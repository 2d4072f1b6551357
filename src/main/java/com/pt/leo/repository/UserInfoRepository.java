/*
 * Loads another user's profile and changes the follow status, publishing the results into a
 * LiveData the caller supplies. Requests run on the IO scheduler and are observed on the main
 * thread; a stream error leaves the profile null. After a follow change, both the cached profile
 * and the shared per-user follow state from UserInfoViewModel are updated.
 */
package com.pt.leo.repository;

import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserInfoRepository {

    /**
     * Supplied by the caller; this class only writes to it, apart from reading it in updateStatus.
     */
    private MutableLiveData<ProfileInfo> userProfileLiveData;

    private UserInfoRequest mUserInfoRequest = new UserInfoRequest();

    public UserInfoRepository(MutableLiveData<ProfileInfo> userProfileLiveData) {

        this.userProfileLiveData = userProfileLiveData;
    }

    public Disposable getUserInfoUserProfile(String userId) {
        return getOtherProfileInfo(userId).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    userProfileLiveData.postValue(profile);
                }, throwable -> {
                    // Posting null on error lets observers treat the load as failed.
                    userProfileLiveData.postValue(null);
                });
    }

    private Single<ProfileInfo> getOtherProfileInfo(String userId) {
        // Unwraps the data only when ResponseHelper accepts the response.
        return mUserInfoRequest.requestUserProfile(userId).map(result -> {
            if (ResponseHelper.checkSuccessAuto(result)) {
                return result.data;
            }
            return null;
        });
    }

    private Single<FollowStatus> requestUpdateFollowStatus(String otherUserId, int status) {
        return mUserInfoRequest.requestUpdateFollowStatus(otherUserId, status).map(result -> {
            if (ResponseHelper.checkSuccessAuto(result)) {
                return result.data;
            }
            return null;
        });
    }

    public Disposable updateStatus(String otherUserId, int status) {
        return requestUpdateFollowStatus(otherUserId, status).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(followStatus -> {
                    // Changes the current profile in place and then posts the same object, so
                    // observers are notified of the new followStatus.
                    ProfileInfo value = userProfileLiveData.getValue();
                    if (value != null) {
                        value.followStatus = followStatus.newStatus;

                        userProfileLiveData.postValue(value);
                    }

                    // Also pushes the new status into the shared per-user state, so other screens
                    // observing this user update too.
                    UserInfoViewModel.getUserInfoFollowStateRepository().setUserFollowStates(otherUserId, followStatus.newStatus);
                }, throwable -> {
                    // Do nothing
                });
    }
}
