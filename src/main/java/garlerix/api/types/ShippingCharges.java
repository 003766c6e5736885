/*
 * Describes shipping charges: two Integer flags, a fixed Float value, allowed cities and area
 * codes, a policy String and an optional set of rules. Each ShippingChargeRule carries a name, an
 * order number, an invoice range of Floats, a distance range of Integers and a Float cost. These
 * classes only store values; none of them picks a matching rule, sorts rules by order or checks
 * that a range's start is below its end.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ShippingCharges extends ApiPropertyBase implements Serializable {

    /**
     * The two flags are Integers, not Booleans, so this class does not limit them to 0 and 1; like
     * every field here they start null.
     */
    Integer no_shiiping_charges;
    /**
     * Float, so amounts are binary floating point: 0.1f is stored as a close approximation, and
     * sums of such values can drift by small fractions.
     */
    Float fixed_value;
    Integer is_custom;
    CityList allowed_cities;
    /**
     * Area codes are one String with no splitting or validation here, while cities have their own
     * list type.
     */
    String allowed_area_codes;
    ShippingChargeRules shipping_charge_rules;
    String shipping_policy;

    public ShippingCharges() {
    }

    /**
     * Seven positional arguments in field order; the two Integer and the two String arguments can
     * be swapped without a compile error.
     */
    public ShippingCharges(
        Integer noShiipingCharges,
        Float fixedValue,
        Integer isCustom,
        CityList allowedCities,
        String allowedAreaCodes,
        ShippingChargeRules shippingChargeRules,
        String shippingPolicy
    ) {
        this.no_shiiping_charges = noShiipingCharges;
        this.fixed_value = fixedValue;
        this.is_custom = isCustom;
        this.allowed_cities = allowedCities;
        this.allowed_area_codes = allowedAreaCodes;
        this.shipping_charge_rules = shippingChargeRules;
        this.shipping_policy = shippingPolicy;
    }

    public Integer getNoShiipingCharges() {
        return no_shiiping_charges;
    }

    public void setNoShiipingCharges(Integer noShiipingCharges) {
        this.no_shiiping_charges = noShiipingCharges;
    }

    public Float getFixedValue() {
        return fixed_value;
    }

    public void setFixedValue(Float fixedValue) {
        this.fixed_value = fixedValue;
    }

    public Integer getIsCustom() {
        return is_custom;
    }

    public void setIsCustom(Integer isCustom) {
        this.is_custom = isCustom;
    }

    public CityList getAllowedCities() {
        return allowed_cities;
    }

    public void setAllowedCities(CityList allowedCities) {
        this.allowed_cities = allowedCities;
    }

    public String getAllowedAreaCodes() {
        return allowed_area_codes;
    }

    public void setAllowedAreaCodes(String allowedAreaCodes) {
        this.allowed_area_codes = allowedAreaCodes;
    }

    public ShippingChargeRules getShippingChargeRules() {
        return shipping_charge_rules;
    }

    public void setShippingChargeRules(ShippingChargeRules shippingChargeRules) {
        this.shipping_charge_rules = shippingChargeRules;
    }

    public String getShippingPolicy() {
        return shipping_policy;
    }

    public void setShippingPolicy(String shippingPolicy) {
        this.shipping_policy = shippingPolicy;
    }

    /**
     * Holds the rules in insertion order. It does not extend ApiPropertyBase, and unlike the list
     * classes beside it, it offers only the single-object addRule.
     */
    public static class ShippingChargeRules implements Serializable {

        List<ShippingChargeRule> rule;

        public ShippingChargeRules() {
        }

        public ShippingChargeRules(
            List<ShippingChargeRule> rule
        ) {
            // Stores the caller's list as is, so its order and contents are shared with the
            // caller.
            this.rule = rule;
        }

        public List<ShippingChargeRule> getRule() {
            return rule;
        }

        /**
         * Appends at the end regardless of the rule's order value; for example, adding rules with
         * order 2 and then 1 leaves them listed 2, 1.
         */
        public void addRule(ShippingChargeRule data) {
            if(this.rule == null) 
                this.rule = new ArrayList<ShippingChargeRule>();

            this.rule.add(data);
        }

        /**
         * Resets to null rather than emptying, so getRule returns null afterwards.
         */
        public void clearRule() {
            this.rule = null;
        }

        public static class ShippingChargeRule implements Serializable {

            String name;
            /**
             * A plain number carried with the rule; nothing here sorts or deduplicates by it.
             */
            Integer order;
            /**
             * Invoice bounds are Floats while distance bounds are Integers, so each uses its own
             * range class; neither class says whether an end is inclusive.
             */
            FloatRange invoice_range;
            IntRange distance_range;
            Float shipping_cost;

            public ShippingChargeRule() {
            }

            public ShippingChargeRule(
                String name,
                Integer order,
                FloatRange invoiceRange,
                IntRange distanceRange,
                Float shippingCost
            ) {
                this.name = name;
                this.order = order;
                this.invoice_range = invoiceRange;
                this.distance_range = distanceRange;
                this.shipping_cost = shippingCost;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getOrder() {
                return order;
            }

            public void setOrder(Integer order) {
                this.order = order;
            }

            public FloatRange getInvoiceRange() {
                return invoice_range;
            }

            public void setInvoiceRange(FloatRange invoiceRange) {
                this.invoice_range = invoiceRange;
            }

            public IntRange getDistanceRange() {
                return distance_range;
            }

            public void setDistanceRange(IntRange distanceRange) {
                this.distance_range = distanceRange;
            }

            public Float getShippingCost() {
                return shipping_cost;
            }

            public void setShippingCost(Float shippingCost) {
                this.shipping_cost = shippingCost;
            }

            /**
             * Nested inside ShippingChargeRule, so outside code names it
             * ShippingCharges.ShippingChargeRules.ShippingChargeRule.IntRange.
             */
            public static class IntRange implements Serializable {

                Integer start;
                Integer end;

                public IntRange() {
                }

                public IntRange(
                    Integer start,
                    Integer end
                ) {
                    this.start = start;
                    this.end = end;
                }

                public Integer getStart() {
                    return start;
                }

                public void setStart(Integer start) {
                    this.start = start;
                }

                public Integer getEnd() {
                    return end;
                }

                public void setEnd(Integer end) {
                    this.end = end;
                }

            }

            /**
             * Same shape as IntRange but with Float bounds, e.g. start 0.0 and end 499.99; both
             * are stored unchecked and may be null.
             */
            public static class FloatRange implements Serializable {

                Float start;
                Float end;

                public FloatRange() {
                }

                public FloatRange(
                    Float start,
                    Float end
                ) {
                    this.start = start;
                    this.end = end;
                }

                public Float getStart() {
                    return start;
                }

                public void setStart(Float start) {
                    this.start = start;
                }

                public Float getEnd() {
                    return end;
                }

                public void setEnd(Float end) {
                    this.end = end;
                }

            }

        }

    }

}
