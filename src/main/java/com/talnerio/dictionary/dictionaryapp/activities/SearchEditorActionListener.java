/*
 * Starts a MainActivity search when the keyboard's search action fires, passing true and -1.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    SearchEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            MainActivity.startSearch(activity, true, -1);
            // Returning true marks the action as handled; any other action returns false so the
            // default editor handling still runs.
            return true;
        }
        return false;
    }
}
