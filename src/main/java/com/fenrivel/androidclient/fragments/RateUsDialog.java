/*
 * Shows a modal star-rating dialog and records the answer in UserPreferences under the app-rated
 * key. The constructor inflates the layout, finds the two buttons and the rating bar, then wires
 * listeners; showDialog only displays it. Choosing later stores false and closes. Moving the bar
 * enables confirm. Confirming logs the rating to analytics, opens the store page for four stars or
 * more or shows a thank-you toast otherwise, then stores true and closes.
 */
package com.fenrivel.androidclient.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.analytics.Analytics;
import com.fenrivel.androidclient.remote.KeyConstants;
import com.fenrivel.androidclient.utils.UserPreferences;

public class RateUsDialog {

  private Activity mActivity;
  private Dialog dialogBox;
  private Button dialogLaterButton;
  private Button dialogConfirmButton;
  private RatingBar ratingBar;

  private UserPreferences userPreferences;

  public RateUsDialog(Activity ctx, UserPreferences userPreferences) {
    mActivity = ctx;
    dialogBox = new Dialog(ctx);

    dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back presses and outside taps do not close it, so it ends only through the two button
    // handlers.
    dialogBox.setCancelable(false);
    dialogBox.setContentView(R.layout.dialog_layout);

    dialogLaterButton = dialogBox.findViewById(R.id.btn_dialog_later);
    dialogConfirmButton = dialogBox.findViewById(R.id.btn_dialog_confirm);
    ratingBar = dialogBox.findViewById(R.id.rate_dialog);


    this.userPreferences = userPreferences;
    setListeners();
  }

  private void setListeners() {
    dialogLaterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        userPreferences.setBooleanPreferences(KeyConstants.USER_PREFERENCES_DID_APP_RATED, false);
        dialogBox.dismiss();
      }
    });

    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any rating change, including one made with fromUser false, enables confirm at full
        // opacity.
        dialogConfirmButton.setEnabled(true);
        dialogConfirmButton.setAlpha(1.0f);
      }
    });

    dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
					Bundle analyticsBundle = new Bundle();
					analyticsBundle.putFloat("Rating", ratingBar.getRating());
					Analytics.trackFirebaseEvent("playstore_rating", analyticsBundle);
          // Worked case: 4.0 or 4.5 opens the store listing, while 3.5 only shows the toast; both
          // paths then mark the app as rated.
          if (ratingBar.getRating() >= 4.0f) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.cardgame")));

          } else {
            Toast.makeText(mActivity, "Thanks for your rating!", Toast.LENGTH_LONG).show();
          }

          userPreferences.setBooleanPreferences(KeyConstants.USER_PREFERENCES_DID_APP_RATED, true);
          dialogBox.dismiss();

        } catch (Exception e) {
          // An exception skips the preference write and the dismiss, leaving the dialog open; the
          // analytics event may already have been sent.
          Log.d("MainActivity", "Exception " + e.getLocalizedMessage());
        }
      }
    });
  }

  public void showDialog() {
    dialogBox.show();
  }
}
