/*
 * Holds a flat set of service settings as an API property: fifteen boxed Integer values and one
 * String, read and written through plain accessors with no checks. Unlike the list properties
 * beside it, it has no nested list and no add or clear methods.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Serializable as well as an API property, so every field type must be serializable for Java
 * serialization to succeed; each field is an Integer or a String, both of which are.
 */
public class AppServices extends ApiPropertyBase implements Serializable {

    /**
     * Every field is package-private and starts null, so null tells an unset value apart from an
     * explicit 0.
     */
    Integer shopping_cart;
    Integer sales_only_checkout;
    Integer cart_without_payment_gateway;
    /**
     * Held as a bare number; no unit or range is enforced here.
     */
    Integer cart_refresh_interval;
    Integer push_notifications;
    Integer sms_notifications;
    Integer email_notifications;
    Integer appointments;
    Integer customer_service;
    Integer business_events;
    Integer dont_need_login;
    Integer vr;
    Integer chat;
    /**
     * The only String field; stored as given, with no format check.
     */
    String chat_whatsapp_number;
    Integer dont_show_raldavel_link;
    Integer sales_sms_from_app;


    /**
     * Leaves all sixteen fields null.
     */
    public AppServices() {
        super();
    }

    /**
     * Sixteen positional arguments, fifteen of them Integer, so swapping any two Integers compiles
     * but stores each value in the other's field; the single String sits fourteenth, right after
     * chat.
     */
    public AppServices(Integer shopping_cart, Integer sales_only_checkout, Integer cart_without_payment_gateway, Integer cart_refresh_interval, Integer push_notifications, Integer sms_notifications, Integer email_notifications, Integer appointments, Integer customer_service, Integer business_events, Integer dont_need_login, Integer vr, Integer chat, String chat_whatsapp_number, Integer dont_show_raldavel_link, Integer sales_sms_from_app) {
        this.shopping_cart = shopping_cart;
        this.sales_only_checkout = sales_only_checkout;
        this.cart_without_payment_gateway = cart_without_payment_gateway;
        this.cart_refresh_interval = cart_refresh_interval;
        this.push_notifications = push_notifications;
        this.sms_notifications = sms_notifications;
        this.email_notifications = email_notifications;
        this.appointments = appointments;
        this.customer_service = customer_service;
        this.business_events = business_events;
        this.dont_need_login = dont_need_login;
        this.vr = vr;
        this.chat = chat;
        this.chat_whatsapp_number = chat_whatsapp_number;
        this.dont_show_raldavel_link = dont_show_raldavel_link;
        this.sales_sms_from_app = sales_sms_from_app;
    }

    // Default accessors
    public Integer getShoppingCart() {
        // Returns the boxed value; writing int x = getShoppingCart() throws NullPointerException
        // when the field was never set, and the same holds for every Integer getter below.
        return shopping_cart;
    }

    /**
     * Setters accept null too, which returns the field to the unset state.
     */
    public void setShoppingCart(Integer shopping_cart) {
        this.shopping_cart = shopping_cart;
    }

    public Integer getSalesOnlyCheckout() {
        return sales_only_checkout;
    }

    public void setSalesOnlyCheckout(Integer sales_only_checkout) {
        this.sales_only_checkout = sales_only_checkout;
    }

    public Integer getCartWithoutPaymentGateway() {
        return cart_without_payment_gateway;
    }

    public void setCartWithoutPaymentGateway(Integer cart_without_payment_gateway) {
        this.cart_without_payment_gateway = cart_without_payment_gateway;
    }

    public Integer getCartRefreshInterval() {
        return cart_refresh_interval;
    }

    public void setCartRefreshInterval(Integer cart_refresh_interval) {
        this.cart_refresh_interval = cart_refresh_interval;
    }

    public Integer getPushNotifications() {
        return push_notifications;
    }

    public void setPushNotifications(Integer push_notifications) {
        this.push_notifications = push_notifications;
    }

    public Integer getSmsNotifications() {
        return sms_notifications;
    }

    public void setSmsNotifications(Integer sms_notifications) {
        this.sms_notifications = sms_notifications;
    }

    public Integer getEmailNotifications() {
        return email_notifications;
    }

    public void setEmailNotifications(Integer email_notifications) {
        this.email_notifications = email_notifications;
    }

    public Integer getAppointments() {
        return appointments;
    }

    public void setAppointments(Integer appointments) {
        this.appointments = appointments;
    }

    public Integer getCustomerService() {
        return customer_service;
    }

    public void setCustomerService(Integer customer_service) {
        this.customer_service = customer_service;
    }

    public Integer getBusinessEvents() {
        return business_events;
    }

    public void setBusinessEvents(Integer business_events) {
        this.business_events = business_events;
    }

    public Integer getDontNeedLogin() {
        return dont_need_login;
    }

    public void setDontNeedLogin(Integer dont_need_login) {
        this.dont_need_login = dont_need_login;
    }

    public Integer getVr() {
        return vr;
    }

    public void setVr(Integer vr) {
        this.vr = vr;
    }

    public Integer getChat() {
        return chat;
    }

    public void setChat(Integer chat) {
        this.chat = chat;
    }

    public String getChatWhatsappNumber() {
        return chat_whatsapp_number;
    }

    public void setChatWhatsappNumber(String chat_whatsapp_number) {
        this.chat_whatsapp_number = chat_whatsapp_number;
    }

    public Integer getDontShowRaldavelLink() {
        return dont_show_raldavel_link;
    }

    public void setDontShowRaldavelLink(Integer dont_show_raldavel_link) {
        this.dont_show_raldavel_link = dont_show_raldavel_link;
    }

    public Integer getSalesSmsFromApp() {
        return sales_sms_from_app;
    }

    public void setSalesSmsFromApp(Integer sales_sms_from_app) {
        this.sales_sms_from_app = sales_sms_from_app;
    }
}
