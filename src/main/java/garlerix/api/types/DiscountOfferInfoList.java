/*
 * Wraps a growable list of discount offer entries, each pairing a discount type string with a
 * boxed rank. Both add overloads create the list on first use, while clearing sets it back to
 * null. As a result, getDiscountOfferInfo returns null both before the first add and after a
 * clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class DiscountOfferInfoList extends ApiPropertyBase implements Serializable {

    List<DiscountOfferInfo> discount_offer_info;

    public DiscountOfferInfoList() {
    }

    /**
     * Stores the caller's list itself, not a copy, so later adds change that list, and they fail
     * if the list cannot be modified.
     */
    public DiscountOfferInfoList(List<DiscountOfferInfo> discount_offer_info) {
        this.discount_offer_info = discount_offer_info;
    }

    public List<DiscountOfferInfo> getDiscountOfferInfo() {
        return discount_offer_info;
    }

    public void addDiscountOfferInfo(DiscountOfferInfo discount_offer_info) {
        if (this.discount_offer_info == null)
            this.discount_offer_info = new ArrayList<>();
        this.discount_offer_info.add(discount_offer_info);
    }

    public void clearDiscountOfferInfo() {
        this.discount_offer_info = null;
    }

    /**
     * Convenience overload that builds the entry from its two values before appending it;
     * duplicates are kept.
     */
    public void addDiscountOfferInfo(String discount_type,
                                     Integer rank) {
        if (this.discount_offer_info == null)
            this.discount_offer_info = new ArrayList<>();
        this.discount_offer_info.add(new DiscountOfferInfo(discount_type, rank));
    }

    static public class DiscountOfferInfo implements Serializable {
        String discount_type;
        Integer rank;

        public DiscountOfferInfo() {
        }

        public DiscountOfferInfo(String discount_type, Integer rank) {
            this.discount_type = discount_type;
            this.rank = rank;
        }

        public String getDiscountType() {
            return discount_type;
        }

        public void setDiscountType(String discount_type) {
            this.discount_type = discount_type;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }
    }
}
