package com.google.android.gms.ads;

import android.view.ViewGroup;

/**
 * Stand-in for the ad network's banner sizes. SMART_BANNER spans the full width and reports its
 * height as WRAP_CONTENT, so that it works as a layout height.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
