/*
 * Wraps a list of location strings that is created on the first addLocationInfo call and set back
 * to null by clearLocationInfo, so getLocationInfo returns null whenever nothing has been added.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class LocationInfoList extends ApiPropertyBase implements Serializable {

    List<String> location_info;

    public LocationInfoList() {
        super();
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public LocationInfoList(List<String> _location_info_list)
    {
        location_info = _location_info_list;
    }


    public List<String> getLocationInfo() {
        return location_info;
    }

    public void addLocationInfo(String _location_info)
    {
        if (location_info == null)
            location_info = new ArrayList<String>();
        location_info.add(_location_info);
    }

    public void clearLocationInfo() {
        this.location_info = null;
    }
}
