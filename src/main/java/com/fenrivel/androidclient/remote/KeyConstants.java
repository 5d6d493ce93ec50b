/*
 * Names the remote config parameters (FIREBASE_ prefix) and the local preference keys
 * (USER_PREFERENCES_ prefix) used across the app. The fields are static but not final, so they can
 * be reassigned at run time.
 */
package com.fenrivel.androidclient.remote;

public class KeyConstants {

  public static String FIREBASE_AD_BANNER_ENABLED = "android_ad_banner_enabled";
  public static String FIREBASE_AD_INTERSTITIAL_ENABLED = "android_ad_interstitial_enabled";
  public static String FIREBASE_AD_BANNER_ONMENU_ENABLED = "android_ad_banner_onmenu_enabled";

  public static String FIREBASE_CP_BANNER_ENABLED = "android_crosspromo_banner_enabled";
  public static String FIREBASE_CP_INTERSTITIAL_ENABLED = "android_crosspromo_interstitial_enabled";

  public static String FIREBASE_APP_RATE_ENABLED = "android_app_rate_enabled";
  public static String FIREBASE_APP_RATE_APP_LAUNCH = "android_rate_popup_app_launch";

  public static String FIREBASE_CP_INTERSTITIAL_LAUNCH = "android_crosspromo_interstitial_app_launch";


  /**
   * RateUsDialog writes USER_PREFERENCES_DID_APP_RATED: true on confirm, false on later.
   */
  public static String USER_PREFERENCES_APP_LAUNCH_COUNT = "app_launch_count";
  public static String USER_PREFERENCES_DID_APP_RATED = "app_rated";
}
