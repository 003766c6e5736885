/*
 * Finds or creates the signed-in user's customer record on the server and keeps the app's local
 * databases in step with it. customerCreate looks the customer up by a fully qualified name and
 * creates one if none is found; new customers get install points and a reward for their referrer.
 * It then registers this device, copies locally kept deal and store lists onto the customer if the
 * user has just switched to an FB login, and stores the customer in the local database.
 * readCustomerSavedInfo later turns the stored customer's deal and store links into saved, liked,
 * used and rated lists and starts server reads for saved items. cartCreate creates a cart on the
 * server for the stored customer.
 */
package com.raldavel.httpconn;

import android.location.Location;
import android.util.Log;

import com.raldavel.app.ClientProjectData;
import com.raldavel.cart.CartFragment;
import com.raldavel.core.Config;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.notifications.FirebaseIdService;
import com.raldavel.notifications.InstallReferrerReceiver;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.LocationUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;
import garlerix.api.types.Address;
import garlerix.api.types.Cart;
import garlerix.api.types.Customer;
import garlerix.api.types.CustomerDealLinkData;
import garlerix.api.types.CustomerDevice;
import garlerix.api.types.CustomerNotificationData;
import garlerix.api.types.CustomerRewardData;
import garlerix.api.types.DevicePreferences;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.Project;

/**
 * Every method reaches shared state through the ObjectTransporter singleton, either through the ot
 * field or by fetching it again, and server work goes through httpConn.
 */
public class CustomerRelation {
    /**
     * Connection used for every server find, create, update and bulk reference update in this
     * class.
     */
    HttpConnection httpConn;
    ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
    /**
     * The constructor sets this to the most recently constructed instance.
     */
    public static CustomerRelation cr;
    public CustomerRelation(HttpConnection http) {
        httpConn = http;
        cr = this;
    }

    /**
     * Returns "success" or "error", passed through unchanged from customerCreate. On "error" the
     * customer database read-in-progress flag is cleared here, so a failed attempt does not leave
     * it set.
     */
    public String createCustomerRelations(String userId) {
        String retStr = customerCreate(userId);
        if (retStr.equals("error")) {
            /* reset the flag */
            ot.userLocalDatabase.clearCustDbReadInProgress();
        }
        return retStr;
    }

    /**
     * Both steps read the customer from userLocalDatabase, so the customer must already be stored
     * there, as customerCreate does as its last step. Saved deals and the liked, used and rated
     * lists are handled first, then favourite stores.
     */
    public void readCustomerSavedInfo(String userId) {
        readSavedDeals(userId);
        readFavStoresInfo(userId);
    }

    private String getFQName(String userId) {
        String customer_fq_name;
        if ((ServerUtility.isCustomApp() == true) &&
            (MerchantFragment.isIsLoggedIn() == false)) {
            customer_fq_name = "default-domain::" + ServerUtility.projectName + ":" + userId;
        } else {
            customer_fq_name = "default-domain::default-project:" + userId;
        }
        return customer_fq_name;
    }

    private String getCartGroupFQName(String projectName, String customerUuId) {
        String cartBucketFQName = "default-domain:" +
                Config.PROJECT + ":" + projectName + ":" +customerUuId;
        return cartBucketFQName;
    }

    private String getCartFQName(String projectName, String customerUuId) {
        String fqName;
        fqName = projectName + ":" + customerUuId;
        return fqName;
    }

    /**
     * Copies the user's locally kept choices onto the customer in one request: liked and rated
     * deals from userLocalDatabase, and saved deals (list type 3) and saved stores (list type 7)
     * from objectDatabase. ServerUtility turns them into one bulk JSON string. A failed request is
     * only logged and an exception is only printed, so the caller always carries on.
     */
    private void refsUpdate(Customer customerObj) {
        String transactionData = null;
        List<String> likeDealListUuid = null;
        List<String> ratingDealListUuid = null;
        List<String> saveDealListUuid = null;
        List<String> saveStoreListUuid = null;
        ObjectDatabase objectDatabase = ot.objectDatabase;
        UserLocalDatabase userLocalDatabase = ot.userLocalDatabase;
        /* Get the liked deal list */
        likeDealListUuid = userLocalDatabase.getLikeDealList();
        /* Get the rating deal list */
        ratingDealListUuid = userLocalDatabase.getRatingDealList();
        /* Save Deal list, get save deal list from objectDatabase */
        saveDealListUuid = (List) objectDatabase.getShowDatabase(3, "deal");
        /* Save Store List, get saved store list from objectDatabase */
        saveStoreListUuid = (List) objectDatabase.getShowDatabase(7, "provider");
        /* Form a JSON String */
        transactionData =
                ServerUtility.getBulkRefUpdateJsonString(customerObj, likeDealListUuid,
                        (List) saveDealListUuid, ratingDealListUuid, (List) saveStoreListUuid);
        // A null or empty JSON string means there is nothing to send, so no request is made.
        if ((transactionData != null) && (transactionData.isEmpty() == false)){
            try {
                Log.d("BulfRefUpdate", "new custObj json: " + transactionData);
                boolean status = httpConn.refUpdate(transactionData, true);
                boolean refUpdateInline = status;
                /* copy */
                if(refUpdateInline == false) {
                    Log.v("Customer", "update Bulk refs failed: " + customerObj.getName());
                } else {
                    Log.v("Customer", "successfully copied all refs" + ": " + customerObj.getDisplayName());
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

    }

    /**
     * Fills in last-used time, installed app version and last known location on the device. If
     * objectDatabase has no user location, the coordinate reads throw a NullPointerException,
     * which setCustomerDeviceObject catches in its outer handler before returning null.
     */
    private void setCustDevParams(CustomerDevice custDevObj) {

        custDevObj.setLastUsed(LocationUtility.getCurrentTime());
        custDevObj.setAppVersionInstalled(ot.globalApp.getAppDataHandler().getAppVersionName());
        Location gps = ot.objectDatabase.getUserLocation();
        Double longitude = gps.getLongitude();
        Double latitude = gps.getLatitude();

        /* Record the last known location of the device */
        GeoPoint loc = new GeoPoint();
        // Coordinates are added longitude first, then latitude, and both are narrowed from double
        // to float.
        loc.addCoordinates(longitude.floatValue());
        loc.addCoordinates(latitude.floatValue());
        custDevObj.setLastLocation(loc);
    }

    /**
     * Returns the device record for this phone. It first uses the copy cached in
     * userLocalDatabase, then looks the device up on the server by its FQ name, and creates it
     * only when the lookup reports not found. Every failure returns null and caches nothing, so
     * the next call tries again from the server.
     */
    private CustomerDevice setCustomerDeviceObject() {
        CustomerDevice custDevObj = null;

        if (ot.userLocalDatabase != null) {
            custDevObj = ot.userLocalDatabase.getCustDeviceObj();
        }

        if (custDevObj != null) {
            return custDevObj;
        }

        // The outer handler catches anything the inner handlers do not, such as an exception from
        // setCustDevParams, and returns null.
        try {
            try {
                ApiObjectBase baseObject = httpConn.findByFQN(CustomerDevice.class,
                        ServerUtility.getDeviceFQName());
                custDevObj = (CustomerDevice) baseObject;

            } catch (SocketTimeoutException stoe) {
                /* read error, no need to disconnect, just return */
                Log.e("Server Error", "Unable to Connect to Server. Server may be in maintainance mode or " +
                        "temporary network failure, or there could be some problem in your Network Connection. " +
                        "Please check and come back latter");
                // A timeout returns null with nothing cached, so a later call repeats the lookup.
                return null;
            } catch (IOException ioe) {
                // SocketTimeoutException is a subclass of IOException, so its handler must stay
                // above this one or timeouts would be handled here.
                Log.e("Internal Server Error", "Unable to Connect to Server. " +
                        "Please close the app and open again");
                return null;
            } catch (Exception ex) {
                /* only a "not found" error lets us go on and create the device */
                if ((ex.getMessage() == null)
                        || (ex.getMessage().contains("404") == false)) {

                    // An exception with no message counts as a failure, just like any message that
                    // does not contain "404".
                    Log.e("Exception", "Unable to proceed: " + ex.toString());
                    return null;
                }
            }

            // Reached when the lookup threw a not-found error or returned no object.
            if (custDevObj == null) {
                /* Create a Device with information about them */
                custDevObj = new CustomerDevice();
                List<String> fqNames = new ArrayList<String>();
                // The parent FQ name has two parts, in this order, under parent type "device".
                fqNames.add("default-global-system-config");
                fqNames.add("default-android-phone");
                custDevObj.setParentFq(fqNames);
                custDevObj.setParentType("device");
                custDevObj.setName(ServerUtility.getCustomerDeviceId());
                /* Store the push notification id */
                String regId = FirebaseIdService.getRegistrationId();
                custDevObj.setPushNotificationId(regId);

                DevicePreferences devPrefObj = new DevicePreferences();
                // A newly created device starts with push set to 1.
                devPrefObj.setPush(1);
                custDevObj.setPreferences(devPrefObj);

                /* fill up the remaining params */
                setCustDevParams(custDevObj);
                /* Create the device on the server */
                try {
                    // If the create reports failure or throws, null is returned and the new object
                    // is not cached.
                    boolean status = httpConn.create(custDevObj);
                    if (status == false) {
                        Log.v("CustomerDevice", "create failed: " + custDevObj.getName());
                        return null;
                    } else {
                        Log.v("CustomerDevice", "successfully created: " + custDevObj.getName());
                    }
                } catch (Exception e) {
                    Log.v("CustomerDevice", "Create failed(Exception): ");
                    return null;
                }

            }

        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }

        if (custDevObj != null) {
            // Caching the device means the next call returns early at the cache check without
            // contacting the server.
            ot.userLocalDatabase.setCustomerDevice(custDevObj);
            ot.globalApp.updateCustomerDevice();
        }
        return custDevObj;
    }

    /**
     * Gives a customer that has no rewards object a new one and adds the project's app install
     * points to it. A customer that already has rewards is left unchanged. The empty rewards
     * object is attached before the project data is checked, so a customer still gets it when no
     * points are configured.
     */
    public void setAppInstallPoints(Customer customerObj) {
        if (customerObj.getRewards() != null) {
            return;
        }

        CustomerRewardData rewObj = new CustomerRewardData();
        customerObj.setRewards(rewObj);
        // The redeem-points part of a freshly built rewards object is created here if it is null.
        CustomerRewardData.CustomerRedeemPoints redPoints = rewObj.getRedeemPointsData();
        if (redPoints == null) {
            redPoints = new CustomerRewardData.CustomerRedeemPoints();
            rewObj.setRedeemPointsData(redPoints);
        }

        ClientProjectData clntPrjData = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
        if (clntPrjData == null)
            return;
        /* check if the app install points need to be added */
        Integer points = clntPrjData.getAppInstallPoints();
        if (points == null) {
            /* no need to add points */
            return;
        }
        // For example, project install points of 50 set the customer's redeem appInstallPoints to
        // 50.
        redPoints.setAppInstallPoints(points);
    }

    /**
     * Rewards the customer whose uuid came with the install referrer. It fetches that customer,
     * adds one to its referral count and adds the project's referral points, then sends the whole
     * customer back with update. For example, a count of 2 becomes 3, and 20 referral points added
     * to 40 existing points give 60. Every failure is only logged or printed.
     */
    private void updateReferrer() {
        String refUuid = InstallReferrerReceiver.getRefUuid();
        if (refUuid == null) {
            return;
        }
        Customer customerObj;
        try {
            customerObj = (Customer) httpConn.findById(Customer.class, refUuid);
            if (customerObj == null) {
                return;
            }
            CustomerRewardData rewObj = customerObj.getRewards();
            if (rewObj == null) {
                rewObj = new CustomerRewardData();
                customerObj.setRewards(rewObj);
            }

            CustomerRewardData.CustomerRedeemPoints redPoints = rewObj.getRedeemPointsData();
            if (redPoints == null) {
                redPoints = new CustomerRewardData.CustomerRedeemPoints();
                rewObj.setRedeemPointsData(redPoints);
            }

            /* Increase the NumberOfRef count */
            Integer noOfRefs = rewObj.getNumberOfAppReferrals();
            // A missing count counts as zero, so the first referral stores 1.
            if (noOfRefs == null) {
                rewObj.setNumberOfAppReferrals(1);
            } else {
                rewObj.setNumberOfAppReferrals(noOfRefs + 1);
            }

            ClientProjectData clntPrjData = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
            if (clntPrjData != null) {
                /* check if the app install points need to be added */
                int points = clntPrjData.getAppReferralPoints();
                // With zero or negative referral points, no points are added, but the count is
                // still raised and the update is still sent.
                if (points > 0) {
                    Integer appInstallPoints = redPoints.getAppReferInstallPoints();
                    if (appInstallPoints == null) {
                        redPoints.setAppReferInstallPoints(points);
                    } else {
                        redPoints.setAppReferInstallPoints(appInstallPoints + points);
                    }
                }
            }

            boolean status = httpConn.update(customerObj);
            boolean created = status;
            if (created == false) {
                Log.e("Ref Customer", "rewards-uuid: " + refUuid);
            } else {
                Log.v("Ref Customer", "successfully updated: " + refUuid);
            }
        } catch (Exception eee1) {
            eee1.printStackTrace();
        }

    }

    /**
     * Creates a cart on the server for the customer held in the local database and returns
     * "success" or "error". The cart create-in-progress flag is set before the request. Only the
     * failure paths clear it here; on success it is left set.
     */
    public String cartCreate() {

        UserLocalDatabase userDb = ObjectTransporter.getObjectTransporter().userLocalDatabase;
        if (userDb == null) {
            Log.e("Cart", "User Local DB not found ");
            return "error";
        }

        if (userDb.getCustObj() == null) {
            Log.e("Cart", "Customer obj not found ");
            return "error";
        }
        ot.userLocalDatabase.setCartDbCreateInProgress();

        // The cart contents come from CartFragment.buildCartObject, called with false.
        Cart cartObj =
                CartFragment.buildCartObject(false);

        try {
            boolean status = httpConn.create(cartObj);
            if (status == false){
                Log.e("Cart", "create failed: " + cartObj.getName());
                ot.userLocalDatabase.clearCartDbCreateInProgress();
                return "error";
            }
        } catch (Exception ee) {
            Log.e("Cart", "Server Update Error" + ee.toString());
            ot.userLocalDatabase.clearCartDbCreateInProgress();
            return "error";
        }

        return "success";
    }

    /**
     * Looks the customer up by getFQName and treats any lookup exception as not found. A new
     * customer is built, created on the server and its referrer rewarded. For an existing customer
     * the push registration id is refreshed. In both cases the device is registered, FB-switch
     * references are copied, and the customer is stored under userId. It returns "error" only when
     * the create reports failure or an exception escapes.
     */
    private String customerCreate(String userId) {
        Customer customerObj;

        try {
            /* Read or Create the customer object. So that wishlist items are automatically
             * computed
             */
            Customer cust = null;
            // Unlike the device lookup, every exception here, network errors included, falls
            // through to an attempt to create the customer.
            try {
                ApiObjectBase obj = httpConn.findByFQN(Customer.class, getFQName(userId));
                cust = (Customer) obj;

            } catch (Exception em) {
                Log.e("Customer not found", em.toString() + ": " + userId);

            }
            if (cust == null) {
                /* Not found, create */
                /* Create the new customer object */
                customerObj = new Customer();
                Project prj;

                prj = new Project();
                // Same condition as getFQName, so the parent project follows the same choice as
                // the name that was looked up.
                if ((ServerUtility.isCustomApp() == true) &&
                    (MerchantFragment.isIsLoggedIn() == false)) {
                        prj.setName(ServerUtility.getProjectName());
                } else {
                        prj.setName("default-project");
                }
                customerObj.setParent(prj);
                customerObj.setName(userId);
                if (userId.contains("@")) {
                    customerObj.setEmail(userId);
                }
                /* Store the push notification id */
                String regId = FirebaseIdService.getRegistrationId();
                if (regId != null) {
                    CustomerNotificationData notiData = new CustomerNotificationData();
                    notiData.setRegistrationId(regId);
                    customerObj.setNotificationData(notiData);
                }

                /* Add project name */
                if (ServerUtility.isCustomApp()) {
                    customerObj.setProjectName(ServerUtility.getProjectName());
                }
                /* Add Location for the billing address */
                Address custAddr = LocationUtility.getAddress(ot.objectDatabase.getUserLocation());
                // The address is derived from the current user location and is only set when one
                // is found.
                if (custAddr != null) {
                    customerObj.setAddress(custAddr);
                }
                customerObj.setLastLoginTime(LocationUtility.getCurrentTime());

                /* This is the place to add the app install points */
                setAppInstallPoints(customerObj);

                /* Create the customer on the server */
                boolean status = httpConn.create(customerObj);
                // On failure the method returns before the referrer, device and local-store steps,
                // so nothing is cached.
                if (status == false) {
                    Log.v("Customer", "create failed: " + customerObj.getName());
                    return "error";
                } else {
                    Log.v("Customer", "successfully created: " + customerObj.getDisplayName());
                }
                // The local object stands in for the server copy in every later step.
                cust = customerObj;
                /*
                 * Now that customer profile is created, let me check if i have a referrer
                 * If yes, i need to give then some reward points. so go and get that guy
                 */
               updateReferrer();

            } else {
                /* Update the firebase ID */
                String regId = FirebaseIdService.getRegistrationId();
                if (regId != null) {
                    // The customer is stored locally, with a null user id, before the registration
                    // id update is passed to globalApp.
                    ObjectTransporter.getObjectTransporter().userLocalDatabase.setUserDatabase(null, cust);
                    ObjectTransporter.getObjectTransporter().globalApp.updateFirebaseRegistrationId(regId);
                }

            }

            // The returned device is ignored, so a failed device registration does not turn into
            // "error" here.
            setCustomerDeviceObject();

            UserLocalDatabase userDb = ObjectTransporter.getObjectTransporter().userLocalDatabase;
            // When the user has just changed to an FB user, the local lists are first copied onto
            // the customer, and only then is the non-FB user cleared.
            if (userDb.isChangeToFBUser() == true) {
                refsUpdate(cust);
                /* clear the non fb user, we are in FB user case now */
                userDb.clearNonFBUser();
            }
            /* Store customer object in the local database */
            userDb.setUserDatabase(userId, cust);

        } catch (Exception e1) {
            // Any exception not handled earlier, such as one thrown by the create call, makes the
            // whole operation return "error".
            e1.printStackTrace();
            return "error";
        }
        return "success";
    }

    /**
     * Returns the uuids of the customer's deal links whose flag matches listType: 3 saved, 5
     * liked, 6 rated, 15 used. A flag counts as set only when it is non-null and above zero. It
     * returns null when there is no customer or no deal links, and an empty list for an unmatched
     * type. For example, a link with isSaved 1 and rating 0 appears for type 3 but not for type 6.
     */
    private List<String> getDealUuidList(int listType) {
        Customer custObj = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();

        if (custObj == null || custObj.getDeal() == null) {
            return null;
        }
        List<ObjectReference<CustomerDealLinkData>> linkData = custObj.getDeal();

        /* I have all the uuids listed, just add them to the list and
         * return
         */
        List<String> dealuuids = new ArrayList<String>();
        List savedTimeStamps = new ArrayList();
        List lastUsadeDealTimeStamps = new ArrayList();
        boolean isSaved;
        boolean isLiked;
        boolean isUsed;
        boolean isRated;

        /* list types: 3 saved, 5 liked, 6 rated, 15 used */
        for (ObjectReference<CustomerDealLinkData> link : linkData) {
            // Links without a uuid or without attributes are skipped.
            if (link != null && link.getUuid() != null && link.getAttr() != null) {
                isSaved =((link.getAttr().getIsSaved() != null) && (link.getAttr().getIsSaved() > 0)) ? true : false;
                isLiked =((link.getAttr().getIsLiked() != null) && (link.getAttr().getIsLiked() > 0)) ? true : false;
                isUsed =((link.getAttr().getIsUsed() != null) && (link.getAttr().getIsUsed() > 0)) ? true : false;
                isRated = ((link.getAttr().getRating() != null) && (link.getAttr().getRating() > 0)) ? true : false;

                // Each call checks one type, so the same deal can appear in several lists across
                // calls.
                if ((listType == 3) && (isSaved)) {
                    dealuuids.add(link.getUuid());
                    savedTimeStamps.add(link.getAttr().getLastSavedTime());
                } else if (((listType == 5) && (isLiked))||
                          ((listType == 6) && (isRated))) {
                    dealuuids.add(link.getUuid());
                } else if ((listType == 15) && (isUsed)) {
                    dealuuids.add(link.getUuid());
                    lastUsadeDealTimeStamps.add(link.getAttr().getLastUsedTime());
                }
            }
        }
       return dealuuids;
    }

    /**
     * Saved deals are either cleared locally or fetched from the server. The liked, used and rated
     * lists are then rebuilt from the customer's links and stored in userLocalDatabase, and each
     * may be null.
     */
    private void readSavedDeals(String userId) {
       List<String> dealuuids = getDealUuidList(3);
       ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;

        // When Utils.isValidStringList rejects the list, both the deal and provider entries of
        // list type 3 are cleared rather than left holding stale data.
        if (false == Utils.isValidStringList(dealuuids)) {
            /* Clear the list */
            objectDatabase.setObjectDatabase(userId, 3, "deal", null);
            objectDatabase.setObjectDatabase(userId, 3, "provider", null);
            Log.i("readSavedDeals", "Saved Deals list is null");
        } else {
            // Otherwise the server read is started with the saved uuids for list type 3.
            ot.serverRead.serverInterfaceRead(userId, "deal",
                    4, 3, dealuuids);
        }
        Log.i("LikedDealsSet", "Setting Liked Deals list UUIDs");
        ot.userLocalDatabase.setLikeDealList(getDealUuidList(5));

        Log.i("UsedDealsSet", "Setting Used Deals list UUIDs");
        ot.userLocalDatabase.setUsedDealList(getDealUuidList(15));

        Log.i("RatingDealsSet", "Setting Rating Deals list UUIDs");
        ot.userLocalDatabase.setRatingDealList(getDealUuidList(6));
    }

    /**
     * Returns the uuids of all the customer's provider links, skipping links with a null uuid. It
     * returns null when there is no customer or no provider links.
     */
    private List<String> getFavStoreUuidList() {
        Customer custObj = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();

        if (custObj == null || custObj.getProvider() == null) {
            return null;
        }
        List<ObjectReference<ApiPropertyBase>> linkData = custObj.getProvider();

        /* I have all the uuids listed, just add them to the list and
         * return
         */
        List<String> uuids = new ArrayList<String>();

        for (ObjectReference<ApiPropertyBase> link : linkData) {
            if (link.getUuid() != null) {
                uuids.add(link.getUuid());
            }
        }
        return uuids;
    }

    /**
     * Mirrors readSavedDeals for favourite stores under list type 7. A null or empty uuid list
     * clears both the deal and provider entries; otherwise a server read of those providers is
     * started.
     */
    private void readFavStoresInfo(String userId) {
        List<String> savedstoreuuids = getFavStoreUuidList();
        if((savedstoreuuids == null) ||
           (savedstoreuuids != null && savedstoreuuids.size() <= 0)) {
            ObjectDatabase objectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            objectDatabase.setObjectDatabase(userId, 7, "deal", null);
            objectDatabase.setObjectDatabase(userId, 7, "provider", null);
            Log.i("readFavStoresInfo", "favStores list is null");
        } else {
            ot.serverRead.serverInterfaceRead(userId, "provider", 4, 7, savedstoreuuids);
        }
    }
}
