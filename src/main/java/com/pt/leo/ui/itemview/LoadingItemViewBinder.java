/*
 * Renders a loading placeholder row by inflating the empty-item layout into a LoadingViewHolder.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.LoadingItemModel;
import com.pt.leo.ui.view.LoadingViewHolder;

import me.leo.recyclerviewadaper.ViewRenderer;

public class LoadingItemViewBinder extends ViewRenderer<LoadingItemModel, LoadingViewHolder> {
    public LoadingItemViewBinder(Context context) {
        super(LoadingItemModel.class, context);
    }

    /**
     * Left empty because the placeholder shows a fixed layout with no model data.
     */
    @Override
    public void bindView(@NonNull LoadingItemModel model, @NonNull LoadingViewHolder holder) {
    }

    @Override
    @NonNull
    public LoadingViewHolder createViewHolder(ViewGroup parent) {
        final View root = inflate(R.layout.item_empty, parent, false);
        return new LoadingViewHolder(root);
    }
}
