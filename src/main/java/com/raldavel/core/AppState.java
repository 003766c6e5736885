/*
 * Lists the screen states the app can be in, plus nested Location and SortBy enums. isPrimary
 * decides which states count as top-level listing screens, reading the landing-page settings from
 * ServerUtility for custom apps. isFromSideBar widens that set with further side-menu states. Both
 * are recomputed on every call, so their answers follow any change in ServerUtility's settings.
 */
package com.raldavel.core;

import com.raldavel.util.ServerUtility;

public enum AppState {
	NEAR_BY_DEALS,
	SPECIAL_DEALS,
	ONLINE_DEALS,
	NEAR_BY_STORES,
	LAST_MINUTE_DEALS,
	SAVED_DEALS,
	FAVORITE_STORES,
	NOTIFICATIONS,
	CATEGORIES,
	PRODUCT_CATEGORIES,
	SETTINGS,
	ABOUT,
	CATEGORY_DEALS,
	APPOINTMENT,
	MY_REWARDS,
	CART,
	PAST_ORDERS,
	DEAL_DETAILS,
	STORE_DETAILS,
	CATEGORY_PRODUCTS,
	SEARCH,
	PRODUCT_DETAILS,
	CHECKOUT,
	MERCHANT,
	ORDER_SUMMARY,
	VIRTUAL_TOUR,
	TEAM,
	PRODUCTS_ALL,
	EVENTS,
	CHECKLISTS_APPLICATIONS,
	LOGIN,
	POST_DEAL,
	GROUP_VIEW,
	APP_INSTALL,
	SERVICE_REQUEST,
    ATTRACTIONS,
    TRAVELS,
    WIFI,
    CHECKIN,
    MY_BOOKING,
    CHECKEDOUT,
    SMS,
    CUSTOM_PAYMENT,
    SHOW_CUSTOMERS,
    ADD_CUSTOMER,
    QUERY_ORDER,
    QUERY_CUSTOMER,
    INVENTORY_LIST,
    INVENTORY_ITEM_VIEW,
    PURCHASE_BY_ATTACHMENT,
    STORES_MAP_VIEW,
    STORES_BY_CATEGORY,
    CHANGE_CITY,
    VIEW_ORDERS;
	
	public enum Location {
		PENDING,
		GEO_SET,
		CITY_SET
	}
	
	public enum SortBy {
		BY_RANK,
		BY_DISTANCE,
		BY_TIME
	}

    /*
     * Custom apps have a single primary state, chosen by the configured landing page;
     * other apps treat every main listing state as primary.
     */
	public boolean isPrimary() {
		// The checks run in order and the first true flag wins; if none is set, PRODUCTS_ALL is
		// the only primary state. For example, with stores on the landing page and no group view,
		// only NEAR_BY_STORES returns true.
		if (ServerUtility.isCustomApp()) {
            if (ServerUtility.showGroupInLandingPage()) {
                return (this == GROUP_VIEW);
            } else if (ServerUtility.isStoresInLandingPage()) {
                return (this == NEAR_BY_STORES);
            } else if (ServerUtility.isStoresMapInLandingPage()) {
                return (this == STORES_MAP_VIEW);
            } else if (ServerUtility.isProductCatInLandingPage()) {
                return (this == PRODUCT_CATEGORIES);
            } else if (ServerUtility.showGroupInLandingPage()) {
                return (this == GROUP_VIEW);
            } else {
                return (this == PRODUCTS_ALL);
            }
        }
        // Outside custom apps, twelve states count as primary.
        return (this == NEAR_BY_DEALS  ||
			this == SPECIAL_DEALS  ||
			this == ONLINE_DEALS  ||
			this == NEAR_BY_STORES  ||
			this == LAST_MINUTE_DEALS  ||
			this == SAVED_DEALS  ||
			this == FAVORITE_STORES  ||
			this == PRODUCT_CATEGORIES  ||
			this == CART  ||
			this == PAST_ORDERS ||
			this == GROUP_VIEW ||
			this == STORES_MAP_VIEW
       );
	}
	
	/**
	 * This is built on isPrimary, so the set depends on the app type. CART and PAST_ORDERS are
	 * named explicitly, so they stay in the side bar even in custom apps where they are not
	 * primary.
	 */
	public boolean isFromSideBar() {
		return (this.isPrimary() ||
			this == CATEGORIES ||
			this == SETTINGS ||
			this == ABOUT ||
			this == TEAM ||
			this == CHECKLISTS_APPLICATIONS ||
			this == LOGIN ||
			this == EVENTS ||
			this == NOTIFICATIONS ||
			this == APPOINTMENT ||
			this == MY_REWARDS ||
			this == CART ||
			this == PAST_ORDERS
        );
	}
}
