package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Payment gateway settings of a project; status "Inactive" turns it off.
 */
public class PaymentGateway extends ApiPropertyBase implements Serializable {
    String name;
    String status;
    String api_key;
    String merchant_id;

    public PaymentGateway() {
        super();
    }

    public String getName() { return name; }

    public String getStatus() { return status; }

    public String getApiKey() { return api_key; }

    public String getMerchantId() { return merchant_id; }
}
