/*
 * Handles a click on a row of the suggestion list. It runs doSearch with false and then, below API
 * 30, logs a Search analytics event.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.analytics.HitBuilders;

class OnlineSearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultsActivity activity;

    OnlineSearchItemClickListener(final SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        SearchResultsActivity.doSearch(this.activity, false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            this.activity.tracker.send(new HitBuilders.EventBuilder().setCategory("Search").setAction("SearchOnline Button").build());
    }
}
