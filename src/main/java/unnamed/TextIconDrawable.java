/*
 * Draws its icon string at the centre of its bounds with the shared Bootstrap.iconPaint. It sets
 * that paint's colour to this drawable's colour before each draw, and the paint's text size gives
 * both intrinsic sizes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn as text with the shared icon paint (Bootstrap.run must have run).
 */
public class TextIconDrawable extends Drawable {
    public final String icon;
    public int color = 0xffffffff;

    public TextIconDrawable(String icon) {
        this.icon = icon;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Bootstrap.iconPaint.setColor(color);
        // The baseline is the centre y minus half of ascent plus descent. For example, ascent -30
        // and descent 8 give the centre plus 11, which centres the glyph box vertically.
        canvas.drawText(icon, b.exactCenterX(), b.exactCenterY() - (Bootstrap.iconPaint.ascent() + Bootstrap.iconPaint.descent()) / 2, Bootstrap.iconPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Bootstrap.iconPaint.getTextSize();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Bootstrap.iconPaint.getTextSize();
    }

    @Override
    public void setAlpha(int alpha) {
        // Keeps the RGB bits and replaces the top byte; alpha 128 on 0xffffffff gives 0x80ffffff.
        color = (color & 0xffffff) | (alpha << 24);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
