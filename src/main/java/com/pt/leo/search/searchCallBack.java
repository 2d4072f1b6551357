/*
 * Listener that SearchView calls with the field's text when a search is submitted.
 */
package com.pt.leo.search;

public interface searchCallBack {
    void SearchAciton(String content);
}
