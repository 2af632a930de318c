/*
 * Dialog click handler for the main screen that deletes each selected row from the "data" table by
 * its id. It cancels the alarm under that id and the one under id times 1000, then calls the
 * activity's onResume.
 */
package app.ui;

import android.content.DialogInterface;

import com.sollatia.until.MainActivity;
import com.sollatia.until.NewDataActivity;

import app.util.AppUtil;

public final class DeleteSelectedDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DeleteSelectedDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        for (int position = 0; position < mainActivity.adapter.getItemCount(); position++) {
            if (mainActivity.adapter.isSelected(position)) {
                MainActivity.dbHelper.getWritableDatabase().delete("data", AppUtil.newBuilder("id='").append(mainActivity.adapter.getRowId(position)).append("'").toString(), null);
                NewDataActivity.cancelAlarm(mainActivity.getApplicationContext(), mainActivity.adapter.getRowId(position));
                // For example, row 12 cancels alarms 12 and 12000.
                NewDataActivity.cancelAlarm(mainActivity.getApplicationContext(), mainActivity.adapter.getRowId(position) * 1000);
            }
        }
        // onResume is invoked directly, once, after the loop has issued every delete.
        mainActivity.onResume();
    }
}
