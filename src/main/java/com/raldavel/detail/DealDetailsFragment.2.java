package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.cart.BookingRequestFragment;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import java.util.Date;
import garlerix.api.types.Deal;
import garlerix.api.types.DiscountType;

/**
 * Detail screen for one deal. Each add-to-cart style listener runs its guard checks in order, and
 * the first failing check shows a toast and adds nothing. Only the final else branch changes a
 * cart.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback {
    ProviderDataManager providerDataManager;
    /** The TextView for the cart item count in the product detail view. */
    private TextView cartItemCount;
    private TextView footerCartCountValue;
    private TextView cartInfo;
    String dealUuid = null;
    Deal deal = null;
    DealDataManager detailDataManager;
    DealDetailsFragment dealDetailsFragment = null;
    View mainView = null;
    /** The TextView holding the "Add To Cart" button in the product detail view. */
    private TextView cartButton;
    View.OnClickListener toCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-in sales user is blocked unless sales_checkout is enabled. This check comes
            // first, so such a user never reaches the cart-state checks.
            if ((MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", Toast.LENGTH_LONG).show();
            } else if (!detailDataManager.isActive() || detailDataManager.isSoldOut()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasItem(detailDataManager.getUuid())) {
                Toast.makeText(getActivity(), "You already Added to Cart, Please view your Cart and Check", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasServiceOnlyItem()) {
                Toast.makeText(getActivity(), "Cart has Service Requests, Please finish all service requests", Toast.LENGTH_LONG).show();
            } else if (!CartFragment.canAddToCart(detailDataManager.getParentName())) {
                Toast.makeText(getActivity(), "Cart has items from another 'Store', You can add/checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else if (CouponCartFragment.getCount() > 0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Cart has Coupons, You can Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else {
                // With booking_id_must_for_cart on, a cart-enabled category always goes through a
                // booking request instead of a direct add. Otherwise a booking that is no longer
                // valid sends the user back, and nothing is added.
                if (Utils.isEnabled(R.string.booking_id_must_for_cart)) {
                    if (Utils.isCartEnabled(detailDataManager.getDealCategory())) {
                        BookingRequestFragment bookingRequestFragment = new BookingRequestFragment();
                        bookingRequestFragment.setDealManager(detailDataManager);
                        MainCore.sActivity.pushFragment(bookingRequestFragment);
                        return;
                    }
                    if (!MyBookingFragment.isStillValid()) {
                        MainCore.sActivity.onBackPressed();
                        return;
                    }
                }
                // Rental items go through a booking request. They are refused while the cart holds
                // non-rental items.
                if (Utils.isCartOptionRental(detailDataManager.deal)) {
                    if (CartFragment.hasNonRentalOnlyItem()) {
                        Toast.makeText(getActivity(), "Cart has Buy Items, Please checkout/cleanup cart before adding Rental Products", Toast.LENGTH_LONG).show();

                    } else {
                        BookingRequestFragment bookingRequestFragment = new BookingRequestFragment();
                        bookingRequestFragment.setDealManager(detailDataManager);
                        MainCore.sActivity.pushFragment(bookingRequestFragment);
                    }
                } else if (Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                    ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                    // Service request attributes come from the deal in a non-custom app. In a
                    // custom app they come from the deal's resource attributes, or from the
                    // project when the import flag is set.
                    if (!ServerUtility.isCustomApp()) {
                        serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.deal), detailDataManager.getDealName(), detailDataManager);
                    } else if (!Utils.isServiceRequestParametersImportFromProject(detailDataManager.deal)) {
                        serviceRequestFragment.setProductServiceRequestAttributes(detailDataManager.deal.getResourceServiceRequestCustomAttributes(), detailDataManager.getDealName(), detailDataManager);
                    } else {
                        serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(detailDataManager.getDealName(), detailDataManager);
                    }
                    MainCore.sActivity.pushFragment(serviceRequestFragment);
                } else {
                    // The confirmation toast is shown before the cart model is built.
                    Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
                    String deal = detailDataManager.getDealName();
                    final String imageUri = DetailsUtility.getImageUri(detailDataManager.deal);
                    final String priceString = detailDataManager.getProductPriceDisplayString();
                    final String dealUuid = detailDataManager.getDealUuid();
                    final String providerUuid = detailDataManager.getProviderUUID();
                    final String unitMetrics = detailDataManager.getUnitMetrics();
                    final String unitInput = detailDataManager.getUnitInputType();
                    String date = new Date().toString();
                    Float priceDouble = detailDataManager.getPrice();

                    /////////Discount Management /////////
                    DiscountType discount = null;
                    Float actual = null;
                    // When both values are set, the discount value overrides the actual value
                    // because it is parsed second. For example, actual "1,299.00" and discount
                    // "999" give a cart price of 999.
                    if (!detailDataManager.isDefaultDeal() && detailDataManager.hasFlatDiscount()) { // Default Deal Flag Check Should come First and then Flat Discount Deal should be validate
                        discount = detailDataManager.getFlatDiscount();
                        if (discount != null) {
                            try {
                                if (Utils.isValidString(discount.getActual())) {
                                    // Commas are stripped before parsing, so "1,299.50" becomes
                                    // 1299.5. Any other non-numeric text throws and lands in the
                                    // catch below.
                                    actual = Float.parseFloat(discount.getActual().trim().replace(",", ""));
                                    priceDouble =  actual;
                                }
                                if (Utils.isValidString(discount.getDiscount())) {
                                    actual = Float.parseFloat(discount.getDiscount().trim().replace(",", ""));
                                    priceDouble =  actual;
                                }
                            } catch (Exception ignored) {
                                // Any parse failure, in either field, leaves the cart price at 0.0
                                // rather than the listed price.
                                Log.e("Disount Format", "Invalid Discount Value Deal UUID" + detailDataManager.getUuid());
                                priceDouble = 0.0F;
                            }
                        }
                    } else if (detailDataManager.isDefaultDeal()) {
                        Float defaultDiscount = detailDataManager.getGlobalDiscountValue();
                        if (defaultDiscount != null) {
                            // Worked example: price 100 with a global discount of 15 gives 85. A
                            // discount of 100 or more gives 0 or less, so the price and name stay
                            // unchanged.
                            actual = priceDouble - defaultDiscount;
                            if (actual > 0) {
                                priceDouble =  actual;
                                // The policy name is appended only when the discount was actually
                                // applied, and only if the name is non-null.
                                deal = deal + (detailDataManager.getGlobalDiscountPolicyName() == null ? "" : " (" + detailDataManager.getGlobalDiscountPolicyName() + ")");
                            }
                        }
                    }
                    ////////////////////////////////////
                    Float shipping = detailDataManager.getShippingCharges();
                    Float taxes = detailDataManager.getTaxes();
                    String variationId = detailDataManager.getVariationId();
                    // Without a variation id, the current combination key identifies the variant
                    // in the cart row.
                    if (variationId == null) {
                        variationId = getCombinationKey();
                    }

                    CartModel cmodel = new CartModel(deal, dealUuid, providerUuid, priceString,
                            imageUri, date, priceDouble, taxes, shipping, variationId, unitMetrics, CartModel.RowTypes.product);
                    cmodel.setResourceUuid(detailDataManager.getResourceUUID());
                    cmodel.setUnitInput(unitInput);
                    cmodel.setMaxQty(detailDataManager.getUnitMaxAllowed());
                    cmodel.setMinQty(detailDataManager.getUnitMinAllowed());
                    cmodel.setBusinessName(detailDataManager.getParentName());
                    cmodel.setPrName(detailDataManager.getDeal());
                    CartFragment.addToCart(cmodel);
                    cartButton.setText("Added To " + (CustomUtils.customCartName));
                    cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                    // Removing the listener stops a second tap from adding the same item again
                    // while this view is shown.
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This item is added to " + CustomUtils.customAddedToCartName);
                    // The header and footer counts both show the product cart size after the add.
                    int count = CartFragment.getCount();
                    cartItemCount.setText("(" + count + ")");
                    footerCartCountValue.setText("(" + count + ")");
                    // Jumping to the cart after an add is optional here. The coupon listener
                    // always jumps.
                    if (Utils.showCartOnAdd()) {
                        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
                    }
                }
            }


        }
    };
    View.OnClickListener toCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", Toast.LENGTH_LONG).show();
            } else if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
            } else if (CartFragment.getCount() > 0 || CouponCartFragment.getCount() > 0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Cart has Items/Coupons, You can not Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else {
                Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
                String deal = detailDataManager.getDealName();
                final String imageUri = DetailsUtility.getImageUri(detailDataManager.deal);
                final String priceString = detailDataManager.getProductPriceDisplayString();
                final String dealUuid = detailDataManager.getDealUuid();
                final String providerUuid = detailDataManager.getProviderUUID();
                final String unitMetrics = detailDataManager.getUnitMetrics();
                final String unitInput = detailDataManager.getUnitInputType();
                String date = new Date().toString();
                Float priceDouble = detailDataManager.getPrice();

                Float actual = null;
                DiscountType discount = null;

                /////////Discount Management /////////
                if (!detailDataManager.isDefaultDeal() && detailDataManager.hasFlatDiscount()) { // Default Deal Flag Check Should come First and then Flat Discount Deal should be validate
                    discount = detailDataManager.getFlatDiscount();
                    if (discount != null) {
                        try {
                            if (Utils.isValidString(discount.getActual())) {
                                actual = Float.parseFloat(discount.getActual().trim().replace(",", ""));
                                priceDouble =  actual;
                            }
                            if (Utils.isValidString(discount.getDiscount())) {
                                actual = Float.parseFloat(discount.getDiscount().trim().replace(",", ""));
                                priceDouble =  actual;
                            }
                        } catch (Exception ignored) {
                            Log.e("Disount Format", "Invalid Discount Value Deal UUID" + detailDataManager.getUuid());
                            priceDouble = 0.0F;
                        }
                    }
                } else if (detailDataManager.isDefaultDeal()) {
                    Float defaultDiscount = detailDataManager.getGlobalDiscountValue();
                    if (defaultDiscount != null) {
                        actual = priceDouble - defaultDiscount;
                        if (actual > 0) {
                            priceDouble =  actual;
                            deal = deal + (detailDataManager.getGlobalDiscountPolicyName() == null ? "" : " (" + detailDataManager.getGlobalDiscountPolicyName() + ")");
                        }
                    }
                }
                ////////////////////////////////////
                Float shipping = detailDataManager.getShippingCharges();
                Float taxes = detailDataManager.getTaxes();
                String variationId = detailDataManager.getVariationId();
                if (variationId == null) {
                    variationId = getCombinationKey();
                }

                CartModel cmodel = new CartModel(deal, dealUuid, providerUuid, priceString, imageUri, date, priceDouble, taxes, shipping, variationId, unitMetrics, CartModel.RowTypes.product);
                cmodel.setResourceUuid(detailDataManager.getResourceUUID());
                cmodel.setUnitInput(unitInput);
                cmodel.setMaxQty(detailDataManager.getUnitMaxAllowed());
                cmodel.setMinQty(detailDataManager.getUnitMinAllowed());
                cmodel.setBusinessName(detailDataManager.getParentName());
                // The coupon cart receives the data manager directly.
                CouponCartFragment.addToCart(detailDataManager);
                int count = CouponCartFragment.getCount();
                cartItemCount.setText("(" + count + ")");
                footerCartCountValue.setText("(" + count + ")");
                // After a coupon is added, the app always switches to the cart screen.
                MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
            }
        }
    };
    View.OnClickListener toRentalBuy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", Toast.LENGTH_LONG).show();
            } else if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasServiceOnlyItem()) {
                Toast.makeText(getActivity(), "Cart has Service Requests, Please finish all service requests", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasRentalOnlyItem()) {
                Toast.makeText(getActivity(), "Cart has Rental Only Items, Please finish all Rental Only Checkouts", Toast.LENGTH_LONG).show();
            } else if (!CartFragment.canAddToCart(detailDataManager.getParentName())) {
                Toast.makeText(getActivity(), "Cart has items from another 'Store':  " + detailDataManager.getBusinessName() + ", You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else {
                Utils.showToast("Adding To Cart", false, false, "Cart", R.drawable.ic_cart);
                final String deal = detailDataManager.getDealName();
                final String imageUri = DetailsUtility.getImageUri(detailDataManager.deal);
                final String priceString = detailDataManager.getProductPriceDisplayString();
                final String dealUuid = detailDataManager.getDealUuid();
                final String providerUuid = detailDataManager.getProviderUUID();
                final String unitMetrics = detailDataManager.getUnitMetrics();
                final String unitInput = detailDataManager.getUnitInputType();
                String date = new Date().toString();
                // A rental buy is priced from the buy price, not getPrice(). Only the global
                // default discount applies here, with the same "result must stay above zero" rule.
                Float buyPrice = Utils.getBuyPrice(detailDataManager.deal);

                Float shipping = detailDataManager.getShippingCharges();
                Float taxes = detailDataManager.getTaxes();
                String variationId = detailDataManager.getVariationId();
                if (variationId == null) {
                    variationId = getCombinationKey();
                }

                String dealName = deal;
                if (detailDataManager.isDefaultDeal()) {
                    Float defaultDiscount = detailDataManager.getGlobalDiscountValue();
                    if (defaultDiscount != null) {
                        Float actual = buyPrice - defaultDiscount;
                        if (actual > 0) {
                            buyPrice =  actual;
                            dealName = dealName + (" (" + detailDataManager.getGlobalDiscountPolicyName() + ")");
                        }
                    }
                }

                CartModel cmodel = new CartModel(dealName, dealUuid, providerUuid, priceString, imageUri, date, buyPrice, taxes, shipping, variationId, unitMetrics, CartModel.RowTypes.product);
                cmodel.setResourceUuid(detailDataManager.getResourceUUID());
                cmodel.setUnitInput(unitInput);
                cmodel.setMaxQty(detailDataManager.getUnitMaxAllowed());
                cmodel.setMinQty(detailDataManager.getUnitMinAllowed());
                cmodel.setBusinessName(detailDataManager.getParentName());
                cmodel.setPrName(detailDataManager.getDeal());
                CartFragment.addToCart(cmodel);
                cartButton.setText("Added To " + (CustomUtils.customCartName));
                cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                cartButton.setOnClickListener(null);
                cartInfo.setText("This item is added to " + CustomUtils.customAddedToCartName);
                TextView rentalItemCount = (TextView) mainView.findViewById(R.id.rental_buy_item_count);
                if (rentalItemCount != null) {
                    rentalItemCount.setText("(" + 0 + ")");
                }
                footerCartCountValue.setText("(" + 0 + ")");
            }
        }
    };


    View.OnClickListener onOnlineLink = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = null;
            // Only a String tag is used. Any other tag, or none, makes the tap do nothing.
            if ( view.getTag() instanceof String ) {
                url = (String) view.getTag();
            }
            if (Utils.isValidString(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    };

    View.OnClickListener toPhone = new View.OnClickListener() {
        @Override
            public void onClick(View view) {
                String mobile = null;
                if ( view.getTag() instanceof String ) {
                    mobile = (String) view.getTag();
                }
                if (Utils.isValidString(mobile)) {
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    callIntent.setData(Uri.parse("tel:"+mobile));
                    // The activity is started only if some installed app can handle the tel: URI.
                    // customerCall() runs only after that.
                    if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(callIntent);
                        customerCall();
                    }
                }
            }
    };



    View.OnClickListener toMap = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A geo URI with 0,0 coordinates and a q= query lets the map app search by the
            // provider's address.
            String addressForMap = String.format("geo:0,0?q=%s",providerDataManager.getProviderMapAddress());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(addressForMap));
            // Without a map handler, the tap does nothing instead of throwing.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    };
    /** Listener when tapped on the view showing available combinations within the given product boundary. */
    View.OnClickListener toCombinations = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag must be a String or null. Null skips the combinations screen.
            String value = (String) view.getTag();
            if (value != null) {
                Filters filters = new Filters();
                filters.setData(value);
                filters.setProductView(dealDetailsFragment);
                MainCore.sActivity.showProductCombinations(filters);
            }
        }
    };

}
