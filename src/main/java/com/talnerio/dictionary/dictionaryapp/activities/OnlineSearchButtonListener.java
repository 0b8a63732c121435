/*
 * Handles a tap on the online-search image button. Below API 30 it first sends a Search analytics
 * event, then runs doSearch with true.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Build;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

class OnlineSearchButtonListener implements View.OnClickListener {
    final SearchResultsActivity activity;

    OnlineSearchButtonListener(final SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            this.activity.tracker.send(new HitBuilders.EventBuilder().setCategory("Search").setAction("SearchOnline from Image button").build());

        SearchResultsActivity.doSearch(this.activity, true);
    }
}
