/*
 * Carries a list of custom attributes as a serializable property, each attribute a plain record of
 * five strings and an Integer order. addAttribute creates the list lazily and clearAttribute sets
 * it back to null. getAttribute therefore returns null both before the first add and after a
 * clear, so callers must check for null before iterating.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class CustomAttributeList extends ApiPropertyBase implements Serializable
{
    List<CustomAttribute> attribute;

    public CustomAttributeList()
    {
        super();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addAttribute calls also change the
     * caller's list.
     */
    public CustomAttributeList(List<CustomAttribute> attribute)
    {
        this.attribute = attribute;
    }

    public List<CustomAttribute> getAttribute()
    {
        return attribute;
    }

    /**
     * Creates the list only when it is null, then appends: on a fresh object addAttribute(a) then
     * addAttribute(b) gives [a, b]. Duplicates and nulls are appended unchecked.
     */
    public void addAttribute(CustomAttribute attribute)
    {
        if (this.attribute == null) {
            this.attribute = new ArrayList<CustomAttribute>();
        }
        this.attribute.add(attribute);
    }

    /**
     * Nulls the field instead of emptying the list, so a list fetched earlier from getAttribute
     * keeps its entries and the next add starts a new list.
     */
    public void clearAttribute()
    {
        this.attribute = null;
    }

    /**
     * Must be Serializable itself, since serializing the outer object also serializes every
     * element of its ArrayList.
     */
    public static class CustomAttribute implements Serializable
    {
        String name;
        String value;
        String value_type;
        String display_value;
        String perms;
        /**
         * Nullable, and nothing here sorts by it, so list order stays insertion order.
         */
        Integer order;

        public CustomAttribute()
        {
            super();
        }

        /**
         * Five String parameters come in a row, so passing them out of order compiles and fills
         * the wrong fields.
         */
        public CustomAttribute(String name,
                               String value,
                               String valueType,
                               String displayValue,
                               String perms,
                               Integer order)
        {
            this.name = name;
            this.value = value;
            this.value_type = valueType;
            this.display_value = displayValue;
            this.perms = perms;
            this.order = order;
        }

        /**
         * @return name
         */
        public String getName()
        {
            return name;
        }

        /**
         * @param name name to set
         */
        public void setName(String name)
        {
            this.name = name;
        }

        /**
         * @return value
         */
        public String getValue()
        {
            return value;
        }

        /**
         * @param value value to set
         */
        public void setValue(String value)
        {
            this.value = value;
        }

        /**
         * @return value_type
         */
        public String getValueType()
        {
            return value_type;
        }

        /**
         * @param valueType valueType to set
         */
        public void setValueType(String valueType)
        {
            this.value_type = valueType;
        }

        /**
         * @return display_value
         */
        public String getDisplayValue()
        {
            return display_value;
        }

        /**
         * @param displayValue displayValue to set
         */
        public void setDisplayValue(String displayValue)
        {
            this.display_value = displayValue;
        }

        /**
         * @return perms
         */
        public String getPerms()
        {
            return perms;
        }

        /**
         * @param perms perms to set
         */
        public void setPerms(String perms)
        {
            this.perms = perms;
        }

        /**
         * @return order
         */
        public Integer getOrder()
        {
            return order;
        }

        /**
         * @param order order to set
         */
        public void setOrder(Integer order)
        {
            this.order = order;
        }
    }
}
