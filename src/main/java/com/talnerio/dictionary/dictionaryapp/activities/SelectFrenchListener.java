/*
 * Marks French as chosen on the language screen by giving the French box the selected background
 * and clearing the other two. It applies "fr" only when that is not already the activity's
 * language.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.R;

class SelectFrenchListener implements View.OnClickListener {
    final View frenchCheckBox;
    final View englishCheckBox;
    final LanguageActivity activity;
    final View arabicCheckBox;

    /**
     * The arguments come in the order Arabic, English, French, the same as in
     * SelectArabicListener.
     */
    SelectFrenchListener(LanguageActivity languageActivity, View arabicCheck,
                         View englishCheck, View frenchCheck) {
        activity = languageActivity;
        arabicCheckBox = arabicCheck;
        englishCheckBox = englishCheck;
        frenchCheckBox = frenchCheck;
    }

    @Override
    public void onClick(View v) {
        arabicCheckBox.setBackgroundResource(R.drawable.checkbox_white_unselected);
        englishCheckBox.setBackgroundResource(R.drawable.checkbox_white_unselected);
        frenchCheckBox.setBackgroundResource(R.drawable.checkbox_orange_selected);

        if (!activity.language.equals("fr"))
            LanguageActivity.applyLanguage(activity, "fr", true);
    }
}
