/*
 * Holds a string-keyed map with the same pending flag, timestamp and request-location tracking as
 * the other show databases, and notifies registered listeners each time a map is set. set ends the
 * pending request and calls every listener, even when the map is null. needToReadAgain asks for a
 * fetch when nothing is pending and either the location is known and the user moved or the data
 * aged out, or the map is missing or empty.
 */
package com.raldavel.database;

import android.location.Location;
import android.util.Log;

import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShowStringMapDatabase  {
    long lastGetTime;
    boolean isRequestInProgress;
    private HashMap<String , Object> stringMap = null;
    Location lastRequestLocation;
    private List<strMapDbUpdateListener> strMapDbListeners;

    public ShowStringMapDatabase() {
        stringMap = null;
        isRequestInProgress = false;
        lastGetTime = 0;
        lastRequestLocation = new Location("StrMap");
        strMapDbListeners = new ArrayList<strMapDbUpdateListener>();
    }

    /**
     * A null map leaves lastGetTime unchanged, so age is still measured from the last non-null
     * map, but listeners are notified anyway.
     */
    public void set(HashMap<String , Object> strMap ) {
        stringMap = strMap;
        if(stringMap != null) {
            lastGetTime = System.currentTimeMillis();
        }
        clearReqInProgress();
        synchronized (strMapDbListeners) {
            // Listeners are called while the list is locked, from a copy of the list. A listener that
            // registers or unregisters from the same thread does not change the loop.
            for (strMapDbUpdateListener fl : new ArrayList<strMapDbUpdateListener>(strMapDbListeners)) {
                fl.onNewDataAvailable();
            }
        }
    }

    public HashMap<String , Object> get() {
        return stringMap;
    }
    /**
     * Returns null when no map is set; the key order follows HashMap iteration and has no defined
     * order.
     */
    public String[] getKeyArray()
    {
        if(stringMap == null)
            return null;
        Set<String> setKeys = stringMap.keySet();
        String strings[] = new String[setKeys.size()];
        return setKeys.toArray(strings);
    }

    /**
     * No listeners are notified on clear.
     */
    public void clear() {
        stringMap = null;
        lastGetTime = 0;
        clearReqInProgress();
    }

    /**
     * Needs a user location from the object database; its coordinates are copied into the reused
     * lastRequestLocation.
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
            // A missing or empty map forces a fetch even when the user location is not set.
            if((stringMap == null) || (stringMap.size() == 0)) {
                // we dont have data, so try fetching it
                return true;
            }
            Log.d("needToReadDealsAgain", "is False");
            return false;
        }
    }

    /**
     * Implemented by anything that needs a call after each set.
     */
    public interface strMapDbUpdateListener {
        public void onNewDataAvailable();
    }

    /**
     * Registering the same listener twice (by equals) keeps a single entry, so it is called once
     * per set.
     */
    public void registerDataListener(strMapDbUpdateListener fl) {
        synchronized (strMapDbListeners) {
            if (!strMapDbListeners.contains(fl)) {
                strMapDbListeners.add(fl);
            }
        }
    }

    public void unregisterDataListener(strMapDbUpdateListener fl) {
        synchronized (strMapDbListeners) {
            if (strMapDbListeners.contains(fl)) {
                strMapDbListeners.remove(fl);
            }
        }
    }
}
