/*
 * Opens the system content picker for images or videos from a fragment and turns the returned
 * Intent back into a list of Uris. The builder holds the fragment and a selection limit. The limit
 * only decides whether multiple selection is requested, not how many items come back. Results
 * arrive in the fragment's onActivityResult under the request code passed to start.
 */
package com.pt.leo.ui.mediapicker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用系统的文件选择选图片或视频，结果在 onActivityResult 里用 {@link #obtainResult(Intent)} 取出
 */
public class MediaPickerBuilder {
    private final Fragment mFragment;
    private int mMaxSelectable = 1;

    private MediaPickerBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public static MediaPickerBuilder from(Fragment fragment) {
        return new MediaPickerBuilder(fragment);
    }

    public MediaPickerBuilder setMaxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public void start() {
        // The no-argument start picks images under request code 100.
        startImage(100);
    }

    public void startImage(int requestCode) {
        start("image/*", requestCode);
    }

    public void startVideo(int requestCode) {
        start("video/*", requestCode);
    }

    private void start(String type, int requestCode) {
        // Any limit above 1 asks for multi-select; for example 9 allows several items, while 1 or
        // 0 asks for a single pick.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(type)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        mFragment.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        // Multi-select results arrive as ClipData, while a single pick may arrive only through
        // getData.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
