/*
 * Shows travel entries in a list fragment. getTravelsModel builds TravelsModel objects from the
 * project data reachable through ObjectTransporter, caches them in a static list shared by every
 * instance, and sorts them by order. onActivityCreated hands that same list to a TravelsAdapter.
 * Tapping a row starts FSView with the entry's image URI as the imageUrl extra.
 */
package com.raldavel.travels;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.raldavel.MainActivity;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.vr.FSView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.types.Phone;
import garlerix.api.types.SocialURLList;
import garlerix.api.types.TravellerList;

public class TravelsListFragment extends ListFragment implements FragmentInterface {
    /**
     * Static cache: filled by the first call that finds project travel data, then returned as is
     * for the life of the process while it stays non-empty.
     */
    static LinkedList<TravelsModel> travelsModels = new LinkedList<TravelsModel>();

    public LinkedList<TravelsModel> getTravelsModel() {
        // A non-empty cache short-circuits the build, so later changes to the project data are not
        // read again.
        if (travelsModels != null && travelsModels.size() > 0) {
            return travelsModels;
        }
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot != null) {
            ObjectDatabase objectDatabase = ot.objectDatabase;
            ClientProjectData clientProjectData = objectDatabase
                    .getClientProjectData();
            if (clientProjectData == null || clientProjectData.getProjectTravels() == null) {
                // Returning here skips the sort; the list is null or empty at this point, so there
                // is nothing to order.
                return travelsModels;
            }
            if (travelsModels == null) {
                travelsModels = new LinkedList<TravelsModel>();
            }
            TravellerList travellerList = clientProjectData.getProjectTravels();
            if (travellerList != null) {
                for (TravellerList.Traveller traveller : travellerList.getTraveller()) {
                    String imageUri = null;
                    if (traveller.getDisplayImage() != null) {
                        imageUri = traveller.getDisplayImage().getUri();
                    }
                    String title = traveller.getName();
                    Integer order = traveller.getOrder();
                    String desc = traveller.getDescription();
                    String email = traveller.getContactEmail();
                    String phone = null;
                    Phone phoneObject = traveller.getPrimaryPhone();
                    if (phoneObject != null)
                        phone = phoneObject.getNumber();
                    String surl = null;
                    SocialURLList suList = traveller.getSocialUrlList();
                    // Only the first social URL is kept; a missing or empty list leaves surl null.
                    if (suList != null && suList.getSocialUrl() != null && !suList.getSocialUrl().isEmpty()) {
                        List<SocialURLList.SocialURL> socialUrlList = suList.getSocialUrl();
                        SocialURLList.SocialURL socialUrl = socialUrlList.get(0);
                        if (socialUrl != null) {
                            surl = socialUrl.getUrl();
                        }
                    }
                    TravelsModel travelsModel = new TravelsModel(title, desc, imageUri,
                            phone, email, surl, order);
                    travelsModels.add(travelsModel);
                }
            }
        }
        // Collections.sort is stable, so entries with equal orders, and entries without one, keep
        // their input order. Example: orders 3, null, 1 come out as 1, 3, null.
        Collections.sort(travelsModels,new Comparator<TravelsModel>() {
            @Override
            public int compare(TravelsModel lhs, TravelsModel rhs) {
                // An entry without an order sorts after every entry that has one.
                if (lhs.order == null || rhs.order == null) {
                    return lhs.order == null ? (rhs.order == null ? 0 : 1) : -1;
                }
                // Both orders are non-null here, so unboxing cannot throw.
                if (lhs.order < rhs.order)
                    return -1;
                else if (lhs.order > rhs.order)
                    return 1;
                else
                    return 0;
            }
        });
        return travelsModels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinkedList<TravelsModel> travels = getTravelsModel();
        // The adapter receives the static list itself, not a copy.
        TravelsAdapter travelsAdapter = new TravelsAdapter(getActivity(), travels);
        setListAdapter(travelsAdapter);
        setEmptyText("No Travels Details found");
    }

    public TravelsAdapter getAdapter() {
        return (TravelsAdapter) getListAdapter();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        TravelsModel travelsModel = (TravelsModel) getListAdapter().getItem(position);

        // The static MainActivity.sActivity supplies both the Intent's context and the
        // startActivity call.
        Intent intent = new Intent(MainActivity.sActivity, FSView.class);
        Bundle bundle = new Bundle();

        // imageUri is null when the traveller had no display image.
        bundle.putString("imageUrl", travelsModel.imageUri);
        intent.putExtras(bundle);
        MainActivity.sActivity.startActivity(intent);
    }

    @Override
    public String getTitle() {
        return "Recommended Travels";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
