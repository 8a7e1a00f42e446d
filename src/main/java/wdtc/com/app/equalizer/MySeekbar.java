package wdtc.com.app.equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The page's seek bar; the band bars are turned upright by their layout.
 */
public class MySeekbar extends SeekBar {
    public MySeekbar(Context context) {
        super(context);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
