package unnamed;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * One-time set-up shared by the visualizer screen: the paint its text icons are drawn with.
 */
public final class Bootstrap {
    public static Paint iconPaint;

    public static void run() {
        if (iconPaint != null)
            return;
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setTypeface(Typeface.DEFAULT_BOLD);
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setTextSize(14 * Resources.getSystem().getDisplayMetrics().density);
    }
}
