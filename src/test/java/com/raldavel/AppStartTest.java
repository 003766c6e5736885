/*
 * Starts the app on the stub backend data at a fixed location, checks that the intro fragment
 * fills the content frame, then swipes its pager left until another fragment takes the frame and
 * expects a known deal text on the landing screen; the finally block stops the backend whatever
 * the outcome.
 */
package com.raldavel;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.chivee.raldavel.R;
import com.raldavel.settings.InstallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First run: the intro slides, and past them the landing lists the deals near the user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void introThenNearbyDeals() throws Exception {
        AppRun run = new AppRun().start("stubs/backend/data.json", "default-project", 12.9716, 77.5946);
        try {
            Fragment intro = run.activity.getFragmentManager().findFragmentById(R.id.content_frame);
            assertTrue(String.valueOf(intro), intro instanceof InstallFragment);
            View pager = run.activity.findViewById(R.id.install_pager);
            // The loop stops after five swipes, or earlier once the frame holds a different
            // fragment instance, compared by identity.
            for (int i = 0; i < 5 && run.activity.getFragmentManager().findFragmentById(R.id.content_frame) == intro; i++) {
                run.swipeLeft(pager);
            }
            assertTrue(run.texts().toString(), run.texts().contains("Sneakers and formals at 40% off"));
        } finally {
            run.stop();
        }
    }
}
