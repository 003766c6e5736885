/*
 * Runs the landing screen, which shows provider categories in a RecyclerView grid or, when no
 * categories are known, a city-picker panel. onCreateView inflates the layout once and reuses the
 * cached rootView on later calls. getProviderCounts sends a server request for the
 * "provider-counts" string map, and handleProvidersCounts rebuilds the categories list from that
 * map and switches between the grid and the no-data panel. When the city map is empty,
 * initializeSelectCityList registers citiesListUpdateListener and asks for the nearest cities;
 * that listener calls updateSelectCityList, which fills radio buttons and wires the SET button.
 * Shared state comes from the ObjectTransporter singleton and MainCore.sActivity.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import garlerix.api.types.LiveData;

public class GroupViewFragment extends Fragment implements FragmentInterface
{
	protected RecyclerView	recyclerView;

	private RecyclerView.LayoutManager mLayoutManager;

	protected	GroupItemAdapter	groupItemAdapter	= new GroupItemAdapter();

	protected	View				rootView;

	/**
	 * Provider names from the "provider-counts" map, replaced with a new list whenever a non-empty
	 * map is read; a missing or empty map leaves the previous list in place.
	 */
	private	List<String> categories	= new ArrayList<String>();

	/**
	 * Created lazily by handleSlider on its first call; every later call only updates it.
	 */
	Slider slider	= null;

	public	GroupViewFragment ()
	{
	}

	/**
	 * Registered only while the city list is empty. updateSelectCityList unregisters it once
	 * cities arrive, and onDestroy unregisters it too, so the city database stops calling back
	 * into this fragment.
	 */
	private	ShowStringMapDatabase.strMapDbUpdateListener citiesListUpdateListener	= new ShowStringMapDatabase.strMapDbUpdateListener() 
	{
		@Override
		public void onNewDataAvailable() 
		{
			updateSelectCityList();
		}
	};

	/**
	 * Relabels the prompt button as in progress and asks the location handler for an explicit
	 * location request; the button is found again through rootView rather than taken from the
	 * clicked view.
	 */
	View.OnClickListener	allowGeo	=	new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			ObjectTransporter objTrans = ObjectTransporter.getObjectTransporter(); 
			View noNetworkView = rootView.findViewById(R.id.no_network_view);		
			Button button	= (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
			button.setText("Location Update In Progress...");
			objTrans.locationHandler.explicitRequest();
		}
	};


	/**
	 * Attached to the scrolling events text; a tap switches the main activity to the EVENTS
	 * screen.
	 */
	View.OnClickListener	viewEvents	=	new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
		}
	};

	/**
	 * Hides the spinner and picks the panel message by whether a deal location city is already
	 * set. If cities are cached it delegates to updateSelectCityList; otherwise it shows a waiting
	 * message or a location prompt, then registers for city updates and requests the nearest-city
	 * list.
	 */
	private	void	initializeSelectCityList()
	{
		ObjectTransporter objTrans = ObjectTransporter.getObjectTransporter();
		ShowStringMapDatabase strMapDbObj = objTrans.objectDatabase.getStringMapDbObject("city");
		String[]	listOfCities	= strMapDbObj.getKeyArray();
		View noNetworkView =  rootView.findViewById(R.id.no_network_view);
		View progressBar = rootView.findViewById(R.id.progress_bar);
		if(progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		if(noNetworkView != null)
		{
			TextView message	= (TextView) noNetworkView.findViewById (R.id.no_network_radio_group_message);
			if(objTrans.globalOperMgr.isDealLocationCitySet())
			{
				message.setText(getResources().getString(R.string.set_city_message_no_deals));
			}
			else
			{
				message.setText(getResources().getString(R.string.set_city_message_no_location));
			}
		}
			
		if(Utils.isValidStringArray(listOfCities) == true)
		{
			this.updateSelectCityList();
		}
		else
		{
			if(noNetworkView != null)
			{
				Button button	= (Button) noNetworkView.findViewById (R.id.no_network_radio_button);
				// With location access granted, the panel only waits for the city list and shows
				// the spinner in place of the button.
				if(objTrans.locationHandler != null && objTrans.locationHandler.isLocationAccessGranted() == true)
				{
					TextView message	= (TextView) noNetworkView.findViewById (R.id.no_network_radio_group_message);
					message.setText("Please Wait...Loading Deal Avaiable Nearest Cities");
					progressBar.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
				}
				else
				{
					button.setTag("100");
					button.setText("Allow to Access Your Location");

					button.setOnClickListener(allowGeo);
					TextView message	= (TextView) noNetworkView.findViewById (R.id.no_network_radio_group_message);
					String appName	;

					// Custom builds take the app name from a string resource; other builds use a
					// fixed literal.
					if(ServerUtility.isCustomApp() == true)
					{
						appName	=	getResources().getString(com.razorpay.R.string.app_name);
					}
					else
					{
						appName	=	"Raldavel";
					}
					message.setText("Please Enable / Allow GEO Location for " + appName + " App to Get Exciting Offers Near Your Location");
					if(objTrans.locationHandler != null && objTrans.locationHandler.isLocationAccessGranted() == true)
					{
						button.setVisibility(View.GONE);
					}
				}
			}
			// The listener is registered before the request is sent, so the arriving city list can
			// trigger updateSelectCityList.
			strMapDbObj.registerDataListener(citiesListUpdateListener);
			objTrans.globalOperMgr.getNearestCityList();
		}
	}

	/**
	 * Always forces a refetch, bypassing both the in-progress and the cache-freshness checks in
	 * getProviderCounts.
	 */
	public void updateData()
	{
		this.getProviderCounts(true);
	}

	/**
	 * With no cities it hides the button and returns, leaving the listener registered for the next
	 * update. Otherwise it unregisters the listener, rebuilds the radio group, preselects the
	 * first entry and wires SET to store the chosen city.
	 */
	private	void	updateSelectCityList()
	{
		ObjectTransporter objTrans		= ObjectTransporter.getObjectTransporter();
		ObjectDatabase	odb				= objTrans.objectDatabase;
		ShowStringMapDatabase strMapDbObj = odb.getStringMapDbObject("city");
		String[]	listOfCities	= strMapDbObj.getKeyArray();
		View noNetworkView =  rootView.findViewById(R.id.no_network_view);
		View progressBar = rootView.findViewById(R.id.progress_bar);
		if(progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		if(Utils.isValidStringArray(listOfCities) != true)
		{
			if(noNetworkView != null)
			{			
				Button button	= (Button) noNetworkView.findViewById (R.id.no_network_radio_button);
				button.setOnClickListener(null);
				button.setVisibility(View.GONE);
			}
			return;
		}

		strMapDbObj.unregisterDataListener(citiesListUpdateListener);
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();

		if(noNetworkView != null)
		{			
			noNetworkView.setVisibility(View.VISIBLE);
			RadioGroup	radioGroup	= (RadioGroup) noNetworkView.findViewById (R.id.no_network_radio_group);
			radioGroup.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated calls from stacking duplicate radio buttons.
			radioGroup.removeAllViews();

			for(String city : listOfCities)
			{
				RadioButton radioButton = (RadioButton) View.inflate (MainCore.sActivity, R.layout.grid_radio_button, null);
				radioButton.setText(city);
				// The tag, not the label, is what the SET handler reads back to identify the
				// choice.
				radioButton.setTag(city);
				radioGroup.addView(radioButton);
			}
			if(listOfCities != null  && listOfCities.length > 0)
			{
				// Non-custom apps get an extra "Online" choice, appended after every city so that
				// it is never the default.
				if(ServerUtility.isCustomApp() != true)
				{
					RadioButton radioButton = (RadioButton) View.inflate (MainCore.sActivity, R.layout.grid_radio_button, null);
					radioButton.setText("Online");
					radioButton.setTag("Online");
					radioGroup.addView(radioButton);
				}
			}

			noNetworkView.refreshDrawableState();
			if(listOfCities.length > 0 )
			{
				if(objectTransporter.globalOperMgr.isDealLocationCitySet() == true)
				{
					TextView message	= (TextView) noNetworkView.findViewById (R.id.no_network_radio_group_message);
					message.setText(getResources().getString(R.string.set_city_message_no_deals));
				}
			}

			final	Button button	= (Button) noNetworkView.findViewById (R.id.no_network_radio_button);
			// The first child is always the first city because cities are added before "Online";
			// for cities Pune and Goa the group holds Pune, Goa, Online, with Pune checked.
			View firstChildView	= radioGroup.getChildAt(0);
			radioGroup.check(firstChildView.getId());

			button.setText("SET");
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					Activity app = MainCore.sActivity;

					// Skips the action once the main activity is gone or finishing.
					if (app == null || app.isFinishing()) 
					{
						return;					
					}	

					RadioGroup	radioGroup	= (RadioGroup) noNetworkView.findViewById (R.id.no_network_radio_group);
					int     radioButtonId   = radioGroup.getCheckedRadioButtonId();

					View     radioButton = radioGroup.findViewById(radioButtonId);
					String city	= radioButton.getTag().toString();
					if(Utils.isValidString(city) != true)
					{
						return;
					}

					// "Online" moves both the drawer selection and the app display state to
					// ONLINE_DEALS instead of storing a city.
					if(city.compareTo("Online") == 0)
					{
						MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ONLINE_DEALS);
						MainCore.sActivity.setAppDisplayState(AppState.ONLINE_DEALS);
					}
					else
					{
						if(strMapDbObj != null)
						{
							// The city map holds a Double[] per city name; its first two elements
							// are passed in order to setLocationFromCity. A city with no entry in
							// the map is ignored.
							Map<String, Double[]>	geoInfo		= (Map) strMapDbObj.get();
							Double[]	geoLoc	= geoInfo.get(city);	
							if(geoLoc != null)
							{
								PreferencesManager.getInstance().saveMyCity(city);
								odb.setLocationFromCity(geoLoc[0], geoLoc[1], city);
								Button button	= (Button) noNetworkView.findViewById (R.id.no_network_radio_button);
								// Removing the listener after a successful choice makes SET act
								// only once until updateSelectCityList wires it again.
								button.setOnClickListener(null);
							}
						}
					}	
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) 
		{
			getArguments();
		}
	}

	@Override
	public String getTitle() {
		return MainCore.sActivity.getAppName();
	}

	@Override
	public String getSubTitle() 
	{
		return null;
	}

	@Override
	public boolean onBackPressed() 
	{
		return true;
	}

	/**
	 * Case-insensitive match against categories, skipping null entries; a null argument gives
	 * false. With categories ["Salon"], hasProviders("SALON") returns true.
	 */
	public boolean hasProviders(String category)
	{
		if(category == null)
		{
			return false;
		}

		boolean	found	=	false;
		if(categories != null && categories.size() > 0)
		{
			for(String cat : categories)
			{
				if(cat == null)
				{
					continue;
				}
				if(cat.toLowerCase().compareTo(category.toLowerCase()) == 0)
				{
					found	=	true; 
					break;
				}
			}
		}

		return found;
	}


	/**
	 * Fills categories from the cached "provider-counts" map without any network call, in the
	 * order returned by Utils.sortMap, dropping invalid names. When onCreateView calls it before
	 * the first inflate, rootView is still null, so only the list is filled and the footer is left
	 * untouched.
	 */
	public void initProviderCounts()
	{
		ObjectTransporter		objTrans		=	ObjectTransporter.getObjectTransporter();
		ShowStringMapDatabase	strMapDbObj		=	objTrans.objectDatabase.getStringMapDbObject("provider-counts");
		Map						providerCounts	=	null;

		if(strMapDbObj != null)
		{
			providerCounts	= strMapDbObj.get();
		}

		if(providerCounts != null && providerCounts.isEmpty() != true)
		{
			categories	= new ArrayList<String>();

			for (Iterator iterator = Utils.sortMap(Utils.convert(providerCounts)).iterator(); iterator.hasNext();) 
			{
				Map.Entry entry		= (Map.Entry) iterator.next();
				String providerName 	= (String) entry.getKey();
				if(Utils.isValidString(providerName) != true)
				{
					continue;
				}

				categories.add(providerName);
			}

			if(categories.size() > 0)
			{
				if(rootView != null)
				{
					LinearLayout footOrderLayout = (LinearLayout) rootView.findViewById (R.id.footer_nav);
					if(footOrderLayout != null)
					{
						footOrderLayout.setVisibility(View.VISIBLE);
					}
				}		
			}
			else
			{
				if(rootView != null)
				{
					LinearLayout footOrderLayout = (LinearLayout) rootView.findViewById (R.id.footer_nav);
					if(footOrderLayout != null)
					{
						footOrderLayout.setVisibility(View.GONE);
					}
				}		
			}
		}
	}

	/**
	 * Rebuilds categories from the same map, then shows the grid and refreshes the adapter when
	 * any are known; otherwise it runs the no-top-deals actions and shows the city picker in place
	 * of the grid.
	 */
	public	void	handleProvidersCounts()
	{
		ObjectTransporter		objTrans		=	ObjectTransporter.getObjectTransporter();
		ShowStringMapDatabase strMapDbObj = objTrans.objectDatabase.getStringMapDbObject("provider-counts");
		Map provider_counts	= null;
		if(strMapDbObj != null)
		{
			provider_counts	= strMapDbObj.get();
		}

		if(provider_counts != null && provider_counts.isEmpty() != true)
		{
			categories	= new ArrayList<String>();

			for (Iterator iterator = Utils.sortMap(Utils.convert(provider_counts)).iterator(); iterator.hasNext();)
			{
				Map.Entry k_v	= (Map.Entry) iterator.next();
				String name 	= (String) k_v.getKey();
				if(Utils.isValidString(name) != true)
				{
					continue;
				}

				categories.add(name);
			} 
		}

		// This tests the field, not the fresh map, so an earlier non-empty result keeps the grid
		// showing when the latest map is empty.
		if(categories != null && categories.size() > 0)
		{
			recyclerView.setVisibility(View.VISIBLE);
			handleFooter(rootView);
			View noNetworkView =  rootView.findViewById(R.id.no_network_view);
			noNetworkView.setVisibility(View.GONE);
			View progressBar = rootView.findViewById(R.id.progress_bar);
			if(progressBar != null)
			{
				progressBar.setVisibility(View.GONE);
			}

			LinearLayout footOrderLayout = (LinearLayout) rootView.findViewById (R.id.footer_nav);
			if(footOrderLayout != null)
			{
				footOrderLayout.setVisibility(View.VISIBLE);
			}
			
			// Adapter items are reloaded before notifying, so the grid reflects the new
			// categories.
			groupItemAdapter.setGroupItems();	
			groupItemAdapter.notifyDataSetChanged();
		}
		else
		{
			objTrans.globalOperMgr.actionsForNoTopDeals();
			initializeSelectCityList();
			View noNetworkView =  rootView.findViewById(R.id.no_network_view);
			if(noNetworkView != null)
			{
				recyclerView.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.VISIBLE);
			}

			LinearLayout footOrderLayout = (LinearLayout) rootView.findViewById (R.id.footer_nav);
			if(footOrderLayout != null)
			{
				footOrderLayout.setVisibility(View.GONE);
			}
			groupItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the spinner, then stops early in three cases: geo is not skipped and the deal latitude
	 * is exactly 0; a request is already in flight and the call is not forced; the cached map is
	 * still fresh and the call is not forced. Otherwise it sends the request with this fragment
	 * passed to the server call.
	 */
	public	void	getProviderCounts(boolean forced)
	{
		View noNetworkView =  rootView.findViewById(R.id.no_network_view);
		noNetworkView.setVisibility(View.GONE);
		View progressBar = rootView.findViewById(R.id.progress_bar);
		if(progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}

		ObjectTransporter		objectTransporter		= ObjectTransporter.getObjectTransporter();
		ObjectDatabase			objectDatabase			= objectTransporter.objectDatabase;

		if(Utils.skipGeo() != true)
		{
			if(objectDatabase.getDealLocation().getLatitude() == 0)
			{
				if(progressBar != null)
				{
					progressBar.setVisibility(View.GONE);
				}				
				return;
			}
		}
		ShowStringMapDatabase	providerCountDb	=	objectDatabase.getStringMapDbObject("provider-counts");
		if(forced != true && providerCountDb.isReqInProgress() == true)
		{
			if(progressBar != null)
			{
				progressBar.setVisibility(View.VISIBLE);
			}	
			return;
		}
		if(providerCountDb != null)
		{
			if(providerCountDb.needToReadAgain() != true && forced != true)
			{
				return;
			}
		}

		String	myJson	=	ServerUtility.buildFindProviderCountJsonString();
		Log.v("find-provider-count", myJson);
		// Marking the request in progress before sending makes concurrent non-forced calls return
		// at the in-flight check.
		providerCountDb.setReqInProgress();

		try
		{
			Utils.showToast("Loading Near By Services, Please Wait", false, false);
			// 62: find provider count request
			objectTransporter.serverConnect.serverConnectAction(62, myJson, this);
		}
		catch(Exception e)
		{

		}
	}


	/**
	 * A location change always forces a new provider-count request.
	 */
	public void	handleLocationUpdate()
	{
		this.getProviderCounts(true);
	}

	/**
	 * Set to the fragment that most recently completed a full onCreateView.
	 */
	static GroupViewFragment	mFragment	=	null;
	@Override 
	public void onSaveInstanceState(Bundle outState) 
	{
		// Before the first onCreateView there is no view, so the method returns at once.
		if(rootView == null)
		{
			return;
		}
		handleHorizontalScroll();

		super.onSaveInstanceState(outState);
	}

	/**
	 * The slider is shown only when the landing-page setting enables it and the layout has a
	 * slider_view; in every other case an existing slider_view is hidden.
	 */
	public	void	handleSlider(View rootView)
	{
		RelativeLayout sliderLayout =  (RelativeLayout) rootView.findViewById(R.id.slider_view);
		if(ServerUtility.isSliderViewInLandingPage() == true && sliderLayout != null)
		{
			if(slider == null)
			{
				slider	=	new Slider();
				slider.create(rootView);
			}
			else
			{
				slider.update();
			}
		}
		else
		{
			RelativeLayout sliderLayout2 =  (RelativeLayout) rootView.findViewById(R.id.slider_view);
			if(sliderLayout2 != null)
			{
				sliderLayout2.setVisibility(View.GONE);			
			}
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		ObjectTransporter objTrans = ObjectTransporter.getObjectTransporter();
		ShowStringMapDatabase strMapDbObj = objTrans.objectDatabase.getStringMapDbObject("city");
		strMapDbObj.unregisterDataListener(citiesListUpdateListener);
		super.onDestroy();
	}

	/**
	 * Redirects to the merchant or customer login screen when the landing-page settings require a
	 * login that has not happened; the merchant check is tried first.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		if(ServerUtility.isSalesLoginInLandingPage() == true && MerchantFragment.isIsLoggedIn() != true)
		{	
			MerchantFragment fragment = new MerchantFragment();
			MainCore.sActivity.replaceWithFragment(fragment, AppState.MERCHANT);
		}
		else if(ServerUtility.isCustLoginInLandingPage() == true && LoginFragment.isLoggedIn != true)
		{
			LoginFragment fragment = new LoginFragment();
			MainCore.sActivity.replaceWithFragment(fragment, AppState.LOGIN);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// GRID is the default, the list-style flag switches to LIST_STYLE, and a "gold-1",
		// "gold-2" or "gold-3" layout string, matched case-insensitively, overrides both.
		int	layoutStyle	=	GroupItemAdapter.GRID;
		if(Utils.isEnabled(R.string.group_grid_view_list_style) == true)
		{
			layoutStyle	=	GroupItemAdapter.LIST_STYLE;

		}

		String	viewStyle	=	Utils.getGroupViewLayout();
		if(Utils.isValidString(viewStyle) == true)
		{
			if(viewStyle.toLowerCase().compareTo("gold-1") == 0)
			{
				layoutStyle	=	GroupItemAdapter.GOLD_1;
			}			
			else if(viewStyle.toLowerCase().compareTo("gold-2") == 0)
			{
				layoutStyle	=	GroupItemAdapter.GOLD_2;
			}			
			else if(viewStyle.toLowerCase().compareTo("gold-3") == 0)
			{
				layoutStyle	=	GroupItemAdapter.GOLD_3;
			}			
		}
		
		// Loads cached categories before the view is built or reused.
		initProviderCounts();
		groupItemAdapter.setGridView(this);
		groupItemAdapter.setLayoutStyle(layoutStyle);

		if(rootView != null)
		{
			// A cached view may still be attached to the previous container; Android throws
			// IllegalStateException if a view with a parent is added to another, so it is detached
			// first.
			if(rootView.getParent() != null)
			{
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			handleSlider(rootView);
			groupItemAdapter.setGroupItems();	
			handleHorizontalScroll();
			return rootView;
		}

		if (rootView != null && savedInstanceState != null)
		{
			handleSlider(rootView);
			groupItemAdapter.setGroupItems();	
			handleHorizontalScroll();
			return rootView;
		}
		
		if(Utils.isEnabled(R.string.show_provider_info_on_sales_login) == true)
		{	
			MainCore.sActivity.fetchNearbyProviders();
		}

		groupItemAdapter.setGroupItems();

		getActivity();
		rootView = inflater.inflate (R.layout.group_grid_layout, container, false);
		
		handleSlider(rootView);
		handleFooter(rootView);

		recyclerView = (RecyclerView) rootView.findViewById (R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		// The column count comes from configuration, defaulting to 2. LIST_STYLE caps it at 2 and
		// the gold styles force 1; with a configured 3, LIST_STYLE gives 2 and GOLD_2 gives 1.
		Integer	cntInt	=	Utils.getIntValue(R.string.group_grid_row_item_count);

		int	count;
		if(cntInt != null)
		{
			count	=	cntInt.intValue();
		}
		else
		{
			count	=	2;
		}

		if( layoutStyle	==	GroupItemAdapter.LIST_STYLE && count	>=	2)
		{
			count	=	2;
		}

		if(layoutStyle	==	GroupItemAdapter.GOLD_1 || layoutStyle == GroupItemAdapter.GOLD_2 || layoutStyle == GroupItemAdapter.GOLD_3)
		{
			// Layout	With	one	providers	per	row
			count	=	1;	
		}

		// The adapter receives the same count as the GridLayoutManager, so both work from one
		// column value.
		groupItemAdapter.setColumnCount(count);

		mLayoutManager = new GridLayoutManager(getActivity(), count);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(new GridSpacer(16,2));

		recyclerView.setAdapter(groupItemAdapter);
		handleHorizontalScroll();
		mFragment	=	this;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		handleHorizontalScroll();
		setHasOptionsMenu(true); //to add menu items on fragment specific.
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// No menu items are added while the side bar is open.
		MainCore mc	=(MainCore) getActivity();
		if(mc != null && mc.isSideBarOpen() == true)
		{
			return;
		}
		inflater.inflate(R.menu.menu_main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Custom apps hide the footer; other apps show it and wire its login, cart and orders links to
	 * shared listeners in Utils.
	 */
	public	void	handleFooter(View rootView)
	{
		if(rootView == null)
		{
			return;
		}
		LinearLayout footOrderLayout = (LinearLayout) rootView.findViewById (R.id.footer_nav);
		if(footOrderLayout == null)
		{
			return;
		}
		if(ServerUtility.isCustomApp()== true)
		{
			footOrderLayout.setVisibility(View.GONE);
			return;
		}
		else
		{
			footOrderLayout.setVisibility(View.VISIBLE);
		}
		TextView toLogin = (TextView) rootView.findViewById (R.id.to_login);
		if(toLogin	!=	null)
		{
			toLogin.setOnClickListener(Utils.showLogin);
		}
		TextView toCart = (TextView) rootView.findViewById (R.id.to_cart);
		if(toCart		!=	null)
		{
			toCart.setOnClickListener(Utils.showCart);
		}
		TextView toOrder= (TextView) rootView.findViewById (R.id.to_orders);
		if(toOrder	!=	null)
		{
			toOrder.setOnClickListener(Utils.showAllOrders);
		}
	}


	/**
	 * Non-custom apps hide the events strip. Custom apps show a marquee built from live data, or
	 * hide the strip when there is none.
	 */
	public	void	handleHorizontalScroll()
	{
		LinearLayout eventsScroll = (LinearLayout) rootView.findViewById (R.id.events_scroll_layout);
		if(eventsScroll != null)
		{
			if(ServerUtility.isCustomApp() != true)
			{
				eventsScroll.setVisibility(View.GONE);
				return;
			}
		}
		TextView eventsScrollText = (TextView) rootView.findViewById (R.id.events_scroll_id);
		if(eventsScrollText != null)
		{
			if(! ServerUtility.isCustomApp())
			{
				eventsScrollText.setVisibility(View.GONE);
				return;
			}

			eventsScrollText.setSelected (true);
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			if(objectTransporter != null)
			{
				LiveData ld	= objectTransporter.objectDatabase.getLiveData();
				if(ld == null)
				{
					eventsScrollText.setVisibility(View.GONE);
					LinearLayout eventsLayout = (LinearLayout) rootView.findViewById (R.id.events_scroll_layout);
					if(eventsLayout != null)
					{
						eventsLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					eventsScrollText.setVisibility(View.VISIBLE);
					String	scroll	= Utils.getLiveScroll(ld);
					eventsScrollText.setOnClickListener(viewEvents);
					// A TextView marquee scrolls only while selected, so selection is set again
					// after the new text and the scrolling flags are applied.
					eventsScrollText.setSelected (false);
					eventsScrollText.setText (scroll);
					eventsScrollText.setFocusable (true);
					eventsScrollText.setFocusableInTouchMode (true);
					eventsScrollText.setHorizontallyScrolling (true);
					eventsScrollText.setSelected (true);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int	id	=	item.getItemId();
		MainCore	mainCore	=(MainCore) getActivity();
		// Search opens 100 ms later through a post on rootView; every other item goes to the
		// superclass.
		if(id == R.id.action_search && mainCore != null)
		{
			rootView.postDelayed(new Runnable() 
			{
				@Override
				public void run()
				{
					MainCore.sActivity.showSearchLayout();
				}		
			}, 100);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
