/*
 * Groups three Integer flags for paying online, in store and on delivery into one serializable
 * property value; each can be set independently and none is required.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class PaymentOptions extends ApiPropertyBase implements Serializable {

    /**
     * Integer rather than boolean, so null means unset and no value range is enforced.
     */
    Integer pay_online;
    Integer pay_in_store;
    Integer pay_on_delivery;



    public PaymentOptions() {
        super();
    }

    public PaymentOptions(Integer pay_online, Integer pay_in_store, Integer pay_on_delivery) {
        this.pay_online = pay_online;
        this.pay_in_store = pay_in_store;
        this.pay_on_delivery = pay_on_delivery;
    }

    public Integer getPayOnline() {
        return pay_online;
    }

    public void setPayOnline(Integer pay_online) {
        this.pay_online = pay_online;
    }

    public Integer getPayInStore() {
        return pay_in_store;
    }

    public void setPayInStore(Integer pay_in_store) {
        this.pay_in_store = pay_in_store;
    }

    public Integer getPayOnDelivery() {
        return pay_on_delivery;
    }

    public void setPayOnDelivery(Integer pay_on_delivery) {
        this.pay_on_delivery = pay_on_delivery;
    }

}
