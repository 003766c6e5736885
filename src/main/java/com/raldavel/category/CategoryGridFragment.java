/*
 * Shows the items of one category in the grid inherited from GridViewFragment, carrying the
 * category name through fragment arguments and saved state. On resume it registers a data
 * listener. Until a first answer arrives, it also asks dealListManager to show that resource
 * class. The listener fills dealItemAdapter on a type 10 result, or clears it and shows an error
 * when operation 10 stops. setCategory loads stored items straight from ObjectDatabase through
 * loadCategoryDeals, without waiting for the listener.
 */
package com.raldavel.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.grid.GridViewFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.Utils;

import java.util.List;

public class CategoryGridFragment extends GridViewFragment {
    /**
     * Used as the key for both the creation arguments and the saved instance state.
     */
    private static final String CATEGORY = "category";
    private String category;

    private View root;

    private CategoryDataListener mCategoryDataListener = new CategoryDataListener();
    private boolean dealsFetchPending = true;

    /**
     * Stores the category in arguments so onCreate can recover it when the fragment is recreated
     * with no saved state.
     */
    public static CategoryGridFragment newInstance(String category) {
        CategoryGridFragment fragment = new CategoryGridFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final MainCore act = (MainCore)getActivity();
        // While the sidebar is open, no menu items are added.
        if (act != null && act.isSideBarOpen()) {
            return;
        }

        inflater.inflate(R.menu.menu_main, menu);
        // Refresh is removed unless enableRefresh is set or the spinner is showing.
        if (!enableRefresh && spinner.getVisibility() != View.VISIBLE) {
            menu.removeItem(R.id.action_refresh);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final MainCore act = (MainCore)getActivity();

        if (id == R.id.action_search) {
            if (act != null) {
                // Turns off refresh progress, then shows the search layout on the root view after
                // 100 ms. If there is no activity, the event falls through to the superclass.
                disableRefreshProgress();
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainCore.sActivity.showSearchLayout();
                    }
                }, 100L);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority; the creation arguments are used only on a first creation.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            category = savedInstanceState.getString(CATEGORY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CATEGORY, category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached root view but hides these three panels on every call, because the
        // superclass may have shown them again.
        if (root == null) {
            root = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }

        sortByView.setVisibility(View.GONE);
        footerNavView.setVisibility(View.GONE);
        byCategory.setVisibility(View.GONE);
        return root;
    }

    class CategoryDataListener extends ObjectDatabase.SimpleDataListener {
        @Override
        public void onNewDealsListAvailable(int type) {
            // Only type 10 results are handled.
            if (type == 10) {
                dealsFetchPending = false;
                errorView.setVisibility(View.GONE);
                ObjectDatabase od = ObjectTransporter.getObjectTransporter().objectDatabase;
                List dealItems = od.getShowDatabase(type, "deal");
                // Sort controls appear only when the list has at least one item.
                if (dealItems != null && !dealItems.isEmpty()) {
                    sortByView.setVisibility(View.VISIBLE);
                } else {
                    sortByView.setVisibility(View.GONE);
                }
                dealItemAdapter.updateAdapter(dealItems);
            }
        }

        @Override
        public void onOperationStopped(int tableId, int type) {
            switch (tableId) {
                case 10:
                    sortByView.setVisibility(View.GONE);
                    footerNavView.setVisibility(View.GONE);
                    dealsFetchPending = false;
                    // Passing null clears the grid of any earlier items.
                    dealItemAdapter.updateAdapter(null);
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
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();

        ObjectDatabase od = ObjectTransporter.getObjectTransporter().objectDatabase;
        od.registerDataListener(mCategoryDataListener);

        // Only fetches while no answer has arrived, so later resumes reuse what the adapter
        // already holds.
        if (dealsFetchPending) {
            errorView.setText(R.string.loading);
            ot.dealListManager.showDealsOfResourceClass(category);
        } else {
            errorView.setVisibility(View.GONE);
        }
        // The footer is hidden again on every resume.
        footerNavView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ObjectDatabase od = ObjectTransporter.getObjectTransporter().objectDatabase;
        od.unregisterDataListener(mCategoryDataListener);
        // The spinner is hidden because, after unregistering, no callback will hide it.
        spinner.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return category;
    }

    /**
     * Loads right away, so this grid follows the new category without waiting for onResume.
     */
    public void setCategory(String category) {
        this.category = category;
        loadCategoryDeals();
    }

    public void loadCategoryDeals() {
        // An invalid category returns early and leaves the adapter and sort controls as they were.
        if (!Utils.isValidString(category)) {
            return;
        }
        ObjectDatabase od = ObjectTransporter.getObjectTransporter().objectDatabase;

        List dli = od.getObjectDatabase(
                1, "deal", category);
        // Made right after reading the stored list for the category and before the adapter is
        // updated.
        od.setCurEvent(1);
        if (dli != null && !dli.isEmpty()) {
            sortByView.setVisibility(View.VISIBLE);
        } else {
            sortByView.setVisibility(View.GONE);
        }
        dealItemAdapter.updateAdapter(dli);
    }

    @Override
    public void sort() {
        // Sorting is skipped when the grid is empty.
        if (dealItemAdapter.getItemCount() > 0) {
            dealItemAdapter.sort(sortBy);
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
