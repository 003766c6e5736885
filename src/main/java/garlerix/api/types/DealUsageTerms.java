/*
 * Describes how a deal may be used: a usage choice string plus a limited-count value, with plain
 * accessors.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealUsageTerms extends ApiPropertyBase implements Serializable
{
   Integer limited_count_value;
   /**
    * Free text; no allowed values are enforced.
    */
   String usage_choice;
   /**
    * Default constructor
    */
   public DealUsageTerms()
   {
   }
   /**
    * Constructor with all data
    */
   public DealUsageTerms(Integer limited_count_value, String usage_choice)
   {
      // Takes the count first and the choice second, unlike DealAvailability, whose constructor
      // takes its choice first.
      this.limited_count_value = limited_count_value;
      this.usage_choice = usage_choice;
   }

   public Integer getLimitedCountValue()
   {
      return limited_count_value;
   }

   public void setLimitedCountValue(Integer limited_count_value)
   {
      this.limited_count_value = limited_count_value;
   }

   public String getUsageChoice()
   {
      return usage_choice;
   }

   public void setUsageChoice(String usage_choice)
   {
      this.usage_choice = usage_choice;
   }

}
