/*
 * Holds the deal and provider lists shown for one kind of request, and tracks whether that request
 * is pending, when it last finished and where the user was when it started. The constructor's
 * objType picks which list a request fills, and a result of the other type marks the request
 * finished. Callers call setReqInProgress before fetching, which clears the opaque token, and then
 * setShowList as results arrive. Getters that take a token return a list only when it matches the
 * token stored with the last result. needToReadAgain combines the pending flag with elapsed time
 * and distance moved, and every non-null list passed in is also handed to the global database's
 * object map.
 */
package com.raldavel.database;

import android.location.Location;
import android.util.Log;

import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

public class ShowDealProvDatabase {
    long lastGetTime;
    boolean isRequestInProgress;
    String opaqueData;
    private List<Deal> showDealsList = null;
    private List<Provider> showProvList = null;
    String reqObjType;
    String reqEndObjType;

    Location lastRequestLocation;
    /**
     * reqEndObjType is the opposite of objType: "deal" pairs with "provider" and "provider" with
     * "deal".
     */
    public ShowDealProvDatabase(String objType) {
        isRequestInProgress = false;
        lastGetTime = 0;
        reqObjType = objType;
        if(reqObjType.equals("deal")) {
            reqEndObjType = "provider";
        }
        if(reqObjType.equals("provider")) {
            reqEndObjType = "deal";
        }
        // One Location instance is kept and reused; setReqInProgress overwrites its coordinates
        // instead of replacing it.
        lastRequestLocation = new Location("Query");
    }

    /**
     * The add and remove methods use the lists directly, so this or setShowList must run first.
     */
    public void initShowList() {
        showDealsList = new ArrayList<Deal>();
        showProvList = new ArrayList<Provider>();
    }
    public void setShowList( String opaqueData , String objType ,
                             List<? extends ApiObjectBase> showList) {
        // Only a list of the requested type replaces the stored list and updates the token.
        if (reqObjType.equals(objType)) {
            if(objType.equals("deal"))
                showDealsList = (List<Deal>) showList;
            if(objType.equals("provider"))
                showProvList = (List<Provider>)showList;

            setOpaqueData(opaqueData);
        }
        // The arrival of the other type's list ends the request. For example, a "deal" database
        // records lastGetTime and clears the pending flag when the "provider" list comes in, not
        // when the deal list does.
        if (reqEndObjType.equals(objType)) {
            lastGetTime = System.currentTimeMillis();
            clearReqInProgress();
        }

        if(showList != null)
            fillGlobalSearchList(objType, showList);
    }

    private void fillGlobalSearchList(String objType, List<? extends ApiObjectBase> showList) {
        ObjectTransporter.getObjectTransporter().globalDatabase.setGlobalObjHashMap(objType , showList);
    }


    public void addDealElement(Deal deal ) {
        if (deal != null) {
            // New deals go to the front, so entries added here read newest first.
            showDealsList.add(0, deal);
        }
    }

    public void removeDealElement(Deal deal ) {
        if (deal != null) {
            // Walks backwards so that removing at i does not shift elements still to be checked.
            // Every deal with the same uuid is removed, not just the first.
            for (int i = showDealsList.size() - 1; i >= 0; i--)
                if (showDealsList.get(i).getUuid().equals(deal.getUuid()))
                    showDealsList.remove(i);
        }
    }

    public void addProvElement(Provider provider ) {
        if (provider != null) {
            showProvList.add(0, provider);
        }
    }

    public void removeProvElement(Provider provider ) {
        if (provider != null) {
            for (int i = showProvList.size() - 1; i >= 0; i--)
                if (showProvList.get(i).getUuid().equals(provider.getUuid()))
                    showProvList.remove(i);
        }
    }

    public List<Deal> getShowDealList() {
        return showDealsList;
    }

    /**
     * Returns null when no token is stored (after setReqInProgress or clear) or when the tokens
     * differ, so a caller holding an old token does not get a newer result.
     */
    public List<Deal> getShowDealList(String opaque_data) {
        if ( (opaqueData != null) && opaqueData.equals(opaque_data)) {
            return showDealsList;
        }
        return null;
    }

    public List<Provider> getShowProvList() {
        return showProvList;
    }


    public List<Provider> getShowProvList(String opaque_data) {
        if ( (opaqueData != null) && opaqueData.equals(opaque_data)) {
            return showProvList;
        }
        return null;
    }

    public List<? extends ApiObjectBase> getShowList(String objType) {
        if (objType.equals("deal"))
            return showDealsList;
        if (objType.equals("provider"))
            return showProvList;

        return null;
    }

    public void clearSubList() {
        lastGetTime = 0;
        clearOpaqueData();
        clearReqInProgress();
    }

    /**
     * Drops both list references; addDealElement and addProvElement need initShowList or
     * setShowList again after this.
     */
    public void clear() {
        showDealsList = null;
        showProvList = null;
        clearSubList();
    }

    /**
     * Empties the existing lists in place, so a caller still holding a list from a getter sees it
     * empty, and the add methods keep working.
     */
    public void clearNonNull() {
        if(showDealsList != null) {
            showDealsList.clear();
        }

        if(showProvList != null) {
            showProvList.clear();
        }
        clearSubList();
    }

    public void setReqInProgress() {
        // The token is cleared first so token-based getters return null until the new result
        // arrives.
        clearOpaqueData();
        Location location = ObjectTransporter.getObjectTransporter().
                objectDatabase.getUserLocation();
        // The user location's coordinates are copied here; needToReadAgain measures distance moved
        // from this point.
        lastRequestLocation.setLongitude(location.getLongitude());
        lastRequestLocation.setLatitude(location.getLatitude());
        isRequestInProgress = true;
    }

    public void clearReqInProgress() {
        isRequestInProgress = false;
    }

    public boolean isReqInProgress() {
        return isRequestInProgress;
    }

    private void clearOpaqueData() {
        opaqueData = null;
    }

    public String getOpaqueData() {
        return opaqueData;
    }

    public void setOpaqueData(String opaqueData) {
        this.opaqueData = opaqueData;
    }

    public boolean isLastResultLongAgo() {
        return LocationUtility.isLastQueryLongAgo(lastGetTime);
    }

    /**
     * Returns true only when no request is pending, the user location is set, and either the user
     * moved too far from the last request point or the last result is too old according to
     * LocationUtility.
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
            Log.d("needToReadDealsAgain", "is False");
            return false;
        }
    }

    /**
     * Only the deal list is checked, so a database holding just providers reports no data.
     */
    public boolean hasData() {
        if(showDealsList != null && showDealsList.size() > 0) {
            return true;
        }
        return false;
    }

}
