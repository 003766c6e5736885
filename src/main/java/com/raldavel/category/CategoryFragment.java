/*
 * Shows the category grid by putting a CategoryAdapter in a RecyclerView grid, hiding the shared
 * layout's unrelated panels, and highlighting the offers_only tab. Tapping offers_all switches the
 * app to product categories. On resume it registers a listener with the shared ObjectDatabase and
 * asks the server for "rc-counts" if that object needs rereading and has no request running; on
 * pause it unregisters the listener. When the listener hears back with id 16, it clears the
 * pending flag and refreshes the adapter, adding an error text if the operation stopped.
 * countsFetchPending and the request-in-progress flag together decide whether a loading message is
 * shown.
 */
package com.raldavel.category;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

public class CategoryFragment extends Fragment implements FragmentInterface {
    private View root;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    protected View spinner;
    protected TextView errorView;

    /**
     * True until the listener gets either a list or a stop for id 16. Nothing sets it back to
     * true, so the loading text can only appear before the first answer.
     */
    private boolean countsFetchPending = true;

    /**
     * Kept in a field so that onPause unregisters the same instance onResume registered.
     */
    private CategoryCountDataListener mCategoryCountDataListener = new CategoryCountDataListener();

    private CategoryAdapter categoryAdapter = new CategoryAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. When the fragment is recreated, the cached view is detached
        // from its old parent and returned, which skips all the setup below and keeps the adapter
        // and its data.
        if (root != null) {
            if (root.getParent() != null) {
                ((ViewGroup)root.getParent()).removeView(root);
            }
            return root;
        }

        root=inflater.inflate(R.layout.grid_layout, container, false);
        recyclerView = (RecyclerView)root.findViewById(R.id.recycler_view);
        // The same column count goes to the layout manager and the divider decoration, so dividers
        // line up with the columns.
        int columnCount = Utils.getGridColumnCount();
        layoutManager = new GridLayoutManager(getActivity(),columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(columnCount));
        recyclerView.setAdapter(categoryAdapter);
        // Fills the grid at once from whatever counts are already stored, before any server reply
        // arrives.
        categoryAdapter.update();

        errorView = (TextView)root.findViewById(R.id.recycler_error_view);
        spinner = root.findViewById(R.id.progress_bar);

        // recycler_error_view and by_category are used without a null check. The other panels are
        // hidden or shown only if the layout contains them.
        View v;
        v = root.findViewById(R.id.recycler_error_view);
        v.setVisibility(View.GONE);

        v = root.findViewById(R.id.by_category);
        v.setVisibility(View.GONE);

        v = root.findViewById(R.id.footer_nav);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        v = root.findViewById(R.id.events_scroll_layout);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        v = root.findViewById(R.id.sort_by);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        v = root.findViewById(R.id.switch_option);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        TextView t;

        // offers_only gets the drop_shadow background. offers_all gets no background and a
        // listener that leaves this screen.
        t = (TextView)root.findViewById(R.id.offers_only);
        if (t != null) {
            t.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.drop_shadow));
        }

        t = (TextView)root.findViewById(R.id.offers_all);
        if (t != null) {
            t.setBackground(null);
            t.setOnClickListener(toProductCategories);
        }

        handleGrouper(root);
        handleSlider(root);
        return root;
    }

    View.OnClickListener toProductCategories = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sets the app state before asking the activity to show product category data.
            MainCore.sActivity.setAppDisplayState(AppState.PRODUCT_CATEGORIES);
            MainCore.sActivity.showtProductCategoryData();
        }
    };

    public void getResourceClassCounts() {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ObjectDatabase od = ot.objectDatabase;
        if (od != null) {
            ShowStringMapDatabase db;
            String jsonStr;
            db = od.getStringMapDbObject("rc-counts");
            // Sends a request only when the stored map needs rereading and none is in flight.
            // setReqInProgress is marked before the read, so a second call during that request
            // does nothing.
            if (db.needToReadAgain() && !db.isReqInProgress()) {
                jsonStr = ServerUtility.buildFindResClassCountJsonString();
                Log.v("find-rc-count", jsonStr);
                db.setReqInProgress();
                ObjectTransporter.getObjectTransporter().serverRead.serverInterfaceRead("",
                        "rc-counts", 17, 0, jsonStr);
            }
        }
    }

    @Override
    public String getTitle() {
        String title = null;
        // Returns null when there is no valid main activity.
        if (Utils.validMainActivity()) {
            title = MainCore.sActivity.getSidebarSelectionLabel(AppState.CATEGORIES);
        }
        return title;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    public void handleSlider(View root) {
        RelativeLayout sl = (RelativeLayout)root.findViewById(R.id.slider_view);
        if (sl != null) {
            sl.setVisibility(View.GONE);
        }
    }

    public void handleGrouper (View root) {
        LinearLayout gl = (LinearLayout)root.findViewById(R.id.grouper_view);
        if (gl != null) {
            gl.setVisibility(View.GONE);
        }
    }

    /**
     * Only id 16 is handled. Every other id falls through the switch untouched.
     */
    class CategoryCountDataListener extends ObjectDatabase.SimpleDataListener {

        @Override
        public void onNewListAvailable(int errorCode) {
            switch (errorCode) {
                case 16: {
                    countsFetchPending = false;
                    errorView.setVisibility(View.GONE);
                    // Success path: rebinds the grid so tiles pick up the newly stored counts.
                    categoryAdapter.update();
                    break;
                }
            }
        }

        @Override
        public void onOperationStopped(int tableId, int type) {
            switch (tableId) {
                case 16:
                    countsFetchPending = false;
                    // A stopped operation still refreshes the adapter, so classes show with
                    // whatever counts are stored. It then shows the no_search_deals text and hides
                    // the spinner.
                    categoryAdapter.update();
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getText(R.string.no_search_deals));
                    spinner.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ObjectDatabase od = ObjectTransporter.getObjectTransporter().objectDatabase;
        od.registerDataListener(mCategoryCountDataListener);
        // Requests before checking progress, so a request started just now counts as in progress
        // below.
        getResourceClassCounts();

        // Example: on first resume with a stale map, the request starts, both conditions hold, and
        // "loading" shows. After any answer, countsFetchPending is false and the error view is
        // hidden.
        if (countsFetchPending && od.getStringMapDbObject("rc-counts").isReqInProgress()) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.loading);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ObjectDatabase od = ObjectTransporter.getObjectTransporter().objectDatabase;
        od.unregisterDataListener(mCategoryCountDataListener);
        // The spinner is hidden here because the detached listener can no longer hide it.
        spinner.setVisibility(View.GONE);
    }

}
