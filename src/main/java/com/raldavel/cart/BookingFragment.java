/*
 * Drives a booking screen that either checks a customer in, by building a Cart and sending it to
 * the server, or checks one out by phone number and booking id. onCreateView inflates the layout,
 * and handleView wires one of two forms chosen by the mCheckedOut flag, so setCheckout must run
 * before the view is created. Field values live in static strings that the text watcher, the focus
 * listener and updateValues all write, so they outlive a single fragment instance until clear()
 * resets them. The response handlers hide the progress bar and, on success, reset the shared state
 * and leave the screen.
 */
package com.raldavel.cart;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.UserLocalDatabase;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import garlerix.api.types.Cart;
import garlerix.api.types.CartCustomerData;
import garlerix.api.types.CartGroup;
import garlerix.api.types.CartPayInfo;
import garlerix.api.types.CartTimeLines;
import garlerix.api.types.Customer;

/**
 * Implements FragmentInterface, so the host can ask it for a title and subtitle and pass it back
 * presses.
 */
public class BookingFragment extends Fragment implements FragmentInterface {

    /**
     * Set in onCreateView to the most recently created instance; checkout and the check-in request
     * use it as the view owner and callback target, so it points at whichever fragment was
     * inflated last.
     */
    static BookingFragment bf;
    /**
     * The form values are static, so every instance shares them and they keep their contents
     * across fragment recreation until clear() runs after a successful server reply.
     */
    public static String bookingId;
    public static String checkinTime;
    public static String checkoutTime;
    public static String name;
    public static String email;
    public static String phone;
    /**
     * Both time fields share this calendar: each picked date is written into it, so the next date
     * dialog opens on the last date chosen in either field.
     */
    static Calendar myCalendar = Calendar.getInstance();
    /**
     * Checkout-form values are filled only by updateValues, since the text watcher and the focus
     * listener have no cases for the checkout fields.
     */
    public static String bookingCheckoutId;
    public static String bookingCheckoutPhone;
    public static String bookingResourceId;
    /**
     * Holds whichever progress bar was last toggled; each handler looks it up again from a view
     * before showing or hiding it.
     */
    protected View spinner;
    View root = null;
    /**
     * False selects the check-in form and true selects the checkout form, both in handleView and
     * in getTitle; it is set through setCheckout.
     */
    boolean mCheckedOut = false;

    /**
     * Resets every shared form value to null after a successful check-in or checkout, so the next
     * booking starts empty and initWidgetData can again prefill email and phone from the stored
     * customer.
     */
    public static void clear() {
        bookingId = null;
        checkinTime = null;
        checkoutTime = null;
        name = null;
        email = null;
        phone = null;
        bookingCheckoutId = null;
        bookingCheckoutPhone = null;
        bookingResourceId = null;
    }

    /**
     * Fixed payment method that buildCartObject writes into each check-in cart's pay info.
     */
    public static String getPayMethod() {
        return "InStore";
    }

    public static String getDeliverMethod() {
        return "InStore";
    }

    /**
     * Tags the field with its own resource id as an Integer, which focusChangeListener unboxes to
     * decide which shared value to update, and attaches a GenericTextWatcher that updates the same
     * values on every edit. initWidgetData runs even when the widget is absent, because it checks
     * for null itself.
     */
    public void setFocusChangeListener(View view, int id) {
        EditText wid = (EditText) view.findViewById(id);
        if (wid != null) {
            wid.setTag(id);
            wid.setOnFocusChangeListener(focusChangeListener);
            wid.addTextChangedListener(new GenericTextWatcher(wid));
        }

        initWidgetData(view, id);
    }

    /**
     * Makes one form's layout visible, hides the other, and wires only that form's listeners. In
     * check-in mode five text fields get listeners, while the two time fields get a click handler
     * that opens the date and time pickers.
     */
    public void handleView(View view) {
        if (mCheckedOut == false) {
            // Check-in form setup

            setFocusChangeListener(view, R.id.booking_checkin_email);
            setFocusChangeListener(view, R.id.booking_checkin_phone);
            setFocusChangeListener(view, R.id.booking_checkin_name);
            setFocusChangeListener(view, R.id.booking_checkin_booking_id);
            setFocusChangeListener(view, R.id.booking_resource_id);

            {
                EditText wid = (EditText) view.findViewById(R.id.booking_checkin_time);
                wid.setOnClickListener(dateClick);
                // The time field is tagged with itself so dateClick can pass the field on to the
                // date picker and onDateSet can write the chosen value back into it.
                wid.setTag(wid);
            }

            {
                EditText wid = (EditText) view.findViewById(R.id.booking_checkout_time);
                wid.setOnClickListener(dateClick);
                wid.setTag(wid);
            }

            {
                TextView tv = (TextView) view.findViewById(R.id.booking_button);
                if (tv != null) {
                    tv.setOnClickListener(toCheckin);
                }
            }
            {
                // In check-in mode the checkout block is hidden and the check-in block is shown;
                // the else branch does the reverse.
                LinearLayout tv = (LinearLayout) view.findViewById(R.id.booking_checkout_layout);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
                LinearLayout tv2 = (LinearLayout) view.findViewById(R.id.booking_checkin_layout);
                if (tv2 != null) {
                    tv2.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Handle checkout
            {
                LinearLayout tv = (LinearLayout) view.findViewById(R.id.booking_checkout_layout);
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                }
                LinearLayout tv2 = (LinearLayout) view.findViewById(R.id.booking_checkin_layout);
                if (tv2 != null) {
                    tv2.setVisibility(View.GONE);
                }
            }
            // The checkout fields get the same listener setup, but the shared listeners have no
            // cases for these ids, so their text is read directly when the checkout button is
            // pressed.
            setFocusChangeListener(view, R.id.booking_checkout_phone);
            setFocusChangeListener(view, R.id.booking_checkout_booking_id);

            {
                TextView tv = (TextView) view.findViewById(R.id.booking_checkout_button);
                if (tv != null) {
                    tv.setOnClickListener(toCheckout);
                }
            }
        }
    }

    /**
     * Marks a field as invalid by turning its hint red and replacing the hint with the message; on
     * Android a hint shows only while the field is empty, so any typed text hides the message.
     */
    public void errorWidgetData(View view, int id, String msg) {
        EditText wid = (EditText) view.findViewById(id);
        wid.setHintTextColor(Color.RED);
        wid.setHint(msg);
    }

    /**
     * Sets the starting text of one form field. Before the switch it fills email and phone from
     * the locally stored customer when they are not yet valid strings, so a fresh form after
     * clear() picks up the customer's details. Every field handled here except email is emptied;
     * email shows the shared value unless it matches the logged-in merchant's login email, in
     * which case it is left blank.
     */
    public void initWidgetData(View view, int id) {
        EditText wid = (EditText) view.findViewById(id);
        if (wid != null) {
            if ((ObjectTransporter.getObjectTransporter() != null)
                    && (ObjectTransporter.getObjectTransporter().userLocalDatabase != null)) {
                Customer cust = ObjectTransporter.getObjectTransporter().userLocalDatabase.getCustObj();
                if ((cust != null) && (!Utils.isValidString(email))) {

                    email = cust.getEmail();
                }
                // Phone is read from the customer's primary phone only when one exists, which
                // avoids a call on a missing phone object.
                if ((cust != null) && (!Utils.isValidString(phone)) && (cust.getPrimaryPhone() != null)) {
                    phone = cust.getPrimaryPhone().getNumber();
                }
            }
            switch (id) {
                case R.id.booking_checkin_booking_id:
                    wid.setText("");
                    break;
                case R.id.booking_checkin_email:
                    if (email != null) {
                        // The comparison is exact and case-sensitive, so an email that differs
                        // only in letter case is still shown.
                        if ((MerchantFragment.isIsLoggedIn()) && (MerchantFragment.loginEmail != null) && (MerchantFragment.loginEmail.compareTo(email) == 0)) {
                            wid.setText("");
                        } else {
                            wid.setText(email);
                        }
                    }
                    break;
                case R.id.booking_checkin_name:
                    wid.setText("");
                    break;
                case R.id.booking_checkin_phone:
                    wid.setText("");
                    break;

                case R.id.booking_checkout_booking_id:
                    wid.setText("");
                    break;
                case R.id.booking_checkout_phone:
                    wid.setText("");
                    break;
                case R.id.booking_resource_id:
                    wid.setText("");
                    break;
                default:
            }
        }
    }

    /**
     * Returns the field's current text, or null when the layout has no view with that id.
     */
    public String getWidgetData(View view, int id) {
        EditText wid = (EditText) view.findViewById(id);
        if (wid != null) {
            return wid.getText().toString();
        }
        return null;
    }

    /**
     * Copies the current text of every form field into the shared static values, skipping fields
     * absent from the layout. It overwrites whatever the watcher and the focus listener stored,
     * including short input they filtered out. For example, typing "12345" leaves phone unchanged
     * in the watcher, but here phone becomes "12345" and goes on to validation.
     */
    public void updateValues(View view) {
        EditText wid = (EditText) view.findViewById(R.id.booking_checkin_email);
        if (wid != null) {
            email = wid.getText().toString();
        }
        {
            EditText wid2 = (EditText) view.findViewById(R.id.booking_checkin_phone);
            if (wid2 != null) {
                phone = wid2.getText().toString();
            }
        }
        {
            EditText wid4 = (EditText) view.findViewById(R.id.booking_checkin_name);
            if (wid4 != null) {
                name = wid4.getText().toString();
            }
        }
        {
            EditText wid5 = (EditText) view.findViewById(R.id.booking_checkin_time);
            if (wid5 != null) {
                checkinTime = wid5.getText().toString();
            }
        }
        {
            EditText wid6 = (EditText) view.findViewById(R.id.booking_checkout_time);
            if (wid6 != null) {
                checkoutTime = wid6.getText().toString();
            }
        }
        {
            EditText wid7 = (EditText) view.findViewById(R.id.booking_checkin_booking_id);
            if (wid7 != null) {
                bookingId = wid7.getText().toString();
            }
        }
        {
            EditText wid8 = (EditText) view.findViewById(R.id.booking_checkout_booking_id);
            if (wid8 != null) {
                bookingCheckoutId = wid8.getText().toString();
            }
        }
        {
            EditText wid9 = (EditText) view.findViewById(R.id.booking_checkout_phone);
            if (wid9 != null) {
                bookingCheckoutPhone = wid9.getText().toString();
            }
        }
        {
            EditText wid10 = (EditText) view.findViewById(R.id.booking_resource_id);
            if (wid10 != null) {
                bookingResourceId = wid10.getText().toString();
            }
        }
    }

    /**
     * Checks the built cart and marks each bad field in red. It checks all three rules instead of
     * stopping at the first, so every problem shows at once. The booking id checked here is the
     * cart name from getNewCartNameByBookingId, not the raw typed id, which toCheckin checks
     * separately.
     */
    boolean validate(Cart obj) {
        boolean ret = true;

        if ((obj.getCustomerData() == null) || (obj.getCustomerData().getCustomerEmail() == null) || (!Utils.isValidEmail(obj.getCustomerData().getCustomerEmail()))) {
            ret = false;
            errorWidgetData(root, R.id.booking_checkin_email, "Missing/Invalid Email");
        }
        if ((obj.getCustomerData() == null) || (obj.getCustomerData().getCustomerPhone() == null) || (!Utils.isValidPhone(obj.getCustomerData().getCustomerPhone()))) {
            ret = false;
            errorWidgetData(root, R.id.booking_checkin_phone, "Missing/Invalid Phone Number");
        }
        // The booking id must have at least 4 characters; a three-character value fails, and its
        // field hint is set to the error message.
        if ((obj.getBookingId() == null) || (obj.getBookingId().length() < 4)) {
            ret = false;
            errorWidgetData(root, R.id.booking_checkin_booking_id, "Missing/Invalid Booking Id, Minimum 4 characters must");
        }
        return ret;
    }

    /**
     * Builds the check-in cart from the shared values. It logs and returns null when the local
     * user database or its customer record is missing, and the caller treats null as a failure.
     * The cart is placed in a new CartGroup whose parent is that customer.
     */
    public Cart buildCartObject() {
        UserLocalDatabase db = ObjectTransporter.getObjectTransporter().userLocalDatabase;
        if (db == null) {
            Log.e("Cart", "User Local DB not found ");
            return null;
        }
        Customer cust = db.getCustObj();
        if (cust == null) {
            Log.e("Cart", "Customer obj not found ");
            return null;
        }
        // The same derived name serves as both the cart's booking id and its name, and it comes
        // from the phone and the typed booking id; checkout calls the same method with the phone
        // and id entered on the checkout form.
        String uuid = ServerUtility.getNewCartNameByBookingId(phone, bookingId);

        Cart obj = new Cart();
        String gname = ServerUtility.getCartGroupName();
        CartGroup cg = new CartGroup();
        cg.setParent(cust);
        cg.setName(gname);
        obj.setBookingId(uuid);
        obj.setOrderType(0);
        obj.setParent(cg);
        obj.setName(uuid);
        // New carts start with order type 0 and status "CheckedIn".
        obj.setStatus("CheckedIn");
        // Customer Entry

        CartCustomerData custData = new CartCustomerData();
        custData.setCustomerEmail(email);
        custData.setCustomerPhone(phone);

        obj.setCustomerData(custData);
        // Remarks are set only when a resource id was entered; otherwise this method adds no
        // remarks.
        if (Utils.isValidString(bookingResourceId)) {
            obj.setRemarks("Booking Info: " + bookingResourceId);
        }
        // Pay info uses the fixed in-store method and starts unpaid (0).
        CartPayInfo payInfo = new CartPayInfo();
        payInfo.setPayMethod(getPayMethod());
        payInfo.setIsPaid(0);
        obj.setPayInfo(payInfo);
        CartTimeLines timelines = new CartTimeLines();
        timelines.setCreatedTime(Utils.getCurrentTimeInIST());
        // Check-in and check-out times are stored as the raw field text, not parsed, in the
        // date-then-time form that updateLabel and timePicker produce.
        timelines.setCheckInTime(checkinTime);
        timelines.setCheckOutTime(checkoutTime);
        obj.setTimeLines(timelines);
        // The tracking id is an 8-digit random number, turned into a string by concatenating it
        // with an empty string.
        obj.setTrackingId("" + Utils.nDigitRandomNo(8));
        // When a merchant is logged in with a known email, the cart records that email as the one
        // who placed the order.
        if ((MerchantFragment.loginEmail != null) && (MerchantFragment.isIsLoggedIn())) {
            obj.setOrderedBy(MerchantFragment.loginEmail);
        }

        return obj;
    }

    /**
     * Must be called before onCreateView, because handleView reads the flag once when the view is
     * inflated; getTitle reads it too.
     */
    public void setCheckout(boolean b) {
        mCheckedOut = b;
    }

    /**
     * Success is judged by the response text containing "success" anywhere. On success it requests
     * a follow-up action for the new cart's uuid; a failure there is reported in a toast, but
     * clean-up still runs because the check-in itself succeeded. Then the shared state is cleared,
     * the progress bar hidden, and the activity's back action leaves this screen.
     */
    public void handleCartResponse(Cart cart, String response) {

        if (response.contains("success") == true) {
            Utils.showToast("Successfully Checked-In", true, false);
            ObjectTransporter otran = ObjectTransporter.getObjectTransporter();
            String id = cart.getUuid();

            try {
                otran.serverConnect.serverConnectAction(id, 40, this);
            } catch (Exception e) {
                Utils.showToast("Successfully Checked-In, but Could not generate Checkin Email", true, false);
            }
            // Clearing happens before leaving, so the next visit starts with an empty form.
            clear();
            spinner = root.findViewById(R.id.booking_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            MainActivity.sActivity.onBackPressed();
        } else {
            Utils.showErrorToast("Checkin " + " Failed", true);
            spinner = root.findViewById(R.id.booking_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same flow as handleCartResponse for the checkout request, but it also treats a
     * null cart as failure, since the follow-up action needs the cart's uuid.
     */
    public void handleCheckoutResponse(Cart cart, String response) {

        if ((response.contains("success") == true) && (cart != null)) {
            Utils.showToast("Successfully Checked-Out", true, false);
            ObjectTransporter otran = ObjectTransporter.getObjectTransporter();
            String id = cart.getUuid();

            try {
                otran.serverConnect.serverConnectAction(id, 45, this);
            } catch (Exception e) {
                Utils.showToast("Successfully Checked-Out, but Could not generate Checkout Invoice Email", true, false);
            }
            clear();
            spinner = root.findViewById(R.id.booking_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            MainActivity.sActivity.onBackPressed();
        } else {
            Utils.showErrorToast("Checkout " + " Failed", true);
            spinner = root.findViewById(R.id.booking_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the response text and takes no action.
     */
    public void invoiceResponse(String response) {
    }

    public void invoiceCheckoutResponse(String response) {
    }

    /**
     * Static click handler shared by both time fields. It opens a date dialog on the shared
     * calendar's date and copies the clicked view's tag, which is the field itself, onto the
     * dialog's picker so the callback knows which field to fill.
     */
    public static View.OnClickListener dateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
                    // The chosen date is stored in the shared calendar before formatting, because
                    // updateLabel reads it from there.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The picker's tag holds the EditText that opened it
                    EditText view1 = (EditText) arg0.getTag();
                    // updateLabel replaces the whole field text with the date, so picking again
                    // starts fresh instead of adding to the old value; timePicker then opens to
                    // append the time.
                    updateLabel(view1);

                    timePicker(view1);
                }

            };
            DatePickerDialog dg = new DatePickerDialog(MainCore.sActivity, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            dg.getDatePicker().setTag(v.getTag());
            dg.show();

        }
    };

    /**
     * Runs when a form field loses focus and stores its text in the matching shared value,
     * choosing the field by the Integer id tag set in setFocusChangeListener. Email is stored only
     * when it contains "@", and phone only when it has at least 10 characters, so shorter input
     * leaves the previous value in place.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus == false) {
                {
                    EditText wid = (EditText) v;
                    // Only fields wired through setFocusChangeListener carry an Integer tag; the
                    // time fields are tagged with themselves and get no focus listener in
                    // handleView.
                    int id = (Integer) wid.getTag();
                    String data = wid.getText().toString();

                    switch (id) {
                        case R.id.booking_checkin_booking_id:
                            bookingId = data;
                            break;
                        case R.id.booking_checkin_email:
                            if (data.contains("@")) {
                                email = data;
                            }
                            break;
                        case R.id.booking_checkin_name:
                            name = data;
                            break;
                        case R.id.booking_checkin_phone:
                            if (data.length() >= 10) {
                                phone = data;
                            }
                            break;
                        case R.id.booking_checkin_time:
                            checkinTime = data;
                            break;
                        case R.id.booking_checkout_time:
                            checkoutTime = data;
                            break;
                        case R.id.booking_resource_id:
                            bookingResourceId = data;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Checkout button handler: it reads the phone and booking id straight from the checkout fields
     * into locals, which shadow the static fields, and hands them to checkout. Any exception is
     * logged, the progress bar is hidden and an error toast is shown.
     */
    View.OnClickListener toCheckout = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                MainCore.sActivity.hideKeyboard();
                spinner = root.findViewById(R.id.booking_checkout_progress_bar);
                if (spinner != null)
                    spinner.setVisibility(View.VISIBLE);
                EditText wid = (EditText) root.findViewById(R.id.booking_checkout_phone);
                String phone = wid.getText().toString();
                wid = (EditText) root.findViewById(R.id.booking_checkout_booking_id);
                String bookingId = wid.getText().toString();

                checkout(phone, bookingId);
                // Hides the checkout progress bar as soon as checkout returns; checkout shows a
                // separate progress bar, which handleCheckoutResponse hides.
                if (spinner != null)
                    spinner.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("checkout", "could not build" + e.toString());
                spinner = root.findViewById(R.id.booking_checkout_progress_bar);
                if (spinner != null)
                    spinner.setVisibility(View.GONE);
                Utils.showErrorToast("Error while Processing Checkout", true);
            }

        }
    };

    /**
     * Sends a checkout request for the booking identified by the phone number and booking id. It
     * rebuilds the cart name the same way buildCartObject does, turns that name into a request id
     * with bookingCheckout, and passes the last created instance as the callback target. It works
     * on bf's view instead of root.
     */
    public void checkout(String phoneNo, String bookingId) {
        View mViewP = bf.getView();
        try {
            spinner = mViewP.findViewById(R.id.booking_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.VISIBLE);

            ObjectTransporter otran = ObjectTransporter.getObjectTransporter();
            String uuid = ServerUtility.getNewCartNameByBookingId(phoneNo, bookingId);
            String id = ServerUtility.bookingCheckout(phoneNo, uuid);
            otran.serverConnect.serverConnectAction(id, 46, bf);
        } catch (Exception e) {
            Log.e("build-cart", "could not build" + e.toString());
            spinner = mViewP.findViewById(R.id.booking_progress_bar);
            if (spinner != null)
                spinner.setVisibility(View.GONE);
            Utils.showErrorToast("Error while processing Check-out request", true);
        }
    }

    /**
     * Check-in button handler. It copies the on-screen values into the shared state and builds the
     * cart. It then runs validate, which marks every failing field, followed by separate checks
     * that stop at the first failure with a specific toast. Only when all of them pass is the cart
     * sent to the server with the "cart" type and bf as the callback target.
     */
    View.OnClickListener toCheckin = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                MainCore.sActivity.hideKeyboard();
                spinner = root.findViewById(R.id.booking_progress_bar);
                if (spinner != null)
                    spinner.setVisibility(View.VISIBLE);

                updateValues(root);
                Cart obj = buildCartObject();
                if (obj == null) {
                    Utils.showErrorToast("Error while creating booking, Please check", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                // Copies email and phone back from the cart's customer data, which buildCartObject
                // filled from these same values.
                if (obj.getCustomerData() != null) {
                    email = obj.getCustomerData().getCustomerEmail();
                    phone = obj.getCustomerData().getCustomerPhone();
                }
                if (validate(obj) == false) {
                    Utils.showErrorToast("Please fill all fields correctly and submit", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                if (!Utils.isValidEmail(email)) {
                    Utils.showErrorToast("Invalid Email Entered, Please enter correct Email", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                if (!Utils.isValidPhone(phone)) {
                    Utils.showErrorToast("Invalid Phone, Please enter correct Phone Number", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                // Checks the raw typed booking id; for example, "A12" has 3 characters and is
                // rejected.
                if (!Utils.isValidString(bookingId) || (bookingId.length() < 4)) {
                    Utils.showErrorToast("Invalid Booking Id, Must have atleast 4 characters", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                // Both times are required; they come from updateValues reading the fields that the
                // pickers fill.
                if (!Utils.isValidString(checkinTime)) {
                    Utils.showErrorToast("Invalid Checkin Time, Please select", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }
                if (!Utils.isValidString(checkoutTime)) {
                    Utils.showErrorToast("Invalid Checkout Time Time, Please select", true);
                    if (spinner != null)
                        spinner.setVisibility(View.GONE);
                    return;
                }

                ObjectTransporter.getObjectTransporter().serverConnect.serverConnectCreate(obj, "cart", 21, bf);
            } catch (Exception e) {
                Log.e("build-cart", "could not build" + e.toString());
                spinner = root.findViewById(R.id.booking_progress_bar);
                if (spinner != null)
                    spinner.setVisibility(View.GONE);
                Utils.showErrorToast("Error while processing Booking", true);
            }
        }
    };

    /**
     * Writes the shared calendar's date into the field as a two-digit day, a two-digit month and a
     * four-digit year separated by hyphens, replacing any earlier text. The formatter uses the
     * device's default locale.
     */
    private static void updateLabel(EditText view) {

        String format = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        view.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Opens a time dialog that starts at the current clock time, with a 12-hour display because
     * the last argument is false, and appends the chosen time to the field. If the dialog is
     * dismissed, the field keeps only the date.
     */
    private static void timePicker(final EditText view) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(MainCore.sActivity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view2, int hourOfDay, int minute) {
                // Pads hour and minute to two digits; hourOfDay runs from 0 to 23 whatever the
                // display mode, so 2:05 PM gives "14:05" and 9:07 AM gives "09:07".
                String hrStr = "" + hourOfDay;
                String minStr = "" + minute;
                if (hourOfDay < 10) {
                    hrStr = "0" + hourOfDay;
                }
                if (minute < 10) {
                    minStr = "0" + minute;
                }
                // Append the chosen time after the date already in the field
                String tv = view.getText() + " " + hrStr + ":" + minStr;
                view.setText(tv);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /**
     * Inflates the layout, wires it through handleView using the current mCheckedOut value, and
     * only then records this instance in bf.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** Inflating the layout for this fragment **/
        root = inflater.inflate(R.layout.booking, container, false);

        handleView(root);
        bf = this;
        return root;
    }

    /**
     * Updates the shared values on every text change of the field it was created for, choosing the
     * case by the view's id instead of its tag; it applies the same "@" and 10-character filters
     * as focusChangeListener.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {

            String data = editable.toString();
            switch (view.getId()) {
                case R.id.booking_checkin_booking_id:
                    bookingId = data;
                    break;
                case R.id.booking_checkin_email:
                    if (data.contains("@")) {
                        email = data;
                    }
                    break;
                case R.id.booking_checkin_name:
                    name = data;
                    break;
                case R.id.booking_checkin_phone:
                    if (data.length() >= 10) {
                        phone = data;
                    }
                    break;
                case R.id.booking_checkin_time:
                    checkinTime = data;
                    break;
                case R.id.booking_checkout_time:
                    checkoutTime = data;
                    break;
                case R.id.booking_resource_id:
                    bookingResourceId = data;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

    }

    /**
     * Returns true for every back press, leaving any further handling to the FragmentInterface
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * The title follows the mode flag: "Customer Checkout" when it is set for checkout, otherwise
     * "Customer Checkin".
     */
    @Override
    public String getTitle() {
        if (mCheckedOut) {
            return new String("Customer Checkout");
        }
        return new String("Customer Checkin");
    }

    /**
     * No subtitle is provided, so this returns null.
     */
    @Override
    public String getSubTitle() {
        return null;
    }
}
