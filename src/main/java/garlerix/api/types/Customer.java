/*
 * Holds one customer record as a mutable bean: scalar profile fields with plain get/set pairs,
 * plus link lists that point to sales, provider, other customer, business, device and deal
 * objects. Each link is an ObjectReference built from the target's qualified name. Every link list
 * starts null and is created by its first set or add call. A set call replaces the whole list with
 * one entry, and an add call appends. Deal links also carry a CustomerDealLinkData attribute per
 * entry, while the three transient back-reference lists have getters only.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * Every getter returns the stored object or list itself, not a copy, so changes a caller makes to
 * a returned list show up in this customer.
 */
public class Customer extends ApiObjectBase
{
    private String display_name;
    private String customer_id;
    private CustomerAuthData customer_auth_data;
    private Image customer_display_image;
    /**
     * The customer_is_* flags are boxed Integer values, so each stays null until its setter runs
     * and callers must null-check before unboxing.
     */
    private Integer customer_is_admin;
    private Integer customer_is_free_lancer;
    private Integer customer_is_demo_sales_user;
    private Integer customer_is_demo_customer;
    private Integer customer_is_business_partner;
    private Integer customer_is_supplier;
    /**
     * Stored and returned exactly as passed in; no hashing or other transformation happens in this
     * class.
     */
    private String customer_password;
    private CustomAttributeList customer_custom_attributes;
    private KeywordsList customer_keywords;
    private KeywordsList customer_internal_keywords;
    private String customer_project_name;
    private CustomerNotificationData customer_notification_data;
    private String customer_gst_number;

    /**
     * The identifier lives in customer_id, so getId returns null until setId is called.
     */
    public String getId() { return customer_id; }
    public void setId(String customer_id) {
        this.customer_id = customer_id;
    }

    private String customer_dob;
    private String customer_email;
    private String customer_role;
    private String customer_organization;
    private String customer_area;
    private String customer_fb_access_token;
    private Address customer_address;
    private Address customer_billing_address;
    private Address customer_shipping_address;
    private Integer customer_first_time_checkout_discount_used;
    private PhoneList customer_phones;
    /**
     * Link lists hold ObjectReference entries keyed by the target's qualified name; those built by
     * the single-object set and add methods carry a null attribute.
     */
    private List<ObjectReference<ApiPropertyBase>> provider_refs;
    private List<ObjectReference<ApiPropertyBase>> bids;
    private Phone customer_primary_phone;
    private SmsOtp customer_sms_otp;
    private String customer_referred_by;
    private String customer_state;
    private CustomerRewardData customer_rewards;
    private String customer_manager;
    private Integer customer_is_exclusive;
    private String customer_last_login_time;
    private String customer_created_time;
    private ResourceSubClassList customer_resource_sub_classes;
    /**
     * Unlike the other link lists, each deal reference carries a CustomerDealLinkData attribute.
     */
    private List<ObjectReference<CustomerDealLinkData>> deal_refs;
    private List<ObjectReference<ApiPropertyBase>> customer_refs;
    private List<ObjectReference<ApiPropertyBase>> sales_refs;
    private List<ObjectReference<ApiPropertyBase>> business_refs;
    private List<ObjectReference<ApiPropertyBase>> customer_device_refs;
    private List<ObjectReference<ApiPropertyBase>> cart_groups;
    /**
     * Back-reference lists are transient and no method here assigns them; serializers that honour
     * the transient modifier leave them out.
     */
    private transient List<ObjectReference<ApiPropertyBase>> customer_back_refs;
    private transient List<ObjectReference<ApiPropertyBase>> business_back_refs;
    private transient List<ObjectReference<DealCustomerLinkData>> deal_back_refs;


    /**
     * Only calls the base constructor, so every field declared here starts null.
     */
    public Customer(){
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        // Guava's ImmutableList rejects modification, so a caller that tries to add to the
        // returned path gets an UnsupportedOperationException.
        return ImmutableList.of( "default-domain","default-project" );
    }
    @Override
    public String getDefaultParentType() {return "project";}
    public CustomerAuthData getAuthData() {
        return customer_auth_data;
    }
    public void setAuthData(CustomerAuthData customer_auth_data) {
        this.customer_auth_data = customer_auth_data;
    }

    public Image getDisplayImage(){ return customer_display_image; }
    public void setDisplayImage(Image customer_display_image){ this.customer_display_image = customer_display_image; }

    public Integer getIsAdmin(){ return customer_is_admin; }
    public void setIsAdmin(Integer customer_is_admin){ this.customer_is_admin = customer_is_admin; }

    public Integer getIsFreeLancer(){ return customer_is_free_lancer; }
    public void setIsFreeLancer(Integer customer_is_free_lancer){ this.customer_is_free_lancer = customer_is_free_lancer; }

    public Integer getIsDemoSalesUser(){ return customer_is_demo_sales_user; }
    public void setIsDemoSalesUser(Integer customer_is_demo_sales_user){ this.customer_is_demo_sales_user = customer_is_demo_sales_user; }

    public Integer getIsDemoCustomer(){ return customer_is_demo_customer; }
    public void setIsDemoCustomer(Integer customer_is_demo_customer){ this.customer_is_demo_customer = customer_is_demo_customer; }

    public Integer getIsBusinessPartner(){ return customer_is_business_partner; }
    public void setIsBusinessPartner(Integer customer_is_business_partner){ this.customer_is_business_partner = customer_is_business_partner; }

    public Integer getIsSupplier(){ return customer_is_supplier; }
    public void setIsSupplier(Integer customer_is_supplier){ this.customer_is_supplier = customer_is_supplier; }

    public CustomAttributeList getCustomAttributes(){ return customer_custom_attributes; }
    public void setCustomAttributes(CustomAttributeList customer_custom_attributes){ this.customer_custom_attributes = customer_custom_attributes; }

    public String getEmail(){ return customer_email; }
    public void setEmail(String customer_email){ this.customer_email = customer_email; }

    public String getPassword(){ return customer_password; }

    public void setPassword (String customer_password){ this.customer_password = customer_password; }

    public String getGstNumber(){ return customer_gst_number; }
    public void setGstNumber(String customer_gst_number){ this.customer_gst_number = customer_gst_number; }

    /**
     * Boxed like the flags above, so it is null rather than zero until set.
     */
    public Integer getFirstTimeCheckoutDiscountUsed(){ return customer_first_time_checkout_discount_used; }
    public void setFirstTimeCheckoutDiscountUsed(Integer customer_first_time_checkout_discount_used){ this.customer_first_time_checkout_discount_used = customer_first_time_checkout_discount_used; }

    public Address getAddress(){ return customer_address; }
    public void setAddress(Address customer_address){ this.customer_address = customer_address; }

    public KeywordsList getKeywords() {
        return customer_keywords;
    }
    public void setKeywords(KeywordsList customer_keywords) {
        this.customer_keywords = customer_keywords;
    }


    public KeywordsList getInternalKeywords(){ return customer_internal_keywords; }
    public void setInternalKeywords(KeywordsList customer_internal_keywords) {
        this.customer_internal_keywords = customer_internal_keywords;
    }

    public String getOrganization() {
        return customer_organization;
    }
    public void setOrganization(String customer_organization) {
        this.customer_organization = customer_organization;
    }

    public String getArea() {
        return customer_area;
    }
    public void setArea(String customer_area) {
        this.customer_area = customer_area;
    }

    public String getDob() {
        return customer_dob;
    }
    public void setDob(String customer_dob) {
        this.customer_dob = customer_dob;
    }

    public Phone getPrimaryPhone() {
        return customer_primary_phone;
    }
    public void setPrimaryPhone(Phone customer_primary_phone) {
        this.customer_primary_phone = customer_primary_phone;
    }

    public PhoneList getPhones() {
        return customer_phones;
    }
    public void setPhones(PhoneList customer_phones) {
        this.customer_phones = customer_phones;
    }

    public SmsOtp getSmsOtp() {return customer_sms_otp;}
    public void setSmsOtp(SmsOtp customer_sms_otp) {this.customer_sms_otp = customer_sms_otp;}

    public String getState(){ return customer_state; }
    public void setState(String customer_state) {
        this.customer_state = customer_state;
    }

    public String getReferredBy(){ return customer_referred_by; }
    public void setReferredBy(String customer_referred_by){ this.customer_referred_by = customer_referred_by; }

    public CustomerRewardData getRewards() {return customer_rewards;}
    public void setRewards(CustomerRewardData customer_rewards) {
        this.customer_rewards = customer_rewards;
    }

    public String getRole() { return customer_role; }
    public void setRole(String customer_role) {
        this.customer_role = customer_role;
    }

    public String getManager(){ return customer_manager; }
    public void setManager(String customer_manager){ this.customer_manager = customer_manager; }

    public Integer getIsExclusive(){ return customer_is_exclusive; }
    public void setIsExclusive(Integer customer_is_exclusive){ this.customer_is_exclusive = customer_is_exclusive; }

    public String getLastLoginTime(){ return customer_last_login_time; }
    public void setLastLoginTime(String customer_last_login_time){ this.customer_last_login_time = customer_last_login_time; }

    public String getCreatedTime(){ return customer_created_time; }
    public void setCreatedTime(String customer_created_time){ this.customer_created_time = customer_created_time; }

    public String getFbAccessToken() { return customer_fb_access_token; }
    public void setFbAccessToken(String customer_fb_access_token) {this.customer_fb_access_token = customer_fb_access_token;}

    public String getProjectName() { return customer_project_name; }
    public void setProjectName(String customer_project_name) {this.customer_project_name= customer_project_name;}

    public CustomerNotificationData getNotificationData() {
        return customer_notification_data;
    }
    public void setNotificationData(CustomerNotificationData customer_notification_data) {
        this.customer_notification_data = customer_notification_data;
    }

    public Address getBillingAddress() {
        return customer_billing_address;
    }
    public void setBillingAddress(Address customer_billing_address) {
        this.customer_billing_address = customer_billing_address;
    }

    public Address getShippingAddress() {
        return customer_shipping_address;
    }
    public void setShippingAddress(Address customer_shipping_address) {
        this.customer_shipping_address = customer_shipping_address;
    }

    public ResourceSubClassList getResourceSubClasses() {
        return customer_resource_sub_classes;
    }
    public void setResourceSubClasses(ResourceSubClassList customer_resource_sub_classes) {
        this.customer_resource_sub_classes = customer_resource_sub_classes;
    }

    public String getDisplayName() {
        return display_name;
    }
    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }


    /**
     * Returns null if no sales link was ever set or added, and an empty list after clearSales has
     * run on an existing list.
     */
    public List<ObjectReference<ApiPropertyBase>> getSales() {
        return sales_refs;
    }
    /**
     * Discards any earlier sales links and starts a fresh list holding only this one; obj must not
     * be null because its qualified name is read.
     */
    public void setSales(Sales obj) {
        this.sales_refs = new ArrayList<>();
        this.sales_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }
    /**
     * Appends without checking for duplicates, so adding the same Sales twice yields two entries
     * with the same name.
     */
    public void addSales(Sales obj) {
        if(this.sales_refs == null) {
            this.sales_refs = new ArrayList<>();
        }
        this.sales_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }

    /**
     * With no list yet, the refs are copied into a new ArrayList, so later adds here don't change
     * the caller's list; otherwise they are appended as they are. A null refs argument throws
     * NullPointerException in either branch, and no duplicate check is made.
     */
    public void addSales(List<ObjectReference<ApiPropertyBase>> refs) {
        if(this.sales_refs == null) {
            this.sales_refs = new ArrayList<>(refs);
        } else {
            this.sales_refs.addAll(refs);
        }
    }
    /**
     * Empties an existing list but keeps it non-null, so getSales returns an empty list rather
     * than null after a clear.
     */
    public void clearSales() {
        if(this.sales_refs != null) this.sales_refs.clear();
        else this.sales_refs = null;
    }
    public List<ObjectReference<ApiPropertyBase>> getProvider() {
        return provider_refs;
    }
    /**
     * Same replace pattern as setSales: any earlier provider links are dropped and one reference
     * remains.
     */
    public void setProvider(Provider obj) {
        this.provider_refs = new ArrayList<>();
        this.provider_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }
    /**
     * Appends one provider reference, creating the list first if none exists; duplicates are kept.
     */
    public void addProvider(Provider obj) {
        if(this.provider_refs == null) {
            this.provider_refs = new ArrayList<>();
        }
        this.provider_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }

    /**
     * Copies into a new list when none exists, otherwise appends every given reference without
     * de-duplication.
     */
    public void addProvider(List<ObjectReference<ApiPropertyBase>> refs) {
        if(this.provider_refs == null) {
            this.provider_refs = new ArrayList<>(refs);
        } else {
            this.provider_refs.addAll(refs);
        }
    }
    /**
     * Leaves an existing provider list empty but non-null.
     */
    public void clearProvider() {
        if(this.provider_refs != null) this.provider_refs.clear();
        else this.provider_refs = null;
    }

    public List<ObjectReference<ApiPropertyBase>> getCustomer() {
        return customer_refs;
    }
    /**
     * Links to another Customer by its qualified name; passing this object records a reference to
     * its own name, and nothing prevents that.
     */
    public void setCustomer(Customer obj) {
        this.customer_refs = new ArrayList<>();
        this.customer_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }
    /**
     * Appends without a duplicate check, like the other single-object add methods.
     */
    public void addCustomer(Customer obj) {
        if(this.customer_refs == null) {
            this.customer_refs = new ArrayList<>();
        }
        this.customer_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }

    /**
     * Copies the refs into a new list when none exists; otherwise appends them all.
     */
    public void addCustomer(List<ObjectReference<ApiPropertyBase>> refs) {
        if(this.customer_refs == null) {
            this.customer_refs = new ArrayList<>(refs);
        } else {
            this.customer_refs.addAll(refs);
        }
    }
    public void clearCustomer() {
        if(this.customer_refs != null) this.customer_refs.clear();
        else this.customer_refs = null;
    }


    public List<ObjectReference<ApiPropertyBase>> getBusiness() {
        return business_refs;
    }
    /**
     * Replaces all business links with a single reference to obj's qualified name.
     */
    public void setBusiness(Business obj) {
        this.business_refs = new ArrayList<>();
        this.business_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }
    public void addBusiness(Business obj) {
        if(this.business_refs == null) {
            this.business_refs = new ArrayList<>();
        }
        this.business_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }

    /**
     * Same copy-or-append rule as addSales for a list of references.
     */
    public void addBusiness(List<ObjectReference<ApiPropertyBase>> refs) {
        if(this.business_refs == null) {
            this.business_refs = new ArrayList<>(refs);
        } else {
            this.business_refs.addAll(refs);
        }
    }
    public void clearBusiness() {
        if(this.business_refs != null) this.business_refs.clear();
        else this.business_refs = null;
    }


    public List<ObjectReference<CustomerDealLinkData>> getDeal() {
        return deal_refs;
    }
    /**
     * Replaces all deal links with a single reference built from the deal's qualified name and
     * attrs.
     */
    public void setDeal(Deal obj, CustomerDealLinkData attrs) {
        this.deal_refs = new ArrayList<>();
        this.deal_refs.add(new ObjectReference(obj.getQualifiedName(),attrs));
    }
    /**
     * Appends one deal link with its attribute, creating the list first if needed; unlike addDeal
     * with a list, no name check is made here.
     */
    public void addDeal(Deal obj, CustomerDealLinkData attrs) {
        if(this.deal_refs == null) {
            this.deal_refs = new ArrayList<>();
        }
        this.deal_refs.add(new ObjectReference(obj.getQualifiedName(),attrs));
    }
    /**
     * Builds a new reference and removes the first list element equal to it under
     * List.remove(Object), so a match depends on what ObjectReference.equals compares; nothing
     * happens when no deal list exists.
     */
    public void removeDeal(Deal obj, CustomerDealLinkData attrs) {
        if(this.deal_refs != null) {
            this.deal_refs.remove(new ObjectReference(obj.getQualifiedName(),attrs));
        }
    }
    // Adds only references whose referred name is not already present
    public void addDeal(List<ObjectReference<CustomerDealLinkData>> refs) {
        // Reset for each incoming reference before the existing list is scanned.
        boolean match_found;
        if(this.deal_refs == null) {
            this.deal_refs = new ArrayList<>();
        }
        // Accepted refs are appended to deal_refs inside this loop, so repeats within refs are
        // dropped too: given names [a, a, b] and an existing [b], only one a is added.
        for(ObjectReference<CustomerDealLinkData> r1 : refs) {
            match_found = false;
            // Names are compared by their toString values; when a name already exists, the
            // incoming attribute is not merged and the existing entry keeps its own.
            String key_search = r1.getReferredName().toString();
            for(ObjectReference<CustomerDealLinkData> r2 : this.deal_refs) {
                String key = r2.getReferredName().toString();
                if(key_search.equals(key)) {
                    match_found = true;
                    break;
                }
            }
            // A new ObjectReference is built from r1's name and attribute rather than inserting r1
            // itself.
            if(!match_found) this.deal_refs.add(new ObjectReference(r1.getReferredName(),r1.getAttr()));
        }
    }
    /**
     * Leaves an existing deal list empty but non-null, as the other clear methods do.
     */
    public void clearDeal() {
        if(this.deal_refs != null) this.deal_refs.clear();
        else this.deal_refs = null;
    }

    /**
     * No method here assigns cart_groups or bids, so these getters return whatever was set outside
     * this class's methods, or null.
     */
    public List<ObjectReference<ApiPropertyBase>> getCartGroups() {
        return cart_groups;
    }
    public List<ObjectReference<ApiPropertyBase>> getBids() {
        return bids;
    }

    public List<ObjectReference<ApiPropertyBase>> getCustomerDevice() {
        return customer_device_refs;
    }

    /**
     * Replaces all device links with one reference to obj's qualified name.
     */
    public void setCustomerDevice(CustomerDevice obj) {
        this.customer_device_refs = new ArrayList<>();
        this.customer_device_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }
    /**
     * Appends one device reference, creating the list first if needed.
     */
    public void addCustomerDevice(CustomerDevice obj) {
        if(this.customer_device_refs == null) {
            this.customer_device_refs = new ArrayList<>();
        }
        this.customer_device_refs.add(new ObjectReference(obj.getQualifiedName(),null));
    }

    /**
     * Copies into a new list when none exists, otherwise appends every given reference.
     */
    public void addCustomerDevice(List<ObjectReference<ApiPropertyBase>> refs) {
        if(this.customer_device_refs == null) {
            this.customer_device_refs = new ArrayList<>(refs);
        } else {
            this.customer_device_refs.addAll(refs);
        }
    }
    /**
     * Empties an existing device list but keeps it non-null.
     */
    public void clearCustomerDevice() {
        if(this.customer_device_refs != null) this.customer_device_refs.clear();
        else this.customer_device_refs = null;
    }

    /**
     * Returns the transient business back-reference list, which no method in this class fills.
     */
    public List<ObjectReference<ApiPropertyBase>> getBusinessBackRefs() {
        return business_back_refs;
    }

    /**
     * Deal back-references use DealCustomerLinkData as their attribute type, not the
     * CustomerDealLinkData used by deal_refs.
     */
    public List<ObjectReference<DealCustomerLinkData>> getDealBackRefs() {
        return deal_back_refs;
    }

    public List<ObjectReference<ApiPropertyBase>> getCustomerBackRefs() {
        return customer_back_refs;
    }

    /**
     * Returns the constant "customer" whatever the field values are.
     */
    @Override
    public String getType(){ return "customer"; }
}
