/*
 * Robolectric tests of HistoryOrFavoritesActivity, each against a fresh local server. Before the
 * screen opens, rows are either written straight into history.sqlite, or loaded from the server's
 * answer into the dictionary database and marked favourite. open launches with the isHistory extra
 * and waits until the adapter holds the expected count. select checks a row's delete box through a
 * freshly bound view, and confirm presses OK on the latest dialog and drains the main looper. The
 * tests check ordering, deletion of selected and of all items, the empty view, and what a tap on a
 * favourite starts.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.database.HistoryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrFavoritesTest {

    @Rule
    public final TestRule standIn = AppRunner.standIn();

    /**
     * Every opened screen must show the Up arrow; the count wait covers loading that finishes
     * after launch.
     */
    private static HistoryOrFavoritesActivity open(boolean isHistory, int expectedItems) {
        Intent intent = new Intent(AppRunner.app(), HistoryOrFavoritesActivity.class).putExtra("isHistory", isHistory);
        HistoryOrFavoritesActivity screen = AppRunner.<HistoryOrFavoritesActivity>launch(intent).get();
        assertTrue(AppRunner.upShown(screen));
        assertTrue(await(() -> screen.adapter.getCount() == expectedItems));
        return screen;
    }

    private static void select(HistoryOrFavoritesActivity screen, int position) {
        ListView list = screen.findViewById(R.id.itemsList);
        // Binds a new row view with no convertView; the test relies on checking its box to mark
        // the item as selected in the adapter.
        View row = screen.adapter.getView(position, null, list);
        ((CheckBox) row.findViewById(R.id.deleteCheckbox)).setChecked(true);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains queued main-thread work after the OK press, so follow-ups posted there run before
        // the test's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyIsNewestFirstAndDeletesSelectedThenAllAfterConfirming() {
        HistoryDatabase history = new HistoryDatabase(AppRunner.app());
        // Makes sure the history database file exists before it is opened directly with
        // SQLiteDatabase.
        history.copyDatabaseIfMissing();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRunner.app().getDatabasePath("history.sqlite").getPath(), null, 0);
        // The three rows are inserted out of order, so the assertions show that the screen sorts
        // by search date, newest first.
        db.execSQL("INSERT INTO history VALUES ('tree', '2026-01-02 10:00:00', 'false', 'شجرة')");
        db.execSQL("INSERT INTO history VALUES ('moon', '2026-03-04 10:00:00', 'false', 'قمر')");
        db.execSQL("INSERT INTO history VALUES ('sun', '2025-12-31 10:00:00', 'false', 'شمس')");
        db.close();

        HistoryOrFavoritesActivity screen = open(true, 3);
        assertEquals("moon", screen.adapter.getItem(0).getTerm());
        assertEquals("2026-03-04 10:00:00", screen.adapter.getItem(0).getSearchDate());
        assertEquals("sun", screen.adapter.getItem(2).getTerm());

        // After sorting, row 1 is tree; deleting it leaves two entries, with moon still first.
        select(screen, 1);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        confirm();
        // Deletion may finish off the main thread, so the database is polled rather than read
        // once.
        assertTrue(await(() -> history.getHistory("").size() == 2));
        assertEquals("moon", history.getHistory("").get(0).getTerm());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_deleteAll));
        confirm();
        assertTrue(await(() -> history.getHistory("").isEmpty()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noItems).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.itemsList).getVisibility());
    }

    @Test
    public void emptyLaterPageKeepsTheListAndARowBoundTwiceIsUnselectedByOneUncheck() {
        new HistoryDatabase(AppRunner.app()).copyDatabaseIfMissing();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRunner.app().getDatabasePath("history.sqlite").getPath(), null, 0);
        db.execSQL("INSERT INTO history VALUES ('tree', '2026-01-02 10:00:00', 'false', 'شجرة')");
        db.close();
        HistoryOrFavoritesActivity screen = open(true, 1);
        // An empty list passed to updateList after items were shown leaves the list visible and
        // the empty view hidden, as for a later page that brought nothing.
        screen.updateList(new ArrayList<>());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.itemsList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.noItems).getVisibility());

        select(screen, 0);
        // A recycled row whose box is unchecked shows the selected item again.
        View again = screen.adapter.getView(0, null, (ListView) screen.findViewById(R.id.itemsList));
        ((CheckBox) again.findViewById(R.id.deleteCheckbox)).setChecked(false);
        assertTrue(screen.adapter.getSelectedItems().isEmpty());
    }

    @Test
    public void emptyHistoryShowsTheEmptyViewAndDeleteSaysThereIsNothing() {
        HistoryOrFavoritesActivity screen = open(true, 0);
        assertTrue(await(() -> screen.findViewById(R.id.noItems).getVisibility() == View.VISIBLE));
        // With nothing listed, delete-all is answered by the noitemsTodeleteAll toast.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_deleteAll));
        assertEquals(screen.getString(R.string.noitemsTodeleteAll), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreListedUnfavouritedAndSearchedWhenTapped() {
        DictionaryDatabase dictionary = new DictionaryDatabase(AppRunner.app());
        dictionary.copyDatabaseIfMissing();
        // Loads the server's answer for keyword s, with slang 2 and tlang 1, into the dictionary
        // under "day"; the favourite ids below must be among its rows.
        dictionary.insertTerms(AppRunner.standInTerms("search/basic?keyword=s&slang=2&tlang=1"), "day");
        // Each HistoryItem carries only the favourite flag and a translation id when it is passed
        // to updateFavorite.
        for (String connId : new String[]{"c204", "c209"}) {
            HistoryItem favourite = new HistoryItem();
            favourite.setFavorite(true);
            favourite.setTranslationId(connId);
            dictionary.updateFavorite(favourite);
        }

        HistoryOrFavoritesActivity screen = open(false, 2);
        assertEquals("sun", screen.adapter.getItem(0).getTerm());
        ListView list = screen.findViewById(R.id.itemsList);
        View row = screen.adapter.getView(0, null, list);
        assertEquals("sun", ((TextView) row.findViewById(R.id.termText)).getText().toString());
        assertEquals("شمس", ((TextView) row.findViewById(R.id.termTraslationText)).getText().toString());

        select(screen, 0);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        confirm();
        // Polled until one favourite remains, which must be school, the second of the two listed.
        assertTrue(await(() -> dictionary.getFavorites("true").size() == 1));
        assertEquals("school", dictionary.getFavorites("true").get(0).getTerm());

        // The row view was bound to position 0 before the deletion, but the click goes to position
        // 0 of the updated adapter, which now holds school.
        list.performItemClick(row, 0, 0);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("school", search.getStringExtra("searchQuery"));
        // A tapped favourite is searched online and flagged as a favourite, and the list screen
        // finishes.
        assertTrue(search.getBooleanExtra("online", false));
        assertTrue(search.getBooleanExtra("isFavorite", false));
        assertTrue(screen.isFinishing());
    }
}
