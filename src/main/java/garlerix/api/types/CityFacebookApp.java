/*
 * Groups a city's Facebook connection settings: two Integer flags, an app id and secret, user and
 * page access tokens, and a page URL. All are nullable and are set by the seven-argument
 * constructor or by individual setters.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CityFacebookApp extends ApiPropertyBase implements Serializable {
    /**
     * Both flags are boxed Integers, so null means unset, and unboxing one without a check throws
     * NullPointerException.
     */
    Integer is_enabled;
    Integer auto_push;
    String app_id;
    /**
     * The secret and both tokens are ordinary non-transient fields, so Java serialization of this
     * object writes them out with the rest. Their getters return them verbatim.
     */
    String app_secret;
    String user_access_token;
    String page_access_token;
    String page_url;

    public CityFacebookApp(Integer is_enabled, Integer auto_push, String app_id, String app_secret, String user_access_token, String page_access_token, String page_url) {
        this.is_enabled = is_enabled;
        this.auto_push = auto_push;
        this.app_id = app_id;
        this.app_secret = app_secret;
        this.user_access_token = user_access_token;
        this.page_access_token = page_access_token;
        this.page_url = page_url;
    }

    public CityFacebookApp() {
    }


    public Integer getIsEnabled() { return is_enabled; }
    public void setIsEnabled(Integer is_enabled) { this.is_enabled = is_enabled; }

    public Integer getAutoPush() { return auto_push; }
    public void setAutoPush(Integer auto_push) { this.auto_push = auto_push; }

    public String getAppId() { return app_id; }
    public void setAppId(String app_id) { this.app_id = app_id; }

    public String getAppSecret() { return app_secret; }
    public void setAppSecret(String app_secret) { this.app_secret = app_secret; }

    public String getUserAccessToken() { return user_access_token; }
    public void setUserAccessToken(String user_access_token) { this.user_access_token = user_access_token; }

    public String getPageAccessToken() { return page_access_token; }
    public void setPageAccessToken(String page_access_token) { this.page_access_token = page_access_token; }

    public String getPageUrl() { return page_url; }
    public void setPageUrl(String page_url) { this.page_url = page_url; }
}
