/*
 * Marks whether a deal is exclusive, as an Integer flag, along with free-text terms.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealExclusiveInfo extends ApiPropertyBase implements Serializable
{
   /**
    * Boxed Integer, so an unset flag is null rather than any number.
    */
   Integer is_exclusive;
   String exclusive_terms;
   /**
    * Default constructor
    */
   public DealExclusiveInfo()
   {
   }
   /**
    * Constructor with all data
    */
   public DealExclusiveInfo(Integer is_exclusive, String exclusive_terms)
   {
      this.is_exclusive = is_exclusive;
      // Terms are stored whatever the flag's value; nothing links the two.
      this.exclusive_terms = exclusive_terms;
   }

   public Integer getIsExclusive()
   {
      return is_exclusive;
   }
   public void setIsExclusive(Integer is_exclusive)
   {
      this.is_exclusive = is_exclusive;
   }
   public String getExclusiveTerms()
   {
      return exclusive_terms;
   }
   public void setExclusiveTerms(String exclusive_terms)
   {
      this.exclusive_terms = exclusive_terms;
   }
}
