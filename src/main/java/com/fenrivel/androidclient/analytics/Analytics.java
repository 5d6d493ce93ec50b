/*
 * Keeps one static FirebaseAnalytics, which init creates from an activity; a later init replaces
 * it. trackFirebaseEvent passes the name and params unchanged to logEvent.
 */
package com.fenrivel.androidclient.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Process-wide access to Firebase Analytics; events sent before init are dropped.
 */
public class Analytics {

  private static FirebaseAnalytics firebaseAnalytics;

  public static void init(Activity activity) {
    firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
  }

  public static void trackFirebaseEvent(String name, Bundle params) {
    if (firebaseAnalytics != null) {
      firebaseAnalytics.logEvent(name, params);
    }
  }
}
