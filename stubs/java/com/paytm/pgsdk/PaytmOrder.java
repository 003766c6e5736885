// Stands in for Paytm PG SDK's PaytmOrder: the order parameters sent to the gateway.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) { this.params = params; }

    public Map<String, String> getRequestParamMap() { return params; }
}
