/*
 * Describes a resource sub-group object: a display name plus references to resource groups, each
 * stored as a qualified-name reference with no attributes. Its type name and default parent path
 * are fixed strings, and back references to resources can only be read in this class, never set.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class ResourceSubGroup extends ApiObjectBase
{
    private String display_name;
    /**
     * Marked transient, so serialization that honours the modifier skips it; nothing in this class
     * fills it.
     */
    private transient List<ObjectReference<ApiPropertyBase>> resource_back_refs;
    private List<ObjectReference<ApiPropertyBase>> resource_group_refs;

    @Override
    public List<String> getDefaultParent()
    {
        return ImmutableList.of("default-domain", "default-global-resources");
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String displayName)
    {
        this.display_name = displayName;
    }

    public List<ObjectReference<ApiPropertyBase>> getResourceGroup()
    {
        return resource_group_refs;
    }

    /**
     * Replaces any existing references with a single one built from the group's qualified name; a
     * null group throws NullPointerException.
     */
    public void setResourceGroup(ResourceGroup resourceGroup)
    {
        resource_group_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        resource_group_refs.add(new ObjectReference<ApiPropertyBase>(resourceGroup.getQualifiedName(), null));
    }

    public void addResourceGroup(ResourceGroup resourceGroup)
    {
        if (resource_group_refs == null) {
            resource_group_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        }
        resource_group_refs.add(new ObjectReference<ApiPropertyBase>(resourceGroup.getQualifiedName(), null));
    }

    /**
     * Copies the given references into a new list on first use and appends them otherwise; a null
     * list throws NullPointerException in either branch.
     */
    public void addResourceGroup(List<ObjectReference<ApiPropertyBase>> resourceGroup)
    {
        if (resource_group_refs == null) {
            resource_group_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(resourceGroup);
        } else {
            resource_group_refs.addAll(resourceGroup);
        }
    }

    /**
     * Empties the list in place, so a list obtained earlier from getResourceGroup also becomes
     * empty; when no list exists it stays null.
     */
    public void clearResourceGroup()
    {
        if (resource_group_refs != null) {
            resource_group_refs.clear();
        } else {
            resource_group_refs = null;
        }
    }

    public List<ObjectReference<ApiPropertyBase>> getResourceBackRefs()
    {
        return resource_back_refs;
    }

    @Override
    public String getDefaultParentType()
    {
        return "global-resources";
    }

    @Override
    public String getType()
    {
        return "resource-sub-group";
    }
}
