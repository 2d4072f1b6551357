/*
 * Listener that SearchView calls when its back icon is tapped.
 */
package com.pt.leo.search;

public interface returnCallBack {
    void BackAciton();
}
