package com.raldavel;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.chivee.raldavel.R;
import com.raldavel.util.ServerUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the app against the backend replacement, prints what the
 * screen shows and writes target/start.png. Settings (system properties): start.data (data
 * file), start.project (project name: default-project is the multi-vendor app, any other a
 * custom single-business app), start.location ("lat,lon").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String[] loc = System.getProperty("start.location", "12.9716,77.5946").split(",");
        AppRun run = new AppRun().start(System.getProperty("start.data", "stubs/backend/data.json"),
                System.getProperty("start.project", "default-project"),
                Double.parseDouble(loc[0]), Double.parseDouble(loc[1]));
        try {
            show(run, "start");
            // On a first run the intro slides are up: the user swipes past them to the landing page.
            View pager = run.activity.findViewById(R.id.install_pager);
            if (pager != null) {
                // A finished close, as when the user's close has played out: the drawer is hidden and
                // its grey scrim gone (the closeDrawers() animation only moves on when a frame is drawn).
                ((DrawerLayout) run.activity.findViewById(R.id.drawer_layout)).closeDrawer(run.activity.findViewById(R.id.navigation_drawer), false);
                for (int i = 0; i < 5 && run.activity.findViewById(R.id.install_pager) != null; i++) {
                    run.swipeLeft(pager);
                }
                show(run, "landing");
            }
        } finally {
            run.stop();
        }
    }

    private static void show(AppRun run, String name) throws Exception {
        System.out.println("== " + run.activity.getTitle() + " (project " + ServerUtility.getProjectName() + ")");
        for (String text : run.texts()) {
            System.out.println(text);
        }
        run.screenshot("target/" + name + ".png");
        System.out.println("== screenshot: target/" + name + ".png");
    }
}
