/*
 * Screen that lists either the search history or the favorites, chosen by the isHistory intent
 * extra. onCreate starts a LoadHistoryTask for that mode and then builds the list, the adapter and
 * the empty view. updateList adds a batch of items to the adapter and switches between the list
 * and the empty view. The delete menu items go through deleteItems, which shows a confirmation
 * dialog or a toast. Back and Up both end in onBackPressed, which always returns RESULT_OK with an
 * updateHistory flag.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.talnerio.dictionary.dictionaryapp.MyApp;
import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.adapters.HistoryAdapter;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.tasks.LoadHistoryTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HistoryOrFavoritesActivity  extends MyBaseActivity {

    HistoryAdapter adapter;

    private ListView listView;

    private TextView emptyView;

    /**
     * Stays null on API 30 and up, because onCreate sets it only below that level. Every use is
     * behind the same SDK check.
     */
    Tracker tracker;

    boolean isHistory = false;
    int currentPage = 1;
    /**
     * Turns true on the first updateList call and is returned to the caller as the updateHistory
     * extra.
     */
    private boolean historyUpdated = false;

    /**
     * Marks the list as updated even when items is empty. The empty view follows all the items the
     * list holds once this batch is added.
     */
    public void updateList(final ArrayList<HistoryItem> items) {
        // adapter, listView and emptyView are used here, so this method must not run before
        // onCreate has created them.
        this.historyUpdated = true;

        this.adapter.addItems(items);
        this.updateEmptyState(this.adapter.getCount());

        this.adapter.notifyDataSetChanged();
        this.adapter.notifyDataSetInvalidated();
    }

    /**
     * Deleting all items uses the delete-all title and message, and deleting selected items uses
     * the other pair. With items listed, the dialog opens for delete-all or when at least one item
     * is selected; otherwise a toast explains why nothing happens. With no items, a toast for the
     * chosen mode is shown.
     */
    public void deleteItems(final boolean deleteAll) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            this.tracker.send(new HitBuilders.EventBuilder().setCategory("History or Favourites").setAction("delete").build());

        int msgID = R.string.deleteAllMsgselected;
        int titleID = R.string.action_delete;

        if (deleteAll) {
            msgID = R.string.deleteAllMsg;
            titleID = R.string.action_deleteAll;
        }

        // For example, 5 items with 0 selected and deleteAll false shows the noitemsTodelete
        // toast, and the same list with deleteAll true opens the confirmation dialog.
        if (this.adapter.getCount() > 0) {
            if (this.adapter.getSelectedItems().size() > 0 || deleteAll)
                MainActivity.showConfirmDialog(this, new DeleteConfirmListener(this, deleteAll), new DeleteCancelListener(this), titleID, msgID);

            else
                Toast.makeText(this, R.string.noitemsTodelete, Toast.LENGTH_LONG).show();

        } else {
            if (deleteAll)
                Toast.makeText(this, R.string.noitemsTodeleteAll, Toast.LENGTH_LONG).show();

            else
                Toast.makeText(this, R.string.noitemsTodelete, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A count of 0 hides the list and shows the empty view; any other count shows the list.
     */
    public void updateEmptyState(final int itemsSize) {
        if (itemsSize == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);

        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always finishes with RESULT_OK. The history screen is started for a result with request code
     * 0, so the caller reads updateHistory there. The favorites screen is started with a plain
     * startActivity, so this result is not delivered to it.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("updateHistory", this.historyUpdated);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_or_favorites);

        this.isHistory = getIntent().getBooleanExtra("isHistory", false);

        // The same menu-key reflection as in MyBaseActivity.onCreate, which super.onCreate has
        // already run once.
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final ViewConfiguration config = ViewConfiguration.get(this);
                final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            this.tracker = ((MyApp) getApplication()).getTracker();
            Log.i("HistoryOrFavorit", "Setting screen name: " + "HistoryOrFavoritesActivity");
        }

        AsyncTask<Void, Void, Void> fetchTask;

        if (this.isHistory) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                this.tracker.setScreenName("History Screen");

            setTitle(R.string.action_his);

            fetchTask = new LoadHistoryTask(this, true);

        } else {
            setTitle(R.string.action_fav);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                this.tracker.setScreenName("Favorites Screen");

            fetchTask = new LoadHistoryTask(this, false);
        }

        // The task is started before the list and the adapter are created below, so anything it
        // hands to updateList must arrive after onCreate returns.
        fetchTask.execute();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            this.tracker.send(new HitBuilders.ScreenViewBuilder().build());


        this.listView = findViewById(R.id.itemsList);

        this.adapter = new HistoryAdapter(this, this.isHistory);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
        this.listView.setItemsCanFocus(true);

        this.emptyView = findViewById(R.id.noItems);

        // Calls this class's setupToolbar, which only sets the action bar; onResume enables the
        // home button.
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_his, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up is handled here and calls the overridden onBackPressed, so the updateHistory result
        // is sent.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        if (id == R.id.action_delete) {
            deleteItems(false);

            return true;

        } else if (id == R.id.action_deleteAll) {
            deleteItems(true);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, after onCreate has set the toolbar as the action bar, so
        // getSupportActionBar has a bar to change.
        super.enableHomeButton();
    }

    /**
     * Sets the action bar without enabling its home button, which is left to onResume.
     */
    public void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null)
            setSupportActionBar(toolbar);
    }
}
