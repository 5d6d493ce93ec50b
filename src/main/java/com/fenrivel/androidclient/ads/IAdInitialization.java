/*
 * Callbacks reporting that ad setup succeeded, or failed with an error code.
 */
package com.fenrivel.androidclient.ads;

public interface IAdInitialization {

    void onAdInitialized();
    void onFailedToInitialize(int errorCode);

}
