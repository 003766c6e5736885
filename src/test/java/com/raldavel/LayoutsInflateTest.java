/*
 * Inflates every layout in the app's own res/layout folder with an AppCompat Light themed context
 * under Robolectric, and collects each failure instead of stopping at the first. A layout counts
 * as the app's own when its R.layout field name matches a file under src/main/res/layout, a path
 * relative to the working directory.
 */
package com.raldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.chivee.raldavel.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app inflates, so no screen fails for want of a resource or view class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        // The AppCompat theme supplies the attributes that AppCompat views in the layouts read.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Passing a parent with attachToRoot false lets each root resolve its layout params
        // without being added to the frame.
        FrameLayout parent = new FrameLayout(ctx);
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            // R holds the libraries' layouts too; only the app's own are checked.
            if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) continue;
            count++;
            try {
                inflater.inflate(f.getInt(null), parent, false);
            } catch (Exception | Error e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        // Each file in the folder must have matched a field; with 12 files and only 11 matched,
        // the test fails here instead of passing on fewer layouts.
        assertEquals(new File("src/main/res/layout").list().length, count);
        assertTrue("failed: " + failed, failed.isEmpty());
    }
}
