/*
 * Shows a city picker that sets the deal location. When the view is created it reads the keys of
 * the "city" string-map database. If there are keys, it builds one radio button per city (plus
 * "Online" when not a custom app) and a SET button. If there are none, it shows a location prompt
 * or a wait message, registers a listener on the city database and asks the global operation
 * manager for the nearest cities. New data re-runs the list builder, which unregisters the
 * listener once cities exist. onDestroyView also removes the listener.
 */
package com.raldavel.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.Serializable;

public class ChangeCityFragment extends Fragment implements FragmentInterface, Serializable{
	View rootView = null;
	/**
	 * Points to the most recently created instance; it is reassigned in every onCreateView.
	 */
	public static ChangeCityFragment pf;
	protected View spinner;



	/**
	 * Runs the list setup first, then makes the no-network panel visible whichever branch the
	 * setup took, so the message, prompt or city list is always shown.
	 */
	private void changeCity(){
		initializeSelectCityList();

		final View noNetworkView = rootView.findViewById(R.id.no_network_view);
		if(null != noNetworkView){
			noNetworkView.setVisibility(View.VISIBLE);
		}


	}

	
	/**
	 * Called by the city database when new data arrives. The list builder it calls unregisters
	 * this listener once the key array is valid, so later updates stop rebuilding the list.
	 */
	ShowStringMapDatabase.strMapDbUpdateListener citiesListUpdateListener = new ShowStringMapDatabase.strMapDbUpdateListener() {
		
		@Override
		public void onNewDataAvailable() {
			updateSelectCityList();
		}
	};
	
	/**
	 * Hides the progress bar and picks a message based on whether a deal location city is already
	 * set. It renders at once if cities are cached; otherwise it prepares a waiting or permission
	 * state and starts loading.
	 */
	private void initializeSelectCityList(){
		
		ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
		ShowStringMapDatabase cityDb = obj.objectDatabase.getStringMapDbObject("city");
		String[] citiesArrStr = cityDb.getKeyArray();
		final View noNetworkView = rootView.findViewById(R.id.no_network_view);
		View progressLayout = rootView.findViewById(R.id.progress_bar);
		
		if(null != progressLayout){
			progressLayout.setVisibility(View.GONE);
		}
		
		if(null != noNetworkView){
			TextView radioText = (TextView)noNetworkView.findViewById(R.id.no_network_radio_group_message);
			if(obj.globalOperMgr.isDealLocationCitySet()){
				radioText.setText(getResources().getString(R.string.set_city_message_no_deals));
			}else{
				radioText.setText(getResources().getString(R.string.set_city_message_no_location));
			}
		}
		
		if(Utils.isValidStringArray(citiesArrStr)){
			updateSelectCityList();
		}else{
			
			if(null != noNetworkView ){
				final Button geoPermissionBtn = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
				// With location access already granted there is nothing to ask the user, so only a
				// wait message and the progress bar are shown while cities load.
				if(null != obj.locationHandler && obj.locationHandler.isLocationAccessGranted()){
					TextView radioText = (TextView)noNetworkView.findViewById(R.id.no_network_radio_group_message);
					radioText.setText("Please Wait...Loading Deal Avaiable Nearest Cities");
					progressLayout.setVisibility(View.VISIBLE);
					geoPermissionBtn.setVisibility(View.GONE);
				}else{
					String message = null;
					// Without location access, the panel button becomes a permission request that
					// calls allowGeo.
					geoPermissionBtn.setTag("100");
					geoPermissionBtn.setText("Allow to Access Your Location");
					geoPermissionBtn.setOnClickListener(allowGeo);
					TextView radioText = (TextView)noNetworkView.findViewById(R.id.no_network_radio_group_message);
					message = "Please Enable / Allow GEO Location for " + ((ServerUtility.isCustomApp())?getResources().getString(R.string.app_name):"Raldavel") +" App to Get Exciting Offers Near Your Location"; 
					radioText.setText(message);
					if(null != obj.locationHandler && obj.locationHandler.isLocationAccessGranted()){
						geoPermissionBtn.setVisibility(View.GONE);
					}
				}
			}
			// The listener is registered before the nearest-city request, so city data that
			// arrives afterwards re-renders the list.
			cityDb.registerDataListener(citiesListUpdateListener);
			
			obj.globalOperMgr.getNearestCityList();
		}
	}
	
	/**
	 * Relabels the button and asks the location handler for an explicit location request; it does
	 * nothing when there is no handler.
	 */
	android.view.View.OnClickListener allowGeo = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
        	final Button noNetworkViewBtn = (Button)rootView.findViewById(R.id.no_network_radio_button);
        	if(null != obj.locationHandler){
				noNetworkViewBtn.setText("Location Update In Progress...");
	        	obj.locationHandler.explicitRequest();
        	}
        }
    };

	/**
	 * Re-reads the city keys and hides the progress bar in every case. With valid keys it rebuilds
	 * the radio list and wires SET. Without them it hides the panel button and clears its click
	 * handler, leaving only the message.
	 */
	private void updateSelectCityList(){
		ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
		final ObjectDatabase objectDatabase = obj.objectDatabase;
		final ShowStringMapDatabase cityDb = objectDatabase.getStringMapDbObject("city");
		String[] citiesArrStr = cityDb.getKeyArray();
		final View noNetworkView = rootView.findViewById(R.id.no_network_view);
		View progressLayout = rootView.findViewById(R.id.progress_bar);
		if(null != progressLayout){
			progressLayout.setVisibility(View.GONE);
		}
		if(Utils.isValidStringArray(citiesArrStr)){
			cityDb.unregisterDataListener(citiesListUpdateListener);
			
			final ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter(); 
			if(null == noNetworkView){
				return;
			}
			
			noNetworkView.setVisibility(View.VISIBLE);
			final RadioGroup radioGroup = (RadioGroup) noNetworkView.findViewById(R.id.no_network_radio_group);
			radioGroup.setVisibility(View.VISIBLE);
			// Clears earlier buttons so repeated calls from the listener do not duplicate cities.
			radioGroup.removeAllViews();
			
			RadioButton radioBtn = null;
			for(String city: citiesArrStr){
				//create a dynamic radio button for each city
				radioBtn = (RadioButton)View.inflate(MainCore.sActivity, R.layout.grid_radio_button, null);
				radioBtn.setText(city);
				// The tag carries the city name that SET reads back as the lookup key.
				radioBtn.setTag(city);
				radioGroup.addView(radioBtn);
			}
			
			// do not show online listing for custom apps
			if(citiesArrStr != null && citiesArrStr.length > 0 && !ServerUtility.isCustomApp()){
				radioBtn = (RadioButton)View.inflate(MainCore.sActivity, R.layout.grid_radio_button, null);
				
				radioBtn.setText("Online");
				radioBtn.setTag("Online");
				radioGroup.addView(radioBtn);
			}
			
			noNetworkView.refreshDrawableState();
			if(null != citiesArrStr &&  citiesArrStr.length > 0){
				if(objectTransporter.globalOperMgr.isDealLocationCitySet()){
					TextView radioText = (TextView)noNetworkView.findViewById(R.id.no_network_radio_group_message);
					radioText.setText(getResources().getString(R.string.set_city_message_no_deals));
				}
				
			}
			final Button noNetworkViewBtn = (Button)noNetworkView.findViewById(R.id.no_network_radio_button);
			// Preselects the first button so SET has a checked item even if the user taps nothing.
			radioGroup.check(radioGroup.getChildAt(0).getId());
			noNetworkViewBtn.setText("SET");
			noNetworkViewBtn.setVisibility(View.VISIBLE);
			noNetworkViewBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Activity activity = MainCore.sActivity;
					// Skips the click if the hosting activity is gone or closing.
					if(activity == null || activity.isFinishing()) {
						
						return;
					}
					
					RadioGroup radioGroup = (RadioGroup) noNetworkView.findViewById(R.id.no_network_radio_group);
					int selectedId = radioGroup.getCheckedRadioButtonId();
					View view =radioGroup.findViewById(selectedId); 
					String selectedCity = view.getTag().toString();
					
					if(Utils.isValidString(selectedCity)){
						if(selectedCity.compareTo("Online")==0){
							MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ONLINE_DEALS);
							MainCore.sActivity.setAppDisplayState(AppState.ONLINE_DEALS);
						}else {
							Double[] loc = null;
							if(null != cityDb){
								// Each city's map value is a Double array; its first two elements
								// are passed on as the location.
								loc = (Double[]) cityDb.get().get(selectedCity);
							}

							// A city with no stored coordinates leaves the screen unchanged.
							if(loc != null){

								// Save the city name
								PreferencesManager.getInstance().saveMyCity(selectedCity);

								objectDatabase.setLocationFromCity(loc[0], loc[1], selectedCity);
								objectDatabase.setDealLocation(loc[0], loc[1]);
								// Clears the handler before leaving so further taps on the button
								// do nothing.
								noNetworkView.findViewById(R.id.no_network_radio_button).setOnClickListener(null);
								MainCore.sActivity.goLandingPage();
							}
						}					
					}
				}
			});
		}else{
			if(null != noNetworkView ){
				Button geoPermissionBtn = (Button) noNetworkView.findViewById(R.id.no_network_radio_button);
				geoPermissionBtn.setOnClickListener(null);
				geoPermissionBtn.setVisibility(View.GONE);
			}
		}

	}


	@Override
	public void onDestroyView() {
		// The listener touches rootView, so it is removed when the view goes away.
		ObjectTransporter.getObjectTransporter().objectDatabase.getStringMapDbObject("city").unregisterDataListener(citiesListUpdateListener);
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.change_city_layout, container, false);
		pf = this;
		
		changeCity();
		return rootView;

	}
	
	@Override
	public String getTitle() {
		return "Change City";
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}



}
