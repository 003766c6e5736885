/*
 * Wraps a list of EventOrganizer entries, each carrying only a name. The getter returns the held
 * list, which is null until assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of event organizers.
 */
public class EventOrganizers extends ApiPropertyBase implements Serializable {
    List<EventOrganizer> event_organizer;

    public EventOrganizers() {
        super();
    }

    public List<EventOrganizer> getEventOrganizer() {
        return event_organizer;
    }

    public static class EventOrganizer implements Serializable {
        String name;

        public EventOrganizer() {
        }

        public String getName() { return name; }
    }
}
