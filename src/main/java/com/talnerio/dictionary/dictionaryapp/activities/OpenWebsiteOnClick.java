/*
 * Opens the site address held in UtilityClass in whatever app handles an ACTION_VIEW intent for
 * that URI, each time the About screen's view is clicked.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

class OpenWebsiteOnClick implements View.OnClickListener {
    final AboutActivity activity;

    OpenWebsiteOnClick(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(UtilityClass.WEBSITE_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
