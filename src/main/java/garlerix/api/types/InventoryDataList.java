/*
 * Wraps a list of InventoryData records, each a start date, end date, count of new items and
 * last-updated stamp, kept as strings apart from the Integer count. Either add overload creates
 * the list lazily and appends in call order, while clearInventoryData sets it back to null rather
 * than emptying it, so getInventoryData returns null both before the first add and after a clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class InventoryDataList extends ApiPropertyBase implements Serializable {

    List<InventoryData> inventory_data;

    public InventoryDataList() {
        super();
    }

    public InventoryDataList(List<InventoryData> _data_list)
    {
        // Keeps the caller's list itself, not a copy, so later changes through either reference
        // are seen by both.
        inventory_data = _data_list;
    }


    public List<InventoryData> getInventoryData() {
        return inventory_data;
    }

    public void addInventoryData(InventoryData _data)
    {
        if (inventory_data == null)
            inventory_data = new ArrayList<InventoryData>();
        inventory_data.add(_data);
    }

    public void clearInventoryData() {
        this.inventory_data = null;
    }

    /**
     * Builds the record from its four parts before appending; for example a new_count of 5 yields
     * one more record whose getNewCount returns 5.
     */
    public void addInventoryData(String start_date, String end_date, Integer new_count, String last_updated)
    {
        if (inventory_data == null)
            inventory_data = new ArrayList<InventoryData>();

        inventory_data.add(new InventoryData(start_date, end_date, new_count, last_updated));
    }


    public static class InventoryData implements Serializable
    {
        /**
         * Dates are plain strings; nothing here parses them or checks that the start comes before
         * the end.
         */
        String start_date;
        String end_date;
        Integer new_count;
        String last_updated;



        public InventoryData() {}

        public InventoryData(String start_date, String end_date, Integer new_count, String last_updated) {
            this.start_date = start_date;
            this.end_date = end_date;
            this.new_count = new_count;
            this.last_updated = last_updated;

        }

        public String getStartDate() {
            return start_date;
        }

        public void setStartDate(String start_date) {
            this.start_date = start_date;
        }

        public String getEndDate() {
            return end_date;
        }

        public void setEndDate(String end_date) {
            this.end_date = end_date;
        }

        public Integer getNewCount() {
            return new_count;
        }

        public void setNewCount(Integer new_count) {
            this.new_count = new_count;
        }

        public String getLastUpdated() {
            return last_updated;
        }

        public void setLastUpdated(String last_updated) {
            this.last_updated = last_updated;
        }

    }
}
