/*
 * Tracks who the current customer is and writes a prefixed customer id into the shared local
 * database. It writes a Facebook-based id when a profile arrives and a device-based one on logout.
 */
package com.raldavel.sidebar;

import android.util.Log;

import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;

public class FacebookUser {
    String custId;
    String userId;
    String userName;
    String userEmail;
    boolean userLoggedIn;

    ObjectTransporter ot;

    public FacebookUser() {
        userId = "";
        userName = "";
        userEmail = "";
        // Starting as logged in lets the first setUserLoggedIn(false) run the device-id fallback.
        userLoggedIn = true;

        ot = ObjectTransporter.getObjectTransporter();
    }

    /**
     * For id 42 this gives fb-42, or fb--P-42 in a custom app whose project name is P.
     */
    private String getFbId(String id) {
        if (ServerUtility.isCustomApp()) {
            return "fb--" + ServerUtility.getProjectName() + "-" + id;
        } else {
            return "fb-" + id;
        }
    }

    private String getAndroidId(String id) {
        if (ServerUtility.isCustomApp()) {
            return "android--" + ServerUtility.getProjectName() + "-" + id;
        } else {
            return "android-" + id;
        }
    }

    public void setUserProfile(String id, String username, String useremail) {
        Log.i("FacebookUser", "id: " + id + " name: " + username + " email: " + useremail);

        // The email is preferred as the customer key, and the Facebook id is used only when the
        // email is empty.
        if (!useremail.isEmpty()) {
            custId = useremail;
        } else {
            custId = id;
        }

        // A repeated profile for the same customer returns here, before touching the database.
        if (!userId.isEmpty())
            if (userId.equals(custId))
                return;

        userLoggedIn = true;
        Log.d("FacebookUser", "Getting with custId " + custId);
        ot.userLocalDatabase.setCustomerId(getFbId(custId));
        userId = custId;
        userName = username;
        userEmail = useremail;
    }

    public void setUserLoggedIn(boolean flag) {
        if (userLoggedIn) {
            // Only a change from true to false acts. Clearing userId makes the next setUserProfile
            // call write the customer id again.
            if (!flag) {
                userLoggedIn = flag;
                userId = "";
                String deviceID = ot.deviceUuid;
                Log.d("FacebookUser", "Getting with deviceID " + deviceID);
                ot.userLocalDatabase.setCustomerId(getAndroidId(deviceID));
                ot.globalOperMgr.getCustomerData();
            }
        }
    }
}
