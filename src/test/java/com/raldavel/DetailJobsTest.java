package com.raldavel;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stores on a map, store search, deal search, a deal's and a store's page. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    AppRun run;

    @After
    public void tearDown() throws Exception {
        if (run != null) run.stop();
    }

    private void start(String project) throws Exception {
        run = new AppRun().start("stubs/backend/data.json", project, 12.9716, 77.5946);
        Fragment intro = top();
        View pager = run.activity.findViewById(R.id.install_pager);
        for (int i = 0; pager != null && i < 5 && top() == intro; i++) run.swipeLeft(pager);
    }

    private Fragment top() {
        return run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void search(String text) throws Exception {
        ((SearchView) top().getView().findViewById(R.id.search)).setQuery(text, false);
        top().getView().findViewById(R.id.search_button_layout).performClick();
    }

    /** Taps the first shown row or button holding the text, as a finger on it would. */
    private void tap(String text) throws Exception {
        View v = find(top().getView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        run.settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private String screen() {
        return String.join("|", run.texts());
    }

    // The drawer's Stores Map marks the stores near the user; tapping one selects it and
    // opens its products.
    @Test
    public void mapMarksNearStoresAndPicksOne() throws Exception {
        start("default-project");
        GoogleMap map = storesMap();
        Marker styleHub = null;
        for (Marker m : map.getMarkers()) if ("Style Hub MG Road".equals(m.getTitle())) styleHub = m;
        assertEquals(5, map.getMarkers().size()); // the Bangalore stores; Hyderabad's is out of range
        map.tapMarker(styleHub);
        run.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Selected Store : Style Hub MG Road"));
        assertTrue(screen(), screen().contains("White Oxford Shirt"));
    }

    private GoogleMap storesMap() throws Exception {
        MainCore.sActivity.onNavItemSelected(8);
        run.settle();
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) run.activity.findViewById(R.id.stores_map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) { map[0] = googleMap; }
        });
        run.settle();
        return map[0];
    }

    // The map's search, by button or keyboard, finds the stores whose keywords match; one
    // that finds none says so.
    @Test
    public void storeSearchByKeyword() throws Exception {
        start("default-project");
        storesMap();
        run.activity.findViewById(R.id.show_search).performClick();
        ((SearchView) top().getView().findViewById(R.id.search)).setQuery("xylophone", false);
        tap("Find Stores");
        assertEquals("Error while loading Stores", ShadowToast.getTextOfLatestToast());
        ((SearchView) top().getView().findViewById(R.id.search)).setQuery("shoes", false);
        tap("Find Stores");
        run.settle();
        assertTrue(screen(), screen().contains("Style Hub MG Road"));
        assertFalse(screen(), screen().contains("Pizza Corner"));
        ((SearchView) top().getView().findViewById(R.id.search)).setQuery("pizza", false);
        ((TextView) top().getView().findViewById(R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.settle();
        assertTrue(screen(), screen().contains("Pizza Corner"));
    }

    // The search screen lists the deals matching a keyword; a second search sent before
    // the first answers is refused with a toast.
    @Test
    public void dealSearchByKeyword() throws Exception {
        start("default-project");
        MainCore.sActivity.showSearchLayout();
        run.settle();
        search("margherita");
        search("shoes");
        assertEquals(run.activity.getString(R.string.request_in_progress), ShadowToast.getTextOfLatestToast());
        run.settle();
        assertTrue(screen(), screen().contains("Buy one margherita, get one free"));
        assertFalse(screen(), screen().contains("Sneakers"));
    }

    // A product's page shows its photos, its variants, the other stores that have it and
    // related deals; picking a variant prices the product at it.
    @Test
    @Config(instrumentedPackages = "com.raldavel.detailjobs") // own sandbox: Config keeps the first project
    public void productDetailsWithPhotosVariantsStores() throws Exception {
        start("pizza-corner");
        run.show(AppState.PRODUCT_CATEGORIES); // in the custom app: the project's sub-classes; a tap opens their products
        tap("Pizza");
        assertTrue(screen(), screen().contains("Garlic Bread"));
        GoogleMap map = storesMap();
        map.tapMarker(map.getMarkers().get(0));
        run.settle();
        tap("Garlic Bread");
        String page = screen();
        assertEquals(2, ((ViewPager) top().getView().findViewById(R.id.viewpager_deal_detail)).getAdapter().getCount());
        assertTrue(page, page.contains("Garlic Bread Regular,  Rs 99|Garlic Bread Large,  Rs 149"));
        assertTrue(page, page.contains("Indiranagar (Distance: 5.06 km)") && page.contains("Koramangala (Distance: 5.17 km)"));
        assertTrue(page, page.contains("25% off every farmhouse pizza"));
        tap("Large");
        assertTrue(screen(), screen().contains("Add this Product to Cart"));
    }

    // A deal card opens the deal's page; its store row opens the
    // store's page with the store's offers and products.
    @Test
    public void dealCardThenStorePage() throws Exception {
        start("default-project");
        tap("Sneakers and formals at 40% off");
        assertTrue(screen(), screen().contains("Coupon Code:SHOE40"));
        top().getView().findViewById(R.id.store_title_root_deal_detail).performClick();
        run.settle();
        String page = screen();
        assertTrue(page, page.contains("Sneakers and formals at 40% off") && page.contains("White Oxford Shirt"));
        assertFalse(page, page.contains("Pizza"));
    }
}
