/*
 * Records one deal-to-customer link: an operator flag held as an Integer, a status string and a
 * creation time string, with plain accessors.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealCustomerLinkData extends ApiPropertyBase implements Serializable
{
   /**
    * Integer rather than boolean, so null (unset) stays distinct from any numeric value.
    */
   Integer is_service_operator;
   String status;
   /**
    * Stored as given; no time format is parsed or checked.
    */
   String created_time;
   
   /**
    * Default constructor
    */
   public DealCustomerLinkData()
   {
   }
   /**
    * Constructor with all data
    */
   public DealCustomerLinkData(Integer is_service_operator, String status, String created_time)
   {
      this.is_service_operator = is_service_operator;
      this.status = status;
      this.created_time = created_time;
   }
   public Integer getIsServiceOperator()
   {
      return is_service_operator;
   }
   public void setIsServiceOperator(Integer is_service_operator)
   {
      this.is_service_operator = is_service_operator;
   }
   public String getStatus()
   {
      return status;
   }
   public void setStatus(String status)
   {
      this.status = status;
   }
   public String getCreatedTime()
   {
      return created_time;
   }
   public void setCreatedTime(String created_time)
   {
      this.created_time = created_time;
   }
}
