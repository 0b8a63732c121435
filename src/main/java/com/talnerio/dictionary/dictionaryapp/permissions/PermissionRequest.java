/*
 * Handles one runtime permission for an activity that is held only through a weak reference.
 * requestPermission creates a fresh subject, asks the system for the permission and returns a
 * Single. When the answer arrives, usually through PermissionWrapper, onPermissionResult maps it
 * to GRANTED, DENIED_SOFT or DENIED_HARD, emits it and completes the subject. requestPermission
 * must be called first, because onPermissionResult uses the subject it creates.
 */
package com.talnerio.dictionary.dictionaryapp.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;

public class PermissionRequest implements PermissionCallback {
    private final WeakReference<Activity> activityRef;
    private final String permission;
    private final int requestCode;
    private PublishSubject<PermissionResult> resultSubject;

    public PermissionRequest(final Activity activity, final String permission, int requestCode) {
        this.activityRef = new WeakReference<>(activity);
        this.permission = permission;
        this.requestCode = requestCode;
    }

    /**
     * Returns false once the activity has been garbage collected, without asking the system.
     */
    public Boolean hasPermission() {
        if (this.activityRef.get() == null)
            return false;

        return ContextCompat.checkSelfPermission(this.activityRef.get(), this.permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPermissionResult(Boolean result) {
        // result is a Boolean, so a null answer throws NullPointerException when it is unboxed
        // here.
        if (result)
            this.resultSubject.onNext(PermissionResult.GRANTED);

        // A rationale may still be shown after a first denial; none after "don't ask again".
        else if (ActivityCompat.shouldShowRequestPermissionRationale(this.activityRef.get(), this.permission))
            this.resultSubject.onNext(PermissionResult.DENIED_SOFT);

        else
            this.resultSubject.onNext(PermissionResult.DENIED_HARD);

        // Completing straight after the single value ends the Single returned by
        // requestPermission.
        this.resultSubject.onComplete();
    }

    public Single<PermissionResult> requestPermission() {
        // Each request gets a new subject, so a repeated request never reuses one that has already
        // completed.
        this.resultSubject = PublishSubject.create();

        final Activity activity = this.activityRef.get();
        // If the activity is gone, nothing is asked, and the Single resolves only if
        // onPermissionResult is still called.
        if (activity != null)
            ActivityCompat.requestPermissions(activity, new String[]{this.permission}, this.requestCode);

        // A PublishSubject does not replay values. If the result arrives before anyone subscribes,
        // a later subscriber sees only completion, and firstOrError then fails with
        // NoSuchElementException.
        return this.resultSubject.firstOrError();
    }
}
