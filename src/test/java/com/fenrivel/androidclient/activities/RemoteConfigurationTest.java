/*
 * Checks that remote configuration reaches the app: each test points the FirebaseRemoteConfig stub
 * at a properties file, or at a path that can't be read, through a system property. It then
 * launches MainActivity and reads the shared preferences that the launch filled. The third test
 * also moves the main looper's clock to cross the fetch cache expiry.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

public class RemoteConfigurationTest extends AppTest {

    /**
     * Writes the given properties text to a new temporary file and points the stub's file property
     * at it, so the next fetch that isn't cached reads these values; the file is removed when the
     * JVM exits.
     */
    static void serve(String values) throws IOException {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), values);
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    @Test
    public void successfulFetchIsStoredAndTheNextOnCreateUsesIt() throws IOException {
        serve("android_ad_banner_enabled=false\nandroid_ad_interstitial_enabled=false\n"
                + "android_crosspromo_banner_enabled=false\nandroid_crosspromo_interstitial_enabled=false\n"
                + "android_app_rate_enabled=true\nandroid_rate_popup_app_launch=2\nandroid_crosspromo_interstitial_app_launch=7\n");
        launch();
        assertFalse(prefs().getBoolean("android_ad_banner_enabled", true));
        assertFalse(prefs().getBoolean("android_ad_interstitial_enabled", true));
        assertFalse(prefs().getBoolean("android_crosspromo_banner_enabled", true));
        assertFalse(prefs().getBoolean("android_crosspromo_interstitial_enabled", true));
        assertTrue(prefs().getBoolean("android_app_rate_enabled", false));
        assertEquals(2, prefs().getInt("android_rate_popup_app_launch", 0));
        assertEquals(7, prefs().getInt("android_crosspromo_interstitial_app_launch", 0));

        // The stored launch count is set to 2, the value fetched for
        // android_rate_popup_app_launch, so the next launch must show a dialog once its page
        // finishes; this proves the stored value is used on the following onCreate.
        prefs().edit().putInt("app_launch_count", 2).commit();
        pageFinished(launch());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFetchStoresNothing() {
        // A path that can't be opened makes the stub's fetch fail with an IOException, so no key
        // may reach the preferences.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "/nonexistent/remoteconfig.properties");
        launch();
        assertFalse(prefs().contains("android_rate_popup_app_launch"));
        assertFalse(prefs().contains("android_ad_banner_enabled"));
    }

    @Test
    public void fetchWithinTheCacheExpiryDoesNotReadAgain() throws IOException {
        serve("android_rate_popup_app_launch=2\nandroid_crosspromo_interstitial_app_launch=7\n");
        launch();
        // The second launch falls within the cache expiry that the app passes, so the stub reports
        // success without reading the new file, and the stored value stays 2.
        serve("android_rate_popup_app_launch=4\nandroid_crosspromo_interstitial_app_launch=7\n");
        launch();
        assertEquals(2, prefs().getInt("android_rate_popup_app_launch", 0));

        // Advancing the main looper by 3600 seconds also advances SystemClock.elapsedRealtime past
        // the expiry, so the third launch reads the file again and stores 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        launch();
        assertEquals(4, prefs().getInt("android_rate_popup_app_launch", 0));
    }
}
