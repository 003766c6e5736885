/*
 * Keeps one shopping cart as a static list of CartModel rows shared by the whole app. The list
 * holds product rows plus special rows (sub total, taxes, grand total, sales discount, info and
 * checkout choices), which the fragment appends before it shows the list. addToCart inserts or
 * updates product rows and serializes the list to a private file, and loadCart reads it back
 * together with the provider scope fields. refreshCart asks the server for the deals behind the
 * product rows, and refreshCartResponse rewrites their price, taxes, shipping and active state,
 * rebuilding the adapter when something changed. A click on a checkout row validates the cart and
 * sets selectedCheckoutType. buildCartObject then turns the static totals, the product rows and
 * CheckoutFragment's fields into a Cart order, and compareGrandTotal checks a server total against
 * a local recomputation.
 */
package com.raldavel.cart;

import android.app.ListFragment;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.customers.CustomerListFragment;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.detail.DealDataManager;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Address;
import garlerix.api.types.Cart;
import garlerix.api.types.CartCustomerData;
import garlerix.api.types.CartDeliveryInfo;
import garlerix.api.types.CartGroup;
import garlerix.api.types.CartItemList;
import garlerix.api.types.CartPayInfo;
import garlerix.api.types.CartTimeLines;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;
import garlerix.api.types.DiscountType;
import garlerix.api.types.ShippingCharges;
import garlerix.api.types.ValueType;

public class CartFragment extends ListFragment implements FragmentInterface{

    /**
     * Shared by every static method and by the fragment instance. It stays null until loadCart or
     * addToCart creates it. addToCart puts product rows at index 0 and addSpecialRows appends
     * special rows at the end, so product rows come before the summary and checkout rows.
     */
    static LinkedList<CartModel> cartModel;
    /**
     * Set in onActivityCreated to the fragment whose view was created last. Static code uses it to
     * reach the list adapter. updateShippingCharges and applySalesDiscount dereference it
     * directly, so they need a fragment to have been created first.
     */
    static CartFragment cartFragment;
    /**
     * Name of the private app file that saveToDisk writes and loadFromDisk reads. Both use the
     * same name, so any change must be made in one place.
     */
    static String cartFileName = "CartData";
    /**
     * Summary amounts stored through the setters below. Each getter returns 0 while its field is
     * null, so arithmetic such as the grand total in buildCartObject never unboxes a null.
     */
    static Float totalPrice, taxes, shippingCharges = null, grandTotal, totalDiscount, salesDiscountValue;
    /**
     * The amount typed for a sales discount, read by applySalesDiscount as a currency amount or a
     * percentage depending on discountType.
     */
    static Float discountInput = null;
    /**
     * clearAll resets this to 2. With type 1, applySalesDiscount first turns the amount into a
     * percentage of the total price.
     */
    static int discountType = 2; // 1: Currency 2: Percentage
    /**
     * Measured in seconds, because isRefreshTimeElapsed divides the millisecond difference by
     * 1000. That gives 3600 seconds between automatic refreshes.
     */
    static double defaultCartRefreshInterval = 60 *  60;
    /**
     * Milliseconds since the epoch of the last server refresh or of the first row added. The value
     * -1 means never, which makes isRefreshTimeElapsed report true.
     */
    static long lastRefreshedTime = -1;
    /**
     * Regenerated as an 8-digit random number string each time buildCartObject runs. It is used
     * both as the cart's tracking id and to build its name.
     */
    static String trackingId;

    /**
     * When set, addSpecialRows outside a custom app labels the pickup row as pay later and leaves
     * out the home delivery row.
     */
    public static boolean isBookingRequest = false;
    /**
     * Used only when the cart holds a RentalOnly item. bookingAdvance is added to the pickup grand
     * total, and bookingRental is added to the order price.
     */
    public static Float bookingRental = null, bookingAdvance = null;
    public static String bussName = null;   // Store Business Name scoping Cart Items
    public static String providerUuid = null; // Store Selected Provider (Business) Uuid, Set this on Cart Add
    public static String prName = null; // Store Selected Provider's Project name for querying Cart Project Group
    /**
     * Reset to null at the start of every list click and set to the clicked checkout row's type
     * only after all checkout checks pass. It chooses the delivery and pay methods, decides
     * whether the shipping address is sent, and decides whether the rental advance is added.
     */
    static CartModel.RowTypes selectedCheckoutType = null;

    /**
     * Resets totals, discount state, tracking id, refresh time, booking values and the provider
     * scope, plus two CheckoutFragment fields. It does not touch cartModel or
     * selectedCheckoutType, which is why cleanCart replaces the list itself before calling this.
     */
    public static void clearAll(){
        totalPrice = null;
        taxes = null;
        shippingCharges = null;
        grandTotal = null;
        totalDiscount = null;
        salesDiscountValue = null;

        discountInput = null;
        discountType = 2;
        trackingId = null;
        lastRefreshedTime = -1;
        isBookingRequest = false;
        bookingRental = null;
        bookingAdvance = null;
        bussName = null;
        providerUuid = null;
        prName = null;

        CheckoutFragment.grandTotal = null;
        CheckoutFragment.deliveryTime = null;
    }

    /**
     * A custom app accepts any item. Otherwise an item is accepted while no scope is set (bussName
     * null), or when the given value equals bussName exactly by compareTo, so items from a second
     * scope are refused until the cart is cleared.
     */
    public static boolean canAddToCart(String mBusinessUuid){
        if(ServerUtility.isCustomApp()){
            return true;
        }

        if(bussName == null){
            return true;
        }
        return mBusinessUuid.compareTo(bussName) == 0;
    }


    /**
     * Rebuilds the grand total from active product rows and checks it against the server value.
     * Rows with a null price or tax are written back as 0 here, so this call changes the rows it
     * reads. Items, taxes and shipping are each cut to whole numbers before summing, and the
     * discount is rounded up. For a RentalOnly cart, taxes and shipping are taken out again, and
     * the advance is added for pickup.
     */
    public static boolean compareGrandTotal(Float grandTotalFromCloud){
        float itemTotal = 0;
        float totalTaxes = 0;
        float discountRate = 0;
        // Shipping comes from the static total set through setShippingCharges, not from the rows,
        // and loses its fraction here: 49.9 becomes 49.
        float totalShippingCharges = (int)getShippingCharges().intValue();
        Float totalDiscountRate = 0.0f;

        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow)){
                // A product row without a uuid counts only when it is a customPay row; any other
                // row without a uuid is left out of every sum.
                if(mCartRow.uuid == null && mCartRow.rowType.compareTo(CartModel.RowTypes.customPay) != 0)
                    continue;
                if(!mCartRow.isActive)
                    continue;

                if(mCartRow.taxes == null){
                    mCartRow.taxes = 0.0f;
                }
                if(mCartRow.price == null){
                    mCartRow.price = 0.0f;
                }
                // Line amount is quantity × price × days. For example, quantity 2 at price 100 for
                // 1 day adds 200.
                itemTotal += mCartRow.quantity * mCartRow.price * mCartRow.totalDays;

                // salesDiscountValue is a percentage. At 10%, a price of 100 gives 10 off per
                // unit, so quantity 2 for 1 day adds 20 to discountRate.
                if(salesDiscountValue != null){
                    float itemDiscount = (mCartRow.price * salesDiscountValue)/100;
                    discountRate += (mCartRow.quantity *  itemDiscount * mCartRow.totalDays);
                }

                // With a discount, tax shrinks in proportion to the discounted price. For example,
                // quantity 2, price 100, tax 18, 1 day and 10% give original tax 36 and discounted
                // price 180, so tax is 36 * 180 / 200 = 32.4. Without a discount, tax is quantity
                // times row tax times totalDays.
                if(salesDiscountValue != null && salesDiscountValue > 0){
                    Float originalPriceFloat = mCartRow.quantity * mCartRow.price * (mCartRow.totalDays);
                    Float originalTaxFloat = mCartRow.quantity * mCartRow.taxes * (mCartRow.totalDays);

                    Float discountPriceFloat = mCartRow.quantity * mCartRow.price * (mCartRow.totalDays) -
                            (mCartRow.quantity * mCartRow.price * (mCartRow.totalDays) * salesDiscountValue)/100;

                    Float discountTaxFloat = 0.0f;
                    if(originalPriceFloat != null && originalTaxFloat != null && originalPriceFloat.floatValue() != 0){
                        // A row with zero price keeps a discounted tax of 0, so no NaN reaches
                        // totalTaxes.
                        discountTaxFloat = (originalTaxFloat * discountPriceFloat)/originalPriceFloat;
                    }

                    totalTaxes += discountTaxFloat;
                }
                else if(mCartRow.taxes != null){
                    totalTaxes += (mCartRow.quantity * mCartRow.taxes * (mCartRow.totalDays));
                }
            }
        }

        // Casting to int drops the fraction toward zero, so 199.9 becomes 199. Each part is cut on
        // its own before the sum.
        Float itemTotalFloat = (float)((int) itemTotal);
        Float taxesFloat = (float)((int)totalTaxes);
        Float shippingChargesFloat = (float)((int)totalShippingCharges);

        // The discount is rounded up (19.2 becomes 20), while the other parts are rounded down.
        Float hasDiscountRate = (float)((int)Math.ceil(discountRate));

        Float grandTotalCalculate = 0.0f;
        // Continuing the example: items 200, tax 32.4 cut to 32, shipping 0 and discount 20 give
        // 212.
        grandTotalCalculate = (itemTotalFloat + taxesFloat + shippingChargesFloat) - hasDiscountRate;

        // For rentals, taxes and shipping are taken back out. The advance is added only when
        // pickup at store was chosen, matching the unpaid pickup case in buildCartObject.
        if(hasRentalOnlyItem()){
            grandTotalCalculate = grandTotalCalculate - (taxesFloat + shippingChargesFloat);
            if(bookingAdvance != null && selectedCheckoutType != null && selectedCheckoutType == CartModel.RowTypes.pickUpAtStore){
                grandTotalCalculate = grandTotalCalculate + bookingAdvance;
            }

            if(bookingRental != null){
                Float rentalTotal = itemTotalFloat + bookingRental;
            }
        }

        // Cuts the result once more, so the value compared is always a whole number.
        grandTotalCalculate = (float)((int)grandTotalCalculate.floatValue());

        // Equal totals match. Otherwise a gap of up to 10 is accepted: a server 205 against a
        // local 212 differs by 7 and passes, while 225 differs by 13 and fails.
        if(grandTotalFromCloud != null){
            if(grandTotalFromCloud.compareTo(grandTotalCalculate) == 0)
                return true;

            // Accept a small difference between the server's and the local grand total
            float differenceGrandTotals = Math.abs(grandTotalFromCloud.floatValue() - grandTotalCalculate.floatValue());
            if(differenceGrandTotals <= 10){
                return true;
            }

        }
        else if(grandTotalFromCloud == null){
            if(grandTotalCalculate > 0){
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Runs the same row loop as compareGrandTotal, with the same skipping, null-to-zero write-back
     * and discount tax scaling. It does not apply the rental or advance adjustments. With items
     * 200, tax 32.4, shipping 0 and discount 19.2, it returns 200 + 32 + 0 − 20 = 212.
     */
    public static Float getCompareNewGrandTotal(){
        float grandTotalCalculate;
        float itemTotal = 0;
        float totalTaxes = 0;
        float discountRate = 0;
        float totalShippingCharges =  (int)getShippingCharges().intValue();
        Float totalDiscountRate = 0.0f;

        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow)){
                if(mCartRow.uuid == null && mCartRow.rowType.compareTo(CartModel.RowTypes.customPay) != 0)
                    continue;
                if(!mCartRow.isActive)
                    continue;

                if(mCartRow.taxes == null){
                    mCartRow.taxes = 0.0f;
                }
                if(mCartRow.price == null){
                    mCartRow.price = 0.0f;
                }
                itemTotal += mCartRow.quantity * mCartRow.price * mCartRow.totalDays;

                if(salesDiscountValue != null){
                    float itemDiscount = (mCartRow.price * salesDiscountValue)/100;
                    discountRate += (mCartRow.quantity *  itemDiscount * mCartRow.totalDays);
                }

                if(salesDiscountValue != null && salesDiscountValue > 0){
                    Float originalPriceFloat = mCartRow.quantity * mCartRow.price * (mCartRow.totalDays);
                    Float originalTaxFloat = mCartRow.quantity * mCartRow.taxes * (mCartRow.totalDays);

                    Float discountPriceFloat = mCartRow.quantity * mCartRow.price * (mCartRow.totalDays) -
                            (mCartRow.quantity * mCartRow.price * (mCartRow.totalDays) * salesDiscountValue)/100;

                    Float discountTaxFloat = 0.0f;
                    if(originalPriceFloat != null && originalTaxFloat != null && originalPriceFloat.floatValue() != 0){
                        discountTaxFloat = (originalTaxFloat * discountPriceFloat)/originalPriceFloat;
                    }

                    totalTaxes += discountTaxFloat;
                }
                else if(mCartRow.taxes != null){
                    totalTaxes += (mCartRow.quantity * mCartRow.taxes * (mCartRow.totalDays));
                }
            }
        }

        Float itemTotalFloat = (float)((int) itemTotal);
        Float taxesFloat = (float)((int)totalTaxes);
        Float shippingChargesFloat = (float)((int)totalShippingCharges);
        Float discountRateFloat = (float) ((int)Math.ceil(discountRate));


        // The parts are already whole numbers, so the outer cast only drops any float rounding
        // left by the sum.
        grandTotalCalculate = (float)((int)(itemTotalFloat + taxesFloat + shippingChargesFloat - discountRateFloat));
        return grandTotalCalculate;
    }


    /**
     * Builds the order sent to the server from the static totals, the active product rows and the
     * checkout fields. It returns null when there is no local user database, or when there is no
     * customer and no merchant login. Each call assigns a new trackingId and overwrites the static
     * grandTotal as a side effect.
     */
    public static Cart buildCartObject(boolean isPaid){
        UserLocalDatabase mUserLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

        if(mUserLocalDB == null){
            Log.e("Cart", "User Local DB not found ");
            return null;
        }
        Customer customer = mUserLocalDB.getCustObj();
        // A logged-in sales user with a selected customer orders on that customer's behalf instead
        // of the locally stored customer.
        if(MerchantFragment.isIsLoggedIn() && CustomerListFragment.selectedCustomer != null){
            customer = CustomerListFragment.selectedCustomer;
        }

        if(customer == null){
            if(!MerchantFragment.isIsLoggedIn()) {
                Log.e("Cart", "Customer obj not found ");
                return null;
            }

            // A merchant without any customer gets a placeholder customer under the default domain
            // and project, named by the login email, so the cart group still has a parent.
            customer = new Customer();
            List<String> parentFq = new ArrayList<String>();
            parentFq.add("default-domain");
            parentFq.add("default-project");
            customer.setParentFq(parentFq);
            customer.setName(MerchantFragment.loginEmail);
        }

        Cart mCart = new Cart();
        String cartGroupName = ServerUtility.getCartGroupName();
        String cartCustomGroupName = cartGroupName;
        // A custom app keeps ServerUtility's group name. Otherwise the group comes from
        // "prName:bussName" when prName is valid, or from bussName alone.
        if(!ServerUtility.isCustomApp()){
            if(Utils.isValidString(prName)){
                String bname = prName + ":" + bussName;
                cartCustomGroupName = ServerUtility.getRaldavelCartGroupName(bname);
            } else{
                cartCustomGroupName = ServerUtility.getRaldavelCartGroupName(bussName);
            }
        }

        CartGroup mCartGroup = new CartGroup();
        mCartGroup.setParent(customer);
        mCartGroup.setName(cartCustomGroupName);
        mCart.setParent(mCartGroup);

        // Because the id is random and made on every call, building twice yields two different
        // tracking ids and cart names.
        trackingId = "" + Utils.nDigitRandomNo(8);
        mCart.setName(ServerUtility.getNewCartName(trackingId));
        mCart.setStatus("Ordered");
        CartTimeLines mCartTimeLine = new CartTimeLines();

        mCartTimeLine.setCreatedTime(Utils.getCurrentTimeInIST());
        mCartTimeLine.setOrderedTime(Utils.getCurrentTimeInIST());

        mCart.setTimeLines(mCartTimeLine);
        mCart.setTrackingId(trackingId);

        // A validated booking ties the order to its booking id and marks it with order type 1.
        if(MyBookingFragment.isValidated && MyBookingFragment.bookingId != null){
            mCart.setBookingId(MyBookingFragment.bookingId);
            mCart.setOrderType(1);
        }

        mCart.setPrice(getTotalPrice());
        mCart.setShippingCharges(getShippingCharges());
        mCart.setTaxes(getTaxes());

        if(hasServiceOnlyItem()) {
            mCart.setInvoiceMode("ServiceRequestOnly");
        }

        Float total_discount = getTotalDiscount();

        // Grand total is price + shipping + taxes − discount. For example, 200 + 0 + 32 − 20 gives
        // 212. The static field keeps this value after the call.
        grandTotal = getTotalPrice();
        grandTotal = grandTotal + getShippingCharges() + getTaxes();
        grandTotal = grandTotal - total_discount;

        mCart.setGrandTotal(grandTotal);

        // For a RentalOnly cart, the reservation fee is the item total and shipping and taxes are
        // removed from the grand total. An advance is added only while unpaid with pickup chosen,
        // and the rental fee raises the order price but not the grand total.
        if(hasRentalOnlyItem()){
            mCart.setReservationFee(getTotalPrice());
            mCart.setInvoiceMode("RentalOnly");
            grandTotal = grandTotal - (getShippingCharges() + getTaxes());

            if(bookingAdvance != null){
                mCart.setAdvanceFee(bookingAdvance);

                if(!isPaid && selectedCheckoutType != null && selectedCheckoutType == CartModel.RowTypes.pickUpAtStore){
                    grandTotal = grandTotal + bookingAdvance;
                }
            }

            if(bookingRental != null){
                mCart.setRentalFee(bookingRental);
                mCart.setPrice(getTotalPrice() + bookingRental);
            }

            mCart.setGrandTotal(grandTotal);
        }

        mCart.setSalesDiscount(total_discount);

        mCart.setTotalQuantity(getTotalQuantity());

        CartDeliveryInfo info = new CartDeliveryInfo();
        info.setDeliveryMethod(getDeliverMethod());
        info.setIsDelivered(0);
        mCart.setDeliveryInfo(info);

        mCart.setType_("E-Cart");

        CartPayInfo mPayInfo = new CartPayInfo();

        mPayInfo.setPayMethod(getPayrMethod());

        // Unpaid orders record only the flag. Paid ones also record the time, a digital pay mode
        // and, for rentals, that the reservation was paid.
        if(!isPaid ){
            mPayInfo.setIsPaid(0);
        }
        else{
            mPayInfo.setIsPaid(1);
            mPayInfo.setPaidTime(Utils.getCurrentTimeInIST());
            mPayInfo.setPayMode("Digital");

            if(hasRentalOnlyItem()){
                mCart.setReservationPaid(1);
            }
        }

        mCart.setPayInfo(mPayInfo);

        if(MerchantFragment.loginEmail != null && MerchantFragment.isIsLoggedIn()){
            mCart.setOrderedBy(MerchantFragment.loginEmail);
        }

        CartItemList mItemList = new CartItemList();

        // Each active product row becomes one order item, with a uuid or resource uuid only when
        // the row has one. Null price and tax are written back to the row as 0 before use.
        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && mCartRow.isActive){
                CartItemList.CartItem item = new CartItemList.CartItem();

                if(mCartRow.uuid != null){
                    item.setUuid(mCartRow.uuid);
                }

                if(mCartRow.resourceUuid != null){
                    item.setResourceUuid(mCartRow.resourceUuid);
                }

                if(mCartRow.price == null){
                    mCartRow.price = 0.0f;
                }
                if(mCartRow.taxes == null){
                    mCartRow.taxes = 0.0f;
                }

                Float itemPrice = mCartRow.price != null ? mCartRow.price : 0.0f;
                Float itemTaxes = mCartRow.taxes != null ? mCartRow.taxes : 0.0f;
                // With a discount, price is cut by the percentage and tax is scaled by the same
                // ratio. Price 100, tax 18 at 10% gives price 90 and tax 18 × 90 / 100 = 16.2. The
                // first tax step, taxes × price / price, leaves the row tax unchanged for a
                // nonzero price.
                if(salesDiscountValue != null && salesDiscountValue > 0){
                    Float discountPrice = (mCartRow.price * salesDiscountValue)/100;
                    itemPrice = mCartRow.price - discountPrice;

                    itemTaxes = (mCartRow.taxes != null && mCartRow.price != null)
                            ? (mCartRow.taxes * mCartRow.price)/mCartRow.price
                            : 0.0f;

                    itemTaxes = (itemTaxes != null && mCartRow.price != null)
                            ? ((itemTaxes) * (itemPrice/ mCartRow.price))
                            : 0.0f;

                    // Rounds to two decimals by scaling by 100, rounding and dividing back, so
                    // 16.199999 becomes 16.2.
                    double itemPriceDouble = itemPrice.floatValue() * 100.0;
                    itemPrice = new Float((double) Math.round(itemPriceDouble)/100.0f);

                    double itemTaxDouble = itemTaxes.floatValue() * 100.0;
                    itemTaxes = new Float((double) Math.round(itemTaxDouble)/100.0f);
                }

                // Price and tax are per unit times days. Quantity is not multiplied in, because it
                // is sent separately: price 90 for 2 days gives 180.
                itemPrice = itemPrice * (mCartRow.totalDays);
                itemTaxes = itemTaxes != null ? itemTaxes * (mCartRow.totalDays) : itemTaxes;

                item.setPrice(itemPrice);
                item.setTaxes(itemTaxes);
                item.setDisplayName(mCartRow.title);
                item.setImage(mCartRow.imageUri);
                item.setQuantity(mCartRow.quantity);

                item.setAdvanceFee(mCartRow.advance);
                item.setRentalFee(mCartRow.rental);

                if(Utils.isValidString(mCartRow.unitMetrics)){
                    item.setMetric(mCartRow.unitMetrics);
                }

                item.setResourceVariationId(mCartRow.variationId);

                mItemList.addCartItem(item);
            }
        }

        mCart.setItemList(mItemList);

        String displayName = null;
        String organization = null;
        String gstNumber = null;

        // A logged-in sales user is recorded as the delivery sales id, and customer name,
        // organization and GST number are copied only when a customer was selected. Otherwise they
        // come from the local customer.
        if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && MerchantFragment.mBusiness != null){
            mCart.setDeliverySalesId(MerchantFragment.loginEmail);
            if(CustomerListFragment.selectedCustomer != null){
                displayName = customer.getDisplayName();
                organization = customer.getOrganization();
                gstNumber = customer.getGstNumber();
            }
        } else{
            displayName = customer.getDisplayName();
            organization = customer.getOrganization();
            gstNumber = customer.getGstNumber();
        }

        // Building Order Info by Default
        CartCustomerData mCustomerData = new CartCustomerData();

        // The email is sent only when, after trimming, it has more than 5 characters and contains
        // "@". The phone below needs at least 10 characters after trimming.
        if(CheckoutFragment.email != null && CheckoutFragment.email.trim().length() > 5 && CheckoutFragment.email.contains("@")){
            mCustomerData.setCustomerEmail(CheckoutFragment.email);
        }

        if(displayName != null) {
            mCustomerData.setCustomerName(displayName);
        }
        if(organization != null){
            mCustomerData.setCustomerOrganization(organization);
        }

        if(gstNumber != null){
            mCustomerData.setCustomerGstNumber(gstNumber);
        }

        if(CheckoutFragment.phone != null && CheckoutFragment.phone.trim().length() >= 10)
            mCustomerData.setCustomerPhone(CheckoutFragment.phone);

        mCart.setCustomerData(mCustomerData);

        // Add the shipping address unless the order is picked up at the store
        if(CheckoutFragment.shippingAddress != null && selectedCheckoutType != CartModel.RowTypes.pickUpAtStore){
            Address mAddr = new Address();

            if(CheckoutFragment.shippingAddress.street != null && CheckoutFragment.shippingAddress.street.trim().length() > 0)
                mAddr.setStreetNumber(CheckoutFragment.shippingAddress.street);
            if(CheckoutFragment.shippingAddress.addr1 != null && CheckoutFragment.shippingAddress.addr1.trim().length() > 0)
                mAddr.setAddressLine1(CheckoutFragment.shippingAddress.addr1);
            if(CheckoutFragment.shippingAddress.addr2 != null && CheckoutFragment.shippingAddress.addr2.trim().length() > 0)
                mAddr.setAddressLine2(CheckoutFragment.shippingAddress.addr2);
            if(CheckoutFragment.shippingAddress.pinCode != null && CheckoutFragment.shippingAddress.pinCode.trim().length() > 0)
                mAddr.setZipcode(CheckoutFragment.shippingAddress.pinCode);
            if(CheckoutFragment.shippingAddress.city != null && CheckoutFragment.shippingAddress.city.trim().length() > 0)
                mAddr.setCity(CheckoutFragment.shippingAddress.city);
            if(CheckoutFragment.shippingAddress.state != null && CheckoutFragment.shippingAddress.state.trim().length() > 0)
                mAddr.setState(CheckoutFragment.shippingAddress.state);

            mCart.setShippingAddress(mAddr);

            if(Utils.isValidString(CheckoutFragment.deliveryTime)){
                mCart.setDeliveryTime(CheckoutFragment.deliveryTime);
            }
        }

        return mCart;
    }

    /**
     * Maps the chosen checkout row to the delivery method string, and returns an empty string
     * while no checkout type is chosen.
     */
    public static String getDeliverMethod(){
        if(selectedCheckoutType == CartModel.RowTypes.buyNow){
            return "Mail";
        }
        else if(selectedCheckoutType == CartModel.RowTypes.homeDelivery){
            return "CashOnDelivery";
        }
        else if(selectedCheckoutType == CartModel.RowTypes.pickUpAtStore){
            return "InStore";
        }

        return "";
    }

    /**
     * Same mapping for the pay method. Home delivery and pickup reuse the delivery method strings,
     * while buyNow pays "Online".
     */
    public static String getPayrMethod(){
        if(selectedCheckoutType == CartModel.RowTypes.buyNow){
            return "Online";
        }
        else if(selectedCheckoutType == CartModel.RowTypes.homeDelivery){
            return "CashOnDelivery";
        }
        else if(selectedCheckoutType == CartModel.RowTypes.pickUpAtStore){
            return "InStore";
        }

        return "";
    }

    /**
     * Handles a list of deals returned for the cart. A null list only tells a checkout caller to
     * proceed, leaving the rows unchanged. Otherwise each product row with a uuid is matched to
     * its deal by uuid. Its variation is checked, and its price, taxes, shipping and active flag
     * are recomputed and written back. Any change marks the cart dirty so the list can be rebuilt.
     */
    public static void refreshCartResponse(List<? extends ApiObjectBase> objects, Object extraObject){
        if(objects == null){

            Log.e("cart-refresh", "no cart products refreshed");
            if(extraObject != null && extraObject instanceof CheckoutFragment){
                ((CheckoutFragment)extraObject).handleCartRefresh(true);
            }
            return;
        }

        // Becomes true when at least one row's stored values differ from the refreshed ones.
        boolean dataDirty = false;
        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && mCartRow.uuid != null){
                DealDataManager dataManager;
                Deal mCurDeal = null;

                for(final ApiObjectBase dealObjectObj : objects){
                    // A linear search by uuid. When no deal matches, mCurDeal stays null and the
                    // price update below is skipped for this row.
                    if(dealObjectObj.getUuid().compareTo(mCartRow.uuid) == 0){
                        mCurDeal= (Deal)dealObjectObj;
                        break;
                    }
                }

                dataManager = new DealDataManager(mCurDeal);

                // With resource variations, a variation that no longer resolves calls setInactive
                // on the manager, and one that is inactive or sold out has its id cleared. With
                // attribute combinations, either case calls setInactive. When the deal has
                // neither, setInactive is called too. All of this happens before isActive is read
                // below.
                if(mCartRow.variationId != null){
                    // Validate the stored variation against the deal's current variations (Resource Variations | Attribute base Variations)
                    if(dataManager.hasVariations()){
                        dataManager.setVariationId(mCartRow.variationId);
                        dataManager.useResourceVariation(mCartRow.variationId);

                        if(dataManager.getVariationId() == null){
                            dataManager.setInactive();
                        }
                        else if(!dataManager.isActive() || dataManager.isSoldOut()){
                            dataManager.setVariationId(null);
                        }
                    }
                    else if(dataManager.getCombinations() != null){
                        String combinationJson = dataManager.getCombinations();
                        if(combinationJson != null){
                            dataManager.setFilterObject(combinationJson, mCartRow.variationId);
                        }

                        if(dataManager.getCombinationKey() == null){
                            dataManager.setInactive();
                        }
                        else if(!dataManager.isActive() || dataManager.isSoldOut()){
                            dataManager.setInactive();
                            dataManager.setCombinationKey(null);
                        }
                    }
                    else{
                        dataManager.setInactive();
                    }
                }

                // Only rows whose deal came back are rewritten. Rows without a match keep their
                // previous price, taxes, shipping and active state.
                if(mCurDeal != null){
                    Float price = dataManager.getProductSalePrice();

                    // A sale price that is missing, zero or negative falls back to the base price,
                    // and a missing base price becomes 0.
                    if(price == null || price <= 0){
                        // Set actual price if sales price is not set
                        price = dataManager.getProductBasePrice();
                    }

                    if(price == null)
                        price = 0.0f;

                    // For non-default deals with a flat discount, a valid discount string
                    // overrides a valid actual string, and commas are stripped first, so "1,299"
                    // becomes 1299. A parse failure keeps the listed price.
                    if(!dataManager.isDefaultDeal() && dataManager.hasFlatDiscount()){
                        DiscountType mDiscount = dataManager.getFlatDiscount();
                        if(mDiscount != null){
                            Float listedPrice = price;
                            try{
                                if(Utils.isValidString(mDiscount.getActual())){
                                    String s = mDiscount.getActual().trim();
                                    s = s.replace(",", "");
                                    price =  Float.parseFloat(s);
                                }

                                if(Utils.isValidString(mDiscount.getDiscount())){
                                    String s = mDiscount.getDiscount().trim();
                                    s = s.replace(",", "");
                                    price =  Float.parseFloat(s);
                                }
                            }
                            catch (Exception e){
                                Log.e("Disount Format", "Invalid Discount Value Deal UUID" + dataManager.getUuid());
                                price = listedPrice;
                            }

                        }
                    }

                    // Rental items: sales users get zero price, others pay the reservation fee
                    if(Utils.isCartOptionRental(dataManager.getDeal())){
                        if(MerchantFragment.isIsLoggedIn()){
                            price = 0.0f;
                        }
                        else{
                            ValueType reservationFee = Utils.getReservationFee(dataManager.getDeal());
                            if(reservationFee != null){
                                price = Utils.valueTypeFlat(reservationFee, dataManager.getPrice());
                            }
                        }
                    }

                    // Global Discount Value is only applied to default deals
                    if(dataManager.isDefaultDeal()){
                        // The global discount is taken off only when the result stays positive.
                        // For example, 500 − 50 gives 450, but a discount of 600 would give −100,
                        // so the price stays 500.
                        Float discountValue = dataManager.getGlobalDiscountValue();
                        if(discountValue != null){
                            Float x = price - discountValue;
                            if(x > 0){
                                price = x;
                            }
                        }
                    }

                    Float shipping = dataManager.getShippingCharges();
                    if(shipping == null)
                        shipping = 0.0f;

                    Float taxes = dataManager.getTaxes();
                    if(taxes == null)
                        taxes = 0.0f;

                    // A sold-out deal is treated as inactive even when the manager reports it as
                    // active.
                    boolean isActive = dataManager.isActive();
                    if(dataManager.isSoldOut()){
                        isActive = false;
                    }

                    boolean dirtyData = false;
                    // A row is dirty when its price, taxes or shipping differ exactly as floats,
                    // when any stored value was null, or when the active flag flips.
                    if((mCartRow.price != null && price != null && mCartRow.price.floatValue() != price.floatValue()) ||
                            (mCartRow.taxes != null && taxes != null && mCartRow.taxes.floatValue() != taxes.floatValue()) ||
                            (mCartRow.shipping != null && shipping != null && mCartRow.shipping.floatValue() != shipping.floatValue())
                            || mCartRow.price == null || mCartRow.taxes == null || mCartRow.shipping == null ||
                            isActive != mCartRow.isActive) {
                        dirtyData = true;
                    }

                    mCartRow.price = price;
                    mCartRow.taxes = taxes;
                    mCartRow.shipping = shipping;
                    mCartRow.isActive = isActive;

                    if(dirtyData){
                        dataDirty = true;
                    }
                }
            }
        }

        // The time is stamped even when nothing changed, so the next refresh waits a full
        // interval. The checkout caller is told the refresh finished before any list rebuild.
        lastRefreshedTime = System.currentTimeMillis();
        if(extraObject != null && extraObject instanceof CheckoutFragment){
            ((CheckoutFragment)extraObject).handleCartRefresh(true);
        }

        if(dataDirty){

            Log.d("Cart Refresh", "Dirty is Set");
            // Regenerate the cart list with the refreshed items

            if (cartFragment != null && (extraObject == null || extraObject instanceof CartFragment)) {
                cartFragment.setCartItems(cartModel);
            }
        }
    }

    /**
     * For example, with an interval of 3600 seconds and a last refresh 90 minutes ago, 5400 > 3600
     * returns true. The test is strictly greater, so exactly 3600 seconds is not yet elapsed.
     */
    public static boolean isRefreshTimeElapsed(double interval){
        if(lastRefreshedTime == -1){
            return true;
        }

        long diff = System.currentTimeMillis() - lastRefreshedTime;
        double seconds = diff/1000.0;
        return (seconds  > interval);
    }


    /**
     * Returns early in four cases. An empty or null cart tells checkout false. A refresh inside
     * the interval tells it true. A sales user allowed to edit prices tells it true, so edited
     * prices are not replaced. A missing object database tells it false. Otherwise it requests the
     * deals for product rows that have a uuid.
     */
    public static void refreshCart(double refreshInterval, Object extraObject){
        if(cartModel == null || cartModel.size() == 0 ){
            if(extraObject != null && extraObject instanceof CheckoutFragment){
                ((CheckoutFragment)extraObject).handleCartRefresh(false);
            }
            return;
        }
        boolean elapsed = isRefreshTimeElapsed(refreshInterval);
        if(!elapsed){
            if(extraObject != null && extraObject instanceof CheckoutFragment){
                ((CheckoutFragment)extraObject).handleCartRefresh(true);
            }
            return;
        }

        if(MerchantFragment.isLoggedIn && Utils.allowSalesEditProductPrices()){
            if(extraObject != null && extraObject instanceof CheckoutFragment){
                ((CheckoutFragment)extraObject).handleCartRefresh(true);
            }
            return;
        }


        ObjectTransporter mObjectTransport = ObjectTransporter.getObjectTransporter();

        if(mObjectTransport.objectDatabase == null){
            if(extraObject != null && extraObject instanceof CheckoutFragment){
                ((CheckoutFragment)extraObject).handleCartRefresh(false);
            }
            return ;
        }

        List<String> uuidList = new ArrayList<String>();

        // Only product rows with a uuid are requested, matching the rows refreshCartResponse can
        // update.
        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && mCartRow.uuid != null){
                uuidList.add(mCartRow.uuid);
            }
        }

        try{
            if(!uuidList.isEmpty()){
                mObjectTransport.serverConnect.serverConnectListRead("deal", 42, uuidList, extraObject);
            }
            else{
                if(extraObject instanceof CheckoutFragment){
                    // Nothing to read, report the refresh as done
                    ((CheckoutFragment)extraObject).handleCartRefresh(true);
                }
            }
        }
        catch (Exception e){
            // A failed request is only logged here, and no handleCartRefresh call is made for it.
            Log.e("Cart Server Read", "Exception: " + e.toString());
        }
    }

    /**
     * A missing or unreadable file gives an empty list. The scope fields take their values from
     * the last row that carries them, since each match overwrites the previous one. A logged-in
     * customer cart without service-only items is refreshed, and cartFragment may still be null at
     * this point.
     */
    public static void loadCart(){
        cartModel = loadFromDisk();
        if(cartModel == null){
            cartModel = new LinkedList<CartModel>();
        }else{
            for(CartModel mCartRow : cartModel){
                if(mCartRow != null && mCartRow.prName != null){
                    prName = mCartRow.prName;
                }

                if(mCartRow != null && mCartRow.bussName != null){
                    bussName = mCartRow.bussName;
                }

                if(mCartRow != null && mCartRow.providerUuid != null){
                    providerUuid = mCartRow.providerUuid;
                }
            }

            if(LoginFragment.isLoggedIn && !hasServiceOnlyItem()){
                refreshCart(defaultCartRefreshInterval, cartFragment);
            }

            if(providerUuid != null){
                loadProvider(providerUuid);
            }
        }
    }

    public static void loadProvider(String providerUuid){
    }

    /**
     * True when any product row's invoiceMode is exactly "ServiceRequestOnly". An empty or null
     * cart gives false.
     */
    public static boolean hasServiceOnlyItem(){
        if(cartModel == null || cartModel.size() == 0 ){
            return false;
        }

        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && mCartRow.invoiceMode != null && mCartRow.invoiceMode.compareTo("ServiceRequestOnly") == 0){
                return true;
            }
        }

        return false;
    }

    /**
     * True when any product row's invoiceMode is exactly "RentalOnly". This turns on the rental
     * rules in the totals and in buildCartObject.
     */
    public static boolean hasRentalOnlyItem(){
        if(cartModel == null || cartModel.size() == 0 ){
            return false;
        }

        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && mCartRow.invoiceMode != null && mCartRow.invoiceMode.compareTo("RentalOnly") == 0){
                return true;
            }
        }

        return false;
    }

    /**
     * A product row with a null invoiceMode counts as non-rental, so a mix of rental and ordinary
     * items returns true here and in hasRentalOnlyItem.
     */
    public static boolean hasNonRentalOnlyItem(){
        if(cartModel == null || cartModel.size() == 0 ){
            return false;
        }

        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && (mCartRow.invoiceMode == null || mCartRow.invoiceMode.compareTo("RentalOnly") != 0)){
                return true;
            }
        }

        return false;
    }

    /**
     * A row matching an existing product uuid copies its scope and updates that row's quantity and
     * days. When the new row names a variation, only a row with the same variation is updated. The
     * method saves and returns only when a value actually changed. If nothing changed, scanning
     * goes on and the new row is inserted at the front even though its uuid is already present.
     */
    public static void addToCart(CartModel cartRow){
        if(cartModel == null){
            cartModel = new LinkedList<CartModel>();
        }

        for(CartModel mCartRow : cartModel){
            // A new row without a uuid never matches an existing product.
            if(isProduct(mCartRow) && mCartRow.uuid  != null && cartRow.uuid != null && mCartRow.uuid.compareTo(cartRow.uuid) == 0){
                boolean changeDetected = false;

                // Same product already in cart: update quantity and days of the matching variation
                bussName = cartRow.bussName;
                prName = cartRow.prName;
                providerUuid = cartRow.providerUuid;
                if(cartRow.variationId != null){
                    if(mCartRow.variationId != null && cartRow.variationId.compareTo(mCartRow.variationId) == 0){
                        if(cartRow.quantity != mCartRow.quantity){
                            mCartRow.quantity = cartRow.quantity;
                            changeDetected = true;
                        }

                        if(cartRow.totalDays != mCartRow.totalDays){
                            mCartRow.totalDays = cartRow.totalDays;
                            changeDetected = true;
                        }
                    }
                }
                else{
                    if(cartRow.quantity != mCartRow.quantity){
                        mCartRow.quantity = cartRow.quantity;
                        changeDetected = true;
                    }
                    if(cartRow.totalDays != mCartRow.totalDays){
                        mCartRow.totalDays = cartRow.totalDays;
                        changeDetected = true;
                    }
                }

                if(changeDetected){
                    saveToDisk();
                    return;
                }
            }
        }

        // The scope fields move to the new row only for a product row with a uuid and a valid
        // bussName, so special rows and rows without a uuid leave the current scope alone.
        if(isProduct(cartRow) && cartRow.uuid != null && Utils.isValidString(cartRow.bussName)){
            bussName = cartRow.bussName;
            prName = cartRow.prName;
            providerUuid = cartRow.providerUuid;
        }

        // Inserting at index 0 keeps product rows ahead of the special rows appended at the end.
        cartModel.add(0, cartRow);

        // Stamping the time when the first row arrives keeps the next refreshCart from fetching
        // prices the row was just built with.
        if(cartModel.size() == 1){
            lastRefreshedTime = System.currentTimeMillis();
        }

        saveToDisk();
    }

    /**
     * Every row that is not a special row counts as a product, including inactive rows and rows
     * without a uuid.
     */
    public static boolean isProduct(CartModel row){
        return !(row.isSpecialRow());
    }

    /**
     * Counts product rows, active or not, and skips the special rows.
     */
    public static int getCount(){

        if(cartModel == null)
            return 0;

        int count = 0;
        for(CartModel mCartRow : cartModel){
            if(!isProduct(mCartRow))
                continue;
            count++;
        }

        return count;
    }

    public static void setTotalPrice(Float value){
        totalPrice = value;
    }


    public static Float getTotalPrice(){
        if(totalPrice == null)
            return 0.0f;
        return totalPrice;
    }

    public static void setTotalDiscount(Float value){
        totalDiscount = value;
    }

    public static Float getTotalDiscount(){
        if(totalDiscount == null){
            return 0.0f;
        }
        return totalDiscount;
    }

    public static void setGrandTotal(Float value){
        grandTotal = value;
    }

    public static Float getGrandTotal(){
        if(grandTotal == null)
            return 0.0f;
        return grandTotal;
    }

    /**
     * A row whose unit metric is set and is not "item" counts as one. Other rows add their
     * quantity cut to an int. For example, 3 units of an "item" row plus 2.5 of a "kg" row give 3
     * + 1 = 4. This expects cartModel to be non-null.
     */
    public static Integer getTotalQuantity(){
        Integer total = Integer.valueOf(0);
        for(CartModel mCartRow : cartModel){
            if(!isProduct(mCartRow))
                continue;

            // Rows with a unit metric other than "item" count as one, others add their quantity
            if(mCartRow.unitMetrics != null && mCartRow.unitMetrics.compareTo("item") != 0){
                total++;
            }
            else{
                total += (int)mCartRow.quantity;
            }
        }

        return total;
    }

    public static void setTaxes(Float value){
        taxes = value;
    }

    public static void setShippingCharges(Float value){
        shippingCharges = value;
    }

    public static Float getTaxes(){
        if(taxes == null)
            return 0.0f;
        return taxes;
    }

    public static Float getShippingCharges(){
        if (shippingCharges == null)
            return 0.0f;
        return shippingCharges;
    }

    /**
     * Matches any product row with this uuid, whether active or not.
     */
    public static boolean isAdded(String uuid){
        if(cartModel == null)
            return false;

        for(CartModel mCartRow : cartModel){
            if(isProduct(mCartRow) && mCartRow.uuid != null && mCartRow.uuid.compareTo(uuid) == 0){
                return true;
            }
        }

        return false;
    }

    public static boolean isAdded(String uuid, String variationId){
        if(cartModel == null){
            return false;
        }

        for(CartModel mCartRow : cartModel){
            // Product rows without a uuid are skipped. A null variation on either side
            // matches any variation of the product.
            if(isProduct(mCartRow) && mCartRow.uuid != null && mCartRow.uuid.compareTo(uuid) == 0){

                // If Asking for Default Variation Product, then just return true
                if(variationId == null || mCartRow.variationId == null){
                    return true;
                }

                if(mCartRow.variationId.compareTo(variationId) == 0){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Any non-product row counts, so one restored special row is enough to stop addSpecialRows
     * from adding the others.
     */
    public boolean hasSpecialRows(){
        if(cartModel == null)
            return false;

        for(CartModel mCartRow : cartModel){
            if(!isProduct(mCartRow))
                return true;
        }
        return false;
    }

    /**
     * Appends the summary rows in a fixed order: Sub Total, Taxes, Grand Total, then an optional
     * Sales Discount, then an info row and the checkout rows. Merchants and customers get
     * different checkout rows. Because saveToDisk writes the whole list, special rows can be
     * stored and restored, and then this method adds nothing.
     */
    void addSpecialRows(){
        if(hasSpecialRows())
            return;

        CartModel totalPriceRow = new CartModel("Sub Total", null, null, null, null, null, new Float(0), new Float(0), new Float(0), null, CartModel.RowTypes.total);
        cartModel.add(totalPriceRow);

        CartModel taxesRow = new CartModel("Taxes", null, null, null, null, null, new Float(0), new Float(0), new Float(0), null, CartModel.RowTypes.taxes);
        cartModel.add(taxesRow);

        CartModel grandTotalRow = new CartModel("Grand Total", null, null, null, null, null, new Float(0), new Float(0), new Float(0), null, CartModel.RowTypes.grandTotal);
        cartModel.add(grandTotalRow);

        // The discount row appears only for a logged-in merchant when the configured maximum
        // discount is positive, and it starts with any discount already applied.
        if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null
                && Utils.hasPositiveValue(R.string.sales_add_discount)){
            CartModel salesRow = new CartModel("Sales Discount", null, null, null, null, null, new Float(0), new Float(0), new Float(0), null, CartModel.RowTypes.salesDiscount);
            if(salesDiscountValue != null){
                salesRow.setDiscountValue(salesDiscountValue);
            }
            cartModel.add(salesRow);
        }

        // Merchants get checkout rows only when sales checkout is enabled, and the info row only
        // when delivery or pickup is enabled.
        if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null){
            if(Utils.isEnabled(R.string.sales_checkout)){

                if(Utils.isEnabled(R.string.delivery_by_person)  || Utils.isEnabled(R.string.pick_up_at_store)){
                    CartModel infoRow = new CartModel("Choose Checkout Type", null, null, null, null, null, null, null, null, null, CartModel.RowTypes.info);
                    cartModel.add(infoRow);
                }

                if(Utils.isEnabled(R.string.delivery_by_person)){
                    CartModel checkoutRow = new CartModel(CustomUtils.customSalesCheckout, null, null, null, null, null, null, null, null, null, CartModel.RowTypes.homeDelivery);
                    cartModel.add(checkoutRow);
                }

                if(Utils.isEnabled(R.string.pick_up_at_store)){
                    CartModel checkoutRow = new CartModel(CustomUtils.customSalesCheckoutPickup, null, null, null, null, null, null, null, null, null, CartModel.RowTypes.pickUpAtStore);
                    cartModel.add(checkoutRow);
                }
            }

        }
        else {

            // Customers see the info row when any method is enabled. For booking requests outside
            // a custom app, pickup is labelled pay later and home delivery is left out.
            if(Utils.isEnabled(R.string.pick_up_at_store) || Utils.isEnabled(R.string.delivery_by_person) || Utils.isEnabled(R.string.delivery_by_mail)){
                CartModel infoRow = new CartModel("Choose Checkout Type",null, null, null, null, null, null, null, null, null, CartModel.RowTypes.info);
                cartModel.add(infoRow);
            }

            if(Utils.isEnabled(R.string.pick_up_at_store)){
                CartModel checkoutRow = null;
                if(isBookingRequest && !ServerUtility.isCustomApp()){
                    checkoutRow = new CartModel("Checkout (Pay Later)", null, null, null, null, null, null, null, null, null, CartModel.RowTypes.pickUpAtStore);

                }
                else{
                    checkoutRow = new CartModel(CustomUtils.customPayInStoreName, null, null, null, null, null, null, null, null, null, CartModel.RowTypes.pickUpAtStore);
                }
                cartModel.add(checkoutRow);
            }

            if(Utils.isEnabled(R.string.delivery_by_person) && (!isBookingRequest || ServerUtility.isCustomApp())){
                CartModel checkoutRow = new CartModel(CustomUtils.customPayOnDelivery, null, null, null, null, null, null, null, null, null, CartModel.RowTypes.homeDelivery);
                cartModel.add(checkoutRow);
            }

            if(Utils.isEnabled(R.string.delivery_by_mail)){
                CartModel checkoutRow = new CartModel(CustomUtils.customPayOnline, null, null, null, null, null, null, null, null, null, CartModel.RowTypes.buyNow);
                cartModel.add(checkoutRow);
            }

        }

    }

    /**
     * Removes only the first sales discount row found. It is collected during the loop and removed
     * after it, so the list is not changed while being iterated.
     */
    public synchronized void removeSalesDiscount(){
        CartModel salesRow = null;
        for(CartModel mCartRow : cartModel){
            if(mCartRow.rowType == CartModel.RowTypes.salesDiscount){
                salesRow = mCartRow;
                break;
            }
        }

        if(salesRow != null){
            cartModel.remove(salesRow);
        }
    }

    /**
     * The order matters: special rows are added before the discount row can be dropped for
     * non-merchants. The fragment registers itself before the list is shown, so refresh callbacks
     * can reach it. A service-only cart is trimmed to its single checkout option before display
     * and is not refreshed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        getView().setBackgroundColor(getResources().getColor(R.color.app_background));
        addSpecialRows();

        if(!MerchantFragment.isIsLoggedIn()){
            removeSalesDiscount();
        }

        cartFragment = this;

        if(!hasServiceOnlyItem()){
            setCartItems(cartModel);
            refreshCart(defaultCartRefreshInterval, cartFragment);
        }
        else{
            showServiceOnlyCheckoutOptions();
            setCartItems(cartModel);
        }
    }

    /**
     * Drops the online and home delivery rows and every summary row, and relabels the pickup row
     * as the only service checkout. Rows are collected first and removed after the loop, because
     * removing while iterating a LinkedList would fail. When several rows share a type, only the
     * last one seen is dropped or relabelled.
     */
    public static void showServiceOnlyCheckoutOptions(){
        // if Invoice Mode "ServiceRequestOnly"
        CartModel buyNow = null;
        CartModel homeDelivery = null;
        CartModel pickupInStore = null;

        ArrayList<CartModel> removalList = new ArrayList<CartModel>();

        for(CartModel mCartRow : cartModel){
            if(mCartRow.rowType == CartModel.RowTypes.buyNow){
                buyNow = mCartRow;
            }
            else if(mCartRow.rowType == CartModel.RowTypes.homeDelivery){
                homeDelivery = mCartRow;
            }
            else if(mCartRow.rowType == CartModel.RowTypes.pickUpAtStore){
                pickupInStore = mCartRow;
            }

            if(mCartRow.rowType == CartModel.RowTypes.total || mCartRow.rowType == CartModel.RowTypes.taxes
                    || mCartRow.rowType == CartModel.RowTypes.shipping || mCartRow.rowType == CartModel.RowTypes.grandTotal
                    || mCartRow.rowType == CartModel.RowTypes.salesDiscount){
                removalList.add(mCartRow);
            }
        }

        if(buyNow != null)
            cartModel.remove(buyNow);

        if(homeDelivery != null)
            cartModel.remove(homeDelivery);

        if(pickupInStore != null)
            pickupInStore.updateTitle(CustomUtils.customServiceOnly);

        for(CartModel removeObj: removalList){
            cartModel.remove(removeObj);
        }
    }


    /**
     * True when an active product row with a uuid has quantity 0, for example a row that became
     * available again after a refresh.
     */
    public static boolean hasActiveZeroQuantityItems(){
        if(cartModel == null || getCount() == 0 ) {
            return false;
        }

        for (CartModel mCartRow : cartModel) {
            if (isProduct(mCartRow) && mCartRow.uuid != null && mCartRow.isActive && mCartRow.quantity == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * With no product rows, an empty adapter is installed so only the empty text shows and no
     * summary rows appear. Otherwise the given list backs the adapter and replaces the static
     * cartModel. In both cases the observer moves focus to the first quantity input after each
     * data change.
     */
    public void setCartItems(LinkedList<CartModel> cartModelList) {
        if(getCount() == 0){

            CartAdapter adapter = new CartAdapter(getActivity(), new LinkedList<CartModel>());
            setListAdapter(adapter);

            final CartAdapter finalAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    finalAdapter.updateQtyInputFocusFirst();
                }
            });
        }
        else{
            CartAdapter adapter = new CartAdapter(getActivity(), cartModelList);
            setListAdapter(adapter);
            cartModel = cartModelList;

            // check if any active item has zero quantity set
            if(hasActiveZeroQuantityItems()){
                // Warns instead of blocking: zero-quantity active rows are caught again by the
                // checkout checks.
                Toast.makeText(getActivity(), "Please Check Cart Items, Some" +
                        " Items are now Available for Checkout but Quantity is set to Zero.", Toast.LENGTH_LONG).show();
            }

            if(getAdapter() != null)
                getAdapter().updateViews();

            final CartAdapter finalAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    finalAdapter.updateQtyInputFocusFirst();
                }
            });
        }

        setEmptyText("No Items Added To " + CustomUtils.customCartName + "! Please add now");
    }

    public CartAdapter getAdapter(){
        return (CartAdapter) getListAdapter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Checks min and max quantity on active product rows and stops at the first violation with a
     * toast. For example, minQty 5 with quantity 3 returns false. Negative quantities skip both
     * checks, and an empty cart returns false.
     */
    public boolean checkForQunatity(){
        if(cartModel == null || cartModel.size() <= 0){
            return false;
        }

        for(CartModel cartModelItem :cartModel){
            if(isProduct(cartModelItem) && cartModelItem.isActive){
                if(cartModelItem.quantity >= 0 && cartModelItem.minQty != null && cartModelItem.quantity < cartModelItem.minQty){
                    Toast.makeText(getActivity(), cartModelItem.title+": Minimum Quantity need to Purchase: " + cartModelItem.minQty, Toast.LENGTH_LONG).show();
                    return false;
                }

                if(cartModelItem.quantity >= 0 && cartModelItem.maxQty != null && cartModelItem.quantity > cartModelItem.maxQty){
                    Toast.makeText(getActivity(), cartModelItem.title + ": Maximum Quantity allowed to Purchase: " + cartModelItem.maxQty, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Unlike isAdded, only active product rows count, and a null uuid never matches.
     */
    public static boolean hasItem(String uuid){
        if(cartModel == null || cartModel.size() <=0 ){
            return false;
        }

        for(CartModel x: cartModel){
            if(isProduct(x) && x.isActive){
                if(uuid != null && x.uuid != null && uuid.compareTo(x.uuid) == 0){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Product rows open the item detail. Checkout rows pass several checks in order: a positive
     * total unless the cart is service-only or a merchant rental, then quantity limits, then
     * minimum purchase values for customers. Only after all checks is the checkout type set,
     * followed by navigation to checkout or to login. Clicks on summary rows only leave
     * selectedCheckoutType null.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        selectedCheckoutType = null;

        CartModel singleRow = (CartModel) getListAdapter().getItem(position);
        if(singleRow.isSpecialRow()){
            // If Buy Now or Home Delivery Now or Store Pickup Now

            if(singleRow.rowType == CartModel.RowTypes.buyNow || singleRow.rowType == CartModel.RowTypes.homeDelivery
                    || singleRow.rowType == CartModel.RowTypes.pickUpAtStore )
            {
                if(getTotalPrice() <= 0 && !hasServiceOnlyItem() && !(MerchantFragment.isIsLoggedIn() && hasRentalOnlyItem())){
                    Toast.makeText(getActivity(), "No Items Added to Cart or Cart Total Price is Zero. Can't Checkout", Toast.LENGTH_LONG).show();
                    return;
                }
                else if(!checkForQunatity()){
                    return;
                }

                // Check if we have Minimum Purchase Value needed
                if(!MerchantFragment.isLoggedIn){
                    if(ServerUtility.isCustomApp()){
                        if(singleRow.rowType == CartModel.RowTypes.homeDelivery){
                            Float amt = Utils.getFloatValue(R.string.by_person_min_purchase);
                            // A minimum of 500 with a total of 450 blocks checkout. A null minimum
                            // never blocks.
                            if(amt != null && getTotalPrice() < (float)amt){
                                Toast.makeText(getActivity(), "Can't Checkout(Home Delivery): Minimum Purchase Value" +
                                        " needed : " + amt, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        else if(singleRow.rowType == CartModel.RowTypes.pickUpAtStore){
                            Float amt = Utils.getFloatValue(R.string.by_pickup_min_purchase);
                            if(amt != null && getTotalPrice() < (float)amt){
                                Toast.makeText(getActivity(), "Can not Checkout(Pickup At Store): Minimum Purchase Value" +
                                        " needed : " + amt, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        else if(singleRow.rowType == CartModel.RowTypes.buyNow){
                            Float amt = Utils.getFloatValue(R.string.by_email_min_purchase);
                            if(amt != null && getTotalPrice() < (float)amt){
                                Toast.makeText(getActivity(), "Can not Checkout(Online Order): Minimum Purchase Value" +
                                        " needed : "  + amt, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    else {
                        if(Utils.isValidString(providerUuid)){
                            if(singleRow.rowType == CartModel.RowTypes.homeDelivery){
                                Float amt = Utils.getProviderMinimumPurchaseValue(providerUuid, "person");
                                if(amt!= null && getTotalPrice() < (float)amt){
                                    Toast.makeText(getActivity(), "Can't Checkout(Home Delivery): Minimum Purchase Value" +
                                            " needed : " + amt, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            else if(singleRow.rowType == CartModel.RowTypes.pickUpAtStore){
                                Float amt = Utils.getProviderMinimumPurchaseValue(providerUuid, "pickup");
                                if(amt!= null && getTotalPrice() < (float)amt){
                                    Toast.makeText(getActivity(), "Can not Checkout(Pickup At Store): Minimum Purchase Value" +
                                            " needed : " + amt, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            else if(singleRow.rowType == CartModel.RowTypes.buyNow){
                                Float amt = Utils.getProviderMinimumPurchaseValue(providerUuid, "mail");
                                if(amt!= null && getTotalPrice() < (float)amt){
                                    Toast.makeText(getActivity(), "Can not Checkout(Online Order): Minimum Purchase Value" +
                                            " needed : "  + amt, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    }
                }

                // Set only after every check passes, so a blocked click leaves the type null from
                // the reset above.
                selectedCheckoutType = singleRow.rowType;


                // A customer login, a merchant login or a validated booking goes straight to
                // checkout. Otherwise login is shown with checkout as its next screen.
                if(LoginFragment.isLoggedIn || MerchantFragment.isIsLoggedIn() || MyBookingFragment.isValidated){
                    MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CHECKOUT);
                }
                else{
                    Toast.makeText(getActivity(), "Please Login / Signup to Checkout", Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(new CheckoutFragment(), AppState.CHECKOUT);
                }
            }
        }
        else{
            MainCore.sActivity.showDealDetailFragment(singleRow.uuid, singleRow.providerUuid);
            Toast.makeText(getActivity(), "Loading Item", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getTitle() {
        return " " + CustomUtils.customCartName;
    }

    @Override
    public String getSubTitle() {
        return null;
    }


    /**
     * Returns false only when a project exists and defines no shipping charges or flags that it
     * has none; every other case returns true.
     */
    public static boolean hasShippingCharges(){
        ClientProjectData projectData = Utils.getProject();
        if(projectData != null){
            ShippingCharges mCharges = projectData.getProductShippingCharges();
            if(mCharges != null && mCharges.getNoShiipingCharges() != null &&
                    mCharges.getNoShiipingCharges() == 1){
                return false;
            }
            else if(mCharges == null){
                return false;
            }
            return  true;
        }
        return true;
    }

    /**
     * Stores the new shipping total, then has the adapter recompute discount, price, taxes,
     * shipping and grand total in that order, the same order applySalesDiscount uses. It needs
     * cartFragment to be set.
     */
    public static void updateShippingCharges(Float shippingCharges){
        setShippingCharges(shippingCharges);

        CartAdapter adapter = CartFragment.cartFragment.getAdapter();
        if(adapter != null){
            adapter.setTotalDiscount();
            adapter.setTotalPrice();
            adapter.setTotalTaxes();
            adapter.setTotalShipping(shippingCharges);
            adapter.setGrandTotal();
        }
    }

    /**
     * Clears inputPrice and inputQty on every live row before writing, so typed but uncommitted
     * edits are never stored and are also dropped from the rows in memory. On any failure it logs,
     * closes both streams and returns false.
     */
    public static boolean saveToDisk(){
        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream= null;
        try {

            // Without the append flag, each save replaces the whole file, so the file always holds
            // exactly the current list.
            outputStream = MainCore.sActivity.getApplicationContext().openFileOutput(cartFileName, Context.MODE_PRIVATE);

            objectOutputStream = new ObjectOutputStream(outputStream);

            if(cartModel != null){
                for(CartModel row : cartModel){
                    row.inputPrice = null;
                    row.inputQty = null;
                }
            }
            objectOutputStream.writeObject(cartModel);
            objectOutputStream.close();
            outputStream.close();
        } catch (Exception e) {
            Log.e("Cart Save Exception", e.toString());
            closeQuietly(objectOutputStream);
            closeQuietly(outputStream);
            return false;
        }
        return true;
    }

    /**
     * Returns null on any failure, including a missing file on first run or a class that no longer
     * deserializes. loadCart turns that null into an empty cart.
     */
    public static LinkedList<CartModel> loadFromDisk(){
        FileInputStream inputStream = null;
        ObjectInputStream objectInputStream= null;
        LinkedList<CartModel> mCartModel= null;
        try {
            inputStream = MainCore.sActivity.getApplicationContext().openFileInput(cartFileName);

            objectInputStream = new ObjectInputStream(inputStream);
            mCartModel = (LinkedList<CartModel>) objectInputStream.readObject();
            objectInputStream.close();
            inputStream.close();
        } catch (Exception e) {
            Log.i("Cart Load Exception", e.toString());
            closeQuietly(objectInputStream);
            closeQuietly(inputStream);
            return null;
        }
        return mCartModel;
    }

    /**
     * Used only on the error paths, where a close failure must not hide the first exception.
     */
    private static void closeQuietly(Closeable closeable){
        if(closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the list with an empty one, which also drops the special rows. It resets all static
     * state and saves the empty list, so the next loadCart starts empty too.
     */
    public static void cleanCart(){
        cartModel = new LinkedList<CartModel>();
        clearAll();
        saveToDisk();
    }

    public static void setDiscountInput(Float value){
        discountInput = value;
    }

    /**
     * Returns 0 while nothing has been entered, although applySalesDiscount reads the field
     * directly and returns early on null.
     */
    public static Float getDiscountInput(){
        if(discountInput == null)
            return new Float("0.0");
        return discountInput;
    }

    public static void setDiscountType(int value){
        discountType = value;
    }

    public static int getDiscountType(){
        return discountType;
    }

    /**
     * Applies the typed sales discount. A flat amount is turned into a percentage of the total
     * price, for example 50 on 1000 gives 5%. The percentage is checked against the configured
     * maximum and the 0 to 100 range. The value is stored as salesDiscountValue, then the adapter
     * recomputes and redraws the totals. A positive flat amount on a zero total gives an infinite
     * rate, which the maximum check refuses.
     */
    public static View.OnClickListener applySalesDiscount = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try{
                MainCore.sActivity.hideKeyboard();
                if (discountInput == null)
                    return;

                Float discountRate = null;

                if(discountType == 1){
                    // calculate the percentage %
                    Float _totalPrice = getTotalPrice();
                    discountRate = new Float(((discountInput * 100.0) / _totalPrice));
                } else{
                    discountRate = discountInput;
                }

                Float maxDiscount = Utils.getFloatValue(R.string.sales_add_discount);
                // The maximum check runs first, so a value above the configured limit gets the
                // not-allowed message even when it is also out of range.
                if(discountRate > maxDiscount){
                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "You are not allowed to Apply Discount : " + discountRate.toString() + " %", Toast.LENGTH_LONG).show();
                    return;
                }
                else if(discountRate < 0 || discountRate >= 100){
                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "Invalid Discount Value:  " + discountRate.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                else if(discountRate > 0) {
                    String discInputStr = discountInput.toString();

                    if(discountType == 1) {
                        discInputStr = "Flat Discount Rs. " + discInputStr + " On Total Bill";
                    } else {
                        discInputStr = discInputStr + "% Discount On Total Bill";
                    }

                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "Applied " + discInputStr + ", Proceed to Checkout", Toast.LENGTH_LONG).show();
                }

                // Always stored as a percentage, whatever was typed. A rate of 0 clears the
                // discount without a toast.
                salesDiscountValue =  discountRate;

                CartAdapter adapter =CartFragment.cartFragment.getAdapter();
                if(adapter != null){
                    adapter.setTotalDiscount();
                    adapter.setTotalPrice();
                    adapter.setTotalTaxes();
                    adapter.setTotalShipping();
                    adapter.setGrandTotal();

                    float _totalPrice = getTotalPrice();
                    float _totalDiscount = getTotalDiscount();
                    // The total price view shows price minus discount, while the grand total view
                    // shows the static grand total.
                    adapter.updateTotalPriceView(_totalPrice - _totalDiscount);
                    adapter.updateGrandTotalview(getGrandTotal());
                    adapter.updateDiscountInfoView();
                }
            }
            catch (Exception e){
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while Applying Sales Discount", Toast.LENGTH_LONG).show();
            }
        }
    };
}
