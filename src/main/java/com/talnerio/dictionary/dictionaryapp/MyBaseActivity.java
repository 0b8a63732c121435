/*
 * Base class for the app's screens. onCreate stores the MyApp instance, applies the saved language
 * and, on API 17 and lower, clears the platform's permanent-menu-key flag. onResume registers the
 * screen as the app's current activity, and onPause and onDestroy remove it. onOptionsItemSelected
 * sends the shared menu items to their screens, and the rate item opens the store page. Subclasses
 * call setupToolbar after setContentView so that the toolbar exists when it is looked up.
 */
package com.talnerio.dictionary.dictionaryapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnerio.dictionary.dictionaryapp.activities.AboutActivity;
import com.talnerio.dictionary.dictionaryapp.activities.HelpActivity;
import com.talnerio.dictionary.dictionaryapp.activities.HistoryOrFavoritesActivity;
import com.talnerio.dictionary.dictionaryapp.activities.LanguageActivity;
import com.talnerio.dictionary.dictionaryapp.activities.SettingsActivity;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.utils.LocaleHelper;

import java.lang.reflect.Field;

public class MyBaseActivity extends AppCompatActivity {
    protected MyApp app;

    /**
     * Clears the app's entry only when it still points at this screen, so a late onPause or
     * onDestroy here cannot erase a screen that has since resumed.
     */
    private void clearCurrentActivity() {
        Activity currentActivity = this.app.getCurrentActivity();
        if (currentActivity != null && currentActivity.equals(this))
            this.app.setCurrentActivity(null);
    }

    private void rateApp() {
        // Uses a market: URI for this package. If no installed app handles it, startActivity
        // throws ActivityNotFoundException and an alert is shown instead, with both of its buttons
        // only dismissing it.
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);

        } catch (final ActivityNotFoundException e) {
            final DismissDialogListener dismissDialogListener = new DismissDialogListener(this);

            UtilityClass.showGeneralAlertDialog(this, R.string.action_error,
                    R.string.action_errorMsg, R.string.action_ok, R.string.action_cancel,
                    dismissDialogListener, dismissDialogListener, true);
        }
    }

    /**
     * Does nothing when getSupportActionBar() returns null.
     */
    public void enableHomeButton() {
        final androidx.appcompat.app.ActionBar ab = getSupportActionBar();

        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets the layout's toolbar as the action bar and turns on its home button. Screens that
     * override it turn on the home button in onResume instead.
     */
    public void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            enableHomeButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException unless the application object is a MyApp, and every later use
        // of app depends on this assignment.
        this.app = (MyApp) this.getApplicationContext();

        LocaleHelper.applySavedLanguage(this);

        try {
            // On API 17 and lower, sets the private ViewConfiguration field sHasPermanentMenuKey
            // to false through reflection, which makes the action bar show its overflow menu. Any
            // failure, such as a missing field, is only printed, and creation continues.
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
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // History and the language picker are started for a result, with request codes 0 and 1000.
        // The other items are plain starts, and the rate item stays on this screen.
        final int itemId = item.getItemId();

        if (itemId == R.id.action_history) {
            final Intent intent = new Intent(this, HistoryOrFavoritesActivity.class);
            // true makes HistoryOrFavoritesActivity load the history; the favorites branch below
            // passes false.
            intent.putExtra("isHistory", true);

            startActivityForResult(intent, 0);

            return true;

        } else if (itemId == R.id.action_favorites) {
            final Intent intent = new Intent(this, HistoryOrFavoritesActivity.class);
            intent.putExtra("isHistory", false);

            startActivity(intent);

            return true;

        } else if (itemId == R.id.action_Help) {
            startActivity(new Intent(this, HelpActivity.class));

            return true;

        } else if (itemId == R.id.action_settings) {
            final Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtra("fromMain", true);

            startActivity(intent);

            return true;

        } else if (itemId == R.id.action_changeLang) {
            final Intent intent = new Intent(this, LanguageActivity.class);
            intent.putExtra("fromSettings", true);

            startActivityForResult(intent, 1000);
            return true;

        } else if (itemId == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));

            return true;

        } else if (itemId == R.id.action_rate) {
            rateApp();
            return true;

        } else if (itemId == android.R.id.home) {
            // Up goes back, as the existing screens do in their own handlers.
            onBackPressed();
            return true;

        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        clearCurrentActivity();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with clearCurrentActivity in onPause, so the app's entry points at this screen
        // only while it is resumed.
        this.app.setCurrentActivity(this);
    }
}
