/*
 * Passes a granted or denied answer on to the callback it was built with, such as a
 * PermissionRequest, through notifyResult.
 */
package com.talnerio.dictionary.dictionaryapp.permissions;

public class PermissionWrapper {
    private final PermissionCallback callback;

    public PermissionWrapper(final PermissionCallback callback) {
        this.callback = callback;
    }

    public void notifyResult(final Boolean granted) {
        this.callback.onPermissionResult(granted);
    }
}
