package com.pt.leo.ui;

import static com.pt.leo.Wait.until;

import android.text.TextUtils;

import com.pt.leo.repository.UserSelfRepository;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The signed-in user of the tests. The tests share the app's stored user (one database per JVM): the user tests
 * start logged out, the others log a new user in where they need one.
 */
public final class UserSession {

    public static void startLoggedOut() {
        UserSelfRepository self = UserSelfRepository.getInstance();
        AtomicBoolean read = new AtomicBoolean();
        // The observer starts the stored user's read; waiting for its first value keeps that read
        // from arriving after clearUser and putting the user back.
        self.getUser().observeForever(user -> read.set(true));
        until(read::get);
        self.clearUser();
        until(() -> self.getUser().getValue() == null && TextUtils.isEmpty(self.getUserToken()));
    }

    /**
     * Logs a new user in through the app's third-party login call, nicknamed the name; the app takes the token from
     * the stored user.
     */
    public static void login(String name) {
        // nanoTime makes a new third-party id on each call, so every login creates a new user.
        String token = UserSelfRepository.loginByThird("access", name + System.nanoTime(), "3", name)
                .blockingGet().data.token;
        // The token is stored asynchronously; the caller goes on only once the repository gives
        // it.
        until(() -> token.equals(UserSelfRepository.getInstance().getUserToken()));
    }
}
