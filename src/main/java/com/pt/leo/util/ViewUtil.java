/*
 * Small view helpers: dp-to-pixel conversion, color placeholder drawables, and walking a Context's
 * wrapper chain to its Activity.
 */
package com.pt.leo.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LifecycleOwner;

import com.pt.leo.R;

public class ViewUtil {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getRandomPlaceholderDrawable(Context context) {
        int len = sPlaceHolder.length;
        // Cycles through the four colors rather than picking one at random. Because the index
        // advances before use, the first call returns placeholder_2; the index is shared static
        // state.
        sPlaceholderIndex++;
        if (sPlaceholderIndex >= len) {
            sPlaceholderIndex = 0;
        }

        return new ColorDrawable(context.getResources().getColor(sPlaceHolder[sPlaceholderIndex]));
    }

    public static Drawable getDefaultBlackDrawable(Context context) {
        return new ColorDrawable(context.getResources().getColor(R.color.black));
    }

    public static Drawable getDefaultImagePlaceholder(Context context){
        return new ColorDrawable(context.getResources().getColor(R.color.image_gray_placeholder));
    }

    private static int[] sPlaceHolder = {R.color.placeholder_1, R.color.placeholder_2,
            R.color.placeholder_3, R.color.placeholder_4};
    private static int sPlaceholderIndex = 0;


    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        else if (context instanceof ContextWrapper) {
            // Each ContextWrapper is unwrapped in turn; a context that is neither an Activity nor
            // a wrapper ends in null.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static LifecycleOwner findLifecycleOwner(Context context) {
        Activity activity = findActivity(context);
        // The Activity must implement LifecycleOwner, or this cast throws ClassCastException.
        return activity == null ? null : (LifecycleOwner) activity;
    }
}
