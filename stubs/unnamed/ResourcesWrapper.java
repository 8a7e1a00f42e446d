// Stand-in for appcompat's package-private ResourcesWrapper, which this package can't extend:
// Resources that pass calls to the wrapped ones.
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesWrapper extends Resources {
    private final Resources resources;

    public ResourcesWrapper(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.resources = resources;
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return resources.getDrawable(id);
    }
}
