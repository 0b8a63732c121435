/*
 * Dialog button handler for the splash screen's exit choice. It cancels the dialog and finishes
 * the splash activity.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener {
final SplashActivity activity;

    SplashExitDialogListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
