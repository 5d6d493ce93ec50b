/*
 * Opens the cross-promotion interstitial the way the app does, through CPInterstitialManagement
 * over a launched MainActivity, and then builds the activity from the intent that was started. It
 * checks that back leaves it open. It checks that close finishes it, logs the close and clears
 * bannerIsVisible. It also checks that a click opens its link with ACTION_VIEW and finishes.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.CPInterstitialManagement;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CPInterstitialActivityTest extends AppTest {

    CPInterstitialActivity open() {
        new CPInterstitialManagement().showBanner(launch());
        // Robolectric does not run started activities, so the interstitial is built by hand from
        // the recorded intent.
        CPInterstitialActivity banner = Robolectric.buildActivity(CPInterstitialActivity.class, nextStarted()).setup().get();
        assertTrue(logged("Event banner_shown"));
        // Back must be ignored: the activity is still open afterwards.
        banner.onBackPressed();
        assertFalse(banner.isFinishing());
        return banner;
    }

    @Test
    public void closeFinishesIt() {
        CPInterstitialActivity banner = open();
        banner.findViewById(R.id.interstitial_close).performClick();
        assertTrue(banner.isFinishing());
        assertTrue(logged("Event banner_closed"));
        // The static flag must be back to false once the banner closes.
        assertFalse(CPInterstitialManagement.bannerIsVisible);
    }

    @Test
    public void clickOpensTheDynamicLinkAndFinishesIt() {
        CPInterstitialActivity banner = open();
        banner.findViewById(R.id.hardcode_interstitial).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/crosspromo", link.getDataString());
        assertTrue(banner.isFinishing());
        assertTrue(logged("Event banner_clicked"));
    }
}
