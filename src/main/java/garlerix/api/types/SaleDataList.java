/*
 * Collects SaleData entries, each a start date, end date, sold count and last-updated value kept
 * as given. The list is created on the first add and set back to null by clearSaleData, and
 * getSaleData returns it whole.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class SaleDataList extends ApiPropertyBase implements Serializable {

    /**
     * Null until the constructor or an add sets it, so getSaleData can return null.
     */
    List<SaleData> sale_data;

    public SaleDataList() {
    }

    public SaleDataList(
        List<SaleData> saleData
    ) {
        // Stores the caller's list reference itself, so later adds append to that same list, which
        // must accept additions.
        this.sale_data = saleData;
    }

    public List<SaleData> getSaleData() {
        return this.sale_data;
    }

    /**
     * Keeps insertion order and accepts duplicates and null entries.
     */
    public void addSaleData(SaleData data) {
        if(sale_data == null) 
            sale_data = new ArrayList<SaleData>();

        sale_data.add(data);
    }

    /**
     * Sets the list to null instead of emptying it, so getSaleData returns null until the next
     * add.
     */
    public void clearSaleData() {
        sale_data = null;
    }

    public void addSaleData(
        String startDate,
        String endDate,
        Integer soldCount,
        String lastUpdated
    ) {
        if(sale_data == null) 
            sale_data = new ArrayList<SaleData>();

        sale_data.add(new SaleData(
            startDate,
            endDate,
            soldCount,
            lastUpdated
        ));
    }

    public static class SaleData implements Serializable {

        /**
         * Dates are plain Strings, stored with no parsing or format check.
         */
        String start_date;
        String end_date;
        Integer sold_count;
        String last_updated;

        public SaleData() {
        }

        public SaleData(
            String startDate,
            String endDate,
            Integer soldCount,
            String lastUpdated
        ) {
            this.start_date = startDate;
            this.end_date = endDate;
            this.sold_count = soldCount;
            this.last_updated = lastUpdated;
        }

        public String getStartDate() {
            return start_date;
        }

        public void setStartDate(String startDate) {
            this.start_date = startDate;
        }

        public String getEndDate() {
            return end_date;
        }

        public void setEndDate(String endDate) {
            this.end_date = endDate;
        }

        public Integer getSoldCount() {
            return sold_count;
        }

        public void setSoldCount(Integer soldCount) {
            this.sold_count = soldCount;
        }

        public String getLastUpdated() {
            return last_updated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.last_updated = lastUpdated;
        }

    }

}
