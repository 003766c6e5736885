package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Extra offer on a deal, shown while is_enabled is 1 between start and end time.
 */
public class DealExtraOffer extends ApiPropertyBase implements Serializable {
    Integer is_enabled;
    String value;
    String terms;
    String start_time;
    String end_time;

    public DealExtraOffer() {
        super();
    }

    public Integer getIsEnabled() { return is_enabled; }

    public String getValue() { return value; }

    public String getTerms() { return terms; }

    public String getStartTime() { return start_time; }

    public String getEndTime() { return end_time; }
}
