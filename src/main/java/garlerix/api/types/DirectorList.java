/*
 * Wraps a list of Director entries, each with text details, an optional order and a profile Image.
 * getDirector returns the held list, null until assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of directors.
 */
public class DirectorList extends ApiPropertyBase implements Serializable {
    List<Director> director;

    public DirectorList() {
        super();
    }

    public List<Director> getDirector() {
        return director;
    }

    public static class Director implements Serializable {
        String name;
        String role;
        String education;
        String description;
        /**
         * order and profile_image are nullable, so a caller showing a director must check for null
         * before sorting by order or reading the image uri.
         */
        Integer order;
        Image profile_image;

        public Director() {
        }

        public String getName() { return name; }

        public String getRole() { return role; }

        public String getEducation() { return education; }

        public String getDescription() { return description; }

        public Integer getOrder() { return order; }

        public Image getProfileImage() { return profile_image; }
    }
}
