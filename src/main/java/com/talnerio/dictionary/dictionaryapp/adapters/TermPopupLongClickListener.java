/*
 * Opens the same term popup as TermPopupClickListener, but on a long press: it anchors on the
 * pressed view and uses the adapter's context.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class TermPopupLongClickListener implements View.OnLongClickListener {
    final SearchTerm term;
    final String text;
    final SearchResultAdapter host;
    TermPopupLongClickListener(SearchResultAdapter host, SearchTerm term, String text){
        this.host=host;
        this.term=term;
        this.text=text;
    }

    @Override
    public boolean onLongClick(View v) {

        UtilityClass.showPopUp(host.context,v,term,text);
        // Returning false leaves the long press unconsumed, so the view carries on with its
        // default long-press handling.
        return false;
    }
}
