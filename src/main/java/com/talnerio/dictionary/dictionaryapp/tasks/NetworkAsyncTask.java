/*
 * Base for background tasks that need the network. onPreExecute shows progress and, with no
 * connection, cancels the task and shows a retry/cancel dialog; doInBackground checks again and
 * calls the subclass's fetchData. An IOException sets connectionFailed, so onPostExecute shows an
 * error toast instead of calling the listener.
 */
package com.talnerio.dictionary.dictionaryapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class NetworkAsyncTask<P, Progress, T> extends AsyncTask<P, Progress, T> {

    protected final ResultListener listener;
    protected final WeakReference<Context> contextRef;

    private boolean connectionFailed = false;

    public NetworkAsyncTask(Context context, ResultListener listener) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.listener = listener;
    }

    public abstract void showProgress();
    public abstract void hideProgress();
    public abstract T fetchData(P[] params) throws IOException;

    final void retry() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    protected T doInBackground(P[] params) {
        connectionFailed = false;

        try {

            if (!UtilityClass.isNetworkAvailable(contextRef.get()))
                throw new IOException("network is not available");

            return fetchData(params);

        } catch (IOException ex) {
            connectionFailed = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);

        hideProgress();

        // A null from fetchData without an IOException still reaches onResult, so listeners must
        // accept null.
        if (result == null && connectionFailed) {
            showConnectionError();
        } else if (listener != null) {
            listener.onResult(result);
        }

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        showProgress();

        if (!UtilityClass.isNetworkAvailable(contextRef.get())) {
            // A cancelled AsyncTask skips onPostExecute, so the dialog is the only feedback; Retry
            // reaches the listener through onRetry.
            cancel(true);
            hideProgress();

            UtilityClass.showGeneralAlertDialog(contextRef.get(), R.string.connectionErrorTitle, R.string.connectionErrorMsg, R.string.retry, R.string.action_cancel,
                    new RetryClickListener(NetworkAsyncTask.this), new CancelClickListener(NetworkAsyncTask.this), false);

        }

    }

    // Displays an error if the app is unable to load content.
    private void showConnectionError() {
        Toast.makeText(contextRef.get(), R.string.connectionErrorMsg, Toast.LENGTH_SHORT).show();
    }

    public interface ResultListener<T> {
        void onResult(T result);
        void onRetry();
    }

    public interface DoneListener {
        void onDone();
    }
}
