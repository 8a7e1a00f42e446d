/*
 * Both apply overloads store the display width in pixels in the shared static screenWidth. The
 * Activity overload also makes its window draw behind a transparent status bar from API 21, or a
 * translucent one on API 19 and 20, and changes nothing below that.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw under a transparent status bar, and keeps the screen width in pixels.
 */
public final class StatusBarUtils {
    public static int screenWidth;

    public static void apply(Application application) {
        screenWidth = application.getResources().getDisplayMetrics().widthPixels;
    }

    public static void apply(Activity activity) {
        // Read again for each activity, so the stored width follows the current orientation.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets steady as the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, which the steps before ensure.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
