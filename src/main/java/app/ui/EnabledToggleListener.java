/*
 * Handles a click on a two-item dialog list. Item 0 stores notification mode 0 on the owning
 * activity and shows the enabled label, item 1 stores mode 1 and shows the disabled label, and
 * only after either of these is the dialog dismissed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.sollatia.until.NewDataActivity;
import com.sollatia.until.R;

/**
 * A {@code DialogInterface.OnClickListener} that sets the notification mode
 * from the chosen dialog item.
 */
public final class EnabledToggleListener implements
        DialogInterface.OnClickListener {

    public final NewDataActivity activity;
    public final TextView statusText;

    public EnabledToggleListener(NewDataActivity activity,
                                 TextView statusText) {
        this.activity = activity;
        this.statusText = statusText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
                              int position) {
        // The position is the index of the tapped item, so the item order in the dialog must stay
        // enabled first and disabled second.
        switch (position) {
            case 0:
                activity.notificationMode = 0;
                statusText.setText(
                        activity.getResources().getString(R.string.enabled));
                break;
            case 1:
                activity.notificationMode = 1;
                statusText.setText(
                        activity.getResources().getString(R.string.disabled));
                break;
            // Any other position returns before the dismiss call, leaving the mode, the label and
            // the dialog unchanged.
            default:
                return;
        }
        dialogInterface.dismiss();
    }

}
