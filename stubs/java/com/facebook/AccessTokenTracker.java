// Stands in for the Facebook SDK's AccessTokenTracker. The current token never changes here (there
// is none), so the tracker is never called back.
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
    }
}
