/*
 * Sends customer-driven updates to the server through ServerConnect. The per-action methods use
 * ServerUtility to build a JSON reference-update string from the current customer and a deal or
 * provider uuid. Each string is then sent with request code 10 via sendServerRefUpdate. Guest
 * logins return before anything is built, and a missing customer or target only logs an error.
 * ServerConnect failures are printed and swallowed.
 */
package com.raldavel.httpconn;

import android.util.Log;

import com.raldavel.database.UserLocalDatabase;
import com.raldavel.login.LoginFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

public class ServerUpdate
{
	/**
	 * ServerConnect and UserLocalDatabase are captured once in the constructor, so
	 * ObjectTransporter must already hold them when this object is created; later replacements are
	 * not seen.
	 */
	ServerConnect serverConnect;
	UserLocalDatabase userLocalDb;

	public ServerUpdate()
	{
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		serverConnect = ot.serverConnect;	
		userLocalDb = ot.userLocalDatabase;
	}
	
	/**
	 * Sends a whole object with the caller's request code; errors are printed, not rethrown.
	 */
	public void sendServerUpdate(ApiObjectBase apiObject, int reqCode)
	{
		try
		{
			serverConnect.serverConnectUpdate(apiObject, reqCode);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a prebuilt reference-update string; every per-action method below uses this with code
	 * 10.
	 */
	public void sendServerRefUpdate(String refString, int reqCode)
	{
		try
		{
			serverConnect.serverConnectUpdate(refString, reqCode);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	DealLike support functions
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void dealLikeUpdate(Deal deal)
	{
		Customer customer = userLocalDb.getCustObj();
		// Guest sessions send nothing and log nothing.
		if (LoginFragment.isGuestLogin)
			return;
		if (customer != null && deal != null)
		{
			// Always sends true; no path here removes a like.
			String updateStr = ServerUtility.getRefUpdateLikeDealJsonString(customer, deal.getUuid(), true);
			sendServerRefUpdate(updateStr, 10);
		}
		else
			Log.e("dealLikeUpdate", "Error: there is no customer object SET");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	DealInterest support functions
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void dealInterestUpdate(Deal deal, int interest)
	{
		Customer customer = userLocalDb.getCustObj();
		if (LoginFragment.isGuestLogin)
			return;
		if (customer != null && deal != null)
		{
			boolean isNowInterested = true;
			String updateStr = ServerUtility.getRefUpdateInterestDealJsonString(customer, deal.getUuid(), isNowInterested);
			Log.v("SaveDeal", "Json string: " + updateStr);
			sendServerRefUpdate(updateStr, 10);
		}
		else
			Log.e("dealInterestUpdate", "Error: there is no customer object SET");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	DealSaved support functions
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void dealSaveUpdate(Deal deal, int save)
	{
		Customer customer = userLocalDb.getCustObj();
		if (LoginFragment.isGuestLogin)
			return;
		if (customer != null && deal != null)
		{
			// Only a save value of 8 marks the deal saved; any other value, for example 0, sends
			// false.
			boolean isSaved = (save == 8) ? true:false;
			String updateStr = ServerUtility.getRefUpdateSaveDealJsonString(customer, deal.getUuid(), isSaved);
			Log.v("SaveDeal", "Json string: " + updateStr);
			sendServerRefUpdate(updateStr, 10);
		}
		else
			Log.e("dealSaveUpdate", "Error: there is no customer object SET");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	DealUsed support functions
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void dealUsedUpdate(Deal deal, int save, String qRname)
	{
		Customer customer = userLocalDb.getCustObj();
		if (LoginFragment.isGuestLogin)
			return;
		if (customer != null && deal != null)
		{
			// Same mapping as dealSaveUpdate: 8 marks the deal used and anything else sends false;
			// qRname is passed through to the JSON builder.
			boolean isUsed = (save == 8) ? true:false;
			String updateStr = ServerUtility.getRefUpdateUsedDealJsonString(customer, deal.getUuid(), isUsed, qRname);
			Log.v("UsedDeal", "Json string: " + updateStr);
			sendServerRefUpdate(updateStr, 10);
		}
		else
			Log.e("dealUsedUpdate", "Error: there is no customer object SET");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	DealRating support functions
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void dealRatingUpdate(Deal deal, int rating)
	{
		Customer customer = userLocalDb.getCustObj();
		if (LoginFragment.isGuestLogin)
			return;
		if (customer != null && deal != null)
		{
			// The rating is passed through unchanged, with no range check here.
			String updateStr = ServerUtility.getRefUpdateRatingDealJsonString(customer, deal.getUuid(), rating);
			sendServerRefUpdate(updateStr, 10);
		}
		else
			Log.e("dealRatingUpdate", "Error: there is no customer object SET");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	FavStore support functions
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void favStoreUpdate(Provider provider, int add)
	{
		Customer customer = userLocalDb.getCustObj();
		if (LoginFragment.isGuestLogin)
			return;
		if (customer != null && provider != null)
		{
			// add is passed on as an int, not mapped to a boolean as in dealSaveUpdate.
			String updateStr = ServerUtility.getRefUpdateProviderJsonString(customer, provider.getUuid(), add);
			sendServerRefUpdate(updateStr, 10);
		}
		else
			Log.e("favStoreUpdate", "Error: there is no customer object SET");
	}

}
