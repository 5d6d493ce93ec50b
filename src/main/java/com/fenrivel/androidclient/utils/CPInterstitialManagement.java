package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.activities.CPInterstitialActivity;

/**
 * Tracks one interstitial in a static flag shared by every instance, so a show must be matched by
 * a hide.
 */
public class CPInterstitialManagement {

    /**
     * Set when the activity is started rather than when it appears, and reset only by hideBanner.
     */
    public static Boolean bannerIsVisible = false;

    public void showBanner(Context context) {
        // Only if there is no banner and context is OK
        if((bannerIsVisible == false) && (context != null)) {
            // Starts the interstitial activity
            Intent bannerIntent = new Intent(context, CPInterstitialActivity.class);
            context.startActivity(bannerIntent);
            bannerIsVisible = true;
        }
    }

    /**
     * The context must be the interstitial Activity itself, since that is the one finish closes.
     */
    public void hideBanner(Context context) {
        // Only if there is a banner and a correct context
        if((bannerIsVisible == true) && (context != null)) {
            // Kills banner activity if it is created
            ((Activity) context).finish();
            bannerIsVisible = false;
        }
    }

    /**
     * Inflates the layout again so that a rotation picks up resources for the new orientation.
     */
    public void orientateBanner(Context context) {
        // Apply new orientation to Banner
        if(context != null) {
            ((Activity) context).setContentView(R.layout.activity_hardcode_interstitial);
        }
    }
}
