/*
 * Reacts to a Firebase token refresh by calling the base implementation and logging; the new token
 * is not read.
 */
package com.fenrivel.androidclient.analytics;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceID extends FirebaseInstanceIdService {
  private final String TAG = "FirebaseInstanceID";

  @Override
  public void onTokenRefresh() {
    super.onTokenRefresh();
    Log.d(TAG, "Push token refreshed");
  }
}
