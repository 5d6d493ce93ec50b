/*
 * Checks what MainActivity shows after its first finished page, depending on the stored
 * app_launch_count. Some counts give the rate-us dialog, others the cross-promotion interstitial
 * or an ad interstitial, and nothing shows once the app is rated or when the count is zero. Each
 * launch sets the count, starts the activity, fires page-finished and lets 2.5 s of main-looper
 * time pass. Several cases check that the count rose by one.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchSchedulingTest extends AppTest {

    /**
     * The count is stored before launch. idleFor moves the paused main-looper clock forward, so
     * tasks delayed after page-finished run.
     */
    static void launchAt(int launchCount) {
        prefs().edit().putInt("app_launch_count", launchCount).commit();
        pageFinished(launch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    static int launchCount() {
        return prefs().getInt("app_launch_count", 0);
    }

    @Test
    public void crossPromotionInterstitialOpensTwoAndAHalfSecondsAfterItsLaunch() {
        prefs().edit().putInt("app_launch_count", 3).commit();
        pageFinished(launch());
        // Nothing has started by 2400 ms, and the next 100 ms reaches 2500 ms, when the
        // interstitial starts, so the delay is pinned between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(nextStarted());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(CPInterstitialActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(logged("Interstitial shown"));
        // From a stored 3, one finished page leaves 4.
        assertEquals(4, launchCount());
    }

    @Test
    public void rateUsComesBeforeTheInterstitialsAndNothingShowsThereOnceRated() {
        // At 15, the rate-us dialog takes the place of both interstitials.
        launchAt(15);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        assertFalse(logged("Interstitial shown"));

        // Clears the first dialog so that getLatestDialog reports only the second launch.
        ShadowDialog.reset();
        prefs().edit().putBoolean("app_rated", true).commit();
        launchAt(15);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
        assertFalse(logged("Interstitial shown"));
    }

    @Test
    public void adInterstitialReplacesCrossPromotionWhenTheGameIsInstalledOrItIsDisabled() {
        // Installing a package under this name makes the game look installed, so an ad
        // interstitial shows instead of the cross-promotion.
        PackageInfo onlineGame = new PackageInfo();
        onlineGame.packageName = "com.example.onlinegame";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(onlineGame);
        launchAt(3);
        assertNull(nextStarted());
        assertTrue(logged("Interstitial shown"));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.onlinegame");
        prefs().edit().putBoolean("android_crosspromo_interstitial_enabled", false).commit();
        // With the game removed but cross-promotion turned off, no activity starts at 6, and the
        // count still goes on to 7.
        launchAt(6);
        assertNull(nextStarted());
        assertEquals(7, launchCount());
    }

    @Test
    public void nonPositiveCountShowsNothingAndStillAdvances() {
        // A count of 0 shows nothing, yet it still becomes 1.
        launchAt(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
        assertFalse(logged("Interstitial shown"));
        assertEquals(1, launchCount());
    }

    @Test
    public void onlyTheFirstFinishedPageCountsAsALaunch() {
        launchAt(1);
        assertTrue(logged("Interstitial shown"));
        assertEquals(2, launchCount());

        MainActivity main = launch();
        // Two page-finished calls on one activity raise the count only once, from 2 to 3.
        pageFinished(main);
        pageFinished(main);
        assertEquals(3, launchCount());
    }
}
