package com.pt.leo.mipush;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.Wait;
import com.pt.leo.repository.MessageRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.UserSession;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Push: the app registers at start and binds the signed-in account to the push registration.
 */
@RunWith(AndroidJUnit4.class)
public class MiPushTest {

    @Test
    public void registrationBindsTheSignedInAccount() {
        UserSession.login("push");
        // Read after login, so the expected account is the signed-in user's id.
        String userId = UserSelfRepository.getInstance().getUserId();

        // any answer for the signed-in user names them; the push account follows
        MessageRepository.getInstance().requestMessageUnread();
        // A one-element list: exactly this account, nothing left from earlier tests.
        Wait.until(() -> MiPushClient.getAllUserAccount(ApplicationProvider.getApplicationContext())
                .equals(Collections.singletonList(userId)));
    }
}
