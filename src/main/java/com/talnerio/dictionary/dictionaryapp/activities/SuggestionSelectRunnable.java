/*
 * Runs once a suggestion is chosen. It moves the cursor to the end of the query in the activity's
 * search field and closes the drop-down. setSelection throws if the field holds fewer than
 * query.length() characters.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

class SuggestionSelectRunnable implements Runnable {
    final SearchResultsActivity activity;
    final String query;

    SuggestionSelectRunnable(final SearchResultsActivity activity, final String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        this.activity.searchQueryText.setSelection(this.query.length());
        this.activity.searchQueryText.dismissDropDown();
    }
}
