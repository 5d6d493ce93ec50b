/*
 * Wraps one AdMob interstitial that is built only if AdMob was initialised. load() requests an ad,
 * and the listener shows the ad as soon as it arrives, so a successful load leads straight to
 * display. Load results go to the IAdInterstitial callback, while show() displays only an ad that
 * is ready and otherwise logs whether one is still loading.
 */
package com.fenrivel.androidclient.ads.admob;

import android.content.Context;
import android.util.Log;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.ads.IAdInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial {

    private final String TAG = "AdMobInterstitial";

    /**
     * False when AdMob was not initialised, so the && in load() stops before reading enabled,
     * which is left unset in that case.
     */
    private Boolean isInitialized;

    private InterstitialAd mInterstitialAd;
    private IAdInterstitial mIAdMobInterstitial;

    public String unitId;
    public Boolean enabled;

    public AdMobInterstitial(Context context, boolean status, IAdInterstitial iAdMobInterstitial) {

        if (AdMob.isInitialized()) {

            mInterstitialAd = new InterstitialAd(context);

            mIAdMobInterstitial = iAdMobInterstitial;

            enabled = status;

            unitId = context.getResources().getString(R.string.admob_interstitial_id);

            isInitialized = true;

            mIAdMobInterstitial.onInitialised();

            setAdListener();

        } else {

            isInitialized = false;
            Log.d(TAG, "Can't create interstitial. AdMob is not initialized");

        }

    }

    /**
     * Called when requesting a new ad
     */
    public void load() {

        if (isInitialized && enabled) {

            // The SDK accepts an ad unit id only once per InterstitialAd, so the id is set on the
            // first load and reused on later ones.
            if (mInterstitialAd.getAdUnitId() == null) {
                mInterstitialAd.setAdUnitId(unitId);
            }

            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } else {

            Log.d(TAG, "Can't load. Interstitial not initialized");

        }

    }

    /**
     * Called when showing an ad, as soon as it is available
     */
    public void show() {

        if (mInterstitialAd.isLoaded()) {

            Log.d(TAG, "Interstitial available. Showing now...");
            mInterstitialAd.show();

        } else if (!mInterstitialAd.isLoading()) {

            Log.d(TAG, "Can't show. Interstitial not loaded. Reloading...");

        } else {

            Log.d(TAG, "Can't show. Interstitial is still loading");

        }

    }

    private void setAdListener() {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                Log.d(TAG, "Ad loaded");

                mIAdMobInterstitial.onAdLoaded();
                show();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "Failed to load. Code: " + errorCode);

                mIAdMobInterstitial.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
                Log.d(TAG, "Ad closed");

            }
        });

    }

}
