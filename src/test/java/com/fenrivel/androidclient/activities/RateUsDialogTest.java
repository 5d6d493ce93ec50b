/*
 * Checks the rate-us dialog shown from MainActivity. Confirm is disabled until a rating is set.
 * Confirming logs the rating, stores app_rated as true and closes the dialog. From four stars it
 * opens the Play Store page, and below four it shows a thanks toast instead. Later closes the
 * dialog and leaves the app unrated.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.fenrivel.androidclient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RateUsDialogTest extends AppTest {

    Dialog dialog;

    /**
     * Shows the dialog, checks that confirm starts disabled and is enabled once a rating is set,
     * and then confirms.
     */
    void rate(float stars) {
        launch().rateUsDialog.showDialog();
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.btn_dialog_confirm).isEnabled());
        ((RatingBar) dialog.findViewById(R.id.rate_dialog)).setRating(stars);
        assertTrue(dialog.findViewById(R.id.btn_dialog_confirm).isEnabled());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    @Test
    public void confirmSendsTheRatingAndOpensTheStoreFromFourStars() {
        rate(4);
        // The rating goes into the bundle as a float, so 4 stars are logged as 4.0.
        assertTrue(logged("Event playstore_rating Bundle[{Rating=4.0}]"));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(prefs().getBoolean("app_rated", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void underFourStarsThanksWithoutTheStore() {
        rate(3);
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast());
        // Below four stars no store page is opened.
        assertNull(nextStarted());
        assertTrue(prefs().getBoolean("app_rated", false));
    }

    @Test
    public void laterKeepsTheAppUnrated() {
        launch().rateUsDialog.showDialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_later).performClick();
        // The default here is true, so the check passes only if later stored app_rated as false; a
        // missing key would fail it.
        assertFalse(prefs().getBoolean("app_rated", true));
        assertFalse(dialog.isShowing());
    }
}
