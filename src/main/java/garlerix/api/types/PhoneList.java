/*
 * Wraps a list of Phone values; getPhone returns the held list, or null before it is assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of phones.
 */
public class PhoneList extends ApiPropertyBase implements Serializable {
    List<Phone> phone;

    public PhoneList() {
        super();
    }

    public List<Phone> getPhone() {
        return phone;
    }
}
