/*
 * Callback that receives a permission answer as a Boolean, together with the three outcomes
 * PermissionRequest reports.
 */
package com.talnerio.dictionary.dictionaryapp.permissions;

public interface PermissionCallback {
    enum PermissionResult {
        GRANTED,
        DENIED_SOFT,
        DENIED_HARD,
    }

    void onPermissionResult(Boolean result);
}
