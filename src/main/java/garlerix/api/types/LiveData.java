/*
 * Holds a project's live-data switch, its message list and a display name. With no parent given,
 * an object named x gets the qualified name [default-domain, default-project, x] and parent type
 * project. Accessor names differ from the field names: getEnabled and getMessages read
 * live_data_enabled and live_data_messages.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * Live data of a project: messages scrolled in the app while enabled is non-zero.
 */
public class LiveData extends ApiObjectBase {
    /**
     * Boxed Integer, so an unset switch reads as null rather than 0. Callers testing for non-zero
     * must treat null separately.
     */
    private Integer live_data_enabled;
    private LiveDataMessages live_data_messages;
    private String display_name;

    @Override
    public List<String> getDefaultParent() {
        return (ImmutableList.of("default-domain", "default-project"));
    }

    public Integer getEnabled() { return live_data_enabled; }

    public void setEnabled(Integer live_data_enabled) { this.live_data_enabled = live_data_enabled; }

    public LiveDataMessages getMessages() { return live_data_messages; }

    public void setMessages(LiveDataMessages live_data_messages) { this.live_data_messages = live_data_messages; }

    public String getDisplayName() { return display_name; }

    public void setDisplayName(String display_name) { this.display_name = display_name; }

    @Override
    public String getDefaultParentType() {
        return "project";
    }

    @Override
    public String getType() {
        return Type;
    }

    public static final String Type = "live-data";
}
