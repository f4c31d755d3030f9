/*
 * Formats timestamps either as relative text through PrettyTime or, once old enough, as a locale
 * short date.
 */
package app.util;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class DateUtils {

   public static final String formatDate(final long milli) {
      return new PrettyTime().format(new Date(milli));
   }

   /**
    * Anything at least prettyUnit of timeUnit old gets a short date, plus time when showDetailed;
    * e.g. 1 and HOURS make a two-hour-old stamp a date, while a future stamp has a negative diff
    * and stays relative.
    */
   public static final String formatRelative(
      final long milli, final long prettyUnit, final TimeUnit timeUnit, final boolean showDetailed
   ) {
      final Date date = new Date(milli);

      final long mills = timeUnit.toMillis(prettyUnit);
      final long diff = System.currentTimeMillis() - milli;

      if (diff >= mills) {
         final String dateTime = (
            showDetailed ?
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                  : DateFormat.getDateInstance(DateFormat.SHORT)
         ).format(date);
         return dateTime;
      }

      return formatDate(milli);
   }

   public static String formatRelative(
         long milli, long prettyUnit, TimeUnit timeUnit, boolean showDetailed,
         int mask, Object thisObj
      ) {
         // Mask bits 1, 2 and 4 replace prettyUnit, timeUnit and showDetailed with 1, HOURS and
         // false; thisObj is ignored.
         return formatRelative(
            milli,
            (mask & 1) != 0 ? 1L : prettyUnit, (mask & 2) != 0 ? TimeUnit.HOURS : timeUnit, (mask & 4) != 0 ? false : showDetailed
         );
      }

}
