/*
 * Callbacks reporting banner setup, a loaded ad, or a load error code.
 */
package com.fenrivel.androidclient.ads;

public interface IAdBanner {

    void onInitialised();
    void onAdLoaded();
    void onAdFailedToLoad(int errorCode);

}
