/*
 * Holds three delivery settings of the same nested shape, one each for mail, personal delivery and
 * store pickup. Each setting carries an enabled flag, a policy text, a minimum purchase amount and
 * a holding period. Every field is a boxed type, so any of them can be null when unset, and
 * callers must check for null before unboxing.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * The three slots are independent: setting one leaves the others untouched, and nothing here
 * requires any slot to be filled.
 */
public class DeliveryOptions extends ApiPropertyBase implements Serializable {

    DeliveryMethod delivery_by_mail;
    DeliveryMethod delivery_by_person;
    DeliveryMethod pick_up_at_store;

    public DeliveryOptions() {
    }

    public DeliveryOptions(DeliveryMethod delivery_by_mail, DeliveryMethod delivery_by_person, DeliveryMethod pick_up_at_store) {
        this.delivery_by_mail = delivery_by_mail;
        this.delivery_by_person = delivery_by_person;
        this.pick_up_at_store = pick_up_at_store;
    }

    public DeliveryMethod getDeliveryByMail() {
        return delivery_by_mail;
    }

    public void setDeliveryByMail(DeliveryMethod delivery_by_mail) {
        this.delivery_by_mail = delivery_by_mail;
    }

    public DeliveryMethod getDeliveryByPerson() {
        return delivery_by_person;
    }

    public void setDeliveryByPerson(DeliveryMethod delivery_by_person) {
        this.delivery_by_person = delivery_by_person;
    }

    public DeliveryMethod getPickUpAtStore() {
        return pick_up_at_store;
    }

    public void setPickUpAtStore(DeliveryMethod pick_up_at_store) {
        this.pick_up_at_store = pick_up_at_store;
    }

    /**
     * Static nested, so it can be built without an outer DeliveryOptions instance; the same type
     * is reused for all three slots.
     */
    static public class DeliveryMethod implements Serializable {
        /**
         * Stored as an Integer rather than a boolean, so unboxing a null value into an int throws
         * NullPointerException.
         */
        Integer enabled;
        String policy;
        /**
         * Float keeps null distinct from zero; nothing here checks the amount's sign or range.
         */
        Float minimum_purchase_required;
        Integer holding_period;

        public DeliveryMethod() {
        }

        public DeliveryMethod(Integer enabled, String policy, Float minimum_purchase_required, Integer holding_period) {
            this.enabled = enabled;
            this.policy = policy;
            this.minimum_purchase_required = minimum_purchase_required;
            this.holding_period = holding_period;
        }

        public Integer getEnabled() {
            return enabled;
        }

        public void setEnabled(Integer enabled) {
            this.enabled = enabled;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public Float getMinimumPurchaseRequired() {
            return minimum_purchase_required;
        }

        public void setMinimumPurchaseRequired(Float minimum_purchase_required) {
            this.minimum_purchase_required = minimum_purchase_required;
        }

        public Integer getHoldingPeriod() {
            return holding_period;
        }

        public void setHoldingPeriod(Integer holding_period) {
            this.holding_period = holding_period;
        }
    }
}
