/*
 * Saves one HistoryItem off the UI thread, through HistoryDatabase.saveHistoryItem in history mode
 * and otherwise as a favorite update in DictionaryDatabase. Each database is prepared with
 * copyDatabaseIfMissing and closed within the same call. Nothing is reported back when it
 * finishes.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.database.HistoryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;

import java.lang.ref.WeakReference;

public class SaveItemTask  extends AsyncTask<Void, Void, Void> {

    private final boolean isHistory;
    private final WeakReference<Context> contextRef;
    private final HistoryItem item;

    public SaveItemTask(Context context, HistoryItem item, boolean isHistory) {
        contextRef = new WeakReference<Context>(context);
        this.item = item;
        this.isHistory = isHistory;

    }

    @Override
    protected Void doInBackground(Void[] params) {
        if (isHistory) {
            HistoryDatabase db = new HistoryDatabase(contextRef.get());
            db.copyDatabaseIfMissing();
            db.saveHistoryItem(item);
            db.close();
        }
        else {
            DictionaryDatabase db = new DictionaryDatabase(contextRef.get());
            db.copyDatabaseIfMissing();
            // Callers set the item's favorite flag beforehand, as showPopUp and ClearHistoryTask
            // do.
            db.updateFavorite(item);
            db.close();
        }


        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
