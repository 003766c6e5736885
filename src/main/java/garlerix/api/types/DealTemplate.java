/*
 * Represents a deal template object holding a description, a discount specification and a display
 * name, with overrides giving its type name and default parent. The accessors drop the field
 * prefix: getDescription and getDiscount read deal_template_description and
 * deal_template_discount.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * 
 * This object represents a template with discount specifications for deal creation.
 * 
 *
 */
public class DealTemplate extends ApiObjectBase
{
   private String deal_template_description;
   private DiscountType deal_template_discount;
   private String display_name;

   @Override
   public List<String> getDefaultParent()
   {
      // Returns an immutable single-element list; attempts to modify it throw
      // UnsupportedOperationException.
      return ImmutableList.of("default-global-template");
   }

   public String getDescription()
   {
      return deal_template_description;
   }

   public void setDescription(String deal_template_description)
   {
      this.deal_template_description = deal_template_description;
   }

   public DiscountType getDiscount()
   {
      return deal_template_discount;
   }

   public void setDiscount(DiscountType deal_template_discount)
   {
      this.deal_template_discount = deal_template_discount;
   }

   public String getDisplayName()
   {
      return display_name;
   }

   public void setDisplayName(String display_name)
   {
      this.display_name = display_name;
   }

   @Override
   public String getDefaultParentType()
   {
      // Kept alongside getDefaultParent, whose only entry names the default global template.
      return "global-template";
   }

   @Override
   public String getType()
   {
      return "deal-template";
   }
}
