/*
 * Lets a user look up one past order or request by its id and the phone number used for it. A
 * set...Type call before onCreateView picks the kind. That flag decides the screen labels, the id
 * length rule, the error texts and which MainCore.sActivity.showPast... method gets the query.
 * Text watchers and a focus listener copy the two input fields into trackingId and phone. The
 * submit button then runs validate and validatePhone before queryOrder passes both values on. With
 * no flag set, the screen works on plain orders.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.customers.CustomerListFragment;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.Utils;

import garlerix.api.types.Phone;

public class QueryOrderFragment extends Fragment implements FragmentInterface{
	
	/**
	 * Inflated layout, kept so the submit listener can find the progress bar after onCreateView
	 * has returned.
	 */
	View root = null;
	/**
	 * Mirrors of the id and phone fields. GenericTextWatcher updates them on every edit and the
	 * focus listener again on focus loss, so they hold the raw, untrimmed text.
	 */
	String trackingId = null;
	String phone = null;
	/**
	 * Kind flags. Nothing in this class resets them. validate, showError, queryOrder and getTitle
	 * each test them in a different order, so if more than one is set, each method picks its own
	 * winner.
	 */
	boolean isAppointment = false;
	boolean isBookings = false;
	boolean isRentals = false;
	boolean isReservations = false;
	boolean isEnquiry = false;
	boolean isServices = false;
	boolean isCoupons = false;
    /**
     * Set to this instance at the end of onCreateView, so it refers to the most recently created
     * view's fragment.
     */
    static QueryOrderFragment sf = null;
    /**
     * Progress bar, looked up again from root on every submit.
     */
    protected View spinner;
    
	public QueryOrderFragment(){    
	}
		
	public void setAppointmentType(){
		isAppointment = true;
	}	
	
	public void setBookingsType(){
		isBookings = true;
	}	
	
	public void setRentalsType(){
		isRentals = true;
	}	
	
	public void setReservationsType(){
		isReservations = true;
	}	
	
	public void setEnquiryType(){
		isEnquiry = true;
	}
	
	public void setServicesType(){
		isServices = true;
	}	
	
	public void setCouponsType(){
		isCoupons = true;
	}
	
	/**
	 * Forgets only the id. phone and the text shown in the fields are untouched, and the watcher
	 * refills trackingId on the next edit of track_input.
	 */
	public void clear(){
		trackingId = null;
	}	
	
	/**
	 * Checks the trimmed trackingId: exactly 5 characters for the six request kinds, at least 8
	 * for coupons and plain orders. Anything Utils.isValidString rejects fails first. For example,
	 * " 12345 " passes as an appointment id, while "1234567" fails as an order id.
	 */
	boolean validate(){
		if(isAppointment || isServices || isBookings || isEnquiry || isRentals || isReservations){
			if (!Utils.isValidString(trackingId) || trackingId.trim().length() != 5) {
				return false;
			}					
		}else{
			if (!Utils.isValidString(trackingId) || trackingId.trim().length() < 8) {
				return false;
			}			
		}
		return true;
	}
	
	/**
	 * Delegates entirely to Utils.isValidPhone on the stored phone text.
	 */
	boolean validatePhone(){
		if (!Utils.isValidPhone(phone)) {
			return false;
		}
		return true;
	}	
	
	/**
	 * Shows one toast for the first failing check, id before phone, and does nothing if both pass.
	 * Each later if overwrites str, so the label follows the last set flag in the order Services,
	 * Bookings, Enquiry, Rentals, Reservations. With isBookings and isRentals both true, the text
	 * reads Rentals Request.
	 */
	void showError(){
		if(!validate()){
			if(isAppointment || isBookings || isServices || isEnquiry || isRentals || isReservations){
				String str = "Appointment";
				if(isServices)
					str = "Service Request";
				if(isBookings)
					str = "Booking Request";
				if(isEnquiry)
					str = "Enquiry Request";
				if(isRentals)
					str = "Rentals Request";
				if(isReservations)
					str = "Reservations Request";
				Utils.showErrorToast("Enter 5 Digit " + str +" Id", true);
			}else{
				if(isCoupons){
					Utils.showErrorToast("Enter valid Coupon Id", true);
				} else {
					Utils.showErrorToast("Enter 8 Digit Tracking Id", true);
				}
			}
			return;
		}
		if(!validatePhone()){
			if(isAppointment || isBookings || isServices || isEnquiry || isRentals || isReservations){
				String str = "Appointment";
				if(isServices)
					str = "Service Request";
				if(isBookings)
					str = "Booking Request";
				if(isEnquiry)
					str = "Enquiry Request";
				if(isRentals)
					str = "Rentals Request";
				if(isReservations)
					str = "Reservations Request";
				Utils.showErrorToast("Enter Phone Number used for " + str, true);
			}else {
				if(isCoupons)
					Utils.showErrorToast("Enter Phone Number used for Coupon", true);
				else
					Utils.showErrorToast("Enter Phone Number used for Order", true);
			}
			return;
		}
	}
	
	/**
	 * Repeats both checks, so bad input is refused even when this is called without going through
	 * toSubmit. It then resets PastOrderFragment's static orderModel and selectedCustomer to null
	 * before dispatching.
	 */
	void queryOrder() throws Exception{
		
		if(!validate()){
			if(isAppointment || isServices || isBookings || isEnquiry || isRentals || isReservations){
				Utils.showErrorToast("Invalid Data, Can't Query. Please enter valid 5 digit Id", true);
			}else {
				if(isCoupons){
					Utils.showErrorToast("Invalid Data, Can't Query. Please enter valid Coupon Id", true);
				} else {
					Utils.showErrorToast("Invalid Data, Can't Query. Please enter valid 8 digit Tracking Id", true);
				}
			}
			return;
		}
		
		if(!validatePhone()){
			if(isAppointment || isServices || isBookings || isEnquiry || isRentals || isReservations){
				String str = "Appointment";
				if(isServices)
					str = "Service Request";
				if(isBookings)
					str = "Booking Request";
				if(isEnquiry)
					str = "Enquiry Request";
				if(isRentals)
					str = "Rental Request";
				if(isReservations)
					str = "Reservation Request";
				Utils.showErrorToast("Enter Your " + str + " Phone Number", true);
			}else {
				if(isCoupons)
					Utils.showErrorToast("Enter Your Phone Number used for Coupon", true);
				else
					Utils.showErrorToast("Enter Phone Number used for Order", true);
			}
			return;
		}
		
		PastOrderFragment.orderModel = null;
		PastOrderFragment.selectedCustomer = null;
		
		// The first matching flag wins, in the order Appointment, Services, Bookings, Enquiry,
		// Rentals, Reservations, Coupons. With none set, the query goes to showPastOrders. The
		// untrimmed trackingId is what gets passed on.
		if(isAppointment){
			MainCore.sActivity.showPastAppointments(trackingId, phone);
		}else if(isServices){
			MainCore.sActivity.showPastServices(trackingId, phone);		
		}else if(isBookings){
			MainCore.sActivity.showPastBookings(trackingId, phone);
		}else if(isEnquiry){
			MainCore.sActivity.showPastEnquirys(trackingId, phone);
		}else if(isRentals){
			MainCore.sActivity.showPastRentals(trackingId, phone);
		}else if(isReservations){
			MainCore.sActivity.showPastReservations(trackingId, phone);
		}else if (isCoupons) {
			MainCore.sActivity.showPastCoupons(trackingId, phone);
		} else {
			MainCore.sActivity.showPastOrders(trackingId, phone);
		}
	}

    /**
     * Tags the field with its own resource id so the shared focusChangeListener can tell the two
     * fields apart. It also adds a new GenericTextWatcher; addTextChangedListener keeps earlier
     * watchers, so each call adds one more.
     */
    public void setFocusChangeListener(View view, int id) {
        EditText editText = (EditText) view.findViewById(id);
        if (editText != null) {
			editText.setTag(id);
            editText.setOnFocusChangeListener(focusChangeListener);
			GenericTextWatcher textWatcher = new GenericTextWatcher(editText);
			editText.addTextChangedListener(textWatcher);
        }
        initWidgetData(view, id);
    }    

    /**
     * On focus loss, copies the field text into trackingId or phone. The Integer cast relies on
     * setFocusChangeListener having stored the resource id as the tag.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                int widget_id = (Integer) editText.getTag();
                String data = editText.getText().toString();
                switch (widget_id) {
                    case R.id.track_input: {
						trackingId = data;
                        break;
                    }
                    case R.id.track_phone: {
						phone = data;
                        break;
                    }
                }
            }
        }
    };
	
	/**
	 * Wires the input listeners, the submit button and the login link. The custom button
	 * background is applied only when Utils.isEnabled accepts the default_btn_img_set string
	 * resource.
	 */
	public void handleView(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);

        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
            button.setOnClickListener(toSubmit);
			if(button != null && Utils.isEnabled(R.string.default_btn_img_set)){
				button.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
			}
		}

		TextView textView = (TextView) view.findViewById(R.id.to_login);
		if (textView != null) {
			textView.setOnClickListener(Utils.showLogin);
		}
		
	}
	
	/**
	 * Hides the keyboard, then either shows the specific error toast or shows the progress bar
	 * around queryOrder. An exception from queryOrder or the view lookups is logged, hides the bar
	 * and shows a generic toast instead of propagating. root is already set, because onCreateView
	 * assigns it before the button exists.
	 */
	View.OnClickListener toSubmit = new View.OnClickListener() {
		public void onClick(View v) {
			try{
				MainCore.sActivity.hideKeyboard();
				if (!validate() || !validatePhone()) {
					showError();
					return;
				}
				spinner =  root.findViewById(R.id.track_progress_bar); 
				if (spinner != null) {
					spinner.setVisibility(View.VISIBLE);
				}
				queryOrder();
				if (spinner != null) {
					spinner.setVisibility(View.GONE);
				}
			}catch(Exception e){
				Log.e("qeuryOrder", "could not build" + e.toString());				
				spinner =  root.findViewById(R.id.track_progress_bar); 
				if (spinner != null) {
					spinner.setVisibility(View.GONE);
				}
				Utils.showErrorToast("Error while Processing Query Order", true);
				return;						
			}
		}
	};

	/**
	 * Attaches the input listeners, then relabels the button, title, prompt and both hints only
	 * when the appointment flag is set. The other handle... kind methods follow the same pattern
	 * for their own flag, so with no flag set the layout's own labels stay.
	 */
	public void handleApt(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isAppointment)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Appointment");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Appointment");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Appointment Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Appointment Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Appointment) *");		
		}							
	}

	/**
	 * Same pattern for coupons. The id hint names no length, while validate requires at least 8
	 * characters for coupons.
	 */
	public void handleCoupon(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isCoupons)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Coupon");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Coupon");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Coupon Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Coupon Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Coupon) *");		
		}							
	}	
			
	/**
	 * Same pattern for service requests, whose ids validate must find to be exactly 5 characters.
	 */
	public void handleServices(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isServices)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Service Request");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Service Request");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Service Request Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Service Request Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Service Request) *");		
		}							
	}	
	
	public void handleBookings(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isBookings)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Booking Request");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Booking Request");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Booking Request Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Booking Request Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Booking Request) *");		
		}							
	}	
	
	public void handleReservations(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isReservations)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Reservation Request");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Reservation Request");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Reservation Request Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Reservation Request Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Reservation Request) *");		
		}							
	}

	public void handleRentals(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isRentals)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Rental Request");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Rental Request");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Rental Request Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Rental Request Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Rental Request) *");		
		}							
	}
	
	public void handleEnquirys(View view){
		setFocusChangeListener(view, R.id.track_input);
		setFocusChangeListener(view, R.id.track_phone);
					
		if(!isEnquiry)
			return;					
		
        Button button = (Button) view.findViewById(R.id.track_button);
        if (button != null) {
			button.setText("Check Enquiry Request");
		}
		
		TextView tv = (TextView) view.findViewById(R.id.find_order_title);
        if (tv != null) {
			tv.setText("Find Enquiry Request");		
		}
		
		tv = (TextView) view.findViewById(R.id.track_input_id);
        if (tv != null) {
			tv.setText("(Enter Enquiry Request Id)");
		}
		
		EditText et = (EditText) view.findViewById(R.id.track_input); 
        if (et != null) {
			et.setHint("Enquiry Request Id *");		
		}
		
		et = (EditText) view.findViewById(R.id.track_phone); 
        if (et != null) {
			et.setHint("Phone Number(Used for Enquiry Request) *");		
		}							
	}	
	
	/**
	 * Prefills the phone field. A guest login empties it and stops. Otherwise, when LoginFragment
	 * or MerchantFragment reports a login, a valid login phone is written first, and a selected
	 * customer's valid primary phone then replaces it. If no customer is selected, the field is
	 * emptied, replacing the login phone just written. With neither login flag set, the field is
	 * left alone.
	 */
	public void handleLogin(View view){
		EditText et = (EditText) view.findViewById(R.id.track_phone);
        if (et != null) {
			if(LoginFragment.isGuestLogin){
				et.setText("");
				return;
			}
			if(LoginFragment.isLoggedIn || MerchantFragment.isLoggedIn) {
				if(Utils.isValidPhone(LoginFragment.loginPhone)) {
					et.setText(LoginFragment.loginPhone);
				}
				if(CustomerListFragment.selectedCustomer != null) {
					Phone phone = CustomerListFragment.selectedCustomer.getPrimaryPhone();			
					if(phone != null && Utils.isValidPhone(phone.getNumber())) {
						et.setText(phone.getNumber());
					}					
				}else {
					et.setText("");
				}
			}			
		}
	}		
	
	/**
	 * Precondition: widgetId must exist in view, since unlike getWidgetData there is no null check
	 * before the hint is changed.
	 */
	public void errorWidgetData(View view, int widgetId, String message) {
			EditText editText = (EditText) view.findViewById(widgetId);
			editText.setHintTextColor(Color.RED); 
			editText.setHint(message);
	}

	public void initWidgetData(View view, int widgetId) {
			EditText editText = (EditText) view.findViewById(widgetId);
	}

	/**
	 * Returns the current field text, or null when the view has no such widget.
	 */
	public String getWidgetData(View view, int widgetId) {
			EditText editText = (EditText) view.findViewById(widgetId);
			if (editText != null) {
				return editText.getText().toString();
			}
			return null;
	}
		
    /**
     * Order matters here. The handle... calls attach the text watchers before handleLogin runs, so
     * its setText on the phone field reaches the phone member through those watchers. Each kind
     * handler returns after wiring unless its own flag is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         root = inflater.inflate(R.layout.find_order, container, false);
		 handleView(root);
		 handleApt(root);
		 handleBookings(root);
		 handleReservations(root);
		 handleRentals(root);
		 handleEnquirys(root);				
         handleCoupon(root);
		 handleServices(root);
		 handleLogin(root);
		 sf = this;
		return root;
    }
			
    /**
     * Chooses the title by its own flag order: Bookings, Rentals, Reservations, Services, Coupons,
     * Appointment, Enquiry, falling back to Query Order.
     */
    @Override
    public String getTitle() {	
		if(isBookings){
			return "Query Booking";
		}
		if(isRentals){
			return "Query Rental Request";
		}
		if(isReservations){
			return "Query Reservation";
		}
		if(isServices){
			return "Query Service Request";
		}		
		if(isCoupons){
			return "Query Coupon";
		}
		if(isAppointment){
			return "Query Appointment";
		}		
		if ( isEnquiry )
			return "Query Enquiry";
        return "Query Order";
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
	 * Keeps trackingId or phone current on every edit, choosing by the watched view's resource id,
	 * so a submit made while a field still has focus sees the latest text.
	 */
	private class GenericTextWatcher implements TextWatcher {
		private View view;
		private GenericTextWatcher(View view) {
			this.view = view;
		}
		public void afterTextChanged(Editable editable) {
			String text = editable.toString();
			switch(view.getId()){
				case R.id.track_input:{
					trackingId = text;
					break;
				}
				case R.id.track_phone:{
					phone = text;
					break;
				}
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}			   
}
