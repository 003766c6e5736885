package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.grid.DealItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.inventory.InventoryListFragment;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.VRActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

/**
 * Detail screen for one deal. Each button handler here checks its own preconditions, then opens
 * the matching screen or sends the matching request.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback  {
    String dealUuid = null;
    Deal deal = null;
    Provider provider = null;

    DealDataManager detailDataManager;
    ProviderDataManager providerDataManager;
    String providerUuid;

    TextView avLocHeader;

    DealDetailsFragment dealDetailsFragment = null;

    LinearLayout availableLocationsRoot;

    Grouper grouper = null;

    RelatedDealsListener mRelatedDealsListener = new RelatedDealsListener();
    ProductStoresListener mProductStoresListener = new ProductStoresListener();

    ViewPager pager;
    int pagerPosition;
    int pagerSize;
    Handler pagerHandler;
    Runnable pagerRunnable;
    int slideDuration = 3000;
    boolean heightMode = false;

    boolean dealHasNoOtherStores;
    boolean dealHasNoRelatedDeals;
    boolean productHasNoStores;
    List<String> otherStores = new ArrayList<>();

    GoogleMap googleMap;
    MapView mapView;


    private TextView favButton,likeButton,full_image_footer_price,
            likeCount, usedCountText,offer,summary, address, iconPhone, iconShare, iconMap,cartItemCount,
            callNow,description, phone, phone1, phone2, dealConditions;
    private ListView productStoresView;
    View mainView =null;

    private TextView[] ratingViews;
    private TextView confirm;

    private Integer totalSavedCount;
    private Integer totalLikesCount;

    private TextView footerCartCountValue;
    private TextView cartButton;
    private LinearLayout cartBox;
    private TextView shareButton, saveButton,usedButton;
    private TextView cartInfo;
    private ImageView cartItemImage_1,cartItemImage_2;
    private LinearLayout cartLayout;
    private boolean thisIsAlreadyaSavedDeal, thisIsAlreadyaUsedDeal;

    public HashMap comboFilters = null;
    public ArrayList<String> comboFiltersDisplayList = null;

    RecyclerView recyclerView;
    DealItemAdapter recyclerViewAdapter;

    StoreListAdapter mStoreListAdapter;

    public String combinationKey = null;
    Toast providerToast = null;

    /**
     * Static, so these values are shared by every instance of this screen and outlive it.
     * localPhone is written only after a number passes the format check in onPhoneSubmit.
     */
    public static String localPhone = null;
    public static String maskedPhone = null;

    /**
     * Submits the customer's interest in this deal. An empty field falls back to the hint text, so
     * a number filled in earlier can be resent without retyping it.
     */
    View.OnClickListener onPhoneSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText phoneEditText = (EditText) mainView.findViewById(R.id.deal_customer_phone_value);
            String localPhoneWork = null;

            String phoneTry = phoneEditText.getText().toString().trim();

            if (phoneTry.length() == 0) {
                String phoneTry1 = phoneEditText.getHint().toString();

                // A masked hint stands for the phone number already known
                if (phoneTry1.startsWith("XXXXXX")) {

                    // The real number is kept in maskedPhone, while the hint only shows the masked
                    // form.
                    localPhoneWork = maskedPhone ;
                } else {
                    localPhoneWork = phoneTry1;
                }
            }
            else {

                localPhoneWork = phoneTry;
            }

            // Accepts 10 to 13 characters with no lowercase letter. Digits, uppercase letters and
            // symbols such as a leading "+" all pass. After a rejection the hint reads "Invalid
            // Number", which is 14 characters, so submitting the empty field again is rejected
            // again.
            if (localPhoneWork.length() < 10 || localPhoneWork.length() > 13 || localPhoneWork.matches(".*[a-z].*")) {
                phoneEditText.setText("");
                phoneEditText.setHint("Invalid Number");
            }
            else {

                // The layout switches from phone entry to the thank-you text before the request is
                // sent. A send failure is therefore only logged and never shown in the layout.
                localPhone = localPhoneWork;
                LinearLayout l1 = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
                l1.setVisibility(View.GONE);

                TextView thanksText = (TextView) mainView.findViewById(R.id.interest_yes);
                thanksText.setVisibility(View.VISIBLE);

                ObjectTransporter sheuTransporter = ObjectTransporter.getObjectTransporter();
                // The request carries the current user location, so a location must already be
                // known when this runs.
                Location currentLocation = sheuTransporter.objectDatabase.getUserLocation();
                Double longitude = currentLocation.getLongitude();
                Double latitude = currentLocation.getLatitude();

                // The number counts as validated only if it matches the stored customer phone and
                // that phone is marked validated. This flag chooses the toast text and is also
                // sent to the server.
                boolean isValidatedPhone = sheuTransporter.globalApp.isCustomerPhone(localPhoneWork)
                        && sheuTransporter.globalApp.isCustomerPhoneValidated();

                String jsonRequest = ServerUtility.customerInterestRequest(detailDataManager.getDealUuid(), detailDataManager.getProviderUUID(),
                        sheuTransporter.userLocalDatabase.getCustObj(), localPhoneWork, longitude, latitude, isValidatedPhone);

                String toastMessage = "Sent SMS to Your Mobile Number for One Time Authentication, Please Check";
                if (isValidatedPhone) {
                    toastMessage = "Thanks for your Interest, Notified to Merchant";
                }
                Toast.makeText(MainActivity.sActivity, toastMessage, Toast.LENGTH_LONG).show();
                // The toast above is shown before this call, so the user sees it even when sending
                // throws.
                try {
                    sheuTransporter.serverConnect.serverConnectCustomerInterest(jsonRequest,"deal", 25, mainView);
                } catch (Exception ex) {
                    Log.e("Update error", "User Interest Request"+ex.toString());
                }
            }
        }
    };
    /**
     * Reveals the phone entry row and wires its submit button. It is safe to repeat because
     * setOnClickListener replaces the listener instead of adding another.
     */
    View.OnClickListener onInterest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            LinearLayout l1 = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
            l1.setVisibility(View.VISIBLE);

            TextView submitView = (TextView) mainView.findViewById(R.id.deal_customer_phone_submit);
            submitView.setOnClickListener(onPhoneSubmit);
        }
    };

    View.OnClickListener showCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppState currentAppState = AppState.CART;
            MainCore.sActivity.onNavigationDrawerItemSelected(currentAppState);
        }
    };


    /**
     * The image path goes to VRActivity through a static field, so it must be set before the
     * activity starts. The view tag must hold that path as a String.
     */
    View.OnClickListener mOnVirtualTour = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path=(String) v.getTag();
            VRActivity.imgUri=path;

            Intent vrIntent =new Intent(MainActivity.sActivity, VRActivity.class);
            startActivity(vrIntent);

        }
    };


    /**
     * The view tag must hold the URL as a String.
     */
    View.OnClickListener mOpenWebLink = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url=(String) v.getTag();

            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(openLink);

        }
    };

    /**
     * Every request handler below opens with the same gate. A merchant login with an email is
     * treated as a sales user and is blocked unless sales_checkout is enabled. After that, an
     * inactive deal is refused.
     */
    View.OnClickListener toServiceRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Service Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }


            if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Service Request", Toast.LENGTH_LONG).show();
                return;
            }
            // A service request needs request parameters on the deal. Without them the handler
            // only shows a message.
            if(Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("ServiceRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.deal), detailDataManager.getDealName(), detailDataManager);
                // When not logged in, the prepared screen is handed to the login flow instead of
                // being opened now.
                if(LoginFragment.isLoggedIn|| MerchantFragment.isLoggedIn){
                    MainCore.sActivity.pushFragment(serviceRequestFragment);
                }else{
                    Toast.makeText(getActivity(), "Please Login / Signup for Service Requests", Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
                }
            }else{
                Toast.makeText(getActivity(), "Service Request Information is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    };

    /**
     * Unlike service and appointment requests, this handler has no parameter check and no login
     * check. The same holds for reservation and rental.
     */
    View.OnClickListener toBookingRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Booking Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }
            if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Booking Request", Toast.LENGTH_LONG).show();
                return;
            }
            ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();

            serviceRequestFragment.setServiceRequestMode("Booking");
            serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.getDeal()), detailDataManager.getDealName(), detailDataManager);
            MainCore.sActivity.pushFragment(serviceRequestFragment);
        }
    };

    View.OnClickListener toReservationRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Reservation Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }
            if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Reservation Request", Toast.LENGTH_LONG).show();
                return;
            }
            ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();

            serviceRequestFragment.setServiceRequestMode("Reservation");
            serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.getDeal()), detailDataManager.getDealName(), detailDataManager);
            MainCore.sActivity.pushFragment(serviceRequestFragment);
        }
    };

    View.OnClickListener toRentalRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Rental Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }
            if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Rental Request", Toast.LENGTH_LONG).show();
                return;
            }
            ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();

            serviceRequestFragment.setServiceRequestMode("Rental");
            serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.getDeal()), detailDataManager.getDealName(), detailDataManager);
            MainCore.sActivity.pushFragment(serviceRequestFragment);
        }
    };

    View.OnClickListener toAppointmentRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Appointment Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }
            // Appointments are also refused when the deal is sold out, a check the other request
            // types do not make.
            if (!detailDataManager.isActive() || detailDataManager.isSoldOut()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Appointments", Toast.LENGTH_LONG).show();
                return;
            }

            if(Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("Appointment");
                // Outside a custom app the attributes always come from the deal's service request
                // parameters. In a custom app they come from the deal's own custom attributes, or
                // from the project when the deal is flagged to import them.
                if(!ServerUtility.isCustomApp()){
                    serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.getDeal()), detailDataManager.getDealName(), detailDataManager);
                }else{
                    if(!Utils.isServiceRequestParametersImportFromProject(detailDataManager.deal)){
                        serviceRequestFragment.setProductServiceRequestAttributes(detailDataManager.deal.getResourceServiceRequestCustomAttributes(), detailDataManager.getDealName(), detailDataManager);
                    }else{
                        serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(detailDataManager.getDealName(), detailDataManager);
                    }
                }
                if(LoginFragment.isLoggedIn|| MerchantFragment.isLoggedIn){
                    MainCore.sActivity.pushFragment(serviceRequestFragment);
                }else{
                    Toast.makeText(getActivity(), "Please login/Signup to take Appointments", Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
                }
            }else{
                Toast.makeText(getActivity(), "Appointment Request is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    };

    /**
     * An enquiry is always possible for an active deal. Without request parameters it falls back
     * to a default enquiry. No login is required.
     */
    View.OnClickListener toEnquiryRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Enquiry Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }
            if (!detailDataManager.isActive()){
                Toast.makeText(getActivity(), "This is No Longer Available for Enquiry Request", Toast.LENGTH_LONG).show();
                return;
            }
            if (Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.deal), detailDataManager.getDealName(), detailDataManager);
                MainCore.sActivity.pushFragment(serviceRequestFragment);
            } else {
                // The request data is set here instead of the attributes, and the default enquiry
                // flag marks that no deal-specific attributes exist.
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setProductServiceRequestData(detailDataManager.getDealName(), detailDataManager);
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setDefaultEnquiry(true);
                MainCore.sActivity.pushFragment(serviceRequestFragment);
            }
        }
    };
    /**
     * Does nothing when there is no main activity.
     */
    View.OnClickListener toRealInventory = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MainCore.sActivity != null) {

                Deal deal = detailDataManager.deal;

                // The inventory needs the provider, which loads separately from the deal. Until it
                // arrives, the user is told to wait.
                if(providerDataManager == null || providerDataManager.provider == null ) {
                    Toast.makeText(getActivity(), "Please wait, Project Data is being loaded", Toast.LENGTH_LONG).show();
                    return;
                }

                // The provider and deal are handed over through static setters, so both must be
                // set before the inventory layout is shown.
                InventoryListFragment.setProvider(providerDataManager.provider);
                InventoryListFragment.setDeal(deal);

                MainCore.sActivity.showInventoryLayout();
            }
        }
    };

}
