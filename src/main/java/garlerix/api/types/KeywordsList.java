/*
 * Collects keywords through addKeywords, which creates the list on first use. Duplicates and null
 * values are stored as given, and getKeywords returns the live list.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of keywords. It is null until the first add.
 */
public class KeywordsList extends ApiPropertyBase implements Serializable {
    List<String> keywords;

    public KeywordsList() {
        super();
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void addKeywords(String value) {
        if (keywords == null) {
            keywords = new ArrayList<String>();
        }
        keywords.add(value);
    }
}
