/*
 * Wraps a list of Namespace entries, each with a name and a display name. getNames returns the
 * held list, which is null until assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of namespaces.
 */
public class NamespaceList extends ApiPropertyBase implements Serializable {
    List<Namespace> names;

    public NamespaceList() {
        super();
    }

    public List<Namespace> getNames() {
        return names;
    }

    public static class Namespace implements Serializable {
        String name;
        String display_name;

        public Namespace() {
        }

        public String getName() { return name; }

        public String getDisplayName() { return display_name; }
    }
}
