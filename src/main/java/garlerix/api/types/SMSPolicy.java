/*
 * Holds three nullable Integer settings (a free monthly quota per store, a free monthly quota per
 * business and a price per 1000), each with a getter and setter; nothing here computes with or
 * checks them.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SMSPolicy extends ApiPropertyBase implements Serializable {

    /**
     * Fields are package-private and start null, so unboxing a getter result into an int before
     * any set throws NullPointerException.
     */
    Integer free_quota_per_month_per_store;
    Integer free_quota_per_month_per_business;
    Integer purchase_price_per_1000;

    public SMSPolicy() {
    }

    /**
     * All three arguments are Integers in a row, so passing them in the wrong order still
     * compiles.
     */
    public SMSPolicy(
        Integer freeQuotaPerMonthPerStore,
        Integer freeQuotaPerMonthPerBusiness,
        Integer purchasePricePer1000
    ) {
        this.free_quota_per_month_per_store = freeQuotaPerMonthPerStore;
        this.free_quota_per_month_per_business = freeQuotaPerMonthPerBusiness;
        this.purchase_price_per_1000 = purchasePricePer1000;
    }

    public Integer getFreeQuotaPerMonthPerStore() {
        return free_quota_per_month_per_store;
    }

    public void setFreeQuotaPerMonthPerStore(Integer freeQuotaPerMonthPerStore) {
        this.free_quota_per_month_per_store = freeQuotaPerMonthPerStore;
    }

    public Integer getFreeQuotaPerMonthPerBusiness() {
        return free_quota_per_month_per_business;
    }

    public void setFreeQuotaPerMonthPerBusiness(Integer freeQuotaPerMonthPerBusiness) {
        this.free_quota_per_month_per_business = freeQuotaPerMonthPerBusiness;
    }

    public Integer getPurchasePricePer1000() {
        return purchase_price_per_1000;
    }

    public void setPurchasePricePer1000(Integer purchasePricePer1000) {
        this.purchase_price_per_1000 = purchasePricePer1000;
    }

}
