/*
 * Shows a toast from a string resource or text using the application context, and returns the
 * shown toast to the caller.
 */
package com.pt.leo.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastHelper {

    public static Toast show(Context context, @StringRes int resId, int duration) {
        return show(context, context.getString(resId), duration);
    }

    public static Toast show(Context context, CharSequence text, int duration) {
        // The application context keeps the toast from holding on to a short-lived activity
        // context.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
        return toast;
    }
}
