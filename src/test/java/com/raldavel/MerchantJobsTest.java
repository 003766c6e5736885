package com.raldavel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MerchantJobsTest {
    AppRun run;

    @After
    public void stop() {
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
        View v = find(run.activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        run.settle();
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

    @Test
    public void merchantLogsInAndOut() throws Exception {
        login("default-project");
        System.out.println(run.texts());
        assertTrue(run.texts().contains("Pizza Corner"));
        click(R.id.logout);
        System.out.println(run.texts());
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

    void show(String what) {
        System.out.println("== " + what + ": " + run.texts() + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void custom() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "pizza-corner", 12.9716, 77.5946);
        drawer("Home");
        tile("merchant");
        type(R.id.merchant_email_value, "sales@pizzacorner.example");
        type(R.id.merchant_password_value, "merchant1");
        click(R.id.login_submit);
        show("login");
        for (String t : new String[]{"find_customer", "show_customers_view", "show_add_customer_view", "general_invoice", "query_order", "view_orders", "checkin", "checkedout", "send_sms"}) {
            try { tile(t); show(t); } catch (Throwable e) { System.out.println("== " + t + " FAILED " + e); }
        }
    }
}
