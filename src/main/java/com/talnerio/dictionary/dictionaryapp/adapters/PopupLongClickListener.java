/*
 * Opens the same term popup as PopupClickListener, but in response to a long press on the whole
 * row.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class PopupLongClickListener implements View.OnLongClickListener {
    final LimitedSearchAdapter adapter;
    final SearchTerm term;
    final String text;

    PopupLongClickListener(LimitedSearchAdapter adapter, SearchTerm term, String text) {
        this.adapter = adapter;
        this.term = term;
        this.text = text;

    }

    @Override
    public boolean onLongClick(View v) {
        UtilityClass.showPopUp(adapter.context, v, term, text);
        // Returning false reports the long press as not handled, so the framework may still carry
        // on with its own handling of it.
        return false;
    }
}
