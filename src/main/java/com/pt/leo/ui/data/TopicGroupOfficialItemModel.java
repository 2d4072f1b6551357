/*
 * Row holding the list of official items shown on the topic group page.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.OfficialItem;

import java.util.ArrayList;

public class TopicGroupOfficialItemModel implements BaseItemModel {

    public ArrayList<OfficialItem> officialItems;

    public TopicGroupOfficialItemModel(ArrayList<OfficialItem> officialItems) {
        this.officialItems = officialItems;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        // Type alone decides identity, so any old and new instance map to the same row.
        return newItem instanceof TopicGroupOfficialItemModel;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        // Contents never match, so the row is rebound on every comparison.
        return false;
    }
}
