/*
 * Decides, for each deal and provider list, whether to redisplay what the ObjectDatabase already
 * holds or to ask the server again. Most methods follow the same pattern. They fetch a
 * ShowDealProvDatabase by a numeric slot and check whether a request is pending, whether the list
 * is stale or whether its opaque key matches. They either call showCachedDeals or
 * displayItemsByEvent, or build a JSON query with ServerUtility and pass it to ot.serverRead.
 * Where a method marks the slot with setReqInProgress, it does so before dispatching the read, so
 * the in-progress guards can see it. All state lives in the ObjectTransporter singleton and the
 * static MainCore.sActivity.
 */
package com.raldavel.display;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garlerix.api.ObjectReference;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

public class DealListManager {
    /**
     * Snapshot of MainCore.sActivity taken at construction; only showCachedDeals uses it, while
     * every other method reads MainCore.sActivity afresh on each call.
     */
    MainCore mainActivity;
    ObjectTransporter ot;
    ObjectDatabase odb;

    public DealListManager() {
        mainActivity = MainCore.sActivity;
        ot = ObjectTransporter.getObjectTransporter();
        odb = ot.objectDatabase;
    }

    /**
     * Runs a server search over deals into slot 2. The search and city strings are stored in the
     * ObjectDatabase before the request. An invalid filter gives an empty keyword list, and a
     * missing city falls back to "Current Location". For example, filter "" with city null sends
     * an empty word list plus "Current Location".
     */
    private void reqFilterDealList(String filterString, String cityName) {
        ShowDealProvDatabase showDb = odb.getShowDbObject(2);

        // Refuses to start a second search while one is pending on slot 2; the user gets a toast
        // and nothing is stored.
        if (showDb.isReqInProgress()) {
            Toast.makeText(MainCore.sActivity, R.string.request_in_progress, Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> filterWordsList = new ArrayList<>();
        // The search string is saved even when it is invalid, so an empty filter also replaces the
        // previous one.
        odb.setSearchStr(filterString);
        if (Utils.isValidString(filterString))
            filterWordsList.add(filterString);

        if (!Utils.isValidString(cityName))
            cityName = "Current Location";

        odb.setCitySearchStr(cityName);
        // Marked pending before the read is dispatched, so a repeat call made in the meantime hits
        // the guard above.
        showDb.setReqInProgress();
        String keywordString = ServerUtility.buildKeywordsJsonString(filterWordsList, cityName);
        ot.serverRead.serverInterfaceRead("", "deal", 2, 2, keywordString);
    }

    /**
     * Always asks the server for the providers list in slot 4 unless a request is already pending;
     * unlike ProviderListManager.showNearbyProviders, it never serves a cached copy.
     */
    public void customAppReqFrontPageStoresList(boolean needToEnsureLocation) {
        ShowDealProvDatabase showDb = ot.objectDatabase.getShowDbObject(4);
        if (showDb.isReqInProgress()) {
            Toast.makeText(MainCore.sActivity, R.string.request_in_progress, Toast.LENGTH_SHORT).show();
            return;
        }
        String jsonString = ServerUtility.buildJsonString(6);
        Log.v("NearbyProviders", jsonString);
        showDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "provider", 6, 4, jsonString);
        // globalOperMgr may be null; in that case the area, keyword and provider-keyword lists are
        // simply not requested.
        if (ot.globalOperMgr != null) {
            ot.globalOperMgr.getAreaList();
            ot.globalOperMgr.getKeywordsList();
            ot.globalOperMgr.getProviderKeywordsList();
        }

    }

    /**
     * Switches to the product category layout, then requests product counts (query 19 into slot
     * 17) with no pending-request guard. Each call sends a new read.
     */
    public void customAppReqFrontPageObjList(boolean needToEnsureLocation) {
        odb.getProductCountsDb();
        MainCore.sActivity.showProductCategoryLayout();
        String jsonString = ServerUtility.buildGetProductsCountJsonString();
        Log.v("product counts", jsonString);
        ot.serverRead.serverInterfaceRead("", "product-counts", 19, 17, jsonString);
        if (ot.globalOperMgr != null) {
            ot.globalOperMgr.getAreaList();
            ot.globalOperMgr.getKeywordsList();
            ot.globalOperMgr.getProviderKeywordsList();
        }

    }

    /**
     * Switches to the products layout and requests every product as "resource" (query 18 into slot
     * 23); there is no cache or pending check here.
     */
    public void customAppReqFrontPageObjProductsList(boolean needToEnsureLocation) {
        odb.getShowProductsDbObject(23);
        MainCore.sActivity.showProductsLayout();
        String jsonString = ServerUtility.buildGetProductsJsonString();
        Log.v("products", jsonString);
        ot.serverRead.serverInterfaceRead("", "resource", 18, 23, jsonString);
        if (ot.globalOperMgr != null) {
            ot.globalOperMgr.getAreaList();
            ot.globalOperMgr.getKeywordsList();
            ot.globalOperMgr.getProviderKeywordsList();
        }

    }

    /**
     * Reads slot 1 from the server when the caller forces it or the list is stale, otherwise
     * redisplays the cache. After dispatching it also calls globalApp.onLocationChange; that call
     * is the only difference from showTopDeals.
     */
    public void reqFrontPageObjList(boolean needToEnsureLocation) {
        ShowDealProvDatabase showDb = odb.getShowDbObject(1);
        if (needToEnsureLocation || showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(3);
            Log.v("Top-Deals", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "deal", 3, 1, jsonString);
            ot.globalApp.onLocationChange();
        } else {
            showCachedDeals(1);
        }
    }

    public void showTopDeals(boolean needToEnsureLocation) {
        ShowDealProvDatabase showDb = odb.getShowDbObject(1);
        if (needToEnsureLocation || showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(3);
            Log.v("Top-Deals", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "deal", 3, 1, jsonString);

        } else {
            showCachedDeals(1);
        }
    }

    /**
     * Does nothing while slot 25 is pending. It reads only when the slider list is null or empty;
     * there is no staleness check, so a list holding, say, 3 deals is always shown from cache.
     */
    public void showSliderDeals() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(25);
        if (!showDb.isReqInProgress()) {
            boolean needToReadAgain = true;
            if (showDb.getShowDealList() != null && showDb.getShowDealList().size() > 0) {
                needToReadAgain = false;
            }
            if (needToReadAgain) {
                String jsonString = ServerUtility.buildJsonString(59);
                Log.v("Slider-Deals", jsonString);
                showDb.setReqInProgress();
                ot.serverRead.serverInterfaceRead("", "deal", 59, 25, jsonString);
            } else {
                showCachedDeals(25);
            }
        }

    }

    /**
     * Always reads slot 1, using the limited-deals query rather than buildJsonString, with no
     * staleness or pending check.
     */
    public void reqFirstTimeFrontPageObjList() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(1);
        String serverQueryString = ServerUtility.buildLimitedDealsJsonString(3);
        Log.v("Top-Deals", serverQueryString);
        showDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead("", "deal", 3, 1, serverQueryString);
        ot.globalApp.onLocationChange();
    }

    /**
     * The custom-app branches are tested first, so a custom app on a product or stores screen
     * never reaches the generic top-deals refresh. The CATEGORIES state only switches layout and
     * sends no request. Every other state forces a top-deals read, because passing true bypasses
     * the cache.
     */
    public void actionsOnSetLocation() {
		if (ServerUtility.isCustomApp() && (MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES ||
                MainCore.sActivity.getAppState() == AppState.PRODUCTS_ALL)) {
            if (MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES){
				customAppReqFrontPageObjList(true);
			} else {
				customAppReqFrontPageObjProductsList(true);
			}

        } else if (ServerUtility.isCustomApp() && MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES) {
            customAppReqFrontPageStoresList(true);
        } else if (MainCore.sActivity.getAppState() == AppState.CATEGORIES) {
			MainCore.sActivity.showCategoryLayout();
        } else {
            reqFrontPageObjList(true);
        }
    }

    public void actionsOnNoGeoLocation() {
        showCustomAppLandingPage();
    }

    /**
     * The branches are exclusive and tried in order: the group grid wins over everything, then
     * products, then stores. Which of the last two can run depends on isStoresInLandingPage. A
     * non-custom app, or a state matching no branch, does nothing.
     */
    public void showCustomAppLandingPage() {
        if (ServerUtility.isCustomApp() && ServerUtility.showGroupInLandingPage()) {
            MainCore.sActivity.initAppState();
            MainCore.sActivity.createGridLayout();
        } else if (ServerUtility.isCustomApp() && !ServerUtility.isStoresInLandingPage() && (MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES ||
                MainCore.sActivity.getAppState() == AppState.PRODUCTS_ALL)) {
            if (MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES){
                customAppReqFrontPageObjList(true);
            } else {
                customAppReqFrontPageObjProductsList(true);
            }

        } else if (ServerUtility.isCustomApp() && ServerUtility.isStoresInLandingPage() && MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES) {
            customAppReqFrontPageStoresList(true);
        }
    }

    public void showSavedDeals() {
        // If the user's local database is not valid for slot 3, the display is told the operation
        // stopped with code -1 instead of showing the saved deals.
        if (!ot.userLocalDatabase.isUserDatabaseValid(3)) {
            odb.notifyOperationStopped(3, -1);
        } else
            odb.displayItemsByEvent(3, "deal");
    }

    public void handleZeroTopDeals() {
        Activity activity = MainCore.sActivity;
        // Skips the notification when no activity exists or it is finishing.
        if (activity == null || activity.isFinishing())
            return;
        odb.notifyOperationStopped(1, -1);
    }

    public void handleZeroTopDealsInCity() {
        Activity activity = MainCore.sActivity;
        if (activity == null || activity.isFinishing())
            return;
        // Same as handleZeroTopDeals except for the code passed, -100 instead of -1.
        odb.notifyOperationStopped(1, -100);
    }

    public void filterRemoteDisplay(String searchString, String cityName) {
        Log.v("LocalSearch", "String " + searchString + " location: " + cityName);
        // Needs at least one usable value; a blank search with a valid city still searches, with
        // an empty keyword list.
        if (Utils.isValidString(searchString) || Utils.isValidString(cityName))
            reqFilterDealList(searchString, cityName);
    }

    /**
     * Unlike the slot 2 and slot 25 paths, this has no pending guard; staleness alone decides
     * between a new read and the cache.
     */
    public void showLastMinuteDeals() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(8);
        if (showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(11);
            Log.v("Last-Minute-Deals", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "deal", 11, 8, jsonString);
            ot.globalApp.onLocationChange();
        } else {
            showCachedDeals(8);
        }
    }

    /**
     * Sends the same product-counts request as customAppReqFrontPageObjList. The layout depends on
     * the app type, and the area and keyword lists are not refreshed.
     */
    public void showProductCategories(boolean needToEnsureLocation) {
        odb.getProductCountsDb();
		if (ServerUtility.isCustomApp()) {
			MainCore.sActivity.showProductCategoryLayout();
		} else {
			MainCore.sActivity.showSubCategoryLayout();
		}

        String jsonString = ServerUtility.buildGetProductsCountJsonString();
        Log.v("product counts", jsonString);
        ot.serverRead.serverInterfaceRead("", "product-counts", 19, 17, jsonString);
    }

    /**
     * Same stale-or-cached pattern as showLastMinuteDeals, for slot 21 with query 26.
     */
    public void showOnlineDeals() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(21);
        if (showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(26);
            Log.v("Online-Deals", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "deal", 26, 21, jsonString);
            ot.globalApp.onLocationChange();
        } else {
            showCachedDeals(21);
        }
    }


    /**
     * Same stale-or-cached pattern, for slot 22 with query 27.
     */
    public void showSpecialDeals() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(22);
        if (showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(27);
            Log.v("Special-Deals", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "deal", 27, 22, jsonString);
            ot.globalApp.onLocationChange();
        } else {
            showCachedDeals(22);
        }
    }

    /**
     * Redisplays the slot's stored deals. If the main activity has opening by URL enabled, it then
     * shows the URL deal detail fragment on top.
     */
    public void showCachedDeals(int event_id) {
        odb.displayItemsByEvent(event_id, "deal");
        if(mainActivity.isOpenURLEnabled()) {
            mainActivity.showURLDealDetailFragment();
        }

    }

    /**
     * Same stale-or-cached pattern, for slot 9 with query 15.
     */
    public void showMostRecentDeals() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(9);
        if (showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(15);
            Log.v("Most-Recent-Deals", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "deal", 15, 9, jsonString);
            ot.globalApp.onLocationChange();
        } else {
            showCachedDeals(9);
        }
    }

    /**
     * Slot 12's opaque data holds the UUID of the deal whose related list is stored. A match shows
     * the cache whatever its age; otherwise a new read goes out with the deal's UUID as extra.
     * This method does not mark the slot pending, while getRelatedDeals always reads and does.
     */
    public void showRelatedDeals(Deal deal) {
        String dealUUID = null;
        if (deal != null)
            dealUUID = deal.getUuid();
        if (!Utils.isValidString(dealUUID))
            return;

        ShowDealProvDatabase showDb = odb.getShowDbObject(12);
        if (Utils.isValidString(showDb.getOpaqueData())) {
            String uuidStr = showDb.getOpaqueData();
            if (uuidStr.equals(dealUUID)) {
                showCachedDeals(12);
                return;
            }
        }

        // getIsDefaultDeal is a boxed value; the null test avoids unboxing null, and only exactly
        // 1 counts as a default offer.
        boolean isDefaultOffer = (null != deal.getIsDefaultDeal() && deal.getIsDefaultDeal() == 1);
        String jsonString = ServerUtility.buildRelatedObjectsJsonString(12, dealUUID, isDefaultOffer);
        Log.v("Related-Deals", jsonString);
        ot.serverRead.serverInterfaceRead(dealUUID, "deal", 12, 12, jsonString);
    }

    public void getRelatedDeals(Deal deal) {
        String dealUUID = null;
        if (deal != null)
            dealUUID = deal.getUuid();

        if (!Utils.isValidString(dealUUID))
            return;

        boolean isDefaultOffer = (null != deal.getIsDefaultDeal() && deal.getIsDefaultDeal() == 1);
        String jsonString = ServerUtility.buildRelatedObjectsJsonString(12, dealUUID, isDefaultOffer);
        Log.v("Related-Deals", jsonString);
        ShowDealProvDatabase showProvDealDb = odb.getShowDbObject(12);
        showProvDealDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead(dealUUID, "deal", 12, 12, jsonString);
    }

    /**
     * Resolves each deal back-reference of the provider against the global deal map. References
     * with a null UUID are skipped. If any UUID is missing from the map, only the missing UUIDs
     * are sent to the server, with the provider UUID as extra. For example, 3 references with 1
     * unknown sends a one-element list. If every UUID is found, including the case of an empty
     * reference list, slot 11 is displayed.
     */
    public void getDealsOfProvider(Provider mProvider) {
        if (mProvider == null)
            return;

        String putExtraStr = mProvider.getUuid();

        List<String> uuidList = new ArrayList<String>();
        List<Deal> dealList = new ArrayList<Deal>();
        HashMap<String, Deal> dealHashMap = ot.globalDatabase.getGlobalDealHashMap();
        if (mProvider.getDealBackRefs() == null)
            return;

        boolean needServerAccess = false;
        for (int i = 0; i < mProvider.getDealBackRefs().size(); i++) {
            String uuid = ((ObjectReference) mProvider.getDealBackRefs().get(i)).getUuid();
            if (uuid == null)
                continue;

            Deal deal = dealHashMap.get(uuid);
            if (deal != null)
                dealList.add(deal);
            else {
                uuidList.add(uuid);
                needServerAccess = true;
            }
        }

        if (needServerAccess) {
            ot.serverRead.serverInterfaceRead(putExtraStr, "deal", 4, 11, uuidList);
        } else {
            odb.displayItemsByEvent(11, "deal");
        }
    }

    /**
     * Same lookup and dispatch as getDealsOfProvider.
     */
    public void showDealsOfProvider(Provider mProvider) {
        if (mProvider == null)
            return;

        String putExtraStr = mProvider.getUuid();

        List<String> uuidList = new ArrayList<String>();
        List<Deal> dealList = new ArrayList<Deal>();
        HashMap<String, Deal> dealHashMap = ot.globalDatabase.getGlobalDealHashMap();
        if (mProvider.getDealBackRefs() == null)
            return;

        boolean needServerAccess = false;
        for (int i = 0; i < mProvider.getDealBackRefs().size(); i++) {
            String uuid = ((ObjectReference) mProvider.getDealBackRefs().get(i)).getUuid();
            if (uuid == null)
                continue;

			Deal deal = dealHashMap.get(uuid);
            if (deal != null)
                dealList.add(deal);
            else {
                uuidList.add(uuid);
                needServerAccess = true;
            }
        }

        if (needServerAccess) {
            ot.serverRead.serverInterfaceRead(putExtraStr, "deal", 4, 11, uuidList);
        } else {
            odb.displayItemsByEvent(11, "deal");
        }
    }

    /**
     * Mirrors showDealsOfProvider in the other direction. It resolves the deal's provider
     * references against the global provider map, and reads any misses into slot 20 with the deal
     * UUID as extra.
     */
    public void showProvidersOfDeal(Deal mDeal) {
        if (mDeal == null)
            return;

        String putExtraStr = mDeal.getUuid();

        List<String> uuidList = new ArrayList<>();
        List<Provider> provList = new ArrayList<>();
        HashMap<String, Provider> provHashMap = ot.globalDatabase.getGlobalProvHashMap();
        if (mDeal.getProvider() == null)
            return;

        boolean needServerAccess = false;
        for (int i = 0; i < mDeal.getProvider().size(); i++) {
            String uuid = ((ObjectReference) mDeal.getProvider().get(i)).getUuid();
            if (uuid == null)
                continue;

			Provider provider = provHashMap.get(uuid);
            if (provider != null)
                provList.add(provider);
            else {
                uuidList.add(uuid);
                needServerAccess = true;
            }
        }

        if (needServerAccess) {
			ot.serverRead.serverInterfaceRead(putExtraStr, "provider", 4, 20, uuidList);
        } else {
            odb.displayItemsByEvent(20, "resource");
        }
    }

    public void showDealsOfResourceClass(String resClass) {
        if (!Utils.isValidString(resClass))
            return;

        // Slot 10's opaque data records the resource class last loaded. The cache is used only
        // when the class matches and the list is not stale; otherwise the top-deals query 3 runs
        // with the class as extra.
        ShowDealProvDatabase showDb = odb.getShowDbObject(10);
        if (Utils.isValidString(showDb.getOpaqueData())) {
            String uuidStr = showDb.getOpaqueData();
            if (uuidStr.equals(resClass)) {
                if (showDb.needToReadAgain() == false) {
                    showCachedDeals(10);
                    return;
                }
            }
        }

        String jsonString = ServerUtility.buildResourceClassObjectsJsonString(resClass);
        Log.v("top-deals-resClass", jsonString);
        showDb.setReqInProgress();
        ot.serverRead.serverInterfaceRead(resClass, "deal", 3, 10, jsonString);
        ot.globalApp.onLocationChange();
    }

    public void cancelSearch() {
    }

    /**
     * True when the slot 1 list is null or has zero entries.
     */
    public boolean isTopDealsEmpty() {
        ShowDealProvDatabase showDb = odb.getShowDbObject(1);
        if (showDb.getShowDealList() == null || showDb.getShowDealList().size() == 0)
            return true;
        return false;
    }

    /**
     * Expects a non-null uuidList. Null entries are skipped. Any UUID absent from the global deal
     * map triggers a server read for slot 19; otherwise slot 19 is displayed.
     */
    public void showProductDealsOld(String producUuid, List<String> uuidList) {
        List<Deal> dealList = new ArrayList<Deal>();
        boolean needServerAccess = false;
        HashMap<String, Deal> dealHashMap = ot.globalDatabase.getGlobalDealHashMap();
        List<String> responseIdsList = new ArrayList<String>();

        for (int i = 0; i < uuidList.size(); i++) {
            String uuid = uuidList.get(i);
            if (uuid == null)
                continue;

            Deal deal = dealHashMap.get(uuid);
            if (deal != null)
                dealList.add(deal);
            else {
                responseIdsList.add(uuid);
                needServerAccess = true;
            }
        }

        if (needServerAccess) {
            ot.serverRead.serverInterfaceRead(producUuid, "deal", 4, 19, uuidList);
        } else {
            odb.displayItemsByEvent(19, "deal");
        }
    }

    /**
     * Slot 19's opaque data holds the product UUID last loaded. A match shows the cache with no
     * staleness check; otherwise the given offer IDs are read with the product UUID as extra.
     */
    public void showProductDeals(String productUUID, List<String> offerIdList) {   
        if (!Utils.isValidString(productUUID))
            return;

        ShowDealProvDatabase showDb = odb.getShowDbObject(19);
        if (Utils.isValidString(showDb.getOpaqueData())) {
            String uuidStr = showDb.getOpaqueData();
            if (uuidStr.equals(productUUID)) {
                showCachedDeals(19);
                return;
            }
        }
        ot.serverRead.serverInterfaceRead(productUUID, "deal", 4, 19, offerIdList);
    }


}
