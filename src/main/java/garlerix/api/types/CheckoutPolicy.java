/*
 * Holds a policy type and check-in and check-out times as three nullable Strings, filled by the
 * three-argument constructor or by setters; getters return them unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CheckoutPolicy extends ApiPropertyBase implements Serializable {
    String policy_type;
    /**
     * Both times stay raw text, with no format check and no comparison between check-in and
     * check-out here.
     */
    String checkin_time;
    String checkout_time;

    public CheckoutPolicy(String policy_type, String checkin_time, String checkout_time) {
        this.policy_type = policy_type;
        this.checkin_time = checkin_time;
        this.checkout_time = checkout_time;
    }

    public CheckoutPolicy() {
    }


    public String getPolicyType() { return policy_type; }
    public void setPolicyType(String policy_type) { this.policy_type = policy_type; }

    public String getCheckinTime() { return checkin_time; }
    public void setCheckinTime(String checkin_time) { this.checkin_time = checkin_time; }

    public String getCheckoutTime() { return checkout_time; }
    public void setCheckoutTime(String checkout_time) { this.checkout_time = checkout_time; }
}
