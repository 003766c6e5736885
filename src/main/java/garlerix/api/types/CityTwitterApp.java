/*
 * Holds a city's Twitter connection settings: two Integer flags, an app id, a consumer key and
 * secret, an access token and secret, and a page URL. All eight fields are nullable. The
 * eight-argument constructor fills them by position, setters fill them one at a time, and getters
 * return them unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CityTwitterApp extends ApiPropertyBase implements Serializable {
    /**
     * Boxed Integer, so null stands for unset, and unboxing a null throws NullPointerException.
     */
    Integer is_enabled;
    Integer auto_push;
    String app_id;
    String consumer_key;
    /**
     * The consumer secret, access token and token secret are ordinary non-transient fields, so
     * Java serialization writes them out with the others.
     */
    String consumer_secret;
    String access_token;
    String access_token_secret;
    String page_url;

    /**
     * Six consecutive String parameters mean that swapping, for example, consumer_key and
     * consumer_secret still compiles, so argument order must match this signature.
     */
    public CityTwitterApp(Integer is_enabled, Integer auto_push, String app_id, String consumer_key, String consumer_secret, String access_token, String access_token_secret, String page_url) {
        this.is_enabled = is_enabled;
        this.auto_push = auto_push;
        this.app_id = app_id;
        this.consumer_key = consumer_key;
        this.consumer_secret = consumer_secret;
        this.access_token = access_token;
        this.access_token_secret = access_token_secret;
        this.page_url = page_url;
    }

    public CityTwitterApp() {
    }


    public Integer getIsEnabled() { return is_enabled; }
    public void setIsEnabled(Integer is_enabled) { this.is_enabled = is_enabled; }

    public Integer getAutoPush() { return auto_push; }
    public void setAutoPush(Integer auto_push) { this.auto_push = auto_push; }

    public String getAppId() { return app_id; }
    public void setAppId(String app_id) { this.app_id = app_id; }

    public String getConsumerKey() { return consumer_key; }
    public void setConsumerKey(String consumer_key) { this.consumer_key = consumer_key; }

    public String getConsumerSecret() { return consumer_secret; }
    public void setConsumerSecret(String consumer_secret) { this.consumer_secret = consumer_secret; }

    public String getAccessToken() { return access_token; }
    public void setAccessToken(String access_token) { this.access_token = access_token; }

    public String getAccessTokenSecret() { return access_token_secret; }
    public void setAccessTokenSecret(String access_token_secret) { this.access_token_secret = access_token_secret; }

    public String getPageUrl() { return page_url; }
    public void setPageUrl(String page_url) { this.page_url = page_url; }
}
