/*
 * Behaves like SearchRefreshCallback: a footer click reruns the MainActivity search with the
 * language spinner's selected position instead of -1.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.adapters.OnFooterClickListener;

class SpinnerSearchCallback implements OnFooterClickListener {
    final MainActivity activity;

    SpinnerSearchCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onFooterClick() {
        MainActivity.startSearch(activity, true, activity.languageSpinner.getSelectedItemPosition());
    }
}
