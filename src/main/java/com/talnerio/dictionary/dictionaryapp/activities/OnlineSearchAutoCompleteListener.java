/*
 * Handles a click on the auto-complete list's footer by running doSearch on the activity with
 * true. After the search call and below API 30, it sends a Search analytics event through the
 * activity's tracker.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Build;

import com.talnerio.dictionary.dictionaryapp.adapters.OnFooterClickListener;
import com.google.android.gms.analytics.HitBuilders;

class OnlineSearchAutoCompleteListener implements OnFooterClickListener {
    final SearchResultsActivity activity;

    OnlineSearchAutoCompleteListener(final SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterClick() {
        SearchResultsActivity.doSearch(this.activity, true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            this.activity.tracker.send(new HitBuilders.EventBuilder().setCategory("Search").setAction("SearchOnline from Auto comleate").build());
    }
}
