/*
 * Wraps a lazily created list of timestamped messages. Both add overloads create the ArrayList on
 * first use, and clearing drops it back to null rather than emptying it, so callers reading
 * getAppointmentMessage must handle null as well as an empty list.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * Appointment Message List
 */
public class AppointmentMessageList extends ApiPropertyBase implements Serializable {
    /**
     * Null until the first add, or until a list is passed to the constructor; that constructor
     * keeps the caller's list object itself, so later adds append to it.
     */
    List<AppointmentMessage> appointment_message;

    public AppointmentMessageList() {
    }

    public AppointmentMessageList(List<AppointmentMessage> appointment_message) {
        this.appointment_message = appointment_message;
    }

    public List<AppointmentMessage> getAppointmentMessage() {
        return appointment_message;
    }

    public void addAppointmentMessage(AppointmentMessage value) {
        if (appointment_message == null) {
            appointment_message = new ArrayList<AppointmentMessage>();
        }
        appointment_message.add(value);
    }

    /**
     * Sets the field to null, so the next add starts a new list instead of reusing the old one.
     */
    public void clearAppointmentMessage() {
        appointment_message = null;
    }

    public void addAppointmentMessage(String message_time, String message_info) {
        if (this.appointment_message == null) {
            this.appointment_message = new ArrayList<AppointmentMessage>();
        }
        this.appointment_message.add(new AppointmentMessage(message_time, message_info));
    }

    public static class AppointmentMessage implements Serializable {
        /**
         * Both values are kept as raw strings; no time format is parsed or checked.
         */
        String message_time;
        String message_info;

        public AppointmentMessage() {
        }

        public AppointmentMessage(String message_time, String message_info) {
            this.message_time = message_time;
            this.message_info = message_info;
        }

        public String getMessageTime() { return message_time; }

        public void setMessageTime(String message_time) { this.message_time = message_time; }

        public String getMessageInfo() {
            return message_info;
        }

        public void setMessageInfo(String message_info) {
            this.message_info = message_info;
        }
    }
}
