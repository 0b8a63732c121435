/*
 * Immutable record of one dictionary category within a language pair: its id, display name, owning
 * pair id, term count and a download percentage, all fixed at construction and read only through
 * getters.
 */
package com.talnerio.dictionary.dictionaryapp.model;

public class CategoryModel {

    private final String categoryId;
    private final String categoryName;
    private final int countTerms;
    private final int downloadPercentage;
    private final String pairId;

    /**
     * The pair id is the third argument, ahead of the two ints, even though it is the last field;
     * callers must pass arguments in this order.
     */
    public CategoryModel(String categoryId, String categoryName, String pair_ID, int countTerms, int downloadPercentage) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.countTerms = countTerms;
        this.downloadPercentage = downloadPercentage;
	    this.pairId = pair_ID;
    }

    public String getCategoryId() {
        return categoryId;
    }

	public String getCategoryName() {
		return categoryName;
	}

	public int getCountTerms() {
		return countTerms;
	}

	public int getDownloadPercentage() {
		return downloadPercentage;
	}

	public String getPairId() {
		return pairId;
	}
}
