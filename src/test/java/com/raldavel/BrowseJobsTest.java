/*
 * Runs browsing scenarios against the stub backend data. Each test starts the app through AppRun
 * at a location and swipes past the intro. It then opens screens through the drawer entry point or
 * MainCore calls, and checks the visible texts or the latest toast. The shared run field lets the
 * After method settle and stop each test's backend. Taps find a view by its exact visible text and
 * click it or its nearest clickable ancestor.
 */
package com.raldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** First run and city, deal lists, nearby stores, deal categories, product catalogue, stores by type. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private AppRun run;

    /**
     * The run field stays null if AppRun.start threw, since it is assigned only after start
     * returns, so stop is skipped then.
     */
    @After
    public void stop() throws Exception {
        if (run != null) run.stop();
    }

    /** Starts the app and swipes past the intro slides to the landing list. */
    private MainCore start() throws Exception {
        return start(12.9716, 77.5946);
    }

    private MainCore start(double lat, double lon) throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", lat, lon);
        Fragment intro = top();
        // The loop stops after five swipes, or once top() returns a fragment other than the intro
        // instance.
        for (int i = 0; i < 5 && top() == intro; i++) run.swipeLeft(run.activity.findViewById(R.id.install_pager));
        return (MainCore) run.activity;
    }

    private Fragment top() {
        return run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the visible view showing this text, as a user would. */
    private void tap(String text) throws Exception {
        View v = find(run.activity.getWindow().getDecorView(), text);
        assertTrue(text + " not in " + run.texts(), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no clickable ancestor exists, the loop above ends at the outermost view whose parent
        // is not a View, and that view gets the click.
        v.performClick();
        run.settle();
    }

    /**
     * The search is depth first in child order and returns the first match, skipping any subtree
     * whose root is not VISIBLE.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs the whole text to match, so "Fashion (0)" matches only that exact
        // label, not "Fashion (2)" or "Fashion".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void assertShows(String text) {
        // The check uses list membership, so the text must equal one whole TextView's text, not a
        // substring of it.
        assertTrue(text + " not in " + run.texts(), run.texts().contains(text));
    }

    // A first run far from every store lands on the no-offers message, and a category
    // without deals does not open; About → Change City → Hyderabad lists that city's store.
    @Test
    public void firstRunChangeCity() throws Exception {
        start(13.0827, 80.2707); // Chennai
        assertShows("No offers available in your city currently");
        run.show(AppState.CATEGORIES);
        // Tapping a category with no deals shows a toast instead of opening a list, which the next
        // line checks.
        tap("Fashion (0)");
        assertEquals("No offers available in Fashion", ShadowToast.getTextOfLatestToast());
        run.show(AppState.ABOUT);
        run.click(R.id.change_city);
        tap("Hyderabad");
        tap("SET");
        run.show(AppState.NEAR_BY_STORES);
        assertShows("Pizza Corner Banjara Hills");
    }

    @Test
    public void dealLists() throws Exception {
        start();
        run.show(AppState.SPECIAL_DEALS);
        assertShows("Festive kurtas, special price");
        run.show(AppState.ONLINE_DEALS);
        assertShows("Sneakers delivered home, 30% off");
        run.show(AppState.LAST_MINUTE_DEALS);
        assertShows("Sneakers and formals at 40% off");
        run.show(AppState.NEAR_BY_DEALS);
        tap("Time");
        assertShows("Buy one margherita, get one free");
        tap("Distance");
        // texts() lists views in depth-first order, so a smaller index means "1.4 km" comes before
        // "Special" on the screen.
        assertTrue(run.texts().toString(), run.texts().indexOf("1.4 km") < run.texts().indexOf("Special"));
    }

    @Test
    public void nearbyStores() throws Exception {
        start();
        run.show(AppState.NEAR_BY_STORES);
        assertShows("Style Hub MG Road");
        assertFalse(run.texts().contains("Pizza Corner Banjara Hills"));
    }

    @Test
    public void dealsByCategory() throws Exception {
        start();
        run.show(AppState.CATEGORIES);
        tap("Fashion (2)");
        assertShows("Sneakers and formals at 40% off");
    }

    @Test
    public void productCatalogue() throws Exception {
        start();
        run.show(AppState.PRODUCT_CATEGORIES);
        ImageView toggle = (ImageView) run.activity.findViewById(R.id.grid_change_id);
        toggle.performClick(); // two columns: the toggle shows the picture the start gives them
        run.settle();
        // getCreatedFromResId reports which drawable resource the toggle shows after the click.
        assertEquals(R.drawable.ic_grid_vr, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        tap("Shoes (2)");
        assertShows("Sneakers Online");
    }

    @Test
    public void storesOfBusinessType() throws Exception {
        MainCore app = start();
        // This calls MainCore directly rather than through the drawer, so the test settles by hand
        // to let its requests finish.
        app.showStoresByCategory("Restaurant");
        run.settle();
        assertShows("Pizza Corner Indiranagar");
        assertFalse(run.texts().contains("Style Hub MG Road"));
    }
}
