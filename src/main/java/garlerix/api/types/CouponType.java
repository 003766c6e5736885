/*
 * Describes a coupon with an Integer disabled flag, an Integer value and purchase price, and offer
 * and rules text. All fields are nullable and are set by the five-argument constructor or by
 * setters.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CouponType extends ApiPropertyBase implements Serializable {
    Integer is_disabled;
    /**
     * The value and the purchase price are boxed Integers with no unit, range or sign check, and
     * nothing here compares one to the other.
     */
    Integer coupon_value;
    Integer coupon_purchase_price;
    String coupon_offer;
    /**
     * The rules are kept as plain text and are neither parsed nor applied in this class.
     */
    String coupon_rules;

    public CouponType(Integer is_disabled, Integer coupon_value, Integer coupon_purchase_price, String coupon_offer, String coupon_rules) {
        this.is_disabled = is_disabled;
        this.coupon_value = coupon_value;
        this.coupon_purchase_price = coupon_purchase_price;
        this.coupon_offer = coupon_offer;
        this.coupon_rules = coupon_rules;
    }

    public CouponType() {
    }


    public Integer getIsDisabled() { return is_disabled; }
    public void setIsDisabled(Integer is_disabled) { this.is_disabled = is_disabled; }

    public Integer getCouponValue() { return coupon_value; }
    public void setCouponValue(Integer coupon_value) { this.coupon_value = coupon_value; }

    public Integer getCouponPurchasePrice() { return coupon_purchase_price; }
    public void setCouponPurchasePrice(Integer coupon_purchase_price) { this.coupon_purchase_price = coupon_purchase_price; }

    public String getCouponOffer() { return coupon_offer; }
    public void setCouponOffer(String coupon_offer) { this.coupon_offer = coupon_offer; }

    public String getCouponRules() { return coupon_rules; }
    public void setCouponRules(String coupon_rules) { this.coupon_rules = coupon_rules; }
}
