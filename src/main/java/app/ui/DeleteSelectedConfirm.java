/*
 * Dialog click handler for the archive screen that deletes every selected row from the "data"
 * table and cancels two alarms per deleted row. It then refreshes the screen, leaves selection
 * mode, and closes the activity when no items remain.
 */
package app.ui;

import android.content.DialogInterface;

import com.sollatia.until.ArchiveActivity;
import com.sollatia.until.NewDataActivity;

import app.util.AppUtil;
import app.util.TimeUtils;

public final class DeleteSelectedConfirm implements DialogInterface.OnClickListener {
    public final ArchiveActivity activity;

    public DeleteSelectedConfirm(ArchiveActivity archiveActivity) {
        this.activity = archiveActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ArchiveActivity archiveActivity = this.activity;
        // The loop bound is re-read from the adapter on each pass, and each selected position's
        // row id drives the delete and both alarm cancels.
        for (int position = 0; position < archiveActivity.adapter.getItemCount(); position++) {
            if (archiveActivity.adapter.isSelected(position)) {
                ArchiveActivity.database.getWritableDatabase().delete("data", AppUtil.newBuilder("id='").append(archiveActivity.adapter.getRowId(position)).append("'").toString(), null);
                NewDataActivity.cancelAlarm(archiveActivity.getApplicationContext(), archiveActivity.adapter.getRowId(position));
                // A second alarm is keyed by the row id times 1000, so row 7 also cancels alarm
                // 7000.
                NewDataActivity.cancelAlarm(archiveActivity.getApplicationContext(), archiveActivity.adapter.getRowId(position) * 1000);
            }
        }
        // onResume is called directly, and the item count checked below is read only after it
        // returns.
        archiveActivity.onResume();
        archiveActivity.selectionMode = false;
        archiveActivity.selectedCount = 0;
        TimeUtils.resetToolbar(archiveActivity, archiveActivity.toolbar, archiveActivity.menu, archiveActivity.getMenuInflater(), ArchiveActivity.database, false);
        // Closes the archive screen when no items are left to show.
        if (archiveActivity.adapter.getItemCount() == 0) {
            archiveActivity.finish();
        }
    }
}
