/*
 * When MainActivity's language pair spinner changes, reloads suggestions for the chosen pair with
 * an empty query and saves the chosen position through UtilityClass.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class LanguagePairSelectedListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    LanguagePairSelectedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes straight into the locally stored pair list, so the spinner
        // entries and that list must be in the same order.
        SearchResultsActivity.fetchSuggestions(activity, "", UtilityClass.getLanguagePairsLocal(activity).get(position));
        UtilityClass.setSpinnerIndex(activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
