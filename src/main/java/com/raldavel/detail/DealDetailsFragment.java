/*
 * Runs the detail screen for one deal or product. onCreate takes the deal and provider ids from
 * saved state or arguments, onCreateView builds a DealDataManager from preset objects or from the
 * deal id, and onViewCreated fills the retained layout from that manager section by section and
 * binds the listener fields. Many listeners read their input from view tags set during that fill,
 * so a tag and its listener are set together. Related deals and store lists arrive later through
 * two ObjectDatabase listeners that onResume registers and onPause removes; the stores listener is
 * also registered in onViewCreated. The MapView and the image slideshow follow the fragment's
 * resume and pause calls.
 */
package com.raldavel.detail;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.cart.BookingRequestFragment;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.grid.DealItemAdapter;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.inventory.InventoryListFragment;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;
import com.raldavel.vr.VRActivity;
import com.raldavel.widgets.SimpleDividerDecoration;
import org.apache.commons.lang.WordUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountType;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourcePrice;
import garlerix.api.types.ResourceVariations;
import garlerix.api.types.ValueType;

/**
 * Detail screen for one deal. Each button handler here checks its own preconditions, then opens
 * the matching screen or sends the matching request. Each add-to-cart style listener runs its
 * guard checks in order, and the first failing check shows a toast and adds nothing. What the
 * screen shows (special-option icons, social links, coupon box and the single cart action) is
 * decided from detailDataManager; providerDataManager supplies the store. Each handle method
 * shows, hides or fills views for one part of the deal data, and skips any view the layout lacks.
 * Provider widgets, the other stores list, related deals and available locations are filled from
 * the listeners below; most of these parts can be rebuilt when a first provider turns up later.
 * It is also the map-ready callback for its own MapView.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback  {
    /**
     * Deal id from the "selected_deal_id" argument or from saved state. onCreateView builds the
     * manager from it unless both deal objects were preset, and setCombinationKey and
     * RelatedDealsListener key their cart and list lookups on it.
     */
    String dealUuid = null;
    /**
     * Preset by setDealInfo. onCreateView builds the manager from these objects only when deal and
     * provider are both non-null; otherwise it falls back to dealUuid.
     */
    Deal deal = null;
    Provider provider = null;

    /**
     * Rebuilt on every onCreateView. The handlers and handle methods mostly read it without null
     * checks, so they rely on onCreateView having set it before any of them runs.
     */
    DealDataManager detailDataManager;
    /**
     * Provider side of detailDataManager. Its provider can still be null when the screen first
     * fills; build adopts the first store of a store list in that case, which is why several
     * methods test providerDataManager.provider before using it.
     */
    ProviderDataManager providerDataManager;
    /**
     * Read in onCreate and written back in onSaveInstanceState, so it survives recreation
     * alongside dealUuid under the same bundle key.
     */
    String providerUuid;

    TextView avLocHeader;

    /**
     * Set to this in onCreateView once the data passes the validity check; toCombinations hands it
     * to Filters.setProductView, so it stays null until a valid view has been built.
     */
    DealDetailsFragment dealDetailsFragment = null;

    LinearLayout availableLocationsRoot;

    /**
     * Created by the first handleGrouper call that finds group icons enabled; later calls,
     * including the one in every onResume, only update it, so create runs once per fragment
     * instance.
     */
    Grouper grouper = null;

    /**
     * Kept as single instances so the very same listener object can be unregistered in onPause and
     * registered again in onResume without piling up copies.
     */
    RelatedDealsListener mRelatedDealsListener = new RelatedDealsListener();
    ProductStoresListener mProductStoresListener = new ProductStoresListener();

    /**
     * Image slideshow state. onViewCreated resets pagerSize and pagerPosition and builds
     * pagerRunnable, onResume posts the runnable after slideDuration milliseconds, and onPause
     * removes it, so the slides move only while the screen is resumed.
     */
    ViewPager pager;
    int pagerPosition;
    int pagerSize;
    Handler pagerHandler;
    Runnable pagerRunnable;
    /**
     * Delay in milliseconds between automatic slides, used both for the first post in onResume and
     * for every repost the runnable makes of itself.
     */
    int slideDuration = 3000;
    /**
     * True while the pager uses the tall size, two thirds of the display height plus 110, and
     * false for the 16:9 size. setHeight and toggleHeight write it to match the size they set, and
     * toToggle flips it.
     */
    boolean heightMode = false;

    /**
     * Set by RelatedDealsListener from whether the global provider map has any entries when a
     * provider list arrives.
     */
    boolean dealHasNoOtherStores;
    /**
     * Set once the related-deals list comes back empty; onResume then stops registering the
     * listener and asking for related deals again on later resumes.
     */
    boolean dealHasNoRelatedDeals;
    /**
     * Set when the store list arrives empty or its fetch stops; onResume then stops re-registering
     * the stores listener and refetching the product's stores.
     */
    boolean productHasNoStores;
    /**
     * Provider ids that RelatedDealsListener turns into rows under availableLocationsRoot; ids
     * that are missing from the global provider map are skipped without a row.
     */
    List<String> otherStores = new ArrayList<>();

    /**
     * Assigned in onMapReady. mapView is looked up again from mainView in handleMapView, onResume
     * and onMapReady, so it always refers to the map inside the current layout.
     */
    GoogleMap googleMap;
    MapView mapView;


    /**
     * Views bound in onViewCreated, addProviderWidgets and handleDefaultDealView. Several are
     * bound again on each of those calls, so after a provider arrives they still point into the
     * current mainView.
     */
    private TextView favButton,likeButton,full_image_footer_price,
            likeCount, usedCountText,offer,summary, address, iconPhone, iconShare, iconMap,cartItemCount,
            callNow,description, phone, phone1, phone2, dealConditions;
    private ListView productStoresView;
    View mainView =null;

    /**
     * The five star views in order. onViewCreated tags index i with i + 1, so toRate reads the
     * chosen rating straight from the tapped view's tag.
     */
    private TextView[] ratingViews;
    private TextView confirm;

    private Integer totalSavedCount;
    /**
     * Like total read from the manager when the view is built and again right after a like;
     * likeCount displays it.
     */
    private Integer totalLikesCount;

    /**
     * Footer cart counter, bound in handleCart and rewritten whenever a product, coupon or rental
     * buy-out is added from this screen.
     */
    private TextView footerCartCountValue;
    /** The TextView holding the "Add To Cart" button in the product detail view. */
    private TextView cartButton;
    /**
     * Cart section views bound in handleCart. The add handlers later write to cartButton, cartInfo
     * and the count views, so handleCart must have run before any of those handlers can fire.
     */
    private LinearLayout cartBox;
    private TextView shareButton, saveButton,usedButton;
    private TextView cartInfo;
    private ImageView cartItemImage_1,cartItemImage_2;
    private LinearLayout cartLayout;
    /**
     * thisIsAlreadyaSavedDeal is read from the manager in onViewCreated and decides the save
     * button's starting tag and look.
     */
    private boolean thisIsAlreadyaSavedDeal, thisIsAlreadyaUsedDeal;

    /**
     * Filter map and its key order from setComboFilters. Once set, displayFilters uses them
     * instead of its own argument and lists the keys in the display-list order rather than map
     * order.
     */
    public HashMap comboFilters = null;
    public ArrayList<String> comboFiltersDisplayList = null;

    /**
     * Related-deals list, built in onViewCreated and kept hidden until RelatedDealsListener
     * receives a non-empty list and hands it to the adapter.
     */
    RecyclerView recyclerView;
    DealItemAdapter recyclerViewAdapter;

    /**
     * Created once and reused when the retained fragment builds a new view, so store rows survive
     * view recreation; onResume refetches stores only while this adapter is missing or empty.
     */
    StoreListAdapter mStoreListAdapter;

    /**
     * Key of the chosen product combination. The add handlers use it as the cart row's variation
     * id whenever the manager has no variation id of its own.
     */
    public String combinationKey = null;
    Toast providerToast = null;

    /**
     * Static, so a number entered once carries over to later detail screens. localPhone is the
     * last accepted number and maskedPhone the full number that sits behind a hint starting with
     * XXXXXX.
     */
    public static String localPhone = null;
    public static String maskedPhone = null;

    /**
     * Takes the typed number, or the hint when the field is empty, validates it and, on success,
     * hides the entry row, shows the thanks text and sends the interest request.
     */
    View.OnClickListener onPhoneSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText phoneEditText = (EditText) mainView.findViewById(R.id.deal_customer_phone_value);
            String localPhoneWork = null;

            String phoneTry = phoneEditText.getText().toString().trim();

            // An empty field falls back to the hint, which handleInterest sets to a masked form of
            // the known number; a masked hint resolves to maskedPhone, any other hint is taken
            // literally.
            if (phoneTry.length() == 0) {
                String phoneTry1 = phoneEditText.getHint().toString();

                // A masked hint stands for the phone number already known
                if (phoneTry1.startsWith("XXXXXX")) {

                    localPhoneWork = maskedPhone ;
                } else {
                    localPhoneWork = phoneTry1;
                }
            }
            else {

                localPhoneWork = phoneTry;
            }

            // Accepts 10 to 13 characters with no lowercase letter. An empty field whose hint is
            // the "Invalid Number" text set below resolves to that hint, whose 14 characters fail
            // again, so repeated empty submits only reset the field.
            if (localPhoneWork.length() < 10 || localPhoneWork.length() > 13 || localPhoneWork.matches(".*[a-z].*")) {
                phoneEditText.setText("");
                phoneEditText.setHint("Invalid Number");
            }
            else {

                // Stored statically so handleInterest can offer it as a masked hint on the next
                // deal the user opens.
                localPhone = localPhoneWork;
                LinearLayout l1 = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
                l1.setVisibility(View.GONE);

                TextView thanksText = (TextView) mainView.findViewById(R.id.interest_yes);
                thanksText.setVisibility(View.VISIBLE);

                // The user's last known location goes into the request together with the deal and
                // provider ids and the customer record.
                ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
                Location currentLocation = transporter.objectDatabase.getUserLocation();
                Double longitude = currentLocation.getLongitude();
                Double latitude = currentLocation.getLatitude();

                // True only when the number matches the customer's stored phone and that phone is
                // already validated. It picks which toast the user sees and is also sent in the
                // request.
                boolean isValidatedPhone = transporter.globalApp.isCustomerPhone(localPhoneWork)
                        && transporter.globalApp.isCustomerPhoneValidated();

                String jsonRequest = ServerUtility.customerInterestRequest(detailDataManager.getDealUuid(), detailDataManager.getProviderUUID(),
                        transporter.userLocalDatabase.getCustObj(), localPhoneWork, longitude, latitude, isValidatedPhone);

                String toastMessage = "Sent SMS to Your Mobile Number for One Time Authentication, Please Check";
                if (isValidatedPhone) {
                    toastMessage = "Thanks for your Interest, Notified to Merchant";
                }
                // The toast is shown before the send, and a send failure is only logged, so the
                // user sees the same message whether or not the request went out.
                Toast.makeText(MainActivity.sActivity, toastMessage, Toast.LENGTH_LONG).show();
                try {
                    transporter.serverConnect.serverConnectCustomerInterest(jsonRequest,"deal", 25, mainView);
                } catch (Exception ex) {
                    Log.e("Update error", "User Interest Request"+ex.toString());
                }
            }
        }
    };
    /**
     * Reveals the phone entry row and wires its submit button to onPhoneSubmit; nothing is sent
     * until that button is tapped.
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

    /**
     * Opens the cart through the navigation drawer handler with AppState.CART, the same path the
     * add handlers use when they jump to the cart.
     */
    View.OnClickListener showCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppState currentAppState = AppState.CART;
            MainCore.sActivity.onNavigationDrawerItemSelected(currentAppState);
        }
    };


    /**
     * The tag holds the virtual-tour image path set in handleDefaultDealView. It travels through
     * the static VRActivity.imgUri, which therefore has to be assigned before the activity is
     * started.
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
     * Opens the URL held in the view's tag; handleSpecialOptions and handleSocialIcons set that
     * tag to a String before attaching this listener.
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
     * Checks run in order and the first failure shows a toast and stops: a sales login without
     * sales checkout enabled, an inactive deal, then a deal without service request parameters.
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
            // With parameters the request screen is built first. A logged-in customer or merchant
            // goes straight to it, while anyone else gets a toast and the login screen, with this
            // request screen and AppState.SERVICE_REQUEST handed to showLoginLayout.
            if(Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("ServiceRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.deal), detailDataManager.getDealName(), detailDataManager);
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
     * Unlike the service request path, booking needs neither service request parameters nor a
     * login; once the sales-login and active checks pass it always opens the request screen in
     * Booking mode.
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

    /**
     * Same flow as toBookingRequest with the Reservation mode string; handleCart attaches it only
     * to deals that also have service request parameters.
     */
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

    /**
     * Same flow as toBookingRequest with the Rental mode string; handleCart attaches it to rental
     * deals outside the custom app.
     */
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

    /**
     * Appointments also refuse sold-out deals and, like service requests, need parameters and a
     * logged-in customer or merchant before the screen opens.
     */
    View.OnClickListener toAppointmentRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)){
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Initiate Appointment Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }
            if (!detailDataManager.isActive() || detailDataManager.isSoldOut()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Appointments", Toast.LENGTH_LONG).show();
                return;
            }

            if(Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                ServiceRequestFragment serviceRequestFragment=new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("Appointment");
                // Outside the custom app the attributes come from
                // Utils.getServiceRequestAttributes. In the custom app they come from the deal's
                // own service request attributes, unless the deal says to import them from the
                // project, in which case the project's set is used instead.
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
     * Enquiries need no login. A deal without service request parameters still gets an enquiry
     * screen, built from the deal name and manager alone and flagged as the default enquiry.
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
            // With parameters the enquiry screen carries the same attribute list a service request
            // would use, but in EnquiryRequestOnly mode.
            if (Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.deal), detailDataManager.getDealName(), detailDataManager);
                MainCore.sActivity.pushFragment(serviceRequestFragment);
            } else {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setProductServiceRequestData(detailDataManager.getDealName(), detailDataManager);
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setDefaultEnquiry(true);
                MainCore.sActivity.pushFragment(serviceRequestFragment);
            }
        }
    };
    /**
     * Opens the inventory list for this deal and its provider. Both are passed through static
     * setters on InventoryListFragment, so the provider must already be loaded; until then a wait
     * toast is shown.
     */
    View.OnClickListener toRealInventory = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MainCore.sActivity != null) {

                Deal deal = detailDataManager.deal;

                if(providerDataManager == null || providerDataManager.provider == null ) {
                    Toast.makeText(getActivity(), "Please wait, Project Data is being loaded", Toast.LENGTH_LONG).show();
                    return;
                }

                InventoryListFragment.setProvider(providerDataManager.provider);
                InventoryListFragment.setDeal(deal);

                MainCore.sActivity.showInventoryLayout();
            }
        }
    };

    /**
     * Checks run in order and the first hit shows a toast and adds nothing: sales login without
     * sales checkout, inactive or sold out, this uuid already in the cart, a service request in
     * the cart, a different store in the cart, then coupons in the coupon cart.
     */
    View.OnClickListener toCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", Toast.LENGTH_LONG).show();
            } else if (!detailDataManager.isActive() || detailDataManager.isSoldOut()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasItem(detailDataManager.getUuid())) {
                Toast.makeText(getActivity(), "You already Added to Cart, Please view your Cart and Check", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasServiceOnlyItem()) {
                Toast.makeText(getActivity(), "Cart has Service Requests, Please finish all service requests", Toast.LENGTH_LONG).show();
            } else if (!CartFragment.canAddToCart(detailDataManager.getParentName())) {
                // canAddToCart is given the parent name, so the cart holds items from one store at
                // a time and any other store's item blocks the add.
                Toast.makeText(getActivity(), "Cart has items from another 'Store', You can add/checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else if (CouponCartFragment.getCount() > 0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Cart has Coupons, You can Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else {
                // When a booking id is required, deals whose category has the cart enabled go to
                // the booking screen instead of being added; other deals need a still-valid
                // booking, and without one the screen is simply left by a back press.
                if (Utils.isEnabled(R.string.booking_id_must_for_cart)) {
                    if (Utils.isCartEnabled(detailDataManager.getDealCategory())) {
                        BookingRequestFragment bookingRequestFragment = new BookingRequestFragment();
                        bookingRequestFragment.setDealManager(detailDataManager);
                        MainCore.sActivity.pushFragment(bookingRequestFragment);
                        return;
                    }
                    if (!MyBookingFragment.isStillValid()) {
                        MainCore.sActivity.onBackPressed();
                        return;
                    }
                }
                // After the checks, rental products go to the booking screen unless the cart
                // already holds buy items, products with service request parameters go to a
                // request screen, and everything else is added to the cart directly below.
                if (Utils.isCartOptionRental(detailDataManager.deal)) {
                    if (CartFragment.hasNonRentalOnlyItem()) {
                        Toast.makeText(getActivity(), "Cart has Buy Items, Please checkout/cleanup cart before adding Rental Products", Toast.LENGTH_LONG).show();

                    } else {
                        BookingRequestFragment bookingRequestFragment = new BookingRequestFragment();
                        bookingRequestFragment.setDealManager(detailDataManager);
                        MainCore.sActivity.pushFragment(bookingRequestFragment);
                    }
                } else if (Utils.hasServiceRequestParameters(detailDataManager.deal)) {
                    ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                    if (!ServerUtility.isCustomApp()) {
                        serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(detailDataManager.deal), detailDataManager.getDealName(), detailDataManager);
                    } else if (!Utils.isServiceRequestParametersImportFromProject(detailDataManager.deal)) {
                        serviceRequestFragment.setProductServiceRequestAttributes(detailDataManager.deal.getResourceServiceRequestCustomAttributes(), detailDataManager.getDealName(), detailDataManager);
                    } else {
                        serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(detailDataManager.getDealName(), detailDataManager);
                    }
                    MainCore.sActivity.pushFragment(serviceRequestFragment);
                } else {
                    // The confirmation toast is shown first; the row is built and added right
                    // after it.
                    Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
                    String deal = detailDataManager.getDealName();
                    final String imageUri = DetailsUtility.getImageUri(detailDataManager.deal);
                    final String priceString = detailDataManager.getProductPriceDisplayString();
                    final String dealUuid = detailDataManager.getDealUuid();
                    final String providerUuid = detailDataManager.getProviderUUID();
                    final String unitMetrics = detailDataManager.getUnitMetrics();
                    final String unitInput = detailDataManager.getUnitInputType();
                    // Timestamp string of the moment the item is added, stored on the cart row.
                    String date = new Date().toString();
                    Float priceDouble = detailDataManager.getPrice();

                    /////////Discount Management /////////
                    DiscountType discount = null;
                    Float actual = null;
                    if (!detailDataManager.isDefaultDeal() && detailDataManager.hasFlatDiscount()) { // Default Deal Flag Check Should come First and then Flat Discount Deal should be validate
                        discount = detailDataManager.getFlatDiscount();
                        if (discount != null) {
                            try {
                                // When both fields parse, the discount field wins because it is
                                // read second. With actual "1,200" and discount "999" the price
                                // becomes 999.0; with only actual "1,200" it becomes 1200.0, the
                                // comma being stripped before parsing.
                                if (Utils.isValidString(discount.getActual())) {
                                    actual = Float.parseFloat(discount.getActual().trim().replace(",", ""));
                                    priceDouble =  actual;
                                }
                                if (Utils.isValidString(discount.getDiscount())) {
                                    actual = Float.parseFloat(discount.getDiscount().trim().replace(",", ""));
                                    priceDouble =  actual;
                                }
                            } catch (Exception ignored) {
                                // Any parse failure, in either field, leaves the cart price at the
                                // listed price.
                                Log.e("Disount Format", "Invalid Discount Value Deal UUID" + detailDataManager.getUuid());
                                priceDouble = detailDataManager.getPrice();
                            }
                        }
                    } else if (detailDataManager.isDefaultDeal()) {
                        // Default deals subtract the global discount and keep the result only when
                        // it is positive. With price 500 and discount 50 the row gets 450 and the
                        // name gains the policy name in parentheses; a discount of 600 gives -100,
                        // so price and name stay unchanged.
                        Float defaultDiscount = detailDataManager.getGlobalDiscountValue();
                        if (defaultDiscount != null) {
                            actual = priceDouble - defaultDiscount;
                            if (actual > 0) {
                                priceDouble =  actual;
                                deal = deal + (detailDataManager.getGlobalDiscountPolicyName() == null ? "" : " (" + detailDataManager.getGlobalDiscountPolicyName() + ")");
                            }
                        }
                    }
                    ////////////////////////////////////
                    Float shipping = detailDataManager.getShippingCharges();
                    Float taxes = detailDataManager.getTaxes();
                    // The manager's variation id wins and the combination key is the fallback;
                    // both can be null for a plain product, in which case the row has no variation
                    // id.
                    String variationId = detailDataManager.getVariationId();
                    if (variationId == null) {
                        variationId = getCombinationKey();
                    }

                    // priceString keeps the display text for the cart row, while priceDouble
                    // carries the number, discounted or not, that the cart works with.
                    CartModel cmodel = new CartModel(deal, dealUuid, providerUuid, priceString,
                            imageUri, date, priceDouble, taxes, shipping, variationId, unitMetrics, CartModel.RowTypes.product);
                    cmodel.setResourceUuid(detailDataManager.getResourceUUID());
                    cmodel.setUnitInput(unitInput);
                    cmodel.setMaxQty(detailDataManager.getUnitMaxAllowed());
                    cmodel.setMinQty(detailDataManager.getUnitMinAllowed());
                    cmodel.setBusinessName(detailDataManager.getParentName());
                    cmodel.setPrName(detailDataManager.getDeal());
                    if (providerUuid != null)
                        cmodel.setProviderUuid(providerUuid);
                    CartFragment.addToCart(cmodel);
                    // After a successful add the button is relabelled, recolored and loses its
                    // listener, and both count views show the new cart size, so a second tap
                    // cannot add the same item again.
                    cartButton.setText("Added To " + (CustomUtils.customCartName));
                    cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This item is added to " + CustomUtils.customAddedToCartName);
                    int count = CartFragment.getCount();
                    cartItemCount.setText("(" + count + ")");
                    footerCartCountValue.setText("(" + count + ")");
                    // Utils.showCartOnAdd decides whether the cart screen opens right after the
                    // add or the user stays on this screen.
                    if (Utils.showCartOnAdd()) {
                        MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
                    }
                }
            }


        }
    };
    /**
     * Coupon checkout: refuses while either the product cart or the coupon cart holds anything, so
     * a coupon is always checked out alone, then adds this deal to CouponCartFragment and opens
     * the cart.
     */
    View.OnClickListener toCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", Toast.LENGTH_LONG).show();
            } else if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
            } else if (CartFragment.getCount() > 0 || CouponCartFragment.getCount() > 0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Cart has Items/Coupons, You can not Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else {
                Utils.showToast("Added To Cart", false, false, "Cart", R.drawable.ic_cart);
                String deal = detailDataManager.getDealName();
                final String imageUri = DetailsUtility.getImageUri(detailDataManager.deal);
                final String priceString = detailDataManager.getProductPriceDisplayString();
                final String dealUuid = detailDataManager.getDealUuid();
                final String providerUuid = detailDataManager.getProviderUUID();
                final String unitMetrics = detailDataManager.getUnitMetrics();
                final String unitInput = detailDataManager.getUnitInputType();
                String date = new Date().toString();
                Float priceDouble = detailDataManager.getPrice();

                Float actual = null;
                DiscountType discount = null;

                /////////Discount Management /////////
                if (!detailDataManager.isDefaultDeal() && detailDataManager.hasFlatDiscount()) { // Default Deal Flag Check Should come First and then Flat Discount Deal should be validate
                    discount = detailDataManager.getFlatDiscount();
                    if (discount != null) {
                        // Same parsing order as toCart, discount read after actual, except that a
                        // parse failure here sets the price to 0 rather than back to the listed
                        // price.
                        try {
                            if (Utils.isValidString(discount.getActual())) {
                                actual = Float.parseFloat(discount.getActual().trim().replace(",", ""));
                                priceDouble =  actual;
                            }
                            if (Utils.isValidString(discount.getDiscount())) {
                                actual = Float.parseFloat(discount.getDiscount().trim().replace(",", ""));
                                priceDouble =  actual;
                            }
                        } catch (Exception ignored) {
                            Log.e("Disount Format", "Invalid Discount Value Deal UUID" + detailDataManager.getUuid());
                            priceDouble = 0.0F;
                        }
                    }
                } else if (detailDataManager.isDefaultDeal()) {
                    Float defaultDiscount = detailDataManager.getGlobalDiscountValue();
                    if (defaultDiscount != null) {
                        actual = priceDouble - defaultDiscount;
                        if (actual > 0) {
                            priceDouble =  actual;
                            deal = deal + (detailDataManager.getGlobalDiscountPolicyName() == null ? "" : " (" + detailDataManager.getGlobalDiscountPolicyName() + ")");
                        }
                    }
                }
                ////////////////////////////////////
                Float shipping = detailDataManager.getShippingCharges();
                Float taxes = detailDataManager.getTaxes();
                String variationId = detailDataManager.getVariationId();
                if (variationId == null) {
                    variationId = getCombinationKey();
                }

                CartModel cmodel = new CartModel(deal, dealUuid, providerUuid, priceString, imageUri, date, priceDouble, taxes, shipping, variationId, unitMetrics, CartModel.RowTypes.product);
                cmodel.setResourceUuid(detailDataManager.getResourceUUID());
                cmodel.setUnitInput(unitInput);
                cmodel.setMaxQty(detailDataManager.getUnitMaxAllowed());
                cmodel.setMinQty(detailDataManager.getUnitMinAllowed());
                cmodel.setBusinessName(detailDataManager.getParentName());
                // The coupon cart receives the manager itself, so the counts written below and the
                // cart screen opened next reflect CouponCartFragment, not the product cart.
                CouponCartFragment.addToCart(detailDataManager);
                int count = CouponCartFragment.getCount();
                cartItemCount.setText("(" + count + ")");
                footerCartCountValue.setText("(" + count + ")");
                MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
            }
        }
    };
    /**
     * Buy-out of a rental product. It shares the sales-login and active checks with the cart, then
     * refuses carts holding service requests, rental-only items or items from another store,
     * naming the business in that last toast.
     */
    View.OnClickListener toRentalBuy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(getActivity(), "You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", Toast.LENGTH_LONG).show();
            } else if (!detailDataManager.isActive()) {
                Toast.makeText(getActivity(), "This is No Longer Available for Checkout", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasServiceOnlyItem()) {
                Toast.makeText(getActivity(), "Cart has Service Requests, Please finish all service requests", Toast.LENGTH_LONG).show();
            } else if (CartFragment.hasRentalOnlyItem()) {
                Toast.makeText(getActivity(), "Cart has Rental Only Items, Please finish all Rental Only Checkouts", Toast.LENGTH_LONG).show();
            } else if (!CartFragment.canAddToCart(detailDataManager.getParentName())) {
                Toast.makeText(getActivity(), "Cart has items from another 'Store':  " + detailDataManager.getBusinessName() + ", You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
            } else {
                Utils.showToast("Adding To Cart", false, false, "Cart", R.drawable.ic_cart);
                final String deal = detailDataManager.getDealName();
                final String imageUri = DetailsUtility.getImageUri(detailDataManager.deal);
                final String priceString = detailDataManager.getProductPriceDisplayString();
                final String dealUuid = detailDataManager.getDealUuid();
                final String providerUuid = detailDataManager.getProviderUUID();
                final String unitMetrics = detailDataManager.getUnitMetrics();
                final String unitInput = detailDataManager.getUnitInputType();
                String date = new Date().toString();
                // The buy-out price from Utils.getBuyPrice replaces the rent price; no
                // flat-discount step runs here, only the default-deal global discount below.
                Float buyPrice = Utils.getBuyPrice(detailDataManager.deal);

                Float shipping = detailDataManager.getShippingCharges();
                Float taxes = detailDataManager.getTaxes();
                String variationId = detailDataManager.getVariationId();
                if (variationId == null) {
                    variationId = getCombinationKey();
                }

                String dealName = deal;
                if (detailDataManager.isDefaultDeal()) {
                    Float defaultDiscount = detailDataManager.getGlobalDiscountValue();
                    if (defaultDiscount != null) {
                        // Example: a buy price of 2000 with a global discount of 200 gives 1800
                        // and the policy name suffix; a discount of 2000 or more leaves both buy
                        // price and name as they were.
                        Float actual = buyPrice - defaultDiscount;
                        if (actual > 0) {
                            buyPrice =  actual;
                            dealName = dealName + (detailDataManager.getGlobalDiscountPolicyName() == null ? "" : " (" + detailDataManager.getGlobalDiscountPolicyName() + ")");
                        }
                    }
                }

                CartModel cmodel = new CartModel(dealName, dealUuid, providerUuid, priceString, imageUri, date, buyPrice, taxes, shipping, variationId, unitMetrics, CartModel.RowTypes.product);
                cmodel.setResourceUuid(detailDataManager.getResourceUUID());
                cmodel.setUnitInput(unitInput);
                cmodel.setMaxQty(detailDataManager.getUnitMaxAllowed());
                cmodel.setMinQty(detailDataManager.getUnitMinAllowed());
                cmodel.setBusinessName(detailDataManager.getParentName());
                cmodel.setPrName(detailDataManager.getDeal());
                CartFragment.addToCart(cmodel);
                cartButton.setText("Added To " + (CustomUtils.customCartName));
                cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                cartButton.setOnClickListener(null);
                cartInfo.setText("This item is added to " + CustomUtils.customAddedToCartName);
                int count = CartFragment.getCount();
                // The rental count view is optional in the layout, so it is looked up and checked
                // for null, while footerCartCountValue from handleCart is written directly.
                TextView rentalItemCount = (TextView) mainView.findViewById(R.id.rental_buy_item_count);
                if (rentalItemCount != null) {
                    rentalItemCount.setText("(" + count + ")");
                }
                footerCartCountValue.setText("(" + count + ")");
            }
        }
    };


    /**
     * Opens the tag's URL only when the tag is a String that Utils.isValidString accepts;
     * handleOnlineOnly sets the tag to the online deal link before attaching this listener.
     */
    View.OnClickListener onOnlineLink = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = null;
            if ( view.getTag() instanceof String ) {
                url = (String) view.getTag();
            }
            if (Utils.isValidString(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    };

    /**
     * Dials the tagged number: the tel: URI is opened with ACTION_VIEW, and only when some
     * activity resolves it does the dialer start and the call get reported through customerCall.
     */
    View.OnClickListener toPhone = new View.OnClickListener() {
        @Override
            public void onClick(View view) {
                String mobile = null;
                if ( view.getTag() instanceof String ) {
                    mobile = (String) view.getTag();
                }
                if (Utils.isValidString(mobile)) {
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    callIntent.setData(Uri.parse("tel:"+mobile));
                    if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(callIntent);
                        customerCall();
                    }
                }
            }
    };



    /**
     * Uses the geo:0,0?q= form so a map app searches for the provider's map address rather than
     * fixed coordinates; when no app can handle the intent nothing happens.
     */
    View.OnClickListener toMap = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String addressForMap = String.format("geo:0,0?q=%s",providerDataManager.getProviderMapAddress());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(addressForMap));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    };
    /** Listener when tapped on the view showing available combinations within the given product boundary. */
    View.OnClickListener toCombinations = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the manager's combinations string set by handleCombinations; Filters
            // receives it together with this fragment before the combinations screen is shown.
            String value = (String) view.getTag();
            if (value != null) {
                Filters filters = new Filters();
                filters.setData(value);
                filters.setProductView(dealDetailsFragment);
                MainCore.sActivity.showProductCombinations(filters);
            }
        }
    };

    /**
     * Applies the tapped variation, whose object is the button tag set in
     * handleResourceVariations, then refreshes the edit panel and the cart button to match it.
     */
    View.OnClickListener rvChange = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ResourceVariations.ResourceVariation viewItem = (ResourceVariations.ResourceVariation) view.getTag();
            if (viewItem != null) {
                // setCurrentVariation redraws the price and the filters; the manager is then
                // pointed at the same variation and given its id, so the add handlers pick up the
                // right variation.
                setCurrentVariation(viewItem);
                detailDataManager.useResourceVariation(viewItem);
                detailDataManager.setVariationId(viewItem.getVariationId());
                handleProductEdit(mainView);
                if(cartButton != null) {
                    // In the custom app the product cart is checked and otherwise the coupon cart.
                    // A null variation id counts as already added, which leaves the button
                    // disabled.
                    if(ServerUtility.isCustomApp()) {
                        if (viewItem.getVariationId() == null || CartFragment.isAdded(detailDataManager.getDealUuid(), viewItem.getVariationId())) {
                            cartButton.setText(CustomUtils.customAddedToCartName);
                            cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                            cartButton.setOnClickListener(null);
                            cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
                        } else {
                            cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
                            cartButton.setText(CustomUtils.customAddToCartName);
                            cartButton.setOnClickListener(toCart);
                            cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
                        }
                    }
                    else {
                        if(viewItem.getVariationId() == null || CouponCartFragment.isAdded(detailDataManager.getDealUuid(), viewItem.getVariationId())) {
                            cartButton.setText(CustomUtils.customAddedToCartName);
                            cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                            cartButton.setOnClickListener(null);
                            cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
                        } else  {
                            cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
                            cartButton.setText(CustomUtils.customAddToCartName);
                            cartButton.setOnClickListener(toCart);
                            cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
                        }
                    }
                }
            }

        }
    };

    /**
     * A String tag overrides the URL; a null tag means share this deal, using the online share URL
     * for online-only deals. addProviderWidgets decides which case each share button gets.
     */
    View.OnClickListener toShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String shareUrl = null;
            if(view.getTag() instanceof String) {
                shareUrl = (String) view.getTag();
            }

            if(shareUrl == null) {
                if (!detailDataManager.isOnlineOnly()) {
                    shareUrl = detailDataManager.getDealShareUrl();
                } else {
                    shareUrl = detailDataManager.getOnlineDealShareUrl();
                }
            }

            // Nothing is shared when no valid URL results; otherwise a plain-text send carries the
            // manager's subject and message built around the URL.
            if(Utils.isValidString(shareUrl)) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, detailDataManager.getShareSubject());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, detailDataManager.getShareMessage(shareUrl, true));
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        }
    };


    /**
     * A String tag is a provider id: a valid id opens that store together with this deal's id, an
     * invalid one goes back a screen, and a tag of any other type does nothing.
     */
    View.OnClickListener toStore = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(MainCore.sActivity != null) {

                if(view.getTag() instanceof String) {
                    String busId = (String) view.getTag();
                    if(Utils.isValidString(busId)) {
                        MainCore.sActivity.showStoreDetailFragment(busId, detailDataManager.getDealUuid());
                    } else {
                        MainCore.sActivity.onBackPressed();
                    }
                }
            }

        }
    };

    /**
     * Shows the tagged image URL full screen through FSView under the imageUrl extra; mViewMenu
     * and mViewCatalog do the same for menu and catalog images.
     */
    View.OnClickListener mViewCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            Intent i = new Intent(MainActivity.sActivity, FSView.class);
            Bundle extras = new Bundle();
            extras.putString("imageUrl", (String) view.getTag());
            i.putExtras(extras);
            MainActivity.sActivity.startActivity(i);


        }
    };
    View.OnClickListener mViewMenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            Intent i = new Intent(MainActivity.sActivity, FSView.class);
            Bundle extras = new Bundle();
            extras.putString("imageUrl", (String) view.getTag());
            i.putExtras(extras);
            MainActivity.sActivity.startActivity(i);


        }
    };

    /**
     * Tries the app's URI scheme first and falls back to the web watch page only when no activity
     * accepts the first intent.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * The tag is a full video URL. getYoutubeVideoId must pull an 11-character id from it, and an
     * empty result opens nothing; otherwise the same app-then-web fallback as watchYoutubeVideo
     * runs.
     */
    View.OnClickListener mViewVideoNew = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String vidRef = (String) v.getTag();
            if(vidRef != null && Utils.isValidString(vidRef)) {
                String id = getYoutubeVideoId(vidRef);

                if (id != null && Utils.isValidString(id)) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/watch?v=" + id));
                    try {
                        MainCore.sActivity.startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        MainCore.sActivity.startActivity(webIntent);
                    }
                }
            }

        }

    };


    View.OnClickListener mViewCatalog = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            Intent i = new Intent(MainActivity.sActivity, FSView.class);
            Bundle extras = new Bundle();
            extras.putString("imageUrl", (String) view.getTag());
            i.putExtras(extras);
            MainActivity.sActivity.startActivity(i);


        }
    };


    View.OnClickListener mViewVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }

    };

    /**
     * The tag is the star's 1-based rating. Tapping the third star, tag 3, sends 3 to the manager
     * and fills stars 0 to 2 while stars 3 and 4 go back to outlines.
     */
    View.OnClickListener toRate = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(view.getTag() instanceof Integer) {
                int myRating = (Integer) view.getTag();

                detailDataManager.rate(myRating);

                for (int i = 0; i < 5; i++) {
                    if (i < myRating) {
                        ratingViews[i].setText(R.string.font_image_star_fill);
                    } else {
                        ratingViews[i].setText(R.string.font_image_star);
                    }
                }
            }


        }
    };


    /**
     * Shows the make-deal input only while the checked button's text is exactly "Yes"; any other
     * checked text hides it, and an unchecked group changes nothing.
     */
    RadioGroup.OnCheckedChangeListener toChangeDeal = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int selectedId = group.getCheckedRadioButtonId();
            if(selectedId != -1) {
                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) mainView.findViewById(
                        group.getCheckedRadioButtonId());
                String bText = radioButton.getText().toString();
                if(bText.compareTo("Yes") == 0) {
                    LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.product_edit_make_deal_layout);
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.product_edit_make_deal_layout);
                    if(layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Reads the merchant edit form into nullable values. Empty fields stay null, and any field
     * that fails to parse shows an error toast and aborts before anything is sent.
     */
    View.OnClickListener toEditProduct = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Float baseToSend = null;
            Float salesToSend = null;
            Float totalToSend = null;

            Integer invToSend = null;
            String variationToSend = null;
            String statusToSend = null;

            Float makeDealValue = null;
            boolean makeDealChecked = false;

            View mainView1 = mainView;


            // In tax-inclusive mode only the total price is read; otherwise the base and sale
            // prices are read separately, so at most one of the two price shapes is ever filled.
            if (Utils.showPricesIncludingTaxes()) {
                EditText inputPlusTaxPrice = (EditText) mainView1.findViewById(R.id.product_edit_price_plus_tax);
                if (inputPlusTaxPrice != null) {
                    String inputPlusTaxPriceStr = inputPlusTaxPrice.getText().toString();
                    if(inputPlusTaxPriceStr != null && Utils.isValidString(inputPlusTaxPriceStr)) {
                        try {
                            float val = Float.parseFloat(inputPlusTaxPriceStr.trim());
                            totalToSend = val;
                        } catch(Exception totalError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Price: " + inputPlusTaxPriceStr, true);
                            return;
                        }
                    }
                }
            } else {
                EditText basePriceText = (EditText) mainView1.findViewById(R.id.product_edit_base_price);
                if (basePriceText != null) {
                    String basePriceTextStr = basePriceText.getText().toString();
                    if(basePriceTextStr != null && Utils.isValidString(basePriceTextStr)) {
                        try {
                            float val = Float.parseFloat(basePriceTextStr.trim());
                            baseToSend = val;
                        } catch(Exception baseError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Base Price: " + basePriceTextStr, true);
                            return;
                        }
                    }
                }
                EditText salePriceText = (EditText) mainView1.findViewById(R.id.product_edit_sale_price);
                if (salePriceText != null) {
                    String salePriceTextStr = salePriceText.getText().toString();
                    if(salePriceTextStr != null && Utils.isValidString(salePriceTextStr)) {
                        try {
                            float val = Float.parseFloat(salePriceTextStr.trim());
                            salesToSend = val;
                        } catch(Exception salesError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Sale Price: " + salePriceTextStr, true);
                            return;
                        }
                    }
                }
            }

            // Inventory is read only when product inventory is enabled; otherwise invToSend stays
            // null.
            if (Utils.isProductInventoryEnable()) {
                EditText inventoryText = (EditText) mainView1.findViewById(R.id.product_edit_inventory);
                if (inventoryText != null) {
                    String inventoryTextStr = inventoryText.getText().toString();
                    if(inventoryTextStr != null && Utils.isValidString(inventoryTextStr)) {
                        try {
                            int val = Integer.parseInt(inventoryTextStr.trim());
                            invToSend = val;
                        } catch(Exception invError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Inventory Count: " + inventoryTextStr, true);
                            return;
                        }
                    }
                }
            }

            TextView variationView = (TextView) mainView1.findViewById(R.id.product_edit_variation);
            if (variationView != null) {
                // The variation text is sent only for a product whose manager has a current
                // variation id.
                if (detailDataManager.variationId != null) {
                    String variationString = variationView.getText().toString();
                    if(variationString != null && Utils.isValidString(variationString)) {
                        variationToSend = variationString;


                    }
                }
            }


            // The checked status button's own text becomes the new state; with nothing checked the
            // status stays null.
            RadioGroup rGroup = (RadioGroup) mainView1.findViewById(R.id.product_edit_status);
            if(rGroup != null && rGroup.getCheckedRadioButtonId() != -1) {
                RadioButton radioButton = (RadioButton) mainView1.findViewById(
                        rGroup.getCheckedRadioButtonId());
                String bText = radioButton.getText().toString();
                statusToSend = bText;
            }

            // an unchanged status is not sent again
            if(statusToSend != null && Utils.isValidString(statusToSend)) {
                if(detailDataManager.deal.getState() != null && detailDataManager.deal.getState().compareTo(statusToSend) == 0) {
                    statusToSend = null;
                }
            }

            // A deal that is not the default deal is sent as custom.
            boolean isCustom = !isDefaultDeal();
            // Custom deal

            RadioGroup makeADealGroup = (RadioGroup) mainView1.findViewById(R.id.product_edit_make_deal_option_val);
            // The No and Yes buttons are read separately; if neither is checked, makeDealChecked
            // keeps its false start value and no discount is read.
            if(makeADealGroup != null) {
                RadioButton noButton = (RadioButton) mainView1.findViewById(R.id.product_edit_make_deal_option_no);
                if (noButton != null) {
                    if (noButton.isChecked()) {
                        makeDealChecked = false;
                    }
                }
                RadioButton yesButton = (RadioButton) mainView1.findViewById(R.id.product_edit_make_deal_option_yes);
                if (yesButton != null) {
                    if (yesButton.isChecked()) {
                        makeDealChecked = true;
                    }
                }
            }

            // The discount must be a percentage from 1 up to but not including 100: 0.5 and 100
            // are rejected, 99.9 is accepted. An empty field is rejected too whenever Yes is
            // chosen.
            if(makeDealChecked) {
                EditText makeDealText = (EditText) mainView1.findViewById(R.id.product_edit_make_deal);
                if (makeDealText != null) {
                    String makeDealStr = makeDealText.getText().toString();
                    if(makeDealStr != null && Utils.isValidString(makeDealStr.trim())) {
                        float val;
                        try {
                            val = Float.parseFloat(makeDealStr);
                        } catch(NumberFormatException parseError) {
                            Utils.showErrorToast("Error: You entered Invalid Discount Percentage: " + makeDealStr, true);
                            return;
                        }
                        if(val < 1.0f || val >= 100.0f) {
                            Utils.showErrorToast("Error: You entered Invalid Discount Percentage: " + makeDealStr, true);
                            return;
                        } else {
                            makeDealValue = val;
                        }

                    } else {
                        Utils.showErrorToast("Want to Post an Offer? Enter Correct Deal Discount Value!", true);
                        return;
                    }
                }
            }




            // The progress bar stays visible until handleProductUpdate, the method here that hides
            // it again, or one of the error paths below.
            try {
                ProgressBar pbar = (ProgressBar) mainView1.findViewById(R.id.product_edit_progress_bar);
                if(pbar != null) {
                    pbar.setVisibility(View.VISIBLE);
                }
                String sendStr = ServerUtility.buildProductEditJson(detailDataManager.getUuid(),
                        variationToSend, baseToSend, salesToSend, totalToSend, invToSend,
                        isCustom, makeDealChecked, makeDealValue, statusToSend);

                // A null JSON means the values could not be packed, so nothing is sent and the
                // progress bar is hidden again.
                if(sendStr == null) {
                    Utils.showErrorToast("Internal Error, Could not Post Product Data to Server", true);
                    pbar.setVisibility(View.GONE);
                    return;
                }

                ObjectTransporter objectTransporter =   ObjectTransporter.getObjectTransporter();


                Context vContext = mainView.getContext();
                Toast.makeText(vContext, "Updating Product is in Progress, Please Wait..", Toast.LENGTH_LONG).show();
                // The request goes out with this fragment passed along; any exception thrown while
                // sending hides the progress bar and shows a failure toast instead.
                objectTransporter.serverConnect.serverConnectAction(sendStr,
                        53,DealDetailsFragment.this);
            } catch (Exception e) {
                ProgressBar pbar = (ProgressBar) mainView1.findViewById(R.id.product_edit_progress_bar);
                if(pbar != null) {
                    pbar.setVisibility(View.GONE);
                }
                Toast.makeText(mainView.getContext(), "Error While Updating Product", Toast.LENGTH_LONG).show();
            }

        }
    };


    /**
     * Switches the pager between the tall and 16:9 sizes; either way the footer details text is
     * hidden and the full-screen indicator shown.
     */
    View.OnClickListener toToggle = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // toggle the height of the view

            if(heightMode) {
                heightMode = false;
                toggleHeight(heightMode);
            } else {
                heightMode = true;
                toggleHeight(heightMode);
            }
            TextView toHide = (TextView)  mainView.findViewById(R.id.ful_image_footer_details);
            if(toHide != null) {
                toHide.setVisibility(View.GONE);
            }
            TextView toShow = (TextView)  mainView.findViewById(R.id.full_image_fs);
            if(toShow != null) {
                toShow.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Reports a call to the server with the deal, provider, customer and the user's last location;
     * a send failure is only logged and the call itself is unaffected.
     */
    public void customerCall() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        Location myLocation = objectTransporter.objectDatabase.getUserLocation();
        Double lon = myLocation.getLongitude();
        Double lat = myLocation.getLatitude();
        String dealUuid = detailDataManager.getDealUuid();
        Customer custObj = objectTransporter.userLocalDatabase.getCustObj();
        // call request
        String reqString = ServerUtility.customerCallRequest(dealUuid, detailDataManager.getProviderUUID(), custObj, lon, lat);
        try {
            objectTransporter.serverConnect.serverConnectCustomerCall(reqString, "deal", 29, mainView);


        } catch(Exception err) {
            Log.e("Update error", "User Customer Call:" + err.toString());
        }

    }

    /**
     * When a phone check has just succeeded for this deal, records the interest without asking for
     * the number again.
     */
    public void updateCustomerInterest() {
        // With customer interest disabled only the interest section is hidden and nothing else
        // happens.
        boolean noCustomerInterest = !ServerUtility.isCustomerInterestEnabled();
        if(noCustomerInterest) {
            LinearLayout interestedLayout = (LinearLayout) mainView.findViewById(R.id.are_you_interested_layout);
            if (interestedLayout != null) {
                interestedLayout.setVisibility(View.GONE);
            }
            return;
        }
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if(objectTransporter == null) {
            return;
        }

        // The pending deal and business names must match this deal's name and the third element of
        // its qualified name; only then is the stored phone treated as belonging to this deal.
        if(objectTransporter.globalApp.phoneAuthDealName != null && objectTransporter.globalApp.phoneAuthBussName != null) {
            String deName = detailDataManager.getDealName();
            if(deName != null && detailDataManager.deal != null) {
                String d2Name = detailDataManager.deal.getName();
                if(d2Name.compareTo(objectTransporter.globalApp.phoneAuthDealName) == 0) {
                    String d3Name = (String) detailDataManager.deal.getQualifiedName().get(2);
                    if(d3Name.compareTo(objectTransporter.globalApp.phoneAuthBussName) == 0) {

                        //Found Legit Phone Number
                        String pnum = objectTransporter.globalApp.getCustomerPhone();

                        maskedPhone = pnum;
                        localPhone = pnum;

                        LinearLayout custInter = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
                        custInter.setVisibility(View.GONE);
                        TextView custInterYes = (TextView) mainView.findViewById(R.id.interest_yes);
                        custInterYes.setVisibility(View.VISIBLE);
                        boolean interested = detailDataManager.isInterestedDeal();

                        if(interested) {
                            // interest is already registered

                        } else {
                            // Marked on the manager before the request is sent, so a later pass
                            // through here finds the deal interested and sends nothing more.
                            detailDataManager.interested();

                            Location myLocation = objectTransporter.objectDatabase.getUserLocation();
                            Double lon = myLocation.getLongitude();
                            Double lat = myLocation.getLatitude();
                            // call request
                            String reqString = ServerUtility.customerInterestRequest(detailDataManager.getDealUuid(), detailDataManager.getProviderUUID(), objectTransporter.userLocalDatabase.getCustObj(), pnum, lon, lat, true);
                            try {
                                objectTransporter.serverConnect.serverConnectCustomerInterest(reqString, "deal", 25, mainView);


                            } catch(Exception err) {
                                Log.e("Update error", "User Interest Request" + err.toString());
                            }

                        }
                        // Both names are cleared after a match, so one verified phone is applied
                        // to one deal screen only.
                        objectTransporter.globalApp.phoneAuthDealName = null;
                        objectTransporter.globalApp.phoneAuthBussName = null;
                    }
                }
            }
        }
    }

    /**
     * Shows the inventory button only in the custom app, only to a user allowed to see it, and
     * only when the provider manager holds real-estate inventory data.
     */
    public void handleRealEstateInventory(View view) {



        if(view == null) {
            return;
        }
        LinearLayout invLayout = (LinearLayout) view.findViewById(R.id.deal_inventory_layout);
        if(invLayout == null) {
            return;
        }

        if(!ServerUtility.isCustomApp()) {
            invLayout.setVisibility(View.GONE);
            return;
        }

        Deal deal = detailDataManager.deal;


        // Customers qualify when the project allows it; a merchant login always qualifies.
        boolean validUser = Utils.showRealEstateInventoryToCustomer() || MerchantFragment.isIsLoggedIn();



        if(!validUser) {
            invLayout.setVisibility(View.GONE);
            return;
        }

        if(!Utils.hasRealEstateInventory() || providerDataManager == null || !Utils.isValidString(providerDataManager.getRealEstateInventory())) {
            // nothing to show
            invLayout.setVisibility(View.GONE);
            return;
        } else {
            invLayout.setVisibility(View.VISIBLE);
        }

        TextView invButton = (TextView) view.findViewById(R.id.deal_inv_button);
        invButton.setOnClickListener(toRealInventory);


    }

    /**
     * Starts a chat with the tagged number in the app named by the package: separators are
     * stripped and the number becomes the jid extra. On success the chat is reported through
     * customerChat; a missing app gives a toast instead.
     */
    public View.OnClickListener mWhatsAppChat = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            String contact = (String) view.getTag();

            contact = PhoneNumberUtils.stripSeparators(contact);
            try {

                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String businessName = detailDataManager.getBusinessName();
                String whatsAppText = "Hi " + businessName + "," + "\n" + "I am sending message from your app.\nI would like to chat with you...";
                sendIntent.putExtra(Intent.EXTRA_TEXT, whatsAppText);
                sendIntent.putExtra("jid", contact + "@s.whatsapp.net");
                sendIntent.setPackage("com.whatsapp");
                MainCore.sActivity.startActivity(sendIntent);
                customerChat();
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MainCore.sActivity, "WhatsApp Not Installed On your Phone, Please Try to Install or Call Us Directly", Toast.LENGTH_SHORT).show();
            } catch (Exception gen) {
                Toast.makeText(MainCore.sActivity, "Unknown Error, Could not launch WhatsApp Chat Window", Toast.LENGTH_SHORT).show();
            }

        }

    };
	
	/**
	 * Stores the key and, when the cart button exists, shows whether this deal with that key is
	 * already in the relevant cart. A null key changes only the field.
	 */
	public void setCombinationKey(String key) {
		combinationKey = key;
		
		if ((cartButton != null) && (combinationKey != null)) {
			// The custom app checks the product cart and other apps the coupon cart, both matching
			// by dealUuid and the key; an added pair disables the button, otherwise it is wired to
			// toCart.
			if (ServerUtility.isCustomApp()) {
				if (CartFragment.isAdded(dealUuid, combinationKey)) {
					cartButton.setText(CustomUtils.customAddedToCartName);
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
					cartButton.setOnClickListener(null);
					cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
				} else {
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
					cartButton.setText(CustomUtils.customAddToCartName);
					cartButton.setOnClickListener(toCart);
					cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
				}
			}else {
				if (CouponCartFragment.isAdded(dealUuid, combinationKey)) {
					cartButton.setText(CustomUtils.customAddedToCartName);
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
					cartButton.setOnClickListener(null);
					cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
				} else {
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
					cartButton.setText(CustomUtils.customAddToCartName);
					cartButton.setOnClickListener(toCart);
					cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
				}
			}
		}
	}
	public String getCombinationKey() {
		return combinationKey;
	}
	/**
	 * Shows the grouper only when group icons exist and the project enables it on this page;
	 * otherwise both the grouper view and its header are hidden.
	 */
	public void handleGrouper(View v) {
		

		if (GroupItemAdapter.hasGroupIcons() && Utils.isEnabled(R.string.show_grouper_view_in_product_page)) {
		    if (grouper == null) {
		        grouper = new Grouper();
		        grouper.create(v);
		    } else {
		        grouper.update();
		    }
		    LinearLayout grouperView = (LinearLayout) v.findViewById(R.id.grouper_view);
		    if (grouperView != null) {
		        grouperView.setVisibility(View.VISIBLE);
		    }
		    TextView grouperViewHeader = (TextView) v.findViewById(R.id.grouper_view_header);
		    if (grouperViewHeader != null) {
		    	grouperViewHeader.setVisibility(View.VISIBLE);
		    }
		} else {
		    LinearLayout grouperView = (LinearLayout) v.findViewById(R.id.grouper_view);
		    if (grouperView != null) {
		        grouperView.setVisibility(View.GONE);
		    }
		    TextView grouperViewHeader = (TextView) v.findViewById(R.id.grouper_view_header);
		    if (grouperViewHeader != null) {
		    	grouperViewHeader.setVisibility(View.GONE);
		    }
		}
	}
	/**
	 * Makes var the current variation: updates the manager's price, taxes and negotiable flag,
	 * redraws the offer line with any strike-through, then updates the display name, properties
	 * and filter display.
	 */
	public void setCurrentVariation(ResourceVariations.ResourceVariation var) {
		if (var == null) {
			return;
		}
		
		ResourcePrice pri = var.getPrice();
		var.getVariationId();
		
		// A variation without a price skips the whole price block but still updates the name and
		// properties below.
		if (pri != null) {
			Integer priceNegotiable;
			
			detailDataManager.useResourceVariation(var);

			priceNegotiable = pri.getPriceNegotiable();
			
			detailDataManager.setPriceNegotiable(priceNegotiable);
			   
			LinearLayout resourcePriceNegotiableLayout = (LinearLayout) mainView.findViewById(R.id.price_negotiable);
			if (detailDataManager.isPriceNegotiable() == false) {

				resourcePriceNegotiableLayout.setVisibility(View.GONE);	
			} else {
				resourcePriceNegotiableLayout.setVisibility(View.VISIBLE);
			}

			
			Float taxes = var.getTaxes();
			
			detailDataManager.setProductTaxes(taxes);
			detailDataManager.setProductCombinationPrice(pri.getBasePrice(), pri.getSalePrice());

			// Label prefix of the offer line; its length is part of the strike-through offset
			// computed below.
			String displayString ="Pricing : ";

			if(Utils.isCartOptionRental(detailDataManager.deal)) {
				displayString = "Rent Per Day : ";
			}

			String offerString = null;
			
			// Default deals in the custom app show the product price string; otherwise, or when
			// that string is null, the deal offer text is used.
			if (ServerUtility.isCustomApp() && detailDataManager.isDefaultDeal()) {
				offerString = detailDataManager.getProductPriceDisplayString();
			}
			
			if (offerString == null) {
				offerString = detailDataManager.getDealOffer();
			}
			
			SpannableStringBuilder theDealOfferBuilder = Utils.buildSubtitleDescriptionString(displayString, offerString.replace("MRPS", "MRP"));
			offer.setText(theDealOfferBuilder, TextView.BufferType.SPANNABLE);
			
			
			boolean strikeThrough = false;
			boolean strikeThroughTT = false;
			
			// "MRPS" is tested before "MRP" because "MRP" is a substring of it. The text was set
			// with the same rewrite, so the index lookup matches what is shown.
			if (offerString.contains("MRPS")) {
				offerString = offerString.replace("MRPS", "MRP");
				strikeThroughTT = true;
			} else if (offerString.contains("MRP")) {
				strikeThroughTT = true;
			} else if (offerString.contains("Was")) {
				strikeThrough = true;
			}
			
			// The strike runs from just after "MRP: " to the end, assuming the built text is the
			// label followed by the offer. With "Pricing : " (10 characters) and an offer starting
			// "MRP: 500", the start is 0 + 10 + 5 = 15, the digit 5.
			if (strikeThroughTT) {
				int start = offerString.indexOf("MRP: ") + displayString.length() +5;
				((Spannable) offer.getText()).setSpan(new StrikethroughSpan(), start, theDealOfferBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (strikeThrough) {
				// Was offers strike after "Was: " when present, else after "Was ", hence the added
				// 5 or 4.
				int start;
				if (offerString.indexOf("Was: ") != -1) {
					start = offerString.indexOf("Was: ") + displayString.length() + 5;
				} else {
					start = offerString.indexOf("Was ") + displayString.length() + 4;
				}
				((Spannable) offer.getText()).setSpan(new StrikethroughSpan(), start, theDealOfferBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		// A valid variation name replaces the deal's display name.
		if (Utils.isValidString(var.getName())) {
			detailDataManager.deal.setDisplayName(var.getName());
		}
		
		if (var.getCustomAttributes() != null) {
			detailDataManager.setVariationProperties(var);
		}
		
		handleFilters(mainView);
	}
	
	/**
	 * Replaces section labels with names configured for the deal's subcategory, each view id
	 * mapped to its parameter key. Views missing from the layout keep their labels, and so does
	 * every view when the deal has no subcategory.
	 */
	void handleCustomDisplayNames(View v) {
		HashMap<Integer, String> map = new HashMap<Integer,String>();
		
		map.put(R.id.global_discount_name, "global_discount_name");
		map.put(R.id.price_negotiable_id, "price_negotiable_id");
		map.put(R.id.resource_qty_layout_id, "resource_qty_layout_id");
		map.put(R.id.service_menu_info, "service_menu_info");
		map.put(R.id.video_info, "video_info");
		map.put(R.id.product_taxes_id, "product_taxes");
		map.put(R.id.summary_deal_detail, "summary_deal_detail");
		map.put(R.id.description_deal_detail, "description_deal_detail");
		map.put(R.id.filter_id, "filter_id");
		map.put(R.id.product_props_info, "product_props");
		map.put(R.id.product_variations_info, "product_variations_info");
		
		map.put(R.id.cart_option, "cart_option");
		map.put(R.id.cart_info, "cart_info");
		map.put(R.id.cart_button, "cart_button");
		map.put(R.id.rental_buy_option, "rental_buy_option");
		
		map.put(R.id.store_title_deal_detail, "store_title_deal_detail");
		map.put(R.id.title_locations_deal_detail, "title_locations_deal_detail");
		map.put(R.id.title_related_deals_deal_detail, "title_related_deals_deal_detail");
		map.put(R.id.stores_title_text_deal_detail, "stores_title_text_deal_detail");
		
		
		
		for(Map.Entry<Integer, String> e : map.entrySet()) {
			TextView v1 = (TextView) v.findViewById(e.getKey());
			
			if (v1 == null) {
				continue;
			}
			
			if (!Utils.isValidString(detailDataManager.getDealSubCategory())) {
				continue;
			}
			
			String text = Utils.getProductParamCustomDisplayName(detailDataManager.getDealSubCategory(), e.getValue());
			
			if (text != null && Utils.isValidString(text)) {
				// The summary is rebuilt with the custom label and the summary, or with the
				// description up to its first colon; the description view keeps its own text; any
				// other view just gets the label.
				if (e.getKey() == R.id.summary_deal_detail) {
					if (Utils.isValidString(detailDataManager.getDealSummary())) {
						String summaryText = detailDataManager.getDealSummary();
						summary.setText(Utils.buildSubtitleDescriptionString(text, summaryText));
					} else if (Utils.isValidString(detailDataManager.getDealDescription())) {
						String desc = detailDataManager.getDealDescription();
						int colon = desc.indexOf(':');
						if (colon >= 0) {
							desc = desc.substring(0,colon);
						}
						summary.setText(Utils.buildSubtitleDescriptionString(text, desc));
					}
				} else if (e.getKey() == R.id.description_deal_detail) {
					
				} else {
					v1.setText(text);
				}
			}
		}		
	}
	
	//handle Combinations and filters common
	public void handleCombinations() {
		
		TextView v = (TextView) mainView.findViewById(R.id.filter_id);
		
		if (v == null) {
			return;
		}

		// Only the custom app with a combinations string shows the filter link, tagged with that
		// string for toCombinations; every other case hides it.
		if (ServerUtility.isCustomApp() && (detailDataManager != null) && (detailDataManager.getCombinations() != null)) {
			
			v.setVisibility(View.VISIBLE);
			v.setTag(detailDataManager.getCombinations());
			v.setOnClickListener(toCombinations);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Pass-through to setComboFilters, which also hands the properties to the manager as its
	 * filters.
	 */
	public void updateCustomProperties(HashMap properties,
			ArrayList<String> orderedArrayForKeysLeftToRight) {
		setComboFilters(properties, orderedArrayForKeysLeftToRight);
	}

	/**
	 * Returns an 11-character id from a URL starting with http, or an empty string, never null.
	 * Group 7 captures what follows a marker such as youtu.be/, embed/ or watch? up to a #, & or
	 * ?; a watch URL whose v= value has 10 characters gives an empty string.
	 */
	public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id="";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {

            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()){
                String groupIndex1 = matcher.group(7);
                if(groupIndex1!=null && groupIndex1.length()==11)
                    video_id = groupIndex1;
            }
        }
        return video_id;
    }
	/**
	 * Titles start with a space. Non-default deals use the provider name, else the business name;
	 * in the custom app a deal without business name uses its own name. Invalid data falls back to
	 * the business name, default deals use the deal name, and anything left gives " No Data".
	 */
	@Override
	public String getTitle() {
		
		if (isDefaultDeal() == false) {
			if (detailDataManager.isInvalidData() == false) {
				
				if (ServerUtility.isCustomApp() == false) {
					if (Utils.isValidString(providerDataManager.getProviderName())) {
						return " " + providerDataManager.getProviderName();
					} else if (Utils.isValidString(detailDataManager.deal.getBusinessName())) {
						return " " + detailDataManager.deal.getBusinessName();
					}
				} else {
					if (!Utils.isValidString(detailDataManager.deal.getBusinessName())) {
						return " " + detailDataManager.getDealName();
					}else if ((providerDataManager != null) && (providerDataManager.provider != null)) {
						return " " + providerDataManager.getProviderName();
					}else if ((providerDataManager != null) && (providerDataManager.provider == null)){
						return " " + detailDataManager.deal.getBusinessName();
					} 
				}
			} else {
				if (detailDataManager.deal != null) {
					return " " + detailDataManager.deal.getBusinessName();
				}
			}
		} else { // Default deals.
			if (detailDataManager.isInvalidData() == false) {
				return " " + detailDataManager.getDealName();
			}
		}
		
		return " No Data";
	}

	/**
	 * Default deals get no subtitle. Otherwise the custom app shows the deal name from
	 * getDealNameReplaceRs, and other apps show "Deal in" with the provider's area, or its city
	 * when the area is not valid.
	 */
	@Override
	public String getSubTitle() {
		if (isDefaultDeal() == true) {
			return null;
		}
		if (detailDataManager.isInvalidData() == false) {
			if (ServerUtility.isCustomApp()) {
				return detailDataManager.getDealNameReplaceRs();
			} else {
				String possibleName = providerDataManager.getAddressArea();
				if (Utils.isValidString(possibleName) == false) {
					possibleName = providerDataManager.getAddressCity();
				}
				
				if (Utils.isValidString(possibleName)) {
					return "Deal in " + possibleName;
				}
			}
		}
		return null;
	}
	
	/**
	 * Only the ids travel in the arguments, under the two keys onCreate reads back.
	 */
	public static DealDetailsFragment newInstance(String dealUuid, String providerUuid) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", dealUuid);
		b.putString("selected_provider_id", providerUuid);
		detailFrag.setArguments(b);

		return detailFrag;
	}
	
	public static DealDetailsFragment newInstance(String dealUuid) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", dealUuid);
		detailFrag.setArguments(b);

		return detailFrag;
	}
	
	/**
	 * Also presets the objects, so onCreateView can build the manager without a lookup; the
	 * objects live in fields, while only their ids go into the bundle.
	 */
	public static DealDetailsFragment newInstance(Deal deal, Provider provider) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", deal.getUuid());
		b.putString("selected_provider_id", provider.getUuid());
		detailFrag.setArguments(b);
		detailFrag.setDealInfo(deal, provider);

		return detailFrag;
	}
	
	public void setDealInfo(Deal deal, Provider provider) {
		this.deal = deal; this.provider = provider;
	}
	public void setDealInfo(Deal deal) {
		this.deal = deal;
	}
	
	/**
	 * Presets only the deal; with no provider set, onCreateView still builds the manager from the
	 * id.
	 */
	public static DealDetailsFragment newInstance(Deal deal) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", deal.getUuid());
		detailFrag.setArguments(b);
		detailFrag.setDealInfo(deal);

		return detailFrag;
	}
	
	/**
	 * Retains the instance, so fields such as mainView and the adapters live across recreation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		setHasOptionsMenu(true);

		Bundle bundle;
		// Saved state wins over the arguments when both exist, since onSaveInstanceState writes
		// the same two keys.
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else {
			bundle = getArguments();
		}
		
		if (bundle != null) {
			
			dealUuid = bundle.getString("selected_deal_id");
			providerUuid = bundle.getString("selected_provider_id");
		}
		
		
	}

	/**
	 * Writes the ids under the argument keys so onCreate reads both sources the same way, and
	 * forwards the state to the MapView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selected_deal_id", dealUuid);
		outState.putString("selected_provider_id", providerUuid);
		
		if (mapView != null) {
			try {
				mapView.onSaveInstanceState(outState);
			} catch (Exception e) {			
				Log.e("map: onLowMemory: ",e.toString());
			}
		}
	}
	
	/**
	 * Asks for related deals again unless they are known to be empty or already loaded, and does
	 * the same for the store list in the custom app. Unregistering the stores listener first keeps
	 * it from being registered twice, since onViewCreated registers it too. The slideshow restarts
	 * here.
	 */
	@Override
	public void onResume() {
		if ((dealHasNoRelatedDeals == false) && ((recyclerViewAdapter == null) || (recyclerViewAdapter.getItemCount() == 0))) {

			ObjectTransporter.getObjectTransporter().objectDatabase.registerDataListener(mRelatedDealsListener);

			
			detailDataManager.fetchRelatedDeals();
		} 

		if ((productHasNoStores == false) && ((mStoreListAdapter == null) || (mStoreListAdapter.getCount() == 0))) {
			if (!Utils.isEnabled(R.string.no_product_stores) && ServerUtility.isCustomApp()) {

				ObjectTransporter.getObjectTransporter().objectDatabase.unregisterDataListener(mProductStoresListener);
				ObjectTransporter.getObjectTransporter().objectDatabase.registerDataListener(mProductStoresListener);
				detailDataManager.fetchProductStores();
			}
		}
		

		if ((pagerHandler != null) && (pagerRunnable != null)) {
			pagerHandler.postDelayed(pagerRunnable, slideDuration);
		}
		super.onResume();
		
		// Without a view there is no map to resume and no grouper to refresh.
		if (mainView == null) {
			return;
		}
		mapView = (MapView) mainView.findViewById(R.id.map_1);
		if(mapView !=null){
			try {
				mapView.onResume();
			}catch (Exception e) {			
				Log.e("Map Exception: ","Mesg: " + e.toString());
			}
		}
		handleGrouper(mainView);
	}
	
	/**
	 * Undoes onResume: both listeners are removed and the slideshow stops, so no data callback or
	 * slide change touches the view while paused.
	 */
	@Override
	public void onPause() {
		
		ObjectTransporter.getObjectTransporter().objectDatabase.unregisterDataListener(mRelatedDealsListener);
		
		if (!Utils.isEnabled(R.string.no_product_stores) && ServerUtility.isCustomApp()) {
		
			ObjectTransporter.getObjectTransporter().objectDatabase.unregisterDataListener(mProductStoresListener);
		}
		
		if ((pagerHandler != null) && (pagerRunnable != null)) {
			pagerHandler.removeCallbacks(pagerRunnable);
		}
		super.onPause();
		
		if(mapView !=null){
			try {
				mapView.onPause();
			} catch (Exception e) {			
				Log.e("map: pause",e.toString());
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mapView !=null){
			try {
				mapView.onDestroy();
			}catch (Exception e) {			
				Log.e("map: onDestroy: ",e.toString());
			}
		}
	}
	
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
	    if (mapView != null) {
	    	try {
	    		mapView.onLowMemory();
			} catch (Exception e) {			
				Log.e("map: onLowMemory: ",e.toString());
			}
	    }
	}

	/**
	 * The retained instance reuses mainView, so it is first detached from the previous parent
	 * before being returned again. The manager is rebuilt on every call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = mainView;
		
		if (v == null) {
			v = inflater.inflate(R.layout.details_deal, container, false);
		} else {
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		
		if (((deal != null) && (provider != null))) {
			detailDataManager = new DealDataManager(deal,provider);
			providerDataManager = detailDataManager.getProviderDataManager();
		} else {
			detailDataManager = new DealDataManager(dealUuid);
			providerDataManager = detailDataManager.getProviderDataManager();

		}
		// A missing deal yields no view at all; invalid data that still has a deal returns the
		// bare layout.
		if(detailDataManager.isInvalidData()) {
			if(detailDataManager.deal == null) {
				Log.d("DetailActivity","Deal is null");
				return null;
			} else {
				Log.d("DetailActivity","Deal is null, can't enable button listeners");
				return v;
			}
		}
		
		dealDetailsFragment = this;
		// The scroll view takes focus before its descendants and requests it, so no child field
		// starts out focused.
		ScrollView detailScrollView = (ScrollView) v.findViewById(R.id.detail_scroll_view);	
		detailScrollView.setFocusableInTouchMode(true);
		detailScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		detailScrollView.requestFocus();

		return v;
	}
	
	/**
	 * Shares the deal URL through a chooser limited to the given package.
	 */
	private void shareWith(String pkgName, String appName){
		String shareurl = detailDataManager.getDealShareUrl(); 

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");  
		shareIntent.setPackage(pkgName);
		
		shareIntent.putExtra(Intent.EXTRA_TEXT,shareurl);
		startActivity(Intent.createChooser(shareIntent,"Share with " + appName));
		
	}
	
	/**
	 * Sends the app's share subject and message, not a deal link, through a chooser limited to the
	 * given package.
	 */
	private void referWith(String pkgName, String appName){
		ServerUtility.getAppShareUrl();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");  
		shareIntent.setPackage(pkgName);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ServerUtility.getAppShareSubject());
		shareIntent.putExtra(Intent.EXTRA_TEXT,ServerUtility.getAppShareMessage());
		startActivity(Intent.createChooser(shareIntent,"Refer with " + appName));
		
	}

	public boolean isDefaultDeal() {
		return detailDataManager.isDefaultDeal();
	}
	
	/**
	 * Gives each of the six refer buttons its icon and a referWith call for one package name and
	 * label.
	 */
	private void initAppShareButtons(View view) {
		
	       getResources();
	        
	        ImageButton wa = (ImageButton) view.findViewById(R.id.whatsapp_button_refer);
	        wa.setImageResource(R.drawable.whatsapp);
	        
	        ImageButton tw = (ImageButton) view.findViewById(R.id.twitter_button_refer);
	        tw.setImageResource(R.drawable.twitter);
	        
	        ImageButton fb = (ImageButton) view.findViewById(R.id.facebook_button_refer);
	        fb.setImageResource(R.drawable.fb);
	        
	        ImageButton g1 = (ImageButton) view.findViewById(R.id.email_button_refer);
	        g1.setImageResource(R.drawable.g_plus);
	        
	        ImageButton in = (ImageButton) view.findViewById(R.id.instagram_button_refer);
	        in.setImageResource(R.drawable.instagram);
	        
	        ImageButton pin = (ImageButton) view.findViewById(R.id.pin_button_refer);
	        pin.setImageResource(R.drawable.pinterest);
	        
			
			wa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.whatsapp","WhatsApp");
				}
			});
			tw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.twitter.android","Twitter");
				}
			});
			fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.facebook.katana","Facebook");
				}
			});
			g1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.google.android.gm","GMail");
				}
			});
			in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.instagram.android","Instagram");
				}
			});
			pin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.pinterest","Pinterest");
				}
			});

	}


		/**
		 * Shows each optional icon or box the deal supports and wires its opener. Only the coupon,
		 * menu, catalog and video icons and the two link icons count toward hasOptions; when none
		 * shows, the special-options header and row are hidden.
		 */
		private void handleSpecialOptions(View rootLayout) {
			if (rootLayout == null) {
				return;
			}

			// set when at least one special option is shown
			boolean hasOptions = false;

			ImageView couponType = (ImageView) rootLayout.findViewById(R.id.coupon_icon);
			if (!Utils.isValidImage(detailDataManager.getPrintableCoupon())) {
				couponType.setVisibility(View.GONE);
			} else {
				couponType.setTag(detailDataManager.getPrintableCoupon());
				couponType.setVisibility(View.VISIBLE);
				couponType.setOnClickListener(mOpenWebLink);
				hasOptions = true;
			}

			ImageView menuType = (ImageView) rootLayout.findViewById(R.id.service_menu_icon);
            LinearLayout menuBox = (LinearLayout) rootLayout.findViewById(R.id.service_menu);
			// The menu shows as an icon and as a link inside its own box, both tagged with the
			// same image and opened through mViewMenu.
			if (!Utils.isValidImage(detailDataManager.getProviderMenu())) {
				menuType.setVisibility(View.GONE);
				if (menuBox!=null)
                    menuBox.setVisibility(View.GONE);
			} else {
				menuType.setTag(detailDataManager.getProviderMenu());
				menuType.setVisibility(View.VISIBLE);
				menuType.setOnClickListener(mViewMenu);
				menuBox.setVisibility(View.VISIBLE);
				TextView menuLink= (TextView) rootLayout.findViewById(R.id.service_menu_link);
				menuLink.setTag(detailDataManager.getProviderMenu());
				menuLink.setOnClickListener(mViewMenu);

				hasOptions = true;
			}


			LinearLayout videoLayout= (LinearLayout) rootLayout.findViewById(R.id.video_layout);
            // The video box is hidden without a link; with one, its link text opens the link
            // through mViewVideoNew.
            if (detailDataManager.getVideoLink()==null)
				videoLayout.setVisibility(View.GONE);
			else {
     		TextView videoLink = (TextView) rootLayout.findViewById(R.id.video_link);
			videoLink.setTag(detailDataManager.getVideoLink());
			videoLink.setOnClickListener(mViewVideoNew);
		   }

			LinearLayout priceNegotiation= (LinearLayout) rootLayout.findViewById(R.id.price_negotiable);
			if (ServerUtility.isCustomApp() && detailDataManager.isPriceNegotiable()){
				priceNegotiation.setVisibility(View.VISIBLE);
			}else{
				priceNegotiation.setVisibility(View.GONE);
			}

			LinearLayout showTaxes= (LinearLayout) rootLayout.findViewById(R.id.product_taxes);
			// Taxes show only in the custom app for a default deal with a rate and a visible
			// price; tax-inclusive pricing replaces the rate with a fixed note.
			if (ServerUtility.isCustomApp() && detailDataManager.getTaxesRate()!=null && !detailDataManager.isProductPriceHidden() && isDefaultDeal()){
				showTaxes.setVisibility(View.VISIBLE);
				TextView taxesRate = (TextView) rootLayout.findViewById(R.id.product_taxes_value);
				if (taxesRate!=null){
                    if (Utils.showPricesIncludingTaxes()){
                        taxesRate.setText("Tax included in Sale Price");
                    }else{
                        taxesRate.setText(detailDataManager.getTaxesRate()+"%");
                    }

				}
			}else{
				showTaxes.setVisibility(View.GONE);
			}

			ImageView catalogs = (ImageView) rootLayout.findViewById(R.id.deal_detail_catalog_icon);
			List<String> catelogImages = Utils.getCatelogs();
			// Only the first catalog image is offered.
			if ((catelogImages == null) || (!Utils.isValidImage(catelogImages.get(0)))) {
				catalogs.setVisibility(View.GONE);
			} else {
				catalogs.setTag(catelogImages.get(0));
				catalogs.setVisibility(View.VISIBLE);
				catalogs.setOnClickListener(mViewCatalog);
				hasOptions = true;
			}


			ImageView youtubeVideos = (ImageView) rootLayout.findViewById(R.id.deal_detail_video_icon);
			// The video icon uses the first configured video URL.
			if (Utils.getYoutubeVideos() == null) {
				youtubeVideos.setVisibility(View.GONE);
			} else {
				youtubeVideos.setTag(Utils.getYoutubeVideos().get(0));
				youtubeVideos.setVisibility(View.VISIBLE);
				youtubeVideos.setOnClickListener(mViewVideoNew);
				hasOptions = true;
			}



			ImageView fbLink = (ImageView) rootLayout.findViewById(R.id.fb_link_icon_id);
			String fbName = detailDataManager.getFbLink();
			if (fbName == null) {
				fbLink.setVisibility(View.GONE);
			} else {
				fbLink.setTag(fbName);
				fbLink.setVisibility(View.VISIBLE);
				fbLink.setOnClickListener(mOpenWebLink);
				hasOptions = true;
			}
			ImageView twitterLink = (ImageView) rootLayout.findViewById(R.id.twitter_link_icon_id);
			String twitName = detailDataManager.getTwitterLink();
			if (twitName == null) {
				twitterLink.setVisibility(View.GONE);
			} else {
				twitterLink.setTag(twitName);
				twitterLink.setVisibility(View.VISIBLE);
				twitterLink.setOnClickListener(mOpenWebLink);
				hasOptions = true;
			}

			if (!hasOptions) {
				LinearLayout header = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options_header);
				header.setVisibility(View.GONE);
				LinearLayout options = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options);
				options.setVisibility(View.GONE);
			} else {
				LinearLayout header = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options_header);
				header.setVisibility(View.VISIBLE);
				LinearLayout options = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options);
				options.setVisibility(View.VISIBLE);
			}

			// The inventory section is re-evaluated here so that a provider adopted later by build
			// can reveal it.
			handleRealEstateInventory(rootLayout);
		}


    /**
     * Shows the two link icons when the manager has a link and wires them to mOpenWebLink;
     * handleSpecialOptions does the same and also counts them toward its header.
     */
    private void handleSocialIcons(View rootLayout) {

        ImageView fbLink = (ImageView) rootLayout.findViewById(R.id.fb_link_icon_id);
        String fbName = detailDataManager.getFbLink();
        if (fbName == null) {
            fbLink.setVisibility(View.GONE);
        } else {
            fbLink.setTag(fbName);
            fbLink.setVisibility(View.VISIBLE);
            fbLink.setOnClickListener(mOpenWebLink);
        }
        ImageView twitterLink = (ImageView) rootLayout.findViewById(R.id.twitter_link_icon_id);
        String twitName = detailDataManager.getTwitterLink();
        if (twitName == null) {
            twitterLink.setVisibility(View.GONE);
        } else {
            twitterLink.setTag(twitName);
            twitterLink.setVisibility(View.VISIBLE);
            twitterLink.setOnClickListener(mOpenWebLink);
        }

    }

    /**
     * Shows the coupon box only for deals whose cart option is coupon; the button carries the deal
     * as its tag and adds it through toCoupon.
     */
    private void handleCoupon(View rootLayout) {
        LinearLayout couponBox;
        TextView couponButton;
        if (rootLayout == null) {
            return;
        }

        couponBox = (LinearLayout) rootLayout.findViewById(R.id.coupon_box);
        if (couponBox == null) {
            return;
        }

        if ((detailDataManager == null) || (detailDataManager.getDeal() == null)) {
            couponBox.setVisibility(View.GONE);
            return;
        }

        if (!Utils.isCartOptionCoupon(detailDataManager.getDeal())) {
            couponBox.setVisibility(View.GONE);
        } else {
            couponBox.setVisibility(View.VISIBLE);
            couponButton = (TextView) rootLayout.findViewById(R.id.coupon_button);
            if (couponButton != null) {
                couponButton.setVisibility(View.VISIBLE);
                couponButton.setTag(detailDataManager.getDeal());
                couponButton.setOnClickListener(toCoupon);
            }
        }
    }

    /**
     * The first matching branch below picks the single cart action, in this order: enquiry,
     * rental, appointment, booking, reservation, fixed-price buy, then a cart-or-enquiry choice,
     * and finally a service request. Appointment, booking and reservation also need service
     * request parameters.
     */
    private void handleCart(View rootLayout) {

        handleCoupon(rootLayout);

        cartBox = (LinearLayout) rootLayout.findViewById(R.id.cart_box);
        cartLayout = (LinearLayout) rootLayout.findViewById(R.id.cart_layout);
        cartInfo = (TextView) rootLayout.findViewById(R.id.cart_info);
        cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
        footerCartCountValue = (TextView) rootLayout.findViewById(R.id.footer_cart_count_value);
        cartItemImage_1 = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
        cartItemImage_2 = (ImageView) rootLayout.findViewById(R.id.cart_item_image_2);
        cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);

       FrameLayout frameFooterCart = (FrameLayout) rootLayout.findViewById(R.id.footer_cart);
       if (frameFooterCart !=null)
        frameFooterCart.setOnClickListener(showCart);

        // The counters show the product cart size, or the coupon cart size when the product cart
        // is empty.
        if (CartFragment.getCount() > 0){
            cartItemCount.setText("(" + CartFragment.getCount() + ")");
            footerCartCountValue.setText("(" + CartFragment.getCount() + ")");
            if (cartItemImage_1!=null)
                cartItemImage_1.setOnClickListener(showCart);

            if (cartItemImage_2!=null)
                cartItemImage_2.setOnClickListener(showCart);
        }
       else if (CouponCartFragment.getCount() > 0) {
            cartItemCount.setText("(" + CouponCartFragment.getCount() + ")");
            footerCartCountValue.setText("("+CouponCartFragment.getCount()+")");
            if (cartItemImage_2!=null)
                cartItemImage_2.setOnClickListener(showCart);
        }


            // When the project sets a cart button image, it replaces the button background before
            // the branches below may recolor it.
            if (Utils.isEnabled(R.string.cart_btn_img_set)) {
                if (cartButton!=null){
                    Drawable cartDrawable = getResources().getDrawable(R.drawable.cart_btn_image);
                    cartButton.setBackground(cartDrawable);
                }
            }


        // Enquiry deals always get the enquiry action, and the count and cart image are hidden.
        if (Utils.isCartOptionEnquiry(detailDataManager.deal)
                ) {
            TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
            if (cartHead != null) {
                cartHead.setText("ENQUIRE NOW");
            }
            cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
            cartButton.setText("Enquire Now");
            cartButton.setOnClickListener(toEnquiryRequest);
            cartInfo.setText("Click to Send Enquiry Request Now");
            TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
            if (cartItemCount != null) {
                cartItemCount.setVisibility(View.GONE);
            }
            ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
            if (cartItemImage != null) {
                cartItemImage.setVisibility(View.GONE);
            }
        } else if (Utils.isCartOptionRental(detailDataManager.deal)
                ) {
            TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
            if (cartHead != null) {
                cartHead.setText("RENTAL RESERVE");
            }
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Rental Reserve");
        // Outside the custom app rentals go through toRentalRequest; the custom app adds them
        // through toCart, which sends rental deals to the booking screen when the cart holds no
        // buy items.
        if (!ServerUtility.isCustomApp()) {
				cartButton.setOnClickListener(toRentalRequest);
				cartInfo.setText("Click to Request for Rentals");
				TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
				if (cartItemCount != null) {
					cartItemCount.setVisibility(View.GONE);
				}
				ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
				if (cartItemImage != null) {
					cartItemImage.setVisibility(View.GONE);
				}
			} else {
				cartButton.setOnClickListener(toCart);
				cartInfo.setText("Click to Initiate a Rental Request");

			}
		} else if (Utils.isCartOptionAppointment(detailDataManager.deal)
                && Utils.hasServiceRequestParameters(detailDataManager.deal)) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("REQUEST APPOINTMENT");
			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Appointment Request");
			cartButton.setOnClickListener(toAppointmentRequest);
			cartInfo.setText("Click to Schedule Appointment");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}

		} else if (Utils.isCartOptionBooking(detailDataManager.deal)
                && Utils.hasServiceRequestParameters(detailDataManager.deal)) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("BOOKING REQUEST");

			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Booking Request");
			cartButton.setOnClickListener(toBookingRequest);
			cartInfo.setText("Click to Initiate a Booking Request");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}

		} else if (Utils.isCartOptionReservation(detailDataManager.deal)
                && Utils.hasServiceRequestParameters(detailDataManager.deal)) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("RESERVATION REQUEST");

			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Reservation Request");
			cartButton.setOnClickListener(toReservationRequest);
			cartInfo.setText("Click to Initiate a Reservation Request");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}
        } else if (Utils.isCartOptionBuy(detailDataManager.deal)
                 && Utils.isDealHasFixedPrice(detailDataManager.deal)) {
            TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
            if (cartHead != null) {
                cartHead.setText("BUY NOW");

            }
            cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
            cartButton.setText("Buy Now");
            cartButton.setOnClickListener(toCart);
            cartInfo.setText("Click to Add to Cart");
            TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
            if (cartItemCount != null) {
                cartItemCount.setVisibility(View.GONE);
            }
            ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
            if (cartItemImage != null) {
                cartItemImage.setVisibility(View.GONE);
            }
            // A buy item already in the cart shows as added and cannot be tapped.
            if (CartFragment.hasItem(detailDataManager.getUuid())) {
                cartButton.setText("Added To "+CustomUtils.customCartName);
                cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                cartButton.setOnClickListener(null);
                cartInfo.setText("This item is added to "+CustomUtils.customAddedToCartName);
            }
        }
        else if ((!detailDataManager.isProductPriceHidden() && !(Utils.isCartOptionServiceRequest(detailDataManager.getDeal()))) || !(Utils.hasServiceRequestParameters(detailDataManager.deal))){
		  // A hidden price turns the action into an enquiry, except for a logged-in merchant.
		  if (detailDataManager.isProductPriceHidden() && !MerchantFragment.isIsLoggedIn()) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("ENQUIRE NOW");
			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Send Enquiry Request");
			cartButton.setOnClickListener(toEnquiryRequest);
			cartInfo.setText("Click to Send Enquiry Request Now");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}
		  }
		  else if (detailDataManager.isDefaultDeal() && Utils.isCartEnabled() && !detailDataManager.hasPriceRangeButNoVariations()
				|| (Utils.isCartEnabled() && detailDataManager.hasFlatDiscount()) ){
		    // The cart is offered for default deals with cart enabled whose price is not a range
		    // without variations, or for any deal with cart enabled and a flat discount. Within
		    // that, a required but missing booking hides the whole cart for non-merchants.
		    if (Utils.isEnabled(R.string.booking_id_must_for_cart) && !Utils.isCartEnabled(detailDataManager.getDealCategory()) && !MyBookingFragment.isStillValid() && !MerchantFragment.isIsLoggedIn()){
                cartBox.setVisibility(View.GONE);
                cartInfo.setVisibility(View.GONE);
                cartLayout.setVisibility(View.GONE);
                footerCartCountValue.setVisibility(View.GONE);
                cartItemImage_2.setVisibility(View.GONE);
            }else{
                cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
                ServerUtility.isCustomApp();
                // Already-added checks, first match wins: a plain product by uuid, a variation by
                // uuid and variation id, then a combination by uuid and key. Otherwise a fixed
                // price enables toCart, and anything else hides the cart.
                if (!detailDataManager.hasVariations() && getCombinationKey()==null && CartFragment.isAdded(detailDataManager.getDealUuid())) {
                    cartButton.setText(CustomUtils.customAddedToCartName);
                    cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This "+CustomUtils.customProduct+" is Added");
                }
                else if (detailDataManager.hasVariations() && detailDataManager.getVariationId()!=null && CartFragment.isAdded(detailDataManager.getDealUuid(), detailDataManager.getVariationId())) {
                        cartButton.setText(CustomUtils.customAddedToCartName);
                        cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                        cartButton.setOnClickListener(null);
                        cartInfo.setText("This "+CustomUtils.customProduct+" is Added");
                }
                else if ((getCombinationKey() != null) && CartFragment.isAdded(detailDataManager.getDealUuid(), getCombinationKey())) {
                    cartButton.setText(CustomUtils.customAddedToCartName);
                    cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This "+CustomUtils.customProduct+" is Added");
                } else if (Utils.isDealHasFixedPrice(detailDataManager.getDeal())) {
                    cartButton.setOnClickListener(toCart);
                    cartInfo.setText("Add this "+CustomUtils.customProduct+" to Cart");
                }
                else {
                    cartBox.setVisibility(View.GONE);
                    cartInfo.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.GONE);
                }
                cartItemImage_1.setOnClickListener(showCart);
                cartItemImage_2.setOnClickListener(showCart);

                // The product count is written first and the coupon count overwrites it when
                // coupons exist.
                cartItemCount.setText("(" + CartFragment.getCount() + ")");
                footerCartCountValue.setText("("+CartFragment.getCount()+")");
                if (CouponCartFragment.getCount() > 0) {
                    cartItemCount.setText("(" + CouponCartFragment.getCount() + ")");
                    footerCartCountValue.setText("(" + CouponCartFragment.getCount() + ")");
                }

                // Sold out overrides whatever state was chosen above and removes the listener.
                if (detailDataManager.isSoldOut()){
                    cartButton.setText("Sold Out");
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This "+CustomUtils.customProduct+" is Sold Out");
                    CartFragment.isAdded(detailDataManager.getDealUuid());
                }
            }

		  } else {
                // No cart action applies, so the cart section and footer counter are hidden.
                cartBox.setVisibility(View.GONE);
                cartInfo.setVisibility(View.GONE);
                cartLayout.setVisibility(View.GONE);
                footerCartCountValue.setVisibility(View.GONE);
                cartItemImage_2.setVisibility(View.GONE);
		  }
		}else {
			// Service request: reached for deals with parameters whose price is hidden or whose
			// cart option is service request.
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("SERVICE REQUEST");
			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Request Service Now");
			cartButton.setOnClickListener(toServiceRequest);
			cartInfo.setText("Click to Send Service Request Now");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * displayFilters finds its views in mainView, whatever layout is passed here.
	 */
	private void handleFilters(View rootLayout) {
        displayFilters(detailDataManager.getFilters());
	}

	/**
	 * Keeps the map and its display order for displayFilters and also sets the map as the
	 * manager's filters.
	 */
	public void setComboFilters(HashMap comboFilters,ArrayList<String> comboFiltersDisplayList) {
	   this.comboFilters= comboFilters;
	   this.comboFiltersDisplayList=comboFiltersDisplayList;
	   this.detailDataManager.setFilters(this.comboFilters);
	}
	/**
	 * Writes one "key: value" line per property into product_props_value. Keys are padded to 14
	 * characters, so "Color" gets 9 spaces and its colon lines up with longer keys; keys of 14 or
	 * more characters get no padding.
	 */
	public void displayFilters(HashMap filters) {
		if (comboFilters != null) {
			filters = comboFilters;
		}
		String propKey, combProp = "";
		Object propVal;
		LinearLayout propsLayout;
		String display = "";
		propsLayout = ((LinearLayout) mainView.findViewById(R.id.product_props));
		if (propsLayout == null)
			return;
		// With no filters the whole property section is hidden.
		if (filters == null) {
			propsLayout.setVisibility(View.GONE);
			return;
		}
		propsLayout.setVisibility(View.VISIBLE);
		Iterator it = filters.entrySet().iterator();
		boolean validProps = false;
		// Without combo filters the map's own order is used; with them, keys follow
		// comboFiltersDisplayList and each value is looked up by key.
		if (comboFilters == null) {
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				propKey = (String) entry.getKey();
				// pad keys so that the values line up
				final int LONGEST_KEY = 14;
				int len = propKey.length();
				for (int i = 0; i < LONGEST_KEY - len; i++) {
					propKey += " ";
				}
				propVal = entry.getValue();
				combProp = propKey + ": " + propVal;
				// A newline is added only between entries, so the text ends without a blank line.
				if (it.hasNext())
					combProp += "\n";
				display += combProp;
				validProps = true;
			}
		} else {
			int len;
			final int LONGEST_KEY = 14;
			for (String prop : comboFiltersDisplayList) {
				propKey = prop;
				len = propKey.length();
				for (int i = 0; i < LONGEST_KEY - len; i++) {
					propKey += " ";
				}
				propVal = filters.get(prop);
				combProp = propKey + ": " + propVal;
				if (it.hasNext())
					combProp += "\n";
				display += combProp;
				validProps = true;
			}
		}
		if (!validProps) {
			propsLayout.setVisibility(View.GONE);
			return;
		}
		TextView propText = (TextView) mainView
				.findViewById(R.id.product_props_value);
		if (propText == null) {
			propsLayout.setVisibility(View.GONE);
			return;
		}
		propText.setText(display);
	}
	/**
	 * Builds one radio button per enabled variation. It returns the first enabled variation, which
	 * is also checked and made current. It returns null when the section is hidden or every
	 * variation is disabled. Each call replaces the button group left by an earlier call.
	 */
	public ResourceVariations.ResourceVariation handleResourceVariations(
			View view) {
		ResourceVariations.ResourceVariation defVar = null;
		LinearLayout varLayout = ((LinearLayout) view
				.findViewById(R.id.product_variations));
		if (varLayout == null)
			return null;
		// Variations are shown only in the custom app and only when the deal has no combinations,
		// so the two selectors never appear together.
		if (detailDataManager == null || detailDataManager.deal == null
				|| !ServerUtility.isCustomApp()
				|| detailDataManager.getCombinations() != null) {
			varLayout.setVisibility(View.GONE);
			return null;
		}
		ArrayList<ResourceVariations.ResourceVariation> variations = detailDataManager
				.getVariations();
		if (variations == null) {
			varLayout.setVisibility(View.GONE);
			return null;
		}
		if (!detailDataManager.hasVariations()) {
			varLayout.setVisibility(View.GONE);
			return null;
		}
		varLayout.setVisibility(View.VISIBLE);
		LinearLayout layout2 = new LinearLayout(MainActivity.sActivity
				.getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(5, 5, 5, 5);
		layout2.setLayoutParams(params);
		layout2.setOrientation(LinearLayout.VERTICAL);
		int col = Color.parseColor("#f8f8f8");
		layout2.setBackgroundColor(col);
		// The group is tagged so a later call can find and drop the previous one before adding a
		// new group.
		View oldGroup = varLayout.findViewWithTag("resource_variation_group");
		if (oldGroup != null)
			varLayout.removeView(oldGroup);
		layout2.setTag("resource_variation_group");
		varLayout.addView(layout2);
		RadioGroup rvButtons = new RadioGroup(MainActivity.sActivity
				.getApplicationContext());
		layout2.addView(rvButtons);
		RadioButton rvButton;
		boolean defaultSelected = false;
		for (ResourceVariations.ResourceVariation rv : variations) {
			// A disabled value of 1 skips the variation; null counts as enabled.
			if (rv.getDisabled() != null && rv.getDisabled().intValue() == 1)
				continue;
			String varName = rv.getName();
			String price = detailDataManager.getProductPriceDisplayString();
			ResourcePrice discPrice = rv.getPrice();
			// The variation's own display string replaces the product price, with the HTML entity
			// in it swapped for the R.string.Rs text. Each label reads "name,  price".
			if (discPrice != null && discPrice.getDisplayString() != null
					&& Utils.isValidString(discPrice.getDisplayString())) {
				price = discPrice.getDisplayString().replace("&#8377;",
						MainCore.sActivity.getResources().getString(R.string.Rs));
			}
			String varNamePrice = varName + ",  " + price;
			rvButton = (RadioButton) View.inflate(MainCore.sActivity,
					R.layout.grid_radio_button, null);
			rvButtons.addView(rvButton);
			rvButton.setText(varNamePrice);
			rvButton.setTag(rv);
			rvButton.setTextSize(14.0f);
			rvButton.setOnClickListener(rvChange);
			// the first enabled variation is selected by default
			if (defaultSelected == false) {
				rvButton.setChecked(true);
				setCurrentVariation(rv);
				defaultSelected = true;
				defVar = rv;
			}
		}
		return defVar;
	}
	/**
	 * Shows the stock count only when inventory display is enabled and the count is positive; a
	 * null or zero count hides the section.
	 */
	private void handleResourceQty(View view) {
		if (view == null)
			return;
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.resource_qty_layout));
		if (layout == null)
			return;
		boolean showQty = Utils.isProductInventoryShowEnable();
		if (showQty == false || detailDataManager == null) {
			layout.setVisibility(View.GONE);
			return;
		}
		if (detailDataManager.getResourceInventoryCount() == null) {
			layout.setVisibility(View.GONE);
			return;
		}
		if (detailDataManager.getResourceInventoryCount().intValue() <= 0) {
			layout.setVisibility(View.GONE);
			return;
		}
		TextView txt = (TextView) view.findViewById(R.id.resource_qty);
		if (txt != null) {
			txt.setText("" + detailDataManager.getResourceInventoryCount());
		}
	}
	/**
	 * Shows the global discount policy, hidden when policies are off or any needed part is
	 * missing. A flat value 50 reads as the rupee form of 50 plus " OFF (name)"; any other type
	 * reads "50 %  OFF (name)". The name falls back to the policy type.
	 */
	private void handleGlobalDiscount(View view) {
		if (view == null)
			return;
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.global_discount_layout));
		if (layout == null)
			return;
		if (Utils.hasGlobalDiscountPoliciesEnabled() == false
				|| detailDataManager == null) {
			layout.setVisibility(View.GONE);
			return;
		}
		DiscountPolicyList.DiscountPolicy policy = detailDataManager
				.getGlobalDiscountPolicy();
		if (policy == null || policy.getDiscount() == null
				|| policy.getDiscount().getValue() == null
				|| !Utils.isValidString(policy.getDiscount().getValueType())) {
			layout.setVisibility(View.GONE);
			return;
		}
		TextView txt = (TextView) view.findViewById(R.id.global_discount_value);
		if (txt != null) {
			String str = "";
			ValueType dis = policy.getDiscount();
			String name = policy.getDisplayName();
			if (Utils.isValidString(name) == false)
				name = policy.getPolicyType();
			if (dis.getValueType().compareTo("flat") == 0) {
				str = Utils.prependRupee(dis.getValue()) + " OFF (" + name
						+ ")";
			} else {
				str = dis.getValue() + " %  OFF" + " (" + name + ")";
			}
			txt.setText(str);
		}
	}
	/**
	 * Shows "Product SKU: " with the SKU, or hides the line when there is none.
	 */
	private void handleProductSku(View view) {
		TextView txt = (TextView) view.findViewById(R.id.product_sku);
		if (txt == null)
			return;
		if (detailDataManager == null) {
			txt.setVisibility(View.GONE);
			return;
		}
		String sku = detailDataManager.getProductSku();
		if (sku == null) {
			txt.setVisibility(View.GONE);
			return;
		}
		txt.setVisibility(View.VISIBLE);
		String str = "Product SKU: ";
		txt.setText(Utils.buildSubtitleDescriptionString(str, sku));
	}
	/**
	 * Prefills the merchant edit form, shown only when sales editing is allowed and a merchant is
	 * logged in. handleDefaultDealView calls it once, and rvChange again after each variation
	 * change.
	 */
	public void handleProductEdit(View view) {
		if (view == null)
			return;
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.product_edit_layout));
		if (layout == null)
			return;
		if (Utils.allowSalesEditProductsInApp() == false
				|| MerchantFragment.isIsLoggedIn() == false) {
			layout.setVisibility(View.GONE);
			return;
		}
		// Hidden or ranged prices cannot be edited, so their price inputs are hidden and the rest
		// of the form is left as it is.
		if (detailDataManager.isProductPriceHidden()
				|| detailDataManager.hasPriceRangeButNoVariations()) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_base_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_sale_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_price_plus_tax_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		if (Utils.showPricesIncludingTaxes()) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_base_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_sale_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			// Tax-inclusive mode prefills taxes plus price: taxes 18 and price 100 show "118.0".
			EditText et = (EditText) view
					.findViewById(R.id.product_edit_price_plus_tax);
			if (et != null) {
				float price1 = detailDataManager.getTaxes().floatValue();
				float price2 = detailDataManager.getPrice().floatValue();
				Float price = Float.valueOf(price1 + price2);
				et.setText("" + price);
			}
		} else {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_price_plus_tax_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			EditText et = (EditText) view
					.findViewById(R.id.product_edit_base_price);
			if (et != null) {
				Float price = detailDataManager.getProductBasePrice();
				if (price == null) {
					et.setText("");
				} else {
					et.setText("" + price);
				}
			}
			et = (EditText) view.findViewById(R.id.product_edit_sale_price);
			if (et != null) {
				Float price = detailDataManager.getProductSalePrice();
				if (price == null) {
					et.setText("");
				} else {
					et.setText("" + price);
				}
			}
		}
		RadioGroup status = (RadioGroup) view
				.findViewById(R.id.product_edit_status);
		if (status != null) {
			// Status buttons reflect the deal with inactive first, then sold out, else active.
			if (detailDataManager.isActive() == false) {
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.product_edit_status_inactive);
				rb.setChecked(true);
			} else {
				if (detailDataManager.isSoldOut()) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.product_edit_status_so);
					rb.setChecked(true);
				} else {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.product_edit_status_active);
					rb.setChecked(true);
				}
			}
		}
		if (Utils.isProductInventoryEnable() == false) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_inventory_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
		} else {
			EditText et = (EditText) view
					.findViewById(R.id.product_edit_inventory);
			if (et != null && detailDataManager.getResourceInventoryCount() != null) {
				et.setText("" + detailDataManager.getResourceInventoryCount());
			}
		}
		if (detailDataManager.hasVariations() == false
				|| detailDataManager.variationId == null) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_variation_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) view
					.findViewById(R.id.product_edit_variation);
			if (text != null)
				text.setText(detailDataManager.variationId);
		}
		RadioGroup rg = (RadioGroup) view
				.findViewById(R.id.product_edit_make_deal_option_val);
		// Default deals start with make-deal set to No and the discount input hidden; custom deals
		// start with Yes and the input shown. toChangeDeal keeps the input in step afterwards.
		if (isDefaultDeal() == true) {
			if (rg != null) {
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.product_edit_make_deal_option_no);
				if (rb != null)
					rg.check(R.id.product_edit_make_deal_option_no);
			}
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_make_deal_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
		} else {
			if (rg != null) {
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.product_edit_make_deal_option_yes);
				if (rb != null)
					rg.check(R.id.product_edit_make_deal_option_yes);
			}
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_make_deal_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.VISIBLE);
		}
		if (rg != null) {
			rg.setOnCheckedChangeListener(toChangeDeal);
		}
		// The make-deal option row itself is always hidden, so only the preset choice above
		// applies.
		LinearLayout subLayout = (LinearLayout) view
				.findViewById(R.id.product_edit_make_deal_option_layout);
		if (subLayout != null)
			subLayout.setVisibility(View.GONE);
		TextView loginButton = (TextView) view
				.findViewById(R.id.product_edit_submit);
		if (loginButton != null) {
			loginButton.setOnClickListener(toEditProduct);
		}
	}
	/**
	 * Hides the edit progress bar and reports the update; a null result means a server failure.
	 */
	public void handleProductUpdate(String result) {
		ProgressBar progress = (ProgressBar) mainView
				.findViewById(R.id.product_edit_progress_bar);
		if (progress != null)
			progress.setVisibility(View.GONE);
		if (result == null) {
			Utils.showErrorToast("Server Error, Could not Update Product", true);
			return;
		}
		Utils.showErrorToast("Successfully Updated Product", true);
	}
	/**
	 * Lays out the parts that differ between default deals and offers. Variations run first so the
	 * manager has a current variation before handleCart decides the cart state.
	 */
	private void handleDefaultDealView(View view) {
		if (detailDataManager.isDefaultDeal()) {
			ResourceVariations.ResourceVariation rv = handleResourceVariations(view);
			if (rv != null) {
				if (rv != null) {
					detailDataManager.useResourceVariation(rv);
					detailDataManager.setVariationId(rv.getVariationId());
				}
			}
		}
		handleCart(view);
		handleGrouper(view);
		handleProductSku(view);
		handleProductEdit(view);
		handleGlobalDiscount(view);
		handleResourceQty(view);
		// Default deals hide the offer-only parts: conditions, redeem controls, dates, how-to text
		// and the online link. Their titles are also relabelled with the product word.
		if (detailDataManager.isDefaultDeal()) {
			dealConditions.setVisibility(View.GONE);
			usedButton.setVisibility(View.GONE);
			usedCountText.setVisibility(View.GONE);
			TextView start = (TextView) view
					.findViewById(R.id.start_deal_detail);
			start.setVisibility(View.GONE);
			TextView end = (TextView) view.findViewById(R.id.expiry_deal_detail);
			end.setVisibility(View.GONE);
			TextView merchantUse = (TextView) view
					.findViewById(R.id.merchant_use_only);
			merchantUse.setVisibility(View.GONE);
			TextView howToGetDeal = (TextView) view
					.findViewById(R.id.how_to_get_deal);
			howToGetDeal.setVisibility(View.GONE);
			TextView onlineLink = (TextView) view
					.findViewById(R.id.online_provider_link);
			if (onlineLink != null)
				onlineLink.setVisibility(View.GONE);
			TextView usedDescription = (TextView) view
					.findViewById(R.id.used_button_description);
			usedDescription.setVisibility(View.GONE);
			TextView ttitle = (TextView) view
					.findViewById(R.id.title_related_deals_deal_detail);
			// The word is PRODUCT, SERVICE when the business mode is service, or the custom
			// product name in upper case when it differs from "product". With "Course" the titles
			// become "COURSE DETAILS" and "RATE THIS COURSE".
			String defProduct = "PRODUCT";
			String bizMode = getResources().getString(R.string.business_mode);
			if (bizMode != null) {
				if (bizMode.compareTo("service") == 0) {
					defProduct = "SERVICE";
				}
			}
			if (CustomUtils.customProduct.compareToIgnoreCase("product") != 0) {
				defProduct = CustomUtils.customProduct.toUpperCase();
			}
			ttitle.setText("RELATED "
					+ Utils.getPluralString(defProduct).toUpperCase());
			TextView detail = (TextView) view
					.findViewById(R.id.deal_details_string);
			detail.setText(defProduct + " DETAILS");
			TextView rate = (TextView) view.findViewById(R.id.rating_string);
			rate.setText("RATE THIS " + defProduct);
			TextView stores = (TextView) view
					.findViewById(R.id.stores_title_text_deal_detail);
			if (stores != null) {
				if (!Utils.isOnlineProject()) {
					stores.setVisibility(View.VISIBLE);
					// The layout text's PRODUCT and STORE words are replaced with the chosen
					// product and store words.
					String text = stores.getText().toString();
					if (text != null) {
						String modifiedText = text.replace("PRODUCT",
								defProduct);
						modifiedText = modifiedText.replace("STORE",
								CustomUtils.customStore.toUpperCase());
						stores.setText(modifiedText);
					}
				} else {
					stores.setVisibility(View.GONE);
				}
			}
			// The tour icon appears only when tours are enabled and the manager has a tour image,
			// which becomes its tag.
			if (CustomUtils.isVirtualTourEnabled()) {
				ImageView vtour = (ImageView) view.findViewById(R.id.vtour);
				if (detailDataManager.getVrImageUri() != null) {
					vtour.setTag(detailDataManager.getVrImageUri());
					vtour.setOnClickListener(mOnVirtualTour);
					vtour.setVisibility(View.VISIBLE);
				} else {
					vtour.setVisibility(View.GONE);
				}
			}
		} else {
			// Offers outside the custom app have no product store list, so its title and list are
			// hidden.
			usedCountText.setVisibility(View.VISIBLE);
			if (!ServerUtility.isCustomApp()) {
				TextView stores = (TextView) view
						.findViewById(R.id.stores_title_text_deal_detail);
				stores.setVisibility(View.GONE);
				ListView list = (ListView) view
						.findViewById(R.id.product_stores_listview);
				list.setVisibility(View.GONE);
			}
		}
		if (ServerUtility.isCustomApp()) {
		}
		handleRentals(view);
		favButton = (TextView) view.findViewById(R.id.favorite_button);
		favButton.setVisibility(View.GONE);
		// Offers also get the product word in the stores title, but only PRODUCT is replaced
		// there.
		if (detailDataManager.isDefaultDeal() == false) {
			String defProduct = "PRODUCT";
			String bizMode = getResources().getString(R.string.business_mode);
			if (bizMode != null) {
				if (bizMode.compareTo("service") == 0) {
					defProduct = "SERVICE";
				}
			}
			if (CustomUtils.customProduct.compareToIgnoreCase("product") != 0) {
				defProduct = CustomUtils.customProduct.toUpperCase();
			}
			TextView stores = (TextView) view
					.findViewById(R.id.stores_title_text_deal_detail);
			if (stores != null) {
				if (Utils.isOnlineProject()) {
					stores.setVisibility(View.GONE);
				} else {
					String text = stores.getText().toString();
					if (text != null) {
						String modifiedText = text.replace("PRODUCT",
								defProduct);
						stores.setText(modifiedText);
					}
				}
			}
		}
		if (ServerUtility.isCustomApp()) {
		} else {
			TextView howToGetDeal = (TextView) view
					.findViewById(R.id.how_to_get_deal);
			if (howToGetDeal != null)
				howToGetDeal.setVisibility(View.VISIBLE);
			TextView dealConditions = (TextView) view
					.findViewById(R.id.deal_conditions);
			if (dealConditions != null)
				dealConditions.setVisibility(View.VISIBLE);
		}
		// Deals without redeem options lose the merchant-use text, the used-button description and
		// both redeem layouts.
		if (detailDataManager.redeemOptionsEnabled() == false) {
			TextView merchantUse = (TextView) view
					.findViewById(R.id.merchant_use_only);
			if (merchantUse != null)
				merchantUse.setVisibility(View.GONE);
			TextView usedDescription = (TextView) view
					.findViewById(R.id.used_button_description);
			if (usedDescription != null)
				usedDescription.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.redeem_layout);
			if (usedDescription != null)
				layout.setVisibility(View.GONE);
			layout = (LinearLayout) view.findViewById(R.id.redeem_cond_layout);
			if (usedDescription != null)
				layout.setVisibility(View.GONE);
		}
	}
    /**
     * Custom apps that still lack a provider tell the user the nearest store is being looked for.
     */
    public void showProviderToast() {
		if (ServerUtility.isCustomApp() && !Utils.isOnlineProject()) {
			if (providerDataManager == null || providerDataManager.provider == null) {
				String prompt = "Please wait, Finding Nearest "
						+ CustomUtils.customStore + " Location";
				Utils.showToast(prompt, true, true);
			}
		}
	}
    public void hideProviderToast() {
		if (ServerUtility.isCustomApp() == false)
			return;
		Provider prov = null;
		if (providerDataManager != null) {
			prov = providerDataManager.provider;
		}
	}
	/**
	 * A tag of 0 means redeemable: each tap records a use. When no uses remain the button turns
	 * solid, gets tag 1 and loses its listener; otherwise it reads "REDEEM AGAIN (Used: n)". The
	 * pending-use text is refreshed either way.
	 */
	public void redeem(View view) {
		if ((Integer) view.getTag() == 0) {
			detailDataManager.used();
			if (detailDataManager.getPendingUseCount() <= 0) {
				usedButton.setText(R.string.used);
				usedButton.setOnClickListener(null);
				usedButton.setTextColor(ContextCompat.getColor(DealDetailsFragment.this
						.getActivity(), android.R.color.white));
				usedButton.setBackgroundResource(R.drawable.solid_background);
				view.setTag(1);
			} else {
				int usedCount = detailDataManager.getUsedCount();
				String text = "REDEEM AGAIN (Used: " + usedCount + ")";
				usedButton.setText(text);
			}
			usedCountText.setText(detailDataManager.getPendingUseCountString());
		} else
			usedButton.setOnClickListener(null);
	}
	/**
	 * Hides the auth layout and redeems straight away.
	 */
	public void showAuthLayout(View v) {
		LinearLayout layout = (LinearLayout) mainView
				.findViewById(R.id.auth_layout);
		layout.setVisibility(View.GONE);
		redeem(v);
	}


    /**
     * An enabled extra offer shows its value with " (See Terms)" appended; an empty value or terms
     * hides its own view. When disabled, only the terms line can still show.
     */
    private void handleExtraOffer(View mainView) {
        if (detailDataManager.isExtraOfferEnabled()) {
            LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.extra_offer);
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }

            TextView textView = (TextView) mainView.findViewById(R.id.extra_offer_value);
            if (textView != null) {
                String extraOfferValue = detailDataManager.getExtraOffer();
                if (Utils.isValidString(extraOfferValue)) {
                    extraOfferValue += " (See Terms)" ;
                    textView.setText(extraOfferValue);
                } else {
                    textView.setVisibility(View.GONE);
                }

            }
            textView = (TextView) mainView.findViewById(R.id.extra_offer_terms);
            if (textView != null) {
                String extraOfferTerms = detailDataManager.getExtraOfferTerms();
                if (Utils.isValidString(extraOfferTerms)) {
                    textView.setText(extraOfferTerms);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.extra_offer);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            TextView textView = (TextView) mainView.findViewById(R.id.extra_offer_terms);
            if (textView != null) {
                String extraOfferTerms = detailDataManager.getExtraOfferTerms();
                if (Utils.isValidString(extraOfferTerms)) {
                    textView.setText(extraOfferTerms);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Online-only deals hide every physical-store section and redeem control and use the online
     * conditions text. Outside the custom app they also offer the online link.
     */
    private void handleOnlineOnly(View mainView) {
        if (detailDataManager.isOnlineOnly()) {
            LinearLayout storeTitleLayout = (LinearLayout) mainView.findViewById(R.id.store_title_root_deal_detail);
            if (storeTitleLayout != null) {
                if (!ServerUtility.isCustomApp()) {
                    TextView storeTitle = (TextView) mainView.findViewById(R.id.store_title_deal_detail);
                    if (storeTitle != null) {
                        storeTitle.setText("VIEW BUSINESS PAGE / OFFERS");
                    }
                }
            }

            LinearLayout special = (LinearLayout) mainView.findViewById(R.id.address_info_detail);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            special = (LinearLayout) mainView.findViewById(R.id.address_deal_info_detail);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            TextView areaView = (TextView) mainView.findViewById(R.id.area_deal_detail);
            if (areaView != null) {
                areaView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) mainView.findViewById(R.id.directions_deal_detail);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            textView = (TextView) mainView.findViewById(R.id.confirm_deal_detail);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            textView = (TextView) mainView.findViewById(R.id.timings_deal_detail);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }


            special = (LinearLayout) mainView.findViewById(R.id.redeem_layout);
            if (special != null) {
                special.setVisibility(View.GONE);
            }
            textView = (TextView) mainView.findViewById(R.id.merchant_use_only);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            textView = (TextView) mainView.findViewById(R.id.used_button_description);
            if(textView != null) {
                textView.setVisibility(View.GONE);
            }

            special = (LinearLayout) mainView.findViewById(R.id.auth_layout);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            special = (LinearLayout) mainView.findViewById(R.id.redeem_cond_layout);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            textView = (TextView) mainView.findViewById(R.id.deal_conditions);
            if (textView != null) {
                textView.setText(getResources().getString(R.string.deal_online_conditions));
            }
            textView = (TextView) mainView.findViewById(R.id.online_provider_link);
            if (textView != null) {
                if(ServerUtility.isCustomApp()) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTag(detailDataManager.getOnlineDealLink());
                    textView.setOnClickListener(onOnlineLink);
                }
            }

        } else {
            // Mixed deals rebuild the conditions text, line by line: online exclusive terms, mixed
            // conditions, the existing conditions text, usage choice, availability, coupon terms.
            // Missing parts are skipped.
            if (detailDataManager.isMixed()) {
                TextView textView = (TextView) mainView.findViewById(R.id.deal_conditions);
                if (textView != null) {
                    String onlineTerms = detailDataManager.getDealExclusiveTerms(getResources().getString(R.string.deal_default_exlusive_terms));
                    String usageChoice = detailDataManager.getDealUsageChoiceString();
                    String promoTerms = detailDataManager.getCouponConditions();

                    String phyTerms = getResources().getString(R.string.deal_mixed_conditions);
                    String devFTerms = dealConditions.getText().toString();
                    devFTerms = phyTerms + "\n" + devFTerms;
                    if (onlineTerms != null) {
                        devFTerms = onlineTerms + "\n" + devFTerms;
                    }
                    if (Utils.isValidString(usageChoice)) {
                        devFTerms += "\n" + usageChoice;
                    }
                    String dealAvailability = detailDataManager.getDealAvailability();
                    if (dealAvailability != null) {
                        devFTerms += "\n" + dealAvailability;
                    }
                    if (Utils.isValidString(promoTerms)) {
                        devFTerms +=  "\n" + promoTerms;
                    }
                    textView.setText(devFTerms);
                }
                textView = (TextView) mainView.findViewById(R.id.online_provider_link);
                if (textView != null) {
                    if(ServerUtility.isCustomApp()) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setTag(detailDataManager.getOnlineDealLink());
                        textView.setOnClickListener(onOnlineLink);
                    }
                }
            }
        }
    }

    /**
     * Hides every part of the interest section.
     */
    private void hideInterested (View mainView) {
        TextView textView = (TextView) mainView.findViewById(R.id.interest_yes);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) mainView.findViewById(R.id.phone_help_info);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) mainView.findViewById(R.id.deal_customer_phone_submit);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) mainView.findViewById(R.id.are_you_interested);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }

        EditText editText = (EditText) mainView.findViewById(R.id.deal_customer_phone_value);
        if(editText != null) {
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the interest section for customers; it is hidden for ended, inactive or sold-out
     * deals and for logged-in merchants, who also lose the call button.
     */
    private void handleInterest(View mainView) {

        if (mainView == null) {
            return;
        }

        String endTime = detailDataManager.getDealEndTime();
        if (Utils.isValidString(endTime)) {
            // The state check runs only when an end time exists; without one, inactive or sold-out
            // deals keep the section.
            if (Utils.isExpired(endTime) || !detailDataManager.isActive() || detailDataManager.isSoldOut()) {
                hideInterested(mainView);
                return;
            }
        }
        // If Merchant is Logged in
        if (MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                hideInterested(mainView);
                TextView textView = (TextView) mainView.findViewById(R.id.call_now_button);
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                return;
            }
        }

        // Default deals in the custom app replace OFFER in the prompt with the product word.
        TextView textView = (TextView) mainView.findViewById(R.id.are_you_interested);
        if (textView != null) {
            if (detailDataManager.isDefaultDeal() && ServerUtility.isCustomApp()) {
                String buisnessMode = getResources().getString(R.string.business_mode);
                String productMode = "PRODUCT";
                if (buisnessMode != null) {
                    if (buisnessMode.compareTo("service") == 0) {
                        productMode = "SERVICE";
                    }
                }
                if (CustomUtils.customProduct.compareToIgnoreCase("product") != 0) {
                    productMode = CustomUtils.customProduct.toUpperCase();
                }
                String text = (String) textView.getText();
                if (text != null) {
                    text = text.replace("OFFER", productMode);
                    textView.setText(text);
                }
            }
        }

        textView = (TextView) mainView.findViewById(R.id.call_now_button);
        if (textView != null) {
            // A custom store name replaces STORE in the call button text.
            if (ServerUtility.isCustomApp()) {
                if (CustomUtils.customStore.compareToIgnoreCase("store") != 0) {
                    String businessMode = CustomUtils.customStore.toUpperCase();
                    String text = (String) textView.getText();
                    if (text != null) {
                        text = text.replace("STORE", businessMode);
                        textView.setText(text);
                    }
                }
            }
        }

        textView = (TextView) mainView.findViewById(R.id.interest_yes);
        // An existing interest shows the thanks text instead of the phone entry.
        if (detailDataManager.isInterestedDeal()) {
            textView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
            linearLayout.setVisibility(View.GONE);

            textView = (TextView) mainView.findViewById(R.id.phone_help_info);
            textView.setVisibility(View.GONE);
        } else {
            LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
            linearLayout.setVisibility(View.VISIBLE);
            textView = (TextView) mainView.findViewById(R.id.phone_help_info);
            textView.setVisibility(View.VISIBLE);
            if(ServerUtility.isCustomApp()) {
                textView.setText("We will contact you as soon as possible");
            }
            // A known number, from the customer record or else localPhone, becomes a hint of six X
            // characters followed by everything after its sixth character; a 10-digit number shows
            // its last four digits. maskedPhone keeps the full number for onPhoneSubmit.
            EditText editText = (EditText) mainView.findViewById(R.id.deal_customer_phone_value);
            String phoneValue = ObjectTransporter.getObjectTransporter().globalApp.getCustomerPhone();
            if (phoneValue != null)
            {
                editText.setText("");
                maskedPhone = phoneValue;
                editText.setHint("XXXXXX" + phoneValue.substring(6));
            } else {
                if (localPhone != null) {
                    editText.setText("");
                    maskedPhone = localPhone;
                    editText.setHint("XXXXXX" + localPhone.substring(6));
                    phoneValue = localPhone;
                }
            }

            TextView phoneSubmit = (TextView) mainView.findViewById(R.id.deal_customer_phone_submit);
            phoneSubmit.setOnClickListener(onPhoneSubmit);
            // With a known number the field is hidden and the submit button centered, so a tap
            // submits the masked number.
            if (phoneValue != null) {
                editText.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                phoneSubmit.setLayoutParams(params);
            }
        }
    }

    /**
     * Sizes the image pager. Full-image mode uses two thirds of the display height plus 110: a
     * 1920-pixel-tall display gives 1390. Otherwise the height is 9/16 of the width: 1080 wide
     * gives 607, truncated from 607.5. The params object is changed in place; the caller applies
     * it.
     */
    public void setHeight() {
        full_image_footer_price = (TextView) mainView.findViewById(R.id.full_image_footer_price);
        TextView footerDetails = (TextView) mainView.findViewById(R.id.ful_image_footer_details);
        if (footerDetails != null) {
            footerDetails.setOnClickListener(toToggle);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (CustomUtils.isShowFullImage()) {
            int height = display.getHeight();
            full_image_footer_price.setVisibility(View.VISIBLE);
            params.height = (height * 2 / 3) + 110;
            heightMode = true;


            TextView fullScreenIndicator = (TextView) mainView.findViewById(R.id.full_image_fs);
            if (fullScreenIndicator != null) {
                fullScreenIndicator.setVisibility(View.GONE);
            }
        } else {
            footerDetails = (TextView) mainView.findViewById(R.id.ful_image_footer_details);
            if (footerDetails != null) {
                footerDetails.setVisibility(View.GONE);
            }

            full_image_footer_price.setVisibility(View.VISIBLE);
            params.height = (int) ( size.x * 9.f / 16.f );
            heightMode = false;
        }
    }


    /**
     * Same two sizes as setHeight, chosen by isFull, then the pager redraws.
     */
    public void toggleHeight(boolean isFull) {
        full_image_footer_price = (TextView) mainView.findViewById(R.id.full_image_footer_price);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (isFull) {
            int height = display.getHeight();
            full_image_footer_price.setVisibility(View.VISIBLE);
            params.height = (height * 2 / 3) + 110;
            heightMode = true;
        }
        else {
            full_image_footer_price.setVisibility(View.VISIBLE);
            params.height = (int) ( size.x * 9.f / 16.f );
            heightMode = false;
        }

        pager.refreshDrawableState();
    }


    /**
     * For rental deals shows reservation and advance fees, daily rent and buy-out price; other
     * deals hide all rental and buy-out views.
     */
    public void handleRentals(View mainView) {
        if ( mainView == null || detailDataManager == null) {
            return ;
        }
        if (Utils.isCartOptionRental(detailDataManager.deal)) {
            TextView reservationView = (TextView) mainView.findViewById(R.id.reservation_deal_detail);
            if (reservationView != null) {

                Float retValue = 0f;
                ValueType reservationTypedFee = Utils.getReservationFee(detailDataManager.deal);
                // A fee needs a non-null value of at least 0; Utils.valueTypeFlat turns it into an
                // amount against the rent price.
                if ((reservationTypedFee == null) || (reservationTypedFee.getValue() == null) || (reservationTypedFee.getValue() < 0)) {
                    reservationView.setVisibility(View.GONE);
                } else {
                    retValue = Utils.valueTypeFlat(reservationTypedFee, detailDataManager.getPrice());
                    String rentalReservationRupees =  "<b>Reservation Fee:</b> " + Utils.prependRupee(retValue);
                    reservationView.setText(Html.fromHtml(rentalReservationRupees));
                    reservationView.setVisibility(View.VISIBLE);
                }
            }

            TextView advanceView = (TextView) mainView.findViewById(R.id.advance_deal_detail);
            if (advanceView != null) {

                Float retValue = 0f;
                ValueType advanceTypedFee = Utils.getAdvanceFee(detailDataManager.deal);
                if ((advanceTypedFee == null) || (advanceTypedFee.getValue() == null) || (advanceTypedFee.getValue() < 0)) {
                    advanceView.setVisibility(View.GONE);
                } else {
                    retValue = Utils.valueTypeFlat(advanceTypedFee,detailDataManager.getPrice());
                    String rentalAdvanceRupees =  "<b>Advance Fee:</b> " + Utils.prependRupee(retValue);
                    advanceView.setText(Html.fromHtml(rentalAdvanceRupees));
                    advanceView.setVisibility(View.VISIBLE);
                }
            }


            TextView rentPrice = (TextView) mainView.findViewById(R.id.rental_price);
            if (rentPrice != null) {
                Float price = detailDataManager.getPrice();
                // Zero or negative rent hides the rent line.
                if (price > 0) {
                    String rentalRupees =  "<b>Rent Per Day:</b> " + Utils.prependRupee(price);
                    rentPrice.setText(Html.fromHtml(rentalRupees));
                    rentPrice.setVisibility(View.VISIBLE);
                } else {
                    rentPrice.setVisibility(View.GONE);
                }
            }

            TextView buyPrice = (TextView) mainView.findViewById(R.id.buy_price);
            if (buyPrice != null) {
                Float price = Utils.getBuyPrice(detailDataManager.deal);
                if (price > 0) {
                    String rentalRupees =  "<b>Buy Out Price:</b> " + Utils.prependRupee(price);
                    buyPrice.setText(Html.fromHtml(rentalRupees));
                    buyPrice.setVisibility(View.VISIBLE);
                } else {
                    buyPrice.setVisibility(View.GONE);
                }
                // The buy-out box is decided only when the buy price view exists.
                handleBuyOutCart(mainView);
            }
        } else {
            LinearLayout view = (LinearLayout) mainView.findViewById(R.id.rental_layout);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            LinearLayout viewBox = (LinearLayout) mainView.findViewById(R.id.rental_buy_box);
            if (viewBox != null) {
                viewBox.setVisibility(View.GONE);
            }

            TextView viewbuyInfo = (TextView)mainView.findViewById(R.id.rental_buy_info);
            if (viewbuyInfo != null) {
                viewbuyInfo.setVisibility(View.GONE);
            }

            LinearLayout layBuyName = (LinearLayout)mainView.findViewById(R.id.rental_buy_layout);
            if (layBuyName != null) {
                layBuyName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the buy-out box and wires toRentalBuy when the buy price is positive, otherwise hides
     * it.
     */
    public void handleBuyOutCart(View mainView) {
        if (mainView == null) {
            return;
        }
        if (Utils.getBuyPrice(detailDataManager.deal) <= 0.0f) {
            LinearLayout viewBox = (LinearLayout) mainView.findViewById(R.id.rental_buy_box);
            if (viewBox != null) {
                viewBox.setVisibility(View.GONE);
            }

            TextView viewbuyInfo = (TextView)mainView.findViewById(R.id.rental_buy_info);
            if (viewbuyInfo != null) {
                viewbuyInfo.setVisibility(View.GONE);
            }

            LinearLayout layBuyName = (LinearLayout)mainView.findViewById(R.id.rental_buy_layout);
            if (layBuyName != null) {
                layBuyName.setVisibility(View.GONE);
            }
        } else {
            LinearLayout viewBox = (LinearLayout) mainView.findViewById(R.id.rental_buy_box);
            if (viewBox != null) {
                viewBox.setVisibility(View.VISIBLE);
            }

            TextView viewbuyInfo = (TextView)mainView.findViewById(R.id.rental_buy_info);
            if (viewbuyInfo != null) {
                viewbuyInfo.setVisibility(View.VISIBLE);
            }

            LinearLayout layBuyName = (LinearLayout)mainView.findViewById(R.id.rental_buy_layout);
            if (layBuyName != null) {
                layBuyName.setVisibility(View.VISIBLE);
            }
            TextView buyButton = (TextView) mainView.findViewById(R.id.rental_buy_button);
            if (buyButton != null) {
                buyButton.setOnClickListener(toRentalBuy);
                if (Utils.isEnabled(R.string.cart_btn_img_set)) {
                    buyButton.setBackground(getResources().getDrawable(R.drawable.cart_btn_image));
                }
            }
        }
    }

	/**
	 * Fills the screen in a fixed order: views, the default-deal layout, special options, filters,
	 * combinations and interest, then the pager, status, conditions, redeem, save and like
	 * buttons, the offer line, descriptions, provider parts, map, chat, ratings, related deals,
	 * stores and any preset combination.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mainView = view;

		Resources resources = getResources();

		// These three must be bound before handleDefaultDealView, which hides them for default
		// deals.
		dealConditions = (TextView) view.findViewById(R.id.deal_conditions);
		usedButton = (TextView) view.findViewById(R.id.used_button);
		usedCountText = (TextView) view.findViewById(R.id.used_count);

		saveButton = (TextView) view.findViewById(R.id.save_button);

		likeButton = (TextView) view.findViewById(R.id.like_button);
		likeCount = (TextView) view.findViewById(R.id.like_count);

		offer = (TextView) view.findViewById(R.id.offer_deal_detail);
		full_image_footer_price = (TextView) view
				.findViewById(R.id.full_image_footer_price);
		confirm = (TextView) view.findViewById(R.id.confirm_deal_detail);
		summary = (TextView) view.findViewById(R.id.summary_deal_detail);
		description = (TextView) view
				.findViewById(R.id.description_deal_detail);

		address = (TextView) view.findViewById(R.id.address_deal_detail);

		phone = (TextView) view.findViewById(R.id.phone_deal_detail);
		phone1 = (TextView) view.findViewById(R.id.phone_deal_detail_1);
		phone2 = (TextView) view.findViewById(R.id.phone_deal_detail_2);

		shareButton = (TextView) view.findViewById(R.id.share_button);
		iconShare = (TextView) view
				.findViewById(R.id.footer_deal_filter_share);
		iconPhone = (TextView) view
				.findViewById(R.id.footer_deal_filter_phone);
		iconMap = (TextView) view.findViewById(R.id.footer_deal_filter_map);

		initAppShareButtons(view);

		handleDefaultDealView(view);

		handleSpecialOptions(view);

		handleFilters(view);

		handleCombinations();

		MainActivity.sActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		handleInterest(view);

		// Stores are listened for in the custom app unless the project turns product stores off.
		if (!Utils.isEnabled(R.string.no_product_stores)) {
			if (ServerUtility.isCustomApp()) {
				ObjectDatabase objectDatabase = ObjectTransporter
						.getObjectTransporter().objectDatabase;
				objectDatabase.registerDataListener(mProductStoresListener);
			}
		}

		pager = (ViewPager) view.findViewById(R.id.viewpager_deal_detail);

		ArrayList<String> imageList = detailDataManager.getImageList();
		if (Utils.isValidStringList(imageList)) {
			// The params object is read before setHeight changes its height, then applied.
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager
					.getLayoutParams();

			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			setHeight();

			pager.setLayoutParams(params);

			DetailsUtility.ImagePagerAdapter adapter = new DetailsUtility.ImagePagerAdapter(
					detailDataManager, imageList);

			pager.setAdapter(adapter);

			pagerSize = imageList.size();
			pagerPosition = 0;

			// The runnable is only built here; onResume posts it, so the slideshow starts when the
			// screen resumes.
			pagerHandler = new Handler();
			pagerRunnable = new Runnable() {

				@Override
				public void run() {

					// Positions advance 1, 2, ... up to pagerSize - 1 and then wrap to 0. With 3
					// images the sequence is 1, 2, 0, 1. Each run posts itself again after
					// slideDuration ms, so once started it keeps repeating until its callbacks are
					// removed.
					if (pagerPosition >= pagerSize - 1)
						pagerPosition = 0;
					else
						pagerPosition++;

					pager.setCurrentItem(pagerPosition, true);
					pagerHandler.postDelayed(pagerRunnable, slideDuration);

				}
			};

		} else
			pager.setVisibility(View.GONE);

		String expiry = detailDataManager.getDealEndTime();
		if (Utils.isValidString(expiry)) {

			TextView expired = (TextView) view
					.findViewById(R.id.expired_deal_detail);
			// Expiry shows when the end time has passed or the deal is inactive.
			if (!Utils.isExpired(expiry) && detailDataManager.isActive())
				expired.setVisibility(View.GONE);
			else {
				expired.setVisibility(View.VISIBLE);
				expired.setText(R.string.expired);

			}
		}

		// Sold out overrides the expiry text.
		if (detailDataManager.isSoldOut()) {
			TextView expired = (TextView) view
					.findViewById(R.id.expired_deal_detail);
			if (expired != null) {
				expired.setVisibility(View.VISIBLE);
				expired.setText("SOLD OUT");

			}
		}

		// Offers build their conditions text: exclusive terms first, then the layout's own text,
		// the usage choice when redeem options exist, availability and coupon terms.
		if (!detailDataManager.isDefaultDeal()) {
			String exclusive = detailDataManager
					.getDealExclusiveTerms(resources
							.getString(R.string.deal_default_exlusive_terms));
			String usage = detailDataManager.getDealUsageChoiceString();

			dealConditions = (TextView) view.findViewById(R.id.deal_conditions);
			String htm = dealConditions.getText().toString();
			if (exclusive != null)
				htm = exclusive + "\n" + htm;

			if (detailDataManager.redeemOptionsEnabled())
				htm = htm + "\n" + usage;

			String availability = detailDataManager.getDealAvailability();
			if (availability != null)
				htm = htm + "\n" + availability;

			String couponConditions = detailDataManager.getCouponConditions();
			if (Utils.isValidString(couponConditions))
				htm = htm + "\n" + couponConditions;

			dealConditions.setText(htm);

			// Tag 1 marks the redeem button as done and tag 0 as usable; the used-count label
			// appears only after more than one use.
			if (!detailDataManager.isDealAllowedToRedeem()) {
				usedButton.setTag(1);
				usedButton.setText(detailDataManager.getRedeemString());
				usedCountText.setText(detailDataManager.getPendingUseCountString());
				usedButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
				usedButton.setBackgroundResource(R.drawable.solid_background);
			} else {
				usedButton.setTag(0);
				usedButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
				usedCountText.setText(detailDataManager.getPendingUseCountString());
				int mUsedCount = detailDataManager.getUsedCount();
				if (mUsedCount > 1)
					usedButton.setText("REDEEM AGAIN (Used: " + mUsedCount + ")");
				usedButton.setBackgroundResource(R.drawable.border_background);
			}

			// Non-Integer tags are ignored; otherwise the tap goes through showAuthLayout to
			// redeem.
			usedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (!(view.getTag() instanceof Integer))
						return;
					showAuthLayout(view);
				}

			});
		}

		// Tag 0 means not saved: a tap saves once and sets tag 1. A saved deal starts at tag 1,
		// where a tap only removes the listener.
		thisIsAlreadyaSavedDeal = detailDataManager.isSavedDeal();
		if (thisIsAlreadyaSavedDeal) {
			saveButton.setTag(1);
			saveButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));

			saveButton.setBackgroundResource(R.drawable.solid_background);
		} else
			saveButton.setTag(0);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!(view.getTag() instanceof Integer))
					return;

				if ((Integer) view.getTag() == 0) {
					detailDataManager.save();
					saveButton.setText(R.string.saved);
					saveButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
					saveButton
							.setBackgroundResource(R.drawable.solid_background);

					view.setTag(1);
				} else
					saveButton.setOnClickListener(null);

			}
		});

		totalLikesCount = detailDataManager.getLikeCount();
		likeCount.setText(totalLikesCount.toString());

		// A liked deal gets no listener; otherwise the first tap removes the listener, likes and
		// refreshes the count, so a like is sent once.
		if (detailDataManager.isLikedDeal()) {

			likeButton.setTag(1);
			likeButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
			likeButton.setBackgroundResource(R.drawable.solid_background);
		} else {
			likeButton.setTag(0);
			likeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!(view.getTag() instanceof Integer))
						return;
					if ((Integer) view.getTag() == 0) {
						likeButton.setOnClickListener(null);
						detailDataManager.like();
						totalLikesCount = detailDataManager.getLikeCount();
						likeCount.setText(totalLikesCount.toString());

						likeButton.setText(R.string.liked);
						likeButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
						likeButton.setBackgroundResource(R.drawable.solid_background);

						view.setTag(1);
					}

				}
			});

		}

		// Builds the price line from the product price string or the deal offer, strikes through
		// the old price, mirrors it in the footer and then hides the offer row itself.
		if (Utils.isValidString(detailDataManager.getDealOffer())) {
			offer.setVisibility(View.VISIBLE);
			view.findViewById(R.id.offer_icon).setVisibility(View.VISIBLE);

			String append = "";

			// Offers get no label prefix; default deals get "Pricing : " or, for rentals, "Rent
			// Per Day : ".
			if (!isDefaultDeal())
				resources.getString(R.string.offer);
			else {
				append = "Pricing : ";
				if (Utils.isCartOptionRental(detailDataManager.deal)) {
					append = "Rent Per Day : ";
				}

				view.findViewById(R.id.offer_icon).setVisibility(View.GONE);
			}

			boolean offerMrp = false;
			boolean offerWas = false;

			String offerStr = null;

			if (ServerUtility.isCustomApp() && detailDataManager.isDefaultDeal())
				offerStr = detailDataManager.getProductPriceDisplayString();

			if (offerStr == null)
				offerStr = detailDataManager.getDealOffer();

			if (offerStr.contains("MRPS")) {
				offerMrp = true;
				offerStr = offerStr.replace("MRPS", "MRP");
			} else if (offerStr.contains("MRP"))
				offerMrp = true;
			else if (offerStr.contains("Was"))
				offerWas = true;

			// Texts with Sale or Now drop the prefix unless the deal is a rental, and the strike
			// offsets below use the same prefix length.
			if ((offerStr.contains("Sale") || offerStr.contains("Now"))
					&& !Utils.isCartOptionRental(detailDataManager.deal)) {
				append = "";
			}

			SpannableStringBuilder ssb = Utils.buildSubtitleDescriptionString(
					append, offerStr);
			offer.setText(ssb, BufferType.SPANNABLE);
			// The custom app always mirrors the price in the footer; other apps do so only when
			// there is a coupon offer.
			if (full_image_footer_price != null && ServerUtility.isCustomApp()) {
				full_image_footer_price.setText(ssb, BufferType.SPANNABLE);
			} else if (full_image_footer_price != null) {
				String couponToDisplay = detailDataManager.getCouponOffer();
				if (Utils.isValidString(couponToDisplay)) {
					full_image_footer_price.setVisibility(View.VISIBLE);
					full_image_footer_price.setText(ssb, BufferType.SPANNABLE);
				} else {
					full_image_footer_price.setVisibility(View.GONE);
				}
			}

			// Plain prices get the unit of measure appended, unless it is "item"
			if (full_image_footer_price != null
					&& full_image_footer_price.getText() != null
					&& detailDataManager.getUnitMetrics() != null) {
				if (offerMrp == false && offerWas == false) {
					if (detailDataManager != null
							&& detailDataManager.getUnitMetrics() != null
							&& detailDataManager.getUnitMetrics().toLowerCase()
									.compareTo("item") != 0) {
						String footerPrice = full_image_footer_price.getText()
								.toString();
						String unitMetrics = detailDataManager.getUnitMetrics();
						footerPrice = footerPrice + "  /" + unitMetrics;
						full_image_footer_price.setText(footerPrice);
					}
				}
			}

			// The strike starts after "MRP: " in the offer plus the prefix length. With prefix
			// "Pricing : " and offer "MRP: 500, 450" it starts at 0 + 5 + 10 = 15.
			if (offerMrp == true) {
				int startIndex = offerStr.indexOf("MRP: ") + 5 + append.length();
				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// In the custom app the footer also gets the unit suffix, for example "  /kg", and
				// the same strike span.
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {
					if (full_image_footer_price != null
							&& full_image_footer_price.getText() != null
							&& detailDataManager.getUnitMetrics() != null) {

						if (detailDataManager != null
								&& detailDataManager.getUnitMetrics() != null
								&& detailDataManager.getUnitMetrics()
										.toLowerCase().compareTo("item") != 0) {
							String footerPrice = full_image_footer_price
									.getText().toString();
							String unitMetrics = detailDataManager
									.getUnitMetrics();
							footerPrice = footerPrice + "  /" + unitMetrics;
							full_image_footer_price.setText(footerPrice);
						}
					}
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else if (offerWas == true) {

				// Was offers strike after "Was: " or "Was ", so the skip is 5 or 4 characters plus
				// the prefix.
				int startIndex = 0;
				if (offerStr.indexOf("Was: ") != -1)
					startIndex = offerStr.indexOf("Was: ") + 5 + append.length();
				else
					startIndex = offerStr.indexOf("Was ") + 4 + append.length();

				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {

					if (full_image_footer_price != null
							&& full_image_footer_price.getText() != null
							&& detailDataManager.getUnitMetrics() != null) {
						if (detailDataManager != null
								&& detailDataManager.getUnitMetrics() != null
								&& detailDataManager.getUnitMetrics()
										.toLowerCase().compareTo("item") != 0) {
							String footerPrice = full_image_footer_price
									.getText().toString();
							String unitMetrics = detailDataManager
									.getUnitMetrics();
							footerPrice = footerPrice + "  /" + unitMetrics;
							full_image_footer_price.setText(footerPrice);
						}
					}
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// Hidden prices hide the footer too.
			if (detailDataManager.isProductPriceHidden()) {
				full_image_footer_price.setVisibility(View.GONE);
			}

			// The offer row and icon end up hidden; the footer copy carries the price.
			offer.setVisibility(View.GONE);
			view.findViewById(R.id.offer_icon).setVisibility(View.GONE);

		} else {

			view.findViewById(R.id.offer_icon).setVisibility(View.GONE);
			offer.setVisibility(View.GONE);
		}

		// Shows the coupon code with its label, or hides the line.
		if (Utils.isValidString(detailDataManager.getDealCode())) {
			TextView code = (TextView) view
					.findViewById(R.id.code_deal_detail);

			code.setText(Utils.buildSubtitleDescriptionString(
					resources.getString(R.string.coupon_code),
					detailDataManager.getDealCode()));

		} else
			view.findViewById(R.id.code_deal_detail).setVisibility(View.GONE);

		// Offers show a start date only while it lies in the future, and always their expiry.
		if (!detailDataManager.isDefaultDeal()) {
			String start = detailDataManager.getDealStartTime();
			TextView view1 = (TextView) view
					.findViewById(R.id.start_deal_detail);
			if (Utils.isValidString(start) && !Utils.isExpired(start))
				DetailsUtility.setDateDisplay(view1,
						resources.getString(R.string.starts_on), start);
			else
				view1.setVisibility(View.GONE);

			DetailsUtility.setDateDisplay(
					(TextView) view.findViewById(R.id.expiry_deal_detail),
					resources.getString(R.string.expires_on), expiry);
		}

		// The summary uses the summary text, or else the description up to its first colon; with
		// neither it is hidden.
		if (Utils.isValidString(detailDataManager.getDealSummary())) {
			summary.setVisibility(View.VISIBLE);

			String display = resources.getString(R.string.description);
			String value = detailDataManager.getDealSummary();

			summary.setText(Utils.buildSubtitleDescriptionString(display, value));
		} else if (Utils.isValidString(detailDataManager.getDealDescription())) {

			summary.setVisibility(View.VISIBLE);
			String display = resources.getString(R.string.description);
			String value = detailDataManager.getDealDescription();

			// Text before the first colon, or the whole description if it has none
			int colonIndex = value.indexOf(':');
			summary.setText(Utils.buildSubtitleDescriptionString(display, value
					.substring(0, colonIndex != -1 ? colonIndex : value.length())));
		} else
			summary.setVisibility(View.GONE);

		if (Utils.isValidString(detailDataManager.getDealDescription())) {
			description.setVisibility(View.VISIBLE);
			description.setText(detailDataManager.getDealDescription());
		} else
			description.setVisibility(View.GONE);

		// The custom app maps the subcategory to its project display name; the category line stays
		// hidden either way and the business name is not shown. Other apps show the business name
		// only for default deals.
		if (ServerUtility.isCustomApp()) {
			if (Utils.isValidString(detailDataManager.getDealSubCategory())) {
				TextView subcategory = (TextView) view
						.findViewById(R.id.category_deal_detail);

				String displayName = resources.getString(R.string.category);
				String value = detailDataManager.getDealSubCategory();

				ObjectDatabase objectDatabase = ObjectTransporter
						.getObjectTransporter().objectDatabase;
				if (objectDatabase != null
						&& objectDatabase.getClientProjectData() != null) {
					value = objectDatabase.getClientProjectData()
							.getResourceSubClassDisplayName(value);
				}
				subcategory.setText(Utils.buildSubtitleDescriptionString(
					displayName, value));
				subcategory.setVisibility(View.GONE);

			} else
				view.findViewById(R.id.category_deal_detail).setVisibility(
						View.GONE);
			view.findViewById(R.id.product_buss_name).setVisibility(View.GONE);
		} else {
			if (Utils.isValidString(detailDataManager.getDealCategory())) {
				TextView category = (TextView) view
						.findViewById(R.id.category_deal_detail);

				category.setText(Utils.buildSubtitleDescriptionString(
						resources.getString(R.string.category),
						detailDataManager.getDealCategory()));
				view.findViewById(R.id.category_deal_detail).setVisibility(View.GONE);
			} else
				view.findViewById(R.id.category_deal_detail).setVisibility(View.GONE);

			TextView productBussName = (TextView) view
					.findViewById(R.id.product_buss_name);

			if (detailDataManager.isDefaultDeal()
					&& detailDataManager.getBusinessName() != null) {
				productBussName.setVisibility(View.VISIBLE);
				productBussName.setText(Utils.buildSubtitleDescriptionString(
						"Business Name: ",
						detailDataManager.getBusinessName()));
			} else
				productBussName.setVisibility(View.GONE);
		}

		if (detailDataManager.isConfirmationRequired()) {
			confirm.setVisibility(View.VISIBLE);
			confirm.setText(R.string.confirmation_required);

		} else
			confirm.setVisibility(View.GONE);

		// Custom apps title the store section with their own store word.
		if (ServerUtility.isCustomApp()) {

			TextView storeTitle = (TextView) view
					.findViewById(R.id.store_title_deal_detail);
			storeTitle.setText(CustomUtils.customStore.toUpperCase()
					+ " DETAILS");

		}

		// Provider parts come next; they may show empty states now and are redone by build when a
		// provider arrives.
		showProviderToast();

		addProviderWidgets();

		handleMapView(view, savedInstanceState);

		handleChat(view);

		handleSms(view);

		handleRealEstateInventory(view);

		// The locations section starts hidden.
		view.findViewById(R.id.root_title_locations_deal_detail).setVisibility(
				View.GONE);

		view.findViewById(R.id.locations_deal_detail).setVisibility(View.GONE);

		ratingViews = new TextView[5];

		ratingViews[0] = (TextView) view
				.findViewById(R.id.rating1_bar_deal_detail);
		ratingViews[1] = (TextView) view
				.findViewById(R.id.rating2_bar_deal_detail);
		ratingViews[2] = (TextView) view
				.findViewById(R.id.rating3_bar_deal_detail);
		ratingViews[3] = (TextView) view
				.findViewById(R.id.rating4_bar_deal_detail);
		ratingViews[4] = (TextView) view
				.findViewById(R.id.rating5_bar_deal_detail);

		// Each star gets its 1-based rating as tag; the stored rating fills the first stars.
		for (int i = 0; i < 5; i++) {
			ratingViews[i].setOnClickListener(toRate);
			ratingViews[i].setTag(i + 1);
		}

		int rating = detailDataManager.getRating();

		for (int i = 0; i < rating; i++)
			ratingViews[i].setText(R.string.font_image_star_fill);

		// The average uses one decimal: 3.66 shows as 3.7.
		String append = resources.getString(R.string.avg_rating);
		String userScore = new DecimalFormat("0.0").format(detailDataManager
				.getAverageRating());

		TextView userScoreTextView = (TextView) view
				.findViewById(R.id.avg_rating_deal_detail);
		userScoreTextView.setText(Utils.buildSubtitleDescriptionString(append,
				userScore));

		// Related deals are fetched now and the list stays hidden until RelatedDealsListener has
		// entries.
		detailDataManager.fetchRelatedDeals();

		View title = view.findViewById(R.id.title_related_deals_deal_detail);
		if (title != null && ServerUtility.isCustomApp()) {
			title.setVisibility(View.GONE);
		}

		recyclerView = (RecyclerView) view
				.findViewById(R.id.related_deals_deal_detail);

		GridLayoutManager mGridLayoutManager;
		// One row or column in either orientation; horizontal lists get the horizontal adapter
		// style.
		if (Utils.isRelatedVertical()) {
			mGridLayoutManager = new GridLayoutManager(getActivity(), 1,
					GridLayoutManager.VERTICAL, false);
		} else {
			mGridLayoutManager = new GridLayoutManager(getActivity(), 1,
					GridLayoutManager.HORIZONTAL, false);
		}

		recyclerView.setLayoutManager(mGridLayoutManager);

		SimpleDividerDecoration itemDecoration = new SimpleDividerDecoration(100);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerViewAdapter = null;
		if (Utils.isRelatedVertical()) {
			recyclerViewAdapter = new DealItemAdapter(true);
		} else {
			recyclerViewAdapter = new DealItemAdapter(false, true);
			recyclerViewAdapter.setHorizontal();
		}

		recyclerViewAdapter.setParentViewType(1);
		recyclerView.setAdapter(recyclerViewAdapter);

		recyclerView.setVisibility(View.GONE);

		// ////////////////////////////// Product Stores Code Starts Here
		// ///////////////////////////////

		if (!Utils.isEnabled(R.string.no_product_stores)
				&& ServerUtility.isCustomApp()) {
			// The stores list keeps any adapter from a previous view, so a retained instance shows
			// its rows at once.
			detailDataManager.fetchProductStores();
			productStoresView = (ListView) view.findViewById(R.id.product_stores_listview);

			if (mStoreListAdapter == null) {

				LinkedList storeList = new LinkedList<>();

				mStoreListAdapter = new StoreListAdapter(getActivity(), storeList);

				productStoresView.setAdapter(mStoreListAdapter);
			} else {

				productStoresView.setAdapter(mStoreListAdapter);

			}

		} else {
			// Without product stores the title and list are hidden.
			TextView mTextView = (TextView) view
					.findViewById(R.id.stores_title_text_deal_detail);
			if (mTextView != null)
				mTextView.setVisibility(View.GONE);
			productStoresView = (ListView) view
					.findViewById(R.id.product_stores_listview);
			if (productStoresView != null)
				productStoresView.setVisibility(View.GONE);
		}

		// ////////////////////////////////// Product Stores Code Ends Here
		// ///////////////////////////////

		updateCustomerInterest();

		// ///////////////////////////////// Handling combinations in detail view
		String mCombinationsString = detailDataManager.getCombinations();

		// A combinations string without a chosen key or filter object means no combination is
		// selected yet, so the manager's default key is selected and its properties and prices
		// applied. If no key comes back the method stops here.
		if (mCombinationsString != null
				&& detailDataManager.fObj == null
				&& getCombinationKey() == null) {

			DealDataManager.FiltersObject foObject = detailDataManager
					.setFilterObject(mCombinationsString, null);

			String combinationShowString = detailDataManager
					.getCombinationKey();

			if (foObject != null && combinationShowString != null) {
				setCombinationKey(combinationShowString);
			} else
				return;

			// The property map for the key drives both the properties section and the prices.
			HashMap<String, String> selectedPropertyMap = (HashMap<String, String>) foObject
					.getFilterMap().get(combinationShowString);

			updateCustomProperties(selectedPropertyMap,
					foObject.returnDisplayList());

			// "Base Price" feeds the offer price and "Sale Price" feeds the deal price.
			detailDataManager.setProductCombinationPrice(selectedPropertyMap);

			// The price line is rebuilt with the same prefix and strike rules as above, now from
			// the combination's prices.
			append = "Pricing : ";
			if (Utils.isCartOptionRental(detailDataManager.deal)) {
				append = "Rent Per Day : ";
			}

			String offerStr = null;

			if (ServerUtility.isCustomApp() && detailDataManager.isDefaultDeal())
				offerStr = detailDataManager.getProductPriceDisplayString();

			if (offerStr == null) {
				offerStr = detailDataManager.getDealOffer();
			}

			SpannableStringBuilder ssb = Utils.buildSubtitleDescriptionString(append, offerStr.replace("MRPS", "MRP"));

			offer.setText(ssb, BufferType.SPANNABLE);
			if (full_image_footer_price != null && ServerUtility.isCustomApp()) {
				full_image_footer_price.setText(ssb, BufferType.SPANNABLE);
			}

			boolean offerMrp = false;
			boolean offerWas = false;

			if (offerStr.contains("MRPS")) {
				offerMrp = true;
				offerStr = offerStr.replace("MRPS", "MRP");
			} else if (offerStr.contains("MRP"))
				offerMrp = true;
			else if (offerStr.contains("Was"))
				offerWas = true;

			if (offerMrp == true) {
				// Same offset rule as the main price block. Here ssb is built from the text with
				// the MRPS rewrite already applied.
				int startIndex = offerStr.indexOf("MRP: ") + 5 + append.length();
				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			} else if (offerWas == true) {

				int startIndex = 0;
				if (offerStr.indexOf("Was: ") != -1)
					startIndex = offerStr.indexOf("Was: ") + 5 + append.length();
				else
					startIndex = offerStr.indexOf("Was ") + 4 + append.length();

				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			}

			// Shows the combination's properties through the combo filters just set.
			handleFilters(view);

		}

		// /////////////////////////////Code Block for Combinations Ends here

	}
    /**
     * Opens the SMS screen for this deal.
     */
    View.OnClickListener toSms = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showSmsLayout(detailDataManager);
        }
    };

    /**
     * Fills one attribute row and returns true, or hides the row and returns false when name or
     * value is missing. The display value is preferred; URL attributes become tappable, tagged
     * with the raw value.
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
     * Fills up to four add-on rows in order, skipping attributes without a value, then hides
     * unused rows. With two usable attributes rowIndex ends at 3, so rows 4 and 3 are hidden.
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
            // The display value falls back to the raw value.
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
            // Stops after the fourth row.
            if (rowIndex > 4) break;
        }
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
     * Reports a chat to the server with the deal, provider, customer and location; failures are
     * only logged.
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
            objectTransporter.serverConnect.serverConnectAction(request, 39, mainView);
        }
        catch (Exception e) {
            Log.e("Update error", "User Customer Chat:" + e.toString());
        }
    }

    /**
     * Outside the custom app the chat button uses the provider's chat phone and this class's chat
     * listener. In the custom app it needs chat enabled and the configured phone, uses
     * Utils.mWhatsAppChat, and hides the footer map frame.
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
     * When the project hides stores in the custom app, the store title, address, area and
     * directions are hidden.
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
     * Fills up to five attribute rows from the sorted attribute list, hides rows beyond the list
     * size and hides the whole block when no attribute was valid.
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
            // Rows above the list size are hidden from 5 down: three attributes hide rows 5 and 4.
            // Rows within the size but invalid were hidden by setCustomAttr.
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
            if (!hasValidAttribute) {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables the my-location layer without its button; without location permission the
     * SecurityException hides the map and its header.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = (MapView) mainView.findViewById(R.id.map_1);
        if (mapView != null) {
            mapView.onResume();
            this.googleMap = googleMap;
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            try {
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

        // Coordinates hold longitude at 0 and latitude at 1, so LatLng gets get(1) first. The
        // camera zooms to 17 on the provider and a marker with its name shows its info window.
        if (detailDataManager.getProviderDataManager() != null
                && detailDataManager.getProviderDataManager().getLocation() != null
                && detailDataManager.getProviderDataManager().getLocation().getCoordinates() != null) {
            LatLng providerLatLng = new LatLng(
                    detailDataManager.getProviderDataManager().getLocation().getCoordinates().get(1),
                    detailDataManager.getProviderDataManager().getLocation().getCoordinates().get(0));
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(providerLatLng, 17.0f));
            this.googleMap.addMarker(new MarkerOptions().visible(true).position(providerLatLng)
                    .title(detailDataManager.getProviderDataManager().getProviderName())).showInfoWindow();
        }
    }

    /**
     * Shows the SMS box when SMS is enabled and its button exists.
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
     * The map appears only for non-online deals whose provider has at least two coordinates. The
     * MapView gets onCreate with the saved state, maps are initialized, then the map is requested
     * with this fragment as callback.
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
                    mapView.onCreate(savedInstanceState);
                }
                catch (Exception e) {
                    Log.e("mapview-create", e.toString());
                }
            }
            try {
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
	
	/**
	 * Binds provider views and their listeners from providerDataManager. build calls it again once
	 * a provider is adopted, so every view and listener is set afresh each time.
	 */
	public void addProviderWidgets() {
		View view = mainView;
		Resources res = getResources();
		
		address=(TextView)view.findViewById(R.id.address_deal_detail);
		phone=(TextView)view.findViewById(R.id.phone_deal_detail);
		shareButton=(TextView)view.findViewById(R.id.share_button);
		iconShare=(TextView)view.findViewById(R.id.footer_deal_filter_share);
		iconPhone=(TextView)view.findViewById(R.id.footer_deal_filter_phone);
		iconMap=(TextView)view.findViewById(R.id.footer_deal_filter_map);
		callNow=(TextView)view.findViewById(R.id.call_now_button);
		
		// With a deal share URL the buttons get a null tag so toShare uses the deal URL; otherwise
		// they carry the app share URL.
		if(Utils.isValidString(detailDataManager.isOnlineOnly()?detailDataManager.getOnlineDealShareUrl():detailDataManager.getDealShareUrl())) {
			iconShare.setOnClickListener(toShare);
			iconShare.setTag(null);
			shareButton.setOnClickListener(toShare);
			shareButton.setTag(null);
		} else {
			String appShareUrl = ServerUtility.getAppShareUrl();
			iconShare.setOnClickListener(toShare);
			iconShare.setTag(appShareUrl);
			shareButton.setOnClickListener(toShare);
			shareButton.setTag(appShareUrl);
		}
		// The favorite button exists only outside the custom app; its tag decides add or remove.
		if(!ServerUtility.isCustomApp()){
			favButton=(TextView)view.findViewById(R.id.favorite_button);
			updateFavoriteButton();
			favButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(!(v.getTag() instanceof Integer)) {
						return;
					}
					if(((Integer)v.getTag()).intValue() == 0) {
						providerDataManager.addToFavorites();
					} else {
						providerDataManager.removeFromFavorites();
					}
					updateFavoriteButton();
				}
			});
		}
			
		View map = view.findViewById(R.id.map_deal_detail);
		// Online-only deals hide the map, footer map frame and call button; others show the
		// address when it exists, tappable when a map address exists.
		if(detailDataManager.isOnlineOnly()){
			map.setVisibility(View.GONE);
			((FrameLayout)view.findViewById(R.id.footer_map_frame)).setVisibility(View.GONE);
            if (callNow != null) {
                callNow.setVisibility(View.GONE);
            }
		}
		else if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderAddress())) {
			view.findViewById(R.id.address_title_text_deal_detail).setVisibility(View.VISIBLE);
			address.setVisibility(View.VISIBLE);
			address.setText(providerDataManager.getProviderAddress());
			map.setVisibility(View.VISIBLE);
			if(Utils.isValidString(providerDataManager.getProviderMapAddress())) {
				address.setOnClickListener(toMap);
				map.setOnClickListener(toMap);
			}
		} else {
			view.findViewById(R.id.address_title_text_deal_detail).setVisibility(View.GONE);
			address.setVisibility(View.GONE);
			map.setVisibility(View.GONE);
		}
		
		// Area and directions lines are hidden when the provider lacks them.
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getAddressArea())) {
			TextView areaTextView = (TextView)view.findViewById(R.id.area_deal_detail);
			areaTextView.setText(Utils.buildSubtitleDescriptionString(res.getString(R.string.area), providerDataManager.getAddressArea()));
		} else {
			view.findViewById(R.id.area_deal_detail).setVisibility(View.GONE);
		}
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getDirections())) {
			TextView directonsText=(TextView)view.findViewById(R.id.directions_deal_detail);
			directonsText.setText(Utils.buildSubtitleDescriptionString(res.getString(R.string.directions), providerDataManager.getDirections()));
		} else {
			view.findViewById(R.id.directions_deal_detail).setVisibility(View.GONE);
		}
		
		// A valid phone goes to the phone text, footer icon and call button as tag for toPhone;
		// without one the icon is greyed and the call button disabled.
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderPhone())) {
			phone.setVisibility(View.VISIBLE);
			detailDataManager.isConfirmationRequired();
			String providerPhoneNumber=providerDataManager.getProviderPhone();
			phone.setText(providerPhoneNumber);
			phone.setTag(providerPhoneNumber);
			phone.setOnClickListener(toPhone);
			iconPhone.setTag(providerPhoneNumber);
			iconPhone.setOnClickListener(toPhone);
			callNow.setTag(providerPhoneNumber);
			callNow.setOnClickListener(toPhone);
		}
		else{
			phone.setVisibility(View.GONE);
			iconPhone.setOnClickListener(null);
			iconPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_inactive));
			view.findViewById(R.id.phone_id).setVisibility(View.GONE);
			callNow.setTag(null);
			callNow.setOnClickListener(null);
		}
		
		// Only the first two secondary phones are shown.
		if(providerDataManager != null && providerDataManager.getProviderSecondaryPhones() != null) {
			List<String> phoneLnumbers=providerDataManager.getProviderSecondaryPhones();
			((LinearLayout)view.findViewById(R.id.phone_id_1)).setVisibility(View.VISIBLE);
			phone1.setVisibility(View.VISIBLE);
			phone1.setText(phoneLnumbers.get(0));
			phone1.setTag(phoneLnumbers.get(0));
			phone1.setOnClickListener(toPhone);
			if(phoneLnumbers.size()>1){
				((LinearLayout)view.findViewById(R.id.phone_id_2)).setVisibility(View.VISIBLE);
				phone2.setVisibility(View.VISIBLE);
				phone2.setText(phoneLnumbers.get(1));
				phone2.setTag(phoneLnumbers.get(1));
				phone2.setOnClickListener(toPhone);
			}
			else{
				((LinearLayout)view.findViewById(R.id.phone_id_2)).setVisibility(View.GONE);
				phone2.setVisibility(View.GONE);
			}
		}
		else{
			((LinearLayout)view.findViewById(R.id.phone_id_1)).setVisibility(View.GONE);
			((LinearLayout)view.findViewById(R.id.phone_id_2)).setVisibility(View.GONE);
		}
		
		// DetailsUtility.setUrls fills the URL list from the provider manager.
		LinearLayout urls = (LinearLayout)view.findViewById(R.id.urls_deal_detail);
		DetailsUtility.setUrls(urls, providerDataManager);
		
		TextView timingsToday = (TextView)view.findViewById(R.id.timings_deal_detail);
		String today = providerDataManager != null ? providerDataManager.getToday() : null;
		String timingsTodayString = null;
		// Timings come from the provider's map under today's key; a missing entry hides the line.
		if(providerDataManager != null && Utils.isValidString(today)) {
			timingsTodayString = (String) providerDataManager.getProviderTimings().get(today);
		}
		if(Utils.isValidString(timingsTodayString)) {
			String timings = res.getString(R.string.timings_today);
			timingsToday.setVisibility(View.VISIBLE);
			timingsToday.setText(Utils.buildSubtitleDescriptionString(timings, timingsTodayString));
		} else {
			timingsToday.setVisibility(View.GONE);
		}
		
		if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderMapAddress())){
			iconMap.setOnClickListener(toMap);
		}
		else{
			iconMap.setOnClickListener(null);
			iconMap.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_inactive));
		}
		
		// With a provider the store title opens that store through toStore.
		if(providerDataManager != null && providerDataManager.provider != null) {
			View storeRoot = view.findViewById(R.id.store_title_root_deal_detail);
			storeRoot.setTag(providerDataManager.getProviderUuid());
			storeRoot.setOnClickListener(toStore);
			storeRoot.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.store_title_root_deal_detail).setVisibility(View.GONE);
		}
		// The remaining sections are redone with the provider.
		handleOnlineOnly(view);
		handleExtraOffer(view);
		handleCustomAttributes(view);
		handleAddOnAttributes();
		handleChat(view);
		handleCustomDisplayNames(view);
	}

	/**
	 * Tag 1 means favorite, and a tap removes it; tag 0 means not favorite. Default deals hide the
	 * button when favorite, and it is hidden while no provider is known.
	 */
	private void updateFavoriteButton() {
		if(providerDataManager != null && providerDataManager.isFavoriteProvider()){
			if(!isDefaultDeal()) {
				favButton.setText(R.string.remove_from_favorites);
				favButton.setTag(1);
				favButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
				favButton.setBackgroundResource(R.drawable.solid_background);
			} else {
				favButton.setVisibility(View.GONE);
			}
		} else if (providerDataManager != null && providerDataManager.provider != null) {
			favButton.setText(R.string.add_to_favorites);
			favButton.setTag(0);
			favButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
			favButton.setBackgroundResource(R.drawable.border_background);
		} else {
			favButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows for stores that carry the product; the list passed in backs the adapter.
	 */
	public class StoreListAdapter extends ArrayAdapter<StoreRowModel> {
		  private final Context context;
		  LinkedList<StoreRowModel> stores;
		  ObjectDatabase odb = null;
		   
		  public StoreListAdapter(Context context, LinkedList<StoreRowModel> stores) {
		    super(context, R.layout.rowlayout, stores);
		    odb = ObjectTransporter.getObjectTransporter().objectDatabase;
		    this.context = context;
		    this.stores=stores;
		  }
		
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated on every call; convertView is not reused.
		    View rowView = inflater.inflate(R.layout.product_store, parent, false);
		    
		    StoreRowModel item = (StoreRowModel)getItem(position);
		    TextView title = (TextView) rowView.findViewById(R.id.product_store_title);
		    title.setTag(item.providerUuid);
		    TextView description = (TextView) rowView.findViewById(R.id.product_store_description);
		    SmartImageView logo = (SmartImageView) rowView.findViewById(R.id.product_store_image);
		    title.setText(item.title);
		    logo.setImageUrl(item.imageUri);
			
		    Float distance = null;
			// Distance uses the provider's coordinates as longitude then latitude. Meters become
			// km rounded to two decimals: 1234 m gives 1.234, times 100 is 123.4, rounded to 123,
			// so 1.23 km.
			if(odb.getUserLocation() != null && item.provider != null && item.provider.getLocation() != null) {
				List<Float> coordinates = item.provider.getLocation().getCoordinates();
				if(coordinates != null && coordinates.size() > 0) {
					Location location = new Location("");
					location.setLongitude(coordinates.get(0));
					location.setLatitude(coordinates.get(1));
					// distance in km, rounded to two decimals
					distance = (Math.round(new Float(location.distanceTo(odb.getUserLocation()))/1000 * 100) / 100F);
				}
			}
			// Without a distance only the area is shown.
			if(distance == null) {
				description.setText(item.providerArea);
			} else {
				description.setText(item.providerArea + " (" + "Distance: " + distance + " km)");
			}
		    return rowView;
		  }
		  /**
		   * stores is the list handed to the ArrayAdapter constructor, so refilling it
		   * refills the adapter.
		   */
		  public void updatedData(LinkedList<StoreRowModel> list) {
			  if(stores != null) {
				  stores.clear();
			  }
			  clear();
			  stores.addAll(list);
			  int x=0;
			  // Heights are summed so the list, inside the scroll view, is tall enough for every
			  // row: three 100-pixel rows and a 2-pixel divider give 304.
			  for(int index=0; index < list.size(); index ++) {
				  View view = getView(index, null, productStoresView);
				  view.measure(0,0);
				  x += view.getMeasuredHeight();
			  }
			  ViewGroup.LayoutParams param = productStoresView.getLayoutParams();
			  param.height = x + (productStoresView.getDividerHeight() * (list.size() - 1));
			  productStoresView.setLayoutParams(param);
			  View storeTitle = mainView.findViewById(R.id.stores_title_text_deal_detail);
			  if(!Utils.isOnlineProject()) {
				  storeTitle.setVisibility(View.VISIBLE);
			  } else {
				  storeTitle.setVisibility(View.GONE);
			  }
			  notifyDataSetChanged();
		  }
	}
	
	/**
	 * Plain holder for one store row.
	 */
	public class StoreRowModel {
		public String title,providerUuid, imageUri,providerArea;
		public Provider provider;
		public StoreRowModel(String providerUuid, String title, String providerArea, String imageUri,Provider provider) {
			this.title = title;
			this.providerUuid = providerUuid;
			this.imageUri = imageUri;
			this.providerArea = providerArea;
			this.provider = provider; 
		}
	}
	
	/**
	 * Orders the providers with ObjectUtility.getProvidersByDistance and makes one row each. If no
	 * provider is known yet, the first one becomes this deal's provider and the provider parts,
	 * map, chat, inventory and title are redone.
	 */
	public LinkedList<StoreRowModel> build(List<Provider> provList) {
		LinkedList<StoreRowModel> list = new LinkedList<StoreRowModel>();
		List<Provider> provList1 = ObjectUtility.getProvidersByDistance(provList);
		for(int index=0;index < provList1.size();index++) {
			Provider provider = provList1.get(index);
			list.add(new StoreRowModel(provider.getUuid(), provider.getDisplayName(), provider.getArea(),DetailsUtility.getImageUri(provider),provider));
			if (index == 0 && (providerDataManager == null || providerDataManager.provider == null)) {
				detailDataManager.setProviderManager(provider);
				providerDataManager = detailDataManager.getProviderDataManager();
				addProviderWidgets();
				handleSpecialOptions(mainView);
				handleMapView(mainView, null);
				handleChat(mainView);
				hideProviderToast();
				handleRealEstateInventory(mainView);
				getActivity().setTitle(getTitle());
			}
		}
		return list;
	}
	
	/**
	 * Fills the stores list from provider lists tagged 20.
	 */
	class ProductStoresListener extends ObjectDatabase.SimpleDataListener {
		  @Override
		  public void onNewProvidersListAvailable(int uid) {				
			  if(uid != 20)
				  return;
			
			  ObjectDatabase odb = ObjectTransporter.getObjectTransporter().objectDatabase;

			  List<Provider> providersList=odb.getShowDbObject(uid).getShowProvList();
			  
			  // ignore results that belong to another deal
			  if(providersList != null && odb.getShowDbObject(uid).getOpaqueData() != detailDataManager.getDealUuid())
				  return;
				  
			  // The title is shown first and hidden again below for online projects or empty
			  // lists.
			  if(mainView != null)
				   mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.VISIBLE);
			  //Disable Other stores layout, when its Online only project
			  if(Utils.isOnlineProject()){
				  mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.GONE);
				  return;
			  }
			  // An empty list marks the product as storeless so onResume stops refetching.
			  if(providersList==null || providersList.isEmpty()){
				  productHasNoStores=true;
				  if(mainView != null)
					   mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.GONE);
				  return;
			  }
			  
			  if(mainView != null)
				   mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.VISIBLE);
			
			  if(productStoresView!=null) {
				   productStoresView.setVisibility(View.VISIBLE);
				   if(productStoresView != null) {
					   // Rows open the tapped store without a deal id.
					   productStoresView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						   @Override
						   public void onItemClick(AdapterView<?> av, View v, int position, long longParam) {
							   StoreRowModel item = (StoreRowModel)av.getAdapter().getItem(position);
							   String providerUuid = item.providerUuid;
							   MainCore.sActivity.showStoreDetailFragment(providerUuid, null);
						   }
					   });
					   // build runs before the adapter update and may adopt the first provider.
					   LinkedList<StoreRowModel> list = build(providersList);
					   productStoresView.setAdapter(mStoreListAdapter);
					   mStoreListAdapter.updatedData(list);
				   }
			  }
		  }

		/**
		 * A stopped fetch also marks the product as storeless and hides the title.
		 */
		@Override
		public void onOperationStopped(int uid, int retCode) {
			if(uid != 20) {
				return;
			}
			productHasNoStores=true;
			if(mainView !=null)
			mainView.findViewById(R.id.stores_title_text_deal_detail).setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fills related deals from lists tagged 12, and the available locations from provider lists
	 * other than those tagged 14.
	 */
	class RelatedDealsListener extends ObjectDatabase.SimpleDataListener {
	  @Override
	  public void onNewDealsListAvailable(int  uid)
	  {		
	   if(uid!= 12)
		   return;
	   
	   // The list is fetched for this deal's id.
	   List<Deal> dealsList =ObjectTransporter.getObjectTransporter().objectDatabase.getShowDbObject(uid).getShowDealList(dealUuid);
	   if(dealsList==null || dealsList.isEmpty()){
		   dealHasNoRelatedDeals=true;
		   if(ServerUtility.isCustomApp() && DealDetailsFragment.this.mainView != null) {
			   View titleRelatedDeals = DealDetailsFragment.this.mainView.findViewById(R.id.title_related_deals_deal_detail);
			   if(titleRelatedDeals != null ) 
				   titleRelatedDeals.setVisibility(View.GONE);
		   }
		   return;
	   }
	   if(ServerUtility.isCustomApp() && DealDetailsFragment.this.mainView != null) {
		   View titleRelatedDeals = DealDetailsFragment.this.mainView.findViewById(R.id.title_related_deals_deal_detail);
		   if(titleRelatedDeals != null ) 
			   titleRelatedDeals.setVisibility(View.VISIBLE);
	   }
	   if(DealDetailsFragment.this.recyclerView != null) {
		   recyclerView.setVisibility(View.VISIBLE);
	   }
	   if(DealDetailsFragment.this.recyclerViewAdapter != null) {
		   recyclerViewAdapter.updateAdapter(dealsList);
	   }
	  }
	  
	  @Override
	  public void onNewProvidersListAvailable(int uid) {				
		  if(uid == 14) {
			  return;
		  }

		  // The locations block is shown only when the global provider map has entries, and it is
		  // hidden anyway when product stores are off or outside the custom app.
		  HashMap<String, Provider> provHashMap =ObjectTransporter.getObjectTransporter().globalDatabase.getGlobalProvHashMap();
		   
		  if(provHashMap != null && provHashMap.size() > 0)
		  {
			 dealHasNoOtherStores=false;
			 if(availableLocationsRoot!=null)
				 availableLocationsRoot.setVisibility(View.VISIBLE);
		  }
		  else{
			 dealHasNoOtherStores=true;
			 if(availableLocationsRoot!=null)
				availableLocationsRoot.setVisibility(View.GONE);
		  }
		 
		  if((Utils.isEnabled(R.string.no_product_stores) || !ServerUtility.isCustomApp()) && availableLocationsRoot!=null){
			  availableLocationsRoot.setVisibility(View.GONE);
		  }

		  String uuid = null;
		  Iterator<String> iter = otherStores.iterator();
		  while(iter.hasNext()) {
			  uuid = iter.next();
			  Provider provider = provHashMap.get(uuid);
			  if(provider == null) {
				  continue;
			  }
			  View root = View.inflate(getActivity(), R.layout.details_deal_store, null);
			  TextView storeView = (TextView)root.findViewById(R.id.store_deal_detail);
			  // The area is lowercased and capitalized word by word: "NORTH PARK" becomes "North
			  // Park", with the distance in parentheses when known.
			  String name = WordUtils.capitalize(provider.getArea().toLowerCase());
			  
			  String distance = MathUtility.findDistanceFromLocation(provider.getLocation());
			  if(Utils.isValidString(distance)) {
				 name = name + " (" + distance + ") ";
			  }
			  storeView.setText(name);
			  availableLocationsRoot.addView(root);
			  root.setTag(provider.getUuid());
			  storeView.setTag(provider.getUuid());
			  root.setOnClickListener(toStore);
			  storeView.setOnClickListener(toStore);
		  }
	  }
	}


	@Override
	public boolean onBackPressed() {
		return true;		
	}
}
