package com.raldavel;

import android.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.raldavel.core.MainCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-11: stores on a map, store search, deal search, deal and store pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    AppRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    private void start() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        Fragment intro = top();
        View pager = run.activity.findViewById(R.id.install_pager);
        for (int i = 0; i < 5 && top() == intro; i++) run.swipeLeft(pager);
    }

    private Fragment top() {
        return run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private GoogleMap map() throws Exception {
        final GoogleMap[] m = new GoogleMap[1];
        ((MapView) run.activity.findViewById(R.id.stores_map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) { m[0] = googleMap; }
        });
        run.settle();
        return m[0];
    }

    @Test
    public void explore() throws Exception {
        start();
        System.out.println("LANDING " + top() + " " + run.texts());
        MainCore.sActivity.onNavItemSelected(8);
        run.settle();
        System.out.println("MAP " + top() + " " + run.texts() + " toast=" + ShadowToast.getTextOfLatestToast());
        GoogleMap map = map();
        for (Marker mk : map.getMarkers()) System.out.println("MARKER " + mk.getTitle());
        run.activity.findViewById(R.id.show_search).performClick();
        run.settle();
        System.out.println("SEARCHPANEL toast=" + ShadowToast.getTextOfLatestToast() + " vis=" + run.activity.findViewById(R.id.search_input_layout).getVisibility());
        ((SearchView) run.activity.findViewById(R.id.search)).setQuery("shoes", false);
        run.activity.findViewById(R.id.search_button_layout).performClick();
        run.settle();
        System.out.println("STORESEARCH " + top() + " " + run.texts());
        MainCore.sActivity.showSearchLayout();
        run.settle();
        ((SearchView) run.activity.findViewById(R.id.search)).setQuery("pizza", false);
        run.activity.findViewById(R.id.search_button_layout).performClick();
        run.settle();
        System.out.println("DEALSEARCH " + top() + " " + run.texts());
        MainCore.sActivity.showDealDetailFragment("d0000000-0000-4000-8000-000000000001", "p0000000-0000-4000-8000-000000000001");
        run.settle();
        System.out.println("DEAL " + top() + " " + run.texts());
        MainCore.sActivity.showStoreDetailFragment("p0000000-0000-4000-8000-000000000001", null);
        run.settle();
        System.out.println("STORE " + top() + " " + run.texts());
    }
}
