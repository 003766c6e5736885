package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

//
//	Special discount applied based on the cart total.
//
public class SpecialDiscount extends ApiPropertyBase implements Serializable
{
	/**
	 * Both flags are Integer, not Boolean; after the no-arg constructor every field is null, and
	 * unboxing a null Integer or Float throws NullPointerException.
	 */
	Integer		enabled;
	Float		min_cart_total;
	Integer		new_signup_only;
	ValueType	discount;

	/* Class Constructors */
	public SpecialDiscount()
	{
		super();
	}

	public SpecialDiscount(Integer enabled, Float min_cart_total, Integer new_signup_only, ValueType discount)
	{
		this.enabled = enabled;
		this.min_cart_total = min_cart_total;
		this.new_signup_only = new_signup_only;
		// Keeps the caller's ValueType itself, so later changes to that object show up here.
		this.discount = discount;
	};

	/* Accessor interfaces for enabled */
	public Integer getEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(Integer enabled)
	{
		this.enabled = enabled;
	}

	/* Accessor interfaces for min_cart_total */
	public Float getMinCartTotal()
	{
		return this.min_cart_total;
	}

	public void setMinCartTotal(Float min_cart_total)
	{
		this.min_cart_total = min_cart_total;
	}

	/* Accessor interfaces for new_signup_only */
	public Integer getNewSignupOnly()
	{
		return this.new_signup_only;
	}

	public void setNewSignupOnly(Integer new_signup_only)
	{
		this.new_signup_only = new_signup_only;
	}

	/* Accessor interfaces for discount */
	public ValueType getDiscount()
	{
		return this.discount;
	}

	public void setDiscount(ValueType discount)
	{
		this.discount = discount;
	}
}
