/*
 * Collects feedback text and optional contact details and sends them to the server. Tapping submit
 * builds a FeedBackItem from the trimmed fields and rejects empty content with a toast. Otherwise
 * it posts the item on the io scheduler and handles the answer on the main thread: success closes
 * the page, while any other result or an error shows a network toast. Requests are held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.model.FeedBackItem;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈：内容和联系方式提交到 /user/addFeedback
 */
public class FeedbackActivity extends BaseActivity {
    private static final String TAG = "FeedbackActivity";

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private EditText mContent;
    private EditText mContact;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContent = findViewById(R.id.feedback_content);
        mContact = findViewById(R.id.feedback_contact);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        FeedBackItem item = new FeedBackItem();
        item.content = mContent.getText().toString().trim();
        item.contactMethod = mContact.getText().toString().trim();
        // No image is attached, so imgUrl is set to an empty string rather than left null.
        item.imgUrl = "";
        // The check runs after trimming, so input that is only spaces counts as empty and no
        // request is made.
        if (TextUtils.isEmpty(item.content)) {
            ToastHelper.show(this, R.string.feedback_empty, Toast.LENGTH_SHORT);
            return;
        }
        mCompositeDisposable.add(new PublishRequest().requestPublishFeedbackPost(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A response that arrives but fails ResponseHelper's success check is treated
                    // like a network failure, and the page stays open so the user can submit
                    // again.
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        ToastHelper.show(this, R.string.feedback_success, Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastHelper.show(this, R.string.network_error_toast, Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    MyLog.e(throwable, TAG + " submit error");
                    ToastHelper.show(this, R.string.network_error_toast, Toast.LENGTH_SHORT);
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }
}
