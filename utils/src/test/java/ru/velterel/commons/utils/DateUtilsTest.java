/*
 * Tests the DateUtils conversions among Date, the java.sql types, Calendar, XMLGregorianCalendar
 * and text. It also covers the fixed minimum and end dates and stepping by one month. Most checks
 * compare millisecond instants, so a conversion that drops or shifts time fails.
 */
package ru.velterel.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    private static final long INSTANT = 1584267630123L; // 2020-03-15T10:20:30.123Z

    @Test
    public void conversionsKeepTheInstant() {
        Date date = new Date(INSTANT);
        // The calendar is in the default time zone but holds the same instant as date.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // Date equality compares milliseconds, so the .123 part must survive the trip through
        // XMLGregorianCalendar.
        assertEquals(date, DateUtils.toDate(DateUtils.toXMLGregorianCalendar(date)));
        assertEquals(date, DateUtils.toDate(DateUtils.toXMLGregorianCalendar(calendar)));
        assertEquals(INSTANT, DateUtils.toSqlDate(date).getTime());
        assertEquals(INSTANT, DateUtils.toCalendar(new java.sql.Date(INSTANT)).getTimeInMillis());
        assertEquals(INSTANT, DateUtils.toCalendar(new Time(INSTANT)).getTimeInMillis());
        assertEquals(INSTANT, DateUtils.toCalendar(new Timestamp(INSTANT)).getTimeInMillis());
        assertEquals(INSTANT, DateUtils.getSqlTimestamp(calendar).getTime());
    }

    @Test
    public void conversionsOfNullGiveNull() {
        // The casts pick one overload each, since a bare null would match several of them.
        assertNull(DateUtils.toDate((XMLGregorianCalendar) null));
        assertNull(DateUtils.toSqlDate(null));
        assertNull(DateUtils.toXMLGregorianCalendar((Date) null));
        assertNull(DateUtils.toXMLGregorianCalendar((Calendar) null));
        assertNull(DateUtils.toCalendar((java.sql.Date) null));
        assertNull(DateUtils.toCalendar((Time) null));
        assertNull(DateUtils.toCalendar((Timestamp) null));
        assertNull(DateUtils.getSqlTimestamp(null));
    }

    @Test
    public void parsesTextToXmlCalendar() {
        // A one-digit offset "+3" is written back as "+03:00".
        assertEquals("2020-03-15T10:20:30+03:00", DateUtils.toXMLGregorianCalendar("2020-03-15T10:20:30+3").toXMLFormat());
        // The date is found inside surrounding text, and "-5:30" is padded to "-05:30".
        assertEquals("2020-03-15T10:20:30-05:30", DateUtils.toXMLGregorianCalendar("at 2020-03-15T10:20:30-5:30 here").toXMLFormat());
        // The fractional .123 seconds are not kept in the XML form.
        assertEquals("2020-03-15T10:20:30+03:00", DateUtils.toXMLGregorianCalendar("2020-03-15T10:20:30.123+03:00").toXMLFormat());
        XMLGregorianCalendar dateOnly = DateUtils.toXMLGregorianCalendar("2020-03-15");
        // A bare date gets midnight and the Z zone.
        assertEquals("2020-03-15T00:00:00Z", dateOnly.toXMLFormat());
        assertNull(DateUtils.toXMLGregorianCalendar("15.03.2020"));
        // 1584256830000 is INSTANT without its 123 ms, minus 3 hours (10,800,000 ms), because
        // 10:20:30 at +03:00 is 07:20:30 UTC.
        assertEquals(1584256830000L, DateUtils.toDate("2020-03-15T10:20:30+3").getTime());
    }

    @Test
    public void parsesTextToCalendar() {
        Calendar calendar = DateUtils.toCalendar("2020-03-15T10:20:30+3");
        // The offset in the text is ignored here: the fields are read as local time, so the result
        // equals the same text without an offset.
        assertEquals(new GregorianCalendar(2020, 2, 15, 10, 20, 30).getTimeInMillis(), calendar.getTimeInMillis());
        assertEquals(calendar, DateUtils.toCalendar("2020-03-15T10:20:30"));
        assertNull(DateUtils.toCalendar((String) null));
        assertNull(DateUtils.toCalendar(""));

        long before = System.currentTimeMillis();
        long now = DateUtils.toCalendar("no date").getTimeInMillis();
        // The current time can only be bounded, so the result is checked to lie between two clock
        // readings.
        assertTrue(before <= now && now <= System.currentTimeMillis());

        // "202003" is read as year and month, giving 1 March 2020; Calendar months count from 0,
        // so March is 2.
        assertEquals(new GregorianCalendar(2020, 2, 1).getTimeInMillis(), DateUtils.getShortCalendar("202003").getTimeInMillis());
    }

    @Test
    public void boundsAndMonthSteps() {
        // The minimum is midnight on 1 January 1980 in the default zone; for the end date only the
        // date fields are checked, not its time.
        assertEquals(new GregorianCalendar(1980, 0, 1).getTimeInMillis(), DateUtils.getMinDate().getTimeInMillis());
        Calendar end = DateUtils.getEndDate();
        assertEquals(2999, end.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, end.get(Calendar.MONTH));
        assertEquals(31, end.get(Calendar.DAY_OF_MONTH));

        Calendar december = new GregorianCalendar(2021, 11, 15);
        // incMonth changes the calendar it is given and returns that same object, here rolling
        // December 2021 into January 2022.
        assertSame(december, DateUtils.incMonth(december));
        assertEquals(new GregorianCalendar(2022, 0, 15), december);
        assertEquals(new GregorianCalendar(2021, 11, 15), DateUtils.decMonth(new GregorianCalendar(2022, 0, 15)));
        // 31 January plus one month clamps to 28 February 2021, because 2021 is not a leap year;
        // 31 March minus one month clamps the same way.
        assertEquals(new GregorianCalendar(2021, 1, 28), DateUtils.incMonth(new GregorianCalendar(2021, 0, 31)));
        assertEquals(new GregorianCalendar(2021, 1, 28), DateUtils.decMonth(new GregorianCalendar(2021, 2, 31)));
    }

}
