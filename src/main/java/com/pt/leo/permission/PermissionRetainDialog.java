package com.pt.leo.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.MainActivityViewModel;
import com.pt.leo.util.PrefUtils;

public class PermissionRetainDialog extends Dialog {
    MainActivityViewModel mainActivityViewModel;

    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.deny_button)
    TextView denyButton;

    public PermissionRetainDialog(Context context) {
        super(context, R.style.UpdateDialog);
        if (context instanceof MainActivity) {
            mainActivityViewModel = ViewModelProviders.of(((MainActivity) context)).get(MainActivityViewModel.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_retain_dialog);
        ButterKnife.bind(this);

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
                if(mainActivityViewModel!=null)
                    mainActivityViewModel.mFinish.action(null);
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
        if(mainActivityViewModel!=null){
            dismiss();
            mainActivityViewModel.mFinish.action(null);
        }
    }

    @Override
    public void show(){
        super.show();
        mainActivityViewModel.setShowingDialog(true);
    }

    @Override
    public void dismiss(){
        super.dismiss();
        mainActivityViewModel.setShowingDialog(false);
    }
}
