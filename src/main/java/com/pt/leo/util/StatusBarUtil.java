/*
 * Colors and styles the status bar, switches full-screen and display-cutout modes, and detects
 * notched screens. On API 21+ the window's own status-bar color is set. On API 19–20 the status
 * bar is made translucent and a fake view with a fixed ID is added to the decor view, while the
 * content's root views are set to fit system windows so they sit below it. Icon color is set both
 * through the platform light-status-bar flag and through a vendor window flag reached by
 * reflection. Notch detection tries several vendor probes by reflection in turn and falls back to
 * false on failure.
 */
package com.pt.leo.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.pt.leo.R;

import java.lang.reflect.Method;

public class StatusBarUtil {

    private static final String TAG = "StatusBarUtil";
    /**
     * The fixed ID lets later setColor calls find and recolor the fake view instead of stacking
     * another one.
     */
    private static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;

    /**
     * Color status bar
     *
     * @param activity activity
     * @param color    color
     * @param alpha    alpha
     */
    public static void setColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Below API 19 neither branch runs, so the call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {//Only systems with API>=21 can draw the background to the status bar
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A translucent status bar would let content show through it, so it is cleared for the
            // solid color set next to show.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(calculateStatusColor(color, alpha));
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            //Reuse the fake status bar view if it was already added, otherwise add a new one
            View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                fakeStatusBarView.setBackgroundColor(calculateStatusColor(color, alpha));
            } else {
                // The new view is added directly to the decor view with the status bar's height,
                // so it covers the top of the window behind the translucent bar.
                decorView.addView(createStatusBarView(activity, color, alpha));
            }
            // Without fitting system windows, the content would draw under the fake bar.
            setRootView(activity);
        }
    }

    private static void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only direct ViewGroup children of the content frame are changed; plain views are left as
        // they are.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    private static View createStatusBarView(Activity activity, @ColorInt int color) {
        // Alpha 0 keeps the color unchanged, as calculateStatusColor returns it as given.
        return createStatusBarView(activity, color, 0);
    }

    private static View createStatusBarView(Activity activity, @ColorInt int color, int alpha) {
        // set color to the status bar
        View statusBarView = new View(activity);
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        statusBarView.setBackgroundColor(calculateStatusColor(color, alpha));
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        return statusBarView;
    }

    public static void setColorNoTranslucent(Activity activity, @ColorInt int color) {
        // Alpha 0 means the color is applied as given, without darkening.
        setColor(activity, color, 0);
    }

    public static void setLightMode(Activity activity) {
        setMIUIStatusBarDarkIcon(activity, true);
        // setSystemUiVisibility replaces all flags, so any visibility flags set before this call
        // are cleared.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This flag asks for dark status-bar icons; before API 23 only the vendor flag above
            // can do that.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @TargetApi(23)
    public static void setDarkMode(Activity activity) {
        setMIUIStatusBarDarkIcon(activity, false);

        if (Build.VERSION.SDK_INT >= 23) {
            // Replacing the flags drops the light-status-bar flag, turning the icons light again;
            // below 23 only the vendor call applies.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private static void setMIUIStatusBarDarkIcon(@NonNull Activity activity, boolean darkIcon) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: the mask is the dark-mode flag, and the
            // value either sets it or clears it. Any failure, such as the class being absent, is
            // swallowed, so the call does nothing on other systems.
            extraFlagField.invoke(activity.getWindow(), darkIcon ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Status bar height
     *
     * @return status bar height in pixels
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The height comes from the platform's own dimension resource, in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    @ColorInt
    private static int calculateStatusColor(@ColorInt int color, int alpha) {
        // Zero returns the input, including its own alpha byte; any other alpha gives an opaque
        // result.
        if (alpha == 0) {
            return color;
        }
        // Each channel is darkened toward black by alpha/255. Example: 0xFF8040 with alpha 51
        // gives a = 0.8, so red 255→204, green 128→102 and blue 64→51, i.e. 0xFFCC6633.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    public static void drawWindowNotch(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {//Android P
            WindowManager.LayoutParams lp = window.getAttributes();
            // This lets the window lay out into the cutout area along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        } else {
            try {
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                // Older systems may expose this hidden method; if it is missing, the failure is
                // only logged.
                method.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
            } catch (Exception e) {
                Log.i(TAG, "addExtraFlags not found.");
            }
        }
    }

    /**
     * Is the notch size screen
     *
     * @param context Context
     * @return true if notch screen, {@code false} otherwise
     */
    public static boolean isNotchScreen(final Context context) {
        try {
            // Any exception from the probes is logged and treated as no notch.
            return com.pt.leo.util.StatusBarUtil.SystemProperties.isNotchScreen(context);
        } catch (Exception e) {
            MyLog.e(TAG, "isNotchScreen", e);
        }
        return false;
    }

    /**
     * Sets the height of the status bar stub view inside the given view
     * to the status bar height.
     *
     * @param view view containing the status bar stub view
     */
    public static void fitStatusBarHeightCompatNotch(final View view) {
        if (view == null) return;
        View statusBarStubView = view.findViewById(R.id.status_bar_stub_view);
        if (statusBarStubView == null) return; // do nothing
        // The existing layout params are changed in place, so the stub must already have layout
        // params.
        statusBarStubView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(view.getContext());
    }

    public static void useFullscreenActivityCompatNotch(final Activity activity) {
        if (activity == null) return;
        // Notched screens are left as they are, so only screens without a notch get full screen.
        if (!isNotchScreen(activity)) {
            enterFullScreen(activity);
        }
    }

    private static void exitFullScreen(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clears full screen and the no-limits layout, reversing enterFullScreen.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private static void enterFullScreen(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen insets.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static class SystemProperties {
        /**
         * Is the notch size screen
         *
         * @return true if notch screen, {@code false} otherwise
         */
        public static boolean isNotchScreen(Context context) {
            boolean ret = false;
            try {
                Class<?> SystemProperties = Class.forName("miui.os.SystemProperties");
                Method getMethod = SystemProperties.getDeclaredMethod("get", String.class);
                // A value of exactly "1" means a notch; any other value, or null, returns false at
                // once without trying the other probes.
                String roSystemProperties = (String) getMethod.invoke(null, "ro.miui.notch");
                if (roSystemProperties != null && roSystemProperties.equals("1")) {
                    ret = true;
                }
                return ret;
            } catch (Exception e) {
                // This branch is reached only when the first probe throws, for example when its
                // class is absent; each later probe runs only if the one before it threw.
                MyLog.d(TAG, "SystemProperties", e);
                try {
                    int[] ret2 = new int[]{0, 0};
                    Class HwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                    ret2 = (int[]) get.invoke(HwNotchSizeUtil);

                    // Element 0 of the returned size is checked, and a positive value counts as a
                    // notch.
                    if (ret2[0] > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (ClassNotFoundException e1) {
                    Log.e("test", "getNotchSize ClassNotFoundException");
                } catch (NoSuchMethodException e1) {
                    Log.e("test", "getNotchSize NoSuchMethodException");
                } catch (Exception e1) {
                    Log.e("test", "getNotchSize Exception");
                }
                try {
                    Class FtFeature = Class.forName("android.util.FtFeature");
                    Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                    // The feature ID is passed as given, and the boolean result is returned
                    // directly.
                    boolean isSupport = (boolean) get.invoke(FtFeature, 0x00000020);
                    return isSupport;
                } catch (ClassNotFoundException e1) {
                    Log.e("test", "hasNotchInScreen ClassNotFoundException");
                } catch (NoSuchMethodException e1) {
                    Log.e("test", "hasNotchInScreen NoSuchMethodException");
                } catch (Exception e1) {
                    Log.e("test", "hasNotchInScreen Exception");
                }
                // The last resort is a package-manager system-feature query, which returns false
                // when the feature is not declared.
                return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
        }
    }
}
