/*
 * Forwards a checkbox toggle to HistoryAdapter.setItemSelected, passing the row position and row
 * view captured when the listener was built, so the adapter can add that entry to its selection or
 * drop it.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.view.View;
import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    final int position;
    final HistoryAdapter owner;
    final View itemView;

    CheckedChangeListener(HistoryAdapter o, int pos, View v){
        owner=o;
        position=pos;
        itemView=v;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.setItemSelected(position,itemView,isChecked);
    }
}
