/*
 * Carries the data for one business resource as a serializable bean. This covers its name, created
 * and expiry times, price and active and availability states. It also covers its inventory and
 * count, online and video URLs, properties, images, scope, custom attributes, variations,
 * combinations and a discount policy. The eighteen-argument constructor fills every field in
 * parameter order and the no-argument one leaves all of them null; after that, each accessor reads
 * or writes a single field directly. No value is derived from another, so the inventory count and
 * inventory object, or the display image and image list, agree only if callers keep them so.
 */
package garlerix.api.types;

import garlerix.api.ApiPropertyBase;

/**
 * The fields have package access, so classes in garlerix.api.types can change them without the
 * setters. Default serialization writes all eighteen, since none is transient.
 */
public class BusinessResourceLinkData extends ApiPropertyBase implements java.io.Serializable {

    String display_name;
    /**
     * The created and expiry times are Strings, and nothing here checks that expiry comes after
     * creation.
     */
    String resource_created_time;
    String resource_expiry_time;
    ResourcePrice resource_price;
    String resource_active_state;
    String resource_availability_status;
    ResourceInventory resource_inventory;
    /**
     * Stored apart from resource_inventory. setResourceInventory does not update this count, and
     * setResourceInventoryCount does not read the inventory.
     */
    Integer resource_inventory_count;
    String resource_online_url;
    ResourceProperties resource_properties;
    ImageList resource_images;
    /**
     * The display image need not be one of resource_images, because the two are set independently.
     */
    Image resource_display_image;
    String resource_youtube_url;
    String resource_scope;
    CustomAttributeList resource_custom_attributes;
    ResourceVariations resource_variations;
    /**
     * Combinations is a single String while variations is a ResourceVariations object, and neither
     * is built from the other here.
     */
    String resource_combinations;
    String resource_global_discount_policy;

    public BusinessResourceLinkData() {
    }

    /**
     * This takes eighteen positional parameters, many of them adjacent Strings. A swapped pair
     * such as resource_active_state and resource_availability_status still compiles and stores
     * each value in the other's field.
     */
    public BusinessResourceLinkData(String display_name,
                             String resource_created_time,
                             String resource_expiry_time,
                             ResourcePrice resource_price,
                             String resource_active_state,
                             String resource_availability_status,
                             ResourceInventory resource_inventory,
                             Integer resource_inventory_count,
                             String resource_online_url,
                             ResourceProperties resource_properties,
                             ImageList resource_images,
                             Image resource_display_image,
                             String resource_youtube_url,
                             String resource_scope,
                             CustomAttributeList resource_custom_attributes,
                             ResourceVariations resource_variations,
                             String resource_combinations,
                             String resource_global_discount_policy){
        this.display_name = display_name;
        this.resource_created_time = resource_created_time;
        this.resource_expiry_time = resource_expiry_time;
        this.resource_price = resource_price;
        this.resource_active_state = resource_active_state;
        this.resource_availability_status = resource_availability_status;
        this.resource_inventory = resource_inventory;
        this.resource_inventory_count = resource_inventory_count;
        this.resource_online_url = resource_online_url;
        this.resource_properties = resource_properties;
        this.resource_images = resource_images;
        this.resource_display_image = resource_display_image;
        this.resource_youtube_url = resource_youtube_url;
        this.resource_scope = resource_scope;
        this.resource_custom_attributes = resource_custom_attributes;
        this.resource_variations = resource_variations;
        this.resource_combinations = resource_combinations;
        this.resource_global_discount_policy = resource_global_discount_policy;

    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public String getResourceCreatedTime() {
        return resource_created_time;
    }

    public void setResourceCreatedTime(String resource_created_time) {
        this.resource_created_time = resource_created_time;
    }

    public String getResourceExpiryTime() {
        return resource_expiry_time;
    }

    public void setResourceExpiryTime(String resource_expiry_time) {
        this.resource_expiry_time = resource_expiry_time;
    }

    public ResourcePrice getResourcePrice() {
        return resource_price;
    }

    public void setResourcePrice(ResourcePrice resource_price) {
        this.resource_price = resource_price;
    }

    /**
     * Returns whatever String was last set; no allowed set of states is enforced.
     */
    public String getResourceActiveState() {
        return resource_active_state;
    }

    public void setResourceActiveState(String resource_active_state) {
        this.resource_active_state = resource_active_state;
    }

    public String getResourceAvailabilityStatus() {
        return resource_availability_status;
    }

    public void setResourceAvailabilityStatus(String resource_availability_status) {
        this.resource_availability_status = resource_availability_status;
    }

    public ResourceInventory getResourceInventory() {
        return resource_inventory;
    }

    public void setResourceInventory(ResourceInventory resource_inventory) {
        this.resource_inventory = resource_inventory;
    }

    /**
     * Returns a boxed Integer that is null until set, and unboxing it for arithmetic then throws
     * NullPointerException.
     */
    public Integer getResourceInventoryCount() {
        return resource_inventory_count;
    }

    public void setResourceInventoryCount(Integer resource_inventory_count) {
        this.resource_inventory_count = resource_inventory_count;
    }

    public String getResourceOnlineUrl() {
        return resource_online_url;
    }

    public void setResourceOnlineUrl(String resource_online_url) {
        this.resource_online_url = resource_online_url;
    }

    public ResourceProperties getResourceProperties() {
        return resource_properties;
    }

    public void setResourceProperties(ResourceProperties resource_properties) {
        this.resource_properties = resource_properties;
    }

    /**
     * Returns the stored ImageList itself, so changes made through the returned object change this
     * object's images.
     */
    public ImageList getResourceImages() {
        return resource_images;
    }

    public void setResourceImages(ImageList resource_images) {
        this.resource_images = resource_images;
    }

    public Image getResourceDisplayImage() {
        return resource_display_image;
    }

    public void setResourceDisplayImage(Image resource_display_image) {
        this.resource_display_image = resource_display_image;
    }

    public String getResourceYoutubeUrl() {
        return resource_youtube_url;
    }

    public void setResourceYoutubeUrl(String resource_youtube_url) {
        this.resource_youtube_url = resource_youtube_url;
    }

    /**
     * Scope is free text, stored and returned without checks.
     */
    public String getResourceScope() {
        return resource_scope;
    }

    public void setResourceScope(String resource_scope) {
        this.resource_scope = resource_scope;
    }

    public CustomAttributeList getResourceCustomAttributes() {
        return resource_custom_attributes;
    }

    public void setResourceCustomAttributes(CustomAttributeList resource_custom_attributes) {
        this.resource_custom_attributes = resource_custom_attributes;
    }

    public ResourceVariations getResourceVariations() {
        return resource_variations;
    }

    public void setResourceVariations(ResourceVariations resource_variations) {
        this.resource_variations = resource_variations;
    }

    public String getResourceCombinations() {
        return resource_combinations;
    }

    public void setResourceCombinations(String resource_combinations) {
        this.resource_combinations = resource_combinations;
    }

    /**
     * The discount policy is free text, and no price in resource_price is adjusted from it here.
     */
    public String getResourceGlobalDiscountPolicy() {
        return resource_global_discount_policy;
    }

    public void setResourceGlobalDiscountPolicy(String resource_global_discount_policy) {
        this.resource_global_discount_policy = resource_global_discount_policy;
    }

}
