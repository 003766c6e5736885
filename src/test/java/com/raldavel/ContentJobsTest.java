/*
 * Robolectric tests that start the custom app for the "pizza-corner" project against a stub
 * backend data file and drive it like a user, through the drawer, home tiles, pushed messages and
 * the booking check-in. Each test gets a fresh AppRun from start() and loses it in stop(). Helpers
 * act, then call run.settle(), so later assertions see the screen after the action has finished.
 * Results are read from the texts on screen, the latest toast and the intents the activity
 * started.
 */
package com.raldavel;

import android.app.Instrumentation;
import android.app.ListFragment;
import android.content.Intent;
import android.widget.ListView;

import com.chivee.raldavel.R;
import com.google.firebase.messaging.RemoteMessage;
import com.raldavel.core.MainCore;
import com.raldavel.notifications.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications and the custom app's content screens, in the "pizza-corner" project. */
@RunWith(RobolectricTestRunner.class)
// Tall enough for every home tile to be laid out. The extra package only gives this class its own
// sandbox: Config keeps the project name of the first app start in a class loader.
@Config(qualifiers = "w400dp-h7000dp", instrumentedPackages = "com.raldavel.contentjobs")
public class ContentJobsTest {
    /**
     * Replaced before every test and stopped after it; every helper reads the activity and screen
     * texts through it.
     */
    AppRun run;

    @Before
    public void start() throws Exception {
        // The stub data, the project name and the coordinates fix what every test expects to find,
        // such as Cubbon Park among the attractions.
        run = new AppRun().start("stubs/backend/data.json", "pizza-corner", 12.9716, 77.5946);
    }

    @After
    public void stop() throws Exception {
        run.stop();
    }

    /**
     * Maps the label to its position in the sidebar_items array and selects that index, so a label
     * missing from the array is passed on as -1.
     */
    void drawer(String label) throws Exception {
        String[] items = run.activity.getResources().getStringArray(R.array.sidebar_items);
        MainCore.sActivity.onNavItemSelected(Arrays.asList(items).indexOf(label));
        run.settle();
    }

    /**
     * Compares against whole entries of run.texts(), so a partial text must be matched on the
     * joined string instead, as the rewards test does.
     */
    boolean shows(String text) {
        return run.texts().contains(text);
    }

    /**
     * Calls MessageService directly with a RemoteMessage instead of going through Firebase
     * delivery; a null url leaves the "url" key out of the data.
     */
    void push(String body, String url) throws Exception {
        Map<String, String> data = new HashMap<>();
        if (url != null) data.put("url", url);
        data.put("provider", "Pizza Corner MG Road");
        data.put("image", "http://pizzacorner.example/m.png");
        // A new service instance is built and created for each push.
        Robolectric.buildService(MessageService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, body));
        run.settle();
    }

    void checkIn(String phone, String id) throws Exception {
        run.tile("my_booking");
        run.type(R.id.mybooking_checkin_phone, phone);
        run.type(R.id.mybooking_checkin_mybooking_id, id);
        run.click(R.id.mybooking_button);
    }

    @Test
    public void pushMessageListedInNotificationsAndTapOpensIt() throws Exception {
        String url = "http://shop.example/q?d=margherita&p=mg-road&b=pizza-corner&pr=pizza-corner";
        push("Margherita 1+1 today", url);
        assertEquals("Received a Deal Notification", ShadowToast.getTextOfLatestToast());
        // Stands in for tapping the system notification by delivering the same url as a new
        // intent.
        new Instrumentation().callActivityOnNewIntent(run.activity, new Intent().putExtra("url", url)); // its system notification tapped
        drawer("Notifications");
        assertTrue(shows("Margherita 1+1 today"));
        ListView list = ((ListFragment) run.activity.getFragmentManager().findFragmentById(R.id.content_frame)).getListView();
        // Exactly one row shows that the push was stored only once.
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.settle();
        assertEquals("Loading Deal", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsTickerOpensBusinessEvents() throws Exception {
        drawer("Home");
        assertTrue(shows("Live music tonight at 8......"));
        run.click(R.id.events_scroll_id);
        assertTrue(shows("Business Events") && shows("Unlimited slices"));
    }

    @Test
    public void attractionsNearby() throws Exception {
        run.tile("attractions");
        assertTrue(shows("Cubbon Park"));
    }

    @Test
    public void recommendedTravels() throws Exception {
        run.tile("travels");
        // The screen texts are the failure message, so a miss shows what was on screen.
        assertTrue(run.texts().toString(), shows("City Cabs"));
        run.click(R.id.travel_contact_email);
        // The mail intent is wrapped in EXTRA_INTENT of the started activity, and the
        // scheme-specific part of its data is the bare address.
        Intent mail = shadowOf(run.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("cabs@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void wifiDetailsAfterCheckIn() throws Exception {
        // Check-in comes first because, as contentMistakes shows, the wifi tile refuses users who
        // are not checked in.
        checkIn("9876543210", "BK1234");
        run.tile("wifi_listings");
        assertTrue(run.texts().toString(), shows("PizzaCorner-Guest"));
    }

    @Test
    public void ourTeamInOrder() throws Exception {
        drawer("Our Team");
        assertTrue(run.texts().indexOf("Meera Iyer\nFounder") < run.texts().indexOf("Ravi Rao\nHead Chef"));
    }

    @Test
    public void checkListsAndApplications() throws Exception {
        drawer("CheckLists & Applications");
        assertTrue(shows("Kitchen hygiene") && shows("Franchise form"));
    }

    @Test
    public void myBookingChecksIn() throws Exception {
        checkIn("9876543210", "BK1234");
        assertEquals("Successfully Checked-In", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("Room 12"));
        // After a successful check-in, the check-in button is no longer shown.
        assertFalse(run.activity.findViewById(R.id.mybooking_button).isShown());
    }

    @Test
    public void myRewardsAndReferApp() throws Exception {
        drawer("My Rewards");
        assertTrue(run.texts().toString(), run.texts().toString().contains("When you Refer App, you get : 25 points"));
        run.click(R.id.refer_app_now);
        assertEquals(Intent.ACTION_SEND, shadowOf(run.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void inventoryUnitsOfStore() throws Exception {
        // Opens the store page directly by its uuid, without passing through a list.
        MainCore.sActivity.showStoreDetailFragment("p0000000-0000-4000-8000-000000000005", null);
        run.settle();
        run.click(R.id.inv_button);
        assertTrue(run.texts().toString(), shows("Kiosk") && shows("S2"));
    }

    @Test
    public void contentMistakes() throws Exception {
        push("No link here", null);
        run.tile("wifi_listings");
        assertEquals("You are not Checked In, Can't Use this Service", ShadowToast.getTextOfLatestToast());
        // Each failed check-in is judged only by the latest toast: the five-digit "12345" fails
        // the phone check, and "BK1" fails the id check.
        checkIn("12345", "BK1234");
        assertEquals("Invalid Phone, Please enter correct Phone Number", ShadowToast.getTextOfLatestToast());
        checkIn("9876543210", "BK1");
        assertEquals("Invalid MyBooking Id, Please Enter correct one", ShadowToast.getTextOfLatestToast());
        // "BK9999" has a valid form but is still refused at check-in.
        checkIn("9876543210", "BK9999");
        assertEquals("Check-in  Failed", ShadowToast.getTextOfLatestToast());
        drawer("Notifications");
        assertFalse(shows("No link here"));
    }
}
