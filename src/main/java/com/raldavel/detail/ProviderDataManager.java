/*
 * Wraps one provider and an optional deal for a detail screen and turns their nested API fields
 * into display strings, lists and maps. Both constructors read the shared ObjectTransporter
 * singleton: the uuid constructor also needs its server-update and database objects and then looks
 * both records up through ObjectUtility, while the other constructor takes them as given. Most
 * getters first check the provider field and return null, an empty string or an empty map when it
 * is missing. The favourites methods change the local list held by show object 7, send the change
 * to the server, and then redraw that list if it is the one on screen.
 */
package com.raldavel.detail;

import android.util.Log;

import com.raldavel.core.Config;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;
import garlerix.api.types.Address;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;
import garlerix.api.types.EmailList;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.Image;
import garlerix.api.types.Phone;
import garlerix.api.types.Provider;
import garlerix.api.types.ProviderTimingsType;
import garlerix.api.types.SocialURLList;

public class ProviderDataManager {

	/**
	 * Taken from the singleton when the object is created; if it is null, both constructors return
	 * early and leave provider null, so isInvalidData reports true.
	 */
	ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
    ObjectDatabase odb;
	
	Provider provider;
	Deal deal;
	
	/**
	 * The lookup runs only when the transporter, its server-update object and its database all
	 * exist; otherwise provider stays null.
	 */
	ProviderDataManager(String uuid, String duuid) {
		
		if(ot == null) {
			
			Log.e("DetailActivity", "ObjectTransporter Object is null");
			return;
		}

		odb = ot.objectDatabase;

		if(ot.serverUpdate == null || odb == null) {

			Log.e("DetailActivity", "ServerUpdate/Object Database objects is null");
			return;
		}

		getProviderInfo(uuid, duuid);
	}
	
	/**
	 * Does not check serverUpdate or the database, and stores the given objects even when they are
	 * null.
	 */
	public ProviderDataManager(Provider prov, Deal deal) {

		if (ot == null) {

			Log.e("DetailActivity", "ObjectTransporter Object is null");
			return;
		}

		odb = ot.objectDatabase;
		this.provider = prov;
		this.deal = deal;
	}

    /**
     * True after a failed construction or lookup, which is when the getters below fall back to
     * their null or empty results.
     */
    protected boolean isInvalidData(){
        return provider == null;
    }

    protected String getProviderUuid(){
        return provider == null ? null : provider.getUuid();
    }

	/**
	 * The provider and deal are looked up separately, so a missing deal is only logged and the
	 * provider can still be shown.
	 */
	private void getProviderInfo(String uuid, String duuid) {

        provider = ObjectUtility.getProviderFromUuid(uuid);

		if (provider == null)
			Log.v("Provider-Data", "No provider object " + uuid + " for detail activity to show");

        deal = ObjectUtility.getDealFromUuid(duuid);

        if(deal == null) {

            Log.v("Deal-Data", "No Deal object " + duuid + " for detail activity to show");
        }
    }

    //RealEstate
    public String getRealEstateInventory(){

        if(provider == null)
            return null;

        return provider.getRealEstateInventory();
    }
	
	 /*
     * Returns the uuids of the providers stored in the customer object
     */
    private List<String> getCurrentStoreList() {

    	final Customer cust = ot.userLocalDatabase.getCustObj();

    	if (cust.getProvider() == null) {

    		return null;
    	}

        // Uuids keep the customer's list order; the method returns null, not an empty list, when
        // the customer has no provider list.
        final List<ObjectReference<ApiPropertyBase>> prov_list = cust.getProvider();
        final List<String> ret_val = new ArrayList<String>();

        for(ObjectReference<ApiPropertyBase> prop : prov_list)
            ret_val.add(prop.getUuid());

        return ret_val;
    }

	/**
     * Adds the provider object to the favorite stores list and sends the
     * update to the server
     */
    void addToFavorites() {

        // The membership check keeps the provider from being added to the local list twice, but
        // the server update below is sent either way.
        if(!ObjectUtility.isProviderInFavStoresList(this.provider))
            odb.getShowDbObject(7).addProvElement(this.provider);

        // Adding passes code 8 and removing passes code 9; both go to favStoreUpdate unchanged.
        ot.serverUpdate.favStoreUpdate(this.provider, 8);

    	// Redraws only when the current event is 7, the list that was just changed.
    	if(odb.getCurEvent() == 7) {
    		
    		odb.displayItemsByEvent(7, "provider");
    	}
    }

    /**
     * Removes the provider object from the favorite stores list and sends the
     * update to the server
     */
    void removeFromFavorites() {

        // Unlike addToFavorites, removal runs without first checking whether the provider is in
        // the list.
        odb.getShowDbObject(7).removeProvElement(provider);
        ot.serverUpdate.favStoreUpdate(this.provider, 9);

        if (odb.getCurEvent() == 7) {

            odb.displayItemsByEvent(7, "provider");
        }
    }

    boolean isFavoriteProvider() {

        return ObjectUtility.isProviderInFavStoresList(this.provider);
    }

    //Get the name of the provider
    String getProviderName() {
        return provider == null ? null : provider.getDisplayName();
    }

    /**
	 * Returns a multi-line display version of the provider's address
	 * @return the address text, empty if there is none
	 */
    String getProviderAddress() {

        if(provider == null) { return ""; }

		String ret_add = "", text;

		final Address add = provider.getAddress();
		
		if (this.provider == null || add == null)
			return "";

		// Example: number "5", line1 "Hill St", no line2, city "Lake City", zip "500001" gives "5
		// Hill St\nLake City 500001".
		final String no = add.getStreetNumber();
		final String addr1 = add.getAddressLine1();
		final String addr2 = add.getAddressLine2();
		final String city = add.getCity();
		final String zipcode = add.getZipcode();
		
		if(Utils.isValidString(no)) {
			ret_add += add.getStreetNumber();
		}
		
		if(Utils.isValidString(addr1)) {
			text = Utils.isValidString(ret_add) ? (ret_add + " " + addr1) : addr1;
			 ret_add = text;
		}
		
		// Line2 always starts a new line; if neither the number nor line1 was valid, the result
		// begins with a newline.
		if(Utils.isValidString(addr2)) {
			text = ret_add + "\n" + addr2;
			ret_add = text;
		}
		
		// City and zip share one final line; a zip with no city stands alone on that line.
		if(Utils.isValidString(city) || Utils.isValidString(zipcode)) {

			if(Utils.isValidString(city)) {
				
				if(Utils.isValidString(zipcode)) {
					
					ret_add += "\n" + city + " " + zipcode;
				}
				else {
					
					ret_add += "\n" + city;
				}
			}
			else {
			
				ret_add += "\n" + zipcode;	
				}
				
			}
		
		return ret_add;
			}

	//Comma separated address of the provider, used for map lookups
    String getProviderMapAddress() {

        if (this.provider == null) { return ""; }
        
        String ret_add = "";
        
        final Address add = provider.getAddress();
		if (this.provider == null || add == null)
			return "";
		
		// Example: name "Cafe One", number "5", line1 "Hill St", area "Old Town", city "Lake
		// City", zip "500001" gives "Cafe One,5,Hill St,Old Town,Lake City,500001".
		if(Utils.isValidString(provider.getDisplayName()))
			ret_add += provider.getDisplayName() + ",";
		
		if(Utils.isValidString(add.getStreetNumber()))
			ret_add += add.getStreetNumber() + ",";
		
		if(Utils.isValidString(add.getAddressLine1()))
			ret_add += add.getAddressLine1() + ",";
		
		if(Utils.isValidString(add.getAddressLine2()))
			ret_add += add.getAddressLine2() + ",";
		
		final String area = provider.getArea();
		final String city = add.getCity();
		
		// The area is left out when it exactly equals the city (case-sensitive), so the same place
		// is not listed twice.
		if(Utils.isValidString(area) && !area.equals(city))
			ret_add += area + ",";
		
		if(Utils.isValidString(city))
			ret_add += city + ",";
		
		if(Utils.isValidString(add.getZipcode()))
			ret_add += add.getZipcode() + ",";
		
		// Every part adds a trailing comma, so only the last one is cut; with no valid parts the
		// result is "".
		if(ret_add.endsWith(","))
			ret_add = ret_add.substring(0, ret_add.length() - 1);
		
		return ret_add;
    }
    
    GeoPoint getLocation() {
    	return this.provider == null ? null : provider.getLocation();
    }

    List<String> getEmailList() {

        if (this.provider == null) {
            return null;
        }

        final EmailList el = this.provider != null ? provider.getEmailList() : null;

        return el != null ? el.getEmail() : null;
    }

    public String getProviderMenu(){

        if (this.provider == null) {

            return null;
        }

        final Image img = provider.getMenu();

        // Returns null instead of an empty or invalid URI, so callers only need a null check.
        if(img == null || !Utils.isValidString(img.getUri()))
            return null;

        return img.getUri();
    }

    public String getProviderChatPhone() {

        if (this.provider == null || this.provider.getSmsPhoneNumber() == null || !Utils.isValidString(this.provider.getSmsPhoneNumber().getNumber())) {

            return null;
        }

        String number = this.provider.getSmsPhoneNumber().getNumber();

        // A number shorter than 10 characters is rejected, even though it already passed the
        // validity check above.
        if (number == null || !Utils.isValidString(number) || number.length() < 10) {

            return null;
        }

        // A 10-character number gets "91" in front ("9876543210" becomes "919876543210"); longer
        // numbers are returned unchanged.
        return number.length() == 10 ? "91" + number : number;
    }

    String getToday(){

        if (this.provider == null || this.provider.getTimings() == null) {
            return  null;
        }

        // Locale.US gives the English weekday name, such as "Monday", whatever the device
        // language; it is returned only when the provider has timings.
        return new SimpleDateFormat("EEEE", Locale.US).format(new Date());
    }

    Map<String, String> getProviderTimings() {

		if(this.provider == null || this.provider.getTimings() == null 
				|| this.provider.getTimings().getTimings() == null)
			return null;
		
		final List<ProviderTimingsType.DayHours> dh_list = provider.getTimings().getTimings();
		final Map<String, String> ret_val = new HashMap<String, String>();
		ProviderTimingsType.DayHours.Hours time;
		String time_text;

		// A day with no hours maps to "Closed"; if a day appears twice, the later entry replaces
		// the earlier one, and the HashMap keeps no day order.
		for(ProviderTimingsType.DayHours dh : dh_list) {
			
			time = dh.getHours();
			
			if (time == null) {
				
				ret_val.put(dh.getDay(), "Closed");
				continue;
			}

            // Both times are formatted by Utils.getTime and joined with "  -  ", padded by two
            // spaces on each side.
            time_text = Utils.getTime(time.getOpen()) + "  -  " + Utils.getTime(time.getClose());
			ret_val.put(dh.getDay(), time_text);
		}
		
		return ret_val;
    }
    
    String getImageUri() { return DetailsUtility.getImageUri(provider); }
    
    ArrayList<String> getImageUris() { return DetailsUtility.getImageUris(provider); }

    String getProviderSummary() {
        return this.provider == null ? null : provider.getSummary();
    }

    String getProviderDescription(){
        return this.provider == null ? null : provider.getDescription();
    }

	String getDirections() {

        return this.provider == null ? null : provider.getDirectionsHelp();
    }

    public String getAddressArea() {
        return this.provider == null ? null : provider.getArea();
    }

	//Builds "name, area" text for the provider; area is left out for online projects
	public String getProviderDetials(){

		String area = getAddressArea(), city = getAddressCity(),
            name = getProviderName(), summary = getProviderSummary(),
            ret_val;

		// The name falls back to the summary and the area falls back to the city: name "Cafe One",
		// no area, city "Lake City" gives "Cafe One, Lake City", but only "Cafe One" in an online
		// project.
		ret_val = Utils.isValidString(name) ? name : summary;
		area = Utils.isValidString(area) ? area : city;

        if(ServerUtility.is_online_project)
            area = null;

		if(Utils.isValidString(area))
			ret_val += ", " + area;
	
		return ret_val;
	}
	
	String getAddressCity() {

        return provider == null || provider.getAddress() == null ? null : provider.getAddress().getCity();

    }
    
    //Get the primary phone of the provider
    String getProviderPhone() {

        if (this.provider == null || this.provider.getPhoneNumbers() == null) {
            return null;
        }

        final List<Phone> phlist = this.provider.getPhoneNumbers().getPhone();

        // The first phone in the list is the primary one; its number is returned as stored.
        return (phlist == null || phlist.size() == 0) ? null : phlist.get(0).getNumber();
    }
    
    //Get a list containing the secondary phones of the provider if any,
    //returns null if the provider has at most one phone number
    List<String> getProviderSecondaryPhones() {
    	
    	List<String> ret_val;
	    if(this.provider == null || this.provider.getPhoneNumbers() == null) 
    		return null;

        final List<Phone> phlist = this.provider.getPhoneNumbers().getPhone();

        if(phlist == null || phlist.size() <= 1)
    		return null;

        ret_val = new ArrayList<String>();

        // Starts at index 1, so a provider with three phones gives a list of two numbers.
        for (int i = 1; i < phlist.size(); i++) {

            //Skip the primary phone number
            ret_val.add(phlist.get(i).getNumber());
        }

        return ret_val;
    }

    Map<String, String> getProviderUrls() {

        // The map is never null; it stays empty when there is no provider and no valid social
        // URLs.
        final Map<String, String> ret_val = new HashMap<>();

        if(this.provider != null && this.provider.getSocialUrlList() != null) {

            final List<SocialURLList.SocialURL> url_list = provider.getSocialUrlList().getSocialUrl();

            if(url_list != null && url_list.size() > 0) {

                String urlType, url;

                for(SocialURLList.SocialURL urll : url_list) {

                    urlType = urll.getUrlType(); url = urll.getUrl();

                    // Entries with an invalid type or URL are skipped, not added with a blank
                    // value.
                    if (Utils.isValidString(urlType) && Utils.isValidString(url)) {

                        // Keys are lowercased, so types differing only in case collapse and the
                        // later URL wins; the "raldavel" link added below replaces any social entry
                        // with that key.
                        ret_val.put(urll.getUrlType().toLowerCase(), urll.getUrl());
                    }
                }
            }
        }

        final Provider prov = provider;

        if(prov == null) { return ret_val; }

        try {

            // Custom apps put the project name in place of "CUSTOM" in the configured server
            // address; the others use a fixed site address. Both end in "q?" so the query
            // parameters can be appended directly.
            final String base_addr = ServerUtility.isCustomApp()
                    ? Config.CUSTOM_APP_SERVER_ADDR.replaceAll("CUSTOM",
                    ServerUtility.getProjectName()) + "q?" : "http://www.dealsite.example/q?";

            // Qualified name entries 2 and 3 become the b and p parameters, URL-encoded as UTF-8;
            // any exception while building the link leaves the map without the "raldavel" entry, but
            // the social URLs are kept.
            String url_encod = base_addr + "b=" + URLEncoder.encode(prov
                    .getQualifiedName().get(2), "UTF-8") + "&";

            url_encod += "p=" + URLEncoder.encode(prov.getQualifiedName().get(
                    3), "UTF-8");

            // The pr parameter, taken from qualified name entry 1, is added only for custom apps
            // and is appended without URL encoding.
            if(ServerUtility.isCustomApp())
                url_encod = url_encod + "&pr=" + prov.getQualifiedName().get(
                        1);

            ret_val.put("raldavel", url_encod);

        } catch (Exception e) {
        }

        return ret_val;
    }

	public void fetchRelatedProviders() {

        // If there is no provider list manager, the method does nothing; otherwise it passes the
        // current provider on, null included.
        if(ot.providerListManager != null) {
            ot.providerListManager.showRelatedProviders(provider);
        }

    }
}
