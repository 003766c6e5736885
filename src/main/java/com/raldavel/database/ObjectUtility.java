/*
 * Static helpers over the app-wide deal, provider and customer data reached through the
 * ObjectTransporter singleton: uuid lookups in the global hash maps, membership tests, provider
 * resolution for a deal, keyword and category filtering, and orderings by distance, rank, priority
 * and activation date. Most orderings build a new list by insertion, while getDealsByPriority
 * sorts and changes the caller's list. The rating and first-save helpers read and write maps and
 * the customer object held by the user local database, so their answers depend on earlier calls.
 */
package com.raldavel.database;

import android.util.Log;

import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import garlerix.api.ObjectReference;
import garlerix.api.types.Customer;
import garlerix.api.types.CustomerDealLinkData;
import garlerix.api.types.Deal;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.Provider;

public class ObjectUtility {

	/**
	 * True only when the map has the key, even if that key maps to null; a null map gives false.
	 */
	public static boolean isDealUuidPresent(String curDealUuid, HashMap<String, Deal> compDealHashMap) {
		if (null == compDealHashMap) {
			return false;
		} else if (compDealHashMap.containsKey(curDealUuid)) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike isDealUuidPresent, this needs a non-null value stored under the deal's uuid; a null
	 * deal, uuid or map gives false.
	 */
	public static boolean isDealObjectPresent(Deal curDealObject, HashMap<String, Deal> compDealHashMap) {
		if (null == compDealHashMap || null == curDealObject || curDealObject.getUuid() == null || compDealHashMap.get(curDealObject.getUuid()) == null) {
			return false;
		}
		return true;
	}

	public static boolean isProvObjectPresent(Provider curProvObject, HashMap<String, Provider> compProvHashMap) {
		if (null == compProvHashMap || null == curProvObject || curProvObject.getUuid() == null || compProvHashMap.get(curProvObject.getUuid()) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Linear scan comparing uuids, not object identity; every list element must have a non-null
	 * uuid because equals is called on it.
	 */
	public static boolean isDealObjectPresent(Deal curDealObject, List<Deal> compDealList) {
		if (null == compDealList || null == curDealObject || curDealObject.getUuid() == null) {
			return false;
		}

		for (Deal cmpDeal : compDealList) {
			if (cmpDeal.getUuid().equals(curDealObject.getUuid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Provider counterpart of the list-based deal check, with the same uuid comparison and the
	 * same need for non-null uuids on list elements.
	 */
	public static boolean isProvObjectPresent(Provider curProvObject, List<Provider> compProvList) {
		if (null == compProvList || null == curProvObject || curProvObject.getUuid() == null) {
			return false;
		}

		for (Provider cmpProv : compProvList) {
			if (cmpProv.getUuid().equals(curProvObject.getUuid())) {
				return true;
			}
		}
		return false;
	}

	public static List<String> getCategories() {
		return ObjectTransporter.getObjectTransporter().resClassDatabase
				.getResourceClasses();
	}

	public static Deal getProductFromUuid(String uuid) {
		return ObjectTransporter.getObjectTransporter().objectDatabase
				.getProductByUuid(uuid);
	}

	/**
	 * A null map gives null instead of an exception, and a missing key also gives null.
	 */
	public static Deal getDealFromUuid(String uuid,
			HashMap<String, Deal> globalDealHashMap) {
		if (globalDealHashMap == null) {
			return null;
		}
		return globalDealHashMap.get(uuid);
	}

	public static Provider getProviderFromUuid(String uuid,
			HashMap<String, Provider> globalProvHashMap) {
		if (globalProvHashMap == null) {
			return null;
		}
		return globalProvHashMap.get(uuid);
	}

	/**
	 * //This is use to get the nearest provide object from deal object
	 * 
	 * @param dealObject
	 * @return
	 */
	public static List<Provider> getProvidersFromDeal(Deal dealObject) {
		// Returns null for a scope of exactly "Online" and for a deal that is neither online-only
		// nor has geo points; otherwise returns a list with at most one entry.
		List<Provider> providerList = null;
		// This is the case if the deal is online deal or this is deal in online
		// mode.
		if ((dealObject.getScope() != null)
				&& (dealObject.getScope().compareTo("Online")) == 0) {
			return providerList;
		}
		// The empty branch means only online-only deals or deals with at least one geo point go
		// on; every other deal yields null.
		if (Utils.isOnlineDealOnly(dealObject)
				|| (dealObject.getLocations() != null
						&& dealObject.getLocations().getGeoPoints() != null && dealObject
						.getLocations().getGeoPoints().size() != 0)) {
		} else {
			return null;
		}
		providerList = new ArrayList<Provider>();
		// An online-only deal with an online provider uuid skips the geo points and gets a
		// one-element list holding whatever the lookup returns.
		HashMap<String, Provider> globalProvHashMap = ObjectTransporter
				.getObjectTransporter().globalDatabase.getGlobalProvHashMap();
		// This is the case if the deal is only Online deal with associated
		// provider uuid
		if (Utils.isOnlineDealOnly(dealObject)
				&& dealObject.getOnlineProviderUuid() != null) {
			// we just add the specific online provider based on uuid
			providerList.add(getProviderFromUuid(
					dealObject.getOnlineProviderUuid(), globalProvHashMap));
			return providerList;
		}
		// Reached by an online-only deal with no online provider uuid and no geo points, which
		// gets an empty list rather than null.
		if (!isDealLocationInfoValid(dealObject)) {
			return providerList;
		}
		// Geo points are taken in stored order, and points with a blank uuid or an unknown
		// provider are skipped. The first provider found in the global map ends the loop.
		for (GeoPoint webGeoPoint : dealObject.getLocations().getGeoPoints()) {
			String provUuid = webGeoPoint.getProviderUuid();
			if (!Utils.isValidString(provUuid)) {
				continue;
			}
			Provider curProvider = getProviderFromUuid(provUuid,
					globalProvHashMap);
			if (null == curProvider) {
				Log.v("GetNearProv",
						"Didn't Find the nearest provider from GeoUUID: " + provUuid);
			} else {
				// If you have found the nearest provider, just return it
				providerList.add(curProvider);
				break;
			}
		}
		return providerList;
	}

	/**
	 * //This is use to get the deal object from provider object
	 * 
	 * @param provObject
	 * @return
	 */
	public static List<Deal> getDealsFromProvider(Provider provObject) {
		// Collect every active deal referenced by the provider's back refs.
		if (provObject.getDealBackRefs() == null) {
			return null;
		}
		// A provider with no back refs gives null, but back refs that match nothing give an empty
		// list.
		List<Deal> dealList = new ArrayList<Deal>();
		HashMap<String, Deal> globalDealHashMap = ObjectTransporter
				.getObjectTransporter().globalDatabase.getGlobalDealHashMap();
		for (int i = 0; i < provObject.getDealBackRefs().size(); i++) {
			String curDealUuid = provObject.getDealBackRefs().get(i).getUuid();
			if (null != curDealUuid) {
				Deal curDeal = getDealFromUuid(curDealUuid,
						globalDealHashMap);
				// A deal with no state counts as active, and any state other than "Active"
				// excludes it. Back refs whose uuid is null or missing from the global map are
				// skipped.
				if (curDeal != null
						&& (curDeal.getState() == null || curDeal.getState()
								.compareTo("Active") == 0)) {
					dealList.add(curDeal);
				}
			}
		}
		return dealList;
	}

	/**
	 * //This is use to get deal object from uuid
	 * 
	 * @param uuid
	 * @return
	 */
	public static Deal getDealFromUuid(String uuid) {
		// The two log messages tell a missing or empty global map apart from a uuid that is simply
		// absent, and both cases return null.
		Deal dealObject = null;
		HashMap<String, Deal> globalDealHashMap = ObjectTransporter
				.getObjectTransporter().globalDatabase.getGlobalDealHashMap();
		if ((null != globalDealHashMap) && (globalDealHashMap.size() > 0)) {
			dealObject = getDealFromUuid(uuid, globalDealHashMap);
			if (null != dealObject) {
				return dealObject;
			}
			Log.v("Deal-Req-Event", "No Deal object for uuid " + uuid);
		} else {
			Log.v("Deal-Req-Event", "No search Deal list for the uuid " + uuid);
		}
		return null;
	}

	/**
	 * //This is use to get provider object from uuid
	 * 
	 * @param uuid
	 * @return
	 */
	public static Provider getProviderFromUuid(String uuid) {
		// Provider counterpart of the one-argument deal lookup, with the same logging for an empty
		// map and for a missing uuid.
		Provider provObject = null;
		HashMap<String, Provider> globalProvHashMap = ObjectTransporter
				.getObjectTransporter().globalDatabase.getGlobalProvHashMap();
		if ((null != globalProvHashMap) && (globalProvHashMap.size() > 0)) {
			provObject = getProviderFromUuid(uuid, globalProvHashMap);
			if (null != provObject) {
				return provObject;
			}
			Log.v("Prov-Req-Event", "No Prov object for uuid " + uuid);
		} else {
			Log.v("Prov-Req-Event", "No Prov search list for the uuid " + uuid);
		}
		return null;
	}

	/**
	 * //This is use to check the deal is present in the saved deal list or not
	 * 
	 * @param dealObj
	 * @return
	 */
	public static boolean isDealInSavedList(Deal dealObj) {
		ObjectTransporter objectTransporter = ObjectTransporter
				.getObjectTransporter();
		ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
		// The saved list is whatever the object database returns for phase 3 and type "deal";
		// membership is tested by uuid.
		List<Deal> savedDealList = (List<Deal>) objectDatabase
				.getShowDatabase(3, "deal");
		return ObjectUtility.isDealObjectPresent(dealObj, savedDealList);
	}

	/**
	 * ///This is use to check the provider is present in the FavStores list or
	 * not
	 * 
	 * @param provObj
	 * @return
	 */
	public static boolean isProviderInFavStoresList(Provider provObj) {
		ObjectTransporter objectTransporter = ObjectTransporter
				.getObjectTransporter();
		ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
		// Favourite stores come from phase 7 of type "provider" and are matched by uuid.
		List<Provider> favProvList = (List<Provider>) objectDatabase
				.getShowDatabase(7, "provider");
		return ObjectUtility.isProvObjectPresent(provObj, favProvList);
	}

	/**
	 * This is use to get the nearest provider with using the deal object.
	 * 
	 * @param dealObject
	 * @param numPoints
	 * @param globalProvHashMap
	 * @return
	 */
	private static Provider getNearestAvailableProvider(Deal dealObject,
			int numPoints, HashMap<String, Provider> globalProvHashMap) {
		// An online deal (scope "Online" or isOnline equal to 1) is answered from its provider
		// references before any geo point is read. The first reference wins; otherwise the online
		// provider uuid is resolved through the one-argument overload. An online deal with neither
		// falls through to the geo search.
		Provider curProvider = null;
		if (((dealObject.getScope() != null) && ((dealObject.getScope()
				.compareTo("Online")) == 0))
				|| (dealObject.getIsOnline() != null && dealObject.getIsOnline()
						.intValue() == 1)) {
			// This is the case if the deal is online deal or this is deal in
			// online mode. So just try to look into provider list of the deal.
			if (null != dealObject.getProvider()
					&& !dealObject.getProvider().isEmpty()) {
				curProvider = getProviderFromUuid(dealObject.getProvider()
						.get(0).getUuid(), globalProvHashMap);
				return curProvider;
			} else if (null != dealObject.getOnlineProviderUuid()) {
				curProvider = getProviderFromUuid(dealObject
						.getOnlineProviderUuid());
				return curProvider;
			}
		}

		if (dealObject.getLocations() == null
				|| dealObject.getLocations().getGeoPoints() == null
				|| dealObject.getLocations().getGeoPoints().size() == 0) {
			return null;
		}
		// Take the first geo point whose provider is known.
		for (int i = 0; i < numPoints; i++) {
			// Scans the first numPoints geo points, and numPoints must not exceed their count;
			// getNearestProvider passes the full size. The first provider found is kept, and if
			// none is found the result is null because each miss leaves curProvider null.
			String provUuid = dealObject.getLocations().getGeoPoints().get(i)
					.getProviderUuid();
			curProvider = getProviderFromUuid(provUuid, globalProvHashMap);
			if (null != curProvider) {
				break;
			}
		}// end of the nearest provider finding
		return curProvider;
	}

	/**
	 * This is use to get the nearest provider with using the deal object.
	 * 
	 * @param dealObject
	 * @return
	 */
	public static Provider getNearestProvider(Deal dealObject) {
		Provider curProvider = null;
		ObjectTransporter objectTransporter = ObjectTransporter
				.getObjectTransporter();
		ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
		int numPoints = 0;
		// A deal with geo points goes through getNearestAvailableProvider, so an online deal that
		// also has geo points still prefers its provider reference there. A deal without geo
		// points is resolved only if it is online; any other deal yields null.
		if (dealObject.getLocations() != null
				&& dealObject.getLocations().getGeoPoints() != null
				&& dealObject.getLocations().getGeoPoints().size() != 0) {
			numPoints = dealObject.getLocations().getGeoPoints().size();
			HashMap<String, Provider> globalProvHashMap = objectTransporter
					.globalDatabase.getGlobalProvHashMap();
			curProvider = getNearestAvailableProvider(dealObject, numPoints,
					globalProvHashMap);
			return curProvider;
		} else if (((dealObject.getScope() != null) && ((dealObject.getScope()
				.compareTo("Online")) == 0))
				|| (dealObject.getIsOnline() != null && dealObject.getIsOnline()
						.intValue() == 1)) {
			if (null != dealObject.getProvider()
					&& !dealObject.getProvider().isEmpty()) {
				curProvider = getProviderFromUuid(dealObject.getProvider()
						.get(0).getUuid(), objectTransporter
						.globalDatabase.getGlobalProvHashMap());
				return curProvider;
			} else if (null != dealObject.getOnlineProviderUuid()) {
				curProvider = getProviderFromUuid(dealObject
						.getOnlineProviderUuid(), objectTransporter
						.globalDatabase.getGlobalProvHashMap());
				return curProvider;
			}
		}
		return curProvider;
	}

	// Find the deals from the database matching the key
	public static List<Deal> find(int phase, String objType, String key) {
		// Only the "deal" type is handled and other types return null. A missing list or a blank
		// key returns an empty list.
		if (objType.equals("deal")) {
			ObjectTransporter objectTransporter = ObjectTransporter
					.getObjectTransporter();
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			List<Deal> objList = null;
			objList = (List<Deal>) objectDatabase.getShowDatabase(phase,
					objType);
			List<Deal> retObjList = new ArrayList<Deal>();
			if (objList == null || !Utils.isValidString(key)) {
				return retObjList;
			}
			// Lower-casing both sides makes this a case-insensitive substring match. A deal is
			// kept when its summary, description or business name contains the key.
			key = key.toLowerCase();
			for (Deal aObj : objList) {
				if ((aObj.getSummary() != null && aObj.getSummary()
						.toLowerCase().contains(key))
						|| (aObj.getDescription() != null && aObj
								.getDescription().toLowerCase().contains(key))
						|| (aObj.getBusinessName() != null && aObj
								.getBusinessName().toLowerCase()
								.contains(key))) {
					retObjList.add(aObj);
				}
			}
			return retObjList;
		} else {
			return null;
		}
	}

	/**
	 * A deal with no categories always passes. A deal with categories passes when at least one of
	 * them is not unselected; for example, categories [A, B] with A unselected pass because of B.
	 * With no unselected set or a null list, the input list comes back unfiltered.
	 */
	public static List<Deal> getDealsBySelectedCategories(List<Deal> dealList) {
		List<Deal> filteredDealList = new ArrayList<Deal>();
		PreferencesManager preferencesManager = PreferencesManager
				.getInstance();
		Set<String> unselectedCategories = preferencesManager
				.getUnSelectedCategories();
		if (unselectedCategories == null || dealList == null) {
			return dealList;
		}
		for (Deal curObj : dealList) {
			if (curObj.getResourceClasses() == null
					|| !Utils.isValidStringList(curObj.getResourceClasses()
							.getResourceClass())) {
				filteredDealList.add(curObj);
				continue;
			}
			for (String resClass : curObj.getResourceClasses()
					.getResourceClass()) {
				if (!unselectedCategories.contains(resClass)) {
					filteredDealList.add(curObj);
					break;
				}
			}
		}
		return filteredDealList;
	}

	public static boolean isDealLocationInfoValid(Deal curObj) {
		return (curObj.getLocations() != null
				&& curObj.getLocations().getGeoPoints() != null && curObj
				.getLocations().getGeoPoints().size() != 0);
	}

	/**
	 * Builds the result by insertion, so each deal goes before the first placed deal that is
	 * strictly farther away and equal distances keep their input order. The distance of each
	 * placed deal is recomputed on every comparison.
	 */
	public static List<Deal> getDealsByDistance(List<Deal> input) {

		if (null == input || input.size() <= 1) {
			return input;
		}

		List<Deal> retDealByDistList = new ArrayList<Deal>();
		int size = input.size();
		List<String> provUuidList = new ArrayList<String>();

		for (int slot = 0; slot < size; slot++) {

			Deal dealObj = input.get(slot);
			double distance = MathUtility
					.getNearestDistanceForDeal(dealObj);
			// Fill up the list wrt distance under dealByDist list...

			if (isDealLocationInfoValid(dealObj)) {
				// Only the provider of the first geo point is checked. A provider uuid that is not
				// known locally is collected once for a single batch request.
				String provUuid = dealObj.getLocations().getGeoPoints().get(0)
						.getProviderUuid();
				if (getProviderFromUuid(provUuid) == null
						&& !provUuidList.contains(provUuid)) {
					provUuidList.add(provUuid);
				}
			} else if (Utils.isOnlineDealOnly(dealObj)) {
				if (dealObj.getOnlineProviderUuid() != null
						&& getProviderFromUuid(dealObj.getOnlineProviderUuid()) == null
						&& !provUuidList.contains(dealObj
								.getOnlineProviderUuid())) {
					provUuidList.add(dealObj.getOnlineProviderUuid());
				}
			}

			boolean isIn = false;
			// Example: with placed distances [2, 5], a new deal at 5 is appended to give [2, 5,
			// 5], because neither placed value is greater; a deal at 3 would go in at index 1.
			for (int i = 0, n = retDealByDistList.size(); i < n; i++) {
				double dbdVal = MathUtility
						.getNearestDistanceForDeal(retDealByDistList.get(i));
				if (dbdVal > distance) {
					isIn = true;
					retDealByDistList.add(i, input.get(slot));
					break;
				}
			}

			if (!isIn) {
				retDealByDistList.add(input.get(slot));
			}
		}

		// Request the providers that are not yet known locally.
		if (provUuidList.size() > 0) {
			// One server read of type "provider" asks for all collected uuids and passes along the
			// object database's current event.
			ObjectTransporter objectTransporter = ObjectTransporter
					.getObjectTransporter();
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			objectTransporter.serverRead.serverInterfaceRead("", "provider",
					4, objectDatabase.getCurEvent(),
					provUuidList);
		}

		List<Deal> dealList = new ArrayList<Deal>();
		List<Deal> sponsoredDealList = new ArrayList<Deal>();
		// Sponsored or sticky deals (a flag equal to 1) move to the front as a block, and both
		// groups keep their distance order.
		for (int i = 0; i < retDealByDistList.size(); i++) {
			Deal dealObj = retDealByDistList.get(i);
			if ((dealObj.getIsSponsored() != null && dealObj.getIsSponsored()
					.intValue() == 1)
					|| (dealObj.getIsSticky() != null && dealObj.getIsSticky()
							.intValue() == 1)) {
				sponsoredDealList.add(dealObj);
			} else {
				dealList.add(dealObj);
			}
		}
		sponsoredDealList.addAll(dealList);
		return sponsoredDealList;
	}

	/**
	 * Maps null to 0 so rank comparisons treat a missing rank as zero.
	 */
	public static int getIntValue(Integer value) {
		if (value == null) {
			return 0;
		}
		return value.intValue();
	}

	/**
	 * Orders by rank from highest to lowest: each deal goes before the first placed deal of
	 * strictly lower rank, so ties keep input order. For example, ranks 2a, 5, 2b give 5, 2a, 2b,
	 * and a null rank counts as 0.
	 */
	public static List<Deal> getDealsByRank(List<Deal> srcDealList) {

		if (null == srcDealList || srcDealList.size() <= 1) {
			return srcDealList;
		}

		List<Deal> dealsByRank = new ArrayList<Deal>();
		int size = srcDealList.size();
		dealsByRank.add(srcDealList.get(0));

		for (int i = 1; i < size; i++) {
			int rank = getIntValue(srcDealList.get(i).getRank());
			boolean isIn = false;
			for (int j = 0, n = dealsByRank.size(); j < n; ++j) {
				int rankValue = getIntValue(dealsByRank.get(j).getRank());
				if (rankValue < rank) {
					isIn = true;
					dealsByRank.add(j, srcDealList.get(i));
					break;
				}
			}
			if (!isIn) {
				dealsByRank.add(srcDealList.get(i));
			}
        }

        return dealsByRank;
	}

	public static List<Deal> getDealsByPriority(List<Deal> dealList) {

		if (dealList == null || dealList.size() <= 1) {
			return dealList;
		}

		// Writes 1000 into every deal that has no priority, and this change stays on the Deal
		// objects. Collections.sort then orders the caller's own list ascending and keeps equal
		// priorities in their input order.
		for (Deal neutralObj : dealList) {
			if (neutralObj.getResourcePriority() == null) {
				neutralObj.setResourcePriority(1000);
			}
		}

		Collections.sort(dealList, new Comparator<Deal>() {
			public int compare(Deal neutral1, Deal neutral2) {
				return neutral1.getResourcePriority().compareTo(
						neutral2.getResourcePriority());
			}
		});
		return dealList;
	}

	/**
	 * Ascending by provider distance with the same insertion rule as getDealsByDistance, so each
	 * provider goes before the first strictly farther one and ties keep input order.
	 */
	public static List<Provider> getProvidersByDistance(List<Provider> input) {

		if (null == input || input.size() <= 1) {
			return input;
		}

		List<Provider> retProvByDistList = new ArrayList<Provider>();
		int size = input.size();

		retProvByDistList.add(input.get(0));

		for (int slot = 1; slot < size; slot++) {
			double distance = MathUtility
					.getDistanceForProvider(input.get(slot));
			// Fill up the list wrt distance under provByDist list...
			boolean isIn = false;
			for (int i = 0, n = retProvByDistList.size(); i < n; i++) {
				double dbdVal = MathUtility
						.getDistanceForProvider(retProvByDistList.get(i));
				if (dbdVal > distance) {
					isIn = true;
					retProvByDistList.add(i, input.get(slot));
					break;
				}
			}

			if (!isIn) {
				retProvByDistList.add(input.get(slot));
			}
		}
		return retProvByDistList;
	}

	/**
	 * Uses the first customer deal reference with this uuid and non-null attributes. No customer,
	 * no references, no match or a null rating all give 0.
	 */
	public static int getDealLinkRating(String uuid) {
		UserLocalDatabase userLocalDatabase = ObjectTransporter
				.getObjectTransporter().userLocalDatabase;
		Customer curUser = userLocalDatabase.getCustObj();
		if (curUser == null || curUser.getDeal() == null) {
			return 0;
		}
		for (ObjectReference<CustomerDealLinkData> curDealRef : curUser
				.getDeal()) {
			if (curDealRef == null || curDealRef.getUuid() == null
					|| !curDealRef.getUuid().equals(uuid)
					|| curDealRef.getAttr() == null) {
				continue;
			}
			// Found the deal in the customer list.Return the rating value.
			if (curDealRef.getAttr().getRating() == null) {
				return 0;
			}
			return curDealRef.getAttr().getRating();
		}

		return 0;
	}

	/**
	 * Used as a comparator, this puts later activation times first. Times must match the
	 * minute-precision pattern yyyy-MM-dd HH:mm; if either fails to parse, the deals compare as
	 * equal (0) and the stack trace is printed.
	 */
	public static int compareByDate(Deal dealObj1, Deal dealObj2) {
		// Orders the later activated deal first.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date1 = sdf.parse(dealObj1.getActivatedTime());
			Date date2 = sdf.parse(dealObj2.getActivatedTime());
			return date2.compareTo(date1);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Null totals start at 0. The map holds this user's last rating per deal uuid, so the deal's
	 * totals change by a first rating or by the difference from the old one.
	 */
	public static void setDealRatingLocal(Deal deal, int value) {
		HashMap<String, Integer> dealRatingMap = ObjectTransporter
				.getObjectTransporter().userLocalDatabase.getRatingDealMap();
		if (deal.getUserRating() == null) {
			deal.setUserRating(0);
		}
		if (deal.getUsersRated() == null) {
			deal.setUsersRated(0);
		}
		Integer oldRating = dealRatingMap.get(deal.getUuid());
		// Example: with userRating 10 and usersRated 3, a first rating of 4 gives 14 and 4. A
		// later rating of 2 applies an update of -2, giving 12, and the user count stays 4.
		if (oldRating == null) {
			deal.setUserRating(deal.getUserRating() + value);
			deal.setUsersRated(deal.getUsersRated() + 1);

		} else {
			int update = value - oldRating;
			Log.v("setDealRatingLocal", "oldRating: " + oldRating + " new: "
					+ value + " update: " + update);
			deal.setUserRating(deal.getUserRating() + update);
		}
		Log.v("setDealRatingLocal", "UserRating: " + deal.getUserRating()
				+ "No.of users rated: " + deal.getUsersRated());
		Log.v("setDealRatingLocal", "Updating deal: " + deal.getUuid()
				+ " with rating: " + value);
		// Storing the latest value lets the next call apply only the difference.
		dealRatingMap.put(deal.getUuid(), value);
	}

	/**
	 * Returns the value last stored by setDealRatingLocal for this uuid, or 0 if there is none.
	 */
	public static int getDealRatingLocal(Deal deal) {
		HashMap<String, Integer> dealRatingMap = ObjectTransporter
				.getObjectTransporter().userLocalDatabase.getRatingDealMap();
		Integer rating = dealRatingMap.get(deal.getUuid());
		if (rating != null) {
			Log.v("getDealRatingLocal", "deal: " + deal.getUuid()
					+ " has rating: " + rating);
			return rating;
		} else {
			return 0;
		}
	}

	/**
	 * Uses the same matching rule as getDealLinkRating but returns the attributes object itself,
	 * or null.
	 */
	public static CustomerDealLinkData getCustomerDealLinkData(String uuid) {
		UserLocalDatabase userLocalDatabase = ObjectTransporter
				.getObjectTransporter().userLocalDatabase;
		Customer curUser = userLocalDatabase.getCustObj();
		if (curUser == null || curUser.getDeal() == null) {
			return null;
		}
		for (ObjectReference<CustomerDealLinkData> curDealRef : curUser
				.getDeal()) {
			if (curDealRef == null || curDealRef.getUuid() == null
					|| !curDealRef.getUuid().equals(uuid)
					|| curDealRef.getAttr() == null) {
				continue;
			}
			// Found the deal in the customer list.Return the data.
			return curDealRef.getAttr();
		}
		return null;
	}

	public static boolean addCustomerDealLinkData(Deal deal,
			CustomerDealLinkData cdld) {
		Customer curUser = ObjectTransporter.getObjectTransporter().userLocalDatabase
				.getCustObj();
		// With no customer loaded, nothing is changed and the method returns false.
		if (curUser == null) {
			return false;
		}
		curUser.addDeal(deal, cdld);
		// Fill in the reference that was just appended for this deal.
		List<ObjectReference<CustomerDealLinkData>> curList = curUser.getDeal();
		// Assumes addDeal appends the new reference at the end of the customer's deal list. That
		// last entry is then filled with the deal's fq name list, the link data and the deal's
		// uuid.
		curList.get(curList.size() - 1).setReference(deal.fqNameToList(),
				cdld, null, deal.getUuid());
		return true;
	}

	/**
	 * Returns the isFirstTimeSave attribute of the first matching reference, and 0 when there is
	 * no customer, no match or no value.
	 */
	private static int getDealFirstTimeSaveAttrValue(
			UserLocalDatabase userLocalDatabase, String uuid) {
		Customer curUser = userLocalDatabase.getCustObj();
		if (curUser == null || curUser.getDeal() == null) {
			return 0;
		}
		for (ObjectReference<CustomerDealLinkData> curDealRef : curUser
				.getDeal()) {
			if (curDealRef == null || curDealRef.getUuid() == null
					|| !curDealRef.getUuid().equals(uuid)
					|| curDealRef.getAttr() == null) {
				continue;
			}
			// Found the deal in the customer list.Return the value.
			if (curDealRef.getAttr().getIsFirstTimeSave() == null) {
				return 0;
			}
			return curDealRef.getAttr().getIsFirstTimeSave();
		}
		return 0;
	}

	/**
	 * Answers and records in one step: the first call for a deal puts it in the first-time-saved
	 * map, so every later call returns false. The first call returns true unless the customer link
	 * data already marks isFirstTimeSave as 1.
	 */
	public static boolean isDealSavedFirstTimeAndSave(Deal deal) {
		UserLocalDatabase userLocalDatabase = ObjectTransporter
				.getObjectTransporter().userLocalDatabase;
		HashMap<String, Deal> firstTimeSavedDealList = userLocalDatabase
				.getFirstTimeSavedDealList();
		if (ObjectUtility.isDealObjectPresent(deal, firstTimeSavedDealList)) {
			return false;
		}
		firstTimeSavedDealList.put(deal.getUuid(), deal);
		return (getDealFirstTimeSaveAttrValue(userLocalDatabase, deal.getUuid()) != 1);
	}

	/**
	 * Read-only variant that gives the same answer but records nothing, so repeated calls agree.
	 */
	public static boolean isDealSavedFirstTime(String uuid) {
		UserLocalDatabase userLocalDatabase = ObjectTransporter
				.getObjectTransporter().userLocalDatabase;
		if (ObjectUtility.isDealUuidPresent(uuid,
				userLocalDatabase.getFirstTimeSavedDealList())) {
			return false;
		}
		return (getDealFirstTimeSaveAttrValue(userLocalDatabase, uuid) != 1);
	}

	public static List<String> getUserSelectedCategoriesList() {
		ResourceClassDatabase resClassDatabase = ObjectTransporter
				.getObjectTransporter().resClassDatabase;
		Set<String> unSelectedCategories = PreferencesManager.getInstance()
				.getUnSelectedCategories();
		List<String> allCategories = resClassDatabase.getResourceClasses();
		// Returns null both when no categories are loaded and when nothing is unselected, instead
		// of the full list. Otherwise it returns the selected categories in the rank order held by
		// the resource class database.
		if (!Utils.isValidStringList(allCategories)
				|| unSelectedCategories == null
				|| unSelectedCategories.size() == 0) {
			return null;
		}
		List<String> retCategories = new ArrayList<String>();
		for (String resClass : allCategories) {
			if (!unSelectedCategories.contains(resClass)) {
				retCategories.add(resClass);
			}
		}
		return retCategories;
	}
}
