/*
 * Builds and drives the form a user fills in to send a service, enquiry, appointment, booking,
 * reservation or rental request, or to add a configured product to the cart. onCreateView inflates
 * the layout, picks the attribute list and calls handleView, which wires the contact fields and
 * lays out up to ten text slots and five checkbox slots from the custom attributes. Email, phone,
 * the shipping address, the attribute list and the last created instance are static, so they are
 * shared by every instance and persist between visits. On submit, the slot values are read back in
 * the same order they were laid out, folded into one parameter string and sent through the shared
 * ObjectTransporter. The server outcome then comes back to the handle*Response, orderSuccess or
 * orderFail methods.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.loopj.android.image.SmartImage;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.detail.DealDataManager;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.PickImage;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import garlerix.api.types.Address;
import garlerix.api.types.Cart;
import garlerix.api.types.CityList;
import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.CustomAttributeList.CustomAttribute;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;

public class ServiceRequestFragment extends Fragment implements FragmentInterface {

	/**
	 * The inflated layout. It is assigned in onCreateView and read by the click listeners,
	 * onResume, validate and getServiceParamsString, so none of these work before the view exists.
	 */
	View root = null;
	/**
	 * Mutable holder for the shipping fields typed into the form. It is filled field by field by
	 * the text watcher and the focus listener, and read back by initWidgetData to prefill the
	 * widgets.
	 */
	public static class ServiceRequestAddress {
		public String name, addr1, addr2, street, pinCode;
		public String city, state;
		public void ServiceRequestAddress () {
		}
	}

	/**
	 * This single static instance is shared by every fragment instance, so an address typed once
	 * is shown again the next time the form is built.
	 */
	public static ServiceRequestAddress shippingAddress = new ServiceRequestAddress(); 

	/**
	 * Contact values shared by all instances. initWidgetData and handleView only fill them from
	 * login or booking data when they are still empty, so a value entered earlier takes precedence
	 * over those sources.
	 */
	public static String email, phone;
	protected View spinner;

	/**
	 * The most recently created instance, set at the end of onCreateView. The static orderSuccess
	 * and orderFail methods reach the view and the spinner through it, so they need onCreateView
	 * to have run.
	 */
	static ServiceRequestFragment sf;

	/**
	 * The attribute list that drives the custom slots. Because it is static, a product-specific
	 * list set by one caller replaces the project list for every instance until it is set again.
	 */
	public static CustomAttributeList serviceRequestAttributes;
	/**
	 * Stores the list and then replaces it with the result of Utils.sortListByOrder. Slots are
	 * filled in list order, so this sort decides which attribute lands in slot 1, 2 and so on.
	 */
	public static void setServiceRequestAttributes(CustomAttributeList serviceRequestAttributesIn) {
		serviceRequestAttributes = serviceRequestAttributesIn;
		serviceRequestAttributes = Utils.sortListByOrder(serviceRequestAttributes);
	}

	/**
	 * Mode string compared exactly against "Appointment", "Booking", "Reservation", "Rental",
	 * "ServiceRequestOnly" and "EnquiryRequestOnly". Null means no mode, which several branches
	 * treat as a plain enquiry or service request.
	 */
	public String serviceRequestMode = null;
	/**
	 * When true, getServiceParamsString ignores the attributes and sends a fixed general-enquiry
	 * text. It also keeps handleCustomAttributes from hiding the submit button when no input is
	 * needed.
	 */
	public boolean defaultEnquiry = false;
	public String serviceName = null;
	public DealDataManager detailDataManager;
	/**
	 * Set by each of the three product setters. It stops initProjectServiceRequestAttrs from
	 * overwriting the product's list with the project list, and it selects the product branches in
	 * handleCustomAttributes and toServiceRequest.
	 */
	boolean isProductSpecific = false;
	/**
	 * Product variant of the setter. It marks the form product-specific, stores and sorts the
	 * given attribute list, and keeps the service name and the deal manager used later for titles
	 * and request ids.
	 */
	public void setProductServiceRequestAttributes(CustomAttributeList serviceRequestAttributesIn, String serviceNameIn, DealDataManager detailDataManagerIn) {
		isProductSpecific = true;
		serviceRequestAttributes = serviceRequestAttributesIn;
		serviceRequestAttributes = Utils.sortListByOrder(serviceRequestAttributes);
		serviceName = serviceNameIn;

		Resources mResources = MainCore.sActivity.getResources();
		// Replaces the HTML numeric entity in the name with the text of the R.string.Rs resource,
		// so the heading shows that text instead of the raw entity.
		serviceName = serviceName.replace("&#8377;", mResources.getString(R.string.Rs));

		detailDataManager = detailDataManagerIn;
	}
	/**
	 * Same as setProductServiceRequestAttributes, except that the list comes from the current
	 * project's service-request attributes.
	 */
	public void setProductServiceRequestAttributesSameAsProject(String serviceNameIn, DealDataManager detailDataManagerIn) {
		isProductSpecific = true;
		ClientProjectData project = Utils.getProject();
		if (project != null) {
			serviceRequestAttributes = project.getProjectServiceRequestCustomAttributeList();
		}
		// If the project is not loaded yet, the list already held in the static field is kept, and
		// that list is the one sorted here.
		serviceRequestAttributes = Utils.sortListByOrder(serviceRequestAttributes);
		serviceName = serviceNameIn;

		Resources mResources = MainCore.sActivity.getResources();
		serviceName = serviceName.replace("&#8377;", mResources.getString(R.string.Rs));

		detailDataManager = detailDataManagerIn;
	}

	/**
	 * Marks the form product-specific and records the name and deal manager, but leaves the static
	 * attribute list untouched, so whatever list was set before is laid out.
	 */
	public void setProductServiceRequestData(String serviceNameIn, DealDataManager detailDataManagerIn) {
		isProductSpecific = true;
		serviceName = serviceNameIn;

		Resources mResources = MainCore.sActivity.getResources();
		serviceName = serviceName.replace("&#8377;", mResources.getString(R.string.Rs));

		detailDataManager = detailDataManagerIn;
	}

	/**
	 * PickImage holds the chosen attachment as a string once its activity returns. On resume the
	 * string is turned into a bitmap lazily through a SmartImage and shown in the attachment
	 * preview, so a picture picked through toAttach appears when the user comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume. A null string means nothing was picked, or that clear() ran after
		// a send, and the preview is left as it is.
		final String imageStr = PickImage.getImageString();

		if (imageStr != null) {
			SmartImageView imageView = (SmartImageView) root.findViewById(R.id.your_attachment_value_image);
			if (imageView != null) {
				imageView.setImage(new SmartImage() {
					@Override
					public Bitmap getBitmap(Context context) {
						return Utils.stringToBitMap(imageStr);
					}
				});
			}
		}
	}

	/**
	 * Returns the project's service-request policy text, or null while the project is not loaded.
	 */
	public String getServicePolicy() {
		ClientProjectData project = Utils.getProject();
		if (project != null) {
			return project.getServiceRequestPolicy();
		}
		return null;
	}

	/**
	 * Loads the project's attribute list into the static field for general, non-product forms.
	 * Product forms return early so the list their setter chose survives; onCreateView calls this
	 * before handleView for that reason.
	 */
	public void initProjectServiceRequestAttrs() {
		if (isProductSpecific == true) {
			return;
		}
		ClientProjectData project = Utils.getProject();
		if (project != null) {
			ServiceRequestFragment.setServiceRequestAttributes(project.getProjectServiceRequestCustomAttributeList());
		}
		return;
	}

	public void setServiceRequestMode(String mMode) {
		serviceRequestMode = mMode;
	}

	public void setDefaultEnquiry(boolean mConfig) {
		defaultEnquiry = mConfig;
	}

	/**
	 * Case-insensitive, whitespace-trimmed match of the given city against the project's allowed
	 * cities. For example " Springfield " matches "springfield". The loop stops at the first
	 * match, and null entries in the list are skipped.
	 */
	public boolean isServiceAllowed(String myCity) {
		ClientProjectData project = Utils.getProject();
		CityList cityList = project.getServiceRequestAllowedCities();
		boolean isFound = false;
		if (cityList != null && cityList.getCity() != null) {
			for(String city: cityList.getCity()) {
				if (city != null && city.trim().toLowerCase().compareTo(myCity.trim().toLowerCase()) == 0) {
					isFound = true;
					break;
				}
			}
		}

		// A missing list, or a list with no cities, means no restriction, so every city is
		// accepted. A list that is present but has no match returns false.
		if (cityList == null || cityList.getCity() == null) {
			// anything is allowed.
			isFound = true;
		}
		return isFound;
	}

	/**
	 * Copies the current text of the email and phone widgets into the static fields without the
	 * '@' and length filters used by the listeners. The submit handlers call it first, so the
	 * values sent are exactly what is on screen.
	 */
	public void updateValues(View root) {

		TextView editText1 = (TextView) root.findViewById(R.id.service_checkout_email);

		if (editText1 != null) {
			email = editText1.getText().toString();
		}
		editText1 = (TextView) root.findViewById(R.id.service_checkout_phone);
		if (editText1 != null) {
			phone = editText1.getText().toString();
		}
	}

	/**
	 * Drops the picked attachment so it is not sent again with the next request. toServiceRequest
	 * calls it after dispatching.
	 */
	public static void clear() {
		PickImage.imgString = null;
	}

	/**
	 * Keeps the static email, phone and address fields in step with each widget as the user types.
	 * The watched view's id decides which field gets the text.
	 */
	private class GenericTextWatcher implements TextWatcher {

		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		/**
		 * Only the final text is used. For email and phone a partial value is ignored, so the
		 * previous stored value stays until the input looks complete.
		 */
		@Override
		public void afterTextChanged(Editable editable) {
			String val = editable.toString();

			switch(view.getId()) {
			// The text is stored only once it contains '@'. While the user types "ann", the
			// earlier email is kept; "ann@" replaces it.
			case R.id.service_checkout_email:
				if (val.contains("@")) {
					email = val;
				}
				break;
			// The text is stored only at ten or more characters. "98765" leaves the old phone in
			// place, and "9876543210" replaces it.
			case R.id.service_checkout_phone:
				if (val.length() >= 10) {
					phone = val;
				}
				break;
			case R.id.service_shipping_addr1:
				shippingAddress.addr1 = val;
				break;
			case R.id.service_shipping_addr2:
				shippingAddress.addr2 = val;
				break;
			case R.id.service_shipping_city:
				shippingAddress.city = val;
				break;
			case R.id.service_shipping_name:
				shippingAddress.name = val;
				break;
			case R.id.service_shipping_pincode:
				shippingAddress.pinCode = val;
				break;
			case R.id.service_shipping_state:
				shippingAddress.state = val;
				break;
			case R.id.service_shipping_street:
				shippingAddress.street = val;
				break;
			}
		}
	}


	/**
	 * Checks a built cart for contact details and, in the custom app with the address option
	 * enabled, for address parts. It marks every missing field at once instead of stopping at the
	 * first. Each miss becomes a red hint through errorWidgetData, and the method returns true
	 * only when nothing was missing.
	 */
	boolean validate(Cart cart) {

		boolean isError = false;

		if (cart.getCustomerData() == null ||
				cart.getCustomerData().getCustomerEmail() == null) {
			errorWidgetData(root, R.id.service_checkout_email, "Missing/Invalid Email");
			isError = true;
		}
		if (cart.getCustomerData() == null ||
				cart.getCustomerData().getCustomerPhone() == null) {
			errorWidgetData(root, R.id.service_checkout_phone, "Missing/Invalid Phone Number");
			isError = true;
		}

		// Address fields are required only when the custom app shows them. Otherwise a cart
		// without any address passes.
		if (ServerUtility.isCustomApp()) {
			if (Utils.isEnabled(R.string.show_service_request_customer_address) == true) {
				Address address = cart.getShippingAddress();

				if (address == null || address.getStreetNumber() == null) {
					errorWidgetData(root, R.id.service_shipping_street, "Street Name/Number Missing");
					isError = true;
				}
				if (address == null || address.getAddressLine1() == null) {
					errorWidgetData(root, R.id.service_shipping_addr1, "Address Line 1 Missing");
					isError = true;
				}
				if (address == null || address.getCity() == null) {
					errorWidgetData(root, R.id.service_shipping_city, "City is Missing");
					isError = true;
				}
				if (address == null || address.getZipcode() == null) {
					errorWidgetData(root, R.id.service_shipping_pincode, "Pincode is Missing");
					isError = true;
				}
				if (address == null || address.getState() == null) {
					errorWidgetData(root, R.id.service_shipping_state, "State is Missing");
					isError = true;
				}
			}
		}
		return !isError;
	}

	/**
	 * Pulls the appointment time out of the filled attribute slots. It returns the value of the
	 * first key whose lower-cased name contains "appointment", for example a field named
	 * "Appointment Time". It returns null when the view or the list is missing, no slot has a
	 * value, or no key matches.
	 */
	String getAptTime() {
		HashMap<String, String> attrValMap = getAttrsValueMap(root, serviceRequestAttributes);
		if (attrValMap == null) {
			return null;
		}

		Set<String> myKeys = attrValMap.keySet();

		if (myKeys.isEmpty()) {
			return null;
		}

		int count = myKeys.size();

		// A HashMap gives no iteration order, so when several attribute names contain
		// "appointment", which value is returned is not fixed.
		for(String key : myKeys) {
			if (key.toLowerCase().contains("appointment")) {
				return attrValMap.get(key);
			}
		}
		return null;
	}
	/**
	 * Folds the form into the text sent as a request title. Attribute values are written as "name
	 * = value" pairs joined by commas inside " {[ ... ]} ", and any free-text message follows as
	 * "(Message: ...)". For example, Size=Large and Gift=YES give " {[ Size = Large,Gift = YES ]}
	 * ", with the pair order set by HashMap iteration.
	 */
	String getServiceParamsString() {

		// A default enquiry skips the attributes entirely. It sends a fixed enquiry type, followed
		// by the user's message or, when the message box is empty, a stock sentence of interest.
		if (defaultEnquiry == true) {
			String message = null;

			EditText txt = (EditText) root.findViewById(R.id.service_message);
			if (txt != null && txt.getText() != null && Utils.isValidString(txt.getText().toString()) == true) {
				message = "(Message: " + txt.getText() + ")";
			}
			return " {[ " + "Enquiry Type = General Enquiry Request" + " ]} " +
			(message == null? "I am interested on this product/service/project, please contact me.": message);
		}

		HashMap<String, String> attrValMap = getAttrsValueMap(root, serviceRequestAttributes);
		if (attrValMap == null) {
			return "";
		}

		Set<String> myKeys = attrValMap.keySet();

		if (myKeys.isEmpty()) {
			return "";
		}

		String resultStr = "";
		int count = myKeys.size();

		int myCount = 0;

		// myCount counts the pairs written so far, so a comma goes between pairs but not after the
		// last one. With three pairs, the commas follow only the first and second.
		for(String key : myKeys) {
			String buffer = key + " = " + attrValMap.get(key);
			resultStr += buffer;
			myCount++;
			if (myCount < count) {
				resultStr += ",";
			}
		}

		String message = null;

		EditText txt = (EditText) root.findViewById(R.id.service_message);
		if (txt != null && txt.getText() != null && Utils.isValidString(txt.getText().toString()) == true) {
			message = "(Message: " + txt.getText() + ")";
		}
		// When attributes exist but the message is empty, nothing is appended after the closing
		// braces.
		return " {[ " + resultStr + " ]} " +
		(message == null? "": message);
	}

	/**
	 * Reports the result of an appointment request. A non-null invoice id is taken as success: the
	 * user sees a confirmation worded for a logged-in merchant or for the customer, a guest login
	 * is cleared, and the screen goes back. A null id shows an error toast and the form stays
	 * open.
	 */
	public void handleAppointmentResponse(String invId) {
		if(invId != null) {
			String infoMessage = MerchantFragment.isLoggedIn? 
					"Appointment has been scheduled for the Customer, sent SMS/Emails.":
						"Your Appointment has been sent, please check your SMS/email for updates.";

					Utils.showToast(infoMessage, true, false);
					if (LoginFragment.isGuestLogin) {
						LoginFragment.clearLogin();
					}

					MainCore.sActivity.onBackPressed();
		} else {
			Utils.showErrorToast("Failed to Send Appointment Request, some internal error occured, please retry and contact us", true);
		}
	}

	public void invoiceResponse(String orderId) {
	}

	/**
	 * Same success and failure handling as the appointment response, with booking wording. A guest
	 * login is cleared only after a successful booking.
	 */
	public void handleBookingResponse(String invId) {
		if(invId != null) {
			String infoMessage = "Your Booking Request has been sent, please check your SMS/email for updates.";
			Utils.showToast(infoMessage, true, false);
			if (LoginFragment.isGuestLogin) {
				LoginFragment.clearLogin();
			}

			MainCore.sActivity.onBackPressed();
		} else {
			Utils.showErrorToast("Failed to Send Booking Request, some internal error occured, please retry and contact us", true);
		}
	}

	public void handleReservationResponse(String invId) {
		if(invId != null) {
			String infoMessage = "Your Reservation Request has been sent, please check your SMS/email for updates.";
			Utils.showToast(infoMessage, true, false);
			if (LoginFragment.isGuestLogin) {
				LoginFragment.clearLogin();
			}

			MainCore.sActivity.onBackPressed();
		} else {
			Utils.showErrorToast("Failed to Send Reservation Request, some internal error occured, please retry and contact us", true);
		}
	}

	public void handleRentalResponse(String invId) {
		if(invId != null) {
			String infoMessage = "Your Rental Request has been sent, please check your SMS/email for updates.";
			Utils.showToast(infoMessage, true, false);

			if (LoginFragment.isGuestLogin) {
				LoginFragment.clearLogin();
			}

			MainCore.sActivity.onBackPressed();
		} else {
			Utils.showErrorToast("Failed to Send Reservation Request, some internal error occured, please retry and contact us", true);
		}
	}

	/**
	 * Unlike the other responses, a successful enquiry leaves a guest login in place and only
	 * confirms and goes back.
	 */
	public void handleEnquiryResponse(String invId) {
		if(invId != null) {
			String infoMessage = "Your Request has been posted, please check your SMS/Email for updates.";
			Utils.showToast(infoMessage, true, false);
			MainCore.sActivity.onBackPressed();
		} else {
			Utils.showErrorToast("Failed to send Request, some internal error occured, please retry and contact us", true);
		}
	}

	/**
	 * Sends an enquiry built from a cart row. It uses the row's title and provider but takes the
	 * deal id from detailDataManager, so that manager must be set. The picked attachment string is
	 * included.
	 */
	public void generateEnquiryRequest(CartModel cm) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		// PickImage.imgString may be null when nothing was attached, and it is passed through as
		// given.
		String createEnquiryRequest = ServerUtility.buildEnquiryRequest(cm.title, detailDataManager.getDealUuid(), cm.providerUuid, email, phone, PickImage.imgString);

		try {
			gTransporter.serverConnect.serverConnectAction(createEnquiryRequest,
					48,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Enquiry Request", true, false);
			return;
		}

	}
	/**
	 * Field-by-field variant used by toServiceRequest. It builds the enquiry text and sends it
	 * with this fragment as the target. A failure while sending only shows a toast; no exception
	 * reaches the caller.
	 */
	public void generateEnquiryRequest(String title, String dealUuid, String providerUuid, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		String createEnquiryRequest = ServerUtility.buildEnquiryRequest(title, dealUuid, providerUuid, email, phone, PickImage.imgString);

		try {
			gTransporter.serverConnect.serverConnectAction(createEnquiryRequest,
					48,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Enquiry Request", true, false);
			return;
		}
	}

	/**
	 * Builds and sends an appointment request. It adds the attachment and the time read from the
	 * "appointment" attribute slot, which may be null when the form has no such field.
	 */
	public void generateAppointmentRequest(String title, String dealUuid, String providerUuid, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		// The time is read from the live widgets, so this must run while the form's view is still
		// attached.
		String aptTime = getAptTime();
		String createAptRequest = ServerUtility.buildAppointmentRequest(title, dealUuid, providerUuid, email, phone, PickImage.imgString, aptTime);

		try {
			gTransporter.serverConnect.serverConnectAction(createAptRequest,
					55,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Appointment Request", true, false);
			return;
		}
	}

	/**
	 * Booking, reservation and rental requests are built without the attachment string. Each is
	 * sent under its own request code with this fragment as the target.
	 */
	public void generateBookingRequest(String title, String dealUuid, String providerUuid, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		String createAptRequest = ServerUtility.buildBookingRequest(title, dealUuid, providerUuid, email, phone);

		try {
			gTransporter.serverConnect.serverConnectAction(createAptRequest,
					67,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Booking Request", true, false);
			return;
		}
	}

	public void generateReservationRequest(String title, String dealUuid, String providerUuid, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		String createAptRequest = ServerUtility.buildReservationRequest(title, dealUuid, providerUuid, email, phone);

		try {
			gTransporter.serverConnect.serverConnectAction(createAptRequest,
					68,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Booking Request", true, false);
			return;
		}
	}
	public void generateRentalRequest(String title, String dealUuid, String providerUuid, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		String createAptRequest = ServerUtility.buildRentalRequest(title, dealUuid, providerUuid, email, phone);

		try {
			gTransporter.serverConnect.serverConnectAction(createAptRequest,
					69,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Booking Request", true, false);
			return;
		}
	}

	/**
	 * Used for forms that are not tied to a product. Only the title, contact details and
	 * attachment go into the request.
	 */
	public void generateGeneralServiceRequest(String title, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		String createServiceRequest = ServerUtility.buildGeneralServiceRequest(title, email, phone, PickImage.imgString);

		try {
			gTransporter.serverConnect.serverConnectAction(createServiceRequest,
					48,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post General Service Request", true, false);
			return;
		}
	}
	/**
	 * Product service request. The deal's uuid identifies the product, so product must not be
	 * null.
	 */
	public void generateServiceRequest(Deal product, String title, String email, String phone) {
		ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

		String createServiceRequest = ServerUtility.buildServiceRequest(product.getUuid(), title, email, phone, PickImage.imgString);

		try {
			gTransporter.serverConnect.serverConnectAction(createServiceRequest,
					48,
					this);
		} catch(Exception ex) {
			Utils.showToast("Internal Error: Failed to Post Service Request", true, false);
			return;
		}
	}

	/**
	 * Static entry point for submitting the service cart. It shows the progress bar on the last
	 * created instance and, in the custom app only, builds a cart through CartFragment. It then
	 * sends that cart, or null outside the custom app, with the "cart" parameter set. On any
	 * exception it hides the bar and shows the error with its stack trace.
	 */
	public static void orderSuccess(String orderId, boolean editable) {
		// Uses the view of sf, so this only works after onCreateView has stored the instance and
		// while its view exists.
		View v = sf.getView();

		View spinner = sf.spinner;

		try {
			spinner = v.findViewById(R.id.service_progress_bar);
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}

			ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

			Cart cartObj = null;

			if (ServerUtility.isCustomApp()) {
				cartObj = CartFragment.buildCartObject(editable);
			}

			gTransporter.serverConnect.serverConnectCreate(cartObj, 
					"cart", //param set
					21, //request type
					sf); //target

		} catch (Exception e) {
			Log.e("build-cart", "could not build" + e.toString());
			spinner = v.findViewById(R.id.service_progress_bar);
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
			}

			Utils.showErrorToast("Error while processing " + CustomUtils.customCartName + "; " + Log.getStackTraceString(e),
					true);

			return;
		}
	}

	/**
	 * Failure counterpart of orderSuccess. It hides the progress bar on the last created instance,
	 * shows the description in a long toast and logs the code with it.
	 */
	public static void orderFail(int code, String desc) {
		View spinner = sf.getView();

		spinner = spinner.findViewById(R.id.service_progress_bar);
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
		Toast.makeText(MainCore.sActivity.getApplicationContext(), 
				"Service Request Error: " + desc, 
				Toast.LENGTH_LONG).show();
		Log.e("Payment error: ", "Code: " + code + ", " + desc );
	}

	/**
	 * Attaches both the focus listener and a text watcher to one field and then prefills it.
	 * Tagging the widget with its own id matters because focusChangeListener reads the tag back as
	 * an Integer to decide which field to update; an untagged widget would fail that cast.
	 */
	public void setFocusChangeListener(View v, int id) {
		EditText textView = (EditText) v.findViewById(id);
		if (textView != null) {
			textView.setTag(id);
			textView.setOnFocusChangeListener(focusChangeListener);

			GenericTextWatcher watcher = new GenericTextWatcher (textView);
			textView.addTextChangedListener(watcher);
		}

		// Runs even when the widget is missing, in which case initWidgetData finds nothing and
		// does nothing.
		initWidgetData(v, id);
	}

	/**
	 * Opens the PickImage activity to choose an attachment. The result is not returned here;
	 * PickImage keeps the image string, and onResume shows it when this fragment comes back. Any
	 * failure to start the activity is reported in a toast.
	 */
	View.OnClickListener toAttach = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				Intent intent = new Intent(MainCore.sActivity, PickImage.class);

				Bundle b = new Bundle();
				intent.putExtras(b); 

				MainActivity.sActivity.startActivity(intent);
			} catch (Throwable t) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), 
						"Request to open attachment: " + t.toString(), 
						Toast.LENGTH_LONG).show();
			}		
		}
	};

	/**
	 * Applies the same field rules as GenericTextWatcher when a field loses focus, so the stored
	 * value also catches text set without typing. Email still needs '@' and phone still needs ten
	 * or more characters.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Gaining focus changes nothing; only leaving a field commits its text.
			if (hasFocus == false) {
				EditText txt = (EditText) v;
				int id = ((Integer)txt.getTag()).intValue();
				String val = txt.getText().toString();
				switch(id) {
				case R.id.service_checkout_email:
					if (val.contains("@")) {
						email = val;
					}
					break;
				case R.id.service_checkout_phone:
					if (val.length() >= 10) {
						phone = val;
					}
					break;
				case R.id.service_shipping_addr1:
					shippingAddress.addr1 = val;
					break;
				case R.id.service_shipping_addr2:
					shippingAddress.addr2 = val;
					break;
				case R.id.service_shipping_city:
					shippingAddress.city = val;
					break;
				case R.id.service_shipping_name:
					shippingAddress.name = val;
					break;
				case R.id.service_shipping_pincode:
					shippingAddress.pinCode = val;
					break;
				case R.id.service_shipping_state:
					shippingAddress.state = val;
					break;
				case R.id.service_shipping_street:
					shippingAddress.street = val;
					break;
				}
			}
		}
	};


	/**
	 * Submit handler for non-checkout requests. It shows the spinner, refreshes email and phone
	 * from the widgets, validates them, builds the parameter string, and then sends exactly one
	 * request type. The first matching branch below wins. Any exception hides the spinner and
	 * reports the error.
	 */
	View.OnClickListener toServiceRequest= new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {

				MainCore.sActivity.hideKeyboard();
				spinner = root.findViewById(R.id.service_progress_bar);
				if (spinner != null) {
					spinner.setVisibility(View.VISIBLE);
				}

				// Overwrites the filtered static values with the raw widget text so the checks
				// below see what is on screen.
				ServiceRequestFragment.this.updateValues(root);
				ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();

				// Email is optional here: an empty email passes, and only a non-empty value that
				// fails Utils.isValidEmail stops the send.
				if (Utils.isValidString(email) && Utils.isValidEmail(email) == false) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), 
							"Invalid Email Entered, Please enter correct Email", 
							Toast.LENGTH_LONG).show();
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}

					return;
				}	

				// Phone is required, so an invalid or empty phone stops the send and hides the
				// spinner.
				if (Utils.isValidPhone(phone) == false) {
					Utils.showErrorToast("Invalid Phone Entered, Please enter correct Phone Number", true);
					if (spinner != null) {
						spinner.setVisibility(View.GONE);
					}

					return;
				}

				// Built before the branch, so every request type carries the same attribute and
				// message text as its title.
				String serviceParams = getServiceParamsString();
				// A deal configured for enquiry is sent as an enquiry whatever the mode. The
				// remaining branches are tried only after this one.
				if (detailDataManager != null &&
						Utils.isCartOptionEnquiry(detailDataManager.getDeal()) == true) {
					generateEnquiryRequest(serviceParams, detailDataManager.getUuid(), detailDataManager.getProviderUUID(), email, phone);
				} else if (isProductSpecific == false) {
					generateGeneralServiceRequest(serviceParams, email, phone);
				} else if (isProductSpecific == true &&
						Utils.isCartOptionServiceRequest(detailDataManager.getDeal()) == true) {	
					generateServiceRequest(detailDataManager.getDeal(), serviceParams, email, phone);
				} else if (serviceRequestMode.compareTo("Appointment") == 0) {
					generateAppointmentRequest(serviceParams, detailDataManager.getUuid(), detailDataManager.getProviderUUID(), email, phone);
				} else if (serviceRequestMode.compareTo("Reservation") == 0) {
					generateReservationRequest(serviceParams, detailDataManager.getUuid(), detailDataManager.getProviderUUID(), email, phone);
				} else if (serviceRequestMode.compareTo("Rental") == 0) {
					generateRentalRequest(serviceParams, detailDataManager.getUuid(), detailDataManager.getProviderUUID(), email, phone);
				} else if (serviceRequestMode.compareTo("Booking") == 0) {
					generateBookingRequest(serviceParams, detailDataManager.getUuid(), detailDataManager.getProviderUUID(), email, phone);
				} else if (defaultEnquiry == true || 
						serviceRequestMode.compareTo("EnquiryRequestOnly") == 0) {
					generateEnquiryRequest(serviceParams, detailDataManager.getUuid(), detailDataManager.getProviderUUID(), email, phone);
				}

				// Runs only after a request was dispatched, so a failed validation above keeps the
				// attachment for the next try.
				clear();
			} catch (Exception e) {
				Log.e("build-cart", "could not build" + e.toString());
				spinner = root.findViewById(R.id.service_progress_bar);
				if (spinner != null) {
					spinner.setVisibility(View.GONE);
				}

				Utils.showErrorToast("Error while processing " + CustomUtils.customCartName + "; " + Log.getStackTraceString(e),
						true);

				return;
			}
		}
	};

	/**
	 * Checkout handler set by handleCustomAttributes for enquiry-only product forms. It needs a
	 * deal manager and a valid email and phone, both required here. It prices the deal, appends
	 * the form's parameter string to the deal name, builds a CartModel, and then sends an enquiry
	 * or adds the row to the cart.
	 */
	View.OnClickListener toCheckout = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {

				MainCore.sActivity.hideKeyboard();

				// Every later step reads the deal through this manager, so the handler stops here
				// with a toast when it is absent.
				if (detailDataManager == null) {
					Utils.showErrorToast("Error: Could not find product details, can't proceed", 
							true);
					return;
				}

				ServiceRequestFragment.this.updateValues(root);

				if (Utils.isValidEmail(email) == false) {
					Utils.showErrorToast("Invalid Email Entered, Please enter correct Email", 
							true);
					return;
				}	

				if (Utils.isValidPhone(phone) == false) {
					Utils.showErrorToast("Invalid Phone Entered, Please enter correct Phone Number", 
							true);
					return;
				}

				validateParams();

				//add deal to cart
				String dealName = detailDataManager.getDealName();
				String dealImageUri = DetailsUtility.getImageUri(detailDataManager.getDeal());
				String dealPrice = detailDataManager.getProductPriceDisplayString();
				String dealId = detailDataManager.getDealUuid();
				String providerId = detailDataManager.getProviderUUID();
				String dealSku = detailDataManager.getUnitMetrics();

				String nonce = new Date().toString();

				// For the default deal, a global discount is subtracted only when the result stays
				// positive. For example, a price of 500 with a discount of 100 gives 400, and the
				// policy name is added to the deal name. A discount of 600 gives -100, so the
				// price stays 500 and the name is unchanged.
				Float totalAmount = detailDataManager.getPrice();
				if (detailDataManager.isDefaultDeal() == true) {
					Float discountAmount = totalAmount;

					discountAmount = detailDataManager.getGlobalDiscountValue();
					if (totalAmount != null && discountAmount != null) {
						Float netAmount = totalAmount - discountAmount;
						if (netAmount > 0.0) {
							if (detailDataManager.getGlobalDiscountPolicyName() != null) {
								dealName += " (" + detailDataManager.getGlobalDiscountPolicyName() + ")";
							}
							totalAmount = netAmount;
						}
					}
				}

				Float netTax = 0.0f;
				Float shippingCharge = 0.0f;

				shippingCharge = detailDataManager.getShippingCharges();
				netTax = detailDataManager.getTaxes();

				// A hidden price sends zero for total, tax and shipping, so the row carries no
				// amounts.
				if (detailDataManager.isProductPriceHidden() == true) {
					totalAmount = 0.0f;
					netTax = 0.0f;
					shippingCharge = 0.0f;
				}

				// The variation id identifies the chosen combination; when it is null, the
				// combination key is used in its place.
				String dealVariationId = detailDataManager.getVariationId();
				if (dealVariationId == null) {
					dealVariationId = detailDataManager.getCombinationKey();
				}

				// The attribute and message text becomes part of the row's name, which is how the
				// form's answers travel with the cart row.
				dealName += getServiceParamsString();

				CartModel cm = new CartModel(dealName, 
						dealId,
						providerId,
						dealPrice,
						dealImageUri,
						nonce,
						totalAmount,
						netTax,
						shippingCharge,
						dealVariationId, //combId
						dealSku,
						CartModel.RowTypes.product);
				cm.setResourceUuid(detailDataManager.getResourceUUID());
				cm.setInvoiceMode(serviceRequestMode);
				cm.setBusinessName(detailDataManager.getParentName());
				cm.setPrName(detailDataManager.getDeal());

				// This check runs after the row is built, so a deal that may not be checked out is
				// rejected here without adding or sending anything.
				if (Utils.isServiceRequestNotForCheckout(detailDataManager.getDeal()) == true) {
					Utils.showErrorToast("This Service is not for Checkout, Feature Support not Available yet.", 
							true);
					return;
				}

				// Enquiry deals are posted straight to the server; all other deals go into the
				// cart and the cart screen is shown.
				if (detailDataManager != null &&
						Utils.isCartOptionEnquiry(detailDataManager.getDeal()) == true) {
					generateEnquiryRequest(cm);
				} else {
					CartFragment.addToCart(cm);
					MainCore.sActivity.showCartLayout();
				}

			} catch (Exception e) {
				Log.e("toCart", "could not add" + e.toString());

				Utils.showErrorToast("Error while processing adding to cart : " + Log.getStackTraceString(e),
						true);
				return;
			}
		}
	};

	boolean validateParams() {
		return true;
	}

	/**
	 * Marks a missing field by turning its hint red and writing the message into it. A hint is
	 * only visible while the field is empty, which is the case for the fields validate flags.
	 */
	public void errorWidgetData(View v, int id, String msg) {
		EditText txtWidget = (EditText) v.findViewById(id);
		txtWidget.setHintTextColor(Color.RED);
		txtWidget.setHint(msg);
	}
	/**
	 * Prefills one field. For email and phone it first settles the shared values from several
	 * sources, and the later steps override the earlier ones: the stored customer fills only empty
	 * values, a guest login clears both, a validated booking replaces them, and a merchant login
	 * email fills an email still empty. It then hides address fields when the address option is
	 * off and writes the stored value into the widget.
	 */
	public void initWidgetData(View v, int id) {
		EditText txtWidget = (EditText) v.findViewById(id);
		if (txtWidget != null) {
			ObjectTransporter gTransporter = ObjectTransporter.getObjectTransporter();
			if (gTransporter != null && gTransporter.userLocalDatabase != null) {
				Customer cust = gTransporter.userLocalDatabase.getCustObj();
				// The local customer record is used only when nothing was entered yet, so typed
				// values survive a rebuild.
				if (cust != null && Utils.isValidString(email) == false) {
					email = cust.getEmail();
				}
				if (cust != null && Utils.isValidString(phone) == false && cust.getPrimaryPhone() != null) {
					phone = cust.getPrimaryPhone().getNumber();
				}
			} 
			// Guests start with empty contact fields even if the customer record supplied values
			// just above.
			if (LoginFragment.isGuestLogin) {
				email = null;
				phone = null;
			}
			// Contact details from a validated booking win over both the customer record and the
			// guest reset.
			if (MyBookingFragment.isValidated == true && MyBookingFragment.phone != null) {
				phone = MyBookingFragment.phone;
			}
			if (MyBookingFragment.isValidated == true && MyBookingFragment.email != null) {
				email = MyBookingFragment.email;
			}

			if (Utils.isValidString(email) == false &&
					MerchantFragment.isIsLoggedIn() == true) {
				email = MerchantFragment.loginEmail;
			}

			// With the address option off, every field except email and phone is hidden, so only
			// the contact fields remain on screen.
			if (Utils.isEnabled(R.string.show_service_request_customer_address) == false &&
					(id != R.id.service_checkout_email && id != R.id.service_checkout_phone)) {
				txtWidget.setVisibility(View.GONE);
			}
			// A null stored value leaves whatever text the widget already has.
			switch(id) {	
			case R.id.service_checkout_email:
				if (email != null) {
					txtWidget.setText(email);
				}
				break;
			case R.id.service_checkout_phone:
				if (phone != null) {
					txtWidget.setText(phone);
				}
				break;
			case R.id.service_shipping_addr1:
				if (shippingAddress.addr1 != null) {
					txtWidget.setText(shippingAddress.addr1);
				}
				break;
			case R.id.service_shipping_addr2:
				if (shippingAddress.addr2 != null) {
					txtWidget.setText(shippingAddress.addr2);
				}
				break;
			case R.id.service_shipping_city:
				if (shippingAddress.city != null) {
					txtWidget.setText(shippingAddress.city);
				}
				break;
			case R.id.service_shipping_name:
				if (shippingAddress.name != null) {
					txtWidget.setText(shippingAddress.name);
				}
				break;
			case R.id.service_shipping_pincode:
				if (shippingAddress.pinCode != null) {
					txtWidget.setText(shippingAddress.pinCode);
				}
				break;
			case R.id.service_shipping_state:
				if (shippingAddress.state != null) {
					txtWidget.setText(shippingAddress.state);
				}
				break;
			case R.id.service_shipping_street:
				if (shippingAddress.street != null) {
					txtWidget.setText(shippingAddress.street);
				}
				break;
			}
		}
	}
	/**
	 * Returns the field's text, or null when the view has no widget with that id.
	 */
	public String getWidgetData(View v, int id) {
		EditText txtWidget = (EditText) v.findViewById(id);
		if (txtWidget != null) {
			return txtWidget.getText().toString();
		}
		return null;
	}

	/**
	 * Counts attributes the user still has to fill in. An attribute counts only if its type is set
	 * and is not "option", its name is valid, its value is missing, and its type is not url, email
	 * or phone. For example, a named "string" attribute with no value counts, while one with a
	 * preset value, a nameless one, or a phone link does not. handleCustomAttributes uses the
	 * count to decide whether a submit button is needed.
	 */
	public int getInputAttrCount(List<CustomAttribute> valueList) {
		int count = 0;

		for (CustomAttribute cal: valueList) {
			if (cal.getValueType() == null ||
					cal.getValueType().toLowerCase().compareTo("option") == 0) {
				continue;
			} else if (Utils.isValidString(cal.getName()) == false ||
					Utils.isValidString(cal.getValue()) == false) {
				// Contact-style types with no value have nothing to link to and nothing for the
				// user to type, so they are not counted.
				if (cal.getValueType().toLowerCase().compareTo("url") == 0 ||
						cal.getValueType().toLowerCase().compareTo("email") == 0 ||
						cal.getValueType().toLowerCase().compareTo("phone") == 0) {
					//Fine, not found.
					continue;
				} else if (Utils.isValidString(cal.getName()) == false) {
					// Of no use.
					continue;
				} else {
					// not found case.
				}
			} else {
				// Value already given, nothing to enter.
				continue;
			}
			// Reached only by the "not found" case: a named, non-contact attribute whose value is
			// empty.
			count++;
		}
		return count;
	}



	/**
	 * Counts checkbox attributes, meaning those whose type is "option" and whose name is valid.
	 */
	public int getOptionAttrCount(List<CustomAttribute> valueList) {
		int count = 0;

		for (CustomAttribute cal: valueList) {
			if (cal.getValueType() == null ||
					cal.getValueType().toLowerCase().compareTo("option") != 0) {
				continue;
			} else if (Utils.isValidString(cal.getName()) == false) {
				// Of no use.
				continue;
			}
			count++;
		}
		return count;
	}

	/**
	 * Configures one text slot and returns false only when the attribute has no name, in which
	 * case the slot is hidden. With both a name and a value, the slot shows the display value or
	 * the raw value; url, phone and email values become tappable links carrying the value in the
	 * tag. With a name only, the slot is left for input, and date types get a picker. Callers skip
	 * null types, so the type is non-null on every call from this class.
	 */
	public boolean setCustomAttr(LinearLayout attrLayout, TextView nameWidget, TextView valueWidget, CustomAttribute cal) {
		if (Utils.isValidString(cal.getName()) ==  true &&
				Utils.isValidString(cal.getValue()) == true) {

			// great.
			nameWidget.setText(cal.getName() + " : ");
			if (Utils.isValidString(cal.getDisplayValue()) == true) {
				valueWidget.setText(cal.getDisplayValue());
			} else {
				valueWidget.setText(cal.getValue());
			}

			// For url values the tag holds the fixed text "Click To View", while for phone and
			// email the tag holds the value the click handler uses.
			if (cal.getValueType().toLowerCase().compareTo("url") == 0) {
				valueWidget.setOnClickListener(Utils.mOpenWebLink);
				valueWidget.setBackgroundColor(0x00D1D1D1);
				valueWidget.setTag("Click To View");

				valueWidget.setFocusable(false);
				valueWidget.setClickable(true);
			} else if (cal.getValueType().toLowerCase().compareTo("phone") == 0) {
				valueWidget.setOnClickListener(Utils.toPhone);
				valueWidget.setTag(cal.getValue());
				valueWidget.setBackgroundResource(R.drawable.light_background);
				valueWidget.setText("Call Service");

				valueWidget.setFocusable(false);
				valueWidget.setClickable(true);
			} else if (cal.getValueType().toLowerCase().compareTo("email") == 0) {
				valueWidget.setOnClickListener(Utils.mSendToEmail);
				valueWidget.setTag(cal.getValue());
				valueWidget.setBackgroundColor(0x00D1D1D1);
				valueWidget.setText("Email Us");
				valueWidget.setBackgroundResource(R.drawable.light_background);

				valueWidget.setFocusable(false);
				valueWidget.setClickable(true);
			}
		} else if (Utils.isValidString(cal.getName()) == false) {
			attrLayout.setVisibility(View.GONE);
			return false;
		} else {
			nameWidget.setText(cal.getName() + " : ");

			// Date fields are made unfocusable so tapping opens the picker instead of the
			// keyboard. The widget is tagged with itself so the shared click handler knows which
			// field to write.
			if (cal.getValueType() != null && 
					cal.getValueType().toLowerCase().compareTo("datetime") == 0) {
				valueWidget.setTag(valueWidget);
				valueWidget.setFocusable(false);
				valueWidget.setOnClickListener(Utils.dateClick);
			} else if (cal.getValueType() != null && 
					cal.getValueType().toLowerCase().compareTo("dateonly") == 0) {
				valueWidget.setTag(valueWidget);
				valueWidget.setFocusable(false);
				valueWidget.setOnClickListener(Utils.dateOnlyClick);
			}
		}
		return true;
	}


	/**
	 * Reads a slot back for sending. Only string, datetime, dateonly and map types with non-empty
	 * text are returned, so contact links never become parameters. A preset string value shown in
	 * the slot is returned too, because the widget holds that value.
	 */
	public String getCustomAttrValue(LinearLayout attrLayout, TextView nameWidget, TextView valueWidget, CustomAttribute cal) {
		if (Utils.isValidString(cal.getName()) ==  true &&
				(cal.getValueType().toLowerCase().compareTo("string") == 0 ||
				cal.getValueType().toLowerCase().compareTo("datetime") == 0 ||
				cal.getValueType().toLowerCase().compareTo("dateonly") == 0 ||
				cal.getValueType().toLowerCase().compareTo("map") == 0) &&
				Utils.isValidString(valueWidget.getText().toString()) == true) {

			return valueWidget.getText().toString();
		}
		return null;
	}
	/**
	 * Labels one checkbox slot. It hides the slot and returns false when the attribute has no
	 * name.
	 */
	public boolean setCustomAttrCheckbox(LinearLayout attrLayout, TextView nameWidget, CheckBox valueWidget, CustomAttribute cal) {
		if (Utils.isValidString(cal.getName()) ==  true) {

			// great.
			nameWidget.setText(cal.getName() + " : ");

		} else if (Utils.isValidString(cal.getName()) == false) {
			attrLayout.setVisibility(View.GONE);
			return false;
		}
		return true;
	}

	/**
	 * Only the checked state matters. A missing checkbox counts as unchecked, so that option is
	 * left out of the map.
	 */
	public boolean isSetCustomAttrCheckbox(LinearLayout attrLayout, TextView nameWidget, CheckBox valueWidget, CustomAttribute cal) {

		if (valueWidget != null && valueWidget.isChecked() == true) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the filled form back into a name-to-value map. It walks the attributes in the same
	 * order and with the same skipping as handleCustomAttributes, so slot n holds the nth
	 * non-option attribute. Checked options map to "YES". A repeated attribute name keeps the
	 * value seen last. It returns null when the view is missing or the list is empty, and an empty
	 * map when nothing was filled.
	 */
	public HashMap<String, String> getAttrsValueMap(View v, CustomAttributeList calList) {

		if (v == null) {
			return null;
		}

		LinearLayout optionLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs);
		// The null result here is what makes getAptTime return null and getServiceParamsString
		// return an empty string.
		if (calList == null || calList.getAttribute() == null || 
				calList.getAttribute().size() == 0) {
			return null;
		}
		List<CustomAttribute> valueList = calList.getAttribute();
		int totalAttrCount = calList.getAttribute().size();

		HashMap <String, String> valueMap = new HashMap<String, String>();

		int cnt = 1;

		TextView valueWidget = null;

		cnt = 1;

		// Text slots are numbered 1 to 10. An 11th or later non-option attribute matches no case,
		// so its value is never read, just as it was never laid out.
		for (CustomAttribute cal: valueList) {

			if (cal.getValueType() == null || 
					cal.getValueType().toLowerCase().compareTo("option") == 0) {
				continue;
			}
			LinearLayout attrLayout = null;
			TextView nameWidget = null;

			String value = null;
			switch(cnt) {
			case 1:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_1);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_1);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_1);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 2:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_2);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_2);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_2);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 3:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_3);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_3);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_3);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 4:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_4);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_4);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_4);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 5:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_5);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_5);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_5);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 6:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_6);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_6);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_6);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 7:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_7);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_7);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_7);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 8:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_8);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_8);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_8);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 9:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_9);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_9);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_9);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			case 10:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_10);
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_10);
				valueWidget = (TextView)v.findViewById(R.id.service_custom_attrs_value_10);
				value = this.getCustomAttrValue(attrLayout, nameWidget, valueWidget, cal);
				if (Utils.isValidString(value) == true) {
					valueMap.put(cal.getName(), value);
				}
				break;
			}
			// The counter advances for every non-option attribute, including ones whose slot was
			// hidden for lacking a name, which keeps the numbering aligned with
			// handleCustomAttributes.
			cnt++;
		}
		cnt = 1;
		LinearLayout attrLayout = null;
		TextView nameWidget = null;
		CheckBox checkboxWidget = null;

		// Checkbox attributes use their own counter, from 1 to 5; options beyond the fifth are
		// ignored.
		for (CustomAttribute cal: valueList) {

			if (cal.getValueType() == null ||
					cal.getValueType().toLowerCase().compareTo("option") != 0) {
				continue;
			}
			switch(cnt) {
			case 1:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_1);
				// Skipping here does not advance cnt, so the next option attribute tries the same
				// slot number again, which mirrors the layout pass.
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_1);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_1);
				if (this.isSetCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					valueMap.put(cal.getName(), "YES");
				}
				break;
			case 2:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_2);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_2);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_2);
				if (this.isSetCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					valueMap.put(cal.getName(), "YES");
				}
				break;
			case 3:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_3);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_3);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_3);
				if (this.isSetCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					valueMap.put(cal.getName(), "YES");
				}
				break;
			case 4:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_4);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_4);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_4);
				if (this.isSetCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					valueMap.put(cal.getName(), "YES");
				}
				break;

			case 5:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_5);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_5);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_5);
				if (this.isSetCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					valueMap.put(cal.getName(), "YES");
				}
				break;
			}
			cnt++;
		}
		return valueMap;
	}

	/**
	 * Lays out the attribute slots and then chooses the heading and submit button for the current
	 * mode. Text attributes fill up to ten slots and options up to five checkbox slots, and the
	 * slots left over are hidden. A list with no attributes hides the whole attribute area
	 * instead.
	 */
	public void handleCustomAttributes(View v, CustomAttributeList calList) {
		if (v == null) {
			return;
		}
		LinearLayout optionLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs);
		// A missing or empty list hides the attribute container and leaves the button as
		// handleView set it.
		if (calList == null || calList.getAttribute() == null || 
				calList.getAttribute().size() == 0) {
			optionLayout.setVisibility(View.GONE);
			return;
		}
		List<CustomAttribute> valueList = calList.getAttribute();
		int totalAttrCount = calList.getAttribute().size();

		// Number of slots filled so far
		int inputAttrCount = 0, optionAttrCount = 0;

		int operatingCnt = 1;

		boolean atleastOneFound = false;

		for (CustomAttribute cal: valueList) {

			if (cal.getValueType() == null || 
					cal.getValueType().toLowerCase().compareTo("option") == 0) {
				continue;
			}


			// The slot number follows the attribute's position among non-option attributes. A
			// nameless attribute still uses up its slot, which setCustomAttr hides.
			switch(operatingCnt) {
			case 1:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_1),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_1),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_1),
						cal) == true) {
					inputAttrCount += 1;

					atleastOneFound = true;
				}
				break;
			case 2:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_2),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_2),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_2),
						cal) == true) {
					inputAttrCount += 1;

					atleastOneFound = true;
				}
				break;
			case 3:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_3),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_3),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_3),
						cal) == true) {
					inputAttrCount += 1; atleastOneFound = true;
				}

				break;
			case 4:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_4),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_4),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_4),
						cal) == true) {
					inputAttrCount += 1; atleastOneFound = true;
				}
				break;

			case 5:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_5),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_5),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_5),
						cal) == true) {
					inputAttrCount += 1; atleastOneFound = true;
				}
				break;
			case 6:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_6),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_6),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_6),
						cal) == true) {
					inputAttrCount += 1; atleastOneFound = true;
				}
				break;
			case 7:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_7),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_7),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_7),
						cal) == true) {
					inputAttrCount += 1; atleastOneFound = true;
				}
				break;
			case 8:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_8),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_8),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_8),
						cal) == true) 
				{
					inputAttrCount += 1; atleastOneFound = true;
				}
				break;
			case 9:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_9),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_9),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_9),
						cal) == true) {
					inputAttrCount += 1; 
					atleastOneFound = true; 
				}
				break;
			case 10:
				if (setCustomAttr((LinearLayout)v.findViewById(R.id.service_custom_attrs_10),
						(TextView)v.findViewById(R.id.service_custom_attrs_name_10),
						(TextView)v.findViewById(R.id.service_custom_attrs_value_10),
						cal) == true) {
					inputAttrCount += 1; atleastOneFound = true; 
				}
				break;
			}
			// Advances whether or not setCustomAttr succeeded, so the loop below starts hiding
			// after the last slot that was used.
			operatingCnt++;
		}
		// Hide the unused input slots
		operatingCnt = Math.max(operatingCnt, inputAttrCount + 1);
		// operatingCnt is always at least inputAttrCount + 1 here, so hiding starts right after
		// the last slot used. For example, three text attributes leave operatingCnt at 4 and hide
		// slots 4 through 10. With more than ten attributes, the loop does not run.
		while (operatingCnt <= 10) {
			switch(operatingCnt) {
			case 1:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_1)).setVisibility(View.GONE);
				break;
			case 2:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_2)).setVisibility(View.GONE);
				break;
			case 3:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_3)).setVisibility(View.GONE);
				break;
			case 4:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_4)).setVisibility(View.GONE);
				break;
			case 5:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_5)).setVisibility(View.GONE);
				break;
			case 6:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_6)).setVisibility(View.GONE);
				break;
			case 7:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_7)).setVisibility(View.GONE);
				break;
			case 8:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_8)).setVisibility(View.GONE);
				break;
			case 9:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_9)).setVisibility(View.GONE);
				break;
			case 10:
				((LinearLayout)v.findViewById(R.id.service_custom_attrs_10)).setVisibility(View.GONE);
				break;
			}
			operatingCnt++;
		}

		operatingCnt = 1;	

		// Checkbox slots are filled with the same rules as in getAttrsValueMap, so reading back
		// finds each option in the slot it was shown in.
		for (CustomAttribute cal: valueList) {

			if (cal.getValueType() == null ||
					cal.getValueType().toLowerCase().compareTo("option") != 0) {
				continue;
			}
			LinearLayout attrLayout = null;
			TextView nameWidget = null;
			CheckBox checkboxWidget = null;

			switch(operatingCnt) {
			case 1:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_1);
				// A layout without this checkbox row is skipped without using up a slot number.
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_1);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_1);
				if (this.setCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					optionAttrCount += 1;
					atleastOneFound = true;
				}
				break;
			case 2:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_2);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_2);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_2);
				if (this.setCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					optionAttrCount += 1;
					atleastOneFound = true;
				}
				break;
			case 3:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_3);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_3);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_3);
				if (this.setCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					optionAttrCount += 1;
					atleastOneFound = true;
				}
				break;
			case 4:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_4);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_4);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_4);
				if (this.setCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					optionAttrCount += 1;
					atleastOneFound = true;
				}
				break;

			case 5:
				attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_5);
				if (attrLayout == null) {
					continue;
				}
				nameWidget = (TextView)v.findViewById(R.id.service_custom_attrs_name_cb_5);
				checkboxWidget = (CheckBox)v.findViewById(R.id.service_custom_attrs_value_cb_5);
				if (this.setCustomAttrCheckbox(attrLayout, nameWidget, checkboxWidget, cal) == true) {
					optionAttrCount += 1;
					atleastOneFound = true;
				}
				break;
			}
			operatingCnt++;
		}

		{
			// Hide the unused checkbox slots
			LinearLayout attrLayout = null;
			// The same start rule as for the text slots: hiding begins after the last checkbox
			// slot used, and missing rows are skipped.
			operatingCnt = Math.max(operatingCnt, optionAttrCount + 1);
			while (operatingCnt <= 5) {
				switch(operatingCnt) {
				case 1:
					attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_1);
					if (attrLayout == null) {
						break;
					}
					attrLayout.setVisibility(View.GONE);
					break;
				case 2:
					attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_2);
					if (attrLayout == null) {
						break;
					}
					attrLayout.setVisibility(View.GONE);
					break;
				case 3:
					attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_3);
					if (attrLayout == null) {
						break;
					}
					attrLayout.setVisibility(View.GONE);
					break;
				case 4:
					attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_4);
					if (attrLayout == null) {
						break;
					}
					attrLayout.setVisibility(View.GONE);
					break;
				case 5:
					attrLayout = (LinearLayout)v.findViewById(R.id.service_custom_attrs_cb_5);
					if (attrLayout == null) {
						break;
					}
					attrLayout.setVisibility(View.GONE);
					break;
				}
				operatingCnt++;
			}
		}
		// When nothing needs input and this is not a default enquiry, the form is read-only. The
		// button and its warning are hidden and the heading shows the app name; for example, a
		// list whose attributes all carry preset values ends here.
		if (this.getInputAttrCount(valueList) + this.getOptionAttrCount(valueList) <= 0 
				&& defaultEnquiry == false) {
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setVisibility(View.GONE);
			}
			TextView warning = (TextView) v.findViewById(R.id.order_button_warning);
			if (warning != null) {
				warning.setVisibility(View.GONE);
			}
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				txt.setText(MainCore.sActivity.getAppName());
			}
		} else if (isProductSpecific == true && 
				serviceRequestMode != null &&
				serviceRequestMode.compareTo("Appointment") == 0) {
			// Appointment headings are used only for product forms. The booking, reservation and
			// rental branches below apply to any form with that mode. All of them show the service
			// name, or hide the heading when there is no name.
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				if (Utils.isValidString(serviceName) == true) {
					txt.setText(serviceName);
				} else {
					txt.setVisibility(View.GONE);
				}
			}
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setText("Request Appointment");
			}
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Booking") == 0) {
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				if (Utils.isValidString(serviceName) == true) {
					txt.setText(serviceName);
				} else {
					txt.setVisibility(View.GONE);
				}
			}
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setText("Booking Request");
			}
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Reservation") == 0) {
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				if (Utils.isValidString(serviceName) == true) {
					txt.setText(serviceName);
				} else {
					txt.setVisibility(View.GONE);
				}
			}
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setText("Reservation Request");
			}
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Rental") == 0) {
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				if (Utils.isValidString(serviceName) == true) {
					txt.setText(serviceName);
				} else {
					txt.setVisibility(View.GONE);
				}
			}
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setText("Rental Request");
			}
		} else if (isProductSpecific == true && 
				defaultEnquiry == false && 
				(serviceRequestMode == null || 
				 serviceRequestMode.compareTo("ServiceRequestOnly") == 0)) {
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			
			if (txt != null) {
				if (Utils.isValidString(serviceName) == true) {
					txt.setText(serviceName);
				} else {
					txt.setVisibility(View.GONE);
				}
			}
			// Service-request product forms keep the toServiceRequest handler and make sure the
			// button is shown.
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(toServiceRequest);
				if (serviceRequestMode != null &&
						serviceRequestMode.compareTo("ServiceRequestOnly") == 0) {
					btn.setText("Request Service");
				} else {
					btn.setText("Request Service");
				}
			}
		} else if (isProductSpecific == true && 
				defaultEnquiry == false && 
				serviceRequestMode != null &&  
				serviceRequestMode.compareTo("EnquiryRequestOnly") == 0) {
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				if (Utils.isValidString(serviceName) == true) {
					txt.setText(serviceName);
				} else {
					txt.setVisibility(View.GONE);
				}
			}
			// Enquiry-only product forms switch the button to toCheckout, which prices the deal
			// and adds it to the cart or sends an enquiry. The button keeps its layout text.
			Button btn = (Button) v.findViewById(R.id.service_button);
			if (btn != null) {
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(toCheckout);
				if (serviceRequestMode == null || 
						serviceRequestMode.compareTo("EnquiryRequestOnly") != 0) {
					btn.setText("Proceed to Checkout");
				}
			}
		} else {
			TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
			if (txt != null) {
				txt.setText(MainCore.sActivity.getAppName());
			}
		}
		// The attribute container is shown only if at least one text or checkbox slot was filled.
		LinearLayout att = (LinearLayout)v.findViewById(R.id.service_custom_attrs);
		if (atleastOneFound == false) {
			att.setVisibility(View.GONE);
		} else {
			att.setVisibility(View.VISIBLE);
		}
		return;
	}

	/**
	 * Builds the whole form in a fixed order. Contact and address fields get their listeners and
	 * prefill first. The project must be loaded, or the screen is left at once. The submit button
	 * defaults to toServiceRequest before handleCustomAttributes, which runs later, may switch it.
	 * The attachment button is wired last.
	 */
	public void handleView(View v) {
		setFocusChangeListener(v, R.id.service_checkout_email);
		setFocusChangeListener(v, R.id.service_checkout_phone);
		setFocusChangeListener(v, R.id.service_shipping_name);
		setFocusChangeListener(v, R.id.service_shipping_street);
		setFocusChangeListener(v, R.id.service_shipping_addr1);
		setFocusChangeListener(v, R.id.service_shipping_addr2);
		setFocusChangeListener(v, R.id.service_shipping_pincode);
		setFocusChangeListener(v, R.id.service_shipping_city);
		setFocusChangeListener(v, R.id.service_shipping_state);

		// Without project data the form cannot be built, so the user is told to wait and taken
		// back.
		ClientProjectData project = Utils.getProject();
		if (project == null) {
			Utils.showErrorToast("App information is still being loaded, please wait", true);
			MainCore.sActivity.onBackPressed();
			return;
		}
		TextView txtView = (TextView) v.findViewById(R.id.service_button);
		if (txtView != null) {
			txtView.setOnClickListener(toServiceRequest);
			if(Utils.isEnabled(R.string.default_btn_img_set)){
				txtView.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));	
			}

		}

		// Prefills empty contact fields from a validated booking first. Otherwise, for a logged-in
		// user, it uses the login details, and a guest gets blank fields.
		if (MyBookingFragment.isValidated == true) {
			if (Utils.isValidString(phone) == false) {
				phone = MyBookingFragment.phone;
				TextView txt = (TextView) v.findViewById(R.id.service_checkout_phone);
				txt.setText(phone);
			}
			if (Utils.isValidString(email) == false) {
				email = MyBookingFragment.email;
				TextView txt = (TextView) v.findViewById(R.id.service_checkout_email);
				txt.setText(email);	
			}
		} else if (LoginFragment.isLoggedIn == true) {
			if (Utils.isValidString(phone) == false) {
				phone = LoginFragment.loginPhone;
				if (LoginFragment.isGuestLogin == true) {
					phone = null;
				}
				TextView txt = (TextView) v.findViewById(R.id.service_checkout_phone);
				txt.setText(phone);	
			}
			if (Utils.isValidString(email) == false) {
				email = LoginFragment.loginEmail;
				if (LoginFragment.isGuestLogin == true) {
					email = null;
				}
				TextView txt = (TextView) v.findViewById(R.id.service_checkout_email);
				txt.setText(email);	
			}
		}

		// The policy block is shown only when the project has non-empty policy text, and then it
		// displays that text.
		if (Utils.isValidString(project.getServiceRequestPolicy()) == false) {
			LinearLayout aLayout = (LinearLayout)v.findViewById(R.id.service_shipping_block);
			if (aLayout != null) {
				aLayout.setVisibility(View.GONE);
			}
		} else {
			LinearLayout aLayout = (LinearLayout)v.findViewById(R.id.service_shipping_block);
			if (aLayout != null) {
				aLayout.setVisibility(View.VISIBLE);
			}
			TextView aText = (TextView)v.findViewById(R.id.service_shipping_policy);
			if (aText != null) {
				aText.setVisibility(View.VISIBLE);
				aText.setText(project.getServiceRequestPolicy());
			}
		}

		// This hides the whole address section, in addition to the per-field hiding in
		// initWidgetData.
		if (Utils.isEnabled(R.string.show_service_request_customer_address) == false) {
			LinearLayout aLayout = (LinearLayout)v.findViewById(R.id.service_shipping_layout);
			if (aLayout != null) {
				aLayout.setVisibility(View.GONE);
			}
		}
		// The static list wins when set; otherwise the project's list is laid out directly without
		// being stored.
		if (serviceRequestAttributes == null) {

			if (project != null) {
				this.handleCustomAttributes(v, project.getProjectServiceRequestCustomAttributeList());
			}
		} else {
			this.handleCustomAttributes(v, 
					serviceRequestAttributes);
		}
		// Sets the form heading by mode. A null mode is shown as an enquiry form, and modes not
		// listed keep the layout text.
		if (serviceRequestMode == null || 
				serviceRequestMode.compareTo("EnquiryRequestOnly") == 0) {
			TextView txt = (TextView) v.findViewById(R.id.service_type_id);
			if (txt != null) {
				txt.setText("Enquiry Form");
			}
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Appointment") == 0) { 
			TextView txt = (TextView) v.findViewById(R.id.service_type_id);
			if (txt != null) {
				txt.setText("Appointment Form");
			}	
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Booking") == 0) { 
			TextView txt = (TextView) v.findViewById(R.id.service_type_id);
			if (txt != null) {
				txt.setText("Booking Request Form");
			}
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Reservation") == 0) { 
			TextView txt = (TextView) v.findViewById(R.id.service_type_id);
			if (txt != null) {
				txt.setText("Reservation Request Form");
			}
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Rental") == 0) { 
			TextView txt = (TextView) v.findViewById(R.id.service_type_id);
			if (txt != null) {
				txt.setText("Rental Request Form");
			}
		}

		// Runs after handleCustomAttributes, so a deal name here replaces the heading chosen there
		// with the name in parentheses. Without a deal name, the heading is hidden.
		TextView txt = (TextView) v.findViewById(R.id.service_checkout_id);
		if (detailDataManager != null && Utils.isValidString(detailDataManager.getDealName()) == true) {
			if (txt != null) {

            Resources mResources = MainCore.sActivity.getResources();
            String tempString ="( "+ detailDataManager.getDealName().replace("&#8377;", mResources.getString(R.string.Rs)) +" )";
            txt.setText(tempString);
            }
		} else {
			txt.setVisibility(View.GONE);
		}

        TextView uploadAttachmentButton = (TextView)v.findViewById(R.id.attachment_btn);
        if (uploadAttachmentButton != null) {
            uploadAttachmentButton.setOnClickListener(toAttach);
        }

	}

	/**
	 * Enquiry-only and booking forms have no attachment, so both the picker row and the preview
	 * row are hidden. Other modes, including null, keep them.
	 */
	public void handleUploadImages(View v){
		if(serviceRequestMode != null &&
				(serviceRequestMode.compareTo("EnquiryRequestOnly") == 0 ||
				serviceRequestMode.compareTo("Booking") == 0)){
			
			LinearLayout lnrLt = (LinearLayout)v.findViewById(R.id.attachment_layout);
		    if (lnrLt!= null) {
		    	lnrLt.setVisibility(View.GONE);
	        }
		    
		    LinearLayout yourAttachmentLayout = (LinearLayout)v.findViewById(R.id.your_attachment_layout);

	        if (yourAttachmentLayout != null) {
	        	yourAttachmentLayout.setVisibility(View.GONE);
	        }
		}
	}
	
	/**
	 * The guest notice is shown only when guest login is enabled and the current login is a guest.
	 * Otherwise it is hidden, and nothing changes when the layout lacks the notice.
	 */
	public void handleGuestLogin(View root) {
		if (root == null) {
			return;
		}


		TextView aView = (TextView) root.findViewById(R.id.service_login_guest);
		if (aView == null) { 
			return;
		}

		if (Utils.isGuestLoginEnabled() == false) {
			aView.setVisibility(View.GONE);
			return;
		}

		if (LoginFragment.isGuestLogin == true) {
			aView.setVisibility(View.VISIBLE);
		} else {
			aView.setVisibility(View.GONE);
		}
	}
	/**
	 * Creates the view in an order the code depends on. Project attributes are loaded before
	 * handleView lays them out. Guest and attachment visibility are adjusted afterwards. Only then
	 * is this instance published for the static order callbacks.
	 */
	@Override
	public View 
	onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.service_request, container, false);
		this.initProjectServiceRequestAttrs();
		this.handleView(root);
		handleGuestLogin(root);
		handleUploadImages(root);
		
		// Set after the view is fully built, so orderSuccess and orderFail never see a
		// half-initialised form through sf.
		sf = this;
		return root;
	}

	/**
	 * Maps the mode to the screen title. A null or unknown mode gives "Service Request", while
	 * handleView shows "Enquiry Form" for a null mode.
	 */
	@Override
	public String getTitle() {
		if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("EnquiryRequestOnly") == 0) {
			return "Enquiry Form";
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Appointment") == 0) {
			return "Appointment Request";
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Booking") == 0) {
			return "Booking Request";
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Reservation") == 0) {
			return "Reservation Request";
		} else if (serviceRequestMode != null && 
				serviceRequestMode.compareTo("Rental") == 0) {
			return "Rental Request";
		}
		return "Service Request";
	}
	
	/**
	 * The custom app shows no subtitle. Otherwise the deal's business name is shown when a deal
	 * manager is set.
	 */
	@Override
	public String getSubTitle() {
		if (ServerUtility.isCustomApp()) {
			return null;
		}
		if (detailDataManager != null) {
			return detailDataManager.getBusinessName();
		}
		return null;
	}
	@Override
	public boolean onBackPressed() {
		return true;
	}
}
