/*
 * A Runnable that carries SplashActivity and the lookup answer. When run, it copies a non-empty
 * API address into the shared static UtilityClass.BASE_API_URL and then always asks the splash
 * screen to open the language choice.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.tasks.LockupTask;

/**
 * Runs after the splash delay: takes the API address from the lookup answer, when it has one, and
 * goes on to the language choice.
 */
class ApiUrlUpdater implements Runnable {
    final SplashActivity activity;
    final LockupTask.Lockup result;

    ApiUrlUpdater(SplashActivity activity, LockupTask.Lockup result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // A lookup that gave no answer keeps the current address.
        String apiUrl = result == null ? null : result.getApiUrl();
        // An empty address counts as none, so a blank answer cannot clear the base URL; it simply
        // keeps the value set before.
        if (apiUrl != null && !apiUrl.equals("")) {
            UtilityClass.BASE_API_URL = apiUrl;
        }
        activity.openLanguageSelection();
    }
}
