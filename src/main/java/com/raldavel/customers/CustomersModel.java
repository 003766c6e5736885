/*
 * Holds the display fields for one customer row. CustomerListFragment.buildCustomers fills these
 * fields, and CustomersAdapter reads them directly. An org that is not a valid string is stored as
 * an empty string, so the adapter's title never shows null. setDate ignores null, which leaves the
 * date unchanged.
 */
package com.raldavel.customers;

import com.raldavel.util.Utils;

import garlerix.api.types.Customer;

/*
 * CustomersModel for every customer
 */
public class CustomersModel {
	public Customer cust;
	public String name;
	public String imageUri;
	public String description;
	public String surl;
	/**
	 * Running position among the listed customers, counted from 0 in buildCustomers.
	 */
	public Integer order;
	public String phone;
	public String email;
	public String org;
	public String date;
	
	public CustomersModel(Customer uDCust, String name, String org, String description, String imageUrl, String phone, String email, String surl, Integer order) {
		date = null;
		cust = null;
		cust = uDCust;
		this.name  = name;
		this.org = org;
		if (!Utils.isValidString(org))
			this.org = "";
		this.surl = surl;
		this.imageUri = imageUrl;
		this.description = description;
		this.order = order;
		this.phone = phone;
		this.email = email;
	}

	public void setDate (String date) {
		if (date != null)
			this.date = date;
	}

	public String getDate() {
		return(date);
	}
}
