/*
 * Shows two spinners for the game's language and mode, each preselected at the entry that matches
 * the current game_language or game_mode string resource. Play posts a WebViewReloader with both
 * selected strings on the default EventBus and then closes the menu, so the reload is left to
 * whatever listens on that bus.
 */
package com.fenrivel.androidclient.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.models.localisation.WebViewReloader;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Offers the game's languages and modes; play reloads the game page with the chosen pair.
 */
public class MenuActivity extends Activity {

    /**
     * Package-private so that tests can read and change the selections directly.
     */
    Spinner languageSpinner, modeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        languageSpinner = findViewById(R.id.menu_language);
        modeSpinner = findViewById(R.id.menu_mode);
        // Finds the position of the current resource value in the array. For example, with
        // languages [en, de] and game_language en, position 0 is selected.
        languageSpinner.setSelection(Arrays.asList(getResources().getStringArray(R.array.game_languages)).indexOf(getString(R.string.game_language)));
        modeSpinner.setSelection(Arrays.asList(getResources().getStringArray(R.array.game_modes)).indexOf(getString(R.string.game_mode)));
    }

    public void play(View view) {
        // The casts assume that both spinners are filled from the same string arrays that onCreate
        // searches.
        EventBus.getDefault().post(new WebViewReloader((String) languageSpinner.getSelectedItem(), (String) modeSpinner.getSelectedItem()));
        finish();
    }
}
