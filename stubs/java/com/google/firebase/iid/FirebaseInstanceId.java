// Stands in for Firebase's FirebaseInstanceId: the token is made on the device (a random UUID kept
// for the life of the process) since no push service can be had.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
