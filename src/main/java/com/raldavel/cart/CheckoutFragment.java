/*
 * Runs the checkout screen. It inflates the layout and picks either a product checkout or a coupon
 * voucher checkout. It fills the form from the stored customer, from a merchant's selected
 * customer or from a validated booking, and keeps static addresses, email and phone in step with
 * every edit. Each edit reruns updateShippingCharges, which checks city and area-code rules,
 * stores the charge in CartFragment and redraws the totals. The order button validates a freshly
 * built Cart, then goes through handleCartRefresh into payment or orderSuccess, which sends the
 * create request that handleCartResponse and invoiceResponse finish. The static cf lets the static
 * callbacks reach the live view, so they assume onCreateView has run.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.customers.CustomerListFragment;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import garlerix.api.types.Address;
import garlerix.api.types.Cart;
import garlerix.api.types.CityList;
import garlerix.api.types.Customer;
import garlerix.api.types.ShippingCharges;

/**
 * Most form state is public static, so it outlives one instance of the fragment and is visible
 * outside the class. The instance fields further down hold the view, the progress bar and the
 * click and focus listeners.
 */
public class CheckoutFragment extends Fragment implements FragmentInterface {
	/**
	 * Last grand total shown or sent. The order click sets it to null, then to the built cart's
	 * total (0 when that is null). handleCartRefresh compares the refreshed cart against it to
	 * detect changed prices. setShippingGrandTotal also writes it.
	 */
	static Float grandTotal;
	/**
	 * Filled from customer data, from updateValues or from the built cart. The field listeners
	 * only accept text that contains "@".
	 */
	public static String email;
	/**
	 * The field listeners only accept text of 10 or more characters. updateValues and the built
	 * cart can set any value.
	 */
	public static String phone;
	/**
	 * Stays null until updateValues reads the delivery_time field during the order click.
	 */
	public static String deliveryTime = null;

	/**
	 * setFocusChangeListener attaches one watcher per bound EditText. After each change the
	 * watcher routes the text, by view id, into the matching shared field, then revalidates
	 * shipping.
	 */
	private class GenericTextWatcher implements TextWatcher {
		/**
		 * The edited field. Its id decides which address part, email or phone receives the text.
		 */
		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		/**
		 * Runs after every keystroke. A field whose id is not listed changes no state, but it
		 * still triggers the shipping recheck.
		 */
		public void afterTextChanged(Editable editable) {
			String text  = editable.toString();
			switch (view.getId()) {
				case R.id.shipping_name:
					shippingAddress.name = text;
					break;
				case R.id.shipping_addr1:
					shippingAddress.addr1 = text;
					break;
				case R.id.shipping_addr2:
					shippingAddress.addr2 = text;
					break;
				case R.id.shipping_city:
					shippingAddress.city = text;
					break;
				case R.id.shipping_state:
					shippingAddress.state = text;
					break;
				case R.id.shipping_pincode:
					shippingAddress.pinCode = text;
					break;
				case R.id.shipping_street:
					shippingAddress.street = text;
					break;
				case R.id.billing_name:
					billingAddress.name = text;
					break;
				case R.id.billing_addr1:
					billingAddress.addr1 = text;
					break;
				case R.id.billing_addr2:
					billingAddress.addr2 = text;
					break;
				case R.id.billing_city:
					billingAddress.city = text;
					break;
				case R.id.billing_state:
					billingAddress.state = text;
					break;
				case R.id.billing_pincode:
					billingAddress.pinCode = text;
					break;
				case R.id.billing_street:
					billingAddress.street = text;
					break;
				// Partial input such as "ann" leaves the previous email in place. Only text with
				// "@" replaces it.
				case R.id.checkout_email:
					if(text.contains("@"))
						email = text;
					break;
				// Typing "98765" keeps the earlier phone. The value is taken once at least 10
				// characters are present.
				case R.id.checkout_phone:
					if(text.length() >= 10)
						phone = text;
					break;
				default:
					break;
			}

			// The shipping warning and totals therefore update live while typing.
			// updateShippingCharges finds the warning view through this.root and uses the passed
			// root only for the totals.
			updateShippingCharges(root);
		}

		/**
		 * Only the after-change hook is used. The before-change and during-change hooks have no
		 * effect.
		 */
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}
	}

	/**
	 * Plain holder for one address as entered on screen. Every part stays null until an edit, a
	 * customer prefill or the same-as-shipping copy sets it.
	 */
	public static class CheckoutAddress {
		public String name;
		public String addr1;
		public String addr2;
		public String city;
		public String state;
		public String pinCode;
		public String street;

		public void CheckoutAddress() {
		}
	}

	/**
	 * The multi-vendor build always reports charges. A custom app reports none when its project
	 * has no shipping config or the config's no-shipping flag equals 1. When the project itself is
	 * null, it reports charges.
	 */
	public static boolean hasShippingCharges() {
		if (!ServerUtility.isCustomApp()) {
			return true;
		}
		ClientProjectData projectData = Utils.getProject();
		if (projectData != null) {
			ShippingCharges shippingCharges = projectData.getProductShippingCharges();
			// The null check comes before the Integer comparison with 1, so the unboxing cannot
			// fail here.
			if (shippingCharges != null && shippingCharges.getNoShiipingCharges() != null && shippingCharges.getNoShiipingCharges() == 1) {
					return false;
			}
			// Only reached when the flag is not set. A missing config here means the project
			// defines no charges at all.
			if (shippingCharges == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * In multi-vendor mode with a valid provider uuid, the provider's policy is returned.
	 * Otherwise, in either mode, it falls back to the project's shipping config text. Without one
	 * the result is null, and handleCheckoutType then hides the policy view.
	 */
	public String getShippingPolicy() {
		if (!ServerUtility.isCustomApp() && Utils.isValidString(CartFragment.providerUuid)) {
			return Utils.getProviderShippingPolicy(CartFragment.providerUuid);
		}
		ClientProjectData projectData = Utils.getProject();
		if (projectData != null) {
			ShippingCharges shippingCharges = projectData.getProductShippingCharges();
			if (shippingCharges != null && shippingCharges.getShippingPolicy() != null) {
				return shippingCharges.getShippingPolicy();
			}
		}
		return null;
	}

	/**
	 * Checks run in a fixed order. A missing config or the no-shipping flag gives 0, and a
	 * positive fixed value gives that value. Otherwise the discounted purchase price is matched
	 * against the rule ranges, both ends inclusive, and the first match wins. Example: price 1200
	 * minus discount 200 gives 1000. With rules [0,999] costing 50 and [1000,5000] costing 0, the
	 * result is 0. A price of 999.5 matches neither rule and yields null.
	 */
	public Float getMatchingShippingCharges(ShippingCharges shippingCharges) {
		if (shippingCharges == null || (shippingCharges.getNoShiipingCharges() != null && shippingCharges.getNoShiipingCharges() == 1)) {
			return new Float(0);
		}
		// A fixed value of 0 or less is ignored, so the range rules decide the charge.
		if (shippingCharges.getFixedValue() != null && shippingCharges.getFixedValue() > 0) {
			return shippingCharges.getFixedValue();
		}
		Float purchasePrice = CartFragment.getTotalPrice() - CartFragment.getTotalDiscount();
		ShippingCharges.ShippingChargeRules shippingRules = shippingCharges.getShippingChargeRules();

		// Null here, unlike the 0 above, means the charge cannot be computed.
		// updateShippingCharges blocks delivery checkouts on it.
		if (shippingRules == null || shippingRules.getRule() == null) {
			return null;
		}

		for (ShippingCharges.ShippingChargeRules.ShippingChargeRule rule : shippingRules.getRule()) {
			if (rule.getInvoiceRange() != null) {
				Float start = rule.getInvoiceRange().getStart();
				Float end = rule.getInvoiceRange().getEnd();
				// A rule with an open start or end never matches and is skipped.
				if (start != null && end != null) {
					if (purchasePrice >= start && purchasePrice <= end) {
						return rule.getShippingCost();
					}
				}
			}
		}
		return null;
	}

	/**
	 * A null config allows every city. Names are trimmed and compared case-insensitively, so a
	 * configured "Pune " accepts "pune". updateShippingCharges has already made sure shippingCity
	 * is non-blank.
	 */
	public boolean isShippingAllowed(String shippingCity, ShippingCharges shippingCharges) {
		if (shippingCharges == null) {
			return true;
		}

		CityList cityList = shippingCharges.getAllowedCities();
		if (cityList != null && cityList.getCity() != null) {
			for (String city: cityList.getCity()) {
				if (city != null && (city.trim().toLowerCase().compareTo(shippingCity.trim().toLowerCase()) == 0)) {
					return true;
				}
			}
		}
		// Only reached when no listed city matched. It returns true only if no city list is
		// configured, so a configured but empty list rejects every city.
		return (cityList == null || cityList.getCity() == null);
	}

	/**
	 * Needs a non-null config, which the hasShippingAllowedCodes check at the call site provides.
	 * The config is a comma-separated list compared trimmed and case-insensitively. For example,
	 * "411001, 411002" accepts " 411002". A blank shipping code fails once codes are configured.
	 */
	public boolean isShippingAllowedInCode(String shippingCode, ShippingCharges shippingCharges) {
		String areaCodes = shippingCharges.getAllowedAreaCodes();
		if (!Utils.isValidString(areaCodes)) {
			return true; //no area codes configured; do not check for area code
		}
		if (!Utils.isValidString(shippingCode)) {
			return false;
		}
		String[] codeList = areaCodes.split(",");
		// A config made only of commas, such as ",,", splits into an empty array, and that turns
		// the area check off.
		if (codeList.length <= 0) {
			return true;
		}
		for (String codeEnt: codeList) {
			if (codeEnt != null && (codeEnt.trim().toLowerCase().compareTo(shippingCode.trim().toLowerCase()) == 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the non-blank cities, each followed by a comma, so the trailing comma stays. A
	 * 250-character result is cut to its first 199 characters plus "...", 202 in all. The config
	 * must be non-null, which holds at the call site because isShippingAllowed returns true for a
	 * null config.
	 */
	public String shippingAllowedCities(ShippingCharges shippingCharges) {
		String result = "";
		CityList cityList = shippingCharges.getAllowedCities();
		if (cityList != null && cityList.getCity() != null) {
			for (String city: cityList.getCity()) {
				if (city != null && Utils.isValidString(city)) {
					result += city+",";
				}
			}
		}
		if (result.length() > 200) {
			return result.substring(0, 200 - 1) + "...";
		}
		return result;
	}

	/**
	 * False for a missing config or a blank code string. updateShippingCharges uses it to skip the
	 * area-code check altogether.
	 */
	public Boolean hasShippingAllowedCodes(ShippingCharges shippingCharges) {
		if (shippingCharges == null || !Utils.isValidString(shippingCharges.getAllowedAreaCodes())) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the configured string as stored, or "" when it is blank. It is used only for warning
	 * text, and the config must be non-null.
	 */
	public String shippingAllowedCodes(ShippingCharges shippingCharges) {
		if (!Utils.isValidString(shippingCharges.getAllowedAreaCodes())) {
			return "";
		} else {
			return shippingCharges.getAllowedAreaCodes();
		}
	}

	/**
	 * Returns whether checkout may go ahead with the current address. On failure it shows a reason
	 * in shipping_warning. On success it stores the charge in CartFragment and redraws the totals.
	 * The text watchers call it, and so does the order click.
	 */
	public boolean updateShippingCharges(View root) {

		// A non-empty coupon cart passes before any view is touched, so coupon checkouts never
		// show shipping warnings.
		if (CouponCartFragment.getCount() > 0) { //coupon cart; treat as valid
			return true;
		}

		// Hides any earlier warning first, so only the current failure is shown.
		TextView shippingWarning = (TextView)this.root.findViewById(R.id.shipping_warning);
		shippingWarning.setVisibility(View.GONE);

		// Store pickup needs no address, so none of the checks below apply.
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.pickUpAtStore) { //skip checks
			return true;
		}

		// A missing city fails silently with the warning hidden, which is the state while the form
		// is still being filled.
		if (!Utils.isValidString(shippingAddress.city)) {
			return false;
		}

		// Fetched before the branch, but only the custom-app path requires it to be non-null.
		ClientProjectData clientProjectData = Utils.getProject();
		Float shippingCharges = null;

		// The multi-vendor path uses provider-level helpers keyed by CartFragment.providerUuid.
		// With no provider the charge stays null and is passed to CartFragment as null.
		if(!ServerUtility.isCustomApp()) {
			//multi-vendor
			if (CartFragment.providerUuid != null) {
				// The area-code check uses the pin code and applies only to online payment and
				// home delivery.
				if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
					if (!Utils.isProviderShippingAllowed(CartFragment.providerUuid, shippingAddress.pinCode)) {
						shippingWarning.setText("Delivery is not available to the Area Code by the Store, Delivery Available for Area Codes: "+
								Utils.getProviderShippingAllowedCodes(CartFragment.providerUuid));
						shippingWarning.setVisibility(View.VISIBLE);
						return false;
					}
				}
				// The charge is computed for any checkout type, but a null result blocks only the
				// two delivery types.
				shippingCharges = Utils.getMatchingShippingCharges(CartFragment.providerUuid);
				if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
					if (shippingCharges == null) {
						shippingWarning.setText("Error: Can not compute shipping charges");
						shippingWarning.setVisibility(View.VISIBLE);
						return false;
					}
				}
			}
		} else {
			//custom app
			if (clientProjectData == null) {
				shippingWarning.setText("Error: Unknown Temporary Error, please close the app and retry");
				shippingWarning.setVisibility(View.VISIBLE);
				return false;
			}
			// The city list check also applies only to the delivery types.
			if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
				if (!isShippingAllowed(shippingAddress.city, clientProjectData.getProductShippingCharges())) {
					shippingWarning.setText("Shipping not allowed on Entered City, Allowed Cities : "+ shippingAllowedCities(clientProjectData.getProductShippingCharges()));
					shippingWarning.setVisibility(View.VISIBLE);
					return false;
				}
			}
			// Runs only when area codes are configured, so isShippingAllowedInCode never receives
			// a null config.
			if (hasShippingAllowedCodes(clientProjectData.getProductShippingCharges())) {
				if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
					if (!isShippingAllowedInCode(shippingAddress.pinCode, clientProjectData.getProductShippingCharges())) {
						shippingWarning.setText("Currently shipping not allowed on your Area, We deliver only in following Area Codes: "+shippingAllowedCodes(clientProjectData.getProductShippingCharges()));
						shippingWarning.setVisibility(View.VISIBLE);
						return false;
					}
				}
			}
			// Derived from the project config through the range rules of
			// getMatchingShippingCharges.
			shippingCharges = getMatchingShippingCharges(clientProjectData.getProductShippingCharges());
			if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
				if (shippingCharges == null) {
					shippingWarning.setText("Error: Can not compute shipping charges");
					shippingWarning.setVisibility(View.VISIBLE);
					return false;
				}
			}
		}

		// The order matters: setShippingGrandTotal reads the charge and grand total from
		// CartFragment, so the charge must be stored first.
		shippingWarning.setVisibility(View.GONE);
		CartFragment.updateShippingCharges(shippingCharges);
		setShippingGrandTotal(root);
		return true;
	}

	/**
	 * Writes the shipping line and grand total, prefixed with the R.string.Rs currency text, and
	 * caches the total in grandTotal. For pickup the shipping row is hidden instead of filled.
	 */
	public void setShippingGrandTotal(View root) {
		String Rs = MainCore.sActivity.getResources().getString(R.string.Rs);
		TextView shipping = (TextView)root.findViewById(R.id.orders_shipping_charges);


		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.pickUpAtStore) {
			LinearLayout shippingLayout = (LinearLayout)root.findViewById(R.id.orders_shipping_layout);
			shippingLayout.setVisibility(View.GONE);
		} else {
			shipping.setText(Rs + " " + CartFragment.getShippingCharges().toString());
		}

		TextView orderGrandTotal = (TextView) root.findViewById(R.id.orders_grand_total);
		orderGrandTotal.setText(Rs + " " + CartFragment.getGrandTotal().toString());
		// The order click later replaces this with the built cart's own grand total.
		grandTotal = CartFragment.getGrandTotal();
	}

	/**
	 * Copies email, phone and delivery time straight from their fields, without the "@" and length
	 * filters the listeners apply. Fields missing from the layout are skipped.
	 */
	public void updateValues(View root) {
		TextView checkoutEmail = (TextView)root.findViewById(R.id.checkout_email);
		if (checkoutEmail != null) {
			email = checkoutEmail.getText().toString();
		}
		TextView checkoutPhone = (TextView)root.findViewById(R.id.checkout_phone);
		if (checkoutPhone != null) {
			phone = checkoutPhone.getText().toString();
		}

		TextView deliveryTimeField = (TextView)root.findViewById(R.id.delivery_time);
		if (deliveryTimeField != null) {
			deliveryTime = deliveryTimeField.getText().toString();
		}
	}

	/**
	 * Handles the reply to the invoice request. The literal "error" shows a toast. The same
	 * cleanup then runs for any reply, including null, because the order was already created
	 * before the invoice was requested.
	 */
	public void invoiceResponse(String invoice) {
		if (invoice != null) {
			if (invoice.compareTo("error") == 0) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error While Sending Invoice Email",
						Toast.LENGTH_LONG).show();
			}
		}
		// Booking request state is dropped only when the cart came from a booking request.
		if (CartFragment.isBookingRequest) {
			BookingRequestFragment.clear();
		}

		// A custom app clears only the product cart. The multi-vendor build also empties the
		// coupon cart.
		if (ServerUtility.isCustomApp()) {
			CartFragment.cleanCart();
		} else {
			CartFragment.cleanCart();
			CouponCartFragment.clearAll();
		}

		clear();
		// Guest logins are reset after the order, while a regular login is kept.
		if (LoginFragment.isGuestLogin) {
			LoginFragment.clearLogin();
		}
		// Looked up again through root, because spinner may not have been set on this path.
		spinner = root.findViewById(R.id.order_progress_bar);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Treats any response containing "success" as success. It then sets the order summary,
	 * requests an invoice with this fragment as the receiver and opens the summary. On failure it
	 * restores the toOrder listener that orderSuccess swapped out, hides the progress bar and
	 * clears the login.
	 */
	public void handleCartResponse(Cart cart, String cartResponse) {

		if (cartResponse.contains("success")) {
			Utils.showToast("Successfully " + CustomUtils.customOrdered, true, false);
			OrderSummaryFragment.setCart(cart, true);
			ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
			String cartUuid = cart.getUuid();
			// If sending the invoice request throws, only the toast text changes. The summary is
			// still shown below.
			try {
				// 40: generate invoice action
				transporter.serverConnect.serverConnectAction(cartUuid, 40, this);
			} catch (Exception e) {
				Utils.showToast("Successfully " + CustomUtils.customOrdered + ", but Could not generate Invoice", true, false);
			}

			// Both branches open the summary. A guest additionally has the login cleared first.
			if (!LoginFragment.isGuestLogin) {
				MainActivity.sActivity.showOrderSummaryFragment();
			} else {
				LoginFragment.clearLogin();
				MainActivity.sActivity.showOrderSummaryFragment();
			}
		} else {
			Utils.showErrorToast("Cart Creation Failed", true);
			Button orderButton = (Button)root.findViewById(R.id.order_button);
			if (orderButton != null) {
				// Restoring toOrder re-enables submitting, since orderSuccess set the button to
				// only show a progress toast.
				orderButton.setOnClickListener(toOrder);
			}
			spinner = root.findViewById(R.id.order_progress_bar);
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
			}
			// On failure clearLogin runs for every login, unlike the success path, which clears it
			// only for guests.
			LoginFragment.clearLogin();
		}
	}

	/**
	 * Checks the built Cart rather than the raw fields. Every failed field gets a red hint, and
	 * checking continues so all failures are marked in one pass. The result is false when any
	 * check failed.
	 */
	boolean validate(Cart cart) {
		boolean status = true;
		// When email is mandatory, a missing or malformed email fails. Otherwise only a non-blank
		// malformed email fails.
		if (Utils.isCustomerEmailMustForCheckout()) {
			if (cart.getCustomerData() == null || cart.getCustomerData().getCustomerEmail() == null ||
					!Utils.isValidEmail(cart.getCustomerData().getCustomerEmail())) {
				errorWidgetData(root, R.id.checkout_email, "Missing/Invalid Email");
				status = false;
			}
		} else {
			if (cart.getCustomerData() != null && Utils.isValidString(cart.getCustomerData().getCustomerEmail())) {
				if (!Utils.isValidEmail(cart.getCustomerData().getCustomerEmail())) {
					errorWidgetData(root, R.id.checkout_email, "Invalid Email Entered");
					status = false;
				}
			}
		}
		// Phone is only checked for presence here. Its format is checked later in toOrder with
		// isValidPhone.
		if (cart.getCustomerData() == null || cart.getCustomerData().getCustomerPhone() == null) {
			errorWidgetData(root, R.id.checkout_phone, "Missing/Invalid Phone Number");
			status = false;
		}
		// The product-versus-coupon test used throughout the class: a product checkout is any
		// custom app or a non-empty product cart, and anything else is a voucher checkout.
		if (!(ServerUtility.isCustomApp() || CartFragment.getCount() > 0)) {
			return status; //coupon checkout; no shipping address to check
		}

		// Address parts are required only for the two delivery types, and only null is rejected
		// here.
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
			Address shippingAddr = cart.getShippingAddress();
			if (shippingAddr == null || shippingAddr.getStreetNumber() == null) {
				errorWidgetData(root, R.id.shipping_street, "Street Name/Number Missing");
				status = false;
			}
			if (shippingAddr == null || shippingAddr.getAddressLine1() == null) {
				errorWidgetData(root, R.id.shipping_addr1, "Address Line 1 Missing");
				status = false;
			}
			if (shippingAddr == null || shippingAddr.getCity() == null) {
				errorWidgetData(root, R.id.shipping_city, "City is Missing");
				status = false;
			}
			if (shippingAddr == null || shippingAddr.getZipcode() == null) {
				errorWidgetData(root, R.id.shipping_pincode, "Pincode is Missing");
				status = false;
			}
			if (shippingAddr == null || shippingAddr.getState() == null) {
				errorWidgetData(root, R.id.shipping_state, "State is Missing");
				status = false;
			}
		}
		return status;
	}

	/**
	 * Called with the outcome of the cart refresh. It rebuilds the cart and proceeds only if the
	 * total still matches grandTotal. Then it picks online payment or a direct order from the
	 * checkout type, the rental-only check and a merchant login. A mismatch shows the old and new
	 * totals instead.
	 */
	public void handleCartRefresh(boolean success) {
		try {
			if (success) {
				// Built with fromCoupon false, the same as the cart built in toOrder.
				Cart cart = CartFragment.buildCartObject(false);
				// grandTotal came from the cart built before the refresh. A difference means
				// refreshed prices, availability or discounts changed the total.
				if (CartFragment.compareGrandTotal(grandTotal)) {
					if (CartFragment.hasRentalOnlyItem() && MerchantFragment.isIsLoggedIn()) { //offline payment when a merchant is logged in
						// A logged-in merchant ordering rental-only items skips payment and orders
						// directly with an empty payId.
						orderSuccess("", false);
					} else {
						if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow) {
							Payment.startPayment(cart);
						} else if (CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
							// Home delivery goes through payment only for rental-only items with a
							// booking rental. Otherwise it orders directly.
							if (CartFragment.hasRentalOnlyItem() && CartFragment.bookingRental != null) {
								Payment.startPayment(cart);
							} else {
								orderSuccess("", false);
							}
						} else if (CartFragment.selectedCheckoutType == CartModel.RowTypes.pickUpAtStore) {
							orderSuccess("", false);
						}
					}
				} else { //cart status changed
					// Shows both totals so the user can see what changed before resubmitting.
					String errorMsg ="Cart Items Status have been changed : Prices might have been changed (or) " +
										"Some of them are no longer Available," +
										"Discount Type : " + CartFragment.getDiscountType() +
										"Please recheck Your Cart and Submit Again : Old Total: "+grandTotal+ ", new Total: "+CartFragment.getCompareNewGrandTotal();
					Toast.makeText(MainCore.sActivity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
					spinner = root.findViewById(R.id.order_progress_bar);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
				}
			} else {
				Toast.makeText(MainCore.sActivity.getApplicationContext(),
							"Error while processing Your " + CustomUtils.customOrder +
							"Please Resubmit your " + CustomUtils.customOrder +" again", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(),
							"Unknown Internal Server Error: " + e.toString() + "  Please contact us;", Toast.LENGTH_LONG).show();
			Log.e("Exception", Log.getStackTraceString(e));
		}
		// Runs on every outcome, including after payment has started or orderSuccess has returned.
		spinner = root.findViewById(R.id.order_progress_bar);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Voucher path. A cart whose grand total is 0 is ordered directly with fromCoupon true. Any
	 * other total goes to payment first.
	 */
	public void handleCouponCheckout() {
		try {
			spinner = root.findViewById(R.id.order_progress_bar);
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}
			// Any failure here, including building the coupon cart, ends in the catch below with
			// an error toast.
			Cart cart = CouponCartFragment.buildCartObject(false);
			if (cart.getGrandTotal() == 0) {
				orderSuccess("abc", true);
			} else {
				Payment.startPayment(cart);
			}
		} catch (Exception e) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(),
					"Unknown Internal Server Error: " + e.toString() + "  Please contact us;", Toast.LENGTH_LONG).show();
			Log.e("Exception", Log.getStackTraceString(e));
		}
		spinner = root.findViewById(R.id.order_progress_bar);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Static, so it reaches the live screen only through cf and needs onCreateView to have run. It
	 * builds the product or coupon cart and sends the create request with cf as the receiver of
	 * the response. It also sets the order button to only show a progress toast until
	 * handleCartResponse or the catch below restores toOrder.
	 */
	public static void orderSuccess(String payId, boolean fromCoupon) {
		View ourRoot = cf.getView();
		View ourSpinner = cf.spinner;
		try {
			View progressbar = ourRoot.findViewById(R.id.order_progress_bar);
			if (progressbar != null) {
				progressbar.setVisibility(View.VISIBLE);
			}
			ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
			Cart cart;
			// The same product-versus-coupon test as validate, with fromCoupon passed through to
			// the builder.
			if (ServerUtility.isCustomApp() || CartFragment.getCount() > 0) {
				cart = CartFragment.buildCartObject(fromCoupon);
			} else {
				cart = CouponCartFragment.buildCartObject(fromCoupon);
			}
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Please wait, Your Order is being processed",
					Toast.LENGTH_LONG).show();
			Button orderButton = (Button)ourRoot.findViewById(R.id.order_button);
			if (orderButton != null) {
				// While the request is pending, further taps only show a toast instead of
				// submitting again.
				orderButton.setOnClickListener(cf.toToastProgress);
			}
			// 21: create cart request
			transporter.serverConnect.serverConnectCreate(cart, "cart", 21, cf);

		} catch (Exception e) {
			Log.e("build-cart", "could not build" + e.toString());
			View progressbar = ourRoot.findViewById(R.id.order_progress_bar);
			if(progressbar != null) {
				progressbar.setVisibility(View.GONE);
			}
			Utils.showErrorToast("Error while processing "+CustomUtils.customCartName, true);
			Button orderButton = (Button)ourRoot.findViewById(R.id.order_button);
			if (orderButton != null) {
				// On a build or send failure, the button is given back its order action so the
				// user can retry.
				orderButton.setOnClickListener(cf.toOrder);
			}
		}
	}

	/**
	 * Mirrors GenericTextWatcher on focus loss. It copies the field text into the shared state
	 * with the same email and phone filters, but does not rerun the shipping check.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View view, boolean b) {
			// Gaining focus is ignored. Only leaving a field stores its text.
			if (!b) {
				EditText edit = (EditText)view;
				// The tag must be the Integer id that setFocusChangeListener stores. delivery_time
				// carries a View tag but never gets this listener.
				int id = (Integer)edit.getTag();
				String data = edit.getText().toString();
				switch (id) {
					case R.id.shipping_name:
						shippingAddress.name = data;
						break;
					case R.id.shipping_addr1:
						shippingAddress.addr1 = data;
						break;
					case R.id.shipping_addr2:
						shippingAddress.addr2 = data;
						break;
					case R.id.shipping_city:
						shippingAddress.city = data;
						break;
					case R.id.shipping_state:
						shippingAddress.state = data;
						break;
					case R.id.shipping_pincode:
						shippingAddress.pinCode = data;
						break;
					case R.id.shipping_street:
						shippingAddress.street = data;
						break;
					case R.id.billing_name:
						billingAddress.name = data;
						break;
					case R.id.billing_addr1:
						billingAddress.addr1 = data;
						break;
					case R.id.billing_addr2:
						billingAddress.addr2 = data;
						break;
					case R.id.billing_city:
						billingAddress.city = data;
						break;
					case R.id.billing_state:
						billingAddress.state = data;
						break;
					case R.id.billing_pincode:
						billingAddress.pinCode = data;
						break;
					case R.id.billing_street:
						billingAddress.street = data;
						break;
					case R.id.checkout_email:
						// Text without "@" is ignored, as in the watcher.
						if(data.contains("@"))
							email = data;
						break;
					case R.id.checkout_phone:
						// Fewer than 10 characters keeps the earlier phone, as in the watcher.
						if(data.length() >= 10)
							phone = data;
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Static, and acts on cf's view. It hides the progress bar, shows a message for the given
	 * error code (codes other than 2, 3 and 0 share a generic message), and logs the code and
	 * response.
	 */
	public static void orderFail(int errorCode, String response) {
		View ourRoot = cf.getView();
		View spinner = ourRoot.findViewById(R.id.order_progress_bar);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
		switch (errorCode) {
			case 2:
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Network Error: "+response,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Payment error: Options are not passed correctly: "+response,
						Toast.LENGTH_LONG).show();
				break;
			case 0:
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Payment Cancelled: "+response,
						Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Payment Gateway Error: "+response,
						Toast.LENGTH_LONG).show();
				break;
		}

		Log.e("Payment error: ", "Code: "+errorCode +", "+response);
	}

	/**
	 * Binds the focus listener and a new text watcher to one field, then fills it. Each call adds
	 * another watcher, so binding a field twice makes every edit update the state twice. The
	 * Integer tag is what focusChangeListener reads back.
	 */
	public void setFocusChangeListener(View root, int id) {
		EditText et = (EditText)root.findViewById(id);
		if (et != null) {
			et.setTag(id);
			et.setOnFocusChangeListener(focusChangeListener);
			et.addTextChangedListener(new GenericTextWatcher(et));
		}
		// The watcher is attached first, so the setText inside initWidgetData fires
		// afterTextChanged. That writes the same value back and reruns updateShippingCharges,
		// which needs root to be set already.
		initWidgetData(root, id);
	}

	/**
	 * Sets up the product checkout form for the selected checkout type. It labels the type, wires
	 * the delivery time picker, the order button and the same-as-shipping box, and hides the
	 * blocks the type does not use. It also shows the shipping policy and binds the fields the
	 * type needs, so they are filled from stored values.
	 */
	public void handleCheckoutType(View root) {
		String type = "";
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow) {
			type = "(" + CustomUtils.customPayOnline + ")";
		} else if (CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
			type = "(" + CustomUtils.customPayOnDelivery + ")";
		} else if (CartFragment.selectedCheckoutType == CartModel.RowTypes.pickUpAtStore) {
			type = "(" + CustomUtils.customPayInStoreName + ")";
		}

		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow || CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
			// The tag holds the EditText itself, not an Integer id. This field is not bound
			// through setFocusChangeListener.
			EditText dateTime = (EditText) root.findViewById(R.id.delivery_time);
			if (dateTime != null) {
				dateTime.setTag(dateTime);
				dateTime.setOnClickListener(Utils.dateClick);
			}
		}

		Button orderButton = (Button)root.findViewById(R.id.order_button);
		orderButton.setOnClickListener(toOrder);
		// The default_btn_img_set flag decides whether the button gets the default image
		// background.
		if (orderButton != null && Utils.isEnabled(R.string.default_btn_img_set)) {
			orderButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
		}

		CheckBox shippingbid = (CheckBox) root.findViewById(R.id.same_as_shipping_cb);
		if (shippingbid != null) {
			shippingbid.setOnClickListener(sameAsShipingCB);
		}

		TextView checkoutType = (TextView)root.findViewById(R.id.checkout_id);
		checkoutType.setText(type);

		// Pickup hides the shipping, payment and billing blocks. Home delivery hides payment and
		// billing. Online payment keeps all three at this point.
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.pickUpAtStore) {
			LinearLayout shippingView = (LinearLayout) root.findViewById(R.id.shipping_block);
			shippingView.setVisibility(View.GONE);
			LinearLayout paymentView = (LinearLayout) root.findViewById(R.id.payment_block);
			paymentView.setVisibility(View.GONE);
			LinearLayout billingView = (LinearLayout) root.findViewById(R.id.billing_address_block);
			billingView.setVisibility(View.GONE);
		} else if (CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery) {
			LinearLayout paymentView = (LinearLayout) root.findViewById(R.id.payment_block);
			paymentView.setVisibility(View.GONE);
			LinearLayout billingView = (LinearLayout) root.findViewById(R.id.billing_address_block);
			billingView.setVisibility(View.GONE);
		}
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery ||
				CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow) {
			TextView shippingPolicy = (TextView) root.findViewById(R.id.shipping_policy);
			String shipPolicy = getShippingPolicy();
			// The policy appears only for delivery types, only when it is non-blank and only when
			// hasShippingCharges is true.
			if (shippingPolicy != null && Utils.isValidString(shipPolicy)) {
				if (!hasShippingCharges()){
					shippingPolicy.setVisibility(View.GONE);
				} else {
					shippingPolicy.setVisibility(View.VISIBLE);
					shippingPolicy.setText(shipPolicy);
				}
			} else if (shippingPolicy != null){
				shippingPolicy.setVisibility(View.GONE);
			}

		} else {
			TextView shippingPolicy = (TextView) root.findViewById(R.id.shipping_policy);
			if (shippingPolicy != null) {
				shippingPolicy.setVisibility(View.GONE);
				}
		}

		// Afterwards the payment block is hidden for every checkout type, whatever the branch
		// above did.
		LinearLayout paymentView = (LinearLayout) root.findViewById(R.id.payment_block);
		if (paymentView != null) {
			paymentView.setVisibility(View.GONE);
		}

		setFocusChangeListener(root, R.id.checkout_email);
		setFocusChangeListener(root, R.id.checkout_phone);

		// Marks the email field as required through its hint when the configuration requires
		// email.
		if (Utils.isCustomerEmailMustForCheckout()) {
			EditText checkoutEmail = (EditText) root.findViewById(R.id.checkout_email);
			checkoutEmail.setHint("Enter Your Email (*)");
		}

		// Shipping fields are bound only for delivery types. Pickup orders collect just email and
		// phone.
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.homeDelivery ||
				CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow) {
			setFocusChangeListener(root, R.id.shipping_name);
			setFocusChangeListener(root, R.id.shipping_street);
			setFocusChangeListener(root, R.id.shipping_addr1);
			setFocusChangeListener(root, R.id.shipping_addr2);
			setFocusChangeListener(root, R.id.shipping_pincode);
			setFocusChangeListener(root, R.id.shipping_city);
			setFocusChangeListener(root, R.id.shipping_state);
			// Billing fields are bound only for online payment.
			if (CartFragment.selectedCheckoutType == CartModel.RowTypes.buyNow) {
				setFocusChangeListener(root, R.id.billing_name);
				setFocusChangeListener(root, R.id.billing_street);
				setFocusChangeListener(root, R.id.billing_addr1);
				setFocusChangeListener(root, R.id.billing_addr2);
				setFocusChangeListener(root, R.id.billing_pincode);
				setFocusChangeListener(root, R.id.billing_city);
				setFocusChangeListener(root, R.id.billing_state);
			}
		}

		// The billing block ends hidden for every type. Its fields are filled only through the
		// same-as-shipping copy or by binding.
		LinearLayout billingView = (LinearLayout) root.findViewById(R.id.billing_address_block);
		billingView.setVisibility(View.GONE);
	}

	/**
	 * Voucher form: only email and phone are bound and filled. The billing, shipping and payment
	 * blocks are hidden.
	 */
	public void handleCouponCheckoutType(View root) {
		String type = "(Coupon Voucher Checkout)";
		TextView checkoutType = (TextView)root.findViewById(R.id.checkout_id);
		checkoutType.setText(type);
		Button btn = (Button)root.findViewById(R.id.order_button);
		btn.setOnClickListener(toOrder);
		setFocusChangeListener(root, R.id.checkout_email);
		setFocusChangeListener(root, R.id.checkout_phone);
		LinearLayout billingView = (LinearLayout) root.findViewById(R.id.billing_address_block);
		billingView.setVisibility(View.GONE);
		LinearLayout shippingView = (LinearLayout) root.findViewById(R.id.shipping_block);
		shippingView.setVisibility(View.GONE);

		LinearLayout paymentView = (LinearLayout) root.findViewById(R.id.payment_block);
		if (paymentView != null) {
			paymentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Flags a field by setting a message as its hint in opaque red (ARGB). The field's text is
	 * left as it is, so the message is visible only while the field is empty.
	 */
	public void errorWidgetData(View root, int id, String errStr) {

		EditText et = (EditText)root.findViewById(id);
		et.setHintTextColor(0xFFFF0000);
		et.setHint(errStr);
	}

	/**
	 * Recomputes email and phone in a fixed order of precedence. The stored customer fills only
	 * blank values, a guest login wipes both, a merchant's selected customer overrides them, and a
	 * validated booking overrides last. It then writes the matching stored value into the field
	 * with the given id. Null values leave the field as it is.
	 */
	public void initWidgetData(View root, int id) {
	    EditText et = (EditText)root.findViewById(id);
		if (et != null) {
			if (ObjectTransporter.getObjectTransporter() != null &&
					ObjectTransporter.getObjectTransporter().userLocalDatabase != null) {
				Customer cust = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
				if (cust != null && !Utils.isValidString(email)) {
					email = cust.getEmail();
				}
				if (cust != null && !Utils.isValidString(phone) && cust.getPrimaryPhone() != null) {
					phone = cust.getPrimaryPhone().getNumber();
				}
			}
			// A guest login discards email and phone even if they were just filled from the stored
			// customer.
			if (LoginFragment.isGuestLogin) {
				email = null;
				phone = null;
			}
			if (MerchantFragment.isIsLoggedIn() && CustomerListFragment.selectedCustomer != null) {
				Customer cust = CustomerListFragment.selectedCustomer;
				if (cust != null && Utils.isValidString(cust.getEmail())) {
					email = cust.getEmail();
				}
				if ((cust != null) && (cust.getPrimaryPhone() != null) && Utils.isValidString(cust.getPrimaryPhone().getNumber())) {
					phone = cust.getPrimaryPhone().getNumber();
				}
			}
			// A validated booking wins over every earlier source, for phone and email separately.
			if (MyBookingFragment.isValidated && MyBookingFragment.phone != null) {
				phone = MyBookingFragment.phone;
			}
			if (MyBookingFragment.isValidated && MyBookingFragment.email != null) {
				email = MyBookingFragment.email;
			}
			switch (id) {
				case R.id.shipping_name:
					if (shippingAddress.name != null) {
						et.setText(shippingAddress.name);
					}
					break;
				case R.id.shipping_addr1:
					if (shippingAddress.addr1 != null) {
						et.setText(shippingAddress.addr1);
					}
					break;
				case R.id.shipping_addr2:
					if (shippingAddress.addr2 != null) {
						et.setText(shippingAddress.addr2);
					}
					break;
				case R.id.shipping_city:
					if (shippingAddress.city != null) {
						et.setText(shippingAddress.city);
					}
					break;
				case R.id.shipping_state:
					if (shippingAddress.state != null) {
						et.setText(shippingAddress.state);
					}
					break;
				case R.id.shipping_pincode:
					if (shippingAddress.pinCode != null) {
						et.setText(shippingAddress.pinCode);
					}
					break;
				case R.id.shipping_street:
					if (shippingAddress.street != null) {
						et.setText(shippingAddress.street);
					}
					break;
				case R.id.billing_name:
					if (billingAddress.name != null) {
						et.setText(billingAddress.name);
					}
					break;
				case R.id.billing_addr1:
					if (billingAddress.addr1 != null) {
						et.setText(billingAddress.addr1);
					}
					break;
				case R.id.billing_addr2:
					if (billingAddress.addr2 != null) {
						et.setText(billingAddress.addr2);
					}
					break;
				case R.id.billing_city:
					if (billingAddress.city != null) {
						et.setText(billingAddress.city);
					}
					break;
				case R.id.billing_state:
					if (billingAddress.state != null) {
						et.setText(billingAddress.state);
					}
					break;
				case R.id.billing_pincode:
					if (billingAddress.pinCode != null) {
						et.setText(billingAddress.pinCode);
					}
					break;
				case R.id.billing_street:
					if (billingAddress.street != null) {
						et.setText(billingAddress.street);
					}
					break;
				case R.id.checkout_email:
					if (email != null) {
					    // A merchant with no customer selected does not see their own login email
					    // pre-filled. The field is set empty instead.
					    if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null &&
                                (MerchantFragment.loginEmail.compareTo(email) == 0) && CustomerListFragment.selectedCustomer == null) {
                            et.setText("");
                        } else {
                            et.setText(email);
                        }
					}

					break;
				case R.id.checkout_phone:
					if (phone != null) {
						et.setText(phone);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the field's current text, or null when the layout has no such field.
	 */
	public String getWidgetData(View root, int id) {
		EditText et = (EditText)root.findViewById(id);
		if (et != null) {
			return et.getText().toString();
		}
		return null;
	}

	/**
	 * Applies the sales discount percentage to each active, non-special row as price times percent
	 * over 100 times quantity. The sum is rounded to two decimals, then rounded up to a whole
	 * amount. Example: price 199, quantity 3 and 10% give 19.9 each, 59.7 in total, stored as 60.
	 * Without a positive discount or with an empty cart, the stored total is left unchanged.
	 */
	public void initTotalDiscount() {
		if (CartFragment.salesDiscountValue == null || CartFragment.salesDiscountValue <= 0) {
			return ;
		}
		if (CartFragment.cartModel == null || CartFragment.cartModel.size() == 0) {
			return ;
		}
		Float val = new Float(0);
		for (CartModel model: CartFragment.cartModel) {
			if (!model.isSpecialRow() && model.isActive) {
				Float basePrice = model.price;
				Float discountVal = new Float(0);
				discountVal = basePrice * CartFragment.salesDiscountValue / 100;
				val += model.quantity * discountVal;
			}
		}
		// Rounding to cents before the ceiling keeps float noise from adding a unit. 60.000004
		// becomes 60.0 and stays 60, instead of rising to 61.
		val = (float)(Math.round(val*100.0)/100.0);
		int convertedVal = (int)Math.ceil(val);
		val = new Float(convertedVal);
		CartFragment.setTotalDiscount(val);
	}

	/**
	 * Fills the order summary. Each active, non-special row is shown as "[currency price]
	 * [quantity] title", with the variation id appended when present. Then come the totals from
	 * CartFragment. The discount and price-after-discount rows appear only with a positive sales
	 * discount and a non-null total discount.
	 */
	public void initOrderData(View root) {
		TextView orderData = (TextView)root.findViewById(R.id.orders_data);
		orderData.setMovementMethod(new ScrollingMovementMethod());
		String carts = "";
		String rupeeSymbol = MainCore.sActivity.getResources().getString(R.string.Rs);
		if (CartFragment.getCount() > 0) {
			for (CartModel model: CartFragment.cartModel) {
				if (!model.isSpecialRow() && model.isActive) {
					String title = model.title;
					if (model.variationId != null) {
						title += "[Model: " + model.variationId + "]";
					}

					String entry = "[" + rupeeSymbol + " " + model.price.toString() + "] "+ "[" + model.quantity + "] " + title + "\n\n";
					carts += entry;
				}
			}
		}
		orderData.setText(carts);

		TextView orderQuantity = (TextView)root.findViewById(R.id.orders_data_quantity);
		Integer quantity = CartFragment.getTotalQuantity();
		orderQuantity.setText(quantity.toString());
		TextView orderPrice = (TextView)root.findViewById(R.id.orders_data_price);
		Float price = CartFragment.getTotalPrice();
		orderPrice.setText(rupeeSymbol + " " + price.toString());

		TextView orderTaxes = (TextView)root.findViewById(R.id.orders_taxes);
		Float taxes = CartFragment.getTaxes();
		orderTaxes.setText(rupeeSymbol + " " + taxes.toString());

		TextView orderShipping = (TextView)root.findViewById(R.id.orders_shipping_charges);
		// Pickup hides the shipping row rather than showing a charge.
		if (CartFragment.selectedCheckoutType == CartModel.RowTypes.pickUpAtStore) {
			LinearLayout shippingLayout = (LinearLayout)root.findViewById(R.id.orders_shipping_layout);
			shippingLayout.setVisibility(View.GONE);
		} else {
			Float shipping = CartFragment.getShippingCharges();
			orderShipping.setText(rupeeSymbol + " " + shipping.toString());
		}

        TextView orderGrandTotal = (TextView)root.findViewById(R.id.orders_grand_total);
		// A local variable with the same name as the static field, so the static grandTotal is not
		// changed here.
		Float grandTotal = CartFragment.getGrandTotal();
		orderGrandTotal.setText(rupeeSymbol + " " + grandTotal.toString());

		// Without a positive discount both discount rows are hidden and the method stops.
		if (CartFragment.salesDiscountValue == null || CartFragment.salesDiscountValue <= 0) {
            LinearLayout discountLayout = (LinearLayout)root.findViewById(R.id.orders_data_discount_layout);
            if (discountLayout != null) {
                discountLayout.setVisibility(View.GONE);
            }

            LinearLayout priceAfterDiscLayout = (LinearLayout)root.findViewById(R.id.orders_data_price_after_discount_layout);
            if (priceAfterDiscLayout != null) {
                priceAfterDiscLayout.setVisibility(View.GONE);
            }
			return ;
		}
        LinearLayout discountLayout = (LinearLayout)root.findViewById(R.id.orders_data_discount_layout);
		if (discountLayout != null && CartFragment.getTotalDiscount() != null) {
            discountLayout.setVisibility(View.VISIBLE);
            TextView orderDisc = (TextView)root.findViewById(R.id.orders_data_discount);
			Float discountPrice = CartFragment.getTotalDiscount();
			orderDisc.setText(rupeeSymbol + " " + discountPrice.toString());
            orderGrandTotal.setText(rupeeSymbol + " " + CartFragment.getGrandTotal());

            LinearLayout priceAfterDiscLayout = (LinearLayout)root.findViewById(R.id.orders_data_price_after_discount_layout);
            if (priceAfterDiscLayout != null) {
                priceAfterDiscLayout.setVisibility(View.VISIBLE);
                TextView orderPriceAfterDisc = (TextView)root.findViewById(R.id.orders_data_price_after_discount);
				// Price after discount is the undiscounted total minus the total discount. For
				// example, 1200 minus 60 shows 1140.0.
				Float priceAfterDis = price - discountPrice;
				orderPriceAfterDisc.setText(rupeeSymbol + " " + "" + priceAfterDis.toString());
            }
		}
	}

	/**
	 * Voucher summary: a single line, quantity fixed at 1, and price and grand total both equal to
	 * the voucher's integer purchase price. The tax, shipping and discount rows are hidden.
	 */
	public void initCouponOrderData(View root) {
		TextView orderData = (TextView)root.findViewById(R.id.orders_data);
		orderData.setMovementMethod(new ScrollingMovementMethod());
		String carts;
		String entry = "["+Utils.getCurrencyFormat(CouponCartFragment.purchasePrice)+"]"+
				CouponCartFragment.title+"\n\n";
		carts = entry;
		orderData.setText(carts);

		TextView orderQuantity = (TextView)root.findViewById(R.id.orders_data_quantity);
		Integer quantity = 1;
		orderQuantity.setText(quantity.toString());
		TextView orderPrice = (TextView)root.findViewById(R.id.orders_data_price);
		Integer price = CouponCartFragment.purchasePrice;
		orderPrice.setText(Utils.getCurrencyFormat(price));

		TextView orderTaxes = (TextView)root.findViewById(R.id.orders_taxes);
		orderTaxes.setVisibility(View.GONE);

		LinearLayout shippingLayout = (LinearLayout)root.findViewById(R.id.orders_shipping_layout);
		shippingLayout.setVisibility(View.GONE);

		TextView orderGrandTotal = (TextView)root.findViewById(R.id.orders_grand_total);
		orderGrandTotal.setText(Utils.getCurrencyFormat(price));

        LinearLayout discountLayout = (LinearLayout)root.findViewById(R.id.orders_data_discount_layout);
        if (discountLayout != null) {
            discountLayout.setVisibility(View.GONE);
        }

        LinearLayout priceAfterDiscLayout = (LinearLayout)root.findViewById(R.id.orders_data_price_after_discount_layout);
        if (priceAfterDiscLayout != null) {
            priceAfterDiscLayout.setVisibility(View.GONE);
        }
	}

	/**
	 * Set in onCreateView. The listeners and callbacks find every view through it.
	 */
	View root = null;
	/**
	 * The fragment whose view was created last. The static callbacks orderSuccess and orderFail
	 * act on its view.
	 */
	static CheckoutFragment cf = null;
	/**
	 * Static, so typed shipping details survive a new instance of the fragment. Customer data can
	 * prefill it, and the field listeners update it.
	 */
	public static CheckoutAddress shippingAddress = new CheckoutAddress();
	/**
	 * Updated by edits to the billing fields or copied from shipping by sameAsShipingCB.
	 */
	public static CheckoutAddress billingAddress = new CheckoutAddress();

	public static void clear() {

	}

	/**
	 * Replaces the summary heading and the button warning with the configured custom wording.
	 */
	private void handleCustomNames(View root) {
		TextView view = (TextView)root.findViewById(R.id.order_summary_info);
		if (view != null) {
			view.setText(CustomUtils.customOrderSummary);
		}
		TextView button_warning = (TextView)root.findViewById(R.id.order_button_warning);
		if(button_warning != null) {
			button_warning.setText("(Final submit, Please review carefully before " + CustomUtils.customOrdering+")");
		}
	}

	/**
	 * The guest notice is shown only when guest login is enabled and the current login is a guest.
	 * Otherwise it is hidden.
	 */
	public void handleGuestLogin(View root) {
		if(root == null)
			return ;
		TextView guestLoginText = (TextView)root.findViewById(R.id.checkout_login_guest);
		if (guestLoginText == null) {
			return ;
		}

		if (!Utils.isGuestLoginEnabled()) {
			guestLoginText.setVisibility(View.GONE);
			return ;
		}
		if (LoginFragment.isGuestLogin) {
			guestLoginText.setVisibility(View.VISIBLE);
		} else {
			guestLoginText.setVisibility(View.GONE);
		}
	}

	/**
	 * root is assigned before initData, because the watchers fired while fields are filled look up
	 * views through this.root. cf is assigned after the setup.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.checkout, vg, false);
		handleCustomNames(root);
		initData(root);
		handleGuestLogin(root);
		cf = this;
		return root;
    }

	/**
	 * Order button handler. It rechecks shipping, builds the cart and validates it, then checks
	 * email and phone again. After that it takes the voucher path, calls handleCartRefresh
	 * directly for service-only carts, or starts a cart refresh with cf as the receiver.
	 */
	View.OnClickListener toOrder = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
			    MainCore.sActivity.hideKeyboard();
				// A failed shipping check shows a toast. In a custom app it always lists the
				// allowed area codes. In multi-vendor mode it names the codes only when the
				// provider rejects the pin code.
				if (!updateShippingCharges(root)) {
					if (ServerUtility.isCustomApp()) {
						ClientProjectData projectData = Utils.getProject();
						Utils.showErrorToast("Currently Shipping Not Allowed on your Area, We deliver only in following Area Codes: " +
								shippingAllowedCodes(projectData.getProductShippingCharges()), true);
					} else {
						if (!Utils.isProviderShippingAllowed(CartFragment.providerUuid, shippingAddress.pinCode)) {
							Utils.showErrorToast("Delivery is not available to the Area Code by the Store, Delivery Available for Area Codes: " +
								Utils.getProviderShippingAllowedCodes(CartFragment.providerUuid), true);
						} else {
							Utils.showErrorToast("Shipping not allowed fot the address specified", true);
						}
					}
					// spinner may still be null here, since it is first set further down in this
					// handler or in the callbacks.
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					return ;
				}

				spinner = root.findViewById(R.id.order_progress_bar);
				if (spinner != null) {
					spinner.setVisibility(View.VISIBLE);
				}
				// Cleared before validation, then set below from the built cart's total.
				grandTotal = null;
				// Raw field text is copied first. When the built cart has customer data, email and
				// phone are then replaced by the cart's values.
				updateValues(root);
				ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
				Cart cart;
				if (ServerUtility.isCustomApp() || CartFragment.getCount() > 0) {
					cart = CartFragment.buildCartObject(false);
				} else {
					cart = CouponCartFragment.buildCartObject(false);
				}
				// An empty or missing item list means everything in the cart has become
				// unavailable, so the order stops here.
				if (cart == null || cart.getItemList() == null || cart.getItemList().getCartItem() == null ||
					cart.getItemList().getCartItem().size() == 0) {
					Utils.showErrorToast("Cart Items No longer Available, Please check your Cart", true);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					return ;
				}
				if(cart.getCustomerData() != null) {
					email = cart.getCustomerData().getCustomerEmail();
					phone = cart.getCustomerData().getCustomerPhone();
				}

				// validate marks each bad field itself. This handler only adds a summary toast and
				// stops.
				boolean valid = validate(cart);
				if (!valid) {
					Utils.showErrorToast("Please fill all fields correctly and submit", true);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					return ;
				}

				// Rechecks the email the cart produced when email is required.
				if (Utils.isCustomerEmailMustForCheckout() && !Utils.isValidEmail(email)) {
					Utils.showErrorToast("Invalid Email Entered, Please enter correct Email", true);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					return ;
				}

				// An optional email that was entered must still be well formed.
				if (Utils.isValidString(email) && !Utils.isValidEmail(email)) {
					Utils.showErrorToast("Invalid Email Entered, Please enter correct Email", true);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					return ;
				}

				// The only phone format check. validate only checks that a phone is present.
				if (!Utils.isValidPhone(phone)) {
					Utils.showErrorToast("Invalid Phone Entered, Please enter correct Phone Number", true);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					return ;
				}
				grandTotal = cart.getGrandTotal();
				if (grandTotal == null) {
					grandTotal = new Float(0);
				}
				// Voucher checkouts skip the cart refresh and go straight to handleCouponCheckout.
				if (!(ServerUtility.isCustomApp() || CartFragment.getCount() > 0)) {
					handleCouponCheckout();
					return ;
				}
				// Service-only carts skip the refresh and continue as if it had succeeded.
				if (CartFragment.hasServiceOnlyItem()) {
					handleCartRefresh(true);
				} else {
					// The configured value is multiplied by 60, so "5" gives 300, the same as the
					// fallback. A non-numeric value makes parseInt throw, which the catch below
					// reports as an error toast.
					String cartRefreshInternalStr = MainCore.sActivity.getResources().getString(R.string.cart_refresh_interval);
					double cartRefreshInterval;
					if (cartRefreshInternalStr != null) {
						cartRefreshInterval = 60 * Integer.parseInt(cartRefreshInternalStr);
					} else {
						cartRefreshInterval = 5 * 60;
					}
					CartFragment.refreshCart(cartRefreshInterval, cf);
				}
			} catch (Exception e) {
				Log.e("build-cart", "could not build" + e.toString() );
				spinner = root.findViewById(R.id.order_progress_bar);
				if (spinner != null) {
					spinner.setVisibility(View.GONE);
				}
				Utils.showErrorToast("Error while processing "+CustomUtils.customCartName, true);
			}
		}
	};

	/**
	 * Copies the shipping address into the billing address, then refreshes the billing fields. It
	 * runs on every click, so unchecking the box copies as well.
	 */
	View.OnClickListener sameAsShipingCB = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (shippingAddress != null) {
				billingAddress.name = shippingAddress.name;
				billingAddress.street = shippingAddress.street;
				billingAddress.addr1 = shippingAddress.addr1;
				billingAddress.addr2 = shippingAddress.addr2;
				billingAddress.city = shippingAddress.city;
				billingAddress.state = shippingAddress.state;
				billingAddress.pinCode = shippingAddress.pinCode;
				// A part the listeners never recorded falls back to the text currently in the
				// matching shipping field.
				if (billingAddress.name == null) {
					billingAddress.name = getWidgetData(root, R.id.shipping_name);
				}
				if (billingAddress.street == null) {
					billingAddress.street = getWidgetData(root, R.id.shipping_street);
				}
				if (billingAddress.addr1 == null) {
					billingAddress.addr1 = getWidgetData(root, R.id.shipping_addr1);
				}
				if (billingAddress.addr2 == null) {
					billingAddress.addr2 = getWidgetData(root, R.id.shipping_addr2);
				}
				if (billingAddress.city == null) {
					billingAddress.city = getWidgetData(root, R.id.shipping_city);
				}
				if (billingAddress.state == null) {
					billingAddress.state = getWidgetData(root, R.id.shipping_state);
				}
				if (billingAddress.pinCode == null) {
					billingAddress.pinCode = getWidgetData(root, R.id.shipping_pincode);
				}

				// initWidgetData writes only non-null parts, so fields missing from the layout or
				// still null are left alone.
				initWidgetData(root, R.id.billing_name);
				initWidgetData(root, R.id.billing_street);
				initWidgetData(root, R.id.billing_addr1);
				initWidgetData(root, R.id.billing_addr2);
				initWidgetData(root, R.id.billing_pincode);
				initWidgetData(root, R.id.billing_city);
				initWidgetData(root, R.id.billing_state);
			}
		}
	};

	/**
	 * Set on the order button while a create request is pending. Taps only show a toast.
	 */
	View.OnClickListener toToastProgress = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Order is in Progress, Please wait",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * The cached progress bar. Most paths look it up again through root before use.
	 */
	protected View spinner;

	/**
	 * Sets email and phone with the same precedence as initWidgetData, then copies the non-null
	 * parts of the current customer's address into shippingAddress. That customer is the
	 * merchant's selected customer when one exists, otherwise the stored customer. Nothing runs
	 * when there is no local user database.
	 */
	void initCustData(View root) {
		if (ObjectTransporter.getObjectTransporter() != null &&
				ObjectTransporter.getObjectTransporter().userLocalDatabase != null) {
			Customer cust = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
			if (ObjectTransporter.getObjectTransporter() != null &&
					ObjectTransporter.getObjectTransporter().userLocalDatabase != null) {
				cust = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();

				if (cust != null && !Utils.isValidString(email)) {
					email = cust.getEmail();
				}
				if (cust != null && !Utils.isValidString(phone) && cust.getPrimaryPhone() != null) {
					phone = cust.getPrimaryPhone().getNumber();
				}
			}
			if (LoginFragment.isGuestLogin) {
				email = null;
				phone = null;
			}
			if (MerchantFragment.isIsLoggedIn() && CustomerListFragment.selectedCustomer != null) {
				cust = CustomerListFragment.selectedCustomer;
				if (cust != null && Utils.isValidString(cust.getEmail())) {
					email = cust.getEmail();
				}
				if ((cust != null) && (cust.getPrimaryPhone() != null) && Utils.isValidString(cust.getPrimaryPhone().getNumber())) {
					phone = cust.getPrimaryPhone().getNumber();
				}
			}
			if (MyBookingFragment.isValidated && MyBookingFragment.phone != null) {
				phone = MyBookingFragment.phone;
			}
			if (MyBookingFragment.isValidated && MyBookingFragment.email != null) {
				email = MyBookingFragment.email;
			}
			// Only non-null parts overwrite, so a customer without a zip code keeps any pin code
			// already entered.
			if (cust != null && cust.getAddress() != null) {
				Address shipAddress = cust.getAddress();
					if (shipAddress.getName() != null) {
						shippingAddress.name = shipAddress.getName();
					}
					if (shipAddress.getStreetNumber() != null) {
						shippingAddress.street = shipAddress.getStreetNumber();
					}
					if (shipAddress.getAddressLine1() != null) {
						shippingAddress.addr1 = shipAddress.getAddressLine1();
					}
					if (shipAddress.getAddressLine2() != null) {
						shippingAddress.addr2 = shipAddress.getAddressLine2();
					}
					if (shipAddress.getCity() != null) {
						shippingAddress.city = shipAddress.getCity();
					}
					if (shipAddress.getZipcode() != null) {
						shippingAddress.pinCode = shipAddress.getZipcode();
					}
					if (shipAddress.getState() != null) {
						shippingAddress.state = shipAddress.getState();
					}
				}
			// Fields were already filled once while handleCheckoutType bound them. This second
			// pass shows the address just copied, unless a merchant has not chosen a customer.
			if (!MerchantFragment.isIsLoggedIn() ||
					CustomerListFragment.selectedCustomer != null) {
				initWidgetData(root, R.id.checkout_email);
				initWidgetData(root, R.id.checkout_phone);
				initWidgetData(root, R.id.shipping_name);
				initWidgetData(root, R.id.shipping_street);
				initWidgetData(root, R.id.shipping_addr1);
				initWidgetData(root, R.id.shipping_addr2);
				initWidgetData(root, R.id.shipping_pincode);
				initWidgetData(root, R.id.shipping_city);
				initWidgetData(root, R.id.shipping_state);
			}
		}

	}

    /**
     * Uses the product-versus-coupon test. On the product side, handleCheckoutType binds the
     * listeners before initCustData fills the fields, so those fills pass through the watchers
     * into the shared state and the shipping check.
     */
    private void initData(View root) {
	    if (!(ServerUtility.isCustomApp() || CartFragment.getCount() > 0)) {
            handleCouponCheckoutType(root);
            initCouponOrderData(root);
        } else {
            handleCheckoutType(root);
            initOrderData(root);
            initCustData(root);
        }

    }

	@Override
	public boolean onBackPressed() {
		return true;
	}

	@Override
	public String getTitle() {
		return "Checkout";
	}

	@Override
	public String getSubTitle() {
		return null;
	}

}
