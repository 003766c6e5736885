/*
 * Shows the stored notifications as a list. When the activity is created, it wraps
 * MessageService's live list in MySimpleArrayAdapter and sets the text shown when the list is
 * empty. Tapping an entry opens its url inside the app through the main activity. It also supplies
 * the title, subtitle and back-press result required by FragmentInterface.
 */
package com.raldavel.notifications;

import android.app.ListFragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ServerUtility;

import java.util.LinkedList;

public class MyListFragment extends ListFragment implements FragmentInterface {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getNotifications also adds any pending launch notification, so that entry is already in
        // the list when the adapter is built.
        LinkedList<NotifyModel> listArray = MessageService.getNotifications();
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(getActivity(), listArray);
        setListAdapter(adapter);

        // Custom apps show the activity's own app name in the empty-list text, and other apps show
        // the fixed name.
        String appName = ServerUtility.isCustomApp() ? MainCore.sActivity.getAppName() : "Raldavel";
        String appmsg = "notifies you when there are exciting offers around you. Check back later!";

        setEmptyText("No Deal Notifications for you now!  " + appName + " " + appmsg);
    }

    /**
     * The cast matches the adapter set in onActivityCreated. MessageService calls this to push a
     * refresh, and before that setup it returns null.
     */
    public MySimpleArrayAdapter getAdapter() {
        return (MySimpleArrayAdapter) getListAdapter();
    }

    @Override
    public void onListItemClick(ListView lV, View view, int position, long id) {

        ListAdapter adapter = getListAdapter();
        NotifyModel obj = (NotifyModel) adapter.getItem(position);
        // The entry's url is parsed as given and opened inside the app by the main activity.
        Uri myUri = Uri.parse(obj.url);
        MainCore.sActivity.openInApp(myUri);

        Toast.makeText(getActivity(), "Loading Deal", Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return "Notifications";
    }

    @Override
    public String getSubTitle() {
        return null;
    }
}
