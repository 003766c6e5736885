/*
 * Receives Firebase Cloud Messaging token refreshes and passes each new token to the app object
 * held by ObjectTransporter, which stores it and then updates the customer's device record. The
 * static getter lets other code read the current token directly.
 */
package com.raldavel.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.raldavel.util.ObjectTransporter;

public class FirebaseIdService extends FirebaseInstanceIdService
{
    private static final String FIREBASE_TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh()
    {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(FIREBASE_TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken)
    {
        ObjectTransporter oT = ObjectTransporter.getObjectTransporter();
        // If there is no transporter or app object yet, the token is not passed on, and only the
        // log line above records it.
        if (oT != null)
        {
            if (oT.globalApp != null)
            {
                oT.globalApp.updateFirebaseRegistrationId(refreshedToken);
                oT.globalApp.updateCustomerDevice();
            }
        }
    }

    /**
     * Reads the token straight from FirebaseInstanceId, so it is null until a token has been
     * issued.
     */
    public static String getRegistrationId()
    {
        String registrationID;
        registrationID = FirebaseInstanceId.getInstance().getToken();
        return registrationID;
    }
}
