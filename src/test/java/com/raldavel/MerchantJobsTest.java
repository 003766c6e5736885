/*
 * Runs store-owner and sales flows of the app end to end under Robolectric. Each test starts
 * AppRun on the stub backend data with a project, logs in through the UI, types and taps through
 * screens, then checks toasts, the texts on screen or the JSON the backend stored. The helpers
 * find views by their exact visible text in the window's view tree, settling the app between
 * tries, and read back stored requests and carts. Tests run in ascending name order, which puts
 * the store owner tests, on the default project, after the sales tests. The tall screen qualifier
 * lets list views create rows for more items, and text search can only find rows that exist.
 */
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
    /**
     * Each test sets this through login, salesLogin or AppRun directly, before acting on the app.
     */
    AppRun run;

    @After
    public void stop() throws Exception {
        run.stop();
    }

    View view(int id) {
        return run.activity.findViewById(id);
    }

    /** Taps the visible text, as a user taps a tile or a link: the nearest clickable view holding it. */
    void tap(String text) throws Exception {
        // If the text never shows, await returns null and the tap fails on its first call.
        View v = await(text);
        // Climbs from the text's view to the nearest ancestor with a click listener, or stops at a
        // view whose parent is a ListView, meaning a list row.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            ListView list = (ListView) v.getParent();
            // A row is clicked through its ListView so the list's item click listener runs with
            // the row's adapter position.
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        run.settle();
    }

    /** The list row that shows this text. */
    View rowOf(String text) throws Exception {
        View v = await(text);
        // Climbs until the parent is a ListView, so the whole row is returned and its other child
        // views can be reached by id.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits (settling the app) until the text shows, as a user waits for a screen to load. */
    View await(String text) throws Exception {
        View v = find(run.activity.getWindow().getDecorView(), text);
        // The first look happens before any settle; then up to 30 more settles follow, and null is
        // returned if the text still hasn't appeared.
        for (int i = 0; i < 30 && v == null; i++) {
            run.settle();
            v = find(run.activity.getWindow().getDecorView(), text);
        }
        return v;
    }

    static View find(View v, String text) {
        // A view that isn't visible hides its whole subtree, so hidden text never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, so asking for "Sms" won't find a view showing a longer
        // text; buttons and radio buttons are TextViews too, which is how await("Yes") returns a
        // radio button.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // Searches children depth first in order, and the first match wins.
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
        // The merchant login is reached from the About screen.
        run.show(AppState.ABOUT);
        run.click(R.id.merchant_login);
        run.type(R.id.merchant_email_value, "owner@pizzacorner.example");
        run.type(R.id.merchant_password_value, "merchant1");
        run.click(R.id.login_submit);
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

    // About → Login → email + password → the store's name; My Store Page; Logout.
    @Test
    public void storeOwnerLogsInOpensStoreAndLogsOut() throws Exception {
        login("default-project");
        assertTrue(run.texts().contains("Pizza Corner"));
        // Reopening About before each button resets the screen, since the previous click moved
        // away from it.
        run.show(AppState.ABOUT);
        run.click(R.id.my_store_page);
        assertTrue(run.texts().contains("Pizza Corner Koramangala"));
        run.show(AppState.ABOUT);
        run.click(R.id.merchant_login);
        run.click(R.id.logout);
        // After logout the business name must be gone from the screen, and the static logged-in
        // flag must be false.
        assertFalse(run.texts().contains("Pizza Corner"));
        assertFalse(MerchantFragment.isIsLoggedIn());
        run.type(R.id.merchant_email_value, "owner@leatherlane.example"); // a business that had no logo in the data
        run.type(R.id.merchant_password_value, "merchant1");
        run.click(R.id.login_submit);
        run.show(AppState.ABOUT);
        run.click(R.id.merchant_login);
        assertTrue(run.texts().contains("Leather Lane"));
        run.click(R.id.logout);
    }

    @Test
    public void storeOwnerLoginChecksItsFields() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        // Opens the merchant screen straight from the activity instead of through About.
        MainCore.sActivity.showMerchant();
        run.settle();
        // Fields are checked in order, email first, then password, and only then the credentials
        // against the backend.
        run.click(R.id.login_submit);
        assertEquals("'Email' Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        run.type(R.id.merchant_email_value, "owner@pizzacorner.example");
        run.click(R.id.login_submit);
        assertEquals("'Password' Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        run.type(R.id.merchant_password_value, "wrong");
        run.click(R.id.login_submit);
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
    }

    // The feedback form of the merchant page, stored by the backend.
    @Test
    public void salesSubmitsCustomerFeedback() throws Exception {
        salesLogin();
        // In the custom project the home screen shows tiles named by key; "merchant" opens the
        // merchant page.
        run.tile("merchant");
        run.click(R.id.feedback_submit);
        // Submitting an empty form is refused first on the phone number.
        assertEquals("Phone Number Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        run.type(R.id.customer_phone_value, "9876543210");
        run.type(R.id.customer_feedback_comments_value, "Great crust");
        ((android.widget.RadioButton) ((ViewGroup) view(R.id.feeback_radio_visit)).getChildAt(1)).setChecked(true);
        run.click(R.id.feedback_submit);
        assertEquals("Thanks for Submitting your Feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("9876543210", stored("feedback-submit").get("phone").getAsString());
        assertEquals("Good", stored("feedback-submit").get("visit").getAsString());
    }

    // Post Deal from the merchant page.
    @Test
    public void salesPostsADeal() throws Exception {
        salesLogin();
        run.tile("merchant");
        run.click(R.id.post_deal_id);
        run.type(R.id.post_deal_summary_value, "Two large pizzas");
        // A summary alone is refused, because the offer is required.
        run.click(R.id.post_deal_submit);
        assertEquals("Offer Missing, Please Enter", ShadowToast.getTextOfLatestToast());
        run.type(R.id.post_deal_offer_value, "30% off");
        // The end time is typed in dd-MM-yyyy HH:mm form.
        run.type(R.id.post_deal_end_time_value, "31-12-2030 23:00");
        run.click(R.id.post_deal_submit);
        assertEquals("Thanks for Submiting Your Deal", ShadowToast.getTextOfLatestToast());
        assertEquals("30% off", stored("app_post_deal").get("offer").getAsString());
    }

    void drawer(String label) throws Exception {
        String[] items = run.activity.getResources().getStringArray(R.array.sidebar_items);
        // The drawer item is chosen by its index in the sidebar_items array, so the label must
        // equal an entry exactly; an unknown label gives index -1.
        MainCore.sActivity.onNavItemSelected(java.util.Arrays.asList(items).indexOf(label));
        run.settle();
    }


    /** Custom app (pizza-corner): home tile Merchant Login → the sales account. */
    void salesLogin() throws Exception {
        // Each sales test begins here, with its own run on the pizza-corner project.
        run = new AppRun().start("stubs/backend/data.json", "pizza-corner", 12.9716, 77.5946);
        run.tile("merchant");
        run.type(R.id.merchant_email_value, "sales@pizzacorner.example");
        run.type(R.id.merchant_password_value, "merchant1");
        run.click(R.id.login_submit);
    }

    // Find Customer → keyword → the list → Select; Customers tile lists all; Add Customer keeps the address it shows.
    @Test
    public void salesFindsAndSelectsACustomer() throws Exception {
        salesLogin();
        run.tile("find_customer");
        // An empty keyword is refused before any search runs.
        run.click(R.id.submit_button);
        assertEquals("Enter valid Search Keyword", ShadowToast.getTextOfLatestToast());
        run.type(R.id.search_id_input, "ravi");
        run.click(R.id.submit_button);
        assertTrue(run.texts().contains("Ravi Kumar"));
        // Select keeps the chosen customer in a static field of CustomerListFragment.
        run.click(R.id.customer_select);
        assertEquals("Ravi Kumar", CustomerListFragment.selectedCustomer.getDisplayName());
        run.tile("show_customers_view");
        assertTrue(run.texts().toString(), run.texts().contains("Meena") && run.texts().contains("Ravi Kumar"));
        // Meena's stored picture never loaded; a new one picked for her shows in her row.
        rowOf("Meena").findViewById(R.id.set_customer_image_id).performClick();
        // Pausing and resuming around pickPhoto mirrors the app leaving for the picker and coming
        // back.
        run.controller.pause();
        run.pickPhoto();
        run.controller.resume();
        run.settle();
        assertTrue(rowOf("Meena").findViewById(R.id.customer_image).isShown());
        run.tile("show_add_customer_view");
        run.type(R.id.customer_signup_phone_value, "9812300001");
        run.type(R.id.customer_street, "12 MG Road");
        // Whether the form shows the street field decides the expectation: the street must reach
        // the backend only if the form showed it.
        boolean asked = view(R.id.customer_street).isShown();
        run.click(R.id.customer_signup_submit);
        assertEquals(asked, run.backend.store.all("customer").toString().contains("12 MG Road"));
    }

    // Sales Orders lists the orders the sales account took; Find Order looks one up.
    @Test
    public void salesListsAndLooksUpOrders() throws Exception {
        salesLogin();
        run.tile("view_orders");
        assertTrue(run.texts().contains("22334455"));
        run.tile("query_order");
        run.type(R.id.track_input, "2233");
        run.click(R.id.track_button);
        // Four digits are refused; the tracking id must have eight.
        assertEquals("Enter 8 Digit Tracking Id", ShadowToast.getTextOfLatestToast());
        run.type(R.id.track_input, "22334455");
        run.type(R.id.track_phone, "9812345678");
        run.click(R.id.track_button);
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

    // Sales Orders → the order → its status changed, a payment link sent.
    @Test
    public void salesManagesAnOrder() throws Exception {
        salesLogin();
        run.tile("view_orders");
        // Taps the order's row by its tracking id, which opens the order screen with status,
        // payment link, remarks and cash panels.
        tap("22334455");
        ((android.widget.RadioButton) view(R.id.orders_summary_status_edit_completed)).setChecked(true);
        run.click(R.id.orders_summary_edit_submit);
        // Completed is refused while the order is unpaid; Shipping is accepted and written to the
        // cart's status.
        assertEquals("Payment is not Received Yet, Can't change to Completed.", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) view(R.id.orders_summary_status_edit_shipping)).setChecked(true);
        run.click(R.id.orders_summary_edit_submit);
        assertEquals("Cart Status Updated Successfully, Sent SMS", ShadowToast.getTextOfLatestToast());
        assertEquals("Shipping", cart("cart_tracking_id", "22334455").get("cart_status").getAsString());
        run.click(R.id.orders_summary_payment_link);
        // The payment link request must carry the uuid of the cart found by its tracking id.
        assertEquals(cart("cart_tracking_id", "22334455").get("uuid").getAsString(), stored("send-payment-link").get("cart_uuid").getAsString());
        run.type(R.id.orders_summary_remarks_edit, "Ring the bell");
        run.click(R.id.orders_summary_remarks_edit_submit);
        assertEquals("Ring the bell", cart("cart_tracking_id", "22334455").get("cart_remarks").getAsString());
        ((android.widget.RadioButton) await("Yes")).setChecked(true);
        run.type(R.id.orders_summary_pay_by_cash_value, "250");
        run.click(R.id.orders_summary_pay_by_cash_submit);
        assertEquals(1, cart("cart_tracking_id", "22334455").getAsJsonObject("cart_pay_info").get("is_paid").getAsInt());
        run.click(R.id.order_summary_invoice);
        // After the invoice is made, its Generate Invoice label no longer shows.
        assertFalse(run.texts().contains("Generate Invoice"));
    }

    // Customer Checkin stores the stay; Customer Checkout closes it.
    @Test
    public void salesChecksAGuestInAndOut() throws Exception {
        salesLogin();
        run.tile("checkin");
        run.type(R.id.booking_checkin_name, "Meena");
        run.type(R.id.booking_checkin_email, "meena@example.com");
        run.type(R.id.booking_checkin_phone, "9900112233");
        run.type(R.id.booking_checkin_booking_id, "BK9");
        run.type(R.id.booking_resource_id, "Room 7");
        run.type(R.id.booking_checkin_time, "01-01-2030 12:00");
        run.type(R.id.booking_checkout_time, "03-01-2030 11:00");
        run.click(R.id.booking_button);
        // "BK9" has three characters, fewer than the four the message asks for; "BK900" passes.
        assertEquals("Invalid Booking Id, Must have atleast 4 characters", ShadowToast.getTextOfLatestToast());
        run.type(R.id.booking_checkin_booking_id, "BK900");
        run.click(R.id.booking_button);
        assertEquals("Successfully Checked-In", ShadowToast.getTextOfLatestToast());
        run.tile("checkedout");
        run.type(R.id.booking_checkout_phone, "9900112233");
        run.type(R.id.booking_checkout_booking_id, "BK900");
        run.click(R.id.booking_checkout_button);
        assertEquals("Successfully Checked-Out", ShadowToast.getTextOfLatestToast());
        // The stored booking id joins phone and booking id with a hyphen, e.g. 9900112233 and
        // BK900 give 9900112233-BK900.
        assertEquals("CheckedOut", cart("cart_booking_id", "9900112233-BK900").get("cart_status").getAsString());
    }

    // General Invoice → the custom payment line (with its typed attribute) in the cart → checkout; billing answers unpaid.
    @Test
    public void salesBillsAGeneralInvoice() throws Exception {
        salesLogin();
        run.tile("general_invoice");
        run.type(R.id.custom_payment_checkout_email, "ravi@example.com");
        run.type(R.id.custom_payment_checkout_phone, "9812345678");
        run.type(R.id.custom_payment_title, "Party catering");
        run.type(R.id.custom_payment_price, "50");
        run.click(R.id.custom_payment_button);
        // A price of 50 is under the minimum of 100 in the message; 1500 passes.
        assertEquals("Invalid Price Entered, Minimum Purchase cost is Rs.100", ShadowToast.getTextOfLatestToast());
        run.type(R.id.custom_payment_price, "1500");
        // The first custom attribute field; the cart row is expected to show it as Occasion =
        // Birthday.
        run.type(R.id.custom_payment_custom_attrs_value_1, "Birthday");
        run.click(R.id.custom_payment_button);
        assertTrue(run.texts().toString(), run.texts().toString().contains("Occasion = Birthday"));
        tap("Checkout (Pay In Store)");
        run.type(R.id.checkout_email, "ravi@example.com");
        run.type(R.id.checkout_phone, "9812345678");
        run.click(R.id.order_button);
        assertEquals("Successfully Ordered", ShadowToast.getTextOfLatestToast());
        // A price of 1500 is stored as a double, so the cart is looked up by "1500.0".
        JsonObject order = cart("cart_price", "1500.0");
        assertEquals("InStore", order.getAsJsonObject("cart_pay_info").get("pay_method").getAsString());
    }

    // A product in the cart as a merchant, a sales discount, the order taken in store.
    @Test
    public void salesTakesAnOrderWithADiscount() throws Exception {
        salesOpensProduct();
        run.click(R.id.cart_button);
        run.tile("cart");
        View discount = rowOf("No Discount Applied");
        // Only the row showing "No Discount Applied" has the discount mode control visible; the
        // product's row has it hidden.
        assertTrue(discount.findViewById(R.id.cart_item_discount_mode).isShown() && !rowOf("Family Pizza Meal").findViewById(R.id.cart_item_discount_mode).isShown());
        ((EditText) discount.findViewById(R.id.cart_item_discount)).setText("20");
        discount.findViewById(R.id.cart_item_discount_apply).performClick();
        // A 20% discount is refused for this account, while 10% is accepted.
        assertEquals("You are not allowed to Apply Discount : 20.0 %", ShadowToast.getTextOfLatestToast());
        ((EditText) discount.findViewById(R.id.cart_item_discount)).setText("10");
        discount.findViewById(R.id.cart_item_discount_apply).performClick();
        run.settle();
        assertTrue(run.texts().contains("Discount Appplied: 10.0 %"));
        tap("Checkout (Pay In Store)");
        run.type(R.id.checkout_email, "ravi@example.com");
        run.type(R.id.checkout_phone, "9812345678");
        run.click(R.id.order_button);
        JsonObject order = cart("cart_price", "250.0");
        // A 10% discount on a price of 250 gives a grand total of 225, while cart_price stays 250.
        assertEquals(225.0, order.get("cart_grand_total").getAsDouble(), 0.001);
        // The order records the sales account as the one who placed it.
        assertEquals("sales@pizzacorner.example", order.get("cart_ordered_by").getAsString());
        ((android.widget.RadioButton) await("Yes")).setChecked(true);
        run.type(R.id.orders_summary_pay_by_cash_value, "225");
        run.click(R.id.orders_summary_pay_by_cash_submit);
        assertEquals(1, cart("cart_price", "250.0").getAsJsonObject("cart_pay_info").get("is_paid").getAsInt());
        run.tile("view_orders");
        // The new order's tracking id shows in Sales Orders.
        assertTrue(run.texts().contains(order.get("cart_tracking_id").getAsString()));
    }

    // The store's inventory as a merchant → a unit → its status changed.
    @Test
    public void salesUpdatesAnInventoryUnit() throws Exception {
        salesLogin();
        drawer("Nearby Stores");
        tap("Pizza Corner Koramangala");
        run.click(R.id.inv_button);
        // Opens the edit panel of the row whose unit shows "Kiosk".
        rowOf("Kiosk").findViewById(R.id.inventory_edit).performClick();
        run.settle();
        ((android.widget.RadioButton) view(R.id.inventory_item_sales_status_edit_av)).setChecked(true);
        run.click(R.id.inventory_item_sales_status_edit_submit);
        // Choosing the status the unit already has is refused; Reserved is a change and is stored.
        assertEquals("Can't Submit, Status is not changed", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) view(R.id.inventory_item_sales_status_edit_res)).setChecked(true);
        run.click(R.id.inventory_item_sales_status_edit_submit);
        assertEquals("Successfully Updated Inventory", ShadowToast.getTextOfLatestToast());
        // The inventory sheet is kept as a JSON string on the provider record, so the check is a
        // substring match on the serialized unit.
        String sheet = run.backend.store.get("p0000000-0000-4000-8000-000000000005").get("provider_real_estate_inventory").getAsString();
        assertTrue(sheet.contains("{\"Unit Name\":\"Kiosk\",\"Unit Number\":\"K1\",\"Status\":\"Reserved\""));
        ((android.widget.RadioButton) find(view(R.id.inventory_item_status_edit), "Reserved")).setChecked(true);
        run.type(R.id.inventory_item_customer_name_edit, "Meena");
        run.type(R.id.inventory_item_customer_phone, "9812345678");
        run.click(R.id.inventory_item_customer_submit);
        sheet = run.backend.store.get("p0000000-0000-4000-8000-000000000005").get("provider_real_estate_inventory").getAsString();
        // The assigned customer is stored as name@phone.
        assertTrue(sheet, sheet.contains("\"Assigned Customer\":\"Meena@9812345678\""));
    }

    /** As the sales account: Nearby Stores → the store → the product. */
    void salesOpensProduct() throws Exception {
        salesLogin();
        drawer("Nearby Stores");
        tap("Pizza Corner Koramangala");
        tap("Family Pizza Meal");
        // Waiting for the Sms link means the product page has loaded before the caller acts.
        await("Sms");
    }

    // The product's edit panel → new prices and stock → stored by the backend.
    @Test
    public void salesEditsAProduct() throws Exception {
        salesOpensProduct();
        // Signed in as a merchant, the product page shows fields for base price, sale price and
        // stock.
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("Base Price", "Sale Price", "Stock")));
        run.type(R.id.product_edit_base_price, "abc");
        run.click(R.id.product_edit_submit);
        // A value that isn't a number is refused, and the message names it.
        assertEquals("Invalid Value Entered for Product Base Price: abc", ShadowToast.getTextOfLatestToast());
        run.type(R.id.product_edit_base_price, "320");
        run.type(R.id.product_edit_sale_price, "260");
        run.type(R.id.product_edit_inventory, "25");
        run.click(R.id.product_edit_submit);
        assertEquals("Successfully Updated Product", ShadowToast.getTextOfLatestToast());
        JsonObject product = run.backend.store.get("d0000000-0000-4000-8000-0000000000a1");
        assertEquals(260.0, product.get("deal_sale_price").getAsDouble(), 0.001);
        assertEquals(25, product.get("deal_inventory_count").getAsInt());
    }

    // The product's Sms link → phone numbers → sent through the backend.
    @Test
    public void salesSendsAProductBySms() throws Exception {
        salesOpensProduct();
        tap("Sms");
        run.click(R.id.sms_button);
        // With no phone typed the send is refused; one valid number is enough.
        assertEquals("Please enter atleast one Valid Phone Number", ShadowToast.getTextOfLatestToast());
        run.type(R.id.sms_phone1, "9812345678");
        run.click(R.id.sms_button);
        assertEquals("Successfully Sent SMS", ShadowToast.getTextOfLatestToast());
        // The numbers are sent as a phones array, in field order.
        assertEquals("9812345678", stored("send-sms-app").getAsJsonArray("phones").get(0).getAsString());
    }
}
