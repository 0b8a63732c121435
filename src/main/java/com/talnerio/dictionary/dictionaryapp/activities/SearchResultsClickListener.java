/*
 * Click listener that asks SearchResultsActivity to show its compound results when the view is
 * tapped.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

class SearchResultsClickListener implements View.OnClickListener {
    final SearchResultsActivity activity;

    SearchResultsClickListener(final SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.showCompoundResults();
    }
}
