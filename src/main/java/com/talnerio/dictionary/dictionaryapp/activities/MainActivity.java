/*
 * Runs the home screen. onCreate wires the language pair spinner, the search field with its
 * suggestion adapter, and the search button to listener classes that call back into the static
 * startSearch; it also shows the stored word of the day and starts TextToSpeech. Suggestions are
 * refreshed from onActivityResult and onResume through SearchResultsActivity.fetchSuggestions, and
 * refreshSuggestionsList (from Refreshable) installs new ones. A language change or a "recreate"
 * intent posts message 1 to RecreateHandler. speakOrTranslate needs the storage permission first
 * and remembers the wrapper that onRequestPermissionsResult later notifies.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.adapters.FilterableListAdapter;
import com.talnerio.dictionary.dictionaryapp.adapters.LanguageSpinnerAdapter;
import com.talnerio.dictionary.dictionaryapp.adapters.LimitedSearchAdapter;
import com.talnerio.dictionary.dictionaryapp.alarm.AlarmService;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.Refreshable;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.permissions.PermissionRequest;
import com.talnerio.dictionary.dictionaryapp.permissions.PermissionWrapper;
import com.talnerio.dictionary.dictionaryapp.tasks.PronunciationTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The home screen: the search field with its suggestions, the language pair spinner and the word
 * of the day.
 */
public class MainActivity extends MyBaseActivity implements TextToSpeech.OnInitListener, Refreshable {

    Spinner languageSpinner;
    AutoCompleteTextView searchText;

    /**
     * Recreates the screen through the main looper; both the language result and the "recreate"
     * intent send it message 1.
     */
    private RecreateHandler recreateHandler;
    private TextToSpeech textToSpeech;
    private PermissionRequest permissionRequest;
    /**
     * Replaced on every speakOrTranslate call and read in onRequestPermissionsResult, so the
     * permission answer goes to the wrapper of the latest request.
     */
    private PermissionWrapper storagePermissionHandler;

    /**
     * Trims the text and collapses runs of spaces, as SearchResultsActivity.doSearch does, then
     * opens the results. A pairIndex other than -1 is stored as the spinner index first.
     */
    static void startSearch(MainActivity activity, boolean online, int pairIndex) {
        // Example: "  big   tree " becomes "big tree"; only runs of spaces collapse, not tabs or
        // newlines.
        String query = activity.searchText.getText().toString().trim().replaceAll(" +", " ");
        // Nothing is started for blank input, so the pair index is not stored either.
        if (query.equals("")) {
            Toast.makeText(activity, R.string.entreText, Toast.LENGTH_LONG).show();
            return;
        }
        if (pairIndex != -1) {
            // Stored before the intent is sent, since the intent itself carries only the query and
            // the online flag.
            UtilityClass.setSpinnerIndex(activity, pairIndex);
        }
        Intent intent = new Intent(activity, SearchResultsActivity.class);
        intent.putExtra("searchQuery", query);
        intent.putExtra("online", online);
        // Request code 0, like history: the results screen returns "updateHistory".
        activity.startActivityForResult(intent, 0);
    }

    /**
     * A thin wrapper with OK and Cancel buttons; the final true is passed unchanged to
     * showGeneralAlertDialog.
     */
    static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener confirm,
                                  DialogInterface.OnClickListener cancel, int titleId, int messageId) {
        UtilityClass.showGeneralAlertDialog(activity, titleId, messageId, R.string.action_ok,
                R.string.action_cancel, confirm, cancel, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The root screen: the toolbar is the action bar, without an Up arrow.
        setSupportActionBar(findViewById(R.id.toolbar));

        recreateHandler = new RecreateHandler(this, Looper.getMainLooper());

        languageSpinner = findViewById(R.id.langSpinner);
        // updateSuggestions indexes this same local pair list by the spinner's position, so the
        // two must stay in the same order.
        languageSpinner.setAdapter(new LanguageSpinnerAdapter(this, UtilityClass.getLanguagePairsLocal(this)));
        languageSpinner.setSelection(UtilityClass.getSpinnerIndex(this));
        // Selecting a pair, the first selection included, loads its suggestions.
        languageSpinner.setOnItemSelectedListener(new LanguagePairSelectedListener(this));

        searchText = findViewById(R.id.searchText);
        // Starts with no suggestions; a tap on the searchon footer runs SpinnerSearchCallback
        // until refreshSuggestionsList swaps in a new adapter with SearchRefreshCallback.
        FilterableListAdapter suggestAdapter = new FilterableListAdapter(this, R.layout.suggest_item, new String[0], getString(R.string.searchon));
        suggestAdapter.setFooterClickListener(new SpinnerSearchCallback(this));
        searchText.setThreshold(0);
        searchText.setAdapter(suggestAdapter);
        searchText.setOnItemClickListener(new DropdownItemClickListener(this));
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.searchBtn).setOnClickListener(new SearchButtonClickListener(this));

        showWordOfDay();

        // Created last; onInit sets the US locale once the engine is ready, while speakOrTranslate
        // checks only general English availability.
        textToSpeech = new TextToSpeech(this, this);
    }

    private void showWordOfDay() {
        // The list adapter gets every stored entry, but the headline and the sound button use only
        // the first one.
        ArrayList<SearchTerm> words = UtilityClass.getWordOfDay(this);
        ((ListView) findViewById(R.id.wordOfDayList)).setAdapter(new LimitedSearchAdapter(this, words));

        // With no stored word, the headline keeps its layout text and gets no click listeners.
        if (words.size() > 0) {
            String word = words.get(0).getTerm();
            TextView headline = findViewById(R.id.wordOfDay);
            headline.setText(word);
            headline.setOnClickListener(new SuggestionFillListener(this, word));
            findViewById(R.id.wordOfDaySound).setOnClickListener(new WordClickListener(this, word));
        }

        // AlarmService sets tryAgainWod after a failed fetch.
        SharedPreferences prefs = getSharedPreferences(UtilityClass.pefName, MODE_PRIVATE);
        // Example: an empty store starts AlarmService with fromMain set to true; a stored word
        // with tryAgainWod set starts it as well.
        if (words.size() == 0 || prefs.getBoolean("tryAgainWod", false)) {
            Intent service = new Intent(this, AlarmService.class);
            service.putExtra("fromMain", true);
            startService(service);
        }
    }

    private void updateSuggestions() {
        SearchResultsActivity.fetchSuggestions(this, "", UtilityClass.getLanguagePairsLocal(this).get(languageSpinner.getSelectedItemPosition()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by SearchResultsActivity when it goes back.
        SharedPreferences prefs = getSharedPreferences(UtilityClass.pefName, MODE_PRIVATE);
        if (prefs.getBoolean("updateAutoComplete", false)) {
            updateSuggestions();
            // Cleared after the refresh, so the next resume does not fetch again unless the flag
            // is set anew.
            prefs.edit().putBoolean("updateAutoComplete", false).apply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The word of the day notification asks for the new word to be shown.
        if (intent.getBooleanExtra("recreate", false)) {
            // The handler runs the recreation as a later message on the main looper, after
            // onNewIntent has returned.
            recreateHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 belongs to startSearch; the data null check also covers a result that
        // comes back without an intent, such as after Back.
        if (requestCode == 0 && data != null && data.getBooleanExtra("updateHistory", false)) {
            updateSuggestions();
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The language changed: show this screen again in the new language.
            recreateHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            // The null check covers a destroy that happens before the engine was created.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Success only sets US English; statuses other than SUCCESS and ERROR show nothing.
            textToSpeech.setLanguage(Locale.US);
        } else if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, getString(R.string.ttsfaild), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Speaks the word as SearchResultsActivity.speakWord does: the storage permission first, then
     * the device's English voice when it is available, else the online speech service.
     */
    public void speakOrTranslate(String word) {
        if (permissionRequest == null) {
            // Created once and then reused; 23 is the request code that onRequestPermissionsResult
            // matches.
            permissionRequest = new PermissionRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 23);
        }
        storagePermissionHandler = new PermissionWrapper(permissionRequest);
        if (!permissionRequest.hasPermission()) {
            // Without the permission, the word is not spoken on this call; MainPermissionCallback
            // is subscribed to the request's result instead.
            permissionRequest.requestPermission().subscribe(new MainPermissionCallback(this));
        } else if (word == null || word.equals("")) {
            return;
        } else if (!UtilityClass.isEnglishWord(word)) {
            new PronunciationTask(this, word, "ar").execute();
        } else if (textToSpeech.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_AVAILABLE) {
            textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            new PronunciationTask(this, word, "en").execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches only request 23 with the storage permission first, and notifies the wrapper made
        // by the last speakOrTranslate call.
        if (requestCode == 23 && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storagePermissionHandler.notifyResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void refreshSuggestionsList(String[] suggestions) {
        // A new adapter for each list, so the footer listener is attached again.
        FilterableListAdapter suggestAdapter = new FilterableListAdapter(this, R.layout.suggest_item, suggestions, getString(R.string.searchon));
        suggestAdapter.setFooterClickListener(new SearchRefreshCallback(this));
        searchText.setAdapter(suggestAdapter);
    }

    @Override
    public void refreshSearchResults(SearchModel model, HistoryItem item, String searchMode, boolean isOnline) {
        // The home screen shows no search results; SearchResultsActivity does.
    }
}
