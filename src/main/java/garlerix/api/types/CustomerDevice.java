/*
 * Holds the record of one device a customer uses: install status, installed version, last location
 * and time, preferences, push id and display name. It is an ApiObjectBase whose overrides supply
 * its type name and default parent. Plain getters and setters store and return each value
 * unchanged, with no parsing or validation. The two back-reference lists can only be read here.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

/**
 * 
 * This object represents the details of the device the customer is using.
 * 
 *
 */
public class CustomerDevice extends ApiObjectBase
{
   /**
    * Integer rather than int, so an unset status stays null instead of reading as 0.
    */
   private Integer app_install_status;
   private String app_version_installed;
   private GeoPoint last_location;
   /**
    * Kept as a String; no time format is parsed or checked by this class.
    */
   private String last_used;
   private DevicePreferences preferences;
   private String push_notification_id;
   private String display_name;
   /**
    * Marked transient, so Java serialization skips these lists. No setter is declared, so nothing
    * in this class fills them, and the getters return null until something else does.
    */
   private transient List<ObjectReference<ApiPropertyBase>> customer_back_refs;
   private transient List<ObjectReference<ApiPropertyBase>> transaction_back_refs;

   @Override
   public List<String> getDefaultParent()
   {
      // Returns an immutable list, so callers that try to add or remove entries get
      // UnsupportedOperationException.
      return ImmutableList.of("default-global-system-config", "default-device");
   }

   /**
    * ID issued by respective push notification system.
    */
   public String getPushNotificationId()
   {
      return push_notification_id;
   }

   public void setPushNotificationId(String push_notification_id)
   {
      this.push_notification_id = push_notification_id;
   }

   /**
    * Device last used time.
    */
   public String getLastUsed()
   {
      return last_used;
   }

   public void setLastUsed(String last_used)
   {
      this.last_used = last_used;
   }

   /**
    * Application install status.
    */
   public Integer getAppInstallStatus()
   {
      return app_install_status;
   }

   public void setAppInstallStatus(Integer app_install_status)
   {
      this.app_install_status = app_install_status;
   }

   /**
    * Location of the device when it was last used.
    */
   public GeoPoint getLastLocation()
   {
      return last_location;
   }

   public void setLastLocation(GeoPoint last_location)
   {
      this.last_location = last_location;
   }

   /**
    * User's device preferences.
    */   
   public DevicePreferences getPreferences()
   {
      return preferences;
   }

   public void setPreferences(DevicePreferences preferences)
   {
      this.preferences = preferences;
   }

   /**
    * Version of the application installed by the user.
    */
   public String getAppVersionInstalled()
   {
      return app_version_installed;
   }

   public void setAppVersionInstalled(String app_version_installed)
   {
      this.app_version_installed = app_version_installed;
   }
   
   public String getDisplayName()
   {
      return display_name;
   }

   public void setDisplayName(String display_name)
   {
      this.display_name = display_name;
   }
   
   public List<ObjectReference<ApiPropertyBase>> getCustomerBackRefs()
   {
      return customer_back_refs;
   }

   public List<ObjectReference<ApiPropertyBase>> getTransactionBackRefs()
   {
      return transaction_back_refs;
   }
   
   @Override
   public String getDefaultParentType()
   {
      // Kept alongside getDefaultParent, whose last entry names the default device this parent
      // type refers to.
      return "device";
   }
   @Override
   public String getType()
   {
      return "customer-device";
   }
}
