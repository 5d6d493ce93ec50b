/*
 * Sets up the Firebase Remote Config singleton with default settings and in-app default values.
 * The constructor gets the instance, applies settings built with no overrides, then registers
 * defaults read from five boolean resources under KeyConstants names; these defaults apply until
 * fetched values are activated. Any exception is printed and swallowed, so mFirebaseRemoteConfig
 * stays null if getInstance itself throws.
 */
package com.fenrivel.androidclient.remote;

import android.content.Context;

import com.fenrivel.androidclient.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class FirebaseRemoteConfiguration {

  private Context mContext;


  public FirebaseRemoteConfig mFirebaseRemoteConfig;

  public FirebaseRemoteConfiguration(Context ctx) {
    mContext = ctx;
    try {
      mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
      FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
              .build();
      mFirebaseRemoteConfig.setConfigSettings(configSettings);

      setDefaults();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Needs mContext, which the constructor sets first; if any resource lookup throws, the
   * constructor catches it and no defaults are registered at all.
   */
  private void setDefaults() {
    HashMap<String, Object> firebaseDefaults = new HashMap<>();
    firebaseDefaults.put(KeyConstants.FIREBASE_AD_BANNER_ENABLED, mContext.getResources().getBoolean(R.bool.ad_banner_enabled));
    firebaseDefaults.put(KeyConstants.FIREBASE_AD_INTERSTITIAL_ENABLED, mContext.getResources().getBoolean(R.bool.ad_interstitial_enabled));
    firebaseDefaults.put(KeyConstants.FIREBASE_CP_BANNER_ENABLED, mContext.getResources().getBoolean(R.bool.crosspromo_banner_enabled));
    firebaseDefaults.put(KeyConstants.FIREBASE_CP_INTERSTITIAL_ENABLED, mContext.getResources().getBoolean(R.bool.crosspromo_interstitial_enabled));

    firebaseDefaults.put(KeyConstants.FIREBASE_APP_RATE_ENABLED, mContext.getResources().getBoolean(R.bool.rate_app_available));

    mFirebaseRemoteConfig.setDefaults(firebaseDefaults);
  }
}
