/*
 * Wraps a list of DiscountType entries that addDiscountType creates on first use and
 * clearDiscountType resets to null, so the getter returns null when nothing is stored. The
 * constructor keeps the caller's list rather than copying it.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class DiscountTypeList extends ApiPropertyBase implements Serializable {

    List<DiscountType> discount_type;

    public DiscountTypeList() {
    }

    public DiscountTypeList(List<DiscountType> discount_type) {
        this.discount_type = discount_type;
    }

    public List<DiscountType> getDiscountType() {
        return discount_type;
    }

    public void addDiscountType(DiscountType discount_type) {
        if (this.discount_type == null)
            this.discount_type = new ArrayList<>();
        this.discount_type.add(discount_type);
    }

    public void clearDiscountType() {
        this.discount_type = null;
    }
}
