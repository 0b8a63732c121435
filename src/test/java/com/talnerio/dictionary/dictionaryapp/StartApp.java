/*
 * A single Robolectric test that walks the app from its launcher activity through each activity it
 * starts, printing each screen's class name and visible texts. next follows started intents, taps
 * English once on a language screen that is still open, and on MainActivity runs the started
 * services and waits for the word of the day to be stored. The whole walk runs twice, so the
 * second pass shows how a saved language changes the route.
 */
package com.talnerio.dictionary.dictionaryapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talnerio.dictionary.dictionaryapp.activities.LanguageActivity;
import com.talnerio.dictionary.dictionaryapp.activities.MainActivity;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the dictionary API stand-in, then the app from its
 * launcher activity under Robolectric, and prints each screen it reaches. It does the host's part
 * only, and the user's one tap on the language screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A fresh server and empty caches, with the same arguments that the standIn rule uses.
        AppRunner.useStandIn("1.0", 0);
        System.out.println("dictionary API stand-in at " + AppRunner.api.url());
        try {
            Activity screen = fromLauncher();
            while (screen != null) {
                screen = next(screen);
            }
            System.out.println("-- started again from the launcher --");
            screen = fromLauncher();
            while (screen != null) {
                screen = next(screen);
            }
        } finally {
            // Runs even when a screen throws, so the server is always stopped.
            AppRunner.stopStandIn();
        }
    }

    private static Activity fromLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppRunner.app().getPackageName());
        // resolveActivity finds the activity that is registered for the launcher; its name becomes
        // the explicit component that launch needs.
        ResolveInfo launcher = AppRunner.app().getPackageManager().resolveActivity(main, 0);
        return show(AppRunner.launch(main.setClassName(AppRunner.app(), launcher.activityInfo.name)).get());
    }

    /** Follows the screen to the next one it starts; on the home screen, runs what the app started. */
    private static Activity next(Activity screen) {
        if (screen instanceof MainActivity) {
            if (AppRunner.runStartedServices() > 0) {
                System.out.println("   (ran the word of the day service that the app started)");
                // Polls the database until the service's fetch from the local server has stored a
                // word.
                AppRunner.await(() -> !new DictionaryDatabase(screen).getWordOfTheDay().isEmpty());
                System.out.println("   (the word of the day is stored; the home screen shows it from the next start)");
            }
            return null;
        }
        // A LanguageActivity that forwarded to the home screen is already finishing, so no tap is
        // made on the second pass.
        if (screen instanceof LanguageActivity && !screen.isFinishing()) {
            System.out.println("   (the user taps English)");
            screen.findViewById(R.id.englishRow).performClick();
        }
        final Intent[] started = new Intent[1];
        // Waits up to 10 s for a started activity; when none comes, started[0] stays null and the
        // walk ends.
        AppRunner.await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0] == null ? null : show(AppRunner.launch(started[0]).get());
    }

    private static Activity show(Activity screen) {
        AppRunner.settle();
        System.out.println("== " + screen.getLocalClassName() + (screen.isFinishing() ? " (finished)" : ""));
        for (String text : AppRunner.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        return screen;
    }
}
