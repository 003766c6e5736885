/*
 * Keeps a list of promotion records as an API property, each a set of four strings: promoter,
 * site, date and url.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

// <app_promo_data>
public class AppPromoDataList extends ApiPropertyBase implements Serializable {

    public static class AppPromoData implements Serializable {
        String promoted_by;
        String promo_site;
        /**
         * The date is kept as plain text with no parsing or format check.
         */
        String promo_date;
        String url;

        public AppPromoData() {

        }

        /**
         * Takes four Strings in a fixed order, so swapping any two compiles but misplaces the
         * values.
         */
        public AppPromoData(String promoted_by, String promo_site, String promo_date, String url) {
            this.promoted_by = promoted_by;
            this.promo_site = promo_site;
            this.promo_date = promo_date;
            this.url = url;
        }

        // Default accessors
        public String getPromotedBy() {
            return promoted_by;
        }

        public void setPromotedBy(String promoted_by) {
            this.promoted_by = promoted_by;
        }

        public String getPromoSite() {
            return promo_site;
        }

        public void setPromoSite(String promo_site) {
            this.promo_site = promo_site;
        }

        public String getPromoDate() {
            return promo_date;
        }

        public void setPromoDate(String promo_date) {
            this.promo_date = promo_date;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Null until the list constructor or an add overload assigns it.
     */
    List<AppPromoData> app_promo_data;

    public AppPromoDataList() {
        super();
    }

    /**
     * Stores the caller's list itself, so later adds append to it.
     */
    public AppPromoDataList(List<AppPromoData> app_promo_data) {
        this.app_promo_data = app_promo_data;
    }

    // Default accessors
    public List<AppPromoData> getAppPromoData() {
        return app_promo_data;
    }

    public void addAppPromoData(AppPromoData app_promo_data) {
        if (this.app_promo_data == null) {
            this.app_promo_data = new ArrayList<AppPromoData>();
        }
        this.app_promo_data.add(app_promo_data);
    }

    public void clearAppPromoData() {
        // Resets to null, so getAppPromoData returns null until the next add.
        this.app_promo_data = null;
    }

    /**
     * Builds the record from its four strings and appends it, creating the list on first use, the
     * same as the single-object overload.
     */
    public void addAppPromoData(String promoted_by, String promo_site, String promo_date, String url) {
        if (this.app_promo_data == null) {
            this.app_promo_data = new ArrayList<AppPromoData>();
        }
        this.app_promo_data.add(new AppPromoData(promoted_by, promo_site, promo_date, url));

    }
}
