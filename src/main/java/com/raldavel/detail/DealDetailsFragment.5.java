package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CouponCartFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for one deal's details. What it shows (special-option icons, social links, coupon box
 * and the single cart action) is decided from detailDataManager.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface,OnMapReadyCallback{
	
     DealDataManager detailDataManager;
	 private TextView footerCartCountValue;
	 public HashMap comboFilters = null;
	 public ArrayList<String> comboFiltersDisplayList = null;
	 private TextView cartItemCount;
	 private LinearLayout cartBox;
	 private TextView cartInfo;
	 private TextView cartButton;
	 private ImageView cartItemImage_1;
	 private ImageView cartItemImage_2;
	 private LinearLayout cartLayout;


	 /**
	  * Opens the cart through the main activity's drawer selection, so it takes the same
	  * navigation path as the drawer's cart entry.
	  */
	 View.OnClickListener showCart = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CART);
	        }
	    };

 /**
  * The URL comes from the clicked view's tag and is cast to String. Any view given this listener
  * must have its link set with setTag first.
  */
 View.OnClickListener mOpenWebLink = new View.OnClickListener() {
	    public void onClick(View v) {
	      String link = (String) v.getTag();
	      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	      startActivity(i);
	    }
	  };

	View.OnClickListener mViewVideo = new View.OnClickListener() {
		public void onClick(View v) {
		}
		};


		/**
		 * Shows each optional icon only when its data is present. The special options header and
		 * section are hidden together when no icon is shown. A null root returns without touching
		 * anything.
		 */
		private void handleSpecialOptions(View rootLayout) {
			if (rootLayout == null) {
				return;
			}

			// set when at least one special option is shown
			boolean hasOptions = false;

			ImageView couponType = (ImageView) rootLayout.findViewById(R.id.coupon_icon);
			// The coupon icon stays gone unless the printable coupon passes the image check. When
			// shown, its tag holds the link that mOpenWebLink opens.
			if (!Utils.isValidImage(detailDataManager.getPrintableCoupon())) {
				couponType.setVisibility(View.GONE);
			} else {
				couponType.setTag(detailDataManager.getPrintableCoupon());
				couponType.setVisibility(View.VISIBLE);
				couponType.setOnClickListener(mOpenWebLink);
				hasOptions = true;
			}

			ImageView menuType = (ImageView) rootLayout.findViewById(R.id.service_menu_icon);
            LinearLayout menuBox = (LinearLayout) rootLayout.findViewById(R.id.service_menu);
			// The menu link text and the icon share the same tag and listener, so both open the
			// same provider menu.
			if (!Utils.isValidImage(detailDataManager.getProviderMenu())) {
				menuType.setVisibility(View.GONE);
				if (menuBox!=null)
                    menuBox.setVisibility(View.GONE);
			} else {
				menuType.setTag(detailDataManager.getProviderMenu());
				menuType.setVisibility(View.VISIBLE);
				menuType.setOnClickListener(mViewMenu);
				menuBox.setVisibility(View.VISIBLE);
				TextView menuLink= (TextView) rootLayout.findViewById(R.id.service_menu_link);
				menuLink.setTag(detailDataManager.getProviderMenu());
				menuLink.setOnClickListener(mViewMenu);

				hasOptions = true;
			}


			LinearLayout videoLayout= (LinearLayout) rootLayout.findViewById(R.id.video_layout);
            // The row is hidden only for a null link, so an empty string still shows it.
            if (detailDataManager.getVideoLink()==null)
				videoLayout.setVisibility(View.GONE);
			else {
     		TextView videoLink = (TextView) rootLayout.findViewById(R.id.video_link);
			videoLink.setTag(detailDataManager.getVideoLink());
			videoLink.setOnClickListener(mViewVideoNew);
		   }

			LinearLayout priceNegotiation= (LinearLayout) rootLayout.findViewById(R.id.price_negotiable);
			// Shown only in the custom app and only when the deal is marked negotiable.
			if (ServerUtility.isCustomApp() && detailDataManager.isPriceNegotiable()){
				priceNegotiation.setVisibility(View.VISIBLE);
			}else{
				priceNegotiation.setVisibility(View.GONE);
			}

			LinearLayout showTaxes= (LinearLayout) rootLayout.findViewById(R.id.product_taxes);
			// Needs the custom app, a tax rate, a visible product price and the default deal. The
			// text is either the fixed included-tax message or the rate with a percent sign, so a
			// rate of 18 reads "18%".
			if (ServerUtility.isCustomApp() && detailDataManager.getTaxesRate()!=null && !detailDataManager.isProductPriceHidden() && isDefaultDeal()){
				showTaxes.setVisibility(View.VISIBLE);
				TextView taxesRate = (TextView) rootLayout.findViewById(R.id.product_taxes_value);
				if (taxesRate!=null){
                    if (Utils.showPricesIncludingTaxes()){
                        taxesRate.setText("Tax included in Sale Price");
                    }else{
                        taxesRate.setText(detailDataManager.getTaxesRate()+"%");
                    }

				}
			}else{
				showTaxes.setVisibility(View.GONE);
			}

			ImageView catalogs = (ImageView) rootLayout.findViewById(R.id.deal_detail_catalog_icon);
			List<String> catelogImages = Utils.getCatelogs();
			// The null check runs first, so get(0) is reached only on a non-null list. Only the
			// first catalog image is checked and used as the tag.
			if ((catelogImages == null) || (!Utils.isValidImage(catelogImages.get(0)))) {
				catalogs.setVisibility(View.GONE);
			} else {
				catalogs.setTag(catelogImages.get(0));
				catalogs.setVisibility(View.VISIBLE);
				catalogs.setOnClickListener(mViewCatalog);
				hasOptions = true;
			}


			ImageView youtubeVideos = (ImageView) rootLayout.findViewById(R.id.deal_detail_video_icon);
			if (Utils.getYoutubeVideos() == null) {
				youtubeVideos.setVisibility(View.GONE);
			} else {
				youtubeVideos.setTag(catelogImages.get(0));
				youtubeVideos.setVisibility(View.VISIBLE);
				youtubeVideos.setOnClickListener(mViewVideo);
				hasOptions = true;
			}



			// The Facebook and Twitter icons are shown only for non-null links and open them
			// through mOpenWebLink.
			ImageView fbLink = (ImageView) rootLayout.findViewById(R.id.fb_link_icon_id);
			String fbName = detailDataManager.getFbLink();
			if (fbName == null) {
				fbLink.setVisibility(View.GONE);
			} else {
				fbLink.setTag(fbName);
				fbLink.setVisibility(View.VISIBLE);
				fbLink.setOnClickListener(mOpenWebLink);
				hasOptions = true;
			}
			ImageView twitterLink = (ImageView) rootLayout.findViewById(R.id.twitter_link_icon_id);
			String twitName = detailDataManager.getTwitterLink();
			if (twitName == null) {
				twitterLink.setVisibility(View.GONE);
			} else {
				twitterLink.setTag(twitName);
				twitterLink.setVisibility(View.VISIBLE);
				twitterLink.setOnClickListener(mOpenWebLink);
				hasOptions = true;
			}

			// Header and section are toggled as a pair, so the header never sits above an empty
			// section.
			if (!hasOptions) {
				LinearLayout header = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options_header);
				header.setVisibility(View.GONE);
				LinearLayout options = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options);
				options.setVisibility(View.GONE);
			} else {
				LinearLayout header = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options_header);
				header.setVisibility(View.VISIBLE);
				LinearLayout options = (LinearLayout) rootLayout.findViewById(R.id.deal_view_special_options);
				options.setVisibility(View.VISIBLE);
			}

			// Real-estate inventory is handled after the special options, whatever their
			// visibility.
			handleRealEstateInventory(rootLayout);
		}


    /**
     * Same Facebook and Twitter logic as in handleSpecialOptions, but it leaves the special
     * options section's visibility alone.
     */
    private void handleSocialIcons(View rootLayout) {

        ImageView fbLink = (ImageView) rootLayout.findViewById(R.id.fb_link_icon_id);
        String fbName = detailDataManager.getFbLink();
        if (fbName == null) {
            fbLink.setVisibility(View.GONE);
        } else {
            fbLink.setTag(fbName);
            fbLink.setVisibility(View.VISIBLE);
            fbLink.setOnClickListener(mOpenWebLink);
        }
        ImageView twitterLink = (ImageView) rootLayout.findViewById(R.id.twitter_link_icon_id);
        String twitName = detailDataManager.getTwitterLink();
        if (twitName == null) {
            twitterLink.setVisibility(View.GONE);
        } else {
            twitterLink.setTag(twitName);
            twitterLink.setVisibility(View.VISIBLE);
            twitterLink.setOnClickListener(mOpenWebLink);
        }

    }

    /**
     * Shows the coupon box only when the deal's cart option is coupon. A missing root or box
     * returns silently, and missing deal data hides the box.
     */
    private void handleCoupon(View rootLayout) {
        LinearLayout couponBox;
        TextView couponButton;
        if (rootLayout == null) {
            return;
        }

        couponBox = (LinearLayout) rootLayout.findViewById(R.id.coupon_box);
        if (couponBox == null) {
            return;
        }

        if ((detailDataManager == null) || (detailDataManager.getDeal() == null)) {
            couponBox.setVisibility(View.GONE);
            return;
        }

        if (!Utils.isCartOptionCoupon(detailDataManager.getDeal())) {
            couponBox.setVisibility(View.GONE);
        } else {
            couponBox.setVisibility(View.VISIBLE);
            couponButton = (TextView) rootLayout.findViewById(R.id.coupon_button);
            if (couponButton != null) {
                couponButton.setVisibility(View.VISIBLE);
                // The deal travels in the tag so toCoupon can read it from the clicked view.
                couponButton.setTag(detailDataManager.getDeal());
                couponButton.setOnClickListener(toCoupon);
            }
        }
    }

    /**
     * Caches the cart views in fields and sets the cart counts. It then gives the cart button
     * exactly one action from an ordered chain: enquiry, rental, appointment, booking,
     * reservation, buy, product cart, service request. The first match wins, so moving a branch
     * changes which action a deal with several options gets.
     */
    private void handleCart(View rootLayout) {

        // The coupon box is set up first and does not depend on the chain below.
        handleCoupon(rootLayout);

        cartBox = (LinearLayout) rootLayout.findViewById(R.id.cart_box);
        cartLayout = (LinearLayout) rootLayout.findViewById(R.id.cart_layout);
        cartInfo = (TextView) rootLayout.findViewById(R.id.cart_info);
        cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
        footerCartCountValue = (TextView) rootLayout.findViewById(R.id.footer_cart_count_value);
        cartItemImage_1 = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
        cartItemImage_2 = (ImageView) rootLayout.findViewById(R.id.cart_item_image_2);
        cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);

       FrameLayout frameFooterCart = (FrameLayout) rootLayout.findViewById(R.id.footer_cart);
       if (frameFooterCart !=null)
        frameFooterCart.setOnClickListener(showCart);

        // A non-empty product cart's count wins over the coupon cart's, which shows only when the
        // product cart is empty. A count of 3 reads "(3)".
        if (CartFragment.getCount() > 0){
            cartItemCount.setText("(" + CartFragment.getCount() + ")");
            footerCartCountValue.setText("(" + CartFragment.getCount() + ")");
            if (cartItemImage_1!=null)
                cartItemImage_1.setOnClickListener(showCart);

            if (cartItemImage_2!=null)
                cartItemImage_2.setOnClickListener(showCart);
        }
       else if (CouponCartFragment.getCount() > 0) {
            cartItemCount.setText("(" + CouponCartFragment.getCount() + ")");
            footerCartCountValue.setText("("+CouponCartFragment.getCount()+")");
            if (cartItemImage_2!=null)
                cartItemImage_2.setOnClickListener(showCart);
        }


            // The flag-based background is applied before the chain. Branches that later set an
            // "added" colour replace it.
            if (Utils.isEnabled(R.string.cart_btn_img_set)) {
                if (cartButton!=null){
                    Drawable cartDrawable = getResources().getDrawable(R.drawable.cart_btn_image);
                    cartButton.setBackground(cartDrawable);
                }
            }


        // Enquiry and the request branches below hide the count and the first cart image, because
        // they add nothing to the cart.
        if (Utils.isCartOptionEnquiry(detailDataManager.deal)
                ) {
            TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
            if (cartHead != null) {
                cartHead.setText("ENQUIRE NOW");
            }
            cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
            cartButton.setText("Enquire Now");
            cartButton.setOnClickListener(toEnquiryRequest);
            cartInfo.setText("Click to Send Enquiry Request Now");
            TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
            if (cartItemCount != null) {
                cartItemCount.setVisibility(View.GONE);
            }
            ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
            if (cartItemImage != null) {
                cartItemImage.setVisibility(View.GONE);
            }
        } else if (Utils.isCartOptionRental(detailDataManager.deal)
                ) {
            TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
            if (cartHead != null) {
                cartHead.setText("RENTAL RESERVE");
            }
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Rental Reserve");
        // Outside the custom app a rental sends a request. In the custom app it adds to the cart
        // instead and keeps the count and image visible.
        if (!ServerUtility.isCustomApp()) {
				cartButton.setOnClickListener(toRentalRequest);
				cartInfo.setText("Click to Request for Rentals");
				TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
				if (cartItemCount != null) {
					cartItemCount.setVisibility(View.GONE);
				}
				ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
				if (cartItemImage != null) {
					cartItemImage.setVisibility(View.GONE);
				}
			} else {
				cartButton.setOnClickListener(toCart);
				cartInfo.setText("Click to Initiate a Rental Request");

			}
		} else if (Utils.isCartOptionAppointment(detailDataManager.deal)
                && Utils.hasServiceRequestParameters(detailDataManager.deal)) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("REQUEST APPOINTMENT");
			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Appointment Request");
			cartButton.setOnClickListener(toAppointmentRequest);
			cartInfo.setText("Click to Schedule Appointment");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}

		} else if (Utils.isCartOptionBooking(detailDataManager.deal)
                && Utils.hasServiceRequestParameters(detailDataManager.deal)) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("BOOKING REQUEST");

			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Booking Request");
			cartButton.setOnClickListener(toBookingRequest);
			cartInfo.setText("Click to Initiate a Booking Request");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}

		} else if (Utils.isCartOptionReservation(detailDataManager.deal)
                && Utils.hasServiceRequestParameters(detailDataManager.deal)) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("RESERVATION REQUEST");

			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Reservation Request");
			cartButton.setOnClickListener(toReservationRequest);
			cartInfo.setText("Click to Initiate a Reservation Request");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}
        } else if (Utils.isCartOptionBuy(detailDataManager.deal)
                 && Utils.isDealHasFixedPrice(detailDataManager.deal)) {
            TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
            if (cartHead != null) {
                cartHead.setText("BUY NOW");

            }
            cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
            cartButton.setText("Buy Now");
            cartButton.setOnClickListener(toCart);
            cartInfo.setText("Click to Add to Cart");
            TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
            if (cartItemCount != null) {
                cartItemCount.setVisibility(View.GONE);
            }
            ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
            if (cartItemImage != null) {
                cartItemImage.setVisibility(View.GONE);
            }
            if (CartFragment.hasItem(detailDataManager.getUuid())) {
                cartButton.setText("Added To "+CustomUtils.customCartName);
                cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                cartButton.setOnClickListener(null);
                cartInfo.setText("This item is added to "+CustomUtils.customAddedToCartName);
            }
        }
        else if ((!detailDataManager.isProductPriceHidden() && !(Utils.isCartOptionServiceRequest(detailDataManager.getDeal()))) || !(Utils.hasServiceRequestParameters(detailDataManager.deal))){
		  // A hidden price, with no merchant logged in, turns the button into an enquiry instead
		  // of a cart add.
		  if (detailDataManager.isProductPriceHidden() && !MerchantFragment.isIsLoggedIn()) {
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("ENQUIRE NOW");
			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Send Enquiry Request");
			cartButton.setOnClickListener(toEnquiryRequest);
			cartInfo.setText("Click to Send Enquiry Request Now");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}
		  }
		  else if (detailDataManager.isDefaultDeal() && Utils.isCartEnabled() && !detailDataManager.hasPriceRangeButNoVariations()
				|| (Utils.isCartEnabled() && detailDataManager.hasFlatDiscount()) ){
		    // When the booking-id setting is on, cart is off for the category, no booking is still
		    // valid and no merchant is logged in, the whole cart area is hidden.
		    if (Utils.isEnabled(R.string.booking_id_must_for_cart) && !Utils.isCartEnabled(detailDataManager.getDealCategory()) && !MyBookingFragment.isStillValid() && !MerchantFragment.isIsLoggedIn()){
                cartBox.setVisibility(View.GONE);
                cartInfo.setVisibility(View.GONE);
                cartLayout.setVisibility(View.GONE);
                footerCartCountValue.setVisibility(View.GONE);
                cartItemImage_2.setVisibility(View.GONE);
            }else{
                cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
                ServerUtility.isCustomApp();
                // The "added" checks go by plain uuid for a deal with no variation or combination,
                // then uuid plus variation id, then uuid plus combination key. A match disables
                // the button by removing its listener.
                if (!detailDataManager.hasVariations() && getCombinationKey()==null && CartFragment.isAdded(detailDataManager.getDealUuid())) {
                    cartButton.setText(CustomUtils.customAddedToCartName);
                    cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This "+CustomUtils.customProduct+" is Added");
                }
                else if (detailDataManager.hasVariations() && detailDataManager.getVariationId()!=null && CartFragment.isAdded(detailDataManager.getDealUuid(), detailDataManager.getVariationId())) {
                        cartButton.setText(CustomUtils.customAddedToCartName);
                        cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                        cartButton.setOnClickListener(null);
                        cartInfo.setText("This "+CustomUtils.customProduct+" is Added");
                }
                else if ((getCombinationKey() != null) && CartFragment.isAdded(detailDataManager.getDealUuid(), getCombinationKey())) {
                    cartButton.setText(CustomUtils.customAddedToCartName);
                    cartButton.setBackgroundColor(ContextCompat.getColor(MainActivity.sActivity, R.color.cart_button_added));
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This "+CustomUtils.customProduct+" is Added");
                } else if (Utils.isDealHasFixedPrice(detailDataManager.getDeal())) {
                    cartButton.setOnClickListener(toCart);
                    cartInfo.setText("Add this "+CustomUtils.customProduct+" to Cart");
                }
                else {
                    cartBox.setVisibility(View.GONE);
                    cartInfo.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.GONE);
                }
                cartItemImage_1.setOnClickListener(showCart);
                cartItemImage_2.setOnClickListener(showCart);

                // Here the coupon count, when non-zero, replaces the product count. That is the
                // reverse of the precedence at the top of the method.
                cartItemCount.setText("(" + CartFragment.getCount() + ")");
                footerCartCountValue.setText("("+CartFragment.getCount()+")");
                if (CouponCartFragment.getCount() > 0) {
                    cartItemCount.setText("(" + CouponCartFragment.getCount() + ")");
                    footerCartCountValue.setText("(" + CouponCartFragment.getCount() + ")");
                }

                // Checked last, so sold out overrides any added or add-to-cart state set above.
                if (detailDataManager.isSoldOut()){
                    cartButton.setText("Sold Out");
                    cartButton.setOnClickListener(null);
                    cartInfo.setText("This "+CustomUtils.customProduct+" is Sold Out");
                    CartFragment.isAdded(detailDataManager.getDealUuid());
                }
            }

		  } else {
                cartBox.setVisibility(View.GONE);
                cartInfo.setVisibility(View.GONE);
                cartLayout.setVisibility(View.GONE);
                footerCartCountValue.setVisibility(View.GONE);
                cartItemImage_2.setVisibility(View.GONE);
		  }
		}else {
			// Fallback for service request deals that have their parameters, and for deals with a
			// hidden price that is not a service request.
			TextView cartHead = (TextView) rootLayout.findViewById(R.id.cart_option);
			if (cartHead != null) {
				cartHead.setText("SERVICE REQUEST");
			}
			cartButton = (TextView) rootLayout.findViewById(R.id.cart_button);
			cartButton.setText("Request Service Now");
			cartButton.setOnClickListener(toServiceRequest);
			cartInfo.setText("Click to Send Service Request Now");
			TextView cartItemCount = (TextView) rootLayout.findViewById(R.id.cart_item_count);
			if (cartItemCount != null) {
				cartItemCount.setVisibility(View.GONE);
			}
			ImageView cartItemImage = (ImageView) rootLayout.findViewById(R.id.cart_item_image_1);
			if (cartItemImage != null) {
				cartItemImage.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Filter display is driven entirely by the data manager's current filters.
	 */
	private void handleFilters(View rootLayout) {
        displayFilters(detailDataManager.getFilters());
	}

	/**
	 * Stores the map and the display list, and forwards only the map to detailDataManager, which
	 * must already be set.
	 */
	public void setComboFilters(HashMap comboFilters,ArrayList<String> comboFiltersDisplayList) {
	   this.comboFilters= comboFilters;
	   this.comboFiltersDisplayList=comboFiltersDisplayList;
	   this.detailDataManager.setFilters(this.comboFilters);
	}
		
		
		
	}
