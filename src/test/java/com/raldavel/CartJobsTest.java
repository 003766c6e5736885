package com.raldavel;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.app.Fragment;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cart, checkout, coupons, bookings and rentals. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    AppRun run;

    @After
    public void tearDown() throws Exception {
        CartFragment.cleanCart();
        Checkout.paidForTests = false;
        PaytmPGService.paidForTests = false;
        run.stop();
    }

    private void start(String project) throws Exception {
        run = new AppRun().start("stubs/backend/data.json", project, 12.9716, 77.5946);
        CartFragment.cleanCart();
        android.app.Fragment intro = run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
        for (int i = 0; i < 5 && intro instanceof com.raldavel.settings.InstallFragment
                && run.activity.getFragmentManager().findFragmentById(R.id.content_frame) == intro; i++) {
            run.swipeLeft(run.activity.findViewById(R.id.install_pager));
        }
    }

    private void tap(String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        View root = run.activity.getWindow().getDecorView();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (int i = 0; found.isEmpty() && recycler(root) == null && i < 5; i++) { // a list still loading
            run.settle();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        RecyclerView list = recycler(root);
        for (int i = 1; found.isEmpty() && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            run.settle();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(text + " not in " + run.texts(), !found.isEmpty());
        View v = found.get(0);
        for (View f : found) if (f.isClickable()) { v = f; break; }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        run.settle();
    }

    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the cart row of the given type (a product or a checkout option). */
    private void tapCartRow(CartModel.RowTypes type) throws Exception {
        ListView list = (ListView) run.activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CartModel) list.getAdapter().getItem(i)).rowType == type) {
                list.performItemClick(null, i, i);
                run.settle();
                return;
            }
        }
        throw new AssertionError(type + " not in cart");
    }

    // "Buy Now" on a deal card, on the deal page and on a store's product grid put the item
    // in the cart file at its price; the grid refuses a second store's item while the cart holds another's. A
    // store page card's line keeps its store: a delivery checkout takes the store's shipping.
    @Test
    public void addToCartFromCardDetailsAndGrid() throws Exception {
        start("default-project");
        run.show(AppState.NEAR_BY_STORES);
        tap("Leather Lane Jayanagar");
        tap("Buy Now");
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("Leather Belt", CartFragment.loadFromDisk().get(0).title);
        assertEquals(499f, CartFragment.loadFromDisk().get(0).price, 0);
        CartFragment.cleanCart();
        tap("Leather Belt");
        tap("Buy Now");
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CartFragment.loadFromDisk().size());
        assertTrue(run.texts().contains("Added To Cart"));
        storeProducts("Style Hub MG Road");
        tap("Buy Now");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cart has items from another 'Store'"));
        CartFragment.cleanCart();
        tap("Buy Now");
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("White Oxford Shirt", CartFragment.loadFromDisk().get(0).title);
        CartFragment.cleanCart();
        MainCore.sActivity.showStoreDetailFragment("p0000000-0000-4000-8000-000000000004", null);
        run.settle();
        ArrayList<View> buyNow = new ArrayList<>();
        run.activity.getWindow().getDecorView().findViewsWithText(buyNow, "Buy Now", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the store page's card shows its Buy Now", buyNow.get(0).getGlobalVisibleRect(new android.graphics.Rect()));
        tap("Buy Now");
        run.show(AppState.CART);
        checkout(CartModel.RowTypes.buyNow, "9876543210", "secret1");
        address("Bangalore", "560025");
        assertTrue(run.texts().toString(), run.texts().contains("₹ 50.0"));
    }

    /** pizza-corner: Stores Map → the first marker → that store's products. */
    private void openFirstStoreProducts() throws Exception {
        openStoreProducts("pizza-corner", null);
    }

    /** Stores Map → the given store's marker (null: the first) → that store's products. */
    private void openStoreProducts(String project, String store) throws Exception {
        start(project);
        storeProducts(store);
    }

    private void storeProducts(String store) throws Exception {
        MainCore.sActivity.onNavItemSelected(8);
        run.settle();
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) run.activity.findViewById(R.id.stores_map)).getMapAsync(g -> map[0] = g);
        run.settle();
        Marker marker = map[0].getMarkers().get(0);
        for (Marker m : map[0].getMarkers()) if (m.getTitle().equals(store)) marker = m;
        map[0].tapMarker(marker);
        run.settle();
    }

    /** pizza-corner: Stores Map → a store's products → Garlic Bread, Large → add to cart; opens the cart. */
    private void garlicBreadInCart() throws Exception {
        openFirstStoreProducts();
        tap("Garlic Bread");
        tap("Large");
        top().getView().findViewById(R.id.cart_button).performClick();
        run.settle();
        run.show(AppState.CART);
    }

    private Fragment top() {
        return run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View cartRow(int i) {
        return ((ListView) run.activity.findViewById(android.R.id.list)).getChildAt(i);
    }

    private String rowPrice(int i) {
        return ((TextView) cartRow(i).findViewById(R.id.cart_item_price)).getText().toString();
    }

    private JsonObject largeGarlicBread() {
        return run.backend.store.get("d0000000-0000-4000-8000-000000000007").getAsJsonObject("deal_resource_variations")
                .getAsJsonArray("variation").get(1).getAsJsonObject();
    }

    /** The cart was last refreshed an hour ago (its refresh interval). */
    private void anHourLater() throws Exception {
        java.lang.reflect.Field f = CartFragment.class.getDeclaredField("lastRefreshedTime");
        f.setAccessible(true);
        f.setLong(null, System.currentTimeMillis() - 3601 * 1000L);
    }

    // The quantity spinner reprices the line and the cart file; opened again an hour later
    // (logged in) the cart shows the store's new price, and a variation the store disabled takes
    // no quantity; Remove empties the cart.
    @Test
    public void reviewAndEditCart() throws Exception {
        garlicBreadInCart();
        assertEquals("₹149", rowPrice(0));
        assertTrue(!cartRow(0).findViewById(R.id.cart_item_discount_mode).isShown() && !cartRow(0).findViewById(R.id.cart_item_discount_apply).isShown());
        ((Spinner) cartRow(0).findViewById(R.id.cart_item_quantity_combo)).setSelection(3);
        run.settle();
        assertEquals("₹447", rowPrice(0));
        assertEquals(3.0f, CartFragment.loadFromDisk().get(0).quantity, 0);
        tapCartRow(CartModel.RowTypes.pickUpAtStore);
        run.click(R.id.customer_use_guest_login);
        largeGarlicBread().getAsJsonObject("price").addProperty("sale_price", 159.0);
        anHourLater();
        run.show(AppState.CART);
        assertEquals("₹477", rowPrice(0));
        largeGarlicBread().addProperty("disabled", 1);
        run.show(AppState.PRODUCT_CATEGORIES);
        anHourLater();
        run.show(AppState.CART);
        ((Spinner) cartRow(0).findViewById(R.id.cart_item_quantity_combo)).setSelection(2);
        run.settle();
        assertEquals("This is No Longer Available for Checkout", ShadowToast.getTextOfLatestToast());
        assertEquals("-NA-", rowPrice(0));
        cartRow(0).findViewById(R.id.cart_item_remove).performClick();
        run.settle();
        assertEquals("Removed Item From Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CartFragment.loadFromDisk().size());
    }

    private void login(String phone, String password) throws Exception {
        run.type(R.id.customer_login_phone_value, phone);
        run.type(R.id.customer_login_password_value, password);
        run.click(R.id.customer_login_submit);
    }

    private JsonObject lastCart() {
        java.util.List<JsonObject> carts = run.backend.store.all("cart");
        return carts.get(carts.size() - 1);
    }

    // Pay In Store asks for a login, then the checkout takes the contact details; the
    // backend stores the order and the order summary shows it. A short phone is refused.
    @Test
    public void checkoutPayInStore() throws Exception {
        garlicBreadInCart();
        tapCartRow(CartModel.RowTypes.pickUpAtStore);
        login("9876501234", "secret2");
        assertTrue(run.texts().contains("(Pay In Store)"));
        run.type(R.id.checkout_phone, "12345");
        run.click(R.id.order_button);
        assertEquals("Please fill all fields correctly and submit", ShadowToast.getTextOfLatestToast());
        run.type(R.id.checkout_phone, "9876501234");
        run.click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
        JsonObject order = lastCart();
        assertEquals("InStore", order.getAsJsonObject("cart_pay_info").get("pay_method").getAsString());
        assertEquals(149.0, order.get("cart_grand_total").getAsDouble(), 0);
        assertEquals("Meena", order.getAsJsonObject("cart_customer_data").get("customer_name").getAsString());
        assertTrue(run.texts().contains("Order Summary") && run.texts().contains("₹ 149.0"));
        assertEquals(0, CartFragment.loadFromDisk().size());
    }

    /** Picks a checkout option, logs in and gives the phone. */
    private void checkout(CartModel.RowTypes option, String phone, String password) throws Exception {
        tapCartRow(option);
        login(phone, password);
        run.type(R.id.checkout_phone, phone);
    }

    private void address(String city, String pinCode) {
        run.type(R.id.shipping_street, "12 Park Street");
        run.type(R.id.shipping_addr1, "2nd Floor");
        run.type(R.id.shipping_state, "Karnataka");
        run.type(R.id.shipping_pincode, pinCode);
        run.type(R.id.shipping_city, city);
    }

    /**
     * Orders while the billing stand-in answers unpaid: the cancel toast, no cart stored; then,
     * switched to paid, orders again successfully.
     */
    private void orderUnpaidThenPaid(String cancelled, Runnable paid) throws Exception {
        int carts = run.backend.store.all("cart").size();
        run.click(R.id.order_button);
        assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
        assertEquals(carts, run.backend.store.all("cart").size());
        paid.run();
        run.click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
    }

    private JsonObject payInfo() {
        return lastCart().getAsJsonObject("cart_pay_info");
    }

    // In pizza-corner: Pay on Delivery checks the delivery area against the project's
    // shipping data, adds its shipping charge and stores the order unpaid with its delivery time.
    @Test
    public void cashOnDelivery() throws Exception {
        garlicBreadInCart();
        checkout(CartModel.RowTypes.homeDelivery, "9876501234", "secret2");
        address("Bangalore", "560001");
        assertTrue(run.texts().contains("Currently shipping not allowed on your Area, We deliver only in following Area Codes: 560034, 560038"));
        int carts = run.backend.store.all("cart").size();
        run.click(R.id.order_button);
        assertEquals(carts, run.backend.store.all("cart").size());
        address("Bangalore", "560038");
        assertTrue(run.texts().contains("₹ 40.0"));
        pick(R.id.delivery_time, 5);
        run.click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
        assertEquals("CashOnDelivery", payInfo().get("pay_method").getAsString());
        assertEquals(189.0, lastCart().get("cart_grand_total").getAsDouble(), 0);
        assertEquals("560038", lastCart().getAsJsonObject("cart_shipping_address").get("zipcode").getAsString());
        assertEquals("05-06-2030 10:00", lastCart().get("cart_delivery_time").getAsString());
    }

    // In pizza-corner, Razorpay: Pay Online refuses a city the project does not deliver to;
    // the billing stand-in answers unpaid, so nothing is stored; paid (tests only), the order is.
    @Test
    public void payOnlineRazorpay() throws Exception {
        garlicBreadInCart();
        checkout(CartModel.RowTypes.buyNow, "9876501234", "secret2");
        address("Mysore", "560034");
        assertTrue(run.texts().contains("Shipping not allowed on Entered City, Allowed Cities : Bangalore,"));
        address("Bangalore", "560034");
        orderUnpaidThenPaid("Payment Cancelled: Payment service not available", () -> Checkout.paidForTests = true);
        assertEquals("Online", payInfo().get("pay_method").getAsString());
        assertEquals(1, payInfo().get("is_paid").getAsInt());
    }

    // In default-project, Paytm: the store's area codes and fixed shipping charge apply; the
    // Paytm stand-in cancels the unpaid transaction; paid (tests only), the order is stored.
    @Test
    @Config(instrumentedPackages = "com.raldavel.cartjobs") // own sandbox: Config keeps the first project
    public void payOnlinePaytm() throws Exception {
        openStoreProducts("default-project", "Style Hub MG Road");
        tap("White Oxford Shirt");
        top().getView().findViewById(R.id.cart_button).performClick();
        run.settle();
        run.show(AppState.CART);
        checkout(CartModel.RowTypes.buyNow, "9876543210", "secret1");
        address("Bangalore", "560034");
        assertTrue(run.texts().toString(), run.texts().contains("Delivery is not available to the Area Code by the Store, Delivery Available for Area Codes: 560001, 560025"));
        address("Bangalore", "560025");
        assertTrue(run.texts().contains("₹ 50.0"));
        orderUnpaidThenPaid("Payment Cancelled: Paytm service not available", () -> PaytmPGService.paidForTests = true);
        assertEquals(1049.0, lastCart().get("cart_grand_total").getAsDouble(), 0);
        assertEquals("Mail", lastCart().getAsJsonObject("cart_delivery_info").get("delivery_method").getAsString());
    }

    // A free coupon goes into the coupon cart, which then takes no products; its checkout
    // (after login) stores the coupon order at zero and shows the coupon summary.
    @Test
    public void couponCheckout() throws Exception {
        start("default-project");
        run.show(AppState.NEAR_BY_DEALS);
        tap("Get Coupon");
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        run.show(AppState.NEAR_BY_STORES);
        tap("Leather Lane Jayanagar");
        tap("Buy Now");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cart has Coupons, You can not Add more Items"));
        run.show(AppState.CART);
        run.click(R.id.coupon_checkout);
        login("9876543210", "secret1");
        assertTrue(run.texts().contains("(Coupon Voucher Checkout)"));
        run.click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
        JsonObject order = lastCart();
        assertEquals("Coupon", order.get("cart_type").getAsString());
        assertEquals("d0000000-0000-4000-8000-000000000003", order.get("cart_deal_uuid").getAsString());
        assertEquals(0.0, order.get("cart_grand_total").getAsDouble(), 0);
        assertTrue(run.texts().contains("Coupon Summary"));
    }

    /** Sets a date field through its date and time pickers: the given day of June 2030, 10:00. */
    private void pick(int id, int day) throws Exception {
        run.click(id);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 5, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
    }

    // In pizza-corner: a rental product's "Rental Reserve" opens the rental form; without a
    // pick-up time it is refused; with dates it puts the rental line in the cart, which opens;
    // checked out at the store, the backend stores a rental-only order.
    @Test
    public void rentalBooking() throws Exception {
        openFirstStoreProducts();
        tap("Party Tables");
        top().getView().findViewById(R.id.cart_button).performClick();
        run.settle();
        run.type(R.id.booking_request_email, "ravi@example.com");
        run.type(R.id.booking_request_phone, "9876501234");
        run.type(R.id.booking_room_count, "2");
        run.click(R.id.booking_request_button);
        assertEquals("Invalid Pickup time, Must Set", ShadowToast.getTextOfLatestToast());
        pick(R.id.booking_request_checkin_time, 1);
        pick(R.id.booking_request_checkout_time, 3);
        run.click(R.id.booking_request_button);
        assertTrue(top() instanceof CartFragment);
        CartModel line = CartFragment.loadFromDisk().get(0);
        assertTrue(line.title, line.title.startsWith("Party Tables") && line.title.contains("Pick-Up Date = 01-06-2030 10:00,Drop-Off Date = 03-06-2030 10:00,Total Days = 2"));
        assertEquals(1000.0f, line.rental, 0);
        checkout(CartModel.RowTypes.pickUpAtStore, "9876501234", "secret2");
        run.click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
        assertEquals("RentalOnly", lastCart().get("cart_invoice_mode").getAsString());
        assertEquals(2000.0, lastCart().get("cart_rental_fee").getAsDouble(), 0);
    }
}
