/*
 * Holds a business's settings for a Facebook app link as a serializable bean. It covers on/off and
 * auto-post flags, an app ID and secret, user and page access tokens, a logo, privacy policy,
 * last-posted and state text, a page URL and two posted-once flags. Objects start empty through
 * the no-argument constructor or fully set through the thirteen-argument one. After that they
 * change field by field through the accessors, which store and return values with no checks.
 */
package garlerix.api.types;

import garlerix.api.ApiPropertyBase;

/**
 * No field is transient, so default Java serialization of this class writes every field declared
 * below.
 */
public class BusinessFacebookApp extends ApiPropertyBase implements java.io.Serializable {

    /**
     * Fields have no access modifier, so any class in garlerix.api.types can read or write them
     * without the setters. The flags are boxed Integers with no range check, null after the
     * no-argument constructor, and unboxing null throws NullPointerException.
     */
    Integer is_enabled;
    /**
     * auto_push is independent of is_enabled, and no accessor links the two.
     */
    Integer auto_push;
    String app_id;
    String app_secret;
    /**
     * The user and page tokens are separate Strings with separate setters, so replacing one leaves
     * the other as it was.
     */
    String user_access_token;
    String page_access_token;
    Image app_logo;
    String app_privacy_policy;
    /**
     * Last-posted and state are free-form Strings with no format or value checks.
     */
    String app_last_posted;
    String app_state;
    String page_url;
    /**
     * The two posted-once flags are Integers like is_enabled. Nothing here resets them when app_id
     * or the tokens change.
     */
    Integer is_posted_all_once;
    Integer is_custom_posted_all_once;

    public BusinessFacebookApp() {
    }

    /**
     * Parameters are assigned to the fields in declaration order. Because many of them are Strings
     * side by side, swapping a pair such as user_access_token and page_access_token still compiles
     * and stores each value in the other's field.
     */
    public BusinessFacebookApp(Integer is_enabled,
                        Integer auto_push,
                        String app_id,
                        String app_secret,
                        String user_access_token,
                        String page_access_token,
                        Image app_logo,
                        String app_privacy_policy,
                        String app_last_posted,
                        String app_state,
                        String page_url,
                        Integer is_posted_all_once,
                        Integer is_custom_posted_all_once) {
        this.is_enabled = is_enabled;
        this.auto_push = auto_push;
        this.app_id = app_id;
        this.app_secret = app_secret;
        this.user_access_token = user_access_token;
        this.page_access_token = page_access_token;
        this.app_logo = app_logo;
        this.app_privacy_policy = app_privacy_policy;
        this.app_last_posted = app_last_posted;
        this.app_state = app_state;
        this.page_url = page_url;
        this.is_posted_all_once = is_posted_all_once;
        this.is_custom_posted_all_once = is_custom_posted_all_once;
    }

    /**
     * Returns the boxed value. Comparing it with == against another Integer compares references
     * outside the small cached range, so use equals or intValue instead.
     */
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

    public String getAppSecret() {
        return app_secret;
    }

    public void setAppSecret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getUserAccessToken() {
        return user_access_token;
    }

    public void setUserAccessToken(String user_access_token) {
        this.user_access_token = user_access_token;
    }

    public String getPageAccessToken() {
        return page_access_token;
    }

    public void setPageAccessToken(String page_access_token) {
        this.page_access_token = page_access_token;
    }

    public Image getAppLogo() {
        return app_logo;
    }

    public void setAppLogo(Image app_logo) {
        this.app_logo = app_logo;
    }

    public String getAppPrivacyPolicy() {
        return app_privacy_policy;
    }

    public void setAppPrivacyPolicy(String app_privacy_policy) {
        this.app_privacy_policy = app_privacy_policy;
    }

    public String getAppLastPosted() {
        return app_last_posted;
    }

    public void setAppLastPosted(String app_last_posted) {
        this.app_last_posted = app_last_posted;
    }

    public String getAppState() {
        return app_state;
    }

    public void setAppState(String app_state) {
        this.app_state = app_state;
    }

    /**
     * Returned exactly as set; nothing here checks that it is a well-formed URL.
     */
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
