/*
 * Loads history or favorite items off the UI thread and hands them to HistoryOrFavoritesActivity.
 * History comes from HistoryDatabase with an empty filter, favorites from DictionaryDatabase with
 * "true", and either replaces the results list.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.talnerio.dictionary.dictionaryapp.activities.HistoryOrFavoritesActivity;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.database.HistoryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

    private final boolean isHistory;
    private final WeakReference<Activity> activityRef;
    /**
     * Filled in doInBackground and read in onPostExecute; this same list object goes to
     * updateList.
     */
    private final ArrayList<HistoryItem> results = new ArrayList<>(5);

    public LoadHistoryTask(Activity context, boolean isHistory) {
        activityRef = new WeakReference<Activity>(context);
        this.isHistory = isHistory;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        if (isHistory) {
            HistoryDatabase db = new HistoryDatabase(activityRef.get());
            db.copyDatabaseIfMissing();
            results.clear();
            results.addAll(db.getHistory(""));
        } else {
            DictionaryDatabase db = new DictionaryDatabase(activityRef.get());
            db.copyDatabaseIfMissing();
            results.clear();
            results.addAll(db.getFavorites("true"));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // A collected activity reads as null, which fails instanceof, so the results are dropped.
        if (activityRef.get() instanceof HistoryOrFavoritesActivity) {
            ((HistoryOrFavoritesActivity)activityRef.get()).updateList(results);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
