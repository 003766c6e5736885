/*
 * Describes a deal's availability as a choice string plus a count, with plain accessors.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealAvailability extends ApiPropertyBase implements Serializable
{
   /**
    * The choice is free text here; no set of allowed values is enforced.
    */
   String availability_choice;
   Integer availability_count;
   /**
    * Default constructor
    */
   public DealAvailability()
   {
   }
   /**
    * Constructor with all data
    */
   public DealAvailability(String availability_choice,Integer availability_count)
   {
      // The constructor takes the choice first and the count second, the reverse of the
      // DealUsageTerms constructor.
      this.availability_choice = availability_choice;
      this.availability_count = availability_count;
   }
   public String getAvailabilityChoice()
   {
      return availability_choice;
   }
   public void setAvailabilityChoice(String availability_choice)
   {
      this.availability_choice = availability_choice;
   }
   public Integer getAvailabilityCount()
   {
      return availability_count;
   }
   public void setAvailabilityCount(Integer availability_count)
   {
      this.availability_count = availability_count;
   }
}
