/*
 * Callback interface through which search code hands back either a result model, with its history
 * item, search mode and online flag, or a list of suggestion strings.
 */
package com.talnerio.dictionary.dictionaryapp.model;

public interface Refreshable {


    void refreshSearchResults(SearchModel model, HistoryItem item, String searchMode, boolean isOnline);

    void refreshSuggestionsList(String[] suggestions);


}
