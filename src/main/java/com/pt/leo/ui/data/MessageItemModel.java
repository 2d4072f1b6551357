/*
 * Wraps a Message as a list row that is compared against a newer row by message id and by object
 * identity.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Message;

public class MessageItemModel implements BaseItemModel {
    public Message message;

    public MessageItemModel(Message message) {
        this.message = message;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (!(newItem instanceof MessageItemModel)) {
            return false;
        }
        // Same row when the ids match; TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(message.id, ((MessageItemModel) newItem).message.id);
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        // Contents match only for the very same Message instance, so a new object with equal
        // fields counts as changed.
        return newItem instanceof MessageItemModel && message == ((MessageItemModel) newItem).message;
    }
}
