/*
 * Robolectric tests of the equalizer page inside MainActivity. They cover the band bars and preset
 * tabs, saving a preset, the bass and 3D bars, the playback buttons, forwarded songs, the
 * equalizer switch, the sound modes and the music volume bar. Each test gets a fresh MainActivity
 * with the service bound, then drives views directly and checks EqualizerHelper, EqualizerManager,
 * AudioManager, preferences and MusicService's static fields. A band bar's progress is its level
 * plus 15, so progress 0..30 covers -15..15 dB.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bass.eq.music.player.equalizer.R;
import bass.eq.music.player.equalizer.TestStarts;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.activity.VolumeActivity;
import wdtc.com.app.equalizer.service.MusicService;

/**
 * The equalizer page and its sound modes and volume bar, on a device
 * equalizer of -15..15 dB (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {

    private MainActivity activity;
    private EqualizerFragment page;
    private AudioManager audio;

    @Before
    public void start() {
        activity = TestStarts.startMain();
        page = pageOf(activity);
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The page selects the matching preset's tab 200 ms after it is built.
        idle(300);
    }

    private static EqualizerFragment pageOf(MainActivity main) {
        return (EqualizerFragment) main.getSupportFragmentManager()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void drag(SeekBar bar, int progress) {
        // Replays a user drag: the start and stop tracking calls surround the change as they do
        // for a finger, so listeners that act on the stop see a finished drag; the idle then lets
        // delayed work run.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        idle(300);
    }

    private String tab(int index) {
        return page.tabLayout.getTabAt(index).getText().toString();
    }

    private int tabs() {
        return page.tabLayout.getTabCount();
    }

    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void presetTabMovesTheBandsAndNamesTheNotification() {
        List<Preset> presets = new PresetStore(activity).getPresets();
        // There is one tab per stored preset before any user change.
        assertEquals(presets.size(), tabs());
        page.tabLayout.getTabAt(9).select();
        int[] rock = presets.get(9).getBandLevels();
        for (int i = 0; i < 5; i++) {
            // Each bar shows 15 plus the preset's level while the device band gets the raw level,
            // so a level of -2 leaves the bar at 13.
            assertEquals(15 + rock[i], page.seekBars[i].getProgress());
            assertEquals(rock[i], EqualizerManager.getBandLevel(i));
        }
        assertEquals("Rock", MusicService.presetName);
        // Inflates the service's notification layout so its text can be read.
        View shown = TestStarts.service().notification.contentView.apply(activity, null);
        TextView text = shown.findViewById(R.id.notification_context);
        assertTrue(text.getText().toString().startsWith("Equalizer:Rock"));
    }

    @Test
    public void unmatchedLevelsAddOneUserTabAndMatchedLevelsDropIt() {
        int count = tabs();
        // Progress 18 is +3 dB on band 1, a set of levels no preset has, so a User tab is appended
        // at the end and selected, and the save button shows.
        drag(page.seekBar1, 18);
        assertEquals("+3", page.eq1Value.getText().toString());
        assertEquals(View.VISIBLE, page.saveButton.getVisibility());
        assertEquals(count + 1, tabs());
        assertEquals("User", tab(count));
        assertEquals(count, page.tabLayout.getSelectedTabPosition());
        drag(page.seekBar2, 13);
        assertEquals("-2", page.eq2Value.getText().toString());
        // A further unmatched change reuses that single User tab.
        assertEquals(count + 1, tabs());
        drag(page.seekBar2, 15);
        drag(page.seekBar5, 18);
        // 3, 0, 0, 0, 3 is the first preset, Normal.
        assertEquals("0", page.eq2Value.getText().toString());
        assertEquals(0, page.tabLayout.getSelectedTabPosition());
        assertEquals(count, tabs());
        // Matching a preset again removes the User tab and hides the save button while keeping its
        // space in the layout.
        assertEquals(View.INVISIBLE, page.saveButton.getVisibility());
    }

    @Test
    public void savedPresetIsSelectedAndOutlivesARestart() {
        // Progress 20 is a band 1 level of 5, which the saved preset keeps next to 0 for the
        // untouched band 2.
        drag(page.seekBar1, 20);
        page.saveButton.performClick();
        SavePresetDialog dialog = (SavePresetDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.preset_name)).setText("Mine");
        dialog.findViewById(R.id.preset_save).performClick();
        idle(300);
        assertEquals("Mine", tab(tabs() - 1));
        assertEquals(tabs() - 1, page.tabLayout.getSelectedTabPosition());
        assertEquals(20, page.seekBar1.getProgress());
        Preset saved = page.presets.get(tabs() - 1);
        assertEquals(5, saved.getBand1());
        assertEquals(0, saved.getBand2());
        // A new MainActivity still lists the preset as its last tab, so it is stored beyond the
        // page.
        page = pageOf(TestStarts.startMain());
        idle(300);
        assertEquals("Mine", tab(tabs() - 1));
    }

    @Test
    public void bassAnd3dBarsSetTheStrengths() {
        page.bassSeekbar.setProgress(600);
        page.seekbar3d.setProgress(1000);
        assertEquals(600, EqualizerHelper.getBassStrength(), 0);
        assertEquals(1000, EqualizerHelper.getVirtualizerStrength(), 0);
        // The labels show strength times 15 over 1000: 600 gives 9 and 1000 gives 15.
        assertEquals("9", page.bassValue.getText().toString());
        assertEquals("15", page.d3Value.getText().toString());
    }

    @Test
    public void playbackKeysOpenThePlayerUntilMusicPlays() {
        ShadowActivity shadow = shadowOf(activity);
        page.playButton.performClick();
        // With no music playing, a playback button opens a music player activity instead of
        // sending a key.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());
        shadowOf(audio).setIsMusicActive(true);
        page.nextButton.performClick();
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Once music plays, one tap sends a down and an up event of the media next key.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(1).getKeyCode());
    }

    @Test
    public void noMusicPlayerShowsAToast() {
        // Makes startActivity fail when no activity resolves the intent, as on a device with no
        // music player.
        shadowOf(activity.getApplication()).checkActivities(true);
        page.prevButton.performClick();
        assertEquals(activity.getString(R.string.can_not_open_musicplayer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardedSongShowsAndABroadcastWithoutItToasts() {
        Intent song = new Intent("net.fenvaro.eq.receive.action9");
        song.putExtra("music", new SongInfo("Song", "Band"));
        activity.sendBroadcast(song);
        // The broadcast reaches the page through the main looper, so a short idle comes before the
        // views are read.
        idle(10);
        assertEquals("Song", page.trackNameView.getText().toString());
        assertEquals("Band", page.trackArtistView.getText().toString());
        activity.sendBroadcast(new Intent("net.fenvaro.eq.receive.action9"));
        idle(10);
        // The same action without the "music" extra ends in the failure toast.
        assertEquals(activity.getString(R.string.toast_song_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalizerOffDisablesBarsAndTabs() {
        page.eqCloseIcon.performClick();
        idle(10);
        assertFalse(EqualizerHelper.isEnabled());
        assertFalse(page.seekBar3.isEnabled());
        assertFalse(page.bassSeekbar.isEnabled());
        assertFalse(page.seekbar3d.isEnabled());
        // The first tab's view, reached through the layout's first child, stops taking clicks.
        assertFalse(((ViewGroup) page.tabLayout.getChildAt(0)).getChildAt(0).isClickable());
        assertEquals(R.drawable.demer_bass_eq_close_off, resOf(page.eqCloseIcon));
    }

    @Test
    public void modeAppliesVolumesAndItsSettingsResyncTheBar() {
        page.musicLayout.performClick();
        idle(10);
        assertEquals(1, EqualizerHelper.getMode());
        // Music mode sets the music stream to the service's stored volume for that mode.
        assertEquals((int) MusicService.musicModeMusicVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.demer_bass_music_icon_on, resOf(page.musicIcon));
        assertEquals(R.drawable.demer_bass_user_icon, resOf(page.userIcon));
        assertEquals(activity.getResources().getColor(R.color.colorAccent), page.musicLabel.getCurrentTextColor());
        TextView message = page.rootView.findViewById(R.id.snackMessage);
        // The mode change also shows an in-page message whose button leads to VolumeActivity.
        assertEquals("Sound mode: Music", message.getText().toString());
        page.rootView.findViewById(R.id.snackButton).performClick();
        ShadowActivity.IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, launched.requestCode);
        assertEquals(VolumeActivity.class.getName(), launched.intent.getComponent().getClassName());
        // VolumeActivity is started for result with request code 1002 and is given the mode
        // through volume_mode.
        assertEquals(1, launched.intent.getIntExtra("volume_mode", -1));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, null);
        // On RESULT_OK the bar reads the music volume back from AudioManager, so a change made
        // meanwhile shows up.
        assertEquals(3, page.balanceSeekbar.getProgress());
    }

    @Test
    public void tappingTheActiveModeCancelsIt() {
        page.sleepLayout.performClick();
        page.sleepLayout.performClick();
        idle(10);
        // A second tap on the active mode clears it to -1, both in the page and in
        // EqualizerHelper.
        assertEquals(-1, page.currentMode);
        assertEquals(-1, EqualizerHelper.getMode());
        int maxRing = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Cancelling sets the ring volume to half its maximum by integer division, which is 3 for
        // a maximum of 7.
        assertEquals(maxRing * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(R.drawable.demer_bass_sleep_icon, resOf(page.sleepIcon));
    }

    @Test
    public void volumeBarSetsShowsAndStoresTheMusicVolume() {
        assertEquals(0, page.currentMode);
        SeekBar bar = page.balanceSeekbar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(6);
        // While tracking, a progress change goes to the music stream at once and is shown in the
        // value label.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, page.volumeValue.getVisibility());
        assertEquals("6", page.volumeValue.getText().toString());
        listener.onStopTrackingTouch(bar);
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", -1));
        idle(2100);
        // The value label is hidden again within 2.1 s of the drag ending.
        assertEquals(View.GONE, page.volumeValue.getVisibility());
    }
}
