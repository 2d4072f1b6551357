/*
 * Generic wrapper whose only field holds one item of type T.
 */
package com.pt.leo.api.model;

public class RecommendList<T> {
    public T item;
}
