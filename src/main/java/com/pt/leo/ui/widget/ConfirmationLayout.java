/*
 * Wraps an AlertDialog for confirming an action: show() builds it from the caller's message and
 * button labels. Only the positive button calls the listener; the negative button has no handler
 * and just dismisses the dialog.
 */
package com.pt.leo.ui.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 确认对话框（删除等操作前）
 */
public class ConfirmationLayout {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final Context mContext;

    public ConfirmationLayout(Context context) {
        mContext = context;
    }

    public void show(ConfirmListener listener, String confirm, String cancel, String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(cancel, null)
                .show();
    }
}
