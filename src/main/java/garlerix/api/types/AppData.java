/*
 * Holds one app-data API object: app settings, request intervals, resource-class listings,
 * sponsored-ad layout and a list of device references, all set and read through plain accessors
 * with no validation. It reports its type as app-data, with a default parent named
 * default-global-system-config of type global-system-config. The device references are the only
 * managed state: setDevice replaces them, the two addDevice overloads append, and clearDevice
 * empties them. Every reference is built from a Device's qualified name with a null attribute.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

// <AppData>
public class AppData extends ApiObjectBase {
    private String app_version;
    private DeviceInfo device_details;
    /**
     * Boxed Integer like the other numeric settings, so null stands for never set and stays
     * distinct from 0; unboxing an unset value into an int throws NullPointerException.
     */
    private Integer show_alerts;
    private Integer appdata_request_interval;
    private Integer review_request_interval;
    private String thumbnail_url_prefix;
    private Integer subscribe_request_interval;
    private Integer app_rating_request_interval;
    private Integer app_deals_query_default_radius;
    private ResourceClassList app_supported_resource_classes;
    private ResourceClassInfoList app_resource_class_data;
    private ResourceSubClassList app_supported_resource_sub_classes;
    private ResourceSubClassInfoList app_resource_sub_class_data;
    private Integer show_sponsored_ads;
    private SponsoredAdsLayout sponsored_ads_layout;
    private String display_name;
    /**
     * Null until setDevice or addDevice first runs; each entry carries only a qualified name, with
     * a null attribute.
     */
    private List<ObjectReference<ApiPropertyBase>> device_refs;

    public AppData() {
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        // One-element list naming the default parent; its type is given separately by
        // getDefaultParentType.
        return ImmutableList.of("default-global-system-config");
    }

    // Default accessors
    public String getAppVersion() {
        return app_version;
    }

    public void setAppVersion(String app_version) {
        this.app_version = app_version;
    }

    public DeviceInfo getDeviceDetails() {
        return device_details;
    }

    public void setDeviceDetails(DeviceInfo device_details) {
        this.device_details = device_details;
    }

    public Integer getShowAlerts() {
        return show_alerts;
    }

    public void setShowAlerts(Integer show_alerts) {
        this.show_alerts = show_alerts;
    }

    public Integer getAppdataRequestInterval() {
        return appdata_request_interval;
    }

    public void setAppdataRequestInterval(Integer appdata_request_interval) {
        this.appdata_request_interval = appdata_request_interval;
    }

    public Integer getReviewRequestInterval() {
        return review_request_interval;
    }

    public void setReviewRequestInterval(Integer review_request_interval) {
        this.review_request_interval = review_request_interval;
    }

    public String getThumbnailUrlPrefix() {
        return thumbnail_url_prefix;
    }

    public void setThumbnailUrlPrefix(String thumbnail_url_prefix) {
        this.thumbnail_url_prefix = thumbnail_url_prefix;
    }

    public Integer getSubscribeRequestInterval() {
        return subscribe_request_interval;
    }

    public void setSubscribeRequestInterval(Integer subscribe_request_interval) {
        this.subscribe_request_interval = subscribe_request_interval;
    }

    public Integer getAppRatingRequestInterval() {
        return app_rating_request_interval;
    }

    public void setAppRatingRequestInterval(Integer app_rating_request_interval) {
        this.app_rating_request_interval = app_rating_request_interval;
    }

    public Integer getAppDealsQueryDefaultRadius() {
        return app_deals_query_default_radius;
    }

    public void setAppDealsQueryDefaultRadius(Integer app_deals_query_default_radius) {
        this.app_deals_query_default_radius = app_deals_query_default_radius;
    }

    public ResourceClassList getAppSupportedResourceClasses() {
        return app_supported_resource_classes;
    }

    public void setAppSupportedResourceClasses(ResourceClassList app_supported_resource_classes) {
        this.app_supported_resource_classes = app_supported_resource_classes;
    }

    public ResourceClassInfoList getAppResourceClassData() {
        return app_resource_class_data;
    }

    public void setAppResourceClassData(ResourceClassInfoList app_resource_class_data) {
        this.app_resource_class_data = app_resource_class_data;
    }

    public ResourceSubClassList getAppSupportedResourceSubClasses() {
        return app_supported_resource_sub_classes;
    }

    public void setAppSupportedResourceSubClasses(ResourceSubClassList app_supported_resource_sub_classes) {
        this.app_supported_resource_sub_classes = app_supported_resource_sub_classes;
    }

    public ResourceSubClassInfoList getAppResourceSubClassData() {
        return app_resource_sub_class_data;
    }

    public void setAppResourceSubClassData(ResourceSubClassInfoList app_resource_sub_class_data) {
        this.app_resource_sub_class_data = app_resource_sub_class_data;
    }

    public Integer getShowSponsoredAds() {
        return show_sponsored_ads;
    }

    public void setShowSponsoredAds(Integer show_sponsored_ads) {
        this.show_sponsored_ads = show_sponsored_ads;
    }

    public SponsoredAdsLayout getSponsoredAdsLayout() {
        return sponsored_ads_layout;
    }

    public void setSponsoredAdsLayout(SponsoredAdsLayout sponsored_ads_layout) {
        this.sponsored_ads_layout = sponsored_ads_layout;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect this object; null if no
     * device was ever set or added.
     */
    public List<ObjectReference<ApiPropertyBase>> getDevice() {
        return device_refs;
    }

    /**
     * Drops any earlier references and starts a new list holding only this device; with a null
     * device the old list is already replaced by an empty one when getQualifiedName throws
     * NullPointerException.
     */
    public void setDevice(Device device) {
        device_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        device_refs.add(new ObjectReference<ApiPropertyBase>(device.getQualifiedName(), null));
    }

    /**
     * Appends without checking duplicates, so adding the same device twice gives two references
     * with the same name; the list is created on first use.
     */
    public void addDevice(Device device) {
        if (device_refs == null) {
            device_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        device_refs.add(new ObjectReference<ApiPropertyBase>(device.getQualifiedName(), null));
    }

    /**
     * When no list exists yet, refList is copied into a new ArrayList, so the caller's list is
     * never stored and later adds leave it untouched; otherwise its entries are appended. A null
     * refList throws NullPointerException in both branches.
     */
    public void addDevice(List<ObjectReference<ApiPropertyBase>> refList) {
        if (device_refs == null) {
            device_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(refList);
        } else {
            device_refs.addAll(refList);
        }
    }

    public void clearDevice() {
        if (device_refs != null) {
            // Empties the list in place rather than dropping it, so getDevice then returns an
            // empty list, and any list obtained earlier from getDevice is emptied too.
            device_refs.clear();
        } else {
            device_refs = null;
        }
    }

    public String getDefaultParentType() {
        return "global-system-config";
    }

    public String getType() {
        return "app-data";
    }
}
