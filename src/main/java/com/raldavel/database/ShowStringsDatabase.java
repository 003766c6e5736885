/*
 * Holds a string array, a pending-request flag, the time the last non-null array arrived and the
 * user's location when the last request started. set ends the pending request, and needToReadAgain
 * uses the rest to decide whether to fetch again.
 */
package com.raldavel.database;

import android.location.Location;
import android.util.Log;

import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

public class ShowStringsDatabase {
    long lastGetTime;
    boolean isRequestInProgress;
    private String[] strArray = null;
    Location lastRequestLocation;

    public ShowStringsDatabase() {
        strArray = null;
        isRequestInProgress = false;
        lastGetTime = 0;
        lastRequestLocation = new Location("Str");

    }

    /**
     * A null array clears the pending flag but leaves lastGetTime at the previous arrival time.
     */
    public void set(String[] strArray ) {
        this.strArray = strArray;
        if(this.strArray != null) {
            lastGetTime = System.currentTimeMillis();
        }
        clearReqInProgress();
    }

    public String[] get() {
        return strArray;
    }

    public void clear() {
        strArray = null;
        lastGetTime = 0;
        clearReqInProgress();
    }

    /**
     * The user location's coordinates are copied into the reused lastRequestLocation, which the
     * distance check in needToReadAgain compares against.
     */
    public void setReqInProgress() {
        Location location = ObjectTransporter.getObjectTransporter().
                objectDatabase.getUserLocation();
        lastRequestLocation.setLongitude(location.getLongitude());
        lastRequestLocation.setLatitude(location.getLatitude());
        isRequestInProgress = true;
    }

    private void clearReqInProgress() {
        isRequestInProgress = false;
    }

    public boolean isReqInProgress() {
        return isRequestInProgress;
    }

    public boolean isLastResultLongAgo() {
        return LocationUtility.isLastQueryLongAgo(lastGetTime);
    }

    /**
     * True when nothing is pending and either the location is known and the user moved far or the
     * last array is old, or the array is null or empty; false otherwise.
     */
    public boolean needToReadAgain() {
        if(isRequestInProgress){
            // Already a request in progress.
            return false;
        }
        ObjectDatabase objDb = ObjectTransporter.getObjectTransporter()
                .objectDatabase;
        if ((LocationUtility.isLastDistanceTooFar(lastRequestLocation) || isLastResultLongAgo())
        && (objDb.isUserLocationSet())) {
            Log.d("needToReadDealsAgain", "is True");
            return true;
        } else {
            if((ServerUtility.isCustomApp()) && (Utils.skipGeo())) {
                if((strArray == null) || (strArray.length <= 0)) {
                    // we dont have data, so try fetching it
                    return true;
                }
            }
            Log.d("needToReadDealsAgain", "is False");
            // Missing or empty data forces a fetch whatever the location state.
            if((strArray == null) || (strArray.length <= 0)) {
                // we dont have data, so try fetching it
                return true;
            }
            return false;
        }
    }
}
