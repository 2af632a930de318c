/*
 * Checks TimeUtils' date texts, the countdown in milliseconds, the count and unit words, and the
 * leap-day rule for years. date(offset) formats now plus an offset in the stored yy/MM/dd HH:mm
 * form, which drops the seconds. For that reason every offset here carries a spare hour or a few
 * minutes, keeping the expected count above the rounding.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    Context context;

    @Before
    public void setUp() {
        // Both date() and TimeUtils.parse use the default locale, so fixing it keeps formatting
        // and parsing in step.
        Locale.setDefault(Locale.UK);
        context = RuntimeEnvironment.getApplication();
    }

    static String date(long offset) {
        // Truncating to the minute makes the parsed date up to a minute earlier than now plus the
        // offset.
        return new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis() + offset);
    }

    String count(long offset, boolean completeTimers) throws ParseException {
        String untilDate = date(offset);
        long millis = TimeUtils.millisUntil(untilDate, completeTimers);
        // Joins the count and the unit word, for example 3 days. Both calls get the millis from
        // millisUntil, which is 0 for a passed date when completeTimers is off.
        return TimeUtils.remainingText(context, untilDate, millis, completeTimers) + " " + TimeUtils.detailText(context, untilDate, millis);
    }

    @Test
    public void usAndTwelveHourTexts() {
        assertEquals("MAR 05 2024, 18:30", TimeUtils.toUsDateText("05 MAR 2024, 18:30"));
        assertEquals("05 MAR 2024, 06:30 PM", TimeUtils.to12HourText("05 MAR 2024, 18:30"));
        // Hour 0 becomes 12 AM and hour 12 becomes 12 PM, since 0 % 12 and 12 % 12 are both 0 and
        // only hours below 12 are AM.
        assertEquals("12:05 AM", TimeUtils.to12HourText("00:05"));
        assertEquals("12:00 PM", TimeUtils.to12HourText("12:00"));
        assertEquals("MAR 05 2024, 07:30 AM", TimeUtils.to12HourText(TimeUtils.toUsDateText("05 MAR 2024, 07:30")));
    }

    @Test
    public void millisUntilIsNegativeOncePassedUnlessTimersStopAtZero() throws ParseException {
        assertTrue(TimeUtils.millisUntil(date(2 * HOUR), true) > HOUR);
        assertTrue(TimeUtils.millisUntil(date(-2 * HOUR), true) < -HOUR);
        assertEquals(0, TimeUtils.millisUntil(date(-2 * HOUR), false));
        try {
            TimeUtils.millisUntil("not a date", true);
            fail();
        } catch (ParseException expected) {
            // unparseable dates are reported to the caller
        }
    }

    @Test
    public void countsInTheLargestWholeUnit() throws ParseException {
        assertEquals("3 days", count(3 * DAY + 2 * HOUR, true));
        assertEquals("1 day", count(DAY + 2 * HOUR, true));
        assertEquals("5 hours", count(5 * HOUR + 2 * MINUTE, true));
        // 800 / 365 gives 2 years. Taking away 730 days and at most one leap day still leaves
        // about 69 days, so the count stays 2.
        assertEquals("2 years", count(800 * DAY, true));
        // 365 days is not more than 365, so no year is counted and the days unit shows 365.
        assertEquals("365 days", count(365 * DAY + 2 * HOUR, true));
        assertEquals("4 days", count(-(4 * DAY + MINUTE), true));
        // With completeTimers off the millis are 0, which falls through to the seconds unit with
        // count 0 and the plural word.
        assertEquals("0 seconds", count(-(4 * DAY + MINUTE), false));
    }

    @Test
    public void leapDaysAfterTheEarlierYearUpToTheLaterOne() {
        assertEquals(1, TimeUtils.extraDaysBetween(2024, 2023));
        assertEquals(0, TimeUtils.extraDaysBetween(2024, 2024));
        assertEquals(2, TimeUtils.extraDaysBetween(2028, 2020));
        // The years counted are 2100 and 2101; 2100 is divisible by 100 but not by 400, so neither
        // is a leap year.
        assertEquals(0, TimeUtils.extraDaysBetween(2101, 2099));
        assertEquals(1, TimeUtils.extraDaysBetween(2000, 1999));
        // When the first year is not later than the second, the loop never runs.
        assertEquals(0, TimeUtils.extraDaysBetween(2020, 2028));
    }

    @Test
    public void yearsLoseTheLeapDaysBetween() throws ParseException {
        // 1460 days plus an hour gives 4 years. Subtracting 1460 days and the leap days leaves a
        // negative day count whenever a leap day falls between, which drops the result to 3.
        long offset = 4 * 365 * DAY + HOUR;
        int untilYear = TimeUtils.parse(date(offset)).get(Calendar.YEAR);
        int leapDays = TimeUtils.extraDaysBetween(untilYear, Calendar.getInstance().get(Calendar.YEAR));
        // 4 * 365 days with a leap day in between is not yet four whole years
        assertEquals(leapDays > 0 ? "3 years" : "4 years", count(offset, true));
    }
}
