package com.raldavel.detail;

import android.app.Fragment;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import java.util.List;

import garlerix.api.types.CustomAttributeList;

/**
 * Deal detail screen. It fills in add-on and custom attribute rows, chat, SMS and store sections,
 * and shows a map of the provider when the deal has a location. It is also the map-ready callback
 * for its own MapView.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback
{

    /**
     * handleAddOnAttributes and onMapReady look views up through this field, so it must be set
     * before either one runs.
     */
    View mainView = null;
    DealDataManager detailDataManager;
    ProviderDataManager providerDataManager;
    MapView mapView;
    GoogleMap googleMap;
    /**
     * The listener reads detailDataManager when it is clicked, not when it is built, so it always
     * uses the deal that is current at that moment.
     */
    View.OnClickListener toSms = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showSmsLayout(detailDataManager);
        }
    };

    /**
     * Fills one custom attribute row. The row needs both a valid name and a valid value; if either
     * is missing, the row is hidden and false is returned. The displayed text is the display value
     * when there is one, else the raw value.
     */
    public boolean setCustomAttr(LinearLayout rootLayout, TextView attrName, TextView attrValue,
                                 CustomAttributeList.CustomAttribute customAttribute)
    {
        if (Utils.isValidString(customAttribute.getName()) && Utils.isValidString(customAttribute.getValue())) {
            attrName.setText(customAttribute.getName() + " : ");
            if(Utils.isValidString(customAttribute.getDisplayValue())) {
                attrValue.setText(customAttribute.getDisplayValue());
            }
            else {
                attrValue.setText(customAttribute.getValue());
            }
            // The match on the value type is exact and case sensitive. For URL rows the tag holds
            // the raw value, not the display value, so a click opens the real link even when
            // friendlier text is shown.
            if (customAttribute.getValueType().compareTo("URL") == 0) {
                attrValue.setOnClickListener(Utils.mOpenWebLink);
                attrValue.setTag(customAttribute.getValue());
                attrValue.setBackgroundColor(Color.parseColor("#dfdedb"));
            }
            return true;
        }
        else {
            rootLayout.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Fills at most four add-on rows in list order. Entries with no valid value are skipped and do
     * not use up a row. A null list hides the whole section. An empty list leaves the section
     * visible with all four rows hidden.
     */
    public void handleAddOnAttributes() {
        DealDataManager dealDataManager = detailDataManager;
        if (dealDataManager == null) return;
        List<CustomAttributeList.CustomAttribute> customAttributeList = dealDataManager.getAddOnAttributes();
        LinearLayout rootLayout = (LinearLayout) mainView.findViewById(R.id.add_on_layout);
        if (rootLayout == null) return;
        if (customAttributeList == null) {
            rootLayout.setVisibility(View.GONE);
            return;
        }
        LinearLayout layoutToModify;
        TextView nameToModify;
        TextView valueToModify;
        int rowIndex = 1;
        for (CustomAttributeList.CustomAttribute customAttribute : customAttributeList) {
            String name = customAttribute.getName();
            String value = customAttribute.getValue();
            customAttribute.getValueType();
            String displayValue = customAttribute.getDisplayValue();
            // The display value falls back to the raw value before the validity check, so every
            // row that is shown has some value text.
            if (!Utils.isValidString(displayValue)) displayValue = value;
            if (!Utils.isValidString(value)) continue;
            switch(rowIndex) {
                case 1:
                    layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_1);
                    if (layoutToModify != null)
                        layoutToModify.setVisibility(View.VISIBLE);
                    nameToModify = (TextView) mainView.findViewById(R.id.add_on_1_title);
                    if (nameToModify != null)
                        nameToModify.setText(name);
                    valueToModify = (TextView) mainView.findViewById(R.id.add_on_1_value);
                    if (valueToModify != null)
                        valueToModify.setText(displayValue);
                    break;
                case 2:
                    layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_2);
                    if (layoutToModify != null)
                        layoutToModify.setVisibility(View.VISIBLE);
                    nameToModify = (TextView) mainView.findViewById(R.id.add_on_2_title);
                    if (nameToModify != null)
                        nameToModify.setText(name);
                    valueToModify = (TextView) mainView.findViewById(R.id.add_on_2_value);
                    if (valueToModify != null)
                        valueToModify.setText(displayValue);
                    break;
                case 3:
                    layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_3);
                    if (layoutToModify != null)
                        layoutToModify.setVisibility(View.VISIBLE);
                    nameToModify = (TextView) mainView.findViewById(R.id.add_on_3_title);
                    if (nameToModify != null)
                        nameToModify.setText(name);
                    valueToModify = (TextView) mainView.findViewById(R.id.add_on_3_value);
                    if (valueToModify != null)
                        valueToModify.setText(displayValue);
                    break;
                case 4:
                    layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_4);
                    if (layoutToModify != null)
                        layoutToModify.setVisibility(View.VISIBLE);
                    nameToModify = (TextView) mainView.findViewById(R.id.add_on_4_title);
                    if (nameToModify != null)
                        nameToModify.setText(name);
                    valueToModify = (TextView) mainView.findViewById(R.id.add_on_4_value);
                    if (valueToModify != null)
                        valueToModify.setText(displayValue);
                    break;
                default:
                    break;
            }
            rowIndex ++;
            // Stops once row 4 is filled, so a fifth and later valid entries are ignored.
            if (rowIndex > 4) break;
        }
        // Hides every row that was not filled, from 4 down to rowIndex. For example, two valid
        // entries leave rowIndex at 3, so rows 4 and 3 are hidden. With four filled rows, rowIndex
        // is 5 and nothing is hidden.
        if (rowIndex < 5) {
            for (int i = 4; i >= rowIndex; i --) {
                switch (i) {
                    case 1:
                        layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_1);
                        if (layoutToModify != null)
                            layoutToModify.setVisibility(View.GONE);
                        break;
                    case 2:
                        layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_2);
                        if (layoutToModify != null)
                            layoutToModify.setVisibility(View.GONE);
                        break;
                    case 3:
                        layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_3);
                        if (layoutToModify != null)
                            layoutToModify.setVisibility(View.GONE);
                        break;
                    case 4:
                        layoutToModify = (LinearLayout) mainView.findViewById(R.id.add_on_4);
                        if (layoutToModify != null)
                            layoutToModify.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends a chat request for this deal and provider, with the user's longitude and latitude in
     * that order. A failure is logged and not rethrown.
     */
    public void customerChat()
    {
        ObjectTransporter objectTransporter;
        objectTransporter = ObjectTransporter.getObjectTransporter();
        Location location = objectTransporter.objectDatabase.getUserLocation();
        Double lon = location.getLongitude();
        Double lat = location.getLatitude();
        String request = ServerUtility.customerChatRequest(detailDataManager.getDealUuid(),
                detailDataManager.getProviderUUID(),
                objectTransporter.userLocalDatabase.getCustObj(), lon, lat);
        try {
            // 39 is the request code passed to serverConnectAction for this call.
            objectTransporter.serverConnect.serverConnectAction(request, 39, mainView);
        }
        catch (Exception e) {
            Log.e("Update error", "User Customer Chat:" + e.toString());
        }
    }

    /**
     * The standard app takes the chat number from the provider, and a null number hides the chat
     * frame. A custom app takes the number from its own resources and shows chat only when chat is
     * enabled there.
     */
    public void handleChat(View view) {
        if(!ServerUtility.isCustomApp())
        {

            TextView textView;

            String chatPhone = providerDataManager.getProviderChatPhone();
            if (chatPhone == null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.chat_fl);
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
            } else {
                textView = (TextView) view.findViewById(R.id.chat);
                if (textView != null) {
                    textView.setTag(chatPhone);
                    textView.setText("Chat");
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(mWhatsAppChat);
                }
            }
        }
        else
        {
            if(ServerUtility.isCustomApp() && ServerUtility.isChatEnabled()) {
                FrameLayout frameLayout;
                FrameLayout footerLayout;
                TextView textView;
                String chatPhone;

                chatPhone = getResources().getString(R.string.chat_phone);

                frameLayout = (FrameLayout) view.findViewById(R.id.chat_fl);
                if (!Utils.isValidString(chatPhone)) {
                    frameLayout.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    textView = (TextView) view.findViewById(R.id.chat);
                    if (textView != null) {
                        textView.setTag(chatPhone);
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(Utils.mWhatsAppChat);
                    }
                    // When chat is shown in a custom app, the footer map frame is hidden.
                    footerLayout = (FrameLayout) view.findViewById(R.id.footer_map_frame);
                    if (footerLayout != null) {
                        footerLayout.setVisibility(View.GONE);
                    }
                }
            }
            else {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.chat_fl);
                if(frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Store and address sections are hidden only when hide-stores is set and this is a custom app.
     * Nothing changes until a deal is loaded.
     */
    public void handleHideStores(View view) {
        LinearLayout linearLayout;

        if (view == null) {
            return;
        }
        if (detailDataManager == null || detailDataManager.deal == null) {
            return;
        }
        if(Utils.isHideStores() && ServerUtility.isCustomApp()) {
            linearLayout = (LinearLayout) view.findViewById(R.id.store_title_root_deal_detail);
            if (linearLayout != null) linearLayout.setVisibility(View.GONE);
            linearLayout = (LinearLayout) view.findViewById(R.id.address_info_detail);
            if (linearLayout != null) linearLayout.setVisibility(View.GONE);
            linearLayout = (LinearLayout) view.findViewById(R.id.address_deal_info_detail);
            if (linearLayout != null) linearLayout.setVisibility(View.GONE);
            TextView textView;
            textView = (TextView) view.findViewById(R.id.area_deal_detail);
            if (textView != null) textView.setVisibility(View.GONE);
            textView = (TextView) view.findViewById(R.id.directions_deal_detail);
            if (textView != null) textView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to five custom attribute slots, in the order returned by Utils.sortListByOrder.
     * Unlike the add-ons, each attribute takes the slot at its position even when it is invalid.
     * In that case setCustomAttr hides that slot itself.
     */
    public void handleCustomAttributes(View screen) {
        if (screen == null) {
            return;
        }
        if (detailDataManager == null || detailDataManager.deal == null) {
            return;
        }
        CustomAttributeList customAttributeList = detailDataManager.deal.getCustomAttributes();
        customAttributeList = Utils.sortListByOrder(customAttributeList);
        LinearLayout rootLayout = (LinearLayout) screen.findViewById(R.id.deal_custom_attrs);
        if (customAttributeList == null || customAttributeList.getAttribute() == null || customAttributeList.getAttribute().size() == 0) {
            rootLayout.setVisibility(View.GONE);
        }
        else {
            boolean hasValidAttribute = false;
            int rowIndex = 1;
            List<CustomAttributeList.CustomAttribute> attributeList = customAttributeList.getAttribute();
            int size = attributeList.size();
            for (CustomAttributeList.CustomAttribute customAttribute : attributeList) {
                switch (rowIndex) {
                    case 1:
                        // The non-short-circuit |= makes sure setCustomAttr runs for every slot,
                        // even after a valid attribute has been found.
                        hasValidAttribute |= setCustomAttr((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_1),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_name_1),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_value_1), customAttribute);
                        break;
                    case 2:
                        hasValidAttribute |= setCustomAttr((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_2),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_name_2),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_value_2), customAttribute);
                        break;
                    case 3:
                        hasValidAttribute |= setCustomAttr((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_3),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_name_3),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_value_3), customAttribute);
                        break;
                    case 4:
                        hasValidAttribute |= setCustomAttr((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_4),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_name_4),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_value_4), customAttribute);
                        break;
                    case 5:
                        hasValidAttribute |= setCustomAttr((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_5),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_name_5),
                        (TextView) screen.findViewById(R.id.deal_custom_attrs_value_5), customAttribute);
                        break;
                    default:
                        break;
                }
                rowIndex ++;
            }
            // Hides the slots past the list size. For example, size 3 hides slots 5 and 4. With
            // five or more attributes this loop does nothing, and attributes after the fifth never
            // appear.
            for (int i = 5; i > size; i --) {
                switch(i) {
                    case 1:
                        ((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_1)).setVisibility(View.GONE);
                        break;
                    case 2:
                        ((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_2)).setVisibility(View.GONE);
                        break;
                    case 3:
                        ((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_3)).setVisibility(View.GONE);
                        break;
                    case 4:
                        ((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_4)).setVisibility(View.GONE);
                        break;
                    case 5:
                        ((LinearLayout) screen.findViewById(R.id.deal_custom_attrs_5)).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            // If no attribute passed setCustomAttr, the whole section is hidden, even though
            // individual slots were already hidden.
            if (!hasValidAttribute) {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This runs after handleMapView has passed this fragment to getMapAsync.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = (MapView) mainView.findViewById(R.id.map_1);
        if (mapView != null) {
            mapView.onResume();
            this.googleMap = googleMap;
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            try {
                // setMyLocationEnabled throws SecurityException when location permission is
                // missing. In that case the map and its header are hidden and no marker is added.
                this.googleMap.setMyLocationEnabled(true);
            }
            catch (SecurityException e) {
                Log.e("Google maps", "not enabled: " + e.toString());
                TextView textView = (TextView) mainView.findViewById(R.id.google_map_header_1);
                if (textView != null) textView.setVisibility(View.GONE);
                mapView.setVisibility(View.GONE);
                return;
            }
        }
        else return;

        // Only null is checked here. The check for at least two coordinates happens in
        // handleMapView before the map is requested.
        if (detailDataManager.getProviderDataManager() != null
                && detailDataManager.getProviderDataManager().getLocation() != null
                && detailDataManager.getProviderDataManager().getLocation().getCoordinates() != null) {
            // Coordinates are stored as longitude then latitude, so index 1 is the latitude. For
            // example, [77.59, 12.97] gives LatLng(12.97, 77.59).
            LatLng providerLatLng = new LatLng(
                    detailDataManager.getProviderDataManager().getLocation().getCoordinates().get(1),
                    detailDataManager.getProviderDataManager().getLocation().getCoordinates().get(0));
            // Zoom 17 is close enough to show streets around the provider. The marker's info
            // window is opened right away so the provider name shows without a tap.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(providerLatLng, 17.0f));
            this.googleMap.addMarker(new MarkerOptions().visible(true).position(providerLatLng)
                    .title(detailDataManager.getProviderDataManager().getProviderName())).showInfoWindow();
        }
    }

    /**
     * Shows the SMS box only when SMS is enabled. It is hidden again if it has no button, so the
     * box never appears without its click handler.
     */
    public void handleSms(View view) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.sms_box);
        if (linearLayout == null) {
            return;
        }
        if (Utils.isSmsEnabled() == false) {
            linearLayout.setVisibility(View.GONE);
        }
        else {
            linearLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.sms_button);
            if (textView == null) {
                linearLayout.setVisibility(View.GONE);
                return;
            }
            textView.setOnClickListener(toSms);
        }
    }

    /**
     * Shows the map only for deals that are not online-only and whose provider location has at
     * least two coordinates. Otherwise the map and its header are hidden.
     */
    public void handleMapView(final View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.map_1);
        if (detailDataManager != null
            && detailDataManager.isOnlineOnly() == false
             && detailDataManager.getProviderDataManager() != null
             && detailDataManager.getProviderDataManager().getLocation() != null
             && detailDataManager.getProviderDataManager().getLocation().getCoordinates() != null
             && detailDataManager.getProviderDataManager().getLocation().getCoordinates().size() >= 2) {
            TextView textView = (TextView) view.findViewById(R.id.google_map_header_1);
            if (textView != null) textView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                try {
                    // The MapView must get onCreate before getMapAsync. A failure here is logged
                    // and the setup still goes on.
                    mapView.onCreate(savedInstanceState);
                }
                catch (Exception e) {
                    Log.e("mapview-create", e.toString());
                }
            }
            try {
                // This initializes the Maps classes before the map is used. A failure is printed
                // and does not stop the getMapAsync call.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (mapView != null) {
                mapView.getMapAsync(this);
            }
        }
        else {
            TextView textView = (TextView) view.findViewById(R.id.google_map_header_1);
            if (textView != null) textView.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);

        }

    }

}
