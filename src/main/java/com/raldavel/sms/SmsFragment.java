/*
 * Collects up to six phone numbers for the current deal and submits them as one SMS request to the
 * server. handleView wires each phone EditText so that every text change, and each loss of focus,
 * copies its value into the matching slot of phones. The submit listener checks phones with
 * validate and reports the first problem through showError. It then calls sendSms, which needs
 * setDealDataManager to have run and a merchant login email to be set. The server's reply reaches
 * handleSmsResponse through the static sf reference that onCreateView stores.
 */
package com.raldavel.sms;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.detail.DealDataManager;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;

public class SmsFragment extends Fragment implements FragmentInterface
{
	View root = null;
	/**
	 * Slot i holds the text of field sms_phone(i+1); only indices 0 to 5 are filled or checked by
	 * this class.
	 */
	String phones[] = new String[7];
    DealDataManager mDealDataManager = null;
    /**
     * Set to the most recently created view's fragment in onCreateView and handed to the server
     * connection as the receiver of the SMS reply.
     */
    static SmsFragment sf;

    public void setDealDataManager(DealDataManager dealDataManager)
	{	
	    this.mDealDataManager = dealDataManager;
	}
						
	/**
	 * Returns an empty string when no deal manager has been set, otherwise the manager's deal
	 * name.
	 */
	String getDealName()
	{
		if(mDealDataManager == null)
		{
			return "";
		}
		
		return mDealDataManager.getDealName();
	}
	
    /**
     * Replaces the array rather than blanking the fields, so every slot becomes null while the
     * EditText views keep whatever text they show.
     */
    public void clear() 
    {
    	phones = new String[7];
    }

    /**
     * Passes only when at least one of the six slots holds text and every non-blank slot is a
     * valid phone. For example, slots {valid, blank, invalid} fail on the third slot, and all
     * blank slots leave count at 0 and fail.
     */
    boolean validate()
    {
    	if(phones.length <= 0)
    	{
    		return false;
    	}
    	
    	int count = 0;

    	for(int i = 0; i < 6; i++)
    	{
    		if(Utils.isValidString(phones[i]))
    		{
		    	if(!Utils.isValidPhone(phones[i]))
		    	{
		    		return false;
		    	}
		    	count++;
    		}
    	}

    	return (count > 0);
    }

    /**
     * Walks the slots in the same order as validate and toasts the first reason it would fail.
     * That is either the first invalid number found or, if no slot is filled, a request for at
     * least one number.
     */
    void showError()
    {
        if(phones.length <= 0)
    	{
    		Utils.showErrorToast("Enter Phone Numbers", true);
    		return ;
    	}

    	int count = 0;

    	for(int i = 0; i < 6; i++)
    	{
    		if(Utils.isValidString(phones[i]))
    		{
		    	if(!Utils.isValidPhone(phones[i]))
		    	{
		    		Utils.showErrorToast("Enter valid phone number: " + phones[i], true);
		     		return ;
		    	}
		    	count++;
    		}
    	}

    	if(count <= 0)
    	{
    	    Utils.showErrorToast("Please enter atleast one Valid Phone Number", true);
    	}
    }

    /**
     * Keeps non-blank valid numbers in slot order and drops invalid ones without a message;
     * returns an empty list when none qualify.
     */
    ArrayList<String> getValidPhones()
    {
    	if(phones.length <= 0)
    	{
            return new ArrayList<String>();
    	}

        ArrayList<String> validPhones = new ArrayList<String>();

    	for(int i = 0; i < 6; i++)
    	{
    		if(Utils.isValidString(phones[i]))
    		{
		    	if(Utils.isValidPhone(phones[i]))
		    	{
		    		validPhones.add(phones[i]);
		    	}
    		}
    	}

    	return validPhones;
    }

    /**
     * Builds the request from the deal uuid, the logged-in merchant email and the valid phones,
     * and stops with a toast if any of them is missing. getUuid is read from mDealDataManager
     * directly, so setDealDataManager must have been called before submit.
     */
    void sendSms()
    	    throws Exception
    {
        String uuid = mDealDataManager.getUuid();
        String senderEmail = MerchantFragment.loginEmail;
        ArrayList<String> phoneList = getValidPhones();
        if(!Utils.isValidString(uuid) ||
        	!Utils.isValidString(senderEmail) ||
        	((phoneList == null) || (phoneList.isEmpty()))
          )
        {
            Utils.showErrorToast("Invalid Data, Can't send SMS", true);
            return;
        }
        
        String sendSmsString = ServerUtility.smsRequest(uuid, senderEmail, phoneList);
        ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
        // 47 identifies the SMS request to the server connection
        objectTransporter.serverConnect.serverConnectAction(sendSmsString, 47, sf);        
    }
    

    /**
     * A reply whose text contains "success" counts as sent: the spinner is hidden, phones is
     * cleared and the activity's back action leaves this screen. Any other reply only hides the
     * spinner and shows a failure toast.
     */
    public void handleSmsResponse(String data)
    {
    	if(data.contains("success"))
    	{
    	    Utils.showToast("Successfully Sent SMS", true, false);
    	    spinner = root.findViewById(R.id.sms_progress_bar);
    	    if(spinner != null)
    	    {
    	        spinner.setVisibility(View.GONE);
    	    }
    	    
    	    clear();
    	    MainActivity.sActivity.onBackPressed();
    	    
    	}
    	else
    	{
    	    Utils.showErrorToast("Send SMS Failed", true);
    	    spinner = root.findViewById(R.id.sms_progress_bar);
    	    if(spinner != null)
    	    {
    	        spinner.setVisibility(View.GONE);
    	    }
    	}
    }

    /**
     * Tags the field with its own view id so the focus listener can map it back to a phones slot,
     * and attaches a text watcher that does the same mapping on every edit.
     */
    public void setFocusChangeListener(View root, int id)
    {
        final EditText et = (EditText) (root.findViewById(id));
        if(et != null)
        {
            et.setTag(id);
            et.setOnFocusChangeListener(focusChangeListener);
            et.addTextChangedListener(new GenericTextWatcher(et));
        }
        
        initWidgetData(root, id);
        
    }
    
    /**
     * When a field loses focus its current text is copied to its slot, so together with the text
     * watcher phones stays in step with the screen.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        public void onFocusChange(View v, boolean hasFocus)
        {
            if(hasFocus == false)
            {
                final EditText textField = (EditText) v;
                int id = (Integer) textField.getTag();
                String value = textField.getText().toString();
                switch(id)
                {
                case R.id.sms_phone1:
                    phones[0] = value;
                    break;
                case R.id.sms_phone2:
                    phones[1] = value;
                    break;
                case R.id.sms_phone3:
                    phones[2] = value;
                    break;
                case R.id.sms_phone4:
                    phones[3] = value;
                    break;
                case R.id.sms_phone5:
                    phones[4] = value;
                    break;
                case R.id.sms_phone6:
                    phones[5] = value;
                    break;
                default:
                    break;
                }
            }
        };
     };
     
    protected View spinner;
    /**
     * Hides the keyboard, validates, shows the progress spinner and sends. The spinner is hidden
     * again once sendSms returns or throws, and any exception becomes a log entry plus an error
     * toast.
     */
    View.OnClickListener toSubmit = new View.OnClickListener()
    {

        public void onClick(View v)
        {
        	try
            {
        		MainCore.sActivity.hideKeyboard();

                if(!validate())
                {
                	showError();
            	    return;
                }
                
                spinner = root.findViewById(R.id.sms_progress_bar);
                if(spinner != null)
                {
                    spinner.setVisibility(View.VISIBLE);
                }

        		sendSms();

                if(spinner != null)
                {
                    spinner.setVisibility(View.GONE);
                }
            }
        	catch(Exception ex)
        	{
    			Log.e("sms", "could not build" + ex.toString());
                spinner = root.findViewById(R.id.sms_progress_bar);
                if(spinner != null)
                {
                    spinner.setVisibility(View.GONE);
                }
    		    		
    			Utils.showErrorToast("Error while Processing SMS", true);
			}
        }
    };
    
    /**
     * Wires all six phone fields, shows the deal name or hides its view when the name is blank,
     * and connects the submit button.
     */
    public void handleView(View root)
    {
        setFocusChangeListener(root, R.id.sms_phone1);
        setFocusChangeListener(root, R.id.sms_phone2);
        setFocusChangeListener(root, R.id.sms_phone3);
        setFocusChangeListener(root, R.id.sms_phone4);
        setFocusChangeListener(root, R.id.sms_phone5);
        setFocusChangeListener(root, R.id.sms_phone6);
        
        TextView dealName = (TextView) root.findViewById(R.id.sms_product_id);
        if((dealName != null) && (getDealName() != null))
        {
        	if(Utils.isValidString(getDealName()))
        	{	
        	    dealName.setText(getDealName());
        	}
        	else
        	{
        	    dealName.setVisibility(View.GONE);
        	}
        }
        
        
        Button submit = (Button) root.findViewById(R.id.sms_button);
        if(submit != null)
        {
        	submit.setOnClickListener(toSubmit);
        }
        
    }
    
    /**
     * Shows errorStr as the field's hint, drawn in opaque red (ARGB 0xFFFF0000).
     */
    public void errorWidgetData(View root, int id, String errorStr)
    {
        EditText emailText = (EditText) root.findViewById(id);
        emailText.setHintTextColor(0xFFFF0000);
        emailText.setHint(errorStr);
    }
    
    public void initWidgetData(View root, int id)
    {
        EditText destText = (EditText) root.findViewById(id);
        
    }
    
    /**
     * Returns the field's current text, or null when no view with that id exists under root.
     */
    public String getWidgetData(View root, int id)
    {
        EditText et = (EditText) root.findViewById(id);
        if(et != null)
        {
            return et.getText().toString();
        }
        return null;
    }

	/**
	 * Inflates the sms layout and wires it, then records this instance in sf so that sendSms can
	 * pass it as the reply receiver.
	 */
	@Override
	public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b)
	{
		root = i.inflate(R.layout.sms, c, false); 		
        handleView(root);

        sf = this;
        return root;
	}

	@Override
	public String getSubTitle() 
	{
		return null;
	}

	@Override
	public String getTitle()
	{
		return "SMS";
	}

	@Override
	public boolean onBackPressed()
	{
		return true;
	}
	
	/**
	 * Maps the watched view's id to its phones slot after each edit, so values are captured even
	 * if a field never loses focus before submit.
	 */
	private class GenericTextWatcher implements TextWatcher
    {
		private View view;
		private GenericTextWatcher(View view) 
		{
			this.view = view;
		}
		
		@Override
		public void afterTextChanged(Editable editable) 
		{
			String value = editable.toString();
		    switch(view.getId())
		    {
		    case R.id.sms_phone1:
			    phones[0] = value;
			    break;
		    case R.id.sms_phone2:
			    phones[1] = value;
			    break;
		    case R.id.sms_phone3:
			    phones[2] = value;
			    break;
		    case R.id.sms_phone4:
			    phones[3] = value;
			    break;
		    case R.id.sms_phone5:
			    phones[4] = value;
			    break;
		    case R.id.sms_phone6:
			    phones[5] = value;
			    break;
		    default:
			    break;
		    }
		}
		
		@Override
		public void beforeTextChanged(CharSequence seq, int a, int b, int c)
		{
		}
		
		@Override
		public void onTextChanged(CharSequence seq, int a, int b, int c) 
		{
		}
    }
}
