/*
 * Caches Deal and Provider objects in two hash maps keyed by their getUuid values. The maps are
 * filled in bulk from lists or one object at a time, and read back by uuid or as whole maps. A
 * later object with the same uuid replaces the earlier entry. The getters return the live maps, so
 * callers share state with this object.
 */
package com.raldavel.database;

import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

public class GlobalDealProvDatabase {
	private  HashMap<String, Deal> globalDealsMap = null;
	private  HashMap<String, Provider> globalProvidersMap = null;
	
public GlobalDealProvDatabase() {
	globalDealsMap = new HashMap<String, Deal>();
	globalProvidersMap = new HashMap<String, Provider>();
	}

public void  fillGlobalDealsMap( List<Deal> obj ) {
	
	if (obj == null) {
		return;
	}
	
	for (Deal deal : obj) {
		globalDealsMap.put(deal.getUuid(), deal);
		}
	}


public void  fillGlobalProvMap( List<Provider> obj ) {
	
	if (obj == null) {
		return;
	}
	
	for (Provider provider : obj) {
		globalProvidersMap.put(provider.getUuid(), provider);
		}
	}

/**
 * Dispatches on name: "deal" fills the deal map and "provider" fills the provider map, while any
 * other name does nothing; the cast relies on the list holding the matching type.
 */
public void setGlobalObjHashMap( String name, List<? extends ApiObjectBase > obj) {
	if (name.equals("deal")) {
		fillGlobalDealsMap((List<Deal>) obj);
}
	if (name.equals("provider")) {
		fillGlobalProvMap((List<Provider>) obj);
}
}


public  HashMap<String, Deal> getGlobalDealHashMap() {
	return globalDealsMap;
	}



public  HashMap<String, Provider> getGlobalProvHashMap() {
	return globalProvidersMap;
	}

public void addToGlobalDealHashMap(Deal obj) {
	globalDealsMap.put(obj.getUuid(), obj);
}

public Deal findDealByUuid(String uuid) {
	// Returns null both when the map is empty and when the uuid is absent.
	if (globalDealsMap != null && globalDealsMap.size() > 0) {
		return globalDealsMap.get(uuid);
	}
	else
		return null;
}

public Provider findProviderByUuid(String uuid) {
	if (globalProvidersMap != null && globalProvidersMap.size() > 0) {
		return globalProvidersMap.get(uuid);
	}
	else
		return null;
}


public void addToGlobalProvHashMap(Provider obj) {
	globalProvidersMap.put(obj.getUuid(), obj);
}

public void addToGlobalProvHashMap(List<Provider> obj) {
	if (obj != null) {
		for (Provider provider : obj) {
			globalProvidersMap.put(provider.getUuid(), provider);
		}
	}
}

/**
 * Empties both maps but keeps the same instances, so maps taken earlier from the getters see the
 * change.
 */
public void clearList() {
	if (globalDealsMap != null)
		globalDealsMap.clear();
	
	if (globalProvidersMap != null)
		globalProvidersMap.clear();

}

}
