/*
 * Drives the whole app under Robolectric against the stub backend started by AppRun, through the
 * account and settings screens. setUp clears the static login-mode flags and the
 * PreferencesManager singleton before AppRun starts, because both outlive a single test's
 * activity. Each test then opens a screen with show, enters text with type, presses views with
 * click and waits with settle. It checks what the screen shows through texts, view visibility and
 * toasts, and checks what the backend stored through run.backend.store. tearDown stops the run
 * after every test.
 */
package com.raldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.ObjectTransporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Sign-up with OTP, login/guest/logout, forgot/reset password, Facebook, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Made fresh by setUp for every test.
     */
    AppRun run;

    @Before
    public void setUp() throws Exception {
        // The login screen's mode flags are static and outlive one test's activity.
        LoginFragment.isLogin = LoginFragment.isSignup = LoginFragment.isForgot = LoginFragment.isReset = false;
        LoginFragment.isActivate = LoginFragment.isGuestLogin = false;
        // So is the preference listener hub, which registers on the first test's preferences only.
        Field hub = PreferencesManager.class.getDeclaredField("instance");
        hub.setAccessible(true);
        // Nulls the static instance field through reflection. This has to happen before AppRun
        // starts the app, so that startup does not reuse the previous test's object.
        hub.set(null, null);
        // Seed file, project, and a location given as latitude then longitude.
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
    }

    @After
    public void tearDown() throws Exception {
        run.stop();
    }

    /**
     * Checks only the view's own visibility flag, unlike isShown, which also needs every ancestor
     * to be visible.
     */
    private boolean shown(int id) {
        return run.activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Finds the stored customer by the fq [default-domain, default-project, name] in the backend's
     * store.
     */
    private JsonObject customer(String name) {
        JsonArray fq = new JsonArray();
        fq.add("default-domain");
        fq.add("default-project");
        fq.add(name);
        return run.backend.store.get(run.backend.store.findFq("customer", fq));
    }

    @Test
    public void signupAndActivateWithOtp() throws Exception {
        run.show(AppState.LOGIN);
        // Opens the sign-up form from the login screen.
        run.click(R.id.customer_new_submit);
        run.type(R.id.customer_signup_phone_value, "9123456789");
        run.type(R.id.customer_signup_password_value, "ravi123");
        run.type(R.id.customer_signup_re_password_value, "ravi123");
        run.type(R.id.customer_signup_name_value, "Ravi");
        run.click(R.id.customer_signup_submit);
        // The account name is derived from the phone: 9123456789 becomes raldavel-9123456789.
        JsonObject c = customer("raldavel-9123456789");
        assertEquals("Ravi", c.get("display_name").getAsString());
        assertTrue(shown(R.id.customer_activate_layout));
        // No SMS exists in the test, so the code is read from the stored customer_sms_otp.
        run.type(R.id.customer_activate_code_value, c.getAsJsonObject("customer_sms_otp").get("code").getAsString());
        run.click(R.id.customer_activate_submit);
        // Activation validates the primary phone and returns to the login form, where the new
        // password must work.
        assertEquals(1, c.getAsJsonObject("customer_primary_phone").get("is_validated").getAsInt());
        assertTrue(shown(R.id.customer_login_layout));
        run.type(R.id.customer_login_password_value, "ravi123");
        run.click(R.id.customer_login_submit);
        assertTrue(run.texts().contains("Ravi"));
    }

    @Test
    public void loginMyAccountLogout() throws Exception {
        run.show(AppState.LOGIN);
        run.type(R.id.customer_login_phone_value, "9876543210");
        run.type(R.id.customer_login_password_value, "secret1");
        run.click(R.id.customer_login_submit);
        assertTrue(run.texts().contains("Asha"));
        assertTrue(run.texts().contains("asha@example.com"));
        // isShown also counts hidden ancestors, so this passes only if neither the street view nor
        // the resend-OTP view actually appears for this account.
        assertFalse(run.activity.findViewById(R.id.customer_street).isShown() || run.activity.findViewById(R.id.customer_resend_otp_code).isShown());
        run.click(R.id.customer_logout_submit);
        assertTrue(shown(R.id.customer_login_layout));
        // Logout clears the static current customer.
        assertEquals(null, LoginFragment.mCustomer);
    }

    @Test
    public void forgotAndResetPassword() throws Exception {
        run.show(AppState.LOGIN);
        // The id spelling fotgot is the one the layout declares.
        run.click(R.id.customer_fotgot_submit);
        run.type(R.id.customer_forgot_phone_value, "9876543210");
        run.click(R.id.customer_forgot_submit);
        assertTrue(shown(R.id.customer_reset_layout));
        // The forgot request leaves a fresh code in the stored customer, and the reset form needs
        // it.
        String otp = customer("raldavel-9876543210").getAsJsonObject("customer_sms_otp").get("code").getAsString();
        run.type(R.id.customer_reset_phone_value, "9876543210");
        run.type(R.id.customer_reset_password_value, "newpass1");
        run.type(R.id.customer_reset_re_password_value, "newpass1");
        run.type(R.id.customer_reset_code_value, otp);
        run.click(R.id.customer_reset_submit);
        // The reset writes the new password to the stored customer before the login form is used.
        assertEquals("newpass1", customer("raldavel-9876543210").get("customer_password").getAsString());
        run.type(R.id.customer_login_phone_value, "9876543210");
        run.type(R.id.customer_login_password_value, "newpass1");
        run.click(R.id.customer_login_submit);
        assertTrue(run.texts().contains("Asha"));
    }

    @Test
    public void guestLoginGoesToLanding() throws Exception {
        run.show(AppState.LOGIN);
        run.click(R.id.customer_use_guest_login);
        assertTrue(LoginFragment.isLoggedIn);
        // Guest login sets loginPhone to the fixed guest phone and lands on Nearby Deals.
        assertEquals(LoginFragment.guestLoginPhone, LoginFragment.loginPhone);
        assertTrue(run.texts().contains("Nearby Deals"));
    }

    @Test
    public void facebookLoginFromDrawerFooter() throws Exception {
        ListView drawer = MainCore.sActivity.getDrawerList();
        // The footer is the last drawer item. Selecting it scrolls it in, so its views exist
        // before the lookup.
        drawer.setSelection(drawer.getCount() - 1);
        run.settle();
        drawer.findViewById(R.id.login_button).performClick();
        run.settle();
        assertEquals("Please Login again", ((TextView) drawer.findViewById(R.id.login_info)).getText().toString());
    }

    @Test
    public void settingsEmailCityCategories() throws Exception {
        run.show(AppState.SETTINGS);
        PreferenceFragment f = (PreferenceFragment) run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) f.getView().findViewById(android.R.id.list);
        // Position 1 opens the email preference. The edit text is then filled and the dialog's
        // positive button commits it.
        list.performItemClick(null, 1, 1);
        ((EditTextPreference) f.findPreference("pref_email")).getEditText().setText("ravi@example.com");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        assertEquals("ravi@example.com", PreferencesManager.getInstance().getEmail());
        // The new email also has to reach the backend's record for the stored customer.
        String cust = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj().getUuid();
        assertEquals("ravi@example.com", run.backend.store.get(cust).get("customer_email").getAsString());
        list.performItemClick(null, 3, 3);
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 2 of the city list is Hyderabad, as the later check shows.
        cities.getListView().performItemClick(null, 2, 2);
        cities.dismiss(); // the list posts its dismissal to the dialog window, which Robolectric leaves unattached
        run.settle();
        assertEquals("Hyderabad", PreferencesManager.getInstance().getMyCity());
        // Position 6 toggles the Food category off, and the done menu item saves the choice.
        list.performItemClick(null, 6, 6);
        shadowOf(run.activity).clickMenuItem(R.id.action_done);
        run.settle();
        assertEquals(Collections.singleton("Food"), PreferencesManager.getInstance().getUnSelectedCategories());
        // With Food deselected, Pizza Corner's deals drop out while Style Hub's remain.
        run.show(AppState.NEAR_BY_DEALS);
        assertTrue(run.texts().contains("Style Hub"));
        assertFalse(run.texts().contains("Pizza Corner"));
    }

    @Test
    @Config(instrumentedPackages = "com.raldavel.accountjobs") // own sandbox: the app's statics start fresh, as in a new process
    public void loginGatedCheckoutContinuesAfterLogin() throws Exception {
        // Without logging in, a coupon is put in the cart and checkout is refused with a toast.
        // Logging in must then carry on to the voucher checkout instead of returning to the start.
        run.show(AppState.NEAR_BY_DEALS);
        tapText("Get Coupon");
        run.show(AppState.CART);
        run.click(R.id.coupon_checkout);
        assertEquals("Please Login / Signup to the Coupon", ShadowToast.getTextOfLatestToast());
        run.type(R.id.customer_login_phone_value, "9876543210");
        run.type(R.id.customer_login_password_value, "secret1");
        run.click(R.id.customer_login_submit);
        // On failure the message lists every text on screen.
        assertTrue(run.texts().toString(), run.texts().contains("(Coupon Voucher Checkout)"));
        assertTrue(run.texts().contains("asha@example.com"));
    }

    @Test
    public void loginScreenRefusesBadInput() throws Exception {
        // Each bad input must raise its own toast: missing password, wrong password, unknown phone
        // on forgot, short phone, mismatched passwords, then a wrong OTP.
        run.show(AppState.LOGIN);
        run.type(R.id.customer_login_phone_value, "9876543210");
        run.click(R.id.customer_login_submit);
        assertEquals("'Password' Is Missing, Please Enter Your Account Password", ShadowToast.getTextOfLatestToast());
        run.type(R.id.customer_login_password_value, "wrong99");
        run.click(R.id.customer_login_submit);
        assertEquals("Unable to Log Onto Your Account, Please Enter Correct Phone Number & Password", ShadowToast.getTextOfLatestToast());
        run.click(R.id.customer_fotgot_submit);
        // No seeded customer has this phone.
        run.type(R.id.customer_forgot_phone_value, "9000000000");
        run.click(R.id.customer_forgot_submit);
        assertEquals("Forgot Password Request Failed", ShadowToast.getTextOfLatestToast());
        run.click(R.id.customer_new_submit);
        run.type(R.id.customer_signup_phone_value, "12345");
        run.click(R.id.customer_signup_submit);
        assertEquals("Invalid Phone Entered, Please enter '10 Digit Phone Number'", ShadowToast.getTextOfLatestToast());
        run.type(R.id.customer_signup_phone_value, "9123456780");
        run.type(R.id.customer_signup_password_value, "ravi123");
        run.type(R.id.customer_signup_re_password_value, "ravi124");
        run.click(R.id.customer_signup_submit);
        assertEquals("Passwords not matched, please re-enter", ShadowToast.getTextOfLatestToast());
        run.type(R.id.customer_signup_re_password_value, "ravi123");
        run.click(R.id.customer_signup_submit);
        String otp = customer("raldavel-9123456780").getAsJsonObject("customer_sms_otp").get("code").getAsString();
        // Picks a code that is surely wrong: 1111 when the real one is 0000, otherwise 0000.
        run.type(R.id.customer_activate_code_value, otp.equals("0000") ? "1111" : "0000");
        run.click(R.id.customer_activate_submit);
        assertEquals("OTP Activation Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRefuseNoCategory() throws Exception {
        run.show(AppState.SETTINGS);
        // Here the list is found straight from the activity rather than through the fragment.
        ListView list = (ListView) run.activity.findViewById(android.R.id.list);
        // Turning off both category entries leaves none selected, so done must be refused.
        list.performItemClick(null, 5, 5);
        list.performItemClick(null, 6, 6);
        shadowOf(run.activity).clickMenuItem(R.id.action_done);
        assertEquals(run.activity.getString(R.string.select_categories), ShadowToast.getTextOfLatestToast());
    }

    private void tapText(String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Background reads left over from earlier tests share AsyncTask's one queue, so the list may come late.
        for (int i = 0; i < 5 && found.isEmpty(); i++) {
            run.settle();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring
            // case, so the first match is the one clicked.
            run.activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        // Fails after five rounds, naming every text on screen.
        assertFalse(text + " not in " + run.texts(), found.isEmpty());
        found.get(0).performClick();
        run.settle();
    }
}
