/*
 * Decides on each start whether the language screen is needed at all. Started from the splash
 * screen with a saved "lang" preference, it forwards straight to MainActivity and finishes;
 * otherwise it shows three rows with the saved choice marked. The row listeners call
 * applyLanguage, which updates the language field they compare against and stores the choice
 * through LocaleHelper. When told to go on, it either returns RESULT_OK to the menu caller or
 * opens the home screen. MainActivity reacts to that result, under request code 1000, by
 * recreating itself.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.utils.LocaleHelper;

/**
 * Lets the user pick the app's language. Opened from the splash screen, or from the menu with the
 * extra "fromSettings" (request code 1000).
 */
public class LanguageActivity extends MyBaseActivity {

    /**
     * The saved language, "" when none has been chosen yet. The select listeners compare with it.
     */
    String language = "";

    private boolean fromSettings = false;

    /**
     * Saves and applies the new language, then goes on: back to the caller with RESULT_OK when
     * opened from the menu, to the home screen otherwise.
     */
    static void applyLanguage(LanguageActivity activity, String language, boolean goOn) {
        // The field is updated first, so a later tap compares against the new choice even when
        // goOn is false and the screen stays open.
        activity.language = language;
        LocaleHelper.setLanguage(activity, language);

        if (goOn) {
            if (activity.fromSettings) {
                activity.setResult(Activity.RESULT_OK);
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            // Finishing in both branches takes the language screen off the back stack, so Back
            // from the home screen does not return here.
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromSettings = getIntent().getBooleanExtra("fromSettings", false);
        language = getSharedPreferences(UtilityClass.pefName, MODE_PRIVATE).getString("lang", "");

        // A later start from the splash screen does not stop here once a language is saved.
        if (!fromSettings && !language.equals("")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_language);
        // Up only when opened from the menu; from the splash there is no screen below.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (fromSettings) enableHomeButton();

        View arabic = findViewById(R.id.arabicCheck);
        View english = findViewById(R.id.englishCheck);
        View french = findViewById(R.id.frenchCheck);

        // Only the saved choice is marked; with "" none of the three boxes is, as on the first
        // start from the splash screen.
        if (language.equals("ar")) {
            arabic.setBackgroundResource(R.drawable.checkbox_orange_selected);
        } else if (language.equals("en")) {
            english.setBackgroundResource(R.drawable.checkbox_orange_selected);
        } else if (language.equals("fr")) {
            french.setBackgroundResource(R.drawable.checkbox_orange_selected);
        }

        findViewById(R.id.arabicRow).setOnClickListener(new SelectArabicListener(this, arabic, english, french));
        findViewById(R.id.englishRow).setOnClickListener(new SelectEnglishListener(this, english, arabic, french));
        findViewById(R.id.frenchRow).setOnClickListener(new SelectFrenchListener(this, arabic, english, french));
    }
}
