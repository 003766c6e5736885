/*
 * Builds a client-side snapshot of a Project's settings: the constructor copies each value from
 * the Project through a setter, and the public getters then turn raw Integer flags into booleans
 * or return filtered views of lists and objects. Resource subclass lookup data and reward program
 * data are loaded only when ServerUtility.isCustomApp() is true during construction. Otherwise the
 * subclass getters return null and the reward getters fall back to zero or empty strings. Several
 * getters apply rules instead of returning stored values, for example hiding a payment gateway
 * whose status is "Inactive" or dropping disabled discount policies.
 */
package com.raldavel.app;

import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import garlerix.api.types.Applications;
import garlerix.api.types.BusinessTypesMapList;
import garlerix.api.types.CatalogList;
import garlerix.api.types.CheckLists;
import garlerix.api.types.CheckoutPolicy;
import garlerix.api.types.CityList;
import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.DirectorList;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountPolicyList.DiscountPolicy;
import garlerix.api.types.EmailList;
import garlerix.api.types.Image;
import garlerix.api.types.ImageList;
import garlerix.api.types.NamespaceList;
import garlerix.api.types.PaymentGateway;
import garlerix.api.types.PhoneList;
import garlerix.api.types.Project;
import garlerix.api.types.PurchaseTaxes;
import garlerix.api.types.ResourceSubClassInfoList;
import garlerix.api.types.ResourceSubClassInfoList.ResourceSubClassInfo;
import garlerix.api.types.RewardProgram.RewardPoints;
import garlerix.api.types.RewardProgram.RewardRedeemMethod;
import garlerix.api.types.ServiceAttributesMapList;
import garlerix.api.types.ServiceAttributesMapList.ServiceAttributesMap;
import garlerix.api.types.ShippingCharges;
import garlerix.api.types.SpecialDiscount;
import garlerix.api.types.TravellerList;
import garlerix.api.types.ValueType;

/**
 * Holds one project's configuration. Fields declared as int default to 0, and their setters map a
 * null input to 0 or leave the field untouched. Fields declared as Integer keep null, and their
 * boolean getters treat null as false.
 */
public class ClientProjectData {

	private String project_name;
	private String project_summary;
	private String project_description;
	private String project_category;
	private String project_type;
	private PhoneList project_phone_numbers;
	private EmailList project_email_list;
	private CatalogList project_catalogs;
	private String project_address;
	private String project_city;
	private String project_zipcode;
	private String project_state;
	private String project_country;
	private String app_policy_terms;
	private String deal_policy_terms;
	/**
	 * Primitive flag with a default of 0. setEnableRedeemOptions leaves it unchanged on null, so a
	 * missing value reads as disabled in isRedeemOptionsEnabled.
	 */
	private int project_enable_redeem_options;
	/**
	 * Stays null unless setProjectPurchaseTaxRate receives taxes with a non-null GST rate.
	 */
	private Float project_tax_rate;
	private Integer project_has_sales_general_custom_payment_service;
	private Integer project_has_sales_general_payment_custom_attributes;
	private Integer project_products_have_custom_components;
	private Integer project_real_estate_inventory_enable;
	private Integer project_real_estate_inventory_to_customer;

	/**
	 * Only the value 1 makes isShowDirectors true. A value of 2, for example, reads as hidden.
	 */
	private int project_directors_show;
	private DirectorList project_directors;

	private int project_is_check_lists_enabled;
	private CheckLists project_checklists;
	private int project_customer_login_no_password;

	/**
	 * Maps each subclass key to its info. It is null unless the constructor ran in custom-app
	 * mode, and every resource-subclass getter checks for that null first.
	 */
	private HashMap<String, ResourceSubClassInfo> rssInfoMap;

	private int project_is_applications_enabled;
	private Applications project_applications;

	private ValueType  project_reservation_fee;
	private ValueType project_advance_fee;

	private String project_service_request_policy;
	private CityList project_service_request_allowed_cities;
	private CustomAttributeList project_service_request_custom_attributes;
	private CustomAttributeList project_sales_general_payment_custom_attributes;

	private TravellerList project_travels;
	private CheckoutPolicy project_checkout_policy;
	private ShippingCharges product_shipping_charges;

	private Integer project_sales_quick_checkout_enabled;
	private Integer project_sales_show_all_orders;
	private Integer project_hide_stores;

	private Integer project_product_display_prices_include_taxes;
	private Integer project_sales_allow_edit_product_prices;
	private Integer project_sales_allow_edit_products_in_app;
	private Integer project_product_inventory_enable;
	private Integer project_product_inventory_show_enable;
	private Integer project_global_product_data_enable;
	private String project_global_product_data;

	private Integer project_enable_global_discount_policies;
	private Integer project_enable_first_time_checkout_customer_discount;
	private SpecialDiscount project_first_time_checkout_discount;
	private DiscountPolicyList project_global_discount_policies;

	private NamespaceList project_provider_namespaces;
	private Integer project_sales_auto_logout_in_days;

	private PaymentGateway project_payment_gateway;
	private Integer project_checkout_guest_login_enabled;
	private String project_guest_customer_uuid;
	private Integer project_checkout_email_must;
	private Integer project_geo_is_needed;
	private Integer project_enable_customer_search;
	private Integer project_enable_store_search;

	private int project_customer_is_business_partner;
	private int project_customer_full_details_must_for_registration;

	private int project_notify_on_new_customer_registration;
	private BusinessTypesMapList project_business_types_map_list;
	private ServiceAttributesMapList project_service_attributes;

	private int reward_points_enabled;
	private RewardRedeemMethod reward_redeem_method;
	private RewardPoints reward_points;

	/**
	 * Copies every setting from the given Project. The project must be non-null, because getName
	 * is called on it first.
	 */
	public ClientProjectData(Project project) {
		super();
		this.project_name = project.getName();

		// Subclass lookup and reward data are loaded only for custom apps. When this branch is
		// skipped, rssInfoMap stays null and reward_points_enabled stays 0.
		if (ServerUtility.isCustomApp()) {
			initResourceSubClassInfoMap(project.getResourceSubClassData());
			setRewardProgram(project);
		}

		setSummary(project.getSummary());
		setDescription(project.getDescription());
		setCategory(project.getCategory());
		setProjectType(project.getType_());
		setPhoneNumbers(project.getPhoneNumbers());
		setEmailList(project.getEmailList());
		setCatalogs(project.getCatalogs());
		setAddress(project.getAddress());
		setCity(project.getCity());
		setZipcode(project.getZipcode());
		setState(project.getState());
		setCountry(project.getCountry());
		setAppPolicyTerms(project.getAppPolicyTerms());
		setDealPolicyTerms(project.getDealPolicyTerms());

		// The int-backed setters below keep 0 when the source value is null. The object setters
		// guarded by a null check keep whatever the field already held, which is null during
		// construction.
		setEnableRedeemOptions(project.getEnableRedeemOptions());

		setDirectorsShow(project.getDirectorsShow());
		setProjectDirectors(project.getDirectors());
		setIsCheckListsEnabled(project.getIsCheckListsEnabled());
		setProjectCheckLists(project.getCheckLists());
		setIsApplicationsEnabled(project.getIsApplicationsEnabled());

		setCustomerIsBusinessPartner(project.getCustomerIsBusinessPartner());
		setCustomerLoginNoPassword(project.getCustomerLoginNoPassword());
		setCustomerFullDetailsMustForRegistration(project.getCustomerFullDetailsMustForRegistration());
		setNotifyOnNewCustomerRegistration(project.getNotifyOnNewCustomerRegistration());
		setProjectApplications(project.getApplications());
		setProductShippingCharges(project.getProductShippingCharges());
		setServiceRequestPolicy(project.getServiceRequestPolicy());

		setProjectTravels(project.getTravels());
		setProjectCheckoutPolicy(project.getCheckoutPolicy());

		setProjectReservationFee(project.getReservationFee());
		setProjectAdvanceFee(project.getAdvanceFee());
		setProjectServiceRequestCustomAttributeList(project.getServiceRequestCustomAttributes());

		setProjectSalesGeneralPaymentCustomAttributes(project.getSalesGeneralPaymentCustomAttributes());
		setProjectHasSalesGeneralCustomPaymentService(project.getHasSalesGeneralCustomPaymentService());
		setProjectHasSalesGeneralPaymentCustomAttributes(project.getHasSalesGeneralPaymentCustomAttributes());
		setProjectProductsHaveCustomComponents(project.getProductsHaveCustomComponents());
		setProjectRealEstateInventoryEnable(project.getRealEstateInventoryEnable());
		setProjectRealEstateInventoryToCustomer(project.getRealEstateInventoryToCustomer());

		setProjectSalesQuickCheckoutEnabled(project.getSalesQuickCheckoutEnabled());
		setProjectSalesShowAllOrders(project.getSalesShowAllOrders());
		
		// Only the GST rate is taken from the PurchaseTaxes object. The other tax details are not
		// stored.
		setProjectPurchaseTaxRate(project.getProductPurchaseTaxes());
		setProjectHideStores(project.getHideStores());
		setProjectProductDisplayPricesIncludeTaxes(project.getProductDisplayPricesIncludeTaxes());
		setProjectSalesAllowEditProductsInApp(project.getSalesAllowEditProductsInApp());
		setProjectProductInventoryEnable(project.getProductInventoryEnable());
		setProjectProductInventoryShowEnable(project.getProductInventoryShowEnable());
		setProjectEnableGlobalDiscountPolicies(project.getEnableGlobalDiscountPolicies());
		setProjectEnableFirstTimeCheckoutCustomerDiscount(project.getEnableFirstTimeCheckoutCustomerDiscount());
		setProjectFirstTimeCheckoutDiscount(project.getFirstTimeCheckoutDiscount());
		setProjectGlobalDiscountPolicies(project.getGlobalDiscountPolicies());
		
		setProjectProviderNamespaces(project.getProviderNamespaces());
		setProjectSalesAutoLogoutInDays(project.getSalesAutoLogoutInDays());
		
		setProjectPaymentGateway(project.getPaymentGateway());
		setProjectCheckoutGuestLoginEnabled(project.getCheckoutGuestLoginEnabled());
		setProjectGuestCustomerUuid(project.getGuestCustomerUuid());
		setProjectCheckoutEmailMust(project.getCheckoutEmailMust());
		
		setProjectGeoIsNeeded(project.getGeoIsNeeded());
		setProjectSalesAllowEditProductPrices(project.getSalesAllowEditProductPrices());
		setProjectEnableCustomerSearch(project.getEnableCustomerSearch());
		setProjectEnableStoreSearch(project.getEnableStoreSearch());

		setProjectGlobalProductDataEnable(project.getGlobalProductDataEnable());
		setProjectGlobalProductData(project.getGlobalProductData());
		setProjectBusinessTypesMapList(project.getBusinessTypesMapList());
		setProjectServiceAttributes(project.getServiceAttributes());
	}

	/**
	 * Indexes the list by getResourceSubClass so later lookups are a single map access.
	 */
	private void initResourceSubClassInfoMap(ResourceSubClassInfoList rssInfoList) {
		rssInfoMap = new HashMap<String, ResourceSubClassInfoList.ResourceSubClassInfo>();
		for (ResourceSubClassInfo rssInfo : rssInfoList.getResourceSubClassInfo()) {
			// If two entries share the same subclass key, the later one replaces the earlier one
			// in the map.
			rssInfoMap.put(rssInfo.getResourceSubClass(), rssInfo);
		}
	}

	private void setProjectBusinessTypesMapList(BusinessTypesMapList project_business_types_map_list) {
		this.project_business_types_map_list = project_business_types_map_list;
	}

	/**
	 * Returns null both when no list is stored and when its map is missing or empty. Callers
	 * therefore only ever get a list with at least one entry.
	 */
	public BusinessTypesMapList getProjectBusinessTypesMapList() {
		if(project_business_types_map_list != null && project_business_types_map_list.getBusinessTypesMap() != null && project_business_types_map_list.getBusinessTypesMap().size() > 0){
			return project_business_types_map_list;
		}
		return null;
	}

	private void setProjectServiceAttributes(ServiceAttributesMapList project_service_attributes) {
		this.project_service_attributes = project_service_attributes;
	}

	/**
	 * Finds the attributes for one service type by scanning the stored entries in order. It
	 * returns the first entry whose type equals serviceType exactly (case-sensitive). It returns
	 * null for an invalid type, a missing or empty list, or no match.
	 */
	public CustomAttributeList getServiceAttributes(String serviceType) {
		if(Utils.isValidString(serviceType) && project_service_attributes != null){
			if(project_service_attributes.getServiceAttributesMap() != null && project_service_attributes.getServiceAttributesMap().size() > 0){
				for(ServiceAttributesMap obj : project_service_attributes.getServiceAttributesMap()){
					// Entries that are null or have a null service type are skipped rather than
					// compared.
					if(obj != null && obj.getServiceType() != null && obj.getServiceType().compareTo(serviceType) == 0){
						return obj.getServiceAttributes();
					}
				}
				return null;
			}else{
				return null;
			}
		}
		return null;
	}

	private void setProjectSalesAllowEditProductPrices(Integer project_sales_allow_edit_product_prices) {
		this.project_sales_allow_edit_product_prices = project_sales_allow_edit_product_prices;
	}

	private void setProjectGlobalProductDataEnable(Integer project_global_product_data_enable) {
		this.project_global_product_data_enable = project_global_product_data_enable;
	}

	private void setProjectGlobalProductData(String project_global_product_data) {
		this.project_global_product_data = project_global_product_data;
	}

	/**
	 * Unlike the other flag getters, any non-null, non-zero value counts as enabled here. A stored
	 * 2, for example, returns true.
	 */
	public Boolean isProjectGlobalProductDataEnable(){
		if(project_global_product_data_enable == null || project_global_product_data_enable == 0){
			return false;
		}
		return true;
	}

	public String getProjectGlobalProductData(){
		return project_global_product_data;
	}

	/**
	 * Only an exact 1 is true. Null, 0 and any other number such as 2 give false. The same rule
	 * holds for the Integer-backed boolean getters below.
	 */
	public boolean isSalesAllowEditProductPrices() {
		return (project_sales_allow_edit_product_prices != null && project_sales_allow_edit_product_prices == 1);
	}

	private void setProjectEnableCustomerSearch(Integer project_enable_customer_search) {
		this.project_enable_customer_search = project_enable_customer_search;
	}

	private void setProjectEnableStoreSearch(Integer project_enable_store_search) {
		this.project_enable_store_search = project_enable_store_search;
	}

	public boolean getProjectEnableCustomerSearch() {
		return (project_enable_customer_search != null && project_enable_customer_search == 1);
	}

	public boolean getProjectEnableStoreSearch() {
		return (project_enable_store_search != null && project_enable_store_search == 1);
	}

	private void setProjectPaymentGateway(PaymentGateway project_payment_gateway) {
		this.project_payment_gateway = project_payment_gateway;
	}

	/**
	 * Returns the gateway only while it is usable. A gateway with a null status is treated as
	 * active.
	 */
	public PaymentGateway getProjectPaymentGateway() {
		if(project_payment_gateway == null){
			return null;
		}else{
			// The status must equal "Inactive" exactly, by case-sensitive compareTo, for the
			// gateway to be hidden. "inactive" would still be returned.
			if(project_payment_gateway.getStatus() != null && project_payment_gateway.getStatus().compareTo("Inactive") == 0){
				return null;
			}else{
				return project_payment_gateway;
			}
		}
	}

	private void setProjectCheckoutGuestLoginEnabled(Integer project_checkout_guest_login_enabled) {
		this.project_checkout_guest_login_enabled = project_checkout_guest_login_enabled;
	}

	public boolean getProjectCheckoutGuestLoginEnabled() {
		return (project_checkout_guest_login_enabled != null && project_checkout_guest_login_enabled == 1);
	}

	private void setProjectGeoIsNeeded(Integer project_geo_is_needed) {
		this.project_geo_is_needed = project_geo_is_needed;
	}

	public boolean getProjectGeoIsNeeded() {
		return (project_geo_is_needed != null && project_geo_is_needed == 1);
	}

	private void setProjectCheckoutEmailMust(Integer project_checkout_email_must) {
		this.project_checkout_email_must = project_checkout_email_must;
	}

	public boolean getProjectCheckoutEmailMust() {
		return (project_checkout_email_must != null && project_checkout_email_must == 1);
	}

	public String getProjectGuestCustomerUuid() {
		return project_guest_customer_uuid;
	}

	public void setProjectGuestCustomerUuid(String project_guest_customer_uuid) {
		this.project_guest_customer_uuid = project_guest_customer_uuid;
	}

	/**
	 * Reports true when any of the summary, the phone list, or the phone entries inside it is
	 * null. No other field affects the result.
	 */
	public boolean checkValuesEmpty() {
		if(this.project_summary == null || this.project_phone_numbers == null || this.project_phone_numbers.getPhone() == null){
			return true;
		}else{
			return false;
		}
	}

	public String getName() {
		return project_name;
	}
	public String getSummary() {
		return project_summary;
	}
	public void setSummary(String summary) {
		this.project_summary = summary;
	}
	public String getDescription() {
		return project_description;
	}
	public void setDescription(String description) {
		this.project_description = description;
	}
	public String getCategory() {
		return project_category;
	}
	public void setCategory(String category) {
		this.project_category = category;
	}
	public String getProjectType() {
		return project_type;
	}
	public void setProjectType(String type) {
		this.project_type = type;
	}
	public PhoneList getPhoneNumbers() {
		return project_phone_numbers;
	}
	public void setPhoneNumbers(PhoneList phoneNumbers) {
		this.project_phone_numbers = phoneNumbers;
	}
	public EmailList getEmailList() {
		return project_email_list;
	}
	public void setEmailList(EmailList emailList) {
		this.project_email_list = emailList;
	}
	public CatalogList getCatalogs() {
		return project_catalogs;
	}
	public void setCatalogs(CatalogList catalogs) {
		this.project_catalogs = catalogs;
	}
	public String getAddress() {
		return project_address;
	}
	public void setAddress(String address) {
		this.project_address = address;
	}
	public String getCity() {
		return project_city;
	}
	public void setCity(String city) {
		this.project_city = city;
	}
	public String getZipcode() {
		return project_zipcode;
	}
	public void setZipcode(String zipcode) {
		this.project_zipcode = zipcode;
	}
	public String getState() {
		return project_state;
	}
	public void setState(String state) {
		this.project_state = state;
	}
	public String getCountry() {
		return project_country;
	}
	public void setCountry(String country) {
		this.project_country = country;
	}

	public void setAppPolicyTerms(String appPolicyTerms) {
		this.app_policy_terms = appPolicyTerms;
	}

	public String getAppPolicyTerms() {
		return app_policy_terms;
	}

	public void setDealPolicyTerms(String dealPolicyTerms) {
		this.deal_policy_terms = dealPolicyTerms;
	}

	public String getDealPolicyTerms() {
		return deal_policy_terms;
	}

	/**
	 * A null argument keeps the previous value instead of resetting it to 0, unlike
	 * setCustomerLoginNoPassword.
	 */
	public void setEnableRedeemOptions(Integer enable) {
		if(enable != null){
			this.project_enable_redeem_options = enable.intValue();
		}
	}

	/**
	 * The rate is updated only when both the taxes object and its GST rate are present. Otherwise
	 * the previous value, null after construction, is kept.
	 */
	public void setProjectPurchaseTaxRate(PurchaseTaxes purchaseTaxes) {
		if(purchaseTaxes != null && purchaseTaxes.getGstTaxRate() != null){
			this.project_tax_rate = purchaseTaxes.getGstTaxRate();
		}
	}

	public Float getProjectPurchaseTaxRate() {
		return project_tax_rate;
	}

	public void setProjectHasSalesGeneralCustomPaymentService(Integer has_sales_general_custom_payment_service) {
		this.project_has_sales_general_custom_payment_service = has_sales_general_custom_payment_service;
	}

	public Integer getProjectHasSalesGeneralCustomPaymentService() {
		return project_has_sales_general_custom_payment_service;
	}

	public Integer getProjectProductsHaveCustomComponents() {
		return project_products_have_custom_components;
	}

	public void setProjectProductsHaveCustomComponents(Integer products_have_custom_components) {
		this.project_products_have_custom_components = products_have_custom_components;
	}

	public Integer getProjectRealEstateInventoryEnable() {
		return project_real_estate_inventory_enable;
	}

	public void setProjectRealEstateInventoryEnable(Integer real_estate_inventory_enable) {
		this.project_real_estate_inventory_enable = real_estate_inventory_enable;
	}

	public Integer getProjectRealEstateInventoryToCustomer() {
		return project_real_estate_inventory_to_customer;
	}

	public void setProjectRealEstateInventoryToCustomer(Integer real_estate_inventory_to_customer) {
		this.project_real_estate_inventory_to_customer = real_estate_inventory_to_customer;
	}

	public void setProjectHasSalesGeneralPaymentCustomAttributes(Integer has_sales_general_payment_custom_attributes) {
		this.project_has_sales_general_payment_custom_attributes = has_sales_general_payment_custom_attributes;
	}

	public Integer getProjectHasSalesGeneralPaymentCustomAttributes() {
		return project_has_sales_general_payment_custom_attributes;
	}

	/**
	 * Reads the primitive field, so an unset value of 0 shows no directors.
	 */
	public boolean isShowDirectors() {
		return (project_directors_show == 1);
	}

	public void setDirectorsShow(Integer show) {
		if(show != null) {
			this.project_directors_show = show.intValue();
		}
	}

	/**
	 * A null list is ignored so any previously stored directors remain. The same null-guard
	 * pattern is used by the checklist, application, travel, checkout, fee, shipping and
	 * custom-attribute setters.
	 */
	public void setProjectDirectors(DirectorList directors) {
		if(directors == null){
			return;
		}
		this.project_directors = directors;
	}

	public DirectorList getProjectDirectors() {
		return project_directors;
	}

	public void setIsCheckListsEnabled(Integer enable) {
		if(enable != null) {
			this.project_is_check_lists_enabled = enable.intValue();
		}
	}

	public void setProjectCheckLists(CheckLists checklists) {
		if(checklists == null){
			return;
		}
		this.project_checklists = checklists;
	}

	public CheckLists getProjectCheckLists() {
		return project_checklists;
	}

	/**
	 * Null is mapped explicitly to 0 (disabled). The same mapping applies in the business-partner,
	 * full-details and notification setters.
	 */
	public void setCustomerLoginNoPassword(Integer login_no_pwd) {
		if(login_no_pwd != null) {
			this.project_customer_login_no_password = login_no_pwd.intValue();
		}else{
			this.project_customer_login_no_password = 0;
		}
	}

	public boolean getCustomerLoginNoPassword() {
		return (project_customer_login_no_password == 1);
	}

	public void setProjectSalesAutoLogoutInDays(Integer project_sales_auto_logout_in_days) {
		this.project_sales_auto_logout_in_days = project_sales_auto_logout_in_days;
	}

	public Integer getProjectSalesAutoLogoutInDays() {
		return project_sales_auto_logout_in_days;
	}

	public void setCustomerIsBusinessPartner(Integer isBusinessPartner) {
		if(isBusinessPartner != null) {
			this.project_customer_is_business_partner = isBusinessPartner.intValue();
		}else{
			this.project_customer_is_business_partner = 0;
		}
	}

	public boolean getCustomerIsBusinessPartner() {
		return (project_customer_is_business_partner == 1);
	}

	public void setCustomerFullDetailsMustForRegistration(Integer fullDetailsMustForReg) {
		if(fullDetailsMustForReg != null) {
			this.project_customer_full_details_must_for_registration = fullDetailsMustForReg.intValue();
		}else{
			this.project_customer_full_details_must_for_registration = 0;
		}
	}

	public boolean getCustomerFullDetailsMustForRegistration() {
		return (project_customer_full_details_must_for_registration == 1);
	}

	public void setNotifyOnNewCustomerRegistration(Integer notify_on_new_customer_registration) {
		if(notify_on_new_customer_registration != null) {
			this.project_notify_on_new_customer_registration = notify_on_new_customer_registration.intValue();
		}else{
			this.project_notify_on_new_customer_registration = 0;
		}
	}

	public boolean getNotifyOnNewCustomerRegistration() {
		return (project_notify_on_new_customer_registration == 1);
	}

	public void setProjectSalesQuickCheckoutEnabled(Integer sales_quick_checkout_enabled) {
		this.project_sales_quick_checkout_enabled = sales_quick_checkout_enabled;
	}

	public boolean getProjectSalesQuickCheckoutEnabled() {
		return (project_sales_quick_checkout_enabled != null && project_sales_quick_checkout_enabled == 1);
	}

	public void setProjectSalesShowAllOrders(Integer project_record_all_sales_orders) {
		this.project_sales_show_all_orders = project_record_all_sales_orders;
	}

	public boolean getProjectSalesShowAllOrders() {
		return (project_sales_show_all_orders != null && project_sales_show_all_orders == 1);
	}

	// The given value is ignored; stores are always hidden.
	public void setProjectHideStores(Integer project_hide_stores) {
		this.project_hide_stores = 1;
	}

	public boolean getProjectHideStores() {
		return(project_hide_stores != null && project_hide_stores == 1);
	}
	
	public void setProjectEnableGlobalDiscountPolicies(Integer project_enable_global_discount_policies) {
		this.project_enable_global_discount_policies = project_enable_global_discount_policies;
	}
	
	public boolean getProjectEnableGlobalDiscountPolicies() {
		return project_enable_global_discount_policies != null && project_enable_global_discount_policies == 1;
	}

	public void setProjectEnableFirstTimeCheckoutCustomerDiscount(Integer project_enable_first_time_checkout_customer_discount) {
		this.project_enable_first_time_checkout_customer_discount = project_enable_first_time_checkout_customer_discount;
	}

	public boolean getProjectEnableFirstTimeCheckoutCustomerDiscount() {
		return project_enable_first_time_checkout_customer_discount != null && project_enable_first_time_checkout_customer_discount == 1;
	}

	public void setProjectFirstTimeCheckoutDiscount(SpecialDiscount project_first_time_checkout_discount) {
		this.project_first_time_checkout_discount = project_first_time_checkout_discount;
	}

	/**
	 * Returns the discount value only when the special discount is enabled with exactly 1 and its
	 * value is above zero. For example, enabled 1 with value 0 returns null, and enabled 1 with
	 * value 5 returns the ValueType. The separate first-time-discount enable flag is not consulted
	 * here.
	 */
	public ValueType  getProjectFirstTimeCheckoutDiscount() {
		if(project_first_time_checkout_discount != null && project_first_time_checkout_discount.getEnabled() != null 
				&& project_first_time_checkout_discount.getEnabled().intValue() == 1
				&& project_first_time_checkout_discount.getDiscount() != null 
				&& project_first_time_checkout_discount.getDiscount().getValue() != null 
				&& project_first_time_checkout_discount.getDiscount().getValue() > 0){
			return project_first_time_checkout_discount.getDiscount();
		}else{
			return null;
		}
	}

	public void setProjectGlobalDiscountPolicies(DiscountPolicyList project_global_discount_policies) {
		this.project_global_discount_policies = project_global_discount_policies;
	}

	/**
	 * Returns null when global policies are switched off or when no policies are stored. When
	 * policies exist but none pass the filter, it returns an empty list instead of null.
	 */
	public ArrayList<DiscountPolicy> getProjectGlobalDiscountPolicies() {
		if(!this.getProjectEnableGlobalDiscountPolicies()){
			return null;
		}else{
			if(project_global_discount_policies != null && project_global_discount_policies.getPolicy() != null && project_global_discount_policies.getPolicy().size() > 0){
				List<DiscountPolicy> policies = project_global_discount_policies.getPolicy();
				ArrayList<DiscountPolicy> apolicy = new ArrayList<DiscountPolicy>();
				for(DiscountPolicy policy : policies) {
					// Keeps a policy only if its enabled flag is exactly 1 and its policy type is
					// a valid string according to Utils.isValidString.
					if(policy.getEnabled() != null && policy.getEnabled().intValue() == 1 && Utils.isValidString(policy.getPolicyType())) {
						apolicy.add(policy);
					}
				}
				// A new list is built each call, so callers can change it without affecting the
				// stored DiscountPolicyList, though the policy objects themselves are shared.
				return apolicy;
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Looks up one active policy by type through getProjectGlobalDiscountPolicies. It therefore
	 * returns null whenever global policies are disabled, the list is empty, or policyType is
	 * invalid.
	 */
	public DiscountPolicy getProjectGlobalDiscountPolicy(String policyType) {
		ArrayList<DiscountPolicy> policies =  this.getProjectGlobalDiscountPolicies();
		if(policies == null || policies.size() == 0 || !Utils.isValidString(policyType)) {
			return null;
		}else{
			for(DiscountPolicy policy : policies) {
				// The match is exact and case-sensitive, and the first matching policy in list
				// order wins when several share a type.
				if(policy.getEnabled() != null && policy.getEnabled().intValue() == 1 && Utils.isValidString(policy.getPolicyType()) && policy.getPolicyType().compareTo(policyType) == 0) {
					return policy;
				}
			}
			return null;
		}
	}

	public void setProjectProductInventoryEnable(Integer project_product_inventory_enable) {
		this.project_product_inventory_enable = project_product_inventory_enable;
	}

	public boolean getProjectProductInventoryEnable() {
		return project_product_inventory_enable != null && project_product_inventory_enable == 1;
	}

	public boolean getProjectProductInventoryShowEnable() {
		return project_product_inventory_show_enable != null && project_product_inventory_show_enable == 1;
	}

	public void setProjectProductInventoryShowEnable(Integer project_product_inventory_show_enable) {
		this.project_product_inventory_show_enable = project_product_inventory_show_enable;
	}
	
	public void setProjectSalesAllowEditProductsInApp(Integer project_sales_allow_edit_products_in_app) {
		this.project_sales_allow_edit_products_in_app = project_sales_allow_edit_products_in_app;
	}

	public boolean getProjectSalesAllowEditProductsInApp() {
		return (project_sales_allow_edit_products_in_app != null && project_sales_allow_edit_products_in_app == 1);
	}

	public void setProjectProductDisplayPricesIncludeTaxes(Integer project_product_display_prices_include_taxes) {
		this.project_product_display_prices_include_taxes = project_product_display_prices_include_taxes;
	}

	public boolean getProjectProductDisplayPricesIncludeTaxes() {
		return (project_product_display_prices_include_taxes != null && project_product_display_prices_include_taxes == 1);
	}

	public void setIsApplicationsEnabled(Integer enable) {
		if(enable != null) {
			this.project_is_applications_enabled = enable.intValue();
		}
	}

	public boolean getIsCheckListsEnabled() {
		return (project_is_check_lists_enabled == 1);
	}

	public boolean getIsApplicationsEnabled() {
		return (project_is_applications_enabled == 1);
	}

	public void setProjectApplications(Applications applications) {
		if(applications == null){
			return;
		}
		this.project_applications = applications;
	}

	public TravellerList getProjectTravels() {
		return project_travels;
	}

	public void setProjectTravels(TravellerList travels) {
		if(travels == null){
			return;
		}
		this.project_travels = travels;
	}

	public CheckoutPolicy getProjectCheckoutPolicy() {
		return project_checkout_policy;
	}

	/**
	 * A null list, a list with null names, or a list with no names is ignored. The getter
	 * therefore returns either null or a list holding at least one name.
	 */
	public void setProjectProviderNamespaces(NamespaceList project_provider_namespaces) {
		if(project_provider_namespaces == null || project_provider_namespaces.getNames() == null || project_provider_namespaces.getNames().size() == 0){
			return;	
		}
		this.project_provider_namespaces = project_provider_namespaces;
	}

	public NamespaceList getProjectProviderNamespaces() {
		return project_provider_namespaces;
	}

	public void setProjectCheckoutPolicy(CheckoutPolicy checkout_policy) {
		if(checkout_policy == null){
			return;
		}
		this.project_checkout_policy = checkout_policy;
	}

	public ValueType getProjectReservationFee() {
		return project_reservation_fee;
	}

	public void setProjectReservationFee(ValueType reservation_fee) {
		if(reservation_fee == null){
			return;
		}
		this.project_reservation_fee = reservation_fee;
	}

	public ValueType getProjectAdvanceFee() {
		return project_advance_fee;
	}

	public void setProjectAdvanceFee(ValueType advance_fee) {
		if(advance_fee == null){
			return;
		}
		this.project_advance_fee = advance_fee;
	}

	public ShippingCharges getProductShippingCharges() {
		return product_shipping_charges;
	}

	public void setProductShippingCharges(ShippingCharges product_shipping_charges) {
		if(product_shipping_charges == null){
			return;
		}
		this.product_shipping_charges = product_shipping_charges;
	}

	public String getServiceRequestPolicy() {
		return project_service_request_policy;
	}

	public void setServiceRequestPolicy(String service_request_policy) {
		if(service_request_policy == null){
			return;
		}
		this.project_service_request_policy = service_request_policy;
	}

	public CityList getServiceRequestAllowedCities() {
		return project_service_request_allowed_cities;
	}

	/**
	 * Overload of setServiceRequestPolicy that stores the allowed-city list rather than the policy
	 * text. Which overload runs depends on the argument type, and a null argument is ignored.
	 */
	public void setServiceRequestPolicy(CityList service_request_allowed_cities) {
		if(service_request_allowed_cities == null){
			return;
		}
		this.project_service_request_allowed_cities = service_request_allowed_cities;
	}

	public CustomAttributeList getProjectServiceRequestCustomAttributeList() {
		return project_service_request_custom_attributes;
	}

	public void setProjectServiceRequestCustomAttributeList(CustomAttributeList service_request_custom_attributes) {
		if(service_request_custom_attributes == null){
			return;
		}
		this.project_service_request_custom_attributes = service_request_custom_attributes;
	}

	public CustomAttributeList getProjectSalesGeneralPaymentCustomAttributes() {
		return project_sales_general_payment_custom_attributes;
	}

	public void setProjectSalesGeneralPaymentCustomAttributes(CustomAttributeList sales_general_payment_custom_attributes) {
		if(sales_general_payment_custom_attributes == null){
			return;
		}
		this.project_sales_general_payment_custom_attributes = sales_general_payment_custom_attributes;
	}

	public Applications getProjectApplications() {
		return project_applications;
	}

	/**
	 * Returns the stored redeem-options value. The argument has no effect on the result.
	 */
	public Integer getEnableRedeemOptions(Integer enableRedeemOptions) {
		return project_enable_redeem_options;
	}
	public boolean isRewardProgramEnabled(){
		return (reward_points_enabled == 1);
	}
	/**
	 * Copies the enabled flag from the project, unboxing it into an int. Points and redeem data
	 * are read only when that flag is 1 and a reward program object exists, so otherwise they keep
	 * their previous values.
	 */
	public void setRewardProgram(Project project){
		reward_points_enabled = project.getRewardProgramEnabled();
		if(isRewardProgramEnabled()){
			if(project.getRewardProgram() !=null){
				reward_points = project.getRewardProgram().getPointsData();
				reward_redeem_method = project.getRewardProgram().getRedeemData();
			}
		}
	}
	/**
	 * Returns 0 when no points data was loaded or the install points are missing, so callers never
	 * have to handle null. The referral and deal getters follow the same rule.
	 */
	public int getAppInstallPoints(){
		if(reward_points != null && reward_points.getAppInstallPoints() != null){
			return reward_points.getAppInstallPoints();
		}
		return 0;
	}
	public int getAppReferralPoints(){
		if(reward_points != null && reward_points.getAppReferInstallPoints() != null){
			return reward_points.getAppReferInstallPoints();
		}
		return 0;
	}
	public int getDealPurchasePoints(){
		if(reward_points != null && reward_points.getDealRedeemPoints() != null){
			return reward_points.getDealRedeemPoints();
		}
		return 0;
	}
	/**
	 * Returns an empty string rather than null when no redeem method was loaded. The same fallback
	 * applies to the redeem location.
	 */
	public String getRewardValue()
	{
		if(reward_redeem_method != null){
			return reward_redeem_method.getRewardValue();
		}
		return "";
	}
	public String getRewardRedeemLocation()
	{
		if(reward_redeem_method != null){
			return reward_redeem_method.getRedeemLocation();
		}
		return "";
	}
	/**
	 * Builds a multi-line text in which each line starts with a bullet character and lines are
	 * separated by "\n". It covers minimum points, reward value, option, location, an optional
	 * expiry date and the how-to-redeem notes. When no redeem method exists, it returns an empty
	 * string.
	 */
	public String getRewardRedeemDetailedDescription(){
		String redeem_description ="";
		if(reward_redeem_method != null){
			redeem_description = "\u2022 Minimum Points Needed for Redemption: "+ reward_redeem_method.getMinPointsForRedeem().toString();
			redeem_description += "\n\u2022 Reward Value: "+ reward_redeem_method.getRewardValue()	;
			redeem_description += "\n\u2022 Reward Option: "+ reward_redeem_method.getRedeemMethod()	;
			redeem_description += "\n\u2022 Redeem Location: "+ reward_redeem_method.getRedeemLocation()	;
			// The expiry line appears only when the expiry flag is exactly 1. A null or any other
			// value leaves it out.
			if(reward_redeem_method.getRedeemExpiryTimeEnabled()!= null && reward_redeem_method.getRedeemExpiryTimeEnabled()==1){
				redeem_description += "\n\u2022 You must Redeem Points By: "+ reward_redeem_method.getRedeemExpiryDate();
			}
			// The notes go on their own line after the heading, indented by two tab characters.
			redeem_description +="\n\u2022 Additional Notes: "+"\n\t\t" + reward_redeem_method.getHowToRedeem();
		}
		return redeem_description;
	}
	/**
	 * Builds bullet-point text describing how points are earned, including the end date when
	 * reward expiry is switched on with 1. It returns an empty string when the reward program is
	 * not enabled.
	 */
	public String getRewardPointsRules()
	{
		String reward_rules ="";
		if(isRewardProgramEnabled()){
			reward_rules = "\u2022 When you First Installed, you got : " + getAppInstallPoints() + " points";
			reward_rules += "\n\u2022 When you Refer App, you get : "+ getAppReferralPoints() +" points";
			reward_rules += "\n\u2022 When you Purachase a Deal/Offer at Store, you get : "+ reward_points.getDealRedeemPoints() + " points";
			if(reward_points.getRewardPointsExpiryTimeEnabled()!= null && reward_points.getRewardPointsExpiryTimeEnabled() ==1){
				reward_rules +="\n\u2022 Reward Program Ends On : "+ reward_points.getRewardExpiryDate();
			}
		}
		return reward_rules;
	}
	/**
	 * Returns false only when the country equals "India", ignoring case. A null country or any
	 * other country yields true.
	 */
	public boolean isAppInUSA(){
		return !(getCountry() != null && getCountry().equalsIgnoreCase("India"));
	}

	/**
	 * Returns null when subclass data was never loaded. Otherwise it returns the configured
	 * display name, or falls back to the key itself when there is no entry or the name is blank.
	 * For example, "spa" with no display name returns "spa".
	 */
	public String getResourceSubClassDisplayName(String resourceSubClass) {
		if(rssInfoMap == null){
			return null;
		}

		ResourceSubClassInfo rssInfo = rssInfoMap.get(resourceSubClass);
		if(rssInfo != null && rssInfo.getDisplayName() != null && Utils.isValidString(rssInfo.getDisplayName())) {
			return rssInfo.getDisplayName();
		}else{
			return resourceSubClass;
		}
	}

	/**
	 * Returns the URI of the subclass's display image. It returns null when data was not loaded,
	 * the subclass is unknown, or it has no display image.
	 */
	public String getResourceSubClassImage(String resourceSubClass) {
		if(rssInfoMap == null){
			return null;
		}

		ResourceSubClassInfo rssInfo = rssInfoMap.get(resourceSubClass);		
		if(rssInfo != null && rssInfo.getDisplayImage() != null) {
			return rssInfo.getDisplayImage().getUri();
		}

		return null;
	}

	/**
	 * Pools the display image URI with the gallery image URIs and returns one chosen at random. It
	 * returns null when data was not loaded, the subclass is unknown or the pool is empty.
	 */
	public String getResourceSubClassRandomImage(String resourceSubClass) {
		if(rssInfoMap == null) return null;
		ResourceSubClassInfo rssInfo = rssInfoMap.get(resourceSubClass);
		ArrayList<String> rssImages = new ArrayList<String>();
		if(rssInfo != null)
		{
			// The display image is added ahead of the gallery images, so it is one of the
			// candidates. With a display image and two gallery images, for example, each has a
			// one-in-three chance.
			if(rssInfo.getDisplayImage() != null) rssImages.add(rssInfo.getDisplayImage().getUri());
			ImageList rssImageList = rssInfo.getImages();
			if(rssImageList != null) {
				List<Image> images = rssImageList.getImage();
				if(images != null)
				{
					for(Image image : images)
					{
						// Gallery entries that are null, have a null URI, or whose URI contains
						// "img-not-loaded" are left out of the pool.
						if(image != null && image.getUri() != null && !image.getUri().contains("img-not-loaded"))
						{
							rssImages.add(image.getUri());
						}
					}
				}
			}

			if(!rssImages.isEmpty())
			{
				// nextInt(size) gives an index from 0 to size minus 1, so the pick is always a
				// valid element. A new Random is created on every call.
				Random rn = new Random();
				int randomIndex = rn.nextInt(rssImages.size());
				return rssImages.get(randomIndex);
			}
		}
		return null;
	}

	public ResourceSubClassInfo getResourceSubClassData(String resourceSubClass) {
		if(rssInfoMap == null){
			return null;
		}
		return rssInfoMap.get(resourceSubClass);
	}

	/**
	 * Sorts the given list in place by descending rank and returns the same list. Null and
	 * single-element lists are returned unchanged.
	 */
	public List<ResourceSubClassInfo> sortSubClassesByRank(List<ResourceSubClassInfo> subClasses) {
		if(subClasses == null || subClasses.size() <= 1){
			return subClasses;
		}

		// Null ranks are written back as 0 on the caller's objects before sorting. This change
		// persists and also alters the objects stored in rssInfoMap when called through
		// getSortedResourceSubClasses.
		for(ResourceSubClassInfo rssInfo : subClasses){
			if(rssInfo.getRank() == null){
				rssInfo.setRank(0);
			}
		}

		// For example, ranks 3, null and 5 become 3, 0 and 5 and then sort to 5, 3, 0.
		// Collections.sort is stable, so items with equal ranks keep their incoming relative
		// order.
		Collections.sort(subClasses, new Comparator<ResourceSubClassInfo>() {
			@Override
			public int compare(ResourceSubClassInfo lhs, ResourceSubClassInfo rhs) {
				// Using > unboxes both Integers, so the ranks are compared numerically.
				if(lhs.getRank() > rhs.getRank()) {
					return -1;
				} else if(lhs.getRank().intValue() == rhs.getRank().intValue()) {
					return 0;
				}else{
					return 1;
				}
			}
		});

		return subClasses;
	}

	/**
	 * Sorts the list in place by ascending order value and returns the same list. Null and
	 * single-element lists pass through unchanged.
	 */
	public List<ResourceSubClassInfo> sortSubClassesByOrder(List<ResourceSubClassInfo> subClasses) {
		if(subClasses == null || subClasses.size() <= 1){
			return subClasses;
		}

		// Null order values are written back as 100 on the caller's objects. For example, orders
		// 2, null and 50 become 2, 100 and 50 and sort to 2, 50, 100.
		for(ResourceSubClassInfo rssInfo : subClasses){
			if(rssInfo.getOrder() == null){
				rssInfo.setOrder(100);
			}
		}

		// Equal order values compare via intValue for numeric equality. Because the sort is
		// stable, ties keep their incoming relative order.
		Collections.sort(subClasses, new Comparator<ResourceSubClassInfo>() {
			@Override
			public int compare(ResourceSubClassInfo lhs, ResourceSubClassInfo rhs) {
				if(lhs.getOrder() == null) return -1;
				else if(rhs.getOrder() == null) return 1;
				else if(lhs.getOrder() > rhs.getOrder()) {
					return 1;
				} else if(lhs.getOrder().intValue() == rhs.getOrder().intValue()) {
					return 0;
				}else{
					return -1;
				}
			}
		});

		return subClasses;
	}

	/**
	 * Sorting a new list leaves the map untouched, but the elements are shared with the map, so
	 * rank defaults set during sorting stick. Because HashMap value order is unspecified, the
	 * order among items with equal ranks is not fixed.
	 */
	public List<ResourceSubClassInfo> getSortedResourceSubClasses() {
		if(rssInfoMap == null){
			return null;
		}
		return sortSubClassesByRank(new ArrayList<ResourceSubClassInfo>(rssInfoMap.values()));
	}

	/**
	 * Same approach as getSortedResourceSubClasses, using order values ascending, with null order
	 * values defaulted to 100 on the shared objects.
	 */
	public List<ResourceSubClassInfo> getOrderedResourceSubClasses() {
		if(rssInfoMap == null){
			return null;
		}
		return sortSubClassesByOrder(new ArrayList<ResourceSubClassInfo>(rssInfoMap.values()));
	}

	/**
	 * True only when the primitive field holds exactly 1, so a never-set value of 0 reads as
	 * disabled.
	 */
	public boolean isRedeemOptionsEnabled(){
		return (project_enable_redeem_options == 1);
	}
}
