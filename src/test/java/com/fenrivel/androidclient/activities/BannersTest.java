/*
 * Checks how the ad banner and the cross-promotion banner share the top of MainActivity's content
 * layout. A loaded smart banner pushes the web view and menu down by its own height. A failed ad
 * is hidden and replaced by a cross-promotion image, whose click opens its URL and logs an event.
 * With cross-promotion switched off, the margin stays zero. An AdMob interstitial shows as soon as
 * it loads and passes load failures to its listener.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.ads.IAdInterstitial;
import com.fenrivel.androidclient.ads.admob.AdMobInterstitial;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

public class BannersTest extends AppTest {

    MainActivity main;

    AdView ad() {
        return main.findViewById(R.id.adView);
    }

    RelativeLayout content() {
        return main.findViewById(R.id.content_layout);
    }

    /**
     * The banners make room through the top margin in the layout params of the views below them.
     */
    int topMargin(int id) {
        return ((MarginLayoutParams) main.findViewById(id).getLayoutParams()).topMargin;
    }

    @Test
    public void loadedAdBannerShowsAtTheTopWithTheWebViewAndMenuBelow() {
        main = launch();
        assertEquals(AdSize.SMART_BANNER, ad().getAdSize());
        assertEquals(View.VISIBLE, ad().getVisibility());
        // A positive height shows that the banner was laid out, and both margins below must match
        // it exactly.
        assertTrue(ad().getHeight() > 0);
        assertEquals(ad().getHeight(), topMargin(R.id.webview));
        assertEquals(ad().getHeight(), topMargin(R.id.menu));
    }

    @Test
    public void crossPromotionBannerIsAddedOnceAndALoadedAdRemovesIt() {
        ActivityController<MainActivity> controller = start();
        main = controller.get();
        // The child count before any banner is the baseline for the counts that follow.
        int children = content().getChildCount();
        main.cpBannerManager.createFirebaseCPBanner();
        // Called twice on purpose: the count must grow by exactly one, so the second call must add
        // nothing.
        main.cpBannerManager.createFirebaseCPBanner();
        assertEquals(children + 1, content().getChildCount());

        // The pause and resume cycle, followed by idling, lets the ad load again, and that must
        // remove the cross-promotion banner and clear isLoaded.
        controller.pause().resume();
        idle();
        assertFalse(main.cpBannerManager.isLoaded);
        assertEquals(children, content().getChildCount());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void failedAdGivesWayToTheCrossPromotionBannerWhichOpensItsUrl() {
        main = launch();
        // Calls the ad's listener directly with error code 3 to take the failure path.
        ad().getAdListener().onAdFailedToLoad(3);
        assertEquals(View.GONE, ad().getVisibility());
        assertTrue(main.cpBannerManager.isLoaded);
        View banner = null;
        // The banner is the ImageView in the content layout that is not the menu; if several
        // match, the last one is kept.
        for (int i = 0; i < content().getChildCount(); i++) {
            if (content().getChildAt(i) instanceof ImageView && content().getChildAt(i).getId() != R.id.menu) {
                banner = content().getChildAt(i);
            }
        }
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.cross_banner_size), banner.getLayoutParams().height);
        // The web view is pushed down by exactly the banner's pixel height.
        assertEquals(banner.getLayoutParams().height, topMargin(R.id.webview));

        banner.performClick();
        assertEquals("https://example.com/games", nextStarted().getDataString());
        assertTrue(logged("Event vipgames_banner_clicked"));

        // After removal, indexOfChild gives -1, so the banner is no longer in the layout.
        main.cpBannerManager.removeCrossPromoBanner();
        assertEquals(-1, content().indexOfChild(banner));
    }

    @Test
    public void failedAdWithCrossPromotionOffPostsAZeroSize() {
        // Written before launch, so MainActivity already has it during start-up.
        prefs().edit().putBoolean("android_crosspromo_banner_enabled", false).commit();
        main = launch();
        ad().getAdListener().onAdFailedToLoad(3);
        // With nothing in the banner's place, the web view keeps no top margin.
        assertEquals(0, topMargin(R.id.webview));
        assertFalse(main.cpBannerManager.isLoaded);
    }

    @Test
    public void interstitialShowsAsSoonAsItLoadsAndReportsFailures() throws Exception {
        main = launch();
        // A one-element array lets the anonymous listener record the code, because captured locals
        // must be effectively final.
        final int[] failure = {0};
        AdMobInterstitial interstitial = new AdMobInterstitial(main, true, new IAdInterstitial() {
            public void onInitialised() {
            }

            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
                failure[0] = errorCode;
            }
        });
        interstitial.load();
        idle();
        assertTrue(logged("Interstitial shown"));

        // The InterstitialAd is private, so reflection fetches it to fire its failure callback.
        // The same code must then reach the IAdInterstitial.
        Field ad = AdMobInterstitial.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(interstitial)).getAdListener().onAdFailedToLoad(2);
        assertEquals(2, failure[0]);
    }
}
