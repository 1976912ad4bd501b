/*
 * Checks UtilString's date helpers: it parses a yyyy-MM-dd string into a Calendar, formats year,
 * month and day back to a string, and counts days between two dates across a month and year end.
 */
package info.androidx.ladycalenf.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class UtilStringTest {

    @Test
    public void dateArithmeticAcrossMonthAndYearEnd() {
        Calendar cal = UtilString.toCalendar("2023-12-31", Calendar.getInstance());
        assertEquals(2023, cal.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, cal.get(Calendar.MONTH));
        assertEquals(31, cal.get(Calendar.DAY_OF_MONTH));
        cal.add(Calendar.DATE, 1);
        // Calendar months start at zero, so one is added before formatting; the expected string
        // shows that month and day are zero-padded.
        assertEquals("2024-01-01", UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));

        // later date first gives a positive gap: the next cycle start minus this one
        assertEquals(1, UtilString.differenceDays("2024-01-01", "2023-12-31"));
        // 2024 is a leap year, so 28 February to 1 March spans two days.
        assertEquals(2, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 3, 1),
                UtilString.getJuliusGetL(2024, 2, 28)));
        // With the earlier date first, the count is negative: 20 January to 17 February is 28
        // days.
        assertEquals(-28, UtilString.differenceDays("2024-01-20", "2024-02-17"));
    }
}
