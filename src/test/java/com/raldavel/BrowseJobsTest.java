package com.raldavel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6: first run and city, deal lists, nearby stores, deal categories, product catalogue, stores by type. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private AppRun run;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    /** Starts the app and swipes past the intro slides to the landing list. */
    private MainCore start() throws Exception {
        run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        Fragment intro = top();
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
        v.performClick();
        run.settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void show(MainCore app, AppState state) throws Exception {
        app.onNavigationDrawerItemSelected(state);
        run.settle();
        android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) run.activity.findViewById(R.id.recycler_view);
        System.out.println(state + ": " + run.texts() + (r == null ? "" : " n=" + r.getAdapter().getItemCount() + " h=" + r.getHeight() + " kids=" + r.getChildCount()));
    }

    @Test
    public void firstRunChangeCity() throws Exception {
        MainCore app = start();
        show(app, AppState.ABOUT);
        tap(((TextView) run.activity.findViewById(R.id.change_city)).getText().toString());
        System.out.println("CITY: " + run.texts());
        tap("Hyderabad");
        tap("SET");
        System.out.println("AFTER: " + run.texts());
        run.screenshot("target/browse1.png");
    }

    @Test
    public void dealLists() throws Exception {
        MainCore app = start();
        System.out.println("LANDING: " + run.texts());
        run.screenshot("target/browse2.png");
        show(app, AppState.SPECIAL_DEALS);
        show(app, AppState.ONLINE_DEALS);
        show(app, AppState.LAST_MINUTE_DEALS);
        show(app, AppState.NEAR_BY_DEALS);
        tap("Rating");
        System.out.println("RATING: " + run.texts());
    }

    @Test
    public void storesAndCategories() throws Exception {
        MainCore app = start();
        show(app, AppState.NEAR_BY_STORES);
        run.screenshot("target/browse3.png");
        show(app, AppState.CATEGORIES);
        run.screenshot("target/browse4.png");
        show(app, AppState.PRODUCT_CATEGORIES);
        run.screenshot("target/browse5.png");
        app.showStoresByCategory("Restaurant");
        run.settle();
        System.out.println("STORES BY: " + run.texts());
        run.screenshot("target/browse6.png");
    }
}
