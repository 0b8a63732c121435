/*
 * Runs HistoryDatabase and DictionaryDatabase against real SQLite files under Robolectric. It
 * covers one history row per term, the closing of database handles, the case of the favourite
 * flag, and the replacement and ordering of the word of the day. Each test calls
 * copyDatabaseIfMissing on a fresh instance, writes through the app's methods and reads back
 * through others. Term lists come from AppRunner.standInTerms for a given request path, and one
 * test edits a row with raw SQL to set a flag value the app's own writes don't produce.
 */
package com.talnerio.dictionary.dictionaryapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Rule
    public final TestRule standIn = AppRunner.standIn();

    /**
     * Only the term and the translation vary. The second field is empty and favourite is false.
     */
    private static HistoryItem item(String term, String translation) {
        return new HistoryItem(term, "", false, translation);
    }

    @Test
    public void repeatedSearchUpdatesItsHistoryRowAndDeleteTakesTheSelectedTerms() {
        HistoryDatabase history = new HistoryDatabase(AppRunner.app());
        history.copyDatabaseIfMissing();
        history.saveHistoryItem(item("book", "old"));
        history.saveHistoryItem(item("book", "كتاب"));
        // Saving "book" twice leaves one row, and it holds the later translation.
        assertEquals(1, history.getHistory("").size());
        assertEquals("كتاب", history.getHistory("").get(0).getTerm_translation());
        assertFalse(history.getHistory("").get(0).getFavorite());

        // The apostrophe in "it's" checks that a quote inside a term does not break the save or
        // the delete.
        history.saveHistoryItem(item("it's", "x"));
        history.saveHistoryItem(item("tree", "شجرة"));
        // The items to delete carry empty translations, yet both rows go. Deletion therefore
        // depends on the term alone, and only "tree" is left.
        history.deleteHistoryItems(new ArrayList<>(Arrays.asList(item("book", ""), item("it's", ""))));
        assertEquals(1, history.getHistory("").size());
        assertEquals("tree", history.getHistory("").get(0).getTerm());
    }

    /** Where the app opened a database handle that is still open. */
    private static List<String> openHandles() {
        List<String> sites = new ArrayList<>();
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement line : open.getStackTrace()) {
                if (line.getClassName().startsWith("com.talnerio")) {
                    sites.add(line.toString());
                    break;
                }
            }
        }
        return sites;
    }

    @Test
    public void savingASearchAndLookingUpSuggestionsCloseTheHandlesTheyOpen() {
        HistoryDatabase history = new HistoryDatabase(AppRunner.app());
        history.copyDatabaseIfMissing();
        history.saveHistoryItem(item("book", "كتاب"));
        DictionaryDatabase dictionary = new DictionaryDatabase(AppRunner.app());
        dictionary.copyDatabaseIfMissing();
        LanguagePair englishArabic = new LanguagePair();
        englishArabic.setSource_language_id("2");
        englishArabic.setTarget_language_id("1");
        dictionary.getGroupNames("", englishArabic, "");
        // Comparing with an empty list makes a failure print the call sites that leaked.
        assertEquals(new ArrayList<String>(), openHandles());
    }

    @Test
    public void favouriteFlagIsReadInAnyCase() {
        DictionaryDatabase dictionary = new DictionaryDatabase(AppRunner.app());
        dictionary.copyDatabaseIfMissing();
        dictionary.insertTerms(AppRunner.standInTerms("search/basic?keyword=moon&slang=2&tlang=1"), "day");
        dictionary.insertTerms(AppRunner.standInTerms("search/basic?keyword=tree&slang=2&tlang=1"), "day");
        // A flags value of 0 opens the file read-write. It is the same file DictionaryDatabase
        // uses, so the raw update is visible to it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRunner.app().getDatabasePath("dictionaries_1.sqlite").getPath(), null, 0);
        // The app's own writes never produce the upper-case 'TRUE', so it is set by hand to prove
        // that reads ignore case.
        db.execSQL("update dictionaries set isfavorite='TRUE' where term='moon'");
        db.close();

        // Only "moon" comes back for "true", and its flag reads as true although it is stored as
        // 'TRUE'.
        List<HistoryItem> favourites = dictionary.getFavorites("true");
        assertEquals(1, favourites.size());
        assertEquals("moon", favourites.get(0).getTerm());
        assertTrue(favourites.get(0).getFavorite());
        // An empty argument returns both inserted rows, favourite or not.
        assertEquals(2, dictionary.getFavorites("").size());
    }

    @Test
    public void wordOfTheDayIsReplacedAndReadHighestRateFirstThenByTerm() {
        DictionaryDatabase dictionary = new DictionaryDatabase(AppRunner.app());
        dictionary.copyDatabaseIfMissing();
        dictionary.replaceWordDay(AppRunner.standInTerms("search/basic?keyword=b&slang=2&tlang=1"));
        ArrayList<SearchTerm> terms = AppRunner.standInTerms("search/basic?keyword=s&slang=2&tlang=1");
        // The second replacement must fully displace the first batch from the word of the day.
        dictionary.replaceWordDay(terms);

        ArrayList<SearchTerm> words = dictionary.getWordOfTheDay();
        assertEquals(terms.size(), words.size());
        // Sorting by term alone would put "school bus" before "sun". This order therefore shows
        // that "school" and "sun" carry a higher rate than the two compounds, with each rate group
        // sorted by term.
        String[] expected = {"school", "sun", "school bus", "sun light"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], words.get(i).getTerm());
        assertEquals("مدرسة", words.get(0).getTranslation());
        // Both batches stay in dictionaries under category "day".
        assertEquals(terms.size() + 3, dictionary.getFavorites("").size());
    }
}
