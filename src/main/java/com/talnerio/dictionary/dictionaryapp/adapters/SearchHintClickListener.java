/*
 * Speaks text through the activity that hosts the adapter: the query when it is non-empty, and
 * otherwise the text in the holder's diffText view at click time. host.context must be a
 * SearchResultsActivity, or the cast throws ClassCastException.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.activities.SearchResultsActivity;

class SearchHintClickListener implements View.OnClickListener {


    final SearchResultAdapter.ViewHolder holder;
    final SearchResultAdapter host;
    /**
     * Must not be null, since onClick calls equals on it.
     */
    final String query;

    SearchHintClickListener(SearchResultAdapter host, String query, SearchResultAdapter.ViewHolder holder) {
        this.host = host;
        this.query = query;
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {

        // speak hint text or query text
        if (query.equals(""))
            ((SearchResultsActivity) host.context).speakWord(holder.diffText.getText().toString());
        else ((SearchResultsActivity) host.context).speakWord(query);


    }
}
