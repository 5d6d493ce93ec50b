package com.fenrivel.androidclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Thin wrapper over the app's default SharedPreferences, so every instance reads and writes the
 * same store.
 */
public class UserPreferences {

    // Log tag.
    private final String TAG = "UserPreferences";

    private SharedPreferences preferences;

    /***
     * Class constructor.
     * Initializes the preferences object.
     *
     * @param context: Context of the activity who's using this class.
     */
    public UserPreferences(Context context) {
        // The default store is tied to the application, so any Context from the app gives the same
        // data.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /***
     * Writes on the shared preferences the Key-Value pair passed in the parameters.
     *
     * @param key: Key to write.
     * @param value: Value of the key.
     */
    public void setIntegerPreferences(String key, int value) {
        // Writing pair to preferences.
        Log.d(TAG, "setIntegerPreferences : " + value);
        // apply writes asynchronously; a read in this process right after it already sees the new
        // value, but the disk write may finish later.
        preferences.edit().putInt(key, value).apply();
    }

    /***
     * Reads the value of the key passed on the parameters & returns it. If the pair doesn't exist,
     * Returns the value passed on the "defaultValue" param.
     *
     * @param key: Key to be looked up.
     * @param defaultValue: If the key-value pair doesn't exist, the value to return.
     * @return Value of the key "key" stored on the SharedPreferences.
     */
    public int getIntegerPreferences(String key, int defaultValue) {
        // Reads the key twice, once for the log and once for the return; both reads return the
        // same value.
        Log.d(TAG, "getIntegerPreferences : " + preferences.getInt(key, defaultValue));
        return preferences.getInt(key, defaultValue);
    }

    /***
     * Writes on the shared preferences the Key-Value pair passed in the parameters.
     *
     * @param key: Key to write.
     * @param value: Value of the key.
     */
    public void setBooleanPreferences(String key, boolean value) {
        // Writing pair to preferences.
        Log.d(TAG, "Key: " + key + " Value: " + value);
        // Logs the key as well as the value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /***
     * Reads the value of the key passed on the parameters & returns it. If the pair doesn't exist,
     * Returns the value passed on the "defaultValue" param.
     *
     * @param key: Key to be looked up.
     * @param defaultValue: If the key-value pair doesn't exist, the value to return.
     * @return Value of the key "key" stored on the SharedPreferences.
     */
    public boolean getBooleanPreferences(String key, boolean defaultValue) {
        // A key stored with another type, such as an int, makes getBoolean throw
        // ClassCastException.
        return preferences.getBoolean(key, defaultValue);
    }


}
