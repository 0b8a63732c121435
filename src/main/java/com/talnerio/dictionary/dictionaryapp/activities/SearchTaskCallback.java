package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;

/**
 * Keeps every argument of one search, so a retry repeats the same search and a result is shown
 * against the same history item and query.
 */
class SearchTaskCallback implements NetworkAsyncTask.ResultListener<SearchModel> {
    final SearchResultsActivity activity;
    final HistoryItem historyItem;
    final boolean saveHistory;
    final LanguagePair languagePair;
    final String query;
    final String fallbackQuery;
    final boolean online;

    SearchTaskCallback(final SearchResultsActivity activity, final HistoryItem historyItem, final boolean saveHistory, final LanguagePair languagePair, final String query, final String fallbackQuery, final boolean online) {
        this.activity = activity;
        this.historyItem = historyItem;
        this.saveHistory = saveHistory;
        this.languagePair = languagePair;
        this.query = query;
        this.fallbackQuery = fallbackQuery;
        this.online = online;

	}

	@Override
	public void onResult(final SearchModel result) {
		this.activity.refreshSearchResults(result, this.historyItem, this.query, this.saveHistory);
	}

	@Override
	public void onRetry() {
		// The fallback query and online flag are passed through unchanged, so each retry matches
		// the first attempt.
		this.activity.performSearch(this.historyItem, this.saveHistory, this.languagePair, this.query, this.fallbackQuery, this.online);
	}
}
