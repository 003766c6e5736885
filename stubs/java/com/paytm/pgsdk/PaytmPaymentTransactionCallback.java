// Stands in for Paytm PG SDK's transaction callback: the outcome of startPaymentTransaction.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle inResponse);

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
