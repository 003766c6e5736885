/*
 * Holds a cart's payment status as four nullable fields, set together by the four-argument
 * constructor or one by one through setters; getters return the stored values unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CartPayInfo extends ApiPropertyBase implements Serializable {
    /**
     * Boxed Integer, so an unset status reads back as null and must be checked before unboxing.
     */
    Integer is_paid;
    String pay_method;
    String pay_mode;
    /**
     * Kept as raw text and never parsed here.
     */
    String paid_time;

    public CartPayInfo(Integer is_paid, String pay_method, String pay_mode, String paid_time) {
        this.is_paid = is_paid;
        this.pay_method = pay_method;
        this.pay_mode = pay_mode;
        this.paid_time = paid_time;
    }

    public CartPayInfo() {
    }


    public Integer getIsPaid() { return is_paid; }
    public void setIsPaid(Integer is_paid) { this.is_paid = is_paid; }

    public String getPayMethod() { return pay_method; }
    public void setPayMethod(String pay_method) { this.pay_method = pay_method; }

    public String getPayMode() { return pay_mode; }
    public void setPayMode(String pay_mode) { this.pay_mode = pay_mode; }

    public String getPaidTime() { return paid_time; }
    public void setPaidTime(String paid_time) { this.paid_time = paid_time; }
}
