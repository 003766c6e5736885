/*
 * Bundles one offer's data: an identifier string, a nested price, three Float amounts, nested
 * properties and a free-text description. It does no computation, so the taxes, tax rate and
 * shipping are stored independently and nothing keeps them consistent with the price.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ResourceData extends ApiPropertyBase implements Serializable {
	String resource_uuid;
	ResourcePrice resource_price;
	/**
	 * Boxed Float fields let an absent value stay null; unboxing one into float arithmetic without
	 * a null check throws NullPointerException.
	 */
	Float resource_taxes;
	Float resource_tax_rate;
	Float resource_shipping;
	/**
	 * Held by reference, so changes made through the returned ResourceProperties show up in this
	 * object.
	 */
	ResourceProperties resource_properties;
	String offer_description;
	
	public ResourceData() { }
	/**
	 * Arguments are assigned in declaration order; the three adjacent Float parameters share a
	 * type, so swapping any two of them still compiles.
	 */
	public ResourceData(String resource_uuid, ResourcePrice resource_price, Float resource_taxes,
			Float resource_tax_rate, Float resource_shipping, ResourceProperties resource_properties,
			String offer_description) {
		this.resource_uuid = resource_uuid;
		this.resource_price = resource_price;
		this.resource_taxes = resource_taxes;
		this.resource_tax_rate = resource_tax_rate;
		this.resource_shipping = resource_shipping;
		this.resource_properties = resource_properties;
		this.offer_description = offer_description;
	}
	
	public String getResourceUuid() {
		return resource_uuid;
	}
	public void setResourceUuid(String resource_uuid) {
		this.resource_uuid = resource_uuid;
	}
	public ResourcePrice getResourcePrice() {
		return resource_price;
	}
	public void setResourcePrice(ResourcePrice resource_price) {
		this.resource_price = resource_price;
	}
	public Float getResourceTaxes() {
		return resource_taxes;
	}
	public void setResourceTaxes(Float resource_taxes) {
		this.resource_taxes = resource_taxes;
	}
	public Float getResourceTaxRate() {
		return resource_tax_rate;
	}
	public void setResourceTaxRate(Float resource_tax_rate) {
		this.resource_tax_rate = resource_tax_rate;
	}
	public Float getResourceShipping() {
		return resource_shipping;
	}
	public void setResourceShipping(Float resource_shipping) {
		this.resource_shipping = resource_shipping;
	}
	public ResourceProperties getResourceProperties() {
		return resource_properties;
	}
	public void setResourceProperties(ResourceProperties resource_properties) {
		this.resource_properties = resource_properties;
	}
	public String getOfferDescription() {
		return offer_description;
	}
	public void setOfferDescription(String offer_description) {
		this.offer_description = offer_description;
	}

}
