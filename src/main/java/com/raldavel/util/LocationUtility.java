/*
 * Decides whether saved location-based results are stale, by minutes elapsed or miles moved, and
 * turns coordinates into addresses with the Android Geocoder. When no address comes back, the city
 * saved in PreferencesManager is used instead. The staleness checks read shared state from
 * ObjectTransporter, and geocoding uses MainCore.sActivity as its context.
 */
package com.raldavel.util;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.settings.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationUtility {

    private static float elapsedTimeInMins(long lastTimeLocation) {
        long currentTime = System.currentTimeMillis();
        long lastTimeOfLocRead = lastTimeLocation;
        // Milliseconds to minutes: a reading 90,000 ms old gives 1.5.
        float diff = (currentTime - lastTimeOfLocRead) / (1000.0f*60.0f);
        return diff;
    }

    public static double milesToLocation(Location lastLocation, Location currentLocation) {
        double distanceInMeters = lastLocation.distanceTo(currentLocation);
        // Metres to miles: 1609 m gives about 1.0.
        double miles = distanceInMeters*0.000621371;
        return miles;
    }

    public static boolean isLastDistanceTooFar(Location lastTimeLocation) {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ObjectDatabase objectDatabase = ot.objectDatabase;
        boolean distanceTooFar = false;
        // With a deal location city set, movement is ignored and the result is false.
        if (ot.globalOperMgr.isDealLocationCitySet())
            return distanceTooFar;
        Location lastLocation = objectDatabase.getUserLocation();
        Log.v("isLastDistanceTooFar", "prev loc(long, lat): " + lastTimeLocation.getLongitude() + " " + lastTimeLocation.getLatitude() +
                " cur loc(long, lat): " + lastLocation.getLongitude() + " " + lastLocation.getLatitude());
        Double distanceInMiles = milesToLocation(lastLocation, lastTimeLocation);
        Log.d("needToReadDealsAgain", "Last to Current location change " + distanceInMiles + " miles");
        // Only strictly more than 2 miles between the stored user location and the given one
        // counts as too far.
        if (distanceInMiles > 2) {
            distanceTooFar = true;
        }
        return distanceTooFar;
    }

    public static boolean isLastQueryLongAgo(long lastQueryTime) {
        float lastGotDealsTimeDiff = elapsedTimeInMins(lastQueryTime);
        Log.d("getSavedLocation", "Last to Current Time diff " + lastGotDealsTimeDiff);
        // Stale only after strictly more than 10 minutes.
        if (lastGotDealsTimeDiff > 10) {
            return true;
        }
        return false;
    }

    public static boolean isLastLocationQueryLongAgo() {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        long lastTimeOfLocRead = ot.locationHandler.getLastLocationTime();
        float timeDiff = elapsedTimeInMins(lastTimeOfLocRead);
        Log.d("getSavedLocation", "Last to Current Time diff " + timeDiff);
        // A location reading goes stale after more than 5 minutes, half the query threshold above.
        if (timeDiff > 5) { // 5 mins
            return true;
        }
        return false;
    }

    public static Address getFullAddress(Location location) {
        if (location == null)
            return null;

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        try {
            Geocoder geocoder = new Geocoder(MainCore.sActivity, Locale.getDefault());
            // Asks for at most one result; a geocoder failure, such as no backend service being
            // available, is caught below and gives null.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if(addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getCityName(Location location) {
        Address address = getFullAddress(location);
        String stringValue;
        if (address != null) {
            stringValue = address.getLocality();
            // An address without a locality gives an empty string, whereas no address at all falls
            // back to the saved city.
            if (stringValue == null) stringValue = "";
            Log.v("getCityName", stringValue);
        } else {
            stringValue = PreferencesManager.getInstance().getMyCity();
        }
        return stringValue;
    }

    public static garlerix.api.types.Address getAddress(Location location) {
        garlerix.api.types.Address address = new garlerix.api.types.Address();
        Address location_address = getFullAddress(location);
        if (location_address == null) {
            // Only the city is filled in on this fallback path.
            address.setCity(PreferencesManager.getInstance().getMyCity());
        } else {
            address.setAddressLine1(location_address.getAddressLine(0));
            // A max index above 0 means the address has a second line.
            if (location_address.getMaxAddressLineIndex() > 0) {
                address.setAddressLine2(location_address.getAddressLine(1));
            }
            address.setCity(location_address.getLocality());
            address.setState(location_address.getAdminArea());
            address.setZipcode(location_address.getPostalCode());
        }
        return address;
    }

    public static String getCurrentTime() {
        // Uses the default locale for the month name, and a 12-hour clock with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy h:mm a");
        return sdf.format(new Date());
    }
}
