/*
 * Describes a named sales object. With no parent given, one named s gets the qualified name
 * [default-domain, default-project, s] and parent type project, and its type string is sales.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * Sales object that customers refer to (Customer.sales_refs).
 */
public class Sales extends ApiObjectBase {
    private String display_name;

    @Override
    public List<String> getDefaultParent() {
        return (ImmutableList.of("default-domain", "default-project"));
    }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    @Override
    public String getDefaultParentType() {
        return "project";
    }

    @Override
    public String getType() {
        return Type;
    }

    public static final String Type = "sales";
}
