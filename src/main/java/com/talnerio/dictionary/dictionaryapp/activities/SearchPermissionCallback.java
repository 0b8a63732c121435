/*
 * Shows a short toast on SearchResultsActivity for the result of a permission request, with a
 * separate message for granted, soft-denied and hard-denied. It follows the same logic as
 * MainPermissionCallback, differing only in the host activity.
 */
package com.talnerio.dictionary.dictionaryapp.activities;

import android.widget.Toast;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.permissions.PermissionCallback.PermissionResult;

class SearchPermissionCallback implements SingleObserver<PermissionResult> {
    final SearchResultsActivity activity;

    SearchPermissionCallback(SearchResultsActivity searchResultsActivity) {
        this.activity = searchResultsActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(PermissionResult result) {
        switch (result) {
            case GRANTED:
                Toast.makeText(activity, activity.getString(R.string.permissionGranted), Toast.LENGTH_SHORT).show();
                break;
            case DENIED_SOFT:
                Toast.makeText(activity, activity.getString(R.string.softDenied), Toast.LENGTH_SHORT).show();
                break;
            case DENIED_HARD:
                Toast.makeText(activity, activity.getString(R.string.hardDenied), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Errors end here with no handling, so a failing request gives the user no message.
     */
    @Override
    public void onError(Throwable e) {

    }
}
