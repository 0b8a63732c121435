/*
 * Pins how the model classes read JSON. SearchTerm copies the source language into the target when
 * t_language_id is absent, and then reads only same-language fields. SearchModel gives an empty
 * list when data is missing. LanguagePair.setCategories keeps categories only up to the first
 * incomplete entry.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void termWithoutTargetLanguageIsASameLanguageEntry() throws Exception {
        SearchTerm term = SearchTerm.getSearchTermFromJson(new JSONObject(
                "{\"term\":\"happy\",\"s_language_id\":\"2\",\"s_language_name\":\"English\",\"term_synonyms\":\"glad\","
                        + "\"translation\":\"ignored\"}"));
        // With no t_language_id, the target id and name are copied from the source.
        assertEquals("2", term.getT_language_id());
        assertEquals("English", term.getT_language_name());
        assertEquals("glad", term.getTerm_synonyms());
        assertEquals("", term.getTerm_antonyms());
        // The translation is present in the JSON but is not read for a same-language entry. Absent
        // antonyms read as "", while the translation stays null.
        assertNull(term.getTranslation());

        SearchTerm translated = SearchTerm.getSearchTermFromJson(new JSONObject(
                "{\"term\":\"cat\",\"s_language_id\":\"2\",\"t_language_id\":\"1\",\"translation\":\"\\u0642\\u0637\\u0629\",\"term_note\":\"n\"}"));
        assertEquals("قطة", translated.getTranslation());
        assertEquals("", translated.getTranslation_definition());
        // Once t_language_id is present, the reverse holds. The translation is read, a missing
        // translation_definition reads as "", and the given term_note is not read at all.
        assertNull(translated.getTerm_note());
    }

    @Test
    public void errorAnswerWithoutDataGivesNoTerms() throws Exception {
        // An answer without a data key still gives an empty list, not null.
        assertEquals(0, SearchModel.getSearchModelFromJson(new JSONObject("{\"status_code\":500}")).getData().size());
    }

    @Test
    public void categoriesStopAtTheFirstBadEntryAndKeepThoseBefore() throws Exception {
        LanguagePair pair = new LanguagePair();
        pair.setCategories(new JSONArray("[{\"category_id\":\"7\",\"category_name\":\"Food\",\"terms_count\":12},"
                + "{\"category_id\":\"8\",\"category_name\":\"Sport\"},"
                + "{\"category_id\":\"9\",\"category_name\":\"Home\",\"terms_count\":3}]"), "2-1");
        // The second entry lacks terms_count, so parsing stops there, and the complete third entry
        // is dropped as well. The pair id comes from the argument, not from the JSON.
        assertEquals(1, pair.getCategories().size());
        assertEquals("Food", pair.getCategories().get(0).getCategoryName());
        assertEquals("2-1", pair.getCategories().get(0).getPairId());
        assertEquals(12, pair.getCategories().get(0).getCountTerms());
    }
}
