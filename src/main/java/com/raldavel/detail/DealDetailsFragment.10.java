package com.raldavel.detail;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.grid.DealItemAdapter;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

import org.apache.commons.lang.WordUtils;

/**
 * Deal detail screen: it fills provider widgets, the other stores list, related deals and
 * available locations from the listeners below. Most of these parts can be rebuilt when a first
 * provider turns up later.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback {
	private TextView address,phone,phone1,phone2,iconPhone;
	private TextView iconShare, callNow, shareButton;
	
	private ListView productStoresView;
	private TextView favButton;
	private TextView iconMap;

	boolean productHasNoStores,dealHasNoRelatedDeals;
	boolean dealHasNoOtherStores;
	RecyclerView recyclerView;
	DealItemAdapter recyclerViewAdapter;
	String dealUuid=null;
	String providerUuid;
	ProviderDataManager providerDataManager;
	DealDataManager detailDataManager;
	Provider provider=null;
	StoreListAdapter mStoreListAdapter;
	/**
	 * Provider uuids shown under available locations. Uuids with no entry in the global provider
	 * map are skipped.
	 */
	List<String> otherStores=new ArrayList<String>();
	LinearLayout availableLocationsRoot;
	View mainView = null;
	
	/**
	 * Reads mainView, so the layout must already be inflated. detailDataManager must be set.
	 * providerDataManager may be null, and each section then hides itself.
	 */
	public void addProviderWidgets() {
		View view = mainView;
		Resources res = getResources();
		
		address=(TextView)view.findViewById(R.id.address_deal_detail);
		phone=(TextView)view.findViewById(R.id.phone_deal_detail);
		shareButton=(TextView)view.findViewById(R.id.share_button);
		iconShare=(TextView)view.findViewById(R.id.footer_deal_filter_share);
		iconPhone=(TextView)view.findViewById(R.id.footer_deal_filter_phone);
		iconMap=(TextView)view.findViewById(R.id.footer_deal_filter_map);
		callNow=(TextView)view.findViewById(R.id.call_now_button);
		
		// Online-only deals use the online share URL. The two branches differ only in the tag:
		// null when the deal has its own share URL, the app share URL otherwise.
		if(Utils.isValidString(detailDataManager.isOnlineOnly()?detailDataManager.getOnlineDealShareUrl():detailDataManager.getDealShareUrl())) {
			iconShare.setOnClickListener(toShare);
			iconShare.setTag(null);
			shareButton.setOnClickListener(toShare);
			shareButton.setTag(null);
		} else {
			String appShareUrl = ServerUtility.getAppShareUrl();
			iconShare.setOnClickListener(toShare);
			iconShare.setTag(appShareUrl);
			shareButton.setOnClickListener(toShare);
			shareButton.setTag(appShareUrl);
		}
		// Favorites are only offered outside the custom app.
		if(!ServerUtility.isCustomApp()){
			favButton=(TextView)view.findViewById(R.id.favorite_button);
			updateFavoriteButton();
			favButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// updateFavoriteButton sets tag 1 for a favorite and 0 for a non-favorite. Any
					// other tag makes the click do nothing.
					if(!(v.getTag() instanceof Integer)) {
						return;
					}
					if(((Integer)v.getTag()).intValue() == 0) {
						providerDataManager.addToFavorites();
					} else {
						providerDataManager.removeFromFavorites();
					}
					updateFavoriteButton();
				}
			});
		}
			
		View map = view.findViewById(R.id.map_deal_detail);
		// Online-only deals drop the map, the footer map frame and the call button, whatever
		// address the provider has.
		if(detailDataManager.isOnlineOnly()){
			map.setVisibility(View.GONE);
			((FrameLayout)view.findViewById(R.id.footer_map_frame)).setVisibility(View.GONE);
            if (callNow != null) {
                callNow.setVisibility(View.GONE);
            }
		}
		else if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderAddress())) {
			view.findViewById(R.id.address_title_text_deal_detail).setVisibility(View.VISIBLE);
			address.setVisibility(View.VISIBLE);
			address.setText(providerDataManager.getProviderAddress());
			map.setVisibility(View.VISIBLE);
			// The address shows without a map address, but it is only clickable with one.
			if(Utils.isValidString(providerDataManager.getProviderMapAddress())) {
				address.setOnClickListener(toMap);
				map.setOnClickListener(toMap);
			}
		} else {
			view.findViewById(R.id.address_title_text_deal_detail).setVisibility(View.GONE);
			address.setVisibility(View.GONE);
			map.setVisibility(View.GONE);
		}
		
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getAddressArea())) {
			TextView areaTextView = (TextView)view.findViewById(R.id.area_deal_detail);
			areaTextView.setText(Utils.buildSubtitleDescriptionString(res.getString(R.string.area), providerDataManager.getAddressArea()));
		} else {
			view.findViewById(R.id.area_deal_detail).setVisibility(View.GONE);
		}
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getDirections())) {
			TextView directonsText=(TextView)view.findViewById(R.id.directions_deal_detail);
			directonsText.setText(Utils.buildSubtitleDescriptionString(res.getString(R.string.directions), providerDataManager.getDirections()));
		} else {
			view.findViewById(R.id.directions_deal_detail).setVisibility(View.GONE);
		}
		
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderPhone())) {
			phone.setVisibility(View.VISIBLE);
			detailDataManager.isConfirmationRequired();
			String providerPhoneNumber=providerDataManager.getProviderPhone();
			phone.setText(providerPhoneNumber);
			phone.setTag(providerPhoneNumber);
			phone.setOnClickListener(toPhone);
			iconPhone.setTag(providerPhoneNumber);
			iconPhone.setOnClickListener(toPhone);
		}
		else{
			phone.setVisibility(View.GONE);
			iconPhone.setOnClickListener(null);
			iconPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_inactive));
			view.findViewById(R.id.phone_id).setVisibility(View.GONE);
			callNow.setTag(null);
			callNow.setOnClickListener(null);
		}
		
		// A non-null secondary list is read at index 0, so it must hold at least one number.
		if(providerDataManager != null && providerDataManager.getProviderSecondaryPhones() != null) {
			List<String> phoneLnumbers=providerDataManager.getProviderSecondaryPhones();
			((LinearLayout)view.findViewById(R.id.phone_id_1)).setVisibility(View.VISIBLE);
			phone1.setVisibility(View.VISIBLE);
			phone1.setText(phoneLnumbers.get(0));
			phone1.setTag(phoneLnumbers.get(0));
			phone1.setOnClickListener(toPhone);
			if(phoneLnumbers.size()>1){
				((LinearLayout)view.findViewById(R.id.phone_id_2)).setVisibility(View.VISIBLE);
				phone2.setVisibility(View.VISIBLE);
				phone2.setText(phoneLnumbers.get(1));
				phone2.setTag(phoneLnumbers.get(1));
				phone2.setOnClickListener(toPhone);
			}
			else{
				((LinearLayout)view.findViewById(R.id.phone_id_2)).setVisibility(View.GONE);
				phone2.setVisibility(View.GONE);
			}
		}
		else{
			((LinearLayout)view.findViewById(R.id.phone_id_1)).setVisibility(View.GONE);
			((LinearLayout)view.findViewById(R.id.phone_id_2)).setVisibility(View.GONE);
		}
		
		LinearLayout urls = (LinearLayout)view.findViewById(R.id.urls_deal_detail);
		DetailsUtility.setUrls(urls, providerDataManager);
		
		TextView timingsToday = (TextView)view.findViewById(R.id.timings_deal_detail);
		// Today's opening hours come from the timings map, keyed by the value of getToday.
		String today = providerDataManager != null ? providerDataManager.getToday() : null;
		String timingsTodayString = null;
		if(providerDataManager != null && Utils.isValidString(today)) {
			timingsTodayString = (String) providerDataManager.getProviderTimings().get(today);
		}
		if(Utils.isValidString(timingsTodayString)) {
			String timings = res.getString(R.string.timings_today);
			timingsToday.setVisibility(View.VISIBLE);
			timingsToday.setText(Utils.buildSubtitleDescriptionString(timings, timingsTodayString));
		} else {
			timingsToday.setVisibility(View.GONE);
		}
		
		// The map icon stays active only when a map address exists; otherwise it is greyed and its
		// listener removed.
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderMapAddress())){
			iconMap.setOnClickListener(toMap);
		}
		else{
			iconMap.setOnClickListener(null);
			iconMap.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_inactive));
		}
		
		// The tag carries the provider uuid for toStore.
		if(providerDataManager != null && providerDataManager.provider != null) {
			View storeRoot = view.findViewById(R.id.store_title_root_deal_detail);
			storeRoot.setTag(providerDataManager.getProviderUuid());
			storeRoot.setOnClickListener(toStore);
			storeRoot.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.store_title_root_deal_detail).setVisibility(View.GONE);
		}
		handleOnlineOnly(view);
		handleExtraOffer(view);
		handleCustomAttributes(view);
		handleAddOnAttributes();
		handleChat(view);
		handleCustomDisplayNames(view);
	}

	/**
	 * Tag 1 means favorite and 0 means not. A favorite on the default deal hides the button, as
	 * does having no provider.
	 */
	private void updateFavoriteButton() {
		if(providerDataManager != null && providerDataManager.isFavoriteProvider()){
			if(!isDefaultDeal()) {
				favButton.setText(R.string.remove_from_favorites);
				favButton.setTag(1);
				favButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
				favButton.setBackgroundResource(R.drawable.solid_background);
			} else {
				favButton.setVisibility(View.GONE);
			}
		} else if (providerDataManager != null && providerDataManager.provider != null) {
			favButton.setText(R.string.add_to_favorites);
			favButton.setTag(0);
			favButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
			favButton.setBackgroundResource(R.drawable.border_background);
		} else {
			favButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows for the other stores of a product. updatedData sizes the ListView so that all rows show
	 * at full height.
	 */
	public class StoreListAdapter extends ArrayAdapter<NotifyModel1> {
		  private final Context context;
		  LinkedList<NotifyModel1> notifications;
		  ObjectDatabase odb = null;
		   
		  public StoreListAdapter(Context context, LinkedList<NotifyModel1> notifications) {
		    super(context, R.layout.rowlayout, notifications);
		    odb = ObjectTransporter.getObjectTransporter().objectDatabase;
		    this.context = context;
		    this.notifications=notifications;
		  }
		
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.product_store, parent, false);
		    
		    NotifyModel1 item = (NotifyModel1)getItem(position);
		    TextView title = (TextView) rowView.findViewById(R.id.product_store_title);
		    title.setTag(item.providerUuid);
		    TextView description = (TextView) rowView.findViewById(R.id.product_store_description);
		    SmartImageView logo = (SmartImageView) rowView.findViewById(R.id.product_store_image);
		    title.setText(item.title);
		    logo.setImageUrl(item.imageUri);
			
		    // Stays null when the user location, provider location or coordinates are missing. The
		    // row then shows only the area.
		    Float distance = null;
			if(odb.getUserLocation() != null && item.provider != null && item.provider.getLocation() != null) {
				List<Float> coordinates = item.provider.getLocation().getCoordinates();
				// Coordinates are read as longitude at index 0 and latitude at index 1. For
				// example, 12345 m gives 12.345 km, which becomes 12.35 after rounding.
				if(coordinates != null && coordinates.size() > 0) {
					Location location = new Location("");
					location.setLongitude(coordinates.get(0));
					location.setLatitude(coordinates.get(1));
					// distance in km, rounded to two decimals
					distance = (Math.round(new Float(location.distanceTo(odb.getUserLocation()))/1000 * 100) / 100F);
				}
			}
			if(distance == null) {
				description.setText(item.providerArea);
			} else {
				description.setText(item.providerArea + " (" + "Distance: " + distance + " km)");
			}
		    return rowView;
		  }
		  /**
		   * notifications is the list handed to the ArrayAdapter constructor, so refilling it
		   * refills the adapter.
		   */
		  public void updatedData(LinkedList<NotifyModel1> list) {
			  if(notifications != null) {
				  notifications.clear();
			  }
			  clear();
			  notifications.addAll(list);
			  int x=0;
			  for(int index=0; index < list.size(); index ++) {
				  View view = getView(index, null, productStoresView);
				  // A spec of 0 is UNSPECIFIED, so each row reports its natural height.
				  view.measure(0,0);
				  x += view.getMeasuredHeight();
			  }
			  ViewGroup.LayoutParams param = productStoresView.getLayoutParams();
			  // Row heights plus one divider between each pair of rows. For example, 3 rows of 120
			  // px with 2 px dividers give 360 + 2 * 2 = 364.
			  param.height = x + (productStoresView.getDividerHeight() * (list.size() - 1));
			  productStoresView.setLayoutParams(param);
			  View storeTitle = mainView.findViewById(R.id.stores_title_text_deal_detail);
			  if(!Utils.isOnlineProject()) {
				  storeTitle.setVisibility(View.VISIBLE);
			  } else {
				  storeTitle.setVisibility(View.GONE);
			  }
			  notifyDataSetChanged();
		  }
	}
	
	public class NotifyModel1 {
		public String title,providerUuid, imageUri,providerArea;
		public Provider provider;
		public NotifyModel1(String providerUuid, String title, String providerArea, String imageUri,Provider provider) {
			this.title = title;
			this.providerUuid = providerUuid;
			this.imageUri = imageUri;
			this.providerArea = providerArea;
			this.provider = provider; 
		}
	}
	
	/**
	 * Providers are ordered by getProvidersByDistance. When no provider is known yet, the first
	 * one becomes the deal's provider.
	 */
	public LinkedList<NotifyModel1> build(List<Provider> provList) {
		LinkedList<NotifyModel1> list = new LinkedList<NotifyModel1>();
		List<Provider> provList1 = ObjectUtility.getProvidersByDistance(provList);
		for(int index=0;index < provList1.size();index++) {
			Provider provider = provList1.get(index);
			list.add(new NotifyModel1(provider.getUuid(), provider.getDisplayName(), provider.getArea(),DetailsUtility.getImageUri(provider),provider));
			if (index == 0 && (providerDataManager == null || providerDataManager.provider == null)) {
				// The manager has to be set and fetched before addProviderWidgets, because every
				// widget reads providerDataManager.
				detailDataManager.setProviderManager(provider);
				providerDataManager = detailDataManager.getProviderDataManager();
				addProviderWidgets();
				handleSpecialOptions(mainView);
				handleMapView(mainView, null);
				handleChat(mainView);
				hideProviderToast();
				handleRealEstateInventory(mainView);
				getActivity().setTitle(getTitle());
			}
		}
		return list;
	}
	
	class ProductStoresListener extends ObjectDatabase.SimpleDataListener {
		  @Override
		  public void onNewProvidersListAvailable(int uid) {				
			  // Only uid 20 is handled; other uids are ignored.
			  if(uid != 20)
				  return;
			
			  ObjectDatabase odb = ObjectTransporter.getObjectTransporter().objectDatabase;

			  List<Provider> providersList=odb.getShowDbObject(uid).getShowProvList();
			  
			  // ignore results that belong to another deal
			  if(providersList != null && odb.getShowDbObject(uid).getOpaqueData() != detailDataManager.getDealUuid())
				  return;
				  
			  if(mainView != null)
				   mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.VISIBLE);
			  //Disable Other stores layout, when its Online only project
			  if(Utils.isOnlineProject()){
				  mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.GONE);
				  return;
			  }
			  if(providersList==null || providersList.isEmpty()){
				  productHasNoStores=true;
				  if(mainView != null)
					   mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.GONE);
				  return;
			  }
			  
			  if(mainView != null)
				   mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.VISIBLE);
			
			  if(productStoresView!=null) {
				   productStoresView.setVisibility(View.VISIBLE);
				   if(productStoresView != null) {
					   productStoresView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						   @Override
						   public void onItemClick(AdapterView<?> av, View v, int position, long longParam) {
							   NotifyModel1 item = (NotifyModel1)av.getAdapter().getItem(position);
							   String providerUuid = item.providerUuid;
							   MainCore.sActivity.showStoreDetailFragment(providerUuid, null);
						   }
					   });
					   // build runs before the adapter is attached, because it may first fill the
					   // provider header from the nearest store.
					   LinkedList<NotifyModel1> list = build(providersList);
					   productStoresView.setAdapter(mStoreListAdapter);
					   mStoreListAdapter.updatedData(list);
				   }
			  }
		  }

		/**
		 * A stopped request for uid 20 counts as no stores and hides the stores title.
		 */
		@Override
		public void onOperationStopped(int uid, int retCode) {
			if(uid != 20) {
				return;
			}
			productHasNoStores=true;
			if(mainView !=null)
			mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Related deals arrive under uid 12. Their title is toggled only in the custom app.
	 */
	class RelatedDealsListener extends ObjectDatabase.SimpleDataListener {
	  @Override
	  public void onNewDealsListAvailable(int  uid)
	  {		
	   if(uid!= 12)
		   return;
	   
	   List<Deal> dealsList =ObjectTransporter.getObjectTransporter().objectDatabase.getShowDbObject(uid).getShowDealList(dealUuid);
	   if(dealsList==null || dealsList.isEmpty()){
		   dealHasNoRelatedDeals=true;
		   if(ServerUtility.isCustomApp() && DealDetailsFragment.this.mainView != null) {
			   View titleRelatedDeals = DealDetailsFragment.this.mainView.findViewById(R.id.title_related_deals_deal_detail);
			   if(titleRelatedDeals != null ) 
				   titleRelatedDeals.setVisibility(View.GONE);
		   }
		   return;
	   }
	   if(ServerUtility.isCustomApp() && DealDetailsFragment.this.mainView != null) {
		   View titleRelatedDeals = DealDetailsFragment.this.mainView.findViewById(R.id.title_related_deals_deal_detail);
		   if(titleRelatedDeals != null ) 
			   titleRelatedDeals.setVisibility(View.VISIBLE);
	   }
	   if(DealDetailsFragment.this.recyclerView != null) {
		   recyclerView.setVisibility(View.VISIBLE);
	   }
	   if(DealDetailsFragment.this.recyclerViewAdapter != null) {
		   recyclerViewAdapter.updateAdapter(dealsList);
	   }
	  }
	  
	  @Override
	  public void onNewProvidersListAvailable(int uid) {				
		  // Unlike the other handlers, this one skips only uid 14 and handles every other uid.
		  if(uid == 14) {
			  return;
		  }

		  HashMap<String, Provider> provHashMap =ObjectTransporter.getObjectTransporter().globalDatabase.getGlobalProvHashMap();
		   
		  if(provHashMap != null && provHashMap.size() > 0)
		  {
			 dealHasNoOtherStores=false;
			 if(availableLocationsRoot!=null)
				 availableLocationsRoot.setVisibility(View.VISIBLE);
		  }
		  else{
			 dealHasNoOtherStores=true;
			 if(availableLocationsRoot!=null)
				availableLocationsRoot.setVisibility(View.GONE);
		  }
		 
		  // This runs after the size check so it can hide the section even when providers exist.
		  if((Utils.isEnabled(R.string.no_product_stores) || !ServerUtility.isCustomApp()) && availableLocationsRoot!=null){
			  availableLocationsRoot.setVisibility(View.GONE);
		  }

		  String uuid = null;
		  // One row is added per known uuid. Existing rows are never removed here.
		  Iterator<String> iter = otherStores.iterator();
		  while(iter.hasNext()) {
			  uuid = iter.next();
			  Provider provider = provHashMap.get(uuid);
			  if(provider == null) {
				  continue;
			  }
			  View root = View.inflate(getActivity(), R.layout.details_deal_store, null);
			  TextView storeView = (TextView)root.findViewById(R.id.store_deal_detail);
			  // The area is lowercased and then capitalized per word, so "NORTH BEACH" becomes
			  // "North Beach".
			  String name = WordUtils.capitalize(provider.getArea().toLowerCase());
			  
			  String distance = MathUtility.findDistanceFromLocation(provider.getLocation());
			  if(Utils.isValidString(distance)) {
				 name = name + " (" + distance + ") ";
			  }
			  storeView.setText(name);
			  availableLocationsRoot.addView(root);
			  root.setTag(provider.getUuid());
			  storeView.setTag(provider.getUuid());
			  root.setOnClickListener(toStore);
			  storeView.setOnClickListener(toStore);
		  }
	  }
	}


	@Override
	public boolean onBackPressed() {
		return true;		
	}

}
