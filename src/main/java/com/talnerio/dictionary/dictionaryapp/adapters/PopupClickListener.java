/*
 * Opens UtilityClass's popup for a row's term when its action menu button is tapped. It passes the
 * tapped view as the anchor along with the prepared text.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class PopupClickListener implements View.OnClickListener {

    final LimitedSearchAdapter adapter;
    final SearchTerm term;
    final String text;

    PopupClickListener(LimitedSearchAdapter adapter, SearchTerm term, String text) {
        this.adapter = adapter;
        this.term = term;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The term and text are fixed when the listener is created, at each bind of the row.
        UtilityClass.showPopUp(adapter.context, v, term, text);

    }
}
