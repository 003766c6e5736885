package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * App configuration; no member is read by the app.
 */
public class AppConfig extends ApiPropertyBase implements Serializable {
    public AppConfig() {
        super();
    }
}
