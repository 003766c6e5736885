package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * An amount: value_type "fixed" or "flat" means an absolute value, anything else a percentage.
 */
public class ValueType extends ApiPropertyBase implements Serializable {
    String value_type;
    Float value;

    public ValueType() {
        super();
    }

    public String getValueType() { return value_type; }

    public Float getValue() { return value; }
}
