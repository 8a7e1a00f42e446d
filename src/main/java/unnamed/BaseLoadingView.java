/*
 * An ImageView whose drawable is the renderer built by a LoadingType. setLoadingBuilder swaps
 * renderers, and the attach and detach callbacks start and stop the renderer when it is
 * Animatable, so it animates only while the view is in a window.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the renderer of its LoadingType and runs its animation while attached.
 */
public class BaseLoadingView extends ImageView {
    public Drawable renderer;
    private LoadingType loadingType;

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Keeps the current renderer, and so its state, when the type does not change. */
    public void setLoadingBuilder(LoadingType loadingType) {
        if (loadingType == this.loadingType) {
            return;
        }
        this.loadingType = loadingType;
        // The old renderer is stopped before it is replaced. On the first call renderer is still
        // null, and the instanceof check passes over it.
        stopRenderer();
        renderer = loadingType.newRenderer(getContext());
        setImageDrawable(renderer);
        // A view that is already in a window gets no further onAttachedToWindow, so the new
        // renderer has to be started here.
        if (isAttachedToWindow()) {
            startRenderer();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRenderer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRenderer();
    }

    private void startRenderer() {
        if (renderer instanceof Animatable) {
            ((Animatable) renderer).start();
        }
    }

    private void stopRenderer() {
        if (renderer instanceof Animatable) {
            ((Animatable) renderer).stop();
        }
    }
}
