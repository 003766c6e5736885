/*
 * Shows the detail page for one provider (a store): an auto-sliding image pager, summary, address,
 * phones, email, links, timings, description, custom attributes, a Google map with a marker,
 * footer actions (call, favorite, share, open in maps) and a list of that provider's deals.
 * onCreate reads the provider and deal ids from saved state or arguments and builds a
 * ProviderDataManager, which supplies every value shown. onViewCreated fills the inflated view
 * from it and then runs the handle* helpers in a fixed order. onResume and onPause start and stop
 * the slideshow, register and unregister the deal listener with the shared ObjectDatabase, and
 * forward MapView lifecycle calls. Deals arrive asynchronously through ProviderDataListener, which
 * fills the RecyclerView adapter; the home-page toggle reads and writes static state in
 * MerchantFragment.
 */
package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.grid.DealItemAdapter;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.inventory.InventoryListFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

/**
 * Hosted as a FragmentInterface, so it supplies a title, a subtitle and a back-press answer to its
 * host, and acts as its own OnMapReadyCallback for the MapView it contains.
 */
public class StoreDetailsFragment extends Fragment implements FragmentInterface,OnMapReadyCallback {

    /**
     * Bound in onViewCreated to one of two RecyclerViews depending on
     * ServerUtility.isVirtualStore(), and kept hidden until ProviderDataListener receives the
     * provider's deals.
     */
    private RecyclerView recyclerView;

    /**
     * Bound from the current view in onViewCreated; phone1 and phone2 show the first two secondary
     * numbers and carry them in their tags for toPhone.
     */
    private TextView description,address,phone,email,phone1,phone2;

    /**
     * Footer action icons. iconFav's tag holds the Integer 0 or 1 that toFav toggles; iconPhone
     * and iconShare carry the phone number and share URL in their tags.
     */
    private TextView iconPhone, iconFav, iconShare, iconMap;

    /**
     * Created once in onCreate from provUuid and dealUuid; because the instance is retained, it
     * also serves later recreated views.
     */
    ProviderDataManager providerData;

    /**
     * The inflated layout, kept so onResume, onMapReady and handleRealEstateInventory can look up
     * views outside onViewCreated.
     */
    View root;

    /**
     * Read from the "selected_provider_id" bundle key and written back under the same key in
     * onSaveInstanceState.
     */
    String provUuid;
    /**
     * The deal this page was opened from, under "selected_deal_id"; clicking that same deal in the
     * list goes back instead of opening a new deal page.
     */
    String dealUuid;
    /**
     * URL returned by DetailsUtility.setUrls; decides whether the share icon is active and becomes
     * that icon's tag.
     */
    String shareUrl;
    Provider provider = null;
    /**
     * Created by the first handleGrouper call that passes its checks; later calls only call
     * update() on it.
     */
    Grouper grouper = null;

    // Google Maps
    MapView mapView;
    /**
     * Set in onMapReady once the map is available.
     */
    GoogleMap googleMap;

    // Sliding Images
    Handler pagerHandler;
    /**
     * Reposts itself after every step, so the slideshow keeps running until onPause removes it
     * from pagerHandler.
     */
    Runnable pagerRunnable;
    ViewPager pager;
    /**
     * pagerSize is the image count; pagerPosition is the page last shown by the slideshow.
     */
    int pagerSize,pagerPosition;
    int slideDuration = 2000; // in milli seconds

    /**
     * The second argument is stored under "selected_deal_id", so onCreate reads it back as
     * dealUuid.
     */
    public static StoreDetailsFragment newInstance(String id, String PROVIDER_DETAIL_TYPE) {
        StoreDetailsFragment fragment = new StoreDetailsFragment();
        Bundle b = new Bundle();
        b.putString("selected_provider_id", id);
        b.putString("selected_deal_id", PROVIDER_DETAIL_TYPE);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Only the provider's uuid goes into the arguments bundle, so dealUuid stays null; the
     * Provider object itself is stored only in the field through setProviderInfo.
     */
    public static  StoreDetailsFragment newInstance(Provider provider) {
        StoreDetailsFragment fragment = new StoreDetailsFragment();
        Bundle b = new Bundle();
        b.putString("selected_provider_id", provider.getUuid());
        fragment.setArguments(b);
        fragment.setProviderInfo(provider);
        return fragment;
    }

    public void setProviderInfo(Provider provider) {
        this.provider = provider;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes back through the arguments bundle.
     */
    public StoreDetailsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields (providerData, grouper, the pager state) across
        // configuration changes while its view is destroyed and rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Saved state wins over the arguments; both use the same two keys, so either one restores
        // the same ids.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            provUuid = bundle.getString("selected_provider_id");
            dealUuid = bundle.getString("selected_deal_id");
        }
        // Built even when no bundle exists, in which case both ids are null; onCreateView checks
        // isInvalidData() before a view is returned.
        providerData = new ProviderDataManager(provUuid,dealUuid);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Map
        mapView = (MapView)root.findViewById(R.id.map);
        if (mapView!=null){
            // Resume Map
            try {
                // Any exception from the map is logged and dropped so the rest of onResume still
                // runs.
                mapView.onResume();
            }
            catch (Exception e){
                Log.e("Map Exception: ", "Mesg: " + e.toString());
            }
        }

        // Image Pager
        if (pagerHandler!=null && pagerRunnable!=null){
            // The first automatic slide happens slideDuration (2000 ms) after resuming; the
            // runnable then reschedules itself.
            pagerHandler.postDelayed(pagerRunnable,slideDuration);
        }

        // Deal list
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        // Registration here is paired with unregistration in onPause, so the listener only touches
        // views while the fragment is resumed.
        objectTransporter.objectDatabase.registerDataListener(providerDataListener);
        // Requests this provider's deals; the results arrive later through
        // ProviderDataListener.onNewDealsListAvailable.
        objectTransporter.dealListManager.showDealsOfProvider(providerData.provider);
        // Run again on every resume so the grouper section follows the current group-icon and
        // setting state.
        handleGrouper(root);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Map
        if (mapView!=null){
            // Pause map
            try {
                mapView.onPause();
            }
            catch (Exception e){
                Log.e("map: onPause: ",e.toString());
            }
        }

        // Image Pager
        if (pagerHandler!=null && pagerRunnable!=null){
            // Without this the self-reposting runnable would keep changing pages while the
            // fragment is paused.
            pagerHandler.removeCallbacks(pagerRunnable);
        }

        // Deal list
        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        // Matches the registration in onResume, so the shared database stops calling back into a
        // paused fragment.
        objectDatabase.unregisterDataListener(providerDataListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Map: each view has its own MapView, so it is destroyed with the view (always before
        // onDestroy) and the field cleared.
        if (mapView!=null){
            // Destroy map of this view
            try {
                mapView.onDestroy();
            }
            catch (Exception e){
                Log.e("map: onDestroyView: ",e.toString());
            }
            mapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Map
        if (mapView!=null){
            // Notify low memory
            try {
                // Forwards the low-memory signal to the MapView; exceptions are only logged.
                mapView.onLowMemory();
            }
            catch (Exception e){
                Log.e("map: onLowMemory: ",e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.details_store, container, false);
        // When the data is invalid no view is returned, so onViewCreated does not run and none of
        // the views are filled; root is still assigned, though.
        if (providerData.isInvalidData()) {
            Log.d("Provider-Data", "Provider is null, can't enable button listeners");
            return null;
        }

        return root;
    }

    @Override
    public String getTitle() {
        // Uses the provider name when it is a valid string, otherwise the fixed text "No Data".
        if (providerData != null && Utils.isValidString(providerData.getProviderName()))
            return providerData.getProviderName();
        return "No Data";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys onCreate reads, so a recreated fragment restores both ids from outState.
        outState.putString("selected_provider_id",provUuid);
        outState.putString("selected_deal_id",dealUuid);

        // Map
        if (mapView!=null){
            try {
                // Lets the MapView store its own state into the same bundle; handleMapView later
                // passes that bundle back to mapView.onCreate.
                mapView.onSaveInstanceState(outState);
            } catch (Exception e){
                Log.e("onSaveInstanceState:",e.toString());
            }

        }
    }

    /**
     * Shows the grouper view and its header only when group icons exist and the
     * show_grouper_view_in_store_page setting is enabled; otherwise both are set to GONE. Either
     * view may be missing from the layout, so each is null-checked.
     */
    public void handleGrouper(View view) {
        if (GroupItemAdapter.hasGroupIcons() && Utils.isEnabled(R.string.show_grouper_view_in_store_page)) {
            if (grouper == null) {
                grouper = new Grouper();
                grouper.create(view);
            } else {
                grouper.update();
            }
            LinearLayout view2 = (LinearLayout) view.findViewById(R.id.grouper_view);
            if (view2 != null)
                view2.setVisibility(View.VISIBLE);

            TextView header = (TextView) view.findViewById(R.id.grouper_view_header);
            if (header != null)
                header.setVisibility(View.VISIBLE);
        } else {
            LinearLayout view2 = (LinearLayout) view.findViewById(R.id.grouper_view);
            if (view2 != null)
                view2.setVisibility(View.GONE);
            TextView header = (TextView) view.findViewById(R.id.grouper_view_header);
            if (header != null)
                header.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toggle that makes this store the merchant's home page. The toggle stays hidden in a
     * custom app, and whenever the logged-in merchant's business does not match this provider, in
     * which case isStoreHomePage is also reset to false.
     */
    public void handleHomePage(View view) {
        TextView textView = (TextView) view.findViewById(R.id.home_page);
        if (ServerUtility.isCustomApp()) {
            textView.setVisibility(View.GONE);
            return;
        }
        if (textView != null) {
            // Matching is done by comparing element 2 of each qualified-name list as a String;
            // compareTo returning 0 means they are equal.
            if (!MerchantFragment.isIsLoggedIn() || MerchantFragment.mBusiness == null || providerData == null ||
                    ((String) providerData.provider.getQualifiedName().get(2)).compareTo((String) MerchantFragment.mBusiness.getQualifiedName().get(2)) != 0) {
                MerchantFragment.isStoreHomePage = false;
                textView.setVisibility(View.GONE);
                return;
            }

            // The label and listener follow the current flag; in the not-yet-home state the view
            // is also tagged with the provider uuid.
            if (MerchantFragment.isStoreHomePage) {
                textView.setText("Switch To Raldavel");
                textView.setOnClickListener(toRaldavel);
            } else {
                textView.setText("Set As My Home Page");
                textView.setOnClickListener(toHomePage);
                textView.setTag(providerData.provider.getUuid());
            }
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the home-page flag and the stored provider uuid, saves, switches the view back to
     * toHomePage and navigates to the nearby-deals screen.
     */
    View.OnClickListener toRaldavel = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantFragment.isStoreHomePage = false;
                MerchantFragment.providerUuuid = null;
                MerchantFragment.save();
                view.setOnClickListener(toHomePage);
                MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_DEALS);
            }
    };

    /**
     * Sets the home-page flag, saves, and relabels the same view, so the next click goes to
     * toRaldavel.
     */
    View.OnClickListener toHomePage = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantFragment.isStoreHomePage = true;
                MerchantFragment.save();
                TextView textView = (TextView) view;
                textView.setText("Switch To Raldavel");
                view.setOnClickListener(toRaldavel);
            }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Map Button Settings ///////////////////////////////////////////////////////////////////
        mapView = (MapView)root.findViewById(R.id.map);
        if (mapView==null){
            return;
        }

        mapView.onResume();

        this.googleMap = googleMap; // NOTE: mapView.getMapAsync(this) calls this method once map is ready
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // setMyLocationEnabled throws SecurityException when location permission is not granted;
        // the whole map section and its header are then hidden and no marker is added.
        try {
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException e){
            Log.e("Google maps", "not enabled: " + e.toString());
            TextView mapTitle = (TextView) root.findViewById(R.id.google_map_header);
            if (mapTitle!=null){
                mapTitle.setVisibility(View.GONE);
            }
            mapView.setVisibility(View.GONE);
            return;
        }

        // At least two coordinates are required; the same check in handleMapView decides whether
        // the map is shown at all.
        if(providerData!=null && providerData.getLocation()!=null && providerData.getLocation().getCoordinates()!=null && providerData.getLocation().getCoordinates().size()>=2) {
            // Coordinates are read as [longitude, latitude], so index 1 is the latitude. Both
            // elements must be Float objects or reading them throws.
            LatLng latLng = new LatLng(providerData.getLocation().getCoordinates().get(1),providerData.getLocation().getCoordinates().get(0));
            // Centres the camera on the store at zoom level 17, adds a marker titled with the
            // provider name, and opens its info window right away.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            Marker marker = googleMap.addMarker(new MarkerOptions().visible(true).position(latLng).title(providerData.getProviderName()));
            marker.showInfoWindow();
        }
    }

    /**
     * Decides map visibility from the coordinates, then starts the MapView. onCreate and
     * getMapAsync still run when the map is hidden, so onMapReady may later run for a hidden map.
     */
    public void handleMapView(View view,Bundle savedInstanceState) {

        mapView = (MapView)view.findViewById(R.id.map);
        if (providerData == null ||providerData.getLocation()==null || providerData.getLocation().getCoordinates()==null || providerData.getLocation().getCoordinates().size() < 2) {
            TextView mapTitle = (TextView) view.findViewById(R.id.google_map_header);
            if (mapTitle!=null){
                mapTitle.setVisibility(View.GONE);
            }
            mapView.setVisibility(View.GONE);
        }else {
            TextView mapTitle = (TextView) view.findViewById(R.id.google_map_header);
            if (mapTitle!=null){
                mapTitle.setVisibility(View.VISIBLE);
            }
            mapView.setVisibility(View.VISIBLE);
        }

        // MapView requires its lifecycle calls forwarded from the host. This one receives onCreate
        // here, onDestroy from onDestroyView, and onResume, onPause, onLowMemory and
        // onSaveInstanceState from the matching fragment methods.
        if (mapView!=null){
            // Call map onCreate()
            mapView.onCreate(savedInstanceState);
        }

        // Get google maps instance
        try {
            // Exceptions are printed and swallowed, so a failed initialization does not stop
            // getMapAsync from being called.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callback made on map ready -> onMapReady()
        if (mapView!=null){
            // The map is delivered asynchronously to onMapReady on this fragment.
            mapView.getMapAsync(this);
        }
    }

    /**
     * Opens the dialer with a tel: URI. For example, a tag of "12345" gives "tel:12345". The
     * iconPhone footer icon is also tagged with the primary phone, so it takes the tag path too.
     */
    View.OnClickListener toPhone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Secondary phone views carry their own number in the tag
            String number = v.getTag() instanceof String ? (String) v.getTag() : providerData.getProviderPhone();
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse("tel:" + number));
            // resolveActivity returns null when no app can handle the intent; checking it first
            // avoids ActivityNotFoundException, so the click then does nothing.
            if (it.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(it);
            }
        }
    };

    View.OnClickListener toMap = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Map point based on address
            String uri = String.format("geo:0,0?q=%s", Uri.encode(providerData.getProviderMapAddress()));
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (it.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(it);
            }
        }
    };

    View.OnClickListener toShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The URL comes only from the view's tag, which onViewCreated sets to shareUrl; a
            // missing or invalid tag makes the click do nothing.
            String url= null;
            if (v.getTag() instanceof String) {
                url = (String) v.getTag();
            }
            if (Utils.isValidString(url)) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, url);
                share.setType("text/plain");
                startActivity(share);
            }
        }
    };

    /**
     * Each deal item is tagged with its deal uuid. Clicking the deal this page was opened from
     * pops back to it, while any other deal opens a new deal page with this provider's uuid.
     */
    View.OnClickListener mOnDealClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MainCore.sActivity != null && v.getTag() instanceof String) {
                String uuid = (String) v.getTag();
                if (Utils.isValidString(uuid) && uuid.equals(dealUuid))  {
                    MainCore.sActivity.onBackPressed();
                } else {
                    MainCore.sActivity.showDealDetailFragment(uuid, providerData.getProviderUuid());
                }
            }
        }
    };

    /**
     * Receives deal-list events from the shared ObjectDatabase while registered between onResume
     * and onPause.
     */
    class ProviderDataListener extends ObjectDatabase.SimpleDataListener {
        @Override
        public void onNewDealsListAvailable(int requiredDealVolumeStatus) {
            // Only the status value 11 is handled; any other status is ignored.
            switch (requiredDealVolumeStatus) {
                case 11:
                    // The views exist only after onViewCreated, so events arriving earlier, or
                    // when onCreateView returned null, are skipped.
                    if (recyclerView == null || recyclerViewAdapter == null) break;
                    List<Deal> deals = ObjectUtility.getDealsFromProvider(providerData.provider);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The deals are read fresh from the provider and sorted by rank; the list
                    // becomes visible only once this first succeeds.
                    recyclerViewAdapter.updateAdapter(AppState.SortBy.BY_RANK, deals);
                    break;
                default:
            }
        }
        @Override
        public void onOperationStopped(int sortBy, int dealVolumeCode) {
            // This switches on sortBy, not on dealVolumeCode; for 11 the adapter is given null.
            switch (sortBy) {
                case 11:
                    if (recyclerViewAdapter == null) break;
                    recyclerViewAdapter.updateAdapter(null);
                    break;
                default:
            }

        }
    }

    /**
     * A single instance is used so that the same object is registered in onResume and unregistered
     * in onPause.
     */
    private ProviderDataListener providerDataListener = new ProviderDataListener();


    /**
     * Created in onViewCreated; it stays null until then, which the listener checks.
     */
    private DealItemAdapter recyclerViewAdapter = null;


    View.OnClickListener toFav=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is always set to an Integer 0 or 1 in onViewCreated before any click can
            // happen. Each click flips both the stored favorite state and the star icon, and
            // writes the new value back to the tag.
            int val = (int) v.getTag();
            if (val == 0) {
                providerData.addToFavorites();
                iconFav.setText(R.string.font_image_star_fill);
                v.setTag(1);
            }else{
                providerData.removeFromFavorites();
                iconFav.setText(R.string.font_image_star);
                v.setTag(0);
            }
        }
    };

    /**
     * Fills one attribute row and returns whether it is shown. A missing name or value hides the
     * row and returns false. For example, name "Size", value "L" and display value "Large" show
     * "Size : " and "Large". A URL-typed attribute also opens its raw value as a link when tapped.
     */
    public boolean setCustomAttr(LinearLayout layout,TextView name, TextView value,CustomAttributeList.CustomAttribute attribute) {
        if (!Utils.isValidString(attribute.getName()) || !Utils.isValidString(attribute.getValue())) {
            layout.setVisibility(View.GONE);
            return false;
        }
        name.setText(attribute.getName()+" : ");
        if (Utils.isValidString(attribute.getDisplayValue())) {
            value.setText(attribute.getDisplayValue());

        } else {
            value.setText(attribute.getValue());
        }

        if (attribute != null && attribute.getValueType() != null && attribute.getValueType().compareTo("URL") ==0) {
            value.setOnClickListener(Utils.mOpenWebLink);
            value.setTag(attribute.getValue());
        }
        return true;
    }

    /**
     * Chat is shown only in a custom app with chat enabled and a valid chat_phone resource. The
     * number goes into the icon's tag for Utils.mWhatsAppChat, and the footer map frame is hidden
     * whenever chat is shown.
     */
    public void handleChat(View view) {
        if (!ServerUtility.isCustomApp() || !ServerUtility.isChatEnabled()) {
            FrameLayout chat_layout = (FrameLayout) view.findViewById(R.id.chat_fl);
            if (chat_layout != null) {
                chat_layout.setVisibility(View.GONE);
            }
            return;
        }

        String phone = getResources().getString(R.string.chat_phone);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.chat_fl);
        if (!Utils.isValidString(phone)) {
            fl.setVisibility(View.GONE);
            return;
        }
        TextView iconChat = (TextView) view.findViewById(R.id.chat);
        if (iconChat != null) {
            iconChat.setTag(phone);
            iconChat.setVisibility(View.VISIBLE);
            iconChat.setOnClickListener(Utils.mWhatsAppChat);
        }
        fl = (FrameLayout) view.findViewById(R.id.footer_map_frame);
        if (fl != null) {
            fl.setVisibility(View.GONE);
        }
    }

    /**
     * After the checks below, the inventory section is visible only when it may be shown (customer
     * display is enabled or a merchant is logged in), inventory is available, and the provider has
     * a valid inventory string; its button then opens toRealInventory.
     */
    public void handleRealEstateInventory(View view) {
        if (view == null) {
            return;
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.inventory_layout);
        if (layout == null) {
            return;
        }

        if (!ServerUtility.isCustomApp()) {
            layout.setVisibility(View.GONE);
        }

        Provider provider = providerData.provider;
        if (Utils.showRealEstateInventoryToCustomer() || MerchantFragment.isIsLoggedIn()) {
            if (Utils.hasRealEstateInventory() && Utils.isValidString(provider.getRealEstateInventory())) {
                layout.setVisibility(View.VISIBLE);
                TextView invButton = (TextView) root.findViewById(R.id.inv_button);
                invButton.setOnClickListener(toRealInventory);
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes this provider, with no deal, to InventoryListFragment through its static setters
     * before asking the activity to show the inventory layout.
     */
    View.OnClickListener toRealInventory = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MainCore.sActivity != null) {
                InventoryListFragment.setProvider(providerData.provider);
                InventoryListFragment.setDeal(null);
                MainCore.sActivity.showInventoryLayout();
            }
        }
    };


    /**
     * The layout has exactly five fixed attribute slots. Attributes are placed in list order, any
     * after the fifth are ignored, and slots beyond the list size are hidden. The whole section is
     * hidden when the list is empty or no slot could be filled.
     */
    public void handleCustomAttributes(View view) {
       if (view == null || providerData == null || providerData.provider == null)
            return;
        CustomAttributeList attributes = providerData.provider.getCustomAttributes();
        LinearLayout mainAttr = (LinearLayout) view.findViewById(R.id.provider_custom_attrs);

        if (attributes == null || attributes.getAttribute() == null || attributes.getAttribute().size() == 0) {
            mainAttr.setVisibility(View.GONE);
            return;
        }

        // Starts at 1 so that count matches the slot number in the resource ids.
        int count = 1;
        List<CustomAttributeList.CustomAttribute> attrList = attributes.getAttribute();
        int maxAttr = 5;
        int actualAttr = attrList.size();
        // Becomes true as soon as any slot is filled, not only the first one.
        boolean isFirstSet = false;

        for (CustomAttributeList.CustomAttribute attr : attrList) {
            switch (count) {
                case 1:
                    if(setCustomAttr((LinearLayout)view.findViewById(R.id.provider_custom_attrs_1),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_name_1),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_value_1), attr)) isFirstSet=true;
                    break;
                case 2:
                    if(setCustomAttr((LinearLayout)view.findViewById(R.id.provider_custom_attrs_2),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_name_2),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_value_2), attr)) isFirstSet=true;
                    break;
                case 3:
                    if(setCustomAttr((LinearLayout)view.findViewById(R.id.provider_custom_attrs_3),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_name_3),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_value_3), attr)) isFirstSet=true;
                    break;
                case 4:
                    if(setCustomAttr((LinearLayout)view.findViewById(R.id.provider_custom_attrs_4),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_name_4),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_value_4), attr)) isFirstSet=true;
                    break;
                case 5:
                    if(setCustomAttr((LinearLayout)view.findViewById(R.id.provider_custom_attrs_5),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_name_5),
                            (TextView)view.findViewById(R.id.provider_custom_attrs_value_5), attr)) isFirstSet=true;
                    break;
            }
            count++;
        }

        // For example, with 3 attributes count runs 5 then 4, hiding slots 5 and 4; with 7
        // attributes the loop does not run at all.
        for (count = maxAttr; count > actualAttr; count--) {
            switch (count) {
                case 5:
                    ((LinearLayout) view.findViewById(R.id.provider_custom_attrs_5)).setVisibility(View.GONE);
                    break;
                case 4:
                    ((LinearLayout) view.findViewById(R.id.provider_custom_attrs_4)).setVisibility(View.GONE);
                    break;
                case 3:
                    ((LinearLayout) view.findViewById(R.id.provider_custom_attrs_3)).setVisibility(View.GONE);
                    break;
                case 2:
                    ((LinearLayout) view.findViewById(R.id.provider_custom_attrs_2)).setVisibility(View.GONE);
                    break;
                case 1:
                    ((LinearLayout) view.findViewById(R.id.provider_custom_attrs_1)).setVisibility(View.GONE);
                    break;
            }
        }

        mainAttr = (LinearLayout) view.findViewById(R.id.provider_custom_attrs);
        if (!isFirstSet) {
            mainAttr.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        Resources resources = getResources();

        //Init Views and sets text/images using return values of functions in provider data class
        description = (TextView)view.findViewById(R.id.description_provider_detail);
        address = (TextView)view.findViewById(R.id.address_provider_detail);
        phone = (TextView)view.findViewById(R.id.phone_provider_detail);
        phone1 = (TextView)view.findViewById(R.id.phone_provider_detail_1);
        phone2 = (TextView)view.findViewById(R.id.phone_provider_detail_2);
        email = (TextView)view.findViewById(R.id.email_provider_detail);
        iconPhone = (TextView) view.findViewById(R.id.footer_provider_filter_phone);
        iconFav = (TextView) view.findViewById(R.id.footer_provider_filter_fav);
        iconShare = (TextView) view.findViewById(R.id.footer_provider_filter_share);
        iconMap = (TextView) view.findViewById(R.id.footer_provider_filter_map);
        pager = (ViewPager) view.findViewById(R.id.viewpager_provider_detail);

        // Images decide whether the pager and slideshow exist; with no valid list the pager is
        // hidden and pagerHandler stays null, so onResume and onPause skip it.
        ArrayList<String> images = providerData.getImageUris();
        if(Utils.isValidStringList(images)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Gives the pager a 16:9 aspect ratio from the screen width; a 1080-pixel width gives
            // 9 × 1080 / 16 = 607.5, truncated to 607.
            params.height = (int)(9.0f * width / 16.0f);
            pager.setLayoutParams(params);
            DetailsUtility.ImagePagerAdapter imageAdapter =
                    new DetailsUtility.ImagePagerAdapter(null, images);
            pager.setAdapter(imageAdapter);
            pagerSize = images.size();
            // The runnable is only created here; onResume, which runs after onViewCreated, posts
            // it for the first time.
            pagerPosition = 0;

            // Auto-slide the images
            pagerHandler = new Handler();
          pagerRunnable = new Runnable(){
              public void run() {
                  // The counter steps up by one on each tick and goes back to 0 only after it has
                  // reached the last index. With 3 images the sequence is 1, 2, 0, 1, and so on.
                  if(pagerPosition>=pagerSize-1){
                      pagerPosition = 0;
                  }
                  else {
                      pagerPosition = pagerPosition+1;
                  }
                  pager.setCurrentItem(pagerPosition, true);
                  // Rescheduling from inside run() is what keeps the slideshow looping.
                  pagerHandler.postDelayed(pagerRunnable,slideDuration);
              }
           };
        } else {
            pager.setVisibility(View.GONE);
        }

        if (Utils.isValidString(providerData.getProviderSummary())) {
            TextView summary = (TextView)view.findViewById(R.id.summary_provider_detail);
            summary.setText(providerData.getProviderSummary());
        } else {
            view.findViewById(R.id.summary_provider_detail).setVisibility(View.GONE);
        }


        // The address text and the map details block are shown or hidden together; whether they
        // are clickable depends on the separate map address below.
        View mapDetails = view.findViewById(R.id.map_provider_detail);
        if(Utils.isValidString(providerData.getProviderAddress()))  {
            ((TextView) view.findViewById(R.id.address_title_text_provider_detail)).setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
            address.setText(providerData.getProviderAddress());
            mapDetails.setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.address_title_text_provider_detail)).setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            mapDetails.setVisibility(View.GONE);
        }

        if(Utils.isValidString(providerData.getProviderMapAddress()))  {
            address.setOnClickListener(toMap);
            mapDetails.setOnClickListener(toMap);
        }

        // The area text is filled here, but handleOnlineStore later hides it for online stores.
        if(Utils.isValidString(providerData.getAddressArea())) {
            TextView area = (TextView)view.findViewById(R.id.area_provider_detail);
            area.setText(Utils.buildSubtitleDescriptionString(resources.getString(R.string.area), providerData.getAddressArea()));
        } else {
            view.findViewById(R.id.area_provider_detail).setVisibility(View.GONE);
        }

        if(Utils.isValidString(providerData.getDirections())) {
            TextView direction = (TextView)view.findViewById(R.id.directions_provider_detail);
            direction.setText(Utils.buildSubtitleDescriptionString(resources.getString(R.string.directions), providerData.getDirections()));
        } else {
            view.findViewById(R.id.directions_provider_detail).setVisibility(View.GONE);
        }

        // With a primary phone, both the number text and the footer icon dial it; without one, the
        // row is hidden and the icon is only greyed out, with no listener attached.
        if (Utils.isValidString(providerData.getProviderPhone())) {
            view.findViewById(R.id.root_phone_provider_detail).setVisibility(View.VISIBLE);
            phone.setText(providerData.getProviderPhone());
            phone.setOnClickListener(toPhone);
            iconPhone.setOnClickListener(toPhone);
            iconPhone.setTag(providerData.getProviderPhone());
        } else {
            view.findViewById(R.id.root_phone_provider_detail).setVisibility(View.GONE);
            iconPhone.setTextColor(resources.getColor(R.color.app_theme_inactive));
        }

        // set phones
        if ( providerData != null && providerData.getProviderSecondaryPhones() != null
                && !providerData.getProviderSecondaryPhones().isEmpty()) {
            List<String> list_phone = providerData.getProviderSecondaryPhones();
            ((LinearLayout) view.findViewById(R.id.st_phone_id_1)).setVisibility(View.VISIBLE);
            phone1.setVisibility(View.VISIBLE);
            phone1.setText(list_phone.get(0));
            phone1.setTag(list_phone.get(0));
            phone1.setOnClickListener(toPhone);

            if (list_phone.size() > 1) {
                ((LinearLayout) view.findViewById(R.id.st_phone_id_2)).setVisibility(View.VISIBLE);
                phone2.setVisibility(View.VISIBLE);
                phone2.setText(list_phone.get(1));
                phone2.setTag(list_phone.get(1));
                phone2.setOnClickListener(toPhone);
            } else {
                ((LinearLayout) view.findViewById(R.id.st_phone_id_2)).setVisibility(View.GONE);
                phone2.setVisibility(View.GONE);
            }
        } else {
            ((LinearLayout) view.findViewById(R.id.st_phone_id_1)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.st_phone_id_2)).setVisibility(View.GONE);
        }

        List<String> emailList = providerData.getEmailList();
        String emailId = null;
        // Only the first address in the email list is shown, and it has no click action.
        if (emailList != null && !emailList.isEmpty()) emailId = emailList.get(0);
        if (Utils.isValidString(emailId)) {
            view.findViewById(R.id.root_email_provider_detail).setVisibility(View.VISIBLE);
            email.setText(emailId);
        } else {
            view.findViewById(R.id.root_email_provider_detail).setVisibility(View.GONE);
        }

        LinearLayout urls = (LinearLayout) view.findViewById(R.id.urls_deal_detail);
        // Fills the links section and returns the URL used for sharing, which may be invalid; the
        // share icon below depends on it.
        shareUrl = DetailsUtility.setUrls(urls, providerData);

        DetailsUtility.setTimings(view, providerData);


        if(Utils.isValidString(providerData.getProviderDescription())) {
            ((TextView)view.findViewById(R.id.description_title_text_provider_detail)).setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            description.setText(providerData.getProviderDescription());
        } else {
            ((TextView)view.findViewById(R.id.description_title_text_provider_detail)).setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }

        // In a custom app the deals header becomes the plural of the custom_product string
        // followed by " & Offers".
        if ( ServerUtility.isCustomApp()) {
            TextView tv = (TextView)view.findViewById(R.id.deals_title_text_provider_detail);
            if (tv != null)
                tv.setText(Utils.getPluralString(MainCore.sActivity.getResources().getString(R.string.custom_product)) + " & Offers");
        }


        iconFav.setOnClickListener(toFav);
        // The tag starts in step with the stored favorite state, so toFav's first click flips it
        // correctly.
        if (providerData.isFavoriteProvider()) {
            iconFav.setTag(1);
            iconFav.setText(R.string.font_image_star_fill);
        } else {
            iconFav.setTag(0);
            iconFav.setText(R.string.font_image_star);
        }
        if (ServerUtility.isCustomApp()) {
            iconFav.setVisibility(View.GONE);
        }

        // Without a valid URL the share icon has no listener and is greyed out.
        if (Utils.isValidString(shareUrl)) {
            iconShare.setOnClickListener(toShare);
            iconShare.setTag(shareUrl);
        } else {
            iconShare.setOnClickListener(null);
            iconShare.setTextColor(resources.getColor(R.color.app_theme_inactive));
        }

        if(Utils.isValidString(providerData.getProviderMapAddress())) {
            iconMap.setOnClickListener(toMap);

        } else {
            iconMap.setOnClickListener(null);
            iconMap.setTextColor(resources.getColor(R.color.app_theme_inactive));
        }

        // A virtual store uses a separate deals-only RecyclerView, matching the scroll view switch
        // at the end of this method.
        if (!ServerUtility.isVirtualStore()) {
            recyclerView = (RecyclerView) view.findViewById(R.id.related_deals_provider_detail);
        } else {
            recyclerView = (RecyclerView) view.findViewById(R.id.related_deals_only);
        }
        GridLayoutManager layoutManager = null;
        // A single-span grid that scrolls vertically or horizontally according to
        // Utils.isRelatedVertical(); the adapter below is configured to match.
        if (Utils.isRelatedVertical())
            layoutManager = new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
        else
            layoutManager = new GridLayoutManager(getActivity(),1,GridLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(100));
        if (Utils.isRelatedVertical())
            recyclerViewAdapter = new DealItemAdapter(true);
        else {
            recyclerViewAdapter = new DealItemAdapter();
            recyclerViewAdapter.setHorizontal();
        }
        recyclerViewAdapter.setParentViewType(1);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setItemClickListener(mOnDealClickListener);
        // Hidden until ProviderDataListener delivers deals with status 11.
        recyclerView.setVisibility(View.GONE);

        // Order matters: handleCustomDisplayNames runs last, so any custom display name it finds
        // replaces labels set earlier, including those set by handleOnlineStore.
        handleOnlineStore(view);
        handleHomePage(view);
        handleMapView(view,savedInstanceState);
        handleCustomAttributes(view);
        handleRealEstateInventory(view);
        handleChat(view);
        handleGrouper(view);
        handleCustomDisplayNames(view);

        // A virtual store shows only the deals scroll view and hides the full store detail scroll
        // view.
        if (ServerUtility.isVirtualStore()) {
            ScrollView sv = (ScrollView) view.findViewById(R.id.store_deals_only_sv);
            if (sv != null) sv.setVisibility(View.VISIBLE);
            sv = (ScrollView) view.findViewById(R.id.store_detail_sv);
            if (sv != null) sv.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a custom display name for each listed view id by its key string and replaces the
     * view's text only when a valid name exists. Views missing from the layout are skipped, and
     * every listed id is cast to TextView.
     */
    void handleCustomDisplayNames(View root) {
        Map<Integer, String> ids = new HashMap<>();
        ids.put(R.id.summary_provider_detail, "summary_provider_detail");
        ids.put(R.id.description_title_text_provider_detail, "description_title_text_provider_detail");
        ids.put(R.id.inv_layout_id, "inv_layout_id");
        ids.put(R.id.inv_button, "inv_button");
        ids.put(R.id.address_title_text_provider_detail, "address_title_text_provider_detail");

        ids.put(R.id.timings_deal_detail, "timings_deal_detail");
        ids.put(R.id.google_map_header, "google_map_header");
        ids.put(R.id.deals_title_text_provider_detail, "deals_title_text_provider_detail");

        for (Map.Entry<Integer, String> entry : ids.entrySet()) {
            TextView view = (TextView) root.findViewById(entry.getKey());
            if (view != null) {
                String value = Utils.getProviderParamCustomDisplayName(entry.getValue());
                if (value != null && Utils.isValidString(value)) {
                    view.setText(value);
                }
            }
        }
    }

    /**
     * Applies only when the address area is exactly "Online" (case-sensitive): the timings header
     * becomes "Customer Service Timings", the area line is hidden and the address title becomes
     * "Business Address".
     */
    void handleOnlineStore(View root) {
        String addressArea = providerData.getAddressArea();
        if (Utils.isValidString(addressArea)) {
            if (addressArea.compareTo("Online") == 0) {
                TextView view = (TextView) root.findViewById(R.id.timings_deal_detail);
                if (view != null) view.setText("Customer Service Timings");
                view = (TextView) root.findViewById(R.id.area_provider_detail);
                if (view != null) view.setVisibility(View.GONE);
                view = (TextView) root.findViewById(R.id.address_title_text_provider_detail);
                if (view != null) view.setText("Business Address");
            }
        }
    }
}
