/*
 * Passes a click on the footer row to whatever OnFooterClickListener the FilterableListAdapter
 * holds at click time, and does nothing when none is set.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final FilterableListAdapter adapter;

    FooterClickListener(FilterableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.footerClickListener != null) {
            adapter.footerClickListener.onFooterClick();
        }
    }
}
