/*
 * Holds the display data for one business event. The setters flatten the API location and
 * organizer lists into name strings joined by newlines. The social URL list is kept as given and
 * turned into plain strings only when getSocialUrls is called. Null inputs leave a field null, and
 * the adapter treats a null field as absent and hides its view.
 */
package com.raldavel.business_event;

import java.util.ArrayList;
import java.util.Iterator;

import garlerix.api.types.EventLocations;
import garlerix.api.types.EventOrganizers;
import garlerix.api.types.SocialURLList;

public class BusinessEventModel {
    public String title;
    public String url;
    public String imageUri;
    public String description;
    public String summary;
    public Integer order;
    public String locations = null;
    public String organizers = null;
    public String guests = null;
    public String date = null;
    public SocialURLList sURLList = null;

    /**
     * o keeps the event's position in the received order.
     */
    public BusinessEventModel(String title, String url,
                              String summary, String description,
                              String imageUri, Integer o) {
        this.title = title;
        this.url = url;
        this.imageUri = imageUri;
        this.description = description;
        this.summary = summary;
        this.order = o;
    }

    /**
     * Example: the names "Hall A", null and "Hall B" give "Hall A\nHall B\n". A list that is
     * present but has no names gives an empty string, not null.
     */
    public void setLocations(EventLocations evLoc) {
        if (evLoc == null || evLoc.getEventLocation() == null)
            return;

        locations = "";
        Iterator i = evLoc.getEventLocation().iterator();
        while (i.hasNext()) {
            EventLocations.EventLocation item = (EventLocations.EventLocation) i.next();
            if (item.getName() != null)
                locations += item.getName() + "\n";
        }
    }

    /**
     * Works like setLocations, adding each non-null organizer name followed by a newline.
     */
    public void setOrganizers(EventOrganizers evOrg) {
        if (evOrg == null || evOrg.getEventOrganizer() == null)
            return;

        organizers = "";
        Iterator i = evOrg.getEventOrganizer().iterator();
        while (i.hasNext()) {
            EventOrganizers.EventOrganizer item = (EventOrganizers.EventOrganizer) i.next();
            if (item.getName() != null)
                organizers += item.getName() + "\n";
        }
    }

    /**
     * A null argument keeps the existing value; setDate behaves the same way.
     */
    public void setEventGuests(String guests) {
        if (guests != null)
            this.guests = guests;
    }

    public void setSocialUrls(SocialURLList sURLList) {
        this.sURLList = sURLList;
    }

    /**
     * Returns null when no list is set; otherwise it returns each entry's URL in list order, null
     * URLs included.
     */
    public ArrayList getSocialUrls() {
        if (sURLList == null || sURLList.getSocialUrl() == null)
            return null;

        ArrayList sURLStrArr = new ArrayList<String>();
        Iterator i = sURLList.getSocialUrl().iterator();
        while (i.hasNext()) {
            SocialURLList.SocialURL s = (SocialURLList.SocialURL) i.next();
            sURLStrArr.add(s.getUrl());
        }
        return sURLStrArr;
    }

    public void setDate(String date) {
        if (date != null)
            this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return this.date;
    }

    public String getSummary() {
        return summary;
    }
}
