/*
 * One row of the past-order list: display fields copied from a cart, the row kind, and the cart
 * itself.
 */
package com.raldavel.cart;

import com.raldavel.util.ServerUtility;

import java.io.Serializable;

import garlerix.api.types.Cart;

public class PastOrderModel implements Serializable
{
    /**
     * Only data rows count as orders; header and sort rows are special rows that the list code
     * skips.
     */
    public enum RowTypes { header, data, sort };

    public String orderDate;
    public String uuid;
    public String trackingId;
    public Integer quantity = 1;
    public Float price;
    public String businessName;
    public String type;
    public String status;
    public RowTypes rowType = RowTypes.data;

    /**
     * Outside custom apps "Ordered" is shown as "Bought (New)".
     */
    public PastOrderModel(String id, String oDate, String od, Integer q, Float p, String status, RowTypes rowType)
    {
        // The quantity default of 1 is replaced by q here, even when q is null.
        trackingId = id;
        orderDate = oDate;;
        uuid = od;
        price = p;
        quantity = q;
        this.status = status;
        if( ServerUtility.isCustomApp() == false && status != null && status.compareTo("Ordered") == 0 )
            this.status = "Bought (New)";
        if( PastOrderFragment.aptOnly == true && status != null )
        {
            status.compareTo("Initiated");
        }
        this.rowType = rowType;
    }
    public boolean isSpecialRow()
    {
        return( (rowType == RowTypes.header) || (rowType == RowTypes.sort) );
    }
    public void setBusinessName( String businessName)
    {
        this.businessName = businessName;
    }
    public void setType( String type )
    {
        this.type = type;
    }
    /**
     * Source cart for the row, attached by setOrderData after construction.
     */
    Cart object = null;
    public void setObject(Cart cart )
    {
        this.object = cart;
    }
    public Cart getObject()
    {
        return object;
    }

}
