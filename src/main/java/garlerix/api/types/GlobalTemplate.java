/*
 * Describes a global template object with a display name and two lists of references, one to
 * resource-property templates and one to deal templates. Like GlobalSystemConfig it sits under a
 * "config-root" parent with an empty default parent path and identifies itself as
 * "global-template".
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class GlobalTemplate extends ApiObjectBase {

    private String display_name;
    /**
     * Both reference lists have getters only in this class and stay null on a freshly constructed
     * object.
     */
    private List<ObjectReference<ApiPropertyBase>> resource_properties_templates;
    private List<ObjectReference<ApiPropertyBase>> deal_templates;


    public GlobalTemplate() {
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.<String>of();
    }

    @Override
    public String getDefaultParentType() {
        return "config-root";
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String display_name)
    {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getResourcePropertiesTemplates()
    {
        return resource_properties_templates;
    }

    public List<ObjectReference<ApiPropertyBase>> getDealTemplates()
    {
        return deal_templates;
    }

    @Override
    public String getType() {
        return "global-template";
    }
}
