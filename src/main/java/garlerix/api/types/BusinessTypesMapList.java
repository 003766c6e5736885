/*
 * Wraps a list of BusinessTypesMap entries, each pairing a name and a service name with a list of
 * business-type strings. Both the outer list and each entry's inner list are created lazily on the
 * first add. The clear methods set them back to null, so a getter returns null before any add and
 * after a clear, and callers must test for null rather than for empty. The getters hand out the
 * live lists, so changes made through them affect this object.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * BusinessTypes's BusinessTypesMapList Object
 *
 */

public class BusinessTypesMapList extends ApiPropertyBase implements Serializable {

    List<BusinessTypesMap> business_types_map;

    public BusinessTypesMapList() {
    }

    /**
     * Stores the caller's list itself; later adds append to that same list and fail if it does not
     * support add.
     */
    public BusinessTypesMapList(List<BusinessTypesMap> business_types_map) {
        this.business_types_map = business_types_map;
    }


    public List<BusinessTypesMap> getBusinessTypesMap() {
        return business_types_map;
    }

    public void addBusinessTypesMap(BusinessTypesMap businessTypesMap){
        if(business_types_map == null) {
            business_types_map = new ArrayList<BusinessTypesMap>();
        }
        business_types_map.add(businessTypesMap);
    }

    /**
     * Sets the field to null instead of emptying the list, so a list obtained earlier from
     * getBusinessTypesMap keeps its entries but is no longer attached.
     */
    public void clearBusinessTypesMap(){
        business_types_map = null;
    }

    /**
     * Builds a new entry from the three values and appends it; there is no check for an existing
     * entry with the same name, so repeated calls add duplicates.
     */
    public void addBusinessTypesMap(String name, String service_name, List<String> business_types) {
        if(business_types_map == null) {
            business_types_map = new ArrayList<BusinessTypesMap>();
        }
        business_types_map.add(new BusinessTypesMap(name, service_name, business_types));
    }

    /**
     * Implements Serializable but, unlike its container, does not extend ApiPropertyBase.
     */
    public static class BusinessTypesMap implements Serializable {

        String name;
        String service_name;
        List<String> business_types;

        public BusinessTypesMap(){}

        public BusinessTypesMap(String name,String service_name, List<String> business_types) {
            this.name = name;
            this.service_name = service_name;
            this.business_types = business_types;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getServiceName() {
            return service_name;
        }

        public void setServiceName(String service_name) {
            this.service_name = service_name;
        }

        public List<String> getBusinessTypes() {
            return business_types;
        }

        /**
         * Uses the same lazy pattern as the outer list: the first call creates an ArrayList, and
         * clearBusinessTypes resets it to null.
         */
        public void addBusinessTypes(String businessType){
            if(business_types == null) {
                business_types = new ArrayList<String>();
            }
            business_types.add(businessType);
        }
        public void clearBusinessTypes(){
            business_types = null;
        }
    }
}
