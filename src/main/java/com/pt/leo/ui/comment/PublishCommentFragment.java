/*
 * Hosts a bottom-anchored comment composer in a dialog fragment, where the user types text and
 * attaches either up to nine images per pick or a single video, then publishes through a
 * caller-supplied listener. Every text edit, attachment change or removal recomputes the publish
 * button state, the content type and the draft pushed to the listener, so the caller always holds
 * the current text, media list and type. Picked media URIs are turned into media records on an IO
 * thread and merged into a horizontal thumbnail list on the main thread. On dismiss, the text and
 * whether publish was pressed go to a static content listener, and the fragment then resets its
 * state. The reply hint and content listener are static fields set by the factory methods before
 * the dialog is built.
 */
package com.pt.leo.ui.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.mediapicker.MediaPickerBuilder;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.MyLog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class PublishCommentFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PublishCommentFragment";
    /**
     * Distinct request codes let onActivityResult tell an image pick from a video pick and ignore
     * results that belong to other requests.
     */
    private static final int REQUEST_PICKER_IMAGE_COMMENT = 101;
    private static final int REQUEST_PICKER_VIDEO_COMMENT = 102;

    /**
     * The one pending media lookup; a new pick disposes it before starting another, so only the
     * newest selection is applied, and onDestroy disposes it so no callback runs after the
     * fragment is destroyed.
     */
    private Disposable mQueryLocalMediaInfo;
    private EditText mCommentEdit;
    private ImageView mCommentPublish;
    private MediaItemAdapter mMediaItemAdapter;
    /**
     * Static, so it is shared by every instance: the hint overload sets it before showing, and
     * createInputDialog clears it once applied, so a hint affects only the next dialog built.
     */
    private static String mReplyPersonHint;

    private PublishListener mPublishListener;
    /**
     * Static, so each call to showPublishCommentFragment replaces the listener that onDismiss
     * reports to, whichever instance is dismissed.
     */
    private static UpdateContentListener sUpdateContentListener;
    /**
     * Mirror of the edit text, refreshed by the text watcher; updatePublishBtn, onCommentUpdate
     * and onContentChanged read it rather than the view.
     */
    private String mContentText;

    private boolean mEnableVideoUpload = true;

    /**
     * Set only by onPublishBtnClicked just before dismiss, so onDismiss can tell the content
     * listener whether the dialog closed by publishing; reset to false right after that report.
     */
    private boolean isPublish;

    /**
     * 0 means nothing entered, 1 text only, 2 images, 3 a video; recomputed by onContentChanged
     * and passed to both publish listener callbacks.
     */
    private int mContentType = 0;

    private final TextWatcher mInputWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every keystroke re-evaluates the button, pushes the draft to the listener and
            // recomputes the content type, so the listener never waits for dismiss to see edits.
            mContentText = editable != null ? editable.toString() : null;
            updatePublishBtn();
            onCommentUpdate();
            onContentChanged();
        }
    };

    /**
     * Builds a new fragment, wires both listeners and the video flag, then shows it with the tag
     * "DialogFragment"; the content listener is stored statically, not on the instance.
     */
    public static DialogFragment showPublishCommentFragment(FragmentManager manager, PublishListener publishListener,
                                                            UpdateContentListener updateContentListener, boolean enableVideoUpload) {
        DialogFragment fragment = new PublishCommentFragment();
        sUpdateContentListener = updateContentListener;
        ((PublishCommentFragment) fragment).setPublishListener(publishListener);
        if (!enableVideoUpload) {
            ((PublishCommentFragment) fragment).enableVideoUpload(false);
        }
        // A freshly constructed fragment has no dialog yet, so this check passes and show is
        // called.
        if (fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
            fragment.show(manager, DialogFragment.class.getSimpleName());
        }
        return fragment;
    }

    public static DialogFragment showPublishCommentFragment(FragmentManager manager, PublishListener publishListener, UpdateContentListener updateContentListener,
                                                            String replyPersonHint, boolean enableVideoUpload) {
        // The hint is parked in the static field and read later by createInputDialog, which runs
        // only after show; it must be set before the call below.
        mReplyPersonHint = replyPersonHint;
        return showPublishCommentFragment(manager, publishListener, updateContentListener, enableVideoUpload);
    }

    public void setPublishListener(PublishListener publishListener) {
        this.mPublishListener = publishListener;
    }

    public void enableVideoUpload(boolean enable) {
        mEnableVideoUpload = enable;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

        // The listener is called before clear() empties the edit text, so it receives the text as
        // typed, for example "nice" with isPublish true after a publish, or the unsent draft with
        // false.
        if (sUpdateContentListener != null) {
            sUpdateContentListener.onKeyBoardHide(mCommentEdit.getText() == null ? "" : mCommentEdit.getText().toString(), isPublish);
        }

        isPublish = false;
        // Resets the listener, text, media and type so nothing from this session leaks into later
        // callbacks.
        clear();
        super.onDismiss(dialog);
        MyLog.i("PublishCommentFragment onKeyBoardHide");
    }

    public void clear() {
        mPublishListener = null;
        if (mCommentEdit != null) {
            // The watcher is removed before setText(""), so clearing the text does not fire
            // afterTextChanged, update the button or push an empty draft.
            mCommentEdit.removeTextChangedListener(mInputWatch);
            mCommentEdit.clearFocus();
            mCommentEdit.setText("");
        }
        mMediaItemAdapter.setMediaData(Collections.EMPTY_LIST);
        mContentType = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCommentEdit exists only once createInputDialog has run, so the keyboard is requested
        // only when the dialog view is there.
        if (mCommentEdit != null) {
            setSoftKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any in-flight media lookup so its subscriber never touches the adapter or views
        // after destruction.
        if (mQueryLocalMediaInfo != null) {
            mQueryLocalMediaInfo.dispose();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return createInputDialog();
    }

    private Dialog createInputDialog() {
        MyLog.i("PublishCommentFragment createInputDialog");
        // BottomDialog style plus the window settings below make a full-width panel pinned to the
        // bottom with no dimming of the screen behind it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.publish_comment_input_container);
        dialog.setCanceledOnTouchOutside(true);

        mCommentEdit = dialog.findViewById(R.id.comment_edit_text);
        // Formats the reply hint with the person's name into the edit text's hint, then clears the
        // static value so the next dialog falls back to the layout's own hint.
        if (!TextUtils.isEmpty(mReplyPersonHint)) {
            mCommentEdit.setHint(getContext().getResources().getString(R.string.comment_reply_2rd_hint, mReplyPersonHint));
            mReplyPersonHint = null;
        }
        View picBtn = dialog.findViewById(R.id.comment_pic_btn);
        View videoBtn = dialog.findViewById(R.id.comment_video_btn);
        // With video disabled the button is hidden and never gets a click listener, so
        // onVideoBtnClicked is unreachable.
        if (mEnableVideoUpload) {
            videoBtn.setOnClickListener(this);
        } else {
            videoBtn.setVisibility(View.GONE);
        }
        mCommentPublish = dialog.findViewById(R.id.comment_publish_btn);
        RecyclerView picList = dialog.findViewById(R.id.comment_pic_list);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            window.setAttributes(params);

            //  将dialog内容背景色设为透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The watcher is attached before the cached draft is restored below, so restoring the text
        // also fires afterTextChanged and updates mContentText, the button and the listener.
        mCommentEdit.addTextChangedListener(mInputWatch);
        picBtn.setOnClickListener(this);
        mCommentPublish.setOnClickListener(this);
        picList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter must exist before the cached text is set, because the watcher's
        // updatePublishBtn and onContentChanged read it.
        mMediaItemAdapter = new MediaItemAdapter(picList, new MediaItemVH.onImageCloseListener() {
            @Override
            public void onImageClose(int position) {
                // getAdapterPosition can be -1 while the item is being removed or laid out, so the
                // index is range-checked before removing from the list.
                if (mMediaItemAdapter.mMediaData != null && position >= 0 && position < mMediaItemAdapter.mMediaData.size()) {
                    mMediaItemAdapter.mMediaData.remove(position);
                    mMediaItemAdapter.notifyItemRemoved(position);
                }
                mMediaItemAdapter.updateRecyclerView();
                updatePublishBtn();
                onCommentUpdate();
                onContentChanged();
            }
        });

        // 加载缓存内容
        if (mPublishListener != null) {
            // Restores a draft the listener kept from an earlier session, for example text "hi"
            // with two images, into the edit text and thumbnail list.
            CommentPublishCache.PublishCache withoutCache = mPublishListener.getWithoutPublishCache();
            if (withoutCache != null) {
                mCommentEdit.setText(withoutCache.text);
                mMediaItemAdapter.setMediaData(withoutCache.mediaData);
            }
        }
        picList.setAdapter(mMediaItemAdapter);
        // Called once more after the adapter is attached, so a restored media-only draft with no
        // text still enables the button.
        updatePublishBtn();
        return dialog;
    }

    private void setSoftKeyboard() {
        MyLog.i("PublishCommentFragment setSoftKeyboard");
        mCommentEdit.setFocusable(true);
        mCommentEdit.setFocusableInTouchMode(true);
        //请求获得焦点
        mCommentEdit.requestFocus();
        // The keyboard may not show until the field is laid out, so each layout pass retries
        // showSoftInput and removes this listener only after the request succeeds.
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can arrive after the fragment has lost its activity, where
                // getActivity() would be null in showSoftInput.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                boolean isShowSuccess = showSoftInput(mCommentEdit);
                if (isShowSuccess) {
                    mCommentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private boolean showSoftInput(EditText editText) {
        MyLog.i("PublishCommentFragment showSoftInput");
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示软键盘
        if (imm != null) {
            // Returns the input manager's own result, which the layout listener uses to decide
            // whether to keep retrying.
            return imm.showSoftInput(editText, 0);
        }
        return false;
    }

    private void dismissKeyboard(EditText editText) {
        MyLog.i("PublishCommentFragment dismissKeyboard");
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_pic_btn:
                onPicBtnClicked();
                break;

            case R.id.comment_video_btn:
                onVideoBtnClicked();
                break;

            case R.id.comment_publish_btn:
                onPublishBtnClicked();
                break;
        }
    }

    private void onVideoBtnClicked() {
        if (AndroidUtils.hasExternalStoragePermission(getContext())) {
            // Images and a video are exclusive: with images attached (type 2) the user must
            // confirm dropping them before the video picker opens; without storage permission the
            // guide is shown instead.
            if (mContentType == 2) {
                showConfirmDialog(R.string.publish_cancel_selected_image, R.string
                        .confirm, 0, (dialog, index) -> {
                    dialog.dismiss();
                    clearSelectedMedia();
                    requestVideoPicker();
                });
            } else {
                requestVideoPicker();
            }
        } else {
            AndroidUtils.showExternalStoragePermissionGuide(this);
        }
    }

    private void onPicBtnClicked() {
        if (AndroidUtils.hasExternalStoragePermission(getContext())) {
            // Mirror of the video case: an attached video (type 3) must be confirmed away before
            // images can be picked.
            if (mContentType == 3) {
                showConfirmDialog(R.string.publish_cancel_selected_video, R.string.confirm, 0,
                        (dialog, index) -> {
                            dialog.dismiss();
                            clearSelectedMedia();
                            requestImagePicker();
                        });
            } else {
                requestImagePicker();
            }
        } else {
            AndroidUtils.showExternalStoragePermissionGuide(this);
        }
    }

    private void requestVideoPicker() {
        MediaPickerBuilder.from(this)
                .startVideo(REQUEST_PICKER_VIDEO_COMMENT);
    }

    private void requestImagePicker() {
        // Each image pick allows up to 9 selections; later picks append to what is already
        // attached.
        MediaPickerBuilder.from(this)
                .setMaxSelectable(9)
                .startImage(REQUEST_PICKER_IMAGE_COMMENT);
    }

    /**
     * Empties the attachments, then recomputes the type before notifying the listener, so the
     * draft it receives carries the text-only or empty type.
     */
    private void clearSelectedMedia() {
        mMediaItemAdapter.setMediaData(Collections.EMPTY_LIST);
        onContentChanged();
        updatePublishBtn();
        onCommentUpdate();
    }

    /**
     * Shows a two-button message dialog: cancel only closes it, while the second button, styled
     * with style, runs listener.
     */
    private void showConfirmDialog(@StringRes int messageRes, @StringRes int btnRes, int style,
                                   QMUIDialogAction.ActionListener listener) {
        Context context = getContext();
        new QMUIDialog.MessageDialogBuilder(context)
                .setMessage(messageRes)
                .addAction(context.getResources().getString(R.string.cancel),
                        (dialog, index) -> dialog.dismiss())
                .addAction(0, context.getResources().getString(btnRes),
                        style, listener)
                .show();
    }

    private void onPublishBtnClicked() {
        if (NavigationHelper.checkLogin(getContext())) {

            // Set before dismiss so that onDismiss, triggered by dismiss(), reports this close as
            // a publish.
            isPublish = true;
            String commentContent = mCommentEdit.getText().toString();
            List<LocalMediaInfo> localMediaInfos = mMediaItemAdapter.getMediaData();
            // Hiding the keyboard and closing the dialog happen only when a listener received the
            // request; without a listener the dialog stays open.
            if (mPublishListener != null) {
                mPublishListener.onRequestPublish(commentContent, localMediaInfos, mContentType);
                dismissKeyboard(mCommentEdit);
                dismiss();
            }
        }
    }

    private void updatePublishBtn() {
        boolean enable = false;
        // Enabled when trimmed text is non-empty or media is attached: "   " with no media stays
        // disabled, while "   " with one image is enabled.
        if (!TextUtils.isEmpty(mContentText) && !TextUtils.isEmpty(mContentText.toString().trim())
                || mMediaItemAdapter.getItemCount() > 0) {
            enable = true;
        }
        if (enable) {
            mCommentPublish.setImageResource(R.drawable.ic_publish_post_enable);
        } else {
            mCommentPublish.setImageResource(R.drawable.ic_publish_post_disable);
        }
        mCommentPublish.setEnabled(enable);
        mCommentPublish.setClickable(enable);
    }

    private void onCommentUpdate() {
        if (mPublishListener != null) {
            List<LocalMediaInfo> localMediaInfos = mMediaItemAdapter.getMediaData();
            mPublishListener.onCommentEditUpdate(mContentText, localMediaInfos, mContentType);
        }
    }

    private void onContentChanged() {
        // The first item decides the type, since picks never mix kinds: a video pick clears the
        // list first and the pickers swap only after confirmation.
        if (mMediaItemAdapter.getMediaData() != null && !mMediaItemAdapter.getMediaData().isEmpty()) {
            final boolean isVideo = mMediaItemAdapter.getMediaData().get(0).isVideo();
            if (isVideo) {
                mContentType = 3;
            } else {
                //图片有可能是多张
                mContentType = 2;
            }
        } else {
            // With no media, any non-empty text, even spaces only, counts as type 1, though
            // updatePublishBtn would still keep the button disabled for spaces.
            if (!TextUtils.isEmpty(mContentText)) {
                mContentType = 1;
            } else {
                mContentType = 0;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for request codes this fragment did not send.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_PICKER_IMAGE_COMMENT
                && requestCode != REQUEST_PICKER_VIDEO_COMMENT)) {
            return;
        }
        List<Uri> selected = MediaPickerBuilder.obtainResult(data);

        if (selected != null && selected.size() > 0) {
            if (requestCode == REQUEST_PICKER_IMAGE_COMMENT) {
                updateSelectedLocalMediaInfo(selected, false);
            } else if (requestCode == REQUEST_PICKER_VIDEO_COMMENT) {
                updateSelectedLocalMediaInfo(selected, true);
            }
        }
    }

    /******************************************* media *****************************************************/
    private void updateSelectedLocalMediaInfo(List<Uri> uris, final boolean isVideo) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        if (mQueryLocalMediaInfo != null) {
            mQueryLocalMediaInfo.dispose();
        }
        // The background task holds the application context, not the fragment's, while it builds
        // media records from the URIs.
        final Context context = getContext().getApplicationContext();
        mQueryLocalMediaInfo = Single.create((SingleOnSubscribe<List<LocalMediaInfo>>) emitter -> {
            List<LocalMediaInfo> localMediaInfos = LocalMediaInfo.createLocalMediaInfos(context, uris, isVideo);
            emitter.onSuccess(localMediaInfos);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localMediaInfos -> {
                    if (localMediaInfos == null || localMediaInfos.isEmpty()) {
                        return;
                    }
                    // A video replaces everything attached, so picking a video after another video
                    // leaves just the new one.
                    if (isVideo) {
                        mMediaItemAdapter.getMediaData().clear();
                    }
                    // Images append to an existing selection, so three images then two more gives
                    // five; an empty list is replaced by the new one.
                    if (mMediaItemAdapter.getMediaData() != null && mMediaItemAdapter.getMediaData().size() > 0) {
                        mMediaItemAdapter.getMediaData().addAll(localMediaInfos);
                    } else {
                        mMediaItemAdapter.setMediaData(localMediaInfos);
                    }

                    // Rebinds the list to refresh the views and button, then recomputes the type;
                    // images added on top of text change the type from 1 to 2.
                    bindCommentImage(mMediaItemAdapter.getMediaData());
                    onContentChanged();
                }, throwable -> MyLog.i(TAG + " query local media info failed: " + throwable));
    }

    private void bindCommentImage(List<LocalMediaInfo> medias) {
        mMediaItemAdapter.setMediaData(medias);
        updatePublishBtn();
        onCommentUpdate();
    }

    /**
     * Shows the attached media as thumbnails and hides the whole RecyclerView whenever the list is
     * null or empty.
     */
    private static final class MediaItemAdapter extends RecyclerView.Adapter<MediaItemVH> {
        private RecyclerView mRecyclerView;
        private List<LocalMediaInfo> mMediaData;
        private MediaItemVH.onImageCloseListener mImageCloseListener;

        public MediaItemAdapter(RecyclerView recyclerView, MediaItemVH.onImageCloseListener closeListener) {
            mImageCloseListener = closeListener;
            mRecyclerView = recyclerView;
        }

        public void setMediaData(List<LocalMediaInfo> medias) {
            mMediaData = medias;
            updateRecyclerView();
            notifyDataSetChanged();
        }

        public List<LocalMediaInfo> getMediaData() {
            // Returns an empty list instead of null so callers can check size and iterate without
            // null checks.
            return mMediaData == null ? Collections.EMPTY_LIST : mMediaData;
        }

        private void updateRecyclerView() {
            if (mMediaData == null || mMediaData.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public MediaItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.publish_comment_media_item, parent, false);
            return new MediaItemVH(view, mImageCloseListener);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaItemVH holder, int position) {
            // Only the URI is bound; images and video both show through the same image view.
            holder.bindView(mMediaData.get(position).uri);
        }

        @Override
        public int getItemCount() {
            return mMediaData != null ? mMediaData.size() : 0;
        }
    }

    private static final class MediaItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private onImageCloseListener mImageCloseListener;
        private SimpleDraweeView mImageView;
        private View mCloseView;

        public MediaItemVH(@NonNull View itemView, onImageCloseListener closeListener) {
            super(itemView);
            mImageCloseListener = closeListener;
            mImageView = itemView.findViewById(R.id.image);
            mCloseView = itemView.findViewById(R.id.image_close);
            mCloseView.setOnClickListener(this);
        }

        public void bindView(Uri uri) {
            mImageView.setImageURI(uri);
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView && mImageCloseListener != null) {
                // Reports the item's current adapter position, not the one it was bound with, so
                // removals earlier in the list do not shift the target.
                mImageCloseListener.onImageClose(getAdapterPosition());
            }
        }

        public interface onImageCloseListener {
            void onImageClose(int position);
        }
    }

    /**
     * Receives the publish request, every draft change, and supplies any unsent draft to restore
     * when the dialog is built.
     */
    public interface PublishListener {
        boolean onRequestPublish(String text, List<LocalMediaInfo> volumeList, final int contentType);

        void onCommentEditUpdate(String text, List<LocalMediaInfo> volumeList, final int contentType);

        CommentPublishCache.PublishCache getWithoutPublishCache();
    }

    /**
     * Static callback told on every dismiss with the current text and whether publishing caused
     * the close.
     */
    public interface UpdateContentListener {
        /***
         * 输入框关闭的时候刷新文案
         * @param content
         */
        void onKeyBoardHide(String content, boolean isPublish);
    }
}
