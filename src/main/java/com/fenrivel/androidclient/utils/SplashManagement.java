package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.activities.SplashActivity;

/**
 * Works like the interstitial manager: one static flag guards against starting a second splash.
 */
public class SplashManagement {

    public static Boolean splashIsVisible = false;

    public void showSplash(Context context) {
        // Only if there is no splash and context is OK
        if((splashIsVisible == false) && (context != null)) {
            // Starts the splash activity
            Intent bannerIntent = new Intent(context, SplashActivity.class);
            context.startActivity(bannerIntent);
            // Marked visible as soon as it is launched, so a second showSplash call does nothing
            // until hideSplash runs.
            splashIsVisible = true;
        }
    }

    /**
     * The context passed here has to be the splash Activity, because that is what gets finished.
     */
    public void hideSplash(Context context) {
        // Only if there is a splash and a correct context
        if((splashIsVisible == true) && (context != null)) {
            // Kills splash activity if it is created
            ((Activity) context).finish();
            splashIsVisible = false;
        }
    }

    public void orientateSplash(Context context) {
        // Apply new orientation to Splash
        if(context != null) {
            ((Activity) context).setContentView(R.layout.activity_splash);
        }
    }
}
