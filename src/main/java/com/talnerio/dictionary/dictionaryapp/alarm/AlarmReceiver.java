package com.talnerio.dictionary.dictionaryapp.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

/**
 * receive alarm action and start the service
 */
public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (UtilityClass.debug) Log.d("AlarmReceiver", action);

        // Only the app's own alarm action starts the service. Any other broadcast is logged and
        // then ignored.
        if ("com.talnerio.dictionary.dictionaryapp.ACTION".equals(action)) {
            if (UtilityClass.debug) Log.d("AlarmReceiver", "onReceive");

            Intent service = new Intent(context, AlarmService.class);
            // false marks an alarm-triggered run, which may post the word-of-day notification.
            service.putExtra("fromMain", false);

            // From API 26, where a background start is refused, the service is started in the
            // foreground. AlarmService.onStartCommand calls startForeground under the same check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(service);
            else
                context.startService(service);

        }


    }
}
