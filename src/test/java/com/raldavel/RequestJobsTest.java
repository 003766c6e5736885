package com.raldavel;

import android.widget.EditText;

import com.chivee.raldavel.R;
import com.google.gson.JsonObject;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 23-30: requests, orders and the business's pages. */
@RunWith(RobolectricTestRunner.class)
public class RequestJobsTest {
    static final String STYLE_HUB = "p0000000-0000-4000-8000-000000000004";
    AppRun run;

    @After
    public void tearDown() {
        LoginFragment.clearLogin();
        if (run != null) run.stop();
    }

    private void start() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
    }

    private void type(int id, String text) {
        ((EditText) run.activity.findViewById(id)).setText(text);
    }

    private void click(int id) throws Exception {
        run.activity.findViewById(id).performClick();
        run.settle();
    }

    private void login() throws Exception {
        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.LOGIN);
        run.settle();
        type(R.id.customer_login_phone_value, "9876543210");
        type(R.id.customer_login_password_value, "secret1");
        click(R.id.customer_login_submit);
    }

    private JsonObject cartOfDeal(String dealUuid) {
        for (JsonObject c : run.backend.store.all("cart")) {
            if (c.has("cart_deal_uuid") && dealUuid.equals(c.get("cart_deal_uuid").getAsString())) return c;
        }
        return null;
    }

    // Job 23: each deal's button opens its request form; the sent form is stored as a request.
    @Test
    public void job23_requestsAboutDeals() throws Exception {
        start();
        login();
        String[][] cases = {{"08", "Enquiry", "Your Request has been posted, please check your SMS/Email for updates."},
                {"09", "Appointment", "Your Appointment has been sent, please check your SMS/email for updates."},
                {"10", "Booking", "Your Booking Request has been sent, please check your SMS/email for updates."},
                {"11", "Reservation", "Your Reservation Request has been sent, please check your SMS/email for updates."},
                {"12", "Rental", "Your Rental Request has been sent, please check your SMS/email for updates."},
                {"13", "Service Request", "Your Request has been posted, please check your SMS/Email for updates."}};
        for (String[] c : cases) {
            String deal = "d0000000-0000-4000-8000-0000000000" + c[0];
            MainCore.sActivity.showDealDetailFragment(deal, STYLE_HUB);
            run.settle();
            click(R.id.cart_button);
            ((android.widget.TextView) run.activity.findViewById(R.id.service_custom_attrs_value_1)).setText("12-06-2030 10:30");
            type(R.id.service_checkout_phone, "9876543210");
            click(R.id.service_button);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            JsonObject cart = cartOfDeal(deal);
            assertNotNull(c[1], cart);
            assertEquals(c[1], cart.get("cart_type").getAsString());
            assertTrue(c[0].equals("08") || cart.get("cart_message").getAsString().contains("12-06-2030 10:30"));
        }
    }
}
