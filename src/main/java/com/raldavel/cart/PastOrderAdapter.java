/*
 * Renders past orders, each a PastOrderModel whose object is a Cart, as rows inflated from
 * past_order. Ordinary rows show tracking id, quantity, price, date and status, while
 * setHeaderNames labels header and sort rows. PastOrderFragment's static aptOnly and type change
 * labels and hide columns, and ServerUtility.isCustomApp chooses between tracking id and coupon
 * code and controls the business name. Tapping a row hands its Cart to OrderSummaryFragment and
 * switches to the order summary screen. The header's Refresh asks PastOrderFragment to load the
 * orders again.
 */
package com.raldavel.cart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.LinkedList;

import garlerix.api.types.Cart;

public class PastOrderAdapter extends ArrayAdapter<PastOrderModel> {
	private final Context context;
	LinkedList<PastOrderModel> orders;
	View totalView = null;
	
	public PastOrderAdapter(Context context,LinkedList<PastOrderModel> orders) {		
		super(context, R.layout.rowlayout, orders);
		this.context = context;
		this.orders = orders;
	}

	/**
	 * Reads the Cart from the tapped view's tag. Views without a tag, or a Cart without a uuid, do
	 * nothing. Any exception is caught and ignored, so a failed tap leaves the current screen.
	 */
	View.OnClickListener showOrderSummary = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				Cart cart = (Cart)v.getTag();
				if(cart != null && cart.getUuid() != null) {
					OrderSummaryFragment.setCart(cart, false);
					MainActivity.sActivity.onNavigationDrawerItemSelected(AppState.ORDER_SUMMARY);
				}
			}catch(Exception e){
				
			}
		}
	};
	
	/**
	 * Acts only while PastOrderFragment holds an instance in pf: it shows a toast, then asks that
	 * instance to fetch the orders.
	 */
	View.OnClickListener toRefresh = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(PastOrderFragment.pf != null) {
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Loading Orders, Please wait", Toast.LENGTH_LONG).show();
				PastOrderFragment.pf.getOrders();
			}
		}
	};
	
	/**
	 * In aptOnly mode it hides the quantity and price layouts and returns before writing any text.
	 * A null quantity shows "0". The price is the currency string, a space, then the value;
	 * getView later hides that layout for null or non-positive prices.
	 */
	public void setOrderQuantity(View parentView,PastOrderModel model) {
		TextView quantity = (TextView)parentView.findViewById(R.id.past_order_quantity);
		
		if(PastOrderFragment.aptOnly) {
			LinearLayout orderLayout = ((LinearLayout)parentView.findViewById(R.id.past_order_quantity_layout));
			orderLayout.setVisibility(View.GONE);
			LinearLayout priceLayout = ((LinearLayout)parentView.findViewById(R.id.past_order_price_layout));
			if(priceLayout != null)
				priceLayout.setVisibility(View.GONE);
			return;
		}
		if(model.quantity == null) {
			quantity.setText("0");
		}else {
			quantity.setText(model.quantity.toString());
		}
		
		((TextView)parentView.findViewById(R.id.past_order_price)).setText(MainCore.sActivity.getResources().getString(R.string.Rs) + " " + model.price);
	}
	
	/**
	 * Header rows get red labels. QTY shows only in the custom app and outside aptOnly mode, and
	 * the tracking column reads "Tracking Id" or "Coupon Code", replaced by "My Appointments" in
	 * aptOnly mode. The price column shows only the currency symbol. The view column becomes a
	 * Refresh button. Sort rows show underlined blue "All", "Used" and "New (Unused)". Heights of
	 * 120 and 140 are raw pixels, and the view must already have layout params.
	 */
	public void setHeaderNames(View headerView, PastOrderModel.RowTypes rowType) {
		if(rowType == PastOrderModel.RowTypes.header) {
			TextView quantity = (TextView)headerView.findViewById(R.id.past_order_quantity);
			quantity.setText("QTY");
			quantity.setTextColor(Color.RED);
			if(ServerUtility.isCustomApp() == false) {
				quantity.setVisibility(View.GONE);
			}
			if(PastOrderFragment.aptOnly) {
				quantity.setVisibility(View.GONE);
			}
			
			TextView orderStatus = (TextView)headerView.findViewById(R.id.past_order_tracking_id);
			if(ServerUtility.isCustomApp())
				orderStatus.setText("Tracking Id");
			else
				orderStatus.setText("Coupon Code");
			if(PastOrderFragment.aptOnly) {
				orderStatus.setText("My Appointments");
			}
			orderStatus.setTextColor(Color.RED);
			
			
			TextView price = (TextView)headerView.findViewById(R.id.past_order_price);
			price.setTextColor(Color.RED);
			price.setText(MainCore.sActivity.getResources().getString(R.string.Rs));
			if(PastOrderFragment.aptOnly) {
				price.setVisibility(View.GONE);
			}
			
			TextView refresh = (TextView)headerView.findViewById(R.id.past_order_view);
			refresh.setText("Refresh");
			refresh.setOnClickListener(toRefresh);
			if(PastOrderFragment.aptOnly) {
				refresh.setVisibility(View.GONE);
			}
			
			refresh.setBackgroundColor(Color.parseColor("#ac260c"));
			refresh.setTextColor(Color.WHITE);
			
			(headerView).getLayoutParams().height = 120;
		}else if(rowType == PastOrderModel.RowTypes.sort) {
			TextView quantity = (TextView)headerView.findViewById(R.id.past_order_quantity);
			quantity.setVisibility(View.GONE);
			
			TextView used = (TextView)headerView.findViewById(R.id.past_order_tracking_id);
			if(used != null) {
				used.setTextColor(Color.BLUE);
				used.setTextSize(20);
				used.setText(Utils.textUnderline("All"));
			}
			
			TextView price = (TextView)headerView.findViewById(R.id.past_order_price);
			if(price != null) {
				price.setTextColor(Color.BLUE);
				price.setTextSize(20);
				price.setText(Utils.textUnderline("Used"));
			}

			if(PastOrderFragment.aptOnly) {
				price.setVisibility(View.GONE);
			}
			
			TextView view = (TextView)headerView.findViewById(R.id.past_order_view);
			if(view != null) {
				view.setText(Utils.textUnderline("New (Unused)"));
				view.setBackgroundColor(Color.GRAY);
				view.setTextSize(20);
				view.setTextColor(Color.BLUE);
			}			
			(headerView).getLayoutParams().height = 140;
			(headerView).setBackgroundColor(Color.parseColor("#dddddd"));
		}
	}
	
	/**
	 * Inflates a fresh row on every call and ignores convertView, so nothing carries over between
	 * rows. The row and its tracking and view cells all carry the Cart as tag, so a tap on any of
	 * them opens the summary. Header and sort rows also get the listener, but with no Cart the tap
	 * does nothing.
	 */
	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {		
		LayoutInflater inflater = (LayoutInflater) context	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.past_order, parent, false);		
		PastOrderModel model = getItem(position);
		rowView.setOnClickListener(showOrderSummary);
		rowView.setTag(model.getObject());
		if(model.isSpecialRow() == false) {
			{
				TextView trackingIdView = (TextView)rowView.findViewById(R.id.past_order_tracking_id);
				trackingIdView.setTag(model.getObject());
				trackingIdView.setOnClickListener(showOrderSummary);
				TextView view = (TextView)rowView.findViewById(R.id.past_order_view);
				view.setOnClickListener(showOrderSummary);
				view.setTag(model.getObject());
			}
			
			((TextView)rowView.findViewById(R.id.past_order_tracking_id)).setText(model.trackingId);
			// In aptOnly mode the first cart item's display name replaces the tracking id, but
			// only when every step of the chain is non-null and the list is not empty.
			if(PastOrderFragment.aptOnly && model.object != null 
					&& model.object.getItemList() != null
					&& model.object.getItemList().getCartItem() != null
					&& model.object.getItemList().getCartItem().size() > 0
					&& model.object.getItemList().getCartItem().get(0).getDisplayName() != null) {
				((TextView)rowView.findViewById(R.id.past_order_tracking_id)).setText(model.object.getItemList().getCartItem().get(0).getDisplayName());
			}
			setOrderQuantity(rowView,model);
			
			TextView orderDate = (TextView)rowView.findViewById(R.id.past_order_date);
			orderDate.setText(model.orderDate);
			// Dates are converted with Utils.getTimeInIST in aptOnly mode, or when type is one of
			// the listed booking kinds and the date is non-null. Otherwise the raw string stays.
			if(PastOrderFragment.aptOnly || 
			(PastOrderFragment.type != null && 				
					(PastOrderFragment.type.compareTo("Enquiry") == 0
					|| PastOrderFragment.type.compareTo("Appointment") == 0
		        		|| PastOrderFragment.type.compareTo("ServiceRequest") == 0
		        		|| PastOrderFragment.type.compareTo("Rental") == 0
		        		|| PastOrderFragment.type.compareTo("Reservation") == 0
		        		|| PastOrderFragment.type.compareTo("Booking") == 0
		        		) && model.orderDate != null))
					orderDate.setText(Utils.getTimeInIST(model.orderDate));


			((TextView)rowView.findViewById(R.id.past_order_status)).setText(model.status);
			if(PastOrderFragment.aptOnly && model.status != null) {
				((TextView)rowView.findViewById(R.id.past_order_status)).setText(model.status);
			}
			
			// A valid type prefixes the three labels, e.g. "Booking" gives "Booking Status",
			// "Booking Date" and "Booking Price".
			if(Utils.isValidString(model.type) == true) {
				TextView statusName = (TextView)rowView.findViewById(R.id.past_order_status_name);
				if(statusName != null) {
					statusName.setText(model.type + " Status");
				}
				TextView dateName = (TextView)rowView.findViewById(R.id.past_order_date_name);
				if(dateName != null) {
					dateName.setText(model.type + " Date");
				}
				TextView priceName = (TextView)rowView.findViewById(R.id.past_order_price_name);
				if(priceName != null) {
					priceName.setText(model.type + " Price");
				}
			}
		}

		// Applies to every row, including header and sort rows: the business name shows only
		// outside the custom app and when the name is valid, otherwise its layout is hidden.
		if(ServerUtility.isCustomApp() == false && Utils.isValidString(model.businessName)) {
			LinearLayout businessLayout = (LinearLayout)rowView.findViewById(R.id.past_order_business_name_layout);
			if(businessLayout != null)
				businessLayout.setVisibility(View.VISIBLE);
			TextView businessName = (TextView)rowView.findViewById(R.id.past_order_business_name);
			if(businessName != null)
				businessName.setText(model.businessName);
		}else {
			LinearLayout businessLayout = (LinearLayout)rowView.findViewById(R.id.past_order_business_name_layout);
			if(businessLayout != null)
				businessLayout.setVisibility(View.GONE);
		}
		// Hides the price for null, zero or negative values, e.g. a free appointment with price 0.
		if(model.price == null || model.price <= 0) {
			LinearLayout priceLayout = (LinearLayout)rowView.findViewById(R.id.past_order_price_layout);
			if(priceLayout != null)
				priceLayout.setVisibility(View.GONE);
		}
		// The quantity is hidden when it is zero or less, or for the listed non-retail kinds,
		// which here also include "Coupon".
		if(model.quantity <= 0 || (model.type != null && 
				(model.type.compareTo("Appointment") == 0 
				|| model.type.compareTo("Enquiry") == 0
				|| model.type.compareTo("Coupon") == 0
        		|| model.type.compareTo("ServiceRequest") == 0
        		|| model.type.compareTo("Rental") == 0
        		|| model.type.compareTo("Reservation") == 0
        		|| model.type.compareTo("Booking") == 0
        		)
				)) {
			LinearLayout quantityLayout = (LinearLayout)rowView.findViewById(R.id.past_order_quantity_layout);
			if(quantityLayout != null)
				quantityLayout.setVisibility(View.GONE);
			
		}
		return rowView;
	}	
	public void updatedData(LinkedList<PastOrderModel> orders) {
		// A copy, so that the list this adapter shows may itself be handed in.
		LinkedList<PastOrderModel> items = new LinkedList<PastOrderModel>(orders);
		// clear and addAll rewrite the adapter's backing list in place, and notifyDataSetChanged
		// then redraws the rows.
		clear();
		addAll(items);
		this.orders = orders;
		notifyDataSetChanged();
	}
}
