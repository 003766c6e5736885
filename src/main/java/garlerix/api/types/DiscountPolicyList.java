/*
 * Keeps a list of discount policies, each with a type string, a ValueType discount, start and end
 * times held as plain strings, an enabled flag and a display name. addPolicy creates the list
 * lazily and clearPolicy resets it to null, so readers of getPolicy must treat null as an empty
 * list.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class DiscountPolicyList extends ApiPropertyBase implements Serializable {

    List<DiscountPolicy> policy;

    public DiscountPolicyList() {
    }

    /**
     * Keeps the given list by reference, so a later addPolicy appends to the caller's list.
     */
    public DiscountPolicyList(List<DiscountPolicy> policy) {
        this.policy = policy;
    }

    public List<DiscountPolicy> getPolicy() {
        return policy;
    }

    public void addPolicy(DiscountPolicy policy) {
        if (this.policy == null)
            this.policy = new ArrayList<>();
        this.policy.add(policy);
    }

    /**
     * Drops the list instead of emptying it; the next addPolicy starts a fresh ArrayList.
     */
    public void clearPolicy() {
        this.policy = null;
    }

    static public class DiscountPolicy implements Serializable {
        String policy_type;
        ValueType discount;
        /**
         * Times are opaque strings here; nothing parses them or checks that the start comes before
         * the end.
         */
        String start_time;
        String end_time;
        /**
         * Boxed flag that is null until set, so unboxing an unset value throws
         * NullPointerException.
         */
        Integer enabled;
        String display_name;

        public DiscountPolicy() {
        }

        public DiscountPolicy(String policy_type, ValueType discount, String start_time, String end_time, Integer enabled, String display_name) {
            this.policy_type = policy_type;
            this.discount = discount;
            this.start_time = start_time;
            this.end_time = end_time;
            this.enabled = enabled;
            this.display_name = display_name;
        }

        public String getPolicyType() {
            return policy_type;
        }

        public void setPolicyType(String policy_type) {
            this.policy_type = policy_type;
        }

        public ValueType getDiscount() {
            return discount;
        }

        public void setDiscount(ValueType discount) {
            this.discount = discount;
        }

        public String getStartTime() {
            return start_time;
        }

        public void setStartTime(String start_time) {
            this.start_time = start_time;
        }

        public String getEndTime() {
            return end_time;
        }

        public void setEndTime(String end_time) {
            this.end_time = end_time;
        }

        public Integer getEnabled() {
            return enabled;
        }

        public void setEnabled(Integer enabled) {
            this.enabled = enabled;
        }

        public String getDisplayName() {
            return display_name;
        }

        public void setDisplayName(String display_name) {
            this.display_name = display_name;
        }
    }
}
