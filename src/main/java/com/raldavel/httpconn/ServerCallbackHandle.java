/*
 * Routes results of server reads into the shared ObjectDatabase reached through ObjectTransporter,
 * choosing the action by an integer op code. Raw JSON responses are parsed into Deal lists with
 * JsonSerializer. Already-parsed lists are stored and, for several op codes, followed by
 * readProviderListFromDeals or readDealListFromProviders. Those two gather uuids of related
 * objects not yet known locally and issue one follow-up read through ServerRead. Empty results
 * clear the request's in-progress flag and tell the database the operation stopped. Single-object
 * results update global state and can open a deal or provider detail screen when an open-URL mode
 * is on and the qualified names match Config.
 */
package com.raldavel.httpconn;

import android.util.Log;

import com.raldavel.core.AppState;
import com.raldavel.core.Config;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.AppData;
import garlerix.api.types.Cart;
import garlerix.api.types.Deal;
import garlerix.api.types.LiveData;
import garlerix.api.types.Project;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourceClassAssociation;

import org.json.JSONArray;

public class ServerCallbackHandle
{
    /**
     * Shared singleton holding the database, the managers and ServerRead used by the handlers
     * below; it is captured when this object is created, so a later replacement of the singleton
     * is not seen here.
     */
    ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
    MainCore mainActivity = MainCore.sActivity;

    /**
     * Caps each non-online deal at one provider, except for objKey 2, which the full method leaves
     * uncapped.
     */
    public void readProviderListFromDeals(String localUuid, List<Deal> list, int objKey)
    {
        readProviderListFromDeals(localUuid, list, objKey, 1);
    }

    /**
     * Collects provider uuids that the deals reference but ObjectUtility cannot yet resolve,
     * de-duplicated across all deals, and requests them in a single read with request code 4 under
     * the same localUuid and objKey. Each deal contributes at most maxProvidersPerDeal geo-point
     * providers, or one online provider. Example: two deals with 5 and 3 geo points, objKey 3 and
     * a cap of 2 give at most 4 candidates; with objKey 2 all 8 are checked.
     */
    public void readProviderListFromDeals(String localUuid, List<Deal> list, int objKey, int maxProvidersPerDeal)
    {
        // A null or empty list returns before anything is stored, so, unlike the case below where
        // no provider is missing, no null provider entry is written.
        if (list == null || list.isEmpty())
            return;

        List<String> providerList = new ArrayList<String>();
        for (Deal deal : list)
        {
            String providerUuid;

            // Runs before the index loop below, which reads only the first maxProviders geo
            // points.
            MathUtility.sortProviders(objKey, deal);
            // An online-only deal has a single candidate; any other deal has one per geo point, so
            // its locations and geo point list must be non-null.
            int maxProviders = !Utils.isOnlineDealOnly(deal) ? deal.getLocations().getGeoPoints().size() : 1;

            // With a cap of 0 and an objKey other than 2, the loop does not run and no provider of
            // that deal is requested.
            if (objKey != 2 && (maxProviders > maxProvidersPerDeal))
                maxProviders = maxProvidersPerDeal;

            for (int i = 0; i<maxProviders; i++)
            {
                if (!Utils.isOnlineDealOnly(deal))
                {
                    providerUuid = deal.getLocations().getGeoPoints().get(i).getProviderUuid();

                    // Skips null uuids, providers already known locally and uuids already queued
                    // from an earlier deal or geo point.
                    if (providerUuid != null && ObjectUtility.getProviderFromUuid(providerUuid) == null && !providerList.contains(providerUuid))
                        providerList.add(providerUuid);
                    continue;
                }

                providerUuid = deal.getOnlineProviderUuid();
                if (providerUuid != null && ObjectUtility.getProviderFromUuid(providerUuid) == null && !providerList.contains(providerUuid) )
                    providerList.add(providerUuid);
                // Leaves the loop after the single online provider.
                break;
            }
        }

        // When every referenced provider is already known, a null provider entry is recorded for
        // this localUuid and objKey instead of issuing a read.
        if (providerList.size() > 0)
            ot.serverRead.serverInterfaceRead(localUuid, "provider", 4, objKey, providerList);
        else
            ot.objectDatabase.setObjectDatabase(localUuid, objKey, "provider", null);
    }

    /**
     * Mirror of readProviderListFromDeals for the deal back-references of providers, with no
     * per-provider cap. Only a null list returns early. An empty list, or one whose deals are all
     * known, writes a null deal entry for providerUuid and providersKey.
     */
    public void readDealListFromProviders(String providerUuid, List<Provider> listProviders, int providersKey)
    {
        if (listProviders == null)
            return;
        List<String> dealList = new ArrayList<String>();

        for (Provider provider : listProviders)
        {
            // Providers without back-references contribute nothing.
            if (provider.getDealBackRefs() == null)
                continue;
            for (int i = 0; i < provider.getDealBackRefs().size(); i++)
            {
                String dealUuid = provider.getDealBackRefs().get(i).getUuid();
                if (dealUuid != null && ObjectUtility.getDealFromUuid(dealUuid) == null && !dealList.contains(dealUuid))
                    dealList.add(dealUuid);
            }
        }

        if (dealList.size() > 0)
            ot.serverRead.serverInterfaceRead(providerUuid, "deal", 4, providersKey, dealList);
        else
            ot.objectDatabase.setObjectDatabase(providerUuid, providersKey, "deal", null);
    }

    /**
     * Handles raw JSON for op code 18 only; other op codes do nothing. The response is parsed to a
     * JSONArray and then to Deal objects. Both forms are stored in the show-products entry for
     * objKey and uuid before the result is checked.
     */
    private void handleServerReadCallback(String uuid, int opCode, int objKey, String objectType, String response)
            throws Exception
    {
        ObjectDatabase objDb = ot.objectDatabase;

        switch (opCode)
        {
            case 18:
            {
                Class<Deal> objectClass = Deal.class;
                JsonSerializer serializer = new JsonSerializer();
                JSONArray jsonList = serializer.strToJsonArray(response, objectClass);
                List objList = serializer.jsonArrayToApiObjects(objectClass, jsonList, 0, 0xc);

                objDb.setShowProductsDbObject(uuid, objectType, objKey, uuid, objList, jsonList);
                // A null or empty result ends the request: the entry's in-progress flag is cleared
                // and the database is told the operation stopped with -1. Otherwise the items are
                // displayed.
                if (objList == null || objList.size() == 0)
                {
                    objDb.getShowProductsDbObject(objKey, uuid).clearReqInProgress();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    objDb.displayItemsByEvent(objKey, objectType, uuid);
            }
        }
    }

    /**
     * Store variant for op code 66: the entry is looked up by bUuid while localUuid is stored
     * alongside it, and the display also uses bUuid.
     */
    private void handleServerReadCallback(String bUuid, String localUuid, int opCode, int objKey, String objectType, String response)
            throws Exception
    {
        ObjectDatabase objDb = ot.objectDatabase;

        switch (opCode)
        {
            case 66:
            {
                Class<Deal> objectClass = Deal.class;
                JsonSerializer serializer = new JsonSerializer();
                JSONArray jsonList = serializer.strToJsonArray(response, objectClass);
                List objList = serializer.jsonArrayToApiObjects(objectClass, jsonList, 0, 0xc);

                objDb.setShowStoreProductsDbObject(localUuid, objectType, objKey, bUuid, localUuid, objList, jsonList);
                if (objList == null || objList.size() == 0)
                {
                    // A missing entry only skips clearing its flag; the stop notice is still sent.
                    if (objDb.getShowStoreProductsDbObject(objKey, bUuid) != null)
                        objDb.getShowStoreProductsDbObject(objKey, bUuid).clearReqInProgress();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    objDb.displayItemsByEvent(objKey, objectType, bUuid, null);
            }
        }
    }

    private void handleServerReadCallback(String localUuid, int opCode, int objKey, String objectType, String reqReadMapName,
                                          List<? extends ApiObjectBase> genericObj)
    {
        ObjectDatabase objDb = ot.objectDatabase;

        switch (opCode)
        {
            case 18:
                objDb.setShowProductsDbObject(localUuid, reqReadMapName, objKey, localUuid, genericObj);
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowProductsDbObject(objKey, localUuid).clearReqInProgress();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    objDb.displayItemsByEvent(objKey, reqReadMapName, localUuid);
                break;
        }
    }

    /**
     * Main dispatcher for parsed lists and uuid-key results. Most branches store the list under
     * localUuid, objKey and objectType. They then either end the request when the list is empty or
     * chain a follow-up read or display. Callers pass either a list with null keys or null with
     * keys, so each case reads only one of the two.
     */
    private void handleServerReadCallback(String localUuid, int opCode, int objKey, String objectType,
                                          List<? extends ApiObjectBase> genericObj, String[] uuidKeysList)
    {
        ObjectDatabase objDb = ot.objectDatabase;

        switch (opCode)
        {
            case 2:
                // Stored even when empty; an empty result then clears the whole show entry for
                // objKey, not just its in-progress flag.
                objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowDbObject(objKey).clear();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    readProviderListFromDeals(localUuid, (List<Deal>) genericObj, objKey);
                break;

            case 3:
                // An empty top-deal result is not stored. After clearing the flag, the zero-deal
                // handling depends on whether the location state is CITY_SET.
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowDbObject(objKey).clearReqInProgress();
                    if (ot.globalOperMgr.getDealLocationState() == AppState.Location.CITY_SET)
                    {
                        ot.globalOperMgr.actionsForNoTopDeals();
                        ot.dealListManager.handleZeroTopDealsInCity();
                    }
                    else
                    {
                        ot.globalOperMgr.actionsForNoTopDeals();
                        ot.dealListManager.handleZeroTopDeals();
                    }
                }
                else
                {
                    objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                    readProviderListFromDeals(localUuid, (List<Deal>) genericObj, objKey);
                    // Top deals are marked finished after the missing providers have been
                    // requested.
                    ot.globalOperMgr.actionsForFinishedTopDeals();
                }
                break;

            case 4:
                objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                // Only objKey 3 deal results chain a provider read; a null or empty list makes
                // readProviderListFromDeals return at once.
                if (objKey == 3 && objectType.equals("deal"))
                    readProviderListFromDeals(localUuid, (List<Deal>) genericObj, objKey);
                break;

            // results that only carry a list of uuid keys
            case 5:
            case 14:
            case 16:
            case 63:
            case 64:
                // uuidKeysList is non-null only when this is reached through the String[] overload
                // of serverReadCallback; the list overload passes null.
                objDb.setObjectDatabase(uuidKeysList, objectType);
                break;

            case 6:
                objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowDbObject(objKey).clearReqInProgress();
                    // Unlike cases 11, 15, 26 and 27, an empty result here also runs the
                    // no-top-deals actions, and a non-empty one is displayed directly with no
                    // provider read.
                    ot.globalOperMgr.actionsForNoTopDeals();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    objDb.displayItemsByEvent(objKey, objectType);
                break;

            case 11:
            case 15:
            case 26:
            case 27:
                // Same flow as case 2, except that an empty result clears only the in-progress
                // flag.
                objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowDbObject(objKey).clearReqInProgress();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    readProviderListFromDeals(localUuid, (List<Deal>) genericObj, objKey);
                break;

            case 12:
                objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                if (genericObj != null && genericObj.size() != 0)
                    readProviderListFromDeals(localUuid, (List<Deal>) genericObj, objKey);
                else
                    Log.v("rel-deal-callback", "No Related Deals found with UUID " + localUuid);

                // Clears the flag on show entry 12 whatever objKey is, after the provider read has
                // been requested.
                ot.objectDatabase.getShowDbObject(12).clearReqInProgress();

                // Opens the URL deal detail when open-URL mode is on and both the global deal and
                // the global provider are already set; this branch makes no qualified-name check.
                if (MainCore.sActivity.isOpenURLEnabled() && (ot.objectDatabase.getGlobalDealObject() != null && ot.objectDatabase.getGlobalProviderObject() != null))
                    MainCore.sActivity.showURLDealDetailFragment();
                break;

            case 13:
            case 20:
                objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                // Chains a read of the providers' unknown deals under the same localUuid and
                // objKey.
                if (genericObj != null && genericObj.size() != 0)
                    readDealListFromProviders(localUuid, (List<Provider>) genericObj, objKey);
                else
                    Log.v("rel-prov-callback", "No Related Providers found with UUID " + localUuid);
                break;

            case 18:
                // Same handling as the op code 18 JSON handler, applied to an already-parsed list.
                objDb.setShowProductsDbObject(localUuid, objectType, objKey, localUuid, genericObj);
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowProductsDbObject(objKey, localUuid).clearReqInProgress();
                    objDb.notifyOperationStopped(objKey, -1);
                }
                else
                    objDb.displayItemsByEvent(objKey, objectType, localUuid);
                break;

            case 19:
                // The list is ignored; top deals are marked finished unless groups are shown on
                // the landing page.
                if (!ServerUtility.showGroupInLandingPage())
                    ot.globalOperMgr.actionsForFinishedTopDeals();
                break;

            case 59:
                // Both branches store the list; an empty one also clears the in-progress flag but
                // sends no stop notice.
                if (genericObj == null || genericObj.size() == 0)
                {
                    objDb.getShowDbObject(objKey).clearReqInProgress();
                    objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                }
                else
                    objDb.setObjectDatabase(localUuid, objKey, objectType, genericObj);
                break;

            case 62:
                // Accepted with no action, so it does not reach the unknown-operation log.
                break;

            default:
                Log.d("server-callback", "unknown operation " + opCode);
        }
    }

    /**
     * Entry for raw JSON responses; only op code 18 has an effect, and parse exceptions propagate
     * to the caller.
     */
    public void serverReadCallback(String localUuid, int opCode, int objKey, String objectType, String response) throws Exception
    {
        handleServerReadCallback(localUuid, opCode, objKey, objectType, response);
    }

    /**
     * Raw JSON entry for the store variant; only op code 66 has an effect.
     */
    public void serverReadCallback(String bUuid, String localUuid, int opCode, int objKey, String objectType, String response) throws Exception
    {
        handleServerReadCallback(bUuid, localUuid, opCode, objKey, objectType, response);
    }

    public void serverReadCallback(String localUuid, int opCode, int objKey, String[] uuidKeysList, String objectType)
    {
        // Uuid-key results carry no object list, so null is passed in its place.
        handleServerReadCallback(localUuid, opCode, objKey, objectType, null, uuidKeysList);
    }

    /**
     * Bypasses the op code dispatch. localUuid, opCode and objKey are ignored.
     */
    public void serverReadCallback(String localUuid, int opCode, int objKey, HashMap<String, Object> reqReadMap, String objectType)
    {
        ot.objectDatabase.setObjectDatabase(reqReadMap, objectType);
    }

    /**
     * Handles a single object by its type string; unmatched types are ignored here. After that,
     * for every type, the open-URL checks run in priority order: both global deal and provider
     * set, then a provider-only URL, then an online deal. Each check compares colon-joined
     * qualified names with Config; for example, a name list of "a", "b", "c" becomes "a:b:c".
     */
    public void serverReadCallback(ApiObjectBase genericObj, String objectType)
    {
        if (objectType.equals("project"))
        {
            ot.globalApp.processGlobalProjectData((Project)genericObj);
        }
        else if (objectType.equals("resource_class_association"))
        {
            ot.globalApp.processCAData((ResourceClassAssociation)genericObj);
        }
        else if (objectType.equals("deal"))
        {
            // Deals and providers become the current global object and are also added to the
            // global hash map.
            ot.objectDatabase.setGlobalDealObject((Deal)genericObj);
            ot.globalDatabase.addToGlobalDealHashMap((Deal)genericObj);
        }
        else if (objectType.equals("provider"))
        {
            ot.objectDatabase.setGlobalProviderObject((Provider)genericObj);
            ot.globalDatabase.addToGlobalProvHashMap((Provider)genericObj);
        }
        else if (objectType.equals("cart"))
        {
            // The cart-creation flag is cleared before the cart is stored in the user database.
            ot.userLocalDatabase.clearCartDbCreateInProgress();
            ot.userLocalDatabase.setUserDatabase("", (Cart)genericObj);
        }
        else if (objectType.equals("live_data"))
        {
            ot.globalApp.processLiveDataData((LiveData)genericObj);
        }

        if (MainCore.sActivity.isOpenURLEnabled() && (ot.objectDatabase.getGlobalDealObject() != null && ot.objectDatabase.getGlobalProviderObject() != null))
        {
            String qName = "";
            // The qualified name lists must be non-null; an empty list yields an empty string.
            List<String> dQualifiedName = ot.objectDatabase.getGlobalDealObject().getQualifiedName();
            for (int i=0;i<dQualifiedName.size();i++)
            {
                qName = qName + dQualifiedName.get(i);
                if (i != dQualifiedName.size() - 1)
                    qName = qName + ":";
            }
            String pQualifiedName = "";
            List<String> pqualifiedName = ot.objectDatabase.getGlobalProviderObject().getQualifiedName();
            for (int i=0;i<pqualifiedName.size();i++)
            {
                pQualifiedName = pQualifiedName + pqualifiedName.get(i);
                if (i != pqualifiedName.size() - 1)
                    pQualifiedName = pQualifiedName + ":";
            }
            // Both names must match Config exactly, since compareTo returns 0 only for equal
            // strings.
            if(Config.getGlobalDealFq().compareTo(qName) == 0 && Config.getGlobalProviderFq().compareTo(pQualifiedName)== 0)
                MainCore.sActivity.showURLDealDetailFragment();
        }
        else if (MainCore.sActivity.isOpenProviderURLEnabled() && ot.objectDatabase.getGlobalProviderObject() != null)
        {
            // Reached only when the first branch did not apply, for example when open-URL mode is
            // off or no global deal is set yet.
            String pQualifiedName = "";
            List<String> pqualifiedName = ot.objectDatabase.getGlobalProviderObject().getQualifiedName();
            for (int i=0;i<pqualifiedName.size();i++)
            {
                pQualifiedName = pQualifiedName + pqualifiedName.get(i);
                if (i != pqualifiedName.size() - 1)
                    pQualifiedName = pQualifiedName + ":";
            }
            if (Config.getGlobalProviderFq().compareTo(pQualifiedName)== 0)
                MainCore.sActivity.showURLProviderDetailFragment();
        }
        else if (MainCore.sActivity.isOpenURLEnabled() && ot.objectDatabase.getGlobalDealObject() != null)
        {
            Deal gDeal = (Deal)ot.objectDatabase.getGlobalDealObject();
            // Deal-only URLs open only for online deals: the scope is exactly "Online"
            // (case-sensitive) or isOnline equals 1.
            if ( (gDeal != null && gDeal.getScope() != null && gDeal.getScope().compareTo("Online") == 0) ||
                    (gDeal != null && gDeal.getIsOnline() != null && gDeal.getIsOnline() == 1))
            {
                String qName = "";
                List<String> dQualifiedName = ot.objectDatabase.getGlobalDealObject().getQualifiedName();
                for (int i = 0; i < dQualifiedName.size(); i++)
                {
                    qName = qName + dQualifiedName.get(i);
                    if (i != dQualifiedName.size() - 1)
                        qName = qName + ":";
                }
                if(Config.getGlobalDealFq().compareTo(qName) == 0)
                    MainCore.sActivity.showURLDealDetailFragment();
            }
        }
        if (objectType.equals("appdata"))
        {
            // Runs after the URL checks, which are also evaluated for app data objects.
            ot.globalOperMgr.processAppData((AppData)genericObj);
        }
    }

    public void serverReadCallback(String localUuid, int opCode, int objKey, List<? extends ApiObjectBase> genericObj, String objectType)
    {
        // Parsed-list results have no uuid key array, so null is passed.
        handleServerReadCallback(localUuid, opCode, objKey, objectType, genericObj, null);
    }
}
