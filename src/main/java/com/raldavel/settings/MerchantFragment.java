/*
 * Runs the merchant login screen, which also holds the customer feedback and coupon forms. Login
 * state lives in five static fields shared across the app and is saved to a private file as a
 * serialized LoginPersistManager. onCreateView stores the view and instance, restores that state
 * from disk (subject to an age limit), then calls handleLoginView to show either the login form or
 * the business panel. Click listeners check the form input, show a progress view and send a
 * request through ObjectTransporter's serverConnect, passing the static mf instance. The
 * handle*Response methods then hide the progress view and report the result. Every handler reads
 * rootView, so none may run before onCreateView.
 */
package com.raldavel.settings;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CartModel;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import garlerix.api.types.Business;

/**
 * Most state is static, so every instance of this fragment shares the login status and business;
 * only the view references and listeners belong to the instance.
 */
public class MerchantFragment extends Fragment implements FragmentInterface, Serializable {
	
	/**
	 * Set in onCreateView; each handler below calls findViewById on it, so it must be non-null
	 * before any of them runs.
	 */
	View rootView = null;
	/**
	 * Progress views; the response handlers look each one up again if it is still null, so a
	 * response can hide it even if the matching click did not store it.
	 */
	protected View spinner,coupon_spinner,feedback_spinner;
	/**
	 * These five statics mirror the fields of LoginPersistManager and are saved or restored
	 * together by save(), initLoginState() and the login and logout paths.
	 */
	public static boolean isLoggedIn = false;
	public static Business mBusiness = null;
	public static String loginEmail = null;
	public static boolean isStoreHomePage = false;
	public static String providerUuuid = null;
	AutoCompleteTextView autoComplete;
	SearchManager mSearchManager;
	SearchView mSearchView;
	/**
	 * Reacts to a quantity choice in a cart row; it relies on the spinner's tag being the row View
	 * and that row's tag being its CartModel.
	 */
	AdapterView.OnItemSelectedListener onChangeProvider=new AdapterView.OnItemSelectedListener() { 
		
		 public void onItemSelected(AdapterView<?> parent, View view,
	                int pos, long id) {
	            // pos index of item that is selected
			 String qty = parent.getItemAtPosition(pos).toString();
	            if(parent.getTag() != null) {
	            	View cartItem = (View)parent.getTag();
	            	CartModel item = (CartModel) cartItem.getTag();
	            	if(item != null){
	            		// For example, choosing "2" on an inactive item shows the toast, resets
	            		// the spinner to position 0 and sets the price to "-NA-"; choosing "0" is
	            		// allowed and nothing happens.
	            		if(!item.isActive && Integer.parseInt(qty)>0) {
	            			Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Checkout",Toast.LENGTH_SHORT).show();
	            			parent.setSelection(0);
	            			((TextView) cartItem.findViewById(R.id.cart_item_price)).setText("-NA-");
	            			
	            			return;
	            		}
	            	}
	            }
	        }
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		} 

	};
	/**
	 * The last instance whose view was created; it is passed to the server calls in the click
	 * listeners.
	 */
	public static MerchantFragment mf = null;
	
	/**
	 * Name of the file in app-private storage that holds the single saved LoginPersistManager.
	 */
	static String saveFileName = "MerchantLoginState";
	/**
	 * Each call overwrites the previous file with one serialized object; any exception is logged
	 * and reported as false rather than thrown.
	 */
	public static boolean save(LoginPersistManager login){
		try{
			FileOutputStream fos = MainCore.sActivity.getApplicationContext().openFileOutput(MerchantFragment.saveFileName, Context.MODE_PRIVATE);
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    os.writeObject(login);
		    os.close();
		    fos.close();
		}catch(Exception e){
			Log.e("Cart Save Exception", e.toString());
			return false;
		}
	    return true;
	}
	
	/**
	 * Snapshots the current static fields, stamped with the current time, which initLoginState
	 * later uses for the age check.
	 */
	public static void save(){
		MerchantFragment.save(new LoginPersistManager(
						MerchantFragment.isLoggedIn,
						MerchantFragment.mBusiness,
						MerchantFragment.loginEmail,
						MerchantFragment.isStoreHomePage,
						MerchantFragment.providerUuuid,
						new Date()
				));
	}
	
	/**
	 * Returns null when the file is missing, cannot be deserialized or does not hold a
	 * LoginPersistManager; on such failures it closes whatever streams were opened.
	 */
	public static LoginPersistManager loadFromDisk(){
		LoginPersistManager persist = null;
		FileInputStream fis = null;
		ObjectInputStream is = null;
		try{
		    fis = MainCore.sActivity.getApplicationContext().openFileInput(MerchantFragment.saveFileName);
		    is = new ObjectInputStream(fis);
		    persist = (LoginPersistManager) is.readObject();
		    is.close();
		    fis.close();
		}catch(Exception e){
			Log.i("Login Load Exception", e.toString());
			try{
				if(is != null) is.close();
				if(fis != null) fis.close();
			}catch(Exception ce){
			}
			return null;
		}
		return persist;
	}
	
	/**
	 * Writes a default-constructed LoginPersistManager to disk; the static fields in memory are
	 * not changed.
	 */
	public void clearLoginInfo() {
		LoginPersistManager newLogin = new LoginPersistManager();
		MerchantFragment.save(newLogin);
	}
	
	public static boolean isIsLoggedIn() {
		return isLoggedIn;
	}

	/**
	 * Restores the statics only when the saved record says logged in and is within the auto-logout
	 * window. If Utils.daysBetween gives 3 and Utils.salesAutoLogoutDays gives 7, the state is
	 * restored; at 10, all five fields are reset instead.
	 */
	public static void initLoginState(){
		LoginPersistManager persist = loadFromDisk();
		if(persist != null && 
				(persist.mIsLoggedIn &&
					Utils.daysBetween(new Date(), persist.timeStamp) <= Utils.salesAutoLogoutDays())){
			MerchantFragment.isLoggedIn = persist.mIsLoggedIn;
			MerchantFragment.mBusiness = persist.mBusiness;
			MerchantFragment.loginEmail = persist.loginEmail;
			MerchantFragment.isStoreHomePage = persist.isStoreHomePage;
			MerchantFragment.providerUuuid = persist.providerUuid;
			// The customer id is switched to the merchant's email name only when a business and an
			// email were both restored.
			if(MerchantFragment.mBusiness != null && MerchantFragment.loginEmail != null && MerchantFragment.isLoggedIn) {
				setUserAccount(ServerUtility.getCustomLoginEmailName(MerchantFragment.loginEmail));
			}
		} else {
			// This branch clears memory only; the file on disk stays as it was.
			MerchantFragment.isLoggedIn = false;
			MerchantFragment.mBusiness = null;
			MerchantFragment.loginEmail = null;
			MerchantFragment.isStoreHomePage = false;
			MerchantFragment.providerUuuid = null;
		}
	}
	/**
	 * Only persists the given values with a fresh timestamp; callers must set the static fields
	 * themselves if memory should match.
	 */
	public void updateLoginState(boolean isLoggedIn, Business b, String loginEmail, boolean isStoreHomePage, String providerUuuid){
		MerchantFragment.save(new LoginPersistManager(
						isLoggedIn,
						b,
						loginEmail,
						isStoreHomePage,
						providerUuuid,
						new Date()
				));
	}
	
	/**
	 * Does nothing without an autoComplete view, a non-empty list or a live MainCore.sActivity;
	 * otherwise it fills the dropdown and writes the chosen seller back into the field.
	 */
	private void seProvidersList(String[] sellers) {
		if(autoComplete == null)
			return;
		if(sellers == null || sellers.length == 0 || MainCore.sActivity==null) {
			return;
		}
		ArrayAdapter<String> sellerAdapt = new ArrayAdapter<String>(MerchantFragment.this.getActivity(),android.R.layout.simple_spinner_dropdown_item, sellers);
		autoComplete.setAdapter(sellerAdapt);
		autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			  long id) {
		 
			 	String selectedItem = (String) parent.getItemAtPosition(position);
			 	
			 	MerchantFragment.this.autoComplete.setText(""+selectedItem);
				Log.v("Provider selected: ", selectedItem);
			}
		 
		});
	}
	
	/**
	 * Hides the store section if the layout has one; a missing view is skipped.
	 */
	public void handleStoreInfo(View rootView ) {
		LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.login_store_layout);
		if (searchLayout == null) 
			return; 
		searchLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Login succeeds only when the response text contains "success" and a Business was returned;
	 * any other case shows "Login Failed" and shows the login form again.
	 */
	public void authResponse(Business business, String response) {
		if(spinner == null)
			spinner = rootView.findViewById(R.id.login_progress_bar);
		spinner.setVisibility(View.GONE);
		if(!response.contains("success") || business == null) {
			Toast.makeText(rootView.getContext(), "Login Failed", Toast.LENGTH_LONG).show();
			MerchantFragment.isLoggedIn = false;
			MerchantFragment.isStoreHomePage = false;
			handleLoginView();
		} else {
			// Order matters here: the flags and business are set first, so the setUserAccount and
			// updateLoginState calls below act on the new login. loginEmail was stored by toLogin
			// before the request was sent.
			MerchantFragment.isLoggedIn = true;
			MerchantFragment.mBusiness = business;
			MainCore.sActivity.hideKeyboard();
			MyBookingFragment.clear();
			setUserAccount(ServerUtility.getCustomLoginEmailName(loginEmail));
			// Saved with isStoreHomePage false and no provider id, whatever those statics held
			// before.
			updateLoginState(MerchantFragment.isLoggedIn, MerchantFragment.mBusiness,
					loginEmail, false, null);
			// When customer login is the landing page, this screen is popped and the landing view
			// is rebuilt according to the ServerUtility flags. If none of those branches match,
			// nothing more is shown.
			if(ServerUtility.isCustLoginInLandingPage()) {
				MainCore.sActivity.popFragment(false);
				// Only when neither products nor product categories are the landing page and no
				// main fragment exists does the app state and grid get built from scratch.
				if(!ServerUtility.isProductsInLandingPage() && !ServerUtility.isProductCatInLandingPage() &&
						MainCore.sActivity.mainFragment == null) {
					MainCore.sActivity.initAppState();
					MainCore.sActivity.createGridLayout();
				} else if(ServerUtility.isCustomApp() && ServerUtility.isProductsInLandingPage() ) {
					MainCore.sActivity.showProductsLayout();
					ObjectTransporter.getObjectTransporter().dealListManager.showCustomAppLandingPage();
				} else if(ServerUtility.isCustomApp() && ServerUtility.isProductCatInLandingPage() ) {
					MainCore.sActivity.showProductCategoryLayout();
					ObjectTransporter.getObjectTransporter().dealListManager.showCustomAppLandingPage();
				}
			} else if(ServerUtility.isCustomApp() && ServerUtility.showGroupInLandingPage()) {
				MainCore.sActivity.popFragment(false);
				MainCore.sActivity.showGroupViewFragment();
			} else
				handleLoginView();
		}
	}
	
	/**
	 * Clears the in-memory login, business and email, and saves a record with false and nulls. The
	 * static isStoreHomePage and providerUuuid keep their current values in memory. It then
	 * restores the device-based customer id and empties the cart.
	 */
	public static void logout(){
		isLoggedIn = false;
		mBusiness = null;
		loginEmail = null;
		MerchantFragment.save(new LoginPersistManager(
						MerchantFragment.isLoggedIn,
						null,
						null,
						false,
						null,
						new Date()
				));
		resetUserAccount();
		CartFragment.cleanCart();
	}
	
	/**
	 * A null response counts as failure; any non-null response counts as success and clears the
	 * feedback form.
	 */
	public void handleFeedbackSubmitResponse(String response) {
		if(feedback_spinner == null)
			feedback_spinner = rootView.findViewById(R.id.feedback_progress_bar);
		feedback_spinner.setVisibility(View.GONE);
		if(response == null ) {
			Toast.makeText(rootView.getContext(), "Error while Submitting Feedback", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(rootView.getContext(), "Thanks for Submitting your Feedback", Toast.LENGTH_LONG).show();
			clearFeebackForm();
		}
	}
	
	/**
	 * Reads the coupon text before clearCouponForm empties it, so the message can still show the
	 * code that was submitted.
	 */
	public void handleCouponSubmitResponse(String jsonObject) {
		if(coupon_spinner == null)
			coupon_spinner = rootView.findViewById(R.id.coupon_progress_bar);
		coupon_spinner.setVisibility(View.GONE);
		EditText couponValue = (EditText) rootView.findViewById(R.id.coupon_code_value);
		TextView validationInfo = (TextView) rootView.findViewById(R.id.coupon_submit_info);
		if(jsonObject == null ) {
			Toast.makeText(rootView.getContext(), "Coupon Code : "+ couponValue.getText().toString()+" Validation Failed", Toast.LENGTH_LONG).show();
			validationInfo.setText("Coupon Code: "+ couponValue.getText().toString()+" is FAILED");
		} else {
			Toast.makeText(rootView.getContext(), "Your Coupon Code is Approved", Toast.LENGTH_LONG).show();
			if(validationInfo != null) {
				validationInfo.setText("Coupon Code: "+ couponValue.getText().toString()+" is APPROVED");
			}
			clearCouponForm();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Sets the customer id in the local user database to the given name; the login paths pass the
	 * name derived from the merchant email.
	 */
	public static void setUserAccount(String name) {
		Log.i("User Login Account", "name: "+name);
		ObjectTransporter.getObjectTransporter().userLocalDatabase.setCustomerId(name);
	}
	
	/**
	 * Goes back to the id derived from the device uuid; if no device uuid is known, the current
	 * customer id is left unchanged.
	 */
	public static void resetUserAccount() {
		ObjectTransporter oT = ObjectTransporter.getObjectTransporter();
		if(oT.deviceUuid != null)
			oT.userLocalDatabase.setCustomerId(Utils.getAndroidId(oT.deviceUuid));
	}
	
	/**
	 * Refuses merchant login while a customer login with a phone is active. It then requires both
	 * email and password and sends the login request.
	 */
	View.OnClickListener toLogin = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(LoginFragment.isLoggedIn && LoginFragment.loginPhone != null) {
				Toast.makeText(rootView.getContext(), "You logged in as a 'Customer', please 'Logout' first", Toast.LENGTH_SHORT).show();
			} else {
				EditText emailValue = (EditText) rootView.findViewById(R.id.merchant_email_value);
				String email = emailValue.getText().toString();
				if(!Utils.isValidString(email)) {
					Toast.makeText(rootView.getContext(), "'Email' Missing, Please Enter", Toast.LENGTH_SHORT).show();
					return;
				} 
				
					email = email.toLowerCase().trim();
				EditText passValue = (EditText) rootView.findViewById(R.id.merchant_password_value);
				String password = passValue.getText().toString();
				if(!Utils.isValidString(password)) {
					Toast.makeText(rootView.getContext(), "'Password' Missing, Please Enter", Toast.LENGTH_SHORT).show();
					return;
				}
				spinner = rootView.findViewById(R.id.login_progress_bar);
				if(spinner != null)
					spinner.setVisibility(View.VISIBLE);
				MainCore.sActivity.hideKeyboard();
				ObjectTransporter sTransporter=ObjectTransporter.getObjectTransporter();
				String serverInput = ServerUtility.loginRequest(email,password);
					// Stored before the request so authResponse can use it to set the customer id
					// and persist it.
					loginEmail = email;
					try {
						sTransporter.serverConnect.serverConnectLogin(serverInput, "business", 23, mf);
					} catch (Exception e) {
						Toast.makeText(rootView.getContext(), "Error whle logging into server", Toast.LENGTH_LONG).show();
						Log.e("Login error","merchant auth"+e.toString());
					}
			}
		}
	};
	
	View.OnClickListener toLogout = new AdapterView.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Clears memory and disk first, then the form, the customer id and the cart, and only
			// after that changes the screen.
			isLoggedIn = false;
			mBusiness = null;
			loginEmail = null;
			updateLoginState(isLoggedIn, mBusiness, loginEmail, false, null);
			clearLoginForm();
			resetUserAccount();
			CartFragment.cleanCart();
			
			// Where the user goes after logout depends on the landing page: the merchant screen is
			// recreated when sales login is the landing page, the group view is shown for custom
			// apps that use it, and otherwise this fragment switches back to its login form.
			if(ServerUtility.isSalesLoginInLandingPage()) {
				MainCore.sActivity.goFirst();
				MainCore.sActivity.replaceWithNewFragment(AppState.MERCHANT);
			} else if(ServerUtility.isCustomApp() && ServerUtility.showGroupInLandingPage()) {
				MainCore.sActivity.showGroupViewFragment();
			} else {
				handleLoginView();
			}
		}
	};
	
	View.OnClickListener toMerchantUI = new AdapterView.OnClickListener() {

		@Override
		public void onClick(View arg0) {
		}
	};
	
	/**
	 * Returns the business's redeem auth code only when redeem options exist, authEnabled is
	 * exactly 1 and a code is set; for example, authEnabled 0 or a missing code gives null.
	 */
	public static String getBusinessRedeemAuthCode() {
		if(MerchantFragment.mBusiness == null || 
				MerchantFragment.mBusiness.getRedeemOptions() == null ||
					MerchantFragment.mBusiness.getRedeemOptions().getAuthEnabled()== null ||
						MerchantFragment.mBusiness.getRedeemOptions().getAuthEnabled().intValue() != 1 ||
							 MerchantFragment.mBusiness.getRedeemOptions().getAuthCode() == null)
			return null;
		return MerchantFragment.mBusiness.getRedeemOptions().getAuthCode();
			
	}
	
	 
	 /**
	  * Assumes the current layout contains the coupon field; it is called after an approved
	  * coupon.
	  */
	 public void clearCouponForm() {
		 EditText couponValue = (EditText) rootView.findViewById(R.id.coupon_code_value);
		 couponValue.setText("");	
	 }
	 
	 /**
	  * Empties the phone, email and comment fields of the feedback form after a successful submit.
	  */
	 public void clearFeebackForm() {
		 EditText phoneValue = (EditText) rootView.findViewById(R.id.customer_phone_value);
		 phoneValue.setText("");
		 EditText email = (EditText) rootView.findViewById(R.id.customer_email_value);
		 email.setText("");
		 EditText feedbackCommentsValue = (EditText) rootView.findViewById(R.id.customer_feedback_comments_value);
		 feedbackCommentsValue.setText("");
		 EditText commentValue = (EditText) rootView.findViewById(R.id.customer_phone_value);
		 commentValue.setText("");
		 email = (EditText) rootView.findViewById(R.id.customer_email_value);
		 email.setText("");
	 }
	 
	 /**
	  * Empties the email and password fields; toLogout calls this after the login state has been
	  * cleared.
	  */
	 public void clearLoginForm() {
		 EditText emailValue = (EditText)rootView.findViewById(R.id.merchant_email_value);
		 emailValue.setText(""); 	
		 EditText passValue = (EditText)rootView.findViewById(R.id.merchant_password_value);
		 passValue.setText("");
	 }
	 
	 View.OnClickListener toPostDeal = new AdapterView.OnClickListener() {
			public void onClick(View arg0) {
				MainActivity.sActivity.showPostDeal();
			}
		 };
	 
	 /**
	  * Phone is required. Email and comments are optional and are lowercased and trimmed only when
	  * valid. The two ratings are read from the text of the checked radio buttons.
	  */
	 View.OnClickListener toFeedback = new AdapterView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String PhoneNumber = null;
				
				EditText phoneValue = (EditText) rootView.findViewById(R.id.customer_phone_value);
				String phone = phoneValue.getText().toString();
				if(!Utils.isValidString(phone)) {
					Toast.makeText(rootView.getContext(), "Phone Number Missing, Please Enter", Toast.LENGTH_SHORT).show();
	
					return;
				} else {
					PhoneNumber = phone;
				}
				String email = null;
				EditText emailValue = (EditText) rootView.findViewById(R.id.customer_email_value);
				String emailInput = emailValue.getText().toString();
				if(Utils.isValidString(emailInput)) {
					email = emailInput.toLowerCase().trim();
				} else {
					email = emailInput;
				}
				EditText feedbackCommentsValue = (EditText) rootView.findViewById(R.id.customer_feedback_comments_value);
				String feedbackComments = feedbackCommentsValue.getText().toString();
				if(Utils.isValidString(feedbackComments))
					feedbackComments =  feedbackComments.toLowerCase().trim();
				RadioGroup RatingService = (RadioGroup) rootView.findViewById(R.id.feeback_service_radio);
				int selectedId = RatingService.getCheckedRadioButtonId();

				String qualityOfExpRespValue = null;
				// find the radiobutton by returned id
				if(selectedId != -1) {
					RadioButton radioButton = (RadioButton) rootView.findViewById(selectedId);
					qualityOfExpRespValue = radioButton.getText().toString();
					if(!Utils.isValidString(qualityOfExpRespValue)) {
						qualityOfExpRespValue = null;
					}
				}
				RadioGroup RatingVisit = (RadioGroup) rootView.findViewById(R.id.feeback_radio_visit);
				selectedId = RatingVisit.getCheckedRadioButtonId();
				String qualityOfVisibilityRespValue = null;
				if(selectedId != -1) {
					RadioButton radioButton = (RadioButton) rootView.findViewById(selectedId);
					qualityOfVisibilityRespValue = radioButton.getText().toString();
					if(!Utils.isValidString(qualityOfVisibilityRespValue)) {
						qualityOfVisibilityRespValue = null;
					}
				}
				
				// Needs a non-null mBusiness; handleLoginView shows the customer section only when
				// logged in with a business.
				String serverInput = ServerUtility.feedbackData(loginEmail, MerchantFragment.mBusiness.getUuid(),
						PhoneNumber,email,feedbackComments,qualityOfExpRespValue,qualityOfVisibilityRespValue);
				ObjectTransporter sTransporter=ObjectTransporter.getObjectTransporter();
				try {
					feedback_spinner = rootView.findViewById(R.id.feedback_progress_bar);
					if(feedback_spinner != null)
						feedback_spinner.setVisibility(View.VISIBLE);
					sTransporter.serverConnect.serverConnectFeedback(serverInput, 24, mf);
				} catch(Exception e) {
					Toast.makeText(rootView.getContext(), "Error whle submitting feedback to server", Toast.LENGTH_LONG).show();
					Log.e("feedback error","feedback form"+e.toString());
				}
			}
			};
	 
	 
	 /**
	  * Accepts only codes that parse as a non-negative int and are at most 12 characters long. For
	  * example, "00123" is sent as written, while "-5" and "12a" are rejected before any request.
	  */
	 View.OnClickListener toCouponSubmit = new AdapterView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditText couponValue = (EditText) rootView.findViewById(R.id.coupon_code_value);
				String couponCode = couponValue.getText().toString();
				if(!Utils.isValidString(couponCode)) {
					Toast.makeText(rootView.getContext(), "Coupon Code is Missing, Please Enter", Toast.LENGTH_SHORT).show();
	
					return;
				}
				Integer couponCodeInt;
				try {
					couponCodeInt = Integer.parseInt(couponCode);
				} catch(NumberFormatException e) {
					couponCodeInt = null;
				}
				if(couponCodeInt == null || couponCodeInt < 0 || couponCode.length() > 12) {
					Toast.makeText(rootView.getContext(), "Invalid Coupon Entered: " + couponCode, Toast.LENGTH_SHORT).show();
	
					return;
				}
				// The original text, not the parsed number, is sent, so leading zeros are kept.
				String serverInput = ServerUtility.couponCodeData(loginEmail, mBusiness.getUuid(), couponCode);
				ObjectTransporter sTransporter=ObjectTransporter.getObjectTransporter();
				try {
					coupon_spinner = rootView.findViewById(R.id.coupon_progress_bar);
					if(coupon_spinner != null)
						coupon_spinner.setVisibility(View.VISIBLE);
					sTransporter.serverConnect.serverConnectAction(serverInput, 43, mf);
				} catch(Exception e) {
					Toast.makeText(rootView.getContext(), "Error while Submitting Coupon Code to Server", Toast.LENGTH_LONG).show();
					Log.e("coupon error","coupon form"+e.toString());
				}
			}
		};
	
	
	/**
	 * Attaches the click listeners again on every call, then shows the business panel or the login
	 * form according to isLoggedIn and mBusiness.
	 */
	public void handleLoginView() {
		 TextView vInit = (TextView)rootView.findViewById(R.id.feedback_submit);
		 vInit.setOnClickListener(toFeedback);
		 vInit = (TextView)rootView.findViewById(R.id.login_submit);
		 vInit.setOnClickListener(toLogin);
		 vInit = (TextView)rootView.findViewById(R.id.logout);
		 vInit.setOnClickListener(toLogout);
		 vInit = (TextView)rootView.findViewById(R.id.merchant_ui);
		 vInit.setOnClickListener(toMerchantUI);
		 // Logged-in branch: fills in the business logo and name, shows the customer and business
		 // sections with the logout and merchant link, and wires post-deal and coupon submit.
		 if(MerchantFragment.isLoggedIn && MerchantFragment.mBusiness != null) {
			 if(ServerUtility.isCustomApp())
				rootView.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
			 else
				 rootView.findViewById(R.id.coupon_layout).setVisibility(View.GONE); 
			rootView.findViewById(R.id.business_info).setVisibility(View.VISIBLE);
			SmartImageView logo = (SmartImageView) rootView.findViewById(R.id.buss_logo);
			// The logo is loaded only when its URI is a valid string.
			if(logo != null && Utils.isValidString(MerchantFragment.mBusiness.getDisplayLogo().getUri())) {
			  logo.setImageUrl(MerchantFragment.mBusiness.getDisplayLogo().getUri());
			}
			TextView bussName = (TextView) rootView.findViewById(R.id.buss_name);
			bussName.setText(MerchantFragment.mBusiness.getDisplayName());
			
			rootView.findViewById(R.id.login_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.customer_layout).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.merchant_ui)).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.logout)).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.merchant_ui)).setText(Html.fromHtml("<a href='http://merchant.shop.example'><b>Merchant UI</b></a>"), TextView.BufferType.SPANNABLE);
			((TextView) rootView.findViewById(R.id.merchant_ui)).setMovementMethod(LinkMovementMethod.getInstance());
			
			TextView tView = ((TextView) rootView.findViewById(R.id.post_deal_id));
			if(tView != null) {
				tView.setVisibility(View.VISIBLE);
				tView.setOnClickListener(toPostDeal);
			}
			TextView couponSubmit = ((TextView) rootView.findViewById(R.id.coupon_submit));
			if(couponSubmit != null) {
				couponSubmit.setOnClickListener(toCouponSubmit);;
			}
			rootView.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
			 
		 } else {
			 // Logged-out branch: hides every merchant-only view and shows only the login form.
			 rootView.findViewById(R.id.coupon_code_layout).setVisibility(View.GONE);
			 rootView.findViewById(R.id.customer_layout).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.merchant_ui)).setVisibility(View.GONE);
			 ((TextView) rootView.findViewById(R.id.logout)).setVisibility(View.GONE);
			rootView.findViewById(R.id.business_info).setVisibility(View.GONE);
			rootView.findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
			
			TextView tView = ((TextView) rootView.findViewById(R.id.post_deal_id));
			if(tView != null) {
				tView.setVisibility(View.GONE);
			}
			TextView demoTitle = (TextView) rootView.findViewById(R.id.demo_title);
			// Custom apps replace the demo title with the custom_merchant_login string resource
			// when it is valid.
			if(demoTitle != null && ServerUtility.isCustomApp()) {
				String title = MainCore.sActivity.getResources().getString(R.string.custom_merchant_login);
				if(title != null && Utils.isValidString(title))
					demoTitle.setText(title);
			}
		 }
		 // After both branches, the coupon section ends up hidden whatever the login state.
		 if(ServerUtility.isCustomApp())
				rootView.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
			 else
				 rootView.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
	 }
	 
	@Override
	public String getTitle() {
		return "Customer Feedback";
	}
	 
	@Override
	public String getSubTitle() {
		return null;
	}

	/**
	 * rootView and mf are set before anything else because the calls after them depend on both.
	 * initLoginState runs before handleLoginView so that the views match the state restored from
	 * disk.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.merchant_page, container,false);	
		rootView = v;
		mf = this;
		initLoginState();
		handleLoginView();
		handleStoreInfo(v);
		return v;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
