/*
 * Runs three account flows through Robolectric activities and checks each result against what the
 * server reports for the current token. setUp logs out the stored user before every test, because
 * the tests share one stored user. The WeChat test replays the answer intent into WXEntryActivity.
 * The logout test calls the repository directly. The edit test drives the pick, crop and save
 * steps by handing activity results back to the edit screen, then reads the saved profile back
 * from the server.
 */
package com.pt.leo.ui;

import static com.pt.leo.Wait.idle;
import static com.pt.leo.Wait.until;
import static com.pt.leo.ui.UserSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * WeChat's answer, log out and my profile's edit page, against the API server stand-in.
 */
@RunWith(AndroidJUnit4.class)
public class UserAccountTest {
    /**
     * The application context addresses WXEntryActivity and receives the storage permission grant.
     */
    private final Application mApp = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Without this, a user logged in by an earlier test in the same JVM would still be stored.
        UserSession.startLoggedOut();
    }

    @Test
    public void weChatsAnswerLogsTheUserIn() {
        // what WeChat sends back to the app's entry activity once the user agrees: an authorization code
        SendAuth.Resp resp = new SendAuth.Resp();
        // The nanoTime suffix makes each run send a different code.
        resp.code = "code" + System.nanoTime();
        Bundle answer = new Bundle();
        // Writes the response's fields as bundle entries, which become the intent's extras below.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        // The checksum extra is the result of an SDK call on the same content, SDK version and
        // package that are put beside it, so those three values must stay in step.
        Intent intent = new Intent(mApp, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);

        // setup() carries the activity through create, start and resume, so it handles the intent
        // before the wait below.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        UserSelfRepository self = UserSelfRepository.getInstance();
        // Both conditions are needed: the user stored in the repository, and the entry activity
        // closed after handling the answer.
        until(() -> self.getUser().getValue() != null && entry.isFinishing());
        // the code was exchanged for WeChat's token and open id, with which the app logged in
        assertEquals(self.getUserId(), new UserInfoRequest().requestMySelfProfile().blockingGet().userId);
    }

    @Test
    public void logoutClearsTheUser() {
        login("logout");
        UserSelfRepository self = UserSelfRepository.getInstance();
        // logout yields a single boolean, expected true.
        assertTrue(self.logout().blockingGet());
        // Clearing may finish after logout returns, so both the user and the token are polled
        // until gone.
        until(() -> self.getUser().getValue() == null && TextUtils.isEmpty(self.getUserToken()));
    }

    @Test
    public void profileEditUploadsTheCroppedAvatarAndSavesTheProfile() throws Exception {
        login("edit");
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity edit = Robolectric.buildActivity(UserCenterEditActivity.class).setup().get();
        EditText nick = edit.findViewById(R.id.edit_nick);
        // The nick field is filled from the loaded profile; typing before that load could be
        // overwritten by it.
        until(() -> nick.getText().length() > 0);

        // the avatar is picked, then cropped
        edit.findViewById(R.id.edit_avatar).performClick();
        ShadowActivity shadow = shadowOf(edit);
        // The avatar click starts a picker for result; the test answers it with its own picture as
        // the chosen data.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Handing back the picture makes the edit screen start the crop, which is read next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(edit)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Only created; whatever result the cropper has set by then is handed back as the crop
        // result.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        idle(); // ButterKnife takes one click per frame
        nick.setText("New nick");
        edit.findViewById(R.id.radioButton_female_ic).performClick();
        edit.findViewById(R.id.save_edit).performClick();
        // The edit screen finishing marks that the save step has run.
        until(edit::isFinishing);

        ProfileInfo mine = new UserInfoRequest().requestMySelfProfile().blockingGet().data;
        assertEquals("New nick", mine.getNickname());
        assertEquals("女", mine.sex);
        // The URL is passed as the message so a failure shows the actual value; the upload prefix
        // shows the avatar went through the upload path.
        assertTrue(mine.headUrl, mine.headUrl.startsWith(ApiConstants.URL + "leo-upload/"));
    }

    private static Uri picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small blank bitmap is enough to pass through pick and crop; PNG is lossless, so
            // the quality 100 is ignored.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The try block has closed the stream, so the file is complete when its Uri is used.
        return Uri.fromFile(file);
    }
}
