/*
 * Handles a tap on a result row's Arabic sound button. It passes the row's Arabic text, or the
 * definition text when the Arabic text is empty, to MainActivity.speakOrTranslate, so the
 * adapter's context must be a MainActivity.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.activities.MainActivity;

class ArabicClickListener implements View.OnClickListener {
    final LimitedSearchAdapter adapter;
    final LimitedSearchAdapter.ViewHolder holder;

    ArabicClickListener(LimitedSearchAdapter adapter, LimitedSearchAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {

        // The text is read from the holder at tap time, so a recycled row speaks whatever it
        // currently shows.
        String term = holder.arabicText.getText().toString();

        if(term.equals("")){
            ((MainActivity) adapter.context).speakOrTranslate(holder.diffText.getText().toString());
        }
        else
            ((MainActivity) adapter.context).speakOrTranslate(term);
    }
}
