/*
 * Static helpers and shared state for the app's screens: a network check, pixel and screen-width
 * conversions, alert dialogs, and a popup menu that copies, shares, emails or favorites a search
 * term. Language pairs and the spinner index are cached in static fields and filled on first use,
 * the pairs from DictionaryDatabase and the index from SharedPreferences under pefName. Each
 * helper that touches DictionaryDatabase builds a new instance and calls copyDatabaseIfMissing
 * before querying. The word of the day is re-read from the database on every getWordOfDay call and
 * written back by setWordOfDay.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.utils.IntentHelper;
import com.talnerio.dictionary.dictionaryapp.database.DictionaryDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class UtilityClass {

    public static final String SEARCH_WEB_URL = "https://dictionary.example/dictionary/search/";

    public static final String WEBSITE_URL = "https://dictionary.example/dictionary";

    /**
     * Matches one or more characters from the Unicode Arabic block; isEnglishWord uses it to
     * reject any text containing such a character.
     */
    private static final Pattern ARABIC_WORD_REGEX = Pattern.compile("\\p{InArabic}+");

    /**
     * LockupTask appends "lookup" directly to this value, so it keeps its trailing slash.
     */
    public static String BASE_API_URL = "https://api.dictionary.example/";

    /**
     * The online speech service that PronunciationTask calls. Not final either, so a run can point
     * it elsewhere.
     */
    public static String SPEECH_API_URL = "https://translate.google.com/";

    /**
     * SharedPreferences file holding the spinner index; renaming it loses the stored value.
     */
    public static String pefName = "com.talnerio.dictionary.dictionaryapppef";

    public static boolean debug = false;

    public static final String APP_IDENTIFIER = "0";

    /**
     * -1 means not loaded yet, so getSpinnerIndex reads the preference, which defaults to 1 when
     * nothing was saved.
     */
    private static int spinnerIndex = -1;

    /**
     * An empty list makes getLanguagePairsLocal query the database, so a database with no pairs is
     * queried again on every call.
     */
    private static ArrayList<LanguagePair> languagePairs = new ArrayList<>();

    public static int notificationId = 1010101;

    public static boolean gotoResults = false;

    // the current Word Of Day
    private static ArrayList<SearchTerm> wordOfDay;


    /**
     * Returns false when there is no active network (null info) as well as when it is not
     * connected. NetworkAsyncTask calls this before and during each fetch.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    private static void sendEmail(Context context, String txt, String title) {
        // The body is the title, " : ", a newline, the text and the platform line separator; the
        // address and subject come from string resources.
        IntentHelper.sendEmail(context, context.getString(R.string.emailToSendTo), context.getResources().getString(R.string.menuFeedback), title+" : \n"+txt+ System.getProperty("line.separator"));
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dips at density 1.5 gives
     * 15.5, cast to 15, and 3 dips gives 5.
     */
    public static int getPixelsFromDips(Context context, float dips)  {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    private static void addToFavorites(Context context, HistoryItem item) {
        DictionaryDatabase db = new DictionaryDatabase(context);
        db.copyDatabaseIfMissing();
        db.updateFavorite(item);
    }

    private static void share(Context context, String txt, String title) {
        IntentHelper.shareText(context, txt, title);
    }

    private static void copyToClipboard(Context context, String text) {
        try {
            // Below API 11 only the older text ClipboardManager exists; newer devices get a
            // ClipData labelled with the message string. Any exception is logged and the toast
            // after the copy is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText(context.getResources().getString(R.string.message), text);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(context, R.string.message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("copyToClipboard", e.getMessage());
        }
    }

    /**
     * A cancelid of -1 leaves out the negative button. With cancelable false, back and outside
     * taps do not close the dialog, so a button must. An exception from show() is only printed.
     */
    public static void showGeneralAlertDialog(Context context, int titleid, int msgid, int okid, int cancelid, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelclick, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgid);
        builder.setTitle(titleid);

        // Add the buttons
        builder.setCancelable(cancelable);
        builder.setPositiveButton(okid, okClick);
        if (cancelid != -1)
            builder.setNegativeButton(cancelid, cancelclick);


        // Create the AlertDialog
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Duplicates are not checked, so adding the same pair twice lists it twice.
     */
    public static void addLanguagePair(LanguagePair item) {
        if (languagePairs == null) {
            languagePairs = new ArrayList<>();
        }
        languagePairs.add(item);
    }

    /**
     * The empty list left here makes the next getLanguagePairsLocal call reload from the database.
     */
    public static void clearLanguagePairs() {
        languagePairs.clear();
        languagePairs = new ArrayList<>();
    }

    /**
     * Returns the cached list object itself, so a caller that changes it changes the cache.
     */
    public static ArrayList<LanguagePair> getLanguagePairsLocal(Context context) {
        if (languagePairs.size() == 0) {

            DictionaryDatabase db = new DictionaryDatabase(context);
            db.copyDatabaseIfMissing();
            languagePairs = db.getLanguagePairs();
        }
        return languagePairs;
    }

    public static ArrayList<SearchTerm> getWordOfDay(Context context) {

        // Get word from local storage
        DictionaryDatabase db = new DictionaryDatabase(context);
        db.copyDatabaseIfMissing();
        wordOfDay = db.getWordOfTheDay();
        return wordOfDay;
    }

    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        return widthPixels;

    }

    public static int getSpinnerIndex(Context context) {
        if (spinnerIndex == -1) {
            SharedPreferences pref = context.getSharedPreferences(pefName, Context.MODE_PRIVATE);
            spinnerIndex = pref.getInt("spinnerIndex", 1);
        }
        return spinnerIndex;
    }

    /**
     * The field changes at once and apply() saves in the background, so later reads in this
     * process see the new index immediately.
     */
    public static void setSpinnerIndex(Context context, int index) {
        UtilityClass.spinnerIndex = index;

        SharedPreferences.Editor e = context.getSharedPreferences(pefName, Context.MODE_PRIVATE).edit();
        e.putInt("spinnerIndex", index).apply();
    }

    /**
     * A null list is ignored, leaving both the static copy and the stored word of the day
     * unchanged.
     */
    public static void setWordOfDay(Context context, ArrayList<SearchTerm> wordOfDay) {
        if (wordOfDay != null) {

            UtilityClass.wordOfDay = wordOfDay;

            DictionaryDatabase db = new DictionaryDatabase(context);
            db.copyDatabaseIfMissing();
            db.replaceWordDay(wordOfDay);
        }
    }

    /**
     * Null counts as not English. Text with no Arabic character counts as English, including
     * digits or other scripts: "cat" gives true, while "cat" plus one Arabic letter gives false.
     */
    public static boolean isEnglishWord(String text) {
        if (text == null)
            return false;
        return !ARABIC_WORD_REGEX.matcher(text).find();
    }


    /**
     * The listener builds a favorite HistoryItem from the term before checking which action was
     * picked. Both the favorites and history actions save it as a favorite. Returning false
     * reports the click as not consumed.
     */
    public static void showPopUp(final Context context, View view, final SearchTerm term, final String txt) {
        ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.PopupMenu );
        PopupMenu popup = new PopupMenu(ctw , view);
        popup.getMenuInflater().inflate(R.menu.menu_action, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                HistoryItem hitem = new HistoryItem();
                hitem.setTerm(term.getTerm());
                hitem.setFavorite(true);
                // Falls back to the definition when the translation is null or empty.
                hitem.setTerm_translation(term.getTranslation()!= null && !term.getTranslation().equals("") ? term.getTranslation() : term.getTerm_definition());
                hitem.setTranslationId(term.getConn_id());

                switch (item.getItemId()) {
                    case R.id.action_copy:
                        copyToClipboard(context, txt);
                        break;
                    case R.id.action_feedback:
                        sendEmail(context, txt, term.getTerm());
                        break;
                    case R.id.action_favorites:
                    case R.id.action_history:
                        addToFavorites(context, hitem);
                        break;
                    case R.id.action_share:
                        share(context, txt, term.getTerm());
                        break;
                }

                return false;
            }
        });

        // Force the popup menu to show icons
        try {
            // PopupMenu keeps its MenuPopupHelper in the private mPopup field, and
            // setForceShowIcon on it turns icons on. Any failure here is printed and the menu
            // still shows, without forced icons.
            Field mFieldPopup=popup.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popup);
            Class<?> popupClass = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method setForceIcons = popupClass.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.setAccessible(true);

            setForceIcons.invoke(mPopup, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.show();
    }

}
