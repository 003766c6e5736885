/*
 * Binds a list of Provider stores into RecyclerView rows, choosing between two row layouts from a
 * theme string. getItemViewType returns a layout id for each position, onCreateViewHolder inflates
 * from that value, and onBindViewHolder fills the holder's image, name, summary, area, distance
 * and service label from the Provider at that position. updateAdapter replaces the adapter's own
 * list, refreshes the rows and dismisses the loading logo through MainCore.sActivity. Each row
 * carries its Provider as the view tag, which itemClickListener reads to open either a subcategory
 * screen or a products screen.
 */
package com.raldavel.grid;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.MainCore;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.types.Provider;

import org.apache.commons.lang.WordUtils;

public class StoresByCategoryAdapter extends RecyclerView.Adapter<StoresByCategoryAdapter.ViewHolder> {
    
    /**
     * Owned by the adapter. updateAdapter copies the caller's elements into it instead of keeping
     * the caller's list.
     */
    private  List<Provider> 		provList = new ArrayList<Provider>();
    /**
     * The default tap handler. A store whose product display options name a category layout opens
     * its subcategories; any other store opens its product list.
     */
    View.OnClickListener 			itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Provider prov = (Provider)v.getTag();
			
				//launch subcategory if present
			if ( (prov.getProductsDisplayOptions() != null)  && 
				(prov.getProductsDisplayOptions().getProductCategoryDisplayLayout() != null)  )  {
					
					MainCore.sActivity.showSubCategoryLayout(prov);
			} else {
					MainCore.sActivity.showProductsLayout(prov);
			}
		}
	};
	
	private View 					parentView = null;
	private String 					serviceName = null;
	
    
	public void setView(View view) {
		parentView = view;
	}
	
    public  void setServiceName(String str) {
		serviceName = 				str;
	}


	/**
	 * The new listener is read in onBindViewHolder, so rows that are already bound keep the old
	 * one until they are bound again.
	 */
	public  void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

    
    class ViewHolder extends RecyclerView.ViewHolder {
		
        public SmartImageView image;
        public TextView provName, provSummary, provAddr, provShow, distance;
        
        /**
         * Either row layout may lack the distance or service label. Those fields are then null,
         * which is why onBindViewHolder checks them before use.
         */
        public ViewHolder(View itemView) {
			super(itemView);
					
            image 		= (SmartImageView) itemView.findViewById(R.id.provider_image);
            provName 	= (TextView) itemView.findViewById(R.id.provider_title);
            provSummary = (TextView) itemView.findViewById(R.id.provider_summary);
            provAddr 	= (TextView) itemView.findViewById(R.id.provider_area);
            distance 	= (TextView) itemView.findViewById(R.id.distance);
            provShow 	= (TextView) itemView.findViewById(R.id.provider_show);
		}
    }
    

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		// viewType is one of the two layout resource ids from getItemViewType, and the layout is
		// picked from the parity of that value.
		if((viewType % 2) == 0)	{
			View itemLayoutView = LayoutInflater.from(parent.getContext())
		               .inflate(R.layout.provider_single_2, parent, false);
			return new StoresByCategoryAdapter.ViewHolder(itemLayoutView);
		} else {
			View itemLayoutView = LayoutInflater.from(parent.getContext())
		               .inflate(R.layout.provider_single_3, parent, false); 
			return new StoresByCategoryAdapter.ViewHolder(itemLayoutView);
		}
	}
	
	@Override
    public int getItemViewType(int position) {
    	
    	String theme = Utils.getProvidersLayout();
		
		// The theme is compared in lower case, so "GOLD-2" matches too. A missing theme, "gold-1"
		// or any unknown theme uses provider_single_2.
		if((Utils.isValidString(theme) == false) || (theme.toLowerCase().compareTo("gold-1") == 0)) {
			return  R.layout.provider_single_2;
		} else if(theme.toLowerCase().compareTo("gold-2") == 0) {
			return  R.layout.provider_single_3;
		} else if (theme.toLowerCase().compareTo("gold-3") == 0) {
			
			//half with two and half with three
			
			if((position % 2) == 0)	{
				return  R.layout.provider_single_2;
			}
			return R.layout.provider_single_3; 
		} else {
			return  R.layout.provider_single_2;
		} 
    }
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
	
		if(provList == null || provList.size() == 0) 
			return;
		
		Provider product = provList.get(position);
		
		 if(product == null) 
		 	return;
		 
		 // Clears the recycled holder's previous image so it does not show while the new URL
		 // loads.
		 holder.image.setImageDrawable(null);
		 
		 String image = DetailsUtility.getGridImageUri(product);
		 Log.v("Provider","display image = " + image);
		 if(Utils.isValidString(image)) {
		 	holder.image.setImageUrl(image);
		 } else {
		 	holder.image.setImageResource(R.drawable.ic_insert_photo);
		 }
		 
		 if(Utils.isValidString(product.getDisplayName())) {
		 	holder.provName.setVisibility(View.VISIBLE);
		 	holder.provName.setText(WordUtils.capitalize(product.getDisplayName()));
		 	// The colour is hashed from name plus UUID, so a store gets the same colour every time
		 	// it is bound.
		 	String color = Utils.getStoreRandomColor((product.getDisplayName()+product.getUuid()).hashCode());
		 	try {
		 		// Color.parseColor throws on a string it cannot parse. The string is logged and
		 		// the exception is rethrown, so binding fails.
		 		holder.provName.setBackgroundColor(Color.parseColor(color));
		 	} catch (Exception e) {
		 		Log.e("Color exception: ", color);
		 		throw e;
		 	}
		 } else {
		 	holder.provName.setVisibility(View.GONE);
		 }
		 
		 if(Utils.isValidString(product.getSummary())) {
		 	holder.provSummary.setVisibility(View.VISIBLE);
		 	holder.provSummary.setText(product.getSummary());
		 } else {
		 	holder.provSummary.setVisibility(View.GONE);
		 }
		 
		 holder.provAddr.setVisibility(View.VISIBLE);
		 // The area is preferred over the city. Reaching the city branch needs getAddress() to be
		 // non-null.
		 if(Utils.isValidString(product.getArea())) {
		 	holder.provAddr.setText(WordUtils.capitalize(product.getArea()));
		 	
		 } else if (Utils.isValidString(product.getAddress().getCity())) {
		 	holder.provAddr.setText(WordUtils.capitalize(product.getAddress().getCity()));
		 } else {
		 	holder.provAddr.setVisibility(View.GONE);
		 }

		 String  dist = MathUtility.findDistanceFromLocation(product.getLocation());
		 
		 if(holder.distance != null) {
		 	holder.distance.setText(dist);
		 }
		 
		 if(holder.provShow != null && Utils.isValidString(serviceName)) {
		 	holder.provShow.setText(serviceName);
		 }
		 
		 Log.v("summary and distance", product.getDisplayName()  + " "  + dist);
		 
		 // The tag lets a single shared listener find the Provider for whichever row was tapped.
		 holder.itemView.setTag(product);
		 holder.itemView.setOnClickListener(itemClickListener);
		 
	}
	
	@Override
	public int getItemCount() {
		
		if(provList != null) {
			return provList.size();
		}
		return 0;
	}
	
	public  void updateAdapter(List<Provider> list) {
		
		//don't update if the lists are the same
		if(list != null) {
			// An equal, non-empty list returns early, skipping both the notify and hideLogoOnLoad.
			// An empty one goes on, so a first answer with no stores still clears the loading logo.
			if(!list.isEmpty() && provList.equals(list) == true) {
				return;
			}	
		}
		
		// Clearing and copying means later changes to the caller's list do not reach the adapter.
		// It also covers the case where the caller passes this same list object.
		provList.clear();
		if(list != null) {
			provList.addAll(list);
		}
		
		notifyDataSetChanged();
		
		// When the loading logo uses a background image, the parent view's background is cleared
		// once data arrives.
		if(ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()) {
			MainCore.sActivity.getResources().getDrawable(R.drawable.app_load_background_image);
            if(parentView != null) {
                parentView.setBackground(null);
            }
		}
		
		// This runs on every update that is not skipped, including an empty or null list.
		MainCore.sActivity.hideLogoOnLoad();
	}
}
