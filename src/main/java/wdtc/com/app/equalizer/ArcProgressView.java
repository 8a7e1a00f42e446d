package wdtc.com.app.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown only over a wedge from straight down, clockwise through the given degree (the
 * angles RotatView uses); 360 shows it whole.
 */
public class ArcProgressView extends ImageView {

    private final Path wedge = new Path();
    private final RectF bounds = new RectF();
    private float degree = 360.0f;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (degree >= 360.0f) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.max(cx, cy) * 1.5f;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        wedge.reset();
        wedge.moveTo(cx, cy);
        // Canvas angles start at 3 o'clock, so straight down is 90.
        wedge.arcTo(bounds, 90.0f, Math.max(0.0f, degree), false);
        wedge.close();
        canvas.save();
        canvas.clipPath(wedge);
        super.onDraw(canvas);
        canvas.restore();
    }
}
