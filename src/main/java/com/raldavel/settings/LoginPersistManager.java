/*
 * Holds the login state as a Serializable object: login flag, business, email, store-home-page
 * flag, provider uuid and login time.
 */
package com.raldavel.settings;

import java.io.Serializable;
import java.util.Date;

import garlerix.api.types.Business;

public class LoginPersistManager implements Serializable {
	public boolean mIsLoggedIn = false;
	public Business mBusiness = null;
	public String loginEmail = null;
	public boolean isStoreHomePage = false;
	public String providerUuid = null;
	public Date timeStamp;
	
	public LoginPersistManager() {
	}
	
	public LoginPersistManager(boolean isLoggedIn, Business business, String email, boolean isHomePage, String uuid, Date logInTime) {
		mIsLoggedIn = isLoggedIn;
		mBusiness = business;
		// Clears the business's social URL list before storing it.
		if (mBusiness != null) {
			mBusiness.setSocialUrlList(null);
		}
		loginEmail = email;
		isStoreHomePage = isHomePage;
		providerUuid = uuid;
		timeStamp = logInTime;
	}
}
