/*
 * Records a bid as a cart UUID string, a CartItemList and a status, held under a customer: its
 * default parent path runs from "default-domain" through "default-project" to "default-customer",
 * and its parent type is "customer".
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * Bid
 */
public class Bid extends ApiObjectBase {
    /**
     * Held as a plain string; no UUID format is checked, and nothing here ties it to
     * bid_item_list.
     */
    private String bid_cart_uuid;
    private CartItemList bid_item_list;
    /**
     * A free-form string, with no allowed set enforced by this class.
     */
    private String bid_status;
    private String display_name;

    @Override
    public List<String> getDefaultParent() {
        return (ImmutableList.of("default-domain", "default-project", "default-customer"));
    }

    public String getCartUuid() { return bid_cart_uuid; }

    public void setCartUuid(String bid_cart_uuid) { this.bid_cart_uuid = bid_cart_uuid; }

    public CartItemList getItemList() { return bid_item_list; }

    public void setItemList(CartItemList bid_item_list) { this.bid_item_list = bid_item_list; }

    public String getStatus() { return bid_status; }

    public void setStatus(String bid_status) { this.bid_status = bid_status; }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    @Override
    public String getDefaultParentType() {
        return "customer";
    }

    @Override
    public String getType() {
        return Type;
    }

    public static final String Type = "bid";
}
