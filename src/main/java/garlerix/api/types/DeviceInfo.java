package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Device details; no member is read by the app.
 */
public class DeviceInfo extends ApiPropertyBase implements Serializable {
    public DeviceInfo() {
        super();
    }
}
