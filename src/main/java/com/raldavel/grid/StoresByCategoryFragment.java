/*
 * Shows a one-column list of stores for either a single category or a group category, with an
 * optional slider, grouper strip, scrolling live-data banner, footer navigation and a provider
 * search box. The choice of category arrives through the fragment arguments and is restored in
 * onCreate. Store lists come first from setStores, then from the per-category caches in Utils, and
 * only when neither has one is a server read started with this fragment passed along. handleStores
 * caches a fetched list and builds the adapter. handleSearchProviders turns a search result into
 * navigation to a new store list.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.LiveData;
import garlerix.api.types.Provider;

public class StoresByCategoryFragment extends Fragment implements FragmentInterface {
    /**
     * Set from the arguments or saved state in onCreate; when it holds a valid string it takes
     * priority over groupCategory in the map, search-keyword and loading paths.
     */
    public String category = null;
    public String groupCategory = null;
    /**
     * Lists handed in through setStores are shown before any cache or server lookup; onBackPressed
     * clears it so a later load falls back to the caches.
     */
    public List<Provider> providers = null;
    public static Provider selectedStore;
    protected RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    protected View spinner;
    protected View footerNavView;
    View root;
    /**
     * Created on the first handleSlider call that needs it and updated on later calls; set to null
     * when the view is dropped for a configuration change.
     */
    Slider slider = null;
    Grouper grouper = null;
    /**
     * Same view as root; kept across onCreateView calls so that a retained fragment can reuse it
     * instead of inflating again.
     */
    public View rootView;
    /**
     * Writes a null groupCategory into the arguments, so a recreated fragment restores only the
     * category, though the groupCategory field itself keeps whatever value it had. setArguments
     * has to run before the fragment is added.
     */
    public void setStoreCategory(String category)
    {
        this.category = category;

        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("groupCategory", null);
        setArguments(args);
    }

    /**
     * Mirror of setStoreCategory: the arguments carry only the group category, with category
     * stored as null.
     */
    public void setStoreGroupCategory(String groupCategory)
    {
        this.groupCategory = groupCategory;

        Bundle args = new Bundle();
        args.putString("category", null);
        args.putString("groupCategory", groupCategory);
        setArguments(args);
    }

    public void setStores(List<Provider> providers) {
        this.providers = providers;
    }

    /**
     * Collections.sort is stable, and this comparator reports every pair as equal, so the list
     * comes back in the order it went in.
     */
    public LinkedList<StoresByCategoryModel> sortStoresByCategoryModels(LinkedList<StoresByCategoryModel> modelList) {

        Collections.sort(modelList, new Comparator<StoresByCategoryModel>() {
            @Override
            public int compare(StoresByCategoryModel m1, StoresByCategoryModel m2) {
                return 0;
            }
        });
        return modelList;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Single entry point from the load and fetch paths into building the adapter.
     */
    public void buildStores(List<Provider> providers) {
        setStoresByCategoryModels(providers);
    }
    View.OnClickListener viewEvents = new View.OnClickListener() {

        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
        }
    };
    View.OnClickListener toOffers = new View.OnClickListener() {

        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_DEALS);
        }
    };
    /**
     * A valid category is checked before groupCategory. If the Utils cache has no list yet for the
     * chosen key, the user is told the search is still running and no map is opened; otherwise the
     * cached list and key go to the map view.
     */
    View.OnClickListener toMapView = new View.OnClickListener() {

        public void onClick(View v) {
            List<Provider> providersList = null;
            if (Utils.isValidString(category)) {
                providersList = Utils.getStoresByCategory(category);
                if (providersList == null) {
                    if (Utils.isValidString(category))
                        Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please wait, Finding Near By " + category , Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please wait, Finding Near By Stores" , Toast.LENGTH_SHORT).show();
                    return;
                }
                MainCore.sActivity.showStoresMapView(providersList, category);
            }
            else if (Utils.isValidString(groupCategory)) {
                providersList = Utils.getStoresByGroupCategory(groupCategory);
                if (providersList == null) {
                    if (Utils.isValidString(groupCategory))
                        Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please wait, Finding Near By " + groupCategory , Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please wait, Finding Near By Stores" , Toast.LENGTH_SHORT).show();
                    return;
                }
                MainCore.sActivity.showStoresMapView(providersList, groupCategory);
            }
        }
    };

    /**
     * Chat starts hidden. Then exactly one branch applies: a custom app without stores on the
     * landing page hides the footer and starts the banner; stores on the landing page show the
     * footer, the offers link (custom app only) and the chat link; otherwise the footer is hidden
     * unless the app state is one of the three deal states.
     */
    void handleVisibility() {
        if (rootView == null)
            return;
        TextView offersView, chatView;
        LinearLayout eventsLayout;
        chatView = (TextView) rootView.findViewById(R.id.chat);

        offersView = (TextView) rootView.findViewById(R.id.by_offers);
        if (offersView != null) {
            if (ServerUtility.isCustomApp() == false)
                offersView.setVisibility(View.GONE);
        }

        eventsLayout = (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);
        if (eventsLayout != null) {
            if (ServerUtility.isCustomApp() == false)
                eventsLayout.setVisibility(View.GONE);
        }
        chatView.setVisibility(View.GONE);
        if (ServerUtility.isCustomApp() && (ServerUtility.isStoresInLandingPage() == false)) {
            footerNavView = rootView.findViewById(R.id.footer_nav);
            if (footerNavView != null)
                footerNavView.setVisibility(View.GONE);
            handleHorizontalScroll();
        }
        else if (ServerUtility.isStoresInLandingPage()) {
            footerNavView = rootView.findViewById(R.id.footer_nav);
            if (footerNavView != null)
                footerNavView.setVisibility(View.VISIBLE);

            offersView = (TextView) rootView.findViewById(R.id.by_offers);
            if (offersView != null && ServerUtility.isCustomApp()) {
                offersView.setVisibility(View.VISIBLE);
                offersView.setOnClickListener(toOffers);
            }
            else if (offersView != null)
                offersView.setVisibility(View.GONE);

            // Chat is shown only when it is enabled and the chat_phone resource holds a valid
            // string; the number travels in the view tag for the shared WhatsApp click handler.
            String chatPhone = MainCore.sActivity.getResources().getString(R.string.chat_phone);
            if (chatView != null && ServerUtility.isChatEnabled() && Utils.isValidString(chatPhone)) {
                chatView.setVisibility(View.VISIBLE);
                chatView.setTypeface(null, Typeface.BOLD);
                chatView.setTag(chatPhone);
                chatView.setOnClickListener(Utils.mWhatsAppChat);
            }
            else
                chatView.setVisibility(View.GONE);
            handleHorizontalScroll();
        }
        else if ((MainCore.sActivity.getAppState() != AppState.ONLINE_DEALS) && (MainCore.sActivity.getAppState() != AppState.SPECIAL_DEALS)
                && (MainCore.sActivity.getAppState() != AppState.NEAR_BY_DEALS)) {
            footerNavView = rootView.findViewById(R.id.footer_nav);
            if (footerNavView != null)
                footerNavView.setVisibility(View.GONE);

        }

    }

    /**
     * With setRetainInstance(true), the fragment outlives its view, so the inflated view is
     * reused unless the activity was recreated. It must be detached from its old parent first, because a view can have only one
     * parent. On reuse only slider, grouper and visibility are refreshed. The search setup and
     * data load are not repeated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            handleSlider(rootView);
            handleGrouper(rootView);
            handleVisibility();
            return rootView;
        }

        // root and rootView point to the same view: search code reads root, while visibility and
        // list code read rootView.
        root = rootView = inflater.inflate(R.layout.grid_layout, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        footerNavView = rootView.findViewById(R.id.footer_nav);

        LinearLayout sortLayout = (LinearLayout) rootView.findViewById(R.id.sort_by);
        sortLayout.setVisibility(View.GONE);

        // The layout's sort controls are always hidden here, while the nearby-stores header is
        // shown with a "CHOOSE <NAME>" label; for example, category "Bakery" gives "CHOOSE
        // BAKERY".
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.nearby_stores);
        if (linearLayout != null)
            linearLayout.setVisibility(View.VISIBLE);

        TextView textView = (TextView) rootView.findViewById(R.id.nearby_stores_info);
        if (textView != null && Utils.isValidString(category))
            textView.setText("CHOOSE " + category.toUpperCase());
        else if (textView != null && Utils.isValidString(groupCategory))
            textView.setText("CHOOSE " + groupCategory.toUpperCase());

        TextView mapView = (TextView) rootView.findViewById(R.id.by_map);
        if (mapView != null) {
                mapView.setOnClickListener(toMapView);
        }

        spinner = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.VISIBLE);

        // Placeholder text stays until setStoresByCategoryModels either hides it or replaces it
        // with the empty-result message.
        TextView errorView = (TextView) rootView.findViewById(R.id.recycler_error_view);
        if (errorView != null) {
            if (Utils.isValidString(category))
                errorView.setText("Please wait, Loading Near By " + category);
            else if (Utils.isValidString(groupCategory))
                errorView.setText("Please wait, Loading Near By " + groupCategory);
            else
               errorView.setText("Please wait, Loading");
        }

        Utils.getGridColumnCount();
        // The grid always uses one column, so it behaves as a vertical list with a one-unit
        // divider between rows.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(
                new SimpleDividerDecoration(1));
        handleSlider(rootView);
        handleGrouper(rootView);
        handleVisibility();
        handleSearchView(rootView);

        // Cached or injected lists are shown at once; a server read happens only when loadStores
        // finds nothing.
        boolean loaded = loadStores();
        if (loaded == false)
            getStores();
        return rootView;
    }

    /**
     * Hides the banner and returns on non-custom apps. With live data, a click on the banner goes
     * to the events screen; without it, the banner and its layout are hidden. Returns quietly when
     * there is no ObjectTransporter.
     */
    public void handleHorizontalScroll() {
        View rootView = this.rootView;
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);
        if (layout != null) {
            if (ServerUtility.isCustomApp() == false) {
                layout.setVisibility(View.GONE);
                return;
            }
        }

        TextView textView = (TextView) rootView.findViewById(R.id.events_scroll_id);
        if (textView == null)
            return;

        if (ServerUtility.isCustomApp() == false) {
            textView.setVisibility(View.GONE);
            return;
        }
        // A TextView marquee runs only while the view is selected.
        textView.setSelected(true);

        String scrollStr = null;

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();

        if (objectTransporter == null)
            return;

        LiveData liveData = objectTransporter.objectDatabase.getLiveData();
        if (liveData == null) {
            textView.setVisibility(View.GONE);

            LinearLayout  eventsLayout= (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);
            if (eventsLayout != null)
                eventsLayout.setVisibility(View.GONE);
        }
        else {
            textView.setVisibility(View.VISIBLE);
            scrollStr = Utils.getLiveScroll(liveData);
            textView.setOnClickListener(viewEvents);
            // Turning selection off and back on after new text is set makes the marquee start
            // again with that text.
            textView.setSelected(false);
            textView.setText(scrollStr);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setHorizontallyScrolling(true);
            textView.setSelected(true);
        }
    }

    /**
     * The slider shows only when the landing-page slider setting is on and the current state is
     * nearby stores or nearby deals with that section on the landing page. Any other state hides
     * the view and stops a running slider, keeping the object so it can be updated later.
     */
    public void handleSlider(View root) {
        RelativeLayout sliderView =  (RelativeLayout) root.findViewById(R.id.slider_view);
        if (ServerUtility.isSliderViewInLandingPage() && (sliderView != null)) {
            if ((MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES && ServerUtility.isStoresInLandingPage()) ||
                    (MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS && ServerUtility.isDealsInLandingPage()))
            {
                if (slider == null) {
                    slider = new Slider();
                    slider.create(root);
                }
                else {
                    slider.update();
                }
            }
            else  {
                RelativeLayout relative = (RelativeLayout) root.findViewById(R.id.slider_view);
                relative.setVisibility(View.GONE);
                if (slider != null)
                    slider.stop();
            }
        }
        else if (sliderView != null) {
            sliderView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without an autocomplete field or keywords. With a threshold of 1, suggestions
     * appear after the first typed character. Keywords are narrowed to the active category or,
     * failing that, the group category.
     */
    private void setSearchKeywords(String keywords[]) {
        SearchView searchView;
        searchView = (SearchView) (root.findViewById(R.id.search));

        final SearchView.SearchAutoComplete mSearchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById
                (R.id.search_src_text);

        if (mSearchAutoComplete == null)
            return;

        if (keywords == null || keywords.length == 0)
            return;

        mSearchAutoComplete.setThreshold(1);

        if (category != null && Utils.isValidString(category))
            keywords = Utils.filterProviderKeywordsByCategory(keywords, category);
        else if (groupCategory != null && Utils.isValidString(groupCategory))
            keywords = Utils.filterProviderKeywordsByGroupCategory(keywords, groupCategory);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (MainCore.sActivity, android.R.layout.simple_spinner_dropdown_item ,
                        keywords);
        mSearchAutoComplete.setAdapter(adapter);

        // Choosing a suggestion only copies it into the field; the search itself starts on submit,
        // the editor action, or the search button.
        mSearchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int itemPosition, long id)
            {
                String queryString=(String)parent.getItemAtPosition(itemPosition);
                mSearchAutoComplete.setText(""+queryString);
                mSearchAutoComplete.setCursorVisible(true);
                Log.v("Search field string: " , queryString);
            }
        });
    }

    /**
     * Hides the spinner, then treats either a "success" status or a non-empty list as a result,
     * moving to a new store list keyed by groupCategory when valid, else by category. Any other
     * outcome only shows a "No Stores Found" toast.
     */
    public void handleSearchProviders(List<? extends ApiObjectBase> providers, String errStr) {
        spinner = (ProgressBar) root.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.GONE);
        if (errStr.compareTo("success") == 0 || (providers != null && providers.size() > 0)) {
            List<Provider> providerList =  (List<Provider>) providers;
            if (Utils.isValidString(groupCategory))
                MainCore.sActivity.showStoresByGroupCategory(providerList, groupCategory);
            else
                MainCore.sActivity.showStoresByCategory(providerList, category);
        }
        else {
            Toast.makeText(MainCore.sActivity.getApplicationContext(), "No Stores Found" , Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The query is built from the one search string with no second filter argument. The spinner is
     * shown before the keyboard is hidden and the read is sent; if sending throws, the spinner is
     * hidden again and an error toast is shown.
     */
    public void searchProviders(String searchString) {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        List<String> searchKeys = new ArrayList<String>();
        searchKeys.add(searchString);
        String queryString = ServerUtility.buildProvidersQueryJsonString(searchKeys, null);
        spinner = (ProgressBar) root.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.VISIBLE);

        try {
            // getCurrentFocus can be null, in which case there is no keyboard to hide. Any other
            // exception here is rethrown, so the request below is then not sent.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null)
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (Exception  s) {
            throw s;
        }

        try {
            ot.serverConnect.serverConnectRead("provider", 65, 0, queryString, this);
        } catch (Exception e) {
            spinner.setVisibility(View.GONE);
            Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while loading Providers" , Toast.LENGTH_SHORT).show();
            Log.e("Load Events", "failed: " + e);
        }
    }

    /**
     * Toggles the search input. It opens only when provider keywords are already stored, so the
     * autocomplete can be set up straight away; otherwise a toast asks the user to wait and the
     * input stays hidden.
     */
    View.OnClickListener showSearch = new View.OnClickListener() {
        public void onClick(View v) {
            LinearLayout layout = null;
            layout = (LinearLayout) root.findViewById(R.id.search_input_layout);

            if (layout != null) {
                if (layout.getVisibility() == View.VISIBLE)
                    layout.setVisibility(View.GONE);
                else {
                    ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
                    String keys[] = objectTransporter.objectDatabase.getStringsDbOject("provider-keywords").get();
                    if (keys == null || keys.length == 0) {
                        Utils.showToast("Loading Search Keywords, Please wait", false, false);
                        return;
                    }
                    layout.setVisibility(View.VISIBLE);
                    handleAutoSearchCompletion();
                }
            }
        }
    };
    /**
     * The search input starts hidden until the show_search link toggles it.
     */
    public void handleSearchView(View root) {
        if (root == null)
            return;
        LinearLayout layout = null;
        layout = (LinearLayout) root.findViewById(R.id.search_input_layout);

        if (layout != null)
            layout.setVisibility(View.GONE);

        TextView textView = null;
        textView = (TextView) root.findViewById(R.id.show_search);

        if (textView != null)
            textView.setOnClickListener(showSearch);
        handleAutoSearchCompletion();
    }

    /**
     * Returns early when the autocomplete field is missing or no provider keywords are stored, so
     * it is called again each time the input is opened, by which time keywords may have arrived.
     * Each call re-registers the listeners and rebuilds the suggestion adapter from the stored
     * keywords.
     */
    public void  handleAutoSearchCompletion() {
        Activity activity = getActivity();
        ObjectTransporter.getObjectTransporter();

        SearchView searchView;
        searchView = (SearchView) (root.findViewById(R.id.search));

        final SearchView.SearchAutoComplete mSearchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById
                (R.id.search_src_text);

        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;

        String[] audioDataObjects = objectDatabase.getStringsDbOject("provider-keywords").get();

        if (mSearchAutoComplete == null)
            return;

        if (audioDataObjects == null || audioDataObjects.length == 0)
            return;

        searchView.findViewById
                (R.id.search_plate);

        // Binds the SearchView to this activity's searchable configuration through the system
        // SearchManager.
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                query = "" + query;
                searchProviders(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return true;
            }
        });

        mSearchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search and Go start a search with the typed text; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    searchProviders(v.getText() + "");
                    return true;
                }
                return false;
            }
        });
        // Sentence capitalisation is requested through setRawInputType.
        mSearchAutoComplete.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        setSearchKeywords(objectDatabase.getStringsDbOject("provider-keywords").get());

        // The separate search button sends whatever text is currently in the autocomplete field.
        LinearLayout viewGroup = (LinearLayout) root.findViewById(R.id.search_button_layout);
        if (viewGroup != null)
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String query = mSearchAutoComplete.getText() + "";
                    searchProviders(query);
                }
            });
    }

    /**
     * Works like handleSlider, with extra requirements that GroupItemAdapter has group icons and
     * the grouper setting is on; the layout is also made visible explicitly, because it starts out
     * hidden in other states.
     */
    public void handleGrouper(View root) {
        LinearLayout grouperLayout =  (LinearLayout) root.findViewById(R.id.grouper_view);
        if (GroupItemAdapter.hasGroupIcons() && ServerUtility.isGrouperViewInLandingPage() && (grouperLayout != null)) {
            if ((MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES && ServerUtility.isStoresInLandingPage()) ||
                    (MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS && ServerUtility.isDealsInLandingPage())) {

                if (grouper == null) {
                    grouper = new Grouper();
                    grouper.create(root);
                }
                else {
                    grouper.update();
                }
                grouperLayout.setVisibility(View.VISIBLE);
            }
            else  {
                grouperLayout.setVisibility(View.GONE);
            }
        }
        else if (grouperLayout != null) {
            grouperLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new adapter on every call. For a group category it is given the matching
     * business-type service name. An empty or null list shows the error view with the deal
     * location, longitude first: for category "Bakery" at latitude 12.9 and longitude 77.6 the
     * text is "No Bakery Stores in your Location (77.6, 12.9)".
     */
    public void setStoresByCategoryModels(List<Provider> providers) {
        StoresByCategoryAdapter adapter = new StoresByCategoryAdapter();
        if (Utils.isValidString(groupCategory))
            adapter.setServiceName(Utils.getBusinessTypesServiceName(groupCategory));
        recyclerView.setAdapter(adapter);
        adapter.updateAdapter(providers);
        if (providers == null || providers.size() == 0) {
            TextView textView = (TextView) rootView.findViewById(R.id.recycler_error_view);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                Location location = ObjectTransporter.getObjectTransporter().objectDatabase.getDealLocation();
                String title = "";
                if (Utils.isValidString(category))
                    title = category;
                else
                    title = groupCategory;
                textView.setText("No " + title + " Stores in your Location (" + location.getLongitude() + ", " + location.getLatitude() + ")");
            }
        }
        else {
            TextView textView = (TextView) rootView.findViewById(R.id.recycler_error_view);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * On a "success" status or a non-empty list, the providers go into the global provider map and
     * the per-category cache (group category when valid, else category) before the adapter is
     * built. Caching first lets the map button and loadStores find the list later.
     */
    public void handleStores(List<? extends ApiObjectBase> data, String err) {

        if (err.compareTo("success") == 0 || (data != null && data.size() > 0)) {
            ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
            objectTransporter.globalDatabase.addToGlobalProvHashMap((List<Provider>)data);
            if (Utils.isValidString(groupCategory))
                Utils.setStoresByGroupCategory(groupCategory, data);
            else
                Utils.setStoresByCategory(category, data);
            buildStores((List<Provider>)data);
        }
        else {
            Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while loading Providers" , Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lookup order is the list from setStores, then the category cache, then the group-category
     * cache. Returns false when neither key is valid or the chosen cache has nothing, which tells
     * callers to fetch from the server.
     */
    public boolean loadStores() {
        if (providers != null && providers.size() > 0) {
            buildStores(providers);
            return true;
        }
        List<Provider> providerList = null;
        if (Utils.isValidString(category) == false && Utils.isValidString(groupCategory) == false)
            return false;

        if (Utils.isValidString(category)) {
            providerList = Utils.getStoresByCategory(category);
            if (providerList == null)
                return false;
        }
        else if (Utils.isValidString(groupCategory)) {
            providerList = Utils.getStoresByGroupCategory(groupCategory);
            if (providerList == null)
                return false;
        }
        buildStores(providerList);
        return true;
    }

    /**
     * Saved state takes priority over arguments, so values saved in onSaveInstanceState override
     * whatever was set through setStoreCategory or setStoreGroupCategory.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Retaining the instance keeps the loaded lists across configuration changes; the view is inflated again.
        setHasOptionsMenu(true);
        Bundle args = savedInstanceState;
        if (args == null)
            args = getArguments();
        if (args != null) {
            category = args.getString("category");
            groupCategory = args.getString("groupCategory");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a configuration change drops the slider, grouper and view, so the next onCreateView
        // inflates for the new configuration; otherwise they stay for reuse.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            if (slider != null)
                slider.stop();
            slider = null;
            grouper = null;
            root = rootView = null;
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("category", category);
        savedInstanceState.putString("groupCategory", groupCategory);
    }

    /**
     * A non-null category, even an empty one, selects the category query; only a null category
     * uses the group-category query. The spinner is touched only while a view exists, so this can
     * run before or after the view.
     */
    public void getStores() {
        String queryString = null;
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (category != null)
            queryString = ServerUtility.buildProvidersByCategoryQueryJsonString(category);
        else
            queryString = ServerUtility.buildProvidersByGroupCategoryQueryJsonString(groupCategory);

        try {
            if (rootView != null) {
                spinner = (ProgressBar) rootView.findViewById(R.id.progress_bar);
                spinner.setVisibility(View.VISIBLE);
            }
            ot.serverConnect.serverConnectRead("provider", 61, 0, queryString, StoresByCategoryFragment.this);
        } catch (Exception e) {
            if (rootView != null) {
                spinner = (ProgressBar) rootView.findViewById(R.id.progress_bar);
                spinner.setVisibility(View.GONE);
            }
            Log.e("Load Events", "failed: " + e);
        }
    }

    /**
     * Runs after onCreateView, and for a retained fragment again whenever the hosting activity is
     * recreated; it repeats the cache check and fetch.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean loaded = loadStores();
        if (loaded == false)
            getStores();
    }

    /**
     * A valid category gets a plain "s" appended, so "Restaurant" gives "Restaurants"; a group
     * category is used as it is, and "Search" is the fallback.
     */
    public String getTitle() {
        if (Utils.isValidString(category))
            return category + "s";
        else if (Utils.isValidString(groupCategory))
            return groupCategory;
        return "Search";
    }

    public String getSubTitle() {
        return null;
    }
    public boolean onBackPressed() {
        providers = null;
        return false;
    }
}
