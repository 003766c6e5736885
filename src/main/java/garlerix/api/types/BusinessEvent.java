/*
 * Holds one business event as a mutable bean. It stores a type, summary, description, primary
 * image and picture list, locations, organizers, guest invite text, active state, date, creation
 * time and social links. The overrides report the fixed type name business-event, the parent type
 * project and the default parent path default-domain then default-project. Each other accessor
 * reads or writes one private field with no checks, so any field may be null.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class BusinessEvent extends ApiObjectBase{
    private String business_event_type;
    private String business_event_summary;
    private String business_event_description;
    private Image business_event_primary_image;
    private ImageList business_event_pictures;
    private EventLocations business_event_locations;
    private EventOrganizers business_event_organizers;
    private String business_event_invite_guests;
    private String business_event_active_state;
    /**
     * The date and created time are plain Strings; nothing here parses or compares them.
     */
    private String business_event_date;
    private String business_event_created_time;
    private SocialURLList business_event_social_url_list;
    private String display_name;

    @Override
    public String getDefaultParentType() {
        // A fixed literal that no field affects.
        return "project";
    }

    @Override
    public String getType() {
        return "business-event";
    }

    @Override
    public List<String> getDefaultParent() {
        // ImmutableList.of keeps its arguments in order, so the path is default-domain followed by
        // default-project. The list throws UnsupportedOperationException on any attempt to change
        // it.
        List<String> parent = ImmutableList.of("default-domain","default-project");
        return parent;
    }

    /**
     * getType() already returns the fixed type name business-event, so the event's own type field
     * is read through getType_. The two return unrelated values.
     */
    public String getType_() {
        return business_event_type;
    }

    public void setType_(String business_event_type) {
        this.business_event_type = business_event_type;
    }

    public String getSummary() {
        return business_event_summary;
    }

    public void setSummary(String business_event_summary) {
        this.business_event_summary = business_event_summary;
    }

    public String getDescription() {
        return business_event_description;
    }

    public void setDescription(String business_event_description) {
        this.business_event_description = business_event_description;
    }

    /**
     * The primary image is a separate field from the pictures list. Setting one neither adds it to
     * nor removes it from the other.
     */
    public Image getPrimaryImage() {
        return business_event_primary_image;
    }

    public void setPrimaryImage(Image business_event_primary_image) {
        this.business_event_primary_image = business_event_primary_image;
    }

    public ImageList getPictures() {
        return business_event_pictures;
    }

    public void setPictures(ImageList business_event_pictures) {
        this.business_event_pictures = business_event_pictures;
    }

    public EventLocations getLocations() {
        return business_event_locations;
    }

    public void setLocations(EventLocations business_event_locations) {
        this.business_event_locations = business_event_locations;
    }

    public EventOrganizers getOrganizers() {
        return business_event_organizers;
    }

    public void setOrganizers(EventOrganizers business_event_organizers) {
        this.business_event_organizers = business_event_organizers;
    }

    /**
     * Invite guests is a String, not a boolean, and whatever text is set is returned unchanged.
     */
    public String getInviteGuests() {
        return business_event_invite_guests;
    }

    public void setInviteGuests(String business_event_invite_guests) {
        this.business_event_invite_guests = business_event_invite_guests;
    }

    public String getActiveState() {
        return business_event_active_state;
    }

    /**
     * Stores any String; no set of allowed states is enforced here.
     */
    public void setActiveState(String business_event_active_state) {
        this.business_event_active_state = business_event_active_state;
    }

    public String getDate() {
        return business_event_date;
    }

    public void setDate(String business_event_date) {
        this.business_event_date = business_event_date;
    }

    public String getCreatedTime() {
        return business_event_created_time;
    }

    public void setCreatedTime(String business_event_created_time) {
        this.business_event_created_time = business_event_created_time;
    }

    /**
     * Returns the stored SocialURLList reference, not a copy.
     */
    public SocialURLList getSocialUrlList() {
        return business_event_social_url_list;
    }

    public void setSocialUrlList(SocialURLList business_event_social_url_list) {
        this.business_event_social_url_list = business_event_social_url_list;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }
}
