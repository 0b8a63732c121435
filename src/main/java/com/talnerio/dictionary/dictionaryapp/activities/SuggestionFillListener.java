/*
 * On click, puts the stored suggestion into MainActivity's search box and then starts a search
 * with true and -1.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

class SuggestionFillListener implements View.OnClickListener {
    final MainActivity activity;
    final String item;

    SuggestionFillListener(MainActivity mainActivity, String suggestion) {
        this.activity = mainActivity;
        this.item = suggestion;
    }

    @Override
    public void onClick(View v) {
        // The text is set before startSearch runs, so the search sees the suggestion rather than
        // the old input.
        activity.searchText.setText(item);
        MainActivity.startSearch(activity, true, -1);
    }
}
