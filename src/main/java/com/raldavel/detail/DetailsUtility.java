/*
 * Fills the deal and provider detail screens with data. A pager adapter shows a deal's images,
 * each with a status badge and a global discount label. Static helpers fill the opening-hours
 * rows, the link rows and a relative date line. Another group of helpers picks image URIs from
 * Deal, Provider and Resource objects: single-URI helpers return null and list helpers return an
 * empty list when nothing qualifies. Views are inflated with MainCore.sActivity and activities are
 * started through MainActivity.sActivity, so both static activities must be set before these run.
 */
package com.raldavel.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.core.MainCore;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;
import com.raldavel.vr.VRActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import garlerix.api.types.Deal;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.Image;
import garlerix.api.types.ImageList;
import garlerix.api.types.Provider;
import garlerix.api.types.Resource;
import garlerix.api.types.ValueType;

public class DetailsUtility {

	/**
	 * Pager adapter with one page per entry in images; instantiateItem builds and attaches a page,
	 * and destroyItem detaches the same view when the pager discards it.
	 */
	public static class ImagePagerAdapter extends PagerAdapter {

		/**
		 * The same list is handed to the full-screen viewer as "imageList", so a click on any page
		 * can open the whole gallery.
		 */
		ArrayList<String> images;
		/**
		 * May be null; in that case every page hides both the badge and the discount label.
		 */
		DealDataManager mDealMgr = null;

		public ImagePagerAdapter(DealDataManager dealMgr, ArrayList<String> images) {
			this.images = images;
			mDealMgr = dealMgr;
		}
		
		@Override
		public int getCount() {
			// A null or invalid list gives zero pages, so instantiateItem is never asked to index
			// into it.
			return Utils.isValidStringList(images) ? images.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their root view because instantiateItem returns the inflated view
			// itself.
			return view == ((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = View.inflate(MainCore.sActivity, R.layout.details_deal_image, null);
			SmartImageView iv = (SmartImageView) itemView.findViewById(R.id.image_deal_detail);
			iv.setImageUrl(images.get(position));
			// The URI is kept as the tag so the click listener can read it without knowing the
			// page position.
			iv.setTag(images.get(position));
			iv.setOnClickListener(mFullScreen);
			TextView onlineFlag = (TextView) itemView.findViewById(R.id.deal_online_flag);
			// Badge precedence: expired or inactive, then online-only, then mixed; otherwise
			// hidden. An expired deal that is also online-only shows "Expired Deal" in red.
			if (onlineFlag != null && mDealMgr != null && (mDealMgr.isExpired() || !mDealMgr.isActive())) {
				onlineFlag.setVisibility(View.VISIBLE);
				onlineFlag.setText("Expired Deal");
				// Only this branch recolours the badge; the other texts keep the layout's colour.
				onlineFlag.setTextColor(onlineFlag.getResources().getColor(R.color.red));
			} else if (onlineFlag != null && mDealMgr != null && mDealMgr.isOnlineOnly()) {
				onlineFlag.setVisibility(View.VISIBLE);
				onlineFlag.setText("Online Only");
				} else if (onlineFlag != null && mDealMgr != null && mDealMgr.isMixed()) {
					onlineFlag.setVisibility(View.VISIBLE);
					onlineFlag.setText("Online + In-Stores Offer");
				} else if (onlineFlag != null) {
					onlineFlag.setVisibility(View.GONE);
				}
				// Runs after the chain above and overwrites whatever text it set; if the deal was
				// also expired, the red colour set earlier stays.
				if (mDealMgr != null && mDealMgr.isSoldOut() && onlineFlag != null) {
					onlineFlag.setText("SOLD OUT");
					onlineFlag.setVisibility(View.VISIBLE);
				} 

				// Only default deals show the global discount policy
				TextView globalPolicy = (TextView) itemView.findViewById(R.id.global_discount_offer);
				if (globalPolicy != null && mDealMgr != null && mDealMgr.isDefaultDeal()) {
					// The label is shown only when the policy has a discount with both value and
					// type and the deal has a price; every other case hides it.
					DiscountPolicyList.DiscountPolicy disPolicy = mDealMgr.getGlobalDiscountPolicy();
					if (disPolicy != null && disPolicy.getDiscount() != null && disPolicy.getDiscount().getValue() != null && disPolicy.getDiscount().getValueType() != null
							) {
						if(mDealMgr.getPrice() == null){
						globalPolicy.setVisibility(View.GONE);
						} else {
						ValueType discount = disPolicy.getDiscount();
						globalPolicy.setVisibility(View.VISIBLE);
						String displayName = disPolicy.getDisplayName();
						// Falls back to the policy type when the display name fails the validity
						// check.
						if (!Utils.isValidString(displayName))
							displayName = disPolicy.getPolicyType();
						// Only the type "fixed" shows a plain amount; any other type is shown as a
						// percentage. With value 10 and name "Member", "fixed" gives "Member (10
						// OFF)" and "percent" gives "Member (10% OFF)".
						if (discount.getValueType().compareTo("fixed") == 0) {
							globalPolicy.setText(displayName + " (" + discount.getValue() + " OFF)");
						} else {
							globalPolicy.setText(displayName + " (" + discount.getValue() + "% OFF)");
						}
					}
				} else {
					globalPolicy.setVisibility(View.GONE);
				}
			} else if (globalPolicy != null) {
				globalPolicy.setVisibility(View.GONE);
			}
			ViewPager vp = (ViewPager) container;
			// The page must be attached to the pager before it is returned; destroyItem later
			// removes this same view.
			vp.addView(itemView, 0);
			View imagesTextView = itemView.findViewById(R.id.images_deal_detail);
			// The layout must contain images_deal_detail, otherwise this call throws a
			// NullPointerException.
			imagesTextView.setVisibility(View.GONE);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager vp = (ViewPager) container;
			View view = (View) object;
			vp.removeView(view);
		}


		/**
		 * Opens VRActivity, passing the tapped view's tag through the static VRActivity.imgUri
		 * field instead of an intent extra.
		 */
		View.OnClickListener mFullView = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.sActivity, VRActivity.class);
				VRActivity.imgUri=(String) v.getTag();
				MainActivity.sActivity.startActivity(i);}
		};
		/**
		 * Attached to every page image; it sends FSView the tapped URI as "imageUrl" together with
		 * the full list in one Bundle.
		 */
		View.OnClickListener mFullScreen = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.sActivity, FSView.class);
				// Records the tapped image view in the im field.
				im =(SmartImageView)v;
				Bundle b= new Bundle();
				b.putString("imageUrl",(String) v.getTag());
				b.putStringArrayList("imageList", images);
				i.putExtras(b);
				MainActivity.sActivity.startActivity(i);}
		};

		/**
		 * Holds the most recently tapped image view; it is null until the first tap.
		 */
		SmartImageView im = null;

	}

	/**
	 * Hides timings_root when the map is null or empty; otherwise it fills seven fixed rows. The
	 * names in R.array.weekdays are used as keys into the timings map, so the map keys must match
	 * them exactly. The array needs at least seven entries, and each name needs at least three
	 * characters for the substring call.
	 */
	public static void setTimings(View detailsview, ProviderDataManager pdm) {
		Resources res = detailsview.getContext().getResources();
		Map<String, String> timings = pdm.getProviderTimings();
		if (timings == null || timings.size() == 0) {
			detailsview.findViewById(R.id.timings_root).setVisibility(View.GONE);
			return;
		}

		TextView[] timingsDay = { (TextView) detailsview.findViewById(R.id.timings_day1), (TextView) detailsview.findViewById(R.id.timings_day2),
				(TextView) detailsview.findViewById(R.id.timings_day3), (TextView) detailsview.findViewById(R.id.timings_day4),
				(TextView) detailsview.findViewById(R.id.timings_day5), (TextView) detailsview.findViewById(R.id.timings_day6),
				(TextView) detailsview.findViewById(R.id.timings_day7) };

		TextView[] timingsHours = { (TextView) detailsview.findViewById(R.id.timings_hours1), (TextView) detailsview.findViewById(R.id.timings_hours2),
				(TextView) detailsview.findViewById(R.id.timings_hours3), (TextView) detailsview.findViewById(R.id.timings_hours4),
				(TextView) detailsview.findViewById(R.id.timings_hours5), (TextView) detailsview.findViewById(R.id.timings_hours6),
				(TextView) detailsview.findViewById(R.id.timings_hours7) };

		String closedText = res.getString(R.string.closed);
		String today = pdm.getToday();
		String[] days = res.getStringArray(R.array.weekdays);

		// A day with no entry shows the closed string. If weekdays[0] is "Monday" and timings maps
		// it to "9-5", row 1 reads "Mon" and ":  9-5".
		for (int i = 0; i < 7; i++) {
			String day = days[i];
			String openingHours = timings.get(day);
			// Highlight the current day
			if (Utils.isValidString(today) && today.equals(day)) {
				timingsDay[i].setTextColor(res.getColor(android.R.color.holo_red_dark));
				timingsHours[i].setTextColor(res.getColor(android.R.color.holo_red_dark));
			}
			timingsDay[i].setText(day.substring(0, 3));
			if (openingHours == null) {
				timingsHours[i].setText(closedText);
			} else {
				timingsHours[i].setText(":  " + openingHours);
			}
		}


	}

	/**
	 * Returns the main URL, which is the website when that entry is valid and otherwise the first
	 * valid other URL in map iteration order. It returns null and hides the container when the map
	 * is empty.
	 */
	public static String setUrls(LinearLayout linksContainer, ProviderDataManager pdm) {
		Map<String, String> urls = pdm.getProviderUrls();
		if (urls == null || urls.size() == 0) {
			linksContainer.setVisibility(View.GONE);
			return null;
		}

		Set<String> keys = urls.keySet();
		String mainUrl = null;

		linksContainer.setVisibility(View.VISIBLE);

		// The website is listed first and preferred as the main URL
		if (keys.contains("website")) {
			String website = urls.get("website");
			mainUrl = website;
			// The website row is added even if its value fails isValidString; in that case the
			// loop below supplies mainUrl.
			addIconTextView(linksContainer, R.string.font_image_website, website);
		}

		// Keys or values that fail the validity check are skipped, and the remaining rows follow
		// the map's iteration order.
		for (String key : keys) {
			if (Utils.isValidString(key) && !key.equals("website") && Utils.isValidString(urls.get(key))) {
				String url = urls.get(key);
				if (!Utils.isValidString(mainUrl))
					mainUrl = url;
				// The icon is chosen from the lowercased key, so "Facebook" and "facebook" both
				// get the facebook icon; any key outside the listed networks uses the website
				// icon.
				addIconTextView(linksContainer,
						(key.toLowerCase().equals("facebook") ? R.string.font_image_facebook : (key.toLowerCase().equals("youtube") ? R.string.font_image_youtube
								: (key.toLowerCase().equals("linkedin") ? R.string.font_image_linkedin : (key.toLowerCase().equals("yelp") ? R.string.font_image_yelp
										: (key.toLowerCase().equals("twitter") ? R.string.font_image_twitter : (key.toLowerCase().equals("instagram") ? R.string.font_image_instagram
												: (key.toLowerCase().equals("googleplus") ? R.string.font_image_googleplus : R.string.font_image_website))))))), url);
			}
		}
		return mainUrl;
	}

	/**
	 * Inflates an icon-and-text row and appends it to container; the icon TextView takes its text
	 * from the given string resource id.
	 */
	public static void addIconTextView(ViewGroup container, int iconResId, String text) {
		View iconTextView = View.inflate(MainCore.sActivity, R.layout.details_icon_text, null);
		container.addView(iconTextView);
		TextView icon = (TextView) iconTextView.findViewById(R.id.icon);
		TextView textView = (TextView) iconTextView.findViewById(R.id.text);
		icon.setText(iconResId);
		textView.setText(text);
		// Turns web URLs, email addresses and phone numbers in the text into tappable links.
		Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
	}

	/**
	 * Uses only the resource's display image, with no fallback to its image list.
	 */
	public static String getGridImageUri(Resource res) {
		if (res == null)
			return null;
		if (res.getDisplayImage() != null) {
			Image gridImage = res.getDisplayImage();
			if (gridImage != null) {
				String uri = gridImage.getUri();
				if (Utils.isValidString(uri))
					return uri;
			}
		}
		return null;
	}

	/**
	 * Returns the display image if its URI is valid, otherwise the first valid URI in the image
	 * list, otherwise null.
	 */
	public static String getImageUri(Deal deal) {
		if (deal == null)
			return null;
		if (deal.getDisplayImage() != null) {
			String uri = deal.getDisplayImage().getUri();
			if (Utils.isValidString(uri))
				return uri;
		}

		if (deal.getImages() != null) {
			List<Image> imgList = deal.getImages().getImage();
			if (imgList != null && imgList.size() > 0) {
				for (Image img : imgList) {
					String uri = img.getUri();
					if (Utils.isValidString(uri))
						return uri;
				}
			}
		}
		return null;
	}

	/**
	 * Never returns null. The display image comes first, and list entries equal to it are skipped,
	 * but other duplicates are kept: display "a" with images [a, b, b] gives [a, b, b].
	 */
	public static ArrayList<String> getImageUris(Deal deal) {
		ArrayList<String> imageList = new ArrayList<String>();;
		if (deal == null)
			return imageList;
		String displayImageUri = null;
		if (deal.getDisplayImage() != null) {
			displayImageUri = deal.getDisplayImage().getUri();
			if (Utils.isValidString(displayImageUri))
				imageList.add(displayImageUri);
		}
		if (deal.getImages() != null) {
			List<Image> imgList = deal.getImages().getImage();
			if (imgList != null && imgList.size() > 0) {
				for (Image img : imgList) {
					String uri = img.getUri();
					if (Utils.isValidString(uri) && !uri.equals(displayImageUri))
						imageList.add(uri);
				}
			}
		}
		return imageList;
	}

	/**
	 * There is no fallback; a deal without a valid VR image yields null.
	 */
	public static String getVrImageUri(Deal deal) {
		if (deal == null)
			return null;
		if (deal.getVrImage() != null) {
			Image vrImage = deal.getVrImage();
			if (vrImage != null) {
				String uri = vrImage.getUri();
				if (Utils.isValidString(uri))
					return uri;
			}
		}
		return null;
	}

	/**
	 * Prefers the grid image, then falls back to the display-image and image-list order of
	 * getImageUri(Deal).
	 */
	public static String getGridImageUri(Deal deal) {
		if (deal == null)
			return null;
		if (deal.getGridImage() != null) {
			Image gridImage = deal.getGridImage();
			if (gridImage != null) {
				String uri = gridImage.getUri();
				if (Utils.isValidString(uri))
					return uri;
			}
		}
		return getImageUri(deal);
	}

	/**
	 * deal must be non-null, since it is dereferenced without a check.
	 */
	public static String getSpecialFlag(Deal deal) {

		if (Utils.isValidString(deal.getSpecialTag())) {
			return deal.getSpecialTag();
		}
		return null;

	}
	public static boolean isSponsored(Deal deal) {

		// True only when the flag equals exactly 1. The null check comes first so that unboxing in
		// the comparison cannot throw.
		if (deal == null || deal.getIsSponsored() == null || deal.getIsSponsored() != 1) {
			return false;
		}
		return true;
	}

	public static boolean isSticky(Deal deal) {
		if (deal == null || deal.getIsSticky() == null || deal.getIsSticky() != 1) {
			return false;
		}
		return true;
	}

	/**
	 * A deal counts as special when either flag is set.
	 */
	public static boolean isSpecial(Deal deal) {
		return isSponsored(deal) || isSticky(deal);
	}

	/**
	 * Prefers the grid image, then falls back to the logo, display image and image-list order of
	 * getImageUri(Provider).
	 */
	public static String getGridImageUri(Provider provider) {
		if (provider == null)
			return null;
		if (provider.getGridImage() != null) {
			String uri = provider.getGridImage().getUri();
			if (Utils.isValidString(uri))
				return uri;
		}
		return getImageUri(provider);
	}

	/**
	 * The logo is checked with isValidString, while the display image and list entries must pass
	 * isValidImage.
	 */
	public static String getImageUri(Provider provider) {
		if (provider == null)
			return null;
		if (provider.getDisplayLogo() != null) {
			String uri = provider.getDisplayLogo().getUri();
			if (Utils.isValidString(uri))
				return uri;
		}

		if (provider.getDisplayImage() != null) {
			String uri = provider.getDisplayImage().getUri();
			if (Utils.isValidImage(uri))
				return uri;
		}

		ImageList images = provider.getImages();
		if (images != null) {
			List<Image> imgList = images.getImage();
			if (imgList != null && imgList.size() > 0) {
				for (Image img : imgList) {
					String uri = img.getUri();
					if (Utils.isValidImage(uri))
						return uri;
				}
			}
		}
		return null;
	}

	/**
	 * The display image is checked with isValidString and list entries with isValidImage, so a
	 * display URI can be returned here that getImageUris(Resource) would leave out.
	 */
	public static String getImageUri(Resource resource) {
		if (resource == null)
			return null;
		if (resource.getDisplayImage() != null) {
			String uri = resource.getDisplayImage().getUri();
			if (Utils.isValidString(uri))
				return uri;
		}

		if (resource.getImages() != null) {
			List<Image> imgList = resource.getImages().getImage();
			if (imgList != null && imgList.size() > 0) {
				for (Image img : imgList) {
					String uri = img.getUri();
					if (Utils.isValidImage(uri))
						return uri;
				}
			}
		}
		return null;
	}

	/**
	 * Order is logo, then display image, then list entries that equal neither of those; the list
	 * is never null.
	 */
	public static ArrayList<String> getImageUris(Provider provider) {
		ArrayList<String> imageList = new ArrayList<String>();
		if (provider == null)
			return imageList;
		String logoImageUri = null;
		if (provider.getDisplayLogo() != null) {
			logoImageUri = provider.getDisplayLogo().getUri();
			if (Utils.isValidString(logoImageUri))
				imageList.add(logoImageUri);
		}

		String displayImageUri = null;
		if (provider.getDisplayImage() != null) {
			displayImageUri = provider.getDisplayImage().getUri();
			if (Utils.isValidImage(displayImageUri))
				imageList.add(displayImageUri);
		}

		// Skip images already added as logo or display image
		if (provider.getImages() != null) {
			List<Image> imgList = provider.getImages().getImage();
			if (imgList != null && imgList.size() > 0) {
				for (Image img : imgList) {
					String uri = img.getUri();
					if (Utils.isValidImage(uri) && !uri.equals(logoImageUri) && !uri.equals(displayImageUri))
						imageList.add(uri);
				}
			}
		}
		return imageList;
	}

	/**
	 * The display image comes first, and list entries equal to it are skipped; both must pass
	 * isValidImage.
	 */
	public static ArrayList<String> getImageUris(Resource resource) {
		ArrayList<String> imageList = new ArrayList<String>();
		if (resource == null)
			return imageList;
		String displayImageUri = null;

		if (resource.getDisplayImage() != null) {
			displayImageUri = resource.getDisplayImage().getUri();
			if (Utils.isValidImage(displayImageUri))
				imageList.add(displayImageUri);
		}

		if (resource.getImages() != null) {
			List<Image> imgList = resource.getImages().getImage();
			if (imgList != null && imgList.size() > 0) {
				for (Image img : imgList) {
					String uri = img.getUri();
					
					if (Utils.isValidImage(uri) && !uri.equals(displayImageUri)) {
						
						imageList.add(uri);
						}
				}
			}
		}
		return imageList;
	}

	/**
	 * Shows prefix plus a relative span such as "2 hours ago", computed at minute resolution
	 * against the current time. The view is hidden when the date is invalid, fails to parse or
	 * yields an empty span.
	 */
	public static void setDateDisplay(TextView textView, String prefix, String date) {
		if (Utils.isValidString(date)) {
			CharSequence timeSpan = null;
			// A local instance avoids sharing SimpleDateFormat, which is not thread-safe; parsing
			// uses the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dated = null;
			try {
				// parse reads from the start and ignores trailing text, so a value that also
				// carries seconds still parses. Any failure leaves dated null and the view hidden.
				dated = sdf.parse(date);
			} catch (ParseException e) {

			}
			if (dated != null)
				timeSpan = DateUtils.getRelativeTimeSpanString(dated.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);

			if (timeSpan != null && !timeSpan.toString().isEmpty()) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(Utils.buildSubtitleDescriptionString(prefix, timeSpan.toString()));
			} else
				textView.setVisibility(View.GONE);
		} else
			textView.setVisibility(View.GONE);
	}

}
