/*
 * Keyboard action listener for the search field. It runs doSearch with true only when the action
 * is the search action, and below API 30 it then logs a Search analytics event.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

class OnlineSearchEditorListener implements TextView.OnEditorActionListener {
    final SearchResultsActivity activity;

    OnlineSearchEditorListener(final SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed. Returning false for any other action, such as done
        // or next, leaves it to the editor's default handling.
        final boolean processed = actionId == EditorInfo.IME_ACTION_SEARCH;

        if (processed) {
            SearchResultsActivity.doSearch(this.activity, true);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                this.activity.tracker.send(new HitBuilders.EventBuilder().setCategory("Search").setAction("SearchOnline from Keyboard").build());
        }

        return processed;
    }
}
