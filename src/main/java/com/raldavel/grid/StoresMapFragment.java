/*
 * Shows nearby providers as markers on a Google map, with a keyword search bar and buttons that
 * lead to the store list, deals, cart and orders. The view is created in onCreateView.
 * onViewCreated then starts the map through handleMapView and wires the search bar through
 * handleSearchView. onMapReady keeps the map and, once its tiles load, draws the markers in
 * showStores. The provider list and category are shared state, set by newInstance, by the
 * map-loaded callback or by ObjectDataListener, which redraws whenever the object database reports
 * on show database 4. Tapping a marker stores that provider globally and opens its products, and a
 * submitted query goes to the server through searchProviders.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.detail.ProviderDataManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Geo;
import garlerix.api.types.Provider;

public class StoresMapFragment extends Fragment implements FragmentInterface, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Looked up again from root in onResume and onMapReady. Each fragment lifecycle call is
     * forwarded to it, because a MapView does not follow the fragment lifecycle on its own.
     */
    MapView mapView;
    /**
     * Null until onMapReady runs. While it is null, showStores returns without drawing, so data
     * that arrives before the map is ready is drawn later by the map-loaded callback.
     */
    GoogleMap googleMap;
    /**
     * Set in onCreateView. onResume, the search handlers and searchProviders all dereference it,
     * so they rely on the view having been created.
     */
    View root;
    /**
     * May be null. When it is a valid string, toListView opens the category list and handleMapView
     * puts it into the map header.
     */
    String category;
    /**
     * Made visible in onCreateView and in searchProviders. It is hidden once stores are drawn, a
     * search reply is handled, a network error is reported or the fragment pauses.
     */
    ProgressBar spinner = null;
    /**
     * Registered in onCreate and onResume and removed in onPause, so after a pause database
     * updates are not received until onResume registers it again.
     */
    private ObjectDataListener mObjectDataListener = new ObjectDataListener();

    public StoresMapFragment() {

    }


    /**
     * Opens the category list only when both a provider list and a valid category are set.
     * Otherwise it falls back to the full store list; for example, a fragment built with a null
     * category always goes to showStores.
     */
    View.OnClickListener toListView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (providerList != null && Utils.isValidString(category)) {
                MainCore.sActivity.showStoresByCategory(providerList, category);
            } else {
                MainCore.sActivity.showStores();
            }
        }
    };

    /**
     * Toggles the search input row. Opening it needs the "provider-keywords" strings to be loaded;
     * with a null or empty array a wait toast is shown and the row stays hidden. Once keywords
     * exist it calls handleAutoSearchCompletion again, because that method returns early, without
     * wiring any listener, while the keywords are missing.
     */
    View.OnClickListener showSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout layout = root.findViewById(R.id.search_input_layout);
            if (layout != null) {
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                } else {
                    ObjectDatabase database = ObjectTransporter.getObjectTransporter().objectDatabase;
                    String[] strings = database.getStringsDbOject("provider-keywords").get();
                    if (strings == null || strings.length ==0) {
                        Utils.showToast("Loading Search Keywords, Please wait", false, false);
                        return;
                    }
                    layout.setVisibility(View.VISIBLE);
                    handleAutoSearchCompletion();
                }
            }
        }

    };

    View.OnClickListener toCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showCartLayout();
        }
    };

    View.OnClickListener toOrders = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showPastOrders();
        }
    };

    View.OnClickListener toDeals = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.setAppDisplayState(AppState.NEAR_BY_DEALS);
            MainCore.sActivity.setAppPrimaryState(AppState.NEAR_BY_DEALS);
            MainCore.sActivity.appendMainFragment();
        }
    };

    /**
     * Handles a tap by making the tagged provider the global provider object, showing its details
     * in a toast and opening its products. Returning false for an untagged marker lets the map
     * apply its default marker behaviour; returning true consumes the tap.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        if (marker == null || marker.getTag() == null ) {
            return false;
        }

        Provider provider = (Provider)marker.getTag();
        if (provider == null ) {
            return true;
        }

        ObjectTransporter  transporter = ObjectTransporter.getObjectTransporter();
        if (transporter != null) {
            transporter.objectDatabase.setGlobalProviderObject(provider);
        }

        ProviderDataManager providerDataManager = new ProviderDataManager(provider, null);

        Utils.showToast("Your Selected Store : " + providerDataManager.getProviderDetials(), true, false);

        MainCore.sActivity.showProductsLayout(provider);
        return true;
    }

    /**
     * Initialized when the fragment is constructed, before newInstance or setProviders can replace
     * it. It may still be null, which onMapReady checks for.
     */
    List<Provider> providerList = Utils.getNearByProviders();

    /**
     * Fills both the provider list and the category on the new instance. The values are kept only
     * in instance fields, not in an arguments Bundle.
     */
    public static StoresMapFragment newInstance(List<Provider> providerList, String category) {
        StoresMapFragment fragment = new StoresMapFragment();
        fragment.setProviders(providerList, category);
        return fragment;
    }

    /**
     * Overwrites both fields together, so passing a null category clears a category set earlier.
     */
    public void setProviders(List<Provider> providerList, String category) {
        this.providerList = providerList;
        this.category = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Registering at creation lets provider updates arrive before the first resume.
        ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
        transporter.objectDatabase.registerDataListener(mObjectDataListener);
    }

   @Override
    public void onResume() {
        super.onResume();

        ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
        transporter.objectDatabase.registerDataListener(mObjectDataListener);

       // root was set by onCreateView, which the framework calls before onResume, so this lookup
       // finds the view created for this fragment instance.
       mapView =  root.findViewById(R.id.stores_map);
       if (mapView != null) {
           try {
               // Map lifecycle failures are logged and ignored, so resuming the fragment does not
               // stop on them.
               mapView.onResume();
           } catch (Exception e) {
               Log.e("Map Exception: ", "Mesg: " + e.toString());
           }

       }

    }

    @Override
    public void onPause() {

        super.onPause();

        if (mapView != null) {
            try {
                mapView.onPause();
            } catch (Exception e) {
                Log.e("map: onPause: ",e.toString());
            }
        }
        // Unregistering here stops listener callbacks from redrawing the map while the fragment is
        // not in front.
        ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
        transporter.objectDatabase.unregisterDataListener(mObjectDataListener);
        // Hides any spinner left visible by a search or load that is still running when the
        // fragment pauses.
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (Exception e) {
                Log.e("map: onDestroy: ",e.toString());
            }

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {

            try {
                mapView.onLowMemory();
            } catch (Exception e) {
                Log.e("map: onLowMemory: ", e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the framework attaches the returned view itself. The
        // spinner starts visible until stores are drawn or loading ends.
        root = inflater.inflate(R.layout.stores_map_layout, container, false/*attachToRoot*/);
        spinner = root.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.VISIBLE);
        return root;
    }

    /**
     * Keeps the map and defers drawing until its tiles finish loading. If no provider list was
     * supplied, the list is read from show database 4 at that moment, and showStores then draws it
     * or reports that nothing was found.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mapView =  root.findViewById(R.id.stores_map);
        if (mapView != null) {
            mapView.onResume();

            this.googleMap = googleMap;
            this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {

                    if (providerList == null) {
                        ObjectDatabase database = ObjectTransporter.getObjectTransporter().objectDatabase;
                        // The raw List cast stores the database result as a list of Provider
                        // without a compile-time check of its element type.
                        setProviders((List) database.getShowDatabase(4, "provider"), category);
                    }
                    showStores();
                }
            });
        }
    }

    /**
     * Feeds the keyword array to the search field's drop-down; with a threshold of 1, suggestions
     * appear after the first typed character. Picking a suggestion only copies it into the field
     * and shows the cursor. The search itself starts on submit, on the search or go key, or from
     * the search button.
     */
    private void setSearchKeywords(String[] strings) {

        SearchView searchView = root.findViewById(R.id.search);
        final SearchView.SearchAutoComplete mSearchAutoComplete = (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);


        if (mSearchAutoComplete == null || strings == null || strings.length == 0) {
            return;
        }


        mSearchAutoComplete.setThreshold(1);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(MainCore.sActivity, android.R.layout.simple_spinner_dropdown_item, strings);
        mSearchAutoComplete.setAdapter(adapter);
        mSearchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String queryString = (String) parent.getItemAtPosition(position);
                mSearchAutoComplete.setText("" + queryString);
                mSearchAutoComplete.setCursorVisible(true);
                Log.v("Search field string: ",queryString);

            }
        });
    }

    /**
     * Draws one marker per provider with usable coordinates. It returns early when the list is
     * null, showing a toast only if show database 4 is not still loading, and returns silently
     * when the map is not ready yet. Enabling the my-location layer throws SecurityException
     * without location permission; the header and map are then hidden and the message is toasted.
     * The action bar title comes from the user's location via an area lookup, or, if that gives no
     * valid string, from the area of the provider chosen by Utils.getNearByProvider.
     */
    public void showStores() {

        if (providerList == null) {
            if (!isLoading()) {
                Utils.showToast("Near By Stores not found", true, false);
            }
            return;
        }

        GoogleMap googleMap = this.googleMap;
        if (googleMap == null) {
            return;
        }

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        spinner.setVisibility(View.GONE);
        try {
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            TextView v = root.findViewById(R.id.google_map_header);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            mapView.setVisibility(View.GONE);
            Utils.showToast("Near By Stores Security Exception: "+e.getMessage(), true, false);
            return;
        }

        String area = null;
        Geo geo = Utils.getUserGeo();
        if (geo != null) {
            area = Utils.getAreaFromGeo(MainCore.sActivity.getApplicationContext(), geo.getLatitude(), geo.getLongitude());
        }

        if (!Utils.isValidString(area)) {
            Provider  provider = Utils.getNearByProvider(providerList);
            if (provider != null) {
                area = provider.getArea();
            }
        }

        if (Utils.isValidString(area)) {
            MainCore.sActivity.setActionBarTitle(area);
        }

        ArrayList<Marker> markerList = new ArrayList<>();
        // Records whether any provider had coordinates. It decides between fitting the camera to
        // the markers and showing the "Locations not found" toast.
        Boolean hasLocInfo = false;
        Boolean firstTime = true;

        for (Provider provider : providerList) {

            // A provider is skipped when it or its location is null, or when its coordinate list
            // has fewer than two entries.
            if (provider == null || provider.getLocation() == null ||
                    provider.getLocation().getCoordinates() == null ||
                    provider.getLocation().getCoordinates().size() < 2) {
                continue;
            } else {
                hasLocInfo = true;
            }

            // Coordinates are stored longitude first: a list [77.59, 12.97] becomes LatLng(12.97,
            // 77.59), with latitude 12.97 and longitude 77.59.
            LatLng updateLocation = new LatLng(provider.getLocation().getCoordinates().get(1),provider.getLocation().getCoordinates().get(0));
            // Each usable provider moves the camera to itself at zoom 17, so without the bounds
            // step below the view would rest on the last provider in the list.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(updateLocation, 17));

            // Set again for every provider. Each call replaces the previous listener, and every
            // copy runs the same steps as this fragment's own onMarkerClick.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {

                    if (marker == null || marker.getTag() == null ) {
                        return false;
                    }

                    Provider provider = (Provider)marker.getTag();
                    if (provider == null ) {
                        return true;
                    }

                        ObjectTransporter  transporter = ObjectTransporter.getObjectTransporter();
                    if (transporter != null) {
                        transporter.objectDatabase.setGlobalProviderObject(provider);
                    }

                    ProviderDataManager providerDataManager = new ProviderDataManager(provider, null);

                    Utils.showToast("Your Selected Store : " + providerDataManager.getProviderDetials(), true, false);

                    MainCore.sActivity.showProductsLayout(provider);
                    return true;
                }
            });

            Marker marker =  googleMap.addMarker(new MarkerOptions()
                    .visible(true)
                    .position(updateLocation)
                    .snippet(provider.getSummary())
                    .title(provider.getDisplayName())
                    .icon(BitmapDescriptorFactory
                            .defaultMarker()));
            if (marker != null) {
                // The tag carries the provider back to the click listener, which ignores markers
                // whose tag is null.
                marker.setTag(provider);
            }

            IconGenerator generator = new IconGenerator(MainCore.sActivity.getApplicationContext());
            generator.setColor(Color.WHITE);
            generator.setStyle(6);
            generator.setBackground(getResources().getDrawable(R.color.app_theme));
            // Only the first drawn marker opens its info window, so one title and snippet are
            // visible at the start.
            if (firstTime) {
                marker.showInfoWindow();
                firstTime = false;
            }
            markerList.add(marker);
        }

        // Fits all markers into view with 250 pixels of padding, animating from the last zoom-17
        // position; for example, two stores a few kilometres apart both end up on screen.
        if (hasLocInfo) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markerList) {
                builder.include(marker.getPosition());
            }
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 250);
            googleMap.animateCamera(cu);
        }

        if (!hasLocInfo) {
            Utils.showToast("Near By Stores Locations not found", true, false);
        }
    }

    /**
     * Hides the spinner and opens the category store list when the status is exactly "success" or
     * the list is non-empty. For example, a null list with status "error" shows the error toast
     * instead.
     */
    public void handleSearchProviders(List<? extends ApiObjectBase> objs, String status) {

        spinner = root.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.GONE);

        if (status.compareTo("success")==0 || (objs!=null && objs.size()>0)) {
            MainCore.sActivity.showStoresByCategory((List<Provider>) objs);
        } else {
            Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while loading Stores", Toast.LENGTH_SHORT).show();
        }

        return;
    }


    /**
     * Sends a single query string to the server as a provider query JSON built from a one-item
     * list, after showing the spinner and hiding the keyboard. Any exception while hiding the
     * keyboard, such as when no view has focus, is ignored.
     */
    public void searchProviders(String query) {

        ObjectTransporter  transporter = ObjectTransporter.getObjectTransporter();
        final List<String> varagList = new ArrayList<String>();
        varagList.add(query);

        final String queryJson = ServerUtility.buildProvidersQueryJsonString(varagList, null);

        spinner = root.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.VISIBLE);

        // close keyboard
        try {
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getCurrentFocus().
                            getWindowToken(), 0);
        } catch (Exception e) {
            // do nothing
        }

        // A failed request is logged, the spinner is hidden and an error message is shown.
        try {
           // The fragment itself is passed along with the request.
           transporter.serverConnect.serverConnectRead(
                   "provider",
                   65, 0,
                   queryJson, this);
        } catch (Exception e) {
            Log.e("Load Events", "failed: "+e);
            handleSearchProviders(null, "error");
        }
    }


    /**
     * Returns true only when show database 4 exists and has a request in progress. It is used to
     * pick a "please wait" toast instead of a "not found" or "empty" one.
     */
    public boolean isLoading() {
        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        if (objectDatabase != null) {
            ShowDealProvDatabase database =  objectDatabase.getShowDbObject(4);
            if (database != null && database.isReqInProgress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when show database 4 holds a non-empty provider list, and false when the
     * database or its list is missing or empty.
     */
    public boolean has() {

        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        if (objectDatabase != null) {
            ShowDealProvDatabase database =  objectDatabase.getShowDbObject(4);
            if (database != null) {

                List<Provider> providers = database.getShowProvList();
                if (providers != null && providers.size() != 0) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Adjusts the header text, wires the list button, warns when there are no providers yet and
     * starts the map. mapView.onCreate runs before getMapAsync. MapsInitializer is called so map
     * model factories such as BitmapDescriptorFactory can be used; a failure there is printed and
     * toasted, but getMapAsync still runs.
     */
    public void handleMapView(View parent, Bundle savedInstanceState) {


        TextView v = parent.findViewById(R.id.google_map_header);
        if (v != null) {
            String text = v.getText().toString();
            // Every "Store" in the header becomes the custom store string. The category
            // replacement below then only finds matches if that string itself still contains
            // "Store".
            text = text.replace("Store", getString(R.string.custom_store));
            if (Utils.isValidString(category)) {
                text = text.replace("Store", category + "s");
             }
            v.setText(text);
        }

       ImageView imageView =  parent.findViewById(R.id.stores_view_list);
       if (imageView != null) {
           imageView.setOnClickListener(toListView);
       }

        mapView = (MapView)parent.findViewById(R.id.stores_map);
        // For a missing or empty list, the toast names the category, or the custom store string
        // when there is none; for example, category "Bakery" gives "Loading Near By Bakerys,
        // Please wait" while loading.
        if (providerList == null || providerList.size() == 0) {
            String storeType = getString(R.string.custom_store);
            if (Utils.isValidString(category)) {
                storeType = category;
            }

            if (isLoading()) {
                Utils.showToast("Loading Near By " + storeType + "s, Please wait", true, false);
            } else {
                Utils.showToast("Near By " + storeType + "s, empty", true, false);
            }
        }


        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast("handleMapView: Exception: " + e.getMessage(), true, false);
        }

        if (mapView != null) {
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onViewCreated(View parent, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);

        // Map setup runs before search setup, and both work on the view just created.
        handleMapView(parent, savedInstanceState);
        handleSearchView(parent);

    }

    /**
     * Starts with the search row hidden, attaches the navigation click handlers, and hides the
     * whole navigation row unless ServerUtility.isCustomApp() is true. It then tries to wire the
     * search field.
     */
    public void handleSearchView(View parent) {

        if (parent == null) {
            return;
        }

        LinearLayout layout = parent.findViewById(R.id.search_input_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        TextView text = parent.findViewById(R.id.show_search);
        if (text != null) {
            text.setOnClickListener(showSearch);
        }
        text = parent.findViewById(R.id.to_deals);
        if (text != null) {
            text.setOnClickListener(toDeals);
            if (Utils.isValidString(category)) {
            }
        }
        text = parent.findViewById(R.id.to_cart);
        if (text != null) {
            text.setOnClickListener(toCart);
        }
        text = parent.findViewById(R.id.to_orders);
        if (text != null) {
            text.setOnClickListener(toOrders);
        }

        if (!ServerUtility.isCustomApp()) {
            layout = parent.findViewById(R.id.nav_layout);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        handleAutoSearchCompletion();
     }

    /**
     * Connects the search view to the activity's searchable configuration and routes submits, the
     * search or go key, and the search button to searchProviders. It does nothing while the
     * keyword strings are not loaded, and showSearch calls it again when the row is opened.
     */
    public void handleAutoSearchCompletion() {


        Activity activity = getActivity();

        ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();

        // Associate searchable configuration with the SearchView
        SearchView searchView = root.findViewById(R.id.search);
         final SearchView.SearchAutoComplete mSearchAutoComplete = (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);

        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;


        String[] strings = objectDatabase.getStringsDbOject("provider-keywords").get();
        if (mSearchAutoComplete == null || strings == null || strings.length == 0) {
            return;
        }


        View v = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        searchView.setSearchableInfo(
                ((SearchManager) activity.getSystemService(activity.SEARCH_SERVICE))
                        .getSearchableInfo(activity.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                String queryString = ""+ query;
                searchProviders(queryString);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Returning true tells the SearchView the change was handled, so typing alone
                // never starts a search; only submits do.
                return true;
            }

        });



        mSearchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                boolean handled = false;
                // Search and go actions start a search with the typed text. Any other action
                // returns false so that default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    searchProviders(v.getText() + "");
                    handled = true;
                }
                return handled;
            }
        });


        mSearchAutoComplete.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Reads the keywords again and hands them to the drop-down.
        setSearchKeywords(objectDatabase.getStringsDbOject("provider-keywords").get());


        LinearLayout layout = root.findViewById(R.id.search_button_layout);
        if (layout == null) {
            return;
        }
        // The button searches with whatever text is currently in the field.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String queryString = "" +  mSearchAutoComplete.getText();
                searchProviders(queryString);

            }
        });
    }

    /**
     * Only hides the spinner. It is called after each database update that ObjectDataListener
     * handles.
     */
    public void handleNetworkErrors() {
        spinner.setVisibility(View.GONE);
    }


    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "Near By Stores";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Reacts only to show database 4. Both a new provider list and a stopped operation reload the
     * list from that database, redraw the markers and hide the spinner. Because showStores returns
     * while the map is not ready, updates that arrive earlier are drawn later by the map-loaded
     * callback.
     */
    class ObjectDataListener extends ObjectDatabase.SimpleDataListener {


        @Override
        public void onNewProvidersListAvailable(int showDbObjctType) {
            if (showDbObjctType != 4) {
                return;
            }

            ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            setProviders((List) objectDatabase.getShowDatabase(showDbObjctType, "provider"), category);
            showStores();
            handleNetworkErrors();
        }

        @Override
        public void onOperationStopped(int showDbObjctType, int status) {
            if (showDbObjctType != 4) {
                return;
            }

            ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            setProviders((List) objectDatabase.getShowDatabase(showDbObjctType, "provider"), category);
            showStores();

            handleNetworkErrors();
        }

   }

}
