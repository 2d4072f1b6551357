/*
 * A full-screen dialog that asks the user to review the app. The main button copies a random
 * prepared comment to the clipboard and opens the market comment page. The secondary button opens
 * feedback. The close button and the back key record through GuideHelper that the guide was
 * closed. show and dismiss copy the dialog's visibility into the activity's MainActivityViewModel,
 * and the constructor casts its context to BaseActivity, so the dialog must be created from one.
 */
package com.pt.leo.update;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.loginentry.GuideHelper;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.MainActivityViewModel;

public class CommentGuideDialog extends Dialog {

    private TextView mTitle;
    private TextView mButton;
    private TextView mSubButton;
    private ImageView mCloseButton;
    private MainActivityViewModel mMainFeedViewModel;
    private static final String LABEL = "xlx_comment_recommend";

    public CommentGuideDialog(Context context) {
        super(context, R.style.UpdateDialog);
        // The view model is taken from the activity's ViewModel store, so this is the same
        // instance the rest of that activity sees.
        mMainFeedViewModel = ViewModelProviders.of((BaseActivity) context).get(MainActivityViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The layout-fullscreen flag, together with FLAG_FULLSCREEN and the MATCH_PARENT size set
        // at the end of onCreate, lets the dialog cover the whole screen, status bar area
        // included.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.comment_guide_dialog);

        mTitle = findViewById(R.id.title);
        mButton = findViewById(R.id.button);
        mSubButton = findViewById(R.id.sub_button);
        mCloseButton = findViewById(R.id.close);

        final String appName = getContext().getString(R.string.app_name);
        mTitle.setText(getContext().getString(R.string.comment_guide_dialog_title, appName));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsAgent.onEvent(getContext(), "comment_guide_button_click", "comment_guide_button_click");
                // The clipboard is filled before the app hands off to the market page, so the
                // comment is ready to paste there; unlike the close button, this path does not
                // call markCommentGuideClose.
                setRecommendComment2ClipBoardRandom();
                NavigationHelper.jumpToMarketCommentPage(getContext());
                dismiss();
            }
        });

        mSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsAgent.onEvent(getContext(), "comment_guide_feedback_click", "comment_guide_feedback_click");
                // Dismissing first clears the view model's showing flag before the feedback screen
                // opens.
                dismiss();
                NavigationHelper.startFeedbackActivity(getContext());
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideHelper.markCommentGuideClose();
                dismiss();
            }
        });

        // These window attributes replace the size from the dialog style and must be applied after
        // setContentView.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(attributes);
    }

    @Override
    public void onBackPressed() {
        GuideHelper.markCommentGuideClose();
        super.onBackPressed();
    }

    private void setRecommendComment2ClipBoardRandom() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(LABEL, getRandomComment());
        clipboard.setPrimaryClip(clip);
    }

    private String getRandomComment() {
        Resources resources = getContext().getResources();
        String[] comments = resources.getStringArray(R.array.good_comment_list);
        // Math.random() is in the range [0,1), so the index runs from 0 to length-1; with 5
        // comments, 0.73 gives index 3. An empty array would fail at the lookup.
        int index = (int)(Math.random() * comments.length);
        return comments[index];
    }

    @Override
    public void show() {
        super.show();
        // The flag turns true only after the dialog is shown, and dismiss clears it on every
        // dismissal, including the ones the buttons trigger.
        mMainFeedViewModel.setShowingDialog(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mMainFeedViewModel.setShowingDialog(false);
    }
}
