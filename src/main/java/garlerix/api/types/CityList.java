/*
 * Bundles two independent lists: city names as Strings, and per-city social posting stats. Each
 * list stays null until the constructor supplies it or its first add call creates an ArrayList.
 * Its clear method resets it to null rather than emptying it.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class CityList extends ApiPropertyBase implements Serializable {
    List<String> city;
    List<CitySocialPostingStats> city_social_posting_stats;

    /**
     * Either argument may be null; the matching add method then creates that list on first use. A
     * non-null list is kept as given, so later appends go into the caller's list.
     */
    public CityList(List<String> city, List<CitySocialPostingStats> city_social_posting_stats) {
        this.city = city;
        this.city_social_posting_stats = city_social_posting_stats;
    }

    public CityList() {
    }

    public List<String> getCity() {
        return city;
    }

    public void addCity(
        String city) {
        // Example: new CityList(), then addCity("a") twice, gives ["a", "a"], since there is no
        // duplicate check. clearCity() then makes getCity() return null.
        if (this.city == null) {
            this.city = new ArrayList<String>();
        }
        this.city.add(city);
    }

    public void clearCity() {
        this.city = null;
    }

    public List<CitySocialPostingStats> getCitySocialPostingStats() {
        return city_social_posting_stats;
    }

    public void addCitySocialPostingStats(
        CitySocialPostingStats city_social_posting_stats) {
        if (this.city_social_posting_stats == null) {
            this.city_social_posting_stats = new ArrayList<CitySocialPostingStats>();
        }
        this.city_social_posting_stats.add(city_social_posting_stats);
    }

    /**
     * Clears only the stats list and leaves the city list untouched; this class never keeps the
     * two lists in step.
     */
    public void clearCitySocialPostingStats() {
        this.city_social_posting_stats = null;
    }

    /**
     * Each stats entry carries its own city_name String, and nothing links it to an entry in the
     * city list, so callers must match the two themselves.
     */
    public static class CitySocialPostingStats implements Serializable {
        String city_name;
        String fb_last_posted;
        String fb_post_id;
        String twitter_post_id;
        String twitter_last_posted;

        public CitySocialPostingStats(String city_name, String fb_last_posted, String fb_post_id, String twitter_post_id, String twitter_last_posted) {
            this.city_name = city_name;
            this.fb_last_posted = fb_last_posted;
            this.fb_post_id = fb_post_id;
            this.twitter_post_id = twitter_post_id;
            this.twitter_last_posted = twitter_last_posted;
        }

        public CitySocialPostingStats() {
        }


        public String getCityName() { return city_name; }
        public void setCityName(String city_name) { this.city_name = city_name; }

        public String getFbLastPosted() { return fb_last_posted; }
        public void setFbLastPosted(String fb_last_posted) { this.fb_last_posted = fb_last_posted; }

        public String getFbPostId() { return fb_post_id; }
        public void setFbPostId(String fb_post_id) { this.fb_post_id = fb_post_id; }

        public String getTwitterPostId() { return twitter_post_id; }
        public void setTwitterPostId(String twitter_post_id) { this.twitter_post_id = twitter_post_id; }

        public String getTwitterLastPosted() { return twitter_last_posted; }
        public void setTwitterLastPosted(String twitter_last_posted) { this.twitter_last_posted = twitter_last_posted; }
    }
}
