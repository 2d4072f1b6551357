package com.pt.leo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.TestServer;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.loginentry.AuthorizeActivity;
import com.pt.leo.repository.UserSelfRepository;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Log in, log out, the me tab, my profile's edit page, profiles and follows, against the API server stand-in.
 */
@RunWith(AndroidJUnit4.class)
public class UsersTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void weiboLoginStoresTheUser() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AuthorizeActivity.class)
                .putExtra("login_type", 3);
        Activity authorize = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
        await(() -> UserSelfRepository.getInstance().getUser().getValue() != null && authorize.isFinishing());
        String token = UserSelfRepository.getInstance().getUserToken();
        assertEquals(UserSelfRepository.getInstance().getUserId(),
                new UserInfoRequest().requestMySelfProfile().blockingGet().userId);
        assertTrue(token.length() > 0);
    }

    @Test
    public void profileEditUploadsTheAvatarAndSavesTheProfile() throws Exception {
        login("edit");
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity edit = Robolectric.buildActivity(UserCenterEditActivity.class).setup().get();
        EditText nick = edit.findViewById(R.id.edit_nick);
        await(() -> nick.getText().length() > 0);

        // avatar: picked, then cropped
        edit.findViewById(R.id.edit_avatar).performClick();
        ShadowActivity shadow = shadowOf(edit);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(edit)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        nick.setText("New nick");
        edit.findViewById(R.id.radioButton_female_ic).performClick();
        edit.findViewById(R.id.save_edit).performClick();
        await(edit::isFinishing);

        ProfileInfo mine = new UserInfoRequest().requestMySelfProfile().blockingGet().data;
        assertEquals("New nick", mine.getNickname());
        assertEquals("女", mine.sex);
        assertTrue(mine.headUrl, mine.headUrl.startsWith(ApiConstants.URL + "leo-upload/"));
    }

    private static Uri picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Logs a new user in through the app's third-party login call. */
    private static void login(String name) {
        String token = UserSelfRepository.loginByThird("access", name + System.nanoTime(), "3", null)
                .blockingGet().data.token;
        await(() -> token.equals(UserSelfRepository.getInstance().getUserToken()));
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
