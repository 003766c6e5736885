/*
 * Holds one appointment's status, timestamps, customer and provider message threads and display
 * name as a plain data object. Its only logic is fixed answers to the base class's questions about
 * parent and type. Each getter and setter reads or replaces a single field without copying or
 * validation, so a null that is set stays null.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * Appointment
 */
public class Appointment extends ApiObjectBase {
    private AppointmentMessageList appointment_customer_messages;
    private AppointmentMessageList appointment_provider_messages;
    /**
     * A free-form string; this class checks it against no set of allowed values.
     */
    private String appointment_status;
    private AppointmentTimeLines appointment_time_lines;
    private String display_name;

    /**
     * The default parent path is the single name "default-appointment-group", which matches
     * getDefaultParentType returning AppointmentGroup.Type, that is "appointment-group".
     */
    @Override
    public List<String> getDefaultParent() {
        return (ImmutableList.of("default-appointment-group"));
    }

    public String getStatus() { return appointment_status; }

    public void setStatus(String appointment_status) { this.appointment_status = appointment_status; }

    public AppointmentTimeLines getTimeLines() { return appointment_time_lines; }

    public void setTimeLines(AppointmentTimeLines appointment_time_lines) { this.appointment_time_lines = appointment_time_lines; }

    public AppointmentMessageList getCustomerMessages() { return appointment_customer_messages; }

    public void setCustomerMessages(AppointmentMessageList appointment_customer_messages) { this.appointment_customer_messages = appointment_customer_messages; }

    public AppointmentMessageList getProviderMessages() { return appointment_provider_messages; }

    public void setProviderMessages(AppointmentMessageList appointment_provider_messages) { this.appointment_provider_messages = appointment_provider_messages; }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    @Override
    public String getDefaultParentType() {
        return AppointmentGroup.Type;
    }

    @Override
    public String getType() {
        return Type;
    }

    public static final String Type = "appointment";
}
