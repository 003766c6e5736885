package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * API object of type "custom-app" whose default parent is a project. Every field may be null until
 * set; nothing here fills defaults or checks values.
 */
public class CustomApp extends ApiObjectBase
{
    private String custom_app_id;
    private CustomAppData custom_app_data;
    private AppBuildInfo android_app_info;
    private AppBuildInfo ios_app_info;
    private WebBuildInfo web_app_info;
    private AppServices app_services;
    private PaymentOptions app_payment_options;
    private DeliveryOptions app_delivery_options;
    /**
     * Boxed so the value can stay null, which is distinct from 0.
     */
    private Integer enable_sales_mode_checkout;
    /**
     * Boxed for the same reason; null is distinct from 0.0f.
     */
    private Float sales_person_max_additional_discount;
    private AppConfig app_config;
    private ImageList app_install_images;
    private AppGroupConfigList app_group_configs;
    private AppMixedConfigList app_mixed_configs;
    private String display_name;
    /**
     * Stays null until a template is set or added, so readers must handle null as well as an empty
     * list.
     */
    private List<ObjectReference<ApiPropertyBase>> app_template_refs;

    @Override
    public List<String> getDefaultParent()
    {
        // Path from the top down, domain first and then project. The last element is the parent,
        // so it must stay consistent with getDefaultParentType(). The list is immutable, so
        // callers cannot alter it.
        return ImmutableList.of("default-domain", "default-project");
    }

    /**
     * @return the custom_app_id
     */
    public String getId()
    {
        return custom_app_id;
    }

    /**
     * @param id the custom_app_id to set
     */
    public void setId(String id)
    {
        this.custom_app_id = id;
    }

    /**
     * @return the custom_app_data
     */
    public CustomAppData getData()
    {
        return custom_app_data;
    }

    /**
     * @param data the custom_app_data to set
     */
    public void setData(CustomAppData data)
    {
        this.custom_app_data = data;
    }

    /**
     * @return the android_app_info
     */
    public AppBuildInfo getAndroidAppInfo()
    {
        return android_app_info;
    }

    /**
     * @param android_app_info the android_app_info to set
     */
    public void setAndroidAppInfo(AppBuildInfo android_app_info)
    {
        this.android_app_info = android_app_info;
    }

    /**
     * @return the ios_app_info
     */
    public AppBuildInfo getIosAppInfo()
    {
        return ios_app_info;
    }

    /**
     * @param ios_app_info the ios_app_info to set
     */
    public void setIosAppInfo(AppBuildInfo ios_app_info)
    {
        this.ios_app_info = ios_app_info;
    }

    /**
     * @return the web_app_info
     */
    public WebBuildInfo getWebAppInfo()
    {
        return web_app_info;
    }

    /**
     * @param web_app_info the web_app_info to set
     */
    public void setWebAppInfo(WebBuildInfo web_app_info)
    {
        this.web_app_info = web_app_info;
    }

    /**
     * @return the app_services
     */
    public AppServices getAppServices()
    {
        return app_services;
    }

    /**
     * @param services the app_services to set
     */
    public void setAppServices(AppServices services)
    {
        this.app_services = services;
    }

    /**
     * @return the app_payment_options
     */
    public PaymentOptions getAppPaymentOptions()
    {
        return app_payment_options;
    }

    /**
     * @param paymentOptions the app_payment_options to set
     */
    public void setAppPaymentOptions(PaymentOptions paymentOptions)
    {
        this.app_payment_options = paymentOptions;
    }

    /**
     * @return the app_delivery_options
     */
    public DeliveryOptions getAppDeliveryOptions()
    {
        return app_delivery_options;
    }

    /**
     * @param deliveryOptions the app_delivery_options to set
     */
    public void setAppDeliveryOptions(DeliveryOptions deliveryOptions)
    {
        this.app_delivery_options = deliveryOptions;
    }

    /**
     * @return the enable_sales_mode_checkout
     */
    public Integer getEnableSalesModeCheckout()
    {
        return enable_sales_mode_checkout;
    }

    /**
     * @param enableSalesModeCheckout the enable_sales_mode_checkout to set
     */
    public void setEnableSalesModeCheckout(Integer enableSalesModeCheckout)
    {
        this.enable_sales_mode_checkout = enableSalesModeCheckout;
    }

    /**
     * @return the sales_person_max_additional_discount
     */
    public Float getSalesPersonMaxAdditionalDiscount()
    {
        return sales_person_max_additional_discount;
    }

    /**
     * @param salesPersonMaxAdditionalDiscount the sales_person_max_additional_discount to set
     */
    public void setSalesPersonMaxAdditionalDiscount(Float salesPersonMaxAdditionalDiscount)
    {
        this.sales_person_max_additional_discount = salesPersonMaxAdditionalDiscount;
    }

    /**
     * @return the app_config
     */
    public AppConfig getAppConfig()
    {
        return app_config;
    }

    /**
     * @param appConfig the app_config to set
     */
    public void setAppConfig(AppConfig appConfig)
    {
        this.app_config = appConfig;
    }

    /**
     * @return the app_install_images
     */
    public ImageList getAppInstallImages()
    {
        return app_install_images;
    }

    /**
     * @param appInstallImages the app_install_images to set
     */
    public void setAppInstallImages(ImageList appInstallImages)
    {
        this.app_install_images = appInstallImages;
    }

    /**
     * @return the app_group_configs
     */
    public AppGroupConfigList getAppGroupConfigs()
    {
        return app_group_configs;
    }

    /**
     * @param appGroupConfigs the app_group_configs to set
     */
    public void setAppGroupConfigs(AppGroupConfigList appGroupConfigs)
    {
        this.app_group_configs = appGroupConfigs;
    }

    /**
     * @return the app_mixed_configs
     */
    public AppMixedConfigList getAppMixedConfigs()
    {
        return app_mixed_configs;
    }

    /**
     * @param appMixedConfigs the app_mixed_configs to set
     */
    public void setAppMixedConfigs(AppMixedConfigList appMixedConfigs)
    {
        this.app_mixed_configs = appMixedConfigs;
    }

    /**
     * @return the display_name
     */
    public String getDisplayName()
    {
        return display_name;
    }

    /**
     * @param displayName the display_name to set
     */
    public void setDisplayName(String displayName)
    {
        this.display_name = displayName;
    }

    /**
     * @return the app_template_refs
     */
    public List<ObjectReference<ApiPropertyBase>> getAppTemplate()
    {
        // Returns the live list, not a copy; changes made through it change this object. May be
        // null.
        return app_template_refs;
    }

    /**
     * @param appTemplate the template to set to the custom app
     */
    public void setAppTemplate(AppTemplate appTemplate)
    {
        // Replaces any earlier references with exactly one. A list obtained from getAppTemplate()
        // before this call is detached and keeps its old contents.
        app_template_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        // The reference carries only the template's qualified name; the second argument is left
        // null.
        app_template_refs.add(new ObjectReference<ApiPropertyBase>(appTemplate.getQualifiedName(), null));
    }

    /**
     * @param appTemplate the template to add to the custom app
     */
    public void addAppTemplate(AppTemplate appTemplate)
    {
        // Created on first use so that adding works from the null state.
        if (app_template_refs == null) {
            app_template_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        app_template_refs.add(new ObjectReference<ApiPropertyBase>(appTemplate.getQualifiedName(), null));
    }

    /**
     * @param appTemplateRefs appTemplateRefs to add to the appTemplateRefs
     */
    public void addAppTemplate(List<ObjectReference<ApiPropertyBase>> appTemplateRefs)
    {
        if (app_template_refs == null) {
            // Copies the caller's list so later additions here do not write into it. A null
            // argument throws NullPointerException on either branch. Duplicates are kept, not
            // merged.
            app_template_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(appTemplateRefs);
        } else {
            app_template_refs.addAll(appTemplateRefs);
        }
    }

    /**
     * Empties an existing list in place rather than dropping it, so the getter then returns an
     * empty list and any list handed out earlier also appears empty. A null list stays null.
     */
    public void clearAppTemplate()
    {
        if (app_template_refs != null) {
            app_template_refs.clear();
        } else {
            app_template_refs = null;
        }
    }

    /**
     * @return parent type
     */
    @Override
    public String getDefaultParentType()
    {
        // Must name the type of the last element of getDefaultParent().
        return "project";
    }

    /**
     * @return type is 'custom-app'
     */
    @Override
    public String getType()
    {
        // Type name reported for this object, which differs in form from the class name.
        return "custom-app";
    }
}
