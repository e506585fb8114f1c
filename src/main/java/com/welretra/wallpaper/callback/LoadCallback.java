/*
 * Callback pair reporting whether a load ended in success or failure.
 */
package com.welretra.wallpaper.callback;

public interface LoadCallback {
    void onSuccess();

    void onFailure();
}
