/*
 * Records four moments in an appointment's life, namely created, scheduled, done and cancelled, as
 * unparsed strings that can each be set on its own.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Appointment Time Lines
 */
public class AppointmentTimeLines extends ApiPropertyBase implements Serializable {
    /**
     * Any of these may be null, and the no-argument constructor leaves all four unset; nothing
     * here enforces an order among the times or stops done and cancel from both being set.
     */
    String created_time;
    String scheduled_time;
    String done_time;
    String cancel_time;

    public AppointmentTimeLines() {
    }

    public AppointmentTimeLines(String created_time, String scheduled_time, String done_time, String cancel_time) {
        this.created_time = created_time;
        this.scheduled_time = scheduled_time;
        this.done_time = done_time;
        this.cancel_time = cancel_time;
    }

    public String getCreatedTime() { return created_time; }

    public void setCreatedTime(String created_time) { this.created_time = created_time; }

    public String getScheduledTime() { return scheduled_time; }

    public void setScheduledTime(String scheduled_time) { this.scheduled_time = scheduled_time; }

    public String getDoneTime() { return done_time; }

    public void setDoneTime(String done_time) { this.done_time = done_time; }

    public String getCancelTime() { return cancel_time; }

    public void setCancelTime(String cancel_time) { this.cancel_time = cancel_time; }
}
