package com.pt.leo.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.MainActivityViewModel;
import com.pt.leo.util.PrefUtils;

public class PermissionDialog extends Dialog {
    Context mContext;
    MainActivityViewModel mainActivityViewModel;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.deny_button)
    TextView denyButton;

    public PermissionDialog(Context context) {
        super(context, R.style.UpdateDialog);
        mContext = context;
        if (mContext instanceof MainActivity) {
            mainActivityViewModel = ViewModelProviders.of(((MainActivity) mContext)).get(MainActivityViewModel.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        ButterKnife.bind(this);

        String permissionContent = getContext().getString(R.string.permission_content);
        SpannableString spannableString = new SpannableString(permissionContent);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //用户协议要跳转
                NavigationHelper.startAgreementActivity(getContext());
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私政策要跳转
                NavigationHelper.startPrivationActivity(getContext());
            }
        };
        spannableString.setSpan(clickableSpan1, 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 55, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.setPermissionConfirmed();
                AnalyticsAgent.onEvent(getContext(),"permission_dialog_confirm", "permission_dialog_confirm");
                mainActivityViewModel.mRequestPermission.action(null);
                dismiss();
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                GuideManager.getInstance().tryShowGuide((MainActivity) mContext,
                        PermissionGuideHelper.GUIDE_TAG_PERMISSION_RETAIN);
            }
        });

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
        AnalyticsAgent.onEvent(getContext(),"permission_dialog_exposure", "permission_dialog_exposure");
    }

    @Override
    public void onBackPressed() {
        if(mainActivityViewModel!=null)
            mainActivityViewModel.mFinish.action(null);
    }

    @Override
    public void show(){
        super.show();
        mainActivityViewModel.setShowingDialog(true);
    }

    @Override
    public void dismiss(){
        super.dismiss();
        if(PrefUtils.getPermissionConfirmed())
            mainActivityViewModel.setShowingDialog(false);
    }
}
