// Stands in for Paytm PG SDK's PaytmPGService (billing). No payment can be made here: a transaction
// answers unpaid, through the callback's onTransactionCancel.
// paidForTests is for tests only: production code never sets it; when true, the callback gets
// onTransactionResponse with STATUS TXN_SUCCESS instead.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    /** Tests only. */
    public static boolean paidForTests = false;

    private PaytmOrder order;

    public static PaytmPGService getStagingService() { return new PaytmPGService(); }

    public void initialize(PaytmOrder order, Object certificate) { this.order = order; }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        }
        final boolean paid = paidForTests;
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        if (paid) response.putString("TXNID", java.util.UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) callback.onTransactionResponse(response);
                else callback.onTransactionCancel("Paytm service not available", response);
            }
        });
    }
}
