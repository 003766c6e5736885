/*
 * Carries three display settings for a provider's products: an integer show-all value and two
 * layout strings. Each is read and written through a plain getter and setter with no validation.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ProviderDisplayOptions extends ApiPropertyBase implements Serializable {
    /**
     * Boxed, so it reads as null when unset, and unboxing a null into an int would throw
     * NullPointerException.
     */
    Integer product_show_all;
    String product_display_layout;
    String product_category_display_layout;

    public ProviderDisplayOptions() {
    }

    /**
     * Assigns all three fields in the order given, and any argument may be null.
     */
    public ProviderDisplayOptions(Integer product_show_all, String product_display_layout, String product_category_display_layout) {
        this.product_show_all = product_show_all;
        this.product_display_layout = product_display_layout;
        this.product_category_display_layout = product_category_display_layout;
    }

    public Integer getProductShowAll() {
        return product_show_all;
    }

    public void setProductShowAll(Integer product_show_all) {
        this.product_show_all = product_show_all;
    }

    public String getProductDisplayLayout() {
        return product_display_layout;
    }

    public void setProductDisplayLayout(String product_display_layout) {
        this.product_display_layout = product_display_layout;
    }

    public String getProductCategoryDisplayLayout() {
        return product_category_display_layout;
    }

    public void setProductCategoryDisplayLayout(String product_category_display_layout) {
        this.product_category_display_layout = product_category_display_layout;
    }
}
