/*
 * Builds a ZLoadingTextView from an attribute set carrying z_text. The renderer must show that
 * text and be running once attached, setText must reach the renderer, and a null loading builder
 * must keep the current renderer.
 */
package wetc.mylibrary.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bass.eq.music.player.equalizer.R;
import unnamed.TextLoadingRenderer;

@RunWith(RobolectricTestRunner.class)
public class ZLoadingTextViewTest {

    @Test
    public void showsZTextAnimatedAndTakesNewText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.z_text, "Please wait").build();
        ZLoadingTextView view = new ZLoadingTextView(activity, attrs);
        activity.setContentView(view);

        TextLoadingRenderer renderer = (TextLoadingRenderer) view.renderer;
        assertEquals("Please wait", renderer.text);
        assertTrue(renderer.isRunning());

        view.setText("Saving");
        assertEquals("Saving", renderer.text);

        // Passing null leaves the existing renderer in place rather than clearing or replacing it.
        view.setLoadingBuilder(null);
        assertSame(renderer, view.renderer);
    }
}
