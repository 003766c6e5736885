package com.raldavel.detail;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.grid.DealItemAdapter;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.widgets.SimpleDividerDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import garlerix.api.types.Deal;

// This file is one section of the DealDetailsFragment class. It sets up the deal detail screen:
// it binds the views, fills in prices, conditions, dates, ratings and related deals, and wires
// the buttons and pager. The members below are declared in other sections and are used here:
//   View.OnClickListener toRate
//   public void updateCustomerInterest()
//   public void handleRealEstateInventory(View view)
//   public void setCombinationKey(String combinationKey)
//   public String getCombinationKey()
//   public void handleCombinations()
//   public void updateCustomProperties(HashMap map, ArrayList<String> list)
//   public boolean isDefaultDeal()
//   private void initAppShareButtons(View view)
//   private void handleSpecialOptions(View view)
//   private void handleFilters(View view)
//   private void handleDefaultDealView(View view)
//   public void showProviderToast()
//   public void showAuthLayout(View view)
//   private void handleInterest(View view)
//   public void setHeight()
//   public void handleChat(View view)
//   public void handleSms(View view)
//   public void handleMapView(View view, Bundle bundle)
//   public void addProviderWidgets()
//   public class StoreListAdapter extends ArrayAdapter<NotifyModel1>
public class DealDetailsFragment extends Fragment implements FragmentInterface, OnMapReadyCallback {

	Deal deal = null;
	DealDataManager detailDataManager;

	ProductStoresListener mProductStoresListener = new ProductStoresListener();

	private TextView usedButton, saveButton, likeButton, dealConditions,
			usedCountText, offer, full_image_footer_price, confirm, summary,
			description, address, phone, phone1, phone2, shareButton,
			iconShare, iconPhone, iconMap, likeCount;

	private TextView[] ratingViews;

	private boolean thisIsAlreadyaSavedDeal;

	private ListView productStoresView;
	StoreListAdapter mStoreListAdapter;
	private Integer totalLikesCount;

	RecyclerView recyclerView;
	DealItemAdapter recyclerViewAdapter;

	Handler pagerHandler;
	Runnable pagerRunnable;
	ViewPager pager;
	int pagerPosition;
	/**
	 * Milliseconds between automatic slides.
	 */
	int slideDuration = 3000;
	int pagerSize;

	View mainView = null;

	public String combinationKey = null;

	/**
	 * Binds the detail screen in order: fields first, since the helper calls below read them, then
	 * prices, conditions, dates, ratings, related deals, stores and combination pricing.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Kept so other methods can reach the root view after this call.
		mainView = view;

		Resources resources = getResources();

		dealConditions = (TextView) view.findViewById(R.id.deal_conditions);
		usedButton = (TextView) view.findViewById(R.id.used_button);
		usedCountText = (TextView) view.findViewById(R.id.used_count);

		saveButton = (TextView) view.findViewById(R.id.save_button);

		likeButton = (TextView) view.findViewById(R.id.like_button);
		likeCount = (TextView) view.findViewById(R.id.like_count);

		offer = (TextView) view.findViewById(R.id.offer_deal_detail);
		full_image_footer_price = (TextView) view
				.findViewById(R.id.full_image_footer_price);
		confirm = (TextView) view.findViewById(R.id.confirm_deal_detail);
		summary = (TextView) view.findViewById(R.id.summary_deal_detail);
		description = (TextView) view
				.findViewById(R.id.description_deal_detail);

		address = (TextView) view.findViewById(R.id.address_deal_detail);

		phone = (TextView) view.findViewById(R.id.phone_deal_detail);
		phone1 = (TextView) view.findViewById(R.id.phone_deal_detail_1);
		phone2 = (TextView) view.findViewById(R.id.phone_deal_detail_2);

		shareButton = (TextView) view.findViewById(R.id.share_button);
		iconShare = (TextView) view
				.findViewById(R.id.footer_deal_filter_share);
		iconPhone = (TextView) view
				.findViewById(R.id.footer_deal_filter_phone);
		iconMap = (TextView) view.findViewById(R.id.footer_deal_filter_map);

		initAppShareButtons(view);

		handleDefaultDealView(view);

		handleSpecialOptions(view);

		handleFilters(view);

		handleCombinations();

		// This changes the soft input mode of the whole activity window, not just this fragment,
		// and it stays in effect after the fragment is gone.
		MainActivity.sActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		handleInterest(view);

		// Same condition as the product stores block below: the listener is registered only in the
		// custom app, and only when product stores are not disabled.
		if (!Utils.isEnabled(R.string.no_product_stores)) {
			if (ServerUtility.isCustomApp()) {
				ObjectDatabase objectDatabase = ObjectTransporter
						.getObjectTransporter().objectDatabase;
				objectDatabase.registerDataListener(mProductStoresListener);
			}
		}

		pager = (ViewPager) view.findViewById(R.id.viewpager_deal_detail);

		ArrayList<String> imageList = detailDataManager.getImageList();
		// The pager is shown only when there are images; otherwise it is removed from layout.
		if (Utils.isValidStringList(imageList)) {
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager
					.getLayoutParams();

			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			setHeight();

			// The params object taken from the pager is set back after setHeight().
			pager.setLayoutParams(params);

			DetailsUtility.ImagePagerAdapter adapter = new DetailsUtility.ImagePagerAdapter(
					detailDataManager, imageList);

			pager.setAdapter(adapter);

			pagerSize = imageList.size();
			pagerPosition = 0;

			pagerHandler = new Handler();
			pagerRunnable = new Runnable() {

				@Override
				public void run() {

					// Positions advance 1, 2, ... up to pagerSize and then wrap to 0. With 3
					// images the sequence is 1, 2, 3, 0, 1. Each run posts itself again after
					// slideDuration ms, so once started it keeps repeating until its callbacks are
					// removed.
					if (pagerPosition >= pagerSize)
						pagerPosition = 0;
					else
						pagerPosition++;

					pager.setCurrentItem(pagerPosition, true);
					pagerHandler.postDelayed(pagerRunnable, slideDuration);

				}
			};

		} else
			pager.setVisibility(View.GONE);

		String expiry = detailDataManager.getDealEndTime();
		if (Utils.isValidString(expiry)) {

			TextView expired = (TextView) view
					.findViewById(R.id.expired_deal_detail);
			// The expired label is hidden only while the end time has not passed and the deal is
			// active. When the end time is absent, the label is left as laid out.
			if (!Utils.isExpired(expiry) && detailDataManager.isActive())
				expired.setVisibility(View.GONE);
			else {
				expired.setVisibility(View.VISIBLE);
				expired.setText(R.string.expired);

			}
		}

		// This runs after the expiry check, so "SOLD OUT" replaces any expired text.
		if (detailDataManager.isSoldOut()) {
			TextView expired = (TextView) view
					.findViewById(R.id.expired_deal_detail);
			if (expired != null) {
				expired.setVisibility(View.VISIBLE);
				expired.setText("SOLD OUT");

			}
		}

		if (!detailDataManager.isDefaultDeal()) {
			String exclusive = detailDataManager
					.getDealExclusiveTerms(resources
							.getString(R.string.deal_default_exlusive_terms));
			String usage = detailDataManager.getDealUsageChoiceString();

			dealConditions = (TextView) view.findViewById(R.id.deal_conditions);
			// The layout's existing text is kept. Exclusive terms go before it; usage,
			// availability and coupon conditions go after it, each on its own line.
			String htm = dealConditions.getText().toString();
			if (exclusive != null)
				htm = exclusive + "\n" + htm;

			if (detailDataManager.redeemOptionsEnabled())
				htm = htm + "\n" + usage;

			String availability = detailDataManager.getDealAvailability();
			if (availability != null)
				htm = htm + "\n" + availability;

			String couponConditions = detailDataManager.getCouponConditions();
			if (Utils.isValidString(couponConditions))
				htm = htm + "\n" + couponConditions;

			dealConditions.setText(htm);

			// The tag records redeem state: 1 means not currently allowed, 0 means allowed. The
			// click handler only checks that the tag is an Integer and passes the view on.
			if (!detailDataManager.isDealAllowedToRedeem()) {
				usedButton.setTag(1);
				usedButton.setText(detailDataManager.getRedeemString());
				usedCountText.setText(detailDataManager.getPendingUseCountString());
				usedButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
				usedButton.setBackgroundResource(R.drawable.solid_background);
			} else {
				usedButton.setTag(0);
				usedButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
				usedCountText.setText(detailDataManager.getPendingUseCountString());
				int mUsedCount = detailDataManager.getUsedCount();
				// The used count appears in the label only above 1. With 0 or 1 uses, the label
				// keeps its layout text.
				if (mUsedCount > 1)
					usedButton.setText("REDEEM AGAIN (Used: " + mUsedCount + ")");
				usedButton.setBackgroundResource(R.drawable.border_background);
			}

			usedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (!(view.getTag() instanceof Integer))
						return;
					showAuthLayout(view);
				}

			});
		}

		thisIsAlreadyaSavedDeal = detailDataManager.isSavedDeal();
		if (thisIsAlreadyaSavedDeal) {
			saveButton.setTag(1);
			saveButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));

			saveButton.setBackgroundResource(R.drawable.solid_background);
		} else
			saveButton.setTag(0);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!(view.getTag() instanceof Integer))
					return;

				// The first click on an unsaved deal saves it and flips the tag to 1. Any click
				// while the tag is 1 removes the listener, so a deal that starts out saved loses
				// its listener on the first tap.
				if ((Integer) view.getTag() == 0) {
					detailDataManager.save();
					saveButton.setText(R.string.saved);
					saveButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
					saveButton
							.setBackgroundResource(R.drawable.solid_background);

					view.setTag(1);
				} else
					saveButton.setOnClickListener(null);

			}
		});

		totalLikesCount = detailDataManager.getLikeCount();
		likeCount.setText(totalLikesCount.toString());

		// An already liked deal gets no listener. Otherwise the listener detaches itself before
		// calling like(), so like() runs at most once per view.
		if (detailDataManager.isLikedDeal()) {

			likeButton.setTag(1);
			likeButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
			likeButton.setBackgroundResource(R.drawable.solid_background);
		} else {
			likeButton.setTag(0);
			likeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!(view.getTag() instanceof Integer))
						return;
					if ((Integer) view.getTag() == 0) {
						likeButton.setOnClickListener(null);
						detailDataManager.like();
						totalLikesCount = detailDataManager.getLikeCount();
						likeCount.setText(totalLikesCount.toString());

						likeButton.setText(R.string.liked);
						likeButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
						likeButton.setBackgroundResource(R.drawable.solid_background);

						view.setTag(1);
					}

				}
			});

		}

		if (Utils.isValidString(detailDataManager.getDealOffer())) {
			offer.setVisibility(View.VISIBLE);
			view.findViewById(R.id.offer_icon).setVisibility(View.VISIBLE);

			String append = "";

			if (!isDefaultDeal())
				resources.getString(R.string.offer);
			else {
				append = "Pricing : ";
				if (Utils.isCartOptionRental(detailDataManager.deal)) {
					append = "Rent Per Day : ";
				}

				view.findViewById(R.id.offer_icon).setVisibility(View.GONE);
			}

			boolean offerMrp = false;
			boolean offerWas = false;

			String offerStr = null;

			// The custom app prefers the product price string for default deals and falls back to
			// the deal offer when that string is null.
			if (ServerUtility.isCustomApp() && detailDataManager.isDefaultDeal())
				offerStr = detailDataManager.getProductPriceDisplayString();

			if (offerStr == null)
				offerStr = detailDataManager.getDealOffer();

			// "MRPS" is rewritten to "MRP" before ssb is built, so the index of "MRP: " matches
			// the shown text. MRP is tested before Was, so a string containing both is struck from
			// the MRP part.
			if (offerStr.contains("MRPS")) {
				offerMrp = true;
				offerStr = offerStr.replace("MRPS", "MRP");
			} else if (offerStr.contains("MRP"))
				offerMrp = true;
			else if (offerStr.contains("Was"))
				offerWas = true;

			// Sale or Now prices drop the prefix, except for rentals. This must happen before ssb
			// is built and before strike offsets are computed, because both use append.length().
			if ((offerStr.contains("Sale") || offerStr.contains("Now"))
					&& !Utils.isCartOptionRental(detailDataManager.deal)) {
				append = "";
			}

			SpannableStringBuilder ssb = Utils.buildSubtitleDescriptionString(
					append, offerStr);
			offer.setText(ssb, BufferType.SPANNABLE);
			if (full_image_footer_price != null && ServerUtility.isCustomApp()) {
				full_image_footer_price.setText(ssb, BufferType.SPANNABLE);
			} else if (full_image_footer_price != null) {
				String couponToDisplay = detailDataManager.getCouponOffer();
				if (Utils.isValidString(couponToDisplay)) {
					full_image_footer_price.setVisibility(View.VISIBLE);
					full_image_footer_price.setText(ssb, BufferType.SPANNABLE);
				} else {
					full_image_footer_price.setVisibility(View.GONE);
				}
			}

			// Plain prices get the unit of measure appended, unless it is "item"
			if (full_image_footer_price != null
					&& full_image_footer_price.getText() != null
					&& detailDataManager.getUnitMetrics() != null) {
				// The unit suffix is added only to plain prices, never to MRP or Was prices.
				// "item" is matched case-insensitively and gets no suffix. For example, "₹50" with
				// unit "kg" becomes "₹50  /kg".
				if (offerMrp == false && offerWas == false) {
					if (detailDataManager != null
							&& detailDataManager.getUnitMetrics() != null
							&& detailDataManager.getUnitMetrics().toLowerCase()
									.compareTo("item") != 0) {
						String footerPrice = full_image_footer_price.getText()
								.toString();
						String unitMetrics = detailDataManager.getUnitMetrics();
						footerPrice = footerPrice + "  /" + unitMetrics;
						full_image_footer_price.setText(footerPrice);
					}
				}
			}

			if (offerMrp == true) {
				// Strikethrough offsets are positions in offerStr shifted by append.length(), so
				// the span treats the shown text as append followed by offerStr and runs to its
				// end. For example, with append "Pricing : " (10 chars) and offerStr "MRP: 120
				// ...", the span starts at 0 + 5 + 10 = 15.
				int startIndex = offerStr.indexOf("MRP: ") + 5 + append.length();
				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// In the custom app the footer shows the same ssb, so the same offsets are reused
				// for its strikethrough after any unit suffix is added.
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {
					if (full_image_footer_price != null
							&& full_image_footer_price.getText() != null
							&& detailDataManager.getUnitMetrics() != null) {

						if (detailDataManager != null
								&& detailDataManager.getUnitMetrics() != null
								&& detailDataManager.getUnitMetrics()
										.toLowerCase().compareTo("item") != 0) {
							String footerPrice = full_image_footer_price
									.getText().toString();
							String unitMetrics = detailDataManager
									.getUnitMetrics();
							footerPrice = footerPrice + "  /" + unitMetrics;
							full_image_footer_price.setText(footerPrice);
						}
					}
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else if (offerWas == true) {

				// "Was: " is preferred and skips 5 chars; otherwise "Was " skips 4. For example,
				// with an empty append and "Now 80 Was 100", the span starts at 7 + 4 = 11.
				int startIndex = 0;
				if (offerStr.indexOf("Was: ") != -1)
					startIndex = offerStr.indexOf("Was: ") + 5 + append.length();
				else
					startIndex = offerStr.indexOf("Was ") + 4 + append.length();

				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {

					if (full_image_footer_price != null
							&& full_image_footer_price.getText() != null
							&& detailDataManager.getUnitMetrics() != null) {
						if (detailDataManager != null
								&& detailDataManager.getUnitMetrics() != null
								&& detailDataManager.getUnitMetrics()
										.toLowerCase().compareTo("item") != 0) {
							String footerPrice = full_image_footer_price
									.getText().toString();
							String unitMetrics = detailDataManager
									.getUnitMetrics();
							footerPrice = footerPrice + "  /" + unitMetrics;
							full_image_footer_price.setText(footerPrice);
						}
					}
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// A hidden product price hides the footer even after it has been filled above.
			if (detailDataManager.isProductPriceHidden()) {
				full_image_footer_price.setVisibility(View.GONE);
			}

			offer.setVisibility(View.GONE);
			view.findViewById(R.id.offer_icon).setVisibility(View.GONE);

		} else {

			view.findViewById(R.id.offer_icon).setVisibility(View.GONE);
			offer.setVisibility(View.GONE);
		}

		if (Utils.isValidString(detailDataManager.getDealCode())) {
			TextView code = (TextView) view
					.findViewById(R.id.code_deal_detail);

			code.setText(Utils.buildSubtitleDescriptionString(
					resources.getString(R.string.coupon_code),
					detailDataManager.getDealCode()));

		} else
			view.findViewById(R.id.code_deal_detail).setVisibility(View.GONE);

		if (!detailDataManager.isDefaultDeal()) {
			String start = detailDataManager.getDealStartTime();
			TextView view1 = (TextView) view
					.findViewById(R.id.start_deal_detail);
			// The start date is shown only when present and not yet passed.
			if (Utils.isValidString(start) && !Utils.isExpired(start))
				DetailsUtility.setDateDisplay(view1,
						resources.getString(R.string.starts_on), start);
			else
				view1.setVisibility(View.GONE);

			// The expiry row uses the end time read earlier, whether or not it was valid.
			DetailsUtility.setDateDisplay(
					(TextView) view.findViewById(R.id.expiry_deal_detail),
					resources.getString(R.string.expires_on), expiry);
		}

		// The summary is preferred. Otherwise the description's text before the first colon is
		// shown under the same heading.
		if (Utils.isValidString(detailDataManager.getDealSummary())) {
			summary.setVisibility(View.VISIBLE);

			String display = resources.getString(R.string.description);
			String value = detailDataManager.getDealSummary();

			summary.setText(Utils.buildSubtitleDescriptionString(display, value));
		} else if (Utils.isValidString(detailDataManager.getDealDescription())) {

			summary.setVisibility(View.VISIBLE);
			String display = resources.getString(R.string.description);
			String value = detailDataManager.getDealDescription();

			// Text before the first colon, or the whole description if it has none
			int colonIndex = value.indexOf(':');
			summary.setText(Utils.buildSubtitleDescriptionString(display, value
					.substring(0, colonIndex != -1 ? colonIndex : value.length())));
		} else
			summary.setVisibility(View.GONE);

		if (Utils.isValidString(detailDataManager.getDealDescription())) {
			description.setVisibility(View.VISIBLE);
			description.setText(detailDataManager.getDealDescription());
		} else
			description.setVisibility(View.GONE);

		if (ServerUtility.isCustomApp()) {
			if (Utils.isValidString(detailDataManager.getDealSubCategory())) {
				TextView subcategory = (TextView) view
						.findViewById(R.id.category_deal_detail);

				String displayName = resources.getString(R.string.category);
				String value = detailDataManager.getDealSubCategory();

				// The subcategory is shown by its display name when client project data is loaded;
				// otherwise the raw value stays.
				ObjectDatabase objectDatabase = ObjectTransporter
						.getObjectTransporter().objectDatabase;
				if (objectDatabase != null
						&& objectDatabase.getClientProjectData() != null) {
					value = objectDatabase.getClientProjectData()
							.getResourceSubClassDisplayName(value);
				}
				subcategory.setText(Utils.buildSubtitleDescriptionString(
					displayName, value));
				subcategory.setVisibility(View.GONE);

			} else
				view.findViewById(R.id.category_deal_detail).setVisibility(
						View.GONE);
			view.findViewById(R.id.product_buss_name).setVisibility(View.GONE);
		} else {
			if (Utils.isValidString(detailDataManager.getDealCategory())) {
				TextView category = (TextView) view
						.findViewById(R.id.category_deal_detail);

				category.setText(Utils.buildSubtitleDescriptionString(
						resources.getString(R.string.category),
						detailDataManager.getDealCategory()));
				view.findViewById(R.id.category_deal_detail).setVisibility(View.GONE);
			} else
				view.findViewById(R.id.category_deal_detail).setVisibility(View.GONE);

			TextView productBussName = (TextView) view
					.findViewById(R.id.product_buss_name);

			// The business name is shown only for default deals that have a non-null name.
			if (detailDataManager.isDefaultDeal()
					&& detailDataManager.getBusinessName() != null) {
				productBussName.setVisibility(View.VISIBLE);
				productBussName.setText(Utils.buildSubtitleDescriptionString(
						"Business Name: ",
						detailDataManager.getBusinessName()));
			} else
				productBussName.setVisibility(View.GONE);
		}

		if (detailDataManager.isConfirmationRequired()) {
			confirm.setVisibility(View.VISIBLE);
			confirm.setText(R.string.confirmation_required);

		} else
			confirm.setVisibility(View.GONE);

		if (ServerUtility.isCustomApp()) {

			TextView storeTitle = (TextView) view
					.findViewById(R.id.store_title_deal_detail);
			// Heading is the custom store name in upper case followed by " DETAILS".
			storeTitle.setText(CustomUtils.customStore.toUpperCase()
					+ " DETAILS");

		}

		showProviderToast();

		addProviderWidgets();

		handleMapView(view, savedInstanceState);

		handleChat(view);

		handleSms(view);

		handleRealEstateInventory(view);

		view.findViewById(R.id.root_title_locations_deal_detail).setVisibility(
				View.GONE);

		view.findViewById(R.id.locations_deal_detail).setVisibility(View.GONE);

		ratingViews = new TextView[5];

		ratingViews[0] = (TextView) view
				.findViewById(R.id.rating1_bar_deal_detail);
		ratingViews[1] = (TextView) view
				.findViewById(R.id.rating2_bar_deal_detail);
		ratingViews[2] = (TextView) view
				.findViewById(R.id.rating3_bar_deal_detail);
		ratingViews[3] = (TextView) view
				.findViewById(R.id.rating4_bar_deal_detail);
		ratingViews[4] = (TextView) view
				.findViewById(R.id.rating5_bar_deal_detail);

		// Tags 1 to 5 let the shared toRate listener tell which star was tapped.
		for (int i = 0; i < 5; i++) {
			ratingViews[i].setOnClickListener(toRate);
			ratingViews[i].setTag(i + 1);
		}

		int rating = detailDataManager.getRating();

		// Fills the first `rating` stars. getRating() must not exceed 5, the array length.
		for (int i = 0; i < rating; i++)
			ratingViews[i].setText(R.string.font_image_star_fill);

		String append = resources.getString(R.string.avg_rating);
		// One decimal place: 3.456 shows as "3.5" and 4 shows as "4.0".
		String userScore = new DecimalFormat("0.0").format(detailDataManager
				.getAverageRating());

		TextView userScoreTextView = (TextView) view
				.findViewById(R.id.avg_rating_deal_detail);
		userScoreTextView.setText(Utils.buildSubtitleDescriptionString(append,
				userScore));

		detailDataManager.fetchRelatedDeals();

		View title = view.findViewById(R.id.title_related_deals_deal_detail);
		if (title != null && ServerUtility.isCustomApp()) {
			title.setVisibility(View.GONE);
		}

		recyclerView = (RecyclerView) view
				.findViewById(R.id.related_deals_deal_detail);

		GridLayoutManager mGridLayoutManager;
		if (Utils.isRelatedVertical()) {
			mGridLayoutManager = new GridLayoutManager(getActivity(), 1,
					GridLayoutManager.VERTICAL, false);
		} else {
			mGridLayoutManager = new GridLayoutManager(getActivity(), 1,
					GridLayoutManager.HORIZONTAL, false);
		}

		recyclerView.setLayoutManager(mGridLayoutManager);

		SimpleDividerDecoration itemDecoration = new SimpleDividerDecoration(100);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerViewAdapter = null;
		if (Utils.isRelatedVertical()) {
			recyclerViewAdapter = new DealItemAdapter(true);
		} else {
			recyclerViewAdapter = new DealItemAdapter(false, true);
			recyclerViewAdapter.setHorizontal();
		}

		recyclerViewAdapter.setParentViewType(1);
		recyclerView.setAdapter(recyclerViewAdapter);

		// Related deals start hidden.
		recyclerView.setVisibility(View.GONE);

		// ////////////////////////////// Product Stores Code Starts Here
		// ///////////////////////////////

		if (!Utils.isEnabled(R.string.no_product_stores)
				&& ServerUtility.isCustomApp()) {
			detailDataManager.fetchProductStores();
			productStoresView = (ListView) view.findViewById(R.id.product_stores_listview);

			// An existing adapter is reused, so a recreated view keeps the store list already
			// collected.
			if (mStoreListAdapter == null) {

				LinkedList storeList = new LinkedList<>();

				mStoreListAdapter = new StoreListAdapter(getActivity(), storeList);

				productStoresView.setAdapter(mStoreListAdapter);
			} else {

				productStoresView.setAdapter(mStoreListAdapter);

			}

		} else {
			TextView mTextView = (TextView) view
					.findViewById(R.id.stores_title_text_deal_detail);
			if (mTextView != null)
				mTextView.setVisibility(View.GONE);
			productStoresView = (ListView) view
					.findViewById(R.id.product_stores_listview);
			if (productStoresView != null)
				productStoresView.setVisibility(View.GONE);
		}

		// ////////////////////////////////// Product Stores Code Ends Here
		// ///////////////////////////////

		updateCustomerInterest();

		// ///////////////////////////////// Handling combinations in detail view
		String mCombinationsString = detailDataManager.getCombinations();

		// Combination pricing is applied only once: the deal must have combinations, no filter
		// object may exist yet, and no key may be chosen. A later pass with a key already set
		// skips this block.
		if (mCombinationsString != null
				&& detailDataManager.fObj == null
				&& getCombinationKey() == null) {

			DealDataManager.FiltersObject foObject = detailDataManager
					.setFilterObject(mCombinationsString, null);

			String combinationShowString = detailDataManager
					.getCombinationKey();

			// Without both a filter object and a key, nothing below can be computed, so the method
			// ends here.
			if (foObject != null && combinationShowString != null) {
				setCombinationKey(combinationShowString);
			} else
				return;

			HashMap<String, String> selectedPropertyMap = (HashMap<String, String>) foObject
					.getFilterMap().get(combinationShowString);

			updateCustomProperties(selectedPropertyMap,
					foObject.returnDisplayList());

			String basePriceString = null, sellPriceString = null;

			Float mOfferPrice = null;
			Float mDealPrice = null;

			// "Base Price" feeds the offer price and "Sale Price" feeds the deal price. A missing
			// key leaves that price null. A present but non-numeric value makes parseFloat throw
			// NumberFormatException.
			basePriceString = selectedPropertyMap.get("Base Price");
			sellPriceString = selectedPropertyMap.get("Sale Price");
			if (basePriceString != null)
				mOfferPrice = Float.parseFloat(basePriceString);
			if (sellPriceString != null)
				mDealPrice = Float.parseFloat(sellPriceString);

			detailDataManager.setProductCombinationPrice(mOfferPrice, mDealPrice);

			append = "Pricing : ";
			if (Utils.isCartOptionRental(detailDataManager.deal)) {
				append = "Rent Per Day : ";
			}

			String offerStr = null;

			if (ServerUtility.isCustomApp() && detailDataManager.isDefaultDeal())
				offerStr = detailDataManager.getProductPriceDisplayString();

			if (offerStr == null) {
				offerStr = detailDataManager.getDealOffer();
			}

			SpannableStringBuilder ssb = Utils.buildSubtitleDescriptionString(append, offerStr);

			offer.setText(ssb, BufferType.SPANNABLE);
			if (full_image_footer_price != null && ServerUtility.isCustomApp()) {
				full_image_footer_price.setText(ssb, BufferType.SPANNABLE);
			}

			boolean offerMrp = false;
			boolean offerWas = false;

			if (offerStr.contains("MRPS")) {
				offerMrp = true;
				offerStr = offerStr.replace("MRPS", "MRP");
			} else if (offerStr.contains("MRP"))
				offerMrp = true;
			else if (offerStr.contains("Was"))
				offerWas = true;

			if (offerMrp == true) {
				// Same offset rule as the main price block. Here ssb was built before the MRPS
				// rewrite above.
				int startIndex = offerStr.indexOf("MRP: ") + 5 + append.length();
				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			} else if (offerWas == true) {

				int startIndex = 0;
				if (offerStr.indexOf("Was: ") != -1)
					startIndex = offerStr.indexOf("Was: ") + 5 + append.length();
				else
					startIndex = offerStr.indexOf("Was ") + 4 + append.length();

				((Spannable) offer.getText()).setSpan(
						new StrikethroughSpan(), startIndex, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (full_image_footer_price != null
						&& ServerUtility.isCustomApp()) {
					((Spannable) full_image_footer_price.getText()).setSpan(
							new StrikethroughSpan(), startIndex, ssb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			}

			// Filters are handled again after the combination key and prices have been set.
			handleFilters(view);

		}

		// /////////////////////////////Code Block for Combinations Ends here

	}

}
