/*
 * Groups a provider's type and service strings with an enabled flag; values are stored as given,
 * with no checks.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ProviderCategory extends ApiPropertyBase implements Serializable
{

    String provider_type;
    String provider_service;
    /**
     * Boxed Integer, so null means unset; the class gives no meaning to particular numbers.
     */
    Integer enabled;

    public ProviderCategory() {}

    /**
     * Any of the three arguments may be null.
     */
    public ProviderCategory(String provider_type, String provider_service, Integer enabled) {
        this.provider_type = provider_type;
        this.provider_service = provider_service;
        this.enabled = enabled;
    }

    public String getProviderType() {
        return provider_type;
    }

    public void setProviderType(String value) {
        provider_type = value;
    }

    public String getProviderService() {
        return provider_service;
    }

    public void setProviderService(String value) {
        provider_service = value;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer value) {
        enabled = value;
    }
}
