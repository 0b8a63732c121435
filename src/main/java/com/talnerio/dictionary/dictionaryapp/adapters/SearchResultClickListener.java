/*
 * Speaks text through the SearchResultsActivity that holds the adapter's context: the query if it
 * is non-empty, and otherwise the holder's diffText.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.activities.SearchResultsActivity;

class SearchResultClickListener implements View.OnClickListener {


    final SearchResultAdapter.ViewHolder holder;
    final SearchResultAdapter host;
    final String query;

    SearchResultClickListener(SearchResultAdapter host, String query, SearchResultAdapter.ViewHolder holder) {
        this.host = host;
        this.query = query;
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {

        // diffText is read at click time, so the spoken text is whatever the recycled holder shows
        // when the click happens.
        if (query.equals(""))
            ((SearchResultsActivity) host.context).speakWord(holder.diffText.getText().toString());
        else ((SearchResultsActivity) host.context).speakWord(query);


    }
}
