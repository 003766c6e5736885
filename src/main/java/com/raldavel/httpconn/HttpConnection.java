/*
 * Builds HTTP requests to a configured server and turns the replies into text, a "SUCCESS" marker
 * or parsed API objects. Each public call builds a URL from Config.SERVER_ADDR, an endpoint path
 * that getOperation picks from an integer code, and in some cases a fixed query string. It then
 * passes the URL to httpBasicRequest, which opens the connection, writes the body, reads a 200
 * reply and retries timeouts and I/O failures with longer limits. Parsing goes through one
 * JsonSerializer, and the HttpDataManager built in the constructor gets both this connection and
 * that serializer for create, update, delete and FQN lookups. Failed requests reach the caller as
 * exceptions, while an empty reply body becomes null.
 */
package com.raldavel.httpconn;

import android.util.Log;

import com.raldavel.cart.CartFragment;
import com.raldavel.core.Config;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Business;
import garlerix.api.types.Cart;
import garlerix.api.types.Customer;
import garlerix.api.types.Project;
import garlerix.api.types.Provider;

/**
 * Each instance creates its own serializer and data manager, so instances share only static state
 * such as SERVER_TIMEOUT.
 */
public class HttpConnection {
    
    /**
     * HTTP verb names. httpBasicRequest compares only against GET_METHOD, so any other string,
     * DELETE included, is sent with an output stream and JSON headers.
     */
    public final String POST_METHOD = "POST";
    public final String GET_METHOD  = "GET";
    public final String PUT_METHOD  = "PUT";
    public final String DELETE_METHOD  = "DELETE";
    
    /**
     * Base connect and read timeout in milliseconds, 60 seconds. It is static and not final, so
     * changing it alters every later request and also the step by which httpBasicRequest lengthens
     * its retries.
     */
    public static int SERVER_TIMEOUT = 60000;
    
    /**
     * Used by the parse calls in this class and also handed to httpDataMgr at construction, so
     * both work with the same serializer instance.
     */
    JsonSerializer jsonSerial;
    HttpDataManager httpDataMgr;
    
    /**
     * The serializer is created first because HttpDataManager takes it as an argument together
     * with this connection.
     */
    public HttpConnection(){
        jsonSerial = new JsonSerializer();
        httpDataMgr = new HttpDataManager(this, jsonSerial);
    }
    
    public String addCommonString(String str){
        str += "?client=app&exclude_refs=True&exclude_children=True&response_format=gzip";
        return str;
    }
    
    /**
     * Same as addCommonString plus exclude_back_refs, so refs, children and back refs are all
     * excluded.
     */
    public String addFullExcludeString(String str){
        str = addCommonString(str);
        str += "&exclude_back_refs=True";
        return str;
    }
    
    /**
     * Delegates to addCommonString unchanged, so back refs are not excluded. queryData,
     * queryJsonData and findById choose this form when the type is Provider.
     */
    public String addNoExcludeBackRefsString(String str){
        str = addCommonString(str);
        return str;
    }
    
    /**
     * Builds its own query instead of extending addCommonString: refs and back refs are excluded,
     * but exclude_children is not sent. Used by merchantLogin, customerSignup and bookingCheckout.
     */
    public String addNoExcludeChildrenString(String str){
        str += "?client=app&exclude_refs=True&exclude_back_refs=True&response_format=gzip";
        return str;
    }
    
    /**
     * Base for the generic data endpoints. It ends in a slash so an operation path or type name
     * can be appended directly. The single-purpose methods below build from the server root
     * instead and leave out "/mo".
     */
    public String getUrlString(){
        String urlStr = "http://" + Config.SERVER_ADDR + "/mo";
        urlStr += "/";
        return urlStr;
    }
    
    /**
     * Same setup as the three-argument overload, but SERVER_TIMEOUT is used for both the connect
     * and read limits.
     */
    private HttpURLConnection prepareBasicUrlConnection(String sUrl, String method) throws SocketTimeoutException, IOException, Exception{
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(sUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod(method);
            urlConnection.setConnectTimeout(SERVER_TIMEOUT);
            urlConnection.setReadTimeout(SERVER_TIMEOUT);
            
            if (!method.equals(GET_METHOD)) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type" , "application/json");
                urlConnection.setRequestProperty("Accept" ,"application/json");
            }
        } catch (SocketTimeoutException te){
            te.printStackTrace();
            throw te;
        } catch (IOException ie){
            ie.printStackTrace();
            throw ie;
        }
        return urlConnection;
    }
    
    /**
     * Returns an HttpURLConnection that is configured but not yet connected, with the given
     * timeout applied to both connecting and reading. A malformed URL raises
     * MalformedURLException, a kind of IOException, so it is logged and rethrown like any other
     * I/O failure.
     */
    private HttpURLConnection prepareBasicUrlConnection(String sUrl, String method, int timeout) throws SocketTimeoutException, IOException, Exception{
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(sUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod(method);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            
            // Any verb other than GET is prepared for a request body and marked as JSON both ways.
            // These settings must be made before the connection opens, which happens later when
            // httpBasicRequest asks for the output stream or the response code.
            if (!method.equals(GET_METHOD)) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type" , "application/json");
                urlConnection.setRequestProperty("Accept" ,"application/json");
            }
        } catch (SocketTimeoutException te){
            te.printStackTrace();
            throw te;
        } catch (IOException ie){
            ie.printStackTrace();
            throw ie;
        }
        return urlConnection;
    }
    
    /**
     * Sends a request and returns the body of a 200 reply as text, or null if the body is empty.
     * Up to three attempts are made. A SocketTimeoutException or IOException on the first two
     * attempts raises the timeout by SERVER_TIMEOUT and tries again, so with the default the
     * limits are 60000, 120000 and 180000 ms, and the third failure is rethrown. Any other
     * exception, including the one built for a non-200 status, is rethrown at once without a
     * retry.
     */
    public String httpBasicRequest(String sUrl, String method, String data) throws SocketTimeoutException, IOException, Exception {
        HttpURLConnection urlConnection = null;
        String result = null;
        BufferedReader br = null;
        // Local copy, so retry increases never change the shared static value.
        int timeout = SERVER_TIMEOUT;
        for (int i=0; i<3; i++){
            try{
                // A new connection is opened on every attempt with the current timeout; a failed
                // connection is never reused.
                urlConnection = prepareBasicUrlConnection(sUrl, method, timeout);
            
                // Opening the output stream starts the request. The stream is opened and closed
                // even when data is null or rejected by Utils.isValidString, so a non-GET call
                // then sends an empty body.
                if (!method.equals(GET_METHOD)) {
                    // The request body is always written as UTF-8, while the reply below is
                    // decoded with the platform default charset.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                    if(Utils.isValidString(data)) {
                        writer.write(data);
                    }
                    writer.close();
                }
                
                // getResponseCode blocks until the status line arrives, so a timeout while waiting
                // is caught below and retried.
                int rCode = urlConnection.getResponseCode();
                if (rCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    // Read the input stream into a String
                    if (inputStream == null) {
                        // Nothing to do.
                        return null;
                    }
                    // readLine drops each line terminator and a single "\n" is appended in its
                    // place. So "a\r\nb" comes back as "a\nb\n", and any non-empty body ends with
                    // a newline.
                    StringBuffer buffer = new StringBuffer();
                    br = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = br.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    if (buffer.length() == 0) {
                        // Stream was empty.  No point in parsing.
                        return null;
                    }
                    result = buffer.toString();
                    return result;
                } else {
                    // Non-200 statuses are logged first. A 204 becomes a SocketTimeoutException,
                    // which the catch below treats like a real timeout and retries with a longer
                    // limit. Every other code becomes a plain Exception with the code and, when
                    // present, the reason phrase, e.g. "Code: 500, Message: Internal Server
                    // Error".
                    Log.e("httpBasicRequest", "HTTP response error code " + rCode);
                    if(rCode == HttpURLConnection.HTTP_NO_CONTENT)
                        throw new SocketTimeoutException("Service Not Available");
                    String err_msg = "Code: " + rCode;
                    if(urlConnection.getResponseMessage() != null) {
                        err_msg += ", Message: " + urlConnection.getResponseMessage();
                    }
                    throw new Exception(err_msg);
                }
            } catch (SocketTimeoutException te){
                te.printStackTrace();
                if(i == 2){
                    throw te;
                } else {
                    timeout += SERVER_TIMEOUT; //retry with more timeout time
                }
            } catch (IOException ie){
                ie.printStackTrace();
                if(i == 2){
                    throw ie;
                } else {
                    timeout += SERVER_TIMEOUT; //retry with more timeout time
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                closeReader(br);
                closeConnection(urlConnection);
            }
        }
        return result;
    }

    /**
     * Posts data to the path getOperation maps from operation (23 gives "merchant-login"), without
     * excluding children, and parses a non-empty body as a Business. An empty body gives null;
     * request failures propagate from httpBasicRequest.
     */
    public ApiObjectBase merchantLogin(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        sUrl = addNoExcludeChildrenString(sUrl);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase business = jsonSerial.getApiObject(Business.class, resp);
            return business;
        } else {
            return null;
        }
    }
    
    /**
     * Only checks whether a reply arrived: any non-empty 200 body yields the constant "SUCCESS"
     * and its content is ignored, while an empty body gives null. Many methods below follow the
     * same pattern.
     */
    public String generatePaymentLink(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    /**
     * With operation 47 the path is "send-sms-app"; the reply is reduced to "SUCCESS" or null.
     */
    public String sendSms(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    /**
     * The reply body's content is dropped; the caller only learns whether a non-empty body
     * arrived.
     */
    public String couponValidate(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }
    
    /**
     * Unlike merchantLogin, no query string is added, and the body is parsed as a Customer.
     */
    public ApiObjectBase customerLogin(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase customer = jsonSerial.getApiObject(Customer.class, resp);
            return customer;
        } else {
            return null;
        }
    }

    /**
     * Does not exclude children, and parses a non-empty body as a Business.
     */
    public ApiObjectBase customerSignup(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        sUrl = addNoExcludeChildrenString(sUrl);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase business = jsonSerial.getApiObject(Business.class, resp);
            return business;
        } else {
            return null;
        }
    }

    public String customerForgotPassword(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String customerOtpSend(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }
    
    /**
     * Sent as GET with an empty body: data is not posted but placed in the query as the uuid
     * value. Custom apps add the project name from ServerUtility, other builds a fixed flag. The
     * static CartFragment.isBookingRequest is read at call time, so it must be set before this
     * runs. With operation 40 the URL continues "invoice?gen=1&app=1&uuid=" followed by data, and
     * "&send_sms=1" is always appended last.
     */
    public String generateInvoice(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        if(ServerUtility.isCustomApp())
            sUrl += getOperation(operation) + "?gen=1&app=1&uuid=" + data + "&pr=" + ServerUtility.projectName;
        else
            sUrl += getOperation(operation) + "?gen=1&app=1&uuid=" + data + "&raldavel=1";
        if(CartFragment.isBookingRequest)
            sUrl += "&booking_request=1";
        sUrl += "&send_sms=1";
        String resp = httpBasicRequest(sUrl, GET_METHOD, "");
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String generateEnquiry(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String sendPurchaseAttachment(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }
    
    /**
     * Returns the raw body instead of "SUCCESS", still ending in the newline added by
     * httpBasicRequest.
     */
    public String setCustomerImage(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return resp;
        } else {
            return null;
        }
    }
    
    /**
     * Returns the raw, newline-terminated body for the caller to read; null when the body is
     * empty.
     */
    public String generateChecksum(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return resp;
        } else {
            return null;
        }
    }

    /**
     * Operations 55, 67, 68 and 69 map to appointment, booking, reservation and rental. The four
     * methods that use them have identical bodies: the path comes only from the code the caller
     * passes, and each posts data and reduces the reply to "SUCCESS" or null.
     */
    public String generateAppointment(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String generateBooking(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String generateReservation(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String generateRental(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    /**
     * The path gets a literal "?app=1" query; updateScheduleStatus and updateProduct build theirs
     * the same way.
     */
    public String updateCartStatus(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation) + "?app=1";
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String updateScheduleStatus(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation) + "?app=1";
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String updateProduct(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation) + "?app=1";
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }
    
    /**
     * Parses a non-empty reply as a Provider. refreshInventoryRequest does the same; only the code
     * the caller passes differs (50 maps to update_inventory, 51 to refresh_inventory).
     */
    public ApiObjectBase updateInventoryRequest(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase provider = jsonSerial.getApiObject(Provider.class, resp);
            return provider;
        } else {
            return null;
        }
    }
    
    public ApiObjectBase refreshInventoryRequest(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase provider = jsonSerial.getApiObject(Provider.class, resp);
            return provider;
        } else {
            return null;
        }
    }
    
    /**
     * Parses a non-empty reply as a Project; an empty body gives null.
     */
    public ApiObjectBase refreshProject(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase project = jsonSerial.getApiObject(Project.class, resp);
            return project;
        } else {
            return null;
        }
    }
    
    /**
     * GET form of generateInvoice with a checkout flag. data again becomes the uuid value in the
     * query, and the booking flag is not read here.
     */
    public String generateInvoiceCheckout(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        if(ServerUtility.isCustomApp())
            sUrl += getOperation(operation) + "?gen=1&app=1&uuid=" + data + "&checkout=1&" + "&pr=" + ServerUtility.projectName;
        else
            sUrl += getOperation(operation) + "?gen=1&app=1&uuid=" + data + "&checkout=1&udeels=1";
        sUrl += "&send_sms=1";
        String resp = httpBasicRequest(sUrl, GET_METHOD, "");
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }
    
    /**
     * Does not exclude children, and parses the body as a Cart.
     */
    public ApiObjectBase bookingCheckout(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        sUrl = addNoExcludeChildrenString(sUrl);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            ApiObjectBase cart = jsonSerial.getApiObject(Cart.class, resp);
            return cart;
        } else {
            return null;
        }
    }

    /**
     * Casts the parsed object so callers get a Customer directly instead of ApiObjectBase.
     */
    public Customer customerOtpActivate(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            Customer customer = (Customer)jsonSerial.getApiObject(Customer.class, resp);
            return customer;
        } else {
            return null;
        }
    }

    public String customerResetPassword(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    public String postDeal(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if((resp != null) && (resp.length() > 0)) {
            return "SUCCESS";
        } else {
            return null;
        }
    }

    /**
     * Adds the full exclusion query and returns the reply as is, or null when the body is empty.
     * customerInterest and customerCall do the same; customerChat adds no query string.
     */
    public String feedbackSubmit(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        sUrl = addFullExcludeString(sUrl);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        return resp;
    }

    public String customerInterest(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        sUrl = addFullExcludeString(sUrl);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        return resp;
    }

    public String customerCall(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        sUrl = addFullExcludeString(sUrl);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        return resp;
    }

    public String customerChat(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = "http://" + Config.SERVER_ADDR + "/";
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        return resp;
    }
    
    /**
     * Generic query against the "/mo/" base. getOperation supplies the path: most codes map to
     * "query", 4 and 42 to "list-bulk". Provider queries do not exclude back refs while other
     * types do, and the reply, which may be null for an empty body, is handed to the serializer as
     * a list of objType.
     */
    public List<? extends ApiObjectBase> queryData(int operation, Class<? extends ApiObjectBase> objType, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = getUrlString();
        sUrl += getOperation(operation);
        if(objType == Provider.class) {
            sUrl = addNoExcludeBackRefsString(sUrl);
        } else {
            sUrl = addFullExcludeString(sUrl);
        }
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        List<? extends ApiObjectBase> apis = jsonSerial.getApiObjList(objType, resp);
        return apis;
    }

    /**
     * Same URL and request as queryData, but returns the JSON text without parsing it.
     */
    public String queryJsonData(int operation, Class<? extends ApiObjectBase> objType, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = getUrlString();
        sUrl += getOperation(operation);
        if(objType == Provider.class) {
            sUrl = addNoExcludeBackRefsString(sUrl);
        } else {
            sUrl = addFullExcludeString(sUrl);
        }
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        return resp;
    }

    /**
     * No exclusion query is added. The operation code is passed to getStringArray together with
     * the reply.
     */
    public String[] queryStringArray(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = getUrlString();
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        String[] idsArr = jsonSerial.getStringArray(operation, resp);
        return idsArr;
    }

    /**
     * Same request shape as queryStringArray, with the operation code and reply handed to
     * getStringMap.
     */
    public HashMap<String, Object> queryStringMap(int operation, String data) throws SocketTimeoutException, IOException, Exception{
        String sUrl = getUrlString();
        sUrl += getOperation(operation);
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        HashMap<String, Object> hMap = jsonSerial.getStringMap(operation, resp);
        return hMap;
    }

    /**
     * Posts to ref-update-multi or ref-update under the "/mo/" base. Any non-null reply counts as
     * success, so even a body of one blank line returns true. Only an empty body gives false, and
     * failures throw.
     */
    public boolean refUpdate(String data, boolean multi) throws SocketTimeoutException, IOException, Exception{
        String sUrl = getUrlString();
        if(multi) {
            sUrl += "ref-update-multi";
        } else {
            sUrl += "ref-update";
        }
        String resp = httpBasicRequest(sUrl, POST_METHOD, data);
        if(resp != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Fetches one object by GET from the "/mo/" base, then the serializer's type name, "/" and the
     * id. Provider keeps back refs while other types exclude them. null is passed as data, which
     * is never written because GET opens no output stream.
     */
    public ApiObjectBase findById(Class<? extends ApiObjectBase> objType, String objId) throws SocketTimeoutException, IOException, Exception {
        String typeName = jsonSerial.getTypename(objType);
        String sUrl = getUrlString() + typeName + "/" + objId;
        if(objType == Provider.class) {
            sUrl = addNoExcludeBackRefsString(sUrl);
        } else {
            sUrl = addFullExcludeString(sUrl);
        }
        String resp = httpBasicRequest(sUrl, GET_METHOD, null);
        ApiObjectBase apiObj = jsonSerial.getApiObject(objType, resp);
        return apiObj;
    }

    /**
     * Only builds the find-by-fqn URL; the request and parsing happen in HttpDataManager.
     */
    public ApiObjectBase findByFQN(Class<? extends ApiObjectBase> objType, String objFqn) throws SocketTimeoutException, IOException, Exception {
        String sUrl = getUrlString() + "find-by-fqn";
        return httpDataMgr.findByFQN(sUrl, objType, objFqn);
    }
    
    /**
     * create, update and delete pass straight through to HttpDataManager, which was built with
     * this connection and the shared serializer.
     */
    public boolean create(ApiObjectBase base) throws SocketTimeoutException, IOException, Exception {
        return httpDataMgr.create(base);
    }
    
    public boolean update(ApiObjectBase base) throws SocketTimeoutException, IOException, Exception {
        return httpDataMgr.update(base);
    }
    
    public void delete(Class<? extends ApiObjectBase> cls, String fqn) throws SocketTimeoutException, IOException, Exception {
        httpDataMgr.delete(cls, fqn);
    }
    
    /**
     * Null is allowed because an attempt can fail before any connection has been assigned.
     */
    private void closeConnection(HttpURLConnection urlConnection){
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }

    /**
     * Close errors are logged, not thrown, so a failure here inside httpBasicRequest's finally
     * cannot replace the result or the exception already on its way out.
     */
    private void closeReader(BufferedReader br){
        if (br != null) {
            try {
                br.close();
            } catch (final IOException e) {
                Log.e("closeReader", "Error closing stream", e);
            }
        }
    }
    
    private String getOperation(int operation) {
        String opStr = "";
        switch(operation){
            case 2:
            case 3:
            case 5:
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 26:
            case 27:
            case 30:
            case 44:
            case 49:
            case 59:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
                opStr = "query";
                break;

            case 4:
                opStr = "list-bulk";
                break;

            case 23:
                opStr = "merchant-login";
                break;

            case 24:
                opStr = "feedback-submit";
                break;

            case 25:
                opStr = "customer-interest";
                break;

            case 29:
                opStr = "customer-call";
                break;

            case 32:
                opStr = "app_login";
                break;

            case 33:
                opStr = "signup";
                break;

            case 34:
                opStr = "app_forgot_password";
                break;

            case 35:
                opStr = "app_reset_password";
                break;

            case 36:
                opStr = "otp_send";
                break;

            case 37:
                opStr = "app_otp_activate";
                break;

            case 38:
                opStr = "app_post_deal";
                break;

            case 39:
                opStr = "customer-chat";
                break;

            case 40:
            case 45:
                opStr = "invoice";
                break;

            case 41:
                opStr = "send-payment-link";
                break;

            case 42:
                opStr = "list-bulk";
                break;

            case 43:
                opStr = "coupon-validate";
                break;

            case 46:
                opStr = "booking-checkout";
                break;

            case 47:
                opStr = "send-sms-app";
                break;

            case 48:
                opStr = "enquiry";
                break;

            case 50:
                opStr = "update_inventory";
                break;

            case 51:
                opStr = "refresh_inventory";
                break;

            case 52:
                opStr = "update-cart-status";
                break;

            case 53:
                opStr = "update-product";
                break;

            case 54:
                opStr = "refresh_project";
                break;

            case 55:
                opStr = "appointment";
                break;

            case 56:
                opStr = "generate-paytm-checksum";
                break;

            case 57:
                opStr = "send-purchase-attachment";
                break;

            case 58:
                opStr = "update-schedule-status";
                break;

            case 60:
                opStr = "set-customer-image";
                break;

            case 67:
                opStr = "booking";
                break;
            case 68:
                opStr = "reservation";
                break;
            case 69:
                opStr = "rental";
                break;
            default:
                break;
        }
        return opStr;
    }
}
