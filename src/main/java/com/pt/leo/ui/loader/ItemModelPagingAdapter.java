/*
 * Adapts lists of BaseItemModel items; each instance builds a diff callback that hands identity
 * and content checks to the items themselves, and the constructor registers it with the base
 * adapter.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.ui.data.BaseItemModel;

import me.leo.recyclerviewadaper.DiffCallback;
import me.leo.recyclerviewadaper.RendererRecyclerViewAdapter;
import me.leo.recyclerviewadaper.ViewHolder;

/**
 * <pre>
 *     desc   : 包含了BaseItemModel类型的data的列表adapter
 * </pre>
 */
public class ItemModelPagingAdapter extends RendererRecyclerViewAdapter<BaseItemModel, ViewHolder> {

    /**
     * Both checks defer to the old item, so each BaseItemModel subclass decides its own identity
     * and content equality.
     */
    private DiffCallback<BaseItemModel> DIFF_CALLBACK = new DiffCallback<BaseItemModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull BaseItemModel oldItem, @NonNull BaseItemModel newItem) {
            return oldItem.areItemsTheSame(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull BaseItemModel oldItem, @NonNull BaseItemModel newItem) {
            return oldItem.areContentsTheSame(newItem);
        }
    };

    /**
     * The field initializer runs before this body, so the callback passed here is never null.
     */
    public ItemModelPagingAdapter() {
        setDiffCallback(DIFF_CALLBACK);
    }
}
