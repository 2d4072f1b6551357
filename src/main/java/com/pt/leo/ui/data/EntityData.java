/*
 * Pairs an untyped payload with a string type tag drawn from DataType, and offers typed getters
 * that return null when the payload is of another class.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Message;
import com.pt.leo.api.model.Topic;

public final class EntityData {
    private static final String TAG = "EntityData";

    public String dataType;
    public Object data;

    /**
     * String tags stored in dataType; isSameItem compares only these tags.
     */
    public interface DataType {
        String FEEDITEM = "feedItem";
        String FOLLOWANDFANSITEM = "profileData";
        String MESSAGE = "messageItem";
        String FEEDITEMCOMMENTITEM = "FeedItemCommentItem";
        String TOPIC = "topic";
    }

    public EntityData(String dataType, @NonNull Object data) {
        this.dataType = dataType;
        this.data = data;
    }

    /**
     * @return 判断item的数据类型是否相同
     */
    public boolean isSameItem(@NonNull EntityData newItem){
        // Only the tags are compared, so two entries holding different payloads with the same tag,
        // such as two "topic" entries, count as the same item.
        if (TextUtils.equals(dataType, newItem.dataType)) {
            return true;
        }
        return false;
    }

    /**
     * Always false, whatever newItem holds.
     */
    public boolean isContentsSame(@NonNull EntityData newItem) {
        return false;
    }

    /**
     * The getters check the payload with instanceof, not the tag, so a FeedItem stored under the
     * "topic" tag is still returned here and getTopic returns null.
     */
    public FeedItem getFeedItem () {
        if ((data) instanceof FeedItem) {
            return (FeedItem) data;
        } else {
            return null;
        }
    }

    public Message getMessageItem () {
        if ((data) instanceof Message) {
            return (Message) data;
        } else {
            return null;
        }
    }

    public Topic getTopic () {
        if ((data) instanceof Topic) {
            return (Topic) data;
        } else {
            return null;
        }
    }
}
