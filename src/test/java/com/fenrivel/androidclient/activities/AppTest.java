/*
 * Base of the Robolectric activity tests. The manager flags are cleared before each test, and the
 * remote configuration is cleared after each test, both the file property and, by reflection, the
 * cached static instance. Static helpers start MainActivity with onboarding marked as seen, drain
 * the main looper, fire the web view's page-finished callback, take the next started intent and
 * search the captured log.
 */
package com.fenrivel.androidclient.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.CPInterstitialManagement;
import com.fenrivel.androidclient.utils.SplashManagement;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Shared set-up of the app's tests: the app's process-wide flags and the remote configuration
 * start anew for each test, and MainActivity is started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetShownScreens() {
        // Both flags are static, so a banner or splash from one test would otherwise still count
        // as visible in the next.
        CPInterstitialManagement.bannerIsVisible = false;
        SplashManagement.splashIsVisible = false;
    }

    @After
    public void resetRemoteConfiguration() throws Exception {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        // Clearing the cached instance as well as the property keeps one test's remote
        // configuration from leaking into the next.
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity after onboarding has been seen once. */
    static ActivityController<MainActivity> start() {
        // commit writes synchronously, so MainActivity already sees onboarding_enabled as false in
        // onCreate and loads the game instead of starting onboarding.
        prefs().edit().putBoolean("onboarding_enabled", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks posted during set-up before the tests inspect the screen.
        idle();
        return controller;
    }

    static MainActivity launch() {
        return start().get();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** The WebView engine's part: the page that was loaded reports that it finished. */
    static void pageFinished(MainActivity main) {
        WebView webView = webView(main);
        // Passes the last loaded URL, so this must follow a load; before any load that URL is
        // null.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    static Intent nextStarted() {
        // Reads from the application's shadow, so it sees starts from any activity. Each call
        // takes one intent and returns null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean logged(String text) {
        // Matches a substring of any message under any tag, so anything logged earlier in the same
        // test also counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
