package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.core.FragmentInterface;
import com.raldavel.grid.DealItemAdapter;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import garlerix.api.types.Deal;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourcePrice;
import garlerix.api.types.ResourceVariations;

public class DealDetailsFragment extends Fragment implements FragmentInterface
                                                    , OnMapReadyCallback {

	public String combinationKey = null;
	private TextView cartButton,cartInfo;
	private TextView offer, summary;
	
	Grouper grouper = null;
	
	boolean dealHasNoRelatedDeals;
	boolean productHasNoStores;
	Handler pagerHandler;
	Runnable pagerRunnable;
	/**
	 * Delay in milliseconds between pager slides.
	 */
	int slideDuration = 3000;
	String providerUuid;
	RelatedDealsListener mRelatedDealsListener = new RelatedDealsListener();
	ProductStoresListener mProductStoresListener = new ProductStoresListener();
	
	public void setCombinationKey(String key) {
		combinationKey = key;
		
		// Nothing is updated before the view exists or while no key is set, but the key is still
		// stored.
		if ((cartButton != null) && (combinationKey != null)) {
			if (ServerUtility.isCustomApp()) {
				// Custom apps track items in CartFragment, other apps in CouponCartFragment.
				if (CartFragment.isAdded(dealUuid, combinationKey)) {
					cartButton.setText(CustomUtils.customAddedToCartName);
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
					// An added item gets no click listener, so it cannot be added twice from this
					// button.
					cartButton.setOnClickListener(null);
					cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
				} else {
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
					cartButton.setText(CustomUtils.customAddToCartName);
					cartButton.setOnClickListener(toCart);
					cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
				}
			}else {
				if (CouponCartFragment.isAdded(dealUuid, combinationKey)) {
					cartButton.setText(CustomUtils.customAddedToCartName);
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
					cartButton.setOnClickListener(null);
					cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
				} else {
					cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
					cartButton.setText(CustomUtils.customAddToCartName);
					cartButton.setOnClickListener(toCart);
					cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
				}
			}
		}
	}
	public String getCombinationKey() {
		return combinationKey;
	}
	public void handleGrouper(View v) {
		

		if (GroupItemAdapter.hasGroupIcons() && Utils.isEnabled(R.string.show_grouper_view_in_product_page)) {
		    // The Grouper is created once per fragment and only updated after that.
		    if (grouper == null) {
		        grouper = new Grouper();
		        grouper.create(v);
		    } else {
		        grouper.update();
		    }
		    LinearLayout grouperView = (LinearLayout) v.findViewById(R.id.grouper_view);
		    if (grouperView != null) {
		        grouperView.setVisibility(View.VISIBLE);
		    }
		    TextView grouperViewHeader = (TextView) v.findViewById(R.id.grouper_view_header);
		    if (grouperViewHeader != null) {
		    	grouperViewHeader.setVisibility(View.VISIBLE);
		    }
		} else {
		    LinearLayout grouperView = (LinearLayout) v.findViewById(R.id.grouper_view);
		    if (grouperView != null) {
		        grouperView.setVisibility(View.GONE);
		    }
		    TextView grouperViewHeader = (TextView) v.findViewById(R.id.grouper_view_header);
		    if (grouperViewHeader != null) {
		    	grouperViewHeader.setVisibility(View.GONE);
		    }
		}
	}
	public void setCurrentVariation(ResourceVariations.ResourceVariation var) {
		// A null variation is ignored. A variation without a price skips pricing but still updates
		// the name, attributes and filters.
		if (var == null) {
			return;
		}
		
		ResourcePrice pri = var.getPrice();
		var.getVariationId();
		
		if (pri != null) {
			Integer priceNegotiable;
			
			// Pricing state is set on the data manager first, because the negotiable flag and the
			// offer text below read from it.
			detailDataManager.useResourceVariation(var);

			priceNegotiable = pri.getPriceNegotiable();
			
			detailDataManager.setPriceNegotiable(priceNegotiable);
			   
			LinearLayout resourcePriceNegotiableLayout = (LinearLayout) mainView.findViewById(R.id.price_negotiable);
			if (detailDataManager.isPriceNegotiable() == false) {

				resourcePriceNegotiableLayout.setVisibility(View.GONE);	
			} else {
				resourcePriceNegotiableLayout.setVisibility(View.VISIBLE);
			}

			
			Float taxes = var.getTaxes();
			
			detailDataManager.setProductTaxes(taxes);
			detailDataManager.setProductCombinationPrice(pri.getBasePrice(), pri.getSalePrice());

			String displayString ="Pricing : ";

			if(Utils.isCartOptionRental(detailDataManager.deal)) {
				displayString = "Rent Per Day : ";
			}

			String offerString = null;
			
			// Custom apps show the product price string for default deals. A null result falls
			// back to the offer text.
			if (ServerUtility.isCustomApp() && detailDataManager.isDefaultDeal()) {
				offerString = detailDataManager.getProductPriceDisplayString();
			}
			
			if (offerString == null) {
				offerString = detailDataManager.getDealOffer();
			}
			
			SpannableStringBuilder theDealOfferBuilder = Utils.buildSubtitleDescriptionString(displayString, offerString);
			offer.setText(theDealOfferBuilder, TextView.BufferType.SPANNABLE);
			
			
			boolean strikeThrough = false;
			boolean strikeThroughTT = false;
			
			// "MRPS" is tested before "MRP" because "MRP" is a substring of it. The replace comes
			// after the text was set, so it moves only the index lookup, not what is shown.
			if (offerString.contains("MRPS")) {
				offerString = offerString.replace("MRPS", "MRP");
				strikeThroughTT = true;
			} else if (offerString.contains("MRP")) {
				strikeThroughTT = true;
			} else if (offerString.contains("Was")) {
				strikeThrough = true;
			}
			
			if (strikeThroughTT) {
				// Offset into the shown text, taken as displayString followed by offerString; the
				// 5 skips "MRP: ". With "Pricing : " (10 chars) and "Rs 90 MRP: 120", indexOf
				// gives 6, so start is 21, the first char of "120", and the strike runs to the
				// end.
				int start = offerString.indexOf("MRP: ") + displayString.length() +5;
				((Spannable) offer.getText()).setSpan(new StrikethroughSpan(), start, theDealOfferBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (strikeThrough) {
				// "Was: " and "Was " differ in length, so the skip past the marker is 5 or 4.
				int start;
				if (offerString.indexOf("Was: ") != -1) {
					start = offerString.indexOf("Was: ") + displayString.length() + 5;
				} else {
					start = offerString.indexOf("Was ") + displayString.length() + 4;
				}
				((Spannable) offer.getText()).setSpan(new StrikethroughSpan(), start, theDealOfferBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		if (Utils.isValidString(var.getName())) {
			detailDataManager.deal.setDisplayName(var.getName());
		}
		
		if (var.getCustomAttributes() != null) {
			detailDataManager.setVariationProperties(var);
		}
		
		handleFilters(mainView);
	}
	
	/**
	 * Replaces labels with per-subcategory display names, looked up by the string paired with each
	 * view id.
	 */
	void handleCustomDisplayNames(View v) {
		HashMap<Integer, String> map = new HashMap<Integer,String>();
		
		map.put(R.id.global_discount_name, "global_discount_name");
		map.put(R.id.price_negotiable_id, "price_negotiable_id");
		map.put(R.id.resource_qty_layout_id, "resource_qty_layout_id");
		map.put(R.id.service_menu_info, "service_menu_info");
		map.put(R.id.video_info, "video_info");
		map.put(R.id.product_taxes_id, "product_taxes");
		map.put(R.id.summary_deal_detail, "summary_deal_detail");
		map.put(R.id.description_deal_detail, "description_deal_detail");
		map.put(R.id.filter_id, "filter_id");
		map.put(R.id.product_props_info, "product_props");
		map.put(R.id.product_variations_info, "product_variations_info");
		
		map.put(R.id.cart_option, "cart_option");
		map.put(R.id.cart_info, "cart_info");
		map.put(R.id.cart_button, "cart_button");
		map.put(R.id.rental_buy_option, "rental_buy_option");
		
		map.put(R.id.store_title_deal_detail, "store_title_deal_detail");
		map.put(R.id.title_locations_deal_detail, "title_locations_deal_detail");
		map.put(R.id.title_related_deals_deal_detail, "title_related_deals_deal_detail");
		map.put(R.id.stores_title_text_deal_detail, "stores_title_text_deal_detail");
		
		
		
		for(Map.Entry<Integer, String> e : map.entrySet()) {
			TextView v1 = (TextView) v.findViewById(e.getKey());
			
			// Ids that are not in this layout are skipped.
			if (v1 == null) {
				continue;
			}
			
			if (!Utils.isValidString(detailDataManager.getDealSubCategory())) {
				continue;
			}
			
			String text = Utils.getProductParamCustomDisplayName(detailDataManager.getDealSubCategory(), e.getValue());
			
			if (text != null && Utils.isValidString(text)) {
				// The summary label is joined with the summary text, or with the description when
				// there is no summary.
				if (e.getKey() == R.id.summary_deal_detail) {
					if (Utils.isValidString(detailDataManager.getDealSummary())) {
						String summaryText = detailDataManager.getDealSummary();
						summary.setText(Utils.buildSubtitleDescriptionString(text, summaryText));
					} else if (Utils.isValidString(detailDataManager.getDealDescription())) {
						String desc = detailDataManager.getDealDescription();
						// Only the text before the first colon is shown, e.g. "Fresh fruit: daily"
						// becomes "Fresh fruit".
						int colon = desc.indexOf(':');
						if (colon >= 0) {
							desc = desc.substring(0,colon);
						}
						summary.setText(Utils.buildSubtitleDescriptionString(text, desc));
					}
				} else if (e.getKey() == R.id.description_deal_detail) {
					
				} else {
					v1.setText(text);
				}
			}
		}		
	}
	
	//handle Combinations and filters common
	public void handleCombinations() {
		
		TextView v = (TextView) mainView.findViewById(R.id.filter_id);
		
		if (v == null) {
			return;
		}

		// The filter view is shown only for custom apps whose deal has combinations. Otherwise it
		// is hidden.
		if (ServerUtility.isCustomApp() && (detailDataManager != null) && (detailDataManager.getCombinations() != null)) {
			
			v.setVisibility(View.VISIBLE);
			// The combinations ride on the view's tag, and the clicked view is what the listener
			// receives.
			v.setTag(detailDataManager.getCombinations());
			v.setOnClickListener(toCombinations);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	public void updateCustomProperties(HashMap properties,
			ArrayList<String> orderedArrayForKeysLeftToRight) {
		setComboFilters(properties, orderedArrayForKeysLeftToRight);
	}

	public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id="";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {

            // Group 7 captures the id that follows any of the listed path markers.
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()){
                String groupIndex1 = matcher.group(7);
                // Only an 11-character id is accepted. Anything else, or a null, blank or non-http
                // URL, yields "".
                if(groupIndex1!=null && groupIndex1.length()==11)
                    video_id = groupIndex1;
            }
        }
        return video_id;
    }
	
	DealItemAdapter recyclerViewAdapter;
	View mainView = null;
	MapView mapView;

	DealDetailsFragment dealDetailsFragment = null;
	String dealUuid = null;
	@Override
	public String getTitle() {
		
		// Every title starts with a space. For non-default deals the provider name comes first,
		// then the business name. Custom apps use the deal name when there is no business name.
		// Anything unmatched falls through to " No Data".
		if (isDefaultDeal() == false) {
			if (detailDataManager.isInvalidData() == false) {
				
				if (ServerUtility.isCustomApp() == false) {
					if (Utils.isValidString(providerDataManager.getProviderName())) {
						return " " + providerDataManager.getProviderName();
					} else if (Utils.isValidString(detailDataManager.deal.getBusinessName())) {
						return " " + detailDataManager.deal.getBusinessName();
					}
				} else {
					if (!Utils.isValidString(detailDataManager.deal.getBusinessName())) {
						return " " + detailDataManager.getDealName();
					}else if ((providerDataManager != null) && (providerDataManager.provider != null)) {
						return " " + providerDataManager.getProviderName();
					}else if ((providerDataManager != null) && (providerDataManager.provider == null)){
						return " " + detailDataManager.deal.getBusinessName();
					} 
				}
			} else {
				if (detailDataManager.deal != null) {
					return " " + detailDataManager.deal.getBusinessName();
				}
			}
		} else { // Default deals.
			if (detailDataManager.isInvalidData() == false) {
				return " " + detailDataManager.getDealName();
			}
		}
		
		return " No Data";
	}

	@Override
	public String getSubTitle() {
		if (isDefaultDeal() == true) {
			return null;
		}
		if (detailDataManager.isInvalidData() == false) {
			if (ServerUtility.isCustomApp()) {
				return detailDataManager.getDealNameReplaceRs();
			} else {
				// The area is preferred and the city is the fallback. If neither is valid, there
				// is no subtitle.
				String possibleName = providerDataManager.getAddressArea();
				if (Utils.isValidString(possibleName) == false) {
					possibleName = providerDataManager.getAddressCity();
				}
				
				if (Utils.isValidString(possibleName)) {
					return "Deal in " + possibleName;
				}
			}
		}
		return null;
	}
	
	DealDataManager detailDataManager;
	ProviderDataManager providerDataManager;
	
	public static DealDetailsFragment newInstance(String dealUuid, String providerUuid) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", dealUuid);
		b.putString("selected_provider_id", providerUuid);
		detailFrag.setArguments(b);

		return detailFrag;
	}
	
	public static DealDetailsFragment newInstance(String dealUuid) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", dealUuid);
		detailFrag.setArguments(b);

		return detailFrag;
	}
	
	public static DealDetailsFragment newInstance(Deal deal, Provider provider) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		// The ids go into the arguments as well, so the fragment can still load by id when the
		// deal and provider objects are not set.
		b.putString("selected_deal_id", deal.getUuid());
		b.putString("selected_provider_id", provider.getUuid());
		detailFrag.setArguments(b);
		detailFrag.setDealInfo(deal, provider);

		return detailFrag;
	}
	
	public void setDealInfo(Deal deal, Provider provider) {
		this.deal = deal; this.provider = provider;
	}
	public void setDealInfo(Deal deal) {
		this.deal = deal;
	}
	
	public static DealDetailsFragment newInstance(Deal deal) {
		DealDetailsFragment detailFrag = new DealDetailsFragment();
		
		Bundle b = new Bundle();
		b.putString("selected_deal_id", deal.getUuid());
		detailFrag.setArguments(b);
		detailFrag.setDealInfo(deal);

		return detailFrag;
	}
	
	Deal deal= null;
	Provider provider = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so deal, provider and the fields
		// set here survive a rotation.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		Bundle bundle;
		// Saved state wins over arguments. Both use the same two keys that newInstance and
		// onSaveInstanceState write.
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else {
			bundle = getArguments();
		}
		
		if (bundle != null) {
			
			dealUuid = bundle.getString("selected_deal_id");
			providerUuid = bundle.getString("selected_provider_id");
		}
		
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selected_deal_id", dealUuid);
		outState.putString("selected_provider_id", providerUuid);
		
		if (mapView != null) {
			try {
				mapView.onSaveInstanceState(outState);
			} catch (Exception e) {			
				Log.e("map: onLowMemory: ",e.toString());
			}
		}
	}

	StoreListAdapter mStoreListAdapter;
	
	@Override
	public void onResume() {
		// Related deals are fetched only while none have arrived and the deal is not known to have
		// none. The listener is registered before the fetch so an early result is not missed.
		if ((dealHasNoRelatedDeals == false) && ((recyclerViewAdapter == null) || (recyclerViewAdapter.getItemCount() == 0))) {

			ObjectTransporter.getObjectTransporter().objectDatabase.registerDataListener(mRelatedDealsListener);

			
			detailDataManager.fetchRelatedDeals();
		} 

		if ((productHasNoStores == false) && ((mStoreListAdapter == null) || (mStoreListAdapter.getCount() == 0))) {
			if (!Utils.isEnabled(R.string.no_product_stores) && ServerUtility.isCustomApp()) {

				detailDataManager.fetchProductStores();
			}
		}
		

		// Slides are scheduled here and cancelled in onPause, so the pager does not advance while
		// the fragment is paused.
		if ((pagerHandler != null) && (pagerRunnable != null)) {
			pagerHandler.postDelayed(pagerRunnable, slideDuration);
		}
		super.onResume();
		
		// MapView needs its host's lifecycle calls forwarded to it. Each forward is wrapped so
		// that a map failure is only logged.
		mapView = (MapView) mainView.findViewById(R.id.map_1);
		if(mapView !=null){
			try {
				mapView.onResume();
			}catch (Exception e) {			
				Log.e("Map Exception: ","Mesg: " + e.toString());
			}
		}
		handleGrouper(mainView);
	}
	
	@Override
	public void onPause() {
		
		ObjectTransporter.getObjectTransporter().objectDatabase.unregisterDataListener(mRelatedDealsListener);
		
		if (!Utils.isEnabled(R.string.no_product_stores) && ServerUtility.isCustomApp()) {
		
			ObjectTransporter.getObjectTransporter().objectDatabase.unregisterDataListener(mProductStoresListener);
		}
		
		if ((pagerHandler != null) && (pagerRunnable != null)) {
			pagerHandler.removeCallbacks(pagerRunnable);
		}
		super.onPause();
		
		if(mapView !=null){
			try {
				mapView.onPause();
			} catch (Exception e) {			
				Log.e("map: pause",e.toString());
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mapView !=null){
			try {
				mapView.onDestroy();
			}catch (Exception e) {			
				Log.e("map: onDestroy: ",e.toString());
			}
		}
	}
	
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
	    if (mapView != null) {
	    	try {
	    		mapView.onLowMemory();
			} catch (Exception e) {			
				Log.e("map: onLowMemory: ",e.toString());
			}
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = mainView;
		
		if (v == null) {
			v = inflater.inflate(R.layout.details_deal, container, false);
		} else {
			// A view can have only one parent, so a reused root is detached from its old container
			// before it is returned.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		
		// Both objects are needed to skip the lookup. newInstance(Deal) sets no provider, so that
		// path also loads by dealUuid.
		if (((deal != null) && (provider != null))) {
			detailDataManager = new DealDataManager(deal,provider);
			providerDataManager = detailDataManager.getProviderDataManager();
		} else {
			detailDataManager = new DealDataManager(dealUuid);
			providerDataManager = detailDataManager.getProviderDataManager();

		}
		if(detailDataManager.isInvalidData()) {
			if(detailDataManager.deal == null) {
				Log.d("DetailActivity","Deal is null");
				// Returning null leaves the fragment with no view at all.
				return null;
			} else {
				Log.d("DetailActivity","Deal is null, can't enable button listeners");
				return v;
			}
		}
		
		dealDetailsFragment = this;
		ScrollView detailScrollView = (ScrollView) v.findViewById(R.id.detail_scroll_view);	
		detailScrollView.setFocusableInTouchMode(true);
		detailScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		detailScrollView.requestFocus();

		return v;
	}
	
	private void shareWith(String pkgName, String appName){
		String shareurl = detailDataManager.getDealShareUrl(); 

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");  
		// setPackage limits the share to that one app.
		shareIntent.setPackage(pkgName);
		
		shareIntent.putExtra(Intent.EXTRA_TEXT,shareurl);
		startActivity(Intent.createChooser(shareIntent,"Share with " + appName));
		
	}
	
	private void referWith(String pkgName, String appName){
		// The value returned here is not used. Only the subject and message go into the intent.
		ServerUtility.getAppShareUrl();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");  
		shareIntent.setPackage(pkgName);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ServerUtility.getAppShareSubject());
		shareIntent.putExtra(Intent.EXTRA_TEXT,ServerUtility.getAppShareMessage());
		startActivity(Intent.createChooser(shareIntent,"Refer with " + appName));
		
	}

	public boolean isDefaultDeal() {
		return detailDataManager.isDefaultDeal();
	}
	
	private void initAppShareButtons(View view) {
		
	       getResources();
	        
	        ImageButton wa = (ImageButton) view.findViewById(R.id.whatsapp_button_refer);
	        wa.setImageResource(R.drawable.whatsapp);
	        
	        ImageButton tw = (ImageButton) view.findViewById(R.id.twitter_button_refer);
	        tw.setImageResource(R.drawable.twitter);
	        
	        ImageButton fb = (ImageButton) view.findViewById(R.id.facebook_button_refer);
	        fb.setImageResource(R.drawable.fb);
	        
	        ImageButton g1 = (ImageButton) view.findViewById(R.id.email_button_refer);
	        g1.setImageResource(R.drawable.g_plus);
	        
	        ImageButton in = (ImageButton) view.findViewById(R.id.instagram_button_refer);
	        in.setImageResource(R.drawable.instagram);
	        
	        ImageButton pin = (ImageButton) view.findViewById(R.id.pin_button_refer);
	        pin.setImageResource(R.drawable.pinterest);
	        
			
			wa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.whatsapp","WhatsApp");
				}
			});
			tw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.twitter.android","Twitter");
				}
			});
			fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.facebook.katana","Facebook");
				}
			});
			g1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.google.android.gm","GMail");
				}
			});
			in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.instagram.android","Instagram");
				}
			});
			pin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					referWith("com.pinterest","Pinterest");
				}
			});

	}
}
