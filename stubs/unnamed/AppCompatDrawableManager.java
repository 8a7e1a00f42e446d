// Stand-in for appcompat's drawable manager, whose tintDrawableUsingColorFilter is package-private:
// get() and tintDrawableUsingColorFilter, which applies no tint.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatDrawableManager {
    private static final AppCompatDrawableManager INSTANCE = new AppCompatDrawableManager();

    public static AppCompatDrawableManager get() {
        return INSTANCE;
    }

    public static boolean tintDrawableUsingColorFilter(Context context, int resId, Drawable drawable) {
        return false;
    }
}
