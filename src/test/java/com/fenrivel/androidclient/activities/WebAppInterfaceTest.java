/*
 * Drives the JavaScript bridge the way the page would. The fields launch MainActivity and take the
 * object that is registered as nativeInterface on its WebView. Each test then calls the bridge's
 * methods and checks which activities were started or how the WebView's layout changed.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup.MarginLayoutParams;

import com.fenrivel.androidclient.jsbind.WebAppInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebAppInterfaceTest extends AppTest {

    MainActivity main = launch();
    WebAppInterface page = (WebAppInterface) shadowOf(webView(main)).getJavascriptInterface("nativeInterface");

    @Test
    public void pageOpensTheInterstitialOnceAndTheSplashUntilItClosesIt() {
        // Calling showBanner twice must start the cross-promo interstitial activity only once; a
        // null from nextStarted means nothing more was started.
        page.showBanner();
        page.showBanner();
        assertEquals(CPInterstitialActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        page.showSplashScreen();
        page.showSplashScreen();
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(nextStarted());

        // The splash is built from the very intent that was started, so hideSplashScreen must
        // reach that instance and finish it.
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        page.hideSplashScreen();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void hideBannerMovesTheWebView() {
        page.hideBanner();
        MarginLayoutParams margins = (MarginLayoutParams) webView(main).getLayoutParams();
        assertEquals(0, margins.leftMargin);
        assertEquals(100, margins.topMargin);
        assertEquals(100, margins.bottomMargin);
    }
}
