/*
 * Marks English as chosen on the language screen: the English box gets the selected background,
 * and the French and Arabic boxes get the unselected one. The language is applied only when the
 * activity's current code is not already "en".
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.R;

class SelectEnglishListener implements View.OnClickListener {
    final View frenchCheckBox;
    final LanguageActivity activity;
    final View arabicCheckBox;
    final View englishCheckBox;

    /**
     * Unlike the Arabic and French listeners, this constructor takes the English box first and the
     * Arabic box second, so callers must pass the arguments in that order.
     */
    SelectEnglishListener(LanguageActivity languageActivity, View englishCheck,
                          View arabicCheck, View frenchCheck) {
        activity = languageActivity;
        englishCheckBox = englishCheck;
        arabicCheckBox = arabicCheck;
        frenchCheckBox = frenchCheck;
    }

    @Override
    public void onClick(View v) {
        englishCheckBox.setBackgroundResource(R.drawable.checkbox_orange_selected);
        frenchCheckBox.setBackgroundResource(R.drawable.checkbox_white_unselected);
        arabicCheckBox.setBackgroundResource(R.drawable.checkbox_white_unselected);

        if (!activity.language.equals("en"))
            LanguageActivity.applyLanguage(activity, "en", true);
    }
}
