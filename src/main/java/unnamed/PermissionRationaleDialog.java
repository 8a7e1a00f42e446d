/*
 * Builds and shows an AlertDialog in one call and keeps no state between calls. The positive
 * button passes the dialog to listener.onConfirm and the negative button passes it to onCancel.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import bass.eq.music.player.equalizer.R;

/**
 * Tells why the audio permission is needed; confirm and cancel go to the listener.
 */
public class PermissionRationaleDialog {

    /**
     * The listener is final so the anonymous click handlers can capture it. Back or a touch
     * outside cancels the dialog without calling either listener method.
     */
    public static void show(Activity activity, final PermissionDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_rationale_msg)
                .setPositiveButton(R.string.permission_to_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialog);
                    }
                })
                .setNegativeButton(R.string.d_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog);
                    }
                })
                .show();
    }
}
