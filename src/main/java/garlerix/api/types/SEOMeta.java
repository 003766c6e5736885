package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Search-engine meta data; no member is read by the app.
 */
public class SEOMeta extends ApiPropertyBase implements Serializable {
    public SEOMeta() {
        super();
    }
}
