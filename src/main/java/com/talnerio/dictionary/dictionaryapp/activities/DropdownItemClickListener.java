/*
 * Starts a search in MainActivity whenever a dropdown entry is tapped, always passing false and -1
 * to startSearch whatever position was clicked.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    DropdownItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity.startSearch(activity, false, -1);
    }
}
