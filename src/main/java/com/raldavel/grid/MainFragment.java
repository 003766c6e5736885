/*
 * Shows one grid that holds either a deal list or a store (provider) list, chosen by the
 * activity's current AppState, and manages the spinner, error text and city-selection panel around
 * it. updateData picks the list for the state, sets the database's current event id, and then
 * either asks a list manager for server data or shows the cached list. Results come back through
 * ListUpdatesListener, which drops events that do not match the current state and then fills an
 * adapter through dealItemsDisplay or providerItemsDisplay. mSavedAppState remembers the last
 * shown state, so adapters are cleared and reattached only when the state changes. callbackPending
 * records whether any callback has arrived since resume, and a delayed runnable reports a network
 * error if none does. When no location or city is known, initializeSelectCityList and
 * updateSelectCityList build a radio list from the "city" string map so the user can pick one.
 */
package com.raldavel.grid;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.NetworkSettingsManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.List;

import garlerix.api.types.Provider;

public class MainFragment extends GridViewFragment {
	/**
	 * Adapter for store lists; deal lists use the inherited dealItemAdapter, and updateData
	 * attaches whichever one fits the state to recyclerView.
	 */
	ProviderItemAdapter providerItemAdapter = new ProviderItemAdapter();

	ListUpdatesListener mListUpdatesListener = new ListUpdatesListener();

	/**
	 * Starts as NEAR_BY_DEALS, so the first NEAR_BY_DEALS updateData neither clears
	 * dealItemAdapter nor calls setAdapter; the superclass is expected to have attached it.
	 */
	AppState mSavedAppState = AppState.NEAR_BY_DEALS;
	/**
	 * When non-null and non-empty, NEAR_BY_STORES shows these providers instead of fetching or
	 * using the cache, until setSearchProviders passes null or an empty list.
	 */
	List<Provider> mSearchProviders = null;
	/**
	 * Starts true and is cleared by the first accepted listener callback, or in onResume when the
	 * adapter already has items; the delayed no-network report in onResume fires only while it is
	 * still true.
	 */
	private boolean callbackPending = true;
	private boolean geoRequestInProgress = false;
	/**
	 * Keeps the handler created in onResume so onPause can remove its pending timeout runnable.
	 */
	private Handler timeoutHandler = null;

	public void setSearchProviders(List<Provider> list) {
		mSearchProviders = list;
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.d("MF-onResume", "Enabling data listeners and updateData");
		// Pairs with the unregister in onPause, so database callbacks reach this fragment only
		// from here until the fragment pauses.
		ObjectTransporter.getObjectTransporter().objectDatabase
				.registerDataListener(mListUpdatesListener);
		// The no-argument Handler binds to the calling thread's looper, which is the main thread
		// here, so the delayed runnable can touch views.
		final Handler handler = new Handler();
		timeoutHandler = handler;

		// Only the two "nearby" states reload on resume, and both pass true, so they request
		// server data; other states keep what is on screen. For stores the spinner is hidden
		// first, but updateData shows it again if it starts a fetch.
		if (MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS) {
			updateData(true);
		} else if (MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES) {
			disableRefreshProgress();
			updateData(true);
		}


		// The timeout is armed only if no callback has been seen and the adapter for the primary
		// state is empty. 180 * 1000 ms is three minutes. If it fires and callbackPending is still
		// true, it reports no_network using the event id of the current state, so isValidEvent
		// accepts it.
		if(callbackPending && isEmptyAdapter()){
			handler.postDelayed(new Runnable(){
				public void run(){
					final MainCore activity = MainCore.sActivity;

					// The runnable runs three minutes later, so the activity may have gone away or
					// started finishing; it reports nothing in that case.
					if (callbackPending && activity != null && !activity.isFinishing()) {
						AppState appState = activity.getAppState();
						mListUpdatesListener.onOperationStopped(Utils.getEvent(appState),
								R.string.no_network);
					}
				}
			}, 180 * 1000);
		}else {
			// A non-empty list means there is nothing to wait for, so no later timeout report is
			// wanted.
			callbackPending = false;
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ObjectTransporter.getObjectTransporter().objectDatabase
				.registerDataListener(mListUpdatesListener);
	}

	@Override
	public void onPause() {
		Log.d("MF-onPause", "Disabling data listeners and refresh");
		ObjectTransporter.getObjectTransporter().objectDatabase
				.unregisterDataListener(mListUpdatesListener);
		disableRefreshProgress();
		if (timeoutHandler != null) {
			// Passing null removes every pending runnable and message of this handler, which drops
			// the three-minute timeout so it cannot fire while paused.
			timeoutHandler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The cities listener is registered by initializeSelectCityList; removing it here stops
		// updateSelectCityList from running after the fragment is destroyed.
		ObjectTransporter.getObjectTransporter().objectDatabase.getStringMapDbObject("city")
				.unregisterDataListener(citiesListUpdateListener);
		super.onDestroy();
	}

	public void registerDataListener() {
		ObjectTransporter.getObjectTransporter().objectDatabase
				.registerDataListener(mListUpdatesListener);
	}

	/**
	 * Makes the splash background and the five-second delay happen only on this instance's first
	 * onCreateView.
	 */
	private boolean initDone = false;

	/**
	 * Does nothing if the layout has no filter bar.
	 */
	public void showOrHideFooters(View rootView, boolean enable) {
		ScrollView filterBar = null;
		filterBar = (ScrollView) rootView.findViewById(R.id.filter_layout_scroll);
		if (filterBar != null) {
			if (enable) {
				filterBar.setVisibility(View.VISIBLE);
			} else {
				filterBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);

		// With the logo-on-loading flag set, the first view gets the load background and hides the
		// filter bar. After 5000 ms the filter bar returns and the item click listeners are
		// attached. The background itself is removed later by the listener callbacks, not by this
		// runnable.
		if(ServerUtility.isLogoOnLoading() && !initDone) {
			Drawable background = this.getResources().getDrawable(R.drawable.app_load_background_image);
			showOrHideFooters(rootView, false);
			rootView.setBackground(background);
			initDone = true;
			Handler defaultHandler = new Handler();
			defaultHandler.postDelayed(new Runnable() {
				public void run() {
					showOrHideFooters(rootView, true);
					dealItemAdapter.setItemClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Items carry their id as a String tag; clicks on views with any other
							// tag, or with no activity, are ignored.
							if (MainCore.sActivity != null && view.getTag() instanceof String) {
								MainCore.sActivity.replaceDealDetailFragment((String) view.getTag(), null);
							}
						}
					});

					providerItemAdapter.setItemClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (MainCore.sActivity != null && view.getTag() instanceof String) {
								MainCore.sActivity.replaceStoreDetailFragment((String) view.getTag(), null);
							}
						}
					});
				}
			}, 5000);
		}else {
			// Without the splash delay, the same two click listeners are attached right away.
			dealItemAdapter.setItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (MainCore.sActivity != null && view.getTag() instanceof String) {
						MainCore.sActivity.replaceDealDetailFragment((String) view.getTag(), null);
					}
				}
			});

			providerItemAdapter.setItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (MainCore.sActivity != null && view.getTag() instanceof String) {
						MainCore.sActivity.replaceStoreDetailFragment((String) view.getTag(), null);
					}
				}
			});
		}

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// A refresh is ignored while the spinner is showing, so a second request is not
			// started on top of one already shown as running. The item is consumed either way.
			if (spinner.getVisibility() != View.VISIBLE) {
				updateData(true);
			}
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns whether the state needs a user location or city. updateData uses it to decide
	 * whether to wait for a location, and onOperationStopped uses it to choose between plain error
	 * text and the city/location panel. For example, SAVED_DEALS gives false, and NEAR_BY_DEALS in
	 * a non-custom app gives true.
	 */
	public boolean isLocationMust(AppState appRequestServerState) {

		// Saved deals, favorite stores and product lists don't need a Location or City
		if (appRequestServerState == AppState.SAVED_DEALS
				|| appRequestServerState == AppState.FAVORITE_STORES
				|| appRequestServerState == AppState.PRODUCT_CATEGORIES
				|| appRequestServerState == AppState.PRODUCTS_ALL) {
			return false;
		}

		// Custom online projects don't need a Location or City either
		if (ServerUtility.isCustomApp() && Utils.isOnlineProject()) {
			return false;
		}

		return true;
	}

	/**
	 * Requires MainCore.sActivity to be set, since it is dereferenced without a check. The steps
	 * are: check the network, tidy the error view, fetch global data, wait if a location is
	 * required but pending, and then run the per-state branch. A true argument asks for server
	 * data, and false asks for cached data where the branch supports it.
	 */
	public void updateData(boolean isFetchNeededFromServer) {
		Log.d("updateData", "Called with serverFetchNeeded "+isFetchNeededFromServer);
		final MainCore activity = MainCore.sActivity;

		AppState appRequestServerState = activity.getAppState();

		// With no network, the no_network error goes to the listener for the current state's
		// event, and nothing is fetched.
		if (NetworkSettingsManager.connected(activity) == false) {
			Log.d("updateData", "Network not connected, can't update data, API Request Id: "+appRequestServerState);
			mListUpdatesListener.onOperationStopped(
					Utils.getEvent(appRequestServerState), R.string.no_network);
			return;
		}else if (errorView != null) {
			// A state change hides the previous state's error. If the state is the same, no error
			// is shown and the list is empty, the call is turned into a server fetch. For example,
			// returning to NEAR_BY_DEALS with an empty adapter fetches even when the caller passed
			// false.
			if (appRequestServerState != mSavedAppState) {
				errorView.setVisibility(View.GONE);
			} else if (errorView.getVisibility() != View.VISIBLE) {
				if(isEmptyAdapter()){
					isFetchNeededFromServer = true;
				}
			}
		}

		final ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		final ObjectDatabase db = ot.objectDatabase;
		
		
		ot.globalApp.checkAndGetGlobalData();

		// While the user location is still pending, wait with a spinner
		// unless the requested view can do without a location
		if (!ot.locationHandler.isUserLocationCitySet() 
				&& ot.locationHandler.isUserLocationPending() && isLocationMust(appRequestServerState)) {
			Log.d("updateData", "User Location Still on Pending State, location-state="+ot.locationHandler.getUserLocationState()+", API Request Id: "+appRequestServerState);
			// In a custom app without location permission, the allow button is shown instead of a
			// spinner; in every other case the spinner is shown and nothing is requested yet.
			if(ServerUtility.isCustomApp() && 
					ot.locationHandler.isLocationAccessGranted() == false){
				// User has not yet Allowed Location Access..Show Allow Button
				showLocationAllow();
			}else{
				enableRefreshProgress();
			}
			return;
		}
		
		// Each case follows the same pattern. On a switch from another state it clears the adapter
		// and attaches it to recyclerView, records mSavedAppState and sets the database's current
		// event id. It then fetches or shows the cache, and the cached call uses the same id as
		// setCurEvent.
		switch (appRequestServerState) {
		case NEAR_BY_DEALS: 
			if (mSavedAppState != AppState.NEAR_BY_DEALS) {
				dealItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(dealItemAdapter);
				}
			}
			mSavedAppState = AppState.NEAR_BY_DEALS;
			db.setCurEvent(1);
			enableRefresh = true;

			// If a request for this list is already running, only the spinner is shown, so a
			// second request is not started.
			if (db.getShowDbObject(1)
					.isReqInProgress()) {
				enableRefreshProgress();
			} else if (isFetchNeededFromServer) {
				enableRefreshProgress();
				ot.dealListManager.reqFrontPageObjList(false);
			} else {
				ot.dealListManager.showCachedDeals(1);
			}

			resetBold(AppState.NEAR_BY_DEALS);

			break;
		case NEAR_BY_STORES: 
			// When stores are the landing page, the store adapter is neither cleared nor
			// reattached on a switch to this state.
			if (mSavedAppState != AppState.NEAR_BY_STORES && !(ServerUtility.isStoresInLandingPage())) {
				providerItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(providerItemAdapter);
					providerItemAdapter.setView(rootView);
				}
			}
			mSavedAppState = AppState.NEAR_BY_STORES;
			if(sortByView != null && sortByView.getVisibility() == View.VISIBLE) {
				sortByView.setVisibility(View.GONE);
			}
			db.setCurEvent(4);
			enableRefresh = true;

			// Search results take priority over both a server fetch and the cache.
			if (mSearchProviders != null && mSearchProviders.size() > 0) {
				providerItemAdapter.updateAdapter(mSearchProviders);
			} else if (isFetchNeededFromServer) {
				enableRefreshProgress();
				ot.providerListManager.showNearbyProviders();
			} else {
				disableRefreshProgress();
				ot.providerListManager.showCachedNearbyProviders();
			}
			
			break;
			
		case LAST_MINUTE_DEALS:
			if (mSavedAppState != AppState.LAST_MINUTE_DEALS) {
				dealItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(dealItemAdapter);
				}
			}
			mSavedAppState = AppState.LAST_MINUTE_DEALS;
			db.setCurEvent(8);
			enableRefresh = true;

			if (isFetchNeededFromServer) {
				enableRefreshProgress();
				ot.dealListManager.showLastMinuteDeals();
			} else {
				ot.dealListManager
						.showCachedDeals(8);
			}

			break;
			
		case ONLINE_DEALS:
			if (mSavedAppState != AppState.ONLINE_DEALS) {
				dealItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(dealItemAdapter);
				}
			}
			mSavedAppState = AppState.ONLINE_DEALS;
			db.setCurEvent(21);
			enableRefresh = true;

			if (isFetchNeededFromServer) {
				enableRefreshProgress();
				ot.dealListManager.showOnlineDeals();
			} else {
				ot.dealListManager
						.showCachedDeals(21);
			}

			resetBold(AppState.ONLINE_DEALS);

			break;
			
		case SPECIAL_DEALS:
			if (mSavedAppState != AppState.SPECIAL_DEALS) {
				dealItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(dealItemAdapter);
				}
			}
			mSavedAppState = AppState.SPECIAL_DEALS;
			db.setCurEvent(22);
			enableRefresh = true;

			if (isFetchNeededFromServer) {
				enableRefreshProgress();
				ot.dealListManager.showSpecialDeals();
			} else {
				ot.dealListManager
						.showCachedDeals(22);
			}
			resetBold(AppState.SPECIAL_DEALS);
			break;

		case SAVED_DEALS:
			// Saved deals always go through showSavedDeals with the spinner on, whatever
			// isFetchNeededFromServer says.
			if (mSavedAppState != AppState.SAVED_DEALS) {
				dealItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(dealItemAdapter);
				}
			}
			mSavedAppState = AppState.SAVED_DEALS;
			db.setCurEvent(3);
			enableRefresh = true;
			enableRefreshProgress();
			ot.dealListManager.showSavedDeals();
			resetBold(AppState.SAVED_DEALS);
			break;

		case FAVORITE_STORES:
			if (mSavedAppState != AppState.FAVORITE_STORES) {
				providerItemAdapter.updateAdapter(null);
				if (recyclerView != null) {
					recyclerView.setAdapter(providerItemAdapter);
					providerItemAdapter.setView(rootView);
				}
			}
			mSavedAppState = AppState.FAVORITE_STORES;
			if(sortByView != null) {
				sortByView.setVisibility(View.GONE);
			}
			db.setCurEvent(7);
			// Favorites set enableRefresh to false, while every other handled state sets it to
			// true.
			enableRefresh = false;
			enableRefreshProgress();
			ot.providerListManager.showFavoriteStores();
			break;

		default:
			break;
		}
		// Asks the activity to rebuild its options menu now that the state and enableRefresh may
		// have changed.
		activity.invalidateOptionsMenu();
	}

	/**
	 * Only shows the spinner; enableRefresh is left unchanged.
	 */
	public void enableRefreshProgress() {
		if (spinner != null) {
			spinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void disableRefreshProgress() {
		if (spinner != null) {
			// Clears enableRefresh as well, but only when a spinner exists.
			enableRefresh = false;
			spinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the deal list for the event from the show database. An empty list is reported to
	 * onOperationStopped with -1, which makes it pick a message through getErrorMessageId. A
	 * non-empty list hides the error panes, shows the sort bar and footer outside custom apps, and
	 * fills the adapter sorted by sortBy.
	 */
	public void dealItemsDisplay(int event) {
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		List list = ot.objectDatabase
				.getShowDatabase(event, "deal");

		if (event == 1) {
			// Only event 1, the list NEAR_BY_DEALS uses, is narrowed to the user's selected
			// categories.
			list = ObjectUtility.getDealsBySelectedCategories(list);
		}

		if (list == null || list.isEmpty()) {

			if (sortByView != null) {
				sortByView.setVisibility(View.GONE);
			}
			mListUpdatesListener.onOperationStopped(event, -1);
			disableRefreshProgress();
		} else {

			if (noNetworkView != null) {
				noNetworkView.setVisibility(View.GONE);
			}

			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}

			if (sortByView != null) {
				if (!(ServerUtility.isCustomApp())) {
					sortByView.setVisibility(View.VISIBLE);
				}else{
					sortByView.setVisibility(View.GONE);
				}
			}

			if(footerNavView != null){
				if(!ServerUtility.isCustomApp()){
					footerNavView.setVisibility(View.VISIBLE);
				}else{
					footerNavView.setVisibility(View.GONE);
				}
			}

			if (recyclerView != null) {
				recyclerView.setVisibility(View.VISIBLE);
			}

			disableRefreshProgress();

			dealItemAdapter.updateAdapter(sortBy, list);
			// Delete controls are enabled only while saved deals are shown.
			dealItemAdapter
					.enableDelete((MainCore.sActivity.getAppState() == AppState.SAVED_DEALS) ? true
							: false);

		}

		// Runs after both the empty and the filled branch, so a pending open-URL deal detail is
		// shown either way.
		if(MainCore.sActivity.isOpenURLEnabled())
		{
			MainCore.sActivity.showURLDealDetailFragment();
		}
	}

	/**
	 * Provider lists are sorted by distance before display, and the adapter is reattached to
	 * recyclerView each time, because the grid may currently hold the deal adapter.
	 */
	public void providerItemsDisplay(int event) {
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		List<Provider> provList = (List<Provider>) ot.objectDatabase.getShowDatabase(event,
				"provider");

		List<Provider> list = ObjectUtility.getProvidersByDistance(provList);

		if (list == null || list.isEmpty()) {
			mListUpdatesListener.onOperationStopped(event, -1);
			disableRefreshProgress();
		} else {

			if (noNetworkView != null) {
				noNetworkView.setVisibility(View.GONE);
			}

			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}

			if (recyclerView != null) {
				recyclerView.setVisibility(View.VISIBLE);
			}

			disableRefreshProgress();

			providerItemAdapter.updateAdapter(list);

			if (recyclerView != null) {
				recyclerView.setAdapter(providerItemAdapter);
				providerItemAdapter.setView(rootView);
			}
		}
	}
	
	/**
	 * Shows a search result list sorted by distance, with no empty check and no error handling,
	 * and attaches the store adapter.
	 */
	public void providerItemsDisplay(List<Provider> searchList){
		List<Provider> provList = ObjectUtility.getProvidersByDistance(searchList);

		providerItemAdapter.updateAdapter(provList);

		if (recyclerView != null) {
			recyclerView.setAdapter(providerItemAdapter);
			providerItemAdapter.setView(rootView);
		}
	}

	/**
	 * Receives list results and errors from ObjectDatabase. Every callback first checks the event
	 * with isValidEvent, so results for a state the user has already left are dropped.
	 */
	class ListUpdatesListener extends ObjectDatabase.SimpleDataListener {

		@Override
		public void onNewDealsListAvailable(int event) {
			if (!isValidEvent(event)) {
				return;
			}
			callbackPending = false;
			if(rootView != null) {
				// Clears the splash background set in onCreateView once real data arrives.
				rootView.setBackground(null);
			}
			dealItemsDisplay(event);
		}

		@Override
		public void onNewProvidersListAvailable(int event) {
			if (!isValidEvent(event)) {
				return;
			}
			callbackPending = false;
			if(sortByView!= null) {
				sortByView.setVisibility(View.GONE);
			}
			disableRefreshProgress();
			if(rootView != null) {
				rootView.setBackground(null);
			}
			providerItemsDisplay(event);
		}

		/**
		 * An event is accepted only while the activity is alive and the event equals the id of the
		 * current state. For example, if the user switched to ONLINE_DEALS while NEAR_BY_DEALS was
		 * loading, the late NEAR_BY_DEALS result is ignored.
		 */
		boolean isValidEvent(int event) {
			final MainCore activity = MainCore.sActivity;

			if (activity == null || activity.isFinishing()) {
				return false;
			}
			if (event != Utils.getEvent(activity.getAppState())) {
				return false;
			}
			return true;
		}

		@Override
		public void onOperationStopped(int event, int msgId) {
			final MainCore activity = MainCore.sActivity;

			if (activity == null) {
				return;
			}
			if (!isValidEvent(event) || rootView == null)
				return;
			callbackPending = false;
			disableRefreshProgress();
			if (rootView != null) {
				rootView.setBackground(null);
			}
			
			if(sortByView != null){
				sortByView.setVisibility(View.GONE);
			}
			
			// Messages are shown only when the current list is empty; with items on screen, both
			// the error and no-network views are hidden instead.
			if(isEmptyAdapter()){
				// States that need no location show a fixed text in errorView, or a toast when the
				// layout has no error view. The NEAR_BY_DEALS text is reached only when
				// isLocationMust is false, as for a custom online project.
				if (isLocationMust(MainCore.sActivity.getAppState()) == false) {
					// No Location or City needed here, show the Error View
					if (rootView != null) {
							errorView = (TextView) rootView
									.findViewById(R.id.recycler_error_view);
							if (errorView != null) {
								if (AppState.SAVED_DEALS == MainCore.sActivity
										.getAppState()) {
									errorView
											.setText("You have not Saved any Offers/Products/Services");
									errorView.setVisibility(View.VISIBLE);
								} else if (AppState.FAVORITE_STORES == MainCore.sActivity
										.getAppState()) {
									errorView
											.setText("You have not Saved any Favorite Stores");
									errorView.setVisibility(View.VISIBLE);
								} else if (AppState.NEAR_BY_DEALS == MainCore.sActivity
										.getAppState()) {
									errorView
											.setText("No Offers Available Currently");
									errorView.setVisibility(View.VISIBLE);
								}
							} else {
								if (AppState.SAVED_DEALS == MainCore.sActivity
										.getAppState()) {
									Toast.makeText(
											getActivity(),
											"You have not Saved Offers/Products/Services",
											Toast.LENGTH_LONG).show();
								} else if (AppState.FAVORITE_STORES == MainCore.sActivity
										.getAppState()) {
									Toast.makeText(getActivity(),
											"You have not saved any Favorite Stores",
											Toast.LENGTH_LONG).show();
								}
							}
							if (noNetworkView != null) {
								noNetworkView.setVisibility(View.GONE);
							}
						}
				} else {
					// Maps the message. For example, msgId -100 becomes no_deals_in_city and goes
					// to the else branch below, unless this is a custom app; msgId -1 is replaced
					// by getErrorMessageId, which may itself return -1.
					int errMsg = msgId;
					// -100: no deals in the selected city
					if (msgId == -100){
						errMsg = R.string.no_deals_in_city;
					}
					if (errMsg == -1) {
						errMsg = getErrorMessageId();
					}
					String errMsgStr =null;
					// && binds tighter than ||, so this reads as (errMsg == -1 and msgId != -100),
					// or errMsg is no_near_by_deals, or the app is custom.
					if ((errMsg == -1) && (msgId != -100)	
							|| (errMsg ==  R.string.no_near_by_deals) || (ServerUtility.isCustomApp())) {
						// With permission granted but no deal city set: if geo lookup is skipped,
						// the message is shown; otherwise the nearest-city list is requested.
						if (ot.globalOperMgr.isDealLocationCitySet()	== false && ot.locationHandler.isLocationAccessGranted()){
							if (Utils.skipGeo()) {
								if (errMsg != -1) {
									errMsgStr = activity.getResources().getString(errMsg);
									if (errorView != null) {
											errorView.setText(errMsgStr);
											errorView.setVisibility(View.VISIBLE);
									}
								} else {
									errorView.setText("No Deals/Stores Found");
									errorView.setVisibility(View.VISIBLE);
								}
								if(ServerUtility.isCustomApp() && MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS) {
									dealItemAdapter.updateAdapter(null);
								}
								if (noNetworkView != null) {
									noNetworkView.setVisibility(View.GONE);
								}
							} else {
								ObjectTransporter.getObjectTransporter().globalOperMgr
										.getNearestCityList();
							}
						} else if(ot.locationHandler.isLocationAccessGranted() && Utils.skipGeo()){
							if (errMsg != -1) {
								try{
									errMsgStr = activity.getResources().getString(errMsg);
								}catch(Exception e){
									errMsgStr = "No Deals/Stores Found";
									Log.e("Exception Res Not Found", "Res Id:"+errMsg+", MsgId: "+msgId);
								}
								if (errorView != null) {
										errorView.setText(errMsgStr);
										errorView.setVisibility(View.VISIBLE);
								}
							} else {
								errorView.setText("No Deals/Stores Found");
								errorView.setVisibility(View.VISIBLE);
							}
							if (noNetworkView != null) {
								noNetworkView.setVisibility(View.GONE);
							}
						}else {
							// Otherwise the city-selection panel is shown. If it is already
							// visible the method returns early, so the radio list is not rebuilt
							// on every error.
							if(noNetworkView != null && noNetworkView.getVisibility() == View.VISIBLE){
								return;
							}
							initializeSelectCityList();
							if (noNetworkView != null) {
								noNetworkView.setVisibility(View.VISIBLE);
							}
							if (errorView != null) {
								errorView.setText("");
								errorView.setVisibility(View.GONE);
							}
						}
					} else {
						// For -100 the deal city is cleared through globalOperMgr as well as
						// reporting no deals in that city.
						if (msgId == -100){
							errMsgStr = getResources().getString(R.string.no_deals_in_city);
							ObjectTransporter.getObjectTransporter().globalOperMgr.clearDealLocationCitySet();
						} else{
							errMsgStr = activity.getResources().getString(errMsg);
						}

						if (errorView != null) {
							errorView.setText(errMsgStr);
							errorView.setVisibility(View.VISIBLE);
							// In a custom app on NEAR_BY_DEALS, the deal adapter, and the store
							// adapter when stores are the landing page, are emptied so old items
							// do not remain beside the error.
							if (ServerUtility.isCustomApp() && MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS) {
								dealItemAdapter.updateAdapter(null);
								dealItemAdapter.notifyDataSetChanged();
								if (ServerUtility.isStoresInLandingPage()) {
									if (providerItemAdapter != null) {
										providerItemAdapter.updateAdapter(null);
										providerItemAdapter.notifyDataSetChanged();
									}
								}
							}
						}
						if (noNetworkView != null) {
							noNetworkView.setVisibility(View.GONE);
						}
					}
				}
			} else {
				if (noNetworkView != null) {
					noNetworkView.setVisibility(View.GONE);
				}
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onProgressUpdate(int event, int message, boolean progress) {
			if (!isValidEvent(event)) {
				return;
			}
			callbackPending = false;

			if (progress) {
				disableRefreshProgress();
			} else {
				enableRefreshProgress();
			}

			if (noNetworkView != null) {
				noNetworkView.setVisibility(View.GONE);
			}
			if (sortByView != null) {
				sortByView.setVisibility(View.GONE);
			}

			String msgStr = getString(message);
			if (errorView != null) {
				// The text is replaced only when it differs from what is shown.
				if (!msgStr.equals(errorView.getText())) {
					errorView.setText(msgStr);
				}
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Uses the primary display state, not getAppState. Deal-type states check dealItemAdapter and
	 * the two store states check providerItemAdapter. Any other state counts as non-empty, so
	 * onResume arms no timeout and onOperationStopped shows no error.
	 */
	private boolean isEmptyAdapter(){
		AppState appDispState = MainCore.sActivity.getAppPrimaryState();
		if (appDispState == AppState.NEAR_BY_DEALS 
				|| appDispState == AppState.ONLINE_DEALS
				|| appDispState == AppState.SPECIAL_DEALS
				|| appDispState == AppState.LAST_MINUTE_DEALS
				|| appDispState == AppState.SAVED_DEALS
				|| appDispState == AppState.CATEGORY_DEALS
				|| appDispState == AppState.PRODUCTS_ALL) {
			return (dealItemAdapter.getItemCount() == 0);
		} else if (appDispState == AppState.NEAR_BY_STORES
				|| appDispState == AppState.FAVORITE_STORES) {
			return (providerItemAdapter.getItemCount() == 0);
		}
		return false;
	}
	
	/**
	 * Returns no_network when offline. The six states tested after the switch always get their
	 * fixed message, so the switch result matters only for other states, and only when event 1's
	 * show database has data. For example, SPECIAL_DEALS gives no_special_deals if event 1 has
	 * data and -1 if not, while NEAR_BY_DEALS with skipGeo gives no_deals_skip_geo.
	 */
	private int getErrorMessageId() {
		int errMsg = -1;

		if (NetworkSettingsManager.connected(MainCore.sActivity) == false) {
			errMsg = R.string.no_network;
			return errMsg;
		}

		ObjectDatabase odb = ObjectTransporter.getObjectTransporter().objectDatabase;

		AppState appDispState = MainCore.sActivity.getAppState();

		if (odb.getShowDbObject(1)
				.hasData()) {
			switch (appDispState) {
			case NEAR_BY_STORES:
				errMsg = R.string.no_near_by_stores;
				break;
			case LAST_MINUTE_DEALS:
				errMsg = R.string.no_last_minute_deals;
				break;
			case ONLINE_DEALS:
				errMsg = R.string.no_online_deals;
				break;
			case SPECIAL_DEALS:
				errMsg = R.string.no_special_deals;
				break;
			case SAVED_DEALS:
				errMsg = R.string.no_my_saved_deals;
				break;
			case FAVORITE_STORES:
				errMsg = R.string.no_favorite_stores;
				break;
			default:
				errMsg = R.string.no_near_by_deals;
				break;

			}
		}

		if (appDispState == AppState.NEAR_BY_DEALS) {
			if(Utils.skipGeo()){
				return R.string.no_deals_skip_geo;
			}
			return R.string.no_near_by_deals;
		} else if (appDispState == AppState.NEAR_BY_STORES) {
			return R.string.no_near_by_stores;
		} else if (appDispState == AppState.FAVORITE_STORES) {
			return R.string.no_favorite_stores;
		} else if (appDispState == AppState.LAST_MINUTE_DEALS) {
			return R.string.no_last_minute_deals;
		} else if (appDispState == AppState.SAVED_DEALS) {
			return R.string.no_my_saved_deals;
		} else if (appDispState == AppState.ONLINE_DEALS) {
			return R.string.no_online_deals;
		}

		return errMsg;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void sort() {
		// Store lists are not sorted here
		if (mSavedAppState != AppState.NEAR_BY_STORES && mSavedAppState != AppState.FAVORITE_STORES) {
			dealItemAdapter.sort(sortBy);
		}
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	/**
	 * Turns the no-network panel's button into an allow-location button. The "100" tag marks that
	 * mode, and setLocationPermissionStatus checks it. The panel is made visible only while
	 * permission is not yet granted.
	 */
	private void showLocationAllow(){
		if(noNetworkView != null) {
			final Button allowButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
			allowButton.setTag("100");
			allowButton.setText("Allow to Access Your Location");
			allowButton.setOnClickListener(allowGeo);
			final TextView textMessage = (TextView) noNetworkView.findViewById(R.id.no_network_radio_group_message);
			textMessage.setText("Please Enable / Allow GEO Location to Get Exciting Offers Near Your Location");

			if(ot.locationHandler != null && ot.locationHandler.isLocationAccessGranted() == true){
				allowButton.setVisibility(android.view.View.GONE);
			} else {
				allowButton.setVisibility(android.view.View.VISIBLE);
				noNetworkView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the spinner, changes the button text and asks the location handler for an explicit
	 * location request. setLocationPermissionStatus later adjusts the button once the permission
	 * result is known.
	 */
	View.OnClickListener allowGeo = new View.OnClickListener() { 
		public void onClick(View view) {
			// show the spinner while the location is requested
			enableRefreshProgress();
			geoRequestInProgress = true;
			final Button allowButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
			allowButton.setText("Location Update In Progress...");
			ot.locationHandler.explicitRequest();
		}
	};

	/**
	 * Sets the panel message depending on whether a deal city is already set. It then builds the
	 * city list if city keys exist; otherwise it shows either a waiting message with spinner or an
	 * allow-location prompt, and registers for city-map updates so updateSelectCityList runs when
	 * cities arrive.
	 */
	private void initializeSelectCityList() {
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		ShowStringMapDatabase citiesDbObj = ot.objectDatabase.getStringMapDbObject("city");
		String[] cityArray = citiesDbObj.getKeyArray();

		if (noNetworkView != null) {
			TextView textMessage = (TextView) noNetworkView.findViewById(R.id.no_network_radio_group_message);
			if(ot.globalOperMgr.isDealLocationCitySet()){
				textMessage.setText(getResources().getString(R.string.set_city_message_no_deals));
			} else {
				textMessage.setText(getResources().getString(R.string.set_city_message_no_location));
			}
		}

		if (Utils.isValidStringArray(cityArray)) {
			updateSelectCityList();
		} else {
			// No cities yet: show a wait message with spinner, or ask for location access
			if (noNetworkView != null) {
				final Button allowButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
				if(ot.locationHandler != null && ot.locationHandler.isLocationAccessGranted() == true){
					TextView textMessage = (TextView) noNetworkView.findViewById(R.id.no_network_radio_group_message);
					textMessage.setText("Please Wait...Loading Deal Avaiable Nearest Cities");
					spinner.setVisibility(View.VISIBLE);
					allowButton.setVisibility(android.view.View.GONE);
				} else {
					allowButton.setTag("100");
					allowButton.setText("Allow to Access Your Location");
					allowButton.setOnClickListener(allowGeo);
					final TextView textMessage = (TextView) noNetworkView.findViewById(R.id.no_network_radio_group_message);
					String appName = ServerUtility.isCustomApp() ?
							getResources().getString(R.string.app_name):"Raldavel";
					textMessage.setText("Please Enable / Allow GEO Location for "+appName+" App to Get Exciting Offers Near Your Location");


					if(ot.locationHandler != null && ot.locationHandler.isLocationAccessGranted() == true){
						allowButton.setVisibility(android.view.View.GONE);
					}
				}
			}
		
			// The footer navigation is hidden while the city prompt is shown.
			if (footerNavView != null) {
				footerNavView.setVisibility(View.GONE);
			}

			//Register for Callback On CityListUpdate
			citiesDbObj.registerDataListener(citiesListUpdateListener);
		}
	}


	ShowStringMapDatabase.strMapDbUpdateListener citiesListUpdateListener = new ShowStringMapDatabase.strMapDbUpdateListener() {
		@Override
		public void onNewDataAvailable() {
			updateSelectCityList();
		}
	};

	/**
	 * If permission was already recorded and is granted again, it only hides the spinner when the
	 * list has items. Otherwise it stores the new status and updates the panel for one of three
	 * cases: stores landing page, denied, or newly granted. The first case uses noNetworkView
	 * without a null check.
	 */
	public void setLocationPermissionStatus(boolean status){
		if(MainCore.sActivity.isLocationPermitted && status){
			if(!isEmptyAdapter()){
				disableRefreshProgress();
			}
			return;
		} else{
			MainCore.sActivity.isLocationPermitted = status;
		}

		// On the store landing page, the allow button and home-city label are hidden and a loading
		// message with spinner is shown instead.
		if(ServerUtility.isStoresInLandingPage() && MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES) {
			Button allowButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
			if(allowButton != null) {
				allowButton.setVisibility(android.view.View.GONE);
			}
			final TextView selTextHomeId = (TextView) noNetworkView.findViewById(R.id.sel_home_city);
			if(selTextHomeId != null) {
				selTextHomeId.setVisibility(View.GONE);
			}
			TextView textMessage = (TextView) noNetworkView.findViewById(R.id.no_network_radio_group_message);
			textMessage.setText("Loading "+getResources().getString(R.string.custom_store)+"s, Please wait");
			textMessage.setVisibility(android.view.View.VISIBLE);
			enableRefreshProgress();
		}else if(status == false){
			if (noNetworkView != null) {
				Button alBt = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
				if(alBt != null && alBt.getVisibility() == android.view.View.VISIBLE){
					// Only a button still in allow-location mode, marked by the "100" tag, gets
					// its text restored; the allowGeo listener is rebound in either case.
					if (alBt.getTag() != null && alBt.getTag().toString().compareTo("100") == 0 ) {
						alBt.setText("Allow to Access Your Location");
					}
					alBt.setOnClickListener(allowGeo);
				}
			}
		}else if (noNetworkView != null) {
			Button allowButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
			if(allowButton != null && allowButton.getVisibility() == android.view.View.VISIBLE){
				// Once permission is granted, the tag and listener are removed so the button no
				// longer starts requests, and an allow prompt changes to the progress text.
				allowButton.setTag(null);
				allowButton.setOnClickListener(null);
				if(allowButton.getText() != null && allowButton.getText().toString().compareTo("Allow to Access Your Location") == 0){
					allowButton.setText("Location Update In Progress...");
				}
			}
		}
	}

	/**
	 * Called directly and from the cities listener. With no valid city keys, it hides the SET
	 * button and stays registered so a later update calls it again. Otherwise it unregisters,
	 * rebuilds the radio group with one button per city, and wires the SET button.
	 */
	private void updateSelectCityList() {
		ObjectDatabase odb = ObjectTransporter.getObjectTransporter().objectDatabase;
		final ShowStringMapDatabase citiesDbObj = odb.getStringMapDbObject("city");
		final String[] cityArray = citiesDbObj.getKeyArray();
		
		if (footerNavView != null) {
			footerNavView.setVisibility(View.GONE);
		}


		if (!(Utils.isValidStringArray(cityArray))) {
			if (noNetworkView != null) {
				Button setCityButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
				setCityButton.setOnClickListener(null);
				setCityButton.setVisibility(android.view.View.GONE);
			}
			return;
		} else {
			//Unregister for citiesList Update CallBack
			citiesDbObj.unregisterDataListener(citiesListUpdateListener);
			if (noNetworkView != null) {
				final RadioGroup radioGroup = (RadioGroup) noNetworkView.findViewById(R.id.no_network_radio_group);
				radioGroup.removeAllViews();
				// Each radio button's tag holds the city key, which the SET handler reads back.
				for (String str : cityArray) {
					RadioButton rbNew = (RadioButton) View.inflate(MainCore.sActivity, R.layout.grid_radio_button, null);
					rbNew.setText(str);
					rbNew.setTag(str);
					radioGroup.addView(rbNew);
				}
				
				if(cityArray != null && cityArray.length > 0) {
					// Outside custom apps an extra "Online" choice follows the cities; picking it
					// switches to ONLINE_DEALS instead of setting a location.
					if (!(ServerUtility.isCustomApp())) {
						RadioButton rbNew = (RadioButton) View.inflate(MainCore.sActivity, R.layout.grid_radio_button, null);
						rbNew.setText("Online");
						rbNew.setTag("Online");
						radioGroup.addView(rbNew);
					}
					if(ot.globalOperMgr.isDealLocationCitySet()){
						final TextView textMessage = (TextView) noNetworkView.findViewById(R.id.no_network_radio_group_message);
						textMessage.setText(getResources().getString(R.string.set_city_message_no_deals));
					}
				}
				disableRefreshProgress();

				final Button setCityButton = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
				RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
				// RadioGroup gives children without an id a generated one when they are added, so
				// the first button can be checked by id.
				radioGroup.check(radioButton.getId());
				setCityButton.setText("SET");
				setCityButton.setVisibility(android.view.View.VISIBLE);
				setCityButton.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View view) {
						if(MainCore.sActivity == null || MainCore.sActivity.isFinishing()){
							return;
						}

				    	RadioGroup radioGroup = (RadioGroup) noNetworkView.findViewById(R.id.no_network_radio_group);
						int selectedId = radioGroup.getCheckedRadioButtonId();
						View radioButton = radioGroup.findViewById(selectedId);
						String btnName = radioButton.getTag().toString();
						if(Utils.isValidString(btnName)){
							if(btnName.compareTo("Online") == 0){
								MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ONLINE_DEALS);
								MainCore.sActivity.setAppDisplayState(AppState.ONLINE_DEALS);
							} else if(citiesDbObj != null){
								// Values in the city map are Double arrays, and their first two
								// entries go to setLocationFromCity. A key with no entry does
								// nothing.
								Double[] dbl = (Double[])citiesDbObj.get().get(btnName);
								if(dbl != null){
									//Save Value to Preferences
									PreferencesManager.getInstance().saveMyCity(btnName);
									//Set it locally
									odb.setLocationFromCity(dbl[0], dbl[1], btnName);
									enableRefreshProgress();
									// The SET listener is removed after a city is applied, so
									// repeated taps do not submit it again.
									noNetworkView.findViewById(R.id.no_network_radio_button).setOnClickListener(null);
								}
							}
						}
				    }
			});
			}
		}
	}
}
