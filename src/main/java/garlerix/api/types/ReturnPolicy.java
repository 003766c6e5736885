/*
 * Holds a return policy as a day limit and a policy text, both stored as given; the limit is a
 * boxed Integer, so it may be null and is not range-checked.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ReturnPolicy extends ApiPropertyBase implements Serializable {
	Integer max_allowed_days;
	String policy;

	public ReturnPolicy () {
	}

	public ReturnPolicy (Integer max_allowed_days, String policy)
	{
		this.max_allowed_days = max_allowed_days;
		this.policy = policy;
	}

	public Integer getMaxAllowedDays() {
		return this.max_allowed_days;
	}

	public void setMaxAllowedDays(Integer max_allowed_days) {
		this.max_allowed_days = max_allowed_days;
	}

	public String getPolicy() {
		return this.policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}
}
