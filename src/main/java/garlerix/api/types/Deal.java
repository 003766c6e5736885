/*
 * Holds the fields of one deal record as plain nullable properties, along with lists of named
 * links from the deal to other records. Each scalar or nested field has a getter that returns the
 * stored reference and a setter that stores its argument unchecked. Outgoing links are held in
 * `ObjectReference` lists built from each target's qualified name. Set methods replace a list, add
 * methods grow it lazily, and clear methods empty it in place. The customer and sponsored-package
 * links also carry per-link data and de-duplicate by name when merged from a list. Back-reference
 * lists are `transient` and have getters only, and the default parent chain ends in the type
 * returned by `getDefaultParentType`.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * All state is kept in boxed or object-typed fields, so every property starts as null, and null
 * stays distinct from 0 or an empty value. No setter in the class validates, copies or normalises
 * its argument.
 */
public class Deal extends ApiObjectBase {
    /**
     * Always returns the same three names in a fixed order. The last one, "default-business",
     * belongs to the "business" type that `getDefaultParentType` reports at the end of the class.
     */
    @Override
    public List<String> getDefaultParent(){
        // Guava's `ImmutableList` rejects mutation, so a caller that tries to add to or edit this
        // list gets an `UnsupportedOperationException` instead of altering the default.
        return ImmutableList.of("default-domain", "default-project", "default-business");
    }

    /**
     * Plain string with no format or uniqueness check here; any value, including null or an empty
     * string, is stored as given.
     */
    private String deal_code;

    public String getCode() {
        return deal_code;
    }

    public void setCode(String value) {
        this.deal_code = value;
    }

    /**
     * Kept as an ordinary string next to the other properties; nothing in this class masks, hashes
     * or restricts access to it beyond the getter.
     */
    private String deal_auth_code;

    public String getAuthCode() {
        return deal_auth_code;
    }

    public void setAuthCode(String value) {
        this.deal_auth_code = value;
    }

    private String deal_youtube_url;

    public String getYoutubeUrl() {
        return deal_youtube_url;
    }

    public void setYoutubeUrl(String value) {
        this.deal_youtube_url = value;
    }

    private String deal_business_type;

    public String getBusinessType() {
        return deal_business_type;
    }

    public void setBusinessType(String value) {
        this.deal_business_type = value;
    }

    /**
     * This field and the two after it are three independent `CustomAttributeList` instances of the
     * same type. Setting one never touches the others, and the getter hands back the stored object
     * itself, so edits made through it change this deal's state directly.
     */
    private CustomAttributeList deal_custom_attributes;

    public CustomAttributeList getCustomAttributes() {
        return deal_custom_attributes;
    }

    public void setCustomAttributes(CustomAttributeList value) {
        this.deal_custom_attributes = value;
    }

    private CustomAttributeList deal_custom_components;

    public CustomAttributeList getCustomComponents() {
        return deal_custom_components;
    }

    public void setCustomComponents(CustomAttributeList value) {
        this.deal_custom_components = value;
    }

    private CustomAttributeList deal_add_on_attributes;

    public CustomAttributeList getAddOnAttributes() {
        return deal_add_on_attributes;
    }

    public void setAddOnAttributes(CustomAttributeList value) {
        this.deal_add_on_attributes = value;
    }

    private String deal_availability_status;

    public String getAvailabilityStatus() {
        return deal_availability_status;
    }

    public void setAvailabilityStatus(String value) {
        this.deal_availability_status = value;
    }

    private String deal_provider_service;

    public String getProviderService() {
        return deal_provider_service;
    }

    public void setProviderService(String value) {
        this.deal_provider_service = value;
    }

    /**
     * Payment and delivery options are nested objects stored by reference; swapping one in with
     * the setter does not copy it, so later changes to the passed object show up here.
     */
    private PaymentOptions deal_payment_options;

    public PaymentOptions getPaymentOptions() {
        return deal_payment_options;
    }

    public void setPaymentOptions(PaymentOptions value) {
        this.deal_payment_options = value;
    }

    private DeliveryOptions deal_delivery_options;

    public DeliveryOptions getDeliveryOptions() {
        return deal_delivery_options;
    }

    public void setDeliveryOptions(DeliveryOptions value) {
        this.deal_delivery_options = value;
    }

    /**
     * Stored as an `Integer` rather than a `boolean`. The setter accepts any int or null, so
     * callers must not assume the value is limited to 0 and 1, and unboxing a null into an `int`
     * throws a `NullPointerException`.
     */
    private Integer deal_payment_delivery_options_not_same_as_business;

    public Integer getPaymentDeliveryOptionsNotSameAsBusiness() {
        return deal_payment_delivery_options_not_same_as_business;
    }

    public void setPaymentDeliveryOptionsNotSameAsBusiness(Integer value) {
        this.deal_payment_delivery_options_not_same_as_business = value;
    }

    private Integer deal_payment_delivery_options_not_same_as_project;

    public Integer getPaymentDeliveryOptionsNotSameAsProject() {
        return deal_payment_delivery_options_not_same_as_project;
    }

    public void setPaymentDeliveryOptionsNotSameAsProject(Integer value) {
        this.deal_payment_delivery_options_not_same_as_project = value;
    }

    /**
     * Free-form policy string; the class keeps no list of allowed values, so an unknown policy
     * name is stored without complaint.
     */
    private String deal_resource_global_discount_policy;

    public String getResourceGlobalDiscountPolicy() {
        return deal_resource_global_discount_policy;
    }

    public void setResourceGlobalDiscountPolicy(String value) {
        this.deal_resource_global_discount_policy = value;
    }

    /**
     * This block of `Integer` switches about service requests is stored independently. Setting
     * one, for example the "not for checkout" value, changes no other field and triggers no
     * recomputation.
     */
    private Integer deal_resource_is_service_request_needs_customer_address;

    public Integer getResourceIsServiceRequestNeedsCustomerAddress() {
        return deal_resource_is_service_request_needs_customer_address;
    }

    public void setResourceIsServiceRequestNeedsCustomerAddress(Integer value) {
        this.deal_resource_is_service_request_needs_customer_address = value;
    }

    private Integer deal_service_request_not_same_as_business;

    public Integer getServiceRequestNotSameAsBusiness() {
        return deal_service_request_not_same_as_business;
    }

    public void setServiceRequestNotSameAsBusiness(Integer value) {
        this.deal_service_request_not_same_as_business = value;
    }

    private Integer deal_resource_service_request_custom_attributes_not_same_as_project;

    public Integer getResourceServiceRequestCustomAttributesNotSameAsProject() {
        return deal_resource_service_request_custom_attributes_not_same_as_project;
    }

    public void setResourceServiceRequestCustomAttributesNotSameAsProject(Integer value) {
        this.deal_resource_service_request_custom_attributes_not_same_as_project = value;
    }

    private Integer deal_resource_has_service_request_attributes;

    public Integer getResourceHasServiceRequestAttributes() {
        return deal_resource_has_service_request_attributes;
    }

    public void setResourceHasServiceRequestAttributes(Integer value) {
        this.deal_resource_has_service_request_attributes = value;
    }

    private Integer deal_resource_is_service_request_not_for_checkout;

    public Integer getResourceIsServiceRequestNotForCheckout() {
        return deal_resource_is_service_request_not_for_checkout;
    }

    public void setResourceIsServiceRequestNotForCheckout(Integer value) {
        this.deal_resource_is_service_request_not_for_checkout = value;
    }

    private String deal_resource_service_request_policy;

    public String getResourceServiceRequestPolicy() {
        return deal_resource_service_request_policy;
    }

    public void setResourceServiceRequestPolicy(String value) {
        this.deal_resource_service_request_policy = value;
    }

    /**
     * Separate from the deal's own custom attributes at the top of the class; the two lists are
     * never merged or compared in this class.
     */
    private CustomAttributeList deal_resource_service_request_custom_attributes;

    public CustomAttributeList getResourceServiceRequestCustomAttributes() {
        return deal_resource_service_request_custom_attributes;
    }

    public void setResourceServiceRequestCustomAttributes(CustomAttributeList value) {
        this.deal_resource_service_request_custom_attributes = value;
    }

    private String deal_id_provider_specific;

    public String getIdProviderSpecific() {
        return deal_id_provider_specific;
    }

    public void setIdProviderSpecific(String value) {
        this.deal_id_provider_specific = value;
    }

    private String deal_resource_sku;

    public String getResourceSku() {
        return deal_resource_sku;
    }

    public void setResourceSku(String value) {
        this.deal_resource_sku = value;
    }

    private Integer deal_resource_for_exclusive_customers;

    public Integer getResourceForExclusiveCustomers() {
        return deal_resource_for_exclusive_customers;
    }

    public void setResourceForExclusiveCustomers(Integer value) {
        this.deal_resource_for_exclusive_customers = value;
    }

    /**
     * Variations are held as a structured object, while the combinations field below is a single
     * string. The class keeps no link between the two, so updating one does not regenerate the
     * other.
     */
    private ResourceVariations deal_resource_variations;

    public ResourceVariations getResourceVariations() {
        return deal_resource_variations;
    }

    public void setResourceVariations(ResourceVariations value) {
        this.deal_resource_variations = value;
    }

    private String deal_resource_combinations;

    public String getResourceCombinations() {
        return deal_resource_combinations;
    }

    public void setResourceCombinations(String value) {
        this.deal_resource_combinations = value;
    }

    /**
     * Priority is a nullable `Integer` with no range enforced here; negative and very large values
     * are stored as given.
     */
    private Integer deal_resource_priority;

    public Integer getResourcePriority() {
        return deal_resource_priority;
    }

    public void setResourcePriority(Integer value) {
        this.deal_resource_priority = value;
    }

    /**
     * Nested extra-offer object stored by reference; a null value simply means none is attached.
     */
    private DealExtraOffer deal_extra_offer;

    public DealExtraOffer getExtraOffer() {
        return deal_extra_offer;
    }

    public void setExtraOffer(DealExtraOffer value) {
        this.deal_extra_offer = value;
    }

    private Integer deal_is_last_minute;

    public Integer getIsLastMinute() {
        return deal_is_last_minute;
    }

    public void setIsLastMinute(Integer value) {
        this.deal_is_last_minute = value;
    }

    private Integer deal_is_default_deal;

    public Integer getIsDefaultDeal() {
        return deal_is_default_deal;
    }

    public void setIsDefaultDeal(Integer value) {
        this.deal_is_default_deal = value;
    }

    private String deal_short_url;

    public String getShortUrl() {
        return deal_short_url;
    }

    public void setShortUrl(String value) {
        this.deal_short_url = value;
    }

    private String deal_provider_online_url;

    public String getProviderOnlineUrl() {
        return deal_provider_online_url;
    }

    public void setProviderOnlineUrl(String value) {
        this.deal_provider_online_url = value;
    }

    /**
     * Mode and scope are plain strings with no enumeration behind them in this class, so
     * comparisons by callers are case- and spelling-sensitive.
     */
    private String deal_mode;

    public String getMode() {
        return deal_mode;
    }

    public void setMode(String value) {
        this.deal_mode = value;
    }

    private Integer deal_is_online;

    public Integer getIsOnline() {
        return deal_is_online;
    }

    public void setIsOnline(Integer value) {
        this.deal_is_online = value;
    }

    private Integer deal_show_mode_private;

    public Integer getShowModePrivate() {
        return deal_show_mode_private;
    }

    public void setShowModePrivate(Integer value) {
        this.deal_show_mode_private = value;
    }

    private String deal_scope;

    public String getScope() {
        return deal_scope;
    }

    public void setScope(String value) {
        this.deal_scope = value;
    }

    /**
     * The discount list and the single coupon below are independent fields; nothing here checks
     * that they agree or computes a price from them.
     */
    private DiscountTypeList deal_discounts;

    public DiscountTypeList getDiscounts() {
        return deal_discounts;
    }

    public void setDiscounts(DiscountTypeList value) {
        this.deal_discounts = value;
    }

    private CouponType deal_coupon;

    public CouponType getCoupon() {
        return deal_coupon;
    }

    public void setCoupon(CouponType value) {
        this.deal_coupon = value;
    }

    /**
     * Held as a boxed single-precision `Float`. A price such as 19.99 is not exactly
     * representable, and assigning a null result of `getSalePrice()` to a primitive `float` throws
     * a `NullPointerException`.
     */
    private Float deal_sale_price;

    public Float getSalePrice() {
        return deal_sale_price;
    }

    public void setSalePrice(Float value) {
        this.deal_sale_price = value;
    }

    private String deal_summary;

    public String getSummary() {
        return deal_summary;
    }

    public void setSummary(String value) {
        this.deal_summary = value;
    }

    private Integer deal_price_negotiable;

    public Integer getPriceNegotiable() {
        return deal_price_negotiable;
    }

    public void setPriceNegotiable(Integer value) {
        this.deal_price_negotiable = value;
    }

    /**
     * Filters and the resource class and sub-class lists that follow are stored by reference; the
     * getters return the live objects and not copies.
     */
    private FilterList deal_filters;

    public FilterList getFilters() {
        return deal_filters;
    }

    public void setFilters(FilterList value) {
        this.deal_filters = value;
    }

    private String deal_description;

    public String getDescription() {
        return deal_description;
    }

    public void setDescription(String value) {
        this.deal_description = value;
    }

    private ResourceClassList deal_resource_classes;

    public ResourceClassList getResourceClasses() {
        return deal_resource_classes;
    }

    public void setResourceClasses(ResourceClassList value) {
        this.deal_resource_classes = value;
    }

    private ResourceSubClassList deal_resource_sub_classes;

    public ResourceSubClassList getResourceSubClasses() {
        return deal_resource_sub_classes;
    }

    public void setResourceSubClasses(ResourceSubClassList value) {
        this.deal_resource_sub_classes = value;
    }

    /**
     * SEO metadata and the SEO keyword list further down are separate fields; setting one leaves
     * the other unchanged.
     */
    private SEOMeta deal_seo;

    public SEOMeta getSeo() {
        return deal_seo;
    }

    public void setSeo(SEOMeta value) {
        this.deal_seo = value;
    }

    private SocialPostingStats deal_social_posting_stats;

    public SocialPostingStats getSocialPostingStats() {
        return deal_social_posting_stats;
    }

    public void setSocialPostingStats(SocialPostingStats value) {
        this.deal_social_posting_stats = value;
    }

    private ResourceData resource_data;

    public ResourceData getResourceData() {
        return resource_data;
    }

    public void setResourceData(ResourceData value) {
        this.resource_data = value;
    }

    /**
     * Three independent `KeywordsList` fields (public, internal and SEO keywords). No code here
     * copies entries between them or removes overlaps.
     */
    private KeywordsList deal_keywords;

    public KeywordsList getKeywords() {
        return deal_keywords;
    }

    public void setKeywords(KeywordsList value) {
        this.deal_keywords = value;
    }

    private KeywordsList deal_internal_keywords;

    public KeywordsList getInternalKeywords() {
        return deal_internal_keywords;
    }

    public void setInternalKeywords(KeywordsList value) {
        this.deal_internal_keywords = value;
    }

    private KeywordsList deal_seo_keywords;

    public KeywordsList getSeoKeywords() {
        return deal_seo_keywords;
    }

    public void setSeoKeywords(KeywordsList value) {
        this.deal_seo_keywords = value;
    }

    private DealExclusiveInfo deal_exclusive_info;

    public DealExclusiveInfo getExclusiveInfo() {
        return deal_exclusive_info;
    }

    public void setExclusiveInfo(DealExclusiveInfo value) {
        this.deal_exclusive_info = value;
    }

    /**
     * Locations, cities and location infos are three separate collections; changing one does not
     * update the others, so keeping them consistent is up to the caller.
     */
    private GeoPointList deal_locations;

    public GeoPointList getLocations() {
        return deal_locations;
    }

    public void setLocations(GeoPointList value) {
        this.deal_locations = value;
    }

    private String deal_online_provider_uuid;

    public String getOnlineProviderUuid() {
        return deal_online_provider_uuid;
    }

    public void setOnlineProviderUuid(String value) {
        this.deal_online_provider_uuid = value;
    }

    private CityList deal_cities;

    public CityList getCities() {
        return deal_cities;
    }

    public void setCities(CityList value) {
        this.deal_cities = value;
    }

    private LocationInfoList deal_location_infos;

    public LocationInfoList getLocationInfos() {
        return deal_location_infos;
    }

    public void setLocationInfos(LocationInfoList value) {
        this.deal_location_infos = value;
    }

    /**
     * Timestamps are kept as raw strings. No parsing or format check happens here, so ordering
     * them by string comparison is correct only if every value uses the same sortable format.
     */
    private String deal_created_time;

    public String getCreatedTime() {
        return deal_created_time;
    }

    public void setCreatedTime(String value) {
        this.deal_created_time = value;
    }

    private String deal_edited_time;

    public String getEditedTime() {
        return deal_edited_time;
    }

    public void setEditedTime(String value) {
        this.deal_edited_time = value;
    }

    private String deal_activated_time;

    public String getActivatedTime() {
        return deal_activated_time;
    }

    public void setActivatedTime(String value) {
        this.deal_activated_time = value;
    }

    private String deal_end_time;

    public String getEndTime() {
        return deal_end_time;
    }

    public void setEndTime(String value) {
        this.deal_end_time = value;
    }

    private String deal_created_by;

    public String getCreatedBy() {
        return deal_created_by;
    }

    public void setCreatedBy(String value) {
        this.deal_created_by = value;
    }

    private String deal_state;

    public String getState() {
        return deal_state;
    }

    public void setState(String value) {
        this.deal_state = value;
    }

    private Integer deal_confirmation_required;

    public Integer getConfirmationRequired() {
        return deal_confirmation_required;
    }

    public void setConfirmationRequired(Integer value) {
        this.deal_confirmation_required = value;
    }

    /**
     * This is one of four rank fields: `rank`, `static_rank`, `dynamic_rank` and `admin_set_rank`.
     * None is derived from the others in this class; each holds whatever its setter was last
     * given.
     */
    private Integer deal_rank;

    public Integer getRank() {
        return deal_rank;
    }

    public void setRank(Integer value) {
        this.deal_rank = value;
    }

    private Integer deal_show_in_slider;

    public Integer getShowInSlider() {
        return deal_show_in_slider;
    }

    public void setShowInSlider(Integer value) {
        this.deal_show_in_slider = value;
    }

    private String deal_tags;

    public String getTags() {
        return deal_tags;
    }

    public void setTags(String value) {
        this.deal_tags = value;
    }

    private Integer deal_static_rank;

    public Integer getStaticRank() {
        return deal_static_rank;
    }

    public void setStaticRank(Integer value) {
        this.deal_static_rank = value;
    }

    private Integer deal_dynamic_rank;

    public Integer getDynamicRank() {
        return deal_dynamic_rank;
    }

    public void setDynamicRank(Integer value) {
        this.deal_dynamic_rank = value;
    }

    private Integer deal_admin_set_rank;

    public Integer getAdminSetRank() {
        return deal_admin_set_rank;
    }

    public void setAdminSetRank(Integer value) {
        this.deal_admin_set_rank = value;
    }

    /**
     * Rating and the number of users who rated are stored separately, and no code here recomputes
     * one from the other or checks that a rating exists when the count is 0.
     */
    private Integer deal_user_rating;

    public Integer getUserRating() {
        return deal_user_rating;
    }

    public void setUserRating(Integer value) {
        this.deal_user_rating = value;
    }

    private Integer deal_users_rated;

    public Integer getUsersRated() {
        return deal_users_rated;
    }

    public void setUsersRated(Integer value) {
        this.deal_users_rated = value;
    }

    /**
     * The like, save, interested and used counters are plain setters with no increment helpers, so
     * concurrent read-modify-write by callers can lose updates.
     */
    private Integer deal_like_count;

    public Integer getLikeCount() {
        return deal_like_count;
    }

    public void setLikeCount(Integer value) {
        this.deal_like_count = value;
    }

    private Integer deal_save_count;

    public Integer getSaveCount() {
        return deal_save_count;
    }

    public void setSaveCount(Integer value) {
        this.deal_save_count = value;
    }

    private Integer deal_interested_count;

    public Integer getInterestedCount() {
        return deal_interested_count;
    }

    public void setInterestedCount(Integer value) {
        this.deal_interested_count = value;
    }

    private Integer deal_used_count;

    public Integer getUsedCount() {
        return deal_used_count;
    }

    public void setUsedCount(Integer value) {
        this.deal_used_count = value;
    }

    private DealUsageTerms deal_usage_terms;

    public DealUsageTerms getUsageTerms() {
        return deal_usage_terms;
    }

    public void setUsageTerms(DealUsageTerms value) {
        this.deal_usage_terms = value;
    }

    private DealAvailability deal_availability;

    public DealAvailability getAvailability() {
        return deal_availability;
    }

    public void setAvailability(DealAvailability value) {
        this.deal_availability = value;
    }

    /**
     * Inventory is never decremented by this class; it changes only when `setInventoryCount` is
     * called.
     */
    private Integer deal_inventory_count;

    public Integer getInventoryCount() {
        return deal_inventory_count;
    }

    public void setInventoryCount(Integer value) {
        this.deal_inventory_count = value;
    }

    /**
     * The sponsored and sticky values are `Integer` fields with no link to the sponsored-package
     * references further down; adding a package does not set this value.
     */
    private Integer deal_is_sponsored;

    public Integer getIsSponsored() {
        return deal_is_sponsored;
    }

    public void setIsSponsored(Integer value) {
        this.deal_is_sponsored = value;
    }

    private Integer deal_is_sticky;

    public Integer getIsSticky() {
        return deal_is_sticky;
    }

    public void setIsSticky(Integer value) {
        this.deal_is_sticky = value;
    }

    private String deal_special_tag;

    public String getSpecialTag() {
        return deal_special_tag;
    }

    public void setSpecialTag(String value) {
        this.deal_special_tag = value;
    }

    private Integer deal_is_system_created;

    public Integer getIsSystemCreated() {
        return deal_is_system_created;
    }

    public void setIsSystemCreated(Integer value) {
        this.deal_is_system_created = value;
    }

    private ReviewData deal_review_data;

    public ReviewData getReviewData() {
        return deal_review_data;
    }

    public void setReviewData(ReviewData value) {
        this.deal_review_data = value;
    }

    /**
     * The image list and the single images that follow are stored independently. The grid,
     * display, printable-coupon and VR images are not required to appear in the list.
     */
    private ImageList deal_images;

    public ImageList getImages() {
        return deal_images;
    }

    public void setImages(ImageList value) {
        this.deal_images = value;
    }

    private Image deal_grid_image;

    public Image getGridImage() {
        return deal_grid_image;
    }

    public void setGridImage(Image value) {
        this.deal_grid_image = value;
    }

    private Image deal_printable_coupon;

    public Image getPrintableCoupon() {
        return deal_printable_coupon;
    }

    public void setPrintableCoupon(Image value) {
        this.deal_printable_coupon = value;
    }

    private Image deal_display_image;

    public Image getDisplayImage() {
        return deal_display_image;
    }

    public void setDisplayImage(Image value) {
        this.deal_display_image = value;
    }

    private Image deal_vr_image;

    public Image getVrImage() {
        return deal_vr_image;
    }

    public void setVrImage(Image value) {
        this.deal_vr_image = value;
    }

    /**
     * The promotion-active value is not kept in step with the promotion references below; clearing
     * those references leaves this value as it was.
     */
    private Integer promotion_is_active;

    public Integer getPromotionIsActive() {
        return promotion_is_active;
    }

    public void setPromotionIsActive(Integer value) {
        this.promotion_is_active = value;
    }

    /**
     * Business name and display name are stored strings; this class does not fill them in from any
     * referenced object.
     */
    private String business_name;

    public String getBusinessName() {
        return business_name;
    }

    public void setBusinessName(String value) {
        this.business_name = value;
    }

    private String display_name;

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String value) {
        this.display_name = value;
    }

    /**
     * Outgoing links to other `Deal` objects. Each entry holds the target's qualified name and a
     * null attribute, and the getter returns the live list, or null if nothing was ever set or
     * added.
     */
    private List<ObjectReference<ApiPropertyBase> > deal_refs;
    public List<ObjectReference<ApiPropertyBase >> getDeal() {
        return deal_refs;
    }

    /**
     * Discards any earlier list and installs a new one-element list. Code still holding the old
     * list from `getDeal` keeps seeing the old entries, and a null argument throws when
     * `getQualifiedName` is called.
     */
    public void setDeal(Deal obj) {
        deal_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        // The attribute is null because plain deal-to-deal links carry no per-link data, unlike
        // the customer and sponsored-package links.
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        deal_refs.add(ref);
    }

    /**
     * Creates the list on first use, then appends. There is no duplicate check: adding the same
     * deal twice gives two entries with equal names.
     */
    public void addDeal(Deal obj) {
        if (deal_refs == null) {
            deal_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        deal_refs.add(ref);
    }

    /**
     * On a null list, `new ArrayList(refList)` copies the given list, so later changes to
     * `refList` do not affect this deal. Otherwise `addAll` appends every element, duplicates
     * included, and a null `refList` throws in either branch.
     */
    public void addDeal(List<ObjectReference<ApiPropertyBase >> refList) {
        if (deal_refs == null) {
            deal_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(refList);
        } else {
            deal_refs.addAll(refList);
        }
    }

    /**
     * Clears an existing list in place rather than nulling it, so `getDeal` then returns an empty
     * list, and any list obtained earlier from `getDeal` is emptied too. If the list was never
     * created it stays null.
     */
    public void clearDeal() {
        if (deal_refs != null) {
            deal_refs.clear();
        } else {
            deal_refs = null;
        }
    }

    /**
     * Resource links follow the same pattern as the deal links above: qualified name only, null
     * attribute, no de-duplication.
     */
    private List<ObjectReference<ApiPropertyBase> > resource_refs;
    public List<ObjectReference<ApiPropertyBase >> getResource() {
        return resource_refs;
    }

    /**
     * Replaces the whole resource list with a single entry for `obj`.
     */
    public void setResource(Resource obj) {
        resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        resource_refs.add(ref);
    }

    public void addResource(Resource obj) {
        if (resource_refs == null) {
            resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        resource_refs.add(ref);
    }

    /**
     * Bulk add copies `refList` when the field is null and appends with `addAll` otherwise;
     * entries already present are added again.
     */
    public void addResource(List<ObjectReference<ApiPropertyBase >> refList) {
        if (resource_refs == null) {
            resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(refList);
        } else {
            resource_refs.addAll(refList);
        }
    }

    /**
     * After this call `getResource` returns an empty list if one existed and null if none was ever
     * created, so callers must handle both.
     */
    public void clearResource() {
        if (resource_refs != null) {
            resource_refs.clear();
        } else {
            resource_refs = null;
        }
    }

    /**
     * Provider links repeat the deal and resource pattern, with one entry per qualified name and
     * no per-link data.
     */
    private List<ObjectReference<ApiPropertyBase> > provider_refs;
    public List<ObjectReference<ApiPropertyBase >> getProvider() {
        return provider_refs;
    }

    public void setProvider(Provider obj) {
        provider_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        provider_refs.add(ref);
    }

    /**
     * Appends without checking for an existing link to the same provider.
     */
    public void addProvider(Provider obj) {
        if (provider_refs == null) {
            provider_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        provider_refs.add(ref);
    }

    public void addProvider(List<ObjectReference<ApiPropertyBase >> refList) {
        if (provider_refs == null) {
            provider_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(refList);
        } else {
            provider_refs.addAll(refList);
        }
    }

    /**
     * Empties the provider list in place; the object reference held in `provider_refs` does not
     * change.
     */
    public void clearProvider() {
        if (provider_refs != null) {
            provider_refs.clear();
        } else {
            provider_refs = null;
        }
    }

    /**
     * Customer links are the first list here whose entries carry a `DealCustomerLinkData`
     * attribute alongside the customer's qualified name.
     */
    private List<ObjectReference<DealCustomerLinkData> > customer_refs;
    public List<ObjectReference<DealCustomerLinkData >> getCustomer() {
        return customer_refs;
    }

    /**
     * Replaces all customer links with one link holding `data`; a null `data` is stored as given.
     */
    public void setCustomer(Customer obj, DealCustomerLinkData data) {
        customer_refs = new ArrayList<ObjectReference<DealCustomerLinkData>>();
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), data);
        customer_refs.add(ref);
    }

    /**
     * Appends a new customer link even if a link with the same name already exists, unlike the
     * bulk `addCustomer` below.
     */
    public void addCustomer(Customer obj, DealCustomerLinkData data) {
        if (customer_refs == null) {
            customer_refs = new ArrayList<ObjectReference<DealCustomerLinkData>>();
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), data);
        customer_refs.add(ref);
    }

    /**
     * Does nothing when no list exists. Otherwise it builds a probe reference and relies on
     * `List.remove(Object)`, which removes only the first element that `ObjectReference.equals`
     * treats as equal; whether `data` must match as well as the name is decided by that method.
     */
    public void removeCustomer(Customer obj, DealCustomerLinkData data) {
        if (customer_refs == null) {
            return;
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), data);
        customer_refs.remove(ref);
    }

    /**
     * Merges references while skipping any whose referred name, compared as a string, is already
     * in the list. For example, with existing [a] and incoming [a, b, b], only one b is added,
     * because the second b is checked against the list after the first was appended.
     */
    public void addCustomer(List<ObjectReference<DealCustomerLinkData >> refList) {
        if (customer_refs == null) {
            customer_refs = new ArrayList<ObjectReference<DealCustomerLinkData>>();
        }
        // Each incoming name is scanned against the whole current list, so merging n references
        // into m existing ones costs roughly n times m comparisons.
        for (ObjectReference ref : refList) {
            // skip references whose name is already present
            String presentUUID = ref.getReferredName().toString();
            boolean found = false;
            for (Object oRef: customer_refs) {
                // Unchecked cast from `Object`; it holds because only `ObjectReference` instances
                // are ever added to `customer_refs` in this class.
                ObjectReference<DealCustomerLinkData> existingRef = (ObjectReference<DealCustomerLinkData>) oRef;
                String existingUUID = existingRef.getReferredName().toString();
                if (presentUUID.equals(existingUUID)) {
                    found = true;
                    break;
                }
            }
            // When a name is already present, the incoming attribute is dropped and the existing
            // link's data is kept; this method never updates it.
            if (!found) {
                // Adds a new reference that shares the incoming name and attribute objects rather
                // than the original reference, so the caller's list elements are not stored
                // themselves.
                customer_refs.add(new ObjectReference(ref.getReferredName(), ref.getAttr()));
            }
        }
    }

    /**
     * Clears in place, leaving an empty list if one existed; a never-created list stays null.
     */
    public void clearCustomer() {
        if (customer_refs != null) {
            customer_refs.clear();
        } else {
            customer_refs = null;
        }
    }

    /**
     * Promotion links carry no per-link data and allow duplicates, like the deal, resource and
     * provider lists.
     */
    private List<ObjectReference<ApiPropertyBase> > promotion_refs;
    public List<ObjectReference<ApiPropertyBase >> getPromotion() {
        return promotion_refs;
    }

    public void setPromotion(Promotion obj) {
        promotion_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        promotion_refs.add(ref);
    }

    public void addPromotion(Promotion obj) {
        if (promotion_refs == null) {
            promotion_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), null);
        promotion_refs.add(ref);
    }

    /**
     * Copies `refList` on first use, otherwise appends everything; it does not de-duplicate by
     * name the way the customer merge does.
     */
    public void addPromotion(List<ObjectReference<ApiPropertyBase >> refList) {
        if (promotion_refs == null) {
            promotion_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(refList);
        } else {
            promotion_refs.addAll(refList);
        }
    }

    public void clearPromotion() {
        if (promotion_refs != null) {
            promotion_refs.clear();
        } else {
            promotion_refs = null;
        }
    }

    /**
     * Sponsored-package links pair each package's qualified name with a `SponsoredPackageLinkData`
     * attribute, handled in the same way as the customer links.
     */
    private List<ObjectReference<SponsoredPackageLinkData> > sponsored_package_refs;
    public List<ObjectReference<SponsoredPackageLinkData >> getSponsoredPackage() {
        return sponsored_package_refs;
    }

    /**
     * Replaces every sponsored-package link with the single given package and data.
     */
    public void setSponsoredPackage(SponsoredPackage obj, SponsoredPackageLinkData data) {
        sponsored_package_refs = new ArrayList<ObjectReference<SponsoredPackageLinkData>>();
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), data);
        sponsored_package_refs.add(ref);
    }

    /**
     * Plain append with no duplicate check; use the list overload to skip names already present.
     */
    public void addSponsoredPackage(SponsoredPackage obj, SponsoredPackageLinkData data) {
        if (sponsored_package_refs == null) {
            sponsored_package_refs = new ArrayList<ObjectReference<SponsoredPackageLinkData>>();
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), data);
        sponsored_package_refs.add(ref);
    }

    /**
     * No-op on a null list. Otherwise it removes at most one element, the first that
     * `ObjectReference.equals` matches against the probe built from `obj` and `data`.
     */
    public void removeSponsoredPackage(SponsoredPackage obj, SponsoredPackageLinkData data) {
        if (sponsored_package_refs == null) {
            return;
        }
        ObjectReference ref = new ObjectReference(obj.getQualifiedName(), data);
        sponsored_package_refs.remove(ref);
    }

    /**
     * Skips incoming references whose referred name string already occurs, including names added
     * earlier in the same call. Skipped entries lose their attribute data.
     */
    public void addSponsoredPackage(List<ObjectReference<SponsoredPackageLinkData >> refList) {
        if (sponsored_package_refs == null) {
            sponsored_package_refs = new ArrayList<ObjectReference<SponsoredPackageLinkData>>();
        }
        for (ObjectReference ref : refList) {
            // skip references whose name is already present
            String presentUUID = ref.getReferredName().toString();
            boolean found = false;
            for (Object oRef: sponsored_package_refs) {
                ObjectReference<SponsoredPackageLinkData> existingRef = (ObjectReference<SponsoredPackageLinkData>) oRef;
                String existingUUID = existingRef.getReferredName().toString();
                if (presentUUID.equals(existingUUID)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Stores a fresh reference built from the incoming name and attribute, sharing
                // those two objects with the caller's element.
                sponsored_package_refs.add(new ObjectReference(ref.getReferredName(), ref.getAttr()));
            }
        }
    }

    /**
     * Empties the existing list in place; a list returned earlier by `getSponsoredPackage` becomes
     * empty as well.
     */
    public void clearSponsoredPackage() {
        if (sponsored_package_refs != null) {
            sponsored_package_refs.clear();
        } else {
            sponsored_package_refs = null;
        }
    }

    /**
     * Has a getter but no setter or add method in this class, and unlike the back-reference lists
     * below it is not `transient`.
     */
    private List<ObjectReference<ApiPropertyBase> > user_deals;
    public List<ObjectReference<ApiPropertyBase >> getUserDeals() {
        return user_deals;
    }

    /**
     * The back-reference lists are `transient`, so Java's built-in serialization skips them. No
     * code in this class assigns them, and their getters return whatever value the field currently
     * holds, possibly null.
     */
    private transient List<ObjectReference<ApiPropertyBase> > generic_object_back_refs;
    public List<ObjectReference<ApiPropertyBase >> getGenericObjectBackRefs() {
        return generic_object_back_refs;
    }

    private transient List<ObjectReference<ApiPropertyBase> > deal_back_refs;
    public List<ObjectReference<ApiPropertyBase >> getDealBackRefs() {
        return deal_back_refs;
    }

    /**
     * Customer back references use `CustomerDealLinkData`, a different attribute type from the
     * `DealCustomerLinkData` carried on the forward customer links above.
     */
    private transient List<ObjectReference<CustomerDealLinkData> > customer_back_refs;
    public List<ObjectReference<CustomerDealLinkData >> getCustomerBackRefs() {
        return customer_back_refs;
    }

    private transient List<ObjectReference<ApiPropertyBase> > transaction_back_refs;
    public List<ObjectReference<ApiPropertyBase >> getTransactionBackRefs() {
        return transaction_back_refs;
    }

    /**
     * Returns "business", which matches the last entry of `getDefaultParent`, so the two defaults
     * describe the same parent.
     */
    @Override
    public String getDefaultParentType() { return "business"; }

    /**
     * Fixed type name for every `Deal` instance; it does not depend on any field value.
     */
    @Override
    public String getType() { return "deal"; }
}
