/*
 * Carries four string authorization attributes of a customer (type, role, access rights and
 * account rights) as a serializable property object. It is filled either through the four-argument
 * constructor or through its setters.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CustomerAuthData extends ApiPropertyBase implements Serializable
{
    /**
     * These fields are package-private, so other classes in this package can read them directly
     * without the getters.
     */
    String customer_type;
    String customer_role;
    String customer_access_rights;
    String customer_account_rights;

    public CustomerAuthData() {
        super();
    }
   /**
    * Stores the arguments in the order listed with no validation, so any of them may be null.
    */
   public CustomerAuthData(String customer_type,String customer_role,String customer_access_rights,String customer_account_rights) {
        super();
        this.customer_type = customer_type;
        this.customer_role = customer_role;
        this.customer_access_rights = customer_access_rights;
        this.customer_account_rights = customer_account_rights;
    }

    public String getCustomerType() {
        return customer_type;
    }
    public void setCustomerType(String customer_type) {
        this.customer_type = customer_type;
    }

    public String getCustomerRole() {
        return customer_role;
    }
    public void setCustomerRole(String customer_role) {
        this.customer_role = customer_role;
    }

    public String getCustomerAccessRights() {
        return customer_access_rights;
    }
    public void setCustomerAccessRights(String customer_access_rights) {
        this.customer_access_rights = customer_access_rights;
    }

    public String getCustomerAccountRights() {
        return customer_account_rights;
    }
    public void setCustomerAccountRights(String customer_account_rights) {
        this.customer_account_rights = customer_account_rights;
    }
}
