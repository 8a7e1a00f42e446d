/*
 * Robolectric tests of the visualizer view on MainActivity's equalizer page. They check that a
 * captured audio frame reaches the drawing. They check that taps and the arrow buttons step the
 * static MusicService.visualizerIndex through the five visualizerTypes, wrapping at both ends, and
 * that taps during a switch are ignored. They also cover the more menu's orientation item, and the
 * loader's capture being enabled, disabled and released with the activity's lifecycle and the
 * RECORD_AUDIO grant.
 */
package net.fenvaro.tool.visualizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

import bass.eq.music.player.equalizer.TestStarts;
import unnamed.BaseEqualizerFragment;
import unnamed.BasicVisualizer;
import unnamed.EqualizerFragment;
import unnamed.VisualizerLoader;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.service.MusicService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerViewTest {

    private static VisualizerView visualizerOf(MainActivity activity) {
        // The page is registered under BaseEqualizerFragment's simple name but is an
        // EqualizerFragment, which holds visualizerView.
        return ((EqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName())).visualizerView;
    }

    private static int typeAt(VisualizerView view, int index) {
        // Maps any saved index, negative or past the end, onto the five types: -1 gives (-1 % 5 +
        // 5) % 5 = 4, and 6 gives 1.
        return view.visualizerTypes[(index % 5 + 5) % 5];
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due, which
        // drives the view's delayed hide and switch steps.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void drawsTheCapturedAudioInTheCurrentType() {
        VisualizerView view = visualizerOf(TestStarts.startMain());
        BasicVisualizer visualizer = (BasicVisualizer) view.visualizer;
        assertArrayEquals(new int[] {1, 4, 3, 2, 0}, view.visualizerTypes);
        // The type shown follows the saved index rather than a fixed start.
        assertEquals(typeAt(view, MusicService.visualizerIndex), visualizer.type);

        // triggerDataCapture calls VisualizerLoader's listener, which passes the waveform or the
        // FFT bytes to processFrame, depending on the data type the visualizer asked for.
        ShadowVisualizer capture = shadowOf(visualizer.loader.capture);
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, (byte) 250);
                return Visualizer.SUCCESS;
            }

            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 90);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        Bitmap drawn = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The fixed layout gives the drawing the bitmap's 64x64 size; sameAs against an untouched
        // bitmap then fails as soon as any pixel was painted.
        visualizer.layout(0, 0, 64, 64);
        visualizer.draw(new Canvas(drawn));
        assertFalse(drawn.sameAs(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tapShowsThePanelThenTapsAndArrowsSwitchTheSavedIndex() {
        VisualizerView view = visualizerOf(TestStarts.startMain());
        // Four seconds without input leave the panel hidden, so the first tap below starts from
        // GONE.
        idle(4000);
        assertEquals(View.GONE, view.panelLayout.getVisibility());
        int index = MusicService.visualizerIndex;

        view.contentLayout.performClick();
        idle(0);
        assertEquals(View.VISIBLE, view.panelLayout.getVisibility());
        assertEquals(View.VISIBLE, view.leftBtn.getVisibility());
        assertEquals(View.VISIBLE, view.rightBtn.getVisibility());
        assertEquals(index, MusicService.visualizerIndex);

        // With the panel shown, a tap advances the index by one; the 300 ms idle lets the switch
        // finish before the next input.
        view.contentLayout.performClick();
        idle(300);
        assertEquals(index + 1, MusicService.visualizerIndex);
        assertEquals(typeAt(view, index + 1), ((BasicVisualizer) view.visualizer).type);
        view.leftBtn.performClick();
        idle(300);
        // Two steps left from index + 1 land on index - 1; the stored index is not wrapped, so
        // typeAt wraps it to find the expected type.
        view.leftBtn.performClick();
        idle(300);
        assertEquals(index - 1, MusicService.visualizerIndex);
        assertEquals(typeAt(view, index - 1), ((BasicVisualizer) view.visualizer).type);
        idle(4000);
        assertEquals(View.GONE, view.panelLayout.getVisibility());

    }

    @Test
    public void indexWrapsBothWays() {
        VisualizerView view = visualizerOf(TestStarts.startMain());
        MusicService.visualizerIndex = 0;
        view.leftBtn.performClick();
        idle(300);
        assertEquals(view.visualizerTypes[4], ((BasicVisualizer) view.visualizer).type);
        MusicService.visualizerIndex = 4;
        view.rightBtn.performClick();
        idle(300);
        assertEquals(view.visualizerTypes[0], ((BasicVisualizer) view.visualizer).type);
    }

    @Test
    public void tapDuringASwitchMovesNeitherIndexNorType() {
        VisualizerView view = visualizerOf(TestStarts.startMain());
        idle(1000); // the preset tab's delayed select, whose scroll runs the clock on
        MusicService.visualizerIndex = 0;
        view.rightBtn.performClick();
        // The second click comes 250 ms into the switch started by the first and is dropped, so
        // the switch lasts longer than 250 ms; because the third click works, it ends within 550
        // ms.
        idle(250);
        view.rightBtn.performClick();
        idle(300);
        assertEquals(1, MusicService.visualizerIndex);
        assertEquals(view.visualizerTypes[1], ((BasicVisualizer) view.visualizer).type);
        view.rightBtn.performClick();
        idle(300);
        assertEquals(2, MusicService.visualizerIndex);
        assertEquals(view.visualizerTypes[2], ((BasicVisualizer) view.visualizer).type);
    }

    @Test
    public void moreButtonMenuFlipsOrientationAndHoldsTheVisualizerItems() {
        MainActivity activity = TestStarts.startMain();
        VisualizerView view = visualizerOf(activity);
        view.moreBtn.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        // The more button's dialog holds two items, and choosing the first requests landscape
        // orientation from the activity.
        assertEquals(2, items.getCount());
        assertEquals("LANDSCAPE", items.getItem(0).toString());
        assertEquals("Double height", items.getItem(1).toString());

        shadowOf(menu).clickOnItem(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void captureFollowsTheFragmentAndRestartsWhenAudioIsGranted() {
        // Binds the service by hand because this test needs the ActivityController itself to drive
        // pause, resume and destroy.
        TestStarts.bindService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        VisualizerView view = visualizerOf(controller.get());
        // The same Visualizer object is followed through the lifecycle: pause disables it and
        // resume enables it again without replacing it.
        Visualizer capture = view.loader.capture;
        assertTrue(capture.getEnabled());
        controller.pause();
        assertFalse(capture.getEnabled());
        controller.resume();
        assertTrue(capture.getEnabled());
        // The permission dialog pauses the activity; its result comes before onResume.
        controller.pause();

        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant result alone, with the activity still paused, re-enables the capture.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(capture.getEnabled());

        // Kept because destroying the activity clears view.loader; VisualizerLoader.release then
        // releases the capture and nulls it.
        VisualizerLoader loader = view.loader;
        controller.pause().stop().destroy();
        assertNull(view.loader);
        assertNull(loader.capture);
    }
}
