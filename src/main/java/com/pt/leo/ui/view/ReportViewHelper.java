/*
 * Shows a list dialog of report reasons for a content id or a user id, then posts the chosen
 * reason through ReportRepository.
 */
package com.pt.leo.ui.view;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pt.leo.R;
import com.pt.leo.repository.ReportRepository;
import com.pt.leo.ui.ToastHelper;

/**
 * 举报内容或用户：选择原因（ReportItem 的类型 1..7）后提交
 */
public class ReportViewHelper {
    public static final int TYPE_USER = 0;
    public static final int TYPE_CONTENT = 1;

    private final Context mContext;
    private final String mId;
    private final int mType;

    /**
     * @param type {@link #TYPE_CONTENT} 举报内容（id 为内容 id），{@link #TYPE_USER} 举报用户
     */
    public ReportViewHelper(Context context, String id, int type) {
        mContext = context;
        mId = id;
        mType = type;
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.report)
                .setItems(R.array.report_reasons, (dialog, which) -> {
                    ReportRepository repository = new ReportRepository();
                    if (mType == TYPE_CONTENT) {
                        // The reason code is the item's position plus one, so the first listed
                        // reason sends 1 and the seventh sends 7.
                        repository.postContentReport(mId, which + 1);
                    } else {
                        repository.postUserReport(mId, which + 1);
                    }
                    // The toast follows the repository call directly; nothing here waits for or
                    // checks a result.
                    ToastHelper.show(mContext, R.string.report_success, Toast.LENGTH_SHORT);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
