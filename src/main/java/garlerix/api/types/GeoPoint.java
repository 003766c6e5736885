/*
 * Holds a point with a type string, a provider id, a provider area and a list of float coordinates
 * that addCoordinates grows one value at a time. clearCoordinates sets the list to null, so
 * getCoordinates returns null before the first add and after a clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class GeoPoint extends ApiPropertyBase implements Serializable {
    String type_;
    String provider_uuid;
    String provider_area;
    List<Float> coordinates;

    public GeoPoint() {
    }

    /**
     * The parameter named type fills the type_ field, and the coordinates list is kept by
     * reference, not copied.
     */
    public GeoPoint(String type, String provider_uuid, String provider_area, List<Float> coordinates) {
        this.type_ = type;
        this.provider_uuid = provider_uuid;
        this.provider_area = provider_area;
        this.coordinates = coordinates;
    }

    public String getType_() {
        return type_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }

    public String getProviderUuid() {
        return provider_uuid;
    }

    public void setProviderUuid(String provider_uuid) {
        this.provider_uuid = provider_uuid;
    }

    public String getProviderArea() {
        return provider_area;
    }

    public void setProviderArea(String provider_area) {
        this.provider_area = provider_area;
    }

    public List<Float> getCoordinates() {
        return coordinates;
    }

    public void addCoordinates(Float coordinate) {
        if (this.coordinates == null) {
            this.coordinates = new ArrayList<>();
        }
        this.coordinates.add(coordinate);
    }

    public void clearCoordinates() {
        this.coordinates = null;
    }

}
