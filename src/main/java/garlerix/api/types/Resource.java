/*
 * Models a resource record as a large set of optional properties plus references to other objects,
 * and reports its type name and default parent path to the base class through overrides. Almost
 * every property is a private field reached through one getter and one setter that store and
 * return the value as is. Boxed Integer and object fields stay null until set. Sub-group links are
 * kept as a list of references built from each group's qualified name, and four back-reference
 * lists are exposed only for reading.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * Fields are private and named in snake case, while the accessors drop the resource prefix; for
 * example, resource_sku is read by getSku.
 */
public class Resource extends ApiObjectBase {
	private String resource_sku;
	private String resource_provider_service;
	/**
	 * Object-typed fields such as this one hold the caller's reference, not a copy, and the getter
	 * hands back that same reference.
	 */
	private CouponType resource_coupon;
	/**
	 * Boxed Integer, like the other Integer fields here, so it reads as null when never set, and
	 * unboxing it into an int would throw NullPointerException.
	 */
	private Integer resource_show_in_slider;
	/**
	 * The custom attribute, custom component and add-on fields share the CustomAttributeList type
	 * but are stored and returned independently.
	 */
	private CustomAttributeList resource_custom_attributes;
	private CustomAttributeList resource_custom_components;
	private CustomAttributeList resource_add_on_attributes;
	private Integer resource_inventory_count;
	private String resource_global_discount_policy;
	private String resource_availability_status;
	private Integer resource_has_service_request_attributes;
	private Integer resource_service_request_not_same_as_business;
	private Integer resource_service_request_custom_attributes_not_same_as_project;
	/**
	 * Several Integer fields have names phrased as yes-or-no questions, but the setters accept any
	 * integer value, not just 0 or 1.
	 */
	private Integer resource_is_service_request_needs_customer_address;
	private Integer resource_is_service_request_not_for_checkout;
	private String resource_service_request_policy;
	private CustomAttributeList resource_service_request_custom_attributes;
	private String resource_summary;
	private String resource_youtube_url;
	private Integer resource_show_mode_private;
	private PaymentOptions resource_payment_options;
	private DeliveryOptions resource_delivery_options;
	/**
	 * The two not-same-as fields for payment and delivery options are independent values. This
	 * class never derives one from the other or from resource_payment_options.
	 */
	private Integer resource_payment_delivery_options_not_same_as_project;
	private Integer resource_payment_delivery_options_not_same_as_business;
	private ResourcePrice resource_price;
	private String resource_combinations;
	private ResourceVariations resource_variations;
	private ResourceInventory resource_inventory;
	private Integer resource_priority;
	private SEOMeta resource_seo;
	/**
	 * Active state, availability status and scope are free strings, and no set of allowed values
	 * is enforced here.
	 */
	private String resource_active_state;
	private String resource_online_url;
	private String resource_scope;
	private Integer resource_for_exclusive_customers;
	/**
	 * Public and internal keywords are two separate KeywordsList values, so setting one leaves the
	 * other unchanged.
	 */
	private KeywordsList resource_keywords;
	private KeywordsList resource_internal_keywords;
	private String resource_description;
	/**
	 * The created and expiry times are kept as strings, and this class does no parsing or
	 * comparison of them.
	 */
	private String resource_created_time;
	private String resource_expiry_time;
	private String resource_created_by;
	private ResourceProperties resource_properties;
	private ShippingCharges resource_shipping_charges;
	private PurchaseTaxes resource_purchase_taxes;
	/**
	 * The image list and the three single-image fields are stored independently, so the display
	 * image need not be one of the listed images.
	 */
	private ImageList resource_images;
	private Image resource_display_image;
	private Image resource_grid_image;
	private Image resource_vr_image;
	private String display_name;
	
	/**
	 * Unlike the four lists below, this one is not transient. It is also the only reference list
	 * that this class fills itself, through the sub-group methods.
	 */
	private List<ObjectReference<ApiPropertyBase>> resource_sub_group_refs;
	/**
	 * Marked transient, so standard Java serialization leaves these four lists out. The class
	 * declares only getters for them, with no setter or add method.
	 */
	private transient List<ObjectReference<ApiPropertyBase>> provider_back_refs;
	/**
	 * Unlike the other back-reference lists, its references take BusinessResourceLinkData as their
	 * type argument rather than ApiPropertyBase.
	 */
	private transient List<ObjectReference<BusinessResourceLinkData>> business_back_refs;
	private transient List<ObjectReference<ApiPropertyBase>> inventory_back_refs;
	private transient List<ObjectReference<ApiPropertyBase>> deal_back_refs;
	
	/**
	 * Returns an immutable three-element path, and any attempt to change the returned list throws
	 * UnsupportedOperationException.
	 */
	@Override
	public List<String> getDefaultParent() {
		return ImmutableList.of("default-domain","default-global-resources","default-resource-group");
	}

	public String getSku() {
		return resource_sku;
	}

	public void setSku(String resource_sku) {
		this.resource_sku = resource_sku;
	}
	public String getProviderService() {
		return resource_provider_service;
	}

	public void setProviderService(String resource_provider_service) {
		this.resource_provider_service = resource_provider_service;
	}
	public CouponType getCoupon() {
		return resource_coupon;
	}

	public void setCoupon(CouponType resource_coupon) {
		this.resource_coupon = resource_coupon;
	}
	public Integer getShowInSlider() {
		return resource_show_in_slider;
	}

	public void setShowInSlider(Integer resource_show_in_slider) {
		this.resource_show_in_slider = resource_show_in_slider;
	}
	public CustomAttributeList getCustomAttributes() {
		return resource_custom_attributes;
	}

	public void setCustomAttributes(CustomAttributeList resource_custom_attributes) {
		this.resource_custom_attributes = resource_custom_attributes;
	}
	public CustomAttributeList getCustomComponents() {
		return resource_custom_components;
	}

	public void setCustomComponents(CustomAttributeList resource_custom_components) {
		this.resource_custom_components = resource_custom_components;
	}
	public CustomAttributeList getAddOnAttributes() {
		return resource_add_on_attributes;
	}

	public void setAddOnAttributes(CustomAttributeList resource_add_on_attributes) {
		this.resource_add_on_attributes = resource_add_on_attributes;
	}
	/**
	 * Kept separately from the resource_inventory object below, so setting one does not change the
	 * other.
	 */
	public Integer getInventoryCount() {
		return resource_inventory_count;
	}

	public void setInventoryCount(Integer resource_inventory_count) {
		this.resource_inventory_count = resource_inventory_count;
	}
	public String getGlobalDiscountPolicy() {
		return resource_global_discount_policy;
	}

	public void setGlobalDiscountPolicy(String resource_global_discount_policy) {
		this.resource_global_discount_policy = resource_global_discount_policy;
	}
	public String getAvailabilityStatus() {
		return resource_availability_status;
	}

	public void setAvailabilityStatus(String resource_availability_status) {
		this.resource_availability_status = resource_availability_status;
	}
	public Integer getHasServiceRequestAttributes() {
		return resource_has_service_request_attributes;
	}

	public void setHasServiceRequestAttributes(Integer resource_has_service_request_attributes) {
		this.resource_has_service_request_attributes = resource_has_service_request_attributes;
	}
	public Integer getServiceRequestNotSameAsBusiness() {
		return resource_service_request_not_same_as_business;
	}

	public void setServiceRequestNotSameAsBusiness(Integer resource_service_request_not_same_as_business) {
		this.resource_service_request_not_same_as_business = resource_service_request_not_same_as_business;
	}
	public Integer getServiceRequestCustomAttributesNotSameAsProject() {
		return resource_service_request_custom_attributes_not_same_as_project;
	}

	public void setServiceRequestCustomAttributesNotSameAsProject(Integer resource_service_request_custom_attributes_not_same_as_project) {
		this.resource_service_request_custom_attributes_not_same_as_project = resource_service_request_custom_attributes_not_same_as_project;
	}
	public Integer getIsServiceRequestNeedsCustomerAddress() {
		return resource_is_service_request_needs_customer_address;
	}

	public void setIsServiceRequestNeedsCustomerAddress(Integer resource_is_service_request_needs_customer_address) {
		this.resource_is_service_request_needs_customer_address = resource_is_service_request_needs_customer_address;
	}
	public Integer getIsServiceRequestNotForCheckout() {
		return resource_is_service_request_not_for_checkout;
	}

	public void setIsServiceRequestNotForCheckout(Integer resource_is_service_request_not_for_checkout) {
		this.resource_is_service_request_not_for_checkout = resource_is_service_request_not_for_checkout;
	}
	public String getServiceRequestPolicy() {
		return resource_service_request_policy;
	}

	public void setServiceRequestPolicy(String resource_service_request_policy) {
		this.resource_service_request_policy = resource_service_request_policy;
	}
	public CustomAttributeList getServiceRequestCustomAttributes() {
		return resource_service_request_custom_attributes;
	}

	public void setServiceRequestCustomAttributes(CustomAttributeList resource_service_request_custom_attributes) {
		this.resource_service_request_custom_attributes = resource_service_request_custom_attributes;
	}
	public String getSummary() {
		return resource_summary;
	}

	public void setSummary(String resource_summary) {
		this.resource_summary = resource_summary;
	}
	public String getYoutubeUrl() {
		return resource_youtube_url;
	}

	public void setYoutubeUrl(String resource_youtube_url) {
		this.resource_youtube_url = resource_youtube_url;
	}
	public Integer getShowModePrivate() {
		return resource_show_mode_private;
	}

	public void setShowModePrivate(Integer resource_show_mode_private) {
		this.resource_show_mode_private = resource_show_mode_private;
	}
	public PaymentOptions getPaymentOptions() {
		return resource_payment_options;
	}

	public void setPaymentOptions(PaymentOptions resource_payment_options) {
		this.resource_payment_options = resource_payment_options;
	}
	public DeliveryOptions getDeliveryOptions() {
		return resource_delivery_options;
	}

	public void setDeliveryOptions(DeliveryOptions resource_delivery_options) {
		this.resource_delivery_options = resource_delivery_options;
	}
	public Integer getPaymentDeliveryOptionsNotSameAsProject() {
		return resource_payment_delivery_options_not_same_as_project;
	}

	public void setPaymentDeliveryOptionsNotSameAsProject(Integer resource_payment_delivery_options_not_same_as_project) {
		this.resource_payment_delivery_options_not_same_as_project = resource_payment_delivery_options_not_same_as_project;
	}
	public Integer getPaymentDeliveryOptionsNotSameAsBusiness() {
		return resource_payment_delivery_options_not_same_as_business;
	}

	public void setPaymentDeliveryOptionsNotSameAsBusiness(Integer resource_payment_delivery_options_not_same_as_business) {
		this.resource_payment_delivery_options_not_same_as_business = resource_payment_delivery_options_not_same_as_business;
	}
	public ResourcePrice getPrice() {
		return resource_price;
	}

	public void setPrice(ResourcePrice resource_price) {
		this.resource_price = resource_price;
	}
	/**
	 * Combinations are held as a plain string next to the structured ResourceVariations value, and
	 * this class does not keep the two in step.
	 */
	public String getCombinations() {
		return resource_combinations;
	}

	public void setCombinations(String resource_combinations) {
		this.resource_combinations = resource_combinations;
	}
	public ResourceVariations getVariations() {
		return resource_variations;
	}

	public void setVariations(ResourceVariations resource_variations) {
		this.resource_variations = resource_variations;
	}
	public ResourceInventory getInventory() {
		return resource_inventory;
	}

	public void setInventory(ResourceInventory resource_inventory) {
		this.resource_inventory = resource_inventory;
	}
	public Integer getPriority() {
		return resource_priority;
	}

	public void setPriority(Integer resource_priority) {
		this.resource_priority = resource_priority;
	}
	public SEOMeta getSeo() {
		return resource_seo;
	}

	public void setSeo(SEOMeta resource_seo) {
		this.resource_seo = resource_seo;
	}
	public String getActiveState() {
		return resource_active_state;
	}

	public void setActiveState(String resource_active_state) {
		this.resource_active_state = resource_active_state;
	}
	public String getOnlineUrl() {
		return resource_online_url;
	}

	public void setOnlineUrl(String resource_online_url) {
		this.resource_online_url = resource_online_url;
	}
	public String getScope() {
		return resource_scope;
	}

	public void setScope(String resource_scope) {
		this.resource_scope = resource_scope;
	}
	public Integer getForExclusiveCustomers() {
		return resource_for_exclusive_customers;
	}

	public void setForExclusiveCustomers(Integer resource_for_exclusive_customers) {
		this.resource_for_exclusive_customers = resource_for_exclusive_customers;
	}
	public KeywordsList getKeywords() {
		return resource_keywords;
	}

	public void setKeywords(KeywordsList resource_keywords) {
		this.resource_keywords = resource_keywords;
	}
	public KeywordsList getInternalKeywords() {
		return resource_internal_keywords;
	}

	public void setInternalKeywords(KeywordsList resource_internal_keywords) {
		this.resource_internal_keywords = resource_internal_keywords;
	}
	public String getDescription() {
		return resource_description;
	}

	public void setDescription(String resource_description) {
		this.resource_description = resource_description;
	}
	public String getCreatedTime() {
		return resource_created_time;
	}

	public void setCreatedTime(String resource_created_time) {
		this.resource_created_time = resource_created_time;
	}
	public String getExpiryTime() {
		return resource_expiry_time;
	}

	public void setExpiryTime(String resource_expiry_time) {
		this.resource_expiry_time = resource_expiry_time;
	}
	public String getCreatedBy() {
		return resource_created_by;
	}

	public void setCreatedBy(String resource_created_by) {
		this.resource_created_by = resource_created_by;
	}
	public ResourceProperties getProperties() {
		return resource_properties;
	}

	public void setProperties(ResourceProperties resource_properties) {
		this.resource_properties = resource_properties;
	}
	public ShippingCharges getShippingCharges() {
		return resource_shipping_charges;
	}

	public void setShippingCharges(ShippingCharges resource_shipping_charges) {
		this.resource_shipping_charges = resource_shipping_charges;
	}
	public PurchaseTaxes getPurchaseTaxes() {
		return resource_purchase_taxes;
	}

	public void setPurchaseTaxes(PurchaseTaxes resource_purchase_taxes) {
		this.resource_purchase_taxes = resource_purchase_taxes;
	}
	public ImageList getImages() {
		return resource_images;
	}

	public void setImages(ImageList resource_images) {
		this.resource_images = resource_images;
	}
	public Image getDisplayImage() {
		return resource_display_image;
	}

	public void setDisplayImage(Image resource_display_image) {
		this.resource_display_image = resource_display_image;
	}
	public Image getGridImage() {
		return resource_grid_image;
	}

	public void setGridImage(Image resource_grid_image) {
		this.resource_grid_image = resource_grid_image;
	}
	public Image getVrImage() {
		return resource_vr_image;
	}

	public void setVrImage(Image resource_vr_image) {
		this.resource_vr_image = resource_vr_image;
	}
	/**
	 * This field has no resource prefix, matching the field of the same name in
	 * ResourceAttributeAssociation.
	 */
	public String getDisplayName() {
		return display_name;
	}

	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}
	/**
	 * Returns the live list, or null if no sub-group was ever set or added. Changes made to the
	 * returned list change this resource's references.
	 */
	public List<ObjectReference<ApiPropertyBase>> getResourceSubGroup() {
		return resource_sub_group_refs;
	}

	/**
	 * Discards any existing references and starts a new list holding just this group, built from
	 * its qualified name with a null second argument. A null group throws NullPointerException at
	 * getQualifiedName.
	 */
	public void setResourceSubGroup(ResourceSubGroup group) {
		resource_sub_group_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		resource_sub_group_refs.add(new ObjectReference<ApiPropertyBase>(group.getQualifiedName(), null));
	}

	/**
	 * Keeps existing references and appends one more, creating the list first when needed. Calling
	 * it twice with the same group stores two references to the same name, since duplicates are
	 * not checked.
	 */
	public void addResourceSubGroup(ResourceSubGroup group) {
		if (resource_sub_group_refs == null) {
			resource_sub_group_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		}
		resource_sub_group_refs.add(new ObjectReference<ApiPropertyBase>(group.getQualifiedName(), null));
	}

	/**
	 * When no list exists yet, copies the given elements into a fresh ArrayList, so later edits to
	 * the caller's list do not show through. Otherwise it appends them all at the end. A null
	 * argument throws NullPointerException on either branch.
	 */
	public void addResourceSubGroup(List<ObjectReference<ApiPropertyBase>> list) {
		if (resource_sub_group_refs == null) {
			resource_sub_group_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(list);
		} else {
			resource_sub_group_refs.addAll(list);
		}
	}

	/**
	 * Empties the existing list in place rather than replacing it, so a list returned earlier by
	 * getResourceSubGroup is emptied too. When no list exists, the field simply stays null.
	 */
	public void clearResourceSubGroup() {
		if (resource_sub_group_refs != null) {
			resource_sub_group_refs.clear();
		} else {
			resource_sub_group_refs = null;
		}
	}

	/**
	 * This class never assigns the four back-reference fields, so each getter returns whatever the
	 * field holds, which is null if nothing else set it.
	 */
	public List<ObjectReference<ApiPropertyBase>> getProviderBackRefs() {
		return provider_back_refs;
	}

	public List<ObjectReference<BusinessResourceLinkData>> getBusinessBackRefs() {
		return business_back_refs;
	}

	public List<ObjectReference<ApiPropertyBase>> getInventoryBackRefs() {
		return inventory_back_refs;
	}

	public List<ObjectReference<ApiPropertyBase>> getDealBackRefs() {
		return deal_back_refs;
	}

	/**
	 * Paired with getDefaultParent, whose path ends with the default-resource-group element.
	 */
	@Override
	public String getDefaultParentType() {
		return "resource-group";
	}

	/**
	 * Returns the fixed type string "resource", the same for every instance.
	 */
	@Override
	public String getType() {
		return "resource";
	}
}
