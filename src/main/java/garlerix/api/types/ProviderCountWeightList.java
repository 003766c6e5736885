/*
 * Holds an ordered list of rank entries as a serializable property value, where each entry pairs a
 * range of provider counts with an integer rank. Both add methods create the outer list lazily.
 * Clear drops it back to null, so readers must treat null and an empty list alike. Each entry and
 * its range are plain mutable holders, and nothing checks their values.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ProviderCountWeightList extends ApiPropertyBase implements Serializable {
    /**
     * Stored exactly as given to the constructor, not copied, so the caller's list and this object
     * share the same entries. It stays null until a constructor or add method sets it.
     */
    List<ProviderCountWeight> provider_count_weight;

    public ProviderCountWeightList() {
    }

    public ProviderCountWeightList(List<ProviderCountWeight> provider_count_weight) {
        this.provider_count_weight = provider_count_weight;
    }

    public List<ProviderCountWeight> getProviderCountWeight() {
        return provider_count_weight;
    }

    /**
     * Appends to the end, so entry order is insertion order. A null argument is added as is.
     */
    public void addProviderCountWeight(ProviderCountWeight weight) {
        if (provider_count_weight == null) {
            this.provider_count_weight = new ArrayList<ProviderCountWeight>();
        }
        this.provider_count_weight.add(weight);
    }

    /**
     * Sets the field to null rather than emptying the list, so getProviderCountWeight returns null
     * afterwards and a list obtained earlier keeps its entries.
     */
    public void clearProviderCountWeight() {
        provider_count_weight = null;
    }

    /**
     * Builds a new entry from the two values and appends it. For example, a range of 1 to 5 with
     * rank 2 becomes one more element at the end.
     */
    public void addProviderCountWeight(ProviderCountWeight.Range number_of_providers, Integer rank) {
        if (provider_count_weight == null) {
            this.provider_count_weight = new ArrayList<ProviderCountWeight>();
        }
        this.provider_count_weight.add(new ProviderCountWeight(number_of_providers, rank));
    }

    public static class ProviderCountWeight implements Serializable {
        Range number_of_providers;
        Integer rank;

        public ProviderCountWeight() {
        }

        public ProviderCountWeight(Range number_of_providers, Integer rank) {
            this.number_of_providers = number_of_providers;
            this.rank = rank;
        }

        public Range getNumberOfProviders() {
            return number_of_providers;
        }

        public void setNumberOfProviders(Range number_of_providers) {
            this.number_of_providers = number_of_providers;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        /**
         * Both bounds are boxed and may be null, and nothing checks that the minimum does not
         * exceed the maximum.
         */
        public static class Range implements Serializable {
            Integer min_value;
            Integer max_value;

            public Range() {
            }

            public Range(Integer min_value, Integer max_value) {
                this.min_value = min_value;
                this.max_value = max_value;
            }

            public Integer getMinValue() {
                return min_value;
            }

            public void setMinValue(Integer min_value) {
                this.min_value = min_value;
            }

            public Integer getMaxValue() {
                return max_value;
            }

            public void setMaxValue(Integer max_value) {
                this.max_value = max_value;
            }
        }
    }
}
