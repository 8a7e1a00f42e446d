/*
 * A Drawable driven by an endlessly repeating 1.5 s ValueAnimator running from 0 to 1. Each update
 * stores the value and invalidates. draw lights each letter whose index is below that value times
 * the length plus one, and dims the rest. The animation runs only between start and stop, which
 * the host must call. setText and setAlpha only invalidate.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Draws the text centred, lighting its letters one after another, over and over.
 */
public class TextLoadingRenderer extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    /**
     * The alpha of an unlit letter before it is scaled by the drawable's alpha.
     */
    private static final int DIM_ALPHA = 70;

    public String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;
    /**
     * Kept apart from the paint's alpha so that each letter's alpha can be scaled by it in draw.
     */
    private int alpha = 255;

    public TextLoadingRenderer(Context context) {
        paint.setColor(0xFF444444);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // x starts at the left edge of the whole text, so the letters drawn one by one stay
        // centred as a group.
        float x = bounds.exactCenterX() - paint.measureText(text) / 2;
        // Same centring as for the icons: the centre y minus half of ascent plus descent.
        float y = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
        // Letters before the moving edge are lit, the rest dim; one extra step shows all lit.
        float lit = progress * (text.length() + 1);
        for (int i = 0; i < text.length(); i++) {
            String letter = text.substring(i, i + 1);
            // For example, with "Load" and progress 0.5, lit is 2.5, so letters 0 to 2 get 255 and
            // letter 3 gets 70. With setAlpha(128) these become 128 and 35.
            paint.setAlpha((i < lit ? 255 : DIM_ALPHA) * alpha / 255);
            canvas.drawText(letter, x, y, paint);
            x += paint.measureText(letter);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (Float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void start() {
        // The guard keeps a call made while the animation runs from restarting it at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // progress is not reset here, so a stopped drawable keeps its last highlight.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
