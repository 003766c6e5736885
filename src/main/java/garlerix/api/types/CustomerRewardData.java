/*
 * Groups a customer's reward figures: two activity counts plus two nested records. One nested
 * record holds the points granted per kind of action, and the other holds running totals of points
 * accumulated and redeemed. The outer class is an ApiPropertyBase, while both nested classes are
 * plain Serializable holders that it embeds as fields. Every accessor just stores or returns its
 * value, and no totals are computed here.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CustomerRewardData extends ApiPropertyBase implements Serializable
{
   /**
    * Counts are boxed, so null means unset rather than zero.
    */
   Integer number_of_app_referrals;
   Integer number_of_deal_purchases;
   /**
    * Named redeem_points_data but typed CustomerRedeemPoints, whose fields give point amounts per
    * action.
    */
   CustomerRedeemPoints redeem_points_data;
   /**
    * Named redeem_points_stats but typed CustomerRewardPointsStats; its getter and setter use the
    * same pairing.
    */
   CustomerRewardPointsStats redeem_points_stats;
   /**
    * Default constructor
    */
   public CustomerRewardData()
   {
   }
   /**
    * Constructor with all data
    */
   public CustomerRewardData(Integer number_of_app_referrals, Integer number_of_deal_purchases, CustomerRedeemPoints redeem_points_data, CustomerRewardPointsStats redeem_points_stats)
   {
      this.number_of_app_referrals = number_of_app_referrals;
      this.number_of_deal_purchases = number_of_deal_purchases;
      this.redeem_points_data = redeem_points_data;
      this.redeem_points_stats = redeem_points_stats;
   }
   public Integer getNumberOfAppReferrals()
   {
      return number_of_app_referrals;
   }
   public void setNumberOfAppReferrals(Integer number_of_app_referrals)
   {
      this.number_of_app_referrals = number_of_app_referrals;
   }
   public Integer getNumberOfDealPurchases()
   {
      return number_of_deal_purchases;
   }
   public void setNumberOfDealPurchases(Integer number_of_deal_purchases)
   {
      this.number_of_deal_purchases = number_of_deal_purchases;
   }

   public CustomerRedeemPoints getRedeemPointsData()
   {
      return redeem_points_data;
   }
   public void setRedeemPointsData(CustomerRedeemPoints redeem_points_data)
   {
      this.redeem_points_data = redeem_points_data;
   }
   public CustomerRewardPointsStats getRedeemPointsStats()
   {
      return redeem_points_stats;
   }
   public void setRedeemPointsStats(CustomerRewardPointsStats redeem_points_stats)
   {
      this.redeem_points_stats = redeem_points_stats;
   }


   /**
    * Implements Serializable itself because Java serialization of a CustomerRewardData throws
    * NotSerializableException when it reaches a non-null field whose class is not serializable.
    */
   public static class CustomerRewardPointsStats implements Serializable
   {
      /**
       * Totals are stored independently; nothing here derives total_points_accumulated from the
       * per-action values or compares redeemed against accumulated.
       */
      Integer total_points_accumulated;
      Integer total_points_redeemed;
      Integer last_redeemed_points;
      /**
       * Kept as a String, with no date parsing or format check.
       */
      String last_redeemed_date;

      /**
       * Default constructor
       */
      public CustomerRewardPointsStats()
      {
      }  
      
      public CustomerRewardPointsStats(Integer total_points_accumulated, Integer total_points_redeemed, Integer last_redeemed_points, String last_redeemed_date)
      {
         // Calls Object's no-argument constructor, which the compiler would insert anyway, so it
         // has no further effect.
         super();
         this.total_points_accumulated = total_points_accumulated;
         this.total_points_redeemed = total_points_redeemed;
         this.last_redeemed_points = last_redeemed_points;
         this.last_redeemed_date = last_redeemed_date;
      }

      public Integer getTotalPointsAccumulated()
      {
         return total_points_accumulated;
      }

      public void setTotalPointsAccumulated(Integer total_points_accumulated)
      {
         this.total_points_accumulated = total_points_accumulated;
      }

      public Integer getTotalPointsRedeemed()
      {
         return total_points_redeemed;
      }

      public void setTotalPointsRedeemed(Integer total_points_redeemed)
      {
         this.total_points_redeemed = total_points_redeemed;
      }

      public Integer getLastRedeemedPoints()
      {
         return last_redeemed_points;
      }

      public void setLastRedeemedPoints(Integer last_redeemed_points)
      {
         this.last_redeemed_points = last_redeemed_points;
      }

      public String getLastRedeemedDate()
      {
         return last_redeemed_date;
      }

      public void setLastRedeemedDate(String last_redeemed_date)
      {
         this.last_redeemed_date = last_redeemed_date;
      }
   }

   /**
    * Serializable for the same reason as CustomerRewardPointsStats, since it is embedded as a
    * field of the outer class.
    */
   public static class CustomerRedeemPoints implements Serializable
   {
      Integer app_install_points;
      Integer deal_redeem_points;
      Integer app_refer_install_points;

      /**
       * Default constructor
       */
      public CustomerRedeemPoints()
      {
      }  
      
      /**
       * Argument order is install, deal redeem, then refer-install; all three are Integer, so
       * swapped arguments still compile.
       */
      public CustomerRedeemPoints(Integer app_install_points, Integer deal_redeem_points, Integer app_refer_install_points)
      {
         super();
         this.app_install_points = app_install_points;
         this.deal_redeem_points = deal_redeem_points;
         this.app_refer_install_points = app_refer_install_points;
      }

      public Integer getAppInstallPoints()
      {
         return app_install_points;
      }

      public void setAppInstallPoints(Integer app_install_points)
      {
         this.app_install_points = app_install_points;
      }

      public Integer getDealRedeemPoints()
      {
         return deal_redeem_points;
      }

      public void setDealRedeemPoints(Integer deal_redeem_points)
      {
         this.deal_redeem_points = deal_redeem_points;
      }

      public Integer getAppReferInstallPoints()
      {
         return app_refer_install_points;
      }

      public void setAppReferInstallPoints(Integer app_refer_install_points)
      {
         this.app_refer_install_points = app_refer_install_points;
      }
   }
}
