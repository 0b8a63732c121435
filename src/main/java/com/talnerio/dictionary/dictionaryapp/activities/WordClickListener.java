/*
 * On click, hands the word given at construction to MainActivity's speakOrTranslate.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

class WordClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String word;

    WordClickListener(MainActivity mainActivity, String word) {
        this.activity = mainActivity;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        activity.speakOrTranslate(word);
    }
}
