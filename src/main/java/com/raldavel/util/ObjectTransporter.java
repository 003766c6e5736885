/*
 * Keeps one process-wide registry whose public fields let other classes reach shared databases,
 * server handlers, list managers and services; MathUtility, for one, reads objectDatabase through
 * it to get the user location.
 */
package com.raldavel.util;

import com.facebook.CallbackManager;
import com.raldavel.app.GlobalAppProcess;
import com.raldavel.app.GlobalOperManager;
import com.raldavel.database.GlobalDealProvDatabase;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ResourceClassDatabase;
import com.raldavel.database.ResourceSubClassDatabase;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.display.DealListManager;
import com.raldavel.display.ProductListManager;
import com.raldavel.display.ProviderListManager;
import com.raldavel.httpconn.LocationHandler;
import com.raldavel.httpconn.ServerCallbackHandle;
import com.raldavel.httpconn.ServerConnect;
import com.raldavel.httpconn.ServerRead;
import com.raldavel.httpconn.ServerUpdate;

/**
 * Holds the app's shared parts. MainCore creates it (newObjectTransporter) and fills the fields
 * at start; until then getObjectTransporter returns null.
 */
public class ObjectTransporter {
    /**
     * Each newObjectTransporter call replaces this, so references taken earlier keep the old
     * object and its fields.
     */
    private static ObjectTransporter sObjectTransporter = null;

    /**
     * Fields are public and unsynchronized, and each stays null until start-up code assigns it, so
     * reads made before then see null.
     */
    public LocationHandler locationHandler;
    public UserLocalDatabase userLocalDatabase;
    public ObjectDatabase objectDatabase;
    public GlobalDealProvDatabase globalDatabase;
    public ResourceClassDatabase resClassDatabase;
    public ResourceSubClassDatabase resSubClassDatabase;
    public ServerConnect serverConnect;
    public ServerRead serverRead;
    public ServerCallbackHandle serverCallback;
    public ServerUpdate serverUpdate;
    public DealListManager dealListManager;
    public ProductListManager productListManager;
    public ProviderListManager providerListManager;
    public GlobalAppProcess globalApp;
    public GlobalOperManager globalOperMgr;
    public CallbackManager fbCallbackManager;
    public String deviceUuid;

    public static ObjectTransporter getObjectTransporter() {
        return sObjectTransporter;
    }

    public static ObjectTransporter newObjectTransporter() {
        // Calling this again drops the filled instance; later getObjectTransporter calls return
        // the new, empty one.
        sObjectTransporter = new ObjectTransporter();
        return sObjectTransporter;
    }
}
