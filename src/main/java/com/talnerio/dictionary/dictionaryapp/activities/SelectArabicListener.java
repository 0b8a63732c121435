/*
 * Marks Arabic as chosen on the language screen: the Arabic box gets the selected background, and
 * the English and French boxes get the unselected one. The app language is switched only when the
 * activity's current code is not already "ar", so tapping the active choice just repaints the
 * boxes.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.R;

class SelectArabicListener implements View.OnClickListener {
    final View frenchCheckBox;
    final View englishCheckBox;
    final LanguageActivity activity;
    final View arabicCheckBox;

    SelectArabicListener(LanguageActivity languageActivity, View arabicCheck,
                         View englishCheck, View frenchCheck) {
        activity = languageActivity;
        arabicCheckBox = arabicCheck;
        englishCheckBox = englishCheck;
        frenchCheckBox = frenchCheck;
    }

    @Override
    public void onClick(View v) {
        arabicCheckBox.setBackgroundResource(R.drawable.checkbox_orange_selected);
        englishCheckBox.setBackgroundResource(R.drawable.checkbox_white_unselected);
        frenchCheckBox.setBackgroundResource(R.drawable.checkbox_white_unselected);

        if (!activity.language.equals("ar"))
            LanguageActivity.applyLanguage(activity, "ar", true);
    }
}
