/*
 * Carries out a deletion when a dialog button is pressed: it deletes the adapter's selected items,
 * or every item when built with clearAll set, shows a completion toast, then resets paging and
 * refreshes the empty-state view.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talnerio.dictionary.dictionaryapp.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final HistoryOrFavoritesActivity activity;
    final boolean clearAll;

    DeleteConfirmListener(HistoryOrFavoritesActivity activity, boolean clearAll) {
        this.activity = activity;
        this.clearAll = clearAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With clearAll, everything is selected first; deleteSelected then runs in both cases.
        if (clearAll) {
            activity.adapter.selectAll();
        }
        activity.adapter.deleteSelected();
        Toast.makeText(activity, activity.getString(R.string.deleteMsgdone), Toast.LENGTH_LONG).show();
        // Paging is reset to the first page before the empty state is refreshed.
        activity.currentPage = 0;
        // The size is read after deleteSelected, so it counts only the items left in the adapter.
        activity.updateEmptyState(activity.adapter.getItems().size());
    }
}
