/*
 * Handles a tap on a row's English sound button. It sends the row's English text to
 * MainActivity.speakOrTranslate, or the definition text when the English text is empty.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.activities.MainActivity;

class EnglishClickListener implements View.OnClickListener{
    final LimitedSearchAdapter adapter;
    final LimitedSearchAdapter.ViewHolder holder;

    EnglishClickListener(LimitedSearchAdapter adapter, LimitedSearchAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        String term = holder.englishText.getText().toString();

        if(term.equals("")){
            ((MainActivity) adapter.context).speakOrTranslate(holder.diffText.getText().toString());
        }
        else {
            // Only the part before the first colon is spoken, so "run: verb" becomes "run", and a
            // text that starts with a colon becomes an empty string.
            if(term.contains(":"))
            {
                int loc = term.indexOf(":");
                term = term.substring(0,loc);
            }
            ((MainActivity) adapter.context).speakOrTranslate(term);
        }
    }
}
