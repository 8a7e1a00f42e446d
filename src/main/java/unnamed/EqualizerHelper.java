/*
 * A static facade over the MusicService.EqualizerBinder that BaseServiceActivity hands over
 * through setBinder. Most methods forward straight to it and return the service's values
 * unchanged. Nothing is cached, so each call needs setBinder to have run first.
 */
package unnamed;

import wdtc.com.app.equalizer.service.MusicService;

/**
 * The equalizer page's sound modes, music volume, bass and 3D strengths (0..1000) and band
 * levels (dB) through the bound MusicService.
 */
public class EqualizerHelper {
    private static MusicService.EqualizerBinder binder;

    public static void setBinder(MusicService.EqualizerBinder equalizerBinder) {
        binder = equalizerBinder;
    }

    public static void applyNormalMode() {
        binder.applyNormalMode();
    }

    public static void applyMusicMode() {
        binder.applyMusicMode();
    }

    public static void applyOutdoorMode() {
        binder.applyOutdoorMode();
    }

    public static void applyMeetingMode() {
        binder.applyMeetingMode();
    }

    public static void applySleepMode() {
        binder.applySleepMode();
    }

    public static void applyMuteMode() {
        binder.applyMuteMode();
    }

    /** Cancels the active mode: every stream back to half its maximum. */
    public static void resetMode(boolean resetMusicVolume) {
        // The flag decides whether the music stream is reset too; AudioVolumeSetter.reset passes
        // true.
        binder.resetVolumes(resetMusicVolume);
    }

    public static int getMode() {
        return binder.getVolumeMode();
    }

    public static int getVolume() {
        return binder.getMusicVolume();
    }

    /**
     * This sets the same music volume that EqualizerManager exposes as the preset index.
     */
    public static void setVolume(int volume) {
        binder.setMusicVolume(volume);
    }

    /**
     * The strength comes back as a float, although the setter takes an int in the same 0..1000
     * range.
     */
    public static float getBassStrength() {
        return binder.getBassStrength();
    }

    public static void setBassStrength(int strength) {
        binder.setBassStrength(strength);
    }

    public static float getVirtualizerStrength() {
        return binder.getVirtualizerStrength();
    }

    public static void setVirtualizerStrength(int strength) {
        binder.setVirtualizerStrength(strength);
    }

    public static int getBandLevel(int band) {
        return binder.getBandLevel(band);
    }

    /**
     * This is the same binder query that AudioVolumeSetter.isEnabled makes.
     */
    public static boolean isEnabled() {
        return binder.isEqEnabled();
    }

    /** A new MusicService.presetName is shown by rebuilding the notification. */
    public static void setPresetChanged(boolean changed) {
        // Passing false does nothing. The notification is only rebuilt when a change is reported,
        // and it is never hidden here.
        if (changed) {
            binder.setNotificationVisible(true);
        }
    }
}
