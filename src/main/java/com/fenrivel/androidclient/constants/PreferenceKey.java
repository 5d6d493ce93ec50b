/*
 * Holds the key string for the onboarding-enabled preference setting.
 */
package com.fenrivel.androidclient.constants;

public class PreferenceKey {

  public static final String onboardingEnabled = "onboarding_enabled";
}
