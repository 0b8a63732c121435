/*
 * Sets the help layout and title, then calls setupToolbar after setContentView, in the same order
 * that the About and Settings screens use.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Bundle;

import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;

/**
 * Shows the help text.
 */
public class HelpActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.action_help);
        setupToolbar();
    }
}
