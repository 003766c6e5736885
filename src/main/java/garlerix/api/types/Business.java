package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * Instance of this class represents a business
 */
public class Business extends ApiObjectBase {
    /**
     * Parent path used when none is given, domain first and then project. The list is immutable,
     * so a caller must copy it before changing it.
     */
    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of("default-domain", "default-project");
    }

    /**
     * Every field starts out null, and each getter returns null for anything never set. The
     * setters store what they are given without checking or copying it.
     */
    private String business_summary;
    private String business_description;
    private String business_mode;
    private Image business_display_logo;
    /**
     * Flag-like fields are boxed Integers, so they can be null. Unboxing one that was never set
     * into an int throws NullPointerException.
     */
    private Integer business_is_paid;
    private ImageList business_images;
    private PaymentOptions business_payment_options;
    private DeliveryOptions business_delivery_options;
    private ShippingCharges business_shipping_charges;
    private Integer business_is_service_request_enabled;
    private Integer business_is_service_request_needs_customer_address;
    private CustomAttributeList business_service_request_custom_attributes;
    private String business_service_request_policy;
    private PhoneList business_customer_phone_list;
    /**
     * These timestamps are kept as plain strings. Nothing here parses or checks their format, so
     * callers must agree on one.
     */
    private String business_custom_email_last_sent;
    private String business_custom_sms_last_sent;
    private EmailList business_customer_email_list;
    private Integer business_resource_price_tax_included;
    private SEOMeta business_seo;
    private SMSData business_sms_data;
    private EmailData business_email_data;
    private Integer business_dont_show_other_business_deals;
    private String business_id;
    private Integer business_product_show_mode_private;
    private Integer business_product_show_variations;
    private Integer business_product_show_combinations;
    private Integer business_is_test;
    private String business_email;
    private BussinessRedeemOptions business_redeem_options;
    private Integer business_email_is_validated;
    private String sales_owner;
    private Integer business_is_chain;
    private Integer business_has_multi_city_stores;
    private BusinessCustomAppData business_custom_app_data;
    private BusinessFacebookApp business_facebook_app;
    private BusinessTwitterApp business_twitter_app;
    private String business_facebook_default_url;
    private String business_twitter_default_url;
    private BusinessProperties business_properties;
    private String business_type;
    private ResourceClassList supported_businesses;
    private PhoneList business_phone_numbers;
    private Phone business_sms_phone_number;
    private EmailList business_email_list;
    private AddressList business_addresses;
    private String business_location;
    private SocialURLList business_social_url_list;
    private Integer business_admin_set_rank;
    private String business_authorization;
    private String business_last_signup_date;
    private BusinessFeatureSet business_enabled_features;
    private SubscriptionData business_subscription_data;

    private String display_name;

    /*
     * Refs and back refs
     *
     */
    private List<ObjectReference<ApiPropertyBase>> customer_refs;
    /**
     * Each reference list stays null until the first set or add. An entry holds the target's
     * qualified name plus a link attribute, which is null for the plain reference kinds.
     */
    private List<ObjectReference<ApiPropertyBase>> subscription_plan_refs;
    private List<ObjectReference<SponsoredPackageLinkData>> sponsored_package_refs;
    private List<ObjectReference<ApiPropertyBase>> providers;
    private List<ObjectReference<BusinessResourceLinkData>> resource_refs;
    private List<ObjectReference<ApiPropertyBase>> deals;
    /**
     * Marked transient, so any serializer that honors the modifier leaves this list out. Nothing
     * in this class assigns it.
     */
    private transient List<ObjectReference<ApiPropertyBase>> customer_back_refs;

    /**
     * Business summary
     *
     * @return String
     */
    public String getSummary() {
        return business_summary;
    }

    /**
     * sets business summary
     *
     * @param business_summary string
     */
    public void setSummary(String business_summary) {
        this.business_summary = business_summary;
    }

    /**
     * Business description
     *
     * @return String
     */
    public String getDescription() {
        return business_description;
    }

    /**
     * sets business description
     *
     * @param business_description String
     */
    public void setDescription(String business_description) {
        this.business_description = business_description;
    }

    /**
     * business mode
     *
     * @return String
     */
    public String getMode() {
        return business_mode;
    }

    /**
     * sets business mode
     *
     * @param business_mode String
     */
    public void setMode(String business_mode) {
        this.business_mode = business_mode;
    }

    /**
     * returns the business logo
     *
     * @return Image
     */
    public Image getDisplayLogo() {
        return business_display_logo;
    }

    /**
     * set the business logo
     *
     * @param business_display_logo Image
     */
    public void setDisplayLogo(Image business_display_logo) {
        this.business_display_logo = business_display_logo;
    }

    /**
     * returns the business payment status
     *
     * @return Integer
     */
    public Integer getIsPaid() {
        return business_is_paid;
    }

    /**
     * sets the business payment status
     *
     * @param business_is_paid Integer
     */
    public void setIsPaid(Integer business_is_paid) {
        this.business_is_paid = business_is_paid;
    }

    /**
     * returns a List of images the business has
     *
     * @return ImageList
     */
    public ImageList getImages() {
        return business_images;
    }

    /**
     * sets a List of images that the business has
     * will replace the current list with given list
     *
     * @param business_images Image List
     */
    public void setImages(ImageList business_images) {
        this.business_images = business_images;
    }

    /**
     * returns the payment options that the business accepts
     *
     * @return PaymentOptions
     */
    public PaymentOptions getPaymentOptions() {
        return business_payment_options;
    }

    /**
     * sets the payment options that the business will accept
     * may overwrite previously set options
     *
     * @param business_payment_options PaymentOptions
     */
    public void setPaymentOptions(PaymentOptions business_payment_options) {
        this.business_payment_options = business_payment_options;
    }

    /**
     * returns delivery options available for the business
     *
     * @return DeliveryOptions
     */
    public DeliveryOptions getDeliveryOptions() {
        return business_delivery_options;
    }

    /**
     * sets delivery options available for the business
     *
     * @param business_delivery_options DeliveryOptions
     */
    public void setDeliveryOptions(DeliveryOptions business_delivery_options) {
        this.business_delivery_options = business_delivery_options;
    }

    /**
     * returns shipping charges for the business
     *
     * @return ShippingCharges
     */
    public ShippingCharges getShippingCharges() {
        return business_shipping_charges;
    }

    /**
     * sets shipping charges for the business
     *
     * @param business_shipping_charges ShippingCharges
     */
    public void setShippingCharges(ShippingCharges business_shipping_charges) {
        this.business_shipping_charges = business_shipping_charges;
    }

    /**
     * returns if the business accept service requests or not.
     *
     * @return Integer
     */
    public Integer getIsServiceRequestEnabled() {
        return business_is_service_request_enabled;
    }

    /**
     * sets if the business accept service requests or not.
     *
     * @param business_is_service_request_enabled Integer
     */
    public void setIsServiceRequestEnabled(Integer business_is_service_request_enabled) {
        this.business_is_service_request_enabled = business_is_service_request_enabled;
    }

    /**
     * returns if the business requires customer address or not.
     *
     * @return Integer
     */
    public Integer getIsServiceRequestNeedsCustomerAddress() {
        return business_is_service_request_needs_customer_address;
    }

    /**
     * sets if the business requires customer address or not.
     *
     * @param business_is_service_request_needs_customer_address Integer
     */
    public void setIsServiceRequestNeedsCustomerAddress(Integer business_is_service_request_needs_customer_address) {
        this.business_is_service_request_needs_customer_address = business_is_service_request_needs_customer_address;
    }

    /**
     * returns a List of custom attributes the business has
     *
     * @return CustomAttributeList
     */
    public CustomAttributeList getServiceRequestCustomAttributes() {
        return business_service_request_custom_attributes;
    }

    /**
     * sets a List of custom attribute that the business has
     * will replace the current list with given list
     *
     * @param business_service_request_custom_attributes CustomAttributeList
     */
    public void setServiceRequestCustomAttributes(CustomAttributeList business_service_request_custom_attributes) {
        this.business_service_request_custom_attributes = business_service_request_custom_attributes;
    }

    public String getServiceRequestPolicy() {
        return business_service_request_policy;
    }

    public void setServiceRequestPolicy(String business_service_request_policy) {
        this.business_service_request_policy = business_service_request_policy;
    }

    /**
     * return the list of customer phone numbers of the business
     *
     * @return business_customer_phone list
     */
    public PhoneList getCustomerPhoneList() {
        return business_customer_phone_list;
    }

    /**
     * Set the list of customer phone numbers of the business
     *
     * @param business_customer_phone_list phone list
     */
    public void setCustomerPhoneList(PhoneList business_customer_phone_list) {
        this.business_customer_phone_list = business_customer_phone_list;
    }

    /**
     * return the last time when a custom email was sent
     *
     * @return Date in string format to be parsed by caller
     */
    public String getCustomEmailLastSent() {
        return business_custom_email_last_sent;
    }

    /**
     * sets the last time a custom email was sent
     *
     * @param business_custom_email_last_sent Date in string format
     */
    public void setCustomEmailLastSent(String business_custom_email_last_sent) {
        this.business_custom_email_last_sent = business_custom_email_last_sent;
    }

    /**
     * return the last time when a custom SMS was sent
     *
     * @return Date in string format to be parsed by caller
     */
    public String getCustomSmsLastSent() {
        return business_custom_sms_last_sent;
    }

    /**
     * sets the last time a custom SMS was sent
     *
     * @param business_custom_sms_last_sent Date in string format
     */
    public void setCustomSmsLastSent(String business_custom_sms_last_sent) {
        this.business_custom_sms_last_sent = business_custom_sms_last_sent;
    }

    /**
     * return the list of customer email addresses of the business
     *
     * @return business_customer_email list
     */
    public EmailList getCustomerEmailList() {
        return business_customer_email_list;
    }

    /**
     * Set the list of customer email addresses of the business
     *
     * @param business_customer_email_list email list
     */
    public void setCustomerEmailList(EmailList business_customer_email_list) {
        this.business_customer_email_list = business_customer_email_list;
    }

    /**
     * returns whether price of product resources of the business
     * already has tax included or not
     *
     * @return Integer
     */
    public Integer getResourcePriceTaxIncluded() {
        return business_resource_price_tax_included;
    }

    /**
     * sets whether price of product resources of the business
     * already has tax included or not
     *
     * @param business_resource_price_tax_included Integer
     */
    public void setResourcePriceTaxIncluded(Integer business_resource_price_tax_included) {
        this.business_resource_price_tax_included = business_resource_price_tax_included;
    }

    /**
     * return the seo information of the business
     *
     * @return seo meta data
     */
    public SEOMeta getSeo() {
        return business_seo;
    }

    /**
     * sets the seo information of the business
     *
     * @param business_seo SEOMeta class
     */
    public void setSeo(SEOMeta business_seo) {
        this.business_seo = business_seo;
    }

    public SMSData getSmsData() {
        return business_sms_data;
    }

    public void setSmsData(SMSData business_sms_data) {
        this.business_sms_data = business_sms_data;
    }

    public EmailData getEmailData() {
        return business_email_data;
    }

    public void setEmailData(EmailData business_email_data) {
        this.business_email_data = business_email_data;
    }

    public Integer getDontShowOtherBusinessDeals() {
        return business_dont_show_other_business_deals;
    }

    public void setDontShowOtherBusinessDeals(Integer business_dont_show_other_business_deals) {
        this.business_dont_show_other_business_deals = business_dont_show_other_business_deals;
    }

    /**
     * get id of the business
     *
     * @return id of the business in String
     */
    public String getId() {
        return business_id;
    }

    /**
     * sets id of the business
     *
     * @param business_id String
     */
    public void setId(String business_id) {
        this.business_id = business_id;
    }

    public Integer getProductShowModePrivate() {
        return business_product_show_mode_private;
    }

    public void setProductShowModePrivate(Integer business_product_show_mode_private) {
        this.business_product_show_mode_private = business_product_show_mode_private;
    }

    public Integer getProductShowVariations() {
        return business_product_show_variations;
    }

    public void setProductShowVariations(Integer business_product_show_variations) {
        this.business_product_show_variations = business_product_show_variations;
    }

    public Integer getProductShowCombinations() {
        return business_product_show_combinations;
    }

    public void setProductShowCombinations(Integer business_product_show_combinations) {
        this.business_product_show_combinations = business_product_show_combinations;
    }

    public Integer getIsTest() {
        return business_is_test;
    }

    public void setIsTest(Integer business_is_test) {
        this.business_is_test = business_is_test;
    }

    /**
     * returns the email address of the business
     *
     * @return email address
     */
    public String getEmail() {
        return business_email;
    }

    /**
     * sets the email address of the business
     *
     * @param business_email email address
     */
    public void setEmail(String business_email) {
        this.business_email = business_email;
    }

    /**
     * returns the redeem options of the business
     *
     * @return redeem options
     */
    public BussinessRedeemOptions getRedeemOptions() {
        return business_redeem_options;
    }

    /**
     * sets the redeem options of the business
     *
     * @param business_redeem_options BussinessRedeemOptions
     */
    public void setRedeemOptions(BussinessRedeemOptions business_redeem_options) {
        this.business_redeem_options = business_redeem_options;
    }

    public Integer getEmailIsValidated() {
        return business_email_is_validated;
    }

    public void setEmailIsValidated(Integer business_email_is_validated) {
        this.business_email_is_validated = business_email_is_validated;
    }

    public String getSalesOwner() {
        return sales_owner;
    }

    public void setSalesOwner(String sales_owner) {
        this.sales_owner = sales_owner;
    }

    public Integer getIsChain() {
        return business_is_chain;
    }

    public void setIsChain(Integer business_is_chain) {
        this.business_is_chain = business_is_chain;
    }

    public Integer getHasMultiCityStores() {
        return business_has_multi_city_stores;
    }

    public void setHasMultiCityStores(Integer business_has_multi_city_stores) {
        this.business_has_multi_city_stores = business_has_multi_city_stores;
    }

    public BusinessCustomAppData getCustomAppData() {
        return business_custom_app_data;
    }

    public void setCustomAppData(BusinessCustomAppData business_custom_app_data) {
        this.business_custom_app_data = business_custom_app_data;
    }

    public BusinessFacebookApp getFacebookApp() {
        return business_facebook_app;
    }

    public void setFacebookApp(BusinessFacebookApp business_facebook_app) {
        this.business_facebook_app = business_facebook_app;
    }

    public BusinessTwitterApp getTwitterApp() {
        return business_twitter_app;
    }

    public void setTwitterApp(BusinessTwitterApp business_twitter_app) {
        this.business_twitter_app = business_twitter_app;
    }

    public String getFacebookDefaultUrl() {
        return business_facebook_default_url;
    }

    public void setFacebookDefaultUrl(String business_facebook_default_url) {
        this.business_facebook_default_url = business_facebook_default_url;
    }

    public String getTwitterDefaultUrl() {
        return business_twitter_default_url;
    }

    public void setTwitterDefaultUrl(String business_twitter_default_url) {
        this.business_twitter_default_url = business_twitter_default_url;
    }

    public BusinessProperties getProperties() {
        return business_properties;
    }

    public void setProperties(BusinessProperties business_properties) {
        this.business_properties = business_properties;
    }

    /**
     * The trailing underscore keeps this apart from getType(), which always returns the fixed
     * object kind and not this stored field.
     */
    public String getType_() {
        return business_type;
    }

    public void setType_(String business_type) {
        this.business_type = business_type;
    }

    public ResourceClassList getSupportedBusinesses() {
        return supported_businesses;
    }

    public void setSupportedBusinesses(ResourceClassList supported_businesses) {
        this.supported_businesses = supported_businesses;
    }

    public PhoneList getPhoneNumbers() {
        return business_phone_numbers;
    }

    public void setPhoneNumbers(PhoneList business_phone_numbers) {
        this.business_phone_numbers = business_phone_numbers;
    }

    public Phone getSmsPhoneNumber() {
        return business_sms_phone_number;
    }

    public void setSmsPhoneNumber(Phone business_sms_phone_number) {
        this.business_sms_phone_number = business_sms_phone_number;
    }

    public EmailList getEmailList() {
        return business_email_list;
    }

    public void setEmailList(EmailList business_email_list) {
        this.business_email_list = business_email_list;
    }

    public AddressList getAddresses() {
        return business_addresses;
    }

    public void setAddresses(AddressList business_addresses) {
        this.business_addresses = business_addresses;
    }

    public String getLocation() {
        return business_location;
    }

    public void setLocation(String business_location) {
        this.business_location = business_location;
    }

    public SocialURLList getSocialUrlList() {
        return business_social_url_list;
    }

    public void setSocialUrlList(SocialURLList business_social_url_list) {
        this.business_social_url_list = business_social_url_list;
    }

    public Integer getAdminSetRank() {
        return business_admin_set_rank;
    }

    public void setAdminSetRank(Integer business_admin_set_rank) {
        this.business_admin_set_rank = business_admin_set_rank;
    }

    public String getAuthorization() {
        return business_authorization;
    }

    public void setAuthorization(String business_authorization) {
        this.business_authorization = business_authorization;
    }

    public String getLastSignupDate() {
        return business_last_signup_date;
    }

    public void setLastSignupDate(String business_last_signup_date) {
        this.business_last_signup_date = business_last_signup_date;
    }

    public BusinessFeatureSet getEnabledFeatures() {
        return business_enabled_features;
    }

    public void setEnabledFeatures(BusinessFeatureSet business_enabled_features) {
        this.business_enabled_features = business_enabled_features;
    }

    public SubscriptionData getSubscriptionData() {
        return business_subscription_data;
    }

    public void setSubscriptionData(SubscriptionData business_subscription_data) {
        this.business_subscription_data = business_subscription_data;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this object. It is
     * null until a set or add runs.
     */
    public List<ObjectReference<ApiPropertyBase>> getCustomer() {
        return customer_refs;
    }

    /**
     * Replaces every existing customer reference with just this one. The argument must be
     * non-null, because its qualified name is read at once.
     */
    public void setCustomer(Customer customer) {
        customer_refs = new ArrayList<>();
        customer_refs.add(new ObjectReference<>(customer.getQualifiedName(), null));
    }

    /**
     * Appends without a duplicate check, so adding the same customer twice leaves two equal
     * entries.
     */
    public void addCustomer(Customer customer) {
        if (customer_refs == null) {
            customer_refs = new ArrayList<>();
        }
        customer_refs.add(new ObjectReference<>(customer.getQualifiedName(), null));
    }

    /**
     * When the field is null the incoming list is copied, so later changes to the argument do not
     * show here. Otherwise the entries are appended with no duplicate check. A null argument
     * throws NullPointerException either way.
     */
    public void addCustomer(List<ObjectReference<ApiPropertyBase>> customer) {
        if (customer_refs == null) {
            customer_refs = new ArrayList<>(customer);
        } else {
            customer_refs.addAll(customer);
        }
    }

    /**
     * Empties the list in place, so a list already handed out by the getter becomes empty too. A
     * field that was never set stays null, which keeps "never set" apart from "set but empty".
     */
    public void clearCustomer() {
        if (customer_refs != null) {
            customer_refs.clear();
        } else {
            customer_refs = null;
        }
    }

    /**
     * The subscription plan methods follow the same rules as the customer reference methods: set
     * replaces all, the adders never deduplicate, and clear empties in place.
     */
    public List<ObjectReference<ApiPropertyBase>> getSubscriptionPlan() {
        return subscription_plan_refs;
    }

    public void setSubscriptionPlan(SubscriptionPlan subscription_plan) {
        subscription_plan_refs = new ArrayList<>();
        subscription_plan_refs.add(new ObjectReference<>(subscription_plan.getQualifiedName(), null));
    }

    public void addSubscriptionPlan(SubscriptionPlan subscription_plan) {
        if (subscription_plan_refs == null) {
            subscription_plan_refs = new ArrayList<>();
        }
        subscription_plan_refs.add(new ObjectReference<>(subscription_plan.getQualifiedName(), null));
    }

    public void addSubscriptionPlan(List<ObjectReference<ApiPropertyBase>> subscription_plan) {
        if (subscription_plan_refs == null) {
            subscription_plan_refs = new ArrayList<>(subscription_plan);
        } else {
            subscription_plan_refs.addAll(subscription_plan);
        }
    }

    public void clearSubscriptionPlan() {
        if (subscription_plan_refs != null) {
            subscription_plan_refs.clear();
        } else {
            subscription_plan_refs = null;
        }
    }

    /**
     * Live list, not a copy. Each entry carries the link attribute given when it was added.
     */
    public List<ObjectReference<SponsoredPackageLinkData>> getSponsoredPackage() {
        return sponsored_package_refs;
    }

    /**
     * Replaces all existing sponsored package references with this single one. The link attribute
     * may be null.
     */
    public void setSponsoredPackage(SponsoredPackage sponsored_package, SponsoredPackageLinkData link_attribute) {
        sponsored_package_refs = new ArrayList<>();
        sponsored_package_refs.add(new ObjectReference<>(sponsored_package.getQualifiedName(), link_attribute));
    }

    /**
     * Appends without checking names, unlike the list form below, so the same package can end up
     * listed twice.
     */
    public void addSponsoredPackage(SponsoredPackage sponsored_package, SponsoredPackageLinkData link_attribute) {
        if (sponsored_package_refs == null) {
            sponsored_package_refs = new ArrayList<>();
        }
        sponsored_package_refs.add(new ObjectReference<>(sponsored_package.getQualifiedName(), link_attribute));
    }

    /**
     * Removes only the first entry equal, by ObjectReference equality, to a reference built from
     * this name and link attribute. If the field is null, nothing happens.
     */
    public void removeSponsoredPackage(SponsoredPackage sponsored_package, SponsoredPackageLinkData link_attribute) {
        if (sponsored_package_refs != null) {
            sponsored_package_refs.remove(new ObjectReference<>(sponsored_package.getQualifiedName(), link_attribute));
        }
    }

    // Adds only references whose name is not already present
    public void addSponsoredPackage(List<ObjectReference<SponsoredPackageLinkData>> sponsored_package) {
        // Creates the list first so the duplicate check below always has a list to scan.
        if (sponsored_package_refs == null) {
            sponsored_package_refs = new ArrayList<>();
        }
        for (ObjectReference<SponsoredPackageLinkData> set_object : sponsored_package) {
            // Names are compared by their toString form. A reference with a null name throws
            // NullPointerException here.
            String set_object_name = set_object.getReferredName().toString();
            boolean found_flag = false;
            // The scan also covers entries added earlier in this same call. For example, existing
            // [a] plus incoming [a, b, b] gives [a, b].
            for (ObjectReference<SponsoredPackageLinkData> object : sponsored_package_refs) {
                if (set_object_name.equals(object.getReferredName().toString())) {
                    found_flag = true;
                    break;
                }
            }
            // When the name is already present, the existing entry and its attribute are kept. The
            // incoming attribute is then dropped, not merged.
            if (!found_flag) {
                // Stores a new reference built from the caller's name and attribute rather than
                // the caller's object itself.
                sponsored_package_refs.add(new ObjectReference<>(set_object.getReferredName(), set_object.getAttr()));
            }
        }
    }

    /**
     * Empties in place and leaves a null field null, the same as clearCustomer.
     */
    public void clearSponsoredPackage() {
        if (sponsored_package_refs != null) {
            sponsored_package_refs.clear();
        } else {
            sponsored_package_refs = null;
        }
    }

    // Read-only field; there is no setter for it.
    public List<ObjectReference<ApiPropertyBase>> getProviders() {
        // Nothing in this class assigns this field, so it is null unless filled from outside.
        return providers;
    }

    /**
     * Resource references follow the same rules as sponsored package references, with
     * BusinessResourceLinkData as the link attribute.
     */
    public List<ObjectReference<BusinessResourceLinkData>> getResource() {
        return resource_refs;
    }

    /**
     * Replaces all existing resource references with this single one.
     */
    public void setResource(Resource resource, BusinessResourceLinkData link_attribute) {
        resource_refs = new ArrayList<>();
        resource_refs.add(new ObjectReference<>(resource.getQualifiedName(), link_attribute));
    }

    /**
     * Appends without a name check, so duplicates are possible.
     */
    public void addResource(Resource resource, BusinessResourceLinkData link_attribute) {
        if (resource_refs == null) {
            resource_refs = new ArrayList<>();
        }
        resource_refs.add(new ObjectReference<>(resource.getQualifiedName(), link_attribute));
    }

    /**
     * Removes only the first entry equal to a reference built from this name and attribute. If the
     * field is null, nothing happens.
     */
    public void removeResource(Resource resource, BusinessResourceLinkData link_attribute) {
        if (resource_refs != null) {
            resource_refs.remove(new ObjectReference<>(resource.getQualifiedName(), link_attribute));
        }
    }

    // Adds only references whose name is not already present
    public void addResource(List<ObjectReference<BusinessResourceLinkData>> resource) {
        // Skips any name already present, including names added earlier in the same call. An
        // existing entry keeps its original attribute.
        if (resource_refs == null) {
            resource_refs = new ArrayList<>();
        }
        for (ObjectReference<BusinessResourceLinkData> set_object : resource) {
            String set_object_name = set_object.getReferredName().toString();
            boolean found_flag = false;
            for (ObjectReference<BusinessResourceLinkData> object : resource_refs) {
                if (set_object_name.equals(object.getReferredName().toString())) {
                    found_flag = true;
                    break;
                }
            }
            if (!found_flag) {
                resource_refs.add(new ObjectReference<>(set_object.getReferredName(), set_object.getAttr()));
            }

        }
    }

    /**
     * Empties in place, so lists already handed out become empty. A null field stays null.
     */
    public void clearResource() {
        if (resource_refs != null) {
            resource_refs.clear();
        } else {
            resource_refs = null;
        }
    }


    // Read-only field; there is no setter for it.
    public List<ObjectReference<ApiPropertyBase>> getDeals() {
        // Nothing in this class assigns this field, so it may be null.
        return deals;
    }

    // there is no setter or adder for this field
    public List<ObjectReference<ApiPropertyBase>> getCustomerBackRefs() {
        // Returns the transient list as it stands. It is null unless set from outside this class.
        return customer_back_refs;
    }

    /**
     * returns the default parent type of the business API object
     *
     * @return String
     */
    @Override
    public String getDefaultParentType() {
        // Matches the last element of getDefaultParent().
        return "project";
    }

    @Override
    public String getType() {
        // Fixed kind name for every Business, whatever business_type holds.
        return "business";
    }
}
