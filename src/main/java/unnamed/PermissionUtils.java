/*
 * Checks RECORD_AUDIO against the stored Application and, if it is missing, asks the system. The
 * caller's listener waits in a static field until the activity forwards its
 * onRequestPermissionsResult here. init must run first, because the check uses the stored
 * application. Only one request is tracked at a time, so a second request made before the result
 * replaces the first listener.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for RECORD_AUDIO and answers through a MainActionListener.
 */
public class PermissionUtils {
    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int REQUEST_RECORD_AUDIO = 12305;

    private static Application application;
    private static MainActionListener pendingCallback;

    public static void init(Application app) {
        application = app;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Held: onEqualizerReady at once. Otherwise the system asks, and onRequestPermissionsResult
     * answers.
     */
    public static void requestPermission(Activity activity, MainActionListener callback) {
        if (hasPermission(application, Manifest.permission.RECORD_AUDIO)) {
            callback.onEqualizerReady();
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_RECORD_AUDIO || pendingCallback == null) {
            return;
        }
        // The field is cleared before the call back, so a repeated or late result finds it null
        // and returns, and the listener is no longer held.
        MainActionListener callback = pendingCallback;
        pendingCallback = null;
        // An empty grantResults, which the system gives when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionAllowed();
        } else {
            callback.onRecordPermissionRequested();
        }
    }
}
