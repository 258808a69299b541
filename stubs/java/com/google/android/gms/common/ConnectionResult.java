// Stand-in for Play services' ConnectionResult: the result codes the app compares with.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    // The stand-in client never fails to connect, so nothing hands one of these to the app; it
    // answers as a success with nothing to resolve.
    public int getErrorCode() {
        return SUCCESS;
    }

    public boolean hasResolution() {
        return false;
    }

    /**
     * Does nothing here; Play services starts the resolution the result carries.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
    }
}
