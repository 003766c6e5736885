/*
 * Holds a list of Order records, each naming a cart by uuid plus created and updated time strings.
 * Either add overload creates the list on first use and appends in call order, and clearOrder sets
 * it back to null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class OrderList extends ApiPropertyBase implements Serializable {

    List<Order> order;

    public OrderList() {
        super();
    }

    /**
     * Stores the caller's list directly, so it is shared rather than copied.
     */
    public OrderList(List<Order> _order_list)
    {
        order = _order_list;
    }


    public List<Order> getOrder() {
        return order;
    }

    public void addOrder(Order _order)
    {
        if (order == null)
            order = new ArrayList<Order>();
        order.add(_order);
    }

    public void clearOrder() {
        this.order = null;
    }

    public void addOrder(String cart_uuid, String created_time, String updated_time)
    {
        if (order == null)
            order = new ArrayList<Order>();

        order.add(new Order( cart_uuid,  created_time,  updated_time));
    }


    public static class Order implements Serializable
    {
        String cart_uuid;
        /**
         * Times are kept as unparsed strings, so any ordering by time must be done by whoever
         * reads them.
         */
        String created_time;
        String updated_time;



        public Order() {}

        public Order(String cart_uuid, String created_time, String updated_time) {
            this.cart_uuid = cart_uuid;
            this.created_time = created_time;
            this.updated_time = updated_time;
        }

        public String getCartUuid() {
            return cart_uuid;
        }

        public void setCartUuid(String cart_uuid) {
            this.cart_uuid = cart_uuid;
        }

        public String getCreatedTime() {
            return created_time;
        }

        public void setCreatedTime(String created_time) {
            this.created_time = created_time;
        }

        public String getUpdatedTime() {
            return updated_time;
        }

        public void setUpdatedTime(String updated_time) {
            this.updated_time = updated_time;
        }

    }
}
