/*
 * Records email sending settings: a boxed enabled flag, the last send time as a plain string and a
 * boxed maximum count. Nothing here enforces the maximum or updates the time; the fields change
 * only through the constructor or setters.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class EmailData extends ApiPropertyBase implements Serializable {

    Integer enabled;
    /**
     * Kept as unparsed text, in whatever format the caller stores.
     */
    String last_time_sent;
    Integer max_allowed;

    public EmailData() {
    }

    public EmailData(Integer enabled, String last_time_sent, Integer max_allowed) {
        this.enabled = enabled;
        this.last_time_sent = last_time_sent;
        this.max_allowed = max_allowed;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public String getLastTimeSent() {
        return last_time_sent;
    }

    public void setLastTimeSent(String last_time_sent) {
        this.last_time_sent = last_time_sent;
    }

    public Integer getMaxAllowed() {
        return max_allowed;
    }

    public void setMaxAllowed(Integer max_allowed) {
        this.max_allowed = max_allowed;
    }

}
