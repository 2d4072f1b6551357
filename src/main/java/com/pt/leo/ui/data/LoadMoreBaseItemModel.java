/*
 * A load-more list entry. Both checks always return false, so it never matches any entry,
 * including another load-more entry.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

public class LoadMoreBaseItemModel implements BaseItemModel {
    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        return false;
    }
}
