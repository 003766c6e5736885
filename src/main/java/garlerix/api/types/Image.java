/*
 * Wraps one image uri string, which is null until set and is not checked here.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Image given by its uri.
 */
public class Image extends ApiPropertyBase implements Serializable {
    String uri;

    public Image() {
        super();
    }

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }
}
