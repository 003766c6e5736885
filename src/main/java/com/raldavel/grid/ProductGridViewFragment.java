/*
 * Runs a product grid screen: a RecyclerView fed by a ProductItemAdapter that the constructor
 * creates, framed by footer links, a cart count, an optional slider and grouper header, and a
 * filter panel. onCreateView inflates the layout once and caches it in rootView, so later calls
 * detach and reuse the same tree and only refresh the cart, the event strip and the filter scroll.
 * Filtering runs in steps: the filters link calls setFilters, showFiltersUI builds one checkbox
 * per filter name with its deal list as the tag, and Go merges the checked lists into the
 * adapter's active list until Back or Hide brings all products back. Scrolling down near the end
 * of the loaded rows asks the adapter for more, and the static mFragment holds the last instance
 * that built its view.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.NetworkSettingsManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garlerix.api.types.Deal;
import garlerix.api.types.LiveData;

public abstract class ProductGridViewFragment extends Fragment implements FragmentInterface {
    TextView dealsView, storesView, productsOnline, productsNearby, productsAll, filtersView;
    TextView footerCartGridCountValue;
    LinearLayout footerCart;
    ImageView footerCartGridImg;
    protected TextView errorView;
    protected TextView byCategory;
    protected View viewInfoView, noNetworkView;
    protected View rootView, spinner;
    TextView raldavelAppClickView;
    protected boolean enableRefresh;
    /**
     * Static, so it holds the last instance whose onCreateView ran; it is set just before being
     * handed to the adapter through setView.
     */
    static ProductGridViewFragment mFragment;
    protected RecyclerView recyclerView;
    /**
     * Always a GridLayoutManager once the view is built. GridLayoutManager extends
     * LinearLayoutManager, so the casts in the scroll handler and parseUpdate succeed. It is null
     * before onCreateView, so parseUpdate must not run earlier.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    protected ProductItemAdapter productItemAdapter;
    /**
     * Guards the scroll listener against starting a second load while loadMore is running. It is
     * reset to false when the view is built and after each loadMore call.
     */
    private boolean loading;
    /**
     * The three scroll metrics are overwritten on every qualifying scroll and by parseUpdate. The
     * colours are resolved from the activity in onCreateView and stay 0 until then.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount, whiteColor, blackColor, transparentColor;
    Slider slider = null;
    Grouper grouper = null;
    /**
     * Filled by showFiltersUI in display order. It stays null when the adapter gives no name map,
     * and filterGo then reports that no filter is selected.
     */
    ArrayList<CheckBox> filterCBList = null;
    /**
     * Maps a filter (child) name to the deals it selects. Each list becomes the tag of the
     * matching checkbox.
     */
    HashMap<String, ArrayList<Deal>> mFilterMap = null;
    /**
     * Maps a group heading to its child filter names; a null child list skips that heading
     * entirely.
     */
    HashMap<String, ArrayList<String>> mFilterNameMap = null;
    /**
     * A valid rcSet suppresses the slider and the grouper, because both handlers build them only
     * when rcSet is not a valid string.
     */
    public String rcSet = null, displayName = null;
    public String providerUuid = null;

    /**
     * The value is stored even when the adapter is null, so the slider and grouper checks still
     * see it. The adapter is only told when it exists.
     */
    public void setRcCat(String rc) {
        if (productItemAdapter != null)
            productItemAdapter.setRcCat(rc);
        rcSet = rc;

    }

    public void setProviderUuid(String pid) {
        // No null check is needed on the adapter, because the constructor always creates it. A
        // valid uuid switches the grid to PRODUCTS_STORE_ALL the next time onCreateView builds the
        // view.
        providerUuid = pid;
        productItemAdapter.setProviderUuid(pid);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Looks the scroll up inside the given view, not rootView, so it works on the cached tree
     * before the fields are refreshed.
     */
    public void hideFilterLayoutScroll(View v) {
        ScrollView s = (ScrollView)v.findViewById(R.id.filter_layout_scroll);
        if (s != null)
            s.setVisibility(View.GONE);
    }

    /**
     * Passing true shows, and false hides, the filter scroll, the info bar and the event strip.
     * Each view is skipped when the layout lacks its id. The same flag then goes to handleSlider
     * and handleGrouper, so false also hides both headers.
     */
    public void showOrHideFooters(View v, boolean t) {
        ScrollView s = (ScrollView)v.findViewById(R.id.filter_layout_scroll);
        if (s != null) {
            if (t)
                s.setVisibility(View.VISIBLE);
            else
                s.setVisibility(View.GONE);
        }

        LinearLayout view_info = (LinearLayout)v.findViewById(R.id.view_info);
        if (view_info != null) {
            if (t)
                view_info.setVisibility(View.VISIBLE);
            else
                view_info.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout)v.findViewById(R.id.events_scroll_layout);
        if (layout != null) {
            if (t)
                layout.setVisibility(View.VISIBLE);
            else
                layout.setVisibility(View.GONE);
        }
        // With t false, both helpers take their hide branch. With t true, they may still hide
        // their view if the landing-page flags or rcSet rule it out.
        handleSlider(v, t);
        handleGrouper(v, t);
    }

    public void initFilters() {
        // Takes fresh references from the adapter on every call, so the panel always reflects the
        // adapter's latest parse.
        mFilterMap = productItemAdapter.getFilters();
        mFilterNameMap = productItemAdapter.getFilterNameMap();
    }

    /**
     * Synchronized so that two callers cannot both see a parseState at or below 0 and start two
     * full parses. A positive parseState means parsing has already run, so only the isFilters flag
     * is set on the adapter.
     */
    public synchronized void setFilters() {
        if (productItemAdapter != null) {
            if (productItemAdapter.parseState <= 0)
                productItemAdapter.parseAll(true);
            else
                productItemAdapter.isFilters = true;
        }
    }

    /**
     * Needs rootView, so it must run after onCreateView. It appends views to filter_layout without
     * clearing it first, and relies on Hide or Go to remove the rows added by a previous call.
     */
    public void showFiltersUI() {
        initFilters();
        ScrollView scrollView = (ScrollView)rootView.findViewById(R.id.filter_layout_scroll);
        scrollView.setVisibility(View.VISIBLE);

        LinearLayout fLayout = (LinearLayout)rootView.findViewById(R.id.filter_layout);
        fLayout.setVisibility(View.VISIBLE);

        TextView goView = (TextView)rootView.findViewById(R.id.filter_go);
        goView.setVisibility(View.VISIBLE);
        goView.setOnClickListener(filterGo);

        TextView hideView = (TextView)rootView.findViewById(R.id.filter_hide);
        hideView.setVisibility(View.VISIBLE);
        hideView.setOnClickListener(hideFilter);

        filterCBList = null;
        if (mFilterNameMap != null) {
            // A raw ArrayList, assigned to the typed field; it holds every checkbox created in
            // this pass, across all headings.
            filterCBList = new ArrayList();
            boolean any = false;
            for (Map.Entry<String, ArrayList<String>> entry : mFilterNameMap.entrySet()) {
                String parent = entry.getKey();
                ArrayList<String> children = entry.getValue();

                // A heading with a null child list gets no label or box. An empty list still gets
                // both, but it adds no checkbox and leaves any false.
                if (children == null) {
                    continue;
                }

                // Views are built with the application context from MainActivity.sActivity, so
                // that static must be set before this method runs.
                TextView textView = new TextView(MainActivity.sActivity.getApplicationContext());
                textView.setText(parent);
                textView.setTextColor(Color.parseColor("#216e54"));
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(10, 10, 10, 20);
                textView.setLayoutParams(lparams);
                fLayout.addView(textView);

                LinearLayout layout = new LinearLayout(MainActivity.sActivity.getApplicationContext());
                lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                lparams.setMargins(20, 20, 20, 20);
                layout.setLayoutParams(lparams);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundColor(Color.parseColor("#d1d1d1"));
                fLayout.addView(layout);

                // The loop reads a copy of the adapter's child list, so the list it walks is
                // separate from the one the adapter holds.
                ArrayList<String> mlist = new ArrayList();
                mlist.addAll(children);

                for (int i = 0; i < mlist.size(); ++i) {
                    any = true;

                    CheckBox cb = new CheckBox(MainActivity.sActivity.getApplicationContext());
                    filterCBList.add(cb);
                    cb.setText(mlist.get(i));
                    // The tag is null when mFilterMap has no entry for this name; filterGo counts
                    // such a box as checked but adds no deals from it.
                    cb.setTag(mFilterMap.get(mlist.get(i)));
                    cb.setTextColor(Color.parseColor("#000000"));
                    layout.addView(cb);
                }
            }

            TextView noFilters = (TextView)rootView.findViewById(R.id.no_filters);
            TextView go = (TextView)rootView.findViewById(R.id.filter_go);
            // The visibility switch only happens when the layout has a no_filters view. Without
            // one, Go keeps the visibility set above.
            if (noFilters != null) {
                if (any == false) {
                    noFilters.setVisibility(View.VISIBLE);
                    go.setVisibility(View.GONE);
                } else {
                    noFilters.setVisibility(View.GONE);
                    go.setVisibility(View.VISIBLE);
                }
            }

            /* Hide all the deals */
            if (any) {
                productItemAdapter.hideProducts();
                productItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes the panel. It returns early while the no-filters message is visible, because in that
     * case showFiltersUI never hid the products and there is nothing to restore.
     */
    View.OnClickListener hideFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ScrollView scrollView = (ScrollView)rootView.findViewById(R.id.filter_layout_scroll);
            scrollView.setVisibility(View.GONE);

            LinearLayout fLayout = (LinearLayout)rootView.findViewById(R.id.filter_layout);
            fLayout.setVisibility(View.GONE);

            TextView goView = (TextView)rootView.findViewById(R.id.filter_go);
            goView.setVisibility(View.GONE);

            TextView noFilters = (TextView)rootView.findViewById(R.id.no_filters);
            if (noFilters != null) {
                if (noFilters.getVisibility() == View.VISIBLE)
                    return;
            }

                /* Remove all the check boxes */
            while (fLayout.getChildCount() > 1) {
                fLayout.removeView(fLayout.getChildAt(1));
            }

            productItemAdapter.showProducts();
        }
    };

    /**
     * Leaves filtered mode: it hides the back row and the Go button, then asks the adapter to show
     * the products again.
     */
    View.OnClickListener filterGoBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.filter_go_back_layout);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            TextView goView = (TextView)rootView.findViewById(R.id.filter_go);
            goView.setVisibility(View.GONE);
            productItemAdapter.showProducts();
        }
    };

    /**
     * Opens the events screen through the main activity's drawer handler; it is bound to the
     * scrolling event text.
     */
    View.OnClickListener viewEvents = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
        }
    };

    /**
     * Merges the deal lists of all checked boxes, keeping the first deal seen for each uuid. For
     * example, box A tagged [d1, d2] and box B tagged [d2, d3], both checked, give count 2 and
     * pList [d1, d2, d3].
     */
    View.OnClickListener filterGo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<Deal> pList = new ArrayList();
            HashMap<String, Deal> addedProducts = new HashMap();
            int count = 0;

            if (filterCBList != null) {
                for (CheckBox cb : filterCBList) {
                    if (cb == null || cb.isChecked() == false)
                        continue;
                    count++;
                    ArrayList<Deal> deals = (ArrayList<Deal>) cb.getTag();
                    if (deals == null)
                        continue;

                    for (Deal d : deals) {
                        if (addedProducts.get(d.getUuid()) == null) {
                            addedProducts.put(d.getUuid(), d);
                            pList.add(d);
                        }
                    }
                }
            }

            // count tracks checked boxes, not deals, so this message appears only when nothing is
            // ticked at all.
            if (count == 0) {
                Utils.showToast("No filters selected, please select one or more filters", true, false);
                return;
            }

            // This case is reached when every checked box had a null or empty tag; the panel then
            // stays open so the user can change the choice.
            if (pList.size() == 0) {
                Utils.showErrorToast("Internal error, could not found any with selected filters", true);
                return;
            }

            // The adapter now shows only the merged list. The back button set up below is the way
            // to leave this state.
            productItemAdapter.setActiveList(pList);
            LinearLayout fLayout = (LinearLayout)rootView.findViewById(R.id.filter_layout);
            fLayout.setVisibility(View.GONE);

            TextView goView = (TextView)rootView.findViewById(R.id.filter_go);
            goView.setVisibility(View.GONE);

            ScrollView scrollView = (ScrollView)rootView.findViewById(R.id.filter_layout_scroll);
            scrollView.setVisibility(View.GONE);

                /* Remove all the check boxes */
            while (fLayout.getChildCount() > 1) {
                fLayout.removeView(fLayout.getChildAt(1));
            }

	            /* Show the back button */
            LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.filter_go_back_layout);
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }

            TextView backView = (TextView)rootView.findViewById(R.id.filter_go_back);
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(filterGoBack);
            }
        }
    };

    /**
     * A visible Go button means the panel is already open, so a second tap on the filters link
     * does nothing.
     */
    View.OnClickListener mFiltersCB= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView goView = (TextView)rootView.findViewById(R.id.filter_go);
            if (goView.getVisibility() == View.VISIBLE)
                return;

            /* Hide all the other products */
            setFilters();
        }
    };

    /**
     * The three mode listeners below work the same way. Each makes its own label bold and the
     * other two normal even when the mode does not change. The spinner is shown
     * (setSpinnerState(false)) only while setProductViewMode runs, then hidden again.
     */
    View.OnClickListener mOnProductsAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productsAll.setTypeface(null, Typeface.BOLD);
            productsNearby.setTypeface(null, Typeface.NORMAL);
            productsOnline.setTypeface(null, Typeface.NORMAL);
            // Returns before touching the adapter when PRODUCTS_ALL is already the mode, so a
            // repeat tap triggers no reload.
            if (productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_ALL)
                return;

            if (spinner != null)
                setSpinnerState(false);
            productItemAdapter.setProductViewMode(ProductItemAdapter.ViewMode.PRODUCTS_ALL);
            if (spinner != null)
                setSpinnerState(true);
        }
    };

    View.OnClickListener mOnProductsNearByClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productsAll.setTypeface(null, Typeface.NORMAL);
            productsNearby.setTypeface(null, Typeface.BOLD);
            productsOnline.setTypeface(null, Typeface.NORMAL);
            // Same guard for PRODUCTS_NEAR_BY, so only a real change of mode reaches the adapter.
            if (productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_NEAR_BY)
                return;

            if (spinner != null)
                setSpinnerState(false);
            productItemAdapter.setProductViewMode(ProductItemAdapter.ViewMode.PRODUCTS_NEAR_BY);
            if (spinner != null)
                setSpinnerState(true);
        }
    };

    View.OnClickListener mOnProductsOnlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            productsAll.setTypeface(null, Typeface.NORMAL);
            productsNearby.setTypeface(null, Typeface.NORMAL);
            productsOnline.setTypeface(null, Typeface.BOLD);
            // Same guard for PRODUCTS_ONLINE.
            if (productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_ONLINE)
                return;

            if (spinner != null)
                setSpinnerState(false);
            productItemAdapter.setProductViewMode(ProductItemAdapter.ViewMode.PRODUCTS_ONLINE);
            if (spinner != null)
                setSpinnerState(true);
        }
    };

    public ProductGridViewFragment() {
        // The adapter is created here and not in onCreateView. Setters such as setProviderUuid and
        // setRcCat can therefore run before the view exists, and the adapter outlives each rebuild
        // of the view.
        productItemAdapter = new ProductItemAdapter();
        loading = false;
    }

    /**
     * Both branches wire the deals and stores links in the same way. Only the custom-app branch
     * can show the app link. In the other branch isCustomApp() is false, so filters stay hidden,
     * and handleChat also hides chat. Integer.parseInt throws NumberFormatException, so
     * raldavel_link and hide_filters must hold integers in every build.
     */
    void handleFooter(View v) {
        // Both branches look up offers and stores in the given view and attach listeners without a
        // null check, so the footer layout must contain both ids.
        if (!ServerUtility.isCustomApp()) {
            viewInfoView = v.findViewById(R.id.view_info);
            dealsView = (TextView) v.findViewById(R.id.offers);
            dealsView.setOnClickListener(mOnDealsClickListener);

            storesView = (TextView) v.findViewById(R.id.stores);
            // The label is the plural of CustomUtils.customStore formed by appending "s".
            storesView.setText(CustomUtils.customStore + "s");
            storesView.setOnClickListener(mOnStoresClickListener);

            if (Utils.isOnlineProject() == true)
                storesView.setVisibility(View.GONE);
            else
                storesView.setVisibility(View.VISIBLE);

            Integer useRaldavelLink = Integer.parseInt(this.getResources().getString(R.string.raldavel_link));
            raldavelAppClickView = (TextView) v.findViewById(R.id.raldavel_app);
            raldavelAppClickView.setVisibility(View.GONE);

            filtersView = (TextView) v.findViewById(R.id.filter_id);
            if (filtersView != null) {
                Integer hideFilters = Integer.parseInt(this.getResources().getString(R.string.hide_filters));
                if (ServerUtility.isCustomApp() && (hideFilters == null || hideFilters != 1)) {
                    filtersView.setVisibility(View.VISIBLE);
                    filtersView.setOnClickListener(mFiltersCB);
                } else
                    filtersView.setVisibility(View.GONE);
            }

            viewInfoView.setVisibility(View.VISIBLE);
            handleChat(v);

            /* Hide Powered By title layout */
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view_info_raldavel);
            if (layout != null) layout.setVisibility(View.GONE);
        } else {
            viewInfoView = v.findViewById(R.id.view_info);
            dealsView = (TextView) v.findViewById(R.id.offers);
            dealsView.setOnClickListener(mOnDealsClickListener);

            storesView = (TextView) v.findViewById(R.id.stores);
            storesView.setText(CustomUtils.customStore + "s");
            storesView.setOnClickListener(mOnStoresClickListener);

            if (Utils.isOnlineProject() == true)
                storesView.setVisibility(View.GONE);
            else
                storesView.setVisibility(View.VISIBLE);

            /* Show the app link if it is enabled */
            Integer useRaldavelLink = Integer.parseInt(this.getResources().getString(R.string.raldavel_link));
            raldavelAppClickView = (TextView) v.findViewById(R.id.raldavel_app);
            // The link needs both a custom app and a raldavel_link value of 1. setMovementMethod
            // makes the HTML anchor respond to taps; without it the text would show but not open.
            if (ServerUtility.isCustomApp() && useRaldavelLink != null && useRaldavelLink == 1) {
                raldavelAppClickView.setText(
                        Html.fromHtml("<a href='http://www.shopfront.example'><b>Shopfront</b></a>"),
                        TextView.BufferType.SPANNABLE);
                raldavelAppClickView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                raldavelAppClickView.setVisibility(View.GONE);
            }

            filtersView = (TextView) v.findViewById(R.id.filter_id);
            if (filtersView != null) {
                Integer hideFilters = Integer.parseInt(this.getResources().getString(R.string.hide_filters));
                // Any integer other than 1 in hide_filters shows the filters link in a custom app,
                // and the link's tap runs mFiltersCB.
                if (ServerUtility.isCustomApp() && (hideFilters == null || hideFilters != 1)) {
                    filtersView.setVisibility(View.VISIBLE);
                    filtersView.setOnClickListener(mFiltersCB);
                } else
                    filtersView.setVisibility(View.GONE);
            }

            viewInfoView.setVisibility(View.VISIBLE);
            handleChat(v);

            /* Hide Powered By title layout */
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view_info_raldavel);
            if (layout != null) layout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mOnDealsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showNearByDeals();
        }
    };

    View.OnClickListener mOnStoresClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showStores();
        }
    };

    View.OnClickListener mOnRaldavelAppClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * A null view is ignored, because the lifecycle callbacks pass rootView and it may not be
     * built yet. The product cart count takes precedence. The coupon count is shown only when the
     * product cart is empty, and when both are zero the text is cleared.
     */
    public void handleCart(View v) {
        if (v == null) {
            return;
        }

        footerCart = (LinearLayout) v.findViewById(R.id.footer_cart_grid);
        footerCartGridCountValue = (TextView) v.findViewById(R.id.footer_cart_grid_count_value);
        footerCartGridImg = (ImageView) v.findViewById(R.id.footer_cart_grid_img);

        // When the cart is disabled the whole footer cart block is hidden and no click listeners
        // are attached.
        if (Utils.isCartEnabled()) {
            // Both the icon and the count open the cart, so a tap on either reaches the same
            // drawer entry. The count is formatted in brackets, e.g. 3 items gives "(3)".
            footerCartGridImg.setOnClickListener(showCart);
            footerCartGridCountValue.setOnClickListener(showCart);
            if (CartFragment.getCount() > 0)
                footerCartGridCountValue.setText("(" + CartFragment.getCount() + ")");
            else if (CouponCartFragment.getCount() > 0) {
                footerCartGridCountValue.setText("(" + CouponCartFragment.getCount() + ")");
            }
            else
                footerCartGridCountValue.setText("");
        } else {
            footerCart.setVisibility(View.GONE);
        }
    }

    View.OnClickListener showCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
        }
    };

    /**
     * The result of getArguments is not stored, so onCreate keeps no state of its own.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            this.getArguments();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Refreshes the cart count and the event strip on the retained view before the framework
        // saves state. handleCart ignores a null rootView.
        handleCart(rootView);
        handleHorizontalScroll();
        super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view destruction because the field is not cleared. The cached tree is
        // reused so the adapter, scroll position and header views are kept.
        if (rootView != null) {
            // A View can only have one parent; adding a view that still has one throws
            // IllegalStateException. So the old container must let go of it before the new
            // container adds it.
            if (rootView.getParent() != null) {
                // detach the cached rootView from its old parent
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            handleCart(rootView);
            handleHorizontalScroll();
            // The filter panel is always closed on return, even if it was open when the view was
            // last detached.
            hideFilterLayoutScroll(rootView);
            return rootView;
        }

        if (rootView != null) {
            if (savedInstanceState != null) {
                handleCart(rootView);
                handleHorizontalScroll();
                hideFilterLayoutScroll(rootView);
                return rootView;
            }
        }

        // Rows open the detail screen only when their tag is a String, which is passed on as the
        // product id. Rows with any other tag, or taps made while MainCore.sActivity is null, do
        // nothing.
        productItemAdapter.setItemClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainCore.sActivity != null) {
                    Object obj = v.getTag();
                    if (obj instanceof String) {
                        MainCore.sActivity.replaceProductDetailFragment((String) obj);
                    } else
                        return;
                }
            }
        });

        Activity activity = this.getActivity();
        // The three colours are resolved against the activity, so this must run while the fragment
        // is attached.
        transparentColor = ContextCompat.getColor(activity, android.R.color.transparent);
        whiteColor = ContextCompat.getColor(activity,android.R.color.white);
        blackColor = ContextCompat.getColor(activity,android.R.color.black);

        rootView = inflater.inflate(R.layout.product_grid_layout, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // The column count comes from a string resource: "3" gives cnt 3, and a null string falls
        // back to 2. Utils.getProductGridColumnCount then gives the final value. The adapter, the
        // grid manager and the divider all share it so their layout agrees.
        String strValue = CustomUtils.getStringValue(R.string.product_grid_column_count);
        Integer cnt = strValue != null ? Integer.parseInt(strValue) : 2;
        int columnCount = Utils.getProductGridColumnCount(cnt);
        productItemAdapter.setColumnCount(columnCount);
        mLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(columnCount));
        recyclerView.setAdapter(productItemAdapter);

        errorView = (TextView) rootView.findViewById(R.id.recycler_error_view);
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        spinner = rootView.findViewById(R.id.progress_bar);
        hideFilterLayoutScroll(rootView);

        // A fresh start shows the spinner while products load. A restore from saved state starts
        // with it hidden.
        if (savedInstanceState != null) {
            setSpinnerState(true);
        } else {
            setSpinnerState(false);
        }
        mFragment = this;
        productItemAdapter.setView(mFragment);

        // A valid providerUuid, set earlier through setProviderUuid, makes this a store grid
        // before the footer and headers are set up.
        if (Utils.isValidString(providerUuid))
            productItemAdapter.setProductViewMode(ProductItemAdapter.ViewMode.PRODUCTS_STORE_ALL);

        handleFooter(rootView);
        handleHorizontalScroll();
        // When the logo and background image are shown on loading, all footers and headers start
        // hidden; showOrHideFooters(rootView, true) is the matching call that brings them back.
        if (ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()){
            showOrHideFooters(rootView, false);
        }
        else {
            handleGrouper(rootView, true);
            handleSlider(rootView, true);
        }
        loading = false;
        return rootView;
    }

    /**
     * Reads rootView directly, so it must not run before onCreateView; the lifecycle callbacks
     * that call it all run after the view exists.
     */
    public void handleHorizontalScroll() {
        View v = rootView;

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.events_scroll_layout);
        // When the layout contains events_scroll_layout, the strip is hidden and the method
        // returns. The live-data marquee below runs only for a layout without that id.
        if (layout != null) {
            if (true) {
                layout.setVisibility(View.GONE);
                return;
            }
        }

        TextView eventView = (TextView) v.findViewById(R.id.events_scroll_id);
        if (eventView != null) {
            // A TextView scrolls its marquee only while selected. The text is deselected, replaced
            // and then selected again so the new title starts scrolling.
            eventView.setSelected(true);
            ObjectTransporter trp = ObjectTransporter.getObjectTransporter();
            // No transporter means there is no live data to read, so the strip is left in whatever
            // state it was in.
            if (trp == null)
                return;
            LiveData liveData = trp.objectDatabase.getLiveData();
            if (liveData == null) {
                eventView.setVisibility(View.GONE);
                layout = (LinearLayout) v.findViewById(R.id.events_scroll_layout);
                if (layout != null)
                    layout.setVisibility(View.GONE);
            } else {
                eventView.setVisibility(View.VISIBLE);
                String title = Utils.getLiveScroll(liveData);
                eventView.setOnClickListener(viewEvents);
                eventView.setSelected(false);
                eventView.setText(title);
                eventView.setFocusable(true);
                eventView.setFocusableInTouchMode(true);
                eventView.setHorizontallyScrolling(true);
                eventView.setSelected(true);
            }
        }
    }

    public void handleSlider(View v, boolean create) {
        // The slider is created at most once per fragment and updated on later calls. Any false
        // condition hides slider_view without destroying the slider, so a later true call updates
        // that same instance.
        if (create == true && ServerUtility.isSliderViewInLandingPage() && !Utils.isValidString(rcSet)) {
            if (slider == null) {
                slider = new Slider();
                slider.create(v);
            } else
                slider.update();
        } else {
            RelativeLayout sliderLayout = (RelativeLayout) v.findViewById(R.id.slider_view);
            if (sliderLayout != null) {
                sliderLayout.setVisibility(View.GONE);
            }
        }
    }

    public void handleGrouper(View v, boolean create) {
        // Like handleSlider, but it also needs group icons in GroupItemAdapter, and it sets
        // grouper_view visible itself on the show path.
        if (create == true && GroupItemAdapter.hasGroupIcons() && ServerUtility.isGrouperViewInLandingPage() && !Utils.isValidString(rcSet)) {
            if (grouper == null) {
                grouper = new Grouper();
                grouper.create(v);
            } else
                grouper.update();

            LinearLayout layout = (LinearLayout)v.findViewById(R.id.grouper_view);
            if (layout != null)
                layout.setVisibility(View.VISIBLE);
        } else {
            LinearLayout layout = (LinearLayout)v.findViewById(R.id.grouper_view);
            if (layout != null)
                layout.setVisibility(View.GONE);
        }
    }

    public void handleNetworkErrors() {
        // Shows the no-network text only when the grid has no items; if items are already shown, a
        // lost connection leaves them in place.
        if (productItemAdapter.getItemCount() <= 0) {
            if (!NetworkSettingsManager.connected(MainCore.sActivity)) {
                spinner.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                Log.d("updateData", "Network not connected, can't update data");
                errorView.setText(getText(R.string.no_network));
            }
        }
    }

    public void handleChat(View v) {
        // Chat appears only in a custom app with chat enabled and a valid chat_phone string. The
        // number is stored as the view's tag for the shared Utils.mWhatsAppChat listener.
        if (ServerUtility.isCustomApp() && ServerUtility.isChatEnabled()) {
            String chatNum = this.getResources().getString(R.string.chat_phone);
            TextView chatView = (TextView) v.findViewById(R.id.chat);
            if (chatView != null) {
                if (!Utils.isValidString(chatNum)) {
                    chatView.setVisibility(View.GONE);
                } else {
                    chatView.setTag(chatNum);
                    chatView.setVisibility(View.VISIBLE);
                    chatView.setOnClickListener(Utils.mWhatsAppChat);
                }
            }
        } else {
            TextView chatView = (TextView) v.findViewById(R.id.chat);
            if (chatView != null) {
                chatView.setVisibility(View.GONE);
            }
        }
    }

    public String getErrorMesg() {
        // Starts from the no_category_deals resource and replaces it by view mode. For example,
        // PRODUCTS_ONLINE gives the online message, and both store modes give the store message.
        String err = getResources().getString(R.string.no_category_deals);
        if (productItemAdapter != null && productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_NEAR_BY) {
            err = "No Products Currently Available Nearer To Your Location In This Category";
        } else if (productItemAdapter != null && productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_ONLINE) {
            err = "No Online Products Currently Available In This Category.";
        } else if (productItemAdapter != null && (productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_STORE ||
                productItemAdapter.getProductViewMode() == ProductItemAdapter.ViewMode.PRODUCTS_STORE_ALL)) {
            err = "No Products currently displayed on this Store.";
        }
        return err;
    }

    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    public void handleNoProducts() {
        // Acts only on an empty grid: it hides the spinner and shows the message for the current
        // mode from getErrorMesg.
        if (productItemAdapter.getItemCount() <= 0) {
            String err = getErrorMesg();
            spinner.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            Log.d("no-products", "No Deals");
            errorView.setText(err);
        }
    }

    /**
     * The flag means hide: true makes the spinner GONE and false makes it VISIBLE.
     */
    public void setSpinnerState(boolean hide) {
        if (hide)
            spinner.setVisibility(View.GONE);
        else
            spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Not called in this class; whoever calls it must do so after onCreateView, because it uses
     * recyclerView and mLayoutManager.
     */
    void setScrollHandler() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public synchronized void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls (dy <= 0) and scrolls during an active load are ignored.
                if (dy <= 0 || loading)
                    return;

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                int strCount = productItemAdapter.getTotalCount();
                pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                // Loads more only when the adapter reports more items than are loaded and the last
                // loaded row is in view. For example, 50 total, 20 loaded, 6 visible and first
                // visible 14: 6 + 14 = 20 >= 20, so loadMore runs.
                if (strCount > totalItemCount) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = true;
                        String status = "T= " + (Integer.valueOf(totalItemCount)).toString()
                            + "V= " + (Integer.valueOf(visibleItemCount)).toString()
                            + ", P= " + (Integer.valueOf(pastVisiblesItems)).toString();
                        Log.e("SK: LOAD MORE", "LOADING:" + status);
                        loadMore(visibleItemCount, totalItemCount, pastVisiblesItems);
                    }
                }
            }
        });
    }

    /**
     * The three counts are accepted but not used. loading is cleared as soon as the adapter's
     * loadMore returns, which lets the next scroll check again.
     */
    void loadMore(Integer visibleHits, Integer totalhits, Integer pastVisibleCount) {
        productItemAdapter.loadMore();
        loading = false;
    }

    /**
     * Applies the same test as the scroll handler to decide only whether the spinner shows. With
     * 50 total and 20 loaded, it is visible while the last loaded row is on screen and hidden
     * otherwise. With everything loaded it is always hidden.
     */
    public void parseUpdate() {
        visibleItemCount = mLayoutManager.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        int strCount = productItemAdapter.getTotalCount();
        pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        if (strCount > totalItemCount) {
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                spinner.setVisibility(View.VISIBLE);
            } else {
                spinner.setVisibility(View.GONE);
            }
        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cart and the event strip are refreshed again once the activity exists. Options menus
        // are enabled here so onCreateOptionsMenu runs for this fragment.
        handleCart(rootView);
        handleHorizontalScroll();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MainCore mm = (MainCore)getActivity();
        // While the side bar is open, no items are inflated, so the activity's menu shows none of
        // this fragment's actions.
        if (mm != null && mm.isSideBarOpen()) {
            return;
        }
        inflater.inflate(R.menu.menu_main, menu);
        // The refresh action stays only when enableRefresh is set or the spinner is visible;
        // otherwise it is removed from the inflated menu.
        if (enableRefresh == false && spinner.getVisibility() != View.VISIBLE) {
            menu.removeItem(R.id.action_refresh);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        MainCore mm = (MainCore)getActivity();
        // Search first hides the spinner and may show the no-network text. It then opens the
        // search layout through a Runnable posted on rootView with a 100 ms delay, rather than
        // inside the menu callback.
        if (itemId == R.id.action_search && mm != null) {
            disableRefreshProgress();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainCore.sActivity.showSearchLayout();
                }
            }, 100);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the spinner, then shows the no-network message if the grid is empty and the device is
     * offline.
     */
    public void disableRefreshProgress() {
        setSpinnerState(true);
        handleNetworkErrors();
    }
}
