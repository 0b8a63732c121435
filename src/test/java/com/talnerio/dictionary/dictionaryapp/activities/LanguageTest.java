/*
 * Checks the language screen both at first start and when it is opened from the home menu. A row
 * click stores a code under "lang" in the UtilityClass.pefName preferences. The screen then either
 * starts MainActivity or returns RESULT_OK, so that home recreates itself in the new language. The
 * search field's hint is the visible proof of which locale is in effect.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Rule
    public final TestRule standIn = AppRunner.standIn();

    /**
     * Reads the search field's hint: the localized string the tests use to tell which language a
     * screen was built in.
     */
    private static String hint(Activity home) {
        return ((TextView) home.findViewById(R.id.searchText)).getHint().toString();
    }

    @Test
    public void pickingFrenchSavesItAndOpensTheHomeScreenInFrench() {
        LanguageActivity choice = AppRunner.launch(LanguageActivity.class).get();
        // Nothing is saved yet, so the device's language stays.
        assertEquals(Locale.US, Locale.getDefault());
        assertEquals(Locale.US, choice.getResources().getConfiguration().getLocales().get(0));
        // At first start nothing lies below this screen.
        assertFalse(AppRunner.upShown(choice));
        choice.findViewById(R.id.frenchRow).performClick();

        // Later launches read this saved code. An empty default here would mean nothing was
        // written.
        assertEquals("fr", AppRunner.app().getSharedPreferences(UtilityClass.pefName, 0).getString("lang", ""));
        assertTrue(choice.isFinishing());
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is launched, and the resulting home screen must already show the
        // French hint.
        assertEquals("Saisissez un mot", hint(AppRunner.launch(next).get()));

        // A later start does not stop on the language screen.
        LanguageActivity again = AppRunner.launch(LanguageActivity.class).get();
        // With a language saved, the screen finishes at once and forwards to the home screen.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingLanguageFromTheMenuRecreatesTheHomeScreen() {
        // commit writes synchronously, so the English choice is in place before the home screen
        // reads it.
        AppRunner.app().getSharedPreferences(UtilityClass.pefName, 0).edit().putString("lang", "en").commit();
        ActivityController<MainActivity> home = AppRunner.launch(MainActivity.class);
        MainActivity first = home.get();
        assertEquals("Type a word", hint(first));

        // From the menu, the language screen is opened for a result with request code 1000, so the
        // choice comes back to home.
        first.onOptionsItemSelected(new RoboMenuItem(R.id.action_changeLang));
        ShadowActivity.IntentForResult forResult = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(1000, forResult.requestCode);
        Intent request = forResult.intent;
        LanguageActivity choice = AppRunner.<LanguageActivity>launch(request).get();
        // Opened over home, the language screen does show an up arrow, unlike at first start.
        assertTrue(AppRunner.upShown(choice));
        choice.findViewById(R.id.arabicRow).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertTrue(choice.isFinishing());

        // Delivering the result by hand makes home recreate. The controller then holds a new
        // instance, polled for with await, whose hint is Arabic.
        shadowOf(first).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(await(() -> home.get() != first));
        assertNotSame(first, home.get());
        assertEquals("اكتب كلمة", hint(home.get()));
    }
}
