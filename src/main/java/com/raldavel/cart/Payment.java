/*
 * Starts a payment for a cart through one of two gateways. The Razorpay path opens a checkout
 * directly with the cart's total and tracking id. The PayTM path runs in two steps:
 * buildPaytmOrder without a checksum sends the parameters to the server through getChecksum and
 * returns null. Later, handleChecksum rebuilds the same parameters with the returned checksum and
 * starts the PayTM transaction on the main activity.
 */
package com.raldavel.cart;

import android.app.Activity;
import android.util.Log;

import com.chivee.raldavel.R;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;
import com.raldavel.core.MainCore;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.HashMap;

import garlerix.api.types.Cart;
import garlerix.api.types.CartCustomerData;

import org.json.JSONObject;

public class Payment
{
    /**
     * Uses PayTM when Utils selects it, otherwise Razorpay; any failure while building or opening
     * the checkout is logged and rethrown as one Exception carrying the cause's text.
     */
    public static void startPayment(Cart cart) throws Exception
    {
        if( Utils.isPayTmGateway() )
        {
            Payment.startPayTmPayment( cart );
            return;
        }
        final Checkout co = new Checkout();
        co.setImage(R.drawable.tag_s);
        try
        {
            final Activity activity = MainCore.sActivity;
            JSONObject options = new JSONObject();
            // Custom apps show their own app name in the checkout; others use a fixed name.
            if( ServerUtility.isCustomApp() == true )
                options.put("name", activity.getString( com.razorpay.R.string.app_name ) );
            else options.put("name", "raldavel");
            options.put("description", CustomUtils.customOrder + " #" + cart.getTrackingId() );
            options.put("currency", "INR");

            // Amount in paise
            options.put("amount", Math.round( cart.getGrandTotal() * 100d ));

            // The amount is a whole number of paise, e.g. 249.5 -> 24950.
            co.open(activity, options );
        }
        catch(Exception e)
        {
            Log.e("PayGateway", "Error in starting Razorpay Checkout", e );
            throw new Exception("Payment Gateway Error : " + e.toString() );
        }
    }
    /**
     * Only triggers the checksum request; the payment itself starts in handleChecksum. Failures
     * show an error toast and are rethrown.
     */
    public static void startPayTmPayment( Cart cart ) throws Exception
    {
        try
        {
            buildPaytmOrder(cart, null);
        }
        catch (Exception e)
        {
            Utils.showErrorToast("PayTM Transaction failed: " + e.getMessage(), true );
            throw e;
        }
    }
    /**
     * Sends the parameters to the server with the cart attached. A send failure only shows a toast
     * and is not rethrown, so callers see no exception.
     */
    public static void getChecksum( HashMap<String, String> paramMap, Cart cart )
    {
        ObjectTransporter otrans = ObjectTransporter.getObjectTransporter();
        String req = ServerUtility.buildGenerateChecksumRequest(paramMap);

        try
        {
            otrans.serverConnect.serverConnectAction(req, 56, cart );
        }
        catch(Exception ae)
        {
            Utils.showToast("Internal Error: Failed to Post Checksum Generate Request", true, false );
        }
    }
    /**
     * Second PayTM step: given the checksum for this cart, it builds the order including it and
     * starts the transaction on MainCore.sActivity.
     */
    public static void handleChecksum(String checksum, Cart cart) throws Exception
    {
        // For Staging
        PaytmPGService pgs = PaytmPGService.getStagingService();
        try
        {
            PaytmOrder epo = buildPaytmOrder(cart, checksum);
            pgs.initialize( epo, null );
            pgs.startPaymentTransaction(MainCore.sActivity, true, true, MainCore.sActivity);
        }
        catch (Exception e)
        {
            Utils.showErrorToast("PayTM Transaction failed: " + e.getMessage(), true );
            throw e;
        }
    }
    /**
     * Collects the PayTM request fields from the cart and its customer data.
     */
    public static PaytmOrder buildPaytmOrder( Cart cart, String checksum ) throws Exception
    {
        String MID = Utils.payTmGatewayMerchantId();
        String merchantKey = Utils.payTmGatewayApiKey();

        String ORDER_ID = cart.getTrackingId();
        CartCustomerData cust = cart.getCustomerData();
        String CUST_ID = cust.getCustomerName();
        String MOBILE_NO = cust.getCustomerPhone();
        String EMAIL = cust.getCustomerEmail();
        String CHANNEL_ID = "WAP";
        // The Float total is turned into text as it stands, so 249.5 gives "249.5", unlike the
        // paise conversion used for Razorpay.
        String TXN_AMOUNT = String.valueOf( cart.getGrandTotal() );
        String INDUSTRY_TYPE_ID = "Retail";
        String WEBSITE = "WEBSTAGING";
        String CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + ORDER_ID;

        HashMap<String, String> paramMap = new HashMap<String,String>();
        paramMap.put( "MID" , MID);
        paramMap.put( "ORDER_ID" , ORDER_ID);
        paramMap.put( "CUST_ID" , CUST_ID);
        paramMap.put( "MOBILE_NO" , MOBILE_NO);
        paramMap.put( "EMAIL" , EMAIL);
        paramMap.put( "CHANNEL_ID" , CHANNEL_ID);
        paramMap.put( "TXN_AMOUNT" , TXN_AMOUNT);
        paramMap.put( "INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put( "WEBSITE" , WEBSITE);
        paramMap.put( "CALLBACK_URL" , CALLBACK_URL);

        // A null checksum marks the first step: the map also gets the merchant key, and null comes
        // back instead of an order, which startPayTmPayment ignores.
        if( checksum == null )
        {
            paramMap.put("merchant_key", merchantKey);
            // Checksum is requested from the server; the order is built once it arrives
            Payment.getChecksum( paramMap, cart);
            return null;
        }
        paramMap.put("CHECKSUMHASH", checksum);
        PaytmOrder epo = new PaytmOrder( paramMap );
        return epo;
    }
}
