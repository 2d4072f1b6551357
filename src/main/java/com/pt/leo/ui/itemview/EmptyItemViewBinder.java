/*
 * Renders an empty-state row whose text and icon are fixed when the renderer is built. Binding
 * therefore has nothing to do, and all setup happens when the holder is created.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.EmptyItemModel;
import com.pt.leo.ui.view.EmptyViewHolder;

import me.leo.recyclerviewadaper.ViewRenderer;

/**
 * 列表中的空状态行（图标 + 文字）
 */
public class EmptyItemViewBinder extends ViewRenderer<EmptyItemModel, EmptyViewHolder> {
    private final String mText;
    private final int mIcon;
    private boolean mUseDark;

    public EmptyItemViewBinder(Context context, String text, @DrawableRes int icon) {
        super(EmptyItemModel.class, context);
        mText = text;
        mIcon = icon;
    }

    /**
     * Must be called before holders are created. The flag is read only in createViewHolder, so
     * holders that already exist keep their text color.
     */
    public void setUseDarkLayout() {
        mUseDark = true;
    }

    /**
     * There is nothing per item to bind, because text and icon come from the renderer, not the
     * model.
     */
    @Override
    public void bindView(@NonNull EmptyItemModel model, @NonNull EmptyViewHolder holder) {
    }

    @NonNull
    @Override
    public EmptyViewHolder createViewHolder(ViewGroup parent) {
        EmptyViewHolder holder = new EmptyViewHolder(inflate(R.layout.item_empty, parent), mText, mIcon);
        if (mUseDark) {
            holder.emptyTextView.setTextColor(parent.getResources().getColor(R.color.white));
        }
        return holder;
    }
}
