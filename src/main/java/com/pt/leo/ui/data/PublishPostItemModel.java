/*
 * Row for a post that is still being published, identified by its PublishPostInfo instance.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.PublishPostInfo;

/**
 * 正在发布的帖子（推荐列表顶部显示进度）
 */
public class PublishPostItemModel implements BaseItemModel {
    public final PublishPostInfo publishPostInfo;

    public PublishPostItemModel(PublishPostInfo publishPostInfo) {
        this.publishPostInfo = publishPostInfo;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        // Reference identity: a different PublishPostInfo object is a different row even if its
        // fields match.
        return newItem instanceof PublishPostItemModel && ((PublishPostItemModel) newItem).publishPostInfo == publishPostInfo;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        // Always reported as changed, so every comparison rebinds the row.
        return false;
    }
}
