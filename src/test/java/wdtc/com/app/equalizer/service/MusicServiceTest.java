/*
 * Drives MusicService under Robolectric with the five-band device equalizer shadow. It checks that
 * the service creates the equalizer, bass boost and virtualizer on audio session 0, using levels
 * saved in the default preferences. It also checks that broadcast and start-command actions
 * switch, close and stop the effects, and that band clamping, reverb presets, persistence across
 * destroy and restart, music-state polling and the page facades all reach the effects. Tests
 * either build a bare service with start() and call it through its binder, or start MainActivity
 * through TestStarts and follow the page's views. presetName and visualizerIndex are static, so
 * setUp resets presetName before each test.
 */
package wdtc.com.app.equalizer.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowToast;

import bass.eq.music.player.equalizer.R;
import bass.eq.music.player.equalizer.TestStarts;
import unnamed.BaseEqualizerFragment;
import unnamed.EqualizerFragment;
import unnamed.EqualizerHelper;
import unnamed.EqualizerManager;
import wdtc.com.app.equalizer.activity.MainActivity;

/**
 * MusicService as Robolectric starts and binds it, on a device equalizer
 * (DeviceEqualizerShadow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizerShadow.class)
public class MusicServiceTest {
    /**
     * Prefix of each preference key the service reads; for example, PKG + "eq_bar0" holds band 0's
     * saved level.
     */
    private static final String PKG = "bass.eq.music.player.equalizer";

    /**
     * Shadow whose constructor throws, so creating a BassBoost fails as if another app held the
     * effect; only the last test installs it.
     */
    @Implements(BassBoost.class)
    public static class BusyBassBoost {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("held by another app");
        }
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The static field survives between tests, so clearing it keeps one test's preset name out
        // of the next test's notification.
        MusicService.presetName = "";
    }

    private MusicService start() {
        // create() runs onCreate only, with no onStartCommand and no binding.
        return Robolectric.buildService(MusicService.class).create().get();
    }

    private MusicService.EqualizerBinder bind(MusicService service) {
        // onBind's result is cast to the service's own binder type, whose methods the tests call
        // directly.
        return (MusicService.EqualizerBinder) service.onBind(new Intent(app, MusicService.class));
    }

    private String notificationText(MusicService service) {
        // Inflates the RemoteViews of the last foreground notification into real views, so the
        // text line can be read.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View views = notification.contentView.apply(app, null);
        return ((TextView) views.findViewById(R.id.notification_context)).getText().toString();
    }

    private static int resOf(ImageView view) {
        // Robolectric records which drawable resource an image was made from, which lets tests
        // compare icons by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startCreatesEffectsWithSavedLevelsAndShowsNotification() {
        // Saved values: band 0 at 300 mB, band 4 at -600 mB, bass 800 and 3D 600 on the effects'
        // 0..1000 strength scale.
        prefs.edit().putInt(PKG + "eq_bar0", 300).putInt(PKG + "eq_bar4", -600)
                .putInt(PKG + "demer_bass_bstor", 800).putInt(PKG + "virturalizer", 600).commit();
        MusicService.presetName = "Rock";
        MusicService service = start();

        assertTrue(service.eqEnabled);
        ShadowAudioEffect shadow = Shadow.extract(service.equalizer);
        // Session 0 attaches the effects to the global output mix rather than to one player's
        // session.
        assertEquals(0, shadow.getAudioSession());
        assertTrue(service.equalizer.getEnabled() && service.bassBoost.getEnabled() && service.virtualizer.getEnabled());
        assertEquals(300, service.equalizer.getBandLevel((short) 0));
        assertEquals(-600, service.equalizer.getBandLevel((short) 4));
        assertEquals(800, service.bassBoost.getRoundedStrength());
        assertEquals(600, service.virtualizer.getRoundedStrength());
        // Labels come from the shadow's center frequencies in milliHertz: 60000 gives "60Hz" and
        // 14000000 gives "14kHz".
        assertEquals("60Hz", service.bandLabels[0]);
        assertEquals("14kHz", service.bandLabels[4]);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Percentages are strength divided by 10, so 800 shows as 80% and 600 as 60%; the text
        // follows the preset name set before start.
        assertEquals("Equalizer:Rock\nBass:80%\n3D:60%", notificationText(service));
        View views = notification.contentView.apply(app, null);
        assertNotNull(views.findViewById(R.id.eq_switch));
        assertNotNull(views.findViewById(R.id.close));
    }

    @Test
    public void switchTurnsEffectsOffAndOnAndThePageFollows() {
        MainActivity activity = TestStarts.startMain();
        MusicService service = TestStarts.service();
        // The page is looked up by BaseEqualizerFragment's simple name as its tag, even though it
        // is cast to EqualizerFragment.
        EqualizerFragment page = (EqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
        ImageView titleIcon = activity.findViewById(R.id.defualt_title).findViewById(R.id.iv_eq_close);
        assertTrue(service.eqEnabled);
        // Clearing the recorded broadcasts lets the final count see only the updateui broadcasts
        // sent by the two switches.
        shadowOf(app).clearBroadcastIntents();

        // This first switch arrives as a broadcast and is handled only once the main looper idles.
        // It turns the effects off, nulls them, and greys out the page seek bar and both close
        // icons.
        app.sendBroadcast(new Intent("bass.eq.music.player.equalizer.eq_switch"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.eqEnabled);
        assertNull(service.equalizer);
        assertNull(service.bassBoost);
        assertFalse(page.seekBar1.isEnabled());
        assertEquals(R.drawable.demer_bass_eq_close_off, resOf(page.eqCloseIcon));
        assertEquals(R.drawable.demer_bass_eq_close_off, resOf(titleIcon));

        // The second switch goes through onStartCommand, which checks that the same action is
        // handled on that path too.
        service.onStartCommand(new Intent("bass.eq.music.player.equalizer.eq_switch"), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.eqEnabled);
        assertNotNull(service.equalizer);
        assertTrue(page.seekBar1.isEnabled());
        assertEquals(R.drawable.demer_bass_eq_close, resOf(titleIcon));
        int updates = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            updates += "bass.eq.music.player.equalizer.updateui".equals(intent.getAction()) ? 1 : 0;
        }
        // One updateui broadcast per toggle, so two in total.
        assertEquals(2, updates);
    }

    @Test
    public void closeReleasesEffectsStopsServiceAndFinishesThePage() {
        MainActivity activity = TestStarts.startMain();
        MusicService service = TestStarts.service();

        // The close action releases all three effects, stops the service itself, shows the stop
        // toast and finishes the open page.
        service.onStartCommand(new Intent("bass.eq.music.player.equalizer.colse"), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.equalizer);
        assertNull(service.bassBoost);
        assertNull(service.virtualizer);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(app.getString(R.string.toast_eq_stop), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopBroadcastReleasesEveryEffectAndStopsTheService() {
        MusicService service = start();
        // A non-zero preset creates presetReverb, so the stop broadcast is also checked to release
        // that effect.
        service.setReverbPreset((short) 2);
        app.sendBroadcast(new Intent("wetec.equalizer.service.stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.equalizer);
        assertNull(service.virtualizer);
        assertNull(service.presetReverb);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bandLevelsClampAndStrengthsReachEffectsAndNotification() {
        MusicService service = start();
        MusicService.EqualizerBinder binder = bind(service);
        // Levels outside the shadow's -1500..1500 range are clamped: 2000 becomes 1500 and -2000
        // becomes -1500, both on the effect and in bandLevels.
        binder.setBandLevel(0, 2000);
        binder.setBandLevel(1, -2000);
        assertEquals(1500, service.equalizer.getBandLevel((short) 0));
        assertEquals(-1500, service.bandLevels[1]);

        // The binder has to be set before EqualizerHelper's static setters can reach the service.
        EqualizerHelper.setBinder(binder);
        EqualizerHelper.setBassStrength(700);
        EqualizerHelper.setVirtualizerStrength(1000);
        assertEquals(700, service.bassBoost.getRoundedStrength());
        assertEquals(1000, service.virtualizer.getRoundedStrength());
        // 700 and 1000 show as 70% and 100% at the end of the notification text.
        assertTrue(notificationText(service).endsWith("Bass:70%\n3D:100%"));
    }

    @Test
    public void reverbPresetsApplyTheirTableAndZeroRestoresTheUsersBands() {
        MusicService service = start();
        for (int i = 0; i < 5; i++) {
            // User levels of 0, 100, 200, 300 and 400 mB.
            service.setBandLevel(i, 100 * i);
        }
        // Preset 2 writes its own table to the effect but leaves bandLevels holding the user's
        // values.
        service.setReverbPreset((short) 2);
        short[] levels = new short[5];
        for (int i = 0; i < 5; i++) {
            levels[i] = service.equalizer.getBandLevel((short) i);
        }
        assertArrayEquals(new short[]{-900, 100, 900, -600, -200}, levels);
        assertEquals(2, service.presetReverb.getPreset());
        assertArrayEquals(new int[]{0, 100, 200, 300, 400}, service.bandLevels);

        // Preset 0 releases the reverb and writes the saved user levels back, so band 3 returns to
        // 300.
        service.setReverbPreset((short) 0);
        assertNull(service.presetReverb);
        assertEquals(300, service.equalizer.getBandLevel((short) 3));
    }

    @Test
    public void stopSavesSettingsAndNextStartRestoresThem() throws Exception {
        // The controller is kept so that destroy can be run on this same service later.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        MusicService.EqualizerBinder binder = bind(service);
        binder.setBandLevel(2, -700);
        binder.setBassStrength(900);
        binder.setVirtualizerStrength(100);
        // reverbPreset and visualizerIndex are set directly, so the test can see that the values
        // saved on destroy include them.
        service.reverbPreset = 4;
        MusicService.visualizerIndex = 6;
        EqualizerHelper.setBinder(binder);
        // The music mode chosen here is expected to come back as volume mode 1 on the next start.
        EqualizerHelper.applyMusicMode();
        // Switched off last, so the saved enabled flag is false.
        binder.setEqEnabled(false);
        controller.destroy();
        // Destroy has to end the polling thread; join waits up to 2 s so that a thread that is
        // finishing is not reported as alive.
        service.poller.join(2000);
        assertFalse(service.poller.isAlive());
        // Changing the static value after destroy shows that the next start reads 6 back from
        // storage rather than keeping what is in memory.
        MusicService.visualizerIndex = 3;

        MusicService next = start();
        assertFalse(next.eqEnabled);
        assertEquals(-700, next.bandLevels[2]);
        assertEquals(900, next.bassStrength);
        assertEquals(100, next.virtualizerStrength);
        assertEquals(4, next.reverbPreset);
        assertEquals(6, MusicService.visualizerIndex);
        assertEquals(1, bind(next).getVolumeMode());
    }

    @Test
    public void pollingReportsMusicStartAndThePlayButtonFollows() throws Exception {
        MainActivity activity = TestStarts.startMain();
        BaseEqualizerFragment page = (BaseEqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
        assertEquals(R.drawable.demer_bass_bg_bottom_play_white, resOf(page.playButton));

        // Marks music as active on the shadow audio manager; the service's polling thread has to
        // notice this on its own.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        boolean sent = false;
        // Waits up to 40 × 100 ms = 4 s, rescanning the broadcast list each round, because the
        // broadcast comes from a background thread.
        for (int i = 0; i < 40 && !sent; i++) {
            Thread.sleep(100);
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                sent |= "bass.eq.music.player.equalizer.sound_state_change".equals(intent.getAction());
            }
        }
        assertTrue(sent);
        // The broadcast reaches the page only when the main looper runs, and the button then shows
        // pause.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.demer_bass_bg_bottom_pause_white, resOf(page.playButton));
    }

    @Test
    public void facadesTurnThePagesDecibelsIntoMillibels() {
        MainActivity activity = TestStarts.startMain();
        MusicService service = TestStarts.service();
        BaseEqualizerFragment page = (BaseEqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());

        // Progress 19 is 15 + 4: the bar's zero sits at 15, so this is +4 dB, which reaches the
        // service as 400 mB and reads back from EqualizerManager as 4.
        page.seekBar2.setProgress(15 + 4);
        assertEquals(400, service.bandLevels[1]);
        assertEquals(400, service.equalizer.getBandLevel((short) 1));
        assertEquals(4, EqualizerManager.getBandLevel(1));
    }

    @Test
    @Config(shadows = {DeviceEqualizerShadow.class, BusyBassBoost.class})
    public void effectsThatCannotBeCreatedToastAndReleaseEverything() {
        MusicService service = start();
        // BassBoost creation fails in its constructor, so the service shows the occupied toast and
        // leaves every effect null and the switch off.
        assertEquals(app.getString(R.string.toast_eq_occupied), ShadowToast.getTextOfLatestToast());
        assertFalse(service.eqEnabled);
        assertNull(service.equalizer);
        assertNull(service.bassBoost);
        assertNull(service.virtualizer);
        assertNull(service.presetReverb);
    }
}
