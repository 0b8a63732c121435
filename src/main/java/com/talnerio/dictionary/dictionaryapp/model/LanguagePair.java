/*
 * Mutable description of one language pair: its display name, term count, source and target
 * language ids, pair id, a downloaded marker, a category-id string and its category list.
 * Categories arrive either as a ready list or parsed from a JSON array, where each entry gets the
 * given pair id and a zero download percentage. The static getPairsNames builds the pair names
 * shown to the user, taking them from locally stored pairs or from a string resource, depending on
 * the saved app language.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnerio.dictionary.dictionaryapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguagePair {
	private String language_pair = "";
	private String count_terms = "";
	private String source_language_id = "";
	private String target_language_id = "";
	private String language_pair_id = "";
	private String downloaded = "";
	private String catIdsString = "";
	private ArrayList<CategoryModel> categories = new ArrayList<CategoryModel>();

	public String getCatIdsString() {
		return catIdsString;
	}

	public ArrayList<CategoryModel> getCategories() {
		return categories;
	}

	public String getCount_terms() {
		return count_terms;
	}

	private String getDownloaded() {
		return downloaded;
	}

	public String getLanguage_pair() {
		return language_pair;
	}

	public String getLanguage_pair_id() {
		return language_pair_id;
	}

	public String getSource_language_id() {
		return source_language_id;
	}

	public String getTarget_language_id() {
		return target_language_id;
	}

	public void setCatIdsString(String catIdsString) {
		this.catIdsString = catIdsString;
	}

	public void setCategories(ArrayList<CategoryModel> categories) {
		this.categories = categories;
	}

	/**
	 * Each element must have category_id, category_name and terms_count, with terms_count read as
	 * an int. The new list replaces the old one even when parsing stops early, so the old
	 * categories are always discarded.
	 */
	public void setCategories(JSONArray array, String pair_id) {
		ArrayList<CategoryModel> categs = new ArrayList<CategoryModel>(array.length());

		// One try wraps the whole loop, so the first malformed entry ends parsing. For example, if
		// entries 0 and 1 are valid and entry 2 lacks category_name, the list holds two categories
		// and entry 3 onward is dropped.
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jObject = array.getJSONObject(i);
				CategoryModel category = new CategoryModel(jObject.getString("category_id"), jObject.getString("category_name"), pair_id, jObject.getInt("terms_count"), 0);
				categs.add(category);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.categories = categs;
	}

	public void setCount_terms(String count_terms) {
		this.count_terms = count_terms;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	public void setLanguage_pair(String language_pair) {
		this.language_pair = language_pair;
	}

	public void setLanguage_pair_id(String language_id) {
		this.language_pair_id = language_id;
	}

	public void setSource_language_id(String source_language_id) {
		this.source_language_id = source_language_id;
	}

	public void setTarget_language_id(String target_language_id) {
		this.target_language_id = target_language_id;
	}

	/**
	 * Returns one name per locally stored pair, in the same order as the stored pairs.
	 */
	public static String[] getPairsNames(Context context) {
		SharedPreferences sp = context.getSharedPreferences(UtilityClass.pefName,
				Context.MODE_PRIVATE);
		// Falls back to "en" when no language has been saved.
		String language = sp.getString("lang",
				"en");

		String[] pairsNames = new String[UtilityClass.getLanguagePairsLocal(context).size()];
		String[] pairsNamesFromFile = context.getResources().getStringArray(R.array.languages);
		for (int i = 0; i < UtilityClass.getLanguagePairsLocal(context).size(); i++) {
			// For "ar", each pair's own language_pair text is used. For any other language, the
			// i-th entry of the languages string-array resource is used instead, so that resource
			// needs at least as many entries as there are stored pairs.
			if (language != null && language.equals("ar")) {
				pairsNames[i] = UtilityClass.getLanguagePairsLocal(context).get(i).getLanguage_pair();
			} else {
				pairsNames[i] = pairsNamesFromFile[i];
			}
		}
		return pairsNames;
	}


}
