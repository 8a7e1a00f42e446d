/*
 * Tests SnackContainer, which shows queued snacks one at a time inside a parent layout and reports
 * the queue size through SnackCallback as each snack is shown and hidden. Each test gives a fresh
 * activity a FrameLayout root. On first use, enqueue calls new SnackContainer(root), later finds
 * the container in root by R.id.snackContainer, and inflates a snack_layout view for each message.
 * Time is advanced with idleFor on the main looper, so timeouts and animations run without real
 * waiting.
 */
package wetc.mylibrary.snackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bass.eq.music.player.equalizer.R;
import unnamed.SnackCallbacks;
import unnamed.SnackbarHelper;

@RunWith(RobolectricTestRunner.class)
public class SnackContainerTest {
    private Activity activity;
    private FrameLayout root;
    /**
     * Log of callback calls as "show n" or "hide n", compared as a whole at the end of tests.
     */
    private final List<String> events = new ArrayList<>();
    private final SnackCallbacks.SnackCallback callback = new SnackCallbacks.SnackCallback() {
        @Override
        public void onShow(int queueSize) {
            events.add("show " + queueSize);
        }

        @Override
        public void onHide(int queueSize) {
            events.add("hide " + queueSize);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SnackContainer container() {
        return (SnackContainer) root.findViewById(R.id.snackContainer);
    }

    private String shownMessage() {
        return ((TextView) container().findViewById(R.id.snackMessage)).getText().toString();
    }

    private void enqueue(String message, int duration) {
        enqueue(message, duration, 0);
    }

    private void enqueue(String message, int duration, int height) {
        // Constructed only once; the constructor is expected to add the container to root, which
        // is how later calls find it by id.
        if (container() == null) {
            new SnackContainer(root);
        }
        View view = activity.getLayoutInflater().inflate(R.layout.snack_layout, container(), false);
        // A duration of 0 keeps the snack until the queue is cleared; height is scaled by screen
        // density, as the hdpi test shows.
        container().enqueue(new unnamed.SnackbarData(message, null, 0,
                activity.getColorStateList(R.color.snack_text),
                activity.getColorStateList(R.color.snack_background), height, (short) duration), view, callback);
    }

    @Test
    public void snacksShowOneAtATimeAndReportQueueSize() {
        enqueue("one", 2000);
        enqueue("two", 2000);
        idle(100);
        assertEquals("one", shownMessage());

        // Each 2500 ms step covers one 2000 ms snack, so the second snack shows after the first
        // step and both are gone after the second.
        idle(2500);
        assertEquals("two", shownMessage());
        idle(2500);
        assertEquals(View.GONE, container().getVisibility());
        assertEquals("[show 1, hide 1, show 1, hide 0]", events.toString());
    }

    @Test
    public void actionButtonRunsListenerWithPayload() {
        final Parcelable payload = new Bundle();
        final List<Parcelable> received = new ArrayList<>();
        // On the Builder path, the listener must get back the very same payload object when the
        // action is clicked, and the snack then hides within 400 ms.
        new SnackbarHelper.Builder(activity.getApplicationContext(), root)
                .setMessage("tip").setDuration((short) 2000).setActionText("Settings")
                .setActionPayload(payload)
                .setActionListener(new SnackbarHelper.ActionListener() {
                    @Override
                    public void onAction(Parcelable p) {
                        received.add(p);
                    }
                }).show();
        idle(100);
        container().findViewById(R.id.snackButton).performClick();

        assertEquals(1, received.size());
        assertSame(payload, received.get(0));
        idle(400);
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    public void zeroDurationStaysUntilQueueCleared() {
        enqueue("stay", 0);
        // Ten seconds pass with no hide, because duration 0 sets no timeout.
        idle(10000);
        assertEquals(View.VISIBLE, container().getVisibility());
        assertEquals("stay", shownMessage());

        // true clears with animation, so the container turns GONE only after idling 400 ms.
        container().clearQueue(true);
        assertTrue(container().isQueueEmpty());
        idle(400);
        assertEquals(View.GONE, container().getVisibility());
        assertEquals("[show 1, hide 0]", events.toString());
    }

    @Test
    public void clearingWithoutAnimationHidesTheShownSnackAtOnce() {
        enqueue("stay", 0);
        idle(400);
        // false hides at once, with no idling needed for GONE, and removes the snack view, so the
        // next enqueue shows immediately as the only child.
        container().clearQueue(false);
        assertEquals(View.GONE, container().getVisibility());
        assertEquals(0, container().getChildCount());
        assertEquals("[show 1, hide 0]", events.toString());

        enqueue("next", 0);
        assertEquals(1, container().getChildCount());
        assertEquals("next", shownMessage());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void heightScalesByFractionalDensity() {
        // hdpi density is 1.5, so a height of 10 becomes 15 pixels; rounding the density to a
        // whole number would give 10 or 20.
        enqueue("tall", 0, 10);
        assertEquals(15, container().getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void draggingSnackToBottomDismissesItAndDropsQueue() {
        enqueue("one", 0);
        enqueue("two", 0);
        idle(400);
        View snack = container().getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down at y 10 followed by moves to 40 and 70 drags the snack 60 px down. That dismisses
        // it and drops the second queued snack, and the hide callback reports 2.
        snack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        snack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 40, 0));
        snack.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 70, 0));

        assertTrue(container().isQueueEmpty());
        idle(400);
        assertEquals(View.GONE, container().getVisibility());
        assertEquals("[show 1, hide 2]", events.toString());
    }
}
