/*
 * Feeds a RecyclerView grid or list of product deals and wires each row's action button to cart,
 * coupon or request flows. Deals arrive through updateAdapter as a list plus a raw JSONArray. When
 * the array holds more entries than the list, AsyncParse deserializes it on a worker thread in
 * chunks and appends them on the main thread, and parseEnd stores the result in the product
 * database and refreshes the rows. setActiveList turns productList into the displayed activeList
 * by inserting a header per sub-class and then keeping only the class chosen by setRc.
 * onBindViewHolder picks each deal's button label and listener, and the listeners check login,
 * availability and cart state before pushing a fragment or adding a CartModel. Methods such as
 * setActiveList, getList and both updateAdapter overloads are synchronized on the adapter, which
 * AsyncParse also locks while it checks and clears the list.
 */
package com.raldavel.grid;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Deal;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountType;

import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;

public class ProductMinItemAdapter extends RecyclerView.Adapter<ProductMinItemAdapter.ViewHolder> {
    /**
     * Class key that setActiveList filters on. While it is null no class filter applies and
     * setActiveList only logs an error.
     */
    private String rcSet = null;

    /**
     * Recomputes activeList immediately, so a new class filter shows on the next layout without
     * waiting for new data.
     */
    public void setRc(final String rcSet) {
        this.rcSet = rcSet;
        setActiveList();
        notifyDataSetChanged();

    }

    /**
     * Default row click handler: opens product details for the uuid stored as the view's tag.
     * onBindViewHolder tags the row, the image and the details button with the deal uuid. Any
     * non-String tag, or a missing activity, does nothing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MainCore.sActivity != null) {

                if (v.getTag() instanceof String) {
                    MainCore.sActivity.showProductDetailFragment((String) v.getTag());
                }
            }

        }
    };
    /**
     * Full list of deals as received or parsed. activeList is derived from it, and activeList is
     * what the RecyclerView shows.
     */
    private List<Deal> productList = null;
    /**
     * Raw JSON for the deals still to be parsed. parseAll reads it, and parseEnd drops it once
     * parsing finishes.
     */
    private JSONArray jArray = null;
    /**
     * Rows actually displayed: deals grouped under header entries whose name is null, then
     * narrowed to the rcSet class.
     */
    private List<Deal> activeList = null;
    private ProductMinGridViewFragment gridView = null;
    /**
     * Parse progress marker: -1 before any parse, 1 once parsing starts, 2 after each published
     * chunk, 0 when finished.
     */
    int parseState = -1;
    public enum ViewMode {
        PRODUCTS_ALL,
        PRODUCTS_NEAR_BY,
        PRODUCTS_ONLINE,
        PRODUCTS_FILTER,
    }
    public ViewMode mViewMode = ViewMode.PRODUCTS_ALL;
    /**
     * When valid, updateProductDB files the product list under this store instead of under the
     * general product set.
     */
    private String providerUuid = null;
    public void setProviderUuid(String uuid) {
        providerUuid = uuid;
    }

    public void parseStart() {
        parseState = 1;
    }

    /**
     * Runs on the main thread from onPostExecute. Clearing asyncParse lets parseAll start another
     * parse. Clearing jArray makes parseAll return early until updateAdapter supplies a new array.
     */
    public void parseEnd() {
        parseState = 0;
        jArray = null;
        updateProductDB();
        asyncParse = null;
    }

    /**
     * Persists productList through the shared ObjectTransporter database, then recomputes
     * activeList and refreshes every row. The call and its arguments depend on two things: whether
     * providerUuid is a valid string, and whether the app is a custom app showing products on its
     * landing page. The store variant also passes providerUuid.
     */
    public void updateProductDB() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if (!Utils.isValidString(providerUuid)) {
            if (ServerUtility.isCustomApp() && ServerUtility.isProductsInLandingPage()) {
                objectTransporter.objectDatabase.setShowProductsDbObject(null, "resource", 23, null , productList);
            } else {
                objectTransporter.objectDatabase.setShowProductsDbObject(null, "resource", 18, "", productList);

            }

        } else {
            if (ServerUtility.isCustomApp() && ServerUtility.isProductsInLandingPage()) {
                objectTransporter.objectDatabase.setShowStoreProductsDbObject(null, "resource", 28, providerUuid, null, productList);

            } else {
                objectTransporter.objectDatabase.setShowStoreProductsDbObject(null, "resource", 27, providerUuid, "", productList);

            }
        }

        setActiveList();
        notifyDataSetChanged();

    }

    public void parseUpdate() {
        parseState = 2;
    }

    @Override
    public ProductMinItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is ignored, so header and product rows use the same layout. onBindViewHolder
        // toggles the category and details sub-layouts inside it. The list-style flag swaps the
        // grid cell for a list row.
        int layoutId = R.layout.product_min;
        if (Utils.isEnabled(R.string.show_products_menu_style_list)) layoutId = R.layout.product_list_item;

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Binds either a header or a product row. Because holders are recycled, it sets everything it
     * relies on each time: visibility, tags, listeners, label, alpha, image and price text.
     */
    @Override
    public synchronized void onBindViewHolder(ProductMinItemAdapter.ViewHolder holder, final int position) {

        Deal itemData = null;
        // A position past the end of activeList leaves itemData null.
        if (activeList != null) {
            if (activeList.size() > position) {
                itemData = activeList.get(position);
            }
        }

        // entries without a name are section headers
        if (itemData == null || itemData.getName() == null) {
            // Header rows show only the category layout, filled with the sub-class display name
            // that getList stored in the header Deal.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.product_category_layout.setVisibility(View.VISIBLE);
            holder.product_details_layout.setVisibility(View.GONE);
            holder.product_category.setText(itemData.getDisplayName());
            return;
        }
        // Product rows hide the category layout again, since this holder may last have shown a
        // header.
        holder.product_category_layout.setVisibility(View.GONE);
        holder.product_details_layout.setVisibility(View.VISIBLE);

        holder.itemView.setVisibility(View.VISIBLE);
        // itemClickListener reads this uuid tag to open the details screen.
        holder.itemView.setTag(itemData.getUuid());
        holder.itemView.setOnClickListener(itemClickListener);
        // Either button may be absent from the inflated layout, so each one is checked for null
        // before use.
        if (holder.to_cart != null) {
            holder.to_cart.setTag(itemData);
            holder.to_cart.setOnClickListener(toCart);
        }
        if (holder.to_details != null) {
            holder.to_details.setTag(itemData.getUuid());
            holder.to_details.setOnClickListener(itemClickListener);
        }
        TextView cart = holder.to_cart;
        DealDataManager dataManager = new DealDataManager(itemData);
        // The action listeners read the whole Deal from this tag, not just its uuid.
        cart.setTag(itemData);
        // The first matching branch wins, so the order sets the label: enquiry, rental,
        // reservation, appointment, booking, service request, fixed-price buy, then coupon for
        // non-default deals. Appointment, booking and service request also need service-request
        // parameters. A deal that matches none gets no new label or listener in this chain.
        if (Utils.isCartOptionEnquiry(dataManager.getDeal())) {
            cart.setText("Enquire");
            cart.setOnClickListener(toEnquiryRequest);
        } else if (Utils.isCartOptionRental(dataManager.getDeal())) {
            cart.setText("Rent");
            cart.setOnClickListener(toCart);
            // Outside a custom app, rentals go through a request form instead of the cart.
            if (!ServerUtility.isCustomApp()) {
                cart.setText("Rental Request");
                cart.setOnClickListener(toRentalRequest);

            }
        } else if (Utils.isCartOptionReservation(dataManager.getDeal())) {
            cart.setText("Reserve");
            cart.setOnClickListener(toCart);
            // Same switch as for rentals: outside a custom app, the reservation request form
            // replaces the cart.
            if (!ServerUtility.isCustomApp()) {
                cart.setText("Reservation Request");
                cart.setOnClickListener(toReservationRequest);

            }
        } else if (Utils.isCartOptionAppointment(dataManager.getDeal()) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
            cart.setText("Appointment");
            cart.setOnClickListener(toAppointmentRequest);
        } else if (Utils.isCartOptionBooking(dataManager.getDeal()) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
            cart.setText("Book");
            cart.setOnClickListener(toBookingRequest);
        } else if ((dataManager.isProductPriceHidden() || Utils.isCartOptionServiceRequest(dataManager.getDeal())) && Utils.hasServiceRequestParameters(dataManager.getDeal())) {
            cart.setText("Request Service");
            cart.setOnClickListener(toServiceRequest);

        } else if (Utils.isCartOptionBuy(dataManager.getDeal()) && Utils.isDealHasFixedPrice(dataManager.getDeal())) {
            //do checkout normally
            cart.setText("Buy Now");
            cart.setOnClickListener(toCart);
            // An item already in the cart shows "In Cart" and opens the cart instead of adding it
            // again. This matches what toCart sets on the button after a successful add.
            if (CartFragment.hasItem(dataManager.getUuid())) {
                cart.setText("In Cart");
                cart.setOnClickListener(Utils.showCart);
            }
        } else if (!dataManager.isDefaultDeal()) {
            //  getting a coupon
            cart.setText("Get Coupon");
            cart.setOnClickListener(toCoupon);
        }
        // Sold out and expired override any label chosen above and disable the button. Sold out is
        // checked first.
        if (dataManager.isSoldOut()) {
            if (cart != null) {
                cart.setText("SOLD OUT");
                cart.setOnClickListener(null);
            }
        } else if (dataManager.isExpired()) {
            if (cart != null) {
                cart.setText("EXPIRED");
                cart.setOnClickListener(null);
            }
        }


        String imageUri;
        // Clearing the drawable and resetting alpha stops a recycled holder from showing the
        // previous deal's image, or the dimmed look of an expired deal, while the new image loads.
        holder.image.setImageDrawable(null);
        holder.image.setAlpha(1f);
        holder.image.setTag(itemData.getUuid());
        holder.image.setOnClickListener(itemClickListener);
        // A missing or invalid grid image URI falls back to the placeholder icon.
        imageUri = DetailsUtility.getGridImageUri(itemData);
        Log.v("Product", "display image = " + imageUri);
        if (Utils.isValidString(imageUri)) {
            holder.image.setImageUrl(imageUri);
        } else {
            holder.image.setImageResource(R.drawable.ic_insert_photo);
        }
        String displayName = itemData.getDisplayName();
        if (null != displayName) {
            // Trims the name, capitalizes each word and replaces the literal entity sequence with
            // the R.string.Rs text. A null name is shown as an empty title.
            displayName = WordUtils.capitalize(displayName.trim()).replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
        }
        else {
            displayName = "";
        }
        holder.text.setText(displayName);
        // Only default deals (isDefaultDeal equal to 1) with a valid end time can be marked
        // expired here. Such rows are dimmed to half opacity and their button is disabled.
        boolean expired = false;
        if (itemData.getIsDefaultDeal() != null) {
            if (itemData.getIsDefaultDeal() == 1) {
                String endTime = itemData.getEndTime();
                if (Utils.isValidString(endTime)) {
                    // check expired and disable the details
                    if (Utils.isExpired(endTime)) {
                        expired = true;
                    }
                }
                if (expired)
                {
                    holder.image.setAlpha(0.5f);
                    if (cart != null) {
                        cart.setOnClickListener(null);
                        cart.setText("Expired");
                    }
                }

            }
        }

        DealDataManager manager = new DealDataManager(itemData);
        // The price text is overwritten in order, so the last value that applies is shown. The
        // order is: base price, then sale price, then price plus taxes when above 0, then, for
        // default deals, the price after the global discount. A value of 100000 or more is divided
        // by 100000 and shown with two decimals and an L suffix: 250000 becomes the currency text,
        // a space and "2.50L". Smaller values go through Utils.getCurrencyFormat on the truncated
        // int, so 1499.99 is formatted from 1499.
        String currencyString = MainCore.sActivity.getResources().getString(R.string.Rs);
        Float basePrice = manager.getProductBasePrice() ;
        Float salePrice = manager.getProductSalePrice();

        holder.price.setVisibility(View.VISIBLE);
        // The action row is shown again whenever the cart is enabled, because the hidden-price
        // branch may have hidden it during an earlier bind of this recycled holder.
        LinearLayout toCartLayout = (LinearLayout) holder.root.findViewById(R.id.to_cart_layout);
        if (toCartLayout != null && Utils.isCartEnabled())
            toCartLayout.setVisibility(View.VISIBLE);
        // Prices show when the deal does not hide them, or whenever a merchant is logged in.
        if (!Utils.isProductPriceHidden(itemData) || MerchantFragment.isIsLoggedIn()) {

            if (null != basePrice && !basePrice.isNaN()) {
                String priceInRupees = Utils.getCurrencyFormat(basePrice.intValue());
                String rsLakhString;
                if (basePrice >= 100000) {
                    rsLakhString = currencyString + " " + String.format("%,.2f", (basePrice/100000)) + "L";

                } else {
                    rsLakhString = priceInRupees;

                }
                holder.price.setText(rsLakhString);
            }
            if (null != salePrice && !salePrice.isNaN()) {
                String priceInRupees = Utils.getCurrencyFormat(salePrice.intValue());
                String rsLakhString;
                if (salePrice >= 100000) {
                    rsLakhString = currencyString + " " + String.format("%,.2f", (salePrice/100000)) + "L";

                } else {
                    rsLakhString = priceInRupees;
                    
                }
                holder.price.setText(rsLakhString);

            }
            // A positive price-plus-taxes value replaces the sale price, so the row shows the
            // amount with taxes included.
            if (manager.getPricePlusTaxes() != null) {
                if (manager.getPricePlusTaxes() > 0.0) {
                    salePrice = manager.getPricePlusTaxes();
                    String priceInRupees = Utils.getCurrencyFormat(manager.getPricePlusTaxes().intValue());
                    String rsLakhString;
                    if (salePrice >= 100000) {
                        rsLakhString = currencyString + " " + String.format("%,.2f", (salePrice/100000)) + "L";
                    } else {
                        rsLakhString = priceInRupees;
                    }
                    holder.price.setText(rsLakhString);
                }

            }

            if (itemData.getIsDefaultDeal() != null && itemData.getIsDefaultDeal() == 1) {
                //if default deal, if the global discount exists, then apply on the price and display for cart
                DiscountPolicyList.DiscountPolicy discountPolicy = manager.getGlobalDiscountPolicy();
                if (discountPolicy != null) {
                    // The discounted price is shown only when the policy has a discount with both
                    // a value and a value type. The amount subtracted comes from
                    // getGlobalDiscountValue, not from the policy object directly.
                    if (discountPolicy.getDiscount() != null && discountPolicy.getDiscount().getValue() != null && discountPolicy.getDiscount().getValueType() != null) {

                        Float price = manager.getPrice();
                        Float globalDiscountValue;
                          globalDiscountValue = manager.getGlobalDiscountValue();

                        // Only a positive discount is subtracted: price 1200 with discount 200
                        // shows getCurrencyFormat(1000). A null or zero discount shows getPrice
                        // unchanged.
                        if (globalDiscountValue != null && globalDiscountValue > 0.0f) {
                            Float finalPriceAfterDiscount = price - globalDiscountValue;
                            price = finalPriceAfterDiscount;
                        }
                        String priceInRupees = Utils.getCurrencyFormat(price.intValue());
                        String rsLakhString;
                        if (price >= 100000) {
                            rsLakhString = currencyString + " " + String.format("%,.2f", (price/100000)) + "L";
                        } else {
                            rsLakhString = priceInRupees;
                        }
                        holder.price.setText(rsLakhString);
                    }
                }
            } else {

                // Non-default deals with a buy option are relabelled to take a coupon. This runs
                // after the sold-out and expired checks, so it replaces those labels as well.
                if (itemData.getIsDefaultDeal() != null && itemData.getIsDefaultDeal() != 1) {
                    if (Utils.isCartOptionBuy(itemData)) {
                        cart.setText("Get Coupon");
                        cart.setOnClickListener(toCoupon);
                    }
                    if (expired) {
                        holder.image.setAlpha(0.5f);
                        if (cart != null) {
                            cart.setOnClickListener(null);
                            cart.setText("Expired");
                        }
                    }
                }
            }

        } else {
            // When the price is hidden, the action row stays visible only for deals that have
            // service-request parameters.
            holder.price.setVisibility(View.GONE);
            if (!Utils.hasServiceRequestParameters(itemData)) {
                LinearLayout cartLayout = (LinearLayout) holder.root.findViewById(R.id.to_cart_layout);
                if (cartLayout != null)
                    cartLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Replaces the row click handler. Views bound before this call keep the old listener until
     * they are bound again.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Synchronized like the list writers, so the count comes from a consistent activeList.
     */
    @Override
    public synchronized int getItemCount() {

        if (activeList != null) {
            return activeList.size();
        }
        return 0;
    }

    /**
     * Opens the service-request form for the Deal stored in the button's tag. A merchant login
     * with an email is refused unless sales_checkout is enabled, and inactive deals are refused. A
     * deal without service-request parameters only gets a toast.
     */
    View.OnClickListener toServiceRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Initiate Service Request. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);

            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Service Request", Toast.LENGTH_LONG).show();
                return;
            }
            if (!Utils.hasServiceRequestParameters(dataManager.getDeal())) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Service Request Information is not enabled for Service. " +
                        "Sorry, we will fix this problem very soon. Please contact us directly for now.", Toast.LENGTH_LONG).show();
            } else {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("ServiceRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dataManager.getDeal()),
                        dataManager.getDealName(), dataManager);
                // A user logged in neither as a customer nor as a merchant does not get the
                // fragment pushed. Instead, the prepared fragment is handed to the login screen
                // together with AppState.SERVICE_REQUEST.
                if (!LoginFragment.isLoggedIn && !MerchantFragment.isLoggedIn) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "Please Login / Signup for Service Requests",
                            Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
                    return;
                }
                MainCore.sActivity.pushFragment(serviceRequestFragment);
            }
        }

    };

    /**
     * Booking form: the same sales-user and active checks as service requests, but with no login
     * requirement. The form's attributes come straight from the deal's custom service-request
     * attributes.
     */
    View.OnClickListener toBookingRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Initiate Booking Request. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            //goto booking request form

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);
            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Booking Request", Toast.LENGTH_LONG).show();
                return;
            }
            ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
            serviceRequestFragment.setServiceRequestMode("Booking");
            serviceRequestFragment.setProductServiceRequestAttributes(dataManager.getDeal().getResourceServiceRequestCustomAttributes(),
                    dataManager.getDealName(), dataManager);
            MainCore.sActivity.pushFragment(serviceRequestFragment);

        }
    };

    /**
     * Rental form, built the same way as the booking form but with mode "Rental" and its own
     * messages.
     */
    View.OnClickListener toRentalRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Initiate Rental Request. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            //goto rental request form

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);
            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Rental Request", Toast.LENGTH_LONG).show();
                return;
            }
            ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
            serviceRequestFragment.setServiceRequestMode("Rental");
            serviceRequestFragment.setProductServiceRequestAttributes(dataManager.getDeal().getResourceServiceRequestCustomAttributes(),
                    dataManager.getDealName(), dataManager);
            MainCore.sActivity.pushFragment(serviceRequestFragment);
        }

    };

    /**
     * Reservation form, built like the booking and rental forms but with mode "Reservation".
     */
    View.OnClickListener toReservationRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Initiate Reservation Request. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            //goto reservation request form

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);
            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Reservation Request", Toast.LENGTH_LONG).show();
                return;
            }

            ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
            serviceRequestFragment.setServiceRequestMode("Reservation");
            serviceRequestFragment.setProductServiceRequestAttributes(dataManager.getDeal().getResourceServiceRequestCustomAttributes(),
                    dataManager.getDealName(), dataManager);
            MainCore.sActivity.pushFragment(serviceRequestFragment);

        }

    };

    /**
     * Appointment form: the same checks as service requests, including the login redirect. The
     * attribute source depends on the app type.
     */
    View.OnClickListener toAppointmentRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Initiate Appointment Request. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);

            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Appointments", Toast.LENGTH_LONG).show();
                return;
            }
            if (!Utils.hasServiceRequestParameters(dataManager.getDeal())) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Appointment Request is not enabled for Service. " +
                        "Sorry, we will fix this problem very soon. Please contact us directly for now.", Toast.LENGTH_LONG).show();
            } else {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("Appointment");
                // Outside a custom app, attributes come from Utils.getServiceRequestAttributes. In
                // a custom app they come from the deal's own custom attributes, unless the deal
                // imports them from the project, in which case the project's set is used.
                if (!ServerUtility.isCustomApp()) {
                    serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dataManager.getDeal()),
                            dataManager.getDealName(), dataManager);
                } else if (!Utils.isServiceRequestParametersImportFromProject(dataManager.getDeal())) {
                    serviceRequestFragment.setProductServiceRequestAttributes(dataManager.getDeal().getResourceServiceRequestCustomAttributes(),
                            dataManager.getDealName(), dataManager);
                } else {
                    serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(dataManager.getDealName(), dataManager);

                }
                if (!LoginFragment.isLoggedIn && !MerchantFragment.isLoggedIn) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "Please Login / Signup to take Appointments",
                            Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
                    return;

                }
                MainCore.sActivity.pushFragment(serviceRequestFragment);

            }
        }

    };


    /**
     * Enquiry form: same sales-user and active checks, with no login requirement.
     */
    View.OnClickListener toEnquiryRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Iniate Enquiry Request. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);

            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Enquiry Request", Toast.LENGTH_LONG).show();
                return;
            }
            //if server doesnt have parameters for enquiry request, use the default enquiry
            if (Utils.hasServiceRequestParameters(dataManager.getDeal())) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dataManager.getDeal()),
                        dataManager.getDealName(), dataManager);
                MainCore.sActivity.pushFragment(serviceRequestFragment);

            } else {

                // The default enquiry carries only the deal name and its data manager, and
                // setDefaultEnquiry(true) marks it as the built-in form.
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setProductServiceRequestData(dataManager.getDealName(), dataManager);
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setDefaultEnquiry(true);
                MainCore.sActivity.pushFragment(serviceRequestFragment);

            }
        }
    };

    /**
     * Adds a product to the cart after a chain of guards. The guards cover booking rules, sales
     * users, availability, a single store per cart, coupons already in the cart, booking-form and
     * service-request redirects, and duplicates. Only a deal that passes all of them becomes a
     * CartModel.
     */
    View.OnClickListener toCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //check for presence of booking id if enabled
            // check for Active booking ids
            if (!MyBookingFragment.isStillValid() || MyBookingFragment.bookingId == null || !Utils.isCartEnabled(rcSet)) {
                // Reached when the booking is not valid, there is no booking id, or the cart is
                // not enabled for rcSet. Inside, booking-required setups block non-merchant users
                // without a valid booking, and merchant logins are blocked unless sales_checkout
                // is enabled. With a valid booking, a booking id and an enabled cart, both checks
                // are skipped.
                if (Utils.isEnabled(R.string.booking_id_must_for_cart) && !Utils.isCartEnabled(rcSet)
                        && !MyBookingFragment.isStillValid() && !MerchantFragment.isIsLoggedIn()) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You can Order only if you Check-In. Your are not checked in",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                    if (!Utils.isEnabled(R.string.sales_checkout)) {
                        Utils.showErrorToast("You logged in as a Sales User, You are Not Allowed to Add To Cart. Please logout and login as Customer", true);
                        return;
                    }
                }
            }

            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);

            if (!dataManager.isActive()) {
                Utils.showErrorToast("This is No Longer Available for Checkout", true);
                return;
            }


            // Carts hold items from one store only, so canAddToCart is asked with the deal's
            // parent name. Items are also refused while any coupon sits in the coupon cart.
            if (!CartFragment.canAddToCart(dataManager.getParentName())) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),
                        "Cart has items from another 'Store', You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item",
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (CouponCartFragment.getCount() > 0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),
                        "Cart has Coupons, You can not Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item",
                        Toast.LENGTH_LONG).show();
                return;

            }
            // When bookings are required and the booking has lapsed, the user is warned and also
            // sent back one screen.
            if (Utils.isEnabled(R.string.booking_id_must_for_cart) && !MyBookingFragment.isStillValid()) {
                Utils.showErrorToast("Booking is no longer valid", true);
                MainCore.sActivity.onBackPressed();
                return;
            }
            // In booking-required setups where the cart is enabled for the deal's category, the
            // user goes to a booking request form instead of the item being added directly.
            if (Utils.isEnabled(R.string.booking_id_must_for_cart)) {
                if (Utils.isCartEnabled(dataManager.getDealCategory())) {
                    BookingRequestFragment fragment = new BookingRequestFragment();
                    fragment.setDealManager(dataManager);
                    MainCore.sActivity.pushFragment(fragment);
                    return;
                }
            }
            // Deals with service-request parameters never enter the cart here. They open a
            // service-request form, with the attribute source chosen the same way as for
            // appointments.
            if (Utils.hasServiceRequestParameters(deal)) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("ServiceRequestOnly");
                if (!ServerUtility.isCustomApp()) {
                    serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dataManager.getDeal()),
                            dataManager.getDealName(), dataManager);

                } else if (!Utils.isServiceRequestParametersImportFromProject(dataManager.getDeal())) {
                    serviceRequestFragment.setProductServiceRequestAttributes(deal.getResourceServiceRequestCustomAttributes(),
                            dataManager.getDealName(), dataManager);
                } else {
                    serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(dataManager.getDealName(), dataManager);

                }
                MainCore.sActivity.pushFragment(serviceRequestFragment);
                return;

            }
            // Duplicates are refused by uuid. Quantity changes are left to the cart page.
            if (CartFragment.hasItem(dataManager.getUuid())) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),
                        "This item is already added to Cart, If you want to change Quantity, please goto Cart Page and change.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
            String dealName = dataManager.getDealName();

            String imageUrl = DetailsUtility.getImageUri(dataManager.getDeal());
            String prodPrice = dataManager.getProductPriceDisplayString();
            String dealUuid = dataManager.getDealUuid();
            String providerUuid = dataManager.getProviderUUID();
            // The time of adding is stored as Date.toString() text.
            String simplifiedTimeString = new Date().toString();
            // The sale price is preferred, with the base price as fallback. If both are null,
            // price stays null.
            Float price = dataManager.getProductSalePrice();
            if (null == price) {
                price = dataManager.getProductBasePrice();
            }

            //need to check for discount
            if (!dataManager.isDefaultDeal()) {
                if (dataManager.hasFlatDiscount()) {
                    DiscountType flatDiscount = dataManager.getFlatDiscount();
                    if (flatDiscount != null) {
                        try {
                            // Commas are stripped before parsing: "1,250" becomes 1250.0. When
                            // both values are present the discount value wins over the actual
                            // price. A parse failure keeps the sale or base price.
                            if (Utils.isValidString(flatDiscount.getActual())) {
                                price = Float.parseFloat(flatDiscount.getActual().trim().replace(",", ""));
                            }
                            if (Utils.isValidString(flatDiscount.getDiscount())) {
                                price = Float.parseFloat(flatDiscount.getDiscount().trim().replace(",", ""));
                            }
                        } catch (Exception ex) {
                            Log.e("Discount Format", "Invalid Discount Value Deal UUID" + dataManager.getUuid());
                            // The fallback repeats the sale-then-base choice, discarding any value
                            // parsed before the failure. For example, a valid actual followed by
                            // an unparseable discount ends with the sale or base price.
                            price = dataManager.getProductSalePrice() != null ? dataManager.getProductSalePrice() : dataManager.getProductBasePrice();
                        }
                    }
                }

            } else {
                //if default deal, if the global discount exists, then apply on the price and display for cart
                Float globalDiscountValue = dataManager.getGlobalDiscountValue();
                // The global discount applies only when the result stays positive. Price 500 with
                // discount 100 gives 400, and the policy name is appended in parentheses to the
                // cart name. A discount of 600 would give -100, so the price and name stay
                // unchanged.
                if (globalDiscountValue != null && price != null) {
                    Float finalPriceAfterDiscount = price - globalDiscountValue;
                    if (finalPriceAfterDiscount > 0) {
                        price = finalPriceAfterDiscount;
                        if (dataManager.getGlobalDiscountPolicyName() != null) {
                            dealName += " (" + dataManager.getGlobalDiscountPolicyName() + ")";
                        }
                    }
                }

            }
            Float shippingCharges = dataManager.getShippingCharges();
            Float taxes = dataManager.getTaxes();
            String unitMetrics = dataManager.getUnitMetrics();
            String unitInput = dataManager.getUnitInputType();
            // prodPrice is the display string, while price is the numeric value after discounts.
            // The variation id passed here is null.
            CartModel cartModel = new CartModel(dealName, dealUuid, providerUuid, prodPrice, imageUrl,
                    simplifiedTimeString, price, taxes, shippingCharges, null, unitMetrics, CartModel.RowTypes.product);
            cartModel.setUnitInput(unitInput); //if its quantity or weight
            cartModel.setMaxQty(dataManager.getUnitMaxAllowed());
            cartModel.setMinQty(dataManager.getUnitMinAllowed());
            cartModel.setResourceUuid(dataManager.getResourceUUID());
            cartModel.setBusinessName(dataManager.getParentName());
            cartModel.setPrName(dataManager.getDeal());
            // Flipping the tapped button to "In Cart" with Utils.showCart matches how
            // onBindViewHolder labels items already in the cart.
            TextView textView = (TextView) v;
            if (textView != null) {
                textView.setText("In Cart");
                textView.setOnClickListener(Utils.showCart);
            }
            CartFragment.addToCart(cartModel);

            //need to refresh the view for the item to show it as in cart;
            if (gridView != null) {
                gridView.handleCart(gridView.rootView);
            }
            // After the add, the cart screen opens automatically only when Utils.showCartOnAdd
            // allows it.
            if (Utils.showCartOnAdd()) {
                MainCore.sActivity.showCartLayout();
            }
        }
    };

    /**
     * Takes a deal as a coupon purchase. It applies the same sales-user and active checks as the
     * cart, requires both carts to be empty, and then moves to the cart screen.
     */
    View.OnClickListener toCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                if (!Utils.isEnabled(R.string.sales_checkout)) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Deal deal = (Deal) v.getTag();
            DealDataManager dataManager = new DealDataManager(deal);

            if (!dataManager.isActive()) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
                return;
            }
            // Coupons need an empty cart: any item in either the product cart or the coupon cart
            // blocks the add.
            if (CartFragment.getCount() > 0 || CouponCartFragment.getCount() > 0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),
                        "Cart has Items/Coupons, You can Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item",
                        Toast.LENGTH_LONG).show();
                return;

            }
            Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
            String dealName = dataManager.getDealName();
            String imageUrl = DetailsUtility.getImageUri(dataManager.getDeal());
            String prodPrice = dataManager.getProductPriceDisplayString();
            String dealUuid = dataManager.getDealUuid();
            String providerUuid = dataManager.getProviderUUID();
            String unitMetrics = dataManager.getUnitMetrics();
            String unitInput = dataManager.getUnitInputType();
            String simplifiedTimeString = new Date().toString();
            // Starts from getPrice rather than from the sale or base price. Unlike toCart, a
            // flat-discount parse failure sets the price to 0 instead of falling back.
            Float price = dataManager.getPrice();

            //need to check for discount
            if (!dataManager.isDefaultDeal()) {
                if (dataManager.hasFlatDiscount()) {
                    DiscountType flatDiscount = dataManager.getFlatDiscount();
                    if (flatDiscount != null) {
                        try {
                            if (Utils.isValidString(flatDiscount.getActual())) {
                                price = Float.parseFloat(flatDiscount.getActual().trim().replace(",", ""));
                            }
                            if (Utils.isValidString(flatDiscount.getDiscount())) {
                                price = Float.parseFloat(flatDiscount.getDiscount().trim().replace(",", ""));
                            }
                        } catch (Exception ex) {
                            Log.e("Discount Format", "Invalid Discount Value Deal UUID" + dataManager.getUuid());
                            price = 0.f;
                        }
                    }
                }

            } else {
                //if default deal, if the global discount exists, then apply on the price and display for cart
                Float globalDiscountValue = dataManager.getGlobalDiscountValue();
                // Same positive-result rule and name suffix as the global discount in toCart.
                if (globalDiscountValue != null) {
                    Float finalPriceAfterDiscount = price - globalDiscountValue;
                    if (finalPriceAfterDiscount > 0) {
                        price = finalPriceAfterDiscount;
                        if (dataManager.getGlobalDiscountPolicyName() != null) {
                            dealName += " (" + dataManager.getGlobalDiscountPolicyName() + ")";
                        }
                    }
                }

            }
            Float shippingCharges = dataManager.getShippingCharges();
            Float taxes = dataManager.getTaxes();
            String variationId = dataManager.getVariationId();
            CartModel cartModel = new CartModel(dealName, dealUuid, providerUuid, prodPrice, imageUrl,
                    simplifiedTimeString, price, taxes, shippingCharges, variationId, unitMetrics, CartModel.RowTypes.product);
            cartModel.setResourceUuid(dataManager.getResourceUUID());
            cartModel.setUnitInput(unitInput); //if its quantity or weight
            cartModel.setMaxQty(dataManager.getUnitMaxAllowed());
            cartModel.setMinQty(dataManager.getUnitMinAllowed());
            cartModel.setBusinessName(dataManager.getParentName());
            cartModel.setPrName(dataManager.getDeal());

            // The coupon cart receives the DealDataManager itself, and the user is then navigated
            // to the cart screen.
            CouponCartFragment.addToCart(dataManager);
            CouponCartFragment.getCount();
            //need to go to cart page
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);

        }
    };




    /**
     * Requires setView to have supplied the fragment first, because gridView is used without a
     * null check.
     */
    public void setSpinnerStatus(boolean enable) {
        gridView.setSpinnerState(enable);
    }

    /**
     * Starts a background parse only when jArray is set, no parse is running, and the parsed list
     * is missing or shorter than the array. 800 JSON entries against 300 parsed deals starts a
     * parse; 800 against 800 does not.
     */
    public synchronized void parseAll() {
        if (jArray == null) {
            return;
        }
        if ((null == productList || jArray.length() > productList.size()) && asyncParse == null) {
            asyncParse = new AsyncParse();
            asyncParse.execute(jArray);
        }
    }

    /**
     * Must be called before updateAdapter(List, JSONArray), which calls setSpinnerStatus on this
     * fragment.
     */
    public void setView(ProductMinGridViewFragment gridViewFragment) {
        gridView = gridViewFragment;
    }

    /**
     * Keeps the caller's list object itself, so a parse started here empties and refills that same
     * list. The spinner is enabled and the rows are refreshed right away with whatever the list
     * already holds; parsed chunks arrive later.
     */
    public synchronized void updateAdapter(List<Deal> list, JSONArray array) {
        productList = list;
        jArray = array;
        parseAll();
        setSpinnerStatus(true);
        setActiveList();
        notifyDataSetChanged();
        // In logo-on-loading mode with a load background image set, the footers are shown and the
        // root view's background is cleared once products are present.
        if (ServerUtility.isLogoOnLoading()) {
            if (ServerUtility.isLoadBackgroundImageSet()) {
                if (gridView!= null && gridView.rootView != null) {
                    gridView.showOrHideFooters(gridView.rootView, true);
                }
                MainCore.sActivity.getResources().getDrawable(R.drawable.app_load_background_image);
                if (gridView!= null && gridView.rootView != null) {
                    gridView.rootView.setBackground(null);
                }
            }
        }


    }

    /**
     * Replaces productList's contents in place with the sorted deals, so any other holder of that
     * list sees the new order. A null sorted list empties it, and the call does nothing before a
     * list exists. The logo shown while loading is hidden after the refresh.
     */
    public synchronized void updateAdapter(AppState.SortBy sort, List<Deal> sortedProducts) {
        if (productList == null) {
            return;
        }
        productList.clear();
        if (sortedProducts != null) {
            productList.addAll(sortedProducts);
        }
        setActiveList();
        notifyDataSetChanged();
        //hide the logo on load after a product or product details are showed
        if (ServerUtility.isLogoOnLoading()) {
            if (ServerUtility.isLoadBackgroundImageSet()) {
                if (gridView!= null && gridView.rootView != null) {
                    gridView.showOrHideFooters(gridView.rootView, true);
                }
                MainCore.sActivity.getResources().getDrawable(R.drawable.app_load_background_image);
                if (gridView!= null && gridView.rootView != null) {
                    gridView.rootView.setBackground(null);
                }
            }
        }
        MainCore.sActivity.hideLogoOnLoad();
    }

    /**
     * The order of steps matters: activeList is first pointed at productList because getList reads
     * activeList as its input. With rcSet set, the sectioned list is then grouped by class, and
     * only rcSet's group, deduplicated, is kept. A missing or empty group yields an empty list
     * rather than every deal.
     */
    public synchronized void setActiveList() {
        activeList = productList;
        activeList = getList();
        if (null != rcSet) {
            HashMap<String, List<Deal>> rcGroup = Utils.groupByClass(activeList);
            if (rcGroup != null && null != rcGroup.get(rcSet) && !rcGroup.get(rcSet).isEmpty()) {
                activeList = rcGroup.get(rcSet);
                activeList = Utils.removeDups(activeList);
            } else {
                activeList = new ArrayList<>();
            }
        } else {
            Log.e("setActiveList", "rcSetNot Set");

        }
    }

    /**
     * Deserializes jArray into Deals off the main thread. Chunks are published from doInBackground
     * and appended in onProgressUpdate on the main thread, so productList grows only on the UI
     * thread while parsing runs.
     */
    private class AsyncParse extends AsyncTask<JSONArray, List<? extends ApiObjectBase>, Long> {
        /**
         * Index of the first JSON entry to parse. onPreExecute resets it to 0, which makes
         * doInBackground clear the list before parsing.
         */
        int startPos = 0;

        @Override
        protected Long doInBackground(JSONArray... params) {
            if (params == null) {
                return null;
            }
            JSONArray parseArray = params[0];
            JsonSerializer serializer = new JsonSerializer();
            int size = parseArray.length();
            // Locks the adapter so the size check and the clear do not interleave with the
            // synchronized adapter methods. A list that already has at least as many entries as
            // the array returns the size without parsing.
            synchronized (ProductMinItemAdapter.this) {
                if (productList.size() >= size) {
                    return new Long(size);
                }
                if (startPos == 0) {
                    productList.clear();
                }
            }
            // parse in chunks of 500 and publish each chunk
            for (int pos = startPos; pos < size; pos += 500) {
                // A chunk that fails to deserialize is logged and skipped, and the loop continues
                // with the next one. 1200 entries are requested as chunks starting at 0, 500 and
                // 1000.
                try {
                    publishProgress(serializer.jsonArrayToApiObjects(Deal.class, parseArray, pos, 500));
                } catch (Exception e) {
                    Log.e("Parse Exception: ", e.toString());
                }
            }
            return new Long(size);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and creates the list if needed. With
            // the list just emptied, the cancel happens only for an empty jArray.
            if (productList == null) {
                productList = new ArrayList<>();
            }
            productList.clear();
            startPos = 0;
            if (productList != null && productList.size() >= jArray.length()) {
                cancel(true);
                return;
            }
            parseStart();
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(List<? extends ApiObjectBase>... updatedList) {
            // Each published chunk is cast back to Deal and appended, and parseUpdate records the
            // in-progress state.
            productList.addAll((List<Deal>) updatedList[0]);
            parseUpdate();
        }

        @Override
        protected void onPostExecute(Long result) {
            // Hands off to parseEnd, which saves the list, recomputes the rows and frees
            // asyncParse.
            parseEnd();
        }
    }

    /**
     * Builds the sectioned view of activeList. Deals are grouped by sub-class, and sub-classes
     * follow Utils.getSortedSubClasses order. Each group is priority-ordered and deduplicated, and
     * is preceded by a header Deal holding only a display name. When grouping returns null, the
     * input list is returned unchanged.
     */
    public synchronized List<Deal> getList() {
        HashMap<String, List<Deal>> sectionData = Utils.groupBySubClass(activeList);
        if (sectionData == null) {
            return activeList;
        }
        List<String> sortedSubClasses = Utils.getSortedSubClasses(new ArrayList<String>(sectionData.keySet()));
        List<Deal> tGrid = new ArrayList<>();
        for (String subClass : sortedSubClasses) {
            List<Deal> temp = sectionData.get(subClass);
            if (null != temp) {
                temp = Utils.removeDups(ObjectUtility.getDealsByPriority(temp));
                Deal sectionHeader = new Deal();
                subClass = Utils.getSubClassDisplayName(subClass);
                sectionHeader.setDisplayName(subClass);
                // A null name is how onBindViewHolder recognises a header row.
                sectionHeader.setName(null);
                tGrid.add(sectionHeader);
                tGrid.addAll(temp);
            }
        }
        return tGrid;
    }

    /**
     * Holds the views of one row. Any of them may be null when the inflated layout lacks that id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public Spinner product_item_quantity_combo;
        public View root;
        public SmartImageView image;
        public TextView text;
        public TextView price;
        public TextView to_cart;
        public TextView to_details;
        public LinearLayout product_category_layout;
        public LinearLayout product_details_layout;
        public TextView product_category;

        public ViewHolder(View view) {
            super(view);
            root = view;
            image = (SmartImageView) view.findViewById(R.id.product_item_image);
            text = (TextView) view.findViewById(R.id.product_item_title);
            price = (TextView) view.findViewById(R.id.product_item_price);
            to_cart = (TextView) view.findViewById(R.id.to_cart);
            to_details = (TextView) view.findViewById(R.id.to_details);
            // With the cart disabled, the action row is hidden once at creation. onBindViewHolder
            // re-shows it only when the cart is enabled.
            if (!Utils.isCartEnabled()) {
                LinearLayout cartLayout = (LinearLayout) view.findViewById(R.id.to_cart_layout);
                if (cartLayout != null)
                    cartLayout.setVisibility(View.GONE);

            }
            if (to_cart !=null) {
                // Each cart button found in the layout gets the cart_r_2dp background drawable.
                to_cart.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.cart_r_2dp));
            }
            product_details_layout = (LinearLayout) view.findViewById(R.id.product_details_layout);
            product_category_layout = (LinearLayout) view.findViewById(R.id.product_category_layout);
            product_category = (TextView) view.findViewById(R.id.product_category);

        }

    }

    /**
     * The running parse task, or null. parseAll starts a new one only while this is null, and
     * parseEnd resets it.
     */
    public AsyncParse asyncParse = null;
}
