/*
 * Converts between java.util.Date, Calendar, XMLGregorianCalendar, java.sql types and date text.
 * toXMLGregorianCalendar(String) rebuilds partial text into a full lexical form for
 * DatatypeFactory, and toDate(String) chains through it, while toCalendar(String) sets the matched
 * fields in the default time zone. Most converters map null to null, and DatatypeFactory
 * configuration failures end in null. The rest build boundary dates, month starts and month steps
 * on mutable Calendar instances.
 */
package ru.velterel.commons.utils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateUtils {

    /**
     * The offset stored in the XML value is kept, so the Date holds the same instant whatever the
     * default time zone.
     */
    public static Date toDate(XMLGregorianCalendar calendar) {
        if (calendar == null) {
            return null;
        }
        return calendar.toGregorianCalendar().getTime();
    }

    public static java.sql.Date toSqlDate(Date date) {
        if (date == null) {
            return null;
        }
        // The millisecond value is passed unchanged, so the time of day stays inside the
        // java.sql.Date.
        return new java.sql.Date(date.getTime());
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(Date date) {
        if (date == null) {
            return null;
        }
        // The calendar takes the default time zone, so the XML value carries the JVM's current
        // offset.
        GregorianCalendar gCalendar = new GregorianCalendar();
        gCalendar.setTime(date);
        XMLGregorianCalendar xmlCalendar = null;
        try {
            xmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gCalendar);
        } catch (DatatypeConfigurationException ex) {

        }
        return xmlCalendar;
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(Calendar date) {
        if (date == null) {
            return null;
        }

        // Going through Date drops the given Calendar's zone; the result uses the default zone at
        // the same instant.
        return toXMLGregorianCalendar(date.getTime());

    }

    public static Date toDate(String date) {
        return toDate(toXMLGregorianCalendar(date));
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(String date) {
        XMLGregorianCalendar ret = null;

        // Missing time and offset parts default to zero and the sign to "+", so "yyyy-MM-dd"
        // becomes "yyyy-MM-ddT00:00:00+00:00" and an offset "+3" becomes "+03:00". find() ignores
        // text around the match. A fraction of a second is skipped.
        String pattern = "(\\d{4})\\-(\\d{2})\\-(\\d{2})T?(\\d{2})?\\:?(\\d{2})?\\:?(\\d{2})?(?:\\.\\d+)?(\\+|\\-)?(\\d{1,2})?\\:?(\\d{1,2})?";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(date);

        if (m.find()) {
            // Groups 1 to 6 are year to second; absent ones stay 0, so "2024-03-05T10:15" gives
            // {2024,3,5,10,15,0}.
            int[] ir = new int[6];
            for (int i = 1; i < 7; i++) {
                if (m.group(i) != null) {
                    ir[i - 1] = Integer.parseInt(m.group(i));
                }
            }

            int[] tr = new int[2];
            for (int i = 8; i < 10; i++) {
                if (m.group(i) != null) {
                    tr[i - 8] = Integer.parseInt(m.group(i));
                }
            }
            String tz = "+";
            if (m.group(7) != null && !"".equals(m.group(7))) {
                tz = m.group(7);
            }
            // Example: "2024-03-05T10:15-3" becomes "2024-03-05T10:15:00-03:00".
            String f = String.format("%04d-%02d-%02dT%02d:%02d:%02d%s%02d:%02d", ir[0], ir[1], ir[2], ir[3], ir[4], ir[5], tz, tr[0], tr[1]);
            try {
                // Field values out of range, such as month 13, make this parse throw
                // IllegalArgumentException, which is not caught here.
                ret = DatatypeFactory.newInstance().newXMLGregorianCalendar(f);
            } catch (DatatypeConfigurationException e) {

            }

        }

        return ret;
    }

    public static Calendar toCalendar(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }

        // Non-empty text without a match returns this instance unchanged, holding the current date
        // and time.
        Calendar ret = Calendar.getInstance();

        // This pattern has no fraction part, and groups 7 to 9 are never read, so any offset in
        // the text is ignored.
        String pattern = "(\\d{4})\\-(\\d{2})\\-(\\d{2})T?(\\d{2})?\\:?(\\d{2})?\\:?(\\d{2})?(\\+|\\-)?(\\d{1,2})?\\:?(\\d{1,2})?";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(date);

        if (m.find()) {
            int[] ir = new int[6];
            for (int i = 1; i < 7; i++) {
                if (m.group(i) != null) {
                    ir[i - 1] = Integer.parseInt(m.group(i));
                }
            }

            // Calendar months are zero-based, so "03" becomes 2. Milliseconds are cleared.
            ret.set(ir[0], ir[1] - 1, ir[2], ir[3], ir[4], ir[5]);
            ret.set(Calendar.MILLISECOND, 0);
        }

        return ret;
    }

    public static Calendar toCalendar(java.sql.Date date) {
        Calendar ret = null;
        if (date != null) {
            ret = new GregorianCalendar();
            ret.setTime(date);
        }
        return ret;
    }

    public static Calendar toCalendar(Time time) {
        Calendar ret = null;
        if (time != null) {
            ret = new GregorianCalendar();
            ret.setTime(time);
        }
        return ret;
    }

    public static Calendar toCalendar(Timestamp timestamp) {
        Calendar ret = null;
        if (timestamp != null) {
            ret = new GregorianCalendar();
            ret.setTime(timestamp);
        }
        return ret;
    }

    // date is expected as yyyyMM
    public static Calendar getShortCalendar(String date) {
        // Month text "03" maps to Calendar month 2. The result is midnight of day 1.
        Calendar cal = new GregorianCalendar();
        // Fewer than four characters throw StringIndexOutOfBoundsException and non-digits
        // NumberFormatException; every character after the fourth forms the month.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4));

        // The calendar is lenient, so "202413" rolls over to January of 2025.
        cal.set(year, month - 1, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Only the date is set; the time of day stays current.
     */
    public static Calendar getEndDate() {
        Calendar cal = new GregorianCalendar();
        cal.set(2999, Calendar.DECEMBER, 31);
        return cal;
    }

    public static Calendar getMinDate() {
        Calendar cal = new GregorianCalendar();
        // Midnight at the start of 1 January 1980 in the default time zone.
        cal.set(1980, Calendar.JANUARY, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Mutates and returns the given instance. The day of month is kept where the month has it,
     * otherwise it becomes the month's last day.
     */
    public static Calendar incMonth(Calendar date) {
        date.add(Calendar.MONTH, 1);
        return date;
    }

    /**
     * Mutates and returns the argument like incMonth; 31 March becomes the last day of February.
     */
    public static Calendar decMonth(Calendar date) {
        date.add(Calendar.MONTH, -1);
        return date;
    }

    public static Timestamp getSqlTimestamp(Calendar dt) {
        // Null gives null; otherwise the Timestamp holds the calendar's instant in milliseconds.
        return dt != null ? new Timestamp(dt.getTime().getTime()) : null;
    }

}
