/*
 * Mutable holder for one search-history entry: the searched term, its search date as text, a
 * favorite flag, a translation id and the translated term. Every string field starts as an empty
 * string rather than null, so the getters return "" until a setter or the four-argument
 * constructor fills them.
 */
package com.talnerio.dictionary.dictionaryapp.model;

public class HistoryItem {
	private String term = "";
	private String searchDate = "";
	private boolean isFavorite = false;
	private String translationId = "";
	private String term_translation = "";

	public HistoryItem() {
	}

	/**
	 * translationId is not a parameter here, so it stays empty until setTranslationId is called.
	 */
	public HistoryItem(String term, String searchDate, boolean isFavorite, String term_translation) {
		this.term = term;
		this.searchDate = searchDate;
		this.isFavorite = isFavorite;
		this.term_translation = term_translation;
	}

	public boolean getFavorite() {
		return isFavorite;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public String getTerm() {
		return term;
	}

	public String getTerm_translation() {
		return term_translation;
	}

	public String getTranslationId() {
		return translationId;
	}

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setTerm_translation(String term_translation) {
		this.term_translation = term_translation;
	}

	public void setTranslationId(String translationId) {
		this.translationId = translationId;
	}
}
