/*
 * Reacts to a language pair selection on the results screen. It saves the position, pushes the new
 * pair into whichever result adapters exist, reloads suggestions and relabels the translate
 * button. If the query is non-empty and the selection came from the user, it also reruns the
 * search. The isUserAction flag on the activity is the shared state that decides whether a
 * selection counts as the user's.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.google.android.gms.analytics.HitBuilders;

class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchResultsActivity activity;

    LanguageSelectedListener(SearchResultsActivity searchResultsActivity) {
        this.activity = searchResultsActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        UtilityClass.setSpinnerIndex(activity, position);
        LanguagePair languagePair = UtilityClass.getLanguagePairsLocal(activity).get(position);
        // Either adapter may not exist yet, so each one is updated only when it is non-null.
        if (activity.searchResultsAdapter != null) {
            activity.searchResultsAdapter.setLanguagePair(languagePair);
        }
        if (activity.compoundResultsAdapter != null) {
            activity.compoundResultsAdapter.setLanguagePair(languagePair);
        }

        SearchResultsActivity.fetchSuggestions(activity, "", languagePair);

        // A pair whose source and target ids are equal is a single-language lookup, so the button
        // shows the definitions label instead of the translation label.
        if (languagePair.getSource_language_id().equals(languagePair.getTarget_language_id())) {
            activity.transButton.setText(activity.getResources().getString(R.string.definitions));
        } else {
            activity.transButton.setText(activity.getResources().getString(R.string.transTitle));
        }

        // Analytics are only sent below API level 30 (R).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Language")
                    .setAction("Change Language Pair")
                    .build());
        }

        // Trimming and collapsing runs of spaces turns "  big   cat " into "big cat", and a query
        // of only spaces into "", which blocks the search below.
        String query = activity.searchQueryText.getText().toString().trim().replaceAll(" +", " ");

        if (UtilityClass.debug) {
            Log.d("url isUserAction:", "" + activity.isUserAction);
        }

        // A search runs only when the query is non-empty and the user made the selection; the
        // flag is cleared before doSearch.
        if (!query.equals("") && activity.isUserAction) {
            activity.isUserAction = false;
            SearchResultsActivity.doSearch(activity, true);
        }
        // The flag always ends true here, so the next selection with a non-empty query searches
        // unless setLanguageSelection clears it.
        activity.isUserAction = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
