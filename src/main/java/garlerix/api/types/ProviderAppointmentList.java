/*
 * Keeps an ordered list of appointment records, each with an identifier string and scheduled and
 * done times held as plain strings with no parsing. Records can be appended one at a time, either
 * prebuilt or from their three values, and the whole list can be dropped.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ProviderAppointmentList extends ApiPropertyBase implements Serializable
{
    /**
     * Null until the first add or the list constructor; getProviderAppointment returns this live
     * list, not a copy.
     */
    List<ProviderAppointment> provider_appointment;

    public static class ProviderAppointment implements Serializable
    {
        String appointment_uuid;
        String scheduled_time;
        String done_time;

        public ProviderAppointment() {}

        public ProviderAppointment(String uuid, String schedule_time, String done_time) {
            this.appointment_uuid = uuid;
            this.scheduled_time = schedule_time;
            this.done_time = done_time;
        }

        public String getAppointmentUuid() {
            return appointment_uuid;
        }

        public void setAppointmentUuid(String uuid) {
            appointment_uuid = uuid;
        }

        public String getScheduledTime() {
            return scheduled_time;
        }

        public void setScheduledTime(String s) {
            scheduled_time = s;
        }

        public String getDoneTime() {
            return done_time;
        }

        public void setDoneTime(String s) {
            done_time = s;
        }
    }

    public ProviderAppointmentList()
    {
        
    }
    
    /**
     * Uses the given list itself, so later adds change the caller's list.
     */
    public ProviderAppointmentList(List<ProviderAppointment> appt)
    {
        provider_appointment = appt;
    }
    
    public List<ProviderAppointment> getProviderAppointment() {
        return provider_appointment;
    }
    
    public void addProviderAppointment(ProviderAppointment appt) {
        if (provider_appointment == null) {
            provider_appointment = new ArrayList<ProviderAppointment>();
        }
        provider_appointment.add(appt);
    }
    
    /**
     * Sets the field to null instead of emptying it, so a list fetched earlier keeps its records
     * and the next add starts a new one.
     */
    public void clearProviderAppointment() {
        provider_appointment = null;
    }
    
    /**
     * Works the same as adding a prebuilt record; the three strings go into a new
     * ProviderAppointment unchecked.
     */
    public void addProviderAppointment(String uuid, String schedule_time, String done_time) {
        if (provider_appointment == null) {
            provider_appointment = new ArrayList<ProviderAppointment>();
        }
        provider_appointment.add(new ProviderAppointment(uuid, schedule_time, done_time));
    }
}
