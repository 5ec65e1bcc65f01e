package com.brilezo.narutowallpapers.utils;

import android.widget.ScrollView;

/**
 * Callback invoked when the scroll position of a ScrollView changes.
 */
public interface ScrollViewListener {
    /**
     * Arguments give the new x and y scroll offsets, then the previous ones.
     */
    void onScrollChanged(ScrollView v, int x, int y, int oldx, int oldy);
}
