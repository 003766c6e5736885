/*
 * Shows product categories as a RecyclerView grid backed by a ProductCategoryAdapter, with an
 * optional slider, grouper, footer links, cart footer and scrolling live-events line, each
 * switched on or off by ServerUtility, Utils and CustomUtils flags. onCreateView inflates the
 * layout once and caches it in root; buildLayout then sets the grid's column count, divider,
 * adapter, spinner and loading text. onResume registers a listener on the shared ObjectDatabase,
 * and onPause unregisters it. When list code 17 arrives or stops, the listener clears the pending
 * flag, hides the spinner and refreshes the adapter. setRc and setProvider configure the adapter;
 * a set rc hides the slider and grouper and changes the title.
 */
package com.raldavel.product_category;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.cart.CartFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.grid.Slider;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.NetworkSettingsManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import garlerix.api.types.LiveData;
import garlerix.api.types.Provider;

public class ProductCategoryFragment extends Fragment implements FragmentInterface {
  /**
   * True until the listener gets a list-17 result or stop, or until buildLayout finds saved state
   * or an adapter that already has items; onResume uses it to choose between showing the loading
   * text and hiding the error view.
   */
  private boolean countsFetchPending = true;
  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private SimpleDividerDecoration dividerDecoration;
  protected boolean enableRefresh = true;
  /**
   * Assigned in buildLayout; onResume, onPause, handleNetworkErrors, setErrorText and the data
   * listener dereference errorView and spinner without null checks, so buildLayout must run first.
   */
  protected TextView errorView;
  protected View spinner;
  private ProductCategoryCountDataListener mProductCategoryCountDataListener =
          new ProductCategoryCountDataListener();
  private ProductCategoryAdapter productCategoryAdapter = new ProductCategoryAdapter();
  /**
   * Holds this fragment once onCreateView has run and is passed to every adapter update; it is
   * still null when setRc is called before the view exists.
   */
  private ProductCategoryFragment gridView = null;
  Slider slider = null;
  Grouper grouper = null;
  /**
   * A valid rc hides the slider and grouper, and any non-null rc makes getTitle return the display
   * name or the rc itself.
   */
  private String rcSet = null;
  private String displayName = null;

  private Provider provider = null;


  /**
   * Base grid types: a toggle tag of "1" means CAT_SINGLE and any other number means CAT_DOUBLE.
   * Both are mapped through Utils.getProductCategoryGridColumnCount before they are used as a
   * column count.
   */
  static int CAT_SINGLE = 1;
  static int CAT_DOUBLE = 2;
  /**
   * Built once in onCreateView and reused by later onCreateView calls, so the same view tree
   * survives until the fragment instance goes away.
   */
  public View root;

  protected View viewInfoView;

  TextView dealsView;
  TextView storesView;
  TextView productsAll;
  TextView raldavelAppClickView;
  TextView productsNearby;
  TextView productsOnline;
  private View bottomView;

  /**
   * Stores the rc, forwards it to the adapter and refreshes the adapter with gridView.
   */
  public void setRc(String rc) {
    rcSet = rc;
    productCategoryAdapter.setRc(rcSet);
    productCategoryAdapter.update(gridView);
  }

  public void setProvider(Provider pr) {
    provider = pr;
    productCategoryAdapter.setProvider(provider);
  }

  public void setDisplayName(String name) {
    displayName = name;
  }

  public ProductCategoryFragment() {
  }

  LinearLayout footerCart;
  TextView footerCartGridCountValue;
  ImageView footerCartGridImg;

  /**
   * Looks up the cart footer views in the given tree. If the cart is enabled, it wires the image
   * to showCart and writes the count in brackets, for example a count of 3 shows "(3)". Otherwise
   * it hides the whole footer. It is called again on save and on activity creation so the count is
   * refreshed.
   */
  private void handleCart(final View rootView) {
    if (rootView == null) {
      return;
    }
    footerCart = (LinearLayout) rootView.findViewById(R.id.footer_cart_grid);
    footerCartGridCountValue = (TextView) rootView.findViewById(R.id.footer_cart_grid_count_value);
    footerCartGridImg = (ImageView) rootView.findViewById(R.id.footer_cart_grid_img);
    if (Utils.isCartEnabled()) {
      footerCartGridImg.setOnClickListener(showCart);
      footerCartGridCountValue.setText("(" + CartFragment.getCount() + ")");
    } else {
      footerCart.setVisibility(View.GONE);
    }
  }

  public void hideFilterLayoutScroll(View rootView) {
    ScrollView filterScroll = (ScrollView) rootView.findViewById(R.id.filter_layout_scroll);
    if (filterScroll != null)
      filterScroll.setVisibility(View.GONE);
  }

  /**
   * Sets the filter scroll, info footer and events layout to the same visibility, then passes the
   * flag to the slider and grouper handlers.
   */
  public void showOrHideFooters(View rootView, boolean shouldShow) {
    ScrollView filterScroll = (ScrollView) rootView.findViewById(R.id.filter_layout_scroll);
    if (filterScroll != null) {
      if (shouldShow)
        filterScroll.setVisibility(View.VISIBLE);
      else
        filterScroll.setVisibility(View.GONE);
    }

    LinearLayout footer_info = (LinearLayout) rootView.findViewById(R.id.view_info);
    if (footer_info != null) {
      if (shouldShow)
        footer_info.setVisibility(View.VISIBLE);
      else
        footer_info.setVisibility(View.GONE);
    }

    LinearLayout footer_event = (LinearLayout) rootView.findViewById(R.id.events_scroll_layout);
    if (footer_event != null) {
      if (shouldShow)
        footer_event.setVisibility(View.VISIBLE);
      else
        footer_event.setVisibility(View.GONE);
    }

    // The slider and grouper are looked up in the cached root field, not in the rootView argument.
    handleSlider(root, shouldShow);
    handleGrouper(root, shouldShow);

  }

  /**
   * Saving state also refreshes the cart count and the live-events text in the cached root.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    handleCart(root);
    handleHorizontalScroll();
  }

  /**
   * Page data counts as loaded as soon as the adapter reports at least one item.
   */
  public boolean isPageDataInitialized() {
    return productCategoryAdapter.getItemCount() > 0;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On a restore the spinner and error view are hidden, matching buildLayout, which also treats
    // saved state as already loaded.
    if (savedInstanceState != null) {
      if (spinner != null)
        spinner.setVisibility(View.GONE);
      if (errorView != null)
        errorView.setVisibility(View.GONE);
    }
    setHasOptionsMenu(true);
    handleCart(root);
    handleHorizontalScroll();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is inflated only when there is no activity or the side bar is closed, so an open
    // side bar leaves the action bar without these items.
    MainCore mAct = (MainCore) getActivity();
    if (mAct == null || !mAct.isSideBarOpen()) {
      // Inflate the menu; this adds items to the action bar if it is present.
      inflater.inflate(R.menu.menu_main, menu);
      // The refresh item is removed only when refreshing is disabled and the spinner is not
      // showing.
      if (!enableRefresh && spinner.getVisibility() != View.VISIBLE) {
        menu.removeItem(R.id.action_refresh);
      }
      super.onCreateOptionsMenu(menu, inflater);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    MainCore mAct = (MainCore) getActivity();

    // Search opens after a 100 ms delay posted on root, through the static MainCore.sActivity
    // rather than mAct; it returns true so the selection counts as handled.
    if (id == R.id.action_search && mAct != null) {
      root.postDelayed(new Runnable() {
        @Override
        public void run() {
          MainCore.sActivity.showSearchLayout();
        }
      }, 100);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // If the layout has already been built, re-use it instead of rebuilding.
    if (root != null) {
      // A view can have only one parent, so the cached root is detached from its old container
      // before being returned; re-adding it while attached would throw.
      if (root.getParent() != null) {
        ((ViewGroup) root.getParent()).removeView(root);
      }
      return root;
    }

    root = inflater.inflate(R.layout.product_grid_layout, container, false);
    // The loading background image is shown only when categories are the landing page and
    // logo-on-loading is set. It is cleared with setBackground(null) when data arrives or stops,
    // on pause, on a network error, or in buildLayout when data is already present.
    if (ServerUtility.isProductCatInLandingPage() && ServerUtility.isLogoOnLoading()) {
      Utils.showLoadingBackgroundImage(root);
    }

    // Apps that are not custom show the switch option: offers_only loses its background and opens
    // the deal categories, while offers_all gets the drop-shadow drawable.
    if (!ServerUtility.isCustomApp()) {
      LinearLayout switchOptionView = (LinearLayout) root.findViewById(R.id.switch_option);

      if (switchOptionView != null)
        switchOptionView.setVisibility(View.VISIBLE);

      TextView offersOnlyView = (TextView) root.findViewById(R.id.offers_only);
      if (offersOnlyView != null) {
        offersOnlyView.setBackground(null);
        offersOnlyView.setOnClickListener(toDealCategories);
      }
      TextView offersAllView = (TextView) root.findViewById(R.id.offers_all);
      if (offersAllView != null) {
        offersAllView.setBackground(MainCore.sActivity.getResources()
                .getDrawable(com.paytm.pgsdk.R.drawable.drop_shadow));
      }
    }

    // With a loading logo and background image, the footers, slider and grouper start hidden;
    // otherwise the grouper and slider are set up right away.
    if (ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()) {
      showOrHideFooters(root, false);
    } else {
      handleGrouper(root, true);
      handleSlider(root, true);
    }

    hideFilterLayoutScroll(root);
    // gridView must be set before the adapter update and buildLayout so both pass this fragment
    // rather than null.
    gridView = this;
    if (productCategoryAdapter != null)
      productCategoryAdapter.update(gridView);
    buildLayout(root, savedInstanceState);

    return root;
  }

  /**
   * The checks run in order: hide when shouldShow is false; hide when categories are not the
   * landing page; hide when the slider is disabled, an rc is set or the view is missing. Otherwise
   * the Slider is created once and only updated after that. Unlike handleGrouper, this path does
   * not set the view visible itself.
   */
  public void handleSlider(View rootView, boolean shouldShow) {
    RelativeLayout slider_view = (RelativeLayout) rootView.findViewById(R.id.slider_view);
    // A missing view with shouldShow false falls through to the later checks, which end with no
    // action because the view is null.
    if (slider_view != null && !shouldShow) {
      slider_view.setVisibility(View.GONE);
      return;
    }

    if (!ServerUtility.isProductCatInLandingPage()) {
      slider_view = (RelativeLayout) rootView.findViewById(R.id.slider_view);
      if (slider_view != null) {
        slider_view.setVisibility(View.GONE);
      }
      return;
    }

    if (!ServerUtility.isSliderViewInLandingPage()
            || Utils.isValidString(rcSet)|| slider_view == null) {
      slider_view = (RelativeLayout) rootView.findViewById(R.id.slider_view);
      if (slider_view != null) {
        slider_view.setVisibility(View.GONE);
      }
    } else {
      if (slider == null) {
        slider = new Slider();
        slider.create(rootView);
      } else {
        slider.update();
      }
    }
  }

  /**
   * Follows the same check order as handleSlider, but also requires
   * GroupItemAdapter.hasGroupIcons(). It creates the Grouper once, updates it afterwards, and sets
   * the view visible when shown.
   */
  public void handleGrouper(View rootView, boolean shouldShow) {
    LinearLayout grouper_view = (LinearLayout) rootView.findViewById(R.id.grouper_view);
    if (!shouldShow && (grouper_view != null)) {
      grouper_view.setVisibility(View.GONE);
      return;
    }
    if (!ServerUtility.isProductCatInLandingPage()
            || !GroupItemAdapter.hasGroupIcons()) {
      if (grouper_view != null) {
        grouper_view.setVisibility(View.GONE);
      }
      return;
    }
    if (!ServerUtility.isGrouperViewInLandingPage()
            || Utils.isValidString(rcSet) || grouper_view == null) {
      if (grouper_view != null)
      grouper_view.setVisibility(View.GONE);
    } else {
      if (grouper == null) {
        grouper = new Grouper();
        grouper.create(rootView);
      } else {
        grouper.update();
      }
      grouper_view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets the optional category background, configures the grid from the toggle tag and layout
   * settings, attaches the adapter, and shows the spinner with the loading text until data is
   * known to be present.
   */
  public void buildLayout(final View rootView, Bundle savedInstanceState) {
    if (CustomUtils.isCategoryBackgroundImageSet && rootView != null) {
      rootView.setBackground(getResources().getDrawable(R.drawable.category_background_image));
    }
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

    ImageView gridChangeView = (ImageView) rootView.findViewById(R.id.grid_change_id);

    gridChangeView.setOnClickListener(onChangeGrid);
    // The toggle's tag must be a numeric string, because Integer.parseInt throws on anything else.
    // "1" selects the single grid with the horizontal icon; any other number selects the double
    // grid.
    String tag = (String) gridChangeView.getTag();
    int gridType = CAT_SINGLE;
    if (Integer.parseInt(tag) == 1) {
      gridChangeView.setImageResource(R.drawable.ic_grid_hr);
      gridType = CAT_SINGLE;
    } else {
      gridType = CAT_DOUBLE;
      gridChangeView.setImageResource(R.drawable.ic_grid_vr);
    }

    // The Gold-1, Gold-2 and Gold-3 category layouts force the single grid type, whatever the
    // toggle says.
    String layout = Utils.getCategoryLayout();
    if (Utils.isValidString(layout) && (layout.compareTo("Gold-1") == 0 ||
            layout.compareTo("Gold-2") == 0 || layout.compareTo("Gold-3") == 0)) {
      gridType = CAT_SINGLE;
    }

    // A show_category_grid_mixed_layout value of 0 hides the toggle, so the user cannot switch
    // grids.
    Integer show = Integer.parseInt(getResources().getString(R.string.show_category_grid_mixed_layout));
    if (show == null || show == 0) {
      gridChangeView.setVisibility(View.GONE);
    }

    // The mapped count is used for the adapter, the layout manager and the divider alike, so all
    // three agree on the number of columns.
    gridType = Utils.getProductCategoryGridColumnCount(gridType);

    productCategoryAdapter.setColumnCount(gridType);
    layoutManager = new GridLayoutManager(getActivity(), gridType);
    recyclerView.setLayoutManager(layoutManager);
    dividerDecoration = new SimpleDividerDecoration(gridType);
    recyclerView.addItemDecoration(dividerDecoration);
    recyclerView.setAdapter(productCategoryAdapter);
    errorView = (TextView) rootView.findViewById(R.id.recycler_error_view);
    spinner = rootView.findViewById(R.id.progress_bar);
    spinner.setVisibility(View.VISIBLE);

    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(R.string.loading);
    }

    // Saved state or an adapter that already has items means no fetch is awaited, so the loading
    // UI is hidden at once and the pending flag is cleared.
    if (savedInstanceState != null || isPageDataInitialized()) {
      spinner.setVisibility(View.GONE);
      errorView.setVisibility(View.GONE);
      countsFetchPending = false;
      if (ServerUtility.isProductCatInLandingPage() && ServerUtility.isLogoOnLoading())
        rootView.setBackground(null);
    }
    handleFooter(rootView);
  }

  /**
   * Apps that are not custom hide both info footers. Custom apps wire the deals and stores links,
   * an optional app link, chat, cart and live events. In every case the filter view is hidden.
   */
  void handleFooter(final View rootView) {
    if (!ServerUtility.isCustomApp()) {
      viewInfoView = rootView.findViewById(R.id.view_info_raldavel);
      viewInfoView.setVisibility(View.GONE);
      LinearLayout viewInfo = (LinearLayout) rootView.findViewById(R.id.view_info);
      if (viewInfo != null) {
        viewInfo.setVisibility(View.GONE);
      }
    } else {
      viewInfoView = rootView.findViewById(R.id.view_info);
      dealsView = (TextView) rootView.findViewById(R.id.offers);
      dealsView.setOnClickListener(mOnDealsClickListener);
      storesView = (TextView) rootView.findViewById(R.id.stores);
      // The stores label is the custom store word plus "s", so "Shop" becomes "Shops".
      storesView.setText(CustomUtils.customStore+"s");
      storesView.setOnClickListener(mOnStoresClickListener);
      if (Utils.isOnlineProject()) storesView.setVisibility(View.GONE);
      else
        storesView.setVisibility(View.VISIBLE);

      // The app link is shown only when the raldavel_link resource parses to 1; otherwise the view
      // is hidden.
      Integer show = Integer.parseInt(getResources().getString(R.string.raldavel_link));
      raldavelAppClickView = (TextView) rootView.findViewById(R.id.raldavel_app);
      if (ServerUtility.isCustomApp() && (show != null && show == 1)) {
        raldavelAppClickView.setText(Html.fromHtml("<a href='http://www.appmaker.example'><b>Appmaker</b></a>"), TextView.BufferType.SPANNABLE);
        raldavelAppClickView.setMovementMethod(LinkMovementMethod.getInstance());
      }else raldavelAppClickView.setVisibility(View.GONE);

      handleChat(rootView);
      viewInfoView.setVisibility(View.VISIBLE);

      LinearLayout viewInfo = (LinearLayout) rootView.findViewById(R.id.view_info_raldavel);
      if (viewInfo != null) {
        viewInfo.setVisibility(View.GONE);
      }
      handleCart(rootView);
      handleHorizontalScroll();
    }
    TextView filter = (TextView) rootView.findViewById(R.id.filter_id);
    if (filter != null) {
      filter.setVisibility(View.GONE);
    }
  }

  /**
   * The chat view is shown only for a custom app with chat enabled and a valid chat_phone string.
   * The number is stored as the view's tag and the shared Utils.mWhatsAppChat listener is
   * attached. In every other case the view is hidden.
   */
  public void handleChat(View rootView) {
    if (rootView == null)
      return;

    if (ServerUtility.isCustomApp() && ServerUtility.isChatEnabled()) {
      String phone_number = getResources().getString(R.string.chat_phone);
      TextView client_support = (TextView) rootView.findViewById(R.id.chat);

      if (client_support != null) {
        if (!Utils.isValidString(phone_number)) {
          client_support.setVisibility(View.GONE);
        } else {
          client_support.setTag(phone_number);
          client_support.setVisibility(View.VISIBLE);
          client_support.setOnClickListener(Utils.mWhatsAppChat);
        }
      }
    } else {
      TextView client_support = (TextView) rootView.findViewById(R.id.chat);
      if (client_support != null) {
        client_support.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Fills the live-events line from the shared ObjectDatabase. Without live data, both the text
   * and its container are hidden. A TextView runs a marquee only while it is selected, so
   * selection is cleared before the new text is set and then restored.
   */
  public void handleHorizontalScroll() {
    if (root == null)
      return;

    TextView liveEvents = (TextView) root.findViewById(R.id.events_scroll_id);
    if (liveEvents != null) {
      liveEvents.setSelected(true);
      ObjectTransporter objTrans = ObjectTransporter.getObjectTransporter();
      if (objTrans != null) {
        LiveData liveData = objTrans.objectDatabase.getLiveData();
        if (liveData == null) {
          liveEvents.setVisibility(View.GONE);
          LinearLayout events_layout = (LinearLayout) root.findViewById(R.id.events_scroll_layout);
          if (events_layout != null) {
            events_layout.setVisibility(View.GONE);
          }
        }
        else {
          liveEvents.setVisibility(View.VISIBLE);
          String scrollText = Utils.getLiveScroll(liveData);
          liveEvents.setOnClickListener(viewEvents);
          liveEvents.setSelected(false);
          liveEvents.setText(scrollText);
          liveEvents.setFocusable(true);
          liveEvents.setFocusableInTouchMode(true);
          liveEvents.setHorizontallyScrolling(true);
          liveEvents.setSelected(true);
        }
      }
    }
  }

  View.OnClickListener viewEvents = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MainCore.sActivity.showEventsLayout();
    }
  };

  View.OnClickListener toDealCategories = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MainCore.sActivity.showCategoryLayout();
    }
  };

  /**
   * A non-null rc gives the display name, or the rc when the name is not valid. Otherwise a valid
   * main activity gives the side bar label for custom apps or the fixed "Products & Services"
   * text. All remaining cases return null.
   */
  @Override
  public String getTitle() {
    if (rcSet != null) {
      if (Utils.isValidString(displayName)) {
        return displayName;
      }
      else  {
        return rcSet;
      }
    } else {
      if (Utils.validMainActivity()) {
        if (ServerUtility.isCustomApp()) {
          return MainCore.sActivity.getSidebarSelectionLabel(AppState.PRODUCT_CATEGORIES);
        }
        return "Products & Services";
      }
    }

    return null;
  }

  /**
   * The subtitle is the provider's display name, or null when no provider is set.
   */
  @Override
  public String getSubTitle() {
    if (provider != null) {
      return provider.getDisplayName();
    }
    return null;
  }

  /**
   * Registers the count listener while the fragment is resumed. A pending fetch only resets the
   * text to loading without touching visibility; otherwise the error view is hidden. The network
   * check runs last and may replace either outcome.
   */
  @Override
  public void onResume() {
    super.onResume();
    ObjectDatabase objDb = ObjectTransporter.getObjectTransporter().objectDatabase;
    objDb.registerDataListener(mProductCategoryCountDataListener);

    if (countsFetchPending) {
      errorView.setText(R.string.loading);
    } else {
      errorView.setVisibility(View.GONE);
    }

    handleNetworkErrors();
  }

  /**
   * Unregistering here keeps callbacks from reaching the views while the fragment is paused. The
   * spinner, the error view and any loading background are also cleared.
   */
  @Override
  public void onPause() {
    super.onPause();
    ObjectDatabase objDb = ObjectTransporter.getObjectTransporter().objectDatabase;
    objDb.unregisterDataListener(mProductCategoryCountDataListener);
    spinner.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    if (ServerUtility.isProductCatInLandingPage() && ServerUtility.isLogoOnLoading() &&
            root != null)
      root.setBackground(null);
  }

  /**
   * Shows the no-network message only when the adapter is empty and there is no connection; a
   * filled grid is left as it is when offline.
   */
  public void handleNetworkErrors() {
    if (productCategoryAdapter.getItemCount() <= 0 &&
            !NetworkSettingsManager.connected(MainCore.sActivity)) {
      spinner.setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
      Log.d("updateData", "Network not connected, can't update data");
      errorView.setText(getText(R.string.no_network));
      if (ServerUtility.isProductCatInLandingPage() && ServerUtility.isLogoOnLoading() &&
              root != null)
        root.setBackground(null);
    }
  }

  /**
   * Shows the given text in the error view, which must already exist.
   */
  public void setErrorText(String text) {
    errorView.setVisibility(View.VISIBLE);
    errorView.setText(text);
  }

  /**
   * Called to handle back press at the navigation router level.
   *
   * @return true if the fragment has consumed this back press, false otherwise.
   */
  @Override
  public boolean onBackPressed() {
    // Every back press is reported as consumed.
    return true;
  }

  /**
   * Reacts only to list code 17. Both callbacks clear the pending flag, refresh the adapter and
   * remove the loading background.
   */
  class ProductCategoryCountDataListener extends ObjectDatabase.SimpleDataListener {

    @Override
    public void onNewListAvailable(int listCode) {
      // 17 is the product category counts list
      if (listCode != 17) {
        return;
      }
      // On success the spinner and error view are hidden. handleNetworkErrors can still bring the
      // no-network message back when the adapter stays empty and there is no connection.
      countsFetchPending = false;
      errorView.setVisibility(View.GONE);
      spinner.setVisibility(View.GONE);
      productCategoryAdapter.update(gridView);
      handleNetworkErrors();
      if (ServerUtility.isProductCatInLandingPage() && ServerUtility.isLogoOnLoading() &&
              root != null)
        root.setBackground(null);
    }

    @Override
    public void onOperationStopped(int listCode, int extra) {
      if (listCode != 17) {
        return;
      }
      countsFetchPending = false;

      productCategoryAdapter.update(gridView);

      // On a stop the error view is made visible with whatever text it already holds, such as the
      // loading text, unless handleNetworkErrors then replaces it with the no-network message.
      errorView.setVisibility(View.VISIBLE);
      spinner.setVisibility(View.GONE);
      if (ServerUtility.isProductCatInLandingPage() && ServerUtility.isLogoOnLoading() && root != null)
        root.setBackground(null);
      handleNetworkErrors();
    }
  }

  /**
   * The products-all, deals, nearby and stores listeners switch the main activity's drawer
   * selection; the products-all and deals listeners both select NEAR_BY_DEALS.
   */
  View.OnClickListener mOnProductsAllClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_DEALS);
    }
  };

  View.OnClickListener mOnProductsNearByClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_STORES);
    }
  };

  View.OnClickListener mOnProductsOnlineClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ONLINE_DEALS);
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

  View.OnClickListener mOnRaldavelAppClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
    }
  };


  /**
   * Flips the toggle, for example tag "1" becomes "2", with CAT_DOUBLE and the vertical icon. The
   * old adapter is cleared and refreshed, then replaced by a new one that carries the same rc,
   * provider and new column count. The divider is replaced, the new adapter is attached, and the
   * span count is updated before the final refresh.
   */
  View.OnClickListener onChangeGrid = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      ImageView gridChangeView = (ImageView) view;
      String tag = (String) gridChangeView.getTag();
      int gridType = CAT_SINGLE;
      if (Integer.parseInt(tag) == 1) {
        gridChangeView.setTag("2");
        gridType = CAT_DOUBLE;
        gridChangeView.setImageResource(R.drawable.ic_grid_vr);
      } else {
        view.setTag("1");
        gridType = CAT_SINGLE;
        gridChangeView.setImageResource(R.drawable.ic_grid_hr);
      }
      productCategoryAdapter.clear();
      productCategoryAdapter.update(gridView);
      // The field now points to the new adapter, so later listener updates, network checks and
      // isPageDataInitialized all see it.
      productCategoryAdapter = new ProductCategoryAdapter();
      productCategoryAdapter.setRc(rcSet);
      if (provider != null) productCategoryAdapter.setProvider(provider);
      gridType = Utils.getProductCategoryGridColumnCount(gridType);
      productCategoryAdapter.setColumnCount(gridType);
      if (dividerDecoration != null) {
        recyclerView.removeItemDecoration(dividerDecoration);
      }
      dividerDecoration = new SimpleDividerDecoration(gridType);
      recyclerView.addItemDecoration(dividerDecoration);

      recyclerView.setAdapter(productCategoryAdapter);
      ((GridLayoutManager) layoutManager).setSpanCount(gridType);

      productCategoryAdapter.update(gridView);
    }
  };

  /**
   * Sets the display state to product categories first, then selects the cart in the drawer.
   */
  View.OnClickListener showCart = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MainCore.sActivity.setAppDisplayState(AppState.PRODUCT_CATEGORIES);
      MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
    }
  };

}
