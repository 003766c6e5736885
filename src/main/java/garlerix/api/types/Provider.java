/*
 * Models a provider object of type "provider", whose default parent type is business. It holds a
 * large set of profile fields, each with a getter and setter that store and return the value
 * unchanged, plus several reference lists. Resource and sponsored-package links are kept as
 * ObjectReference entries built from the linked object's qualified name. Resource links carry no
 * attribute, while each sponsored-package link carries a SponsoredPackageLinkData. The add methods
 * create their list on first use, the set methods replace it with a single entry, and the clear
 * methods empty it in place. Appointment, inventory and back-reference lists only have getters and
 * are never filled by this class.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class Provider extends ApiObjectBase
{
    /**
     * Appointment links; no method here assigns it, so getAppointmentss returns null unless
     * something outside this class fills it.
     */
    private List<ObjectReference<ApiPropertyBase>> appointmentss;

    /**
     * Resource links, each built from a resource's qualified name with a null attribute; null
     * until the first set or add.
     */
    private List<ObjectReference<ApiPropertyBase>> resource_refs;

    /**
     * Sponsored-package links; unlike resource links, each one keeps a SponsoredPackageLinkData
     * attribute alongside the qualified name.
     */
    private List<ObjectReference<SponsoredPackageLinkData>> sponsored_package_refs;

    /**
     * getId and setId read and write only this string, with no format check.
     */
    private String provider_id;

    private ResourceSubClassList supported_resource_subclasses;

    private ResourceIdList supported_resource_ids;

    private CustomAttributeList provider_custom_attributes;

    private ProviderCategory provider_category;

    private PaymentOptions provider_payment_options;

    private DeliveryOptions provider_delivery_options;

    private ShippingCharges provider_shipping_charges;

    private PurchaseTaxes provider_purchase_taxes;

    /**
     * Flags such as this one are boxed Integers, not booleans, so null (unset) stays distinct from
     * any number; the class assigns no meaning to particular values.
     */
    private Integer provider_is_service_request_enabled;

    private String provider_service_request_policy;

    private Integer provider_is_service_request_needs_customer_address;

    private CustomAttributeList provider_service_request_custom_attributes;

    private ProviderDisplayOptions provider_products_display_options;

    private ImageList provider_logos;

    private Integer provider_show_mode_private;

    private ImageList provider_images;

    private WifiList provider_wifi_list;

    private String provider_real_estate_inventory;

    private Image provider_display_logo;

    private Image provider_menu;

    private Image provider_grid_image;

    private Image provider_display_image;

    private PhoneList provider_phone_numbers;

    private Phone provider_sms_phone_number;

    private EmailList provider_email_list;

    private Address provider_address;

    private PhonePushIdList provider_notification_push_id_list;

    private String provider_area;

    /**
     * Kept as a plain string; nothing here links it to the mall entries in ProjectCustomData.
     */
    private String provider_mall_name;

    private SocialURLList provider_social_url_list;

    /**
     * Two separate location fields of different types, GeoPoint here and Geo below; setting one
     * leaves the other untouched.
     */
    private GeoPoint provider_location;

    private Geo provider_set_location;

    private Integer provider_is_geo_not_accurate;

    private String provider_directions_help;

    private SEOMeta provider_seo;

    private KeywordsList provider_keywords;

    private String provider_tags;

    private String provider_summary;

    private String provider_description;

    private ProviderTimingsType provider_timings;

    private String provider_active_state;

    /**
     * Held as a string, so no date parsing or format check happens here.
     */
    private String provider_created_time;

    private Integer provider_has_deals;

    private String display_name;

    /**
     * Inventory group links; like the other getter-only lists, nothing in this class assigns it.
     */
    private List<ObjectReference<ApiPropertyBase>> inventory_groups;

    private List<ObjectReference<ApiPropertyBase>> inventory_logs;

    /**
     * Transient and never assigned in this class; getCustomerBackRefs returns whatever is held,
     * null by default.
     */
    private transient List<ObjectReference<ApiPropertyBase>> customer_back_refs;

    @SuppressWarnings("unused")
    private transient List<ObjectReference<ApiPropertyBase>> generic_object_back_refs;

    public Provider()
    {
    }

    @Override
    public List<String> getDefaultParent()
    {
        // Fixed three-element name path; Guava's ImmutableList throws
        // UnsupportedOperationException if a caller tries to add to or change it.
        return ImmutableList.of("default-domain", "default-project", "default-business");
    }

    public String getId()
    {
        return provider_id;
    }

    public void setId(String value)
    {
        provider_id = value;
    }

    public ResourceSubClassList getSupportedResourceSubclasses()
    {
        return supported_resource_subclasses;
    }

    public void setSupportedResourceSubclasses(ResourceSubClassList value)
    {
        supported_resource_subclasses = value;
    }

    public ResourceIdList getSupportedResourceIds()
    {
        return supported_resource_ids;
    }

    public void setSupportedResourceIds(ResourceIdList value)
    {
        supported_resource_ids = value;
    }

    /**
     * Separate from the service-request attribute list below; the two CustomAttributeList fields
     * share state only if a caller passes the same object to both setters.
     */
    public CustomAttributeList getCustomAttributes()
    {
        return provider_custom_attributes;
    }

    public void setCustomAttributes(CustomAttributeList value)
    {
        provider_custom_attributes = value;
    }

    public ProviderCategory getCategory()
    {
        return provider_category;
    }

    public void setCategory(ProviderCategory value)
    {
        provider_category = value;
    }

    public PaymentOptions getPaymentOptions()
    {
        return provider_payment_options;
    }

    public void setPaymentOptions(PaymentOptions value)
    {
        provider_payment_options = value;
    }

    public DeliveryOptions getDeliveryOptions()
    {
        return provider_delivery_options;
    }

    public void setDeliveryOptions(DeliveryOptions value)
    {
        provider_delivery_options = value;
    }

    public ShippingCharges getShippingCharges()
    {
        return provider_shipping_charges;
    }

    public void setShippingCharges(ShippingCharges value)
    {
        provider_shipping_charges = value;
    }

    public PurchaseTaxes getPurchaseTaxes()
    {
        return provider_purchase_taxes;
    }

    public void setPurchaseTaxes(PurchaseTaxes value)
    {
        provider_purchase_taxes = value;
    }

    public Integer getIsServiceRequestEnabled()
    {
        return provider_is_service_request_enabled;
    }

    public void setIsServiceRequestEnabled(Integer value)
    {
        provider_is_service_request_enabled = value;
    }

    public String getServiceRequestPolicy()
    {
        return provider_service_request_policy;
    }

    public void setServiceRequestPolicy(String value)
    {
        provider_service_request_policy = value;
    }

    public Integer getIsServiceRequestNeedsCustomerAddress()
    {
        return provider_is_service_request_needs_customer_address;
    }

    public void setIsServiceRequestNeedsCustomerAddress(Integer value)
    {
        provider_is_service_request_needs_customer_address = value;
    }

    public CustomAttributeList getServiceRequestCustomAttributes()
    {
        return provider_service_request_custom_attributes;
    }

    public void setServiceRequestCustomAttributes(CustomAttributeList value)
    {
        provider_service_request_custom_attributes = value;
    }

    public ProviderDisplayOptions getProductsDisplayOptions()
    {
        return provider_products_display_options;
    }

    public void setProductsDisplayOptions(ProviderDisplayOptions value)
    {
        provider_products_display_options = value;
    }

    public ImageList getLogos()
    {
        return provider_logos;
    }

    public void setLogos(ImageList value)
    {
        provider_logos = value;
    }

    public Integer getShowModePrivate()
    {
        return provider_show_mode_private;
    }

    public void setShowModePrivate(Integer value)
    {
        provider_show_mode_private = value;
    }

    public ImageList getImages()
    {
        return provider_images;
    }

    public void setImages(ImageList value)
    {
        provider_images = value;
    }

    public WifiList getWifiList()
    {
        return provider_wifi_list;
    }

    public void setWifiList(WifiList value)
    {
        provider_wifi_list = value;
    }

    public String getRealEstateInventory()
    {
        return provider_real_estate_inventory;
    }

    public void setRealEstateInventory(String value)
    {
        provider_real_estate_inventory = value;
    }

    public Image getDisplayLogo()
    {
        return provider_display_logo;
    }

    public void setDisplayLogo(Image value)
    {
        provider_display_logo = value;
    }

    public Image getMenu()
    {
        return provider_menu;
    }

    public void setMenu(Image value)
    {
        provider_menu = value;
    }

    public Image getGridImage()
    {
        return provider_grid_image;
    }

    public void setGridImage(Image value)
    {
        provider_grid_image = value;
    }

    public Image getDisplayImage()
    {
        return provider_display_image;
    }

    public void setDisplayImage(Image value)
    {
        provider_display_image = value;
    }

    public PhoneList getPhoneNumbers()
    {
        return provider_phone_numbers;
    }

    public void setPhoneNumbers(PhoneList value)
    {
        provider_phone_numbers = value;
    }

    public Phone getSmsPhoneNumber()
    {
        return provider_sms_phone_number;
    }

    public void setSmsPhoneNumber(Phone value)
    {
        provider_sms_phone_number = value;
    }

    public EmailList getEmailList()
    {
        return provider_email_list;
    }

    public void setEmailList(EmailList value)
    {
        provider_email_list = value;
    }

    public Address getAddress()
    {
        return provider_address;
    }

    public void setAddress(Address value)
    {
        provider_address = value;
    }

    public PhonePushIdList getNotificationPushIdList()
    {
        return provider_notification_push_id_list;
    }

    public void setNotificationPushIdList(PhonePushIdList value)
    {
        provider_notification_push_id_list = value;
    }

    public String getArea()
    {
        return provider_area;
    }

    public void setArea(String value)
    {
        provider_area = value;
    }

    public String getMallName()
    {
        return provider_mall_name;
    }

    public void setMallName(String value)
    {
        provider_mall_name = value;
    }

    public SocialURLList getSocialUrlList()
    {
        return provider_social_url_list;
    }

    public void setSocialUrlList(SocialURLList value)
    {
        provider_social_url_list = value;
    }

    public GeoPoint getLocation()
    {
        return provider_location;
    }

    public void setLocation(GeoPoint value)
    {
        provider_location = value;
    }

    public Geo getSetLocation()
    {
        return provider_set_location;
    }

    public void setSetLocation(Geo value)
    {
        provider_set_location = value;
    }

    public Integer getIsGeoNotAccurate()
    {
        return provider_is_geo_not_accurate;
    }

    public void setIsGeoNotAccurate(Integer value)
    {
        provider_is_geo_not_accurate = value;
    }

    public String getDirectionsHelp()
    {
        return provider_directions_help;
    }

    public void setDirectionsHelp(String value)
    {
        provider_directions_help = value;
    }

    public SEOMeta getSeo()
    {
        return provider_seo;
    }

    public void setSeo(SEOMeta value)
    {
        provider_seo = value;
    }

    public KeywordsList getKeywords()
    {
        return provider_keywords;
    }

    public void setKeywords(KeywordsList value)
    {
        provider_keywords = value;
    }

    public String getTags()
    {
        return provider_tags;
    }

    public void setTags(String value)
    {
        provider_tags = value;
    }

    public String getSummary()
    {
        return provider_summary;
    }

    public void setSummary(String value)
    {
        provider_summary = value;
    }

    public String getDescription()
    {
        return provider_description;
    }

    public void setDescription(String value)
    {
        provider_description = value;
    }

    public ProviderTimingsType getTimings()
    {
        return provider_timings;
    }

    public void setTimings(ProviderTimingsType value)
    {
        provider_timings = value;
    }

    public String getActiveState()
    {
        return provider_active_state;
    }

    public void setActiveState(String value)
    {
        provider_active_state = value;
    }

    public String getCreatedTime()
    {
        return provider_created_time;
    }

    public void setCreatedTime(String value)
    {
        provider_created_time = value;
    }

    public Integer getHasDeals()
    {
        return provider_has_deals;
    }

    public void setHasDeals(Integer value)
    {
        provider_has_deals = value;
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String value)
    {
        display_name = value;
    }

    /**
     * Returns the field directly; this class never fills it, so the result is null unless it is
     * set elsewhere.
     */
    public List<ObjectReference<ApiPropertyBase>> getAppointmentss()
    {
        return appointmentss;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this provider's
     * links.
     */
    public List<ObjectReference<ApiPropertyBase>> getResource()
    {
        return resource_refs;
    }

    /**
     * Throws away any earlier links and starts a new list holding only r. The argument r must not
     * be null, since its qualified name is read. The attribute slot is null because resource links
     * carry no data.
     */
    public void setResource(Resource r)
    {
        resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        resource_refs.add(new ObjectReference<ApiPropertyBase>(r.getQualifiedName(), null));
    }

    /**
     * Appends one link, creating the list first if needed; there is no duplicate check, so adding
     * the same resource twice yields two entries.
     */
    public void addResource(Resource r)
    {
        if (resource_refs == null) {
            resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        resource_refs.add(new ObjectReference<ApiPropertyBase>(r.getQualifiedName(), null));
    }

    /**
     * Copies children into a new list on first use, or appends them all otherwise, without the
     * duplicate check that addSponsoredPackage(List) does; a null children throws
     * NullPointerException in either branch.
     */
    public void addResource(List<ObjectReference<ApiPropertyBase>> children)
    {
        if (resource_refs == null) {
            resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(children);
        } else {
            resource_refs.addAll(children);
        }
    }

    /**
     * Empties the existing list in place, so a list obtained earlier from getResource becomes
     * empty too; when no list exists it stays null.
     */
    public void clearResource()
    {
        if (resource_refs != null) {
            resource_refs.clear();
        } else {
            resource_refs = null;
        }
    }

    /**
     * Live list, as with getResource; null until a sponsored package is set or added.
     */
    public List<ObjectReference<SponsoredPackageLinkData>> getSponsoredPackage()
    {
        return sponsored_package_refs;
    }

    /**
     * Replaces every earlier link with one for sp, pairing its qualified name with attr; nothing
     * checks attr, so it may be null.
     */
    public void setSponsoredPackage(SponsoredPackage sp, SponsoredPackageLinkData attr)
    {
        sponsored_package_refs = new ArrayList<ObjectReference<SponsoredPackageLinkData>>();
        sponsored_package_refs.add(new ObjectReference<SponsoredPackageLinkData>(sp.getQualifiedName(), attr));
    }

    /**
     * Appends a link for sp with attr; unlike the list form, it does not look for an existing link
     * to the same package.
     */
    public void addSponsoredPackage(SponsoredPackage sp, SponsoredPackageLinkData attr)
    {
        if (sponsored_package_refs == null) {
            sponsored_package_refs = new ArrayList<ObjectReference<SponsoredPackageLinkData>>();
        }
        sponsored_package_refs.add(new ObjectReference<SponsoredPackageLinkData>(sp.getQualifiedName(), attr));
    }

    /**
     * Builds a fresh reference and removes the first element that List.remove finds equal to it,
     * so whether anything is removed depends on how ObjectReference defines equals; nothing
     * happens when the list is null.
     */
    public void removeSponsoredPackage(SponsoredPackage sp, SponsoredPackageLinkData attr)
    {
        if (sponsored_package_refs != null) {
            sponsored_package_refs.remove(new ObjectReference<SponsoredPackageLinkData>(sp.getQualifiedName(), attr));
        }
    }

    /**
     * Merges children by referred name: an element is added only if no link already has a name
     * with the same toString form. The scan runs over the growing list, so duplicates within
     * children are also dropped and the first one wins. Attributes of a skipped element are lost,
     * not merged. For example, with existing [A] and children [B, A, B], only B is added, giving
     * [A, B].
     */
    public void addSponsoredPackage(List<ObjectReference<SponsoredPackageLinkData>> children)
    {
        if (sponsored_package_refs == null) {
            sponsored_package_refs = new ArrayList<ObjectReference<SponsoredPackageLinkData>>();
        }
        // The nested scan makes the cost of the merge grow with the number of existing links times
        // the number of children.
        for (ObjectReference<SponsoredPackageLinkData> elem : children) {
            boolean found_child = false;
            String elem_uuid = elem.getReferredName().toString();
            for (ObjectReference<SponsoredPackageLinkData> my_child : sponsored_package_refs) {
                if (elem_uuid.equals(my_child.getReferredName().toString())) {
                    found_child = true;
                    break;
                }
            }
            if (!found_child) {
                // Adds a new reference copied from elem's name and attribute rather than elem
                // itself.
                sponsored_package_refs.add(new ObjectReference<SponsoredPackageLinkData>(elem.getReferredName(), elem.getAttr()));
            }
        }

    }

    /**
     * Clears in place, like clearResource, so lists that callers already hold become empty too.
     */
    public void clearSponsoredPackage()
    {
        if (sponsored_package_refs != null) {
            sponsored_package_refs.clear();
        } else {
            sponsored_package_refs = null;
        }
    }

    /**
     * Inventory lists can only be read here; nothing in this class sets them.
     */
    public List<ObjectReference<ApiPropertyBase>> getInventoryGroups()
    {
        return inventory_groups;
    }

    public List<ObjectReference<ApiPropertyBase>> getInventoryLogs()
    {
        return inventory_logs;
    }

    public List<ObjectReference<ApiPropertyBase>> getGenericObjectBackRefs()
    {
        return generic_object_back_refs;
    }

    /**
     * The transient back-reference lists have only getters and are never assigned in this class,
     * so they read null unless filled from outside.
     */
    @SuppressWarnings("unused")
    private transient List<ObjectReference<ApiPropertyBase>> deal_back_refs;
    public List<ObjectReference<ApiPropertyBase>> getDealBackRefs()
    {
        return deal_back_refs;
    }

    public List<ObjectReference<ApiPropertyBase>> getCustomerBackRefs()
    {
        return customer_back_refs;
    }

    @SuppressWarnings("unused")
    private transient List<ObjectReference<ApiPropertyBase>> transaction_back_refs;
    public List<ObjectReference<ApiPropertyBase>> getTransactionBackRefs()
    {
        return transaction_back_refs;
    }

    /**
     * Pairs with the three-element path from getDefaultParent, whose last name is
     * default-business.
     */
    @Override
    public String getDefaultParentType()
    {
        return "business";
    }

    @Override
    public String getType()
    {
        return "provider";
    }

}
