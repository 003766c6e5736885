/*
 * Shows the customer list, taking customers from the list cached in Utils and reading from the
 * server when there is no cache or a keyword search is active. onActivityCreated tries
 * loadCustomers first and falls back to getCustomers. The server read is answered through
 * handleCustomers, which caches generic results and passes them to buildCustomers; buildCustomers
 * turns each non-demo Customer into a CustomersModel, sorts the models by date and installs a
 * CustomersAdapter. A new customer picture goes through PickImage: onResume reads the picked image
 * and the row data the adapter stored, shows a preview and sends the image to the server, and
 * handleSetImage writes a returned URL into the cached customer. The static fields hold the query
 * filters and the selected customer, which the adapter also reads and writes.
 */
package com.raldavel.customers;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImage;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.PickImage;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Customer;
import garlerix.api.types.Image;

/**
 * Lists the customers, either from the cache or from the server.
 */
public class CustomerListFragment extends ListFragment implements FragmentInterface {
	/**
	 * Search keyword. While it is a valid string, results are neither stored in the cache nor
	 * loaded from it.
	 */
	static public String customerKeyword = null;
	/**
	 * Email filter sent with the keyword in the server query.
	 */
	static public String customerEmail = null;
	/**
	 * Customer chosen with a row's select button. Rows compare their customer to this one with
	 * equals to show it as selected.
	 */
	static public Customer selectedCustomer = null;
	
	/*
	 * To file Customer Keyword query
	 */
	static public void setCustomerKeyword(String iKey) {
		customerKeyword = iKey;
	}
	
	/**
	 * Sorts the given list in place, so the returned list is the same object as the argument.
	 */
	public LinkedList<CustomersModel> sortCustomersModels(LinkedList<CustomersModel> models) {
		Collections.sort(models, new Comparator<CustomersModel>(){
			public int compare(CustomersModel file1, CustomersModel file2) {
				return(Utils.compareByDate(file1, file2));
			}
		});
		return models;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PickImage.imgString = null;
	}
	
	public void handleSetImage(String imageUrl, String cust_uuid) {
		// A null URL leaves the cache unchanged and asks the user to retry.
		if (imageUrl == null) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Could not upload Image, retry", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Customer> list = Utils.getCustomerList();
		if (list != null) {
			// Find if in the list 
			for (Customer a_cust: list) {
				// Matches by UUID and skips null entries and entries without a UUID. Only the
				// first match is updated because of the break.
				if (a_cust != null && a_cust.getUuid() != null && a_cust.getUuid().compareTo(cust_uuid) == 0) {
					// found it
					Image uDisplayImage = a_cust.getDisplayImage();
					// A customer with no display image gets a new Image, so setUri has an object
					// to write to.
					if (uDisplayImage == null) {
						uDisplayImage = new Image();
					}
					uDisplayImage.setUri(imageUrl);
					a_cust.setDisplayImage(uDisplayImage);
					// Rebuilds the rows from the cache. This does nothing while a keyword query is
					// active, because loadCustomers returns early.
					loadCustomers(); // need to re-load with new changes
					break;
				}
			}
		}
	}
	
	public void setCustomerImage(String fileUri, String cust_uuid) {
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		String requestString = ServerUtility.buildSetCustomerImageJson(fileUri, cust_uuid);
		// This fragment and the customer UUID are sent as extras with the request. A sending
		// failure is only logged, and the row keeps the preview set in onResume.
		HashMap<Object, Object> extras = new HashMap<Object, Object>();
		extras.put("obj", this);
		extras.put("cust_uuid", cust_uuid);			
		try {
			objectTransporter.serverConnect.serverConnectAction(requestString, 60, extras);
	    } catch (Exception e) {
	    	Log.e("setCustomerImage", "failed: " + e);
	    }		
	}
	
	/*
	 * effectively triggers a callback when you come back from image capture
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    // A non-null string means an image was picked. The data map is the one stored by the
	    // adapter's set-image button, with the keys "view" and "cust".
	    String getit = PickImage.getImageString();
	    
	    if (getit != null) {
	    	final String picturePath = getit;
	    	HashMap<Object, Object> something = (HashMap<Object, Object>)PickImage.getData();
	    	
	    	if (something != null) {
	    		View cust_view = (View)something.get("view");
	    		Customer customer = (Customer)something.get("cust");
	    		SmartImageView tnail = (SmartImageView) cust_view.findViewById(R.id.customer_image);
		    	
	    		if (tnail != null) {
	    			tnail.setImage(new SmartImage() {
	
	    				@Override
	    				public Bitmap getBitmap(Context context) {
	    					return(Utils.stringToBitMap(picturePath));
	    				}});
	    		}
	    			
	    		// The image view replaces the letter placeholder, the same switch getView makes
	    		// for customers that already have an image.
	    		FrameLayout dummyLayout = (FrameLayout)cust_view.findViewById(R.id.customer_image_dummy_layout);
	    		if (dummyLayout != null)
	    			dummyLayout.setVisibility(View.GONE);
	    		tnail.setVisibility(View.VISIBLE);
	    			
	    		// Now that its done in preview mode, lets set it on the server
	    		setCustomerImage(picturePath, customer.getUuid());
	    	}
	    }
	}
	
	
	public void buildCustomers(List<Customer> list) {
		LinkedList<CustomersModel> models= new LinkedList<CustomersModel>();
		String idesc, iname, iurl = "", iorg = "";
		
		// A null or empty list still installs an adapter, so the list shows "No Customers Found"
		// instead of old rows.
		if (list == null || list.size() == 0) {
			setCustomersModels(models);
			return;
		}
		// Counts only the customers that are listed, so each model gets a running order number
		// starting at 0.
		Integer swipes = 0;
		for (Customer uDCustomer: list) {
			// demo customers are not listed
			if (uDCustomer.getIsDemoSalesUser() != null && uDCustomer.getIsDemoSalesUser() == 1)
				continue;
			if (uDCustomer.getIsDemoCustomer() != null && uDCustomer.getIsDemoCustomer() == 1)
				continue;
			iurl = "";
			if (uDCustomer.getDisplayImage() != null && uDCustomer.getDisplayImage().getUri() != null)
				iurl = uDCustomer.getDisplayImage().getUri();
			idesc = "";
			if (uDCustomer.getPrimaryPhone() != null && uDCustomer.getPrimaryPhone().getNumber() != null)
				idesc = uDCustomer.getPrimaryPhone().getNumber();
			iname = "";
			if (Utils.isValidString(uDCustomer.getEmail()))
				iname = uDCustomer.getEmail();
			// The address text is the area followed by a blank line, then the street number and
			// each valid address part on its own line. For example, area "North", street "12" and
			// city "Oslo" give "North\n\n12\nOslo". Without a street number, any area is dropped
			// and the text becomes "Address not specified".
			iorg = uDCustomer.getArea();
			if (Utils.isValidString(iorg))
				iorg += "\n\n";
			else 
				iorg = "";			
			if (uDCustomer.getAddress() != null && uDCustomer.getAddress().getStreetNumber() != null && Utils.isValidString(uDCustomer.getAddress().getStreetNumber())) {
				iorg += uDCustomer.getAddress().getStreetNumber();
				if (Utils.isValidString(uDCustomer.getAddress().getAddressLine1())) {
					iorg += "\n" + uDCustomer.getAddress().getAddressLine1();
				}
				if (Utils.isValidString(uDCustomer.getAddress().getAddressLine2())) {
					iorg += "\n" + uDCustomer.getAddress().getAddressLine2();
				}
				if (Utils.isValidString(uDCustomer.getAddress().getCity())) {
					iorg += "\n" + uDCustomer.getAddress().getCity();
				}
				if (Utils.isValidString(uDCustomer.getAddress().getZipcode())) {
					iorg += "\n" + uDCustomer.getAddress().getZipcode();
				}
				if (Utils.isValidString(uDCustomer.getAddress().getState())) {
					iorg += "\n" + uDCustomer.getAddress().getState();
				}
			} else {
				iorg = "Address not specified";
			}
			// The address text becomes the model's description, the phone number its phone and the
			// email its email. The organization becomes org, and the website is always empty.
			CustomersModel model = new CustomersModel(uDCustomer, uDCustomer.getDisplayName(), uDCustomer.getOrganization(), iorg, iurl, idesc, iname, "", swipes++);
			// setDate ignores null, so a customer with no created time keeps a null date.
			model.setDate(uDCustomer.getCreatedTime());
			models.add(model);
		}
		models = sortCustomersModels(models);
		setCustomersModels(models);
	}
	
	/**
	 * Both branches replace the adapter. The empty text is set only when there are no models.
	 */
	public void setCustomersModels(LinkedList<CustomersModel> models) {
		if (models == null || models.size() == 0) {
			setListAdapter(new CustomersAdapter(getActivity(), new LinkedList<CustomersModel>()));
			setEmptyText("No Customers Found");
		} else {
			/* create customer adapter */
			setListAdapter(new CustomersAdapter(getActivity(), models));
		}
	}
	
	public void handleCustomers(List<? extends ApiObjectBase> list, String objectTag) {

		// An error is reported only when the tag is not "success" and the list is empty. A list
		// with items is built even when the tag is not "success".
		if (objectTag.compareTo("success") != 0 && (list == null || list.size() <= 0)) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while loading Customers", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only generic results replace the cache, so a keyword search never overwrites the full
		// list.
		if (!Utils.isValidString(customerKeyword)) {  // only store custom query, not generic
			Utils.addCustomerList(list); 
		}
		// The cast assumes every element is a Customer, as the "customer" read in getCustomers
		// asks for.
		buildCustomers((List<Customer>)list); 
	}
	
	// uses cache to build customers
	public boolean loadCustomers() {
		if (Utils.isValidString(customerKeyword))
			return(false); // do not cache keyword queries
		List<Customer> list = Utils.getCustomerList();
		if (list == null) 
			return(false);
		
		buildCustomers(list);
		return(true);
	}
	
	public void getCustomers() {
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		String productString = null;
		
		// The query uses the static keyword and email filters. The values 49 and 0 are passed to
		// the read unchanged, with this fragment as the receiver.
		productString = ServerUtility.buildCustomersQueryJsonString(null, customerKeyword, customerEmail);
	    try {	
	    	objectTransporter.serverConnect.serverConnectRead("customer", 49, 0, productString, this);
	    } catch (Exception e) {
	    	Log.e("Load Events", "failed: " + e);
	    }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache is tried first, so the server is read only when loadCustomers returns false.
		if(!loadCustomers()) { // try loading from cache
			getCustomers(); // failed, get it from server and display
		} 
	}

	public CustomersAdapter getAdapter() {
		return((CustomersAdapter)getListAdapter());
	}
	
	@Override
	public String getTitle() {
		// Falls back to "Customer" when the resource string is not valid. For example, "Customer"
		// gives the title "Customers View".
		String cust = MainCore.sActivity.getResources().getString(R.string.custom_customer); 
		if (cust == null || !Utils.isValidString(cust))
			cust = "Customer";
		return(cust + "s View"); 
	}
	
	@Override
	public String getSubTitle() {
		return null;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Opens FSView with the row's image URI, which is an empty string for a customer without
		// an image.
		CustomersModel modle = (CustomersModel) getListAdapter().getItem(position);
		
		// show the customer's image full screen
		Intent intent = new Intent(MainActivity.sActivity, FSView.class);
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", modle.imageUri);
		intent.putExtras(bundle);
		MainActivity.sActivity.startActivity(intent);
	}

	@Override
	public boolean onBackPressed() {
		return(false);
	}
}
