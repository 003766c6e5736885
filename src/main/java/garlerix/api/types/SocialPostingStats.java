/*
 * Records posting activity as plain values. Facebook and Twitter each get three last-posted times
 * and three post ids (plain, default and custom). Push, SMS and email each get a last-sent time
 * and a sent count. All eighteen fields are nullable and set only through the full constructor or
 * individual setters. No link is kept between a time and its count, so updating one leaves the
 * other unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SocialPostingStats extends ApiPropertyBase implements Serializable {

    /**
     * Timestamps are stored as unparsed Strings; nothing here checks their format or compares
     * them.
     */
    String fb_last_posted;
    String fb_default_last_posted;
    String fb_custom_last_posted;
    /**
     * The post-id fields run default, plain, custom, while the last-posted fields above run plain,
     * default, custom.
     */
    String fb_default_post_id;
    String fb_post_id;
    String fb_custom_post_id;
    /**
     * The Twitter fields repeat the Facebook layout, including the default, plain, custom order
     * for post ids.
     */
    String twitter_last_posted;
    String twitter_default_last_posted;
    String twitter_custom_last_posted;
    String twitter_default_post_id;
    String twitter_post_id;
    String twitter_custom_post_id;
    /**
     * Each channel from here on pairs a last-sent time with an Integer count; there is no
     * increment method, so a caller reads the count, adds to it and sets it back.
     */
    String push_sent_last_time;
    /**
     * Starts null, so getPushSentCount() + 1 on a new object throws NullPointerException from
     * unboxing; a caller that increments it must handle null first.
     */
    Integer push_sent_count;
    String sms_sent_last_time;
    Integer sms_sent_count;
    String email_sent_last_time;
    Integer email_sent_count;

    public SocialPostingStats() {
    }

    /**
     * Eighteen positional arguments, twelve of them consecutive Strings, so a misplaced argument
     * compiles silently; the order follows the field declarations exactly, including default
     * before plain for the post ids.
     */
    public SocialPostingStats(
        String fbLastPosted,
        String fbDefaultLastPosted,
        String fbCustomLastPosted,
        String fbDefaultPostId,
        String fbPostId,
        String fbCustomPostId,
        String twitterLastPosted,
        String twitterDefaultLastPosted,
        String twitterCustomLastPosted,
        String twitterDefaultPostId,
        String twitterPostId,
        String twitterCustomPostId,
        String pushSentLastTime,
        Integer pushSentCount,
        String smsSentLastTime,
        Integer smsSentCount,
        String emailSentLastTime,
        Integer emailSentCount
    ) {
        // Plain assignments with no defaults: any argument passed as null leaves that field null.
        this.fb_last_posted = fbLastPosted;
        this.fb_default_last_posted = fbDefaultLastPosted;
        this.fb_custom_last_posted = fbCustomLastPosted;
        this.fb_default_post_id = fbDefaultPostId;
        this.fb_post_id = fbPostId;
        this.fb_custom_post_id = fbCustomPostId;
        this.twitter_last_posted = twitterLastPosted;
        this.twitter_default_last_posted = twitterDefaultLastPosted;
        this.twitter_custom_last_posted = twitterCustomLastPosted;
        this.twitter_default_post_id = twitterDefaultPostId;
        this.twitter_post_id = twitterPostId;
        this.twitter_custom_post_id = twitterCustomPostId;
        this.push_sent_last_time = pushSentLastTime;
        this.push_sent_count = pushSentCount;
        this.sms_sent_last_time = smsSentLastTime;
        this.sms_sent_count = smsSentCount;
        this.email_sent_last_time = emailSentLastTime;
        this.email_sent_count = emailSentCount;
    }

    public String getFbLastPosted() {
        return fb_last_posted;
    }

    public void setFbLastPosted(String fbLastPosted) {
        this.fb_last_posted = fbLastPosted;
    }

    public String getFbDefaultLastPosted() {
        return fb_default_last_posted;
    }

    public void setFbDefaultLastPosted(String fbDefaultLastPosted) {
        this.fb_default_last_posted = fbDefaultLastPosted;
    }

    public String getFbCustomLastPosted() {
        return fb_custom_last_posted;
    }

    public void setFbCustomLastPosted(String fbCustomLastPosted) {
        this.fb_custom_last_posted = fbCustomLastPosted;
    }

    public String getFbDefaultPostId() {
        return fb_default_post_id;
    }

    public void setFbDefaultPostId(String fbDefaultPostId) {
        this.fb_default_post_id = fbDefaultPostId;
    }

    public String getFbPostId() {
        return fb_post_id;
    }

    public void setFbPostId(String fbPostId) {
        this.fb_post_id = fbPostId;
    }

    public String getFbCustomPostId() {
        return fb_custom_post_id;
    }

    public void setFbCustomPostId(String fbCustomPostId) {
        this.fb_custom_post_id = fbCustomPostId;
    }

    public String getTwitterLastPosted() {
        return twitter_last_posted;
    }

    public void setTwitterLastPosted(String twitterLastPosted) {
        this.twitter_last_posted = twitterLastPosted;
    }

    public String getTwitterDefaultLastPosted() {
        return twitter_default_last_posted;
    }

    public void setTwitterDefaultLastPosted(String twitterDefaultLastPosted) {
        this.twitter_default_last_posted = twitterDefaultLastPosted;
    }

    public String getTwitterCustomLastPosted() {
        return twitter_custom_last_posted;
    }

    public void setTwitterCustomLastPosted(String twitterCustomLastPosted) {
        this.twitter_custom_last_posted = twitterCustomLastPosted;
    }

    public String getTwitterDefaultPostId() {
        return twitter_default_post_id;
    }

    public void setTwitterDefaultPostId(String twitterDefaultPostId) {
        this.twitter_default_post_id = twitterDefaultPostId;
    }

    public String getTwitterPostId() {
        return twitter_post_id;
    }

    public void setTwitterPostId(String twitterPostId) {
        this.twitter_post_id = twitterPostId;
    }

    public String getTwitterCustomPostId() {
        return twitter_custom_post_id;
    }

    public void setTwitterCustomPostId(String twitterCustomPostId) {
        this.twitter_custom_post_id = twitterCustomPostId;
    }

    public String getPushSentLastTime() {
        return push_sent_last_time;
    }

    public void setPushSentLastTime(String pushSentLastTime) {
        this.push_sent_last_time = pushSentLastTime;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Integer getPushSentCount() {
        return push_sent_count;
    }

    /**
     * Replaces the count with the given value, which may be null or negative; nothing here checks
     * it.
     */
    public void setPushSentCount(Integer pushSentCount) {
        this.push_sent_count = pushSentCount;
    }

    public String getSmsSentLastTime() {
        return sms_sent_last_time;
    }

    public void setSmsSentLastTime(String smsSentLastTime) {
        this.sms_sent_last_time = smsSentLastTime;
    }

    public Integer getSmsSentCount() {
        return sms_sent_count;
    }

    public void setSmsSentCount(Integer smsSentCount) {
        this.sms_sent_count = smsSentCount;
    }

    public String getEmailSentLastTime() {
        return email_sent_last_time;
    }

    public void setEmailSentLastTime(String emailSentLastTime) {
        this.email_sent_last_time = emailSentLastTime;
    }

    public Integer getEmailSentCount() {
        return email_sent_count;
    }

    public void setEmailSentCount(Integer emailSentCount) {
        this.email_sent_count = emailSentCount;
    }

}
