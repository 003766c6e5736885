/*
 * Holds seven min/max weight ranges for static deal ranking: discount type, resource class and sub
 * class, number of stores and of deals, and two admin-set weights for a business and a deal. Each
 * range is an instance of this class's own nested WeightRange, and every accessor simply stores or
 * returns the object it was given. Because getters return the stored objects, editing a range
 * obtained from a getter also changes this object.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DealStaticRankingWeights extends ApiPropertyBase implements Serializable
{
   /**
    * Every field has package access and is null when left unset by the no-argument constructor.
    */
   WeightRange discount_type_weight;
   WeightRange resource_class_weight;
   WeightRange resource_sub_class_weight;
   WeightRange number_of_stores_weight;
   WeightRange number_of_deals_weight;
   /**
    * The two admin-set ranges are plain fields like the others; nothing here treats them
    * differently.
    */
   WeightRange admin_set_business_weight;
   WeightRange admin_set_deal_weight;
   /**
    * Default constructor
    */
   public DealStaticRankingWeights()
   {
   }
   /**
    * Constructor with all data
    */
   public DealStaticRankingWeights(WeightRange discount_type_weight, WeightRange resource_class_weight, WeightRange resource_sub_class_weight, WeightRange number_of_stores_weight, WeightRange number_of_deals_weight, WeightRange admin_set_business_weight, WeightRange admin_set_deal_weight)
   {
      // All seven parameters are WeightRange, so a call with two arguments swapped compiles and
      // silently assigns the wrong weight. The order follows the field declarations above.
      this.discount_type_weight = discount_type_weight;
      this.resource_class_weight = resource_class_weight;
      this.resource_sub_class_weight = resource_sub_class_weight;
      this.number_of_stores_weight = number_of_stores_weight;
      this.number_of_deals_weight = number_of_deals_weight;
      this.admin_set_business_weight = admin_set_business_weight;
      this.admin_set_deal_weight = admin_set_deal_weight;
   }
   public WeightRange getDiscountTypeWeight()
   {
      return discount_type_weight;
   }
   public void setDiscountTypeWeight(WeightRange discount_type_weight)
   {
      this.discount_type_weight = discount_type_weight;
   }
   public WeightRange getResourceClassWeight()
   {
      return resource_class_weight;
   }
   public void setResourceClassWeight(WeightRange resource_class_weight)
   {
      this.resource_class_weight = resource_class_weight;
   }
   public WeightRange getResourceSubClassWeight()
   {
      return resource_sub_class_weight;
   }
   public void setResourceSubClassWeight(WeightRange resource_sub_class_weight)
   {
      this.resource_sub_class_weight = resource_sub_class_weight;
   }
   public WeightRange getNumberOfStoresWeight()
   {
      return number_of_stores_weight;
   }
   public void setNumberOfStoresWeight(WeightRange number_of_stores_weight)
   {
      this.number_of_stores_weight = number_of_stores_weight;
   }
   public WeightRange getNumberOfDealsWeight()
   {
      return number_of_deals_weight;
   }
   public void setNumberOfDealsWeight(WeightRange number_of_deals_weight)
   {
      this.number_of_deals_weight = number_of_deals_weight;
   }
   public WeightRange getAdminSetBusinessWeight()
   {
      return admin_set_business_weight;
   }
   public void setAdminSetBusinessWeight(WeightRange admin_set_business_weight)
   {
      this.admin_set_business_weight = admin_set_business_weight;
   }
   public WeightRange getAdminSetDealWeight()
   {
      return admin_set_deal_weight;
   }
   public void setAdminSetDealWeight(WeightRange admin_set_deal_weight)
   {
      this.admin_set_deal_weight = admin_set_deal_weight;
   }

   /**
    * Its own nested type, not interchangeable with the WeightRange in DealRankingWeights or
    * DealDynamicRankingWeights even though the fields match.
    */
   public static class WeightRange implements Serializable
   {
      Integer min_value;
      Integer max_value;

      public WeightRange()
      {
      }

      /**
       * Takes min then max; both are boxed and unchecked, so for example (10, 2) is stored as
       * given with min above max.
       */
      public WeightRange(Integer min_value, Integer max_value)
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
