/*
 * Holds one project's settings and its links to related records as a mutable data object on top of
 * ApiObjectBase. Almost every property is a private field with a getter that returns it and a
 * setter that overwrites it, with no checks, defaults or copies. Every field starts as null and
 * keeps whatever reference the caller passed in. On/off switches are Integer rather than boolean,
 * which keeps null distinct from 0. The reference lists near the end can only be read here, and
 * three overrides give the fixed type name "project", the parent type "domain" and the default
 * parent path.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * API representation of a Project
 */
public class Project extends ApiObjectBase {

    /**
     * Supplies the default parent as a one-element name path, "default-domain". The parent's type
     * comes separately from getDefaultParentType, which returns "domain".
     */
    @Override
    public List<String> getDefaultParent() {
        // ImmutableList.of builds a fixed list, so a caller that tries to add or remove entries
        // gets UnsupportedOperationException instead of altering the returned default.
        return ImmutableList.of("default-domain");
    }

    /**
     * Free-text summary. The setter stores the given String as is, including null or empty, and
     * nothing here limits its length.
     */
    private String project_summary;

    public String getSummary() { return project_summary; }
    public void setSummary(String project_summary) { this.project_summary = project_summary; }

    /**
     * Longer description kept apart from the summary. Neither field is derived from the other, so
     * updating one leaves the other unchanged.
     */
    private String project_description;
    public String getDescription() { return project_description; }
    public void setDescription(String project_description) { this.project_description = project_description; }

    /**
     * Category, like the scope, type and mode below, is an unchecked String. Any value the caller
     * sets, known or not, is stored and returned verbatim.
     */
    private String project_category;
    public String getCategory() { return project_category; }
    public void setCategory(String project_category) { this.project_category = project_category; }

    private String project_scope;
    public String getScope() { return project_scope; }
    public void setScope(String project_scope) { this.project_scope = project_scope; }

    /**
     * Project-level type value supplied by callers, unrelated to the constant returned by
     * getType().
     */
    private String project_type;
    /**
     * The accessor carries a trailing underscore because getType() is already taken by the
     * override at the bottom of the class, and Java cannot hold two no-argument methods with the
     * same name. Renaming this pair to getType would clash with that override.
     */
    public String getType_() { return project_type; }
    public void setType_(String project_type) { this.project_type = project_type; }

    private String project_mode;
    public String getMode() { return project_mode; }
    public void setMode(String project_mode) { this.project_mode = project_mode; }

    /**
     * Namespaces are stored as a whole NamespaceList object. The setter keeps the caller's
     * instance, so later changes the caller makes to that object show through
     * getProviderNamespaces().
     */
    private NamespaceList project_provider_namespaces;
    public NamespaceList getProviderNamespaces() { return project_provider_namespaces; }
    public void setProviderNamespaces(NamespaceList project_provider_namespaces) { this.project_provider_namespaces = project_provider_namespaces; }

    /**
     * Customer custom attributes share the CustomAttributeList type with the service-request and
     * sales-payment attribute fields further down, but each is a separate field. One list passed
     * to two setters would be shared by both.
     */
    private CustomAttributeList project_customer_custom_attributes;
    public CustomAttributeList getCustomerCustomAttributes() { return project_customer_custom_attributes; }
    public void setCustomerCustomAttributes(CustomAttributeList project_customer_custom_attributes) { this.project_customer_custom_attributes = project_customer_custom_attributes; }

    /**
     * Like the other Integer switches in this class, this is null until set. Unboxing it, as in
     * int x = getIsServiceBusiness() or getIsServiceBusiness() == 1, throws NullPointerException
     * when it is null, so test for null or use Integer.valueOf(1).equals(...) instead.
     */
    private Integer project_is_service_business;
    public Integer getIsServiceBusiness() { return project_is_service_business; }
    public void setIsServiceBusiness(Integer project_is_service_business) { this.project_is_service_business = project_is_service_business; }

    /**
     * Checklist content is kept apart from the project_is_check_lists_enabled switch. This class
     * does not tie them, so a project can hold checklists while that switch is 0 or null.
     */
    private CheckLists project_check_lists;
    public CheckLists getCheckLists() { return project_check_lists; }
    public void setCheckLists(CheckLists project_check_lists) { this.project_check_lists = project_check_lists; }

    /**
     * Switch for the provider namespaces above. Setting it does not create, clear or check
     * project_provider_namespaces.
     */
    private Integer project_namespaces_enable;
    public Integer getNamespacesEnable() { return project_namespaces_enable; }
    public void setNamespacesEnable(Integer project_namespaces_enable) { this.project_namespaces_enable = project_namespaces_enable; }

    /**
     * Inventory on/off is separate from project_product_inventory_show_enable further down. Each
     * is set on its own, so any rule linking them lives with the caller.
     */
    private Integer project_product_inventory_enable;
    public Integer getProductInventoryEnable() { return project_product_inventory_enable; }
    public void setProductInventoryEnable(Integer project_product_inventory_enable) { this.project_product_inventory_enable = project_product_inventory_enable; }

    /**
     * Switch for near-by store notification. The count and distance below are plain numbers kept
     * next to it and are stored even when this switch is 0 or null.
     */
    private Integer project_notify_order_to_near_by_stores;
    public Integer getNotifyOrderToNearByStores() { return project_notify_order_to_near_by_stores; }
    public void setNotifyOrderToNearByStores(Integer project_notify_order_to_near_by_stores) { this.project_notify_order_to_near_by_stores = project_notify_order_to_near_by_stores; }

    /**
     * No range check: zero, negative or very large counts are accepted unchanged.
     */
    private Integer project_notify_order_near_by_stores_count;
    public Integer getNotifyOrderNearByStoresCount() { return project_notify_order_near_by_stores_count; }
    public void setNotifyOrderNearByStoresCount(Integer project_notify_order_near_by_stores_count) { this.project_notify_order_near_by_stores_count = project_notify_order_near_by_stores_count; }

    /**
     * Distance is a bare Integer with no unit recorded here. Compare two such values with
     * equals(), since == on Integer objects compares identity and only the boxed range -128 to 127
     * is guaranteed to be cached.
     */
    private Integer project_notify_order_near_by_stores_distance;
    public Integer getNotifyOrderNearByStoresDistance() { return project_notify_order_near_by_stores_distance; }
    public void setNotifyOrderNearByStoresDistance(Integer project_notify_order_near_by_stores_distance) { this.project_notify_order_near_by_stores_distance = project_notify_order_near_by_stores_distance; }

    /**
     * Store-hiding switch, stored independently of the map view, store search and near-by
     * notification switches.
     */
    private Integer project_hide_stores;
    public Integer getHideStores() { return project_hide_stores; }
    public void setHideStores(Integer project_hide_stores) { this.project_hide_stores = project_hide_stores; }

    private Integer project_product_inventory_show_enable;
    public Integer getProductInventoryShowEnable() { return project_product_inventory_show_enable; }
    public void setProductInventoryShowEnable(Integer project_product_inventory_show_enable) { this.project_product_inventory_show_enable = project_product_inventory_show_enable; }

    /**
     * Enable switch for the global product data String below. The two are set separately, and the
     * String is kept whatever the switch holds.
     */
    private Integer project_global_product_data_enable;
    public Integer getGlobalProductDataEnable() { return project_global_product_data_enable; }
    public void setGlobalProductDataEnable(Integer project_global_product_data_enable) { this.project_global_product_data_enable = project_global_product_data_enable; }

    /**
     * Opaque String payload; this class neither parses nor validates its contents.
     */
    private String project_global_product_data;
    public String getGlobalProductData() { return project_global_product_data; }
    public void setGlobalProductData(String project_global_product_data) { this.project_global_product_data = project_global_product_data; }

    /**
     * Real-estate inventory has the same split across four independent fields: this switch, the
     * String below, a customer-facing switch and a booking switch.
     */
    private Integer project_real_estate_inventory_enable;
    public Integer getRealEstateInventoryEnable() { return project_real_estate_inventory_enable; }
    public void setRealEstateInventoryEnable(Integer project_real_estate_inventory_enable) { this.project_real_estate_inventory_enable = project_real_estate_inventory_enable; }

    private String project_real_estate_inventory;
    public String getRealEstateInventory() { return project_real_estate_inventory; }
    public void setRealEstateInventory(String project_real_estate_inventory) { this.project_real_estate_inventory = project_real_estate_inventory; }

    private Integer project_real_estate_inventory_to_customer;
    public Integer getRealEstateInventoryToCustomer() { return project_real_estate_inventory_to_customer; }
    public void setRealEstateInventoryToCustomer(Integer project_real_estate_inventory_to_customer) { this.project_real_estate_inventory_to_customer = project_real_estate_inventory_to_customer; }

    private Integer project_real_estate_booking_enable;
    public Integer getRealEstateBookingEnable() { return project_real_estate_booking_enable; }
    public void setRealEstateBookingEnable(Integer project_real_estate_booking_enable) { this.project_real_estate_booking_enable = project_real_estate_booking_enable; }

    /**
     * Return-policy switch. The policy itself is the ReturnPolicy in resource_return_policy near
     * the end of the class, which is set and read on its own.
     */
    private Integer project_is_return_policy_enabled;
    public Integer getIsReturnPolicyEnabled() { return project_is_return_policy_enabled; }
    public void setIsReturnPolicyEnabled(Integer project_is_return_policy_enabled) { this.project_is_return_policy_enabled = project_is_return_policy_enabled; }

    /**
     * Switch paired with project_check_lists above; neither setter touches the other.
     */
    private Integer project_is_check_lists_enabled;
    public Integer getIsCheckListsEnabled() { return project_is_check_lists_enabled; }
    public void setIsCheckListsEnabled(Integer project_is_check_lists_enabled) { this.project_is_check_lists_enabled = project_is_check_lists_enabled; }

    /**
     * Switch for applications. The Applications object is held in project_applications further
     * down and is not created or cleared by this setter.
     */
    private Integer project_is_applications_enabled;
    public Integer getIsApplicationsEnabled() { return project_is_applications_enabled; }
    public void setIsApplicationsEnabled(Integer project_is_applications_enabled) { this.project_is_applications_enabled = project_is_applications_enabled; }

    private Integer project_is_team_enabled;
    public Integer getIsTeamEnabled() { return project_is_team_enabled; }
    public void setIsTeamEnabled(Integer project_is_team_enabled) { this.project_is_team_enabled = project_is_team_enabled; }

    /**
     * Service-request switch. The attribute map list follows next, and the address requirement,
     * custom attributes, policy text and allowed cities are separate fields lower down.
     */
    private Integer project_is_service_request_enabled;
    public Integer getIsServiceRequestEnabled() { return project_is_service_request_enabled; }
    public void setIsServiceRequestEnabled(Integer project_is_service_request_enabled) { this.project_is_service_request_enabled = project_is_service_request_enabled; }

    /**
     * The setter replaces the whole ServiceAttributesMapList reference. There is no per-entry add
     * or remove here, so callers either edit the list object they hold or set a new one.
     */
    private ServiceAttributesMapList project_service_attributes;
    public ServiceAttributesMapList getServiceAttributes() { return project_service_attributes; }
    public void setServiceAttributes(ServiceAttributesMapList project_service_attributes) { this.project_service_attributes = project_service_attributes; }

    private Integer project_is_attractions_enabled;
    public Integer getIsAttractionsEnabled() { return project_is_attractions_enabled; }
    public void setIsAttractionsEnabled(Integer project_is_attractions_enabled) { this.project_is_attractions_enabled = project_is_attractions_enabled; }

    /**
     * Stored as given; this class only carries the value and applies no login logic.
     */
    private Integer project_customer_login_no_password;
    public Integer getCustomerLoginNoPassword() { return project_customer_login_no_password; }
    public void setCustomerLoginNoPassword(Integer project_customer_login_no_password) { this.project_customer_login_no_password = project_customer_login_no_password; }

    /**
     * Guest checkout and the email requirement below are two independent switches; setting one
     * leaves the other unchanged.
     */
    private Integer project_checkout_guest_login_enabled;
    public Integer getCheckoutGuestLoginEnabled() { return project_checkout_guest_login_enabled; }
    public void setCheckoutGuestLoginEnabled(Integer project_checkout_guest_login_enabled) { this.project_checkout_guest_login_enabled = project_checkout_guest_login_enabled; }

    private Integer project_checkout_email_must;
    public Integer getCheckoutEmailMust() { return project_checkout_email_must; }
    public void setCheckoutEmailMust(Integer project_checkout_email_must) { this.project_checkout_email_must = project_checkout_email_must; }

    /**
     * UUID kept as a plain String. No format check is made, so malformed or empty values are
     * stored and returned as is.
     */
    private String project_guest_customer_uuid;
    public String getGuestCustomerUuid() { return project_guest_customer_uuid; }
    public void setGuestCustomerUuid(String project_guest_customer_uuid) { this.project_guest_customer_uuid = project_guest_customer_uuid; }

    /**
     * Travellers switch. The TravellerList itself is project_travels near the end.
     */
    private Integer project_is_travellers_enabled;
    public Integer getIsTravellersEnabled() { return project_is_travellers_enabled; }
    public void setIsTravellersEnabled(Integer project_is_travellers_enabled) { this.project_is_travellers_enabled = project_is_travellers_enabled; }

    /**
     * Map view, store search and customer search are each a separate switch with no ordering or
     * dependency between them.
     */
    private Integer project_show_stores_in_map_view;
    public Integer getShowStoresInMapView() { return project_show_stores_in_map_view; }
    public void setShowStoresInMapView(Integer project_show_stores_in_map_view) { this.project_show_stores_in_map_view = project_show_stores_in_map_view; }

    private Integer project_enable_store_search;
    public Integer getEnableStoreSearch() { return project_enable_store_search; }
    public void setEnableStoreSearch(Integer project_enable_store_search) { this.project_enable_store_search = project_enable_store_search; }

    private Integer project_enable_customer_search;
    public Integer getEnableCustomerSearch() { return project_enable_customer_search; }
    public void setEnableCustomerSearch(Integer project_enable_customer_search) { this.project_enable_customer_search = project_enable_customer_search; }

    private Integer project_store_is_independant_business;
    public Integer getStoreIsIndependantBusiness() { return project_store_is_independant_business; }
    public void setStoreIsIndependantBusiness(Integer project_store_is_independant_business) { this.project_store_is_independant_business = project_store_is_independant_business; }

    private Integer project_product_purchase_by_attachment_enabled;
    public Integer getProductPurchaseByAttachmentEnabled() { return project_product_purchase_by_attachment_enabled; }
    public void setProductPurchaseByAttachmentEnabled(Integer project_product_purchase_by_attachment_enabled) { this.project_product_purchase_by_attachment_enabled = project_product_purchase_by_attachment_enabled; }

    /**
     * Number of days as an Integer. Zero, negative and null values all pass through the setter
     * unchanged.
     */
    private Integer project_sales_auto_logout_in_days;
    public Integer getSalesAutoLogoutInDays() { return project_sales_auto_logout_in_days; }
    public void setSalesAutoLogoutInDays(Integer project_sales_auto_logout_in_days) { this.project_sales_auto_logout_in_days = project_sales_auto_logout_in_days; }

    private Integer project_is_sales_booking_enabled;
    public Integer getIsSalesBookingEnabled() { return project_is_sales_booking_enabled; }
    public void setIsSalesBookingEnabled(Integer project_is_sales_booking_enabled) { this.project_is_sales_booking_enabled = project_is_sales_booking_enabled; }

    private Integer project_sales_allow_edit_product_prices;
    public Integer getSalesAllowEditProductPrices() { return project_sales_allow_edit_product_prices; }
    public void setSalesAllowEditProductPrices(Integer project_sales_allow_edit_product_prices) { this.project_sales_allow_edit_product_prices = project_sales_allow_edit_product_prices; }

    private Integer project_geo_is_needed;
    public Integer getGeoIsNeeded() { return project_geo_is_needed; }
    public void setGeoIsNeeded(Integer project_geo_is_needed) { this.project_geo_is_needed = project_geo_is_needed; }

    /**
     * Unlike most switches here, this one is phrased as a disable. The class stores the value
     * unchanged and inverts nothing, so callers must read it with that sense.
     */
    private Integer project_disable_invoice_sms_messages;
    public Integer getDisableInvoiceSmsMessages() { return project_disable_invoice_sms_messages; }
    public void setDisableInvoiceSmsMessages(Integer project_disable_invoice_sms_messages) { this.project_disable_invoice_sms_messages = project_disable_invoice_sms_messages; }

    /**
     * Switch for the first-time checkout discount, whose details sit in
     * project_first_time_checkout_discount next. A discount object can be stored while this switch
     * is off.
     */
    private Integer project_enable_first_time_checkout_customer_discount;
    public Integer getEnableFirstTimeCheckoutCustomerDiscount() { return project_enable_first_time_checkout_customer_discount; }
    public void setEnableFirstTimeCheckoutCustomerDiscount(Integer project_enable_first_time_checkout_customer_discount) { this.project_enable_first_time_checkout_customer_discount = project_enable_first_time_checkout_customer_discount; }

    private SpecialDiscount project_first_time_checkout_discount;
    public SpecialDiscount getFirstTimeCheckoutDiscount() { return project_first_time_checkout_discount; }
    public void setFirstTimeCheckoutDiscount(SpecialDiscount project_first_time_checkout_discount) { this.project_first_time_checkout_discount = project_first_time_checkout_discount; }

    /**
     * Global discount policies follow the same switch-plus-data pattern, with the policies held in
     * a DiscountPolicyList.
     */
    private Integer project_enable_global_discount_policies;
    public Integer getEnableGlobalDiscountPolicies() { return project_enable_global_discount_policies; }
    public void setEnableGlobalDiscountPolicies(Integer project_enable_global_discount_policies) { this.project_enable_global_discount_policies = project_enable_global_discount_policies; }

    private DiscountPolicyList project_global_discount_policies;
    public DiscountPolicyList getGlobalDiscountPolicies() { return project_global_discount_policies; }
    public void setGlobalDiscountPolicies(DiscountPolicyList project_global_discount_policies) { this.project_global_discount_policies = project_global_discount_policies; }

    /**
     * Sales-side switches for quick checkout, editing products in the app and showing all orders
     * are each independent fields.
     */
    private Integer project_sales_quick_checkout_enabled;
    public Integer getSalesQuickCheckoutEnabled() { return project_sales_quick_checkout_enabled; }
    public void setSalesQuickCheckoutEnabled(Integer project_sales_quick_checkout_enabled) { this.project_sales_quick_checkout_enabled = project_sales_quick_checkout_enabled; }

    private Integer project_sales_allow_edit_products_in_app;
    public Integer getSalesAllowEditProductsInApp() { return project_sales_allow_edit_products_in_app; }
    public void setSalesAllowEditProductsInApp(Integer project_sales_allow_edit_products_in_app) { this.project_sales_allow_edit_products_in_app = project_sales_allow_edit_products_in_app; }

    private Integer project_sales_show_all_orders;
    public Integer getSalesShowAllOrders() { return project_sales_show_all_orders; }
    public void setSalesShowAllOrders(Integer project_sales_show_all_orders) { this.project_sales_show_all_orders = project_sales_show_all_orders; }

    /**
     * Two separate tax switches: this one for how prices are stored and the next for how they are
     * displayed. Nothing here converts prices or keeps the two in agreement.
     */
    private Integer project_product_prices_includes_taxes;
    public Integer getProductPricesIncludesTaxes() { return project_product_prices_includes_taxes; }
    public void setProductPricesIncludesTaxes(Integer project_product_prices_includes_taxes) { this.project_product_prices_includes_taxes = project_product_prices_includes_taxes; }

    private Integer project_product_display_prices_include_taxes;
    public Integer getProductDisplayPricesIncludeTaxes() { return project_product_display_prices_include_taxes; }
    public void setProductDisplayPricesIncludeTaxes(Integer project_product_display_prices_include_taxes) { this.project_product_display_prices_include_taxes = project_product_display_prices_include_taxes; }

    private Integer project_is_wifi_enabled;
    public Integer getIsWifiEnabled() { return project_is_wifi_enabled; }
    public void setIsWifiEnabled(Integer project_is_wifi_enabled) { this.project_is_wifi_enabled = project_is_wifi_enabled; }

    /**
     * Reservation and advance fees both use ValueType but are separate fields. Passing one
     * ValueType instance to both setters would make them share it.
     */
    private ValueType project_reservation_fee;
    public ValueType getReservationFee() { return project_reservation_fee; }
    public void setReservationFee(ValueType project_reservation_fee) { this.project_reservation_fee = project_reservation_fee; }

    /**
     * Checkout policy object, held by reference like the other composite fields, with no copy made
     * on set or get.
     */
    private CheckoutPolicy project_checkout_policy;
    public CheckoutPolicy getCheckoutPolicy() { return project_checkout_policy; }
    public void setCheckoutPolicy(CheckoutPolicy project_checkout_policy) { this.project_checkout_policy = project_checkout_policy; }

    private ValueType project_advance_fee;
    public ValueType getAdvanceFee() { return project_advance_fee; }
    public void setAdvanceFee(ValueType project_advance_fee) { this.project_advance_fee = project_advance_fee; }

    /**
     * Product caching switch with its interval below. The interval carries no unit here and is not
     * checked against zero or negative values.
     */
    private Integer project_cache_products;
    public Integer getCacheProducts() { return project_cache_products; }
    public void setCacheProducts(Integer project_cache_products) { this.project_cache_products = project_cache_products; }

    private Integer project_cache_products_interval;
    public Integer getCacheProductsInterval() { return project_cache_products_interval; }
    public void setCacheProductsInterval(Integer project_cache_products_interval) { this.project_cache_products_interval = project_cache_products_interval; }

    private Integer project_customer_is_business_partner;
    public Integer getCustomerIsBusinessPartner() { return project_customer_is_business_partner; }
    public void setCustomerIsBusinessPartner(Integer project_customer_is_business_partner) { this.project_customer_is_business_partner = project_customer_is_business_partner; }

    /**
     * Tax registration number as an unchecked String.
     */
    private String project_business_gst_number;
    public String getBusinessGstNumber() { return project_business_gst_number; }
    public void setBusinessGstNumber(String project_business_gst_number) { this.project_business_gst_number = project_business_gst_number; }

    /**
     * Registration notification and the full-details requirement below are separate switches.
     */
    private Integer project_notify_on_new_customer_registration;
    public Integer getNotifyOnNewCustomerRegistration() { return project_notify_on_new_customer_registration; }
    public void setNotifyOnNewCustomerRegistration(Integer project_notify_on_new_customer_registration) { this.project_notify_on_new_customer_registration = project_notify_on_new_customer_registration; }

    private Integer project_customer_full_details_must_for_registration;
    public Integer getCustomerFullDetailsMustForRegistration() { return project_customer_full_details_must_for_registration; }
    public void setCustomerFullDetailsMustForRegistration(Integer project_customer_full_details_must_for_registration) { this.project_customer_full_details_must_for_registration = project_customer_full_details_must_for_registration; }

    private Integer project_is_service_request_needs_customer_address;
    public Integer getIsServiceRequestNeedsCustomerAddress() { return project_is_service_request_needs_customer_address; }
    public void setIsServiceRequestNeedsCustomerAddress(Integer project_is_service_request_needs_customer_address) { this.project_is_service_request_needs_customer_address = project_is_service_request_needs_customer_address; }

    /**
     * Second CustomAttributeList field, distinct from the customer custom attributes above.
     */
    private CustomAttributeList project_service_request_custom_attributes;
    public CustomAttributeList getServiceRequestCustomAttributes() { return project_service_request_custom_attributes; }
    public void setServiceRequestCustomAttributes(CustomAttributeList project_service_request_custom_attributes) { this.project_service_request_custom_attributes = project_service_request_custom_attributes; }

    private Integer project_products_have_custom_components;
    public Integer getProductsHaveCustomComponents() { return project_products_have_custom_components; }
    public void setProductsHaveCustomComponents(Integer project_products_have_custom_components) { this.project_products_have_custom_components = project_products_have_custom_components; }

    /**
     * The two has_sales_general switches pair with project_sales_general_payment_custom_attributes
     * below. Storing attributes does not set either switch.
     */
    private Integer project_has_sales_general_custom_payment_service;
    public Integer getHasSalesGeneralCustomPaymentService() { return project_has_sales_general_custom_payment_service; }
    public void setHasSalesGeneralCustomPaymentService(Integer project_has_sales_general_custom_payment_service) { this.project_has_sales_general_custom_payment_service = project_has_sales_general_custom_payment_service; }

    private Integer project_has_sales_general_payment_custom_attributes;
    public Integer getHasSalesGeneralPaymentCustomAttributes() { return project_has_sales_general_payment_custom_attributes; }
    public void setHasSalesGeneralPaymentCustomAttributes(Integer project_has_sales_general_payment_custom_attributes) { this.project_has_sales_general_payment_custom_attributes = project_has_sales_general_payment_custom_attributes; }

    private CustomAttributeList project_sales_general_payment_custom_attributes;
    public CustomAttributeList getSalesGeneralPaymentCustomAttributes() { return project_sales_general_payment_custom_attributes; }
    public void setSalesGeneralPaymentCustomAttributes(CustomAttributeList project_sales_general_payment_custom_attributes) { this.project_sales_general_payment_custom_attributes = project_sales_general_payment_custom_attributes; }

    /**
     * Policy text as a String; the allowed cities are held separately in a CityList.
     */
    private String project_service_request_policy;
    public String getServiceRequestPolicy() { return project_service_request_policy; }
    public void setServiceRequestPolicy(String project_service_request_policy) { this.project_service_request_policy = project_service_request_policy; }

    private CityList project_service_request_allowed_cities;
    public CityList getServiceRequestAllowedCities() { return project_service_request_allowed_cities; }
    public void setServiceRequestAllowedCities(CityList project_service_request_allowed_cities) { this.project_service_request_allowed_cities = project_service_request_allowed_cities; }

    /**
     * Exclusive-customer and approved-signup switches are stored independently.
     */
    private Integer project_has_exclusive_customers;
    public Integer getHasExclusiveCustomers() { return project_has_exclusive_customers; }
    public void setHasExclusiveCustomers(Integer project_has_exclusive_customers) { this.project_has_exclusive_customers = project_has_exclusive_customers; }

    private Integer project_allow_only_business_approved_customer_signups;
    public Integer getAllowOnlyBusinessApprovedCustomerSignups() { return project_allow_only_business_approved_customer_signups; }
    public void setAllowOnlyBusinessApprovedCustomerSignups(Integer project_allow_only_business_approved_customer_signups) { this.project_allow_only_business_approved_customer_signups = project_allow_only_business_approved_customer_signups; }

    /**
     * Applications, payment gateway and the business-type map are composite objects held by
     * reference. No defaults are created, so each getter returns null until its setter runs.
     */
    private Applications project_applications;
    public Applications getApplications() { return project_applications; }
    public void setApplications(Applications project_applications) { this.project_applications = project_applications; }

    private PaymentGateway project_payment_gateway;
    public PaymentGateway getPaymentGateway() { return project_payment_gateway; }
    public void setPaymentGateway(PaymentGateway project_payment_gateway) { this.project_payment_gateway = project_payment_gateway; }

    private BusinessTypesMapList project_business_types_map_list;
    public BusinessTypesMapList getBusinessTypesMapList() { return project_business_types_map_list; }
    public void setBusinessTypesMapList(BusinessTypesMapList project_business_types_map_list) { this.project_business_types_map_list = project_business_types_map_list; }

    /**
     * Resource classes, their info data, sub-classes and sub-class info are four separate lists.
     * Nothing here keeps them aligned in size or order, so code that pairs entries by index must
     * check that itself.
     */
    private ResourceClassList project_resource_classes;
    public ResourceClassList getResourceClasses() { return project_resource_classes; }
    public void setResourceClasses(ResourceClassList project_resource_classes) { this.project_resource_classes = project_resource_classes; }

    private ResourceClassInfoList project_resource_class_data;
    public ResourceClassInfoList getResourceClassData() { return project_resource_class_data; }
    public void setResourceClassData(ResourceClassInfoList project_resource_class_data) { this.project_resource_class_data = project_resource_class_data; }

    private ResourceSubClassList project_resource_sub_classes;
    public ResourceSubClassList getResourceSubClasses() { return project_resource_sub_classes; }
    public void setResourceSubClasses(ResourceSubClassList project_resource_sub_classes) { this.project_resource_sub_classes = project_resource_sub_classes; }

    private ResourceSubClassInfoList project_resource_sub_class_data;
    public ResourceSubClassInfoList getResourceSubClassData() { return project_resource_sub_class_data; }
    public void setResourceSubClassData(ResourceSubClassInfoList project_resource_sub_class_data) { this.project_resource_sub_class_data = project_resource_sub_class_data; }

    /**
     * State kept as a free String, with no fixed set of values enforced here.
     */
    private String project_active_state;
    public String getActiveState() { return project_active_state; }
    public void setActiveState(String project_active_state) { this.project_active_state = project_active_state; }

    /**
     * Phone and email lists are held by reference, like the other list types in this class.
     */
    private PhoneList project_phone_numbers;
    public PhoneList getPhoneNumbers() { return project_phone_numbers; }
    public void setPhoneNumbers(PhoneList project_phone_numbers) { this.project_phone_numbers = project_phone_numbers; }

    private EmailList project_email_list;
    public EmailList getEmailList() { return project_email_list; }
    public void setEmailList(EmailList project_email_list) { this.project_email_list = project_email_list; }

    /**
     * Address parts (address, city, zipcode, state and country) are independent Strings, and none
     * is formatted or validated. Country is declared further down, after the reward fields.
     */
    private String project_address;
    public String getAddress() { return project_address; }
    public void setAddress(String project_address) { this.project_address = project_address; }

    private String project_city;
    public String getCity() { return project_city; }
    public void setCity(String project_city) { this.project_city = project_city; }

    /**
     * Created time is stored as a String. This class does not parse it, so ordering or comparing
     * times means parsing the text first.
     */
    private String project_created_time;
    public String getCreatedTime() { return project_created_time; }
    public void setCreatedTime(String project_created_time) { this.project_created_time = project_created_time; }

    private String project_zipcode;
    public String getZipcode() { return project_zipcode; }
    public void setZipcode(String project_zipcode) { this.project_zipcode = project_zipcode; }

    private String project_state;
    public String getState() { return project_state; }
    public void setState(String project_state) { this.project_state = project_state; }

    /**
     * Redeem options, the reward program switch and the RewardProgram object are three independent
     * fields.
     */
    private Integer project_enable_redeem_options;
    public Integer getEnableRedeemOptions() { return project_enable_redeem_options; }
    public void setEnableRedeemOptions(Integer project_enable_redeem_options) { this.project_enable_redeem_options = project_enable_redeem_options; }

    private Integer project_reward_program_enabled;
    public Integer getRewardProgramEnabled() { return project_reward_program_enabled; }
    public void setRewardProgramEnabled(Integer project_reward_program_enabled) { this.project_reward_program_enabled = project_reward_program_enabled; }

    private RewardProgram project_reward_program;
    public RewardProgram getRewardProgram() { return project_reward_program; }
    public void setRewardProgram(RewardProgram project_reward_program) { this.project_reward_program = project_reward_program; }

    private String project_country;
    public String getCountry() { return project_country; }
    public void setCountry(String project_country) { this.project_country = project_country; }

    /**
     * Project-specific extra data held in its own ProjectCustomData object.
     */
    private ProjectCustomData project_custom_data;
    public ProjectCustomData getCustomData() { return project_custom_data; }
    public void setCustomData(ProjectCustomData project_custom_data) { this.project_custom_data = project_custom_data; }

    private CatalogList project_catalogs;
    public CatalogList getCatalogs() { return project_catalogs; }
    public void setCatalogs(CatalogList project_catalogs) { this.project_catalogs = project_catalogs; }

    /**
     * Directors show switch paired with project_directors. The list is kept even when the switch
     * is off.
     */
    private Integer project_directors_show;
    public Integer getDirectorsShow() { return project_directors_show; }
    public void setDirectorsShow(Integer project_directors_show) { this.project_directors_show = project_directors_show; }

    private DirectorList project_directors;
    public DirectorList getDirectors() { return project_directors; }
    public void setDirectors(DirectorList project_directors) { this.project_directors = project_directors; }

    private TravellerList project_travels;
    public TravellerList getTravels() { return project_travels; }
    public void setTravels(TravellerList project_travels) { this.project_travels = project_travels; }

    /**
     * Privacy switches for products, deals and providers are separate, and each setter changes
     * only its own field.
     */
    private Integer project_products_private;
    public Integer getProductsPrivate() { return project_products_private; }
    public void setProductsPrivate(Integer project_products_private) { this.project_products_private = project_products_private; }

    private Integer project_deals_private;
    public Integer getDealsPrivate() { return project_deals_private; }
    public void setDealsPrivate(Integer project_deals_private) { this.project_deals_private = project_deals_private; }

    private Integer project_providers_private;
    public Integer getProvidersPrivate() { return project_providers_private; }
    public void setProvidersPrivate(Integer project_providers_private) { this.project_providers_private = project_providers_private; }

    /**
     * From here the fields drop the project_ prefix used above, but each accessor still reads and
     * writes exactly the field it names.
     */
    private ReturnPolicy resource_return_policy;
    public ReturnPolicy getResourceReturnPolicy() { return resource_return_policy; }
    public void setResourceReturnPolicy(ReturnPolicy resource_return_policy) { this.resource_return_policy = resource_return_policy; }

    private ShippingCharges product_shipping_charges;
    public ShippingCharges getProductShippingCharges() { return product_shipping_charges; }
    public void setProductShippingCharges(ShippingCharges product_shipping_charges) { this.product_shipping_charges = product_shipping_charges; }

    /**
     * Hide prices, show price ranges and request quote are three separate switches. The class does
     * not resolve combinations such as hiding prices while showing ranges.
     */
    private Integer hide_product_prices;
    public Integer getHideProductPrices() { return hide_product_prices; }
    public void setHideProductPrices(Integer hide_product_prices) { this.hide_product_prices = hide_product_prices; }

    private Integer show_product_price_ranges;
    public Integer getShowProductPriceRanges() { return show_product_price_ranges; }
    public void setShowProductPriceRanges(Integer show_product_price_ranges) { this.show_product_price_ranges = show_product_price_ranges; }

    private Integer show_product_price_request_quote;
    public Integer getShowProductPriceRequestQuote() { return show_product_price_request_quote; }
    public void setShowProductPriceRequestQuote(Integer show_product_price_request_quote) { this.show_product_price_request_quote = show_product_price_request_quote; }

    /**
     * Purchase taxes object, separate from the two price-includes-taxes switches earlier.
     */
    private PurchaseTaxes product_purchase_taxes;
    public PurchaseTaxes getProductPurchaseTaxes() { return product_purchase_taxes; }
    public void setProductPurchaseTaxes(PurchaseTaxes product_purchase_taxes) { this.product_purchase_taxes = product_purchase_taxes; }

    private AppsInfo project_apps_info;
    public AppsInfo getAppsInfo() { return project_apps_info; }
    public void setAppsInfo(AppsInfo project_apps_info) { this.project_apps_info = project_apps_info; }

    /**
     * App and deal policy terms are two separate Strings, stored without any processing.
     */
    private String app_policy_terms;
    public String getAppPolicyTerms() { return app_policy_terms; }
    public void setAppPolicyTerms(String app_policy_terms) { this.app_policy_terms = app_policy_terms; }

    private String deal_policy_terms;
    public String getDealPolicyTerms() { return deal_policy_terms; }
    public void setDealPolicyTerms(String deal_policy_terms) { this.deal_policy_terms = deal_policy_terms; }

    private String display_name;
    public String getDisplayName() { return display_name; }
    public void setDisplayName(String display_name) { this.display_name = display_name; }

    /**
     * Each list below holds ObjectReference entries and has a getter only. None is assigned in
     * this class and none has an initializer, so a getter can return null, and callers should
     * check before iterating.
     */
    private List<ObjectReference<ApiPropertyBase>> orderss;
    /**
     * The getter returns the stored list itself, not a copy. If that list is mutable, changes a
     * caller makes to it change this object's state.
     */
    public List<ObjectReference<ApiPropertyBase>> getOrderss() {return orderss;}

    private List<ObjectReference<ApiPropertyBase>> app_promos;
    public List<ObjectReference<ApiPropertyBase>> getAppPromos() {return app_promos;}

    private List<ObjectReference<ApiPropertyBase>> subscription_plans;
    public List<ObjectReference<ApiPropertyBase>> getSubscriptionPlans() {return subscription_plans;}

    private List<ObjectReference<ApiPropertyBase>> sponsored_packages;
    public List<ObjectReference<ApiPropertyBase>> getSponsoredPackages() {return sponsored_packages;}

    private List<ObjectReference<ApiPropertyBase>> live_datas;
    public List<ObjectReference<ApiPropertyBase>> getLiveDatas() {return live_datas;}

    private List<ObjectReference<ApiPropertyBase>> business_events;
    public List<ObjectReference<ApiPropertyBase>> getBusinessEvents() {return business_events;}

    private List<ObjectReference<ApiPropertyBase>> generic_object_templates;
    public List<ObjectReference<ApiPropertyBase>> getGenericObjectTemplates() {return generic_object_templates;}

    private List<ObjectReference<ApiPropertyBase>> generic_objects;
    public List<ObjectReference<ApiPropertyBase>> getGenericObjects() {return generic_objects;}

    private List<ObjectReference<ApiPropertyBase>> businesss;
    public List<ObjectReference<ApiPropertyBase>> getBusinesss() {return businesss;}

    private List<ObjectReference<ApiPropertyBase>> custom_apps;
    public List<ObjectReference<ApiPropertyBase>> getCustomApps() {return custom_apps;}

    private List<ObjectReference<ApiPropertyBase>> promotions;
    public List<ObjectReference<ApiPropertyBase>> getPromotions() {return promotions;}

    private List<ObjectReference<ApiPropertyBase>> saless;
    public List<ObjectReference<ApiPropertyBase>> getSaless() {return saless;}

    private List<ObjectReference<ApiPropertyBase>> customers;
    public List<ObjectReference<ApiPropertyBase>> getCustomers() {return customers;}

    private List<ObjectReference<ApiPropertyBase>> transactions;
    public List<ObjectReference<ApiPropertyBase>> getTransactions() {return transactions;}

    /**
     * Returns the constant "domain" as the parent type that goes with the path from
     * getDefaultParent. Both are fixed strings, so every Project reports the same pair.
     */
    @Override
    public String getDefaultParentType() {
        return "domain";
    }

    /**
     * Returns the fixed type name "project" for every instance. It is unrelated to project_type,
     * which is why that field's accessors are named getType_ and setType_.
     */
    @Override
    public String getType() {
        return "project";
    }
}
