/*
 * Wraps a Date with a Calendar kept in step with it, plus a type flag: DATE or DATE_TIME picks the
 * dd/MM/yyyy or dd/MM/yyyy HH:mm:ss pattern when parsing, and decides whether getDateTime
 * truncates to midnight. Every constructor and setter goes through init, which rejects a null date
 * and rebuilds the Calendar. The add methods work on a clone and return it, leaving the receiver
 * unchanged.
 */
package org.meldario.util.type;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTime implements Comparable<DateTime>, Serializable {
    /**
     * Source instant; init and the add methods rebuild or update cal together with it.
     */
    Date date;
    Calendar cal;
    SimpleDateFormat sdf = new SimpleDateFormat();
    public static String DEFAULT_PATTERN = "dd/MM/yyyy";
    /**
     * Built once at class load, so later reassigning DEFAULT_PATTERN does not change what
     * getAsString produces.
     */
    private static SimpleDateFormat defaultFormater = new SimpleDateFormat(DEFAULT_PATTERN);
    static String datePattern = "dd/MM/yyyy";
    static String datetimePattern = "dd/MM/yyyy HH:mm:ss";
    /**
     * Stays 0 when a constructor does not set it; 0 is neither DATE nor DATE_TIME, so getDateTime
     * returns the date untouched.
     */
    private int type;
    public static final int DATE = 1;
    public static final int DATE_TIME = 2;
    /**
     * Calendar months run 0 to 11; adding 1 gives JANUARY 1 through DECEMBER 12, the same scale
     * getMonth returns.
     */
    public static final int JANUARY = Calendar.JANUARY+1;
    public static final int FEBRUARY = Calendar.FEBRUARY+1;
    public static final int MARCH = Calendar.MARCH+1;
    public static final int APRIL = Calendar.APRIL+1;
    public static final int MAY = Calendar.MAY+1;
    public static final int JUNE = Calendar.JUNE+1;
    public static final int JULY = Calendar.JULY+1;
    public static final int AUGUST = Calendar.AUGUST+1;
    public static final int SEPTEMBER = Calendar.SEPTEMBER+1;
    public static final int OCTOBER = Calendar.OCTOBER+1;
    public static final int NOVEMBER = Calendar.NOVEMBER+1;
    public static final int DECEMBER = Calendar.DECEMBER+1;

    public static final int SUNDAY = Calendar.SUNDAY;
    public static final int MONDAY = Calendar.MONDAY;
    public static final int TUESDAY = Calendar.TUESDAY;
    public static final int WEDNESDAY = Calendar.WEDNESDAY;
    public static final int THURSDAY = Calendar.THURSDAY;
    public static final int FRIDAY = Calendar.FRIDAY;
    public static final int SATURDAY = Calendar.SATURDAY;

    public DateTime() {
        date = new Date();
        init();
    }

    public DateTime(Date date) {
        this.date = date;
        init();
    }

    public DateTime(Date date, int type) {
        this.date = date;
        this.type = type;
        init();
    }

    public DateTime(long time, int type) {
        this.date = new Date(time);
        this.type = type;
        init();
    }

    /**
     * An unparseable string makes parseToDate return null, and init then throws
     * IllegalArgumentException.
     */
    public DateTime(String datetime, int type) {
        this.type = type;
        date = parseToDate(datetime, type);
        init();
    }

    private void init() {
        if (date == null) {
            throw new IllegalArgumentException("Invalid date");
        }
        cal = Calendar.getInstance();
        cal.setTime(date);
    }

    /**
     * Any type other than DATE falls back to the date-time pattern. SimpleDateFormat is lenient by
     * default, so a day of 32 rolls into the next month instead of failing, and parse(String)
     * ignores text after the matched part.
     */
    public static Date parseToDate(String datetime, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            switch (type) {
                case DATE:
                    sdf.applyPattern(datePattern);
                    break;
                case DATE_TIME:
                    sdf.applyPattern(datetimePattern);
                    break;
                default:
                    sdf.applyPattern(datetimePattern);
                    break;
            }
            date = sdf.parse(datetime);

        } catch (ParseException e) {
            System.out.println("Error: " + e.getMessage());
        }
        return date;
    }

    /**
     * Same pattern choice as parseToDate, but wraps the result; a parse failure or any exception
     * from the constructor leaves the result null.
     */
    public static DateTime parse(String datetime, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        DateTime date = null;
        try {
            switch (type) {
                case DATE:
                    sdf.applyPattern(datePattern);
                    break;
                case DATE_TIME:
                    sdf.applyPattern(datetimePattern);
                    break;
                default:
                    sdf.applyPattern(datetimePattern);
                    break;
            }
            date = new DateTime(sdf.parse(datetime), type);

        } catch (ParseException e) {
            System.out.println("Error: " + e.getMessage());
        } catch (Exception e) {

        }
        return date;
    }

    /**
     * Works on a copy of the instant, so this object is unchanged. Past the month's end the
     * lenient Calendar rolls over: day 30 plus 5 in a 30-day month becomes day 35, resolved to the
     * 5th of the next month. DATE instances then come back at midnight via getDateTime.
     */
    public Date addDays(int number) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date.getTime()));
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + number);
        return getDateTime(c.getTime());
    }

    public Date addMonths() {
        throw new UnsupportedOperationException("This function is not yet supported");
    }

    public Date getDateTime() {
        return getDateTime(date);
    }

    /**
     * For DATE, zeroes hour, minute, second and millisecond in local time; any other type returns
     * d itself, not a copy.
     */
    private Date getDateTime(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        if(type == DATE) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }
        return d;
    }

    public String getDateTimeAsString() {
        return date.toString();
    }

    /**
     * An invalid pattern makes applyPattern throw; the exception is printed and the literal text
     * null is returned.
     */
    public String getDateTimeAsString(String pattern) {
        String value = "null";
        try {
            sdf.applyPattern(pattern);
            value = sdf.format(date);
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());

        }
        return value;
    }

    /**
     * Formats as dd/MM/yyyy; any exception during formatting, such as from a null date, returns
     * undefined.
     */
    public static String getAsString(Date dateTime) {
        try {
            return defaultFormater.format(dateTime);
        } catch (Exception ex) {
            return "undefined";
        }
    }

    public static int dayDiff(Date beforeDate, Date affterDate) {
        // Counted in local time, so a daylight-saving change does not shorten a day.
        long diff = affterDate.getTime() - beforeDate.getTime()
                + TimeZone.getDefault().getOffset(affterDate.getTime()) - TimeZone.getDefault().getOffset(beforeDate.getTime());
        // Integer division truncates toward zero, so 47 elapsed hours count as 1 day, and an after
        // date earlier than the before date gives a negative count.
        return (int) (diff / 1000 / 3600 / 24);
    }

    public static DateTime getToday() {
        return new DateTime();
    }

    public int getYear() {
        return cal.get(Calendar.YEAR);
    }

    public int getMonth() {
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return cal.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return cal.get(Calendar.SECOND);
    }

    public int getDayOfYear() {
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    public int getDayOfMonth() {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Only the parsing pattern depends on the argument type; this.type keeps its earlier value.
     */
    public void setDateTime(String datetime, int type) {
        this.date = parseToDate(datetime, type);
        init();
    }

    public void setDateTime(Date date) {
        this.date = date;
        init();
    }

    /**
     * cal.add clamps the day when the target month is shorter: day 29 of a leap February plus one
     * year lands on day 28.
     */
    public DateTime addYear(int value) {
        DateTime dt = clone();
        dt.cal.add(Calendar.YEAR, value);
        dt.date = dt.cal.getTime();
        return dt;
    }

    /**
     * Here too the day is clamped: day 31 plus one month in a 30-day month ends on day 30.
     */
    public DateTime addMonth(int value) {
        DateTime d = clone();
        d.cal.add(Calendar.MONTH, value);
        d.date = d.cal.getTime();
        return d;
    }

    public DateTime addDay(int value) {
        DateTime dt = clone();
        dt.cal.add(Calendar.DAY_OF_MONTH, value);
        dt.date = dt.cal.getTime();
        return dt;
    }

    public DateTime addHour(int value) {
        DateTime dt = clone();
        dt.cal.add(Calendar.HOUR, value);
        dt.date = dt.cal.getTime();
        return dt;
    }

    public DateTime addMinute(int value) {
        DateTime dt = clone();
        dt.cal.add(Calendar.MINUTE, value);
        dt.date = dt.cal.getTime();
        return dt;
    }

    public DateTime addSecond(int value) {
        DateTime dt = clone();
        dt.cal.add(Calendar.SECOND, value);
        dt.date = dt.cal.getTime();
        return dt;
    }

    @Override
    public DateTime clone() {
        DateTime datetime = new DateTime();
        datetime.setDateTime(this.date);
        datetime.type = this.type;
        return datetime;
    }

    @Override
    public int compareTo(DateTime obj) {
        if (this.date.compareTo(obj.date) > 0) {
            return 1;
        } else if (this.date.compareTo(obj.date) == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Compares exact instants, so two DATE values differing only in time are not equal; equalsDate
     * compares the calendar day only.
     */
    public boolean equals(DateTime date) {
        return this.date.equals(date.date);
    }

    public boolean equalsDate(DateTime date) {
        return ((this.getYear() == date.getYear()) && (this.getMonth() == date.getMonth()) && (this.getDay() == date.getDay()));
    }

    /**
     * Ignores this object's own value and tests the argument against the current local day.
     */
    public boolean isToday(DateTime date) {
        DateTime today = getToday();
        return ((date.getYear() == today.getYear()) && (date.getMonth() == today.getMonth()) && (date.getDay() == today.getDay()));
    }
}
