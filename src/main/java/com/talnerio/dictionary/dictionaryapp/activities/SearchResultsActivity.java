/*
 * Shows dictionary results for a query, taken from the launching intent or typed into the box, in
 * a translation tab and a compound tab. onCreate, onNewIntent and doSearch build a HistoryItem,
 * pick a language pair by whether the query is English, and call performSearch, which starts a
 * SearchTask. The Refreshable callback refreshSearchResults saves the item and fills one of two
 * adapters, and after an empty online result it retries once in the opposite pair. The fields
 * isLoading, activeTab, alternatePairSearched and alternatePairIndex tie that flow to the tab
 * views. speakWord pronounces words only after a storage permission check.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.talnerio.dictionary.dictionaryapp.MyApp;
import com.talnerio.dictionary.dictionaryapp.MyBaseActivity;
import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.adapters.FilterableListAdapter;
import com.talnerio.dictionary.dictionaryapp.adapters.LanguageSpinnerAdapter;
import com.talnerio.dictionary.dictionaryapp.adapters.SearchResultAdapter;
import com.talnerio.dictionary.dictionaryapp.utils.IntentHelper;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.Refreshable;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.TypefaceUtils;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.permissions.PermissionRequest;
import com.talnerio.dictionary.dictionaryapp.permissions.PermissionWrapper;
import com.talnerio.dictionary.dictionaryapp.tasks.PronunciationTask;
import com.talnerio.dictionary.dictionaryapp.tasks.SaveItemTask;
import com.talnerio.dictionary.dictionaryapp.tasks.SearchTask;
import com.talnerio.dictionary.dictionaryapp.tasks.SuggestionsTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements Refreshable, the type that fetchSuggestions hands to SuggestionsTask, and
 * OnInitListener for the text-to-speech engine it creates.
 */
public class SearchResultsActivity extends MyBaseActivity implements TextToSpeech.OnInitListener, Refreshable {

	AutoCompleteTextView searchQueryText;
	Button transButton;
	private Button compoundButton;

	private Spinner languageSpinner;
	private FilterableListAdapter suggestAdapter;
	SearchResultAdapter searchResultsAdapter;
	SearchResultAdapter compoundResultsAdapter;

	private View searchOnlineButton;

	/**
	 * Stays empty and is used only for the first suggestion adapter; later adapters come from
	 * refreshSuggestionsList.
	 */
	private String[] suggestionStrings = {};
	/**
	 * Set once any search result has been saved, then handed back to the caller in onBackPressed
	 * under "updateHistory".
	 */
	private boolean updateHistory = false;


	private ListView compoundListView;
	/**
	 * Set true after the searches started in onCreate and onNewIntent, and set false only when a
	 * compound-mode result arrives; while it is true the compound tab shows only the progress bar.
	 * doSearch does not set it.
	 */
	private boolean isLoading = false;
	/**
	 * 0 while the translation tab is shown, 1 for the compound tab; compound results touch the
	 * views only when it is 1.
	 */
	private int activeTab = 0;
	/**
	 * Limits a search to at most one retry in the other pair; doSearch clears it for each typed
	 * search.
	 */
	private boolean alternatePairSearched = false;
	/**
	 * Holds -1 until the first empty online result computes the other pair's spinner index.
	 */
	private int alternatePairIndex = -1;
	/**
	 * Cleared by setLanguageSelection before each programmatic spinner change.
	 */
	boolean isUserAction = false;
	private View noResultsLayout;
	private PermissionWrapper storagePermissionHandler;
	private LinearLayout translationLayout;
	private ListView searchListView;
	private TextView noResultsText;
	private View noCompoundResultsLayout;

	/**
	 * Matched in onActivityResult to recognise the voice data check started by launchTtsCheck.
	 */
	private static int ttsCheckRequestCode=342;
	private TextToSpeech textToSpeech;
	private PermissionRequest permissionRequest;
	private ProgressBar progressBar;
	/**
	 * Assigned only below Android R, so it stays null on newer systems.
	 */
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_results);
		setTitle(getString(R.string.searchon));
		searchQueryText=findViewById(R.id.searchQuaryText);
		// The spinner must exist and have its adapter before setupSearchViews runs, because that
		// method reads the spinner's selected position.
		setupLanguageSpinner();

		setupSearchViews();

		searchListView=findViewById(R.id.searchlistview);
		searchResultsAdapter=new SearchResultAdapter(this);
		searchListView.setAdapter(searchResultsAdapter);

		compoundListView=findViewById(R.id.compoundListView);
		compoundResultsAdapter=new SearchResultAdapter(this);
		compoundListView.setAdapter(compoundResultsAdapter);
		// This uses the spinner's position right after its adapter is set, before the stored index
		// is applied further down.
		if (languageSpinner.getSelectedItemPosition()!=Spinner.INVALID_POSITION){
			searchResultsAdapter.setLanguagePair(UtilityClass.getLanguagePairsLocal(this).get(languageSpinner.getSelectedItemPosition()));
			compoundResultsAdapter.setLanguagePair(UtilityClass.getLanguagePairsLocal(this).get(languageSpinner.getSelectedItemPosition()));
		}


		translationLayout=findViewById(R.id.transLay);
		transButton=findViewById(R.id.transTxt);
		transButton.setTypeface(TypefaceUtils.currentFont, Typeface.BOLD);
		noCompoundResultsLayout=findViewById(R.id.nocompresLyt);
		noResultsLayout=findViewById(R.id.noresLyt);
		noResultsText=findViewById(R.id.nores);

		progressBar=findViewById(R.id.loading);

		transButton.setOnClickListener(new ResultsSearchClickListener(this));
		compoundButton=findViewById(R.id.compounTxt);
		compoundButton.setOnClickListener(new SearchResultsClickListener(this));

		Intent intent = getIntent();
		String query = intent.getStringExtra("searchQuery");
		searchQueryText.setText(query);
		// Posted so that it runs on the UI thread after the text set above is in place.
		searchQueryText.post(new SuggestionSelectRunnable(this, query));
		// The stored spinner index is applied first because getPairIndexForQuery starts from the
		// spinner's current selection.
		setLanguageSelection(UtilityClass.getSpinnerIndex(this));
		HistoryItem selectedItem = new HistoryItem();
		selectedItem.setTerm(query);
		selectedItem.setFavorite(intent.getBooleanExtra("isFavorite", false));
		selectedItem.setTranslationId(intent.getStringExtra("translationId"));
		// For example, a stored pair "1-3" with an English query gives "2-3"; if that pair exists,
		// the spinner moves to it and its index is saved.
		int pairIndex = getPairIndexForQuery(this, query, languageSpinner.getSelectedItemPosition());
		setLanguageSelection(pairIndex);
		LanguagePair language = UtilityClass.getLanguagePairsLocal(this).get(pairIndex);
		boolean online = intent.getBooleanExtra("online", false);
		// Starts the basic search, which uses an empty mode.
		performSearch(selectedItem, online, language, "", getString(R.string.searching),false);
		searchResultsAdapter.setQuery(query);
		compoundResultsAdapter.setQuery(query);
		// Keeps the compound tab in its loading state until compound results arrive.
		isLoading = true;

		textToSpeech = new TextToSpeech(this, this);
		// Analytics runs only below Android R. Because tracker stays null on newer systems, every
		// use needs the same version check, as in showCompoundResults.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			tracker = ((MyApp)getApplication()).getTracker();
			Log.i("Search Result Screen", "Setting screen name: " +"Search Result Screen");
			tracker.setScreenName("Search Result Screen");
			// Send a screen view.
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

		setupToolbar();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// The engine may have been replaced in onActivityResult, so this stops and shuts down
		// whichever engine is current.
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
		super.onDestroy();
	}

	/*
    Asks the TTS engine to check its installed voice data
	 */
	private void launchTtsCheck() {
		// The result comes back to onActivityResult under ttsCheckRequestCode.
		Intent checkTTSIntent = new Intent();
		checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkTTSIntent, ttsCheckRequestCode);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Locale engLang = Locale.US;
			textToSpeech.setLanguage(engLang);
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this, getString(R.string.ttsfaild), Toast.LENGTH_LONG)
					.show();
		}
	}
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		if (requestcode == ttsCheckRequestCode) {
			if (resultcode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// The earlier engine is released before it is replaced.
				textToSpeech.shutdown();
				// The new engine calls onInit again, which sets the language on it.
				textToSpeech = new TextToSpeech(this, this);
			} else {
				// Any result other than a pass opens the voice data installer. The engine is not
				// rebuilt, so a later speakWord call checks availability again.
				Intent install = new Intent();
				install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(install);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String query = intent.getStringExtra("searchQuery");
		HistoryItem selectedItem = new HistoryItem();
		selectedItem.setTerm(query);
		selectedItem.setFavorite(intent.getBooleanExtra("isFavorite", false));
		selectedItem.setTranslationId(intent.getStringExtra("translationId"));
		int pairIndex = getPairIndexForQuery(this, query, languageSpinner.getSelectedItemPosition());
		setLanguageSelection(pairIndex);
		LanguagePair language = UtilityClass.getLanguagePairsLocal(this).get(pairIndex);
		boolean online = intent.getBooleanExtra("online", false);
		performSearch(selectedItem, online, language, "", getString(R.string.searching),false);
		isLoading = true;
	}

	@Override
	public void onBackPressed() {
		// Every exit returns updateHistory and stores "updateAutoComplete" as true, even if
		// nothing was searched.
		Intent intentResult = new Intent();
		intentResult.putExtra("updateHistory", updateHistory);
		setResult(Activity.RESULT_OK, intentResult);
		SharedPreferences prefs=getSharedPreferences( UtilityClass.pefName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("updateAutoComplete", true).apply();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar's home button leaves the same way as the back key, so the result and the
		// flag are still set.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replaces everything before '-' in the current pair id with "2" for an English query or "1"
	 * otherwise, and keeps the rest. For example, "1-3" with an English query becomes "2-3". A
	 * match in the list is saved as the spinner index and returned. An unchanged id, or an id with
	 * no match, returns baseIndex without saving. Each id must contain '-'.
	 */
	private int getPairIndexForQuery(Context con, String query, int baseIndex) {
		ArrayList<LanguagePair> pairs = UtilityClass.getLanguagePairsLocal(con);
		String currentPair = pairs.get(baseIndex).getLanguage_pair_id();
		String newPair;
		String source = "1";
		if (UtilityClass.isEnglishWord(query)) {
			source = "2";
		}
		newPair = source + currentPair.substring(currentPair.indexOf('-'));
		if (UtilityClass.debug) {
			Log.d("oldpair" + currentPair, "    newPair:" + newPair);
		}
		if (currentPair.equals(newPair)) {
			return baseIndex;
		}
		for (int i = 0; i < pairs.size(); i++) {
			String newId = pairs.get(i).getLanguage_pair_id();
			if (newId.equals(newPair)) {
				UtilityClass.setSpinnerIndex(con, i);
				return i;
			}
		}
		return baseIndex;
	}

	/**
	 * Keeps the id up to and including '-' and replaces what follows: "2" becomes "1" and anything
	 * else becomes "2", so "1-2" gives "1-1" and "1-3" gives "1-2". Returns the first index with
	 * that id, or baseIndex if none has it. Unlike getPairIndexForQuery, it saves no spinner
	 * index.
	 */
	private int getOppositePairIndex(Context con, int baseIndex) {
		ArrayList<LanguagePair> pairs = UtilityClass.getLanguagePairsLocal(con);
		String currentPair = pairs.get(baseIndex).getLanguage_pair_id();
		String newPair;
		if (currentPair.substring(currentPair.indexOf('-') + 1).equals("2")) {
			newPair = currentPair.substring(0, currentPair.indexOf('-') + 1) + "1";
		} else {
			newPair = currentPair.substring(0, currentPair.indexOf('-') + 1) + "2";
		}
		if (UtilityClass.debug) {
			Log.d("oldPair" + currentPair, "    newPair:" + newPair);
		}
		if (currentPair.equals(newPair)) {
			return baseIndex;
		}
		for (int i = 0; i < pairs.size(); i++) {
			if (pairs.get(i).getLanguage_pair_id().equals(newPair)) {
				return i;
			}
		}
		return baseIndex;
	}

	/**
	 * Both callbacks capture the same item, pair and message. The SearchTask runs on the thread
	 * pool, so it is not queued behind serial tasks such as SuggestionsTask, which is started with
	 * execute().
	 */
	final void performSearch(HistoryItem selectedItem, boolean online, LanguagePair language, String searchMode, String message, boolean isCompoundStep) {
		SearchTaskCallback searchTaskCallback = new SearchTaskCallback(this, selectedItem, online, language, searchMode, message, isCompoundStep);
		OnlineSearchCallback actionCallback = new OnlineSearchCallback(this, selectedItem, online, language, message);
		// The compound step is the last one, so its SearchTask gets no callback that starts another.
		if(isCompoundStep)
			actionCallback=null;
		new SearchTask(this, searchTaskCallback, actionCallback
				, selectedItem, online, language, searchMode, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Switches to the compound tab. While isLoading is true, the progress bar shows alone;
	 * otherwise the list shows if the adapter has rows, and the empty layout shows if it has none.
	 * The tab colours and the bold face move to the compound button.
	 */
	final void showCompoundResults() {

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			tracker.send(new HitBuilders.EventBuilder().setCategory("Search").setAction("Compound Btn Click").build());
		searchListView.setVisibility(Button.GONE);
		noResultsLayout.setVisibility(View.GONE);
		if (isLoading) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			compoundListView.setVisibility(ListView.GONE);
			noCompoundResultsLayout.setVisibility(View.GONE);
		} else if (compoundResultsAdapter.getCount() > 0 && !isLoading) {
			progressBar.setVisibility(ProgressBar.GONE);
			noCompoundResultsLayout.setVisibility(View.GONE);
			compoundListView.setVisibility(ListView.VISIBLE);
		}else if (!isLoading) {
			progressBar.setVisibility(ProgressBar.GONE);
			compoundListView.setVisibility(ListView.GONE);
			noCompoundResultsLayout.setVisibility(View.VISIBLE);
		}
		transButton.setTextColor(getResources().getColor(R.color.txtcDicTitle));
		compoundButton.setTextColor(getResources().getColor(R.color.txtcsub));
		compoundButton.setTypeface(TypefaceUtils.currentFont,Typeface.BOLD);
		transButton.setTypeface(TypefaceUtils.currentFont, Typeface.NORMAL);
		findViewById(R.id.transsep).setBackgroundColor(getResources().getColor(R.color.borderc));
		findViewById(R.id.compoundsep).setBackgroundColor(getResources().getColor(R.color.normalOrange));
		// refreshSearchResults reads this value to decide whether compound results update the
		// views.
		activeTab=1;
	}

	/**
	 * A static entry point to the private doSearch, for code that holds only an activity
	 * reference.
	 */
	static void doSearch(SearchResultsActivity activity, boolean online) {
		activity.doSearch(online);
	}

	private void doSearch(boolean online) {
		searchQueryText.clearFocus();
		alternatePairSearched = false;
		// The online button stays disabled until refreshSearchResults enables it again, or until
		// the empty check below fails.
		searchOnlineButton.setEnabled(false);
		hideKeyboard();
		String rawText = searchQueryText.getText().toString();
		// Trims the text and collapses runs of spaces, so "  big   cat " becomes "big cat".
		String query = rawText.trim().replaceAll(" +", " ");
		if (!query.equals("")) {
			// The box is rewritten only when the cleanup changed the text, and the posted runnable
			// runs after the new text is in place.
			if (!query.equals(rawText)) {
				searchQueryText.setText(query);
				searchQueryText.post(new SelectEndRunnable(this, query));
			}
			int pairIndex = getPairIndexForQuery(this, query, languageSpinner.getSelectedItemPosition());
			setLanguageSelection(pairIndex);
			LanguagePair language = UtilityClass.getLanguagePairsLocal(this).get(pairIndex);
			HistoryItem selectedItem = new HistoryItem();
			selectedItem.setTerm(query);
			selectedItem.setFavorite(false);
			performSearch(selectedItem, online, language, "", getString(R.string.searching), false);
			searchResultsAdapter.setQuery(query);
			compoundResultsAdapter.setQuery(query);
			return;
		}
		// A query that is empty or only spaces searches nothing, so the button is enabled again
		// because no result will arrive.
		Toast.makeText(this, R.string.entreText, Toast.LENGTH_LONG).show();
		searchOnlineButton.setEnabled(true);
	}

	/**
	 * Switches to the translation tab. When there are rows, the no-results layout still shows
	 * after a retry in another pair, where it carries the message naming both pairs; when there
	 * are none, it shows alone. The progress bar is hidden whatever isLoading holds.
	 */
	final void showSearchResults() {

		progressBar.setVisibility(ProgressBar.GONE);
		noCompoundResultsLayout.setVisibility(View.GONE);
		compoundListView.setVisibility(ListView.GONE);
		if (searchListView.getCount() > 0) {
			if (alternatePairSearched) {
				noResultsLayout.setVisibility(View.VISIBLE);
			} else {
				noResultsLayout.setVisibility(View.GONE);
			}
			searchListView.setVisibility(Button.VISIBLE);
		}else{
			noResultsLayout.setVisibility(View.VISIBLE);
			searchListView.setVisibility(Button.GONE);
		}
		transButton.setTextColor(getResources().getColor(R.color.txtcsub));
		compoundButton.setTextColor(getResources().getColor(R.color.txtcDicTitle));
		compoundButton.setTypeface(TypefaceUtils.currentFont,Typeface.NORMAL);
		transButton.setTypeface(TypefaceUtils.currentFont, Typeface.BOLD);
		findViewById(R.id.transsep).setBackgroundColor(getResources().getColor(R.color.normalOrange));
		findViewById(R.id.compoundsep).setBackgroundColor(getResources().getColor(R.color.borderc));
		activeTab=0;
	}

	private void hideKeyboard() {
		// With no focused view there is no window token, so the keyboard is left as it is.
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void setupSearchViews() {
		// The first suggestion fetch uses an empty query and the selected pair. It needs
		// setupLanguageSpinner to have run and a valid selection, since ArrayList.get(-1) throws.
		fetchSuggestions(this, "", UtilityClass.getLanguagePairsLocal(this).get(languageSpinner.getSelectedItemPosition()));
		// This adapter is built from the still-empty array; refreshSuggestionsList replaces it
		// once terms arrive.
		suggestAdapter = new FilterableListAdapter(this, R.layout.suggest_item, suggestionStrings, null);
		searchQueryText.setThreshold(0);
		searchQueryText.setAdapter(suggestAdapter);
		suggestAdapter.setFooterClickListener(new OnlineSearchAutoCompleteListener(this));
		searchQueryText.setOnItemClickListener(new OnlineSearchItemClickListener(this));
		searchQueryText.setOnEditorActionListener(new OnlineSearchEditorListener(this));
		searchOnlineButton = findViewById(R.id.searchOnlineBtn);
		searchOnlineButton.setOnClickListener(new OnlineSearchButtonListener(this));
	}
	public static void fetchSuggestions(Refreshable activity, String query, LanguagePair language) {
		// execute() runs the task on AsyncTask's serial executor, one after another with other
		// tasks started the same way.
		new SuggestionsTask(activity, query, language).execute();
	}

	private void setupLanguageSpinner() {
		LanguageSpinnerAdapter spinAdapter = new LanguageSpinnerAdapter(this, UtilityClass.getLanguagePairsLocal(this));
		languageSpinner = findViewById(R.id.langSpinner);
		languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));
		languageSpinner.setAdapter(spinAdapter);
	}

	private void setLanguageSelection(int i) {
		// A programmatic selection is not the user's, so it does not search again.
		isUserAction = false;
		languageSpinner.setSelection(i);
	}


	/**
	 * The PermissionRequest is created once and reused, but each call builds a new
	 * PermissionWrapper, so onRequestPermissionsResult reports to the wrapper from the latest
	 * check. Request code 23 must match the one tested there.
	 */
	private boolean checkStoragePermission(){
		if (permissionRequest == null) {
			permissionRequest=new PermissionRequest(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,23);
		}
		storagePermissionHandler=new PermissionWrapper(permissionRequest);
		return permissionRequest.hasPermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 23 for the storage permission is handled, and the first grant result
		// decides what the wrapper is told.
		if(requestCode==23 && permissions.length > 0 && grantResults.length > 0 &&!permissions[0].isEmpty() && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			if(grantResults[0]==PackageManager.PERMISSION_GRANTED)
				storagePermissionHandler.notifyResult(true);
			else storagePermissionHandler.notifyResult(false);
		}

	}
	public void speakWord(String word) {
		// Without the permission, nothing is spoken on this call; only a permission request
		// starts, and its outcome goes to SearchPermissionCallback.
		if(checkStoragePermission()) {
			// A null or empty word does nothing. A non-English word is always sent to
			// PronunciationTask with "ar".
			if (word == null || word.equals("") || !UtilityClass.isEnglishWord(word)) {
				if (word != null && !word.equals("")) {
					new PronunciationTask(this, word, "ar").execute();
				}
			} else {
				int res = textToSpeech.isLanguageAvailable(Locale.ENGLISH);
				// Only an exact LANG_AVAILABLE uses the local engine. Results such as
				// LANG_COUNTRY_AVAILABLE or LANG_NOT_SUPPORTED go to PronunciationTask with "en".
				// Missing voice data starts the engine's data check instead.
				if (res != TextToSpeech.LANG_MISSING_DATA) {
					if (res == TextToSpeech.LANG_AVAILABLE) {
						textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
					} else {
						new PronunciationTask(this, word, "en").execute();
					}
				} else {
					launchTtsCheck();
				}
			}
		} else {
			SearchPermissionCallback permissionCallback = new SearchPermissionCallback(this) ;
			// permissionRequest is non-null here because checkStoragePermission has just created
			// it if it was missing.
			permissionRequest.requestPermission().subscribe(permissionCallback);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		super.enableHomeButton();
	}


	public void openTojomanDictApp(View view) {
		IntentHelper.openAppOrStore(this);
	}

	@Override
	public void refreshSuggestionsList(String[] searchTermsSuggestions) {
		// Each call builds a fresh adapter. Its footer goes to SearchResultsCallback, not to the
		// listener set in setupSearchViews.
		suggestAdapter = new FilterableListAdapter(this, R.layout.suggest_item, searchTermsSuggestions, null);
		suggestAdapter.setFooterClickListener(new SearchResultsCallback(this));
		searchQueryText.setAdapter(suggestAdapter);
		searchQueryText.invalidate();
		if (UtilityClass.debug) {
			Log.d("refresh:", "search res " + searchTermsSuggestions.length);
		}
	}


	@Override
	public void refreshSearchResults(SearchModel searchModel, final HistoryItem selectedItem, String searchMode, boolean online) {
		// Handles both search modes. Any exception stops the rest of the method and is only
		// printed.
		try {
			ArrayList<SearchTerm> foundTerms = searchModel.getData();
			searchOnlineButton.setEnabled(true);
			// An empty search mode (the basic search) fills the translation list, and the compound
			// mode fills the compound list. The same test routes the rest of this method.
			if (foundTerms.size() > 0 && searchMode.equals("")) {
				String translation;
				// The text saved for the first term falls back from translation to definition,
				// then to note. A translation of "" and a definition of "" give the note, while a
				// null definition is kept as is.
				translation = foundTerms.get(0).getTranslation();
				if ("".equals(translation) || translation == null) {
					translation = foundTerms.get(0).getTerm_definition();
					if ("".equals(foundTerms.get(0).getTerm_definition())) {
						translation = foundTerms.get(0).getTerm_note();
					}
				}
				selectedItem.setTerm_translation(translation);
			}
			// The item is saved in either mode whatever was found, and the caller is then told to
			// refresh its history.
			new SaveItemTask(this, selectedItem, true).execute();
			updateHistory = true;
			if (searchMode.equals("")) {
				// Old rows are cleared before the new terms are added or the empty layouts are
				// shown.
				searchResultsAdapter.clear();
				translationLayout.setVisibility(View.VISIBLE);
				showSearchResults();
				if (foundTerms.size() == 0) {
					if (online) {
						noResultsLayout.setVisibility(View.VISIBLE);
						noResultsText.setText(getString(R.string.noSearchResOnline));
						translationLayout.setVisibility(View.VISIBLE);
						searchListView.setVisibility(Button.GONE);
						// For example, a selected pair "2-1" at index 0 with "2-2" at index 3
						// gives 3. The retry then searches pair 3 while the spinner stays at 0.
						alternatePairIndex = getOppositePairIndex(this, languageSpinner.getSelectedItemPosition());
						if (!alternatePairSearched && alternatePairIndex != languageSpinner.getSelectedItemPosition()) {
							// The retry is a basic search too; its progress message names both
							// pairs.
							performSearch(selectedItem, online, UtilityClass.getLanguagePairsLocal(this).get(alternatePairIndex), "", getString(R.string.searchAgain).replace("$t1", LanguagePair.getPairsNames(this)[languageSpinner.getSelectedItemPosition()]).replace("$t2", LanguagePair.getPairsNames(this)[alternatePairIndex]), false);
							// Set after the retry starts, so an empty result from the other pair
							// does not start another retry.
							alternatePairSearched = true;
						}
					} else {
						// An empty offline result starts no retry in another pair.
						translationLayout.setVisibility(View.VISIBLE);
						searchListView.setVisibility(Button.GONE);
						noResultsLayout.setVisibility(View.VISIBLE);
						noResultsText.setText(getString(R.string.noSearchResOnline));
					}
				} else {
					// Results that came after a retry keep the no-results layout visible to show
					// their source. "$st" is replaced with the selected pair's name, and the other
					// pair's name is appended.
					if (alternatePairSearched && alternatePairIndex != -1) {
						noResultsLayout.setVisibility(View.VISIBLE);
						noResultsText.setText(getString(R.string.resFromAnotherPair).replace("$st", LanguagePair.getPairsNames(this)[languageSpinner.getSelectedItemPosition()]) + " " + LanguagePair.getPairsNames(this)[alternatePairIndex]);
					} else {
						noResultsLayout.setVisibility(View.GONE);
					}
					searchListView.setVisibility(Button.VISIBLE);
					searchResultsAdapter.addTerms(foundTerms);
					searchResultsAdapter.notifyDataSetChanged();
					searchResultsAdapter.notifyDataSetInvalidated();
					// Suggestions are fetched again, with an empty query, for the pair now
					// selected.
					fetchSuggestions(this, "", UtilityClass.getLanguagePairsLocal(this).get(languageSpinner.getSelectedItemPosition()));
				}
			} else {
				// Compound results end the loading state even when the compound tab is not
				// showing.
				isLoading = false;
				compoundResultsAdapter.clear();
				compoundResultsAdapter.addTerms(foundTerms);
				compoundResultsAdapter.notifyDataSetChanged();
				compoundResultsAdapter.notifyDataSetInvalidated();
				// With the translation tab active, only the adapter changes; the views are set
				// when the user later opens the compound tab.
				if (foundTerms.size() > 0 && !isLoading && activeTab == 1) {
					noCompoundResultsLayout.setVisibility(View.GONE);
					compoundListView.setVisibility(Button.VISIBLE);
					fetchSuggestions(this, "", UtilityClass.getLanguagePairsLocal(this).get(languageSpinner.getSelectedItemPosition()));
				} else if (foundTerms.size() == 0 && !isLoading && activeTab == 1) {
					compoundListView.setVisibility(Button.GONE);
					noCompoundResultsLayout.setVisibility(View.VISIBLE);
				}
				// Reapplies the full compound tab state, including the button styling.
				if (activeTab == 1) {
					showCompoundResults();
				}
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupToolbar() {
		Toolbar mToolbar = findViewById(R.id.toolbar);
		// When the layout has no toolbar view, setSupportActionBar is not called.
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
		}
	}

}
