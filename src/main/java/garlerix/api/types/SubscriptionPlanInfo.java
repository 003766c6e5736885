/*
 * Holds the numeric terms of a subscription plan: deal and store allowances, a validity period in
 * days, a price and an analytics-plan setting, all as boxed Integers. SubscriptionPlan carries one
 * of these through getInfo and setInfo. Values are stored as given with no range checks, so
 * negative or null entries pass through unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SubscriptionPlanInfo extends ApiPropertyBase implements Serializable
{
	Integer	allowed_deal_count;
	Integer	allowed_store_count;
	/**
	 * A count of days as an Integer; nothing here turns it into an end date.
	 */
	Integer	validity_days;
	/**
	 * Whole-number Integer, unlike the Float cost per view in SponsoredPackage, so a fractional
	 * amount cannot be stored here.
	 */
	Integer	price;
	Integer	allowed_analytics_plan;

	/* Class Constructors */
	public SubscriptionPlanInfo()
	{
		super();
	}

	public SubscriptionPlanInfo(Integer allowed_deal_count, Integer allowed_store_count, Integer validity_days,
								Integer price, Integer allowed_analytics_plan)
	{
		this.allowed_deal_count = allowed_deal_count;
		this.allowed_store_count = allowed_store_count;
		this.validity_days = validity_days;
		this.price = price;
		this.allowed_analytics_plan = allowed_analytics_plan;
	};

	/* Accessor interfaces for allowed_deal_count */
	public Integer getAllowedDealCount()
	{
		return this.allowed_deal_count;
	}

	public void setAllowedDealCount(Integer allowed_deal_count)
	{
		this.allowed_deal_count = allowed_deal_count;
	}

	/* Accessor interfaces for allowed_store_count */
	public Integer getAllowedStoreCount()
	{
		return this.allowed_store_count;
	}

	public void setAllowedStoreCount(Integer allowed_store_count)
	{
		this.allowed_store_count = allowed_store_count;
	}

	/* Accessor interfaces for validity_days */
	public Integer getValidityDays()
	{
		return this.validity_days;
	}

	public void setValidityDays(Integer validity_days)
	{
		this.validity_days = validity_days;
	}

	/* Accessor interfaces for price */
	public Integer getPrice()
	{
		return this.price;
	}

	public void setPrice(Integer price)
	{
		this.price = price;
	}

	/* Accessor interfaces for allowed_analytics_plan */
	public Integer getAllowedAnalyticsPlan()
	{
		return this.allowed_analytics_plan;
	}

	public void setAllowedAnalyticsPlan(Integer allowed_analytics_plan)
	{
		this.allowed_analytics_plan = allowed_analytics_plan;
	}
}
