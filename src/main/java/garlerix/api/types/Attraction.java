/*
 * Describes one attraction as a plain data object holding contact details, images, address,
 * location, timings, text and state. Each field has a getter and setter that read or replace it
 * directly. Accessor names drop the field's attraction_ prefix, for example getSmsPhoneNumber for
 * attraction_sms_phone_number. The only fixed answers are those the base class asks for: a default
 * parent path of "default-city-data", a parent type of "city-data" and the type name "attraction".
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class Attraction extends ApiObjectBase {

    /**
     * A single-element path that matches getDefaultParentType returning "city-data"; because it is
     * a Guava ImmutableList, a caller that tries to add to it gets an
     * UnsupportedOperationException.
     */
    @Override
    public List<String> getDefaultParent() {
        return (ImmutableList.of("default-city-data"));
    }

    private CustomAttributeList attraction_custom_attributes;
    private ImageList attraction_images;
    /**
     * These are single Image slots, each replaced whole by its own setter; nothing here keeps them
     * in step with attraction_images.
     */
    private Image attraction_display_logo;
    private Image attraction_menu;
    private Image attraction_grid_image;
    private Image attraction_display_image;
    private PhoneList attraction_phone_numbers;
    /**
     * A single Phone kept apart from attraction_phone_numbers; setting one leaves the other
     * unchanged.
     */
    private Phone attraction_sms_phone_number;
    private EmailList attraction_email_list;
    private Address attraction_address;
    /**
     * A plain string, not an AreaList entry; nothing here checks it against any list of areas.
     */
    private String attraction_area;
    private SocialURLList attraction_social_url_list;
    /**
     * The two location fields have different types, GeoPoint and Geo; setLocation writes only
     * attraction_location and setSetLocation writes only attraction_set_location.
     */
    private GeoPoint attraction_location;
    private Geo attraction_set_location;
    /**
     * An Integer rather than a boolean, so it may be null or any number; this class checks no
     * values.
     */
    private Integer attraction_is_geo_not_accurate;
    private String attraction_directions_help;
    private String attraction_summary;
    private String attraction_description;
    private ProviderTimingsType attraction_timings;
    /**
     * A free-form string, with no allowed set enforced by this class.
     */
    private String attraction_active_state;
    /**
     * Kept as a raw string; no time format is parsed or checked.
     */
    private String attraction_created_time;
    private String display_name;

    public CustomAttributeList getCustomAttributes() {
        return attraction_custom_attributes;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in
     * attraction_custom_attributes.
     */
    public void setCustomAttributes(CustomAttributeList custom_attributes) {
        this.attraction_custom_attributes = custom_attributes;
    }

    public ImageList getImages() {
        return attraction_images;
    }

    public void setImages(ImageList attraction_images) {
        this.attraction_images = attraction_images;
    }

    public Image getDisplayLogo() { return attraction_display_logo; }

    public void setDisplayLogo(Image attraction_display_logo) { this.attraction_display_logo = attraction_display_logo; }

    public Image getMenu() { return attraction_menu; }

    public void setMenu(Image attraction_menu) { this.attraction_menu = attraction_menu; }

    public Image getGridImage() { return attraction_grid_image; }

    public void setGridImage(Image attraction_grid_image) { this.attraction_grid_image = attraction_grid_image; }

    public Image getDisplayImage() {
        return attraction_display_image;
    }

    public void setDisplayImage(Image attraction_display_image) {
        this.attraction_display_image = attraction_display_image;
    }

    public PhoneList getPhoneNumbers() {
        return attraction_phone_numbers;
    }

    public void setPhoneNumbers(PhoneList attraction_phone_numbers) {
        this.attraction_phone_numbers = attraction_phone_numbers;
    }

    public Phone getSmsPhoneNumber() {
        return attraction_sms_phone_number;
    }

    public void setSmsPhoneNumber(Phone attraction_sms_phone_number) {
        this.attraction_sms_phone_number = attraction_sms_phone_number;
    }

    public EmailList getEmailList() {
        return attraction_email_list;
    }

    public void setEmailList(EmailList attraction_email_list) {
        this.attraction_email_list = attraction_email_list;
    }

    public Address getAddress() {
        return attraction_address;
    }

    public void setAddress(Address attraction_address) {
        this.attraction_address = attraction_address;
    }

    public String getArea() {
        return attraction_area;
    }

    public void setArea(String attraction_area) {
        this.attraction_area = attraction_area;
    }

    public SocialURLList getSocialUrlList() {
        return attraction_social_url_list;
    }

    public void setSocialUrlList(SocialURLList social_url_list) {
        this.attraction_social_url_list = social_url_list;
    }

    public GeoPoint getLocation() {
        return attraction_location;
    }

    public void setLocation(GeoPoint location) {
        this.attraction_location = location;
    }

    public Geo getSetLocation() { return attraction_set_location; }

    public void setSetLocation(Geo attraction_set_location) { this.attraction_set_location = attraction_set_location; }

    public Integer getIsGeoNotAccurate() { return attraction_is_geo_not_accurate; }

    public void setIsGeoNotAccurate(Integer attraction_is_geo_not_accurate) { this.attraction_is_geo_not_accurate = attraction_is_geo_not_accurate; }

    public String getDirectionsHelp() { return attraction_directions_help; }

    public void setDirectionsHelp(String attraction_directions_help) { this.attraction_directions_help = attraction_directions_help; }

    public String getSummary() {
        return attraction_summary;
    }

    public void setSummary(String attraction_summary) {
        this.attraction_summary = attraction_summary;
    }

    public String getDescription() {
        return attraction_description;
    }

    public void setDescription(String attraction_description) {
        this.attraction_description = attraction_description;
    }

    public ProviderTimingsType getTimings() {
        return attraction_timings;
    }

    public void setTimings(ProviderTimingsType attraction_timings) {
        this.attraction_timings = attraction_timings;
    }

    public String getActiveState() { return attraction_active_state; }

    public void setActiveState(String attraction_active_state) { this.attraction_active_state = attraction_active_state; }

    public String getCreatedTime() { return attraction_created_time; }

    public void setCreatedTime(String attraction_created_time) { this.attraction_created_time = attraction_created_time; }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    /**
     * Returned as a literal rather than as a constant from another type, so if the city-data type
     * name changes, this string must be changed to match.
     */
    @Override
    public String getDefaultParentType() {
        return "city-data";
    }

    @Override
    public String getType() {
        return Type;
    }

    public static final String Type = "attraction";
}
