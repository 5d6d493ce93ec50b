package com.google.firebase.messaging;

/**
 * Stand-in for a push message that the host delivers; the app reads nothing from it.
 */
public class RemoteMessage {
}
