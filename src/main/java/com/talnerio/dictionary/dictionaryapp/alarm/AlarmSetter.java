/*
 * Starts AlarmService for every broadcast it receives, whatever the action, with fromMain set to
 * false. That makes the service post the fetched word as a notification unless the stopwod
 * preference is set.
 */
package com.talnerio.dictionary.dictionaryapp.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

public class AlarmSetter extends BroadcastReceiver {

    public AlarmSetter() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (UtilityClass.debug) Log.d("AlarmReceiver", action);



        if (UtilityClass.debug) Log.d("AlarmSetter", "onReceive");


        Intent service = new Intent(context, AlarmService.class);
        // False selects the background path in AlarmService, which goes to the foreground on API
        // 26 and above.
        service.putExtra("fromMain", false);

        // From API 26 the service must be started in the foreground; AlarmService.onStartCommand
        // calls startForeground under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(service);
        else
            context.startService(service);

    }
}
