/*
 * Holds three min/max weight ranges for dynamic deal ranking: like count, save count and rating.
 * Each uses this class's own nested WeightRange type, and the accessors store and return each
 * range object unchanged.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealDynamicRankingWeights extends ApiPropertyBase implements Serializable
{
   WeightRange like_count_weight;
   WeightRange save_count_weight;
   WeightRange rating_weight;
   
   /**
    * Default constructor
    */
   public DealDynamicRankingWeights()
   {
   }
   /**
    * Constructor with all data
    */
   public DealDynamicRankingWeights(WeightRange like_count_weight, WeightRange save_count_weight, WeightRange rating_weight)
   {
      // The three parameters share one type, so passing them in the wrong order compiles without
      // error.
      this.like_count_weight = like_count_weight;
      this.save_count_weight = save_count_weight;
      this.rating_weight = rating_weight;
   }
   public WeightRange getLikeCountWeight()
   {
      return like_count_weight;
   }
   public void setLikeCountWeight(WeightRange like_count_weight)
   {
      this.like_count_weight = like_count_weight;
   }
   public WeightRange getSaveCountWeight()
   {
      return save_count_weight;
   }
   public void setSaveCountWeight(WeightRange save_count_weight)
   {
      this.save_count_weight = save_count_weight;
   }
   public WeightRange getRatingWeight()
   {
      return rating_weight;
   }
   public void setRatingWeight(WeightRange rating_weight)
   {
      this.rating_weight = rating_weight;
   }

   /**
    * A separate class from the WeightRange nested in DealRankingWeights and
    * DealStaticRankingWeights. Although their fields match, instances of one cannot be passed
    * where another is expected.
    */
   public static class WeightRange implements Serializable
   {
      Integer min_value;
      Integer max_value;
   
      /**
       * Default constructor
       */
      public WeightRange()
      {
      }
      /**
       * Constructor with all data
       */
      public WeightRange(Integer min_value, Integer max_value)
      {
         // min_value and max_value are taken as given; no ordering between them is enforced.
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
