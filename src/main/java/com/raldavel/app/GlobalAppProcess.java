/*
 * Loads and caches the app's global data and pushes customer and device changes to the server,
 * using services shared through the ObjectTransporter singleton. init registers this object for
 * preference changes, builds an AppDataHandler to detect an install or upgrade, applies stored
 * settings to Config, and loads project data. Project and class-association data come from Gson
 * JSON saved in preferences. After an install or upgrade, or when that cache is empty, serverRead
 * is asked for them instead, and an in-progress flag stays set until the matching process method
 * runs. Customer and device updates go through ServerUpdate with code 7.
 */
package com.raldavel.app;

import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.raldavel.core.Config;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.detail.DealDetailsFragment;
import com.raldavel.httpconn.ServerRead;
import com.raldavel.httpconn.ServerUpdate;
import com.raldavel.notifications.FirebaseIdService;
import com.raldavel.notifications.InstallReferrerReceiver;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import garlerix.api.types.Customer;
import garlerix.api.types.CustomerDevice;
import garlerix.api.types.CustomerNotificationData;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.LiveData;
import garlerix.api.types.Phone;
import garlerix.api.types.Project;
import garlerix.api.types.ResourceClassAssociation;

public class GlobalAppProcess extends PreferencesManager.SimplePreferencesListener {

	/**
	 * Created in init, so getGlobalProjectData and getGlobalCAData must not run before init.
	 */
	AppDataHandler appDataHandler;
	ObjectTransporter ot;
	ObjectDatabase odb;
	ServerRead serverRead;
	/**
	 * The project and CA flags are set just before their server request and cleared at the top of
	 * processGlobalProjectData and processCAData. checkAndGetGlobalData reads them to avoid asking
	 * twice while a reply is pending.
	 */
	boolean isProjectDataInProgress = false;
	boolean isCADataInProgress = false;
	/**
	 * Set by getGlobalLiveData; while it is set, getGlobalProjectData does not request live data
	 * again.
	 */
	boolean isLiveDataInProgress = false;
	boolean isDealDataInProgress = false;
	boolean isProviderDataInProgress = false;
	/**
	 * Last location sent by onLocationChange or updateCustomerDevice. It is null until the first
	 * send, which makes the first onLocationChange send unconditionally.
	 */
	Location mPastLocation = null;
	public String phoneAuthDealName = null;
	public String phoneAuthBussName = null;;

	/**
	 * Captures the database and server reader from ObjectTransporter once, so both must be set
	 * there before this object is built.
	 */
	public GlobalAppProcess() {
		ot = ObjectTransporter.getObjectTransporter();
		
		odb = ot.objectDatabase;
		serverRead = ot.serverRead;
	}

	/**
	 * setGlobalParams runs before getGlobalProjectData so that a saved server address is already
	 * in Config.SERVER_ADDR when the first request is issued. Class-association data is not loaded
	 * here; checkAndGetGlobalData fetches it.
	 */
	public void init() {
		/**
		 * Register preference listeners with the class
		 */
		PreferencesManager.getInstance().registerPreferencesListener(this);
		
		appDataHandler = new AppDataHandler();
		
		setGlobalParams();
		getGlobalProjectData();
	}
	
	public void getGlobalProjectData() {
		
		boolean serverUpdRequired = false;
		
		/**
		 * We first check if the app is an install or an upgrade and if it is then we don't
		 * check preferences and always do an update from the server, also if preferences are 
		 * empty we do the server update.
		 */
		if (!appDataHandler.isInstallOrUpgrade()) {
			ClientProjectData projObj = readGlobalProjectData();
			if (projObj == null || projObj.checkValuesEmpty()) {
				serverUpdRequired = true;
			} else {
				odb.setObjectDatabase(projObj);
			}
		} else {
			serverUpdRequired = true;
		}
		
		// Only a cache hit on a custom app sends the extra refresh request, with action code 54;
		// failures of that request are only logged.
		if (serverUpdRequired) {
			isProjectDataInProgress = true;
			serverRead.serverInterfaceRead("", "project", 1, 0, (String) null);
		} else if (ServerUtility.isCustomApp()){
			try {
				ot.serverConnect.serverConnectAction(ServerUtility.buildRefreshProjectJsonString(),
						54, null);
			} catch (Exception e) {
				Log.e("Exception ", e.getMessage() + "," + Log.getStackTraceString(e));
			}
		}
		
		/**
		 * Also get the Live Data if it is enabled
		 */
		if (ServerUtility.isLiveDataEnabled() && (odb.getLiveData() == null) && 
				!isLiveDataInProgress) {
			getGlobalLiveData();
		}
	}
	
	/**
	 * Uses the same cache-or-server rule as project data, without the refresh step; the reply is
	 * expected in processCAData.
	 */
	public void getGlobalCAData() {
		
		boolean serverUpdRequired = false;
		
		/**
		 * We first check if the app is an install or an upgrade and if it is then we don't
		 * check preferences and always do an update from the server, also if preferences are 
		 * empty we do the server update.
		 */
		if (!appDataHandler.isInstallOrUpgrade()) {
			CAData caData = readCAData();
			if (caData == null || caData.checkValuesEmpty()) {
				serverUpdRequired = true;
			} else {
				odb.setObjectDatabase(caData);
			}
		} else {
			serverUpdRequired = true;
		}
		
		if (serverUpdRequired) {
			isCADataInProgress = true;
			serverRead.serverInterfaceRead("", "resource_class_association", 1, 0, (String) null);
		}
	}
	
	public void getGlobalLiveData() {
		isLiveDataInProgress = true;
		serverRead.serverInterfaceRead("", "live_data", 1, 0, (String) null);
	}
	
	public AppDataHandler getAppDataHandler() {
		return appDataHandler;
	}
	
	/**
	 * Location updates are enabled first if a home city is set. Project or class-association data
	 * is re-requested only when the database copy is missing or empty and no request is pending.
	 */
	public void checkAndGetGlobalData() {
		
		if (ot.locationHandler.isUserLocationCitySet()) {
			Log.d("checkGlobalData", "Trying to enable Geo Location updates");
			ot.locationHandler.enableLocationUpdates();
		}
		
		ClientProjectData projObj = odb.getClientProjectData();
		if ((projObj == null || projObj.checkValuesEmpty()) && !isProjectDataInProgress) {
			getGlobalProjectData();
		}
		
		CAData caData = odb.getCAData();
		if ((caData == null || caData.checkValuesEmpty()) && !isCADataInProgress) {
			getGlobalCAData();
		}
	}

	public void processGlobalProjectData(Project project) {
		
		// Cleared before the null check, so a failed reply does not block later retries.
		isProjectDataInProgress = false;
		
		if (project == null) {
			return;
		}
		
		ClientProjectData projObj = new ClientProjectData(project);
		Gson gson = new Gson();
		String projectString = gson.toJson(projObj);
		
		// Saving the JSON lets readGlobalProjectData serve the next start without a server
		// request.
		PreferencesManager.getInstance().saveProject(projectString);
		
		odb.setObjectDatabase(projObj);
	}
	
	public void processLiveDataData(LiveData liveData) {
		
		odb.setObjectDatabase(liveData);
	}

	/**
	 * Returns null when nothing is saved. The logging below only reports what was restored, and
	 * the phone and email lines are skipped when those lists are empty.
	 */
	public ClientProjectData readGlobalProjectData() {

		Gson gson = new Gson();
		ClientProjectData projData = null;

		PreferencesManager prefManager = PreferencesManager.getInstance();
		String json = prefManager.getProject();
		if (json != null) {
			projData = gson.fromJson(json, ClientProjectData.class);
			if (projData != null) {
				Log.d("address", String.valueOf(projData.getAddress()));
				Log.d("zipcode", String.valueOf(projData.getZipcode()));
				Log.d("state", String.valueOf(projData.getState()));
				if (projData.getPhoneNumbers() != null && projData.getPhoneNumbers().getPhone() != null
						&& !projData.getPhoneNumbers().getPhone().isEmpty()) {
					Log.d("phone1", String.valueOf(projData.getPhoneNumbers().getPhone().get(0).getNumber()));
				}
				if (projData.getEmailList() != null && projData.getEmailList().getEmail() != null
						&& !projData.getEmailList().getEmail().isEmpty()) {
					Log.d("email1", String.valueOf(projData.getEmailList().getEmail().get(0)));
				}
			}
		}

		return projData;
	}

	/**
	 * Mirrors processGlobalProjectData for class associations, storing the CAData JSON that
	 * readCAData parses back.
	 */
	public void processCAData(ResourceClassAssociation rca) {
		
		isCADataInProgress = false;
		
		if (rca == null) {
			return;
		}
		
		CAData caData = new CAData(rca);
		Gson gson = new Gson();
		String caDataString = gson.toJson(caData);
		
		PreferencesManager.getInstance().saveCAData(caDataString);
		
		odb.setObjectDatabase(caData);
	}

	public CAData readCAData() {
		
		Gson gson = new Gson();
		CAData caData = null;

		PreferencesManager prefManager = PreferencesManager.getInstance();
		String json = prefManager.getCAData();
		if (json != null) {
			caData = gson.fromJson(json, CAData.class);
		}
		
		return caData;
	}
	
	/**
	 * This is for tweaking various internal parameters of the App
	 */
	private void setGlobalParams() {
		
		PreferencesManager prefManager = PreferencesManager.getInstance();
		if (prefManager == null) {
			Log.e("setGlobalParams", "Getting Preference Manager instance null");
			return;
		}
		String serverIp = prefManager.getServerIp();
		// The saved server IP overrides Config.SERVER_ADDR only when Utils.isValidString accepts
		// it.
		if (Utils.isValidString(serverIp)) {
			Config.SERVER_ADDR = serverIp;
		}
		int nearbyDistance = prefManager.getNearbyDistance();
		setRadius(nearbyDistance);
	}
	
	public void setRadius(int nearbyDistance) {
		// Zero or negative distances are ignored, keeping the previous Config.max_radius.
		if (nearbyDistance <= 0) {
			return;
		}
		// Example: 5 miles gives 5 * 1609.34 = 8046.7, truncated to 8046 meters; outside the USA,
		// 5 km gives 5000.
		if (Utils.isUsa()) {
			/**
			 * Convert the distance in miles to meters
			 */
			Config.max_radius = (int) (nearbyDistance * 1609.34F);
		} else {
			/**
			 * Else convert the distance in Kms to meters
			 */
			Config.max_radius = nearbyDistance * 1000;
		}
	}
	
	/**
	 * Changes the cached customer's email in place, then sends the whole customer object.
	 */
	@Override
	public void onEmailChange() {
		ServerUpdate serverUpCollect = ot.serverUpdate;
		Customer custObj = ot.userLocalDatabase.getCustObj();
		if (custObj != null) {
			String newEmail = PreferencesManager.getInstance().getEmail();
			custObj.setEmail(newEmail);
			serverUpCollect.sendServerUpdate(custObj, 7);
		}
	}
	
	/**
	 * Sends a new Customer that carries only name, uuid, parent, notification data, login time and
	 * possibly a referrer, not the full cached record.
	 */
	public void updateFirebaseRegistrationId(String regId) {
		ServerUpdate serverUpCollect = ot.serverUpdate;
		Customer custObj = ot.userLocalDatabase.getCustObj();
		if (custObj != null) {
			CustomerNotificationData notifData = new CustomerNotificationData();
			notifData.setRegistrationId(regId);
			notifData.setDeviceId(ServerUtility.getCustomerDeviceId());
			Customer customer = new Customer();
			customer.setName(custObj.getName());
			customer.setUuid(custObj.getUuid());
			customer.setParent(custObj.getParent());
			customer.setNotificationData(notifData);

			// Local time, formatted as four-digit year, month and day, an underscore, then hours,
			// minutes and seconds.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String lastLoginTime = df.format(new Date());
			
			customer.setLastLoginTime(lastLoginTime);
			// The install referrer is attached only when the cached customer has none and one was
			// captured.
			if (custObj.getReferredBy() == null) {
				String refUuid = InstallReferrerReceiver.getRefUuid();
				if (refUuid != null) {
					customer.setReferredBy(refUuid);
				}
			}
			serverUpCollect.sendServerUpdate(customer, 7);
		}
	}
	
	public void setCustomerAuthDealData(String dealName, String bussName) {
		this.phoneAuthDealName = dealName;
		this.phoneAuthBussName = bussName;
	}
	
	/**
	 * Function to update customer phone number from front end. 
	 * 
	 * @param localPhone
	 */
	public void updatePhone(String localPhone) {
		
		// A null phone passes through untrimmed. The same Phone is also set on the cached
		// customer, so for a non-null number isCustomerPhoneValidated returns true right after
		// this call. DealDetailsFragment's static fields receive the same value.
		ServerUpdate serverUpCollect = ot.serverUpdate;
		Customer custObj = ot.userLocalDatabase.getCustObj();
		if (custObj != null) {
			
			Customer customer = new Customer();
			customer.setName(custObj.getName());
			customer.setUuid(custObj.getUuid());
			customer.setParent(custObj.getParent());
			
			Phone dealPhone = new Phone();
			if (localPhone != null) {
				localPhone = localPhone.trim();
			}
			dealPhone.setNumber(localPhone);
			dealPhone.setIsValidated(1);
			dealPhone.setPhoneType("Mobile");
			
			customer.setPrimaryPhone(dealPhone);
			custObj.setPrimaryPhone(dealPhone);
			
			DealDetailsFragment.localPhone = localPhone;
			DealDetailsFragment.maskedPhone = localPhone;

			serverUpCollect.sendServerUpdate(customer, 7);
		}
	}
	
	/**
	 * Returns null when there is no customer, primary phone or number.
	 */
	public String getCustomerPhone() {
		
		ServerUpdate serverUpCollect = ot.serverUpdate;
		Customer custObj = ot.userLocalDatabase.getCustObj();
		if (custObj != null) {
			Phone phone = custObj.getPrimaryPhone();
			if (phone != null && phone.getNumber() != null) {
				return phone.getNumber();
			}
		}
		return null;
	}
	
	public boolean isCustomerPhoneValidated() {
		
		ServerUpdate serverUpCollect = ot.serverUpdate;
		Customer custObj = ot.userLocalDatabase.getCustObj();
		if (custObj != null) {
			Phone phone = custObj.getPrimaryPhone();
			if (phone == null) {
				return false;
			}
			// Counts as validated only when a number is present and the flag is exactly 1.
			if (phone.getNumber() != null && phone.getIsValidated() != null) {
				if (phone.getIsValidated().intValue() == 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isCustomerPhone (String phone) {
		
		if (phone == null) {
			return false;
		}
		
		String custPhone = getCustomerPhone();
		if (custPhone == null) {
			return false;
		}
		
		// Suffix match, so a local number matches a stored one with a country prefix: "4567"
		// matches "+14155554567". An empty string matches any stored number.
		if (custPhone.endsWith(phone)) {
			return true;
		}
		
		return false;
	}

	public void onLocationChange() {
		ServerUpdate serverUpCollect = ot.serverUpdate;
		CustomerDevice custDeviceObj = ot.userLocalDatabase.getCustDeviceObj();
		Customer custObj = ot.userLocalDatabase.getCustObj();
		if (custDeviceObj != null) {
			/**
			 * Only update if user has moved a certain distance from the past position
			 */
			if (mPastLocation != null) { 
				boolean farCheck = LocationUtility.isLastDistanceTooFar(mPastLocation);
				if (!farCheck) {
					return;
				}
			}
			
			custDeviceObj.setLastUsed(LocationUtility.getCurrentTime());
			Location location = ot.objectDatabase.getUserLocation();
			mPastLocation = location;
			Double longi = location.getLongitude();
			Double lati = location.getLatitude();
			// Coordinates are added in longitude, latitude order with type "Point", as in GeoJSON
			// points.
			GeoPoint pt = new GeoPoint();
			pt.addCoordinates(longi.floatValue());
			pt.addCoordinates(lati.floatValue());
			pt.setType_("Point");
			custDeviceObj.setLastLocation(pt);
			if (custObj != null) {
				// Here the push notification id is the customer UUID, whereas updateCustomerDevice
				// uses the Firebase registration id.
				String uuid = custObj.getUuid();
				custDeviceObj.setPushNotificationId(uuid);
			}
			
			serverUpCollect.sendServerUpdate(custDeviceObj, 7);
		}
	}
	
	/**
	 * Updates the customer device object on the server with the following parameters:
	 * 
	 * lastUsedTime
	 * lastLocation
	 * registrationId
	 * 
	 * Nothing is sent if the user location is not known.
	 */
	public void updateCustomerDevice() {
		
		ServerUpdate serverUpCollect = ot.serverUpdate;
		CustomerDevice custDeviceObj = ot.userLocalDatabase.getCustDeviceObj();
		if (custDeviceObj != null) {
			
			// Time last used by the user
			custDeviceObj.setLastUsed(LocationUtility.getCurrentTime());
			Location location = ot.objectDatabase.getUserLocation();
			// lastUsed was already set on the cached object above, so it keeps the new time even
			// when nothing is sent.
			if (location == null) {
				/**
				 * This implies that the location could not to be retrieved from the system, so its best
				 * to not update the server
				 */
				return;
			}
			// Unlike onLocationChange, no distance check is made, so every call with a known
			// location sends.
			mPastLocation = location;
			Double longi = location.getLongitude();
			Double lati = location.getLatitude();
			GeoPoint pt = new GeoPoint();
			pt.addCoordinates(longi.floatValue());
			pt.addCoordinates(lati.floatValue());
			pt.setType_("Point");
			// Last location where the user used his device
			custDeviceObj.setLastLocation(pt);
			// Current Firebase registration id
			custDeviceObj.setPushNotificationId(FirebaseIdService.getRegistrationId());
			
			serverUpCollect.sendServerUpdate(custDeviceObj, 7);
		}
	}

	/**
	 * Skips everything when a deal geo location is set. Otherwise it runs clearAllShowDealProvObjs
	 * and resets the location from the "city" string map.
	 */
	@Override
	public void onHomeCityChange() {

		/**
		 * Nothing to do if the deal location is already set.
		 */
		if (ot.globalOperMgr.isDealLocationGeoSet()) {
			return;
		}
		/**
		 * Else flush the old values and set the location based on the city.
		 */
		odb.clearAllShowDealProvObjs();
		String myCity = PreferencesManager.getInstance().getMyCity();
		Log.v("onHomeCityChange", "City changed to " + myCity);
		ShowStringMapDatabase ssdb = odb.getStringMapDbObject("city");

		// If the map or the city entry is missing, the objects stay cleared and no location is
		// set. The two array elements are passed in their stored order.
		if (ssdb != null && ssdb.get() != null) {
			Double[] cityLatiLongi = (Double[]) ssdb.get().get(myCity);
			if (cityLatiLongi != null) {
				odb.setLocationFromCity(cityLatiLongi[0], cityLatiLongi[1], myCity);
			}
		}

	}

	/**
	 * A non-positive stored distance leaves the radius unchanged, and the log then shows the old
	 * value.
	 */
	@Override
	public void onNearByDistanceChange() {

		/**
		 * Get the value from local shared preference
		 */
		int nearByDistance = PreferencesManager.getInstance().getNearbyDistance();
		/**
		 * Set it in the main configuration class
		 */
		setRadius(nearByDistance);
		Log.v("saveNearbyDistance", "Setting the new radius for getting deals " + Config.max_radius);
	}

}
