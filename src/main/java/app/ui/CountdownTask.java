/*
 * Refreshes the countdown shown by ViewDataActivity once per second. Each run reposts itself on
 * the activity's handler, parses the event date, splits the remaining or elapsed time into years,
 * days, hours, minutes and seconds, and shows or hides the matching TextViews. It shares activity
 * state: eventCompleted turns the count into elapsed time once the date passes, and dataLoaded
 * lets the share image run only once.
 */
package app.ui;

import android.view.View;

import com.sollatia.until.R;
import com.sollatia.until.ViewDataActivity;

import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CountdownTask implements Runnable {

    public final ViewDataActivity activity;
    /**
     * When true, every unit from years down to minutes stays visible even at zero.
     */
    public final boolean forceDisplay;

    public CountdownTask(ViewDataActivity activity, boolean forceDisplay) {
        this.activity = activity;
        this.forceDisplay = forceDisplay;
    }

    @Override
    public void run() {
        try {
            // Reposting before any other work keeps the one-second loop alive even when a later
            // step returns early or throws.
            activity.handler.postDelayed(this, 1000);

            // Built on every tick with the default locale; activity.eventUntilDate must match "yy/MM/dd
            // HH:mm" or parse throws and nothing is redrawn.
            SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            Date untilDateReal = df.parse(activity.eventUntilDate);
            Date currentDate = new Date();

            if (untilDateReal == null) {
                return;
            }

            long difference = untilDateReal.getTime() - currentDate.getTime();

            // After completion the sign flips so elapsed time counts up: an event one hour past
            // gives -3,600,000 ms, turned into 3,600,000, which shows as 01 hours.
            if (activity.eventCompleted) difference *= -1;

            // Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second; each modulo keeps
            // a smaller unit below its carry limit.
            long days = difference / (1000 * 60 * 60 * 24);
            long hours = (difference / (1000 * 60 * 60)) % 24;
            long minutes = (difference / (1000 * 60)) % 60;
            long seconds = (difference / 1000) % 60;
            // Years come only from whole 365-day blocks once days exceed 365: 800 days becomes 2
            // years and 70 days, while exactly 365 stays 365 days.
            long years = (days > 365) ? days / 365 : 0;
            if (years > 0) days -= (years * 365);
            Calendar untilDateCalendarReal = Calendar.getInstance();
            untilDateCalendarReal.setTime(untilDateReal);
            Calendar currentDateCalendar = Calendar.getInstance();
            currentDateCalendar.setTime(currentDate);
            // adjust the remaining days by the day offset between the two years
            if (difference > 0) {
                days -= TimeUtils.extraDaysBetween(untilDateCalendarReal.get(Calendar.YEAR), currentDateCalendar.get(Calendar.YEAR));
            } else {
                days += TimeUtils.extraDaysBetween(currentDateCalendar.get(Calendar.YEAR), untilDateCalendarReal.get(Calendar.YEAR));
            }
            // A negative day count borrows one year: days -2 with years 1 becomes 363 days and 0
            // years.
            if (days < 0) {
                days += 365;
                years -= 1;
            }

            // The years field also stays visible on layouts whose isTablet resource is true, even
            // at zero.
            if (forceDisplay || years != 0 || activity.getResources().getBoolean(R.bool.isTablet)) {
                activity.yearsTV.setVisibility(View.VISIBLE);
                activity.yearsUnitTV.setVisibility(View.VISIBLE);
                activity.yearsTV.setText(String.format(Locale.getDefault(), "%02d", years));
                if (years == 1) activity.yearsUnitTV.setText(activity.getResources().getString(R.string.year));
                else activity.yearsUnitTV.setText(activity.getResources().getString(R.string.years));
            } else {
                activity.yearsTV.setVisibility(View.GONE);
                activity.yearsUnitTV.setVisibility(View.GONE);
            }

            if (forceDisplay || days != 0) {
                activity.daysTV.setVisibility(View.VISIBLE);
                activity.daysUnitTV.setVisibility(View.VISIBLE);
                activity.daysTV.setText(String.format(Locale.getDefault(), "%02d", days));
                if (days == 1) activity.daysUnitTV.setText(activity.getResources().getString(R.string.day));
                else activity.daysUnitTV.setText(activity.getResources().getString(R.string.days));
            } else {
                activity.daysTV.setVisibility(View.GONE);
                activity.daysUnitTV.setVisibility(View.GONE);
            }

            // A nonzero larger unit keeps the smaller ones visible, but years take no part in
            // these tests: 1 year, 0 days, 0 hours, 5 minutes shows only years and minutes, with
            // seconds hidden below.
            if (forceDisplay || hours != 0 || days != 0) {
                activity.hoursTV.setVisibility(View.VISIBLE);
                activity.hoursUnitTV.setVisibility(View.VISIBLE);
                activity.hoursTV.setText(String.format(Locale.getDefault(), "%02d", hours));
                if (hours == 1) activity.hoursUnitTV.setText(activity.getResources().getString(R.string.hour));
                else activity.hoursUnitTV.setText(activity.getResources().getString(R.string.hours));
            } else {
                activity.hoursTV.setVisibility(View.GONE);
                activity.hoursUnitTV.setVisibility(View.GONE);
            }

            if (forceDisplay || minutes != 0 || hours != 0 || days != 0) {
                activity.minutesTV.setVisibility(View.VISIBLE);
                activity.minutesUnitTV.setVisibility(View.VISIBLE);
                activity.minutesTV.setText(String.format(Locale.getDefault(), "%02d", minutes));
                if (minutes == 1) activity.minutesUnitTV.setText(activity.getResources().getString(R.string.minute));
                else activity.minutesUnitTV.setText(activity.getResources().getString(R.string.minutes));
            } else {
                activity.minutesTV.setVisibility(View.GONE);
                activity.minutesUnitTV.setVisibility(View.GONE);
            }

            // Seconds depend only on years, not on forceDisplay, so they vanish whenever a whole
            // year remains.
            if (years > 0) {
                activity.secondsTV.setVisibility(View.GONE);
                activity.secondsUnitTV.setVisibility(View.GONE);
            } else {
                activity.secondsTV.setVisibility(View.VISIBLE);
                activity.secondsUnitTV.setVisibility(View.VISIBLE);
                activity.secondsTV.setText(String.format(Locale.getDefault(), "%02d", seconds));
                if (seconds == 1) activity.secondsUnitTV.setText(activity.getResources().getString(R.string.second));
                else activity.secondsUnitTV.setText(activity.getResources().getString(R.string.seconds));
            }

            // Once this is set, later ticks flip difference to positive, so it stays true and the
            // display counts up from the event.
            if (difference <= 0) {
                activity.eventCompleted = true;
            }

            // share loaded event, on the first tick at which the share box has been laid out
            if (activity.shareEvent && !activity.dataLoaded && activity.findViewById(R.id.share_box).getWidth() > 0) {
                // Set before sharing, so the later ticks that arrive every second do not share
                // again.
                activity.dataLoaded = true;
                activity.shareImageEvent(null);
            }
        } catch (Exception e) {
            // Any exception is only printed; because the next tick was posted first, the task
            // keeps retrying every second.
            e.printStackTrace();
        }
    }

}
