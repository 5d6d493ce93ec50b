/*
 * Shows the splash layout full screen with the screen kept on. When the configuration changes, it
 * hands itself to SplashManagement to re-lay the splash out, and the back key is swallowed.
 */
package com.fenrivel.androidclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.ScreenManagement;
import com.fenrivel.androidclient.utils.SplashManagement;

/**
 * Full-screen splash that the page opens and closes through SplashManagement. Back is ignored.
 */
public class SplashActivity extends Activity {

    /**
     * Static so that other code can reach the splash. onCreate sets it, and nothing in this class
     * clears it, so it keeps the last created instance.
     */
    public static Context context;
    ScreenManagement screenManager;
    SplashManagement splashManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        // ScreenManagement casts its context to Activity, so it must get this activity and not the
        // application.
        screenManager = new ScreenManagement(this);
        splashManager = new SplashManagement();

        screenManager.stayAwake();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, because the system can bring the bars back while the
        // activity is away.
        screenManager.fullScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the manifest lets the activity handle the change itself.
        // Otherwise the activity is recreated.
        splashManager.orientateSplash(this);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }
}
