/*
 * Shows a full-screen cross-promotion interstitial: it keeps the screen awake, sets a bundled bold
 * font on the title, uses a drawable named "banner" as the image background when one exists, and
 * logs shown, closed and clicked events. Both button handlers ask CPInterstitialManagement to hide
 * the banner, and the store handler then opens a link.
 */
package com.fenrivel.androidclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.analytics.Analytics;
import com.fenrivel.androidclient.utils.CPInterstitialManagement;
import com.fenrivel.androidclient.utils.ScreenManagement;

public class CPInterstitialActivity extends Activity {

    CPInterstitialManagement bannerManager;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so a
     * newer instance's value is kept.
     */
    public static Context context;
    ScreenManagement screenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardcode_interstitial);
        context = this;

        screenManager = new ScreenManagement(this);
        bannerManager = new CPInterstitialManagement();

        screenManager.stayAwake();
        Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "font/Roboto-Bold.ttf");
        TextView crossPromoTitle = findViewById(R.id.interstitial_main_title_id);
        crossPromoTitle.setTypeface(typeface);

        // getIdentifier returns 0 when no such drawable exists, which leaves the image's layout
        // background unchanged.
        int bannerID = getResources().getIdentifier("banner", "drawable", getPackageName());

        if (bannerID != 0) {
            ImageView bannerImage = findViewById(R.id.hardcode_interstitial);
            bannerImage.setBackgroundResource(bannerID);
        }

         Analytics.trackFirebaseEvent("banner_shown", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenManager.fullScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (context == this) {
            context = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    public void closeBanner(View view) {
        bannerManager.hideBanner(this);

        Analytics.trackFirebaseEvent("banner_closed", null);
    }

    /**
     * The click is logged before hiding and navigating, so it is recorded even if starting an
     * activity throws.
     */
    public void redirectToStore(View view) {
        Analytics.trackFirebaseEvent("banner_clicked", null);

        bannerManager.hideBanner(this);

        try {
            // If the dynamic link cannot be started, the catch opens the store page for
            // online_game_productId instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.banner_dynamic_link))));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.online_game_productId))));
        }
    }
}
