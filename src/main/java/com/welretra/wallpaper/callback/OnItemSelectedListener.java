/*
 * Listener that receives a single int when an item is selected.
 */
package com.welretra.wallpaper.callback;

public interface OnItemSelectedListener {
    void onItemSelected(int p);
}
