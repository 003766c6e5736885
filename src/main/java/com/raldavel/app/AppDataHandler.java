/*
 * Works out, once per construction, whether this run is a fresh install or the first run of a new
 * version code, and obtains a stable device UUID, both backed by PreferencesManager. The
 * constructor publishes the device UUID to the shared ObjectTransporter, then compares the stored
 * version code with the installed one and saves the installed one. The outcome is cached in
 * installOrUpgrade for callers such as GlobalAppProcess.
 */
package com.raldavel.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.raldavel.core.MainCore;
import com.raldavel.httpconn.ServerRead;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.ObjectTransporter;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppDataHandler {
	
	private UUID uuid;

	public static enum AppStart {
		FIRST_TIME, FIRST_TIME_VERSION, NORMAL
	}

	/**
	 * Taken from MainCore.sActivity when the object is built, so that static must already hold the
	 * running activity; every package and system-service lookup here goes through it.
	 */
	MainCore mainActivity = MainCore.sActivity;
	
	private static AppStart appStart;
	
	/**
	 * True when the start was FIRST_TIME or FIRST_TIME_VERSION; stays false otherwise.
	 */
	boolean installOrUpgrade = false;
	
	ServerRead mServerInterface;
	
	/**
	 * Order matters: the UUID is published before version detection runs. getAppData also
	 * overwrites the stored version code, so a second AppDataHandler built in the same run would
	 * report NORMAL.
	 */
	public AppDataHandler() {
		
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		mServerInterface = ot.serverRead;
		
		ot.deviceUuid = getDeviceUuid();
		
		getAppData();
	}

	public String getAppVersionName() {
		String versionName = "";
		
		try {
			PackageInfo info;
			info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("getAppVersionName", "Unable to get Package info");
		}
		return versionName;
	}

	/**
	 * Finds out whether the app is started for the first time (ever or in the
	 * current version) and stores the current version code in the preferences.
	 */
	private AppStart checkAppStart() {
		try {
			PackageInfo pInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);

			PreferencesManager prefManager = PreferencesManager.getInstance();
			
			int lastVersionCode = prefManager.getLastAppVersion();
			int currentVersionCode = pInfo.versionCode;
			// The saved code is replaced after the comparison, so an install or upgrade is
			// reported on this start only.
			appStart = checkAppStart(currentVersionCode, lastVersionCode);
			// Update version in preferences
			prefManager.saveLastAppVersion(currentVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("checkAppStart", "Unable to determine current app version from package manager. Defensively assuming normal app start.");
		}
		return appStart;
	}

	private AppStart checkAppStart(int currentVersionCode, int lastVersionCode) {
		// A last code of -1 counts as a first install. Otherwise, for installed code 13, a stored
		// 12 gives FIRST_TIME_VERSION, while a stored 14 (a downgrade) or 13 gives NORMAL.
		if (lastVersionCode == -1) {
			return AppStart.FIRST_TIME;
		} else if (lastVersionCode < currentVersionCode) {
			return AppStart.FIRST_TIME_VERSION;
		} else if (lastVersionCode > currentVersionCode) {
			Log.w("checkAppStart", "Current version code (" + currentVersionCode + ") is less then the one recognized on last startup (" + lastVersionCode + "). Defensively assuming normal app start.");
			return AppStart.NORMAL;
		} else {
			return AppStart.NORMAL;
		}
	}

	private void getAppData() {
		
		switch (checkAppStart()) {
		case NORMAL:
			break;
		case FIRST_TIME:
			installOrUpgrade = true;
			break;
		case FIRST_TIME_VERSION:
			installOrUpgrade = true;
			break;
		default:
			break;
		}
	}
	
	public boolean isInstallOrUpgrade() {
		return installOrUpgrade;
	}
	
	private String getDeviceUuid() {
		
		PreferencesManager prefManager = PreferencesManager.getInstance();
		String deviceId = prefManager.getDeviceId();
		
		// A stored id is reused as is, so the UUID stays the same across starts; a new one is
		// derived only when nothing is stored.
		if (deviceId == null || deviceId.isEmpty()) {
			
			final String androidID = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				// This android id value is shared by several devices, so fall back to the telephony device id.
				
				if (!"9774d56d682e549c".equals(androidID)) {
					// nameUUIDFromBytes builds a name-based UUID from the UTF-8 bytes, so the same
					// id string always yields the same UUID.
					uuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8"));
				} else {
					final String deviceID = ((TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					// Falls back to a random UUID when the telephony id is null; saving it below
					// keeps it stable afterwards.
					uuid = deviceID != null ? UUID.nameUUIDFromBytes(deviceID.getBytes("utf8")) : UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			
			prefManager.saveDeviceId(uuid.toString());

		} else {
			uuid = UUID.fromString(deviceId);
		}

		return uuid.toString();
	}
}
