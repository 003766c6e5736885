/*
 * Describes a template for generic objects, placed by default under default-domain and
 * default-project. It holds custom properties, a display name and four boxed integer settings for
 * summary, display image, deal link and provider link enabling. It only stores these values;
 * nothing here checks a GenericObject against them.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class GenericObjectTemplate extends ApiObjectBase {

    /**
     * The four enable settings are Integer rather than boolean, so each can be null when unset and
     * throws NullPointerException if unboxed in that state.
     */
    private Integer generic_object_template_summary_enable;
    private Integer generic_object_template_display_image_enable;
    private CustomAttributeList generic_object_template_properties;
    private Integer generic_object_template_deal_link_enable;
    private Integer generic_object_template_provider_link_enable;
    private String display_name;

    /**
     * Returns an immutable two-element path matching the project parent type given below.
     */
    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of("default-domain", "default-project");
    }

    public Integer getSummaryEnable() {
        return generic_object_template_summary_enable;
    }

    public void setSummaryEnable(Integer generic_object_template_summary_enable) {
        this.generic_object_template_summary_enable = generic_object_template_summary_enable;
    }

    public Integer getDisplayImageEnable() {
        return generic_object_template_display_image_enable;
    }

    public void setDisplayImageEnable(Integer generic_object_template_display_image_enable) {
        this.generic_object_template_display_image_enable = generic_object_template_display_image_enable;
    }

    /**
     * Returns the stored list object itself, so changes made to it show up in this template.
     */
    public CustomAttributeList getProperties() {
        return generic_object_template_properties;
    }

    public void setProperties(CustomAttributeList generic_object_template_properties) {
        this.generic_object_template_properties = generic_object_template_properties;
    }

    public Integer getDealLinkEnable() {
        return generic_object_template_deal_link_enable;
    }

    public void setDealLinkEnable(Integer generic_object_template_deal_link_enable) {
        this.generic_object_template_deal_link_enable = generic_object_template_deal_link_enable;
    }

    public Integer getProviderLinkEnable() {
        return generic_object_template_provider_link_enable;
    }

    public void setProviderLinkEnable(Integer generic_object_template_provider_link_enable) {
        this.generic_object_template_provider_link_enable = generic_object_template_provider_link_enable;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    @Override
    public String getDefaultParentType() {
        return "project";
    }

    @Override
    public String getType() {
        return "generic-object-template";
    }

}
