package com.raldavel;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryPointJobsTest {
    AppRun run;

    @After
    public void tearDown() {
        InstallReferrerReceiver.refUuid = null;
        if (run != null) run.stop();
    }

    // Job 59
    @Test
    public void installReferrerRewardsReferrer() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=share&ref_uuid=c0000000-0000-4000-8000-000000000001"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("REF " + InstallReferrerReceiver.getRefUuid());
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        System.out.println("ASHA " + run.backend.store.get("c0000000-0000-4000-8000-000000000001"));
        Robolectric.buildService(FirebaseIdService.class).create().get().onTokenRefresh();
        run.settle();
        String custUuid = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj().getUuid();
        System.out.println("CUST " + run.backend.store.get(custUuid));
    }

    // Job 60
    @Test
    public void pushedDealOpensFromNotifications() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        Map<String, String> data = new HashMap<>();
        data.put("url", "http://www.dealfinder.example/q?d=margherita-offer&p=koramangala&b=pizza-corner");
        data.put("provider", "Pizza Corner");
        data.put("image", "http://127.0.0.1/none.png");
        Robolectric.buildService(MessageService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, "Margherita 1+1 today"));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.NOTIFICATIONS);
        run.settle();
        System.out.println("TEXTS " + run.texts());
        ListView list = (ListView) run.activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run.settle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("TEXTS " + run.texts());
        ReflectionHelpers.callInstanceMethod(run.activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dealsite.example/q?b=style-hub&p=mg-road"))));
        run.settle();
        System.out.println("TEXTS " + run.texts());
    }
}
