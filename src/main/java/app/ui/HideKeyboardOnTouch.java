package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sollatia.until.NewDataActivity;

/**
 * Hides the soft keyboard whenever the view is touched.
 */
public final class HideKeyboardOnTouch implements View.OnTouchListener {
    public final NewDataActivity activity;

    public HideKeyboardOnTouch(NewDataActivity newDataActivity) {
        this.activity = newDataActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        NewDataActivity newDataActivity = this.activity;
        ((InputMethodManager) newDataActivity.getSystemService("input_method")).hideSoftInputFromWindow(newDataActivity.dateInput.getWindowToken(), 0);
        return false;
    }
}
