/*
 * A View that implements AudioVisualizer by keeping only the latest frame passed to processFrame
 * and redrawing it in onDraw with one Paint and one Path. The type chooses both the data asked of
 * the loader (FFT for 0 and 2, waveform otherwise) and the drawing style. The loader is started
 * and stopped with the activity, and a checkable context-menu item switches the gain between 1 and
 * 2.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the last captured frame in one plain style per type: 0 FFT bars, 1 waveform line,
 * 2 mirrored FFT bars, 3 waveform dots, 4 filled waveform.
 */
public class BasicVisualizer extends View implements AudioVisualizer, MenuItem.OnMenuItemClickListener {
    /**
     * This is the number of FFT bars. Because bin 0 is skipped, a frame needs at least 2*32+2 = 66
     * bytes to fill every bar; shorter frames draw fewer bars.
     */
    private static final int BARS = 32;
    public final int type;
    public final Paint paint;
    public final Path path = new Path();
    public VisualizerLoader loader;
    public byte[] data;
    /**
     * The multiplier on bar heights and waveform offsets is always 1 or 2, and the results are
     * clamped so that doubling stays inside the view.
     */
    public int gain = 1;

    public BasicVisualizer(Context context, boolean antiAlias, int type) {
        super(context);
        this.type = type;
        paint = new Paint(antiAlias ? Paint.ANTI_ALIAS_FLAG : 0);
        paint.setColor(UiSettings.colorHighlight);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Only the waveform line (type 1) is stroked. Bars, dots and the filled waveform use FILL.
        paint.setStyle(type == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    @Override
    public Point getDesiredSize(int availableWidth, int availableHeight) {
        // Fills whatever room the visualizer screen gives it.
        return new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int requiredOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    @Override
    public boolean requiresHiddenControls() {
        return false;
    }

    @Override
    public int requiredDataType() {
        return type == 0 || type == 2 ? DATA_FFT : DATA_WAVEFORM;
    }

    @Override
    public void onActivityResume() {
        if (loader != null)
            loader.start();
    }

    @Override
    public void onActivityPause() {
        if (loader != null)
            loader.stop();
    }

    @Override
    public void cancelLoading() {
        // Later pause and resume calls no longer reach the dropped loader.
        loader = null;
    }

    @Override
    public void release() {
        // Clearing the frame makes the next onDraw return early, which leaves the view blank.
        data = null;
        invalidate();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        menu.add(0, 101, 0, "Double height").setCheckable(true).setChecked(gain > 1)
                .setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The gain flips between 1 and 2 and the view redraws the last frame, so the change shows
        // without waiting for new data.
        gain = gain > 1 ? 1 : 2;
        invalidate();
        return true;
    }

    @Override
    public void setLoader(VisualizerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void processFrame(byte[] data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null)
            return;
        float w = getWidth(), h = getHeight(), mid = h / 2;
        if (requiredDataType() == DATA_FFT) {
            // Bytes 2k and 2k+1 hold the real and imaginary parts of bin k; bin 0 is skipped.
            float bw = w / BARS, gap = bw / 5;
            for (int i = 0; i < BARS && 2 * i + 3 < data.length; i++) {
                // The magnitude is scaled so that 128 fills a bar. For example, bytes 60 and 80
                // give a hypot of 100, so m = 100/128 ≈ 0.78 at gain 1; at gain 2 it would be
                // 1.56, and min caps it at 1.
                float m = Math.min(1f, gain * (float) Math.hypot(data[2 * i + 2], data[2 * i + 3]) / 128f);
                // Type 0 grows bars up from the bottom edge, while type 2 grows them both ways
                // from the middle.
                if (type == 0)
                    canvas.drawRect(i * bw + gap, h - m * h, (i + 1) * bw - gap, h, paint);
                else
                    canvas.drawRect(i * bw + gap, mid - m * mid, (i + 1) * bw - gap, mid + m * mid, paint);
            }
            return;
        }
        // Waveform bytes are unsigned 8-bit samples centred on 128.
        path.reset();
        // The filled waveform starts on the centre line and returns to it at the right edge, so
        // FILL shades the area between the curve and the middle.
        if (type == 4)
            path.moveTo(0, mid);
        for (int i = 0; i < data.length; i++) {
            // This spreads the samples across the full width, with the first at x 0 and the last
            // at x w. For example, 1024 samples on a view 1023 pixels wide give one sample per
            // pixel.
            float x = i * w / (data.length - 1);
            // Sample 192 at gain 1 gives an offset of 64*mid/128 = mid/2, drawn below the centre
            // because y grows downward. The clamp keeps gain 2 between 0 and h.
            float y = mid + Math.max(-mid, Math.min(mid, gain * ((data[i] & 0xff) - 128) * mid / 128f));
            if (type == 3) {
                // Dots mark only every 16th sample, with the stroke width as radius, and are drawn
                // straight to the canvas; the path stays empty.
                if (i % 16 == 0)
                    canvas.drawCircle(x, y, paint.getStrokeWidth(), paint);
            } else if (i == 0 && type != 4) {
                // The line style starts its path at the first sample instead of drawing in from
                // the origin.
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (type == 4)
            path.lineTo(w, mid);
        canvas.drawPath(path, paint);
    }
}
