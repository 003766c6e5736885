/*
 * Holds a list of LiveDataMessage records, each a summary text, an Integer enabled flag and a
 * message type string. Either add overload creates the list lazily and appends in insertion order,
 * and clearLiveDataMessage sets it back to null, so the getter returns null until something is
 * added again.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class LiveDataMessages extends ApiPropertyBase implements Serializable {

    List<LiveDataMessage> live_data_message;

    public LiveDataMessages() {
        super();
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public LiveDataMessages(List<LiveDataMessage> _live_data_message_list)
    {
        live_data_message = _live_data_message_list;
    }


    public List<LiveDataMessage> getLiveDataMessage() {
        return live_data_message;
    }

    public void addLiveDataMessage(LiveDataMessage _live_data_message)
    {
        if (live_data_message == null)
            live_data_message = new ArrayList<LiveDataMessage>();
        live_data_message.add(_live_data_message);
    }

    public void clearLiveDataMessage() {
        this.live_data_message = null;
    }

    /**
     * Builds a LiveDataMessage from its three parts and appends it, the same as the single-object
     * overload.
     */
    public void addLiveDataMessage(String summary, Integer is_enabled, String message_type)
    {
        if (live_data_message == null)
            live_data_message = new ArrayList<LiveDataMessage>();

        live_data_message.add(new LiveDataMessage( summary,  is_enabled,  message_type));
    }


    public static class LiveDataMessage implements Serializable
    {
        String summary;
        /**
         * Stored as an Integer rather than a boolean, so any value including null is accepted;
         * this class gives no meaning to particular values.
         */
        Integer is_enabled;
        String message_type;



        public LiveDataMessage() {}

        public LiveDataMessage(String summary, Integer is_enabled, String message_type) {
            this.summary = summary;
            this.is_enabled = is_enabled;
            this.message_type = message_type;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Integer getIsEnabled() {
            return is_enabled;
        }

        public void setIsEnabled(Integer is_enabled) {
            this.is_enabled = is_enabled;
        }

        public String getMessageType() {
            return message_type;
        }

        public void setMessageType(String message_type) {
            this.message_type = message_type;
        }

    }
}
