/*
 * Done listener that links two searches. When the first network task finishes, it starts the
 * compound search with the same history item, online flag, language pair and progress message.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;
import com.talnerio.dictionary.dictionaryapp.tasks.SearchTask;

/**
 * When the basic search finishes, searches again in SearchTask.compoundType mode, with the same
 * progress message, as the compound step.
 */
class OnlineSearchCallback implements NetworkAsyncTask.DoneListener {
	final SearchResultsActivity activity;
	final HistoryItem historyItem;
	final boolean online;
	final LanguagePair languagePair;
	final String message;

    OnlineSearchCallback(final SearchResultsActivity activity, final HistoryItem historyItem, final boolean online, final LanguagePair languagePair, final String message) {
        this.activity = activity;
        this.historyItem = historyItem;
        this.online = online;
        this.languagePair = languagePair;
        this.message = message;
    }

    @Override
    public void onDone() {
        // The final true marks the call as the compound step. SearchTaskCallback keeps that flag,
        // so a retry of this search is again a compound step and does not restart the basic
        // search.
        this.activity.performSearch(this.historyItem, this.online, this.languagePair, SearchTask.compoundType, this.message, true);
    }
}
