/*
 * Drives the entry points that other programs call under Robolectric, against a stub backend
 * started through AppRun. These are a push token refresh on FirebaseIdService, the install
 * referrer broadcast handled by InstallReferrerReceiver, and push messages and VIEW intents that
 * reach MessageService and the main activity. Each test acts, calls run.settle() so queued work
 * runs, then checks the backend's stored JSON or the texts on screen. The kept referrer,
 * MessageService's notification list and MainCore.sActivity are static and live across tests,
 * which is why tearDown resets the first two.
 */
package com.raldavel;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.chivee.raldavel.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.notifications.FirebaseIdService;
import com.raldavel.notifications.InstallReferrerReceiver;
import com.raldavel.notifications.MessageService;
import com.raldavel.util.ObjectTransporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entry points other programs call (push token, install referrer, shared links). */
@RunWith(RobolectricTestRunner.class)
public class EntryPointJobsTest {
    /**
     * The uuid of the referring customer; the referrer test reads the backend record under this
     * key, so the data file must hold a customer with it.
     */
    static final String ASHA = "c0000000-0000-4000-8000-000000000001";
    /**
     * Assigned by start(), so tearDown can stop whatever run a test began; it stays null when a
     * test never starts the app.
     */
    AppRun run;

    @After
    public void tearDown() throws Exception {
        // Cleared on every teardown, whether or not the app was started, because the static
        // referrer would otherwise reach the next test's start.
        InstallReferrerReceiver.refUuid = null;
        if (run != null) {
            // Emptied before stopping so the next test's notification list starts empty; the last
            // test checks the list's first entry.
            MessageService.getNotifications().clear();
            run.stop();
        }
    }

    /**
     * Stores the run in the field as well as returning it, so tearDown always sees it.
     */
    private AppRun start() throws Exception {
        return run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
    }

    /**
     * Finds, in the stub backend, the record of the customer the app holds locally, by its uuid;
     * it only works after start().
     */
    private JsonObject myCustomer() {
        return run.backend.store.get(ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj().getUuid());
    }

    // The refreshed token reaches the stored customer and customer device.
    @Test
    public void newPushTokenRegistersDevice() throws Exception {
        start();
        JsonObject device = run.backend.store.all("customer-device").get(0);
        // Removing both fields first means the checks below pass only if the refresh writes them
        // again.
        myCustomer().remove("customer_notification_data");
        device.remove("push_notification_id");
        // The service is built by Robolectric and called directly; its requests reach the backend
        // only after run.settle().
        Robolectric.buildService(FirebaseIdService.class).create().get().onTokenRefresh();
        run.settle();
        // The expected value is read back from FirebaseInstanceId, so the test holds for whatever
        // token the test environment supplies.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, myCustomer().getAsJsonObject("customer_notification_data").get("registration_id").getAsString());
        assertEquals(token, device.get("push_notification_id").getAsString());
    }

    // The referrer rewards the referring customer when this install's customer is made,
    // and goes out as referred_by with the push registration; My Rewards shows it to the
    // new customer. A broadcast without it is ignored.
    @Test
    public void installReferrerIsKeptAndSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        // Idling the main looper delivers the broadcast to the receiver before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InstallReferrerReceiver.getRefUuid());
        // The referrer arrives as a query string; the test expects its ref_uuid value to be the
        // one kept and sent.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=share&ref_uuid=" + ASHA));
        shadowOf(Looper.getMainLooper()).idle();
        // The app starts only after the referrer is kept, so the customer made at start is the one
        // counted as a referral.
        start();
        assertEquals(1, run.backend.store.get(ASHA).getAsJsonObject("customer_rewards").get("number_of_app_referrals").getAsInt());
        // referred_by goes out with the push registration, so a token refresh is needed before
        // customer_referred_by can be checked.
        Robolectric.buildService(FirebaseIdService.class).create().get().onTokenRefresh();
        run.settle();
        assertEquals(ASHA, myCustomer().get("customer_referred_by").getAsString());
        run.show(AppState.MY_REWARDS);
        assertTrue(run.texts().toString(), run.texts().toString().contains("Referred By: " + ASHA));
    }

    // A pushed deal link opens from the Notifications list; a pushed store link opens
    // from the system notification; the link the deal page shares opens the deal from a VIEW
    // intent; a link without its business opens nothing; a push with no screen open is kept.
    @Test
    public void sharedLinksOpenDealOrStore() throws Exception {
        start();
        Map<String, String> data = new HashMap<>();
        data.put("url", "http://www.dealfinder.example/q?d=margherita-offer&p=koramangala&b=pizza-corner");
        data.put("provider", "Pizza Corner");
        data.put("image", "http://127.0.0.1/none.png");
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        // With the activity running, a titled push shows the toast checked next and adds an entry
        // to the Notifications list.
        service.onMessageReceived(new RemoteMessage("sender", data, "Margherita 1+1 today"));
        assertEquals("Received a Deal Notification", ShadowToast.getTextOfLatestToast());
        run.show(AppState.NOTIFICATIONS);
        ListView list = (ListView) run.activity.findViewById(android.R.id.list);
        // Clicking the first row opens the pushed deal; settle lets its details load.
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.settle();
        assertEquals(AppState.DEAL_DETAILS, MainCore.sActivity.getAppState());
        assertTrue(run.texts().contains("Description:Buy one margherita, get one free"));
        // Sharing starts another activity whose EXTRA_TEXT holds a link; the pattern pulls that
        // link out and keeps it for the VIEW intent further down.
        run.activity.findViewById(R.id.share_button).performClick();
        Matcher link = Pattern.compile("http://www\\.dealfinder\\.example/q\\?\\S+")
                .matcher(shadowOf(run.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());

        Instrumentation inst = new Instrumentation();
        // The activity is paused, then the notification's intent is delivered and the activity
        // resumed, in the order the system follows when a notification is tapped.
        inst.callActivityOnPause(run.activity);
        // This link keeps b and p but has no d parameter, and it is expected to open store details
        // instead of a deal.
        data.put("url", "http://www.dealsite.example/q?b=style-hub&p=mg-road");
        service.onMessageReceived(new RemoteMessage("sender", data, null));
        NotificationManager nm = (NotificationManager) run.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped through Robolectric's shadow to get the
        // intent it would deliver.
        inst.callActivityOnNewIntent(run.activity, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
        inst.callActivityOnResume(run.activity);
        run.settle();
        assertEquals(AppState.STORE_DETAILS, MainCore.sActivity.getAppState());
        assertTrue(run.texts().contains("Style Hub MG Road"));

        // The link taken from the shared text is fed back as a VIEW intent and must reopen the
        // same deal.
        inst.callActivityOnNewIntent(run.activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link.group())));
        run.settle();
        assertEquals(AppState.DEAL_DETAILS, MainCore.sActivity.getAppState());
        assertTrue(run.texts().contains("Description:Buy one margherita, get one free"));

        // A link with only p, and no b, leaves the app on the deal page opened before.
        inst.callActivityOnNewIntent(run.activity, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dealsite.example/q?p=mg-road")));
        run.settle();
        assertEquals(AppState.DEAL_DETAILS, MainCore.sActivity.getAppState());

        // With no activity set, the message is expected at the head of the notification list;
        // sActivity is restored at once so the rest of the run sees the activity.
        MainCore.sActivity = null; // a push that comes once the app's screen is gone is kept
        service.onMessageReceived(new RemoteMessage("sender", data, "Style Hub sale"));
        MainCore.sActivity = (MainCore) run.activity;
        assertEquals("Style Hub sale", MessageService.getNotifications().getFirst().title);
    }
}
