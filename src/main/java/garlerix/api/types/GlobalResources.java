/*
 * Describes a global resources object placed by default under default-domain, with a display name
 * and two lists of references to resource groups and sub groups. Only the display name has a
 * setter, so the lists stay null unless something outside this class fills them.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class GlobalResources extends ApiObjectBase {

    private String display_name;
    private List<ObjectReference<ApiPropertyBase>> resource_groups;
    private List<ObjectReference<ApiPropertyBase>> resource_sub_groups;

    /**
     * Returns an immutable one-element path that pairs with the domain parent type.
     */
    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of("default-domain");
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getResourceGroups() {
        return resource_groups;
    }

    public List<ObjectReference<ApiPropertyBase>> getResourceSubGroups() {
        return resource_sub_groups;
    }


    @Override
    public String getDefaultParentType() {
        return "domain";
    }

    @Override
    public String getType() {
        return "global-resources";
    }

}
