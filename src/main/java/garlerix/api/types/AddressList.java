/*
 * Wraps one list of Address values; there is no setter, and the getter returns the held list
 * itself, null until the field is assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of addresses.
 */
public class AddressList extends ApiPropertyBase implements Serializable {
    List<Address> address;

    public AddressList() {
        super();
    }

    public List<Address> getAddress() {
        return address;
    }
}
