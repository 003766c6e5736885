/*
 * Holds an ordered list of product variations, each bundling a name, image, position, identifier,
 * tax, custom attributes, price, stock count and a disabled field. The list is created lazily by
 * the first add, returned live by the getter and reset to null by clear; variations are plain
 * holders with no validation.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceVariations extends ApiPropertyBase implements Serializable {
	/**
	 * Null until the first add or the list constructor; the constructor keeps the caller's list
	 * rather than copying it.
	 */
	List<ResourceVariation> variation;

	public ResourceVariations () {
	}

	public ResourceVariations (List<ResourceVariation> variation)
	{
		this.variation = variation;
	}

	public List<ResourceVariation> getVariation()
	{
		return this.variation;
	}

	public void addVariation(ResourceVariation variation)
 	{
		if (this.variation == null) {
			this.variation = new ArrayList<ResourceVariation>();
		 }
		this.variation.add(variation);
 	}

	/**
	 * Resets to null rather than emptying, so callers must treat null and empty alike.
	 */
	public void clearVariation()
	 {
		 this.variation = null;
	 }

	/**
	 * Static nested holder whose fields are stored exactly as passed, so a null price, taxes or
	 * inventory count is accepted and no amount or count is checked for range.
	 */
	public static class ResourceVariation implements Serializable {
		String name;
		Image image;
		Integer order;
		/**
		 * Nothing checks that variation_id is unique within the list; adding two variations with
		 * the same id keeps both.
		 */
		String variation_id;
		Float taxes;
		CustomAttributeList custom_attributes;
		ResourcePrice price;
		Integer inventory_count;
		Integer disabled;

		public ResourceVariation () {
		}

		public ResourceVariation (String name, Image image, Integer order, String variation_id, Float taxes, CustomAttributeList custom_attributes, ResourcePrice price, Integer inventory_count, Integer disabled)
		{
			this.name = name;
			this.image = image;
			this.order = order;
			this.variation_id = variation_id;
			this.taxes = taxes;
			this.custom_attributes = custom_attributes;
			this.price = price;
			this.inventory_count = inventory_count;
			this.disabled = disabled;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Image getImage() {
			return this.image;
		}

		public void setImage(Image image) {
			this.image = image;
		}

		public Integer getOrder() {
			return this.order;
		}

		public void setOrder(Integer order) {
			this.order = order;
		}

		public String getVariationId() {
			return this.variation_id;
		}

		public void setVariationId(String variation_id) {
			this.variation_id = variation_id;
		}

		public Float getTaxes() {
			return this.taxes;
		}

		public void setTaxes(Float taxes) {
			this.taxes = taxes;
		}

		public CustomAttributeList getCustomAttributes() {
			return this.custom_attributes;
		}

		public void setCustomAttributes(CustomAttributeList custom_attributes) {
			this.custom_attributes = custom_attributes;
		}

		public ResourcePrice getPrice() {
			return this.price;
		}

		public void setPrice(ResourcePrice price) {
			this.price = price;
		}

		public Integer getInventoryCount() {
			return this.inventory_count;
		}

		public void setInventoryCount(Integer inventory_count) {
			this.inventory_count = inventory_count;
		}

		public Integer getDisabled() {
			return this.disabled;
		}

		public void setDisabled(Integer disabled) {
			this.disabled = disabled;
		}
	}
}
