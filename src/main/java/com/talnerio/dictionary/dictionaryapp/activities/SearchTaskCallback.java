package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;

/**
 * Keeps every argument of one search, so a retry repeats the same search and a result is shown
 * against the same history item and search mode.
 */
class SearchTaskCallback implements NetworkAsyncTask.ResultListener<SearchModel> {
    final SearchResultsActivity activity;
    final HistoryItem historyItem;
    final boolean online;
    final LanguagePair languagePair;
    final String searchMode;
    final String message;
    final boolean isCompoundStep;

    SearchTaskCallback(final SearchResultsActivity activity, final HistoryItem historyItem, final boolean online, final LanguagePair languagePair, final String searchMode, final String message, final boolean isCompoundStep) {
        this.activity = activity;
        this.historyItem = historyItem;
        this.online = online;
        this.languagePair = languagePair;
        this.searchMode = searchMode;
        this.message = message;
        this.isCompoundStep = isCompoundStep;

	}

	@Override
	public void onResult(final SearchModel result) {
		this.activity.refreshSearchResults(result, this.historyItem, this.searchMode, this.online);
	}

	@Override
	public void onRetry() {
		// Every argument is passed through unchanged, so each retry matches the first attempt.
		this.activity.performSearch(this.historyItem, this.online, this.languagePair, this.searchMode, this.message, this.isCompoundStep);
	}
}
