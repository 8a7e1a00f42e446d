/*
 * A round knob that follows the finger. Each touch is turned into an angle in degrees, clockwise
 * from straight down, and clamped into the allowed range. That angle is stored, drawn as a mark
 * line from 0.4 to 0.85 of the radius, and passed to the listener. getDeta_degree turns the stored
 * angle into a 0-to-1 share of the sweep for callers that map it onto a value.
 */
package wdtc.com.app.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob turned by touch. Angles are in degrees, clockwise from straight down; the knob turns
 * from arc + 1 to 360 - arc (46 to 315 with the arc of 45), leaving a gap at the bottom.
 */
public class RotatView extends View {

    public interface OnChangeListener {
        void onRotatChange(float degree);

        void onRotatStop(float degree);
    }

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int arc = 45;
    private float degree = 46.0f;
    private OnChangeListener listener;

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(0xFFC8CCD8);
        markPaint.setColor(0xFF1E2233);
        markPaint.setStrokeWidth(6.0f);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setArc(int arc) {
        this.arc = arc;
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    /** The knob's position as a share of its sweep: 0 at arc + 1, 1 at 360 - arc. */
    public float getDeta_degree() {
        // The sweep is 360 - 2 * arc - 1 degrees wide, which is 269 with arc 45, so a degree of
        // 180.5 gives (180.5 - 46) / 269 = 0.5.
        return (degree - (arc + 1)) / (360 - 2 * arc - 1);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking over the gesture once the finger lands on the
            // knob.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The angle is 0 below the centre and 90 to its left, so it grows clockwise on screen;
            // points right of the centre come out negative and are lifted into 180..360.
            double angle = Math.toDegrees(Math.atan2(getWidth() / 2f - event.getX(), event.getY() - getHeight() / 2f));
            if (angle < 0) {
                angle += 360;
            }
            // Touches in the bottom gap are pinned to the ends: with arc 45, an angle of 10
            // becomes 46 and 350 becomes 315.
            setDegree((float) Math.max(arc + 1, Math.min(360 - arc, angle)));
            if (listener != null) {
                listener.onRotatChange(degree);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onRotatStop(degree);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, knobPaint);
        double a = Math.toRadians(degree);
        canvas.drawLine(cx - (float) Math.sin(a) * r * 0.4f, cy + (float) Math.cos(a) * r * 0.4f,
                cx - (float) Math.sin(a) * r * 0.85f, cy + (float) Math.cos(a) * r * 0.85f, markPaint);
    }
}
