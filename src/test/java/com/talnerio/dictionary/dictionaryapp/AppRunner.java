/*
 * Test helpers for the JVM side. useStandIn starts a DictionaryApiServer, points both UtilityClass
 * URLs at it and resets the cached language pairs and spinner index, so each test begins with
 * empty caches. await and settle advance the Robolectric main looper in 100 ms steps while real
 * background threads run between checks. launch and runStartedServices build the activities and
 * services named in intents the app started, and texts and upShown read back what a screen shows.
 */
package com.talnerio.dictionary.dictionaryapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;

import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import dictionaryapi.DictionaryApiServer;

import org.json.JSONException;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start command: the dictionary API stand-in on 127.0.0.1,
 * waiting while the main looper and the app's tasks run, and starting what the app asks Android to
 * start.
 */
public final class AppRunner {

    public static DictionaryApiServer api;

    private AppRunner() {
    }

    /** Starts a fresh stand-in and points the app at it; the app's caches start empty. */
    public static DictionaryApiServer useStandIn(String appVersion, int maintenanceMode) throws IOException {
        // Stops any earlier server first, so calling this twice leaves only one running.
        stopStandIn();
        api = DictionaryApiServer.start(0, appVersion, maintenanceMode);
        // Both the search and speech URLs point at the same server, so every request the app makes
        // during a test reaches it.
        UtilityClass.BASE_API_URL = api.url();
        UtilityClass.SPEECH_API_URL = api.url();
        UtilityClass.clearLanguagePairs();
        try {
            // Writes -1 into the static field directly, with null as the instance; a renamed field
            // ends in IllegalStateException.
            Field spinnerIndex = UtilityClass.class.getDeclaredField("spinnerIndex");
            spinnerIndex.setAccessible(true);
            spinnerIndex.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return api;
    }

    /** Runs each test of a class on a fresh stand-in (version 1.0, no maintenance). */
    public static TestRule standIn() {
        // JUnit calls before ahead of each test and after once it ends, even when it fails, so no
        // server outlives its test.
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                useStandIn("1.0", 0);
            }

            @Override
            protected void after() {
                stopStandIn();
            }
        };
    }

    public static void stopStandIn() {
        if (api != null) api.stop();
        api = null;
    }

    /** The stand-in's answer to a GET, read by the app's own parser. */
    public static ArrayList<SearchTerm> standInTerms(String pathAndQuery) {
        try (InputStream in = new URL(api.url() + pathAndQuery).openStream()) {
            // Each byte becomes one char under ISO-8859-1; the data list of the parsed SearchModel
            // is then copied into a new ArrayList.
            String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            return new ArrayList<>(SearchModel.getSearchModelFromJson(new JSONObject(body)).getData());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the background tasks run until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        // Example: a condition that turns true in the third round returns after two 20 ms sleeps
        // of real time, with the looper clock moved 300 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's simulated clock, so messages posted with delays come due;
            // the sleep gives real background threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets everything run for a while with nothing particular to wait for. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1_500;
        // The condition stays false until 1.5 s of real time have passed, so await loops that long
        // and then returns true.
        await(() -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            // The class comes from the intent's component, so an intent without an explicit
            // component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the screen is fully
            // shown when it is returned.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        return launch(new Intent(app(), type));
    }

    /** Runs, as Android would, each service the app started; returns how many ran. */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() {
        int count = 0;
        Intent intent;
        // Each started service is taken off the queue once; services started while these run are
        // picked up too, because the loop reads until the queue is empty.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, ++count);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return count;
    }

    /** Whether the screen's action bar shows the Up arrow. */
    public static boolean upShown(Activity screen) {
        ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
        // Reads the bit mask, so the result is true only when DISPLAY_HOME_AS_UP is set; a screen
        // without a support action bar throws NullPointerException.
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree, so none of its children's texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty TextViews are skipped; buttons and edit fields count too, as they are TextView
        // subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }
}
