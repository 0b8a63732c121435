/*
 * Downloads spoken audio for a piece of text from an online speech service and plays it, as one
 * AsyncTask run. onPreExecute shows a progress dialog on the UI thread, and doInBackground fetches
 * the audio into a fixed file on external storage. onPostExecute then dismisses the dialog and
 * either plays that file or shows a no-connection toast. The two phases share errorCode, which the
 * background step sets when anything fails and the UI step reads to choose between playing and the
 * toast.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.CustomProgressDialog;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

public class PronunciationTask extends AsyncTask<String, Void, Void> {

    /**
     * Held weakly so a running task does not keep the context alive; get() can return null once
     * the context is collected.
     */
    private final WeakReference<Context> contextRef;
    private CustomProgressDialog progressDialog;
    private String languageCode;
    private String text;
    private String errorCode = null;

    /**
     * Every task writes to this same path, so each download overwrites the audio of the one
     * before.
     */
    private final String fileName = "test.mp3";
    private final String storageDir = Environment.getExternalStorageDirectory().toString() + "/";

    public PronunciationTask(Context context, String text, String languageCode) {
        this.contextRef = new WeakReference<>(context);
        this.languageCode = languageCode;
        this.text = text;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = CustomProgressDialog.show(contextRef.get(), "Reading", "Please Wait");
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // hit the online speech service
            String encodedText = URLEncoder.encode(text, "UTF-8");
            URI uri = new URI(UtilityClass.SPEECH_API_URL + "translate_tts?ie=UTF-8&tl="
                    + languageCode + "&q=" + encodedText + "&textlen=" + text.length() + "&client=tw-ob");
            // toASCIIString percent-escapes any non-ASCII characters left in the URI, such as
            // those in languageCode, before the URL is built.
            URL url = new URL(uri.toASCIIString());

            if (UtilityClass.debug) {
                Log.d("url", url.toString());
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:39.0) Gecko/20100101 Firefox/39.0)");
            conn.addRequestProperty("Referer", "http://translate.google.com/");

            // The status is only printed; an error status surfaces when getInputStream throws,
            // which the catch blocks below turn into errorCode.
            int status = conn.getResponseCode();
            System.out.println("Response Code: " + status);

            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            FileOutputStream fout = new FileOutputStream(new File(storageDir + fileName));

            // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            final byte data[] = new byte[1024];
            int count;
            try {
                while ((count = in.read(data)) > 0) {
                    fout.write(data, 0, count);
                }
                fout.flush();
            } finally {
                //closing streams, also when the download breaks off
                fout.close();
                in.close();
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            errorCode = "1";
        } catch (ProtocolException e) {
            e.printStackTrace();
            errorCode = "1";
        } catch (FileNotFoundException e) {
            // An error status from the service, or a file that cannot be created.
            e.printStackTrace();
            errorCode = "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure sets errorCode, so no stale or missing file is played.
            errorCode = "1";
        }
        // The outcome travels through errorCode, not the return value.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(progressDialog!=null)
        progressDialog.dismiss();
        // errorCode is null only after a full download.
        if (errorCode == null) {
            MediaPlayer mp = new MediaPlayer();
            // The player is released once the word has been played.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            try {
                mp.setDataSource(storageDir + fileName);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
        } else if (errorCode.equals("1")) {
            // "1" is the only error value set in doInBackground, so every failure ends here.
            Toast.makeText(this.contextRef.get(), R.string.noconnection, Toast.LENGTH_LONG).show();
        }
    }
}
