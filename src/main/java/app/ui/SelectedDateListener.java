/*
 * Date-picker callback that writes the picked day into a Calendar and derives two strings for the
 * activity: eventDate in "yy/MM/dd" form, and eventDateText in "dd MMM yyyy" form, upper-cased.
 * Both use the default locale, and the date input's text is then set from eventDateText.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.sollatia.until.NewDataActivity;

import app.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class SelectedDateListener implements DatePickerDialog.OnDateSetListener {
    public final NewDataActivity activity;
    public final Calendar calendar;

    public SelectedDateListener(NewDataActivity newDataActivity, Calendar calendar) {
        this.activity = newDataActivity;
        this.calendar = calendar;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        NewDataActivity newDataActivity = this.activity;
        // The month is zero-based, as the picker supplies it.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Month and day are zero-padded to two digits, so day 5 of month index 3 becomes "04/05"
        // after the two-digit year.
        newDataActivity.eventDate = new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(calendar.getTime());
        // Month abbreviations follow the default locale. The argument-free toUpperCase() also uses
        // the default locale, so English gives forms such as "JAN".
        newDataActivity.eventDateText = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(calendar.getTime()).toUpperCase();
        // US locale shows the text after passing it through TimeUtils.toUsDateText; other locales show it as it
        // is.
        if (Locale.getDefault().equals(Locale.US)) {
            newDataActivity.dateInput.setText(TimeUtils.toUsDateText(newDataActivity.eventDateText));
        } else {
            newDataActivity.dateInput.setText(newDataActivity.eventDateText);
        }
    }
}
