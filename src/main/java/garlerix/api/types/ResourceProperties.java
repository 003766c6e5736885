/*
 * Groups three optional parts that describe a resource: a list of standard attributes, a list of
 * custom attributes and a set of characteristic strings, each a static nested class. The two list
 * classes follow the same lazy pattern: the backing list is null until the first add creates an
 * ArrayList, and clear sets it back to null rather than emptying it. Nothing in the file sorts,
 * looks up or validates entries; order, visibility and permission values are stored as given for
 * callers to interpret.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceProperties extends ApiPropertyBase implements Serializable {
    ResourceAttributeList resource_attributes;
    ResourceCustomAttributeList resource_custom_attributes;
    ResourceCharacteristics resource_characteristics;

    public ResourceProperties() { }
    /**
     * The three parts are kept by reference, so edits through any of them are visible here and
     * through any other holder of the same instance.
     */
    public ResourceProperties(ResourceAttributeList resource_attributes, ResourceCustomAttributeList resource_custom_attributes, ResourceCharacteristics resource_characteristics) {
        this.resource_attributes = resource_attributes;
        this.resource_custom_attributes = resource_custom_attributes;
        this.resource_characteristics = resource_characteristics;
    }

    public ResourceAttributeList getResourceAttributes() {
        return resource_attributes;
    }

    public void setResourceAttributes(ResourceAttributeList resource_attributes) {
        this.resource_attributes = resource_attributes;
    }

    public ResourceCustomAttributeList getResourceCustomAttributes() {
        return resource_custom_attributes;
    }
    public void setResourceCustomAttributes(ResourceCustomAttributeList resource_custom_attributes) {
        this.resource_custom_attributes = resource_custom_attributes;
    }

    public ResourceCharacteristics getResourceCharacteristics() {
        return resource_characteristics;
    }
    public void setResourceCharacteristics(ResourceCharacteristics resource_characteristics) {
        this.resource_characteristics = resource_characteristics;
    }

    /**
     * Each nested class declares Serializable itself because static nested classes do not take on
     * the outer class's interfaces; without it, Java serialization of the outer object fails
     * whenever this field is non-null.
     */
    public static class ResourceAttributeList implements Serializable {
        List<ResourceAttribute> attribute;

        public ResourceAttributeList() { }
        /**
         * Stores the caller's list as is, so later adds append to that same list, and a list that
         * rejects additions makes addAttribute throw.
         */
        public ResourceAttributeList(List<ResourceAttribute> attribute) {
            this.attribute = attribute;
        }

        public List<ResourceAttribute> getAttribute() {
            return attribute;
        }

        public void addAttribute(ResourceAttribute attribute) {
            // For example, adding twice to a new list gives two entries; clearAttribute then
            // leaves getAttribute returning null, not an empty list, until the next add.
            if (this.attribute == null) { this.attribute = new ArrayList<ResourceAttribute>(); }
            this.attribute.add(attribute);
        }

        public void clearAttribute() { this.attribute = null; }

        public static class ResourceAttribute implements Serializable {
            String name;
            String value;
            /**
             * Nothing sorts the list by order, so entries keep insertion order and duplicate order
             * values are allowed.
             */
            Integer order;
            /**
             * show is an Integer, not a boolean, and has no meaning inside this class.
             */
            Integer show;
            String description;

            public ResourceAttribute() {}
            /**
             * Fields are assigned by position; name, value and description are all Strings, so
             * mixing them up still compiles.
             */
            public ResourceAttribute(String name, String value, Integer order, Integer show, String description) {
                this.name = name;
                this.value = value;
                this.order = order;
                this.show = show;
                this.description = description;
            }

            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }
            public String getValue() {
                return value;
            }
            public void setValue(String value) {
                this.value = value;
            }
            public Integer getOrder() {
                return order;
            }
            public void setOrder(Integer order) {
                this.order = order;
            }
            public Integer getShow() {
                return show;
            }
            public void setShow(Integer show) {
                this.show = show;
            }
            public String getDescription() {
                return description;
            }
            public void setDescription(String description) {
                this.description = description;
            }
        }
    }

    /**
     * Mirrors ResourceAttributeList with its own element type, so the two kinds of attribute stay
     * in separate lists even when names repeat.
     */
    public static class ResourceCustomAttributeList implements Serializable {
        List<ResourceCustomAttribute> attribute;

        public ResourceCustomAttributeList() { }
        public ResourceCustomAttributeList(List<ResourceCustomAttribute> attribute) {
            this.attribute = attribute;
        }

        public List<ResourceCustomAttribute> getAttribute() {
            return attribute;
        }

        public void addAttribute(ResourceCustomAttribute attribute) {
            // Same lazy creation as the standard list: the first add after construction or clear
            // makes a new ArrayList.
            if (this.attribute == null) { this.attribute = new ArrayList<ResourceCustomAttribute>(); }
            this.attribute.add(attribute);
        }

        public void clearAttribute() { this.attribute = null; }

        public static class ResourceCustomAttribute implements Serializable {
            String name;
            String value;
            /**
             * value_type and perms are free-form strings; value is kept as text and is not
             * converted or checked against value_type.
             */
            String value_type;
            String perms;
            Integer order;

            public ResourceCustomAttribute() {}
            /**
             * Four String parameters come before order, so their positions must match name, value,
             * value_type and perms exactly.
             */
            public ResourceCustomAttribute(String name, String value, String value_type, String perms, Integer order) {
                this.name = name;
                this.value = value;
                this.value_type = value_type;
                this.perms = perms;
                this.order = order;
            }

            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }
            public String getValue() {
                return value;
            }
            public void setValue(String value) {
                this.value = value;
            }
            public String getValueType() {
                return value_type;
            }
            public void setValueType(String value_type) {
                this.value_type = value_type;
            }
            public String getPerms() {
                return perms;
            }
            public void setPerms(String perms) {
                this.perms = perms;
            }
            public Integer getOrder() {
                return order;
            }
            public void setOrder(Integer order) {
                this.order = order;
            }
        }
    }

    /**
     * Holds five independent strings with no list behaviour; each may be null and none is checked
     * against a fixed set of values.
     */
    public static class ResourceCharacteristics implements Serializable {
        String lifeline;
        String produce_type;
        String consumer_need;
        String consumability;
        String transformation;

        public ResourceCharacteristics() { }
        public ResourceCharacteristics(String lifeline, String produce_type, String consumer_need, String consumability, String transformation) {
            this.lifeline = lifeline;
            this.produce_type = produce_type;
            this.consumer_need = consumer_need;
            this.consumability = consumability;
            this.transformation = transformation;
        }

        public String getLifeline() {
            return lifeline;
        }
        public void setLifeline(String lifeline) {
            this.lifeline = lifeline;
        }
        public String getProduceType() {
            return produce_type;
        }
        public void setProduceType(String produce_type) {
            this.produce_type = produce_type;
        }
        public String getConsumerNeed() {
            return consumer_need;
        }
        public void setConsumerNeed(String consumer_need) {
            this.consumer_need = consumer_need;
        }
        public String getConsumability() {
            return consumability;
        }
        public void setConsumability(String consumability) {
            this.consumability = consumability;
        }
        public String getTransformation() {
            return transformation;
        }
        public void setTransformation(String transformation) {
            this.transformation = transformation;
        }
    }
}
