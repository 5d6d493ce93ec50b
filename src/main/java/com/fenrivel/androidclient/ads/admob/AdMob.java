/*
 * Initialises the Mobile Ads SDK with the app id when the ADMOB_ENABLED flag resource is true, and
 * records this in a static flag that the banner and interstitial wrappers check before they build
 * ads.
 */
package com.fenrivel.androidclient.ads.admob;

import android.content.Context;

import com.fenrivel.androidclient.R;
import com.google.android.gms.ads.MobileAds;

public class AdMob {

    private final String TAG = "AdMob";

    private static Boolean isInitialized = false;
    private Context mContext;

    public AdMob(Context ctx) {

        mContext = ctx;

        if (mContext.getResources().getBoolean(R.bool.ADMOB_ENABLED)) {
            MobileAds.initialize(mContext.getApplicationContext(), ctx.getResources().getString(R.string.admob_id));
            isInitialized = true;
        }

    }

    public static Boolean isInitialized() {

        return isInitialized;

    }
}
