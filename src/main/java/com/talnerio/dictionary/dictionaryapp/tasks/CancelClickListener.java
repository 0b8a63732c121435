/*
 * Cancel-button handler for a NetworkAsyncTask's connection dialog: it closes the dialog and
 * finishes the task's context if that is still an Activity.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.app.Activity;
import android.content.DialogInterface;

// Click Listener for Cancel
class CancelClickListener implements DialogInterface.OnClickListener {

    final NetworkAsyncTask owner;

    CancelClickListener(NetworkAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.contextRef.get() instanceof Activity)
            ((Activity)owner.contextRef.get()).finish();
    }
}
