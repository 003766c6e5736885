/*
 * Holds the min/max weight ranges for three ranking components (exclusive-deal, static and
 * dynamic), each as its own nested WeightRange. The getters return the stored range objects, so
 * changing one through its setters also changes what this object holds.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealRankingWeights extends ApiPropertyBase implements Serializable
{
   WeightRange exclusive_deal_rank_weight;
   WeightRange static_rank_weight;
   WeightRange dynamic_rank_weight;

   /**
    * Default constructor
    */
   public DealRankingWeights()
   {
   }
   /**
    * Constructor with all data
    */
   public DealRankingWeights(WeightRange exclusive_deal_rank_weight, WeightRange static_rank_weight, WeightRange dynamic_rank_weight)
   {
      // Arguments are all WeightRange, so the compiler does not check their order (exclusive,
      // static, dynamic).
      this.exclusive_deal_rank_weight = exclusive_deal_rank_weight;
      this.static_rank_weight = static_rank_weight;
      this.dynamic_rank_weight = dynamic_rank_weight;
   }
   public WeightRange getExclusiveDealRankWeight()
   {
      return exclusive_deal_rank_weight;
   }

   public void setExclusiveDealRankWeight(WeightRange exclusive_deal_rank_weight)
   {
      this.exclusive_deal_rank_weight = exclusive_deal_rank_weight;
   }
   public WeightRange getStaticRankWeight()
   {
      return static_rank_weight;
   }
   public void setStaticRankWeight(WeightRange static_rank_weight)
   {
      this.static_rank_weight = static_rank_weight;
   }
   public WeightRange getDynamicRankWeight()
   {
      return dynamic_rank_weight;
   }
   public void setDynamicRankWeight(WeightRange dynamic_rank_weight)
   {
      this.dynamic_rank_weight = dynamic_rank_weight;
   }
   /**
    * Distinct from the identically shaped WeightRange classes in DealDynamicRankingWeights and
    * DealStaticRankingWeights; the types cannot be mixed without copying values.
    */
   public static class WeightRange implements Serializable
   {
      Integer min_value;
      Integer max_value;

      public WeightRange()
      {
      }

      public WeightRange(Integer min_value, Integer max_value)
      {
         // No check keeps min_value at or below max_value, and either may be null.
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
