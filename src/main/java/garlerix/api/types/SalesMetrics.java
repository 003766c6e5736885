/*
 * Bundles five nullable Integer point counts, each with a getter and setter: exclusive,
 * merchant-owned and uploaded deal points plus expected associate and expected manager deal
 * points. No totals or checks are computed here.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SalesMetrics extends ApiPropertyBase implements Serializable {

    /**
     * All five fields are package-private and start null, so a caller must null-check before
     * unboxing; for example, int n = getUploadedDealPoints() on a fresh object throws
     * NullPointerException.
     */
    Integer exclusive_deal_points;
    Integer merchant_owned_deal_points;
    Integer uploaded_deal_points;
    Integer expected_associate_deal_points;
    Integer expected_manager_deal_points;

    public SalesMetrics() {
    }

    /**
     * Five Integer parameters in a row means a swapped argument still compiles; the order is
     * exclusive, merchant-owned, uploaded, expected associate, expected manager.
     */
    public SalesMetrics(
        Integer exclusiveDealPoints,
        Integer merchantOwnedDealPoints,
        Integer uploadedDealPoints,
        Integer expectedAssociateDealPoints,
        Integer expectedManagerDealPoints
    ) {
        this.exclusive_deal_points = exclusiveDealPoints;
        this.merchant_owned_deal_points = merchantOwnedDealPoints;
        this.uploaded_deal_points = uploadedDealPoints;
        this.expected_associate_deal_points = expectedAssociateDealPoints;
        this.expected_manager_deal_points = expectedManagerDealPoints;
    }

    public Integer getExclusiveDealPoints() {
        return exclusive_deal_points;
    }

    public void setExclusiveDealPoints(Integer exclusiveDealPoints) {
        this.exclusive_deal_points = exclusiveDealPoints;
    }

    public Integer getMerchantOwnedDealPoints() {
        return merchant_owned_deal_points;
    }

    public void setMerchantOwnedDealPoints(Integer merchantOwnedDealPoints) {
        this.merchant_owned_deal_points = merchantOwnedDealPoints;
    }

    public Integer getUploadedDealPoints() {
        return uploaded_deal_points;
    }

    public void setUploadedDealPoints(Integer uploadedDealPoints) {
        this.uploaded_deal_points = uploadedDealPoints;
    }

    public Integer getExpectedAssociateDealPoints() {
        return expected_associate_deal_points;
    }

    public void setExpectedAssociateDealPoints(Integer expectedAssociateDealPoints) {
        this.expected_associate_deal_points = expectedAssociateDealPoints;
    }

    public Integer getExpectedManagerDealPoints() {
        return expected_manager_deal_points;
    }

    public void setExpectedManagerDealPoints(Integer expectedManagerDealPoints) {
        this.expected_manager_deal_points = expectedManagerDealPoints;
    }

}
