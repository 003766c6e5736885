/*
 * Wraps a list of Catalog entries, each with a name, description, format, three time strings and
 * an Image. The list is created lazily: it stays null until a constructor argument or the first
 * addCatalog call supplies one. clearCatalog returns it to null rather than emptying it, so
 * readers of getCatalog must handle null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class CatalogList extends ApiPropertyBase implements Serializable {
    List<Catalog> catalog;

    /**
     * Keeps the caller's list itself, so later addCatalog calls append into that same list. If an
     * unmodifiable list is passed here, addCatalog throws UnsupportedOperationException.
     */
    public CatalogList(List<Catalog> catalog) {
        this.catalog = catalog;
    }

    public CatalogList() {
    }

    public List<Catalog> getCatalog() {
        return catalog;
    }

    /**
     * Example: on a new CatalogList, getCatalog() is null. addCatalog(a) creates the list and
     * yields [a]. Calling addCatalog(a) again yields [a, a], because duplicates are not filtered.
     */
    public void addCatalog(
        Catalog catalog) {
        if (this.catalog == null) {
            this.catalog = new ArrayList<Catalog>();
        }
        this.catalog.add(catalog);
    }

    public void clearCatalog() {
        this.catalog = null;
    }

    /**
     * Implements Serializable on its own. The full constructor sets all seven fields by position;
     * setters set them one at a time.
     */
    public static class Catalog implements Serializable {
        String name;
        String description;
        String format;
        String last_modified;
        String validity_start_time;
        String validity_end_time;
        Image image;

        public Catalog(String name, String description, String format, String last_modified, String validity_start_time, String validity_end_time, Image image) {
            this.name = name;
            this.description = description;
            this.format = format;
            this.last_modified = last_modified;
            this.validity_start_time = validity_start_time;
            this.validity_end_time = validity_end_time;
            this.image = image;
        }

        public Catalog() {
        }


        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }

        public String getFormat() { return format; }
        public void setFormat(String format) { this.format = format; }

        public String getLastModified() { return last_modified; }
        public void setLastModified(String last_modified) { this.last_modified = last_modified; }

        public String getValidityStartTime() { return validity_start_time; }
        public void setValidityStartTime(String validity_start_time) { this.validity_start_time = validity_start_time; }

        public String getValidityEndTime() { return validity_end_time; }
        public void setValidityEndTime(String validity_end_time) { this.validity_end_time = validity_end_time; }

        public Image getImage() { return image; }
        public void setImage(Image image) { this.image = image; }
    }
}
