/*
 * Carries the push-notification bookkeeping for one device (registration id, device id, last send
 * time and a counter) as a serializable property with plain accessors.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CustomerNotificationData extends ApiPropertyBase implements Serializable
{
   /**
    * Fields have package access, so other classes in garlerix.api.types can read and write them
    * without the accessors.
    */
   String registration_id;
   String device_id;
   String last_time_sent;
   /**
    * Boxed, so null means no count has been set; the class never increments it itself.
    */
   Integer counter;

   /**
    * Default constructor
    */
   public CustomerNotificationData()
   {
   }

   /**
    * Constructor with all data
    */
   public CustomerNotificationData(String registration_id, String device_id, String last_time_sent, Integer counter)
   {
      this.registration_id = registration_id;
      this.device_id = device_id;
      this.last_time_sent = last_time_sent;
      this.counter = counter;
   }

   public String getRegistrationId()
   {
      return registration_id;
   }

   public void setRegistrationId(String registration_id)
   {
      this.registration_id = registration_id;
   }

   public String getDeviceId()
   {
      return device_id;
   }

   public void setDeviceId(String device_id)
   {
      this.device_id = device_id;
   }

   public String getLastTimeSent()
   {
      return last_time_sent;
   }

   public void setLastTimeSent(String last_time_sent)
   {
      this.last_time_sent = last_time_sent;
   }

   public Integer getCounter()
   {
      return counter;
   }

   public void setCounter(Integer counter)
   {
      this.counter = counter;
   }
}
