/*
 * Dialog button listener that only cancels the dialog it was clicked in; MyBaseActivity uses it
 * for both buttons of its rate-app error alert.
 */
package com.talnerio.dictionary.dictionaryapp;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyBaseActivity activity;

    DismissDialogListener(final MyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
