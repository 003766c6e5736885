/*
 * A booking check-in screen: the user types a phone number and booking id, taps verify, and a
 * "cart" read query is sent to the server with the fragment held in bf as receiver.
 * handleValidateResponse checks the returned Cart, stores it in the static mCartObj, serializes it
 * to the private file "MyBooking" and swaps the input form for a details panel. Booking fields are
 * static, so they are shared by every instance and by the static methods loadCart, isStillValid
 * and clear, which run without any view. Every view lookup goes through root, so listeners and the
 * response handler work only after onCreateView has run.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Cart;

@SuppressWarnings("deprecation")
public class MyBookingFragment extends Fragment implements FragmentInterface
{
	/**
	 * Inflated layout set in onCreateView; listeners, error display and the response handler all
	 * look up widgets through it.
	 */
	View root=null;
	/**
	 * Filled from the text widgets, from a Cart by setBookingParams or initData, and reset by
	 * clear; being static they outlive a recreated fragment.
	 */
	public static String bookingId, checkinTime,checkoutTime,
				name,phone,email, bookingResourceId;
	
	/**
	 * The checked-in cart, null when there is no booking; this is the object saveToDisk writes.
	 */
	public static Cart mCartObj;
	/**
	 * Set at the end of onCreateView and passed as the receiver of the server read in toVerify, so
	 * the response reaches the fragment whose view was created last.
	 */
	static MyBookingFragment bf=null;
	/**
	 * Copies text into the static field that matches the watched widget's id on every edit. A
	 * phone is taken only once it reaches 10 characters, so typing "98765" leaves the earlier
	 * phone value in place.
	 */
	private class GenericTextWatcher implements TextWatcher
    {
        private View view;
        private GenericTextWatcher(View view) 
        {
                this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) 
        {
        		String str = editable.toString();
                switch(view.getId())
                {
	                case R.id.mybooking_checkin_mybooking_id:
	                		bookingId = str;
	                    break;
	                case R.id.mybooking_checkin_phone:
	                	if(str.length() >= 10 )
	                		phone = str;
	                    break;
	                    
                }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) 
        {
        }
    }
	
    static String myBookingFileName = "MyBooking";
    
    /**
     * Serializes mCartObj with ObjectOutputStream into the app-private file, replacing its earlier
     * content; this needs MainCore.sActivity to be set. If mCartObj is null, a null object is
     * written, so a later loadFromDisk returns null. Any exception is logged and gives false.
     */
    public static boolean saveToDisk()
    {
    	try{
	            
	            String filename = myBookingFileName;
	            
	            FileOutputStream fos = MainCore.sActivity.getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);
	            ObjectOutputStream os = new ObjectOutputStream(fos);
	            os.writeObject(mCartObj);
	            os.close();
	            fos.close();
	            
	            return true;
    	}
        catch(Exception e)
        {
          	  Log.e("Booking Save Exception",e.toString());
          	  return false;
        }
    }
    
    /**
     * Restores the cart and the static fields from disk without touching any view, then sets
     * isValidated through validateOnLoad; a missing or unreadable file leaves mCartObj null.
     */
    public static void loadCart(){
    	
    		mCartObj = loadFromDisk();
    		if(mCartObj == null) return;
    		validateOnLoad(mCartObj);
    		
    }
    	/**
    	 * Before returning, it copies the cart's fields into the statics via setBookingParams. Any
    	 * failure, such as no file or a cast error, is logged, the stream is closed and null is
    	 * returned.
    	 */
    	public static Cart loadFromDisk()
		{
			  FileInputStream fis = null;
		  	  try
		        {
	              
		              String filename = myBookingFileName;
		              
		              fis = MainCore.sActivity.getApplicationContext().openFileInput(filename);
		              ObjectInputStream is = new ObjectInputStream(fis);
		              Cart cObj = (Cart)(is.readObject());
		              setBookingParams(cObj);
		              is.close();
		              fis.close();
		              return cObj;
		        }
		        catch(Exception e)
		        {
		        	  Log.e("Cart Load Exception",e.toString());
		        	  try { if(fis != null) fis.close(); } catch(Exception ce) { }
		        	  return null;
		        }
		}
    	
    	/**
    	 * Expects non-null customer data and timelines on the cart; it copies the same fields as
    	 * initData but refreshes no widgets.
    	 */
    	static public void setBookingParams(Cart cObj)
    	{
    		if(cObj == null) return;
			   email = cObj.getCustomerData().getCustomerEmail();
			   phone = cObj.getCustomerData().getCustomerPhone();
			   bookingId = cObj.getBookingId();
			   checkinTime = cObj.getTimeLines().getCheckInTime();
			   checkoutTime = cObj.getTimeLines().getCheckOutTime();
			   name = cObj.getDisplayName();
    	}
    /**
     * Progress bar, looked up again from root before each use.
     */
    protected View spinner;
    
    /**
     * Reads the current widget text directly, so unlike the watcher and focus listener a phone
     * shorter than 10 characters replaces the stored one.
     */
    public void updateValues(View root)
    {
    		EditText widget = (EditText)root.findViewById(R.id.mybooking_checkin_phone);
    		if(widget != null) phone = widget.getText().toString();
    		widget = (EditText)root.findViewById(R.id.mybooking_checkin_mybooking_id);
    		if(widget != null) bookingId = widget.getText().toString();
    }
    
    /**
     * Because saveToDisk then writes the null mCartObj, the saved booking is wiped too, and the
     * next loadCart finds nothing.
     */
    public static void clear() 
    {
    		bookingId = null;
    		checkinTime = null;
    		checkoutTime = null;
    		name = null;
    		email = null;
    		phone = null;
    		mCartObj = null;
    		saveToDisk();				
	}
    
    
    void showError(String err)
    {
    		TextView tv = (TextView)root.findViewById(R.id.mybooking_button_warning);
    		if(tv != null) 
    		{
    			tv.setVisibility(View.VISIBLE);
    			tv.setText(err);
    		}
    }
    
    void hideError()
    {
    		TextView tv = (TextView)root.findViewById(R.id.mybooking_button_warning);
    		if(tv != null) 
    		{
    			tv.setVisibility(View.GONE);
    		}
    }
    
    /**
     * Set only when every check passes; handleView shows the details panel only while it is true.
     */
    public static boolean isValidated=false;
    
    /**
     * Checks in order: phone validity, booking id of at least 4 characters, and whether now lies
     * between check-in and check-out per Utils.isActiveNowNew. The do/while(false) lets each
     * failure break to the end after showing its own message, so only the first failing rule is
     * reported; a booking id "AB1" with a valid phone stops at the second check.
     */
    boolean validate(Cart cObj)
    {
    		boolean valid = false;
    		isValidated = false;
    		do{
	    		if(cObj.getCustomerData() == null || cObj.getCustomerData().getCustomerPhone() == null ||
	    			!Utils.isValidPhone(cObj.getCustomerData().getCustomerPhone()))
	    		{
	    			errorWidgetData(root, R.id.mybooking_checkin_phone,"Missing/Invalid Phone Number");
	    			showError("Missing/Invalid Phone Number");
	    			break;
	    		}
	    		
	    		if(cObj.getBookingId() == null || !(cObj.getBookingId().length() >= 4))
	    		{
	    			errorWidgetData(root, R.id.mybooking_checkin_mybooking_id,"Missing/Invalid Booking Id, Minimum 4 characters must");
	    			showError("Missing/Invalid Booking Id, Minimum 4 characters must");
	    			break;
	    		}
	    		if(!Utils.isActiveNowNew(cObj.getTimeLines().getCheckInTime(), cObj.getTimeLines().getCheckOutTime()))
	    		{
	    			String range = "From: "+cObj.getTimeLines().getCheckInTime() + "  To : "+cObj.getTimeLines().getCheckOutTime();
	    			String msg = "Booking is Valid Only: "+ range;
	    			showError(msg);
	    			Utils.showErrorToast(msg, true);
	    			break;
	    		}
	    		valid = true;
    		}while(false);
    		if(valid) 
    		{ 
    			isValidated = true;
    			hideError();
    		}
    		return valid;
    }
    
    /**
     * Same checks as validate but static and silent, for carts loaded from disk; a null cart gives
     * false.
     */
    static boolean validateOnLoad(Cart cObj)
    {
    		boolean valid = false;
    		isValidated = false;
    		if( cObj == null) return false;
    		do{
	    		if(cObj.getCustomerData() == null || cObj.getCustomerData().getCustomerPhone() == null 
	    			|| !Utils.isValidPhone(cObj.getCustomerData().getCustomerPhone()) )
	    		{
	    			break;
	    		}
	    		
	    		if(cObj.getBookingId() == null || !(cObj.getBookingId().length() >= 4))
	    		{
	    			break;
	    		}
	    		if(!Utils.isActiveNowNew(cObj.getTimeLines().getCheckInTime(), cObj.getTimeLines().getCheckOutTime()))
	    		{
	    			break;
	    		}
	    		valid = true;
    		}while(false);
    		if(valid) 
    		{ 
    			isValidated = true;
    		}
    		return valid;
    }
    
    /**
     * When the booking window has passed, clear wipes the statics and the saved file, so the
     * expired booking is gone for later loads as well.
     */
    public static boolean isStillValid()
    {
    	if(MyBookingFragment.mCartObj == null) return false;
    	Cart cObj = mCartObj;
    	if(!Utils.isActiveNowNew(cObj.getTimeLines().getCheckInTime(), cObj.getTimeLines().getCheckOutTime()))
		{
    		clear();
			String range = "From: "+cObj.getTimeLines().getCheckInTime() + "  To : "+cObj.getTimeLines().getCheckOutTime();
			return false;
		}
    	return true;
    }
    
    /**
     * Success needs a status containing "success" and a non-empty list, whose first item is taken
     * as the Cart. Every failure path calls clear, which also wipes any booking saved earlier.
     */
    public void handleValidateResponse(List<? extends ApiObjectBase> items, String status)
	{
		if(status.contains("success") && items!=null && items.size() > 0)
		{
			Cart cObj = (Cart)(items.get(0));
			if(cObj == null) 
			{
				   Utils.showErrorToast("Check-in  Failed", true);
				   clear();
				   spinner = root.findViewById(R.id.mybooking_progress_bar);
				   if(spinner!=null) spinner.setVisibility(View.GONE);
				   return;
			}
			// initData runs before mCartObj is assigned, and handleView after it, because
			// handleView re-reads mCartObj and relies on isValidated to pick the details layout;
			// saveToDisk comes last so the stored cart is the accepted one.
			if(validate(cObj)){

				String cId = cObj.getUuid();
				Utils.showToast("Successfully Checked-In", true,false);
				isValidated = true;
				initData(root, cObj);
				spinner = root.findViewById(R.id.mybooking_progress_bar);
				if(spinner!=null) spinner.setVisibility(View.GONE);
				MyBookingFragment.mCartObj = cObj;
				handleView(root);
				MyBookingFragment.saveToDisk();
				return;
			}
		}
		Utils.showErrorToast("Check-in  Failed", true);
		clear();
		spinner = root.findViewById(R.id.mybooking_progress_bar);
		if(spinner!=null) spinner.setVisibility(View.GONE);
	}

	/**
	 * The widget id comes from the tag set in setFocusChangeListener; the phone keeps the same
	 * 10-character minimum as the text watcher.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() 
	{
	    @Override
	    public void onFocusChange(View view, boolean hasFocus) 
	    {
	        if(!hasFocus)
	        {
	        	EditText et = (EditText)view;
	        	int id = ((Integer)(et.getTag())).intValue(); 
	    		String curVal = et.getText().toString();
	    		switch(id)
	    		{
	    			case R.id.mybooking_checkin_mybooking_id:
	    				bookingId = curVal;
	    				break;
	    			case R.id.mybooking_checkin_phone:
	    				if(curVal.length() >= 10 ) phone = curVal;
	    				break;
	    			default:
	    				break;
	    		}
	    		
	        }    
	    }
	};
	
	/**
	 * Shows the spinner and reads the widgets, then checks the phone and the booking id length
	 * locally; each failure hides the spinner and returns before any server call.
	 */
	View.OnClickListener toVerify = new View.OnClickListener() 
	{
	    @Override
	    public void onClick(View v) 
	    {
	    		try
	    		{
		    		isValidated = false;	    			
		    		MainCore.sActivity.hideKeyboard();
		    		spinner = root.findViewById(R.id.mybooking_progress_bar);
		    		if(spinner!=null) spinner.setVisibility(View.VISIBLE);
		    		updateValues(root);
		    		
		    		if(!Utils.isValidPhone(phone) || !Utils.isValidPhone(phone))
		    		{
		    			Utils.showErrorToast("Invalid Phone, Please enter correct Phone Number", true);
		    			showError("Invalid Phone, Please enter correct Phone Number");
		    			if(spinner!=null) spinner.setVisibility(View.GONE);
		    			return;
		    		}
		    		if(!Utils.isValidString(bookingId) || !(bookingId.length() >= 4))
		    		{
		    			Utils.showErrorToast("Invalid MyBooking Id, Please Enter correct one", true);
		    			showError("Invalid MyBooking Id, Please Enter correct one");
		    			if(spinner!=null) spinner.setVisibility(View.GONE);
		    			return;
		    		}
		    		// The query asks for the "CheckedIn" attribute of the cart whose name is
		    		// derived from phone and booking id; the reply goes to bf.
		    		ObjectTransporter tByObj = ObjectTransporter.getObjectTransporter();
		            
		            List<String> attrib = new ArrayList<String>();
		            attrib.add("CheckedIn");
		            
		            String js = ServerUtility.buildBookingQueryJsonString(attrib, 
		            		ServerUtility.getNewCartNameByBookingId(phone,bookingId),0);
		            hideError();
	        		tByObj.serverConnect.serverConnectRead("cart", 22, 0, js,bf);
	    		}catch(Exception e)
	    		{
	    			Log.e("build-cart", "could not build" +e.toString());
	    			isValidated = false;	    			
	            		spinner = root.findViewById(R.id.mybooking_progress_bar);
	    			if(spinner!=null) spinner.setVisibility(View.GONE);
	            		Utils.showErrorToast("Error while processing MyBooking", true);
	        			showError("Error while processing MyBooking");
	    		}
	    }
	};
	
	View.OnClickListener toViewOrders = new View.OnClickListener() 
	{
	    @Override
	    public void onClick(View v) 
	    {
	    		MainCore.sActivity.showPastOrders();
	    }
	};
	
	/**
	 * The id is stored as the widget's tag because the shared focus listener reads it back to know
	 * which field lost focus.
	 */
	public void setFocusChangeListener(View root, int id)
	{
		EditText ew = (EditText)root.findViewById(id);
		if(ew!=null) 
		{	
			ew.setTag(Integer.valueOf(id));
			ew.setOnFocusChangeListener(focusChangeListener);
			ew.addTextChangedListener(new GenericTextWatcher(ew));
		}
		initWidgetData(root,id);
	}
	
	/**
	 * Binds both buttons and refreshes the statics from mCartObj. Then it picks a layout: the
	 * details panel needs a valid bookingId, a valid phone and isValidated, otherwise the input
	 * form is shown.
	 */
	public void handleView(View root)
	{
		TextView next = null;
		
		next = (TextView)root.findViewById(R.id.mybooking_button);
		if(next != null) next.setOnClickListener(toVerify);
		
		next = (TextView)root.findViewById(R.id.mybooking_orders_button);
		if(next != null) next.setOnClickListener(toViewOrders);
		
		initData(root, mCartObj);
		if(Utils.isValidString(bookingId) && Utils.isValidString(phone) && isValidated)
		{		
			LinearLayout ll = (LinearLayout)root.findViewById(R.id.mybooking_input);
			if(ll!=null)ll.setVisibility(View.GONE);
			
			ll = (LinearLayout)root.findViewById(R.id.mybooking_details);
			if(ll!=null)
			{
				ll.setVisibility(View.VISIBLE);
				initialize(root);
			}
		}
		else
		{	
			LinearLayout ll = (LinearLayout)root.findViewById(R.id.mybooking_input);
			if(ll!=null)ll.setVisibility(View.VISIBLE);
			ll = (LinearLayout)root.findViewById(R.id.mybooking_details);
			if(ll!=null)ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A red hint marks the field; Android shows a hint only while the field is empty.
	 */
	public void errorWidgetData(View root, int id, String def)
	{
		EditText ew = (EditText)root.findViewById(id);
		ew.setHintTextColor(Color.RED);
		ew.setHint(def);
	}
	
	public void initData(View root, Cart cObj)
	{
		if(cObj == null) return;
		   email = cObj.getCustomerData().getCustomerEmail();
		   phone = cObj.getCustomerData().getCustomerPhone();
		   bookingId = cObj.getBookingId();
		   checkinTime = cObj.getTimeLines().getCheckInTime();
		   checkoutTime = cObj.getTimeLines().getCheckOutTime();
		   name = cObj.getDisplayName();
		   initialize(root);
	}
	
	public void initialize(View root)
	{
		if(root ==  null) return;
		initWidgetData(root, R.id.mybooking_checkin_email);
		initWidgetData(root, R.id.mybooking_checkin_phone_info);
		initWidgetData(root, R.id.mybooking_checkin_name);
		initWidgetData(root, R.id.mybooking_checkin_mybooking_id_info);
		initWidgetData(root, R.id.mybooking_checkin_time);
		initWidgetData(root, R.id.mybooking_checkout_time);
	}
	
	/**
	 * Each info widget gets its static value, or "" when the value is null or not a valid string,
	 * so text from an earlier booking never lingers.
	 */
	public void initWidgetData(View root, int id)
	{
		TextView tv = (TextView)root.findViewById(id);
		if(tv == null) return;
			switch(id)
			{
				case R.id.mybooking_checkin_email:
						if(email != null)tv.setText(email);
						else tv.setText("");
						break;
				case R.id.mybooking_checkin_phone_info:
					if(Utils.isValidString(phone))tv.setText(phone);
					else tv.setText("");
					break;
				case R.id.mybooking_checkin_name:
					if(Utils.isValidString(name)) tv.setText(name);
					else tv.setText("");
					break;
				case R.id.mybooking_checkin_mybooking_id_info:
					if(Utils.isValidString(bookingId)) tv.setText(bookingId);
					else tv.setText("");
					break;		
				case R.id.mybooking_checkin_time:
					if(Utils.isValidString(checkinTime)) tv.setText(checkinTime);
					else tv.setText("");
					break;
				case R.id.mybooking_checkout_time:
					if(Utils.isValidString(checkoutTime)) tv.setText(checkoutTime);
					else tv.setText("");
					break;
			}
	}

	/**
	 * Listeners are attached before handleView fills the view, and bf is set last so later server
	 * replies reach this instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		
		root = inflater.inflate(R.layout.mybooking, container, false);
		setFocusChangeListener(root, R.id.mybooking_checkin_phone);
		setFocusChangeListener(root, R.id.mybooking_checkin_mybooking_id);
		handleView(root);
		bf = this;
		return root;
	}
	
	@Override
	public String getTitle() 
	{
		return "My Booking";
	}

	@Override
	public String getSubTitle() 
	{
		return null;
	}

	@Override
	public boolean onBackPressed() 
	{
		return true;
	}

}
