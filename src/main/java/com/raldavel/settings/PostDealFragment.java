/*
 * Shows a deal-posting form, checks its summary, offer and end-time fields in that order, and
 * sends a post-deal request built from them plus the business and login email held in
 * MerchantFragment's static fields. onCreateView inflates the layout, stores this instance in the
 * static pf and wires the submit button, so every other method needs that view to exist first. The
 * click handler shows a progress bar and passes the request to the shared server connection with
 * pf as the target. handlePostDealResponse then hides the progress bar and reports failure for a
 * null response and success otherwise, using the error TextView for both messages.
 */
package com.raldavel.settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.Serializable;

public class PostDealFragment extends Fragment implements FragmentInterface, Serializable {
	
	/**
	 * Inflated layout, assigned in onCreateView; every handler looks views up through it, so a
	 * handler that runs before onCreateView fails on null.
	 */
	View rootView = null;	
	
	/**
	 * Progress bar cached for handlePostDealResponse; onCreateView resets it to null so a newly
	 * inflated layout is looked up again instead of keeping a view from an earlier one.
	 */
	protected View post_deal_spinner;
	protected View spinner;
	/**
	 * The instance whose view was created most recently; it is the object passed to the server
	 * connection along with the request.
	 */
	static public PostDealFragment pf;
	
	public PostDealFragment(){}
	
	View.OnClickListener toPost = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
				
			
			// Each check reads, trims and tests one field. The first field Utils.isValidString
			// rejects gets a toast plus the inline error and returns, so later fields are not read
			// and nothing is sent.
			String summary = ((EditText)rootView.findViewById(R.id.post_deal_summary_value)).getText().toString().trim();
			String offer;
			String endTime;
			// Stays empty in this handler and is passed as the last argument of the request.
			String dealCode = "";
			
			if(!Utils.isValidString(summary)){
				Toast.makeText(rootView.getContext(), "Summary Missing, Please Enter", Toast.LENGTH_SHORT).show();
				showError("Summary Missing, Please Enter");
				return;
			}
			
			offer = ((EditText)rootView.findViewById(R.id.post_deal_offer_value)).getText().toString().trim();
			if(!Utils.isValidString(offer)){
				Toast.makeText(rootView.getContext(), "Offer Missing, Please Enter", Toast.LENGTH_SHORT).show();
				showError("Offer Missing, Please Enter");
				return;
			}
			
			endTime = ((EditText)rootView.findViewById(R.id.post_deal_end_time_value)).getText().toString().trim();
			if(!Utils.isValidString(endTime)){
				Toast.makeText(rootView.getContext(), "End Date is Missing, Please Enter", Toast.LENGTH_SHORT).show();
				showError("End Date is Missing, Please Enter");
				return;
			}
			
			// The progress bar appears only after all three fields pass. It is hidden again in the
			// catch block below or in handlePostDealResponse.
			spinner = rootView.findViewById(R.id.post_deal_progress_bar);
			if(spinner != null)
				spinner.setVisibility(View.VISIBLE);
			
			TextView error = (TextView) rootView.findViewById(R.id.post_deal_error);
			if(error != null)
				error.setVisibility(View.GONE);


			ObjectTransporter objectTransporter= ObjectTransporter.getObjectTransporter();
			String request = ServerUtility.postDealRequest(MerchantFragment.mBusiness.getDisplayName(), summary, offer, endTime,
					MerchantFragment.mBusiness.getUuid(), MerchantFragment.loginEmail, dealCode);
						
			try{
				// 38 is the request type for posting a deal
				objectTransporter.serverConnect.serverConnectAction(request, 38, pf);
				
			}catch(Exception e){
				// An exception from the send path hides the progress bar again and shows the
				// failure inline, so the form can be submitted again.
				Toast.makeText(rootView.getContext(), "Error whle posting deal to server", Toast.LENGTH_LONG).show();
				Log.e("Post error" ,"Error whle posting deal " + e.toString());
				if(spinner != null)
					spinner.setVisibility(View.GONE);
				TextView errorView= (TextView) rootView.findViewById(R.id.post_deal_error);
				if(errorView!=null)
				{
					errorView.setText("Error whle posting deal");
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
		
	void showError(String errMsg)
	{
		TextView errorView= (TextView) rootView.findViewById(R.id.post_deal_error);
		
		if(errorView!=null)
		{
			errorView.setText(errMsg);
			errorView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null response counts as failure; any other string, whatever it holds, is treated as
	 * success and shown in the same TextView used for errors.
	 */
	public void handlePostDealResponse(String response){
		if(post_deal_spinner == null)
			post_deal_spinner = rootView.findViewById(R.id.post_deal_progress_bar);
		post_deal_spinner.setVisibility(View.GONE);
		if(response == null){
			Toast.makeText(rootView.getContext(), "Error While Submitting Deal", Toast.LENGTH_LONG).show();
			TextView error = (TextView) rootView.findViewById(R.id.post_deal_error);
			if (error != null) {
					error.setText("Error whle posting deal");
					error.setVisibility(View.VISIBLE);
			}			
		}
		else{
			Toast.makeText(rootView.getContext(), "Thanks for Submiting Your Deal", Toast.LENGTH_LONG).show();
			TextView error= (TextView) rootView.findViewById(R.id.post_deal_error);
			if(error!=null)
			{
				error.setText("Thanks for Submiting Your Deal, We will Upload Deal to Raldavel Very Soon");
				error.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Called from onCreateView right after inflation, so the submit button is wired and the error
	 * line starts hidden.
	 */
	public void handlePostDealView ()
	{			
		TextView submitButton = ((TextView)rootView.findViewById(R.id.post_deal_submit));
		submitButton.setOnClickListener(toPost);
			
		TextView error = (TextView) rootView.findViewById(R.id.post_deal_error);
		if(error!=null)
			error.setVisibility(View.GONE);
	}

	/**
	 * Only the summary and offer fields are blanked; the end time field keeps its text.
	 */
	public void clearForm()
	{
		((EditText)rootView.findViewById(R.id.post_deal_summary_value)).setText("");
		((EditText)rootView.findViewById(R.id.post_deal_offer_value)).setText("");
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.post_deal, container, false);
		post_deal_spinner = null;
		pf = this;
		handlePostDealView();
		return rootView;
	}

	@Override
	public String getTitle() {
		return "Quick Post Deal";
	}
	
	@Override
	public String getSubTitle() {
		return null;
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
