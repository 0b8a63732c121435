/*
 * Builds, shows and returns a progress dialog in one static call, since the constructor is
 * private; the short overload gives an indeterminate spinner that cannot be cancelled. The caller
 * keeps the returned dialog in order to dismiss it.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.R;

/**
 * A dialog with a progress spinner and a message, shown while a task runs.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, true, false);
    }

    /**
     * An empty title leaves the dialog without a title bar.
     */
    public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
                                            boolean indeterminate, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // requestWindowFeature must run before setContentView, which is why the title is decided
        // first; for example, show(ctx, "", msg) gives a dialog without a title bar.
        if (title == null || title.length() == 0) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }
        dialog.setContentView(R.layout.dialog_progress);
        ((ProgressBar) dialog.findViewById(R.id.progressSpinner)).setIndeterminate(indeterminate);
        ((TextView) dialog.findViewById(R.id.progressMessage)).setText(message);
        // With cancelable set to false, Back and taps outside the dialog leave it open.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
