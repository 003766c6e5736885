/*
 * Holds the items of a cart together with a provider_uuid, as a list of nested CartItem entries.
 * The list is created lazily by the first addCartItem and reset to null, not emptied, by
 * clearCartItem. As a result, getCartItem returns null both before any add and after a clear. Each
 * CartItem is a flat record of ids, prices, fees, taxes, shipping, image, quantity, display name
 * and creation time, with one getter and one setter per field. No method computes a line or list
 * total.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * Cart's CartItemList Object
 *
 */
public class CartItemList extends ApiPropertyBase implements Serializable {

    String provider_uuid;
    List<CartItem> cart_item;

    public CartItemList() {
    }

    /**
     * Stores the caller's list itself; addCartItem then appends to that same list, so it must
     * support add.
     */
    public CartItemList(String provider_uuid, List<CartItem> cart_item) {
        this.provider_uuid = provider_uuid;
        this.cart_item = cart_item;
    }

    public String getProviderUuid() {
        return provider_uuid;
    }

    public void setProviderUuid(String providerUuid) {
        this.provider_uuid = providerUuid;
    }

    /**
     * Returns the live list or null; callers must check for null before iterating.
     */
    public List<CartItem> getCartItem() {
        return cart_item;
    }

    public void addCartItem(CartItem cartItem) {
        if(cart_item == null) {
            cart_item = new ArrayList<CartItem>();
        }
        // No duplicate check is made: adding the same CartItem twice leaves two references to one
        // object in the list.
        this.cart_item.add(cartItem);
    }

    /**
     * Detaches the list rather than clearing it, so a list obtained earlier from getCartItem keeps
     * its items.
     */
    public void clearCartItem() {
        this.cart_item = null;
    }

    /**
     * Static, so it can be created without a CartItemList instance; it implements Serializable but
     * does not extend ApiPropertyBase.
     */
    public static class CartItem implements Serializable {

        String uuid;
        String resource_uuid;
        String resource_variation_id;
        String allocated_id;
        Float price;
        Float advance_fee;
        Float rental_fee;
        /**
         * orig_price is not linked to price. Any difference, such as orig_price 120 and price 100
         * giving 20, must be worked out by the caller.
         */
        Float orig_price;
        String metric;
        Float taxes;
        Float shipping;
        String image;
        /**
         * quantity is a Float, so fractional values such as 1.5 are accepted; the metric string
         * beside it is not checked against it.
         */
        Float quantity;
        String display_name;
        String created_time;

        public CartItem() {;
        }

        /**
         * Fifteen arguments are assigned in declaration order. The runs of one type (four Strings,
         * then four Floats, then the taxes and shipping Floats) let swapped values compile without
         * error.
         */
        public CartItem(String uuid,String resource_uuid,String resource_variation_id,String allocated_id,
                        Float price,Float advance_fee,Float rental_fee,Float orig_price,String metric,Float taxes,Float shipping,String image,
                        Float quantity,String display_name,String created_time){
            this.uuid=uuid;
            this.resource_uuid=resource_uuid;
            this.resource_variation_id=resource_variation_id;
            this.allocated_id=allocated_id;
            this.price=price;
            this.advance_fee=advance_fee;
            this.rental_fee=rental_fee;
            this.orig_price=orig_price;
            this.metric=metric;
            this.taxes=taxes;
            this.shipping=shipping;
            this.image=image;
            this.quantity=quantity;
            this.display_name=display_name;
            this.created_time=created_time;
        }


        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getResourceUuid() {
            return resource_uuid;
        }

        public void setResourceUuid(String resourceUuid) {
            this.resource_uuid = resourceUuid;
        }

        public String getResourceVariationId() {
            return resource_variation_id;
        }

        public void setResourceVariationId(String resourceVariationId) {
            this.resource_variation_id = resourceVariationId;
        }

        public String getAllocatedId() {
            return allocated_id;
        }

        public void setAllocatedId(String allocatedId) {
            this.allocated_id = allocatedId;
        }

        public Float getPrice() {
            return price;
        }

        public void setPrice(Float price) {
            this.price = price;
        }

        public Float getAdvanceFee() {
            return advance_fee;
        }

        public void setAdvanceFee(Float advanceFee) {
            this.advance_fee = advanceFee;
        }

        public Float getRentalFee() {
            return rental_fee;
        }

        public void setRentalFee(Float rentalFee) {
            this.rental_fee = rentalFee;
        }

        public Float getOrigPrice() {
            return orig_price;
        }

        public void setOrigPrice(Float origPrice) {
            this.orig_price = origPrice;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public Float getTaxes() {
            return taxes;
        }

        public void setTaxes(Float taxes) {
            this.taxes = taxes;
        }

        public Float getShipping() {
            return shipping;
        }

        public void setShipping(Float shipping) {
            this.shipping = shipping;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Float getQuantity() {
            return quantity;
        }

        public void setQuantity(Float quantity) {
            this.quantity = quantity;
        }

        public String getDisplayName() {
            return display_name;
        }

        public void setDisplayName(String displayName) {
            this.display_name = displayName;
        }

        public String getCreatedTime() {
            return created_time;
        }

        /**
         * created_time is kept as a String and never parsed, so sorting items by it compares text.
         */
        public void setCreatedTime(String createdTime) {
            this.created_time = createdTime;
        }
    }
}
