package app.ui;

import android.content.DialogInterface;

import com.sollatia.until.MainActivity;
import com.sollatia.until.NewDataActivity;

import app.util.AppUtil;

/**
 * Deletes the selected records from the main list, unlike the archive version it keeps selection
 * state.
 */
public final class DeleteSelectedDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DeleteSelectedDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        MainActivity mainActivity = this.activity;
        // The adapter does not change during the loop, so each index still refers to the same
        // record.
        for (int i3 = 0; i3 < mainActivity.adapter.getItemCount(); i3++) {
            if (mainActivity.adapter.isSelected(i3)) {
                MainActivity.dbHelper.getWritableDatabase().delete("data", AppUtil.newBuilder("id='").append(mainActivity.adapter.getRowId(i3)).append("'").toString(), null);
                // Cancels both reminders for the record, at its id and at id*1000.
                NewDataActivity.cancelAlarm(mainActivity.getApplicationContext(), mainActivity.adapter.getRowId(i3));
                NewDataActivity.cancelAlarm(mainActivity.getApplicationContext(), mainActivity.adapter.getRowId(i3) * 1000);
            }
        }
        // Reloads the list so the deleted rows disappear from the screen.
        mainActivity.onResume();
    }
}
