/*
 * Holds contact summary data of type customer-data: a phone list and an email list, each with its
 * own count field, plus a display name. It declares no default parent: an empty parent list and a
 * null parent type.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class CustomerData extends ApiObjectBase
{
    /**
     * The counts are stored apart from the lists; nothing here keeps customer_email_count equal to
     * the email list's size, so the two are set separately.
     */
    private Integer customer_email_count;
    private PhoneList customer_phone_list;
    private EmailList customer_email_list;
    private Integer customer_phone_count;
    private String display_name;

    public CustomerData(){
        super();
    }

    @Override
    public List<String> getDefaultParent() {
        // Returns an empty immutable list, matching the null returned by getDefaultParentType.
        return ImmutableList.of();
    }

    public PhoneList getCustomerPhoneList() {
        return customer_phone_list;
    }
    public void setCustomerPhoneList(PhoneList customer_phone_list) {
        this.customer_phone_list = customer_phone_list;
    }

    public Integer getCustomerPhoneCount(){ return customer_phone_count; }
    public void setCustomerPhoneCount(Integer customer_phone_count){ this.customer_phone_count = customer_phone_count; }

    public EmailList getCustomerEmailList() {
        return customer_email_list;
    }
    public void setCustomerEmailList(EmailList customer_email_list) {
        this.customer_email_list = customer_email_list;
    }

    public Integer getCustomerEmailCount(){ return customer_email_count; }
    public void setCustomerEmailCount(Integer customer_email_count){ this.customer_email_count = customer_email_count; }

    public String getDisplayName() {
        return display_name;
    }
    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    @Override
    public String getDefaultParentType() { return null;}
    @Override
    public String getType(){ return "customer-data"; }
}
