/*
 * Holds a lazily created list of entries, each pairing a Range of deal counts with a rank. The two
 * add overloads create the list on first use and then append. clearDealCountWeight drops the list
 * back to null, so getDealCountWeight returns null both before any add and after a clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class DealCountWeightList extends ApiPropertyBase implements Serializable
{
   List<DealCountWeight> deal_count_weight;

   /**
    * Default constructor
    */
   public DealCountWeightList()
   {
   }
   /**
    * Constructor with all data
    */
   public DealCountWeightList(List<DealCountWeight> deal_count_weight)
   {
      // Stores the given list itself, so later adds append to the caller's list; if that list is
      // immutable, the adds throw UnsupportedOperationException.
      this.deal_count_weight = deal_count_weight;
   }
   public List<DealCountWeight> getDealCountWeight()
   {
      return deal_count_weight;
   }
   public void addDealCountWeight(DealCountWeight val)
   {
      if (deal_count_weight == null)
         deal_count_weight = new ArrayList<DealCountWeight> ();

      deal_count_weight.add(val);
   }
   public void clearDealCountWeight()
   {
      // Sets the field to null rather than emptying it; the next add builds a fresh ArrayList.
      deal_count_weight = null;
   }  

   public void addDealCountWeight(DealCountWeight.Range val1, Integer val2)
   {
      if (deal_count_weight == null)
         deal_count_weight = new ArrayList<DealCountWeight> ();

      // For example, addDealCountWeight(new Range(1, 5), 3) on a fresh object creates the list and
      // appends one entry with range 1..5 and rank 3.
      deal_count_weight.add(new DealCountWeight(val1, val2));
   }
   
   
   public static class DealCountWeight implements Serializable
   {
      Range number_of_deals;
      Integer rank;

      public DealCountWeight()
      {
      }

      public DealCountWeight(Range number_of_deals, Integer rank)
      {
         this.number_of_deals = number_of_deals;
         this.rank = rank;
      }

      public Range getNumberOfDeals()
      {
         return number_of_deals;
      }

      public void setNumberOfDeals(Range number_of_deals)
      {
         this.number_of_deals = number_of_deals;
      }

      public Integer getRank()
      {
         return rank;
      }

      public void setRank(Integer rank)
      {
         this.rank = rank;
      }

      public static class Range implements Serializable
      {
         /**
          * No check keeps min_value at or below max_value, and either may be null.
          */
         Integer min_value;
         Integer max_value;

         public Range()
         {
         }

         public Range(Integer min_value, Integer max_value)
         {
            this.min_value = min_value;
            this.max_value = max_value;
         }

         public Integer getMinValue()
         {
            return min_value;
         }

         public void setMinValue(Integer min_value)
         {
            this.min_value = min_value;
         }

         public Integer getMaxValue()
         {
            return max_value;
         }

         public void setMaxValue(Integer max_value)
         {
            this.max_value = max_value;
         }
      }      
   }
}
