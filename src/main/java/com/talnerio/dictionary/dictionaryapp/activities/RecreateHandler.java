/*
 * Recreates MainActivity on the looper given to the constructor when a message whose what is 1
 * arrives; any other message code is ignored.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecreateHandler extends Handler {
    final MainActivity activity;

    RecreateHandler(MainActivity mainActivity, Looper looper) {
        super(looper);
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.recreate();
        }
    }
}
