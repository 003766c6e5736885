/*
 * These Robolectric tests drive the app's request, order, tracking, appointment, contact and about
 * screens against a backend started from stubs/backend/data.json through AppRun. Each test checks
 * the latest toast, the texts on screen, or the JSON records the backend keeps in
 * run.backend.store. All tests share the field run: start() or aboutTheBusiness sets it, and
 * tearDown clears login and stops it. Call start() first and login() after it, because the login
 * screen is shown on the running app; screens that list a customer's orders need login() before
 * them. openRow opens a listed order by its tracking id, and cartOfDeal finds the stored cart a
 * deal's request made.
 */
package com.raldavel;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.gson.JsonObject;
import com.raldavel.cart.PastOrderFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.util.ObjectTransporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests, orders and the business's pages. */
@RunWith(RobolectricTestRunner.class)
public class RequestJobsTest {
    /**
     * Passed as the second argument of showDealDetailFragment for every deal case in
     * requestsAboutDeals.
     */
    static final String STYLE_HUB = "p0000000-0000-4000-8000-000000000004";
    /**
     * Holds the running app for one test; it stays null when a test fails before the app is
     * started.
     */
    AppRun run;

    @After
    public void tearDown() throws Exception {
        // The call goes to the class, not to this test's activity, so clearing here keeps one
        // test's login from reaching the next test.
        LoginFragment.clearLogin();
        // The null check covers a test that threw before run was assigned.
        if (run != null) run.stop();
    }

    private void start() throws Exception {
        // The two numbers are the latitude and longitude the app runs at, in the "lat,lon" order
        // StartApp's start.location setting uses.
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        // The screen can settle before the project's data has come back; these screens read it.
        for (int i = 0; i < 100 && ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData() == null; i++) {
            // The loop makes at most 100 settles and ends as soon as project data is present; if
            // the data never arrives, the test goes on and fails at a later check.
            run.settle();
        }
    }

    /**
     * Nothing settles or asserts after the submit, so callers see whether login worked only on the
     * screens that follow.
     */
    private void login() throws Exception {
        run.show(AppState.LOGIN);
        run.type(R.id.customer_login_phone_value, "9876543210");
        run.type(R.id.customer_login_password_value, "secret1");
        run.click(R.id.customer_login_submit);
    }

    /**
     * By default the tap goes to the tracking-id text rather than to the row itself.
     */
    private void openRow(String trackingId) throws Exception {
        openRow(trackingId, false);
    }

    /** Taps the row's tracking id, or with byBody the row itself. */
    private void openRow(String trackingId, boolean byBody) throws Exception {
        ListView list = (ListView) run.activity.findViewById(android.R.id.list);
        // getChildCount counts only the rows the ListView has laid out, so the wanted row must be
        // on screen to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = (TextView) list.getChildAt(i).findViewById(R.id.past_order_tracking_id);
            // Rows without a tracking-id view are skipped; there is no break, so every row whose
            // id matches gets clicked.
            if (id != null && trackingId.equals(id.getText().toString())) (byBody ? list.getChildAt(i) : id).performClick();
        }
        run.settle();
        // The failure message is the full list of screen texts, which shows what was on screen
        // instead.
        assertTrue(run.texts().toString(), run.texts().contains(trackingId));
    }

    private JsonObject cartOfDeal(String dealUuid) {
        // If no cart names the deal, the method returns null and callers' assertNotNull reports
        // it.
        JsonObject last = null;
        for (JsonObject c : run.backend.store.all("cart")) {
            // Carts without cart_deal_uuid are skipped, and a later match replaces an earlier one,
            // so the result is the last match in the order store.all gives.
            if (c.has("cart_deal_uuid") && dealUuid.equals(c.get("cart_deal_uuid").getAsString())) last = c;
        }
        return last;
    }

    // Each deal's button opens its request form; the sent form is stored as a request.
    @Test
    public void requestsAboutDeals() throws Exception {
        start();
        login();
        // Each row holds the deal's two-digit suffix, the cart_type the stored cart must carry,
        // and the toast expected after sending.
        String[][] cases = {{"08", "Enquiry", "Your Request has been posted, please check your SMS/Email for updates."},
                {"09", "Appointment", "Your Appointment has been sent, please check your SMS/email for updates."},
                {"10", "Booking", "Your Booking Request has been sent, please check your SMS/email for updates."},
                {"11", "Reservation", "Your Reservation Request has been sent, please check your SMS/email for updates."},
                {"12", "Rental", "Your Rental Request has been sent, please check your SMS/email for updates."},
                {"13", "ServiceRequest", "Your Request has been posted, please check your SMS/Email for updates."}};
        for (String[] c : cases) {
            // The suffix completes the deal uuid; for example "08" gives
            // d0000000-0000-4000-8000-000000000108.
            String deal = "d0000000-0000-4000-8000-0000000001" + c[0];
            MainCore.sActivity.showDealDetailFragment(deal, STYLE_HUB);
            run.settle();
            run.click(R.id.cart_button);
            ((android.widget.TextView) run.activity.findViewById(R.id.service_custom_attrs_value_1)).setText("12-06-2030 10:30");
            run.type(R.id.service_checkout_phone, "9876543210");
            run.click(R.id.service_button);
            // The toast wording differs by request type; Enquiry and ServiceRequest share one
            // message.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            JsonObject cart = cartOfDeal(deal);
            assertNotNull(c[1], cart);
            assertEquals(c[1], cart.get("cart_type").getAsString());
            // Only the Enquiry case ("08") is exempt; the other five carts must carry the date and
            // time set above in cart_message.
            assertTrue(c[0].equals("08") || cart.get("cart_message").getAsString().contains("12-06-2030 10:30"));
        }
        // The loop is over, so the last ServiceRequest cart (suffix "13", deal ...113) must be
        // listed under the services tab and open by its tracking id.
        MainCore.sActivity.showViewOrdersFragment();
        run.settle();
        run.click(R.id.to_services);
        openRow(cartOfDeal("d0000000-0000-4000-8000-000000000113").get("cart_tracking_id").getAsString());
    }

    // The home tile's general service request is sent with the typed phone; a bad phone is refused.
    @Test
    public void generalServiceRequest() throws Exception {
        start();
        // No login yet: the request is sent as a guest, identified only by the typed phone.
        run.tile("service_request");
        // "12ab" is not a valid phone, so the request is refused before anything is stored.
        run.type(R.id.service_checkout_phone, "12ab");
        run.click(R.id.service_button);
        assertEquals("Invalid Phone Entered, Please enter correct Phone Number", ShadowToast.getTextOfLatestToast());
        run.type(R.id.service_checkout_phone, "9876543210");
        run.type(R.id.service_custom_attrs_value_1, "204");
        run.type(R.id.service_message, "Leaking tap");
        run.click(R.id.service_button);
        assertEquals("Your Request has been posted, please check your SMS/Email for updates.", ShadowToast.getTextOfLatestToast());
        // The request just sent is taken to be the last cart in store.all("cart").
        JsonObject cart = run.backend.store.all("cart").get(run.backend.store.all("cart").size() - 1);
        assertEquals("9876543210", cart.getAsJsonObject("cart_customer_data").get("customer_phone").getAsString());
        // The room value 204, typed into the first custom attribute, must appear in the message as
        // "Room = 204".
        assertTrue(cart.get("cart_message").getAsString().contains("Room = 204"));
        // The request was sent before login; after logging in with the same phone 9876543210, it
        // must still be listed under the services tab.
        login();
        MainCore.sActivity.showViewOrdersFragment();
        run.settle();
        run.click(R.id.to_services);
        openRow(cart.get("cart_tracking_id").getAsString());
    }

    // A photo of a shopping list goes to the backend with phone, email and the chosen pickup time; no photo is refused.
    @Test
    public void purchaseByAttachment() throws Exception {
        start();
        login();
        run.tile("purchase_by_attachment");
        run.type(R.id.attachment_request_phone, "9876543210");
        run.type(R.id.attachment_request_email, "asha@example.com");
        // Phone and email are filled in but no photo is chosen, so the request is refused.
        run.click(R.id.attachment_request_button);
        assertEquals("Please Upload Picture", ShadowToast.getTextOfLatestToast());
        run.pickPhoto();
        run.click(R.id.attachment_pickup_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        run.click(R.id.attachment_request_button);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Successfully sent your purchase request"));
        // get(0) works because this test stores no other app-request before this one.
        JsonObject req = run.backend.store.all("app-request").get(0).getAsJsonObject("request");
        assertEquals("9876543210", req.get("phone").getAsString());
        assertTrue(req.has("image-string"));
        // The pick-up time must look like day-month-year and hour:minute, for example "12-06-2030
        // 10:30"; the failure message shows the actual value.
        assertTrue(req.get("pick-up-time").getAsString(), req.get("pick-up-time").getAsString().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
    }

    // My orders list the stored order (the drawer's Past Orders opens it over my
    // appointments); tapping it opens its summary.
    @Test
    public void myOrdersAndSummary() throws Exception {
        start();
        login();
        MainCore.sActivity.showViewOrdersFragment();
        run.settle();
        // The appointments tab is opened first, so the Past Orders screen shown next replaces it,
        // as the drawer does.
        run.click(R.id.to_apts);
        run.show(AppState.PAST_ORDERS);
        openRow("12345678");
        assertEquals(AppState.ORDER_SUMMARY, MainCore.sActivity.getAppState());
        // The summary must show the stored order's total, 299.0, in rupees.
        assertTrue(run.texts().contains("₹ 299.0"));
        // A tap on the row's body opens the summary too.
        run.show(AppState.PAST_ORDERS);
        openRow("12345678", true);
        assertEquals(AppState.ORDER_SUMMARY, MainCore.sActivity.getAppState());
    }

    // A guest tracks an order by its id and phone; a short id is refused.
    @Test
    public void trackOrderById() throws Exception {
        start();
        MainCore.sActivity.showViewOrdersFragment();
        run.settle();
        // This path has no login: a guest reaches tracking through the orders tab.
        run.click(R.id.to_orders);
        // "1234" has only 4 digits, so the tracking request is refused.
        run.type(R.id.track_input, "1234");
        run.type(R.id.track_phone, "9876543210");
        run.click(R.id.track_button);
        assertEquals("Enter 8 Digit Tracking Id", ShadowToast.getTextOfLatestToast());
        // Only the id is retyped; the phone typed before stays in its field.
        run.type(R.id.track_input, "12345678");
        run.click(R.id.track_button);
        // The found order's row must show its status text "Bought (New)".
        assertTrue(run.texts().toString(), run.texts().contains("Bought (New)"));
        openRow("12345678");
    }

    // I cancel my appointment from its summary; submitting with no option is refused.
    @Test
    public void cancelMyAppointment() throws Exception {
        start();
        login();
        MainCore.sActivity.showViewOrdersFragment();
        run.settle();
        run.click(R.id.to_apts);
        // Appointments are opened by a 5-digit id here, unlike the 8-digit order id in the other
        // tests.
        openRow("54321");
        // No cancel option is checked yet, so the submit is refused.
        run.click(R.id.orders_summary_schedule_edit_submit);
        assertEquals("Can not Submit, Please choose an Option", ShadowToast.getTextOfLatestToast());
        ((RadioButton) run.activity.findViewById(R.id.orders_summary_schedule_status_edit_cancel)).setChecked(true);
        run.click(R.id.orders_summary_schedule_edit_submit);
        assertEquals("Appointment Status Updated Successfully, Sent SMS", ShadowToast.getTextOfLatestToast());
        // The appointment with id 54321 is the cart of deal ...109, so its schedule status is read
        // back from that cart.
        assertEquals("CustomerCancelled", cartOfDeal("d0000000-0000-4000-8000-000000000109").get("cart_schedule_status").getAsString());
    }

    // Customer service shows the business's phone and email and opens the dialer;
    // viewing appointments without login asks to log in, and the login then opens them.
    @Test
    public void contactTheBusiness() throws Exception {
        start();
        // No login: the business's contact details are shown to a guest.
        run.show(AppState.APPOINTMENT);
        assertTrue(run.texts().toString(), run.texts().contains("help@shopnearby.example"));
        // The test's package manager has no app for tel: links, so a dialer activity with an
        // ACTION_VIEW tel: filter is registered to let the phone tap's intent resolve.
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        IntentFilter tel = new IntentFilter(Intent.ACTION_VIEW);
        tel.addDataScheme("tel");
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(run.activity.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(run.activity.getPackageManager()).addIntentFilterForActivity(dialer, tel);
        run.click(R.id.project_phone);
        // The intent the tap started is read back; it must carry the business's number as a tel:
        // URI.
        assertEquals("tel:+911234567890", shadowOf(run.activity).getNextStartedActivity().getDataString());
        run.click(R.id.view_apts);
        // After this refusal the login form is on screen, so the fields below are typed without
        // showing it first.
        assertEquals("Please login to Your Account to View Appointments", ShadowToast.getTextOfLatestToast());
        run.type(R.id.customer_login_phone_value, "9876543210");
        run.type(R.id.customer_login_password_value, "secret1");
        run.click(R.id.customer_login_submit);
        // A successful login must go straight on to the appointments list, shown as
        // PastOrderFragment in the content frame.
        assertTrue(run.activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PastOrderFragment);
    }

    // About shows the business, its terms, and in the demo app renames the app;
    // an empty demo name changes nothing.
    // Its own sandbox: Config keeps the project name of the first app start in a class loader.
    @Test
    @Config(instrumentedPackages = "com.raldavel.requestjobs")
    public void aboutTheBusiness() throws Exception {
        // A different project, pizza-corner, is started here instead of calling start(), and there
        // is no wait for project data as start() has.
        run = new AppRun().start("stubs/backend/data.json", "pizza-corner", 12.9716, 77.5946);
        run.show(AppState.ABOUT);
        assertTrue(run.texts().toString(), run.texts().contains("Pizza and coffee, delivered"));
        assertTrue(run.texts().toString(), run.texts().contains("Bangalore Karnataka India 560034"));
        run.click(R.id.deal_terms);
        // The terms dialog's message is read from its standard android.R.id.message view.
        assertEquals("Offers valid at Pizza Corner outlets only.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The dialog is dismissed so the next clicks reach the activity.
        ShadowDialog.getLatestDialog().dismiss();
        String name = MainCore.sActivity.getAppName();
        // The demo name field is still empty, so the name must stay as captured above.
        run.click(R.id.demo_submit);
        assertEquals(name, MainCore.sActivity.getAppName());
        run.type(R.id.demo_app_name, "Pizza Palace");
        run.click(R.id.demo_submit);
        assertEquals("Pizza Palace", MainCore.sActivity.getAppName());
    }
}
