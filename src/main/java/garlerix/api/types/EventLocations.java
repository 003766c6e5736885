/*
 * Holds named event locations, each pairing a name with an Address, in a list that both add
 * overloads create on first use. clearEventLocation sets the list to null rather than emptying it,
 * so getEventLocation returns null before any add and after a clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class EventLocations extends ApiPropertyBase implements Serializable {

    List<EventLocation> event_location;

    public EventLocations() {
    }

    /**
     * Adopts the given list by reference, so appending afterwards also changes the caller's list.
     */
    public EventLocations(List<EventLocation> event_location) {
        this.event_location = event_location;
    }

    public List<EventLocation> getEventLocation() {
        return event_location;
    }

    public void addEventLocation(EventLocation event_location) {
        if (this.event_location == null)
            this.event_location = new ArrayList<>();
        this.event_location.add(event_location);
    }

    public void clearEventLocation() {
        this.event_location = null;
    }

    /**
     * Builds the EventLocation from a name and an address and appends it; neither argument is
     * checked, so null values are stored as given.
     */
    public void addEventLocation(String name,
                                 Address address) {
        if (this.event_location == null)
            this.event_location = new ArrayList<>();
        this.event_location.add(new EventLocation(name, address));
    }

    static public class EventLocation implements Serializable {
        String name;
        Address address;

        public EventLocation() {
        }

        public EventLocation(String name, Address address) {
            this.name = name;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }
    }
}
