/*
 * Models an inventory entry: an available quantity, recent sale and new-stock history lists, a
 * display name and a list of references to Resource objects. Its default placement is a five-name
 * chain ending in "default-inventory-group" under an "inventory-group" parent. Each Resource
 * reference is built from that Resource's qualified name with a null second argument, and the set,
 * add and clear methods all work on that one list, creating it lazily.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class Inventory extends ApiObjectBase {

    private Integer available_quantity;
    private SaleDataList recent_sale_data;
    private InventoryDataList recent_new_inventory_data;
    private String display_name;
    private List<ObjectReference<ApiPropertyBase>> resource_refs;


    public Inventory() {
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        // The last name, default-inventory-group, matches the inventory-group parent type returned
        // below.
        return ImmutableList.<String>of( 
                "default-domain",
                "default-project",
                "default-business",
                "default-provider",
                "default-inventory-group");
    }

    @Override
    public String getDefaultParentType() {
        return "inventory-group";
    }

    public Integer getAvailableQuantity()
    {
        return available_quantity;
    }

    public void setAvailableQuantity(Integer available_quantity)
    {
        this.available_quantity = available_quantity;
    }

    public SaleDataList getRecentSaleData()
    {
        return recent_sale_data;
    }

    public void setRecentSaleData(SaleDataList recent_sale_data)
    {
        this.recent_sale_data = recent_sale_data;
    }

    public InventoryDataList getRecentNewInventoryData()
    {
        return recent_new_inventory_data;
    }

    public void setRecentNewInventoryData(InventoryDataList recent_new_inventory_data)
    {
        this.recent_new_inventory_data = recent_new_inventory_data;
    }

    public String getDisplayName()
    {
        return display_name;
    }

    public void setDisplayName(String display_name)
    {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getResource()
    {
        return resource_refs;
    }

    /**
     * Replaces any existing references with a new one-element list, dropping earlier entries; a
     * null obj throws NullPointerException when its qualified name is read.
     */
    public void setResource(Resource obj)
    {
        resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
        resource_refs.add(new ObjectReference<ApiPropertyBase>(obj.getQualifiedName(), null));
    }

    public void addResource(Resource obj)
    {
        // Creates the list on first use, so add works whether or not setResource was called
        // earlier.
        if (resource_refs == null)
            resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();

        resource_refs.add(new ObjectReference<ApiPropertyBase>(obj.getQualifiedName(), null));
    }

    /**
     * On first use the given list is copied into a new ArrayList; afterwards its entries are
     * appended with no duplicate check, so adding the same resource twice keeps two references.
     */
    public void addResource(List<ObjectReference<ApiPropertyBase>> list)
    {
        if (resource_refs == null)
            resource_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(list);
        else
            resource_refs.addAll(list);
    }

    public void clearResource()
    {
        // An existing list is emptied in place rather than discarded, so after a clear getResource
        // returns an empty list, not null.
        if (resource_refs != null)
            this.resource_refs.clear();
        else 
            this.resource_refs = null;
    }

    @Override
    public String getType() {
        return "inventory";
    }
}
