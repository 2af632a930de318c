/*
 * Dialog button listener that closes the NewDataActivity it holds by calling finish(), whichever
 * dialog or button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import com.sollatia.until.NewDataActivity;

public final class FinishOnClick implements DialogInterface.OnClickListener {
    public final NewDataActivity activity;

    public FinishOnClick(NewDataActivity newDataActivity) {
        this.activity = newDataActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
