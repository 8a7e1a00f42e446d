/*
 * Robolectric tests of the per-mode volume screen, opened after the main activity has started. A
 * shared touch helper turns a RotatView knob from its lowest stop to 270 degrees, and
 * VolumeBoostFragmentTest uses it too. The tests check that a turn writes the audio stream, the
 * static MusicService value and a stored preference, and that reset and a fresh service bind agree
 * with each other. They also check that the screen finishes when the intent names no mode.
 */
package wdtc.com.app.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bass.eq.music.player.equalizer.R;
import bass.eq.music.player.equalizer.TestStarts;
import wdtc.com.app.equalizer.RotatView;
import wdtc.com.app.equalizer.service.MusicService;

/** The volume settings screen of one mode, opened from the running app. */
@RunWith(RobolectricTestRunner.class)
public class VolumeActivityTest {

    /** Presses the knob at its bottom (the gap, so the lowest stop), drags it to 3 o'clock, lifts. */
    public static void turnRight(RotatView knob) {
        float cx = knob.getWidth() / 2f;
        float cy = knob.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pressing the bottom centre pixel lands in the knob's gap, which snaps to the lowest stop
        // of 46 degrees.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, knob.getHeight() - 1, 0));
        assertEquals(46f, knob.getDegree(), 0.01f);
        // Dragging to the right edge at mid height is the 3 o'clock position, which the knob reads
        // as 270 degrees.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, knob.getWidth(), cy, 0));
        assertEquals(270f, knob.getDegree(), 0.01f);
        // The checks above fail inside the helper if the knob's touch-to-angle mapping changes,
        // before callers check volumes.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, knob.getWidth(), cy, 0));
    }

    @Test
    public void meetingModeKnobsResetAndBack() {
        TestStarts.startMain();
        Context app = RuntimeEnvironment.getApplication();
        // Mode 3 is the meeting mode, whose title reads "Meeting".
        Intent intent = new Intent(app, VolumeActivity.class).putExtra("volume_mode", 3);
        VolumeActivity activity = Robolectric.buildActivity(VolumeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meeting", activity.titleText.getText().toString());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        turnRight(activity.musicRotat);
        // 270 degrees is 224 of the knob's 269 degrees of travel, so the music volume is that
        // fraction of the maximum, cut to an int.
        int expected = (int) (224f / 269f * MusicService.maxMusicVolume);
        assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(expected, MusicService.meetingMusicVolume, 0f);
        assertEquals(expected, prefs.getInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", -1));
        assertEquals(activity.musicRotat.getDegree(), activity.musicLevel.getDegree(), 0f);

        activity.findViewById(R.id.tv_reset).performClick();
        // Reset sets meeting music to 15 percent of the maximum and notifications to the knob's
        // lowest stop, and each level ring follows its knob.
        assertEquals(MusicService.maxMusicVolume * 15 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(46f, activity.notificationRotat.getDegree(), 0.01f);
        assertEquals(activity.notificationRotat.getDegree(), activity.notificationLevel.getDegree(), 0f);
        // A restart reads the mode back from what the reset stored.
        TestStarts.bindService();
        assertEquals(MusicService.maxMusicVolume * 15 / 100, MusicService.meetingMusicVolume, 0f);
        // After the bind the notification volume reads 0, matching the 46 degree knob position.
        assertEquals(0f, MusicService.meetingNotificationVolume, 0f);

        activity.findViewById(R.id.backBtn).performClick();
        // Back returns RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noModeToastsAndFinishes() {
        TestStarts.startMain();
        VolumeActivity activity = Robolectric.buildActivity(VolumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolumeActivity.class)).setup().get();
        assertEquals("please select a volume mode!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
