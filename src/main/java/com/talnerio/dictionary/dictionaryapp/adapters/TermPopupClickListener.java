/*
 * Opens UtilityClass's popup for the stored SearchTerm and text when the view is clicked, anchored
 * on that view and shown in the adapter's context.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class TermPopupClickListener implements View.OnClickListener {
    final SearchTerm term;
    final String text;
    final SearchResultAdapter host;
    TermPopupClickListener(SearchResultAdapter host, SearchTerm term, String text){
        this.host=host;
        this.term=term;
        this.text=text;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view as the anchor, so the popup appears next to it.
        UtilityClass.showPopUp(host.context,v,term,text);
    }
}
