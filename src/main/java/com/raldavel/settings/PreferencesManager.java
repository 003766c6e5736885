/*
 * Wraps the app's default SharedPreferences, reached through MainCore.sActivity, behind static
 * typed get and save helpers and one named accessor pair for each stored setting. Each save writes
 * with commit. The single instance from getInstance is registered with those preferences, so a
 * commit that changes stored data reaches onSharedPreferenceChanged. That method turns changes to
 * four keys (unselected categories, nearby distance, email, home city) into calls on every
 * registered PreferencesListener; other keys notify nobody. MainCore.sActivity must be set before
 * any method here runs, because each one looks up the preferences through it.
 */
package com.raldavel.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raldavel.core.MainCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * It is instance based preferences manager and
 * this class will be used for all preferences management
 * with abstraction.
 */
public class PreferencesManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created lazily by getInstance and kept in this static field. That also keeps the registered
     * change listener reachable, which matters because SharedPreferences holds its listeners only
     * weakly.
     */
    private static PreferencesManager instance;

    /**
     * Preferences keys
     */
    public static final String PREFS_SERVER_IP = "pref_server_ip";
    public static final String PREFS_DEVICE_ID = "pref_device_id";
    public static final String PREFS_PROJECT = "pref_project_obj";
    public static final String PREFS_CA_DATA = "pref_ca_obj";

    /**
     * Stored as an int through saveUserLocInput and read back by getUserLocInput with 0 as the
     * default.
     */
    public static final String PREFS_IS_USER_LOC_INPUT = "pref_user_loc_input";


    /**
     * Private, so only isNavigationDrawerLearned and setNavigationDrawerLearned read or write this
     * key.
     */
    private static final String PREF_USER_LEARNED_SIDEBAR = "pref_sidebar_learned";
    public static final String PREF_LATITUDE = "pref_latitude";
    public static final String PREF_LONGITUDE = "pref_longitude";
    public static final String PREF_LAST_APP_VERSION = "pref_app_version";
    private static final String PREF_SIDEBAR_POSITION = "pref_sidebar_position";
    public static final String PREF_CUSTOMER_DEVICE_UUID = "pref_custdev_uuid";

    /**
     * Preferences keys for Raldavel Settings
     */
    public static final String PREF_MY_CITY = "pref_my_city";
    public static final String PREF_EMAIL = "pref_email";
    public static final String PREF_NEARBY_DISTANCE = "pref_nearby_distance";
    /**
     * Holds a string set of category titles whose switches are off. An absent key reads as null,
     * which SettingsFragment treats as every category switched on.
     */
    public static final String PREF_UNSELECTED_CATEGORIES = "pref_unselected_categories";


    /**
     * Listeners that are interested in the preference changes.
     */
    List<PreferencesListener> listenerList = new ArrayList<>();


    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
            //Register for preference change on default shared preferences update.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
            prefs.registerOnSharedPreferenceChangeListener(instance);
        }
        return instance;
    }

     /*Save and Get Preferences*/

    public static void saveString(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and its boolean result is ignored here; each save helper
        // below does the same.
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException, and the typed getters below behave the same way.
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        String value = prefs.getString(key, defaultValue);
        return value;
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        boolean value = prefs.getBoolean(key, defaultValue);
        return value;
    }

    public static void saveInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        int value = prefs.getInt(key, defaultValue);
        return value;
    }


    public static void saveLong(String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    public static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        long value = prefs.getLong(key, defaultValue);
        return value;
    }


    public static void saveFloat(String key, float value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key, float defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainCore.sActivity);
        float value = prefs.getFloat(key, defaultValue);
        return value;
    }

    /**
     * Convenience methods.
     */

    /**
     * Signifies that the user has learned to use navigation drawer
     */
    public boolean isNavigationDrawerLearned(){
        // Reads false until setNavigationDrawerLearned(true) has been saved.
        return getBoolean(PREF_USER_LEARNED_SIDEBAR, false);
    }

    public void setNavigationDrawerLearned(boolean learned){
        saveBoolean(PREF_USER_LEARNED_SIDEBAR, learned);
    }

    public synchronized void saveUnSelectedCategories(Set<String> categories){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MainCore.sActivity);
        SharedPreferences.Editor editor = prefs.edit();
        // The removal is committed on its own first. Between the two commits the key is absent, so
        // a reader such as getUnSelectedCategories gets null at that moment, and each commit that
        // alters stored data can notify listeners.
        editor.remove(PREF_UNSELECTED_CATEGORIES);
        editor.commit();

        // The set is handed to SharedPreferences as is; SettingsFragment passes a fresh copy so
        // its own later edits do not touch it.
        editor.putStringSet(PREF_UNSELECTED_CATEGORIES, categories);
        editor.commit();
    }

    public synchronized Set<String> getUnSelectedCategories(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MainCore.sActivity);
        // Null when nothing was ever saved. SharedPreferences requires that the returned set not
        // be modified, so callers copy it before editing, as SettingsFragment does with addAll.
        Set<String> unSelectedCategories = prefs.getStringSet(PREF_UNSELECTED_CATEGORIES, null);
        return unSelectedCategories;
    }

    /**
     * Saves the users email id.
     */
    public void saveEmail(String email) {
        saveString(PREF_EMAIL, email);
    }


    public String getEmail() {
        // Null when no email is saved, whereas getMyCity returns an empty string in that case.
        return getString(PREF_EMAIL, null);
    }

    public void saveMyCity(String city) {
        saveString(PREF_MY_CITY, city);
    }

    public String getMyCity() {
        return getString(PREF_MY_CITY, "");
    }

    public void saveNearbyDistance(int nearbyDistance) {
        saveInt(PREF_NEARBY_DISTANCE, nearbyDistance);
    }


    public int getNearbyDistance() {
        // 0 means no distance has been saved.
        int nearByDistance = getInt(PREF_NEARBY_DISTANCE, 0);
        return nearByDistance;
    }

    public void saveLongitude (float longitude) { saveFloat(PREF_LONGITUDE, longitude); }

    public float getLongitude () {
        // Falls back to a fixed coordinate when nothing is stored, and getLatitude does the same,
        // so these getters alone cannot show whether a location was ever saved.
        return getFloat(PREF_LONGITUDE, 77.631F);
    }

    public void saveLatitude(float latitude) { saveFloat(PREF_LATITUDE, latitude); }

    public float getLatitude () { return getFloat(PREF_LATITUDE, 12.954F); }

    public boolean isLocationValuesSet() {
        // Reads with 0 as the default so an unsaved value can be recognised: true if either stored
        // coordinate is nonzero. A location saved as exactly 0, 0 reads as not set.
        return getFloat(PREF_LONGITUDE, 0.0F) != 0.0F || getFloat(PREF_LATITUDE, 0.0F) != 0.0F;
    }

    public void saveLastAppVersion(int version) {
        saveInt(PREF_LAST_APP_VERSION, version);
    }

    public int getLastAppVersion() {
        // -1 when no version has been saved.
        return getInt(PREF_LAST_APP_VERSION, -1);
    }

    public void saveDeviceId (String deviceId) {
        saveString(PREFS_DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        return getString(PREFS_DEVICE_ID, null);
    }

    public void saveProject (String project){
        saveString(PREFS_PROJECT, project);
    }

    public String getProject(){
        return getString(PREFS_PROJECT, null);
    }

    public void saveCAData(String caData){
        saveString(PREFS_CA_DATA, caData);
    }

    public String getCAData(){
        return getString(PREFS_CA_DATA, null);
    }

    public void saveServerIp(String serverIp) {
        saveString(PREFS_SERVER_IP, serverIp);
    }

    public String getServerIp() {
        // Returns an empty string rather than null when no server address is stored.
        return getString(PREFS_SERVER_IP, "");
    }

    public void saveUserLocInput(int isUserLOCInput) {
        saveInt(PREFS_IS_USER_LOC_INPUT, isUserLOCInput);
    }

    public String getCustDevUuid() {
        return getString(PREF_CUSTOMER_DEVICE_UUID, null);
    }

    public void saveCustDevUuid(String custDevUuid){
        saveString(PREF_CUSTOMER_DEVICE_UUID,custDevUuid);
    }

    public int getUserLocInput () { return getInt(PREFS_IS_USER_LOC_INPUT, 0);
    }
    /**
     * Call this method to register to preference changes.
     */
    public void registerPreferencesListener(PreferencesListener listener){
        // No duplicate check, so a listener registered twice receives two calls for each change.
        listenerList.add(listener);
    }

    /**
     * Stop worrying about preference changes.
     */
    public void unregisterPreferencesListener(PreferencesListener listener){
        // remove drops only the first match, so a listener registered twice remains registered
        // once after one call.
        if(listenerList.contains(listener))
            listenerList.remove(listener);
    }

    /**
     * Called on default shared preferences changes; notifies the
     * registered preferences listeners.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //notify all the registered listeners about the preference changes
        for(PreferencesListener listener : listenerList){
            // The key is compared inside the loop, so each listener gets at most one callback per
            // change. A key other than these four calls nothing.
            if(key.equals(PREF_UNSELECTED_CATEGORIES)){
                listener.onCategorySelectionChange();
            }else if(key.equals(PREF_NEARBY_DISTANCE)){
                listener.onNearByDistanceChange();
            }else if(key.equals(PREF_EMAIL)){
                listener.onEmailChange();
            }else if(key.equals(PREF_MY_CITY)){
                listener.onHomeCityChange();
            }
        }
    }


    /**
     * Listeners who want to act on Raldavel preference changes
     * should implement this interface and register themselves for callback updates.
     */
    public interface PreferencesListener {
        void onNearByDistanceChange();
        void onCategorySelectionChange();
        void onEmailChange();
        void onHomeCityChange();
    }


    /**
     * Simple preferences listener.
     */
    public static class SimplePreferencesListener implements PreferencesListener {
        /**
         * The new value is already readable through getInstance here, because the in-memory
         * preferences are updated before the change is reported.
         */
        @Override
        public void onNearByDistanceChange() {
            //Don't change any preference inside here, since this is callback from onPreferenceUpdate
            Log.v("SimplePrefListener", "Distance radius is changed to - " +
                    PreferencesManager.getInstance().getNearbyDistance());
        }

        /**
         * This listener ignores category changes.
         */
        @Override
        public void onCategorySelectionChange() {

        }

        @Override
        public void onEmailChange() {
            //Don't change any preference inside here, since this is callback from onPreferenceUpdate
            Log.v("SimplePrefListener", "Email is changed to - " + PreferencesManager.getInstance().getEmail());
        }

        @Override
        public void onHomeCityChange() {
            //Don't change any preference inside here, since this is callback from onPreferenceUpdate
            Log.v("SimplePrefListener", "Home city is changed to - " + PreferencesManager.getInstance().getMyCity());
        }
    }

}
