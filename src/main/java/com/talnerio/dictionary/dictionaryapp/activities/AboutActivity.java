/*
 * Builds the About screen: it sets the layout and title, then the base activity's toolbar, fills
 * the version line from this package's versionName, and attaches click handlers to the website and
 * email rows.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;

/**
 * The app's name and version, with a link to the website and one to write an email.
 */
public class AboutActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.action_about);
        setupToolbar();

        // On NameNotFoundException only the stack trace is printed and the version line keeps the
        // layout's own text; the row listeners below are attached either way.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.versionText)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.websiteRow).setOnClickListener(new OpenWebsiteOnClick(this));
        findViewById(R.id.emailRow).setOnClickListener(new SendEmailOnClick(this));
    }
}
