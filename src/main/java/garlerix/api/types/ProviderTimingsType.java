/*
 * Describes opening times as a list of per-day entries, where each day carries a name, one
 * optional Hours pair and an optional HoursList of further pairs. The outer list and each
 * HoursList follow the same pattern: created lazily on the first add, set back to null by clear,
 * and stored without copying when passed to a constructor. Nothing checks day names, duplicate
 * days or whether open comes before close.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ProviderTimingsType extends ApiPropertyBase implements Serializable {
    List<DayHours> timings;

    public ProviderTimingsType() {
    }

    public ProviderTimingsType(List<DayHours> timings) {
        this.timings = timings;
    }

    public List<DayHours> getTimings() {
        return timings;
    }

    /**
     * Appends in call order, so adding the same day twice gives two separate entries.
     */
    public void addTimings(DayHours dayHours) {
        if (timings == null) {
            this.timings = new ArrayList<DayHours>();
        }
        this.timings.add(dayHours);
    }

    /**
     * Sets the field to null, so getTimings then returns null rather than an empty list.
     */
    public void clearTimings() {
        timings = null;
    }

    /**
     * Wraps the three arguments in a new DayHours before appending, so a day may be added with
     * hours, day_hours, both or neither.
     */
    public void addTimings(String day, DayHours.Hours hours, DayHours.HoursList day_hours) {
        if (timings == null) {
            this.timings = new ArrayList<DayHours>();
        }
        this.timings.add(new DayHours(day, hours, day_hours));
    }

    public static class DayHours implements Serializable {
        String day;
        Hours hours;
        HoursList day_hours;

        public DayHours() {
        }

        public DayHours(String day, Hours hours, HoursList day_hours) {
            this.day = day;
            this.hours = hours;
            this.day_hours = day_hours;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public Hours getHours() {
            return hours;
        }

        public void setHours(Hours hours) {
            this.hours = hours;
        }

        public HoursList getDayHours() {
            return day_hours;
        }

        public void setDayHours(HoursList day_hours) {
            this.day_hours = day_hours;
        }

        /**
         * Its list is handled the same way as the outer timings list: created on the first add and
         * set to null by clearHours.
         */
        public static class HoursList implements Serializable {
            List<Hours> hours;

            public HoursList() {
            }

            public HoursList(List<Hours> hours) {
                this.hours = hours;
            }

            public List<Hours> getHours() {
                return hours;
            }

            public void addHours(Hours entry) {
                if (hours == null) {
                    this.hours = new ArrayList<Hours>();
                }
                this.hours.add(entry);
            }

            public void clearHours() {
                hours = null;
            }

            /**
             * Appends a new Hours pair built from the two values after any earlier pairs, creating
             * the list first if it is null.
             */
            public void addHours(Float open, Float close) {
                if (hours == null) {
                    this.hours = new ArrayList<Hours>();
                }
                this.hours.add(new Hours(open, close));
            }
        }

        /**
         * Both values are boxed Float and may be null, and no relation between open and close is
         * enforced.
         */
        public static class Hours implements Serializable {
            Float open;
            Float close;

            public Hours() {
            }

            public Hours(Float open, Float close) {
                this.open = open;
                this.close = close;
            }

            public Float getOpen() {
                return open;
            }

            public void setOpen(Float open) {
                this.open = open;
            }

            public Float getClose() {
                return close;
            }

            public void setClose(Float close) {
                this.close = close;
            }
        }
    }
}
