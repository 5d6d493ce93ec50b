/*
 * Immutable value carrying a language string and a mode string, both fixed at construction and
 * only read afterwards.
 */
package com.fenrivel.androidclient.models.localisation;

public class WebViewReloader {
  private final String language;
  private final String mode;

  public WebViewReloader(String language, String mode) {
    this.language = language;
    this.mode = mode;
  }

  public String getLanguage() {
    return language;
  }

  public String getMode() {
    return mode;
  }
}
