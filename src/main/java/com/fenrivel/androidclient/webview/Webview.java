/*
 * Wraps the activity's WebView with id webview and the view with id menu, sets up JavaScript, DOM
 * storage and file access, and exposes a WebAppInterface to page scripts. The caller's
 * WebViewListener is told once, after the first page finishes loading. While registered on the
 * default EventBus, a BannerSizeModel event sets the web view's margins and a WebViewReloader
 * event loads the bundled index.html with language and mode as query parameters. onResume and
 * onPause forward to the WebView, and onDestroy must be called to leave the bus.
 */
package com.fenrivel.androidclient.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.jsbind.WebAppInterface;
import com.fenrivel.androidclient.models.helpers.BannerSizeModel;
import com.fenrivel.androidclient.models.localisation.WebViewReloader;
import com.fenrivel.androidclient.utils.WebViewListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Webview {

    private WebView webview;
    private ImageView menuView;
    private WebViewListener webViewListener;
    /**
     * Set on the first onPageFinished and never cleared, so pages loaded later, such as after a
     * WebViewReloader event, do not notify the listener again.
     */
    private boolean isWebviewLoaded = false;

    /**
     * Registers with the default EventBus until onDestroy.
     */
    public Webview(Activity activity, Context context, WebViewListener webViewListener) {
        webview = activity.findViewById(R.id.webview);
        this.webViewListener = webViewListener;

        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);

        menuView = activity.findViewById(R.id.menu);
        // Page JavaScript reaches the WebAppInterface methods through the global name
        // nativeInterface.
        webview.addJavascriptInterface(new WebAppInterface(context), "nativeInterface");
        WebView.setWebContentsDebuggingEnabled(false);
        // An alpha of 1 out of 255 makes the background almost fully transparent, so views behind
        // the web view show through.
        webview.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webview.setScrollbarFadingEnabled(true);

        // This registration stays until onDestroy unregisters it, and until then the default bus
        // keeps a reference to this object and delivers events to it.
        EventBus.getDefault().register(this);

        setListeners();
    }

    private void setListeners() {
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WEBVIEW", "onPageFinished");

                if (!isWebviewLoaded) {
                    webViewListener.onLoadFinished();
                    isWebviewLoaded = true;
                }
            }
        });
    }

    public void resize(int left, int top, int right, int bottom) {
        // Margins can only be set when the parent layout supplies MarginLayoutParams; otherwise
        // nothing changes. For example, resize(0, 100, 0, 0) leaves a 100-pixel gap above the web
        // view.
        if (getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
            p.setMargins(left, top, right, bottom);
            getView().requestLayout();
            // The web view is raised first and the menu after it, so the menu stays drawn on top.
            getView().bringToFront();
            menuView.bringToFront();
        }
    }

    public void load(String url) {
        webview.loadUrl(url);
    }

    public WebView getView() {
        return webview;
    }

    public void onResume() {
        webview.onResume();
    }

    public void onPause() {
        webview.onPause();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BannerSizeModel bannerSizeModel) {
        if (EventBus.getDefault().isRegistered(this)) {
            Log.d("EventBus", "Banner size " + bannerSizeModel.getTop());

            // The banner's edge sizes become the web view's margins.
            resize(bannerSizeModel.getLeft(),
                    bannerSizeModel.getTop(),
                    bannerSizeModel.getRight(),
                    bannerSizeModel.getBottom());
        }
    }

    @Subscribe
    public void onEvent(WebViewReloader webViewReloader) {
        if (EventBus.getDefault().isRegistered(this)) {
            Log.d("EventBus", "Web View Reloader. Languague: " + webViewReloader.getLanguage() + " Mode: " + webViewReloader.getMode());
            load("file:///android_asset/www/index.html?lang=" + webViewReloader.getLanguage() + "&mode=" + webViewReloader.getMode());
        }
    }
}
