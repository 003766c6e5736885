/*
 * Fills a RecyclerView of home-screen group tiles from parallel string and int array resources,
 * and routes tile taps to screens on the shared MainCore activity. setGroupItems loads every array
 * by index, then filterPerms compacts them: it drops tiles that the current login state or
 * provider data rule out, and sets total, which getItemCount reports. getItemViewType picks a
 * layout resource from layoutStyle and position, onCreateViewHolder inflates that resource, and
 * the ViewHolder sizes and pads the views from layoutStyle and colCount. onBindViewHolder tags
 * each view with the tile's id or position and attaches one of five click listeners, chosen by the
 * tile's type string. The static getGroupConfig reads the same resources to look up one tile's
 * settings as a map.
 */
package com.raldavel.grid;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;

import java.util.HashMap;
import java.util.List;

public class GroupItemAdapter extends RecyclerView.Adapter<GroupItemAdapter.ViewHolder> {


    /**
     * Parallel per-tile arrays: index i in each one describes the same tile, and after filterPerms
     * only the first total entries are filled.
     */
    String[] ids;
    String[] displayNames;
    String[] summarys;
    String[] bgs;
    String[] btn_colors;
    String[] btn_names;
    String[] types;
    /**
     * Per-tile integer style that categoryClickListener uses to choose between the product and
     * sub-category screens.
     */
    int[] styles;
    int[] checkoutsAllowed;
    String[] cartTypes;
    /**
     * Image resources as loaded by setGroupItems; has() checks this array, and its resource ids
     * are copied into imageResIds.
     */
    TypedArray images;
    /**
     * When set, tiles use the slider layout by default unless layoutStyle names a specific layout.
     */
    boolean isSliderView = false;
    /**
     * Column count that the ViewHolder constructor reads to choose padding and text size; it only
     * affects holders created after it is set.
     */
    int colCount  = 2;
    /**
     * One of the style constants below. getItemViewType reads it on every call, while the
     * ViewHolder constructor reads it once per holder.
     */
    int layoutStyle = 2;
    /**
     * Values for layoutStyle; GRID has no branch of its own and falls through to the default
     * layout and padding.
     */
    static public int  HORIZONTAL = 1;
    static public int  GRID = 2;
    static public int  LIST_STYLE = 3;
    static public int  GOLD_1 = 4;
    static public int  GOLD_2 = 5;
    static public int  GOLD_3 = 6;

    /**
     * Source of provider data for store tiles; hasProviders and hasGroupProviders dereference it,
     * so it must be set before items are filtered or bound.
     */
    GroupViewFragment gridView = null;

    void setSliderView() {
        isSliderView = true;
    }

    public void setGridView(GroupViewFragment view) {
        gridView  = view;
    }

    /**
     * True when the fragment reports providers for this single business type.
     */
    public boolean hasProviders(String type) {
        String key = type;
        if(gridView.hasProviders(key)) {
            return true;
        }
        return false;
    }
    /**
     * Expands a group type into its business types through Utils.getBusinessTypesList and returns
     * true at the first one that has providers; a null or empty list gives false.
     */
    public boolean hasGroupProviders(String type) {
        List<String> businessTypesList = Utils.getBusinessTypesList(type);
        if(businessTypesList != null && businessTypesList.size() >0) {
            for (String businessType : businessTypesList){
                if(gridView.hasProviders(businessType) == true) {
                    return true;
                }
            }
        }
        return false;
    }
    public void setColumnCount(int count) {
        this.colCount = count;
    }
    public void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }
    /**
     * Handles Category tiles, whose views carry their adapter position as an Integer tag. Style 0
     * opens the products screen with false as the second argument and style 1 with true; style 2
     * opens the sub-category screen, and any other style does nothing. A missing tag or a position
     * past ids is ignored.
     */
    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            Integer pos = (Integer) v.getTag();
            if(pos == null || pos.intValue() >=ids.length) {
                return;
            }
            final String category = ids[pos];
            if(category == null)
                return;

            int style = styles[pos];
            String dname = displayNames[pos];

           if(category == null)
               return;

            switch(style) {
                case 0: {
                    MainCore.sActivity.showProductsRcLayout(category, false, dname);
                }
                break;
                case 1: {
                    MainCore.sActivity.showProductsRcLayout(category, true, dname);
                }
                break;
                case 2: {
                    MainCore.sActivity.showSubCategoryRcLayout(category, dname);
                }
                break;
            }
        }
    };
    /**
     * Handles SubCategory tiles, which are also tagged with their position, by passing the tile id
     * and display name to onProductCategorySelected.
     */
    View.OnClickListener subCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            Integer pos = (Integer) v.getTag();
            if(pos == null || pos.intValue() >=ids.length) {
                return;
            }
            final String category = ids[pos];
            if(category == null)
                return;

            int style = styles[pos];
            String dname = displayNames[pos];

            if(category != null) {
                MainCore.sActivity.onProductCategorySelected(category, dname);
            }
        }
    };

    /**
     * Handles StoreCategory tiles; the tag here is the tile id string set at the start of binding,
     * and it is used as the store category to list.
     */
    View.OnClickListener storeClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            String type = (String) v.getTag();
            MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
            MainCore.sActivity.showStoresByCategory(type);
        }
    };
    /**
     * Works like storeClickListener, but lists stores across the business types grouped under the
     * tile id.
     */
    View.OnClickListener storeGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            String type = (String) v.getTag();
            MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
            MainCore.sActivity.showStoresByGroupCategory(type);
        }
    };

    /**
     * Returns false only when the resource lookup yields null.
     */
    public static boolean hasGroupIcons() {
        String[] groups = MainCore.sActivity.getResources().getStringArray(R.array.group_items);
        if (groups == null) return false;
        if (groups.length >=0) return true;
        return false;
    }
    /**
     * Finds the tile whose type and id both match and returns its settings under string keys: id,
     * dname, summary, type, style, cart-type, checkout-allowed, image, btn-name, and optionally
     * bg-color and btn-color. If several rows match, the last one wins; no match gives an empty
     * map. Every parallel resource array must be at least as long as group_items.
     */
    public static HashMap getGroupConfig(String type, String id) {
        // Image resource ids by tile index, with room for 100 entries.
        int res[] = new int[100];
        String groups[] = MainCore.sActivity.getResources().getStringArray(R.array.group_items);
        String display_names[] = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_names);
        String summarys[] = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_summarys);
        String s_types[] = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_types);
        int s_styles[] = MainCore.sActivity.getResources().getIntArray(R.array.group_custom_styles);
        String cart_options[] = MainCore.sActivity.getResources().getStringArray(R.array.group_cart_options);
        int checkouts[] = MainCore.sActivity.getResources().getIntArray(R.array.group_checkouts);
        TypedArray images = MainCore.sActivity.getResources().obtainTypedArray(R.array.group_custom_images);
        String categ_bgs[] = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_bgs);

        String btn_colors[] = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_button_colors);
        String btn_names[] = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_button_names);

        if(images != null) {
            for(int i=0; i < images.getIndexCount(); i++) {
                res[i] = images.getResourceId(i, -1);
            }
            // The typed array is recycled once its ids are copied into res, so it is not read
            // after this point.
            images.recycle();
        }

        int count =   groups.length;
        HashMap hash = new HashMap();
        for (int i = 0; i < count; i++) {
            // type is the receiver, so a null type throws here; ids must match exactly, case
            // included.
            if(type.compareTo(s_types[i]) == 0 && groups[i].compareTo(id) == 0 ) {
                hash.put("id", groups[i]);
                hash.put("dname", display_names[i]);
                hash.put("summary", summarys[i]);
                hash.put("type", s_types[i]);
                hash.put("style", s_styles[i]);
                hash.put("cart-type", cart_options[i]);
                hash.put("checkout-allowed", checkouts[i]);
                hash.put("image", res[i]);
                hash.put("btn-name", btn_names[i]);

                // Colors are stored without a leading hash, so a value such as ff8800 becomes
                // #ff8800; values of two characters or fewer are left out of the map.
                if(categ_bgs[i] != null && categ_bgs[i].length() > 2) {
                    hash.put("bg-color", "#" + categ_bgs[i]);
                }
                if(btn_colors[i] != null && btn_colors[i].length() > 2) {
                    hash.put("btn-color", "#" + btn_colors[i]);
                }
            }
        }
        return hash;
    }

    /**
     * Opens FSView for the given image URL, passed as the imageUrl extra.
     */
    public void viewCatalog(String href) {
        Intent  fsv = new Intent(MainActivity.sActivity, FSView.class);
        Bundle   extras = new Bundle();
        extras.putString("imageUrl", href);
        fsv.putExtras(extras);
        MainActivity.sActivity.startActivity(fsv);
    }

    /**
     * True when the loaded image array exists and has at least one entry.
     */
    public boolean has() {
        return images==null||images.length()==0?false:true;
    }

    /**
     * Returns a layout resource id as the view type, which onCreateViewHolder inflates directly.
     * The slider or grid layout is the default, and HORIZONTAL, LIST_STYLE, GOLD_1 and GOLD_2 each
     * map to one layout. GOLD_3 alternates by position: positions 0, 2 and 4 use list_style_2,
     * while 1, 3 and 5 use list_style_3.
     */
    @Override public int getItemViewType(int position) {
        int layout_id = isSliderView ? R.layout.slider_group_object : R.layout.group_object;
        if(layoutStyle == HORIZONTAL) {
            layout_id = R.layout.group_object_hor;
        } else if(layoutStyle == LIST_STYLE) {
            layout_id = R.layout.group_object_list_style;
        } else if(layoutStyle == GOLD_1) {
            layout_id = R.layout.group_object_list_style_2;
        } else if(layoutStyle == GOLD_2) {
            layout_id = R.layout.group_object_list_style_3;
        } else if(layoutStyle == GOLD_3) {
            if(position % 2 == 0) {
                layout_id = R.layout.group_object_list_style_2;
            } else {
                layout_id = R.layout.group_object_list_style_3;
            }
        }
        return layout_id;
    }

    /**
     * viewType is the layout resource id from getItemViewType, so no lookup table is needed.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,
                parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    // Involves populating data into the item through holder
    @Override
    synchronized public void onBindViewHolder(ViewHolder holder, final int position) {
        // Get the data model based on position
        holder.itemView.setVisibility(View.VISIBLE);


        // The view was just made visible again because holders are recycled, and a store tile
        // hidden earlier may be rebound here. Every tile first gets its id string as tag and the
        // generic itemClickListener; the type checks below may replace both.
        holder.itemView.setTag(ids[position]);
        holder.itemView.setOnClickListener(itemClickListener);

        // imageResIds comes from filterPerms, so the image matches the compacted position, not the
        // resource index.
        holder.image.setImageResource(imageResIds[position]);
        holder.image.setOnClickListener(itemClickListener);
        holder.image.setTag(ids[position]);

        holder.item_detail.setText(displayNames[position]);
        holder.item_detail.setTag(ids[position]);
        holder.item_detail.setOnClickListener(itemClickListener);

        // Category and SubCategory tiles switch all three tags to the Integer position, because
        // their listeners index the arrays instead of reading an id.
        if(types[position].compareTo("Category") == 0) {
            holder.image.setTag(new Integer(position));
            holder.itemView.setTag(new Integer(position));
            holder.item_detail.setTag(new Integer(position));
            holder.itemView.setOnClickListener(categoryClickListener);
            holder.image.setOnClickListener(categoryClickListener);
            holder.item_detail.setOnClickListener(categoryClickListener);
        } else if(types[position].compareTo("SubCategory") == 0) {
            holder.image.setTag(new Integer(position));
            holder.itemView.setTag(new Integer(position));
            holder.item_detail.setTag(new Integer(position));
            holder.itemView.setOnClickListener(subCategoryClickListener);
            holder.image.setOnClickListener(subCategoryClickListener);
            holder.item_detail.setOnClickListener(subCategoryClickListener);
        } else if(types[position].compareTo("StoreCategory") == 0) {
            // Store tiles with no providers are hidden but still occupy a position. Tiles with
            // providers keep their id tag, which storeClickListener reads as the category.
            if(hasProviders(ids[position]) == false) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setOnClickListener(storeClickListener);
                holder.image.setOnClickListener(storeClickListener);
                holder.item_detail.setOnClickListener(storeClickListener);
            }
        } else if(types[position].compareTo("StoreGroupCategory") == 0) {
            if(hasGroupProviders(ids[position]) == false) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setOnClickListener(storeGroupClickListener);
                holder.image.setOnClickListener(storeGroupClickListener);
                holder.item_detail.setOnClickListener(storeGroupClickListener);
            }
        }


        // A standard app colors only the title view, and a custom app colors the whole tile;
        // values shorter than two characters are skipped.
        if(bgs[position] != null && bgs[position].length() > 1) {
            if(!ServerUtility.isCustomApp()) {
                holder.item_detail.setBackgroundColor(Color.parseColor("#" + bgs[position]));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#" + bgs[position]));
            }
        }

        // The summary is set only when it is a valid string and the inflated layout has an
        // item_summary view.
        if(Utils.isValidString(summarys[position]) && holder.item_summary != null) {
            holder.item_summary.setText(summarys[position]);
            if(holder.item_summary != null) {
                Utils.getRandomColor(displayNames[position].hashCode());
            }
        }

        // Maps the cart type to a button label, with Details for any unlisted type; layouts
        // without an item_show view skip this.
        if(cartTypes[position] != null && holder.toView != null) {
            if(cartTypes[position].equals("Buy")) {
                holder.toView.setText("Shop Now");
            } else if(cartTypes[position].equals("Appointment")) {
                holder.toView.setText("Make Appointment");
            } else if(cartTypes[position].equals("Book")) {
                holder.toView.setText("Book Now");
            } else if(cartTypes[position].equals("Reserve")) {
                holder.toView.setText("Reserve Now");
            } else {
                holder.toView.setText("Details");
            }
        }

        // A value of ffffff, in any letter case, leaves the layout's own button background.
        if(btn_colors[position] != null && btn_colors[position].length() > 1 && holder.toView != null) {
            if(btn_colors[position].toLowerCase().compareTo("ffffff") != 0)
                holder.toView.setBackgroundColor(Color.parseColor("#" + btn_colors[position]));
        }
        // The custom button name is applied last, so it overrides the cart-type label; for
        // example, cart type Book with button name Order shows Order.
        if(btn_names[position] != null && Utils.isValidString(btn_names[position]) && holder.toView != null) {
            holder.toView.setText(btn_names[position]);
        }
    }

    // Return the total count of items
    @Override
    synchronized public int getItemCount() {
        // total is the count kept by filterPerms, not the length of the arrays, which are padded
        // to 100.
        return total;
    }

    /**
     * Capacity is fixed at 100 tiles; setGroupItems and filterPerms replace this array rather than
     * resizing it.
     */
    int imageResIds[] = new int[100];
    int total = 0;
    /**
     * Handles tiles tagged with their id string. It matches the id against fixed keys and drives
     * MainCore.sActivity to the matching screen, usually after setting the display state; unknown
     * ids do nothing. Sales-account actions check MerchantFragment.isIsLoggedIn first and show an
     * error toast when no merchant is logged in.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            String category = (String) v.getTag();
            if(category == null)
                return;

            // products and product_categories both show the product category data, but they set
            // different display states.
            if(category.compareTo("products") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.PRODUCTS_ALL);
                MainCore.sActivity.showtProductCategoryData();
            } else if(category.compareTo("cart") == 0) {
                MainCore.sActivity.showCartLayout();
            } else if(category.compareTo("deals") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.NEAR_BY_DEALS);
                MainCore.sActivity.setAppPrimaryState(AppState.NEAR_BY_DEALS);
                MainCore.sActivity.appendMainFragment();
            } else if(category.compareTo("deal_categories") == 0) {
                MainCore.sActivity.showCategoryLayout();
            } else if(category.compareTo("organic_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Organic Store");
            } else if(category.compareTo("spa_salon_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Spa Center");
            } else if(category.compareTo("dental_hospital_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Dental");
            } else if(category.compareTo("car_service_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Vehicle Service Center");
            } else if(category.compareTo("real_estate_projects") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Housing");
            } else if(category.compareTo("recreation_hotels") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Hotel");
            } else if(category.compareTo("electronic_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Electronic Store");
            } else if(category.compareTo("retail_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Retail Store");
            } else if(category.compareTo("pharmacy_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Pharmacy");
            } else if(category.compareTo("furniture_stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Furniture Store");
            } else if(category.compareTo("restaurants") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.STORES_BY_CATEGORY);
                MainCore.sActivity.showStoresByCategory("Restaurant");
            } else if(category.compareTo("about") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.ABOUT);
                MainCore.sActivity.showCartLayout();
            } else if(category.compareTo("team") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.TEAM);
                MainCore.sActivity.showTeamLayout();
            } else if(category.compareTo("stores") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.NEAR_BY_STORES);
                MainCore.sActivity.setAppPrimaryState(AppState.NEAR_BY_STORES);
                MainCore.sActivity.appendMainFragment();
            } else if(category.compareTo("events") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.EVENTS);
                MainCore.sActivity.showEventsLayout();
            } else if(category.compareTo("login") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.LOGIN);
                MainCore.sActivity.showLoginLayout();
            } else if(category.compareTo("feedback") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.MERCHANT);
                MainCore.sActivity.showMerchant();
            } else if(category.compareTo("merchant") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.MERCHANT);
                MainCore.sActivity.showMerchant();
            } else if(category.compareTo("view_catelog") == 0 || category.compareTo("view_catalog") == 0) {
                List<String> hrefs = Utils.getCatelogs();
                if(hrefs != null && hrefs.size() > 0 && Utils.isValidImage(hrefs.get(0))) {
                    viewCatalog(hrefs.get(0));
                } else {
                    Utils.showToast("No Catalog Found", true, false);
                }
            } else if(category.compareTo("merchant_logout") == 0) {
                MerchantFragment.logout();
                Utils.showToast("You have been Logged Out", true, false);
                if(ServerUtility.isSalesLoginInLandingPage()) {
                    MainCore.sActivity.goFirst();
                    MainCore.sActivity.replaceWithNewFragment(AppState.MERCHANT);
                } else {
                    setGroupItems();
                    notifyDataSetChanged();
                }
            } else if(category.compareTo("customer_logout") == 0) {
                LoginFragment.clearLogin();
                Utils.showToast("You have been Logged Out", true, false);
                if(ServerUtility.isCustLoginInLandingPage()) {
                    MainCore.sActivity.goFirst();
                    MainCore.sActivity.replaceWithNewFragment(AppState.LOGIN);
                } else {
                    setGroupItems();
                    notifyDataSetChanged();
                }
            } else if(category.compareTo("query_order") == 0) {
                if(!MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You must Login with Sales Account",true);
                    return;
                }
                MainCore.sActivity.showQueryOrderLayout();
            } else if(category.compareTo("find_customer") == 0) {
                if(!MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You must Login with Sales Account",true);
                    return;
                }
                MainCore.sActivity.showQueryCustomerLayout();
            } else if(category.compareTo("view_orders") == 0) {
                if(!MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You must Login with Sales Account",true);
                    return;
                }
                MainCore.sActivity.showPastOrders();
            } else if(category.compareTo("show_customers_view") == 0) {
                if(!MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You must Login with Sales Account",true);
                    return;
                }
                MainCore.sActivity.setAppDisplayState(AppState.SHOW_CUSTOMERS);
                MainCore.sActivity.showCustomers(true);
            } else if(category.compareTo("show_add_customer_view") == 0) {
                if(!MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You must Login with Sales Account",true);
                    return;
                }
                MainCore.sActivity.setAppDisplayState(AppState.ADD_CUSTOMER);
                MainCore.sActivity.addCustomer();
            } else if(category.compareTo("product_categories") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.PRODUCT_CATEGORIES);
                MainCore.sActivity.showtProductCategoryData();
            } else if(category.compareTo("general_invoice") == 0) {
                if(!MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You must Login with Sales Account",true);
                    return;
                }
                MainCore.sActivity.showCustomPayment();
            } else if(category.compareTo("customer_service") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.APPOINTMENT);
                MainCore.sActivity.showAppointmentLayout();
            } else if(category.compareTo("service_request") == 0) {
                if(Utils.isEnabled(R.string.booking_id_must_for_cart) && !MerchantFragment.isIsLoggedIn()) {
                    if(!MyBookingFragment.isStillValid()) {
                        Utils.showErrorToast("You are not Checked In, Can't Use this Service", true);
                        return;
                    }
                    MainCore.sActivity.setAppDisplayState(AppState.SERVICE_REQUEST);
                    MainCore.sActivity.showServiceRequest();
                } else {
                    if(MerchantFragment.isIsLoggedIn() ) {
                        Toast.makeText(MainCore.sActivity.getApplicationContext(), "You Logged in as Merchant, this Feature is for Customers",Toast.LENGTH_LONG).show();
                    }
                    MainCore.sActivity.setAppDisplayState(AppState.SERVICE_REQUEST);
                    MainCore.sActivity.showServiceRequest();
                }
            } else if(category.compareTo("attractions") == 0) {
                if(Utils.getNearByProvider() == null) {
                    MainCore.sActivity.fetchNearbyProviders();
                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "Finding your Location, Please wait",Toast.LENGTH_LONG).show();
                }
                MainCore.sActivity.setAppDisplayState(AppState.ATTRACTIONS);
                MainCore.sActivity.showAttractionsLayout();
            } else if(category.compareTo("wifi_listings") == 0) {
                if(!MyBookingFragment.isStillValid() && !MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You are not Checked In, Can't Use this Service", true);
                    return;
                }
                if(Utils.getNearByProvider() == null) {
                    MainCore.sActivity.fetchNearbyProviders();
                    Toast.makeText(MainCore.sActivity.getApplicationContext(), "Finding your Location, Please wait",Toast.LENGTH_LONG).show();
                    return;
                }
                MainCore.sActivity.setAppDisplayState(AppState.WIFI);
                MainCore.sActivity.showWifiLayout();
            }else if(category.compareTo("send_sms") == 0) {
                Utils.showErrorToast("This feature is not yet supported", true);
            } else if(category.compareTo("travels") == 0) {
                MainCore.sActivity.setAppDisplayState(AppState.TRAVELS);
                MainCore.sActivity.showTravelsLayout();

            } else if(category.compareTo("checkin") == 0) {
                if(LoginFragment.isLoggedIn || (MyBookingFragment.isValidated && Utils.isValidString(MyBookingFragment.bookingId))) {
                    Utils.showErrorToast("You are a Customer, Not Allowed to Check-In.", true);
                } else {
                    if(MerchantFragment.isIsLoggedIn()) {
                        MainCore.sActivity.setAppDisplayState(AppState.CHECKIN);
                        MainCore.sActivity.showBookingLayout();
                    } else {
                        Utils.showErrorToast("You need to log-in with Merchant Account to Check-In. Please login first.", true);
                    }
                }
            } else if(category.compareTo("checkedout") == 0) {
                if(LoginFragment.isLoggedIn || (MyBookingFragment.isValidated && Utils.isValidString(MyBookingFragment.bookingId))) {
                    Utils.showErrorToast("You are a Customer, Not Allowed to Checked-Out.", true);
                } else {
                    if(MerchantFragment.isIsLoggedIn()) {
                        MainCore.sActivity.setAppDisplayState(AppState.CHECKEDOUT);
                        MainCore.sActivity.showBookingCheckedoutLayout();
                    } else {
                        Utils.showErrorToast("You need to Log-In with Merchant Account to Check-Out Customer. Please login first.", true);
                    }
                }
            } else if(category.compareTo("my_booking") == 0) {
                if(MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You Logged-In in as a Merchant, Logout first", true);
                } else {
                    MainCore.sActivity.setAppDisplayState(AppState.MY_BOOKING);
                    MainCore.sActivity.showMyBookingLayout();
                }
            } else if(category.compareTo("purchase_by_attachment") == 0) {
                if(MerchantFragment.isIsLoggedIn()) {
                    Utils.showErrorToast("You Logged-In in as a Merchant, Logout first", true);
                } else {
                    MainCore.sActivity.setAppDisplayState(AppState.PURCHASE_BY_ATTACHMENT);
                    MainCore.sActivity.showPurchaseByAttachmentLayout();
                }
            } else if(category.compareTo("stores_map_view") == 0) {
                MainCore.sActivity.showStoresMapView();
            }
        }
    };


    /**
     * Rebuilds every parallel array, keeping only the tiles allowed now, compacted to the front,
     * then sets total to the number kept. count walks the source arrays and index walks the
     * output, and count advances before any skip so all arrays stay in step. For example, source
     * ids home, checkin, cart with no merchant login keep home at 0 and cart at 1, and total
     * becomes 2. Output arrays hold 100 entries, with nulls past total.
     */
    public void filterPerms() {
        // Fixed capacity of 100 kept tiles; a longer list throws ArrayIndexOutOfBoundsException.
        String displayNames_n[] = new String[100];
        String summarys_n[] = new String[100];
        String ids_n[] = new String[100];
        String bgs_n[] = new String[100];
        String btn_colors_n[] = new String[100];
        String btn_names_n[] = new String[100];
        String types_n[] = new String[100];
        String cartTypes_n[] = new String[100];
        int styles_n[] = new int[100];
        int imageResIds_n[] = new int[100];

        int  checkout_allowed_n[] = new int[100];

        int count = 0;
        int index = 0;
        // Without a merchant login, every merchant and sales action is dropped, along with store
        // tiles that lack providers.
        if(MerchantFragment.isIsLoggedIn() == false) {
            // Expects ids as loaded by setGroupItems, with every entry set and each parallel array
            // at least as long.
            for(String id: ids) {
                String dname = displayNames[count];
                String summary = summarys[count];
                String bg = bgs[count];
                String btn_color = btn_colors[count];
                String btn_name = btn_names[count];

                String type = types[count];
                int style = styles[count];
                int checkout = checkoutsAllowed[count];
                String cType = cartTypes[count];
                int res = imageResIds[count++];

                if(type != null && type.compareTo("StoreCategory") == 0 && hasProviders(id) == false) {


                    continue;
                }
                if(type != null && type.compareTo("StoreGroupCategory") == 0 && hasGroupProviders(id) == false) {

                    continue;
                }
                if(id.compareTo("checkin") == 0 ) {
                    continue;
                }
                if(id.compareTo("general_invoice") == 0 ) {
                    continue;
                }
                if(id.compareTo("checkedout") == 0 ) {
                    continue;
                }
                if(id.compareTo("feedback") == 0 ) {
                    continue;
                }
                if(id.compareTo("merchant_logout") == 0 ) {
                    continue;
                }
                if(id.compareTo("send_sms") == 0 ) {
                    continue;
                }
                if(id.compareTo("show_customers_view") == 0 ) {
                    continue;
                }
                if(id.compareTo("show_add_customer_view") == 0 ) {
                    continue;
                }
                if(id.compareTo("query_order") == 0 ) {
                    continue;
                }
                if(id.compareTo("view_orders") == 0 ) {
                    continue;
                }
                if(id.compareTo("find_customer") == 0 ) {
                    continue;
                }
                // The catalog tile stays only when Utils.getCatelogs returns at least one link.
                if(id.compareTo("view_catalog") == 0 || id.compareTo("view_catelog") == 0) {
                    List<String> hrefs = Utils.getCatelogs();
                    if(hrefs == null || hrefs.size() == 0) {
                        continue;
                    }
                }
                ids_n[index] = id;
                displayNames_n[index] = dname;
                types_n[index] = type;
                styles_n[index] = style;
                checkout_allowed_n[index] = checkout;
                cartTypes_n[index] = cType;
                imageResIds_n[index] = res;
                summarys_n[index] = summary;
                bgs_n[index] = bg;
                btn_colors_n[index] = btn_color;
                btn_names_n[index] = btn_name;
                index++;
            }
            // Swaps in all the compacted arrays together, so any index still means the same tile
            // in each one.
            ids  = ids_n;
            displayNames = displayNames_n;
            summarys =summarys_n;
            bgs = bgs_n;
            btn_colors =btn_colors_n;
            btn_names = btn_names_n;
            types = types_n;
            styles = styles_n;
            imageResIds = imageResIds_n;
            checkoutsAllowed = checkout_allowed_n;
            cartTypes = cartTypes_n;
            total = index;
        } else {
            // With a merchant login, merchant actions stay, but store tiles without providers and
            // a catalog tile without links are still dropped.
            for(String id: ids) {
                String dname = displayNames[count];
                String summary = summarys[count];
                String bg = bgs[count];
                String btn_color = btn_colors[count];
                String btn_name = btn_names[count];

                String type = types[count];
                int style = styles[count];
                int checkout = checkoutsAllowed[count];
                String cType = cartTypes[count];
                int res = imageResIds[count++];


                if(type != null && type.compareTo("StoreCategory") == 0 && hasProviders(id) == false) {
                    continue;
                }
                if(type != null && type.compareTo("StoreGroupCategory") == 0 && hasGroupProviders(id) == false) {
                    continue;
                }
                // When booking ids are required, the wifi and service tiles are dropped unless a
                // merchant is logged in or the booking is validated.
                if(Utils.isEnabled(R.string.booking_id_must_for_cart) && !MerchantFragment.isIsLoggedIn() && !MyBookingFragment.isValidated) {
                    if(id.compareTo("wifi_listings") == 0 ||
                            id.compareTo("service_request") == 0) {
                        continue;
                    }
                }
                // A customer_logout tile is dropped while LoginFragment reports a customer login.
                if(LoginFragment.isLoggedIn && id.compareTo("customer_logout") == 0 ) {
                    continue;
                }
                if(id.compareTo("view_catalog") == 0 || id.compareTo("view_catelog") == 0) {
                    List<String> hrefs = Utils.getCatelogs();
                    if(hrefs == null || hrefs.size() == 0) {
                        continue;
                    }
                }

                ids_n[index] = id;
                displayNames_n[index] = dname;
                types_n[index] = type;
                styles_n[index] = style;
                checkout_allowed_n[index] = checkout;
                cartTypes_n[index] = cType;
                imageResIds_n[index] = res;
                summarys_n[index] = summary;
                bgs_n[index] = bg;
                btn_colors_n[index] = btn_color;
                btn_names_n[index] = btn_name;
                index++;
            }
            ids  = ids_n;
            displayNames = displayNames_n;
            types = types_n;
            styles = styles_n;
            checkoutsAllowed = checkout_allowed_n;
            cartTypes = cartTypes_n;
            imageResIds = imageResIds_n;
            summarys =summarys_n;
            bgs = bgs_n;
            btn_colors =btn_colors_n;
            btn_names = btn_names_n;
            total = index;
        }
    }

    /**
     * Loads each tile array from resources by index, copies the image resource ids into a fresh
     * 100-slot array, then runs filterPerms, which overwrites total. Call notifyDataSetChanged
     * afterwards, as the logout branches do, so the list redraws.
     */
    public void setGroupItems() {
        ids     = MainCore.sActivity.getResources().getStringArray(R.array.group_items);
        displayNames = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_names);
        summarys = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_summarys);
        types = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_types);
        styles = MainCore.sActivity.getResources().getIntArray(R.array.group_custom_styles);
        cartTypes = MainCore.sActivity.getResources().getStringArray(R.array.group_cart_options);
        checkoutsAllowed = MainCore.sActivity.getResources().getIntArray(R.array.group_checkouts);
        // The typed array stays in images for has(); it is not recycled here.
        images = MainCore.sActivity.getResources().obtainTypedArray(R.array.group_custom_images);
        bgs = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_bgs);
        btn_colors = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_button_colors);
        btn_names = MainCore.sActivity.getResources().getStringArray(R.array.group_custom_button_names);

        // Slots past the loaded images stay 0.
        imageResIds = new int[100];

        if(images != null) {
            for(int i =0; i<images.length(); i++) {
                imageResIds[i] = images.getResourceId(i, -1);
            }
        }
        // Provisional count; filterPerms replaces it with the kept count.
        total = ids.length;
        filterPerms();
    }
    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of one tile layout; item_summary and toView are null when the inflated
         * layout lacks item_summary or item_show, and onBindViewHolder checks for that.
         */
        public ImageView image;
        public TextView item_detail;
        public final TextView item_summary;
        public final TextView toView;
        public View root;
        public ViewHolder(View v) {
            super(v);
            root = v;
            // In HORIZONTAL style each tile is a fifth of the display width, for example 216 px on
            // a display 1080 px wide.
            if(layoutStyle == HORIZONTAL) {
                int width = Utils.getDisplayWidth(MainCore.sActivity)/5;
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.width = width;
                root.setLayoutParams(layoutParams);
            }
            image = (ImageView) v.findViewById(R.id.item_image);
            // Padding is set after the background, and later branches override earlier ones: in
            // the default grid with two columns, the background image flag raises padding to 60 on
            // every side.
            if(Utils.isEnabled(R.string.group_icon_background_image_set))
                image.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.group_icon_background_image));
            item_detail = (TextView) v.findViewById(R.id.item_detail);
            item_summary = (TextView)v.findViewById(R.id.item_summary);
            toView = (TextView)v.findViewById(R.id.item_show);
            // Gold styles add padding only when the background image is enabled. LIST_STYLE and
            // the default grid choose padding from colCount, and column counts with no branch keep
            // the layout's own padding.
            if(layoutStyle == GOLD_1 || layoutStyle == GOLD_2 || layoutStyle == GOLD_3) {
                if(Utils.isEnabled(R.string.group_icon_background_image_set)) {
                    image.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.group_icon_background_image));
                    image.setPadding(60, 60, 60, 60);
                }
            } else  if(layoutStyle == HORIZONTAL ) {
                image.setPadding(10, 10, 10, 10);
                item_detail.setTextSize(12);
            } else if(layoutStyle == LIST_STYLE ) {
                    if(colCount==4) {
                        item_detail.setTextSize(12);
                        image.setPadding(5, 5, 5, 5);
                    } else if(colCount==3) {
                        image.setPadding(10, 10, 10, 10);
                    } else if(colCount==2) {
                        image.setPadding(20, 20, 20, 20);
                    } else if(colCount==1) {
                        image.setPadding(60, 60, 60, 60);
                    }
            } else {
                if(colCount==4) {
                    item_detail.setTextSize(12);
                    image.setPadding(10, 10, 10, 10);
                    if(Utils.isEnabled(R.string.group_icon_background_image_set)) {
                        image.setPadding(30, 30, 30, 30);
                    }
                } else if(colCount==2) {
                    if(!ServerUtility.isCustomApp()) {
                        image.setPadding(0, 0, 0, 10);
                    } else {
                        image.setPadding(10, 10, 10, 10);
                    }
                    if(Utils.isEnabled(R.string.group_icon_background_image_set)) {
                        image.setPadding(60, 60, 60, 60);
                    }
                } else if(colCount==1) {
                    image.setPadding(60, 60, 60, 60);
                }
            }
            // Default click handler; onBindViewHolder replaces it for each bound tile.
            v.setOnClickListener(itemClickListener);
        }
    }
}
