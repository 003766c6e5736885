/*
 * Records nine timestamp strings named for cart stages, from creation through ordering, check-in,
 * check-out, scheduling, shipping, completion and cancellation. The nine-argument constructor
 * fills them all by position. The no-argument constructor leaves every field null, so setters can
 * fill only the stages reached. Getters return the stored text unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CartTimeLines extends ApiPropertyBase implements Serializable {
    /**
     * All nine fields are plain Strings with no parsing or ordering check, so nothing here ensures
     * that shipped_time comes after shipping_time or that any value is a valid date.
     */
    String created_time;
    String ordered_time;
    String check_in_time;
    String check_out_time;
    String scheduled_time;
    String completed_time;
    String shipping_time;
    String shipped_time;
    String cancel_time;

    /**
     * Parameter order matches field order. Since all nine parameters are Strings, swapping two
     * arguments still compiles, so callers must follow this sequence exactly.
     */
    public CartTimeLines(String created_time, String ordered_time, String check_in_time, String check_out_time, String scheduled_time, String completed_time, String shipping_time, String shipped_time, String cancel_time) {
        this.created_time = created_time;
        this.ordered_time = ordered_time;
        this.check_in_time = check_in_time;
        this.check_out_time = check_out_time;
        this.scheduled_time = scheduled_time;
        this.completed_time = completed_time;
        this.shipping_time = shipping_time;
        this.shipped_time = shipped_time;
        this.cancel_time = cancel_time;
    }

    public CartTimeLines() {
    }


    public String getCreatedTime() { return created_time; }
    public void setCreatedTime(String created_time) { this.created_time = created_time; }

    public String getOrderedTime() { return ordered_time; }
    public void setOrderedTime(String ordered_time) { this.ordered_time = ordered_time; }

    public String getCheckInTime() { return check_in_time; }
    public void setCheckInTime(String check_in_time) { this.check_in_time = check_in_time; }

    public String getCheckOutTime() { return check_out_time; }
    public void setCheckOutTime(String check_out_time) { this.check_out_time = check_out_time; }

    public String getScheduledTime() { return scheduled_time; }
    public void setScheduledTime(String scheduled_time) { this.scheduled_time = scheduled_time; }

    public String getCompletedTime() { return completed_time; }
    public void setCompletedTime(String completed_time) { this.completed_time = completed_time; }

    public String getShippingTime() { return shipping_time; }
    public void setShippingTime(String shipping_time) { this.shipping_time = shipping_time; }

    public String getShippedTime() { return shipped_time; }
    public void setShippedTime(String shipped_time) { this.shipped_time = shipped_time; }

    public String getCancelTime() { return cancel_time; }
    public void setCancelTime(String cancel_time) { this.cancel_time = cancel_time; }
}
