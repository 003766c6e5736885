/*
 * Holds app-wide display labels with English defaults, which init() replaces from string
 * resources, plus flags read from resources where the integer 1 means on. Every resource read goes
 * through MainCore.sActivity, so that activity must be set before any method here runs. init()
 * must run before the labels are read for the overrides to appear. The order labels all derive
 * from one resource, with fixed wording for a few known words.
 */
package com.raldavel.util;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;

public class CustomUtils {

    public static String customCartName = "Cart";
    public static String customAddToCartName = "Add To Cart";
    public static String customAddedToCartName = "Added To Cart";

    public static String customOfferName = "Offer";
    public static String customProduct = "Product";
    public static String customStore = "Store";

    public static String customPayInStoreName = "Pay In Store";
    public static String customPayOnDelivery = "Cash On Delivery";
    public static String customPayOnline = "Pay Online";

    public static String customSalesCheckout = "Checkout (Home Delivery)";
    public static String customSalesCheckoutPickup = "Checkout (Pickup At Store)";

    public static String customOrder = "Order";
    public static String customOrdered = "Ordered";
    public static String customOrders = "Orders";
    public static String customOrderSummary = "Order Summary";
    public static String customOrdering = "Ordering";
    public static String customServiceOnly = "Request Service";

    public static boolean isCategoryBackgroundImageSet = false;

    public static void init() {
        String str = getStringValue(R.string.custom_add_to_cart);
        if (Utils.isValidString(str) && str != null)
            customAddToCartName = str;

        str = getStringValue(R.string.custom_added_to_cart);
        if (Utils.isValidString(str) && str != null)
            customAddedToCartName = str;

        str = getStringValue(R.string.custom_cart);
        if (Utils.isValidString(str) && str != null)
            customCartName = str;

        str = getStringValue(R.string.custom_order);
        // The default derivation adds suffixes to the configured word: "Visit" gives Visits, Visit
        // Summary and Visiting, and Ordered stays "Visit". Known words below replace these forms.
        if (Utils.isValidString(str) && str != null) {
            customOrder = str;
            customOrdered = str;
            customOrders = str+"s";
            customOrderSummary = str+" Summary";
            customOrdering = str+"ing";

            // compareTo() == 0 is an exact, case-sensitive match. Only the Booking branch also
            // rewrites customOrder; elsewhere it keeps the resource word, such as "Reserve".
            if (str.compareTo("Order")== 0) {
                customOrdered = "Ordered";
                customOrders = "Orders";
                customOrderSummary = "Order Summary";
                customOrdering = "Ordering";
            } else if (str.compareTo("Booking") == 0 || str.compareTo("Book") == 0) {
                customOrder = "Booking";
                customOrdered = "Booked";
                customOrders = "Bookings";
                customOrderSummary = "Booking Summary";
                customOrdering = "Booking";
            } else if (str.compareTo("Reserve") == 0 || str.compareTo("Reservation") == 0) {
                customOrdered = "Reserved";
                customOrders = "Reservations";
                customOrderSummary = "Reservation Summary";
                customOrdering = "Reserving";
            } else if (str.compareTo("Registration") == 0 || str.compareTo("Register") == 0) {
                customOrdered = "Registered";
                customOrders = "Registrations";
                customOrderSummary = "Registration Summary";
                customOrdering = "Registering";
            } else if (str.compareTo("Appointment") == 0) {
                customOrdered = "Appointment";
                customOrders = "Appointments";
                customOrderSummary = "Appointment Summary";
                customOrdering = "Appointment";
            } else if (str.compareTo("Service Request") == 0) {
                customOrdered = "Service Requested";
                customOrders = "Service Requests";
                customOrderSummary = "Service Request Summary";
                customOrdering = "Requesting Servicing";
            } else if (str.compareTo("Service Order") == 0) {
                customOrdered = "Service Ordered";
                customOrders = "Service Orders";
                customOrderSummary = "Service Order Summary";
                customOrdering = "Service Ordering";
            }
        }

        str = getStringValue(R.string.custom_offer);
        if (Utils.isValidString(str) && str != null)
            customOfferName = str;

        str = getStringValue(R.string.custom_pay_in_store);
        if (Utils.isValidString(str) && str != null) {
            customPayInStoreName = str;
            // The pickup checkout label follows this value: "Collect" gives "Checkout (Collect)".
            // Without an override it keeps its own default.
            customSalesCheckoutPickup = "Checkout (" + customPayInStoreName + ")";
        }

        str = getStringValue(R.string.custom_pay_on_delivery);
        if (Utils.isValidString(str) && str != null) {
            customPayOnDelivery = str;
            // The home delivery checkout label is rebuilt only here, so the default "Cash On
            // Delivery" never appears in it.
            customSalesCheckout = "Checkout (" + customPayOnDelivery + ")";
        }

        str = getStringValue(R.string.custom_pay_online);
        if (Utils.isValidString(str) && str != null)
            customPayOnline = str;

        str = getStringValue(R.string.custom_store);
        if (Utils.isValidString(str) && str != null)
            customStore = str;

        str = getStringValue(R.string.custom_product);
        // Only a null check here, so an empty product string is accepted.
        if (str != null)
            customProduct = str;

        str = getStringValue(R.string.category_background_image_set);
        // parseInt throws NumberFormatException on a non-numeric value; any number other than 1
        // leaves the flag as it was.
        if (Utils.isValidString(str))
            if (Integer.parseInt(str) == 1)
                isCategoryBackgroundImageSet = true;
    }

    public static boolean isVirtualTourEnabled() {
        String str = MainCore.sActivity.getResources().getString(R.string.vr);
        // A value that is not an integer makes parseInt throw NumberFormatException; the result is
        // true only for exactly 1.
        Integer value = Integer.parseInt(str);
        return value != null && value == 1;
    }

    public static boolean isEnabled(Integer resID) {
        // resID must name a string resource holding an integer; the same parse rules as
        // isVirtualTourEnabled apply.
        String str = MainCore.sActivity.getResources().getString(resID);
        Integer value = Integer.parseInt(str);
        return value != null && value == 1;
    }

    public static String getStringValue(Integer resID) {
        // An unknown id makes getString throw Resources.NotFoundException.
        return MainCore.sActivity.getResources().getString(resID);
    }

    public static boolean isShowFullImage() {
        if (isEnabled(R.string.show_product_full_image)) {
            return true;
        }
        return false;
    }
}
