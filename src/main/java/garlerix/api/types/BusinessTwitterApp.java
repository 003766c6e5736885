/*
 * Holds the settings of one Twitter connection for a business as a property bean. The settings are
 * an enabled value, an auto-push value, an app id, four credential strings, a logo Image, a
 * last-posted value, a page URL and two posted-once values. It extends ApiPropertyBase and
 * implements Serializable. Values enter through the twelve-argument constructor or the setters and
 * leave through the matching getters. Each getter and setter touches exactly one field, and
 * nothing checks, converts or links values.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * BusinessApp Twitter Object
 *
 */
public class BusinessTwitterApp extends ApiPropertyBase implements Serializable {
    /**
     * The Integer fields (is_enabled, auto_push and the two posted-once fields) are boxed, so each
     * may be null as well as any int value; no 0/1 range is enforced, and unboxing a null one into
     * an int throws NullPointerException.
     */
    Integer is_enabled;
    Integer auto_push;
    String app_id;
    String consumer_key;
    /**
     * The credential strings are stored and returned exactly as given; none is transient, so
     * default Java serialization writes them along with the rest.
     */
    String consumer_secret;
    String access_token;
    String access_token_secret;
    /**
     * The constructor and setAppLogo store the caller's Image reference itself, so this object and
     * the caller share one instance.
     */
    Image app_logo;
    /**
     * app_last_posted and page_url are free-form Strings; nothing here parses or validates them.
     */
    String app_last_posted;
    String page_url;
    Integer is_posted_all_once;
    Integer is_custom_posted_all_once;

    /**
     * Leaves every field null; values then come only from the setters.
     */
    public BusinessTwitterApp() {;
    }

    /**
     * Arguments are assigned in declaration order with no null checks. Neighbouring parameters
     * share types (the four credential Strings, the two trailing Integers), so a swapped pair
     * still compiles.
     */
    public BusinessTwitterApp(Integer is_enabled,Integer auto_push,String app_id,String consumer_key,
            String consumer_secret,String access_token,String access_token_secret,Image app_logo,String app_last_posted,String page_url,
            Integer is_posted_all_once,Integer is_custom_posted_all_once){
        this.is_enabled=is_enabled;
        this.auto_push=auto_push;
        this.app_id=app_id;
        this.consumer_key=consumer_key;
        this.consumer_secret=consumer_secret;
        this.access_token=access_token;
        this.access_token_secret=access_token_secret;
        this.app_logo=app_logo;
        this.app_last_posted=app_last_posted;
        this.page_url=page_url;
        this.is_posted_all_once=is_posted_all_once;
        this.is_custom_posted_all_once=is_custom_posted_all_once;
    }


    public Integer getIsEnabled() {
        return is_enabled;
    }

    public void setIsEnabled(Integer is_enabled) {
        this.is_enabled = is_enabled;
    }

    public Integer getAutoPush() {
        return auto_push;
    }

    public void setAutoPush(Integer auto_push) {
        this.auto_push = auto_push;
    }

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public String getConsumerKey() {
        return consumer_key;
    }

    public void setConsumerKey(String consumer_key) {
        this.consumer_key = consumer_key;
    }

    public String getConsumerSecret() {
        return consumer_secret;
    }

    public void setConsumerSecret(String consumer_secret) {
        this.consumer_secret = consumer_secret;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public String getAccessTokenSecret() {
        return access_token_secret;
    }

    public void setAccessTokenSecret(String access_token_secret) {
        this.access_token_secret = access_token_secret;
    }

    public Image getAppLogo() {
        return app_logo;
    }

    public void setAppLogo(Image app_logo) {
        this.app_logo = app_logo;
    }

    public String getAppLastPosted() {
        return app_last_posted;
    }

    public void setAppLastPosted(String app_last_posted) {
        this.app_last_posted = app_last_posted;
    }

    public String getPageUrl() {
        return page_url;
    }

    public void setPageUrl(String page_url) {
        this.page_url = page_url;
    }

    public Integer getIsPostedAllOnce() {
        return is_posted_all_once;
    }

    public void setIsPostedAllOnce(Integer is_posted_all_once) {
        this.is_posted_all_once = is_posted_all_once;
    }

    public Integer getIsCustomPostedAllOnce() {
        return is_custom_posted_all_once;
    }

    public void setIsCustomPostedAllOnce(Integer is_custom_posted_all_once) {
        this.is_custom_posted_all_once = is_custom_posted_all_once;
    }


}
