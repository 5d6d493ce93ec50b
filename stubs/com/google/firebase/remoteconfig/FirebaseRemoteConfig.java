/*
 * Serves values from the file that the system property names and finishes each fetch before it
 * returns, whereas Firebase completes the task later.
 */
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A small working replacement of the remote configuration server: fetch reads the server's values
 * from the properties file that the system property "remoteconfig.file" names.
 */
public class FirebaseRemoteConfig {

    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private Map<String, Object> defaults = new HashMap<>();
    private Properties fetched;
    private long lastFetch = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    /**
     * Fails when no file is set or it can't be read; within cacheExpiration seconds of the last
     * successful fetch it succeeds without reading again.
     */
    public Task<Void> fetch(long cacheExpiration) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        long now = SystemClock.elapsedRealtime();
        if (lastFetch >= 0 && now - lastFetch < cacheExpiration * 1000) {
            source.setResult(null);
            return source.getTask();
        }
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            source.setException(new IOException("No remote configuration: " + FILE_PROPERTY + " is not set"));
            return source.getTask();
        }
        try (InputStream in = new FileInputStream(file)) {
            Properties values = new Properties();
            values.load(in);
            fetched = values;
            lastFetch = now;
            source.setResult(null);
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        for (String key : fetched.stringPropertyNames()) {
            active.put(key, fetched.getProperty(key));
        }
        fetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as true here; Firebase also takes values such as 1, yes
        // or on.
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? String.valueOf(defaults.get(key)) : "";
    }
}
