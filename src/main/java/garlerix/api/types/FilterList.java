/*
 * Holds name/value filter pairs. The list can be passed in through the constructor or assigned
 * directly; otherwise getFilter returns null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of name/value filters.
 */
public class FilterList extends ApiPropertyBase implements Serializable {
    List<Filter> filter;

    public FilterList() {
        super();
    }

    public FilterList(List<Filter> filter) {
        // Keeps the caller's list itself, so later changes to that list show through getFilter.
        this.filter = filter;
    }

    public List<Filter> getFilter() {
        return filter;
    }

    /**
     * Both name and value are nullable strings and have setters, so filters can be built up before
     * being wrapped.
     */
    public static class Filter implements Serializable {
        String name;
        String value;

        public Filter() {
        }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getValue() { return value; }

        public void setValue(String value) { this.value = value; }
    }
}
