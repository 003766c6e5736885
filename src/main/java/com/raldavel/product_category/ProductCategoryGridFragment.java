/*
 * Shows a grid of products, either one category's products or all products, and optionally only
 * those of one provider's store, on top of the base product grid fragment. Data comes from the
 * shared object database reached through ObjectTransporter. onResume asks the product list manager
 * for the right list. The inner listener, registered in onResume and removed in onPause, pushes
 * each announced list and its JSON form into productItemAdapter. productsFetchPending, recomputed
 * by setProductsFetchStatus before each request, decides whether a loading message shows
 * meanwhile. Which list is chosen depends on providerUuid, rcSet, the server's landing-page
 * setting and whether category is a valid string.
 */
package com.raldavel.product_category;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.grid.ProductGridViewFragment;
import com.raldavel.grid.Slider;
import com.raldavel.util.NetworkSettingsManager;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.List;

import garlerix.api.types.Provider;

import org.json.JSONArray;

public class ProductCategoryGridFragment extends ProductGridViewFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the category and display
     * name survive the fragment being recreated from its arguments.
     */
    private static final String CATEGORY = "product-catgeory";
    private static final String DISPLAY_NAME = "display-name";

    /**
     * When set, this provider's display name becomes the title, ahead of every other source in
     * getTitle.
     */
    public Provider provider;
    public String providerUuid;
    public String category;
    public String displayName;
    /**
     * Cached view hierarchy, reused by every later onCreateView instead of inflating again; the
     * same instance also gets and loses the loading background.
     */
    private View root;
    private ProductCategoryDataListener mProductCategoryDataListener =
            new ProductCategoryDataListener();
    /**
     * Starts true, so the first onResume shows the loading text unless setProductsFetchStatus
     * finds cached products; the listener callbacks set it to false.
     */
    private boolean productsFetchPending = true;
    /**
     * Created lazily by handleSlider and handleGrouper on the first visible pass, and only updated
     * on later passes.
     */
    Slider slider = null;
    Grouper grouper = null;

    /**
     * A local copy is kept because the loading and fetch-status logic here reads providerUuid to
     * choose store lists over general lists.
     */
    @Override public void setProviderUuid(String providerUuid) {
        this.providerUuid=providerUuid;
        super.setProviderUuid(this.providerUuid);
    }

    /**
     * provider must be non-null, because getUuid is called on it at once and a null argument
     * throws NullPointerException.
     */
    public void setProvider(Provider provider) {
        this.provider=provider;
        setProviderUuid(provider.getUuid());
    }

    /**
     * Outside landing-page mode the new category is stored and its cached products load at once;
     * in landing-page mode the argument is not stored and the full product list is loaded instead.
     */
    public void setCategory(String category) {
        if(!ServerUtility.isProductsInLandingPage()){
            this.category = category;
            loadCategoryProducts();
        }else{
            loadCategoryProductsAll();
        }
    }

    /**
     * Return new instance of ProductCategoryGridFragment
     */
    public static ProductCategoryGridFragment newInstance(String category, String displayName){
        // The fields are also set directly so they are usable before onCreate runs; after
        // recreation onCreate restores them from the bundle.
        ProductCategoryGridFragment fragment=new ProductCategoryGridFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY, category);
        args.putString(DISPLAY_NAME, displayName);
        fragment.setArguments(args);
        fragment.category = category;
        fragment.displayName = displayName;
        return fragment;
    }

    /**
     * Return new instance of ProductCategoryGridFragment
     */
    public static ProductCategoryGridFragment newInstance(){
        // The bundle has no CATEGORY key, so onCreate leaves these fields alone, and a null
        // category steers onResume and getTitle toward all products.
        ProductCategoryGridFragment fragment=new ProductCategoryGridFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.category = null;
        fragment.displayName = null;
        return fragment;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle args = getArguments();
        // Fields are overwritten only when the key exists, so values given through setters on a
        // no-argument instance survive onCreate.
        if (args != null && args.containsKey(CATEGORY)) {
            category = args.getString(CATEGORY);
            displayName = args.getString(DISPLAY_NAME);
        }
    }

    @Override
    public void handleSlider(View view, boolean visibility) {
        // A false visibility hides the container and returns without creating or updating the
        // slider. When visible, the slider is built once and then updated, but only while the
        // server enables it and no valid category is set; otherwise the container is hidden. This
        // branch never sets the container to VISIBLE itself.
        RelativeLayout v1 = (RelativeLayout) view.findViewById(R.id.slider_view);
        if ((!visibility) && v1 != null) {
            v1.setVisibility(View.GONE);
            return;
        }
        if (ServerUtility.isSliderViewInLandingPage() && v1 != null && !Utils.isValidString(category)) {
            if (slider == null) {
                slider = new Slider();
                slider.create(view);
            } else {
                slider.update();
            }
        } else if (v1 != null) {
            v1.setVisibility(View.GONE);
        }
    }


    @Override
    public void handleGrouper(View view, boolean visibility) {
        // Same pattern as handleSlider, with the extra condition that GroupItemAdapter reports
        // group icons. After create or update the container is set VISIBLE explicitly, so it
        // reappears after an earlier hide.
        LinearLayout v1 = (LinearLayout) view.findViewById(R.id.grouper_view);
        if ((!visibility) && v1 != null) {
            v1.setVisibility(View.GONE);
            return;
        }
        if (GroupItemAdapter.hasGroupIcons() &&
                ServerUtility.isGrouperViewInLandingPage() && v1 != null &&!Utils.isValidString(category)) {
            if (grouper == null) {
                grouper = new Grouper();
                grouper.create(view);
            } else {
                grouper.update();
            }
            v1.setVisibility(View.VISIBLE);
        } else if (v1 != null) {
            v1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void showOrHideFooters(View v, boolean visibility) {
        // The three containers follow the visibility flag the same way, and any id missing from
        // the layout is skipped. The slider and grouper come last and still apply their own
        // conditions when visibility is true.
        ScrollView v1 = (ScrollView) v.findViewById(R.id.filter_layout_scroll);
        if (v1 != null) {
            if (visibility) {
                v1.setVisibility(View.VISIBLE);
            } else {
                v1.setVisibility(View.GONE);
            }
        }
        LinearLayout v2 = (LinearLayout) v.findViewById(R.id.view_info);
        if (v2 != null) {
            if (visibility) {
                v2.setVisibility(View.VISIBLE);
            } else {
                v2.setVisibility(View.GONE);
            }
        }
        LinearLayout v3 = (LinearLayout) v.findViewById(R.id.events_scroll_layout);
        if (v3 != null) {
            if (visibility) {
                v3.setVisibility(View.VISIBLE);
            } else {
                v3.setVisibility(View.GONE);
            }
        }

        handleSlider(v, visibility);
        handleGrouper(v, visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached root is reused. A view can have only one parent, so it is detached from the
        // old one before the framework attaches it again; otherwise adding it throws
        // IllegalStateException.
        if (root == null) {
            root = super.onCreateView(inflater, container, savedInstanceState);

        } else {
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }
        // On restore the error text and spinner are hidden, and onResume then decides again what
        // to show.
        if (savedInstanceState != null) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }

        }

        hideFilterLayoutScroll(root);

        // The control for switching the grid layout is hidden on this screen.
        ImageView gridView = (ImageView) root.findViewById(R.id.grid_change_id);
        if (gridView != null) {
            gridView.setVisibility(View.GONE);
        }
        // The loading background is shown only in landing-page mode with logo-on-loading.
        // It is removed once products are shown.
        if (ServerUtility.isProductsInLandingPage() && ServerUtility.isLogoOnLoading()) {


            getResources().getDrawable(R.drawable.app_load_background_image);
            BitmapFactory.decodeResource(MainCore.sActivity.getResources(), R.drawable.app_load_background_image);
            if (root != null) {
                root.setBackgroundResource(R.drawable.app_load_background_image);
            }
        }

        // When a logo is shown on loading and a load background image is configured, every footer,
        // slider and grouper starts hidden; otherwise the grouper and slider get their normal
        // checks.
        if(ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()) {
            showOrHideFooters(root, false);
        } else{
            handleGrouper(rootView, true);
            handleSlider(rootView, true);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        // The listener is registered before any show request is issued, so a callback raised by
        // that request can reach this fragment.
        objectTransporter.objectDatabase.registerDataListener(mProductCategoryDataListener);

        // Computes productsFetchPending from the cache first; while it is still true, the error
        // view doubles as a loading message.
        setProductsFetchStatus();
        if(productsFetchPending) {

            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.loading);
            // General (non-store) lists. A category list is requested only when rcSet is null,
            // products are not on the landing page and category is valid; any other case shows all
            // products. Example: rcSet null, not landing, category "shoes" gives
            // showProductsOfProductSubCatgeory("shoes"); any non-null rcSet gives showProductsAll.
            if(!Utils.isValidString(providerUuid)){
                if(rcSet == null){
                    if(!ServerUtility.isProductsInLandingPage() && Utils.isValidString(category)) {
                        Log.d("show products of sub: ", category);
                        objectTransporter.productListManager.showProductsOfProductSubCatgeory(category);
                    } else {
                        objectTransporter.productListManager.showProductsAll();
                    }
                } else {
                    objectTransporter.productListManager.showProductsAll();
                }
            } else {
                // Store lists for providerUuid, chosen under the same conditions as the general
                // branch.
                if(rcSet == null){
                    if(!ServerUtility.isProductsInLandingPage() && Utils.isValidString(category)) {
                        Log.d("show products of sub: ", category);
                        objectTransporter.productListManager.showStoreProductsOfProductSubCatgeory(providerUuid, category);
                    } else {
                        objectTransporter.productListManager.showStoreProductsAll(providerUuid);
                    }
                } else {
                    objectTransporter.productListManager.showStoreProductsAll(providerUuid);
                }
            }
        } else {
            // Cached products exist, so the loading text is hidden, but the same request is still
            // issued so the list can refresh through the listener.
            errorView.setVisibility(View.GONE);
            if(!Utils.isValidString(providerUuid)){
                if(rcSet == null){
                    if(!ServerUtility.isProductsInLandingPage() && Utils.isValidString(category)){
                        objectTransporter.productListManager.showProductsOfProductSubCatgeory(category);
                    } else {
                        objectTransporter.productListManager.showProductsAll();
                    }
                } else{
                    objectTransporter.productListManager.showProductsAll();
                }
            } else {
                if(rcSet == null){
                    if(!ServerUtility.isProductsInLandingPage() && Utils.isValidString(category)) {
                        objectTransporter.productListManager.showStoreProductsOfProductSubCatgeory(providerUuid, category);
                    } else {
                        objectTransporter.productListManager.showStoreProductsAll(providerUuid);
                    }
                } else {
                    objectTransporter.productListManager.showStoreProductsAll(providerUuid);
                }
            }
        }

        // Runs last, so an offline device with an empty adapter sees the no-network text instead
        // of the loading text.
        handleNetworkErrors();
    }

    @Override
    public void onPause() {

        super.onPause();
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        // Unregistering here stops callbacks arriving after pause; the spinner and error text are
        // then hidden.
        objectTransporter.objectDatabase.unregisterDataListener(mProductCategoryDataListener);

        spinner.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);


    }

    @Override
    public String getTitle() {

        // Priority is provider name, then rcSet's display name or rcSet itself, then, outside
        // landing mode, displayName or category, and otherwise the app name. Example: no provider,
        // rcSet "x", displayName "" gives "x". Not landing, displayName null, category "shoes"
        // gives "shoes".
        if (provider != null) {
            return provider.getDisplayName();
        }
        if (rcSet != null) {
            if (Utils.isValidString(displayName)) {
                return displayName;
            }
            return rcSet;
        }

        if (!ServerUtility.isProductsInLandingPage()) {
            if (displayName != null && displayName.length() > 0) {
                return displayName;
            }
            if (Utils.isValidString(category)) {
                return category;
            } else if (Utils.isValidString(displayName)) {
                return displayName;
            }
            // Reached only when neither category nor displayName is valid, so category is returned
            // as it is, possibly null or empty.
            return category;
        }
        return MainCore.sActivity.getAppName();
    }

    @Override
    public String getSubTitle() {
        // Only a null check, so an empty category string is still returned as the subtitle when a
        // provider is set.
        if (provider != null && category != null) {
            return category;
        }
        return null;
    }

    /**
     * load the products for the current category
     */
    public void loadCategoryProducts() {
        // An invalid category only logs and returns, leaving the adapter's contents unchanged.
        if (!Utils.isValidString(category)) {
            if(category != null){
                Log.d("loadProducts-invalid: ", category);
            } else {
                Log.d("loadProducts-category: ", "null");
            }

            return;
        }
        // The list and its JSON array are read with the same event and keys and passed together,
        // so the adapter gets matching data. General lists use event 18 keyed by category; store
        // lists use 27 keyed by providerUuid and category. Both branches set the current event to
        // 18.
        if (!Utils.isValidString(providerUuid)) {
            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowProducts(
                    18, "resource", category);

            JSONArray jsonArray = mObjectDatabase.getShowProductsJsonArray(
                    18, "resource", category);
            mObjectDatabase.setCurEvent(18);
            if(ServerUtility.isProductsInLandingPage() && ServerUtility.isLogoOnLoading() && root !=null) {
                root.setBackground(null);
            }
            productItemAdapter.updateAdapter(products, jsonArray);
        } else {
            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowStoreProducts(27,
                    "resource", providerUuid, category);

            JSONArray jsonArray = mObjectDatabase.getShowStoreProductsJsonArray(27,
                    "resource", providerUuid, category);
            mObjectDatabase.setCurEvent(18);
            if(ServerUtility.isProductsInLandingPage() && ServerUtility.isLogoOnLoading() && root !=null) {
                root.setBackground(null);
            }
            productItemAdapter.updateAdapter(products, jsonArray);
        }
    }

    /**
     * load all products
     */
    public void loadCategoryProductsAll() {
        // There is no category check here. General lists use event 23 and store lists use 28 keyed
        // by providerUuid, and both set the current event to 23.
        if (!Utils.isValidString(providerUuid)) {
            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowProducts(
                    23, "resource");

            JSONArray jsonArray = mObjectDatabase.getShowProductsJsonArray(
                    23, "resource");
            mObjectDatabase.setCurEvent(23);
            clearLoadingBackground();
            productItemAdapter.updateAdapter(products, jsonArray);
        } else {
            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowStoreProducts(28,
                    "resource", providerUuid);

            JSONArray jsonArray = mObjectDatabase.getShowStoreProductsJsonArray(28,
                    "resource", providerUuid);
            mObjectDatabase.setCurEvent(23);
            clearLoadingBackground();
            productItemAdapter.updateAdapter(products, jsonArray);
        }
    }

    private void clearLoadingBackground() {
        // Removes the background set in onCreateView under the same two conditions, so it is
        // cleared once products arrive.
        if(ServerUtility.isProductsInLandingPage() && ServerUtility.isLogoOnLoading() && root !=null) {
            root.setBackground(null);
        }
    }

    /**
     * Check network connectivity and update the GUI
     */
    @Override
    public void handleNetworkErrors() {
        // Acts only when the adapter is empty and the device is offline, so items already shown
        // stay visible offline. Nothing here resets the message once the connection returns.
        if(productItemAdapter.getItemCount() <= 0 && !NetworkSettingsManager.connected(MainCore.sActivity)) {
            spinner.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            Log.d("updateData", "Network not connected, can't update data");
            errorView.setText(getText(R.string.no_network));
        }
    }

    /**
     * Sets productsFetchPending to true only when the matching database object reports a request
     * in progress. It sets it to false only when a non-empty cached list is found, and otherwise
     * keeps the previous value. Example: pending starts true, nothing is in progress, and the
     * cache returns 5 products, so pending becomes false; with 0 products it stays true.
     */
    public void setProductsFetchStatus(){
        ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
        if(!Utils.isValidString(providerUuid)) {
            if(!ServerUtility.isProductsInLandingPage() && rcSet == null){ //products in category
                if (mObjectDatabase.getShowProductsDbObject(18) != null &&
                        mObjectDatabase.getShowProductsDbObject(18).isReqInProgress()) {
                    productsFetchPending = true;
                    return;
                }
                List products = mObjectDatabase.getShowProducts(
                        18, "resource", category);

                mObjectDatabase.getShowProductsJsonArray(
                        18, "resource", category);

                if(products != null && products.size() > 0){
                    productsFetchPending = false;
                }
            } else {
                // rcSet case: the in-progress check uses the event 18 object keyed by category,
                // while the category case above checks the event 18 object without a category key.
                if(rcSet != null){//resources
                    if (mObjectDatabase.getShowProductsDbObject(18,category) != null &&
                            mObjectDatabase.getShowProductsDbObject(18,category).isReqInProgress()) {
                        productsFetchPending = true;
                        return;
                    }
                    List products = mObjectDatabase.getShowProducts(
                            18, "resource", category);

                    mObjectDatabase.getShowProductsJsonArray(
                            18, "resource", category);

                    if(products != null && products.size() > 0){
                        productsFetchPending = false;
                    }
                } else {//products all
                    if (mObjectDatabase.getShowProductsDbObject(23) != null &&
                            mObjectDatabase.getShowProductsDbObject(23).isReqInProgress()) {
                        productsFetchPending = true;
                        return;
                    }
                    List products = mObjectDatabase.getShowProducts(
                            23, "resource");

                    mObjectDatabase.getShowProductsJsonArray(
                            23, "resource");

                    if(products != null && products.size() > 0){
                        productsFetchPending = false;
                    }
                }
            }
        } else {
                // The store side mirrors the general side, with event 27 for category and rcSet
                // lookups and 28 for all of a store's products.
                if(!ServerUtility.isProductsInLandingPage() && rcSet == null){ //products in category
                    if (mObjectDatabase.getShowStoreProductsDbObject(27, providerUuid) != null &&
                            mObjectDatabase.getShowStoreProductsDbObject(27, providerUuid).isReqInProgress()) {
                        productsFetchPending = true;
                        return;
                    }
                    List products = mObjectDatabase.getShowStoreProducts(
                            27, "resource", providerUuid, category);

                    mObjectDatabase.getShowStoreProductsJsonArray(
                            27, "resource", providerUuid, category);

                    if(products != null && products.size() > 0){
                        productsFetchPending = false;
                    }
                } else {
                    if(rcSet != null){//resources
                        if (mObjectDatabase.getShowStoreProductsDbObject(27, providerUuid, category) != null &&
                                mObjectDatabase.getShowStoreProductsDbObject(27, providerUuid, category).isReqInProgress()) {
                            productsFetchPending = true;
                            return;
                        }
                        List products = mObjectDatabase.getShowStoreProducts(
                                27, "resource", providerUuid, category);

                        mObjectDatabase.getShowStoreProductsJsonArray(
                                27, "resource", providerUuid, category);

                        if(products != null && products.size() > 0){
                            productsFetchPending = false;
                        }
                    } else {//products all

                        if (mObjectDatabase.getShowStoreProductsDbObject(28, providerUuid) != null &&
                                mObjectDatabase.getShowStoreProductsDbObject(28, providerUuid).isReqInProgress()) {
                            productsFetchPending = true;
                            return;
                        }
                        List products = mObjectDatabase.getShowStoreProducts(
                                28, "resource", providerUuid);

                        mObjectDatabase.getShowStoreProductsJsonArray(
                                28, "resource", providerUuid);

                        if(products != null && products.size() > 0){
                            productsFetchPending = false;
                        }
                    }
                }
        }
    }

    public void sort() {

    }

    /**
     * Every callback first filters on the one event it handles and ignores the rest. It then
     * clears pending, hides the error text, rereads the list and its JSON array from the database,
     * updates the adapter and checks the network again.
     */
    class ProductCategoryDataListener extends ObjectDatabase.SimpleDataListener{
        @Override
        public void onNewProductsListAvailable(int event, String categoryName) {

            // The category comes from the event's categoryName, not from this fragment's category
            // field.
            if(event != 18){
                return;
            }

            productsFetchPending = false;
            errorView.setVisibility(View.GONE);
            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;

            List products = mObjectDatabase.getShowProducts(event,
                    "resource", categoryName);

            JSONArray jsonArray = mObjectDatabase.getShowProductsJsonArray(event,
                    "resource", categoryName);

            productItemAdapter.updateAdapter(products, jsonArray);
            handleNetworkErrors();
        }
        @Override
        public void onNewProductsListAvailable(int event) {
            // The all-products callback also clears the loading background before filling the
            // adapter.
            if(event != 23){
                return;
            }

            productsFetchPending = false;
            errorView.setVisibility(View.GONE);

            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowProducts(event,
                    "resource");

            JSONArray jsonArray = mObjectDatabase.getShowProductsJsonArray(event,
                    "resource");
            clearLoadingBackground();

            productItemAdapter.updateAdapter(products, jsonArray);
            handleNetworkErrors();
        }

        @Override
        public void onNewStoreProductsListAvailable(int event, String providerUuid, String categoryName) {
            // The providerUuid parameter shadows the field, so the list is read for the provider
            // named in the event.
            if(event != 27){
                return;
            }

            productsFetchPending = false;
            if(errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowStoreProducts(event,
                    "resource", providerUuid, categoryName);

            JSONArray jsonArray = mObjectDatabase.getShowStoreProductsJsonArray(event,
                    "resource", providerUuid, categoryName);

            productItemAdapter.updateAdapter(products, jsonArray);
            handleNetworkErrors();
        }

        @Override
        public void onNewStoreProductsListAvailable(int event, String providerUuid) {
            // The all-store-products callback also clears the loading background, like the general
            // all-products case.
            if(event != 28){
                return;
            }

            productsFetchPending = false;
            if(errorView != null) {
                errorView.setVisibility(View.GONE);
                }

            ObjectDatabase mObjectDatabase = ObjectTransporter.getObjectTransporter().objectDatabase;
            List products = mObjectDatabase.getShowStoreProducts(event,
                    "resource", providerUuid);

            JSONArray jsonArray = mObjectDatabase.getShowStoreProductsJsonArray(event,
                    "resource", providerUuid);
            clearLoadingBackground();

            productItemAdapter.updateAdapter(products, jsonArray);
            handleNetworkErrors();
        }

        @Override
        public void onOperationStopped(int event, int reason) {
            // Applies to any of the four product events; the reason code is not read. The adapter
            // is emptied with a null list and an empty JSON array, and "No Inventory" is shown.
            // handleNetworkErrors then sees an empty adapter, so when offline the no-network text
            // replaces it.
            if (event != 18 && event != 23 &&
                    event != 27 && event != 28) {
                return;
            }
            productsFetchPending = false;
            productItemAdapter.updateAdapter(null, new JSONArray());
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("No Inventory");
            Utils.showErrorToast("No Inventory found", true);
            spinner.setVisibility(View.GONE);
            handleNetworkErrors();
        }
    }

    @Override
    public boolean onBackPressed(){
        return true;
    }
}
