/*
 * Exposes the current user LiveData from the UserSelfRepository singleton and derives a user-info
 * LiveData from it. Each time the user value changes, switchMap asks the repository for that
 * user's info LiveData and follows it in place of the previous one.
 */
package com.pt.leo.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.data.User;
import com.pt.leo.data.UserInfo;
import com.pt.leo.repository.UserSelfRepository;

/**
 * 当前登录用户（Room 中的 User）及其资料（UserInfo）
 */
public class UserViewModel extends ViewModel {
    private final LiveData<User> mUser;
    private final LiveData<UserInfo> mUserInfo;

    public UserViewModel() {
        UserSelfRepository repository = UserSelfRepository.getInstance();
        mUser = repository.getUser();
        mUserInfo = Transformations.switchMap(mUser, repository::getUserInfo);
    }

    public static UserViewModel get(Fragment fragment) {
        // The ViewModel is scoped to the given fragment, so each fragment gets its own instance.
        return ViewModelProviders.of(fragment).get(UserViewModel.class);
    }

    public LiveData<User> getUser() {
        return mUser;
    }

    public LiveData<UserInfo> getUserInfo() {
        return mUserInfo;
    }
}
