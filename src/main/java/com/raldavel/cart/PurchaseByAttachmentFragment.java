/*
 * Collects a purchase request made of a picked picture, the customer's phone and email, a pickup
 * time, an optional message and up to twenty name and quantity rows. The picture arrives as a
 * Base64 string held by PickImage, which setImage decodes into the shared static bitmap that the
 * preview draws. Phone and email are copied into static fields by the text watcher and focus
 * listener, and validate, sendRequest and sendEmail read those fields rather than the views. The
 * send button checks store selection and login, then sendRequest builds a map, serializes it and
 * hands it to the server connection with this fragment. onCreateView must run first because almost
 * every method finds its views through root.
 */
package com.raldavel.cart;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImage;
import com.loopj.android.image.SmartImageView;
import com.raldavel.MainActivity;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.database.ObjectDatabase;
import com.raldavel.detail.ProviderDataManager;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.PickImage;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import garlerix.api.types.Provider;

public class PurchaseByAttachmentFragment extends Fragment implements FragmentInterface {
	/**
	 * Set only by onCreateView; clearImage, sendRequest, sendEmail, showError, hideError,
	 * addGlobalProduct, toMore and the preview lookup in handleView all dereference it, so calling
	 * them before the view is inflated throws.
	 */
	View root = null;
	/**
	 * Static, so every instance shares one decoded picture; the SmartImage callbacks read it when
	 * the preview draws, not when they are created.
	 */
	static Bitmap selectedImageBitmap;
	
	/**
	 * Filled from the object database by setProviderInfo and again by toSend; null means no store
	 * is chosen, which drops provider_uuid from the request and changes the success toast.
	 */
	Provider prv = null;
	Uri selectedImg = null;
	
	/**
	 * These static fields outlive any one fragment; email and phone are written by the listeners
	 * and updateValues, read by validate and both send paths, and reset only by clear().
	 */
	public static String name;
	public static String email;
	public static String phone;
	
	Intent pickImageIntent = null;
	protected View spinner;
	/**
	 * Decodes Base64 with DEFAULT flags, then decodes the bytes as an image; any exception, such
	 * as from malformed Base64 or a null input string, is caught and turns into null.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}
	/**
	 * Inserts the bitmap into the device's MediaStore under the title "Title" and turns the
	 * returned path into a Uri; a null bitmap throws on compress, and that exception reaches the
	 * caller.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
	/**
	 * Re-decodes on every call, so the bitmap always mirrors PickImage's current string, and a
	 * null string leaves the bitmap null.
	 */
	public void setImage() {
		selectedImageBitmap = StringToBitMap(PickImage.getImageString());
	}
	/**
	 * Clearing both the PickImage string and the bitmap makes validate reject the next request
	 * until a new picture is picked.
	 */
	public void clearImage() {
		PickImage.imgString = null;
		selectedImageBitmap = null;
		SmartImageView imgView = (SmartImageView) root.findViewById(R.id.your_attachment_value_image);
		if (imgView != null) {
			imgView.setImage(null);
		}
	}
	
	/**
	 * msg is not read; the picture is cleared before the toast so a second request cannot reuse
	 * it, and the app then returns to the landing page.
	 */
	public void handleResponse(String msg) {
		clearImage();
		if (prv == null) {
			Utils.showToast("Successfully sent your purchase request, we will get back to you very soon", true, false);
		} else {
        	Utils.showToast("Successfully sent your purchase request to: " + new ProviderDataManager(prv, null).getProviderDetials() + ", will get back to you very soon", true, false);
		}
        MainCore.sActivity.goLandingPage();
	}
	/**
	 * Validates, gathers the form into a map, appends item rows, serializes the map and sends it;
	 * an outer catch of Throwable turns any failure, including a missing root, into a toast.
	 */
	public void sendRequest() {
		try {
			boolean done = validate();
			if (!done) {
        		return;
			}
			// Starts as an empty string, so the pick-up-time key below is put on every request
			// even when the field is missing or blank.
			String pickup = "";
			TextView pickupView = (TextView) root.findViewById(R.id.attachment_pickup_time);
			if (pickupView != null) {
				pickup = pickupView.getText().toString();
			}
			
			// Stays null for blank text, so the message key is left out instead of being sent
			// empty.
			String comment = null;
			EditText attachCommentsView = (EditText) root.findViewById(R.id.attachment_message);
			if (attachCommentsView != null) {
				if (attachCommentsView.getText() != null && Utils.isValidString(attachCommentsView.getText().toString())) {
					comment = attachCommentsView.getText().toString();
				}
			}
			
			// Read again from PickImage rather than from the bitmap; validate has already rejected
			// a null string.
			String imgString = PickImage.getImageString();
			HashMap<String, Object> purchaseRequest = new HashMap<String, Object>();
			if (imgString != null) {
				 purchaseRequest.put("image-string", imgString);
			}
			if (pickup != null) {
				purchaseRequest.put("pick-up-time", pickup);
			}
			if (comment != null) {
				purchaseRequest.put("message", comment);
			}
			if (email != null) {
				purchaseRequest.put("email", email);
			}
			if (phone != null) {
				purchaseRequest.put("phone", phone);
			}   
			// An 8-digit random number converted to a string by concatenation; nothing here checks
			// it against earlier ids.
			String random = "" + Utils.nDigitRandomNo(8);
			purchaseRequest.put("id", random);
			
			if (prv != null) {
	        	purchaseRequest.put("provider_uuid", prv.getUuid());
			}
			// Adds a global-products entry only when at least one item row passes its checks.
			addGlobalProducts(purchaseRequest);
			// Cleared before sending, so handleGuestLogin hides the guest view the next time it
			// runs.
			LoginFragment.isGuestLogin = false;
			ObjectTransporter downloadService = ObjectTransporter.getObjectTransporter();
			String result = ServerUtility.buildJsonDictRequest(purchaseRequest, true);
			try {
				// The inner catch reports only a failure to hand the request over; the reply path
				// is not handled here.
				downloadService.serverConnect.serverConnectAction(result, 57, this);
			} catch (Exception e) {
				String msg = "Internal Error: Failed to Send Purchase Attachment Request";
				Utils.showToast(msg, true, false);
			}
		} catch (Throwable e) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Failed to Send Request: " + e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Alternative to sendRequest that sends the same details through an email app; the picture is
	 * stored in MediaStore so it can be attached as a content Uri.
	 */
	public void sendEmail() {
		try {
			 boolean validatePassed = validate();
	         if (!validatePassed) {
	             return;
	         }
	         String pickup = "";    
	         TextView pickupView = (TextView) root.findViewById(R.id.attachment_pickup_time);
			 if (pickupView != null) {
				 pickup = pickupView.getText().toString();
			 }
         	Uri uri = getImageUri(MainCore.sActivity.getApplicationContext(), selectedImageBitmap);
         	String customerEmail = PurchaseByAttachmentFragment.email;
         	String customerPhone = PurchaseByAttachmentFragment.phone;
         	// A missing value is shown as "--" in the mail body instead of the word null.
         	if (customerEmail == null) {
         		customerEmail = "--";
         	}
         	if (customerPhone == null) {
         		customerPhone = "--";
         	}
	         
			// Example body: phone 5551234567 and pickup 10:30 give "Purchase Request:", a blank
			// line, then the Customer Email, Customer Phone and Pickup Time lines.
			String emailContent = "Purchase Request:\n\n" + "Customer Email: " + customerEmail
								+ "\nCustomer Phone: " + customerPhone 
								+ "\nPickup Time: " + pickup;
			EditText attachCommentsView = (EditText) root.findViewById(R.id.attachment_message);
			if (attachCommentsView != null) {
				if (attachCommentsView.getText() != null && Utils.isValidString(attachCommentsView.getText().toString())) {
					emailContent += "\n\nCustomer Message: " + attachCommentsView.getText();
				}
			}
	          
			// Recipients are the fixed store address plus the customer's own email when one is
			// set, so the customer also receives a copy.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND, Uri.fromParts("mailto", "orders@store.example", null));
	        emailIntent.setType("plain/text");  
	        if (PurchaseByAttachmentFragment.email != null) {
	        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "orders@store.example", PurchaseByAttachmentFragment.email});
	   		} else {
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "orders@store.example" });
	   		}
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Purchase Request By Customer");
			if (uri != null) {
				emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			}
	  		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailContent);    
	  		// The picture is cleared right after the chooser is launched, whether or not the user
	  		// actually sends the mail.
	  		this.startActivity(Intent.createChooser(emailIntent, "Sending email..."));
	  		clearImage();
        } catch (Throwable e) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(), "Request failed try again: " + e.toString(), Toast.LENGTH_LONG).show();
		}
    }
	/**
	 * Runs again when the picker activity returns, so the newly picked string is decoded and the
	 * preview is given a SmartImage that returns the current bitmap.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setImage();
	    SmartImageView imgView = (SmartImageView) root.findViewById(R.id.your_attachment_value_image);
	    if (imgView != null) {
	    	imgView.setImage(new SmartImage() {
	    		@Override
	    		public Bitmap getBitmap(Context cxt) {
	    			return selectedImageBitmap;
	    		}
	    	});
	    }
	}
    /**
     * Unlike the listeners, this copies the fields with no length check, so even an empty phone or
     * email overwrites the stored value.
     */
    public void updateValues(View root) {
		EditText phoneView = (EditText) root.findViewById(R.id.attachment_request_phone);
		if (phoneView != null) {
			phone = phoneView.getText().toString();
		}	
		
		EditText emailView = (EditText) root.findViewById(R.id.attachment_request_email);
		if (emailView != null) {
			email = emailView.getText().toString();
		}	
    }
	/**
	 * Resets only the contact fields; the picture in PickImage is left as it is.
	 */
	public static void clear() {
		name = null;
		email = null;
		phone = null;
	}
	/**
	 * Does nothing when the layout has no warning view.
	 */
	void showError(String msg) {
		TextView textV = (TextView)root.findViewById(R.id.attachment_button_warning);
		if (textV != null) {
			textV.setVisibility(View.VISIBLE);
			textV.setText(msg);
		}
	}
	void hideError() {
		TextView textV = (TextView)root.findViewById(R.id.attachment_button_warning);
		if (textV != null) {
			textV.setVisibility(View.GONE);
		}
	}
	/**
	 * Checks in a fixed order (picture, phone, email) and stops at the first failure with an error
	 * toast, so only one problem is reported per tap.
	 */
	boolean validate() {
		if (PickImage.getImageString() == null) {
			String msg = "Please Upload Picture"; 
			Utils.showErrorToast(msg, true);
			return false;
		}
		
		// Reads the static field, not the view; because the listeners store text only from 10
		// characters upward, a 9-character entry leaves the previous value in place for this
		// check.
		if (!Utils.isValidPhone(phone)) {
			String msg = "Please Enter Valid Phone Number"; 
			Utils.showErrorToast(msg, true);
			return false;
		}
		if (!Utils.isValidString(email) || !Utils.isValidEmail(email)) {
			String msg = "Please Enter Valid Email"; 
			Utils.showErrorToast(msg, true);
			return false;
		}
		return true;
	}
	private void setSearchKeywords(String[] keywords) {
		
	}
	/**
	 * Tags the field with its own id so focusChangeListener can switch on the tag; it is also
	 * applied to the item rows, which match no case and so store nothing.
	 */
	public void setFocusChangeListener(View rootView, int id) {
		EditText view = (EditText) rootView.findViewById(id);
		if (view != null) {
    		view.setTag(id);
    		view.setOnFocusChangeListener(focusChangeListener);
    	    view.addTextChangedListener(new GenericTextWatcher(view));
    	}
		initWidgetData(rootView, id);
	}
    /**
     * Shows the chosen store's details in brackets in the id label; with no database or no
     * provider the label is left unchanged.
     */
    public void setProviderInfo(View viewRoot) {
    	ObjectTransporter transp = ObjectTransporter.getObjectTransporter();
        ObjectDatabase db = transp.objectDatabase;
		if (db != null) {
			prv = (Provider)db.getGlobalProviderObject();
			if (viewRoot != null && prv != null) {
				TextView textv = (TextView)viewRoot.findViewById(R.id.attachment_request_id);
				if (textv!= null) {
					ProviderDataManager provider = new ProviderDataManager(prv, null);
					textv.setText("(" + provider.getProviderDetials() + ")");
				}
			}
		}
    }
	/**
	 * Opens the PickImage activity through the main activity with an empty bundle; the chosen
	 * picture is picked up later by onResume through PickImage.getImageString.
	 */
	View.OnClickListener toAttach = new View.OnClickListener() {
		public void onClick(View v) {
			try {
	    	    pickImageIntent = new Intent(MainCore.sActivity, PickImage.class);
	    	    Bundle b = new Bundle();
	    	    pickImageIntent.putExtras(b);
				MainCore act = MainActivity.sActivity;
	    	    act.startActivity(pickImageIntent);
	    	} catch (Throwable e) {
	    		Toast.makeText(MainCore.sActivity.getApplicationContext(), "Request to open attachment: " + e.toString(), Toast.LENGTH_LONG).show();
	    	}
		}
	};
	
    /**
     * Mirrors email and phone into the static fields on every edit, but only once the text reaches
     * 10 characters; for example, typing 9 digits stores nothing and the 10th digit stores the
     * whole number.
     */
    private class GenericTextWatcher implements TextWatcher{

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // The watched view's id is the same value setFocusChangeListener put in the tag,
                // so both listeners match the same cases.
                switch(view.getId()) {
                    case R.id.attachment_request_email:
                    	if (text.length() >= 10) {
                    		PurchaseByAttachmentFragment.email = text;
                    	}
                        break;
					case R.id.attachment_request_id:
					    break;
					case R.id.attachment_request_phone:
						if (text.length() >= 10) {
                    		PurchaseByAttachmentFragment.phone = text;
                    	}
						break;
                }
        }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
    }

    /**
     * Repeats the watcher's 10-character rule when a field loses focus; the Integer cast depends
     * on setFocusChangeListener having tagged the view with its id.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus){
            if(!hasFocus){
                EditText view = (EditText)v;
                // A field that never passed through setFocusChangeListener has no tag, and this
                // unboxing throws.
                int tag = (Integer)view.getTag();
                String text = view.getText().toString();
                switch(tag) {
                    case R.id.attachment_request_email:
                    	if (text.length() >= 10) {
                    		PurchaseByAttachmentFragment.email = text;
                    	}
                    	break;
					case R.id.attachment_request_id:
						break;
					case R.id.attachment_request_phone:
						if (text.length() >= 10) {
                    		PurchaseByAttachmentFragment.phone = text;
                    	}
						break;
                }
            }
        }
    };
   
      /**
       * Reloads the provider, blocks sending when no store is chosen in aggregator mode with the
       * store map on the landing page, then sends only for a logged-in user, merchant or validated
       * booking.
       */
      View.OnClickListener toSend = new View.OnClickListener() {
  		public void onClick(View v) {
  			try {
  			//check if provider is selected for making purchase request
  			ObjectTransporter downloadService = ObjectTransporter.getObjectTransporter();
  			ObjectDatabase objDb = downloadService.objectDatabase;
  			// A null database throws here, and the catch below turns that into the generic error
  			// toast.
  			prv = (Provider) objDb.getGlobalProviderObject();
  			if (prv == null && Utils.isAggregator() && ServerUtility.isStoresMapInLandingPage()) {
	   			Toast.makeText(getActivity(), "Please Select A Store", Toast.LENGTH_LONG).show();
		        MainCore.sActivity.showStoresMapView();
	        	return;
	       	} 
  			//check if user is already logged in, if yes send the request, else go to login layout
  			if (LoginFragment.isLoggedIn || MerchantFragment.isIsLoggedIn() || MyBookingFragment.isValidated) {
  				sendRequest();
  			} else {
  				Toast.makeText(getActivity(), "Please Login / Signup to Send Purchase Request", Toast.LENGTH_LONG).show();
  				// Passes the saved fragment instance and this screen's state to the login layout.
  				MainCore.sActivity.showLoginLayout(bf, AppState.PURCHASE_BY_ATTACHMENT);
  		        return;
  			}
	        } catch (Exception e) {
				Toast.makeText(getActivity(), "Error occurred while sending purchase request attachment, please try later", Toast.LENGTH_LONG).show();
			}
  		}
  	};
	/**
	 * Each plus view reveals the next block of rows; its tag, set by handleAddMore, is 1 to 3, so
	 * the toast shows for every tag set there.
	 */
	View.OnClickListener toMore = new View.OnClickListener() {
		public void onClick(View v) {
			int i = (Integer)v.getTag();
			if (i <= 3) {
				Toast.makeText(getActivity(), "Added 5 more boxes, please start adding more purchase items", Toast.LENGTH_LONG).show();
			}
			switch (i) {
			// Tag 1 hides add_more1 and shows add_more2 with add_more_box2; tag 2 does the same
			// one step further; tag 3 only shows add_more_box3 and hides its own plus row.
			case 1:
				LinearLayout layout = null;
				layout = (LinearLayout)root.findViewById(R.id.add_more1);
				if (layout != null) {
					layout.setVisibility(View.GONE);
				}
				
				layout = (LinearLayout)root.findViewById(R.id.add_more2);
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				
				layout = (LinearLayout)root.findViewById(R.id.add_more_box2);
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				
				break;
			case 2:
				layout = (LinearLayout)root.findViewById(R.id.add_more2);
				if (layout != null) {
					layout.setVisibility(View.GONE);
				}
				
				layout = (LinearLayout)root.findViewById(R.id.add_more3);
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				
				layout = (LinearLayout)root.findViewById(R.id.add_more_box3);
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				
				break;
			case 3:
				layout = (LinearLayout)root.findViewById(R.id.add_more3);
				if (layout != null) {
					layout.setVisibility(View.GONE);
				}
				
				layout = (LinearLayout)root.findViewById(R.id.add_more_box3);
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	/**
	 * Makes the pickup field non-focusable so tapping it runs Utils.dateClick instead of opening
	 * the keyboard.
	 */
	public void initialize(View viewRoot) {
		if (viewRoot == null) {
			return;
		}
		initWidgetData(viewRoot, R.id.attachment_request_email);
		initWidgetData(viewRoot, R.id.attachment_request_phone);
		TextView pickupView = (TextView) viewRoot.findViewById(R.id.attachment_pickup_time);
		if (pickupView != null) {
			pickupView.setTag(pickupView);
			pickupView.setFocusable(false);
    		pickupView.setOnClickListener(Utils.dateClick);
		}
	}
	public void initWidgetData(View rootView, int id) {
		TextView textV = (TextView) rootView.findViewById(id);
		if (textV != null) {
    		if (id != R.id.attachment_request_email) {
    		}
		}
	}
    /**
     * Wires the attach and send buttons, swaps in the default button image when that option is on,
     * fills the provider label and sets up the preview.
     */
    public void handleView(View rootView) {
    	if (rootView == null) {
    		return;
    	}

		TextView view = (TextView) rootView.findViewById(R.id.attachment_btn);
		if (view != null) {
			view.setOnClickListener(toAttach);
		}
    	
    	Button btn = (Button) rootView.findViewById(R.id.attachment_request_button);
    	if (btn != null) {
    		btn.setOnClickListener(toSend);
    		if (btn != null && Utils.isEnabled(R.string.default_btn_img_set)) {
    			Drawable background = MainCore.sActivity.getResources().getDrawable(R.drawable.default_btn_image);
    			btn.setBackground(background);
    		}
    	}
		setProviderInfo(rootView);
		
		setImage();
		// Uses the root field, not rootView, so onCreateView must assign root before it calls this
		// method.
		SmartImageView imgView = (SmartImageView) root.findViewById(R.id.your_attachment_value_image);
		if (imgView != null) {
			if (selectedImageBitmap == null) {
				imgView.setImage(null);
			} else {
				imgView.setImage(new SmartImage() {
					@Override
					public Bitmap getBitmap(Context cxt) {
						return selectedImageBitmap;
					}
				});
			}
		}
    }
    /**
     * No null check, so an id missing from the layout throws here; the hint is turned red and
     * replaced with value.
     */
    public void errorWidgetData(View rootView, int textViewId, String value) {
		EditText editV = (EditText) rootView.findViewById(textViewId);
		editV.setHintTextColor(Color.RED);
		editV.setHint(value);
	}
    /**
     * Accepts any text Float.parseFloat parses, for example "2", "1.5", "-3" or "NaN", and rejects
     * "abc" or an empty string.
     */
    public boolean isValidQty(String qty) {
    	float val = 0;
    	try {
    		val = Float.parseFloat(qty);
    		Float v = Float.valueOf(val);
    	} catch(Exception e) {
    		return false;
    	}
    	return true;
    }
    /**
     * Keys the map by item name with the quantity kept as typed, so two rows with the same name
     * keep only the later row's quantity, e.g. "milk" 1 then "milk" 3 leaves "milk" mapped to "3".
     */
    public void addGlobalProduct(HashMap<String, Object> global, int textViewId, int textQtyViewId) {
		EditText editV = (EditText) root.findViewById(textViewId);
		EditText editQV = (EditText) root.findViewById(textQtyViewId);
		if (editV == null || editQV == null 
				|| editV.getText() == null || editQV.getText() == null) {
			return;
		}
		String val = editV.getText().toString();
		String qtyVal = editQV.getText().toString();
		if (global == null ||!Utils.isValidString(val)
				|| !Utils.isValidString(qtyVal)) {
			return;
		}
		if (!isValidQty(qtyVal)) {
			return;
		}
		global.put(val, qtyVal);
	}
    /**
     * Scans rows 1 to 20 in order and attaches the map only if at least one row passed, so a form
     * with no items sends no global-products key.
     */
    public void addGlobalProducts(HashMap<String, Object> purchase) {
    	HashMap<String, Object> globalProducts = new HashMap<String, Object>();
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name1, R.id.attachment_add_on_qty1);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name2, R.id.attachment_add_on_qty2);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name3, R.id.attachment_add_on_qty3);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name4, R.id.attachment_add_on_qty4);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name5, R.id.attachment_add_on_qty5);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name6, R.id.attachment_add_on_qty6);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name7, R.id.attachment_add_on_qty7);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name8, R.id.attachment_add_on_qty8);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name9, R.id.attachment_add_on_qty9);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name10, R.id.attachment_add_on_qty10);
    	
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name11, R.id.attachment_add_on_qty11);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name12, R.id.attachment_add_on_qty12);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name13, R.id.attachment_add_on_qty13);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name14, R.id.attachment_add_on_qty14);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name15, R.id.attachment_add_on_qty15);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name16, R.id.attachment_add_on_qty16);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name17, R.id.attachment_add_on_qty17);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name18, R.id.attachment_add_on_qty18);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name19, R.id.attachment_add_on_qty19);
    	addGlobalProduct(globalProducts, R.id.attachment_add_on_name20, R.id.attachment_add_on_qty20);
    	
    	if (globalProducts.size() > 0) {
    		purchase.put("global-products", globalProducts);
    	}
    }
    /**
     * Sets the starting layout: only the first plus row is visible, and all three item boxes and
     * the later plus rows are hidden.
     */
    public void handleAddMore(View root) {
    	if (root == null) {
    		return;
    	}
    	TextView view = (TextView)root.findViewById(R.id.attachment_add_on_plus1);
    	if (view != null) {
    		view.setTag(1);
    		view.setOnClickListener(toMore);
    	}
    	view = (TextView)root.findViewById(R.id.attachment_add_on_plus2);
    	if (view != null) {
    		view.setTag(2);
    		view.setOnClickListener(toMore);
    	}
    	view = (TextView)root.findViewById(R.id.attachment_add_on_plus3);
    	if (view != null) {
    		view.setTag(3);
    		view.setOnClickListener(toMore);
    	}
    	
    	LinearLayout layout = (LinearLayout)root.findViewById(R.id.add_more1);
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
    	
    	layout = (LinearLayout)root.findViewById(R.id.add_more_box1);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		
		layout = (LinearLayout)root.findViewById(R.id.add_more2);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		
		layout = (LinearLayout)root.findViewById(R.id.add_more_box2);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		
		layout = (LinearLayout)root.findViewById(R.id.add_more3);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		
		layout = (LinearLayout)root.findViewById(R.id.add_more_box3);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		
    }
    /**
     * The guest view is shown only when guest login is enabled and LoginFragment.isGuestLogin is
     * still set.
     */
    public void handleGuestLogin(View root) {
    	if (root == null) {
    		return;
     	}
    	TextView viw = (TextView)root.findViewById(R.id.checkout_login_guest);
    	
    	if (viw == null) {
    		return;
    	}
    	
    	if (!Utils.isGuestLoginEnabled()) {
    		viw.setVisibility(View.GONE);
    		return;
    	}
    	
    	if (LoginFragment.isGuestLogin) {
    		viw.setVisibility(View.VISIBLE);
    	} else {
    		viw.setVisibility(View.GONE); 
    	}
    }
    /**
     * Inflates root first because the listener setup and handle methods below depend on it, then
     * stores this fragment in bf for the login hand-off.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	root = inflater.inflate(R.layout.purchase_attachment, container, false);
    	setFocusChangeListener(root, R.id.attachment_request_phone);
    	setFocusChangeListener(root, R.id.attachment_request_email);
    	
    	setFocusChangeListener(root, R.id.attachment_add_on_name1);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty1);
    	setFocusChangeListener(root, R.id.attachment_add_on_name2);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty2);
    	setFocusChangeListener(root, R.id.attachment_add_on_name3);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty3);
    	setFocusChangeListener(root, R.id.attachment_add_on_name4);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty4);
    	setFocusChangeListener(root, R.id.attachment_add_on_name5);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty5);
    	
    	setFocusChangeListener(root, R.id.attachment_add_on_name6);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty6);
    	setFocusChangeListener(root, R.id.attachment_add_on_name7);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty7);
    	setFocusChangeListener(root, R.id.attachment_add_on_name8);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty8);
    	setFocusChangeListener(root, R.id.attachment_add_on_name9);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty9);
    	setFocusChangeListener(root, R.id.attachment_add_on_name10);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty10);
    	
    	setFocusChangeListener(root, R.id.attachment_add_on_name11);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty11);
    	setFocusChangeListener(root, R.id.attachment_add_on_name12);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty12);
    	setFocusChangeListener(root, R.id.attachment_add_on_name13);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty13);
    	setFocusChangeListener(root, R.id.attachment_add_on_name14);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty14);
    	setFocusChangeListener(root, R.id.attachment_add_on_name15);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty15);
    	
    	setFocusChangeListener(root, R.id.attachment_add_on_name16);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty16);
    	setFocusChangeListener(root, R.id.attachment_add_on_name17);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty17);
    	setFocusChangeListener(root, R.id.attachment_add_on_name18);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty18);
    	setFocusChangeListener(root, R.id.attachment_add_on_name19);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty19);
    	setFocusChangeListener(root, R.id.attachment_add_on_name20);
    	setFocusChangeListener(root, R.id.attachment_add_on_qty20);
    	
		handleView(root);
		handleGuestLogin(root);
		handleAddMore(root);
		initialize(root);
		bf = this;
		return root;
   }
    
   @Override
   public String getTitle() {
   	return "Purchase Request";
   }

   @Override
   public String getSubTitle() {
   	return null;
   }
   @Override
   	public boolean onBackPressed() {
   		return true;
   	}
   /**
    * Holds the most recently created fragment; toSend passes it to the login layout.
    */
   static PurchaseByAttachmentFragment bf;
}
