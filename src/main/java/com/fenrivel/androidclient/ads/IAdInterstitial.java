/*
 * Callbacks reporting interstitial setup, a loaded ad, or a load error code.
 */
package com.fenrivel.androidclient.ads;

public interface IAdInterstitial {

    void onInitialised();
    void onAdLoaded();
    void onAdFailedToLoad(int errorCode);

}
