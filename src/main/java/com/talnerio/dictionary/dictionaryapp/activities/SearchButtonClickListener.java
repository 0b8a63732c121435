/*
 * Starts a search in MainActivity on every click, passing true and -1 to startSearch, the same
 * call the keyboard's search action makes.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchButtonClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.startSearch(activity, true, -1);
    }
}
