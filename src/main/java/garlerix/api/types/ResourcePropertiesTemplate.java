/*
 * Stores a named ResourceProperties value as a template API object under one default parent. The
 * overrides return fixed strings and the accessors only store and return fields, so the template
 * is never copied when it is read.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class ResourcePropertiesTemplate extends ApiObjectBase{
    private String display_name;
    /**
     * Held by reference, so edits made through the getter's result change this template.
     */
    private ResourceProperties template_resource_properties;

	@Override
	public List<String> getDefaultParent() { return ImmutableList.of("default-global-template"); }
    public ResourceProperties getTemplateResourceProperties() {
        return template_resource_properties;
    }
    public void setTemplateResourceProperties(ResourceProperties template_resource_properties) {
        this.template_resource_properties = template_resource_properties;
    }
    public String getDisplayName() {
        return display_name;
    }
    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }
	@Override
	public String getDefaultParentType() { return "global-template"; }
	@Override
	public String getType() { return "resource-properties-template"; }

}
