package com.talnerio.dictionary.dictionaryapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnerio.dictionary.dictionaryapp.R;

/**
 * Helper class that provide same util methods shared related to {@link Intent}
 */
public class IntentHelper {


    /**
     * Open app or play store to open or update dictionary the app
     */
    public static void openAppOrStore(Context context){
        final String appPackageName =  "com.talnerio.dictionary.dictionaryapp";
        // This is null when the package is not installed or has no launcher activity, and then the
        // store page is opened instead.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if(launchIntent == null) {
            // NEW_TASK lets this start from a non-Activity context. The market: scheme needs a
            // store app, and ActivityNotFoundException is not caught here, so it reaches the
            // caller.
            context.startActivity( new Intent( Intent.ACTION_VIEW ).addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                    .setData( Uri.parse( "market://details?id=" + appPackageName ) ) );
        } else {
            context.startActivity( launchIntent );
        }
    }

    /**
     * Open store page
     * @param packageName app package name
     */
    public static void openMarketPage(Context context,String packageName){
        // The same rules apply as in the store branch of openAppOrStore: the flag allows a
        // non-Activity context, and a missing store app throws to the caller.
        context.startActivity( new Intent( Intent.ACTION_VIEW ).addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                .setData( Uri.parse( "market://details?id=" + packageName ) ) );
    }

    /**
     * Share text dialog
     * @param word string to be shared
     * @param id appended to the search link
     */
    public static void shareText(Context context, String word, String id) {
        // The shared text is the word, a line break, then the search link. For example, word
        // "apple" and id "42" give "apple", a newline, then ".../dictionary/search/42". The id is
        // appended as is.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context
                        .getResources().getString(R.string.share))
                .putExtra(
                        Intent.EXTRA_TEXT,
                        word
                                + System.getProperty("line.separator")
                                + "https://lexicon.example/dictionary/search/"
                                + id);
        try {
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.share_via)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Could not find any application to share via.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Verbose send email
     * @param emailTo who will receive it
     * @param subject email subject
     * @param content email body
     */
    public static void sendEmail(Context context,String emailTo,String subject,String content){
        // SENDTO with a mailto: URI limits the targets to email apps. EXTRA_EMAIL repeats the
        // address for apps that read the extras instead of the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + emailTo))
                .putExtra(Intent.EXTRA_EMAIL, new String[] {emailTo})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, content);

        try {
            context.startActivity(Intent.createChooser(emailIntent,  context.getString( R.string.sendEmail)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }
}
