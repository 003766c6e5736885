/*
 * Describes one customer-to-deal link: flags for liked, saved, owned, interested, first-time save
 * and used, a rating, last-action times, a use count, geo coordinates and the providers it was
 * used with. Customer attaches it as the attribute of each deal reference. The coordinate list and
 * the nested ProviderList's UUID list are each created on the first add and set back to null on
 * clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class CustomerDealLinkData extends ApiPropertyBase implements Serializable
{
    /**
     * Flags and the rating are boxed Integers that stay null until set, so callers must null-check
     * before unboxing.
     */
    Integer is_liked;
    Integer is_saved;
    Integer is_owned;
    Integer is_interested;
    Integer is_first_time_save;
    Integer is_used;
    Integer rating;
    /**
     * Times are kept as plain strings; no parsing or format check happens in this class.
     */
    String last_saved_time;
    String last_owned_time;
    String last_interested_time;
    /**
     * used_count is independent of is_used and last_used_time; no method here updates them
     * together, so callers keep them consistent.
     */
    Integer used_count;
    String last_used_time;
    List<Float> customer_geo_coordinates;
    ProviderList used_provider_list;

    public CustomerDealLinkData() {
        super();
    }
   /**
    * Parameters are assigned in declaration order; the coordinate list and the provider list are
    * stored as the very objects passed in, so later changes through either reference are seen by
    * both.
    */
   public CustomerDealLinkData(Integer is_liked, Integer is_saved,Integer is_owned,Integer is_interested,
                               Integer is_first_time_save,Integer is_used,Integer rating,
                               String last_saved_time,String last_owned_time,String last_interested_time,
                               Integer used_count,String last_used_time,
                               List<Float> customer_geo_coordinates,ProviderList used_provider_list) {
        super();
        this.is_liked = is_liked;
        this.is_saved = is_saved;
        this.is_owned = is_owned;
        this.is_interested = is_interested;
        this.is_first_time_save = is_first_time_save;
        this.is_used = is_used;
        this.rating = rating;
        this.last_saved_time = last_saved_time;
        this.last_owned_time = last_owned_time;
        this.last_interested_time = last_interested_time;
        this.used_count = used_count;
        this.last_used_time = last_used_time;
        this.customer_geo_coordinates = customer_geo_coordinates;
        this.used_provider_list = used_provider_list;
    }

    public Integer getIsLiked(){ return is_liked; }
    public void setIsLiked(Integer is_liked){ this.is_liked = is_liked; }

    public Integer getIsSaved(){ return is_saved; }
    public void setIsSaved(Integer is_saved){ this.is_saved = is_saved; }

    public Integer getIsOwned(){ return is_owned; }
    public void setIsOwned(Integer is_owned){ this.is_owned = is_owned; }

    public Integer getIsInterested(){ return is_interested; }
    public void setIsInterested(Integer is_interested){ this.is_interested = is_interested; }

    public Integer getIsFirstTimeSave(){ return is_first_time_save; }
    public void setIsFirstTimeSave(Integer is_first_time_save){ this.is_first_time_save = is_first_time_save; }

    public Integer getIsUsed(){ return is_used; }
    public void setIsUsed(Integer is_used){ this.is_used = is_used; }

    public Integer getRating(){ return rating; }
    public void setRating( Integer rating){ this.rating = rating; }

    public String getLastSavedTime(){ return last_saved_time; }
    public void setLastSavedTime(String last_saved_time){ this.last_saved_time = last_saved_time; }
    public String getLastOwnedTime(){ return last_owned_time; }
    public void setLastOwnedTime(String last_owned_time){ this.last_owned_time = last_owned_time; }
    public String getLastInterestedTime(){ return last_interested_time; }
    public void setLastInterestedTime(String last_interested_time){ this.last_interested_time = last_interested_time; }

    public Integer getUsedCount(){ return used_count; }
    public void setUsedCount(Integer used_count){ this.used_count = used_count; }

    public String getLastUsedTime(){ return last_used_time; }
    public void setLastUsedTime(String last_used_time){ this.last_used_time = last_used_time; }

    /**
     * Returns the stored ProviderList itself, so addUuids calls on it change this link's data.
     */
    public ProviderList getUsedProviderList() { return used_provider_list; }
    public void setUsedProviderList( ProviderList used_provider_list) { this.used_provider_list = used_provider_list; }

    public List<Float> getCustomerGeoCoordinates() {
        return customer_geo_coordinates;
    }
    /**
     * Appends in call order, creating an ArrayList on first use; a null Float is accepted and
     * stored like any other value.
     */
    public void addCustomerGeoCoordinates( Float coord) {
        if(this.customer_geo_coordinates == null) this.customer_geo_coordinates = new ArrayList<>();
        this.customer_geo_coordinates.add(coord);
    }
    /**
     * Drops the list instead of emptying it, so the getter returns null afterwards and the next
     * add starts a new list, while a list fetched earlier keeps its contents.
     */
    public void clearCustomerGeoCoordinates() {
        this.customer_geo_coordinates = null;
    }

    /**
     * Static nested holder of provider UUID strings; it implements Serializable like its enclosing
     * class, which keeps one in used_provider_list.
     */
    public static class ProviderList implements Serializable {
        List<String> uuids;
        public ProviderList() {
            super();
        }
        /**
         * Keeps the given list itself, so later addUuids calls append to the caller's list.
         */
        public ProviderList(List<String> uuids) {
            super();
            this.uuids = uuids;
        }
        public List<String> getUuids() {
            return uuids;
        }
        /**
         * Creates the list on the first call, then appends without a duplicate check.
         */
        public void addUuids(String uuid) {
            if(uuids == null) uuids = new ArrayList<>();
            uuids.add(uuid);
        }
        /**
         * Sets the list to null, so getUuids returns null until the next addUuids creates a new
         * one.
         */
        public void clearUuids() {
            uuids = null;
        }
    }
}
