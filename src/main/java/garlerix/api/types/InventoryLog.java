/*
 * Records one inventory change for a resource as a flat bean: which resource, by uuid and name
 * strings rather than an ObjectReference, when and by whom it was updated, and three counts. Its
 * default placement is the four-name chain ending in "default-provider" under a "provider" parent,
 * and its type tag is "inventory-log".
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class InventoryLog extends ApiObjectBase {

    /**
     * The resource is named by plain strings, so this class does no lookup or resolution of it.
     */
    private String resource_uuid;
    private String resource_name;
    /**
     * Update date and author are free text with no format check.
     */
    private String updated_date;
    private String updated_by;
    /**
     * The three counts are independent Integers; the class does not check that the total agrees
     * with the sold and new counts, and any of them may be null.
     */
    private Integer total_available_quantity;
    private Integer sold_count;
    private Integer new_count;
    private String display_name;


    public InventoryLog() {
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        // The last name, default-provider, matches the provider parent type returned below.
        return ImmutableList.<String>of( 
                "default-domain",
                "default-project",
                "default-business",
                "default-provider");
    }

    @Override
    public String getDefaultParentType() {
        return "provider";
    }

    public String getResourceUuid()
    {
        return resource_uuid;
    }

    public void setResourceUuid(String resource_uuid)
    {
        this.resource_uuid = resource_uuid;
    }

    public String getResourceName()
    {
        return resource_name;
    }

    public void setResourceName(String resource_name)
    {
        this.resource_name = resource_name;
    }

    public String getUpdatedDate()
    {
        return updated_date;
    }

    public void setUpdatedDate(String updated_date)
    {
        this.updated_date = updated_date;
    }

    public String getUpdatedBy()
    {
        return updated_by;
    }

    public void setUpdatedBy(String updated_by)
    {
        this.updated_by = updated_by;
    }

    public Integer getTotalAvailableQuantity()
    {
        return total_available_quantity;
    }

    public void setTotalAvailableQuantity(Integer total_available_quantity)
    {
        this.total_available_quantity = total_available_quantity;
    }

    public Integer getSoldCount()
    {
        return sold_count;
    }

    public void setSoldCount(Integer sold_count)
    {
        this.sold_count = sold_count;
    }

    public Integer getNewCount()
    {
        return new_count;
    }

    public void setNewCount(Integer new_count)
    {
        this.new_count = new_count;
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String display_name)
    {
        this.display_name = display_name;
    }

    @Override
    public String getType() {
        return "inventory-log";
    }
}
