/*
 * Holds a latitude and a longitude as separate boxed Floats. Either one may be null when unset, so
 * callers must check both before computing a distance.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Geographic location in degrees.
 */
public class Geo extends ApiPropertyBase implements Serializable {
    Float latitude;
    Float longitude;

    public Geo() {
        super();
    }

    public Float getLatitude() { return latitude; }

    public void setLatitude(Float latitude) { this.latitude = latitude; }

    public Float getLongitude() { return longitude; }

    public void setLongitude(Float longitude) { this.longitude = longitude; }
}
