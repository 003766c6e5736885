/*
 * Starts and coordinates the app's background server reads for shared reference data: app
 * settings, cities, areas, keyword lists, count maps, slider deals, nearby providers, business
 * events, and the customer and cart objects. Each fetch first marks its target store in
 * ObjectDatabase or the user local database as in progress. It then hands ServerRead a request
 * key, a numeric code and a JSON query built by ServerUtility. getGlobalOperData is the central
 * driver: it starts only the fetches whose stores are empty and idle, and the set depends on
 * whether this is a custom app and whether the user location is known. The class also keeps flags
 * for pending app data and finished initial work, plus a geo-versus-city deal location mode.
 */
package com.raldavel.app;

import android.util.Log;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.database.ShowStringsDatabase;
import com.raldavel.httpconn.ServerRead;
import com.raldavel.login.LoginFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import garlerix.api.types.AppData;

public class GlobalOperManager {
    /**
     * The shared ObjectTransporter supplies the database, server reader, global app, user local
     * database and device id used throughout; odb and serverRead are cached from it at
     * construction.
     */
    ObjectTransporter ot;
    ObjectDatabase odb;
    ServerRead serverRead;
    /**
     * True from the moment getAppData sends its request until processAppData runs, so
     * getGlobalOperData does not send a second app data request in between.
     */
    boolean isAppDataInProgress = false;
    /**
     * Set once initial server work is complete; it gates actionsForFinishedTopDeals and
     * getCustomerChangeData.
     */
    boolean isFinishedServerOps = false;
    /**
     * Deal location mode, starting at GEO_SET; actionsForNoTopDeals switches it to CITY_SET and
     * clearDealLocationCitySet switches it back.
     */
    AppState.Location state = AppState.Location.GEO_SET;

    public GlobalOperManager() {
        ot = ObjectTransporter.getObjectTransporter();
        odb = ot.objectDatabase;
        serverRead = ot.serverRead;
        // The app data request goes out during construction, so ObjectTransporter must already
        // hold a working serverRead when this object is created.
        getAppData();
    }

    public void getAppData() {
        isAppDataInProgress = true;
        serverRead.serverInterfaceRead("", "appdata", 1, 0, (String) null);
    }

    /**
     * Applies the app data result: the default deal query radius, if present, goes to the global
     * app, then the whole object is stored in ObjectDatabase.
     */
    public void processAppData(AppData appData) {
        // Cleared before the null check, so a null result still releases the flag and a later
        // getGlobalOperData call can ask again.
        isAppDataInProgress = false;
        if ( appData == null) return;
        if ( appData.getAppDealsQueryDefaultRadius() != null) {
            ot.globalApp.setRadius(appData.getAppDealsQueryDefaultRadius());
        }
        odb.setObjectDatabase(appData);

    }

    /**
     * Sends a city search and marks the city map store busy first; there is no emptiness or
     * pending check here, so the caller (actionsForNoTopDeals) is responsible for that.
     */
    public void getNearestCityList() {
        String findJsonString = ServerUtility.buildFindCitiesJsonString();
        Log.v("getNearestCityList", findJsonString);
        ShowStringMapDatabase cityListDb = odb.getStringMapDbObject("city");
        cityListDb.setReqInProgress();
        serverRead.serverInterfaceRead("", "city", 16, 0, findJsonString);
    }
    /**
     * Same pattern as the city list, for the area map store with request code 14.
     */
    public void getAreaList() {
        String findJsonString = ServerUtility.buildFindAreasJsonString();
        Log.v("getAreaList", findJsonString);
        ShowStringMapDatabase areaListDb = odb.getStringMapDbObject("area");
        areaListDb.setReqInProgress();
        serverRead.serverInterfaceRead("", "area", 14, 0, findJsonString);
    }

    /**
     * Fetches the general keyword list only when its store reports it needs reading and no request
     * for it is pending; refreshKeywordsList below skips both checks and always sends.
     */
    public void getKeywordsList() {
        ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("keywords");
        if ( keywordsListDb.needToReadAgain() && !keywordsListDb.isReqInProgress()) {
            String findJsonString = ServerUtility.buildJsonString(5);
            Log.v("find-keywords", findJsonString);
            keywordsListDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "keywords", 5, 0, findJsonString);
        }
    }

    public void refreshKeywordsList() {
        ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("keywords");
        String findJsonString = ServerUtility.buildJsonString(5);
        Log.v("find-keywords", findJsonString);
        keywordsListDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "keywords", 5, 0, findJsonString);
    }

    /**
     * Unlike the general and provider keyword getters, this one checks only needToReadAgain and
     * not a pending request; getGlobalOperData checks isReqInProgress before calling it.
     */
    public void getCustomerKeywordsList() {
        ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("customer-keywords");
        if ( !keywordsListDb.needToReadAgain()) return;
        String findJsonString = ServerUtility.buildJsonString(63);
        Log.v("find-customer-keywords", findJsonString);
        keywordsListDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "customer-keywords", 63, 0, findJsonString);
    }

    public void getProviderKeywordsList() {
        ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("provider-keywords");
        if ( keywordsListDb.needToReadAgain() && !keywordsListDb.isReqInProgress()) {
            String findJsonString = ServerUtility.buildJsonString(64);
            Log.v("find-provider-keywords", findJsonString);
            keywordsListDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "provider-keywords", 64, 0, findJsonString);
        }
    }

    /**
     * Forced version of getProviderKeywordsList: sends even if the list is fresh or a request is
     * already pending.
     */
    public void refreshProviderKeywordsList() {
        ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("provider-keywords");
        String findJsonString = ServerUtility.buildJsonString(64);
        Log.v("find-provider-keywords", findJsonString);
        keywordsListDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "provider-keywords", 64, 0, findJsonString);
    }

    /**
     * Guarded fetch of the resource class count map with code 17; refreshResourceClassCounts sends
     * the same request unconditionally.
     */
    public void getResourceClassCounts() {
        ShowStringMapDatabase showStringMapDatabase = odb.getStringMapDbObject("rc-counts");
        if ( showStringMapDatabase.needToReadAgain() && !showStringMapDatabase.isReqInProgress()) {
            String findJsonString = ServerUtility.buildFindResClassCountJsonString();
            Log.v("find-rc-count", findJsonString);
            showStringMapDatabase.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "rc-counts", 17, 0, findJsonString);
        }
    }

    public void refreshResourceClassCounts() {
        ShowStringMapDatabase showStringMapDatabase = odb.getStringMapDbObject("rc-counts");
        String findJsonString = ServerUtility.buildFindResClassCountJsonString();
        Log.v("find-rc-count", findJsonString);
        showStringMapDatabase.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "rc-counts", 17, 0, findJsonString);
    }

    /**
     * Guarded fetch of the provider count map with code 62; refreshProviderCounts is the
     * unconditional form.
     */
    public void getProviderCounts() {
        ShowStringMapDatabase showStringMapDatabase = odb.getStringMapDbObject("provider-counts");
        if ( showStringMapDatabase.needToReadAgain() && !showStringMapDatabase.isReqInProgress()) {
            String findJsonString = ServerUtility.buildFindProviderCountJsonString();
            Log.v("find-provider-count", findJsonString);
            showStringMapDatabase.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "provider-counts", 62, 0, findJsonString);
        }
    }

    public void refreshProviderCounts() {
        ShowStringMapDatabase showStringMapDatabase = odb.getStringMapDbObject("provider-counts");
        String findJsonString = ServerUtility.buildFindProviderCountJsonString();
        Log.v("find-provider-count", findJsonString);
        showStringMapDatabase.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "provider-counts", 62, 0, findJsonString);
    }

    /**
     * Like getCustomerKeywordsList, guarded only by needToReadAgain; refreshProductCounts sends
     * the same request without that check.
     */
    public void getProductCounts() {
        ShowStringMapDatabase showStringMapDatabase = odb.getStringMapDbObject("product-counts");
        if ( !showStringMapDatabase.needToReadAgain()) return;
        String findJsonString = ServerUtility.buildGetProductsCountJsonString();
        Log.v("refresh-products-count", findJsonString);
        showStringMapDatabase.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "product-counts", 19, 0, findJsonString);
    }

    public void refreshProductCounts() {
        ShowStringMapDatabase showStringMapDatabase = odb.getStringMapDbObject("product-counts");
        String findJsonString = ServerUtility.buildGetProductsCountJsonString();
        Log.v("refresh-products-count", findJsonString);
        showStringMapDatabase.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "product-counts", 19, 0, findJsonString);
    }

    /**
     * Reads the customer object for the stored customer id. With a null or empty id nothing is
     * sent and the read-in-progress flag is left untouched.
     */
    public void getCustomerData() {
        String customerId = ot.userLocalDatabase.getCustomerId();
        if ( customerId == null || customerId.isEmpty()) {
            Log.v("getCustomerData", "customer id is not set, can't fetch cust object");
            return;
        }
        Log.v("getCustomerData", "Reading the customer object data");
        // Below is acting as in memory lock for customer object read db. Only one will go thru
        ot.userLocalDatabase.setCustDbReadInProgress();
        serverRead.serverInterfaceRead(customerId, "customer", 1, 0, (String) null);
    }

    /**
     * Asks the server to create a cart for the current customer id, with the cart creation flag as
     * the in-memory guard. Like getCustomerData, it does nothing without an id.
     */
    public void setCartData() {
        String customerId = ot.userLocalDatabase.getCustomerId();
        if ( customerId == null || customerId.isEmpty()) {
            Log.v("setCardData", "cust id is not set, can't create cart object");
            return;
        }
        Log.v("setCartData", "Creating the cart object data");
        // Below is acting as in memory lock for cart object creation
        ot.userLocalDatabase.setCartDbCreateInProgress();
        serverRead.serverInterfaceRead(customerId, "cart", 1, 0, (String) null);
    }

    /**
     * Loads business events through serverConnect rather than serverRead; any exception is logged
     * and swallowed, so a failed event load does not stop getGlobalOperData.
     */
    public void getBusinessEvents() {
        String jsonString = ServerUtility.buildEventsQueryJsonString();
        try {
            ot.serverConnect.serverConnectRead("business_event", 30, 0, jsonString, null);
        } catch (Exception e) {
            Log.e("Load Events", "failed: "+e);
        }
    }

    /**
     * Most steps follow one rule: start a fetch only if its store holds null or zero entries and
     * no request for it is in progress. Calling this repeatedly therefore fills gaps without
     * duplicating pending reads. initCustomerId runs just before the customer read, so
     * getCustomerData finds an id.
     */
    public void getGlobalOperData() {
        Log.v("getGlobalOperData", "Initializing global opeartions data async tasks");
        // Custom app only: slider events, slider deals and customer keywords.
        if ( ServerUtility.isCustomApp()) {
            if ( Utils.isEnabled(R.string.include_events_in_slider) && !ot.objectDatabase.hasInObjectDb("business_event")) {
                getBusinessEvents();
            }
            if (ServerUtility.isSliderViewInLandingPage()) {
                ShowDealProvDatabase dealsDbObject = ot.objectDatabase.getShowDbObject(25);
                // Slider deals are read into show store 25 with query code 59 when that store is
                // missing or holds no deals. A missing store still gets the request, just without
                // the in-progress mark.
                if (dealsDbObject == null || dealsDbObject.getShowDealList() == null || dealsDbObject.getShowDealList().size() <= 0) {
                    String jsonString = ServerUtility.buildJsonString(59);
                    if (dealsDbObject != null) {
                        dealsDbObject.setReqInProgress();
                    }
                    Log.v("Read Slider Deals", jsonString);
                    ot.serverRead.serverInterfaceRead("", "deal", 59, 25, jsonString);
                }
            }
            if (Utils.isCustomerSearchEnabled()) {
                ShowStringsDatabase custKeywordsListDb = odb.getStringsDbOject("customer-keywords");
                if (!custKeywordsListDb.isReqInProgress() && (custKeywordsListDb.get() == null || custKeywordsListDb.get().length == 0)) {
                    Log.v("getGlobalOperData", "getCustomerKeywordsList");
                    getCustomerKeywordsList();
                }
            }
        }
        // A non-custom app always enters this block. A custom app enters only with store search
        // enabled and either geo skipped or a user location set. Inside, a non-custom app with no
        // user location still fetches nothing, because the inner test needs a location or a custom
        // app.
        if ( !ServerUtility.isCustomApp() || (Utils.isStoreSearchEnabled() && ((Utils.skipGeo() || odb.isUserLocationSet())))) {
            ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("provider-keywords");
            if ( (odb.isUserLocationSet() || ServerUtility.isCustomApp()) && !keywordsListDb.isReqInProgress() &&
                    (keywordsListDb.get() == null || keywordsListDb.get().length == 0)) {
                Log.v("getGlobalOperData", "getProviderKeywordsList");
                getProviderKeywordsList();
            }
        }
        // Retries app data if an earlier result was null or never arrived, as long as no request
        // is pending.
        if ( odb.getAppData() == null && !isAppDataInProgress) {
            Log.v("getGlobalOperData", "getAppData");
            getAppData();
        }
        if ( !ServerUtility.isCustomApp()) {
            ShowStringMapDatabase providerCountDb = odb.getStringMapDbObject("provider-counts");
            if ( odb.isUserLocationSet() && !providerCountDb.isReqInProgress() &&
                    (providerCountDb.get() == null || providerCountDb.get().size() == 0)) {
                Log.v("getGlobalOperData", "getProviderCounts");
                getProviderCounts();
            }
        }
        // Area and general keyword lists need either a user location or a custom app.
        ShowStringMapDatabase areaListDb = odb.getStringMapDbObject("area");
        if ( (odb.isUserLocationSet()  || ServerUtility.isCustomApp()) && !areaListDb.isReqInProgress() &&
                (areaListDb.get() == null|| areaListDb.get().size()==0)) {
            Log.v("getGlobalOperData", "getAreaList");
            getAreaList();
        }
        ShowStringsDatabase keywordsListDb = odb.getStringsDbOject("keywords");
        if ( (odb.isUserLocationSet()  || ServerUtility.isCustomApp()) && !keywordsListDb.isReqInProgress() &&
                (keywordsListDb.get() == null|| keywordsListDb.get().length==0)) {
            Log.v("getGlobalOperData", "getKeywordsList");
            getKeywordsList();
        }
        if ( ServerUtility.isCustomApp()) {
            ShowStringMapDatabase productCountDb = odb.getStringMapDbObject("product-counts");
            if (!productCountDb.isReqInProgress() &&
                    (productCountDb.get() == null || productCountDb.get().size() == 0)) {
                Log.v("getGlobalOperData", "getProductCounts");
                getProductCounts();
            }
        }
        // Resource class counts need a user location in both app types.
        ShowStringMapDatabase rcCountsDb = odb.getStringMapDbObject("rc-counts");
        if ( odb.isUserLocationSet() && !rcCountsDb.isReqInProgress() &&
                (rcCountsDb.get() == null || rcCountsDb.get().size() == 0)) {
            Log.v("getGlobalOperData", "getResourceClassCounts");
            getResourceClassCounts();
        }
        // Nearby providers for the custom app go into show store 4 with code 6. This step has no
        // emptiness or pending check, so each call sends a new request.
        if ( ServerUtility.isCustomApp()) {
            ShowDealProvDatabase dealsDbObject = ot.objectDatabase.getShowDbObject(4);
            String jsonString = ServerUtility.buildJsonString(6);
            Log.v("NearbyProviders", jsonString);
            dealsDbObject.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "provider", 6, 4, jsonString);
        }
        // Must precede the customer read below, which returns early without a customer id.
        initCustomerId();

        if (!ot.userLocalDatabase.isCustDbReadInProgress() && ot.userLocalDatabase.getCustObj() == null) {
            Log.v("getGlobalOperData", "getCustomerData");
            getCustomerData();
        }
    }

    /**
     * Builds a customer id from the device id. For a custom app with project name "shop" and
     * device id "abc" the result is "android--shop-abc"; otherwise it is "android-abc".
     */
    private String getAndroidId(String androidId) {
        String id = "";
        if ( ServerUtility.isCustomApp()) {
            id = "android-"+"-"+ServerUtility.getProjectName()+"-"+androidId;
        } else {
            id = "android-"+androidId;
        }
        return id;
    }

    /**
     * Leaves the customer id alone when the login state shows a logged-in customer with a phone.
     * In every other case it overwrites the id with the device-based one.
     */
    public void initCustomerId() {
        LoginFragment.initLoginState();
        if ( LoginFragment.mCustomer != null && LoginFragment.loginPhone != null && LoginFragment.isLoggedIn) return;

        String androidId = ot.deviceUuid;
        ot.userLocalDatabase.setCustomerId(getAndroidId(androidId));

    }

    /**
     * With no top deals, requests the nearest cities if that store is empty and idle. It switches
     * the deal location to city mode regardless.
     */
    public void actionsForNoTopDeals() {
        ShowStringMapDatabase now = odb.getStringMapDbObject("city");
        if (! now.isReqInProgress() && (now.get() == null || now.get().size() == 0)) {
            getNearestCityList();
        }
        setDealLocationState(AppState.Location.CITY_SET);

    }

    /**
     * Runs getGlobalOperData at most once through this path. initFinished below sets the same flag
     * but always runs it, even if it already ran.
     */
    public void actionsForFinishedTopDeals() {
        if (!isFinishedServerOps) {
            isFinishedServerOps = true;
            getGlobalOperData();
        }
    }

    public void initFinished() {
        isFinishedServerOps = true;
        getGlobalOperData();
    }

    public boolean isInitFinished() {
        return isFinishedServerOps;
    }

    /**
     * Refreshes the customer object only after initial work is done, with no read pending and a
     * customer object already loaded. refetchCustomerChangeData skips all three conditions.
     */
    public void getCustomerChangeData() {
        if (isInitFinished() && !ot.userLocalDatabase.isCustDbReadInProgress() && ot.userLocalDatabase.getCustObj() != null) {
            getCustomerData();
        }
    }

    public void refetchCustomerChangeData() {
        getCustomerData();
    }

    public void setDealLocationState(AppState.Location location) {
        state = location;
    }

    public AppState.Location getDealLocationState() {
        return state;
    }

    public boolean isDealLocationCitySet() {
        return state == AppState.Location.CITY_SET;
    }

    /**
     * Same effect as setDealLocationState(GEO_SET), so isDealLocationGeoSet becomes true.
     */
    public void clearDealLocationCitySet() {
        state = AppState.Location.GEO_SET;
    }

    public boolean isDealLocationGeoSet () {
        return state == AppState.Location.GEO_SET;
    }

}
