/*
 * Drives one live countdown row. Each run reposts itself on the host adapter's main handler one
 * second ahead, parses the event's date, splits the gap to now into years, days, hours, minutes
 * and seconds, and writes them into the row's view holder. Cascading rules hide or show each unit,
 * so leading zero units disappear unless showAllUnits is set. The runnable keeps ticking for as
 * long as it stays queued on mainHandler.
 */
package app.ui;

import android.view.View;

import com.sollatia.until.R;

import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A {@link Runnable} implementation responsible
 * for doing all the things needed to count
 * down, using real-time information
 */
public class CountdownRunnable implements Runnable {

    /**
     * Supplies the handler used for rescheduling and the context used to read resources.
     */
    public final UntilAdapter                      host;
    public final EventData                         target;
    /**
     * Passed with the date to TimeUtils.millisUntil; a negative result from that call flips the
     * sign of the computed difference.
     */
    public final boolean                           reversed;
    public final UntilAdapter.UntilViewHolder      views;
    /**
     * When true, days, hours and minutes are shown even when they are zero.
     */
    public final boolean                           showAllUnits;

    public CountdownRunnable(final UntilAdapter host,
                             final EventData target,
                             final boolean reversed,
                             final UntilAdapter.UntilViewHolder views,
                             final boolean showAllUnits) {
        this.host = host;
        this.target = target;
        this.reversed = reversed;
        this.views = views;
        this.showAllUnits = showAllUnits;
    }

    @Override public void run() {
        // Rescheduling comes first inside the try, so a parse failure or any other exception still
        // leaves the next tick queued.
        try {
            // Scheduling this same runnable again, so it runs
            // once more after a 1 second delay
            host.mainHandler.postDelayed(this, 1000L);

            final SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm",
                    Locale.getDefault());
            // target.untilDate must match "yy/MM/dd HH:mm"; a parse failure is caught and printed, and
            // this tick updates nothing.
            final Date date = format.parse(target.untilDate);
            final Date now = new Date();

            if (date == null) return;

            // Positive while the date lies ahead, negative once it has passed.
            long difference = (date.getTime() - now.getTime());

            // A negative difference gives negative components below, since Java's % keeps the sign
            // of the dividend.
            if (TimeUtils.millisUntil(target.untilDate, reversed) < 0)
                difference *= -1;

            // Worked example: a difference of 90,061,000 ms gives days 1, hours 25 % 24 = 1,
            // minutes 1501 % 60 = 1 and seconds 90061 % 60 = 1.
            long days = (long) (difference / 86400000L);
            final long hours = (long) (difference / 3600000L) % 24;
            final long minutes = (long) (difference / 60000L) % 60;
            final long seconds = (long) (difference / 1000L) % 60;

            long years = 0;

            // Whole years are split off as 365-day blocks only above 365 days, so exactly 365
            // stays as days; 800 days becomes 2 years and 70 days.
            if (days > 365) {
                years = (days / 365);
                days = days - (years * 365);
            }

            // Both calendars only supply the calendar year of the target and of now, in the
            // default time zone, for TimeUtils.extraDaysBetween; the argument order is swapped by
            // the sign of the difference.
            final Calendar then = Calendar.getInstance();
            then.setTime(date);

            final Calendar now2 = Calendar.getInstance();
            now2.setTime(now);

            // Adjust the left over days for the span between the two years
            if (difference > 0) days = days - TimeUtils.extraDaysBetween(then.get(Calendar.YEAR), now2.get(Calendar.YEAR));
            else days = days + TimeUtils.extraDaysBetween(now2.get(Calendar.YEAR), then.get(Calendar.YEAR));

            // If the extra-day adjustment pushes days below zero, one year is borrowed back as 365
            // days.
            if (days < 0) {
                years--;
                days += 365;
            }

            // The years row appears when years is non-zero, or always when the isTablet resource
            // is true; showAllUnits does not affect it.
            if (years != 0 || host.context.getResources().getBoolean(R.bool.isTablet)) {
                views.yearsText.setVisibility(View.VISIBLE);
                views.yearUnitText.setVisibility(View.VISIBLE);
                views.yearsText.setText(String.format(Locale.getDefault(), "%02d", years));

                // Only exactly 1 takes the singular string; 0 and every other count use the
                // plural.
                if (years == 1) views.yearUnitText.setText(host.context.getResources().getString(R.string.year));
                else views.yearUnitText.setText(host.context.getResources().getString(R.string.years));
            } else {
                views.yearsText.setVisibility(View.GONE);
                views.yearUnitText.setVisibility(View.GONE);
            }

            if (showAllUnits || (days != 0)) {
                views.daysText.setVisibility(View.VISIBLE);
                views.dayUnitText.setVisibility(View.VISIBLE);
                views.daysText.setText(String.format(Locale.getDefault(), "%02d", days));

                if (days == 1) views.dayUnitText.setText(host.context.getResources().getString(R.string.day));
                else views.dayUnitText.setText(host.context.getResources().getString(R.string.days));
            } else {
                views.daysText.setVisibility(View.GONE);
                views.dayUnitText.setVisibility(View.GONE);
            }

            // Each smaller unit stays visible while any larger one among days, hours and minutes
            // is non-zero, so 0 days, 3 hours, 0 minutes still shows 00 minutes; years take no
            // part in these checks.
            if (showAllUnits || (hours != 0) || (days != 0)) {
                views.hoursText.setVisibility(View.VISIBLE);
                views.hourUnitText.setVisibility(View.VISIBLE);
                views.hoursText.setText(String.format(Locale.getDefault(), "%02d", hours));

                if (hours == 1) views.hourUnitText.setText(host.context.getResources().getString(R.string.hour));
                else views.hourUnitText.setText(host.context.getResources().getString(R.string.hours));
            } else {
                views.hoursText.setVisibility(View.GONE);
                views.hourUnitText.setVisibility(View.GONE);
            }

            if (showAllUnits || (minutes != 0) || (hours != 0) || (days != 0)) {
                views.minutesText.setVisibility(View.VISIBLE);
                views.minuteUnitText.setVisibility(View.VISIBLE);
                views.minutesText.setText(String.format(Locale.getDefault(), "%02d", minutes));

                if (minutes == 1) views.minuteUnitText.setText(host.context.getResources().getString(R.string.minute));
                else views.minuteUnitText.setText(host.context.getResources().getString(R.string.minutes));
            } else {
                views.minutesText.setVisibility(View.GONE);
                views.minuteUnitText.setVisibility(View.GONE);
            }

            // Seconds are dropped whenever at least one whole year remains and are otherwise
            // always shown, whatever showAllUnits says.
            if (years > 0) {
                views.secondsText.setVisibility(View.GONE);
                views.secondUnitText.setVisibility(View.GONE);
            } else {
                views.secondsText.setVisibility(View.VISIBLE);
                views.secondUnitText.setVisibility(View.VISIBLE);
                views.secondsText.setText(String.format(Locale.getDefault(), "%02d", seconds));

                if (seconds == 1) views.secondUnitText.setText(host.context.getResources().getString(R.string.second));
                else views.secondUnitText.setText(host.context.getResources().getString(R.string.seconds));
            }

        } catch(Exception e) {
            // Errors only reach the log, and the views keep what the previous tick wrote.
            e.printStackTrace();
        }
    }
}
