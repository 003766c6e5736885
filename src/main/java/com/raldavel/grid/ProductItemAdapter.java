/*
 * Feeds a RecyclerView of Deal cards from deals that may still be partly held as a raw JSONArray.
 * updateAdapter stores the parsed list and the array, then parseAll may start an AsyncParse task
 * that refills productList in chunks of four, calling parseUpdate after each chunk and parseEnd at
 * the end. parseMore and loadMore instead parse or reveal further pages on the calling thread.
 * setActiveList narrows showList into activeList by view mode and class set and drops sold-out or
 * inactive deals; activeList is what the adapter counts and binds. setView must be called before
 * the parse, mode and spinner methods, since they call into the grid fragment without a null
 * check.
 */
package com.raldavel.grid;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.cart.BookingRequestFragment;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectUtility;
import com.raldavel.detail.DealDataManager;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.httpconn.JsonSerializer;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Deal;
import garlerix.api.types.DealExclusiveInfo;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountType;
import garlerix.api.types.FilterList;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.ResourceVariations;
import garlerix.api.types.ValueType;

import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;

public class ProductItemAdapter extends RecyclerView.Adapter<ProductItemAdapter.ViewHolder> {

	/**
	 * Set only by setHorizontal. When true, onBindViewHolder forces every card to a fixed width
	 * and its image to a 16:9 box.
	 */
	private boolean isHorizontal;

	/**
	 * Card click handler. onBindViewHolder tags each card with its deal's UUID string, and this
	 * reads the tag back to open that deal's detail screen. A tag that is not a String, or no
	 * activity, makes the click do nothing.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (MainCore.sActivity != null) {
				if (view.getTag() instanceof String) {
					MainCore.sActivity.showProductDetailFragment((String)view.getTag());
				}
			}
		}
	};

	// Product Item Adapter
	private List<Deal> productList = null;
	/**
	 * Raw server array, of which productList holds the parsed prefix, so productList.size() <
	 * jArray.length() means entries remain. parseEnd nulls it, and so does parseMore after a parse
	 * failure. After that, getTotalCount reports productList.size() and the parse and paging
	 * methods return early.
	 */
	private JSONArray jArray = null;
	/**
	 * The part of productList that the view modes filter. loadMore grows it in pageSize steps, and
	 * parseMore replaces it with all of productList.
	 */
	private List<Deal> showList = null;
	/**
	 * What the RecyclerView shows and getItemCount counts. setActiveList builds it from showList.
	 * setActiveList(List), showProducts, hideProducts and parseUpdate set it directly.
	 */
	private List<Deal> activeList = null;
	private List<Deal> rcList = null;
	/**
	 * Class key chosen by setRcCat. When non-null in the two all-products modes, only the group
	 * with this key from Utils.groupByClass is shown. ViewHolder also reads it once, when each
	 * holder is created.
	 */
	private String rcSet = null;
	/**
	 * -1 means the dimension has not been read yet. The first horizontal bind caches
	 * deal_object_size here, and later binds reuse it.
	 */
	private int itemWidth = -1;
	/**
	 * Count of pages revealed so far. setProductViewMode resets it to 1, and loadMore and
	 * parseMore increase it.
	 */
	private int curIndex = 1;
	private int pageSize = 50;
	/**
	 * Read only in onCreateViewHolder, so setColumnCount affects only holders inflated after the
	 * call. Already bound cards keep their layout.
	 */
	private int mCoumnCount = 2;
	private ProductGridViewFragment gridView = null;
	/**
	 * Zero makes parseMore parse every remaining array entry in one call. Any other value makes it
	 * ask for a small batch of 2 entries in custom apps or 8 otherwise. setProductViewMode sets it
	 * to 0.
	 */
	int parseSize = 2;
	/**
	 * Progress marker for the background parse. It is -1 before any task, 1 after parseStart, 2
	 * after each chunk and 0 after parseEnd.
	 */
	int parseState = -1;

	/**
	 * setActiveList handles ALL and STORE_ALL alike, both showing showList, and handles NEAR_BY
	 * and ONLINE by the deal's isOnline flag. FILTER and STORE leave the current activeList to be
	 * only re-sorted and re-filtered.
	 */
	public static enum ViewMode {
		PRODUCTS_ALL,
		PRODUCTS_NEAR_BY,
		PRODUCTS_ONLINE,
		PRODUCTS_FILTER,
		PRODUCTS_STORE_ALL,
		PRODUCTS_STORE
	};

	/**
	 * Passing null removes the class restriction. The active list is rebuilt at once and the whole
	 * grid is redrawn. Cart button visibility that ViewHolder derived from rcSet is not recomputed
	 * for holders that already exist.
	 */
	public void setRcCat(String cat) {
		rcSet = cat;
		setActiveList();
		notifyDataSetChanged();
	}

	public ViewMode mViewMode = ViewMode.PRODUCTS_ALL;
	private String providerUuid = null;
	/**
	 * Written from outside; not read here.
	 */
	public ArrayList<String> filters = null;
	/**
	 * When true, the background parse shows the grid spinner and shows the filter UI at the end.
	 * When false, the filter layout is hidden at each stage, and parseUpdate puts every parsed
	 * chunk on screen at once.
	 */
	public boolean isFilters = false;

	/**
	 * Looks up each card's views once, at inflation. Views absent from the chosen layout come back
	 * null. image, text, basePrice, salePrice, exlusive, new_info, product_offer and
	 * product_price_root are used in onBindViewHolder without a null check, so both product
	 * layouts need them.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public SmartImageView image;
		public TextView text;
		public TextView buss_name_label;
		public TextView buss_area_label;;
		public TextView basePrice;
		public TextView salePrice;
		public TextView exlusive;
		public TextView expiry;
		public TextView new_info;
		public TextView global_discount_offer;
		public TextView description;
		public TextView to_cart;
		public TextView to_cart_offer;
		public LinearLayout product_price_root;
		public LinearLayout product_single_layout;
		public TextView product_offer;
		public LinearLayout product_offer_layout;

		public ViewHolder(View v) {
			super(v);
			root = v;
			image = (SmartImageView) v.findViewById(R.id.grid_item_image);
			text = (TextView) v.findViewById(R.id.product_name_label);
			buss_name_label = (TextView) v.findViewById(R.id.buss_name_label);
			buss_area_label = (TextView) v.findViewById(R.id.buss_area_label);
			this.basePrice = (TextView) v.findViewById(R.id.base_price_value);
			this.salePrice = (TextView) v.findViewById(R.id.sale_price_value);
			this.exlusive = (TextView) v.findViewById(R.id.deal_exclusive);
			this.expiry = (TextView) v.findViewById(R.id.deal_expired);
			this.new_info = (TextView) v.findViewById(R.id.deal_new_info);
			this.global_discount_offer = (TextView) v.findViewById(R.id.global_discount_offer);
			this.description = (TextView) v.findViewById(R.id.product_description_label);
			this.to_cart = (TextView) v.findViewById(R.id.to_cart);

			// The cart_btn_img_set flag replaces the button background with cart_btn_image. It
			// reads resources through MainCore.sActivity, so that activity must already be set
			// when holders are created.
			if (Utils.isEnabled(R.string.cart_btn_img_set) && this.to_cart != null) {
				Drawable drawable = MainCore.sActivity.getResources().getDrawable(R.drawable.cart_btn_image);
				this.to_cart.setBackground(drawable);
			}

			this.to_cart_offer = (TextView) v.findViewById(R.id.to_cart_offer);

			// Both cart buttons stay visible only in a custom app with the cart enabled. Even then
			// they are hidden when a class set is chosen, a booking ID is required for the cart,
			// that class has no cart, and there is neither a valid booking nor a merchant login.
			// onBindViewHolder makes to_cart visible again on every bind, so this mostly governs
			// to_cart_offer.
			if (ServerUtility.isCustomApp()) {
				if (Utils.isCartEnabled()) {
					if (Utils.isCartEnabled()
							&& Utils.isValidString(rcSet)
							&& Utils.isEnabled(R.string.booking_id_must_for_cart)
							&& (!Utils.isCartEnabled(rcSet))
							&& (!MyBookingFragment.isStillValid())
							&& (!MerchantFragment.isIsLoggedIn())) {

						if (this.to_cart_offer != null) {
							this.to_cart_offer.setVisibility(View.GONE);
						}

						if (this.to_cart != null) {
							this.to_cart.setVisibility(View.GONE);
						}
					}
				} else {
					if (this.to_cart_offer != null) {
						this.to_cart_offer.setVisibility(View.GONE);
					}
					if (this.to_cart != null) {
						this.to_cart.setVisibility(View.GONE);
					}
				}
			} else {
				if (this.to_cart_offer != null) {
					this.to_cart_offer.setVisibility(View.GONE);
				}
				if (this.to_cart != null) {
					this.to_cart.setVisibility(View.GONE);
				}
			}

			this.product_price_root = (LinearLayout) v.findViewById(R.id.product_price_root_single);
			this.product_single_layout = (LinearLayout) v.findViewById(R.id.product_single_layout);
			this.product_offer = (TextView) v.findViewById(R.id.product_offer);
			this.product_offer_layout = (LinearLayout) v.findViewById(R.id.product_offer_layout);
		}
	}

	/**
	 * A valid UUID switches updateProductDB to the store-products call keyed by that provider. An
	 * invalid or null one keeps the general products call.
	 */
	public void setProviderUuid(String uuid) {
		this.providerUuid = uuid;
	}

	/**
	 * Called from AsyncParse.onPreExecute on the UI thread, before any chunk is parsed.
	 */
	public void parseStart() {
		parseState = 1;

		if (isFilters) {
			gridView.spinner.setVisibility(View.VISIBLE);
		} else {
			gridView.hideFilterLayoutScroll(gridView.rootView);
		}
	}

	/**
	 * Writes all of productList to the local object database after each parsed chunk and again at
	 * the end. The branch chooses between the general and the store-specific call and between two
	 * argument sets. The choice depends on whether a provider UUID is set and whether the custom
	 * app shows products on its landing page.
	 */
	public void updateProductDB() {
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();

		if (!Utils.isValidString(providerUuid)) {
			if (ServerUtility.isCustomApp() && ServerUtility.isProductsInLandingPage()) {
				objectTransporter.objectDatabase.setShowProductsDbObject(null, "resource", 23, null, productList);
			} else {
				objectTransporter.objectDatabase.setShowProductsDbObject(null, "resource", 18, "", productList);
			}
		} else {
			if (ServerUtility.isCustomApp() && ServerUtility.isProductsInLandingPage()) {
				objectTransporter.objectDatabase.setShowStoreProductsDbObject(null, "resource", 28, providerUuid, null, productList);
			} else {
				objectTransporter.objectDatabase.setShowStoreProductsDbObject(null, "resource", 18, providerUuid, "", productList);
			}
		}
	}

	/**
	 * Clearing jArray before saving marks parsing as finished for getTotalCount, parseMore,
	 * loadMore and parseAll. Clearing asyncParse at the end lets a later parseAll start a new
	 * task.
	 */
	public void parseEnd() {
		parseState = 0;
		jArray = null;
		updateProductDB();

		if (isFilters) {
			gridView.spinner.setVisibility(View.GONE);
			gridView.showFiltersUI();
		} else {
			gridView.hideFilterLayoutScroll(gridView.rootView);
		}

		asyncParse = null;
	}

	/**
	 * Runs on the UI thread after each chunk. Without filters, activeList becomes the productList
	 * object itself, so it is unfiltered and grows as later chunks arrive. With filters the screen
	 * is left alone until parsing ends.
	 */
	public void parseUpdate() {
		parseState = 2;
		updateProductDB();

		if (isFilters) {
			gridView.spinner.setVisibility(View.VISIBLE);
		} else {
			gridView.hideFilterLayoutScroll(gridView.rootView);
			activeList = productList;
			gridView.parseUpdate();
		}
	}

	/**
	 * Resets paging and sets parseSize to 0. If the array is only partly parsed, parseMore
	 * therefore parses every remaining entry on the calling thread before the new mode is shown.
	 * Otherwise showList is widened to all of productList when it held a shorter page, and the
	 * mode filter is reapplied. Both paths ask the grid to show its no-products state when nothing
	 * is left.
	 */
	public synchronized void setProductViewMode(ViewMode state) {
		mViewMode = state;
		curIndex = 1;
		parseSize = 0;
		gridView.hideErrorView();

		if (jArray != null && productList != null && jArray != null && productList.size() < jArray.length()) {
			gridView.spinner.setVisibility(View.VISIBLE);

			parseMore(true);
			gridView.spinner.setVisibility(View.GONE);

			if (activeList == null || activeList.size() <= 0) {
				gridView.handleNoProducts();
			}
		} else {
			if (productList != null && showList != null && showList.size() < productList.size()) {
				showList = new ArrayList<Deal>(productList);
			}
			setActiveList();
			notifyDataSetChanged();

			if (activeList == null || activeList.size() <= 0) {
				gridView.handleNoProducts();
			}
		}
	}

	/**
	 * Groups deals by filter value, not by filter name. Entries missing a name or a value are
	 * skipped, and a deal is appended once per matching entry. Example: a deal A with entries
	 * size=Large and fit=Large yields {Large: [A, A]}. productList must be non-null, or the loop
	 * throws.
	 */
	public synchronized HashMap<String, ArrayList<Deal>> getFilters() {
		HashMap<String, ArrayList<Deal>> map = new HashMap<String, ArrayList<Deal>>();

		for (Deal deal : productList) {
			FilterList list = deal.getFilters();
			if (list != null) {
				List<FilterList.Filter> filters = list.getFilter();
				if (filters != null && filters.size() > 0) {
					for (FilterList.Filter filter : filters) {
						if (filter.getValue() == null || filter.getName() == null) {
							continue;
						}
						ArrayList<Deal> filterList = map.get(filter.getValue());

						if (filterList == null) {
							filterList = new ArrayList<Deal>();
							filterList.add(deal);
						} else {
							filterList.add(deal);
						}
						map.put(filter.getValue(), filterList);
					}
				}
			}
		}

		return map;
	}

	/**
	 * Maps each filter name to its distinct values in first-seen order. Values are compared with
	 * compareTo, so matching is case-sensitive. Example: entries size=M, size=L, size=M, size=m
	 * across deals give {size: [M, L, m]}.
	 */
	public synchronized HashMap<String, ArrayList<String>> getFilterNameMap() {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();

		for (Deal deal : productList) {
			FilterList list = deal.getFilters();
			if (list != null) {
				List<FilterList.Filter> filters = list.getFilter();
				if (filters != null && filters.size() > 0) {
					for (FilterList.Filter filter : filters) {
						if (filter.getValue() == null || filter.getName() == null) {
							continue;
						}
						ArrayList<String> filterList = map.get(filter.getName());

						if (filterList != null) {
							boolean flag = false;
							for (String v : filterList) {
								int rv = filter.getValue().compareTo(v);
								if (rv == 0) {
									flag = true;
									break;
								}
							}
							if (flag == false) {
								filterList.add(filter.getValue());
							}
						} else {
							filterList = new ArrayList<String>();
							filterList.add(filter.getValue());
						}
						map.put(filter.getName(), filterList);
					}
				}
			}
		}

		return map;
	}

	public void filterProducts() {}

	/**
	 * Replaces only activeList with an empty list. productList and showList keep their data, so
	 * showProducts or setActiveList can bring the cards back.
	 */
	public void hideProducts() {
		activeList = new ArrayList<Deal>();
		notifyDataSetChanged();
	}

	/**
	 * Shows productList itself, bypassing the view mode, the class set and the sold-out filter.
	 * Later changes to productList show up in the grid after the next notify.
	 */
	public void showProducts() {
		activeList = productList;
		notifyDataSetChanged();
	}

	public void setColumnCount(int count) { mCoumnCount = count; }

	public ViewMode getProductViewMode() {
		return mViewMode;
	}

	@Override
	public ProductItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int resource = R.layout.product_object;

		if (mCoumnCount == 1) {
			resource = R.layout.product_object_single;
		}

		View v = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);

		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	/**
	 * Returns the first location's provider area, with " & Other Locations" appended when the deal
	 * has more than one point. Example: two points whose first area is "Area1" give "Area1 & Other
	 * Locations". With no deal, no locations or no points it returns the empty string.
	 */
	public String getAreaInfo(Deal deal) {

		String areaInfo = "";

		if (deal != null && deal.getLocations() != null) {

			List<GeoPoint> points = deal.getLocations().getGeoPoints();
			if (points != null && points.size() > 0) {
				if (points.size() == 1) {
					areaInfo = points.get(0).getProviderArea();
				} else {
					areaInfo = points.get(0).getProviderArea() + " & Other Locations";
				}
			}
		}

		return areaInfo;
	}

	/**
	 * A logged-in merchant always gets false. For anyone else the price is hidden only when the
	 * resource price's hidePrice is exactly 1, and a null anywhere on that path gives false.
	 */
	public boolean isProductPriceHidden(Deal deal) {

		if (MerchantFragment.isIsLoggedIn()) {
			return false;
		}

		if ((deal.getResourceData() != null)
				&& (deal.getResourceData().getResourcePrice() != null)
				&& ((deal.getResourceData().getResourcePrice().getHidePrice() != null)
				&& (deal.getResourceData().getResourcePrice().getHidePrice() == 1))) {
			return true;
		}
		return false;
	}

	@Override
	public synchronized void onBindViewHolder(ViewHolder holder, int position) {
		Deal deal = null;

		// A position past the end of activeList, which can happen if the list shrinks before the
		// grid redraws, only clears the image, name and price texts. The rest of the recycled card
		// is left as it was.
		if (activeList != null && activeList.size() > position) {
			deal = activeList.get(position);
		}

		if (deal == null) {
			holder.image.setImageDrawable(null);
			holder.text.setText(null);
			holder.basePrice.setText(null);
			holder.salePrice.setText(null);
			return;
		}

		holder.itemView.setVisibility(View.VISIBLE);
		// itemClickListener reads this UUID back. The listener is reattached on each bind, so a
		// replacement from setItemClickListener reaches a card the next time it is bound.
		holder.itemView.setTag(deal.getUuid());
		holder.itemView.setOnClickListener(itemClickListener);

		TextView to_cart_offer = holder.to_cart_offer;

		if (holder.to_cart != null) {
			// Both action buttons carry the Deal object itself as their tag. Every action listener
			// below casts the tag back to Deal.
			holder.to_cart.setTag(deal);
			holder.to_cart.setOnClickListener(toCart);
		}

		if (to_cart_offer != null) {
			to_cart_offer.setTag(deal);
			to_cart_offer.setOnClickListener(toCart);
		}

		/* Setting to Cart Action */
		if (holder.to_cart != null) {
			// First pass over the action button. Its label and listener come from the first cart
			// option that matches, checked in this order: enquiry, rental, buy with a fixed price,
			// reservation, booking, appointment, and finally coupon or service request.
			holder.to_cart.setVisibility(View.VISIBLE);
			DealDataManager dealManager = new DealDataManager(deal);
			TextView to_cart = holder.to_cart;

			if (Utils.isCartOptionEnquiry(dealManager.getDeal())) {
				to_cart.setText("Enquire");
				to_cart.setOnClickListener(toEnquiryRequest);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toEnquiryRequest);
				}
			} else

			if (Utils.isCartOptionRental(dealManager.getDeal())) {
				to_cart.setText("Rent");
				to_cart.setOnClickListener(toCart);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toRentalRequest);
				}

				// In a custom app "Rent" adds to the cart while the offer button opens the rental
				// form. In other apps both buttons open the rental form.
				if (!ServerUtility.isCustomApp()) {
					to_cart.setText("Rental Request");
					to_cart.setOnClickListener(toRentalRequest);
				}
			} else

			if (Utils.isCartOptionBuy(dealManager.getDeal()) && Utils.isDealHasFixedPrice(dealManager.getDeal())) {
				to_cart.setText("Buy Now");
				to_cart.setOnClickListener(toCart);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toCart);
				}

				// A deal already in the cart is relabelled "In Cart", and both buttons then open
				// the cart instead of adding it again.
				if (CartFragment.hasItem(dealManager.getUuid())) {
					to_cart.setText("In Cart");
					to_cart.setOnClickListener(Utils.showCart);

					if (to_cart_offer != null) {
						to_cart_offer.setOnClickListener(Utils.showCart);
					}
				}
			} else

			if (Utils.isCartOptionReservation(dealManager.getDeal())) {
				to_cart.setText("Reserve");
				to_cart.setOnClickListener(toReservationRequest);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toReservationRequest);
				}
			} else

			if (Utils.isCartOptionBooking(dealManager.getDeal()) && Utils.hasServiceRequestParameters(dealManager.getDeal())) {
				to_cart.setText("Booking Request");
				to_cart.setOnClickListener(toBookingRequest);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toBookingRequest);
				}
			} else

			if (Utils.isCartOptionAppointment(dealManager.getDeal()) && Utils.hasServiceRequestParameters(dealManager.getDeal())) {
				to_cart.setText("Appointment");
				to_cart.setOnClickListener(toAppointmentRequest);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toAppointmentRequest);
				}
			} else

			if ((! dealManager.isProductPriceHidden() && ! Utils.isCartOptionServiceRequest(dealManager.getDeal()))
					|| ! Utils.hasServiceRequestParameters(dealManager.getDeal())) {
				// Reached when the price is shown and the deal is not a service request, or when
				// it has no service request parameters at all. A default deal here keeps the label
				// and the toCart listener that the button already had.
				if (! Utils.isDefaultDeal(deal)) {
					to_cart.setText("Get Coupon");
					to_cart.setOnClickListener(toCoupon);
				}
			} else {
				to_cart.setText("Request Service");
				to_cart.setOnClickListener(toServiceRequest);

				if (to_cart_offer != null) {
					to_cart_offer.setOnClickListener(toServiceRequest);
				}
			}

			// Check SoldOut
			if (dealManager.isSoldOut()) {
				// Sold out wins over expired or inactive, and either one replaces the label chosen
				// above and removes the click listener.
				if (to_cart != null) {
					to_cart.setText("SOLD OUT");
					to_cart.setOnClickListener(null);
				}
			} else {
				if (dealManager.isExpired() || (! dealManager.isActive())) {
					if (to_cart != null) {
						to_cart.setText("EXPIRED");
						to_cart.setOnClickListener(null);
					}
				}
			}
		}

		// The business name and area appear only outside custom apps. The area carries the nearest
		// distance in parentheses. Example: if getAreaInfo gives "Area1" and distToString gives
		// "2.3 km", the label reads "Area1 (2.3 km)".
		if (! ServerUtility.isCustomApp()) {
			if (holder.buss_name_label != null) {
				holder.buss_name_label.setText(deal.getBusinessName());

				if (Utils.isOnlineDealOnly(deal)) {
					holder.buss_area_label.setText("Online");
				} else {
					if (! ObjectUtility.isDealLocationInfoValid(deal)) {
						holder.buss_area_label.setText("-");
					} else {
						double distance = MathUtility.getNearestDistanceForDeal(deal);
						String distanceString = MathUtility.distToString(distance);
						String areaInfo = getAreaInfo(deal);
						if (areaInfo != null) {
							areaInfo = areaInfo + " (" + distanceString + ")";
						}
						holder.buss_area_label.setText(areaInfo);
					}
				}
			}
		} else {
			// For Custom Apps set the Business Name and Area to be Hidden.
			if (holder.buss_name_label != null) {
				holder.buss_name_label.setVisibility(View.GONE);
			}

			if (holder.buss_area_label != null) {
				holder.buss_area_label.setVisibility(View.GONE);
			}
		}

		/* Location info */
		LinearLayout locationLayout = (LinearLayout) holder.itemView.findViewById(R.id.product_location_layout);
		// Only layouts that contain product_location_layout reach this block. Online-only deals
		// hide the layout, and an invalid location shows "-". For a valid location both labels are
		// first reset to "-", so stale text from a recycled card is overwritten even if no area
		// comes back.
		if (locationLayout != null) {
			TextView productLocation = (TextView) holder.itemView.findViewById(R.id.product_location);
			if (Utils.isOnlineDealOnly(deal)) {
				if (productLocation != null) {
					productLocation.setText("Online");
				}
				locationLayout.setVisibility(View.GONE);
			} else {
				if (! ObjectUtility.isDealLocationInfoValid(deal)) {
					if (productLocation != null) {
						productLocation.setText("-");
					}
				} else {
					double distance = MathUtility.getNearestDistanceForDeal(deal);
					String distanceString = MathUtility.distToString(distance);
					String areaInfo = getAreaInfo(deal);

					TextView productLocationDistance = (TextView) holder.itemView.findViewById(R.id.product_location_distance);
					productLocation.setText("-");
					productLocationDistance.setText("-");

					if (areaInfo != null) {
						if (productLocation != null) {
							productLocation.setText(areaInfo);
						}

						if (productLocationDistance != null) {
							productLocationDistance.setText(distanceString);
						}
					}
				}
			}
		}

		// Set Exclusive Info
		holder.exlusive.setVisibility(View.GONE);
		// An exclusive deal shows the exclusive_deal string. Any other deal whose default flag is
		// null or 0 shows "OFFER", and default deals show no badge.
		DealExclusiveInfo exclusive = deal.getExclusiveInfo();
		if (exclusive != null) {
			if (exclusive.getIsExclusive() == 1) {
				holder.exlusive.setVisibility(View.VISIBLE);
				holder.exlusive.setText(R.string.exclusive_deal);
			} else {
				if (deal.getIsDefaultDeal() == null || deal.getIsDefaultDeal() == 0) {
					holder.exlusive.setVisibility(View.VISIBLE);
					holder.exlusive.setText("OFFER");
				} else {
					holder.exlusive.setVisibility(View.GONE);
				}
			}
		} else {
			if (deal.getIsDefaultDeal() == null || deal.getIsDefaultDeal() == 0) {
				holder.exlusive.setVisibility(View.VISIBLE);
				holder.exlusive.setText("OFFER");
			} else {
				holder.exlusive.setVisibility(View.GONE);
			}
		}

		// New Info for Deal
		String dealCreatedTime = deal.getCreatedTime();
		// The "new" badge shows while the elapsed days are at most new_info_max_days. The default
		// is 7 when the resource string is null, and a non-numeric string makes Integer.parseInt
		// throw. Example: a limit of 7 shows the badge for a deal 7 days old and hides it for one
		// 8 days old.
		if (dealCreatedTime != null) {
			Date creationDate = Utils.convertStringToDate(dealCreatedTime);
			Date currentDate = new Date();
			long daysElapsed = Utils.elapsedDays(creationDate, currentDate);

			long newInfoMaxDays = 7;
			String maxdays = MainCore.sActivity.getResources().getString(R.string.new_info_max_days);
			if (maxdays != null) {
				newInfoMaxDays = Integer.parseInt(maxdays);
			}
			if (daysElapsed <= newInfoMaxDays) {
				holder.new_info.setVisibility(View.VISIBLE);
			} else {
				holder.new_info.setVisibility(View.GONE);
			}
		} else {
			holder.new_info.setVisibility(View.GONE);
		}

		// Display the expiry info only for Global Coupons
		if (deal.getIsDefaultDeal() != null && deal.getIsDefaultDeal() == 1) {
			// Only default deals reach this block. A valid end time already past shows the expired
			// label, dims the image to half opacity and disables the cart button. Otherwise the
			// label is hidden and full opacity restored.
			boolean isExpired = false;

			String endTime = deal.getEndTime();
			if (Utils.isValidString(endTime) && Utils.isExpired(endTime)) {
				isExpired = true;
			}

			if (isExpired) {
				holder.expiry.setVisibility(View.VISIBLE);
				holder.expiry.setText(R.string.expired);
				holder.image.setAlpha(.5f);

				if (holder.to_cart != null) {
					holder.to_cart.setOnClickListener(null);
					holder.to_cart.setText("Expired");
				}
			} else {
				holder.expiry.setVisibility(View.GONE);
				holder.image.setAlpha(1f);
			}
		}

		// The card width is fixed at deal_object_size and the image height set to 9/16 of it.
		// Example: 320 px wide gives (int)(320 * 9 / 16) = 180 px. The image's layout params are
		// cast to FrameLayout.LayoutParams, so the image must sit directly inside a FrameLayout.
		if (isHorizontal) {
			// Resize for horizontal recycler view
			if (itemWidth == -1) {
				itemWidth = holder.root.getResources().getDimensionPixelSize(R.dimen.deal_object_size);
			}

			ViewGroup.LayoutParams rootParams = holder.root.getLayoutParams();
			rootParams.width = itemWidth;
			rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.root.setLayoutParams(rootParams);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.image.getLayoutParams();
			params.width = itemWidth;
			params.height = (int)(itemWidth * 9.0f / 16.0f);
			holder.image.setLayoutParams(params);

			int pad = holder.root.getResources().getDimensionPixelSize(R.dimen.detail_image_padding);
			holder.image.setPadding(pad, pad, pad, pad);
		}

		// Clearing first keeps the previous deal's picture off screen while the new URL loads. A
		// URL that is not valid shows the ic_insert_photo placeholder instead.
		holder.image.setImageDrawable(null);
		String url = DetailsUtility.getGridImageUri(deal);
		Log.v("Product", "display image = " + url);

		if (Utils.isValidString(url)) {
			holder.image.setImageUrl(url);
		} else {
			holder.image.setImageResource(R.drawable.ic_insert_photo);
		}

		String name = deal.getDisplayName();
		if (name != null) {
			// The name is trimmed and each word capitalised by WordUtils. The literal text
			// "&#8377;" is then replaced with the Rs string resource, and a null name becomes the
			// empty string.
			name = WordUtils.capitalize(name.trim()).replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
		} else {
			name = "";
		}
		holder.text.setText(name);
		// The color comes from the name's hash, so the same name always gets the same color. If
		// Color.parseColor rejects the string, the string is logged and the exception is rethrown,
		// which ends the bind.
		String color = Utils.getThickRandomColor(name.hashCode());
		try {
			holder.text.setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			Log.e("Color exception: ", color);
			throw e;
		}

		// When the deal has variations, the first one found is applied to this manager. The base
		// and sale prices read next then come from that variation.
		DealDataManager dealManager = new DealDataManager(deal);

		/* Check you Deal has Variations.  Set them as per requirement */
		if (dealManager.hasVariations()) {
			ResourceVariations.ResourceVariation firstVariation = dealManager.findFirstVariation();

			if (firstVariation != null) {
				dealManager.useResourceVariation(firstVariation);
			}
		}

		// Prices are formatted from their integer part. Values of 100000 or more also get a short
		// form in units of 100000 with two decimals and an "L" suffix. Example: 250000.0 becomes
		// the currency symbol followed by " 2.50L". NaN or null prices leave both forms null.
		String currencySymbol = MainCore.sActivity.getResources().getString(R.string.Rs);
		String basePrice = null;
		String salePrice = null;
		String baseLakhPrice = null;
		String saleLakhPrice = null;
		Float fBasePrice = dealManager.getProductBasePrice();
		Float fSalePrice = dealManager.getProductSalePrice();

		if (fBasePrice != null && (!fBasePrice.isNaN()) ) {
			basePrice = Utils.getCurrencyFormat(fBasePrice.intValue());
			if (fBasePrice >= 100000) {
				baseLakhPrice = currencySymbol + " " + String.format("%,.2f", (fBasePrice / 100000)) + "L";
			}
		}
		if (fSalePrice != null && (!fSalePrice.isNaN()) ) {
			salePrice = Utils.getCurrencyFormat(fSalePrice.intValue());
			if (fSalePrice >= 100000) {
				saleLakhPrice = currencySymbol + " " + String.format("%,.2f", (fSalePrice / 100000)) + "L";
			}
		}

		// A positive price-plus-taxes replaces the sale price, its formatted text and its short
		// form. The base price is left untouched.
		if (dealManager.getPricePlusTaxes() != null && dealManager.getPricePlusTaxes() > 0) {
			fSalePrice = dealManager.getPricePlusTaxes();
			salePrice = Utils.getCurrencyFormat(dealManager.getPricePlusTaxes().intValue());
			if (fSalePrice >= 100000) {
				saleLakhPrice = currencySymbol + " " + String.format("%,.2f", (fSalePrice / 100000)) + "L";
			}
		}

		// Set true only when one plain price is shown for a deal with neither variations nor
		// combinations. In that case a second pass over the action button runs below.
		boolean isGetOptionCoupon = false;

		// A price range overrides every other price and shows "min  -  max". Short forms are used
		// only if both ends have them, so 50000 and 150000 show the two plain formatted values.
		// Clearing salePrice and baseLakhPrice sends the result to the single-text layout.
		if (Utils.hasPriceRange(deal)) {
			ArrayList<Float> priceRange = Utils.getPriceRange(deal);
			Float fMinPrice = priceRange.get(0);
			Float fMaxPrice = priceRange.get(1);
			String minPrice = "";
			String maxPrice = "";

			String minLakhPrice = null;
			String maxLakhPrice = null;

			if (fMinPrice != null && (! fMinPrice.isNaN()) ) {
				minPrice = Utils.getCurrencyFormat(fMinPrice.intValue());
				if (fMinPrice >= 100000) {
					minLakhPrice = currencySymbol + " " + String.format("%,.2f", (fMinPrice / 100000)) + "L";
				}
			}

			if (fMaxPrice != null && (! fMaxPrice.isNaN()) ) {
				maxPrice = Utils.getCurrencyFormat(fMaxPrice.intValue());
				if (fMaxPrice >= 100000) {
					maxLakhPrice = currencySymbol + " " + String.format("%,.2f", (fMaxPrice / 100000)) + "L";
				}
			}

			if (minLakhPrice != null && maxLakhPrice != null) {
				basePrice = minLakhPrice + "  -  " + maxLakhPrice;
			} else {
				basePrice = minPrice + "  -  " + maxPrice;
			}

			salePrice = null;
			baseLakhPrice = null;
		} else {

			// There is offer case, you have to show that rather than price value.
			// will use DealOffer Object for this.
			if (dealManager.getDealOffer() != null && (salePrice == null || basePrice == null)) {

				// The offer text replaces the price whenever the sale or the base price is
				// missing, and all other price strings are cleared.
				basePrice = dealManager.getDealOffer();
				baseLakhPrice = null;
				saleLakhPrice = null;
				salePrice = null;

				isGetOptionCoupon = false;

			} else {
				// Equal formatted base and sale prices become one "Price: " line, using the short
				// form when there is one. " /unit" is appended when the unit is not "item",
				// ignoring case. Example: both 1200 with unit "kg" gives "Price: " + the formatted
				// 1200 + " /kg". Variations or combinations replace this with "Starts From : " and
				// the sale price.
				if (salePrice != null && basePrice != null && salePrice.compareTo(basePrice) == 0 && fSalePrice != null) {
					basePrice = "Price: " + salePrice;
					if (saleLakhPrice != null) {
						basePrice = "Price: " + saleLakhPrice;
					}

					DealDataManager dealDataManager = new DealDataManager(deal);
					if (dealDataManager.getUnitMetrics() != null && dealDataManager.getUnitMetrics().toLowerCase().compareTo("item") != 0) {
						basePrice = basePrice + " /" + dealDataManager.getUnitMetrics();
					}

					if (deal.getResourceVariations() != null
							&& deal.getResourceVariations().getVariation() != null
							&& deal.getResourceVariations().getVariation().size() > 0) {
						isGetOptionCoupon = false;
						if (saleLakhPrice != null) {
							basePrice = "Starts From : " + saleLakhPrice;
						} else {
							basePrice = "Starts From : " + salePrice;
						}
					} else if ((deal.getResourceCombinations() != null) && Utils.isValidString(deal.getResourceCombinations())) {
						isGetOptionCoupon = false;
						if (saleLakhPrice != null) {
							basePrice = "Starts From : " + saleLakhPrice;
						} else {
							basePrice = "Starts From : " + salePrice;
						}
					} else {
						isGetOptionCoupon = true;
					}

					salePrice = null;
					baseLakhPrice = null;
					saleLakhPrice = null;
				} else if (salePrice != null && basePrice != null) {

					// Base and sale prices differ here. With variations or combinations, only the
					// sale price shows after "Starts From : ". Otherwise the full base text moves
					// into baseLakhPrice and basePrice becomes null, which selects the
					// struck-through two-price layout below.
					if (deal.getResourceVariations() != null
							&& deal.getResourceVariations().getVariation() != null
							&& deal.getResourceVariations().getVariation().size() > 0) {
						isGetOptionCoupon = false;

						if (saleLakhPrice != null) {
							basePrice = "Starts From : " + saleLakhPrice;
						} else {
							basePrice = "Starts From : " + salePrice;
						}
					} else if ((deal.getResourceCombinations() != null) && Utils.isValidString(deal.getResourceCombinations())) {
						isGetOptionCoupon = false;

						if (saleLakhPrice != null) {
							basePrice = "Starts From : " + saleLakhPrice;
						} else {
							basePrice = "Starts From : " + salePrice;
						}
					} else {
						isGetOptionCoupon = true;
						// Show base and sale price together, base price struck through.
						baseLakhPrice = basePrice;
						basePrice = null;
					}
				} else {
					// Only one price is known here. The sale price wins, preferring its short
					// form, and otherwise the base price is used, also preferring its short form.
					// Variations or combinations then prefix "Starts From : ".
					if (salePrice != null) {
						if (saleLakhPrice != null) {
							basePrice = saleLakhPrice;
						} else {
							basePrice = salePrice;
						}
					} else {
						if (basePrice != null) {
							if (baseLakhPrice != null) {
								basePrice = baseLakhPrice;
							}
						} else {
							basePrice = null;
						}
					}

					if (deal.getResourceVariations() != null
							&& deal.getResourceVariations().getVariation() != null
							&& deal.getResourceVariations().getVariation().size() > 0) {
						isGetOptionCoupon = false;
						basePrice = "Starts From : " + basePrice;
					} else {
						if ((deal.getResourceCombinations() != null) && Utils.isValidString(deal.getResourceCombinations())) {
							isGetOptionCoupon = false;
							basePrice = "Starts From : " + basePrice;
						} else {
							isGetOptionCoupon = true;
						}
					}

					salePrice = null;
				}
			}
		}

		// Exactly one display is chosen. A non-null basePrice shows one text in product_offer. A
		// non-null salePrice with a non-null baseLakhPrice shows the struck base beside the sale
		// price. Anything else hides both.
		if (basePrice != null) {
			if (holder.product_offer_layout != null) {
				holder.product_offer_layout.setVisibility(View.VISIBLE);
			}
			holder.product_offer.setVisibility(View.VISIBLE);
			holder.product_price_root.setVisibility(View.GONE);
			holder.product_offer.setText(basePrice);
			String basePriceColor = Utils.getThickRandomColor(basePrice.hashCode());
			try {
				holder.product_offer.setTextColor(Color.parseColor(basePriceColor));
			} catch (Exception e) {
				Log.e("Color exception: ", basePriceColor);
				throw e;
			}

			// A hidden price hides the offer text and fixes the description's height at 160 dp in
			// pixels, rounded. Example: at density 2.0 that is (int)(320 + 0.5) = 320 px.
			if (isProductPriceHidden(deal) && (holder.description != null)) {

				/* Set the Product Offer Box as Invisible. */
				holder.product_offer.setVisibility(View.GONE);

				/* Give the description box a fixed height */
				int minHeight = (int) (160 * MainCore.sActivity.getResources().getDisplayMetrics().density + 0.5f);
				holder.description.setMinHeight(minHeight);
				holder.description.setMaxHeight(minHeight);
			} else if (isGetOptionCoupon && holder.to_cart != null) {
				holder.to_cart.setVisibility(View.VISIBLE);
				holder.to_cart.setTag(deal);
				holder.to_cart.setOnClickListener(toCart);

				DealDataManager dataManager = new DealDataManager(deal);
				TextView to_cart = holder.to_cart;
				TextView to_cart_offer1 = holder.to_cart_offer;

				if (Utils.isCartOptionEnquiry(dataManager.getDeal())) {
					to_cart.setText("Enquire");
					to_cart.setOnClickListener(toEnquiryRequest);
					if (to_cart_offer1 != null) {
						to_cart_offer1.setOnClickListener(toEnquiryRequest);
					}
				} else if (Utils.isCartOptionRental(dataManager.getDeal())) {
					to_cart.setText("Rent");
					to_cart.setOnClickListener(toCart);

					if (to_cart_offer1 != null) {
						to_cart_offer1.setOnClickListener(toCart);
					}

					if (!ServerUtility.isCustomApp()) {
						to_cart.setText("Rental Request");
						to_cart.setOnClickListener(toRentalRequest);
					}
				} else if (Utils.isCartOptionReservation(dataManager.getDeal())) {
					to_cart.setText("Reservation Request");
					to_cart.setOnClickListener(toReservationRequest);
				} else if (Utils.isCartOptionBuy(dataManager.getDeal()) && Utils.isDealHasFixedPrice(dataManager.getDeal())) {
					to_cart.setText("Buy Now");
					to_cart.setOnClickListener(toCart);

					if (to_cart_offer1 != null) {
						to_cart_offer1.setOnClickListener(toCart);
					}

					if (CartFragment.hasItem(dataManager.getUuid())) {
						to_cart.setText("In Cart");
						to_cart.setOnClickListener(Utils.showCart);

						if (to_cart_offer1 != null) {
							to_cart_offer1.setOnClickListener(Utils.showCart);
						}
					}
				} else if (Utils.isCartOptionBooking(dataManager.getDeal()) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
					to_cart.setText("Booking Request");
					to_cart.setOnClickListener(toBookingRequest);

					if (to_cart_offer1 != null) {
						to_cart_offer1.setOnClickListener(toBookingRequest);
					}
				} else if (Utils.isCartOptionAppointment(dataManager.getDeal()) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
					to_cart.setText("Appointment");
					to_cart.setOnClickListener(toAppointmentRequest);

					if (to_cart_offer1 != null) {
						to_cart_offer1.setOnClickListener(toAppointmentRequest);
					}
				} else if (! Utils.isCartOptionServiceRequest(dataManager.getDeal())
						&& (! dataManager.isProductPriceHidden() || ! Utils.hasServiceRequestParameters(dataManager.getDeal()))) {
					if (! dataManager.isDefaultDeal()) {
						to_cart.setText("Get Coupon");
						to_cart.setOnClickListener(toCoupon);
					}
				} else {
					to_cart.setText("Request Service");
					to_cart.setOnClickListener(toServiceRequest);

					if (to_cart_offer1 != null) {
						to_cart_offer1.setOnClickListener(toServiceRequest);
					}
				}

				// Check SoldOut
				if (dataManager.isSoldOut()) {
					if (to_cart != null) {
						to_cart.setText("SOLD OUT");
						to_cart.setOnClickListener(null);
					}
				} else {
					if (dataManager.isExpired() || (! dataManager.isActive())) {
						if (to_cart != null) {
							to_cart.setText("EXPIRED");
							to_cart.setOnClickListener(null);
						}
					}
				}
			}
			// Set up the offer button when the cart option was not set above.
			if (! isGetOptionCoupon) {
				if (! ServerUtility.isCustomApp()) {
					if ((holder.to_cart_offer != null) && !(deal.getIsDefaultDeal() != null && deal.getIsDefaultDeal() == 1)) {
						holder.to_cart_offer.setVisibility(View.VISIBLE);
						DealDataManager dataManager = new DealDataManager(deal);
						TextView to_cart_offer1 = holder.to_cart_offer;
						to_cart_offer1.setTag(deal);

						if (Utils.isCartOptionEnquiry(dataManager.getDeal())) {

							to_cart_offer1.setText("Enquire");
							to_cart_offer1.setOnClickListener(toEnquiryRequest);
						} else if (Utils.isCartOptionRental(dataManager.getDeal())) {
							to_cart_offer1.setText("Rent");
							to_cart_offer1.setOnClickListener(toCart);

							if (!ServerUtility.isCustomApp()) {
								to_cart_offer1.setText("Rental Request");
								to_cart_offer1.setOnClickListener(toRentalRequest);
							}
						} else if (Utils.isCartOptionReservation(dataManager.getDeal())) {
							to_cart_offer1.setText("Reservation Request");
							to_cart_offer1.setOnClickListener(toReservationRequest);
						} else if (Utils.isCartOptionBuy(dataManager.getDeal()) && Utils.isDealHasFixedPrice(dataManager.getDeal())) {
							to_cart_offer1.setText("Buy Now");
							to_cart_offer1.setOnClickListener(toCart);

							if (CartFragment.hasItem(dataManager.getUuid())) {
								to_cart_offer1.setText("In Cart");
								to_cart_offer1.setOnClickListener(Utils.showCart);
							}
						} else if (Utils.isCartOptionBooking(dataManager.getDeal()) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
							to_cart_offer1.setText("Booking Request");
							to_cart_offer1.setOnClickListener(toBookingRequest);
						} else if (Utils.isCartOptionAppointment(dataManager.getDeal()) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
							to_cart_offer1.setText("Appointment");
							to_cart_offer1.setOnClickListener(toAppointmentRequest);
						} else if (! Utils.isCartOptionServiceRequest(dataManager.getDeal())
								&& (! dataManager.isProductPriceHidden() || ! Utils.hasServiceRequestParameters(dataManager.getDeal()))) {
							if (! dataManager.isDefaultDeal()) {
								to_cart_offer1.setText("Get Coupon");
								to_cart_offer1.setOnClickListener(toCoupon);
							}
						} else {
							to_cart_offer1.setText("Request Service");
							to_cart_offer1.setOnClickListener(toServiceRequest);
						}

						// Check SoldOut
						if (dataManager.isSoldOut()) {
							if (to_cart_offer1 != null) {
								to_cart_offer1.setText("SOLD OUT");
								to_cart_offer1.setOnClickListener(null);
							}
						} else {
							if (dataManager.isExpired() || (! dataManager.isActive())) {
								if (to_cart_offer1 != null) {
									to_cart_offer1.setText("EXPIRED");
									to_cart_offer1.setOnClickListener(null);
								}
							}
						}
					}
				} else {
					if (holder.to_cart_offer != null) {
						holder.to_cart_offer.setVisibility(View.GONE);
					}
				}
			}
		} else if (salePrice != null && baseLakhPrice != null) {
			if (holder.product_offer_layout != null) {
				holder.product_offer_layout.setVisibility(View.GONE);
			}

			holder.product_offer.setVisibility(View.GONE);

			if (holder.to_cart_offer != null) {
				holder.to_cart_offer.setVisibility(View.GONE);
			}

			holder.product_price_root.setVisibility(View.VISIBLE);
			// The strike flag is added to the base text and cleared from the sale text by setting
			// its flags to 0. Recycled views therefore never carry the other style.
			holder.basePrice.setPaintFlags(holder.basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.basePrice.setText(baseLakhPrice);
			holder.basePrice.setVisibility(View.VISIBLE);
			String strikePriceColor = Utils.getThickRandomColor(baseLakhPrice.hashCode());
			try {
				holder.basePrice.setTextColor(Color.parseColor(strikePriceColor));
			} catch (Exception e) {
				Log.e("Color exception: ", strikePriceColor);
				throw e;
			}

			holder.salePrice.setPaintFlags(0);
			holder.salePrice.setText(salePrice);
			String salePriceColor = Utils.getThickRandomColor(salePrice.hashCode());
			try {
				holder.salePrice.setTextColor(Color.parseColor(salePriceColor));
			} catch (Exception e) {
				Log.e("Color exception: ", salePriceColor);
				throw e;
			}
			DealDataManager dealDataManager = new DealDataManager(deal);
			// The same unit rule as the single-price text applies. Example: unit "kg" shows the
			// sale price + " /kg", while "Item" or "item" adds nothing.
			if (dealDataManager.getUnitMetrics() != null && dealDataManager.getUnitMetrics().toLowerCase().compareTo("item") != 0) {
				holder.salePrice.setText(salePrice + " /" + dealDataManager.getUnitMetrics());
			}
			holder.salePrice.setVisibility(View.VISIBLE);

			// A hidden price removes the whole price row and gives the description the same fixed
			// 160 dp height as in the single-text branch.
			if (isProductPriceHidden(deal) && (holder.description != null)) {
				/* Give the description box a fixed height */
				int minHeight = (int) (160 * MainCore.sActivity.getResources().getDisplayMetrics().density + 0.5f);
				holder.product_price_root.setVisibility(View.GONE);

				holder.description.setMinHeight(minHeight);
				holder.description.setMaxHeight(minHeight);
			}

		} else {
			// No price: a recycled card must not keep the last product's price.
			holder.product_offer.setVisibility(View.GONE);
			holder.product_price_root.setVisibility(View.GONE);
		}

		// For default deals with a complete global policy and a price, the label reads "name
		// (value OFF)" when the value type is "fixed" and "name (value% OFF)" otherwise. The
		// policy type stands in for the name when the display name is not valid. Example: name
		// "Festive" with a value printing as 10 of another type gives "Festive (10% OFF)".
		// Non-default deals leave the label as it was.
		if ((deal.getIsDefaultDeal() != null && deal.getIsDefaultDeal() == 1)) {
			DealDataManager dataManager = new DealDataManager(deal);
			if (holder.global_discount_offer != null) {
				DiscountPolicyList.DiscountPolicy globalDiscountPolicy = dataManager.getGlobalDiscountPolicy();
				if (globalDiscountPolicy != null
						&& globalDiscountPolicy.getDiscount() != null
						&& globalDiscountPolicy.getDiscount().getValue() != null
						&& globalDiscountPolicy.getDiscount().getValueType() != null) {

					// A deal without a price hides the discount label even when the policy is
					// complete.
					Float price = dataManager.getPrice();
					if (price == null) {
						holder.global_discount_offer.setVisibility(View.GONE);
					} else {
						ValueType valueType = globalDiscountPolicy.getDiscount();
						holder.global_discount_offer.setVisibility(View.VISIBLE);
						String policyName = globalDiscountPolicy.getDisplayName();
						if (! Utils.isValidString(policyName)) {
							policyName = globalDiscountPolicy.getPolicyType();
						}
						if (valueType.getValueType().compareTo("fixed") == 0) {
							holder.global_discount_offer.setText(policyName + " (" + valueType.getValue() + " OFF)");
						} else {
							holder.global_discount_offer.setText(policyName + " (" + valueType.getValue() + "% OFF)");
						}
					}
				} else {
					holder.global_discount_offer.setVisibility(View.GONE);
				}
			}
		}

		if (holder.description != null) {

			String description = dealManager.getDealDescription();

			// Only a valid description string is written to the view.
			if (Utils.isValidString(description)) {
				holder.description.setText(description);
			}
		}

		// A tap on the single-column layout opens details through replaceProductDetailFragment.
		// The whole card uses showProductDetailFragment through itemClickListener.
		if ((holder.product_single_layout != null) && (holder.product_single_layout != null)) {
			holder.product_single_layout.setTag(deal.getUuid());
			holder.product_single_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MainCore.sActivity != null) {
						if (v.getTag() instanceof String) {
							MainCore.sActivity.replaceProductDetailFragment((String)v.getTag());
						}
					}
				}
			});
		}

		// Final override for hidden prices. The price row is always hidden, and for default deals
		// the offer text and its layout are hidden too, whatever the price branches above chose.
		if (isProductPriceHidden(deal)) {

			if (holder.product_price_root != null) {

				holder.product_price_root.setVisibility(View.GONE);
			}

			if (Utils.isDefaultDeal(deal)) {

				if (holder.product_offer != null) {
					holder.product_offer.setVisibility(View.GONE);
				}

				if (holder.product_offer_layout != null) {
					holder.product_offer_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	public void setItemClickListener(View.OnClickListener listener) {
		// Takes effect for a card the next time it is bound, since onBindViewHolder reattaches
		// this field on every bind.
		itemClickListener = listener;
	}

	@Override
	public synchronized int getItemCount() {
		if (activeList != null)
			return activeList.size();
		return 0;
	}

	/**
	 * Builds activeList from showList by view mode, then optionally sorts it by priority and drops
	 * sold-out or inactive deals. NEAR_BY keeps deals whose isOnline is null or below 1, and
	 * ONLINE keeps those at 1 or more, so each deal lands in exactly one of the two. In the all
	 * modes a null showList returns at once, leaving activeList untouched.
	 */
	public synchronized void setActiveList() {

		if (mViewMode == ViewMode.PRODUCTS_ALL || (mViewMode == ViewMode.PRODUCTS_STORE_ALL)) {
			if (showList != null) {
				activeList = new ArrayList<Deal>(showList);

				// With a class set, a missing or empty group yields an empty list and returns
				// before sorting and filtering. Otherwise the group's own list from groupByClass
				// becomes activeList.
				if (rcSet != null) {
					HashMap<String, List<Deal>> groupedProducts = Utils.groupByClass(activeList);
					if (! (groupedProducts != null
							&& groupedProducts.get(rcSet) != null
							&& (! groupedProducts.get(rcSet).isEmpty()))) {

						activeList = new ArrayList<Deal>();
						return;
					}
					activeList =  groupedProducts.get(rcSet);
				}
			} else {
				return;
			}
		} else if (mViewMode == ViewMode.PRODUCTS_NEAR_BY && showList != null) {
			activeList = new ArrayList<Deal>();

			for( Deal deal : showList) {
				Integer is_online = deal.getIsOnline();
				if (is_online == null || is_online < 1) {
					activeList.add(deal);
				}
			}
		} else if (mViewMode == ViewMode.PRODUCTS_ONLINE && showList != null) {
			activeList = new ArrayList<Deal>();

			for( Deal deal : showList) {
				Integer is_online = deal.getIsOnline();
				if (is_online != null && is_online >= 1) {
					activeList.add(deal);
				}
			}
		}

		// The priority_basis flag re-orders the list through ObjectUtility before the sold-out
		// filter runs.
		if (Utils.isEnabled(R.string.show_products_on_priority_basis)) {
			activeList = ObjectUtility.getDealsByPriority(activeList);
		}

		filterInactiveList();
	}

	/**
	 * Replaces activeList with a new list of only the deals that are neither sold out nor
	 * inactive, in their original order. A null activeList is left null.
	 */
	public void filterInactiveList() {

		if (activeList == null) {
			return;
		}

		List<Deal> filteredList = new ArrayList<Deal>();

		for (Deal deal : activeList) {

			DealDataManager dealDataManager = new DealDataManager(deal);

			if (dealDataManager.isSoldOut() || (! dealDataManager.isActive())) {
				continue;
			}

			filteredList.add(deal);
		}

		activeList = filteredList;
	}

	/**
	 * Copies the given list, so later changes by the caller do not reach the grid. It bypasses the
	 * view mode and class set but still drops sold-out and inactive deals. A null list throws.
	 */
	public synchronized void setActiveList(List<Deal> list) {
		activeList = new ArrayList<Deal>(list);
		filterInactiveList();
		notifyDataSetChanged();
	}

	/**
	 * Reveals productList in pageSize steps and parses more of the array once the parsed deals run
	 * out. Example with 120 parsed: curIndex 1 gives 50 < 120 and 120 > 100, so curIndex becomes 2
	 * and 100 deals show. The next call gives 100 < 120, but 120 is not above 150, so it parses
	 * more if the array is longer.
	 */
	public synchronized void loadMore() {
		if (productList == null || jArray == null)
			return;
		if (curIndex * pageSize >= productList.size()) {
			if (productList.size() < jArray.length()) {
				parseMore(true);
			}
		} else {
			if (productList.size() > (curIndex + 1) * pageSize) {
				curIndex++;
				showList = new ArrayList<Deal>(productList.subList(0, curIndex * pageSize));
				setActiveList();
				notifyDataSetChanged();
			} else {
				if (productList.size() < jArray.length()) {
					parseMore(true);
				}
			}
		}
	}

	public void setView(ProductGridViewFragment view) {
		gridView = view;
	}

	/**
	 * Passes the flag straight to the grid. parseMore passes false before parsing and true after,
	 * whether parsing succeeded or failed.
	 */
	public void setSpinnerStatus(boolean f) {
		gridView.setSpinnerState(f);
	}

	/**
	 * Parses the next batch on the calling thread, starting at index productList.size(). The last
	 * argument is jArray.length() when parseSize is 0; otherwise it is 2 in custom apps or 8
	 * elsewhere. It returns early when there is no array, no list, or nothing left.
	 */
	public synchronized void parseMore(boolean needNotify) {
		if (jArray == null) {
			return;
		}
		if (productList == null || productList.size() >= jArray.length()) {
			return;
		}
		JsonSerializer serializer = new JsonSerializer();

		try {
			setSpinnerStatus(false);
			List<Deal> objects = null;
			if (parseSize == 0) {
				objects = (List<Deal>) serializer.jsonArrayToApiObjects(Deal.class, jArray, productList.size(), jArray.length());
			} else {
				if (ServerUtility.isCustomApp()) {
					objects = (List<Deal>) serializer.jsonArrayToApiObjects(Deal.class, jArray, productList.size(), 2);
				} else {
					objects = (List<Deal>) serializer.jsonArrayToApiObjects(Deal.class, jArray, productList.size(), 8);
				}
			}

			// Only a non-empty batch is appended. With needNotify, curIndex advances, showList
			// becomes all of productList and the grid refreshes.
			if (objects != null && objects.size() > 0) {
				productList.addAll(objects);

				if (needNotify) {
					curIndex++;
					showList = new ArrayList<Deal>(productList.subList(0, productList.size()));
					setActiveList();
					notifyDataSetChanged();
				}
			}
			setSpinnerStatus(true);
		} catch(Exception e) {
			Log.e("Exception: ", e.toString());
			// The unparsable range would fail the same way on every later call, so stop reading
			// from jArray and keep what was parsed.
			jArray = null;
			setSpinnerStatus(true);
		}
	}

	/**
	 * Non-null while a background parse task exists. parseEnd clears it.
	 */
	public AsyncParse asyncParse = null;

	/**
	 * Because && binds tighter than ||, a task starts when productList is null, or when the array
	 * has more entries than productList and no task exists. Otherwise only the grid's filter UI
	 * changes: it is hidden for useAsync false and shown for true. Example: 100 entries with 20
	 * parsed and no task starts an AsyncParse, while 100 parsed goes to the filter branch.
	 */
	public synchronized void parseAll(boolean useAsync) {
		if (jArray == null) {
			return;
		}
		if (productList == null || jArray.length() > productList.size() && asyncParse == null) {
			asyncParse = new AsyncParse();
			asyncParse.execute(jArray);
		} else {
			if (! useAsync) {
				gridView.hideFilterLayoutScroll(gridView.rootView);
			} else {
				gridView.showFiltersUI();
			}
		}
	}

	/**
	 * Before parsing ends, this is the array length. After jArray is cleared it is the parsed
	 * count, or 0 with no list.
	 */
	public synchronized int getTotalCount() {
		if (jArray == null) {
			if (productList != null)
				return productList.size();
			return 0;
		}
		return jArray.length();
	}

	/**
	 * A null list keeps the current productList. Both branches copy all of productList into
	 * showList, so the first page is not cut to pageSize here.
	 */
	public synchronized void updateAdapter(List<Deal> list, JSONArray array) {
		if (list != null)
			productList = list;
		if (productList != null) {
			if (productList.size() > pageSize) {
				showList = new ArrayList<Deal>(productList);
			} else {
				showList = new ArrayList<Deal>(productList.subList(0, productList.size()));
			}
			setActiveList();
		}
		jArray = array;
		// Storing the array before this call matters: parseAll may start a task whose onPreExecute
		// empties productList and refills it chunk by chunk.
		parseAll(false);
		setSpinnerStatus(true);
		notifyDataSetChanged();

		// With the loading logo and the background image options both on, the footers are shown
		// and the root view's background is removed once products arrive.
		if (ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()) {
			if (gridView != null && gridView.rootView != null) {
				gridView.showOrHideFooters(gridView.rootView, true);
			}

			Drawable drawable = MainCore.sActivity.getResources().getDrawable(R.drawable.app_load_background_image);
			if (gridView != null && gridView.rootView != null) {
				gridView.rootView.setBackground(null);
			}
		}
	}

	/**
	 * Replaces productList's contents in place rather than swapping the object. Any other holder
	 * of that same list, such as activeList after parseUpdate or showProducts, sees the new
	 * contents. It does nothing if no list was ever loaded.
	 */
	public synchronized void updateAdapter(AppState.SortBy sortBy, List<Deal> newList) {
		if (productList == null)
			return;
		productList.clear();
		if (newList != null) {
			productList.addAll(newList);
		}
		if (productList.size() > pageSize) {
			showList = new ArrayList<Deal>(productList);
		} else {
			showList = new ArrayList<Deal>(productList.subList(0, productList.size()));
		}
		setActiveList();
		notifyDataSetChanged();

		if (ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()) {

			Drawable drawable = MainCore.sActivity.getResources().getDrawable(R.drawable.app_load_background_image);

			if (gridView != null && gridView.rootView != null) {
				gridView.showOrHideFooters(gridView.rootView, true);
			}

			if (gridView != null && gridView.rootView != null) {
				gridView.rootView.setBackground(null);
			}
		}

		// Called whenever a list was present, whatever the options above.
		MainCore.sActivity.hideLogoOnLoad();
	}

	/**
	 * Returns the live activeList object, not a copy, so callers see later changes.
	 */
	public synchronized List<Deal> getList() {
		return activeList;
	}

	/**
	 * doInBackground runs on a worker thread, and onPreExecute, onProgressUpdate and onPostExecute
	 * run on the UI thread. The task re-parses the whole array from index 0, publishing chunks of
	 * four entries that onProgressUpdate appends to productList.
	 */
	private class AsyncParse extends AsyncTask<JSONArray, List<? extends ApiObjectBase>, Long> {

		int startPos = 0;

		@Override
		protected void onPreExecute() {
			// productList is emptied first, so the size check below cancels the task only when the
			// array itself is empty.
			if (productList != null) {
				productList.clear();
			}
			startPos = 0;
			if (productList != null && productList.size() >= jArray.length()) {
				cancel(true);
				return;
			}
			parseStart();
		}

		@Override
		protected Long doInBackground(JSONArray... jsonArrays) {

			if (jsonArrays == null) {
				return null;
			}

			JSONArray array = jsonArrays[0];
			JsonSerializer serializer = new JsonSerializer();
			int arraySize = array.length();

			if (productList != null && productList.size() >= arraySize) {
				return new Long(arraySize);
			}

			if (startPos == 0) {
				if (productList != null) {
					productList.clear();
				}
			}

			// The loop steps through the array four entries at a time. Example: an array of 10
			// starts chunks at 0, 4 and 8, the last asking for 4 from index 8. A chunk that throws
			// is logged and skipped, so its deals are absent while later chunks still arrive.
			for (int startNextPos = startPos; startNextPos < arraySize; startNextPos += 4) {
				try {
					List<Deal> objects = (List<Deal>) serializer.jsonArrayToApiObjects(Deal.class, array, startNextPos, 4);
					publishProgress(objects);
				} catch (Exception e) {
					Log.e("Parse Exception: ", e.toString());
				}
			}

			return new Long(arraySize);
		}

		@Override
		protected void onProgressUpdate(List<? extends ApiObjectBase>... list) {
			productList.addAll((List<Deal>) list[0]);
			parseUpdate();
		}

		@Override
		protected void onPostExecute(Long result) {
			// Runs after all chunks have been delivered, so parseEnd saves the complete list and
			// clears the task reference.
			parseEnd();
		}
	}

	/**
	 * There is no way to reset this. Once set, every later bind applies the fixed horizontal
	 * sizing.
	 */
	public void setHorizontal() {
		isHorizontal = true;
	}

	/**
	 * Add-to-cart flow, where each failed check shows a message and returns. The checks are: a
	 * sales user without sales checkout, an inactive or sold-out deal, a required booking that is
	 * not valid, a cart holding another store, and coupons already in the coupon cart.
	 * Booking-only categories open a booking form, deals with service request parameters open a
	 * request form, and anything else becomes a CartModel in the cart.
	 */
	View.OnClickListener toCart = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Utils.showErrorToast("You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", true);
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealManager = new DealDataManager(deal);


			if ((! dealManager.isActive()) || dealManager.isSoldOut()) {
				Utils.showErrorToast("This is No Longer Available for Checkout", true);
				return;
			}

			// With a booking ID required and no cart for this category, a customer without a valid
			// booking is also sent back from the current screen by onBackPressed.
			if (Utils.isEnabled(R.string.booking_id_must_for_cart)
					&& (! Utils.isCartEnabled(dealManager.getDealCategory()))){

				if ((! MyBookingFragment.isStillValid())
						&& (! MerchantFragment.isIsLoggedIn())) {

					Utils.showErrorToast("Not allowed to Add to Cart, you must Check-In", true);
					MainCore.sActivity.onBackPressed();
					return;
				}
			}

			// Stores are compared by the deal's parent name. The toast then names the business
			// from getBusinessName.
			if (! CartFragment.canAddToCart(dealManager.getParentName())) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"Cart has items from another 'Store':  " + dealManager.getBusinessName() + ", You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item",
						Toast.LENGTH_LONG).show();
				return;
			} else {

				/* Whether you have coupon items in Cart. */
				if (CouponCartFragment.getCount() > 0) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(),
							"Cart has Coupons, You can not Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item",
							Toast.LENGTH_LONG).show();
					return;
				}
			}

			if (Utils.isEnabled(R.string.booking_id_must_for_cart) && (Utils.isCartEnabled(dealManager.getDealCategory()))) {

				BookingRequestFragment bookingFragment = new BookingRequestFragment();
				bookingFragment.setDealManager(dealManager);
				MainCore.sActivity.pushFragment(bookingFragment);
				return;
			}

			/* If you need to fill the service request  */
			if (Utils.hasServiceRequestParameters(deal)) {

				ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();

				if (! Utils.isServiceRequestParametersImportFromProject(dealManager.getDeal())) {
					serviceRequestFragment.setProductServiceRequestAttributes(deal.getResourceServiceRequestCustomAttributes(), dealManager.getDealName(), dealManager);
				} else {
					serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(dealManager.getDealName(), dealManager);
				}
				MainCore.sActivity.pushFragment(serviceRequestFragment);
				return;
			}

			// A deal already in the cart is not added a second time. Quantity changes happen on
			// the cart page.
			if (CartFragment.hasItem(dealManager.getUuid())) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"This item is already added to Cart, If you want to change Quantity, please goto Cart Page and change.",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
			String name = dealManager.getDealName();
			String imageUri = DetailsUtility.getImageUri(dealManager.getDeal());
			String display_price = dealManager.getProductPriceDisplayString();
			String uuid = dealManager.getDealUuid();
			String businessUuid = dealManager.getProviderUUID();
			String unitMetrics = dealManager.getUnitMetrics();
			String unitInput = dealManager.getUnitInputType();
			String dateString = (new Date()).toString();

			// Non-default deals with a flat discount take the parsed discount strings. Default
			// deals subtract the global discount value and add the policy name to the item name,
			// but only when the result stays above zero. Example: price 500 with discount 100
			// gives 400 and "Name (Policy)", while a discount of 600 leaves 500 and the name
			// unchanged.
			Float price = dealManager.getPrice();
			if (! dealManager.isDefaultDeal()) {
				if (dealManager.hasFlatDiscount()) {
					DiscountType discount = dealManager.getFlatDiscount();
					if (discount != null) {
						try {
							// The discount string overrides the actual string when both are
							// present. Commas are removed first, so "1,250.00" parses as 1250.0. A
							// value that fails to parse leaves the deal price.
							if (Utils.isValidString(discount.getActual())) {
								price =  Float.parseFloat(discount.getActual().trim().replace(",", ""));;
							}
							if (Utils.isValidString(discount.getDiscount())) {
								price = Float.parseFloat(discount.getDiscount().trim().replace(",", ""));
							}
						} catch (Exception ex) {
							Log.e("Discount Format", "Invalid Discount Value Deal UUID" + dealManager.getUuid());
							price = dealManager.getPrice();
						}
					}
				}
			} else {

				Float discountValue = dealManager.getGlobalDiscountValue();
				if (discountValue != null) {
					Float tmpPrice = price - discountValue;
					if (tmpPrice > 0) {
						price = tmpPrice;

						if (dealManager.getGlobalDiscountPolicyName() != null) {
							name = name + " (" + dealManager.getGlobalDiscountPolicyName() + ")";
						}
					}
				}
			}

			Float shippingCharges = dealManager.getShippingCharges();
			Float taxes = dealManager.getTaxes();

			CartModel cartModel = new CartModel(name, uuid, businessUuid,
					display_price, imageUri, dateString, price, taxes, shippingCharges, null, unitMetrics, CartModel.RowTypes.product);

			cartModel.setUnitInput(unitInput);
			cartModel.setMaxQty(dealManager.getUnitMaxAllowed());
			cartModel.setMinQty(dealManager.getUnitMinAllowed());
			cartModel.setResourceUuid(dealManager.getResourceUUID());
			cartModel.setBusinessName(dealManager.getParentName());
			cartModel.setPrName(dealManager.getDeal());

			if (businessUuid != null) {
				cartModel.setProviderUuid(businessUuid);
			}

			// Add to the Cart.
			CartFragment.addToCart(cartModel);

			// Set In Cart
			if (gridView != null) {
				// Lets the grid refresh its cart indicator after the add.
				gridView.handleCart(gridView.rootView);
			}

			// The tapped button becomes "In Cart" and now opens the cart, which matches what the
			// next bind shows for this deal.
			TextView myText = (TextView)v;
			if (myText != null) {
				myText.setText("In Cart");
				myText.setOnClickListener(Utils.showCart);
			}

			if (Utils.showCartOnAdd()) {
				MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
			}
		}
	};

	/**
	 * It checks that the deal is active but not whether it is sold out, and it still enforces the
	 * single-store rule. A request form needs a customer or merchant login; otherwise the prepared
	 * form is handed to the login screen to open afterwards.
	 */
	View.OnClickListener toServiceRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(), "You logged in as Sales User, You are not allowed to Initiate Service Request. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealDataManager = new DealDataManager(deal);

			if (! dealDataManager.isActive()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Service Request",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (! CartFragment.canAddToCart(dealDataManager.getParentName())) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"Cart has items from another 'Store':  " + dealDataManager.getBusinessName() + ", You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item",
						Toast.LENGTH_LONG).show();
				return;
			}

			/* If you need to fill the service request  */
			if (Utils.hasServiceRequestParameters(dealDataManager.getDeal())) {
				ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
				serviceRequestFragment.setServiceRequestMode("ServiceRequestOnly");
				serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealDataManager.getDeal()), dealDataManager.getDealName(), dealDataManager);

				if (!LoginFragment.isLoggedIn && !MerchantFragment.isLoggedIn) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please Login / Signup for Service Requests",
							Toast.LENGTH_LONG).show();

					MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
					return;
				}

				MainCore.sActivity.pushFragment(serviceRequestFragment);
				return;
			}

			// Reached only for deals without service request parameters, where no form can be
			// built.
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Service Request Information is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now.",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * A coupon needs both the cart and the coupon cart to be empty. The sales-user and activity
	 * checks match the other listeners, but sold out is not checked here.
	 */
	View.OnClickListener toCoupon = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealManager = new DealDataManager(deal);

			if (! dealManager.isActive()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Checkout",
						Toast.LENGTH_LONG).show();
				return;
			}

			if ((CartFragment.getCount() > 0) || (CouponCartFragment.getCount() > 0)) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"Cart has Items/Coupons, You can not Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item",
						Toast.LENGTH_LONG).show();
				return;
			}


			Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
			String name = dealManager.getDealName();
			String imageUri = DetailsUtility.getImageUri(dealManager.getDeal());
			String display_price = dealManager.getProductPriceDisplayString();
			String uuid = dealManager.getDealUuid();
			String businessUuid = dealManager.getProviderUUID();
			String unitMetrics = dealManager.getUnitMetrics();
			String unitInput = dealManager.getUnitInputType();

			String dateString = (new Date()).toString();

			// Same price derivation as toCart: the flat discount string for non-default deals, and
			// a global discount subtracted only while the result stays positive. Here a parse
			// failure sets the price to 0.
			Float price = dealManager.getPrice();
			if (! dealManager.isDefaultDeal()) {
				if (dealManager.hasFlatDiscount()) {
					DiscountType discount = dealManager.getFlatDiscount();
					if (discount != null) {
						try {
							if (Utils.isValidString(discount.getActual())) {
								price =  Float.parseFloat(discount.getActual().trim().replace(",", ""));;
							}
							if (Utils.isValidString(discount.getDiscount())) {
								price = Float.parseFloat(discount.getDiscount().trim().replace(",", ""));
							}
						} catch (Exception ex) {
							Log.e("Discount Format", "Invalid Discount Value Deal UUID" + dealManager.getUuid());
							price = 0f;
						}
					}
				}
			} else {

				Float discountValue = dealManager.getGlobalDiscountValue();
				if (discountValue != null) {
					Float tmpPrice = price - discountValue;
					if (tmpPrice > 0) {
						price = tmpPrice;

						if (dealManager.getGlobalDiscountPolicyName() != null) {
							name = name + " (" + dealManager.getGlobalDiscountPolicyName() + ")";
						}
					}
				}
			}

			Float shippingCharges = dealManager.getShippingCharges();
			Float taxes = dealManager.getTaxes();

			String variationId = dealManager.getVariationId();

			CartModel cartModel = new CartModel(name, uuid, businessUuid,
					display_price, imageUri, dateString, price, taxes, shippingCharges, variationId, unitMetrics, CartModel.RowTypes.product);

			cartModel.setResourceUuid(dealManager.getResourceUUID());
			cartModel.setUnitInput(unitInput);
			cartModel.setMaxQty(dealManager.getUnitMaxAllowed());
			cartModel.setMinQty(dealManager.getUnitMinAllowed());
			cartModel.setBusinessName(dealManager.getParentName());
			cartModel.setPrName(dealManager.getDeal());

			// The coupon cart receives the deal manager itself, and the app then switches to the
			// cart screen.
			CouponCartFragment.addToCart(dealManager);
			CouponCartFragment.getCount();

			MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
		}
	};


	/**
	 * Inactive or sold-out deals are refused. Non-custom apps fill the form with the generic
	 * request attributes, while custom apps use the deal's own custom attributes or the project's,
	 * as toCart does. A login is required before the form opens.
	 */
	View.OnClickListener toAppointmentRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"You logged in as Sales User, You are not allowed to Initiate Appointment Request. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealManager = new DealDataManager(deal);

			if ((! dealManager.isActive()) || dealManager.isSoldOut()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Appointments",
						Toast.LENGTH_LONG).show();
				return;
			}

			/* If you need to fill the service request  */
			if (Utils.hasServiceRequestParameters(dealManager.getDeal())) {

				ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
				serviceRequestFragment.setServiceRequestMode("Appointment");

				if (! ServerUtility.isCustomApp()) {
					serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);

				} else {
					if (! Utils.isServiceRequestParametersImportFromProject(dealManager.getDeal())) {
						serviceRequestFragment.setProductServiceRequestAttributes(dealManager.getDeal().getResourceServiceRequestCustomAttributes(), dealManager.getDealName(), dealManager);
					} else {
						serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(dealManager.getDealName(), dealManager);
					}
				}

				if (!LoginFragment.isLoggedIn && !MerchantFragment.isLoggedIn) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please Login / Signup to take Appointments",
							Toast.LENGTH_LONG).show();

					MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
					return;
				}

				MainCore.sActivity.pushFragment(serviceRequestFragment);
				return;
			}

			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Appointment Request is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now.",
					Toast.LENGTH_LONG).show();
		}
	};


	/**
	 * Enquiries never require a login. Without service request parameters a default enquiry form
	 * is opened from just the deal name and manager, so this listener always opens a form once the
	 * checks pass.
	 */
	View.OnClickListener toEnquiryRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"You logged in as Sales User, You are not allowed to Initiate Enquiry Request. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealDataManager = new DealDataManager(deal);

			if (! dealDataManager.isActive()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Enquiry Request",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (! CartFragment.canAddToCart(dealDataManager.getParentName())) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"Cart has items from another 'Store':  " + dealDataManager.getBusinessName() + ", You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item",
						Toast.LENGTH_LONG).show();
				return;
			}

			/* If you need to fill the service request  */
			if (Utils.hasServiceRequestParameters(dealDataManager.getDeal())) {
				ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
				serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
				serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealDataManager.getDeal()), dealDataManager.getDealName(), dealDataManager);
				MainCore.sActivity.pushFragment(serviceRequestFragment);
				return;
			} else {
				ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
				serviceRequestFragment.setProductServiceRequestData(dealDataManager.getDealName(), dealDataManager);
				serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
				serviceRequestFragment.setDefaultEnquiry(true);

				MainCore.sActivity.pushFragment(serviceRequestFragment);
				return;
			}
		}
	};


	/**
	 * Only the sales-user and activity checks apply; there is no store, sold-out or login check.
	 * The form always opens in "Booking" mode with the generic request attributes.
	 */
	View.OnClickListener toBookingRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"You logged in as Sales User, You are not allowed to Initiate Booking Request. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealManager = new DealDataManager(deal);

			if (! dealManager.isActive()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Booking Request",
						Toast.LENGTH_LONG).show();
				return;
			}

			ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
			serviceRequestFragment.setServiceRequestMode("Booking");
			serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);
			MainCore.sActivity.pushFragment(serviceRequestFragment);
		}
	};

	/**
	 * Same checks as the booking listener, opening the form in "Rental" mode with the generic
	 * request attributes.
	 */
	View.OnClickListener toRentalRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"You logged in as Sales User, You are not allowed to Initiate Rental Request. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealManager = new DealDataManager(deal);

			if (! dealManager.isActive()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Rental Request",
						Toast.LENGTH_LONG).show();
				return;
			}

			ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
			serviceRequestFragment.setServiceRequestMode("Rental");
			serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);
			MainCore.sActivity.pushFragment(serviceRequestFragment);
		}
	};


	/**
	 * Same checks as the booking listener, opening the form in "Reservation" mode with the generic
	 * request attributes.
	 */
	View.OnClickListener toReservationRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Sales users may not check out unless sales checkout is enabled.
			if (MerchantFragment.isIsLoggedIn()
					&& MerchantFragment.loginEmail != null
					&& ! Utils.isEnabled(R.string.sales_checkout)) {

				Toast.makeText(MainCore.sActivity.getApplicationContext(),
						"You logged in as Sales User, You are not allowed to Initiate Reservation Request. Please logout and login as Customer",
						Toast.LENGTH_LONG).show();
				return;
			}

			Deal deal = (Deal)v.getTag();
			DealDataManager dealManager = new DealDataManager(deal);

			if (! dealManager.isActive()) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Reservation Request",
						Toast.LENGTH_LONG).show();
				return;
			}

			ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
			serviceRequestFragment.setServiceRequestMode("Reservation");
			serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);
			MainCore.sActivity.pushFragment(serviceRequestFragment);
		}
	};

}
