/*
 * A top-level appointment container: it reports an empty default parent path and a null parent
 * type, and exposes a display name and a list of references.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * Appointment Group
 */
public class AppointmentGroup extends ApiObjectBase {
    /**
     * Only a getter exists and nothing in this class assigns this field, so a newly built group
     * returns null.
     */
    private List<ObjectReference<ApiPropertyBase>> appointments;
    private String display_name;

    @Override
    public List<String> getDefaultParent() {
        return (ImmutableList.of());
    }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    public List<ObjectReference<ApiPropertyBase>> getAppointments() { return appointments; }

    @Override
    public String getDefaultParentType() {
        return null;
    }

    @Override
    public String getType() {
        return Type;
    }

    public static final String Type = "appointment-group";
}
