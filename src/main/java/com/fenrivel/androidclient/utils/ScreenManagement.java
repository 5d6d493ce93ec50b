package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen settings of an activity; the context must be that Activity when a method is called.
 */
public class ScreenManagement {

    private Context mContext;

    public ScreenManagement(Context context) {
        mContext = context;
    }

    /**
     * Keeps the screen on while the activity is showing.
     */
    public void stayAwake() {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe (sticky
     * immersive mode).
     */
    public void fullScreen() {
        ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
