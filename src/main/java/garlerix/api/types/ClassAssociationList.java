/*
 * Collects ClassAssociation pairs, each joining a resource class String with a
 * ResourceSubClassList. The list is null until the constructor supplies one or an add call creates
 * it. clearClassAssociations returns it to null rather than emptying it.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ClassAssociationList extends ApiPropertyBase implements Serializable {
    List<ClassAssociation> class_associations;

    public ClassAssociationList(List<ClassAssociation> class_associations) {
        this.class_associations = class_associations;
    }

    public ClassAssociationList() {
    }

    public List<ClassAssociation> getClassAssociations() {
        return class_associations;
    }

    /**
     * Appends an association that is already built; the overload below builds one from its two
     * parts. Both overloads create the list on first use, so either can be called first.
     */
    public void addClassAssociations(
        ClassAssociation class_associations) {
        if (this.class_associations == null) {
            this.class_associations = new ArrayList<ClassAssociation>();
        }
        this.class_associations.add(class_associations);
    }

    public void clearClassAssociations() {
        this.class_associations = null;
    }

    /**
     * Same as addClassAssociations(new ClassAssociation(resource_class, resource_sub_classes)). It
     * does not check for an existing entry with the same class, so a repeat adds a second pair.
     */
    public void addClassAssociations(String resource_class, ResourceSubClassList resource_sub_classes) {
        if (class_associations == null) {
            class_associations = new ArrayList<>();
        }
        class_associations.add(new ClassAssociation(resource_class, resource_sub_classes));
    }

    public static class ClassAssociation implements Serializable {
        String resource_class;
        ResourceSubClassList resource_sub_classes;

        public ClassAssociation(String resource_class, ResourceSubClassList resource_sub_classes) {
            this.resource_class = resource_class;
            this.resource_sub_classes = resource_sub_classes;
        }

        public ClassAssociation() {
        }


        public String getResourceClass() { return resource_class; }
        public void setResourceClass(String resource_class) { this.resource_class = resource_class; }

        public ResourceSubClassList getResourceSubClasses() { return resource_sub_classes; }
        public void setResourceSubClasses(ResourceSubClassList resource_sub_classes) { this.resource_sub_classes = resource_sub_classes; }
    }
}
