/*
 * Carries one nullable Integer setting for a business's custom app, given by constructor or
 * setter.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class BusinessCustomAppData extends ApiPropertyBase implements Serializable {
    /**
     * Package-private, so same-package classes can bypass the accessors; null until set.
     */
    Integer needs_business_app;

    public BusinessCustomAppData(){}

    public BusinessCustomAppData(Integer needs_business_app) {
        this.needs_business_app = needs_business_app;
    }

    public Integer getNeedsBusinessApp() {
        return needs_business_app;
    }

    public void setNeedsBusinessApp(Integer needs_business_app) {
        this.needs_business_app = needs_business_app;
    }
}
