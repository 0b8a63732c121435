/*
 * Reruns the search on SearchResultsActivity when a list footer is clicked, calling doSearch with
 * true, the same call a user-made language change makes.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.adapters.OnFooterClickListener;

class SearchResultsCallback implements OnFooterClickListener {
    final SearchResultsActivity activity;

    SearchResultsCallback(SearchResultsActivity searchResultsActivity) {
        this.activity = searchResultsActivity;
    }

    @Override
    public void onFooterClick() {
        SearchResultsActivity.doSearch(activity, true);
    }
}
