package com.pt.leo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.chaychan.library.BottomBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the app from the manifest's launcher activity, against stubs/server, on to the main
 * screen; writes a screenshot of each bottom tab to target/screens/ and prints the texts on screen.
 * Run it alone: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AndroidJUnit4.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric creates the application before the test body runs, so TestApp has already
        // set this property.
        System.out.println("stubs/server: " + System.getProperty("leo.api.url"));
        Context context = ApplicationProvider.getApplicationContext();
        // The launcher is taken from the manifest, not named, so this follows whichever activity
        // the manifest marks.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        settle(10000);
        screenshot(launcher, "0-splash");

        // Null if the launcher started nothing; the next line would then throw.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle(2000);
        // The consent dialog is optional: it is handled only when one exists and is showing.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            screenshot(consent.getWindow().getDecorView(), "1-consent");
            consent.findViewById(R.id.confirm_button).performClick();
            settle(1000);
        }
        BottomBarLayout bottomBar = main.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.getChildAt(i).performClick();
            settle(3000);
            // Names start at 2, after 0-splash and 1-consent, so the files sort in the order they
            // were taken.
            screenshot(main, (i + 2) + "-tab" + i);
        }
    }

    /** Runs the main looper for a while, letting the requests to stubs/server answer. */
    private static void settle(long millis) throws InterruptedException {
        // Each step advances looper time 100 ms and sleeps 20 ms of real time so other threads'
        // answers can post back. settle(10000) is 100 steps, about 2 s real.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView().getRootView(), name);
    }

    private static void screenshot(View root, String name) throws Exception {
        // Relative to the working directory. mkdirs has no effect when the directory already
        // exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco's images fade in from their first frame: a first draw starts the fade, the one after it is kept
        root.draw(new Canvas(bitmap));
        settle(500);
        // Cleared so the first frame cannot show through transparent parts of the second draw.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        for (String text : Views.texts(root)) {
            texts.append("  ").append(text).append('\n');
        }
        System.out.println("== " + file.getPath() + "\n" + texts);
    }
}
