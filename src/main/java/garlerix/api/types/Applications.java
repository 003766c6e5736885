/*
 * Wraps a list of Application entries. getApplication returns the held list, which is null until
 * the field is assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of applications.
 */
public class Applications extends ApiPropertyBase implements Serializable {
    List<Application> application;

    public Applications() {
        super();
    }

    public List<Application> getApplication() {
        return application;
    }

    /**
     * Each entry is read-only through its getters. order is a boxed Integer, so it may be null,
     * and nothing here sorts by it.
     */
    public static class Application implements Serializable {
        String name;
        String description;
        String url;
        Integer order;

        public Application() {
        }

        public String getName() { return name; }

        public String getDescription() { return description; }

        public String getUrl() { return url; }

        public Integer getOrder() { return order; }
    }
}
