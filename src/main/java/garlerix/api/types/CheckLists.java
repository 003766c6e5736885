/*
 * Wraps a list of CheckList entries. getCheckList returns the held list, which is null until the
 * field is assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of check lists.
 */
public class CheckLists extends ApiPropertyBase implements Serializable {
    List<CheckList> check_list;

    public CheckLists() {
        super();
    }

    public List<CheckList> getCheckList() {
        return check_list;
    }

    /**
     * Each entry is read-only through its getters. order is a boxed Integer and may be null; no
     * sorting happens here.
     */
    public static class CheckList implements Serializable {
        String name;
        String description;
        String url;
        Integer order;

        public CheckList() {
        }

        public String getName() { return name; }

        public String getDescription() { return description; }

        public String getUrl() { return url; }

        public Integer getOrder() { return order; }
    }
}
