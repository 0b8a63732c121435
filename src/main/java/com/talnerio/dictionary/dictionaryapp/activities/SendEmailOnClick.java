/*
 * On click, opens an email to the address held in the emailToSendTo string resource through
 * IntentHelper, passing empty strings for the two remaining arguments.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.view.View;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.utils.IntentHelper;

class SendEmailOnClick implements View.OnClickListener {
    final AboutActivity activity;

    SendEmailOnClick(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentHelper.sendEmail(activity, activity.getString(R.string.emailToSendTo), "", "");
    }
}
