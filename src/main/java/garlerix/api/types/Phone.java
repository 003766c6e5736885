/*
 * Describes one phone entry as a serializable property: its type, number and tags strings, an
 * Integer validation flag, and when a promotional SMS was last sent, kept as a string.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class Phone extends ApiPropertyBase implements Serializable {

    String phone_type;
    /**
     * Stored exactly as given; no formatting or validation is applied.
     */
    String number;
    /**
     * A single string, not a list, so any splitting into separate tags happens outside this class.
     */
    String tags;
    /**
     * An Integer flag with no range check; null is accepted.
     */
    Integer is_validated;
    String last_time_promotional_sms_sent;



    public Phone() {
        super();
    }

    public Phone(String phone_type, String number, String tags, Integer is_validated, String last_time_promotional_sms_sent) {
        this.phone_type = phone_type;
        this.number = number;
        this.tags = tags;
        this.is_validated = is_validated;
        this.last_time_promotional_sms_sent = last_time_promotional_sms_sent;
    }

    public String getPhoneType() {
        return phone_type;
    }

    public void setPhoneType(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getIsValidated() {
        return is_validated;
    }

    public void setIsValidated(Integer is_validated) {
        this.is_validated = is_validated;
    }

    public String getLastTimePromotionalSmsSent() {
        return last_time_promotional_sms_sent;
    }

    public void setLastTimePromotionalSmsSent(String last_time_promotional_sms_sent) {
        this.last_time_promotional_sms_sent = last_time_promotional_sms_sent;
    }

}
