/*
 * Records which business features are switched on, as a serializable bean. Product and inventory
 * management are Integer flags and the enable time is a String. Both constructors and all setters
 * store the values as given.
 */
package garlerix.api.types;

import garlerix.api.ApiPropertyBase;

public class BusinessFeatureSet extends ApiPropertyBase implements java.io.Serializable {

    Integer product_management;
    Integer inventory_management;
    String enabled_time;


    public BusinessFeatureSet() {
    }

    /**
     * No check ties enabled_time to the flags. A flag left null throws NullPointerException when
     * it is unboxed to an int.
     */
    public BusinessFeatureSet(Integer product_management,
                       Integer inventory_management,
                       String enabled_time) {
        this.product_management = product_management;
        this.inventory_management = inventory_management;
        this.enabled_time = enabled_time;
    }

    public Integer getProductManagement() {
        return product_management;
    }

    public void setProductManagement(Integer product_management) {
        this.product_management = product_management;
    }

    public Integer getInventoryManagement() {
        return inventory_management;
    }

    public void setInventoryManagement(Integer inventory_management) {
        this.inventory_management = inventory_management;
    }

    public String getEnabledTime() {
        return enabled_time;
    }

    public void setEnabledTime(String enabled_time) {
        this.enabled_time = enabled_time;
    }

}
