/*
 * Exercises the search results screen. Each test builds the intent with a query and the online
 * flag, launches it and waits for rows. It then inspects the adapters, row views, history
 * database, toasts and started intents. Rows are inflated straight from the adapter, which avoids
 * waiting for list layout. The tests cover changing the pair, the compound tab, falling back to
 * the opposite pair, and the pronunciation flow with each permission answer. They also cover a
 * stopped server and the link back to the app.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.database.HistoryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    @Rule
    public final TestRule standIn = AppRunner.standIn();

    /**
     * Starts the screen the way home does, with the online flag set. It blocks until the first row
     * arrives, so callers can read row 0 directly.
     */
    private static SearchResultsActivity search(String query) {
        Intent intent = new Intent(AppRunner.app(), SearchResultsActivity.class)
                .putExtra("searchQuery", query).putExtra("online", true);
        SearchResultsActivity results = AppRunner.<SearchResultsActivity>launch(intent).get();
        assertTrue(await(() -> results.searchResultsAdapter.getCount() > 0));
        return results;
    }

    /**
     * Builds a fresh view for one adapter position with the real list as parent, so its inner
     * views can be found and clicked.
     */
    private static View row(SearchResultsActivity results, int position) {
        ListView list = results.findViewById(R.id.searchlistview);
        return results.searchResultsAdapter.getView(position, null, list);
    }

    @Test
    public void englishWordIsDefinedHighlightedSavedAndSearchedAgainInANewPair() {
        SearchResultsActivity results = search("book");
        assertEquals(results.getString(R.string.definitions), results.transButton.getText().toString());
        assertEquals(1, results.searchResultsAdapter.getCount());
        CharSequence english = ((TextView) row(results, 0).findViewById(R.id.englishText)).getText();
        assertEquals("book: noun", english.toString());
        // Exactly one colour span covers the first four characters, which is the looked-up word
        // "book".
        assertEquals(1, ((Spanned) english).getSpans(0, 4, ForegroundColorSpan.class).length);
        // The history entry is written in the background, so its arrival is awaited before its
        // term is read.
        assertTrue(await(() -> new HistoryDatabase(results).getHistory("").size() == 1));
        assertEquals("book", new HistoryDatabase(results).getHistory("").get(0).getTerm());

        // English - Arabic, the third pair
        ((Spinner) results.findViewById(R.id.langSpinner)).setSelection(2);
        // Selecting a pair searches again. The translation pair gives two rows, and the button
        // switches to the transTitle label.
        assertTrue(await(() -> results.searchResultsAdapter.getCount() == 2));
        assertEquals("كتاب", results.searchResultsAdapter.getItem(0).getTranslation());
        assertEquals(results.getString(R.string.transTitle), results.transButton.getText().toString());
    }

    @Test
    public void compoundTabListsTheMultiWordTerms() {
        SearchResultsActivity results = search("happy");
        // The compound list fills only after its tab is clicked, and it then becomes visible.
        results.findViewById(R.id.compounTxt).performClick();
        assertTrue(await(() -> results.compoundResultsAdapter.getCount() == 1));
        assertEquals("happy hour", results.compoundResultsAdapter.getItem(0).getTerm());
        assertEquals(View.VISIBLE, results.findViewById(R.id.compoundListView).getVisibility());
    }

    @Test
    public void wordWithNoEntriesIsSearchedOnceInTheOppositePair() {
        // English - English has no entry for "cat", so the screen searches English - Arabic once
        // and says so in the banner.
        SearchResultsActivity results = search("cat");
        assertEquals("قطة", results.searchResultsAdapter.getItem(0).getTranslation());
        TextView banner = results.findViewById(R.id.nores);
        assertEquals("Nothing found in English - English. Results from English - Arabic", banner.getText().toString());
        assertEquals(View.VISIBLE, results.findViewById(R.id.noresLyt).getVisibility());
    }

    @Test
    public void arabicQueryMovesToTheArabicSourcePair() {
        // The third pair is stored first, to show that an Arabic query overrides it: after the
        // search, the saved index is 0.
        UtilityClass.setSpinnerIndex(AppRunner.app(), 2);
        SearchResultsActivity results = search("سعيد");
        assertEquals(0, UtilityClass.getSpinnerIndex(results));
        assertEquals("حزين", results.searchResultsAdapter.getItem(0).getTerm_antonyms());
    }

    @Test
    public void soundIconAsksForStorageThenPlaysTheDownloadedPronunciation() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the test can see whether one plays and count how
        // many were made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SearchResultsActivity results = search("كتاب");
        View sound = row(results, 0).findViewById(R.id.arabicsound);

        sound.performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A first denial may still be asked again; "don't ask again" may not.
        shadowOf(results.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // The rationale flag decides the toast. A true flag gives softDenied; a false flag on the
        // second try gives hardDenied.
        results.onRequestPermissionsResult(23, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(results.getString(R.string.softDenied), ShadowToast.getTextOfLatestToast());
        sound.performClick();
        shadowOf(results.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        results.onRequestPermissionsResult(23, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(results.getString(R.string.hardDenied), ShadowToast.getTextOfLatestToast());

        shadowOf(AppRunner.app()).grantPermissions(storage);
        // The pronunciation is expected as test.mp3 in external storage. Registering a 1000 ms
        // duration with no preparation delay lets the shadow player prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                android.os.Environment.getExternalStorageDirectory() + "/test.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        sound.performClick();
        // Playback starts only after the download completes, so both a created player and its
        // playing state are awaited.
        assertTrue(await(() -> !players.isEmpty() && players.get(0).isPlaying()));

        // The speech service answers with an error: the old file is not played again.
        UtilityClass.SPEECH_API_URL = AppRunner.api.url() + "missing/";
        sound.performClick();
        assertTrue(await(() -> results.getString(R.string.noconnection).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, players.size());
    }

    @Test
    public void openTheDictionaryAppLaunchesIt() {
        SearchResultsActivity results = search("book");
        View button = null;
        // The button is located by its label among the touchable views rather than by an id.
        for (View v : results.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(results.getString(R.string.openDictApp))) button = v;
        }
        button.performClick();
        Intent launch = shadowOf(results).getNextStartedActivity();
        // The button restarts the app from its splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void failedSearchShowsTheConnectionMessage() {
        // With the server stopped, the request fails. The toast is awaited because the failure
        // arrives asynchronously.
        AppRunner.api.stop();
        Intent intent = new Intent(AppRunner.app(), SearchResultsActivity.class)
                .putExtra("searchQuery", "book").putExtra("online", true);
        SearchResultsActivity results = AppRunner.<SearchResultsActivity>launch(intent).get();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(results.getString(R.string.connectionErrorMsg), ShadowToast.getTextOfLatestToast());
    }
}
