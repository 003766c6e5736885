package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Attribute of a link to a sponsored package; it carries no data yet.
 */
public class SponsoredPackageLinkData extends ApiPropertyBase implements Serializable {
    public SponsoredPackageLinkData() {
        super();
    }
}
