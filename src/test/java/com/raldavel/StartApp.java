package com.raldavel;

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
            System.out.println("== " + run.activity.getTitle());
            for (String text : run.texts()) {
                System.out.println(text);
            }
            run.screenshot("target/start.png");
            System.out.println("== screenshot: target/start.png");
        } finally {
            run.stop();
        }
    }
}
