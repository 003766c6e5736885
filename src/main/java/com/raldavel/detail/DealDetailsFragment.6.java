package com.raldavel.detail;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.VRActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import garlerix.api.types.DiscountPolicyList;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourcePrice;
import garlerix.api.types.ResourceVariations;
import garlerix.api.types.ValueType;

/**
 * Detail screen for a deal or a default product deal; detailDataManager supplies the deal data and
 * providerDataManager the store.
 */
public class DealDetailsFragment extends Fragment implements FragmentInterface,
        OnMapReadyCallback {
	View mainView = null;
	private TextView favButton, dealConditions, usedButton, usedCountText;
	DealDataManager detailDataManager;
	ProviderDataManager providerDataManager;
	public HashMap comboFilters = null;
	public ArrayList<String> comboFiltersDisplayList = null;
	/**
	 * Fills the product property box. A non-null comboFilters always replaces the argument, and
	 * its rows then follow the order of comboFiltersDisplayList. A null or empty map hides the
	 * box.
	 */
	public void displayFilters(HashMap filters) {
		if (comboFilters != null) {
			filters = comboFilters;
		}
		String propKey, combProp = "";
		Object propVal;
		LinearLayout propsLayout;
		String display = "";
		propsLayout = ((LinearLayout) mainView.findViewById(R.id.product_props));
		if (propsLayout == null)
			return;
		if (filters == null) {
			propsLayout.setVisibility(View.GONE);
			return;
		}
		propsLayout.setVisibility(View.VISIBLE);
		Iterator it = filters.entrySet().iterator();
		boolean validProps = false;
		if (comboFilters == null) {
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				propKey = (String) entry.getKey();
				// pad keys so that the values line up
				final int LONGEST_KEY = 14;
				int len = propKey.length();
				for (int i = 0; i < LONGEST_KEY - len; i++) {
					propKey += " ";
				}
				propVal = entry.getValue();
				combProp = propKey + ": " + propVal;
				if (it.hasNext())
					combProp += "\n";
				display += combProp;
				validProps = true;
			}
		} else {
			int len;
			final int LONGEST_KEY = 14;
			// A name in the display list that is absent from the map prints as "name: null",
			// because string concatenation turns null into "null".
			for (String prop : comboFiltersDisplayList) {
				propKey = prop;
				len = propKey.length();
				for (int i = 0; i < LONGEST_KEY - len; i++) {
					propKey += " ";
				}
				propVal = filters.get(prop);
				combProp = propKey + ": " + propVal;
				if (it.hasNext())
					combProp += "\n";
				display += combProp;
				validProps = true;
			}
		}
		if (!validProps) {
			propsLayout.setVisibility(View.GONE);
			return;
		}
		TextView propText = (TextView) mainView
				.findViewById(R.id.product_props_value);
		if (propText == null) {
			propsLayout.setVisibility(View.GONE);
			return;
		}
		propText.setText(display);
	}
	/**
	 * Builds one radio button per enabled variation. It returns the first enabled variation, which
	 * is also checked and made current. It returns null when the section is hidden or every
	 * variation is disabled. Each call adds another button group to product_variations.
	 */
	public ResourceVariations.ResourceVariation handleResourceVariations(
			View view) {
		ResourceVariations.ResourceVariation defVar = null;
		LinearLayout varLayout = ((LinearLayout) view
				.findViewById(R.id.product_variations));
		if (varLayout == null)
			return null;
		// Only custom apps without combinations show variations. Combinations are displayed
		// through displayFilters instead.
		if (detailDataManager == null || detailDataManager.deal == null
				|| !ServerUtility.isCustomApp()
				|| detailDataManager.getCombinations() != null) {
			varLayout.setVisibility(View.GONE);
			return null;
		}
		ArrayList<ResourceVariations.ResourceVariation> variations = detailDataManager
				.getVariations();
		if (variations == null) {
			varLayout.setVisibility(View.GONE);
			return null;
		}
		if (!detailDataManager.hasVariations()) {
			varLayout.setVisibility(View.GONE);
			return null;
		}
		varLayout.setVisibility(View.VISIBLE);
		LinearLayout layout2 = new LinearLayout(MainActivity.sActivity
				.getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(5, 5, 5, 5);
		layout2.setLayoutParams(params);
		layout2.setOrientation(LinearLayout.VERTICAL);
		int col = Color.parseColor("#f8f8f8");
		layout2.setBackgroundColor(col);
		varLayout.addView(layout2);
		RadioGroup rvButtons = new RadioGroup(MainActivity.sActivity
				.getApplicationContext());
		layout2.addView(rvButtons);
		RadioButton rvButton;
		boolean defaultSelected = false;
		for (ResourceVariations.ResourceVariation rv : variations) {
			// A disabled value of exactly 1 skips the variation. A null or any other value keeps
			// it.
			if (rv.getDisabled() != null && rv.getDisabled().intValue() == 1)
				continue;
			String varName = rv.getName();
			String price = detailDataManager.getProductPriceDisplayString();
			ResourcePrice discPrice = rv.getPrice();
			// If the variation has no usable price of its own, its label falls back to the
			// product's price string. The HTML entity form of the currency sign is swapped for the
			// R.string.Rs text.
			if (discPrice != null && discPrice.getDisplayString() != null
					&& Utils.isValidString(discPrice.getDisplayString())) {
				price = discPrice.getDisplayString().replace("&#8377;",
						MainCore.sActivity.getResources().getString(R.string.Rs));
			}
			String varNamePrice = varName + ",  " + price;
			rvButton = (RadioButton) View.inflate(MainCore.sActivity,
					R.layout.grid_radio_button, null);
			rvButtons.addView(rvButton);
			rvButton.setText(varNamePrice);
			rvButton.setTag(rv);
			rvButton.setTextSize(14.0f);
			rvButton.setOnClickListener(rvChange);
			// the first enabled variation is selected by default
			if (defaultSelected == false) {
				rvButton.setChecked(true);
				setCurrentVariation(rv);
				defaultSelected = true;
				defVar = rv;
			}
		}
		return defVar;
	}
	private void handleResourceQty(View view) {
		if (view == null)
			return;
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.resource_qty_layout));
		if (layout == null)
			return;
		// The quantity is shown only when the setting is on and the inventory count is a positive
		// number. Zero, negative and null counts hide it.
		boolean showQty = Utils.isProductInventoryShowEnable();
		if (showQty == false || detailDataManager == null) {
			layout.setVisibility(View.GONE);
			return;
		}
		if (detailDataManager.getResourceInventoryCount() == null) {
			layout.setVisibility(View.GONE);
			return;
		}
		if (detailDataManager.getResourceInventoryCount().intValue() <= 0) {
			layout.setVisibility(View.GONE);
			return;
		}
		TextView txt = (TextView) view.findViewById(R.id.resource_qty);
		if (txt != null) {
			txt.setText("" + detailDataManager.getResourceInventoryCount());
		}
	}
	private void handleGlobalDiscount(View view) {
		if (view == null)
			return;
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.global_discount_layout));
		if (layout == null)
			return;
		if (Utils.hasGlobalDiscountPoliciesEnabled() == false
				|| detailDataManager == null) {
			layout.setVisibility(View.GONE);
			return;
		}
		DiscountPolicyList.DiscountPolicy policy = detailDataManager
				.getGlobalDiscountPolicy();
		if (policy == null || policy.getDiscount() == null
				|| policy.getDiscount().getValue() == null
				|| !Utils.isValidString(policy.getDiscount().getValueType())) {
			layout.setVisibility(View.GONE);
			return;
		}
		TextView txt = (TextView) view.findViewById(R.id.global_discount_value);
		if (txt != null) {
			String str = "";
			ValueType dis = policy.getDiscount();
			String name = policy.getDisplayName();
			if (Utils.isValidString(name) == false)
				name = policy.getPolicyType();
			// The comparison is case-sensitive. Only "flat" gets the rupee prefix; every other
			// value type is shown as a percentage. For example, value 10 named "Festive" gives "10
			// %  OFF (Festive)".
			if (dis.getValueType().compareTo("flat") == 0) {
				str = Utils.prependRupee(dis.getValue()) + " OFF (" + name
						+ ")";
			} else {
				str = dis.getValue() + " %  OFF" + " (" + name + ")";
			}
			txt.setText(str);
		}
	}
	private void handleProductSku(View view) {
		TextView txt = (TextView) view.findViewById(R.id.product_sku);
		if (txt == null)
			return;
		if (detailDataManager == null) {
			txt.setVisibility(View.GONE);
			return;
		}
		String sku = detailDataManager.getProductSku();
		// Only a null SKU hides the line. An empty SKU is still shown.
		if (sku == null) {
			txt.setVisibility(View.GONE);
			return;
		}
		txt.setVisibility(View.VISIBLE);
		String str = "Product SKU: ";
		txt.setText(Utils.buildSubtitleDescriptionString(str, sku));
	}
	/**
	 * The edit panel appears only for a logged-in merchant when in-app product editing is allowed.
	 * This method dereferences detailDataManager without a null check, so it must be set.
	 */
	public void handleProductEdit(View view) {
		if (view == null)
			return;
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.product_edit_layout));
		if (layout == null)
			return;
		if (Utils.allowSalesEditProductsInApp() == false
				|| MerchantFragment.isIsLoggedIn() == false) {
			layout.setVisibility(View.GONE);
			return;
		}
		// When prices are hidden, or there is a range without variations, the three price rows are
		// hidden and the method returns before the status, inventory and deal controls are set up.
		if (detailDataManager.isProductPriceHidden()
				|| detailDataManager.hasPriceRangeButNoVariations()) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_base_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_sale_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_price_plus_tax_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		if (Utils.showPricesIncludingTaxes()) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_base_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_sale_price_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			EditText et = (EditText) view
					.findViewById(R.id.product_edit_price_plus_tax);
			if (et != null) {
				// getTaxes and getPrice must be non-null here, because unboxing null throws. For
				// example, 100 + 18 shows as "118.0", since Float prints a fraction part.
				float price1 = detailDataManager.getTaxes().floatValue();
				float price2 = detailDataManager.getPrice().floatValue();
				Float price = Float.valueOf(price1 + price2);
				et.setText("" + price);
			}
		} else {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_price_plus_tax_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
			EditText et = (EditText) view
					.findViewById(R.id.product_edit_base_price);
			if (et != null) {
				Float price = detailDataManager.getProductBasePrice();
				if (price == null) {
					et.setText("");
				} else {
					et.setText("" + price);
				}
			}
			et = (EditText) view.findViewById(R.id.product_edit_sale_price);
			if (et != null) {
				Float price = detailDataManager.getProductSalePrice();
				if (price == null) {
					et.setText("");
				} else {
					et.setText("" + price);
				}
			}
		}
		RadioGroup status = (RadioGroup) view
				.findViewById(R.id.product_edit_status);
		if (status != null) {
			// An inactive state takes precedence over sold-out: an inactive product that is also
			// sold out shows as inactive.
			if (detailDataManager.isActive() == false) {
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.product_edit_status_inactive);
				rb.setChecked(true);
			} else {
				if (detailDataManager.isSoldOut()) {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.product_edit_status_so);
					rb.setChecked(true);
				} else {
					RadioButton rb = (RadioButton) view
							.findViewById(R.id.product_edit_status_active);
					rb.setChecked(true);
				}
			}
		}
		if (Utils.isProductInventoryEnable() == false) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_inventory_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
		} else {
			EditText et = (EditText) view
					.findViewById(R.id.product_edit_inventory);
			if (et != null && detailDataManager.getResourceInventoryCount() != null) {
				et.setText("" + detailDataManager.getResourceInventoryCount());
			}
		}
		if (detailDataManager.hasVariations() == false
				|| detailDataManager.variationId == null) {
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_variation_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
		} else {
			TextView text = (TextView) view
					.findViewById(R.id.product_edit_variation);
			if (text != null)
				text.setText(detailDataManager.variationId);
		}
		RadioGroup rg = (RadioGroup) view
				.findViewById(R.id.product_edit_make_deal_option_val);
		if (isDefaultDeal() == true) {
			if (rg != null) {
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.product_edit_make_deal_option_no);
				if (rb != null)
					rg.check(R.id.product_edit_make_deal_option_no);
			}
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_make_deal_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.GONE);
		} else {
			if (rg != null) {
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.product_edit_make_deal_option_yes);
				if (rb != null)
					rg.check(R.id.product_edit_make_deal_option_yes);
			}
			LinearLayout subLayout = (LinearLayout) view
					.findViewById(R.id.product_edit_make_deal_layout);
			if (subLayout != null)
				subLayout.setVisibility(View.VISIBLE);
		}
		// The listener is attached only after the initial check() calls above. RadioGroup.check
		// fires OnCheckedChangeListener, so attaching it earlier would run toChangeDeal on every
		// display.
		if (rg != null) {
			rg.setOnCheckedChangeListener(toChangeDeal);
		}
		LinearLayout subLayout = (LinearLayout) view
				.findViewById(R.id.product_edit_make_deal_option_layout);
		if (subLayout != null)
			subLayout.setVisibility(View.GONE);
		TextView loginButton = (TextView) view
				.findViewById(R.id.product_edit_submit);
		if (loginButton != null) {
			loginButton.setOnClickListener(toEditProduct);
		}
	}
	public void handleProductUpdate(String result) {
		ProgressBar progress = (ProgressBar) mainView
				.findViewById(R.id.product_edit_progress_bar);
		if (progress != null)
			progress.setVisibility(View.GONE);
		// A null result means failure. Any non-null result counts as success, and both outcomes go
		// through showErrorToast.
		if (result == null) {
			Utils.showErrorToast("Server Error, Could not Update Product", true);
			return;
		}
		Utils.showErrorToast("Successfully Updated Product", true);
	}
	private void handleDefaultDealView(View view) {
		// The default variation is applied to the data manager before the cart, SKU, edit,
		// discount and quantity sections are built, so those handlers run with it already set.
		if (detailDataManager.isDefaultDeal()) {
			ResourceVariations.ResourceVariation rv = handleResourceVariations(view);
			if (rv != null) {
				if (rv != null) {
					detailDataManager.useResourceVariation(rv);
					detailDataManager.setVariationId(rv.getVariationId());
				}
			}
		}
		handleCart(view);
		handleGrouper(view);
		handleProductSku(view);
		handleProductEdit(view);
		handleGlobalDiscount(view);
		handleResourceQty(view);
		if (detailDataManager.isDefaultDeal()) {
			dealConditions.setVisibility(View.GONE);
			usedButton.setVisibility(View.GONE);
			usedCountText.setVisibility(View.GONE);
			TextView start = (TextView) view
					.findViewById(R.id.start_deal_detail);
			start.setVisibility(View.GONE);
			TextView end = (TextView) view.findViewById(R.id.expiry_deal_detail);
			end.setVisibility(View.GONE);
			TextView merchantUse = (TextView) view
					.findViewById(R.id.merchant_use_only);
			merchantUse.setVisibility(View.GONE);
			TextView howToGetDeal = (TextView) view
					.findViewById(R.id.how_to_get_deal);
			howToGetDeal.setVisibility(View.GONE);
			TextView onlineLink = (TextView) view
					.findViewById(R.id.online_provider_link);
			if (onlineLink != null)
				onlineLink.setVisibility(View.GONE);
			TextView usedDescription = (TextView) view
					.findViewById(R.id.used_button_description);
			usedDescription.setVisibility(View.GONE);
			TextView ttitle = (TextView) view
					.findViewById(R.id.title_related_deals_deal_detail);
			// The label defaults to PRODUCT, becomes SERVICE for the "service" business mode, and
			// is overridden by any customProduct other than "product" (compared ignoring case).
			// For example, "course" gives "COURSE DETAILS" and "RATE THIS COURSE".
			String defProduct = "PRODUCT";
			String bizMode = getResources().getString(R.string.business_mode);
			if (bizMode != null) {
				if (bizMode.compareTo("service") == 0) {
					defProduct = "SERVICE";
				}
			}
			if (CustomUtils.customProduct.compareToIgnoreCase("product") != 0) {
				defProduct = CustomUtils.customProduct.toUpperCase();
			}
			ttitle.setText("RELATED "
					+ Utils.getPluralString(defProduct).toUpperCase());
			TextView detail = (TextView) view
					.findViewById(R.id.deal_details_string);
			detail.setText(defProduct + " DETAILS");
			TextView rate = (TextView) view.findViewById(R.id.rating_string);
			rate.setText("RATE THIS " + defProduct);
			TextView stores = (TextView) view
					.findViewById(R.id.stores_title_text_deal_detail);
			if (stores != null) {
				if (!Utils.isOnlineProject()) {
					stores.setVisibility(View.VISIBLE);
					// The placeholders are replaced in the view's current text. Once PRODUCT has
					// been replaced by another word, a later call finds nothing left to replace.
					String text = stores.getText().toString();
					if (text != null) {
						String modifiedText = text.replace("PRODUCT",
								defProduct);
						modifiedText = modifiedText.replace("STORE",
								CustomUtils.customStore.toUpperCase());
						stores.setText(modifiedText);
					}
				} else {
					stores.setVisibility(View.GONE);
				}
			}
			if (CustomUtils.isVirtualTourEnabled()) {
				ImageView vtour = (ImageView) view.findViewById(R.id.vtour);
				if (detailDataManager.getVrImageUri() != null) {
					vtour.setTag(detailDataManager.getVrImageUri());
					vtour.setOnClickListener(mOnVirtualTour);
					vtour.setVisibility(View.VISIBLE);
				} else {
					vtour.setVisibility(View.GONE);
				}
			}
		} else {
			usedCountText.setVisibility(View.VISIBLE);
			if (!ServerUtility.isCustomApp()) {
				TextView stores = (TextView) view
						.findViewById(R.id.stores_title_text_deal_detail);
				stores.setVisibility(View.GONE);
				ListView list = (ListView) view
						.findViewById(R.id.product_stores_listview);
				list.setVisibility(View.GONE);
			}
		}
		if (ServerUtility.isCustomApp()) {
		}
		handleRentals(view);
		// The favourite button is hidden for every deal type.
		favButton = (TextView) view.findViewById(R.id.favorite_button);
		favButton.setVisibility(View.GONE);
		if (detailDataManager.isDefaultDeal() == false) {
			String defProduct = "PRODUCT";
			String bizMode = getResources().getString(R.string.business_mode);
			if (bizMode != null) {
				if (bizMode.compareTo("service") == 0) {
					defProduct = "SERVICE";
				}
			}
			if (CustomUtils.customProduct.compareToIgnoreCase("product") != 0) {
				defProduct = CustomUtils.customProduct.toUpperCase();
			}
			TextView stores = (TextView) view
					.findViewById(R.id.stores_title_text_deal_detail);
			if (stores != null) {
				if (Utils.isOnlineProject()) {
					stores.setVisibility(View.GONE);
				} else {
					String text = stores.getText().toString();
					if (text != null) {
						String modifiedText = text.replace("PRODUCT",
								defProduct);
						stores.setText(modifiedText);
					}
				}
			}
		}
		if (ServerUtility.isCustomApp()) {
		} else {
			TextView howToGetDeal = (TextView) view
					.findViewById(R.id.how_to_get_deal);
			if (howToGetDeal != null)
				howToGetDeal.setVisibility(View.VISIBLE);
			TextView dealConditions = (TextView) view
					.findViewById(R.id.deal_conditions);
			if (dealConditions != null)
				dealConditions.setVisibility(View.VISIBLE);
		}
		// Each redeem row is hidden only if used_button_description exists in the layout.
		if (detailDataManager.redeemOptionsEnabled() == false) {
			TextView merchantUse = (TextView) view
					.findViewById(R.id.merchant_use_only);
			if (merchantUse != null)
				merchantUse.setVisibility(View.GONE);
			TextView usedDescription = (TextView) view
					.findViewById(R.id.used_button_description);
			if (usedDescription != null)
				usedDescription.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.redeem_layout);
			if (usedDescription != null)
				layout.setVisibility(View.GONE);
			layout = (LinearLayout) view.findViewById(R.id.redeem_cond_layout);
			if (usedDescription != null)
				layout.setVisibility(View.GONE);
		}
	}
	/**
	 * The VR image URI travels from the view tag through the static VRActivity.imgUri field, so
	 * that field must be set before the activity starts.
	 */
	View.OnClickListener mOnVirtualTour = new View.OnClickListener() {
		public void onClick(View v) {
			VRActivity.imgUri = (String) v.getTag();
			Intent intent = new Intent(MainActivity.sActivity, VRActivity.class);
            startActivity(intent);
		}
	};
    public void showProviderToast() {
		// This prompt appears only in a custom, non-online app while no provider has been found
		// yet.
		if (ServerUtility.isCustomApp() && !Utils.isOnlineProject()) {
			if (providerDataManager == null || providerDataManager.provider == null) {
				String prompt = "Please wait, Finding Nearest "
						+ CustomUtils.customStore + " Location";
				Utils.showToast(prompt, true, true);
			}
		}
	}
    public void hideProviderToast() {
		if (ServerUtility.isCustomApp() == false)
			return;
		Provider prov = null;
		if (providerDataManager != null) {
			prov = providerDataManager.provider;
		}
	}
	/**
	 * The view's tag must be a non-null Integer. A tag of 0 means the deal can still be redeemed;
	 * after the last pending use it becomes 1 and the button stops listening. A remaining use
	 * shows, for example, "REDEEM AGAIN (Used: 2)".
	 */
	public void redeem(View view) {
		if ((Integer) view.getTag() == 0) {
			detailDataManager.used();
			if (detailDataManager.getPendingUseCount() <= 0) {
				usedButton.setText(R.string.used);
				usedButton.setOnClickListener(null);
				usedButton.setTextColor(ContextCompat.getColor(DealDetailsFragment.this
						.getActivity(), android.R.color.white));
				usedButton.setBackgroundResource(R.drawable.solid_background);
				view.setTag(1);
			} else {
				int usedCount = detailDataManager.getUsedCount();
				String text = "REDEEM AGAIN (Used: " + usedCount + ")";
				usedButton.setText(text);
			}
			usedCountText.setText(detailDataManager.getPendingUseCountString());
		} else
			usedButton.setOnClickListener(null);
	}
	/**
	 * The auth layout is hidden first, and then the same view is passed to redeem, so it must
	 * carry redeem's Integer tag.
	 */
	public void showAuthLayout(View v) {
		LinearLayout layout = (LinearLayout) mainView
				.findViewById(R.id.auth_layout);
		layout.setVisibility(View.GONE);
		redeem(v);
	}
}
