/*
 * Button click listener that dismisses the AppCompat alert dialog it was built with, whichever
 * dialog or button raised the click.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogOnClick implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogOnClick(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
