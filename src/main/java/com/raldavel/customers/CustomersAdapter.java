/*
 * Turns each CustomersModel into a customer_info row and connects the row's buttons to the
 * listener fields declared below. Each listener reads what getView stored in the clicked view's
 * tag: a CustomersModel for the select, map and orders buttons, and a map of row view and Customer
 * for the set-image button. PickImage keeps that map, and CustomerListFragment.onResume later
 * reads it. The selected customer is stored in the static CustomerListFragment.selectedCustomer,
 * and resetSelections redraws the rows so the chosen row shows its selected label. Flags read
 * through Utils.isEnabled decide whether the orders button is shown and whether buttons get the
 * default background.
 */
package com.raldavel.customers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.cart.PastOrderFragment;
import com.raldavel.core.MainCore;
import com.raldavel.util.PickImage;
import com.raldavel.util.Utils;

import java.util.HashMap;
import java.util.LinkedList;

import garlerix.api.types.Customer;

public class CustomersAdapter extends ArrayAdapter<CustomersModel> {
	private final Context context;
	/**
	 * This is the same list given to super, until updatedData points it at the caller's list.
	 */
	LinkedList<CustomersModel> customers;
	
	public CustomersAdapter(Context context, LinkedList<CustomersModel> customers) {
		super(context, R.layout.rowlayout, customers);

		this.context = context;
		this.customers = customers;
	}
	
	/**
	 * Redraws every row so getView checks selectedCustomer again. It does nothing when there is no
	 * list.
	 */
	public void resetSelections() {
		if (customers != null)
			this.notifyDataSetChanged();
	}
	
	/**
	 * Stores the clicked row's Customer as the selection and redraws the rows. A view without a
	 * model tag is ignored.
	 */
	View.OnClickListener chooseCustomer = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/*
			 * Makes this customer the one the following transactions are performed on
			 */
			CustomersModel adapterItem = (CustomersModel)v.getTag();
			if (adapterItem != null) {
				CustomerListFragment.selectedCustomer = adapterItem.cust;
				resetSelections();
				Toast.makeText(MainCore.sActivity.getApplicationContext(), 
						"You Selected Customer: " + adapterItem.name + ", Any transactions will be performed on this Customer.", 
						Toast.LENGTH_LONG).show();
				return;
			}
		}		
	};
	
	View.OnClickListener toSetImage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The tag is the row-view and Customer map built in getView. Any Throwable,
				// including a failed cast, is shown as a toast instead of ending the click.
				PickImage.setData((HashMap<Object, Object>)v.getTag());
				Intent intent = new Intent(MainCore.sActivity, PickImage.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				MainActivity.sActivity.startActivity(intent);
			} catch (Throwable e) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Upload Picture: " + e.toString(), Toast.LENGTH_LONG).show();
			}
		}};
	
	View.OnClickListener viewOrders = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/*
			 * When user clicks on the Orders view, show the past orders of this customer
			 */
			CustomersModel adapterItem = (CustomersModel)v.getTag();
			if (adapterItem != null) {
				if (adapterItem.cust == null) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "Customer not Selected, Internal Error", Toast.LENGTH_LONG).show();
					return;
				}
				// Clears the stored order model and sets the customer on PastOrderFragment's
				// static fields before the activity is asked to show past orders.
				PastOrderFragment.orderModel = null;
				PastOrderFragment.selectedCustomer = adapterItem.cust;
				MainCore.sActivity.showPastOrders();
			}
		}		
	};
	 
	View.OnClickListener viewMap = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/*
			 * Open the customer's address in Google Maps
			 */
			CustomersModel adapterItem = (CustomersModel)v.getTag();
			if (adapterItem != null) {
				Customer raldaVelCust;
				if (adapterItem.cust == null || adapterItem.cust.getAddress() == null) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "Customer Info not found", Toast.LENGTH_LONG).show();
					return;
				}
				if (adapterItem.cust.getAddress() == null) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "Customer Address not found", Toast.LENGTH_LONG).show();
					return;
				}
				raldaVelCust = adapterItem.cust;
				String addressStr = null;
				// Joins the address parts with commas and checks them only for null, so empty
				// parts still add a comma. For example, "12", "Main St" and "Oslo" give "12,Main
				// St,Oslo". Without a street number, the click does nothing and shows no message.
				if (raldaVelCust.getAddress() != null && raldaVelCust.getAddress().getStreetNumber() != null && Utils.isValidString(raldaVelCust.getAddress().getStreetNumber())) {
					addressStr = raldaVelCust.getAddress().getStreetNumber();
					if (raldaVelCust.getAddress().getAddressLine1() != null) {
						addressStr += "," + raldaVelCust.getAddress().getAddressLine1();
					}
					if (raldaVelCust.getAddress().getAddressLine2() != null) {
						addressStr += "," + raldaVelCust.getAddress().getAddressLine2();
					}
					if (raldaVelCust.getAddress().getCity() != null) {
						addressStr += "," + raldaVelCust.getAddress().getCity();
					}
					if (raldaVelCust.getAddress().getZipcode() != null) {
						addressStr += "," + raldaVelCust.getAddress().getZipcode();
					}
					if (raldaVelCust.getAddress().getState() != null) {
						addressStr += "," + raldaVelCust.getAddress().getState();
					}
				} else {
					return;
				}
				try {				
					// A geo URI with a 0,0 centre and a q parameter asks the map app to search for
					// the encoded address. The package restriction limits the intent to Google
					// Maps, and a missing app throws, which the catch turns into a toast.
					Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(addressStr));
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					mapIntent.setPackage("com.google.android.apps.maps");
					MainCore.sActivity.startActivity(mapIntent);
				} catch (Exception e) {
					Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error: Can't launch Google Maps", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				return;
			}
		}		
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a new row and never reuses convertView. Tags, listeners and
		// visibility therefore never carry over from a row shown at another position.
		View rowView = inflater.inflate(R.layout.customer_info, parent, false);
		
		CustomersModel customer = getItem(position);
				
		TextView lt = (TextView) rowView.findViewById(R.id.customer_title);
		lt.setText(customer.name);	
		// The organization goes on a second title line only when it is a valid string.
		if (Utils.isValidString(customer.org)) {
			lt.setText(customer.name + "\n" + customer.org);
		}
		
		((TextView) rowView.findViewById(R.id.customer_description)).setText(customer.description);		

		
		SmartImageView tnail = (SmartImageView) rowView.findViewById(R.id.customer_image);
		// A valid image URL is loaded into the image view, and the letter placeholder is hidden.
		if (Utils.isValidImage(customer.imageUri)) {			
			tnail.setImageUrl(customer.imageUri);
			FrameLayout dummyLayout = (FrameLayout)rowView.findViewById(R.id.customer_image_dummy_layout);
			if (dummyLayout != null)
				dummyLayout.setVisibility(View.GONE);
			tnail.setVisibility(View.VISIBLE);
		} else { // add frame layout
			FrameLayout dummyLayout = (FrameLayout)rowView.findViewById(R.id.customer_image_dummy_layout);
			if (dummyLayout != null)
				dummyLayout.setVisibility(View.VISIBLE);
			tnail.setVisibility(View.GONE);
			
			TextView dummy = (TextView)rowView.findViewById(R.id.customer_image_dummy);
			if (dummy != null) {
				// The placeholder shows the name's first letter in upper case, for example "acme"
				// gives "A". A name that is not valid shows "X".
				if (customer.name != null && Utils.isValidString(customer.name)) 
					dummy.setText("" + Character.toUpperCase(customer.name.charAt(0)));
				else
					dummy.setText("X");
			}
			
			TextView setImage = (TextView)rowView.findViewById(R.id.set_customer_image_id);
			if (setImage != null) {
				setImage.setVisibility(View.VISIBLE);
				// The row view and the Customer are stored together so that, after the pick,
				// onResume can find this row's image view and the customer's UUID.
				HashMap<Object, Object> extras = new HashMap<Object, Object>();
				extras.put("view", rowView);
				extras.put("cust", customer.cust);
				setImage.setTag(extras);
				setImage.setOnClickListener(toSetImage);
			}
		}
		
		final TextView tv = (TextView) rowView.findViewById(R.id.customer_contact_phone);
		if (Utils.isValidString(customer.phone)) {
			// Each contact field keeps its value in the tag for the Utils click listener and is
			// hidden when the value is empty. The website field is not hidden but keeps its layout
			// default.
			tv.setTag(customer.phone); // push this data to the view for future use
			tv.setText("Contact Phone: " + customer.phone);
			tv.setOnClickListener(Utils.toPhone);
		} else {
			tv.setVisibility(View.GONE);
		}

		final TextView tv2 = (TextView) rowView.findViewById(R.id.customer_contact_email);
		if (Utils.isValidString(customer.email)) {		
			tv2.setTag(customer.email); // push this data to the view for future use
			tv2.setText("Contact Email: " + customer.email);
			tv2.setOnClickListener(Utils.mSendToEmail);
		} else {
			tv2.setVisibility(View.GONE);
		}
		
		final TextView tv3 = (TextView) rowView.findViewById(R.id.customer_contact_url);
		if (Utils.isValidString(customer.surl)) {
			tv3.setTag(customer.surl); // push this data to the view for future use
			tv3.setText("Website: " + customer.surl);
			tv3.setOnClickListener(Utils.mOpenWebLink);
		}
		
		final TextView btn1 = (TextView)rowView.findViewById(R.id.customer_select);
		if (btn1 != null) {
			// The selected row shows its label and gets no listener, so clicking it again does
			// nothing.
			if (CustomerListFragment.selectedCustomer != null && customer.cust != null && customer.cust.equals(CustomerListFragment.selectedCustomer)) {
				btn1.setText("Selected (for Checkout)");
			} else {
				btn1.setTag(customer);
				btn1.setOnClickListener(chooseCustomer);
			}
			if (Utils.isEnabled(R.string.default_btn_img_set)) {
				btn1.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
				btn1.setTextColor(Color.WHITE);
			}
		}
		
		final TextView btn2 = (TextView)rowView.findViewById(R.id.customer_address_map);
		if (btn2 != null) {
			// The map button appears only when there is a description, a customer and an address
			// with a non-null city. This is the same address the viewMap listener needs.
			if (!Utils.isValidString(customer.description) || customer.cust == null) {
				btn2.setVisibility(View.GONE);
			}  else {
				boolean hidden = true;
				if (customer.cust.getAddress() != null && customer.cust.getAddress().getCity() != null) {
					hidden = false;
					btn2.setTag(customer);
					btn2.setOnClickListener(viewMap);
				}
				if (hidden) {
					btn2.setVisibility(View.GONE);
				}
			}
			if (Utils.isEnabled(R.string.default_btn_img_set)) {
				btn2.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
				btn2.setTextColor(Color.WHITE);
			}
		}
		
		final TextView btn3 = (TextView)rowView.findViewById(R.id.customer_orders);
		if (btn3 != null) {
			// The orders button is hidden unless the cart feature is enabled.
			if (!Utils.isEnabled(R.string.cart)) {
				btn3.setVisibility(View.GONE);
			} else {
				btn3.setTag(customer);
				btn3.setOnClickListener(viewOrders);
			}
			if (Utils.isEnabled(R.string.default_btn_img_set)) {
				btn3.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
				btn3.setTextColor(Color.WHITE);
			}
		}
		
		return(rowView);
	}
	
	public void updatedData(LinkedList<CustomersModel> data) {
		// A copy, so that the list this adapter shows may itself be handed in.
		LinkedList<CustomersModel> items = new LinkedList<CustomersModel>(data);
		// ArrayAdapter clears and refills the list given to the constructor, while customers now
		// refers to data.
		clear();
		addAll(items);
		customers = data;
		notifyDataSetChanged();
	}
}
