/*
 * Displays one cart from the static mCart, set by setCart before the view is built, and gives a
 * logged-in merchant tools to act on it: cash payment, order or schedule status, remarks, ledger
 * id, rental advance and fees, and invoices. onCreateView fills the layout through initViews and
 * initWidgetData, then applies merchant, rental, quantity, appointment and provider rules in that
 * order. Each edit sends a small Cart carrying the name, uuid and changed field through
 * ObjectTransporter's server connection, then updates mCart and the screen. Click listeners
 * validate input before these calls, and reply handlers hide the progress bar and restore
 * listeners.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.CustomUtils;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.types.Cart;
import garlerix.api.types.CartCustomerData;
import garlerix.api.types.CartGroup;
import garlerix.api.types.CartItemList;
import garlerix.api.types.CartPayInfo;
import garlerix.api.types.Customer;
import garlerix.api.types.Phone;

/**
 * Its FragmentInterface methods are getTitle, getSubTitle and onBackPressed. Most of its state
 * lives in static fields and in the inflated root view.
 */
public class OrderSummaryFragment extends Fragment implements FragmentInterface{
	/**
	 * Cart being shown. It is static, so every instance shares it. setCart must run before
	 * onCreateView, because isCartApt, initWidgetData and the handle methods read it and most of
	 * them expect it to be non-null.
	 */
	static Cart mCart = null;
	/**
	 * When false, initViews hides the success banner. When true, the banner reads 'Successfully '
	 * followed by the custom ordered word.
	 */
	static boolean mShowOrderStatus;
	/**
	 * Inflated layout, set in onCreateView. The listeners and the server reply handlers find their
	 * views through it, so they expect onCreateView to have run first.
	 */
	View root = null;
	/**
	 * Progress bar view. It is looked up again from root before each show or hide instead of being
	 * cached once.
	 */
	protected View spinner;
    /**
     * Last instance whose view was created, set in onCreateView. Payment link requests name it,
     * not this, as their reply target.
     */
    static OrderSummaryFragment order_summary_view;
    /**
     * Stores the cart and the banner flag statically. Callers set them before the fragment is
     * shown, and every later instance sees the same values until the next call.
     */
    public static void setCart(Cart cart, boolean showOrderStatus) {
		mCart = cart;
		mShowOrderStatus = showOrderStatus;
	}

    /**
     * Treats any result string that contains 'success' as a hit: the carts go to PastOrderFragment
     * and the past-orders screen opens. Any other result only shows a short 'No Past ...' toast
     * built from the custom plural word.
     */
    public void handlePastCartsResponse(ArrayList<Cart> carts, String result) {
        if (result.contains("success")){
            PastOrderFragment.setPastOrders(carts);
            MainCore.sActivity.showPastOrders();
            return;
        }
        Toast.makeText(MainCore.sActivity.getApplicationContext(), "No Past " + CustomUtils.customOrders,Toast.LENGTH_SHORT).show();
    }

	/**
	 * True only for a non-null cart whose type exactly matches one of six appointment-like names.
	 * compareTo returning 0 means an exact, case-sensitive match, so 'booking' or a null type
	 * gives false. Many methods use this test to swap order wording for the cart type and to hide
	 * pricing and payment blocks.
	 */
	public boolean isCartApt() {
		return (mCart != null && mCart.getType_() != null && (mCart.getType_().compareTo("Appointment") == 0 || mCart.getType_().compareTo("Booking") == 0 || mCart.getType_().compareTo("Enquiry") == 0
				  || mCart.getType_().compareTo("Rental") == 0 || mCart.getType_().compareTo("Reservation") == 0 || mCart.getType_().compareTo("ServiceRequest") == 0));
    }

    /**
     * Hides the quantity row when the invoice mode is exactly ServiceRequestOnly or when the cart
     * is appointment-like. It never makes the row visible again, and it expects mCart to be set.
     */
    public void handleQuantityLayout(View root) {
        LinearLayout lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_quantity_layout);

        if (mCart.getInvoiceMode() != null && mCart.getInvoiceMode().compareTo("ServiceRequestOnly") == 0) {
            lLayout.setVisibility(View.GONE);
        }

        if (isCartApt()) {
            lLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the view-orders button and the summary headings. The headings use the custom order
     * words, except for appointment-like carts, which use the cart type made plural by appending
     * 's'. For example, a 'Booking' cart gives 'View Recent Bookings', 'Bookings', 'Booking
     * Summary', 'Booking Status' and 'Booking Date'.
     */
    public void initViews(View root) {
		Button vOrderView = (Button)root.findViewById(R.id.view_orders_button);
		vOrderView.setOnClickListener(toViewOrders);
		// The background drawable is replaced only when the default_btn_img_set flag is enabled
		// through Utils.
		if (Utils.isEnabled(R.string.default_btn_img_set)){
			vOrderView.setBackground(MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image));
		}
		
		// && binds tighter than ||. The button is therefore hidden when neither a user nor a
		// merchant is logged in, and also whenever the login is a guest login.
		if (!LoginFragment.isLoggedIn && !MerchantFragment.isLoggedIn || LoginFragment.isGuestLogin)
			vOrderView.setVisibility(View.GONE);
		
		if (!mShowOrderStatus) {
			TextView orderSuccessView = (TextView) root.findViewById(R.id.orders_summary_success);
			orderSuccessView.setVisibility(View.GONE);
		} else {
			TextView orderSuccessView = (TextView) root.findViewById(R.id.orders_summary_success);
			orderSuccessView.setText("Successfully " + CustomUtils.customOrdered);
		}

        // Default wording comes from CustomUtils. Appointment-like carts replace it with their own
        // type just below.
        String onlyOrder = CustomUtils.customOrders;
        String order = CustomUtils.customOrder;
        if (isCartApt()) {
            order = mCart != null && Utils.isValidString(mCart.getType_()) ? mCart.getType_() : "Appointment";
            onlyOrder = order + "s";
        }
		
		vOrderView.setText("View Recent " + onlyOrder);
		
		TextView itemTitle = (TextView) root.findViewById(R.id.orders_summary_items_title);
		if (itemTitle != null)
			itemTitle.setText(onlyOrder);
		
		TextView orderSummary = (TextView) root.findViewById(R.id.orders_summary_title);
		if (orderSummary != null)
			orderSummary.setText(order + " Summary");
		
		TextView orderStatus = (TextView) root.findViewById(R.id.orders_summary_order_status_title);
		if (orderStatus != null)
			orderStatus.setText(order + " Status");
		
		TextView orderDate = (TextView) root.findViewById(R.id.orders_summary_order_date_title);
		if (orderDate != null)
			orderDate.setText(order + " Date");
	}

    /**
     * Fills one widget, chosen by its view id, from mCart; initOrderSummaryData calls it once for
     * each id. It returns without change when no cart is set or when the id is not found in root.
     * Otherwise it first blanks the text, so a field whose cart value is null stays empty unless
     * its case writes '-' or hides the row. Several cases also hide or relabel nearby views, so
     * the final screen depends on the call order.
     */
    public void initWidgetData(View root, int widgetId) {
		if (mCart == null)
			return;
		TextView vt = (TextView) root.findViewById(widgetId);
		if (vt == null)
			return;
		vt.setText("");

		// Currency prefix taken from the Rs string resource. It is joined to each amount with a
		// single space.
		String rs = MainCore.sActivity.getResources().getString(R.string.Rs);

        if (vt != null) {
            String text = null;
            switch (widgetId) {

                // The invoice row, with its 'Generate Invoice' action, is shown only to a
                // logged-in merchant whose login email is known. For anyone else the whole invoice
                // row is hidden.
                case R.id.order_summary_invoice: {
                     if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_invoice_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.VISIBLE);

                        TextView invoiceView = (TextView) root.findViewById(R.id.order_summary_invoice);
                        if (invoiceView != null) {
                            invoiceView.setVisibility(View.VISIBLE);
                            invoiceView.setText("Generate Invoice");
                            invoiceView.setOnClickListener(toInvoice);
                        }
                    } else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_invoice_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;
                }

                // Shows the first phone number from the client project data held by
                // ObjectTransporter. The view is hidden when the data or its phone list is
                // missing, when the list is empty, or when the first number is null.
                case R.id.orders_summary_business_phone: {
                    ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
                    if (objectTransporter == null)
                        break;
                    ClientProjectData clientProjectData = objectTransporter.objectDatabase.getClientProjectData();

                    if (clientProjectData == null || clientProjectData.getPhoneNumbers() == null || clientProjectData.getPhoneNumbers().getPhone() == null || clientProjectData.getPhoneNumbers().getPhone().size() <= 0)
                        text = null;
                    else
                        text = ((Phone) clientProjectData.getPhoneNumbers().getPhone().get(0)).getNumber();

                    if (text == null) {
                        vt.setVisibility(View.GONE);
                    } else {
                        vt.setVisibility(View.VISIBLE);
                        vt.setText(text);
                    }
                    break;
                }
                // Shows the cart's grand total, or '-' when it is absent. In RentalOnly mode, both
                // suffixes below are appended to the label in order, and the amount is replaced by
                // a total worked out from the cart's fees.
                case R.id.orders_summary_data_grand_total:
                    if (mCart.getGrandTotal() != null)
                        vt.setText(rs + " " + mCart.getGrandTotal().toString());
                    else
                        vt.setText("-");

                    if (mCart.getInvoiceMode() != null && mCart.getInvoiceMode().compareTo("RentalOnly") == 0) {
                        TextView StitleView = (TextView) root.findViewById(R.id.orders_summary_data_grand_total_info);
                        if (StitleView != null)
                            StitleView.setText(StitleView.getText() + "(You Pay)");
                    }

                    if (mCart.getInvoiceMode() != null && mCart.getInvoiceMode().compareTo("RentalOnly") == 0) {
                        TextView StitleView = (TextView) root.findViewById(R.id.orders_summary_data_grand_total_info);
                        if (StitleView != null)
                            StitleView.setText(StitleView.getText() + "(Including Advance)");
                    }
                    // The RentalOnly total is reservation + advance + shipping + taxes - discount,
                    // with missing parts counted as zero. For example, 100 + 500 + 50 + 18 - 20
                    // gives 648, shown through Utils.prependRupee. toCashPaymentConfirm checks
                    // entered cash against this same sum.
                    if (mCart.getInvoiceMode() != null && mCart.getInvoiceMode().compareTo("RentalOnly") == 0) {
                        Float total = new Float(0.0f);
                        if (mCart.getReservationFee() != null)
                            total += mCart.getReservationFee();
                        if (mCart.getAdvanceFee() != null)
                            total += mCart.getAdvanceFee();
                        if (mCart.getShippingCharges() != null)
                            total += mCart.getShippingCharges();
                        if (mCart.getTaxes() != null)
                            total += mCart.getTaxes();
                        if (mCart.getSalesDiscount() != null)
                            total = total - mCart.getSalesDiscount();
                        vt.setText(Utils.prependRupee(total));
                    }
                    break;

                // The price is written only when present. A null price leaves the blanked text
                // empty instead of showing '-'.
                case R.id.orders_summary_data_price:
                    if (mCart.getPrice() != null)
                        vt.setText(rs + " " + mCart.getPrice().toString());
                    break;

                case R.id.orders_summary_data_quantity:
                    if (mCart.getTotalQuantity() != null)
                        vt.setText(mCart.getTotalQuantity().toString());
                    break;

                // The discount row is shown only for a discount above zero. A zero or null
                // discount hides the whole row.
                case R.id.orders_summary_data_sales_discount:
                    if (mCart.getSalesDiscount() != null && mCart.getSalesDiscount() > 0.0f)
                        vt.setText(rs + " " + mCart.getSalesDiscount().toString());
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_data_sales_discount_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // Shown under the same rule as the discount row. The value is price minus
                // discount: a price of 1000.0 and a discount of 150.0 show 850.0 after the Rs
                // prefix.
                case R.id.orders_summary_data_total_after_discount:
                    if (mCart.getSalesDiscount() != null && mCart.getSalesDiscount() > 0.0f)
                        vt.setText(rs + " " + (mCart.getPrice() - mCart.getSalesDiscount()));
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_data_total_after_discount_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // Shipping is shown for custom apps and for any non-coupon cart, with '-' when
                // there is no charge. The first else belongs to the inner null check. The outer
                // else hides the row only for coupon carts in apps that are not custom.
                case R.id.orders_summary_data_shipping:
                    if (ServerUtility.isCustomApp() || !Utils.isCartTypeCoupon(mCart.getType_()))
                        if (mCart.getShippingCharges() != null)
                            vt.setText(rs + " " + mCart.getShippingCharges().toString());
                        else
                            vt.setText("-");
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_data_shipping_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // Same rule as shipping, applied to taxes.
                case R.id.orders_summary_data_taxes:
                    if (ServerUtility.isCustomApp() || !Utils.isCartTypeCoupon(mCart.getType_()))
                        if (mCart.getTaxes() != null)
                            vt.setText(rs + " " + mCart.getTaxes().toString());
                        else
                            vt.setText("-");
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_data_taxes_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // This row exists only in RentalOnly mode. Where the grand total adds the advance,
                // it adds the rental fee: reservation + rental + shipping + taxes - discount, with
                // missing parts as zero. For example, 100 + 300 + 50 + 18 - 20 gives 448. In every
                // other mode the row is hidden.
                case R.id.orders_summary_data_your_charges:
                    if (mCart.getInvoiceMode() != null && mCart.getInvoiceMode().compareTo("RentalOnly") == 0) {
                        Float total = new Float(0.0f);
                        if (mCart.getReservationFee() != null)
                            total += mCart.getReservationFee();
                        if (mCart.getRentalFee() != null)
                            total += mCart.getRentalFee();
                        if (mCart.getShippingCharges() != null)
                            total += mCart.getShippingCharges();
                        if (mCart.getTaxes() != null)
                            total += mCart.getTaxes();
                        if (mCart.getSalesDiscount() != null)
                            total = total - mCart.getSalesDiscount();
                        if (total != null)
                            vt.setText(rs + " " + total.toString());
                        else {
                            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_data_your_charges_layout);
                            if (lLayout != null)
                                lLayout.setVisibility(View.GONE);
                        }
                    } else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_data_your_charges_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // The email comes from the cart's customer data. handleSalesLogin later reads this
                // text to make the field clickable, so it must be filled first.
                case R.id.orders_summary_email:
                    if (mCart.getCustomerData() != null && mCart.getCustomerData().getCustomerEmail() != null)
                        vt.setText(mCart.getCustomerData().getCustomerEmail());
                    break;

                // The phone number is filled the same way. handleSalesLogin later tags this view
                // with its text for Utils.toPhone.
                case R.id.orders_summary_phone:
                    if (mCart.getCustomerData() != null && mCart.getCustomerData().getCustomerPhone() != null)
                        vt.setText(mCart.getCustomerData().getCustomerPhone());
                    break;

                // The tracking id is written when present. Coupon carts in apps that are not
                // custom also relabel the screen as a coupon summary and fill the business, coupon
                // and note views. Every other cart hides those three views.
                case R.id.orders_summary_tracking_id:
                    if (mCart.getTrackingId() != null)
                        vt.setText(mCart.getTrackingId());
                    if (!ServerUtility.isCustomApp() && Utils.isCartTypeCoupon(mCart.getType_())) {
                        TextView title = (TextView) root.findViewById(R.id.orders_summary_tracking_id_name);
                        if (title != null)
                            title.setText("Coupon Code");
                        // This overrides the summary title and the button label set by initViews.
                        // It works because initData calls initViews before initOrderSummaryData.
                        TextView vTitle = (TextView) root.findViewById(R.id.orders_summary_title);
                        if (vTitle != null)
                            vTitle.setText("Coupon Summary");
                        TextView vOrderView = (TextView) root.findViewById(R.id.view_orders_button);
                        if (vOrderView != null)
                            vOrderView.setText("View Recent Coupons");

                        TextView bTitle = (TextView) root.findViewById(R.id.orders_summary_business);
                        if (bTitle != null) {
                            // The business name is the second-to-last element of the cart's fq
                            // name list, so the list needs at least two entries. A value with a
                            // colon that splits into exactly two parts keeps the second part, so
                            // 'x:shop' becomes 'shop' while 'a:b:c' stays whole. The result is
                            // upper-cased, then titleized.
                            String business = (String)(mCart.fqNameToList().get(mCart.fqNameToList().size() - 2));
                            if (business.contains(":")) {
                                String[] businesses = business.split(":");
                                if (businesses.length == 2) {
                                    business = businesses[1];
                                }
                            }
                            bTitle.setText(Utils.titleize(business.toUpperCase()));
                        }

                        TextView cTitle = (TextView) root.findViewById(R.id.orders_summary_coupon);
                        if (cTitle != null && mCart.getItemList() != null && mCart.getItemList().getCartItem() != null && mCart.getItemList().getCartItem().size() > 0) {
                            // Only the first cart item's display name is shown, because the loop
                            // breaks after one pass. The numeric HTML entity in the name is
                            // replaced with the Rs string resource.
                            for (CartItemList.CartItem cartItem : mCart.getItemList().getCartItem()) {
                                cTitle.setText(cartItem.getDisplayName().replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs)));
                                break;
                            }
                        }

                        TextView cnTitle = (TextView) root.findViewById(R.id.orders_summary_coupon_note);
                        if (cnTitle != null)
                            cnTitle.setText("You received your Coupon on your Email/SMS. Please Check. \nShow this Coupon at Merchant Location to Avail the Offer.\nYour Coupon is Secured, You can view all your Coupons anytime by clicking 'My Coupons' on sidebar.  ");
                    } else {
                            TextView bTitle = (TextView) root.findViewById(R.id.orders_summary_business);
                            if (bTitle != null)
                                bTitle.setVisibility(View.GONE);
                            TextView cnTitle = (TextView) root.findViewById(R.id.orders_summary_coupon_note);
                            if (cnTitle != null)
                                cnTitle.setVisibility(View.GONE);
                            TextView cTitle = (TextView) root.findViewById(R.id.orders_summary_coupon);
                            if (cTitle != null)
                                cTitle.setVisibility(View.GONE);
                        }
                    break;

                // Starts with the ordered time from the cart's timelines. Appointment and
                // ServiceRequest carts then overwrite it with the schedule time. The other
                // appointment-like types, such as Booking or Rental, keep the ordered time.
                case R.id.orders_summary_order_date:
                    if (mCart.getTimeLines() != null && mCart.getTimeLines().getOrderedTime() != null)
                        vt.setText(mCart.getTimeLines().getOrderedTime());
                    if (isCartApt() && (mCart.getType_() == null || mCart.getType_().compareTo("Appointment") == 0 || mCart.getType_().compareTo("ServiceRequest") == 0 )) {
                        vt.setText(mCart.getScheduleTime());
                    }
                    break;

                // An appointment-like cart with a schedule status shows that status and stops.
                // Otherwise, a status of exactly 'Ordered', or no status at all, shows the custom
                // ordered word, and any other status is shown as it is.
                case R.id.orders_summary_order_status:
                    if (isCartApt() && mCart.getScheduleStatus() != null) {
                        vt.setText(mCart.getScheduleStatus());
                        break;
                    }

                    if (mCart.getStatus() != null) {
                        if (mCart.getStatus().compareTo("Ordered") == 0)
                            vt.setText(CustomUtils.customOrdered);
                        else
                            vt.setText(mCart.getStatus());
                    }
                    else
                        vt.setText(CustomUtils.customOrdered);
                    break;

                case R.id.orders_summary_payment_info:
                    if (mCart.getPayInfo() != null && mCart.getPayInfo().getPayMethod() != null)
                        vt.setText(mCart.getPayInfo().getPayMethod());
                    break;

                // Shows PAID only when isPaid equals 1. Missing pay info, a null flag or any other
                // value shows PENDING.
                case R.id.orders_summary_payment_status:
                    if (mCart.getPayInfo() != null && mCart.getPayInfo().getIsPaid() != null && mCart.getPayInfo().getIsPaid() == 1)
                        vt.setText("PAID");
                    else
                        vt.setText("PENDING");
                    break;

                // The payment mode row is hidden when there is no mode. By contrast, the payment
                // info field above stays visible but empty.
                case R.id.orders_summary_payment_mode:
                    if (mCart.getPayInfo() != null && mCart.getPayInfo().getPayMode() != null) {
                        vt.setText(mCart.getPayInfo().getPayMode());
                    }
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_payment_mode_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // The paid-time row follows the same rule: it is hidden when no paid time is
                // recorded.
                case R.id.orders_summary_payment_time:
                    if (mCart.getPayInfo() != null && mCart.getPayInfo().getPaidTime() != null) {
                        vt.setText(mCart.getPayInfo().getPaidTime());
                    }
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_payment_time_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                case R.id.orders_summary_shipping_info:
                    if (mCart.getDeliveryInfo() != null && mCart.getDeliveryInfo().getDeliveryMethod() != null)
                        vt.setText(mCart.getDeliveryInfo().getDeliveryMethod());
                    break;

                case R.id.orders_summary_shipping_address_info:
                    String ret = "";
                    if (mCart.getShippingAddress() == null) {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_shipping_address);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                        break;
                    }
                    if (mCart.getShippingAddress().getStreetNumber() != null) {
                        ret = mCart.getShippingAddress().getStreetNumber() + ", ";
                    }
                    if (mCart.getShippingAddress().getAddressLine1() != null) {
                        ret = ret + mCart.getShippingAddress().getAddressLine1() + ", ";
                    }
                    if (mCart.getShippingAddress().getAddressLine2() != null) {
                        ret = ret + mCart.getShippingAddress().getAddressLine2() + ", ";
                    }
                    if (mCart.getShippingAddress().getCity() != null) {
                        ret = ret + mCart.getShippingAddress().getCity() + ", ";
                    }
                    if (mCart.getShippingAddress().getZipcode() != null) {
                        ret = ret + mCart.getShippingAddress().getZipcode() + ", ";
                    }
                    if (mCart.getShippingAddress().getState() != null) {
                        ret = ret + mCart.getShippingAddress().getState();
                    }
                    vt.setText(ret);
                    break;

                // Lists the cart items, each followed by a blank line, in a scrollable text view.
                // Appointment-like carts list display names only and skip null names. Other carts
                // put '[Rs price] [quantity] ' before each name, for example '[Rs 250.0] [2]
                // Item'. Both forms replace the HTML entity with the Rs resource.
                case R.id.orders_summary_items:
                    vt.setMovementMethod(new ScrollingMovementMethod());
                    text = "";
                    if (isCartApt() && mCart.getItemList()!= null && mCart.getItemList().getCartItem() != null && mCart.getItemList().getCartItem() .size() > 0) {
                        for (CartItemList.CartItem cartItem : mCart.getItemList().getCartItem()) {
                            if (cartItem.getDisplayName() != null)
                                text = text + (cartItem.getDisplayName() + "\n\n").replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
                        }
                    } else if (mCart.getItemList() != null && mCart.getItemList().getCartItem() != null && mCart.getItemList().getCartItem().size() > 0) {
                        for (CartItemList.CartItem cartItem : mCart.getItemList().getCartItem())
                            text = text + ("[" + rs + " " + cartItem.getPrice().toString() + "] [" + cartItem.getQuantity() + "] " + cartItem.getDisplayName() + "\n\n").replace("&#8377;", MainCore.sActivity.getResources().getString(R.string.Rs));
                    }
                    vt.setText(text);
                    break;

                case R.id.orders_summary_prefer_delivery_time:
                    if (mCart.getDeliveryTime() != null)
                        vt.setText(mCart.getDeliveryTime());
                    else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_prefer_delivery_time_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                    }
                    break;

                // Remarks block. With no stored remarks, the last-remarks row is hidden; a
                // merchant with an email gets an empty editor and a submit button, and anyone else
                // loses the header and the editor. With stored remarks, they are shown, and any
                // logged-in merchant also gets the empty editor to send new ones.
                case R.id.orders_summary_remarks_edit:
                    if (mCart.getRemarks() == null || mCart.getRemarks().length() <= 0) {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_last_remarks_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.GONE);
                        if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null) {
                            lLayout = (LinearLayout) root.findViewById(R.id.order_summary_remarks_layout);
                            if (lLayout != null)
                                lLayout.setVisibility(View.VISIBLE);
                            TextView submitView = (TextView) root.findViewById(R.id.orders_summary_remarks_edit_submit);
                            if (submitView != null) {
                                submitView.setVisibility(View.VISIBLE);
                                submitView.setOnClickListener(remarksSubmit);
                            }
                            EditText editText = (EditText) root.findViewById(R.id.orders_summary_remarks_edit);
                            if (editText != null) {
                                editText.setText(null);
                            }
                        } else {
                            TextView headerView = (TextView) root.findViewById(R.id.order_summary_remarks_header);
                            if (headerView != null)
                                headerView.setVisibility(View.GONE);
                            LinearLayout reLayout = (LinearLayout) root.findViewById(R.id.order_summary_remarks_layout);
                            if (reLayout != null) {
                                reLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_last_remarks_layout);
                        if (lLayout != null)
                            lLayout.setVisibility(View.VISIBLE);
                        TextView lView = (TextView) root.findViewById(R.id.order_summary_last_remarks);
                        if (lView != null) {
                            lView.setVisibility(View.VISIBLE);
                            lView.setText(mCart.getRemarks());
                        }

                        if (!MerchantFragment.isIsLoggedIn()) {
                            LinearLayout reLayout = (LinearLayout) root.findViewById(R.id.order_summary_remarks_layout);
                            if (reLayout != null) {
                                reLayout.setVisibility(View.GONE);
                            }
                        } else {
                            lLayout = (LinearLayout) root.findViewById(R.id.order_summary_remarks_layout);
                            if (lLayout != null)
                                lLayout.setVisibility(View.VISIBLE);
                            TextView submitView = (TextView) root.findViewById(R.id.orders_summary_remarks_edit_submit);
                            if (submitView != null) {
                                submitView.setVisibility(View.VISIBLE);
                                submitView.setOnClickListener(remarksSubmit);
                            }
                            EditText editText = (EditText) root.findViewById(R.id.orders_summary_remarks_edit);
                            if (editText != null) {
                                editText.setText(null);
                            }
                        }
                    }
                    break;
                // Ledger id. When none is stored, a logged-in merchant gets an empty editor with a
                // submit button, and for others the row is hidden. Once an id is stored, it is
                // shown in a disabled editor with the submit button hidden, so from this screen it
                // can be set only once.
                case R.id.orders_summary_ledger_edit:
                    if (mCart.getLedgerId() == null || mCart.getLedgerId().length() <= 0) {
                        if (!MerchantFragment.isIsLoggedIn()) {
                            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_ledger_layout);
                            if (lLayout != null)
                                lLayout.setVisibility(View.GONE);
                        } else {
                            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_ledger_layout);
                            if (lLayout != null)
                                lLayout.setVisibility(View.VISIBLE);
                            TextView submitView = (TextView) root.findViewById(R.id.orders_summary_ledger_edit_submit);
                            if (submitView != null) {
                                submitView.setVisibility(View.VISIBLE);
                                submitView.setOnClickListener(ledgerSubmit);
                            }
                            EditText editText = (EditText) root.findViewById(R.id.orders_summary_ledger_edit);
                            if (editText != null) {
                                editText.setText(null);
                            }
                        }
                    } else {
                        TextView submitView = (TextView) root.findViewById(R.id.orders_summary_ledger_edit_submit);
                        if (submitView != null) {
                            submitView.setVisibility(View.GONE);
                        }
                        EditText editText = (EditText) root.findViewById(R.id.orders_summary_ledger_edit);
                        if (editText != null) {
                            editText.setText(mCart.getLedgerId());
                            editText.setEnabled(false);
                        }
                    }
                    break;
            }
        }
	}

    /**
     * Reply handler for payment link requests. It hides the progress bar and shows an error toast
     * only for a null response; a non-null response produces no message.
     */
    public void handlePaymentLinkResponse(String response) {
        spinner = root.findViewById(R.id.order_summary_progress_bar);
        if (spinner != null)
            spinner.setVisibility(View.GONE);

        if (response == null)
            Toast.makeText(root.getContext(), "Error While Sending Payment Link", Toast.LENGTH_LONG).show();
    }

    /**
     * Reply handler for cart updates. A null cart means failure and only produces a toast.
     * Otherwise handleRentalView runs again, so the rental rows show the fee fields that the
     * update methods already copied into mCart. The returned cart itself is not stored.
     */
    public void handleUpdates(Cart cart) {
        if (cart == null) {
            Toast.makeText(root.getContext(), "Error while updating Cart", Toast.LENGTH_LONG).show();
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            return;
        }
        handleRentalView(root);
        spinner = root.findViewById(R.id.order_summary_progress_bar);
        if (spinner != null)
            spinner.setVisibility(View.GONE);
    }

    /**
     * Sends new remarks for the current cart. The request is a new Cart holding only name, uuid
     * and remarks. It sits under a CartGroup named by ServerUtility.getCartGroupName, which in
     * turn sits under the customer. The ledger, advance, rental, advance-return and payment
     * updates below build their requests the same way.
     */
    public void updateRemarks(String remarks) {
        UserLocalDatabase userLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

        if (userLocalDB == null) {
            Log.e("Cart", "User Local DB not found ");
            return;
        }
        Customer customer = userLocalDB.getCustObj();

        // Without a stored customer, only a logged-in merchant may go on. For a merchant, a
        // Customer is built with the login email as its name and default-domain, default-project
        // as its parent path, so the cart group still has a parent.
        if (customer == null && !MerchantFragment.isIsLoggedIn()) {
            Toast.makeText(root.getContext(), "Error While Updating Remarks: No Customer Object Found", Toast.LENGTH_LONG).show();
            return;
        } else if (customer == null) {
            customer = new Customer();
            List<Object> custGroup = new ArrayList<Object>();
            custGroup.add("default-domain");
            custGroup.add("default-project");
            customer.setParentFq(custGroup);

            customer.setName(MerchantFragment.loginEmail);
        }

        String cartGroup = ServerUtility.getCartGroupName();

        Cart cartLocalObject = new Cart();

        CartGroup cartGroupObject = new CartGroup();
        cartGroupObject.setParent(customer);
        cartGroupObject.setName(cartGroup);

        cartLocalObject.setParent(cartGroupObject);

        cartLocalObject.setName(mCart.getName());
        cartLocalObject.setUuid(mCart.getUuid());
        cartLocalObject.setRemarks(remarks);

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);
            // Sent with resource name 'cart', code 7 and this fragment as the reply target. The
            // screen changes after it run only when this call returns without throwing, and they
            // happen before any reply arrives.
            objectTransporter.serverConnect.serverConnectUpdate(cartLocalObject, "cart", 7, this);
            TextView lView = (TextView) root.findViewById(R.id.order_summary_last_remarks);
            if (lView != null) {
                lView.setVisibility(View.VISIBLE);
                lView.setText(remarks);
            }
            EditText editText = (EditText) root.findViewById(R.id.orders_summary_remarks_edit);
            if (editText != null) {
                editText.setText("");
            }

            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_last_remarks_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.VISIBLE);
            // mCart is updated last, so a later initWidgetData pass shows the stored remarks.
            mCart.setRemarks(remarks);
        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            Toast.makeText(root.getContext(), "Error While Updating Cart Remarks", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Same request shape as updateRemarks, carrying the ledger id instead. Once the send call
	 * returns, only mCart changes; the ledger widgets are left as they are.
	 */
	public void updateLedger(String ledger) {
		UserLocalDatabase userLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

		if (userLocalDB == null) {
			Log.e("Cart", "User Local DB not found ");
			return;
		}
		Customer customer = userLocalDB.getCustObj();

		if (customer == null && !MerchantFragment.isIsLoggedIn()) {
			Toast.makeText(root.getContext(), "Error While Updating Ledger: No Customer Object Found", Toast.LENGTH_LONG).show();
			return;
		} else if (customer == null) {
            customer = new Customer();
            List<Object> custGroup = new ArrayList<Object>();
            custGroup.add("default-domain");
            custGroup.add("default-project");
            customer.setParentFq(custGroup);

            customer.setName(MerchantFragment.loginEmail);
        }

        String cartGroup = ServerUtility.getCartGroupName();

        Cart cartLocalObject = new Cart();

        CartGroup cartGroupObject = new CartGroup();
        cartGroupObject.setParent(customer);
        cartGroupObject.setName(cartGroup);

        cartLocalObject.setParent(cartGroupObject);

        cartLocalObject.setName(mCart.getName());
        cartLocalObject.setUuid(mCart.getUuid());
        cartLocalObject.setLedgerId(ledger);

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);
            objectTransporter.serverConnect.serverConnectUpdate(cartLocalObject, "cart", 7, this);
            mCart.setLedgerId(ledger);
        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            Toast.makeText(root.getContext(), "Error While Updating Cart Ledger Id", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Records the advance as paid: the request carries the parsed fee and advancePaid set to 1.
	 * The string must parse as a float, because parsing happens before the try block and a failure
	 * would escape; advanceSubmit checks this first. After sending, mCart gets the same values,
	 * and updateReturnAmount refreshes the suggested return.
	 */
	public void updateAdvance(String advance) {
		UserLocalDatabase userLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

		if (userLocalDB == null) {
			Log.e("Cart", "User Local DB not found ");
			return;
		}
		Customer customer = userLocalDB.getCustObj();

		if (customer == null && !MerchantFragment.isIsLoggedIn()) {
			Toast.makeText(root.getContext(), "Error While Updating Advance: No Customer Object Found", Toast.LENGTH_LONG).show();
			return;
		} else if (customer == null) {
            customer = new Customer();
            List<Object> custGroup = new ArrayList<Object>();
            custGroup.add("default-domain");
            custGroup.add("default-project");
            customer.setParentFq(custGroup);

            customer.setName(MerchantFragment.loginEmail);
        }

        String cartGroup = ServerUtility.getCartGroupName();

        Cart cartLocalObject = new Cart();

        CartGroup cartGroupObject = new CartGroup();
        cartGroupObject.setParent(customer);
        cartGroupObject.setName(cartGroup);

        cartLocalObject.setParent(cartGroupObject);

        cartLocalObject.setName(mCart.getName());
        cartLocalObject.setUuid(mCart.getUuid());
        cartLocalObject.setAdvanceFee(Float.parseFloat(advance));
        cartLocalObject.setAdvancePaid(1);

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);
            objectTransporter.serverConnect.serverConnectUpdate(cartLocalObject, "cart", 7, this);
            mCart.setAdvanceFee(Float.parseFloat(advance));
            mCart.setAdvancePaid(1);
            updateReturnAmount();
        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            Toast.makeText(root.getContext(), "Error While Updating Cart Advance", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Records the rental fee as paid, following the same steps as updateAdvance: the parsed fee
	 * plus rentalPaid set to 1, mirrored into mCart, then updateReturnAmount. The string must
	 * parse as a float; rentalSubmit checks this before calling.
	 */
	public void updateRental(String rental) {
		UserLocalDatabase userLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

		if (userLocalDB == null) {
			Log.e("Cart", "User Local DB not found ");
			return;
		}
		Customer customer = userLocalDB.getCustObj();

		if (customer == null && !MerchantFragment.isIsLoggedIn()) {
			Toast.makeText(root.getContext(), "Error While Updating Rentals: No Customer Object Found", Toast.LENGTH_LONG).show();
			return;
		} else if (customer == null) {
            customer = new Customer();
            List<Object> custGroup = new ArrayList<Object>();
            custGroup.add("default-domain");
            custGroup.add("default-project");
            customer.setParentFq(custGroup);

            customer.setName(MerchantFragment.loginEmail);
        }

        String cartGroup = ServerUtility.getCartGroupName();

        Cart cartLocalObject = new Cart();

        CartGroup cartGroupObject = new CartGroup();
        cartGroupObject.setParent(customer);
        cartGroupObject.setName(cartGroup);

        cartLocalObject.setParent(cartGroupObject);

        cartLocalObject.setName(mCart.getName());
        cartLocalObject.setUuid(mCart.getUuid());
        cartLocalObject.setRentalFee(Float.parseFloat(rental));
        cartLocalObject.setRentalPaid(1);

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);
            objectTransporter.serverConnect.serverConnectUpdate(cartLocalObject, "cart", 7, this);
            mCart.setRentalFee(Float.parseFloat(rental));
            mCart.setRentalPaid(1);
            updateReturnAmount();
        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            Toast.makeText(root.getContext(), "Error While Updating Cart Rental", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Once the advance is paid and the return submit view exists, suggests advance minus rental as
     * the amount to return, counting a missing advance as zero. With an advance of 500 and a
     * rental of 300, both the editor and the return row show 200.0. A difference of exactly zero
     * disables the editor and hides its submit button instead. An unpaid advance changes nothing.
     */
    void updateReturnAmount() {
        if (root == null)
            return;

        TextView submitView = (TextView) root.findViewById(R.id.orders_summary_advance_return_edit_submit);
        if (mCart.getAdvancePaid() != null && mCart.getAdvancePaid() == 1 && submitView != null){
            submitView.setVisibility(View.VISIBLE);

            Float total = new Float(0.0f);
            if (mCart.getAdvanceFee() != null)
                total = mCart.getAdvanceFee();
            if (mCart.getRentalFee() != null)
                total = total - mCart.getRentalFee();

            if (total != 0.0f) {
                EditText returnEdit = (EditText) root.findViewById(R.id.orders_summary_advance_return_edit);
                if (returnEdit != null)
                    returnEdit.setText("" + total);

                TextView returnView = (TextView) root.findViewById(R.id.orders_summary_data_return_advance);
                if (returnView != null){
                    returnView.setVisibility(View.VISIBLE);
                    returnView.setText("" + total);
                }
            } else {
                EditText returnEdit = (EditText) root.findViewById(R.id.orders_summary_advance_return_edit);
                if (returnEdit != null){
                    returnEdit.setEnabled(false);
                }

                submitView = (TextView) root.findViewById(R.id.orders_summary_advance_return_edit_submit);
                if (submitView != null){
                    submitView.setVisibility(View.GONE);
                }
            }
        }
    }

	/**
	 * Records the returned advance with advanceReturned set to 1. After sending, it hides the
	 * operator's advance, rental and return input blocks. This matches handleRentalView, which
	 * shows those blocks only while the advance has not been returned.
	 */
	public void updateAdvanceReturn(String advanceReturn) {
		UserLocalDatabase userLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

		if (userLocalDB == null) {
			Log.e("Cart", "User Local DB not found ");
			return;
		}
		Customer customer = userLocalDB.getCustObj();

		if (customer == null && !MerchantFragment.isIsLoggedIn()) {
			Toast.makeText(root.getContext(), "Error While Updating Advance Return: No Customer Object Found", Toast.LENGTH_LONG).show();
			return;
		} else if (customer == null) {
            customer = new Customer();
            List<Object> custGroup = new ArrayList<Object>();
            custGroup.add("default-domain");
            custGroup.add("default-project");
            customer.setParentFq(custGroup);

            customer.setName(MerchantFragment.loginEmail);
        }

        String cartGroup = ServerUtility.getCartGroupName();

        Cart cartLocalObject = new Cart();

        CartGroup cartGroupObject = new CartGroup();
        cartGroupObject.setParent(customer);
        cartGroupObject.setName(cartGroup);

        cartLocalObject.setParent(cartGroupObject);

        cartLocalObject.setName(mCart.getName());
        cartLocalObject.setUuid(mCart.getUuid());
        cartLocalObject.setAdvanceReturnFee(Float.parseFloat(advanceReturn));
        cartLocalObject.setAdvanceReturned(1);

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);
            objectTransporter.serverConnect.serverConnectUpdate(cartLocalObject, "cart", 7, this);
            mCart.setAdvanceReturnFee(Float.parseFloat(advanceReturn));
            mCart.setAdvanceReturned(1);
            if (root != null) {
                LinearLayout advLayout = (LinearLayout) root.findViewById(R.id.order_summary_advance_layout);
                if (advLayout != null)
                    advLayout.setVisibility(View.GONE);
                advLayout = (LinearLayout) root.findViewById(R.id.order_summary_rental_layout);
                if (advLayout != null)
                    advLayout.setVisibility(View.GONE);
                advLayout = (LinearLayout) root.findViewById(R.id.order_summary_advance_return_layout);
                if (advLayout != null)
                    advLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            Toast.makeText(root.getContext(), "Error While Updating Cart Advance Return", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reply handler for invoice generation. It hides the progress bar and the invoice row whatever
     * the response holds, so the action is not offered again on this view.
     */
    public void invoiceResponse(String response) {
        spinner = root.findViewById(R.id.order_summary_progress_bar);
        if (spinner != null)
            spinner.setVisibility(View.GONE);

        LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_invoice_layout);
        lLayout.setVisibility(View.GONE);
    }

    /**
     * Requests an invoice by sending only the cart uuid, with action code 40 and this fragment as
     * the target. The spinner stays visible until invoiceResponse runs or a failed send hides it.
     */
    public void generateInvoice() {
        if (mCart == null) {
            Toast.makeText(root.getContext(), "Internal Error, Could not generate Invoice", Toast.LENGTH_LONG).show();
            return;
        }

        spinner = root.findViewById(R.id.order_summary_progress_bar);
        if (spinner != null)
            spinner.setVisibility(View.VISIBLE);

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        String uuid = mCart.getUuid();

        try {
            objectTransporter.serverConnect.serverConnectAction(uuid, 40, this);
        } catch (Exception e) {
            Toast.makeText(root.getContext(), "Could not generate Invoice, Server Error", Toast.LENGTH_LONG).show();
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Sets the payment status and payment mode. It changes the object returned by getPayInfo, or a
	 * new one when there is none. The old paid flag, time and mode are saved first and written
	 * back if sending fails, so the object holds its earlier values after a failure.
	 */
	public void updateCart(boolean checked, String payMode) {
		UserLocalDatabase userLocalDB = ObjectTransporter.getObjectTransporter().userLocalDatabase;

		if (userLocalDB == null) {
			Log.e("Cart", "User Local DB not found ");
			return;
		}
		Customer customer = userLocalDB.getCustObj();

		if (customer == null && !MerchantFragment.isIsLoggedIn()) {
			Toast.makeText(root.getContext(), "Error While Updating Cart Payment Status: No Customer Object Found", Toast.LENGTH_LONG).show();
			return;
		} else if (customer == null) {
            customer = new Customer();
            List<Object> custGroup = new ArrayList<Object>();
            custGroup.add("default-domain");
            custGroup.add("default-project");
            customer.setParentFq(custGroup);

            customer.setName(MerchantFragment.loginEmail);
        }

        String cartGroup = ServerUtility.getCartGroupName();

        Cart cartLocalObject = new Cart();

        CartGroup cartGroupObject = new CartGroup();
        cartGroupObject.setParent(customer);
        cartGroupObject.setName(cartGroup);

        cartLocalObject.setParent(cartGroupObject);

        cartLocalObject.setName(mCart.getName());
        cartLocalObject.setUuid(mCart.getUuid());

        CartPayInfo cartPayInfo = mCart.getPayInfo();
        if (cartPayInfo == null)
            cartPayInfo = new CartPayInfo();
        Integer oldIsPaid = cartPayInfo.getIsPaid();
        String oldPaidTime = cartPayInfo.getPaidTime();
        String oldPayMode = cartPayInfo.getPayMode();
        if (checked) {
            cartPayInfo.setIsPaid(1);
        } else {
            cartPayInfo.setIsPaid(0);
        }

        // The paid time is set to Utils.getCurrentTimeInIST whether the cart is being marked paid
        // or unpaid.
        cartPayInfo.setPaidTime(Utils.getCurrentTimeInIST());
        cartPayInfo.setPayMode(payMode);
        cartLocalObject.setPayInfo(cartPayInfo);

        // A logged-in merchant's email is sent as orderedBy. Otherwise the field is left unset in
        // the request.
        if (MerchantFragment.loginEmail != null && MerchantFragment.isIsLoggedIn())
            cartLocalObject.setOrderedBy(MerchantFragment.loginEmail);


		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		try {
			objectTransporter.serverConnect.serverConnectUpdate(cartLocalObject, "cart", 7, this);
		} catch (Exception e) {
			cartPayInfo.setIsPaid(oldIsPaid);
			cartPayInfo.setPaidTime(oldPaidTime);
			cartPayInfo.setPayMode(oldPayMode);
			Toast.makeText(root.getContext(), "Error While Updating Cart Payment Status", Toast.LENGTH_LONG).show();
			return;
		}

		// Only after a successful send is the pay info set on mCart. The payment link row is then
		// hidden in both the paid and the unpaid case.
		mCart.setPayInfo(cartPayInfo);

		// remove payment link && cash
		LinearLayout lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_payment_link_layout);
		if (lLayout != null)
			lLayout.setVisibility(View.GONE);
		
		// For a paid cart, cash entry is closed: the layout is hidden, the submit listener is
		// removed, the status text becomes PAID and the amount field is disabled. A payment link
		// request is then sent with order_summary_view as the target.
		if (checked) {
			lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_pay_by_cash_layout);
			if (lLayout != null)
				lLayout.setVisibility(View.GONE);
			
			TextView pay = (TextView) root.findViewById(R.id.orders_summary_pay_by_cash_submit);
			if (pay != null){
				pay.setOnClickListener(null);
				pay.setVisibility(View.GONE);
			}

			TextView rStatusView = (TextView) root.findViewById(R.id.orders_summary_payment_status);
			if (rStatusView != null){
				rStatusView.setText("PAID");
			}

			EditText cash = (EditText) root.findViewById(R.id.orders_summary_pay_by_cash_value);
			if (cash != null){
				cash.setEnabled(false);
			}

            String url = ServerUtility.paymentLinkGenerate(mCart.getUuid(), MerchantFragment.loginEmail);

            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
            }

            try {
                objectTransporter.serverConnect.serverConnectPaymentLink(url, "cart", 41, order_summary_view);
            } catch (Exception e) {
                Toast.makeText(root.getContext(), "Error whle Sending Payment Link", Toast.LENGTH_LONG).show();
                Log.e("payment link", "exception: " + e.toString());
                if (spinner != null) {
                    spinner.setVisibility(View.GONE);
                }
            }

		}
	}

    /**
     * Reply handler for order status changes. It first puts toStatusChange back on the submit
     * button, undoing the warnDoubleSubmit swap made by updateCartStatus, so the button works
     * again after both success and failure.
     */
    public void handleUpdateCartStatusResponse(String result) {
        spinner = root.findViewById(R.id.order_summary_progress_bar);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }

        TextView vt = (TextView) root.findViewById(R.id.orders_summary_edit_submit);
        if (vt != null) {
            vt.setOnClickListener(toStatusChange);
        }

        if (result == null) {
            Toast.makeText(root.getContext(), "Error While Updating Cart Status.", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(root.getContext(), "Cart Status Updated Successfully, Sent SMS", Toast.LENGTH_LONG).show();
        RadioGroup radioGroup = (RadioGroup)root.findViewById(R.id.orders_summary_status_edit);
        // On success, the new status is read from the checked radio button's label, not from the
        // reply. It is stored in mCart and shown. With nothing checked, only the toast appears.
        if (radioGroup.getCheckedRadioButtonId() != -1) {
            // Get new status from radio button
            String status = (((RadioButton)root.findViewById(radioGroup.getCheckedRadioButtonId())).getText()).toString();
            mCart.setStatus(status);

            TextView tv = (TextView) root.findViewById(R.id.orders_summary_order_status);
            if (tv != null) {
                tv.setText(status);
            }
        }
    }

    /**
     * Reply handler for schedule changes. Its toasts name the cart type, or 'Appointment' when the
     * type is not a valid string.
     */
    public void handleUpdateScheduleStatusResponse(String result) {
        spinner = root.findViewById(R.id.order_summary_progress_bar);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }

        String appointment = mCart.getType_();
        if (!Utils.isValidString(appointment)) {
            appointment = "Appointment";
        }
        if (result == null) {
            TextView vt = (TextView) root.findViewById(R.id.orders_summary_schedule_edit_submit);
            if (vt != null) {
                vt.setOnClickListener(toScheduleChange);
            }
            Toast.makeText(root.getContext(), "Error While Updating " + appointment + " Status.", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(root.getContext(), appointment + " Status Updated Successfully, Sent SMS", Toast.LENGTH_LONG).show();
        // On success the app leaves this screen for the past appointments list.
        MainCore.sActivity.showPastAppointments();
    }

    /************************
     * INPUT ARGUMENTS
     * status - new cart status
     * reason - Note. Only used in cancellation case, is optional and can be sent as null
     ************************/
    public void updateCartStatus(String status, String reason) {
        // Both status methods stop with a toast when no cart is set, before any view or request is
        // touched.
        if (mCart == null) {
            Toast.makeText(root.getContext(), "Cart Object is Null, Can't update", Toast.LENGTH_LONG).show();
            return;
        }

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
            }

            // While the request is pending, the submit button only shows a wait message, so a
            // second tap cannot send a second status change. handleUpdateCartStatusResponse or the
            // catch block puts toStatusChange back.
            TextView vt = (TextView) root.findViewById(R.id.orders_summary_edit_submit);
            if (vt != null) {
                vt.setOnClickListener(warnDoubleSubmit);
            }

            // Update the cart with new status
            String payload = ServerUtility.buildUpdateCartStatusJson(mCart.getUuid(), status, reason);
            // Sends the JSON built from uuid, status and the optional reason with action code 52,
            // naming this fragment as the reply target.
            objectTransporter.serverConnect.serverConnectAction(payload, 52, this);

        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
            TextView vt = (TextView) root.findViewById(R.id.orders_summary_edit_submit);
            if (vt != null) {
                vt.setOnClickListener(toStatusChange);
            }
            Toast.makeText(root.getContext(), "Error While Updating Cart Status", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a schedule status change with an optional new schedule time. The customer's email and
     * phone are taken from the cart when customer data exists, so both may be null in the payload.
     * A progress toast naming the cart type is shown before sending.
     */
    public void updateScheduleStatus(String status, String scheduledDate) {
        if (mCart == null) {
            Toast.makeText(root.getContext(), "Cart Object is Null, Can't update", Toast.LENGTH_LONG).show();
            return;
        }

        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        try {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
            }

            String email = null, phone = null;
            CartCustomerData custData = mCart.getCustomerData();
            if (custData != null) {
                email = custData.getCustomerEmail();
                phone = custData.getCustomerPhone();
            }

            String appointment = mCart != null && Utils.isValidString(mCart.getType_())? mCart.getType_() + " Status Update is in Progress, Please wait" : "Status Update is in Progress, Please wait";
            Toast.makeText(root.getContext(), appointment, Toast.LENGTH_LONG).show();

            TextView vt = (TextView) root.findViewById(R.id.orders_summary_schedule_edit_submit);
            if (vt != null) {
                // This swaps to warnDoubleSubmit the same way. The catch block and a failed
                // response restore toScheduleChange; a successful response goes to
                // handleUpdateScheduleStatusResponse, which navigates to the past appointments
                // screen instead.
                vt.setOnClickListener(warnDoubleSubmit);
            }

            // Update the cart with new status & time
            String payload = ServerUtility.buildUpdateScheduleStatusJson(mCart.getUuid(), status, scheduledDate, email, phone);
            // Action code 58 with this fragment as the reply target. The spinner stays until the
            // reply handler or the catch block hides it.
            objectTransporter.serverConnect.serverConnectAction(payload, 58, this);

        } catch (Exception e) {
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
            TextView vt = (TextView) root.findViewById(R.id.orders_summary_schedule_edit_submit);
            if (vt != null) {
                vt.setOnClickListener(toScheduleChange);
            }
            Toast.makeText(root.getContext(), "Error While Updating Schedule Status", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the radio button that matches the current status. Ordered only checks its button.
     * Shipping, Shipped and Delivered also hide the change-reason row. Completed and Cancelled
     * hide it too, and disable the group when their button exists. An unknown status leaves
     * nothing checked.
     */
    public void initCartStatus() {
        if (mCart == null || mCart.getStatus() == null)
            return;

        RadioGroup radioGroup = (RadioGroup)root.findViewById(R.id.orders_summary_status_edit);
        if (radioGroup == null)
            return;

        if (mCart.getStatus().compareTo("Ordered") == 0) {
            RadioButton rButton = (RadioButton) root.findViewById(R.id.orders_summary_status_edit_ordered);
            if (rButton != null)
                radioGroup.check(R.id.orders_summary_status_edit_ordered);
        } else if (mCart.getStatus().compareTo("Shipping") == 0) {
            RadioButton shippingButton = (RadioButton) root.findViewById(R.id.orders_summary_status_edit_shipping);
            if (shippingButton != null)
                radioGroup.check(R.id.orders_summary_status_edit_shipping);
            LinearLayout lLayout =  (LinearLayout) root.findViewById(R.id.orders_summary_schedule_status_change_reason_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        } else if (mCart.getStatus().compareTo("Shipped") == 0) {
            RadioButton shippingButton = (RadioButton) root.findViewById(R.id.orders_summary_status_edit_shipped);
            if (shippingButton != null)
                radioGroup.check(R.id.orders_summary_status_edit_shipped);
            LinearLayout lLayout =  (LinearLayout) root.findViewById(R.id.orders_summary_schedule_status_change_reason_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        } else if (mCart.getStatus().compareTo("Delivered") == 0) {
            RadioButton shippingButton = (RadioButton) root.findViewById(R.id.orders_summary_status_edit_delivered);
            if (shippingButton != null)
                radioGroup.check(R.id.orders_summary_status_edit_delivered);
            LinearLayout lLayout =  (LinearLayout) root.findViewById(R.id.orders_summary_schedule_status_change_reason_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        } else if (mCart.getStatus().compareTo("Completed") == 0) {
            RadioButton shippingButton = (RadioButton) root.findViewById(R.id.orders_summary_status_edit_completed);
            if (shippingButton != null) {
                radioGroup.check(R.id.orders_summary_status_edit_completed);
                radioGroup.setEnabled(false);
            }
            LinearLayout lLayout =  (LinearLayout) root.findViewById(R.id.orders_summary_schedule_status_change_reason_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        } else if (mCart.getStatus().compareTo("Cancelled") == 0) {
            RadioButton shippingButton = (RadioButton) root.findViewById(R.id.orders_summary_status_edit_cancelled);
            if (shippingButton != null) {
                radioGroup.check(R.id.orders_summary_status_edit_cancelled);
                radioGroup.setEnabled(false);
            }
            LinearLayout lLayout =  (LinearLayout) root.findViewById(R.id.orders_summary_schedule_status_change_reason_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Sets up merchant tools when a merchant is logged in with both an email and a business set.
	 * Otherwise it hides the payment and status-editing blocks. It reads the email and phone text
	 * written by initWidgetData, so onCreateView runs it after initData.
	 */
	public void handleSalesLogin(View root) {
		if (MerchantFragment.isIsLoggedIn() && MerchantFragment.loginEmail != null && MerchantFragment.mBusiness != null) {
			
			// A cart marked paid loses the payment link block and both cash blocks.
			if (mCart != null && mCart.getPayInfo() != null && mCart.getPayInfo().getIsPaid() != null && mCart.getPayInfo().getIsPaid() == 1) {
				//payment received, remove payment link, cash info
				LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_payment_link_layout);
				if (lLayout != null)
					lLayout.setVisibility(View.GONE);
				lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_pay_by_cash_layout);
				if (lLayout != null)
					lLayout.setVisibility(View.GONE);
				lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_pay_by_cash_confirm_layout);
				if (lLayout != null)
					lLayout.setVisibility(View.GONE);
			}

			TextView tv = (TextView) root.findViewById(R.id.orders_summary_email_id);
			if (tv != null)
				tv.setText("Customer Email");
			
			tv = (TextView) root.findViewById(R.id.orders_summary_email);
			if (tv != null){
				// The email becomes a tap target only when it is non-empty. Its tag holds the
				// address text for Utils.mSendToEmail.
				if (tv != null && tv.getText() != null && tv.getText().length() > 0) {
					tv.setTag(tv.getText().toString());
					tv.setOnClickListener(Utils.mSendToEmail);
				}
			}
			
			tv = (TextView) root.findViewById(R.id.orders_summary_phone_id);
			if (tv != null)
				tv.setText("Customer Phone");
			
			tv = (TextView) root.findViewById(R.id.orders_summary_phone);
			if (tv != null){
				// The phone is tagged with its text for Utils.toPhone, even when that text is
				// empty.
				tv.setTag(tv.getText().toString());
				tv.setOnClickListener(Utils.toPhone);
			}

			tv = (TextView) root.findViewById(R.id.orders_summary_payment_link);
			if (tv != null)
				tv.setOnClickListener(toPaymentLink);

            RadioGroup pay = (RadioGroup) root.findViewById(R.id.orders_summary_pay_by_cash);
            if (pay != null)
                pay.setOnCheckedChangeListener(toCashPayment);

            // The cash confirmation block starts hidden; toCashPayment shows it when 'Yes' is
            // chosen.
            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_pay_by_cash_confirm_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);

            tv = (TextView) root.findViewById(R.id.orders_summary_edit_submit);
            if (tv != null){
                // toStatusChange reads the radio group from the clicked view's tag, so the tag
                // must be set here before the listener can work.
                tv.setTag((RadioGroup)(root.findViewById(R.id.orders_summary_status_edit)));
                tv.setOnClickListener(toStatusChange);
            }

            lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_status_edit_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.VISIBLE);
            }

            // The terminal statuses Completed and Cancelled hide the status editor that was just
            // shown.
            if (mCart != null && mCart.getStatus() != null && (mCart.getStatus().compareTo("Completed") == 0 || mCart.getStatus().compareTo("Cancelled") == 0))
                lLayout.setVisibility(View.GONE);

            initCartStatus();
        } else {
			LinearLayout lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_payment_link_layout);
			if (lLayout != null)
				lLayout.setVisibility(View.GONE);
			
			lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_pay_by_cash_layout);
			if (lLayout != null)
				lLayout.setVisibility(View.GONE);

            lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_pay_by_cash_confirm_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);

            lLayout = (LinearLayout)root.findViewById(R.id.orders_summary_status_edit_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Stand-by listener for submit buttons while a status request is pending. It only shows a wait
	 * message, with the cart type in front when it is a valid string, for example 'Booking Status
	 * Update is in Progress, Please wait'.
	 */
	OnClickListener warnDoubleSubmit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String string = "Status Update is in Progress, Please wait";
			if (mCart != null && Utils.isValidString(mCart.getType_()))
				string = mCart.getType_() + " " + string;
			Toast.makeText(root.getContext(), string, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Opens past appointments when PastOrderFragment.aptOnly is set, and past orders otherwise.
	 * Any exception is logged and shown as a short toast instead of leaving the click handler.
	 */
	OnClickListener toViewOrders = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
                if (PastOrderFragment.aptOnly) {
                    MainCore.sActivity.showPastAppointments();
                } else {
                    MainCore.sActivity.showPastOrders();
                }
			} catch (Exception e) {
				Log.e("view orders", "could not fetch orders" + e.toString());
	            Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error while getting " + CustomUtils.customOrders,
	                    Toast.LENGTH_SHORT).show();
			}
		}
	};

    OnClickListener toInvoice = new OnClickListener() {
        @Override
        public void onClick(View v) {
            generateInvoice();
        }
    };

	/**
	 * Builds the payment link URL from the cart uuid and the merchant email, then sends it with
	 * action code 41. order_summary_view is named as the reply target. A failed send shows a
	 * toast, logs the error and hides the spinner.
	 */
	OnClickListener toPaymentLink = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = ServerUtility.paymentLinkGenerate(mCart.getUuid(), MerchantFragment.loginEmail);
			ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
			
			spinner = root.findViewById(R.id.order_summary_progress_bar);
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}
			
			try {
				objectTransporter.serverConnect.serverConnectPaymentLink(url, "cart", 41, order_summary_view);
			} catch (Exception e) {
				Toast.makeText(root.getContext(), "Error whle Sending Payment Link", Toast.LENGTH_LONG).show();
				Log.e("payment link", "exception: " + e.toString());
				if (spinner != null){
					spinner.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Confirms a cash payment only when the typed amount equals the expected total exactly as a
	 * float. Normally that is the grand total: with 648.0, both '648' and '648.00' parse to 648.0
	 * and pass, while '648.5' is refused. A parse failure goes to the catch block and asks for a
	 * valid amount.
	 */
	OnClickListener toCashPaymentConfirm = new OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText cash = (EditText) root.findViewById(R.id.orders_summary_pay_by_cash_value);
			if (cash != null && cash.getText()!= null && Utils.isValidString(cash.getText().toString())) {
                Float cashVal = 0.0f;
                String cashString = cash.getText().toString();

                try {
                    cashVal = Float.parseFloat(cashString);

                    if (cashVal == null || cashVal.floatValue() != mCart.getGrandTotal().floatValue()) {
                        // Outside RentalOnly mode, a mismatch ends the click. In RentalOnly mode
                        // the amount gets a second check against reservation + advance + shipping
                        // + taxes - discount, the same sum the grand total row shows in that mode.
                        if (mCart.getInvoiceMode() == null || mCart.getInvoiceMode().compareTo("RentalOnly") != 0) {
                            Toast.makeText(root.getContext(), "Grand Total & Input Cash Mismatch, Can't submit", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Float total = new Float(0.0f);
                        if (mCart.getReservationFee() != null)
                            total += mCart.getReservationFee();
                        if (mCart.getAdvanceFee() != null)
                            total += mCart.getAdvanceFee();
                        if (mCart.getShippingCharges() != null)
                            total += mCart.getShippingCharges();
                        if (mCart.getTaxes() != null)
                            total += mCart.getTaxes();
                        if (mCart.getSalesDiscount() != null)
                            total = total - mCart.getSalesDiscount();

                        if (cashVal == null || cashVal.floatValue() != total.floatValue()) {
                            Toast.makeText(root.getContext(), "Grand Total & Input Cash Mismatch, Can't submit", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Toast.makeText(root.getContext(), "Updating Payment Status", Toast.LENGTH_LONG).show();
                        updateCart(true, "Cash");
                    } else {
                        Toast.makeText(root.getContext(), "Updating Payment Status", Toast.LENGTH_LONG).show();
                        updateCart(true, "Cash");
                    }
                } catch (Exception e) {
                    Toast.makeText(root.getContext(), "Error: Please Enter Valid Amount", Toast.LENGTH_LONG).show();
                }
			}
		}
	};



	/**
	 * Accepts remarks of 3 to 200 characters: 'ok' is refused with a toast, while a 3-character
	 * note goes to updateRemarks. The spinner shown at the start is hidden again at the end of the
	 * click, whatever the outcome.
	 */
	OnClickListener remarksSubmit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText remarks = (EditText) root.findViewById(R.id.orders_summary_remarks_edit);
			spinner = root.findViewById(R.id.order_summary_progress_bar);
			if (spinner != null)
				spinner.setVisibility(View.VISIBLE);

			if (remarks != null && remarks.getText()!= null && Utils.isValidString(remarks.getText().toString())) {
				String string = remarks.getText().toString();
				if (string.length() < 3 || string.length() > 200) {
					Toast.makeText(root.getContext(), "Can't Submit Remarks, Allowed length is 3 to 200 characters", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(root.getContext(), "Submit Remarks", Toast.LENGTH_LONG).show();
					updateRemarks(string);
				}
			} else {
				Toast.makeText(root.getContext(), "Can't Submit Remarks, Please Enter Valid Information", Toast.LENGTH_LONG).show();
			}
			if (spinner != null)
				spinner.setVisibility(View.GONE);
		}
	};

    /**
     * Same flow for the ledger id, with a limit of 3 to 20 characters; a 21-character id is
     * refused with a toast.
     */
    OnClickListener ledgerSubmit = new OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText remarks = (EditText) root.findViewById(R.id.orders_summary_ledger_edit);

            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);


            if (remarks != null && remarks.getText()!= null && Utils.isValidString(remarks.getText().toString())) {
                String string = remarks.getText().toString();
                if (string.length() < 3 || string.length() > 20) {
                    Toast.makeText(root.getContext(), "Can't Submit Ledger Id, Allowed length is 3 to 20 characters", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(root.getContext(), "Submit Ledger Id", Toast.LENGTH_LONG).show();
                    updateLedger(string);
                }
            } else {
                Toast.makeText(root.getContext(), "Can't Submit Ledger Id, Please Enter Valid Information", Toast.LENGTH_LONG).show();
            }

            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    };

    /**
     * Accepts the advance only when the text parses as a float, so updateAdvance can parse it
     * again without failing. '500' and '500.5' pass; 'abc' stops with a toast and hides the
     * spinner.
     */
    OnClickListener advanceSubmit = new OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText remarks = (EditText) root.findViewById(R.id.orders_summary_advance_edit);
            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);

            if (remarks != null && remarks.getText()!= null && Utils.isValidString(remarks.getText().toString())) {
                String string = remarks.getText().toString();
                if (string.length() < 1) {
                    Toast.makeText(root.getContext(), "Can't Submit Advance, Please enter valid value", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Float.parseFloat(string);
                    } catch (Exception e) {
                        Toast.makeText(root.getContext(), "Can't Submit Advance, Please enter valid value", Toast.LENGTH_LONG).show();
                        if (spinner != null)
                            spinner.setVisibility(View.GONE);
                        return;
                    }
                    Toast.makeText(root.getContext(), "Submit Advance", Toast.LENGTH_LONG).show();
                    updateAdvance(string);
                }
            } else {
                Toast.makeText(root.getContext(), "Can't Submit Advance, Please Enter Valid Information", Toast.LENGTH_LONG).show();
            }

            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    };

    /**
     * The advance can be returned only after the rental is marked paid. When an advance fee is
     * set, the advance must also be marked paid. The return amount must parse as a float before
     * updateAdvanceReturn is called.
     */
    OnClickListener advanceReturnSubmit = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mCart.getRentalPaid() == null || mCart.getRentalPaid() != 1) {
                Toast.makeText(root.getContext(), "Can't Return Advance Amount, Rental Amount not paid yet", Toast.LENGTH_LONG).show();
                return;
            }

            if (mCart.getAdvanceFee() != null) {
                if (mCart.getAdvancePaid() == null || mCart.getAdvancePaid() != 1) {
                    Toast.makeText(root.getContext(), "Can't Return Advance Amount, Advance Amount not paid yet", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            EditText remarks = (EditText) root.findViewById(R.id.orders_summary_advance_return_edit);

            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);

            if (remarks != null && remarks.getText()!= null && Utils.isValidString(remarks.getText().toString())) {
                String string = remarks.getText().toString();

                try {
                    Float.parseFloat(string);
                } catch (Exception e) {
                    Toast.makeText(root.getContext(), "Can't Submit Advance Return, Please enter valid value", Toast.LENGTH_LONG).show();
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(root.getContext(), "Submit Advance Return", Toast.LENGTH_LONG).show();
                updateAdvanceReturn(string);
            } else {
                Toast.makeText(root.getContext(), "Can't Submit Advance Return, Please Enter Valid Information", Toast.LENGTH_LONG).show();
            }

            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    };

    /**
     * Same validation as advanceSubmit, ending in updateRental.
     */
    OnClickListener rentalSubmit = new OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText remarks = (EditText) root.findViewById(R.id.orders_summary_rental_edit);

            spinner = root.findViewById(R.id.order_summary_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);

            if (remarks != null && remarks.getText()!= null && Utils.isValidString(remarks.getText().toString())) {
                String string = remarks.getText().toString();
                if (string.length() < 1) {
                    Toast.makeText(root.getContext(), "Can't Submit Rental, Please enter valid value", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Float.parseFloat(string);
                    } catch (Exception e) {
                        Toast.makeText(root.getContext(), "Can't Submit Rental, Please enter valid value", Toast.LENGTH_LONG).show();
                        if (spinner != null)
                            spinner.setVisibility(View.GONE);
                        return;
                    }
                    Toast.makeText(root.getContext(), "Submit Rental", Toast.LENGTH_LONG).show();
                    updateRental(string);
                }
            } else {
                Toast.makeText(root.getContext(), "Can't Submit Rental, Please Enter Valid Information", Toast.LENGTH_LONG).show();
            }

            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    };

	/**
	 * Handles the pay-by-cash choice by the button's label. 'Yes' shows the confirm block and sets
	 * its submit button to toCashPaymentConfirm; any other label hides the block. The prompt toast
	 * appears on every change, even when no button is checked.
	 */
	OnCheckedChangeListener toCashPayment = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getCheckedRadioButtonId() != -1) {
                String text = ((RadioButton)root.findViewById(group.getCheckedRadioButtonId())).getText().toString();
                if (text.compareTo("Yes") == 0) {
                    LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_pay_by_cash_confirm_layout);
                    if (lLayout != null) {
                        lLayout.setVisibility(View.VISIBLE);
                        TextView vt = (TextView) root.findViewById(R.id.orders_summary_pay_by_cash_submit);
                        if (vt != null)
                            vt.setOnClickListener(toCashPaymentConfirm);
                    }
                } else {
                    // No Case!
                    LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.orders_summary_pay_by_cash_confirm_layout);
                    if (lLayout != null)
                        lLayout.setVisibility(View.GONE);
                }
            }
            Toast.makeText(root.getContext(), "Please Confirm By Entering Cash Amount Received", Toast.LENGTH_LONG).show();
        }
	};

    /**
     * Sends the checked status label, taking the radio group from the button's tag. Nothing
     * happens when no button is checked.
     */
    OnClickListener toStatusChange = new OnClickListener() {
        @Override
        public void onClick(View v) {
            RadioGroup radioGroup = (RadioGroup) v.getTag();

            if (radioGroup.getCheckedRadioButtonId() != -1) {
                String text = ((RadioButton) root.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();

                // Completed is refused unless the payment is marked paid (isPaid equal to 1).
                if (text != null && text.compareTo("Completed") == 0) {
                    if (mCart.getPayInfo() == null || mCart.getPayInfo().getIsPaid() == null || mCart.getPayInfo().getIsPaid() != 1) {
                        Toast.makeText(root.getContext(), "Payment is not Received Yet, Can't change to Completed.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                String reason = null;
                // Cancelled is refused once the payment is marked paid. Only Cancelled sends a
                // reason, taken from the reason editor when it holds a valid string; otherwise the
                // reason is null.
                if (text != null && text.compareTo("Cancelled") == 0) {
                    if (mCart.getPayInfo() != null && mCart.getPayInfo().getIsPaid() != null && mCart.getPayInfo().getIsPaid() == 1) {
                        Toast.makeText(root.getContext(), "Payment is already made, Can't Cancel the Order.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    EditText vt = (EditText) root.findViewById(R.id.orders_summary_schedule_status_change_reason);
                    if (vt != null && vt.getText() != null && Utils.isValidString(vt.getText().toString())) {
                        reason = vt.getText().toString();
                    }
                }

                updateCartStatus(text, reason);
            }
        }
    };

    /**
     * Turns the checked schedule label into the status that is sent. 'Cancel' becomes
     * CustomerCancelled for non-merchants and BusinessCancelled for merchants. For merchants,
     * 'Confirmed' and 'Completed' both become 'Accepted', so a merchant choosing Completed takes
     * the Accepted path below. With no button checked, a toast asks for a choice.
     */
    OnClickListener toScheduleChange = new OnClickListener() {
        @Override
        public void onClick(View v) {
            RadioGroup radioGroup = (RadioGroup) v.getTag();

            if (radioGroup.getCheckedRadioButtonId() != -1) {
                String text = ((RadioButton) root.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();

                if (text != null && text.compareTo("Cancel") == 0) {
                    if (!MerchantFragment.isLoggedIn) {
                        text = "CustomerCancelled";
                    } else {
                        text = "BusinessCancelled";
                    }
                } else if (text != null && text.compareTo("Confirmed") == 0) {
                    if (MerchantFragment.isLoggedIn) {
                        text = "Accepted";
                    }
                } else if (text != null && text.compareTo("Completed") == 0) {
                    if (MerchantFragment.isLoggedIn) {
                        text = "Accepted";
                    }
                }
                String scheduledDate = null;
                // Re-Schedule needs a time in the editor. With one, it is sent as status
                // 'Initiated'; without one, the click stops with a prompt.
                if (text != null && text.compareTo("Re-Schedule") == 0) {
                    EditText vt = (EditText) root.findViewById(R.id.orders_summary_schedule_status_re_schedule_info);
                    if (vt != null && Utils.isValidString(vt.getText().toString())) {
                        scheduledDate = vt.getText().toString();
                        text = "Initiated";
                    } else {
                        Toast.makeText(root.getContext(), "Please Select your new Timings", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (text != null && text.compareTo("Accepted") == 0) {
                    // Accepted sends the time typed in the editor, or else the cart's current
                    // schedule time.
                    EditText vt = (EditText) root.findViewById(R.id.orders_summary_schedule_status_re_schedule_info);
                    if (vt != null && Utils.isValidString(vt.getText().toString())) {
                        scheduledDate = vt.getText().toString();
                    }

                    if (!Utils.isValidString(scheduledDate)) {
                        scheduledDate = mCart.getScheduleTime();
                    }
                }

                updateScheduleStatus(text, scheduledDate);
            } else {
                Toast.makeText(root.getContext(), "Can not Submit, Please choose an Option", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Fills the provider block with name, address and a map link. The block is visible only when a
     * provider name is set and its uuid is a valid string.
     */
    void handleProvider(View root) {
        if (root == null)
            return;

        LinearLayout providerLayout = (LinearLayout) root.findViewById(R.id.order_summary_provider_layout);
        if (providerLayout == null)
            return;

        if (mCart.getProviderName() == null || !Utils.isValidString(mCart.getProviderUuid())) {
            providerLayout.setVisibility(View.GONE);
        } else {
            providerLayout.setVisibility(View.VISIBLE);
        }

        TextView providerInfo = (TextView) root.findViewById(R.id.orders_summary_provider_info);
        if (providerInfo != null) {
            providerInfo.setText(mCart.getProviderName());
        }

        providerInfo = (TextView) root.findViewById(R.id.orders_summary_provider_address_info);
        if (providerInfo != null) {
            if (mCart.getProviderAddress() != null && Utils.isValidString(Utils.getAddressString(mCart.getProviderAddress())))
                providerInfo.setText(Utils.getAddressString(mCart.getProviderAddress()));
        }

        providerInfo = (TextView) root.findViewById(R.id.orders_provider_location_info);
        if (providerInfo != null) {
            // The map link prefers the provider location, tagged for Utils.toMapIntent. It falls
            // back to the address string with Utils.toMapIntentByAddr. With neither, the link text
            // is left as it was.
            if (mCart.getProviderLocation() != null) {
                providerInfo.setText("Click to View Map");
                providerInfo.setTag(mCart.getProviderLocation());
                providerInfo.setOnClickListener(Utils.toMapIntent);
            } else if (mCart.getProviderAddress() != null && Utils.isValidString(Utils.getAddressString(mCart.getProviderAddress()))) {
                providerInfo.setText("Click to View Map");
                providerInfo.setTag(Utils.getAddressString(mCart.getProviderAddress()));
                providerInfo.setOnClickListener(Utils.toMapIntentByAddr);
            }
        }
    }

    /**
     * Switches rental rows on or off by invoice mode. Outside RentalOnly, every reservation,
     * advance, rental, return and your-charges row and all operator inputs are hidden. Each branch
     * sets visibility explicitly, so handleUpdates can call this again after an edit and get the
     * current state.
     */
    void handleRentalView(View root) {
        boolean rentalView = false;
        if (mCart.getInvoiceMode() != null && mCart.getInvoiceMode().compareTo("RentalOnly") == 0) {
            rentalView = true;
        }

        if (rentalView == false) {
            LinearLayout rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_reservation_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_advance_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_rental_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_reservation_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_advance_return_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }

            rLayout = (LinearLayout)root.findViewById(R.id.order_summary_advance_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.order_summary_rental_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.order_summary_advance_return_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }

            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_your_charges_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.GONE);
            }
        } else {
            // In RentalOnly mode, the four amount rows show each fee through Utils.prependRupee,
            // or '-' when the fee is missing.
            LinearLayout rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_reservation_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.VISIBLE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_advance_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.VISIBLE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_rental_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.VISIBLE);
            }
            rLayout = (LinearLayout)root.findViewById(R.id.orders_summary_data_advance_return_layout);
            if (rLayout != null) {
                rLayout.setVisibility(View.VISIBLE);
            }

            TextView vt = (TextView) root.findViewById(R.id.orders_summary_data_reservation);
            if (vt != null) {
                vt.setVisibility(View.VISIBLE);
                if (mCart.getReservationFee() != null) {
                    vt.setText("" + Utils.prependRupee(mCart.getReservationFee()));
                } else {
                    vt.setText("-");
                }
            }
            vt = (TextView) root.findViewById(R.id.orders_summary_data_advance);
            if (vt != null) {
                vt.setVisibility(View.VISIBLE);
                if (mCart.getAdvanceFee() != null) {
                    vt.setText("" + Utils.prependRupee(mCart.getAdvanceFee()));
                } else {
                    vt.setText("-");
                }
            }
            vt = (TextView) root.findViewById(R.id.orders_summary_data_rental);
            if (vt != null) {
                vt.setVisibility(View.VISIBLE);
                if (mCart.getRentalFee() != null) {
                    vt.setText("" + Utils.prependRupee(mCart.getRentalFee()));
                } else {
                    vt.setText("-");
                }
            }
            vt = (TextView) root.findViewById(R.id.orders_summary_data_return_advance);
            if (vt != null) {
                vt.setVisibility(View.VISIBLE);
                if (mCart.getAdvanceReturnFee() != null) {
                    vt.setText("" + Utils.prependRupee(mCart.getAdvanceReturnFee()));
                } else {
                    vt.setText("-");
                }
            }
        }

        // Operator inputs appear for a logged-in merchant on a RentalOnly cart until the advance
        // has been returned. After updateAdvanceReturn sets the returned flag, the else branch
        // hides them.
        if (rentalView == true && MerchantFragment.isIsLoggedIn() && (mCart.getAdvanceReturned() == null || mCart.getAdvanceReturned() != 1)) {
            // Advances/Rentals & submit at Operator's Screen, if Rental Only
            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_advance_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.VISIBLE);
            lLayout = (LinearLayout) root.findViewById(R.id.order_summary_rental_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.VISIBLE);
            lLayout = (LinearLayout) root.findViewById(R.id.order_summary_advance_return_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.VISIBLE);

            // At this point lLayout holds the advance-return block, so that block stays hidden
            // until the advance is paid.
            if (!(mCart.getAdvancePaid() != null && mCart.getAdvancePaid() == 1)){
                lLayout.setVisibility(View.GONE);
            }

            // Fee editors are prefilled from the cart and locked once their paid flag is 1. The
            // matching submit buttons are hidden below, so each fee is entered once.
            EditText aEdit = (EditText) root.findViewById(R.id.orders_summary_advance_edit);
            if (aEdit != null) {
                if (mCart.getAdvanceFee() != null)
                    aEdit.setText("" + mCart.getAdvanceFee());
                if (mCart.getAdvancePaid() != null && mCart.getAdvancePaid() == 1)
                    aEdit.setEnabled(false);
            }

            EditText rEdit = (EditText) root.findViewById(R.id.orders_summary_rental_edit);
            if (rEdit != null) {
                if (mCart.getRentalFee() != null)
                    rEdit.setText("" + mCart.getRentalFee());
                if (mCart.getRentalPaid() != null && mCart.getRentalPaid() == 1)
                    rEdit.setEnabled(false);
            }

            TextView tView = (TextView) root.findViewById(R.id.orders_summary_advance_edit_submit);
            tView.setOnClickListener(advanceSubmit);
            if (mCart.getAdvancePaid() != null && mCart.getAdvancePaid() == 1 && tView != null)
                tView.setVisibility(View.GONE);

            tView = (TextView) root.findViewById(R.id.orders_summary_rental_edit_submit);
            tView.setOnClickListener(rentalSubmit);
            if (mCart.getRentalPaid() != null && mCart.getRentalPaid() == 1 && tView != null)
                tView.setVisibility(View.GONE);

            tView = (TextView) root.findViewById(R.id.orders_summary_advance_return_edit_submit);
            tView.setOnClickListener(advanceReturnSubmit);
            if (mCart.getAdvancePaid() != null && mCart.getAdvancePaid() == 1 && tView != null) {
                tView.setVisibility(View.VISIBLE);

                // The suggested return is advance minus rental, as in updateReturnAmount. A zero
                // difference leaves the editor unchanged.
                Float total = new Float(0.0f);
                if (mCart.getAdvanceFee() != null)
                    total = mCart.getAdvanceFee();
                if (mCart.getRentalFee() != null)
                    total = total - mCart.getRentalFee();

                if (total != 0.0f) {
                    EditText rRet = (EditText) root.findViewById(R.id.orders_summary_advance_return_edit);
                    if (rRet != null)
                        rRet.setText("" + total);
                }
            }
        } else {
            // Hide the operator's advance/rental inputs otherwise
            LinearLayout lLayout = (LinearLayout) root.findViewById(R.id.order_summary_advance_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
            lLayout = (LinearLayout) root.findViewById(R.id.order_summary_rental_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
            lLayout = (LinearLayout) root.findViewById(R.id.order_summary_advance_return_layout);
            if (lLayout != null)
                lLayout.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Fills each summary widget in turn through initWidgetData. Order matters where a case touches
	 * other views: the coupon branch for the tracking id relabels headings set by initViews, and
	 * handleSalesLogin later reads the email and phone text written here.
	 */
	public void initOrderSummaryData(View view) {
		initWidgetData(view, R.id.orders_summary_email);
		initWidgetData(view, R.id.orders_summary_phone);
		initWidgetData(view, R.id.orders_summary_tracking_id);
		initWidgetData(view, R.id.orders_summary_order_status);
        initWidgetData(view, R.id.orders_summary_data_quantity);
        initWidgetData(view, R.id.orders_summary_data_price);
        initWidgetData(view, R.id.orders_summary_data_sales_discount);
		initWidgetData(view, R.id.orders_summary_data_total_after_discount);
        initWidgetData(view, R.id.orders_summary_remarks_edit);
        initWidgetData(view, R.id.orders_summary_ledger_edit);
        initWidgetData(view, R.id.order_summary_invoice);
		initWidgetData(view, R.id.orders_summary_data_taxes);
		initWidgetData(view, R.id.orders_summary_data_shipping);
        initWidgetData(view, R.id.orders_summary_data_grand_total);
        initWidgetData(view, R.id.orders_summary_data_your_charges);
		initWidgetData(view, R.id.orders_summary_order_date);
		initWidgetData(view, R.id.orders_summary_payment_info);
		initWidgetData(view, R.id.orders_summary_payment_status);
        initWidgetData(view, R.id.orders_summary_payment_mode);
        initWidgetData(view, R.id.orders_summary_payment_time);
		initWidgetData(view, R.id.orders_summary_shipping_info);
        initWidgetData(view, R.id.orders_summary_shipping_address_info);
		initWidgetData(view, R.id.orders_summary_items);
        initWidgetData(view, R.id.orders_summary_business_phone);
        initWidgetData(view, R.id.orders_summary_prefer_delivery_time);
	}

	/**
	 * For appointment-like carts, hides the pricing, payment, shipping, status-edit, remarks,
	 * invoice and ledger blocks, renames the details header to the type plus ' Details', and sets
	 * up the schedule-status editor. For other carts it only hides the schedule-status block. It
	 * runs after handleSalesLogin and handleRentalView, so these hides override blocks those
	 * methods showed.
	 */
	public void handleAptRequest(View view) {

	    if (isCartApt() && view != null) {
            LinearLayout lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_price_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_reservation_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_advance_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_sales_discount_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_total_after_discount_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_taxes_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_shipping_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_grand_total_info_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_your_charges_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_data_advance_return_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_payment_status_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_payment_mode_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_payment_time_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_payment_link_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_pay_by_cash_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_pay_by_cash_confirm_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout)view.findViewById(R.id.order_summary_payment_method);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }

            lLayout = (LinearLayout)view.findViewById(R.id.order_summary_shipping_method);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }

            TextView tview = (TextView)view.findViewById(R.id.order_summary_payment_shipping_title);
            if (tview != null){
                tview.setVisibility(View.GONE);
            }

            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_status_edit_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }

            tview = (TextView) view.findViewById(R.id.order_summary_remarks_header);
            if (tview != null)
                tview.setVisibility(View.GONE);
            lLayout = (LinearLayout) view.findViewById(R.id.order_summary_remarks_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout) view.findViewById(R.id.order_summary_invoice_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            lLayout = (LinearLayout) view.findViewById(R.id.order_summary_ledger_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
            tview = (TextView)view.findViewById(R.id.order_summary_details);
            if (tview != null) {
                if (mCart != null && Utils.isValidString(mCart.getType_()))
                    tview.setText(mCart.getType_() + " Details");
                else
                    tview.setText("Appointment Details");
            }

            lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_schedule_status_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.VISIBLE);
            }

            // A schedule status of CustomerCancelled, BusinessCancelled or Completed ends editing:
            // the block is hidden and the rest of the setup is skipped.
            if (mCart.getScheduleStatus() != null && (mCart.getScheduleStatus().compareTo("CustomerCancelled") == 0 || mCart.getScheduleStatus().compareTo("BusinessCancelled") == 0
                    || mCart.getScheduleStatus().compareTo("Completed") == 0)) {
                lLayout.setVisibility(View.GONE);
                return;
            }

            TextView cTitle = (TextView) view.findViewById(R.id.orders_summary_schedule_status_name);
            if (cTitle != null)
                cTitle.setText(mCart != null && Utils.isValidString(mCart.getType_()) ? "Change " + mCart.getType_() + " Status" : "Change Appointment Status");


            // The two options whose ids end in ok and done are shown only when
            // MerchantFragment.isLoggedIn is set.
            if (!MerchantFragment.isLoggedIn) {
                RadioButton rEdit = (RadioButton)view.findViewById(R.id.orders_summary_schedule_status_edit_ok);
                if (rEdit != null) {
                    rEdit.setVisibility(View.GONE);
                }
                rEdit = (RadioButton)view.findViewById(R.id.orders_summary_schedule_status_edit_done);
                if (rEdit != null) {
                    rEdit.setVisibility(View.GONE);
                }
            } else {
                RadioButton rEdit = (RadioButton)view.findViewById(R.id.orders_summary_schedule_status_edit_ok);
                if (rEdit != null) {
                    rEdit.setVisibility(View.VISIBLE);
                }

                rEdit = (RadioButton)view.findViewById(R.id.orders_summary_schedule_status_edit_done);
                if (rEdit != null) {
                    rEdit.setVisibility(View.VISIBLE);
                }
            }

            // Typing is blocked on the reschedule field; taps go to Utils.dateClick, and the field
            // is tagged with itself for that listener. It starts with the current schedule time
            // when that is a valid string.
            EditText sTitle = (EditText) view.findViewById(R.id.orders_summary_schedule_status_re_schedule_info);
            if (sTitle != null) {
                sTitle.setTag(sTitle);
                sTitle.setFocusable(false);
                if (Utils.isValidString(mCart.getScheduleTime())) {
                    sTitle.setText(mCart.getScheduleTime());
                }
                sTitle.setOnClickListener(Utils.dateClick);
            }

            // The submit button carries the schedule radio group in its tag for toScheduleChange.
            TextView tv = (TextView) view.findViewById(R.id.orders_summary_schedule_edit_submit);
            if (tv != null) {
                tv.setTag((RadioGroup) (view.findViewById(R.id.orders_summary_schedule_status_edit)));
                tv.setOnClickListener(toScheduleChange);
            }
        } else if (view != null) {
            LinearLayout lLayout = (LinearLayout)view.findViewById(R.id.orders_summary_schedule_status_layout);
            if (lLayout != null) {
                lLayout.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Inflates the summary, stores root, and runs the setup steps in a fixed order: data and
	 * headings first, then merchant tools, rental rows, the quantity row, appointment hiding and
	 * provider info. Later steps hide blocks that earlier steps may have shown. order_summary_view
	 * is set before handleSalesLogin adds the payment link listener that uses it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_summary, container, false);
		root = view;
		initData(view);
        order_summary_view = this;
        handleSalesLogin(view);
		handleRentalView(view);
        handleQuantityLayout(view);
		handleAptRequest(view);
		handleProvider(view);
		return view;
	}

	/**
	 * initViews must run before initOrderSummaryData so that the coupon relabelling in the latter
	 * overrides the default headings.
	 */
	private void initData(View view) {
		initViews(view);
		initOrderSummaryData(view);
	}

    /**
     * Follows the same rule as the summary heading in initViews: the custom order word, or for
     * appointment-like carts the cart type with 'Appointment' as fallback, followed by ' Summary'.
     */
    @Override
    public String getTitle() {
        String order = CustomUtils.customOrder;
        if (isCartApt())
            order = mCart != null && mCart.getType_() != null && Utils.isValidString(mCart.getType_()) ? mCart.getType_() : "Appointment";
        return order + " Summary";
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
