/*
 * Lets the signed-in user edit nickname, profile text, sex and avatar, then saves them. User info
 * arrives through the UserViewModel LiveData, fills the form and is kept as the baseline for later
 * comparison. A new avatar is picked through MediaPickerBuilder, cropped with CropImage and held
 * as a local Uri until saving. Saving builds a UserInfo from the form and closes the screen if
 * nothing changed. Otherwise it uploads a new avatar first, if there is one, and then sends the
 * fields through UserSelfRepository. Three icon views mirror the gender RadioGroup, and all Rx
 * subscriptions share one CompositeDisposable that is cleared on destroy.
 */
package com.pt.leo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.data.UserInfo;
import com.pt.leo.fds.FDSClientUtil;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.mediapicker.MediaPickerBuilder;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.viewmodel.UserViewModel;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterEditFragment extends BaseFragment {
    @BindView(R.id.radioGroup_gender)
    RadioGroup radioGroup;
    @BindView(R.id.edit_avatar)
    SimpleDraweeView editAvatar;
    @BindView(R.id.edit_nick)
    EditText editNick;
    @BindView(R.id.etit_user_desc)
    EditText editProfile;
    @BindView(R.id.save_edit)
    ImageView saveTextBt;
    @BindView(R.id.radioButton_male_ic)
    ImageView radioButtonMale_ic;
    @BindView(R.id.radioButton_female_ic)
    ImageView radioButtonFemale_ic;
    @BindView(R.id.radioButton_secret_ic)
    ImageView radioButtonSecret_ic;
    /**
     * Also used as the analytics page name and as a prefix in log messages.
     */
    private String TAG = "UserCenterEditFragment";
    UserViewModel viewModel;
    /**
     * Sex values as they appear in UserInfo. updateRadioGroup turns them into button checks, and
     * sexMap turns the checked button back into one of them.
     */
    private static final String MALE = "男";
    private static final String FE_MALE = "女";
    private static final String SECRET_SEX = "保密";

    /**
     * Maps each radio button id to its sex value. It is filled by initSexMap and read on save.
     */
    Map<Integer, String> sexMap = new HashMap<>();
    /**
     * Local Uri of the cropped avatar. It stays null until a crop succeeds, and a non-null value
     * is what makes save upload a picture first.
     */
    private Uri mNewAvatar;
    /**
     * Last non-null UserInfo delivered by the view model. Save compares against it and copies
     * nickid and userid from it; it is null until the first value arrives.
     */
    private UserInfo mOriginUserInfo;
    /**
     * Created on the first save and reused by later saves, so every field is set again each time.
     */
    private UserInfo mNewUserInfo;
    private QMUITipDialog mLoadingTip;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static UserCenterEditFragment newInstance() {
        return new UserCenterEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UserCenterEdit");
    }

    @Override
    public void onDestroy() {
        // Disposing pending work stops upload callbacks from touching views or mActivity after the
        // fragment is gone.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSexMap();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handlerRadioCheck(checkedId);
            }
        });
        // RadioGroup.check does not fire the change listener when the id is already checked, so
        // the direct call keeps the icons right in that case. When the listener does fire, the
        // second call only repeats the same drawable swaps.
        radioButtonMale_ic.setOnClickListener(view -> {
            radioGroup.check(R.id.radioButton_male);
            handlerRadioCheck(R.id.radioButton_male);
        });
        radioButtonFemale_ic.setOnClickListener(view -> {
            radioGroup.check(R.id.radioButton_female);
            handlerRadioCheck(R.id.radioButton_female);
        });
        radioButtonSecret_ic.setOnClickListener(view -> {
            radioGroup.check(R.id.radioButton_secret);
            handlerRadioCheck(R.id.radioButton_secret);
        });
        viewModel = UserViewModel.get(this);
    }

    /**
     * Records which icon currently shows the checked drawable. It starts at male, so the first
     * change resets the male icon.
     */
    private int mPreviousCheck = CHECK_MALE;
    private static final int CHECK_MALE = 1;
    private static final int CHECK_FEMALE = 2;
    private static final int CHECK_SECRET = 3;
    /**
     * Resets the previously highlighted icon, then highlights the icon for checkedId and records
     * it. An id outside the three buttons, such as -1 for no selection, resets the old icon and
     * leaves mPreviousCheck as it was.
     */
    private void handlerRadioCheck(int checkedId){
        switch (mPreviousCheck){
            case CHECK_MALE:
                radioButtonMale_ic.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_edit_sex_normal));
                break;
            case CHECK_FEMALE:
                radioButtonFemale_ic.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_edit_sex_normal));
                break;
            case CHECK_SECRET:
                radioButtonSecret_ic.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_edit_sex_normal));
                break;
        }
        switch (checkedId){
            case R.id.radioButton_male:
                mPreviousCheck = CHECK_MALE;
                radioButtonMale_ic.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_edit_sex_checked));
                break;
            case R.id.radioButton_female:
                mPreviousCheck = CHECK_FEMALE;
                radioButtonFemale_ic.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_edit_sex_checked));
                break;
            case R.id.radioButton_secret:
                mPreviousCheck = CHECK_SECRET;
                radioButtonSecret_ic.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_edit_sex_checked));
                break;
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_user_center_edit;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        AnalyticsAgent.onPageStart(TAG);

        // Every non-null value refreshes the form and replaces the baseline. A null value means
        // nothing is cached yet.
        final Observer<UserInfo> userInfoObserver = new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                if (userInfo == null) {
                    // Asks the repository to fetch info for the user currently held by the view
                    // model.
                    UserSelfRepository.getInstance().fetchUserInfo(viewModel.getUser().getValue());
                } else {
                    mOriginUserInfo = userInfo;
                    updateUi(userInfo);
                }
            }
        };

        viewModel.getUserInfo().observe(this, userInfoObserver);

    }

    private void updateUi(UserInfo userInfo) {
        try {
            editAvatar.setImageURI(userInfo.getHeadurl());
            editNick.setText(userInfo.getNickname());
            editProfile.setText(userInfo.getProfile());
            // updateRadioGroup switches on the string, so a null sex throws and is logged by the
            // catch below. Because it runs last, the avatar, nickname and profile are already
            // filled in by then.
            updateRadioGroup(userInfo.getSex());
        } catch (Exception e) {
            MyLog.e(e, TAG + "update ui happens exception");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, requestCode + "|" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 carries the media picker's selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            List<Uri> result = MediaPickerBuilder.obtainResult(data);
            if (result != null && !result.isEmpty()) {
                // Only the first picked Uri is cropped. The crop is fixed at 1:1 with an oval
                // overlay and no rotation or flipping, and its result returns to this fragment
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(result.get(0)).setAllowRotation(false).setAllowFlipping(false).setCropMenuCropButtonTitle(getResources().getString(android.R.string.ok)).setAspectRatio(1, 1).setFixAspectRatio(true).setCropShape(CropImageView.CropShape.OVAL).start(getContext(), this);
            } else {
                //select nothing
                ToastHelper.show(getContext(), R.string.failed_pick_user_avatar, Toast.LENGTH_LONG);
            }
            // Returning here keeps a picker result from reaching the crop branch.
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
            // A cancelled crop matches neither branch, so any earlier mNewAvatar is kept.
            if (resultCode == Activity.RESULT_OK) {
                mNewAvatar = cropResult.getUri();
                editAvatar.setImageURI(mNewAvatar);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Throwable error = cropResult.getError();
                MyLog.e(error, "image crop");
                ToastHelper.show(mActivity, R.string.failed_pick_user_avatar, Toast.LENGTH_LONG);
            }
        }
    }

    @OnClick(R.id.edit_close)
    public void onCloseClick() {
        mActivity.finish();
    }

    @OnClick(R.id.edit_avatar)
    public void onAvatarClick() {
        //show select picture dialog
        if (!AndroidUtils.hasExternalStoragePermission(getContext())) {
            AndroidUtils.showExternalStoragePermissionGuide(this);
            return;
        }

        // Runs only once storage permission is held; otherwise the guide is shown and no picker
        // starts.
        MediaPickerBuilder.from(this).start();
    }

    @OnClick(R.id.save_edit)
    public void onSaveClicked() {
        // Disabled to block repeated taps while saving. Each failure path turns it back on, either
        // directly or through hideLoading.
        saveTextBt.setClickable(false);
        String newNick = editNick.getText().toString().trim();
        String newProfile = editProfile.getText().toString().trim();
        if (TextUtils.isEmpty(newNick)) {
            ToastHelper.show(getContext(), getResources().getString(R.string.edit_user_center_nick_name_not_write), Toast.LENGTH_LONG);
            saveTextBt.setClickable(true);
            return;
        }
        if (mNewUserInfo == null) {
            mNewUserInfo = new UserInfo();
        }
        // With no baseline loaded, both ids are sent as empty strings.
        mNewUserInfo.setNickid(mOriginUserInfo == null ? "" : mOriginUserInfo.getNickid());
        mNewUserInfo.setUserid(mOriginUserInfo == null ? "" : mOriginUserInfo.getUserid());
        mNewUserInfo.setNickname(newNick);
        mNewUserInfo.setProfile(newProfile);
        // If no button is checked, getCheckedRadioButtonId returns -1, which has no entry in the
        // map, so sex becomes null.
        mNewUserInfo.setSex(sexMap.get(radioGroup.getCheckedRadioButtonId()));

        // The local crop Uri is stored here for now so the comparison below sees the avatar
        // change. It is replaced by the uploaded URL before the request is sent.
        if (mNewAvatar != null) {
            mNewUserInfo.setHeadurl(mNewAvatar.toString());
        } else if (mOriginUserInfo != null) {
            mNewUserInfo.setHeadurl(mOriginUserInfo.getHeadurl());
        }

        // When nothing changed, the screen closes without a request. The button stays disabled
        // because the activity is finishing.
        if (mNewUserInfo.areContentSame(mOriginUserInfo)) {
            //no data changed
            getActivity().finish();
            return;
        }


        showLoading();
        // For example, an edited nickname with no new picture skips the upload and goes straight
        // to uploadUserInfo.
        boolean avatarChanged = mNewAvatar != null;

        if (avatarChanged) {
            List<Uri> uris = new ArrayList<>();
            uris.add(mNewAvatar);
            // Uploads the single cropped picture and takes the first entry of the result as its
            // URL.
            mDisposables.add(FDSClientUtil.uploadPictures(App.getContext(), uris, 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        String avatarUrl = result.get(0);
                        mNewUserInfo.setHeadurl(avatarUrl);
                        // An empty URL counts as a failed upload, so no info request is sent.
                        if (TextUtils.isEmpty(avatarUrl)) {
                            ToastHelper.show(getContext(),getContext().getString(R.string.failed_upload_user_avatar), Toast.LENGTH_LONG);
                            hideLoading();
                            return;
                        }
                        uploadUserInfo();
                    }, error -> {
                        ToastHelper.show(getContext(), R.string.failed_upload_user_avatar, Toast.LENGTH_LONG);
                        hideLoading();
                    }));
        } else {
            uploadUserInfo();
        }
    }

    private void showLoading() {
        Context context = getContext();
        // Builds a new dialog on each call; hideLoading dismisses whichever one was created last.
        mLoadingTip = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(context.getResources().getString(R.string.edit_user_info_progress))
                .create();
        mLoadingTip.show();
    }

    private void hideLoading() {
        // Re-enables saving, so every path through hideLoading allows another attempt.
        saveTextBt.setClickable(true);
        if (mLoadingTip != null) {
            mLoadingTip.dismiss();
        }
    }

    private void uploadUserInfo() {
        mDisposables.add(UserSelfRepository.getInstance().updateMyUserInfo(mNewUserInfo.getNickname(), mNewUserInfo.getHeadurl(), mNewUserInfo.getSex(), mNewUserInfo.getProfile())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(result -> {
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        UserSelfRepository.getInstance().updateUserInfo(mNewUserInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideLoading();
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        ToastHelper.show(UserCenterEditFragment.this.getContext(), UserCenterEditFragment.this.getContext().getString(R.string.edit_user_center_info_success), Toast.LENGTH_LONG);
                        mActivity.finish();
                    } else {
                        // On a failed response, the server's desc text is shown and the screen
                        // stays open so the user can retry.
                        ToastHelper.show(UserCenterEditFragment.this.getContext(), result.desc, Toast.LENGTH_LONG);
                    }
                }, error -> {
                    hideLoading();
                    ToastHelper.show(UserCenterEditFragment.this.getContext(), UserCenterEditFragment.this.getContext().getString(R.string.edit_user_center_info_error), Toast.LENGTH_SHORT);
                }));
    }

    /**
     * Values other than the male and female strings, including the secret value, check the secret
     * button. Checking a button fires the group listener, which updates the icons.
     */
    private void updateRadioGroup(String sex) {
        switch (sex) {
            case MALE:
                radioGroup.check(R.id.radioButton_male);
                break;
            case FE_MALE:
                radioGroup.check(R.id.radioButton_female);
                break;
            default:
                radioGroup.check(R.id.radioButton_secret);
                break;
        }
    }

    private void initSexMap() {
        // Clearing before refilling leaves exactly the three entries, however often this runs.
        sexMap.clear();
        sexMap.put(R.id.radioButton_male, MALE);
        sexMap.put(R.id.radioButton_female, FE_MALE);
        sexMap.put(R.id.radioButton_secret, SECRET_SEX);
    }
}
