/*
 * Renders the cart as a list in which each CartModel becomes a row inflated from R.layout.cart.
 * Ordinary item rows get a title, an image, a remove action, a quantity control (a spinner or a
 * free-text field) and, for logged-in merchants, price editing. Special rows (total, taxes,
 * shipping, grand total, sales discount, delivery buttons, info, recent orders) get fixed styling
 * instead. getView keeps the total, taxes, shipping, grand-total and discount rows in fields so
 * that later edits can refresh them in place. Quantity, price and removal changes recompute totals
 * through the set* methods, which read the carts list and store results in CartFragment's static
 * totals; setGrandTotal comes last in each sequence because it reads the values the others stored.
 */
package com.raldavel.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.cart.CartModel.RowTypes;
import com.raldavel.core.MainCore;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.Utils;

import java.util.HashMap;
import java.util.LinkedList;

public class CartAdapter extends ArrayAdapter<CartModel> {
	private final Context context;
	/**
	 * The same list goes to ArrayAdapter, which serves getItem and getCount from the list given to
	 * its constructor. updatedData reassigns only this field, which the total and focus helpers
	 * iterate.
	 */
	LinkedList<CartModel> carts;
	/**
	 * The special rows built by getView, each kept so the update*View methods can rewrite its
	 * price text later. While a field is still null, the matching update method returns without
	 * doing anything.
	 */
	View totalView = null;
	View taxesView = null;
	View shippingView = null;
	View grandTotalView = null;
	View salesDiscountView = null;

	public CartAdapter(Context context, LinkedList<CartModel> carts) {
		super(context, R.layout.rowlayout, carts);
		this.context = context;
		this.carts = carts;
	}

	/**
	 * getView tags both the title and the image with their CartModel. The detail screen opens only
	 * when that model has a uuid.
	 */
	View.OnClickListener showProduct = new View.OnClickListener() {
		public void onClick(View v) {
			CartModel c = (CartModel) v.getTag();
			if (null != c) {
				if (null != c.uuid) {
					MainActivity.sActivity.showDealDetailFragment(c.uuid, c.providerUuid);
				}
			}
		}
	};

	/**
	 * Removes the tagged model from the shared list. When CartFragment reports a count of zero,
	 * the list and the fragment are cleared and the adapter gets a new empty list. Otherwise every
	 * total is recomputed, and the total row is rewritten as price minus discount: a total of 500
	 * with a discount of 50 shows 450. The toast and the save to disk happen in both cases.
	 */
	View.OnClickListener toRemove = new View.OnClickListener() {
		public void onClick(View v) {
			CartModel c = (CartModel) v.getTag();
			carts.remove(c);
			if (0 == CartFragment.getCount()) {
				carts.clear();
				CartFragment.clearAll();
				updatedData(new LinkedList<CartModel>());
			} else {
				updatedData(carts);
				setTotalShipping();
				setTotalTaxes();
				setTotalDiscount();
				setTotalPrice();
				setGrandTotal();
				updateTotalPriceView(CartFragment.getTotalPrice() - CartFragment.getTotalDiscount());
			}
			Utils.showToast("Removed Item From Cart", false, false, "Cart", R.drawable.ic_cart);
			CartFragment.saveToDisk();
		}
	};

	View.OnClickListener toCheckout = new View.OnClickListener() {
		public void onClick(View v) {
			MainActivity.sActivity.showCheckout();
		}
	};

	/**
	 * Failures from opening past orders are caught, logged with the exception text, and reported
	 * in a short toast instead of reaching the click dispatcher.
	 */
	View.OnClickListener toViewOrders = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				MainActivity.sActivity.showPastOrders();
			} catch (Exception e) {
				final String toastMesg = "could not fetch " + CustomUtils.customOrders;
				Log.e("view orders", toastMesg + ": " + e.toString());
				Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while getting " + CustomUtils.customOrders, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * handleQuantity sets the spinner's tag to the row view, and getView sets the row's tag to the
	 * CartModel. The listener climbs that chain to find the item. The selected entry's text is
	 * parsed as an integer, so every spinner entry must be numeric or parseInt throws
	 * NumberFormatException.
	 */
	AdapterView.OnItemSelectedListener onChangeQuantity = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
			String selected = parent.getItemAtPosition(position).toString();
			if (null != parent.getTag()) {
				View v = (View) parent.getTag();
				CartModel c = (CartModel) v.getTag();
				if (null != c) {
					// For an item that is no longer active, any positive choice is refused. The
					// spinner goes back to position 0, the quantity becomes 0 and the price shows
					// "-NA-". A choice of 0 falls through to the normal path.
					if (false == c.isActive) {
						if (Integer.parseInt(selected) > 0) {
							Toast.makeText(MainCore.sActivity.getApplicationContext(), "This is No Longer Available for Checkout", Toast.LENGTH_SHORT).show();
							parent.setSelection(0);
							setCartQuantity(v, 0.0f);
							((TextView) v.findViewById(R.id.cart_item_price)).setText("-NA-");
							return;
						}
					}
				}
			}
			// A valid choice such as "3" becomes 3.0f, and setCartQuantity then recomputes the
			// line price, all totals and the saved cart.
			setCartQuantity((View) parent.getTag(), new Float(Integer.parseInt(selected)));
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {

		}
	};

	/**
	 * Bundles the CartModel under "cart" and the row view under "view" into one view tag. The
	 * apply and change-price listeners are shared by every row, so this tag is how they find the
	 * item and row behind the clicked label.
	 */
	class PData {
		public HashMap pMap;
	}

	/**
	 * Reads the edited price from the row's input. Null or invalid text shows a prompt, and text
	 * that Float.valueOf cannot parse shows an error toast; in both cases nothing changes. On
	 * success the price is stored, the input and apply label are hidden, "change price" is shown
	 * again, and the line price is shown as quantity × totalDays × price. For example, 2 × 1 ×
	 * 125.5 gives 251.0. updateViews then refreshes the totals.
	 */
	View.OnClickListener toApplyPriceInput = new View.OnClickListener() {

		public void onClick(View view) {
			PData pData = (PData) view.getTag();
			CartModel c = (CartModel) pData.pMap.get("cart");
			View v = (View) pData.pMap.get("view");
			EditText inputPrice = (EditText) v.findViewById(R.id.cart_item_price_input);
			Float price = 0.0f;

			try {
				if (null != inputPrice.getText()) {
					String p = inputPrice.getText().toString();
					if (Utils.isValidString(p)) {
						price = Float.valueOf(p);
					} else {
						Utils.showToast("Please enter price", false, false, "Cart", R.drawable.ic_cart);
						return;
					}
				} else {
					Utils.showToast("Please enter price", false, false, "Cart", R.drawable.ic_cart);
					return;
				}
			} catch (Exception e) {
				Utils.showErrorToast("Invalid value entered, Please enter Correct Price", true);
				return;
			}

			// fill new price
			c.price = price;
			// restore text view
			TextView p = (TextView) v.findViewById(R.id.cart_item_change_price);
			if (null != p) {
				p.setVisibility(View.VISIBLE);
			}
			inputPrice.setVisibility(View.GONE);
			p = (TextView) v.findViewById(R.id.cart_item_price_input_apply);
			p.setVisibility(View.GONE);
			String s = "Rs 0";
			TextView priceRupeeTextView = (TextView) v.findViewById(R.id.cart_item_price);
			Float p1 = 0F;
			if (null != c.price) {
				p1 = c.quantity * c.totalDays * c.price;
			}

			s = Utils.prependRupee(p1);
			priceRupeeTextView.setText(s);
			updateViews();
		}
	};

	/**
	 * Recomputes price, taxes, shipping, discount and then the grand total. The grand total goes
	 * last because it reads the other four from CartFragment.
	 */
	public void updateViews() {
		setTotalPrice();
		setTotalTaxes();
		setTotalShipping();
		setTotalDiscount();
		setGrandTotal();
	}

	/**
	 * Switches the row into edit mode: the price input and its apply label appear and the "change
	 * price" label hides. updatePriceInputFocusOn leaves this input as the only price field
	 * focusable in touch mode.
	 */
	View.OnClickListener toChangePrice = new View.OnClickListener() {
		public void onClick(View view) {
			// show the price input
			PData pData = (PData) view.getTag();
			View v = (View) pData.pMap.get("view");
			EditText inputPrice = (EditText) v.findViewById(R.id.cart_item_price_input);
			inputPrice.setVisibility(View.VISIBLE);
			inputPrice.requestFocus();
			updatePriceInputFocusOn(inputPrice);
			TextView p = (TextView) v.findViewById(R.id.cart_item_price_input_apply);
			p.setVisibility(View.VISIBLE);
			// Remove change price
			p = (TextView) v.findViewById(R.id.cart_item_change_price);
			p.setVisibility(View.GONE);
		}
	};
	/**
	 * Applies a typed quantity through its apply label. The line price is cut to a whole number,
	 * so 1.5 × 1 × 99.9 = 149.85 shows as 149. The new quantity is stored before the totals are
	 * recomputed, so the set* methods see it. The cart is then saved.
	 */
	View.OnClickListener toApplyQuantityInput = new View.OnClickListener() {

		public void onClick(final View view) {

			PData pData = (PData) view.getTag();
			CartModel c = (CartModel) pData.pMap.get("cart");
			View v = (View) pData.pMap.get("view");
			EditText inputQuantity = (EditText) v.findViewById(R.id.cart_item_quantity_input);
			Float quantity = 0.0f;
			if (null != inputQuantity.getText()) {
				String p = inputQuantity.getText().toString();
				if (Utils.isValidString(p)) {
					quantity = Float.valueOf(p);
					// get the locale specific currency
					String s = "Rs. 0";
					TextView priceRupeeTextView = (TextView) v.findViewById(R.id.cart_item_price);
					Float p1 = 0F;
					if (null != c.price) {
						p1 = (float) ((int) (quantity * c.totalDays * c.price));
					}

					// accosiate new quantity
					c.quantity = quantity;
					s = Utils.getCurrencyFormat(p1.intValue());
					priceRupeeTextView.setText(s);
					// recalculate taxes and shipping
					setTotalPrice();
					setTotalTaxes();
					setTotalShipping();
					setTotalDiscount();
					setGrandTotal();
					updateTotalPriceView(CartFragment.getTotalPrice() - CartFragment.getTotalDiscount());
					CartFragment.saveToDisk();
				} else {
					Utils.showToast("Please enter quantity", false, false, "Cart", R.drawable.ic_cart);
				}
			} else {
				Utils.showToast("Please enter quantity", false, false, "Cart", R.drawable.ic_cart);
			}
		}
	};

	/**
	 * Sets up the row's quantity control. Regular items whose unitMetrics is missing or "item" and
	 * whose userInputType is missing or "selection" get the spinner; other regular items get a
	 * free-text input with a unit label. Special rows hide every quantity widget and are styled by
	 * rowType.
	 */
	void handleQuantity(View v, CartModel c) {
		TextView cartTotal;
		if (false == c.isSpecialRow()) {

			if ((!Utils.isValidString(c.unitMetrics) || 0 == c.unitMetrics.compareTo("item")) && (!Utils.isValidString(c.userInputType) || 0 == c.userInputType.compareTo("selection"))) {
				Spinner quantity = (Spinner) v.findViewById(R.id.cart_item_quantity_combo);
				quantity.setTag(v);

				// Inactive items are forced to quantity 0 with "-NA-" as the price. The listener
				// is attached before setSelection so that a later user choice goes through
				// onChangeQuantity's availability check.
				if (false == c.isActive) {
					setCartQuantity(v, 0.0f);
					((TextView) v.findViewById(R.id.cart_item_price)).setText("-NA-");
					quantity.setOnItemSelectedListener(onChangeQuantity);
					quantity.setSelection(0);
				} else {
					setCartQuantity(v, c.quantity);
					quantity.setOnItemSelectedListener(onChangeQuantity);
					// The quantity is cast to a spinner position, so a stored 2.7 selects position
					// 2. This assumes position n holds quantity n.
					quantity.setSelection((int) c.quantity);
				}
				LinearLayout quantityInputLayout = (LinearLayout) v.findViewById(R.id.cart_item_quantity_input_layout);
				if (null != quantityInputLayout) {
					quantityInputLayout.setVisibility(View.GONE);
				}
			} else {
				// turn off spinner
				// also switch off quantity field
				// turn off text
				Spinner quantity = (Spinner) v.findViewById(R.id.cart_item_quantity_combo);
				quantity.setVisibility(View.GONE);
				TextView q = (TextView) v.findViewById(R.id.cart_item_quantity);
				q.setVisibility(View.GONE);

				// turn on input quantity
				LinearLayout quantityInputLayout = (LinearLayout) v.findViewById(R.id.cart_item_quantity_input_layout);
				if (null != quantityInputLayout) {
					quantityInputLayout.setVisibility(View.VISIBLE);
				}
				EditText quantityInput = (EditText) v.findViewById(R.id.cart_item_quantity_input);
				quantityInput.setVisibility(View.VISIBLE);
				// Registering the input on the model lets the focus helpers find every row's
				// quantity field by walking carts.
				c.inputQty = quantityInput;
				/*
				 * only the clicked input stays focusable in touch mode
				 */
				quantityInput.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						EditText inputQuantity = (EditText) view;
						updateQtyInputFocusOn(inputQuantity);
					}
				});

				quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// normally after focus is forced onto it.
				quantityInput.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						quantityInput.requestFocus();
						quantityInput.setFocusableInTouchMode(true);
						return false;
					}
				});

				quantityInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					// Empty or non-numeric text is ignored, so a half-typed value changes nothing.
					// A parseable value makes applyQuantityInput read the field again and apply
					// it. Because this watcher is added before setCartQuantityInput writes the
					// stored quantity into the field, that setText also fires this watcher.
					@Override
					public void afterTextChanged(final Editable input) {
						String quantityStr = input.toString();
						if (!Utils.isValidString(quantityStr)) {
							return;
						}
						Float quantity = 0.0f;
						try {
							quantity = Float.valueOf(Float.parseFloat(quantityStr));
						} catch (Exception e) {
							return;
						}
						applyQuantityInput(v, c);
					}
				});
				// The quantity input's apply label gets a PData tag and a listener but is hidden,
				// so in this layout typed quantities take effect through the text watcher.
				TextView choosePrice = (TextView) v.findViewById(R.id.cart_item_quantity_input_apply);
				if (null != choosePrice) {
					PData pData = new PData();
					pData.pMap = new HashMap();
					pData.pMap.put("cart", c);
					pData.pMap.put("view", v);
					choosePrice.setOnClickListener(toApplyQuantityInput);
					choosePrice.setTag(pData);
					choosePrice.setVisibility(View.GONE);
				}
				// An inactive item's input is hidden and its apply listener removed.
				// setCartQuantityInput is skipped, so the stored quantity is not rewritten for
				// this row.
				if (false == c.isActive) {
					((TextView) v.findViewById(R.id.cart_item_price)).setText("-NA-");
					if (null != quantityInput) {
						quantityInput.setVisibility(View.GONE);
					}
					choosePrice = (TextView) v.findViewById(R.id.cart_item_quantity_input_apply);
					if (null != choosePrice) {
						choosePrice.setOnClickListener(null);
					}
				} else {
					setCartQuantityInput(v, c.quantity);
				}

				// put the quantity unit metrics next to quantity
				TextView q1 = (TextView) v.findViewById(R.id.cart_item_quantity_input_metric);
				if (null != q1) {
					// Shows the unit after the field with an "s" added, so a unitMetrics of "kg"
					// reads "(kgs)".
					q1.setText("(" + c.unitMetrics + "s)");
				}
			}
		} else {
			// turn off spinner
			// also switch off quantity field
			// turn off text
			Spinner quantity = (Spinner) v.findViewById(R.id.cart_item_quantity_combo);
			quantity.setVisibility(View.GONE);
			TextView q = (TextView) v.findViewById(R.id.cart_item_quantity);
			q.setVisibility(View.GONE);
			LinearLayout quantityInputLayout = (LinearLayout) v.findViewById(R.id.cart_item_quantity_input_layout);
			quantityInputLayout.setVisibility(View.GONE);
			// Info rows show their title in the price slot, underlined, light red and
			// right-aligned, and hide the normal title view.
			if (c.rowType == RowTypes.info) {
				// remove title
				TextView priceText1 = (TextView) v.findViewById(R.id.cart_item_price);
				SpannableString underlineTitle = new SpannableString(c.title);
				underlineTitle.setSpan(new UnderlineSpan(), 0, underlineTitle.length(), 0);
				priceText1.setText(underlineTitle);
				priceText1.setTextColor(ContextCompat.getColor(MainActivity.sActivity, R.color.light_red));
				priceText1.setTextSize(14);
				priceText1.setGravity(Gravity.RIGHT);

				TextView infoText = (TextView) v.findViewById(R.id.cart_item_title);
				infoText.setVisibility(View.GONE);
			} else if (c.rowType == RowTypes.pickUpAtStore) {
				cartTotal = (TextView) v.findViewById(R.id.cart_item_price);
				Drawable yourDrawable = MainCore.sActivity.getResources().getDrawable(R.drawable.border_background);
				cartTotal.setBackground(yourDrawable);
				cartTotal.setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.checkout_pickup_button_color));
				cartTotal.setTextSize(17);
				cartTotal.setWidth(400);
				cartTotal.setTypeface(null, Typeface.BOLD);
				cartTotal.setText(c.title);

				// image background replaces the colored one when enabled
				if (Utils.isEnabled(R.string.checkout_pickup_img_set)) {
					cartTotal.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.checkout_pickup_btn));
				}
				cartTotal.setTextColor(MainCore.sActivity.getResources().getColor(R.color.checkout_pickup_button_text_color));

				TextView infoText = (TextView) v.findViewById(R.id.cart_item_title);
				infoText.setVisibility(View.GONE);
			} else if (c.rowType == RowTypes.homeDelivery) {
				cartTotal = (TextView) v.findViewById(R.id.cart_item_price);
				Drawable yourDrawable = MainCore.sActivity.getResources().getDrawable(R.drawable.border_background);
				cartTotal.setBackground(yourDrawable);
				cartTotal.setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.checkout_home_delivery_button_color));
				cartTotal.setTextSize(17);
				cartTotal.setWidth(400);
				cartTotal.setTypeface(null, Typeface.BOLD);
				cartTotal.setText(c.title);

				if (Utils.isEnabled(R.string.checkout_delivery_img_set)) {
					cartTotal.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.checkout_home_delivery_btn));
				}
				cartTotal.setTextColor(MainCore.sActivity.getResources().getColor(R.color.checkout_home_delivery_button_text_color));

				TextView infoText = (TextView) v.findViewById(R.id.cart_item_title);
				infoText.setVisibility(View.GONE);
			} else if (c.rowType == RowTypes.buyNow) {
				cartTotal = (TextView) v.findViewById(R.id.cart_item_price);
				Drawable yourDrawable = MainCore.sActivity.getResources().getDrawable(R.drawable.border_background);
				cartTotal.setBackground(yourDrawable);
				cartTotal.setBackgroundColor(MainCore.sActivity.getResources().getColor(R.color.checkout_online_button_color));
				cartTotal.setTextSize(17);
				cartTotal.setWidth(400);
				cartTotal.setTypeface(null, Typeface.BOLD);
				cartTotal.setText(c.title);

				if (Utils.isEnabled(R.string.checkout_online_img_set)) {
					cartTotal.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.checkout_online_btn));
				}
				cartTotal.setTextColor(MainCore.sActivity.getResources().getColor(R.color.checkout_online_button_text_color));

				TextView infoText = (TextView) v.findViewById(R.id.cart_item_title);
				infoText.setVisibility(View.GONE);
			} else if (c.rowType == RowTypes.total || c.rowType == RowTypes.taxes || c.rowType == RowTypes.shipping || c.rowType == RowTypes.grandTotal) {

				TextView infoText = (TextView) v.findViewById(R.id.cart_item_title);
				infoText.setTextColor(ContextCompat.getColor(MainActivity.sActivity, com.paytm.pgsdk.R.color.black));
				infoText.setTextSize(20);
				if (c.rowType == RowTypes.shipping) {
					infoText.setWidth(600);
				}
			} else if (c.rowType == RowTypes.recentOrder) {
				// remove title
				TextView priceText1 = (TextView) v.findViewById(R.id.cart_item_price);
				SpannableString underlineTitle = new SpannableString("Recent " + CustomUtils.customOrders);
				underlineTitle.setSpan(new UnderlineSpan(), 0, underlineTitle.length(), 0);
				priceText1.setText(underlineTitle);
				priceText1.setTextColor(ContextCompat.getColor(MainActivity.sActivity, R.color.light_red));
				priceText1.setTextSize(20);
				priceText1.setGravity(Gravity.RIGHT);
				priceText1.setOnClickListener(toViewOrders);

				TextView infoText = (TextView) v.findViewById(R.id.cart_item_title);
				infoText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sums quantity × totalDays × price over active regular rows that have a price, then cuts the
	 * sum to a whole number. For example, 2 × 1 × 99.5 + 1 × 3 × 10.2 = 229.6 becomes 229. The
	 * result updates the total row, if it has been built, and is stored in CartFragment.
	 */
	public void setTotalPrice() {
		Float price = new Float(0);
		for (CartModel c : carts) {
			// add here to just add pure prices
			if (false == c.isSpecialRow() && c.isActive) {
				if (null != c.price) {
					price += c.quantity * c.totalDays * c.price;
				}
			}
		}
		Float total_price = new Float((int) price.floatValue());
		updateTotalPriceView(total_price);
		CartFragment.setTotalPrice(total_price);
	}

	/**
	 * Writes the amount into the total row as a whole number. Callers pass either the raw total or
	 * the total minus the discount.
	 */
	void updateTotalPriceView(Float totalPrice) {
		View view = totalView;
		if (null == view) {
			return;
		}
		TextView q = (TextView) view.findViewById(R.id.cart_item_price);
		if (null != q) {
			String s = Utils.getCurrencyFormat(totalPrice.intValue());
			q.setText(s);
		}
	}

	/**
	 * Does nothing unless a positive salesDiscountValue is set. Each line's discount is quantity ×
	 * totalDays × price × salesDiscountValue / 100, and the sum is rounded up. With a value of 10,
	 * a price of 99.5 and a quantity of 2 over 1 day, 19.9 becomes 20.
	 */
	public void setTotalDiscount() {
		if (CartFragment.salesDiscountValue == null || CartFragment.salesDiscountValue <= 0.0f) {
			return;
		}
		Float discount = new Float(0);
		for (CartModel c : carts) {
			// add here to just add pure prices
			if (false == c.isSpecialRow() && c.isActive && null != c.price) {
				Float factor = 100.0f;
				Float discountByUnit = (c.price * CartFragment.salesDiscountValue) / factor;
				discount += c.quantity * c.totalDays * discountByUnit;
			}
		}

		Double d = Math.ceil(discount.doubleValue());
		Integer i = d.intValue();
		Float total_discount = new Float(i);
		CartFragment.setTotalDiscount(total_discount);
	}

	/**
	 * Builds the grand total from the values already stored in CartFragment, so the other set*
	 * methods must run first. A total of 229 with taxes of 20, shipping of 50 and a discount of 20
	 * gives 279. When the cart holds only rental items, taxes and shipping are removed again,
	 * leaving 209.
	 */
	public void setGrandTotal() {
		Float total = CartFragment.getTotalPrice();
		Float taxes = CartFragment.getTaxes();
		Float shipping = CartFragment.getShippingCharges();
		Float discount = CartFragment.getTotalDiscount();

		total = total + taxes + shipping - discount;

		if (CartFragment.hasRentalOnlyItem()) {
			total -= taxes + shipping;
		}

		Float grand_total = new Float(total.intValue());
		updateGrandTotalview(grand_total);
		CartFragment.setGrandTotal(grand_total);
	}

	/**
	 * Adds a "+ Shipping" line under the amount when CheckoutFragment reports shipping charges,
	 * and shows the amount in bold in both cases.
	 */
	public void updateGrandTotalview(Float grandTotal) {
		View view = grandTotalView;
		if (null == view) {
			return;
		}
		TextView grandTotalTextView;
		grandTotalTextView = (TextView) view.findViewById(R.id.cart_item_price);
		if (null != grandTotalTextView) {
			if (CheckoutFragment.hasShippingCharges()) {
				grandTotalTextView.setText(Utils.getCurrencyFormat(grandTotal.intValue()) + "\n+ Shipping");
			} else {
				grandTotalTextView.setText(Utils.getCurrencyFormat(grandTotal.intValue()));
			}
			grandTotalTextView.setTypeface(null, Typeface.BOLD);
		}
	}

	/**
	 * Sums the line taxes of active regular rows that have taxes. When a positive discount is set,
	 * each line's tax is scaled by the ratio of its discounted price to its full price. With
	 * quantity 2, price 100, taxes 9 and 10% off: totalPrice is 200, totalTaxes is 18 and the
	 * discounted price is 180, giving 18 × 180 / 200 = 16.2. The sum is cut to a whole number and
	 * stored.
	 */
	public void setTotalTaxes() {
		Float taxes = new Float(0);
		for (CartModel c : carts) {
			if (!c.isSpecialRow() && c.taxes != null && c.isActive) {
				if (CartFragment.salesDiscountValue != null && CartFragment.salesDiscountValue > 0.0f) {
					Float totalPrice = c.quantity * c.price * c.totalDays;
					Float totalTaxes = c.quantity * c.taxes * c.totalDays;

					Float totalPriceAfterDisount = (c.quantity * c.price * c.totalDays) - (c.quantity * c.price * c.totalDays * CartFragment.salesDiscountValue / 100.00f);
					// a zero-value line adds no tax; dividing by it would give NaN
					if (totalPrice != 0.0f) {
						Float individualCalculateTax = ((totalTaxes) * totalPriceAfterDisount) / totalPrice;
						taxes += individualCalculateTax;
					}
				} else {
					// Without a discount, the line tax is quantity × totalDays × taxes.
					taxes += c.quantity * c.taxes * c.totalDays;
				}
			}
		}
		Float total_taxes = new Float((int) taxes.floatValue());
		updateTotalTaxesView(total_taxes);
		CartFragment.setTaxes(total_taxes);
	}

	/**
	 * Writes the tax amount into the taxes row as a whole number, once that row exists.
	 */
	public void updateTotalTaxesView(Float taxes) {
		View view = taxesView;
		if (null == view) {
			return;
		}
		TextView q = (TextView) view.findViewById(R.id.cart_item_price);
		if (null != q) {
			String s = Utils.getCurrencyFormat(taxes.intValue());
			q.setText(s);
		}
	}

	/**
	 * When Utils reports fixed shipping, that single charge replaces the per-line sum. Otherwise
	 * each active regular row's shipping is added once, not multiplied by quantity. The result is
	 * cut to a whole number, shown, and stored in CartFragment.
	 */
	public void setTotalShipping() {
		Float shipping = new Float(0);
		if (false == Utils.isFixedShippingCharges()) {
			for (CartModel c : carts) {
				if (!c.isSpecialRow() && c.shipping != null && c.isActive) {
					shipping += c.shipping;
				}
			}
		} else {
			shipping = Utils.getFixedShippingCharges();
		}
		Float total_shipping = new Float((int) shipping.floatValue());
		updateTotalShippingView(total_shipping);
		CartFragment.setShippingCharges(total_shipping);
	}

	/**
	 * Sets shipping to a value supplied by the caller instead of deriving it from carts. A null
	 * value counts as 0.
	 */
	public void setTotalShipping(Float shipping) {
		if (null == shipping) {
			shipping = 0.0f;
		}
		Float total_shipping = new Float((int) shipping.floatValue());
		updateTotalShippingView(total_shipping);
		CartFragment.setShippingCharges(total_shipping);
	}

	/**
	 * A zero or null amount while CartFragment reports shipping charges shows "--" and adds "(Addr
	 * ?)" under the shipping title. The "Addr" check keeps repeated refreshes from adding the note
	 * twice. Any other amount is shown as a whole number.
	 */
	public void updateTotalShippingView(Float shipping) {
		View view = shippingView;
		if (null == view) {
			return;
		}
		TextView shippingCharges = (TextView) view.findViewById(R.id.cart_item_price);
		if ((null == shipping || 0 == shipping.intValue()) && CartFragment.hasShippingCharges()) {
			shippingCharges.setText("--");
			TextView cartInfoTitle = (TextView) view.findViewById(R.id.cart_item_title);
			if (cartInfoTitle != null) {
				if (cartInfoTitle.getText() != null) {
					if (!cartInfoTitle.getText().toString().contains("Addr")) {
						cartInfoTitle.setText(cartInfoTitle.getText() + "\n(Addr ?)");
					}
				}
			}
		} else {
			if (null != shippingCharges) {
				String s = Utils.getCurrencyFormat(shipping.intValue());
				shippingCharges.setText(s);
			}
		}
	}

	/**
	 * Applies the quantity typed into the row's input field. The text watcher calls this only
	 * after the text has parsed as a float. After the new quantity is stored, totals are
	 * recomputed in the usual order, the total row is rewritten as price minus discount, and the
	 * cart is saved.
	 */
	public void applyQuantityInput(final View v, CartModel c) {

		EditText inputQuantity = (EditText) v.findViewById(R.id.cart_item_quantity_input);
		Float quantity = 0.0f;
		if (null != inputQuantity.getText()) {
			String p = inputQuantity.getText().toString();
			if (Utils.isValidString(p)) {
				quantity = Float.valueOf(p);

				// Values below 0.1, including 0 and 0.05, return silently and leave the stored
				// quantity and the totals unchanged.
				if (quantity < 0.1f) {
					return;
				}

				// get the locale specific currency
				String s = "Rs. 0";
				{
					// The line price is cut to a whole number: 2.5 units at 40 over 1 day gives
					// 100.
					TextView priceRupeeTextView = (TextView) v.findViewById(R.id.cart_item_price);
					Float p1 = 0F;
					if (null != c.price) {
						p1 = (float) ((int) (quantity * c.totalDays * c.price));
					}

					// accosiate new quantity
					c.quantity = quantity;
					s = Utils.getCurrencyFormat(p1.intValue());
					priceRupeeTextView.setText(s);
					// recalculate taxes and shipping
					setTotalPrice();
					setTotalTaxes();
					setTotalShipping();
					setTotalDiscount();
					setGrandTotal();
					updateTotalPriceView(CartFragment.getTotalPrice() - CartFragment.getTotalDiscount());
					CartFragment.saveToDisk();
				}

			} else {
				Utils.showToast("Please enter quantity", false, false, "Cart", R.drawable.ic_cart);
			}
		} else {
			Utils.showToast("Please enter quantity", false, false, "Cart", R.drawable.ic_cart);
		}
	}

	/**
	 * Writes a quantity into the free-text field and then applies it like setCartQuantity. The
	 * row's tag must already be its CartModel, which getView sets before handleQuantity runs.
	 * Units other than "item" keep decimals, such as "2.5". Item units show a whole number, so 2.0
	 * becomes "2".
	 */
	public void setCartQuantityInput(final View v, Float quantity) {
		EditText q = (EditText) v.findViewById(R.id.cart_item_quantity_input);

		CartModel cart = (CartModel) v.getTag();
		if (null == quantity) {
			q.setText("0");
			quantity = 0.0f;
		} else {
			if (Utils.isValidString(cart.unitMetrics) && 0 != cart.unitMetrics.compareTo("item"))
				q.setText(quantity.toString());
			else {
				if (quantity != null && quantity >= 0.0f) {
					int val = quantity.intValue();
					q.setText("" + val);
				}
			}
		}
		// Moves the cursor to the end of the text just written, so further typing appends to it.
		q.setSelection(q.getText().length());

		TextView tv = (TextView) v.findViewById(R.id.cart_item_not_available);

		// A zero quantity shows a review warning for an available item. getView has already made
		// this banner visible for inactive items, so only their text changes here.
		if (quantity != null && (null == quantity || quantity == 0.0f)) {
			if (cart.isActive) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("Please Review >>> This ITEM is 'AVAILABLE', but QUANTITY is Set to 'ZERO'");
			} else {
				tv.setText("[ NO LONGER AVAILABLE ]");
			}
		} else {
			if (cart.isActive) {
				tv.setVisibility(View.GONE);
			}
		}

		// set text view
		String s = "Rs. 0";
		TextView priceRupeeTextView = (TextView) v.findViewById(R.id.cart_item_price);
		String rs = MainCore.sActivity.getResources().getString(R.string.Rs);
		Float p = 0F;
		if (cart.price != null) {
			p = (float) ((int) (quantity * cart.totalDays * cart.price));
		}

		// accosiate new quantity
		cart.quantity = quantity;
		s = Utils.getCurrencyFormat(p.intValue());
		priceRupeeTextView.setText(s);

		// update totals
		setTotalPrice();
		setTotalTaxes();
		setTotalShipping();
		setTotalDiscount();
		setGrandTotal();
		updateTotalPriceView(CartFragment.getTotalPrice() - CartFragment.getTotalDiscount());
		CartFragment.saveToDisk();
	}

	/**
	 * Spinner-path counterpart of setCartQuantityInput. It writes the quantity's float text, such
	 * as "3.0", into the quantity label and applies the same banner rules. It then stores the
	 * quantity on the row's tagged CartModel, shows the truncated line price, recomputes all
	 * totals and saves the cart.
	 */
	public void setCartQuantity(View v, Float quantity) {
		TextView q = (TextView) v.findViewById(R.id.cart_item_quantity);
		if (null == quantity) {
			q.setText("0");
			quantity = 0.0f;
		} else {
			q.setText(quantity.toString());
		}

		CartModel cart = (CartModel) v.getTag();
		TextView tv = (TextView) v.findViewById(R.id.cart_item_not_available);

		if (quantity != null && quantity == 0.0f) {
			if (cart.isActive) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("Please Review >>> This ITEM is 'AVAILABLE', but QUANTITY is Set to 'ZERO'");
			} else {
				tv.setText("[ NO LONGER AVAILABLE ]");
			}
		} else {
			if (cart.isActive) {
				tv.setVisibility(View.GONE);
			}
		}

		// set text view
		String s = "Rs. 0";
		TextView priceRupeeTextView = (TextView) v.findViewById(R.id.cart_item_price);
		String rs = MainCore.sActivity.getResources().getString(R.string.Rs);
		Float p = 0F;
		if (cart.price != null) {
			p = (float) ((int) (quantity * cart.totalDays * cart.price));
		}

		// accosiate new quantity
		cart.quantity = quantity;
		s = Utils.getCurrencyFormat(p.intValue());
		priceRupeeTextView.setText(s);

		// update totals
		setTotalPrice();
		setTotalTaxes();
		setTotalShipping();
		setTotalDiscount();
		setGrandTotal();
		updateTotalPriceView(CartFragment.getTotalPrice() - CartFragment.getTotalDiscount());
		CartFragment.saveToDisk();
	}

	/**
	 * Compares by reference, so only the EditText passed in stays focusable in touch mode. Rows
	 * with no registered quantity input are skipped.
	 */
	void updateQtyInputFocusOn(final EditText input) {
		if (carts == null || carts.isEmpty()) {
			return;
		}
		for (final CartModel a : carts) {
			if (a.inputQty == null) {
				continue;
			} else {
				if (a.inputQty == input) {
					input.setFocusableInTouchMode(true);
				} else {
					((EditText) (a.inputQty)).setFocusableInTouchMode(false);
				}
			}
		}
	}

	/**
	 * For each row with a price input, that row's quantity input also loses touch-mode
	 * focusability. Only the given price input stays focusable, which keeps a tap on a price field
	 * from pulling focus back to a quantity field.
	 */
	void updatePriceInputFocusOn(final EditText input) {
		if (carts == null || carts.isEmpty()) {
			return;
		}
		for (final CartModel a : carts) {
			if (a.inputPrice == null) {
				continue;
			} else {
				if (a.inputQty != null) {
					((EditText) (a.inputQty)).setFocusableInTouchMode(false);
				}
				if (a.inputPrice == input) {
					input.setFocusableInTouchMode(true);
				} else {
					((EditText) (a.inputPrice)).setFocusableInTouchMode(false);
				}
			}
		}
	}

	/**
	 * Makes the first row with a registered quantity input focusable in touch mode and turns the
	 * flag off for the quantity inputs of later rows.
	 */
	public void updateQtyInputFocusFirst() {
		if (carts == null || carts.isEmpty()) {
			return;
		}
		boolean first = true;
		for (final CartModel a : carts) {
			if (a.inputQty == null) {
				continue;
			} else {
				if (first) {
					((EditText) (a.inputQty)).setFocusableInTouchMode(true);
					first = false;
				} else {
					((EditText) (a.inputQty)).setFocusableInTouchMode(false);
				}
			}
		}
	}

	/**
	 * Same as updateQtyInputFocusFirst, applied to the registered price inputs.
	 */
	public void updatePriceInputFocusFirst() {
		if (carts == null || carts.isEmpty()) {
			return;
		}
		boolean first = true;
		for (final CartModel a : carts) {
			if (a.inputPrice == null) {
				continue;
			} else {
				if (first) {
					((EditText) (a.inputPrice)).setFocusableInTouchMode(true);
					first = false;
				} else {
					((EditText) (a.inputPrice)).setFocusableInTouchMode(false);
				}
			}
		}
	}

	/**
	 * Enables price editing only when sales price edits are allowed, the row is a regular item and
	 * a merchant is logged in; in every other case the edit layout is hidden. When enabled, the
	 * input is registered on the model for the focus helpers. One PData tag is shared by the apply
	 * label and the change-price label so that both listeners reach the same item and row.
	 */
	public void handleEditPrice(final View v, final CartModel c) {

		final View view = v;
		if (null == view) {
			return;
		}
		LinearLayout priceInputLayout = (LinearLayout) v.findViewById(R.id.cart_item_price_edit_layout);
		if (null == priceInputLayout) {
			return;
		}
		if (Utils.allowSalesEditProductPrices() && null != c && !c.isSpecialRow() && MerchantFragment.isLoggedIn) {
			TextView priceText = (TextView) v.findViewById(R.id.cart_item_price);
			if (null != priceText) {
				String price = priceText.getText().toString();
				EditText priceInput = (EditText) view.findViewById(R.id.cart_item_price_input);
				final EditText et = priceInput;
				c.inputPrice = priceInput;

				/*
				 * only the clicked input stays focusable in touch mode
				 */
				priceInput.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						EditText inputPrice = (EditText) view;
						updatePriceInputFocusOn(inputPrice);
					}
				});

				priceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});
				priceInput.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						et.requestFocus();
						et.setFocusableInTouchMode(true);
						return false;
					}
				});

				priceInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(final Editable input) {
						String price = input.toString();
						if (!Utils.isValidString(price)) {
							return;
						}
						Float price1 = 0.0f;
						try {
							price1 = Float.valueOf(Float.parseFloat(price));
						} catch (Exception e) {
							return;
						}
					}
				});

				PData pData = new PData();
				pData.pMap = new HashMap();
				pData.pMap.put("cart", c);
				pData.pMap.put("view", v);

				TextView choosePrice = (TextView) v.findViewById(R.id.cart_item_price_input_apply);
				if (null != choosePrice) {
					choosePrice.setOnClickListener(toApplyPriceInput);
					choosePrice.setTag(pData);
				}
				choosePrice = (TextView) v.findViewById(R.id.cart_item_change_price);
				if (null != choosePrice) {
					choosePrice.setOnClickListener(toChangePrice);
					choosePrice.setTag(pData);
				}
			}
		} else {
			priceInputLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the applied discount once the discount row exists. Type 1 shows the Rs string with
	 * CartFragment.totalDiscount; any other type shows salesDiscountValue followed by " %", so
	 * 10.0 ends in "10.0 %". When no positive discount is set, it shows "No Discount Applied".
	 */
	public void updateDiscountInfoView() {
		View view = salesDiscountView;
		if (null == view) {
			return;
		}
		TextView discountInfo = (TextView) view.findViewById(R.id.cart_item_discount_info);
		if (null == discountInfo) {
			return;
		}

		if (CartFragment.salesDiscountValue != null && CartFragment.salesDiscountValue > 0.0f) {
			String discountInfoText = "Discount Appplied: ";
			String val = CartFragment.discountType == 1 ? MainCore.sActivity.getResources().getString(R.string.Rs) + " " + CartFragment.totalDiscount.toString() : CartFragment.salesDiscountValue.toString() + " %";
			discountInfoText += val;
			discountInfo.setText(discountInfoText);
		} else {
			discountInfo.setText("No Discount Applied");
		}
	}

	/**
	 * Inflates a fresh row on each call, so listeners, PData tags and the stored summary-row
	 * references are set up again every time a row is drawn.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.cart, parent, false);
		CartModel c = getItem(position);

		if (false == c.isSpecialRow()) {

			TextView titleView = (TextView) rowView.findViewById(R.id.cart_item_title);
			titleView.setTag(c);
			titleView.setOnClickListener(showProduct);

			TextView remove = (TextView) rowView.findViewById(R.id.cart_item_remove);
			remove.setTag(c);
			remove.setOnClickListener(toRemove);

			SmartImageView image = (SmartImageView) rowView.findViewById(R.id.cart_item_image);
			image.setOnClickListener(showProduct);
			image.setTag(c);

			String origTitle = c.title;
			// A variation is shown on a second line under the title, as "[Model: …]".
			if (null != c.variationId) {
				origTitle = origTitle + "\n[Model: " + c.variationId + "]";
			}

			String prevText = (String) (titleView.getText());
			titleView.setText(origTitle);

			// The not-available banner shows for inactive items. For active items it shows a
			// review warning only when the quantity is 0.
			if (false == c.isActive) {
				((TextView) (rowView.findViewById(R.id.cart_item_not_available))).setVisibility(View.VISIBLE);
			} else {
				TextView tv = (TextView) rowView.findViewById(R.id.cart_item_not_available);
				if (c.quantity == 0.0f) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("Please Review >>> This Item is 'AVAILABLE', Quantity is set to 'ZERO'");
				} else {
					tv.setVisibility(View.GONE);
				}
			}

			image.setImageUrl(c.imageUri);
			// The row's tag must be the CartModel before handleQuantity runs, because
			// setCartQuantity and setCartQuantityInput read the item from it.
			rowView.setTag(c);
		} else {
			TextView title = (TextView) rowView.findViewById(R.id.cart_item_title);
			title.setText(c.title);
			TextView removeView = ((TextView) rowView.findViewById(R.id.cart_item_remove));
			removeView.setVisibility(View.GONE);

			// setTotalPrice runs before totalView points at this new row, so its own view update
			// misses this row. The text is therefore written here directly from the value stored
			// in CartFragment.
			if (c.rowType == RowTypes.total) {
				RelativeLayout relativeLayout = (RelativeLayout) rowView;
				relativeLayout.getLayoutParams().height = 190;
				TextView q = (TextView) rowView.findViewById(R.id.cart_item_price);
				q.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				q.setPadding(0, 0, 40, 0);

				// show total price only
				setTotalPrice();
				String s = "Rs. 0";
				{
					String rs = MainCore.sActivity.getResources().getString(R.string.Rs);
					s = Utils.getCurrencyFormat(CartFragment.getTotalPrice().intValue());
					q.setText(s);
				}

				// grab the row to update upon changes
				totalView = rowView;
			} else if (c.rowType == RowTypes.taxes) {
				// Taxes row: as with the total row, the amount is recomputed and then written here
				// directly from CartFragment.
				RelativeLayout relativeLayout = (RelativeLayout) rowView;
				relativeLayout.getLayoutParams().height = 195;
				TextView q = (TextView) rowView.findViewById(R.id.cart_item_price);
				q.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				q.setPadding(0, 0, 40, 0);

				setTotalTaxes();
				String s = "Rs. 0";
				{
					s = Utils.getCurrencyFormat(CartFragment.getTaxes().intValue());
					q.setText(s);
				}

				// grab the row to update upon changes
				taxesView = rowView;
			} else if (c.rowType == RowTypes.shipping) {
				// grab the row to update upon changes
				shippingView = rowView;
				RelativeLayout relativeLayout = (RelativeLayout) rowView;
				relativeLayout.getLayoutParams().height = 190;
				TextView q = (TextView) rowView.findViewById(R.id.cart_item_price);
				q.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				q.setPadding(0, 0, 40, 0);

				setTotalShipping();
				String s = "Rs. 0";
				{
					s = Utils.getCurrencyFormat(CartFragment.getShippingCharges().intValue());
					q.setText(s);
				}
			} else if (c.rowType == RowTypes.grandTotal) {
				// grab the row to update upon changes
				grandTotalView = rowView;
				RelativeLayout relativeLayout = (RelativeLayout) rowView;
				relativeLayout.getLayoutParams().height = 200;
				TextView q = (TextView) rowView.findViewById(R.id.cart_item_price);
				q.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				q.setPadding(0, 0, 40, 0);

				setGrandTotal();
				String s = "Rs. 0";
				{
					String rs = MainCore.sActivity.getResources().getString(R.string.Rs);
					if (CheckoutFragment.hasShippingCharges()) {
						s = Utils.getCurrencyFormat(CartFragment.getGrandTotal().intValue()) + "\n+ Shipping";
					} else {
						s = Utils.getCurrencyFormat(CartFragment.getGrandTotal().intValue());
					}
					q.setText(s);
				}
			} else if (c.rowType == RowTypes.recentOrder || c.rowType == RowTypes.info) {
				RelativeLayout relativeLayout = (RelativeLayout) rowView;
				relativeLayout.getLayoutParams().height = 130;

				title.setWidth(400);

			} else if (c.rowType == RowTypes.pickUpAtStore || c.rowType == RowTypes.homeDelivery || c.rowType == RowTypes.buyNow) {

				RelativeLayout relativeLayout = (RelativeLayout) rowView;
				relativeLayout.getLayoutParams().height = 170;
				TextView q = (TextView) rowView.findViewById(R.id.cart_item_price);
				q.setHeight(160);
				q.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				q.setPadding(0, 5, 40, 5);

			} else if (c.rowType == RowTypes.salesDiscount) {
				// The discount row hides the price and title and shows the discount field, the
				// mode radio group and the apply label.
				salesDiscountView = rowView;
				TextView priceTextView = (TextView) rowView.findViewById(R.id.cart_item_price);
				priceTextView.setVisibility(View.GONE);

				title.setVisibility(View.GONE);

				LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.cart_item_price_layout);
				if (null != layout) {
					layout.setVisibility(View.GONE);
				}

				/*
				 * turn-on discount display
				 */
				EditText discountTextField = (EditText) rowView.findViewById(R.id.cart_item_discount);
				discountTextField.setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.cart_item_discount_mode).setVisibility(View.VISIBLE);
				rowView.findViewById(R.id.cart_item_discount_apply).setVisibility(View.VISIBLE);

				// salesDiscountView was just assigned, so only the stored input decides here. A
				// stored 0 shows as an empty field, and any other value is shown so that a rebuilt
				// row keeps what was typed.
				if (null != salesDiscountView && null != CartFragment.getDiscountInput()) {
					// preserve input values
					if (CartFragment.getDiscountInput().floatValue() == 0.0f) {
						discountTextField.setText("");
					} else {
						discountTextField.setText(CartFragment.getDiscountInput().toString());
					}
					updateDiscountInfoView();
				}
				// The apply label's tag is the discount EditText, so the shared CartFragment
				// listener can read the field of this row.
				TextView applyDiscount = (TextView) rowView.findViewById(R.id.cart_item_discount_apply);
				if (null != applyDiscount) {
					applyDiscount.setTag(discountTextField);
					applyDiscount.setOnClickListener(CartFragment.applySalesDiscount);
				}

				// select proper options
				RadioButton discountByFlat = (RadioButton) rowView.findViewById(R.id.cart_item_discount_by_flat);
				RadioButton discountByPercent = (RadioButton) rowView.findViewById(R.id.cart_item_discount_by_percent);

				// Preselects flat for type 1 and percent for type 2. The change listener is
				// attached afterwards, so this preselection does not trigger toChangeDiscountType.
				if (null != discountByFlat && CartFragment.getDiscountType() == 1) {
					discountByFlat.setChecked(true);
				} else if (null != discountByPercent && CartFragment.getDiscountType() == 2) {
					discountByPercent.setChecked(true);
				}

				RadioGroup discountMode = (RadioGroup) rowView.findViewById(R.id.cart_item_discount_mode);
				if (null != discountMode) {
					discountMode.setOnCheckedChangeListener(toChangeDiscountType);
				}

				discountTextField.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(final Editable f) {
						String saleResult = f.toString();
						if (null != saleResult) {
							try {
								Float result = Float.parseFloat(saleResult);
								CartFragment.setDiscountInput(result);
							} catch (Exception e) {
								Log.e("Exception", "Cant take input sales discount");
							}
						}
					}
				});
			}
		}

		// Both helpers run for every row. handleQuantity also styles special rows, and
		// handleEditPrice hides the price-edit layout on them.
		handleQuantity(rowView, c);
		handleEditPrice(rowView, c);
		return rowView;
	}

	View.OnClickListener salesDiscount = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Points the field used by the totals and focus helpers at the new list, then asks the list to
	 * redraw, which rebuilds rows through getView.
	 */
	public void updatedData(LinkedList<CartModel> newCarts) {
		carts = newCarts;
		// refresh view
		notifyDataSetChanged();
	}

	/**
	 * Needs salesDiscountView, which getView sets when it builds the discount row that owns this
	 * group. The flat button sets type 1 with a hint naming the currency, and the percent button
	 * sets type 2. The info line is then refreshed.
	 */
	RadioGroup.OnCheckedChangeListener toChangeDiscountType = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (group.getCheckedRadioButtonId() != -1) {
				String text = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
				EditText inputTextField = (EditText) salesDiscountView.findViewById(R.id.cart_item_discount);
				RadioButton discountFlat = (RadioButton) salesDiscountView.findViewById(R.id.cart_item_discount_by_flat);
				RadioButton discountPercent = (RadioButton) salesDiscountView.findViewById(R.id.cart_item_discount_by_percent);

				RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
				if (null != rb) {
					if (discountFlat.getId() == rb.getId()) {
						CartFragment.setDiscountType(1);
						inputTextField.setHint("Flat " + MainCore.sActivity.getResources().getString(R.string.Rs));
					} else if (discountPercent.getId() == rb.getId()) {
						CartFragment.setDiscountType(2);
						inputTextField.setHint("Discount %");
					}
					updateDiscountInfoView();
				}
			}
		}
	};
}
