package com.pt.leo.mipush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.TestServer;
import com.pt.leo.repository.MessageRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Push: the app registers at start and binds the signed-in account to the push registration.
 */
@RunWith(AndroidJUnit4.class)
public class MiPushTest {

    @Test
    public void registrationBindsTheSignedInAccount() {
        TestServer.start();
        String userId = UserSelfRepository.loginByThird("access", "push" + System.nanoTime(), "3", "push")
                .blockingGet().data.userId;
        await(() -> userId.equals(UserSelfRepository.getInstance().getUserId()));

        // any answer for the signed-in user names them; the push account follows
        MessageRepository.getInstance().requestMessageUnread();
        await(() -> MiPushClient.getAllUserAccount(ApplicationProvider.getApplicationContext())
                .equals(Collections.singletonList(userId)));
    }

    /** Requests and Room answer on their own threads: idles the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
