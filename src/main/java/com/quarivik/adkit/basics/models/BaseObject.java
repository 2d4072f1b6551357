/*
 * Wraps one platform ad object of any type so it can be held in the shared ad queues.
 */
package com.quarivik.adkit.basics.models;

/**
 * 缓存池里的一条平台广告对象
 */
public class BaseObject {
    private final Object object;

    public BaseObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
