/*
 * Handles a dialog button press by only writing a debug log entry under the tag "deleteItems"; no
 * items, selection or page state are touched.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.DialogInterface;
import android.util.Log;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final HistoryOrFavoritesActivity activity;

    DeleteCancelListener(HistoryOrFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("deleteItems", "cancel");
    }
}
