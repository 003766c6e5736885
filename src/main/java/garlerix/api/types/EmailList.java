/*
 * Wraps a list of plain email strings; getEmail returns the held list itself, or null before it is
 * assigned.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of email addresses.
 */
public class EmailList extends ApiPropertyBase implements Serializable {
    List<String> email;

    public EmailList() {
        super();
    }

    public List<String> getEmail() {
        return email;
    }
}
