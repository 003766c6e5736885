/*
 * Maps resource sub-class names to lists of attribute names through a list of AttributeAssociation
 * entries. The outer list and each entry's attribute list are created on the first add and set
 * back to null by their clear methods, so each list getter here can return null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * Attribute Association List
 */
public class AttributeAssociationList extends ApiPropertyBase implements Serializable {
    /**
     * Entries are appended in call order with no check for duplicate sub-class names, so two adds
     * for the same name give two separate entries.
     */
    List<AttributeAssociation> resource_attribute_associations;

    public AttributeAssociationList() {
    }

    public AttributeAssociationList(List<AttributeAssociation> resource_attribute_associations) {
        this.resource_attribute_associations = resource_attribute_associations;
    }

    public List<AttributeAssociation> getResourceAttributeAssociations() {
        return resource_attribute_associations;
    }

    public void addResourceAttributeAssociations(AttributeAssociation value) {
        if (resource_attribute_associations == null) {
            resource_attribute_associations = new ArrayList<AttributeAssociation>();
        }
        resource_attribute_associations.add(value);
    }

    public void clearResourceAttributeAssociations() {
        resource_attribute_associations = null;
    }

    /**
     * The given attribute list is stored as the same object, not copied, so later
     * addResourceAttribute calls on the new entry also add to the caller's list; if the caller
     * passed an unmodifiable list, those calls throw UnsupportedOperationException.
     */
    public void addResourceAttributeAssociations(String resource_sub_class, List<String> resource_attribute_list) {
        if (this.resource_attribute_associations == null) {
            this.resource_attribute_associations = new ArrayList<AttributeAssociation>();
        }
        this.resource_attribute_associations.add(new AttributeAssociation(resource_sub_class, resource_attribute_list));
    }

    public static class AttributeAssociation implements Serializable {
        String resource_sub_class;
        List<String> resource_attribute_list;

        public AttributeAssociation() {
        }

        public AttributeAssociation(String resource_sub_class, List<String> resource_attribute_list) {
            this.resource_sub_class = resource_sub_class;
            this.resource_attribute_list = resource_attribute_list;
        }

        public String getResourceSubClass() {
            return resource_sub_class;
        }

        public void setResourceSubClass(String resource_sub_class) { this.resource_sub_class = resource_sub_class; }

        public List<String> getResourceAttributeList() {
            return resource_attribute_list;
        }

        /**
         * Creates the list on first use; a value that is already present is appended again,
         * because a List keeps repeats.
         */
        public void addResourceAttribute(String value) {
            if (resource_attribute_list == null) {
                resource_attribute_list = new ArrayList<String>();
            }
            resource_attribute_list.add(value);
        }

        public void clearResourceAttribute() {
            resource_attribute_list = null;
        }
    }
}
