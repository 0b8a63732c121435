/*
 * Covers the splash screen's start-up lookup. Each test starts AppRunner's server with a chosen
 * server version and maintenance mode, launches SplashActivity, and watches for the dialog, toast
 * or next screen it produces. A matching version leads to LanguageActivity, while maintenance mode
 * and a higher version each show a dialog. A failed lookup, an error answer and a missing network
 * are each followed to their outcome. tearDown stops the server after every test, since no rule
 * does it here.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AppRunner.stopStandIn();
    }

    /**
     * Sets the server's reported version and maintenance flag before launch, because the lookup
     * starts as the activity is created.
     */
    private static SplashActivity startSplash(String serverVersion, int maintenanceMode) throws Exception {
        AppRunner.useStandIn(serverVersion, maintenanceMode);
        return AppRunner.launch(SplashActivity.class).get();
    }

    /**
     * Reads the body text of a dialog that was built with a message.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void lookupAnsweredOpensTheLanguageChoiceOnTheAnswersAddress() throws Exception {
        SplashActivity splash = startSplash("1.0", 0);
        // The answer is in once the progress bar is hidden; the splash then waits one second.
        assertTrue(await(() -> splash.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE));
        // The base address is overwritten after the answer arrives but before the one-second wait.
        // This shows the splash writes the answer's address itself before moving on.
        UtilityClass.BASE_API_URL = "http://localhost:1/";

        assertTrue(await(() -> splash.isFinishing()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppRunner.api.url(), UtilityClass.BASE_API_URL);
    }

    @Test
    public void alarmIsScheduledOnlyOnce() throws Exception {
        startSplash("1.0", 0);
        // A second launch must find the alarm already set. getBoolean with a true default proves
        // setAlarm was written as false.
        AppRunner.launch(SplashActivity.class);
        AlarmManager alarms = (AlarmManager) AppRunner.app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(AppRunner.app().getSharedPreferences(UtilityClass.pefName, 0).getBoolean("setAlarm", true));
    }

    @Test
    public void maintenanceModeShowsTheMaintenanceDialog() throws Exception {
        SplashActivity splash = startSplash("1.0", 1);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(splash.getString(R.string.maintenanceMode), message(ShadowDialog.getLatestDialog()));
        // Even after pending work settles, maintenance mode starts no screen.
        AppRunner.settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void higherServerVersionShowsTheUpdateDialogWhoseUpdateOpensTheStore() throws Exception {
        SplashActivity splash = startSplash("2.5", 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.oldVersion), message(dialog));

        // Update opens the store page for this package and closes the splash. The button's
        // listener arrives as a main-thread message, hence the idle before checking.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionThatIsNotANumberStopsTheStart() throws Exception {
        SplashActivity splash = startSplash("1.0-beta", 0);
        // A version that does not parse as a number leads to neither a dialog nor a next screen,
        // even after settling twice.
        AppRunner.settle();
        AppRunner.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedLookupSaysSoAndAnErrorAnswerGoesOnOnTheSameAddress() throws Exception {
        AppRunner.useStandIn("1.0", 0);
        // With the server stopped, the lookup fails and the connection error toast appears.
        AppRunner.api.stop();
        SplashActivity splash = AppRunner.launch(SplashActivity.class).get();
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(splash.getString(R.string.connectionErrorMsg), ShadowToast.getTextOfLatestToast());

        // A second local server answers HTTP 200 with a body whose status_code is 503. The splash
        // still goes on to the language screen and keeps the same base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status_code\":503}".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            UtilityClass.BASE_API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            SplashActivity again = AppRunner.launch(SplashActivity.class).get();
            assertTrue(await(() -> again.isFinishing()));
            assertEquals(LanguageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/", UtilityClass.BASE_API_URL);
        } finally {
            // Port 0 let the system pick a free port. Stopping the server in finally releases it
            // even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noNetworkAsksToRetryAndRetryRunsTheLookupAgain() throws Exception {
        AppRunner.useStandIn("1.0", 0);
        ConnectivityManager connectivity = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before retrying.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = AppRunner.launch(SplashActivity.class).get();

        // With no active network, the dialog is already showing once launch returns, so it is read
        // without waiting.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.connectionErrorMsg), message(dialog));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry repeats the lookup, which now succeeds and leads to the language screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> splash.isFinishing()));
        assertEquals(LanguageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
