/*
 * Holds an ordered list of sub-class records, each a flat bundle of display, fee, checkout and
 * metric settings, with a nested list of per-metric limits. The outer list and the metric list
 * follow one pattern: the backing list starts null, the first add creates an ArrayList, later adds
 * append to it, and clear drops it back to null rather than emptying it. Getters return the live
 * lists and objects, so changes made through them show up in this holder. No method validates,
 * sorts or deduplicates entries.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceSubClassInfoList extends ApiPropertyBase implements Serializable {
	/**
	 * Stays null until the first add or the list constructor, so callers reading it must handle
	 * null as well as empty.
	 */
	List<ResourceSubClassInfo> resource_sub_class_info;

	public ResourceSubClassInfoList () {
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later adds append to that same list and the
	 * caller sees them.
	 */
	public ResourceSubClassInfoList (List<ResourceSubClassInfo> resource_sub_class_info)
	{
		this.resource_sub_class_info = resource_sub_class_info;
	}

	/**
	 * Returns the live list, or null when nothing was ever added or after a clear.
	 */
	public List<ResourceSubClassInfo> getResourceSubClassInfo()
	{
		return this.resource_sub_class_info;
	}

	/**
	 * Creates the backing ArrayList on first use; a null argument is appended like any other
	 * element, and the same record added twice appears twice.
	 */
	public void addResourceSubClassInfo(ResourceSubClassInfo resource_sub_class_info)
 	{
		if (this.resource_sub_class_info == null) {
			this.resource_sub_class_info = new ArrayList<ResourceSubClassInfo>();
		 }
		this.resource_sub_class_info.add(resource_sub_class_info);
 	}

	/**
	 * Sets the list to null instead of emptying it, so a list obtained earlier from the getter
	 * keeps its old elements and the next add starts a fresh list.
	 */
	public void clearResourceSubClassInfo()
	 {
		 this.resource_sub_class_info = null;
	 }

	/**
	 * Static nested record, so it holds no link to the outer list; serializing it succeeds only if
	 * each non-null field object, such as the images, filters, metrics and namespaces, is itself
	 * serializable.
	 */
	public static class ResourceSubClassInfo implements Serializable {
		String resource_sub_class;
		String resource_sub_class_url_name;
		/**
		 * rank and order are stored as given; nothing here sorts records by them or checks for
		 * gaps or duplicates.
		 */
		Integer rank;
		Integer order;
		Image display_image;
		ImageList images;
		String display_name;
		String summary;
		FilterList filters;
		UnitMetricList metrics;
		/**
		 * The checkout and fee settings are boxed Integers and strings with no range check, so
		 * null is allowed and any number is accepted.
		 */
		Integer online_checkout_allowed;
		String cart_option;
		Integer reservation_fee_enabled;
		/**
		 * Each fee value is kept apart from its enabled field; setting one does not change the
		 * other.
		 */
		ValueType reservation_fee_value;
		Integer advance_fee_enabled;
		ValueType advance_fee_value;
		NamespaceList namespaces;

		public ResourceSubClassInfo () {
		}

		/**
		 * Assigns every argument directly in declaration order; arguments of the same type, such
		 * as the two fee values or the two enabled fields, can be swapped by mistake because
		 * nothing checks them.
		 */
		public ResourceSubClassInfo (String resource_sub_class, String resource_sub_class_url_name, Integer rank, Integer order, Image display_image, ImageList images, String display_name, String summary, FilterList filters, UnitMetricList metrics, Integer online_checkout_allowed, String cart_option, Integer reservation_fee_enabled, ValueType reservation_fee_value, Integer advance_fee_enabled, ValueType advance_fee_value, NamespaceList namespaces)
		{
			this.resource_sub_class = resource_sub_class;
			this.resource_sub_class_url_name = resource_sub_class_url_name;
			this.rank = rank;
			this.order = order;
			this.display_image = display_image;
			this.images = images;
			this.display_name = display_name;
			this.summary = summary;
			this.filters = filters;
			this.metrics = metrics;
			this.online_checkout_allowed = online_checkout_allowed;
			this.cart_option = cart_option;
			this.reservation_fee_enabled = reservation_fee_enabled;
			this.reservation_fee_value = reservation_fee_value;
			this.advance_fee_enabled = advance_fee_enabled;
			this.advance_fee_value = advance_fee_value;
			this.namespaces = namespaces;
		}

		public String getResourceSubClass() {
			return this.resource_sub_class;
		}

		public void setResourceSubClass(String resource_sub_class) {
			this.resource_sub_class = resource_sub_class;
		}

		public String getResourceSubClassUrlName() {
			return this.resource_sub_class_url_name;
		}

		public void setResourceSubClassUrlName(String resource_sub_class_url_name) {
			this.resource_sub_class_url_name = resource_sub_class_url_name;
		}

		public Integer getRank() {
			return this.rank;
		}

		public void setRank(Integer rank) {
			this.rank = rank;
		}

		public Integer getOrder() {
			return this.order;
		}

		public void setOrder(Integer order) {
			this.order = order;
		}

		public Image getDisplayImage() {
			return this.display_image;
		}

		public void setDisplayImage(Image display_image) {
			this.display_image = display_image;
		}

		public ImageList getImages() {
			return this.images;
		}

		public void setImages(ImageList images) {
			this.images = images;
		}

		public String getDisplayName() {
			return this.display_name;
		}

		public void setDisplayName(String display_name) {
			this.display_name = display_name;
		}

		public String getSummary() {
			return this.summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public FilterList getFilters() {
			return this.filters;
		}

		public void setFilters(FilterList filters) {
			this.filters = filters;
		}

		public UnitMetricList getMetrics() {
			return this.metrics;
		}

		public void setMetrics(UnitMetricList metrics) {
			this.metrics = metrics;
		}

		public Integer getOnlineCheckoutAllowed() {
			return this.online_checkout_allowed;
		}

		public void setOnlineCheckoutAllowed(Integer online_checkout_allowed) {
			this.online_checkout_allowed = online_checkout_allowed;
		}

		public String getCartOption() {
			return this.cart_option;
		}

		public void setCartOption(String cart_option) {
			this.cart_option = cart_option;
		}

		public Integer getReservationFeeEnabled() {
			return this.reservation_fee_enabled;
		}

		public void setReservationFeeEnabled(Integer reservation_fee_enabled) {
			this.reservation_fee_enabled = reservation_fee_enabled;
		}

		public ValueType getReservationFeeValue() {
			return this.reservation_fee_value;
		}

		public void setReservationFeeValue(ValueType reservation_fee_value) {
			this.reservation_fee_value = reservation_fee_value;
		}

		public Integer getAdvanceFeeEnabled() {
			return this.advance_fee_enabled;
		}

		public void setAdvanceFeeEnabled(Integer advance_fee_enabled) {
			this.advance_fee_enabled = advance_fee_enabled;
		}

		public ValueType getAdvanceFeeValue() {
			return this.advance_fee_value;
		}

		public void setAdvanceFeeValue(ValueType advance_fee_value) {
			this.advance_fee_value = advance_fee_value;
		}

		public NamespaceList getNamespaces() {
			return this.namespaces;
		}

		public void setNamespaces(NamespaceList namespaces) {
			this.namespaces = namespaces;
		}

		/**
		 * Wraps per-metric limits with the same lazy list pattern as the outer class, but does not
		 * extend ApiPropertyBase.
		 */
		public static class UnitMetricList implements Serializable {
			List<UnitMetricInfo> metric_info;

			public UnitMetricList () {
			}

			public UnitMetricList (List<UnitMetricInfo> metric_info)
			{
				this.metric_info = metric_info;
			}

			public List<UnitMetricInfo> getMetricInfo()
			{
				return this.metric_info;
			}

			public void addMetricInfo(UnitMetricInfo metric_info)
			 {
				if (this.metric_info == null) {
					this.metric_info = new ArrayList<UnitMetricInfo>();
				 }
				this.metric_info.add(metric_info);
			 }

			/**
			 * Drops the list to null, matching clearResourceSubClassInfo.
			 */
			public void clearMetricInfo()
			 {
				 this.metric_info = null;
			 }

			/**
			 * Builds a UnitMetricInfo from its four parts and appends it, creating the list first
			 * if needed; for example addMetricInfo("weight", 1.0f, 5.0f, "text") on an empty
			 * holder leaves exactly one entry.
			 */
			public void addMetricInfo(String metric, Float min_allowed, Float max_allowed, String user_input_type)
			 {
				if (this.metric_info == null) {
					this.metric_info = new ArrayList<UnitMetricInfo>();
				 }
				this.metric_info.add(new UnitMetricInfo(metric, min_allowed, max_allowed, user_input_type));
			 }

			public static class UnitMetricInfo implements Serializable {
				String metric;
				/**
				 * The bounds are boxed Floats stored as given; either may be null and nothing
				 * checks that the minimum does not exceed the maximum.
				 */
				Float min_allowed;
				Float max_allowed;
				String user_input_type;

				public UnitMetricInfo () {
				}

				public UnitMetricInfo (String metric, Float min_allowed, Float max_allowed, String user_input_type)
				{
					this.metric = metric;
					this.min_allowed = min_allowed;
					this.max_allowed = max_allowed;
					this.user_input_type = user_input_type;
				}

				public String getMetric() {
					return this.metric;
				}

				public void setMetric(String metric) {
					this.metric = metric;
				}

				public Float getMinAllowed() {
					return this.min_allowed;
				}

				public void setMinAllowed(Float min_allowed) {
					this.min_allowed = min_allowed;
				}

				public Float getMaxAllowed() {
					return this.max_allowed;
				}

				public void setMaxAllowed(Float max_allowed) {
					this.max_allowed = max_allowed;
				}

				public String getUserInputType() {
					return this.user_input_type;
				}

				public void setUserInputType(String user_input_type) {
					this.user_input_type = user_input_type;
				}
			}
		}
	}
}
