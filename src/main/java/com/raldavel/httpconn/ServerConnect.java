/*
 * Runs server requests from UI code as background tasks and sends each result back to whoever
 * asked for it. Each public serverConnect method packs its arguments into a UITaskPerformer and
 * starts a new ServerAsyncConnect on it. doInBackground switches on the integer operation code and
 * calls one HttpConnection method, storing the returned object, list, string array, map or JSON
 * text on the task along with a result string. onPostExecute then runs on the UI thread and
 * switches on the same code to pass the stored data either to the shared server callback from
 * ObjectTransporter or to the fragment or object carried as callbackData. Every task shares one
 * HttpConnection and the mCustRelation field, so an operation 1 "customer" read must run before an
 * operation 1 "cart" read can create a cart.
 */
package com.raldavel.httpconn;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.attractions.AttractionListFragment;
import com.raldavel.business_event.BusinessEventListFragment;
import com.raldavel.cart.BookingFragment;
import com.raldavel.cart.CartFragment;
import com.raldavel.cart.CheckoutFragment;
import com.raldavel.cart.MyBookingFragment;
import com.raldavel.cart.OrderSummaryFragment;
import com.raldavel.cart.PastOrderFragment;
import com.raldavel.cart.Payment;
import com.raldavel.cart.PurchaseByAttachmentFragment;
import com.raldavel.cart.ServiceRequestFragment;
import com.raldavel.contact.AppointmentFragment;
import com.raldavel.core.Config;
import com.raldavel.core.MainCore;
import com.raldavel.customers.CustomerListFragment;
import com.raldavel.detail.DealDetailsFragment;
import com.raldavel.grid.GroupViewFragment;
import com.raldavel.grid.Slider;
import com.raldavel.grid.StoresByCategoryFragment;
import com.raldavel.grid.StoresMapFragment;
import com.raldavel.inventory.InventoryItemFragment;
import com.raldavel.inventory.InventoryListFragment;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.settings.PostDealFragment;
import com.raldavel.sms.SmsFragment;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.AppData;
import garlerix.api.types.Attraction;
import garlerix.api.types.Business;
import garlerix.api.types.BusinessEvent;
import garlerix.api.types.Cart;
import garlerix.api.types.Customer;
import garlerix.api.types.Deal;
import garlerix.api.types.LiveData;
import garlerix.api.types.Project;
import garlerix.api.types.Provider;
import garlerix.api.types.ResourceClassAssociation;

/**
 * Holds the shared connection and customer relation and starts one background task per request;
 * the toast in the nested task uses MainCore.sActivity as its context, not this instance.
 */
public class ServerConnect extends Activity {
	/**
	 * Null until an operation 1 "customer" read replaces it in the background. After that, the
	 * "cart" read uses it to create a cart, and the customer branch of onPostExecute uses it to
	 * load saved customer info.
	 */
	CustomerRelation mCustRelation;
	/**
	 * One connection object, built in the constructor and used by every task started from this
	 * instance.
	 */
	HttpConnection httpConn;
	
	/**
	 * Starts with no customer relation so that a cart read made before any customer read logs an
	 * error and skips cart creation.
	 */
	public ServerConnect()
	{
		mCustRelation = null;
		httpConn = new HttpConnection();
	}

	 /**
	  * Carries one request's inputs into the background step and its outputs back to the UI step.
	  * Every constructor sets result to "success", so only a failure, or an operation that writes
	  * its own text, changes it. A field a constructor leaves unset stays null, or zero for
	  * uiEvent.
	  */
	 private class UITaskPerformer {		 
		 /**
		  * Used both as the object sent by create and update and as the object found by reads and
		  * logins. A found object therefore replaces any request object in the same field.
		  */
		 ApiObjectBase apiObj;

		 /**
		  * The list produced by query operations. A failed query may store null here, so callbacks
		  * can receive a null list.
		  */
		 List<? extends ApiObjectBase> apiObjList;		 		 		 
		 /**
		  * The operation code that picks the branch in both doInBackground and onPostExecute; the
		  * two switches must agree on each code.
		  */
		 int oper;
		 /**
		  * UI event id passed to the read callbacks and to the stop timer. It stays 0 when the
		  * constructor does not take one.
		  */
		 int uiEvent;
		 /**
		  * Query text for read operations. The (String, int) constructor also stores a uuid here,
		  * which operation 10 hands to refUpdate.
		  */
		 String searchStr;
		 /**
		  * Ids for the bulk reads, operations 4 and 42, which build a JSON query from this list
		  * and tableName.
		  */
		 List<String> searchStrList; 
		 /**
		  * Selects the sub-branch inside many operations. Several constructors leave it null, and
		  * branches that call equals on it then throw into the catch blocks.
		  */
		 String tableName;
		 /**
		  * Outcome text read by onPostExecute: "success", "error" or "neterror". Operations 56 and
		  * 60 store response text instead, and operation 56 may store null.
		  */
		 String result;
		 String custId = null;
		 /**
		  * Set only by the six-argument read constructor and read only by the operation 66
		  * callback.
		  */
		 String providerUuid = null;
		 /**
		  * Request body for the JSON-based operations. Operations 18 and 66 overwrite it with the
		  * response text, and operation 31 reads it as the name to look a customer up by.
		  */
		 String jsonData;
		 /**
		  * String array result of operations 5, 63 and 64.
		  */
		 String [] keywords;
		 /**
		  * Map result of operations 14, 16, 17, 19 and 62.
		  */
		 HashMap<String, Object> strMap;
		 /**
		  * The fragment or object onPostExecute reports to, cast there by operation code.
		  * Operation 56 expects a Cart, and operation 60 expects a map holding "obj" and
		  * "cust_uuid".
		  */
		 Object callbackData = null;
		
		 /**
		  * Used by serverConnectAction(int, String, Object). tableName is null, so operations
		  * started this way must not branch on the table.
		  */
		 protected UITaskPerformer (int oper, String searchStr, Object obj) {
			 tableName = null;
	    	 this.oper = oper;
	    	 this.searchStr = searchStr;
	    	 apiObj = null;
	    	 apiObjList = null;
	    	 this.callbackData = obj;
	    	 result = "success";
	     }
		 
		 /**
		  * Used by serverConnectUpdate(String, int). The string is stored as searchStr, and apiObj
		  * and tableName keep their default null.
		  */
		 protected UITaskPerformer (String searchStr, int oper) {
	    	 this.oper = oper;
	    	 this.searchStr = searchStr;	    	 
	    	 result = "success";
	     }
	    /**
	     * Read request with customer id, table, UI event and query text. This is the only
	     * constructor pairing custId with a single query string.
	     */
	    protected UITaskPerformer (String custId, String tableName, int oper, int uiEvent, String searchStr) {	         
	    	 this.tableName = tableName;
	    	 this.oper = oper;
	    	 this.uiEvent = uiEvent;
	    	 this.searchStr = searchStr;
	    	 apiObj = null;
	    	 apiObjList = null;
	    	 jsonData = null;
	    	 this.custId = custId;
	    	 result = "success";	        
	     }
	    /**
	     * Same as the five-argument read constructor plus providerUuid, which only the operation
	     * 66 callback passes on.
	     */
	    protected UITaskPerformer (String providerUuid, String custId, String tableName, int oper, int uiEvent, String searchStr) {	         
	    	 this.tableName = tableName;
	    	 this.oper = oper;
	    	 this.uiEvent = uiEvent;
	    	 this.searchStr = searchStr;
	    	 apiObj = null;
	    	 apiObjList = null;
	    	 jsonData = null;
	    	 this.custId = custId;
	    	 this.providerUuid = providerUuid;
	    	 result = "success";	        
	     }
	    /**
	     * Bulk read request: the id list replaces searchStr, and custId and uiEvent are kept for
	     * the list callback.
	     */
	    protected UITaskPerformer (String custId, String tableName, int oper, int uiEvent, List<String> searchStrList) {	         
	    	 this.tableName = tableName;
	    	 this.oper = oper;
	    	 this.uiEvent = uiEvent;
	    	 this.searchStrList = searchStrList;
	    	 apiObj = null;
	    	 apiObjList = null;	    	
	    	 this.custId = custId;
	    	 result = "success";	        
	     }
	    /**
	     * Read request whose result goes to callbackData. custId stays null, so the read callbacks
	     * receive a null customer id.
	     */
	    protected UITaskPerformer (String tableName, int oper, int uiEvent, String searchStr, Object obj) {	         
	    	 this.tableName = tableName;
	    	 this.oper = oper;
	    	 this.uiEvent = uiEvent;
	    	 this.callbackData = obj;
	    	 this.searchStr = searchStr;
	    	 apiObj = null;
	    	 apiObjList = null;
	    	 jsonData = null;
	    	 result = "success";	        
	     }	    
	    /**
	     * List request with a callback object and no UI event or customer id.
	     */
	    protected UITaskPerformer (String tableName, int oper, List<String> searchStrList, Object obj) {
	    	 this.tableName = tableName;
	    	 this.oper = oper;
	    	 this.searchStrList = searchStrList;
	    	 apiObj = null;
	    	 apiObjList = null;
	    	 this.callbackData = obj;
	    	 result = "success";
	    }
	    /**
	     * List request with neither callback object nor UI event. Callback-based branches receive
	     * null callbackData.
	     */
	    protected UITaskPerformer (String tableName, int oper, List<String> searchStrList) {	         
	    	 this.tableName = tableName;
	    	 this.oper = oper;
	    	 this.searchStrList = searchStrList;
	    	 apiObj = null;
	    	 apiObjList = null;	    	
	    	 result = "success";	        
	    }	    
	    /**
	     * Update request without a table name. In operation 7's post step both table checks fail,
	     * so only the status is logged.
	     */
	    protected UITaskPerformer (ApiObjectBase apiObj, int oper) {
	    	 this.oper = oper;
	    	 this.apiObj = apiObj;
	    	 result = "success";	        
	    }
	    /**
	     * Shared by serverConnectCreate and the four-argument serverConnectUpdate. Whether it
	     * creates or updates depends only on oper.
	     */
	    protected UITaskPerformer (ApiObjectBase apiObj, String tableName, int oper, Object obj) {
	    	 this.oper = oper;
	    	 this.apiObj = apiObj;
	    	 this.callbackData = obj;
	    	 this.tableName = tableName;
	    	 result = "success";	        
	    }
	    /**
	     * JSON request without a table name. result is assigned twice with the same value.
	     */
	    protected UITaskPerformer (String jsonData, int oper, Object obj) {
	    	 this.oper = oper;
	    	 this.jsonData = jsonData; 
	    	 result = "success";	        
	    	 this.callbackData = obj;
	    	 result = "success";
	    }
	    /**
	     * JSON request with table and callback. serverConnectReadFq also uses it, which is how a
	     * name string ends up in jsonData.
	     */
	    protected UITaskPerformer(String jsonData, String tableName, int oper, Object obj) {
	    	 this.oper = oper;
	    	 this.jsonData = jsonData; 	    	
	    	 result = "success";	        
	    	 this.callbackData = obj;
	    	 this.tableName = tableName;
	    	 result = "success";
	    }
	    /**
	     * Returns the same field as getFoundTableObj, so after a read it returns the found object,
	     * not the request.
	     */
	    protected ApiObjectBase getRequestObj() {
	    	return apiObj;
	    }
	    protected ApiObjectBase getFoundTableObj() {
	    	return apiObj;
	    }
	    protected void setFoundTableObj(ApiObjectBase apiObj) {
	    	this.apiObj = apiObj;
	    }
	    protected List<? extends ApiObjectBase> getFoundTableObjList() {
	    	return apiObjList;
	    }
	    /**
	     * Public, unlike the other accessors. Callers cast the returned object by operation code.
	     */
	    public Object getCallbackData() {
	    	return callbackData;
	    }
	    protected String getFoundJsonData() {
	    	return jsonData;
	    }
	    protected void setFoundTableObjList(List<? extends ApiObjectBase> apiObjList) {
	    	this.apiObjList = apiObjList;
	    }
	    protected void setFoundJsonData(String jsonData) {
	    	this.jsonData = jsonData;
	    }
	    protected String[] getFoundStringArray() {
	    	return keywords;
	    }
	    protected void setFoundStringArray(String[] keywords) {
	    	this.keywords = keywords;
	    }
	    protected HashMap<String, Object> getFoundStringMap() {
	    	return strMap;
	    }
	    protected void setFoundStringMap(HashMap<String, Object> strMap) {
	    	this.strMap = strMap;
	    }
	    protected String getCustId() {
	    	return custId;
	    }
	    protected String getTableName() {
	    	return tableName;
	    }
	    protected int getOper() {
	    	return oper;
	    }
	    protected int getUIEvent() {
	    	return uiEvent;
	    }
	    protected String getSearchStr() {
	    	return searchStr;
	    }
	    protected List<String> getSearchStrList() {
	    	return searchStrList;
	    }
	    /**
	     * May return null after a failed operation 56. That branch tests for null before
	     * comparing, while the other branches call equals directly.
	     */
	    protected String getResult() {
	    	return result;
	    }
	    
	    
	    protected void setResult(String result) {
	    	this.result = result;
	    }
	    
	 }
	 
	 /**
	  * Starts a read tied to a customer and UI event. Exceptions from building or starting the
	  * task are printed, not rethrown, despite the throws clause. Each call creates a new
	  * AsyncTask because an AsyncTask instance runs only once.
	  */
	 public void serverConnectRead(String custId, String tableName, int oper, int event, String searchStr) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(custId, tableName, oper, event, searchStr);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Variant carrying a provider uuid, which the operation 66 callback hands to the shared
	  * server callback.
	  */
	 public void serverConnectRead(String providerUuid, String custId, String tableName, int oper, int event, String searchStr) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(providerUuid, custId, tableName, oper, event, searchStr);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Read whose result goes back to callbackData, for example a fragment for operations 30, 44,
	  * 49, 61 or 65.
	  */
	 public void serverConnectRead(String tableName, int oper, int event, String searchStr, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(tableName, oper, event, searchStr, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Stores the name in jsonData, not searchStr, because operation 31 passes jsonData to
	  * findByFQN.
	  */
	 public void serverConnectReadFq(String fq, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(fq, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Bulk read by ids with customer and UI event, as used by operation 4's list callback.
	  */
	 public void serverConnectRead(String custId, String tableName, int oper, int event, List<String> searchStrList) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(custId, tableName, oper, event, searchStrList);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Bulk read without callback object or UI event. callbackData stays null.
	  */
	 public void serverConnectListRead(String tableName, int oper, List<String> searchStrList) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(tableName, oper, searchStrList);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Bulk read with a callback object; operation 42 hands that object to
	  * CartFragment.refreshCartResponse.
	  */
	 public void serverConnectListRead(String tableName, int oper, List<String> searchStrList, Object obj) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(tableName, oper, searchStrList, obj);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * Update without table name. apiObj is sent by operation 7, and the post step only logs the
	  * status.
	  */
	 public void serverConnectUpdate(ApiObjectBase apiObj, int oper) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(apiObj, oper);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * Sends apiObj with a table name so the post step of operation 21 or 7 can pick the cart or
	  * customer handler.
	  */
	 public void serverConnectCreate(ApiObjectBase apiObj, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(apiObj, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * Same constructor as serverConnectCreate; only oper decides between update and create.
	  */
	 public void serverConnectUpdate(ApiObjectBase apiObj, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(apiObj, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * The uuid travels as searchStr; operation 10 passes it to refUpdate.
	  */
	 public void serverConnectUpdate(String uuid, int oper) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(uuid, oper);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * JSON-bodied request, such as a login, reporting to callbackData. The table name lets
	  * operations 23, 31 and 33 check "business" or "customer".
	  */
	 public void serverConnectLogin(String jsonData, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(jsonData, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * Same packing as serverConnectLogin. Operation 41's post step needs table "cart" to pass on
	  * a success.
	  */
	 public void serverConnectPaymentLink(String jsonData, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(jsonData, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * Same packing as serverConnectLogin; only the operation code decides which server call runs.
	  */
	 public void serverConnectCustomerInterest(String jsonData, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(jsonData, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }

	 /**
	  * Same packing as serverConnectLogin, with the table name kept for the post step.
	  */
	 public void serverConnectCustomerCall(String jsonData, String tableName, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(jsonData, tableName, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }

	 /**
	  * JSON request without table name, such as operation 24, whose post step does not look at the
	  * table.
	  */
	 public void serverConnectFeedback(String jsonData, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(jsonData, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	 /**
	  * Generic JSON action; which server method runs depends entirely on oper.
	  */
	 public void serverConnectAction(String jsonData, int oper, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(jsonData, oper, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 /**
	  * Action keyed by query text, with tableName null, for example operation 62 counts reported
	  * to a GroupViewFragment.
	  */
	 public void serverConnectAction(int oper, String searchStr, Object callbackData) throws Exception {
	        try {
	        	UITaskPerformer currentUiTask = new UITaskPerformer(oper, searchStr, callbackData);
	    		new ServerAsyncConnect(currentUiTask).execute(); 
	        } catch (Exception e) { 
	    			e.printStackTrace();
	        }	               
	 }
	 
	   /**
	    * Takes no parameters and publishes no progress. All input and output travels through the
	    * single UITaskPerformer held in uiTaskObj.
	    */
	   private class ServerAsyncConnect extends AsyncTask<Void, Integer, Void> {
		   UITaskPerformer uiTaskObj;
		   /**
		    * Assigned only in onPostExecute after a "neterror" list or JSON read. onFinish reads
		    * it, so it must be set before start().
		    */
		   CountDownTimer timer = null;
		   public ServerAsyncConnect(UITaskPerformer uiTask) {
			   uiTaskObj = uiTask;
		   }
		   /**
		    * Returns the one task passed to the constructor; there is no queue behind it.
		    */
		   private UITaskPerformer getNextUiTaskObj() {
			   return this.uiTaskObj;
		   }

		   /**
		    * Operations 12, 13 and 20 fail silently. Every other code shows a short "no network"
		    * toast using the shared activity as context.
		    */
		   private void displayToastMsg (int oper) {
			   switch (oper) {
				   case 12:
				   case 13:
				   case 20:
					   break;
				   default:
					   Toast.makeText(MainCore.sActivity, R.string.no_network, Toast.LENGTH_SHORT).show();
			   }
		   }

		   /**
		    * A 10000 ms timer whose 10001 ms interval is longer than its run. CountDownTimer
		    * therefore never calls onTick and calls onFinish once, about ten seconds after start.
		    */
		   private CountDownTimer createCountDownTimer(final int event)
		   {
			   return new CountDownTimer(10000, 10001)
			   {
				   public void onTick(long millisUntilFinished)
				   {
				   }

				   // Cancels the timer and tells the shared object database that the given UI
				   // event stopped, passing the no-network message id.
				   public void onFinish()
				   {
					   Log.d("createCountDownTimer", "Stoppped Server Fetch");
					   timer.cancel();
					   ObjectTransporter.getObjectTransporter().objectDatabase.notifyOperationStopped(event, R.string.no_network);
				   }
			   };
		   }

	       /**
	        * Logging only; nothing is prepared before the background step.
	        */
	       @Override
	       protected void onPreExecute() {
	           Log.e("onPreExecute", "called");
	       }

	       /**
	        * Runs off the UI thread and returns nothing; onPostExecute reads every outcome from
	        * the task object.
	        */
	       @Override
	       protected Void doInBackground(Void... params) {	           
	    	   	
	    	   UITaskPerformer uiTaskObj = this.getNextUiTaskObj();
	    	   // Only a task constructed with null reaches here; it returns with nothing stored.
	    	   if (uiTaskObj == null) {
	    		   Log.e("UI Null :doInBackground", "error");
	    		   return null;
	    	   }
	    	   Log.d("AsyncTask", "oper: "+ uiTaskObj.getOper() + ", event: " + uiTaskObj.getUIEvent() + ", object: " + uiTaskObj.getTableName());
	    	   // Any exception below, including null table names or lists, marks the task
	    	   // "neterror" and replaces whatever result was set before it.
	    	   try {	    		   
		           switch (uiTaskObj.getOper()) {
		           // Single-object reads chosen by tableName. Each failed lookup sets "error" but
		           // still stores the null object, which the post step passes on. A table matching
		           // none of the names leaves "success" and no object.
		           case 1:
		      			if (uiTaskObj.getTableName().equals("project")) {
		      				Project projData = (Project)httpConn.findByFQN(Project.class, Config.PROJ_DATA_FQNAME);
		      				// The null project is still stored next line, so the callback receives
		      				// null with result "error".
		      				if (projData == null) {
		      					Log.v("getAppData", "Error in getting appdata");
		      					uiTaskObj.setResult("error");
		      				}
		      				uiTaskObj.setFoundTableObj(projData);		      				
		      			} else if (uiTaskObj.getTableName().equals("resource_class_association")) {
		      				// Looks the association up by a fixed name string rather than a Config
		      				// constant.
		      				ResourceClassAssociation caData = (ResourceClassAssociation)httpConn.findByFQN(ResourceClassAssociation.class, "default-global-system-config:default-resource-class-associations");
		      				if (caData == null) {
		      					Log.v("getCaData", "Error in getting caData");
		      					uiTaskObj.setResult("error");
		      				}
		      				uiTaskObj.setFoundTableObj(caData);		      				
		      			} else if (uiTaskObj.getTableName().equals("appdata")) {
		      				// The app data is also read by a fixed name string.
		      				AppData appData = (AppData)httpConn.findByFQN(AppData.class, "default-global-system-config:garlerix-instores-android-customer-1.0");
		      				if (appData == null) {
		      					Log.v("getAppData", "Error in getting appdata");
		      					uiTaskObj.setResult("error");
		      				}
		      				uiTaskObj.setFoundTableObj(appData);
		      			} else if (uiTaskObj.getTableName().equals("live_data")) {
		      				LiveData liveData = (LiveData)httpConn.findByFQN(LiveData.class, Config.LIVE_DATA_FQNAME);
		      				if (liveData == null) {
		      					Log.v("getLiveData", "Error in getting LiveData");
		      					uiTaskObj.setResult("error");
		      				}
		      				uiTaskObj.setFoundTableObj(liveData);		      				
		      			} else if (uiTaskObj.getTableName().equals("customer")) {
			      			// Each customer read builds a new relation on the shared connection
			      			// and replaces the earlier one. Its result string becomes the task
			      			// result and decides whether the post step loads saved info.
			      			mCustRelation = new CustomerRelation( httpConn );
			      			String result = mCustRelation.createCustomerRelations(uiTaskObj.getCustId());

			      			uiTaskObj.setResult(result);		      			
		      			} else if (uiTaskObj.getTableName().equals("deal") 
		    	    		   && uiTaskObj.getOper() == 1) {
		      				// With no global deal name configured, nothing is fetched and the
		      				// result stays "success" with a null object.
		      				if (null != Config.getGlobalDealFq()) {
		      					Deal deal = (Deal)httpConn.findByFQN(Deal.class, Config.getGlobalDealFq());
		      					if (deal == null) {
		      						Log.v("getDealData", "Error in getting DealData");
		      						uiTaskObj.setResult("error");
		      					}
		      					// Related deals are requested through the shared deal list manager
		      					// before the deal is stored for the callback.
		      					ObjectTransporter.getObjectTransporter().dealListManager.getRelatedDeals(deal);
		      					uiTaskObj.setFoundTableObj(deal);
		      				}
		      			} else if (uiTaskObj.getTableName().equals("provider")
		    	    		   && uiTaskObj.getOper() == 1) {
		      				// As with deals, an unset global provider name skips the lookup and
		      				// leaves "success".
		      				if (null != Config.getGlobalProviderFq()) {
		      					Provider provider = (Provider)httpConn.findByFQN(Provider.class, Config.getGlobalProviderFq());
		      					if (provider == null) {
		      						Log.v("getProviderData", "Error in getting ProviderData");
		      						uiTaskObj.setResult("error");
		      					}
		      					uiTaskObj.setFoundTableObj(provider);
		      				}
		      			} else if (uiTaskObj.getTableName().equals("cart")) {
		      				// A cart needs the relation built by an earlier customer read. Without
		      				// one the switch exits with "success" and nothing created.
		      				if(mCustRelation == null) {
		      					Log.e("Cart Create", "Cust Relation is null");
		      					break;
		      				}
  			      			// The relation's own result string is passed through unchanged to the
  			      			// post step.
  			      			String result = mCustRelation.cartCreate();
  			      			uiTaskObj.setResult(result);
			      		}
		      			
		           		break;
		           // Every deal query code shares one path. The operation code is passed to
		           // queryData along with the raw query text, so each code can select its own
		           // request.
		           case 2:
		           case 3:
		           case 11:
		           case 12:
		           case 15:
		           case 26:
		           case 27:
		           case 59:
		           		String serverReadStr = uiTaskObj.searchStr;
		           		Log.v("Async-doInBackground", "Querying for deals " + serverReadStr);
		           		List<? extends ApiObjectBase> foundDeals = httpConn.queryData(uiTaskObj.getOper(), Deal.class, serverReadStr);		           		
		           		Log.v("Async-doInBackground", "Done for Deal queryData " + uiTaskObj.getOper());
		           		// A null list means failure; the null is still stored so the list callback
		           		// always runs.
		           		if (foundDeals == null) {
		           			uiTaskObj.setResult("error");
		           		}
		           		uiTaskObj.setFoundTableObjList(foundDeals);
		           		break;
		           case 4:
		           		// Bulk read of deals or providers by their ids
		           		List<String> bulkIds = uiTaskObj.getSearchStrList();
		           		// Turns the table name and id list into one JSON query, so a single
		           		// request returns every listed object.
		           		String bulkQuery = ServerUtility.buildListByIdsJsonString(uiTaskObj.getTableName(), bulkIds);
		           		// A null id list throws on size() here, and the outer catch marks the task
		           		// "neterror".
		           		Log.v("Async-doInBackground", "Querying for list-bulk of size " + bulkIds.size());
		           		List<? extends ApiObjectBase> bulkList = null;
		           		// Only "deal" and "provider" are queried; any other table leaves bulkList
		           		// null and the task "error".
		           		if (uiTaskObj.getTableName().equals("deal")) {
		           			bulkList = httpConn.queryData(uiTaskObj.getOper(), Deal.class, bulkQuery);
		           		} else if (uiTaskObj.getTableName().equals("provider")) {
		           			bulkList = httpConn.queryData(uiTaskObj.getOper(), Provider.class, bulkQuery);
		           		}
		           		Log.v("Async-doInBackground", "DONE list-bulk of size " + bulkIds.size());
		           		if (bulkList == null) {
		           			uiTaskObj.setResult("error");
		           		}
		           		uiTaskObj.setFoundTableObjList(bulkList);
		           		break;
		           // Provider query codes. Codes 13 and 20 also share the silent toast rule, so
		           // their network failures show no toast.
		           case 6:
		           case 13:
		           case 20:
		           		serverReadStr = uiTaskObj.searchStr; 
		           		Log.v("Async-doInBackground", "Querying for Provider " + serverReadStr);

		           		List<? extends ApiObjectBase> foundProviders = httpConn.queryData(uiTaskObj.getOper(), Provider.class, serverReadStr);
		           		Log.v("Async-doInBackground", "Done for Provider queryData " + uiTaskObj.getOper());		           		
		           		if (foundProviders == null) {
		           			uiTaskObj.setResult("error");
		           		}
		           		uiTaskObj.setFoundTableObjList(foundProviders);
		           		break;
		           // String array reads. A null array sets "error" and is still stored for the
		           // callback.
		           case 5:
		           case 63:
		           case 64:
					   serverReadStr = uiTaskObj.searchStr;
		           	   String[] result1 = httpConn.queryStringArray(uiTaskObj.getOper(), serverReadStr);
		           	   if (result1 == null) {
		           		   uiTaskObj.setResult("error");
		           	   }
		           	   uiTaskObj.setFoundStringArray(result1);
		           	   break;
		           // Map reads. The inner catch turns an exception into "error", not "neterror",
		           // so these codes never start the stop timer.
		           case 14:
		           case 16:
		           case 17:
		           case 19:
		       	     HashMap<String, Object> result2 = null;
			       	 try {	  
			      		result2 = httpConn.queryStringMap(uiTaskObj.getOper(), uiTaskObj.searchStr);
			       	 } catch (Exception e) {
			     		Log.e("Error fetching data", e.toString());
			       	 }
			     		if (result2 == null) {
			     			uiTaskObj.setResult("error");	           		   
			     		}
	
			       	  uiTaskObj.setFoundStringMap(result2);
			       	  break;
		           	// Fetches raw JSON text with Deal as the type and keeps it in jsonData for the
		           	// JSON read callback.
		           	case 18:
		           	case 66:
		           		Log.d("Async-doInBackground", "Querying for Products " + uiTaskObj.searchStr);
		           		String response = httpConn.queryJsonData(uiTaskObj.getOper(), Deal.class, uiTaskObj.searchStr);
		           		Log.d("Async-doInBackground", "Done for Products queryData " + uiTaskObj.getOper());
		           		uiTaskObj.setResult("error");
		           		uiTaskObj.setFoundJsonData(response);
		           		break;
		           	// Order history query. The post step passes the list and result to the past
		           	// order or booking fragment.
		           	case 22:
		           		Log.d("Async-doInBackground", "Querying for Orders "+ uiTaskObj.searchStr);
		        		List<? extends ApiObjectBase> foundCarts = httpConn.queryData(uiTaskObj.getOper(), Cart.class, uiTaskObj.searchStr);
		        		Log.d("Async-doInBackground", "Done for Products queryData " + uiTaskObj.getOper());
		           		if (foundCarts == null) {
		           			uiTaskObj.setResult("error");
		           		}
		        		uiTaskObj.setFoundTableObjList(foundCarts);
		           		break;
		           // Sends the request object; only a true or false comes back, so apiObj still
		           // holds what was sent.
		           case 7:
		        	   boolean update_result = httpConn.update(uiTaskObj.getRequestObj());
		        	   Log.v("ObjectUpdate", "result "+ (update_result ? "success" : "failed"));
		        	   if (update_result == false) {
		        		   uiTaskObj.setResult("error");
		        	   }
		        	   break;
		           // Tries to create the request object. A false result goes to the customer
		           // fallback below before the outcome is decided.
		           case 21:
		        	   		boolean uploadResult = httpConn.create(uiTaskObj.getRequestObj());
		        	   		Log.v("ObjectCreate", "result "+ (uploadResult ? "success" : "failed"));
		        	   		if (uploadResult == false) {
		        	   			// Existing customer without password: fall back to an update
		        	   			if (Utils.isCustomerLoginNoPasswordNeeded() && uiTaskObj.getTableName().equals("customer")) {
		        	   				uploadResult = httpConn.update(uiTaskObj.getRequestObj());
		        	   				Log.v("ObjectCreate-Update", "result "+ (uploadResult ? "success" : "failed"));		        	   			
		        	   			}
		        	   		}
		        	   		// Checked again because the fallback update may have turned false into
		        	   		// true.
		        	   		if (uploadResult == false) {
		        	   			uiTaskObj.setResult("error");
		        	   		}
		        	   		break;
		           // Passes the stored uuid to refUpdate with false as its second argument; only
		           // success or failure is kept.
		           case 10:
		        	   boolean refResult = httpConn.refUpdate(uiTaskObj.getSearchStr(), false);
		        	   Log.v("RefUpdate", "result "+ (refResult ? "success" : "failed"));		        	   			
		        	   if (refResult == false) {
		        		   uiTaskObj.setResult("error");
		        	   }
		        	   break;
		           // Merchant login with the JSON body. The returned object is stored, and a null
		           // return marks "error".
		           case 23:
		       			ApiObjectBase business = httpConn.merchantLogin(uiTaskObj.getOper(), uiTaskObj.jsonData);
		       			if (null != business) {
		       				uiTaskObj.setFoundTableObj(business);
		       			} else {
		       				uiTaskObj.setResult("error");
		       			}
		        	   break;
		           // The first of many submit operations that treat any non-null response as
		           // "success" and null as "error". The response text itself is dropped.
		           case 24:
		        	   String feedback_response = httpConn.feedbackSubmit(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != feedback_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Same pattern as feedback: only whether a response came back is kept.
		           case 25:
		        	   String interest_response = httpConn.customerInterest(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != interest_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Same success rule; the call response text is not stored.
		           case 29:
		        	   String call_response = httpConn.customerCall(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != call_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Business event query. The post step also saves the list into the shared
		           // object database.
		           case 30:
		        	   serverReadStr = uiTaskObj.searchStr;
		           		Log.d("Async-doInBackground", "Querying for Events" + serverReadStr);

		           		List<? extends ApiObjectBase> businessEvents = httpConn.queryData(uiTaskObj.getOper(), BusinessEvent.class, serverReadStr);
		           		Log.d("Async-doInBackground", "Done for Events queryData " + uiTaskObj.getOper());
		           		if (businessEvents == null) {
		           			uiTaskObj.setResult("error");
		           		}
		           		uiTaskObj.setFoundTableObjList(businessEvents);
		        	   break;
		           // Looks a customer up by the name carried in jsonData. Any table other than
		           // "customer" does nothing and leaves "success".
		           case 31:		        	   
		        	   if (uiTaskObj.getTableName().equals("customer")) {
		        		   Customer customerData = (Customer)httpConn.findByFQN(Customer.class, uiTaskObj.jsonData);
		   				   if (customerData == null) {
		   					 Log.v("getCustomerData", "Error in getting cust");
		   					 // Clears apiObj explicitly so the login callback cannot receive a
		   					 // stale object.
		   					 uiTaskObj.setFoundTableObj(null);  
		   					 uiTaskObj.setResult("error");		   					
		   				   } else {
		   					   uiTaskObj.setFoundTableObj(customerData);
		   					   uiTaskObj.setResult("success");
		   				   }
		   			 }
		        	   break;
		           // Customer login. The returned customer replaces apiObj, which the post step
		           // casts to Customer.
		           case 32:
		        	    ApiObjectBase customer = httpConn.customerLogin(uiTaskObj.getOper(), uiTaskObj.jsonData);
		           		if (null != customer) {
		           			uiTaskObj.setFoundTableObj(customer);
		           		} else {
		           			uiTaskObj.setResult("error");
		           		}
		           		break;
		           // Signup returns the new customer object; null marks "error".
		           case 33:		        	  
		        	   ApiObjectBase cust = httpConn.customerSignup(uiTaskObj.getOper(), uiTaskObj.jsonData);
		           		if (null != cust) {
		           			uiTaskObj.setFoundTableObj(cust);
		           		} else {
		           			uiTaskObj.setResult("error");
		           		}
		           		break;
		           // Only success or failure of the forgot-password request reaches the fragment.
		           case 34:
		        		   String forgot_response = httpConn.customerForgotPassword(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != forgot_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
			       		break;
		           // Reset-password follows the same success-or-error rule.
		           case 35:
		        	   String reset_response = httpConn.customerResetPassword(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != reset_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Sending an OTP keeps only whether a response arrived.
		           case 36:
		        	   String otp_response = httpConn.customerOtpSend(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != otp_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Activation returns a Customer, stored together with "success" for the post
		           // step.
		           case 37:
		        	    Customer activateCust = httpConn.customerOtpActivate(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != activateCust) {
			       			uiTaskObj.setResult("success");
			       			uiTaskObj.setFoundTableObj(activateCust);
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
			       		break;
		           // Posting a deal keeps only success or failure.
		           case 38:
		        	   String post_response = httpConn.postDeal(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != post_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Chat submission follows the same rule; the response text is dropped.
		           case 39:
		        	   String chat_response = httpConn.customerChat(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != chat_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Invoice generation: the fragments receive only "success" or "error", not the
		           // invoice text.
		           case 40:
		        	   String invoice_response = httpConn.generateInvoice(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != invoice_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Payment link generation; the post step passes on "success", not the link
		           // text.
		           case 41:
		        	   String paymentlink_response = httpConn.generatePaymentLink(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != paymentlink_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Refreshes cart contents by ids. Only the "deal" table is queried; any other
		           // table leaves the list null and the task "error".
		           case 42:
		        	   List<String> cartIds = uiTaskObj.getSearchStrList();
		        	   String cartQuery = ServerUtility.buildListByIdsJsonString(uiTaskObj.getTableName(), cartIds);
		        	   Log.v("Async-doInBackground", "OPER_CART_REFRESH: Querying for list-bulk of size " + cartIds.size());
		           		List<? extends ApiObjectBase> carts = null;
		           		if (uiTaskObj.getTableName().equals("deal")) {
		           			carts = httpConn.queryData(uiTaskObj.getOper(), Deal.class, cartQuery);
		           		}
		           		Log.v("Async-doInBackground", "DONE OPER_CART_REFRESH list-bulk of size " + cartIds.size());
		           		if (carts == null) {
		           			uiTaskObj.setResult("error");
		           		}
		           		uiTaskObj.setFoundTableObjList(carts);
		        	   break;
		           // Coupon check keeps only whether the server answered.
		           case 43:
		        	   String coupon_response = httpConn.couponValidate(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != coupon_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
			        break;		
		           // Attraction query; the list goes to the attraction list fragment.
		           case 44:
		        	   serverReadStr = uiTaskObj.searchStr;
		           		Log.d("Async-doInBackground", "Querying for Attractions" + serverReadStr);
		           		List<? extends ApiObjectBase> attractions = httpConn.queryData(uiTaskObj.getOper(), Attraction.class, serverReadStr);
		           		Log.d("Async-doInBackground", "Done for Attractions queryData " + uiTaskObj.getOper());
		           		if (attractions == null) {
		           			uiTaskObj.setResult("error");
		           		}
		           		uiTaskObj.setFoundTableObjList(attractions);
		        	   break;
		           // Invoice checkout for bookings keeps success or error only.
		           case 45:
		        	   String invoice_checkout_response = httpConn.generateInvoiceCheckout(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != invoice_checkout_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Booking checkout returns a cart object that replaces apiObj for the booking
		           // fragment.
		           case 46:		           		
		        	   ApiObjectBase cart = httpConn.bookingCheckout(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != cart) {
			       			uiTaskObj.setFoundTableObj(cart);
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
			       		break;
		           // SMS send; the post step gives the SMS fragment "success" or null.
		           case 47:
		        	   String sms_response = httpConn.sendSms(uiTaskObj.getOper(), uiTaskObj.jsonData);
		        	   if (null != sms_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Enquiry submission for the service request fragment.
		           case 48:
		        	    String enquiry_response = httpConn.generateEnquiry(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != enquiry_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	    break;
		           // Unlike most list reads, this sets "success" explicitly on a non-null list.
		           case 49:
		        	   serverReadStr = uiTaskObj.searchStr;
		           		Log.d("Async-doInBackground", "Querying for Customers" + serverReadStr);
		           		List<? extends ApiObjectBase> customers = httpConn.queryData(uiTaskObj.getOper(), Customer.class, serverReadStr);
		           		Log.d("Async-doInBackground", "Done for Customers queryData " + uiTaskObj.getOper());
		           		if (customers == null) {
		           			uiTaskObj.setResult("error");
		           		}  else {
		           			uiTaskObj.setResult("success");
		           		}
		           		uiTaskObj.setFoundTableObjList(customers);		           		
		        	   break;
		           // The inventory update returns a provider, stored for the inventory item
		           // fragment.
		           case 50:
		        	   ApiObjectBase provider = httpConn.updateInventoryRequest(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != provider) {
			       			uiTaskObj.setResult("success");
			       			uiTaskObj.setFoundTableObj(provider);
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // The inventory refresh returns a provider that both inventory fragments can
		           // take.
		           case 51:
		        	   ApiObjectBase provider1 = httpConn.refreshInventoryRequest(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       	   if (null != provider1) {
			       			uiTaskObj.setResult("success");
			       			uiTaskObj.setFoundTableObj(provider1);
			       	   } else {
			       			uiTaskObj.setResult("error");
			       	   }
			       	   break;
		           // Cart status update keeps success or error only.
		           case 52:
		        	    String status_response = httpConn.updateCartStatus(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != status_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // Product update; the deal details fragment gets "success" or null.
		           case 53:
		        	   String product_response = httpConn.updateProduct(uiTaskObj.getOper(), uiTaskObj.jsonData);
		        	   if (null != product_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		           	break;
		           // The refreshed project is stored so the post step can pass it to
		           // Utils.refreshProject.
		           case 54:
		        	   ApiObjectBase proj = httpConn.refreshProject(uiTaskObj.getOper(), uiTaskObj.jsonData);
		        	   if (null != proj) {
			       			uiTaskObj.setResult("success");
			       			uiTaskObj.setFoundTableObj(proj);
			       	   } else {
			       		   uiTaskObj.setResult("error");
			       	   }
		        	   break;
		           // Appointment request; the fragment gets "success" or null.
		           case 55:
		        	   String app_response = httpConn.generateAppointment(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != app_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
			       		break;
		           // The result carries the checksum text itself rather than "success", and null
		           // on failure. For example a response "abc" makes the result "abc", which the
		           // post step hands to Payment.handleChecksum.
		           case 56:
		        	   String checksum_response = httpConn.generateChecksum(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != checksum_response) {
			       			uiTaskObj.setResult(checksum_response);
			       		} else {
			       			uiTaskObj.setResult(null);
			       		}
		        	   break;
		           case 57:
		        	   String pr_response = httpConn.sendPurchaseAttachment(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != pr_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           case 58:
		        	   String schedule_status_response = httpConn.updateScheduleStatus(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != schedule_status_response) {
			       			uiTaskObj.setResult("success");
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		           // The response text becomes the result, so the customer list fragment receives
		           // the server's reply rather than "success".
		           case 60:
		        	   String img_response = httpConn.setCustomerImage(uiTaskObj.getOper(), uiTaskObj.jsonData);
			       		if (null != img_response) {
			       			uiTaskObj.setResult(img_response);
			       		} else {
			       			uiTaskObj.setResult("error");
			       		}
		        	   break;
		        	// Stores-by-category query with an explicit "success" on a non-null list.
		        	case 61:
		           		serverReadStr = uiTaskObj.searchStr; 
		           		Log.d("Async-doInBackground", "Querying for Provider/Category" + serverReadStr);

		           		List<? extends ApiObjectBase> storesByCategory = httpConn.queryData(uiTaskObj.getOper(), Provider.class, serverReadStr);
		           		Log.d("Async-doInBackground", "Done for Providers queryData " + uiTaskObj.getOper());		           		
		           		if (storesByCategory == null) {
		           			uiTaskObj.setResult("error");
		           		} else {
		           			uiTaskObj.setResult("success");
		           		}
		           		uiTaskObj.setFoundTableObjList(storesByCategory);
		           		break;
		        	// Provider search for the map or category fragment, with an explicit "success"
		        	// on a non-null list.
		        	case 65:		           		
		           		serverReadStr = uiTaskObj.searchStr; 
		           		Log.d("Async-doInBackground", "Querying for Providers" + serverReadStr);

		           		List<? extends ApiObjectBase> foundAllProviders = httpConn.queryData(uiTaskObj.getOper(), Provider.class, serverReadStr);
		           		Log.d("Async-doInBackground", "Done for Providers queryData " + uiTaskObj.getOper());		           		
		           		if (foundAllProviders == null) {
		           			uiTaskObj.setResult("error");
		           		} else {
		           			uiTaskObj.setResult("success");
		           		}
		           		uiTaskObj.setFoundTableObjList(foundAllProviders);
		        	   break;
		        	// Booking request; only success or failure reaches the service request
		        	// fragment.
		        	case 67:
					  String booking_response = httpConn.generateBooking(uiTaskObj.getOper(), uiTaskObj.jsonData);
						if (null != booking_response) {
							uiTaskObj.setResult("success");
						} else {
							uiTaskObj.setResult("error");
						}
						break;
		        	// Reservation request; same success rule as booking.
		        	case 68:
					  String reservation_response = httpConn.generateReservation(uiTaskObj.getOper(), uiTaskObj.jsonData);
						if (null != reservation_response) {
							uiTaskObj.setResult("success");
						} else {
							uiTaskObj.setResult("error");
						}
						break;
		        	// Rental request; same success rule as booking.
		        	case 69:
					  String rental_response = httpConn.generateRental(uiTaskObj.getOper(), uiTaskObj.jsonData);
						if (null != rental_response) {
							uiTaskObj.setResult("success");
						} else {
							uiTaskObj.setResult("error");
						}
						break;
		           // Provider counts map. Like the other map reads, an exception becomes "error"
		           // through the inner catch.
		           case 62:
		        	   HashMap<String, Object> result3 = null;
				       try {	  
				        	 	 result3 = httpConn.queryStringMap(uiTaskObj.getOper(), uiTaskObj.searchStr);
				       } catch (Exception e) {
				     			Log.e("Error fetching data", e.toString());
				       }
				       if (result3 == null) {
				     			uiTaskObj.setResult("error");	           		   
				       }
				       uiTaskObj.setFoundStringMap(result3);
			           // The map is also saved under "provider-counts" in the shared object
			           // database, even when null, so the GroupViewFragment can read it.
			           ObjectTransporter.getObjectTransporter().objectDatabase.setObjectDatabase(result3, "provider-counts");
		        	   break;
		        	}		           	
	    	   } catch (Exception e) {
        		   uiTaskObj.setResult("neterror");
	    		   e.printStackTrace();
	    	   }
	           return null;
	       }

	       /**
	        * Runs on the UI thread after the background step and routes the stored results by the
	        * same operation code.
	        */
	       @Override
	       protected void onPostExecute(Void param) {
	 		   Log.e("Async-onPostExecute", "called");
	 		   // A callbackData of the wrong type, or a null result or table name, throws here. It
	 		   // is only logged, so the caller gets no reply.
	 		   try {	 			  
	 			   UITaskPerformer currentUiTask = this.getNextUiTaskObj();	  
	 			   Log.e("Async-onPostExecute", new String(""+currentUiTask.getOper()));
		           // The shared read callback used by the single-object, list, array, map and JSON
		           // reads.
		           ServerCallbackHandle serverCb = ObjectTransporter.getObjectTransporter().serverCallback;
		           switch (currentUiTask.getOper()) {
		           		// Every table except "customer" hands the found object and table name to
		           		// the shared callback, including tables like "appdata" or "provider" that
		           		// reach the final else.
		           		case 1:	
		           			if (currentUiTask.getTableName().equals("project") || currentUiTask.getTableName().equals("resource_class_association")) {
		           				serverCb.serverReadCallback(currentUiTask.getFoundTableObj(), currentUiTask.getTableName());
		   					} else if (currentUiTask.getTableName().equals("customer")) {
			        	   		// Saved customer info is loaded only if this task built the
			        	   		// relation and its result was "success".
			        	   		if (mCustRelation != null) {
			        	   			if (currentUiTask.getResult().equals("success")) {			        	   			
			        	   				mCustRelation.readCustomerSavedInfo(currentUiTask.getCustId());			        			
			        	   			} 	
			        			}
			        	   } else if (currentUiTask.getTableName().equals("deal")) {
			        		   serverCb.serverReadCallback(currentUiTask.getFoundTableObj(), currentUiTask.getTableName());		        		                  				
			        	   } else if (currentUiTask.getTableName().equals("cart")) {
			        		   serverCb.serverReadCallback(currentUiTask.getFoundTableObj(), currentUiTask.getTableName());	
			        	   } else {	 
			        		   serverCb.serverReadCallback(currentUiTask.getFoundTableObj(), currentUiTask.getTableName());
			        	   }
		           			
		           			break;
		           		// List reads hand custId, code, event, list and table to the shared
		           		// callback. On "neterror" they also toast and start the timer that reports
		           		// the event stopped.
		           		case 2: 
		           		case 3:
		           		case 6:
		           		case 11:
		           		case 12:
		           		case 13:
		           		case 15:
		           		case 20:
		           		case 26:
		           		case 27:
		           		case 59:
		           			serverCb.serverReadCallback(currentUiTask.getCustId(), currentUiTask.getOper(), currentUiTask.getUIEvent(), currentUiTask.getFoundTableObjList(), currentUiTask.getTableName());
		           			if (currentUiTask.getResult().equals("neterror")) {
		           				displayToastMsg(currentUiTask.getOper());
			            		// The field is assigned before start() because onFinish cancels
			            		// through it.
			            		timer = createCountDownTimer(currentUiTask.getUIEvent());
			            		timer.start();			            	           				
		           			}
		           			break;
		           		// Bulk reads report through the same list callback but start no timer on
		           		// network failure.
		           		case 4:
		           			serverCb.serverReadCallback(currentUiTask.getCustId(), currentUiTask.getOper(), currentUiTask.getUIEvent(), currentUiTask.getFoundTableObjList(), currentUiTask.getTableName());
		           			break;
		           	    // Only "customer" and "cart" updates have listeners; a null table, as from
		           	    // serverConnectUpdate(ApiObjectBase, int), just logs.
		           	    case 7:
		           	    	Log.d("ObjUpdate", "status: " + currentUiTask.getResult());
		           	    	if ((currentUiTask.getTableName() != null) 
			        			&& (currentUiTask.getTableName().compareTo("customer") == 0)) {
		           	    		if (currentUiTask.getTableName().compareTo("customer") == 0)
		           	    		{
		           	    			// A customer update reaches the login fragment's signup
		           	    			// handler only when no-password login is on. It passes the
		           	    			// customer object that was sent.
		           	    			if (Utils.isCustomerLoginNoPasswordNeeded()) {
			           	    			((LoginFragment)currentUiTask.getCallbackData()).signupResponse((Customer)currentUiTask.apiObj, currentUiTask.getResult());
			           	    		}
		           	    		}
		           	    	} else if ((currentUiTask.getTableName() != null) 
		           	    			&& (currentUiTask.getTableName().compareTo("cart") == 0)) {
		        				// Hands the updated cart that was sent to the order summary
		        				// fragment; a null callback is skipped.
		        				OrderSummaryFragment orderSummaryFragment = (OrderSummaryFragment)currentUiTask.getCallbackData();
		        				if (orderSummaryFragment != null) {
		        					orderSummaryFragment.handleUpdates((Cart)currentUiTask.apiObj);
		        				}
		           	    	} 
		        	    	break;
		           	    // Reference updates have no listener; the status is only logged.
		           	    case 10:
		           	    	Log.d("RefUpdate", "status: " + currentUiTask.getResult());
		        	    	break;
		           		// String array reads pass the array, possibly null, through the shared
		           		// callback.
		           		case 5:
		           		case 63:
		           		case 64:
		           			serverCb.serverReadCallback(currentUiTask.getCustId(), currentUiTask.getOper(), currentUiTask.getUIEvent(), currentUiTask.getFoundStringArray(), currentUiTask.getTableName());
		           			break;
		           	    // JSON reads pass the response text in jsonData through the shared
		           	    // callback, with the same toast and timer on "neterror".
		           	    case 18:
		           	    	serverCb.serverReadCallback(currentUiTask.getCustId(), currentUiTask.getOper(), currentUiTask.getUIEvent(), currentUiTask.getTableName(), currentUiTask.getFoundJsonData());
		           	    	if (currentUiTask.getResult().equals("neterror")) {
		           	    		displayToastMsg(currentUiTask.getOper());
			            		timer = createCountDownTimer(currentUiTask.getUIEvent());
			            		timer.start();			            	           				
		           	    	}
		           			break;
		           	    // Same as operation 18 but with providerUuid as well.
		           	    case 66:
		           	    	serverCb.serverReadCallback(currentUiTask.providerUuid, currentUiTask.getCustId(), currentUiTask.getOper(), currentUiTask.getUIEvent(), currentUiTask.getTableName(), currentUiTask.getFoundJsonData());
		           	    	if (currentUiTask.getResult().equals("neterror")) {
		           	    		displayToastMsg(currentUiTask.getOper());
			            		timer = createCountDownTimer(currentUiTask.getUIEvent());
			            		timer.start();
		           	    	}
		           			break;
		           	    // Map reads pass the map, possibly null, through the shared callback.
		           	    case 14:
		           	    case 16:
		           	    case 17:
		           	    case 19:
		           			serverCb.serverReadCallback(currentUiTask.getCustId(), currentUiTask.getOper(), currentUiTask.getUIEvent(), currentUiTask.getFoundStringMap(), currentUiTask.getTableName());
		           			break;
		           		// Counts were saved into the object database in the background; the
		           		// fragment is only told to handle them. instanceof already rules out null.
		           		case 62:
		           			if (currentUiTask.getCallbackData() != null &&
		           			currentUiTask.getCallbackData() instanceof GroupViewFragment)
		           			{
		           				((GroupViewFragment)currentUiTask.getCallbackData()).handleProvidersCounts();
		           			}
		           			break;
		           		// On "error" the fragment gets a null customer. On "neterror" it gets
		           		// apiObj, which is null unless the login returned before the exception.
		           		case 32:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				((LoginFragment)currentUiTask.getCallbackData()).loginResponse((Customer)currentUiTask.apiObj, currentUiTask.getResult());
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).loginResponse(null, currentUiTask.getResult());
		           			}
		           			break;
		           		// The merchant gets the business only when the result is not "error" and
		           		// the table is "business"; otherwise it gets null.
		           		case 23:
		           			if (!currentUiTask.getResult().equals("error")
		           					&& (currentUiTask.getTableName().compareTo("business") == 0)) {
		           				((MerchantFragment)currentUiTask.getCallbackData()).authResponse((Business)currentUiTask.apiObj, currentUiTask.getResult());
		           			} else {
		           				((MerchantFragment)currentUiTask.getCallbackData()).authResponse(null, currentUiTask.getResult());
		           			}
		           			break;
		           		// The signup object goes to the fragment only for the "customer" table
		           		// without "error".
		           		case 33:		           			 
		           			if (!currentUiTask.getResult().equals("error")
		           					&& (currentUiTask.getTableName().compareTo("customer") == 0)) {
		           				((LoginFragment)currentUiTask.getCallbackData()).signupResponse((Customer)currentUiTask.apiObj, currentUiTask.getResult());
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).signupResponse(null, currentUiTask.getResult());
		           			}
		           			break;
		           		// Both branches make the same call, so the fragment receives "success",
		           		// "error" or "neterror" as is.
		           		case 34:		           			 
		           			if (!currentUiTask.getResult().equals("error")) {		           				
		           					((LoginFragment)currentUiTask.getCallbackData()).forgotPasswordResponse(currentUiTask.getResult());		           				
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).forgotPasswordResponse(currentUiTask.getResult());
		           			}
		           			break;
		           		// Reset-password likewise passes the raw result string either way.
		           		case 35:
		           			if (!currentUiTask.getResult().equals("error")) {		           				
		           					((LoginFragment)currentUiTask.getCallbackData()).resetPasswordResponse(currentUiTask.getResult());		           				
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).resetPasswordResponse(currentUiTask.getResult());
		           			}
		           			break;
		           		// OTP send also passes the raw result string either way.
		           		case 36:
		           			if (!currentUiTask.getResult().equals("error")) {		           				
		           					((LoginFragment)currentUiTask.getCallbackData()).otpSendResponse(currentUiTask.getResult());		           				
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).otpSendResponse(currentUiTask.getResult());
		           			}
		           			break;
		           		// The activated customer is passed with the result unless it is "error",
		           		// in which case the customer is null.
		           		case 37:
		           			if (!currentUiTask.getResult().equals("error")) {		           				
		           					((LoginFragment)currentUiTask.getCallbackData()).otpActivateResponse(currentUiTask.getResult(), (Customer)currentUiTask.apiObj);		           				
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).otpActivateResponse(currentUiTask.getResult(), null);
		           			}
		           			break;
		           		// Picks the receiver by comparing the callback's class with the static pf
		           		// and af instances. Both branches pass the raw result.
		           		case 38:
		           			Object obj = currentUiTask.getCallbackData();
		           			if (!currentUiTask.getResult().equals("error")) {
			           			if (PostDealFragment.pf != null && obj != null && PostDealFragment.pf.getClass() == obj.getClass()) {
			           				((PostDealFragment)currentUiTask.getCallbackData()).handlePostDealResponse(currentUiTask.getResult());
			           			} else if (AppointmentFragment.af != null && obj != null && AppointmentFragment.af.getClass() == obj.getClass()){
			           				((AppointmentFragment)currentUiTask.getCallbackData()).handlePostDealResponse(currentUiTask.getResult());
			           			}
			        		} else {
			           			if (PostDealFragment.pf != null && obj != null && PostDealFragment.pf.getClass() == obj.getClass()) {
			           				((PostDealFragment)currentUiTask.getCallbackData()).handlePostDealResponse(currentUiTask.getResult());
			           			} else if (AppointmentFragment.af != null && obj != null && AppointmentFragment.af.getClass() == obj.getClass()){
			           				((AppointmentFragment)currentUiTask.getCallbackData()).handlePostDealResponse(currentUiTask.getResult());
			           			}
			           		}
		           			break;
		           		// The invoice result goes to whichever of the three fragment types the
		           		// callback is; other types get nothing.
		           		case 40:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof CheckoutFragment) {
			           				((CheckoutFragment)fragment).invoiceResponse(currentUiTask.getResult());
			           			} else if (fragment instanceof OrderSummaryFragment) {
			           				((OrderSummaryFragment)fragment).invoiceResponse(currentUiTask.getResult());
			           			} else if (fragment instanceof BookingFragment) {
									((BookingFragment)fragment).invoiceResponse(currentUiTask.getResult());
			           			}
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof CheckoutFragment) {
			           				((CheckoutFragment)fragment).invoiceResponse(currentUiTask.getResult());
			           			} else  if (fragment instanceof OrderSummaryFragment) {
			           				((OrderSummaryFragment)fragment).invoiceResponse(currentUiTask.getResult());
			           			} else if (fragment instanceof BookingFragment) {
									((BookingFragment)fragment).invoiceResponse(currentUiTask.getResult());
			           			}
		           			}
		           			break;
							// Needs table "cart" and neither error value to pass "success"; every
							// other case gives the fragment null.
							case 41:
								if (!currentUiTask.getResult().equals("error")
										&& !currentUiTask.getResult().equals("neterror")
										&& (currentUiTask.getTableName().compareTo("cart") == 0)) {
									((OrderSummaryFragment)currentUiTask.getCallbackData()).handlePaymentLinkResponse(currentUiTask.getResult());
								} else {
									((OrderSummaryFragment)currentUiTask.getCallbackData()).handlePaymentLinkResponse(null);
								}
		           			break;
		           		// A static handler receives the refreshed list, possibly null, and the
		           		// callback object.
		           		case 42:
		           			CartFragment.refreshCartResponse(currentUiTask.getFoundTableObjList(), currentUiTask.getCallbackData());		           			
		           			break;
		           		// Feedback: "error" and "neterror" both become null for the merchant
		           		// fragment.
		           		case 24:		           			 
		           			if (!currentUiTask.getResult().equals("error") && !currentUiTask.getResult().equals("neterror")) {
		           				MerchantFragment feedback = (MerchantFragment)currentUiTask.getCallbackData();
		           				feedback.handleFeedbackSubmitResponse(currentUiTask.getResult());
		           			} else {
		           				MerchantFragment feedback = (MerchantFragment)currentUiTask.getCallbackData();
		           				feedback.handleFeedbackSubmitResponse(null);
		           			}
		           			break;
		           		// Only "error" becomes null here; "neterror" reaches the fragment as the
		           		// result string.
		           		case 43:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				MerchantFragment coupon = (MerchantFragment)currentUiTask.getCallbackData();
		           				if (coupon != null) {
		           					coupon.handleCouponSubmitResponse(currentUiTask.getResult());
		           				}
		           			} else {
		           				MerchantFragment coupon = (MerchantFragment)currentUiTask.getCallbackData();
		           				if (coupon != null) {
		           					coupon.handleCouponSubmitResponse(null);
		           				}
		           			}
		           			break;		           		
		           		// Invoice checkout result goes only to a booking fragment, as the raw
		           		// result either way.
		           		case 45:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof BookingFragment) {
									((BookingFragment)fragment).invoiceCheckoutResponse(currentUiTask.getResult());
			           			}
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof BookingFragment) {
									((BookingFragment)fragment).invoiceCheckoutResponse(currentUiTask.getResult());
			           			}
		           			}
		           			break;
		           		// The checkout cart reaches the booking fragment unless the result is
		           		// "error", in which case the cart is null.
		           		case 46:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof BookingFragment) {
									((BookingFragment)fragment).handleCheckoutResponse((Cart)currentUiTask.apiObj, currentUiTask.getResult());
			           			} 
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof BookingFragment) {
									((BookingFragment)fragment).handleCheckoutResponse(null, currentUiTask.getResult());
			           			} 
		           			}
		           			break;
		           		// The SMS fragment gets "success" or "neterror" as is, and null for
		           		// "error".
		           		case 47:
		           			if (!currentUiTask.getResult().equals("error")) {		           				
		           					((SmsFragment)currentUiTask.getCallbackData()).handleSmsResponse(currentUiTask.getResult());		           				
		           			} else {
		           				((SmsFragment)currentUiTask.getCallbackData()).handleSmsResponse(null);
		           			}
		           			break;
		           		// Enquiry: only "error" maps to null for the service request fragment.
		           		case 48:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
									((ServiceRequestFragment)fragment).handleEnquiryResponse(currentUiTask.getResult());
			           			}
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
									((ServiceRequestFragment)fragment).handleEnquiryResponse(null);
			           			}
		           			}
		           			break;
		           		// Runs whatever the result. Cart and customer handlers receive apiObj,
		           		// which for create is the object that was sent.
		           		case 21:		        	   		
		           			if ((currentUiTask.getTableName().compareTo("cart") == 0)) {
		           				if (currentUiTask.getCallbackData() instanceof CheckoutFragment) {
		           					((CheckoutFragment)currentUiTask.getCallbackData()).handleCartResponse((Cart)currentUiTask.apiObj, currentUiTask.getResult());
		           				} else if (currentUiTask.getCallbackData() instanceof BookingFragment) {
			           				((BookingFragment)currentUiTask.getCallbackData()).handleCartResponse((Cart)currentUiTask.apiObj, currentUiTask.getResult());
			           			}
		           			} else if ((currentUiTask.getTableName().compareTo("customer") == 0)) {
		        				 ObjectTransporter.getObjectTransporter();
		        				 ((LoginFragment)currentUiTask.getCallbackData()).signupResponse((Customer)currentUiTask.apiObj, currentUiTask.getResult());		        				 
		        	    	}
		        	    	Log.d("Create", "status: " + currentUiTask.getResult());
		        	    	break;
		           		// Order lists go to the past order or booking fragment only for table
		           		// "cart".
		           		case 22:
		           			if ((currentUiTask.getTableName() != null) 
		        	    			 && (currentUiTask.getTableName().compareTo("cart") == 0)) {
		        	    			 ObjectTransporter.getObjectTransporter();
		        	    			 if (currentUiTask.getCallbackData() instanceof PastOrderFragment) {
		        	    				 ((PastOrderFragment)currentUiTask.getCallbackData()).handlePastOrders(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
		        	    			 } else if (currentUiTask.getCallbackData() instanceof MyBookingFragment) {
		        	    				 ((MyBookingFragment)currentUiTask.getCallbackData()).handleValidateResponse(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
		        	    			 }
		           			}
		        	    	break;
		           		// Customer lookup: the found customer or null goes to the login fragment's
		           		// login handler.
		           		case 31:
		           			if (!currentUiTask.getResult().equals("error")
		           					&& (currentUiTask.getTableName().compareTo("customer") == 0)) {
		           				((LoginFragment)currentUiTask.getCallbackData()).loginResponse((Customer)currentUiTask.apiObj, currentUiTask.getResult());
		           			} else {
		           				((LoginFragment)currentUiTask.getCallbackData()).loginResponse(null, currentUiTask.getResult());
		           			}
		           			break;
		           		// The customer list is handed over only for table "customer" and a
		           		// non-null callback.
		           		case 49:
		           			if ((currentUiTask.getTableName() != null) 
			        	    		 && (currentUiTask.getTableName().compareTo("customer") == 0)) {
			        	    	ObjectTransporter.getObjectTransporter();
			        	    	if (currentUiTask.getCallbackData() != null) {
			        	    		((CustomerListFragment)currentUiTask.getCallbackData()).handleCustomers(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
			        	    	}
			        	    }
		           			break;
		           		// Attractions reach the fragment only for table "attraction" and a
		           		// non-null callback.
		           		case 44:
		           			if ((currentUiTask.getTableName() != null) 
		        	    		 && (currentUiTask.getTableName().compareTo("attraction") == 0)) {
		        	    	ObjectTransporter.getObjectTransporter();
		        	    	if (currentUiTask.getCallbackData() != null) {
		        	    		((AttractionListFragment)currentUiTask.getCallbackData()).handleAttractions(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
		        	    	}
		        	    }
		           			break;
		           		// The event list, even null, is added to the shared object database under
		           		// "business_event" before the list fragment or slider is called.
		           		case 30:
		           			if ((currentUiTask.getTableName() != null) 
			        	    		 && (currentUiTask.getTableName().compareTo("business_event") == 0)) {
			        	    	ObjectTransporter obTrans = ObjectTransporter.getObjectTransporter();
			        	    	obTrans.objectDatabase.addToObjectDb("business_event", currentUiTask.getFoundTableObjList());
			        	    	if (currentUiTask.getCallbackData() != null) {
			        	    		if(currentUiTask.getCallbackData() instanceof BusinessEventListFragment) {
			        	    			((BusinessEventListFragment)currentUiTask.getCallbackData()).handleBusinessEvents(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
			        	    		} else if (currentUiTask.getCallbackData() instanceof Slider) {
			        	    			Slider slider = (Slider)currentUiTask.getCallbackData();
			        	    			if (slider != null) {
			        	    				slider.handleBusinessEvents(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
			        	    			}
			        	    		}
			        	    	}
			        	    }
		           			break;
		           		// Booking: "error" maps to null, and any other result is passed as is.
		           		case 67:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
									((ServiceRequestFragment)fragment).handleBookingResponse(currentUiTask.getResult());
			           			}
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
			           				((ServiceRequestFragment)fragment).handleBookingResponse(null);
			           			}
		           			}
		           			break;
		           		// Reservation uses the same mapping as booking.
		           		case 68:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
			           				((ServiceRequestFragment)fragment).handleReservationResponse(currentUiTask.getResult());
			           			}
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
			           				((ServiceRequestFragment)fragment).handleReservationResponse(null);
			           			}
		           			}
		           			break;
		           		// Rental uses the same mapping as booking.
		           		case 69:
		           			if (!currentUiTask.getResult().equals("error")) {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
			           				((ServiceRequestFragment)fragment).handleRentalResponse(currentUiTask.getResult());
			           			}
		           			} else {
			           			Object fragment = currentUiTask.getCallbackData();
			           			if (fragment instanceof ServiceRequestFragment) {
			           				((ServiceRequestFragment)fragment).handleRentalResponse(null);
			           			}
		           			}
		           			break;
		           		// The provider search goes to the map or category fragment for table
		           		// "provider".
		           		case 65:
		           			if ((currentUiTask.getTableName() != null) 
			        	    		 && (currentUiTask.getTableName().compareTo("provider") == 0)) {
			        	    	ObjectTransporter.getObjectTransporter();
			        	    	if (currentUiTask.getCallbackData() != null) {
			        	    		if (currentUiTask.getCallbackData() instanceof StoresMapFragment) {
			        	    			((StoresMapFragment)currentUiTask.getCallbackData()).handleSearchProviders(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
			        	    		} else if (currentUiTask.getCallbackData() instanceof StoresByCategoryFragment) {
			        	    			((StoresByCategoryFragment)currentUiTask.getCallbackData()).handleSearchProviders(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
			        	    		}
			        	    	}
			        	    }
		           			break;
		           		// Stores by category require table "provider" and a non-null callback.
		           		case 61:
		           			if ((currentUiTask.getTableName() != null) 
			        	    		 && (currentUiTask.getTableName().compareTo("provider") == 0)) {
			        	    	ObjectTransporter.getObjectTransporter();
			        	    	if (currentUiTask.getCallbackData() != null) {
			        	    		((StoresByCategoryFragment)currentUiTask.getCallbackData()).handleStores(currentUiTask.getFoundTableObjList(), currentUiTask.getResult());
			        	    	}
			        	    }
		           			break;
		           		// On "error" the item fragment gets null for both provider and result.
		           		case 50:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           			    if (fragment instanceof InventoryItemFragment) {
		           			    	((InventoryItemFragment)fragment).handleUpdates((Provider)currentUiTask.apiObj, currentUiTask.getResult());
		           			    }
		           			} else {
		           				Object fragment = currentUiTask.getCallbackData();
		           			    if (fragment instanceof InventoryItemFragment) {
		           			    	((InventoryItemFragment)fragment).handleUpdates(null, null);
		           			    }
		           			}
		           			break;
		           		// A refresh reaches either inventory fragment, with nulls on "error".
		           		case 51:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           			    if (fragment instanceof InventoryItemFragment) {
		           			    	((InventoryItemFragment)fragment).handleRefresh((Provider)currentUiTask.apiObj, currentUiTask.getResult());
		           			    } else if (fragment instanceof InventoryListFragment) {
		           			    	((InventoryListFragment)fragment).handleRefresh((Provider)currentUiTask.apiObj, currentUiTask.getResult());
		           			    }
		           			} else {
		           				Object fragment = currentUiTask.getCallbackData();
		           			    if (fragment instanceof InventoryItemFragment) {
		           			    	((InventoryItemFragment)fragment).handleRefresh(null, null);
		           			    } else if (fragment instanceof InventoryListFragment) {
		           			    	((InventoryListFragment)fragment).handleRefresh(null, null);
		           			    }
		           			}
		           			break;
		           		// Cart status: the order summary fragment gets the result, or null on
		           		// "error".
		           		case 52:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           			    if (fragment instanceof OrderSummaryFragment) {
		           			    	((OrderSummaryFragment)fragment).handleUpdateCartStatusResponse(currentUiTask.getResult());
		           			    }
		           			} else {
		           				Object fragment = currentUiTask.getCallbackData();
		           			    if (fragment instanceof OrderSummaryFragment) {
		           			    	((OrderSummaryFragment)fragment).handleUpdateCartStatusResponse(null);
		           			    }
		           			}
		           			break;
		           		// The callback must be a DealDetailsFragment, since it is cast without a
		           		// type check.
		           		case 53:
		           			if (!currentUiTask.getResult().equals("error")) {
		           			    	((DealDetailsFragment)currentUiTask.getCallbackData()).handleProductUpdate(currentUiTask.getResult());
		           			} else {
		           			    	((DealDetailsFragment)currentUiTask.getCallbackData()).handleProductUpdate(null);
		           			}
		           			break;
		           		// A refreshed project is applied through Utils without any fragment
		           		// callback; errors are ignored.
		           		case 54:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				Project proj = (Project)currentUiTask.apiObj;
		           				if (proj != null) {
		           					Utils.refreshProject(proj);
		           				}
		           			}
		           			break;
		           		// Appointment result: "error" becomes null for the service request
		           		// fragment.
		           		case 55:
		           			if (!currentUiTask.getResult().equals("error")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           				if (fragment instanceof ServiceRequestFragment) {
		           					((ServiceRequestFragment)fragment).handleAppointmentResponse(currentUiTask.getResult());
		           				}
		           			} else {
		           				Object fragment = currentUiTask.getCallbackData();
		           				if (fragment instanceof ServiceRequestFragment) {
		           					((ServiceRequestFragment)fragment).handleAppointmentResponse(null);
		           				}
		           			}
		           			break;
		           		// The result is the checksum text, so only null and "neterror" count as
		           		// failure. Either way the callback must be the Cart passed at request
		           		// time.
		           		case 56:
		           			if (currentUiTask.getResult() != null && !currentUiTask.getResult().equals("neterror")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           				Payment.handleChecksum(currentUiTask.getResult(), (Cart)fragment);
		           		    } else {
		           		    	Payment.handleChecksum(null, (Cart)currentUiTask.getCallbackData());
		           		    }
		           			break;
		           		// Purchase attachment: either error value gives the fragment null.
		           		case 57:
		           			if (!currentUiTask.getResult().equals("error") && !currentUiTask.getResult().equals("neterror")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           				if (fragment instanceof PurchaseByAttachmentFragment) {
		           					((PurchaseByAttachmentFragment)fragment).handleResponse(currentUiTask.getResult());
		           				}
		           			} else {
		           				Object fragment = currentUiTask.getCallbackData();
		           				if (fragment instanceof PurchaseByAttachmentFragment) {
		           					((PurchaseByAttachmentFragment)fragment).handleResponse(null);
		           				}
		           			}
		           			break;
		           		// Schedule status: either error value gives the order summary fragment
		           		// null.
		           		case 58:
		           			if (!currentUiTask.getResult().equals("error") && !currentUiTask.getResult().equals("neterror")) {
		           				Object fragment = currentUiTask.getCallbackData();
		           				if (fragment instanceof OrderSummaryFragment) {
		           					((OrderSummaryFragment)fragment).handleUpdateScheduleStatusResponse(currentUiTask.getResult());
		           				}
		           			} else {
		           				Object fragment = currentUiTask.getCallbackData();
		           				if (fragment instanceof OrderSummaryFragment) {
		           					((OrderSummaryFragment)fragment).handleUpdateScheduleStatusResponse(null);
		           				}
		           			}
		           			break;
		           		// On success the callback map provides the fragment under "obj" and the
		           		// customer uuid under "cust_uuid", and the response text is passed as the
		           		// result.
		           		case 60:
		           			if (!currentUiTask.getResult().equals("error") && !currentUiTask.getResult().equals("neterror")) {
		           				HashMap<String, Object> extra_data = (HashMap<String, Object>)currentUiTask.getCallbackData();
		           				Object fragment = extra_data.get("obj");
		           				String cust_uuid = (String)extra_data.get("cust_uuid");
		           				if (fragment instanceof CustomerListFragment) {
		           					((CustomerListFragment)fragment).handleSetImage(currentUiTask.getResult(), cust_uuid);
		           				}
		           			} else {
		           				// On failure the map is unwrapped the same way, and the fragment
		           				// receives nulls.
		           				Object fragment = currentUiTask.getCallbackData();
		           				// The fragment is passed inside a map under "obj"
		           				if (fragment instanceof HashMap) {
		           					fragment = ((HashMap<?, ?>)fragment).get("obj");
		           				}
		           				if (fragment instanceof CustomerListFragment) {
		           					((CustomerListFragment)fragment).handleSetImage(null, null);
		           				}
		           			}
		           			break;
		           	}
	    	   } catch (Exception e) {
		      	   Log.e("Full Trace", "exception", e);
		      	   Log.e("Exception", e.toString());
		 		   Log.e("TraceBack: ", e.getStackTrace().toString());
	    	   }	    	   
	       }
	 
	       /**
	        * Only logs, since nothing is waiting on a cancelled task.
	        */
	       @Override
	       protected void onCancelled(Void param) {
	           Log.e("Async-onCancelled", "called");
	       }
	 }
}
