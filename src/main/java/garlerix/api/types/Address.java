/*
 * Holds the parts of a postal address as independent nullable strings with plain getters and
 * setters. Nothing checks or combines them here, so formatting an address is left to callers.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Postal address; all parts are free strings.
 */
public class Address extends ApiPropertyBase implements Serializable {
    /**
     * All fields are package-private. Default Java serialization of this class depends on these
     * field names, so renaming one breaks previously serialized data.
     */
    String name;
    /**
     * The street number is kept apart from both address lines. A caller that prints an address
     * must join it itself.
     */
    String street_number;
    String address_line1;
    String address_line2;
    String city;
    String state;
    String zipcode;

    public Address() {
        super();
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getStreetNumber() { return street_number; }

    public void setStreetNumber(String street_number) { this.street_number = street_number; }

    public String getAddressLine1() { return address_line1; }

    public void setAddressLine1(String address_line1) { this.address_line1 = address_line1; }

    public String getAddressLine2() { return address_line2; }

    public void setAddressLine2(String address_line2) { this.address_line2 = address_line2; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getZipcode() { return zipcode; }

    public void setZipcode(String zipcode) { this.zipcode = zipcode; }
}
