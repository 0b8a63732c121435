/*
 * Moves the cursor of the results search box to the end of the given query and closes its
 * suggestion dropdown.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

class SelectEndRunnable implements Runnable {
    final SearchResultsActivity activity;
    final String query;

    SelectEndRunnable(SearchResultsActivity searchResultsActivity, String queryText) {
        this.activity = searchResultsActivity;
        this.query = queryText;
    }

    @Override
    public void run() {
        // The query's length is used as a cursor index, so it must not be longer than the text
        // currently in the box.
        activity.searchQueryText.setSelection(query.length());
        activity.searchQueryText.dismissDropDown();
    }
}
