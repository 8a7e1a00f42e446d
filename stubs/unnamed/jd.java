// Stand-in for appcompat's drawable-manager hook (get() and tintDrawableUsingColorFilter): no tint is applied.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class jd {
    private static final jd INSTANCE = new jd();

    public static jd a() {
        return INSTANCE;
    }

    public static boolean a(Context context, int resId, Drawable drawable) {
        return false;
    }
}
