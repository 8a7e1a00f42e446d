/*
 * Wraps a Resources object so the drawables it returns are tinted for the context given at
 * construction. The context is held only weakly, so the wrapper does not keep it alive; once it is
 * collected, getDrawable returns drawables untinted.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextAwareResources extends ResourcesWrapper {
    public final WeakReference<Context> contextRef;

    public ContextAwareResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) {
        Drawable drawable = super.getDrawable(id);
        Context context = this.contextRef.get();
        if (!(drawable == null || context == null)) {
            AppCompatDrawableManager.get();
            AppCompatDrawableManager.tintDrawableUsingColorFilter(context, id, drawable);
        }
        return drawable;
    }
}
