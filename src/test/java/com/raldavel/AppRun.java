package com.raldavel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.PickImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the backend replacement with a data file, the app's
 * server-address setting pointed at it, a granted location at a set place, then MainActivity
 * under Robolectric, with the main looper run until the screen settles.
 */
public class AppRun {
    public BackendServer backend;
    public Activity activity;
    public ActivityController<MainActivity> controller;

    public AppRun start(String dataFile, String project, double lat, double lon) throws Exception {
        backend = new BackendServer(dataFile);
        int port = backend.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferencesManager.PREFS_SERVER_IP, "127.0.0.1:" + port).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(app.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location loc = new Location(provider);
            loc.setLatitude(lat);
            loc.setLongitude(lon);
            loc.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, loc);
        }
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d0c0ffee0d00d");
        System.setProperty("raldavel.project", project);
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.setup().get();
        settle();
        return this;
    }

    /**
     * Runs the main looper, letting background requests finish, until nothing changes and the
     * app's background tasks (AsyncTask's pool) are idle.
     */
    public void settle() throws InterruptedException {
        String last = "";
        int same = 0;
        for (int i = 0; i < 600 && same < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            String now = String.join("\n", texts());
            same = now.equals(last) && backgroundIdle() ? same + 1 : 0;
            last = now;
        }
    }

    private static boolean backgroundIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The visible texts of the screen, top to bottom. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Types the text into the field with this id. */
    public void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with this id and lets the app answer. */
    public void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Opens a screen as the drawer does. */
    public void show(AppState state) throws InterruptedException {
        MainCore.sActivity.onNavigationDrawerItemSelected(state);
        settle();
    }

    /** Opens the home tiles and taps the one with this id, scrolling the grid to it. */
    public void tile(String id) throws InterruptedException {
        show(AppState.GROUP_VIEW);
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View v = null;
        for (int i = 0; v == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            v = rv.findViewWithTag(id);
        }
        assertNotNull(id + " " + texts(), v);
        v.performClick();
        settle();
    }

    /** Drags a view from right to left with the finger, as a user swipes a page. */
    public void swipeLeft(View v) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() - 10 - i * 25, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, v.getWidth() - 260, y, 0));
        settle();
    }

    /** As the image picker returns: a small photo becomes the picked image. */
    public void pickPhoto() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        PickImage.imgString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public void screenshot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets the app's requests finish first, so that none is left over for the next test. */
    public void stop() throws InterruptedException {
        settle();
        if (backend != null) {
            backend.stop();
        }
    }
}
