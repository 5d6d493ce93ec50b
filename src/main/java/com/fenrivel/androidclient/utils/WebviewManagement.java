/*
 * Stores the given context and builds a ScreenManagement from it at construction; the class offers
 * no other methods.
 */
package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.content.Context;

public class WebviewManagement {

    private Context mContext;
    private ScreenManagement screen;
    public static String TAG = "WebviewManagement";

    public WebviewManagement(Activity activity, Context context) {
        mContext = context;
        screen = new ScreenManagement(mContext);
    }

}
