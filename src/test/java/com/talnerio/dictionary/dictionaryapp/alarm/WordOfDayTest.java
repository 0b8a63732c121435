/*
 * Follows the word of the day from trigger to result. AlarmReceiver, or AlarmSetter at boot,
 * starts AlarmService in the foreground. The service fetches today's term, stores it through
 * DictionaryDatabase and posts it as a notification, unless stopwod is set. A ContextWrapper
 * records each startForegroundService call, and Robolectric's NotificationManager shadow lists
 * what was posted. The home-screen path is checked as well: it stores the term without a
 * notification and sets tryAgainWod on an empty or missing answer.
 */
package com.talnerio.dictionary.dictionaryapp.alarm;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.activities.MainActivity;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordOfDayTest {

    @Rule
    public final TestRule standIn = AppRunner.standIn();

    private SharedPreferences prefs;
    private DictionaryDatabase db;

    @Before
    public void setUp() throws Exception {
        prefs = AppRunner.app().getSharedPreferences(UtilityClass.pefName, 0);
        // commit writes before it returns, so "lang" is already set when the service first reads
        // these preferences.
        prefs.edit().putString("lang", "en").commit();
        db = new DictionaryDatabase(AppRunner.app());
        db.copyDatabaseIfMissing();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The app's context, noting each service it starts in the foreground. */
    private final List<Intent> foregroundStarts = new ArrayList<>();
    /**
     * Records each foreground start and then passes it on to the app's context, so the service
     * still really starts and can be run afterwards.
     */
    private final Context context = new ContextWrapper(AppRunner.app()) {
        @Override
        public ComponentName startForegroundService(Intent service) {
            foregroundStarts.add(service);
            return super.startForegroundService(service);
        }
    };

    /**
     * Shared by two tests. One foreground start, one service run and one notification are expected
     * right after the receiver fires. The word is stored asynchronously, so it is awaited before
     * the tests read it.
     */
    private void alarmFires() {
        new AlarmReceiver().onReceive(context, new Intent("com.talnerio.dictionary.dictionaryapp.ACTION"));
        // Started in the background, the service must go to the foreground, with a notification.
        assertEquals(1, foregroundStarts.size());
        assertEquals(1, AppRunner.runStartedServices());
        assertEquals(1, notifications().size());
        assertTrue(await(() -> !db.getWordOfTheDay().isEmpty()));
        AppRunner.settle();
    }

    @Test
    public void alarmFetchesStoresAndNotifiesTodaysTerm() {
        alarmFires();
        String word = db.getWordOfTheDay().get(0).getTerm();
        // The stored word is the first term of the answer for the today-term request.
        assertEquals(AppRunner.standInTerms("terms/today-term?language_id=2").get(0).getTerm(), word);
        // The day's term also lands in the dictionaries table, so it heads the unfiltered
        // getFavorites list.
        assertEquals(word, db.getFavorites("").get(0).getTerm());
        assertEquals(1, notifications().size());
        assertEquals(word, notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The default passed here is true, so a false result proves the service wrote false after
        // a good answer.
        assertFalse(prefs.getBoolean("tryAgainWod", true));

        // At boot, AlarmSetter starts the same service.
        new AlarmSetter().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The count is now 2: one start from the alarm earlier and one from the boot broadcast.
        assertEquals(2, foregroundStarts.size());
        Intent service = shadowOf(AppRunner.app()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // The default passed is true, so a false result proves the boot start sets fromMain to
        // false explicitly.
        assertFalse(service.getBooleanExtra("fromMain", true));
    }

    @Test
    public void stopwodStoresTheTermWithoutANotification() {
        prefs.edit().putBoolean("stopwod", true).commit();
        alarmFires();
        // The foreground notification that alarmFires counted is gone once the service settles.
        // With stopwod set, no notification for the word takes its place.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void fetchFromTheHomeScreenStoresOnlyAndAnEmptyAnswerAsksToTryAgain() throws Exception {
        AppRunner.launch(MainActivity.class);
        assertEquals(1, AppRunner.runStartedServices());
        assertTrue(await(() -> !db.getWordOfTheDay().isEmpty()));
        AppRunner.settle();
        assertTrue(notifications().isEmpty());
        // The home-screen path leaves tryAgainWod unwritten after a good answer, unlike the alarm
        // path, which writes false.
        assertFalse(prefs.contains("tryAgainWod"));

        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // A well-formed answer whose data list is empty counts as a failure and sets tryAgainWod.
        service.onResult(SearchModel.getSearchModelFromJson(new JSONObject("{\"current_page\":1,\"data\":[]}")));
        assertTrue(prefs.getBoolean("tryAgainWod", false));
        // An answer that is not JSON gives no model at all.
        prefs.edit().remove("tryAgainWod").commit();
        service.onResult(null);
        assertTrue(prefs.getBoolean("tryAgainWod", false));
        // The stored word stays, and the home screen asks for a new one.
        assertFalse(db.getWordOfTheDay().isEmpty());
        AppRunner.launch(MainActivity.class);
        assertEquals(1, AppRunner.runStartedServices());
    }
}
