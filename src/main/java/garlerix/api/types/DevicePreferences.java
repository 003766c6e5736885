/*
 * Holds a single boxed push preference, which stays null until set through the constructor or
 * setter and must be null-checked before unboxing.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DevicePreferences extends ApiPropertyBase implements Serializable {

    Integer push;

    public DevicePreferences() {
    }

    public DevicePreferences(Integer push) {
        this.push = push;
    }

    public Integer getPush() {
        return push;
    }

    public void setPush(Integer push) {
        this.push = push;
    }
}
