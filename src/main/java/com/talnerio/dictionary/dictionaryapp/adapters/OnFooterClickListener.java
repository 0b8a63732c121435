/*
 * Callback that FooterClickListener invokes when the footer row of a FilterableListAdapter is
 * clicked.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

public interface OnFooterClickListener {
    void onFooterClick();
}
