/*
 * Shows a single-column product list in a platform Fragment, reading either the general product
 * list (event 23) or one provider's store products (event 28), depending on whether a provider
 * uuid has been set. The setters should run before the view is built, because onCreateView and
 * onResume read providerUuid and rcSet to choose the data path. onResume registers a listener on
 * the shared object database and asks the product list manager to fetch, and the listener pushes
 * each arriving list into the adapter; onPause unregisters it. The root view is built once and
 * reused on later onCreateView calls, and the cart footer and live-events strip are refreshed at
 * several lifecycle points.
 */
package com.raldavel.grid;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.NetworkSettingsManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.util.List;

import garlerix.api.types.LiveData;
import garlerix.api.types.Provider;

import org.json.JSONArray;

public class ProductMinGridViewFragment extends Fragment
	implements FragmentInterface {
	/**
	 * A single-column GridLayoutManager, assigned in onCreateView.
	 */
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Created together with the fragment, so setRc and setProviderUuid can forward values to it
	 * before any view exists.
	 */
	protected ProductMinItemAdapter productItemAdapter = new ProductMinItemAdapter();
	/**
	 * Registered in onResume and unregistered in onPause, so list updates reach the adapter only
	 * while the fragment is resumed.
	 */
	private ProductsDataListener mProductsDataListener = new ProductsDataListener();
	/**
	 * Created by handleSlider on its first enabled call; later enabled calls update this instance.
	 */
	Slider slider = null;
	/**
	 * Created by handleGrouper on its first enabled call; later enabled calls update this
	 * instance.
	 */
	Grouper grouper = null;
    /**
     * Static reference, set each time a fresh root view is built in onCreateView, and handed to
     * the adapter as its view.
     */
    static ProductMinGridViewFragment mFragment;
    /**
     * Starts true. setProductsFetchStatus forces it true while a request is in progress and clears
     * it only when a non-empty list is cached. Every matching listener event or stopped operation
     * also clears it.
     */
    private boolean productsFetchPending = true;
	int transparentColor;
	int whiteColor;
	int blackColor;
    /**
     * A non-null value changes the title in getTitle; a valid value also hides the slider and the
     * grouper.
     */
    private String rcSet = null;
    private String displayName = null;
	/**
	 * When this holds a valid string, the load and fetch paths switch from the event 23 lists to
	 * the event 28 store lists for this uuid.
	 */
	private String providerUuid = null;
	/**
	 * Besides supplying the uuid in setProvider, read by getTitle, where its display name wins
	 * over every other title.
	 */
	public Provider provider;
	protected View spinner;
	protected RecyclerView recyclerView;
    protected TextView title;
    TextView storesView;
	TextView dealsView;
	TextView filtersView;
	TextView raldavelAppClickView;
	protected TextView errorView;
	protected View noNetworkView;
	protected View viewInfoView;
	protected View rootView;
	LinearLayout footerCart;
	ImageView footerCartGridImg;
	TextView footerCartGridCountValue;
	/**
	 * When this is false and the spinner is not visible, onCreateOptionsMenu removes the refresh
	 * action.
	 */
	protected boolean enableRefresh;
	TextView productsAll;
	TextView productsNearby;
	TextView productsOnline;

    /**
     * Forwards rc to the adapter before asking it to update its product database, so that update
     * already sees the new value.
     */
    public void setRc(String rc) {
        this.rcSet = rc;
        productItemAdapter.setRc(rcSet);
        productItemAdapter.updateProductDB();
    }

	public void setProviderUuid(String providerUuid) {
		this.providerUuid = providerUuid;
		productItemAdapter.setProviderUuid(providerUuid);
	}

	/**
	 * The provider must be non-null because its uuid is read at once; routing through
	 * setProviderUuid means the adapter receives the uuid too.
	 */
	public void setProvider(Provider provider) {
		this.provider = provider;
		setProviderUuid(provider.getUuid());
	}

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Looks up the footer views again on each call and sets their visibility. The footer is hidden
     * when carts are disabled overall, and also when a booking id is required, the cart is not
     * enabled for rcSet, no booking is still valid and no merchant is logged in. Otherwise it is
     * shown with a count. Each view is null-checked because findViewById can return null.
     */
    public void handleCart(View view) {
        // Lifecycle callbacks pass rootView, which is null until onCreateView has run.
        if (view == null) {
            return;
        }
        footerCart = (LinearLayout) view.findViewById(R.id.footer_cart_grid);
        footerCartGridCountValue = (TextView) view.findViewById(R.id.footer_cart_grid_count_value);
        footerCartGridImg = (ImageView) view.findViewById(R.id.footer_cart_grid_img);
        if (Utils.isCartEnabled()) {
            // Example: with the booking rule on, no cart for rcSet, no valid booking and no
            // merchant login, the footer is hidden even though carts are enabled overall.
            if (Utils.isEnabled(R.string.booking_id_must_for_cart) &&
                    !Utils.isCartEnabled(rcSet) && !MyBookingFragment.isStillValid()
                    && !MerchantFragment.isIsLoggedIn()) {
                if (footerCart != null) {
                    footerCart.setVisibility(View.GONE);
                }
            } else {
                if (footerCart != null) {
                    footerCart.setVisibility(View.VISIBLE);
                }
                if (footerCartGridImg != null) {
                    footerCartGridImg.setOnClickListener(showCart);
                }
                if (footerCartGridCountValue != null) {
                    // The product cart count takes precedence over the coupon cart count. If both
                    // are zero, the count text is cleared.
                    if (CartFragment.getCount() > 0) {
                        // With 3 products in the cart this shows (3), whatever the coupon count.
                        footerCartGridCountValue.setText("(" + CartFragment.getCount() + ")");
                    } else if (CouponCartFragment.getCount() > 0) {
                        footerCartGridCountValue.setText("(" + CouponCartFragment.getCount() + ")");
                    } else {
                        footerCartGridCountValue.setText("");
                    }
                }
            }
        } else {
            if (footerCart != null) {
                footerCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getArguments();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Refreshes the cart footer and events strip before state is saved; this fragment puts
        // nothing extra into the Bundle.
        handleCart(rootView);
		handleHorizontalScroll();
        super.onSaveInstanceState(outState);

    }

	/**
	 * Toggles the filter scroll, the info block and the events strip together; a view that
	 * findViewById does not find is skipped.
	 */
	public void showOrHideFooters(View view, boolean enable) {
		ScrollView footerListScroll = (ScrollView) view.findViewById(R.id.filter_layout_scroll);
		if (footerListScroll != null) {
			if (enable) {
				footerListScroll.setVisibility(View.VISIBLE);
			} else {
				footerListScroll.setVisibility(View.GONE);
			}
		}
		LinearLayout viewInfoLayout = (LinearLayout) view.findViewById(R.id.view_info);
		if (viewInfoLayout != null) {
			if (enable) {
				viewInfoLayout.setVisibility(View.VISIBLE);
			} else {
				viewInfoLayout.setVisibility(View.GONE);
			}
		}
		LinearLayout eventsScrollLayout = (LinearLayout) view.findViewById(R.id.events_scroll_layout);
		if (eventsScrollLayout != null) {
			if (enable) {
				eventsScrollLayout.setVisibility(View.VISIBLE);
			} else {
				eventsScrollLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the list already cached in the object database instead of fetching, and records which
	 * event is current. It uses event 23 without a provider uuid and store event 28 with one. The
	 * adapter is updated only when the JSON array is non-null, so a missing array leaves the
	 * previous items on screen.
	 */
	public void loadCategoryProductsAll() {
		if (!Utils.isValidString(providerUuid)) {
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			List products = objectTransporter.objectDatabase.getShowProducts(23, "resource");

			JSONArray jsonArray = objectTransporter.objectDatabase
					.getShowProductsJsonArray(23, "resource");
			// setCurEvent runs even when the array is null, so the current event can change while
			// the adapter keeps its old items.
			objectTransporter.objectDatabase.setCurEvent(23);
			if (jsonArray != null) {
				productItemAdapter.updateAdapter(products, jsonArray);
			}
		} else {
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			List products = objectTransporter.objectDatabase.getShowStoreProducts(28, "resource", providerUuid);
			JSONArray jsonArray = objectTransporter.objectDatabase
					.getShowStoreProductsJsonArray(28, "resource", providerUuid);
			objectTransporter.objectDatabase.setCurEvent(28);
			if (jsonArray != null) {
				productItemAdapter.updateAdapter(products, jsonArray);
			}
		}
	}

	/**
	 * Builds the view only once. Later calls return the kept rootView after detaching it from its
	 * old parent, because a view can have only one parent and the container will add it again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		boolean loaded = false;
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup)rootView.getParent()).removeView(rootView);
			}
			handleCart(rootView);
			handleHorizontalScroll();
			return rootView;
		}
        if (rootView != null && savedInstanceState != null) {
            handleCart(rootView);
			handleHorizontalScroll();
            return rootView;
        }
		// Each item's view tag carries the product uuid. Clicks with a non-String tag, or while
		// the main activity reference is null, are ignored.
		productItemAdapter.setItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainCore.sActivity != null) {
					Object obj = v.getTag();
					if ((obj instanceof String)) {
						String productUuid = (String)obj;
						MainCore.sActivity.replaceProductDetailFragment(productUuid);
					}
				}
			}
		});

		Activity currActivity = getActivity();
		transparentColor = ContextCompat.getColor(currActivity, android.R.color.transparent);
		whiteColor = ContextCompat.getColor(currActivity, android.R.color.white);
		blackColor = ContextCompat.getColor(currActivity, android.R.color.black);

		rootView = inflater.inflate(R.layout.product_min_grid, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

        title = (TextView) rootView.findViewById(com.paytm.pgsdk.R.id.title);
        title.setText("Products");

		// A span count of 1 gives a single column. The divider decoration is added only here, on
		// the first build, so reuse never stacks a second divider.
		mLayoutManager = new GridLayoutManager(getActivity(), 1);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(new SimpleDividerDecoration(1));
		recyclerView.setAdapter(productItemAdapter);
		errorView = (TextView) rootView.findViewById(R.id.recycler_error_view);
		noNetworkView = rootView.findViewById(R.id.no_network_view);

		spinner = rootView.findViewById(R.id.progress_bar);
		// With saved state the spinner starts hidden; on a fresh start it is shown until data or
		// an error hides it.
		if (savedInstanceState != null) {
			setSpinnerState(true);
		} else {
			setSpinnerState(false);
		}

        // The static reference and the adapter's view are both set before any adapter update
        // below.
        mFragment = this;
        productItemAdapter.setView(mFragment);
		handleFooter(rootView);
		// When a loading logo and a background image are both configured, the footers are hidden
		// and the grouper and slider are not touched here. Otherwise both are created or updated.
		if (ServerUtility.isLogoOnLoading() &&
				ServerUtility.isLoadBackgroundImageSet()) {
			showOrHideFooters(rootView, false);
		} else {
			handleGrouper(rootView, true);
			handleSlider(rootView, true);
		}
        // Reset to pending, then recomputed. The cache is read below only if no request is in
        // progress and a non-empty list is already stored.
        productsFetchPending = true;
        setProductsFetchStatus();
        if (!productsFetchPending) {
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			if (objectDatabase != null) {
				// Example: with no provider uuid and 12 cached products under event 23, the
				// adapter receives those 12 and loaded becomes true, so the fallback is skipped.
				if (!Utils.isValidString(providerUuid)) {
					List products = objectDatabase
							.getShowProducts(
									23,
									"resource");
					if (products != null && !products.isEmpty()) {
						JSONArray jsonArray = objectDatabase
								.getShowProductsJsonArray(
										23,
										"resource");
						productItemAdapter.updateAdapter(products, jsonArray);
						loaded = true;
					}
				} else {
					List products = objectDatabase
							.getShowStoreProducts(
									28,
									"resource", providerUuid);
					if (products != null && !products.isEmpty()) {
						JSONArray jsonArray = objectDatabase
								.getShowStoreProductsJsonArray(
										28,
										"resource", providerUuid);
						productItemAdapter.updateAdapter(products, jsonArray);
						loaded = true;
					}
				}
			}
			// Runs when the database reference was null or the list was empty, and retries through
			// loadCategoryProductsAll, which also sets the current event.
			if (!loaded) {
				loadCategoryProductsAll();
			}
		}
		return rootView;
    }

	/**
	 * Hides the slider when it is disabled, when the landing page has no slider, or when an rc is
	 * set. Otherwise it creates the slider on the first call and updates it afterwards. Unlike
	 * handleGrouper, it never makes the slider view visible itself.
	 */
	public void handleSlider(View rootView, boolean enable) {
		if (!enable || !ServerUtility.isSliderViewInLandingPage() ||
				Utils.isValidString(rcSet)) {
			RelativeLayout view = (RelativeLayout) rootView.findViewById(R.id.slider_view);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			return;
		}
		if (slider == null) {
			slider = new Slider();
			slider.create(rootView);
		} else {
			slider.update();
		}
	}

	/**
	 * Uses the same rule as handleSlider, plus a check that group icons exist. After creating or
	 * updating, it makes the grouper view visible again, because the early-return path may have
	 * hidden it.
	 */
	public void handleGrouper(View rootView, boolean enable) {
		if (!enable || !GroupItemAdapter.hasGroupIcons() ||
				!ServerUtility.isGrouperViewInLandingPage() || Utils.isValidString(rcSet)) {
			LinearLayout view = (LinearLayout) rootView.findViewById(R.id.grouper_view);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			return;
		}
		if (grouper == null) {
			grouper = new Grouper();
			grouper.create(rootView);
		} else {
			grouper.update();
		}
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.grouper_view);
		if (linearLayout != null) {
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The chat entry appears only in a custom app with chat enabled and a non-empty chat_phone
	 * string. The number rides on the view tag for the shared chat click listener in Utils.
	 */
	public void handleChat(View rootView) {
		if (!ServerUtility.isCustomApp() || !ServerUtility.isChatEnabled()) {
			TextView chatView = (TextView) rootView.findViewById(R.id.chat);
			if (chatView != null) {
				chatView.setVisibility(View.GONE);
			}
			return;
		}
		String chatMobile = getResources().getString(R.string.chat_phone);
		TextView chatView = (TextView) rootView.findViewById(R.id.chat);
		if (chatView != null) {
			if (!Utils.isValidString(chatMobile)) {
				chatView.setVisibility(View.GONE);
			} else {
				chatView.setTag(chatMobile);
				chatView.setVisibility(View.VISIBLE);
				chatView.setOnClickListener(Utils.mWhatsAppChat);
			}
		}
	}

	/**
	 * Wires the footer links. dealsView, storesView, raldavelAppClickView and viewInfoView are
	 * used without null checks, so the layout must contain them.
	 */
	void handleFooter(View view) {
        viewInfoView = view.findViewById(R.id.view_info);
        dealsView = (TextView)view.findViewById(R.id.offers);
        dealsView.setOnClickListener(mOnDealsClickListener);
        storesView = (TextView)view.findViewById(R.id.stores);
        // The label is the custom store word with an s added, so Store becomes Stores.
        storesView.setText(CustomUtils.customStore+"s");
        storesView.setOnClickListener(mOnStoresClickListener);
        if (Utils.isOnlineProject()) {
            storesView.setVisibility(View.GONE);
        } else {
            storesView.setVisibility(View.VISIBLE);
        }
        // The raldavel_link string must hold an integer, or parseInt throws. Only the value 1, and
        // only in a custom app, shows the link text; otherwise the view is hidden.
        Integer resourceId = Integer.parseInt(getResources().getString(R.string.raldavel_link));
        raldavelAppClickView = (TextView)view.findViewById(R.id.raldavel_app);
        if (ServerUtility.isCustomApp() && resourceId != null && resourceId == 1) {
            raldavelAppClickView.setText(Html.fromHtml("<a href='http://www.vendorsite.example'><b>Vendor</b></a>"), TextView.BufferType.SPANNABLE);
            raldavelAppClickView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            raldavelAppClickView.setVisibility(View.GONE);
        }
        filtersView = (TextView) view.findViewById(R.id.filter_id);
        if (filtersView != null) {
            filtersView.setVisibility(View.GONE);
        }
        viewInfoView.setVisibility(View.VISIBLE);
		handleChat(view);
		LinearLayout googleView;
		googleView = (LinearLayout) view.findViewById(R.id.view_info_raldavel);
		if (googleView != null) {
			googleView.setVisibility(View.GONE);
		}
    }

	/**
	 * The no-network text appears only when the adapter is empty and the device is offline, and in
	 * that case the spinner is hidden too. With even one item shown, being offline changes nothing
	 * here.
	 */
	public void handleNetworkErrors() {
		if (productItemAdapter.getItemCount() <= 0
				&& !NetworkSettingsManager.connected(MainCore.sActivity)) {
			spinner.setVisibility(View.GONE);
			// Only Display Network not Connected as error if no data has been
			// loaded yet to display
			if (null != errorView) {
				errorView.setVisibility(View.VISIBLE);
				Log.d("updateData",
						"Network not connected, can't update data");
				errorView.setText(getText(R.string.no_network));
			}
		}
	}

	/**
	 * The flag means dismiss, so true hides the spinner and false shows it.
	 */
	public void setSpinnerState(boolean dismiss) {
		if (null != spinner) {
			if (dismiss) {
				spinner.setVisibility(View.GONE);
			} else {
				spinner.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs after onCreateView, so rootView is set when the footer and strip are refreshed.
	 * Enabling the options menu here leads to onCreateOptionsMenu.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        handleCart(rootView);
		handleHorizontalScroll();
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MainCore activity = (MainCore) getActivity();
		// While the side bar is open, this fragment inflates no menu.
		if (null != activity) {
			if (activity.isSideBarOpen())
				return;
		}
		inflater.inflate(R.menu.menu_main, menu);
		// The refresh action stays while the spinner is visible, even when refresh is disabled.
		if (!enableRefresh && spinner.getVisibility() != View.VISIBLE) {
			menu.removeItem(R.id.action_refresh);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		MainCore activity = (MainCore) getActivity();
		// Search hides the spinner and may show the offline error, then opens the search layout
		// after a 100 ms delay posted on rootView.
		if (id == R.id.action_search) {
			if (null != activity) {
				// Disable refresh progress bar before search
				disableRefreshProgress();
				// Open Search Card
				rootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						MainCore.sActivity.showSearchLayout();
					}
				}, 100);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Because the spinner is hidden first, an empty list on an offline device ends up showing only
	 * the error text.
	 */
	public void disableRefreshProgress() {
		setSpinnerState(true);
		handleNetworkErrors();
	}

	/**
	 * Registers the listener before the fetch calls below, so events those calls raise reach the
	 * adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();

		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		objectTransporter.objectDatabase.registerDataListener(mProductsDataListener);

		/*
		 * Fetch all product only if thisi is not a custom app or if this is custom app and
		 * products in landing page are not configured for this custom app.
		 */
		if (!ServerUtility.isCustomApp() ||
				(ServerUtility.isCustomApp() && !ServerUtility.isProductsInLandingPage())) {
			// Both branches start the same fetch. They differ only in the loading text, which is
			// shown while products are still pending and hidden once a list is cached.
			setProductsFetchStatus();
			if (productsFetchPending) {
				if (errorView != null) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setText(R.string.loading);
				}
				if (!Utils.isValidString(providerUuid)) {
					objectTransporter.productListManager.showProductsAll();
				} else {
					objectTransporter.productListManager.showStoreProductsAll(providerUuid);
				}
			} else {
				// Products have already been fetched, no need to display the error
				// view.
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
				if (!Utils.isValidString(providerUuid)) {
					objectTransporter.productListManager.showProductsAll();
				} else {
					objectTransporter.productListManager.showStoreProductsAll(providerUuid);
				}

			}
		}
		// Runs last, so on an offline device with an empty list the no-network text replaces the
		// loading text.
		handleNetworkErrors();
	}

	/**
	 * Fills the scrolling live-events strip in custom apps; outside custom apps the strip and its
	 * text are hidden. rootView must be non-null because it is read at once.
	 */
	public void handleHorizontalScroll() {
		View view = rootView;
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.events_scroll_layout);
		if (linearLayout != null && !ServerUtility.isCustomApp()) {
			linearLayout.setVisibility(View.GONE);
			return;
		}
		TextView eventScrollView = (TextView) view.findViewById(R.id.events_scroll_id);
		if (eventScrollView != null) {
			if (!ServerUtility.isCustomApp()) {
				eventScrollView.setVisibility(View.GONE);
				return;
			}
			// On a TextView with marquee ellipsizing, selection starts the scroll. Further down it
			// is switched off and on again after new text is set, so scrolling restarts with that
			// text.
			eventScrollView.setSelected(true);
		} else {
			return;
		}

		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		if (objectTransporter != null) {
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			LiveData liveData = objectDatabase.getLiveData();
			// With no live data the whole strip is hidden, not just its text.
			if (liveData == null) {
				eventScrollView.setVisibility(View.GONE);
				linearLayout = (LinearLayout) view.findViewById(R.id.events_scroll_layout);
				if (linearLayout != null) {
					linearLayout.setVisibility(View.GONE);
				}
			} else {
				eventScrollView.setVisibility(View.VISIBLE);
				String mSelectedLivesEvents = Utils.getLiveScroll(liveData);
				eventScrollView.setOnClickListener(viewEvents);
				eventScrollView.setSelected(false);
				eventScrollView.setText(mSelectedLivesEvents);
        		eventScrollView.setFocusable(true);
        		eventScrollView.setFocusableInTouchMode(true);
        		eventScrollView.setHorizontallyScrolling(true);
        		eventScrollView.setSelected(true);
			}
		}
	}

	/**
	 * Undoes the registration made in onResume, so list events that arrive while paused leave the
	 * adapter unchanged. The spinner and error view are hidden so a resume does not show stale
	 * indicators.
	 */
	@Override
	public void onPause() {
		super.onPause();
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		objectTransporter.objectDatabase.unregisterDataListener(mProductsDataListener);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	/*
	 * Set status for products meta information fetch from the server for the corresponding
	 * app views.
	 * Updates the field productsFetchPending to reflect the current state of the fetch
	 */
    public void setProductsFetchStatus() {
		// An in-progress request forces pending to true and returns early. Otherwise pending
		// becomes false only if a non-empty list is cached; an empty or null list leaves the
		// earlier value.
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		ObjectDatabase objectDatabase = objectTransporter.objectDatabase;

		if (!Utils.isValidString(providerUuid)) {
			if (objectDatabase.getShowProductsDbObject(23).isReqInProgress()) {
				productsFetchPending = true;
				return;
			}
			List products =
					objectDatabase.getShowProducts(
							23, "resource");
			JSONArray jsonArray =
					objectDatabase.getShowProductsJsonArray(
							23, "resource");
			// Example: right after onCreateView's reset, a cached list of 0 items keeps pending
			// true, so onCreateView skips the cache read.
			if (products != null && products.size() > 0) {
				productsFetchPending = false;
			}
		} else {
			if (objectDatabase.getShowStoreProductsDbObject(28, providerUuid).isReqInProgress()) {
				productsFetchPending = true;
				return;
			}
			List products =
					objectDatabase.getShowStoreProducts(
							28, "resource", providerUuid);
			JSONArray jsonArray =
					objectDatabase.getShowStoreProductsJsonArray(
							28,"resource", providerUuid);
			if (products != null && products.size() > 0) {
				productsFetchPending = false;
			}
		}
	}

	/**
	 * Priority order: the provider's display name, then, for a non-null rc, a valid display name
	 * or the rc itself, then the fixed text Products.
	 */
	@Override
	public String getTitle() {
		if (provider != null) {
			return provider.getDisplayName();
		}
        if (rcSet != null) {
            if (Utils.isValidString(displayName)) {
                return displayName;
            }
            return rcSet;
        }
		return "Products";
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	/**
	 * Returns true unconditionally.
	 */
	@Override
	public boolean onBackPressed() {
		return true;
	}

    /**
     * Each callback acts only on its own event code and returns at once for any other. On a match
     * it clears pending, hides the error view, reloads the matching cached list from the object
     * database into the adapter, then checks the network error again.
     */
    class ProductsDataListener extends ObjectDatabase.SimpleDataListener {
		@Override
		public void onNewProductsListAvailable(int event) {
			// Handled whatever providerUuid holds, so an event 23 list replaces whatever the
			// adapter currently shows.
			if (event != 23) {
				return;
			}
			productsFetchPending = false;
			if (null != errorView) {
				errorView.setVisibility(View.GONE);
			}
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			List products =
					objectDatabase.getShowProducts(event, "resource");
			JSONArray jsonArray =
					objectDatabase.getShowProductsJsonArray(event, "resource");
			productItemAdapter.updateAdapter(products, jsonArray);
			handleNetworkErrors();
		}

		@Override
		public void onNewProductsListAvailable(int event, String uuid) {
			// Reads the event 18 list stored for the given uuid.
			if (event != 18) {
				return;
			}
			productsFetchPending = false;
			if (null != errorView) {
				errorView.setVisibility(View.GONE);
			}
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			List products =
					objectDatabase.getShowProducts(event, "resource", uuid);
			JSONArray jsonArray =
					objectDatabase.getShowProductsJsonArray(event, "resource", uuid);
			productItemAdapter.updateAdapter(products, jsonArray);
			handleNetworkErrors();
		}

        @Override
        public void onNewStoreProductsListAvailable(int event, String storeUuid, String categoryUuid) {
            // Both the store uuid and the category uuid select the list read from the database.
            if (event != 27) {
                return;
            }
            productsFetchPending = false;
            if (null != errorView) {
                errorView.setVisibility(View.GONE);
            }
            ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
            ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
            List products =
                    objectDatabase.getShowStoreProducts(event, "resource", storeUuid, categoryUuid);
            JSONArray jsonArray =
                    objectDatabase.getShowStoreProductsJsonArray(event, "resource", storeUuid, categoryUuid);
            productItemAdapter.updateAdapter(products, jsonArray);
            handleNetworkErrors();
        }

		@Override
		public void onNewStoreProductsListAvailable(int event, String uuid) {
			if (event != 28) {
				return;
			}
			productsFetchPending = false;
			if (null != errorView) {
				errorView.setVisibility(View.GONE);
			}
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
			List products =
					objectDatabase.getShowStoreProducts(event, "resource", uuid);
			JSONArray jsonArray =
					objectDatabase.getShowStoreProductsJsonArray(event, "resource", uuid);
			productItemAdapter.updateAdapter(products, jsonArray);
			handleNetworkErrors();
		}

		/**
		 * For any of the four product events, a stopped operation empties the adapter with a null
		 * list and an empty array, shows the error view with its current text and hides the
		 * spinner.
		 */
		@Override
		public void onOperationStopped(int event, int reason) {
			if (event != 18 &&
					event != 23 &&
					event != 27 &&
					event != 28) {
				return;
			}
			productsFetchPending = false;
			productItemAdapter.updateAdapter(null, new JSONArray());
			if (null != errorView) {
				errorView.setVisibility(View.VISIBLE);
			}
			if (null != spinner) {
				spinner.setVisibility(View.GONE);
			}
			handleNetworkErrors();
		}
	}

	/**
	 * The listeners below reach the main activity through its static reference, which must be set
	 * when a click happens.
	 */
	View.OnClickListener showCart = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainCore.sActivity.showCartLayout();
		}
	};

	View.OnClickListener mOnDealsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_DEALS);
		}
	};

	View.OnClickListener mOnStoresClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NEAR_BY_STORES);
		}
	};

	View.OnClickListener mOnRaldavelAppClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Attached to the live-events strip in handleHorizontalScroll.
	 */
	View.OnClickListener viewEvents = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainCore.sActivity.onNavigationDrawerItemSelected(AppState.EVENTS);
		}
	};

}
