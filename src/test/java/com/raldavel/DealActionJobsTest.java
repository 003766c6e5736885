package com.raldavel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.vr.FSView;
import com.raldavel.vr.VRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Acting on a deal or a store (save, like, rate, favourite, redeem, interest, contact, share, media). */
@RunWith(RobolectricTestRunner.class)
public class DealActionJobsTest {
    static final String MARGHERITA = "d0000000-0000-4000-8000-000000000001", COFFEE = "d0000000-0000-4000-8000-000000000010",
            ROOFTOP = "d0000000-0000-4000-8000-000000000011", MOCHA = "p0000000-0000-4000-8000-000000000007";
    AppRun run;

    @After
    public void tearDown() throws Exception {
        if (run != null) run.stop();
    }

    /** Starts the app, opens Nearby Deals from the drawer, then the deal's card. */
    private void openDeal(String uuid) throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        run.show(AppState.NEAR_BY_DEALS);
        MainCore.sActivity.showDealDetailFragment(uuid, null);
        run.settle();
    }

    /** Taps the list card that shows this text. */
    private void tapCard(String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        run.activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        run.settle();
    }

    private Intent started() {
        return shadowOf(run.activity).getNextStartedActivity();
    }

    /** The stored customer's reference to the given object, or null. */
    private JsonObject myRef(String type, String uuid) {
        JsonObject c = run.backend.store.get(ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj().getUuid());
        if (c.has(type + "_refs")) for (JsonElement r : c.getAsJsonArray(type + "_refs")) {
            if (uuid.equals(r.getAsJsonObject().get("uuid").getAsString())) return r.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> requests(String op) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : run.backend.store.all("app-request")) {
            if (op.equals(r.get("operation").getAsString())) l.add(r.getAsJsonObject("request"));
        }
        return l;
    }

    /** A device app that handles intents like this one (a dialer, a maps app). */
    private void installHandler(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler." + intent.getScheme();
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    // Save, like and rate a deal; it shows in Saved Deals and its delete removes it.
    @Test
    public void saveLikeRateThenRemoveFromSaved() throws Exception {
        openDeal(MARGHERITA);
        run.click(R.id.save_button);
        run.click(R.id.like_button);
        run.click(R.id.rating4_bar_deal_detail);
        JsonObject attr = myRef("deal", MARGHERITA).getAsJsonObject("attr");
        assertEquals(1, attr.get("is_saved").getAsInt());
        assertEquals(1, attr.get("is_liked").getAsInt());
        assertEquals(4, attr.get("rating").getAsInt());
        assertEquals("1", ((TextView) run.activity.findViewById(R.id.like_count)).getText().toString());
        run.show(AppState.SAVED_DEALS);
        assertTrue(run.texts().contains("Buy one margherita, get one free"));
        tapCard("Remove from Saved");
        assertEquals(0, myRef("deal", MARGHERITA).getAsJsonObject("attr").get("is_saved").getAsInt());
        run.show(AppState.NEAR_BY_DEALS);
        run.show(AppState.SAVED_DEALS);
        assertTrue(run.texts().toString(), run.texts().contains("You have not Saved any Offers/Products/Services"));
    }

    // Favourite a store from its page; it shows in Favorite Stores; a second tap, after a
    // store list was read again, removes it from the backend and from Favorite Stores.
    @Test
    public void favouriteStore() throws Exception {
        openDeal(COFFEE);
        run.click(R.id.store_title_root_deal_detail);
        assertEquals(AppState.STORE_DETAILS, MainCore.sActivity.getAppState());
        run.click(R.id.footer_provider_filter_fav);
        assertTrue(myRef("provider", MOCHA) != null);
        run.show(AppState.FAVORITE_STORES);
        assertTrue(run.texts().toString(), run.texts().contains("Cafe Mocha Jayanagar"));
        run.show(AppState.NEAR_BY_STORES); // the list read gives the app other objects for the stores
        MainCore.sActivity.showStoreDetailFragment(MOCHA, null);
        run.settle();
        run.click(R.id.footer_provider_filter_fav);
        assertNull(myRef("provider", MOCHA));
        run.show(AppState.FAVORITE_STORES);
        assertFalse(run.texts().toString(), run.texts().contains("Cafe Mocha Jayanagar"));
    }

    // Redeem in store: the used reference with the store reaches the backend; the deal's
    // usage terms (two redeems) offer a second redeem, after which the button turns to Used.
    @Test
    public void redeemDeal() throws Exception {
        openDeal(COFFEE);
        TextView redeem = (TextView) run.activity.findViewById(R.id.used_button);
        assertEquals("REDEEM", redeem.getText().toString());
        run.click(R.id.used_button);
        assertEquals("REDEEM AGAIN (Used: 1)", redeem.getText().toString());
        JsonObject attr = myRef("deal", COFFEE).getAsJsonObject("attr");
        assertEquals(1, attr.get("is_used").getAsInt());
        assertEquals(MOCHA, attr.get("used_provider_uuid").getAsString());
        run.click(R.id.used_button);
        assertEquals("Used", redeem.getText().toString());
        assertTrue(run.texts().contains("Note: Deal is Redeemed Maximum Number of Available Times"));
    }

    // "I'm interested" with a phone: the merchant's request is stored and the user is told.
    // A short number is refused in the field and nothing is sent.
    @Test
    public void interestedWithPhone() throws Exception {
        openDeal(COFFEE);
        assertEquals(View.GONE, run.activity.findViewById(R.id.interest_yes).getVisibility());
        EditText phone = (EditText) run.activity.findViewById(R.id.deal_customer_phone_value);
        phone.setText("98123");
        run.click(R.id.deal_customer_phone_submit);
        assertEquals("Invalid Number", phone.getHint().toString());
        assertTrue(requests("customer-interest").isEmpty());
        phone.setText("9812345678");
        run.click(R.id.deal_customer_phone_submit);
        assertEquals("Sent SMS to Your Mobile Number for One Time Authentication, Please Check", ShadowToast.getTextOfLatestToast());
        JsonObject r = requests("customer-interest").get(0);
        assertEquals("9812345678", r.get("cust_phone").getAsString());
        assertEquals(COFFEE, r.get("deal_uuid").getAsString());
        assertEquals(View.VISIBLE, run.activity.findViewById(R.id.interest_yes).getVisibility());
    }

    // Call, directions, WhatsApp chat and website from the deal page; calls and chats are
    // recorded for the merchant. Without WhatsApp on the phone the chat says so.
    @Test
    public void contactStore() throws Exception {
        openDeal(COFFEE);
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:+918000000006")));
        run.click(R.id.phone_deal_detail);
        assertEquals(Uri.parse("tel:+918000000006"), started().getData());
        run.click(R.id.call_now_button);
        assertEquals(Uri.parse("tel:+918000000006"), started().getData());
        assertEquals(MOCHA, requests("customer-call").get(0).get("provider_uuid").getAsString());

        String geo = "geo:0,0?q=Cafe Mocha Jayanagar,11th Main,Jayanagar,Bangalore,560041";
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(geo)));
        run.click(R.id.footer_deal_filter_map);
        assertEquals(Uri.parse(geo), started().getData());

        run.click(R.id.chat);
        Intent chat = started();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("+919800000006@s.whatsapp.net", chat.getStringExtra("jid"));
        assertEquals(COFFEE, requests("customer-chat").get(0).get("deal_uuid").getAsString());

        TextView site = (TextView) ((ViewGroup) ((ViewGroup) run.activity.findViewById(R.id.urls_deal_detail)).getChildAt(0)).findViewById(R.id.text);
        ((android.text.Spanned) site.getText()).getSpans(0, site.length(), URLSpan.class)[0].onClick(site);
        assertEquals(Uri.parse("http://www.cafemocha.example"), started().getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        run.click(R.id.chat);
        assertEquals("WhatsApp Not Installed On your Phone, Please Try to Install or Call Us Directly", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests("customer-chat").size());
    }

    // Share the deal and its store (ACTION_SEND with their links); refer the app through WhatsApp.
    @Test
    public void shareDealStoreAndReferApp() throws Exception {
        openDeal(COFFEE);
        run.click(R.id.share_button);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Two filter coffees for the price of one"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://"));

        run.click(R.id.whatsapp_button_refer);
        Intent refer = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", refer.getPackage());
        assertTrue(refer.getStringExtra(Intent.EXTRA_TEXT).contains("http://"));

        run.click(R.id.store_title_root_deal_detail);
        run.click(R.id.footer_provider_filter_share);
        share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.cafemocha.example", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Menu and catalogue open full screen (FSView), the video opens YouTube, a product's 360 tour opens the VR view.
    @Test
    public void dealMedia() throws Exception {
        openDeal(COFFEE);
        tapCard("View Menu");
        Intent menu = started();
        assertEquals(new ComponentName(run.activity, FSView.class), menu.getComponent());
        assertEquals("http://127.0.0.1/menu.jpg", menu.getStringExtra("imageUrl"));
        run.click(R.id.deal_detail_catalog_icon);
        assertEquals("http://127.0.0.1/catalogue.jpg", started().getStringExtra("imageUrl"));
        tapCard("Watch Video");
        assertEquals(Uri.parse("vnd.youtube:cafeMocha01"), started().getData());

        run.click(R.id.store_title_root_deal_detail);
        tapCard("Rooftop Table");
        run.click(R.id.vtour);
        assertEquals(new ComponentName(run.activity, VRActivity.class), started().getComponent());
        assertEquals("http://127.0.0.1/rooftop360.jpg", VRActivity.imgUri);
    }
}
