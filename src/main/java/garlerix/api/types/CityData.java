/*
 * Describes a city as an API object whose type string is "city-data". Its default parent type is
 * "config-root", the same string ConfigRoot returns from getType, and its default parent list is
 * empty. It carries images, a Float geo value, a Geo location, two AreaList fields, SEO metadata,
 * Twitter and Facebook app settings, a display name and attraction references. Every field has a
 * getter and setter, except attractions, which has only a getter.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class CityData extends ApiObjectBase {
    private ImageList city_images;
    private Float city_geo;
    private Geo city_set_location;
    /**
     * city_areas and new_city_areas share the AreaList type but are stored independently, so
     * setting one never changes the other.
     */
    private AreaList city_areas;
    private AreaList new_city_areas;
    private SEOMeta city_meta;
    private CityTwitterApp city_twitter_app;
    private CityFacebookApp city_facebook_app;
    private String display_name;
    /**
     * getAttractions hands out this list itself, so it is null until assigned, and any change made
     * through the returned list alters this object.
     */
    private List<ObjectReference<ApiPropertyBase>> attractions;

    @Override
    public List<String> getDefaultParent() {
        // ImmutableList.of() is empty and throws on add, so callers must copy it before modifying
        // it.
        return ImmutableList.of();
    }

    @Override
    public String getDefaultParentType() {
        return "config-root";
    }

    @Override
    public String getType() {
        return "city-data";
    }

    public ImageList getCityImages() {
        return city_images;
    }

    public void setCityImages(ImageList city_images) {
        this.city_images = city_images;
    }

    public Float getCityGeo() {
        return city_geo;
    }

    public void setCityGeo(Float city_geo) {
        this.city_geo = city_geo;
    }

    public Geo getCitySetLocation() {
        return city_set_location;
    }

    public void setCitySetLocation(Geo city_set_location) {
        this.city_set_location = city_set_location;
    }

    public AreaList getCityAreas() {
        return city_areas;
    }

    public void setCityAreas(AreaList city_areas) {
        this.city_areas = city_areas;
    }

    public AreaList getNewCityAreas() {
        return new_city_areas;
    }

    public void setNewCityAreas(AreaList new_city_areas) {
        this.new_city_areas = new_city_areas;
    }

    public SEOMeta getCityMeta() {
        return city_meta;
    }

    public void setCityMeta(SEOMeta city_meta) {
        this.city_meta = city_meta;
    }

    public CityTwitterApp getCityTwitterApp() {
        return city_twitter_app;
    }

    public void setCityTwitterApp(CityTwitterApp city_twitter_app) {
        this.city_twitter_app = city_twitter_app;
    }

    public CityFacebookApp getCityFacebookApp() {
        return city_facebook_app;
    }

    public void setCityFacebookApp(CityFacebookApp city_facebook_app) {
        this.city_facebook_app = city_facebook_app;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getAttractions() {
        return attractions;
    }
}
