/*
 * Tracks the user's position through a Google Play services fused-location client, and falls back
 * to saved coordinates or a chosen city when a live fix cannot be used. The client is built in the
 * constructor. Once it connects, onConnected builds the request and checks the device settings.
 * Updates are then enabled by a successful settings check, a permission grant or a RESULT_OK from
 * the settings dialog. Each fix goes through setLocation, which marks the state GEO_SET and pushes
 * the coordinates into the object database. Refused permission, failed settings and failed
 * connections all lead to resetLocPermissionGranted, which picks a no-location action, the saved
 * coordinates or the city lookup.
 */
package com.raldavel.httpconn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.concurrent.TimeUnit;

public class LocationHandler {

	/**
	 * Request code sent with the permission prompt; processRequestPermissionsResult acts only on
	 * results that carry this value.
	 */
	private static final int REQUEST_LOCATION = 0;
	/**
	 * Request code for settings resolutions; onActivityResult receives only the result code, so
	 * matching this code is left to its caller.
	 */
	private static final int REQUEST_LOCATION_SETTINGS = 199;

	/**
	 * Becomes true after a grant or any fix, and is cleared in resetLocPermissionGranted.
	 */
	boolean isLocPermissionGranted = false;
	/**
	 * Once true, requestLocationPermission no longer prompts the user.
	 */
	boolean isLocPermissionRequested = false;

	Location mUserLocation;
	/**
	 * Wall-clock milliseconds of the last fix; stays 0 until the first one.
	 */
	long lastLocTime;


	private GoogleApiClient mGoogleApiClient = null;
	private LocationRequest mLocationRequest = null;
	/**
	 * Set true only inside the registration callback on success; it stops enableLocationUpdates
	 * from registering again and lets disableLocationUpdates skip removal when nothing is
	 * registered.
	 */
	private boolean mRequestingLocUpdates = false;
	private static LocationHandler locationHandler;
	/**
	 * PENDING until a fix sets GEO_SET or a fallback sets CITY_SET; the query methods at the end
	 * report this value.
	 */
	private AppState.Location state = AppState.Location.PENDING;

	/**
	 * Builds the client from MainCore.sActivity, so that activity must already exist when this
	 * handler is created.
	 */
	public LocationHandler() {
		buildGoogleApiClient();
	}

	public boolean isLocationAccessGranted(){
		return isLocPermissionGranted;
	}

	//Better to have a flag isPreference instead of creating new method in locationHandler
	public void setLocationCityState(){
		// mLocationRequest is first created in onConnected, so this needs a connection first.
		// Updates are stopped here and this method does not restart them.
		disableLocationUpdates();
		// 1000 * 60 * 60 * 24 = 86,400,000 ms, so at most one update per day once updates run
		// again.
		mLocationRequest.setInterval(1000L * 60 * 60 * 24 /*1 Day*/);
		mLocationRequest.setSmallestDisplacement(10000f /*10Km*/);
		state = AppState.Location.CITY_SET;
	}

	/**
	 * When permission was never granted, custom-app landing pages that need a location get
	 * setNoLocation, and the rest use the city. When it was granted, it is cleared, and the saved
	 * preference coordinates are preferred over the city.
	 */
	private void resetLocPermissionGranted() {
		if(isLocPermissionGranted == false){

			// The first case covers a custom app whose landing page is not stores, on a product
			// page; the second covers a stores landing page showing nearby stores.
			if (ServerUtility.isCustomApp() && !ServerUtility.isStoresInLandingPage()
					&& (MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES || MainCore.sActivity.getAppState() == AppState.PRODUCTS_ALL)) {
				setNoLocation();
				return;
			} else if(ServerUtility.isCustomApp() && ServerUtility.isStoresInLandingPage() && MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES) {
				setNoLocation();
				return;
			}else{
				//Permission not given. Proceed with Preference or user selected city
				state = AppState.Location.CITY_SET;
				fetchDataForCity();
				Log.i("resetLocPermission", "Permission not given by user, proceed with city list");
			}
			Log.i("resetLocPermission", "Location permission has NOT been granted. Return");

			return;
		}
		else {
			Log.v("resetLocPermission", "Resetting the locPermissionGranted");
			// Setting requested to true together with clearing the grant means the user is not
			// prompted again after this fallback.
			isLocPermissionGranted = false;
			isLocPermissionRequested = true;
			state = AppState.Location.CITY_SET;
			ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
			if (PreferencesManager.getInstance().isLocationValuesSet()) {
				double longitude = PreferencesManager.getInstance().getLongitude();
				double latitude = PreferencesManager.getInstance().getLatitude();
				// This branch needs both saved longitude and latitude, as reported by
				// isLocationValuesSet.
				Toast.makeText(MainCore.sActivity, "Getting deals from previous known location", Toast.LENGTH_SHORT).show();
				ObjectTransporter.getObjectTransporter().objectDatabase.setUserLocationFromSavedData(longitude, latitude);
			} else {
				fetchDataForCity();
			}
		}
	}

	/**
	 * Skips the prompt once any earlier result has set isLocPermissionRequested.
	 */
	public void requestLocationPermission() {
		// Permission has not been granted and must be requested.
		if (!isLocPermissionRequested) {
			// No explanation needed, we can request the permission.
			Log.i("LocationPermission", "Location permission has NOT been granted. Requesting permission.");
			// Asynchronous; the answer comes back through processRequestPermissionsResult with
			// REQUEST_LOCATION.
			ActivityCompat.requestPermissions(MainCore.sActivity,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					REQUEST_LOCATION);
		}
	}

	public void processRequestPermissionsResult(int requestCode,
												String[] permissions, int[] grantResults) {

		if (requestCode == REQUEST_LOCATION) {
			// Only one permission is requested, so any other length, including the empty array
			// Android returns when the prompt is interrupted, is treated as a refusal.
			if (grantResults.length != 1) {
				Log.i("PermissionsResult", "grantResults is not 1");
				resetLocPermissionGranted();
				return;
			}

			Log.i("PermissionsResult",
					"Received response for Location permission request.");
			// Marked before the outcome is checked, so a refusal is not prompted for again.
			isLocPermissionRequested = true;
			// Check if the only required permission has been granted
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Location permission has been granted, preview can be displayed
				Log.i("PermissionsResult",
						"Location permission has now been granted. Showing preview.");
				isLocPermissionGranted = true;
				if (MainCore.sActivity != null) {
					if (MainCore.sActivity.mainFragment != null) {
						MainCore.sActivity.mainFragment.setLocationPermissionStatus(true);
					}

				}

				// The activity is notified before registration; enableLocationUpdates registers
				// only if the client is already connected.
				MainCore.sActivity.handleLocationConnect();
				enableLocationUpdates();

			} else {
				Log.i("PermissionsResult",
						"Location permission was NOT granted.");
				resetLocPermissionGranted();
				return;
			}

		}

	}

	// Request the location permission if it has not been granted yet
	private void checkLocationPermission() {
		// Reached only after a SecurityException, and it prompts only if fine location is still
		// missing.
		if (ActivityCompat.checkSelfPermission(MainCore.sActivity,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestLocationPermission();

		}
	}

	/**
	 * Any fix proves access, so the grant flag is set here as well as the GEO_SET state.
	 */
	private void setLocation(Location fetchedLocation) {
		mUserLocation = fetchedLocation;
		state = AppState.Location.GEO_SET;
		isLocPermissionGranted = true;

		if (MainCore.sActivity != null && MainCore.sActivity.mainFragment != null) {
			MainCore.sActivity.mainFragment.setLocationPermissionStatus(true);
		}

		// The group view refreshes only outside custom apps.
		if (!ServerUtility.isCustomApp()) {
			if (MainCore.sActivity.groupViewFragment != null)
				MainCore.sActivity.groupViewFragment.handleLocationUpdate();
		}

		double longitude = fetchedLocation.getLongitude();
		double latitude = fetchedLocation.getLatitude();
		Log.v("LocationActivity", "Found the accurate location long: " + longitude + "lat: " + latitude);
		// If the database is absent, the coordinates are not stored, but lastLocTime is still
		// updated below.
		if (ObjectTransporter.getObjectTransporter().objectDatabase != null) {
			ObjectTransporter.getObjectTransporter().objectDatabase.setUserLocationFromGeo(longitude, latitude);
		}
		lastLocTime = System.currentTimeMillis();
	}

	/**
	 * For a custom App, tells the database that no location is available
	 * when the current landing page depends on it.
	 */
	private void setNoLocation() {
		// With operator precedence, a PRODUCT_CATEGORIES state triggers the action whatever the
		// stores flag is. PRODUCTS_ALL triggers it only without a stores landing page, and
		// NEAR_BY_STORES only with one.
		if (ServerUtility.isCustomApp()) { //for custom App
			if (ObjectTransporter.getObjectTransporter().objectDatabase != null) {
				if ((!ServerUtility.isStoresInLandingPage() && MainCore.sActivity.getAppState() == AppState.PRODUCTS_ALL) || MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES) {
					ObjectTransporter.getObjectTransporter().objectDatabase.actionsOnNoSetLocation();
				}else if(ServerUtility.isStoresInLandingPage()
						&& MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES){
					ObjectTransporter.getObjectTransporter().objectDatabase.actionsOnNoSetLocation();
				}
			}
		}
	}

	/**
	 * Uses the preferred city or else the first key of the city map, and looks up its coordinate
	 * pair. It reports progress and sets the location on success; otherwise it reports operation 1
	 * as stopped with -1.
	 */
	public void fetchDataForCity() {
		String city = PreferencesManager.getInstance().getMyCity();
		boolean isValidPref = false;
		ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
		// objectDatabase is used without a null check in this method, so it must exist before this
		// runs.
		ShowStringMapDatabase cityMapDb = objectDatabase.getStringMapDbObject("city");
		if (!Utils.isValidString(city)) {
			// Fall back to the first city in the city map
			if(cityMapDb != null){
				if(cityMapDb.getKeyArray() != null && cityMapDb.get() != null && cityMapDb.get().keySet() != null){
					// The first key is taken only when the map, its key array and its key set are
					// all non-null.
					city = (String) cityMapDb.get().keySet().iterator().next();
				}
			}
		}
		String cityStr = city;
		if (!Utils.isValidString(cityStr) || cityMapDb ==  null || cityMapDb.get() == null) {
			//No valid city or city map
			isValidPref = false;
		}
		else {
			//Our valid city, get coordinates
			Object coordinates[] = (Double[]) cityMapDb.get().get(cityStr);
			if (coordinates != null) {
				Double cityCords[] = {(Double)coordinates[0] , (Double)coordinates[1]};
				objectDatabase.notifyProgressUpdate(1, R.string.no_location_city, false);
				objectDatabase.setLocationFromCity(cityCords[0],cityCords[1] , cityStr);
				isValidPref = true;
			}
		}

		// Also reached when the city is valid but has no coordinate entry in the map.
		if (isValidPref == false) {
			objectDatabase.notifyOperationStopped(1, -1);
		}
	}

	public long getLastLocationTime() {
		return lastLocTime;
	}

	/**
	 * Builds a GoogleApiClient. Uses the addApi() method to request the
	 * LocationServices API.
	 */
	synchronized void buildGoogleApiClient() {
		// The activity is both the context and the connection listener, so connect results reach
		// the activity rather than this class directly.
		mGoogleApiClient = new GoogleApiClient.Builder(MainCore.sActivity)
				.addConnectionCallbacks(MainCore.sActivity)
				.addOnConnectionFailedListener(MainCore.sActivity)
				.addApi(LocationServices.API).build();
	}

	public void enableLocationUpdates() {
		// Begin polling for new location updates.
		final boolean isConnected = mGoogleApiClient == null ? false : mGoogleApiClient.isConnected();
		Log.v("enableLocationUpdates", "isConnected: " + isConnected + ", mRequestingLocUpdates: " + mRequestingLocUpdates);

		if (isConnected && !mRequestingLocUpdates) {
			try {
				// The activity is the update listener. The result callback waits up to 20 seconds,
				// and mRequestingLocUpdates flips only when it reports success.
				LocationServices.FusedLocationApi.requestLocationUpdates(
						mGoogleApiClient, mLocationRequest, MainCore.sActivity).setResultCallback(new ResultCallback<Status>() {
							@Override
							public void onResult(Status status) {
								// Check if the registering was successful.
								if (status.isSuccess()) {
									// Successfully registered
									mRequestingLocUpdates = true;
								} else if (status.hasResolution()) {
									// The resolution result returns through the activity with
									// REQUEST_LOCATION_SETTINGS, and it should reach
									// onActivityResult.
									try {
										// Start an Activity that tries to
										// resolve the error
										status.startResolutionForResult(
												MainCore.sActivity, REQUEST_LOCATION_SETTINGS);
									} catch (IntentSender.SendIntentException e) {
										// There was an error with the
										// resolution intent.
										Log.e("enableLocationUpdates",
												"Unable to send intent");
											resetLocPermissionGranted();
									}
								} else {
									Log.e("enableLocationUpdates",
											"Registering failed: "
													+ status.getStatusMessage());
										resetLocPermissionGranted();
								}
							}

						}, 20, TimeUnit.SECONDS);
			} catch (SecurityException e) {
				// Location permission has not been granted.
				mRequestingLocUpdates = false;

				// A SecurityException here means permission is missing, so the user is prompted
				// instead of registering.
				checkLocationPermission();
			}
		}
		else if (!isConnected && !mRequestingLocUpdates) {
			// With no connection, nothing is registered; the next call after connecting tries
			// again.
			if(isLocPermissionGranted) {
				mRequestingLocUpdates = false;
			} else {
				Log.e("enableLocationUpdates", "Not connected yet");
			}
			// Custom apps on product pages get their landing page at once rather than waiting for
			// a location.
			if(ServerUtility.isCustomApp() && ServerUtility.isCustomApp()
					&& ObjectTransporter.getObjectTransporter().objectDatabase != null
					&& (MainCore.sActivity.getAppState() == AppState.PRODUCTS_ALL
					|| MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES)){
				ObjectTransporter.getObjectTransporter().dealListManager.showCustomAppLandingPage();
			}
		}
	}

	public void disableLocationUpdates() {
		final boolean isConnected = mGoogleApiClient == null ? false
				: mGoogleApiClient.isConnected();
		Log.v("disableLocationUpdates", "isConnected: " + isConnected
				+ ", mRequestingLocUpdates: " + mRequestingLocUpdates);

		// Removal happens only when connected and registered, so repeated calls do nothing.
		if (isConnected && mRequestingLocUpdates) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, MainCore.sActivity);
			mRequestingLocUpdates = false;
		}
	}

	public void locationConnect() {
		if (mGoogleApiClient != null) {
			// connect returns at once; the outcome arrives later as onConnected or
			// onConnectionFailed through the activity.
			mGoogleApiClient.connect();
		}
	}

	public void locationDisconnect() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	public void explicitRequest() {
		LocationManager manager = (LocationManager) MainCore.sActivity.getSystemService(Context.LOCATION_SERVICE);
		// Both the GPS and network providers must be on; if either is off, the dialog below is
		// shown instead.
		if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {
			//Request location updates:
			if (ActivityCompat.checkSelfPermission(MainCore.sActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainCore.sActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(MainCore.sActivity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			}
		}
		else {

			AlertDialog.Builder builder = new AlertDialog.Builder(MainCore.sActivity);
			builder.setTitle("Location Services Not Active");
			builder.setMessage("Please enable Location Services and GPS");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialogInterface, int i) {
					// Show location settings when the user acknowledges the alert dialog
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					MainCore.sActivity.startActivity(intent);
				}
			});
			Dialog alertDialog = builder.create();
			// Tapping outside does not close the dialog, so the user must press OK or back out.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		}
	}

	public void verifyLocationSettings() {
		// setAlwaysShow(true) asks Play services to show the settings dialog whenever a change is
		// needed. mLocationRequest must already exist, so this follows onConnected.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.setAlwaysShow(true).addLocationRequest(mLocationRequest);

		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult locationSettingsResult) {
				final Status status = locationSettingsResult.getStatus();
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						// All location settings are satisfied. The client can
						// initialize location
						// requests here.
						enableLocationUpdates();
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// Location settings are not satisfied. But could be
						// fixed by showing the user
						// a dialog.
						try {
							// Show the dialog by calling
							// startResolutionForResult(),
							// and check the result in onActivityResult().
							status.startResolutionForResult(MainCore.sActivity, REQUEST_LOCATION_SETTINGS);
						} catch (IntentSender.SendIntentException e) {
							// The dialog could not be shown, so fall back to the saved location
							// or the city.
							Log.e("verifyLocationSettings", "Unable to send intent");
							resetLocPermissionGranted();
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						// Location settings are not satisfied. However, we have
						// no way to fix the
						// settings so we won't show the dialog.
						Log.v("verifyLocationSettings", "No way to fix the location settings");
						resetLocPermissionGranted();
						break;

					// Any other status code leaves the state and updates unchanged.
					default:
						break;


				}
			}
		});
	}

	/**
	 * Expects the outcome of a settings resolution; codes other than OK and CANCELED are ignored.
	 */
	public void onActivityResult(int resultCode, Intent data) {
		Log.d("onActivityResult()", Integer.toString(resultCode));

		switch (resultCode) {
			case Activity.RESULT_OK:
				// all required changes were successfully made
				Log.v("LocationActResult", "Location enabled by user!");
				enableLocationUpdates();

				break;
			case Activity.RESULT_CANCELED:
				// The user was asked to change settings, but chose not to
				Log.v("LocationActResult", "Location not enabled, user cancelled.");
				resetLocPermissionGranted();
				break;
			default:
				break;

		}
	}

	public void onConnected(Bundle connectionHint) {
		// Connected to Google Play services!
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		// 1000 * 60 * 5 = 300,000 ms, so an update every five minutes at most, and only after
		// moving 500 metres.
		mLocationRequest.setInterval(1000 * 60 * 5 /*5 Mins*/);
		mLocationRequest.setSmallestDisplacement(500f /*500 Mt*/);
		// Location updates are enabled once the settings check succeeds
		verifyLocationSettings();

		// The cached fix gives an immediate position while the settings check runs. It is null
		// when nothing is cached or permission is missing.
		Location fetchedLocation = getLastKnownLocation();
		if (fetchedLocation != null) {
			setLocation(fetchedLocation);
		}
	}

	/**
	 * Called when a new location update is received.
	 * @param location
	 */
	public void onLocationChanged(Location location) {
		setLocation(location);
	}

	public void onConnectionSuspended(int cause) {
	}

	public void onConnectionFailed(ConnectionResult result) {
		// A failed connection falls back to the saved location or the city; the next
		// locationConnect call tries again.
		Log.e("onConnectionFailed", "Connection failed: " + result);
		// Falls back to the saved location or city; the client can try again on a later
		// locationConnect.
		resetLocPermissionGranted();
	}

	public Location getLastKnownLocation() {

		try {
			// Returns null from the catch path after prompting for permission, so callers must
			// handle null.
			return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		} catch (SecurityException e) {
			checkLocationPermission();
		}

		return null;
	}

	public Location getUserLocation() {
		return mUserLocation;
	}

	public AppState.Location getUserLocationState() {
		return state;
	}

	public boolean isUserLocationCitySet() {
		return state == AppState.Location.CITY_SET;
	}

	public boolean isUserLocationPending() {
		return state == AppState.Location.PENDING;
	}

	public boolean isUserLocationGeoSet() {
		return state == AppState.Location.GEO_SET;
	}
}
