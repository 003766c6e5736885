/*
 * Holds named areas, each with a URL name, a list of Float values in geo and an SEOMeta. The lists
 * are created on the first add and set back to null by the clear methods, so getArea and getGeo
 * can return null rather than an empty list.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class AreaList extends ApiPropertyBase implements Serializable {
    List<AreaInfo> area;

    public AreaList() {
    }

    /**
     * Keeps the caller's list object, so a later addArea appends to that same list.
     */
    public AreaList(List<AreaInfo> area) {
        this.area = area;
    }

    public List<AreaInfo> getArea() {
        return area;
    }

    public void addArea(AreaInfo value) {
        if (area == null) {
            area = new ArrayList<AreaInfo>();
        }
        area.add(value);
    }

    public void clearArea() {
        area = null;
    }

    /**
     * Builds an AreaInfo from the four values and appends it, creating the list first if it is
     * absent; geo is stored as the reference given, not copied.
     */
    public void addArea(String name, String url_name, List<Float> geo, SEOMeta meta) {
        if (this.area == null) {
            this.area = new ArrayList<AreaInfo>();
        }
        this.area.add(new AreaInfo(name, url_name, geo, meta));
    }

    public static class AreaInfo implements Serializable {
        String name;
        String url_name;
        /**
         * No length is enforced, and addGeo appends in call order; after clearGeo, getGeo returns
         * null rather than an empty list.
         */
        List<Float> geo;
        SEOMeta meta;

        public AreaInfo() {
        }

        public AreaInfo(String name, String url_name, List<Float> geo, SEOMeta meta) {
            this.name = name;
            this.url_name = url_name;
            this.geo = geo;
            this.meta = meta;
        }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getUrlName() {
            return url_name;
        }

        public void setUrlName(String url_name) {
            this.url_name = url_name;
        }

        public SEOMeta getMeta() {
            return meta;
        }

        public void setMeta(SEOMeta meta) {
            this.meta = meta;
        }

        public List<Float> getGeo() {
            return geo;
        }

        public void addGeo(Float value) {
            if (geo == null) {
                geo = new ArrayList<Float>();
            }
            geo.add(value);
        }

        public void clearGeo() {
            geo = null;
        }
    }
}
