/*
 * Passes every click to showSearchResults on the SearchResultsActivity it was built with,
 * whichever view was clicked.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

class ResultsSearchClickListener implements View.OnClickListener {
    final SearchResultsActivity activity;

    ResultsSearchClickListener(SearchResultsActivity searchResultsActivity) {
        this.activity = searchResultsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchResults();
    }
}
