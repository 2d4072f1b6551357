/*
 * Holds ad metadata for one list entry; its comparisons never report a match.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.data.ADMetaData;

public class DetailAdItemModel implements BaseItemModel {

    public ADMetaData mAdMetaData;

    public DetailAdItemModel(@NonNull ADMetaData adMetaData){
        mAdMetaData = adMetaData;
    }

    /**
     * Returns false for every input, including itself, so an ad entry is never paired with another
     * entry.
     */
    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        return false;
    }
}
