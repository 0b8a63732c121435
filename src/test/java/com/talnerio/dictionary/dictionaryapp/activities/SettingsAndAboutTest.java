/*
 * Opens the settings and about screens from the home menu and checks what their rows do. Every
 * test gets a fresh home screen from setUp. openFromMenu turns a handled menu item into the
 * launched screen and asserts that it shows an up arrow. The settings toggle is checked both in
 * the preferences and by the resource id its background drawable was made from.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {

    @Rule
    public final TestRule standIn = AppRunner.standIn();

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppRunner.launch(MainActivity.class).get();
    }

    /**
     * T is inferred from the caller's assignment, so a wrong screen type fails with a
     * ClassCastException at the caller.
     */
    private <T extends android.app.Activity> T openFromMenu(int itemId) {
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(itemId)));
        T screen = AppRunner.<T>launch(shadowOf(home).getNextStartedActivity()).get();
        assertTrue(AppRunner.upShown(screen));
        return screen;
    }

    /**
     * Returns the drawable resource id that the view's background was created from, as Robolectric
     * records it.
     */
    private static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsToggleFlipsStopwodAndItsDrawable() {
        SettingsActivity settings = openFromMenu(R.id.action_settings);
        // Settings is told it came from home through the fromMain extra.
        assertTrue(settings.getIntent().getBooleanExtra("fromMain", false));
        SharedPreferences prefs = settings.getSharedPreferences(UtilityClass.pefName, 0);
        View toggle = settings.findViewById(R.id.stopWodToggle);
        assertEquals(R.drawable.checkbox_white_unselected, drawable(toggle));

        toggle.performClick();
        // Each click flips the stopwod preference and swaps the background between the white
        // unselected and orange selected checkboxes.
        assertTrue(prefs.getBoolean("stopwod", false));
        assertEquals(R.drawable.checkbox_orange_selected, drawable(toggle));

        toggle.performClick();
        // A default of true here proves that false was written explicitly, not that the key is
        // absent.
        assertFalse(prefs.getBoolean("stopwod", true));
        assertEquals(R.drawable.checkbox_white_unselected, drawable(toggle));
    }

    @Test
    public void aboutOpensTheWebsiteAndWritesAnEmail() {
        AboutActivity about = openFromMenu(R.id.action_about);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());

        about.findViewById(R.id.websiteRow).performClick();
        Intent website = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(UtilityClass.WEBSITE_URL, website.getDataString());

        // Email is offered through a chooser wrapping an ACTION_SENDTO intent. Its mailto address
        // comes from the emailToSendTo string.
        about.findViewById(R.id.emailRow).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + about.getString(R.string.emailToSendTo), email.getDataString());
    }
}
