/*
 * Dialog button handler for the splash screen. It cancels the dialog and then finishes the splash
 * activity, closing it.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.DialogInterface;

class SplashCancelDialogListener implements DialogInterface.OnClickListener {
final SplashActivity activity;

    SplashCancelDialogListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
