/*
 * Holds a list of LikeCountWeight entries, each pairing a Range of like counts with an Integer
 * rank. Either add overload appends in call order, creating the list on the first add, and
 * clearLikeCountWeight resets it to null. The nested Range is a plain min/max pair with no
 * ordering check.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class LikeCountWeightList extends ApiPropertyBase implements Serializable {

    List<LikeCountWeight> like_count_weight;

    public LikeCountWeightList() {
        super();
    }

    /**
     * Stores the caller's list directly, so it is shared rather than copied.
     */
    public LikeCountWeightList(List<LikeCountWeight> _like_count_weight_list)
    {
        like_count_weight = _like_count_weight_list;
    }


    public List<LikeCountWeight> getLikeCountWeight() {
        return like_count_weight;
    }

    public void addLikeCountWeight(LikeCountWeight _like_count_weight)
    {
        if (like_count_weight == null)
            like_count_weight = new ArrayList<LikeCountWeight>();
        like_count_weight.add(_like_count_weight);
    }

    public void clearLikeCountWeight() {
        this.like_count_weight = null;
    }

    /**
     * Example: passing new LikeCountWeight.Range(0, 10) with rank 3 appends one entry whose range
     * is 0 to 10 and whose rank is 3; overlapping or repeated ranges are not rejected.
     */
    public void addLikeCountWeight(LikeCountWeight.Range number_of_likes, Integer rank)
    {
        if (like_count_weight == null)
            like_count_weight = new ArrayList<LikeCountWeight>();

        like_count_weight.add(new LikeCountWeight( number_of_likes,  rank));
    }


    public static class LikeCountWeight implements Serializable
    {
        Range number_of_likes;
        Integer rank;



        public LikeCountWeight() {}

        public LikeCountWeight( Range number_of_likes,  Integer rank) {
            this.number_of_likes = number_of_likes;
            this.rank = rank;

        }

        public Range getNumberOfLikes() {
            return number_of_likes;
        }

        public void setNumberOfLikes(Range number_of_likes) {
            this.number_of_likes = number_of_likes;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }


        public static class Range implements Serializable
        {
            /**
             * Whether the bounds are inclusive is not decided in this class, and a min_value
             * greater than max_value is accepted as is.
             */
            Integer min_value;
            Integer max_value;



            public Range() {}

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
