/*
 * Shows a menu screen that links to the query screen for each kind of past order or request.
 * onCreateView inflates the view_orders layout, and handleView binds each link to a ready-made
 * listener from Utils. The title is fixed.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.util.Utils;

public class ViewOrdersFragment extends Fragment implements FragmentInterface {
	
	View root = null;

	public ViewOrdersFragment(){    
	}
	
	/**
	 * Each of the eight links is looked up by id and skipped when absent, so the layout may leave
	 * any of them out without a crash.
	 */
	public void handleView(View view){
		TextView tv = (TextView) view.findViewById(R.id.to_orders);
		if (tv != null) {
			tv.setOnClickListener(Utils.showOrders);
		}
		tv = (TextView) view.findViewById(R.id.to_apts);
		if (tv != null) {
			tv.setOnClickListener(Utils.showApts);
		}
		tv = (TextView) view.findViewById(R.id.to_bookings);
		if (tv != null) {
			tv.setOnClickListener(Utils.showBookings);
		}

		tv = (TextView) view.findViewById(R.id.to_services);
		if (tv != null) {
			tv.setOnClickListener(Utils.showServices);
		}

		tv = (TextView) view.findViewById(R.id.to_coupons);
		if (tv != null) {
			tv.setOnClickListener(Utils.showCoupons);
		}

		tv = (TextView) view.findViewById(R.id.to_enquirys);
		if (tv != null) {
			tv.setOnClickListener(Utils.showEnquirys);
		}

		tv = (TextView) view.findViewById(R.id.to_rentals);
		if (tv != null) {
			tv.setOnClickListener(Utils.showRentals);
		}

		tv = (TextView) view.findViewById(R.id.to_reservations);
		if (tv != null) {
			tv.setOnClickListener(Utils.showReservations);
		}
	}
	
	View.OnClickListener toOrders = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         root = inflater.inflate(R.layout.view_orders, container, false);
		 handleView(root);
		return root;
    }
			
    /**
     * Unlike QueryOrderFragment, the title does not depend on any kind flag.
     */
    @Override
    public String getTitle() {	
        return "View Orders and Requests";
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
