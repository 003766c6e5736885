/*
 * Shows a search screen that lists deals in a RecyclerView and fills that list in three ways.
 * Submitting the search box or pressing search asks dealListManager for a remote search. Typing
 * filters the stored deals locally. SearchUpdatesListener puts the remote results in the list when
 * the database reports operation 2. The view tree is built once, kept in root and handed back on
 * later onCreateView calls. The listener is registered in onResume and unregistered in onPause, so
 * remote results reach this screen only while it is resumed. The sort labels set sortBy, which
 * orders both the current list and every later list.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garlerix.api.types.Deal;

/**
 * Supplies the title, subtitle and back handling that FragmentInterface asks for, beside the usual
 * fragment lifecycle.
 */
public class SearchFragment extends Fragment implements FragmentInterface {
    int blackColor;
    TextView byDistance;
    TextView byRating;
    TextView byTime;
    TextView mErrorView;
    RecyclerView.LayoutManager mLayoutManager;
    AutoCompleteTextView mLocationView;
    RecyclerView mRecyclerView;
    SearchManager mSearchManager;
    /**
     * Built once with the fragment, so onResume registers and onPause unregisters the very same
     * listener object.
     */
    SearchUpdatesListener mSearchUpdatesListener = new SearchUpdatesListener();
    SearchView mSearchView;
    View root;
    View sortByRoot;
    View spinner;
    int transparentColor;
    int whiteColor;

    /**
     * When an area is picked from the location dropdown, copies it into the location field, then
     * moves focus to the search text field and shows the keyboard so the user can type the query
     * next. It relies on mSearchAutoComplete, which onCreateView assigns.
     */
    class LocationItemClickListener implements AdapterView.OnItemClickListener {
        LocationItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) parent.getItemAtPosition(position);
            SearchFragment.this.mLocationView.setText("" + item);
            EditText editText = SearchFragment.this.mSearchAutoComplete;
            editText.requestFocus();
            ((InputMethodManager) MainCore.sActivity.getSystemService("input_method")).showSoftInput(editText, 0);
        }
    }

    /**
     * Drop-down adapter for area names. originalItems never changes after construction; each
     * filter pass replaces filteredItems, and getCount, getItem and getView all read only
     * filteredItems.
     */
    public class SpecialAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<String> filteredItems;
        private int layoutResource;
        private List<String> originalItems;

        class SpecialFilter extends Filter {
            SpecialFilter() {
            }

            /**
             * Runs off the main thread, as Filter requires, and reads only originalItems. Matching
             * ignores case. For example, with "park" and the items North Park, Park Street and
             * Sparks Lane, the result is Park Street (a prefix match), then North Park (a later
             * word starts with it). Sparks Lane is dropped, because "park" is inside a word there
             * and not at its start.
             */
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    // A null or empty constraint gives back every item in its original order.
                    ArrayList<String> list = new ArrayList(SpecialAdapter.this.originalItems);
                    filterResults.values = list;
                    filterResults.count = list.size();
                } else {
                    String filterString = constraint.toString().toLowerCase();
                    ArrayList<String> itemsCopy = new ArrayList(SpecialAdapter.this.originalItems);
                    List<String> matchingItemsStartWith = new ArrayList();
                    List<String> matchingItemsContain = new ArrayList();
                    // Items starting with the text come first, then items with a later word starting with it
                    for (String item : itemsCopy) {
                        String lowCaseItem = item.toLowerCase();
                        if (lowCaseItem.startsWith(filterString)) {
                            matchingItemsStartWith.add(item);
                        } else if (lowCaseItem.contains(" " + filterString)) {
                            matchingItemsContain.add(item);
                        }
                    }
                    // Prefix matches come first and word matches follow, each group in the order
                    // of originalItems.
                    matchingItemsStartWith.addAll(matchingItemsContain);
                    filterResults.values = matchingItemsStartWith;
                    filterResults.count = matchingItemsStartWith.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread. With zero matches the adapter reports its data as
                // invalidated rather than changed.
                SpecialAdapter.this.filteredItems = (List) results.values;
                if (results.count > 0) {
                    SpecialAdapter.this.notifyDataSetChanged();
                } else {
                    SpecialAdapter.this.notifyDataSetInvalidated();
                }
            }
        }

        public SpecialAdapter(Context context, int layoutResource, String[] allItems) {
            this.context = context;
            this.layoutResource = layoutResource;
            // Arrays.asList gives a fixed-size list backed by the passed array, and nothing here
            // adds to or removes from it.
            this.originalItems = Arrays.asList(allItems);
            // Before any filtering, every item is shown.
            this.filteredItems = new ArrayList(this.originalItems);
        }

        public int getCount() {
            return this.filteredItems.size();
        }

        public String getItem(int position) {
            return (String) this.filteredItems.get(position);
        }

        public long getItemId(int position) {
            // The id is only the position, so an id names a different item after each filter pass.
            return (long) position;
        }

        /**
         * Reuses convertView when the list hands one back. The view is cast straight to TextView,
         * so the layout passed to the constructor must have a TextView as its root.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String item = getItem(position);
            if (convertView == null)
                convertView = inflater.inflate(layoutResource, parent, false);

            ((TextView) convertView).setText(item);
            return convertView;
        }

        public Filter getFilter() {
            // Every call returns a new filter, but all of them write into this adapter's
            // filteredItems.
            return new SpecialFilter();
        }
    }

    /**
     * Set on the SearchManager in onCreateView. When the system search is cancelled, it tells
     * dealListManager to cancel the search.
     */
    class SearchCancelListener implements SearchManager.OnCancelListener{
        SearchCancelListener(){
        }

        public void onCancel(){
            ObjectTransporter.getObjectTransporter().dealListManager.cancelSearch();
        }
    }

    /**
     * Acts only on operation id 2, the id that onNewDealsListAvailable reads its result list
     * under. Any other id falls to the empty default and changes nothing.
     */
    class SearchUpdatesListener extends ObjectDatabase.SimpleDataListener {
        SearchUpdatesListener() {
        }

        /**
         * A failed search empties the list, hides the sort bar and spinner, and shows the "no
         * search deals" text. errorCode is not read.
         */
        public void onOperationStopped(int operationId, int errorCode) {
            switch (operationId) {
                case 2:
                    SearchFragment.this.sortByRoot.setVisibility(View.GONE);
                    SearchFragment.this.mDealItemAdapter.updateAdapter(null);
                    SearchFragment.this.mErrorView.setVisibility(View.VISIBLE);
                    SearchFragment.this.mErrorView.setText(SearchFragment.this.getText(R.string.no_search_deals));
                    SearchFragment.this.spinner.setVisibility(View.GONE);
                default:
            }
        }

        public void onNewDealsListAvailable(int operationId) {
            switch (operationId) {
                case 2:
                    SearchFragment.this.mErrorView.setVisibility(View.GONE);
                    SearchFragment.this.spinner.setVisibility(View.GONE);
                    // Reads the result list that the database stores for this operation id under
                    // the "deal" key.
                    List<Deal> deals = (List<Deal>) ObjectTransporter.getObjectTransporter().objectDatabase.getShowDatabase(operationId, "deal");
                    // The sort bar shows only when there are results and the app is not a custom
                    // app; otherwise it stays hidden.
                    if (deals == null || deals.isEmpty()) {
                        SearchFragment.this.sortByRoot.setVisibility(View.GONE);
                    } else if (!ServerUtility.isCustomApp()) {
                        SearchFragment.this.sortByRoot.setVisibility(View.VISIBLE);
                    } else {
                        SearchFragment.this.sortByRoot.setVisibility(View.GONE);
                    }
                    // Passes the current sortBy, so new results already come in the order the user
                    // last picked.
                    SearchFragment.this.mDealItemAdapter.updateAdapter(sortBy, deals);
                default:
            }
        }
    }

    View.OnClickListener mOnDistanceClickListener;
    View.OnClickListener mOnRatingClickListener;
    View.OnClickListener mOnTimeClickListener;
    SearchView.SearchAutoComplete mSearchAutoComplete;
    /**
     * Key for the local search event id in the fragment's arguments and saved-state bundle.
     */
    public static String SEARCH_EVENT = "search_event_for_local_search";
    /**
     * Event id that filterLocalDisplay passes to ObjectUtility.find. It starts at 1 and onCreate
     * overwrites it whenever it finds a bundle.
     */
    int mLocalSearchEvent;
    DealItemAdapter mDealItemAdapter;
    /**
     * Current sort order. It starts at BY_RANK, and each sort label listener changes it.
     */
    AppState.SortBy sortBy;

    /**
     * Runs before any view exists. The three listeners touch byRating, byDistance and byTime only
     * when clicked, and onCreateView assigns those views before it attaches the listeners.
     */
    public SearchFragment() {
        this.mSearchAutoComplete = null;
        this.mDealItemAdapter = new DealItemAdapter();
        this.mLocalSearchEvent = 1;
        this.sortBy = AppState.SortBy.BY_RANK;
        // Each of the three sort listeners sets sortBy, resorts the shown list, makes its own
        // label bold and sets the other two to normal, so only one label is bold at a time.
        this.mOnRatingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortBy = AppState.SortBy.BY_RANK;
                updateSearchResults();
                byRating.setTypeface(null, Typeface.BOLD);
                byDistance.setTypeface(null, Typeface.NORMAL);
                byTime.setTypeface(null, Typeface.NORMAL);
            }
        };
        this.mOnDistanceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortBy = AppState.SortBy.BY_DISTANCE;
                updateSearchResults();
                byRating.setTypeface(null, Typeface.NORMAL);
                byDistance.setTypeface(null, Typeface.BOLD);
                byTime.setTypeface(null, Typeface.NORMAL);
            }
        };
        this.mOnTimeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortBy = AppState.SortBy.BY_TIME;
                updateSearchResults();
                byRating.setTypeface(null, Typeface.NORMAL);
                byDistance.setTypeface(null, Typeface.NORMAL);
                byTime.setTypeface(null, Typeface.BOLD);
            }
        };
    }

    /**
     * Stores the event id in the arguments bundle, which the platform keeps when it recreates the
     * fragment through the no-argument constructor.
     */
    public static SearchFragment newInstance(int localSerachEvent) {
        SearchFragment frag = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt(SEARCH_EVENT, localSerachEvent);
        frag.setArguments(args);
        return frag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments take precedence over a saved state bundle. Bundle.getInt yields 0 if
        // SEARCH_EVENT is absent from the chosen bundle.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = savedInstanceState;
        }
        if (arguments != null) {
            this.mLocalSearchEvent = arguments.getInt(SEARCH_EVENT);
            // root is non-null only when this fragment object already built its view before. In
            // that case the sort bar is looked up again and shown if the list has items and the
            // app is not a custom app.
            if (this.root != null) {
                if (!(this.mDealItemAdapter == null || this.mDealItemAdapter.getItemCount() <= 0)) {
                    this.sortByRoot = this.root.findViewById(R.id.sort_by);
                    if (!ServerUtility.isCustomApp()) {
                        sortByRoot.setVisibility(View.VISIBLE);
                    } else {
                        sortByRoot.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Registering here and unregistering in onPause limits result delivery to the resumed state.
     */
    public void onResume() {
        ObjectTransporter.getObjectTransporter().objectDatabase.registerDataListener(this.mSearchUpdatesListener);
        if (SearchFragment.this.root != null) {
            if (SearchFragment.this.mDealItemAdapter != null && SearchFragment.this.mDealItemAdapter.getItemCount() > 0) {
                // Same visibility rule for the sort bar as in onCreate and in the reuse branch of
                // onCreateView.
                SearchFragment.this.sortByRoot = SearchFragment.this.root.findViewById(R.id.sort_by);
                if (!ServerUtility.isCustomApp()) {
                    sortByRoot.setVisibility(View.VISIBLE);
                } else {
                    sortByRoot.setVisibility(View.GONE);
                }
            }
        }

        super.onResume();
    }

    public void onPause() {
        ObjectTransporter.getObjectTransporter().objectDatabase.unregisterDataListener(this.mSearchUpdatesListener);
        // Once the listener is unregistered, nothing would hide the spinner when a result arrives,
        // so it is hidden here.
        this.spinner.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Hides the slider view when the layout has one; a layout without it is left alone.
     */
    public void handleSlider(View v) {
        RelativeLayout slider = (RelativeLayout) v.findViewById(R.id.slider_view);
        if (slider != null) {
            if (slider != null) {
                slider.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Hides the grouper view when the layout has one, just as handleSlider does for the slider.
     */
    public void handleGrouper(View v) {
        LinearLayout grouper = (LinearLayout) v.findViewById(R.id.grouper_view);
        if (grouper != null) {
            if (grouper != null) {
                grouper.setVisibility(View.GONE);
            }

        }
    }


    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (this.root != null) {
            if (this.root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            this.sortByRoot = this.root.findViewById(R.id.sort_by);
            View view = this.sortByRoot;
            if (!ServerUtility.isCustomApp() && this.mDealItemAdapter.getItemCount() > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            handleSlider(root);
            handleGrouper(root);
            return this.root;
        }

        // First build of the view tree; root stays set for the rest of the fragment's life.
        Activity activity = getActivity();
        ObjectTransporter objSharedLink = ObjectTransporter.getObjectTransporter();
        getResources();
        this.root = inflater.inflate(R.layout.search_layout, container, false);
        handleSlider(root);
        handleGrouper(root);
        this.transparentColor = ContextCompat.getColor(activity, android.R.color.transparent);
        this.whiteColor =   ContextCompat.getColor(activity, android.R.color.white);
        this.blackColor = ContextCompat.getColor(activity, android.R.color.black);
        this.mLocationView = (AutoCompleteTextView) this.root.findViewById(R.id.search_auto_location);
        this.mErrorView = (TextView) this.root.findViewById(R.id.recycler_error_view);
        this.spinner = this.root.findViewById(R.id.search_progress_bar);

        // The location row is shown only when the project requires a location and is not an online
        // project; otherwise it is hidden.
        if (mLocationView != null) {
            if (Utils.isOnlineProject()) {
                ((LinearLayout) this.root.findViewById(R.id.search_location_layout)).setVisibility(View.GONE);
            } else {
                if (!Utils.isGeoMustForProject()) {
                    ((LinearLayout) this.root.findViewById(R.id.search_location_layout)).setVisibility(View.GONE);
                }
            }

        }
        ObjectDatabase objDatabase = objSharedLink.objectDatabase;
        // The stored city text goes into the field unless it is "Current Location", which appears
        // only as a hint.
        if (!objDatabase.getCitySearchStr().equals("Current Location")) {
            this.mLocationView.setText(objDatabase.getCitySearchStr());
        }
        // Hint priority: "Current Location" when a geo location is set, then the app city if
        // valid, then the default string resource.
        if (objSharedLink.globalOperMgr.isDealLocationGeoSet()) {
            this.mLocationView.setHint("Current Location");
        } else if (Utils.isValidString(objDatabase.getAppCityStr())) {
            this.mLocationView.setHint(objDatabase.getAppCityStr());
        } else {
            this.mLocationView.setHint(R.string.search_location);
        }
        // Uses the same rule as the location row above: the field is visible only when a location
        // is required and the project is not online.
        if (Utils.isOnlineProject()) {
            this.mLocationView.setVisibility(View.GONE);
        } else if (Utils.isGeoMustForProject()) {
            this.mLocationView.setVisibility(View.VISIBLE);
        } else {
            this.mLocationView.setVisibility(View.GONE);
        }
        // Area names, the keys of the "area" string map, become the location suggestions. This
        // happens only when a location is required, the project is not online and there is at
        // least one key. A threshold of 1 opens the suggestions after the first typed character.
        ShowStringMapDatabase areaDatabase = objDatabase.getStringMapDbObject("area");

        if (areaDatabase != null) {
            if(areaDatabase.get() != null) {
                if(!Utils.isOnlineProject())
                    if(Utils.isGeoMustForProject()) {
                        areaDatabase.get();
                        String [] areaArray= areaDatabase.getKeyArray();
                        if(areaArray != null && areaArray.length > 0){
                            SpecialAdapter adapter = new SpecialAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, areaArray);
                            this.mLocationView.setAdapter(adapter);
                            this.mLocationView.setThreshold(1);
                        }
                    }
            }

        }

        this.mRecyclerView = (RecyclerView) this.root.findViewById(R.id.recycler_view);
        this.mRecyclerView.setHasFixedSize(true);
        // A custom app uses the column count from Utils; every other app gets one column. The
        // divider decoration gets the same count so it draws to match the grid.
        int gridColCount = Utils.getGridColumnCount();
        if (!ServerUtility.isCustomApp()) {
            gridColCount = 1;
        }
        this.mLayoutManager = new GridLayoutManager(activity, gridColCount);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setAdapter(this.mDealItemAdapter);
        this.mRecyclerView.addItemDecoration(new SimpleDividerDecoration(gridColCount));

        this.mSearchView = (SearchView) this.root.findViewById(R.id.search);
        // The SearchView's inner text field, found by its resource id. The editor action, the
        // close button, keyword suggestions and startSearch all use it.
        this.mSearchAutoComplete = (SearchView.SearchAutoComplete) this.mSearchView.findViewById(com.paytm.pgsdk.R.id.search_src_text);
        if (Utils.isValidString(objDatabase.getSearchStr())) {
            // Puts the last search string back into the box. This runs before the query text
            // listener below is attached, so the restored text reaches neither onQueryTextSubmit
            // nor onQueryTextChange.
            this.mSearchView.setQuery(objDatabase.getSearchStr(), true);
        }
        EditText searchEdit = (EditText) this.mSearchView.findViewById(com.paytm.pgsdk.R.id.search_src_text);
        searchEdit.setHintTextColor(getResources().getColor(R.color.app_title_font_color));
        searchEdit.setTextColor(getResources().getColor(R.color.app_title_font_color));
        this.mSearchView.findViewById(com.paytm.pgsdk.R.id.search_plate);

        this.mSearchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        this.mSearchView.setSearchableInfo(this.mSearchManager.getSearchableInfo(activity.getComponentName()));
        // Connects cancelling the system search to SearchCancelListener, which cancels the search
        // in dealListManager.
        this.mSearchManager.setOnCancelListener(new SearchCancelListener());

        this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning true tells SearchView the listener has handled the submit. The spinner
            // shows and the list empties until SearchUpdatesListener reports operation 2. For
            // example, in an online project, submitting "pizza" calls filterRemoteDisplay("pizza",
            // ""). When a location is required and both the query and the city are invalid, the
            // submit is swallowed without a search.
            public boolean onQueryTextSubmit(String query) {
                String city = mLocationView.getText() + "";
                String searchStr = query + "";

                // The city only takes part in the search when the project requires a location
                if (Utils.isOnlineProject() || !Utils.isGeoMustForProject()) {
                    city = "";
                } else if (!Utils.isValidString(searchStr) && !Utils.isValidString(city)) {
                    return true;
                }

                ObjectTransporter objSharedLink = ObjectTransporter.getObjectTransporter();
                spinner.setVisibility(View.VISIBLE);
                mDealItemAdapter.updateAdapter(null);
                objSharedLink.dealListManager.filterRemoteDisplay(searchStr.trim(), city.trim());
                Log.d("DEBUG", query);
                mSearchView.clearFocus();
                return true;
            }

            // Every edit runs a local filter at once. Whether the text is long enough to filter is
            // left to filterLocalDisplay.
            public boolean onQueryTextChange(String newText) {
                if (newText != null) {
                    filterLocalDisplay(newText);
                    Log.d("TextChange: ", newText);
                }
                return true;
            }
        });
        // Lets the keyboard's action key start the same remote search as the search button.
        this.mSearchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search (3) and go (2) actions start a search
                if (actionId != 3 && actionId != 2) {
                    return false;
                }
                startSearch();
                return true;
            }
        });
        this.mSearchAutoComplete.setRawInputType(16384);
        // The magnifier icon is hidden and also given a zero size, so it takes up no room in the
        // search bar.
        ImageView magImage = (ImageView) this.mSearchView.findViewById(com.paytm.pgsdk.R.id.search_mag_icon);
        magImage.setVisibility(View.GONE);
        magImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        // The search button layout is optional; when present, it starts the same search as the
        // keyboard action.
        LinearLayout searchButtonLayout = (LinearLayout) this.root.findViewById(R.id.search_button_layout);
        if (searchButtonLayout != null) {
            searchButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startSearch();
                }
            });
        }
        // This click listener takes over the close button's click handling. It clears the text and
        // hides the spinner, and sends nothing to dealListManager.
        ImageView ivCross = (ImageView) this.mSearchView.findViewById(com.paytm.pgsdk.R.id.search_close_btn);
        ivCross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSearchAutoComplete.setText(null);
                cancelSearch();
            }
        });
        this.byRating = (TextView) this.root.findViewById(R.id.by_rating);
        this.byRating.setOnClickListener(this.mOnRatingClickListener);
        this.byDistance = (TextView) this.root.findViewById(R.id.by_distance);
        this.byDistance.setOnClickListener(this.mOnDistanceClickListener);

        this.byTime = (TextView) this.root.findViewById(R.id.by_time);
        this.byTime.setOnClickListener(this.mOnTimeClickListener);

        // The merchants label is hidden whenever the layout has it.
        TextView byCategory = (TextView) this.root.findViewById(R.id.for_merchants);
        if (byCategory != null) {
                byCategory.setVisibility(View.GONE);
        }

        // These starting fonts match the BY_RANK value that sortBy has on the first build.
        this.byRating.setTypeface(null, Typeface.BOLD);
        this.byDistance.setTypeface(null, Typeface.NORMAL);
        this.byTime.setTypeface(null, Typeface.NORMAL);
        // The sort bar stays hidden until a non-empty result list arrives.
        this.sortByRoot = this.root.findViewById(R.id.sort_by);
        this.sortByRoot.setVisibility(View.GONE);
        // by_category is looked up with no null check, so the layout must contain it; footer_nav
        // is optional.
        View footerNav = this.root.findViewById(R.id.by_category);
        footerNav.setVisibility(View.GONE);
        View bottomTabs = this.root.findViewById(R.id.footer_nav);
        if (bottomTabs != null) {
            bottomTabs.setVisibility(View.GONE);
        }
        // The stored "keywords" strings become suggestions for the search text field.
        String[] keywords = objDatabase.getStringsDbOject("keywords").get();
        setSearchKeywords(keywords);
        this.mLocationView.setOnItemClickListener(new LocationItemClickListener());
        // Without a location, sorting by distance is not offered.
        if (Utils.isOnlineProject() || !Utils.isGeoMustForProject()) {
            this.byDistance.setVisibility(View.GONE);
        }
        LinearLayout cityScrollView = (LinearLayout) this.root.findViewById(R.id.events_scroll_layout);
        if (cityScrollView != null) {
            cityScrollView.setVisibility(View.GONE);
        }

        // The first build shows the last searched deals in the current sort order.
        mDealItemAdapter.updateAdapter(sortBy, objDatabase.getLastSearchedDeals());
        return this.root;
    }

    /**
     * Does nothing when the text field is missing, there are no keywords or there is no activity.
     * Otherwise suggestions open after one character, and picking one only fills the field; it
     * does not start a search.
     */
    private void setSearchKeywords(String[] keywordsArray) {
        if (mSearchAutoComplete == null) return;
        if (keywordsArray == null || keywordsArray.length == 0) return;
        if (MainCore.sActivity == null) return;
        mSearchAutoComplete.setThreshold(1);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainCore.sActivity, android.R.layout.simple_spinner_dropdown_item, keywordsArray);
        mSearchAutoComplete.setAdapter(adapter);
        this.mSearchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                mSearchAutoComplete.setText("" + item);
                mSearchAutoComplete.setCursorVisible(true);
                Log.v("Search field string: ", item);
            }
        });
    }

    /**
     * Unlike onQueryTextSubmit, an empty city or a project without a location sends "Current
     * Location" instead of an empty string. For example, with a location required, an empty field
     * and "spa", the call is filterRemoteDisplay("spa", "Current Location"). The query is read
     * from the text field, not from the SearchView query.
     */
    private void startSearch() {
        Log.e("startSearch", "search");
        String city = this.mLocationView.getText() + "";
        if (city.isEmpty()||Utils.isOnlineProject() || !Utils.isGeoMustForProject()) {
            city = "Current Location";
        }
        String searchStr = this.mSearchAutoComplete.getText() + "";
        spinner.setVisibility(View.VISIBLE);
        ObjectTransporter objSharedLink = ObjectTransporter.getObjectTransporter();
        this.mDealItemAdapter.updateAdapter(null);
        objSharedLink.dealListManager.filterRemoteDisplay(searchStr.trim(), city.trim());
        this.mSearchView.clearFocus();
    }

    /**
     * Text that Utils.isValidString rejects leaves the list as it is. Otherwise the list becomes
     * the deals that ObjectUtility.find matches for mLocalSearchEvent under "deal", in the current
     * sort order, and the error text and spinner are hidden.
     */
    public void filterLocalDisplay(String key) {
        if (Utils.isValidString(key)) {
            List<Deal> deals;
            Log.v("LocalSearch", "Local search String - " + key);
            deals = ObjectUtility.find(mLocalSearchEvent, "deal", key);
            this.mErrorView.setVisibility(View.GONE);
            this.spinner.setVisibility(View.GONE);
            mDealItemAdapter.updateAdapter(sortBy, deals);
        }
    }

    /**
     * Only hides the spinner; nothing is sent to dealListManager.
     */
    private void cancelSearch() {
        this.spinner.setVisibility(View.GONE);
    }

    /**
     * Returns null while there is no activity, and "Search" otherwise.
     */
    public String getTitle() {
        if (MainCore.sActivity == null) {
            return null;
        }
        return "Search";
    }

    public String getSubTitle() {
        return null;
    }

    /**
     * Resorts the adapter's current list in place. Before the view is built, mRecyclerView is null
     * and nothing happens.
     */
    private void updateSearchResults() {
        if (this.mRecyclerView == null || this.mDealItemAdapter == null) {
            return;
        }
        this.mDealItemAdapter.sort(sortBy);
        return;
    }


    /**
     * Hides the spinner and returns true in every case.
     */
    public boolean onBackPressed() {
        this.spinner.setVisibility(View.GONE);
        return true;
    }
}
