/*
 * Models a subscription plan as an API object of type "subscription-plan". It holds a description,
 * a mode, a display order, a nested SubscriptionPlanInfo with the plan's limits and price, and a
 * display name. Like the other project-level objects, it reports the default domain and default
 * project as its parent. It offers a getter, but no setter, for business back references.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

//
//	Used for the subscription plan info
//
public class SubscriptionPlan extends ApiObjectBase
{
	/* Properties */
	private String				subscription_description;
	/**
	 * Read and written through getMode and setMode, whose names drop the subscription_plan prefix.
	 */
	private String				subscription_plan_mode;
	private Integer				plan_display_order;
	/**
	 * Exposed as getInfo and setInfo; the setter stores the given object itself, so later changes
	 * made to that object show through this plan.
	 */
	private SubscriptionPlanInfo	subscription_plan_info;
	private String				display_name;

	/* Back References */
	private transient List<ObjectReference<ApiPropertyBase>>	business_back_refs;

	/* Parent Getters - domain:project */
	public List<String> getDefaultParent()
	{
		return ImmutableList.of("default-domain", "default-project");
	}

	public String getDefaultParentType()
	{
		return "project";
	}

	/* Property Getters and Setters */
	public String getSubscriptionDescription()
	{
		return subscription_description;
	}

	public void setSubscriptionDescription(String subscription_description)
	{
		this.subscription_description = subscription_description;
	}

	public String getMode()
	{
		return subscription_plan_mode;
	}

	public void setMode(String subscription_plan_mode)
	{
		this.subscription_plan_mode = subscription_plan_mode;
	}

	public Integer getPlanDisplayOrder()
	{
		return plan_display_order;
	}

	public void setPlanDisplayOrder(Integer plan_display_order)
	{
		this.plan_display_order = plan_display_order;
	}

	public SubscriptionPlanInfo getInfo()
	{
		return subscription_plan_info;
	}

	public void setInfo(SubscriptionPlanInfo subscription_plan_info)
	{
		this.subscription_plan_info = subscription_plan_info;
	}

	public String getDisplayName()
	{
		return display_name;
	}

	public void setDisplayName(String display_name)
	{
		this.display_name = display_name;
	}

	public List<ObjectReference<ApiPropertyBase>> getBusinessBackRefs()
	{
		return business_back_refs;
	}

	public String getType()
	{
		return "subscription-plan";
	}
}
