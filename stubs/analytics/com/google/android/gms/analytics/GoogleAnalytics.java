// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no registry
// here serves: only the members the app calls. It keeps what it is given and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        // A new instance each call, unlike the library, which returns one shared instance.
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /**
     * configResId names the tracker's settings (R.xml.global_tracker); the stand-in only keeps it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
