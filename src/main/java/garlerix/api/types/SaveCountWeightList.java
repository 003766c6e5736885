/*
 * Holds an ordered list of SaveCountWeight entries, each pairing a Range of save counts (minimum
 * and maximum) with an Integer rank. The list is created on the first add and reset to null by
 * clearSaveCountWeight. Entries can be added ready-made or built from a Range and a rank.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class SaveCountWeightList extends ApiPropertyBase implements Serializable {

    /**
     * Null until set by the constructor or an add, so the getter can return null.
     */
    List<SaveCountWeight> save_count_weight;

    public SaveCountWeightList() {
    }

    public SaveCountWeightList(
        List<SaveCountWeight> saveCountWeight
    ) {
        // Keeps the caller's list object, not a copy.
        this.save_count_weight = saveCountWeight;
    }

    public List<SaveCountWeight> getSaveCountWeight() {
        return this.save_count_weight;
    }

    public void addSaveCountWeight(SaveCountWeight data) {
        if(save_count_weight == null) 
            save_count_weight = new ArrayList<SaveCountWeight>();

        save_count_weight.add(data);
    }

    public void clearSaveCountWeight() {
        save_count_weight = null;
    }

    /**
     * The caller builds the Range first, e.g. new SaveCountWeight.Range(10, 49) paired with rank
     * 2; nothing checks that the range is ordered or that ranks are unique.
     */
    public void addSaveCountWeight(
        SaveCountWeight.Range numberOfSaves,
        Integer rank
    ) {
        if(save_count_weight == null) 
            save_count_weight = new ArrayList<SaveCountWeight>();

        save_count_weight.add(new SaveCountWeight(
            numberOfSaves,
            rank
        ));
    }

    public static class SaveCountWeight implements Serializable {

        /**
         * Holds the Range by reference, so changing that Range later changes this entry too.
         */
        Range number_of_saves;
        Integer rank;

        public SaveCountWeight() {
        }

        public SaveCountWeight(
            Range numberOfSaves,
            Integer rank
        ) {
            this.number_of_saves = numberOfSaves;
            this.rank = rank;
        }

        public Range getNumberOfSaves() {
            return number_of_saves;
        }

        public void setNumberOfSaves(Range numberOfSaves) {
            this.number_of_saves = numberOfSaves;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public static class Range implements Serializable {

            /**
             * Bounds are stored as given: min may exceed max, and either may be null.
             */
            Integer min_value;
            Integer max_value;

            public Range() {
            }

            public Range(
                Integer minValue,
                Integer maxValue
            ) {
                this.min_value = minValue;
                this.max_value = maxValue;
            }

            public Integer getMinValue() {
                return min_value;
            }

            public void setMinValue(Integer minValue) {
                this.min_value = minValue;
            }

            public Integer getMaxValue() {
                return max_value;
            }

            public void setMaxValue(Integer maxValue) {
                this.max_value = maxValue;
            }

        }

    }

}
