/*
 * Holds a cart's delivery state, a boxed Integer delivered value plus delivery method and time
 * strings, each with its own getter and setter.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Cart's CartDeliveryInfo Object
 *
 */
public class CartDeliveryInfo extends ApiPropertyBase implements Serializable {

    /**
     * is_delivered may be null; unboxing it into an int would throw NullPointerException.
     */
    Integer is_delivered;
    String delivery_method;
    /**
     * This value is separate from Cart's cart_delivery_time; updating one leaves the other
     * unchanged.
     */
    String delivery_time;

    public CartDeliveryInfo() {
    }

    public CartDeliveryInfo(Integer is_delivered,String delivery_method,String delivery_time) {
        this.is_delivered=is_delivered;
        this.delivery_method=delivery_method;
        this.delivery_time=delivery_time;
    }

    public Integer getIsDelivered() {
        return is_delivered;
    }

    public void setIsDelivered(Integer is_delivered) {
        this.is_delivered = is_delivered;
    }

    public String getDeliveryMethod() {
        return delivery_method;
    }

    public void setDeliveryMethod(String delivery_method) {
        this.delivery_method = delivery_method;
    }

    public String getDeliveryTime() {
        return delivery_time;
    }

    public void setDeliveryTime(String delivery_time) {
        this.delivery_time = delivery_time;
    }

}
