/*
 * Drives the launch screen. On creation it runs the alarm setup and starts a LockupTask, with the
 * activity serving as both the context and the result listener. A result is handed to
 * ApiUrlUpdater after the delay, and a retry simply starts a fresh task. Three public methods
 * either show the maintenance dialog, show the update dialog or move on to language selection,
 * which finishes the splash.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.alarm.AlarmReceiver;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.tasks.LockupTask;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;

import java.util.Calendar;

public class SplashActivity extends MyBaseActivity implements NetworkAsyncTask.ResultListener<LockupTask.Lockup> {

    /**
     * The wait, in milliseconds, between receiving the lookup result and running ApiUrlUpdater.
     */
    private static Long delay = 1000L;

    @Override
    public void onResult(LockupTask.Lockup result) {
        // A Handler built with no arguments posts to the Looper of the thread that calls onResult.
        new Handler().postDelayed(new ApiUrlUpdater(SplashActivity.this, result), delay);
    }

    public void setLoadingVisible(boolean isVisible) {
        // When hidden, the bar is set to GONE rather than INVISIBLE, so it gives up its layout
        // space.
        findViewById(R.id.loadingProgressBar).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRetry() {
        startLockup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The alarm is set up before the lookup request starts, so it is scheduled even if the
        // request fails.
        scheduleDailyAlarm();

        startLockup();
    }

    public void scheduleDailyAlarm() {
        // The word of the day is requested on every call, even after the alarm flag has been
        // cleared.
        UtilityClass.getWordOfDay(this.getApplicationContext());

        // The alarm is only scheduled once; the flag is cleared afterwards
        if (getSharedPreferences(UtilityClass.pefName, Activity.MODE_PRIVATE).getBoolean("setAlarm", true)) {
            Intent intent = new Intent(this, AlarmReceiver.class);
            intent.setAction("com.talnerio.dictionary.dictionaryapp.ACTION");
            // Request code 0 and the fixed action identify the same PendingIntent on every run.
            // FLAG_UPDATE_CURRENT reuses that PendingIntent, and FLAG_IMMUTABLE meets the
            // mutability flag that newer Android versions require.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Only the hour changes; minutes and seconds stay as they are. A time already past
            // moves to the next day, so a start at 14:37:05 gives 08:37:05 tomorrow.
            cal.set(Calendar.HOUR_OF_DAY, 8);
            if (cal.getTimeInMillis() < System.currentTimeMillis())
                cal.add(Calendar.DAY_OF_MONTH, 1);

            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first clears any alarm already registered for an equal PendingIntent
            // before the new one is set.
            alarmManager.cancel(pendingIntent);
            // RTC_WAKEUP uses wall-clock time and wakes the device; after the first trigger, the
            // alarm repeats every INTERVAL_DAY.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            // A missing key reads as true, so the first launch schedules the alarm; once false is
            // stored, later launches skip scheduling.
            getSharedPreferences(UtilityClass.pefName, Activity.MODE_PRIVATE).edit().putBoolean("setAlarm", false).apply();
        }
    }

    private void startLockup() {
        // Each call creates a new task, which is how onRetry starts the lookup again.
        new LockupTask(this, this).execute();
    }

    public void showMaintenanceDialog() {
        // The OK button is wired to SplashCancelDialogListener, and no listener is passed for a
        // second button.
        UtilityClass.showGeneralAlertDialog(this, R.string.maintenanceModeTitle, R.string.maintenanceMode, R.string.action_ok, -1,
                new SplashCancelDialogListener(this), null, false);
    }

    public void showUpdateDialog() {
        // The update button goes to SplashRateDialogListener, and "not now" goes to
        // SplashExitDialogListener.
        UtilityClass.showGeneralAlertDialog(SplashActivity.this, R.string.update, R.string.oldVersion,
                R.string.update, R.string.notNow, new SplashRateDialogListener(this), new SplashExitDialogListener(this), false);
    }

    public void openLanguageSelection() {
        startActivity(new Intent(SplashActivity.this, LanguageActivity.class));
        // Finishing removes the splash from the back stack, so Back from the language screen does
        // not return here.
        finish();
    }
}
