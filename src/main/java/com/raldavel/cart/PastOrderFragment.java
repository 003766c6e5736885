/*
 * Loads a signed-in user's past orders, or appointment-style carts such as bookings and enquiries,
 * from the server and shows them as a list. getOrders checks login and customer state, picks a
 * status set and a query builder, and hands this fragment to the server read. handlePastOrders
 * takes the returned carts and a status string, rebuilds the shared row list through setPastOrders
 * and setOrderData, and installs a new adapter via setOrders. The row list, the appointment flag,
 * the type, the chosen customer and pf are static, so every instance and PastOrderModel read the
 * same values.
 */
package com.raldavel.cart;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Cart;
import garlerix.api.types.Customer;

public class PastOrderFragment extends ListFragment implements FragmentInterface
{
    /**
     * Shared list of rows behind the adapter; setPastOrders replaces it with a fresh list on each
     * load, while addToOrder inserts into it.
     */
    public static LinkedList<PastOrderModel> orderModel = null;
    /**
     * When true the fragment lists appointments, which switches the status set, query builders,
     * date source, status field, titles and toasts.
     */
    public static boolean aptOnly = false;
    /**
     * Cart type filter such as Booking; any valid value takes the appointment-style query path in
     * getOrders just as aptOnly does.
     */
    public static String type = null;
    boolean initServerDoneDone = false;
    boolean isSalesLogin = false;
    String salesLoginId = null;
    /**
     * Customer chosen under a merchant login; when set it takes precedence over the tracking id
     * and the login email in the query, and it is cleared on back press.
     */
    public static Customer selectedCustomer = null;
    public String trackingId = null;
    public String trackingPhone = null;
    /**
     * Last instance whose activity was created, published statically.
     */
    public static PastOrderFragment pf = null;
    /**
     * Both constructors reset the static flag and type, so a new instance does not inherit the
     * previous screen's filter.
     */
    public PastOrderFragment()
    {
        aptOnly = false;
        type = null;
    }
    public PastOrderFragment(boolean isAptOnly)
    {
        aptOnly = isAptOnly;
        type = null;
    }
    /**
     * Although written through this, the field is static, so the type applies to every instance
     * and to setOrderData.
     */
    public void setType( String type)
    {
        this.type = type;
    }
    /**
     * Rebuilds orderModel from the carts. Only appointment-style loads are sorted first, by name
     * descending: carts named A and B come out as B then A. An invalid name falls back to the last
     * part of the cart's qualified name, and carts still without a name go last. Other loads keep
     * the server's order.
     */
    public static void setPastOrders(List<Cart> carts)
    {
        PastOrderFragment.orderModel = new LinkedList<PastOrderModel>();

        if( carts != null && ( aptOnly || (( type != null && ( type.compareTo( "Enquiry") == 0 || type.compareTo("ServiceRequest") == 0 ||
                type.compareTo("Reservation") == 0 || type.compareTo("Rental") == 0 || type.compareTo("Booking") == 0 ||
                    type.compareTo("Coupon") == 0 ||
                type.compareTo("Appointment") == 0 ) ) )))
        {
            Collections.sort( carts, new Comparator<Cart>()
            {
                public int compare(Cart lhs, Cart rhs)
                {
                    String lhsName = lhs.getName();
                    String rhsName = rhs.getName();
                    if( !Utils.isValidString(lhsName))
                    {
                        List<String> nameList = lhs.fqNameToList();
                        if( nameList != null && nameList.size() > 0 ) lhsName = nameList.get(nameList.size() - 1);
                    }
                    if( !Utils.isValidString(rhsName))
                    {
                        List<String> nameList = rhs.fqNameToList();
                        if( nameList != null && nameList.size() > 0 ) rhsName = nameList.get(nameList.size() - 1);
                    }
                    if(lhsName == null) return rhsName == null ? 0 : 1;
                    if(rhsName == null) return -1;
                    return rhsName.compareTo( lhsName );
                }
            } );
        }

        // Each cart becomes one appended row; setOrderData drops carts it cannot show.
        for( Cart cart : carts )
        {
            PastOrderFragment.setOrderData( cart );
        }
    }
    public void setTrackingId(String id)
    {
        this.trackingId = id;
    }
    public String getTrackingId()
    {
        return this.trackingId;
    }
    public void setTrackingPhone(String phone)
    {
        this.trackingPhone = phone;
    }
    public String getTrackingPhone()
    {
        return trackingPhone;
    }
    /**
     * Marks the load as finished either way. On "success" the list is cast to carts, turned into
     * rows and shown; otherwise an error toast appears and the rows are emptied without touching
     * the adapter.
     */
    public void handlePastOrders(List<? extends ApiObjectBase> orders, String retType)
    {
        initServerDoneDone = true;
        if( retType.compareTo("success") == 0)
        {
            setPastOrders( (List<Cart>)orders );
            setOrders( this.orderModel );
        }
        else
        {
            Toast.makeText( MainCore.sActivity.getApplicationContext(), "Error while loading past orders ", Toast.LENGTH_SHORT).show();
            this.orderModel = new LinkedList<PastOrderModel>();
        }
    }

    /**
     * Validates state, then builds one JSON query and issues the server read with this fragment
     * passed along. It returns early with a toast when the local database is missing, a guest has
     * no tracking id, nobody is logged in or checked in and there is no tracking id, or customer
     * data has not loaded yet.
     */
    public void getOrders()
    {
        ObjectTransporter transport = ObjectTransporter.getObjectTransporter();
        UserLocalDatabase userLocalDatabase = transport.userLocalDatabase;

        if( userLocalDatabase == null )
        {
            Log.e("Cart", "User Local DB not found ");
            Toast.makeText( this.getActivity(), "App is not initialized yet, please close the app and retry", Toast.LENGTH_LONG).show();
            return;
        }
        if( ( !Utils.isValidString( trackingId) && LoginFragment.isGuestLogin) == true )
        {
            if( aptOnly == true )
                Utils.showToast("Please login to your account to View Appointments", true, false);
            else if( type != null && Utils.isValidString( type ) == true )
                Utils.showToast("Please login to your account to View " + type, true, false);
            else
                Utils.showToast("Please login to your account to View Orders", true, false);
            return;
        }
        // A merchant login with an email scopes the query to that email unless a customer or
        // tracking id is chosen below.
        if( MerchantFragment.isIsLoggedIn() == true && MerchantFragment.loginEmail != null )
        {
            isSalesLogin = true;
            salesLoginId = MerchantFragment.loginEmail;
        }

        if( MerchantFragment.isIsLoggedIn() == false && LoginFragment.isLoggedIn == false && MyBookingFragment.isStillValid() == false &&
            Utils.isValidString( trackingId ) == false )
        {
            orderModel = new LinkedList<PastOrderModel>();
            Toast.makeText( this.getActivity(), "You are not logged in or you are not checked in.", Toast.LENGTH_LONG).show();
            return;
        }

        Customer cust = userLocalDatabase.getCustObj();
        // Without a customer object the query can still run for a complete booking id plus phone,
        // or for a merchant login; otherwise it waits for customer data.
        if( cust == null && ( !Utils.isValidString( MyBookingFragment.bookingId ) || MyBookingFragment.phone == null ) && MerchantFragment.isIsLoggedIn() == false )
        {
            Toast.makeText( this.getActivity(), "Loading Customer Data, Please wait", Toast.LENGTH_LONG ).show();
            return;
        }
        ObjectTransporter otrans = ObjectTransporter.getObjectTransporter();

        // Order statuses by default; appointment-style loads use the schedule lifecycle statuses
        // instead.
        List<String> statusList = new ArrayList<String>();
        statusList.add("Current");
        statusList.add("Ordered");
        statusList.add("Shipping");
        statusList.add("Shipped");
        statusList.add("Completed");
        if( aptOnly == true || Utils.isValidString( type ))
        {
            statusList.clear();
            statusList.add( "Initiated" );
            statusList.add( "Accepted" );
            statusList.add( "Completed" );
            statusList.add( "CustomerCancelled" );
            statusList.add( "BusinessCancelled" );
        }

        String req = null;
        // A checked-in booking wins over every other source. A booking id that already contains
        // the phone is used as the cart name directly; otherwise the name is derived from phone
        // and booking id.
        if( Utils.isValidString( MyBookingFragment.bookingId ) == true && MyBookingFragment.phone != null )
        {
            if ( MyBookingFragment.bookingId.contains(MyBookingFragment.phone) == true )
                req = ServerUtility.buildBookingQueryJsonString( statusList, MyBookingFragment.bookingId, 1 );
            else
            {
                String fqName = ServerUtility.getNewCartNameByBookingId( MyBookingFragment.phone, MyBookingFragment.bookingId );
                req = ServerUtility.buildBookingQueryJsonString( statusList, fqName, 1 );
            }
        }
        else if( aptOnly == false && Utils.isValidString( type) == false )
        {
            // For merchants the source is chosen in this order: selected customer, then tracking
            // id with phone, then all carts of the login email. Other users get the tracking id or
            // else their own customer object.
            if( isSalesLogin == true && salesLoginId != null )
            {
                if( selectedCustomer != null )
                    req = ServerUtility.buildOrderQueryJsonString( statusList, selectedCustomer, null );
                else if( trackingId != null )
                    req = ServerUtility.buildOrderTrackingQueryJsonString( statusList, trackingId, trackingPhone );
                else
                    req = ServerUtility.buildOrderQueryJsonString( statusList, (Customer)null, salesLoginId );
            }
            else if( trackingId != null )
                req = ServerUtility.buildOrderTrackingQueryJsonString( statusList, trackingId, trackingPhone );
            else
                req = ServerUtility.buildOrderQueryJsonString( statusList, cust, null );
        }
        else
        {
            // Same priority as the order branch, with type passed so the query filters by cart
            // type.
            if( isSalesLogin == true && salesLoginId != null )
            {
                if( selectedCustomer != null )
                    req = ServerUtility.buildAptQueryJsonString( statusList, selectedCustomer, null, type );
                else if( trackingId != null )
                    req = ServerUtility.buildAptTrackingQueryJsonString( statusList, trackingId, trackingPhone, type );
                else
                    req = ServerUtility.buildAptQueryJsonString( statusList, (Customer)null, salesLoginId, type );
            }
            else if( trackingId != null )
                req = ServerUtility.buildAptTrackingQueryJsonString( statusList, trackingId, trackingPhone, type );
            else
                req = ServerUtility.buildAptQueryJsonString( statusList, cust, null, type );
        }
        try
        {
            // A failure raised here only shows a retry toast; orderModel is left as it was.
            otrans.serverConnect.serverConnectRead( "cart", 22, 0, req, this );
        }
        catch(Exception ae)
        {
            Log.e("Load " + CustomUtils.customOrder, "failed: " + ae );
            Toast.makeText( this.getActivity(), "Internal Error, please retry", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Converts one cart into a data row appended to orderModel, so the list must exist before this
     * is called. Carts that are null, or that have neither an item list nor a deal uuid, are
     * skipped.
     */
    static void setOrderData(Cart data)
    {
        if( data == null || (data.getItemList() == null && data.getDealUuid() == null))
            return;

        String businessName = null;
        String uuid = null;
        Float price = null;
        String trackingId = null;
        // Stays "-" when a plain order has no timelines.
        String orderDate = "-";
        try {
            Integer quantity = 0;
            businessName = data.getDisplayName();
            uuid = data.getUuid();
            price = data.getGrandTotal();

            trackingId = data.getTrackingId();
            String type = data.getType_();
            // Appointment-style carts are dated by their schedule time, other carts by the ordered
            // time in their timelines. This test uses the cart's own type, while the status choice
            // below uses the fragment's type.
            if( aptOnly == true || (type != null && ( type.compareTo("Booking") == 0 || type.compareTo("Enquiry") == 0 ||
                type.compareTo("Reservation") == 0 || type.compareTo("Rental") == 0 || type.compareTo("Appointment") == 0 ||
                type.compareTo("ServiceRequest") == 0 ) ) )
            {
                orderDate = data.getScheduleTime();
            }
            else
            {
                if( data.getTimeLines() != null )
                    orderDate = data.getTimeLines().getOrderedTime();
            }

            // A missing total quantity becomes 0.
            Integer q = data.getTotalQuantity();
            if( q == null )
                quantity = 0;
            else
                quantity = q;
            String status = data.getStatus();
            // Appointment-style views show the schedule status instead of the order status.
            if( aptOnly == true || (Utils.isValidString( PastOrderFragment.type ) == true))
                status = data.getScheduleStatus();

            PastOrderModel orderData = new PastOrderModel(trackingId, orderDate, uuid, quantity, price, status, PastOrderModel.RowTypes.data);

            // Hyphens become spaces for display, so green-leaf shows as green leaf.
            businessName = Utils.getBusinessName( data );
            if( Utils.isValidString( businessName ) == true )
                businessName = businessName.replaceAll("-", " ");

            orderData.setBusinessName( businessName ) ;
            orderData.setType( PastOrderFragment.type );

            orderData.setObject(data);
            orderModel.add(orderData);
        }
        catch( Exception ae )
        {
            // Logs and rethrows, so one failing cart ends the loop in setPastOrders.
            Log.e("Exception", "Data: Order" );
            ae.printStackTrace();
            throw ae;
        }
    }
    /**
     * Inserts the row at the front unless a data row with the same uuid exists; header and sort
     * rows are left out of the comparison, and the list is created if needed.
     */
    public void addToOrder(PastOrderModel orderData)
    {
        boolean orderFound = false;
        if (orderModel == null)
            orderModel = new LinkedList<PastOrderModel>();

        for (PastOrderModel od : orderModel)
        {
            if ( isOrder( od ) == false ) continue;
            if (od.uuid != null && od.uuid.compareTo(orderData.uuid) == 0)
            {
                orderFound = true;
                break;
            }
        }
        if (orderFound == false) orderModel.add(0, orderData);
    }
    public boolean isOrder(PastOrderModel cp)
    {
        return cp.isSpecialRow() == false;
    }
    /**
     * Counts data rows only, so a list holding only header or sort rows counts as empty.
     */
    public int getCount()
    {
        if( orderModel == null )
            return 0;
        int count = 0;
        for( PastOrderModel pm : orderModel)
        {
            if( isOrder( pm ) == false ) continue;
            count++;
        }
        return count;
    }
    /**
     * True when any data row carries the given uuid.
     */
    public boolean isAdded(String ouuid)
    {
        if (orderModel == null)return false;
        for (PastOrderModel od : orderModel)
        {
            if( isOrder( od ) == false ) continue;
            if (od.uuid.compareTo(ouuid) == 0) return true;
        }
        return false;
    }
    void addSpecialRows()
    {
        if( orderModel == null ) return;
        // Currently only inspects the top row; no special rows are inserted
        if( orderModel.size() > 0 )
        {
            PastOrderModel topPm = orderModel.get(0);
            if( topPm != null && topPm.isSpecialRow() == true && topPm.getObject() != null )
            {
                return;
            }
        }
    }
    /**
     * Publishes this instance as pf. With no merchant, user, valid booking or tracking id it shows
     * an empty list and a toast; otherwise it starts getOrders.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        pf = this;

        if( MerchantFragment.isIsLoggedIn() == false && LoginFragment.isLoggedIn == false && MyBookingFragment.isStillValid() == false &&
                Utils.isValidString( trackingId ) == false )
        {
            orderModel = new LinkedList<PastOrderModel>();
            this.setOrders(orderModel);
            Toast.makeText( this.getActivity(), "You are not Logged In or you are not Checked In.", Toast.LENGTH_LONG).show();
            return;
        }

        if( this.orderModel == null || this.orderModel.size() <= 1 )
        {
            addSpecialRows();
        }
        getOrders();
    }
    public PastOrderAdapter getAdapter() {return (PastOrderAdapter) getListAdapter();}
    /**
     * Emptiness is judged by getCount on the shared orderModel. When empty, an empty adapter is
     * installed and the empty text names the type, appointments or orders; otherwise the adapter
     * wraps ordLinkList, which also becomes the shared list.
     */
    public void setOrders(LinkedList<PastOrderModel> ordLinkList)
    {
        if( getCount() == 0 )
        {
            this.setListAdapter(new PastOrderAdapter(this.getActivity(), new LinkedList<PastOrderModel>()));
            if( type != null && Utils.isValidString( type ) )
                this.setEmptyText("No Past " + type + "s Found");
            else if( aptOnly )
                this.setEmptyText("No Past Appointments Found");
            else
                this.setEmptyText("No Past Orders Found");
        }
        else
        {
            this.setListAdapter(new PastOrderAdapter(this.getActivity(), ordLinkList));
            this.orderModel = ordLinkList;
            this.addSpecialRows();
        }
    }
    /**
     * Custom apps use the configured orders label; otherwise type wins over aptOnly, so type
     * Booking gives My Bookings.
     */
    @Override
    public String getTitle()
    {
        if( ServerUtility.isCustomApp() == true )
            return "View " + CustomUtils.customOrders;
        if( Utils.isValidString( type ) )
            return "My " + type + "s";
        if( aptOnly )
        { return "My Appointments"; }
        return "My Orders";
    }
    @Override
    public String getSubTitle(){ return null;}

    /**
     * Clears the tracking id and selected customer so the next load goes back to the login or
     * customer query, then returns false.
     */
    @Override
    public boolean onBackPressed()
    {
        trackingId = null;
        selectedCustomer = null;
        return false;
    }
    /**
     * Header and sort rows ignore clicks; a data row only shows a loading toast naming
     * appointments, the type or the orders label.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        PastOrderModel pm = (PastOrderModel) this.getListAdapter().getItem( position );
        if( pm.isSpecialRow() == true ) return;

        if( aptOnly == true )
            Toast.makeText(this.getActivity(), "Loading Appointment Summary", Toast.LENGTH_LONG ).show();
        else if( Utils.isValidString( type ) == true )
            Toast.makeText(this.getActivity(), "Loading " + type + " Summary", Toast.LENGTH_LONG ).show();
        else
            Toast.makeText(this.getActivity(), "Loading " + CustomUtils.customOrder +" Summary", Toast.LENGTH_LONG ).show();
    }

}
