/*
 * Static helpers that read system bar sizes from the platform's own dimension resources, and
 * compare the real display metrics with the usable ones.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public final class DisplayUtils {

    public static int getStatusBarHeight() {
        return dimension(Resources.getSystem(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimension(activity.getResources(), "navigation_bar_height");
    }

    /** True when the display is larger than the area the app gets, i.e. system bars take a part. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Both axes are checked because the bars can reduce either one; for example, real
        // 1080x2340 against usable 1080x2214 gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    private static int dimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        // A name the platform does not define gives id 0, so the result falls back to 0 instead of
        // throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
