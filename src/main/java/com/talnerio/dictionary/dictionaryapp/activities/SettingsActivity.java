/*
 * Shows the single stopwod switch: onCreate picks the checked or unchecked drawable from the
 * stored flag, then hands the same preferences object and the toggle view to
 * SettingsToggleListener for taps.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

/**
 * The app's one setting: whether the word of the day notification is stopped ("stopwod").
 */
public class SettingsActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.action_settings);
        setupToolbar();

        // The shared pefName file in private mode, which LanguageActivity and MainActivity also
        // read.
        SharedPreferences preferences = getSharedPreferences(UtilityClass.pefName, MODE_PRIVATE);
        View toggle = findViewById(R.id.stopWodToggle);
        // Read with the same default as AlarmService, so the drawable shows what it acts on.
        toggle.setBackgroundResource(preferences.getBoolean("stopwod", false)
                ? R.drawable.checkbox_orange_selected : R.drawable.checkbox_white_unselected);
        // Nothing is written here; on a first visit the box shows as unchecked until it is tapped.
        toggle.setOnClickListener(new SettingsToggleListener(this, preferences, toggle));
    }
}
