/*
 * Plain holder of a feedback's contact method, text and image address.
 */
package com.pt.leo.api.model;

/**
 * 意见反馈
 */
public class FeedBackItem {
    public String contactMethod;
    public String content;
    public String imgUrl;
}
