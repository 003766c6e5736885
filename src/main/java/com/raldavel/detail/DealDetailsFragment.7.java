package com.raldavel.detail;

import android.app.Fragment;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.core.FragmentInterface;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import garlerix.api.types.ValueType;

/**
 * Deal detail screen. Each handle method shows, hides or fills views for one part of the deal data
 * held by detailDataManager, and skips any view the layout lacks.
 */
public class DealDetailsFragment extends Fragment  implements FragmentInterface, OnMapReadyCallback  {

    ViewPager pager;

    private TextView dealConditions;

    private TextView full_image_footer_price;

    /**
     * Static, so the phone entered on one detail screen is seen by every later instance. It is the
     * fallback when the app has no stored customer phone.
     */
    public static String localPhone = null;
    /**
     * Holds whichever number is behind the masked hint: the stored customer phone, otherwise
     * localPhone.
     */
    public static String maskedPhone = null;

    /**
     * True while the pager is at the tall full-image height, false at the 16:9 height.
     */
    boolean heightMode = false;
    View mainView = null;

    DealDataManager detailDataManager;


    /**
     * The terms text is filled in both branches, so extra-offer terms still show when the extra
     * offer itself is off. Blank values hide their own view.
     */
    private void handleExtraOffer(View mainView) {
        if (detailDataManager.isExtraOfferEnabled()) {
            LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.extra_offer);
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }

            TextView textView = (TextView) mainView.findViewById(R.id.extra_offer_value);
            if (textView != null) {
                String extraOfferValue = detailDataManager.getExtraOffer();
                if (Utils.isValidString(extraOfferValue)) {
                    // The suffix points the user to the terms view filled just below.
                    extraOfferValue += " (See Terms)" ;
                    textView.setText(extraOfferValue);
                } else {
                    textView.setVisibility(View.GONE);
                }

            }
            textView = (TextView) mainView.findViewById(R.id.extra_offer_terms);
            if (textView != null) {
                String extraOfferTerms = detailDataManager.getExtraOfferTerms();
                if (Utils.isValidString(extraOfferTerms)) {
                    textView.setText(extraOfferTerms);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.extra_offer);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            TextView textView = (TextView) mainView.findViewById(R.id.extra_offer_terms);
            if (textView != null) {
                String extraOfferTerms = detailDataManager.getExtraOfferTerms();
                if (Utils.isValidString(extraOfferTerms)) {
                    textView.setText(extraOfferTerms);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * An online-only deal hides everything tied to a physical visit: address, area, directions,
     * timings and the redeem and auth blocks. It then swaps in the online conditions text. A mixed
     * deal keeps those views and only gains online terms and the provider link.
     */
    private void handleOnlineOnly(View mainView) {
        if (detailDataManager.isOnlineOnly()) {
            LinearLayout storeTitleLayout = (LinearLayout) mainView.findViewById(R.id.store_title_root_deal_detail);
            if (storeTitleLayout != null) {
                // Custom apps keep the layout's own store title text.
                if (!ServerUtility.isCustomApp()) {
                    TextView storeTitle = (TextView) mainView.findViewById(R.id.store_title_deal_detail);
                    if (storeTitle != null) {
                        storeTitle.setText("VIEW BUSINESS PAGE / OFFERS");
                    }
                }
            }

            LinearLayout special = (LinearLayout) mainView.findViewById(R.id.address_info_detail);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            special = (LinearLayout) mainView.findViewById(R.id.address_deal_info_detail);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            TextView areaView = (TextView) mainView.findViewById(R.id.area_deal_detail);
            if (areaView != null) {
                areaView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) mainView.findViewById(R.id.directions_deal_detail);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            textView = (TextView) mainView.findViewById(R.id.confirm_deal_detail);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            textView = (TextView) mainView.findViewById(R.id.timings_deal_detail);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }


            special = (LinearLayout) mainView.findViewById(R.id.redeem_layout);
            if (special != null) {
                special.setVisibility(View.GONE);
            }
            textView = (TextView) mainView.findViewById(R.id.merchant_use_only);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            textView = (TextView) mainView.findViewById(R.id.used_button_description);
            if(textView != null) {
                textView.setVisibility(View.GONE);
            }

            special = (LinearLayout) mainView.findViewById(R.id.auth_layout);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            special = (LinearLayout) mainView.findViewById(R.id.redeem_cond_layout);
            if (special != null) {
                special.setVisibility(View.GONE);
            }

            textView = (TextView) mainView.findViewById(R.id.deal_conditions);
            if (textView != null) {
                // Replaces the conditions text outright. The mixed branch below adds to it
                // instead.
                textView.setText(getResources().getString(R.string.deal_online_conditions));
            }
            textView = (TextView) mainView.findViewById(R.id.online_provider_link);
            if (textView != null) {
                if(ServerUtility.isCustomApp()) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    // The deal link is stored as the view's tag next to the shared onOnlineLink
                    // listener. Custom apps never show the link.
                    textView.setTag(detailDataManager.getOnlineDealLink());
                    textView.setOnClickListener(onOnlineLink);
                }
            }

        } else {
            if (detailDataManager.isMixed()) {
                TextView textView = (TextView) mainView.findViewById(R.id.deal_conditions);
                if (textView != null) {
                    // Reads the text already in dealConditions, so that field must be bound and
                    // filled before this runs.
                    String onlineTerms = detailDataManager.getDealExclusiveTerms(getResources().getString(R.string.deal_default_exlusive_terms));
                    String usageChoice = detailDataManager.getDealUsageChoiceString();
                    String promoTerms = detailDataManager.getCouponConditions();

                    String phyTerms = getResources().getString(R.string.deal_mixed_conditions);
                    String devFTerms = dealConditions.getText().toString();
                    devFTerms = phyTerms + "\n" + devFTerms;
                    // Final order is exclusive terms, mixed conditions, existing conditions, usage
                    // choice, availability, then promo terms, each on its own line. Exclusive
                    // terms and availability are skipped only when null. The other two are skipped
                    // when not a valid string.
                    if (onlineTerms != null) {
                        devFTerms = onlineTerms + "\n" + devFTerms;
                    }
                    if (Utils.isValidString(usageChoice)) {
                        devFTerms += "\n" + usageChoice;
                    }
                    String dealAvailability = detailDataManager.getDealAvailability();
                    if (dealAvailability != null) {
                        devFTerms += "\n" + dealAvailability;
                    }
                    if (Utils.isValidString(promoTerms)) {
                        devFTerms +=  "\n" + promoTerms;
                    }
                    textView.setText(devFTerms);
                }
                textView = (TextView) mainView.findViewById(R.id.online_provider_link);
                if (textView != null) {
                    if(ServerUtility.isCustomApp()) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setTag(detailDataManager.getOnlineDealLink());
                        textView.setOnClickListener(onOnlineLink);
                    }
                }
            }
        }
    }

    /**
     * Hides every view of the interest and phone-capture block. Used for ended deals and logged-in
     * merchants.
     */
    private void hideInterested (View mainView) {
        TextView textView = (TextView) mainView.findViewById(R.id.interest_yes);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) mainView.findViewById(R.id.phone_help_info);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) mainView.findViewById(R.id.deal_customer_phone_submit);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) mainView.findViewById(R.id.are_you_interested);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }

        EditText editText = (EditText) mainView.findViewById(R.id.deal_customer_phone_value);
        if(editText != null) {
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * The block from interest_yes onward assumes every view it looks up exists. Only the earlier
     * lookups are null-checked.
     */
    private void handleInterest(View mainView) {

        if (mainView == null) {
            return;
        }

        String endTime = detailDataManager.getDealEndTime();
        // The expiry, active and sold-out checks run only when an end time is present. Without
        // one, the interest block is always shown.
        if (Utils.isValidString(endTime)) {
            if (Utils.isExpired(endTime) || !detailDataManager.isActive() || detailDataManager.isSoldOut()) {
                hideInterested(mainView);
                return;
            }
        }
        // If Merchant is Logged in
        if (MerchantFragment.isIsLoggedIn()) {
            if (MerchantFragment.loginEmail != null) {
                hideInterested(mainView);
                TextView textView = (TextView) mainView.findViewById(R.id.call_now_button);
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                return;
            }
        }

        TextView textView = (TextView) mainView.findViewById(R.id.are_you_interested);
        if (textView != null) {
            // Custom-app default deals swap the word OFFER in the prompt. Example: business_mode
            // "service" gives SERVICE. A customProduct of "course" then overrides it to COURSE.
            // Any value other than "product", in any case, wins.
            if (detailDataManager.isDefaultDeal() && ServerUtility.isCustomApp()) {
                String buisnessMode = getResources().getString(R.string.business_mode);
                String productMode = "PRODUCT";
                if (buisnessMode != null) {
                    if (buisnessMode.compareTo("service") == 0) {
                        productMode = "SERVICE";
                    }
                }
                if (CustomUtils.customProduct.compareToIgnoreCase("product") != 0) {
                    productMode = CustomUtils.customProduct.toUpperCase();
                }
                String text = (String) textView.getText();
                if (text != null) {
                    text = text.replace("OFFER", productMode);
                    textView.setText(text);
                }
            }
        }

        textView = (TextView) mainView.findViewById(R.id.call_now_button);
        if (textView != null) {
            if (ServerUtility.isCustomApp()) {
                // Same word swap for STORE in the call button, driven by customStore.
                if (CustomUtils.customStore.compareToIgnoreCase("store") != 0) {
                    String businessMode = CustomUtils.customStore.toUpperCase();
                    String text = (String) textView.getText();
                    if (text != null) {
                        text = text.replace("STORE", businessMode);
                        textView.setText(text);
                    }
                }
            }
        }

        textView = (TextView) mainView.findViewById(R.id.interest_yes);
        // Deals already marked interested show the confirmation. The phone entry form is hidden
        // for them.
        if (detailDataManager.isInterestedDeal()) {
            textView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
            linearLayout.setVisibility(View.GONE);

            textView = (TextView) mainView.findViewById(R.id.phone_help_info);
            textView.setVisibility(View.GONE);
        } else {
            LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.deal_customer_phone);
            linearLayout.setVisibility(View.VISIBLE);
            textView = (TextView) mainView.findViewById(R.id.phone_help_info);
            textView.setVisibility(View.VISIBLE);
            if(ServerUtility.isCustomApp()) {
                textView.setText("We will contact you as soon as possible");
            }
            EditText editText = (EditText) mainView.findViewById(R.id.deal_customer_phone_value);
            // The stored customer phone takes priority over localPhone. Either way the field is
            // emptied and the number appears only as a hint.
            String phoneValue = ObjectTransporter.getObjectTransporter().globalApp.getCustomerPhone();
            if (phoneValue != null)
            {
                editText.setText("");
                maskedPhone = phoneValue;
                // The first six characters are shown as X. Example: 9876543210 gives the hint
                // XXXXXX3210.
                editText.setHint("XXXXXX" + phoneValue.substring(6));
            } else {
                if (localPhone != null) {
                    editText.setText("");
                    maskedPhone = localPhone;
                    editText.setHint("XXXXXX" + localPhone.substring(6));
                    phoneValue = localPhone;
                }
            }

            TextView phoneSubmit = (TextView) mainView.findViewById(R.id.deal_customer_phone_submit);
            phoneSubmit.setOnClickListener(onPhoneSubmit);
            // When a number is already known, the entry field is hidden and the submit button
            // alone is centred.
            if (phoneValue != null) {
                editText.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                phoneSubmit.setLayoutParams(params);
            }
        }
    }

    /**
     * Needs mainView and pager bound. It changes the pager's existing layout params in place.
     */
    public void setHeight() {
        full_image_footer_price = (TextView) mainView.findViewById(R.id.full_image_footer_price);
        TextView footerDetails = (TextView) mainView.findViewById(R.id.ful_image_footer_details);
        if (footerDetails != null) {
            footerDetails.setOnClickListener(toToggle);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (CustomUtils.isShowFullImage()) {
            int height = display.getHeight();
            full_image_footer_price.setVisibility(View.VISIBLE);
            // Full-image mode uses two thirds of the screen height plus 110 px. Example: a 1920 px
            // display gives 1280 + 110 = 1390.
            params.height = (height * 2 / 3) + 110;
            heightMode = true;


            TextView fullScreenIndicator = (TextView) mainView.findViewById(R.id.full_image_fs);
            if (fullScreenIndicator != null) {
                fullScreenIndicator.setVisibility(View.GONE);
            }
        } else {
            footerDetails = (TextView) mainView.findViewById(R.id.ful_image_footer_details);
            if (footerDetails != null) {
                footerDetails.setVisibility(View.GONE);
            }

            full_image_footer_price.setVisibility(View.VISIBLE);
            // Otherwise the height is 16:9 of the screen width. Example: 1080 px wide gives 607.5,
            // cut to 607.
            params.height = (int) ( size.x * 9.f / 16.f );
            heightMode = false;
        }
    }


    /**
     * Same two heights as setHeight, chosen by isFull rather than by
     * CustomUtils.isShowFullImage().
     */
    public void toggleHeight(boolean isFull) {
        full_image_footer_price = (TextView) mainView.findViewById(R.id.full_image_footer_price);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (isFull) {
            int height = display.getHeight();
            full_image_footer_price.setVisibility(View.VISIBLE);
            params.height = (height * 2 / 3) + 110;
            heightMode = true;
        }
        else {
            full_image_footer_price.setVisibility(View.VISIBLE);
            params.height = (int) ( size.x * 9.f / 16.f );
            heightMode = false;
        }

        pager.refreshDrawableState();
    }


    /**
     * Returns early without a view or data manager. Non-rental deals have the whole rental and
     * buy-out section hidden.
     */
    public void handleRentals(View mainView) {
        if ( mainView == null || detailDataManager == null) {
            return ;
        }
        if (Utils.isCartOptionRental(detailDataManager.deal)) {
            TextView reservationView = (TextView) mainView.findViewById(R.id.reservation_deal_detail);
            if (reservationView != null) {

                Float retValue = 0f;
                ValueType reservationTypedFee = Utils.getReservationFee(detailDataManager.deal);
                // A fee that is missing or negative hides its line. A zero fee is still shown.
                if ((reservationTypedFee == null) || (reservationTypedFee.getValue() == null) || (reservationTypedFee.getValue() < 0)) {
                    reservationView.setVisibility(View.GONE);
                } else {
                    // The fee is resolved against the deal price by Utils.valueTypeFlat before it
                    // is formatted with the rupee sign.
                    retValue = Utils.valueTypeFlat(reservationTypedFee, detailDataManager.getPrice());
                    String rentalReservationRupees =  "<b>Reservation Fee:</b> " + Utils.prependRupee(retValue);
                    reservationView.setText(Html.fromHtml(rentalReservationRupees));
                    reservationView.setVisibility(View.VISIBLE);
                }
            }

            TextView advanceView = (TextView) mainView.findViewById(R.id.advance_deal_detail);
            if (advanceView != null) {

                Float retValue = 0f;
                ValueType advanceTypedFee = Utils.getAdvanceFee(detailDataManager.deal);
                if ((advanceTypedFee == null) || (advanceTypedFee.getValue() == null) || (advanceTypedFee.getValue() < 0)) {
                    advanceView.setVisibility(View.GONE);
                } else {
                    retValue = Utils.valueTypeFlat(advanceTypedFee,detailDataManager.getPrice());
                    String rentalAdvanceRupees =  "<b>Advance Fee:</b> " + Utils.prependRupee(retValue);
                    advanceView.setText(Html.fromHtml(rentalAdvanceRupees));
                    advanceView.setVisibility(View.VISIBLE);
                }
            }


            TextView rentPrice = (TextView) mainView.findViewById(R.id.rental_price);
            if (rentPrice != null) {
                Float price = detailDataManager.getPrice();
                // Rent and buy-out lines appear only for prices above zero.
                if (price > 0) {
                    String rentalRupees =  "<b>Rent Per Day:</b> " + Utils.prependRupee(price);
                    rentPrice.setText(Html.fromHtml(rentalRupees));
                    rentPrice.setVisibility(View.VISIBLE);
                } else {
                    rentPrice.setVisibility(View.GONE);
                }
            }

            TextView buyPrice = (TextView) mainView.findViewById(R.id.buy_price);
            if (buyPrice != null) {
                Float price = Utils.getBuyPrice(detailDataManager.deal);
                if (price > 0) {
                    String rentalRupees =  "<b>Buy Out Price:</b> " + Utils.prependRupee(price);
                    buyPrice.setText(Html.fromHtml(rentalRupees));
                    buyPrice.setVisibility(View.VISIBLE);
                } else {
                    buyPrice.setVisibility(View.GONE);
                }
                // The buy-out cart block is updated only when the buy_price view exists.
                handleBuyOutCart(mainView);
            }
        } else {
            LinearLayout view = (LinearLayout) mainView.findViewById(R.id.rental_layout);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            LinearLayout viewBox = (LinearLayout) mainView.findViewById(R.id.rental_buy_box);
            if (viewBox != null) {
                viewBox.setVisibility(View.GONE);
            }

            TextView viewbuyInfo = (TextView)mainView.findViewById(R.id.rental_buy_info);
            if (viewbuyInfo != null) {
                viewbuyInfo.setVisibility(View.GONE);
            }

            LinearLayout layBuyName = (LinearLayout)mainView.findViewById(R.id.rental_buy_layout);
            if (layBuyName != null) {
                layBuyName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the buy-out box, info and button only for a buy price above zero. Otherwise those
     * views are hidden.
     */
    public void handleBuyOutCart(View mainView) {
        if (mainView == null) {
            return;
        }
        if (Utils.getBuyPrice(detailDataManager.deal) <= 0.0f) {
            LinearLayout viewBox = (LinearLayout) mainView.findViewById(R.id.rental_buy_box);
            if (viewBox != null) {
                viewBox.setVisibility(View.GONE);
            }

            TextView viewbuyInfo = (TextView)mainView.findViewById(R.id.rental_buy_info);
            if (viewbuyInfo != null) {
                viewbuyInfo.setVisibility(View.GONE);
            }

            LinearLayout layBuyName = (LinearLayout)mainView.findViewById(R.id.rental_buy_layout);
            if (layBuyName != null) {
                layBuyName.setVisibility(View.GONE);
            }
        } else {
            LinearLayout viewBox = (LinearLayout) mainView.findViewById(R.id.rental_buy_box);
            if (viewBox != null) {
                viewBox.setVisibility(View.VISIBLE);
            }

            TextView viewbuyInfo = (TextView)mainView.findViewById(R.id.rental_buy_info);
            if (viewbuyInfo != null) {
                viewbuyInfo.setVisibility(View.VISIBLE);
            }

            LinearLayout layBuyName = (LinearLayout)mainView.findViewById(R.id.rental_buy_layout);
            if (layBuyName != null) {
                layBuyName.setVisibility(View.VISIBLE);
            }
            TextView buyButton = (TextView) mainView.findViewById(R.id.rental_buy_button);
            if (buyButton != null) {
                buyButton.setOnClickListener(toRentalBuy);
                // The image background replaces the button's default look only when the
                // cart_btn_img_set flag is enabled.
                if (Utils.isEnabled(R.string.cart_btn_img_set)) {
                    buyButton.setBackground(getResources().getDrawable(R.drawable.cart_btn_image));
                }
            }
        }
    }
}
