/*
 * Looks up search suggestions for a query and language pair in DictionaryDatabase off the UI
 * thread, then hands the array to the Refreshable on the UI thread. The same object also serves,
 * by cast, as the Context, so it must be both.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.Refreshable;

public class SuggestionsTask extends AsyncTask<Void, Void, String[]> {

    private final String query;
    private final LanguagePair languagePair;

    private final Refreshable callback;

    public SuggestionsTask(Refreshable context, String query, LanguagePair languagePair) {
        callback = context;
        this.languagePair = languagePair;
        this.query = query;
    }

    @Override
    protected void onPostExecute(String[] result) {
        callback.refreshSuggestionsList(result);
    }

    @Override
    protected String[] doInBackground(Void[] params) {

        DictionaryDatabase db = new DictionaryDatabase((Context)callback);
        db.copyDatabaseIfMissing();
        // The localized searchon string goes to getGroupNames along with the query and pair.
        String searchOnText = ((Context)callback).getResources().getString(R.string.searchon);

        return db.getGroupNames(query, languagePair, searchOnText);
    }
}
