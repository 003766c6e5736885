/*
 * Holds a start and end date-time as two strings, with plain accessors.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class DateTimeRange extends ApiPropertyBase implements Serializable
{
   /**
    * Both ends are kept as raw strings; nothing parses them or checks that the start comes before
    * the end.
    */
   String start_date_time;
   String end_date_time;
   /**
    * Default constructor
    */
   public DateTimeRange()
   {
   }
   /**
    * Constructor with all data
    */
   public DateTimeRange(String start_date_time,String end_date_time)
   {
      // Argument order is start then end; both are String, so a swap still compiles.
      this.start_date_time = start_date_time;
      this.end_date_time = end_date_time;
   }
   public String getStartDateTime()
   {
      return start_date_time;
   }
   public void setStartDateTime(String start_date_time)
   {
      this.start_date_time = start_date_time;
   }
   public String getEndDateTime()
   {
      return end_date_time;
   }
   public void setEndDateTime(String end_date_time)
   {
      this.end_date_time = end_date_time;
   }
}
