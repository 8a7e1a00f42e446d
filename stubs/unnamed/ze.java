// Stand-in for appcompat's package-private ResourcesWrapper: Resources that pass calls to the wrapped ones.
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ze extends Resources {
    private final Resources resources;

    public ze(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.resources = resources;
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return resources.getDrawable(id);
    }
}
