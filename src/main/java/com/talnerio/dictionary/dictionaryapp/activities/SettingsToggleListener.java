package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.SharedPreferences;
import android.view.View;

import com.talnerio.dictionary.dictionaryapp.R;

class SettingsToggleListener implements View.OnClickListener {
	final SettingsActivity activity;
	final SharedPreferences preferences;
	final View toggleView;

	SettingsToggleListener(final SettingsActivity activity, final SharedPreferences preferences, final View toggleView) {
        this.activity = activity;
        this.preferences = preferences;
        this.toggleView = toggleView;
    }

	@Override
	public void onClick(final View v) {
        // A missing preference counts as false, as AlarmService reads it, so the first click stores
        // true. The drawable always matches the newly stored value.
        final boolean isChecked = !this.preferences.getBoolean("stopwod", false);

        this.toggleView.setBackgroundResource(isChecked ? R.drawable.checkbox_orange_selected : R.drawable.checkbox_white_unselected);
        this.preferences.edit().putBoolean("stopwod", isChecked).apply();
    }
}
