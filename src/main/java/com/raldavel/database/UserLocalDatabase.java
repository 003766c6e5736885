/*
 * Holds state for the current user: customer and cart ids, the customer, device and cart objects,
 * liked, used and rated deal ids, first-time saved deals, and two ShowDealProvDatabase instances,
 * deals for query type 3 and providers for query type 7. The query-type methods route to these two
 * databases, and isUserDatabaseValid also covers types 5 and 6 through the liked and rated
 * collections. setCustomerId detects a change of customer, flags a switch away from an "android-"
 * id and asks the global operation manager to refetch. resetAllUserDB, reached through
 * clearNonFBUser, wipes most of the per-user data.
 */
package com.raldavel.database;

import android.util.Log;

import com.raldavel.util.ObjectTransporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Cart;
import garlerix.api.types.Customer;
import garlerix.api.types.CustomerDevice;
import garlerix.api.types.Deal;

/**
 * User related data should be updated here
 */
public class UserLocalDatabase {
    private String mCustomerId = "";
    private Customer mCustObj = null;
    private CustomerDevice mCustDeviceObj = null;
    private Cart mCartObj = null;
    private String mCartId = "";
    private boolean isAndroidToFacebookUser = false;
    private List<String> likeDealList = null;
    private List<String> usedDealList = null;
    private HashMap<String, Integer> ratingDealList = null;
    private HashMap<String, Deal> firstTimeSavedDealList = null;
    private boolean isCustDbReadInProgress = false;
    private boolean isCartDbCreateInProgress = false;
    private ShowDealProvDatabase savedDeals;
    private ShowDealProvDatabase favStores;

    /**
     * Both show databases get lists up front, so their add and remove methods work before any
     * result arrives.
     */
    public UserLocalDatabase() {
        savedDeals = new ShowDealProvDatabase("deal");
        savedDeals.initShowList();
        favStores = new ShowDealProvDatabase("provider");
        favStores.initShowList();
        firstTimeSavedDealList = new HashMap<String, Deal>();
    }

    /**
     * Type 3 feeds the saved-deals database and type 7 the favourite-stores one; other types are
     * ignored. A null list is skipped, but type 7 still clears the customer read flag, while type
     * 3 never touches it.
     */
    public void setUserDatabase(String opaqueData, int queryType, String objType,
                                List<? extends ApiObjectBase> showObjList) {
        switch (queryType) {
            case 3:
                if(showObjList != null)
                    savedDeals.setShowList(opaqueData, objType, showObjList);
                break;

            case 7:
                if(showObjList != null)
                    favStores.setShowList(opaqueData, objType, showObjList);
                clearCustDbReadInProgress();
                break;

            default:
                break;
        }
    }

    /**
     * Returns null for any query type other than 3 or 7, or for an objType that the chosen
     * database does not hold.
     */
    public List<? extends ApiObjectBase> getShowList(int queryType, String objType) {
        List<? extends ApiObjectBase> returnObjList = null;
        switch (queryType) {
            case 3:
                returnObjList = savedDeals.getShowList(objType);
                break;

            case 7:
                returnObjList = favStores.getShowList(objType);
                break;

            default:
                break;
        }
        return returnObjList;
    }

    public ShowDealProvDatabase getShowDbObject(int queryType) {
        ShowDealProvDatabase dealProvDb = null;
        switch (queryType) {
            case 3:
                dealProvDb = savedDeals;
                break;

            case 7:
                dealProvDb = favStores;
                break;

            default:
                break;
        }
        return dealProvDb;
    }

    /**
     * A null list is ignored and the previous one is kept.
     */
    public void setLikeDealList(List<String> dealList) {
        if(dealList != null)
            likeDealList = dealList;
    }

    /**
     * Creates an empty list on the first call, which also makes isUserDatabaseValid(5) return true
     * from then on.
     */
    public List<String> getLikeDealList() {
        if(likeDealList == null) {
            likeDealList = new ArrayList<String>();
        }
        return likeDealList;
    }

    public void setUsedDealList(List<String> dealList) {
        if(dealList != null)
            usedDealList = dealList;
    }

    public List<String> getUsedDealList() {
        if(usedDealList == null) {
            usedDealList = new ArrayList<String>();
        }
        return usedDealList;
    }

    /**
     * Merges into the existing map, keyed by the given strings, with values from
     * ObjectUtility.getDealLinkRating. Earlier entries are kept, and a null list only makes sure
     * the map exists.
     */
    public void setRatingDealList(List<String> dealRatingList) {
        if(ratingDealList == null) {
            ratingDealList = new HashMap<String,Integer>();
        }

        if(dealRatingList != null){
            for(String dealRating : dealRatingList) {
                ratingDealList.put(dealRating,ObjectUtility.getDealLinkRating(dealRating));
            }
        }
    }

    /**
     * Creates the map on demand, as getLikeDealList does, which makes query type 6 count as valid.
     */
    public HashMap<String , Integer> getRatingDealMap() {
        if(ratingDealList == null) {
            ratingDealList = new HashMap<String,Integer>();
        }
        return ratingDealList;
    }
    /**
     * Returns a new list of the keys, or null when no ratings were ever set; unlike
     * getRatingDealMap, it does not create the map.
     */
    public List<String> getRatingDealList() {
        if(ratingDealList == null) {
            return null;
        }
        return new ArrayList<String>(ratingDealList.keySet());
    }

    /**
     * Types 3 and 7 need a non-empty list, and types 5 and 6 only need the collection to exist,
     * even if empty; any other type counts as valid.
     */
    public boolean isUserDatabaseValid(int queryType) {
        boolean isValid = true;
        switch (queryType) {

            case 3:
                if((savedDeals.getShowDealList() == null) || (savedDeals.getShowDealList().size() == 0)) {
                    isValid = false;
                }
                break;
            case 7:
                if((favStores.getShowProvList() == null) || (favStores.getShowProvList().size() == 0)) {
                    isValid = false;
                }
                break;

            case 5:
                if(likeDealList == null) {
                    isValid = false;
                }
                break;

            case 6:
                if(ratingDealList == null) {
                    isValid = false;
                }
                break;

            default:
                break;
        }
        return isValid;
    }

    /**
     * The customer id, cart id, device and cart objects and the used-deal list survive. The show
     * databases are emptied in place, so their lists stay non-null.
     */
    private void resetAllUserDB() {
        Log.d("UserLocalDatabase" , "Clearing all User DB");
        mCustObj = null;
        isAndroidToFacebookUser = false;
        clearCustDbReadInProgress();
        likeDealList = null;
        ratingDealList = null;
        firstTimeSavedDealList.clear();
        savedDeals.clearNonNull();
        favStores.clearNonNull();
    }

    public boolean isChangeToFBUser() {
        return isAndroidToFacebookUser;
    }

    public void clearNonFBUser() {
        resetAllUserDB();
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    /**
     * Only a change of id does anything: the first id is stored as given, and an equal id only
     * logs. Example: "android-123" followed by "u42" sets isAndroidToFacebookUser and triggers a
     * refetch, while "u42" followed by "android-9" triggers a refetch without setting the flag.
     */
    public void setCustomerId(String custId) {
        if(mCustomerId.isEmpty()) {
            mCustomerId = custId;
        } else if(!mCustomerId.equals(custId)){
            if(mCustomerId.startsWith("android-") && (!custId.startsWith("android-"))) {
                isAndroidToFacebookUser = true;
            }
            mCustomerId = custId;
            ObjectTransporter.getObjectTransporter().globalOperMgr.refetchCustomerChangeData();
        }
        Log.d("UserLocalDatabase", "set CustomerId: " + mCustomerId);
    }

    public String getCartId() {
        return mCartId;
    }

    /**
     * Takes effect only while no cart id is stored; once one is set, later ids are only logged.
     */
    public void setCartId(String cartId) {
        if(mCartId.isEmpty()) {
            mCartId = cartId;
        }
        Log.d("UserLocalDatabase", "set CartId: " + cartId);
    }

    /**
     * customerId is only logged; mCustomerId is not changed here.
     */
    public void setUserDatabase( String customerId , Customer custObj) {
        mCustObj =  custObj;
        Log.d("setUserDatabase" , "custId: " + customerId + " custObj: " + mCustObj);
    }

    public Customer getCustObj() {
        return mCustObj;
    }

    public void setCustomerDevice(CustomerDevice customerDevice) {
        mCustDeviceObj = customerDevice;
        if(mCustDeviceObj != null) {
            Log.d("setCustomerDevice", " custDeviceObj: " + mCustDeviceObj.getUuid());
        } else {
            Log.d("setCustomerDevice", " custDeviceObj: null");
        }
   }

    public CustomerDevice getCustDeviceObj() {
        return mCustDeviceObj;
    }
    /**
     * This overload is chosen by the Cart argument; cartId is only logged and mCartId is not
     * changed.
     */
    public void setUserDatabase( String cartId , Cart cartObj) {
        mCartObj =  cartObj;
        Log.d("setUserDatabase" , "custId: " + cartId + " cartObj: " + mCartObj);
    }

    public Cart getCartObj() {
        return mCartObj;
    }

    /**
     * Returns the field itself, so callers add and remove entries directly; resetAllUserDB empties
     * it in place.
     */
    public HashMap<String, Deal> getFirstTimeSavedDealList() {
        return firstTimeSavedDealList;
    }
    /**
     * Set before a customer read starts, and cleared by clearCustDbReadInProgress, by a type 7
     * result in setUserDatabase, and by resetAllUserDB.
     */
    public void setCustDbReadInProgress() {
        isCustDbReadInProgress = true;
    }

    public void clearCustDbReadInProgress() {
        Log.d("clearCustRead" , "clearCustDbReadInProgress for custId: " + mCustomerId);
        isCustDbReadInProgress = false;
    }

    public boolean isCustDbReadInProgress() {
        return isCustDbReadInProgress;
    }

    /**
     * Cleared only through clearCartDbCreateInProgress.
     */
    public void setCartDbCreateInProgress() {
        isCartDbCreateInProgress = true;
    }

    public void clearCartDbCreateInProgress() {
        Log.d("clearCartCreate" , "clearCartDbCreateInProgress for custId: " + mCustomerId);
        isCartDbCreateInProgress = false;
    }

    public boolean isCartDbCreateInProgress() {
        return isCartDbCreateInProgress;
    }
}
