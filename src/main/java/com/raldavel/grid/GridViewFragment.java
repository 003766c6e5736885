/*
 * Abstract base fragment that lists deals in a RecyclerView grid and manages the controls around
 * it: a sort bar (rating, distance, time), a footer nav, an optional slider and grouper, and a
 * scrolling live-data line. onCreate restores sortBy from saved state or arguments and binds the
 * shared ObjectDatabase. onCreateView inflates the layout once and caches rootView, so later calls
 * reattach that same view and only re-run the visibility and bold-state logic. Deals are fetched
 * by a show type chosen from the activity's AppState and pushed into dealItemAdapter. Nearly every
 * method reads the global MainCore.sActivity, so that activity must exist before this fragment
 * builds its view.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.util.List;

import garlerix.api.types.Deal;
import garlerix.api.types.LiveData;

public abstract class GridViewFragment extends Fragment implements FragmentInterface {

    /**
     * Read only by onCreateOptionsMenu: when false and the spinner is not visible, the refresh
     * action is removed from the menu.
     */
    protected boolean enableRefresh;
    protected TextView errorView;

    /**
     * Created with the fragment rather than in onCreateView, so setDealList can fill it before any
     * view exists.
     */
    protected DealItemAdapter dealItemAdapter = new DealItemAdapter();
    private RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView recyclerView;
    protected View rootView;

    protected View spinner;
    protected View noNetworkView;
    TextView byRating;
    TextView byDistance;
    TextView byTime;
    protected TextView byCategory;
    protected TextView byOnline;
    protected TextView bySpecial;
    protected TextView byProducts;
    TextView forMerchants;
    protected View sortByView;
    protected View footerNavView;

    int transparentColor;
    int whiteColor;
    int blackColor;

    /**
     * Persisted across recreation by ordinal under "sort_by" and read back in onCreate, so the
     * SortBy constant order must stay stable between save and restore.
     */
    protected AppState.SortBy sortBy = AppState.SortBy.BY_DISTANCE;


    // Tracks which sort option is currently highlighted.
    protected enum ViewState { DEALS_NEAR_BY, DEALS_RATING, DEALS_RECENT, DEALS_SPECIAL};
    /**
     * Drives which of the three sort labels setBoldState bolds; resetBold and the footer listeners
     * put it back to a default.
     */
    protected ViewState currentViewState = ViewState.DEALS_NEAR_BY;


    /**
     * Bound in onCreate when a transporter exists; setDealList retries the binding if it was still
     * null then.
     */
    ObjectDatabase odb;
    ObjectTransporter ot;
    boolean eventsInitDone = false;
    /**
     * Built lazily by handleSlider on first use and kept, so later calls only update or stop it;
     * grouper below follows the same pattern.
     */
    Slider slider = null;
    Grouper grouper = null;

    /**
     * Empty hook; the sort-bar listeners set sortBy first and then call this, so an override reads
     * the new sortBy.
     */
    public void sort() {}
    @Override
    public String getSubTitle() { return null; }
    public void disableRefreshProgress() {}


    /**
     * Binds odb lazily, then asks it for the "deal" list of the given show type. Returns null if
     * no transporter exists yet or the database has no list; the adapter is only replaced when a
     * non-null list comes back, so a null result keeps the current rows.
     */
    List<Deal> setDealList(int showType) {
        if (odb == null) {
            ot = ObjectTransporter.getObjectTransporter();
            if (ot == null) {
                return null;
            }

            odb = ot.objectDatabase;
        }

        List<Deal> dealList = (List<Deal>) odb.getShowDatabase(showType, "deal");
        if (dealList != null) {
            dealItemAdapter.updateAdapter(dealList);
        }

        return dealList;
    }
    /**
     * Maps the activity state to a show type: ONLINE_DEALS gives 21, SPECIAL_DEALS gives 22, and
     * every other state falls back to 1.
     */
    void setDealsBasedOnAppState() {
        if (MainCore.sActivity.getAppState() == AppState.ONLINE_DEALS) {
            setDealList(21);
        } else if (MainCore.sActivity.getAppState() == AppState.SPECIAL_DEALS) {
            setDealList(22);
        } else {
            setDealList(1);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Online projects start sorted by time with the recent option highlighted; a restored
        // sort_by below still overrides sortBy.
        if (Utils.isOnlineProject()) {
            sortBy = AppState.SortBy.BY_TIME;
            currentViewState = ViewState.DEALS_RECENT;
        }

        // With no saved state, the fragment arguments are used instead, so a caller can open it
        // with a chosen sort.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "sort_by"
            // selects the first SortBy constant rather than keeping the default.
            sortBy = AppState.SortBy.values()[savedInstanceState.getInt("sort_by")];
        }

        // If no transporter exists yet, odb stays null and the fragment still creates normally.
        ot = ObjectTransporter.getObjectTransporter();
        if (ot == null) {
            return;
        }

        odb = ot.objectDatabase;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("sort_by", sortBy.ordinal());

    }

    /**
     * Resets the highlighted sort option to the project default and bolds entries for the given
     * state. It then calls setBoldState, which has the last word for deal and search states.
     * Example: for SEARCH in a non-online project, byRating is bolded here, but setBoldState then
     * sees DEALS_NEAR_BY and sets byRating back to normal while bolding byDistance.
     */
    public void resetBold(AppState currentState) {

        // Reset the sort selection to the default
        currentViewState = Utils.isOnlineProject() ? ViewState.DEALS_RECENT : ViewState.DEALS_NEAR_BY;

        if (currentState == AppState.SPECIAL_DEALS) {
            if (bySpecial != null) bySpecial.setTypeface(null, Typeface.BOLD);
            if (byOnline != null) byOnline.setTypeface(null, Typeface.NORMAL);
        } else if (currentState == AppState.ONLINE_DEALS) {
            if (bySpecial != null) bySpecial.setTypeface(null, Typeface.NORMAL);
            if (byOnline != null) byOnline.setTypeface(null, Typeface.BOLD);
        } else if (currentState == AppState.NEAR_BY_DEALS) {
            if (!Utils.isOnlineProject()) {
                if (byDistance != null) byDistance.setTypeface(null, Typeface.BOLD);
            } else {
                if (byTime != null) byTime.setTypeface(null, Typeface.BOLD);
            }
        } else if (currentState == AppState.SEARCH) {
            if (byRating != null) byRating.setTypeface(null, Typeface.BOLD);
        } else if (currentState == AppState.SAVED_DEALS) {
            if (byTime != null) byTime.setTypeface(null, Typeface.BOLD);
            if (byDistance != null) byDistance.setTypeface(null, Typeface.NORMAL);
        }

        // Call this to make the appr changes to the UI When we come back to sidebar
        handleVisibility();

        // Runs last, so its typefaces override the ones set above.
        setBoldState();
    }

    /**
     * Shows the slider only when the server enables it on the landing page and the current state
     * is the matching landing page, stores or deals. It creates the slider once, then just updates
     * it. Otherwise the view is hidden and any running slider is stopped.
     */
    public void handleSlider(View view) {
        RelativeLayout sView = (RelativeLayout) view.findViewById(R.id.slider_view);
        if (ServerUtility.isSliderViewInLandingPage() && sView != null) {
            if ((MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES && ServerUtility.isStoresInLandingPage())
                        ||
                (MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS && ServerUtility.isDealsInLandingPage()))
            {
                if (slider == null) {
                    slider = new Slider();
                    slider.create(view);
                } else {
                    slider.update();
                }
            } else {
                ((RelativeLayout) view.findViewById(R.id.slider_view)).setVisibility(View.GONE);
                // Stopped rather than discarded, so returning to a landing state calls update() on
                // the same instance.
                if (slider != null) slider.stop();
            }
        } else {
            if (sView != null) sView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as handleSlider, with the extra condition that group icons exist. Unlike the
     * slider path, visibility is set to VISIBLE explicitly when shown.
     */
    public void handleGrouper(View view) {
        LinearLayout grouperView = (LinearLayout) view.findViewById(R.id.grouper_view);

        if (GroupItemAdapter.hasGroupIcons() &&
                ServerUtility.isGrouperViewInLandingPage() &&
                    grouperView != null)
        {
            if ((MainCore.sActivity.getAppState() == AppState.NEAR_BY_STORES && ServerUtility.isStoresInLandingPage())
                    ||
                (MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS && ServerUtility.isDealsInLandingPage()))
            {
                if (grouper == null) {
                    grouper = new Grouper();
                    grouper.create(view);
                } else {
                    grouper.update();
                }
                grouperView.setVisibility(View.VISIBLE);
            } else {
                grouperView.setVisibility(View.GONE);
            }
        } else {
            if (grouperView != null) grouperView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-entry the cached view is reused; it must first be detached from its previous
        // parent, because a View can belong to only one parent and adding it again would throw.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

            // Online projects re-enter with the recent option highlighted; resetBold below then
            // applies the same default.
            if (Utils.isOnlineProject()) {
                currentViewState = ViewState.DEALS_RECENT;
            }
            handleSlider(rootView);
            handleGrouper(rootView);

            resetBold(MainCore.sActivity.getAppState());
            handleVisibility();

            // Custom apps never show the sort bar, on re-entry as on first build.
            if (ServerUtility.isCustomApp()) {
                sortByView.setVisibility(View.GONE);
            }
            return rootView;
        }


        Activity activity = getActivity();

        transparentColor = ContextCompat.getColor(activity, android.R.color.transparent);
        whiteColor       = ContextCompat.getColor(activity, android.R.color.white);
        blackColor       = ContextCompat.getColor(activity, android.R.color.black);

        rootView = inflater.inflate(R.layout.grid_layout, container, false);

            // Slider and grouper are set up before the list so they read the freshly inflated
            // layout.
            handleSlider(rootView);
            handleGrouper(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Column count comes from Utils, but apps that are not custom always get one column. The
        // divider decoration receives the same n so its spacing matches the grid.
        int n = Utils.getGridColumnCount();

        if (!ServerUtility.isCustomApp()) {
            n = 1;
        }
        // use a grid layout manager
        mLayoutManager = new GridLayoutManager(getActivity(), n);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new SimpleDividerDecoration(n));
        // specify an adapter
        recyclerView.setAdapter(dealItemAdapter);

        errorView = (TextView) rootView.findViewById(R.id.recycler_error_view);
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        spinner = rootView.findViewById(R.id.progress_bar);

        sortByView = rootView.findViewById(R.id.sort_by);
        footerNavView = rootView.findViewById(R.id.footer_nav);

        // by_rating, by_distance, by_time, by_category, by_online, by_hot and by_products_nav are
        // dereferenced directly, so grid_layout must define them; for_merchants alone is optional.
        byRating = (TextView) rootView.findViewById(R.id.by_rating);
        byRating.setOnClickListener(mOnRatingClickListener);

        byDistance = (TextView) rootView.findViewById(R.id.by_distance);
        byDistance.setOnClickListener(mOnDistanceClickListener);

        byTime = (TextView) rootView.findViewById(R.id.by_time);
        byTime.setOnClickListener(mOnTimeClickListener);

        forMerchants = (TextView) rootView.findViewById(R.id.for_merchants);
        if (forMerchants != null) {
            forMerchants.setOnClickListener(mOnForMerchantsClickListener);
        }

        // Custom apps hide the merchants entry even though its listener is attached.
        if (ServerUtility.isCustomApp() && forMerchants != null) {
            forMerchants.setVisibility(View.GONE);
        }

        byCategory = (TextView) rootView.findViewById(R.id.by_category);
        byCategory.setOnClickListener(mOnCategoryClickListener);

        byOnline = (TextView) rootView.findViewById(R.id.by_online);
        byOnline.setOnClickListener(mOnlineClickListener);

        bySpecial = (TextView) rootView.findViewById(R.id.by_hot);
        bySpecial.setOnClickListener(mSpecialClickListener);

        byProducts = (TextView) rootView.findViewById(R.id.by_products_nav);
        byProducts.setOnClickListener(mProductsClickListener);

        // Bold state is applied before visibility because handleVisibility can re-bold byProducts
        // and byChat in the stores-landing layout.
        setBoldState();
        handleVisibility();

        return rootView;
    }


    /**
     * Only custom apps show the live line; others hide its container and return. When live data
     * exists, its message comes from Utils.getLiveScroll, a tap opens EVENTS, and the selected
     * flag is cleared before the text is set and set again after. When live data is null, both the
     * text and its container are hidden.
     */
    public void handleHorizontalScroll() {

        View rootView = this.rootView;
        LinearLayout sLayout = (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);

        if ((sLayout != null) && !ServerUtility.isCustomApp()) {
            sLayout.setVisibility(View.GONE);
            return;
        }

        TextView sScroll = (TextView) rootView.findViewById(R.id.events_scroll_id);

        if (sScroll != null) {

            if (!ServerUtility.isCustomApp()) {
                sScroll.setVisibility(View.GONE);
            } else {

                sScroll.setSelected(true);

                ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
                // Returns without touching visibility when no transporter is available yet.
                if (ot == null) return;

                LiveData ttl = ot.objectDatabase.getLiveData();

                if (ttl == null) {
                    sScroll.setVisibility(View.GONE);
                    LinearLayout sl = (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);
                    if (sl != null) {
                        sl.setVisibility(View.GONE);
                    }
                } else {
                    sScroll.setVisibility(View.VISIBLE);
                    LiveData ld = ttl;
                    String nMessage = Utils.getLiveScroll(ld);

                    sScroll.setOnClickListener(viewEvents); // User might want to click Event

                    sScroll.setSelected(false);
                    sScroll.setText(nMessage);
                    sScroll.setFocusable(true);
                    sScroll.setFocusableInTouchMode(true);
                    sScroll.setHorizontallyScrolling(true);
                    sScroll.setSelected(true);
                }
            }

        }
    }

    /**
     * Safe to call before the view exists. It takes one of three branches: a custom app without
     * stores on the landing page hides the footer; stores on the landing page shows a
     * store-oriented footer; otherwise the footer is hidden outside the three deal states. Online
     * projects then hide the distance option, and custom apps hide the sort bar.
     */
    void handleVisibility() {
        if (rootView == null) return; // We are not Prepared yet.

        TextView byOffers = (TextView) rootView.findViewById(R.id.by_offers);
        if (byOffers != null) {
            if (!ServerUtility.isCustomApp()) {
                byOffers.setVisibility(View.GONE);
            }
        }

        LinearLayout sLayout = (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);
        if ((sLayout != null) && !ServerUtility.isCustomApp()) {
            sLayout.setVisibility(View.GONE);
        }

        TextView byChat = (TextView) rootView.findViewById(R.id.chat);
        // The chat view is hidden first and dereferenced directly, so the layout must contain it;
        // only the stores branch may show it again.
        byChat.setVisibility(View.GONE);

        // Custom app without stores on the landing page: footer hidden, live line handled.
        if (ServerUtility.isCustomApp() && !ServerUtility.isStoresInLandingPage()) {
            footerNavView = rootView.findViewById(R.id.footer_nav);
            if (footerNavView != null) footerNavView.setVisibility(View.GONE);

            handleHorizontalScroll();

        } else if (ServerUtility.isStoresInLandingPage()) {
            footerNavView = rootView.findViewById(R.id.footer_nav);
            if (footerNavView != null) footerNavView.setVisibility(View.VISIBLE);

            // In the stores layout the deal tabs are hidden and the products tab is relabelled
            // with the plural form of custom_product and made bold.
            if (bySpecial != null) bySpecial.setVisibility(View.GONE);
            if (byOnline != null) byOnline.setVisibility(View.GONE);
            if (byCategory != null) byCategory.setVisibility(View.GONE);

            if (byProducts != null) {

                String productStr = Utils.getPluralString(
                        MainCore.sActivity.getResources().getString(R.string.custom_product)
                );

                byProducts.setText(productStr);
                byProducts.setTypeface(null, Typeface.BOLD);
            }

            TextView offersView = (TextView) rootView.findViewById(R.id.by_offers);
            if (offersView != null) {
                if (ServerUtility.isCustomApp()) {
                    offersView.setVisibility(View.VISIBLE);
                    offersView.setOnClickListener(toOffers);
                } else {
                    offersView.setVisibility(View.GONE);
                }
            }


            // Chat appears only when the server enables it and the chat_phone resource is valid;
            // the number travels in the view's tag for the shared WhatsApp listener.
            String phone = MainCore.sActivity.getResources().getString(R.string.chat_phone);

            if (byChat != null && ServerUtility.isChatEnabled() && Utils.isValidString(phone)) {
                byChat.setVisibility(View.VISIBLE);
                byChat.setTypeface(null, Typeface.BOLD);
                byChat.setTag(phone);
                byChat.setOnClickListener(Utils.mWhatsAppChat);
            } else {
                byChat.setVisibility(View.GONE);
            }

            handleHorizontalScroll();

        } else { // !Stores in landing page
            // Outside ONLINE_DEALS, SPECIAL_DEALS and NEAR_BY_DEALS the footer is hidden; in those
            // states its current visibility is left unchanged.
            if (MainCore.sActivity.getAppState() != AppState.ONLINE_DEALS &&
                    MainCore.sActivity.getAppState() != AppState.SPECIAL_DEALS &&
                       MainCore.sActivity.getAppState() != AppState.NEAR_BY_DEALS
            ) {
                footerNavView = rootView.findViewById(R.id.footer_nav);
                if (footerNavView != null) {
                    footerNavView.setVisibility(View.GONE);
                }
            }
        }

        if (Utils.isOnlineProject()) {
            if (byDistance != null) {
                byDistance.setVisibility(View.GONE); // When Using online project, remove near by
            }
        }


        if (ServerUtility.isCustomApp()) {
            sortByView.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing until the three sort labels are bound. It bolds the option matching
     * currentViewState only in the deal and search states; DEALS_SPECIAL has no branch, so it
     * leaves the typefaces as they are. It always finishes with the footer pass.
     */
    public void setBoldState() {
        if (byRating == null || byTime == null || byDistance == null)
            return;
        if (MainCore.sActivity.getAppState() == AppState.NEAR_BY_DEALS ||
                MainCore.sActivity.getAppState() == AppState.SPECIAL_DEALS ||
                MainCore.sActivity.getAppState() == AppState.ONLINE_DEALS ||
                MainCore.sActivity.getAppState() == AppState.SEARCH) {
            if (currentViewState == ViewState.DEALS_NEAR_BY) {
                byDistance.setTypeface(null, Typeface.BOLD);
                byTime.setTypeface(null, Typeface.NORMAL);
                byRating.setTypeface(null, Typeface.NORMAL);
            } else if (currentViewState == ViewState.DEALS_RATING) {
                byDistance.setTypeface(null, Typeface.NORMAL);
                byTime.setTypeface(null, Typeface.NORMAL);
                byRating.setTypeface(null, Typeface.BOLD);

            } else if (currentViewState == ViewState.DEALS_RECENT) {
                byDistance.setTypeface(null, Typeface.NORMAL);
                byTime.setTypeface(null, Typeface.BOLD);
                byRating.setTypeface(null, Typeface.NORMAL);
            }
        }

        if (ServerUtility.isCustomApp()) {
            sortByView.setVisibility(View.GONE);
        }

        setFooterBoldState();
    }

    /**
     * Bolds the footer tab for the current state, special or online, and sets both to normal in
     * any other state.
     */
    public void setFooterBoldState() {
        if (bySpecial == null || byOnline == null) return;

        if (MainCore.sActivity.getAppState() == AppState.SPECIAL_DEALS) {
            bySpecial.setTypeface(null, Typeface.BOLD);
            byOnline.setTypeface(null, Typeface.NORMAL);
        } else if (MainCore.sActivity.getAppState() == AppState.ONLINE_DEALS) {
            byOnline.setTypeface(null, Typeface.BOLD);
            bySpecial.setTypeface(null, Typeface.NORMAL);
        } else {
            byOnline.setTypeface(null, Typeface.NORMAL);
            bySpecial.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Sorting runs before the labels change; this is the listener that records DEALS_RATING, so
     * later setBoldState calls keep rating bold.
     */
    View.OnClickListener mOnRatingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sortBy = AppState.SortBy.BY_RANK;
            sort();
            byRating.setTypeface(null, Typeface.BOLD);
            byDistance.setTypeface(null, Typeface.NORMAL);
            byTime.setTypeface(null, Typeface.NORMAL);

            currentViewState = ViewState.DEALS_RATING;
            MainCore.sActivity.resetActionBarTitle(); // Just to reset it always.
        }
    };

    /**
     * Switches to distance sorting and bolds only the distance label, then resets the action bar
     * title.
     */
    View.OnClickListener mOnDistanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sortBy = AppState.SortBy.BY_DISTANCE;
            sort();
            byRating.setTypeface(null, Typeface.NORMAL);
            byDistance.setTypeface(null, Typeface.BOLD);
            byTime.setTypeface(null, Typeface.NORMAL);

            MainCore.sActivity.resetActionBarTitle(); // Just to reset it always.
        }
    };

    /**
     * Switches to time sorting and bolds only the time label, then resets the action bar title.
     */
    View.OnClickListener mOnTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sortBy = AppState.SortBy.BY_TIME;
            sort();
            byRating.setTypeface(null, Typeface.NORMAL);
            byDistance.setTypeface(null, Typeface.NORMAL);
            byTime.setTypeface(null, Typeface.BOLD);

            MainCore.sActivity.resetActionBarTitle(); // Just to reset it always.

        }
    };

    /**
     * Opens the categories screen through the activity's drawer navigation.
     */
    View.OnClickListener mOnCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CATEGORIES);
        }
    };

    /**
     * Opens the appointment screen through the activity's drawer navigation.
     */
    View.OnClickListener mOnForMerchantsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.APPOINTMENT);
        }
    };

    /**
     * Ignores taps while already in ONLINE_DEALS; otherwise it resets the sort highlight to
     * near-by before asking the activity to switch.
     */
    View.OnClickListener mOnlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MainCore.sActivity.getAppState() == AppState.ONLINE_DEALS) {
                return;
            }
            currentViewState = ViewState.DEALS_NEAR_BY;
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ONLINE_DEALS);
        }
    };

    /**
     * Same guard and reset as the online tab, for SPECIAL_DEALS.
     */
    View.OnClickListener mSpecialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MainCore.sActivity.getAppState() == AppState.SPECIAL_DEALS) {
                return;
            }
            currentViewState = ViewState.DEALS_NEAR_BY;
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.SPECIAL_DEALS);
        }
    };

    /**
     * Ignores taps while already in PRODUCT_CATEGORIES; otherwise navigates there.
     */
    View.OnClickListener mProductsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MainCore.sActivity.getAppState() == AppState.PRODUCT_CATEGORIES) {
                return;
            }
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.PRODUCT_CATEGORIES);
        }
    };

    /**
     * Attached to the live line so a tap opens the events screen.
     */
    View.OnClickListener viewEvents = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
        }
    };

    /**
     * Attached to the offers entry in the stores layout; it navigates to the near-by deals screen.
     */
    View.OnClickListener toOffers = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_DEALS);
        }
    };

    /**
     * The options menu is enabled here, and bold state is applied again now that the activity and
     * views both exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        setBoldState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MainCore activity = (MainCore) getActivity();
        // While the side bar is open no items are added, so the action bar shows none of this
        // fragment's actions.
        if (activity != null && activity.isSideBarOpen()) {
            return;
        }
        inflater.inflate(R.menu.menu_main, menu);

        // Refresh stays when enabled or while the spinner is showing; spinner is set in
        // onCreateView, so the view must be built before the menu is created.
        if (!enableRefresh && spinner.getVisibility() != View.VISIBLE) {
            menu.removeItem(R.id.action_refresh);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handle item selection
        MainCore activity = (MainCore) getActivity();
        // Search calls the disableRefreshProgress hook, then opens the search layout 100 ms later
        // on rootView's queue; all other items go to the superclass.
        if (id == R.id.action_search && activity != null) {
            disableRefreshProgress();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainCore.sActivity.showSearchLayout();
                }
            }, 100); // Short delay to let the menu animate.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
