/*
 * Feeds a RecyclerView grid with provider cards. updateAdapter replaces the backing list and
 * refreshes the grid. onCreateViewHolder inflates a card whose child views ViewHolder caches, and
 * onBindViewHolder fills in the image, the name, the area or city, and the distance for one
 * position. Each bound card is tagged with its provider's uuid, which the shared click listener
 * reads to open the detail screen through MainCore.sActivity. updateAdapter also calls that static
 * activity to hide the loading logo, so it must be set before updateAdapter runs.
 */
package com.raldavel.grid;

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

/**
 * Adapter Class to be used by Grid Layout
 */
public class ProviderItemAdapter extends RecyclerView.Adapter<ProviderItemAdapter.ViewHolder> {
    
    /**
     * updateAdapter copies the caller's items into this list, so later changes to the caller's
     * list don't show until the next update.
     */
    private List<Provider> provList = new ArrayList<>();
    
    /**
     * Only updateAdapter reads this, to clear its background. It stays null until setView is
     * called, and the clearing step is then skipped.
     */
    private View parentView = null;
    public void  setView(View view){
        parentView = view;
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        public SmartImageView image;
        public TextView provName;
        public TextView provAddr;
        public TextView distance;
        
        public ViewHolder(View view) {
            super(view);
            image = (SmartImageView) view.findViewById(R.id.provider_item_image);
            provName = (TextView) view.findViewById(R.id.provider_item_name);
            provAddr = (TextView) view.findViewById(R.id.provider_item_address);
            distance = (TextView) view.findViewById(R.id.provider_item_distance);
        }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_object, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Returning here leaves the holder untouched, so a recycled card would keep the contents
        // it showed before.
        if(provList==null || provList.size() == 0){
            return;
        }
        
        final Provider prov = provList.get(position);
        if(prov==null){
            return;
        }
        holder.image.setImageDrawable(null); // reset otherwise shows old image loaded in the view.
        String display_image = DetailsUtility.getGridImageUri(prov); // if no image uri then ic_insert_photo is shown.
        Log.v("Provider","display image = "+display_image);
        if(Utils.isValidString(display_image)){
            holder.image.setImageUrl(display_image);
        }else{
            holder.image.setImageResource(R.drawable.ic_insert_photo);
        }
        
        // Visibility is set on both branches because a recycled holder may still carry GONE or
        // VISIBLE from a previous provider.
        if(Utils.isValidString(prov.getDisplayName())){
            holder.provName.setVisibility(View.VISIBLE);
            holder.provName.setText(WordUtils.capitalize(prov.getDisplayName()));
        }else{
            holder.provName.setVisibility(View.GONE);
        }
        // Area wins over city. For example, the area "north side" shows as "North Side", since
        // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word. If
        // neither value is valid, the address line is hidden.
        if(Utils.isValidString(prov.getArea())){
            holder.provAddr.setVisibility(View.VISIBLE);
            holder.provAddr.setText(WordUtils.capitalize(prov.getArea()));
        }else if(Utils.isValidString(prov.getAddress().getCity())){
            // show the city.
            holder.provAddr.setVisibility(View.VISIBLE);
            holder.provAddr.setText(WordUtils.capitalize(prov.getAddress().getCity()));
        }else{
            holder.provAddr.setVisibility(View.GONE);
        }
        
        String szDistance = MathUtility.findDistanceFromLocation(prov.getLocation());
        holder.distance.setText(szDistance);
        
        Log.v("summary and distance", prov.getDisplayName() + " " + szDistance);
        
        // The uuid tag ties the view to its provider for the click handler. The listener is read
        // from the field at bind time, so a replacement affects only cards bound afterwards.
        holder.itemView.setTag(prov.getUuid());
        holder.itemView.setOnClickListener(itemClickListener);
    }
    
    View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Clicks open the store detail only when the activity exists and the tag is a String.
            // Views tagged any other way are ignored.
            if(MainCore.sActivity!=null && (v.getTag() instanceof String)){
                MainCore.sActivity.showStoreDetailFragment((String)v.getTag(),null);
            }
        }
    };
    
    public void setItemClickListener(View.OnClickListener clickListener){
        this.itemClickListener = clickListener;
    }
    
    
    @Override
    public int getItemCount() {
        if(provList!=null){
            return provList.size();
        }
        return 0;
    }
    
    /**
     * updates the adapter with new list if the two List are different
     */
    public void updateAdapter(List<Provider> list) {
        // Equal non-null lists, compared element by element in order, return early and skip the
        // refresh, the background step and the logo hiding. A null list always empties the
        // adapter.
        if (list != null && provList.equals(list)) {
            return;
        }
        provList.clear();
        if (list != null) {
            provList.addAll(list);
        }
        // updating view elements.
        notifyDataSetChanged();
        // The background is cleared only when the logo is still loading and a load background
        // image is set.
        if(ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()){
            // replacing the background to clear all cards.
            MainCore.sActivity.getResources().getDrawable(R.drawable.app_load_background_image);
            if(parentView!=null) {
                parentView.setBackground(null);
            }
        }
        
        // now hide the view
        MainCore.sActivity.hideLogoOnLoad();
    }
}
