/*
 * Holds one Deal, plus an optional ProviderDataManager for its store, and derives from them the
 * text, prices, redemption state and share links shown for that deal. A constructor either looks
 * the deal up by uuid (first as a deal, then as a product, with the nearest provider) or takes a
 * Deal directly. It then loads the user's liked and used uuid lists and sets useChoice from the
 * usage terms, which the redemption checks and messages read. Choosing a variation or a price
 * combination rewrites the same Deal in place, replacing its price, display name, taxes and
 * filters, so later price, tax and discount getters see the chosen option. User actions such as
 * like, save, rate and used update local state and report through serverUpdate, while the inner
 * FiltersObject parses a combinations JSON document into keyed price rows and pushes the selected
 * row back through setProductCombinationPrice and setCombinationKey.
 */
package com.raldavel.detail;

import android.content.res.Resources;
import android.util.Log;

import com.chivee.raldavel.R;
import com.raldavel.core.Config;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ObjectUtility;
import com.raldavel.httpconn.ServerUpdate;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;
import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.Customer;
import garlerix.api.types.CustomerDealLinkData;
import garlerix.api.types.Deal;
import garlerix.api.types.DealAvailability;
import garlerix.api.types.DealExclusiveInfo;
import garlerix.api.types.DealUsageTerms;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountType;
import garlerix.api.types.FilterList;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourceData;
import garlerix.api.types.ResourcePrice;
import garlerix.api.types.ResourceVariations;
import garlerix.api.types.SocialPostingStats;
import garlerix.api.types.ValueType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers create one instance per deal and call its methods from the UI. Many methods read
 * this.deal without a null check, so they need a constructor that found or received a deal; the
 * getters that do test deal == null return null, false, empty text or 0 instead.
 */
public class DealDataManager {
    /*
     * Deal
     */
    ServerUpdate serverUpdate = null;
    /**
     * Null after the Deal-only constructor until setProviderManager is called, and after the
     * Deal-and-Provider constructor when both serverUpdate and provider are null. Getters such as
     * getProviderMenu and getProviderUUID test it, while getShareMessage, the non-custom-app path
     * of getShareSubject and both share URL builders dereference it directly.
     */
    ProviderDataManager providerDataManager = null;
    Deal deal = null;

    /**
     * Redemption policy read by the usage-string, pending-count and allowed-to-redeem methods.
     * Only initDealUsageChoice changes it, so it stays USE_ONCE_ONLY for default deals and for a
     * manager whose deal was never found.
     */
    int useChoice = USE_ONCE_ONLY;

    /**
     * Values for useChoice, one per usage-terms choice: only-once, once-per-day and limited-count.
     */
    static final int USE_ONCE_ONLY = 1;
    static final int USE_ONCE_PER_DAY = 2;
    static final int USE_LIMITED_COUNT = 3;

    /**
     * Id of the variation last applied by setCurrentVariation; useResourceVariation(String) resets
     * it to null for an unknown id.
     */
    String variationId = null;
    /**
     * Key of the chosen price combination, written by FiltersObject.setCombinationKey. Null means
     * no combination is selected, which hasPriceRangeButNoVariations treats as no single price
     * picked yet.
     */
    String combinationKey = null;
    /**
     * Last FiltersObject built by setFilterObject; each call replaces it.
     */
    FiltersObject fObj =  null;
    /*
     * User
     */
    List<String> likeDealList = null;
    /**
     * Both lists are loaded by getDetailObjectList. They stay null when the uuid constructor
     * returns early or the Deal-and-Provider constructor skips loading, and isLikedDeal,
     * isUsedDeal, like and used then dereference null.
     */
    List<String> usedDealList = null;
    /**
     * Field initializers run before any constructor body, so ot and odb are set for every
     * constructor; save and unsave update odb.
     */
    ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
    ObjectDatabase odb = ot.objectDatabase;

    /**
     * An invalid uuid or a null ot logs and returns, leaving deal and both lists null. Otherwise
     * either outcome of the serverUpdate test looks the deal up and loads the lists the same way,
     * and the usage choice is derived only once a deal was found.
     */
    public DealDataManager(String dealUuid){
        if(Utils.isValidString(dealUuid) == false || ot == null){
            Log.e("DetailActivity", "ObjectTransporter Object is null");
            return;
        }
        serverUpdate = ot.serverUpdate;
        if(serverUpdate != null) {
            this.getDealInfo(dealUuid);
            this.getDetailObjectList();
        }else {
            this.getDealInfo(dealUuid);
            this.getDetailObjectList();
        }
        if(this.deal != null) {
            this.initDealUsageChoice();
        }
    }

    /**
     * Takes the caller's Deal as it is and builds no provider manager; call setProviderManager
     * afterwards when store data is needed. A null deal leaves useChoice at USE_ONCE_ONLY.
     */
    public DealDataManager(Deal deal){
        serverUpdate = ot.serverUpdate;
        if(serverUpdate != null) {
            this.deal = deal;
            providerDataManager = null;
            this.getDetailObjectList();
        }else {
            this.deal = deal;
            providerDataManager = null;
            this.getDetailObjectList();
        }
        if(this.deal != null) {
            this.initDealUsageChoice();
        }
    }

    /**
     * Parsing happens inside the FiltersObject constructor, which at once applies defaultKey, or
     * the first available combination when defaultKey is null. This call can therefore already
     * change the deal's price and combinationKey.
     */
    public FiltersObject setFilterObject(String s, String defaultKey) {
        fObj = new FiltersObject(this, s, defaultKey);
        return fObj;
    }

    /**
     * With serverUpdate present, the deal and a provider manager are always set. Without it they
     * are set only when provider is non-null, and the error is logged in both of those cases; a
     * null provider then leaves deal, lists and manager null.
     */
    DealDataManager(Deal deal, Provider provider){
        serverUpdate = ot.serverUpdate;
        if(serverUpdate != null) {
            this.deal = deal;
            providerDataManager = new ProviderDataManager(provider, this.deal);
            this.getDetailObjectList();
        }else {
            if(provider != null){
                this.deal = deal;
                providerDataManager = new ProviderDataManager(provider, this.deal);
                this.getDetailObjectList();
            }
            Log.e("DetailActivity", "ServerUpdate Object is null");
        }
        if(this.deal != null) {
            this.initDealUsageChoice();
        }
    }

    public Deal getDeal() {
        return deal;
    }

    /**
     * Does nothing while deal is null. It creates a manager when none exists, and otherwise only
     * fills in a missing provider, so a manager that already holds a provider keeps it.
     */
    public void setProviderManager(Provider provider) {
        if(providerDataManager == null && deal != null){
            providerDataManager = new ProviderDataManager(provider, deal);
            providerDataManager.provider = provider;
        }else if(providerDataManager != null && providerDataManager.provider == null && deal != null){
            providerDataManager.provider = provider;
        }
    }

    public String getBusinessName() {
        if(this.deal != null) {
            return this.deal.getBusinessName();
        }
        return null;
    }

    /**
     * Decides whether the detail screen lacks the data it needs. Outside the custom app, a
     * non-default deal that is not online-only also needs a provider manager whose own data is
     * valid. In the custom app and for default deals only the deal itself must exist. Example: a
     * non-custom-app deal with scope Mixed and no provider manager gives true, while scope Online
     * gives false.
     */
    protected boolean isInvalidData() {
        if (isDefaultDeal() == false) {
            if (ServerUtility.isCustomApp() == false) {
                if ((deal != null && deal.getScope() != null && (deal.getScope().compareTo("Online") == 0)) || (deal != null && deal.getIsOnline() != null && deal.getIsOnline().intValue() == 1)) {
                    // online deals need no provider
                } else {
                    if (deal == null || providerDataManager == null) {
                        return true;
                    }
                    if (providerDataManager.isInvalidData()) {
                        return true;
                    }
                }
            } else {
                if ((deal == null)) {
                    return true;
                }
            }
        } else if ((deal == null)){
            return true;
        }
        return false;
    }

    public String getDealUuid() {
        return deal == null ? null : deal.getUuid();
    }

    public ProviderDataManager getProviderDataManager() {
        return providerDataManager;
    }

    public String getProviderMenu() {
        if(providerDataManager == null) {
            return null;
        }
        return providerDataManager.getProviderMenu();
    }

    public String getProviderChatPhone() {
        if(providerDataManager == null) {
            return null;
        }
        return providerDataManager.getProviderChatPhone();
    }


    /**
     * Only the custom app exposes printable coupons; elsewhere this returns null even if the deal
     * carries one.
     */
    public String getPrintableCoupon() {
        if (ServerUtility.isCustomApp() == false) {
            return null;
        }
        if (deal != null && deal.getPrintableCoupon() != null &&
                deal.getPrintableCoupon().getUri() != null) {
            return deal.getPrintableCoupon().getUri();
        }
        return null;
    }

    /**
     * The uuid is tried as a deal and then as a product. When one is found, the provider manager
     * is built from ObjectUtility.getNearestProvider for that deal.
     */
    private void getDealInfo(String dealUuid) {
        deal = ObjectUtility.getDealFromUuid(dealUuid);
        if(deal == null){
            deal = ObjectUtility.getProductFromUuid(dealUuid);
        }
        if(deal != null) {
            providerDataManager = new ProviderDataManager(ObjectUtility.getNearestProvider(deal), deal);
        }
    }

    /**
     * Returns the raw combinations string, the kind of text setFilterObject parses; null outside
     * the custom app. Needs a non-null deal.
     */
    public String getCombinations() {
        if(ServerUtility.isCustomApp() == false) {
            return null;
        }
        return deal.getResourceCombinations();
    }


    /**
     * True only in the custom app when at least one variation has a valid name and a disabled flag
     * other than 1. The flag is unboxed, so every variation checked before a match needs a
     * non-null getDisabled.
     */
    public boolean hasVariations() {
        if(ServerUtility.isCustomApp() == false) {
            return false;
        }

        ResourceVariations rv = deal.getResourceVariations();
        if(rv == null) {
            return false;
        }else if(rv.getVariation() == null || rv.getVariation().size() == 0){
            return false;
        }else{
            {
                List<ResourceVariations.ResourceVariation> planList = rv.getVariation();
                boolean hasValidVariation = false;
                Iterator<ResourceVariations.ResourceVariation> iter = planList.iterator();
                while (iter.hasNext()) {
                    ResourceVariations.ResourceVariation variation = iter.next();
                    if (Utils.isValidString(variation.getName()) && variation.getDisabled().intValue() != 1) {
                        hasValidVariation = true;
                        break;
                    }
                }
                if (hasValidVariation == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Walks the list in its stored order, unlike getVariations, which sorts by order, so the
     * result can differ from the first element of getVariations.
     */
    public ResourceVariations.ResourceVariation findFirstVariation() {
        if(hasVariations() == false) {
            return null;
        }

        ResourceVariations rv = deal.getResourceVariations();
        List<ResourceVariations.ResourceVariation> planList = rv.getVariation();
        Iterator<ResourceVariations.ResourceVariation> iter = planList.iterator();

        while (iter.hasNext()) {
            ResourceVariations.ResourceVariation variation = iter.next();
            if (Utils.isValidString(variation.getName())  && variation.getDisabled().intValue() != 1) {
                return variation;
            }
        }
        return null;
    }

    /**
     * Null when the deal has no variation list or it is empty, but an empty ArrayList when
     * variations exist and all are unnamed or disabled. The remaining variations are sorted
     * ascending by getOrder, which each of them must supply.
     */
    public ArrayList<ResourceVariations.ResourceVariation> getVariations() {
        if(ServerUtility.isCustomApp() == false) {
            return null;
        }
        ResourceVariations rv = deal.getResourceVariations();
        if(rv == null) {
            return null;
        }else if(rv.getVariation() == null || rv.getVariation().size() == 0){
            return null;
        }else{
            ArrayList<ResourceVariations.ResourceVariation> finalList = new ArrayList<ResourceVariations.ResourceVariation>();
            List<ResourceVariations.ResourceVariation> planList = rv.getVariation();
            Iterator<ResourceVariations.ResourceVariation> iter = planList.iterator();

            while (iter.hasNext()) {
                ResourceVariations.ResourceVariation variation = iter.next();
                if (Utils.isValidString(variation.getName())  && variation.getDisabled().intValue() != 1) {
                    finalList.add(variation);
                }
            }

            Collections.sort(finalList, new ResourceVariationComparator());
            return finalList;
        }
    }

    public void setVariationId(String variationId) {
        this.variationId = variationId;
    }

    public String getVariationId() {
        return variationId;
    }

    /**
     * Looks only among the named, enabled variations from getVariations, so a disabled or unnamed
     * id yields null, as does any id outside the custom app. planId must be non-null because it is
     * passed to compareTo.
     */
    public ResourceVariations.ResourceVariation findVariation(String planId) {
        ArrayList<ResourceVariations.ResourceVariation> vList = getVariations();
        if(vList == null || vList.size() == 0){
            return null;
        }
        Iterator<ResourceVariations.ResourceVariation> iter = vList.iterator();
        while (iter.hasNext()) {
            ResourceVariations.ResourceVariation p = iter.next();
            if(p.getVariationId().compareTo(planId) == 0){
                return p;
            }
        }
        return null;
    }

    /**
     * Applies the matching variation and marks the deal Active. For an unknown id,
     * setCurrentVariation(null) returns at once, so only variationId is cleared and the deal keeps
     * the price, name and filters of the previously applied variation.
     */
    public void useResourceVariation(String variationId) {
        ResourceVariations.ResourceVariation rv = findVariation(variationId);
        if(rv != null) {
            setCurrentVariation(rv);

            if (rv.getDisabled() != null && rv.getDisabled().intValue() == 1) {
                deal.setState("Inactive");
                setVariationId(null);
                setCurrentVariation(null);
            }else{
                deal.setState("Active");
            }
        }else{
            /*
             * Unknown variation: clear the current variation
             */
            setCurrentVariation(null);
            setVariationId(null);
        }
    }

    /**
     * Skips the lookup, so it can apply a disabled or unnamed variation. A disabled one sets the
     * deal Inactive, but variationId and the copied price stay set. A null argument does nothing.
     */
    public void useResourceVariation(ResourceVariations.ResourceVariation rv) {
        if(rv != null) {
            setCurrentVariation(rv);

            if (rv.getDisabled() != null && rv.getDisabled().intValue() == 1) {
                deal.setState("Inactive");
            }else{
                deal.setState("Active");
            }
        }
    }

    /*********************************************************************************************
     ********************* GLOBAL DISCOUNT *******************************************************
     ********************************************************************************************/
    public DiscountPolicyList.DiscountPolicy getGlobalDiscountPolicy() {
        // Returns the project discount policy named by the deal only when that policy is enabled,
        // prices are not hidden, a price can be shown (not a range without a chosen variation or
        // combination) and the deal is a default deal. Non-default deals always get null.
        if(deal == null || Utils.isValidString(deal.getResourceGlobalDiscountPolicy()) == false) {
            return null;
        }

        DiscountPolicyList.DiscountPolicy dp = Utils.getProjectGlobalDiscountPolicy(deal.getResourceGlobalDiscountPolicy());
        if(dp == null || dp.getEnabled() == null || dp.getEnabled().intValue() != 1){
            return null;
        }

        if(isProductPriceHidden()){
            return null;
        }

        if(hasPriceRangeButNoVariations()){
            return null;
        }

        if(isDefaultDeal()){
            if(getPrice() == null){
                return null;
            }


        }else{
            return null;
        }
        return dp;
    }

    /**
     * A fixed policy returns its value unchanged. Any other value type is treated as a percentage
     * of getPrice, rounded to a whole amount. Example: price 199 with value 15 gives 199 * 0.15 =
     * 29.85, returned as 30.0.
     */
    public Float getGlobalDiscountValue() {
        DiscountPolicyList.DiscountPolicy dp = getGlobalDiscountPolicy();
        if(dp == null || dp.getDiscount() == null || dp.getDiscount().getValue() == null || dp.getDiscount().getValueType() == null){
            return null;
        }

        Float realPrice = getPrice();
        if (realPrice == null) {
            return null;
        }

        ValueType vt = dp.getDiscount();
        if(vt.getValueType().compareTo("fixed") == 0){
            return vt.getValue();
        }

        Float d = 100f;
        Float multiplyFactor = vt.getValue()/d;
        Float off = realPrice * multiplyFactor;

        off = (float)Math.round(off);
        return off;
    }

    /**
     * Builds a label from the display name, or from the policy type when that is empty, plus the
     * value. A percentage policy of 10 named Festive gives Festive - 10.0% OFF, since the Float
     * prints with a decimal. A zero or negative value gives null, and when neither name is valid
     * that name is returned without the suffix.
     */
    public String getGlobalDiscountPolicyName() {
        DiscountPolicyList.DiscountPolicy dp = getGlobalDiscountPolicy();
        if(dp == null || dp.getDiscount() == null || dp.getDiscount().getValue() == null || dp.getDiscount().getValueType() == null){
            return null;
        }

        Float realPrice = getPrice();
        if (realPrice == null) {
            return null;
        }

        ValueType vt = dp.getDiscount();
        if(vt != null && vt.getValue() != null && vt.getValue() > 0){
            String discPolicyName = dp.getDisplayName();

            if(Utils.isValidString(discPolicyName) == false){
                discPolicyName = dp.getPolicyType();
            }

            if(Utils.isValidString(discPolicyName)) {
                if(vt.getValueType().compareTo("fixed") == 0){
                    discPolicyName = discPolicyName + " - " + vt.getValue() + " OFF";
                }else{
                    discPolicyName = discPolicyName + " - " + vt.getValue() + "% OFF";
                }
            }
            return discPolicyName;
        }else{
            return null;
        }
    }

    /*********************************************************************************************
     ********************* END GLOBAL DISCOUNT *******************************************************
     ********************************************************************************************/
    public void setCurrentVariation(ResourceVariations.ResourceVariation rv) {
        // Copies a variation onto the shared Deal. It records the id; when the variation has a
        // price, it sets negotiability, a new ResourcePrice holding only base price, sale price
        // and display string, and the variation's taxes. A valid name replaces the deal's display
        // name, and custom attributes replace its filters. Nothing is restored from the deal's
        // earlier values, so switching variations overwrites the previous one. A null variation is
        // ignored.
        if(rv == null) {
            return;
        }
        setVariationId(rv.getVariationId());

        ResourcePrice rp = rv.getPrice();
        String  vId = rv.getVariationId();

        if(rp != null) {
            setPriceNegotiable(rp.getPriceNegotiable());
            setProductCombinationPrice(rp.getBasePrice(), rp.getSalePrice());
            setProductTaxes(rv.getTaxes());
        }

        if (Utils.isValidString(rv.getName())) {
            deal.setDisplayName(rv.getName());
        }

        if (rv.getCustomAttributes() != null) {
            setVariationProperties(rv);
        }
    }

    /**
     * Turns the variation's custom attributes into the deal's filter list, replacing any existing
     * filters. The attribute list is sorted in place by getOrder, so each attribute needs an
     * order. Each filter takes the display value and falls back to the raw value; for example,
     * name Size with an empty display value and value XL gives the filter Size=XL.
     */
    public void setVariationProperties(ResourceVariations.ResourceVariation rv) {
        if(rv == null || rv.getCustomAttributes() == null || rv.getCustomAttributes().getAttribute() == null){
            return;
        }

        HashMap<String,String> filters = new HashMap<String, String>();

        List<CustomAttributeList.CustomAttribute> customAttributeList = rv.getCustomAttributes().getAttribute();

        Collections.sort(customAttributeList, new CustomAttributeComparator());

        Iterator<CustomAttributeList.CustomAttribute> cai = customAttributeList.iterator();

        List<FilterList.Filter> filterList = new ArrayList<FilterList.Filter>();

        while(cai.hasNext()){
            CustomAttributeList.CustomAttribute ca = cai.next();

            FilterList.Filter filter = new FilterList.Filter();

            String key = ca.getName();
            // Attributes without a name or any value are dropped.
            if(Utils.isValidString(key) == false){
                continue;
            }

            String value = ca.getDisplayValue();
            if(Utils.isValidString(value) == false && Utils.isValidString(ca.getValue())){
                value = ca.getValue();
            }

            if(Utils.isValidString(value) == false){
                continue;
            }

            filter.setName(key);
            filter.setValue(value);

            filterList.add(filter);
        }

        FilterList filterListObj = new FilterList(filterList);

        deal.setFilters(filterListObj);
    }

    /**
     * Returns the uuids of the providers linked to the locally stored customer, in list order, or
     * null when the customer has no provider list. The customer object itself must exist.
     */
    private List<String> getCurrentStoreList() {
        Customer customer = ot.userLocalDatabase.getCustObj();
        if(customer.getProvider() == null){
            return null;
        }
        List<ObjectReference<ApiPropertyBase>> providerList = customer.getProvider();
        List<String> providerIdList = new ArrayList<String>();
        Iterator<ObjectReference<ApiPropertyBase>> pli = providerList.iterator();
        while (pli.hasNext()) {
            ObjectReference<ApiPropertyBase> p = pli.next();
            providerIdList.add(p.getUuid());
        }
        return providerIdList;
    }

    /**
     * These four unit getters read the deal's ResourcePrice directly and return null when any
     * level is missing. Unlike the product price getters, they do not require a default deal.
     */
    public String getUnitMetrics() {
        if(deal != null && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            return deal.getResourceData().getResourcePrice().getUnitMetric();
        }
        return null;
    }


    public Float getUnitMinAllowed() {
        if(deal != null && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            return deal.getResourceData().getResourcePrice().getUnitMinAllowed();
        }
        return null;
    }

    public Float getUnitMaxAllowed() {
        if(deal != null && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            return deal.getResourceData().getResourcePrice().getUnitMaxAllowed();
        }
        return null;
    }

    public String getUnitInputType() {
        if(deal != null && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            return deal.getResourceData().getResourcePrice().getUserInputType();
        }
        return null;
    }

    /**
     * Total redemptions allowed under the counting policies. Missing terms, only-once and
     * once-per-day give 1; otherwise the result is the limited count, or 0 when it is missing,
     * which makes isDealAllowedToRedeem refuse once link data exists. Needs a non-null deal.
     */
    private int getDealUseCount() {
        DealUsageTerms dut = deal.getUsageTerms();
        if(dut == null || dut.getUsageChoice() == null){
            return 1;
        }

        if(dut.getUsageChoice().compareTo("only-once") == 0 ||
                dut.getUsageChoice().compareTo("once-per-day") == 0){
            return 1;
        }

        Integer count = dut.getLimitedCountValue();

        if(count == null){
            return 0;
        }

        return count;
    }

    /**
     * True only in the custom app for a negotiable flag of exactly 1.
     */
    public boolean isPriceNegotiable(){
        if(deal == null || ServerUtility.isCustomApp() == false){
            return false;
        }
        if(deal.getPriceNegotiable() == null || deal.getPriceNegotiable().intValue() != 1){
            return false;
        }
        return deal.getPriceNegotiable().intValue() == 1;
    }

    /**
     * Ignored outside the custom app, so setCurrentVariation does not change negotiability there.
     */
    public void setPriceNegotiable(Integer negotiable){
        if(deal == null || ServerUtility.isCustomApp() == false){
            return;
        }
        deal.setPriceNegotiable(negotiable);
    }


    /**
     * exclusiveTerms is the fallback text returned when the deal is exclusive but carries no terms
     * of its own. A non-exclusive deal or a missing flag gives null.
     */
    public String getDealExclusiveTerms(String exclusiveTerms) {
        DealExclusiveInfo exclusiveInfo = deal.getExclusiveInfo();

        if(exclusiveInfo == null || exclusiveInfo.getIsExclusive() == null || exclusiveInfo.getIsExclusive().intValue() == 0){
            return null;
        }

        String terms = exclusiveInfo.getExclusiveTerms();

        if(terms == null || terms.length() == 0){
           return exclusiveTerms;
        }

        return terms;
    }

    /**
     * No availability data gives the default sentence. The max-count choice needs a count, else
     * the result is null; a count of 50 names 50 deals in the sentence. Any other choice keeps the
     * default sentence.
     */
    public String getDealAvailability() {
        String availabilityString = "This Deal will be Available While Supply Last";
        DealAvailability da = deal.getAvailability();

        if(da == null || da.getAvailabilityChoice() == null || da.getAvailabilityChoice() == "no-limits"){
            return availabilityString;
        }
        String ac = da.getAvailabilityChoice();
        if(ac.compareTo("max-count") == 0){
            Integer count = da.getAvailabilityCount();
            if(count == null){
                return null;
            }
            availabilityString = "Merchant is giving a Total Of " + count + " Deals to Customers While Supply Last";
        }else if(ac.compareTo("while-supply-last") == 0) {
            availabilityString = "This Deal will be Available While Supply Last";
        }

        return availabilityString;
    }

    /**
     * Maps useChoice to a sentence. The limited-count branch reads getUsageTerms without a check,
     * and initDealUsageChoice chooses that policy only when terms exist. A null limit counts as 1
     * and gives the singular Time, while a limit of 3 gives Maximum 3 Times.
     */
    public String getDealUsageChoiceString() {
        if(useChoice == USE_ONCE_ONLY) {
            return "Each Customer can Redeem this Offer Only Once";
        }else if(useChoice == USE_ONCE_PER_DAY) {
            return "Each Customer can Redeem this Offer Once Per Day";
        }else if(useChoice == USE_LIMITED_COUNT) {
            Integer limit = deal.getUsageTerms().getLimitedCountValue();

            if(limit == null){
                limit = 1;
            }

            String timeString = limit == 1 ? " Time" : " Times";
            String finalString = "Each Customer can Redeem this Offer Maximum " + limit +  timeString;
            return finalString;
        }
        return "Each Customer can Redeem this Offer Once Per Day";
    }

    /**
     * Remaining redemptions, computed only for USE_LIMITED_COUNT; the other policies return 0. The
     * value is not clamped: limit 5 with 2 used gives 3, while limit 2 with 4 used gives -2.
     * Unlike getDealUseCount, a missing limit counts as 1 here.
     */
    public int getPendingUseCount()  {
        int pendingCount = 0;
        CustomerDealLinkData cdld = ObjectUtility.getCustomerDealLinkData(deal.getUuid());
        Integer usedCount = 0;
        if (cdld != null) {
            usedCount = cdld.getUsedCount();
            if(usedCount == null){
                usedCount = 0;
            }
        }
        if(useChoice == USE_LIMITED_COUNT) {
            if(deal.getUsageTerms() != null){
                Integer limit = deal.getUsageTerms().getLimitedCountValue();

                if(limit == null){
                    limit = 1;
                }

                pendingCount = limit - usedCount;
            }else{
                if(usedCount > 0){
                    return 0;
                }else{
                    return 1;
                }
            }
        }
        return pendingCount;
    }

    /**
     * Used count from the customer-deal link data, with missing data or a missing count read as 0.
     */
    public int getUsedCount() {
        Integer usedCount = 0;
        CustomerDealLinkData cdld = ObjectUtility.getCustomerDealLinkData(deal.getUuid());

        if (cdld != null) {
            usedCount = cdld.getUsedCount();
            if(usedCount == null){
                usedCount = 0;
            }
        }
        return usedCount;
    }

    /**
     * Expiry is checked before activity, so an expired deal reports expired rather than inactive.
     * For once-only, 1 minus the used count picks one of the two once-only notes. For
     * once-per-day, a first use or a last use at least one elapsed day ago allows use; otherwise
     * the note says tomorrow. Limited-count returns directly: limit 3 with 1 used gives another 2
     * Times, and 0 or fewer gives the maximum-reached note.
     */
    public String getPendingUseCountString()  {
        if (Utils.isExpired(deal.getEndTime())) {
            return new String("Note: This Deal is Expired");
        } else if (!Utils.isActiveNow(deal.getActivatedTime(), deal.getEndTime())) {
            return new String("Note: This Deal is not Active Now");
        }

        CustomerDealLinkData cdld = ObjectUtility.getCustomerDealLinkData(deal.getUuid());
        Integer allowedUsage = 0;
        Integer usedCount = 0;
        String retString = "Note: Deal is already Redeemed";

        if (cdld != null) {
            usedCount = cdld.getUsedCount();
            if(usedCount == null){
                usedCount = 0;
            }
        }

        if(useChoice == USE_ONCE_ONLY){
            allowedUsage = 1;
            allowedUsage = allowedUsage - usedCount;
            if(allowedUsage < 0){
                allowedUsage = 0;
            }
            if(allowedUsage >= 1){
                retString = "Note: Available for Redeem Only Once";
            }else{
                retString = "Note: Available for Redeem Only Once (Redeemed Already)";
            }
        }
        else if(useChoice == USE_ONCE_PER_DAY){
            Date lastAccessTime = null;
            String lastAccessTimeString = null;
            if (cdld != null) {
                lastAccessTimeString = cdld.getLastUsedTime();
            }
            Integer minAllowedDays = 1;
            boolean canUse = false;
            if(lastAccessTimeString != null){
                Date nowTime = new Date();
                lastAccessTime = Utils.convertStringToDate(lastAccessTimeString);
                if(Utils.elapsedDays(lastAccessTime, nowTime) >= 1){
                    canUse = true;
                }
            }else{
                canUse = true;
            }
            if(canUse){
                retString = "Note: Deal can be Redeemed Once Per Day";
            }else{
                allowedUsage = 0;
                retString = "Note: Available for Redeem Tomorrow";
            }

        }
        else if(useChoice == USE_LIMITED_COUNT){
            Integer limit = null;
            if(deal.getUsageTerms() != null){
                limit = deal.getUsageTerms().getLimitedCountValue();
                if(limit == null){
                    limit = 1;
                }
                allowedUsage = limit - usedCount;
            }else{
                if(usedCount > 0){
                    allowedUsage = 0;
                }else{
                    allowedUsage = 1;
                }
            }

            if(allowedUsage <= 0){
                return "Note: Deal is Redeemed Maximum Number of Available Times";
            }else{
                return "Note: Deal can be Redeemed another " + allowedUsage + " Times";
            }
        }
        return retString;
    }


    /**
     * Missing or unrecognised usage terms mean once per day. Default deals keep the initial
     * USE_ONCE_ONLY.
     */
    private void initDealUsageChoice() {
        if(isDefaultDeal()){
            return;
        }
        DealUsageTerms dut = deal.getUsageTerms();

        useChoice = USE_ONCE_PER_DAY;

        if(dut == null || dut.getUsageChoice() == null){
            return;
        }

        if(dut.getUsageChoice().compareTo("only-once") == 0){
            useChoice = USE_ONCE_ONLY;
        }else if(dut.getUsageChoice().compareTo("once-per-day") == 0){
            useChoice = USE_ONCE_PER_DAY;
        }else if(dut.getUsageChoice().compareTo("limited-count") == 0){
            useChoice = USE_LIMITED_COUNT;
        }
    }

    /**
     * Default deals get an empty label. Otherwise expiry takes precedence over inactivity, and
     * every other deal gets the REDEEMED label without any usage count being consulted.
     */
    public String getRedeemString()  {
        if(isDefaultDeal()){
            return new String("");
        }

        if(Utils.isExpired(deal.getEndTime())){
           return new String("DEAL EXPIRED");
        }else if(!Utils.isActiveNow(deal.getActivatedTime(), deal.getEndTime()) ){
            return new String("DEAL NOT ACTIVE");
        }
        return new String("REDEEMED");
    }



    /**
     * Checks in order: not a default deal, not expired, active now, then usage. With no link data,
     * redemption is allowed. Counting policies compare getDealUseCount with the used count:
     * only-once with 1 used gives 1 > 1, which is false, and limit 3 with 2 used gives true.
     * Once-per-day needs either no recorded use or at least one elapsed day since the last one.
     */
    public boolean isDealAllowedToRedeem()  {
        if(isDefaultDeal()){
            return false;
        }
        if(Utils.isExpired(deal.getEndTime())){
            return false;
        }

        if(!Utils.isActiveNow(deal.getActivatedTime(), deal.getEndTime()) ){
            return false;
        }

        DealUsageTerms dut = deal.getUsageTerms();
        CustomerDealLinkData cdld = ObjectUtility.getCustomerDealLinkData(deal.getUuid());

        if (cdld != null) {
            Date lastAccessTime = null;
            String lastAccessTimeString = null;
            lastAccessTimeString = cdld.getLastUsedTime();

            if(lastAccessTimeString != null) {
                lastAccessTime = Utils.convertStringToDate(lastAccessTimeString);
            }

            if(useChoice == USE_ONCE_ONLY || useChoice == USE_LIMITED_COUNT){
                Integer usedCount = cdld.getUsedCount();
                if(usedCount == null){
                    usedCount = 0;
                }
                if(getDealUseCount() > usedCount){
                    return true;
                }
                return false;
            }

            if(cdld.getLastUsedTime() == null){
                return true;
            }

            if(Utils.elapsedDays(lastAccessTime, new Date()) >= 1){
                return true;
            }
            return false;
        }
        return true;
    }


    /**
     * Both policy branches add one to the stored count, and the last-used time is set to now,
     * which the once-per-day checks later read. Without link data, a new record with count 1 is
     * added for the deal. Default deals are never counted.
     */
    public void updateDealUsedCount() {
        if(isDefaultDeal()){
            return;
        }


        CustomerDealLinkData cdld = ObjectUtility.getCustomerDealLinkData(deal.getUuid());

        if(cdld != null) {
            Integer redeemCount = cdld.getUsedCount();
            if (redeemCount == null) {
                redeemCount = 0;
            }

            if (useChoice == USE_ONCE_ONLY || useChoice == USE_LIMITED_COUNT) {
                cdld.setUsedCount(redeemCount+1);
            }else {
                cdld.setUsedCount(redeemCount + 1);
            }

            cdld.setLastUsedTime(Utils.convertDateToString(new Date()));
        }else{
            CustomerDealLinkData cdldObj = new CustomerDealLinkData();
            cdldObj.setUsedCount(1);
            cdldObj.setLastUsedTime(Utils.convertDateToString(new Date()));
            ObjectUtility.addCustomerDealLinkData(deal, cdldObj);
        }
    }

    /**
     * True only for a flag of exactly 1; a null deal counts as not default. getProductBasePrice,
     * getProductSalePrice, getShippingCharges, getTaxes and getTaxesRate return null unless this
     * is true.
     */
    public boolean isDefaultDeal() {
        if(deal == null){
            return false;
        }

        Integer isDefault = deal.getIsDefaultDeal();
        if(isDefault == null || isDefault.intValue() != 1){
            return false;
        }
        return true;
    }

    /**
     * Replaces both list references with the user's current like and used lists from the local
     * user database.
     */
    private void getDetailObjectList() {
        this.likeDealList = ot.userLocalDatabase.getLikeDealList();
        this.usedDealList = ot.userLocalDatabase.getUsedDealList();
    }

    /**
     * Needs the lists to be loaded and a non-null deal.
     */
    boolean isLikedDeal() {
        return likeDealList.contains(deal.getUuid());
    }

    boolean isUsedDeal() {
        return usedDealList.contains(deal.getUuid());
    }

    /**
     * The uuid is added to the liked list only once, but every call reports to the server and adds
     * one to the local like count, so repeated calls keep raising it.
     */
    void like() {
        if(isLikedDeal() == false){
            likeDealList.add(deal.getUuid());
        }
        serverUpdate.dealLikeUpdate(deal);
        int likeCount;
        if(deal.getLikeCount() == null){
            likeCount = 0;
        }else{
            likeCount = deal.getLikeCount();
        }
        likeCount = likeCount + 1;
        deal.setLikeCount(likeCount);
    }

    /**
     * Stores the rating locally before reporting it through serverUpdate, so getRating reads it
     * back from local storage.
     */
    void rate(int rating) {

        ObjectUtility.setDealRatingLocal(deal, rating);

        serverUpdate.dealRatingUpdate(deal, rating);
    }

    int getRating() {
        return ObjectUtility.getDealRatingLocal(deal);
    }

    /**
     * Divides getUserRating by getUsersRated, using 0 for a missing rating and 1 for a missing or
     * zero count; for example, 45 over 10 gives 4.5.
     */
    double getAverageRating() {
        double myRating = 0;
        if(deal.getUserRating() != null){
            myRating = deal.getUserRating();
        }
        double totalRated = 1;
        if(deal.getUsersRated() != null && deal.getUsersRated() != 0){
            totalRated = deal.getUsersRated();
        }
        double userRating = myRating / totalRated;
        return userRating;
    }

    /**
     * Unboxes getUserRating, so it needs a non-null rating.
     */
    int getUsersAvgRating() {
        int userRating = deal.getUserRating();
        return userRating;
    }

    /**
     * Only lowers the local like count, never below zero. It neither removes the uuid from the
     * liked list nor reports to the server.
     */
    void dislike() {
        int likeCount;
        if(deal.getLikeCount() == null){
            likeCount = 0;
        }else{
            likeCount = deal.getLikeCount();
        }

        if(likeCount > 0){
            likeCount = likeCount - 1;
            deal.setLikeCount(likeCount);
        }
    }

    /**
     * Adds the deal to the used list once, reports it with the provider uuid (empty when no
     * provider is known), then raises the local redemption count.
     */
    void used() {
        if(isUsedDeal() == false){
            usedDealList.add(deal.getUuid());
        }
        serverUpdate.dealUsedUpdate(deal, 8, getProviderUUID());
        updateDealUsedCount();
    }

    /**
     * Returns the provider's online address only for online-only or mixed deals.
     */
    public String getOnlineDealLink() {
        if(deal == null || (isOnlineOnly() || isMixed()) == false){
            return null;
        }
        return deal.getProviderOnlineUrl();
    }

    /**
     * Scope text Online or an online flag of 1. isMixed uses Mixed or a flag of 2, so the flag
     * alone never makes a deal both.
     */
    public boolean isOnlineOnly() {
        if(deal == null){
            return false;
        }
        return (deal.getScope() != null && (deal.getScope().compareTo("Online") == 0)) || (deal.getIsOnline() != null && deal.getIsOnline().intValue() == 1);
    }

    public boolean isMixed() {
        if(deal == null){
            return false;
        }

        return (deal.getScope() != null && (deal.getScope().compareTo("Mixed") == 0)) || (deal.getIsOnline() != null && deal.getIsOnline().intValue() == 2);
    }

    /**
     * Interest implies saving and liking, so this also raises the like count and may raise the
     * save count before the interest update is sent.
     */
    void interested() {
        save();
        like();
        serverUpdate.dealInterestUpdate(deal, 10);
    }

    /**
     * Adds the deal to the local list only when it is not already saved, then always reports the
     * save. The save count rises only when ObjectUtility reports a first save. When the current
     * event equals 3, the same number passed to getShowDbObject, the displayed deal items are
     * redrawn.
     */
    void save() {
        if(ObjectUtility.isDealInSavedList(deal) == false){
            odb.getShowDbObject(3).addDealElement(deal);

        }
        serverUpdate.dealSaveUpdate(deal, 8);
        if(ObjectUtility.isDealSavedFirstTimeAndSave(deal)){
            int saveCount;
            if(deal.getSaveCount() == null){
                saveCount = 0;
            }else{
                saveCount = deal.getSaveCount();
            }
            saveCount = saveCount + 1;
            deal.setSaveCount(saveCount);
        }
        if(odb.getCurEvent() == 3) {
            odb.displayItemsByEvent(3, "deal");
        }
    }

    /**
     * Removes and reports the deal without lowering the save count, then redraws when the current
     * event is 3.
     */
    void unsave() {
        odb.getShowDbObject(3).removeDealElement(deal);
        serverUpdate.dealSaveUpdate(deal, 9);
        if(odb.getCurEvent() == 3) {
            odb.displayItemsByEvent(3, "deal");
        }
    }

    boolean isSavedDeal() {
        return ObjectUtility.isDealInSavedList(deal);
    }

    /**
     * True only when link data exists with an interested flag of exactly 1.
     */
    boolean isInterestedDeal() {
        CustomerDealLinkData cdld = ObjectUtility.getCustomerDealLinkData(deal.getUuid());
        if(cdld == null || cdld.getIsInterested() == null || cdld.getIsInterested() != 1){
            return false;
        }
        return true;
    }

    //Basic Functions

    public String getDealName() {
        if(deal == null){
            return null;
        }
        return this.deal.getDisplayName();
    }

    /**
     * Takes the third entry of the fully qualified name, so the name list needs at least three
     * entries.
     */
    public String getParentName() {
        if(deal == null){
            return null;
        }
        return this.deal.fqNameToList().get(2);
    }

    public String getUuid() {

        if(deal == null){
            return null;
        }
        return this.deal.getUuid();
    }

    /**
     * Returns an empty string rather than null when the deal has no valid images.
     */
    public String getOneImage() {
        ArrayList<String> il = getImageList();
        if(Utils.isValidStringList(il) == false){
            return "";
        }
        return il.get(0);
    }

    /**
     * Swaps the HTML numeric entity for the R.string.Rs text. Needs a non-null display name and a
     * live MainCore.sActivity.
     */
    public String getDealNameReplaceRs() {
        if(deal == null){
            return null;
        }
        return this.deal.getDisplayName().replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
    }

    // Product type

    public Float getProductBasePrice() {
        if(isDefaultDeal() && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            return deal.getResourceData().getResourcePrice().getBasePrice();
        }
        return null;
    }

    /**
     * A logged-in merchant always sees prices. Otherwise, only a default deal whose price carries
     * a hide flag of 1 is hidden, and this also suppresses the global discount.
     */
    public boolean isProductPriceHidden() {
        if(MerchantFragment.isIsLoggedIn()){
            return false;
        }

        if(isDefaultDeal() && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            if(deal.getResourceData().getResourcePrice().getHidePrice() != null && deal.getResourceData().getResourcePrice().getHidePrice().intValue() == 1){
                return true;
            }
        }
        return false;
    }

    public Float getShippingCharges() {
        if(isDefaultDeal() && deal.getResourceData() != null && deal.getResourceData().getResourceShipping() != null) {
            return deal.getResourceData().getResourceShipping();
        }
        return null;
    }

    /**
     * Priority: first a positive stored tax amount, used only when the deal has no combinations
     * and rounded; then the resource tax rate applied to the sale price, or to the base price when
     * sale is null; then the project rate, applied the same way. Example: sale price 499 at rate
     * 18 gives 89.82, returned as 90.0. When the resource rate is set but no price exists, null is
     * returned without trying the project rate.
     */
    public Float getTaxes() {
        if(isDefaultDeal() && deal.getResourceData() != null) {
            Float taxes = deal.getResourceData().getResourceTaxes();
            if(taxes != null && (Utils.isValidString(deal.getResourceCombinations()) == false) && taxes > 0){
                taxes = (float)Math.round(taxes);
                return taxes;
            }
            if(deal.getResourceData().getResourceTaxRate() != null && deal.getResourceData().getResourceTaxRate() > 0){
                Float price = getProductSalePrice();
                if(price == null){
                    price = getProductBasePrice();
                }

                if(price != null) {
                    taxes = price * deal.getResourceData().getResourceTaxRate() / 100;
                    taxes = (float)Math.round(taxes);
                    return taxes;
                }
            }else{
                if(Utils.getProjectTaxRate() != null){
                    Float price = getProductSalePrice();
                    if(price == null){
                        price = getProductBasePrice();
                    }

                    if(price != null) {
                        taxes = price * Utils.getProjectTaxRate() / 100;
                        taxes = (float)Math.round(taxes);
                        return taxes;
                    }
                }
            }
            return null;
        }
        return null;
    }

    public Integer getResourceInventoryCount() {
        if(deal == null) {
            return null;
        }

        if(deal.getInventoryCount() == null) {
            return null;
        }

        return deal.getInventoryCount();
    }

    /**
     * Uses the same rate priority as getTaxes: the resource rate when positive, else the project
     * rate, else null. Only default deals get a rate.
     */
    public Float getTaxesRate() {
        if(isDefaultDeal() && deal.getResourceData() != null) {
            if(deal.getResourceData().getResourceTaxRate() != null && deal.getResourceData().getResourceTaxRate() > 0){
                return deal.getResourceData().getResourceTaxRate();
            }else{
                if(Utils.getProjectTaxRate() != null){
                    return Utils.getProjectTaxRate();
                }
            }
            return null;
        }
        return null;
    }

    public String getResourceUUID() {
        if(isDefaultDeal() && deal.getResourceData() != null && deal.getResourceData().getResourceUuid() != null) {
            return deal.getResourceData().getResourceUuid();
        }
        return null;
    }

    public Float getProductSalePrice() {
        if(isDefaultDeal() && deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null) {
            return deal.getResourceData().getResourcePrice().getSalePrice();
        }
        return null;
    }

    Integer getSaveCount() {
        if(deal != null && deal.getSaveCount() != null) {
            return deal.getSaveCount();
        }
        return 0;
    }

    public Integer getLikeCount() {
        if(deal != null && deal.getLikeCount() != null) {
            return deal.getLikeCount();
        }
        return 0;
    }

    public String getImageUri() {
        return DetailsUtility.getImageUri(deal);
    }

    public String getVrImageUri() {
        return DetailsUtility.getVrImageUri(deal);
    }

    public ArrayList<String> getImageList() {
        return DetailsUtility.getImageUris(deal);
    }

    /**
     * Needs a non-null summary; the entity is swapped as in getDealNameReplaceRs.
     */
    public String getDealSummary() {
        if(this.deal == null) {
            return null;
        }
        return this.deal.getSummary().replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
    }

    public String getDealOffer() {

        return getDealOffer_new();

    }

    /**
     * Joins the display strings of discounts that have both a mode and a display string, separated
     * by a newline and three spaces, so two such discounts A and B give A, a newline, three
     * spaces, then B. Returns an empty string, not null, when none qualify.
     */
    public String getDealOffer_new() {
        if (deal == null || deal.getDiscounts() == null || deal.getDiscounts().getDiscountType() == null) {
            return null;
        }

        String finalString = new String("");
        boolean isFirst = true;

        Iterator it = deal.getDiscounts().getDiscountType().iterator();
        while (it.hasNext() ) {
            DiscountType dt = (DiscountType)it.next();

            if (Utils.isValidString(dt.getMode())) {
                if (Utils.isValidString(dt.getDisplayString())) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        finalString = finalString + "\n   ";
                    }
                    finalString = finalString + dt.getDisplayString();
                }
            }
        }
        finalString = finalString.replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
        return finalString;
    }

    /**
     * True when some discount with a mode and a display string is flat-off or
     * discount-on-actual-price; getFlatDiscount returns the first such discount.
     */
    public boolean hasFlatDiscount() {
        if (deal == null || deal.getDiscounts() == null || deal.getDiscounts().getDiscountType() == null) {
            return false;
        }

        Iterator it = deal.getDiscounts().getDiscountType().iterator();
        while (it.hasNext()) {
            DiscountType dt = (DiscountType) it.next();

            if (Utils.isValidString(dt.getMode())) {
                if (Utils.isValidString(dt.getDisplayString())) {
                    if (dt.getMode().compareTo("flat-off") == 0 || dt.getMode().compareTo("discount-on-actual-price") == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public DiscountType getFlatDiscount() {
        if (deal == null || deal.getDiscounts() == null || deal.getDiscounts().getDiscountType() == null) {
            return null;
        }

        Iterator it = deal.getDiscounts().getDiscountType().iterator();
        while (it.hasNext()) {
            DiscountType dt = (DiscountType) it.next();

            if (Utils.isValidString(dt.getMode())) {
                if (Utils.isValidString(dt.getDisplayString())) {
                    if (dt.getMode().compareTo("flat-off") == 0 || dt.getMode().compareTo("discount-on-actual-price") == 0) {
                        return dt;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds offer text from the structured discount fields instead of display strings, with Rs or
     * a dollar sign as Utils.isUsa chooses. Flat and percentage modes append the value plus off;
     * discount-on-actual-price shows both amounts, so 100 and 500 give Rs100 off on Rs500;
     * buy-x-get-y-free spells out the counts; other modes append the raw value. The separator is
     * added for each discount with a mode, even when its fields produce no text.
     */
    String getDealOffer_old() {

        if ( deal == null || deal.getDiscounts() == null || deal.getDiscounts().getDiscountType() == null)
        {
            return null;
        }

        String finalString = new String("");
        boolean isFirst = true;
        String dollarSign = "Rs";
        if(Utils.isUsa()){
            dollarSign = "$";
        }


        Iterator it = deal.getDiscounts().getDiscountType().iterator();
        while ( it.hasNext() )
        {
            DiscountType dt = (DiscountType)it.next();

            if (Utils.isValidString(dt.getMode()) == false) {
                continue;
            }

            if (isFirst) {
                isFirst = false;
            } else
            {
                finalString = finalString + "\n   ";
            }

            if (dt.getMode().equals("flat-off") || dt.getMode().equals("flat-off-on-total") || dt.getMode().equals("percentage"))
            {
                if (Utils.isValidString(dt.getValue())) {
                    finalString = finalString + dt.getValue() + " off";
                }
            }
            else if (dt.getMode().equals("discount-on-actual-price") )
            {
                if (dt.getDiscount() != null && dt.getActual() != null)
                {
                    finalString = finalString + dollarSign + dt.getDiscount() + " off on " + dollarSign +  dt.getActual();
                }
            }
            else if (dt.getMode().equals("buy-x-get-y-free"))
            {
                if (dt.getBuyCount() != null && dt.getGetCount() != null) {
                    finalString = finalString + "buy-" + dt.getBuyCount()+ "-get-" + dt.getGetCount() + "-free" ;
                }
            }
            else
            {
                if (Utils.isValidString(dt.getValue())) {
                    finalString = finalString + dt.getValue();
                }
            }
        }
        return finalString;
    }

    public String getDealStartTime() {
        return deal == null ? null : deal.getActivatedTime();
    }

    public String getDealEndTime() {
        return deal == null ? null : deal.getEndTime();
    }

    public String getDealCode() {
        return deal == null ? null : deal.getCode();
    }

    /**
     * Returns null for a missing deal but an empty string for a missing description.
     */
    public String getDealDescription() {

        if( deal == null)
        {
            return null;
        }
        String dealDesc = deal.getDescription();
        if(dealDesc == null){
            return "";
        }
        dealDesc = dealDesc.replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
        return dealDesc;
    }

    /**
     * Returns an empty string, not null, when no provider is known, and used() passes that value
     * to the server.
     */
    public String getProviderUUID() {
        if(providerDataManager == null){
            return "";
        }
        Provider provider = providerDataManager.provider;
        return (provider != null)?provider.getUuid():"";
    }

    /**
     * True when at least one add-on attribute has both a valid name and a valid value.
     * getAddOnAttributes returns those attributes, ordered by Utils.sortListByOrder, or null when
     * none remain.
     */
    public boolean hasAddOnAttributes() {
        if (deal == null || deal.getAddOnAttributes() == null || deal.getAddOnAttributes().getAttribute() == null) {
            return false;
        }

        List<CustomAttributeList.CustomAttribute> attr = deal.getAddOnAttributes().getAttribute();
        Iterator iter = attr.iterator();
        while (iter.hasNext()) {
            CustomAttributeList.CustomAttribute at = (CustomAttributeList.CustomAttribute)iter.next();
            if (at != null && Utils.isValidString(at.getName()) && Utils.isValidString(at.getValue())) {
                return true;
            }
        }
        return false;
    }

    public List<CustomAttributeList.CustomAttribute> getAddOnAttributes()
    {
        List<CustomAttributeList.CustomAttribute> finalList = new ArrayList<CustomAttributeList.CustomAttribute>();

        if( deal == null ||
                (deal != null && deal.getAddOnAttributes() == null) ||
                (deal != null && deal.getAddOnAttributes() != null && deal.getAddOnAttributes().getAttribute() == null))
        {
            return null;
        }
        List<CustomAttributeList.CustomAttribute> customAttributeList = Utils.sortListByOrder(deal.getAddOnAttributes()).getAttribute();
        Iterator<CustomAttributeList.CustomAttribute> dcitor = customAttributeList.iterator();
        while (dcitor.hasNext()) {
            CustomAttributeList.CustomAttribute attr = dcitor.next();
            if (attr == null || Utils.isValidString(attr.getName()) == false || Utils.isValidString(attr.getValue()) == false) {
                continue;
            }
            finalList.add(attr);
        }

        if (finalList.size() > 0) {
            return finalList;
        }

        return null;
    }


    public boolean isSoldOut() {
        if (this.deal != null &&
                this.deal.getAvailabilityStatus() != null &&
                this.deal.getAvailabilityStatus().compareTo("SoldOut") == 0) {
            return true;
        }
        return false;
    }

    /**
     * A missing or invalid end time counts as not expired.
     */
    public boolean isExpired() {
        if(this.deal != null) {
            String expTime = this.deal.getEndTime();
            if(Utils.isValidString(expTime)) {
                return Utils.isExpired(expTime) ? true : false;
            }
            return false;
        }
        return false;
    }

    /**
     * A null deal counts as active. Otherwise the deal must be unexpired, inside its active window
     * and in state Active; the state is compared without a null check.
     */
    public boolean isActive() {
        if(this.deal != null) {
            if(Utils.isExpired(this.deal.getEndTime()))
            {
                return false;
            }

            if (!Utils.isActiveNow(this.deal.getActivatedTime(), this.deal.getEndTime()) )
            {
                return false;
            }

            String state = this.deal.getState();
            if(state.compareTo("Active") != 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the share link for online deals. It takes the city from qualified-name entry 2, the
     * project from entry 1, the deal name and the provider name, each URL-encoded as UTF-8.
     * Parameters are d, b, p in that order, then pr only for a project other than default-project,
     * and ref_uuid when a customer is stored. providerDataManager is read before the null checks,
     * so it must exist.
     */
    String getOnlineDealShareUrl() {
        String dealName = null;
        String areaName = null;
        Provider provider = this.providerDataManager.provider;
        if(this.deal == null || provider == null)
            return null;

        areaName = "";
        String cityName = null;
        String projectName = null;
        if(this.deal.getQualifiedName() != null) {
            cityName = this.deal.getQualifiedName().get(2);
            projectName = this.deal.getQualifiedName().get(1);
        }
        if(Utils.isValidString(cityName) == false)
            return null;


        dealName = this.deal.getName();
        if(Utils.isValidString(dealName) == false)
            return null;

        String businessName = provider.getName();
        if(Utils.isValidString(businessName) == false)
            return null;

        // An encoding failure is only printed, and the values not yet encoded stay as they were.
        try {
            cityName = URLEncoder.encode(cityName, "utf-8");
            dealName = URLEncoder.encode(dealName, "utf-8");
            businessName = URLEncoder.encode(businessName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String shareUri = null;
        // The custom app derives its host by putting the project name in place of CUSTOM in the
        // configured address; other builds use a fixed host.
        if(ServerUtility.isCustomApp()) {
            shareUri = Config.CUSTOM_APP_SERVER_ADDR.replaceAll("CUSTOM", ServerUtility.getProjectName()) + "q?";
        }else {
            shareUri = "http://www.dealfinder.example/q?";
        }
        String QualifiedName = this.deal.getQualifiedName().get(1);
        shareUri = shareUri + "d=" + dealName + "&";
        shareUri = shareUri + "b=" + cityName + "&";
        shareUri = shareUri + "p=" + businessName;
        if(projectName != null && projectName.compareTo("default-project") != 0) {
            shareUri = shareUri + "&pr=" + projectName;
        }
        Customer userObj = this.ot.userLocalDatabase.getCustObj();
        if(userObj != null) {
            shareUri = shareUri + "&ref_uuid=" + userObj.getUuid();
        }

        Log.v("OnlineShareURI", "URL: " +  shareUri);
        return shareUri;
    }

    /**
     * Works like getOnlineDealShareUrl but for store deals. It also needs a provider address and
     * orders the parameters d, p, b. Example: deal Lunch Combo at business Cafe One in Springfield
     * gives d=Lunch+Combo&p=Cafe+One&b=Springfield before any pr and ref_uuid parts.
     */
    public String getDealShareUrl() {
        String dealName = null;
        String areaName = null;
        Provider provider = this.providerDataManager.provider;
        if(this.deal == null || provider == null || provider.getAddress() == null)
            return null;


        areaName = provider.getArea();
        if(Utils.isValidString(areaName) == false)
            areaName = provider.getAddress().getCity();

        String cityName = null;
        String projectName = null;
        if(this.deal.getQualifiedName() != null) {
            cityName = this.deal.getQualifiedName().get(2);
            projectName = this.deal.getQualifiedName().get(1);
        }

        if(Utils.isValidString(cityName) == false)
            return null;

        String businessName = provider.getName();
        if(Utils.isValidString(businessName) == false)
            return null;

        dealName = this.deal.getName();
        if(Utils.isValidString(dealName) == false)
            return null;



        try {
            areaName = URLEncoder.encode(areaName,"utf-8");
            cityName = URLEncoder.encode(cityName, "utf-8");
            businessName = URLEncoder.encode(businessName, "utf-8");
            dealName = URLEncoder.encode(dealName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String shareUri = null;
        if(ServerUtility.isCustomApp()) {
            shareUri = Config.CUSTOM_APP_SERVER_ADDR.replaceAll("CUSTOM", ServerUtility.getProjectName()) + "q?";
        }else {
            shareUri = "http://www.dealfinder.example/q?";
        }
        String QualifiedName = this.deal.getQualifiedName().get(1);
        shareUri = shareUri + "d=" + dealName + "&";
        shareUri = shareUri + "p=" + businessName + "&";
        shareUri = shareUri + "b=" + cityName;
        if(projectName != null && projectName.compareTo("default-project") != 0) {
            shareUri = shareUri + "&pr=" + projectName;
        }


        Customer userObj = this.ot.userLocalDatabase.getCustObj();
        if(userObj != null) {
            shareUri = shareUri + "&ref_uuid=" + userObj.getUuid();
        }

        Log.v("ShareURI", "URL: " +  shareUri);
        return shareUri;
    }

    /**
     * Any non-zero flag means confirmation is required.
     */
    boolean isConfirmationRequired() {
        if(this.deal == null || this.deal.getConfirmationRequired() == null || this.deal.getConfirmationRequired() == 0)
            return false;
        return true;
    }

    /**
     * Joins the non-empty class names with a comma and a space, so Food, an empty name and Cafe
     * give Food, Cafe. Returns an empty string when no name is valid.
     */
    public String getDealCategory() {
        if(this.deal == null || this.deal.getResourceClasses() == null)
        {
            return null;
        }

        List<String> resourceClass = this.deal.getResourceClasses().getResourceClass();
        int categoryNum = resourceClass.size();
        String finalCategoryString = "";
        boolean isFirst = true;
        for(int i = 0; i < categoryNum; i++)
        {
            if(Utils.isValidString(resourceClass.get(i)) == false)
                continue;

            if(isFirst == false)
            {
                finalCategoryString += ", ";
            }
            else
            {
                isFirst = false;
            }
            finalCategoryString += resourceClass.get(i);
        }

        return finalCategoryString;
    }

    /**
     * Falls back to getDealCategory when there are no subclasses; otherwise it joins the
     * subclasses the same way.
     */
    public String getDealSubCategory() {
        if(this.deal == null || this.deal.getResourceSubClasses() == null)
        {
            return getDealCategory();
        }

        List<String> resourceClass = this.deal.getResourceSubClasses().getResourceSubClass();
        int categoryNum = resourceClass.size();
        String finalCategoryString = "";
        boolean isFirst = true;
        for(int i = 0; i < categoryNum; i++)
        {
            if(Utils.isValidString(resourceClass.get(i)) == false)
                continue;

            if(isFirst == false)
            {
                finalCategoryString += ", ";
            }
            else
            {
                isFirst = false;
            }
            finalCategoryString += resourceClass.get(i);
        }

        return finalCategoryString;
    }

    /**
     * Only default deals with a price display string get text, with the entity swapped as
     * elsewhere.
     */
    public String getProductPriceDisplayString() {
        if(isDefaultDeal()){
            ResourceData rd = deal.getResourceData();
            if(rd != null) {
                ResourcePrice rp = rd.getResourcePrice();
                if(rp == null){
                    return null;
                }
                if(Utils.isValidString(rp.getDisplayString())) {
                    String str = rp.getDisplayString().replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
                    return str;
                }
            }
        }
        return null;
    }

    /**
     * True when Utils.hasPriceRange reports a range, no usable variation exists and no combination
     * is chosen, meaning no single price can be shown yet.
     */
    public boolean hasPriceRangeButNoVariations() {
        if(Utils.hasPriceRange(deal) == false){
            return false;
        }
        return (hasVariations() == false && combinationKey == null);
    }

    public void setInactive(){
        deal.setState("Inactive");
    }

    public void setCombinationKey(String key){
        combinationKey = key;
    }

    public String getCombinationKey(){
        return combinationKey;
    }

    /**
     * Creates ResourceData when it is missing so the taxes can be stored. Needs a non-null deal.
     */
    public void setProductTaxes(Float taxes){
        ResourceData rd = deal.getResourceData();
        if(rd == null) {
            rd = new ResourceData();
        }
        rd.setResourceTaxes(taxes);
        deal.setResourceData(rd);
        return;
    }

    /**
     * Never returns null: the sale price when positive, otherwise the base price, otherwise 0.
     * Example: sale 0 and base 500 give 500, and a missing deal gives 0. Both underlying getters
     * return null for non-default deals, so those always price at 0.
     */
    public Float getPrice(){
        if( deal == null ){
            return 0f;
        }

        Float p = getProductSalePrice();
        if(p == null || p <= 0){
           p =  getProductBasePrice();
            if(p == null){
                return 0f;
            }
        }

        return p;
    }

    /**
     * Returns a value only when Utils.showPricesIncludingTaxes allows it, and only a positive
     * stored value. Unlike the product getters, it does not require a default deal.
     */
    public Float getPricePlusTaxes(){

          if(deal == null || Utils.showPricesIncludingTaxes() == false){
            return null;
          }
        if(deal != null){
            if(deal.getResourceData() != null && deal.getResourceData().getResourcePrice() != null && deal.getResourceData().getResourcePrice().getPricePlusTaxes() != null && deal.getResourceData().getResourcePrice().getPricePlusTaxes() > 0) {
                return deal.getResourceData().getResourcePrice().getPricePlusTaxes();
            }
        }
        return null;
    }

    /**
     * Sorts the deal's own component list in place by order, then returns a new list of the
     * components with valid names.
     */
    public ArrayList<CustomAttributeList.CustomAttribute> getCustomComponents(){

       if(deal == null || deal.getCustomComponents() == null){
            return null;
        }

        List<CustomAttributeList.CustomAttribute> cas = deal.getCustomComponents().getAttribute();
        if(cas == null){
            return null;
        }

        Collections.sort(cas, new CustomAttributeComparator());

        Iterator<CustomAttributeList.CustomAttribute> cai = cas.iterator();

        ArrayList<CustomAttributeList.CustomAttribute> returnList = new ArrayList<CustomAttributeList.CustomAttribute>();

        while (cai.hasNext()) {
            CustomAttributeList.CustomAttribute attribute = cai.next();

            if (Utils.isValidString(attribute.getName()) == false) {
                continue;
            }

            returnList.add(attribute);
        }
        return returnList;
    }

    /**
     * Prices the deal from a combination's "Base Price" and "Sale Price" strings. A missing key
     * leaves that price null. Commas are stripped; any other non-numeric value is logged and
     * leaves the prices not yet parsed null.
     */
    public void setProductCombinationPrice(Map<String, String> details){
        String strBasePrice = details.get("Base Price");
        String strSalePrice = details.get("Sale Price");
        Float basePrice = null;
        Float salePrice = null;
        try {
            if(strBasePrice != null) {
                // Example: a Base Price of " 1,299.50 " is trimmed and stripped of commas to
                // 1299.50, which parses to 1299.5.
                basePrice = Float.parseFloat(strBasePrice.trim().replace(",", ""));
            }
            if(strSalePrice != null) {
                salePrice = Float.parseFloat(strSalePrice.trim().replace(",", ""));
            }
        } catch (NumberFormatException priceError) {
            Log.e("Combination Price", "Invalid Combination Price Deal UUID" + getUuid());
        }
        setProductCombinationPrice(basePrice, salePrice);
    }

    /**
     * Replaces the deal's ResourcePrice with a new one holding only these prices and a display
     * string. Needs a non-null deal and MainCore.sActivity. Amounts are cut to whole numbers by
     * intValue before formatting. Example: base 1500 and sale 1200 give Now : 1200, Was: 1500 in
     * currency format. A null sale shows the base alone, or 0 when both are null; equal prices or
     * a null base give Sale : followed by the sale price.
     */
    public void setProductCombinationPrice(Float basePrice, Float salePrice){

        ResourceData rd = deal.getResourceData();
        if(rd == null) {
           rd = new ResourceData();
        }

        ResourcePrice rp = new ResourcePrice();
        rp.setBasePrice(basePrice);
        rp.setSalePrice(salePrice);


        String priceString = "'";
        if(salePrice == null) {
            String Rs = MainCore.sActivity.getResources().getString(R.string.Rs);
            if(basePrice == null){
                basePrice = 0f;
            }
            priceString = Utils.getCurrencyFormat(basePrice.intValue());
        }
        else if(basePrice != null && basePrice.floatValue() != salePrice.floatValue()){
            if(basePrice != null && salePrice != null) {
                String Rs = MainCore.sActivity.getResources().getString(R.string.Rs);
                priceString = "Now : " + Utils.getCurrencyFormat(salePrice.intValue()) + ", Was: " + Utils.getCurrencyFormat(basePrice.intValue());
            }
        }else{
            String Rs = MainCore.sActivity.getResources().getString(R.string.Rs);
            priceString = "Sale : " + Utils.getCurrencyFormat(salePrice.intValue());
        }
        rp.setDisplayString(priceString);
        rd.setResourcePrice(rp);
        deal.setResourceData(rd);
    }


    /**
     * Returns null instead of an empty or invalid code.
     */
    public String getAuthCode()
    {
        if(Utils.isValidString(deal.getAuthCode()))
        {
            return deal.getAuthCode();
        }else
        {
            return null;
        }
    }

    /**
     * Picks the custom or default post id by app type and prefixes it with the network's base
     * address. Returns null when there are no stats or no id.
     */
    public String getFbLink(){

        boolean isCustomApp =  ServerUtility.isCustomApp();
        SocialPostingStats sps = deal.getSocialPostingStats();
        String postId = null;
        if(sps == null){
            return null;
        }

        if(isCustomApp) {
            postId = sps.getFbCustomPostId();
        }else{
            postId = sps.getFbDefaultPostId();
        }

        if(postId == null){
            return null;
        }

        postId = "http://www.facebook.com/" + postId;
        return postId;
    }

    /**
     * Uses the same selection as getFbLink, prefixed with a fixed account status path.
     */
    public String getTwitterLink(){

        boolean isCustomApp =  ServerUtility.isCustomApp();
        SocialPostingStats sps = deal.getSocialPostingStats();
        String postId = null;
        if(sps == null){
            return null;
        }

        if(isCustomApp) {
            postId = sps.getTwitterCustomPostId();
        }else{
            postId = sps.getTwitterDefaultPostId();
        }

        if(postId == null){
            return null;
        }
        postId = "http://www.twitter.com/dealfinder_app/status/" + postId;
        return postId;
    }

    /**
     * Only asks the list managers to show results; nothing is returned, and a missing manager
     * skips the request.
     */
    public void fetchRelatedDeals() {
        if(ot.dealListManager != null){
            ot.dealListManager.showRelatedDeals(this.deal);
        }
    }

    public void fetchProductStores() {
        if(ot.providerListManager != null && deal != null){
            ot.providerListManager.showProductProviders(deal.getUuid());
        }
    }



    /**
     * Custom-app subjects use the app name and the summary. Otherwise the subject uses the
     * provider name, or the business name for online-only deals, and every deal that is not
     * online-only needs providerDataManager.
     */
    public String getShareSubject() {
        Resources res = MainCore.sActivity.getResources();
        if(ServerUtility.isCustomApp()){
            return String.format(res.getString(R.string.share_subject_product), MainCore.sActivity.getAppName(), getDealSummary());
        }
        String providerName = isOnlineOnly()? getBusinessName():providerDataManager.getProviderName();
        return String.format(res.getString(R.string.share_subject), providerName, getDealSummary());
    }
    public String getProviderAddress() {
        if(providerDataManager != null) {
            return providerDataManager.getProviderAddress();
        }
        return "";
    }

    /**
     * Returns an empty string when there is no manager or no valid phone.
     */
    public String getProviderPhone() {
        if(providerDataManager != null && Utils.isValidString(providerDataManager.getProviderPhone())) {
            return providerDataManager.getProviderPhone();
        }
        return "";
    }


    /**
     * A coupon counts only when it is present, not disabled, has non-empty offer text and has a
     * purchase price.
     */
    public boolean hasCoupon() {
        if(deal == null || deal.getCoupon() == null){
            return false;
        }

        if(deal.getCoupon().getIsDisabled() != null && deal.getCoupon().getIsDisabled().intValue() == 1){
            return false;
        }

        if(deal.getCoupon().getCouponOffer() == null || Utils.isValidString(deal.getCoupon().getCouponOffer()) == false){
            return false;
        }

        if(deal.getCoupon().getCouponPurchasePrice() == null ){
            return false;
        }

        return true;
    }

    public String getCouponOffer() {
        if(deal == null || deal.getCoupon() == null){
            return "";
        }

        if(deal.getCoupon().getCouponOffer() == null || Utils.isValidString(deal.getCoupon().getCouponOffer()) == false){
            return "";
        }
        return deal.getCoupon().getCouponOffer();
    }

    /**
     * A missing price is shown as a formatted 0; getCouponPurchasePrice likewise returns 0.
     */
    public String getCouponPurchasePriceStr() {
        if(deal == null || deal.getCoupon() == null || deal.getCoupon().getCouponPurchasePrice() == null ){
        return Utils.getCurrencyFormat(0);
        }
        return Utils.getCurrencyFormat(deal.getCoupon().getCouponPurchasePrice());
    }

    public Integer getCouponPurchasePrice() {
        if(deal == null || deal.getCoupon() == null || deal.getCoupon().getCouponPurchasePrice() == null ){
           return 0;
        }
        return deal.getCoupon().getCouponPurchasePrice();
    }

    public String getCouponConditions() {
        if(deal == null || deal.getCoupon() == null){
            return "";
        }

        if(deal.getCoupon().getCouponRules() == null ||  Utils.isValidString(deal.getCoupon().getCouponRules()) == false){
            return "";
        }
        return deal.getCoupon().getCouponRules();
    }

    /**
     * Assembles body1, the offer, body2 and the app links from string resources. availlAt adds the
     * provider area for store deals, and the offer block is added when getDealOffer gives valid
     * text. In the custom app the area defaults to All Locations, becomes Online for online-only
     * deals or the provider city when known, and default deals use the product subject as body1.
     * Otherwise the provider name and city are used, online-only deals switch to the business name
     * and Online, and handleShortLinks true leaves the app links out.
     */
    public String getShareMessage(String additionalSpace, boolean handleShortLinks) {

        Resources res = MainCore.sActivity.getResources();
        String availlAt = "";
        if(isOnlineOnly() == false && Utils.isValidString(providerDataManager.getAddressArea())) {
            availlAt = providerDataManager.getAddressArea() + ", ";
        }

        String offer = "";
        if(Utils.isValidString(getDealOffer())) {
            offer = "\n\n" + res.getString(R.string.offer) + getDealOffer();
        }

        String appLinks = "";

        if(ServerUtility.isCustomApp() == false) {
            appLinks += "\n\nDealFinder Android App:  https://play.google.com/store/apps/details?id=APP_PACKAGE_ID&hl=en\n\n";
            appLinks += "DealFinder iOS App:  https://itunes.apple.com/us/app/APP_STORE_NAME/idAPP_STORE_ID?mt=8\n\n";
            appLinks += "DealFinder Website:  http://www.dealfinder.example\n\n\n";
        }else {
            appLinks += "\n\n" + MainCore.sActivity.getAppName() + " Android App:\n\n\t  https://play.google.com/store/apps/details?id=com." + ServerUtility.getProjectName() + ".dealfinder&hl=en\n\n";
        }

        if(ServerUtility.isCustomApp()) {
            String areaName = "All Locations";
            if(this.isOnlineOnly()) {
                areaName = "Online";
            }
            String businessName = MainCore.sActivity.getAppName();
            if(this.isOnlineOnly() == false) {
                if(this.providerDataManager.getAddressCity() != null) {
                    areaName = this.providerDataManager.getAddressCity();
                    businessName = this.providerDataManager.getProviderName();
                }
            }else {
                businessName = this.getBusinessName();
            }

                if(this.isDefaultDeal() == false) {
                    String body1 = String.format(res.getString(R.string.share_body1), businessName, this.getDealSummary(), getDealEndTime());
                    String body2 = String.format(res.getString(R.string.share_body2), availlAt, areaName, additionalSpace);
                    return body1 + offer + body2 + appLinks;
                }else {
                    String body1 = String.format(res.getString(R.string.share_subject_product), businessName, this.getDealSummary());
                    String body2 = String.format(res.getString(R.string.share_body2), availlAt, areaName, additionalSpace);
                    return body1 + offer + body2 + appLinks;
                }
        }else {
            String businessName = this.providerDataManager.getProviderName();
            if(this.isOnlineOnly())
                businessName = this.getBusinessName();

            String areaName = this.providerDataManager.getAddressCity();
            if(this.isOnlineOnly())
                areaName = "Online";

            if(handleShortLinks == false) {
                String body1 = String.format(res.getString(R.string.share_body1), businessName, this.getDealSummary(), getDealEndTime());
                String body2 = String.format(res.getString(R.string.share_body2), availlAt, areaName, additionalSpace);
                return body1 + offer + body2 + appLinks;
            }else {
                String body1 = String.format(res.getString(R.string.share_body1), businessName, this.getDealSummary(), getDealEndTime());
                String body2 = String.format(res.getString(R.string.share_body2), availlAt, areaName, additionalSpace);
                return body1 + offer +  body2;
            }
        }

    }

    public String getVideoLink() {
        return deal.getYoutubeUrl();
    }

    /**
     * Always returns false, in both app types.
     */
    public boolean redeemOptionsEnabled() {

        if(ServerUtility.isCustomApp()){
            return false;
        }

        return false;
    }

    /**
     * Never true in the custom app. Elsewhere the extra offer must be enabled, with a non-null
     * flag of 1, and the deal must not yet be expired.
     */
    public boolean isExtraOfferEnabled(){
        if(ServerUtility.isCustomApp()){
            return false;
        }

        if(deal.getExtraOffer() != null && deal.getExtraOffer().getIsEnabled().intValue() == 1){
            return !Utils.isExpired(deal.getEndTime());
        }
        return false;
    }

    /**
     * Replaces the literal Rs. with the R.string.Rs text.
     */
    public String getExtraOffer(){
        if(isExtraOfferEnabled()){
            return deal.getExtraOffer().getValue().replace("Rs.", MainCore.sActivity.getResources().getString(R.string.Rs));
        }
        return "";
    }

    /**
     * Appends start and end lines formatted by Utils.getTimeInIST when those times exist;
     * otherwise the terms come back as stored.
     */
    public String getExtraOfferTerms(){
        if(isExtraOfferEnabled()){
            String terms = deal.getExtraOffer().getTerms();
            if(deal.getExtraOffer().getStartTime() != null){
                terms += "\n\n" + "Offer Avail Start Time: " + Utils.getTimeInIST(deal.getExtraOffer().getStartTime());
            }
            if(deal.getExtraOffer().getEndTime() != null){
                terms += "\n" + "Offer Avail End Time: " + Utils.getTimeInIST(deal.getExtraOffer().getEndTime()) + "\n";
            }

            return terms;
        }
        return "";
    }

    public String getProductSku(){
        if(deal == null || Utils.isValidString(deal.getResourceSku()) == false){
            return null;
        }
        return deal.getResourceSku();
    }


    /**
     * Returns the deal's filters as a name-to-value map, where a repeated name keeps its last
     * value. Needs a non-null deal.
     */
    public HashMap getFilters(){
        FilterList filterListObj = deal.getFilters();
        if(filterListObj == null){
            return null;
        }
        List<FilterList.Filter> fList= filterListObj.getFilter();
        if(fList == null){
            return null;
        }
        HashMap<String,String> filters = new HashMap<String, String>();

        Iterator<FilterList.Filter> cai = fList.iterator();

        while (cai.hasNext()) {
            FilterList.Filter f = cai.next();

            filters.put(f.getName(), f.getValue());
        }
        return filters;
    }

    /**
     * Replaces the deal's filters with one filter per map entry, in the map's iteration order,
     * with values cast to String. A null map leaves the filters unchanged.
     */
    public void setFilters(HashMap h){
        if(h == null){
            return;
        }

        HashMap<String,String> filters = new HashMap<String, String>();

        Iterator<String> cai = h.keySet().iterator();
        List<FilterList.Filter> filterList = new ArrayList<FilterList.Filter>();

        while (cai.hasNext()) {
            FilterList.Filter f = new FilterList.Filter();
            String key = cai.next();
            String value = (String) h.get(key);
            f.setName(key);
            f.setValue(value);
            filterList.add(f);
        }

        FilterList filterListObj = new FilterList(filterList);

        deal.setFilters(filterListObj);
    }

    /**
     * Orders attributes ascending by getOrder. A null order on either side throws, so sorting
     * needs every order to be set.
     */
    public class CustomAttributeComparator implements Comparator<CustomAttributeList.CustomAttribute> {

        @Override
        public int compare(CustomAttributeList.CustomAttribute obj1, CustomAttributeList.CustomAttribute obj2) {
            return obj1.getOrder().compareTo(obj2.getOrder());
        }
    }

    /**
     * Applies the same ordering rule to variations; getVariations uses it.
     */
    public class ResourceVariationComparator implements Comparator<ResourceVariations.ResourceVariation> {

        @Override
        public int compare(ResourceVariations.ResourceVariation obj1, ResourceVariations.ResourceVariation obj2) {
            return obj1.getOrder().compareTo(obj2.getOrder());
        }
    }

    /**
     * Holds one parsed combinations document: the display keys, the filter names with their
     * values, and the price rows keyed by joined filter values. The rules array must be parsed
     * before the combinations array, because filterIndexs, filled by getFilterNameMap, decides
     * each row's key.
     */
    public class FiltersObject {
        /**
         * Maps each row key to that row's display fields; null when parsing failed.
         */
        HashMap<String, Map> mFilterMap = null;
        /**
         * Field names taken from each display entry's Display Order value; only these names are
         * copied into a row.
         */
        ArrayList<String> mDisplayList = null;
        /**
         * Maps each filter name to the values listed for it in the rules array, in encounter
         * order.
         */
        HashMap<String, ArrayList<String>> mFilterNameMap = null;

        /**
         * Filter names in first-seen order; this order fixes the order of values inside each row
         * key. setData does not clear it.
         */
        ArrayList<String> filterIndexs = new ArrayList<String>();

        DealDataManager detailDataManager = null;
        /**
         * Key of the first row kept by getFilters, used when no default key is given.
         */
        String firstKey = null;

        /**
         * A non-null defaultKey wins even if no row has that key, in which case the combination
         * key is cleared; otherwise the first kept row is applied.
         */
        public FiltersObject(DealDataManager detailDataManager, String s, String defaultKey) {
            this.detailDataManager = detailDataManager;
            setData(s);
            if(defaultKey != null){
                setCombinationKey(defaultKey);
            }else if(firstKey != null){
                setCombinationKey(firstKey);
            }
        }

        /**
         * Expects an object with display, combinations and rules arrays. The rules array feeds the
         * filter-name map and the combinations array feeds the row map. Any parse error, including
         * a missing array, is printed and leaves all three maps null.
         */
        public void setData(String s) {
            try{
                JSONObject obj = new JSONObject(s);

                JSONArray displayObj = obj.getJSONArray("display");
                JSONArray filterObj = obj.getJSONArray("combinations");
                JSONArray combinationObj = obj.getJSONArray("rules");

                initFilters(displayObj, combinationObj, filterObj);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Order matters: getFilters reads mDisplayList and filterIndexs, which the first two calls
         * fill.
         */
        public void initFilters(JSONArray a, JSONArray b, JSONArray c) {
            mDisplayList = getDisplayList(a);
            mFilterNameMap = getFilterNameMap(b);
            mFilterMap = getFilters(c);
        }

        public ArrayList<String> returnDisplayList() {
            return mDisplayList;
        }

        public HashMap<String, Map> getFilterMap() {
            return mFilterMap;
        }

        /**
         * Each entry must have a Display Order string. One missing entry makes the whole list
         * null, after which getFilters fails on the null list and leaves mFilterMap null too.
         */
        public ArrayList<String> getDisplayList(JSONArray displayObj) {

            try {

                ArrayList<String> displayList = new ArrayList<String>();
                for (int count = 0; count < displayObj.length(); count++) {
                    JSONObject resObj = (JSONObject) displayObj.get(count);
                    if (resObj != null) {
                        String displayName = resObj.getString("Display Order");
                        displayList.add(displayName);
                    }
                }
                return displayList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Example: rules [{Size: S, Color: Red}, {Size: M}] give Size mapped to [S, M] and Color
         * mapped to [Red], and add Size and Color to filterIndexs in the order names() yields
         * them. A failure returns null and can leave filterIndexs partly filled.
         */
        public synchronized HashMap<String, ArrayList<String>> getFilterNameMap(JSONArray a) {

            try {
                HashMap<String, ArrayList<String>>displayNameMap = new HashMap<String, ArrayList<String>>();

                for (int count = 0; count < a.length(); count++) {
                    JSONObject resObj = (JSONObject) a.get(count);

                    if (resObj == null) {
                        continue;
                    }

                    JSONArray names = resObj.names();

                    for(int i = 0; i < names.length(); i++){
                        String key = names.getString(i);
                        ArrayList<String> filterList = displayNameMap.get(key);

                        if(filterList == null){
                            filterList = new ArrayList<String>();
                            displayNameMap.put(key, filterList);
                            filterIndexs.add(key);
                        }

                        String value = resObj.getString(key);
                        filterList.add(value);
                    }
                }
                return displayNameMap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        public void setCombinationKey(String key) {
            // Without mFilterMap from a successful setData, or for a key absent from the map, this
            // clears the manager's combination key and leaves the last price on the deal.
            HashMap<String, String> details = mFilterMap == null ? null : (HashMap<String, String>)mFilterMap.get(key);

            if(details != null) {
                if(detailDataManager != null) {
                    // Prices come only from fields listed in the display array, so a row without
                    // Base Price and Sale Price among them sets both prices to null.
                    detailDataManager.setProductCombinationPrice(details);
                }
                detailDataManager.setCombinationKey(key);
            }else{
                detailDataManager.setCombinationKey(null);
            }
        }

        /**
         * Builds one entry for each row of the combinations array that is kept.
         */
        public synchronized HashMap<String, Map> getFilters(JSONArray displayObj) {
            try{
                HashMap<String, Map>filterMap = new HashMap<String, Map>();

                for (int count = 0; count < displayObj.length(); count++) {
                    JSONObject resObj = (JSONObject) displayObj.get(count);

                    String availability = resObj.optString("Status", null);

                    // Rows with Status "Not Available" never enter the map, so selecting their key
                    // clears the combination key. Such rows also never become firstKey. A row
                    // without "Status" is kept.
                    if(availability != null && availability.compareTo("Not Available") == 0){
                        continue;
                    }

                    if (resObj == null) {
                        continue;
                    }

                    // Key is the filter values joined in filter index order, each followed by ':'
                    String mapKey = null;
                    Iterator <String> filterIndex = filterIndexs.iterator();
                    mapKey = "";

                    String value = null;
                    // Example: filterIndexs [Size, Color] with the row Size M, Color Red gives the
                    // key M:Red:, and a row lacking Color gives M::. Keys passed to
                    // setCombinationKey must use this format.
                    while(filterIndex.hasNext()){
                        String key = filterIndex.next();

                        try {
                            value = resObj.getString(key);
                        }catch(Exception e) {
                            Log.d("Combinations", "No filter value for " + key);
                            value = null;
                        }
                        if(value != null){
                            mapKey = mapKey + value + ":";
                        }else{
                            mapKey = mapKey + ":";
                        }
                    }

                    JSONArray names = resObj.names();

                    // Only fields named in mDisplayList are kept, so the price fields reach
                    // setProductCombinationPrice only when the display array lists them.
                    Map<String, String> subFilterMap = new HashMap<>();

                    for(int i = 0; i < names.length(); i++){
                        String key = names.getString(i);
                        if(mDisplayList.contains(key) == false){
                            continue;
                        }
                        String val = resObj.getString(key);
                        if(val!= null){
                            subFilterMap.put(key, val);
                        }

                    }
                    // When two rows share a key, the later row replaces the earlier one, while
                    // firstKey keeps the first key seen.
                    filterMap.put(mapKey, subFilterMap);
                    if(firstKey == null) {
                        firstKey = mapKey;
                    }
                }
                return filterMap;
            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
