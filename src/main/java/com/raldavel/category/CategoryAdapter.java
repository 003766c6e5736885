/*
 * Feeds a RecyclerView grid with one tile per resource class. Each tile shows an image, and a
 * title with that class's count; the tile is dimmed when the count is zero or missing. update()
 * reads the class list and the "rc-counts" map from the shared ObjectTransporter databases and
 * then redraws. onBindViewHolder reads those two fields to fill each tile. A click looks the count
 * up again, then either passes the class to the main activity or shows a short toast built from
 * the no_deals string.
 */
package com.raldavel.category;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ResourceClassDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until update finds a non-empty class list and swaps
     * in a fresh list.
     */
    private List<String> categories = new ArrayList<String>();
    /**
     * Stays null until an "rc-counts" object exists. Any value that is missing or not an Integer
     * is treated as a count of 0.
     */
    private Map<String, Object> counts;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View item;
        public final SmartImageView image;
        public final TextView title;

        public ViewHolder(View view) {
            super(view);
            item = view;
            image = (SmartImageView)itemView.findViewById(R.id.category_image);
            title = (TextView)itemView.findViewById(R.id.category_title);
        }
    }

    /**
     * Refreshes only the count map and does not call notifyDataSetChanged. Tiles already on screen
     * keep their old counts until they are bound again.
     */
    public void updateCounts() {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ObjectDatabase od = ot.objectDatabase;
        ResourceClassDatabase rcd = ot.resClassDatabase;

        List<String> resClasses = rcd.getResourceClasses();
        ShowStringMapDatabase db = od.getStringMapDbObject("rc-counts");
        if (db != null) {
            counts = db.get();
        }
    }

    public void update() {
        ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
        ObjectDatabase od = ot.objectDatabase;
        ResourceClassDatabase rcd = ot.resClassDatabase;
        List<String> resClasses = rcd.getResourceClasses();
        ShowStringMapDatabase db = od.getStringMapDbObject("rc-counts");
        if (db != null) {
            counts = db.get();
        }
        // A null or empty class list keeps the previous categories rather than clearing the grid.
        // Names that fail Utils.isValidString are dropped.
        if (resClasses != null && !resClasses.isEmpty()) {
            categories = new ArrayList<String>();
            for (String rc : resClasses) {
                Log.i("CategoryUpdate", "ResourceClass " + rc + ", imageURI: " + rcd.getResClassImageUri(rc));
                if (Utils.isValidString(rc)) {
                    categories.add(rc);
                }

            }
        }
        // Runs even when the class list is unchanged, so new counts still reach tiles that are
        // already visible.
        notifyDataSetChanged();
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, int position) {
        String category = categories.get(position);


        String imageUrl = null;

        // An invalid name leaves imageUrl null, so the image view gets a null URL.
        if (Utils.isValidString(category)) {
            ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
            ResourceClassDatabase rcd = ot.resClassDatabase;
            imageUrl= rcd.getResClassImageUri(category);
        }

        holder.image.setImageUrl(imageUrl);
        // The tag carries the category name to the single shared clickListener, so one listener
        // serves every tile.
        holder.item.setTag(category);
        holder.item.setOnClickListener(clickListener);

        int count = 0;
        // Example: with counts {"Food": 5}, the title reads "Food (5)" at full opacity. If the key
        // is missing or the map is null, it reads "Food (0)" at 0.33 alpha.
        if (counts != null && !counts.isEmpty() && counts.containsKey(category)) {
            if (counts.get(category) instanceof Integer) {
                count = (Integer) counts.get(category);
            }
        }

        if (count <= 0) {
            holder.item.setAlpha(0.33f);
        } else {
            holder.item.setAlpha(1.0f);
        }
        holder.title.setText(category + " ("+count+")");
    }

    /**
     * Rechecks the count at click time instead of trusting the alpha set at bind time, because
     * update may have replaced counts in between.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no main activity instance, the click is ignored.
            MainCore mainScreen = MainCore.sActivity;
            if (mainScreen != null) {
                Object tag = view.getTag();
                if (tag instanceof String) {
                    String category = (String)tag;
                    int rcCount = 0;
                    if (counts != null && !counts.isEmpty() && counts.containsKey(category)) {
                        if (counts.get(category) instanceof Integer) {
                            rcCount = (Integer) counts.get(category);
                        }
                    }
                    if (rcCount > 0) {
                        mainScreen.onCategorySelected(category);
                    } else {
                        Toast.makeText(mainScreen, mainScreen.getString(R.string.no_deals, category),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    public synchronized int getItemCount() {
        return categories.size();
    }
}
