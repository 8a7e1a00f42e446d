package unnamed;

import android.app.Activity;
import android.content.Intent;

import wdtc.com.app.equalizer.activity.VolumeActivity;

/**
 * Opens the volume settings of one sound mode (0..5) for a result.
 */
public class ModeLauncher {
    public static void launch(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, VolumeActivity.class);
        intent.putExtra("volume_mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }
}
