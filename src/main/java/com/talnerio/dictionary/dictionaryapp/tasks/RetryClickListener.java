/*
 * Retry-button handler for the connection dialog: it dismisses it, then has the owning task call
 * its listener's onRetry.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.DialogInterface;

// Click Listener for Retry
class RetryClickListener implements DialogInterface.OnClickListener {

    final NetworkAsyncTask owner;

    RetryClickListener(NetworkAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.retry();
    }
}
