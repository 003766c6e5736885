/*
 * Shows one inventory unit and lets a logged-in sales user change it. The unit's name, sub-name,
 * status, provider, field map and custom parameter names are stored by setData, and onCreateView
 * then fills the inflated layout through initWidgetData and handleSalesLogin. Each submit listener
 * validates its form, builds a JSON string with ServerUtility.buildUpdateInventoryJsonString and
 * hands it to updateProvider, which sends it with request code 50. handleUpdates and handleRefresh
 * take the server reply, reload the unit from InventoryListFragment and redraw the changeable
 * widgets. The newStatus field carries a requested status from the status listener to the success
 * branch of handleUpdates.
 */
package com.raldavel.inventory;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import garlerix.api.types.Provider;

/**
 * Screen fragment for a single inventory unit; all widget lookups go through the inflated root
 * view, so no handler or listener may run before onCreateView has assigned it.
 */
public class InventoryItemFragment extends Fragment implements FragmentInterface {

	/**
	 * Inflated inventory_item layout, assigned in onCreateView and read by every listener and
	 * reply handler.
	 */
	View root = null;
	/**
	 * Set in onCreateView to the most recently created instance of this fragment.
	 */
	static InventoryItemFragment inventory_item_view;

	/**
	 * Does not build the fragment itself; it passes every argument on to
	 * MainCore.sActivity.showInventoryItemLayout.
	 */
	public static void open (String name, String subName, String status, Provider p, HashMap map, ArrayList customParams) {
		MainCore.sActivity.showInventoryItemLayout(name, subName, status, p, map, customParams);
	}
	/**
	 * Unit name; together with subName it is the key used to look the unit up again in
	 * InventoryListFragment after a server reply.
	 */
	String name = null;
	String subName = null;
	/**
	 * Current status text; handleSalesLogin and the submit listeners compare it with fixed labels
	 * such as "Reserved" or "Sold Out".
	 */
	String status = null;
	Provider mProvider = null;
	/**
	 * Field values of the unit keyed by field label, for example "Booking Fee", "Sales Id",
	 * "Assigned Customer", or a custom parameter name.
	 */
	HashMap<String,String> mm = null;
	/**
	 * Ordered names of extra unit fields; index 0 to 5 feed the six unit_param rows, and any name
	 * past the sixth has no row.
	 */
	ArrayList<String> customParams = null;
	OnClickListener choose = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}

	};

	/**
	 * Stores references only and redraws nothing; callers must follow it with initWidgetData or
	 * handleSalesLogin for the screen to change.
	 */
	public void setData(String name, String subName, String status, Provider p, HashMap map,
			ArrayList customParams) {
		this.name = name;
		this.subName = subName;
		this.status = status;
		this.mProvider = p;
		this.mm = map;
		this.customParams = customParams;
	}
	
	/**
	 * Returns true only for the exact string "provider_uuid", so that internal key never gets a
	 * visible row; null gives false.
	 */
	public boolean dontShow (String data) {
		if (data != null && data.compareTo("provider_uuid") == 0)
			return true;
		return false;
	}

	/**
	 * Fills the single widget named by widgetId from the stored fields, with one switch case for
	 * each id. Plain text fields show "-" when Utils.isValidString rejects the value. The custom
	 * parameter cases fetch their label and value views from the root field instead of the view
	 * argument.
	 */
	public void initWidgetData(View view, int widgetId) {
		// With no field map nothing is drawn, so setData must have supplied mm before the first
		// call.
		if (mm == null)
			return;

		TextView tv = null;
		RadioGroup rgv = null;
		if (widgetId == R.id.inventory_item_sales_status_edit || widgetId == R.id.inventory_item_status_edit)
			rgv = (RadioGroup) view.findViewById(widgetId);
		else
			tv = (TextView) view.findViewById(widgetId);

		if (tv == null)
			return;

		// Clears old text first so that a case which writes nothing, such as an invalid name,
		// leaves the field empty rather than stale.
		tv.setText("");
		Resources r = MainCore.sActivity.getResources();
		// Currency prefix from resources; it is applied only to the booking fee, as prefix plus a
		// space plus the value.
		String rs = r.getString(R.string.Rs);
		if (tv != null)
			switch (widgetId) {
			case R.id.inventory_item_name: {
				if (Utils.isValidString(name))
					tv.setText(name);
			}
				break;

			case R.id.inventory_item_sub_name: {
				if (Utils.isValidString(subName))
					tv.setText(subName);
			}
				break;

			case R.id.inventory_item_status: {
				if (Utils.isValidString(status))
					tv.setText(status);

			}
				break;

			case R.id.inventory_item_booking_fee: {
				String bookingFee = mm
						.get("Booking Fee");
				if (Utils.isValidString(bookingFee)) {
					// For example, a stored "Booking Fee" of 5000 is shown as the Rs string, a
					// space and 5000.
					tv.setText(rs + " " + bookingFee);
				} else {
					tv.setText("-");
				}
			}
				break;

			case R.id.inventory_item_bookind_id: {
				String bookingId = mm
						.get("Booking Id");
				if (Utils.isValidString(bookingId)) {
					tv.setText(bookingId);
				} else {
					tv.setText("-");
				}
			}
				break;

			case R.id.inventory_item_booking_fee_paid_val: {
				String bookingFeePaid = mm
						.get("Booking Fee Paid");
				if (Utils.isValidString(bookingFeePaid)) {
					tv.setText(bookingFeePaid);
				} else {
					tv.setText("-");
				}
			}
				break;

			case R.id.inventory_item_assigned_customer: {
				String assignedCustomer = mm
						.get("Assigned Customer");
				if (Utils.isValidString(assignedCustomer)) {
					tv.setText(assignedCustomer);
				} else {
					tv.setText("-");
				}
			}
				break;

			case R.id.inventory_item_interested_customer: {
				String intCustomer = mm
						.get("Interested Customers");
				if (Utils.isValidString(intCustomer)) {
					tv.setText(intCustomer);
				} else {
					tv.setText("-");
				}
			}
				break;

			case R.id.inventory_item_remarks: {
				String remarks = mm
						.get("Remarks");
				if (Utils.isValidString(remarks)) {
					tv.setText(remarks);
				} else {
					tv.setText("-");
				}
			}
				break;

			// The remarks editor is visible only to a logged-in merchant; in that case the submit
			// button is wired to remarksSubmit and the input is cleared on every redraw.
			case R.id.inventory_item_remarks_edit: {
				if (MerchantFragment.isIsLoggedIn() == true) {
					LinearLayout ll = (LinearLayout) root
							.findViewById(R.id.inventory_item_remarks_layout);
					if (ll != null)
						ll.setVisibility(View.VISIBLE);
					TextView tvv = (TextView)root.findViewById(R.id.inventory_item_remarks_edit_submit);
					if (tvv != null){
						tvv.setVisibility(View.VISIBLE);
						tvv.setOnClickListener(remarksSubmit);	
					}
					
					EditText et = (EditText)root.findViewById(R.id.inventory_item_remarks_edit);
					if (et != null){
						// Clearing here means that after a successful update the editor starts
						// empty again.
						et.setText(null);
					}
						
				} else {
					LinearLayout ll = (LinearLayout) root.findViewById(R.id.inventory_item_remarks_layout);
					if (ll != null)
						ll.setVisibility(View.GONE);
				}
			}
			break;


			case R.id.inventory_item_sales: {
				String salesManager = mm
						.get("Sales Id");
				if (Utils.isValidString(salesManager)) {
					tv.setText(salesManager);
				} else {
					tv.setText("-");
				}
			}
				break;

			// Custom row 1 uses customParams index 0. The row is hidden when the list is null or
			// too short, or when the name is provider_uuid. Otherwise the label shows the
			// parameter name and the value comes from mm under that same name.
			case R.id.inventory_item_unit_param_1: {
				LinearLayout ll = (LinearLayout) root
						.findViewById(R.id.inventory_item_unit_param_1_layout);
				// For example, with three custom parameters the rows for indexes 4 to 6 all take
				// this hidden branch, and only rows 1 to 3 are shown.
				if ((customParams == null || customParams.size() < 1)) {
					if (ll != null)
						ll.setVisibility(View.GONE);
					break;
				} else {
					if (dontShow(customParams.get(0)))
					{
						ll.setVisibility(View.GONE);
						break;
					}
					ll.setVisibility(View.VISIBLE);
				}
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_1_name);
				tv.setText(customParams.get(0));
				String data = mm.get(customParams.get(0));
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_1);
				tv.setText(data);
				// A value containing "http" or "www" becomes clickable: it is tagged with its own
				// text, shaded grey and given Utils.mOpenWebLink as its click handler.
				if (Utils.isValidString(data)
						&& (data.contains("http") || data.contains("www"))) {
					tv.setTag(data);
					tv.setBackgroundColor(Color.parseColor("#d1d1d1"));
					tv.setOnClickListener(Utils.mOpenWebLink);
				}
			}
				break;

			// Same as row 1, but for customParams index 1, which needs at least two entries.
			case R.id.inventory_item_unit_param_2: {
				LinearLayout ll = (LinearLayout) root
						.findViewById(R.id.inventory_item_unit_param_2_layout);
				if ((customParams == null || customParams.size() < 2)) {
					if (ll != null)
						ll.setVisibility(View.GONE);
					break;
				} else {
					if (dontShow(customParams.get(1)))
					{
						ll.setVisibility(View.GONE);
						break;
					}
					ll.setVisibility(View.VISIBLE);
				}
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_2_name);
				tv.setText(customParams.get(1));
				String data = mm.get(customParams.get(1));
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_2);
				tv.setText(data);
				if (Utils.isValidString(data)
						&& (data.contains("http") || data.contains("www"))) {
					tv.setBackgroundColor(Color.parseColor("#d1d1d1"));
					tv.setTag(data);
					tv.setOnClickListener(Utils.mOpenWebLink);
				}
			}
				break;

			// Same as row 1, but for customParams index 2, which needs at least three entries.
			case R.id.inventory_item_unit_param_3: {
				LinearLayout ll = (LinearLayout) root
						.findViewById(R.id.inventory_item_unit_param_3_layout);
				if ((customParams == null || customParams.size() < 3)) {
					if (ll != null)
						ll.setVisibility(View.GONE);
					break;
				} else {
					if (dontShow(customParams.get(2)))
					{
						ll.setVisibility(View.GONE);
						break;
					}
					ll.setVisibility(View.VISIBLE);
				}
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_3_name);
				tv.setText(customParams.get(2));
				String data = mm.get(customParams.get(2));
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_3);
				tv.setText(data);
				if (Utils.isValidString(data)
						&& (data.contains("http") || data.contains("www"))) {
					tv.setBackgroundColor(Color.parseColor("#d1d1d1"));
					tv.setTag(data);
					tv.setOnClickListener(Utils.mOpenWebLink);
				}
			}
				break;

			// Same as row 1, but for customParams index 3, which needs at least four entries.
			case R.id.inventory_item_unit_param_4: {
				LinearLayout ll = (LinearLayout) root
						.findViewById(R.id.inventory_item_unit_param_4_layout);
				if ((customParams == null || customParams.size() < 4)) {
					if (ll != null)
						ll.setVisibility(View.GONE);
					break;
				} else {
					if (dontShow(customParams.get(3)))
					{
						ll.setVisibility(View.GONE);
						break;
					}
					ll.setVisibility(View.VISIBLE);
				}
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_4_name);
				tv.setText(customParams.get(3));
				String data = mm.get(customParams.get(3));
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_4);
				tv.setText(data);
				if (Utils.isValidString(data)
						&& (data.contains("http") || data.contains("www"))) {
					tv.setBackgroundColor(Color.parseColor("#d1d1d1"));
					tv.setTag(data);
					tv.setOnClickListener(Utils.mOpenWebLink);
				}
			}
				break;

			// Same as row 1, but for customParams index 4, which needs at least five entries.
			case R.id.inventory_item_unit_param_5: {
				LinearLayout ll = (LinearLayout) root
						.findViewById(R.id.inventory_item_unit_param_5_layout);
				if ((customParams == null || customParams.size() < 5)) {
					if (ll != null)
						ll.setVisibility(View.GONE);
					break;
				} else {
					if (dontShow(customParams.get(4)))
					{
						ll.setVisibility(View.GONE);
						break;
					}
					ll.setVisibility(View.VISIBLE);
				}
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_5_name);
				tv.setText(customParams.get(4));
				String data = mm.get(customParams.get(4));
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_5);
				tv.setText(data);
				if (Utils.isValidString(data)
						&& (data.contains("http") || data.contains("www"))) {
					tv.setBackgroundColor(Color.parseColor("#d1d1d1"));
					tv.setTag(data);
					tv.setOnClickListener(Utils.mOpenWebLink);
				}
			}
				break;

			// Same as row 1, but for customParams index 5, which needs at least six entries.
			case R.id.inventory_item_unit_param_6: {
				LinearLayout ll = (LinearLayout) root
						.findViewById(R.id.inventory_item_unit_param_6_layout);
				if ((customParams == null || customParams.size() < 6)) {
					if (ll != null)
						ll.setVisibility(View.GONE);
					break;
				} else {
					if (dontShow(customParams.get(5)))
					{
						ll.setVisibility(View.GONE);
						break;
					}
					ll.setVisibility(View.VISIBLE);
				}
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_6_name);
				tv.setText(customParams.get(5));
				String data = mm.get(customParams.get(5));
				tv = (TextView) root
						.findViewById(R.id.inventory_item_unit_param_6);
				tv.setText(data);
				if (Utils.isValidString(data)
						&& (data.contains("http") || data.contains("www"))) {
					tv.setBackgroundColor(Color.parseColor("#d1d1d1"));
					tv.setTag(data);
					tv.setOnClickListener(Utils.mOpenWebLink);
				}
			}
				break;

			default:
				break;
			}
	}

	/**
	 * Sends the remarks text as an update for this unit; the remarks go in the seventh argument of
	 * the JSON builder, and status and customer fields are left null.
	 */
	OnClickListener remarksSubmit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText et = (EditText)root.findViewById(R.id.inventory_item_remarks_edit);
			if (et != null && et.getText() != null && Utils.isValidString(et.getText().toString()))
			{
				String remarks = et.getText().toString();
				// The length bounds are inclusive: 3 and 200 characters pass, while "ok" (2) or
				// 201 characters are refused with a toast and nothing is sent.
				if (remarks.length() < 3 || remarks.length() > 200) {
					Toast.makeText(root.getContext(), "Can't Submit Remarks, Allowed length is 3 to 200 characters", Toast.LENGTH_LONG).show();
					return;
				}
				
				Toast.makeText(root.getContext(), "Submit Remarks", Toast.LENGTH_LONG).show();
				
				String json =  ServerUtility.buildUpdateInventoryJsonString(mProvider.getUuid(), name, subName, null, null, null, remarks, null, null, null);
				updateProvider (json);
			}else {
				Toast.makeText(root.getContext(), "Can't Submit Remarks, Please Enter Valid Information", Toast.LENGTH_LONG).show();
			}
		}
		
	};
	
	/**
	 * Records an interested customer; name and phone are both required and are sent together as
	 * "name@phone" in the sixth builder argument.
	 */
	OnClickListener interestedSubmit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText et = (EditText)root.findViewById(R.id.inventory_item_interested_name_edit);
			String name = null;
			if (et != null && et.getText() != null && Utils.isValidString(et.getText().toString()))
			{
				name = et.getText().toString();
			}
			
			et = (EditText)root.findViewById(R.id.inventory_item_interested_phone_edit);
			String phone = null;
			if (et != null && et.getText() != null && Utils.isValidString(et.getText().toString()))
			{
				phone = et.getText().toString();
			}
				
			if (Utils.isValidString(name) == false) {
				Toast.makeText(root.getContext(), "Can't Submit Interested Customer, Missing Name", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (Utils.isValidString(phone) == false) {
				Toast.makeText(root.getContext(), "Can't Submit Interested Customer, Missing Phone Number", Toast.LENGTH_LONG).show();
				return;
			}
			
				
			// The local variable name hides the field, so the unit name is read through
			// InventoryItemFragment.this.name, while name here is the customer's name.
			String customer =  ServerUtility.buildUpdateInventoryJsonString(mProvider.getUuid(), InventoryItemFragment.this.name, subName, null, null, name+"@"+phone, null, null, null, null);
			updateProvider(customer);
			
		}
		
	};
	
	/**
	 * Requested status that waits for the server reply. handleUpdates applies it to status on
	 * success, and both error paths reset it to null.
	 */
	String newStatus = null;
	/**
	 * The clicked view's tag must hold the status RadioGroup, which handleSalesLogin sets. A
	 * checked id of -1 means no button is chosen, and then nothing happens.
	 */
	OnClickListener toStatusChange = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RadioGroup rgv = (RadioGroup)v.getTag();
			if (rgv.getCheckedRadioButtonId() != -1)
			{
				RadioButton rb = (RadioButton)root.findViewById(rgv.getCheckedRadioButtonId());
				String statusNew = rb.getText().toString();
				// A button equal to the current status is refused. Any other choice, including any
				// choice when status is null, is announced and sent.
				if (statusNew != null && (status == null || statusNew.compareTo(status) != 0))
				{
					Toast.makeText(root.getContext(), "Changing Status : " + statusNew, Toast.LENGTH_LONG).show();		
				}else if (statusNew != null && status != null && statusNew.compareTo(status) == 0){
					Toast.makeText(root.getContext(), "Can't Submit, Status is not changed", Toast.LENGTH_LONG).show();		
					return;
				}
				
				
				String statusChange = ServerUtility.buildUpdateInventoryJsonString(mProvider.getUuid(), name, subName, statusNew, null, null, null, null, null, null);
				// Stored before the request so handleUpdates can show the new status at once, even
				// if the reloaded model still has the old one.
				newStatus = statusNew;
				updateProvider (statusChange);
			}
		}
		
	};
	
	/**
	 * Assigns a customer to the unit, together with booking data and the status picked in the
	 * status RadioGroup, which handleSalesLogin puts in the submit button's tag.
	 */
	OnClickListener toCustomerAssign = new OnClickListener () {

		@Override
		public void onClick(View v) {
			//Only proceed if the unit is 'Reserved', 'Blocked', 'Pending' or 'Sold Out'
			
			if (status != null  && ((status.compareTo("Reserved") == 0)
					|| status.compareTo("Blocked") == 0
					|| status.compareTo("Pending") == 0
					|| status.compareTo("Sold Out") == 0)
					) {
				if (status != null  && ((status.compareTo("Reserved") == 0)
						|| status.compareTo("Blocked") == 0
						|| status.compareTo("Pending") == 0
						|| status.compareTo("Sold Out") == 0)
						) {
					//Check if the Unit is already assigned to Someother Person 
					String salesManager = mm
							.get("Sales Id");
					// If another sales user's email is stored under "Sales Id", the unit is locked
					// for everyone else. An empty or missing Sales Id lets any logged-in user go
					// on.
					if (Utils.isValidString(salesManager)) {
						if (MerchantFragment.loginEmail.compareTo(salesManager) != 0) {
							Toast.makeText(root.getContext(), "This Unit is '" + status + "' by Sales Person: " + salesManager +", Sales Owner must make it available for others to Work on this Unit", Toast.LENGTH_LONG).show();		
							return;
							}
					}
				}
				
				//Booking Fees
				RadioGroup rbl = null;
				rbl = (RadioGroup)root.findViewById(R.id.inventory_item_bookind_fee_val);
				// Stays null when neither the Yes nor the No button is checked, so the fee-paid
				// flag is then sent as null.
				String feesPaid = null;
				if (rbl != null) {
					RadioButton rb = (RadioButton) root.findViewById(R.id.inventory_item_booking_fee_paid_yes);
					if (rb != null && rb.isChecked() == true) {
						feesPaid = "Yes";
					}
					rb = (RadioButton) root.findViewById(R.id.inventory_item_booking_fee_paid_no);
					if (rb != null && rb.isChecked() == true) {
						feesPaid = "No";
					}
				}
				
				RadioGroup rgv = (RadioGroup)v.getTag();
				if (rgv.getCheckedRadioButtonId() != -1)
				{
					RadioButton rb = (RadioButton)root.findViewById(rgv.getCheckedRadioButtonId());
					String statusNew = rb.getText().toString();
				
					EditText et = (EditText)root.findViewById(R.id.inventory_item_customer_name_edit);
					String customerName = et.getText().toString();
					
					if (Utils.isValidString(customerName) == false) {
						Toast.makeText(root.getContext(), "Can't submit, Customer Name Not Entered", Toast.LENGTH_LONG).show();		
						return;
					}
					
					et = (EditText)root.findViewById(R.id.inventory_item_customer_phone);
					String customerPhone = et.getText().toString();
					if (Utils.isValidString(customerPhone) == false) {
						Toast.makeText(root.getContext(), "Can't submit, Customer Phone Not Entered", Toast.LENGTH_LONG).show();		
						return;
					}
					
					
					String bookingFee = null;
					et = (EditText)root.findViewById(R.id.inventory_item_booking_fee_edit);
					if (et != null && et.getText() != null && Utils.isValidString(et.getText().toString()))
					{
						bookingFee = et.getText().toString();
					}
				
					// The booking fee is optional, but when one is entered it must parse as a
					// float. For example, "2500" and "12.5" pass, while "12,5" or "abc" stops the
					// submit with a toast.
					if (Utils.isValidString(bookingFee))
					{
						try
						{
							Float.parseFloat(bookingFee);
						}catch (Exception ex) {
							Toast.makeText(root.getContext(), "Can't Submit Booking Fee, Please enter valid value", Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					
					String bookingId = null;
					et = (EditText)root.findViewById(R.id.inventory_item_booking_edit);
					if (et != null && et.getText() != null && Utils.isValidString(et.getText().toString()))
					{
						bookingId = et.getText().toString();
					}
					
					
					// Builder argument order is: provider uuid, name, sub-name, status, assigned
					// customer as "name@phone", interested customer, remarks, booking id, booking
					// fee, fee-paid flag.
					String statusChange = ServerUtility.buildUpdateInventoryJsonString(mProvider.getUuid(), name, subName, statusNew, 
							customerName+"@"+customerPhone, 
							null, null, 
							bookingId, bookingFee, feesPaid);
					
					updateProvider (statusChange);
				}
				
			}else {
				Toast.makeText(root.getContext(), "To Assign to a Customer, Please Change the Status to 'Reserved'. Sales person must Reserve the Unit before assign to a Customer", Toast.LENGTH_LONG).show();		
			}	
		}
		
	};
	
	/**
	 * Progress bar, made visible while a request is in flight and hidden again by each reply
	 * handler or failed send.
	 */
	protected View spinner;
	
	/**
	 * Reply handler for a refresh request. On success it pushes the provider into
	 * InventoryListFragment, reloads the unit by name and sub-name, reapplies sales visibility and
	 * redraws only the fields that updates can change.
	 */
	public void handleRefresh (Provider p, String result) {
		spinner = root.findViewById(R.id.inventory_item_progress_bar);
		if (spinner != null)
			spinner.setVisibility(View.GONE);
		
		// This counts as failure only when there is no provider and the result is null or "error";
		// just then it returns before touching any state.
		if (p == null && (result == null || result.compareTo("error") == 0)) {
			Toast.makeText(root.getContext(), "Could not Refresh Inventory Data. Server may be temporarly down. Please Retry Later", Toast.LENGTH_LONG).show();
			return;
		}
		// The list fragment's copy is updated first, so the model fetched next by name and
		// sub-name carries the fresh values.
		InventoryListFragment.updateProvider(p);
		InventoryModel im = InventoryListFragment.getInventoryItem(name, subName);
		setData(im.name, im.subName, im.status, p,
				im.mm, im.customParams);
		
		// Runs before the widgets are redrawn, so layout visibility and radio choices follow the
		// reloaded status and Sales Id.
		handleSalesLogin(root);
		View v = root;
		initWidgetData(v, R.id.inventory_item_status);
		initWidgetData(v, R.id.inventory_item_booking_fee);
		initWidgetData(v, R.id.inventory_item_bookind_id);
		initWidgetData(v, R.id.inventory_item_booking_fee_paid_val);
		initWidgetData(v, R.id.inventory_item_assigned_customer);
		initWidgetData(v, R.id.inventory_item_interested_customer);
		initWidgetData(v, R.id.inventory_item_remarks);
		initWidgetData(v, R.id.inventory_item_sales);
		initWidgetData(v, R.id.inventory_item_sales_status_edit);
		initWidgetData(v, R.id.inventory_item_remarks_edit);
	}
	
	
	
		/**
		 * Reply handler for an update request. On success it reloads the unit, applies any pending
		 * newStatus and redraws. On failure it clears newStatus and sends a refresh request with
		 * code 51 and this fragment.
		 */
		public void handleUpdates (Provider p, String result) {
			spinner = root.findViewById(R.id.inventory_item_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.GONE);
			
			// This check is stricter than the one in handleRefresh: a missing provider, a null
			// result or the text "error" each count as failure.
			if (p == null || result == null
					|| result.compareTo("error") == 0) {
				Toast.makeText(
						root.getContext(),
						"Error While Updating Inventory. Multiple Sales Managers may be working on this Unit. Refreshing Inventory .. Please Wait",
						Toast.LENGTH_LONG).show();
				
				// Dropped so the refused status is not applied on a later successful reply.
				newStatus = null;
				// Refresh inventory from the server
				ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
				try {
					spinner = root.findViewById(R.id.inventory_item_progress_bar);
					if (spinner != null)
						spinner.setVisibility(View.VISIBLE);
					// The refresh JSON carries only the provider uuid; the spinner stays visible
					// until a reply handler or the catch block hides it.
					String u = ServerUtility.buildRefreshInventoryJsonString(mProvider.getUuid());
					ot.serverConnect.serverConnectAction(u,
							51, this);
				} catch (Exception ex) {
					spinner = root.findViewById(R.id.inventory_item_progress_bar);
					if (spinner != null)
						spinner.setVisibility(View.GONE);
					Toast.makeText(root.getContext(),
							"Error While Refreshing Inventory",
							Toast.LENGTH_LONG).show();
					
				}
				
			} else {
				InventoryListFragment.updateProvider(p);
				InventoryModel im = InventoryListFragment.getInventoryItem(name, subName);
				// setData copies the status from the reloaded model, so the pending newStatus has
				// to overwrite it afterwards, not before.
				setData(im.name, im.subName, im.status, p,
						im.mm, im.customParams);
				if (Utils.isValidString(newStatus) == true) {
					// For example, if status was "Available" and "Reserved" was sent, status
					// becomes "Reserved" here even when the model still says "Available".
					status = newStatus;
					newStatus = null;
					TextView tview = (TextView)root.findViewById(R.id.inventory_item_status);
					if (tview != null)
						tview.setText(status);
				}
				// Called after status is final, so the status radio buttons and the Reserved lock
				// use the new value.
				handleSalesLogin(root);
				
				View v = root;
				initWidgetData(v, R.id.inventory_item_status);
				initWidgetData(v, R.id.inventory_item_booking_fee);
				initWidgetData(v, R.id.inventory_item_bookind_id);
				initWidgetData(v, R.id.inventory_item_booking_fee_paid_val);
				initWidgetData(v, R.id.inventory_item_assigned_customer);
				initWidgetData(v, R.id.inventory_item_interested_customer);
				initWidgetData(v, R.id.inventory_item_remarks);
				initWidgetData(v, R.id.inventory_item_sales);
				initWidgetData(v, R.id.inventory_item_sales_status_edit);
				initWidgetData(v, R.id.inventory_item_remarks_edit);
				Toast.makeText(root.getContext(), 
						"Successfully Updated Inventory",
						Toast.LENGTH_LONG).show();
			}
		}
	
	
	/**
	 * Sends any update JSON with request code 50 and this fragment, showing the spinner while the
	 * request runs. If the send itself throws, the spinner is hidden, a toast is shown and
	 * newStatus is cleared.
	 */
	public void updateProvider (String statusChange) {
		ObjectTransporter ot = ObjectTransporter.getObjectTransporter();
		try {
			spinner = root.findViewById(R.id.inventory_item_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);
			ot.serverConnect.serverConnectAction(statusChange,
					50, this);
		} catch (Exception ex) {
			spinner = root.findViewById(R.id.inventory_item_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.GONE);
			Toast.makeText(root.getContext(),
					"Error While Updating Inventory",
					Toast.LENGTH_LONG).show();
			newStatus = null;
			
		}
	}

	/**
	 * Sets up sales controls for the unit. It shows them only when the merchant is logged in and
	 * both loginEmail and mBusiness are set; otherwise every sales-related section is hidden. In
	 * sales mode it uses status and the "Sales Id" field to decide which controls appear and which
	 * listeners are wired.
	 */
	public void handleSalesLogin(View v) {
		if (MerchantFragment.isIsLoggedIn() == true
				&& MerchantFragment.loginEmail != null
				&& MerchantFragment.mBusiness != null) {
			// Show Sales Related Layout
			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_report_layout);
			if (ll != null)
				ll.setVisibility(View.VISIBLE);
			
			LinearLayout ll1 = (LinearLayout) v
					.findViewById(R.id.inventory_item_customer_layout);
			if (ll1 != null)
				ll1.setVisibility(View.VISIBLE);
			
			String assignedTo = mm
					.get("Sales Id");
			// An empty string stands in for a missing Sales Id, so the email comparison below
			// never gets a null argument.
			if (assignedTo == null)
				assignedTo = "";
			
			// For "Not Released" or "Not Available", the customer and status-edit sections are
			// hidden, but setup goes on below.
			if (status != null
					&& (status.compareTo("Not Released") == 0
					|| status.compareTo("Not Available") == 0))
			{
				ll1.setVisibility(View.GONE);
				ll1 = (LinearLayout) v.findViewById(R.id.inventory_item_sales_status_edit_layout);
				if (ll1 != null)
					ll1.setVisibility(View.GONE);
			}
			
			
			//If this unit is already assigned to someother Sales person. You wont have any access.
			if (status != null
					&& (status.compareTo("Reserved") == 0)
					) {
				// For example, a Reserved unit whose Sales Id is another user's email hides the
				// editing sections and returns before any submit listener is attached.
				if (MerchantFragment.loginEmail.compareTo(assignedTo) != 0) {
					ll1.setVisibility(View.GONE);
					ll1 = (LinearLayout) v
							.findViewById(R.id.inventory_item_sales_status_edit_layout);
					if (ll1 != null)
						ll1.setVisibility(View.GONE);				
					return;
				}
			}
			
			
			TextView tview = (TextView)v.findViewById(R.id.inventory_item_customer_submit);
			if (tview != null)
			{
				tview.setOnClickListener(toCustomerAssign);
				// The status RadioGroup goes in the tag because toCustomerAssign reads the chosen
				// status from v.getTag().
				tview.setTag((RadioGroup) v
						.findViewById(R.id.inventory_item_status_edit));
			}
			
			
			String assignedCustomer = mm
					.get("Assigned Customer");
			
			EditText et = null;
			if (Utils.isValidString(assignedCustomer))
			{
				// The stored customer is kept as "name@phone". The part before the first "@" fills
				// the name box, and the second part fills the phone box only if there is one.
				String customerDetails[] = assignedCustomer.split("@");
				if (customerDetails != null && customerDetails.length > 0)
				{
					String customerName = customerDetails[0];
					et =  (EditText)v.findViewById(R.id.inventory_item_customer_name_edit);
					et.setText(customerName);
					if (customerDetails.length > 1)
					{
						String customerPhone = customerDetails[1];
						et =  (EditText)v.findViewById(R.id.inventory_item_customer_phone);
						et.setText(customerPhone);
					}
				}
			}
			
			RadioGroup rgv = (RadioGroup) v
					.findViewById(R.id.inventory_item_sales_status_edit);
			if (rgv != null) {
				
				// Each status branch checks its own button and shows it, then hides the buttons
				// for the other locked states. With no status, Available is checked, and Available
				// and Reserved are the only choices shown.
				if (status == null) {
					RadioButton rb = (RadioButton) v
							.findViewById(R.id.inventory_item_sales_status_edit_av);
					if (rb != null) {
						rgv.check(R.id.inventory_item_sales_status_edit_av);
						rb.setVisibility(View.VISIBLE);
					}
					
					rb = (RadioButton) v
							.findViewById(R.id.inventory_item_sales_status_edit_res);
					if (rb != null) {
						rb.setVisibility(View.VISIBLE);
					}
					
					rb = (RadioButton) v
							.findViewById(R.id.inventory_item_sales_status_edit_bk);
					if (rb != null) {
						rb.setVisibility(View.GONE);
					}
					
					rb = (RadioButton) v
							.findViewById(R.id.inventory_item_sales_status_edit_so);
					if (rb != null) {
						rb.setVisibility(View.GONE);
					}
					
					rb = (RadioButton) v
							.findViewById(R.id.inventory_item_sales_status_edit_pe);
					if (rb != null) {
						rb.setVisibility(View.GONE);
					}
					
				} else if (status != null){
					// For Available, both the Available and the Reserved buttons are checked in
					// turn, so Reserved is the one left checked in the group.
					if (status.compareTo("Available") == 0) {
						RadioButton rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_av);
						if (rb != null) {
							rgv.check(R.id.inventory_item_sales_status_edit_av);
							rb.setVisibility(View.VISIBLE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_res);
						if (rb != null) {
							rgv.check(R.id.inventory_item_sales_status_edit_res);
							rb.setVisibility(View.VISIBLE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_bk);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_so);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_pe);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
					} else if (status
							.compareTo("Reserved") == 0) {
						RadioButton rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_res);
						if (rb != null) {
							rgv.check(R.id.inventory_item_sales_status_edit_res);
							rb.setVisibility(View.VISIBLE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_bk);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_so);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_pe);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
					} else if (status
							.compareTo("Blocked") == 0) {
						RadioButton rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_bk);
						if (rb != null) {
							rgv.check(R.id.inventory_item_sales_status_edit_bk);
							rb.setVisibility(View.VISIBLE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_res);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_so);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_pe);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
					} else if (status
							.compareTo("Sold Out") == 0) {
						RadioButton rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_so);
						if (rb != null) {
							rgv.check(R.id.inventory_item_sales_status_edit_so);
							rb.setVisibility(View.VISIBLE);
						}
						
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_res);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_bk);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_pe);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
					} else if (status
							.compareTo("Pending") == 0) {
						RadioButton rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_pe);
						if (rb != null) {
							rgv.check(R.id.inventory_item_sales_status_edit_pe);
							rb.setVisibility(View.VISIBLE);
						}
						
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_res);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_so);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
						
						rb = (RadioButton) v
								.findViewById(R.id.inventory_item_sales_status_edit_bk);
						if (rb != null) {
							rb.setVisibility(View.GONE);
						}
					}
				}
					
				
				// The status submit button gets the same RadioGroup in its tag, because
				// toStatusChange reads the group from there.
				tview = (TextView)v.findViewById(R.id.inventory_item_sales_status_edit_submit);
				if (tview != null)
				{
					tview.setTag(rgv);
					tview.setOnClickListener(toStatusChange);
				}
				
				// The interested-customer submit is wired only here, so it has no listener when
				// the status RadioGroup is missing from the layout.
				tview = (TextView)v.findViewById(R.id.inventory_item_interested_edit_submit);
				if (tview != null)
					tview.setOnClickListener(interestedSubmit);
				
			}
		} else {
			// Hide Sales Related Layout

			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_report_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_customer_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_sales_status_edit_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v.findViewById(R.id.inventory_item_sales_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_remarks_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_interested_customer_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_booking_fee_lv);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_booking_fee_paid_lv);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_bookind_id_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
			ll = (LinearLayout) v
					.findViewById(R.id.inventory_item_assigned_customer_layout);
			if (ll != null)
				ll.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Full first fill of the screen. Name, sub-name and the six custom rows are drawn only here,
	 * since the reply handlers redraw just the fields an update can change.
	 */
	public void initInventoryItemData(View root) {
		initWidgetData(root, R.id.inventory_item_name);
		initWidgetData(root, R.id.inventory_item_sub_name);
		initWidgetData(root, R.id.inventory_item_unit_param_1);
		initWidgetData(root, R.id.inventory_item_unit_param_2);
		initWidgetData(root, R.id.inventory_item_unit_param_3);
		initWidgetData(root, R.id.inventory_item_unit_param_4);
		initWidgetData(root, R.id.inventory_item_unit_param_5);
		initWidgetData(root, R.id.inventory_item_unit_param_6);
		
		initWidgetData(root, R.id.inventory_item_status);
		initWidgetData(root, R.id.inventory_item_booking_fee);
		initWidgetData(root, R.id.inventory_item_bookind_id);
		initWidgetData(root, R.id.inventory_item_booking_fee_paid_val);
		initWidgetData(root, R.id.inventory_item_assigned_customer);
		initWidgetData(root, R.id.inventory_item_interested_customer);
		initWidgetData(root, R.id.inventory_item_remarks);
		initWidgetData(root, R.id.inventory_item_sales);
		
		initWidgetData(root, R.id.inventory_item_sales_status_edit);
		initWidgetData(root, R.id.inventory_item_remarks_edit);
	}

	/**
	 * root is assigned before initData because the custom rows and the remarks editor read widgets
	 * through the root field. handleSalesLogin runs last so its visibility choices come after the
	 * data fill.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.inventory_item, container, false);
		initData(root);
		// Records this instance in the static field so later code can reach the newest inventory
		// item screen.
		inventory_item_view = this;
		handleSalesLogin(root);
		return root;
	}

	private void initData(View root) {
		initViews(root);
		initInventoryItemData(root);
	}

	@Override
	public String getTitle() {
		return " Inventory Item";
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	public void initViews(View view) {
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}
}
