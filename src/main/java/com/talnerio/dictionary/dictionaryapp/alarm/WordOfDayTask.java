/*
 * Fetches the word of the day from the app's API for the stored language, and parses the JSON
 * reply into a SearchModel. NetworkAsyncTask runs fetchData and hands the result to the
 * ResultListener given at construction. A reply that is not JSON yields null, which
 * AlarmService.onResult treats as no terms.
 */
package com.talnerio.dictionary.dictionaryapp.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.model.SearchModel;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.tasks.NetworkAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WordOfDayTask extends NetworkAsyncTask<Void, Void, SearchModel> implements Cloneable {
    private ArrayList<SearchTerm> terms = null;


    public WordOfDayTask(Context context, ResultListener listener) {
        super(context, listener);

    }

    @Override
    public SearchModel fetchData(Void[] args) throws IOException {

        SharedPreferences preference = contextRef.get().getSharedPreferences(UtilityClass.pefName, Context.MODE_PRIVATE);
        // A missing or empty "lang", or "ar", selects language id 1; any other value, such as
        // "en", selects id 2.
        String language = preference.getString("lang", "");

        String languageId="1";

        if(language!=null && !language.equals("") && !language.equals("ar"))
            languageId="2";

        String wordOfDayURL=UtilityClass.BASE_API_URL+"terms/today-term?language_id="+languageId+"&company="+UtilityClass.APP_IDENTIFIER;

        BufferedReader input;


            StringBuilder result = new StringBuilder();

            URL url = new URL(wordOfDayURL);
            System.out.println(url);

            URLConnection con = url.openConnection();
            if (UtilityClass.debug) Log.d("word of day:",wordOfDayURL);



                // The body is decoded as ISO-8859-1, and its lines are joined without separators.
                input = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset.forName("ISO-8859-1")));


                String line;


                // The finally block closes the reader even when readLine throws; the IOException
                // still propagates out of fetchData.
                try {
                    while ((line = input.readLine()) != null) result.append(line);
                } finally {
                    input.close();
                }

            if(UtilityClass.debug) Log.d("result:",result.toString());


        try {

                // A JSONException is caught and logged, and the method falls through to return
                // null.
                return SearchModel.getSearchModelFromJson(new JSONObject(result.toString()));


        } catch (JSONException e) {
            e.printStackTrace();

        }

        return null;
    }

    @Override
    protected void onPostExecute(SearchModel searchModel) {
        // Delegates to NetworkAsyncTask, which handles delivering the result.
        super.onPostExecute(searchModel);
    }

    @Override
    public void showProgress() {
        Log.d("Word of the day task","showProgress");
    }

    @Override
    public void hideProgress() {
        Log.d("Word of the day task","hideProgress");
    }
}
