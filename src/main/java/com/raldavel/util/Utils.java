/*
 * Gathers static helpers that the app's screens call for project settings, deal and provider
 * rules, price and date formatting, and navigation. Most lookups read the project record through
 * ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData() and return a
 * default when it is null. Many feature flags are integer string resources read through
 * MainCore.sActivity, so that activity must exist before those helpers run. The cart-option
 * predicates (isCartOptionBuy, isCartOptionRental and the rest) decide which label and click
 * listener a deal's button gets, and those listeners read the Deal, phone number, address or
 * e-mail data from the clicked view's tag. A few static fields hold shared state: cached grid
 * column counts, the calendar behind the date pickers, and the click counter for the e-mail
 * shortcut.
 */
package com.raldavel.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.raldavel.app.ClientProjectData;
import com.raldavel.business_event.BusinessEventModel;
import com.raldavel.cart.BookingRequestFragment;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.customers.CustomersModel;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.detail.DealDataManager;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import garlerix.api.types.BusinessTypesMapList;
import garlerix.api.types.Cart;
import garlerix.api.types.CatalogList;
import garlerix.api.types.CheckoutPolicy;
import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.Deal;
import garlerix.api.types.DeliveryOptions;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountType;
import garlerix.api.types.Geo;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.KeywordsList;
import garlerix.api.types.LiveData;
import garlerix.api.types.LiveDataMessages;
import garlerix.api.types.NamespaceList;
import garlerix.api.types.Project;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourceClassInfoList;
import garlerix.api.types.ResourceClassList;
import garlerix.api.types.ResourceSubClassInfoList;
import garlerix.api.types.ResourceSubClassList;
import garlerix.api.types.ShippingCharges;
import garlerix.api.types.TravellerList;
import garlerix.api.types.ValueType;

import org.json.JSONArray;

/**
 * All members are static; callers use the class directly and no instance state is kept.
 */
public class Utils {

    /**
     * Starts an AsyncTask that downloads imageUrl and puts the decoded bitmap into imageView when
     * it finishes. The call returns at once, so the view keeps its current image until the task
     * completes.
     */
    public static void executeImageTask(ImageView imageView, String imageUrl)
    {
        DownloadImageTask imageTask = new DownloadImageTask(imageView);
        imageTask.execute(imageUrl);
    }

    /**
     * doInBackground opens the URL stream off the UI thread and decodes it, then onPostExecute
     * runs on the UI thread and sets the result. A failed download or undecodable data gives a
     * null bitmap, and setting null clears the image.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Target view, held by the task until onPostExecute runs.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used; further arguments are ignored.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();

            } catch( Exception e) {
                // Errors are logged and swallowed, so the method falls through and returns
                // whatever was decoded, null on failure.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread after doInBackground; result may be null after a failure.
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Returns the names from classNames that appear in the resource-class database list, in the
     * database's order. Names the database does not list are dropped. When the transporter or the
     * database is missing, the input list itself is returned unchanged. Example: database [A, B,
     * C] and input [C, A, X] give [A, C].
     */
    public static List<String> sortClasses(List<String> classNames)
    {
        ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
        List<String> sortedList = new ArrayList<>();
        if (obj == null || obj.resClassDatabase == null)
            return classNames;

        List<String> resClasses = obj.resClassDatabase.getResourceClasses();
        if (resClasses != null)
        {
            for(String s : resClasses)
            {
                // contains is a linear scan, so the cost grows with database size times input
                // size.
                if (classNames.contains(s))
                    sortedList.add(s);
            }
        }

        return sortedList;
    }

    /**
     * Same ordering rule as sortClasses but against the resource-subclass database; a missing
     * database returns the input unchanged.
     */
    public static List<String> sortSubClasses(List<String> classNames)
    {
        ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
        List<String> sortedList = new ArrayList<>();
        if (obj == null || obj.resSubClassDatabase == null)
            return classNames;

        List<String> resClasses = obj.resSubClassDatabase.getResourceSubClasses();
        if (resClasses != null)
        {
            for(String s : resClasses)
            {
                if (classNames.contains(s))
                    sortedList.add(s);
            }
        }

        return sortedList;
    }

    /**
     * Orders subclass names by the project's ordered subclass list as sorted by
     * ClientProjectData.sortSubClassesByOrder. Names absent from that list are dropped. With no
     * project data or no ordered list it returns classNames as given. Requires the transporter and
     * its objectDatabase to be set, since both are dereferenced directly.
     */
    public static List<String> sortSubClassesByOrder(List<String> classNames)
    {
        ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
        ClientProjectData data = obj.objectDatabase.getClientProjectData();

        if (data == null || data.getOrderedResourceSubClasses() == null)
            return classNames;

        List<String> sortedList = new ArrayList<>();
        if (data.getOrderedResourceSubClasses() != null)
        {
            List<ResourceSubClassInfoList.ResourceSubClassInfo> sortedList2 = data.sortSubClassesByOrder(data.getOrderedResourceSubClasses());
            if (sortedList2 != null)
            {
                for (ResourceSubClassInfoList.ResourceSubClassInfo s : sortedList2)
                {
                    if (classNames.contains(s.getResourceSubClass()))
                        sortedList.add(s.getResourceSubClass());
                }
            }
        }

        return sortedList;
    }

    /**
     * True only while the static main activity exists and is not finishing; other helpers here use
     * MainCore.sActivity directly.
     */
    public static boolean validMainActivity() {
        if (MainCore.sActivity == null || MainCore.sActivity.isFinishing())
            return false;
        return true;
    }

    /**
     * Null and "" are invalid; whitespace-only strings such as "  " still count as valid here,
     * unlike isNonEmptyString.
     */
    public  static boolean isValidString(String s) {
        if (s == null || s.isEmpty())
            return false;
        return true;
    }

    /**
     * Rejects null, empty, and any string containing the "img-not-loaded" substring.
     */
    public  static boolean isValidImage(String s) {
        if (isValidString(s) && (s.contains("img-not-loaded") == false))
            return true;
        return false;
    }

    /**
     * Returns the project's sales auto-logout day count, or 7 when the project data or that
     * setting is null. Assumes the transporter and its objectDatabase exist.
     */
    public static int salesAutoLogoutDays()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp != null && cp.getProjectSalesAutoLogoutInDays() != null)
            return cp.getProjectSalesAutoLogoutInDays();

        return 7;
    }

    /**
     * Puts the loading drawable on view and schedules its removal 10000 ms later. new Handler()
     * binds to the calling thread's Looper, so this must be called from a thread that has one,
     * normally the main thread.
     */
    public static void showLoadingBackgroundImage(final View view)
    {
        if (view == null)
            return;

        view.setBackgroundResource(R.drawable.app_load_background_image);
        // Clear the loading background after 10 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    view.setBackground(null);
            }
        }, 10000L);
    }

    /**
     * Ends with view having no background; the drawable set first is replaced straight away.
     * Delayed clears already scheduled by showLoadingBackgroundImage are not cancelled and still
     * run later.
     */
    public static void hideLoadingBackgroundImage(View view)
    {
        if (view == null)
            return;

        view.setBackgroundResource(R.drawable.app_load_background_image);
        if (view != null)
            view.setBackground(null);
    }

    /**
     * A deal counts as online-only when its scope is exactly "Online" (case-sensitive) or its
     * isOnline flag equals 1; a null deal or null flags give false.
     */
    public static boolean isOnlineDealOnly(Deal deal)
    {
        if (deal == null)
            return false;

        if (deal.getScope() != null && 0 == deal.getScope().compareTo("Online"))
            return true;

        return deal.getIsOnline() != null && deal.getIsOnline() == 1;
    }

    /**
     * Downloads and decodes an image synchronously. Because it does network I/O, Android refuses
     * to run it on the main thread, so callers need a background thread. Any IOException yields
     * null, and a body that is not an image also yields null from BitmapFactory.
     */
    public static Bitmap getBitmapFromURL(String src)
    {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Collects the image URIs of the project's catalogs, skipping catalogs without an image or
     * with an empty URI. Returns null rather than an empty list when nothing qualifies, so callers
     * must check for null.
     */
    public static List<String> getCatelogs()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        List<String> images = new ArrayList<>();
        if (cp != null)
        {
            CatalogList catalogs = cp.getCatalogs();
            if (catalogs != null)
            {
                for (CatalogList.Catalog catalog : catalogs.getCatalog())
                {
                    if (catalog.getImage() != null && Utils.isValidString(catalog.getImage().getUri()))
                        images.add(catalog.getImage().getUri());
                }
            }
        }

        if (images.size() > 0)
            return images;

        return null;
    }

    /**
     * Treats a string as non-empty when it holds at least one character other than the plain space
     * ' '. Only ' ' is skipped, so "\t" returns true while "   " returns false.
     */
    public static boolean isNonEmptyString(String s)
    {
        if (s == null || s.isEmpty())
            return false;

        int length = s.length();
        for (int i = 0; i < length; i++)
        {
            if (s.charAt(i) != ' ')
                return true;
        }

        return false;
    }

    /**
     * A list holding only null or empty entries still passes; only a null list or size 0 fail.
     */
    public static boolean isValidStringList(List<String> s) {

        if (s == null || s.size() == 0)
            return false;

        return true;
    }

    public static boolean isValidStringArray(String[] str) {

        if (str == null || str.length == 0)
            return false;

        return true;
    }

    /**
     * Returns the first element only when the list is non-empty and that element is a non-empty
     * string; later elements are never searched.
     */
    public static String getFirstStringFromList(List<String> strList) {

        if (Utils.isValidStringList(strList)) {
            if (Utils.isValidString(strList.get(0))) {
                return strList.get(0);
            }
        }

        return null;
    }

    /**
     * -1 means not yet computed; once getGridColumnCount sets it from a live activity, the value
     * is kept for the rest of the process, even if the display width changes.
     */
    private static int sGridColumnCount = -1;
    /**
     * Last value from getProductCategoryGridColumnCount, overwritten on each call.
     */
    private static int sGridProductCategoryColumnCount = -1;
    /**
     * Last value from getProductGridColumnCount, overwritten on each call.
     */
    private static int sGridProductColumnCount = -1;
    /**
     * Computes the deal grid's column count once, as display width divided by the deal_object_size
     * dimension, with at least 2. Example: a 1080 px width and a 300 px object size give 1080 /
     * 300 = 3.6, truncated to 3. If no live activity exists yet, it returns 2 without caching, so
     * a later call can still compute the real value.
     */
    public static int getGridColumnCount() {
        Activity activity = MainCore.sActivity;
        if (sGridColumnCount <= 0) {
            if (activity != null && activity.isFinishing() == false) {
                Resources r = activity.getResources();
                float object_size = r.getDimension(R.dimen.deal_object_size);
                int displayWidth = getDisplayWidth(activity);
                sGridColumnCount = Math.max(2, (int) (displayWidth / object_size));
            }
        }

        if (sGridColumnCount <= 0)
            return 2;

        return sGridColumnCount;
    }

    /**
     * Exact, case-sensitive match on "Coupon"; null or empty input gives false.
     */
    public static boolean isCartTypeCoupon(String cartType)
    {
        if (Utils.isValidString(cartType) == false)
            return false;

        return (0 == cartType.compareTo("Coupon"));
    }

    /**
     * Formats the current moment with the pattern "EEE, d MMM yyyy HH:mm:ss" in the Asia/Calcutta
     * zone; day and month names follow the device's default locale.
     */
    public static String getCurrentTimeInIST()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        Date date = new Date();

        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String formattedTime = sdf.format(date);

        return formattedTime;
    }

    /**
     * True only when the deal's price data has showPriceRange equal to 1 and both priceRangeStart
     * and priceRangeEnd are set. getPriceRange and isDealHasFixedPrice rely on this before reading
     * the range.
     */
    public static boolean hasPriceRange(Deal d) {
        if (d == null)
            return false;

        if (d.getResourceData() == null || d.getResourceData().getResourcePrice() == null ||
                d.getResourceData().getResourcePrice().getShowPriceRange() == null)
            return false;

        if (1 != d.getResourceData().getResourcePrice().getShowPriceRange())
            return false;

        if ((d.getResourceData() == null || d.getResourceData().getResourcePrice() == null ||
                d.getResourceData().getResourcePrice().getPriceRangeStart() == null ||
                d.getResourceData().getResourcePrice().getPriceRangeEnd() == null))
            return false;

        return true;
    }

    /**
     * Picks the service-request attributes for a deal. The deal's own list wins if at least one
     * attribute has both a name and a value type. Otherwise a non-custom app takes project
     * attributes for the first matching cart option, in the order Booking, ServiceRequest,
     * Reservation, Enquiry, Rental, Appointment, while a custom app returns the project-wide list
     * only when the deal imports from the project. Returns null when nothing applies or project
     * data is missing.
     */
    public static CustomAttributeList getServiceRequestAttributes(Deal d)
    {
        if (d == null)
            return null;

        ClientProjectData cpd = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cpd == null)
            return null;

        if (d.getResourceServiceRequestCustomAttributes() != null && d.getResourceServiceRequestCustomAttributes().getAttribute() != null)
        {
            List<CustomAttributeList.CustomAttribute> attributes = d.getResourceServiceRequestCustomAttributes().getAttribute();
            if (!attributes.isEmpty()) {
                // Counts attributes usable in a form: both name and value type must be non-empty.
                int count = 0;
                for (CustomAttributeList.CustomAttribute attr : attributes) {
                    if (!(Utils.isValidString(attr.getName()) && Utils.isValidString(attr.getValueType())))
                        continue;
                    count++;
                }

                if (count > 0)
                    return d.getResourceServiceRequestCustomAttributes();
            }
        }

        // The per-option project attribute sets are consulted only outside custom apps.
        if (!ServerUtility.isCustomApp())
        {
            if (isCartOptionBooking(d) && cpd.getServiceAttributes("Booking") != null)
            {
                return cpd.getServiceAttributes("Booking");
            } else if (isCartOptionServiceRequest(d) && cpd.getServiceAttributes("ServiceRequest") != null)
            {
                return cpd.getServiceAttributes("ServiceRequest");
            } else if (isCartOptionReservation(d) && cpd.getServiceAttributes("Reservation") != null)
            {
                return cpd.getServiceAttributes("Reservation");
            } else if (isCartOptionEnquiry(d) && cpd.getServiceAttributes("Enquiry") != null)
            {
                return cpd.getServiceAttributes("Enquiry");
            } else if (isCartOptionRental(d) && cpd.getServiceAttributes("Rental") != null)
            {
                return cpd.getServiceAttributes("Rental");
            } else if (isCartOptionAppointment(d) && cpd.getServiceAttributes("Appointment") != null)
            {
                return cpd.getServiceAttributes("Appointment");
            }
        }
        else {
            if (isServiceRequestParametersImportFromProject(d))
                return cpd.getProjectServiceRequestCustomAttributeList();
        }
        return null;
    }

    /**
     * Decides whether a deal needs the service-request form. In a non-custom app, a project
     * attribute set for the deal's cart option is enough. After that, the deal's
     * hasServiceRequestAttributes flag must be non-null and non-zero; then importing from the
     * project, or at least one own attribute with a name and value type, gives true. The toCart,
     * toServiceRequest, toAppointmentRequest and toEnquiryRequest listeners branch on this result.
     */
    public static boolean hasServiceRequestParameters(Deal d)
    {
        if (d == null)
            return false;

        ClientProjectData cpd = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cpd == null)
            return false;

        if (!ServerUtility.isCustomApp())
        {
            if (isCartOptionBooking(d) && cpd.getServiceAttributes("Booking") != null)
            {
                return true;
            } else if (isCartOptionServiceRequest(d) && cpd.getServiceAttributes("ServiceRequest") != null)
            {
                return true;
            } else if (isCartOptionReservation(d) && cpd.getServiceAttributes("Reservation") != null)
            {
                return true;
            } else if (isCartOptionEnquiry(d) && cpd.getServiceAttributes("Enquiry") != null)
            {
                return true;
            } else if (isCartOptionRental(d) && cpd.getServiceAttributes("Rental") != null)
            {
                return true;
            } else if (isCartOptionAppointment(d) && cpd.getServiceAttributes("Appointment") != null)
            {
                return true;
            }
        }

        // From here on the flag gates the rest; a null or 0 flag means no form even when the deal
        // carries attributes.
        if (d.getResourceHasServiceRequestAttributes() == null || d.getResourceHasServiceRequestAttributes() == 0)
            return false;

        if (isServiceRequestParametersImportFromProject(d))
            return true;

        if (d.getResourceServiceRequestCustomAttributes() == null || d.getResourceServiceRequestCustomAttributes().getAttribute() == null)
            return false;

        List<CustomAttributeList.CustomAttribute> attributes = d.getResourceServiceRequestCustomAttributes().getAttribute();
        if (attributes.isEmpty())
            return false;

        int count = 0;
        if (attributes != null) {
            for (CustomAttributeList.CustomAttribute attr : attributes) {
                if (!(Utils.isValidString(attr.getName()) && Utils.isValidString(attr.getValueType())))
                    continue;
                count++;
            }
        }

        if (count > 0)
            return true;

        return false;
    }

    /**
     * Provider version: requires isServiceRequestEnabled to be non-null and non-zero and at least
     * one attribute with both a name and a value type.
     */
    public static boolean hasServiceRequestParameters(Provider d)
    {
        if (d == null)
            return false;

        if (d.getIsServiceRequestEnabled() == null || d.getIsServiceRequestEnabled() == 0)
            return false;

        if (d.getServiceRequestCustomAttributes() == null || d.getServiceRequestCustomAttributes().getAttribute() == null)
            return false;

        List<CustomAttributeList.CustomAttribute> attributes = d.getServiceRequestCustomAttributes().getAttribute();
        if (attributes.isEmpty())
            return false;

        int count = 0;
        for (CustomAttributeList.CustomAttribute attr : attributes)
        {
            if (!(Utils.isValidString(attr.getName()) && Utils.isValidString(attr.getValueType())))
                continue;
            count++;
        }

        if (count > 0)
            return true;

        return false;
    }

    /**
     * Returns the nearest provider whose active state is not "Inactive", taken from the provider
     * list in the show database from getShowDbObject(4) and sorted by
     * ObjectUtility.getProvidersByDistance. A null active state counts as active. If every
     * provider is inactive, the nearest one is returned anyway. Returns null when the list is
     * missing or empty.
     */
    public static Provider getNearByProvider()
    {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ShowDealProvDatabase sdp = ot.objectDatabase.getShowDbObject(4);

        if (sdp == null  || sdp.getShowList("provider") == null)
            return  null;

        // Raw cast: the stored list must be an ArrayList holding Provider objects, or a
        // ClassCastException follows here or while iterating.
        ArrayList<Provider> providerList = (ArrayList) sdp.getShowList("provider");

        if (providerList == null || providerList.isEmpty())
            return  null;

        ArrayList<Provider> providerListByDist = (ArrayList<Provider>) ObjectUtility.getProvidersByDistance(providerList);
        for(Provider p : providerListByDist)
        {
            if (p.getActiveState() != null && p.getActiveState().compareTo("Inactive") == 0)
                continue;

            return p;
        }

        // Reached when every sorted provider was skipped as inactive.
        return providerListByDist.get(0);
    }

    /**
     * Same selection rule as getNearByProvider(), applied to a caller-supplied list.
     */
    public static Provider getNearByProvider(List<Provider> providerList)
    {
        if (providerList == null || providerList.isEmpty())
            return  null;

        ArrayList<Provider> providerListByDist = (ArrayList<Provider>) ObjectUtility.getProvidersByDistance(providerList);
        for(Provider p : providerListByDist)
        {
            if (p.getActiveState() != null  && p.getActiveState().compareTo("Inactive") == 0)
                continue;
            return p;
        }

        return providerListByDist.get(0);
    }

    /**
     * Builds a Geo from the stored deal location, or returns null when the database or location is
     * missing. The transporter itself must be non-null.
     */
    public static Geo getUserGeo()
    {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        ObjectDatabase objectDatabase = objectTransporter.objectDatabase;

        Geo geo = new Geo();
        if (objectDatabase == null || objectDatabase.getDealLocation() == null)
            return null;

        geo.setLatitude(new Float(objectDatabase.getDealLocation().getLatitude()));
        geo.setLongitude(new Float(objectDatabase.getDealLocation().getLongitude()));
        return geo;
    }

    /**
     * Returns every provider from the same source as getNearByProvider, nearest first, minus those
     * marked "Inactive". Unlike the single-provider version it does not fall back to an inactive
     * provider and may return an empty list.
     */
    public static List<Provider> getNearByProviders()
    {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ShowDealProvDatabase sdp = ot.objectDatabase.getShowDbObject(4);

        if (sdp == null  || sdp.getShowList("provider") == null)
            return  null;

        ArrayList<Provider> providerList = (ArrayList) sdp.getShowList("provider");

        if (providerList == null || providerList.isEmpty())
            return  null;

        ArrayList<Provider> providerListByDist = (ArrayList<Provider>) ObjectUtility.getProvidersByDistance(providerList);
        ArrayList<Provider> activeProviders = new ArrayList<Provider>();

        for(Provider p : providerListByDist) {
            if (p.getActiveState() != null && p.getActiveState().compareTo("Inactive") == 0)
                continue;
            activeProviders.add(p);
        }

        return activeProviders;
    }

    /**
     * Decides whether a deal takes its service-request attributes from the project. Returns false
     * when the show_service_request resource flag is off. Otherwise a null or 0 notSameAsProject
     * flag means import from the project, while 1 or any other value means the deal uses its own
     * attributes.
     */
    public static boolean isServiceRequestParametersImportFromProject(Deal deal)
    {
        if (deal == null)
            return false;

        if (!isEnabled(R.string.show_service_request))
            return false;

        if (deal.getResourceServiceRequestCustomAttributesNotSameAsProject() != null)
        {
            if (deal.getResourceServiceRequestCustomAttributesNotSameAsProject() == 0)
                return true;
            if (deal.getResourceServiceRequestCustomAttributesNotSameAsProject() == 1)
                return false;
        }

        if (deal.getResourceServiceRequestCustomAttributesNotSameAsProject() == null)
            return true;

        return false;
    }

    /**
     * True only when the project's checkout policy type is exactly "DayChange"; missing project
     * data or policy gives false.
     */
    public static boolean checkoutPolicyTypeIsDayChange()
    {
        ClientProjectData d = getProject();
        if (d == null)
            return false;

        CheckoutPolicy cp = d.getProjectCheckoutPolicy();
        if (cp == null || Utils.isValidString(cp.getPolicyType()) == false)
            return false;

        return (0 == cp.getPolicyType().compareTo("DayChange"));
    }

    /**
     * True only when the deal's flag equals 1; null and every other value give false.
     */
    public static boolean isServiceRequestNotForCheckout(Deal deal)
    {
        if (deal == null)
            return false;

        if (deal.getResourceIsServiceRequestNotForCheckout() == null || deal.getResourceIsServiceRequestNotForCheckout() != 1)
            return false;

        return true;
    }

    /**
     * Calendar shared by both date-picker listeners: it seeds each dialog with the last chosen
     * date and holds the date updateLabel writes. Because it is static, a date picked in one field
     * becomes the starting date of the next dialog anywhere in the app.
     */
    static Calendar myCalendar = Calendar.getInstance();

    /**
     * Overwrites the field's text with the shared calendar's date as dd-MM-yyyy; the calendar's
     * zero-based month 0 prints as 01.
     */
    private static void updateLabel(EditText editText) {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        editText.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Opens a time picker seeded with the current time in 12-hour mode and appends the choice to
     * the field's existing text. The listener receives hours in 0-23, and both parts are
     * zero-padded, so 9:05 pm appends " 21:05". It must run after updateLabel, since it appends
     * rather than replaces.
     */
    private static void timePicker(final EditText editText)
    {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(MainCore.sActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                String hours = "" + selectedHour;
                String min = "" + selectedMinute;
                if (selectedHour < 10) {
                    hours = "0" + hours;
                }
                if (selectedMinute < 10) {
                    min = "0" + min;
                }

                editText.setText(editText.getText() + " " + hours + ":" + min);
            }
        }, hour, minute, false);
        mTimePicker.show();
    }


    /**
     * Click listener for date-and-time fields: the clicked view's tag must be the target EditText.
     * Choosing a date writes dd-MM-yyyy and then opens the time picker, giving text shaped like
     * "dd-MM-yyyy HH:mm", the pattern elapsedDays(String, String) parses.
     */
    public static View.OnClickListener dateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // The EditText comes back through the DatePicker's tag because the
                    // set-listener receives only the picker.
                    EditText editText = (EditText)view.getTag();

                    updateLabel(editText);
                    timePicker(editText);
                }

            };
            DatePickerDialog dialog = new DatePickerDialog(MainCore.sActivity, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));

            // Copies the field onto the picker's tag; without this the set-listener could not find
            // the field to fill.
            dialog.getDatePicker().setTag(v.getTag());
            dialog.show();
        }
    };


    /**
     * Date-only variant of dateClick with the same tag contract; it writes dd-MM-yyyy without a
     * time, the pattern elapsedDaysInDayChange parses.
     */
    public static View.OnClickListener dateOnlyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    EditText editText = (EditText)view.getTag();

                    updateLabel(editText);
                }

            };
            DatePickerDialog dialog = new DatePickerDialog(MainCore.sActivity, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));

            dialog.getDatePicker().setTag(v.getTag());
            dialog.show();
        }
    };

    /**
     * Returns [start, end] as a raw list, or null when hasPriceRange is false; the element types
     * are whatever the price getters return.
     */
    public static ArrayList getPriceRange(Deal d)
    {
        if (!hasPriceRange(d))
            return  null;

        ArrayList rate = new ArrayList();
        rate.add(d.getResourceData().getResourcePrice().getPriceRangeStart());
        rate.add(d.getResourceData().getResourcePrice().getPriceRangeEnd());
        return rate;
    }

    /**
     * Formats an integer amount as currency for the en-IN locale with no decimal places, using
     * that locale's digit grouping and currency symbol. A null rate makes NumberFormat.format
     * throw IllegalArgumentException.
     */
    public static String getCurrencyFormat(Integer rate)
    {
        Locale locale = new Locale("en", "IN");
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setMaximumFractionDigits(0);

        String str = format.format(rate);
        return str;
    }

    /**
     * Produces a label only for the "flat-off" mode, formatting the discount's actual value as
     * currency; every other mode and a null discount give null. The actual value must be integer
     * text, since Integer.parseInt throws on "12.5" or "1,000".
     */
    public static String getOfferDisplayString(DiscountType discount, boolean displayPoints)
    {
        if (discount == null)
            return null;

        if (discount.getMode() != null && 0 == discount.getMode().compareTo("flat-off"))
            return Utils.getCurrencyFormat(Integer.parseInt(discount.getActual()));

        return null;
    }

    /**
     * Covers the whole text with one underline span.
     */
    public static SpannableString textUnderline(String s)
    {
        SpannableString spanString = new SpannableString(s);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        return spanString;
    }


    /**
     * Turns hyphens into spaces and upper-cases the first letter after each whitespace run,
     * leaving other letters unchanged. Example: "home-delivery service" becomes "Home Delivery
     * Service", and "tv-SET" becomes "Tv SET". s must be non-null.
     */
    public static String titleize(String s)
    {
        boolean convertNext = true;
        char[] chars=s.toCharArray();
        int stringLength=s.length();
        for(int i=0;i<stringLength;i++)
        {
            if(chars[i]=='-')
            {
                chars[i]=' ';
            }
            if(Character.isWhitespace(chars[i]))
            {
                convertNext = true;
            }
            else if(convertNext == true)
            {
                chars[i]=Character.toUpperCase(chars[i]);
                convertNext = false;
            }

        }

        return new String(chars);
    }

    /**
     * True only when hidePrice equals 1; unlike isProductPriceHidden it does not exempt merchant
     * logins.
     */
    public static boolean hasPriceHidden(Deal deal)
    {
        if (deal == null)
            return false;

        if (deal.getResourceData() == null || deal.getResourceData().getResourcePrice() == null ||
                deal.getResourceData().getResourcePrice().getHidePrice() == null)
            return false;

        if (deal.getResourceData().getResourcePrice().getHidePrice() == 1)
            return true;

        return  false;
    }

    /**
     * Reads the layout name from string resources through MainCore.sActivity, which must be
     * non-null.
     */
    public static String getCategoryLayout()
    {
        return MainCore.sActivity.getResources().getString(R.string.category_display_layout);
    }

    /**
     * Provider-specific category layout, or null when the provider sets none; provider must be
     * non-null.
     */
    public static String getCategoryLayout(Provider provider)
    {
        if (provider.getProductsDisplayOptions() == null ||
                Utils.isValidString(provider.getProductsDisplayOptions().getProductCategoryDisplayLayout()) == false)
            return null;

        return provider.getProductsDisplayOptions().getProductCategoryDisplayLayout();
    }

    /**
     * Returns the provider's supported subclass names, or null when it lists none; provider must
     * be non-null.
     */
    public static List<String> getSubCategoriesByProvider(Provider provider)
    {
        ResourceSubClassList resourceSubclasses =  provider.getSupportedResourceSubclasses();
        if (resourceSubclasses != null && resourceSubclasses.getResourceSubClass() != null)
            return resourceSubclasses.getResourceSubClass();

        return null;
    }

    public static String getGroupViewLayout()
    {
        return MainCore.sActivity.getResources().getString(R.string.group_view_layout);
    }

    public static String getProvidersLayout()
    {
        return MainCore.sActivity.getResources().getString(R.string.provider_display_layout);
    }

    /**
     * Replaces every "Rs." with the R.string.Rs symbol; null passes through unchanged.
     */
    public static String replaceRupeeSynmbol(String s)
    {
        if (s != null)
            return s.replace("Rs.", MainCore.sActivity.getResources().getString(R.string.Rs));
        return s;
    }

    /**
     * Prefixes the symbol and a space, so "500" becomes the symbol followed by " 500"; null passes
     * through unchanged.
     */
    public static String prependRupee(String s)
    {
        if (s != null) {
            s = MainCore.sActivity.getResources().getString(R.string.Rs) + " " +s;
            return s;
        }
        return s;
    }

    /**
     * Float version: the number prints through Float's toString, so 500f gives "500.0" after the
     * symbol. A null rupee returns the text "null" from string concatenation.
     */
    public static String prependRupee(Float rupee)
    {
        if (rupee != null) {
            String rs = MainCore.sActivity.getResources().getString(R.string.Rs) + " " + rupee;
            return rs;
        }

        return ""+rupee;
    }


    /**
     * Returns the text after the first occurrence of the currency symbol, trimmed: the symbol
     * followed by " 1,200" gives "1,200", and any text before the symbol is dropped. Strings
     * without the symbol, and null, come back unchanged.
     */
    public static String removeRupee(String s)
    {
        if (s != null) {
            String rupeeSynmbol = MainCore.sActivity.getResources().getString(R.string.Rs);
            if (s.indexOf(rupeeSynmbol) >= 0)
                return s.substring(s.indexOf(rupeeSynmbol) + rupeeSynmbol.length()).trim();
            return s;
        }
        return s;
    }

    /**
     * Picks a random number with the given digit count as nextInt(max - min) + min. For digits =
     * 4: max 9999, min 1000, and nextInt(8999) yields 0 to 8998, so the result lies in 1000 to
     * 9998. For digits = 1 the range is 1 to 8.
     */
    public static int nDigitRandomNo(int digits) {
        int max=(int) Math.pow(10, digits)-1;
        int min =(int) Math.pow(10, digits-1);
        return new Random().nextInt(max - min) + min;
    }

    /**
     * True only when showRequestPriceQuote equals 1; any missing level of price data gives false.
     */
    public static boolean hasPriceRequestQuoteEnabled(Deal d)
    {
        if (d == null)
            return false;

        if (d.getResourceData() == null || d.getResourceData().getResourcePrice() == null ||
                d.getResourceData().getResourcePrice().getShowRequestPriceQuote() == null)
            return false;

        if (1 != d.getResourceData().getResourcePrice().getShowRequestPriceQuote())
            return false;

        return true;
    }

    /**
     * Parses dateStr with "EEE, d MMM yyyy HH:mm:ss" in the device's default zone and reformats
     * the same instant in Asia/Calcutta time. If parsing fails, the input string is returned
     * unchanged, so callers may receive either form.
     */
    public static String getTimeInIST(String dateStr)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e)
        {
            Log.e("Exception date parsE: ", e.toString() + "\n" + e.getMessage());
            return dateStr;
        }

        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String formattedTime = sdf.format(date);

        return formattedTime;
    }

    /**
     * Packs subject and body under the "subject" and "body" keys that mDoubleClickSendToEmail
     * reads from a view tag.
     */
    public static HashMap<String, String> buildEmailData(String subject, String data) {
        HashMap<String, String> Data = new HashMap<String, String>();
        Data.put("subject", subject);
        Data.put("body", data);
        return Data;
    }

    /**
     * Writes message to the error log only; nothing is sent anywhere.
     */
    public static void sendExceptionEmail(String header, String message)
    {
        Log.e("data exce: ",  message);
    }


    /**
     * Non-custom apps always need geo; custom apps follow the project's geoIsNeeded setting, or
     * false without project data. skipGeo inverts this for custom apps.
     */
    public static boolean isGeoMustForProject()
    {
        if (!ServerUtility.isCustomApp())
            return true;

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ClientProjectData cpd = ot.objectDatabase.getClientProjectData();
        if (cpd  == null)
            return  false;

        return cpd.getProjectGeoIsNeeded();
    }

    /**
     * Returns "" rather than null when the info or its summary is missing.
     */
    public static String getSubClassSummary(ResourceSubClassInfoList.ResourceSubClassInfo rsd)
    {
        if (rsd == null || Utils.isValidString(rsd.getSummary()) == false)
            return "";

        return rsd.getSummary();
    }

    /**
     * The two fallbacks differ: null without project data, "" when the subclass or its summary is
     * missing.
     */
    public static String getSubClassSummary(String resSubClass)
    {
        ClientProjectData cpd = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cpd == null)
            return null;

        ResourceSubClassInfoList.ResourceSubClassInfo rsd = cpd.getResourceSubClassData(resSubClass);
        if (rsd == null || Utils.isValidString(rsd.getSummary()) == false)
            return "";

        return rsd.getSummary();
    }

    /**
     * Cart option configured for a subclass: null without project data, "Buy" when the subclass is
     * unknown or sets none. The isCartOption* helpers compare this value against their option
     * names.
     */
    public static String getCartOption(String resSubClass)
    {
        ClientProjectData cpd = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cpd == null)
            return null;

        ResourceSubClassInfoList.ResourceSubClassInfo rsd = cpd.getResourceSubClassData(resSubClass);
        if (rsd == null || Utils.isValidString(rsd.getCartOption()) == false)
            return "Buy";

        return rsd.getCartOption();
    }
    /**
     * Subclass info from the project, or null without project data.
     */
    public static ResourceSubClassInfoList.ResourceSubClassInfo getSubClassInfo(String resSubClass)
    {
        ClientProjectData cpd = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cpd == null)
            return null;
        return cpd.getResourceSubClassData(resSubClass);
    }

    /**
     * Exact, case-sensitive match of the deal's provider service against option, such as "Rent"
     * for rentals or "Service" for service requests. Null deal, option or service gives false.
     */
    public static boolean isCartOption(Deal deal, String option) {
        if (deal == null || option == null)
            return false;

        if (deal.getProviderService() == null)
            return false;

        return (0 == deal.getProviderService().compareTo(option));
    }

    /**
     * Reads the second element of the deal's fq-name list, so the list must have at least two
     * entries; d must be non-null.
     */
    public static boolean isBelongsToDefaultProject(Deal d)
    {
        List<String> fqNameList = d.fqNameToList();
        return (0 == fqNameList.get(1).compareTo("default-project"));
    }

    /**
     * True when the provider service is "Buy", or in a custom app when a default deal's subclass
     * has cart option "Buy".
     */
    public static boolean isCartOptionBuy(Deal d) {
        if (isCartOption(d, "Buy"))
            return true;

        DealDataManager dm = new DealDataManager(d);
        if (ServerUtility.isCustomApp() && dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
        {
            String cartOptionBySubClass = getCartOption(dm.getDealSubCategory());
            if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Buy"))
                return true;
        }
        return false;
    }

    /**
     * Reports whether the deal shows a single fixed price. A hidden price or a price range gives
     * false. A deal with an offer gives false only when the base or the sale price, after the
     * price-plus-taxes override, could not be formatted; other paths give true.
     */
    public static boolean isDealHasFixedPrice(Deal d)
    {
        DealDataManager dm = new DealDataManager(d);

        Float basePrice = dm.getProductBasePrice();
        Float price = dm.getProductSalePrice();

        String fBasePrice = null;
        if (basePrice != null && basePrice.isNaN() == false)
            fBasePrice = Utils.getCurrencyFormat(basePrice.intValue());
        String fPrice = null;

        if (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getHidePrice() != null
                && d.getResourceData().getResourcePrice().getHidePrice() == 1)
            return false;

        if (price != null && price.isNaN() == false)
            fPrice = Utils.getCurrencyFormat(price.intValue());

        // A positive price-plus-taxes replaces the sale price before the offer check.
        if (dm.getPricePlusTaxes() != null && dm.getPricePlusTaxes() > 0.0)
        {
            fPrice = Utils.getCurrencyFormat(dm.getPricePlusTaxes().intValue());
            price = dm.getPricePlusTaxes();
        }

        // Checked after hidePrice, so a hidden-price deal returns false before its range is looked
        // at.
        if (hasPriceRange(d))
            return false;

        if (dm.getDealOffer() != null) {
            if (fPrice != null && fBasePrice != null) {
                if (0 == fPrice.compareTo(fBasePrice)) {
                    if (price != null)
                        return true;
                    else
                        return true;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        if (fPrice != null && fBasePrice != null)
            return true;

        return true;
    }

    /**
     * True only when isDefaultDeal equals 1; a null deal or flag gives false.
     */
    public static boolean isDefaultDeal(Deal d)
    {
        if (d == null)
            return false;

        if (d.getIsDefaultDeal() == null)
            return false;

        if (d.getIsDefaultDeal() == 1)
            return true;

        return false;
    }

    /**
     * True for "Coupon" deals and for any deal whose isDefaultDeal flag is null or 0, so every
     * non-default deal reads as a coupon. d must be non-null for the second check.
     */
    public static boolean isCartOptionCoupon(Deal d) {
        if (isCartOption(d, "Coupon"))
            return true;

        if (d.getIsDefaultDeal() == null || d.getIsDefaultDeal() == 0)
            return true;

        return false;
    }

    /**
     * True for provider service "Enquiry", or in a custom app for a default deal whose subclass
     * cart option is "Enquiry". Rental, reservation, appointment and booking follow the same
     * two-step pattern.
     */
    public static boolean isCartOptionEnquiry(Deal d) {
        if (isCartOption(d, "Enquiry"))
            return true;

        if (ServerUtility.isCustomApp())
        {
            DealDataManager dm = new DealDataManager(d);
            if (dm.isDefaultDeal() && dm.getDealSubCategory() != null && Utils.isValidString(dm.getDealSubCategory())) {
                String cartOptionBySubClass = getCartOption(dm.getDealSubCategory());
                if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Enquiry"))
                    return true;
            }
        }

        return false;
    }

    /**
     * The option string is "Rent", which getCartOptionDisplayName also returns as the button
     * label.
     */
    public static boolean isCartOptionRental(Deal d) {
        if (isCartOption(d, "Rent"))
            return true;
        if (ServerUtility.isCustomApp())
        {
            DealDataManager dm = new DealDataManager(d);
            if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
            {
                String cartOptionBySubClass = getCartOption(dm.getDealSubCategory());
                if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Rent"))
                    return true;
            }
        }
        return false;
    }

    /**
     * In a custom app two extra routes give true: a hidden price together with service-request
     * parameters, or the subclass cart option "Service". Unlike the other options, the subclass
     * route here does not require a default deal.
     */
    public static boolean isCartOptionServiceRequest(Deal d) {
        if (isCartOption(d, "Service"))
            return true;
        if (ServerUtility.isCustomApp())
        {
            DealDataManager dm = new DealDataManager(d);
            if (dm.isProductPriceHidden() && Utils.hasServiceRequestParameters(dm.getDeal()))
                return true;

            // getCartOption returns "Buy" for an unknown subclass and null without project data;
            // both fail the "Service" test below.
            String cartOptionBySubClass = getCartOption(dm.getDealSubCategory());
            if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Service"))
                return  true;
        }
        return false;
    }

    /**
     * Maps the first matching cart option to a button label, so order matters when predicates
     * overlap. Rental is checked first and coupon last; because isCartOptionCoupon is true for
     * every non-default deal, such a deal that matches nothing earlier gets "Get Coupon", and only
     * default deals reach "Buy Now".
     */
    public static String getCartOptionDisplayName(Deal d)
    {
        if (isCartOptionRental(d))
        {
            return "Rent";
        } else if (isCartOptionAppointment(d))
        {
            return "Appointment";
        } else if (isCartOptionBooking(d))
        {
            return "Book";
        } else if (isCartOptionEnquiry(d))
        {
            return "Enquire";
        } else if (isCartOptionServiceRequest(d))
        {
            return "Request Service";
        } else if (isCartOptionReservation(d))
        {
            return "Reserve";
        } else if (isCartOptionCoupon(d))
        {
            return "Get Coupon";
        } else {
            return "Buy Now";
        }
    }

    /**
     * Chooses the click handler for a deal's action button with the same precedence as
     * getCartOptionDisplayName. Rental, booking, reservation, coupon and buy all go to toCart;
     * appointment, enquiry and service request get their own form handlers. The button's tag must
     * be the Deal.
     */
    public static View.OnClickListener getCartCallback(Deal d) {
        if (isCartOptionRental(d)) {
            return toCart;
        } else if (isCartOptionAppointment(d)) {
            return toAppointmentRequest;
        } else if (isCartOptionBooking(d)) {
            return toCart;
        } else if (isCartOptionEnquiry(d)) {
            return toEnquiryRequest;
        } else if (isCartOptionServiceRequest(d)) {
            return toServiceRequest;
        } else if (isCartOptionReservation(d)) {
            return toCart;
        } else
        {
            return toCart;
        }
    }

    /**
     * Opens the service-request form in "ServiceRequestOnly" mode. Sales users are blocked unless
     * sales_checkout is on, inactive deals are refused, and a guest is sent to login with the form
     * queued under AppState.SERVICE_REQUEST. Without service-request parameters it only shows a
     * toast.
     */
    static View.OnClickListener toServiceRequest = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // A merchant login with an e-mail counts as a sales user for this check.
            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "You logged in as Sales User, You are not allowed to Initiate Service Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }

            Deal deal = (Deal) view.getTag();
            DealDataManager dealManager = new DealDataManager(deal);
            if (dealManager.isActive() == false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),  "This is No Longer Available for Service Request", Toast.LENGTH_LONG).show();
                return;
            }

            if (Utils.hasServiceRequestParameters(dealManager.getDeal())) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("ServiceRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);

                if (LoginFragment.isLoggedIn == false && MerchantFragment.isLoggedIn == false) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please Login / Signup for Service Requests", Toast.LENGTH_LONG).show();
                    // The prepared fragment is handed to the login screen rather than pushed now,
                    // so the form opens after login.
                    MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
                    return;
                }

                MainCore.sActivity.pushFragment(serviceRequestFragment);
                return;

            } else {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),  "Service Request Information is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    };

    /**
     * Appointment variant in "Appointment" mode, with the same sales, activity and login checks.
     * The attribute source differs by app type: a non-custom app uses getServiceRequestAttributes,
     * and a custom app uses the deal's own list unless it imports from the project, in which case
     * the fragment takes the project list through setProductServiceRequestAttributesSameAsProject.
     */
    static View.OnClickListener toAppointmentRequest = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "You logged in as Sales User, You are not allowed to Initiate Appointment Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }

            Deal deal = (Deal) view.getTag();
            DealDataManager dealManager = new DealDataManager(deal);

            if (dealManager.isActive() == false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),  "This is No Longer Available for Appointments", Toast.LENGTH_LONG).show();
                return;
            }

            if (Utils.hasServiceRequestParameters(dealManager.getDeal())) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("Appointment");
                if (ServerUtility.isCustomApp() == false)
                {
                    serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);
                } else if (!isServiceRequestParametersImportFromProject(dealManager.getDeal())) {
                    serviceRequestFragment.setProductServiceRequestAttributes(dealManager.getDeal().getResourceServiceRequestCustomAttributes(), dealManager.getDealName(), dealManager);
                } else {
                    serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(dealManager.getDealName(), dealManager);
                }

                if (LoginFragment.isLoggedIn == false && MerchantFragment.isLoggedIn == false) {
                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please Login / Signup to take Appointments", Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(serviceRequestFragment, AppState.SERVICE_REQUEST);
                    return;
                }

                MainCore.sActivity.pushFragment(serviceRequestFragment);
                return;

            } else {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),  "Appointment Request is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    };


    /**
     * Enquiry form in "EnquiryRequestOnly" mode. Unlike the other form handlers it needs no login
     * and never refuses for lack of parameters: without them it opens a default enquiry carrying
     * only the deal name and manager.
     */
    static View.OnClickListener toEnquiryRequest = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "You logged in as Sales User, You are not allowed to Initiate Enquiry Request. Please logout and login as Customer", Toast.LENGTH_LONG).show();
                return;
            }

            Deal deal = (Deal) view.getTag();
            DealDataManager dealManager = new DealDataManager(deal);

            if (dealManager.isActive() == false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),  "This is No Longer Available for Enquiry Request", Toast.LENGTH_LONG).show();
                return;
            }

            if (Utils.hasServiceRequestParameters(dealManager.getDeal())) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);
                MainCore.sActivity.pushFragment(serviceRequestFragment);
                return;

            } else {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                serviceRequestFragment.setProductServiceRequestData(dealManager.getDealName(), dealManager);
                serviceRequestFragment.setServiceRequestMode("EnquiryRequestOnly");
                serviceRequestFragment.setDefaultEnquiry(true);
                MainCore.sActivity.pushFragment(serviceRequestFragment);
            }
        }
    };

    /**
     * Clicks counted since the last launch attempt; it is shared by every view using
     * mDoubleClickSendToEmail, so clicks on different views add up.
     */
    static int doubleCount = 0;
    // Opens the e-mail chooser only on the fifth click
    public static View.OnClickListener mDoubleClickSendToEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag must be a HashMap with "subject" and "body" keys, as built by
            // buildEmailData. The counter is reset before the launch attempt, so a failed launch
            // still starts a fresh count.
            if (doubleCount < 4) {
                doubleCount++;
                return;
            }
            doubleCount = 0;
            try {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
                Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "test@mail.example", null));

                HashMap<String, String> HashContainer = (HashMap) v.getTag();
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, HashContainer.get("subject"));
                sendEmail.putExtra(Intent.EXTRA_TEXT, HashContainer.get("body"));

                MainCore.sActivity.startActivity(Intent.createChooser(sendEmail, "Send Email"));
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app can handle the intent.
                Toast.makeText(MainCore.sActivity, "Email Client Not Installed On your Phone, Please Try to Install", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                Toast.makeText(MainCore.sActivity, "Unknown Error, Could not launch Email Window", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static View.OnClickListener showCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showCartLayout();
        }
    };

    /**
     * Guests, with neither a merchant nor a customer login, get a lookup screen; logged-in users
     * get their history list. The bookings, rentals, reservations, enquiries, services,
     * appointments and orders listeners below use the same split.
     */
    public static View.OnClickListener showCoupons = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryCouponsLayout();
            else
                MainCore.sActivity.showPastCoupons();
        }
    };

    public static View.OnClickListener showBookings = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryBookingsLayout();
            else
                MainCore.sActivity.showPastBookings();
        }
    };

    public static View.OnClickListener showRentals = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryRentalsLayout();
            else
                MainCore.sActivity.showPastRentals();
        }
    };

    public static View.OnClickListener showReservations = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryReservationsLayout();
            else
                MainCore.sActivity.showPastReservations();
        }
    };

    public static View.OnClickListener showEnquirys = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryEnquirysLayout();
            else
                MainCore.sActivity.showPastEnquirys();
        }
    };

    public static View.OnClickListener showServices = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryServicesLayout();
            else
                MainCore.sActivity.showPastServices();
        }
    };

    public static View.OnClickListener showApts = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryAptLayout();
            else
                MainCore.sActivity.showPastAppointments();
        }
    };

    public static View.OnClickListener showOrders = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MerchantFragment.isLoggedIn == false && LoginFragment.isLoggedIn == false)
                MainCore.sActivity.showQueryOrderLayout();
            else
                MainCore.sActivity.showPastOrders();
        }
    };

    /**
     * Opens the orders view with no login split, unlike showOrders.
     */
    public static View.OnClickListener showAllOrders = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showViewOrdersFragment();
        }
    };

    public static View.OnClickListener showLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.showLoginLayout();
        }
    };

    public static View.OnClickListener showOnlineDeals = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainCore.sActivity.onNavigationDrawerItemSelected(AppState.ONLINE_DEALS);
        }
    };


    /**
     * A non-String tag throws ClassCastException, which the generic catch turns into the "Unknown
     * Error" toast.
     */
    public static View.OnClickListener mSendToEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag must be the e-mail address string.
                Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", (String) v.getTag(), null));
                MainCore.sActivity.startActivity(Intent.createChooser(sendEmail, "Send Email"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainCore.sActivity, "Email Client Not Installed On your Phone, Please Try to Install", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                Toast.makeText(MainCore.sActivity, "Unknown Error, Could not launch Email Window", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Opens the URL from the view's String tag with ACTION_VIEW. No installed handler gives the
     * browser toast; a non-String tag or any other failure gives the generic toast.
     */
    public static View.OnClickListener mOpenWebLink = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String url = (String) v.getTag();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                MainCore.sActivity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainCore.sActivity, "Browser  Not Installed On your Phone, Please Try to Install", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                Toast.makeText(MainCore.sActivity, "Unknown Error, Could not launch Browser Window", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Starts a chat in a fixed messaging app with a greeting that names this app. The tag is a
     * phone number; stripSeparators removes spaces, dashes and brackets, and the "jid" extra is
     * the stripped number plus the account suffix. The target app is pinned by setComponent and
     * setPackage, so a missing app ends in the ActivityNotFoundException toast.
     */
    public static View.OnClickListener mWhatsAppChat = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = (String)v.getTag();
            phone =  PhoneNumberUtils.stripSeparators(phone);

            try {
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,  "Hi " + MainCore.sActivity.getAppName() + ", I am sending message from your app.I would like to chat with you...");
                sendIntent.putExtra("jid", phone + "@s.whatsapp.net");
                sendIntent.setPackage("com.whatsapp");
                MainCore.sActivity.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainCore.sActivity, "WhatsApp Not Installed On your Phone, Please Try to Install or Call Us Directly", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                Toast.makeText(MainCore.sActivity, "Unknown Error, Could not launch WhatsApp Chat Window", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Returns the global provider object stored in the database, cast to Provider; null only when
     * the transporter is missing.
     */
    public static Provider getSelectedStore()
    {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if (objectTransporter != null)
            return (Provider) objectTransporter.objectDatabase.getGlobalProviderObject();
        return  null;
    }

    /**
     * Case-insensitive match of the project category against "aggregator"; missing project data or
     * category gives false.
     */
    public static boolean isAggregator()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.getCategory() != null && 0 == cp.getCategory().toLowerCase().compareTo("aggregator");

    }

    /**
     * Resolves the reservation fee in three steps: the deal's own value if non-negative, so 0
     * counts; then, for a default deal, its subclass value if non-negative; then the project fee,
     * which may itself be null. hasReservationFee uses the same order but needs a strictly
     * positive deal value.
     */
    public static ValueType getReservationFee(Deal d)
    {
        if (d == null)
            return null;

        if (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getReservationFeeValue() != null
                && d.getResourceData().getResourcePrice().getReservationFeeValue().getValue() != null
                && d.getResourceData().getResourcePrice().getReservationFeeValue().getValue() >= 0.0f)
            return d.getResourceData().getResourcePrice().getReservationFeeValue();

        // Check per sub class
        DealDataManager dm = new DealDataManager(d);
        if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
        {
            ResourceSubClassInfoList.ResourceSubClassInfo info = getSubClassInfo(dm.getDealSubCategory());
            if (info != null)
            {
                if (info.getReservationFeeValue() != null && info.getReservationFeeValue().getValue() != null && info.getReservationFeeValue().getValue() >= 0.0f)
                    return info.getReservationFeeValue();
            }
        }

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return null;

        return cp.getProjectReservationFee();
    }

    /**
     * True for provider service "Reserve", or the subclass cart option "Reserve" on a custom-app
     * default deal.
     */
    public static boolean isCartOptionReservation(Deal d) {
        if (isCartOption(d, "Reserve"))
            return true;

        if (ServerUtility.isCustomApp())
        {
            DealDataManager dd = new DealDataManager(d);
            if (dd.isDefaultDeal() && dd.getDealSubCategory() != null  && Utils.isValidString(dd.getDealSubCategory()))
            {
                String cartOptionBySubClass = getCartOption(dd.getDealSubCategory());
                if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Reserve"))
                    return true;
            }
        }
        return false;
    }

    // 1 DAY = 24*60*60*1000 msec
    public static long daysBetween(Date one, Date two) {
        // Absolute gap in whole days regardless of argument order; integer division truncates, so
        // 36 hours gives 1.
        long difference =  (one.getTime()-two.getTime())/86400000;
        return Math.abs(difference);
    }

    /**
     * True only when the project's real-estate inventory flag equals 1.
     */
    public static boolean hasRealEstateInventory()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        Integer realEstate = cp.getProjectRealEstateInventoryEnable();
        if (realEstate == null || realEstate != 1)
            return false;

        return true;
    }

    /**
     * Display name for a cart: business name, then provider name, then, outside custom apps, the
     * part after ":" in the fourth fq-name element when it splits into exactly two parts. Any
     * exception while reading that element is swallowed and null is returned.
     */
    public static String getBusinessName(Cart cart)
    {
        if (Utils.isValidString(cart.getBusinessName()))
            return cart.getBusinessName();

        if (Utils.isValidString(cart.getProviderName()))
            return cart.getProviderName();

        try {
            if (ServerUtility.isCustomApp() == false)
            {
                List<String> fqNameList = cart.fqNameToList();
                if (fqNameList != null && fqNameList.size() > 1)
                {
                    String[] strs = fqNameList.get(3).split(":");
                    if (strs.length == 2)
                        return strs[1];
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * False without project data; otherwise the project's hideStores setting.
     */
    public static boolean isHideStores()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.getProjectHideStores();
    }

    /**
     * True when the project's payment gateway name exactly matches the constant compared below;
     * the two helpers that follow return its credentials only then.
     */
    public static boolean isPayTmGateway()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (cp.getProjectPaymentGateway() == null || cp.getProjectPaymentGateway().getName() == null)
            return false;

        return 0 == cp.getProjectPaymentGateway().getName().compareTo("PayTM");
    }

    /**
     * API key of the configured gateway, or null when isPayTmGateway is false.
     */
    public static String payTmGatewayApiKey()
    {
        if (isPayTmGateway() == false)
            return null;

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        return cp.getProjectPaymentGateway().getApiKey();
    }

    /**
     * Merchant id of the configured gateway, or null when isPayTmGateway is false.
     */
    public static String payTmGatewayMerchantId()
    {
        if (isPayTmGateway() == false)
            return null;

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        return cp.getProjectPaymentGateway().getMerchantId();
    }

    /**
     * False without project data; otherwise the quick-checkout setting read through
     * Boolean.valueOf.
     */
    public static boolean hasSalesQuickCheckoutEnabled()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (Boolean.valueOf(cp.getProjectSalesQuickCheckoutEnabled()))
            return true;

        return false;
    }

    public static boolean allowSalesEditProductPrices()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.isSalesAllowEditProductPrices();
    }

    public static boolean allowSalesEditProductsInApp()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.getProjectSalesAllowEditProductsInApp();
    }

    public static boolean isProductInventoryEnable()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.getProjectProductInventoryEnable();
    }

    public static boolean isProductInventoryShowEnable()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.getProjectProductInventoryShowEnable();
    }

    /**
     * Copies the global discount policies and the first-time-checkout discount settings from a
     * freshly fetched Project into the cached project data, leaving other fields as they were. A
     * null project changes nothing; the cached project data must exist.
     */
    public static void refreshProject(Project project) {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (project == null)
            return;

        cp.setProjectEnableGlobalDiscountPolicies(project.getEnableGlobalDiscountPolicies());
        cp.setProjectGlobalDiscountPolicies(project.getGlobalDiscountPolicies());

        cp.setProjectEnableFirstTimeCheckoutCustomerDiscount(project.getEnableFirstTimeCheckoutCustomerDiscount());
        cp.setProjectFirstTimeCheckoutDiscount(project.getFirstTimeCheckoutDiscount());
    }

    /**
     * False without project data; otherwise the show-all-orders setting for sales users.
     */
    public static boolean getProjectSalesShowAllOrders()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (Boolean.valueOf(cp.getProjectSalesShowAllOrders()))
            return true;

        return false;
    }

    /**
     * Guest customer UUID from the project, or null; isGuestLoginEnabled requires it to be set.
     */
    public static String getGuestCustomerUuid()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return null;

        return cp.getProjectGuestCustomerUuid();
    }

    /**
     * Non-custom apps allow guest login outright. Custom apps need project data, no customer login
     * on the landing page, a guest customer UUID and the project's guest-login flag, checked in
     * that order.
     */
    public static boolean isGuestLoginEnabled()
    {
        if (ServerUtility.isCustomApp() == false)
            return true;

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (ServerUtility.isCustLoginInLandingPage())
            return false;

        if (getGuestCustomerUuid() == null)
            return false;

        return cp.getProjectCheckoutGuestLoginEnabled();
    }

    public static boolean isCustomerEmailMustForCheckout()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        return cp.getProjectCheckoutEmailMust();
    }

    /**
     * True only when the project's flag for showing real-estate inventory to customers equals 1.
     */
    public static boolean showRealEstateInventoryToCustomer()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        Integer realEstate = cp.getProjectRealEstateInventoryToCustomer();
        if (realEstate == null || realEstate != 1)
            return false;

        return true;
    }

    /**
     * True for provider service "Appointment", or the subclass cart option "Appointment" on a
     * custom-app default deal.
     */
    public static boolean isCartOptionAppointment(Deal d) {
        if (isCartOption(d, "Appointment"))
            return true;
        if (ServerUtility.isCustomApp())
        {
            DealDataManager dm = new DealDataManager(d);
            if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
            {
                String cartOptionBySubClass = getCartOption(dm.getDealSubCategory());
                if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Appointment"))
                    return true;
            }
        }
        return false;
    }

    /**
     * True for provider service "Book", or the subclass cart option "Book" on a custom-app default
     * deal.
     */
    public static boolean isCartOptionBooking(Deal d) {
        if (isCartOption(d, "Book"))
            return true;
        if (ServerUtility.isCustomApp())
        {
            DealDataManager dm = new DealDataManager(d);
            if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
            {
                String cartOptionBySubClass = getCartOption(dm.getDealSubCategory());
                if (cartOptionBySubClass != null && 0 == cartOptionBySubClass.compareTo("Book"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Simple English plural: a trailing "y" becomes "ies" and "Y" becomes "IES", otherwise "s" is
     * appended. Example: "Category" gives "Categories" and "Store" gives "Stores". name must be
     * non-null.
     */
    public static String getPluralString(String name)
    {
        if (name.endsWith("y"))
            return name.substring(0, name.length()-1) + "ies";
        if (name.endsWith("Y"))
            return name.substring(0, name.length()-1) + "IES";

        return name + "s";
    }

    /**
     * Builds one ticker string from the enabled live-data messages: each enabled summary followed
     * by six dots, in list order. Returns null when live data is off, has no messages, or none is
     * enabled.
     */
    public static String getLiveScroll(LiveData liveData) {
        if (liveData == null || liveData.getEnabled() == null || liveData.getEnabled() == 0)
            return null;

        LiveDataMessages liveDataMessages = liveData.getMessages();
        if (liveDataMessages == null || liveDataMessages.getLiveDataMessage() == null)
            return null;

        if (liveDataMessages.getLiveDataMessage().size() <= 0)
            return null;

        boolean hasData = false;
        String msg = "";
        // A message counts only when its isEnabled flag equals 1.
        for (LiveDataMessages.LiveDataMessage ldm  : liveDataMessages.getLiveDataMessage()) {
            if (ldm.getIsEnabled() != null && ldm.getIsEnabled() == 1) {
                msg += ldm.getSummary();
                msg += "......";
                hasData = true;
            }
        }

        if (hasData == false)
            return null;
        return msg;
    }

    /**
     * Column count for product-category grids. A minColumn of 2 or more is capped at 2, and the
     * count is the width divided by the product_category_object_size dimension, never below 2.
     * Example: width 1080, size 360 and minColumn 3 give 3 columns. Needs a live
     * MainCore.sActivity.
     */
    public static int getProductCategoryGridColumnCount(int minColumn) {
        Activity activity = MainCore.sActivity;
        float object_size = activity.getResources().getDimension(R.dimen.product_category_object_size);
        int displayWidth = getDisplayWidth(activity);

        if (minColumn >= 2) {
            minColumn =  2;
        } else if (minColumn <= 1) {
            // A negative divisor makes width / size negative, so Math.max returns the minimum of 1
            // and the grid has one column.
            object_size = -32767694;
            minColumn =  1;
        }
        sGridProductCategoryColumnCount = Math.max(minColumn, (int) (displayWidth / object_size));

        if (sGridProductCategoryColumnCount <= 0)
            return minColumn;

        return sGridProductCategoryColumnCount;
    }

    /**
     * Same rule as getProductCategoryGridColumnCount, also using the product_category_object_size
     * dimension, but stores its result in sGridProductColumnCount.
     */
    public static int getProductGridColumnCount(int minColumn) {
        Activity activity = MainCore.sActivity;
        float object_size = activity.getResources().getDimension(R.dimen.product_category_object_size);
        int displayWidth = getDisplayWidth(activity);

        if (minColumn >= 2) {
            minColumn =  2;
        } else if (minColumn <= 1) {
            object_size = -32767694;
            minColumn =  1;
        }
        sGridProductColumnCount = Math.max(minColumn, (int) (displayWidth / object_size));

        if (sGridProductColumnCount <= 0)
            return minColumn;

        return sGridProductColumnCount;
    }

    /**
     * Picks a colour string by index, wrapping with modulo so any non-negative index maps to an
     * entry and the same index always gives the same colour. Negative indexes are negated first,
     * so -3 and 3 pick the same entry.
     */
    public static String getRandomColor(int which)
    {
        String[] colorArray = new String [] {
                "#053d75", "#e74c3c", "#0c2eab", "#820cab", "#ab0c3c", "#540cab",
                "#ab240c", "#0cab80", "#0c6cab", "#0c0eab", "#ab0ca9", "#ab0c6f",
                "#79074e", "#28518c", "#8c4028", "#2d1aa6", "#a61a2d", "#7009a4", "#73408c",
                "#e74c3c", "#f39c12", "#d35400", "#0e6655", "#e74c3c"};

        if (which < 0)
            which = 0 - which;

        return  colorArray[which % colorArray.length];
    }

    /**
     * Two-entry version: even indexes give the first entry, odd ones the second.
     */
    public static String getStoreRandomColor(int which)
    {
        String[] colorArray = new String [] {
                "#FFBF00", "#f1c40f"};

        if (which < 0)
            which = 0 - which;

        return  colorArray[which % colorArray.length];
    }

    /**
     * Same wrap-around lookup over a longer table.
     */
    public static String getThickRandomColor(int which)
    {
        String[] colorArray = new String [] {
                "#e74c3c", "#b61b0b", "#b66d0b", "#0b6bb6", "#0b32b6", "#8a0bb6",
                "#b60ba4", "#b60b6d", "#b60b41", "#0bb660", "#4eb60b", "#548734",
                "#3a691c", "#1c5969", "#1c2569", "#4e1c69", "#691c4b", "#69531c",
                "#69331c", "#692a1c", "#1c694b", "#1c3d69", "#691c36", "#101e78",
                "#361078", "#782910", "#106f78", "#03727d", "#435c5e",
                "#434a5e", "#4a435e", "#59435e", "#8d12a9", "#1212a9", "#06067a",
                "#06637a", "#7a062e", "#7a1106", "#c93929", "#2950c9", "#192b61",
                "#122c79", "#411279", "#791263", "#127971", "#03443f", "#154403",
                "#033944", "#1b6878", "#0d165b", "#343b6f", "#346f49", "#34516f",
                "#41346f", "#5f346f", "#6f3461", "#6f344a", "#34416f", "#371c73",
                "#1c3673", "#1c5f73", "#731c62", "#3c5945", "#3c4159", "#493c59",
                "#593c56", "#3c4359", "#3f4a6f", "#6f3f6e", "#3f6f51", "#423f6f",
                "#3f596f", "#6f3f6a", "#3f696f", "#185f6a"
        };

        if (which < 0)
            which = 0 - which;

        return colorArray[which % colorArray.length];
    }

    /**
     * Custom apps get "android--" plus the project name plus "-" plus id; other apps get
     * "android-" plus id.
     */
    public static String getAndroidId(String id)
    {
        if (ServerUtility.isCustomApp())
            return  "android--" + ServerUtility.getProjectName() + "-" + id;
        return "android-" + id;
    }

    /**
     * Prices are never hidden for a merchant login; for others a price is hidden only when
     * hidePrice equals 1. d must be non-null.
     */
    public static boolean isProductPriceHidden(Deal d) {
        if (MerchantFragment.isIsLoggedIn())
            return false;

        if (d.getResourceData() == null || d.getResourceData().getResourcePrice() == null
                || d.getResourceData().getResourcePrice().getHidePrice() == null)
            return false;

        if (d.getResourceData().getResourcePrice().getHidePrice() == 1)
            return true;

        return false;
    }

    /**
     * Whether an advance fee applies: a positive deal fee, else a non-negative subclass fee for a
     * default deal, else any project fee with a value. The deal test is > 0 while the subclass
     * test is >= 0, so a subclass fee of 0 still gives true.
     */
    public static boolean hasAdvanceFee(Deal d)
    {
        if (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getAdvanceFeeValue() != null
                && d.getResourceData().getResourcePrice().getAdvanceFeeValue().getValue() != null
                && d.getResourceData().getResourcePrice().getAdvanceFeeValue().getValue() > 0)
            return true;

        // Check per sub class
        DealDataManager dm = new DealDataManager(d);
        if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
        {
            ResourceSubClassInfoList.ResourceSubClassInfo info = getSubClassInfo(dm.getDealSubCategory());
            if (info != null)
            {
                if (info.getAdvanceFeeValue() != null && info.getAdvanceFeeValue().getValue() != null && info.getAdvanceFeeValue().getValue() >= 0.0f)
                    return true;
            }
        }

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (cp.getProjectAdvanceFee() != null && cp.getProjectAdvanceFee().getValue() != null)
            return true;

        return false;
    }

    /**
     * Reservation counterpart of hasAdvanceFee, with the same three levels and thresholds.
     */
    public static boolean hasReservationFee(Deal d)
    {
        if (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getReservationFeeValue() != null
                && d.getResourceData().getResourcePrice().getReservationFeeValue().getValue() != null
                && d.getResourceData().getResourcePrice().getReservationFeeValue().getValue() > 0)
            return true;

        // Check per sub class
        DealDataManager dm = new DealDataManager(d);
        if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
        {
            ResourceSubClassInfoList.ResourceSubClassInfo info = getSubClassInfo(dm.getDealSubCategory());
            if (info != null)
            {
                if (info.getReservationFeeValue() != null && info.getReservationFeeValue().getValue() != null && info.getReservationFeeValue().getValue() >= 0.0f)
                    return true;
            }
        }

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (cp.getProjectReservationFee() != null && cp.getProjectReservationFee().getValue() != null)
            return true;

        return false;
    }

    /**
     * Turns a fee or discount ValueType into an amount. A null value returns price; a null type or
     * "flat" or "fixed" returns the value itself, or 0 when unset; any other type is treated as a
     * percentage of price, so price 250 and value 10 give 25. A percentage without price or value
     * gives 0.
     */
    public static Float valueTypeFlat(ValueType value, Float price)
    {
        if (value == null)
            return price;

        if (value != null && (value.getValueType() == null || value.getValueType().compareTo("flat") == 0 || value.getValueType().compareTo("fixed") == 0))
        {
            if (value.getValue() == null)
                return 0.0f;
            else
                return value.getValue();
        }
        else if (price != null && value.getValue() != null) {
            price = price * (value.getValue() / 100.0f);
            return price;
        }
        return 0.0f;
    }

    /**
     * The fee object behind hasAdvanceFee, resolved with the same order and thresholds; null when
     * no level has one.
     */
    public static ValueType getAdvanceFee(Deal d)
    {
        if (d == null)
            return null;

        if (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getAdvanceFeeValue() != null
                && d.getResourceData().getResourcePrice().getAdvanceFeeValue().getValue() != null
                    && d.getResourceData().getResourcePrice().getAdvanceFeeValue().getValue() > 0)
            return d.getResourceData().getResourcePrice().getAdvanceFeeValue();

        // Check per sub class
        DealDataManager dm = new DealDataManager(d);
        if (dm.isDefaultDeal() && dm.getDealSubCategory() != null  && Utils.isValidString(dm.getDealSubCategory()))
        {
            ResourceSubClassInfoList.ResourceSubClassInfo info = getSubClassInfo(dm.getDealSubCategory());
            if (info != null)
            {
                if (info.getAdvanceFeeValue() != null && info.getAdvanceFeeValue().getValue() != null && info.getAdvanceFeeValue().getValue() >= 0.0f)
                    return info.getAdvanceFeeValue();
            }
        }

        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return null;

        if (cp.getProjectAdvanceFee() != null && cp.getProjectAdvanceFee().getValue() != null)
            return cp.getProjectAdvanceFee();

        return null;
    }

    /**
     * Fixed shipping applies only in custom apps with a project fixed value above 0.
     */
    public static boolean isFixedShippingCharges()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null)
            return false;

        if (ServerUtility.isCustomApp() == false)
            return false;

        if (cp.getProductShippingCharges() == null || cp.getProductShippingCharges().getFixedValue() == null || cp.getProductShippingCharges().getFixedValue() <= 0.0f)
            return false;

        return true;
    }

    /**
     * Provider-level check: true when its fixed shipping value is above 0.
     */
    public static boolean isFixedShippingCharges(Provider provider)
    {
        if (provider == null)
            return false;

        if (provider.getShippingCharges() == null || provider.getShippingCharges().getFixedValue() == null || provider.getShippingCharges().getFixedValue() <= 0.0f)
            return false;

        return true;
    }


    /**
     * Tax-inclusive display is off outside custom apps or without project data.
     */
    public static boolean showPricesIncludingTaxes()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null || ServerUtility.isCustomApp() == false)
            return false;

        return cp.getProjectProductDisplayPricesIncludeTaxes();
    }

    /**
     * Purchase tax rate from the project, or null outside custom apps or without project data.
     */
    public static Float getProjectTaxRate()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null || ServerUtility.isCustomApp() == false)
            return  null;

        return cp.getProjectPurchaseTaxRate();
    }


    /**
     * The project's fixed shipping amount under the same rules as isFixedShippingCharges, or null.
     */
    public static Float getFixedShippingCharges()
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp  == null || ServerUtility.isCustomApp() == false)
            return null;

        if (cp.getProductShippingCharges() == null || cp.getProductShippingCharges().getFixedValue() == null || cp.getProductShippingCharges().getFixedValue() <= 0.0f)
            return null;

        return cp.getProductShippingCharges().getFixedValue();
    }

    /**
     * True when the project enables custom components with flag 1 and the deal's manager reports
     * at least one.
     */
    public static boolean hasCustomComponents(Deal d)
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp == null)
            return false;

        if (cp.getProjectProductsHaveCustomComponents() == null || cp.getProjectProductsHaveCustomComponents() != 1)
            return false;

        if (d == null)
            return false;

        DealDataManager dealDataManager = new DealDataManager(d);
        ArrayList<CustomAttributeList.CustomAttribute> customComponents = dealDataManager.getCustomComponents();
        if (customComponents == null || customComponents.size() == 0)
            return false;

        return true;
    }

    /**
     * Same checks as hasCustomComponents, returning the component list or null.
     */
    public static List<CustomAttributeList.CustomAttribute> getCustomComponents(Deal d)
    {
        ClientProjectData cp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cp == null)
            return null;

        if (cp.getProjectProductsHaveCustomComponents() == null || cp.getProjectProductsHaveCustomComponents() != 1)
            return null;

        if (d == null)
            return null;

        DealDataManager dealDataManager = new DealDataManager(d);
        ArrayList<CustomAttributeList.CustomAttribute> customComponents = dealDataManager.getCustomComponents();
        if (customComponents == null || customComponents.size() == 0)
            return null;

        return customComponents;
    }


    /**
     * A buy price counts only when strictly above 1, so 1.0 and 0.5 do not.
     */
    public static boolean hasBuyPrice(Deal d)
    {
        return (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getBuyPrice() != null
                && d.getResourceData().getResourcePrice().getBuyPrice() > 1);
    }

    /**
     * Returns 0 rather than null whenever hasBuyPrice would be false.
     */
    public static Float getBuyPrice(Deal d)
    {
        if (d.getResourceData() != null && d.getResourceData().getResourcePrice() != null
                && d.getResourceData().getResourcePrice().getBuyPrice() != null
                && d.getResourceData().getResourcePrice().getBuyPrice() > 1)

            return d.getResourceData().getResourcePrice().getBuyPrice();

        return 0.0f;
    }

    /**
     * Exact, case-sensitive match of the project type against "Rental".
     */
    public static boolean isRentalProject() {
        ClientProjectData p = getProject();
        if (p != null && p.getProjectType() != null && 0 == p.getProjectType().compareTo("Rental"))
            return true;

        return false;
    }

    public static boolean isRealEstateProject() {
        ClientProjectData p = getProject();
        if (p != null && p.getProjectType() != null && 0 == p.getProjectType().compareTo("RealEstate"))
            return true;

        return false;
    }

    /**
     * Error style: grey background, error icon and black button text, with the button labelled
     * "Error".
     */
    public static void showErrorToast(String msg, boolean isLong)
    {
        showToast(msg, isLong, false, true, "Error", null);
    }

    public static void showToast(String msg, boolean isLong, boolean offers)
    {
        showToast(msg, isLong, offers, false, "", null);
    }

    public static void showToast(String msg, boolean isLong, boolean offers, String buttonText, Integer icon)
    {
        showToast(msg, isLong, offers, false, buttonText, icon);
    }

    /**
     * Shows a SuperActivityToast on MainCore.sActivity. Offer toasts use a different type code
     * from plain ones; isError switches background, icon and text colour; a null icon becomes
     * R.drawable.tag_s and null button text becomes "". Long toasts last 3500 ms, short ones 2000
     * ms.
     */
    public static void showToast(String msg, boolean isLong, boolean offers, boolean isError, String buttonText, Integer icon)
    {
        int type = offers ? 4 : 2;

        Integer color = MainCore.sActivity.getResources().getColor(R.color.app_theme);
        if (isError) {
            color = MainCore.sActivity.getResources().getColor(R.color.black_grey);
        }

        if (buttonText == null)
            buttonText = "";

        if (icon == null)
            icon = R.drawable.tag_s;

        if (isError)
            icon =  R.drawable.ic_error;

        Integer textColor = R.color.app_title_font_color;
        if (isError)
            textColor =  com.paytm.pgsdk.R.color.black;

        if (isLong)
            SuperActivityToast.create(MainCore.sActivity, new Style(), type)
                    .setButtonText(buttonText)
                    .setButtonIconResource(icon)
                    .setProgressBarColor(R.color.white)
                    .setButtonTextColor(textColor)
                    .setText(msg)
                    .setDuration(3500)
                    .setFrame(1)
                    .setColor(color)
                    .setAnimations(4).show();
        else
            SuperActivityToast.create(MainCore.sActivity, new Style(), type)
                    .setButtonText(buttonText)
                    .setButtonIconResource(icon)
                    .setProgressBarColor(R.color.white)
                    .setButtonTextColor(textColor)
                    .setText(msg)
                    .setDuration(2000)
                    .setFrame(1)
                    .setColor(color)
                    .setAnimations(4).show();
    }


    /**
     * Reads the cart and sales_only_checkout string resources as integers. Cart not 1 gives false;
     * cart on with sales-only off gives true; with sales-only on, only a merchant login with an
     * e-mail gives true. Both resources must hold integer text or parseInt throws.
     */
    public static boolean isCartEnabled() {
        Activity activity = MainCore.sActivity;
        Integer cart = Integer.parseInt(activity.getResources().getString(R.string.cart));
        Integer salesCheckout = Integer.parseInt(activity.getResources().getString(R.string.sales_only_checkout));

        if (cart == null || cart != 1) {
            return false;
        } else if (cart == 1) {
            if (salesCheckout == null || salesCheckout != 1)
                return true;

            if (salesCheckout == 1) {
                if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Per-category cart check. Falls back to isCartEnabled() when category is empty, when
     * booking_id_must_for_cart is off, or when the group_items and group_checkouts arrays are
     * empty or differ in length. Otherwise the category's index in group_items selects its entry
     * in group_checkouts, and only 1 allows checkout; unlisted categories give false. Example:
     * items [Food, Spa] with checkouts [1, 0] allow Food only.
     */
    public static boolean isCartEnabled(String category)
    {
        if (Utils.isValidString(category) == false) {
            Log.e("OOPS", "category is null isCartEnabled");
            return Utils.isCartEnabled();
        }

        if (isEnabled(R.string.booking_id_must_for_cart) == false)
            return Utils.isCartEnabled();

        int[] checkoutsAllowed = MainCore.sActivity.getResources().getIntArray(R.array.group_checkouts);
        String[] cats = MainCore.sActivity.getResources().getStringArray(R.array.group_items);

        if (checkoutsAllowed.length == 0 || cats.length == 0)
            return Utils.isCartEnabled();

        if (cats.length != checkoutsAllowed.length) {
            Log.e("checkoutsAllowed & cats", "length mismatch error");
            return Utils.isCartEnabled();
        }

        // The two resource arrays are parallel, so index i of one belongs to index i of the other.
        for (int i = 0; i < cats.length; i++)
        {
            if (0 == cats[i].compareTo(category)) {
                if (checkoutsAllowed[i] == 1)
                    return true;
                return false;
            }
        }

        return false;
    }

    /**
     * Reads show_related_vertical; only 1 gives true.
     */
    public static boolean isRelatedVertical() {
        Integer data = Integer.parseInt(MainCore.sActivity.getResources().getString(R.string.show_related_vertical));
        if (data != null && data == 1)
            return true;

        return false;
    }
    /**
     * Generic flag reader: the string resource with id data must hold an integer, and only 1 means
     * enabled. Non-numeric text makes Integer.parseInt throw NumberFormatException, so these flags
     * must be written as digits.
     */
    public static boolean isEnabled(Integer data) {
        Integer data1 = Integer.parseInt(MainCore.sActivity.getResources().getString(data));
        if (data1 == null || data1 != 1)
            return false;

        return true;
    }

    /**
     * Reads an integer resource; 0 and positive values give true, negatives false.
     */
    public static boolean hasPositiveValue(Integer data) {
        Integer data1 = Integer.parseInt(MainCore.sActivity.getResources().getString(data));
        if (data1 == null || data1 < 0)
            return false;

        return true;
    }

    /**
     * The deal's own service-request list if non-empty, else the project's list; null when
     * show_service_request is off, the deal is null, or project data is missing.
     */
    public static CustomAttributeList getProductServiceRequestAttributes(Deal deal) {
        if (deal == null)
            return null;

        if (isEnabled(R.string.show_service_request) == false)
            return null;

        CustomAttributeList scra = deal.getResourceServiceRequestCustomAttributes();
        if (scra == null || scra.getAttribute() == null || scra.getAttribute().isEmpty())
        {
            ClientProjectData cdp = getProject();
            if (cdp != null)
                scra = cdp.getProjectServiceRequestCustomAttributeList();
            else
                return null;

        }

        return scra;
    }

    /**
     * False without project data; otherwise whether registration demands full customer details.
     */
    public static boolean isCustomerFullDetailsMustForRegistration()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getCustomerFullDetailsMustForRegistration();

        return false;
    }

    public static boolean hasGlobalDiscountPoliciesEnabled()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectEnableGlobalDiscountPolicies();

        return false;
    }

    /**
     * Decodes Base64 text with default flags into a bitmap. Malformed Base64 throws
     * IllegalArgumentException, which is caught and gives null; bytes that are not an image also
     * give null from BitmapFactory.
     */
    public static Bitmap stringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static boolean hasFirstTimeCheckoutCustomerDiscountEnabled()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectEnableFirstTimeCheckoutCustomerDiscount();

        return false;
    }

    /**
     * Stores the list under the "CustomerList" key that getCustomerList reads; does nothing
     * without a database.
     */
    public static void addCustomerList(List customerList) {
        // Store the list in our database
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null || ot.objectDatabase == null)
            return;
        ObjectDatabase od = ot.objectDatabase;
        od.addToObjectDb("CustomerList", customerList);
    }


    /**
     * Keyword list of the non-empty inputs exactly as given, in the order name, SortName, city,
     * mobile, email.
     */
    public static KeywordsList buildCustomerKeywords(String name, String SortName, String city, String mobile, String email) {

        ArrayList<String> str = new ArrayList();
        if (Utils.isValidString(name))
            str.add(name);
        if (Utils.isValidString(SortName))
            str.add(SortName);
        if (Utils.isValidString(city))
            str.add(city);
        if (Utils.isValidString(mobile))
            str.add(mobile);
        if (Utils.isValidString(email))
            str.add(email);

        KeywordsList objK = new KeywordsList();
        for (String s : str)
        {
            objK.addKeywords(s);
        }
        return objK;
    }

    /**
     * Search tokens: name, city and mobile are split on "-", ".", "," and space, and each token is
     * lower-cased and trimmed; email is lower-cased whole. Adjacent separators yield empty tokens
     * that are still added, so "Green Leaf. Store" gives "green", "leaf", "", "store".
     */
    public static KeywordsList buildCustomerInternalKeywords(String name, String SortName, String city, String mobile, String email) {

        ArrayList<String> str = new ArrayList();
        String[] strings = null;
        if (Utils.isValidString(name)) {
            strings = name.split("-|\\.|,| ");
            for(String s : strings)
                str.add(s.toLowerCase().trim());
        }
        if (Utils.isValidString(city)) {
            strings = city.split("-|\\.|,| ");
            for(String s : strings)
                str.add(s.toLowerCase().trim());
        }
        if (Utils.isValidString(mobile)) {
            strings = mobile.split("-|\\.|,| ");
            for(String s : strings)
                str.add(s.toLowerCase().trim());
        }
        if (Utils.isValidString(email))
            str.add(email.toLowerCase().trim());

        KeywordsList objK = new KeywordsList();
        for (String s : str)
        {
            objK.addKeywords(s);
        }
        return objK;
    }

    public static Boolean isProjectGlobalProductDataEnable()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.isProjectGlobalProductDataEnable();

        return false;
    }

    public static String getProjectGlobalProductData()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectGlobalProductData();

        return null;
    }

    /**
     * Product names from the "products" sheet of the project's global product data, skipping rows
     * whose Status is "inactive" in any case and rows without a Name. Null when the feature is
     * off, the data is empty, or the sheet has no rows.
     */
    public static ArrayList<String> getProjectGlobalProductStrings()
    {
        if (!isProjectGlobalProductDataEnable())
            return null;

        String productData = getProjectGlobalProductData();
        if (Utils.isValidString(productData) == false)
            return null;
        ArrayList<HashMap<String,String>> productRowList = getXlsSheetRows(productData, "products");
        if (productRowList == null || productRowList.size() < 1)
            return null;

        ArrayList<String> prodStrings = new ArrayList<>();
        for (HashMap<String, String> row: productRowList)
        {
            if (row.get("Status") != null && 0 == row.get("Status").toLowerCase().compareTo("inactive"))
                continue;

            String prodName = row.get("Name");
            if (Utils.isValidString(prodName))
                prodStrings.add(prodName);
        }

        return prodStrings;
    }

    /**
     * Reads sheetName through a JsonDataHandler built from fileName and returns each row as a map
     * from column name to cell, using the column names the handler reports for that sheet. Rows
     * the handler returns as null are skipped; a missing sheet returns null.
     */
    public static ArrayList getXlsSheetRows(String fileName, String sheetName)
    {
        if (Utils.isValidString(fileName) == false)
            return null;

        JsonDataHandler jsonDataHandler = new JsonDataHandler(fileName);
        JSONArray jsonArray = jsonDataHandler.getSheet(sheetName);
        if (jsonArray == null)
            return null;

        ArrayList listRows = new ArrayList();

        ArrayList<String> columnNames = jsonDataHandler.getColumnNames(jsonArray);
        int i;
        for(i=0;i<jsonArray.length();i++)
        {
            HashMap row = jsonDataHandler.getRow(jsonArray, i, columnNames);
            if (row == null)
                continue;

            listRows.add(row);
        }


        return  listRows;
    }

    public static boolean isStoreSearchEnabled()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectEnableStoreSearch();

        return false;
    }


    public static boolean isCustomerSearchEnabled()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectEnableCustomerSearch();

        return false;
    }

    /**
     * Reverse-geocodes the point with Geocoder and returns the most local name it finds: locality,
     * then sub-admin area, then admin area. Null when no address or name is found, or when
     * Geocoder throws IOException.
     */
    public static String getAreaFromGeo(Context context, double latitude, double longitude) {
        String area = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        String address_str = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() != 0) {
                Address address = addresses.get(0);

                address_str = address.getAddressLine(0) + "\n";
                address_str += address.getCountryName() + "\n";
                address_str += address.getCountryCode() + "\n";
                address_str += address.getAdminArea() + "\n";
                address_str += address.getPostalCode() + "\n";
                address_str += address.getSubAdminArea() + "\n";
                address_str += address.getLocality() + "\n";
                address_str += address.getSubThoroughfare() + "\n";

                if (Utils.isValidString(address.getLocality()))
                    return address.getLocality();
                if (Utils.isValidString(address.getSubAdminArea()))
                    return address.getSubAdminArea();
                if (Utils.isValidString(address.getAdminArea()))
                    return address.getAdminArea();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return area;
    }

    /**
     * Counterpart of addCustomerList; null when nothing was stored or no database exists.
     */
    public static List getCustomerList() {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null || ot.objectDatabase == null)
            return null;

        ObjectDatabase od = ot.objectDatabase;

        if (od.hasInObjectDb("CustomerList") == false)
            return null;

        return od.getObjectList("CustomerList");
    }

    /**
     * Cache keyed "StoresByCategory-" plus the category, filled by setStoresByCategory; a null
     * category forms the key "StoresByCategory-null".
     */
    public static List getStoresByCategory(String category) {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null || ot.objectDatabase == null)
            return null;

        ObjectDatabase od = ot.objectDatabase;
        if (od.hasInObjectDb("StoresByCategory-" + category) == false)
            return null;

        return od.getObjectList("StoresByCategory-" + category);
    }


    public static void setStoresByCategory(String category, List list) {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null || ot.objectDatabase == null)
            return;

        ObjectDatabase od = ot.objectDatabase;
        od.addToObjectDb("StoresByCategory-" + category, list);
    }


    /**
     * Same cache pattern with the "StoresByGroupCategory-" prefix, filled by
     * setStoresByGroupCategory.
     */
    public static List getStoresByGroupCategory(String category) {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null || ot.objectDatabase == null)
            return null;

        ObjectDatabase od = ot.objectDatabase;
        if (od.hasInObjectDb("StoresByGroupCategory-" + category) == false)
            return null;

        return od.getObjectList("StoresByGroupCategory-" + category);
    }


    public static void setStoresByGroupCategory(String category, List list) {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null || ot.objectDatabase == null)
            return;

        ObjectDatabase od = ot.objectDatabase;
        od.addToObjectDb("StoresByGroupCategory-" + category, list);
    }


    public static ValueType getProjectFirstTimeCheckoutDiscount()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectFirstTimeCheckoutDiscount();

        return null;
    }

    /**
     * Returns the named policy only when global discount policies are enabled and project data
     * exists.
     */
    public static DiscountPolicyList.DiscountPolicy getProjectGlobalDiscountPolicy(String policyName)
    {
        if (hasGlobalDiscountPoliciesEnabled() == false)
            return null;
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectGlobalDiscountPolicy(policyName);

        return null;
    }

    /**
     * True only for a merchant login whose stored customer object has isAdmin equal to 1.
     */
    public static boolean isCustomerSalesAdmin()
    {
        if (MerchantFragment.isIsLoggedIn() == false)
            return false;

        ObjectTransporter obt = ObjectTransporter.getObjectTransporter();
        if (obt == null || obt.userLocalDatabase == null)
            return false;

        if (obt.userLocalDatabase.getCustObj() == null)
            return false;

        if (obt.userLocalDatabase.getCustObj().getIsAdmin() == null)
            return false;

        if (obt.userLocalDatabase.getCustObj().getIsAdmin() == 1)
            return true;

        return false;
    }

    public static boolean isCustomerBusinessPartner()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getCustomerIsBusinessPartner();

        return false;
    }

    public static boolean isCustomerLoginNoPasswordNeeded()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getCustomerLoginNoPassword();

        return false;
    }

    public static boolean notifyOnNewCustomerRegistration()
    {
        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getNotifyOnNewCustomerRegistration();

        return false;
    }

    public static boolean isServiceRequestEnabled()
    {
        if (isEnabled(R.string.show_service_request) == false)
            return false;

        return true;
    }

    public static boolean isTravelsEnabled()
    {
        if (isEnabled(R.string.show_travels) == false)
            return false;

        return true;
    }

    /**
     * Travel list from the project, or null when show_travels is off or project data is missing.
     */
    public static TravellerList getTravels()
    {
        if (isTravelsEnabled() == false)
            return null;

        ClientProjectData cdp = getProject();
        if (cdp != null)
            return cdp.getProjectTravels();

        return null;
    }

    public static boolean isAttractionsEnabled()
    {
        if (isEnabled(R.string.show_attractions) == false)
            return false;

        return true;
    }

    public static boolean isWifiEnabled()
    {
        if (isEnabled(R.string.show_wifi) == false)
            return false;

        return true;
    }

    /**
     * Parses a numeric string resource as Float and returns it, negative values included;
     * non-numeric text throws NumberFormatException.
     */
    public static Float getFloatValue(Integer data) {
        Float value = Float.parseFloat(MainCore.sActivity.getResources().getString(data));
        if (value != null && value >= 0.0f)
            return value;

        return value;
    }

    /**
     * Integer counterpart of getFloatValue with the same parse rule.
     */
    public static Integer getIntValue(Integer data) {
        Integer value = Integer.parseInt(MainCore.sActivity.getResources().getString(data));
        if (value != null && value >= 0)
            return value;

        return value;
    }

    public static String getStringValue(Integer data) {
        return MainCore.sActivity.getResources().getString(data);
    }

    /**
     * SMS from the app needs a custom app, the sales_sms_from_app flag and a merchant login.
     */
    public static boolean isSmsEnabled()
    {
        if (ServerUtility.isCustomApp() == false)
            return  false;

        if (isEnabled(R.string.sales_sms_from_app) == false)
            return  false;

        if (MerchantFragment.isIsLoggedIn() == false)
            return  false;

        return true;
    }

    /**
     * Reorders subClasses by the project's sorted subclass list; names missing from that list are
     * dropped and duplicates in the input are kept. Non-custom apps and missing project data
     * return the input list unchanged; null input gives null.
     */
    public static List<String> getSortedSubClasses(ArrayList<String> subClasses)
    {
        if (subClasses == null)
            return null;

        if (ServerUtility.isCustomApp() == false)
            return subClasses;

        ClientProjectData cdp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cdp == null)
            return subClasses;

        List<ResourceSubClassInfoList.ResourceSubClassInfo> sortedResourceSubClasses = cdp.getSortedResourceSubClasses();
        List<String> sortedList = new ArrayList<>();

        for (ResourceSubClassInfoList.ResourceSubClassInfo order : sortedResourceSubClasses)
        {
            for (String s : subClasses) {
                if (0 == order.getResourceSubClass().compareTo(s))
                    sortedList.add(s);
            }
        }

        return sortedList;
    }

    /**
     * Display name from project data, else the raw subclass name.
     */
    public static String getSubClassDisplayName(String resourceSubClass)
    {
        ClientProjectData cdp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cdp == null)
            return resourceSubClass;

        ResourceSubClassInfoList.ResourceSubClassInfo subClassData = cdp.getResourceSubClassData(resourceSubClass);
        if (subClassData != null && Utils.isValidString(subClassData.getDisplayName()))
            return subClassData.getDisplayName();

        return resourceSubClass;
    }

    /**
     * Image URI for a subclass; the entry needs a non-empty display name before its image is used.
     */
    public static String getSubClassDisplayImage(String resourceSubClass)
    {
        ClientProjectData cdp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cdp == null)
            return null;

        ResourceSubClassInfoList.ResourceSubClassInfo subClassData = cdp.getResourceSubClassData(resourceSubClass);
        if (subClassData != null && Utils.isValidString(subClassData.getDisplayName()))
            if (subClassData.getDisplayImage() != null)
                return subClassData.getDisplayImage().getUri();

        return null;
    }

    public static String getSubClassDisplayImage(ResourceSubClassInfoList.ResourceSubClassInfo subClassData)
    {
        if (subClassData == null)
            return null;

        if (subClassData != null && Utils.isValidString(subClassData.getDisplayName()))
            if (subClassData.getDisplayImage() != null)
                return subClassData.getDisplayImage().getUri();

        return null;
    }

    /**
     * Same rule for classes: a display name must be set before the image URI is returned.
     */
    public static String getClassDisplayImage(ResourceClassInfoList.ResourceClassInfo classData)
    {
        if (classData == null)
            return null;

        if (classData != null && Utils.isValidString(classData.getDisplayName()))
            if (classData.getDisplayImage() != null)
                return classData.getDisplayImage().getUri();

        return null;
    }

    /**
     * Comparator for newest-first order: parses both dates as "yyyy-MM-dd HH:mm" and compares b to
     * a. A date that fails to parse makes the pair compare equal.
     */
    public static int compareByDate(BusinessEventModel a, BusinessEventModel b) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        try {
            date1 = formatter.parse(a.getDate());
            Date date2 = formatter.parse(b.getDate());
            return date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same newest-first ordering for customers.
     */
    public static int compareByDate(CustomersModel a, CustomersModel b) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        try {
            date1 = formatter.parse(a.getDate());
            Date date2 = formatter.parse(b.getDate());
            return date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Hides the view for a null or empty string, otherwise shows it and sets the text.
     */
    public static void setIfValidElseHide(String data, TextView tv)
    {
        if (tv == null)
            return;

        if (Utils.isValidString(data) == false)
        {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data);
        }
    }

    public static String getAddressString(garlerix.api.types.Address addressData)
    {
        if (addressData == null)
            return "";

        String address = "";

        if (Utils.isValidString(addressData.getName()))
            address += addressData.getName() + "\n";
        if (Utils.isValidString(addressData.getAddressLine1()))
            address += addressData.getAddressLine1() + "\n";
        if (Utils.isValidString(addressData.getAddressLine2()))
            address += addressData.getAddressLine2() + "\n";
        if (Utils.isValidString(addressData.getCity()))
            address += addressData.getCity() + "\n";

        return address;
    }

    /**
     * In custom apps, finds a custom display name for a product parameter in the subclass's
     * namespace list; entries need both a name and a display name, and the first exact name match
     * wins. Null otherwise.
     */
    public static String getProductParamCustomDisplayName(String resourceSubClass, String paramName)
    {
        if (ServerUtility.isCustomApp() == false)
            return null;

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null)
            return null;

        ClientProjectData cd = ot.objectDatabase.getClientProjectData();
        if (cd == null)
            return null;

        ResourceSubClassInfoList.ResourceSubClassInfo rc = getSubClassInfo(resourceSubClass);
        if (rc == null)
            return null;

        NamespaceList ns = rc.getNamespaces();
        if (ns == null)
            return null;

        if (ns == null || ns.getNames() == null || ns.getNames().size() == 0)
            return null;

        for (NamespaceList.Namespace name : ns.getNames())
        {
            if (name != null && Utils.isValidString(name.getName()) && Utils.isValidString(name.getDisplayName()))
            {
                if (0 == name.getName().compareTo(paramName)) {
                    return name.getDisplayName();
                }
            }
        }

        return null;
    }

    /**
     * Same lookup over the project's provider namespaces.
     */
    public static String getProviderParamCustomDisplayName(String paramName)
    {
        if (ServerUtility.isCustomApp() == false)
            return null;

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null)
            return null;

        ClientProjectData cd = ot.objectDatabase.getClientProjectData();
        if (cd == null)
            return null;

        NamespaceList ns = cd.getProjectProviderNamespaces();
        if (ns == null)
            return null;

        if (ns == null || ns.getNames() == null || ns.getNames().size() == 0)
            return null;

        for (NamespaceList.Namespace name : ns.getNames())
        {
            if (name != null && Utils.isValidString(name.getName()) && Utils.isValidString(name.getDisplayName()))
            {
                if (0 == name.getName().compareTo(paramName)) {
                    return name.getDisplayName();
                }
            }
        }

        return null;
    }

    /**
     * A custom payment service requires a custom app and a non-zero project flag.
     */
    public static boolean hasCustomPaymentService()
    {
        if (ServerUtility.isCustomApp() == false)
            return false;

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null)
            return false;

        ClientProjectData cd = ot.objectDatabase.getClientProjectData();
        if (cd == null)
            return false;

        Integer i = cd.getProjectHasSalesGeneralCustomPaymentService();
        if (i == null || i == 0)
            return false;

        return true;
    }

    /**
     * Adds a second non-zero flag for payment attributes on top of hasCustomPaymentService.
     */
    public static boolean hasCustomPaymentServiceAttributes()
    {
        if (hasCustomPaymentService() == false)
            return false;

        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null)
            return false;

        ClientProjectData cd = ot.objectDatabase.getClientProjectData();
        if (cd == null)
            return false;

        Integer attributes = cd.getProjectHasSalesGeneralPaymentCustomAttributes();
        if (attributes == null || attributes == 0)
            return false;

        return true;
    }

    /**
     * Returns the payment attribute list only when both flags pass and at least one attribute has
     * a name and value type.
     */
    public static CustomAttributeList getCustomPaymentServiceAttributes()
    {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        if (ot == null)
            return null;

        ClientProjectData cd = ot.objectDatabase.getClientProjectData();
        if (cd == null)
            return null;

        if (hasCustomPaymentServiceAttributes() == false)
            return null;

        CustomAttributeList attributes = cd.getProjectSalesGeneralPaymentCustomAttributes();

        if (attributes != null && attributes.getAttribute() != null && !attributes.getAttribute().isEmpty()) {
            int count = 0;
            for (CustomAttributeList.CustomAttribute attr : attributes.getAttribute()) {
                if (!(Utils.isValidString(attr.getName()) && Utils.isValidString(attr.getValueType())))
                    continue;
                count++;
            }

            if (count == 0)
                return null;
            return attributes;
        }
        return null;
    }

    /**
     * Removes deals with repeated UUIDs, keeping the first and the original order: UUIDs [a, b, a,
     * c] give [a, b, c]. Deals with a null UUID share one key, so only the first of them is kept.
     */
    public static List<Deal> removeDups(List<Deal> objectsList) {
        if (objectsList == null || objectsList.size() == 0)
            return objectsList;

        Map<String, String> hashMap = new HashMap<>();
        List<Deal> newArrayList = new ArrayList<>();
        for (Deal dev : objectsList) {
            // If we do NOT contain key, then put and add to newArrayList
            if (hashMap.get(dev.getUuid()) == null) {
                hashMap.put(dev.getUuid(), "");
                newArrayList.add(dev);
            }
        }

        return newArrayList;
    }

    /**
     * Needs at least 10 characters and a full match of Patterns.PHONE, so separators such as
     * spaces and dashes count toward the 10.
     */
    public static boolean isValidPhone(String phone)
    {
        if (!Utils.isValidString(phone))
            return false;

        if (phone.length() < 10)
            return false;

        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Full match against Patterns.EMAIL_ADDRESS; null and empty give false.
     */
    public static boolean isValidEmail(String email)
    {
        if (!Utils.isValidString(email))
            return false;

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Keeps values from "category:value" keywords whose category matches, ignoring case and
     * surrounding spaces. Example: ["Food:Pizza", "Spa:Massage", "plain"] with "food" gives
     * ["Pizza"]. Only the text between the first and second colon is kept. Null or empty input is
     * returned as is.
     */
    public static String[] filterProviderKeywordsByCategory(String [] keywords, String category) {
        if (keywords == null || keywords.length <= 0)
            return keywords;

        List<String> retFlags = new ArrayList<>();
        for (String str : keywords) {
            if (str.contains(":") == false)
                continue;

            String strs[] = str.split(":");
            if (strs == null || strs.length < 2 || strs[0].toLowerCase().trim().compareTo(category.toLowerCase().trim()) != 0)
                continue;
            retFlags.add(strs[1]);
        }
        return retFlags.toArray(new String [retFlags.size()]);
    }

    /**
     * Like filterProviderKeywordsByCategory, but matches against every business type in the named
     * group from getBusinessTypesList; the break adds a keyword once even if several types match.
     * An unknown group gives an empty array.
     */
    public static String[] filterProviderKeywordsByGroupCategory(String [] keywords, String groupCategory) {
        if (keywords == null || keywords.length <= 0)
            return keywords;

        List<String> retFlags = new ArrayList<>();
        List<String> businessTypes = getBusinessTypesList(groupCategory);
        if (businessTypes == null)
            return new String[0];
        for (String str : keywords) {
            if (str.contains(":") == false)
                continue;

            String strs[] = str.split(":");
            for (String businessType : businessTypes) {
                if (strs == null || strs.length < 2 || strs[0].toLowerCase().trim().compareTo(businessType.toLowerCase().trim()) != 0)
                    continue;
                retFlags.add(strs[1]);
                break;
            }
        }
        return retFlags.toArray(new String [retFlags.size()]);
    }

    /**
     * Finds the business types for a group name in the project's map list; the first exact name
     * match wins. A null name shows an error toast and returns null.
     */
    public static List<String> getBusinessTypesList(String name)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return null;

        if (name == null) {
            Utils.showErrorToast("Error: NULL passed for Business Types Group Name", true);
            return null;
        }

        ClientProjectData cdp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cdp == null)
            return null;

        BusinessTypesMapList businessTypesMapObjs = cdp.getProjectBusinessTypesMapList();
        if (businessTypesMapObjs == null)
            return null;

        List<BusinessTypesMapList.BusinessTypesMap> businessTypesMapList = businessTypesMapObjs.getBusinessTypesMap();
        if (businessTypesMapList == null)
            return  null;

        for (BusinessTypesMapList.BusinessTypesMap businessTypesMap : businessTypesMapList)
        {
            if (businessTypesMap == null || businessTypesMap.getName() == null)
                continue;

            if (0 == businessTypesMap.getName().compareTo(name))
                return  businessTypesMap.getBusinessTypes();
        }

        return null;
    }

    /**
     * Service name for the named business-type group, found with the same first-match lookup.
     */
    public static String getBusinessTypesServiceName(String name)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
                return null;

        ClientProjectData cdp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cdp == null)
            return null;

        BusinessTypesMapList btmList = cdp.getProjectBusinessTypesMapList();
        if (btmList == null)
            return null;

        List<BusinessTypesMapList.BusinessTypesMap> businessTypesMapList = btmList.getBusinessTypesMap();
        if (businessTypesMapList == null)
            return  null;

        for (BusinessTypesMapList.BusinessTypesMap btm : businessTypesMapList)
        {
            if (btm == null || btm.getName() == null)
                continue;

            if (0 == btm.getName().compareTo(name))
                return  btm.getServiceName();
        }

        return null;
    }

    /**
     * Minimum purchase for a provider's delivery option, where type is "mail", "person" or
     * "pickup". Unknown types, missing options or an unknown provider give null.
     */
    public static Float getProviderMinimumPurchaseValue(String uuId, String type)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return null;

        Provider provider = ObjectTransporter.getObjectTransporter().objectDatabase.getProviderByUuid(uuId);
        if (provider == null)
            return  null;

        DeliveryOptions deliveryOpt = provider.getDeliveryOptions();
        if (deliveryOpt == null)
            return  null;

        if (type != null) {
            if (0 == type.compareTo("mail") && deliveryOpt.getDeliveryByMail() != null)
                return deliveryOpt.getDeliveryByMail().getMinimumPurchaseRequired();

            if (0 == type.compareTo("person") && deliveryOpt.getDeliveryByPerson() != null)
                return deliveryOpt.getDeliveryByPerson().getMinimumPurchaseRequired();

            if (0 == type.compareTo("pickup") && deliveryOpt.getPickUpAtStore() != null)
                return deliveryOpt.getPickUpAtStore().getMinimumPurchaseRequired();
        }

        return null;
    }

    /**
     * Shipping cost for a provider. A no-shipping flag of 1 gives 0; a fixed value above 0 is used
     * as is; otherwise the cart total minus discount, from CartFragment's static totals, picks the
     * first rule whose invoice range holds it, bounds included. Example: total 1200 minus discount
     * 200 is 1000, which matches a 500 to 1000 rule. No match gives null.
     */
    public static Float getMatchingShippingCharges(String uuId)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return null;

        Provider provider = ObjectTransporter.getObjectTransporter().objectDatabase.getProviderByUuid(uuId);
        if (provider == null)
            return  null;

        ShippingCharges shipping = provider.getShippingCharges();
        if (shipping == null)
            return  null;

        if (shipping.getNoShiipingCharges() != null && shipping.getNoShiipingCharges() == 1) {
            return 0.0f;
        }

        if (shipping.getFixedValue() != null && shipping.getFixedValue() > 0.0f)
            return shipping.getFixedValue();

        Float total = CartFragment.getTotalPrice() - CartFragment.getTotalDiscount();

        ShippingCharges.ShippingChargeRules rules = shipping.getShippingChargeRules();
        if (rules == null || rules.getRule() == null)
            return  null;

        for (ShippingCharges.ShippingChargeRules.ShippingChargeRule r : rules.getRule())
        {
            if (r.getInvoiceRange() == null)
                continue;

            Float min = r.getInvoiceRange().getStart();
            Float max = r.getInvoiceRange().getEnd();

            if (min != null && max != null && total >= min && total <= max)
                return r.getShippingCost();
        }

        return null;
    }

    /**
     * Allowed area codes text for a provider, or "" when the provider or its list is unknown.
     */
    public static String getProviderShippingAllowedCodes(String uuId)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return "";

        Provider provider = ObjectTransporter.getObjectTransporter().objectDatabase.getProviderByUuid(uuId);
        if (provider == null)
            return  "";

        if (provider.getShippingCharges() != null && provider.getShippingCharges().getAllowedAreaCodes() != null)
        {
            String allowedAreaCodes = provider.getShippingCharges().getAllowedAreaCodes();
            if (Utils.isValidString(allowedAreaCodes) == false)
                return "";
            return allowedAreaCodes;
        }

        return "";
    }


    /**
     * Shipping policy text for a provider, or null when unknown or empty.
     */
    public static String getProviderShippingPolicy(String uuId)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return null;

        Provider provider = ObjectTransporter.getObjectTransporter().objectDatabase.getProviderByUuid(uuId);
        if (provider == null)
            return  null;

        if (provider.getShippingCharges() != null && Utils.isValidString(provider.getShippingCharges().getShippingPolicy()))
            return provider.getShippingCharges().getShippingPolicy();

        return null;
    }

    /**
     * Checks a selected area code against the provider's comma-separated allowed list, trimming
     * and ignoring case, so "A1, B2" accepts " b2 ". No list means shipping is allowed everywhere;
     * with a list, an empty selected code fails. Unknown providers give false.
     */
    public static boolean isProviderShippingAllowed(String uuId, String selectedCode)
    {
        if (ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return  false;

        Provider provider = ObjectTransporter.getObjectTransporter().objectDatabase.getProviderByUuid(uuId);
        if (provider == null)
            return  false;

        if (provider.getShippingCharges() != null && Utils.isValidString(provider.getShippingCharges().getAllowedAreaCodes()))
        {
            String allowedAreaCodes = provider.getShippingCharges().getAllowedAreaCodes();
            if (Utils.isValidString(allowedAreaCodes) == false)
                return  true;
            if (Utils.isValidString(selectedCode) == false)
                return false;

            String[] strs = allowedAreaCodes.split(",");
            if (strs.length <= 0)
                return true;

            for (String str : strs)
            {
                if (str != null && 0 == str.trim().toLowerCase().compareTo(selectedCode.trim().toLowerCase()))
                    return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * At least 6 characters, the rule getPasswordRules states.
     */
    public static boolean isValidPassword(String text)
    {
        if (isValidString(text) == false)
            return false;

        if (text.length() < 6)
            return false;

        return true;
    }

    /**
     * Sorts the attributes by ascending order value; a null order is set to 100 on the attribute
     * itself, so the input objects change. Ties keep their relative order because Collections.sort
     * is stable.
     */
    public static CustomAttributeList sortListByOrder(CustomAttributeList serviceRequestCustomAttributeList) {
        if (serviceRequestCustomAttributeList == null || serviceRequestCustomAttributeList.getAttribute() == null || serviceRequestCustomAttributeList.getAttribute().isEmpty())
            return serviceRequestCustomAttributeList;

        List<CustomAttributeList.CustomAttribute> attributes = serviceRequestCustomAttributeList.getAttribute();
        // Sort List By Order
        Collections.sort(attributes, new Comparator<CustomAttributeList.CustomAttribute>() {
            @Override
            public int compare(CustomAttributeList.CustomAttribute a, CustomAttributeList.CustomAttribute b) {

                if (a.getOrder() == null)
                    a.setOrder(100);
                if  (b.getOrder() == null)
                    b.setOrder(100);

                if (a.getOrder().intValue() == b.getOrder().intValue())
                    return 0;

                return a.getOrder().intValue() < b.getOrder().intValue() ? -1 : 1;
            }
        });
        if (attributes != null && attributes.isEmpty() == false) {
            serviceRequestCustomAttributeList.clearAttribute();
            for (CustomAttributeList.CustomAttribute attribute : attributes)
            {
                serviceRequestCustomAttributeList.addAttribute(attribute);
            }
        }

        return serviceRequestCustomAttributeList;
    }

    /**
     * Pay on delivery is allowed when the flag is non-null and non-zero.
     */
    public static boolean hasCashOnDelivery(Provider provider)
    {
        if (provider == null || provider.getPaymentOptions() == null) return false;

        return provider.getPaymentOptions().getPayOnDelivery() != null && (provider.getPaymentOptions().getPayOnDelivery() != 0);
    }

    /**
     * Uses the pay-in-store flag with the same non-zero rule.
     */
    public static boolean hasPickupAtStore(Provider provider)
    {
        if (provider == null || provider.getPaymentOptions() == null) return false;

        return provider.getPaymentOptions().getPayInStore() != null && (provider.getPaymentOptions().getPayInStore() != 0);
    }

    /**
     * Exact match of the provider category's service against cartOption; the helpers below pass
     * the same option strings as the deal predicates.
     */
    public static boolean isProviderSupportsService(Provider provider, String cartOption)
    {
        if (provider == null || provider.getCategory() == null) return  false;
        if (provider.getCategory().getProviderService() == null)
            return false;

        return (0 == provider.getCategory().getProviderService().compareTo(cartOption));
    }

    public static boolean isEnquiry(Provider provider)
    {
        return isProviderSupportsService(provider,"Enquiry");
    }

    public static boolean isAppointment(Provider provider)
    {
        return isProviderSupportsService(provider,"Appointment");
    }

    public static boolean isReserve(Provider provider)
    {
        return isProviderSupportsService(provider,"Reserve");
    }
    public static boolean isBuy(Provider provider)
    {
        return isProviderSupportsService(provider,"Buy");
    }

    public static boolean isBook(Provider provider)
    {
        return isProviderSupportsService(provider,"Book");
    }

    public static boolean isRent(Provider provider)
    {
        return isProviderSupportsService(provider,"Rent");
    }

    public static boolean showCartOnAdd()
    {
        return false;
    }

    public static boolean isUsa()
    {
        ClientProjectData cdp = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (cdp != null)
            return cdp.isAppInUSA();

        return false;
    }

    public static String getPasswordRules() {
            return "Password must have minimum 6 characters";
    }

    public static int getSkipGeoRadius() {
        return 100000000;
    }

    public static List<String> getYoutubeVideos() {
        return null;
    }

    /**
     * Null-safe accessor for the project data, used by many of the helpers above.
     */
    public static ClientProjectData getProject()
    {
        if (ObjectTransporter.getObjectTransporter() == null || ObjectTransporter.getObjectTransporter().objectDatabase == null)
            return null;

        return ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
    }

    /**
     * Bold covers the subtitle only; description is appended directly with no space or newline,
     * and subtitle must be non-null.
     */
    public static SpannableStringBuilder buildSubtitleDescriptionString(String subtitle, String description)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(subtitle);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (Utils.isValidString(description))
            builder.append(description);

        return builder;
    }

    /**
     * Same size and every element of first found in second by Deal.equals; order is ignored.
     */
    public static boolean cocmpareDeals(List<Deal> first, List<Deal> second)
    {
        if (first == null || second == null || first.size() != second.size())
            return false;

        return second.containsAll(first);
    }

    public static boolean cocmpareProviders(List<Provider> first, List<Provider> second)
    {
        if (first == null || second == null || first.size() != second.size())
            return false;

        return second.containsAll(first);
    }


    /**
     * Main add-to-cart handler; the tag is the Deal. It blocks sales users unless sales_checkout
     * is on and refuses inactive deals. When bookings gate the cart it either forces check-in or
     * opens the booking form; deals with service-request parameters open that form; otherwise it
     * builds a CartModel with the computed offer price.
     */
    public static View.OnClickListener toCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && !Utils.isEnabled(R.string.sales_checkout)) {
                Utils.showErrorToast("You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", true);
                return;
            }

            Deal dD = (Deal) v.getTag();
            DealDataManager dealManager = new DealDataManager(dD);

            if (dealManager.isActive() == false) {
                Utils.showErrorToast("This is No Longer Available for Checkout", true);
                return;
            }

            // With booking ids required, a category without checkout needs a still-valid booking
            // or a merchant login; otherwise the user is sent back a screen.
            if (Utils.isEnabled(R.string.booking_id_must_for_cart) && !Utils.isCartEnabled(dealManager.getDealCategory()) && !MyBookingFragment.isStillValid() && !MerchantFragment.isIsLoggedIn()) {
                Utils.showErrorToast("Not allowed to Add to Cart, you must checkin", true);
                MainCore.sActivity.onBackPressed();
                return;
            }

            // A category with checkout enabled goes through the booking form before anything
            // reaches the cart.
            if (Utils.isEnabled(R.string.booking_id_must_for_cart) && Utils.isCartEnabled(dealManager.getDealCategory())) {
                BookingRequestFragment bookingRequestFragment = new BookingRequestFragment();
                bookingRequestFragment.setDealManager(dealManager);
                MainCore.sActivity.pushFragment(bookingRequestFragment);
                return;
            }

            if (Utils.hasServiceRequestParameters(dD)) {
                ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
                // Here a custom app uses getServiceRequestAttributes, and a non-custom app uses
                // the deal's own list unless it imports from the project.
                if (ServerUtility.isCustomApp())
                {
                    serviceRequestFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(dealManager.getDeal()), dealManager.getDealName(), dealManager);
                } else if (!isServiceRequestParametersImportFromProject(dealManager.getDeal())) {
                    serviceRequestFragment.setProductServiceRequestAttributes(dD.getResourceServiceRequestCustomAttributes(), dealManager.getDealName(), dealManager);
                } else {
                    serviceRequestFragment.setProductServiceRequestAttributesSameAsProject(dealManager.getDealName(), dealManager);
                }

                MainCore.sActivity.pushFragment(serviceRequestFragment);
                return;
            } else {

                Utils.showToast("Adding To Cart", true, false,"Cart", R.drawable.ic_cart);

                String title = dealManager.getDealName();
                String imageUrl = DetailsUtility.getImageUri(dealManager.getDeal());
                String desc = dealManager.getProductPriceDisplayString();
                String skuId = dealManager.getDealUuid();
                String providerUuid = dealManager.getProviderUUID();
                String unitMetrics = dealManager.getUnitMetrics();
                String inputType = dealManager.getUnitInputType();

                // The current time as text becomes the cart row key; two adds within the same
                // second get the same text.
                String keyString = new Date().toString();

                Float offerRate = dealManager.getPrice();

                // Offer price: for a non-default deal with a flat discount, the discount value
                // overrides the actual value, commas stripped, so "1,299" becomes 1299.0; a parse
                // failure restores the plain price. For a default deal a global discount is
                // subtracted.
                if (!dealManager.isDefaultDeal() && dealManager.hasFlatDiscount()) {
                    DiscountType fd = dealManager.getFlatDiscount();
                    if  (fd != null)
                    {
                        try {

                            if (Utils.isValidString(fd.getActual()))
                                offerRate = Float.parseFloat(fd.getActual().trim().replace(",", ""));
                            if (Utils.isValidString(fd.getDiscount()))
                                offerRate = Float.parseFloat(fd.getDiscount().trim().replace(",", ""));

                        } catch (Exception e) {
                            Log.e("Discount Format", "Invalid Discount Value Deal UUID" + dealManager.getUuid());
                            offerRate = dealManager.getPrice();
                        }
                    }
                } else if (dealManager.isDefaultDeal()){
                    Float discountValue = dealManager.getGlobalDiscountValue();
                    if (discountValue != null) {
                        // Example: price 500 and discount 50 give 450 and a title ending in the
                        // policy name in brackets; a discount of 600 gives -100, so 500 is kept
                        // and the title is untouched.
                        offerRate = dealManager.getPrice() - discountValue;
                        if (offerRate > 0.0)
                            title += dealManager.getGlobalDiscountPolicyName() != null ? " (" + dealManager.getGlobalDiscountPolicyName() + ")" :  "";
                        else
                            offerRate = dealManager.getPrice();
                    }
                }

                Float shippingRate = dealManager.getShippingCharges();
                Float taxes = dealManager.getTaxes();

                CartModel cd = new CartModel(title, skuId, providerUuid, desc, imageUrl, keyString, offerRate, taxes, shippingRate,  null, unitMetrics, CartModel.RowTypes.product);
                cd.setUnitInput(inputType);
                cd.setResourceUuid(dealManager.getResourceUUID());

                // Only custom apps add the row and open the cart; other apps stop after the toast.
                if (ServerUtility.isCustomApp())
                {
                    CartFragment.addToCart(cd);
                    MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
                }
            }
        }
    };

    public static boolean isOnlineProject() {
        return  ServerUtility.is_online_project;
    }

    /**
     * Opens the dialer for the String tag; non-String or empty tags are ignored, and nothing
     * happens when no app resolves tel: URIs.
     */
    public static View.OnClickListener toPhone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String phone = null;
            if (v.getTag() instanceof String)
                phone = (String)v.getTag();
            if (!isValidString(phone))
                return;
            Intent callIntent = new Intent(Intent.ACTION_VIEW);
            callIntent.setData(Uri.parse("tel:" + phone));

            if (callIntent.resolveActivity(MainCore.sActivity.getPackageManager()) != null) {
                MainCore.sActivity.startActivity(callIntent);
            }
        }
    };

    public static View.OnClickListener toMapIntent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GeoPoint geoPoint = (GeoPoint) v.getTag();
            if (geoPoint == null || geoPoint.getCoordinates() == null || geoPoint.getCoordinates().size() < 2)
                return;

            // Coordinates are stored as longitude, latitude
            Float longitude = geoPoint.getCoordinates().get(0);
            Float latitude = geoPoint.getCoordinates().get(1);
            // Locale.ENGLISH keeps a dot as the decimal separator; %f prints six decimals, so
            // 12.97 appears as "12.970000".
            String uri = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            MainCore.sActivity.startActivity(intent);
        }
    };

    /**
     * Searches the tagged address text on a map; Uri.encode escapes spaces and commas. The intent
     * is pinned to one maps package, so startActivity throws ActivityNotFoundException when that
     * app is absent.
     */
    public static View.OnClickListener toMapIntentByAddr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String address = (String) v.getTag();
            if (address == null)
                return;

            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            MainCore.sActivity.startActivity(mapIntent);
        }
    };

    /**
     * Width in pixels of the default display, from Display.getSize.
     */
    public static int getDisplayWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        return size.x;
    }

    /**
     * Geo is skipped only for custom apps whose project does not require it.
     */
    public static boolean skipGeo() {
        if (ServerUtility.isCustomApp() && isGeoMustForProject() == false)
            return true;
        return false;
    }


    /**
     * Converts fractional hours to a 12-hour label. 13.5 gives hour 1 and 30 minutes, so 1 + 30 /
     * 100 = 1.30, formatted "01.30 pm". 12 gives "Noon", and 0 or 24 give "Midnight". Minutes
     * follow a dot, not a colon.
     */
    public static String getTime(float hours) {
        int hour = (int) hours;
        hour = hour > 12 ? (hour - 12) : hour;
        float fraction = hours - (int) hours;
        float minutes = fraction * 60;
        // Minutes become the two decimal digits, so 15 minutes adds 0.15.
        float timeInNumbers = hour + (minutes / 100.0f);
        DecimalFormat df = new DecimalFormat("00.00");
        String time = df.format(timeInNumbers);
        if(hours == 12) {
            return "Noon";
        }
        if(hours == 0 || hours == 24) {
            return "Midnight";
        }
        if(hours >= 12) {
            return time + " pm";
        } else {
            return time + " am";
        }
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm"; null gives "".
     */
    public static String convertDateToString(Date date1) {
        if (date1 == null)
            return "";

        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        String date = "";
        try {
            date = simpleDateFormat.format(date1);

        } catch (Exception e) {

        }

        return date;
    }

    /**
     * Inverse of convertDateToString; null or unparseable text gives null.
     */
    public static Date convertStringToDate(String date) {
        if (date == null)
            return null;

        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date strdate = null;
        try {
            strdate = simpleDateFormat.parse(date);
        } catch (Exception e) {
            return  null;
        }

        return strdate;
    }

    /**
     * Whole-day count for day-change checkout: parses two "dd-MM-yyyy" dates, rounds the gap up to
     * days and returns at least 1. The same day gives 0, clamped to 1; two days apart gives 2; d2
     * before d1 also gives 1. Parse errors give 0.
     */
    public static long elapsedDaysInDayChange(String d1, String d2)
    {
        String pattern = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(d1);
            date2 = simpleDateFormat.parse(d2);
            if (date1 == null || d2 == null)
                return 0;

            //milliseconds
            long different = date2.getTime() - date1.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            // Rounding up on a float: a 36-hour gap is 1.5 days, which becomes 2.
            long days = (long) Math.ceil(different / (float) daysInMilli);

            return days < 1 ? 1 : days;

        } catch (Exception e) {
            Log.e("epasedDays - error", "Exception in finding elapsed days, time format error");
        }
        return  0;
    }

    /**
     * Signed whole days from d1 to d2, truncated toward zero: 47 hours gives 1 and -47 hours gives
     * -1.
     */
    public static long elapsedDays(Date d1, Date d2)
    {
        if (d1 == null || d2 == null)
            return 0;

        //milliseconds
        long different = d2.getTime() - d1.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        return different / daysInMilli;
    }

    /**
     * Like elapsedDaysInDayChange but parses "dd-MM-yyyy HH:mm" and has no lower bound, so part
     * days round up: 30 hours gives 2 and -30 hours gives -1.
     */
    public static long elapsedDays(String d1, String d2)
    {
        String pattern = "dd-MM-yyyy HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(d1);
            date2 = simpleDateFormat.parse(d2);
            if (date1 == null || d2 == null)
                return 0;

            //milliseconds
            long different = date2.getTime() - date1.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            return (long) Math.ceil(different / (float) daysInMilli);

        } catch (Exception e) {
            Log.e("epasedDays - error", "Exception in finding elapsed days, time format error");
        }
        return 0;
    }

    /**
     * True when now is after time parsed by sdf. Unparseable time leaves ret at 0 and gives false.
     */
    public static boolean isExpired(String time, SimpleDateFormat sdf)
    {
        Date date = new Date();
        int ret = 0;
        try {
            ret = date.compareTo(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds midnight today by formatting now with sdf, keeping the text before the first space
     * and appending " 00:00"; sdf's pattern must therefore put the date first and end with hours
     * and minutes. True when time is before that midnight; parse errors give false.
     */
    public static boolean isTimeLessThanToday(String time, SimpleDateFormat sdf) {
        Calendar cal = Calendar.getInstance();

        String todayDate = sdf.format(cal.getTime()).split(" ")[0] + " 00:00";
        int ret = 0;
        try {
            ret = sdf.parse(todayDate).compareTo(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isExpired with the pattern fixed to "yyyy-MM-dd HH:mm".
     */
    public static boolean isExpired(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        int ret = 0;
        try {
            ret = date.compareTo(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Active when from <= now <= to, both in "yyyy-MM-dd HH:mm". Parse failures are logged and
     * leave ret at its previous value.
     */
    public static boolean isActiveNow(String from, String to) {

        int ret = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();

        try {
            ret = date.compareTo(sdf.parse(to));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret > 0) {
            return false;
        }

        try {
            ret = date.compareTo(sdf.parse(from));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check with "dd-MM-yyyy HH:mm"; now is formatted and reparsed first, dropping seconds,
     * so a to equal to the current minute still counts as active.
     */
    public static boolean isActiveNowNew(String from, String to) {

        int ret = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = new Date();
        Calendar c = Calendar.getInstance();

        String strDate = sdf.format(c.getTime());

        try {
            ret = sdf.parse(strDate).compareTo(sdf.parse(to));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret > 0) {
            return false;
        }

        try {
            ret = sdf.parse(strDate).compareTo(sdf.parse(from));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ret >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps screen states to integer event codes; states not listed fall to 1, the same as
     * NEAR_BY_DEALS.
     */
    public static int getEvent(AppState eventState)
    {
        switch (eventState)
        {
            case SEARCH:
                return 2;

            case NEAR_BY_STORES:
                return 4;

            case NEAR_BY_DEALS:
                return 1;

            case LAST_MINUTE_DEALS:
                return 8;

            case SAVED_DEALS:
                return 3;

            case FAVORITE_STORES:
                return 7;

            case CATEGORY_DEALS:
                return 10;

            case PRODUCT_CATEGORIES:
                return 17;

            case SPECIAL_DEALS:
                return 22;
            case ONLINE_DEALS:
                return 21;

            default:
                return 1;
        }
    }

    public static String getDisplayDate() {
        return getDisplayDate(System.currentTimeMillis());
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's zone.
     */
    public static String getDisplayDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date(time));
        return date;
    }

    /**
     * Casts each value to Integer; a value of another type throws ClassCastException, and a null
     * value stays null.
     */
    public static Map<String, Integer> convert(Map<String, Object> map) {
        Map<String, Integer> answer = new HashMap<>();
        for (String key : map.keySet()) {
            answer.put(key, (Integer)map.get(key));
        }
        return answer;
    }

    // Sorts entries by value, highest first
    public static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>>
    sortMap( Map<K, V> map )
    {
        // Entries are copied to a new list so the map itself is not reordered; comparing o2 to o1
        // reverses natural order, so {a=1, b=3} yields [b=3, a=1]. A null value throws.
        List<Map.Entry<K, V>> list = new ArrayList<>( map.entrySet() );
        Collections.sort( list, new Comparator<Map.Entry<K, V>>()
        {
            @Override
            public int compare( Map.Entry<K, V> o1, Map.Entry<K, V> o2 )
            {
                return ( o2.getValue()).compareTo( o1.getValue() );
            }
        } );

        return list;
    }

    /**
     * Groups deals by each subclass name they list, so a deal with several subclasses appears in
     * each group. Deals without a name or subclass list are skipped, as are empty names. Null
     * input gives null.
     */
    public static HashMap<String, List<Deal>> groupBySubClass(List<Deal> dList)
    {
        if (dList == null) return null;
        HashMap<String, List<Deal>> classDeals = new HashMap<>();

        for(Deal d: dList) {
            if (d.getName() == null)
                continue;
            ResourceSubClassList rcl = d.getResourceSubClasses();
            if (rcl == null)
                continue;
            List<String> rsList = rcl.getResourceSubClass();
            if (rsList == null)
                continue;

            for(String rClass: rsList) {

                if (Utils.isValidString(rClass) == false)
                    continue;

                List<Deal> eachClassList = classDeals.get(rClass);
                if (eachClassList == null) {
                    eachClassList = new ArrayList<>();
                    classDeals.put(rClass, eachClassList);
                }
                eachClassList.add(d);
            }
        }

        return classDeals;
    }

    /**
     * Same grouping as groupBySubClass, keyed by resource class.
     */
    public static HashMap<String, List<Deal>> groupByClass(List<Deal> dList)
    {
        if (dList == null) return null;
        HashMap<String, List<Deal>> classDeals = new HashMap<>();

        for(Deal d: dList) {
            if (d.getName() == null)
                continue;
            ResourceClassList rcl = d.getResourceClasses();
            if (rcl == null)
                continue;
            List<String> rsList = rcl.getResourceClass();
            if (rsList == null)
                continue;

            for(String rClass: rsList) {

                if (Utils.isValidString(rClass) == false)
                    continue;

                List<Deal> eachClassList = classDeals.get(rClass);
                if (eachClassList == null) {
                    eachClassList = new ArrayList<>();
                    classDeals.put(rClass, eachClassList);
                }
                eachClassList.add(d);
            }
        }

        return classDeals;
    }
}
