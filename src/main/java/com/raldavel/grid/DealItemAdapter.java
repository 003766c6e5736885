/*
 * Shows a list of deals as cards in a RecyclerView and turns taps on those cards into detail,
 * store, cart, coupon or service-request screens. Deals come in through updateAdapter. It drops
 * sold-out and inactive deals. Unless the app is custom or the adapter sits in a detail view, it
 * also collapses deals that share the third element of their qualified name into one card and
 * counts them in dealMap. It then sorts by distance, time or rank and notifies the view.
 * onBindViewHolder fills each card from dealList and a DealDataManager, and ends with handleCart,
 * which chooses the action button's label and click listener. The code reads the static
 * MainCore.sActivity for resources and navigation, so that activity must be set before binding or
 * clicking.
 */
package com.raldavel.grid;

import android.graphics.Color;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.app.ClientProjectData;
import com.raldavel.cart.BookingRequestFragment;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.AppState.SortBy;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectUtility;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.detail.DealDataManager;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import garlerix.api.types.Deal;
import garlerix.api.types.DealExclusiveInfo;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.DiscountType;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourceData;
import garlerix.api.types.ResourceSubClassList;
import garlerix.api.types.ValueType;

import org.apache.commons.lang.WordUtils;

/**
 * RecyclerView adapter whose state is the shown list (dealList), the group counts (dealMap), the
 * current sort order and a few layout flags; the constructors set the flags that
 * onCreateViewHolder uses to choose a layout.
 */
public class DealItemAdapter extends RecyclerView.Adapter<DealItemAdapter.ViewHolder> {


    /**
     * Leaves isRelated false, so onCreateViewHolder inflates deal_object_single_new whatever the
     * orientation flag says.
     */
    public DealItemAdapter() {
        this.isVertical = false;
    }

    /**
     * The vertical flag only changes the layout when isRelated is true, and this constructor
     * leaves isRelated false.
     */
    public DealItemAdapter(boolean vertical) {
        this.isVertical = vertical;
    }

    /**
     * For related deals, a vertical list inflates deal_object_single_new and a non-vertical one
     * inflates the smaller deal_object layout.
     */
    public DealItemAdapter(boolean vertical, boolean isRelatedDeal) {
        this.isVertical = vertical;
        this.isRelated = isRelatedDeal;
    }

    /**
     * When true, each bind shows the delete control and its divider, wires delete to remove the
     * deal, and hides the like-count block; enableDelete sets it.
     */
    private boolean allowDelete;

    //
    // ViewHolder Class for the Item
    //
    class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public SmartImageView image;
        public TextView text;
        public TextView textLine2;
        public TextView textLine3;
        public TextView distance;
        public TextView likeCount;
        public TextView exlusive;
        public TextView expiry;
        public View delete;
        public View deleteDivider;
        public TextView store_detail;
        public TextView new_info;
        public TextView global_discount_offer;
        public TextView dOffer;
        public LinearLayout product_offer_layout;
        public TextView to_cart_offer;
        public RelativeLayout like_count_root;

        /**
         * Looks up every child view once per holder, so binds don't call findViewById again. The
         * code null-checks to_cart_offer, delete, deleteDivider, product_offer_layout and
         * global_discount_offer before use, because the inflated layout may not contain them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            image = (SmartImageView) itemView.findViewById(R.id.grid_item_image);
            text = (TextView) itemView.findViewById(R.id.grid_item_label);
            textLine2 = (TextView) itemView.findViewById(R.id.grid_item_label2);
            textLine3 = (TextView) itemView.findViewById(R.id.grid_item_label3);
            distance = (TextView) itemView.findViewById(R.id.grid_item_distance);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            like_count_root = (RelativeLayout) itemView.findViewById(R.id.like_count_root);
            exlusive = (TextView) itemView.findViewById(R.id.deal_exclusive);
            expiry = (TextView) itemView.findViewById(R.id.deal_expired);
            delete = itemView.findViewById(R.id.deal_delete);
            deleteDivider = itemView.findViewById(R.id.deal_delete_divider);
            store_detail = (TextView) itemView.findViewById(R.id.store_detail);
            new_info = (TextView) itemView.findViewById(R.id.deal_new_info_id);
            global_discount_offer = (TextView) itemView.findViewById(R.id.global_discount_offer);
            dOffer = (TextView) itemView.findViewById(R.id.deal_discount_offer);
            product_offer_layout = (LinearLayout) itemView.findViewById(R.id.product_offer_layout);
            to_cart_offer = (TextView) itemView.findViewById(R.id.to_cart_offer);

            // Hides the action button when the holder is created if the app is not custom or the
            // cart is disabled. handleCart sets it back to VISIBLE on each bind whenever the view
            // exists.
            if ((ServerUtility.isCustomApp()==false) || (Utils.isCartEnabled()==false)) {
                if (to_cart_offer  != null)
                    to_cart_offer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Backing list for getItemCount and onBindViewHolder. sort may swap it for a new list returned
     * by the rank or distance helpers, so other code should reach it through getList rather than
     * keep a reference.
     */
    private List<Deal> dealList = new ArrayList<Deal>();
    /**
     * Maps the third element of a deal's fqNameToList to the number of deals grouped under it;
     * groupDeals rebuilds it and getOfferCount reads it.
     */
    private HashMap<String,Integer> dealMap = new HashMap<String,Integer>();

    private boolean isHorizontal = false;
    private boolean isVertical = false;
    private boolean isRelated = false;
    /**
     * Card width in pixels for horizontal mode; -1 means not yet read, and the first horizontal
     * bind fills it from the related_deal_object_size dimension.
     */
    private int itemWidth = -1;
    /**
     * Order used by updateAdapter(List). It starts as BY_DISTANCE, is forced to BY_TIME for online
     * projects when a view holder is created, and sort overwrites it each time it runs.
     */
    private SortBy sortBy = SortBy.BY_DISTANCE;
    /**
     * Default card click: the item view's tag is the deal UUID set during bind, and the listener
     * opens the detail fragment for it. Taps on views without a String tag, or taps while the
     * activity is null, do nothing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both checks guard the cast and the call: a missing activity or a non-String tag
            // skips navigation instead of throwing.
            if ((MainCore.sActivity != null) && (v.getTag() instanceof String)) {
                MainCore.sActivity.showDealDetailFragment((String) v.getTag(), null);
            }
        }
    };
    /**
     * Zero means the adapter is in a plain list; any other value counts as a detail view, and
     * updateAdapter then skips grouping.
     */
    private int parentViewType = 0;

    public void setParentViewType(int type) {
        this.parentViewType = type;
    }

    /**
     * True for any non-zero parentViewType, whether positive or negative.
     */
    private boolean isDetailView() {
        if (parentViewType == 0)
            return false;
        else
            return true;
    }

    /**
     * Create a new {@link ViewHolder} for a {@link RecyclerView}.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view;
        // Related-deal carousels that are not vertical use the deal_object layout; every other
        // case uses deal_object_single_new.
        if (isRelated==false) {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.deal_object_single_new, parent, false);
        } else {
            if (isVertical) {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.deal_object_single_new, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.deal_object, parent, false);
            }
        }
        // The order for online projects switches here, when the first holder is created, so an
        // updateAdapter(List) call made before any holder exists still sorts by the previous
        // sortBy.
        if (Utils.isOnlineProject()==true)
            sortBy = SortBy.BY_TIME;

        return new ViewHolder(view);
    }

    /**
     * Returns a color code for the first discount entry that has both a valid mode and a valid
     * display string, so later entries never affect the result. It returns null when the deal, its
     * discounts or the type list is missing. If no entry qualifies, it falls back to the same code
     * used by the default case.
     */
    String getDealOfferColorCode(Deal deal) {
        if ((deal==null) || (deal.getDiscounts()==null) || (deal.getDiscounts().getDiscountType()==null)) return null;
        else {
           List<DiscountType> dList =  deal.getDiscounts().getDiscountType();
            if (dList==null)
                return null;
            else{
                for (DiscountType d : dList) {
                    if ((Utils.isValidString(d.getMode())) && (Utils.isValidString(d.getDisplayString()))) {
                        String mode = d.getMode();
                        // The discount modes fall into three groups of color codes; any mode not
                        // listed takes the default branch, which gives the same code as the
                        // upto/special/registration group.
                        switch (mode) {
                            case "buy-x-get-y-free":
                                return "#a97409";

                            case "discount-on-actual-price":
                                return "#a97409";

                            case "flat-percentage-off":
                                return "#057c51";

                            case "flat-off":
                                return "#057c51";

                            case "flat-off-on-total":
                                return "#057c51";

                            case "upto-percentage-off":
                                return "#1265a5";

                            case "special-discount-offer":
                                return "#1265a5";

                            case "registration-offer":
                                return "#1265a5";

                            case "special-free-offer":
                                return "#1265a5";

                            default:
                                return "#1265a5";
                        }
                    }
                }
            }
        }
        return "#1265a5";
    }

    /**
     * Builds the offer line. Default deals with a resource price get price text: a range, or
     * "Starts From" for deals with variations or combinations. Every other deal falls through to
     * the joined display strings of its discount entries.
     */
    String getDealOffer(Deal deal) {
        boolean firstOffer = true;

        if ((deal.getIsDefaultDeal()!=null) && (deal.getIsDefaultDeal()==1)) {
            ResourceData rdata = deal.getResourceData();

            if ((rdata!=null) && (rdata.getResourcePrice()!=null)) {
                String rupee =  MainCore.sActivity.getResources().getString(R.string.Rs);
                String basePriceString = null;
                String actualPriceString = null;

                // A price range wins over single prices. A null or NaN end is shown as an empty
                // string, so a range with only a max of 500 yields " - " followed by the formatted
                // 500. The values are cut to whole numbers before formatting.
                if (Utils.hasPriceRange(deal)==true) {
                    ArrayList<Float> arrPriceRange = Utils.getPriceRange(deal);
                    Float minPrice = arrPriceRange.get(0);
                    Float maxPrice = arrPriceRange.get(1);
                    String minPriceString = new String ();
                    String maxPriceString = new String();
                    if ((minPrice!=null) && (minPrice.isNaN()==false))
                        minPriceString = Utils.getCurrencyFormat(minPrice.intValue());

                    if ((maxPrice!=null) && (maxPrice.isNaN()==false))
                        maxPriceString = Utils.getCurrencyFormat(maxPrice.intValue());

                    return minPriceString + " - " + maxPriceString;
                }

                // Prices below 100000 go through Utils.getCurrencyFormat on their integer part.
                // Prices of 100000 or more become the Rs resource string, a space, the price
                // divided by 100000 with grouping and two decimals, and "L"; for example 250000
                // gives "2.50L" after the prefix.
                Float basePrice = rdata.getResourcePrice().getBasePrice();
                Float actualPrice = rdata.getResourcePrice().getSalePrice();

                if ((basePrice!=null) && (basePrice.isNaN()==false)) {
                    basePriceString = Utils.getCurrencyFormat(basePrice.intValue());
                    if (basePrice>=100000) {
                        basePriceString = rupee + " " + String.format("%,.2f", ((float)basePrice/100000)) + "L";
                    }
                }
                if ((actualPrice!=null) && (actualPrice.isNaN()==false)) {
                    actualPriceString = Utils.getCurrencyFormat(actualPrice.intValue());
                    if (actualPrice>= 100000) {
                        actualPriceString = rupee + " " + String.format("%,.2f", ((float)actualPrice/100000)) + "L";
                    }
                }

                // With no usable sale price the base price text stands in, so the "Starts From"
                // line can still show a figure.
                if (actualPriceString==null) actualPriceString = basePriceString;

                // A positive price-plus-taxes value from DealDataManager replaces the sale or base
                // text, using the same 100000 threshold; zero or null keeps the earlier text.
                DealDataManager mgr = new DealDataManager(deal);
                if ((mgr.getPricePlusTaxes()!=null) && (mgr.getPricePlusTaxes()>0)) {
                    Float price = mgr.getPricePlusTaxes();
                    actualPriceString = Utils.getCurrencyFormat(mgr.getPricePlusTaxes().intValue());
                    if (price>=100000) {
                        actualPriceString = rupee + " " + String.format("%,.2f", ((float)price/100000))
                                    + "L";
                    }
                }

                // Price text is returned only for deals with at least one variation or a non-empty
                // combinations string. A default deal with a single plain price gets no price text
                // here and continues to the discount listing below.
                if (actualPriceString != null) {
                    if ((deal.getResourceVariations() != null) && (deal.getResourceVariations().getVariation() != null) && (deal.getResourceVariations().getVariation().size() > 0))
                        return "Starts From : " + actualPriceString;
                    else if ((deal.getResourceCombinations() != null) && (Utils.isValidString(deal.getResourceCombinations()) == true)) {
                        return "Starts From : " + actualPriceString;
                    }


                }
            } else {
                if ((rdata!=null) && (rdata.getResourcePrice()!=null) && (Utils.isValidString(rdata.getResourcePrice().getDisplayString())))
                    return rdata.getResourcePrice().getDisplayString();
            }
        }

        // Joins the display strings of entries whose mode and display string are both valid,
        // putting a newline and three spaces between them. For example "10% off" and "Free gift"
        // give "10% off\n   Free gift". When no entry qualifies the result is "", which the caller
        // treats as no offer.
        if ((deal == null) || (deal.getDiscounts() == null) || (deal.getDiscounts().getDiscountType() == null))
            return null;
        else {
            String dInfo = new String("");
            List<DiscountType> dList =  deal.getDiscounts().getDiscountType();
            if (dList==null)
                return null;
            else {
                for (DiscountType d : dList) {
                    if ((Utils.isValidString(d.getMode())) && (Utils.isValidString(d.getDisplayString()))) {
                        if (firstOffer == true)
                            firstOffer = false;
                        else
                            dInfo += "\n   ";

                        dInfo += d.getDisplayString();
                    }
                }
                return dInfo;
            }
        }
    }

    /**
     * A logged-in merchant always sees prices. Otherwise the price is hidden only when the
     * resource price's hidePrice flag is exactly 1; a missing flag counts as shown.
     */
    public boolean isProductPriceHidden(Deal deal) {
        if (MerchantFragment.isLoggedIn == true)
            return false;

        if ((deal.getResourceData()!=null) && (deal.getResourceData().getResourcePrice()!=null) && (deal.getResourceData().getResourcePrice().getHidePrice()!=null)
                && (deal.getResourceData().getResourcePrice().getHidePrice()==1)) {
            return true;
        }
        return false;
    }

    /**
     * Custom apps never show the extra-offer badge. Other apps show it when the extra offer
     * exists, its enabled flag is 1 and the deal's end time has not passed.
     */
    public boolean isExtraOfferEnabled(Deal deal) {
        if (ServerUtility.isCustomApp()==true)
            return false;

        if ((deal.getExtraOffer()!=null) && (deal.getExtraOffer().getIsEnabled()==1) && (Utils.isExpired(deal.getEndTime())==false))
            return true;
        else
            return false;
    }

    /**
     * The color comes from the input's hashCode, so the same text always maps to the same color. A
     * null input leaves the view unchanged, and a color string that Color.parseColor rejects is
     * logged and rethrown.
     */
    public void setTextColor(TextView tV, String input) {
        if (input==null) return;
        String offerColor = Utils.getThickRandomColor(input.hashCode());
        try {
            tV.setTextColor(Color.parseColor(offerColor));
        } catch (Exception e) {
            Log.e("Color exception: ", offerColor);
            throw e;
        }
    }

    /**
     * Replace the contents of a {@link ViewHolder}.
     * Retrieve the data object from a particular position in our list.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Deal obj = null;
        // A position at or beyond the list size leaves obj null; this also keeps the bind from
        // throwing when the list shrinks between layout passes.
        if ((dealList!=null) && (dealList.size()>position)) {
            obj = dealList.get(position);
        }

        // For a missing deal only the image, the three text lines, the like count and the distance
        // are cleared. Badges, the action button and the delete control keep whatever a previous
        // bind set on this recycled holder.
        if (obj==null) {
            viewHolder.image.setImageDrawable(null);
            viewHolder.text.setText(null);
            viewHolder.textLine2.setText(null);
            viewHolder.textLine3.setVisibility(View.GONE);
            viewHolder.likeCount.setText(null);
            viewHolder.distance.setText(null);

            return;
        }

        // Horizontal mode gives the card the cached fixed width and wraps its height, and makes
        // the image as wide as the card with a height of three quarters of it: a 400 px card gets
        // a 300 px tall image.
        if (isHorizontal) {
            if (itemWidth == -1) {
                itemWidth = viewHolder.root.getResources().getDimensionPixelSize(R.dimen.related_deal_object_size);
            }
            ViewGroup.LayoutParams rootParam = viewHolder.root.getLayoutParams();
            rootParam.width = itemWidth;
            rootParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            viewHolder.root.setLayoutParams(rootParam);

            FrameLayout.LayoutParams imageParam = (FrameLayout.LayoutParams)viewHolder.image.getLayoutParams();
            imageParam.width = itemWidth;
            imageParam.height = (int)(itemWidth*9.0f/16);
            imageParam.height = (int)(itemWidth*3.0f/4);
            viewHolder.image.setLayoutParams(imageParam);
            // The padding comes from a dimension resource, so every card in a horizontal row gets
            // the same inset around the image.
            int pad = viewHolder.root.getResources().getDimensionPixelSize(R.dimen.related_deal_object_padding);
            viewHolder.image.setPadding(pad, pad, pad, pad);
        }
        // Set image

        viewHolder.image.setImageDrawable(null);
        // The drawable is cleared before loading because holders are recycled; without it the
        // previous deal's picture would show until the new URL loads. Deals with no valid image
        // URI get the placeholder resource.
        String uri = DetailsUtility.getGridImageUri(obj);
        Log.v("Deal", "display image = " + uri);

        if (Utils.isValidString(uri))
            viewHolder.image.setImageUrl(uri);
        else {
            viewHolder.image.setImageResource(R.drawable.ic_insert_photo);
        }

        // Title: display name for default deals, otherwise the summary
        viewHolder.text.setVisibility(View.VISIBLE);

        // Default deals with a display name show that name, other deals show their summary, and
        // cards with neither hide the title. The HTML rupee entity is replaced with the Rs
        // resource string and the result is trimmed.
        if ((obj.getIsDefaultDeal()!=null) && (obj.getIsDefaultDeal()==1) && (Utils.isValidString(obj.getDisplayName()))) {
            String cleanString = obj.getDisplayName().replace("&#8377;",MainCore.sActivity.getResources().getString(R.string.Rs));
            viewHolder.text.setText(cleanString.trim());
        } else if (Utils.isValidString(obj.getSummary())){
            String cleanString = obj.getSummary().replace("&#8377;",MainCore.sActivity.getResources().getString(R.string.Rs));
            viewHolder.text.setText(cleanString.trim());
        }
        else
            viewHolder.text.setVisibility(View.GONE);

        // The offer text loses its "Offer : :" and "Offer:" prefixes, gets the rupee entity
        // replaced, and is cut at 28 characters with ".." added. The check uses >= 28, so a
        // 35-character offer shows its first 28 characters plus "..", and one of exactly 28 also
        // gets "..".
        String dealOffer = getDealOffer(obj);
        if (Utils.isValidString(dealOffer)){
            String cleanString = dealOffer.replace("Offer : :","").replace("Offer:","").replace("&#8377;",MainCore.sActivity.getResources().getString(R.string.Rs));
            String offerColor = getDealOfferColorCode(obj);
            if (cleanString.length()>=28) cleanString = cleanString.substring(0,28) + "..";
            viewHolder.dOffer.setText(cleanString);
            viewHolder.dOffer.setVisibility(View.VISIBLE);
            // The text color comes from the hash of the cleaned offer text, so cards with
            // identical offer wording share a color.
            offerColor = Utils.getThickRandomColor(cleanString.hashCode());
            try {
                viewHolder.dOffer.setTextColor(Color.parseColor(offerColor));
            } catch (Exception e) {
                Log.e("Color exception: ", offerColor);
                throw e;
            }
        } else
            viewHolder.dOffer.setVisibility(View.GONE);

        // One manager per bind supplies the derived values used below: hidden price, default-deal
        // status, global discount policy and price.
        DealDataManager mgr = new DealDataManager(obj);

        // The product price block appears only when the manager does not report a hidden price;
        // layouts without that block skip this step.
        if ((mgr.isProductPriceHidden()==true) && (viewHolder.product_offer_layout!=null)) {
            viewHolder.product_offer_layout.setVisibility(View.GONE);
        } else if (viewHolder.product_offer_layout!=null) {
            viewHolder.product_offer_layout.setVisibility(View.VISIBLE);
        }

        // see if you can find a global discount offer associated with this deal

        if ((viewHolder.global_discount_offer!=null) && (mgr.isDefaultDeal())) {
            // Only default deals can show a global discount label, and only when the policy has
            // both a value and a value type. A null deal price hides the label.
            DiscountPolicyList.DiscountPolicy dp = mgr.getGlobalDiscountPolicy();
            if ((dp!=null) && (dp.getDiscount()!=null) && (dp.getDiscount().getValue() !=null) && (dp.getDiscount().getValueType()!=null)) {
                if (mgr.getPrice()==null)
                    viewHolder.global_discount_offer.setVisibility(View.GONE);
                else {
                    ValueType v = dp.getDiscount();
                    String discountCode = null;
                    viewHolder.global_discount_offer.setVisibility(View.VISIBLE);
                    // The policy's display name is used when valid, and the policy type stands in
                    // otherwise.
                    discountCode = dp.getDisplayName();
                    if (Utils.isValidString(discountCode)==false) discountCode = dp.getPolicyType();

                    // The value type "fixed" reads as an amount, for example "Festive (50 OFF)".
                    // Any other type reads as a percentage, for example "Festive (10% OFF)".
                    if (v.getValueType().compareTo("fixed")==0)
                        viewHolder.global_discount_offer.setText(discountCode + " (" + v.getValue() + " OFF)");
                    else
                        viewHolder.global_discount_offer.setText(discountCode + " (" + v.getValue() + "% OFF)");
                }
            }
            else
                viewHolder.global_discount_offer.setVisibility(View.GONE);
        }


        // Custom apps, and deals without a business name, put the first resource subclass on the
        // second line, using its display name from the client project data or the raw subclass
        // name. A subclass of "Any" or an invalid one falls back to the business name, and without
        // either the line is hidden.
        if ((ServerUtility.isCustomApp()==true) || (Utils.isValidString(obj.getBusinessName())==false)) {
            ClientProjectData appData = ObjectTransporter.getObjectTransporter().objectDatabase.getClientProjectData();
            ResourceSubClassList scList = obj.getResourceSubClasses();

            // The subclass list object may be null, but when present its inner list is read
            // without a null check.
            if ((scList!=null) && (scList.getResourceSubClass().size()>0)) {
                String subClass = scList.getResourceSubClass().get(0);
                String moduleName = appData.getResourceSubClassDisplayName(subClass);
                if (Utils.isValidString(moduleName)==false) moduleName = subClass;
                if ((Utils.isValidString(subClass)) && (subClass.compareTo("Any") !=0)) {
                    viewHolder.textLine2.setVisibility(View.VISIBLE);
                    viewHolder.textLine2.setText(moduleName);

                } else if (Utils.isValidString(obj.getBusinessName())) {
                    viewHolder.textLine2.setVisibility(View.VISIBLE);
                    viewHolder.textLine2.setText(obj.getBusinessName());
                } else {
                    viewHolder.textLine2.setVisibility(View.GONE);
                }
            } else if (Utils.isValidString(obj.getBusinessName())) {
                viewHolder.textLine2.setVisibility(View.VISIBLE);
                viewHolder.textLine2.setText(obj.getBusinessName());
            } else {
                viewHolder.textLine2.setVisibility(View.GONE);
            }
        } else {
            // Non-custom apps with a valid business name show it trimmed and capitalized word by
            // word, so "green leaf store" shows as "Green Leaf Store".
            viewHolder.textLine2.setVisibility(View.VISIBLE);
            viewHolder.textLine2.setText(WordUtils.capitalize(obj.getBusinessName().trim()));
        }

        // The user's stored location is passed to the distance helper as is; the distance is
        // measured to the deal's first geo point only.
        Location loc = ObjectTransporter.getObjectTransporter().objectDatabase.getUserLocation();

        String distanceString = "";
        // Online projects always hide the third line. Other projects with geo points show the
        // capitalized provider area of the first point and compute the distance text for it.
        if ((obj.getLocations() != null) && (obj.getLocations().getGeoPoints()!=null) && (obj.getLocations().getGeoPoints().size()>0)) {
            if (Utils.isOnlineProject()==true) {
                viewHolder.textLine3.setVisibility(View.GONE);
            } else {
                viewHolder.textLine3.setVisibility(View.VISIBLE);
                viewHolder.textLine3.setText(WordUtils.capitalize(obj.getLocations().getGeoPoints().get(0).getProviderArea()));
                distanceString = MathUtility.findDistanceFromLocation(loc, obj.getLocations().getGeoPoints().get(0));
            }
        } else {
            // Without geo points, a scope of exactly "Online" or an isOnline flag of 1 shows
            // "Online Offer"; every other case hides the third line.
            if (Utils.isOnlineProject()==true) {
                viewHolder.textLine3.setVisibility(View.GONE);
            } else if (((obj.getScope()!=null) && (obj.getScope().compareTo("Online") == 0))
                    || ((obj.getIsOnline()!= null) && (obj.getIsOnline()==1))) {
                viewHolder.textLine3.setVisibility(View.VISIBLE);
                viewHolder.textLine3.setText("Online Offer");
            } else {
                viewHolder.textLine3.setVisibility(View.GONE);
            }
        }

        // A missing like count shows as "0". The distance is empty unless the geo-point branch
        // above filled it.
        Integer likeCount =(obj.getLikeCount() == null) ?  0 : obj.getLikeCount();
        viewHolder.likeCount.setText(likeCount.toString());
        viewHolder.distance.setText(distanceString);

        // Online projects hide the distance view here; this bind never makes it visible again for
        // other projects.
        if (Utils.isOnlineProject()==true) {
            viewHolder.distance.setVisibility(View.GONE);
        }

        // The UUID tag is what the click listener reads. The listener is attached on every bind,
        // so a listener set through setItemClickListener reaches only cards bound after that call.
        viewHolder.itemView.setTag(obj.getUuid());
        viewHolder.itemView.setOnClickListener(itemClickListener);   // Set listener

        HashMap<String, Object> map = new HashMap<String, Object>();
        Provider prov = ObjectUtility.getNearestProvider(obj);
        map.put("provider", prov);
        map.put("deal", obj);

        // The badge has one slot: an enabled extra offer shows "+ Extra Gift" ahead of the
        // exclusive flag, and a non-zero exclusive flag shows "Exclusive".
        boolean isExclusive = isExtraOfferEnabled(obj);
        DealExclusiveInfo eInfo = obj.getExclusiveInfo();
        if (isExclusive) {
            viewHolder.exlusive.setVisibility(View.VISIBLE);
            viewHolder.exlusive.setText("+ Extra Gift");
        } else if ((eInfo != null)
                && (eInfo.getIsExclusive() != 0)) {
            viewHolder.exlusive.setVisibility(View.VISIBLE);
            viewHolder.exlusive.setText("Exclusive");
        } else {
            viewHolder.exlusive.setVisibility(View.GONE);
        }

        String endTime = obj.getEndTime();
        // A deal counts as expired only when it has a valid end time that Utils.isExpired reports
        // as past; a missing end time never marks it expired.
        boolean isExpired = (Utils.isValidString(endTime) && (Utils.isExpired(endTime))) ? true : false;
        if (isExpired) {
            viewHolder.expiry.setVisibility(View.VISIBLE);
            viewHolder.expiry.setText(R.string.expired);

            // Alpha is set on both branches, so a recycled holder that showed an expired deal is
            // not left dimmed for a current one.
            viewHolder.image.setAlpha(0.5f);    // make grey
        } else {
            viewHolder.expiry.setVisibility(View.GONE);
            viewHolder.image.setAlpha(1f);
        }

        // In delete mode the Deal object is stored as the tag, and the listener reads it back when
        // tapped, so each click removes the deal that was bound last rather than a captured
        // position.
        if (allowDelete) {
            if (viewHolder.deleteDivider != null)
                viewHolder.deleteDivider.setVisibility(View.VISIBLE);

            if (viewHolder.delete != null) {
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.delete.setTag(obj);
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ((v.getTag() instanceof Deal) == false)
                            return;

                        final Deal dObject = (Deal) (v.getTag());
                        // Removal uses Deal.equals and removes the first match, then notifies
                        // before the local database and the server are updated.
                        dealList.remove(dObject);

                        // Update List
                        notifyDataSetChanged();
                        ObjectTransporter obj = ObjectTransporter.getObjectTransporter();
                        UserLocalDatabase local = obj.userLocalDatabase;
                        // The slot number 3 and the update code 9 are passed unchanged to the
                        // local-database and server helpers; the local copy is touched only when
                        // that slot reports valid.
                        if (local.isUserDatabaseValid(3))
                            local.getShowDbObject(3).removeDealElement(dObject);

                        obj.serverUpdate.dealSaveUpdate(dObject, 9);
                    }
                });
            }
            // The like-count block shares space with the delete control, so the two are shown in
            // turn.
            viewHolder.like_count_root.setVisibility(View.GONE);
        } else {
            if (viewHolder.delete!=null)
                viewHolder.delete.setVisibility(View.GONE);

            if (viewHolder.deleteDivider!=null)
                viewHolder.deleteDivider.setVisibility(View.GONE);

            viewHolder.like_count_root.setVisibility(View.VISIBLE);
        }

        //
        // Tag special, featured or recently created items
        //

        String createTime = obj.getCreatedTime();
        // Cleared first so a recycled holder never keeps a previous deal's tag. The order is:
        // special and sticky shows its special flag or "Special"; special and not sticky shows
        // "Featured"; otherwise a recent creation time shows "New".
        viewHolder.new_info.setText("");

        if (DetailsUtility.isSpecial(obj)) {
            viewHolder.new_info.setVisibility(View.VISIBLE);
            if (DetailsUtility.isSticky(obj)) {
                String display = DetailsUtility.getSpecialFlag(obj);

                if (display==null)
                    display = "Special";

                viewHolder.new_info.setText(display);
            } else {
                viewHolder.new_info.setText("Featured");
            }
        } else if (createTime != null) {
            Date specificDate = Utils.convertStringToDate(createTime);
            Date currentDate = new Date();
            // The age limit comes from the new_info_max_days string resource, with 4 used only
            // when the string is null; text that is not a number makes Integer.parseInt throw.
            // With a limit of 4, a deal created 3 days ago shows "New" and one created 5 days ago
            // hides the tag.
            long days = Utils.elapsedDays(specificDate, currentDate);
            int result = 4;

            String maxString = MainCore.sActivity.getResources().getString(R.string.new_info_max_days);

            if (maxString!=null) result = Integer.parseInt(maxString);

            if (days <= result) {
                viewHolder.new_info.setVisibility(View.VISIBLE);
                viewHolder.new_info.setText("New");
            } else
                viewHolder.new_info.setVisibility(View.GONE);
        } else
            viewHolder.new_info.setVisibility(View.GONE);

        // Runs last so its label and listener choices are final for the card.
        handleCart(viewHolder, obj);
    }

    /**
     * Replaces the listener used by later binds; cards already bound keep the previous listener
     * until they are bound again.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Return the size of dataset.
     */
    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return dealList != null ? dealList.size() : 0;
    }

    /**
     * Returns how many deals were grouped under this deal's third qualified-name element in the
     * latest groupDeals run, or 0 if the key is absent. fqNameToList must return at least three
     * elements.
     */
    public int getOfferCount(Deal n) {
        List<String> qNameList = n.fqNameToList();
        Integer k = dealMap.get(qNameList.get(2));
        if (k==null)
            return 0;
        else
            return (int)k;
    }

    /**
     * Returns a new list without sold-out or inactive deals and keeps the input order; a null
     * input is returned as null.
     */
    public List<Deal> filterInactiveList(List<Deal> input) {
        if (input != null) {
            List<Deal> activeList = new ArrayList<Deal>();

            for (Deal dealItem: input) {
                DealDataManager dm = new DealDataManager(dealItem);
                if ((dm.isSoldOut()==true)  || (dm.isActive()==false)) {
                    continue;
                }

                // add it to the list
                activeList.add(dealItem);
            }
            return activeList;
        } else
            return input;
    }

    /**
     * Filters, then updates using the current sortBy; the two-argument overload does the grouping
     * and sorting.
     */
    public synchronized void updateAdapter(List<Deal> l1) {
        List<Deal> input = filterInactiveList(l1);

        updateAdapter(sortBy, input);
    }


    /**
     * Moves sponsored deals (isSponsored == 1) ahead of the rest and keeps the relative order
     * inside each part: [A, S1, B, S2] becomes [S1, S2, A, B]. The input is filtered first, so
     * sold-out and inactive deals drop out here too.
     */
    public ArrayList<Deal> popupSpecials(List<Deal> l1) {
        ArrayList<Deal> specialList = new ArrayList<Deal>();
        ArrayList<Deal> nonSpecialList = new ArrayList<Deal>();
        List<Deal> input = filterInactiveList(l1);

        for(int i=0;i<input.size();i++) {
            Deal d = input.get(i);
            if ((d.getIsSponsored()!=null) && (d.getIsSponsored()==1))
                specialList.add(d);
            else
                nonSpecialList.add(d);
        }
        specialList.addAll(nonSpecialList);
        return specialList;
    }

    /**
     * Keeps one card per third qualified-name element and counts the rest into a fresh dealMap.
     * Sponsored deals are ordered first, so when a group has one, that deal represents the group.
     * Keys x, y, x give [first x, y] with counts x = 2 and y = 1.
     */
    public ArrayList<Deal> groupDeals(List<Deal> l1) {
        if (l1 == null)
            return null;

        List<Deal> input = filterInactiveList(l1);
        dealMap = new HashMap<String,Integer>();

        ArrayList<Deal> offerList = new ArrayList<Deal>();
        ArrayList<Deal> input2 = popupSpecials(input);

        //
        // NOTE: THIS IS WHERE WE GROUP AND COUNT OFFERS FOR THE DEALS
        //

        for(int i=0;i<input2.size();i++) {
            Deal n = input2.get(i);
            List<String> qNameList = n.fqNameToList();
            Integer k = dealMap.get(qNameList.get(2));
            // only the first deal of each group goes to the list, the rest are counted
            if (k==null) {
                // add to the Deal List
                dealMap.put(qNameList.get(2), 1);
                offerList.add(n);
            } else {
                int count = k+1;
                dealMap.put(qNameList.get(2), count);
            }
        }
        return offerList;
    }


    /**
     * Replaces the shown list and re-sorts. When the project is not online, the contents equal the
     * incoming list and the sort order is unchanged, the update is skipped for time and rank
     * ordering; BY_DISTANCE always runs again.
     */
    public synchronized void updateAdapter(SortBy t, List<Deal> l1) {
        List<Deal> input = l1;

        if ((Utils.isOnlineProject()==false) && (input != null) && (this.dealList.equals(l1) == true) && (this.sortBy == t)) {
            if (t != SortBy.BY_DISTANCE)
                return;
        }

        // The list is cleared before grouping, so a failure during grouping leaves an empty list
        // rather than the old contents.
        this.dealList.clear();

        // Grouping and its inactive filter run only for non-custom apps outside detail views.
        // Custom apps get the list as passed, so only the one-argument overload filters it for
        // them.
        if ((ServerUtility.isCustomApp()==false) && (isDetailView()==false)) {
            input = groupDeals(input);
        }

        if (input!=null)
            this.dealList.addAll(input);

        // sort saves the order and issues the notifyDataSetChanged for every path through this
        // method.
        sort(t);
    }

    /**
     * Returns the adapter's own list, not a copy; changes to it appear on the next notify.
     */
    public synchronized List<Deal> getList() {
        return this.dealList;
    }

    /**
     * Horizontal mode can only be switched on; each bind then applies the fixed card width and
     * image size.
     */
    public void setHorizontal() {
        isHorizontal = true;
    }
    public void enableDelete(boolean show) {
        allowDelete = show;
    }

    /**
     * Expects the tagged view to carry a map with "provider" and "deal" entries. A null provider
     * is looked up as the deal's nearest provider. With a valid provider UUID the store detail
     * fragment opens; otherwise a toast asks the user to wait.
     */
    View.OnClickListener toStore = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HashMap<String, Object> obj = (HashMap<String, Object>) v.getTag();
            Provider provider = (Provider)obj.get("provider");
            Deal deal = (Deal)obj.get("deal");
            if (provider==null) provider = ObjectUtility.getNearestProvider(deal);

            String providerUUID = null;
            if (provider!=null) providerUUID = provider.getUuid();
            String dealUUID = null;
            if (deal!=null) dealUUID = deal.getUuid();

            if (Utils.isValidString(providerUUID))
                MainCore.sActivity.replaceStoreDetailFragment(providerUUID, null);
            else {
                Toast.makeText(MainActivity.sActivity, "Retrieving store data, please wait!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Checks run in a fixed order and the first that applies ends the tap: sales user without
     * sales checkout, inactive deal, check-in required, cart from another store, coupons in cart,
     * booking screen, service-request screen, already in cart; only then is the item added.
     */
    View.OnClickListener toCart = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if ((MerchantFragment.isIsLoggedIn()==true) && (MerchantFragment.loginEmail !=null)
                    && (Utils.isEnabled(R.string.sales_checkout)==false)){
                Utils.showErrorToast("You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer", true);
                return;
            }

            final Deal deal = (Deal) v.getTag();
            final DealDataManager selectedDealManager = new DealDataManager(deal);
            // The nearest provider is attached before any check so that manager values such as the
            // provider UUID and business name refer to it.
            selectedDealManager.setProviderManager(ObjectUtility.getNearestProvider(deal));

            if (selectedDealManager.isActive()==false) {
                Utils.showErrorToast("This is No Longer Available for Checkout", true);
                return;
            }

            // When the booking-id setting is on and the deal's category has no cart, a user who is
            // neither checked in nor logged in as a merchant is sent back a screen.
            if (Utils.isEnabled(R.string.booking_id_must_for_cart)
                    && (Utils.isCartEnabled(selectedDealManager.getDealCategory()) == false)
                    && (MyBookingFragment.isStillValid() == false) && (MerchantFragment.isIsLoggedIn() == false)) {
                Utils.showErrorToast("Not allowed to Add to Cart, you must Check-In", true);
                MainCore.sActivity.onBackPressed();
                return;
            } else if (CartFragment.canAddToCart(selectedDealManager.getParentName()) == false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Cart has items from another 'Store':  " +
                        selectedDealManager.getBusinessName() + ", You can Add/Checkout from a Single Store Only at a given Time., Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
                return;
            } else if (CouponCartFragment.getCount()>0) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(), "Cart has Coupons, You can not Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item", Toast.LENGTH_LONG).show();
                return;
            } else if (Utils.isEnabled(R.string.booking_id_must_for_cart) && (Utils.isCartEnabled(selectedDealManager.getDealCategory())==true)) {
                BookingRequestFragment selectedBookingFragment =  new  BookingRequestFragment();
                selectedBookingFragment.setDealManager(selectedDealManager);
                MainCore.sActivity.pushFragment(selectedBookingFragment);
                return;
            } else if (Utils.hasServiceRequestParameters(deal) ==true ){
                ServiceRequestFragment selectedFragment =  new  ServiceRequestFragment();
               if(ServerUtility.isCustomApp()==false)
                   selectedFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(selectedDealManager.getDeal()),selectedDealManager.getDealName(), selectedDealManager);
                else
                   if(Utils.isServiceRequestParametersImportFromProject(selectedDealManager.getDeal())==false)
                        selectedFragment.setProductServiceRequestAttributes((deal.getResourceServiceRequestCustomAttributes()),selectedDealManager.getDealName(),selectedDealManager);
                    else
                        selectedFragment.setProductServiceRequestAttributesSameAsProject(selectedDealManager.getDealName(), selectedDealManager);
                MainCore.sActivity.pushFragment(selectedFragment);
                return;
            } else if(CartFragment.hasItem(selectedDealManager.getUuid())==true){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"This item is already added to Cart, If you want to change Quantity, please goto Cart Page and change.",Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                // The confirmation toast is shown before the cart entry is built.
                Utils.showToast("Added To Cart", false, false, "Cart", Integer.valueOf(R.drawable.ic_cart));

                // Override the price with the discount value

                String productName = selectedDealManager.getDealName();
                String imageUri = DetailsUtility.getImageUri(selectedDealManager.getDeal());
                String priceString = selectedDealManager.getProductPriceDisplayString();
                String dealUuid = selectedDealManager.getDealUuid();
                String providerUuid = selectedDealManager.getProviderUUID();
                String measure = selectedDealManager.getUnitMetrics();
                String unitInput = selectedDealManager.getUnitInputType();
                // The timestamp is Date.toString in the device's default time zone, stored as text
                // on the cart row.
                String timeStamp = (new Date()).toString();
                Float rawPrice = selectedDealManager.getPrice();
                Float  orderValue = rawPrice;
                String variationId = null;

                // For non-default deals with a flat discount, the discount value overrides the
                // actual value, after spaces and commas are removed ("1,250" becomes 1250). If
                // either value fails to parse, the price stays the deal price.
                if ((selectedDealManager.isDefaultDeal()==false) && (selectedDealManager.hasFlatDiscount()==true)) {
                    // When the flat discount entry is null, rawPrice keeps the deal price; the
                    // parsed discount value, if present, wins over the parsed actual value because
                    // it is assigned second.
                    DiscountType dT = selectedDealManager.getFlatDiscount();
                    if (dT!=null) {
                        try {
                            if (Utils.isValidString(dT.getActual()))
                                rawPrice = Float.parseFloat(dT.getActual().trim().replace(",",""));
                            if (Utils.isValidString(dT.getDiscount()))
                                rawPrice = Float.parseFloat(dT.getDiscount().trim().replace(",",""));
                        } catch (Exception e) {
                            Log.e("Discount Format", "Invalid Discount Value Deal UUID" + selectedDealManager.getUuid());
                            rawPrice = orderValue;
                        }
                    }
                    orderValue = rawPrice;
                } else if (selectedDealManager.isDefaultDeal()) {
                    Float discountPrice = selectedDealManager.getGlobalDiscountValue();
                    if (discountPrice != null) {
                        Float tValue = orderValue - discountPrice;
                        if (tValue > 0) {
                            orderValue = tValue;
                            if (selectedDealManager.getGlobalDiscountPolicyName() != null) {
                                productName += " (" + selectedDealManager.getGlobalDiscountPolicyName() + ")";
                            }
                        }
                    }
                }

                // Shipping and taxes are taken from the manager as they are and stored on the cart
                // row next to the order value; they are not added to it here.
                Float shippingCharges = selectedDealManager.getShippingCharges();
                Float taxes = selectedDealManager.getTaxes();


                // Add Cart Item to Cart Object

                CartModel obj = new CartModel(productName, dealUuid, providerUuid, priceString,
                        imageUri, timeStamp, orderValue, taxes, shippingCharges , variationId,
                        measure, CartModel.RowTypes.product);

                // These setters fill fields the constructor does not take: unit input type,
                // quantity limits, resource UUID, business name and the product name taken from
                // the deal.
                obj.setUnitInput(unitInput);

                obj.setMaxQty(selectedDealManager.getUnitMaxAllowed());
                obj.setMinQty(selectedDealManager.getUnitMinAllowed());
                obj.setResourceUuid(selectedDealManager.getResourceUUID());
                obj.setBusinessName(selectedDealManager.getParentName());
                obj.setPrName(selectedDealManager.getDeal());

                if(providerUuid != null )
                    obj.setProviderUuid(providerUuid);

                // After adding, the tapped view is relabelled "In Cart" and switched to
                // Utils.showCart, so a second tap opens the cart instead of adding again.
                CartFragment.addToCart(obj);

                TextView toCart = ((TextView)v);
                if (toCart!=null) {
                    toCart.setText("In Cart");
                    toCart.setOnClickListener(Utils.showCart);
                }


                // Navigation to the cart happens only when the app setting asks for it; otherwise
                // the user stays on the list.
                if (Utils.showCartOnAdd()==true) {
                    MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
                }
            }
        }
    };

    /**
     * Sales users without sales checkout and inactive deals are blocked. Deals with
     * service-request parameters open an enquiry screen built from them; other deals open a
     * default enquiry built from the deal name and manager.
     */
    View.OnClickListener toEnquiryRequest =new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn()==true) && (MerchantFragment.loginEmail !=null)
                    && (Utils.isEnabled(R.string.sales_checkout)==false)
                    ){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"You logged in as Sales User, You are not allowed to Initiate Enquiry Request. Please logout and login as Customer",Toast.LENGTH_LONG).show();
                return;
            }
            Deal deal = (Deal) v.getTag();
            final DealDataManager selectedDealManager = new DealDataManager(deal);
            if(selectedDealManager.isActive()==false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"This is No Longer Available for Enquiry Request",Toast.LENGTH_LONG).show();
                return;
            }
            else if( Utils.hasServiceRequestParameters(selectedDealManager.getDeal()) ==true ){
                ServiceRequestFragment fragment =  new  ServiceRequestFragment();
                fragment.setServiceRequestMode("EnquiryRequestOnly");
                fragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(selectedDealManager.getDeal()),selectedDealManager.getDealName(),selectedDealManager);
                MainCore.sActivity.pushFragment(fragment);
                return;
            } else{
                ServiceRequestFragment fragment =  new  ServiceRequestFragment();
                fragment.setProductServiceRequestData(selectedDealManager.getDealName(),selectedDealManager);
                fragment.setServiceRequestMode("EnquiryRequestOnly");
                fragment.setDefaultEnquiry(true);
                MainCore.sActivity.pushFragment(fragment);
                return;
            }
        }
    };

    /**
     * Booking requests skip the parameter check and pass the deal's custom service-request
     * attributes straight to the screen in "Booking" mode.
     */
    View.OnClickListener toBookingRequest =new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ((MerchantFragment.isIsLoggedIn()==true) && (MerchantFragment.loginEmail !=null)
                    && (Utils.isEnabled(R.string.sales_checkout)==false)
                    ){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"You logged in as Sales User, You are not allowed to Initiate Booking Request. Please logout and login as Customer",Toast.LENGTH_LONG).show();
                return;
            }

            Deal deal = (Deal) v.getTag();
            final DealDataManager selectedDealManager = new DealDataManager(deal);
            if(selectedDealManager.isActive()==false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"This is No Longer Available for Booking Request",Toast.LENGTH_LONG).show();
                return;
            }
            else{
                ServiceRequestFragment fragment =  new  ServiceRequestFragment();
                fragment.setServiceRequestMode("Booking");
                fragment.setProductServiceRequestAttributes((selectedDealManager.getDeal().getResourceServiceRequestCustomAttributes()),selectedDealManager.getDealName(), selectedDealManager);
                MainCore.sActivity.pushFragment(fragment);
                return;
            }
        }
    };


    /**
     * Appointments also refuse sold-out deals. The screen is built before the login check; users
     * logged in as neither customer nor merchant get it passed to showLoginLayout with
     * AppState.SERVICE_REQUEST instead of having it pushed.
     */
    View.OnClickListener toAppointmentRequest =new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if ((MerchantFragment.isIsLoggedIn()==true) && (MerchantFragment.loginEmail !=null)
                    && (Utils.isEnabled(R.string.sales_checkout)==false)){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"You logged in as Sales User, You are not allowed to Initiate Appointment Request. Please logout and login as Customer",Toast.LENGTH_LONG).show();
                return;
            }

            Deal deal = (Deal) v.getTag();
            DealDataManager selectedDealManager = new DealDataManager(deal);

            if((selectedDealManager.isActive()==false) || (selectedDealManager.isSoldOut()==true) ){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"This is No Longer Available for Appointments",Toast.LENGTH_LONG).show();
                return;
            }
            else if(Utils.hasServiceRequestParameters(selectedDealManager.getDeal()) ==true ){
                ServiceRequestFragment selectedFragment =  new  ServiceRequestFragment();
                selectedFragment.setServiceRequestMode("Appointment");
                // The attribute source follows the same rule as the cart flow: Utils attributes
                // for non-custom apps, and for custom apps the deal's own attributes unless it
                // imports them from the project.
                if(ServerUtility.isCustomApp()==false)
                    selectedFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(selectedDealManager.getDeal()),selectedDealManager.getDealName(), selectedDealManager);
                else
                if(Utils.isServiceRequestParametersImportFromProject(selectedDealManager.getDeal())==false)
                    selectedFragment.setProductServiceRequestAttributes((selectedDealManager.getDeal().getResourceServiceRequestCustomAttributes()),selectedDealManager.getDealName(),selectedDealManager);
                else
                    selectedFragment.setProductServiceRequestAttributesSameAsProject(selectedDealManager.getDealName(), selectedDealManager);
                if((LoginFragment.isLoggedIn==false) && (MerchantFragment.isLoggedIn==false)){
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),"Please Login / Signup to make Appointments",Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(selectedFragment,AppState.SERVICE_REQUEST);
                    return;
                }
                else {
                    MainCore.sActivity.pushFragment(selectedFragment);
                    return;
                }
            }else{
                // Deals without service-request parameters only get a toast; no screen opens.
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"Appointment Request is not enabled for Service. Sorry, we will fix this problem very soon.Please contact us directly for now."
                    ,Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Same gate as appointments but without the sold-out check, and the attributes always come
     * from Utils, whether the app is custom or not.
     */
    View.OnClickListener toServiceRequest =new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if ((MerchantFragment.isIsLoggedIn()==true) && (MerchantFragment.loginEmail !=null)
                    && (Utils.isEnabled(R.string.sales_checkout)==false)){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"You logged in as Sales User, You are not allowed to Initiate Service Request. Please logout and login as Customer",Toast.LENGTH_LONG).show();
                return;
            }
            Deal deal = (Deal) v.getTag();
            DealDataManager  selectedDealManager = new DealDataManager(deal);
            if(selectedDealManager.isActive()==false){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"This is No Longer Available for Service Request",Toast.LENGTH_LONG).show();
                return;
            }
            else if(Utils.hasServiceRequestParameters(selectedDealManager.getDeal()) ==true ){
                ServiceRequestFragment selectedFragment =  new  ServiceRequestFragment();
                selectedFragment.setServiceRequestMode("ServiceRequestOnly");
                selectedFragment.setProductServiceRequestAttributes(Utils.getServiceRequestAttributes(selectedDealManager.getDeal()),selectedDealManager.getDealName(), selectedDealManager);
                if((LoginFragment.isLoggedIn==false) && (MerchantFragment.isLoggedIn==false)){
                    Toast.makeText(MainCore.sActivity.getApplicationContext(),"Please Login / Signup for Service Requests",Toast.LENGTH_LONG).show();
                    MainCore.sActivity.showLoginLayout(selectedFragment, AppState.SERVICE_REQUEST);
                    return;
                }
                else {
                    MainCore.sActivity.pushFragment(selectedFragment);
                    return;
                }

            }
            else{
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"Service Request Information is not enabled for Service. Sorry, we will fix this problem very soon. Please contact us directly for now."
                    ,Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Coupons need both the product cart and the coupon cart to be empty. The coupon cart takes
     * the whole manager, and the screen always moves to the cart afterwards.
     */
    View.OnClickListener toCoupon = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if ((MerchantFragment.isIsLoggedIn()==true) && (MerchantFragment.loginEmail !=null)
                    && (Utils.isEnabled(R.string.sales_checkout)==false)){
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"You logged in as Sales User, You are not allowed to Add To Cart. Please logout and login as Customer",Toast.LENGTH_LONG).show();
                return;
            }
            Deal deal = (Deal) v.getTag();
            DealDataManager selectedDealManager = new DealDataManager(deal);

            if (selectedDealManager.isActive() == false) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"This is No Longer Available for Checkout",Toast.LENGTH_LONG).show();
                return;
            } else if ((CartFragment.getCount() > 0) || (CouponCartFragment.getCount()>0)) {
                Toast.makeText(MainCore.sActivity.getApplicationContext(),"Cart has Items/Coupons, You can Add more Items until you Checkout or Remove them, Please cleanup the Cart before adding this Item",Toast.LENGTH_LONG).show();
                return;
            } else {
                Utils.showToast("Added To Cart", false, false, "Cart", Integer.valueOf(R.drawable.ic_cart));

                // Override the price with the discount value

                String productName = selectedDealManager.getDealName();
                String imageUri = DetailsUtility.getImageUri(selectedDealManager.getDeal());
                String priceString = selectedDealManager.getProductPriceDisplayString();
                String dealUuid = selectedDealManager.getDealUuid();
                String providerUuid = selectedDealManager.getProviderUUID();
                String measure = selectedDealManager.getUnitMetrics();
                String unitInput = selectedDealManager.getUnitInputType();
                String timeStamp = (new Date()).toString();
                Float rawPrice = selectedDealManager.getPrice();
                Float  orderValue = rawPrice;
                // Unlike the product cart flow, the coupon flow carries the manager's variation
                // id.
                String variationId = selectedDealManager.getVariationId();

                if ((selectedDealManager.isDefaultDeal()==false) && (selectedDealManager.hasFlatDiscount()==true)) {
                    DiscountType dT = selectedDealManager.getFlatDiscount();
                    if (dT!=null) {
                        try {
                            if (Utils.isValidString(dT.getActual()))
                                rawPrice = Float.parseFloat(dT.getActual().trim().replace(",",""));
                            if (Utils.isValidString(dT.getDiscount()))
                                rawPrice = Float.parseFloat(dT.getDiscount().trim().replace(",",""));
                        } catch (Exception e) {
                            Log.e("Discount Format", "Invalid Discount Value Deal UUID" + selectedDealManager.getUuid());
                            // Here a discount value that will not parse sets the price to 0,
                            // whereas the product cart flow keeps the deal price.
                            rawPrice = 0.0f;
                        }
                    }
                    orderValue = rawPrice;
                } else if (selectedDealManager.isDefaultDeal()) {
                    Float discountPrice = selectedDealManager.getGlobalDiscountValue();
                    if (discountPrice != null) {
                        Float tValue = orderValue - discountPrice;
                        if (tValue > 0) {
                            orderValue = tValue;
                            if (selectedDealManager.getGlobalDiscountPolicyName() != null) {
                                productName += " (" + selectedDealManager.getGlobalDiscountPolicyName() + ")";
                            }
                        }
                    }
                }

                Float shippingCharges = selectedDealManager.getShippingCharges();
                Float taxes = selectedDealManager.getTaxes();


                // Add Cart Item to Cart Object

                CartModel obj = new CartModel(productName, dealUuid, providerUuid, priceString,
                        imageUri, timeStamp, orderValue, taxes, shippingCharges , variationId,
                        measure, CartModel.RowTypes.product);

                obj.setResourceUuid(selectedDealManager.getResourceUUID());
                obj.setUnitInput(unitInput);
                obj.setMaxQty(selectedDealManager.getUnitMaxAllowed());
                obj.setMinQty(selectedDealManager.getUnitMinAllowed());
                obj.setBusinessName(selectedDealManager.getParentName());
                obj.setPrName(selectedDealManager.getDeal());

                // The coupon cart takes the manager itself; the CartModel built above is not
                // passed to it.
                CouponCartFragment.addToCart(selectedDealManager);
                int count = CouponCartFragment.getCount();

                MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
            }
        }
    };

    /**
     * The button starts with the toCart listener and the deal as its tag, then the first matching
     * option sets its label and listener: enquiry, rental, buy with fixed price, booking,
     * appointment, service request, or coupon for non-default deals. If none matches, the label
     * stays as it was and toCart remains.
     */
    public void handleCart(ViewHolder viewHolder, Deal selectedDealItem) {
        if (viewHolder.to_cart_offer != null) {
            viewHolder.to_cart_offer.setVisibility(View.VISIBLE);
            viewHolder.to_cart_offer.setTag(selectedDealItem);
            viewHolder.to_cart_offer.setOnClickListener(toCart);
            TextView toCart = viewHolder.to_cart_offer;
            DealDataManager selectedDealManager = new DealDataManager(selectedDealItem);
            if (Utils.isCartOptionEnquiry(selectedDealManager.getDeal()) == true) {
                toCart.setText("Enquire");
                toCart.setOnClickListener(toEnquiryRequest);
            } else if (Utils.isCartOptionRental(selectedDealManager.getDeal()) == true) {
                toCart.setText("Rent");
                toCart.setOnClickListener(this.toCart);

            } else if ((Utils.isCartOptionBuy(selectedDealManager.getDeal()) == true) && (Utils.isDealHasFixedPrice(selectedDealManager.getDeal()) == true)) {
                toCart.setText("Buy Now");
                toCart.setOnClickListener(this.toCart);
                // A buy item already in the cart shows "In Cart" and opens the cart, matching what
                // toCart does right after an add.
                if (CartFragment.hasItem(selectedDealManager.getUuid()) == true) {
                    toCart.setText("In Cart");
                    toCart.setOnClickListener(Utils.showCart);
                }

            } else if ((Utils.isCartOptionBooking(selectedDealManager.getDeal()) == true) && (Utils.hasServiceRequestParameters(selectedDealManager.getDeal()) == true)) {
                toCart.setText("Booking Request");
                toCart.setOnClickListener(toBookingRequest);

            } else if ((Utils.isCartOptionAppointment(selectedDealManager.getDeal()) == true) && (Utils.hasServiceRequestParameters(selectedDealManager.getDeal()) == true)) {
                toCart.setText("Appointment");
                toCart.setOnClickListener(toAppointmentRequest);
            } else if (((selectedDealManager.isProductPriceHidden() == true) || (Utils.isCartOptionServiceRequest(selectedDealManager.getDeal()) == true)) && (Utils.hasServiceRequestParameters(selectedDealManager.getDeal()) == true)) {
                toCart.setText("Request Service");
                toCart.setOnClickListener(toServiceRequest);
            } else if (selectedDealManager.isDefaultDeal() == false) {
                toCart.setText("Get Coupon");
                toCart.setOnClickListener(toCoupon);
            }

            // Sold out is checked before expiry and overrides any label chosen above; both clear
            // the listener, so the button stays visible but does nothing.
            if (selectedDealManager.isSoldOut() == true) {
                if (toCart != null) {
                    toCart.setText("SOLD OUT");
                    toCart.setOnClickListener(null);
                }
            } else if (selectedDealManager.isExpired() == true) {
                if (toCart != null) {
                    toCart.setText("EXPIRED");
                    toCart.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Saves the order before anything else, so even an empty list changes the sortBy that later
     * updates use.
     */
    public void sort(SortBy t) {
        this.sortBy = t;

        // An empty or null list notifies and returns here, without sorting.
        if ((this.dealList == null) || (this.dealList.isEmpty()==true)) {
            notifyDataSetChanged();
            return;
        }

        // Rank and distance ordering replace dealList with the list the helper returns; time
        // ordering sorts the current list in place.
        if (this.sortBy==SortBy.BY_RANK)
            this.dealList = ObjectUtility.getDealsByRank(this.dealList);
        else if (this.sortBy==SortBy.BY_TIME)
            Collections.sort(this.dealList, new Comparator<Deal>() {
                @Override
                public int compare(Deal o1, Deal o2) {
                    // Ties on date are broken by the first character of the display names, then
                    // the second and third, each compared only when both names are longer than
                    // that index. "Apple" against "Apricot" matches on 'A' and 'p' and then
                    // differs on 'p' and 'r', which gives -1.
                    int return1 = ObjectUtility.compareByDate(o1, o2);
                    if (return1==0) {
                        String n1 = o1.getDisplayName();
                        String n2 = o2.getDisplayName();
                        if ((Utils.isValidString(n1)==true) && (Utils.isValidString(n2)==true)) {
                            int len1 = n1.length();
                            int len2 = n2.length();

                            return1 = o1.getDisplayName().charAt(0) - o2.getDisplayName().charAt(0);
                            if ((return1==0) && (len1>1) && (len2>1))
                                return1 =  o1.getDisplayName().charAt(1) - o2.getDisplayName().charAt(1);

                            if ((return1==0) && (len1>2) && (len2>2))
                                return1 =  o1.getDisplayName().charAt(2) - o2.getDisplayName().charAt(2);
                        }
                    }

                    // The raw difference is narrowed to -1, 0 or 1 before it is returned.
                    if (return1 > 0)
                        return 1;
                    else if (return1 < 0)
                        return -1;
                    else
                        return 0;
                }
            });
        else
            this.dealList = ObjectUtility.getDealsByDistance(this.dealList);


        // A single notify after the list is replaced or sorted redraws every card in its new
        // order.
        notifyDataSetChanged();
    }
}
