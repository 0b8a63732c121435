/*
 * Dialog button handler for the splash screen's rate choice. It opens the store page for the app's
 * own package through IntentHelper, then cancels the dialog and finishes the splash activity.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.DialogInterface;

import com.talnerio.dictionary.dictionaryapp.utils.IntentHelper;

class SplashRateDialogListener implements DialogInterface.OnClickListener {
final SplashActivity activity;

    SplashRateDialogListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        IntentHelper.openMarketPage(this.activity, this.activity.getPackageName());

        dialog.cancel();
        this.activity.finish();
    }
}
