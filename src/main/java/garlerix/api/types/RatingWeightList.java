/*
 * Keeps an ordered list of entries that each pair a rating range with an integer rank, in the same
 * shape as the provider-count weight list. The list is made on the first add and replaced with
 * null by clear. The constructor stores the caller's list directly, so changes made through either
 * reference are seen by both.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class RatingWeightList extends ApiPropertyBase implements Serializable {
    List<RatingWeight> rating_weight;

    public RatingWeightList() {
    }

    public RatingWeightList(List<RatingWeight> rating_weight) {
        this.rating_weight = rating_weight;
    }

    public List<RatingWeight> getRatingWeight() {
        return rating_weight;
    }

    public void addRatingWeight(RatingWeight weight) {
        if (rating_weight == null) {
            this.rating_weight = new ArrayList<RatingWeight>();
        }
        this.rating_weight.add(weight);
    }

    /**
     * After this, getRatingWeight returns null, so callers must check for null rather than for an
     * empty list.
     */
    public void clearRatingWeight() {
        rating_weight = null;
    }

    /**
     * Builds a RatingWeight from the range and rank and appends it. Passing the same range twice
     * yields two entries, since nothing checks for duplicates.
     */
    public void addRatingWeight(RatingWeight.Range rating_range, Integer rank) {
        if (rating_weight == null) {
            this.rating_weight = new ArrayList<RatingWeight>();
        }
        this.rating_weight.add(new RatingWeight(rating_range, rank));
    }

    public static class RatingWeight implements Serializable {
        Range rating_range;
        Integer rank;

        public RatingWeight() {
        }

        public RatingWeight(Range rating_range, Integer rank) {
            this.rating_range = rating_range;
            this.rank = rank;
        }

        public Range getRatingRange() {
            return rating_range;
        }

        public void setRatingRange(Range rating_range) {
            this.rating_range = rating_range;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        /**
         * A separate type from the provider-count Range even though the fields match, so the two
         * cannot be used in place of each other.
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
