package com.raldavel;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chivee.raldavel.R;
import com.google.firebase.messaging.RemoteMessage;
import com.raldavel.core.MainCore;
import com.raldavel.notifications.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ContentJobsTest {
    AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "pizza-corner", 12.9716, 77.5946);
    }

    @After
    public void stop() {
        run.stop();
    }

    void drawer(String label) throws Exception {
        String[] items = run.activity.getResources().getStringArray(R.array.sidebar_items);
        MainCore.sActivity.onNavItemSelected(Arrays.asList(items).indexOf(label));
        run.settle();
    }

    void tile(String id) throws Exception {
        drawer("Home");
        run.activity.findViewById(R.id.recycler_view).findViewWithTag(id).performClick();
        run.settle();
    }

    void show(String what) {
        System.out.println("== " + what + ": " + run.texts() + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explore() throws Exception {
        drawer("Home");
        show("home");
        android.support.v7.widget.RecyclerView rv = run.activity.findViewById(R.id.recycler_view);
        System.out.println("== rv " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " top " + run.activity.getFragmentManager().findFragmentById(R.id.content_frame));
        for (View v = rv; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) System.out.println("== " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis " + v.getVisibility() + " req " + v.isLayoutRequested());
        tile("events");
        show("events");
        tile("team");
        show("team");
        tile("attractions");
        show("attractions");
        tile("travels");
        show("travels");
        tile("wifi_listings");
        show("wifi");
        drawer("CheckLists & Applications");
        show("checklists");
        drawer("My Rewards");
        show("rewards");
        tile("my_booking");
        show("booking");
    }
}
