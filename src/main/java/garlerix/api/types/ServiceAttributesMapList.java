/*
 * Keeps a list that pairs each service type String with a CustomAttributeList. The list is built
 * on the first add and reset to null by clearServiceAttributesMap. Nothing enforces one entry per
 * service type, so the same type can appear more than once, and a caller searching by type may
 * find several matches.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ServiceAttributesMapList extends ApiPropertyBase implements Serializable {

    /**
     * Null until the constructor or an add sets it, so getServiceAttributesMap can return null.
     */
    List<ServiceAttributesMap> service_attributes_map;

    public ServiceAttributesMapList() {
    }

    public ServiceAttributesMapList(
        List<ServiceAttributesMap> serviceAttributesMap
    ) {
        // Adopts the given list reference, so later adds write into the caller's list.
        this.service_attributes_map = serviceAttributesMap;
    }

    public List<ServiceAttributesMap> getServiceAttributesMap() {
        return this.service_attributes_map;
    }

    public void addServiceAttributesMap(ServiceAttributesMap data) {
        if(service_attributes_map == null) 
            service_attributes_map = new ArrayList<ServiceAttributesMap>();

        service_attributes_map.add(data);
    }

    public void clearServiceAttributesMap() {
        service_attributes_map = null;
    }

    /**
     * Wraps the two values in a new ServiceAttributesMap and appends it; the attribute list is
     * stored by reference, not copied.
     */
    public void addServiceAttributesMap(
        String serviceType,
        CustomAttributeList serviceAttributes
    ) {
        if(service_attributes_map == null) 
            service_attributes_map = new ArrayList<ServiceAttributesMap>();

        service_attributes_map.add(new ServiceAttributesMap(
            serviceType,
            serviceAttributes
        ));
    }

    public static class ServiceAttributesMap implements Serializable {

        String service_type;
        CustomAttributeList service_attributes;

        public ServiceAttributesMap() {
        }

        public ServiceAttributesMap(
            String serviceType,
            CustomAttributeList serviceAttributes
        ) {
            this.service_type = serviceType;
            this.service_attributes = serviceAttributes;
        }

        public String getServiceType() {
            return service_type;
        }

        public void setServiceType(String serviceType) {
            this.service_type = serviceType;
        }

        public CustomAttributeList getServiceAttributes() {
            return service_attributes;
        }

        public void setServiceAttributes(CustomAttributeList serviceAttributes) {
            this.service_attributes = serviceAttributes;
        }

    }

}
