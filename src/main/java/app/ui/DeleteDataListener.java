/*
 * On confirmation, deletes the current event's row from the activity's data table by id, cancels
 * the alarms registered under eventId and eventId * 1000, and closes the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.sollatia.until.NewDataActivity;
import com.sollatia.until.ViewDataActivity;

/**
 * A {@link DialogInterface.OnClickListener} implementation
 * that handles all clicks on the "Delete data" dialog
 */
public final class DeleteDataListener implements DialogInterface.OnClickListener {

    public final ViewDataActivity activity;

    public DeleteDataListener(final ViewDataActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        activity.database.delete("data", "id='" + activity.eventId + "'",
                null);

        // Both alarm ids are cancelled separately, because removing the database row does not
        // cancel either of them.
        NewDataActivity.cancelAlarm(activity.getApplicationContext(), activity.eventId);
        NewDataActivity.cancelAlarm(activity.getApplicationContext(), activity.eventId * 1000);

        activity.finish();
    }
}
