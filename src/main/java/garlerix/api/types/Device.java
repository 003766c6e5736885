/*
 * Describes a device object whose default parent is the global system config, with its info, a
 * display name and references to customer devices and app data. Only the info and display name
 * have setters; this class only reads the two reference lists.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class Device extends ApiObjectBase {

    private DeviceInfo device_info;
    private String display_name;
    private List<ObjectReference<ApiPropertyBase>> customer_devices;
    /**
     * Transient, so default Java serialization leaves this list out, unlike the fields above.
     */
    private transient List<ObjectReference<ApiPropertyBase>> app_data_back_refs;

    /**
     * Returns an immutable one-element path, so callers cannot append to it.
     */
    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of("default-global-system-config");
    }


    public DeviceInfo getInfo() {
        return device_info;
    }

    public void setInfo(final DeviceInfo device_info) {
        this.device_info = device_info;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(final String display_name) {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getCustomerDevices() {
        return customer_devices;
    }
    public List<ObjectReference<ApiPropertyBase>> getAppDataBackRefs() {
        return app_data_back_refs;
    }


    @Override
    public String getDefaultParentType() {
        return "global-system-config";
    }

    @Override
    public String getType() {
        return "device";
    }

}
