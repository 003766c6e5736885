/*
 * Holds an app-template API object: a summary, app configuration, colour codes, screen images,
 * creation time, preferred categories and a display name, plus a list of custom-app back
 * references. It has no default parent: the parent list is empty and the parent type is null.
 * Accessors drop the app_template_ prefix of the fields, so getSummary reads app_template_summary.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

// <AppTemplate>
public class AppTemplate extends ApiObjectBase {
    private String app_template_summary;
    private AppConfig app_template_config;
    private AppColorCodes app_template_colors;
    private ImageList app_template_screens;
    private String app_template_created_time;
    private ResourceClassList app_template_preferred_categories;
    private String display_name;
    /**
     * Marked transient, so default Java serialization leaves it out; no method here assigns it,
     * and getCustomAppBackRefs returns whatever it holds.
     */
    private transient List<ObjectReference<ApiPropertyBase>> custom_app_back_refs;

    public AppTemplate() {
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.<String>of();
    }

    // Default accessors
    public String getSummary() {
        return app_template_summary;
    }

    public void setSummary(String app_template_summary) {
        this.app_template_summary = app_template_summary;
    }

    public AppConfig getConfig() {
        return app_template_config;
    }

    public void setConfig(AppConfig app_template_config) {
        this.app_template_config = app_template_config;
    }

    public AppColorCodes getColors() {
        return app_template_colors;
    }

    public void setColors(AppColorCodes app_template_colors) {
        this.app_template_colors = app_template_colors;
    }

    public ImageList getScreens() {
        return app_template_screens;
    }

    public void setScreens(ImageList app_template_screens) {
        this.app_template_screens = app_template_screens;
    }

    /**
     * Creation time is plain text, not parsed or checked.
     */
    public String getCreatedTime() {
        return app_template_created_time;
    }

    public void setCreatedTime(String app_template_created_time) {
        this.app_template_created_time = app_template_created_time;
    }

    public ResourceClassList getPreferredCategories() {
        return app_template_preferred_categories;
    }

    public void setPreferredCategories(ResourceClassList app_template_preferred_categories) {
        this.app_template_preferred_categories = app_template_preferred_categories;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    /**
     * custom_app
     */
    public List<ObjectReference<ApiPropertyBase>> getCustomAppBackRefs() {
        // Returns the field itself, not a copy; null while unassigned.
        return custom_app_back_refs;
    }

    public String getDefaultParentType() {
        // Null, matching the empty list from getDefaultParent.
        return null;
    }

    public String getType() {
        return "app-template";
    }
}
