/*
 * Touch listener that hides the soft keyboard using the window token of the activity's dateInput
 * view. It returns false, so the touch is not consumed and the touched view still handles it as
 * usual.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sollatia.until.NewDataActivity;

public final class HideKeyboardOnDateTouch implements View.OnTouchListener {
    public final NewDataActivity activity;

    public HideKeyboardOnDateTouch(NewDataActivity newDataActivity) {
        this.activity = newDataActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.dateInput.getWindowToken(), 0);
        return false;
    }
}
