/*
 * One order-list row: either a product with title, uuid, provider, image, price and quantity, or a
 * summary row whose rowType is total, deliveryMethod or paymentMethod.
 */
package com.raldavel.cart;

import java.io.Serializable;

public class OrderModel implements Serializable{
	public String title;
	public String uuid;
	public String providerUuid = null;
	/**
	 * The constructor takes no quantity, so every row starts at 1.
	 */
	public int quantity  = 1;
	public String imageUri;
	public Float price;	
	public RowTypes rowType = RowTypes.product;
	
	public static enum RowTypes {
		product,
		deliveryMethod,
		paymentMethod,
		total
	}
	
	public OrderModel(String title, String uuid, String providerUuid, 
			String imageUri, Float price, RowTypes rowType) {
		this.title = title;
		this.uuid = uuid;
		this.providerUuid = providerUuid;
		this.imageUri = imageUri;
		this.price = price;
		this.rowType = rowType;
	}
	/**
	 * Any type other than product counts as a summary row.
	 */
	public boolean isSpecialRow(){
		if(rowType == RowTypes.deliveryMethod
				|| rowType == RowTypes.paymentMethod
				|| rowType == RowTypes.total)
			return true;
		return false;
	}
	
	
}
