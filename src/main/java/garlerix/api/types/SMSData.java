/*
 * Records a messaging quota snapshot: an enabled field, the last send time and count, a running
 * sent total, a monthly free quota with a per-store field, purchased quota figures, a purchase
 * date, and overall available and used quantities. Every value is a boxed number or an unparsed
 * string stored as given, and no figure is derived from another, so keeping them consistent is up
 * to whoever sets them.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SMSData extends ApiPropertyBase implements Serializable {
	Integer enabled;
	/**
	 * Timestamps here are plain strings; this class neither parses nor compares them.
	 */
	String last_time_sent;
	/**
	 * The last-send count and the running total are separate; updating one does not update the
	 * other.
	 */
	Integer last_time_sms_sent_count;
	Integer total_sms_sent_count;
	/**
	 * Null is allowed for each quota field and no range is enforced, so a negative quota would be
	 * stored as is.
	 */
	Integer free_quota_per_month;
	Integer is_free_quota_per_store;
	/**
	 * The available, total and add purchase quotas are independent fields; for example setting
	 * add_purchase_quota to 100 leaves total_purchase_quota and available_purchase_quota at their
	 * old values.
	 */
	Integer available_purchase_quota;
	Integer total_purchase_quota;
	Integer add_purchase_quota;
	String purchase_date;
	/**
	 * The overall available and used quantities are not computed from the quota fields above; each
	 * holds whatever was last set.
	 */
	Integer total_available_quantity;
	Integer total_used_quantity;

	public SMSData () {
	}

	/**
	 * Twelve arguments, ten of them Integers, are assigned in declaration order with no checks, so
	 * their order is all that tells them apart.
	 */
	public SMSData (Integer enabled, String last_time_sent, Integer last_time_sms_sent_count, Integer total_sms_sent_count, Integer free_quota_per_month, Integer is_free_quota_per_store, Integer available_purchase_quota, Integer total_purchase_quota, Integer add_purchase_quota, String purchase_date, Integer total_available_quantity, Integer total_used_quantity)
	{
		this.enabled = enabled;
		this.last_time_sent = last_time_sent;
		this.last_time_sms_sent_count = last_time_sms_sent_count;
		this.total_sms_sent_count = total_sms_sent_count;
		this.free_quota_per_month = free_quota_per_month;
		this.is_free_quota_per_store = is_free_quota_per_store;
		this.available_purchase_quota = available_purchase_quota;
		this.total_purchase_quota = total_purchase_quota;
		this.add_purchase_quota = add_purchase_quota;
		this.purchase_date = purchase_date;
		this.total_available_quantity = total_available_quantity;
		this.total_used_quantity = total_used_quantity;
	}

	public Integer getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public String getLastTimeSent() {
		return this.last_time_sent;
	}

	public void setLastTimeSent(String last_time_sent) {
		this.last_time_sent = last_time_sent;
	}

	public Integer getLastTimeSmsSentCount() {
		return this.last_time_sms_sent_count;
	}

	public void setLastTimeSmsSentCount(Integer last_time_sms_sent_count) {
		this.last_time_sms_sent_count = last_time_sms_sent_count;
	}

	public Integer getTotalSmsSentCount() {
		return this.total_sms_sent_count;
	}

	public void setTotalSmsSentCount(Integer total_sms_sent_count) {
		this.total_sms_sent_count = total_sms_sent_count;
	}

	public Integer getFreeQuotaPerMonth() {
		return this.free_quota_per_month;
	}

	public void setFreeQuotaPerMonth(Integer free_quota_per_month) {
		this.free_quota_per_month = free_quota_per_month;
	}

	public Integer getIsFreeQuotaPerStore() {
		return this.is_free_quota_per_store;
	}

	public void setIsFreeQuotaPerStore(Integer is_free_quota_per_store) {
		this.is_free_quota_per_store = is_free_quota_per_store;
	}

	public Integer getAvailablePurchaseQuota() {
		return this.available_purchase_quota;
	}

	public void setAvailablePurchaseQuota(Integer available_purchase_quota) {
		this.available_purchase_quota = available_purchase_quota;
	}

	public Integer getTotalPurchaseQuota() {
		return this.total_purchase_quota;
	}

	public void setTotalPurchaseQuota(Integer total_purchase_quota) {
		this.total_purchase_quota = total_purchase_quota;
	}

	public Integer getAddPurchaseQuota() {
		return this.add_purchase_quota;
	}

	public void setAddPurchaseQuota(Integer add_purchase_quota) {
		this.add_purchase_quota = add_purchase_quota;
	}

	public String getPurchaseDate() {
		return this.purchase_date;
	}

	public void setPurchaseDate(String purchase_date) {
		this.purchase_date = purchase_date;
	}

	public Integer getTotalAvailableQuantity() {
		return this.total_available_quantity;
	}

	public void setTotalAvailableQuantity(Integer total_available_quantity) {
		this.total_available_quantity = total_available_quantity;
	}

	public Integer getTotalUsedQuantity() {
		return this.total_used_quantity;
	}

	public void setTotalUsedQuantity(Integer total_used_quantity) {
		this.total_used_quantity = total_used_quantity;
	}
}
