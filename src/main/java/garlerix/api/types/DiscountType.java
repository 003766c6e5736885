/*
 * Carries one discount description as seven independent strings covering mode, discount, actual,
 * buy and get counts, a value and display text. Every field, counts included, is text. Any
 * arithmetic therefore needs the caller to parse the value and handle null or non-numeric input.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DiscountType extends ApiPropertyBase implements Serializable {

    String mode;
    String discount;
    String actual;
    /**
     * Counts are kept as text, for example "2", so comparing them as strings puts "10" before "9".
     */
    String buy_count;
    String get_count;
    String value;
    String display_string;

    public DiscountType() {
    }

    /**
     * Arguments map to fields in declaration order; because all seven are strings, swapping two of
     * them still compiles.
     */
    public DiscountType(String mode, String discount, String actual, String buy_count, String get_count, String value, String display_string) {
        this.mode = mode;
        this.discount = discount;
        this.actual = actual;
        this.buy_count = buy_count;
        this.get_count = get_count;
        this.value = value;
        this.display_string = display_string;
    }


    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getBuyCount() {
        return buy_count;
    }

    public void setBuyCount(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getGetCount() {
        return get_count;
    }

    public void setGetCount(String get_count) {
        this.get_count = get_count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayString() {
        return display_string;
    }

    public void setDisplayString(String display_string) {
        this.display_string = display_string;
    }

}
