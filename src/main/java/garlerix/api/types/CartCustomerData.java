/*
 * Holds the customer details attached to a cart as seven Strings: name, organization, GST number,
 * phone, email and two sent values. Values come in through the seven-argument constructor or the
 * setters and go out through the matching getters, one field each, with no validation or
 * formatting.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Cart's CartCustomerData Object
 *
 */
public class CartCustomerData extends ApiPropertyBase implements Serializable {

    /**
     * Fields are package-private, so other classes in garlerix.api.types can change them without
     * going through the setters.
     */
    String customer_name;
    String customer_organization;
    String customer_gst_number;
    String customer_phone;
    String customer_email;
    /**
     * customer_email_sent and customer_sms_sent are Strings rather than flags, so any text or null
     * is accepted.
     */
    String customer_email_sent;
    String customer_sms_sent;

    /**
     * Leaves every field null.
     */
    public CartCustomerData() {
    }


    /**
     * All seven parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order. They are assigned in declaration order, name first and the sms value last.
     */
    public CartCustomerData(String customer_name,String customer_organization,String customer_gst_number,String customer_phone,
                            String customer_email,String customer_email_sent,String customer_sms_sent) {
        this.customer_name=customer_name;
        this.customer_organization=customer_organization;
        this.customer_gst_number=customer_gst_number;
        this.customer_phone=customer_phone;
        this.customer_email=customer_email;
        this.customer_email_sent=customer_email_sent;
        this.customer_sms_sent=customer_sms_sent;
    }

    public String getCustomerName() {
        return customer_name;
    }

    public void setCustomerName(String customerName) {
        this.customer_name = customerName;
    }

    public String getCustomerOrganization() {
        return customer_organization;
    }

    public void setCustomerOrganization(String customerOrganization) {
        this.customer_organization = customerOrganization;
    }

    /**
     * The GST number is stored as given; no format or length check is made.
     */
    public String getCustomerGstNumber() {
        return customer_gst_number;
    }

    public void setCustomerGstNumber(String customerGstNumber) {
        this.customer_gst_number = customerGstNumber;
    }

    public String getCustomerPhone() {
        return customer_phone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customer_phone = customerPhone;
    }

    public String getCustomerEmail() {
        return customer_email;
    }

    /**
     * Changing the email leaves customer_email_sent as it was; the two are not linked.
     */
    public void setCustomerEmail(String customerEmail) {
        this.customer_email = customerEmail;
    }

    public String getCustomerEmailSent() {
        return customer_email_sent;
    }

    public void setCustomerEmailSent(String customerEmailSent) {
        this.customer_email_sent = customerEmailSent;
    }

    public String getCustomerSmsSent() {
        return customer_sms_sent;
    }

    public void setCustomerSmsSent(String customerSmsSent) {
        this.customer_sms_sent = customerSmsSent;
    }
}
