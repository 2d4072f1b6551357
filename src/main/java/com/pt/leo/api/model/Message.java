/*
 * Models one message from a list response, with its sender, related comment and data items. The
 * setCreateTime setter stores the timestamp and also formats it into a display string that
 * getCreateTimeString returns. The two stay consistent only when the time is set through that
 * setter.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
  public static final int MESSAGE_EFFEVTIVE = 1;
  public static final int MESSAGE_INVALID = 2;

  public static final int MESSAGE_EVENT_TYPE_LIKE = 1;

  public static final int MESSAGE_EVENT_TYPE_COMMENT = 2;
  public static final int MESSAGE_EVENT_TYPE_SYSTEM = 3;

  public static final int MESSAGE_EVENT_TYPE_ALL = -1;

  public String id;

  public int status;
  public int eventType;
  public String messageDetail;
  public String messageTitle;
  public Author fromUser;
  /**
   * Epoch milliseconds, because the value goes straight into Date(long).
   */
  private long createTime;
  private String createTimeHumanStr;
  public Comment firstComment;
  public DataItem attachData;
  public DataItem messageContent;

  /**
   * Jackson calls this public setter for a createTime property, so the display string is built
   * during deserialization, and if the property is absent the string stays null.
   */
  public void setCreateTime(long createTime) {
    this.createTime = createTime;

    Date date  = new Date(createTime);
    // Formats in the device's default time zone and locale, so for example 0 in a UTC zone gives
    // "01-01 00:00". Each call builds its own formatter, so no SimpleDateFormat instance is shared
    // between threads.
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
    createTimeHumanStr = format.format(date);
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getCreateTimeString() {
    return createTimeHumanStr;
  }


  public static ResponseBodyMapper<BaseResult<DataList<Message>>> createListResponseBodyMapper() {
    return new ResponseBodyMapper<BaseResult<DataList<Message>>>() {
      @Override
      public TypeReference<BaseResult<DataList<Message>>> createTypeReference() {
        return new TypeReference<BaseResult<DataList<Message>>>() {
        };
      }
    };
  }
}
