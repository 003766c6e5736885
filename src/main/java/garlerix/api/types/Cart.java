/*
 * Models a cart or order as an API object: it extends ApiObjectBase and overrides three methods to
 * give its own type name and its default parent chain. The rest is a flat set of private fields
 * with exactly one getter and one setter each. They cover the item list, fee and paid pairs,
 * totals, nested payment, customer and delivery info, and provider and shipping details. Nothing
 * here computes, validates or links values: every total, marker and repeated value is set on its
 * own by the caller.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * cart Object
 *
 */
public class Cart extends ApiObjectBase {

    /**
     * Fields here are private, unlike the package-private fields of the nested property classes in
     * this package, so other classes reach them only through the accessors.
     */
    private CartItemList cart_item_list;
    private String cart_type;
    private String cart_coupon_code;
    private String cart_status;

    private DateTimeRange cart_use_duration;
    private CartTimeLines cart_time_lines;
    /**
     * Each fee is a boxed Float paired with a boxed Integer paid or returned marker. The class
     * does not tie a pair together, so a fee may be null while its marker is set, and any of them
     * may be null.
     */
    private Float cart_reservation_fee;
    private Integer cart_reservation_paid;
    private Float cart_advance_fee;
    private Integer cart_advance_paid;
    private Float cart_rental_fee;
    private Integer cart_rental_paid;
    private Float cart_advance_return_fee;
    private Integer cart_advance_returned;
    private Float cart_booking_fee;
    private Integer cart_booking_paid;

    /**
     * Totals are stored, not derived: cart_grand_total is not recomputed when price, shipping,
     * taxes or discount change. For example, setting price 100, shipping 10 and taxes 5 leaves
     * getGrandTotal() at null or its old value until setGrandTotal is called.
     */
    private Float cart_price;
    private Float cart_shipping_charges;
    private Float cart_taxes;
    private String cart_invoice_mode;
    /**
     * cart_sales_discount, cart_sales_discount_input and cart_sales_discount_type are independent
     * fields; no method here derives one from another.
     */
    private Float cart_sales_discount;
    private Float cart_sales_discount_input;
    private String cart_sales_discount_type;
    private Float cart_grand_total;

    private CartPayInfo cart_pay_info;
    private CartCustomerData cart_customer_data;
    private CartDeliveryInfo cart_delivery_info;
    private String cart_remarks;
    private String cart_ledger_id;
    private String cart_delivery_sales_id;
    private String cart_ordered_by;
    private String cart_tracking_id;
    private String cart_booking_id;
    private Integer cart_order_type;
    private String cart_business_name;
    private String cart_deal_uuid;
    /**
     * cart_total_quantity is an Integer, while each CartItem quantity is a Float, and it is not
     * summed from the items; a total of fractional quantities has to be rounded by the caller
     * before it can be stored.
     */
    private Integer cart_total_quantity;
    private String cart_schedule_time;
    private String cart_schedule_status;
    private String cart_message;

    private String cart_provider_uuid;
    private String cart_provider_name;
    private Address cart_provider_address;
    private GeoPoint cart_provider_location;
    /**
     * This field exists alongside delivery_time inside cart_delivery_info; setting one does not
     * update the other.
     */
    private String cart_delivery_time;
    private Address cart_shipping_address;
    private String display_name;


    public Cart() {
    }

    /**
     * Names the kind of parent used by default; it matches the last entry of getDefaultParent()
     * without its "default-" prefix.
     */
    @Override
    public String getDefaultParentType() {
        return "cart-group";
    }

    @Override
    public String getType() {
        return "cart";
    }

    /**
     * Returns a four-element default path in the order domain, project, customer, cart group.
     * ImmutableList rejects add and remove, so a caller that needs a different path must copy it
     * first.
     */
    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of("default-domain", "default-project", "default-customer", "default-cart-group");
    }

    /**
     * Returns the stored CartItemList itself, so items added through it change this cart.
     */
    public CartItemList getItemList() {
        return cart_item_list;
    }

    public void setItemList(CartItemList item_list) {
        this.cart_item_list = item_list;
    }

    /**
     * The stored cart_type is exposed as getType_/setType_ because getType() is overridden to
     * return the fixed string "cart". Naming these accessors getType would collide with that
     * override.
     */
    public String getType_() {
        return cart_type;
    }

    public void setType_(String type) {
        this.cart_type = type;
    }

    public String getCouponCode() {
        return cart_coupon_code;
    }

    public void setCouponCode(String couponCode) {
        this.cart_coupon_code = couponCode;
    }

    public String getStatus() {
        return cart_status;
    }

    public void setStatus(String status) {
        this.cart_status = status;
    }

    public DateTimeRange getUseDuration() {
        return cart_use_duration;
    }

    public void setUseDuration(DateTimeRange useDuration) {
        this.cart_use_duration = useDuration;
    }

    public CartTimeLines getTimeLines() {
        return cart_time_lines;
    }

    public void setTimeLines(CartTimeLines timeLines) {
        this.cart_time_lines = timeLines;
    }

    public Float getReservationFee() {
        return cart_reservation_fee;
    }

    public void setReservationFee(Float reservationFee) {
        this.cart_reservation_fee = reservationFee;
    }

    public Integer getReservationPaid() {
        return cart_reservation_paid;
    }

    public void setReservationPaid(Integer reservationPaid) {
        this.cart_reservation_paid = reservationPaid;
    }

    public Float getAdvanceFee() {
        return cart_advance_fee;
    }

    public void setAdvanceFee(Float advanceFee) {
        this.cart_advance_fee = advanceFee;
    }

    public Integer getAdvancePaid() {
        return cart_advance_paid;
    }

    public void setAdvancePaid(Integer advancePaid) {
        this.cart_advance_paid = advancePaid;
    }

    public Float getRentalFee() {
        return cart_rental_fee;
    }

    public void setRentalFee(Float rentalFee) {
        this.cart_rental_fee = rentalFee;
    }

    public Integer getRentalPaid() {
        return cart_rental_paid;
    }

    public void setRentalPaid(Integer rentalPaid) {
        this.cart_rental_paid = rentalPaid;
    }

    public Float getAdvanceReturnFee() {
        return cart_advance_return_fee;
    }

    public void setAdvanceReturnFee(Float advanceReturnFee) {
        this.cart_advance_return_fee = advanceReturnFee;
    }

    public Integer getAdvanceReturned() {
        return cart_advance_returned;
    }

    public void setAdvanceReturned(Integer advanceReturned) {
        this.cart_advance_returned = advanceReturned;
    }

    public Float getBookingFee() {
        return cart_booking_fee;
    }

    public void setBookingFee(Float bookingFee) {
        this.cart_booking_fee = bookingFee;
    }

    public Integer getBookingPaid() {
        return cart_booking_paid;
    }

    public void setBookingPaid(Integer bookingPaid) {
        this.cart_booking_paid = bookingPaid;
    }

    public Float getPrice() {
        return cart_price;
    }

    public void setPrice(Float price) {
        this.cart_price = price;
    }

    public Float getShippingCharges() {
        return cart_shipping_charges;
    }

    public void setShippingCharges(Float shippingCharges) {
        this.cart_shipping_charges = shippingCharges;
    }

    public Float getTaxes() {
        return cart_taxes;
    }

    public void setTaxes(Float taxes) {
        this.cart_taxes = taxes;
    }

    public String getInvoiceMode() {
        return cart_invoice_mode;
    }

    public void setInvoiceMode(String invoiceMode) {
        this.cart_invoice_mode = invoiceMode;
    }

    public Float getSalesDiscount() {
        return cart_sales_discount;
    }

    public void setSalesDiscount(Float salesDiscount) {
        this.cart_sales_discount = salesDiscount;
    }

    public Float getSalesDiscountInput() {
        return cart_sales_discount_input;
    }

    public void setSalesDiscountInput(Float salesDiscountInput) {
        this.cart_sales_discount_input = salesDiscountInput;
    }

    public String getSalesDiscountType() {
        return cart_sales_discount_type;
    }

    public void setSalesDiscountType(String salesDiscountType) {
        this.cart_sales_discount_type = salesDiscountType;
    }

    public Float getGrandTotal() {
        return cart_grand_total;
    }

    public void setGrandTotal(Float grandTotal) {
        this.cart_grand_total = grandTotal;
    }


    public CartPayInfo getPayInfo() {
        return cart_pay_info;
    }

    public void setPayInfo(CartPayInfo payInfo) {
        this.cart_pay_info = payInfo;
    }

    /**
     * Nested info objects are stored and returned by reference, so a CartCustomerData passed to
     * setCustomerData stays shared with the caller.
     */
    public CartCustomerData getCustomerData() {
        return cart_customer_data;
    }

    public void setCustomerData(CartCustomerData customerData) {
        this.cart_customer_data = customerData;
    }

    public CartDeliveryInfo getDeliveryInfo() {
        return cart_delivery_info;
    }

    public void setDeliveryInfo(CartDeliveryInfo deliveryInfo) {
        this.cart_delivery_info = deliveryInfo;
    }

    public String getRemarks() {
        return cart_remarks;
    }

    public void setRemarks(String Remarks) {
        this.cart_remarks = Remarks;
    }

    public String getLedgerId() {
        return cart_ledger_id;
    }

    public void setLedgerId(String ledgerId) {
        this.cart_ledger_id = ledgerId;
    }

    public String getDeliverySalesId() {
        return cart_delivery_sales_id;
    }

    public void setDeliverySalesId(String deliverySalesId) {
        this.cart_delivery_sales_id = deliverySalesId;
    }

    public String getOrderedBy() {
        return cart_ordered_by;
    }

    public void setOrderedBy(String orderedBy) {
        this.cart_ordered_by = orderedBy;
    }

    public String getTrackingId() {
        return cart_tracking_id;
    }

    public void setTrackingId(String trackingId) {
        this.cart_tracking_id = trackingId;
    }

    public String getBookingId() {
        return cart_booking_id;
    }

    public void setBookingId(String booking_id) {
        this.cart_booking_id = booking_id;
    }

    public Integer getOrderType() {
        return cart_order_type;
    }

    public void setOrderType(Integer order_type) {
        this.cart_order_type = order_type;
    }

    public String getBusinessName() {
        return cart_business_name;
    }

    public void setBusinessName(String businessName) {
        this.cart_business_name = businessName;
    }

    public String getDealUuid() {
        return cart_deal_uuid;
    }

    public void setDealUuid(String dealUuid) {
        this.cart_deal_uuid = dealUuid;
    }

    public Integer getTotalQuantity() {
        return cart_total_quantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.cart_total_quantity = totalQuantity;
    }

    public String getScheduleTime() {
        return cart_schedule_time;
    }

    public void setScheduleTime(String scheduleTime) {
        this.cart_schedule_time = scheduleTime;
    }

    public String getScheduleStatus() {
        return cart_schedule_status;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.cart_schedule_status = scheduleStatus;
    }

    public String getMessage() {
        return cart_message;
    }

    public void setMessage(String msg) {
        this.cart_message = msg;
    }

    public String getProviderUuid() {
        return cart_provider_uuid;
    }

    /**
     * Setting the provider uuid here does not change the provider_uuid held inside the cart's
     * CartItemList; the two are kept separately.
     */
    public void setProviderUuid(String provider_uuid) {
        this.cart_provider_uuid = provider_uuid;
    }

    public String getProviderName() {
        return cart_provider_name;
    }

    public void setProviderName(String provider_name) {
        this.cart_provider_name = provider_name;
    }

    public Address getProviderAddress() {
        return cart_provider_address;
    }

    public void setProviderAddress(Address provider_address) {
        this.cart_provider_address = provider_address;
    }

    /**
     * The GeoPoint location and the Address in cart_provider_address are stored independently;
     * nothing checks that they agree.
     */
    public GeoPoint getProviderLocation() {
        return cart_provider_location;
    }

    public void setProviderLocation(GeoPoint provider_location) {
        this.cart_provider_location = provider_location;
    }

    public String getDeliveryTime() {
        return cart_delivery_time;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.cart_delivery_time = deliveryTime;
    }

    public Address getShippingAddress() {
        return cart_shipping_address;
    }

    /**
     * cart_shipping_address and cart_provider_address share the Address type, so passing one in
     * place of the other compiles; each setter writes only its own field.
     */
    public void setShippingAddress(Address shipping_address) {
        this.cart_shipping_address = shipping_address;
    }

    public String getDisplayName() {
        return display_name;
    }

    /**
     * Writes only display_name; the customer name in cart_customer_data and each CartItem's
     * display_name are separate values.
     */
    public void setDisplayName(String displayName) {
        this.display_name = displayName;
    }

}
