/*
 * Receives the rationale dialog's button presses, together with the dialog that was clicked.
 */
package unnamed;

import android.content.DialogInterface;

public interface PermissionDialogListener {
    void onConfirm(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
