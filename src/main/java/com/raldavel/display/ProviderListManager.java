/*
 * Shows provider lists: favorites from the user's local database, nearby providers by staleness,
 * related providers always from the server, and the providers for a product cached by its UUID.
 * Each request goes through the shared ObjectTransporter's server reader, and results are shown
 * via the ObjectDatabase slots.
 */
package com.raldavel.display;

import android.util.Log;

import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowDealProvDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import garlerix.api.types.Provider;

public class ProviderListManager {
    ObjectTransporter ot;
    ObjectDatabase odb;

    public ProviderListManager() {
        ot = ObjectTransporter.getObjectTransporter();
        odb = ot.objectDatabase;
    }

    public void showFavoriteStores() {
        ObjectDatabase odb = ot.objectDatabase;
        // An invalid user database for slot 7 reports a stop with code -1 instead of listing the
        // favorites.
        if (!ot.userLocalDatabase.isUserDatabaseValid(7)) {
            odb.notifyOperationStopped(7, -1);
        } else
            odb.displayItemsByEvent(7, "provider");
    }

    public void showNearbyProviders() {
        ShowDealProvDatabase showDb = ot.objectDatabase.getShowDbObject(4);
        // Staleness of slot 4 alone decides; there is no pending check, unlike
        // DealListManager.customAppReqFrontPageStoresList.
        if (showDb.needToReadAgain()) {
            String jsonString = ServerUtility.buildJsonString(6);
            Log.v("NearbyProviders", jsonString);
            showDb.setReqInProgress();
            ot.serverRead.serverInterfaceRead("", "provider", 6, 4, jsonString);
        } else {
            showCachedNearbyProviders();
        }
    }

    public void showCachedNearbyProviders() {
        ot.objectDatabase.displayItemsByEvent(4, "provider");
    }

    /**
     * Returns silently without a usable UUID; otherwise it always reads related providers and
     * never uses a cache.
     */
    public void showRelatedProviders(Provider prov) {
        String provUUID = null;
        if (prov != null)
            provUUID = prov.getUuid();
        if (!Utils.isValidString(provUUID))
            return;

        String jsonString = ServerUtility.buildRelatedObjectsJsonString(13, prov.getUuid(), false);
        Log.v("Related-Providers", jsonString);
        ot.serverRead.serverInterfaceRead(provUUID, "provider", 13, 13, jsonString);
    }


    public void showProductProviders(String productUUID) {
        ShowDealProvDatabase showDb = odb.getShowDbObject(20);
        // Slot 20's opaque data holds the product UUID whose providers are stored; a match
        // redisplays them regardless of age.
        if (Utils.isValidString(showDb.getOpaqueData())) {
            String uuidStr = showDb.getOpaqueData();
            if (uuidStr.equals(productUUID)) {
                odb.displayItemsByEvent(20, "provider");
                return;
            }
        }
        String jsonString = ServerUtility.buildDealAvailableObjectsJsonString(20, productUUID);
        ot.serverRead.serverInterfaceRead(productUUID, "provider", 20, 20, jsonString);
    }
}
