package app.util;

import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sollatia.until.R;

import app.ui.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date texts, countdown counts and the selection toolbar shared by the screens. Dates are stored
 * as until_date "yy/MM/dd HH:mm" and until_text "dd MMM yyyy, HH:mm".
 */
public class TimeUtils {
    /**
     * All in milliseconds: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000, all as long
     * values.
     */
    public static final long SECOND = 1000L, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Swaps day and month for the US locale: "05 MAR 2024, 18:30" gives "MAR 05 2024, 18:30".
     */
    public static String toUsDateText(String text) {
        // Needs at least two spaces; with fewer, an index is -1 and substring throws
        // StringIndexOutOfBoundsException.
        int daySpace = text.indexOf(' ');
        int monthSpace = text.indexOf(' ', daySpace + 1);
        // The rest keeps its leading space, so " 2024, 18:30" follows "MAR 05" unchanged.
        return text.substring(daySpace + 1, monthSpace) + " " + text.substring(0, daySpace) + text.substring(monthSpace);
    }

    /**
     * Replaces the trailing 24-hour "HH:mm" with a 12-hour "hh:mm AM/PM", e.g. "19:30" gives "07:30 PM".
     */
    public static String to12HourText(String text) {
        // The hour digits sit five and four characters from the end; shorter text throws, and
        // non-digits throw NumberFormatException.
        int hour = Integer.parseInt(text.substring(text.length() - 5, text.length() - 3));
        // Hours 0 and 12 both show as 12: "00:15" gives "12:15 AM" and "12:05" gives "12:05 PM".
        return text.substring(0, text.length() - 5)
                + String.format(Locale.US, "%02d%s %s", hour % 12 == 0 ? 12 : hour % 12, text.substring(text.length() - 3), hour < 12 ? "AM" : "PM");
    }

    /**
     * Milliseconds from now to the date, negative once it has passed; with completeTimers off a
     * passed date gives 0.
     */
    public static long millisUntil(String untilDate, boolean completeTimers) throws ParseException {
        // The stored date is read in the default time zone and compared with the clock at call
        // time.
        long millis = parse(untilDate).getTimeInMillis() - System.currentTimeMillis();
        // With completeTimers off, a passed date reads 0; with it on, the negative value is kept
        // so the time since can be shown.
        return !completeTimers && millis < 0 ? 0 : millis;
    }

    /**
     * The leap days in the years after earlierYear up to laterYear.
     */
    public static int extraDaysBetween(int laterYear, int earlierYear) {
        int leapDays = 0;
        // The range excludes earlierYear and includes laterYear: (2024, 2020) counts only 2024,
        // giving 1. If laterYear is not after earlierYear, the result is 0.
        for (int year = earlierYear + 1; year <= laterYear; year++) {
            // Gregorian rule: 2000 is a leap year, while 1900 and 2100 are not.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) leapDays++;
        }
        return leapDays;
    }

    /**
     * The count of the largest whole unit of the time left, or of the time since once passed.
     */
    public static String remainingText(Context context, String untilDate, long millis, boolean completeTimers) throws ParseException {
        // Applies the same clamp as millisUntil, so callers may pass the raw difference; otherwise
        // largestUnit counts the time since a passed date.
        return String.valueOf(largestUnit(untilDate, !completeTimers && millis < 0 ? 0 : millis)[0]);
    }

    /**
     * The word for the unit remainingText counts in, singular for 1.
     */
    public static String detailText(Context context, String untilDate, long millis) throws ParseException {
        long[] unit = largestUnit(untilDate, millis);
        // Rows follow largestUnit's unit index, from 0 for years to 4 for seconds; column 0 is
        // singular, column 1 plural.
        int[][] words = {{R.string.year, R.string.years}, {R.string.day, R.string.days}, {R.string.hour, R.string.hours},
                {R.string.minute, R.string.minutes}, {R.string.second, R.string.seconds}};
        // Only a count of exactly 1 picks the singular; 0 takes the plural string.
        return context.getResources().getString(words[(int) unit[1]][unit[0] == 1 ? 0 : 1]);
    }

    /**
     * Count and unit (0 years ... 4 seconds); years are 365 days less the leap days between the
     * two years, as the countdowns count them.
     */
    public static long[] largestUnit(String untilDate, long millis) throws ParseException {
        // abs lets passed dates use the same units, while the sign of millis still picks the
        // leap-day order below.
        long left = Math.abs(millis);
        // Whole days only, truncated: 47 hours gives 1.
        long days = left / DAY;
        // Years start only beyond 365 days, so exactly 365 days stays a day count; 800 days gives
        // 2.
        long years = days > 365 ? days / 365 : 0;
        if (years > 0) {
            int untilYear = parse(untilDate).get(Calendar.YEAR);
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            // Example: 800 days from 2023 to 2025 gives 800 - 730 - 1 (2024) = 69, so 2 years
            // stand. A passed date swaps the year order.
            days -= years * 365 + (millis > 0 ? extraDaysBetween(untilYear, nowYear) : extraDaysBetween(nowYear, untilYear));
            // Leap days can push the remainder below 0: 730 days across a leap year gives 730 -
            // 730 - 1 = -1, so years drops to 1. Only one year is taken back, and days is not read
            // again.
            if (days < 0) years--;
        }
        // If years has dropped to 0, the count falls back to whole days taken from left.
        if (years > 0) return new long[]{years, 0};
        // Each count truncates: 90 minutes gives 1 hour, and anything under a second gives 0
        // seconds.
        if (left >= DAY) return new long[]{left / DAY, 1};
        if (left >= HOUR) return new long[]{left / HOUR, 2};
        if (left >= MINUTE) return new long[]{left / MINUTE, 3};
        return new long[]{left / SECOND, 4};
    }

    /**
     * Text that does not match the pattern throws ParseException.
     */
    public static Calendar parse(String untilDate) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // "yy" is placed within 80 years before and 20 after now, so "24" reads as 2024. The parse
        // is lenient, so "24/13/01 00:00" rolls over into the next January.
        calendar.setTime(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).parse(untilDate));
        return calendar;
    }

    /**
     * A row's tile background as the adapter binds it: tile_selected_color(N) or tile_color(N), N = color + 1.
     */
    public static void updateTileSelection(AppCompatActivity activity, View view, int color, int listType, boolean selected) {
        // Rows with a view_foreground child take the background there; otherwise the row view
        // itself takes it.
        View tile = view.findViewById(R.id.view_foreground);
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        int drawable = activity.getResources().getIdentifier((selected ? "tile_selected_color" : "tile_color") + (color + 1),
                "drawable", activity.getPackageName());
        (tile != null ? tile : view).setBackground(activity.getResources().getDrawable(drawable, null));
    }

    /**
     * Enters selection mode: the selection menu (pin or unpin, archive on the main list or
     * unarchive in the archive, delete, select all), a home navigation and the count.
     */
    public static void showSelectionToolbar(AppCompatActivity activity, Toolbar toolbar, Menu menu, MenuInflater inflater, boolean isMain, boolean pinned) {
        // Cleared first, so the selection items replace the current menu instead of joining it.
        menu.clear();
        inflater.inflate(R.menu.selection, menu);
        // Only one of pin and unpin stays: a pinned selection keeps unpin.
        menu.removeItem(pinned ? R.id.selected_pin : R.id.selected_unpin);
        // The main list keeps archive; the archive screen keeps unarchive.
        menu.removeItem(isMain ? R.id.selected_unarchive : R.id.selected_archive);
        // The home arrow shows while selecting; resetToolbar turns it off again only on the main
        // list.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts at 1, so the first picked row is already counted.
        updateSelectionCount(activity, menu, inflater, isMain, 1);
    }

    public static void updateSelectionCount(AppCompatActivity activity, Menu menu, MenuInflater inflater, boolean isMain, int count) {
        // The count becomes the bar title: three selected rows give "3".
        activity.getSupportActionBar().setTitle(String.valueOf(count));
    }

    /**
     * Leaves selection mode: the main list gets its menu back, with the archive item only while
     * archived rows exist; the archive keeps no items and its back arrow.
     */
    public static void resetToolbar(AppCompatActivity activity, Toolbar toolbar, Menu menu, MenuInflater inflater, DatabaseHelper database, boolean isMain) {
        // The title is cleared even when menu is null, so the count never lingers.
        activity.getSupportActionBar().setTitle("");
        if (menu == null) return;
        menu.clear();
        if (isMain) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            inflater.inflate(R.menu.main, menu);
            // Archived rows are those with extra_int_1 = 1; only their count is read.
            Cursor archived = database.getReadableDatabase().query("data", new String[]{"id"}, "extra_int_1 = 1", null, null, null, null);
            if (archived.getCount() == 0) menu.removeItem(R.id.archive);
            // Closed right after the count is read.
            archived.close();
        }
    }

    /**
     * Starts the ads SDK; the listener hears its status when it is ready.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // context and listener pass straight through to MobileAds.initialize.
        MobileAds.initialize(context, listener);
    }
}
