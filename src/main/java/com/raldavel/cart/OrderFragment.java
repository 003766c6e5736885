/*
 * Shows one order as a list of rows. setOrderData turns a Cart's items into product rows and
 * copies its delivery and payment details into fields. When the activity is created,
 * addSpecialRows appends a total row and, where those fields are set, delivery and payment rows;
 * setOrderItems then binds the list to an OrderAdapter. Counting, quantity and lookup methods skip
 * summary rows by checking OrderModel.isSpecialRow. setOrderData therefore has to run before
 * onActivityCreated for its delivery and payment rows to appear.
 */
package com.raldavel.cart;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.raldavel.cart.OrderModel.RowTypes;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;

import java.util.LinkedList;

import garlerix.api.types.Cart;
import garlerix.api.types.CartItemList.CartItem;

public class OrderFragment extends ListFragment implements FragmentInterface{
	String deliveryTime;
	boolean isPaid;
	/*it will contain 1.InStore, 2.Mail, 3CashOnDelivery*/
	String deliveryMethod;
	String paymentMethod;
	/*if the order is delivered it will return true*/
	boolean isDelivered;
	Float totalPrice = null;
	String trackingId = null;
	/**
	 * Holds product rows first and summary rows last: addSpecialRows appends, while addToOrder
	 * inserts at the front.
	 */
	LinkedList<OrderModel> orderModel = new LinkedList<OrderModel>();
	RowTypes selectedCheckoutType = null;
	
	/**
	 * Does nothing when the cart or its item list is null. Rows are appended rather than replaced,
	 * so a second call adds the items again. Each row gets empty provider and image strings and
	 * the default quantity of 1.
	 */
	void setOrderData(Cart cartChild){
		if(cartChild == null || cartChild.getItemList() == null)
			return ;
		for(CartItem item : cartChild.getItemList().getCartItem()){
			OrderModel oModel = new OrderModel(item.getDisplayName(),item.getUuid(),"","",item.getPrice(),RowTypes.product);
			orderModel.add(oModel);			
		}
		if(cartChild.getDeliveryInfo() != null){
			deliveryMethod = cartChild.getDeliveryInfo().getDeliveryMethod();
			isDelivered = false;
			// Delivered and paid are true only when the server value is exactly 1; null or any
			// other number leaves them false.
			if(cartChild.getDeliveryInfo().getIsDelivered() != null && cartChild.getDeliveryInfo().getIsDelivered().intValue() == 1){
				isDelivered  = true;
			}
			deliveryTime = cartChild.getDeliveryInfo().getDeliveryTime();
		}
		if(cartChild.getPayInfo()!= null){
			paymentMethod = cartChild.getPayInfo().getPayMethod();
			isPaid = false;
			if(cartChild.getPayInfo().getIsPaid() != null && cartChild.getPayInfo().getIsPaid().intValue() == 1){
				isPaid  = true;
			}
		}
	}
	/**
	 * A row is a duplicate only when a product row already has the same uuid. A new row goes to
	 * index 0, ahead of every existing row.
	 */
	public void addToOrder(OrderModel model){
		if(orderModel == null){
			orderModel = new LinkedList<OrderModel>();
		}
		for(OrderModel tmp : orderModel){
			if(isProduct(tmp) && tmp.uuid != null && tmp.uuid.compareTo(model.uuid) == 0)
				return;
		}
		orderModel.add(0,model);
	}
	
	/**
	 * Counts product rows only; three products plus total, delivery and payment rows give 3.
	 */
	public int getCount() {
		int count = 0;
		if(orderModel == null)
			return 0;
		for(OrderModel model : orderModel) {
			if(isProduct(model) == false)
				continue;
			count++;
		}
		return count;
	}
	
	public void setTotalPrice(Float price) {
		this.totalPrice = price;
	}
	/**
	 * Falls back to 0 when no total has been set, so callers never get null.
	 */
	public Float getTotalPrice() {
		if(totalPrice == null)
			return (float) 0.00;
		return totalPrice;
	}
	
	/**
	 * Sums quantities of product rows only, e.g. quantities 1 and 2 plus a total row give 3.
	 */
	public Integer getTotalQuantity() {
		Integer quantity = 0;
		for(OrderModel model : orderModel) {
			if(isProduct(model)== false)
				continue;
			quantity += model.quantity;
		}
		return quantity;
	}

	
	public boolean isProduct(OrderModel model) {
		if(model.isSpecialRow() == false)
			return true;
		return false;
	}
	public boolean isAdded(String uuid) {
		if(orderModel == null)
			return false;
		for(OrderModel model : orderModel) {
			if(isProduct(model) == false)
				continue;
			if(model.uuid.compareTo(uuid) == 0)
				return true;
		}
		return false;
	}
	
	/**
	 * The total row always carries price 0. A delivery or payment name that matches none of the
	 * known values gives an empty label, though suffixes are still added. For example, "Mail" with
	 * isDelivered gives "Postal Delivery(Delivered)", and unpaid "Online" gives "Online
	 * Payment(Not Paid)".
	 */
	void addSpecialRows() {
		OrderModel totalModel = new OrderModel("Total", null, null,null, new Float(0),RowTypes.total);
		orderModel.add(totalModel);
		if(deliveryMethod != null) {
			String deliveryStatus = "";
			if(deliveryMethod.compareTo("Mail") == 0)
				deliveryStatus = "Postal Delivery";
			else if(deliveryMethod.compareTo("InStore") == 0)
				deliveryStatus = "Store Pickup";
			else if(deliveryMethod.compareTo("CashOnDelivery") == 0)
				deliveryStatus = "Home Delivery";
			if(isDelivered)
				deliveryStatus +="(Delivered)";
			OrderModel deliveryModel = new OrderModel(deliveryStatus,null,null, null, null,RowTypes.deliveryMethod);
			orderModel.add(deliveryModel);
		}
		if(paymentMethod != null) {
			String paymentStatus = "";
			if(paymentMethod.compareTo("Online") == 0)
				paymentStatus  = "Online Payment";
			else if(paymentMethod.compareTo("CashOnDelivery") == 0) 
				paymentStatus = "Cash On Delivery";
			else if(paymentMethod.compareTo("InStore") == 0)
				paymentStatus = "Pay At Shop";
			if(isPaid)
				paymentStatus +="(Paid)";
			else
				paymentStatus +="(Not Paid)";
			OrderModel paymentModel = new OrderModel(paymentStatus,null, null,null, null,RowTypes.paymentMethod);
			orderModel.add(paymentModel);
		}
	}
	private boolean hasSpecialRows() {
		for(OrderModel model : orderModel) {
			if(model.isSpecialRow())
				return true;
		}
		return false;
	}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Summary rows are added only when the list holds none yet, so a
        // recreated fragment does not append the summary rows a second time.
        if(orderModel != null && !hasSpecialRows())
        	addSpecialRows();
		setOrderItems(orderModel);
    }
    
	
	/**
	 * Builds a new adapter on each call and keeps the given list as orderModel, so later adds and
	 * counts act on the list being shown.
	 */
	public void setOrderItems(LinkedList<OrderModel> orderModel) {
        OrderAdapter adapter = new OrderAdapter(getActivity(), orderModel);
        setListAdapter(adapter);
        this.orderModel = orderModel;
	}
	
	public OrderAdapter getAdapter() {
		return ((OrderAdapter)getListAdapter());
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) { // Product rows open the deal detail screen
		// Cleared on every tap, including taps on summary rows.
		selectedCheckoutType = null;
		OrderModel model = (OrderModel) getListAdapter().getItem(position);
		if(model.isSpecialRow())
			return;
		// Rows built by setOrderData pass an empty providerUuid here.
		MainCore.sActivity.showDealDetailFragment(model.uuid, model.providerUuid);
		Toast.makeText(getActivity(), "Loading Item", Toast.LENGTH_LONG).show();

	}
	
	@Override
	public String getSubTitle() {
		return null;
	}
	@Override
	public String getTitle() {
		return "Order";
	}
	@Override
	public boolean onBackPressed() {
		// Returns false on every back press; the fragment does nothing itself.
		return false;
	}
}
