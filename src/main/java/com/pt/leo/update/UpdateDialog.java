/*
 * A full-screen update prompt built from a layout and a list of view ids given by the caller. Each
 * listed view sends its click through onClick to the listener that onCreate installs: the close
 * button dismisses the dialog, and the confirm button dismisses it and starts
 * UpdateGuideHelper.tryUpdate. The release notes come from UpdateRepository's current update data,
 * with each semicolon turned into a line break. show and dismiss copy the dialog's visibility into
 * the activity's MainActivityViewModel, and the context must be a BaseActivity.
 */
package com.pt.leo.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.repository.UpdateRepository;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.MainActivityViewModel;

public class UpdateDialog extends Dialog implements
        android.view.View.OnClickListener {

    public static final String TAG = "UpdateDialog";

    private Context context;

    private OnCenterItemClickListener listener;
    /**
     * These are ids of views inside layoutResID that get this dialog as their click listener;
     * every id must exist in the layout, or findViewById returns null in onCreate.
     */
    private int[] listenedItems;
    private int layoutResID;
    private MainActivityViewModel mMainFeedViewModel;

    /**
     * 自定义布局的构造方法
     */
    public UpdateDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        mMainFeedViewModel = ViewModelProviders.of((BaseActivity) context).get(MainActivityViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        setContentView(layoutResID);

        ((Activity) context).getWindowManager()
                .getDefaultDisplay();

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

        setCanceledOnTouchOutside(true);

        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }

        // The layout must contain a TextView with the id updataversion_msg.
        final TextView content = (TextView) findViewById(R.id.updataversion_msg);
        // After the first layout, this fixes the text's height to the line count it wrapped to;
        // notes that wrap to 4 lines get setLines(4). The listener then removes itself, so this
        // runs only once.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int lines = content.getLineCount();
                content.setLines(lines);
                content.requestLayout();
            }
        });

        // The repository must already hold update data when the dialog is created, because its
        // current value is read directly here.
        String apkInfo = formatUpdateContent(UpdateRepository.getInstance().mUpdateData.getCurrentValue().content);
        Log.d(TAG, "update apk information is " + apkInfo);
        content.setText(apkInfo);

        // onCreate runs on the first show, so this replaces any listener set earlier; clicks on
        // ids other than these two do nothing.
        this.setOnCenterItemClickListener((view1, v) -> {
            switch (v.getId()) {
                case R.id.update_close_button:  // 关闭按钮
                    dismiss();
                    break;
                case R.id.dialog_sure: // 确定按钮
                    // The dialog is dismissed before the download starts, so the showing flag is
                    // cleared first.
                    dismiss();
                    UpdateGuideHelper.tryUpdate(context);
                    break;
            }
        });
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click can only reach this method after onCreate, which has already set listener.
        listener.OnCenterItemClick(this, v);
    }

    @Override
    public void show() {
        super.show();
        mMainFeedViewModel.setShowingDialog(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mMainFeedViewModel.setShowingDialog(false);
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(UpdateDialog dialog, View view);
    }

    /**
     * Splits the text on ';' and joins the parts with newlines, so "Fix bugs;Faster start" becomes
     * two lines. Null or empty text gives "", and split drops trailing empty parts, so "a;b;"
     * gives two lines.
     */
    private static String formatUpdateContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String[] contents = content.split(";");
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            builder.append(contents[i]);
            if (i != contents.length - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
