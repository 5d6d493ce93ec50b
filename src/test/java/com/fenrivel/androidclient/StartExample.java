/*
 * Runs one first launch under Robolectric with the log printed to stdout. MainActivity starts
 * onboarding for a result, and the test clicks next until onboarding finishes, then hands
 * RESULT_OK back. It then fires the web view's page-finished callback and prints whether the ad
 * banner is visible and the web view's top margin.
 */
package com.fenrivel.androidclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenrivel.androidclient.activities.MainActivity;
import com.fenrivel.androidclient.activities.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its users do, under Robolectric, and prints its log and what it showed:
 * mvn -B test -Dtest=StartExample -Dremoteconfig.file=stubs/remoteconfig.properties
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // Routes the app's Log output to the console.
        ShadowLog.stream = System.out;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that start-up posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent onboardingIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("Started: " + onboardingIntent.getComponent().getShortClassName());
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class, onboardingIntent).setup();
        // Clicks until onboarding finishes rather than a fixed number of times, so the loop does
        // not depend on the page count.
        while (!onboarding.get().isFinishing()) {
            onboarding.get().findViewById(R.id.intro_btn_next).performClick();
        }
        shadowOf(main).receiveResult(onboardingIntent, Activity.RESULT_OK, null);

        WebView webView = main.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("WebView loaded: " + url);
        // Robolectric loads no page, so the client's onPageFinished is called by hand with the URL
        // it recorded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        // A visibility of 0 is View.VISIBLE.
        System.out.println("Showing: ad banner " + (main.findViewById(R.id.adView).getVisibility() == 0) + ", WebView top margin "
                + ((android.view.ViewGroup.MarginLayoutParams) webView.getLayoutParams()).topMargin);
    }
}
