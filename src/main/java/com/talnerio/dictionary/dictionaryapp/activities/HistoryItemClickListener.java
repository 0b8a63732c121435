/*
 * Opens a tapped history or favorites row in SearchResultsActivity: the row's term, favorite flag
 * and translation id go into the intent extras, along with online set to true.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.google.android.gms.analytics.HitBuilders;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryOrFavoritesActivity activity;

    HistoryItemClickListener(HistoryOrFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps straight to the adapter item, so the adapter must be the list's
        // data source.
        HistoryItem item = activity.adapter.getItem(position);
        Intent intent = new Intent(activity, SearchResultsActivity.class);
        intent.putExtra("searchQuery", item.getTerm());
        intent.putExtra("isFavorite", item.getFavorite());
        intent.putExtra("online", true);
        intent.putExtra("translationId", item.getTranslationId());
        activity.startActivity(intent);
        // Finishing removes this list screen from the back stack, so Back from the results does
        // not return to it.
        activity.finish();

        // Analytics events are sent only below API level 30 (R); newer devices skip the tracker
        // call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("History or Favourites")
                    .setAction("Item click to search")
                    .build());
        }
    }
}
