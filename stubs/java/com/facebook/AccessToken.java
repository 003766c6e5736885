// Stands in for the Facebook SDK's AccessToken. No sign-in is possible here, so there is never a
// current token.
package com.facebook;

public class AccessToken {
    private final String userId;

    AccessToken(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }

    public static AccessToken getCurrentAccessToken() { return null; }
}
