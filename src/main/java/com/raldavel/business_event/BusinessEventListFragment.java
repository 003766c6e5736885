/*
 * Shows business events in a list fragment. onActivityCreated shows the static businessEventModels
 * list again, re-sorted, when it holds events, and otherwise calls getBusinessEvents.
 * getBusinessEvents takes the events from ObjectTransporter's object database under the
 * business_event key, or starts a server read with this fragment passed in. setEvents turns API
 * events into BusinessEventModel objects, sorts them with Utils.compareByDate and hands them to
 * setBusinessEvents, which installs a new BusinessEventAdapter. Clicking a row opens FSView with
 * that event's image URL.
 */
package com.raldavel.business_event;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.BusinessEvent;

public class BusinessEventListFragment extends ListFragment implements FragmentInterface {

    /**
     * This list is static, so the last loaded list outlives any one fragment instance and lets a
     * recreated fragment skip loading; both setEvents and setBusinessEvents reassign it.
     */
    static LinkedList<BusinessEventModel> businessEventModels = new LinkedList<BusinessEventModel>();
    /**
     * Set to true each time handleBusinessEvents runs, whatever the result.
     */
    boolean initServerDoneDone = false;

    /**
     * Sorts the static list in place and returns that same list object.
     */
    public LinkedList<BusinessEventModel> sortEvents() {
        Collections.sort(businessEventModels, new Comparator<BusinessEventModel>() {
            public int compare(BusinessEventModel left, BusinessEventModel right) {
                return Utils.compareByDate(left, right);
            }
        });
        return businessEventModels;
    }

    public void setEvents(List<BusinessEvent> eventList) {
        // A fresh list replaces the static one. A null argument ends with that empty list and the
        // empty-state text.
        businessEventModels = new LinkedList<BusinessEventModel>();
        if (eventList == null) {
            setBusinessEvents(businessEventModels);
            return;
        }
        int count = 0;
        for (BusinessEvent result : eventList) {
            // count records each event's position in the received order, 0 for the first, before
            // sorting reorders the list. The primary image URI fills both the url and the imageUri
            // arguments.
            BusinessEventModel businessEvent = new BusinessEventModel(
                    result.getDisplayName(), result.getPrimaryImage().getUri(),
                    result.getSummary(), result.getDescription(),
                    result.getPrimaryImage().getUri(), count);
            businessEvent.setLocations(result.getLocations());
            businessEvent.setOrganizers(result.getOrganizers());
            businessEvent.setEventGuests(result.getInviteGuests());
            businessEvent.setSocialUrls(result.getSocialUrlList());
            businessEvent.setDate(result.getDate());

            businessEventModels.add(businessEvent);
            count++;
        }
        sortEvents();
        setBusinessEvents(businessEventModels);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void handleBusinessEvents(List<? extends ApiObjectBase> objects, String result) {
        initServerDoneDone = true;
        // Only an exact "success" result is used. Any other string shows a toast and ends in the
        // empty list through setEvents(null).
        if (result.compareTo("success") == 0) {
            setEvents((List<BusinessEvent>) objects);
        } else {
            Toast.makeText(MainCore.sActivity.getApplicationContext(),
                    "Error while loading Business Events", Toast.LENGTH_SHORT).show();
            businessEventModels = null;
            setEvents(null);
        }
    }

    public void getBusinessEvents() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if (objectTransporter.objectDatabase.hasInObjectDb("business_event")) {
            // Events already held under business_event are used without a server request.
            setEvents((List<BusinessEvent>) objectTransporter.objectDatabase.getObjectList("business_event"));
        } else {
            String searchTerms = ServerUtility.buildEventsQueryJsonString();
            try {
                objectTransporter.serverConnect.serverConnectRead("business_event", 30, 0, searchTerms, this);
            } catch (Exception e) {
                // A failed request is logged and the list is shown as empty.
                Log.e("Load Events", "failed: " + e);
                setEvents(null);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty static list from an earlier load is shown again, sorted, without fetching.
        if (businessEventModels != null && businessEventModels.size() > 0)
            setBusinessEvents(sortEvents());
        else
            getBusinessEvents();
    }

    public void setBusinessEvents(LinkedList<BusinessEventModel> businessEventModels) {
        // A null or empty list gets an adapter over a new empty list plus the empty-list text, and
        // the static field is left as it is. A non-empty list is shown directly and is also stored
        // in the static field.
        if (businessEventModels == null || businessEventModels.size() == 0) {
            BusinessEventAdapter adapter = new BusinessEventAdapter(getActivity(), new LinkedList<BusinessEventModel>());
            setListAdapter(adapter);
            setEmptyText("No Business Events Found");
        } else {
            BusinessEventAdapter adapter = new BusinessEventAdapter(getActivity(), businessEventModels);
            setListAdapter(adapter);
            BusinessEventListFragment.businessEventModels = businessEventModels;
        }
    }

    public BusinessEventAdapter getAdapter() {
        return (BusinessEventAdapter) getListAdapter();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked model's imageUri is passed to FSView under the imageUrl key.
        BusinessEventModel offer = (BusinessEventModel) getListAdapter().getItem(position);
        Intent mIntent = new Intent(MainActivity.sActivity, FSView.class);
        Bundle b = new Bundle();
        b.putString("imageUrl", offer.imageUri);
        mIntent.putExtras(b);
        MainActivity.sActivity.startActivity(mIntent);
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return "Business Events";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
