package com.google.firebase.remoteconfig;

/**
 * Stand-in for the remote configuration settings; the default settings carry nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
