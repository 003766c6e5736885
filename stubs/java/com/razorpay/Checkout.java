// Stands in for Razorpay's Checkout (billing). No payment can be made here: open() answers unpaid,
// through the opening activity's PaymentResultListener.onPaymentError(PAYMENT_CANCELED, ..).
// paidForTests is for tests only: production code never sets it; when true, open() answers
// onPaymentSuccess instead.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    /** Tests only. */
    public static boolean paidForTests = false;

    public void setImage(int drawableResId) {
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) return;
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final boolean paid = paidForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", ""));
                else listener.onPaymentError(PAYMENT_CANCELED, "Payment service not available");
            }
        });
    }

    public static void clearUserData(Context context) {
    }
}
