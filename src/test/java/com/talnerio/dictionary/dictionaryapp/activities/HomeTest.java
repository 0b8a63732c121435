/*
 * Drives the home screen under Robolectric. Each test launches MainActivity through AppRunner,
 * then acts on its views, suggestion adapter or options menu. It reads the outcome from shadows:
 * the next started intent, the latest toast, popup or dialog, the clipboard and the text-to-speech
 * instance. The word of the day is stored through UtilityClass before launch, so the screen can
 * read it while it is created. Asynchronous loading is awaited by polling with await, and results
 * screens are checked by launching the recorded intent.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Wraps every test. The results screen reached below loads its rows while this rule is in
     * place.
     */
    @Rule
    public final TestRule standIn = AppRunner.standIn();

    @Test
    public void searchOpensTheResultsWithTheTidiedQueryAndAnEmptyFieldSaysSo() {
        // The empty field is checked first: the search button must only toast the entreText prompt
        // and start nothing.
        MainActivity home = AppRunner.launch(MainActivity.class).get();
        home.findViewById(R.id.searchBtn).performClick();
        assertEquals(home.getString(R.string.entreText), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Leading, trailing and repeated inner spaces must reduce to "ice cream". The keyboard's
        // search action must behave like the button and mark the search as online.
        home.searchText.setText("  ice   cream ");
        home.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("ice cream", results.getStringExtra("searchQuery"));
        assertTrue(results.getBooleanExtra("online", false));
    }

    @Test
    public void theStoredWordOfTheDayIsSuggestedForItsPairAndPickedOpensItsResults() {
        // Stored before launch so the screen builds its suggestions from these terms while it is
        // being created. The terms come from AppRunner.standInTerms for that lookup path.
        UtilityClass.setWordOfDay(AppRunner.app(), AppRunner.standInTerms("search/basic?keyword=book&slang=2&tlang=1"));
        // English - Arabic, the third pair
        UtilityClass.setSpinnerIndex(AppRunner.app(), 2);
        MainActivity home = AppRunner.launch(MainActivity.class).get();
        // The home screen is the root, so it shows no up arrow.
        assertFalse(AppRunner.upShown(home));

        // Suggestions load asynchronously. The three rows are the two stored terms plus a trailing
        // searchon row.
        assertTrue(await(() -> home.searchText.getAdapter().getCount() == 3));
        ListAdapter suggestions = home.searchText.getAdapter();
        assertEquals("book", suggestions.getItem(0));
        assertEquals("book shop", suggestions.getItem(1));
        assertEquals(home.getString(R.string.searchon), suggestions.getItem(2));

        home.searchText.setText("boo");
        // Clicking the last row searches online for what is typed, "boo", not for a stored term.
        suggestions.getView(2, null, new ListView(home)).performClick();
        Intent online = shadowOf(home).getNextStartedActivity();
        assertEquals("boo", online.getStringExtra("searchQuery"));
        assertTrue(online.getBooleanExtra("online", false));

        // The drop-down must be shown first so its list view exists. The list sits in the text
        // view's private mPopup field and is read by reflection.
        home.searchText.showDropDown();
        ListView dropdown = ReflectionHelpers.<ListPopupWindow>getField(home.searchText, "mPopup").getListView();
        // Picking the first suggestion opens results for that term. The launched results screen
        // then shows an up arrow and lists the term first.
        dropdown.performItemClick(dropdown.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("book", intent.getStringExtra("searchQuery"));
        SearchResultsActivity results = AppRunner.<SearchResultsActivity>launch(intent).get();
        assertTrue(AppRunner.upShown(results));
        assertTrue(await(() -> results.searchResultsAdapter.getCount() > 0));
        assertEquals("book", results.searchResultsAdapter.getItem(0).getTerm());
    }

    @Test
    public void wordOfTheDayPopupCopiesAndAddsToFavourites() {
        UtilityClass.setWordOfDay(AppRunner.app(), AppRunner.standInTerms("search/basic?keyword=cat&slang=2&tlang=1"));
        MainActivity home = AppRunner.launch(MainActivity.class).get();
        assertEquals("cat", ((TextView) home.findViewById(R.id.wordOfDay)).getText().toString());
        ListView words = home.findViewById(R.id.wordOfDayList);
        // The row is built straight from the adapter, so its action menu button can be clicked
        // without laying out the list.
        View row = words.getAdapter().getView(0, null, words);

        row.findViewById(R.id.actionMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menu items are fired through the popup's own click listener, the same path a tap takes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the term and its translation joined by a run of spaces.
        assertEquals("cat       قطة", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_favorites));
        // Adding to favourites writes to the database, so a fresh DictionaryDatabase sees the
        // entry at once.
        assertEquals("cat", new DictionaryDatabase(home).getFavorites("true").get(0).getTerm());
    }

    @Test
    public void wordOfTheDaySoundSpeaksWithTheDeviceVoiceOnceStorageIsGranted() {
        UtilityClass.setWordOfDay(AppRunner.app(), AppRunner.standInTerms("search/basic?keyword=cat&slang=2&tlang=1"));
        MainActivity home = AppRunner.launch(MainActivity.class).get();
        View sound = home.findViewById(R.id.wordOfDaySound);
        // Without storage permission, the first tap only asks for it, under request code 23.
        sound.performClick();
        assertEquals(23, shadowOf(home).getLastRequestedPermission().requestCode);

        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is recorded on the shadow app first. The result is then delivered by hand with
        // 0, which is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(23, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(home.getString(R.string.permissionGranted), ShadowToast.getTextOfLatestToast());
        // Declaring Locale.US available lets the shadow speech engine accept the device voice, so
        // the second tap speaks the word.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        sound.performClick();
        assertEquals("cat", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void menuOpensHelpAndRateWithoutAStoreShowsTheErrorDialog() {
        MainActivity home = AppRunner.launch(MainActivity.class).get();
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Help)));
        HelpActivity help = AppRunner.<HelpActivity>launch(shadowOf(home).getNextStartedActivity()).get();
        assertTrue(AppRunner.upShown(help));
        assertTrue(AppRunner.texts(help.getWindow().getDecorView()).contains(help.getString(R.string.helpText)));

        // With activity checking on, starting an intent that no installed activity resolves
        // throws. The rating link therefore fails, and the error dialog appears while home stays
        // open.
        shadowOf(AppRunner.app()).checkActivities(true);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.action_errorMsg), message.getText().toString());
        assertFalse(home.isFinishing());
    }
}
