package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;
import com.talnerio.dictionary.dictionaryapp.tasks.SearchTask;

/**
 * When the online step finishes, searches again. It passes SearchTask.compoundType in the query
 * position, the user's query as the fallback, and online as true.
 */
class OnlineSearchCallback implements NetworkAsyncTask.DoneListener {
	final SearchResultsActivity activity;
	final HistoryItem historyItem;
	final boolean saveHistory;
	final LanguagePair languagePair;
	final String query;

    OnlineSearchCallback(final SearchResultsActivity activity, final HistoryItem historyItem, final boolean saveHistory, final LanguagePair languagePair, final String query) {
        this.activity = activity;
        this.historyItem = historyItem;
        this.saveHistory = saveHistory;
        this.languagePair = languagePair;
        this.query = query;
    }

    @Override
    public void onDone() {
        this.activity.performSearch(this.historyItem, this.saveHistory, this.languagePair, SearchTask.compoundType, this.query, true);
    }
}
