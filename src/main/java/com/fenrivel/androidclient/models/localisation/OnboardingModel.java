/*
 * Holds localised onboarding text: per-screen titles and descriptions plus labels for the next,
 * play and skip buttons. Gson fills the fields from the JSON names in SerializedName, which differ
 * from the field names for the two lists, so a changed JSON key needs a changed annotation, not a
 * renamed field.
 */
package com.fenrivel.androidclient.models.localisation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnboardingModel {
  @SerializedName("onboardingScreenTitles")
  private ArrayList<String> onboardingTitles;
  @SerializedName("onboardingScreenDescriptions")
  private ArrayList<String> onboardingDescriptions;
  @SerializedName("nextButton")
  private String nextButton;
  @SerializedName("playButton")
  private String playButton;
  @SerializedName("skipButton")
  private String skipButton;

  /**
   * Stores the given lists by reference with no null checks, so any argument may be null.
   */
  public OnboardingModel(ArrayList<String> onboardingTitles, ArrayList<String> onboardingDescriptions, String nextButton, String playButton, String skipButton) {
    this.onboardingTitles = onboardingTitles;
    this.onboardingDescriptions = onboardingDescriptions;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.skipButton = skipButton;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller's changes alter this model; the
   * descriptions getter behaves the same.
   */
  public ArrayList<String> getOnboardingTitles() {
    return onboardingTitles;
  }

  public void setOnboardingTitles(ArrayList<String> onboardingTitles) {
    this.onboardingTitles = onboardingTitles;
  }

  public ArrayList<String> getOnboardingDescriptions() {
    return onboardingDescriptions;
  }

  public void setOnboardingDescriptions(ArrayList<String> onboardingDescriptions) {
    this.onboardingDescriptions = onboardingDescriptions;
  }

  public String getNextButton() {
    return nextButton;
  }

  public void setNextButton(String nextButton) {
    this.nextButton = nextButton;
  }

  public String getPlayButton() {
    return playButton;
  }

  public void setPlayButton(String playButton) {
    this.playButton = playButton;
  }

  public String getSkipButton() {
    return skipButton;
  }

  public void setSkipButton(String skipButton) {
    this.skipButton = skipButton;
  }
}
