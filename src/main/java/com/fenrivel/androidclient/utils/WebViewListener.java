/*
 * Callback that Webview invokes once, after its first page finishes loading.
 */
package com.fenrivel.androidclient.utils;

public interface WebViewListener {

    void onLoadFinished();

}
