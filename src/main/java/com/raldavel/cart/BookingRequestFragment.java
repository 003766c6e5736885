/*
 * Collects a booking or rental request for one deal, shows running day counts and prices as dates
 * and quantities change, and turns the result into a cart row. Form values live in public static
 * fields shared by every instance: the text watchers, the focus listener and the picker callbacks
 * write them, updateValues rereads them from the views before checkout, and initWidgetData writes
 * them back into a newly inflated layout. The static bf points to the last instance whose view was
 * created, and the static date and time callbacks reach that instance's layout and deal data
 * through it. setDealManager has to run before the view is created, because onCreateView leads to
 * initialize and the deal header code, which call compareTo on bookingType and read the deal
 * manager without null checks.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.detail.DealDataManager;
import com.raldavel.detail.DetailsUtility;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import garlerix.api.types.CustomAttributeList;
import garlerix.api.types.ValueType;

/**
 * Implements FragmentInterface so the host can ask for a title and subtitle and can pass on back
 * presses.
 */
public class BookingRequestFragment extends Fragment implements FragmentInterface {
	/**
	 * Set to this only at the end of onCreateView. The static date and time callbacks and the
	 * pricing code read root, bookingType and detailDataManager through it, so they act on the
	 * last fragment whose view was created.
	 */
	static BookingRequestFragment bf;
	public DealDataManager detailDataManager;
	protected View spinner;

	/**
	 * Starts as "BookingRequest". setBookingType changes it to "RentalRequest" for rental deals,
	 * and its else branch leaves it unchanged, so once set it stays that way for later bookings in
	 * the process.
	 */
	static String myBookingFileName = "BookingRequest";
	/**
	 * A single calendar shared by both date fields holds the last picked date. The date dialog
	 * opens on it, so a second pick starts where the first one ended, and updateLabel formats from
	 * it.
	 */
	static Calendar myCalendar = Calendar.getInstance();

	/**
	 * Stores the deal source, derives bookingType from it and refreshes the header views.
	 * initDealData returns at once while root is still null, so a call made before onCreateView
	 * only sets the two fields.
	 */
	public void setDealManager(DealDataManager dealManager) {
		this.detailDataManager = dealManager;
		setBookingType();
		initDealData(root);
	}

	/**
	 * Chooses "Rental" when the deal's cart option is rental. Every other case chooses "Booking",
	 * including the case where no deal manager is set.
	 */
	public void setBookingType() {
		if (detailDataManager != null  && Utils.isCartOptionRental(detailDataManager.getDeal()) == true) {
			bookingType = "Rental";
			myBookingFileName = "RentalRequest";
		} else {
			bookingType = "Booking";
		}
	}

	/**
	 * Rereads every form value from the given view into the static fields and recomputes
	 * totalPrice. toCheckout calls it before validating, so validation and the cart row see what
	 * the views show rather than what the listeners last stored.
	 */
	public void updateValues(View view) {
		
		EditText editText = (EditText) view.findViewById(R.id.booking_request_phone);
		if (editText != null)
			phone = ((EditText) view.findViewById(R.id.booking_request_phone)).getText().toString();

		editText = (EditText) view.findViewById(R.id.booking_request_email);
		if (editText != null)
			email = ((EditText) view.findViewById(R.id.booking_request_email)).getText().toString();

		// roomCount is reset to zero first, so an empty or missing field counts as zero. Text that
		// is not an integer makes parseInt throw NumberFormatException, and toCheckout's catch
		// turns that into an error toast.
		editText = ((EditText) view.findViewById(R.id.booking_room_count));
		roomCount = 0;
		if ((editText != null) && Utils.isValidString(editText.getText().toString())) {
			String roomCountStr = editText.getText().toString();
			roomCount = Integer.parseInt(roomCountStr);
		}

		editText = (EditText) view.findViewById(R.id.booking_request_checkin_time);
		checkinTime = "";
		if ((editText != null) && Utils.isValidString(editText.getText().toString())) {
			checkinTime = editText.getText().toString();
		}

		editText = (EditText) view.findViewById(R.id.booking_request_checkout_time);
		checkoutTime = "";
		if ((editText != null) && Utils.isValidString(editText.getText().toString())) {
			checkoutTime = editText.getText().toString();
		}

		// The day count comes from the number that the picker callbacks display, not from the two
		// dates themselves.
		TextView textView = (TextView) view.findViewById(R.id.booking_number_of_days);
		totalDays = 0;
		if ((textView != null) && Utils.isValidString(textView.getText().toString())) {
			String totalDaysStr = textView.getText().toString();
			totalDays = Integer.parseInt(totalDaysStr);
		}

		totalPrice = 0f;
		// The unit price is the sale price when it is positive, and the base price otherwise.
		Float productPrice = bf.detailDataManager.getProductSalePrice();
		if (productPrice == null || productPrice <= 0) {
			productPrice = bf.detailDataManager.getProductBasePrice();
		}
		// For rentals the unit price is replaced: it becomes zero when a merchant is logged in,
		// and otherwise it becomes the reservation fee taken flat against the deal price, but only
		// when the deal has such a fee.
		if (bookingType != null && bookingType.compareTo("Rental") == 0){
			if (MerchantFragment.isIsLoggedIn()) {
				productPrice = 0f;				
			} else {
				ValueType reservationFee = Utils.getReservationFee(detailDataManager.getDeal());
				if (reservationFee != null)
					productPrice = Utils.valueTypeFlat(reservationFee, bf.detailDataManager.getPrice());
			}
		}
		if (productPrice == null) {
			productPrice = 0.0f;
		}
		// Example: 3 days at a unit price of 500 for 2 rooms gives 3 * 500 * 2 = 3000.
		totalPrice = (float) totalDays * productPrice * roomCount;

	}

	/**
	 * These static fields hold the form state, so it survives a recreated fragment and is shared
	 * by every instance. validateParams unboxes totalDays, roomCount and totalPrice, so those must
	 * be set first, as updateValues does.
	 */
	public static String bookingId;
	public static String name;
	public static String phone;
	public static String email;
	public static Integer roomCount;
	public static String checkinTime;
	public static String checkoutTime;
	public static Integer totalDays;
	public static Float totalPrice;
	public static String bookingMessage;

	/**
	 * Nulls the request fields but leaves phone and email alone, so contact details entered
	 * earlier or copied from a login by initUser stay in place for the next request.
	 */
	public static void clear() {
		checkinTime = null;
		checkoutTime = null;
		bookingId = null;
		name = null;
		roomCount = null;
		totalDays = null;
		totalPrice = null;
		bookingMessage = null;
	}

	/**
	 * One click handler serves both date fields. The clicked field's tag holds the field itself,
	 * as set in initWidgetData, and it is copied onto the dialog's DatePicker so that the callback
	 * knows which field to fill.
	 */
	public static View.OnClickListener dateClick = 	new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
				// Writes the picked date into the shared calendar and into the field. Rentals
				// under the day-change checkout policy stop at the date and recompute days and
				// prices right away; every other case goes on to a time picker, which appends the
				// time and then recomputes.
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, month);
					myCalendar.set(Calendar.DAY_OF_MONTH, day);
					EditText editText = (EditText) datePicker.getTag();
					updateLabel(editText);
					boolean rentals = false;
					if (Utils.checkoutPolicyTypeIsDayChange()
							&& bf.bookingType != null
							&& bf.bookingType
									.compareTo("Rental") == 0) {
						rentals = true;
					}
					if (rentals) {
						// totalTime stays 0 while either date field is empty, so the days view
						// shows 0 and both price views show 0 until both dates have been picked.
						long totalTime = 0;
						float totalPrice = 0;
						if (bf != null
								&& bf.root != null) {
							View currentView = bf.root;
							TextView view = (TextView) currentView
									.findViewById(R.id.booking_number_of_days);
							if (view != null) {
								EditText fromDate = (EditText) currentView
										.findViewById(R.id.booking_request_checkin_time);
								EditText toDate = (EditText) currentView
										.findViewById(R.id.booking_request_checkout_time);
								if (fromDate != null && toDate != null
										&& Utils.isValidString(fromDate.getText().toString())
										&& Utils.isValidString(toDate.getText().toString())) {
									// In this branch the day count always uses the day-change rule
									// from Utils and never uses elapsedDays.
									totalTime = Utils.elapsedDaysInDayChange(
											fromDate.getText().toString(),
											toDate.getText().toString());
								}
								view.setText(""
										+ totalTime);
								
							}
							
							view = (TextView) currentView
									.findViewById(R.id.booking_price);
							if (view != null) {
								// The price view starts from the sale-or-base unit price. For
								// rentals this is replaced by zero for a logged-in merchant or by
								// the flat reservation fee, the same choice updateValues makes.
								Float productPrice = bf.detailDataManager
										.getProductSalePrice();
								if (productPrice == null
										|| productPrice <= 0) {
									productPrice = bf.detailDataManager
											.getProductBasePrice();
								}
								if (productPrice == null) {
									productPrice = 0.0f;
								}
								if (bf.bookingType != null
										&& bf.bookingType
												.compareTo("Rental") == 0 && bf.detailDataManager != null) {
									if (MerchantFragment.isIsLoggedIn()) {
										productPrice = 0f;
									} else {
										ValueType reservationFee = Utils.getReservationFee(bf.detailDataManager.getDeal());
										productPrice = Utils.valueTypeFlat(
												reservationFee, bf.detailDataManager.getPrice());
									}
								}
								// The first setText shows days times unit price. It is then
								// overwritten with the quantity included, or with zero when the
								// quantity field is empty. Example: 4 days, a fee of 200 and a
								// quantity of 3 give 4 * 200 * 3 = 2400.
								totalPrice = totalTime
										* productPrice;
								view.setText(Utils.prependRupee(totalPrice));
								
								TextView countView = (TextView) currentView
										.findViewById(R.id.booking_room_count);
								if (countView != null && Utils.isValidString(countView.getText().toString())) {
									int count = Integer.parseInt(countView.getText().toString());
									totalPrice = (float) totalTime
											* productPrice * count;
									view.setText(Utils.prependRupee(totalPrice));
								} else {
									view.setText(Utils.prependRupee(0.0f));
								}
							}
							
							view = (TextView) currentView
									.findViewById(R.id.booking_rental);
							if (view != null
									&& bf.bookingType != null
									&& bf.bookingType
											.compareTo("Rental") == 0
									&& bf.detailDataManager != null) {
								// The rental view uses the plain sale-or-base price and never the
								// reservation fee, so it shows the full rent: days times price
								// times quantity, or zero when no quantity is set.
								Float productPrice = bf.detailDataManager
										.getProductSalePrice();
								if (productPrice == null
										|| productPrice <= 0) {
									productPrice = bf.detailDataManager
											.getProductBasePrice();
								}
								if (productPrice == null) {
									productPrice = 0.0f;
								}
								float rentalprice = (float)totalTime
										* productPrice;
								view.setText(Utils.prependRupee(rentalprice));
								
								TextView countView = (TextView) currentView
									.findViewById(R.id.booking_room_count);
								if (countView != null && Utils.isValidString(countView.getText().toString())) {
									int count = Integer.parseInt(countView.getText().toString());
									rentalprice = (float)totalTime
											* productPrice * count;
									view.setText(Utils.prependRupee(rentalprice));
								} else {
									view.setText(Utils.prependRupee(0.0f));
								}
								
							}
						}
					} else {
						// Non-rental bookings, and rentals without the day-change policy, also
						// need a time of day. The time picker appends it to the field and then
						// recomputes the totals.
						timePicker(editText);
					}
				}
			};

			// The dialog opens on the shared calendar's date and is built on MainCore.sActivity,
			// so that activity must already be set.
			DatePickerDialog dlg = new DatePickerDialog(
					MainCore.sActivity, date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH));
			dlg.getDatePicker().setTag(v.getTag());
			dlg.show();
		}
	};

	/**
	 * Replaces the field's text with the calendar's date as dd-MM-yyyy, so picking the date again
	 * drops any time appended before. Validation later reads this text with a trailing HH:mm.
	 */
	private static void updateLabel(EditText editText) {

		String myFormat = "dd-MM-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		editText.setText(sdf.format(myCalendar.getTime()));
	}
	
	/**
	 * Asks for a time, starting from the current clock time. The last constructor argument, false,
	 * gives a 12-hour picker, but the callback receives the hour of day from 0 to 23.
	 */
	private static void timePicker(EditText editText) {

		Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        
    	final EditText editText1 = editText;
        		
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(MainCore.sActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Pads both parts to two digits, so hour 7 and minute 5 become "07:05". This
                // matches the HH:mm part of the pattern that validateParams and setErrorMessage
                // use.
                String time = ""+selectedHour;
                String minutes = ""+selectedMinute;
                if (selectedHour < 10)
                	time = "0"+selectedHour;
                if (selectedMinute < 10)
                	minutes = "0"+selectedMinute;
                
                // The time is appended to the text rather than replacing it, which relies on
                // updateLabel having just written the bare date.
                editText1.setText(editText1.getText()+" " +time + ":" + minutes);
                
                long totalTime = 0;
        		float totalPrice = 0;
        		if (bf != null
						&& bf.root != null) {
        			View currentView = bf.root;
        			TextView view = (TextView) currentView
        					.findViewById(R.id.booking_number_of_days);
        			if (view != null) {
        				EditText fromDate = (EditText) currentView
        						.findViewById(R.id.booking_request_checkin_time);
        				EditText toDate = (EditText) currentView
        						.findViewById(R.id.booking_request_checkout_time);
        				if (fromDate != null
        						&& toDate != null
        						&& Utils.isValidString(fromDate
        								.getText().toString()) && Utils.isValidString(toDate
        								.getText().toString())) {
        					// The day count uses the day-change rule only for rentals under that
        					// policy. All other cases call elapsedDays on the full date-and-time
        					// strings.
        					if (Utils.checkoutPolicyTypeIsDayChange()
									&& bf.bookingType != null
									&& bf.bookingType
									.compareTo("Rental") == 0) {
        						totalTime = Utils.elapsedDaysInDayChange(
        							fromDate.getText().toString(),
        							toDate.getText().toString());
        					} else {
        						totalTime = Utils.elapsedDays(
        							fromDate.getText().toString(),
        							toDate.getText().toString());
        					}
        				}
                        		
                        view.setText(""+ totalTime);
        			}
        					
        			view = (TextView) currentView
        						.findViewById(R.id.booking_price);
                			// The price logic is the same as in the date callback: the
                			// sale-or-base price, replaced for rentals by zero or by the
                			// reservation fee, then multiplied by days and by the quantity, or
                			// zero when there is no quantity.
                			if (view != null) {
        						Float productPrice = bf.detailDataManager
        								.getProductSalePrice();
        						if (productPrice == null
        								|| productPrice <= 0) {
        							productPrice = bf.detailDataManager
        									.getProductBasePrice();
        						}
        						if (productPrice == null) {
        							productPrice = 0.0f;
        						}
        						if (bf.bookingType != null
        								&& bf.bookingType
        										.compareTo("Rental") == 0 && bf.detailDataManager != null) {
        							if (MerchantFragment.isIsLoggedIn()) {
        								productPrice = 0f;
        							} else {
        								ValueType reservationFee = Utils.getReservationFee(bf.detailDataManager.getDeal());
        								productPrice = Utils.valueTypeFlat(
        										reservationFee, bf.detailDataManager.getPrice());
        							}
        						}
        						totalPrice = (float) totalTime
        								* productPrice;
        						view.setText(Utils.prependRupee(totalPrice));
        						
        						TextView countView = (TextView) currentView
        								.findViewById(R.id.booking_room_count);
        				  	
        						if (countView != null && Utils.isValidString(countView.getText().toString())) {
        							int count = Integer.parseInt(countView.getText().toString());
        							totalPrice = (float) (totalTime)
        									* productPrice * count;
        							
        							view.setText(Utils.prependRupee(totalPrice));
        						} else {
        							view.setText(Utils.prependRupee(0.0f));
        						}
        					}
                	
        			view = (TextView) currentView
        					.findViewById(R.id.booking_rental);
        			
        			// The rent is days times the sale-or-base price times the quantity. Because it
        			// is computed from the same totalTime as the price above, both views move
        			// together.
        			if (view != null
        					&& bf.bookingType != null
        					&& bf.bookingType
        							.compareTo("Rental") == 0
        					&& bf.detailDataManager != null) {
        				Float productPrice = bf.detailDataManager
        						.getProductSalePrice();
        				if (productPrice == null
        						|| productPrice <= 0) {
        					productPrice = bf.detailDataManager
        							.getProductBasePrice();
        				}
        				if (productPrice == null) {
        					productPrice = 0.0f;
        				}
        				float rentalprice = (float)(totalTime)
        						* productPrice;

        				view.setText(Utils.prependRupee(rentalprice));
        				TextView countView = (TextView) currentView
        						.findViewById(R.id.booking_room_count);
        				
        				if (countView != null && Utils.isValidString(countView.getText().toString())) {
        					int count = Integer.parseInt(countView.getText().toString());
        					rentalprice = (float) (totalTime)
        							* productPrice * count;
        					
        					view.setText(Utils.prependRupee(rentalprice));
        				} else {
        					view.setText(Utils.prependRupee(0.0f));
        				}
        			}
        		}
            }
        }, hour, minute, false);
        mTimePicker.show();	
	}
	
	/**
	 * Copies one static field into the view with the given id. For the two date fields it also
	 * makes them open the date picker instead of the keyboard. If the view is missing, nothing
	 * happens.
	 */
	public void initWidgetData(View view, int rid) {

		TextView text = (TextView) view.findViewById(rid);
		if (text == null) {
			return;
		}

		switch (rid) {
		case R.id.booking_message:
			if (Utils.isValidString(bookingMessage)) {
				text.setText(bookingMessage);
			} else {
				text.setText("");
			}
			break;
		case R.id.booking_request_phone:
			if (Utils.isValidString(phone)) {
				text.setText(phone);
			} else {
				text.setText("");
			}
			break;
		case R.id.booking_request_email:
			// Unlike the other text fields, email is copied whenever it is not null, so an empty
			// string is written as it stands.
			if (email != null) {
				text.setText(email);
			} else {
				text.setText("");
			}
			break;
		case R.id.booking_room_count:
			if (roomCount != null) {
				text.setText("" + roomCount);
			} else {
				text.setText("");
			}
			break;
		case R.id.booking_request_checkin_time:
			if (Utils.isValidString(checkinTime)) {
				text.setText(checkinTime);
			} else {
				text.setText("");
			}
			// The non-focusable date fields never fire the focus listener, so replacing the
			// Integer tag from setFocusChangeListener with the view itself does not reach that
			// listener's cast.
			text.setTag(text);
			text.setFocusable(false);
			text.setOnClickListener(dateClick);
			break;
		case R.id.booking_request_checkout_time:
			if (Utils.isValidString(checkoutTime)) {
				text.setText(checkoutTime);
			} else {
				text.setText("");
			}
			text.setTag(text);

			text.setFocusable(false);
			text.setOnClickListener(dateClick);
			break;
		case R.id.booking_number_of_days:
			if (totalDays != null) {
				text.setText("" + totalDays);
			} else {
				text.setText("");
			}
			break;
		case R.id.booking_price:
			// This writes the raw float without the currency prefix that the picker callbacks and
			// the quantity watcher add later.
			if (totalPrice != null) {
				text.setText("" + totalPrice);
			} else {
				text.setText("");
			}
			break;
			
		case R.id.booking_rental: {
			Float rentAmount = 0.0f;
			// The rent shown on load is quantity times days times getPrice, while the picker
			// callbacks and the watcher use the sale-or-base price. It shows zero until both
			// values are stored.
			if (roomCount != null && totalDays != null) {
				rentAmount = roomCount * totalDays * detailDataManager.getPrice();
			}
			text.setText(Utils.prependRupee(rentAmount));
			break;
		}
		case R.id.booking_advance: {
			// The advance is the fee taken flat against the deal price, times the quantity when
			// one is stored. Without an advance fee the view keeps the text from the layout.
			ValueType reservationFee = Utils.getAdvanceFee(detailDataManager.getDeal());
			if (reservationFee != null) {
				Float advAmount = Utils.valueTypeFlat(
						reservationFee, detailDataManager.getPrice());
				if (roomCount != null && reservationFee != null) {
					advAmount = (float) (roomCount)
							* Utils.valueTypeFlat(
									reservationFee, detailDataManager.getPrice());
				}
				text.setText(Utils.prependRupee(advAmount));
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows the error as a red hint, which Android displays only while the field is empty. The
	 * view must exist and be an EditText, since it is used without a null check.
	 */
	public void errorWidgetData(View view, int rid, String errorString) {
		EditText v = (EditText) view.findViewById(rid);
		v.setHintTextColor(Color.RED);
		v.setHint(errorString);
	}

	/**
	 * Labels one checkbox row with the attribute name and returns true. When the name is empty it
	 * hides the row and returns false instead. The checkbox argument is not touched.
	 */
	public boolean setCustomAttrCheckbox(LinearLayout layout, TextView name,
			CheckBox value, CustomAttributeList.CustomAttribute customAttr) {
		if (Utils.isValidString(customAttr.getName())) {

			name.setText(customAttr.getName() + " : ");

			return true;
		} else {
			layout.setVisibility(View.GONE);
			return false;
		}

	}

	/**
	 * Reports whether the row's checkbox is ticked. Only the checkbox argument is read.
	 */
	public boolean isSetCustomAttrCheckbox(LinearLayout layout, TextView name,
			CheckBox value, CustomAttributeList.CustomAttribute customAttr) {
		if (value != null && value.isChecked() == true)
			return true;
		return false;
	}

	/**
	 * Builds the ordered label-to-value pairs that describe the request in the cart name. The
	 * LinkedHashMap keeps insertion order, so the fixed fields come first and ticked custom
	 * attributes follow in list order.
	 */
	public HashMap<String, String> getAttrsValueMap() {

		HashMap<String, String> attrsValueListMap = new LinkedHashMap<String, String>();

		TextView tempText;
		// Labels depend on bookingType, which must be non-null. Numbers are added as text, so a
		// null roomCount or totalDays would appear as the word null; toCheckout runs updateValues
		// first, so they hold numbers by then.
		if (bookingType.compareTo("Rental") == 0) {
			attrsValueListMap.put("Quantity", "" + roomCount);
			attrsValueListMap.put("Pick-Up Date", checkinTime);
			attrsValueListMap.put("Drop-Off Date", checkoutTime);
			attrsValueListMap.put("Total Days", "" + totalDays);
			
			tempText = (TextView)root.findViewById(R.id.booking_advance);
			if (tempText != null && tempText.getText() != null) {
				Utils.isValidString(tempText.getText().toString());
			}
			
			tempText = (TextView)root.findViewById(R.id.booking_rental);
			if (tempText != null && tempText.getText() != null) {
				Utils.isValidString(tempText.getText().toString());
			}
		} else {
			attrsValueListMap.put("Number of Rooms", "" + roomCount);
			attrsValueListMap.put("Check-In Time", checkinTime);
			attrsValueListMap.put("Check-Out Time", checkoutTime);
			attrsValueListMap.put("Total Days", "" + totalDays);
		}
		if (Utils.hasCustomComponents(detailDataManager.getDeal()) == true) {
			List<CustomAttributeList.CustomAttribute> customList = Utils.getCustomComponents(detailDataManager.getDeal());
			int index = 1;
			// Only named attributes take a slot, so the n-th named attribute is paired with
			// checkbox row n, the same pairing handleCustomComponents used to label the rows.
			// Attributes past the eighth match no case and are left out, and an unticked box adds
			// nothing.
			for (CustomAttributeList.CustomAttribute customAttr : customList) {
				if (Utils.isValidString(customAttr.getName())) {
					View view = root;

					// A missing checkbox slot skips the attribute without advancing the slot index
					switch (index) {
					case 1:
						LinearLayout layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_1);
						if (layout == null) {
							continue;
						}
						TextView textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_1);
						CheckBox checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_1);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							// A ticked attribute is stored as "YES" under its own name. A name
							// equal to one of the fixed labels would replace that entry's value
							// while keeping its position.
							attrsValueListMap.put(customAttr.getName(), "YES");
						}

						break;
					case 2:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_2);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_2);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_2);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					case 3:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_3);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_3);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_3);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					case 4:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_4);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_4);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_4);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					
					case 5:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_5);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_5);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_5);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					case 6:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_6);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_6);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_6);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					case 7:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_7);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_7);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_7);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					case 8:

						layout = (LinearLayout) view
								.findViewById(R.id.custom_components_cb_8);
						if (layout == null) {
							continue;
						}
						textView = (TextView) view
								.findViewById(R.id.custom_components_name_cb_8);
						checked = (CheckBox) view
								.findViewById(R.id.custom_components_value_cb_8);

						if (isSetCustomAttrCheckbox(layout, textView, checked,
								customAttr)) {
							attrsValueListMap.put(customAttr.getName(), "YES");
						}
						break;
					
					default:
					}
					index++;
				}
			}

		}

		return attrsValueListMap;
	}

	/**
	 * Labels up to eight checkbox rows from the deal's custom attributes, hides the rows left
	 * over, and hides the whole block when no row is labelled. detailDataManager must be set,
	 * since the deal is read without a null check.
	 */
	public void handleCustomComponents(View view) {

		if (view == null) {
			return;
		}

		LinearLayout attrsLayout = (LinearLayout) view
				.findViewById(R.id.custom_components);

		List<CustomAttributeList.CustomAttribute> customList = null;

		if (Utils.hasCustomComponents(detailDataManager.getDeal()) == true) {
			customList = Utils.getCustomComponents(detailDataManager.getDeal());
		}
		// With no list, or an empty one, the whole block is hidden and the per-row work is
		// skipped.
		if (customList == null || customList.size() == 0) {
			attrsLayout.setVisibility(View.GONE);
			return;
		}

		customList.size();
		// counter counts the rows that received a label; index is the next row to fill.
		int counter = 0;
		int index = 1;

		// A missing checkbox slot skips the attribute without advancing the slot index
		for (CustomAttributeList.CustomAttribute customAttr : customList) {
			if (Utils.isValidString(customAttr.getName())) {
				LinearLayout layout;
				TextView textView;
				CheckBox checked;
				switch (index) {

				case 1:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_1);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_1);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_1);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}

					break;
				case 2:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_2);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_2);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_2);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				case 3:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_3);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_3);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_3);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				case 4:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_4);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_4);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_4);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				
				case 5:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_5);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_5);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_5);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				case 6:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_6);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_6);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_6);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				case 7:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_7);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_7);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_7);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				case 8:
					layout = (LinearLayout) view
							.findViewById(R.id.custom_components_cb_8);
					if (layout == null) {
						continue;
					}
					textView = (TextView) view
							.findViewById(R.id.custom_components_name_cb_8);
					checked = (CheckBox) view
							.findViewById(R.id.custom_components_value_cb_8);

					if (setCustomAttrCheckbox(layout, textView, checked,
							customAttr)) {
						counter++;
					}
					break;
				
				default:
				}
				index++;
			}
		}

		// Hides the rows from eight down to counter + 1. Example: three labelled attributes leave
		// counter at 3, so rows 8 to 4 are hidden and rows 1 to 3 stay visible. This works because
		// each named attribute fills the next row in turn.
		for (int i = 8; i > counter; i--) {

			LinearLayout layout;
			switch (i) {
			case 1:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_1);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			case 2:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_2);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			case 3:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_3);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			case 4:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_4);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			
			case 5:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_5);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			case 6:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_6);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			case 7:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_7);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			case 8:
				layout = (LinearLayout) view
						.findViewById(R.id.custom_components_cb_8);
				if (layout == null) {
					break;
				}
				layout.setVisibility(View.GONE);
				break;
			
			default:
			}

		}

		// The outer block is shown only when at least one row received a label.
		if (counter == 0) {
			attrsLayout.setVisibility(View.GONE);
		} else {
			attrsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Accepts the request only when days, rooms and price are not negative, rooms are at most 10,
	 * both times are set, check-in is not earlier than today and checkout has not expired. Both
	 * times are read as dd-MM-yyyy HH:mm. Zero days or zero rooms still pass.
	 */
	boolean validateParams() {

		if (totalDays < 0) {
			return false;
		}
		
		if (roomCount < 0 || roomCount > 10) {
			return false;
		}
		
		if (totalPrice < 0) {
			return false;
		}
		
		if (Utils.isValidString(checkinTime) == false) {
			return false;
		}
		
		if (Utils.isTimeLessThanToday(checkinTime, new SimpleDateFormat("dd-MM-yyyy HH:mm")) == true) {
			return false;
		}
		
		if (Utils.isExpired(checkoutTime, new SimpleDateFormat("dd-MM-yyyy HH:mm")) == true) {
			return false;
		}
		
		if (Utils.isValidString(checkoutTime) == false) {
			return false;
		}

		return true;
	}

	/**
	 * Shows the first problem it finds in a fixed order: times first, then days, quantity and
	 * price. Time messages use pickup and drop-off wording when the deal's cart option is rental,
	 * while the number messages choose their wording from bookingType.
	 */
	void setErrorMessage() {
		if (Utils.isValidString(checkinTime) == false) {
			
			if (Utils.isCartOptionRental(detailDataManager.getDeal()) == true) {
				showError("Invalid Pickup time, Must Set");
			} else {
				showError("Invalid Checkin time, Must Set");
			}
			
			return;
		}
		
		if (Utils.isTimeLessThanToday(checkinTime, new SimpleDateFormat("dd-MM-yyyy HH:mm")) == true) {
			
			if (Utils.isCartOptionRental(detailDataManager.getDeal()) == true) {
				showError("Pickup Time "+checkinTime+ ". Can't be less than today. Not allowed");
			} else {
				showError("Checkin Time "+checkinTime+ ". Can't be less than today. Not allowed");
			}
			
			return;
		}
		
		if (Utils.isValidString(checkoutTime) == false) {
			
			if (Utils.isCartOptionRental(detailDataManager.getDeal()) == true) {
				showError("Invalid Drop Off Time, Must Select Drop Off Time");
			} else {
				showError("Invalid Checkout Time, Must Select Checkout Time");
			}
			
			return;
		}
		
		if (Utils.isExpired(checkoutTime, new SimpleDateFormat("dd-MM-yyyy HH:mm")) == true) {
			
			if (Utils.isCartOptionRental(detailDataManager.getDeal()) == true) {
				showError("Drop Off Time is already expired, "+" Selected Drop Off Time: "+checkoutTime);
			} else {
				showError("Booking is already expired, "+" Checkout Time: "+checkoutTime);
			}
			
			return;
		}
		
		if (bookingType.compareTo("Rental") == 0) {
			// A null totalDays is reported here. A null roomCount would throw when unboxed in the
			// next check.
			if (totalDays == null || totalDays < 0) {
				showError("Invalid Number of Renting Days: ");
				return;
			}
		
			if (roomCount < 0 || roomCount > 10) {
				showError("Invalid Quantity: "+roomCount);
				return;
			}
		} else {
			if (totalDays == null || totalDays < 0) {
				showError("Invalid Number of Booking Days: ");
				return;
			}
		
			if (roomCount < 0 || roomCount > 10) {
				showError("Invalid Number of Rooms: "+roomCount);
				return;
			}
		}

		if (totalPrice == null || totalPrice < 0) {
			if (totalPrice != null)
				showError("Invalid Total Price - Internal Error:  "+totalPrice);
			else
				showError("Invalid Total Price - Internal Error");
			return;
		}
		
	}

	/**
	 * Joins the attribute map as key = value pairs separated by commas with no space after them,
	 * wraps the result in " {[ " and " ]} ", and appends the message in brackets when one is set.
	 * Example: two rooms over three days give " {[ Number of Rooms = 2,Check-In Time = …,Check-Out
	 * Time = …,Total Days = 3 ]} ".
	 */
	String getServiceParamsString() {

		HashMap<String, String> paramsMap = getAttrsValueMap();
		Set<String> keyset = paramsMap.keySet();
		if (keyset.isEmpty()) {
			return "";
		}
		String stringStr = "";
		int counter = 0;

		for (String key : keyset) {
			String value = paramsMap.get(key);
			stringStr += key + " = " + value;
			counter++;
			// Adding a comma after every entry except the last relies on counter reaching
			// keyset.size() exactly at the final key.
			if (counter != keyset.size()) {
				stringStr += ',';
			}
		}
		
		stringStr = " {[ "+stringStr+" ]} "+((Utils.isValidString(bookingMessage))?"(Message: "+bookingMessage+")":"");
		return stringStr;
	}

	/**
	 * The layout inflated in onCreateView. showError, hideError, the watcher and the checkout code
	 * look views up through it without null checks, so it must be set before any of them runs.
	 */
	View root = null;
	/**
	 * Set only by setBookingType. getTitle, initialize, setErrorMessage and toCheckout call
	 * compareTo on it directly.
	 */
	public String bookingType = null; // "Rental" or "Booking"

	/**
	 * Stores each edit into the matching static field as it happens. For the quantity field it
	 * also refreshes the price, rental and advance views right away.
	 */
	private class GenericTextWatcher implements TextWatcher {

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		public void afterTextChanged(Editable editable) {
			String text = editable.toString();

			// Empty text is ignored, so clearing a field keeps the last stored value and leaves
			// any warning visible.
			if (Utils.isValidString(text) == false) {
				return;
			}
			hideError();
			int viewId = view.getId();
			switch (viewId) {
			case R.id.booking_message:
				bookingMessage = text;
				break;
			case R.id.booking_request_phone:
				// The phone number is stored only once it has at least ten characters; shorter
				// text keeps the previous value.
				if (text.length() >= 10) {
					phone = text;
				}
				break;
			case R.id.booking_request_email:
				email = text;
				break;
			case R.id.booking_room_count:

				// Text that is not an integer makes parseInt throw NumberFormatException here,
				// inside the watcher.
				roomCount = Integer.parseInt(text);
				
				TextView priceView = (TextView) root.findViewById(R.id.booking_price);
				if (priceView != null) {
					Float productPrice = bf.detailDataManager.getProductSalePrice();
					if (productPrice == null || productPrice <= 0) {
						productPrice = bf.detailDataManager.getProductBasePrice();
					}
					if (bookingType != null && bookingType.compareTo("Rental") == 0) {
						if (MerchantFragment.isIsLoggedIn()) {
							productPrice = 0f;
						} else {
							ValueType reservationFee = Utils.getReservationFee(detailDataManager.getDeal());
							if (reservationFee != null)
								productPrice = Utils.valueTypeFlat(reservationFee, bf.detailDataManager.getPrice());
						}
					}
					if (productPrice == null) {
						productPrice = 0.0f;
					}
					// The price shown is quantity times unit price times the displayed day count,
					// or zero before a day count is shown. Example: a quantity of 2, a unit price
					// of 150 and 4 days show 2 * 150 * 4 = 1200.
					TextView daysView = (TextView) root.findViewById(R.id.booking_number_of_days);
					int numOfDays = 0;
					if (daysView != null && Utils.isValidString(daysView.getText().toString())) {
						numOfDays = Integer.parseInt(daysView.getText().toString());
						priceView.setText(Utils.prependRupee(roomCount.floatValue()*productPrice*numOfDays));
					} else {
						priceView.setText(Utils.prependRupee(0.0f));
					}
				
					// The rent uses the sale-or-base price, not the reservation fee: days times
					// price times quantity.
					TextView viewText = (TextView) root.findViewById(R.id.booking_rental);
					if (viewText != null && bf.bookingType != null && bf.bookingType.compareTo("Rental") == 0 && bf.detailDataManager != null) {
						Float rentalprice = bf.detailDataManager.getProductSalePrice();
						if (rentalprice == null || rentalprice <= 0) {
							rentalprice = bf.detailDataManager.getProductBasePrice();
						}
						if (rentalprice == null) {
							rentalprice = 0.0f;
						}
						rentalprice = 	(float)numOfDays * rentalprice;	
						viewText.setText(Utils.prependRupee(rentalprice));
					
						if (roomCount != null) {
							viewText.setText(Utils.prependRupee((float)rentalprice*roomCount.floatValue()));
						} else {
							viewText.setText(Utils.prependRupee(0.0f));
						}
					}
				
					viewText = (TextView) root.findViewById(R.id.booking_advance);
					if (viewText != null && bf.bookingType != null && bf.bookingType.compareTo("Rental") == 0 && bf.detailDataManager != null) {
						ValueType reservationFee = Utils.getAdvanceFee(bf.detailDataManager.getDeal());
						if (reservationFee != null) {
							// The advance shown here is the fee taken against the deal price times
							// the quantity, as in initWidgetData.
							productPrice = Utils.valueTypeFlat(
								reservationFee, bf.detailDataManager.getPrice());
							if (roomCount != null) {
								viewText.setText(Utils.prependRupee((float)productPrice*roomCount.floatValue()));
							} else {
								viewText.setText(Utils.prependRupee(0.0f));
							}
						}
					}
				}
				
				break;
				
			case R.id.booking_request_checkin_time:
				checkinTime = text;
				break;
			case R.id.booking_request_checkout_time:
				checkoutTime = text;
				break;
			default:
				return;
			}
		}

		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {
		}

		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
		}

		private View view;
	}

	/**
	 * Shows the text in the inline warning view when the layout has one, and as a toast in every
	 * case.
	 */
	void showError(String errorText) {
		TextView view = (TextView)root.findViewById(R.id.booking_request_button_warning);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setText(errorText);
		}
		Utils.showErrorToast(errorText, true);
	}
	
	/**
	 * Hides only the inline warning. The watcher calls this on every non-empty edit, so typing
	 * clears an earlier error message.
	 */
	void hideError() {
		TextView view = (TextView)root.findViewById(R.id.booking_request_button_warning);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores a field's text when the field loses focus, as a second path beside the text watcher
	 * that covers the same ids.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			if (hasFocus)
				return;

			EditText editText = (EditText) view;

			// The tag must be the Integer set by setFocusChangeListener. The date fields replace
			// it with the view itself, but they are not focusable and so never reach this cast.
			int resId = (Integer) editText.getTag();
			String text = editText.getText().toString();

			if (Utils.isValidString(text) == false) {
				return;
			}

			switch (resId) {
			case R.id.booking_message:
				bookingMessage = text;
				break;
			case R.id.booking_request_phone:
				if (text.length() >= 10) {
					phone = text;
				}
				break;
			case R.id.booking_request_email:
				email = text;
				break;
			case R.id.booking_room_count:

				roomCount = Integer.parseInt(text);
				break;
			case R.id.booking_request_checkin_time:
				checkinTime = text;
				break;
			case R.id.booking_request_checkout_time:
				checkoutTime = text;
				break;
			default:
				return;
			}
		}

	};

	/**
	 * Tags the field with its own id, attaches both listeners, and fills the field from the static
	 * state. The watcher is attached before initWidgetData sets the text, so that setText already
	 * runs the watcher, which stores the value again and, for the quantity field, recomputes the
	 * prices.
	 */
	public void setFocusChangeListener(View view, int rid) {
		EditText editText = (EditText) view.findViewById(rid);
		if (editText != null) {
			editText.setTag(rid);
			editText.setOnFocusChangeListener(focusChangeListener);
			editText.addTextChangedListener(new GenericTextWatcher(editText));
		}
		initWidgetData(view, rid);
	}

	/**
	 * Turns the form into a CartModel. It rereads and validates the values, builds a display name
	 * from the deal name plus the request details, chooses the unit price to charge, adds the
	 * rental advance and rent to CartFragment's running totals, then adds the row and opens the
	 * cart. An exception anywhere is logged and shown as a generic toast.
	 */
	View.OnClickListener toCheckout = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				
				MainCore.sActivity.hideKeyboard();
				if (detailDataManager == null) {
					Utils.showErrorToast("Error: Could not find product details, can't proceed", true);
					return;
				}
				
				// Values are reread from the views before checking, because validation and the
				// cart row both use the static fields.
				updateValues(root);
				
				if (Utils.isValidEmail(email) == false) {
					Utils.showErrorToast("Invalid Email Entered, Please enter correct Email", true);
					return;
				}
				
				if (Utils.isValidPhone(phone) == false) {
					Utils.showErrorToast("Invalid Phone Entered, Please enter correct Phone Number", true);
					return;
				}
				
				 // validateParams decides whether to go on; setErrorMessage only chooses which
				 // message to show.
				 if (validateParams() == false) {
					 setErrorMessage();
					return;
				 }

				 hideError();
				 
				String cartName = detailDataManager.getDealName();
				String imgUrl = DetailsUtility.getImageUri(detailDataManager.getDeal());
				String price = detailDataManager.getProductPriceDisplayString();
				String offerId = detailDataManager.getDealUuid();
				String businessId = detailDataManager.getProviderUUID();
				detailDataManager.getUnitMetrics();
				
				Float shippingCharges = null;
				
				// The purchase date is the current time in Date.toString's fixed text form.
				String purchaseDate = new Date().toString();
				
				// Like updateValues, this falls back to the base price when the sale price is null
				// or not positive.
				Float actualPrice = detailDataManager.getProductSalePrice();
				if (actualPrice == null || actualPrice <= 0) {
					actualPrice = detailDataManager.getProductBasePrice();
				}
				shippingCharges = detailDataManager.getShippingCharges();
				Float addTax = detailDataManager.getTaxes();
				// The variation id is used when present; the combination key is the fallback.
				String combinationKey = detailDataManager.getVariationId();
				if (combinationKey == null) {
					combinationKey = detailDataManager.getCombinationKey();
				}
				
				// The row's name is the deal name followed by the request details, so two requests
				// for the same deal with different dates get different names.
				String productLevellName = getServiceParamsString();
				String displayName = cartName+productLevellName;
				cartName = displayName;

				// Rental rows charge only the reservation fee now, or nothing for a logged-in
				// merchant; the rent is recorded separately below.
				if (bookingType.compareTo("Rental") == 0) {
					if (MerchantFragment.isIsLoggedIn()) {
						actualPrice = 0f;
					} else {
						ValueType reservationFee = Utils.getReservationFee(detailDataManager.getDeal());
						if (reservationFee != null) {
							actualPrice = Utils.valueTypeFlat(reservationFee, detailDataManager.getPrice());
						}
					}
				}
				
				CartModel cartModel = new CartModel(cartName, offerId, businessId, price, imgUrl, purchaseDate,
						actualPrice, addTax, shippingCharges, combinationKey, totalDays, CartModel.RowTypes.product);
				// quantity and totalDays are set on the model after construction, and totalDays is
				// also passed to the constructor.
				cartModel.quantity = roomCount;
				cartModel.totalDays = totalDays;
				if (bookingType.compareTo("Rental") == 0) {
					cartModel.setInvoiceMode("RentalOnly");
				}
				cartModel.setResourceUuid(detailDataManager.getResourceUUID());
				cartModel.setBusinessName(detailDataManager.getParentName());
				cartModel.setPrName(detailDataManager.getDeal());
				if (bookingType.compareTo("Rental") == 0) {
					// This runs only when the layout has the advance view and the deal has an
					// advance fee. The row keeps the advance for one unit, while the shared total
					// includes the quantity. An exception inside is ignored, so the row is still
					// added without an advance.
					TextView viewText = (TextView) root.findViewById(R.id.booking_advance);
					if (viewText != null && viewText.getText() != null) {
						ValueType reservationFee = Utils.getAdvanceFee(detailDataManager.getDeal());
						if (reservationFee != null) {
							try {
							// bookingAdvance adds up across added items, starting from null. Each
							// item adds the quantity times the fee taken flat against the deal price.
							if (CartFragment.bookingAdvance == null) {
								CartFragment.bookingAdvance = roomCount*Utils.valueTypeFlat(
										reservationFee, detailDataManager.getPrice());
							} else {
								CartFragment.bookingAdvance = CartFragment.bookingAdvance + (roomCount*Utils.valueTypeFlat(
										reservationFee, detailDataManager.getPrice()));
							}
							cartModel.advance = Utils.valueTypeFlat(
									reservationFee, detailDataManager.getPrice());
							} catch(Exception f) {
								
							}
						}
					}
					
					// The shared rent total takes the amount shown in the rental view, quantity
					// included, while the row stores price times days without the quantity.
					// Example: a shown rent of 2400 for 4 days at 200 with a quantity of 3 adds
					// 2400 to the total and stores 800 on the row.
					viewText = (TextView) root.findViewById(R.id.booking_rental);
					if (viewText != null && viewText.getText() != null) {
						String rentalText = viewText.getText().toString();
						if (Utils.isValidString(rentalText)) {
							try {
								Float rentalprice = bf.detailDataManager.getProductSalePrice();
								if (rentalprice == null || rentalprice <= 0) {
									rentalprice = bf.detailDataManager.getProductBasePrice();
								}
								
								if (rentalprice == null) {
									rentalprice = 0.0f;
								}
								// Amount follows the currency prefix and a space
								if (CartFragment.bookingRental == null) {
									CartFragment.bookingRental = Float.parseFloat(rentalText.substring(rentalText.indexOf(' ') + 1).trim());
								} else {
									CartFragment.bookingRental += Float.parseFloat(rentalText.substring(rentalText.indexOf(' ') + 1).trim());
								}
								cartModel.rental = rentalprice * totalDays;
							} catch (Exception f) {
								
							}
						}
					}					
				}
				// The booking flag is set before the row is added, and the cart layout is shown
				// last.
				CartFragment.isBookingRequest = true;
				CartFragment.addToCart(cartModel);
				MainCore.sActivity.showCartLayout();
			} catch(Exception e) {
				e.printStackTrace();
				Log.e("toCart", "could not add"+e.toString());
				Utils.showErrorToast("Error while processing adding to cart", true);
			}
		}
	};

	/**
	 * Relabels the form for rentals: quantity instead of rooms, and pick-up and drop-off instead
	 * of check-in and checkout. Every view except the button is used without a null check, so the
	 * layout must contain them all.
	 */
	public void handleRentals(View view) {
		if (view != null) {
			TextView requestButton = (TextView) view
					.findViewById(R.id.booking_room_count_id);
			requestButton.setText("Quantity");

			requestButton = (TextView) view
					.findViewById(R.id.booking_room_count);
			requestButton.setHint("How many of them ?");

			requestButton = (TextView) view
					.findViewById(R.id.booking_checkin_time_id);
			requestButton.setText("Pick Up Date");

			requestButton = (TextView) view
					.findViewById(R.id.booking_request_checkin_time);
			requestButton.setHint("Select Pick Up Time");

			requestButton = (TextView) view
					.findViewById(R.id.booking_checkout_time_id);
			requestButton.setText("Drop Off Date");

			requestButton = (TextView) view
					.findViewById(R.id.booking_request_checkout_time);
			requestButton.setHint("Select Drop Off Date");

			requestButton = (TextView) view
					.findViewById(R.id.booking_request_info);
			requestButton.setText("Rental Form");

			requestButton = (TextView) view
					.findViewById(R.id.booking_price_id);
			requestButton.setText("Total Reserveration Fee");

			// The view with this id is cast to Button, so it must be a Button when it exists.
			requestButton = (Button) view
					.findViewById(R.id.booking_request_button);
			if (requestButton != null) {
				requestButton.setText("Add to Rental Cart ->");
			}
		}
	}

	/**
	 * Hooks the request button to toCheckout, switches its background when the default button
	 * image option is enabled, and then fills the form.
	 */
	public void handleView(View view) {
		TextView booking_request_button = (TextView) view
				.findViewById(R.id.booking_request_button);
		if (booking_request_button != null) {
			booking_request_button.setOnClickListener(toCheckout);
			if (booking_request_button != null
					&& Utils.isEnabled(R.string.default_btn_img_set)) {
				booking_request_button
						.setBackground(MainCore.sActivity.getResources()
								.getDrawable(R.drawable.default_btn_image));
			}
		}
		initData(view);
	}

	public void initData(View view) {
		initialize(view);
	}

	/**
	 * Fills each form field from the static state, adds the advance and rent views for rentals,
	 * sets up the custom attribute rows and refreshes the deal header. bookingType and
	 * detailDataManager must both be set, because both are dereferenced.
	 */
	public void initialize(View view) {
		if (view == null) {
			return;
		}

		initWidgetData(view, R.id.booking_request_email);

		initWidgetData(view, R.id.booking_request_phone);

		initWidgetData(view, R.id.booking_room_count);

		initWidgetData(view, R.id.booking_request_checkin_time);

		initWidgetData(view, R.id.booking_request_checkout_time);

		initWidgetData(view, R.id.booking_number_of_days);

		initWidgetData(view, R.id.booking_price);
		
		if (bookingType.compareTo("Rental") == 0) {
			initWidgetData(view, R.id.booking_advance);
			initWidgetData(view, R.id.booking_rental);
		}

		handleCustomComponents(view);
		initDealData(root);
	}

	/**
	 * Fills contact details only where none are stored. Email comes from the user login and then
	 * the merchant login, and the phone from the user login. Values already entered are kept, and
	 * clear leaves them in place.
	 */
	public void initUser() {
		if (email == null) {
			email = LoginFragment.loginEmail;
			if (email == null) {
				email = MerchantFragment.loginEmail;
			}
		}
		if (phone == null) {
			phone = LoginFragment.loginPhone;
		}
	}

	/**
	 * Fills the header with the deal's image, name and subcategory, then either relabels the form
	 * for rentals or hides the advance and rent rows. It does nothing until a view, a deal manager
	 * and a deal are all present, which is why both setDealManager and initialize call it.
	 */
	public void initDealData(View view) {
		if (view == null || detailDataManager == null || detailDataManager.getDeal() == null) {
			return;
		}
		
		String imgUrl = DetailsUtility.getGridImageUri(detailDataManager.getDeal());
		detailDataManager.getDeal().getDisplayName();
		
		SmartImageView offerSmartImage = (SmartImageView) view
				.findViewById(R.id.booking_image);

		if (offerSmartImage != null) {
			offerSmartImage.setImageUrl(imgUrl);
		}

		TextView booking_title = (TextView) view.findViewById(R.id.booking_title);

		if (booking_title != null) {
			booking_title.setText(detailDataManager.getDealName());
		}
		
		// Get sub category
		String dealSubClass = detailDataManager.getDealSubCategory();
		// The subcategory shows its display name when Utils returns a non-empty one, and the
		// stored value otherwise. With no subcategory the view is hidden.
		TextView view1 = (TextView) view
				.findViewById(R.id.booking_request_id);
		if (dealSubClass != null && view1 != null) { 
			String subClassDisplayName = Utils.getSubClassDisplayName(dealSubClass);
			if (Utils.isValidString(subClassDisplayName)) {
				dealSubClass = subClassDisplayName;
			}
			view1.setText(dealSubClass);
		} else {
			if (view1 != null) {
				view1.setVisibility(View.GONE);
			}
		}
		// The rental layout is chosen by the same deal test that setBookingType uses.
		if (Utils.isCartOptionRental(detailDataManager.getDeal()) == true) {
			handleRentals(view);
		} else {
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.booking_advance_layout);
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			
			layout = (LinearLayout) view.findViewById(R.id.booking_rental_layout);
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates the form, wires the listeners and fills each field before handleView completes the
	 * setup. bf is assigned last, so any code during this setup that reads bf still sees the
	 * previous instance, or null on the first creation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.booking_request, container, false);
		setFocusChangeListener(root, R.id.booking_request_phone);
		setFocusChangeListener(root, R.id.booking_request_email);
		setFocusChangeListener(root, R.id.booking_room_count);
		setFocusChangeListener(root, R.id.booking_request_checkin_time);
		setFocusChangeListener(root, R.id.booking_request_checkout_time);
		setFocusChangeListener(root, R.id.booking_message);

		initUser();
		handleView(root);
		bf = this;
		return root;
	}

	/**
	 * The title follows bookingType, which must be set before the host asks for it.
	 */
	@Override
	public String getTitle() {
		if (bookingType.compareTo("Rental") == 0) {
			return "Rental Request";
		}
		return "Booking Request";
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
