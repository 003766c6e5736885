/*
 * Holds one row of a cart list. A row is either a product line with price, quantity, taxes,
 * shipping and quantity limits, or a non-product row such as totals, delivery choice or info, told
 * apart by rowType. The three constructors differ only in whether they also set totalDays or
 * unitMetrics, and each turns a null price, taxes or shipping into 0. The public fields are read
 * and changed directly or through plain setters after construction, and isSpecialRow tells
 * product-style rows from the rest.
 */
package com.raldavel.cart;

import java.io.Serializable;

import garlerix.api.types.Deal;

public class CartModel implements Serializable {

	public String timeStamp = null;
	public String providerUuid = null;
	public String bussName = null;
	public String prName = null;
	public String resourceUuid =null;
	
	
	/**
	 * quantity and totalDays start at 1, so a new row counts as one unit for one day until
	 * changed; only the second constructor overwrites totalDays.
	 */
	public float quantity = 1;
	public Integer totalDays =1;
	public boolean isActive = true;

	
	public String invoiceMode = null;

	public String userInputType = null;

	Object inputPrice;
	Object inputQty;

	public String title;
	public String uuid;
	
	public String imageUri;
	public String description;
	public Float price;
	public Float advance;
	public Float rental;
    /**
     * Both bounds stay null until setMinQty or setMaxQty is called; no constructor sets them.
     */
    public Float minQty = null;
    public Float maxQty = null;
    /**
     * Kept as a primitive, so it is 0 rather than null until setDiscountValue is called.
     */
    public float salesDiscountValue = 0;

	public Float taxes;
	public Float shipping;
	public String variationId;
	public String unitMetrics;
	

	public enum RowTypes {product, pickUpAtStore,homeDelivery, buyNow, total, taxes, shipping, grandTotal,recentOrder,salesDiscount,customPay,info};
	/**
	 * Each constructor overwrites this default with its own argument, which may be null.
	 */
	public RowTypes rowType = RowTypes.product; // default is RowTypes.product
	
	
	public CartModel(String _title, String _uuid, String _product_uuid,String _description,
			String _picture_uri, String _timeStamp, Float _price, Float _taxes, Float _shipping,
			String _variationId, RowTypes _rowType)
	{
		this.title = _title;
		this.uuid = _uuid;
		// providerUuid starts null in every constructor and is only filled by setProviderUuid.
		this.providerUuid = null;
		this.imageUri = _picture_uri;
		this.description = _description;
		this.timeStamp = _timeStamp;
		// A null price, taxes or shipping becomes 0.0f, so code that unboxes these Float fields
		// does not meet null.
		this.price = _price; if(this.price==null) this.price=0.0f;
		this.taxes = _taxes; if(this.taxes==null) this.taxes=0.0f;
		this.shipping = _shipping; if(this.shipping==null) this.shipping=0.0f;
		this.variationId = _variationId;
		this.unitMetrics = null;		
		this.rowType = _rowType;		
	}

	public CartModel(String _title, String _uuid, String _product_uuid, String _description,
			String _picture_uri, String _timeStamp, Float _price, Float _taxes, Float _shipping,
			String _variationId, Integer _totalDays, RowTypes _rowType)
	{
		this.title = _title;
		this.uuid = _uuid;
		this.providerUuid = null;
		this.imageUri = _picture_uri;
		this.description = _description;
		this.timeStamp = _timeStamp;
		this.price = _price; if(this.price==null) this.price=0.0f;
		this.taxes = _taxes; if(this.taxes==null) this.taxes=0.0f;
		this.shipping = _shipping; if(this.shipping==null) this.shipping=0.0f;
		this.variationId = _variationId;
		this.rowType = _rowType;
		// Unlike price, a null _totalDays is stored as given and replaces the default of 1.
		this.totalDays = _totalDays;
	}

	public CartModel(String _title, String _uuid, String _product_uuid,String _description,
			String _picture_uri, String _timeStamp, Float _price, Float _taxes, Float _shipping,
			String _variationId, String unitMetrics, RowTypes _rowType)
	{
		this.title = _title;
		this.uuid = _uuid;
		this.providerUuid = null;
		this.imageUri = _picture_uri;
		this.description = _description;
		this.timeStamp = _timeStamp;
		this.price = _price; if(this.price==null) this.price=0.0f;
		this.taxes = _taxes; if(this.taxes==null) this.taxes=0.0f;
		this.shipping = _shipping; if(this.shipping==null) this.shipping=0.0f;
		this.variationId = _variationId;
		this.rowType = _rowType;		
		this.unitMetrics = unitMetrics;
	}

	/**
	 * Returns true for every row type except product and customPay.
	 */
	public boolean isSpecialRow() {
		return  (rowType == RowTypes.recentOrder) ||
				(rowType == RowTypes.pickUpAtStore) ||
				(rowType == RowTypes.homeDelivery) ||
				(rowType == RowTypes.buyNow) ||
				(rowType == RowTypes.total) ||
				(rowType == RowTypes.taxes) ||
				(rowType == RowTypes.shipping)||
				(rowType == RowTypes.grandTotal)||
				(rowType == RowTypes.salesDiscount) ||
				(rowType == RowTypes.info);
	}

	public void setMinQty(Float minQty) {
		this.minQty = minQty;		
	}

	public void setProviderUuid(String providerUuid) {
		this.providerUuid = providerUuid;		
	}

	public void setBusinessName(String string) {
		this.bussName = string;
	}
	public void setPrName(String string) {
		this.prName = string;		
	}

	/**
	 * Takes the second entry of the deal's name list and casts it to String, so the list must have
	 * at least two entries.
	 */
	public void setPrName(Deal deal){
		this.prName = (String) deal.fqNameToList().get(1);
	}

    public void setMaxQty(Float _maxQty) {
		this.maxQty = _maxQty;
	}

	
	
	public void setInvoiceMode(String _invoiceMode) {
		this.invoiceMode = _invoiceMode;
	}

	public void updateTitle(String _title) {
		this.title = _title;
	}

	/**
	 * The Float is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	public void setDiscountValue(Float _discountValue) {
		this.salesDiscountValue = _discountValue;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Float getSalesDiscount() {
		return this.salesDiscountValue;
	}

	public void setResourceUuid(String string) {
		this.resourceUuid = string; 		
	}
	/**
	 * Stored in userInputType; there is no separate field under the setter's name.
	 */
	public void setUnitInput(String _str) {
		this.userInputType = _str;		
	}

}
