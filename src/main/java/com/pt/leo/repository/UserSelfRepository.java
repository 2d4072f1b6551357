/*
 * Holds the signed-in user's state as one shared instance for the whole process. It reads and
 * writes the user and profile rows through the app database's DAOs. Once init() starts observing,
 * it copies the stored user's id and token into fields. It also keeps the push SDK's account
 * aliases in line with the stored push user id. Writes requested on the main thread move to the
 * RxJava computation scheduler, and other threads run them inline. Profile, logout, login and
 * profile-update calls return RxJava Singles, and a 401 or a logout result of 200 clears the
 * stored user.
 */
package com.pt.leo.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.AccountRequest;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.BaseResultApi;
import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.Account;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.User;
import com.pt.leo.data.UserInfo;
import com.pt.leo.data.UserInfoDao;
import com.pt.leo.ui.common.DataCleanManager;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.MyLog;
import com.xiaomi.exlivedata.MultiSourceLiveData2;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSelfRepository {
    private static final String TAG = "UserSelfRepository";

    private static UserSelfRepository sInstance;
    /**
     * Preference key for the LiveData from SPLiveDataStore that backs pushUserId, which defaults
     * to an empty string.
     */
    public static final String SP_KEY_USER_ID = "user_repo_user_id";
    private AppDatabase db;
    /**
     * Null until init() runs; userId and token below are filled from it, so they also stay null
     * before init().
     */
    private LiveData<User> user;
    private String userId;
    private String token;

    public MutableLiveData<String> pushUserId = SPLiveDataStore.getInstance(App.getContext()).getSPLiveData(SP_KEY_USER_ID, "");
    public MutableLiveData<String> pushRegId = new MutableLiveData<>(null);
    /**
     * Combines the push user id and the registration id, so the constructor's observer runs again
     * whenever either one changes.
     */
    public MultiSourceLiveData2<String, String> pushInfo = new MultiSourceLiveData2(pushUserId,pushRegId);

    private MutableLiveData<String> cacheSize = new MutableLiveData<>();

    private UserSelfRepository(Context context) {
        db = AppDatabase.getDatabase(context);
        // Runs only once a registration id exists. It subscribes the current userId if it is
        // missing, then unsets every other account. For example, with subscriptions [a, b] and
        // userId b, nothing is set and a is unset. With an empty or null userId, every subscribed
        // account is unset.
        pushInfo.observeForever2((userId, pushRegId) -> {
            if(!TextUtils.isEmpty(pushRegId)){//regId不为空时才可以操作推送id
                List<String> subscriptions = MiPushClient.getAllUserAccount(App.getContext());
                if (!TextUtils.isEmpty(userId) && !subscriptions.contains(userId)) {
                    MiPushClient.setUserAccount(App.getContext(), userId, null);
                }
                for (String account : subscriptions) {
                    if (!TextUtils.equals(account, userId)) {
                        MiPushClient.unsetUserAccount(App.getContext(), account, null);
                    }
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and one push observer.
     */
    public static synchronized UserSelfRepository getInstance() {
        if (sInstance == null) {
            sInstance = new UserSelfRepository(App.getContext());
        }
        return sInstance;
    }

    /**
     * Must run before getUser, getUserId, getUserToken or isUserSelf reflect the database. Each
     * call attaches another permanent observer. A missing user row maps both fields to "".
     */
    public void init() {
        user = db.userDao().loadUser();
        user.observeForever(u -> {
            token = u != null ? u.getToken() : "";
            userId = u != null ? u.getId() : "";
        });
    }

    /**
     * Requests the user's own profile on the io scheduler. On 200 with data, it stores a profile
     * row keyed by the passed user's id, not by an id from the response. An empty nickId skips the
     * write, and a failing insert is reported as an analytics event. A 401 clears the stored user,
     * and a null result is ignored.
     */
    public void fetchUserInfo(User user) {
        if (user == null) return;
        final String userId = user.getId();
        getMyProfile()
                .subscribeOn(Schedulers.io())
                .subscribe(baseResult -> {
                    if (baseResult == null) return;
                    switch (baseResult.code) {
                        case 200:
                            if (baseResult.data != null) {
                                try {
                                    if(TextUtils.isEmpty(baseResult.data.nickId)){
                                        //跳过无效的用户信息更新
                                        MyLog.w("user info invalid, skip update");
                                    }else {
                                        UserInfoDao userInfoDao = db.userInfoDao();
                                        // nickId is known to be non-empty here, so the null
                                        // fallback never applies in this branch.
                                        UserInfo info = new UserInfo(userId,
                                                baseResult.data.getNickname(),
                                                baseResult.data.headUrl,
                                                baseResult.data.sex,
                                                baseResult.data.profile,
                                                baseResult.data.nickId == null ? "" : baseResult.data.nickId
                                        );
                                        userInfoDao.insert(info);
                                    }
                                } catch (Exception e) {
                                    String toastMsg = "msg:" + e.getLocalizedMessage() + " user is :" + (user == null ? null : user.getId());
                                    AnalyticsAgent.onEvent(App.getContext(), "user_wrong_msg",toastMsg);
                                }
                            }
                            break;
                        case 401:
                            // token is out of date or not exist
                            clearUser();
                            MyLog.w("user unautherized");
                            break;
                        default:
                            MyLog.w("user info failed: " + baseResult.code);
                    }
                }, throwable -> {
                    MyLog.e(throwable, "user info error");
                });
    }

    private Single<BaseResult<ProfileInfo>> getMyProfile() {
        UserInfoRequest request = new UserInfoRequest();
        return request.requestMySelfProfile();
    }

    /**
     * On the main thread the write is handed to the computation scheduler and errors are only
     * logged; on any other thread it runs synchronously before returning.
     */
    public void updateUserInfo(UserInfo info) {
        if (AndroidUtils.isMainThread()) {
            // The emitter never emits, so the subscription exists only to run the write off the
            // main thread and to route its exceptions to the log.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                updateUserInfoInternal(info);
            }).subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                    }, e -> MyLog.e(e, "UserSelfRepository updateUserInfo failed"));
        } else {
            updateUserInfoInternal(info);
        }
    }

    public LiveData<User> getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Uses a null-safe compare, so two nulls match; before init() a null argument counts as the
     * user themselves.
     */
    public boolean isUserSelf(String userId) {
        return TextUtils.equals(this.userId, userId);
    }

    public String getUserToken() {
        return token;
    }

    /**
     * Uses the same threading rule as updateUserInfo: work is deferred on the main thread and
     * inline elsewhere.
     */
    public void clearUser() {
        if (AndroidUtils.isMainThread()) {
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                clearUserInternal();
            }).subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                    }, e -> MyLog.e(e, "UserSelfRepository clearUser failed"));
        } else {
            clearUserInternal();
        }
    }

    /**
     * A null user still queries the DAO, with a null id.
     */
    public LiveData<UserInfo> getUserInfo(User user) {
        String uid = user != null ? user.getId() : null;
        return db.userInfoDao().loadUserInfo(uid);
    }

    public void updateUser(User user) {
        if (AndroidUtils.isMainThread()) {
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                updateUserInternal(user);
            }).subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                    }, e -> MyLog.e(e, "UserSelfRepository updateUser failed"));
        } else {
            updateUserInternal(user);
        }
    }

    private void updateUserInternal(User user) {
        db.userDao().insert(user);
    }

    private void updateUserInfoInternal(UserInfo info) {
        // The DAO's argument-free delete() runs before the insert, so the insert follows whatever
        // that call removes.
        db.userInfoDao().delete();
        db.userInfoDao().insert(info);
    }

    /**
     * Deleting the user row makes the LiveData from init() emit again, which resets userId and
     * token to "". Token is also blanked directly, so it reads "" before that emission arrives.
     * Posting null to pushUserId makes the push observer unset every subscribed account.
     */
    private void clearUserInternal() {
        db.userDao().delete();
        token = "";
        pushUserId.postValue(null);
    }

    /**
     * Only starts a size computation while no value has been posted; the value stays null until
     * setCacheSize posts one.
     */
    public MutableLiveData<String> getCacheSize() {
        if (cacheSize.getValue() == null) {
            DataCleanManager.updateCacheDirSize().subscribe();
        }
        return cacheSize;
    }

    public void setCacheSize(String totalCacheSize) {
        cacheSize.postValue(totalCacheSize);
    }

    /**
     * Both 200 and 401 count as logged out and clear the user, and the Single emits true. Any
     * other code emits false and leaves the user stored.
     */
    public Single<Boolean> logout() {
        return requestLogoutAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(baseResult -> {
                    MyLog.i(TAG + " logout code:" + baseResult.code);
                    if (baseResult.code == 200 || baseResult.code == 401) {
                        // This runs on an io thread, so clearUser takes its inline branch and the
                        // row is deleted before true is emitted.
                        clearUser();
                        return true;
                    } else {
                        return false;
                    }
                });
    }

    /**
     * 请求退出登录数据源
     */
    private Single<BaseResult> requestLogoutAccount() {
        AccountRequest request = new AccountRequest();
        return request.requestAccountLogout();
    }

    /**
     * 更新个人资料页面用户信息
     */
    public Single<BaseResult> updateMyUserInfo(String nickName, String headUrl, String sex, String profile) {
        Map<String, String> bodyMap = createUserInfoParams(nickName, headUrl, sex, profile);
        return ApiConstants.createRetrofitService(BaseResultApi.class)
                .postSingleItem("/user/updatePersonalInfoV2", bodyMap);
    }

    /**
     * Null arguments are stored as null map values, because HashMap accepts them.
     */
    private Map<String, String> createUserInfoParams(String nickName, String headUrl, String sex, String profile){
        Map<String,String> paramsMap = new HashMap();
        paramsMap.put("nickname",nickName);
        paramsMap.put("headUrl",headUrl);
        paramsMap.put("sex",sex);
        paramsMap.put("profile",profile);
        return paramsMap;
    }

    /**
     * 第三方登录或者注册
     */
    public static Single<BaseResult<Account>> loginByThird(String accessToken, String openId, String platform, String nickName) {
        // When the response carries data, it stores a User built from the returned id and token.
        // updateUser then defers or runs the write depending on the thread the Single succeeds on.
        return new AccountRequest().requestAccountLogin(accessToken, openId, platform, nickName)
                .doOnSuccess(baseResult -> {
                    if (baseResult != null && baseResult.data != null) {
                        UserSelfRepository.getInstance().updateUser(new User(baseResult.data.userId, baseResult.data.token));
                    }
                });
    }
}
