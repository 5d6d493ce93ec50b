/*
 * Hosts the game in a web view and drives its ads, cross-promotion, rating prompt and remote
 * settings. onCreate reads feature flags and launch intervals from UserPreferences, with resource
 * values as defaults. It builds AdMob banner and interstitial wrappers whose callbacks set the
 * can-load flags, then either starts onboarding once or loads the local game page. When the page
 * finishes loading, appLaunch uses a persisted launch counter to choose between a rating dialog, a
 * delayed cross-promo interstitial and an AdMob interstitial. onStart fetches Firebase Remote
 * Config and writes the values back into the same preferences, where the next onCreate reads them.
 */
package com.fenrivel.androidclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.ads.IAdBanner;
import com.fenrivel.androidclient.ads.IAdInterstitial;
import com.fenrivel.androidclient.ads.admob.AdMob;
import com.fenrivel.androidclient.ads.admob.AdMobBanner;
import com.fenrivel.androidclient.ads.admob.AdMobInterstitial;
import com.fenrivel.androidclient.ads.crossbanner.CPBannerManager;
import com.fenrivel.androidclient.analytics.Analytics;
import com.fenrivel.androidclient.constants.PreferenceKey;
import com.fenrivel.androidclient.fragments.RateUsDialog;
import com.fenrivel.androidclient.models.helpers.BannerSizeModel;
import com.fenrivel.androidclient.remote.FirebaseRemoteConfiguration;
import com.fenrivel.androidclient.remote.KeyConstants;
import com.fenrivel.androidclient.social.PlayServices;
import com.fenrivel.androidclient.utils.CPInterstitialManagement;
import com.fenrivel.androidclient.utils.ScreenManagement;
import com.fenrivel.androidclient.utils.UserPreferences;
import com.fenrivel.androidclient.utils.WebViewListener;
import com.fenrivel.androidclient.webview.Webview;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends Activity {

    Webview webview;
    UserPreferences userPreferences;
    ScreenManagement screenManager;
    PlayServices gpServices;
    FirebaseRemoteConfiguration firebaseRemoteConfiguration;
    AdMob adMob;
    AdMobBanner adMobBanner;
    AdMobInterstitial adMobInterstitial;
    CPInterstitialManagement cpInterstitialManagement;
    RateUsDialog rateUsDialog;
    CPBannerManager cpBannerManager;

    /**
     * Launch intervals used as modulo divisors in appLaunch, so they need to be non-zero; a prompt
     * fires when the launch count is a multiple of the interval.
     */
    private int appLaunchCountInterstitial, appLaunchCountRateUs;
    /**
     * Read once in onCreate, so values that fetchFirebaseRemoteConfiguration writes later do not
     * reach these fields until the activity is created again.
     */
    private boolean admobBannerEnabled, admobInterstitialEnabled, firebaseCrosspromoBannerEnabled, firebaseCrosspromoInterstitialEnabled, isRateUsEnabled, admobBannerOnMenuOpen, didAppRated;
    /**
     * Set to true only by the AdMob wrappers' onInitialised callbacks. Until then loadAdBanner
     * falls back to the cross-promo banner and loadAdInterstitial does nothing.
     */
    private boolean admobBannerCanLoad = false, admobInterstitialCanLoad = false;
    /**
     * Lets onActivityResult tell the onboarding result apart from the Play Services resolution
     * result.
     */
    public static final int ONBOARDING_REQUEST_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        userPreferences = new UserPreferences(this);
        screenManager = new ScreenManagement(this);
        cpInterstitialManagement = new CPInterstitialManagement();
        cpBannerManager = new CPBannerManager(this, getApplicationContext());

        // Each value comes from the preferences that fetchFirebaseRemoteConfiguration fills, with
        // the bundled resource value passed as the default.
        appLaunchCountInterstitial = userPreferences.getIntegerPreferences(KeyConstants.FIREBASE_CP_INTERSTITIAL_LAUNCH, getResources().getInteger(R.integer.crosspromo_interstitial_onapp_launch));
        appLaunchCountRateUs = userPreferences.getIntegerPreferences(KeyConstants.FIREBASE_APP_RATE_APP_LAUNCH, getResources().getInteger(R.integer.rate_us_onapp_launch));
        isRateUsEnabled = userPreferences.getBooleanPreferences(KeyConstants.FIREBASE_APP_RATE_ENABLED, getResources().getBoolean(R.bool.rate_app_available));
        admobBannerEnabled = userPreferences.getBooleanPreferences(KeyConstants.FIREBASE_AD_BANNER_ENABLED, getResources().getBoolean(R.bool.ad_banner_enabled));
        admobInterstitialEnabled = userPreferences.getBooleanPreferences(KeyConstants.FIREBASE_AD_INTERSTITIAL_ENABLED, getResources().getBoolean(R.bool.ad_interstitial_enabled));
        firebaseCrosspromoBannerEnabled = userPreferences.getBooleanPreferences(KeyConstants.FIREBASE_CP_BANNER_ENABLED, getResources().getBoolean(R.bool.crosspromo_banner_enabled));
        firebaseCrosspromoInterstitialEnabled = userPreferences.getBooleanPreferences(KeyConstants.FIREBASE_CP_INTERSTITIAL_ENABLED, getResources().getBoolean(R.bool.crosspromo_interstitial_enabled));
        // Unlike the other settings, this has no resource default and starts as false.
        didAppRated = userPreferences.getBooleanPreferences(KeyConstants.USER_PREFERENCES_DID_APP_RATED, false);
        admobBannerOnMenuOpen = userPreferences.getBooleanPreferences(KeyConstants.FIREBASE_AD_BANNER_ONMENU_ENABLED, getResources().getBoolean(R.bool.ad_banner_onmenu_enabled));
        rateUsDialog = new RateUsDialog(this, userPreferences);

        screenManager.stayAwake();
        // The menu button is hidden outright when the build's menu_available resource is false.
        if (!getResources().getBoolean(R.bool.menu_available)) {
            findViewById(R.id.menu).setVisibility(View.GONE);
        }

        // admob
        adMob = new AdMob(getApplicationContext());

        adMobBanner = new AdMobBanner(this, getApplicationContext(), admobBannerEnabled, new IAdBanner() {
            @Override
            public void onInitialised() {
                admobBannerCanLoad = true;
            }

            // On a banner failure, the cross-promo banner takes its place if it is enabled.
            // Otherwise a BannerSizeModel with all four values 0 is posted on the EventBus.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("MainActivity", "Banner failed to load. Error code: " + errorCode);
                if (firebaseCrosspromoBannerEnabled) {
                    cpBannerManager.createFirebaseCPBanner();
                } else {
                    EventBus.getDefault().post(new BannerSizeModel(0, 0, 0, 0));
                }
            }

            @Override
            public void onAdLoaded() {
                // When AdMob loads after a cross-promo banner was shown as the fallback, the
                // cross-promo banner is removed so the AdMob banner replaces it.
                if (cpBannerManager.isLoaded) {
                    cpBannerManager.removeCrossPromoBanner();
                }
            }

        });

        adMobInterstitial = new AdMobInterstitial(this, admobInterstitialEnabled, new IAdInterstitial() {
            @Override
            public void onInitialised() {
                admobInterstitialCanLoad = true;
            }

            // Load results are not acted on here; only initialisation changes the can-load flag.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        gpServices = new PlayServices(this);
        gpServices.setup();
        Analytics.init(this);

        // The listener defers appLaunch until the page has finished loading, so launch-time
        // prompts appear over the loaded game.
        webview = new Webview(this, this, new WebViewListener() {
            @Override
            public void onLoadFinished() {
                appLaunch();
            }
        });

        firebaseRemoteConfiguration = new FirebaseRemoteConfiguration(getApplicationContext());

        // The string resource is parsed with Boolean.valueOf, so any value other than "true" (in
        // any letter case) leaves Play Games unconnected.
        if (Boolean.valueOf(getResources().getString(R.string.play_services_available))) {
            gpServices.connect();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            processExtras(extras);
        }

        Analytics.trackFirebaseEvent("webview_loaded", null);
        // Either starts onboarding or loads the game page at once. In the onboarding case, the
        // page load waits for onActivityResult.
        showOnboarding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenManager.fullScreen();
        webview.onResume();
        // Runs on every resume, so the banner is retried after returning from other activities
        // such as the menu or the interstitial.
        loadAdBanner();

        Log.d("MainActivity", "RESUME");
    }

    /**
     * Returns true when the package manager has info for the name, and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
        Log.d("MainActivity", "PAUSE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gpServices.disconnect();
        webview.onDestroy();
        adMobBanner.destroy();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Reads the persisted launch count (1 when none is stored), picks at most one prompt, then
     * stores count + 1 whatever was shown. The rating check takes priority. With a rating interval
     * of 5 and an interstitial interval of 3, launch 15 goes to the rating branch and shows
     * nothing there if the app was already rated. Launch 6 gives 6 % 5 = 1, so it reaches the
     * interstitial check.
     */
    private void appLaunch() {
        int appLaunchCount = userPreferences.getIntegerPreferences(KeyConstants.USER_PREFERENCES_APP_LAUNCH_COUNT, 1);
        Log.d("AppLaunch: ", String.valueOf(appLaunchCount));

        // A stored count of zero or below skips every prompt but is still incremented below.
        if (appLaunchCount > 0) {
            if (appLaunchCount % appLaunchCountRateUs == 0 && isRateUsEnabled) {
                if (!didAppRated) {
                    rateUsDialog.showDialog();
                }
            } else {
                // The cross-promo interstitial needs an interval hit, the promoted game not
                // installed, and the feature enabled. If any of these fails, the AdMob
                // interstitial is tried instead.
                if (appLaunchCount % appLaunchCountInterstitial == 0 && !isPackageInstalled(getResources().getString(R.string.online_game_productId), getApplicationContext().getPackageManager()) && firebaseCrosspromoInterstitialEnabled) {
                    final Context activity = this;

                    // Shows the cross-promo interstitial 2500 ms later. The Runnable reaches this
                    // activity through the final local.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cpInterstitialManagement.showBanner(activity);
                        }
                    }, 2500);

                } else {
                    loadAdInterstitial();
                }
            }
        }

        // Written on every call, after the branch choice, whether or not anything was shown.
        userPreferences.setIntegerPreferences(KeyConstants.USER_PREFERENCES_APP_LAUNCH_COUNT, appLaunchCount + 1);
    }

    /**
     * Only logs the openurl extra; nothing else in the bundle is used.
     */
    private void processExtras(Bundle pb) {
        //Extras Firebase
        Log.d("Firebase:", "Extra " + pb.getString("openurl"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When this callback is delivered the activity is not recreated, so full-screen mode and
        // the banner are reapplied by hand.
        super.onConfigurationChanged(newConfig);

        screenManager.fullScreen();
        loadAdBanner();

        Log.d("MainActivity", "onConfigurationChanged " + newConfig.orientation);
    }

    /**
     * Starts MenuActivity. When admobBannerOnMenuOpen is set, it also tries to load an AdMob
     * interstitial.
     */
    public void openMenu(View view) {
        Analytics.trackFirebaseEvent("menu_open", null);

        Intent menuIntent = new Intent(this, MenuActivity.class);
        startActivity(menuIntent);

        if (admobBannerOnMenuOpen) {
            loadAdInterstitial();
        }
    }

    /**
     * Fetches Remote Config with a 3600-second cache expiration, so repeated starts within an hour
     * are served from the cache. On completion, the fetched values are activated and, if the fetch
     * succeeded, copied into UserPreferences. The activity's fields are not updated here.
     */
    private void fetchFirebaseRemoteConfiguration() {
        try {
            Task<Void> task = firebaseRemoteConfiguration.mFirebaseRemoteConfig.fetch(3600L);
            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("FirebaseRemoteConfig", "onFailure : " + e.getMessage());
                }
            });

            task.addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // activateFetched runs before the success check, so it is called even when the
                    // fetch failed.
                    firebaseRemoteConfiguration.mFirebaseRemoteConfig.activateFetched();

                    if (task.isSuccessful()) {
                        userPreferences.setBooleanPreferences(KeyConstants.FIREBASE_AD_BANNER_ENABLED, firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(KeyConstants.FIREBASE_AD_BANNER_ENABLED));
                        userPreferences.setBooleanPreferences(KeyConstants.FIREBASE_AD_INTERSTITIAL_ENABLED, firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(KeyConstants.FIREBASE_AD_INTERSTITIAL_ENABLED));
                        userPreferences.setBooleanPreferences(KeyConstants.FIREBASE_CP_BANNER_ENABLED, firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(KeyConstants.FIREBASE_CP_BANNER_ENABLED));
                        userPreferences.setBooleanPreferences(KeyConstants.FIREBASE_CP_INTERSTITIAL_ENABLED, firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(KeyConstants.FIREBASE_CP_INTERSTITIAL_ENABLED));
                        userPreferences.setBooleanPreferences(KeyConstants.FIREBASE_APP_RATE_ENABLED, firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(KeyConstants.FIREBASE_APP_RATE_ENABLED));
                        // Launch intervals arrive as strings and are parsed with Integer.parseInt,
                        // so they must be decimal integers. The outer try covers only setting up
                        // the task, not this callback, which runs later.
                        userPreferences.setIntegerPreferences(KeyConstants.FIREBASE_APP_RATE_APP_LAUNCH, Integer.parseInt(firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(KeyConstants.FIREBASE_APP_RATE_APP_LAUNCH)));
                        userPreferences.setIntegerPreferences(KeyConstants.FIREBASE_CP_INTERSTITIAL_LAUNCH, Integer.parseInt(firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(KeyConstants.FIREBASE_CP_INTERSTITIAL_LAUNCH)));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while starting the fetch or attaching the listeners end up
            // here.
            Log.d("FirebaseRemote", "Exception with: fetchFirebaseRemoteConfiguration");
        }
    }

    private void showOnboarding() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean onboardingEnabled = settings.getBoolean(PreferenceKey.onboardingEnabled, true);

        if (onboardingEnabled) {
            // The flag is cleared before OnboardingActivity starts, so onboarding is shown at most
            // once, even if the user leaves it early.
            settings.edit().putBoolean(PreferenceKey.onboardingEnabled, false).apply();

            Intent onboarding = new Intent(this, OnboardingActivity.class);
            // The game page is loaded in onActivityResult once onboarding returns.
            startActivityForResult(onboarding, ONBOARDING_REQUEST_CODE);
        } else {
            // Continue regularly with app
            webview.load("file:///android_asset/www/index.html?lang=" + getResources().getString(R.string.game_language) + "&mode=" + getResources().getString(R.string.game_mode));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For onboarding the result code is ignored. For the Play Services resolution, only
        // RESULT_OK triggers a reconnect.
        if (requestCode == ONBOARDING_REQUEST_CODE) {
            webview.load("file:///android_asset/www/index.html?lang=" + getResources().getString(R.string.game_language) + "&mode=" + getResources().getString(R.string.game_mode));
            Log.d("onActivityResult", "Returned from onboarding ");
        } else if (requestCode == gpServices.REQUEST_CONNECTION_RESOLUTION && resultCode == RESULT_OK) {
            gpServices.connect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first, after onCreate has already read the previously
        // stored values.
        fetchFirebaseRemoteConfiguration();
    }

    /**
     * Only on screens that shouldResize accepts, it posts a BannerSizeModel chosen by orientation
     * and centers the web view vertically. For an orientation that is neither portrait nor
     * landscape, nothing is posted but the view is still centered.
     */
    private void resizeOnAspectRatio(int orientation) {
        if (shouldResize(orientation)) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                EventBus.getDefault().post(new BannerSizeModel(100, 0, 100, 0));
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                EventBus.getDefault().post(new BannerSizeModel(0, 100, 0, 100));
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webview.getView().getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            webview.getView().setLayoutParams(lp);
        }
    }

    /**
     * Computes height over width in portrait or width over height in landscape, and returns true
     * when the ratio is at most 1.5. For example, 1920x1080 portrait gives 1.78 and returns false,
     * while 1024x768 landscape gives 1.33 and returns true. Any other orientation leaves the ratio
     * at 0 and returns true.
     */
    public boolean shouldResize(int orientation) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float aspectRatio = 0;
        boolean shouldResize = true;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aspectRatio = (float) metrics.heightPixels / (float) metrics.widthPixels;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            aspectRatio = (float) metrics.widthPixels / (float) metrics.heightPixels;
        }

        if (aspectRatio <= 1.5) {
            shouldResize = true;
        } else {
            shouldResize = false;
        }

        return shouldResize;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's own state in the activity bundle so that onRestoreInstanceState can
        // pass it back to restoreState.
        webview.getView().saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webview.getView().restoreState(savedInstanceState);
    }

    /**
     * AdMob is preferred once it has initialised. Before that, the cross-promo banner is created
     * only if it is enabled and not already loaded, so repeated resumes do not create it again.
     */
    private void loadAdBanner() {
        if (admobBannerCanLoad) {
            adMobBanner.load();
        } else if (!cpBannerManager.isLoaded && firebaseCrosspromoBannerEnabled) {
            cpBannerManager.createFirebaseCPBanner();
        }
    }

    private void loadAdInterstitial() {
        // Does nothing until the AdMob interstitial has reported initialisation through its
        // callback.
        if (admobInterstitialCanLoad) {
            adMobInterstitial.load();
        }
    }
}
