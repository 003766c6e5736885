/*
 * Builds the JSON request bodies the app sends to its server and answers on/off feature questions
 * from string resources. Three static fields hold the project setup: setProjectName fills
 * projectName and is_custom_app, and setProjectScope fills is_online_project. Both should run
 * before any builder is called, or the builders fall back to the stock-app defaults. Most builders
 * begin with addProjectDetails and also read shared static state from ObjectTransporter,
 * MerchantFragment, MyBookingFragment and LoginFragment. Location queries put coordinates under
 * geo_point.coordinates in [longitude, latitude] order, and skip-geo mode swaps in
 * Utils.getSkipGeoRadius for the radius.
 */
package com.raldavel.util;

import android.location.Location;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.chivee.raldavel.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.core.Config;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

public class ServerUtility {
    
    /**
     * Project name shared by every builder. It starts as "default-project", which the code treats
     * as the stock app, and setProjectName replaces it. Several builders send it verbatim under
     * project_name, cust_proj or pr, so it must be set before those requests are built.
     */
    public static String projectName = "default-project";
    /**
     * Cached result of comparing projectName with "default-project", and only setProjectName
     * updates it. addProjectDetails and the custom_app checks read projectName directly instead.
     * If projectName were assigned without calling setProjectName, this flag and those checks
     * would disagree.
     */
    public static boolean is_custom_app = false;
    /**
     * True after setProjectScope has seen "Online" or "NearByOnline". buildQueryJsonString reads
     * it to replace the geo filter with online_only. Several other builders ask
     * Utils.isOnlineProject instead of reading this field.
     */
    public static boolean is_online_project = false;


    public static void setProjectScope(String project_scope) {
        // Reset first, so a later call with null or any other scope clears an earlier online
        // setting instead of leaving it on.
        is_online_project = false;

        if (project_scope != null) {
            // Matching uses compareTo, so it is exact and case-sensitive: "online" or "Online "
            // with a trailing space leave the flag false.
            if (project_scope.compareTo("Online") == 0) {
                is_online_project = true;
            }
            if (project_scope.compareTo("NearByOnline") == 0) {
                is_online_project = true;
            }
        }
    }

    public static void setProjectName(String pr_name) {
        // pr_name must not be null, because the compareTo below would throw NullPointerException.
        // Example: "default-project" leaves is_custom_app false, while "myproject" or any other
        // string sets it true.
        projectName = pr_name;
        is_custom_app = false;
        if(projectName.compareTo("default-project") != 0) {
            is_custom_app = true;
        }
    }

    public static String getFqName(ApiObjectBase apiObjectBase) {

        // A null object returns null, not an empty string, so callers must handle both results.
        if(apiObjectBase != null) {
            List<String> tem = apiObjectBase.getQualifiedName();
            String fq_name = "";
            int size = tem.size();
            // Joins the parts with colons and no trailing separator. For example,
            // ["default-domain", "p1", "cart"] becomes "default-domain:p1:cart", a one-part list
            // gives that part alone, and an empty list gives "". getQualifiedName must not return
            // null here.
            for (int i = 0; i < size; i++) {
                fq_name += tem.get(i);
                if (i < (size - 1))
                    fq_name += ":";
            }

            return fq_name;
        }
        return null;
    }

    public static String getProjectName(){
        return projectName;
    }

    public static String getNewCartName(String customer_uuid){

        // A fresh SimpleDateFormat on each call avoids sharing a formatter that is not
        // thread-safe. It uses the device's default time zone. Fields run from year down to
        // second, so two carts for the same customer created within one second get identical
        // names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        String dat = simpleDateFormat.format(new Date()).toLowerCase();
        // Result is the timestamp, a hyphen, then the customer UUID, so names for one customer
        // sort by creation time as plain text.
        return dat+"-"+customer_uuid;
    }

    public static String getNewCartNameByBookingId(String customer_uuid, String bookingId){
        // There is no timestamp here, so a given customer and booking id always map to the same
        // cart name, unlike getNewCartName.
        return customer_uuid+"-"+bookingId;
    }

    public static String getCartGroupName() {
        return "default-cart-group";
    }

    public static String getCartGroupFQName(String domain, String name) {
        // Example: domain "shop" and name "g1" give "default-domain:" + Config.PROJECT +
        // ":shop:g1". The project segment comes from Config, not from the projectName field.
        return "default-domain:" + Config.PROJECT +
                ":" + domain + ":" + name;
    }

    public static boolean isCustomApp() {
        return is_custom_app;
    }

    public static boolean isDealsInLandingPage(){
        return false;
    }

    public static boolean isLiveDataEnabled(){
        boolean res = false;
        // Each resource flag in this class is parsed with Integer.parseInt, and only a value equal
        // to 1 turns it on. "0", "2" or any other number gives false, and a non-numeric string
        // throws NumberFormatException. MainCore.sActivity must already be set, or the call throws
        // NullPointerException.
        String show_live_data_flag = MainCore.sActivity.getResources().getString(R.string.show_live_data_scroll);
        if(show_live_data_flag != null){
            if(Integer.parseInt(show_live_data_flag) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isChatEnabled(){
        boolean res = false;
        // Same parse rule as the other flags. getChatNum calls this before it reads the chat phone
        // resource.
        String show_chat_flag = MainCore.sActivity.getResources().getString(R.string.chat_enabled);
        if(show_chat_flag != null){
            if(Integer.parseInt(show_chat_flag) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static String getChatNum() {
        String phone_num = null;

        // Returns null when chat is disabled, so callers must check the result before using it as
        // a number.
        if(isChatEnabled()) {
            phone_num = MainCore.sActivity.getResources().getString(R.string.chat_phone);
        }
        return phone_num;
    }

    public static String getDeviceId(String deviceId) {
        // Plain prefix join, so "abc" becomes "android-abc". Unlike getCustomerDeviceId, the app
        // name is not included.
        return "android-" + deviceId;
    }

    public static String getCustomerDeviceId() {
        String appName = "raldavel";

        // Custom apps put the project name where the stock app uses "raldavel", so one device gets
        // a different id in each app build. The device UUID comes from the ObjectTransporter
        // singleton, which must already exist.
        if (isCustomApp()) {
            appName = projectName;
        }
        return "android-" + "-" + appName + "-"
                + ObjectTransporter.getObjectTransporter().deviceUuid;
    }

    public static String getDeviceFQName() {
        // The last colon-separated part is getCustomerDeviceId, so any change to that id's format
        // also changes this fully qualified name.
        return "default-global-system-config:" + "default-android-phone" +
                ":" + getCustomerDeviceId();
    }

    public static String getCustomLoginName(String customerPhone) {
        String customLoginName = null;

        // Input that Utils.isValidString rejects returns null before any stripping happens.
        if(!Utils.isValidString(customerPhone)) {
            return customLoginName;
        }

        // stripSeparators removes spaces, hyphens and brackets but keeps digits and a leading
        // plus. Fewer than 10 characters returns null, and longer numbers keep only their last 10.
        // Example: "+1 555 010 1234" strips to "+15550101234" (12 characters), which is cut to
        // "5550101234".
        String strippedPhone = PhoneNumberUtils.stripSeparators(customerPhone);
        if(strippedPhone.length() < 10) {
            return customLoginName;
        }
        if(strippedPhone.length() > 10) {
            strippedPhone = strippedPhone.substring(strippedPhone.length() - 10);
        }

        // Example: the stock app gets "raldavel-5550101234" and project "myproject" gets
        // "myproject-5550101234". customerLoginRequest, customerForgotPasswordRequest and
        // customerResetPasswordRequest all send this value as cust_name, so the same phone maps to
        // the same account name in each.
        if (isCustomApp()) {
            customLoginName = projectName + "-" + strippedPhone;
        } else {
            customLoginName = "raldavel" + "-" + strippedPhone;
        }

        return customLoginName;
    }

    public static String getCustomLoginEmailName(String customer_uuid) {
        String customLoginName = null;

        // Either branch returns customer_uuid as it is, so the result is null only when the input
        // is.
        if (isCustomApp()) {
            customLoginName = customer_uuid;
        } else {
            customLoginName = customer_uuid;
        }

        return customLoginName;
    }

    public static String getRaldavelCartGroupName(String cartName) {
        String cartGrpName = null;

        // Either branch returns cartName as it is.
        if (isCustomApp()) {
            cartGrpName = cartName;
        } else {
            cartGrpName = cartName;
        }

        return cartGrpName;
    }

    public static boolean isProductsInLandingPage(){
        boolean res = false;
        String show_products_in_landing_page = MainCore.sActivity.getResources().getString(R.string.show_products_in_landing_page);
        if(show_products_in_landing_page != null){
            if(Integer.parseInt(show_products_in_landing_page) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isSliderViewInLandingPage(){
        boolean res = false;
        String view_slider_in_landing_page = MainCore.sActivity.getResources().getString(R.string.show_slider_view_in_landing_page);
        if(view_slider_in_landing_page != null){
            if(Integer.parseInt(view_slider_in_landing_page) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isGrouperViewInLandingPage(){
        boolean res = false;
        String view_grouper_in_landing_page = MainCore.sActivity.getResources().getString(R.string.show_grouper_view_in_landing_page);
        if(view_grouper_in_landing_page != null){
            if(Integer.parseInt(view_grouper_in_landing_page) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isSplitSliderViewInLandingPage(){
        boolean res = false;
        // Non-custom apps return false before the resource is read, so the resource value only
        // matters for custom projects. Several flag checks below use the same early exit.
        if(!isCustomApp()){
            return  res;
        }
        String view_split_slider_view = MainCore.sActivity.getResources().getString(R.string.show_slider_and_groups_split_view_in_landing_page);
        if(view_split_slider_view != null){
            if(Integer.parseInt(view_split_slider_view) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean showGroupInLandingPage(){
        boolean res = false;
        String view_group_in_landing_page = MainCore.sActivity.getResources().getString(R.string.show_group_in_landing_page);
        if(view_group_in_landing_page != null){
            if(Integer.parseInt(view_group_in_landing_page) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isProductCatInLandingPage(){
        boolean res = false;

        // Returns true only when the products, stores and group landing-page flags are all off.
        // The resource reads run in that order and stop at the first flag that is on. Example:
        // products off and stores on gives false, without reading the group flag.
        if(isProductsInLandingPage()){
            return res;
        }

        if(isStoresInLandingPage()){
            return res;
        }

        if(showGroupInLandingPage()){
            return res;
        }
        return !res;
    }

    public static boolean isCustomerInterestEnabled(){
        Boolean res = true;
        // The stock app always reports customer interest as enabled. Custom apps depend on
        // Utils.isEnabled for the enable_customer_interest resource.
        if(!isCustomApp()) {
            return  res;
        }
        res = false;
        if(Utils.isEnabled(R.string.enable_customer_interest)){
            res = true;
        }
        return  res;
    }

    public static boolean isStoresInLandingPage(){
        boolean res = false;
        // isProductCatInLandingPage also reads this flag, so turning it on hides the
        // product-category landing view.
        String view_stores_in_landing_page = MainCore.sActivity.getResources().getString(R.string.show_providers_in_landing_page);
        if(view_stores_in_landing_page != null){
            if(Integer.parseInt(view_stores_in_landing_page) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isCustLoginInLandingPage() {
        boolean res = false;

        if(!isCustomApp()) {
            return res;
        }

        // Only custom apps reach this read; the stock app never shows the customer login on the
        // landing page.
        String show_cust_login_in_landing_page = MainCore.sActivity.getResources()
                .getString(R.string.show_cust_login_in_landing_page);

        if(show_cust_login_in_landing_page != null) {
            if(Integer.parseInt(show_cust_login_in_landing_page) == 1) {
                res = true;
            }
        }
        return res;
    }

    public static boolean isSalesLoginInLandingPage() {
        boolean res = false;

        if(!isCustomApp()) {
            return res;
        }

        // Only custom apps reach this read, the same way as isCustLoginInLandingPage.
        String show_sales_login_in_landing_page = MainCore.sActivity.getResources()
                .getString(R.string.show_sales_login_in_landing_page);

        if(show_sales_login_in_landing_page != null) {
            if(Integer.parseInt(show_sales_login_in_landing_page) == 1) {
                res = true;
            }
        }
        return res;
    }

    public static boolean isLogoOnLoading() {
        boolean res = false;

        if(!isCustomApp()) {
            return res;
        }

        // Custom apps only; the stock app never shows the logo on load.
        String show_logo_on_load = MainCore.sActivity.getResources()
                .getString(R.string.show_logo_on_load);

        if(show_logo_on_load != null) {
            if(Integer.parseInt(show_logo_on_load) == 1) {
                res = true;
            }
        }
        return res;
    }

    public static boolean isStoresMapInLandingPage(){
        boolean res = false;

        if(!isCustomApp()) {
            return res;
        }

        // Custom apps only; the stock app never shows the providers map on the landing page.
        String show_stores_map_in_landing_page = MainCore.sActivity.getResources()
                .getString(R.string.show_providers_map_in_landing_page);

        if(show_stores_map_in_landing_page != null){
            if(Integer.parseInt(show_stores_map_in_landing_page) == 1){
                res = true;
            }
        }
        return  res;
    }

    public static boolean isAppInstallImagesSet(){
        boolean res = false;
        // Unlike isLoadBackgroundImageSet, this flag is read for the stock app too, with no
        // isCustomApp gate.
        String is_app_install_images_set = MainCore.sActivity.getResources().getString(R.string.is_app_install_images_set);
        if(is_app_install_images_set != null) {
            if (Integer.parseInt(is_app_install_images_set) == 1) {
                res = true;
            }
        }
        return  res;
    }

    public static boolean isLoadBackgroundImageSet() {
        boolean res = false;

        if(!isCustomApp()) {
            return res;
        }

        // Reads app_load_background_image_set, and only for custom apps.
        String is_app_install_images_set = MainCore.sActivity.getResources().getString(R.string.app_load_background_image_set);
        if(is_app_install_images_set != null) {
            if (Integer.parseInt(is_app_install_images_set) == 1) {
                res = true;
            }
        }
        return  res;
    }

    public static boolean isVirtualStore() {
        boolean res = false;

        if(!isCustomApp()) {
            return res;
        }
        // Custom apps only; the stock app is never treated as a virtual store.
        String is_virtual_store = MainCore.sActivity.getResources().getString(R.string.is_store_virtual);
        if(is_virtual_store != null) {
            if (Integer.parseInt(is_virtual_store) == 1) {
                res = true;
            }
        }
        return  res;
    }

    public static String getAppShareUrl() {
        String appShareUrl = "https://play.google.com/store/apps/details?id=com.raldavel&hl=en";
        if (ServerUtility.isCustomApp()) {
            // Custom apps derive the store package from the project name, so project "myproject"
            // gives package "com.myproject.raldavel".
            appShareUrl = "https://play.google.com/store/apps/details?id=com." +
                    ServerUtility.getProjectName() + ".raldavel" + "&hl=en";
        }

        // ObjectTransporter and its userLocalDatabase must be non-null here. When a customer is
        // stored, that customer's UUID is appended as ref_uuid, so every shared link carries the
        // sender.
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        ObjectDatabase objectDatabase = objectTransporter.objectDatabase;
        Customer customer = objectTransporter.userLocalDatabase.getCustObj();
        if(customer != null){
            appShareUrl += "&ref_uuid="+customer.getUuid();
        }

        return appShareUrl;
    }

    public static String getAppShareSubject() {
        String appShareSubject = "Raldavel | Best NEAR By Deals App | Download App";
        if (ServerUtility.isCustomApp()) {
            // Custom apps take the title from the activity's getAppName, so MainCore.sActivity
            // must be set.
            appShareSubject = MainCore.sActivity.getAppName() + " App" +
                    " | Download App";
        }
        return appShareSubject;
    }

    public static String getAppShareMessage() {

        String shareBody =
                "Hello" + "\n\n";
        // The stock message lists fixed links for two mobile platforms and a website. The custom
        // message contains only the derived store link. Both branches embed getAppShareUrl, so the
        // current customer's ref_uuid ends up in the shared text.
        if (!ServerUtility.isCustomApp()) {

            shareBody += "Download this Cool Near By Deals App. You can find lots" +
                    " of near by shopping deals" + "\n\n";
            shareBody += "Raldavel Android App:  " +
                    ServerUtility.getAppShareUrl() + "\n\n";
            shareBody += "Raldavel iOS App:  " +
                    "https://itunes.apple.com/us/app/raldavel-find-nearby-deals-offers/id1128634785?mt=8" + "\n\n";
            shareBody += "Raldavel Website:  " +
                    "http://www.deals-app.example" + "\n\n\n";
            shareBody += "Thanks,";
        } else {
            shareBody += "Download " + MainCore.sActivity.getAppName() +" App, you can find very cool offers" + "\n\n";
            shareBody += MainCore.sActivity.getAppName() + " Android App:  " +
                    ServerUtility.getAppShareUrl() + "\n\n";
            shareBody += "Thanks,";
        }

        return shareBody;
    }

    public static String buildQueryJsonString(String operation, int num, int rad, List<String> dealResClassFilter) {

        // Generic deal and provider query used by buildJsonString and the other list builders. The
        // deal location comes from ObjectDatabase. When it is null, lat and lon stay 0.0 and are
        // still sent in geo_point for geo queries.
        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        Location location = objectDatabase.getDealLocation();
        List<Double> coordinates = new ArrayList<Double>();

        double lat = 0.0, lon = 0.0;

        if (Utils.skipGeo()) {
            // Skip-geo mode overrides the caller's radius. For example, a caller passing 5000
            // still gets Utils.getSkipGeoRadius sent as max_radius.
            rad = Utils.getSkipGeoRadius();
        }
        int radius = rad;

        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            Log.v("buildJsonString", "oper "+ operation+" location long: " + location.getLongitude() + "lat: " + location.getLatitude() + " rad: " + rad / 1610);
        }

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // Project and customer fields are added first. Any later add with the same key would
        // replace them, because JsonObject.add overwrites an existing member.
        addProjectDetails(gson, jObjModel);
        addCustomerDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree(operation));

        // The category filter is sent only when Utils.isValidStringList accepts it.
        // buildJsonString passes null for every event except 3.
        if(Utils.isValidStringList(dealResClassFilter)) {
            jObjModel.add("deal_resource_class_filter", gson.toJsonTree(dealResClassFilter));
        }

        // The geo filter applies unless the operation is "online-deals" or the project scope is
        // online. Coordinates are [longitude, latitude], so lat 40.0 and lon -3.5 become [-3.5,
        // 40.0]. Otherwise online_only=1 is sent with no geo_point and no max_radius.
        if(operation.compareTo("online-deals") != 0 && !is_online_project) {

            JsonObject geoPoint = new JsonObject();
            coordinates.clear();
            coordinates.add(lon);
            coordinates.add(lat);
            geoPoint.add("coordinates", gson.toJsonTree(coordinates));
            jObjModel.add("geo_point", geoPoint);
            jObjModel.add("max_radius", gson.toJsonTree(radius));
        } else {
            jObjModel.add("online_only", gson.toJsonTree(1));
        }

        // The caller's num is sent unchanged as max_limit, for example 30 from buildJsonString or
        // 6 from buildLimitedDealsJsonString.
        jObjModel.add("max_limit", gson.toJsonTree(num));

        // Operation-specific flags. find-keywords always adds include_online and
        // include_default_deals, plus detail in the stock app. find-provider-keywords adds only
        // detail. Any other operation gets include_online only in an online project, and because
        // this is an else-chain, find-provider-keywords never gets include_online here.
        if (operation.compareTo("find-keywords") == 0) {
            jObjModel.add("include_online", gson.toJsonTree(1));
            jObjModel.add("include_default_deals", gson.toJsonTree(1));
            if(!isCustomApp()) {
                jObjModel.add("detail", gson.toJsonTree(1));
            }
        } else if (operation.compareTo("find-provider-keywords") == 0) {
            jObjModel.add("detail", gson.toJsonTree(1));
        } else if (is_online_project) {
            jObjModel.add("include_online", gson.toJsonTree(1));
        }

        return jObjModel.toString();
    }

    public static String buildEnquiryRequest(String dealTitle, String dealUuid, String providerUuid, String email,
                                             String phone, String imageString) {
        // Enquiry, booking, reservation, rental and appointment bodies share this shape:
        // operation, app as the string "1", and project_name. project_name is added after
        // addProjectDetails, so it is present even in the stock app as "default-project".
        // JsonObject.add replaces the member rather than duplicating it.
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("enquiry"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        // Only null is skipped here; an empty string is still sent as "".
        if(dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }
        if(dealUuid != null) {
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }
        if(providerUuid != null) {
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(!isCustomApp()) {
            // is_raldavel=1 marks requests from the stock app, and custom apps leave it out. The
            // same rule repeats in most builders below.
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        if(email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        if(phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if(imageString != null) {
            jObjModel.add("image_string", gson.toJsonTree(imageString));
        }

        // SMS is always requested for enquiries, whatever the other fields hold.
        jObjModel.add("send_sms", gson.toJsonTree(1));

        // sales_login reflects the static MerchantFragment state when the body is built: a
        // merchant must be logged in and loginEmail must be non-null.
        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();
    }

    public static String buildBookingRequest(String dealTitle, String dealUuid, String providerUuid, String email,
                                             String phone) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // Same fields as buildEnquiryRequest, minus image_string, with operation "booking" and an
        // optional cust_uuid added at the end.
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("booking"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        if(dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }
        if(dealUuid != null) {
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }
        if(providerUuid != null) {
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        if(phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        jObjModel.add("send_sms", gson.toJsonTree(1));

        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        // Both ObjectTransporter and userLocalDatabase are null-checked before the stored customer
        // is read. cust_uuid is added only when that customer and their UUID exist, so guest
        // bookings go out without it.
        if(ObjectTransporter.getObjectTransporter() != null &&
                ObjectTransporter.getObjectTransporter().userLocalDatabase != null){
            Customer customer = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
            if(customer != null && customer.getUuid() != null){
                jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
            }
        }

        return jObjModel.toString();
    }

    public static String buildReservationRequest(String dealTitle, String dealUuid, String providerUuid, String email,
                                                 String phone) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // Same body as buildBookingRequest, with operation "reservation" as the only difference.
        jObjModel.add("operation", gson.toJsonTree("reservation"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        if(dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }
        if(dealUuid != null) {
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }
        if(providerUuid != null) {
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        if(phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        jObjModel.add("send_sms", gson.toJsonTree(1));

        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        if(ObjectTransporter.getObjectTransporter() != null &&
                ObjectTransporter.getObjectTransporter().userLocalDatabase != null){
            Customer customer = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
            if(customer != null && customer.getUuid() != null){
                jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
            }
        }

        return jObjModel.toString();
    }

    public static String buildRentalRequest(String dealTitle, String dealUuid, String providerUuid, String email,
                                                 String phone) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // Same body as buildBookingRequest, with operation "rental" as the only difference.
        jObjModel.add("operation", gson.toJsonTree("rental"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        if(dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }
        if(dealUuid != null) {
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }
        if(providerUuid != null) {
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        if(phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        jObjModel.add("send_sms", gson.toJsonTree(1));

        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        if(ObjectTransporter.getObjectTransporter() != null &&
                ObjectTransporter.getObjectTransporter().userLocalDatabase != null){
            Customer customer = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
            if(customer != null && customer.getUuid() != null){
                jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
            }
        }

        return jObjModel.toString();
    }

    public static String buildAppointmentRequest(String dealTitle, String dealUuid, String providerUuid, String email,
                                             String phone, String imageString, String scheduleTime) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // Booking-style body with operation "appointment" that also carries image_string and
        // schedule_time.
        jObjModel.add("operation", gson.toJsonTree("appointment"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        if(dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }
        if(dealUuid != null) {
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }
        if(providerUuid != null) {
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        if(phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if(imageString != null) {
            jObjModel.add("image_string", gson.toJsonTree(imageString));
        }

        if(scheduleTime != null) {
            // scheduleTime is forwarded as the caller's string, with no parsing or formatting, so
            // the caller decides the time format the server receives.
            jObjModel.add("schedule_time", gson.toJsonTree(scheduleTime));
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        jObjModel.add("send_sms", gson.toJsonTree(1));

        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        if(ObjectTransporter.getObjectTransporter() != null &&
                ObjectTransporter.getObjectTransporter().userLocalDatabase != null){
            Customer customer = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
            if(customer != null && customer.getUuid() != null){
                jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
            }
        }

        return jObjModel.toString();
    }

    public static String buildServiceRequest(String dealUuid, String dealTitle, String email,
                                             String phone, String imageString) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // The parameter order here is dealUuid then dealTitle, the reverse of the other request
        // builders, so positional callers must not swap them. deal_uuid is added with no null
        // check, unlike title and the customer fields.
        jObjModel.add("operation", gson.toJsonTree("service-request"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        if(dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }

        if(email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        // The order of keys differs from the other builders, but JSON objects are unordered, so
        // the server sees the same set of fields.
        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        if(phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if(imageString != null) {
            jObjModel.add("image_string", gson.toJsonTree(imageString));
        }

        jObjModel.add("send_sms", gson.toJsonTree(1));

        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();
    }

    public static String buildGeneralServiceRequest(String dealTitle, String email,
                                             String phone, String imageString) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // Uses the same "service-request" operation as buildServiceRequest but sends no deal_uuid,
        // which marks a request that is not tied to a deal.
        jObjModel.add("operation", gson.toJsonTree("service-request"));
        jObjModel.add("app", gson.toJsonTree("1"));
        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        if (dealTitle != null) {
            jObjModel.add("title", gson.toJsonTree(dealTitle));
        }

        if (email != null) {
            jObjModel.add("cust_email", gson.toJsonTree(email));
        }

        if (!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        if (phone != null) {
            jObjModel.add("cust_phone", gson.toJsonTree(phone));
        }

        if (imageString != null) {
            jObjModel.add("image_string", gson.toJsonTree(imageString));
        }
        jObjModel.add("send_sms", gson.toJsonTree(1));

        if(MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();
    }

    public static String buildOrderTrackingQueryJsonString(List<String> cartStatus,
                                                           String trackingId,
                                                           String trackingPhone) {

        // Looks up one order by tracking data: max_limit is fixed at 1. Whether the phone is sent
        // depends on Utils.isValidPhone, not just on null.
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("view-orders"));

        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));

        // Only the first match is asked for, so a tracking id that matches several orders returns
        // a single one.
        jObjModel.add("max_limit", gson.toJsonTree(1));

        if(Utils.isValidString(trackingId)) {
            jObjModel.add("tracking_id", gson.toJsonTree(trackingId));
        }

        if(Utils.isValidPhone(trackingPhone)) {
            jObjModel.add("tracking_phone", gson.toJsonTree(trackingPhone));
        }

        // Order statuses go under cart_status here, while the appointment variant uses
        // cart_schedule_status.
        if(Utils.isValidStringList(cartStatus)) {
            jObjModel.add("cart_status", gson.toJsonTree(cartStatus));
        }
        return jObjModel.toString();
    }

    public static String buildAptTrackingQueryJsonString(List<String> cartStatus,
                                                           String trackingId,
                                                           String trackingPhone, String cartType) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("view-orders"));

        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));

        jObjModel.add("max_limit", gson.toJsonTree(1));

        if(Utils.isValidString(trackingId)) {
            jObjModel.add("tracking_id", gson.toJsonTree(trackingId));
        }

        // Unlike buildOrderTrackingQueryJsonString, this variant marks stock-app requests with
        // is_raldavel.
        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        if(Utils.isValidPhone(trackingPhone)) {
            jObjModel.add("tracking_phone", gson.toJsonTree(trackingPhone));
        }

        // cart_type defaults to "Appointment" when the caller passes nothing valid, so the same
        // query can serve other schedule types.
        if(Utils.isValidString(cartType)) {
            jObjModel.add("cart_type", gson.toJsonTree(cartType));
        } else {
            jObjModel.add("cart_type", gson.toJsonTree("Appointment"));
        }

        if(Utils.isValidStringList(cartStatus)) {
            jObjModel.add("cart_schedule_status", gson.toJsonTree(cartStatus));
        }
        return jObjModel.toString();
    }

    public static String buildProductEditJson (String deal_uuid, String variationId, Float base_price,
                                               Float sale_price, Float ppt, Integer inventory_count,
                                               boolean is_deal, boolean make_deal, Float discount, String status) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // A null deal_uuid returns null instead of a JSON string, so callers must check.
        // addProjectDetails has already run above but its result is discarded.
        if (deal_uuid == null) {
            return null;
        }

        jObjModel.add("operation", gson.toJsonTree("edit-product"));

        jObjModel.add("deal_uuid", gson.toJsonTree(deal_uuid));

        if(variationId != null) {
            jObjModel.add("variation_id", gson.toJsonTree(variationId));
        }

        if(base_price != null) {
            jObjModel.add("base_price", gson.toJsonTree(base_price));
        }

        if(sale_price != null) {
            jObjModel.add("sale_price", gson.toJsonTree(sale_price));
        }

        if(ppt != null) {
            jObjModel.add("price_plus_taxes", gson.toJsonTree(ppt));
        }

        if(inventory_count != null) {
            jObjModel.add("inventory_count", gson.toJsonTree(inventory_count));
        }

        // sales_login is added whenever loginEmail is set, with no isIsLoggedIn check, unlike the
        // request builders above.
        if(MerchantFragment.loginEmail != null) {
            jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
        }

        // is_deal and make_deal are always sent, as 1 or 0, so the server always receives an
        // explicit value for both.
        if(is_deal) {
            jObjModel.add("is_deal", gson.toJsonTree(1));
        } else {
            jObjModel.add("is_deal", gson.toJsonTree(0));
        }

        if(make_deal) {
            jObjModel.add("make_deal", gson.toJsonTree(1));
        } else {
            jObjModel.add("make_deal", gson.toJsonTree(0));
        }

        if(discount != null) {
            jObjModel.add("discount", gson.toJsonTree(discount));
        }

        if(status != null) {
            jObjModel.add("status", gson.toJsonTree(status));
        }

        return jObjModel.toString();
    }

    public static String buildOrderQueryJsonString(List<String> cartStatus,
                                                   Customer customer,
                                                   String sales_id) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("view-orders"));

        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        // A null sales_id selects the customer view: max_limit 8, filtered by the customer's name.
        // In this branch customer must be non-null, or getName throws NullPointerException.
        if(sales_id == null) {
            jObjModel.add("max_limit", gson.toJsonTree(8));
            jObjModel.add("cust_name", gson.toJsonTree(customer.getName()));
        } else {
            // The sales view allows 40 orders. For custom apps where
            // Utils.getProjectSalesShowAllOrders is false, sales_id filters the list unless the
            // customer's getIsAdmin is 1. Example: show-all off and admin 1 means no sales_id, so
            // that user sees every order.
            jObjModel.add("max_limit", gson.toJsonTree(40));
            if((!Utils.getProjectSalesShowAllOrders() && isCustomApp())) {
                if (customer == null || customer.getIsAdmin() == null ||
                        customer.getIsAdmin() != 1) {
                    if(sales_id != null){
                        jObjModel.add("sales_id", gson.toJsonTree(sales_id));
                    }
                }
            }
            // In the stock app the sales view is scoped by the merchant's business name from
            // MerchantFragment.mBusiness, when it is known.
            if(!ServerUtility.isCustomApp() && sales_id != null) {
                if(MerchantFragment.mBusiness != null &&
                        MerchantFragment.mBusiness.getName() != null) {
                    jObjModel.add("buss_name", gson.toJsonTree(MerchantFragment.mBusiness.getName()));
                }
            }
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        // The booking scope comes from static MyBookingFragment state: only a validated booking
        // with an id adds booking_id, with order_type 1.
        if(MyBookingFragment.isValidated && MyBookingFragment.bookingId != null) {
            jObjModel.add("booking_id", gson.toJsonTree(MyBookingFragment.bookingId));
            jObjModel.add("order_type", gson.toJsonTree(1));
        }

        if(Utils.isValidStringList(cartStatus)) {
            jObjModel.add("cart_status", gson.toJsonTree(cartStatus));
        }
        return jObjModel.toString();
    }

    public static String buildAptQueryJsonString(List<String> cartStatus,
                                                   Customer customer,
                                                   String sales_id, String cartType) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("view-orders"));

        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        // Same structure as buildOrderQueryJsonString plus cart_type, which defaults to
        // "Appointment". There is no booking scope, and statuses go under cart_schedule_status.
        if(Utils.isValidString(cartType)) {
            jObjModel.add("cart_type", gson.toJsonTree(cartType));
        } else {
            jObjModel.add("cart_type", gson.toJsonTree("Appointment"));
        }
        if(sales_id == null) {
            jObjModel.add("max_limit", gson.toJsonTree(8));
            jObjModel.add("cust_name", gson.toJsonTree(customer.getName()));
        } else {
            jObjModel.add("max_limit", gson.toJsonTree(40));
            if((!Utils.getProjectSalesShowAllOrders() && isCustomApp())) {
                if (customer == null || customer.getIsAdmin() == null ||
                        customer.getIsAdmin() != 1) {
                    if(sales_id != null){
                        jObjModel.add("sales_id", gson.toJsonTree(sales_id));
                    }
                }
            }
            if(!ServerUtility.isCustomApp() && sales_id != null) {
                if(MerchantFragment.mBusiness != null &&
                        MerchantFragment.mBusiness.getName() != null) {
                    jObjModel.add("buss_name", gson.toJsonTree(MerchantFragment.mBusiness.getName()));
                }
            }
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        if(Utils.isValidStringList(cartStatus)) {
            jObjModel.add("cart_schedule_status", gson.toJsonTree(cartStatus));
        }
        return jObjModel.toString();
    }

    public static String buildBookingQueryJsonString(List<String> cartStatus,
                                                     String booking_id, int order_type) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("view-orders"));

        jObjModel.add("project_name", gson.toJsonTree(getProjectName()));
        // max_limit and the booking fields are sent only when booking_id is given, so a call
        // without it carries no max_limit at all.
        if(booking_id != null) {
            jObjModel.add("max_limit", gson.toJsonTree(40));
            jObjModel.add("booking_id", gson.toJsonTree(booking_id));
            jObjModel.add("order_type", gson.toJsonTree(order_type));
        }

        if(Utils.isValidStringList(cartStatus)) {
            jObjModel.add("cart_status", gson.toJsonTree(cartStatus));
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        return jObjModel.toString();
    }

    public static String buildRefreshInventoryJsonString(String provider_uuid){

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // Keys here are capitalized names with spaces, such as "Sales Id", and addProjectDetails
        // is never called, so project_name is not sent.
        if(Utils.isValidString(provider_uuid)) {
            jObjModel.add("provider_uuid", gson.toJsonTree(provider_uuid));
        }

        if(MerchantFragment.isIsLoggedIn()) {
            if (Utils.isValidString(MerchantFragment.loginEmail) ) {
                jObjModel.add("Sales Id", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();

    }

    public static String buildRefreshProjectJsonString(){

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // Returns null when projectName fails Utils.isValidString, so callers must check before
        // sending.
        if(Utils.isValidString(projectName)) {
            jObjModel.add("project_name", gson.toJsonTree(projectName));
            return jObjModel.toString();
        }

        return null;
    }

    public static String buildUpdateInventoryJsonString(String provider_uuid, String unitName, String unitNumber, String status,
                                                        String assignedCustomer, String interestedCustomers, String remarks,
                                                        String bookingId, String bookingFee, String bookingFeePaid) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // Each field is sent only when Utils.isValidString accepts it, so blank values leave the
        // stored field untouched rather than clearing it.
        if(Utils.isValidString(provider_uuid)) {
            jObjModel.add("provider_uuid", gson.toJsonTree(provider_uuid));
        }

        if(Utils.isValidString(unitName)) {
            jObjModel.add("Unit Name", gson.toJsonTree(unitName));
        }

        if(Utils.isValidString(unitNumber)) {
            jObjModel.add("Unit Number", gson.toJsonTree(unitNumber));
        }

        if(Utils.isValidString(bookingId)) {
            jObjModel.add("Booking Id", gson.toJsonTree(bookingId));
        }

        if(Utils.isValidString(bookingFee)) {
            jObjModel.add("Booking Fee", gson.toJsonTree(bookingFee));
        }

        if(Utils.isValidString(bookingFeePaid)) {
            jObjModel.add("Booking Fee Paid", gson.toJsonTree(bookingFeePaid));
        }

        if(Utils.isValidString(status)) {
            jObjModel.add("Status", gson.toJsonTree(status));
            // For these four statuses "Assigned Customer" is set to "". A valid assignedCustomer
            // below then replaces it, because JsonObject.add overwrites the key. Example: status
            // "Available" with assignedCustomer "C1" sends "C1", and with assignedCustomer null it
            // sends "".
            if(status.compareTo("Available") == 0 || status.compareTo("Not Released") == 0 ||
                    status.compareTo("Not Available") == 0 || status.compareTo("Reserved") == 0) {
                jObjModel.add("Assigned Customer", gson.toJsonTree(""));
            }
        }

        if(Utils.isValidString(assignedCustomer)) {
            jObjModel.add("Assigned Customer", gson.toJsonTree(assignedCustomer));
        }

        if(Utils.isValidString(interestedCustomers)) {
            jObjModel.add("Interested Customers", gson.toJsonTree(interestedCustomers));
        }

        if(Utils.isValidString(remarks)) {
            jObjModel.add("Remarks", gson.toJsonTree(remarks));
        }

        // Same login rule as buildRefreshInventoryJsonString: "Sales Id" is sent only for a
        // logged-in merchant with a valid loginEmail.
        if(MerchantFragment.isIsLoggedIn()) {
            if (Utils.isValidString(MerchantFragment.loginEmail) ) {
                jObjModel.add("Sales Id", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();

    }

    public static String buildUpdateCartStatusJson(String uuid, String status_str, String reason){

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);

        if(Utils.isValidString(uuid)) {
            jObjModel.add("uuid", gson.toJsonTree(uuid));
        }

        if(Utils.isValidString(status_str)) {
            jObjModel.add("status", gson.toJsonTree(status_str));
        }

        if(Utils.isValidString(reason)) {
            jObjModel.add("reason", gson.toJsonTree(reason));
        }

        // sales_login depends only on loginEmail being valid, with no login-state check.
        if(Utils.isValidString(MerchantFragment.loginEmail)) {
            jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
        }

        if(!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        // app is the number 1 here, while the request builders above send the string "1", and the
        // two forms serialize differently.
        jObjModel.add("app", gson.toJsonTree(1));
        return jObjModel.toString();

    }

    public static String buildUpdateScheduleStatusJson(String uuid, String status_str,
                                                       String scheduleTime, String cust_email,
                                                       String cust_phone) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);

        if (Utils.isValidString(uuid)) {
            jObjModel.add("uuid", gson.toJsonTree(uuid));
        }

        if (Utils.isValidString(status_str)) {
            jObjModel.add("status", gson.toJsonTree(status_str));
        }

        // Every field is optional and must pass Utils.isValidString, so a schedule change can
        // update status alone or time alone.
        if (Utils.isValidString(scheduleTime)) {
            jObjModel.add("schedule_time", gson.toJsonTree(scheduleTime));
        }

        if (Utils.isValidString(cust_email)) {
            jObjModel.add("cust_email", gson.toJsonTree(cust_email));
        }

        if (Utils.isValidString(cust_phone)) {
            jObjModel.add("cust_phone", gson.toJsonTree(cust_phone));
        }

        if (Utils.isValidString(MerchantFragment.loginEmail)) {
            jObjModel.add("sales_login", gson.toJsonTree(MerchantFragment.loginEmail));
        }

        // SMS is always requested on schedule updates, unlike cart status updates.
        jObjModel.add("send_sms", gson.toJsonTree(1));

        if (!isCustomApp()) {
            jObjModel.add("is_raldavel", gson.toJsonTree(1));
        }

        jObjModel.add("app", gson.toJsonTree(1));
        return jObjModel.toString();
    }

    public static String buildEventsQueryJsonString() {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // The only fields are project_name, for custom apps, and the operation.
        jObjModel.add("operation", gson.toJsonTree("view-business-events"));
        return jObjModel.toString();
    }

    public static String buildSetCustomerImageJson(String imageString, String cust_uuid) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // Both values are sent even when null. The image key is the hyphenated "image-string", not
        // the "image_string" used by the request builders.
        jObjModel.add("cust_uuid", gson.toJsonTree(cust_uuid));
        jObjModel.add("image-string", gson.toJsonTree(imageString));
        return jObjModel.toString();
    }

    public static String buildCustomersQueryJsonString(String customer_phone, String keyword, String customer_email) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("view-business-customers"));
        // Operators are excluded and results are capped at 12.
        jObjModel.add("include_operators", gson.toJsonTree(0));
        jObjModel.add("max_limit", gson.toJsonTree(12));
        if(keyword != null) {
            List<String> temp = new ArrayList<>();
            // The keyword is trimmed, lowercased and wrapped in a one-element list, so " Shoes "
            // is sent as ["shoes"].
            temp.add(keyword.trim().toLowerCase());
            jObjModel.add("customer_keywords", gson.toJsonTree(temp));
        }

        if(customer_phone != null) {
            jObjModel.add("customer_phone", gson.toJsonTree(customer_phone));
        }

        if(customer_email != null) {
            jObjModel.add("customer_email", gson.toJsonTree(customer_email));
        }

        return jObjModel.toString();
    }

    public static String buildAttractionsQueryJsonString() {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("near-by-attractions"));

        // Fixed default radius for this query. Skip-geo mode replaces it, and it is always sent as
        // max_radius.
        int radius = 100000000;

        if (Utils.skipGeo()) {
            radius = Utils.getSkipGeoRadius();
        }
        Provider nearByProvider = Utils.getNearByProvider();

        // The geo point is chosen by precedence: the nearby provider's coordinates first, then the
        // user location, and the deal location only when the user location is null. When none is
        // available, geo_point is left out but max_radius is still sent.
        if(nearByProvider != null && nearByProvider.getLocation() != null &&
                nearByProvider.getLocation().getCoordinates() != null &&
                !nearByProvider.getLocation().getCoordinates().isEmpty()){

            // Index 0 is longitude and index 1 latitude, so a one-element coordinate list throws
            // IndexOutOfBoundsException. Widening Float to Double keeps the float's binary value,
            // so 1.1f becomes 1.100000023841858.
            Float longitude = nearByProvider.getLocation().getCoordinates().get(0);
            Float latitude = nearByProvider.getLocation().getCoordinates().get(1);

            JsonObject geoPoint = new JsonObject();
            List<Double> coordinates = new ArrayList<Double>();
            coordinates.add(new Double(longitude));
            coordinates.add(new Double(latitude));
            geoPoint.add("coordinates", gson.toJsonTree(coordinates));
            jObjModel.add("geo_point", geoPoint);
        } else {
            // The ObjectTransporter singleton itself must be non-null, but a null objectDatabase
            // simply skips the fallback.
            ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            if (objectDatabase != null) {
                Location location = objectDatabase.getUserLocation();

                if (location != null) {
                    Double latitude = location.getLatitude();
                    Double longitude = location.getLongitude();

                    if (latitude != null && longitude != null) {
                        JsonObject geoPoint = new JsonObject();
                        List<Double> coordinates = new ArrayList<Double>();
                        coordinates.add(longitude);
                        coordinates.add(latitude);
                        geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                        jObjModel.add("geo_point", geoPoint);
                    }
                } else {
                    // The deal location is tried only when the user location is null. A non-null
                    // user location always wins, even when the deal location differs.
                    if (objectDatabase.getDealLocation() != null) {
                        location = objectDatabase.getDealLocation();
                        Double latitude = location.getLatitude();
                        Double longitude = location.getLongitude();
                        if (latitude != null && longitude != null) {
                            JsonObject geoPoint = new JsonObject();
                            List<Double> coordinates = new ArrayList<Double>();
                            coordinates.add(longitude);
                            coordinates.add(latitude);
                            geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                            jObjModel.add("geo_point", geoPoint);
                        }
                    }
                }
            }
        }

        jObjModel.add("max_limit", gson.toJsonTree(20));
        jObjModel.add("max_radius", gson.toJsonTree(radius));

        return jObjModel.toString();
    }

    public static String loginRequest(String email, String password) {
        String jsonInputString = "{\"cust_email\": \"" + email + "\"," +
                "\"cust_password\": \"" + password + "\", \"cust_type\":\"Business\"}";

        // Business login: cust_type is fixed to "Business". Gson escapes quotes and backslashes in
        // the email and password when serializing.
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        jObjModel.add("cust_email", gson.toJsonTree(email));
        jObjModel.add("cust_password", gson.toJsonTree(password));
        jObjModel.add("cust_type", gson.toJsonTree("Business"));
        return jObjModel.toString();
    }

    public static String smsRequest(String deal_uuid, String sales_id, ArrayList<String> sendToList) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);

        // The sales id is sent under the key sales_email, and phones carries the whole recipient
        // list as a JSON array.
        jObjModel.add("sales_email", gson.toJsonTree(sales_id));
        jObjModel.add("phones", gson.toJsonTree(sendToList));
        jObjModel.add("deal_uuid", gson.toJsonTree(deal_uuid));

        return jObjModel.toString();

    }

    public static String customerLoginRequest(String phone, String password) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // cust_name is the normalized name from getCustomLoginName. That method returns null for
        // inputs under 10 characters, and the value is then sent as null. cust_proj is the raw
        // project name, "default-project" included.
        jObjModel.add("cust_name", gson.toJsonTree(ServerUtility.getCustomLoginName(phone)));
        jObjModel.add("cust_password", gson.toJsonTree(password));
        jObjModel.add("cust_type", gson.toJsonTree("User"));
        jObjModel.add("cust_proj", gson.toJsonTree(projectName));

        return jObjModel.toString();

    }

    public static String paymentLinkGenerate(String cart_uuid, String sales_email) {

        Gson gson = new Gson();

        JsonObject jObjModel = new JsonObject();

        // Every field is sent unconditionally. The project goes under the short key pr, even for
        // the default project.
        jObjModel.add("cart_uuid", gson.toJsonTree(cart_uuid));

        jObjModel.add("is_app", gson.toJsonTree(Integer.valueOf(1)));

        jObjModel.add("sales_email", gson.toJsonTree(sales_email));
        jObjModel.add("pr", gson.toJsonTree(projectName));

        return jObjModel.toString();

    }

    public static String buildGenerateChecksumRequest(HashMap hashMap) {

        // The map is raw, so every key and value must be a String or the casts throw
        // ClassCastException. Output order follows HashMap iteration, not insertion, and no
        // project details are added.
        Iterator hmIterator = hashMap.entrySet().iterator();

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        while (hmIterator.hasNext()) {

            Map.Entry mapElement = (Map.Entry) hmIterator.next();

            String key = (String) mapElement.getKey();

            String valStr = (String) mapElement.getValue();
            jObjModel.add(key, gson.toJsonTree(valStr));
        }

        return jObjModel.toString();

    }

    public static String buildJsonDictRequest(HashMap hashMap, boolean addProjectName) {

        Iterator hmIterator = hashMap.entrySet().iterator();

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        while (hmIterator.hasNext()) {

            Map.Entry mapElement = (Map.Entry) hmIterator.next();

            String key = (String) mapElement.getKey();

            // A nested HashMap is serialized recursively and stored as a JSON string, not a nested
            // object. For example, {"a": {"b": "c"}} becomes {"a":"{\"b\":\"c\"}"}. Any value
            // other than String or HashMap throws ClassCastException.
            if(mapElement.getValue() instanceof HashMap) {
                 String dict = buildJsonDictRequest((HashMap)mapElement.getValue(), false);
                 jObjModel.add(key, gson.toJsonTree(dict));
            } else {
                 String valStr = (String) mapElement.getValue();
                 jObjModel.add(key, gson.toJsonTree(valStr));
            }
        }
        // Recursive calls pass false, so project_name appears only at the top level.
        if(addProjectName) {
            jObjModel.add("project_name", gson.toJsonTree(projectName));
        }
        return jObjModel.toString();

    }

    public static String postDealRequest(String buss_name, String summary, String offer, String endtime,
                                         String buss_uuid, String email, String phone) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        jObjModel.add("buss_name", gson.toJsonTree(buss_name));
        jObjModel.add("buss_uuid", gson.toJsonTree(buss_uuid));
        jObjModel.add("summary", gson.toJsonTree(summary));
        jObjModel.add("offer", gson.toJsonTree(offer));
        jObjModel.add("end_time", gson.toJsonTree(endtime));
        jObjModel.add("email", gson.toJsonTree(email));
        jObjModel.add("phone", gson.toJsonTree(phone));
        // All other fields are sent even when null. project_name is added only for custom apps.
        if (isCustomApp()) {
            jObjModel.add("project_name", gson.toJsonTree(projectName));
        }

        return jObjModel.toString();

    }

    public static String customerSignupRequest(String phone, String password, String email) {

        String jsonInputString = "{\"cust_email\": \"" + email + "\"," +
                "\"cust_phone\": \"" + phone + "\"," +
                "\"cust_password\": \"" + password + "\", \"cust_type\":\"User\"}";

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // Phone is sent raw here, not normalized through getCustomLoginName as the login and
        // password requests do. cust_type is fixed to "User".
        jObjModel.add("cust_email", gson.toJsonTree(email));
        jObjModel.add("cust_phone", gson.toJsonTree(phone));
        jObjModel.add("cust_password", gson.toJsonTree(password));
        jObjModel.add("cust_type", gson.toJsonTree("User"));
        return jObjModel.toString();
    }

    public static String customerForgotPasswordRequest(String phone) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // cust_name uses the same normalization as customerLoginRequest, so the server looks up
        // the same account. cust_phone carries the raw input.
        jObjModel.add("cust_name", gson.toJsonTree(getCustomLoginName(phone)));
        jObjModel.add("cust_proj", gson.toJsonTree(projectName));
        jObjModel.add("cust_phone", gson.toJsonTree(phone));
        jObjModel.add("app", gson.toJsonTree("1"));
        return jObjModel.toString();
    }

    public static String customerResetPasswordRequest(String phone, String password, String otp) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // Uses the same normalized account name and project as login, together with the OTP the
        // user received and the new password.
        jObjModel.add("cust_name", gson.toJsonTree(getCustomLoginName(phone)));
        jObjModel.add("cust_proj", gson.toJsonTree(projectName));
        jObjModel.add("cust_otp", gson.toJsonTree(otp));
        jObjModel.add("cust_password", gson.toJsonTree(password));
        jObjModel.add("app", gson.toJsonTree("1"));
        return jObjModel.toString();
    }

    public static String customerInterestRequest(String dealUuid, String providerUuid, Customer customer,
                                             String custPhone, Double longitude, Double latitude,
                                                 boolean isPhoneAuth) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // Each identifying field is optional. lon and lat are sent only as a pair, so one missing
        // value drops both.
        if(customer != null){
            jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
        }

        if(dealUuid != null){
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }

        if(providerUuid != null){
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(custPhone != null){
            jObjModel.add("cust_phone", gson.toJsonTree(custPhone));
        }

        if(longitude != null && latitude != null){
            jObjModel.add("lon", gson.toJsonTree(longitude));
            jObjModel.add("lat", gson.toJsonTree(latitude));
        }

        if(isPhoneAuth) {
            jObjModel.add("phone_auth", gson.toJsonTree(1));
        }

        jObjModel.add("request_source", gson.toJsonTree("app"));
        // projectName must be non-null here, or compareTo throws. feedbackData checks for null
        // first and this method does not.
        if (projectName.compareTo("default-project") != 0) {
            jObjModel.add("custom_app", gson.toJsonTree(projectName));
        }

        // merchant_email needs three things at once: a loaded business, a logged-in merchant and a
        // non-null loginEmail.
        if(MerchantFragment.mBusiness != null) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                jObjModel.add("merchant_email", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();
    }

    public static String bookingCheckout(String phone, String bookingId) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // All three fields are sent unconditionally, with the project under pr as in
        // paymentLinkGenerate.
        jObjModel.add("phone", gson.toJsonTree(phone));

        jObjModel.add("booking_id", gson.toJsonTree(bookingId));

        jObjModel.add("pr", gson.toJsonTree(projectName));

        return jObjModel.toString();
    }

    public static String customerCallRequest(String dealUuid, String providerUuid, Customer customer,
                                             Double longitude, Double latitude) {
        // Same rules as customerInterestRequest, without the phone and phone_auth fields.
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        if(customer != null){
            jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
        }

        if(dealUuid != null){
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }

        if(providerUuid != null){
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(longitude != null && latitude != null){
            jObjModel.add("lon", gson.toJsonTree(longitude));
            jObjModel.add("lat", gson.toJsonTree(latitude));
        }

        jObjModel.add("request_source", gson.toJsonTree("app"));
        if(projectName.compareTo("default-project") != 0) {
            jObjModel.add("custom_app", gson.toJsonTree(projectName));
        }

        if(MerchantFragment.mBusiness != null) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                jObjModel.add("merchant_email", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();
    }

    public static String customerChatRequest(String dealUuid, String providerUuid, Customer customer,
            Double longitude, Double latitude) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        if(customer != null){
            jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
        }

        if(dealUuid != null){
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }

        if(providerUuid != null){
            jObjModel.add("provider_uuid", gson.toJsonTree(providerUuid));
        }

        if(longitude != null && latitude != null){
            jObjModel.add("lon", gson.toJsonTree(longitude));
            jObjModel.add("lat", gson.toJsonTree(latitude));
        }

        // The phone from the current login session is preferred. Otherwise globalApp's stored
        // customer phone is used, and globalApp must be non-null when ObjectTransporter exists.
        if(LoginFragment.loginPhone != null){
            jObjModel.add("phone", gson.toJsonTree(LoginFragment.loginPhone));
        } else {
            ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
            if(objectTransporter != null) {
                String customerPhone = objectTransporter.globalApp.getCustomerPhone();
                if(Utils.isValidString(customerPhone)) {
                    jObjModel.add("phone", gson.toJsonTree(customerPhone));
                }
            }
        }

        jObjModel.add("request_source", gson.toJsonTree("app"));
        if(projectName.compareTo("default-project") != 0) {
            jObjModel.add("custom_app", gson.toJsonTree(projectName));
        }

        if(MerchantFragment.mBusiness != null) {
            if(MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                jObjModel.add("merchant_email", gson.toJsonTree(MerchantFragment.loginEmail));
            }
        }

        return jObjModel.toString();
    }

    public static String couponCodeData(String login_email, String buss_uuid, String coupon) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // buss_uuid and coupon are always sent, and login_email only when valid.
        jObjModel.add("buss_uuid", gson.toJsonTree(buss_uuid));

        if(Utils.isValidString(login_email)) {
            jObjModel.add("login_email", gson.toJsonTree(login_email));
        }

        jObjModel.add("coupon", gson.toJsonTree(coupon));

        return jObjModel.toString();
    }

    public static String feedbackData(String loginEmail, String buss_uuid,String phone,
                                      String email, String comments, String service, String visit) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        jObjModel.add("buss_uuid", gson.toJsonTree(buss_uuid));

        if(Utils.isValidString(loginEmail)) {
            jObjModel.add("login_email", gson.toJsonTree(loginEmail));
        }

        if(Utils.isValidString(phone)){
            jObjModel.add("phone", gson.toJsonTree(phone));
        }

        if(Utils.isValidString(email)){
            jObjModel.add("email", gson.toJsonTree(email));
        }

        if(Utils.isValidString(comments)){
            jObjModel.add("comments", gson.toJsonTree(comments));
        }

        if(Utils.isValidString(service)){
            jObjModel.add("service", gson.toJsonTree(service));
        }

        if(Utils.isValidString(visit)){
            jObjModel.add("visit", gson.toJsonTree(visit));
        }

        // Null-safe form of the custom-app check: a null projectName simply leaves out custom_app.
        if(projectName != null && projectName.compareTo("default-project") != 0){
            jObjModel.add("custom_app", gson.toJsonTree(projectName));
        }

        return jObjModel.toString();
    }

    public static String buildJsonString(int event) {
        String qs = "";
        // Maps an event code to a query: 3 top-deals with the user's categories, 59 slider-deals,
        // 11 last-minute-deals, 26 online-deals, 27 hot-deals, 15 most-recent-deals, 6
        // top-providers, 5 find-keywords, 63 find-customer-keywords, 64 find-provider-keywords.
        // Slider asks for 12 items and every other event for 30. An unknown code returns "".
        int rad = Config.max_radius;

        // buildQueryJsonString applies the same skip-geo override again, so either place yields
        // the same radius.
        if (Utils.skipGeo()) {
            rad = Utils.getSkipGeoRadius();
        }

        if (event == 3) {
            // Only event 3 filters by the categories the user selected, read through
            // ObjectUtility.
            List<String> dealResClassFilter = ObjectUtility
                    .getUserSelectedCategoriesList();
            qs = buildQueryJsonString("top-deals", 30,
                   rad, dealResClassFilter);
        } else if (event == 59) {

            qs = buildQueryJsonString("slider-deals", 12,
                    rad, null);
        } else if (event == 11) {

            qs = buildQueryJsonString("last-minute-deals", 30,
                    rad, null);
        } else if (event == 26) {

            // Inside buildQueryJsonString this operation takes the online_only branch, so the
            // radius passed here is not sent.
            qs = buildQueryJsonString("online-deals", 30,
                    rad, null);
        } else if (event == 27) {
            qs = buildQueryJsonString("hot-deals", 30,
                    rad, null);
        } else if (event == 15) {
            qs = buildQueryJsonString("most-recent-deals", 30,
                    rad, null);
        } else if (event == 6) {
            qs = buildQueryJsonString("top-providers", 30,
                    rad, null);
        } else if (event == 5) {

            qs = buildQueryJsonString("find-keywords",
                    30, rad, null);
        } else if (event == 63) {
            qs = buildQueryJsonString("find-customer-keywords",
                    30, rad, null);
        } else if (event == 64) {
            qs = buildQueryJsonString("find-provider-keywords",
                    30, rad, null);
        }

        return qs;

    }

    public static String buildProvidersByCategoryQueryJsonString(String buss_type) {
        // The deal location may be null, in which case [0.0, 0.0] is still sent as geo_point.
        // ObjectTransporter and its objectDatabase must be non-null.
        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        Location location = objectDatabase.getDealLocation();

        int maxRad = Config.max_radius;

        if (Utils.skipGeo()) {
            maxRad = Utils.getSkipGeoRadius();
        }

        double lat = 0.0, lon = 0.0;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        }

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        addCustomerDetails(gson, jObjModel);
        JsonObject geoPoint = new JsonObject();
        List<Double> tcoordinates = new ArrayList<Double>();
        tcoordinates.add(lon);
        tcoordinates.add(lat);
        geoPoint.add("coordinates", gson.toJsonTree(tcoordinates));
        jObjModel.add("geo_point", geoPoint);
        jObjModel.add("max_radius", gson.toJsonTree(maxRad));
        jObjModel.add("buss_type", gson.toJsonTree(buss_type));
        // Only providers that have deals are asked for, up to 40, for the single business type
        // given.
        jObjModel.add("provider_has_deals", gson.toJsonTree(1));
        jObjModel.add("operation", gson.toJsonTree("top-providers"));
        jObjModel.add("max_limit", gson.toJsonTree(40));
        return jObjModel.toString();
    }

    public static String buildProvidersByGroupCategoryQueryJsonString(String businessTypes) {
        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        Location location = objectDatabase.getDealLocation();

        int maxRad = Config.max_radius;

        if (Utils.skipGeo()) {
            maxRad = Utils.getSkipGeoRadius();
        }

        double lat = 0.0, lon = 0.0;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        }

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        addCustomerDetails(gson, jObjModel);
        JsonObject geoPoint = new JsonObject();
        List<Double> tcoordinates = new ArrayList<Double>();
        tcoordinates.add(lon);
        tcoordinates.add(lat);
        geoPoint.add("coordinates", gson.toJsonTree(tcoordinates));
        jObjModel.add("geo_point", geoPoint);
        jObjModel.add("max_radius", gson.toJsonTree(maxRad));
        // The comma-style businessTypes string is turned into a list by Utils.getBusinessTypesList
        // and sent as buss_types. Otherwise this matches the single-category builder.
        List<String> businessTypesList = Utils.getBusinessTypesList(businessTypes);
        jObjModel.add("buss_types", gson.toJsonTree(businessTypesList));
        jObjModel.add("provider_has_deals", gson.toJsonTree(1));
        jObjModel.add("operation", gson.toJsonTree("top-providers"));
        jObjModel.add("max_limit", gson.toJsonTree(40));
        return jObjModel.toString();
    }

    // Event 20 asks for the providers where the deal is available

    public static String buildDealAvailableObjectsJsonString(int event, String dealUuid) {
        // Fixed default radius, replaced in skip-geo mode and always sent as max_radius.
        int radius = 100000000;

        if (Utils.skipGeo()) {
            radius = Utils.getSkipGeoRadius();
        }

        ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);

        // Any event other than 20 produces a body with no operation and no deal_uuid.
        if (event == 20) {
            jObjModel.add("operation", gson.toJsonTree("deal-available-providers"));
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
        }

        // geo_point is sent only when the deal location is known. Results are capped at 5.
        if (objectDatabase.getDealLocation() != null) {
            Location location = objectDatabase.getDealLocation();
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();
            if (latitude != null && longitude != null) {
                JsonObject geoPoint = new JsonObject();
                List<Double> coordinates = new ArrayList<Double>();
                coordinates.add(longitude);
                coordinates.add(latitude);
                geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                jObjModel.add("geo_point", geoPoint);
            }
        }

        jObjModel.add("max_limit", gson.toJsonTree(5));
        jObjModel.add("max_radius", gson.toJsonTree(radius));

        return jObjModel.toString();
    }

    public static String buildLimitedDealsJsonString(int event) {
        String qs = "";
        int r = Config.max_radius;
        int lastKnownRadius = r;
        // Skip-geo mode replaces the configured radius before it is passed on.
        if (Utils.skipGeo()) {
            lastKnownRadius = Utils.getSkipGeoRadius();
        }
        // Only event 3 builds a query, a six-item top-deals list filtered by the user's
        // categories. Any other event returns "".
        if (event == 3) {

            List<String> dealResClassFilter = ObjectUtility
                    .getUserSelectedCategoriesList();
            qs = buildQueryJsonString("top-deals", 6,
                    lastKnownRadius, dealResClassFilter);
        }
        return qs;
    }

    public static String buildResourceClassObjectsJsonString(String resClassObjUuid) {
        String qs = "";
        int r = Config.max_radius;
        int lastKnownRadius = r;
        if (Utils.skipGeo()) {
            lastKnownRadius = Utils.getSkipGeoRadius();
        }

        // Wraps the single class UUID as the category filter for a 30-item top-deals query.
        List<String> dealResClassFilter = new ArrayList<String>();
        dealResClassFilter.add(resClassObjUuid);

        qs = buildQueryJsonString("top-deals", 30, lastKnownRadius,
                dealResClassFilter);
        
        return qs;
    }

    public static String buildKWCityJsonString(String dealResClassObjUuid) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("find-keywords"));
        // The resource class UUID is sent under the key "city". There is no geo_point, and online
        // deals are included.
        jObjModel.add("city", gson.toJsonTree(dealResClassObjUuid));
        jObjModel.add("max_limit", gson.toJsonTree(30));
        int rad = Config.max_radius;

        if (Utils.skipGeo()) {
            rad = Utils.getSkipGeoRadius();
        }
        jObjModel.add("max_radius", gson.toJsonTree(rad));
        jObjModel.add("include_online", gson.toJsonTree(1));

        return jObjModel.toString();

    }

    public static String buildFindAreasJsonString() {

        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("find-areas"));
        // The city string comes from ObjectDatabase. Full details are requested for each area.
        jObjModel.add("city", gson.toJsonTree(objectDatabase.getAppCityStr()));
        jObjModel.add("detail", gson.toJsonTree(1));
        return jObjModel.toString();
    }

    public static String buildFindCitiesJsonString() {

        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("find-nearest-cities"));

        JsonObject geoPoint = new JsonObject();
        List<Double> coordinates = new ArrayList<Double>();
        // The user location must be non-null here, or getLongitude throws NullPointerException.
        coordinates.add(objectDatabase.getUserLocation().getLongitude());
        coordinates.add(objectDatabase.getUserLocation().getLatitude());
        geoPoint.add("coordinates", gson.toJsonTree(coordinates));

        jObjModel.add("geo_point", geoPoint);
        jObjModel.add("max_limit", gson.toJsonTree(30));
        jObjModel.add("detail", gson.toJsonTree(1));
        return jObjModel.toString();
    }

    public static String buildFindProviderCountJsonString() {
        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter.
                getObjectTransporter().objectDatabase;

        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("find-provider-count"));

        JsonObject geoPoint = new JsonObject();
        // For non-online projects the deal location must be non-null. Both branches set
        // include_online, and only online projects add online_only instead of geo_point and
        // max_radius.
        if(!Utils.isOnlineProject()) {
            List<Double> coordinates = new ArrayList<Double>();
            coordinates.add(objectDatabase.getDealLocation().getLongitude());
            coordinates.add(objectDatabase.getDealLocation().getLatitude());
            geoPoint.add("coordinates", gson.toJsonTree(coordinates));

            jObjModel.add("geo_point", geoPoint);
            jObjModel.add("include_online", gson.toJsonTree(1));
            int rad = Config.max_radius;
            if (Utils.skipGeo()) {
                rad = Utils.getSkipGeoRadius();
            }
            jObjModel.add("max_radius", gson.toJsonTree(rad));
        } else {
            jObjModel.add("include_online", gson.toJsonTree(1));
            jObjModel.add("online_only", gson.toJsonTree(1));
        }
        jObjModel.add("provider_has_deals", gson.toJsonTree(1));
        return jObjModel.toString();
    }

    public static String buildFindResClassCountJsonString() {
        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter.
                getObjectTransporter().objectDatabase;

        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("find-resource-class-count"));

        JsonObject geoPoint = new JsonObject();

        // Same as the provider count, except that include_online is sent only for online projects
        // and there is no provider_has_deals.
        if(!Utils.isOnlineProject()) {
            List<Double> coordinates = new ArrayList<Double>();
            coordinates.add(objectDatabase.getDealLocation().getLongitude());
            coordinates.add(objectDatabase.getDealLocation().getLatitude());
            geoPoint.add("coordinates", gson.toJsonTree(coordinates));

            jObjModel.add("geo_point", geoPoint);
            int rad = Config.max_radius;
            if (Utils.skipGeo()) {
                rad = Utils.getSkipGeoRadius();
            }
            jObjModel.add("max_radius", gson.toJsonTree(rad));
        } else {
            jObjModel.add("include_online", gson.toJsonTree(1));
            jObjModel.add("online_only", gson.toJsonTree(1));
        }
        return jObjModel.toString();
    }

    public static String buildGetProductsCountJsonString() {

        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("find-resource-sub-class-count"));
        // Default deals and online deals are always included in the sub-class counts.
        jObjModel.add("include_default_deals", gson.toJsonTree(1));
        jObjModel.add("include_online", gson.toJsonTree(1));

        if(Utils.isOnlineProject()) {
            jObjModel.add("online_only", gson.toJsonTree(1));
        } else {
            Location location = ObjectTransporter.getObjectTransporter().objectDatabase.getDealLocation();
            // The geo filter, the 100-item max_limit and max_radius are sent only for the stock
            // app with a known deal location. Custom apps and missing locations get no limit from
            // this method.
            if(location != null && !isCustomApp()) {
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();

                List<Double>  coordinates = new ArrayList<Double>();
                coordinates.add(longitude);
                coordinates.add(latitude);
                JsonObject geoPoint = new JsonObject();
                geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                jObjModel.add("geo_point", geoPoint);
                jObjModel.add("max_limit", gson.toJsonTree(100));
                int max_radius = Config.max_search_radius;
                if (Utils.skipGeo()) {
                    max_radius = Utils.getSkipGeoRadius();
                }
                jObjModel.add("max_radius", gson.toJsonTree(max_radius));
            }
        }

        return jObjModel.toString();
    }

    public static String buildGetProductsJsonString(String resClassObjectUuid, String resSubClassObjectUuid) {
        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("default-deals"));
        jObjModel.add("include_deals", gson.toJsonTree(1));
        List<String> idList = new ArrayList<String>();
        // A resource class filter wins over a sub-class filter. When both are null, no filter is
        // sent.
        if(resClassObjectUuid != null) {
            idList.add(resClassObjectUuid);
            jObjModel.add("deal_resource_class_filter", gson.toJsonTree(idList));
        } else if(resSubClassObjectUuid != null) {
            idList.add(resSubClassObjectUuid);
            jObjModel.add("deal_resource_sub_class_filter", gson.toJsonTree(idList));
        }

        // include_online is always sent, and online projects also get online_only in place of the
        // geo filter.
        jObjModel.add("include_online", gson.toJsonTree(1));
        if(Utils.isOnlineProject()) {
            jObjModel.add("online_only", gson.toJsonTree(1));
        } else {
            Location location = ObjectTransporter.getObjectTransporter().objectDatabase.getDealLocation();
            if(location != null && !isCustomApp()) {
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();

                List<Double>  coordinates = new ArrayList<Double>();
                coordinates.add(longitude);
                coordinates.add(latitude);
                JsonObject geoPoint = new JsonObject();
                geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                jObjModel.add("geo_point", geoPoint);

                int max_radius = Config.max_search_radius;
                if (Utils.skipGeo()) {
                    max_radius = Utils.getSkipGeoRadius();
                }
                jObjModel.add("max_radius", gson.toJsonTree(max_radius));
            }
        }

        // Unlike the count query, max_limit 100 is always sent here.
        jObjModel.add("max_limit", gson.toJsonTree(100));

        return jObjModel.toString();
    }

    public static String buildGetProductsJsonString(String resClassObjectUuid, String resSubClassObjectUuid,
                                                    String storeUuid) {
        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("default-deals"));
        jObjModel.add("include_deals", gson.toJsonTree(1));
        List<String> idList = new ArrayList<String>();
        if(resClassObjectUuid != null) {
            idList.add(resClassObjectUuid);
            jObjModel.add("deal_resource_class_filter", gson.toJsonTree(idList));
        } else if(resSubClassObjectUuid != null) {
            idList.add(resSubClassObjectUuid);
            jObjModel.add("deal_resource_sub_class_filter", gson.toJsonTree(idList));
        }

        jObjModel.add("include_online", gson.toJsonTree(1));
        if(Utils.isOnlineProject()) {
            jObjModel.add("online_only", gson.toJsonTree(1));
        } else {
            Location location = ObjectTransporter.getObjectTransporter().objectDatabase.getDealLocation();
            if(location != null && !isCustomApp()) {
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();

                List<Double>  coordinates = new ArrayList<Double>();
                coordinates.add(longitude);
                coordinates.add(latitude);
                JsonObject geoPoint = new JsonObject();
                geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                jObjModel.add("geo_point", geoPoint);

                int max_radius = Config.max_search_radius;
                if (Utils.skipGeo()) {
                    max_radius = Utils.getSkipGeoRadius();
                }
                jObjModel.add("max_radius", gson.toJsonTree(max_radius));
            }
        }

        jObjModel.add("max_limit", gson.toJsonTree(100));
        // The store filter is added only when storeUuid passes Utils.isValidString.
        if(Utils.isValidString(storeUuid)) {
            jObjModel.add("store_uuid", gson.toJsonTree(storeUuid));
        }

        return jObjModel.toString();
    }

    public static String buildGetProductsJsonString() {
        Gson gson = new Gson();
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        // Same as the two-argument version with no category or sub-category filter.
        jObjModel.add("operation", gson.toJsonTree("default-deals"));
        jObjModel.add("include_deals", gson.toJsonTree(1));
        List<String> idList = new ArrayList<String>();

        jObjModel.add("include_online", gson.toJsonTree(1));

        if(Utils.isOnlineProject()) {
            jObjModel.add("online_only", gson.toJsonTree(1));
        } else {
            Location location = ObjectTransporter.getObjectTransporter().objectDatabase.getDealLocation();
            if(location != null && !isCustomApp()) {
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();

                List<Double>  coordinates = new ArrayList<Double>();
                coordinates.add(longitude);
                coordinates.add(latitude);
                JsonObject geoPoint = new JsonObject();
                geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                jObjModel.add("geo_point", geoPoint);

                int max_radius = Config.max_search_radius;
                if (Utils.skipGeo()) {
                    max_radius = Utils.getSkipGeoRadius();
                }
                jObjModel.add("max_radius", gson.toJsonTree(max_radius));
            }
        }

        jObjModel.add("max_limit", gson.toJsonTree(100));

        return jObjModel.toString();
    }

    // Event 13 asks for related providers, any other event for related deals
    public static String buildRelatedObjectsJsonString(int event, String dealUuid,
                                                       boolean includeDefaultDeals) {
        // The keyword list is never filled, so both branches send an empty array.
        List<String> provideKeywords = new ArrayList<String>();

        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        if (event == 13) {
            jObjModel.add("operation", gson.toJsonTree("related-providers"));
            // For event 13 the dealUuid argument carries the provider UUID.
            jObjModel.add("provider_uuid", gson.toJsonTree(dealUuid));
            jObjModel.add("provider_keywords", gson.toJsonTree(provideKeywords));
        } else {
            jObjModel.add("operation", gson.toJsonTree("related-deals"));
            if(includeDefaultDeals) {
                jObjModel.add("include_default_deals", gson.toJsonTree(1));
            }
            jObjModel.add("deal_uuid", gson.toJsonTree(dealUuid));
            jObjModel.add("deal_keywords", gson.toJsonTree(provideKeywords));
            jObjModel.add("include_online", gson.toJsonTree(1));
        }

        boolean citySet = false;

        // When the current event is 2 and a named area is selected, city and area replace the geo
        // point. getCitySearchStr must be non-null in that case.
        if (objectDatabase.getCurEvent() == 2) {
            String location = objectDatabase.getCitySearchStr();
            if (!location.equals("Current Location")) {
                jObjModel.add("city", gson.toJsonTree(objectDatabase.getAppCityStr()));
                jObjModel.add("area", gson.toJsonTree(location));
                citySet = true;
            }
        }

        // Falls back to the deal location as the geo point. With no city match and no location,
        // neither city nor geo_point is sent.
        if (citySet == false) {
            if (objectDatabase.getDealLocation() != null) {
                Location location = objectDatabase.getDealLocation();
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                if (latitude != null && longitude != null) {
                    JsonObject geoPoint = new JsonObject();
                    List<Double> coordinates = new ArrayList<Double>();
                    coordinates.add(longitude);
                    coordinates.add(latitude);
                    geoPoint.add("coordinates", gson.toJsonTree(coordinates));
                    jObjModel.add("geo_point", geoPoint);
                }
            }
        }

        // max_radius is sent only in skip-geo mode; otherwise no radius is sent at all.
        if(Utils.skipGeo()) {
            jObjModel.add("max_radius", gson.toJsonTree(Utils.getSkipGeoRadius()));
        }

        jObjModel.add("max_limit", gson.toJsonTree(10));

        return jObjModel.toString();
    }

    public static String buildProvidersQueryJsonString(List<String> businessNames, String searchStr) {
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("top-providers"));
        jObjModel.add("provider_keywords", gson.toJsonTree(businessNames));

        // The gate is isUserLocationSet, but the coordinates come from the deal location, which
        // must then be non-null.
        if (objectDatabase.isUserLocationSet()) {
            Location location = objectDatabase.getDealLocation();
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();

            JsonObject geoPoint = new JsonObject();
            List<Double> coordinates = new ArrayList<Double>();
            coordinates.add(longitude);
            coordinates.add(latitude);
            geoPoint.add("coordinates", gson.toJsonTree(coordinates));
            jObjModel.add("geo_point", geoPoint);
        }

        jObjModel.add("include_online", gson.toJsonTree(1));

        // provider_has_deals applies only in the stock app and only when business names are given.
        if(!isCustomApp() && businessNames != null && businessNames.size() > 0) {
            jObjModel.add("provider_has_deals", gson.toJsonTree(1));
        }

        int max_radius = Config.max_search_radius;
        if (Utils.skipGeo()) {
            max_radius = Utils.getSkipGeoRadius();
        }
        jObjModel.add("max_radius", gson.toJsonTree(max_radius));
        jObjModel.add("max_limit", gson.toJsonTree(30));

        return jObjModel.toString();
    }

    public static String buildKeywordsJsonString(List<String> subCats, String location) {
        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("operation", gson.toJsonTree("top-deals"));

        jObjModel.add("deal_keywords", gson.toJsonTree(subCats));
        jObjModel.add("include_default_deals", gson.toJsonTree(1));
        jObjModel.add("include_online", gson.toJsonTree(1));

        // "Current Location" must match exactly, and location must be non-null. In this branch the
        // deal location must also be non-null.
        if (location.equals("Current Location")) {
            Location dealLoc = objectDatabase.getDealLocation();
            Double latitude = dealLoc.getLatitude();
            Double longitude = dealLoc.getLongitude();
            JsonObject geoPoint = new JsonObject();
            List<Double> coordinates = new ArrayList<Double>();
            coordinates.add(longitude);
            coordinates.add(latitude);
            geoPoint.add("coordinates", gson.toJsonTree(coordinates));
            jObjModel.add("geo_point", geoPoint);
            jObjModel.add("include_online", gson.toJsonTree(1));

            int max_radius = Config.max_search_radius;
            if (Utils.skipGeo()) {
                max_radius = Utils.getSkipGeoRadius();
            }
            jObjModel.add("max_radius", gson.toJsonTree(max_radius));
        } else {
            // For a named area the city comes from ObjectDatabase and the area from the argument.
            // No radius is sent.
            jObjModel.add("city", gson.toJsonTree(objectDatabase.getAppCityStr()));
            jObjModel.add("area", gson.toJsonTree(location));
            jObjModel.add("include_online", gson.toJsonTree(1));
        }

        jObjModel.add("max_limit", gson.toJsonTree(30));

        return jObjModel.toString();
    }

    public static String buildListByIdsJsonString(String type, List<String> uuids) {

        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("type", gson.toJsonTree(type));
        jObjModel.add("obj_uuids", gson.toJsonTree(uuids));
        // detail is sent as the JSON boolean true here, while other builders send the number 1.
        jObjModel.add("detail", gson.toJsonTree(true));
        return jObjModel.toString();
    }

    public static JsonObject getRefUpdateLikeDealJsonObject(Customer customer, String dealUuid,
                                                            boolean currentLikeStatus) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // Shared shape for customer-to-deal reference updates: type, uuid, ref-type, ref-uuid,
        // operation "update", and an attr object. customer must be non-null.
        addProjectDetails(gson, jObjModel);
        jObjModel.add("type", gson.toJsonTree("customer"));
        jObjModel.add("uuid", gson.toJsonTree(customer.getUuid()));
        jObjModel.add("ref-type", gson.toJsonTree("deal"));
        jObjModel.add("ref-uuid", gson.toJsonTree(dealUuid));
        jObjModel.add("operation", gson.toJsonTree("update"));
        JsonObject attrModel = new JsonObject();
        // The like status is sent as 1 or 0 inside attr, never as a JSON boolean.
        attrModel.add("is_liked", gson.toJsonTree(currentLikeStatus == true ? 1 : 0));
        jObjModel.add("attr", attrModel);
        return jObjModel;
    }

    public static String getRefUpdateSaveDealJsonString(Customer customer, String dealUuid,
                                                        boolean currentSaveStatus) {
        // Thin wrapper that returns the JSON text of the save-update object.
        return getRefUpdateSaveDealJsonObject(customer, dealUuid, currentSaveStatus).toString();
    }

    public static String getRefUpdateInterestDealJsonString(Customer customer, String dealUuid,
                                                            boolean isInterested) {
        // Thin wrapper that returns the JSON text of the interest-update object.
        return getRefUpdateInterestDealJsonObject(customer, dealUuid, isInterested).toString();
    }

    public static String getRefUpdateLikeDealJsonString(Customer customer, String dealUuid,
                                                        boolean currentLikeStatus) {
        // Thin wrapper that returns the JSON text of the like-update object.
        return getRefUpdateLikeDealJsonObject(customer, dealUuid, currentLikeStatus).toString();
    }

    public static JsonObject getRefUpdateSaveDealJsonObject(Customer customer, String dealUuid,
                                                            boolean currentSaveStatus) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("type", gson.toJsonTree("customer"));
        jObjModel.add("uuid", gson.toJsonTree(customer.getUuid()));
        jObjModel.add("ref-type", gson.toJsonTree("deal"));
        jObjModel.add("ref-uuid", gson.toJsonTree(dealUuid));
        jObjModel.add("operation", gson.toJsonTree("update"));
        JsonObject attrModel = new JsonObject();
        // The save status is sent as 1 or 0 inside attr.
        attrModel.add("is_saved", gson.toJsonTree(currentSaveStatus == true ? 1 : 0));

        // is_first_time_save is added only when saving, never when unsaving, and only if
        // ObjectUtility.isDealSavedFirstTime reports a first save.
        if ((ObjectUtility.isDealSavedFirstTime(dealUuid)) && currentSaveStatus) {
            attrModel.add("is_first_time_save", gson.toJsonTree(1));
        }

        jObjModel.add("attr", attrModel);
        return jObjModel;
    }

    public static JsonObject getRefUpdateInterestDealJsonObject(Customer customer, String dealUuid,
                                                                boolean isInterested) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("type", gson.toJsonTree("customer"));
        jObjModel.add("uuid", gson.toJsonTree(customer.getUuid()));
        jObjModel.add("ref-type", gson.toJsonTree("deal"));
        jObjModel.add("ref-uuid", gson.toJsonTree(dealUuid));
        jObjModel.add("operation", gson.toJsonTree("update"));
        JsonObject attrModel = new JsonObject();
        // The interest status is sent as 1 or 0 inside attr.
        attrModel.add("is_interested", gson.toJsonTree(isInterested == true ? 1 : 0));
        jObjModel.add("attr", attrModel);
        return jObjModel;
    }

    public static String customerOtpActivateRequest(String name, String projectName, String custOtp) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        jObjModel.add("cust_name", gson.toJsonTree(name));
        // The projectName parameter hides the static field, so the caller's value is sent, not the
        // configured project.
        jObjModel.add("project_name", gson.toJsonTree(projectName));
        jObjModel.add("cust_otp", gson.toJsonTree(custOtp));
        jObjModel.add("app", gson.toJsonTree("1"));
        return jObjModel.toString();
    }

    public static String customerOtpActivateRequest(String uuid, String custOtp) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        // Variant that identifies the customer by UUID instead of name and project.
        jObjModel.add("cust_uuid", gson.toJsonTree(uuid));
        jObjModel.add("cust_otp", gson.toJsonTree(custOtp));
        jObjModel.add("app", gson.toJsonTree("1"));
        return jObjModel.toString();
    }

    public static String customerOtpSend(String uuid, String custOtp, String customerPhone,
                                         String custName, boolean isApprovalNeeded) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        jObjModel.add("cust_uuid", gson.toJsonTree(uuid));
        jObjModel.add("cust_otp", gson.toJsonTree(custOtp));
        jObjModel.add("phone", gson.toJsonTree(customerPhone));
        jObjModel.add("app", gson.toJsonTree("1"));
        // Only approval requests carry the customer name and, for custom apps, project_name.
        if(isApprovalNeeded) {
            jObjModel.add("approval_needed", gson.toJsonTree("1"));
            jObjModel.add("cust_name", gson.toJsonTree(custName));
            addProjectDetails(gson, jObjModel);
        }
        return jObjModel.toString();
    }

    public static String getRefUpdateUsedDealJsonString(Customer customer, String dealUuid,
                                                        boolean currentUsedStatus,
                                                        String providerUuid) {
        return getRefUpdateUsedDealJsonObject(customer, dealUuid, currentUsedStatus, providerUuid).toString();
    }

    public static JsonObject getRefUpdateUsedDealJsonObject(Customer customer, String dealUuid,
                                                            boolean currentUsedStatus,
                                                            String providerUuid) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();

        // Unlike the other reference updates, addProjectDetails is not called here, so no
        // project_name is sent.
        jObjModel.add("type", gson.toJsonTree("customer"));
        jObjModel.add("uuid", gson.toJsonTree(customer.getUuid()));
        jObjModel.add("ref-type", gson.toJsonTree("deal"));
        jObjModel.add("ref-uuid", gson.toJsonTree(dealUuid));
        jObjModel.add("operation", gson.toJsonTree("update"));
        JsonObject attrModel = new JsonObject();
        attrModel.add("is_used", gson.toJsonTree(currentUsedStatus == true ? 1 : 0));
        Date used_time = new Date();
        // The use time is the moment this body is built, formatted by Utils.convertDateToString.
        attrModel.add("last_used_time", gson.toJsonTree(Utils.convertDateToString(used_time)));

        // An empty providerUuid is treated like null and leaves out used_provider_uuid.
        if(providerUuid != null && providerUuid.length() > 0){
            attrModel.add("used_provider_uuid", gson.toJsonTree(providerUuid));
        }

        ObjectDatabase objectDatabase = ObjectTransporter
                .getObjectTransporter().objectDatabase;
        Location userLocation = objectDatabase.getUserLocation();
        if (userLocation != null) {
            Double lat = userLocation.getLatitude();
            Double lng = userLocation.getLongitude();
            // Coordinates are attached only when the longitude differs from the first constant and
            // the latitude from the second, so a match on either one omits them. ObjectTransporter
            // and objectDatabase must be non-null.
            if (lng != 77.63099670410156 &&
                    lat != 12.954000473022461 ) {
                List<Double> coords = new ArrayList<Double>();
                coords.add(lng);
                coords.add(lat);
                attrModel.add("customer_geo_coordinates", gson.toJsonTree(coords));
            }
        }
        jObjModel.add("attr", attrModel);
        return jObjModel;
    }

    public static String getRefUpdateRatingDealJsonString(Customer customer, String dealUuid,
                                                          int currentRatingStatus) {
        // The int rating is boxed into the Integer parameter of the object builder.
        return getRefUpdateRatingDealJsonObject(customer, dealUuid, currentRatingStatus).toString();
    }

    public static JsonObject getRefUpdateRatingDealJsonObject(Customer customer, String dealUuid,
                                                              Integer currentRatingStatus) {
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("type", gson.toJsonTree("customer"));
        jObjModel.add("uuid", gson.toJsonTree(customer.getUuid()));
        jObjModel.add("ref-type", gson.toJsonTree("deal"));
        jObjModel.add("ref-uuid", gson.toJsonTree(dealUuid));
        jObjModel.add("operation", gson.toJsonTree("update"));
        JsonObject attrModel = new JsonObject();
        // The rating is sent as given. getBulkRefUpdateJsonString passes 0 for every rated deal.
        attrModel.add("rating", gson.toJsonTree(currentRatingStatus));
        jObjModel.add("attr", attrModel);
        return jObjModel;
    }

    public static String getRefUpdateProviderJsonString(Customer customer, String providerUuid,
                                                        int operation) {
        // Thin wrapper that builds a provider reference update for the given operation code.
        return getRefUpdateJsonObject(customer, "provider", providerUuid, operation).toString();
    }

    // Operation 8 adds the reference, 9 deletes it
    public static JsonObject getRefUpdateJsonObject(Customer customer, String refType, String refUuid,
                                                    int operation) {
        // An operation other than 8 or 9 leaves the body with no operation key.
        Gson gson = new Gson();
        JsonObject jObjModel = new JsonObject();
        addProjectDetails(gson, jObjModel);
        jObjModel.add("type", gson.toJsonTree("customer"));
        jObjModel.add("uuid", gson.toJsonTree(customer.getUuid()));
        jObjModel.add("ref-type", gson.toJsonTree(refType));
        jObjModel.add("ref-uuid", gson.toJsonTree(refUuid));
        if (operation == 8) {
            jObjModel.add("operation", gson.toJsonTree("add"));
        } else if (operation == 9) {
            jObjModel.add("operation", gson.toJsonTree("delete"));
        }
        return jObjModel;
    }

    public static String getRefUpdateCustDevJsonString(Customer customer, String localVarDeviceId) {
        // Adds a customer-device reference using operation code 8, keyed by the given device id.
        return ServerUtility.getRefUpdateJsonObject(customer,
                "customer-device", localVarDeviceId,
                8).toString();
    }
    public static String getBulkRefUpdateJsonString(Customer customer, List<String> likedUuids,
                                                    List<Deal> savedUuids, List<String> ratedUuids,
                                                    List<Provider> followedUuids) {
        // Each element becomes one reference object: likes as true, saves as true, ratings as 0,
        // follows as provider adds. Null lists are skipped, but a null element throws when its
        // UUID is read.
        JsonArray refs = new JsonArray();
        if (likedUuids != null) {
            for (String uuid : likedUuids) {
                refs.add(getRefUpdateLikeDealJsonObject(customer, uuid, true));
            }
        }

        if (savedUuids != null) {

            for (Deal savedDeals : savedUuids) {
                refs.add(getRefUpdateSaveDealJsonObject(customer, savedDeals.getUuid(), true));
            }
        }
        if (ratedUuids != null) {
            for (String uuid : ratedUuids) {
                refs.add(getRefUpdateRatingDealJsonObject(customer, uuid, 0));
            }
        }

        if (followedUuids != null) {
            for (Provider followedProvider : followedUuids) {
                refs.add(getRefUpdateJsonObject(customer, "provider", followedProvider.getUuid(),
                        8));
            }
        }

        String jsonQuery = null;
        if (!refs.isJsonNull()) {
            // All reference objects are sent together in one array under refs.
            JsonObject jObjModel = new JsonObject();
            jObjModel.add("refs", refs);
            jsonQuery = jObjModel.toString();
        }
        return jsonQuery;
    }


    private static void addCustomerDetails(Gson gson, JsonObject jObjModel) {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        // ObjectTransporter and userLocalDatabase must be non-null here, unlike the checked reads
        // in the booking builders.
        Customer customer = objectTransporter.userLocalDatabase.getCustObj();

        if(customer != null && customer.getUuid() != null) {
            jObjModel.add("cust_uuid", gson.toJsonTree(customer.getUuid()));
            // customer_is_exclusive is sent only when getIsExclusive is exactly 1. A null value or
            // any other number leaves it out.
            if(customer.getIsExclusive() != null && customer.getIsExclusive() == 1){
                jObjModel.add("customer_is_exclusive", gson.toJsonTree(1));
            }
        }
    }

    private static void addProjectDetails(Gson gson, JsonObject jObjModel) {

        // The stock app gets no project_name from this helper. Builders that always need it add
        // the key again themselves afterwards.
        if (projectName != null && projectName.compareTo("default-project") != 0) {
            jObjModel.add("project_name", gson.toJsonTree(projectName));
        }
    }
}
