/*
 * Runs a dictionary lookup for a history item's term against the remote API and parses the JSON
 * reply into a SearchModel. It overrides the fetchData, showProgress and hideProgress hooks of
 * NetworkAsyncTask, and in onPostExecute calls the superclass before the optional doneListener.
 * searchMode, fixed at construction, chooses both the endpoint and whether a progress dialog
 * appears: an empty mode uses the basic search with a dialog, any other value the compound search
 * without one. When remote is false, no request is made and the result is null.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.app.Activity;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.model.CustomProgressDialog;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTask extends NetworkAsyncTask<Void, Void, SearchModel> {

    /**
     * Held weakly so the task does not keep the activity alive; the dialog gets null if the
     * activity has been collected.
     */
    private final WeakReference<Activity> activityRef;

    private final DoneListener doneListener;
    private CustomProgressDialog progressDialog;

    private final HistoryItem historyItem;
    private final boolean remote;
    private final String languagePairId;
    private final LanguagePair languagePair;
    private final ArrayList<SearchTerm> searchTerms = new ArrayList<>();
    private final String searchMode;
    private final String message;
    public static String compoundType="compound";

    public SearchTask(Activity activity, ResultListener listener, DoneListener doneListener,
                      HistoryItem historyItem, boolean remote, LanguagePair languagePair,
                      String searchMode, String message) {
        super(activity, listener);

        activityRef = new WeakReference<>(activity);

        this.doneListener = doneListener;
        this.historyItem = historyItem;
        this.remote = remote;
        // languagePair must not be null, since its id is read here.
        this.languagePairId = languagePair.getLanguage_pair_id();
        this.languagePair = languagePair;
        this.searchMode = searchMode;
        this.message = message;
        System.gc();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public SearchModel fetchData(Void[] params) throws IOException {
        SearchModel searchModel = null;
        URL url;
        // searchMode must not be null, as equals is called on it here and in showProgress.
        String stringUrl = UtilityClass.BASE_API_URL + "search/basic?keyword=";

        // a non-empty search mode switches to the compound search endpoint
        if(!searchMode.equals("")){
            // Only emptiness matters; the mode string itself is never sent in the request.
            stringUrl = UtilityClass.BASE_API_URL + "search/compound?keyword=";
        }

        StringBuilder result = new StringBuilder();
        // URLEncoder turns spaces into '+', so "ice cream" is sent as keyword=ice+cream; the
        // language ids and app identifier appended below are not encoded.
        String term = URLEncoder.encode(historyItem.getTerm(),"utf-8");
        if (remote) {
            term = term + "&slang=" + languagePair.getSource_language_id();
            term = term + "&tlang=" + languagePair.getTarget_language_id();
            term += "&company=" + UtilityClass.APP_IDENTIFIER;
            // For "ice cream" this gives BASE_API_URL +
            // "search/basic?keyword=ice+cream&slang=<source>&tlang=<target>&company=<identifier>".
            url = new URL(stringUrl + term);
            System.out.println(url);
            if (UtilityClass.debug) {
                Log.d("url "+searchMode, url.toString());
            }

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            // This only adds a request property; it does not change how the reply is decoded.
            conn.setRequestProperty("charset", "utf-8");
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), Charset.forName("ISO-8859-1")));
            String line = "";
            // Lines are joined without separators, so line breaks in the body are dropped before
            // JSON parsing. The reader and the connection are closed however the reading ends.
            try {
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }
            } finally {
                rd.close();
                conn.disconnect();
            }
          // An IOException from connecting or reading leaves fetchData uncaught, while a
          // JSONException is caught here and leaves searchModel null.
          try {

                JSONObject jObj = new JSONObject(result.toString());
                searchModel = SearchModel.getSearchModelFromJson(jObj);
             }catch(JSONException e)
                {
                e.printStackTrace();
                }
        }
        return searchModel;
    }

    @Override
    public void showProgress() {
        // Compound searches get no dialog, so progressDialog stays null for them.
        if (searchMode.equals("")){
            progressDialog = CustomProgressDialog.show(activityRef.get(), "", message, false, true);
        }

    }

    @Override
    public void hideProgress() {
        // The null check covers compound mode and an activity collected before showProgress ran.
        if(progressDialog!=null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(SearchModel searchModel) {
        super.onPostExecute(searchModel);
        if (UtilityClass.debug) {
            Log.d("ui thread:"+searchMode, "onPostExecute");
        }
      // doneListener is optional and runs after the superclass has handled the result.
      if(doneListener!=null){
          doneListener.onDone();
      }

    }

}
