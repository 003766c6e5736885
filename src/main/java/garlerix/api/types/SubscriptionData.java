/*
 * Value holder for one subscription's state: start and end dates kept as plain strings, a count of
 * deals used, a state string and an Integer system-created setting. Nothing here parses the dates
 * or checks that the end follows the start, so their format and order are up to whoever sets them.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SubscriptionData extends ApiPropertyBase implements Serializable
{
	String	start_date;
	String	end_date;
	/**
	 * Boxed Integer with no bounds check against any plan allowance; it reads as null until set.
	 */
	Integer	allowed_deal_used;
	String	state;
	Integer	is_system_created;

	/* Class Constructors */
	public SubscriptionData()
	{
		super();
	}

	public SubscriptionData(String start_date, String end_date, Integer allowed_deal_used, String state,
							Integer is_system_created)
	{
		this.start_date = start_date;
		this.end_date = end_date;
		this.allowed_deal_used = allowed_deal_used;
		this.state = state;
		this.is_system_created = is_system_created;
	};

	/* Accessor interfaces for start_date */
	public String getStartDate()
	{
		return this.start_date;
	}

	public void setStartDate(String start_date)
	{
		this.start_date = start_date;
	}

	/* Accessor interfaces for end_date */
	public String getEndDate()
	{
		return this.end_date;
	}

	public void setEndDate(String end_date)
	{
		this.end_date = end_date;
	}

	/* Accessor interfaces for allowed_deal_used */
	public Integer getAllowedDealUsed()
	{
		return this.allowed_deal_used;
	}

	public void setAllowedDealUsed(Integer allowed_deal_used)
	{
		this.allowed_deal_used = allowed_deal_used;
	}

	/* Accessor interfaces for state */
	public String getState()
	{
		return this.state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	/* Accessor interfaces for is_system_created */
	public Integer getIsSystemCreated()
	{
		return this.is_system_created;
	}

	public void setIsSystemCreated(Integer is_system_created)
	{
		this.is_system_created = is_system_created;
	}
}
