/*
 * Hosts the navigation drawer's ListView, fills it from MainCore's sidebar adapter and routes taps
 * to MainCore.onNavItemSelected. The drawer layout is looked up in onActivityCreated, so before
 * then open and close do nothing and isOpen reports false. Highlighting is kept by hand:
 * updateSelection repaints the old and new rows' backgrounds and tracks mCurrentSelectedPosition.
 * A drawer listener records that the user has opened the drawer once and refreshes the options
 * menu on each open and close.
 */
package com.raldavel.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.settings.PreferencesManager;
import com.raldavel.util.ServerUtility;

public class SideBarFragment extends Fragment {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    /**
     * Adapter position of the highlighted row; it starts at the first item.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.sidebar, container, false);

        // getChildAt indexes the row views currently laid out, starting at the first visible one.
        // No row is painted when no view exists at that index yet.
        if (mDrawerListView.getChildAt(mCurrentSelectedPosition) != null) {

            mDrawerListView.getChildAt(mCurrentSelectedPosition).
                    setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.app_sidebar_selected_item_color));

        }
        return mDrawerListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        mDrawerListView.setAdapter(MainCore.sActivity.getSidebarListAdapter());
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        mDrawerListView.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        mFragmentContainerView = activity.findViewById(R.id.navigation_drawer);

        // open drawer on first use
        if (!PreferencesManager.getInstance().isNavigationDrawerLearned()) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        if (mDrawerListView.getChildAt(mCurrentSelectedPosition) != null) {

            mDrawerListView.getChildAt(mCurrentSelectedPosition).
                    setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.app_sidebar_selected_item_color));

        }
        mDrawerLayout.setDrawerListener(mSideBarListener);
    }

    public boolean isOpen() {
        return (mDrawerLayout != null) && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void open() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    public void close() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item that reaches this fragment toggles the drawer and is reported as handled.
        if (isOpen()) {
            close();

        } else {
            open();
        }

        return true;
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }

            // This applies when customers must log in from the landing page and neither the login
            // fragment nor the merchant screen reports a login. The tap then only shows a message:
            // the drawer has already been closed and the selection stays unchanged.
            if (ServerUtility.isCustLoginInLandingPage()) {
                if (!LoginFragment.isLoggedIn && !MerchantFragment.isIsLoggedIn()) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),
                            "Please Login if you have an account, else please Signup with us.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            selectItem(position);
            view.setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.app_sidebar_selected_item_color));

        }
    }


    private DrawerLayout.SimpleDrawerListener mSideBarListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // The drawer can report events after the fragment is detached, and those events are
            // ignored.
            if (!isAdded()) {
                return;
            }
            if (null != MainCore.sActivity) {
                MainCore.sActivity.supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            if (!isAdded()) {
                return;
            }
            if (null != MainCore.sActivity) {
                if (!PreferencesManager
                        .getInstance().isNavigationDrawerLearned()) {
                    PreferencesManager
                            .getInstance().setNavigationDrawerLearned(true);
                }

                MainCore.sActivity.supportInvalidateOptionsMenu();
            }
        }
    };

    public void updateSelection(int position) {
        // Returning early stops a repeat tap on the current row from repainting anything.
        if (mCurrentSelectedPosition == position)
            return;

        // The previous row gets the normal background back before the index moves on.
        if ((mCurrentSelectedPosition >= 0) && (mDrawerListView.getChildAt(mCurrentSelectedPosition) != null)) {
            mDrawerListView.getChildAt(mCurrentSelectedPosition).
                    setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.app_sidebar_background_color));
        }

        mCurrentSelectedPosition = position;

        // setItemChecked, setSelection and the highlight run only when a row view exists at that
        // child index. The position is stored either way.
        if ((mDrawerListView != null) && (mDrawerListView.getChildAt(mCurrentSelectedPosition) != null)) {
            mDrawerListView.setItemChecked(position, true);
            mDrawerListView.setSelection(position);
            mDrawerListView.getChildAt(position).
                    setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.app_sidebar_selected_item_color));
        }
    }

    /**
     * Highlights the row first, then lets MainCore switch content for the position.
     */
    private void selectItem(int position) {
        updateSelection(position);
        if (MainCore.sActivity != null) {
            MainCore.sActivity.onNavItemSelected(position);
        }
    }
}
