/*
 * Feeds a RecyclerView of product sub-categories. Without a provider, update() builds the list
 * from the cached product-counts map and orders it either by the custom-app order or by grouping
 * entries under their resource classes with CAData, optionally limited to one class set by setRc.
 * With a provider, update(Provider) uses that provider's sub-categories instead. Binding fills in
 * display names, summaries and a cached random image per row and dims rows whose count is zero.
 * One shared click listener opens a category through the main activity. The provider field decides
 * which path both updates and clicks take.
 */
package com.raldavel.product_category;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.app.CAData;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ResourceSubClassDatabase;
import com.raldavel.database.ShowStringMapDatabase;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import garlerix.api.types.Provider;
import garlerix.api.types.ResourceSubClassInfoList;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.ViewHolder>
{
    /**
     * Ordered sub-category keys, one per row, where the list index is the adapter position. It can
     * become null when the provider lookup returns nothing, and getItemCount then reports zero
     * rows.
     */
    private List<String> categories = new ArrayList<String>();
    /**
     * Remembers the random image picked for each sub-category, so a row keeps the same image when
     * it is rebound.
     */
    private Map<String, String> categoryImageMap = new HashMap<String, String>();
    public ProductCategoryFragment pf = null;
    /**
     * Two or more columns use the grid item layout, and one column uses the single-row layout. The
     * Gold-1 and Gold-2 category layouts force this to 1 as a side effect of getItemViewType and
     * onCreateViewHolder.
     */
    private int                    mColumnCount = 2;
    /**
     * When set, only sub-categories grouped under this resource class are kept in the CAData path,
     * and null keeps every class.
     */
    private String                 rcSet        = null;
    private Provider               provider     = null;

    /**
     * Product count per sub-category key, read from the product-counts store. Integer values
     * decide row dimming, the count in the title and whether a click opens the category.
     */
    private Map<String, Object> counts;

    public void setRc(String rc)
    {
        rcSet = rc;
    }

    public void setProvider(Provider pp)
    {
        provider = pp;
        update(pp);
    }

    /**
     * Refreshes counts without rebuilding categories or notifying the view. If the store has no
     * product-counts map, the previous counts stay.
     */
    public void updateCounts()
    {
        ObjectTransporter oT = ObjectTransporter.getObjectTransporter();
        ObjectDatabase objectDb = oT.objectDatabase;
        ResourceSubClassDatabase rssDb = oT.resSubClassDatabase;

        ShowStringMapDatabase sMap = objectDb.getStringMapDbObject("product-counts");

        if (sMap != null)
        {
            counts = sMap.get();
        }
    }

    /**
     * Reorders subLinks to follow the resource-class database order and drops entries the database
     * does not list. Example: database [A, B, C] and subLinks [C, A, X] give [A, C]. A null class
     * list gives an empty result, and with no transporter or database the input is returned
     * unchanged.
     */
    public List<String> sortClasses(List<String> subLinks)
    {
        ObjectTransporter oT = ObjectTransporter.getObjectTransporter();
        List<String> cResult = new ArrayList<>();

        if (oT != null && oT.resClassDatabase != null)
        {
            List<String> rcl = oT.resClassDatabase.getResourceClasses();

            if (rcl != null)
            {
                for (String cat: rcl)
                {
                    if (subLinks.contains(cat))
                    {
                        cResult.add(cat);
                    }
                }
            }

            return cResult;
        }
        else
        {
            return subLinks;
        }
    }

    /**
     * Works the same way as sortClasses but follows the sub-class database order, so it filters
     * and orders the sub-categories within one class.
     */
    public List<String> sortSubClasses(List<String> catList)
    {
        ObjectTransporter oT = ObjectTransporter.getObjectTransporter();
        List<String> cResult = new ArrayList<>();

        if (oT != null && oT.resSubClassDatabase != null)
        {
            List<String> rcl = oT.resSubClassDatabase.getResourceSubClasses();

            if (rcl != null)
            {
                for (String cat: rcl)
                {
                    if (catList.contains(cat))
                    {
                        cResult.add(cat);
                    }
                }
            }

            return cResult;
        }
        else
        {
            return catList;
        }
    }

    /**
     * Stores the fragment used for footers and error text, then rebuilds from the provider if one
     * was set, or else from counts.
     */
    public void update(ProductCategoryFragment pcFragment)
    {
        pf = pcFragment;

        if (provider != null)
        {
            update(provider);
        }
        else
        {
            update();
        }
    }

    /**
     * Replaces the list with the provider's sub-categories and notifies before the empty check, so
     * an empty or null result clears the rows while the toast reports it.
     */
    public void update(Provider provider)
    {
        categories = new ArrayList<>();
        categories = Utils.getSubCategoriesByProvider(provider);

        notifyDataSetChanged();

        if (categories == null || categories.size() == 0)
        {
            String message = "No Product Categories found on this Store";
            boolean longMsg = true;
            boolean isLocationMessage = false;
            Utils.showToast(message, longMsg, isLocationMessage);
        }
    }

    public void update()
    {
        ObjectTransporter oT = ObjectTransporter.getObjectTransporter();
        ObjectDatabase objectDb = oT.objectDatabase;
        ResourceSubClassDatabase rssDb = oT.resSubClassDatabase;
        rssDb.getResourceSubClasses();

        ShowStringMapDatabase sMap = objectDb.getStringMapDbObject("product-counts");

        // If the store has no map, counts keeps its earlier value and the list below is rebuilt
        // from that.
        if (sMap != null)
        {
            counts = sMap.get();
        }

        // Null or empty counts leave categories as they were; the empty case is reported to the
        // user further down.
        if (counts != null && !counts.isEmpty())
        {
            categories = new ArrayList<>();

            Map<String, Integer> list = Utils.convert(counts);
            // The sortMap order survives only in a non-custom app without CAData, because the
            // other two paths reorder the list afterwards. Keys failing isValidString are skipped.
            List<Map.Entry<String, Integer>> rcList = Utils.sortMap(list);

            for (Map.Entry<String, Integer> entry: rcList)
            {
                String key = entry.getKey();
                String imageURI = rssDb.getResClassImageUri(key);
                Log.i("ProductCategoryUpdate", "ResourceClass " + key + ", imageURI: " + imageURI);
                if (Utils.isValidString(key) == true)
                {
                    categories.add(key);
                }
            }

            if (ServerUtility.isCustomApp() == true)
            {
                categories = Utils.sortSubClassesByOrder(categories);
            }
            else
            {
                //nb category sorting based on caData
                CAData cData = oT.objectDatabase.getCAData();
                if (cData != null)
                {
                    // groupSubClasses maps each resource class to its sub-categories. Classes are
                    // ordered by sortClasses, the sub-categories inside each class by
                    // sortSubClasses, and the result is flattened in that order.
                    HashMap<String, List<String>> groupedData = cData.groupSubClasses(categories);
                    List<String> catList = new ArrayList<>();

                    List<String> ss = sortClasses(new ArrayList<>(groupedData.keySet()));

                    if (ss != null)
                    {
                        for (String rc: ss)
                        {
                            // compareTo returning 0 means an exact string match, so with rcSet set
                            // only that one class contributes. For example, rcSet "Food" keeps
                            // only groupedData.get("Food").
                            if (rcSet == null || rcSet.compareTo(rc) == 0)
                            {
                                List<String> subs = groupedData.get(rc);
                                if (subs != null)
                                {
                                    subs = sortSubClasses(subs);
                                }
                                catList.addAll(subs);
                            }
                        }
                    }

                    //remove duplicates
                    LinkedHashSet<String> hSet = new LinkedHashSet<>(catList);
                    // LinkedHashSet keeps the first position of each key, so a sub-category listed
                    // under two classes appears once, where its first class places it.
                    categories = new ArrayList<>(hSet);
                }
            }

        }

        // Notifies even when counts were missing, so the view redraws whatever categories now
        // holds.
        notifyDataSetChanged();

        // Footers are shown only when both server flags are on and the fragment and its root view
        // exist. pf is set through update(ProductCategoryFragment).
        if (ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet() && pf != null && pf.root != null)
        {
            pf.showOrHideFooters(pf.root, true);
        }

        // Only an empty map triggers the error text and toast, not a missing one. pf is
        // dereferenced here, so it must already be set when counts is empty.
        if (counts != null && counts.isEmpty() == true)
        {
            pf.setErrorText("Product categories not found, some internal error. We will fix this problem very soon, comeback later");
            String message = "No Product Categories found, please close the app and retry";
            boolean longMsg = true;
            boolean isLocationMessage = false;
            Utils.showToast(message, longMsg, isLocationMessage);
        }
    }

    /**
     * Removes rows from the front one at a time, emptying the list in place, then reports the
     * whole range at once so the RecyclerView removes every row in one change.
     */
    public void clear()
    {
        if (categories != null && !categories.isEmpty())
        {
            final int size = categories.size();

            for (int i = 0; i < size; i++)
            {
                categories.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemViewType(final int position)
    {
        int layout = R.layout.product_category_list_item;
        if (mColumnCount >= 2)
        {
            layout = R.layout.product_category_list_item;
        }
        else
        {
            layout = R.layout.product_category_single_list_item;
        }

        String catLayout = Utils.getCategoryLayout();
        if (provider != null)
        {
            catLayout = Utils.getCategoryLayout(provider);
        }

        if (Utils.isValidString(catLayout) && catLayout.compareTo("Gold-1") == 0)
        {
            mColumnCount = 1;
            layout = R.layout.product_category_single_list_item_2;
        }

        if (Utils.isValidString(catLayout) && catLayout.compareTo("Gold-2") == 0)
        {
            mColumnCount = 1;
            layout = R.layout.product_category_single_list_item_3;
        }

        if (Utils.isValidString(catLayout) && catLayout.compareTo("Gold-3") == 0)
        {
            int layoutInt = position % 2 == 0 ? 0 : 1;
            if (layoutInt == 0)
            {
                layout = R.layout.product_category_single_list_item_2;
            }
            else if (layoutInt == 1)
            {
                layout = R.layout.product_category_single_list_item_3;
            }
        }

        return layout;
    }

    public void setColumnCount(int colCount)
    {
        mColumnCount = colCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        int layout = mColumnCount;
        String catLayout = Utils.getCategoryLayout();
        // Only the general category layout is checked here, not the provider's. The column count
        // changes, but the inflated layout comes from viewType.
        if (Utils.isValidString(catLayout) && catLayout.compareTo("Gold-1") == 0)
        {
            mColumnCount = 1;
        }

        if (Utils.isValidString(catLayout) && catLayout.compareTo("Gold-2") == 0)
        {
            mColumnCount = 1;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final String resourceSubClass = categories.get(position);
        if (categories.size() <= 0)
        {
            return;
        }
        String imageURI = null;

        // The group config for this sub-category can supply a "summary" text and a "bg-color" for
        // the row.
        HashMap<String, String> subClassGroupInfo = (HashMap<String, String>) GroupItemAdapter.getGroupConfig("SubCategory", resourceSubClass);

        String displayName = resourceSubClass;
        String summary = "-";

        if (Utils.isValidString(resourceSubClass))
        {
            ObjectDatabase objectDb = ObjectTransporter.getObjectTransporter().objectDatabase;
            if (objectDb.getClientProjectData() != null)
            {
                ResourceSubClassInfoList.ResourceSubClassInfo info = objectDb.getClientProjectData().getResourceSubClassData(resourceSubClass);
                // A random image is drawn once per sub-category and cached, and later binds reuse
                // it. When info has no display image nothing is cached, so this check runs again
                // on each bind.
                if (categoryImageMap.get(resourceSubClass) == null)
                {
                    if (info != null && info.getDisplayImage() != null)
                    {
                        imageURI = objectDb.getClientProjectData().getResourceSubClassRandomImage(resourceSubClass);
                        categoryImageMap.put(resourceSubClass, imageURI);
                    }
                }
                else
                {
                    imageURI = categoryImageMap.get(resourceSubClass);
                }

                // The display name falls back to the raw key when info has no non-empty name.
                if (info != null && info.getDisplayName() != null && info.getDisplayName().length() > 0)
                {
                    displayName = info.getDisplayName();
                }

                // Summary priority: the sub-class summary from info first, then the group config
                // summary, then "-".
                summary = "-";
                if (subClassGroupInfo.get("summary") != null)
                {
                    summary = subClassGroupInfo.get("summary");
                }
                String subClassSummary = Utils.getSubClassSummary(info);
                if (Utils.isValidString(subClassSummary))
                {
                    summary = subClassSummary;
                }
            }

            // When there is no project data or no image was chosen, the sub-class database image
            // is the last source tried.
            if (imageURI == null)
            {
                String rscImageUri = ObjectTransporter.getObjectTransporter().resSubClassDatabase.getResClassImageUri(resourceSubClass);
                imageURI = rscImageUri;
            }
        }

        // Rows with no image URI show no image, but their title, tag and click handler are set.
        if (imageURI == null)
        {
            Log.e("Unable find Image URL", resourceSubClass);
            holder.image.setImageDrawable(null);
        }

        // Layouts without a summary view leave holder.summary null, so it is checked first.
        if (Utils.isValidString(summary) == true && holder.summary != null)
        {
            holder.summary.setText(summary);
        }
        if (imageURI != null)
        {
            holder.image.setImageUrl(imageURI);
        }

        final Map<String, String> categoryInfo = new HashMap<>();
        categoryInfo.put("category", resourceSubClass);
        categoryInfo.put("display-name", displayName);

        // The row and the optional show button carry the same tag map, which the shared
        // clickListener reads for the key and display name.
        holder.item.setTag(categoryInfo);
        holder.item.setOnClickListener(clickListener);
        if (subClassGroupInfo != null && subClassGroupInfo.get("bg-color") != null)
        {
            // Color.parseColor throws on a colour string it does not recognise.
            holder.item.setBackgroundColor(Color.parseColor(subClassGroupInfo.get("bg-color")));
        }

        if (Utils.isEnabled(R.string.category_icon_background_image_set) == true)
        {

            holder.image.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.category_icon_background_image));
            holder.image.setPadding(60, 60, 60, 60);
        }
        if (holder.toView != null)
        {
            holder.toView.setTag(categoryInfo);
            holder.toView.setOnClickListener(clickListener);
        }

        // Without a provider, a row is dimmed to a third of full opacity when its count is
        // missing, not an Integer, or zero. Its count is added to the title unless
        // no_product_counts is enabled, so a count of 4 gives "Shoes (4)". With a provider, counts
        // are not used and the title is the display name or, failing that, the key.
        if (provider == null)
        {
            int count = 0;

            if (counts != null && counts.isEmpty() == false && counts.containsKey(resourceSubClass) == true
                    && counts.get(resourceSubClass) instanceof Integer == true)
            {
                count = (Integer) counts.get(resourceSubClass);
            }

            if (count <= 0)
            {
                holder.item.setAlpha(0.33f);
            }
            else
            {
                holder.item.setAlpha(1.0f);
            }

            if (Utils.isEnabled(R.string.no_product_counts) == true)
            {
                holder.title.setText(displayName);
            }
            else
            {
                holder.title.setText(displayName + " (" + count + ")");
            }
        }
        else
        {
            if (Utils.isValidString(displayName))
            {
                holder.title.setText(displayName);
            }
            else
            {
                holder.title.setText(resourceSubClass);
            }
        }
    }

    @Override
    public synchronized int getItemCount()
    {
        // categories is null when the provider lookup returned none, and that counts as zero rows.
        if (categories == null)
        {
            return 0;
        }

        return categories.size();
    }

    /**
     * Looks up the row's views once. summary and toView are null in layouts that lack those ids,
     * and the title's background is cleared when a category background image is set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final View           item;
        public final SmartImageView image;
        public final TextView       title;
        public final TextView       summary;
        public final TextView       toView;

        public ViewHolder(View view)
        {
            super(view);
            item = view;
            image = (SmartImageView) itemView.findViewById(R.id.product_category_image);
            title = (TextView) itemView.findViewById(R.id.product_category_title);

            if (CustomUtils.isCategoryBackgroundImageSet == true)
            {
                title.setBackground(null);
            }

            summary = (TextView) itemView.findViewById(R.id.product_category_summary);
            toView = (TextView) itemView.findViewById(R.id.product_category_show);
        }
    }

    /**
     * Shared by every row and show button; it reads the tag map set in onBindViewHolder. Without a
     * provider, a click opens the category only when its Integer count is above zero, and
     * otherwise shows a short toast. With a provider it always opens, passing the provider along.
     * A tag that is not a HashMap, or no activity, makes the click do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v)
        {
            MainCore sActivity = MainCore.sActivity;

            if (sActivity != null)
            {
                if (v.getTag() instanceof HashMap)
                {
                    Map<String, String> tagInfo = (HashMap<String, String>) v.getTag();

                    String categoryId = tagInfo.get("category");
                    String rscName = tagInfo.get("display-name");

                    if (provider == null)
                    {
                        int val = 0;

                        if (counts != null && counts.isEmpty() == false && counts.containsKey(categoryId) == true
                                && counts.get(categoryId) instanceof Integer == true)
                        {
                            val = (Integer) counts.get(categoryId);
                        }

                        if (val > 0)
                        {
                            sActivity.onProductCategorySelected(categoryId, rscName);
                        }
                        else
                        {
                            Toast.makeText(sActivity, "No Products Available in this Category", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        sActivity.onProductCategorySelected(categoryId, rscName, provider);
                    }
                }
            }
        }
    };
}
