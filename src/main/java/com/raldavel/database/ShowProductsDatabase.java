/*
 * Holds the product list for one request type. A list is accepted only when both the request type
 * and the incoming type are "resource", and it is kept with the JSON array it came from when one
 * is given. Each accepted list is also passed to the global database's deal map. Freshness is
 * measured from the last setOpaqueData call, and needToReadAgain asks for a fetch whenever no
 * request is pending and there is no fresh, non-empty list.
 */
package com.raldavel.database;

import android.util.Log;

import com.raldavel.util.ObjectTransporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Deal;

import org.json.JSONArray;

public class ShowProductsDatabase {
    boolean isRequestInProgress;
    String opaqueData;
    private List<Deal> showProductsList = null;
    private JSONArray jArray = null;
    String reqObjType;
    Date lastModified;

    public ShowProductsDatabase(String objType) {
        isRequestInProgress = false;
        lastModified = null;
        reqObjType = objType;
    }

    public void initShowList() {
        showProductsList = new ArrayList<Deal>();
    }

    /**
     * Unlike the three-argument form, this also replaces the stored JSON array; the three-argument
     * form leaves the previous array in place.
     */
    public void setShowList( String opaqueData , String objType ,
                             List<? extends ApiObjectBase> showList, JSONArray jArray) {
        // When the request type matches but is not "resource", only the token is updated, which
        // still restarts the staleness clock.
        if (reqObjType.equals(objType)) {
            if(objType.equals("resource")) {
                showProductsList = (List<Deal>) showList;
                this.jArray = jArray;
                ObjectTransporter.getObjectTransporter().globalDatabase
                        .fillGlobalDealsMap(showProductsList);
            }
            setOpaqueData(opaqueData);
        }

    }
    public void setShowList( String opaqueData , String objType ,
                             List<? extends ApiObjectBase> showList) {
        if (reqObjType.equals(objType)) {
            if (objType.equals("resource")) {
                showProductsList = (List<Deal>) showList;
                ObjectTransporter.getObjectTransporter().globalDatabase
                        .fillGlobalDealsMap(showProductsList);
            }
            setOpaqueData(opaqueData);
        }

    }

    /**
     * Linear search comparing sku with each deal's uuid; returns null when the list was never set
     * or nothing matches.
     */
    public Deal get(String sku) {
        if (showProductsList == null)
            return null;
        for(Deal d : showProductsList) {
            if(d.getUuid().compareTo(sku) == 0)
                return d;
        }
        return null;
    }

    public void addProductElement(Deal deal ) {
        if (deal != null) {
            showProductsList.add(0, deal);
        }
    }

    public void removeProductElement(Deal deal ) {
        if (deal != null) {
            // List.remove drops the first element equal to deal by equals, unlike get, which
            // matches by uuid.
            showProductsList.remove(deal);
        }
    }

    /**
     * Returns the list only when the stored token equals the given one, and null after
     * setReqInProgress or clear.
     */
    public List<Deal> getShowProductList(String opaque_data) {
        if ( (opaqueData != null) && opaqueData.equals(opaque_data)) {
            return showProductsList;
        }
        return null;
    }

    public List<? extends ApiObjectBase> getShowList(String objType) {
        if (objType.equals("resource"))
            return showProductsList;

        return null;
    }

    public JSONArray getJsonArray(String objType) {
        if (objType.equals("resource"))
            return jArray;

        return null;
    }

    public void clearSubList() {
        clearOpaqueData();
        clearReqInProgress();
    }

    /**
     * The list is null after this, so addProductElement needs initShowList or setShowList to run
     * first.
     */
    public void clear() {
        showProductsList = null;
        clearSubList();
    }

    public void clearNonNull() {
        if(showProductsList != null) {
            showProductsList.clear();
        }
        clearSubList();
    }

    public void setReqInProgress() {
        // The token is cleared before fetching so token-based lookups return null until the new
        // result comes in; lastModified is left unchanged.
        clearOpaqueData();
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
        // Every token update restarts the staleness clock, even when no list was stored.
        lastModified = new Date();
    }

    /**
     * Data that was never set counts as stale. Hours are truncated to whole hours, so 4 h 59 min
     * gives hours = 4 and is still fresh, while 5 h 0 min gives 5 and is stale.
     */
    public boolean isStale() {
        if(lastModified == null ) {
            return true;
        }
        Date now = new Date();
        long dateDiff = now.getTime() - lastModified.getTime();
        long seconds = dateDiff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if(hours > 4) {
            // stale beyond 4 hours
            return true;
        }

        return false;
    }




    /**
     * Returns true when nothing is pending and the list is missing, empty or stale.
     */
    public boolean needToReadAgain() {
        if(isRequestInProgress){
            // Already a request in progress.
            return false;
        }
        if(hasData()) {
            return false;
        }

        Log.d("needToReadProductsAgain", "is False");
        return true;
    }

    public boolean hasData() {
        if(showProductsList != null && showProductsList.size() > 0 && isStale() == false) {
            return true;
        }
        return false;
    }
}
