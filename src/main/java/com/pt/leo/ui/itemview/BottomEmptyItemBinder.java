/*
 * Renders the empty placeholder row at the bottom of a list, using a layout chosen by the caller.
 */
package com.pt.leo.ui.itemview;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.pt.leo.ui.data.BottomEmptyItemModel;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 列表底部的占位行
 */
public class BottomEmptyItemBinder extends ViewRenderer<BottomEmptyItemModel, ViewHolder> {
    /**
     * Layout resource passed in by the caller and inflated for every holder.
     */
    private final int mLayout;

    public BottomEmptyItemBinder(@LayoutRes int layout) {
        super(BottomEmptyItemModel.class);
        mLayout = layout;
    }

    /**
     * Nothing to bind: the row carries no data.
     */
    @Override
    public void bindView(@NonNull BottomEmptyItemModel model, @NonNull ViewHolder holder) {
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(mLayout, parent));
    }
}
