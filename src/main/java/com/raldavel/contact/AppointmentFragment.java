/*
 * Builds the contact screen: phone, email, in-app appointment links, chat and a form for posting a
 * deal to the server. onCreateView inflates the layout, fills the phone and email from the client
 * project data and wires views to the click listeners held in fields. handlePostDeal and
 * handleChat then decide which optional sections are visible. The business_mode string resource
 * splits behaviour: "service" apps keep the appointment views, and every other mode is treated as
 * customer service and hides them. Submitting a deal validates the form, shows a progress bar and
 * sends the request with the static af instance as receiver; handlePostDealResponse then clears
 * the progress bar and reports the outcome.
 */
package com.raldavel.contact;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.app.ClientProjectData;
import com.raldavel.cart.PastOrderFragment;
import com.raldavel.cart.QueryOrderFragment;
import com.raldavel.core.AppState;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;


public class AppointmentFragment  extends Fragment implements FragmentInterface 
{
	// Instance that receives server responses
	public static AppointmentFragment af;
	/**
	 * Set in onCreateView when the business_mode resource is exactly "service". It picks the email
	 * template and, together with isCustomApp, the labels.
	 */
	boolean isServiceApp = false;
	
	/**
	 * The inflated layout. Every listener and handler looks its views up here, so it must be set
	 * before any of them runs.
	 */
	View rootView = null;
	
	/**
	 * Validates the deal form in a fixed order: business name, phone (only when no merchant
	 * business is set), summary, offer, end date. The first failure shows a toast and the inline
	 * error, then stops without sending anything.
	 */
	View.OnClickListener toPost = new View.OnClickListener() { 
	       @Override
	       public void onClick(View v) {
	       	  String business = null;
	       	  String phoneNum = null;
          String summary = null;
          String deal = null;
          String endDate = null;
	       	 
	       	  // Get the values
	       	   
	       	  // get the business name
	       	  EditText myEditext = (EditText) rootView.findViewById(R.id.post_deal_business_value);
	       	  business = myEditext.getText().toString();
	       	  business = business.trim();
	       	  if (Utils.isValidString(business) == false) {
 		      	   Toast.makeText(rootView.getContext(),
 		      		                  "Business Name is Missing, Please Enter", 
 		      		                  Toast.LENGTH_SHORT).show();
 		      	   showError("Business Name is Missing, Please Enter");
 		      	
 		      	   return;
		        }
	       	  
 		     // A poster without a merchant business must give a phone number. If the phone field
 		     // is absent, phoneNum stays null and is sent as such.
 		     if (MerchantFragment.mBusiness == null) {
	           myEditext = (EditText) rootView.findViewById(R.id.post_deal_phone_value);
	           if (myEditext != null) {
	              phoneNum = myEditext.getText().toString();
 	      	  phoneNum = phoneNum.trim();
 	      	  // Only the length is checked, and it must be exactly 10 after trimming: "12345"
 	      	  // fails, while any ten characters pass.
 	      	  if (Utils.isValidString(phoneNum) == false || 
 	      		  phoneNum.length() < 10 || phoneNum.length() > 10) {
	      	      Toast.makeText(rootView.getContext(),
	      		                 "Phone Number is Missing/Invalid, Please Enter Your 10 Digit Phone",
	      		                 Toast.LENGTH_SHORT).show();
	      	      showError("Phone Number is Missing/Invalid, Please Enter Your 10 Digit Phone Number");
	      	
	      	      return;
	      	  }
	          }
 	      }

	          // Summary
	       	  myEditext = (EditText) rootView.findViewById(R.id.post_deal_summary_value);
	       	  summary = myEditext.getText().toString();
	       	  summary = summary.trim();
	       	  if (Utils.isValidString(summary) == false) {
		      	     Toast.makeText(rootView.getContext(), "Summary Missing, Please Enter", Toast.LENGTH_SHORT).show();
		      	     showError("Summary Missing, Please Enter");
		      	
		      	  return;
		        }
	       	
	       	  // Deal
	       	  myEditext = (EditText) rootView.findViewById(R.id.post_deal_offer_value);
	       	  deal = myEditext.getText().toString();
	       	  deal = deal.trim();
		        if (Utils.isValidString(deal) == false) {
		      	   Toast.makeText(rootView.getContext(), "Offer Missing, Please Enter", Toast.LENGTH_SHORT).show();
		           showError("Offer Missing, Please Enter");
		      	
		           return;
		        }
	       	
		        // End Date
		        myEditext = (EditText) rootView.findViewById(R.id.post_deal_end_time_value);
		        endDate = myEditext.getText().toString();
		        endDate = endDate.trim();
		        if (Utils.isValidString(endDate) == false) {
		      	   Toast.makeText(rootView.getContext(), "End Date is Missing, Please Enter", Toast.LENGTH_SHORT).show();
		           showError("Deal End Date is Missing, Please Enter");
		      	
		           return;
		        }
		        
		        // The visible progress bar and the cleared error mark the request as in flight.
		        // The catch below or handlePostDealResponse resets both.
		        View progressBar = rootView.findViewById(R.id.post_deal_progress_bar);
	          if (progressBar != null) {
	    	          progressBar.setVisibility(View.VISIBLE);
	          }
	          
	          TextView errorMessage = (TextView) rootView.findViewById(R.id.post_deal_error);
	          if (errorMessage != null) {
	    	          errorMessage.setVisibility(View.GONE);
	          }
		       
		        ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
		        String outputData = null;

			    // A merchant is identified by business UUID and login email, with an empty phone.
			    // Everyone else sends empty identifiers and the validated phone.
			    if (MerchantFragment.mBusiness != null) {
              outputData = ServerUtility.postDealRequest(business, 
            		                                          summary,
            		                                          deal, 
            		                                          endDate, 
            		                                          MerchantFragment.mBusiness.getUuid(),
            		                                          MerchantFragment.loginEmail,
            		                                          "");
     	      } else {
     	         outputData = ServerUtility.postDealRequest(business,
                                        summary, 
                                        deal, 
                                        endDate, 
                                        "",
                                        "", 
                                        phoneNum);
     	      }
 		        
		        // af receives the reply; it is the instance stored by the latest onCreateView.
		        try {
		      	     transporter.serverConnect.serverConnectAction(outputData, 
		    		                                       38, 
		    		                                       AppointmentFragment.af);
		      	
		        } catch (Exception e) {
		        	   // A failure thrown here undoes the in-flight state, so the form can be
		        	   // submitted again.
		        	   Toast.makeText(rootView.getContext(),
		        		                  "Error whle posting deal to server", Toast.LENGTH_LONG).show();
		        	   Log.e("Post error", "Error whle posting deal " + e.toString());
		        	   
		        	   if (progressBar != null) {
		        	       progressBar.setVisibility(View.GONE);
		        	   }
		        	   
		        	   TextView myError = (TextView) rootView.findViewById(R.id.post_deal_error);
	               if (myError != null) {
	            	       myError.setText("Error whle posting deal");
	            	       myError.setVisibility(View.VISIBLE);
	               }		        	
		      }
	    }
	};
	
	/**
	 * The user is sent to the landing page to pick a service before an appointment can be
	 * requested.
	 */
	View.OnClickListener toApp = new View.OnClickListener() { 
		       @Override
		       public void onClick(View v) {     	       	
		  	        String msg = "Please select a Service for Appointment Request";
		  	        Utils.showToast(msg, true, false);
		  	          
		  	        MainCore.sActivity.goLandingPage();
		       }
		};
	
	   View.OnClickListener toViewApts = new View.OnClickListener() { 
		       @Override
		       public void onClick(View v) {     	       	
		    	    // Either a customer or a merchant login is enough. Otherwise the login screen
		    	    // opens and is handed a PastOrderFragment and the PAST_ORDERS state.
		    	    if (LoginFragment.isLoggedIn == false && 
		    	    	  MerchantFragment.isLoggedIn == false) {
		      	     String message = "Please login to Your Account to View Appointments";
		      	     Utils.showToast(message, true, false);
		      	
		      	     MainCore.sActivity.
		      	         showLoginLayout(new PastOrderFragment(true), AppState.PAST_ORDERS);
		    	    } else {
		    		    String message = "Loading Appointments View, Please wait";
 		  	       	 Utils.showToast(message, true, false);   
		    		  
		    		    MainCore.sActivity.showPastAppointments();
		    	    }
		       }
		};
		
		View.OnClickListener toTrackApt = new View.OnClickListener() { 
		       @Override
		       public void onClick(View v) {     	       	
		  	        // With guest login enabled, the query screen opens without any login.
		  	        // Otherwise it needs a customer or merchant login, and the login screen is
		  	        // handed a QueryOrderFragment set to appointment type.
		  	        if (Utils.isGuestLoginEnabled() == true) {
		  	        	
		  	        	  MainCore.sActivity.showQueryAptLayout();
		  	        	
		  	        } else {
		  	        	if (LoginFragment.isLoggedIn == false && 
		  	        	    MerchantFragment.isLoggedIn == false) {
		           	   String message = "Please login to Your Account to View Appointment";
		           	   Utils.showToast(message, true, false);
		           	
		           	   QueryOrderFragment qof = new QueryOrderFragment();
		           	   qof.setAppointmentType();
		           	
		           	   MainCore.sActivity.showLoginLayout(qof, AppState.QUERY_ORDER);
		  	          } else {
		  	        	 MainCore.sActivity.showQueryAptLayout();
		  	          }
		  	        }
		       }
		};
		

	View.OnClickListener toPhone = new View.OnClickListener() { 
		       @Override
		       public void onClick(View v) {     	       	
		       	  String phoneNum = null;
            // The number comes from the view's tag, which onCreateView sets only when a phone
            // number exists. A "Not Set" view has no tag, so the click is ignored.
            Object o = v.getTag();
            if (o instanceof String) {
           	       phoneNum = (String)v.getTag();
            }

            if (Utils.isValidString(phoneNum) == false) {
         	      return;
            }
		         
		         // Open the dialer
             Intent intent = new Intent(Intent.ACTION_VIEW);
             // resolveActivity skips the launch when no installed app handles tel: URIs.
             intent.setData(Uri.parse("tel:" + phoneNum));
             if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            	    startActivity(intent);
             }
		       }
		};
		
		/**
		 * Returns "Appointment" only for non-custom service apps, the same test updateTitles uses
		 * to keep the layout's titles.
		 */
		String getFragmentActualType() {
			  if (isServiceApp == true && ServerUtility.isCustomApp() == false) {
				   return "Appointment";
			  }
			  
			  return "Customer Service";
     }
		
		View.OnClickListener toEmail = new View.OnClickListener() { 
		   @Override
		   public void onClick(View v) {     	       	
		       	String email = null;
              // Uses the same tag scheme as toPhone: only an address stored by onCreateView is
              // used.
              Object o = v.getTag();
              if (o instanceof String) {
            	     email = (String)v.getTag();
              }
              
              if (Utils.isValidString(email) == false) {
           	      return;
              }
		         
		      // Launch email intent
	       	  Intent intent = new Intent();
	          intent.setAction(Intent.ACTION_SEND);
	          // The subject is, for example, "Appointment Request" or "Customer Service Request".
	          // The body template depends on isServiceApp alone, so a custom service app gets the
	          // customer-service subject with the appointment body.
	          intent.putExtra(Intent.EXTRA_SUBJECT, getFragmentActualType() + " Request");
	          if (isServiceApp == true) {
	             intent.putExtra(Intent.EXTRA_TEXT, 
		    		         "Request Details:" + "\n-------------------------" + 
		                 "\n\nAppointment Date: " + "\n" +
		    		             "\nAppointment Time: " + "\n" +
		                 "\nMessage: " + "\n" +
		    		             "\nMy Contact Phone: " + "\n" +
		    		             "\n\nThanks,");  
	          } else {
	        	  intent.putExtra(Intent.EXTRA_TEXT, 
			    		         "Request Details:" + "\n-------------------------" + 
			                 "\n\nMessage: " + "\n" +
			    		             "\nMy Contact Phone: " + "\n" +
			    		             "\n\nThanks,");	     
	          }
          // EXTRA_EMAIL takes an array of recipients. The text/plain type lets any app that sends
          // text offer itself.
          intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
          intent.setType("text/plain");
          startActivity(intent);
		       }
		};
		
		/**
		 * Writes to the same inline message view that the post response handler uses.
		 */
		void showError(String message)
		{
		   TextView myError = (TextView) rootView.findViewById(R.id.post_deal_error);
		   if (myError != null) {
		  	   myError.setText(message);
		  	   myError.setVisibility(View.VISIBLE);
		   }
		}
		
		/**
		 * Runs after a post and always clears the progress bar that toPost showed. A null result
		 * counts as failure and anything else as success; either outcome is shown both as a toast
		 * and in the inline message view.
		 */
		public void handlePostDealResponse(String myResult)
		{
  	   View progressBar = rootView.findViewById(R.id.post_deal_progress_bar);
       if (progressBar != null) {
    	       progressBar.setVisibility(View.GONE);
       }
       
		   if (myResult == null) {
 		      	   Toast.makeText(rootView.getContext(),
 		      		                  "Error While Submitting Deal", 
 		      		                  Toast.LENGTH_LONG).show();
 		      	   
 		      	   TextView myError = (TextView) rootView.findViewById(R.id.post_deal_error);
 		      	   if (myError != null) {
 		      		   myError.setText("Error whle posting deal");
 		      		   myError.setVisibility(View.VISIBLE);
 		      	   }
		      } else {
		    	       Toast.makeText(rootView.getContext(),
              		                  "Thanks for Submiting Your Deal", 
              		                   Toast.LENGTH_LONG).show();
 		      	 	
		    	       TextView myError = (TextView) rootView.findViewById(R.id.post_deal_error);
 		      	   if (myError != null) {
 		      		   myError.setText("Thanks for Submiting Your Deal, We will Upload Deal to Raldavel Very Soon");
 		      		   myError.setVisibility(View.VISIBLE);
 		      	   }	
		      }
		}
		
		/**
		 * Service apps that are not custom keep the layout's own titles. Every other app is relabelled for
		 * customer service.
		 */
		void updateTitles(View view) 
		{
			  if (isServiceApp == true && ServerUtility.isCustomApp() == false) {
					 return;
				}
			  
			  TextView textView = (TextView)view.findViewById(R.id.apt_req_title);
			  textView.setText("Customer Service Request");
			  textView = (TextView)view.findViewById(R.id.phone_contact_title);
			  textView.setText("By Phone");
			  textView = (TextView)view.findViewById(R.id.email_contact_title);
			  textView.setText("By Email");
			  textView = (TextView)view.findViewById(R.id.send_email_info_title);
			  textView.setText("Send Email, We will get back to you as soon");
		}
		
		/**
		 * Custom apps hide the whole post-deal section and attach no submit listener. Other apps
		 * show it, prefill the business name for a logged-in merchant and hide the phone row when
		 * a merchant business is set, matching toPost, which then skips phone validation.
		 */
		public void handlePostDeal(View view) {
				 if (view == null) {
					 return;
				 }
				 
				 LinearLayout layout = (LinearLayout) view.findViewById(R.id.post_deal_service);
				 if (layout == null) {
					 return;
				 }
				 
				 if (ServerUtility.isCustomApp() == true) {
					 layout.setVisibility(View.GONE);
					 return;
				 } else {
					 layout.setVisibility(View.VISIBLE);
				 }
				 
				 // Filling business name
				 if (MerchantFragment.isIsLoggedIn() == true &&
						 MerchantFragment.mBusiness != null) {
					 String businessName = MerchantFragment.mBusiness.getDisplayName();
					 TextView myEditext = (TextView) view.
						 	     findViewById(R.id.post_deal_business_value);
					 if (myEditext != null) {
						 if (Utils.isValidString(businessName) == true) {
						   myEditext.setText(businessName);
						 }
					 }
				 }
				 
				 // Looks the view up through rootView rather than view. The two are the same when
				 // called from onCreateView, which sets rootView first.
				 TextView post = (TextView) rootView.findViewById(R.id.post_deal_submit);
         post.setOnClickListener(toPost);
         
				 TextView errorMessage = (TextView) rootView.findViewById(R.id.post_deal_error);
				 if (errorMessage != null) {
				    errorMessage.setVisibility(View.GONE);
				 }
					 
				 // For business users there is no need to post deal with phone number.
				 if (MerchantFragment.mBusiness != null) {
				    LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.post_deal_phone);
				    if (linearLayout != null) {
				  	  linearLayout.setVisibility(View.GONE);
				    }
		   }
		}
		
		/**
		 * Shows the chat section only when chat is enabled and a valid chat number is available.
		 * Otherwise the chat title, input layout and info text are all hidden.
		 */
		public void handleChat(View view) {
    	if (view == null) {
    		return;
    	}

    	LinearLayout inputLinear = (LinearLayout)view.
    			                  findViewById(R.id.chat_appointment_layout);
        if (inputLinear == null) {
    	   return;
        }

        // Get the chat number
        String chatNum = "910000000000";
        if (ServerUtility.isChatEnabled() == true) {
        	chatNum = ServerUtility.getChatNum();
        }

        if (ServerUtility.isChatEnabled() == false || 
        	Utils.isValidString(chatNum) == false) {
    	    TextView phone = (TextView) view.
                	            findViewById(R.id.chat_title);
    	    if (phone != null) {
   				  phone.setVisibility(View.GONE);
    	    }

    	    inputLinear.setVisibility(View.GONE);

    	    TextView chatInfo = (TextView) view.
                   findViewById(R.id.chat_info_title);
    	    if (chatInfo != null) {
   				  chatInfo.setVisibility(View.GONE);
    	    }

    	    return;
        } else {
    	    inputLinear.setVisibility(View.VISIBLE);
        }

	    TextView phone = (TextView) view.
            	             findViewById(R.id.chat_title);
	    if (phone != null) {
				  phone.setVisibility(View.VISIBLE);
	    }

	    phone = (TextView) view.
            	             findViewById(R.id.chat_phone);
	    if (phone != null && Utils.isValidString(chatNum) == true) {
				  phone.setVisibility(View.VISIBLE);
				  // The number travels as the tag read by the shared chat click listener.
				  phone.setTag(chatNum);    	
				  phone.setOnClickListener(Utils.mWhatsAppChat);
	    } else {
            phone.setVisibility(View.GONE);
	    }

	    TextView chatInfo = (TextView) view.
                   findViewById(R.id.chat_info_title);
	    if (chatInfo != null) {
				  chatInfo.setVisibility(View.VISIBLE);
	    }
     }
		
		@Override
		public View onCreateView(LayoutInflater inflater,
  	                             ViewGroup container,
  	                             Bundle savedInstanceState) 
		{
		  	// rootView and af are assigned before anything else because the listeners,
		  	// handlePostDeal and the server reply all reach the views through them.
		  	View view = inflater.inflate(R.layout.appointment, container, false);
		  	rootView = view;
		  	af = AppointmentFragment.this;
		  	
		  	// Only the exact string "service" marks a service app; isCustomerService and getTitle
		  	// repeat this test.
		  	String businessMode = getResources().getString(R.string.business_mode);
	       if (businessMode != null && businessMode.compareTo("service") == 0) {
	      	 isServiceApp = true;
	       }
	       
	       ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
		   ClientProjectData data = transporter.objectDatabase.getClientProjectData();
		   // Without loaded project data, the layout is returned as inflated: no titles changed
		   // and no listeners attached.
		   if (data == null) {
			   return view;
		   }
		   
		   updateTitles(view);
		   
		   TextView phone = (TextView) view.findViewById(R.id.project_phone);
		   if (data.getPhoneNumbers() == null) {
		       phone.setText("Not Set");
		   } else {
			   // Only the first configured phone number is shown, and it also becomes the tag that
			   // toPhone reads.
			   String tempPhone = data.getPhoneNumbers().getPhone().get(0).getNumber();
	            phone.setText(tempPhone);
	           
	           phone.setTag(tempPhone);
		   }

		   TextView email = (TextView) view.findViewById(R.id.project_email);
		   // An absent or empty email list shows "Not Set" and leaves the tag unset. Otherwise the
		   // first address is shown and stored as the tag for toEmail.
		   if (data.getEmailList() == null || data.getEmailList().getEmail() == null || data.getEmailList().getEmail().isEmpty()) {
			   email.setText("Not Set");
		   } else {
		       String tempEmail = data.getEmailList().getEmail().get(0);
	            email.setText(tempEmail);

	           email.setTag(tempEmail);
		   }

		   TextView apps = (TextView)view.findViewById(R.id.app_appointment);
		   if (apps != null) {
			   apps.setOnClickListener(toApp);
		   }

		   apps = (TextView)view.findViewById(R.id.view_apts);
		   if (apps != null) {
			   // Customer-service apps hide the appointment views: the view and track links, the
			   // request-by-app text and the appointment layout.
			   if (isCustomerService() == true) {
				    apps.setVisibility(View.GONE);
			   } else {
				      apps.setOnClickListener(toViewApts);
			   }
		   }
		   
		   apps = (TextView)view.findViewById(R.id.apt_by_app);
		   if (apps != null) {
			   if (isCustomerService() == true) {
				   apps.setVisibility(View.GONE);
			   }
		   }
		   
		   LinearLayout aptLayout = (LinearLayout)view.findViewById(R.id.app_appointment_layout);
		   if (aptLayout != null) {
			   if (isCustomerService() == true) {
				   aptLayout.setVisibility(View.GONE);
			   }
		   }

		   apps = (TextView)view.findViewById(R.id.track_apt);
		   if (apps != null) {
			   if (isCustomerService() == true) {
				   apps.setVisibility(View.GONE);
			   } else {
			       apps.setOnClickListener(toTrackApt);
			   }
		   }
		   
		   email.setOnClickListener(toEmail);
		   phone.setOnClickListener(toPhone);
		   
		   // The optional sections are decided last, after the listeners above are attached.
		   handlePostDeal(view);
		   
		   handleChat(view);
		   
		   return view; 	 
		}
		
		/**
		 * True for every mode except "service", including a missing resource string.
		 */
		public boolean isCustomerService() {
			  String businessMode = getResources().getString(R.string.business_mode);
		     if (businessMode == null || businessMode.compareTo("service") != 0) {
		    	    return true;
		     }
		     
		     return false;
     }

	@Override
	public String getTitle() {
		// Returns null until the main activity exists. Otherwise the title follows business_mode:
		// "service" gives "Appointment" and anything else gives "Customer Service".
		if (MainCore.sActivity != null) {
			   String businessMode = getResources().getString(R.string.business_mode);
		     if (businessMode != null && businessMode.compareTo("service") == 0) {
		      	  return "Appointment";
		     } 
		     
		     return "Customer Service";
		}

		return null;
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
