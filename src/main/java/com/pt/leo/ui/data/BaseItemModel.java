/*
 * Adds two comparison hooks to ItemModel, so lists can tell whether an entry is the same item and
 * whether its content changed.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import me.leo.recyclerviewadaper.ItemModel;

public interface BaseItemModel extends ItemModel {
    boolean areItemsTheSame(@NonNull BaseItemModel newItem);

    boolean areContentsTheSame(@NonNull BaseItemModel newItem);
}
