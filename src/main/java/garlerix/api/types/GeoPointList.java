/*
 * Keeps a list of GeoPoint values that is created on the first call to either addGeoPoints
 * overload and reset to null by clearGeoPoints.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class GeoPointList extends ApiPropertyBase implements Serializable {
    List<GeoPoint> geo_points;

    public GeoPointList() {
    }

    public GeoPointList(List<GeoPoint> geo_points) {
        this.geo_points = geo_points;
    }

    public List<GeoPoint> getGeoPoints() {
        return geo_points;
    }

    public void addGeoPoints(GeoPoint geoPoints) {
        if (this.geo_points == null) {
            this.geo_points = new ArrayList<>();
        }
        this.geo_points.add(geoPoints);
    }

    public void clearGeoPoints() {
        this.geo_points = null;
    }

    /**
     * Builds a GeoPoint from the four values and appends it; the coordinates list is shared with
     * the caller, not copied.
     */
    public void addGeoPoints(String type_, String provider_uuid, String provider_area, List<Float> coordinates) {
        if (this.geo_points == null) {
            this.geo_points = new ArrayList<>();
        }
        this.geo_points.add(new GeoPoint(type_, provider_uuid, provider_area, coordinates));
    }

}
