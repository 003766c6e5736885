/*
 * Shows the nearby provider's Wi-Fi entries in a list. When the activity is created, it wraps
 * getWifiModel's list in a WifiAdapter and sets an empty-list message. getWifiModel fills a static
 * list from the provider's WifiList, keeping only entries whose name and key both pass
 * Utils.isValidString. The WifiList it fetches is also kept in the static wList.
 */
package com.raldavel.wifi;

import android.app.ListFragment;
import android.os.Bundle;

import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.Utils;

import java.util.LinkedList;

import garlerix.api.types.Provider;
import garlerix.api.types.WifiList;

public class WifiListFragment extends ListFragment implements FragmentInterface {

    public static WifiList wList;
    static LinkedList<WifiModel> wifiModels = new LinkedList<WifiModel>();

    public LinkedList<WifiModel> getWifiModel() {
        // A non-empty list is returned as is, so the provider is queried only while nothing has
        // been kept; being static, the list is shared by every instance.
        if (wifiModels != null && wifiModels.size() > 0) return wifiModels;
        Provider pro = Utils.getNearByProvider();

        if (pro != null) {
            wList = pro.getWifiList();
        }

        if (wifiModels == null) {
            wifiModels = new LinkedList<WifiModel>();
        }

        if (wList != null && wList.getWifi() != null) {
            for (WifiList.Wifi w : wList.getWifi()) {
                String key = w.getName();
                String val = w.getKey();
                if (Utils.isValidString(key) && Utils.isValidString(val)) {
                    WifiModel wi = new WifiModel(key, val);
                    wifiModels.add(wi);
                }
            }
        }
        return wifiModels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinkedList<WifiModel> values = getWifiModel();
        WifiAdapter adapter = new WifiAdapter(getActivity(), values);
        setListAdapter(adapter);
        MainCore.sActivity.getAppName();
        setEmptyText("No Wifi Details found");
    }

    public WifiAdapter getAdapter() {
        return (WifiAdapter) getListAdapter();
    }

    @Override
    public String getTitle() {
        return "Wifi Services";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Do nothing here
        return false;
    }

}
