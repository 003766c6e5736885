/*
 * Holds the app's in-memory lists and keeps them in step with the UI. Incoming lists are routed by
 * an integer event code into per-event show databases, product maps, keyword and string-map
 * stores, the current user's database or the global database. After each store it tells registered
 * DataListener objects that fresh data is ready. It also tracks the user, previous and deal
 * locations and the city and keyword search strings, and it triggers list refreshes through
 * ObjectTransporter when a location arrives. Event codes must match between the setters, the
 * getters and displayItemsByEvent, or data is stored under one code and looked up or announced
 * under another.
 */
package com.raldavel.database;

import android.location.Location;
import android.util.Log;

import com.raldavel.MainActivity;
import com.raldavel.app.CAData;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.AppData;
import garlerix.api.types.Deal;
import garlerix.api.types.LiveData;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourceClassList;

import org.json.JSONArray;

public class ObjectDatabase {
	private ClientProjectData mProjectData;
	private CAData mCAData;
	private AppData mAppData = null;
	private LiveData mLiveData;


	/**
	 * Free-form cache keyed by caller-chosen strings, separate from the event-coded stores; a put
	 * with an existing key replaces the earlier list.
	 */
	private HashMap<String, List> objectDb = new HashMap<String, List>();
	
	/**
	 * Receives event codes 3 and 7 in setObjectDatabase and serves every unmatched code in
	 * getShowDatabase and getShowDbObject.
	 */
	private UserLocalDatabase curUserDb;
	
	private ShowStringsDatabase keywordsDb;
	private ShowStringsDatabase providerKeywordsDb;
	private ShowStringsDatabase customerKeywordsDb;

	private ShowStringMapDatabase areasDb;
	private ShowStringMapDatabase citiesDb;
	private ShowStringMapDatabase mResClassCountsDb;
	private ShowStringMapDatabase mProductsCountsDb;
	private ShowStringMapDatabase mProviderCountsDb;
	
	//default showdatabase objects
	private ShowDealProvDatabase topDeals;
	private ShowDealProvDatabase sliderDeals;
	private ShowDealProvDatabase lastMinDeals;
	private ShowDealProvDatabase onlineDeals;
	private ShowDealProvDatabase specialDeals;
	private ShowDealProvDatabase mostRecentDeals;
	private ShowDealProvDatabase resourceClassDeals;
	private ShowProductsDatabase products;
	private ShowProductsDatabase productsAll;
	/**
	 * Per-resource-class product stores for event 18, created lazily by getShowProductsDbObject or
	 * replaced by setShowProductsDbObject.
	 */
	private HashMap<String, ShowProductsDatabase> productsMap=new HashMap<String, ShowProductsDatabase>();
	/**
	 * Shared by events 27 and 28 with two key shapes: event 27 uses resClass + ":" + uuid (for
	 * example "shoes:42"), while event 28 uses the bare resClass string ("shoes").
	 */
	private HashMap<String, ShowProductsDatabase> productsStoresMap=new HashMap<String, ShowProductsDatabase>();
	private ShowDealProvDatabase filterDeals;
	private ShowDealProvDatabase relatedDeals;
	private ShowDealProvDatabase productDeals;
	private ShowDealProvDatabase productStores;
	private ShowDealProvDatabase nearbyStores;
	
	/**
	 * City name for the app, filled from the geo fix, the saved fix or setLocationFromCity, and
	 * returned by getCitySearchName in place of the "Current Location" marker.
	 */
	private String mAppCityStr = "";
	
	/**
	 * Becomes true on the first geo or saved fix so the one-time startup fetches in
	 * setUserLocationFromGeo and setUserLocationFromSavedData run only once.
	 */
	private boolean mUserLocationSet = false;
	
	private int mCurEvent = 0;
	ApiObjectBase deal = null;
	ApiObjectBase provider = null;

	/**
	 * "Current Location" acts as a marker value that getCitySearchName and
	 * getLocationFromSearchCity compare against, not as a place name to look up.
	 */
	private String mAreaSearchStr = "Current Location";
	private String mKeywordSearchStr = "";
	private List<DataListener> listenersList = new ArrayList<DataListener>();
	private Location userLocation = new Location("");;
	private Location userPrevLocation = new Location("");;
	private Location dealLocation = new Location("");
	ObjectTransporter ot;

	/**
	 * Takes the location handler's current fix if there is one, otherwise rebuilds the user
	 * location from the longitude and latitude stored in preferences. The deal location starts
	 * with zero coordinates until setDealLocation runs.
	 */
	public ObjectDatabase(){
		ot = ObjectTransporter.getObjectTransporter();
		if (ot.locationHandler.getUserLocation() != null) {
			userLocation = ot.locationHandler.getUserLocation();
		} else {
			userLocation.setLongitude(PreferencesManager.getInstance()
					.getLongitude());
			userLocation.setLatitude(PreferencesManager.getInstance()
					.getLatitude());
		}
		curUserDb = ot.userLocalDatabase;
		keywordsDb = new ShowStringsDatabase();
		providerKeywordsDb = new ShowStringsDatabase();
		customerKeywordsDb = new ShowStringsDatabase();
		areasDb = new ShowStringMapDatabase();
		citiesDb = new ShowStringMapDatabase();
		mResClassCountsDb = new ShowStringMapDatabase();
		mProductsCountsDb = new ShowStringMapDatabase();
		mProviderCountsDb = new ShowStringMapDatabase();
		topDeals=new ShowDealProvDatabase("deal");
		sliderDeals = new ShowDealProvDatabase("deal");
		lastMinDeals=new ShowDealProvDatabase("deal");
		onlineDeals=new ShowDealProvDatabase("deal");
		specialDeals=new ShowDealProvDatabase("deal");
		mostRecentDeals=new ShowDealProvDatabase("deal");
		resourceClassDeals=new ShowDealProvDatabase("deal");
		products=new ShowProductsDatabase("resource");
		filterDeals=new ShowDealProvDatabase("deal");
		relatedDeals=new ShowDealProvDatabase("deal");
		productDeals=new ShowDealProvDatabase("deal");
		productStores=new ShowDealProvDatabase("provider");
		nearbyStores=new ShowDealProvDatabase("provider");
	}

	public String getProjectName(){
		return mProjectData.getName();
	}
	/**
	 * Routes a freshly fetched list by event code and then announces it with
	 * displayItemsByEvent(event, key). Events 18 and 23 get a new ShowProductsDatabase each time,
	 * so earlier product contents are dropped rather than merged. Codes 3 and 7 go to the user's
	 * own database, and any code not listed falls through to the global database keyed only by
	 * key.
	 */
	public void setObjectDatabase(String tag, int event, String key, List<? extends ApiObjectBase> dealProvList){
		switch (event){
			case 1:
				topDeals.setShowList(tag, key, dealProvList);
				break;
			case 25:
				sliderDeals.setShowList(tag, key, dealProvList);
				break;
			case 4:
				nearbyStores.setShowList(tag, key, dealProvList);
				break;
			case 8:
				lastMinDeals.setShowList(tag, key, dealProvList);
				break;
			case 21:
				onlineDeals.setShowList(tag, key, dealProvList);
				break;
			case 22:
				specialDeals.setShowList(tag, key, dealProvList);
				break;
			case 9:
				mostRecentDeals.setShowList(tag, key, dealProvList);
				break;
			case 10:
				resourceClassDeals.setShowList(tag, key, dealProvList);
				break;
			case 18:
				products=new ShowProductsDatabase("resource");
				products.setShowList(tag, key, dealProvList);
				break;
			case 23:
				productsAll=new ShowProductsDatabase("resource");
				productsAll.setShowList(tag, key, dealProvList);
				break;
			case 2:
				filterDeals.setShowList(tag, key, dealProvList);
				break;
			case 12:
				relatedDeals.setShowList(tag, key, dealProvList);
				break;
			case 19:
				productDeals.setShowList(tag, key, dealProvList);
				break;
			case 20:
				productStores.setShowList(tag, key, dealProvList);
				break;
			case 3:
			case 7:
				// Both 3 and 7 share this branch; the event is passed on so the user database can
				// tell them apart.
				curUserDb.setUserDatabase(tag, event, key, dealProvList);
				break;
			default:
				ot.globalDatabase.setGlobalObjHashMap(key, dealProvList);
		}
		// This runs for every branch, including the default, but displayItemsByEvent only notifies
		// when the event code and key pair is one it recognises.
		displayItemsByEvent(event, key);
		return;
	}

	public void addToObjectDb(String key, List list){
		objectDb.put(key, list);
	}

	public List getObjectList(String key){
		return objectDb.get(key);
	}

	public void clearObjectDb(){
		objectDb.clear();
	}
	/**
	 * Uses containsKey, so a key stored with a null list still counts as present, while
	 * getObjectList returns null for both cases.
	 */
	public boolean hasInObjectDb(String key){
		if (objectDb.containsKey(key)){
			return true;
		}
		return false;
	}

	/**
	 * Same code-to-store mapping as setObjectDatabase, except that codes 3, 7 and every unlisted
	 * code read from the user database; lists sent to the global database by the setter's default
	 * branch are not readable here.
	 */
	public List<? extends ApiObjectBase> getShowDatabase(int event, String key){
		switch (event){
			case 1:
				return topDeals.getShowList(key);
			case 25:
				return sliderDeals.getShowList(key);
			case 4:
				return nearbyStores.getShowList(key);
			case 8:
				return lastMinDeals.getShowList(key);
			case 21:
				return onlineDeals.getShowList(key);
			case 22:
				return specialDeals.getShowList(key);
			case 9:
				return mostRecentDeals.getShowList(key);
			case 10:
				return resourceClassDeals.getShowList(key);
			case 18:
				return products.getShowList(key);
			case 23:
				return productsAll.getShowList(key);
			case 2:
				return filterDeals.getShowList(key);
			case 12:
				return relatedDeals.getShowList(key);
			case 19:
				return productDeals.getShowList(key);
			case 20:
				return productStores.getShowList(key);
			default:
				return curUserDb.getShowList(event, key);
		}
	}
	
	/**
	 * Exposes the store itself rather than a list, so callers can change it directly. Product
	 * codes 18 and 23 are not matched and fall to the user database.
	 */
	public ShowDealProvDatabase getShowDbObject(int event){
		switch (event){
			case 1:
				return topDeals;
			case 25:
				return sliderDeals;
			case 4:
				return nearbyStores;
			case 8:
				return lastMinDeals;
			case 21:
				return onlineDeals;
			case 22:
				return specialDeals;
			case 9:
				return mostRecentDeals;
			case 10:
				return resourceClassDeals;
			case 2:
				return filterDeals;
			case 12:
				return relatedDeals;
			case 19:
				return productDeals;
			case 20:
				return productStores;
			default:
				return curUserDb.getShowDbObject(event);
		}
	}
	
	/**
	 * Only event 18 yields a store; it is created empty and cached on first request for a
	 * resClass, so later calls return the same instance. Any other event returns null.
	 */
	public ShowProductsDatabase getShowProductsDbObject(int event, String resClass){
		ShowProductsDatabase showProdDb=null;
		switch (event) {
			case 18:
				showProdDb = productsMap.get(resClass);
				if (showProdDb == null) {
					showProdDb = new ShowProductsDatabase("resource");
					productsMap.put(resClass, showProdDb);
				}
				break;
		}
		return showProdDb;
	}
	
	/**
	 * Only event 23 yields a store, creating an empty productsAll when none exists yet; any other
	 * event returns null.
	 */
	public ShowProductsDatabase getShowProductsDbObject(int event){
		ShowProductsDatabase showProdDb=null;
		switch (event) {
			case 23:
				showProdDb = productsAll;
				if(showProdDb==null){
					showProdDb = new ShowProductsDatabase("resource");
					productsAll =showProdDb;
				}
				break;
		}
		return showProdDb;
	}

	/**
	 * Only event 27 matches; the composite key resClass + ":" + uuid gives each store and class
	 * pair its own lazily created product store.
	 */
	public ShowProductsDatabase getShowStoreProductsDbObject(int event, String resClass, String uuid){
		ShowProductsDatabase showProdDb=null;
		switch (event) {
			case 27:
				showProdDb = productsStoresMap.get(resClass + ":" + uuid);
				if (showProdDb == null) {
					showProdDb = new ShowProductsDatabase("resource");
					productsStoresMap.put(resClass + ":" + uuid, showProdDb);
				}
				break;
		}
		return showProdDb;
	}

	/**
	 * Only event 28 matches and keys on resClass alone; callers such as
	 * getShowStoreProducts(event, key, uuid) pass their uuid in this slot, so the map key is
	 * whatever string arrives here.
	 */
	public ShowProductsDatabase getShowStoreProductsDbObject(int event, String resClass){
		ShowProductsDatabase showProdDb=null;
		switch (event) {
			case 28:
				showProdDb = productsStoresMap.get(resClass);
				if(showProdDb==null){
					showProdDb = new ShowProductsDatabase("resource");
					productsStoresMap.put(resClass, showProdDb);
				}
				break;
		}
		return showProdDb;
	}


	/**
	 * Looks only in the global database; returns null when that database is absent or has no
	 * provider with this uuid.
	 */
	public Provider getProviderByUuid(String uuid){
		Provider foundProvider;
		
		if(ot.globalDatabase!=null){
			foundProvider= ot.globalDatabase.findProviderByUuid(uuid);
			if(foundProvider!=null){
				return foundProvider;
			}
		}	
		return null;	
	}
	
	/**
	 * Searches in a fixed order and returns the first hit: the global database, then products,
	 * then productsAll, then each per-class store in productsMap. Because store events 27 and 28
	 * also reassign products and productsAll, those two fields may point at store-level lists when
	 * this runs. HashMap iteration order is unspecified, so if two classes hold the same uuid,
	 * either may be returned.
	 */
	public Deal getProductByUuid(String uuid){
		Deal foundProd;
		if(ot.globalDatabase!=null){
			foundProd=ot.globalDatabase.findDealByUuid(uuid);
			if(foundProd!=null)
				return foundProd;
		}
		if(products!=null){
			foundProd=products.get(uuid);
			if(foundProd!=null){
				return foundProd;
			}
		}
		if(productsAll!=null){
			foundProd=productsAll.get(uuid);
			if(foundProd!=null){
				return foundProd;
			}
		}
		for (String temp: productsMap.keySet()) {
			ShowProductsDatabase tempProd = productsMap.get(temp);
			if(tempProd.get(uuid)!=null){
				return tempProd.get(uuid);
			}
		}
		return null;
	}
	
	/**
	 * Returns null for any event other than 18; for 18 with an unseen resClass it returns whatever
	 * an empty store gives for key, since the lookup creates one.
	 */
	public List<? extends ApiObjectBase> getShowProducts(int event, String key, String resClass){
		List<? extends ApiObjectBase> showProducts=null;
		ShowProductsDatabase showProdDb=getShowProductsDbObject(event,resClass);
		if(showProdDb!=null){
			showProducts= showProdDb.getShowList(key);
		}
		return showProducts;
	}
	
	public List<? extends ApiObjectBase> getShowProducts(int event, String key){
		List<? extends ApiObjectBase> showProducts=null;
		ShowProductsDatabase showProdDb=getShowProductsDbObject(event);
		if(showProdDb!=null){
			showProducts= showProdDb.getShowList(key);
		}
		return showProducts;
	}
	
	/**
	 * Same store selection as getShowProducts, returning the JSON form held alongside the list.
	 */
	public JSONArray getShowProductsJsonArray(int event, String key, String resClass){
		JSONArray showProductsJsonArray=null;
		ShowProductsDatabase showProdDb=getShowProductsDbObject(event,resClass);
		if(showProdDb!=null){
			showProductsJsonArray= showProdDb.getJsonArray(key);
		}
		return showProductsJsonArray;
	}

	public JSONArray getShowProductsJsonArray(int event, String key){
		JSONArray showProductsJsonArray=null;
		ShowProductsDatabase showProdDb=getShowProductsDbObject(event);
		if(showProdDb!=null){
			showProductsJsonArray= showProdDb.getJsonArray(key);
		}
		return showProductsJsonArray;
	}


	/**
	 * Event 18 stores a new product store under resClass and also makes it the current products
	 * field, which getProductByUuid and clearAllShowDealProvObjs use. Event 23 replaces
	 * productsAll only; other codes are ignored and nothing is announced here.
	 */
	public void setShowProductsDbObject(String tag, String key, int event, String resClass, List<? extends ApiObjectBase> prodList, JSONArray array){
		switch (event) {
			case 18:
				products=new ShowProductsDatabase("resource");
				products.setShowList(tag, key, prodList, array);
				productsMap.put(resClass, products);

				break;
			case 23:
				productsAll=new ShowProductsDatabase("resource");
				productsAll.setShowList(tag, key, prodList, array);
					break;
		}
		return;
	}

	/**
	 * Same as the JSON-carrying overload but without an array, so getShowProductsJsonArray on
	 * these stores depends on how ShowProductsDatabase builds JSON from the list alone.
	 */
	public void setShowProductsDbObject(String tag, String key, int event, String resClass, List<? extends ApiObjectBase> prodList){
		switch (event) {
			case 18:
				products=new ShowProductsDatabase("resource");
				products.setShowList(tag, key, prodList);
				productsMap.put(resClass, products);
				break;
			case 23:
				productsAll=new ShowProductsDatabase("resource");
				productsAll.setShowList(tag, key, prodList);
				break;
		}
		return;
	}
	/**
	 * Reads the event-27 store for one class and uuid pair; any other event gives null.
	 */
	public List<? extends ApiObjectBase> getShowStoreProducts(int event, String key, String resClass,String uuid){
		List<? extends ApiObjectBase> showProducts=null;
		ShowProductsDatabase showProdDb=getShowStoreProductsDbObject(event, resClass,uuid);
		if(showProdDb!=null){
			showProducts= showProdDb.getShowList(key);
		}
		return showProducts;
	}
	
	/**
	 * Despite its name, uuid here becomes the event-28 map key, so it must be the same string that
	 * was passed as resClass to setShowStoreProductsDbObject for event 28.
	 */
	public List<? extends ApiObjectBase> getShowStoreProducts(int event, String key, String uuid){
		List<? extends ApiObjectBase> showProducts=null;
		ShowProductsDatabase showProdDb=getShowStoreProductsDbObject(event,uuid);
		if(showProdDb!=null){
			showProducts= showProdDb.getShowList(key);
		}
		return showProducts;
	}
	
	public JSONArray getShowStoreProductsJsonArray(int event, String key, String resClass, String uuid){
		JSONArray showProductsJsonArray=null;
		ShowProductsDatabase showProdDb=getShowStoreProductsDbObject(event,resClass,uuid);
		if(showProdDb!=null){
			showProductsJsonArray= showProdDb.getJsonArray(key);
		}
		return showProductsJsonArray;
	}

	public JSONArray getShowStoreProductsJsonArray(int event, String key, String uuid){
		JSONArray showProductsJsonArray=null;
		ShowProductsDatabase showProdDb=getShowStoreProductsDbObject(event,uuid);
		if(showProdDb!=null){
			showProductsJsonArray= showProdDb.getJsonArray(key);
		}
		return showProductsJsonArray;
	}


	/**
	 * Store events write into the shared products and productsAll fields as well as
	 * productsStoresMap, so after this call those fields refer to store lists rather than to lists
	 * from events 18 and 23.
	 */
	public void setShowStoreProductsDbObject(String tag, String key, int event, String resClass, String uuid, List<? extends ApiObjectBase> prodList, JSONArray array){
		switch (event) {
		case 27:
			products=new ShowProductsDatabase("resource");
			products.setShowList(tag, key, prodList, array);
			productsStoresMap.put(resClass+":"+uuid, products);
			break;
		case 28:
			productsAll=new ShowProductsDatabase("resource");
			productsAll.setShowList(tag, key, prodList, array);
			productsStoresMap.put(resClass, productsAll);
			break;
		}
		return;
	}

	public void setShowStoreProductsDbObject(String tag, String key, int event, String resClass, String uuid, List<? extends ApiObjectBase> prodList){
		switch (event) {
		case 27:
			products=new ShowProductsDatabase("resource");
			products.setShowList(tag, key, prodList);
			productsStoresMap.put(resClass+":"+uuid, products);
			break;
		case 28:
			productsAll=new ShowProductsDatabase("resource");
			productsAll.setShowList(tag, key, prodList);
			productsStoresMap.put(resClass, productsAll);
			break;
		}
		return;
	}

	
	/**
	 * Tags other than the three listed are ignored, and no listener is notified for keyword
	 * updates.
	 */
	public void setObjectDatabase(String[] keywords, String kwTag){
		switch (kwTag){
			case ("keywords"):
				keywordsDb.set(keywords);
				break;
			case("provider-keywords"):
				providerKeywordsDb.set(keywords);
				break;
			case("customer-keywords"):
				customerKeywordsDb.set(keywords);
				break;
		}
		return;
	}
	
	/**
	 * Unknown tags fall back to the general keywords store instead of returning null.
	 */
	public ShowStringsDatabase getStringsDbOject(String tag){
		switch (tag){
			case ("keywords"):
				return keywordsDb;
			case("provider-keywords"):
				return providerKeywordsDb;
			case("customer-keywords"):
				return customerKeywordsDb;
			default:
				return keywordsDb;
		}
	}

	/**
	 * Area and city maps are stored silently; the three count maps are announced under events 16,
	 * 17 and 26, which displayItemsByEvent turns into notifyNewList calls. Unknown keys are
	 * ignored.
	 */
	public void setObjectDatabase(HashMap<String, Object> hashmap, String key){
		switch (key){
			case ("area"):
				areasDb.set(hashmap);
				break;
			case ("city"):
				citiesDb.set(hashmap);
				break;
			case ("rc-counts"):
				mResClassCountsDb.set(hashmap);
				displayItemsByEvent(16, "rc-counts");
				break;
			case ("product-counts"):
				mProductsCountsDb.set(hashmap);
				displayItemsByEvent(17, "product-counts");
				break;
			case ("provider-counts"):
				mProviderCountsDb.set(hashmap);
				displayItemsByEvent(26, "provider-counts");
				break;
		}
		return;
	}
	
	public ShowStringMapDatabase getProductCountsDb(){
		return mProductsCountsDb;
	}

	public ShowStringMapDatabase getProviderCountsDb(){
		return mProviderCountsDb;
	}
	
	/**
	 * Unknown keys return the resource-class counts store rather than null.
	 */
	public ShowStringMapDatabase getStringMapDbObject(String key){
		switch (key){
			case ("area"):
				return areasDb;
			case ("city"):
				return citiesDb;
			case ("rc-counts"):
				return mResClassCountsDb;
			case ("product-counts"):
				return mProductsCountsDb;
			case ("provider-counts"):
				return mProviderCountsDb;
		}
		return mResClassCountsDb;
	}

	public void setObjectDatabase(ClientProjectData clientProjectData){
		mProjectData = clientProjectData;
	}
	
	public ClientProjectData getClientProjectData(){
		return mProjectData;
	}
	
	public void setObjectDatabase(CAData capData){
		mCAData = capData;
	}
	
	public CAData getCAData(){
		return mCAData;
	}

	/**
	 * On the first call, before any fix has been marked as set, the previous location equals the
	 * new one; afterwards it keeps the location that was current before this call. For example,
	 * with a fix already set at (10, 20), a call with (11, 21) leaves previous at (10, 20) and
	 * current at (11, 21). Preferences store the values as floats, so saved coordinates lose
	 * precision.
	 */
	public void setUserLocation (double longitude, double latitude, boolean syncPref){
		if (!mUserLocationSet){
			userPrevLocation.setLongitude(longitude);
			userPrevLocation.setLatitude(latitude);
		}
		else{
			userPrevLocation.setLongitude(userLocation.getLongitude());
			userPrevLocation.setLatitude(userLocation.getLatitude());
		}
		userLocation.setLongitude(longitude);
		userLocation.setLatitude(latitude);
		if (syncPref){
			PreferencesManager.getInstance().saveLongitude((float)longitude);
			PreferencesManager.getInstance().saveLatitude((float)latitude);
		}
	}
	
	/**
	 * After moving the deal location, the non-custom build updates the group view and asks the
	 * global operation manager to reload the keyword, provider keyword, resource-class count and
	 * product count lists.
	 */
	public void setDealLocation (double longitude, double latitude){
		dealLocation.setLongitude(longitude);
		dealLocation.setLatitude(latitude);

		//refresh the lists that depend on location
		if(!ServerUtility.isCustomApp()){
			if(MainCore.sActivity.groupViewFragment!=null){
				MainCore.sActivity.groupViewFragment.handleLocationUpdate();
			}
			if(ot != null && ot.globalOperMgr!=null){
				ot.globalOperMgr.refreshProviderKeywordsList();
				ot.globalOperMgr.refreshKeywordsList();
				ot.globalOperMgr.refreshResourceClassCounts();
				ot.globalOperMgr.refreshProductCounts();
			}
		}
	}

	/**
	 * Unlike setDealLocation, the manager refreshes here run only when the group view fragment
	 * exists, and the location is not changed.
	 */
	public void refreshDataOnLocationChange(){
		if(!ServerUtility.isCustomApp()) {
			if(MainCore.sActivity.groupViewFragment!=null){
				MainCore.sActivity.groupViewFragment.handleLocationUpdate();
				if (ot != null && ot.globalOperMgr != null) {
					ot.globalOperMgr.refreshProviderKeywordsList();
					ot.globalOperMgr.refreshResourceClassCounts();
					ot.globalOperMgr.refreshKeywordsList();
					ot.globalOperMgr.refreshProductCounts();
				}
			}
		}
	}

	/**
	 * Only the custom build reacts when no location can be set; otherwise this does nothing.
	 */
	public void actionsOnNoSetLocation (){
		if(ServerUtility.isCustomApp()){
			ot.dealListManager.actionsOnNoGeoLocation();
		}
	}


	/**
	 * The user location and the deal location are updated independently, according to two separate
	 * flags. When the deal location follows the city, the city name is recorded and the screen
	 * matching the current app state is refreshed.
	 */
	public void setLocationFromCity(double longitude, double latitude, String area){
		if(ot.locationHandler.isUserLocationCitySet()){
			setUserLocation(longitude, latitude, true);
		}

		if(ot.globalOperMgr.isDealLocationCitySet()){
			setDealLocation(longitude, latitude);
			mAppCityStr = area;
			if(MainActivity.sActivity.getAppState()== AppState.NEAR_BY_DEALS){
				ot.dealListManager.actionsOnSetLocation();
			}else if(MainActivity.sActivity.getAppState()==AppState.NEAR_BY_STORES){
				MainActivity.sActivity.mainFragment.updateData(true);
			}
		}
	}
	
	/**
	 * Each geo fix updates and saves the user location and moves the deal location when that is
	 * driven by geo. Only the first fix also works out the city name and starts the deal list,
	 * area and keyword fetches.
	 */
	public void setUserLocationFromGeo(double longitude, double latitude){
		setUserLocation(longitude, latitude, true);

		if(ot.globalOperMgr.isDealLocationGeoSet()){
			setDealLocation(longitude, latitude);
		}

		// The flag is raised before the city lookup, so a failed lookup is only logged and does
		// not cause the startup fetches to repeat on the next fix.
		if (!mUserLocationSet) {
			mUserLocationSet = true;
			try {
				mAppCityStr = LocationUtility.getCityName(userLocation);
			} catch (Exception e) {
				Log.e("Location",
						"cant find city from userLocation: " + userLocation);
			}
			ot.dealListManager.actionsOnSetLocation();
			ot.globalOperMgr.getAreaList();
			ot.globalOperMgr.getKeywordsList();
			ot.globalOperMgr.getProviderKeywordsList();
		}
	}
		
	/**
	 * Used when starting from saved coordinates: it does nothing once any fix has been marked as
	 * set, and it does not write back to preferences. Here an exception from getCityName is not
	 * caught.
	 */
	public void setUserLocationFromSavedData (double longitude , double latitude){
		if (!mUserLocationSet) {
			setUserLocation(longitude, latitude, false);
			mUserLocationSet = true;
			mAppCityStr = LocationUtility.getCityName(userLocation);
			ot.dealListManager.actionsOnSetLocation();
			ot.globalOperMgr.getAreaList();
			ot.globalOperMgr.getKeywordsList();
			ot.globalOperMgr.getProviderKeywordsList();
		}
	}

	/**
	 * The comparison uses float literals widened to double, so it matches exactly only values that
	 * passed through a float, as the preferences path does. A matching value is overwritten in
	 * place by the last known location when one exists.
	 */
	public Location getUserLocation(){
		// replace the stored default coordinates with the last known location if one is available
		if (userLocation.getLongitude() == 77.630997f && userLocation.getLatitude() == 12.954000f){
			Location l = ot.locationHandler.getLastKnownLocation();
			if (l != null){
				userLocation.setLongitude(l.getLongitude());
				userLocation.setLatitude(l.getLatitude());
			}
		}
		return userLocation;
	}
	
	public Location getDealLocation(){
		return dealLocation;
	}
	
	public Location getUserPrevLocation(){
		return userPrevLocation;
	}
	
	public boolean isUserLocationSet(){
		Log.v("ObjectDatabase", "isUserLocationSet " + mUserLocationSet);
		return mUserLocationSet;
	}
	
	/**
	 * Resolves the search name to coordinates by checking cities first and then areas. Each map
	 * value is read as a Double array holding longitude at index 0 and latitude at index 1. The
	 * "Current Location" marker, or a name found in neither map, falls back to the deal location.
	 */
	public Location getLocationFromSearchCity(){
		String city = getCitySearchName();
		if(!city.equals("Current Location")){
			if(citiesDb!=null&&citiesDb.get()!=null){
				Double[] coord = (Double[]) citiesDb.get().get(city);
				if (coord!=null){
					Location l = new Location("test");
					l.setLongitude(coord[0]);
					l.setLatitude(coord[1]);
					return l;
				}
			}
			if(areasDb!=null&&areasDb.get()!=null){
				Double[] coord = (Double[]) areasDb.get().get(city);
				if (coord!=null){
					Location l = new Location("test");
					l.setLongitude(coord[0]);
					l.setLatitude(coord[1]);
					return l;
				}
			}
		}
		return getDealLocation();
	}

	/**
	 * Passes the app data on to the resource class and subclass databases, so those are refreshed
	 * each time it is stored.
	 */
	public void setObjectDatabase(AppData appData){
		mAppData = appData;
		ot.resClassDatabase.setResourceClassInfo(appData);
		ot.resSubClassDatabase.setResourceSubClassInfo(appData);
	}

	/**
	 * Stores the live data and then asks exactly one UI element to refresh its horizontal scroll.
	 * Product screens take priority, then the stores landing page in the nearby-stores state, then
	 * the group view; a null value is stored but triggers nothing.
	 */
	public void setObjectDatabase(LiveData mLiveData2) {
		mLiveData = mLiveData2;
		if(mLiveData2!=null &&(MainCore.sActivity.getAppState() == AppState.PRODUCTS_ALL
				|| MainActivity.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES)){
			if(MainCore.sActivity.productCategoryGridFragment!=null)
				MainCore.sActivity.productCategoryGridFragment.handleHorizontalScroll();
			if(MainCore.sActivity.productCategoryFragment!=null )
				MainCore.sActivity.productCategoryFragment.handleHorizontalScroll();
		}else if(mLiveData2!=null && ServerUtility.isStoresInLandingPage()
				&& MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES) {
			if (MainCore.sActivity.mainFragment != null)
				MainCore.sActivity.mainFragment.handleHorizontalScroll();
		}else if(mLiveData2!=null && ServerUtility.showGroupInLandingPage()
				&& MainCore.sActivity.groupViewFragment!=null){
			MainCore.sActivity.groupViewFragment.handleHorizontalScroll();
		}
	}

	public LiveData getLiveData(){
		return mLiveData;
	}

	public void setGlobalDealObject(ApiObjectBase curObj){
		deal = curObj;
	}
	
	public void setGlobalProviderObject(ApiObjectBase provObj){
		provider = provObj;
	}
	
	public ApiObjectBase getGlobalDealObject(){
		return deal;
	}
	
	public ApiObjectBase getGlobalProviderObject(){
		return provider;
	}
	
	public int getCurEvent(){
		return mCurEvent;
	}
	
	public void setCurEvent(int event){
		Log.v("setCurEvent", "old Event: " + mCurEvent + ", newEvent: " + event);
		mCurEvent = event;
	}

	public String getCitySearchStr(){
		return mAreaSearchStr;
	}
	
	public void setCitySearchStr(String areaSearchStr){
		mAreaSearchStr = areaSearchStr;
	}
	
	/**
	 * When the search string is the "Current Location" marker and the deal location follows a
	 * city, the app city name is returned instead. For example, a marker value with the city flag
	 * set and mAppCityStr holding a name returns that name.
	 */
	public String getCitySearchName(){
		String retString = mAreaSearchStr;
		if (mAreaSearchStr.equals("Current Location") && ot.globalOperMgr.isDealLocationCitySet()){
				retString = mAppCityStr;
		}
		return retString;
	}
	
	public String getSearchStr(){
		return mKeywordSearchStr;
	}
	
	public void setSearchStr(String searchStr){
		mKeywordSearchStr = searchStr;
	}
	
	/**
	 * Reads the "deal" list from the filter store and returns null for both a missing and an empty
	 * list, so callers need only one null check.
	 */
	public List<Deal> getLastSearchedDeals(){
		List<? extends ApiObjectBase> objList = filterDeals.getShowList("deal");
		if (objList!= null && objList.size() > 0){
			List<Deal> dealList = (List<Deal>)objList;
			return dealList;
		}else{
			return null;
		}
	}

	public String getAppCityStr(){
		return mAppCityStr;
	}
	
	public void setAppCityStr(String areaSearchStr){
		mAppCityStr = areaSearchStr;
	}

	/**
	 * Only the "deal" key is supported. Deals without a resource class list are always kept; deals
	 * that have one are kept only if one entry equals subClass exactly. For example, with subClass
	 * "a", a deal listing ["a","b"] and one with no list are kept, and one listing ["c"] is
	 * dropped.
	 */
	public List<? extends ApiObjectBase> getObjectDatabase(int listType, String key, String subClass) {
		if (!key.equals ("deal")){
			return null;
		}
		List<? extends ApiObjectBase> fullList = getShowDatabase(listType, key);
		if (fullList == null){
			return null;
		}
		List<Deal> retList = new ArrayList<Deal>();
		for (Deal d: (List<Deal>)fullList){
			ResourceClassList rcl = d.getResourceClasses();
			if (rcl != null){
				boolean match = false;
				for (String subc: rcl.getResourceClass()){
					if(subc.equals(subClass)){
						match = true;
						break;
					}
				}
				if(match)
					retList.add(d);
			}else{
				retList.add(d);
			}
		}
		return retList;
	}

	/**
	 * Clears the per-event deal and provider stores, the current products store and the three
	 * keyword stores; the stores not named here keep their contents.
	 */
	public void clearAllShowDealProvObjs() {
		topDeals.clear();
		nearbyStores.clear();
		lastMinDeals.clear();
		onlineDeals.clear();
		specialDeals.clear();
		mostRecentDeals.clear();
		resourceClassDeals.clear();
		products.clear();
		relatedDeals.clear();
		productDeals.clear();
		productStores.clear();
		keywordsDb.clear();
		providerKeywordsDb.clear();
		customerKeywordsDb.clear();
	}

	public void clearProductDeals() {
		if(productDeals!=null)
			productDeals.clear();
	}

	public void clearProductStores() {
		if(productStores!=null)
			productStores.clear();
	}

	public AppData getAppData(){
		return mAppData;
	}
	
	/**
	 * Announces per-class product lists: event 18 passes subCat as the class, and event 23 uses
	 * the classless callback. The key must be "resource", or nothing is sent.
	 */
	public void displayItemsByEvent(int event, String key, String subCat){
		switch(event){
			case 18:
				if(key.equals("resource"))
					notifyNewProductsList(event, subCat);
				break;
			case 23:
				if(key.equals("resource"))
					notifyNewProductsList(event);
				break;
		}
	}

	/**
	 * Store product announcements: event 27 carries both class and subclass, event 28 only the
	 * class; the key must be "resource".
	 */
	public void displayItemsByEvent(int event, String key, String resClass, String resSubClass){
		switch(event){
			case 27:
				if(key.equals("resource"))
					notifyNewStoreProductsList(event,resClass, resSubClass);
				break;
			case 28:
				if(key.equals("resource"))
					notifyNewStoreProductsList(event,resClass);
				break;
		}
	}
	
	/**
	 * Each event code only notifies when the key names the kind of list it carries: "deal" for
	 * deal lists, "provider" for provider lists, "resource" for product lists, or the count map
	 * name for events 16, 17 and 26. Codes not listed here produce no notification.
	 */
	public void displayItemsByEvent(int event, String key){
		switch (event){
			case 1:
			case 2:
			case 3:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 21:
			case 22:
			case 25:
				if (key.equals("deal")){
					if (event == 22){
						notifyNewDealsList(event);
					}else{
						notifyNewDealsList(event);
					}
				}
				break;
			case 19:
				if(key.equals("deal"))
					notifyNewDealsList(event);
				break;
			case 4:
			case 7:
			case 13:
			case 14:
			case 20:
				if(key.equals("provider"))
					notifyNewProvidersList(event);
				break;
			case 18:
			case 23:
				if(key.equals("resource"))
					notifyNewProductsList(event);
				break;
			case 16:
				if(key.equals("rc-counts"))
					notifyNewList(event);
				break;
			case 17:
				if(key.equals("product-counts"))
					notifyNewList(event);
				break;
			case 26:
				if(key.equals("provider-counts"))
					notifyNewList(event);
				break;
		}
	}
	
	/**
	 * Locking on the list serialises registration against notification; the contains check keeps a
	 * listener from being added twice and so called twice per event.
	 */
	public void registerDataListener(DataListener dl){
		synchronized (listenersList) {
			if (listenersList != null &&
					!listenersList.contains(dl))
				listenersList.add(dl);
		}
		return;
	}

	/**
	 * Removing a listener that was never registered has no effect.
	 */
	public void unregisterDataListener(DataListener dl){
		synchronized (listenersList) {
			if (listenersList != null &&
					listenersList.contains(dl))
				listenersList.remove(dl);
		}
		return;
	}
	
	/**
	 * Callbacks run while the list lock is held, over a copy of the list, so a listener that
	 * registers or unregisters from inside a callback does not change the running loop.
	 */
	public void notifyNewList(int type){
		synchronized (listenersList) {
			if (listenersList != null){
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while (li.hasNext()){
					DataListener curList = li.next();
					curList.onNewListAvailable(type);
				}
			}
		}
		return;
	}

	/**
	 * Iterates a copy while holding the lock, as notifyNewList does, so callbacks run on the
	 * notifying thread and one that blocks delays every other notification and registration.
	 */
	public void notifyNewDealsList(int type){
		synchronized (listenersList) {
			if (listenersList !=null) {
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while (li.hasNext()){
					DataListener curList = li.next();
					curList.onNewDealsListAvailable(type);
				}
			}
		}		
		return;
	}
	
	public void notifyNewProvidersList(int type){
		synchronized (listenersList) {
			if (listenersList!=null){
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while(li.hasNext()){
					DataListener curList = li.next();
					curList.onNewProvidersListAvailable(type);
				}
			}
		}
	}
	
	public void notifyNewProductsList(int type){
		synchronized (listenersList) {
			if (listenersList!=null){
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while(li.hasNext()){
					DataListener curList = li.next();
					curList.onNewProductsListAvailable(type);
				}
			}
		}
	}
	
	/**
	 * Same copy-and-iterate pattern as the other notifiers, for product lists tied to one resource
	 * class.
	 */
	public void notifyNewProductsList(int type, String resClass){
		synchronized (listenersList) {
			ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
			while(li.hasNext()){
				DataListener curList = li.next();
				curList.onNewProductsListAvailable(type,resClass);
			}
		}
	}
	
	public void notifyNewStoreProductsList(int type, String resClass){
		synchronized (listenersList) {
			if (listenersList!=null){
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while(li.hasNext()){
					DataListener curList = li.next();
					curList.onNewStoreProductsListAvailable(type,resClass);
				}
			}
		}
	}
	
	public void notifyNewStoreProductsList(int type, String resClass, String resSubClass){
		synchronized (listenersList) {
			ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
			while(li.hasNext()){
				DataListener curList = li.next();
				curList.onNewStoreProductsListAvailable(type,resClass,resSubClass);
			}
		}
	}
	
	/**
	 * Tells every listener that an operation of the given type ended with this status code.
	 */
	public void notifyOperationStopped(int type, int statusCode){
		synchronized (listenersList) {
			if (listenersList!=null){
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while(li.hasNext()){
					DataListener curList = li.next();
					curList.onOperationStopped(type, statusCode);
				}
			}
		}
	}

	/**
	 * Forwards progress for the given type; scrolledMore is passed through unchanged for listeners
	 * to read.
	 */
	public void notifyProgressUpdate(int type, int progress, boolean scrolledMore){
		synchronized (listenersList) {
			if (listenersList!=null){
				ListIterator<DataListener> li = new ArrayList<DataListener>(listenersList).listIterator();
				while(li.hasNext()){
					DataListener curList = li.next();
					curList.onProgressUpdate(type, progress, scrolledMore);
				}
			}
		}	
	}
	
	/**
	 * Callbacks receive only the event code and, for product lists, the class names; listeners
	 * read the data back through this class's getters using the same codes.
	 */
	public static interface DataListener {
		public void onNewListAvailable(int type);
		public void onNewDealsListAvailable(int type);
		public void onNewProvidersListAvailable(int type);
		public void onNewProductsListAvailable(int type);
		public void onNewProductsListAvailable(int type,String resClass);
		public void onNewStoreProductsListAvailable(int type, String resClass);
		public void onNewStoreProductsListAvailable(int type, String resClass, String resSubClass);
		public void onOperationStopped(int type, int statusCode);
		public void onProgressUpdate(int type, int progress, boolean scrolledMore);
	}
	
	/**
	 * Empty implementation of every callback, so a listener can extend it and override only the
	 * events it handles.
	 */
	public static class SimpleDataListener implements DataListener {

		public void onNewListAvailable(int type) {
			return;
		}

		public void onNewDealsListAvailable(int type) {
			return;
		}
	
		public void onNewProvidersListAvailable(int type) {
			return;
		}
		
		@Override
		public void onNewProductsListAvailable(int type) {
			return;
		}
		
		@Override
		public void onNewProductsListAvailable(int type, String resClass) {
			return;
		}
		
		public void onNewStoreProductsListAvailable(int type, String resClass) {
			return;
		}
		
		public void onNewStoreProductsListAvailable(int type, String resClass, String resSubClass) {
			return;
		}
		
		public void onOperationStopped(int type, int statusCode) {
			return;
		}
		
		public void onProgressUpdate(int type, int progress, boolean scrolledMore) {
			return;
		}
	}
}
