/*
 * Holds the system-wide configuration object as a plain bean: locale-style strings, weight and
 * resource-class list wrappers, app presentation settings, and four lists of references to related
 * objects. Each setter stores its argument as given and each getter returns the stored reference,
 * so no field is validated, copied or defaulted here. The three overrides tell the ApiObjectBase
 * layer that this object is typed "global-system-config" and sits directly under a "config-root"
 * parent with an empty default parent name path.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class GlobalSystemConfig extends ApiObjectBase {

    /**
     * Kept as an opaque string; nothing in this class compares, parses or increments it.
     */
    private String config_version;
    private String currency;
    private String timezone;
    /**
     * Locale and country are free text; no format is checked when they are set.
     */
    private String locale;
    private String country;
    /**
     * The wrapped list is null until addPhonePushId is called on the wrapper, so callers must
     * handle both a null wrapper and a null list inside it.
     */
    private PhonePushIdList system_notification_push_id_list;
    private ResourceClassList supported_resource_classes;
    private ResourceClassInfoList resource_class_data;
    private ResourceSubClassList supported_resource_sub_classes;
    private ResourceSubClassInfoList resource_sub_class_data;
    /**
     * The count-weight fields each hold their own list wrapper; nothing in this class combines
     * them or checks that their entries agree.
     */
    private ProviderCountWeightList provider_count_weights;
    private DealCountWeightList deal_count_weights;
    private DiscountOfferInfoList discount_offer_data;
    private DealStaticRankingWeights deal_static_ranking_weights;
    private SaveCountWeightList save_count_weights;
    /**
     * Each entry pairs a min/max like-count range with a rank, as defined in LikeCountWeightList.
     */
    private LikeCountWeightList like_count_weights;
    private RatingWeightList rating_weights;
    /**
     * Static, dynamic and overall deal ranking weights are three separate objects set
     * independently here; this class does not derive one from the others.
     */
    private DealDynamicRankingWeights deal_dynamic_ranking_weights;
    private DealRankingWeights deal_ranking_weights;
    private SocialURLIconMapList social_url_icons;
    private SMSPolicy sms_policy;
    private AppMenuList app_menus;
    private AppColorCodesList app_color_codes_list;
    private String display_name;
    /**
     * The four reference lists below have getters but no setters in this class, so on a newly
     * constructed object each of these getters returns null.
     */
    private List<ObjectReference<ApiPropertyBase>> resource_class_associations;
    private List<ObjectReference<ApiPropertyBase>> resource_attribute_associations;
    private List<ObjectReference<ApiPropertyBase>> app_datas;
    private List<ObjectReference<ApiPropertyBase>> devices;


    /**
     * Only the superclass constructor runs, so every field of this class starts out null.
     */
    public GlobalSystemConfig() {
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        // An empty immutable list means no default parent names are supplied, unlike Inventory,
        // which returns a five-name chain.
        return ImmutableList.<String>of();
    }

    @Override
    public String getDefaultParentType() {
        // Pairs with the empty name path above to place this object directly under the
        // configuration root.
        return "config-root";
    }

    public String getConfigVersion()
    {
        return config_version;
    }

    /**
     * Null is accepted and simply clears the stored value; the same holds for every setter in this
     * class.
     */
    public void setConfigVersion(String config_version)
    {
        this.config_version = config_version;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Returns the wrapper itself, so adding ids through it changes this configuration directly.
     */
    public PhonePushIdList getSystemNotificationPushIdList()
    {
        return system_notification_push_id_list;
    }

    public void setSystemNotificationPushIdList(PhonePushIdList system_notification_push_id_list)
    {
        this.system_notification_push_id_list = system_notification_push_id_list;
    }

    public ResourceClassList getSupportedResourceClasses()
    {
        return supported_resource_classes;
    }

    public void setSupportedResourceClasses(ResourceClassList supported_resource_classes)
    {
        this.supported_resource_classes = supported_resource_classes;
    }

    public ResourceClassInfoList getResourceClassData()
    {
        return resource_class_data;
    }

    public void setResourceClassData(ResourceClassInfoList resource_class_data)
    {
        this.resource_class_data = resource_class_data;
    }

    public ResourceSubClassList getSupportedResourceSubClasses()
    {
        return supported_resource_sub_classes;
    }

    public void setSupportedResourceSubClasses(ResourceSubClassList supported_resource_sub_classes)
    {
        this.supported_resource_sub_classes = supported_resource_sub_classes;
    }

    public ResourceSubClassInfoList getResourceSubClassData()
    {
        return resource_sub_class_data;
    }

    public void setResourceSubClassData(ResourceSubClassInfoList resource_sub_class_data)
    {
        this.resource_sub_class_data = resource_sub_class_data;
    }

    public ProviderCountWeightList getProviderCountWeights()
    {
        return provider_count_weights;
    }

    public void setProviderCountWeights(ProviderCountWeightList provider_count_weights)
    {
        this.provider_count_weights = provider_count_weights;
    }

    public DealCountWeightList getDealCountWeights()
    {
        return deal_count_weights;
    }

    public void setDealCountWeights(DealCountWeightList deal_count_weights)
    {
        this.deal_count_weights = deal_count_weights;
    }

    public DiscountOfferInfoList getDiscountOfferData()
    {
        return discount_offer_data;
    }

    public void setDiscountOfferData(DiscountOfferInfoList discount_offer_data)
    {
        this.discount_offer_data = discount_offer_data;
    }

    public DealStaticRankingWeights getDealStaticRankingWeights()
    {
        return deal_static_ranking_weights;
    }

    public void setDealStaticRankingWeights(DealStaticRankingWeights deal_static_ranking_weights)
    {
        this.deal_static_ranking_weights = deal_static_ranking_weights;
    }

    public SaveCountWeightList getSaveCountWeights()
    {
        return save_count_weights;
    }

    public void setSaveCountWeights(SaveCountWeightList save_count_weights)
    {
        this.save_count_weights = save_count_weights;
    }

    public LikeCountWeightList getLikeCountWeights()
    {
        return like_count_weights;
    }

    public void setLikeCountWeights(LikeCountWeightList like_count_weights)
    {
        this.like_count_weights = like_count_weights;
    }

    public RatingWeightList getRatingWeights()
    {
        return rating_weights;
    }

    public void setRatingWeights(RatingWeightList rating_weights)
    {
        this.rating_weights = rating_weights;
    }

    public DealDynamicRankingWeights getDealDynamicRankingWeights()
    {
        return deal_dynamic_ranking_weights;
    }

    public void setDealDynamicRankingWeights(DealDynamicRankingWeights deal_dynamic_ranking_weights)
    {
        this.deal_dynamic_ranking_weights = deal_dynamic_ranking_weights;
    }

    public DealRankingWeights getDealRankingWeights()
    {
        return deal_ranking_weights;
    }

    public void setDealRankingWeights(DealRankingWeights deal_ranking_weights)
    {
        this.deal_ranking_weights = deal_ranking_weights;
    }

    public SocialURLIconMapList getSocialUrlIcons()
    {
        return social_url_icons;
    }

    public void setSocialUrlIcons(SocialURLIconMapList social_url_icons)
    {
        this.social_url_icons = social_url_icons;
    }

    /**
     * The SMS policy object is stored by reference; edits made to it after setting show up here.
     */
    public SMSPolicy getSmsPolicy()
    {
        return sms_policy;
    }

    public void setSmsPolicy(SMSPolicy sms_policy)
    {
        this.sms_policy = sms_policy;
    }

    public AppMenuList getAppMenus()
    {
        return app_menus;
    }

    public void setAppMenus(AppMenuList app_menus)
    {
        this.app_menus = app_menus;
    }

    public AppColorCodesList getAppColorCodesList()
    {
        return app_color_codes_list;
    }

    public void setAppColorCodesList(AppColorCodesList app_color_codes_list)
    {
        this.app_color_codes_list = app_color_codes_list;
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String display_name)
    {
        this.display_name = display_name;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds to it changes this object.
     */
    public List<ObjectReference<ApiPropertyBase>> getResourceClassAssociations()
    {
        return resource_class_associations;
    }

    public List<ObjectReference<ApiPropertyBase>> getResourceAttributeAssociations()
    {
        return resource_attribute_associations;
    }

    public List<ObjectReference<ApiPropertyBase>> getAppDatas()
    {
        return app_datas;
    }

    public List<ObjectReference<ApiPropertyBase>> getDevices()
    {
        return devices;
    }

    @Override
    public String getType() {
        // Type tag used alongside the parent type above; it must stay distinct from the tags of
        // the other API types such as "global-template".
        return "global-system-config";
    }
}
