/*
 * Shows a fragment screen with a paged header of at most 12 shuffled deal entries (show database
 * 25, kind "deal"), with dot tabs and a 6 s auto-advance. Below it sit a two-column grid of group
 * items, a cart footer, footer links for offers, stores and chat, and a scrolling live-data
 * ticker. onCreateView() builds the views around an empty list. onResume() registers the data
 * listener, works out through setObjectsFetchStatus() whether the deals are ready, and then
 * handleData() either asks the deal list manager for slider deals or fills the pager. The listener
 * callbacks fill or clear the pager when the data arrives or the operation stops. onPause()
 * unregisters the listener and cancels the timer. The page change listener and RemindTask share
 * page, the index of the next page to show.
 */
package com.raldavel.grid;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.NetworkSettingsManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import garlerix.api.types.LiveData;

public class SlidingFragment extends Fragment implements FragmentInterface, Serializable {

    private static final String CATEGORY = "product-catgeory";
    private static final String DISPLAY_NAME = "display-name";

    public String category;
    public String displayName;
    LinearLayout footerCart;
    TextView footerCartGridCountValue;
    ImageView footerCartGridImg;
    private RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView recyclerView;
    View rootView = null;
    public static SlidingFragment mf;
    protected GroupItemAdapter groupItemAdapter = new GroupItemAdapter();

    ViewPager mViewPager = null;
    SlidingItemPagerAdapter mSlidingItemPagerAdapter = null;
    TabLayout mTabLayout = null;
    public String objType = "deal";

    public ArrayList objList = new ArrayList();

    private ObjectDataListener mObjectDataListener = new ObjectDataListener();
    /**
     * True while the deal list is still being fetched. onResume() recomputes it, and the listener
     * callbacks clear it.
     */
    private boolean objectsFetchPending = true;

    ProgressBar spinner = null;
    private AppState mAppState = null;
    /**
     * Holds the index of the next page the timer will select. onPause() does not reset it, so
     * auto-advance resumes from the same position.
     */
    private int page = 0;
    private int maxLimit = 12;
    Timer timer = null;

    View.OnClickListener showCart = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.showCartLayout();
        }
    };

    View.OnClickListener mOnDealsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_DEALS);
        }
    };

    View.OnClickListener mOnStoresClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_STORES);
        }
    };

    View.OnClickListener viewEvents = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
        }
    };

    /**
     * Shuffles objList in place and, when it has more than maxLimit items, replaces it with a copy
     * of the first maxLimit. For example, 30 deals become 12 deals in random order. Null and empty
     * lists are left alone.
     */
    public void limitObjects() {
        if ((objList == null) || (objList.size() <= 0))
            return;
        Collections.shuffle(objList);
        if (objList.size() > maxLimit) {
            List limitedList = objList.subList(0, maxLimit);
            objList = new ArrayList(limitedList);
        }
    }

    /**
     * Auto-advance every 6 s, first tick after 5 ms. onPause() cancels and clears timer, so at
     * most one timer runs at a time.
     */
    public void pageSwitcher() {
        if (timer != null)
            return;
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 5, 6 * 1000);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MainCore mainCore = (MainCore) getActivity();
        // No menu is inflated while the side bar is open.
        if ((mainCore != null) && (mainCore.isSideBarOpen() == true))
            return;
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (rootView == null)
            return;
        // Refreshes the cart footer and the live-data ticker from their current state.
        handleCart(rootView);
        handleHorizontalScroll();
        super.onSaveInstanceState(outState);
    }

    /**
     * category and displayName go both into the arguments and into the fields. The code here reads
     * only the fields.
     */
    public static SlidingFragment newInstance(String category, String displayName) {
        SlidingFragment fragment = new SlidingFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY, category);
        args.putString(DISPLAY_NAME, displayName);
        fragment.setArguments(args);
        fragment.category = category;
        fragment.displayName = displayName;
        fragment.objType = "deal";
        return fragment;
    }

    public static SlidingFragment newInstance() {
        SlidingFragment fragment = new SlidingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.category = null;
        fragment.displayName = null;
        return fragment;
    }

    public static SlidingFragment newInstance(String objType, AppState appName, String categoryId, String displayName) {
        SlidingFragment fragment = new SlidingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.category = categoryId;
        fragment.displayName = displayName;
        fragment.mAppState = appName;
        fragment.objType = "deal";
        return fragment;
    }

    public SlidingFragment() {
        // Required empty public constructor
    }

    /**
     * Hides the cart footer when the cart is disabled. It also hides it when a booking id is
     * required for the cart and none of these holds: cart enabled for this category, a valid
     * booking, or a logged-in merchant. Otherwise the cart image opens the cart, and the count
     * shows in brackets, for example "(3)" for three items.
     */
    public void handleCart(View v) {
        if (v == null)
            return;
        footerCart = (LinearLayout) v.findViewById(R.id.footer_cart_grid);
        footerCartGridCountValue = (TextView) v.findViewById(R.id.footer_cart_grid_count_value);
        footerCartGridImg = (ImageView) v.findViewById(R.id.footer_cart_grid_img);
        if (Utils.isCartEnabled()) {
            if ((Utils.isEnabled(R.string.booking_id_must_for_cart)) && (!(Utils.isCartEnabled(category))) && (!(MyBookingFragment.isStillValid())) && (!(MerchantFragment.isIsLoggedIn()))) {
                if (footerCart != null) {
                    footerCart.setVisibility(View.GONE);
                }
            } else {
                if (footerCartGridImg != null)
                    footerCartGridImg.setOnClickListener(showCart);
                if (footerCartGridCountValue != null)
                    footerCartGridCountValue.setText("(" + CartFragment.getCount() + ")");
            }
        } else if (footerCart != null) {
            footerCart.setVisibility(View.GONE);
        }
    }

    /**
     * The chat link appears only in a custom app with chat enabled and a valid chat_phone string.
     * The number is stored as the view's tag for the shared chat click listener. In every other
     * case the link is hidden.
     */
    public void handleChat(View v) {
        if ((ServerUtility.isCustomApp()) && (ServerUtility.isChatEnabled())) {
            String mobileNumber = this.getResources().getString(R.string.chat_phone);
            TextView chatImg = (TextView) v.findViewById(R.id.chat);
            if (chatImg != null) {
                if (!(Utils.isValidString(mobileNumber))) {
                    chatImg.setVisibility(View.GONE);
                } else {
                    chatImg.setTag(mobileNumber);
                    chatImg.setVisibility(View.VISIBLE);
                    chatImg.setOnClickListener(Utils.mWhatsAppChat);
                }
            }
        } else {
            TextView chatImg = (TextView) v.findViewById(R.id.chat);
            if (chatImg != null) {
                chatImg.setVisibility(View.GONE);
            }
        }
    }

    void handleFooter(View v) {
        TextView offers = (TextView) v.findViewById(R.id.offers);
        offers.setOnClickListener(mOnDealsClickListener);

        TextView stores = (TextView) v.findViewById(R.id.stores);
        // The store label is the custom store name with "s" appended. Online projects hide it.
        stores.setText(CustomUtils.customStore + "s");
        stores.setOnClickListener(mOnStoresClickListener);
        if (Utils.isOnlineProject()) {
            stores.setVisibility(View.GONE);
        } else {
            stores.setVisibility(View.VISIBLE);
        }
        handleChat(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs again once the activity exists, so the cart and ticker reflect its state. This also
        // turns on the options menu.
        handleCart(rootView);
        handleHorizontalScroll();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sliding_image_pager, container, false);
        rootView = v;

        mSlidingItemPagerAdapter = new SlidingItemPagerAdapter(MainCore.sActivity.getApplicationContext());
        mViewPager = (ViewPager) v.findViewById(R.id.install_pager);
        mViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // The adapter starts with the current, usually empty, objList, so the pager and dots exist
        // before any deals arrive.
        mSlidingItemPagerAdapter.setObjectData(objList);
        mViewPager.setAdapter(mSlidingItemPagerAdapter);

        mTabLayout = (TabLayout) v.findViewById(R.id.tabDots);
        mTabLayout.setupWithViewPager(mViewPager);

        spinner = (ProgressBar) v.findViewById(R.id.progress_bar);
        // The spinner stays visible until handleData() or a listener callback hides it.
        spinner.setVisibility(View.VISIBLE);

        if (Utils.isEnabled(R.string.show_provider_info_on_sales_login)) {
            MainCore.sActivity.fetchNearbyProviders();
        }

        handleGroupIconView();
        handleFooter(rootView);
        handleCart(rootView);
        handleHorizontalScroll();
        return v;
    }

    public void handleGroupIconView() {
        if ((groupItemAdapter == null) || (rootView == null))
            return;
        groupItemAdapter.setSliderView();
        groupItemAdapter.setGroupItems();
        // With no group items, the group layout is hidden and the pager gets height 0 with weight
        // 0.6, so its height comes from its weight share of the parent LinearLayout.
        if (groupItemAdapter.has() == false) {
            LinearLayout sliderLayout = (LinearLayout) rootView.findViewById(R.id.slider_group_layout);
            if (sliderLayout != null) {
                sliderLayout.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,
                            (float) 0.6);
            if (mViewPager != null)
                mViewPager.setLayoutParams(params);
            return;
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // use this setting to improve performance if you know that changes in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a grid layout manager
        int mColumnCount = 2;
        mLayoutManager = new GridLayoutManager(getActivity(), mColumnCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(2));
        recyclerView.setAdapter(groupItemAdapter);
    }

    @Override
    public String getTitle() {
        return MainCore.sActivity.getAppName();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Sets objectsFetchPending from two inputs: whether a deal list exists and whether show
     * database 25 has a request in progress. A request in progress always means pending. When no
     * request is running, the fetch counts as finished. If a list is present, it is copied into
     * objList and trimmed, and working on the copy keeps the shuffle from reordering the
     * database's list. With no list, objList keeps its old contents.
     */
    public void setObjectsFetchStatus() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
        ShowDealProvDatabase showDealProvDatabase = objectDatabase.getShowDbObject(25);
        ArrayList dealList = (ArrayList) objectDatabase.getShowDatabase(25, "deal");
        if (dealList != null) {
            if ((showDealProvDatabase == null) || (showDealProvDatabase.isReqInProgress() == false)) {
                objectsFetchPending = false;
                objList = new ArrayList(dealList);
                limitObjects();
            } else {
                objectsFetchPending = true;
            }
        } else {
            if ((showDealProvDatabase == null) || (showDealProvDatabase.isReqInProgress() == false)) {
                objectsFetchPending = false;
            } else {
                objectsFetchPending = true;
            }
        }
    }

    /**
     * While the fetch is pending, it asks the deal list manager for slider deals. Otherwise it
     * hides the spinner and reloads the pager only when the adapter count differs from objList.
     * For example, an adapter count of 0 with a list of 12 triggers a reload, while equal counts
     * leave the current page alone.
     */
    public void handleData() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if (objectsFetchPending == true) {
            objectTransporter.dealListManager.showSliderDeals();
        } else {
            spinner.setVisibility(View.GONE);
            if (mSlidingItemPagerAdapter.getCount() != objList.size()) {
                mSlidingItemPagerAdapter.setObjectData(objList);
                mViewPager.setAdapter(mSlidingItemPagerAdapter);
                mViewPager.getAdapter().notifyDataSetChanged();
                pageSwitcher();
            }

        }
    }

    public void handleHorizontalScroll() {
        View view = rootView;
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.events_scroll_layout);
        // The events layout and the ticker are shown only in custom apps.
        if ((layout != null) && (!(ServerUtility.isCustomApp()))) {
            layout.setVisibility(View.GONE);
            return;
        }
        TextView events = (TextView) view.findViewById(R.id.events_scroll_id);
        if (events == null)
            return;
        if (!(ServerUtility.isCustomApp())) {
            events.setVisibility(View.GONE);
            return;
        }
        // A TextView marquee scrolls only while selected. The selection is cleared before the text
        // is set and set again afterwards.
        events.setSelected(true);
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if (objectTransporter == null)
            return;
        LiveData liveData = objectTransporter.objectDatabase.getLiveData();
        // With no live data, the ticker is hidden. Otherwise it shows the live scroll text and
        // opens the events screen when clicked.
        if (liveData == null) {
            events.setVisibility(View.GONE);
        } else {
            events.setVisibility(View.VISIBLE);
            String liveScroll = Utils.getLiveScroll(liveData);
            events.setOnClickListener(viewEvents);
            events.setSelected(false);
            events.setText(liveScroll);
            events.setFocusable(true);
            events.setFocusableInTouchMode(true);
            events.setHorizontallyScrolling(true);
            events.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        // The listener is registered before the fetch status is checked, so a list that finishes
        // after the check still reaches this fragment.
        objectTransporter.objectDatabase.registerDataListener(mObjectDataListener);
        setObjectsFetchStatus();
        handleData();
        // Starts the timer even when handleData() did not, but at most one timer runs.
        pageSwitcher();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        objectTransporter.objectDatabase.unregisterDataListener(mObjectDataListener);
        // The timer is cleared as well as cancelled, so pageSwitcher() can start a new one in
        // onResume().
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (spinner != null)
            spinner.setVisibility(View.GONE);
    }

    /**
     * Only acts when the pager is empty and the device has no network. In that case it hides the
     * spinner and logs instead of waiting.
     */
    public void handleNetworkErrors() {
        if (mSlidingItemPagerAdapter.getCount() > 0) {
            return;
        }
        // No items and no network , don't show progressbar
        if (NetworkSettingsManager.connected(MainCore.sActivity) == false) {
            spinner.setVisibility(View.GONE);
            Log.d("updateData", "Network not connected, can't update data");
            return;
        }
    }


    /**
     * Keeps page one past the page the user chose, so the timer continues from there.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        int curPos = -1;

        @Override
        public void onPageSelected(int positionCur) {
            curPos = positionCur;
            page = curPos + 1;
        }

        @Override
        public void onPageScrolled(int positionCur, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag that starts on the last page sets page to 0, so the next tick shows the first
            // page. For example, with 12 items a drag on index 11 resets page to 0.
            if ((state == ViewPager.SCROLL_STATE_DRAGGING) && (curPos == (mSlidingItemPagerAdapter.getCount() - 1))) {
                curPos = 0;
                page = curPos;
            }
        }
    };

    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // The timer runs on a background thread, so the pager is changed on the UI thread.
            MainCore.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((mSlidingItemPagerAdapter != null) && (mSlidingItemPagerAdapter.getCount() != 0)) {

                        // When page reaches the item count, it wraps to 0. For example, with 4
                        // items the pages go 0, 1, 2, 3 and then back to 0.
                        if (page >= mSlidingItemPagerAdapter.getCount()) {
                            page = 0;
                            mViewPager.setCurrentItem(page);
                        } else {
                            mViewPager.setCurrentItem(page++);
                        }
                    }
                }
            });

        }
    }


    class ObjectDataListener extends ObjectDatabase.SimpleDataListener {
        @Override
        public void onNewDealsListAvailable(int objType) {
            switch (objType) {
                case 25:
                    break;
                default:
                    return;
            }

            // Only fragments showing "deal" objects react. Each notification for type 25 then
            // replaces objList and resets the pager, even when deals are already shown.
            if (SlidingFragment.this.objType.compareTo("deal") != 0)
                return;
            objectsFetchPending = false;
            ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
            ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
            objList = (ArrayList) objectDatabase.getShowDatabase(objType, "deal");
            limitObjects();
            mSlidingItemPagerAdapter.setObjectData(objList);
            mViewPager.setAdapter(mSlidingItemPagerAdapter);
            mViewPager.getAdapter().notifyDataSetChanged();
            pageSwitcher();
            spinner.setVisibility(View.GONE);
            handleNetworkErrors();
        }

        @Override
        public void onOperationStopped(int objType, int operationMode) {
            switch (objType) {
                case 25:
                    break;
                default:
                    return;
            }

            // The stopped operation leaves an empty pager, and the fetch no longer counts as
            // pending, so the next handleData() will not request deals again unless
            // setObjectsFetchStatus() finds a request in progress.
            objectsFetchPending = false;
            objList = new ArrayList();
            mSlidingItemPagerAdapter.setObjectData(objList);
            mViewPager.setAdapter(mSlidingItemPagerAdapter);
            mViewPager.getAdapter().notifyDataSetChanged();
            pageSwitcher();
            spinner.setVisibility(View.GONE);
            handleNetworkErrors();
        }

    }

}
