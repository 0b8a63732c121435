package com.talnerio.dictionary.dictionaryapp.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.activities.MainActivity;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;

import java.util.ArrayList;

/**
 * start word of the day service in background
 */
public class AlarmService extends IntentService implements NetworkAsyncTask.ResultListener<SearchModel> {


    /**
     * Set from every start intent and read later in onResult, when the fetch completes.
     */
    private boolean fromMain = false;

    public AlarmService() {
        // used to name the worker thread, important only for debugging.
        super("IbnSinaWOFAlarmService");
    }

    /**
     * This service is both the context and the result listener. onRetry calls this again to repeat
     * the fetch.
     */
    private void loadWordOfDay(){

        WordOfDayTask wodTask=new WordOfDayTask(this,this);
        wodTask.execute();

    }

    /**
     * Non-empty terms from the main screen are stored only, with no notification and tryAgainWod
     * unchanged. Non-empty terms from an alarm are stored, clear tryAgainWod, and notify unless
     * "stopwod" is true. Null or empty terms set tryAgainWod.
     */
    private void saveWordOfDay(ArrayList<SearchTerm> terms,boolean fromMain){

        SharedPreferences pref = getSharedPreferences(UtilityClass.pefName, MODE_PRIVATE);
        SharedPreferences.Editor edt=pref.edit();

        if(terms!=null && terms.size()>0 && fromMain){
           UtilityClass.setWordOfDay(this,terms);
        }
        else if(terms!=null && terms.size()>0){

            UtilityClass.setWordOfDay(this,terms);

            edt.putBoolean("tryAgainWod",false);

            boolean wordOfDayStopped= pref.getBoolean("stopwod", false);

            if(!wordOfDayStopped)
                buildNotification(this,terms.get(0).getTerm());

        }

        else edt.putBoolean("tryAgainWod",true);

        // Written on every outcome, so this records the last attempt rather than the last success.
        edt.putLong("LastWordDayDate",System.currentTimeMillis());
        edt.apply();

    }


    /**
     * Posts under the fixed UtilityClass.notificationId, so each call replaces the previous
     * notification. The returned object is reused by onStartCommand for startForeground, under
     * the same id.
     */
    public Notification buildNotification(Context context,String word) {
        String title = getString(R.string.wordday);
        long when = System.currentTimeMillis();
        NotificationManager mManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification notification;

        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.putExtra("recreate", true);

        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and up. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing intent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Notification Channel For Android 8.0 And Above
                NotificationChannel notificationChannel;
                // Must match the channel id given to the builder below. Re-creating an existing
                // channel only updates its name and description.
                String NOTIFICATION_CHANNEL_ID = "channelID";
                String description = "word of the day";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, title, importance);
                notificationChannel.setDescription(description);
                notificationChannel.setShowBadge(true);
                mManager.createNotificationChannel(notificationChannel);
            }


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelID");
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(title);
            builder.setContentText(word);
            builder.setSmallIcon(R.mipmap.icon);
            builder.setWhen(when);

            notification = builder.build();

            // Tapping the notification dismisses it, and the default sound plays.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;

            mManager.notify(UtilityClass.notificationId, notification);


        return notification;
    }


    @Override
    public void onResult(SearchModel result) {
        stopForeground(true);
        // Passes the fromMain value that is current when the result arrives. An answer that was
        // not JSON gives no model, which counts as no terms.
        saveWordOfDay(result == null ? null : result.getData(),fromMain);
    }

    @Override
    public void onRetry() {
        loadWordOfDay();
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Read again here because this runs on the worker thread after onStartCommand.
        fromMain = intent.getBooleanExtra("fromMain", false);

        loadWordOfDay();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is null when the system restarts the service. fromMain then keeps its earlier
        // value.
        if (null != intent)
            fromMain = intent.getBooleanExtra("fromMain", false);

        // This must mirror the receivers' version check, because a service started with
        // startForegroundService has to call startForeground promptly. It goes to the foreground
        // with the notification that buildNotification posts, so that one leaves with it, and
        // onResult takes it down before the word is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !fromMain)
            startForeground(UtilityClass.notificationId, buildNotification(this,""));


        return super.onStartCommand(intent, flags, startId);
    }

}
