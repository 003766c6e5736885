/*
 * Shows order rows in a list: product rows display title, image, quantity and line price (quantity
 * × price) and open the deal detail when tapped. Special rows show delivery method, payment method
 * or the total. The total row's view is kept in totalView, and its price is recomputed over the
 * orders list whenever a product row's quantity is set. updatedData swaps both the shown items and
 * orders.
 */
package com.raldavel.cart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.cart.OrderModel.RowTypes;
import com.raldavel.core.MainCore;

import java.util.LinkedList;

public class OrderAdapter  extends ArrayAdapter<OrderModel> 
{
	private final Context context;
	/**
	 * The list setTotalPrice sums; the same list is handed to the ArrayAdapter at construction.
	 */
	LinkedList<OrderModel> orders;
	/**
	 * View of the total row, set in getView; until that row is built, setTotalPrice does nothing.
	 */
	View totalView = null;
	/**
	 * The tag carries the row's OrderModel; taps are ignored unless both uuid and providerUuid are
	 * present.
	 */
	View.OnClickListener showProduct = new View.OnClickListener() 
	{
	    @Override
	    public void onClick(View v) 
	    {
	    		OrderModel model = (OrderModel)(v.getTag());
	    		if(model == null || model.uuid == null || model.providerUuid == null) return;
	    		MainActivity.sActivity.showDealDetailFragment(model.uuid, model.providerUuid);
	    }
	};
	
	public OrderAdapter(Context context, LinkedList<OrderModel> values) 
	{
	    super(context, R.layout.rowlayout,  values);
	    this.context = context;
	    orders = values;
	}
	
	/**
	 * Product rows go through setOrderQuantity, which also refreshes the total. For delivery or
	 * payment rows the price field is widened to carry the method label and the title is hidden.
	 */
	void handleQuantity(View rowView, OrderModel oObj)
	{
		if(!oObj.isSpecialRow())	
			setOrderQuantity(rowView, oObj.quantity);
		else
		{
			TextView ot = (TextView)rowView.findViewById(R.id.order_item_quantity);
			ot.setText(""+oObj.quantity);
			if(oObj.rowType == RowTypes.deliveryMethod){
				ot = (TextView)rowView.findViewById(R.id.order_item_price);
				ot.setTextSize(18);
				ot.setWidth(400);
				ot.setText("Delivery Method: "+oObj.title);
				 ot = (TextView)rowView.findViewById(R.id.order_item_title);
				ot.setVisibility(View.GONE);
			}
			else if(oObj.rowType == RowTypes.paymentMethod){
					ot = (TextView)rowView.findViewById(R.id.order_item_price);
					ot.setTextSize(18);
					ot.setWidth(400);
					ot.setText("Payment Method: "+oObj.title);
					 ot = (TextView)rowView.findViewById(R.id.order_item_title);
					ot.setVisibility(View.GONE);
			}
			else if(oObj.rowType == RowTypes.total){
				ot = (TextView)rowView.findViewById(R.id.order_item_title);
				ot.setTextColor(ContextCompat.getColor(MainActivity.sActivity, com.paytm.pgsdk.R.color.black));
				ot.setTextSize(20);
			}
				
		}
	}
	
	/**
	 * Sums quantity × price over non-special rows, prefixed with the R.string.Rs text; for
	 * example, 50.0 × 2 plus 20.5 × 1 shows 120.5.
	 */
	public void setTotalPrice()
	{
		if(totalView == null) return;
		
		Float fsum = new Float(0);
		for(int i = 0; i< orders.size(); ++i)
		{
			OrderModel oObj = orders.get(i);
			if(oObj.isSpecialRow()) continue;
			Float f = oObj.price;
			Float g = oObj.quantity * f;
			fsum = fsum + g;
		}
		TextView price = (TextView)totalView.findViewById(R.id.order_item_price);
		price.setText(MainCore.sActivity.getResources().getString(R.string.Rs)+" "+fsum);
		
	}
	
	/**
	 * A null quantity is shown and stored as 0. The quantity is written back into the model so the
	 * next total includes it, and the row's tag must already hold its OrderModel.
	 */
	public void setOrderQuantity(View rowView, Integer q)
	{
		TextView ot = (TextView)rowView.findViewById(R.id.order_item_quantity);
		if(q == null) {ot.setText("0"); q = 0;}
		else ot.setText(q.toString());
		
		ot = (TextView)rowView.findViewById(R.id.order_item_price);
		OrderModel oObj = (OrderModel)rowView.getTag();
		String rs = MainCore.sActivity.getResources().getString(R.string.Rs);
		Float fPrice = q * oObj.price;
		oObj.quantity = q;
		ot.setText(rs+" "+fPrice);
		setTotalPrice();
	}
	
	
	  /**
	   * A new row is inflated on every call without reusing convertView. Only product rows get
	   * rowView's tag, set before handleQuantity because setOrderQuantity reads it.
	   */
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) 
	  {
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.order, parent, false);
		    
	    	OrderModel oObj = (OrderModel)getItem(position);
	    	
	    	if(!oObj.isSpecialRow())
	    	{
		    	TextView ot = (TextView)rowView.findViewById(R.id.order_item_title);
		    	ot.setTag(oObj);
		    	ot.setOnClickListener(showProduct);
				SmartImageView si = (SmartImageView) rowView.findViewById(R.id.order_item_image);
				si.setOnClickListener(showProduct);
		    	ot.setText(oObj.title);
		    	si.setImageUrl(oObj.imageUri);
		    	rowView.setTag(oObj);
	    	}
	    	else
	    	{
	    		TextView ot = (TextView)rowView.findViewById(R.id.order_item_title);
	    		ot.setText(oObj.title);
	    		if(oObj.rowType == RowTypes.total)
	    		{
	    			// The total's price is written by setTotalPrice, here and whenever a product
	    			// row's quantity is set.
	    			totalView = rowView;
	    			setTotalPrice();
	    		}
	    	}
	    	handleQuantity(rowView, oObj);
	    	
	    	return rowView;
	    	  
	  }
	  
	  /**
	   * The shown rows take the new list's items, and orders, the list setTotalPrice sums, becomes
	   * the new list.
	   */
	  public void updatedData(LinkedList<OrderModel> origOlist)
	  {
		  // A copy, so that the list this adapter shows may itself be handed in.
		  LinkedList<OrderModel> items = new LinkedList<OrderModel>(origOlist);
		  clear();
		  addAll(items);
		  orders = origOlist;
		  notifyDataSetChanged();
	  }
}
