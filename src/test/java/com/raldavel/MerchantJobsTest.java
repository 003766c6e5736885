package com.raldavel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import com.google.gson.JsonObject;
import com.raldavel.customers.CustomerListFragment;
import com.raldavel.settings.MerchantFragment;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Config keeps the project of the first app start in the JVM, so the multi-vendor ("store") tests run last.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MerchantJobsTest {
    AppRun run;

    @After
    public void stop() throws Exception {
        run.stop();
    }

    View view(int id) {
        return run.activity.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) throws Exception {
        view(id).performClick();
        run.settle();
    }

    /** Taps the visible text, as a user taps a tile or a link: the nearest clickable view holding it. */
    void tap(String text) throws Exception {
        View v = await(text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            ListView list = (ListView) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        run.settle();
    }

    /** The list row that shows this text. */
    View rowOf(String text) throws Exception {
        View v = await(text);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits (settling the app) until the text shows, as a user waits for a screen to load. */
    View await(String text) throws Exception {
        View v = find(run.activity.getWindow().getDecorView(), text);
        for (int i = 0; i < 30 && v == null; i++) {
            run.settle();
            v = find(run.activity.getWindow().getDecorView(), text);
        }
        return v;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    void login(String project) throws Exception {
        run = new AppRun().start("stubs/backend/data.json", project, 12.9716, 77.5946);
        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ABOUT);
        run.settle();
        click(R.id.merchant_login);
        type(R.id.merchant_email_value, "owner@pizzacorner.example");
        type(R.id.merchant_password_value, "merchant1");
        click(R.id.login_submit);
    }

    /** The request the backend kept for an action (operation name), as the app sent it. */
    JsonObject stored(String op) {
        JsonObject found = null;
        for (JsonObject r : run.backend.store.all("app-request")) {
            if (op.equals(r.get("operation").getAsString())) {
                found = r.getAsJsonObject("request");
            }
        }
        return found;
    }

    // Job 46: About → Login → email + password → the store's name; My Store Page; Logout.
    @Test
    public void storeOwnerLogsInOpensStoreAndLogsOut() throws Exception {
        login("default-project");
        assertTrue(run.texts().contains("Pizza Corner"));
        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ABOUT);
        run.settle();
        click(R.id.my_store_page);
        assertTrue(run.texts().contains("Pizza Corner Koramangala"));
        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ABOUT);
        run.settle();
        click(R.id.merchant_login);
        click(R.id.logout);
        assertFalse(run.texts().contains("Pizza Corner"));
        assertFalse(MerchantFragment.isIsLoggedIn());
    }

    @Test
    public void storeOwnerLoginChecksItsFields() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        MainCore.sActivity.showMerchant();
        run.settle();
        click(R.id.login_submit);
        assertEquals("'Email' Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        type(R.id.merchant_email_value, "owner@pizzacorner.example");
        click(R.id.login_submit);
        assertEquals("'Password' Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        type(R.id.merchant_password_value, "wrong");
        click(R.id.login_submit);
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
    }

    // Job 47: the feedback form of the merchant page, stored by the backend.
    @Test
    public void salesSubmitsCustomerFeedback() throws Exception {
        salesLogin();
        tile("merchant");
        click(R.id.feedback_submit);
        assertEquals("Phone Number Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        type(R.id.customer_phone_value, "9876543210");
        type(R.id.customer_feedback_comments_value, "Great crust");
        click(R.id.feedback_submit);
        assertEquals("Thanks for Submitting your Feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("9876543210", stored("feedback-submit").get("phone").getAsString());
    }

    // Job 48: Post Deal from the merchant page.
    @Test
    public void salesPostsADeal() throws Exception {
        salesLogin();
        tile("merchant");
        click(R.id.post_deal_id);
        type(R.id.post_deal_summary_value, "Two large pizzas");
        click(R.id.post_deal_submit);
        assertEquals("Offer Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        type(R.id.post_deal_offer_value, "30% off");
        type(R.id.post_deal_end_time_value, "31-12-2030 23:00");
        click(R.id.post_deal_submit);
        assertEquals("Thanks for Submiting Your Deal", ShadowToast.getTextOfLatestToast());
        assertEquals("30% off", stored("app_post_deal").get("offer").getAsString());
    }

    void drawer(String label) throws Exception {
        String[] items = run.activity.getResources().getStringArray(R.array.sidebar_items);
        MainCore.sActivity.onNavItemSelected(java.util.Arrays.asList(items).indexOf(label));
        run.settle();
    }

    void tile(String id) throws Exception {
        drawer("Home");
        View rv = run.activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 20 && rv.findViewWithTag(id) == null; i++) {
            rv.scrollBy(0, 1000);
            run.settle();
        }
        rv.findViewWithTag(id).performClick();
        run.settle();
    }


    /** Custom app (pizza-corner): home tile Merchant Login → the sales account. */
    void salesLogin() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "pizza-corner", 12.9716, 77.5946);
        tile("merchant");
        type(R.id.merchant_email_value, "sales@pizzacorner.example");
        type(R.id.merchant_password_value, "merchant1");
        click(R.id.login_submit);
    }

    // Job 51: Find Customer → keyword → the list → Select; Customers tile lists all.
    @Test
    public void salesFindsAndSelectsACustomer() throws Exception {
        salesLogin();
        tile("find_customer");
        click(R.id.submit_button);
        assertEquals("Enter valid Search Keyword", ShadowToast.getTextOfLatestToast());
        type(R.id.search_id_input, "ravi");
        click(R.id.submit_button);
        assertTrue(run.texts().contains("Ravi Kumar"));
        click(R.id.customer_select);
        assertEquals("Ravi Kumar", CustomerListFragment.selectedCustomer.getDisplayName());
    }

    // Job 55: Sales Orders lists the orders the sales account took; Find Order looks one up.
    @Test
    public void salesListsAndLooksUpOrders() throws Exception {
        salesLogin();
        tile("view_orders");
        assertTrue(run.texts().contains("22334455"));
        tile("query_order");
        type(R.id.track_input, "2233");
        click(R.id.track_button);
        assertEquals("Enter 8 Digit Tracking Id", ShadowToast.getTextOfLatestToast());
        type(R.id.track_input, "22334455");
        type(R.id.track_phone, "9812345678");
        click(R.id.track_button);
        assertTrue(run.texts().contains("22334455"));
    }

    /** The stored cart whose field has this value. */
    JsonObject cart(String field, String value) {
        for (JsonObject c : run.backend.store.all("cart")) {
            if (c.has(field) && value.equals(c.get(field).getAsString())) {
                return c;
            }
        }
        return null;
    }

    // Job 54: Sales Orders → the order → its status changed, a payment link sent.
    @Test
    public void salesManagesAnOrder() throws Exception {
        salesLogin();
        tile("view_orders");
        tap("22334455");
        ((android.widget.RadioButton) view(R.id.orders_summary_status_edit_completed)).setChecked(true);
        click(R.id.orders_summary_edit_submit);
        assertEquals("Payment is not Received Yet, Can't change to Completed.", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) view(R.id.orders_summary_status_edit_shipping)).setChecked(true);
        click(R.id.orders_summary_edit_submit);
        assertEquals("Cart Status Updated Successfully, Sent SMS", ShadowToast.getTextOfLatestToast());
        assertEquals("Shipping", cart("cart_tracking_id", "22334455").get("cart_status").getAsString());
        click(R.id.orders_summary_payment_link);
        assertEquals(cart("cart_tracking_id", "22334455").get("uuid").getAsString(), stored("send-payment-link").get("cart_uuid").getAsString());
        type(R.id.orders_summary_remarks_edit, "Ring the bell");
        click(R.id.orders_summary_remarks_edit_submit);
        assertEquals("Ring the bell", cart("cart_tracking_id", "22334455").get("cart_remarks").getAsString());
        click(R.id.order_summary_invoice);
        assertFalse(run.texts().contains("Generate Invoice"));
    }

    // Job 56: Customer Checkin stores the stay; Customer Checkout closes it.
    @Test
    public void salesChecksAGuestInAndOut() throws Exception {
        salesLogin();
        tile("checkin");
        type(R.id.booking_checkin_name, "Meena");
        type(R.id.booking_checkin_email, "meena@example.com");
        type(R.id.booking_checkin_phone, "9900112233");
        type(R.id.booking_checkin_booking_id, "BK9");
        type(R.id.booking_resource_id, "Room 7");
        type(R.id.booking_checkin_time, "01-01-2030 12:00");
        type(R.id.booking_checkout_time, "03-01-2030 11:00");
        click(R.id.booking_button);
        assertEquals("Invalid Booking Id, Must have atleast 4 characters", ShadowToast.getTextOfLatestToast());
        type(R.id.booking_checkin_booking_id, "BK900");
        click(R.id.booking_button);
        assertEquals("Successfully Checked-In", ShadowToast.getTextOfLatestToast());
        tile("checkedout");
        type(R.id.booking_checkout_phone, "9900112233");
        type(R.id.booking_checkout_booking_id, "BK900");
        click(R.id.booking_checkout_button);
        assertEquals("Successfully Checked-Out", ShadowToast.getTextOfLatestToast());
        assertEquals("CheckedOut", cart("cart_booking_id", "9900112233-BK900").get("cart_status").getAsString());
    }

    // Job 53: General Invoice → the custom payment line in the cart → checkout; billing answers unpaid.
    @Test
    public void salesBillsAGeneralInvoice() throws Exception {
        salesLogin();
        tile("general_invoice");
        type(R.id.custom_payment_checkout_email, "ravi@example.com");
        type(R.id.custom_payment_checkout_phone, "9812345678");
        type(R.id.custom_payment_title, "Party catering");
        type(R.id.custom_payment_price, "50");
        click(R.id.custom_payment_button);
        assertEquals("Invalid Price Entered, Minimum Purchase cost is Rs.100", ShadowToast.getTextOfLatestToast());
        type(R.id.custom_payment_price, "1500");
        click(R.id.custom_payment_button);
        tap("Checkout (Pay In Store)");
        type(R.id.checkout_email, "ravi@example.com");
        type(R.id.checkout_phone, "9812345678");
        click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
        JsonObject order = cart("cart_price", "1500.0");
        assertEquals("InStore", order.getAsJsonObject("cart_pay_info").get("pay_method").getAsString());
    }

    // Job 52: a product in the cart as a merchant, a sales discount, the order taken in store.
    @Test
    public void salesTakesAnOrderWithADiscount() throws Exception {
        salesOpensProduct();
        click(R.id.cart_button);
        tile("cart");
        View discount = rowOf("No Discount Applied");
        ((EditText) discount.findViewById(R.id.cart_item_discount)).setText("20");
        discount.findViewById(R.id.cart_item_discount_apply).performClick();
        assertEquals("You are not allowed to Apply Discount : 20.0 %", ShadowToast.getTextOfLatestToast());
        ((EditText) discount.findViewById(R.id.cart_item_discount)).setText("10");
        discount.findViewById(R.id.cart_item_discount_apply).performClick();
        run.settle();
        assertTrue(run.texts().contains("Discount Appplied: 10.0 %"));
        tap("Checkout (Pay In Store)");
        type(R.id.checkout_email, "ravi@example.com");
        type(R.id.checkout_phone, "9812345678");
        click(R.id.order_button);
        JsonObject order = cart("cart_price", "250.0");
        assertEquals(225.0, order.get("cart_grand_total").getAsDouble(), 0.001);
        assertEquals("sales@pizzacorner.example", order.get("cart_ordered_by").getAsString());
    }

    // Job 57: the store's inventory as a merchant → a unit → its status changed.
    @Test
    public void salesUpdatesAnInventoryUnit() throws Exception {
        salesLogin();
        drawer("Nearby Stores");
        tap("Pizza Corner Koramangala");
        click(R.id.inv_button);
        rowOf("Kiosk").findViewById(R.id.inventory_edit).performClick();
        run.settle();
        ((android.widget.RadioButton) view(R.id.inventory_item_sales_status_edit_av)).setChecked(true);
        click(R.id.inventory_item_sales_status_edit_submit);
        assertEquals("Can't Submit, Status is not changed", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) view(R.id.inventory_item_sales_status_edit_res)).setChecked(true);
        click(R.id.inventory_item_sales_status_edit_submit);
        assertEquals("Successfully Updated Inventory", ShadowToast.getTextOfLatestToast());
        String sheet = run.backend.store.get("p0000000-0000-4000-8000-000000000005").get("provider_real_estate_inventory").getAsString();
        assertTrue(sheet.contains("{\"Unit Name\":\"Kiosk\",\"Unit Number\":\"K1\",\"Status\":\"Reserved\""));
    }

    /** As the sales account: Nearby Stores → the store → the product. */
    void salesOpensProduct() throws Exception {
        salesLogin();
        drawer("Nearby Stores");
        tap("Pizza Corner Koramangala");
        tap("Family Pizza Meal");
        await("Sms");
    }

    // Job 49: the product's edit panel → new prices and stock → stored by the backend.
    @Test
    public void salesEditsAProduct() throws Exception {
        salesOpensProduct();
        type(R.id.product_edit_base_price, "abc");
        click(R.id.product_edit_submit);
        assertEquals("Invalid Value Entered for Product Base Price: abc", ShadowToast.getTextOfLatestToast());
        type(R.id.product_edit_base_price, "320");
        type(R.id.product_edit_sale_price, "260");
        type(R.id.product_edit_inventory, "25");
        click(R.id.product_edit_submit);
        assertEquals("Successfully Updated Product", ShadowToast.getTextOfLatestToast());
        JsonObject product = run.backend.store.get("d0000000-0000-4000-8000-0000000000a1");
        assertEquals(260.0, product.get("deal_sale_price").getAsDouble(), 0.001);
        assertEquals(25, product.get("deal_inventory_count").getAsInt());
    }

    // Job 50: the product's Sms link → phone numbers → sent through the backend.
    @Test
    public void salesSendsAProductBySms() throws Exception {
        salesOpensProduct();
        tap("Sms");
        click(R.id.sms_button);
        assertEquals("Please enter atleast one Valid Phone Number", ShadowToast.getTextOfLatestToast());
        type(R.id.sms_phone1, "9812345678");
        click(R.id.sms_button);
        assertEquals("Successfully Sent SMS", ShadowToast.getTextOfLatestToast());
        assertEquals("9812345678", stored("send-sms-app").getAsJsonArray("phones").get(0).getAsString());
    }
}
