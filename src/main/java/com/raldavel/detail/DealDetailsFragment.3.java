package com.raldavel.detail;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;
import garlerix.api.types.Deal;
import garlerix.api.types.ResourceVariations;

public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback {
    /**
     * These static fields are set only when phone auth matches in updateCustomerInterest.
     */
    public static String maskedPhone;
    public static String localPhone;
    Deal deal = null;
    DealDataManager detailDataManager;
    ProviderDataManager providerDataManager;

    boolean heightMode = false;

    View mainView = null;
    private TextView cartButton;
    private TextView cartInfo;
    private TextView[] ratingViews;

    View.OnClickListener rvChange = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag carries the selected variation. Views without one are ignored.
            ResourceVariations.ResourceVariation viewItem = (ResourceVariations.ResourceVariation) view.getTag();
            if (viewItem != null) {
                setCurrentVariation(viewItem);
                detailDataManager.useResourceVariation(viewItem);
                detailDataManager.setVariationId(viewItem.getVariationId());
                handleProductEdit(mainView);
                if(cartButton != null) {
                    // Custom apps check CartFragment, while the others check CouponCartFragment.
                    if(ServerUtility.isCustomApp()) {
                        // A null variation id counts as already added. The button is then disabled
                        // by removing its listener.
                        if (viewItem.getVariationId() == null || CartFragment.isAdded(detailDataManager.getDealUuid(), viewItem.getVariationId())) {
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
                    else {
                        if(viewItem.getVariationId() == null || CouponCartFragment.isAdded(detailDataManager.getDealUuid(), viewItem.getVariationId())) {
                            cartButton.setText(CustomUtils.customAddedToCartName);
                            cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                            cartButton.setOnClickListener(null);
                            cartInfo.setText("This " + CustomUtils.customProduct + " is Added");
                        } else  {
                            cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button));
                            cartButton.setText(CustomUtils.customAddToCartName);
                            cartButton.setOnClickListener(toCart);
                            cartInfo.setText("Add this " + CustomUtils.customProduct + " to Cart");
                        }
                    }
                }
            }

        }
    };

    View.OnClickListener toSms = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainCore.sActivity.showSmsLayout(detailDataManager);
        }
    };

    View.OnClickListener toShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String shareUrl = null;
            // A String tag on the view overrides the deal's own share URL.
            if(view.getTag() instanceof String) {
                shareUrl = (String) view.getTag();
            }

            if(shareUrl == null) {
                // Online-only deals use the separate online share URL.
                if (!detailDataManager.isOnlineOnly()) {
                    shareUrl = detailDataManager.getDealShareUrl();
                } else {
                    shareUrl = detailDataManager.getOnlineDealShareUrl();
                }
            }

            // If no usable URL is found, nothing is shared.
            if(Utils.isValidString(shareUrl)) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, detailDataManager.getShareSubject());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, detailDataManager.getShareMessage(shareUrl, true));
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        }
    };


    View.OnClickListener toStore = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(MainCore.sActivity != null) {

                // A non-String tag does nothing. A String tag that fails the validity check
                // navigates back instead of opening a store.
                if(view.getTag() instanceof String) {
                    String busId = (String) view.getTag();
                    if(Utils.isValidString(busId)) {
                        MainCore.sActivity.showStoreDetailFragment(busId, detailDataManager.getDealUuid());
                    } else {
                        MainCore.sActivity.onBackPressed();
                    }
                }
            }

        }
    };

    View.OnClickListener mViewCoupon = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // The tag must be a String or null, because it is cast directly. FSView reads it under
            // the "imageUrl" key.
            Intent i = new Intent(MainActivity.sActivity, FSView.class);
            Bundle extras = new Bundle();
            extras.putString("imageUrl", (String) view.getTag());
            i.putExtras(extras);
            MainActivity.sActivity.startActivity(i);


        }
    };
    View.OnClickListener mViewMenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            Intent i = new Intent(MainActivity.sActivity, FSView.class);
            Bundle extras = new Bundle();
            extras.putString("imageUrl", (String) view.getTag());
            i.putExtras(extras);
            MainActivity.sActivity.startActivity(i);


        }
    };

    /**
     * The YouTube app scheme is tried first. The browser URL is used only when no activity handles
     * the app intent.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    View.OnClickListener mViewVideoNew = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String vidRef = (String) v.getTag();
            // Null, blank or unparseable video references are silently ignored.
            if(vidRef != null && Utils.isValidString(vidRef)) {
                String id = getYoutubeVideoId(vidRef);

                if (id != null && Utils.isValidString(id)) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/watch?v=" + id));
                    try {
                        MainCore.sActivity.startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        MainCore.sActivity.startActivity(webIntent);
                    }
                }
            }

        }

    };


    View.OnClickListener mViewCatalog = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            Intent i = new Intent(MainActivity.sActivity, FSView.class);
            Bundle extras = new Bundle();
            extras.putString("imageUrl", (String) view.getTag());
            i.putExtras(extras);
            MainActivity.sActivity.startActivity(i);


        }
    };


    View.OnClickListener mViewVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }

    };

    View.OnClickListener toRate = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only Integer tags are treated as ratings. Any other tag is ignored.
            if(view.getTag() instanceof Integer) {
                int myRating = (Integer) view.getTag();

                // The rating goes to the data manager before the stars are redrawn.
                detailDataManager.rate(myRating);

                // Five star views are assumed, so ratingViews must hold at least five entries. For
                // a rating of 3, indices 0 to 2 are filled and 3 to 4 are outlined.
                for (int i = 0; i < 5; i++) {
                    if (i < myRating) {
                        ratingViews[i].setText(R.string.font_image_star_fill);
                    } else {
                        ratingViews[i].setText(R.string.font_image_star);
                    }
                }
            }


        }
    };


    RadioGroup.OnCheckedChangeListener toChangeDeal = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checked id is re-read from the group instead of using checkedId.
            int selectedId = group.getCheckedRadioButtonId();
            // -1 means no button is checked, for example after the group is cleared. In that case
            // the layout keeps its current visibility.
            if(selectedId != -1) {
                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) mainView.findViewById(
                        group.getCheckedRadioButtonId());
                String bText = radioButton.getText().toString();
                // The decision is keyed on the exact label "Yes". Changing the button text would
                // always take the hiding branch.
                if(bText.compareTo("Yes") == 0) {
                    LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.product_edit_make_deal_layout);
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.product_edit_make_deal_layout);
                    if(layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    View.OnClickListener toEditProduct = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Float baseToSend = null;
            Float salesToSend = null;
            Float totalToSend = null;

            Integer invToSend = null;
            String variationToSend = null;
            String statusToSend = null;

            Float makeDealValue = null;
            boolean makeDealChecked = false;

            View mainView1 = mainView;


            // Only one pricing mode is read. Either the tax-inclusive total is set, or the base
            // and sale prices are, and the other fields stay null.
            if (Utils.showPricesIncludingTaxes()) {
                EditText inputPlusTaxPrice = (EditText) mainView1.findViewById(R.id.product_edit_price_plus_tax);
                if (inputPlusTaxPrice != null) {
                    String inputPlusTaxPriceStr = inputPlusTaxPrice.getText().toString();
                    // A blank field leaves its value null rather than zero.
                    if(inputPlusTaxPriceStr != null && Utils.isValidString(inputPlusTaxPriceStr)) {
                        try {
                            float val = Float.parseFloat(inputPlusTaxPriceStr.trim());
                            totalToSend = val;
                        } catch(Exception totalError) {
                            // A parse failure in any field aborts the whole submit before anything
                            // is built or sent, so the server never gets a partial edit.
                            Utils.showErrorToast("Invalid Value Entered for Product Price: " + inputPlusTaxPriceStr, true);
                            return;
                        }
                    }
                }
            } else {
                EditText basePriceText = (EditText) mainView1.findViewById(R.id.product_edit_base_price);
                if (basePriceText != null) {
                    String basePriceTextStr = basePriceText.getText().toString();
                    if(basePriceTextStr != null && Utils.isValidString(basePriceTextStr)) {
                        try {
                            float val = Float.parseFloat(basePriceTextStr.trim());
                            baseToSend = val;
                        } catch(Exception baseError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Base Price: " + basePriceTextStr, true);
                            return;
                        }
                    }
                }
                EditText salePriceText = (EditText) mainView1.findViewById(R.id.product_edit_sale_price);
                if (salePriceText != null) {
                    String salePriceTextStr = salePriceText.getText().toString();
                    if(salePriceTextStr != null && Utils.isValidString(salePriceTextStr)) {
                        try {
                            float val = Float.parseFloat(salePriceTextStr.trim());
                            salesToSend = val;
                        } catch(Exception salesError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Sale Price: " + salePriceTextStr, true);
                            return;
                        }
                    }
                }
            }

            if (Utils.isProductInventoryEnable()) {
                EditText inventoryText = (EditText) mainView1.findViewById(R.id.product_edit_inventory);
                if (inventoryText != null) {
                    String inventoryTextStr = inventoryText.getText().toString();
                    if(inventoryTextStr != null && Utils.isValidString(inventoryTextStr)) {
                        try {
                            int val = Integer.parseInt(inventoryTextStr.trim());
                            invToSend = val;
                        } catch(Exception invError) {
                            Utils.showErrorToast("Invalid Value Entered for Product Inventory Count: " + inventoryTextStr, true);
                            return;
                        }
                    }
                }
            }

            TextView variationView = (TextView) mainView1.findViewById(R.id.product_edit_variation);
            if (variationView != null) {
                // The variation text is taken only while the data manager has a variation
                // selected. Otherwise it stays null even if the field shows text.
                if (detailDataManager.variationId != null) {
                    String variationString = variationView.getText().toString();
                    if(variationString != null && Utils.isValidString(variationString)) {
                        variationToSend = variationString;


                    }
                }
            }


            RadioGroup rGroup = (RadioGroup) mainView1.findViewById(R.id.product_edit_status);
            if(rGroup != null && rGroup.getCheckedRadioButtonId() != -1) {
                RadioButton radioButton = (RadioButton) mainView1.findViewById(
                        rGroup.getCheckedRadioButtonId());
                String bText = radioButton.getText().toString();
                statusToSend = bText;
            }

            // an unchanged status is not sent again
            if(statusToSend != null && Utils.isValidString(statusToSend)) {
                // The match is an exact, case-sensitive comparison between the checked radio label
                // and the deal state.
                if(detailDataManager.deal.getState() != null && detailDataManager.deal.getState().compareTo(statusToSend) == 0) {
                    statusToSend = null;
                }
            }

            // The custom flag is simply the inverse of isDefaultDeal().
            boolean isCustom = !isDefaultDeal();
            // Custom deal

            RadioGroup makeADealGroup = (RadioGroup) mainView1.findViewById(R.id.product_edit_make_deal_option_val);
            // makeDealChecked starts false. It becomes true only when the Yes button exists and is
            // checked, so a missing group or button means no deal is posted.
            if(makeADealGroup != null) {
                RadioButton noButton = (RadioButton) mainView1.findViewById(R.id.product_edit_make_deal_option_no);
                if (noButton != null) {
                    if (noButton.isChecked()) {
                        makeDealChecked = false;
                    }
                }
                RadioButton yesButton = (RadioButton) mainView1.findViewById(R.id.product_edit_make_deal_option_yes);
                if (yesButton != null) {
                    if (yesButton.isChecked()) {
                        makeDealChecked = true;
                    }
                }
            }

            if(makeDealChecked) {
                EditText makeDealText = (EditText) mainView1.findViewById(R.id.product_edit_make_deal);
                if (makeDealText != null) {
                    String makeDealStr = makeDealText.getText().toString();
                    if(makeDealStr != null && Utils.isValidString(makeDealStr.trim())) {
                        float val;
                        try {
                            // This parses the untrimmed text. The emptiness check above trims, and
                            // Float.parseFloat itself ignores surrounding whitespace, so " 15 "
                            // still parses as 15.
                            val = Float.parseFloat(makeDealStr);
                        } catch(NumberFormatException parseError) {
                            Utils.showErrorToast("Error: You entered Invalid Discount Percentage: " + makeDealStr, true);
                            return;
                        }
                        // The accepted range is 1 inclusive to 100 exclusive. For example, 0.5 and
                        // 100 are rejected, while 1 and 99.9 are accepted.
                        if(val < 1.0f || val >= 100.0f) {
                            Utils.showErrorToast("Error: You entered Invalid Discount Percentage: " + makeDealStr, true);
                            return;
                        } else {
                            makeDealValue = val;
                        }

                    } else {
                        Utils.showErrorToast("Want to Post an Offer? Enter Correct Deal Discount Value!", true);
                        return;
                    }
                }
            }




            // The progress bar is shown before the request is built. Both exit paths below hide it
            // again.
            try {
                ProgressBar pbar = (ProgressBar) mainView1.findViewById(R.id.product_edit_progress_bar);
                if(pbar != null) {
                    pbar.setVisibility(View.VISIBLE);
                }
                String sendStr = ServerUtility.buildProductEditJson(detailDataManager.getUuid(),
                        variationToSend, baseToSend, salesToSend, totalToSend, invToSend,
                        isCustom, makeDealChecked, makeDealValue, statusToSend);

                if(sendStr == null) {
                    Utils.showErrorToast("Internal Error, Could not Post Product Data to Server", true);
                    pbar.setVisibility(View.GONE);
                    return;
                }

                ObjectTransporter objectTransporter =   ObjectTransporter.getObjectTransporter();


                Context vContext = mainView.getContext();
                Toast.makeText(vContext, "Updating Product is in Progress, Please Wait..", Toast.LENGTH_LONG).show();
                // Inside this anonymous class, "this" is the click listener, not the fragment.
                objectTransporter.serverConnect.serverConnectAction(sendStr,
                        53,this);
            } catch (Exception e) {
                // Any exception while building or sending ends here: the progress bar is hidden
                // and only a toast is shown.
                ProgressBar pbar = (ProgressBar) mainView1.findViewById(R.id.product_edit_progress_bar);
                if(pbar != null) {
                    pbar.setVisibility(View.GONE);
                }
                Toast.makeText(mainView.getContext(), "Error While Updating Product", Toast.LENGTH_LONG).show();
            }

        }
    };


    View.OnClickListener toToggle = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // toggle the height of the view

            if(heightMode) {
                heightMode = false;
                toggleHeight(heightMode);
            } else {
                heightMode = true;
                toggleHeight(heightMode);
            }
            TextView toHide = (TextView)  mainView.findViewById(R.id.ful_image_footer_details);
            if(toHide != null) {
                toHide.setVisibility(View.GONE);
            }
            TextView toShow = (TextView)  mainView.findViewById(R.id.full_image_fs);
            if(toShow != null) {
                toShow.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * This reads the stored user location and customer object. Failures from the request are only
     * logged.
     */
    public void customerCall() {
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        Location myLocation = objectTransporter.objectDatabase.getUserLocation();
        Double lon = myLocation.getLongitude();
        Double lat = myLocation.getLatitude();
        String dealUuid = detailDataManager.getDealUuid();
        String custObj = objectTransporter.userLocalDatabase.getCustObj();
        // call request
        String reqString = ServerUtility.customerCallRequest(dealUuid, detailDataManager.getProviderUUID(), custObj, lon, lat);
        try {
            objectTransporter.serverConnect.serverConnectCustomerCall(reqString, "deal", 29, mainView);


        } catch(Exception err) {
            Log.e("Update error", "User Customer Call:" + err.toString());
        }

    }

    /**
     * When customer interest is disabled, the interest layout is hidden and nothing else runs.
     */
    public void updateCustomerInterest() {
        boolean noCustomerInterest = !ServerUtility.isCustomerInterestEnabled();
        if(noCustomerInterest) {
            LinearLayout interestedLayout = (LinearLayout) mainView.findViewById(R.id.are_you_interested_layout);
            if (interestedLayout != null) {
                interestedLayout.setVisibility(View.GONE);
            }
            return;
        }
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        if(objectTransporter == null) {
            return;
        }

        // This proceeds only while both phone-auth names are set and match this deal's name and
        // the third entry of its qualified name.
        if(objectTransporter.globalApp.phoneAuthDealName != null && objectTransporter.globalApp.phoneAuthBussName != null) {
            String deName = detailDataManager.getDealName();
            if(deName != null && detailDataManager.deal != null) {
                String d2Name = detailDataManager.deal.getName();
                if(d2Name.compareTo(objectTransporter.globalApp.phoneAuthDealName) == 0) {
                    String d3Name = (String) detailDataManager.deal.getQualifiedName().get(2);
                    if(d3Name.compareTo(objectTransporter.globalApp.phoneAuthBussName) == 0) {

                        //Found Legit Phone Number
                        String pnum = objectTransporter.globalApp.getCustomerPhone();

                        // These are static fields, so the number is shared by every instance of
                        // this fragment.
                        maskedPhone = pnum;
                        localPhone = pnum;

                        LinearLayout custInter = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
                        custInter.setVisibility(View.GONE);
                        TextView custInterYes = (TextView) mainView.findViewById(R.id.interest_yes);
                        custInterYes.setVisibility(View.VISIBLE);
                        boolean interested = detailDataManager.isInterestedDeal();

                        if(interested) {
                            // interest is already registered

                        } else {
                            // The deal is marked interested before the request goes out. A failed
                            // request is only logged, and a later call will not resend it.
                            detailDataManager.interested();

                            Location myLocation = objectTransporter.objectDatabase.getUserLocation();
                            Double lon = myLocation.getLongitude();
                            Double lat = myLocation.getLatitude();
                            // call request
                            String reqString = ServerUtility.customerInterestRequest(detailDataManager.getDealUuid(), detailDataManager.getProviderUUID(), objectTransporter.userLocalDatabase.getCustObj(), pnum, lon, lat, true);
                            try {
                                objectTransporter.serverConnect.serverConnectCustomerInterest(reqString, "deal", 25, mainView);


                            } catch(Exception err) {
                                Log.e("Update error", "User Interest Request" + err.toString());
                            }

                        }
                        // The phone-auth names are cleared only after a full match, so a
                        // non-matching deal leaves them set for another deal to consume.
                        objectTransporter.globalApp.phoneAuthDealName = null;
                        objectTransporter.globalApp.phoneAuthBussName = null;
                    }
                }
            }
        }
    }

    /**
     * The inventory layout is hidden, in this order, for: a non-custom app, a user who is neither
     * shown inventory nor a logged-in merchant, or missing inventory data.
     */
    public void handleRealEstateInventory(View view) {



        if(view == null) {
            return;
        }
        LinearLayout invLayout = (LinearLayout) view.findViewById(R.id.deal_inventory_layout);
        if(invLayout == null) {
            return;
        }

        if(!ServerUtility.isCustomApp()) {
            invLayout.setVisibility(View.GONE);
            return;
        }

        Deal deal = detailDataManager.deal;


        // Either the customer-visibility setting or a merchant login is enough.
        boolean validUser = Utils.showRealEstateInventoryToCustomer() || MerchantFragment.isIsLoggedIn();



        if(!validUser) {
            invLayout.setVisibility(View.GONE);
            return;
        }

        if(!Utils.hasRealEstateInventory() || providerDataManager == null || !Utils.isValidString(providerDataManager.getRealEstateInventory())) {
            // nothing to show
            invLayout.setVisibility(View.GONE);
            return;
        } else {
            invLayout.setVisibility(View.VISIBLE);
        }

        TextView invButton = (TextView) view.findViewById(R.id.deal_inv_button);
        invButton.setOnClickListener(toRealInventory);


    }

    public View.OnClickListener mWhatsAppChat = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            String contact = (String) view.getTag();

            // Separators are stripped so the jid is built from dial characters only. For example,
            // "98 76-54" becomes "987654".
            contact = PhoneNumberUtils.stripSeparators(contact);
            try {

                // The MAIN action is replaced by SEND just below. setPackage limits resolution to
                // WhatsApp, so a missing app raises ActivityNotFoundException.
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String businessName = detailDataManager.getBusinessName();
                String whatsAppText = "Hi " + businessName + "," + "\n" + "I am sending message from your app.\nI would like to chat with you...";
                sendIntent.putExtra(Intent.EXTRA_TEXT, whatsAppText);
                sendIntent.putExtra("jid", contact + "@s.whatsapp.net");
                sendIntent.setPackage("com.whatsapp");
                MainCore.sActivity.startActivity(sendIntent);
                // customerChat runs only after the chat activity started without throwing.
                customerChat();
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MainCore.sActivity, "WhatsApp Not Installed On your Phone, Please Try to Install or Call Us Directly", Toast.LENGTH_SHORT).show();
            } catch (Exception gen) {
                Toast.makeText(MainCore.sActivity, "Unknown Error, Could not launch WhatsApp Chat Window", Toast.LENGTH_SHORT).show();
            }

        }

    };

}
