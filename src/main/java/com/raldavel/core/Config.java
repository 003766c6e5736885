/*
 * Holds process-wide constants and a few mutable static settings: server and data-name strings,
 * city aliases, event and operation codes, object type tags, limits and timing thresholds. Most
 * values are final and fixed when the class initializes, and several are built from
 * ServerUtility's project name at that moment. The non-final fields (server addresses, radii and
 * the two filter strings) can be changed at runtime and are shared by every caller. The filter
 * strings start null and are set and read through paired static accessors.
 */
package com.raldavel.core;

import com.raldavel.util.ServerUtility;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Config {
	public final static String APP_NAME = "raldavel";
	/**
	 * This is read once from ServerUtility during class initialization, so a project name set
	 * later is not reflected here or in PROJ_DATA_FQNAME.
	 */
	public final static String PROJECT = ServerUtility.getProjectName();
	public final static String DOMAIN = "default-domain:";
        public final static String PROJ_DATA_FQNAME = DOMAIN + ServerUtility.getProjectName();
        /**
         * This reads the projectName field directly rather than the getter and joins it twice with
         * a colon after DOMAIN; it is also frozen at class initialization.
         */
        public final static String LIVE_DATA_FQNAME = DOMAIN + ServerUtility.projectName + ":" + ServerUtility.projectName;
        public final static String DEFAULT_GLOBAL_NAME = "default-global-system-config";
        /**
         * Both of these names are DEFAULT_GLOBAL_NAME followed by a colon and a fixed suffix.
         */
        public final static String APP_DATA_FQNAME = DEFAULT_GLOBAL_NAME + ":garlerix-instores-android-customer-1.0";
        public final static String CA_DATA_FQNAME = DEFAULT_GLOBAL_NAME + ":default-resource-class-associations";
        /**
         * This field is not final, so it can be reassigned at runtime, but DEPLOY_SERVER_ADDR
         * below is built from the value present when the class initializes and does not follow
         * later changes.
         */
        public static String SERVER_ADDR = "www.shopnearby.example";
        public final static String DEPLOY_SERVER_ADDR = "http://" + SERVER_ADDR + "/";
        public static String CUSTOM_APP_SERVER_ADDR = "http://CUSTOM.shopnearby.example/";
	public final static int SERVER_PORT = 8082;
	public static final String DEFAULT_ANDROID_PHONE = "default-android-phone";
	public final static String NULL_CUST_ID = "";
	
	
	public final static String CITY_BLR = "Bangalore";
	/**
	 * These are second spellings for the same cities; cityCodes maps each spelling to the first
	 * constant, so lookups can compare one canonical value.
	 */
	public final static String CITY_BLR2 = "Bengaluru";
	/**
	 * Hyderabad has no entry in cityCodes, so cityCodes.get(CITY_HYD) returns null.
	 */
	public final static String CITY_HYD = "Hyderabad";
	public final static String CITY_CHENNAI = "Madras";
	public final static String CITY_CHENNAI2 = "Chennai"; 
	public final static String CITY_BOMBAY = "Bombay";
	public final static String CITY_BOMBAY2 = "Mumbai";
	
	public final static String CITY_NONE = "";
	
	/**
	 * These are key strings; whatever stores a value under one of them must read it back with the
	 * same constant.
	 */
	public final static String DEAL_UUID = "selected_deal_id";
	public final static String PROVIDER_UUID = "selected_provider_id";
	public final static String PRODUCT_UUID = "selected_product_id";
	public final static String CURRENT_EVENT = "current_event";
	
	public final static int NO_CITY_DEALS = -100;
	public final static String PREP_ANDROID_STR = "android-";
        public final static String PREP_FACEBOOK_STR = "fb-";

	// Events Related
	public final static int EVENT_NONE = 0;
	/**
	 * Event codes run consecutively from 0 to 28 with one code per value, so a new event can take
	 * 29 without colliding.
	 */
	public final static int EVENT_TOP_DEALS = 1;
	public final static int EVENT_FILTER_DEALS = 2;
	public final static int EVENT_SAVED_DEALS = 3;
	public final static int EVENT_TOP_PROVIDERS = 4;
	public final static int EVENT_LIKED_DEALS = 5;
	public final static int EVENT_RATING_DEALS = 6;
	public final static int EVENT_FAVORITE_STORES = 7;
	public final static int EVENT_LAST_MINUTE_DEALS = 8;
	public final static int EVENT_MOST_RECENT_DEALS = 9;
	public final static int EVENT_RESOURCE_CLASS_DEALS = 10;
	public final static int EVENT_PROVIDER_ALL_DEALS = 11;
	public final static int EVENT_RELATED_DEALS = 12;
	public final static int EVENT_RELATED_PROVIDERS = 13;
	public final static int EVENT_DEAL_AVAILABLE_STORES = 14;
	public final static int EVENT_USED_DEALS = 15;
	public static final int EVENT_RESOURCE_CLASS_COUNTS = 16;
        public final static int EVENT_PRODUCTS_COUNTS = 17;
        public final static int EVENT_PRODUCTS = 18;
        public final static int EVENT_PRODUCT_DEALS = 19;
        public final static int EVENT_PRODUCT_PROVIDERS = 20;
        public final static int EVENT_ONLINE_DEALS = 21;
        public final static int EVENT_SPECIAL_DEALS = 22;
        public final static int EVENT_PRODUCTS_ALL = 23;
        public final static int EVENT_EVENTS = 24;
        public final static int EVENT_SLIDER_DEALS = 25;
        public final static int EVENT_PROVIDER_COUNTS = 26;
        public final static int EVENT_STORE_PRODUCTS = 27;
        public final static int EVENT_STORE_PRODUCTS_ALL = 28;

	
	// Operation Related
	public final static int OPER_READ = 1;
	/**
	 * Operation codes are declared out of numeric order across several groups. Checked together,
	 * every OPER_ value in this class is distinct, and they cover 1 through 69 except 28, so a new
	 * code needs a value not already taken.
	 */
	public final static int OPER_AREA_READ = 14;
	public final static int OPER_CITY_READ = 16;
	public final static int OPER_RESCLASS_COUNTS_READ = 17;
        public final static int OPER_DEAL_AVAILABLE_PROVIDERS_READ = 20;
        
        
	/**
	 * 5 * 60 * 1000L = 300000 ms, which is five minutes; the L suffix makes the product a long.
	 */
	public final static long MIN_DIFF_TIME_TO_QUERY_LOCATION = 5*60*1000L; // min ms to go to app to get user location, 
	public final static long MIN_DIFF_TIME_TO_QUERY_DEALS = 10;
	public final static double MIN_DIFF_MILES_TO_QUERY_DEALS = 2.0; // miles to search for deals again from last search place
	public final static String ERROR = "error";
	public final static String SUCCESS = "success";
	public static final String NETERROR = "neterror";
	public final static String DEFAULT_LOCATION_SEARCH_STR = "Current Location";
	
	/**
	 * These are type tags for server objects. The string for OBJECT_PRODUCT_TYPE differs from its
	 * constant name, so match on the constant rather than retyping the string.
	 */
	public static final String OBJECT_DEAL_TYPE = "deal";
        public static final String OBJECT_PROVIDER_TYPE = "provider";
        public static final String OBJECT_PRODUCT_TYPE = "resource";
        public static final String OBJECT_APPDATA_TYPE = "appdata";
	public static final String OBJECT_CITY_TYPE = "city";
	public static final String OBJECT_AREA_TYPE = "area";
	public static final String OBJECT_CATEGORY_TYPE = "category";
	public static final String OBJECT_SUB_CATEGORY_TYPE = "sub_category";
	public static final String OBJECT_CUSTOMER_TYPE = "customer";
	public static final String OBJECT_KEYWORDS_TYPE = "keywords";
        public static final String OBJECT_PROVIDER_COUNTS_TYPE = "provider-counts";
	public static final String OBJECT_PRODUCTS_COUNTS_TYPE = "product-counts";
	public static final String OBJECT_RESCLASS_COUNTS_TYPE = "rc-counts";
        public static final String OBJECT_CA_TYPE = "resource_class_association";
	public static final String OBJECT_CART_TYPE = "cart";
	public static final String OBJECT_PROJECT_TYPE = "project";
	public static final String OBJECT_CUSTOMER_KEYWORDS_TYPE = "customer-keywords";
        public static final String OBJECT_EVENT_TYPE = "business_event";
	public static final String OBJECT_PROVIDER_KEYWORDS_TYPE = "provider-keywords";
        public static final String OBJECT_ATTRACTION_TYPE = "attraction";
        public static final String OBJECT_BUSINESS_TYPE = "business";
	public static final String OBJECT_LIVE_DATA_TYPE = "live_data";
        
	
	public static final int MAX_NEAREST_CITIES_TO_SHOW = 30;
	/**
	 * This cap is 1, so only a single provider fits under it.
	 */
	public static final int MAX_DEAL_PROVIDERS_TO_SHOW = 1;

	
	//TODO change/fix limits
	public static final int max_deals_limit = 30;
	public static final int max_firsttime_deals_limit = 6;
	public static final int max_related_deals_limit = 10;
        public static final int max_deal_available_providers = 5;
	
	//TODO improve this
	public static final float default_longitude  = 77.631f;
	/**
	 * This pairs with default_longitude, declared just before it, as a float coordinate; a float
	 * keeps only about seven significant digits.
	 */
	public static final float default_latitude  = 12.954f;
	
	
	/**
	 * These radius limits are public and non-final, so any code can change them for the whole
	 * process; all three start equal at 30000.
	 */
	public static int max_radius = 30000;
	public static int max_search_radius = 30000;
	public static int max_search_radius_custom_apps = 30000;
	
	/**
	 * These shared filter strings stay null until the matching setter runs. The getters return
	 * whatever was last set, with no synchronization, so the setter must run before any reader
	 * expects a value.
	 */
	public static String dealFq = null;
	public static String providerFq = null;
	
	public static void setGlobalDealFq(String fq) {
		dealFq = fq;
	}
	
	public static void setGlobalProviderFq(String fq) {
		providerFq = fq;
	}
	
	public static String getGlobalDealFq() {
		return dealFq;
	}
	
	public static String getGlobalProviderFq() {
		return providerFq;
	}
	
	/**
	 * 10 * 1000 = 10000 ms, computed as an int and widened to long.
	 */
	public final static long MIN_TIME_NETERROR_DIALOG_SHOW = 10*1000;
	public static final long SMALLEST_DISPLACEMENT = 500;  //SmallestDisplacement

	public final static String SORT_BY = "sort_by"; 
	
	

	public final static int OPER_CREATE = 21;
	public final static int OPER_ORDER_LIST = 22;
	public final static int OPER_MERCHANT_AUTH = 23;
	public final static int OPER_ADD = 8;
	public final static int OPER_DELETE = 9;
	public final static int OPER_UPDATE = 7;
	public final static int OPER_LIST_READ = 4;
	public final static int OPER_CUSTOMER_LOGIN = 32;
	public final static int OPER_CUSTOMER_SIGNUP = 33;
	public final static int OPER_CUSTOMER_FORGOT_PASSWORD = 34;
	public final static int OPER_CUSTOMER_RESET_PASSWORD = 35;
	public final static int OPER_KEYWORDS_READ = 5;
	public final static int OPER_CUSTOMER_INTEREST = 25;
	public final static int OPER_ENQUIRY = 48;
	public static final int OPER_FEEBACK_SUBMIT = 24;
        public static final int OPER_CUSTOMER_KEYWORDS_READ = 63;
        public static final int OPER_PROVIDER_KEYWORDS_READ = 64;
        public static final int OPER_SEARCH_PROVIDERS = 65;
        public static final int OPER_STORE_PRODUCTS_READ = 66;
	public final static int OPER_CART_REFRESH = 42;
	public final static int OPER_EVENTS_READ = 30;
	public final static int OPER_INVOICE = 40;
	public final static int OPER_PAYMENT_LINK = 41;
	public final static int OPER_COUPON_SUBMIT = 43;
	public final static int OPER_ATTRACTIONS_READ = 44;
	public final static int OPER_INVOICE_CHECKOUT = 45;
	public final static int OPER_BOOKING_CHECKOUT = 46;
	public final static int OPER_CUSTOMER_READ = 31;
	public final static int OPER_CUSTOMER_OTP_SEND = 36;
	public final static int OPER_CUSTOMER_OTP_ACTIVATE = 37;
        public final static int OPER_POST_DEAL = 38;
	public final static int OPER_CUSTOMER_CHAT = 39;
        public final static int OPER_CUSTOMER_CALL = 29;
        public final static int OPER_SEND_SMS = 47;

        public final static int OPER_TOP_DEALS_READ = 3;
	public final static int OPER_FILTER_TOP_DEALS_READ = 2;
	public final static int OPER_TOP_PROVIDERS_READ = 6;
	public final static int OPER_LAST_MINUTE_DEALS = 11;
	public final static int OPER_MOST_RECENT_DEALS = 15;
	public final static int OPER_RELATED_DEALS = 12;
	public final static int OPER_RELATED_PROVIDERS = 13;
	public final static int OPER_PROVIDER_COUNTS_READ = 62;
        public final static int OPER_PRODUCTS_COUNT_READ = 19;
	public final static int OPER_PRODUCTS_READ = 18;
	public final static int OPER_ONLINE_DEALS = 26;
	public final static int OPER_SPECIAL_DEALS = 27;
	public final static int OPER_CUSTOMERS_READ = 49;
	public final static int OPER_UPDATE_INVENTORY = 50;
	public final static int OPER_REFRESH_INVENTORY = 51;
	public final static int OPER_UPDATE_CART_STATUS = 52;
	public final static int OPER_PROVIDERS_BY_CATEGORY = 61;

    
    	public final static int OPER_REF_UPDATE = 10;
	public final static int OPER_UPDATE_PRODUCT = 53;
	public final static int OPER_REFRESH_PROJECT = 54;
	public final static int OPER_APPOINTMENT = 55;
	public final static int OPER_GENERATE_CHECKSUM = 56;
	public final static int OPER_SEND_PURCHASE_ATTACHMENT = 57;
	public final static int OPER_UPDATE_SCHEDULE_STATUS = 58;
	public final static int OPER_SLIDER_DEALS_READ = 59;
	public final static int OPER_SET_CUSTOMER_IMAGE = 60;
        
	public final static int OPER_BOOKING = 67;
	public final static int OPER_RESERVATION = 68;
        	public final static int OPER_RENTAL = 69;
        
	/**
	 * Double-brace initialization fills an anonymous HashMap subclass, which is then wrapped
	 * read-only, so put or remove on cityCodes throws UnsupportedOperationException. Each spelling
	 * maps to its group's canonical name: for example, cityCodes.get(CITY_BOMBAY2) gives "Bombay"
	 * and cityCodes.get(CITY_CHENNAI) gives "Madras". Cities without an entry give null.
	 */
	public final static Map<String ,String> cityCodes =  Collections.unmodifiableMap(new HashMap<String, String>() {{   
		put(CITY_BLR, CITY_BLR); 
		put(CITY_BLR2, CITY_BLR);
		put(CITY_CHENNAI, CITY_CHENNAI);
		put(CITY_CHENNAI2, CITY_CHENNAI);
		put(CITY_BOMBAY, CITY_BOMBAY); 
		put(CITY_BOMBAY2, CITY_BOMBAY);
		}});

	public void Config() {}
}
