/*
 * Runs a cart screen that holds at most one coupon deal. The deal, its title, its price and a
 * tracking id live in static fields, so every instance and the static helpers share them.
 * onCreateView inflates the layout and initData either fills it from the deal or shows the
 * empty-cart layout. The remove button and back press clear that state and redraw. Checkout first
 * sends the user to login if no login flag is set. buildCartObject turns the stored deal into a
 * one-item Cart and reads the title and purchasePrice that initData stored, so addToCart and
 * initData must run before it.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.detail.DealDataManager;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.List;

import garlerix.api.types.Cart;
import garlerix.api.types.CartCustomerData;
import garlerix.api.types.CartDeliveryInfo;
import garlerix.api.types.CartGroup;
import garlerix.api.types.CartItemList;
import garlerix.api.types.CartPayInfo;
import garlerix.api.types.CartTimeLines;
import garlerix.api.types.Customer;

public class CouponCartFragment extends Fragment implements FragmentInterface {
	protected View spinner; 

	View root = null;
	public static String email;
	public static String phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.coupon_cart, container, false);
		initData(root);
		// cf keeps the most recently created instance in a static field.
		cf = this;
		return root;
	}

	static CouponCartFragment cf;
	

	/**
	 * Also stores title and purchasePrice in the static fields that buildCartObject reads later,
	 * so it must run before a cart is built.
	 */
	private void initData(View root) {

		if (dealMgr != null) {
			title = Utils.replaceRupeeSynmbol(dealMgr.getCouponOffer());
			String term = dealMgr.getCouponConditions();
			String purchasePriceStr = dealMgr.getCouponPurchasePriceStr();
			// The numeric price is kept for the order, while purchasePriceStr is only shown on
			// screen.
			purchasePrice = dealMgr.getCouponPurchasePrice();

			String bussName = dealMgr.getBusinessName();
			String imgArray = dealMgr.getDealSummary();
			String dealImageUrl = dealMgr.getOneImage();
			String dealStartDate = dealMgr.getDealStartTime();
			String dealEndDate = dealMgr.getDealEndTime();
			String dealAddress = dealMgr.getProviderAddress();
			String dealPhone = dealMgr.getProviderPhone();
			String dealDescription = dealMgr.getDealDescription();
			// When the provider address is not a valid string, the business name is shown in its
			// place.
			if(!Utils.isValidString(dealAddress))
				dealAddress = dealMgr.getBusinessName();

			LinearLayout noCouponLayout = (LinearLayout) root.findViewById(R.id.no_coupon);
			LinearLayout couponViewLayout = (LinearLayout) root.findViewById(R.id.coupon_view);

			if (couponViewLayout != null)
				couponViewLayout.setVisibility(View.VISIBLE);
			if (noCouponLayout != null)
				noCouponLayout.setVisibility(View.GONE);
			
			TextView offerCoupon = (TextView)root.findViewById(R.id.offer_coupon);
			if(offerCoupon != null)
				offerCoupon.setText((dealDescription+"\n\nCoupon: "+title).replace("&#8377;",MainCore.sActivity.getResources().getString(R.string.Rs)));
			
			TextView coupon_pay_your_voucherValue = (TextView)root.findViewById(R.id.coupon_pay_your_voucher_value);
			if(coupon_pay_your_voucherValue != null)
				coupon_pay_your_voucherValue.setText(title.replace("&#8377;",MainCore.sActivity.getResources().getString(R.string.Rs)));
			
			TextView offerSummary = (TextView)root.findViewById(R.id.offer_summary);
			if(offerSummary != null)
				offerSummary.setText(imgArray.replace("&#8377;",MainCore.sActivity.getResources().getString(R.string.Rs)));
			
			TextView couponvalidtyDateValue = (TextView)root.findViewById(R.id.coupon_validaty_date_value);
			if(couponvalidtyDateValue != null)
				couponvalidtyDateValue.setText(dealStartDate + " - "+dealEndDate);
			
			SmartImageView dealImageView = (SmartImageView)root.findViewById(R.id.offer_image);
			dealImageView.setImageUrl(dealImageUrl);
			
			TextView store_address_value = (TextView)root.findViewById(R.id.store_address_value);
			if(store_address_value != null)
				store_address_value.setText(dealAddress);
			
			TextView store_contact_value = (TextView)root.findViewById(R.id.store_contact_value);
			if(store_contact_value != null)
				store_contact_value.setText(dealPhone);
			
			TextView offer_conditions = (TextView)root.findViewById(R.id.offer_conditions);
			if(offer_conditions != null)
				offer_conditions.setText(term);

			TextView coupon_pay_now_value = (TextView)root.findViewById(R.id.coupon_pay_now_value);
			if(coupon_pay_now_value != null)
				coupon_pay_now_value.setText(purchasePriceStr);
				
			TextView business = (TextView)root.findViewById(R.id.offer_business);
			if(business != null)
				business.setText(bussName);				

			TextView checkout = (TextView)root.findViewById(R.id.coupon_checkout);
			if(checkout != null)
				checkout.setOnClickListener(toCheckout);

			TextView remove = (TextView)root.findViewById(R.id.remove_coupon);
			if(remove != null)
				remove.setOnClickListener(toRemove);

		} else {
			// With no deal, the empty layout is shown and the coupon view is hidden, the reverse
			// of the branch above.
			LinearLayout noCouponLayout = (LinearLayout) root.findViewById(R.id.no_coupon);
			if (noCouponLayout != null)
				noCouponLayout.setVisibility(View.VISIBLE);

			LinearLayout couponViewLayout = (LinearLayout) root.findViewById(R.id.coupon_view);
			if (couponViewLayout != null)
				couponViewLayout.setVisibility(View.GONE);

		}
	}


	/**
	 * Resets all shared cart state, so getCount returns 0 afterwards.
	 */
	public static void clearAll() {
		dealMgr = null;
		purchasePrice = 0;
		trackingId=null;
		title=null;
	}

	static DealDataManager dealMgr;
	static String title=null;

	/**
	 * Replaces any earlier deal, since the cart holds only one.
	 */
	public static void addToCart(DealDataManager dmgr) {
		dealMgr = dmgr;
	}

	// listener: proceed to checkout, asking for login first if needed
	View.OnClickListener toCheckout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A user counts as logged in if either the customer or the merchant login flag is set;
			// otherwise a new CheckoutFragment is passed to showLoginLayout together with
			// AppState.CHECKOUT.
			if (!LoginFragment.isLoggedIn && !MerchantFragment.isIsLoggedIn()) {
				if (!LoginFragment.isLoggedIn && !MerchantFragment.isIsLoggedIn()) {
					Toast.makeText(getActivity(), "Please Login / Signup to the Coupon", Toast.LENGTH_LONG).show();
					CheckoutFragment chk = new CheckoutFragment();
					MainCore.sActivity.showLoginLayout(chk,AppState.CHECKOUT);
				}

			} else {
				MainCore.sActivity.onNavigationDrawerItemSelected(AppState.CHECKOUT);
			}
		}

	};

	View.OnClickListener toRemove = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears only the deal and title, leaving purchasePrice and trackingId as they were,
			// then redraws, which now shows the empty layout.
			CouponCartFragment.dealMgr = null;
			CouponCartFragment.title = null;
			initData(root);
		}

	};

	static Integer purchasePrice = 0;
	static Float grandTotal;

	/**
	 * Returns 1 while a deal is held and 0 otherwise.
	 */
	public static int getCount() {
		int count = 0;
		if (dealMgr != null)
			count = 1;
		return count;
	}

	static String trackingId = null;


	/**
	 * Returns false for any argument; so does the two-argument overload below.
	 */
	public static boolean isAdded(String title2) {
		return false;
	}
	@Override
	public boolean onBackPressed() {
		// Back clears the cart and redraws the empty layout, then returns true.
		CouponCartFragment.clearAll();
		initData(root);
		return true;
	}

	public static boolean isAdded(String uuid_,String cgname) {
		return false;
	}
	public void initWidgetData(View descView, int widgetId) {
		
	}
	public String getWidgetData(View descView, int widgetId) {
		return null;
	}

	public static void loadCart(){

	}
	/**
	 * Returns null when the local user database or its customer object is missing; otherwise
	 * dealMgr must already be set, because it is read without a null check.
	 */
	public static Cart buildCartObject(boolean isDelivery){
		UserLocalDatabase uldb = ObjectTransporter.getObjectTransporter().userLocalDatabase;
		if(uldb==null){
			Log.e("Cart", "User Local DB not found ");
			return null;
		}
		Customer customer = uldb.getCustObj();
		if(customer==null){
			Log.e("Cart", "Customer obj not found ");
			return null;
		}
		Cart cart = new Cart();
		List couponName = dealMgr.getDeal().fqNameToList();
		// The group name comes from the second and third name entries joined by a colon; for a
		// list [a, b, c] the argument is "b:c".
		String cgName = ServerUtility.getRaldavelCartGroupName((String) couponName.get(1)+":"+(String) couponName.get(2));
		CartGroup cgObj = new CartGroup();
		cgObj.setParent(customer);
		cgObj.setName(cgName);
		cart.setParent(cgObj);
		// Each call makes a new 8-digit tracking id and stores it in the static field, so it
		// replaces the id of any earlier cart.
		trackingId = ""+Utils.nDigitRandomNo(8);
		cart.setName(ServerUtility.getNewCartName(trackingId));
		cart.setStatus("Ordered");
		CartTimeLines ctl = new CartTimeLines();
		ctl.setCreatedTime(Utils.getCurrentTimeInIST());
		ctl.setOrderedTime(Utils.getCurrentTimeInIST());
		cart.setTimeLines(ctl);
		cart.setTrackingId(trackingId);
		cart.setBusinessName(dealMgr.getParentName());
		cart.setDealUuid(dealMgr.getUuid());
		// The Integer price becomes a Float, for example 150 becomes 150.0. With quantity 1 and
		// zero taxes and shipping, the grand total equals the price.
		cart.setPrice(new Float(purchasePrice));
		cart.setGrandTotal(new Float(purchasePrice));
		cart.setTotalQuantity(1);
		CartDeliveryInfo cdi = new CartDeliveryInfo();
		cdi.setDeliveryMethod("Online");
		cdi.setIsDelivered(0);
		cart.setDeliveryInfo(cdi);
		CartPayInfo payInfo = new CartPayInfo();
		payInfo.setPayMethod("Online");
		// false leaves the cart unpaid; true marks it paid now, in Digital mode.
		if(!isDelivery)
			payInfo.setIsPaid(0);
		else{
			payInfo.setIsPaid(1);
			payInfo.setPaidTime(Utils.getCurrentTimeInIST());
			payInfo.setPayMode("Digital");
		}
		cart.setPayInfo(payInfo);
		cart.setType_("Coupon");
		CartItemList itemList = new CartItemList();
		CartItemList.CartItem item = new CartItemList.CartItem();
		item.setUuid(dealMgr.getUuid());
		item.setPrice(new Float(purchasePrice));
		item.setTaxes(new Float(0.0f));
		item.setShipping(new Float(0.0f));
		item.setDisplayName(title);
		item.setImage(dealMgr.getOneImage());
		item.setQuantity(1.0f);
		itemList.addCartItem(item);
		cart.setItemList(itemList);

		CartCustomerData cartCustomerData = new CartCustomerData();
		if (CheckoutFragment.email != null && CheckoutFragment.email.trim().length() > 5
				&& CheckoutFragment.email.contains("@")) {
			cartCustomerData.setCustomerEmail(CheckoutFragment.email);
		}
		// The phone needs at least 10 characters after trimming, but it is stored untrimmed.
		if (CheckoutFragment.phone != null && CheckoutFragment.phone.trim().length()>=10) {
			cartCustomerData.setCustomerPhone(CheckoutFragment.phone);
		}
		// The customer data is attached even when neither field was set.
		cart.setCustomerData(cartCustomerData);

		return cart;
	}
	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public String getTitle() {
		return "Coupon Checkout";
	}

}
