/*
 * Handles incoming Firebase Cloud Messaging messages by calling the base implementation and
 * logging receipt; the payload is not read and nothing is displayed.
 */
package com.fenrivel.androidclient.analytics;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessaging extends FirebaseMessagingService {

  private final String TAG = "FirebaseMessaging";

   @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    Log.d(TAG, "Received new push notifiation");
  }
}
