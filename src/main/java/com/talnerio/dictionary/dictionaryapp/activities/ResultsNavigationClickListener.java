/*
 * Opens SearchResultsActivity on click, but only while the static UtilityClass.gotoResults flag is
 * true; otherwise the click does nothing. No extras are added to the intent.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.Intent;
import android.view.View;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class ResultsNavigationClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResultsNavigationClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        if (UtilityClass.gotoResults) {
            Intent intent = new Intent(activity, SearchResultsActivity.class);
            activity.startActivity(intent);
        }
    }
}
