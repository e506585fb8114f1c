/*
 * Single-method listener invoked to ask for a refresh of content.
 */
package com.welretra.wallpaper.callback;

public interface OnRefreshListener {
    void onRefresh();
}
