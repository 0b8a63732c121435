/*
 * Application object for the app as a whole. At startup it loads the shared fonts into
 * TypefaceUtils and applies the saved language. It applies the saved language again on every
 * configuration change. It builds a single analytics tracker on first request. It also keeps a
 * reference to the foreground activity, which MyBaseActivity sets in onResume and clears in
 * onPause and onDestroy.
 */
package com.talnerio.dictionary.dictionaryapp;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.talnerio.dictionary.dictionaryapp.model.TypefaceUtils;
import com.talnerio.dictionary.dictionaryapp.utils.LocaleHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApp extends Application {

    private Tracker tracker;

    private Activity currentActivity = null;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Synchronized so that two first calls cannot each build a tracker; every later call returns
     * the cached one.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The saved language is applied before the change is passed on to the superclass.
        LocaleHelper.applySavedLanguage(getApplicationContext());
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceUtils.arFont = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
        TypefaceUtils.enFont = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
        // currentFont begins as its own Typeface, loaded from the same file as enFont.
        TypefaceUtils.currentFont = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");

        LocaleHelper.applySavedLanguage(getApplicationContext());

    }
}
