/*
 * Interprets a BaseResult code. Code 200 is a success and posts the result's userId to
 * UserSelfRepository. Code 401 clears the stored user. Any other code, or a null result, is a
 * failure.
 */
package com.pt.leo.util;

import android.util.Log;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.repository.UserSelfRepository;

public class ResponseHelper {

    private static final String TAG = "ResponseHelper";

    public static boolean checkSuccessAuto(BaseResult result) {
        if (result != null && result.code == 200) {
            UserSelfRepository.getInstance().pushUserId.postValue(result.userId);
            return true;
        } else if (result != null && result.code == 401) {
            //Response token invalid
            Log.d(TAG, "response token invalid ,clear user information");
            // After the user is cleared, a 401 still returns false like any other failure.
            UserSelfRepository.getInstance().clearUser();
        }
        return false;
    }

}
