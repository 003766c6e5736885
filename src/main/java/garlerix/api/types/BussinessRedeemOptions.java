/*
 * Carries two redeem settings for a business, an Integer auth_enabled and a String auth_code, with
 * one getter and one setter each and no checks.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class BussinessRedeemOptions extends ApiPropertyBase implements Serializable {

    /**
     * auth_enabled is boxed and may be null; nothing ties its value to whether auth_code is set.
     */
    Integer auth_enabled;
    String auth_code;

    public BussinessRedeemOptions() {
    }

    public BussinessRedeemOptions(Integer auth_enabled,String auth_code) {
        this.auth_enabled=auth_enabled;
        this.auth_code=auth_code;
    }

    public Integer getAuthEnabled() {
        return auth_enabled;
    }

    public void setAuthEnabled(Integer auth_enabled) {
        this.auth_enabled = auth_enabled;
    }

    public String getAuthCode() {
        return auth_code;
    }

    public void setAuthCode(String auth_code) {
        this.auth_code = auth_code;
    }

}
