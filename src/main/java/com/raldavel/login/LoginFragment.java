/*
 * Runs the customer account screen: password login, signup, activation by one-time code, forgotten
 * and reset password, guest login and logout, all inside one inflated layout whose sections are
 * shown or hidden. Click listeners read and check form fields, build a Customer or a request URL
 * through ServerUtility, and send it through ObjectTransporter's serverConnect, passing
 * mLoginFragment. The *Response methods take the server message, treat any message containing
 * "success" as success, update the static flags and persist them through LoginPersistManager, then
 * redraw with handleLoginViews. Login state lives in static fields shared with other classes, and
 * initLoginState restores it from a private file. onCreateView has to run first, because nearly
 * every method reads rootView.
 */
package com.raldavel.login;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.razorpay.Checkout;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.grid.GroupItemAdapter;
import com.raldavel.grid.Grouper;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import garlerix.api.types.Address;
import garlerix.api.types.Customer;
import garlerix.api.types.CustomerAuthData;
import garlerix.api.types.Phone;
import garlerix.api.types.Project;

/**
 * Most login state sits in static fields, so it outlives any one fragment instance and other
 * classes can read it. The instance fields mainly hold the inflated view, the grouper, the active
 * spinner and the screen to open after login.
 */
public class LoginFragment extends Fragment implements FragmentInterface, Serializable {
	/**
	 * Set in onCreateView to the newest fragment; requests pass it to serverConnect, and
	 * clearLogin uses it only when it is not null.
	 */
	public static LoginFragment mLoginFragment = null;
	/**
	 * isLoggedIn, isSignupDone, isOtpSentDone and isActivateDone are persisted; isLogin, isSignup,
	 * isForgot and isReset only choose which section handleLoginViews shows and are never saved.
	 */
	public static boolean isLoggedIn = false, isLogin = false, isSignup = false, isForgot = false, isReset = false, isSignupDone = false, isOtpSentDone = false, isActivateDone = false;
	public static Customer mCustomer = null;
	/**
	 * oldLoginPhone keeps the last phone after logout, so showDefaultValues can prefill the login
	 * field when loginPhone is null.
	 */
	public static String loginEmail = null, loginPhone = null, oldLoginPhone = null;
	/**
	 * isGuestLogin stops save from writing to disk, and handleLoginViews clears it again before
	 * choosing a section.
	 */
	public static boolean isActivate = false,isGuestLogin=false;
	/**
	 * The phone number every guest login uses; toGuestLogin copies it into loginPhone before
	 * building the guest customer.
	 */
	public static String guestLoginPhone = "8181818181";
	View rootView = null;
	/**
	 * Counts OTP sends since the last signup submit: toSignup resets it to 1 and each resend adds
	 * one. The resend link is hidden once it exceeds 5, so five resends are allowed (1 becomes 6
	 * on the fifth).
	 */
	public static int resendOtpCount = 1;
	/**
	 * Created on the first handleGrouper call that passes its checks; later calls only update it.
	 */
	Grouper grouper = null;
	/**
	 * Set through setNextFragment; after a successful login, loginResponse opens this fragment in
	 * nextState. Nothing here clears it, so every later successful login on this instance goes
	 * there too.
	 */
	public Fragment nextFragment = null;
	public AppState nextState = null;

	/* Save/Load information */
	static String saveFileName = "CustomerLoginState";

	/**
	 * Stores the given login name as the customer id in the shared local database, so later data
	 * is keyed to this account.
	 */
	public static void setUserAccount(String name) {
		Log.i("User Login Account", "name: " + name);
		ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
		transporter.userLocalDatabase.setCustomerId(name);
	}

	/**
	 * Points the local database back at an id built from the device UUID, or leaves it alone when
	 * that UUID is not known yet.
	 */
	public static void resetUserAccount() {
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		if (objectTransporter.deviceUuid != null) {
			objectTransporter.userLocalDatabase.setCustomerId(Utils.getAndroidId(objectTransporter.deviceUuid));
		}
	}

	/**
	 * Writes the snapshot with Java serialization to a private app file, replacing its earlier
	 * contents. It returns true only when a non-guest write finishes; guest sessions and any
	 * exception return false and write nothing.
	 */
	public static boolean save(LoginPersistManager persistMgr) {
		FileOutputStream fileOutputStream;
		ObjectOutputStream objectOutputStream;

		try {
			if(isGuestLogin==false)
			{
				fileOutputStream = MainCore.sActivity.getApplicationContext().openFileOutput(saveFileName, Context.MODE_PRIVATE);
				objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(persistMgr);
				objectOutputStream.close();
				fileOutputStream.close();

				return true;
			}

		} catch (Exception ex) {
			Log.e("Cart Save Exception", ex.toString());
		}
		return false;
	}

	/**
	 * Snapshots the current static fields, so it has to run after they are updated.
	 */
	public static void save() {
		save(new LoginPersistManager(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, mCustomer, loginPhone, loginEmail, oldLoginPhone));
	}


	/**
	 * Returns null on any failure, including a missing file on first launch or a snapshot whose
	 * class has changed; initLoginState then treats that as logged out. The finally block closes
	 * the streams on every path.
	 */
	public static LoginPersistManager loadFromDisk() {
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		try {
			fileInputStream = MainCore.sActivity.getApplicationContext().openFileInput(saveFileName);
			objectInputStream = new ObjectInputStream(fileInputStream);
			LoginPersistManager persistMgr = (LoginPersistManager) objectInputStream.readObject();
			objectInputStream.close();
			fileInputStream.close();

			return persistMgr;
		} catch (Exception ex) {
			Log.i("Login Load Exception", ex.toString());
		} finally {
			try {
				if (objectInputStream != null) objectInputStream.close();
				if (fileInputStream != null) fileInputStream.close();
			} catch (Exception e) {
				Log.i("Login Load Exception", e.toString());
			}
		}

		return null;
	}

	/**
	 * Overwrites the file with a blank snapshot. The no-argument constructor still copies the
	 * static oldLoginPhone, so the last phone survives unless it was nulled first.
	 */
	public void clearLoginInfo() {
		save(new LoginPersistManager());
	}

	/**
	 * Call once a MainCore activity exists, because loadFromDisk opens the file through
	 * MainCore.sActivity.
	 */
	public static void initLoginState() {
		LoginPersistManager persistInfo = LoginFragment.loadFromDisk();

		if (persistInfo != null) {
			LoginFragment.isLoggedIn = persistInfo.mIsLoggedIn;
			LoginFragment.isSignupDone = persistInfo.mIsSignedUp;
			LoginFragment.isOtpSentDone = persistInfo.mIsOtpSentDone;
			LoginFragment.isActivateDone = persistInfo.mIsActivateDone;
			LoginFragment.mCustomer = persistInfo.mCustomer;
			LoginFragment.loginEmail = persistInfo.loginEmail;
			LoginFragment.loginPhone = persistInfo.loginPhone;
			LoginFragment.oldLoginPhone = persistInfo.oldLoginPhone;

			// The local database is rebound to this account only when the restored data has a
			// customer, a phone and the logged-in flag.
			if (LoginFragment.mCustomer != null && LoginFragment.loginPhone != null && LoginFragment.isLoggedIn) {
				String name = ServerUtility.getCustomLoginName(LoginFragment.loginPhone);
				LoginFragment.setUserAccount(name);
			}
		} else {
			// With no usable file, every persisted field is reset so no stale values from this
			// process remain.
			LoginFragment.isLoggedIn = false;
			LoginFragment.isSignupDone = false;
			LoginFragment.isOtpSentDone = false;
			LoginFragment.isActivateDone = false;
			LoginFragment.mCustomer = null;
			LoginFragment.loginEmail = null;
			LoginFragment.loginPhone = null;
			LoginFragment.oldLoginPhone = null;
		}
	}

	/**
	 * The oldLoginPhone argument is always the static field, not a parameter, so callers have to
	 * set it before this call.
	 */
	public void updateLoginState(boolean isLoggedIn, boolean isSignupDone, boolean isOtpSentDone, boolean isActivateDone, Customer customer, String phone, String email) {
		save(new LoginPersistManager(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, customer, phone, email, oldLoginPhone));
	}

	/**
	 * Handles the answer to a login request, and is also called directly by guest login. Success
	 * needs both a message containing "success" and a non-null customer; anything else takes the
	 * failure branch.
	 */
	public void loginResponse(Customer customer, String message) {
		// Hides the spinner the last click handler stored, and looks up the login progress bar
		// only when none is stored yet.
		if (spinner == null) {
			spinner = rootView.findViewById(R.id.customer_login_progress_bar);
		}
		spinner.setVisibility(View.GONE);
		if (message.contains("success") && customer!=null) {
			isLoggedIn = true;
			isSignupDone = true;
			isActivateDone = true;
			isOtpSentDone = true;
			LoginFragment.mCustomer = customer;
			loginEmail = customer.getEmail();
			// Saves the phone as oldLoginPhone before persisting, so a later logout can still
			// prefill it.
			oldLoginPhone = loginPhone;
			String name = ServerUtility.getCustomLoginName(loginPhone);
			LoginFragment.setUserAccount(name);
			// For guest logins this writes nothing, because save skips the file while isGuestLogin
			// is true.
			updateLoginState(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, customer,loginPhone,loginEmail);
			if(nextFragment!=null) {
				// A guest cannot reach past orders: the guest session is dropped and the screen
				// stays as it is instead of navigating.
				if(nextState==AppState.PAST_ORDERS && isGuestLogin==true) {
					isGuestLogin=false;
					LoginFragment.isLoggedIn = false;
					LoginFragment.mCustomer=null;
					LoginFragment.isLoggedIn=false;
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "You must login to Your Account to View Orders", Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					MainCore.sActivity.replaceWithFragment(nextFragment,nextState);
					return;
				}

			}
			// A guest with no pending destination goes straight to the landing page, before any
			// section on this screen is redrawn.
			if(isGuestLogin==true)
			{
				MainCore.sActivity.goLandingPage();
				return;
			}
			ObjectTransporter.getObjectTransporter();
			handleLoginViews();
			if ( ServerUtility.isLogoOnLoading() && ServerUtility.isCustLoginInLandingPage()) {
				getResources().getDrawable(R.drawable.app_load_background_image);
				rootView.setBackground(null);

				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
					}
				};
				handler.postDelayed(r, 3000);
			}

			// When login is the landing page, this screen is popped and the main layout is built
			// for whichever landing content the server settings choose.
			if (ServerUtility.isCustLoginInLandingPage()) {
				MainCore.sActivity.popFragment();

				// The grid is created only when no main fragment exists yet and neither products
				// nor categories are the landing page.
				if(!ServerUtility.isProductsInLandingPage() && !ServerUtility.isProductCatInLandingPage() && MainCore.sActivity.mainFragment == null) {
					MainCore.sActivity.initAppState();
					MainCore.sActivity.createGridLayout();
				}
				else if (ServerUtility.isCustomApp()==true && ServerUtility.isProductsInLandingPage()) {
					MainCore.sActivity.showProductsLayout();
					ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
					objectTransporter.dealListManager.showCustomAppLandingPage();
				} else if (ServerUtility.isCustomApp()==true && ServerUtility.isProductCatInLandingPage()) {
					MainCore.sActivity.showProductCategoryLayout();
					ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
					objectTransporter.dealListManager.showCustomAppLandingPage();
				}
			}
			else if(isGuestLogin==true)
			{
				MainCore.sActivity.goLandingPage();
			}
		} else {
			// Clears the phone and customer so the login view does not prefill a number that just
			// failed.
			showError("Unable to Log Onto Your Account, Please Enter Correct Phone Number & Password");
			Toast.makeText(rootView.getContext(), "Unable to Log Onto Your Account, Please Enter Correct Phone Number & Password", Toast.LENGTH_LONG).show();
			isLoggedIn = false;
			isGuestLogin=false;
			LoginFragment.mCustomer = null;
			loginPhone=null;
			loginEmail=null;
			handleLoginViews();
		}
	}

	/**
	 * Handles the reply to account creation. A logged-in sales user creates accounts for other
	 * people, so that case clears customer state and goes back; otherwise it starts OTP activation
	 * for the new account.
	 */
	public void signupResponse(Customer customer, String message) {

		if (spinner == null) {
			spinner = rootView.findViewById(R.id.customer_signup_progress_bar);
		}
		spinner.setVisibility(View.GONE);
		if (message.contains("success") && customer!=null) {
			// The sales-user branch never logs the new account in, and it persists an empty
			// customer.
			if (MerchantFragment.isIsLoggedIn() == true) {
				isLoggedIn = false;
				isSignupDone = false;
				LoginFragment.mCustomer = null;
				isActivate = false;
				isActivateDone = false;
				isOtpSentDone = false;

				loginPhone = null;
				loginEmail = null;
				updateLoginState(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, null, loginPhone, loginEmail);

				Toast.makeText(rootView.getContext(), "Account Added Successfully", Toast.LENGTH_LONG).show();
				MainCore.sActivity.onBackPressed();
				return;
			}
			isLoggedIn = false;
			isSignupDone = true;
			LoginFragment.mCustomer = customer;
			isActivate = true;
			isActivateDone = false;
			isOtpSentDone = false;
			// Falls back to the phone on the returned customer when loginPhone is empty, for
			// example after a restart. It uses the phone only if every part of that chain is
			// present.
			if(Utils.isValidString(loginPhone)==false && customer!=null && customer.getPrimaryPhone()!=null && customer.getPrimaryPhone().getNumber()!=null)
				loginPhone=customer.getPrimaryPhone().getNumber();
			oldLoginPhone=loginPhone;
			SecureRandom generator = new SecureRandom();
			// nextInt(10000) gives 0 to 9999 and %04d pads to four digits, so 42 becomes "0042".
			int value = generator.nextInt(10000);
			String otp = String.format("%04d", value);

			boolean isEnabled = Utils.isEnabled(R.string.project_allow_only_business_approved_customer_signups);
			// The display name is sent as the role text, or loginEmail when the display name is
			// empty.
			String custRole = customer.getDisplayName();
			if(Utils.isValidString(custRole)==false){
				custRole = loginEmail;
			}
			// Shows the resend link only while resendOtpCount is at most 5, the same limit
			// toResendOtp checks.
			if(resendOtpCount <=5)
			{
				TextView temp = (TextView) rootView.findViewById(R.id.customer_resend_otp_code);
				temp.setVisibility(View.VISIBLE);
			}
			else{
				TextView temp = (TextView) rootView.findViewById(R.id.customer_resend_otp_code);
				temp.setVisibility(View.GONE);
			}
			// The code is made here and sent along with the customer UUID and phone; the
			// business-approval flag is passed through unchanged.
			String url = ServerUtility.customerOtpSend(customer.getUuid(), otp, customer.getPrimaryPhone().getNumber(), custRole,isEnabled);
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			try {
				objectTransporter.serverConnect.serverConnectAction(url, 36, mLoginFragment);
			} catch (Exception e) {
				showError("Error: Could not send OTP Code");
				Toast.makeText(rootView.getContext(), "Error: Could not send OTP Code", Toast.LENGTH_LONG).show();
				Log.e("Signup OTP Send Error", "Customer OTP Act" + e.toString());
			}

			// Runs even when sending the OTP threw, so the account is still recorded as signed up
			// and waiting for activation.
			updateLoginState(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, customer,loginPhone,loginEmail);

			handleLoginViews();
		} else {
			showError("Account registration failed, Possibly an Account with the given Phone Number may have existed already. Please enter correct phone number and all other details."+
					"If you forgot your password, please use 'Forgot Password' option, you can reset your Current Password");
			Toast.makeText(rootView.getContext(), "Signup Failed" + " : " + "Account registration failed, Possibly an Account with the given Phone Number may have existed already. Please enter correct phone number and all other details."+
					"If you forgot your password, please use 'Forgot Password' option, you can reset your Current Password", Toast.LENGTH_LONG).show();

			isLoggedIn = false;
			isSignupDone = false;
			isActivate = false;
			LoginFragment.mCustomer = null;
			handleLoginViews();
		}
	}

	/**
	 * On success it moves to the activation step with isActivate set; on failure it resets signup
	 * and activation so the signup form shows again.
	 */
	public void otpSendResponse(String message) {
		if (spinner == null) {
			spinner = rootView.findViewById(R.id.customer_signup_progress_bar);
		}
		spinner.setVisibility(View.GONE);

		if (message.contains("success") && mCustomer!=null) {
			isLoggedIn = false;
			isSignupDone = true;
			isOtpSentDone = true;
			isActivateDone = false;
			isActivate = true;
			updateLoginState(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, mCustomer,loginPhone,loginEmail);

			handleLoginViews();
		} else {
			showError("Could not Send OTP to the given Phone Number, Please enter valid phone number");
			Toast.makeText(rootView.getContext(), "OTP Could Not Send", Toast.LENGTH_LONG).show();
			isLoggedIn = false;
			isSignupDone = false;
			isActivate = false;
			isActivateDone = false;
			isOtpSentDone = false;
			mCustomer = null;

			handleLoginViews();
		}
	}

	/**
	 * Takes the customer from the server reply when none is cached, as when the user opened
	 * activation without signing up in this session.
	 */
	public void otpActivateResponse(String message, Customer activateCustomer) {
		if (spinner == null) {
			spinner = rootView.findViewById(R.id.customer_activate_progress_bar);
		}
		spinner.setVisibility(View.GONE);
		if(mCustomer==null)
			mCustomer=activateCustomer;

		if (message.contains("success") && mCustomer!=null) {

			isLoggedIn = false;
			isSignupDone = true;
			isOtpSentDone = true;
			isActivateDone = true;
			isSignup=false;
			isActivate=false;
			// Only in no-password mode does activation also log the customer in; otherwise
			// handleLoginViews shows the login form because isActivateDone is set.
			if(Utils.isCustomerLoginNoPasswordNeeded()==true)
				isLoggedIn = true;
			updateLoginState(isLoggedIn, isSignupDone, isOtpSentDone, isActivateDone, mCustomer,loginPhone,loginEmail);

			handleLoginViews();
		} else {
			showError("Could not Activate Your Account using the OTP Number & Phone Number Entered, Please enter correct code received.");
			Toast.makeText(rootView.getContext(), "OTP Activation Failed", Toast.LENGTH_LONG).show();
			isLoggedIn = false;
			isSignupDone = false;
			isSignup=false;
			// Keeps isActivate true so the activation form stays open for another try, while the
			// customer is cleared.
			isActivate=true;
			isOtpSentDone = false;
			isActivateDone = false;
			mCustomer = null;

			handleLoginViews();
		}
	}

	/**
	 * On success it switches to the reset form so the user can enter the code sent to the phone.
	 * The persisted customer and OTP flags are cleared either way.
	 */
	public void forgotPasswordResponse(String message) {
		if (spinner == null) {
			spinner = rootView.findViewById(R.id.customer_forgot_progress_bar);
		}
		spinner.setVisibility(View.GONE);

		if (message.contains("success")) {
			isLoggedIn = false;
			isSignupDone = false;
			isForgot = false;
			isReset = true;
			updateLoginState(isLoggedIn, isSignupDone, false, false, null,loginPhone,loginEmail);
			handleLoginViews();
		} else {
			showError("Forgot Password Request Faile, perhaps Your Account with the given phone number may not have existsed, Please enter correct Phone Number");
			Toast.makeText(rootView.getContext(), "Forgot Password Request Failed", Toast.LENGTH_LONG).show();
			isLoggedIn = false;
			isSignupDone = false;
			isForgot = false;
			isReset = false;
			mCustomer = null;
			handleLoginViews();
		}
	}

	/**
	 * Unlike the other responses it always looks up the reset progress bar again, and it checks
	 * for null before hiding it.
	 */
	public void resetPasswordResponse(String message) {
		spinner = rootView.findViewById(R.id.customer_reset_progress_bar);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
		if (message.contains("success")) {
			isLoggedIn = false;
			// Marks the account as signed up again and drops the customer, so the user has to log
			// in with the new password.
			isSignupDone = true;
			isReset = false;
			isForgot = false;
			mCustomer = null;

			updateLoginState(isLoggedIn, isSignupDone, false, false, null,loginPhone,loginEmail);
			handleLoginViews();
		} else {
			showError("Reset Password Request Faile, Please make sure your Enter Correct OTP Code you received on the Phone Number");
			Toast.makeText(rootView.getContext(), "Reset Password Request Failed", Toast.LENGTH_LONG).show();
			isLoggedIn = false;
			isSignupDone = false;
			isReset = false;
			isForgot = false;
			mCustomer = null;
			handleLoginViews();
		}
	}

	/**
	 * Returns null when ServerUtility derives no login name from the phone; callers treat that as
	 * an invalid phone. Email and password are set only when non-null, and toLogin passes null for
	 * both.
	 */
	public Customer buildCustObject(String phone, String email, String pwd) {
		Customer customer = new Customer();

		String custLogin = ServerUtility.getCustomLoginName(phone);
		if (custLogin != null)
			customer.setName(custLogin);
		else
			return null;

		if (email != null)
			customer.setEmail(email);

		if (pwd != null)
			customer.setPassword(pwd);

		Phone custPhone = new Phone();
		custPhone.setNumber(phone);
		customer.setPrimaryPhone(custPhone);

		Project project = new Project();
		String projName = ServerUtility.getProjectName();
		project.setName(projName);
		customer.setParent(project);
		return customer;
	}


	/**
	 * Same steps as buildCustObject, plus a fixed UUID; a null login name still gives null, which
	 * loginResponse handles as a failed login.
	 */
	public Customer buildGuestCustObject(String phone, String email, String pwd,String customerUuid) {
		Customer customer = new Customer();

		String custLogin = ServerUtility.getCustomLoginName(phone);
		if (custLogin != null)
			customer.setName(custLogin);
		else
			return null;

		if (email != null)
			customer.setEmail(email);

		if (pwd != null)
			customer.setPassword(pwd);

		Phone custPhone = new Phone();
		custPhone.setNumber(phone);
		customer.setPrimaryPhone(custPhone);

		Project project = new Project();
		String projName = ServerUtility.getProjectName();
		project.setName(projName);
		customer.setParent(project);

		customer.setUuid(customerUuid);
		return customer;
	}

	/**
	 * Builds only a name and parent project. toActivate uses it when no customer is cached, and
	 * because it has no UUID the activation request goes by name and project.
	 */
	public Customer makeCustomer(String phone) {
		Customer customer = new Customer();

		String custLogin = ServerUtility.getCustomLoginName(phone);
		if (custLogin != null)
			customer.setName(custLogin);
		else
			return null;

		Project project = new Project();
		String projName = ServerUtility.getProjectName();
		project.setName(projName);
		customer.setParent(project);
		return customer;
	}

	/**
	 * Static, so it can only reach static state. The tag chain connects the field:
	 * handleLoginViews tags the date EditText with itself, the click copies that tag onto the
	 * DatePicker, and onDateSet reads it back to know which field to fill.
	 */
	public static View.OnClickListener dateClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					updateLabel((EditText) view.getTag());
				}

			};

			// Opens 30 years before the year myCalendar holds. The calendar keeps the last picked
			// date, so a second open starts 30 years before that pick.
			DatePickerDialog dob = new DatePickerDialog(MainCore.sActivity, date, myCalendar
				.get(Calendar.YEAR) - 30, myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH));
			dob.getDatePicker().setTag(v.getTag());
			dob.show();

		}
	};

	/**
	 * Marks an empty field by putting the error text in its hint in red; text already typed hides
	 * the hint.
	 */
	public void errorWidgetData(View v, int id, String data) {
		EditText et = (EditText) v.findViewById(id);
		et.setHintTextColor(Color.RED);
		et.setHint(data);

	}

	/**
	 * Shared by every date picker; it holds the last picked date and starts at the current time.
	 */
	static Calendar myCalendar = Calendar.getInstance();

	/**
	 * Month values from the picker start at zero and MM prints them from one, so day 5 with
	 * monthOfYear 2 becomes "05-03-" followed by the year.
	 */
	private static void updateLabel(EditText et) {
		String myFormat = "dd-MM-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		et.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Copies the address and profile fields from the signup form onto the customer. Keywords and
	 * internal keywords are built from the same five values; the business-partner flag is set only
	 * when the app setting asks for it.
	 */
	public void setCustomerDetails(Customer customer, String phone) {
		String customerName = ((EditText) rootView.findViewById(R.id.customer_signup_name_value)).getText().toString();
		String area = ((EditText) rootView.findViewById(R.id.customer_area)).getText().toString();
		String street = ((EditText) rootView.findViewById(R.id.customer_street)).getText().toString();
		String addressLine1 = ((EditText) rootView.findViewById(R.id.customer_addr1)).getText().toString();
		String addressLine2 = ((EditText) rootView.findViewById(R.id.customer_addr2)).getText().toString();
		String city = ((EditText) rootView.findViewById(R.id.customer_city)).getText().toString();
		String pin = ((EditText) rootView.findViewById(R.id.customer_pincode)).getText().toString();
		String state = ((EditText) rootView.findViewById(R.id.customer_state)).getText().toString();
		String org = ((EditText) rootView.findViewById(R.id.customer_organization)).getText().toString();
		String dob = ((EditText) rootView.findViewById(R.id.customer_dob)).getText().toString();
		String gstNo = ((EditText) rootView.findViewById(R.id.customer_gst)).getText().toString();
		Address address = new Address();
		address.setName(customerName);
		address.setStreetNumber(street);
		address.setAddressLine1(addressLine1);
		address.setAddressLine2(addressLine2);
		address.setCity(city);
		address.setZipcode(pin);
		address.setState(state);
		customer.setAddress(address);
		customer.setArea(area);
		customer.setDob(dob);
		customer.setGstNumber(gstNo);
		customer.setOrganization(org);
		customer.setKeywords(Utils.buildCustomerKeywords(customerName,phone,area,org,city));
		customer.setInternalKeywords(Utils.buildCustomerInternalKeywords(customerName,phone,area,org,city));
		if (Utils.isCustomerBusinessPartner())
			customer.setIsBusinessPartner(1);

	}

	/* Returns false if any field is not present / valid */
	public boolean validateCustomerDetails() {
		// Checks every field instead of stopping at the first gap, so all missing fields get a red
		// hint at once. The organization, date of birth and GST fields are not checked.
		boolean result = true;
		String area = ((EditText) rootView.findViewById(R.id.customer_area)).getText().toString();
		if (Utils.isValidString(area) == false) {
			errorWidgetData(rootView, R.id.customer_area, "Area Name is Missing");
			result = false;
		}
		String street = ((EditText) rootView.findViewById(R.id.customer_street)).getText().toString();
		if (Utils.isValidString(street) == false) {
			errorWidgetData(rootView, R.id.customer_street, "Street Name/Number is Missing");
			result = false;
		}
		String addressLine1 = ((EditText) rootView.findViewById(R.id.customer_addr1)).getText().toString();
		if (Utils.isValidString(addressLine1) == false) {
			errorWidgetData(rootView, R.id.customer_addr1, "Address Line 1 is Missing");
			result = false;
		}

		String city = ((EditText) rootView.findViewById(R.id.customer_city)).getText().toString();
		if (Utils.isValidString(city) == false) {
			errorWidgetData(rootView, R.id.customer_city, "City Missing");
			result = false;
		}
		String pin = ((EditText) rootView.findViewById(R.id.customer_pincode)).getText().toString();
		if (Utils.isValidString(pin) == false) {
			errorWidgetData(rootView, R.id.customer_pincode, "Address Pin/Zip Code is Missing");
			result = false;
		}
		String state = ((EditText) rootView.findViewById(R.id.customer_state)).getText().toString();
		if (Utils.isValidString(state) == false) {
			errorWidgetData(rootView, R.id.customer_state, "Address State is Missing");
			result = false;
		}

		return result;
	}

	/**
	 * Static logout for other classes: it also nulls oldLoginPhone, so unlike the logout button
	 * nothing is left to prefill. The file is cleared only when a fragment instance exists, but
	 * the local database account is reset either way.
	 */
	public static void clearLogin() {
		isLoggedIn = false;
		isSignupDone = false;
		isOtpSentDone = false;
		isActivateDone = false;
		mCustomer = null;
		loginEmail = null;
		oldLoginPhone = null;
		loginPhone = null;
		isGuestLogin=false;

		if (mLoginFragment != null) {
			mLoginFragment.updateLoginState(isLoggedIn, isSignupDone, false, false, mCustomer, loginPhone, loginEmail);
			mLoginFragment.clearLoginInfo();
		}

		resetUserAccount();
	}

	/* Just a place holder for customer login */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the base class; this fragment has no result of its own to handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The one progress view in use: click handlers set it to their form's bar before sending, and
	 * the responses hide whichever bar it holds.
	 */
	protected View spinner;

	/**
	 * The address block is shown only when full details are required for registration, matching
	 * when toSignup calls validateCustomerDetails.
	 */
	public void handleCustomerDetails(View rootView) {
		if (Utils.isCustomerFullDetailsMustForRegistration() == false) {
			LinearLayout custAddress = (LinearLayout) rootView.findViewById(R.id.customer_address);
			if (custAddress != null)
				custAddress.setVisibility(View.GONE);
		} else {
			LinearLayout custAddress = (LinearLayout) rootView.findViewById(R.id.customer_address);
			if (custAddress == null)
				return;
			custAddress.setVisibility(View.VISIBLE);
		}
	}

	/* All Handlers transistion start */
	public void setHandlers() {
		// These links only switch sections; setCallbacks wires the buttons that send requests.
		// Links tied to passwords are skipped in no-password mode.
		TextView handle = (TextView) rootView.findViewById(R.id.customer_new_submit);
		handle.setOnClickListener(toSignupView);
		if(Utils.isCustomerLoginNoPasswordNeeded()==false)
		{
			handle = (TextView) rootView.findViewById(R.id.customer_fotgot_submit);
			handle.setOnClickListener(toForgotView);
		}

		handle = (TextView) rootView.findViewById(R.id.customer_activate_link);
		handle.setOnClickListener(toActivateView);

		if(Utils.isCustomerLoginNoPasswordNeeded()==false)
		{
			handle = (TextView) rootView.findViewById(R.id.customer_go_login);
			handle.setOnClickListener(toLoginView);

			handle = (TextView) rootView.findViewById(R.id.customer_to_login);
			handle.setOnClickListener(toLoginView);

		}

		handle = (TextView) rootView.findViewById(R.id.customer_signup_activate_link);
		handle.setOnClickListener(toActivateView);

		handle = (TextView) rootView.findViewById(R.id.customer_activate_new_submit);
		handle.setOnClickListener(toSignupView);

		handle = (TextView) rootView.findViewById(R.id.customer_back_login);
		handle.setOnClickListener(toLoginView);

		handle = (TextView) rootView.findViewById(R.id.customer_activate_back_login);
		handle.setOnClickListener(toLoginView);

		handle = (TextView) rootView.findViewById(R.id.customer_resend_otp_code);
		handle.setOnClickListener(toResendOtp);
	}

	/**
	 * A null message hides the error view; any other message shows it with that text.
	 */
	public void showError(String message) {
		TextView errView = (TextView) rootView.findViewById(R.id.customer_login_error);

		if (message != null) {
			if (errView != null) {
				errView.setVisibility(View.VISIBLE);
			}
			if (message != null) {
				errView.setText(message);
			}
		} else {
			if (errView != null) {
				errView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wires the submit buttons, skipping any a layout does not have. For back-home and view-cart,
	 * the button's own image setting wins over the shared login-button image.
	 */
	public void setCallbacks() {
		TextView subButton = (TextView) rootView.findViewById(R.id.customer_login_submit);
		if (Utils.isCustomerLoginNoPasswordNeeded()==false && subButton != null) {
			subButton.setOnClickListener(toLogin);
			if (Utils.isEnabled(R.string.login_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
			}
		}

		subButton = (TextView) rootView.findViewById(R.id.customer_signup_submit);
		if (subButton != null) {
			subButton.setOnClickListener(toSignup);
			if (Utils.isEnabled(R.string.login_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
			}
		}

		subButton = (TextView) rootView.findViewById(R.id.customer_activate_submit);
		if (subButton != null) {
			subButton.setOnClickListener(toActivate);
			if (Utils.isEnabled(R.string.login_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
			}
		}

		subButton = (TextView) rootView.findViewById(R.id.customer_logout_back_home);
		if (subButton != null) {
			subButton.setOnClickListener(toHome);
			if (Utils.isEnabled(R.string.default_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
			} else if (Utils.isEnabled(R.string.login_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
			}
		}

		subButton = (TextView) rootView.findViewById(R.id.customer_logout_view_cart);
		if (subButton != null) {
			subButton.setOnClickListener(toCart);
			if (Utils.isEnabled(R.string.cart_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.cart_btn_image));
			} else if (Utils.isEnabled(R.string.login_btn_img_set))  {
				subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
			}
		}


		if(Utils.isCustomerLoginNoPasswordNeeded()==false)
		{
			subButton = (TextView) rootView.findViewById(R.id.customer_logout_submit);
			if (subButton != null) {
				subButton.setOnClickListener(toLogout);
				if (Utils.isEnabled(R.string.login_btn_img_set))  {
					subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
				}
			}
			subButton = (TextView) rootView.findViewById(R.id.customer_forgot_submit);
			if (subButton != null) {
				subButton.setOnClickListener(toForgot);
				if (Utils.isEnabled(R.string.login_btn_img_set))  {
					subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
				}
			}
			subButton = (TextView) rootView.findViewById(R.id.customer_reset_submit);
			if (subButton != null) {
				subButton.setOnClickListener(toReset);
				if (Utils.isEnabled(R.string.login_btn_img_set))  {
					subButton.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.login_btn_image));
				}
			}
		}
	}

	OnClickListener toLogout = new OnClickListener() {
		public void onClick(View v) {
			// Logs out while keeping the phone in oldLoginPhone, which the blank snapshot from
			// clearLoginInfo then carries to disk for prefilling next time.
			LoginFragment.isLoggedIn = false;
			LoginFragment.isSignupDone = false;
			LoginFragment.isOtpSentDone = false;
			LoginFragment.isActivateDone = false;
			LoginFragment.mCustomer = null;
			LoginFragment.loginEmail = null;
			isGuestLogin=false;
			LoginFragment.oldLoginPhone = LoginFragment.loginPhone;
			LoginFragment.loginPhone = null;
			updateLoginState(isLoggedIn, isSignupDone, false, false, LoginFragment.mCustomer, loginPhone, loginEmail);
			clearLoginInfo();

			resetUserAccount();
			// Also clears the checkout library's stored user data for this app, so the next
			// customer does not inherit it.
			Checkout.clearUserData(MainCore.sActivity.getApplicationContext());

			handleLoginViews();

			ActionBar actionBar = MainCore.sActivity.getSupportActionBar();
			// The title changes because getTitle reads isLoggedIn, which is now false.
			if (actionBar != null)
				actionBar.setTitle(getTitle());
			// When login is the landing page, the whole back stack is dropped and the login layout
			// becomes the root again.
			if(ServerUtility.isCustLoginInLandingPage() == true){
				MainCore.sActivity.popAll();
				MainCore.sActivity.showLoginLayout();
				MainCore.sActivity.setActionBarTitle();
			}
		}
	};

	OnClickListener toHome = new OnClickListener() {
		public void onClick(View v) {
			// Non-custom apps go straight to the landing page. Custom apps first choose a state in
			// priority order, stores, then products, then group view, then product categories as
			// the default, and set it as both display and primary state.
			if(!ServerUtility.isCustomApp()) {
				MainCore.sActivity.goLandingPage();
			} else {
				AppState defaultState = AppState.PRODUCT_CATEGORIES;
				if(ServerUtility.isStoresInLandingPage() == true){
					defaultState = AppState.NEAR_BY_STORES;
				}
				else if(ServerUtility.isProductsInLandingPage() == true){
					defaultState = AppState.PRODUCTS_ALL;
				}
				else if(ServerUtility.showGroupInLandingPage()) {
					defaultState = AppState.GROUP_VIEW;
				}

				MainCore.sActivity.setAppDisplayState(defaultState);
				MainCore.sActivity.setAppPrimaryState(defaultState);
				MainCore.sActivity.goLandingPage();
			}
		}
	};

	OnClickListener toCart = new OnClickListener() {
		public void onClick(View v) {
			AppState defaultState = AppState.CART;
			MainCore.sActivity.onNavigationDrawerItemSelected(defaultState);
		}

	};




	OnClickListener toResendOtp = new OnClickListener() {
		public void onClick(View v) {
			// Needs the customer from signup or activation, because the code is sent to its UUID
			// and primary phone.
			if (mCustomer == null || mCustomer.getPrimaryPhone() == null) {
				Toast.makeText(rootView.getContext(), "Can't resend OTP, no customer information found", Toast.LENGTH_LONG).show();
				return;
			}

			loginPhone = mCustomer.getPrimaryPhone().getNumber();
			if (Utils.isValidString(loginPhone) == false) {
				Toast.makeText(rootView.getContext(), "Can't resend OTP, could not found customer login phone", Toast.LENGTH_LONG).show();
				return;
			}
			// With business-approved signups enabled, resending is refused.
			if(Utils.isEnabled(R.string.project_allow_only_business_approved_customer_signups))
			{
				Toast.makeText(rootView.getContext(), "Can't resend OTP, Business Approval is needed", Toast.LENGTH_LONG).show();
				return;

			}
			String custRole = mCustomer.getDisplayName();
			if(Utils.isValidString(custRole)==false){
				custRole = loginEmail;
			}
			SecureRandom generator = new SecureRandom();
			int value = generator.nextInt(10000);
			String otp = String.format("%04d", value);
			// Always passes false for business approval, since the approved-signups case returned
			// above.
			String url = ServerUtility.customerOtpSend(mCustomer.getUuid(), otp, mCustomer.getPrimaryPhone().getNumber(), custRole,false);
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			try {
				Toast.makeText(rootView.getContext(), "Resending OTP Code, Please wait", Toast.LENGTH_LONG).show();
				// The count goes up before the send, so a send that throws still uses up an
				// attempt.
				resendOtpCount ++;
				objectTransporter.serverConnect.serverConnectAction(url, 36, mLoginFragment);
			} catch (Exception e) {
				showError("Error: Could not Resend OTP Code");
				Toast.makeText(rootView.getContext(), "Error: Could not Resend OTP Code", Toast.LENGTH_LONG).show();
				Log.e("OTP Resend Error", "Customer OTP Resend: " + e.toString());
				return;
			}
			// Runs only after a send that did not throw; with the count at 6 after the fifth
			// resend, the link is hidden.
			if (resendOtpCount > 5) {
				TextView temp = (TextView) rootView.findViewById(R.id.customer_resend_otp_code);
				if (temp != null)
					temp.setVisibility(View.GONE);
			}
		}
	};

	OnClickListener toActivate = new OnClickListener() {
		public void onClick(View v) {
			String act = ((EditText) rootView.findViewById(R.id.customer_activate_code_value)).getText().toString();
			if (Utils.isValidString(act) == false) {
				showError("OTP Code Is Missing, Please Enter CODE you received on your SMS");
				Toast.makeText(rootView.getContext(), "OTP Code Is Missing, Please Enter CODE you received on your SMS", Toast.LENGTH_SHORT).show();
				return;
			}
			// The code is lowercased and trimmed before it goes into the request.
			act = act.toLowerCase().trim();

			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();

			Customer customer = mCustomer;
			// With no cached customer, one is built from the phone typed on the activation form,
			// and an empty or invalid phone ends the attempt with an error.
			if(customer==null){
				EditText activatePhoneText = (EditText) rootView.findViewById(R.id.customer_activate_phone_value);
				if(activatePhoneText.getText()!=null && Utils.isValidString(activatePhoneText.getText().toString())==true){
					customer = makeCustomer(activatePhoneText.getText().toString());
				}
				if(customer==null){
					showError("Customer Object Not Found, Internal Server Error.");
					Toast.makeText(rootView.getContext(), "Customer Object Not Found, Internal Server Error.", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			spinner = rootView.findViewById(R.id.customer_activate_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);
			MainCore.sActivity.hideKeyboard();

			// A customer with a UUID is activated by UUID; one built by makeCustomer has none and
			// goes by login name and project name.
			String url = "";
			if(customer.getUuid()!=null)
				url = ServerUtility.customerOtpActivateRequest(customer.getUuid(), act);
			else
				url = ServerUtility.customerOtpActivateRequest(customer.getName(), ServerUtility.projectName, act);

			try {
				objectTransporter.serverConnect.serverConnectAction(url, 37, mLoginFragment);
			} catch (Exception e) {
				showError("Error Activation of your Account, OTP code may be wrong");
				Toast.makeText(rootView.getContext(), "Error Activation of your Account, OTP code may be wrong", Toast.LENGTH_LONG).show();
				Log.e("OTP Activation Error", "Customer OTP Act" + e.toString());
				if (spinner != null)
					spinner.setVisibility(View.GONE);
			}

		}
	};

	OnClickListener toSales = new OnClickListener() {
		public void onClick(View v) {
			// Opens the sales login only when neither a sales user nor a customer with an email is
			// signed in.
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You already logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			if (isLoggedIn == true && loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You already logged in as Customer, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			MainCore.sActivity.showMerchant();
		}
	};
	/**
	 * Builds the guest customer locally and passes it straight to loginResponse with "success", so
	 * no server request is made.
	 */
	OnClickListener toGuestLogin = new OnClickListener() {
		public void onClick(View v) {
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			loginPhone = LoginFragment.guestLoginPhone;
			isGuestLogin=true;
			loginEmail = null;
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			String guestCustomerUuid=Utils.getGuestCustomerUuid();
			Customer customer = buildGuestCustObject(loginPhone, null, null,guestCustomerUuid);


			loginResponse(customer,"success");
		}
	};
	OnClickListener toLogin = new OnClickListener() {
		public void onClick(View v) {
			// Clears the guest flag first, so a real login is always saved to disk.
			isGuestLogin=false;
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			String phone = ((EditText) rootView.findViewById(R.id.customer_login_phone_value)).getText().toString();
			if (Utils.isValidString(phone) == false) {
				showError("'Phone Number' Is Missing, Please Enter Your Account Phone Number");
				Toast.makeText(rootView.getContext(), "'Phone Number' Is Missing, Please Enter Your Account Phone Number", Toast.LENGTH_SHORT).show();
				return;
			}

			// Lowercased and trimmed before it is used as the login phone.
			phone = phone.toLowerCase().trim();

			String pwd = "";
			pwd = ((EditText) rootView.findViewById(R.id.customer_login_password_value)).getText().toString();
			if (Utils.isValidString(pwd) == false) {
				showError("'Password' Is Missing, Please Enter Your Account Password");
				Toast.makeText(rootView.getContext(), "'Password' Is Missing, Please Enter Your Account Password", Toast.LENGTH_SHORT).show();
				return;
			}

			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			// Used only to check that a login name can be derived from the phone; the password
			// goes into the request URL instead.
			Customer customer = buildCustObject(phone, null, null);
			if (customer == null) {
				showError("Invalid 'Phone Number', Please Enter Valid Phone Number");
				Toast.makeText(rootView.getContext(), "Invalid 'Phone Number', Please Enter Valid Phone Number", Toast.LENGTH_SHORT).show();
				return;
			}

			spinner = rootView.findViewById(R.id.customer_login_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);

			try {
				MainCore.sActivity.hideKeyboard();
				// loginPhone is set just before sending, so loginResponse can use it for the
				// account name.
				loginPhone = phone;
				loginEmail = customer.getEmail();
				String url = ServerUtility.customerLoginRequest(loginPhone, pwd);
				objectTransporter = ObjectTransporter.getObjectTransporter();
				objectTransporter.serverConnect.serverConnectAction(url, 32, mLoginFragment);
			} catch (Exception e) {
				showError("Error While Logging Into Your Account, Please Enter Your 'Phone Number' & 'Password'");
				Toast.makeText(rootView.getContext(), "Error While Logging Into Your Account, Please Enter Your 'Phone Number' & 'Password'", Toast.LENGTH_LONG).show();
				Log.e("Login error", "Customer Auth" + e.toString());

				if (spinner != null)
					spinner.setVisibility(View.GONE);
			}

		}
	};

	OnClickListener toSignup = new OnClickListener() {
		public void onClick(View v) {
			isGuestLogin=false;

			String phone = ((EditText) rootView.findViewById(R.id.customer_signup_phone_value)).getText().toString();
			if (Utils.isValidString(phone) == false) {
				showError("Phone Missing, Please Enter Your phone number");
				Toast.makeText(rootView.getContext(), "Phone Missing, Please Enter Your phone number", Toast.LENGTH_SHORT).show();
				return;
			}
			phone = phone.toLowerCase().trim();
			if (Utils.isValidPhone(phone) == false) {
				showError("Invalid Phone Entered, Please enter '10 Digit Phone Number'");
				Toast.makeText(rootView.getContext(), "Invalid Phone Entered, Please enter '10 Digit Phone Number'", Toast.LENGTH_SHORT).show();
				return;
			}
			String pwd = null;
			// A password is needed only in password mode and when no sales user is signed in; a
			// sales user creates accounts without one, which matches handleLoginViews hiding those
			// fields.
			if (Utils.isCustomerLoginNoPasswordNeeded() == false && !MerchantFragment.isLoggedIn) {
				/* Validate password */
				pwd = ((EditText) rootView.findViewById(R.id.customer_signup_password_value)).getText().toString();
				if (Utils.isValidString(pwd) == false) {
					showError("Password Missing, Please enter a valid 'Password'");
					Toast.makeText(rootView.getContext(), "Password Missing, Please enter a valid 'Password'", Toast.LENGTH_SHORT).show();
					return;
				}
				pwd = pwd.trim();
				if (Utils.isValidPassword(pwd) == false) {
					showError("Password is not a valid, must have: " + Utils.getPasswordRules());
					Toast.makeText(rootView.getContext(), "'Password' is not a valid password, must have: " + Utils.getPasswordRules(), Toast.LENGTH_SHORT).show();
					return;
				}
				String repwd = ((EditText) rootView.findViewById(R.id.customer_signup_re_password_value)).getText().toString();
				repwd = repwd.trim();
				// The password and its confirmation are compared after trimming, so " abc" and
				// "abc" match.
				if (pwd.compareTo(repwd) != 0) {
					showError("Passwords not matched, please re-enter");
					Toast.makeText(rootView.getContext(), "Passwords not matched, please re-enter", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			String email = null;
			EditText tempEditText = (EditText) rootView.findViewById(R.id.customer_signup_email_value);
			if (tempEditText != null) {
				email = tempEditText.getText().toString();
				// Email is optional: an empty value passes and only a non-empty invalid one is
				// rejected.
				if (Utils.isValidString(email) == true && Utils.isValidEmail(email) == false) {
					showError("Invalid Email Entered, Please Enter Correct Email");
					Toast.makeText(rootView.getContext(), "Invalid Email Entered, Please Enter Correct Email", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			String display = ((EditText) rootView.findViewById(R.id.customer_signup_name_value)).getText().toString();
			if (Utils.isValidString(display) == true && Utils.isValidString(display) == false) {
				showError("Invalid Name Entered, Please Enter Correct Name");
				Toast.makeText(rootView.getContext(), "Invalid Name Entered, Please Enter Correct Name", Toast.LENGTH_SHORT).show();
				return;
			}

			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			Customer customer = new Customer();

			/* Store Customer information */
			String custLoginName = ServerUtility.getCustomLoginName(phone);
			if (custLoginName == null) {
				showError("Invalid Phone Number, Please Enter Valid Phone Number");
				Toast.makeText(rootView.getContext(), "Invalid Phone Number, Please Enter Valid Phone Number", Toast.LENGTH_SHORT).show();
				return;
			}

			// Address fields are checked only when full details are required; setCustomerDetails
			// copies them under the same condition below.
			if (Utils.isCustomerFullDetailsMustForRegistration() == true) {
				if (validateCustomerDetails() == false) {
					showError("Please fill all customer details ");
					Toast.makeText(rootView.getContext(), "Please fill all customer details ", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			spinner = rootView.findViewById(R.id.customer_signup_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);

			// A new signup gets a fresh allowance of OTP resends.
			resendOtpCount = 1;
			MainCore.sActivity.hideKeyboard();
			customer.setDisplayName(display);
			customer.setName(custLoginName);

			customer.setEmail(email);


			if (Utils.isCustomerLoginNoPasswordNeeded() == false && !MerchantFragment.isLoggedIn) {
				customer.setPassword(pwd);
			}

			CustomerAuthData authData = new CustomerAuthData();
			// Every customer created here gets the type "User".
			authData.setCustomerType("User");

			customer.setAuthData(authData);
			Phone custPhone = new Phone();
			custPhone.setNumber(phone);

			customer.setPrimaryPhone(custPhone);

			Project project = new Project();
			String projName = ServerUtility.getProjectName();
			project.setName(projName);
			customer.setParent(project);

			if (Utils.isCustomerFullDetailsMustForRegistration() == true) {
				setCustomerDetails(customer, phone);
			}

			try {
				objectTransporter.serverConnect.serverConnectCreate(customer, "customer", 21, mLoginFragment);
			} catch (Exception e) {
				showError("Account Signup Failed, account may be already existsed, please enter a different phone number");
				if (spinner != null)
					spinner.setVisibility(View.GONE);

				Toast.makeText(rootView.getContext(), "Could not create Account", Toast.LENGTH_LONG).show();
				Log.e("Signup error", "Signup new " + e.toString());
			}
		}
	};

	OnClickListener toForgot = new OnClickListener() {
		public void onClick(View v) {
			// Only the phone is sent; the new password and code are entered later on the reset
			// form.
			String phone = ((EditText) rootView.findViewById(R.id.customer_forgot_phone_value)).getText().toString();
			if (Utils.isValidString(phone) == false) {
				showError("Phone Missing, Please Enter Your phone number");
				Toast.makeText(rootView.getContext(), "Phone Missing, Please Enter Your phone number", Toast.LENGTH_SHORT).show();
				return;
			}
			phone = phone.toLowerCase().trim();
			if (Utils.isValidPhone(phone) == false) {
				showError("Invalid Phone Entered, Please enter 10 digit phone Number");
				Toast.makeText(rootView.getContext(), "Invalid Phone Entered, Please enter 10 digit phone Number", Toast.LENGTH_SHORT).show();
				return;
			}

			spinner = rootView.findViewById(R.id.customer_forgot_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);
			MainCore.sActivity.hideKeyboard();

			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();

			// The server makes the reset code and texts it to the account's phone.
			String url = ServerUtility.customerForgotPasswordRequest(phone);

			try {
				objectTransporter.serverConnect.serverConnectAction(url, 34, mLoginFragment);
			} catch (Exception e) {
				showError("Error while fetching Your Account details");
				Toast.makeText(rootView.getContext(), "Error while fetching Your Account details", Toast.LENGTH_LONG).show();
				Log.e("Forgot Password Failed", "Forgot Password" + e.toString());
				if (spinner != null)
					spinner.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Checks phone, password rules, confirmation, code and login name in that order and stops at
	 * the first failure, so only one error shows at a time.
	 */
	OnClickListener toReset = new OnClickListener() {
		public void onClick(View v) {
			String phone = ((EditText) rootView.findViewById(R.id.customer_reset_phone_value)).getText().toString();
			if (Utils.isValidString(phone) == false) {
				showError("Phone Missing, Please Enter Your phone number");
				Toast.makeText(rootView.getContext(), "Phone Missing, Please Enter Your phone number", Toast.LENGTH_SHORT).show();
				return;
			}
			phone = phone.toLowerCase().trim();
			if (Utils.isValidPhone(phone) == false) {
				showError("Invalid Phone Entered, Please enter 10 digit phone Number");
				Toast.makeText(rootView.getContext(), "Invalid Phone Entered, Please enter 10 digit phone Number", Toast.LENGTH_SHORT).show();
				return;
			}

			String pwd = ((EditText) rootView.findViewById(R.id.customer_reset_password_value)).getText().toString();
			if (Utils.isValidString(pwd) == false) {
				showError("Password Missing, Please enter a valid password");
				Toast.makeText(rootView.getContext(), "Password Missing, Please enter a valid password", Toast.LENGTH_SHORT).show();
				return;
			}

			pwd = pwd.trim();
			if (Utils.isValidPassword(pwd) == false) {

				showError("Password is not a valid, must have: " + Utils.getPasswordRules());
				Toast.makeText(rootView.getContext(), "Password is not a valid password, must have: " + Utils.getPasswordRules(), Toast.LENGTH_SHORT).show();
				return;
			}

			String repwd = ((EditText) rootView.findViewById(R.id.customer_reset_re_password_value)).getText().toString();
			repwd = repwd.trim();
			if (pwd.compareTo(repwd) != 0) {
				showError("Passwords not matched, please re-enter");
				Toast.makeText(rootView.getContext(), "Passwords not matched, please re-enter", Toast.LENGTH_SHORT).show();
				return;
			}

			String otp = ((EditText) rootView.findViewById(R.id.customer_reset_code_value)).getText().toString();
			otp = otp.trim();
			if (Utils.isValidString(otp) == false) {
				showError("Invalid OTP Code entered");
				Toast.makeText(rootView.getContext(), "Invalid OTP Code entered", Toast.LENGTH_SHORT).show();
				return;
			}

			String custLoginName = ServerUtility.getCustomLoginName(phone);
			if (Utils.isValidString(custLoginName) == false) {
				showError("Invalid Phone Number, Please Enter Valid Phone Number");
				Toast.makeText(rootView.getContext(), "Invalid Phone Number, Please Enter Valid Phone Number", Toast.LENGTH_SHORT).show();
				return;
			}

			spinner = rootView.findViewById(R.id.customer_reset_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);
			MainCore.sActivity.hideKeyboard();

			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			String url = ServerUtility.customerResetPasswordRequest(phone, pwd, otp);

			try {
				objectTransporter.serverConnect.serverConnectAction(url, 35, mLoginFragment);
			} catch (Exception e) {
				showError("Error while resetting password");
				Toast.makeText(rootView.getContext(), "Error while resetting password", Toast.LENGTH_LONG).show();
				Log.e("Reset Password Failed", "Reset Password" + e.toString());
				if (spinner != null)
					spinner.setVisibility(View.GONE);
			}

		}
	};

	/* Handle the Login UI */
	OnClickListener toLoginUI = new OnClickListener() {
		public void onClick(View v) {

		}
	};

	/**
	 * Each view switch sets one section flag, clears the others and clears isLoggedIn, then
	 * redraws. All except toSignupView refuse while a sales user is signed in, because a sales
	 * user signs customers up.
	 */
	OnClickListener toLoginView = new OnClickListener() {
		public void onClick(View v) {
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			isLogin = true;
			isSignup = false;
			isForgot = false;
			isLoggedIn = false;
			isActivate = false;
			isReset = false;
			handleLoginViews();
		}
	};

	OnClickListener toSignupView = new OnClickListener() {
		public void onClick(View v) {
			isSignup = true;
			isLogin = false;
			isForgot = false;
			isLoggedIn = false;
			isActivate = false;
			isReset = false;
			handleLoginViews();
		}
	};

	OnClickListener toForgotView = new OnClickListener() {
		public void onClick(View v) {
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			isSignup = false;
			isLogin = false;
			isForgot = true;
			isLoggedIn = false;
			isActivate = false;
			isReset = false;
			handleLoginViews();
		}
	};

	OnClickListener toResetView = new OnClickListener() {
		public void onClick(View v) {
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			isSignup = false;
			isLogin = false;
			isForgot = false;
			isLoggedIn = false;
			isActivate = false;
			isReset = true;
			handleLoginViews();
		}
	};

	OnClickListener toActivateView = new OnClickListener() {
		public void onClick(View v) {
			if (MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null) {
				Toast.makeText(rootView.getContext(), "You logged in as Sales User, Please Logout First", Toast.LENGTH_SHORT).show();
				return;
			}

			isSignup = false;
			isLogin = false;
			isForgot = false;
			isLoggedIn = false;
			isActivate = true;
			isReset = false;
			handleLoginViews();
		}
	};

	/* All Handlers transition End */

	/* Displays Logged Account details and handles the handles */
	public void handleLogoutPage() {
		// Requires mCustomer to be non-null whenever isLoggedIn is true, because it reads the
		// display name without a null check. Missing values show "-".
		LinearLayout logout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
		if (LoginFragment.isLoggedIn==true && LoginFragment.isGuestLogin==false) {
			logout.setVisibility(View.VISIBLE);
			TextView nameValue = (TextView) rootView.findViewById(R.id.customer_logout_name_value);
			if (Utils.isValidString(mCustomer.getDisplayName()) && nameValue != null) {
				nameValue.setText(mCustomer.getDisplayName());
			} else if (nameValue != null) {
				nameValue.setText("-");
			}

			TextView phoneValue = (TextView) rootView.findViewById(R.id.customer_logout_phone_value);
			if (Utils.isValidString(loginPhone) && phoneValue != null) {
				phoneValue.setText(loginPhone);
			} else if (phoneValue != null) {
				phoneValue.setText("-");
			}

			TextView emailValue = (TextView) rootView.findViewById(R.id.customer_logout_email_value);
			if (Utils.isValidString(loginEmail) && emailValue != null) {
				emailValue.setText(loginEmail);
			} else if (emailValue != null) {
				emailValue.setText("-");
			}

			if((ServerUtility.isCustomApp()==false) || (Utils.isCartEnabled()==false)){
				TextView viewCart = (TextView) rootView.findViewById(R.id.customer_logout_view_cart);
				if(viewCart!=null){
					viewCart.setVisibility(View.GONE);
				}
			}

		} else {
			logout.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefers the current phone and falls back to the one kept from the last logout.
	 */
	public void showDefaultValues() {
		TextView loginValue = (TextView) rootView.findViewById(R.id.customer_login_phone_value);
		if (loginValue != null && loginPhone != null) {
			loginValue.setText(loginPhone);
		} else if (loginValue != null && oldLoginPhone != null) {
			loginValue.setText(oldLoginPhone);
		}
	}

	/* Handles all login/signup related views */
	public void handleLoginViews() {

		// First clears the error and refreshes the grouper, then sets login and signup from the
		// mode and sales login. Forgot, activate, reset and logout are hidden, and the if/else
		// chain at the end shows one section.
		showError(null);
		handleGrouper(rootView);

		LinearLayout loginLayout = null;
		LinearLayout signupLayout = null;

		loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
		if (Utils.isCustomerLoginNoPasswordNeeded() == false) {
			if ((isLoggedIn == false) &&  (MerchantFragment.isIsLoggedIn() == false))
				loginLayout.setVisibility(View.VISIBLE);
			else
				loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.GONE);
		}

		showDefaultValues();

		signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
		// In password mode signup shows only for sales users; in no-password mode signup is the
		// entry form and shows whenever the customer is not logged in.
		if (Utils.isCustomerLoginNoPasswordNeeded() == false) {
			// show signup when  sales loggined
			if (MerchantFragment.isIsLoggedIn() == true) {
				signupLayout.setVisibility(View.VISIBLE);
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "You logged in with " +  MainCore.sActivity.getAppName() +" Sales Account", Toast.LENGTH_LONG).show();
			} else
				signupLayout.setVisibility(View.GONE);
		} else {
			if(isLoggedIn==false)
			{
				signupLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				signupLayout.setVisibility(View.GONE);
			}

		}

		// A sales user registering a customer with full details skips password and date of birth,
		// matching the password rule in toSignup.
		if(Utils.isCustomerFullDetailsMustForRegistration() == true && MerchantFragment.isLoggedIn == true){
			LinearLayout signUpPassword = null;
			signUpPassword = (LinearLayout) rootView.findViewById(R.id.customer_signup_password);
			signUpPassword.setVisibility(View.GONE);

			LinearLayout rePassword = null;
			rePassword = (LinearLayout) rootView.findViewById(R.id.customer_signup_re_password);
			rePassword.setVisibility(View.GONE);

			LinearLayout dob = null;
			dob = (LinearLayout) rootView.findViewById(R.id.customer_dob_layout);
			dob.setVisibility(View.GONE);
		}


		LinearLayout forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
		forgot.setVisibility(View.GONE);

		LinearLayout activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
		activate.setVisibility(View.GONE);

		LinearLayout reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
		reset.setVisibility(View.GONE);

		LinearLayout logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
		logoutLayout.setVisibility(View.GONE);

		if((Utils.isEnabled(R.string.sales_checkout) == false) && ServerUtility.isCustomApp()){
			TextView showSales = (TextView) rootView.findViewById(R.id.customer_show_sales_link);
			showSales.setVisibility(View.GONE);
		} else {
			TextView showSales = (TextView) rootView.findViewById(R.id.customer_show_sales_link);
			showSales.setVisibility(View.VISIBLE);
			showSales.setOnClickListener(toSales);

		}

		if((ServerUtility.isCustomApp()==false) || (Utils.isCartEnabled()==false)){
			TextView viewCart = (TextView) rootView.findViewById(R.id.customer_logout_view_cart);
			if(viewCart!=null){
				viewCart.setVisibility(View.GONE);
			}
		}

		// Also hidden with no customer, because toResendOtp needs one to send to.
		if (resendOtpCount > 5 || mCustomer == null) {
			TextView temp = (TextView) rootView.findViewById(R.id.customer_resend_otp_code);
			temp.setVisibility(View.GONE);
		}

		// A finished guest login never shows the account page: it is turned back into the login
		// form and the guest flag is cleared.
		if(isGuestLogin==true)
		{
			isLoggedIn=false;
			isGuestLogin=false;
			isLogin=true;
		}
		// The chain gives priority in this order: logged in, reset, activation done, activation,
		// forgot, signup, login. With none set, the defaults chosen above stay.
		if (isLoggedIn==true) { //LoggedIn Page
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.GONE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.GONE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.GONE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.GONE);

			handleLogoutPage();

		} else if (isReset) { //Reset Page
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.GONE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.GONE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.GONE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.GONE);

			logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
			logoutLayout.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.VISIBLE);


		} else if (isActivateDone) { //Actiavte Done, Show Login Layout with value
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.VISIBLE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.GONE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.GONE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.GONE);

			logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
			logoutLayout.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.GONE);

		} else if (isActivate) { //Activate Page
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.GONE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.GONE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.GONE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.VISIBLE);

			EditText activatePhoneText = (EditText) rootView.findViewById(R.id.customer_activate_phone_value);
			if(activatePhoneText!=null){
				if(Utils.isValidString(loginPhone)){
					activatePhoneText.setText(loginPhone);
				}
			}

			logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
			logoutLayout.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.GONE);

		} else if (isForgot) { //Forgot Page
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.GONE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.GONE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.VISIBLE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.GONE);

			logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
			logoutLayout.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.GONE);

		} else if (isSignup) { //Signup Page
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.GONE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.VISIBLE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.GONE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.GONE);

			logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
			logoutLayout.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.GONE);

			// The date field is not focusable, so a tap opens the picker instead of the keyboard,
			// and its tag points to itself for dateClick.
			EditText dob = (EditText) rootView.findViewById(R.id.customer_dob);
			if (dob != null) {
				dob.setTag(dob);
				dob.setFocusable(false);
				dob.setOnClickListener(dateClick);
			}

		} else if (isLogin) { //Login Page
			loginLayout = (LinearLayout) rootView.findViewById(R.id.customer_login_layout);
			loginLayout.setVisibility(View.VISIBLE);

			signupLayout = (LinearLayout) rootView.findViewById(R.id.customer_signup_layout);
			signupLayout.setVisibility(View.GONE);

			forgot = (LinearLayout) rootView.findViewById(R.id.customer_forgot_layout);
			forgot.setVisibility(View.GONE);

			activate = (LinearLayout) rootView.findViewById(R.id.customer_activate_layout);
			activate.setVisibility(View.GONE);

			logoutLayout = (LinearLayout) rootView.findViewById(R.id.customer_logout_layout);
			logoutLayout.setVisibility(View.GONE);

			reset = (LinearLayout) rootView.findViewById(R.id.customer_reset_layout);
			reset.setVisibility(View.GONE);

		}
	}

	/**
	 * In no-password mode, hides the forgot, back-to-login and logout links that setHandlers and
	 * setCallbacks left unwired.
	 */
	public void handleNoPasswordSettings(){
		if(Utils.isCustomerLoginNoPasswordNeeded() == false){
			return;
		}
		TextView temp;

		temp = (TextView) rootView.findViewById(R.id.customer_fotgot_submit);
		if(temp!=null){
			temp.setVisibility(View.GONE);
		}

		temp = (TextView) rootView.findViewById(R.id.customer_to_login);
		if(temp!=null){
			temp.setVisibility(View.GONE);
		}

		temp = (TextView) rootView.findViewById(R.id.customer_activate_back_login);
		if(temp!=null){
			temp.setVisibility(View.GONE);
		}

		temp = (TextView) rootView.findViewById(R.id.customer_logout_submit);
		if(temp!=null){
			temp.setVisibility(View.GONE);
		}
	}

	/**
	 * Call before login succeeds; loginResponse reads both values.
	 */
	public void setNextFragment(Fragment fragment, AppState state){
		this.nextFragment=fragment;
		this.nextState=state;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView and mLoginFragment are set before anything else, because the setup calls that
		// follow use both. Listeners are wired before handleLoginViews runs.
		rootView = inflater.inflate(R.layout.signup_login, container, false);
		LoginFragment.mLoginFragment = this;
		setHandlers();
		setCallbacks();
		if ( ServerUtility.isLogoOnLoading() && ServerUtility.isLoadBackgroundImageSet()) {
			getResources().getDrawable(R.drawable.app_load_background_image);
			rootView.setBackground(null);
		}
		handleLoginViews();
		handleCustomerDetails(rootView);
		handleNoPasswordSettings();
		handleCustomerTitle();
		handleGuestLogin();
		return rootView;
	}

	@Override
	public String getTitle() {
		if (isLoggedIn == true)
			return "My Account";

		String val = MainCore.sActivity.getResources().getString(R.string.custom_customer);
		if (val != null && Utils.isValidString(val))
			return "" + val + " Login/Signup";
		return "Customer Login/Signup";
	}

	/**
	 * Replaces the word "Customer" in each form heading with the custom_customer string, so
	 * "Customer Login" becomes "Member Login".
	 */
	public void handleCustomerTitle() {
		String val = MainCore.sActivity.getResources().getString(R.string.custom_customer);
		if (val == null || Utils.isValidString(val) == false)
			return;

		TextView handle = (TextView) rootView.findViewById(R.id.customer_signup_form);
		String origValue = handle.getText().toString();
		if (origValue != null) {
			handle.setText(origValue.replace("Customer", val));
		}

		handle = (TextView) rootView.findViewById(R.id.customer_login_form);
		origValue = handle.getText().toString();
		if (origValue != null) {
			handle.setText(origValue.replace("Customer", val));
		}

		handle = (TextView) rootView.findViewById(R.id.customer_forgot_form);
		origValue = handle.getText().toString();
		if (origValue != null) {
			handle.setText(origValue.replace("Customer", val));
		}

		handle = (TextView) rootView.findViewById(R.id.customer_reset_form);
		origValue = handle.getText().toString();
		if (origValue != null) {
			handle.setText(origValue.replace("Customer", val));
		}

		handle = (TextView) rootView.findViewById(R.id.customer_activate_form);
		origValue = handle.getText().toString();
		if (origValue != null) {
			handle.setText(origValue.replace("Customer", val));
		}
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	/**
	 * Persisted customer login information
	 */
	public static class LoginPersistManager implements Serializable {
		public boolean mIsLoggedIn = false;
		public boolean mIsSignedUp = false;
		public boolean mIsOtpSentDone = false;
		public boolean mIsActivateDone = false;
		public Customer mCustomer = null;
		public String loginEmail = null, loginPhone = null, oldLoginPhone = null;

		/**
		 * Not fully blank: it carries the static oldLoginPhone so the last phone can survive a
		 * cleared login.
		 */
		public LoginPersistManager() {
			oldLoginPhone = LoginFragment.oldLoginPhone;
		}

		public LoginPersistManager(boolean isLoggedIn, boolean isSignedUp, boolean isOtpSentDone, boolean isActivateDone, Customer customer, String loginPhone, String loginEmail, String oldLoginPhone) {
			mIsLoggedIn = isLoggedIn;
			mIsSignedUp = isSignedUp;
			mIsOtpSentDone = isOtpSentDone;
			mIsActivateDone = isActivateDone;
			mCustomer = customer;
			this.loginEmail = loginEmail;
			this.loginPhone = loginPhone;
			this.oldLoginPhone = oldLoginPhone;
		}

	}

	/**
	 * Shown only when group icons exist, the setting is on, login is the landing page, nobody is
	 * logged in and the login section is chosen; otherwise it is hidden.
	 */
	public void handleGrouper(final View view) {
		if ((GroupItemAdapter.hasGroupIcons() == false) || (Utils.isEnabled(R.string.show_grouper_view_in_login_page) == false) || (ServerUtility.isCustLoginInLandingPage() == false) || (isLoggedIn == true) || (isLogin == false)) {
			LinearLayout relLayout = (LinearLayout) view.findViewById(R.id.grouper_view);
			if (relLayout != null)
				relLayout.setVisibility(View.GONE);
			return;
		}


		if (grouper == null) {
			grouper = new Grouper();
			grouper.create(view);
		}
		else{
			grouper.update();
		}

		LinearLayout relLayout = (LinearLayout) view.findViewById(R.id.grouper_view);
		if (relLayout != null)
			relLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * Does nothing before the view exists or when the layout has no guest section; otherwise the
	 * section's visibility follows the guest-login setting.
	 */
	public void handleGuestLogin()
	{
		if(rootView==null)
			return;
		LinearLayout guestLoginLayout=(LinearLayout) rootView.findViewById(R.id.customer_use_guest_login_layout);
		if(guestLoginLayout==null)
			return;
		if(Utils.isGuestLoginEnabled()==false)
		{
			guestLoginLayout.setVisibility(View.GONE);
			return;
		}
		guestLoginLayout.setVisibility(View.VISIBLE);
		TextView guestLogin = (TextView) rootView.findViewById(R.id.customer_use_guest_login);
		if (guestLogin != null) {
            guestLogin.setOnClickListener(toGuestLogin);
        }
		if (Utils.isEnabled(R.string.guest_login_btn_img_set))  {
			guestLogin.setBackground(getResources().getDrawable(R.drawable.guest_login_btn));
		}


	}
}
