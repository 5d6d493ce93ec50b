/*
 * Drives MainActivity under Robolectric and checks several things. It loads the game page from the
 * assets, with language and mode as query values, sets up its JavaScript bridge and applies its
 * screen flags. It restores the page from saved state and hands off to onboarding on a first
 * launch. It checks the menu round trip through MenuActivity and the EventBus reload. It also
 * covers Play Games connection recovery, the push services and the extra of a tapped notification,
 * analytics logging and the aspect-ratio rule for resizing.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.analytics.FirebaseInstanceID;
import com.fenrivel.androidclient.analytics.FirebaseMessaging;
import com.fenrivel.androidclient.jsbind.WebAppInterface;
import com.fenrivel.androidclient.models.localisation.WebViewReloader;
import com.fenrivel.androidclient.social.PlayServices;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * The page for en and classic; other pairs change only the two query values.
     */
    static final String GAME_PAGE = "file:///android_asset/www/index.html?lang=en&mode=classic";

    @Test
    public void launchLoadsTheGamePageFullScreenAndKeepsTheScreenOn() {
        MainActivity main = launch();
        WebView webView = webView(main);

        assertEquals(GAME_PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Scripts in the page reach the bridge under the name nativeInterface.
        assertTrue(shadowOf(webView).getJavascriptInterface("nativeInterface") instanceof WebAppInterface);
        // Flags are tested with bit masks, because other window and system UI flags are set
        // alongside them.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void savedStateCarriesTheWebViewsPage() {
        ActivityController<MainActivity> controller = start();
        // Switches the page to de and fast before the state is saved.
        EventBus.getDefault().post(new WebViewReloader("de", "fast"));
        // The loaded URL goes into the shadow's history so that the saved state has a current
        // entry.
        shadowOf(webView(controller.get())).pushEntryToHistory(shadowOf(webView(controller.get())).getLastLoadedUrl());
        Bundle state = new Bundle();
        controller.saveInstanceState(state);

        // setup(state) hands the bundle over as a recreated activity would get it.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();

        assertEquals("file:///android_asset/www/index.html?lang=de&mode=fast", webView(restored).copyBackForwardList().getCurrentItem().getUrl());

        // Once destroyed, the first activity must no longer react to reload events, since it keeps
        // de/fast. The restored one still reacts and loads en/classic.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new WebViewReloader("en", "classic"));
        assertEquals("file:///android_asset/www/index.html?lang=de&mode=fast", shadowOf(webView(controller.get())).getLastLoadedUrl());
        assertEquals(GAME_PAGE, shadowOf(webView(restored)).getLastLoadedUrl());
    }

    @Test
    public void firstLaunchShowsOnboardingAndItsResultLoadsTheGamePage() {
        // No onboarding flag is stored, so this first launch starts OnboardingActivity for a
        // result and loads no page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult onboarding = shadowOf(main).getNextStartedActivityForResult();

        assertEquals(OnboardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        assertEquals(MainActivity.ONBOARDING_REQUEST_CODE, onboarding.requestCode);
        assertNull(shadowOf(webView(main)).getLastLoadedUrl());

        // A RESULT_OK from onboarding is what loads the game page.
        shadowOf(main).receiveResult(onboarding.intent, Activity.RESULT_OK, null);
        assertEquals(GAME_PAGE, shadowOf(webView(main)).getLastLoadedUrl());

        // A later launch neither starts onboarding nor waits to load, so finishing onboarding once
        // is remembered.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivityForResult());
        assertEquals(GAME_PAGE, shadowOf(webView(later)).getLastLoadedUrl());
    }

    @Test
    public void menuLogsOpensMenuAndItsPlayReloadsTheGamePage() {
        MainActivity main = launch();
        // The menu click logs menu_open, shows an interstitial and starts MenuActivity.
        main.findViewById(R.id.menu).performClick();
        idle();

        assertTrue(logged("Event menu_open"));
        assertTrue(logged("Interstitial shown"));
        Intent menuIntent = nextStarted();
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());

        // The menu opens at en and classic. Index 1 in both spinners gives de and fast, and play
        // makes the main web view load that pair.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        assertEquals("en", menu.languageSpinner.getSelectedItem());
        assertEquals("classic", menu.modeSpinner.getSelectedItem());
        menu.languageSpinner.setSelection(1);
        menu.modeSpinner.setSelection(1);
        menu.findViewById(R.id.menu_play).performClick();

        assertTrue(menu.isFinishing());
        assertEquals("file:///android_asset/www/index.html?lang=de&mode=fast", shadowOf(webView(main)).getLastLoadedUrl());
    }

    @Test
    public void playGamesConnectsResolvesFailuresAndReconnects() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // mGoogleApiClient is static, so its state is read from the class.
        assertTrue(PlayServices.mGoogleApiClient.isConnected());

        PendingIntent resolution = PendingIntent.getActivity(main, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // A failure that has a resolution makes the activity start that resolution with request
        // code 10001.
        main.gpServices.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
        assertEquals(10001, shadowOf(main).getLastIntentSenderRequest().requestCode);

        PlayServices.mGoogleApiClient.disconnect();
        // A RESULT_OK for 10001 must reconnect the disconnected client once the looper runs.
        main.onActivityResult(10001, Activity.RESULT_OK, null);
        idle();
        assertTrue(PlayServices.mGoogleApiClient.isConnected());

        PlayServices.mGoogleApiClient.disconnect();
        // A suspended connection also reconnects.
        main.gpServices.onConnectionSuspended(1);
        idle();
        assertTrue(PlayServices.mGoogleApiClient.isConnected());

        // Destroying the activity disconnects the client.
        controller.destroy();
        assertFalse(PlayServices.mGoogleApiClient.isConnected());
    }

    @Test
    public void pushServicesAreRegisteredAndLogWhatTheHostHandsThem() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the manifest which services handle the messaging action; FirebaseMessaging must be
        // the first match.
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(message, 0);
        assertEquals(FirebaseMessaging.class.getName(), services.get(0).serviceInfo.name);

        Robolectric.buildService(FirebaseMessaging.class).create().get().onMessageReceived(new RemoteMessage());
        Robolectric.buildService(FirebaseInstanceID.class).create().get().onTokenRefresh();
        // The checks use the exact text the services log, so any change to that text breaks them.
        assertTrue(logged("Received new push notifiation"));
        assertTrue(logged("Push token refreshed"));

        prefs().edit().putBoolean("onboarding_enabled", false).commit();
        // A launch whose intent carries an openurl extra must log it. Onboarding is switched off
        // first so that the activity starts normally.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openurl", "https://example.com/news");
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        assertTrue(logged("Extra https://example.com/news"));
    }

    @Test
    public void analyticsLogsTheEventsThatTheScreensSend() {
        launch();
        assertTrue(logged("Event webview_loaded"));
    }

    @Test
    public void shouldResizeOnlyScreensOfAtMostThreeToTwo() {
        MainActivity main = launch();
        // 768x1024 is 4:3, about 1.33, and must resize; 1080x1920 is 16:9, about 1.78, and must
        // not.
        RuntimeEnvironment.setQualifiers("w768dp-h1024dp");
        assertTrue(main.shouldResize(Configuration.ORIENTATION_PORTRAIT));
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
        assertFalse(main.shouldResize(Configuration.ORIENTATION_PORTRAIT));
    }
}
