/*
 * Checks the volume boost page that MainActivity hosts as a fragment, looked up by its class's
 * simple name. It checks the voice call knob's starting angle against the stored call volume. It
 * then turns the knob and checks the stream volume, the static MusicService field and the stored
 * preference, then checks what reset and back do.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bass.eq.music.player.equalizer.R;
import bass.eq.music.player.equalizer.TestStarts;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.activity.VolumeActivityTest;
import wdtc.com.app.equalizer.service.MusicService;

/** The boost page, MainActivity's second page, edits mode 0 (normal). */
@RunWith(RobolectricTestRunner.class)
public class VolumeBoostFragmentTest {

    @Test
    public void boostPageKnobsResetAndBack() {
        MainActivity main = TestStarts.startMain();
        VolumeBoostFragment page = (VolumeBoostFragment) main.getSupportFragmentManager()
                .findFragmentByTag(VolumeBoostFragment.class.getSimpleName());
        // The knob spans 46 to 315 degrees, and the angle is 46 plus the volume's fraction of the
        // maximum times 269; a volume at half the maximum gives 46 + 134.5 = 180.5.
        assertEquals(46f + MusicService.normalCallVolume / MusicService.maxCallVolume * 269f,
                page.voiceCallRotat.getDegree(), 0.01f);

        ViewAnimator pages = main.findViewById(R.id.viewFlipper);
        main.onPageSelected(MainActivity.secondPageIndex);
        // Runs the work the page change posted to the main looper before the flipper is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getDisplayedChild());

        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        VolumeActivityTest.turnRight(page.voiceCallRotat);
        // turnRight leaves the knob at 270 degrees, which is 224 of its 269 degrees of travel;
        // with a maximum of 7 this gives 5.83, cut to 5 by the cast.
        int expected = (int) (224f / 269f * MusicService.maxCallVolume);
        assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(expected, MusicService.normalCallVolume, 0f);
        assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("USER_NORMAL_MODE_CALL_VOLUME_KEY", -1));
        // The level ring must end at the same angle as the knob it follows.
        assertEquals(page.voiceCallRotat.getDegree(), page.voiceCallLevel.getDegree(), 0f);

        page.resetText.performClick();
        // Reset puts the call volume back at 50 percent of the maximum.
        assertEquals(MusicService.maxCallVolume * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(MusicService.maxCallVolume * 50 / 100, MusicService.normalCallVolume, 0f);

        page.backButton.performClick();
        assertEquals(0, pages.getDisplayedChild());
    }
}
