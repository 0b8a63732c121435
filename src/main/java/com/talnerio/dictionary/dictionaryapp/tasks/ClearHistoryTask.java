/*
 * Removes the adapter's selected entries off the UI thread. In history mode they are deleted from
 * HistoryDatabase; otherwise each is kept but marked not favorite in DictionaryDatabase. Back on
 * the UI thread the selection is cleared and the adapter notified.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.talnerio.dictionary.dictionaryapp.adapters.HistoryAdapter;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.database.HistoryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClearHistoryTask  extends AsyncTask<Void, Void, Void> {

    private final boolean isHistory;
    private final WeakReference<Context> contextRef;
    private final HistoryAdapter adapter;

    /**
     * The context is held weakly so the task does not keep an activity alive; the adapter is held
     * strongly.
     */
    public ClearHistoryTask(Context context, HistoryAdapter adapter, boolean isHistory) {
        this.contextRef = new WeakReference<>(context);
        this.adapter = adapter;
        this.isHistory = isHistory;

    }

    @Override
    protected Void doInBackground(Void[] params) {
        if (isHistory) {
            HistoryDatabase db = new HistoryDatabase(contextRef.get());
            db.copyDatabaseIfMissing();
            // The selection is read from the adapter here on the background thread, before
            // onPostExecute clears it.
            db.deleteHistoryItems(adapter.getSelectedItems());
        } else {
            DictionaryDatabase db = new DictionaryDatabase(contextRef.get());
            db.copyDatabaseIfMissing();
            ArrayList<HistoryItem> list = adapter.getSelectedItems();
            // Favorites are not deleted: each item is saved again with favorite set to false.
            for (int i = 0; i < list.size(); i++) {
                HistoryItem item = list.get(i);
                item.setFavorite(false);
                db.updateFavorite(item);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after the database work, so the selection is dropped only once the changes are
        // written.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
