/*
 * Tests DateTime parsing and formatting with the DATE and DATE_TIME patterns, and the
 * null-returning parse against the throwing constructor. Also covers in-place resetting, calendar
 * arithmetic, day differences, ordering and the month constants. Expected dates are written as
 * day/month/year.
 */
package org.meldario.util.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class DateTimeTest {

    /**
     * Lower-case hh is a 12-hour field. It suits 09:30:15, but the afternoon checks use HH or
     * getHour.
     */
    private static final String TIME = "dd/MM/yyyy hh:mm:ss";

    @Test
    public void parseAndFormat() {
        assertEquals("16/12/2026", DateTime.parse("16/12/2026", DateTime.DATE).getDateTimeAsString("dd/MM/yyyy"));
        assertEquals("16/12/2026 09:30:15", DateTime.parse("16/12/2026 09:30:15", DateTime.DATE_TIME).getDateTimeAsString(TIME));
        // parse returns null for bad text, while the constructor throws on the same text, as
        // constructorRejectsText checks.
        assertNull(DateTime.parse("not a date", DateTime.DATE));
        // Noon and afternoon hours are read and returned on a 24-hour clock.
        assertEquals("12:30", DateTime.parse("16/12/2026 12:30:00", DateTime.DATE_TIME).getDateTimeAsString("HH:mm"));
        assertEquals(15, new DateTime("16/12/2026 15:00:00", DateTime.DATE_TIME).getHour());
    }

    @Test(expected = IllegalArgumentException.class)
    public void constructorRejectsText() {
        new DateTime("not a date", DateTime.DATE);
    }

    @Test
    public void setDateTimeMovesTheFields() {
        DateTime d = new DateTime("16/12/2026", DateTime.DATE);
        d.setDateTime("01/03/2025", DateTime.DATE);
        assertEquals(2025, d.getYear());
        assertEquals(DateTime.MARCH, d.getMonth());
        // getAsString formats a Date as day/month/year, which is the form the expected string
        // shows.
        assertEquals("02/03/2025", DateTime.getAsString(d.addDay(1).getDateTime()));
    }

    @Test
    public void addingKeepsCalendarRules() {
        DateTime d = new DateTime("16/12/2026", DateTime.DATE);
        // Sixteen days after 16 December crosses the year: 16 + 16 = 32, which rolls over to 1
        // January 2027.
        assertEquals("01/01/2027", DateTime.getAsString(d.addDay(16).getDateTime()));
        // d was not moved by the addDay call above; if it had been, adding two months would give
        // 01/03/2027.
        assertEquals("16/02/2027", DateTime.getAsString(d.addMonth(2).getDateTime()));
        assertEquals("16/12/2025", DateTime.getAsString(d.addYear(-1).getDateTime()));

        DateTime withTime = new DateTime(DateTime.parseToDate("16/12/2026 09:30:15", DateTime.DATE_TIME), DateTime.DATE);
        // The expected Date has no time part, so the 09:30:15 is gone by the time addDays returns.
        assertEquals(DateTime.parseToDate("19/12/2026", DateTime.DATE), withTime.addDays(3));
    }

    @Test
    public void dayDiff() {
        Date before = DateTime.parseToDate("16/12/2026", DateTime.DATE);
        // From 16 December to 1 January is 15 days left in December plus one, 16 in all.
        assertEquals(16, DateTime.dayDiff(before, DateTime.parseToDate("01/01/2027", DateTime.DATE)));
    }

    @Test
    public void compareToOrdersAndEquals() {
        DateTime d = new DateTime("16/12/2026", DateTime.DATE);
        DateTime same = new DateTime("16/12/2026", DateTime.DATE);
        assertEquals(0, d.compareTo(same));
        assertEquals(0, same.compareTo(d));
        // compareTo returns exactly -1 or 1, not just any negative or positive number.
        assertEquals(-1, d.compareTo(d.addDay(1)));
        assertEquals(1, d.addDay(1).compareTo(d));
    }

    @Test
    public void getMonthMatchesConstants() {
        assertEquals(DateTime.DECEMBER, new DateTime("16/12/2026", DateTime.DATE).getMonth());
        assertEquals(DateTime.JANUARY, new DateTime("01/01/2027", DateTime.DATE).getMonth());
    }
}
