/*
 * Pairs an available quantity with a list of recent sale records. It is a plain holder with no
 * stock arithmetic, so nothing stops the quantity going negative or disagreeing with the sale
 * list.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ResourceInventory extends ApiPropertyBase implements Serializable{
	/**
	 * Null means unset, which is not the same as zero.
	 */
	Integer available_quantity;
	SaleDataList recent_sale_data;
	
	public ResourceInventory() { }
	public ResourceInventory(Integer available_quantity, SaleDataList recent_sale_data) {
		this.available_quantity = available_quantity;
		this.recent_sale_data = recent_sale_data;
	}

	public Integer getAvailableQuantity() {
		return available_quantity;
	}
	public void setAvailableQuantity(Integer available_quantity) {
		this.available_quantity = available_quantity;
	}
	public SaleDataList getRecentSaleData() {
		return recent_sale_data;
	}
	public void setRecentSaleData(SaleDataList recent_sale_data) {
		this.recent_sale_data = recent_sale_data;
	}
	

}
