package mx.dramevia.utility;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Dates. A day index is the number of days since 1970-01-01 in local time; as a long it is the
 * milliseconds of local midnight of that day. Date strings are "dd/MM/yyyy", names in Spanish. Weeks start on
 * Monday, and week 1 is the week holding January 1st.
 */
public class Dates {
  private static final Locale SPANISH = new Locale("es", "MX");

  /** Day index of the local date of millis. */
  public static int toInt(long millis) {
    return (int) Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
  }

  /** Millis of local midnight of the day index. */
  public static long toLong(int day) {
    return LocalDate.ofEpochDay(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  /** Now. */
  public static Date today() {
    return new Date();
  }

  /** Now, as a timestamp. */
  public static Timestamp todayTimestamp() {
    return new Timestamp(System.currentTimeMillis());
  }

  /** value parsed with pattern (e.g. "dd/MM/yyyy"), or null when it does not parse. */
  public static Date getDateFormat(String value, String pattern) {
    if (value == null || pattern == null) return null;
    try {
      SimpleDateFormat format = new SimpleDateFormat(pattern, symbols());
      format.setLenient(false);
      return format.parse(value.trim());
    } catch (ParseException e) {
      return null;
    }
  }

  /** Day of week, Calendar style: 1 = Sunday .. 7 = Saturday. */
  public static int getDayOfWeek(long millis) {
    return calendar(millis).get(Calendar.DAY_OF_WEEK);
  }

  /** Day of month, 1-based. */
  public static int getDayOfMonth(long millis) {
    return calendar(millis).get(Calendar.DAY_OF_MONTH);
  }

  /** Day of year, 1-based. */
  public static int getDayOfYear(long millis) {
    return calendar(millis).get(Calendar.DAY_OF_YEAR);
  }

  /** Number of days of the year of millis (365 or 366). */
  public static int getDaysOfYear(long millis) {
    return calendar(millis).getActualMaximum(Calendar.DAY_OF_YEAR);
  }

  /** Number of days of the month of millis (28 to 31). */
  public static int getDaysOfMonth(long millis) {
    return calendar(millis).getActualMaximum(Calendar.DAY_OF_MONTH);
  }

  /** Month, 0-based (0 = January), as Calendar.MONTH. */
  public static int getMonth(long millis) {
    return calendar(millis).get(Calendar.MONTH);
  }

  /** Year, e.g. 2014. */
  public static int getYear(long millis) {
    return calendar(millis).get(Calendar.YEAR);
  }

  /** week * 100 + the last two digits of the week's year: 5214 is week 52 of 2014. */
  public static int getWeekValue(long millis) {
    Calendar c = weekCalendar(millis);
    return c.get(Calendar.WEEK_OF_YEAR) * 100 + c.getWeekYear() % 100;
  }

  /** "WW/yyyy", the week number in two digits, e.g. "05/2014". */
  public static String getWeekString(long millis) {
    Calendar c = weekCalendar(millis);
    return String.format("%02d/%04d", c.get(Calendar.WEEK_OF_YEAR), c.getWeekYear());
  }

  /** "dd/MM/yyyy". */
  public static String getDateString(long millis) {
    return getDateString(millis, "dd/MM/yyyy");
  }

  /** millis formatted with a SimpleDateFormat pattern; month and day names are in Spanish. */
  public static String getDateString(long millis, String pattern) {
    return new SimpleDateFormat(pattern, symbols()).format(new Date(millis));
  }

  /** Millis of local midnight of a "dd/MM/yyyy" date (the inverse of getDateString), 0 if bad. */
  public static long getDateValue(String value) {
    Date date = getDateFormat(value, "dd/MM/yyyy");
    return date == null ? 0 : date.getTime();
  }

  /** "yyyy-MM-dd". */
  public static String getYMDDate(long millis) {
    return getDateString(millis, "yyyy-MM-dd");
  }

  /** "HH:mm:ss". */
  public static String getTimeString(long millis) {
    return getDateString(millis, "HH:mm:ss");
  }

  /** Spanish names; short month names without a trailing dot ("mar", not "mar."). */
  private static DateFormatSymbols symbols() {
    DateFormatSymbols symbols = DateFormatSymbols.getInstance(SPANISH);
    String[] months = symbols.getShortMonths();
    for (int i = 0; i < months.length; i++) {
      if (months[i].endsWith(".")) months[i] = months[i].substring(0, months[i].length() - 1);
    }
    symbols.setShortMonths(months);
    return symbols;
  }

  private static Calendar calendar(long millis) {
    Calendar c = new GregorianCalendar();
    c.setTimeInMillis(millis);
    return c;
  }

  private static Calendar weekCalendar(long millis) {
    Calendar c = new GregorianCalendar();
    c.setFirstDayOfWeek(Calendar.MONDAY);
    c.setMinimalDaysInFirstWeek(1);
    c.setTimeInMillis(millis);
    return c;
  }
}
