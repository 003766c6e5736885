/*
 * Shows a shuffled selection of at most 12 entries from show database 25, with any business events
 * appended, in a paged slider inside a host layout, and advances the pages on a timer. create()
 * has to run first: it finds the slider views, registers the data listener, and loads events from
 * the object database or asks the server for them, with the server's reply coming back through
 * handleBusinessEvents(). Every refresh ends in update(List), which stores objList, trims it,
 * switches slider visibility, resets the pager adapter and starts the timer. The page change
 * listener and RemindTask share page, the index of the next page to show. stop() cancels the timer
 * and unregisters the listener.
 */
package com.raldavel.grid;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.BusinessEvent;

public class Slider {
    ViewPager mViewPager = null;
    SlidingItemPagerAdapter mSlidingItemPagerAdapter = null;
    TabLayout mTabLayout = null;
    public List objList = new ArrayList();
    public List events = null;
    ProgressBar spinner = null;
    private int page = 0;
    private int maxLimit = 12;
    Timer timer = null;
    View sliderView = null;
    View mainView = null;

    private ObjectDataListener mObjectDataListener = new ObjectDataListener();

    /**
     * Shuffles objList in place, then keeps only a copy of its first maxLimit items. For example,
     * 20 entries become 12 entries in random order. Null and empty lists are left as they are.
     */
    public void limitObjects() {
        if ((objList == null) || (objList.size() <= 0))
            return;
        Collections.shuffle(objList);
        if (objList.size() > maxLimit) {
            List limitedList = objList.subList(0, maxLimit);
            objList = new ArrayList(limitedList);
        }
    }

    /**
     * Starts at most one timer: the first tick comes after 5 ms, then one every 3 s. stop()
     * cancels and clears the timer, so a later update() starts it again.
     */
    public void pageSwitcher() {
        if (timer != null)
            return;
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 5, 3 * 1000);
    }

    /**
     * Returns null when there is no object database, when show database 25 is missing, or when its
     * list is null, so callers must check for null.
     */
    public List getObjects() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        List objectList = null;
        ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
        if (objectDatabase == null)
            return objectList;
        ShowDealProvDatabase showDatabase = objectDatabase.getShowDbObject(25);
        if ((showDatabase == null) || (showDatabase.getShowDealList() == null)) {
            return objectList;
        }
        objectList = (List) showDatabase.getShowDealList();
        return objectList;
    }

    /**
     * Results with any status other than "success" are ignored, and events keeps its earlier
     * value.
     */
    public void handleBusinessEvents(List<? extends ApiObjectBase> bobjList, String sstatus) {
        if (sstatus.compareTo("success") != 0)
            return;
        events = bobjList;
        update();
        return;
    }

    /**
     * Returns null, and records no views, when the layout has no slider view. sliderView then
     * stays null, so any later update() returns at once.
     */
    public View create(View mView) {
        View view = mView.findViewById(R.id.slider_view);
        if (view == null)
            return view;
        mainView = mView;
        sliderView = view;
        // The slider stays hidden until update() finds at least one entry to show.
        view.setVisibility(View.GONE);
        mSlidingItemPagerAdapter = new SlidingItemPagerAdapter(MainCore.sActivity.getApplicationContext());
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        objectTransporter.objectDatabase.registerDataListener(mObjectDataListener);
        spinner = (ProgressBar) view.findViewById(R.id.progress_bar);
        mViewPager = (ViewPager) view.findViewById(R.id.install_pager);
        mViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Events already cached locally are used directly. Otherwise the server read is
        // asynchronous, and this object receives the result in handleBusinessEvents().
        boolean hasEvent = objectTransporter.objectDatabase.hasInObjectDb("business_event");
        if (hasEvent) {
            events = objectTransporter.objectDatabase.getObjectList("business_event");
        } else {
            String eventsQuery = ServerUtility.buildEventsQueryJsonString();
            try {
                objectTransporter.serverConnect.serverConnectRead("business_event", 30, 0, eventsQuery, this);
            } catch (Exception ex) {
                Log.e("Load Events", "failed: " + ex);
            }
        }
        // Runs with whatever events are known now. If the server answers later,
        // handleBusinessEvents() calls update() again.
        update();
        mTabLayout = (TabLayout) view.findViewById(R.id.tabDots);
        mTabLayout.setupWithViewPager(mViewPager);
        spinner.setVisibility(View.GONE);
        if ((objList != null) && (objList.size() > 0))
            view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * page is reset only when a timer was running, so the next update() starts again from the
     * first page.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            page = 0;
        }
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        objectTransporter.objectDatabase.unregisterDataListener(mObjectDataListener);
        if (spinner != null)
            spinner.setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as any element is a BusinessEvent. It returns false for null or empty
     * lists.
     */
    public boolean hasEvents(List objectList) {
        if (objectList == null)
            return false;
        Iterator iterator = objectList.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof BusinessEvent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends events only when the list holds no BusinessEvent yet, so events are not added a
     * second time to a list that already has them. A null list from getObjects() is passed on
     * unchanged, and update(List) then hides the slider.
     */
    public void update() {
        List eveventList = getObjects();
        boolean boolEvents = hasEvents(eveventList);
        if ((boolEvents != true) && (events != null) && (eveventList != null)) {
            eveventList.addAll(events);
        }
        update(eveventList);
    }

    public void update(List eveventList) {
        if (sliderView == null) {
            return;
        }

        // After this assignment, limitObjects() may replace objList with a new, shorter list of 12
        // items. The adapter always gets that trimmed list.
        objList = eveventList;
        spinner.setVisibility(View.GONE);
        limitObjects();
        if ((objList != null) && (objList.size() > 0)) {
            sliderView.setVisibility(View.VISIBLE);
            if (ServerUtility.isLogoOnLoading()) {
                Utils.hideLoadingBackgroundImage(mainView);
            }
            ScrollView layout = (ScrollView) mainView.findViewById(R.id.filter_layout_scroll);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        } else {
            sliderView.setVisibility(View.GONE);
        }
        // Setting the adapter again makes the pager and its dot tabs rebuild from the new list.
        mSlidingItemPagerAdapter.setObjectData(objList);
        mViewPager.setAdapter(mSlidingItemPagerAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();
        pageSwitcher();
    }

    /**
     * Keeps page in step with user swipes, so the timer continues from the page after the one the
     * user chose.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        int curPos = -1;

        @Override
        public void onPageSelected(int currentPos) {
            curPos = currentPos;
            page = curPos + 1;
        }

        @Override
        public void onPageScrolled(int positionCurrent, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag that starts on the last page sets page to 0, so the next tick goes to the
            // first page. For example, with 5 items a drag on index 4 resets page to 0.
            if ((state == ViewPager.SCROLL_STATE_DRAGGING) && (curPos == (mSlidingItemPagerAdapter.getCount() - 1))) {
                curPos = 0;
                page = curPos;
            }
        }
    };


    class ObjectDataListener extends ObjectDatabase.SimpleDataListener {
        @Override
        public void onNewDealsListAvailable(int objType) {

            switch (objType) {
                case 25:
                    break;
                default:
                    return;
            }
            // Once the slider shows entries, later list notifications are ignored. Only
            // onOperationStopped() still replaces the list.
            if ((objList != null) && (objList.size() > 0)) {
                return;
            }

            ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
            ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
            ArrayList tmpobjList = (ArrayList) objectDatabase.getShowDatabase(objType, "deal");
            // This path passes the deal list on directly, so it neither appends events nor checks
            // for them.
            Slider.this.update(tmpobjList);
        }

        @Override
        public void onOperationStopped(int objType, int operationMode) {
            switch (objType) {
                case 25:
                    break;
                default:
                    return;
            }
            ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
            ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
            ArrayList tmpobjList = (ArrayList) objectDatabase.getShowDatabase(objType, "deal");
            Slider.this.update(tmpobjList);
            // Unregistering this listener makes this list the last one the slider receives
            // from the database.
            objectDatabase.unregisterDataListener(mObjectDataListener);
        }
    }

    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // The timer ticks on a background thread, so the pager is changed on the UI thread
            // instead.
            MainCore.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((mSlidingItemPagerAdapter != null) && (mSlidingItemPagerAdapter.getCount() != 0)) {

                        // When page reaches the item count, it wraps to 0. For example, with 3
                        // items the pages go 0, 1, 2 and then back to 0.
                        if (page >= mSlidingItemPagerAdapter.getCount()) {
                            page = 0;
                            mViewPager.setCurrentItem(page);
                        } else {
                            mViewPager.setCurrentItem(page++);
                        }
                    }
                }
            });

        }
    }

}
