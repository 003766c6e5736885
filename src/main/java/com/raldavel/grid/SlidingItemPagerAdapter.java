/*
 * Feeds a ViewPager with one page per object in a mixed list of Provider, Deal and BusinessEvent
 * items. instantiateItem inflates a page and fills its image, name, detail and discount labels
 * through helpers that branch on the object's type with instanceof, then arranges those labels
 * with setNamesLayoutGravity. The list comes from setObjectData and is read by position, so it
 * must be set before pages are built; getCount reports 0 while it is null. Tapping a page's image
 * reads the object back from the view tag and opens the matching screen through
 * MainCore.sActivity.
 */
package com.raldavel.grid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.MainCore;
import com.raldavel.detail.DealDataManager;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.detail.ProviderDataManager;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.List;

import garlerix.api.types.BusinessEvent;
import garlerix.api.types.Deal;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.Image;
import garlerix.api.types.Provider;
import garlerix.api.types.ValueType;

class SlidingItemPagerAdapter extends PagerAdapter {

  	/**
  	 * Held by reference to the caller's list. Objects of any other type get a null image, name and
  	 * detail tag.
  	 */
  	List		objList;
  	Context 	mContext;
	LayoutInflater mLayoutInflater;
	
	/**
	 * Only stores the reference. Pages already on screen keep their old content until the pager is
	 * notified; getItemPosition then makes it rebuild every page.
	 */
	public void setObjectData(List objList) {
		this.objList = objList;
	}
	
	public SlidingItemPagerAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Builds the discount label for a Deal. It returns null for any other type, when global
	 * discount policies are off, when the deal has no global policy, or when the policy's discount
	 * lacks a value or a valid value type.
	 */
	private String getGlobalDiscount(Object o) {
		
		if(o instanceof Deal) {
			
			Deal deal = (Deal) o;
			DealDataManager dealDataManager = new DealDataManager(deal);
			
			if(Utils.hasGlobalDiscountPoliciesEnabled()) {

				if(dealDataManager != null) {
					DiscountPolicyList.DiscountPolicy policy = dealDataManager.getGlobalDiscountPolicy();
					if(policy != null) {
						if((policy.getDiscount() != null) && (policy.getDiscount().getValue() != null) &&
							Utils.isValidString(policy.getDiscount().getValueType())) {
							ValueType discount = policy.getDiscount();
							
							//use displayName if valid else use the policy type
							String desc = policy.getDisplayName();
							// The description falls back to the policy type, so the label keeps
							// its bracketed suffix even without a display name.
							if(Utils.isValidString(desc) == false) {
								desc = policy.getPolicyType();
							}
							//format based on discount type
							if(discount.getValueType().compareTo("flat") == 0) {
								return Utils.prependRupee(discount.getValue()) + " OFF" + " (" + desc + ")";
							}
							// Example: value 10, value type "percent" and policy type "FESTIVE"
							// with no display name give "10 %  OFF (FESTIVE)", with two spaces
							// before OFF.
							return discount.getValue() + " %  OFF" + " (" + desc + ")";
						}
					}
				}
			} 
		}
		return null;
	}
	@Override
	public int getCount() {
		if(objList == null) {
			return 0;
		}
		return objList.size();
	}
  	
	/**
	 * Needs objList set and position in range. Providers and deals resolve their URI through
	 * DetailsUtility; events use their primary image's URI, or null if they have none.
	 */
	public String getImage(int position) {
		String uri = null;
		Object object = objList.get(position);
		if(object instanceof Provider) {
			Provider provider = (Provider) object;
			uri = DetailsUtility.getImageUri(provider);
		} else if (object instanceof Deal) {
			Deal deal = (Deal) object;
			uri = DetailsUtility.getImageUri(deal);
		} else if (object instanceof BusinessEvent) {
			BusinessEvent event = (BusinessEvent) object;
			Image image = event.getPrimaryImage();
			if(image != null) {
				uri = image.getUri();
			}
		}
		return uri;
	}
	
	public void setCurrentItem(int position) {
	}

	/**
	 * Events with no valid display name show their summary instead.
	 */
	public String getDisplayName(Object o) {
		String name = null;
		if(o instanceof Provider) {
			Provider prov = (Provider) o;
			name = prov.getDisplayName();
		} else if (o instanceof Deal) {
			Deal deal = (Deal) o;
			name = deal.getDisplayName();
		} else if (o instanceof BusinessEvent) {
			BusinessEvent event = (BusinessEvent) o;
			if(Utils.isValidString(event.getDisplayName())) {
				name = event.getDisplayName();
			} else {
				name = event.getSummary();
			}
		}
		return name;
	}
	
	/**
	 * The second line of text under the name: a provider's address area, a deal's price string, or
	 * an event's date. A null or empty result hides the detail label in instantiateItem.
	 */
	public String getDetailTag(Object o) {
		String tag = null;
		if(o instanceof Provider) {
			Provider prov = (Provider) o;
			ProviderDataManager pm = new ProviderDataManager(prov, null);
			tag = pm.getAddressArea();
		} else if (o instanceof Deal) {
			Deal deal = (Deal) o;
			DealDataManager dealData = new DealDataManager(deal);
			tag = dealData.getProductPriceDisplayString();
			
			// Hidden prices and price ranges without variations become an empty string, which also
			// hides the label.
			if(dealData.isProductPriceHidden()|| dealData.hasPriceRangeButNoVariations()) {
				tag = "";
			}
		} else if (o instanceof BusinessEvent) {
			BusinessEvent event = (BusinessEvent) o;
			String date = event.getDate();
			if (Utils.isValidString(date)) {
				tag = date;
			}
		}
		return tag;
	}

	public String getButtonOption(Object o) {
		String tag = null;
		return tag;
	}
	
	/**
	 * Only deals get a cart callback; providers and other types get null.
	 */
	public View.OnClickListener getButtonCB(Object o) {
		
		if(o instanceof Provider) {
			return null;
		} else if (o instanceof Deal) {
			
			Deal deal = (Deal) o;
			return Utils.getCartCallback(deal);
		}
		return null;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated root view as the page key, so this cast and the one
		// in destroyItem need the sliding_image layout's root to be a LinearLayout.
		return view == ((LinearLayout) object);
	}
	
	// Picks one of three label arrangements from the project name's hash
	public void setNamesLayoutGravity(TextView textView1, TextView textView2, TextView textView3) {
		
		// The style depends only on the project name, so every page and every run of the same
		// project gets the same arrangement. Example: a hash of 7 gives 7 % 3 = 1, which puts the
		// name top-left and the other labels bottom-right.
		int layoutStyle = Math.abs(ServerUtility.projectName.hashCode()) % 3;
		
		int gravity1 = 0;
		int gravity2 = 0;
		int gravity3 = 0;
		
		switch(layoutStyle) {
			case 0:
				gravity1 = Gravity.RIGHT | Gravity.TOP;
				gravity2 = Gravity.LEFT | Gravity.BOTTOM;
				gravity3 = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case 1:
				gravity1 = Gravity.LEFT | Gravity.TOP;
				gravity2 = Gravity.RIGHT | Gravity.BOTTOM;
				gravity3 = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case 2:
				gravity1 = Gravity.CENTER | Gravity.TOP;
				// textView3 is the discount label, which instantiateItem passes as null when there
				// is no discount. The detail line is then centred on its own.
				if(textView3 != null) {
					gravity2 = Gravity.RIGHT | Gravity.BOTTOM;
					gravity3 = Gravity.LEFT | Gravity.BOTTOM;
				} else {
					gravity2 = Gravity.CENTER | Gravity.BOTTOM;
				}
				break;
			default:
		}
		
		if(textView1 != null) {
			// The cast requires each label to be a direct child of a FrameLayout in the page
			// layout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)textView1.getLayoutParams();
			params.gravity = gravity1;
			textView1.setLayoutParams(params);
		}
					
		if(textView2 != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)textView2.getLayoutParams();
			params.gravity = gravity2;
			textView2.setLayoutParams(params);
		}
					
		if(textView3 != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)textView3.getLayoutParams();
			params.gravity = gravity3;
			textView3.setLayoutParams(params);
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// The view is inflated without attaching it to the container because the pager adapter
		// must add it itself (see addView below) and remove it again in destroyItem.
		View itemView = mLayoutInflater.inflate(R.layout.sliding_image, container, false);
	
		SmartImageView imageview  = (SmartImageView) itemView.findViewById(R.id.sliding_image_view);
		imageview.setImageUrl(getImage(position));
		// toDetail reads this tag to decide which screen to open.
		imageview.setTag(objList.get(position));
		imageview.setOnClickListener(toDetail);
		TextView text1 = (TextView) itemView.findViewById(R.id.sliding_name);
		
		if(text1 != null) {
			text1.setText(getDisplayName(objList.get(position)));
		}
		
		String detailTag = getDetailTag(objList.get(position));
		TextView text2 = (TextView) itemView.findViewById(R.id.sliding_detail);
		
		if(text2 != null) {
			if(Utils.isValidString(detailTag)) {
				text2.setText(detailTag);
			} else {
				text2.setVisibility(View.GONE);
			}
		}
		
		String buttonOption = getButtonOption(objList.get(position));
		TextView text3 = (TextView) itemView.findViewById(R.id.to_cart);
		
		if(text3 != null) {
			if(Utils.isValidString(buttonOption)) {
				
				text3.setText(buttonOption);
				text3.setTag(objList.get(position));
				text3.setOnClickListener(getButtonCB(objList.get(position)));
				
			} else {
				
				text3.setVisibility(View.GONE);
			}	
			
			text3.setVisibility(View.GONE);
		}
		
		
		
		String special = getGlobalDiscount(objList.get(position));
		
		TextView text4 = null;
		
		// The special label stays in the layout but is set to GONE, so it takes no space when
		// there is no discount.
		if(special == null) {
			TextView specialView = (TextView) itemView.findViewById(R.id.sliding_special);
			if(specialView != null) {
				specialView.setVisibility(View.GONE);
			}		
		} else {
			text4 = (TextView) itemView.findViewById(R.id.sliding_special);
			
			if(text4 != null) {
				text4.setVisibility(View.VISIBLE);
				text4.setText(special);
			}
		}
		
		//set name layout gravity
		setNamesLayoutGravity(text1, text2, text4);
		
		// The view must be added to the container before it is returned, or the ViewPager would
		// have nothing to show for this position.
		container.addView(itemView);
		
		return itemView;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as changed, so each notifyDataSetChanged destroys and re-creates
		// all pages from the current objList.
		return POSITION_NONE;
	}

	
	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((LinearLayout) object);
	  }
	  
	  /**
	   * Dispatches on the tag's runtime type. Deals open by UUID, and events open the general
	   * events layout rather than a screen for that event.
	   */
	  View.OnClickListener toDetail = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Object object = v.getTag();
			if(object instanceof	Provider) {
				Provider prov = (Provider) v.getTag();
				MainCore.sActivity.showStoreDetailFragment(prov);
			} else if (object instanceof	Deal) {
				Deal deal = (Deal) v.getTag();
				MainCore.sActivity.showDealDetailFragment(deal.getUuid(),null);
			} else if (object instanceof BusinessEvent) {
				BusinessEvent event = (BusinessEvent) v.getTag();

				MainCore.sActivity.showEventsLayout();
				
			}
		}
	};
	
	/**
	 * Provider taps open the store detail, and deal taps open the product detail by UUID.
	 */
	View.OnClickListener toBtn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			Object object = v.getTag();
			
			if(object instanceof	Provider) {
				Provider prov = (Provider) v.getTag();
				MainCore.sActivity.showStoreDetailFragment(prov);
			} else if (object instanceof	Deal) {
				Deal deal = (Deal) v.getTag();
				Utils.getCartCallback(deal);
				MainCore.sActivity.showProductDetailFragment(deal.getUuid());
				
			}
		}
	};
}
