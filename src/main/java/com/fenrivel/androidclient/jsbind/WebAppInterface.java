/*
 * Exposes four methods to JavaScript in a WebView for showing and hiding a banner and a splash
 * screen. Showing the banner and both splash calls go to helper objects created once per instance;
 * hiding the banner instead posts a fixed BannerSizeModel on the default EventBus.
 */
package com.fenrivel.androidclient.jsbind;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.fenrivel.androidclient.activities.SplashActivity;
import com.fenrivel.androidclient.models.helpers.BannerSizeModel;
import com.fenrivel.androidclient.utils.CPInterstitialManagement;
import com.fenrivel.androidclient.utils.SplashManagement;

import org.greenrobot.eventbus.EventBus;

public class WebAppInterface {
  private Context mContext;
  private CPInterstitialManagement bannerManager;
  private SplashManagement splashManager;

  public WebAppInterface(Context c) {
    mContext = c;
    bannerManager = new CPInterstitialManagement();
    splashManager = new SplashManagement();
  }

  /**
   * Methods with this annotation are called on a WebView background thread, not the UI thread.
   */
  @JavascriptInterface
  public void showBanner() {
    bannerManager.showBanner(mContext);
  }

  @JavascriptInterface
  public void hideBanner() {
    EventBus.getDefault().post(new BannerSizeModel(0, 100, 0, 100));
  }

  @JavascriptInterface
  public void showSplashScreen() {
    splashManager.showSplash(mContext);
  }

  @JavascriptInterface
  public void hideSplashScreen() {
    // Uses the static SplashActivity.context rather than mContext, so the outcome depends on that
    // static field.
    splashManager.hideSplash(SplashActivity.context);
  }
}
