// Stands in for Google Play services' Status: a result code (0 is success); the stand-in services
// never need a resolution.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }

    public int getStatusCode() { return statusCode; }
    public boolean isSuccess() { return statusCode == 0; }
    public boolean hasResolution() { return false; }
    public String getStatusMessage() { return null; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
