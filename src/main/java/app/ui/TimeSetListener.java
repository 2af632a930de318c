/*
 * Receives the hour and minute picked in a time dialog and writes them into the calendar passed
 * in. It then stores the time on the activity as 24-hour HH:mm text and shows that text, or a
 * 12-hour form when the device is not set to 24-hour time.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import app.util.TimeUtils;

import com.sollatia.until.NewDataActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
  public final NewDataActivity activity;
  
  public final Calendar calendar;
  
  public TimeSetListener(NewDataActivity activity, Calendar calendar) {
    this.activity = activity;
    this.calendar = calendar;
  }
  
  public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
    NewDataActivity newDataActivity = this.activity;
    // The calendar is changed in place, so the date fields it already holds are kept.
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
    newDataActivity.eventTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    if (!DateFormat.is24HourFormat(newDataActivity.getApplicationContext())) {
      // TimeUtils.to12HourText receives the time after a fixed prefix, and only the last eight
      // characters of its result are displayed.
      String time = TimeUtils.to12HourText("XXXXXXXXXXX, " + newDataActivity.eventTime);
      newDataActivity.timeInput.setText(time.substring(time.length() - 8));
    } else {
      newDataActivity.timeInput.setText(newDataActivity.eventTime);
    } 
  }
}
